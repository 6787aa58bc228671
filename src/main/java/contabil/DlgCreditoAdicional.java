/*
 * Collects a start date and an end date and passes them, with the orgaos() selection, to
 * RptCreditoAdicional, then calls its exibirRelatorio.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import relatorio.RptCreditoAdicional;

/** Additional credits (laws and decrees) opened in a period: RptCreditoAdicional. */
public class DlgCreditoAdicional extends DlgRelatorioBase {

    private final EddyFormattedTextField txtData1, txtData2;

    public DlgCreditoAdicional(Acesso acesso) {
        super(null, acesso, "CRÉDITOS ADICIONAIS");
        // The fields default to the span from primeiroDia to hojeNoExercicio.
        txtData1 = adicionar("Data inicial:", campoData(primeiroDia()));
        txtData2 = adicionar("Data final:", campoData(hojeNoExercicio()));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // Both dates are read only when the action runs, so edits made after the dialog opens are
        // used.
        new RptCreditoAdicional(this, acesso, visualizar, data(txtData1, "a data inicial"), data(txtData2, "a data final"), orgaos()).exibirRelatorio();
    }
}
