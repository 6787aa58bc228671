/*
 * Uses the five-argument constructor of RptAnexoXIV_B_2018, the one without the consolidado flag,
 * and passes the arguments through in order.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Dialog;

/**
 * Anexo XIV-B (balanço patrimonial, quadros B) of the month or of the balance (mes 13): the report
 * of RptAnexoXIV_B_2018.
 */
public class RptAnexoXIV_b extends RptAnexoXIV_B_2018 {

    public RptAnexoXIV_b(Acesso acesso, Boolean visualizar, String condicao, int mes, Dialog dlg) {
        super(acesso, visualizar, condicao, mes, dlg);
    }
}
