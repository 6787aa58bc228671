/*
 * Post-processes the caller's rows. For each row it sums the payments of its empenho up to the
 * position date, stores VL_PAGO and VL_ABERTO in the row, and keeps only rows with a positive open
 * value.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;

import componente.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extra-budgetary consignations still open: each row of the caller's SELECT with its value less
 * what was paid on it up to the date given (an SQL date literal, or "" for no limit); rows
 * already paid in full are left out.
 */
public class RptConsignacoesExtraAberto extends RptConsultaSql {

    private final java.util.Date data;

    public RptConsignacoesExtraAberto(Acesso acesso, Boolean visualizar, String sql, String data, String titulo, Component dlg) {
        super(dlg, acesso, visualizar, "consignacoes_extra_aberto", titulo, sql);
        // data must not be null, since replace is called on it. The quotes of the SQL literal are
        // stripped before parsing, and an empty or unparseable text means no date limit and no
        // subtitle.
        this.data = Util.extrairDate(data.replace("'", ""));
        this.subtitulo = this.data == null ? "" : "POSIÇÃO EM " + Util.parseSqlToBrDate(this.data);
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        List<Map<String, Object>> abertos = new ArrayList<>();
        for (Map<String, Object> l : super.getDados()) {
            // The CAST(? AS DATE) IS NULL test lets one query serve both cases: with a null date
            // every payment counts. A SUM over no payments gives null, which dbl reads as 0.
            double pago = dbl(consultar("SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = ?"
                    + " AND (CAST(? AS DATE) IS NULL OR DATA <= CAST(? AS DATE))", l.get("ID_REGEMPENHO"),
                    data == null ? null : new java.sql.Date(data.getTime()), data == null ? null : new java.sql.Date(data.getTime()))
                    .get(0).get("C1"));
            l.put("VL_PAGO", pago);
            l.put("VL_ABERTO", dbl(l.get("VALOR")) - pago);
            // The half-cent tolerance drops rows left with rounding residue: 100.00 - 99.996 =
            // 0.004 counts as paid.
            if (dbl(l.get("VL_ABERTO")) > 0.005) {
                abertos.add(l);
            }
        }
        return abertos;
    }
}
