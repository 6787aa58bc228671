/*
 * Reuses the RGF debt rows as the nominal result statement, turning the month text given by the
 * dialog into the base class's reference month.
 */
package relatorio.msc;

import componente.Acesso;
import componente.Util;

import java.awt.Dialog;

/** RREO Anexo V from the MSC: resultado nominal, the change of the net consolidated debt from the start of the exercise to the month. */
public class RptMSCAnexoV extends RptMscBase {

    public RptMSCAnexoV(Acesso acesso, boolean visualizar, String mes, int ano, Dialog dlg, boolean isolado) {
        // numeroMes gives the month; the base constructor then clamps it to 1..12.
        super(acesso, visualizar, "RREO - ANEXO V - DEMONSTRATIVO DO RESULTADO NOMINAL (MSC)", mes + "/" + ano, numeroMes(mes), isolado);
    }

    /** The month of a month name (JANEIRO...), or of a number. */
    static int numeroMes(String nome) {
        for (int i = 1; i <= 12; i++) {
            // The comparison is trimmed and ignores case, so a name typed in any case matches.
            if (Util.getNomeMes(i).equalsIgnoreCase(Util.extrairStr(nome).trim())) {
                return i;
            }
        }
        // When no name matches, the number read from the text is used, and a result of 0 or less
        // becomes 1.
        return Math.max(1, Util.extrairInteiro(nome));
    }

    protected void linhas() {
        rotulos("", "Especificação", "", "Início do exercício", "Até o mês");
        RptMscDividaLiquida.dividaLiquida(this);
    }
}
