/*
 * Fills a table whose rows are the classification prefixes from linhas plus an intra-budget row,
 * and whose columns are the nine entries of COLUNAS. Appropriations come straight from the dotação
 * accounts, and execution comes from DespesaPorFuncao.Execucao over the two months ending at bim.
 * The two balance columns are derived at the end. One context per column is added, numbered 8 plus
 * the column index. Every row writes one fact per column against those shared contexts, and a
 * total row comes last.
 */
package dallelix.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;

import componente.Acesso;
import componente.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * RREO, Anexo 1, despesas: for each category and group of expense (by the first digits of the
 * economic classification), the initial and updated appropriation, the empenhada and liquidada
 * in the bimester and up to it with their balances, and the paid up to the bimester. The nine
 * columns are contexts 8 to 16, left free by ReceitaRreo. bim is the closing month of the
 * bimester.
 */
public class DespesaRreo extends EstruturaContext {

    /**
     * The column order is fixed and the code below refers to columns by index: 0 initial, 1
     * updated, 2 and 3 empenhada, 4 balance, 5 and 6 liquidada, 7 balance, 8 paid.
     */
    private static final String[] COLUNAS = {"DotacaoInicialMember", "DotacaoAtualizadaMember", "DespesasEmpenhadasNoBimestreMember",
        "DespesasEmpenhadasAteOBimestreMember", "SaldoDespesaMember", "DespesasLiquidadasNoBimestreMember",
        "DespesasLiquidadasAteOBimestreMember", "SaldoAtualMember", "DespesasPagasAteOBimestreMember"};

    private final Acesso acesso;
    private final int bim;
    private final List<ContaCorrente> contasCorrentes;
    private final List<Context> contexts = new ArrayList<>();

    public DespesaRreo(Acesso acesso, int bim, List<ContaCorrente> contasCorrentes) {
        this.acesso = acesso;
        this.bim = bim;
        this.contasCorrentes = contasCorrentes;
    }

    /** Row element → prefix of the classification it sums ("" = every one). */
    private static Map<String, String> linhas() {
        // One classification can count in several rows. For example, "3190..." counts in
        // DespesasCorrentes (prefix "3") and in PessoalEEncargosSociais (prefix "31"). Every
        // classification that is not intra-budget also counts in the row with the empty prefix.
        Map<String, String> m = new LinkedHashMap<>();
        m.put("DespesasCorrentes", "3");
        m.put("PessoalEEncargosSociais", "31");
        m.put("JurosEEncargosDaDivida", "32");
        m.put("OutrasDespesasCorrentes", "33");
        m.put("DespesasDeCapital", "4");
        m.put("Investimentos", "44");
        m.put("InversoesFinanceiras", "45");
        m.put("AmortizacaoDaDivida", "46");
        m.put("ReservaDeContingencia", "9");
        m.put("DespesasExcetoIntraOrcamentarias", "");
        return m;
    }

