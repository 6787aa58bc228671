// Replacement written for this program: the register of bidding committees (LICITACAO_COMISSAO).
package comum.licitacao;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;

import java.sql.Types;

/** Committees that judge the biddings, with the act that named them and its term. */
public class Comissao extends CadastroTabela {

    public Comissao(Acesso acesso, Callback callback, String login, String sistema, boolean administrador) {
        super(acesso, callback, "Comissão Julgadora", "LICITACAO_COMISSAO", "ID_COMISSAO");
        campo("ID_COMISSAO", "Código", Types.INTEGER, 80).soGrid();
        campo("NOME", "Nome", Types.VARCHAR, 350).obrigatorio();
        campo("PORTARIA", "Ato de nomeação", Types.VARCHAR, 150);
        campo("DT_INICIO", "Início", Types.DATE, 90);
        campo("DT_TERMINO", "Término", Types.DATE, 90);
        campo("PRESIDENTE", "Presidente", Types.VARCHAR, 300);
        campo("MEMBROS", "Membros", Types.VARCHAR, 400).soForm();
        gerar("ID_COMISSAO");
        preencherGrid();
    }
}
