/*
 * Validates an empenho number range and appends type, órgão, exercício and range filters to the
 * shared emission query. It then passes the SQL to RptEmissaoEmpenho with the "SEGUNDA VIA"
 * caption.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import relatorio.RptEmissaoEmpenho;

/** Second copy (segunda via) of budget commitment notes: the empenhos of a number range printed again. */
public class DlgImprimirSegundaVia extends DlgRelatorioBase {

    private final JTextField txtEmpenho1, txtEmpenho2;
    private final JComboBox cbTipo;

    public DlgImprimirSegundaVia(Acesso acesso) {
        super(null, acesso, "SEGUNDA VIA DE EMPENHO");
        cbTipo = adicionar("Tipo:", comboOpcoes("EMO - EMPENHO", "SEO - SUB-EMPENHO", "EMR - RESTOS A PAGAR"));
        txtEmpenho1 = adicionar("Do empenho:", new JTextField(6));
        txtEmpenho2 = adicionar("Até o empenho:", new JTextField(6));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // The start must be an integer, and the end may be blank or an integer.
        if (!componente.Util.isInteger(txtEmpenho1.getText().trim()) || !(txtEmpenho2.getText().trim().isEmpty() || componente.Util.isInteger(txtEmpenho2.getText().trim()))) {
            componente.Util.mensagemAlerta("Informe o número do empenho.");
            return;
        }
        int e1 = Integer.parseInt(txtEmpenho1.getText().trim());
        // A blank end prints a single empenho, so start 15 with a blank end gives 15..15. An end
        // lower than the start makes BETWEEN match nothing.
        int e2 = txtEmpenho2.getText().trim().isEmpty() ? e1 : Integer.parseInt(txtEmpenho2.getText().trim());
        // The first three characters of the option text are the type code, so every option must
        // keep its three-letter prefix.
        String tipo = cbTipo.getSelectedItem().toString().substring(0, 3);
        // The filters are appended as literals straight after sql_emissao_empenho, so that text
        // must end where a WHERE clause can follow.
        String sql = contabil.empenho.DlgEmissaoEmpenho.sql_emissao_empenho + "\nWHERE E.TIPO_DESPESA = '" + tipo + "' AND E.ID_ORGAO = " + orgaos()
                + " AND E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_EMPENHO BETWEEN " + e1 + " AND " + e2 + "\nORDER BY E.ID_EMPENHO, E.NUMERO\n";
        new RptEmissaoEmpenho(this, acesso, visualizar, sql, "SEGUNDA VIA", "", tipo, false).exibirRelatorio();
    }
}
