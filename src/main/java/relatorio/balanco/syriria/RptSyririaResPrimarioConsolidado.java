/*
 * Passes its arguments unchanged to RptSyririaResPrimarioConsolidado_2018. The only addition is
 * the private enviarTransp flag, which is set through setEnviarTransp.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import java.awt.Dialog;

/**
 * Demonstrativo do resultado primário consolidado de exercício anterior a 2018, no modelo de 2018.
 * O consolidado não é enviado ao portal da transparência: o pedido de envio fica só registrado.
 */
public class RptSyririaResPrimarioConsolidado extends RptSyririaResPrimarioConsolidado_2018 {

    private boolean enviarTransp;

    public RptSyririaResPrimarioConsolidado(Acesso a, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        super(a, visualizar, bim1, bim2, bimestre, meses, dlg);
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
