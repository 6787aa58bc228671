// Replacement written for this program: the register of bidding processes (LICITACAO_PROCESSO).
package comum.licitacao;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;

import java.sql.Types;

/** Bidding processes of one organ and exercise, each under a modality. */
public class Processo extends CadastroTabela {

    public Processo(Acesso acesso, Callback callback, String login, String sistema, boolean administrador, String id_orgao, int id_exercicio,
            Object selecionado, boolean validarDtHomologa, boolean estimativaPorUnitario) {
        super(acesso, callback, "Processo", "LICITACAO_PROCESSO", "ID_PROCESSO", "ID_MODALIDADE", "ID_ORGAO");
        campo("ID_PROCESSO", "Número", Types.VARCHAR, 100).obrigatorio();
        campo("ID_MODALIDADE", "Modalidade", Types.INTEGER, 250).obrigatorio()
                .lista("SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE ORDER BY NOME")
                .exibir(nome("LICITACAO_MODALIDADE", "ID_MODALIDADE", "NOME", "ID_MODALIDADE"));
        campo("PROCESSO", "Processo administrativo", Types.VARCHAR, 150);
        campo("OBJETO", "Objeto", Types.VARCHAR, 400);
        campo("DT_ABERTURA", "Abertura", Types.DATE, 90);
        campo("DT_HOMOLOGACAO", "Homologação", Types.DATE, 90);
        campo("CHAMADA_PUBLICA", "Chamada pública", Types.CHAR, 60).opcoes("N", "Não", "S", "Sim").soForm();
        campo("QUARTA_FASE", "Fase IV", Types.CHAR, 60).opcoes("N", "Não", "S", "Sim").soForm();
        fixo("ID_ORGAO", id_orgao);
        fixo("ID_EXERCICIO", id_exercicio);
        ordem("ID_PROCESSO");
        preencherGrid();
    }
}
