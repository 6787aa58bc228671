/*
 * Lists the logged órgão's extra-budgetary fichas of the current exercise that carry an opening
 * balance, filling the abertura_extra layout.
 */
package relatorio;

import componente.Acesso;

import contabil.Global;

import java.util.List;
import java.util.Map;

/** The opening balances (VL_ANTERIOR) of the extra-budgetary fichas of the organ in the exercise. */
public class RptAberturaExtra extends RptConsultaSql {

    public RptAberturaExtra(Acesso acesso, boolean visualizar) {
        super(null, acesso, visualizar, "abertura_extra", "ABERTURA DAS FICHAS EXTRA-ORÇAMENTÁRIAS " + Global.exercicio, null);
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // COALESCE treats a null VL_ANTERIOR as zero, so fichas without an opening balance are
        // left out. Rows come grouped by ficha type, then ordered by ficha id.
        return consultar("SELECT FE.ID_EXTRA, FE.TIPO_FICHA, FE.NOME, P.ID_PLANO, FE.ID_RECURSO, FE.VL_ANTERIOR\n"
                + "FROM CONTABIL_FICHA_EXTRA FE\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                + "WHERE FE.ID_ORGAO = ? AND FE.ID_EXERCICIO = ? AND COALESCE(FE.VL_ANTERIOR, 0) <> 0\n"
                + "ORDER BY FE.TIPO_FICHA, FE.ID_EXTRA", Global.Orgao.id, Global.exercicio);
    }
}
