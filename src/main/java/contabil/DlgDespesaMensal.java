/*
 * Gathers an end month, an optional ficha range, an element and a unidade. It turns blank inputs
 * into nulls and passes them, with the paid/committed flag, to RptDespesaMensal.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import relatorio.RptDespesaMensal;

/**
 * Monthly expense (committed, or paid when setIsPago(true)) up to a month, optionally for a range
 * of fichas, an element or a unidade: RptDespesaMensal.
 */
public class DlgDespesaMensal extends DlgRelatorioBase {

    private final JComboBox cbMes, cbUnidade;
    private final JTextField txtFicha1, txtFicha2, txtElemento;
    /**
     * False by default, so unless setIsPago is called the report receives false and the title
     * stays as the constructor set it.
     */
    private boolean isPago;

    public DlgDespesaMensal(Acesso acesso) {
        super(null, acesso, "DESPESA MENSAL");
        cbMes = adicionar("Até o mês:", comboMes());
        txtFicha1 = adicionar("Ficha inicial:", new JTextField(6));
        txtFicha2 = adicionar("Ficha final:", new JTextField(6));
        txtElemento = adicionar("Elemento:", new JTextField(10));
        cbUnidade = adicionar("Unidade:", comboSql("SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? ORDER BY ID_UNIDADE", true, Global.Orgao.id, Global.exercicio));
        montar();
    }

    /**
     * Call this before the dialog is used: it sets both the flag that ok passes to the report and
     * the title label.
     */
    public void setIsPago(boolean isPago) {
        this.isPago = isPago;
        labTitulo.setText(isPago ? "DESPESA MENSAL PAGA" : "DESPESA MENSAL EMPENHADA");
    }

    /**
     * Blank or whitespace-only text becomes null; any other text is returned trimmed.
     */
    private static String valor(JTextField t) {
        return t.getText().trim().isEmpty() ? null : t.getText().trim();
    }

    @Override
    protected void ok(boolean visualizar) {
        String f1 = valor(txtFicha1), f2 = valor(txtFicha2);
        String un = id(cbUnidade).isEmpty() ? null : id(cbUnidade);
        // The range end falls back to the start, so f1=10 with f2 blank gives 10..10. A blank
        // start sends both ends as null even if f2 is filled. The unidade name is read only when
        // an id was chosen.
        new RptDespesaMensal(acesso, visualizar, mes(cbMes), f1, f1 == null ? null : (f2 == null ? f1 : f2), valor(txtElemento), null, un,
                un == null ? null : cbUnidade.getSelectedItem().toString(), isPago, this).exibirRelatorio();
    }
}
