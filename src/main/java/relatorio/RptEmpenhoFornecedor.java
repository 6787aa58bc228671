/*
 * Passes the caller's SELECT, title and subtitle to the empenho_fornecedor layout, and turns the
 * modelo into the divisao parameter that the layout groups by.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;


/**
 * Empenhos by supplier: the rows of the caller's SELECT under its title and period; modelo 0 is
 * one continuous list, 1 is divided by supplier, 2 and 3 by resource (the layout groups by the
 * division chosen).
 */
public class RptEmpenhoFornecedor extends RptConsultaSql {

    public RptEmpenhoFornecedor(Component dlg, Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo,
            String tipo, String data1, String data2, int modelo) {
        super(dlg, acesso, visualizar, "empenho_fornecedor", titulo, sql);
        this.subtitulo = subtitulo;
        // modelo 0 gives an empty divisao. 1 gives FORNECEDOR. Every other value, 2, 3 or any
        // other number, gives ID_RECURSO.
        parametros.put("divisao", modelo == 0 ? "" : modelo == 1 ? "FORNECEDOR" : "ID_RECURSO");
    }
}
