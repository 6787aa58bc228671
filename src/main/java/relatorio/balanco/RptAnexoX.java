/*
 * Fetches budgeted-versus-collected revenue through receita, then splits the signed difference of
 * each row into two non-negative columns for the layout.
 */
package relatorio.balanco;

import componente.Acesso;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import relatorio.RptConsultaSql;

/**
 * Anexo X of Lei 4.320, the budgeted revenue compared with the revenue collected, by natureza,
 * with the difference above (VL_MAIS) or below (VL_MENOS) the forecast.
 */
public class RptAnexoX extends RptConsultaSql {

    protected final String condicao;
    /**
     * These fields are non-final, with the defaults empty and false, so RptAnexoX_2018 can set the
     * period condition or the signature flag after this constructor returns.
     */
    protected String wherePeriodo = "";
    protected boolean assinatura;

    public RptAnexoX(Component dlg, Acesso acesso, String condicao, Boolean visualizar) {
        super(dlg, acesso, visualizar, "bal_anexoX", "ANEXO X - COMPARATIVO DA RECEITA ORÇADA COM A ARRECADADA", null);
        this.condicao = condicao;
        nomeTransp = "Anexo X - Comparativo da receita orçada com a arrecadada";
        idTransp = 60;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        if (assinatura) {
            assinaturas();
        }
        List<Map<String, Object>> l = receita("SUBSTRING(R.ID_RECEITA FROM 1 FOR 1)", "R.ID_RECEITA", "R.NOME", condicao, "", inicioExercicio(),
                fimExercicio(), wherePeriodo);
        // A VL_DIFERENCA of 200 gives VL_MAIS 200 and VL_MENOS 0. A value of -150 gives VL_MAIS 0
        // and VL_MENOS 150. Zero leaves both at 0.
        for (Map<String, Object> m : l) {
            double d = dbl(m.get("VL_DIFERENCA"));
            m.put("VL_MAIS", d > 0 ? d : 0d);
            m.put("VL_MENOS", d < 0 ? -d : 0d);
        }
        return l;
    }
}
