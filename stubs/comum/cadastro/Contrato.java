// Replacement written for this program: the shared administration register of contracts and their amendments (CONTABIL_CONTRATO).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Contracts of one organ; an amendment names its contract in ID_PARENTE. */
public class Contrato extends CadastroTabela {

    public Contrato(Acesso acesso, Callback callback, String id_orgao, boolean licitacao, String login, int id_exercicio, boolean validarDtHomologa) {
        this(acesso, callback, id_orgao);
        preencherGrid();
    }

    Contrato(Acesso acesso, Callback callback, String id_orgao) {
        super(acesso, callback, "Contratos e Aditivos", "CONTABIL_CONTRATO", "ID_CONTRATO", "ID_ORGAO");
        campo("ID_CONTRATO", "Número", Types.VARCHAR, 100).obrigatorio();
        campo("ID_PARENTE", "Aditivo do contrato", Types.VARCHAR, 100);
        campo("ID_FORNECEDOR", "Fornecedor", Types.INTEGER, 350).obrigatorio()
                .lista("SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR WHERE ID_ORGAO = ? ORDER BY NOME", id_orgao)
                .exibir("(SELECT FIRST 1 F.NOME FROM FORNECEDOR F WHERE F.ID_FORNECEDOR = CONTABIL_CONTRATO.ID_FORNECEDOR AND F.ID_ORGAO = CONTABIL_CONTRATO.ID_ORGAO)");
        campo("OBJETO", "Objeto", Types.VARCHAR, 400).obrigatorio();
        campo("DT_INICIO", "Início", Types.DATE, 90).obrigatorio();
        campo("DT_TERMINO", "Término", Types.DATE, 90);
        campo("VALOR", "Valor", Types.DOUBLE, 120).obrigatorio();
        campo("ID_PRAZO", "Prazo", Types.INTEGER, 200).soForm()
                .lista("SELECT ID_PRAZO, DESCRICAO FROM CONTABIL_CONTRATO_PRAZO WHERE ID_ORGAO = ? ORDER BY DESCRICAO", id_orgao);
        campo("ID_MODALIDADE", "Modalidade", Types.INTEGER, 250).soForm()
                .lista("SELECT ID_MODALIDADE, NOME FROM LICITACAO_MODALIDADE ORDER BY NOME");
        campo("ID_PROCESSO", "Processo", Types.VARCHAR, 100).soForm();
        campo("ID_LICITACAO", "Licitação", Types.VARCHAR, 100).soForm();
        campo("ID_CONTRATACAO", "Tipo de contratação", Types.INTEGER, 250).soForm().opcoes("1", "Fornecimento de material",
                "2", "Fornecimento de serviços", "3", "Obras", "4", "Locação", "99", "Outros");
        campo("SITUACAO", "Situação", Types.INTEGER, 120).opcoes("1", "Vigente", "2", "Encerrado", "3", "Rescindido");
        fixo("ID_ORGAO", id_orgao);
        ordem("ID_CONTRATO");
    }
}
