/*
 * Builds a statement of the operações de crédito over a range of months. The constructor settles
 * the range and the transparency settings. getRelatorio runs two queries over the órgãos returned
 * by orgaos(): revenue rows per natureza plus one ARO row from the diário. getDados calls it with
 * totalizar so that the two totals exist before they are put into the report parameters. The
 * getters only return current values after getRelatorio(true) or getDados has run; before that
 * they are 0.
 */
package relatorio.balanco.syriria;

import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import relatorio.RptConsultaSql;

/**
 * Demonstrativo das operações de crédito do período (os meses da lista meses, como "3,4", ou
 * bim1 a bim2): as receitas de operações de crédito arrecadadas (natureza 21) por natureza e as
 * antecipações de receita orçamentária - ARO (créditos nas contas 2.1.2.x.1.02.05 no diário).
 */
public class RptSyririaOperacaoCredito extends RptConsultaSql {

    /**
     * Final and set once in the constructor, then reused as the month bounds of both queries.
     */
    private final int mesInicial, mesFinal;
    private double totalCredito, totalAro;

    public RptSyririaOperacaoCredito(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        super(dlg, acesso, visualizar, "syriria_operacao_credito", "DEMONSTRATIVO DAS OPERAÇÕES DE CRÉDITO", null);
        // A non-blank meses overrides the bimestre and only its first and last entries count.
        // "3,4" gives months 3 to 4, "5" gives 5 to 5, and "1,7,2" gives 1 to 2.
        int ini = bim1, fim = bim2;
        if (meses != null && !meses.trim().isEmpty()) {
            String[] m = meses.split(",");
            ini = Util.extrairInteiro(m[0].trim());
            fim = Util.extrairInteiro(m[m.length - 1].trim());
        }
        mesInicial = ini;
        mesFinal = fim;
        // With bimestre "1º BIMESTRE" and months 1 to 2 in 2024, this reads "1º BIMESTRE - MESES 1
        // A 2 / 2024". A null bimestre drops the prefix.
        subtitulo = (bimestre == null ? "" : bimestre + " - ") + "MESES " + ini + " A " + fim + " / " + Global.exercicio;
        nomeTransp = "Operações de Crédito";
        idTransp = 29;
        // The transparency entry is filed under the last month of the range.
        mesTransp = fim;
    }

    /** Órgãos apurados: o órgão corrente. */
    protected String orgaos() {
        // Both queries splice this text into IN (...), so an override must return a ready, quoted,
        // comma-separated list.
        return Util.quotarStr(Global.Orgao.id);
    }

    /** Linhas do demonstrativo; com totalizar, guarda também os totais de crédito e de ARO. */
    public List<Map<String, Object>> getRelatorio(boolean totalizar) {
        List<Map<String, Object>> l = new ArrayList<>();
        try {
            // The three parameters bind in order: exercise, first month, last month. One row comes
            // out per revenue code starting with 21, summed over REO and ROA postings within that
            // month range.
            l = consultar("SELECT R.ID_RECEITA AS CODIGO, MAX(R.NOME) AS DESCRICAO, SUM(LR.VALOR) AS VALOR\n"
                    + "FROM CONTABIL_LANCTO_RECEITA LR\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = LR.ID_FICHA AND FR.ID_ORGAO = LR.ID_ORGAO AND FR.ID_EXERCICIO = LR.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                    + "WHERE LR.ID_ORGAO IN (" + orgaos() + ") AND LR.ID_EXERCICIO = ? AND R.ID_RECEITA LIKE '21%' AND LR.TIPO IN ('REO', 'ROA')\n"
                    + "AND EXTRACT(MONTH FROM LR.DATA) BETWEEN ? AND ?\n"
                    + "GROUP BY R.ID_RECEITA ORDER BY R.ID_RECEITA", Global.exercicio, mesInicial, mesFinal);
            // Only the first nine characters of the credited account code are compared, so every
            // subaccount below the four listed prefixes is counted.
            List<Map<String, Object>> aro = consultar("SELECT SUM(CD.VALOR) AS VALOR FROM CONTABIL_DIARIO CD\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA CP ON CP.ID_REGPLANO = CD.ID_CREDORA\n"
                    + "WHERE CD.ID_ORGAO IN (" + orgaos() + ") AND CD.ID_EXERCICIO = ? AND CD.MES BETWEEN ? AND ?\n"
                    + "AND SUBSTRING(CP.ID_PLANO FROM 1 FOR 9) IN ('212110205', '212130205', '212140205', '212150205')",
                    Global.exercicio, mesInicial, mesFinal);
            // SUM yields one row even without matches, and the isEmpty check covers a result with
            // no row at all.
            double vlAro = aro.isEmpty() ? 0 : dbl(aro.get(0).get("VALOR"));
            // The ARO row is always appended last, even when it is zero, so that it shows as its
            // own line of the statement.
            l.add(linha("CODIGO", "ARO", "DESCRICAO", "ANTECIPAÇÃO DE RECEITA ORÇAMENTÁRIA - ARO", "VALOR", vlAro));
            if (totalizar) {
                totalAro = vlAro;
                // soma includes the ARO row just added, so the ARO is subtracted back out. For
                // example, revenue rows of 100 and 50 plus ARO 30 give a soma of 180 and a
                // totalCredito of 150.
                totalCredito = soma(l, "VALOR") - vlAro;
            }
        } catch (Exception e) {
            // If the first query fails, the list stays empty. If the second fails, only the
            // revenue rows are returned. In both cases the totals keep whatever they held before.
            Util.erro("Falha ao obter as operações de crédito!", e);
        }
        return l;
    }

    @Override
    protected List<Map<String, Object>> getDados() {
        // Must run before the puts, because getRelatorio(true) is what sets totalCredito and
        // totalAro.
        List<Map<String, Object>> l = getRelatorio(true);
        parametros.put("total_credito", totalCredito);
        parametros.put("total_aro", totalAro);
        return l;
    }

    public double getTotalCredito() {
        return totalCredito;
    }

    public double getTotalAro() {
        return totalAro;
    }
}
