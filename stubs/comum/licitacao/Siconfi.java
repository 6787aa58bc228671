// Replacement written for this program: the register of the SICONFI expense natures (CONTABIL_NAT_DES_DALLELIX).
package comum.licitacao;

import componente.Acesso;
import componente.Callback;

import comum.cadastro.CadastroTabela;

import java.sql.Types;

/** Expense natures of the SICONFI account model for one exercise, with their level and whether they take postings. */
public class Siconfi extends CadastroTabela {

    public Siconfi(Acesso acesso, Callback callback, String login, String sistema, boolean administrador, int id_exercicio) {
        super(acesso, callback, "Siconfi", "CONTABIL_NAT_DES_DALLELIX", "NATUREZA_DESPESA", "ID_EXERCICIO");
        campo("NATUREZA_DESPESA", "Natureza da despesa", Types.VARCHAR, 140).obrigatorio();
        campo("NOME", "Descrição", Types.VARCHAR, 400);
        campo("NIVEL", "Nível", Types.VARCHAR, 60);
        campo("ULTIMO", "Analítica", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não");
        fixo("ID_EXERCICIO", id_exercicio);
        ordem("NATUREZA_DESPESA");
        preencherGrid();
    }
}
