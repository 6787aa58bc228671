// Replacement written for this program: the shared administration register of the revenue classification (CONTABIL_RECEITA).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Revenue classification of one exercise; mascara shapes its codes in reports. */
public class Receita extends CadastroTabela {

    public static final String mascara = "#.#.#.#.##.#.#.###";

    public Receita(Callback callback, Acesso acesso, boolean administrador, int id_exercicio) {
        this(callback, acesso, "Receita Orçamentária", id_exercicio, null);
    }

    Receita(Callback callback, Acesso acesso, String titulo, int id_exercicio, Integer nivel) {
        super(acesso, callback, titulo, "CONTABIL_RECEITA", "ID_REGRECEITA");
        campo("ID_RECEITA", "Código", Types.VARCHAR, 140).obrigatorio();
        campo("NOME", "Nome", Types.VARCHAR, 400).obrigatorio();
        if (nivel == null) {
            campo("NIVEL", "Nível", Types.INTEGER, 60).obrigatorio();
        }
        campo("ID_PARENTE", "Superior", Types.INTEGER, 300).soForm().lista("SELECT ID_REGRECEITA, ID_RECEITA || ' ' || NOME FROM CONTABIL_RECEITA WHERE ID_EXERCICIO = ?"
                + (nivel == null ? "" : " AND NIVEL = " + (nivel - 1)) + " ORDER BY ID_RECEITA", id_exercicio);
        campo("ATIVO", "Ativo", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não");
        fixo("ID_EXERCICIO", id_exercicio);
        if (nivel != null) {
            fixo("NIVEL", nivel);
        }
        gerar("ID_REGRECEITA");
        ordem("ID_RECEITA");
        preencherGrid();
    }
}
