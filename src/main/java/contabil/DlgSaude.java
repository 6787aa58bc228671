/*
 * Chooses one of three health reports from the anexo code given at construction and the current
 * exercise. It passes each report the two period dates and the orgaos() selection. Any anexo other
 * than "S2" takes the restos a pagar path, whatever its value.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import relatorio.RptSaudeDespesa;
import relatorio.RptSaudeResto;
import relatorio.RptSaudeResto_2019;

/**
 * Health reports of a period: anexo "S2" (expense by source) runs RptSaudeDespesa, "S3" (restos a
 * pagar) RptSaudeResto, or RptSaudeResto_2019 from the 2019 exercise on.
 */
public class DlgSaude extends DlgRelatorioBase {

    private final String anexo;
    private final EddyFormattedTextField txtData1, txtData2;

    public DlgSaude(Acesso acesso, String titulo, String anexo) {
        super(null, acesso, titulo);
        this.anexo = anexo;
        txtData1 = adicionar("Data inicial:", campoData(primeiroDia()));
        txtData2 = adicionar("Data final:", campoData(hojeNoExercicio()));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Both dates are read before branching, so every report receives the same validated
        // period.
        String d1 = data(txtData1, "a data inicial"), d2 = data(txtData2, "a data final");
        if ("S2".equals(anexo)) {
            new RptSaudeDespesa(this, acesso, visualizar, d1, d2, orgaos()).exibirRelatorio();
        } else if (Global.exercicio >= 2019) {
            new RptSaudeResto_2019(this, acesso, visualizar, d1, d2, orgaos()).exibirRelatorio();
        } else {
            new RptSaudeResto(this, acesso, visualizar, d1, d2, orgaos()).exibirRelatorio();
        }
    }
}
