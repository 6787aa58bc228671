/*
 * Asks for a single date, defaulting to today, and prints the payments bulletin of that day once
 * the date is valid.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.DlgRelatorio;

import relatorio.tesouraria.RptBoletimPagto;

/** Asks the day of the payments bulletin and shows it (RptBoletimPagto). */
public class DlgBoletimPagto extends DlgRelatorio {

    private final EddyFormattedTextField txtData = new EddyFormattedTextField();

    public DlgBoletimPagto(Acesso acesso) {
        super(null, acesso, "Boletim de Pagamentos");
        txtData.setMask("##/##/####");
        txtData.setText(Util.hoje());
        linha("Data:", txtData);
        montar();
    }

    @Override
    protected void imprimir() {
        // The text is only checked here, not parsed; the report receives the date as typed, in
        // Brazilian format.
        if (!Util.isDate(txtData.getText())) {
            Util.mensagemAlerta("Data inválida!");
            return;
        }
        new RptBoletimPagto(acesso, true, txtData.getText(), this).exibirRelatorio();
    }
}
