/*
 * Hands every argument to RptRestoPosicao1 and adds false as its last argument.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/**
 * Position of restos a pagar: the same report as RptRestoPosicao1 without the grouping by
 * exercise and resource.
 */
public class RptRestoPosicao extends RptRestoPosicao1 {

    public RptRestoPosicao(java.awt.Dialog dlg, Acesso acesso, Boolean visualizar, String sql, String titulo, String data) {
        // The fixed false is the only difference from RptRestoPosicao1.
        super(dlg, acesso, visualizar, sql, titulo, data, false);
    }
}
