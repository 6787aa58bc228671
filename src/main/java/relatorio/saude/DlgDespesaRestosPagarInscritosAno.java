/*
 * Asks for a year, the type of restos and the órgãos. ok always opens
 * RptDespesaRestosPagarInscritos with that year and type, whatever the type, and then closes the
 * dialog.
 */
package relatorio.saude;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import contabil.Global;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import relatorio.DlgOpcoesRelatorio;

/** Restos a pagar da saúde inscritos, cancelados ou pagos no ano escolhido. */
public class DlgDespesaRestosPagarInscritosAno extends DlgOpcoesRelatorio {

    private final JComboBox<CampoValor> comboTipo = combo("0", "Inscritos", "1", "Cancelados", "2", "Pagos");
    /**
     * Years 1990 to 2100 in steps of 1, starting at the current exercise.
     */
    private final JSpinner spiAno = new JSpinner(new SpinnerNumberModel(Global.exercicio, 1990, 2100, 1));

    public DlgDespesaRestosPagarInscritosAno(Acesso acesso) {
        super(acesso, "Restos a Pagar Inscritos no Ano");
        // The "#" pattern shows the year without a grouping separator.
        spiAno.setEditor(new JSpinner.NumberEditor(spiAno, "#"));
        linha("Ano:", spiAno);
        linha("Restos:", comboTipo);
        orgaos();
        montar();
    }

    protected void ok(boolean visualizar) {
        int tipo = Util.extrairInteiro(((CampoValor) comboTipo.getSelectedItem()).getId());
        // The spinner value is read back as an integer year.
        new RptDespesaRestosPagarInscritos(this, acesso, getCondicaoOrgaos(), visualizar, Util.extrairInteiro(spiAno.getValue()), tipo).exibirRelatorio();
        fechar();
    }
}
