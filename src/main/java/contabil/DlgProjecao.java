/*
 * Collects the last realized month and a percentage typed in Brazilian format. It hands them,
 * together with the connection and the dialog's title, to RptProjecao, which does the projection
 * and emits it.
 */
package contabil;

import componente.Acesso;
import componente.Util;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import relatorio.RptProjecao;

/**
 * Projection of revenue and expense to the end of the year from the months realized and a growth
 * percentage (the FUNDEB item opens it with fundeb true, for its own title): RptProjecao.
 */
public class DlgProjecao extends DlgRelatorioBase {

    private final JComboBox cbMes;
    private final JTextField txtPercentual;

    public DlgProjecao(Acesso acesso, boolean fundeb) {
        super(null, acesso, fundeb ? "PROJEÇÃO DO FUNDEB" : "PROJEÇÃO DA RECEITA E DESPESA");
        cbMes = adicionar("Realizado até o mês:", comboMes());
        // The default uses a decimal comma because the text is read with parseBrStrToDouble.
        txtPercentual = adicionar("Percentual de projeção (%):", new JTextField("0,00", 8));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        new RptProjecao(acesso.getConexao(), visualizar, mes(cbMes), labTitulo.getText(), Util.parseBrStrToDouble(txtPercentual.getText())).emitir(visualizar);
    }
}
