/*
 * Lists the commitments of the period whose TIPO_DESPESA falls in one of three fixed lists, picked
 * by the combo's index. Supplier, ficha and value come from one query.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;

/** List of the commitments (empenhos) of the period, of a kind, with supplier, ficha and value. */
public class DlgRelacaoEmpenhos extends DlgRelatorioBase {

    private final JComboBox cbTipo;

    public DlgRelacaoEmpenhos(Acesso acesso) {
        super(null, acesso, "RELAÇÃO DE EMPENHOS");
        adicionarPeriodo();
        cbTipo = adicionar("Empenhos:", comboOpcoes("ORÇAMENTÁRIOS", "RESTOS A PAGAR", "EXTRA-ORÇAMENTÁRIOS"));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The lists follow the order of the combo options, so index 0, 1 or 2 picks the matching
        // list. A new option needs a list at the same index.
        String[] tipos = {"('EMO', 'EOA', 'SEO', 'SOA')", "('EMR', 'ERA', 'SER', 'SRA')", "('EME', 'EEA', 'SEE', 'SEA')"};
        // FICHA falls back to ID_EXTRA when ID_FICHA is null. The history is cut to its first 120
        // characters.
        exibirListagem(visualizar, periodo() + "   " + cbTipo.getSelectedItem(), "SELECT E.DATA, E.TIPO_DESPESA AS TIPO, E.ID_EMPENHO || '/' || COALESCE(E.NUMERO, 0) AS EMPENHO,"
                + " COALESCE(E.ID_FICHA, E.ID_EXTRA) AS FICHA, F.NOME AS FORNECEDOR, E.DOCUMENTO, SUBSTRING(E.HISTORICO FROM 1 FOR 120) AS HISTORICO, E.VALOR\n"
                + "FROM CONTABIL_EMPENHO E LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE E.TIPO_DESPESA IN " + tipos[cbTipo.getSelectedIndex()] + " AND E.ID_ORGAO = ? AND E.ID_EXERCICIO = ? AND E.DATA BETWEEN ? AND ?\n"
                + "ORDER BY E.ID_EMPENHO, E.NUMERO", Global.Orgao.id, Global.exercicio, data1(), data2());
    }
}
