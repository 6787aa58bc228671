/*
 * Reuses the query of RptAnexoXIII_A for the organs and the exercise. It keeps only fichas with
 * extra empenhos or payments and adds to each the amount that remains to pay.
 */
package relatorio.balanco;

import componente.Acesso;

import contabil.Global;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import relatorio.RptConsultaSql;

/**
 * Anexo XIII-a, the extra-budgetary expense of the exercise: for each extra ficha of the organs of
 * condicao the amount committed, paid and still to pay.
 */
public class RptAnexoXIIIa extends RptConsultaSql {

    private final String condicao;

    public RptAnexoXIIIa(Acesso acesso, Boolean visualizar, String condicao, Component dlg) {
        super(dlg, acesso, visualizar, "bal_anexoXIIIa", "ANEXO XIII-a - DEMONSTRAÇÃO DA DESPESA EXTRA-ORÇAMENTÁRIA", null);
        this.condicao = condicao;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : consultar(String.format(RptAnexoXIII_A.SQL, condicao), Global.exercicio)) {
            // Committed minus paid: 800 - 500 leaves 300 to pay. The opening balance and the
            // revenue are not used here.
            m.put("VL_A_PAGAR", dbl(m.get("VL_EMPENHADO")) - dbl(m.get("VL_PAGO")));
            // Fichas that have only an opening balance or revenue are dropped.
            if (dbl(m.get("VL_EMPENHADO")) != 0 || dbl(m.get("VL_PAGO")) != 0) {
                l.add(m);
            }
        }
        return l;
    }
}
