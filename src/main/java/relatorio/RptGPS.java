/*
 * Before the rows of the main SELECT are handed to the layout, the total retained is worked out
 * from the second query. That total is put into the vl_retido parameter.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;

import java.util.List;
import java.util.Map;

/**
 * Listing of the INSS retentions (GPS) the caller's SELECT returns, with their total and the
 * total retained that the caller's second SELECT (sqlRetido) gives.
 */
public class RptGPS extends RptConsultaSql {

    /**
     * Subclasses query this too. RptGPSAgrupado matches its rows against each guide.
     */
    protected final String sqlRetido;

    public RptGPS(Component dlg, Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo, boolean mensal,
            String data1, String data2, int mes, String whereExtra, boolean todos, String sqlRetido) {
        // Every filter argument is ignored here and only the layout gps is fixed. The caller's SQL
        // must already contain the period and the conditions.
        this(dlg, acesso, visualizar, "gps", sql, titulo, subtitulo, sqlRetido);
    }

    protected RptGPS(Component dlg, Acesso acesso, Boolean visualizar, String layout, String sql, String titulo, String subtitulo,
            String sqlRetido) {
        // An empty titulo is replaced by the default GPS title.
        super(dlg, acesso, visualizar, layout, titulo.isEmpty() ? "LISTAGEM DE RETENÇÕES - GPS" : titulo, sql);
        this.subtitulo = subtitulo;
        this.sqlRetido = sqlRetido;
    }

    /** The retained value of a row of sqlRetido: its last figure column. */
    protected static double retido(Map<String, Object> l) {
        // The loop walks C1, C2, ... and stops at the first missing key. The value kept is the
        // last Number it saw, and 0 if there was none. Example: {C1:"X", C2:12.5, C3:"Y"} gives
        // 12.5.
        double v = 0;
        for (int c = 1; l.containsKey("C" + c); c++) {
            if (l.get("C" + c) instanceof Number) {
                v = dbl(l.get("C" + c));
            }
        }
        return v;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        double total = 0;
        // Adds up the retained value of every sqlRetido row.
        for (Map<String, Object> l : consultar(sqlRetido)) {
            total += retido(l);
        }
        // This is set before super.getDados() runs, so the parameter already exists when the rows
        // are produced.
        parametros.put("vl_retido", total);
        return super.getDados();
    }
}
