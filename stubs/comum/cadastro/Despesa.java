// Replacement written for this program: the shared administration register of the expense classification (CONTABIL_DESPESA).
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

import java.sql.Types;

/** Expense classification of one exercise; mascara shapes its codes in reports. */
public class Despesa extends CadastroTabela {

    public static final String mascara = "#.#.##.##.##";

    public Despesa(Callback callback, Acesso acesso, String id_portaria, boolean administrador, int id_exercicio, String uf) {
        this(callback, acesso, "Despesa Orçamentária", id_exercicio, null);
    }

    Despesa(Callback callback, Acesso acesso, String titulo, int id_exercicio, Integer nivel) {
        super(acesso, callback, titulo, "CONTABIL_DESPESA", "ID_REGDESPESA");
        campo("ID_DESPESA", "Código", Types.VARCHAR, 120).obrigatorio();
        campo("NOME", "Nome", Types.VARCHAR, 400).obrigatorio();
        if (nivel == null) {
            campo("NIVEL", "Nível", Types.INTEGER, 60).obrigatorio();
        }
        campo("ID_PARENTE", "Superior", Types.INTEGER, 300).soForm().lista("SELECT ID_REGDESPESA, ID_DESPESA || ' ' || NOME FROM CONTABIL_DESPESA WHERE ID_EXERCICIO = ?"
                + (nivel == null ? "" : " AND NIVEL = " + (nivel - 1)) + " ORDER BY ID_DESPESA", id_exercicio);
        campo("MATERIAL", "Material", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não").soForm();
        campo("ATIVO", "Ativo", Types.CHAR, 60).opcoes("S", "Sim", "N", "Não");
        fixo("ID_EXERCICIO", id_exercicio);
        if (nivel != null) {
            fixo("NIVEL", nivel);
        }
        gerar("ID_REGDESPESA");
        ordem("ID_DESPESA");
        preencherGrid();
    }
}
