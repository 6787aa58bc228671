/*
 * Reuses the restos note under its own title and, once the rows are loaded, exposes their
 * ID_REGEMPENHO values.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Note of empenho of restos a pagar liquidated in full; getListaEmpenho gives the ID_REGEMPENHO of
 * the documents printed, which the caller marks as printed.
 */
public class RptEmissaoRestoLiquidado extends RptEmissaoResto {

    public RptEmissaoRestoLiquidado(Acesso acesso, boolean visualizar, String sql, Component dlg) {
        super(acesso, visualizar, sql, dlg, "EMPENHO DE RESTOS A PAGAR LIQUIDADO INTEGRALMENTE");
    }

    public List<Object> getListaEmpenho() {
        List<Object> lista = new ArrayList<>();
        // Adds one entry per row of dados, in row order and keeping duplicates; a row lacking the
        // key adds null.
        for (Map<String, Object> l : dados) {
            lista.add(l.get("ID_REGEMPENHO"));
        }
        return lista;
    }
}
