/*
 * Runs sqlRetido once and the grouped guide SELECT once. For each guide it adds up the retained
 * rows that match it by name and due date. It also builds the competence and identifier columns
 * that the gps_agrupado layout prints.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;

import componente.Util;

import java.util.List;
import java.util.Map;

/**
 * GPS guides grouped by supplier, competence and due date (the caller's grouped SELECT), each with
 * the value retained for it in sqlRetido (rows of name, GPS code, value and due date).
 */
public class RptGPSAgrupado extends RptGPS {

    public RptGPSAgrupado(Component dlg, Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo, boolean mensal,
            String data1, String data2, int mes, String whereExtra, boolean todos, String aplicacao, String documento, String sqlRetido) {
        // vl_retido is not computed here, because getDados below replaces the total-only logic of
        // RptGPS.
        super(dlg, acesso, visualizar, "gps_agrupado", sql, titulo, subtitulo, sqlRetido);
        parametros.put("aplicacao", aplicacao);
        parametros.put("documento", documento);
    }

    /** ano: exercise of reference printed on the guides. */
    public void exibirRelatorio(int ano) {
        // The parameter must be set before the inherited exibirRelatorio() fills the layout.
        parametros.put("ano", ano);
        exibirRelatorio();
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // Both lists are loaded in full, and the match below is a nested loop over guides ×
        // retained rows.
        List<Map<String, Object>> retidos = consultar(sqlRetido);
        List<Map<String, Object>> guias = consultar(sql);
        for (Map<String, Object> g : guias) {
            double valor = 0;
            for (Map<String, Object> r : retidos) {
                // A retained row counts for a guide when its C1 equals the guide's NOME and its C4
                // equals VENCIMENTO converted to a Brazilian date string. Both are compared as
                // text.
                if (Util.extrairStr(r.get("C1")).equals(Util.extrairStr(g.get("NOME")))
                        && Util.extrairStr(r.get("C4")).equals(Util.parseSqlToBrDate(g.get("VENCIMENTO")))) {
                    valor += retido(r);
                }
            }
            // A guide with no matching retained row gets VALOR 0.
            g.put("VALOR", valor);
            // MES is padded to two digits and joined to ANO. For example, MES 3 gives "03/"
            // followed by ANO.
            g.put("COMPETENCIA", Util.formatar("00", Util.extrairInteiro(g.get("MES"))) + "/" + Util.extrairStr(g.get("ANO")));
            // The first non-empty value of CEI, then PIS, then CPF_CNPJ is used.
            g.put("IDENTIFICADOR", g.get("CEI") != null && !Util.extrairStr(g.get("CEI")).isEmpty() ? g.get("CEI")
                    : g.get("PIS") != null && !Util.extrairStr(g.get("PIS")).isEmpty() ? g.get("PIS") : g.get("CPF_CNPJ"));
        }
        return guias;
    }
}
