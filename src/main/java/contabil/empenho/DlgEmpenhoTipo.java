/*
 * Asks for a final month, January to December, and runs RptEmpenhoTipo with that month number. The
 * period row of the base dialog is hidden because the month replaces it.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import relatorio.RptEmpenhoTipo;

import javax.swing.JComboBox;

/**
 * Empenhos of the exercise by type (ordinário, estimativo, global) up to the month chosen.
 */
public class DlgEmpenhoTipo extends DlgRelatorioMovimento {

    private final JComboBox cbMes = new JComboBox();

    public DlgEmpenhoTipo(Acesso acesso) {
        super(acesso, "EMPENHOS POR TIPO");
        for (int m = 1; m <= 12; m++) {
            cbMes.addItem(Util.getNomeMes(m));
        }
        // Defaults to the competência month; a month of 0 or below clamps to January.
        cbMes.setSelectedIndex(Math.max(0, Global.Competencia.mes - 1));
        // The check box stays selected, so executar still validates the hidden default dates,
        // which are always valid.
        ckPeriodo.setVisible(false);
        txtData1.getParent().setVisible(false);
        opcoes("Até o mês:", cbMes);
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // Combo index 0 is January, so the report gets 1 to 12.
        new RptEmpenhoTipo(this, acesso, visualizar, cbMes.getSelectedIndex() + 1).exibirRelatorio();
    }
}
