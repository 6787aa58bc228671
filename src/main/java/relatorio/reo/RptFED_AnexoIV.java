/*
 * Fills the previdência annex in two blocks, receitas first and then despesas. Each block runs the
 * same inherited query twice: once for the bimestre, and once from the start of the exercise to
 * the bimestre's end. juntar merges each pair into rows carrying the previsto, bimestre and
 * accumulated values, all appended to one shared list. getDados then derives the totals and the
 * result from that list and hands them to the report through parametros. The receita block must be
 * appended first, because the despesa total is the whole list's sum minus the receita sum.
 */
package relatorio.reo;

import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import relatorio.RptConsultaSql;

/**
 * Anexo IV (modelo federal) - demonstrativo das receitas e despesas previdenciárias do regime
 * próprio: receitas de contribuições previdenciárias (naturezas 121 e intra-orçamentárias 721) pela
 * previsão e arrecadação, e despesas da função 09 - previdência social pela dotação e liquidação,
 * no bimestre (bim1 a bim2) e até o bimestre.
 */
public class RptFED_AnexoIV extends RptConsultaSql {

    private final String orgaos;
    private final int bim1, bim2;

    public RptFED_AnexoIV(Dialog dlg, Acesso acesso, boolean visualizar, int bim, int bim1, int bim2, String condicao) {
        super(dlg, acesso, visualizar, "FED_anexoIV", "DEMONSTRATIVO DAS RECEITAS E DESPESAS PREVIDENCIÁRIAS DO REGIME PRÓPRIO DOS SERVIDORES", null);
        this.orgaos = condicao;
        this.bim1 = bim1;
        this.bim2 = bim2;
        subtitulo = "ORÇAMENTO DA SEGURIDADE SOCIAL - " + Util.getNomeMes(bim1) + " A " + Util.getNomeMes(bim2) + " / " + Global.exercicio;
    }

    @Override
    protected List<Map<String, Object>> getDados() throws Exception {
        // First day of month bim1 in the yyyy-mm-dd form that java.sql.Date.valueOf requires; a
        // month below 10 gets a leading zero, so bim1 = 3 gives exercise-03-01.
        java.sql.Date ini = java.sql.Date.valueOf(Global.exercicio + "-" + (bim1 < 10 ? "0" : "") + bim1 + "-01");
        // Last day of month bim2, obtained from Util as text and parsed back into a java.sql.Date.
        java.sql.Date fim = new java.sql.Date(Util.parseBrStrToDate(Util.getUltimoDiaMes(bim2, Global.exercicio)).getTime());
        String filtroRec = " AND (R.ID_RECEITA LIKE '121%' OR R.ID_RECEITA LIKE '721%')", filtroDesp = " AND FU.ID_FUNCAO = '09'";
        List<Map<String, Object>> l = new ArrayList<>();
        juntar(l, receita("'RECEITAS PREVIDENCIÁRIAS'", "R.ID_RECEITA", "R.NOME", orgaos, filtroRec, ini, fim, ""),
                receita("'RECEITAS PREVIDENCIÁRIAS'", "R.ID_RECEITA", "R.NOME", orgaos, filtroRec, inicioExercicio(), fim, ""), "VL_ORCADA", "VL_ARRECADADA");
        // Only receita rows are in the list at this point, so this is the receita total up to the
        // bimestre.
        double receitas = soma(l, "VL_ATE_BIMESTRE");
        juntar(l, despesa("'DESPESAS PREVIDENCIÁRIAS'", "D.ID_DESPESA", "D.NOME", orgaos, filtroDesp, ini, fim, "", ""),
                despesa("'DESPESAS PREVIDENCIÁRIAS'", "D.ID_DESPESA", "D.NOME", orgaos, filtroDesp, inicioExercicio(), fim, "", ""), "VL_AUTORIZADA", "VL_LIQUIDADO");
        // The list now holds both blocks; for example, receitas of 500 and a full sum of 800 give
        // despesas of 300.
        double despesas = soma(l, "VL_ATE_BIMESTRE") - receitas;
        parametros.put("total_receitas", receitas);
        parametros.put("total_despesas", despesas);
        // The result is receitas minus despesas, 200 in the example above.
        parametros.put("resultado", receitas - despesas);
        return l;
    }

    /** Acrescenta as linhas do bimestre com o valor até o bimestre da linha de mesmo código. */
    private static void juntar(List<Map<String, Object>> l, List<Map<String, Object>> bimestre, List<Map<String, Object>> acumulado, String previsto, String realizado) {
        // Rows follow the accumulated query. A code present only in the bimestre query is dropped,
        // and a code absent from the bimestre query gets 0 for the bimestre.
        for (Map<String, Object> a : acumulado) {
            double noBimestre = 0;
            for (Map<String, Object> b : bimestre) {
                // Codes are compared through String.valueOf, so the same code matches whatever its
                // object type; if several bimestre rows share a code, the last one wins.
                if (String.valueOf(b.get("CODIGO")).equals(String.valueOf(a.get("CODIGO")))) {
                    noBimestre = dbl(b.get(realizado));
                }
            }
            l.add(linha("GRUPO", a.get("GRUPO"), "CODIGO", a.get("CODIGO"), "DESCRICAO", a.get("DESCRICAO"),
                    "VL_PREVISTO", dbl(a.get(previsto)), "VL_NO_BIMESTRE", noBimestre, "VL_ATE_BIMESTRE", dbl(a.get(realizado))));
        }
    }
}
