/*
 * Opens the totals-by-executing-unit report for a chosen period. The checkbox picks the synthetic
 * or the analytic report class, and both receive the same access, dates and this dialog as parent.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import javax.swing.JCheckBox;
import relatorio.RptTotalizadorExecutoraDTAtualizada;
import relatorio.RptTotalizadorExecutoraDTAtualizadaSint;

/** Totals by executing unit with the updated appropriation, analytic or synthetic, for a period. */
public class DlgTotalizadorExecutoraDTAtualizada extends DlgRelatorioBase {

    private final EddyFormattedTextField txtData1, txtData2;
    private final JCheckBox chkSintetico;

    public DlgTotalizadorExecutoraDTAtualizada(Acesso acesso) {
        super(null, acesso, "TOTALIZADOR POR EXECUTORA - DOTAÇÃO ATUALIZADA");
        txtData1 = adicionar("Data inicial:", campoData(primeiroDia()));
        txtData2 = adicionar("Data final:", campoData(hojeNoExercicio()));
        // The null label adds the checkbox without caption text, since the checkbox carries its
        // own.
        chkSintetico = adicionar(null, check("Sintético", false));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // Both dates are read before the choice, so either report gets the same period.
        String d1 = data(txtData1, "a data inicial"), d2 = data(txtData2, "a data final");
        if (chkSintetico.isSelected()) {
            new RptTotalizadorExecutoraDTAtualizadaSint(acesso, d1, d2, this).exibirRelatorio();
        } else {
            new RptTotalizadorExecutoraDTAtualizada(acesso, d1, d2, this).exibirRelatorio();
        }
    }
}