    public List<DallelixCor> getDespesasRreo() {
        Map<String, String> linhas = linhas();
        Map<String, double[]> valores = new LinkedHashMap<>();
        for (String l : linhas.keySet()) {
            valores.put(l, new double[COLUNAS.length]);
        }
        // Kept out of linhas, so it matches no prefix and receives only the amounts that lancar
        // sends there as "91".
        valores.put("DespesasIntraOrcamentarias", new double[COLUNAS.length]);

        for (ContaCorrente cc : contasCorrentes) {
            if (cc.getMovimentoContabil().getSaldoFinalDbl() <= 0) {
                continue;
            }
            String conta = cc.getCodigoContabil().getContaContabil();
            // Applies the same signed-balance rule as Execucao.calcular. Accounts starting with 1,
            // 3, 5 or 7 count positive when the final nature is D; all other accounts count
            // positive when it is C.
            double valor = cc.getMovimentoContabil().getSaldoFinalDbl() * ((conta.matches("[1357].*") ? "D" : "C").equals(cc.getMovimentoContabil().getNatFinal()) ? 1 : -1);
            if (cc instanceof DotacaoOrcamentaria_ && conta.startsWith("522110100")) {
                String c = ((DotacaoOrcamentaria_) cc).getClassificacaoEconomicaDespesa();
                // The initial appropriation counts in both the initial and the updated columns;
                // changes to it add only to the updated column.
                lancar(valores, linhas, c, 0, valor);
                lancar(valores, linhas, c, 1, valor);
            } else if (cc instanceof AlteracaoDotacaoOrcamentaria_ && (conta.startsWith("52212") || conta.startsWith("52219"))) {
                lancar(valores, linhas, ((AlteracaoDotacaoOrcamentaria_) cc).getClassificacaoEconomicaDespesa(), 1, valor);
            }
        }
        // The bimester is months bim - 1 to bim, so bim 4 takes months 3 and 4. The cumulative
        // fields are not limited by month.
        for (DespesaPorFuncao.Execucao e : DespesaPorFuncao.Execucao.calcular(contasCorrentes, bim - 1, bim).values()) {
            String c = e.ee.getClassificacaoDespesa();
            lancar(valores, linhas, c, 2, e.empenhadoPeriodo);
            lancar(valores, linhas, c, 3, e.empenhado);
            lancar(valores, linhas, c, 5, e.liquidadoPeriodo);
            lancar(valores, linhas, c, 6, e.liquidado);
            lancar(valores, linhas, c, 8, e.pago);
        }

        for (int i = 0; i < COLUNAS.length; i++) {
            // All rows share these nine contexts, numbered C0008 to C0016.
            contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:" + COLUNAS[i], 8 + i));
        }
        List<DallelixCor> cors = new ArrayList<>();
        double[] total = new double[COLUNAS.length];
        for (Map.Entry<String, double[]> l : valores.entrySet()) {
            double[] v = l.getValue();
            // The balances are computed after all postings. For example, updated 1000 with 600
            // empenhado up to the bimester gives a balance of 400; column 7 is updated less
            // liquidated up to the bimester.
            v[4] = v[1] - v[3];
            v[7] = v[1] - v[6];
            // Only the excluding-intra row and the intra row end in IntraOrcamentarias. Summing
            // just these two keeps rows like DespesasCorrentes, which are already inside the
            // excluding row, from counting twice.
            if (l.getKey().endsWith("IntraOrcamentarias")) {
                for (int i = 0; i < v.length; i++) {
                    total[i] += v[i];
                }
            }
            for (int i = 0; i < COLUNAS.length; i++) {
                // The element name is "RREO1" plus the row key, for example RREO1Investimentos.
                cors.add(new DallelixCor("RREO1" + l.getKey(), Util.parseDoubleToXML(v[i]), "C" + Util.Texto.strZero(8 + i, 4)));
            }
        }
        for (int i = 0; i < COLUNAS.length; i++) {
            // Because the balances were already set in each row, the total's balance columns are
            // the sums of the row balances.
            cors.add(new DallelixCor("RREO1TotalDespesas", Util.parseDoubleToXML(total[i]), "C" + Util.Texto.strZero(8 + i, 4)));
        }
        return cors;
    }

    /** Adds valor in column col to every row the classification falls in; intra-budget ("91") apart. */
    private static void lancar(Map<String, double[]> valores, Map<String, String> linhas, String classificacao, int col, double valor) {
        // A null classification or a zero amount is skipped. A classification shorter than four
        // characters is never intra-budget and is placed by prefix only.
        if (classificacao == null || valor == 0) {
            return;
        }
        if (classificacao.length() >= 4 && classificacao.substring(2, 4).equals("91")) {
            valores.get("DespesasIntraOrcamentarias")[col] += valor;
            return;
        }
        for (Map.Entry<String, String> l : linhas.entrySet()) {
            if (classificacao.startsWith(l.getValue())) {
                valores.get(l.getKey())[col] += valor;
            }
        }
    }

    public List<Context> getContexts() {
        return contexts;
    }
}
