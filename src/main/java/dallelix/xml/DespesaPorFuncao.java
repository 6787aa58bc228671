/*
 * Turns the current accounts into per-empenho execution figures through Execucao.calcular over
 * months 1 to 12. It then sums empenhado, liquidado and pago into the function and subfunction
 * rows that getSubfuncoes lists. Each row gives three facts, one per execution member, and each
 * fact gets its own context with the same number, so the two lists stay paired. contContext and
 * both lists are instance state: a second call to getDespesaPorSubfuncao appends again.
 * getContexts and getContContext only reflect a call that has already run.
 */
package dallelix.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.AnulacaoEmpenho_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.LiquidacaoEmpenho_;
import syriria.contascorrentes.xml.PagamentoEmpenho_;
import syriria.contascorrentes.xml.ReforcoEmpenho_;

import componente.Acesso;
import componente.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DCA: despesa empenhada, liquidada and paga of the exercise by função and subfunção (keys of
 * getSubfuncoes), plus the totals except and of intra-budget spending. Contexts are numbered from
 * 15, after the fixed ones of the other DCA parts; getContContext gives the next free number.
 */
public class DespesaPorFuncao extends EstruturaContext {

    private final Acesso acesso;
    private final List<ContaCorrente> contasCorrentes;
    private final List<DallelixCor> dallelixCors = new ArrayList<>();
    private final List<Context> contexts = new ArrayList<>();
    /**
     * The next context number to use; each fact that adicionar creates takes one number and then
     * increments it.
     */
    private int contContext = 15;

    public DespesaPorFuncao(Acesso acesso, List<ContaCorrente> contasCorrentes) {
        this.acesso = acesso;
        this.contasCorrentes = contasCorrentes;
    }

    public List<DallelixCor> getDespesaPorSubfuncao() {
        Map<String, String> subfuncoes = getSubfuncoes();
        // Uses the same keys as getSubfuncoes. In each array, index 0 is empenhado, 1 is liquidado
        // and 2 is pago.
        Map<String, double[]> valores = new HashMap<>();
        double[] intra = new double[3];
        for (Execucao e : Execucao.calcular(contasCorrentes, 1, 12).values()) {
            double[] v = {e.empenhado, e.liquidado, e.pago};
            // Intra-budget empenhos go only into the intra total and never into a function or
            // subfunction row.
            if (e.intraOrcamentaria()) {
                somar(intra, v);
                continue;
            }
            String funcao = e.ee.getFuncao();
            // The subfunction key is the function code followed by the subfunction code; for
            // example, "10" and "301" give "10301".
            String subfuncao = funcao + e.ee.getSubFuncao();
            if (subfuncoes.containsKey(funcao)) {
                somar(valores.computeIfAbsent(funcao, k -> new double[3]), v);
            }
            // A subfunction that is not listed falls into the function's catch-all row, such as
            // "DemaisSubfuncoes10". If that key is not listed either, the amount shows only in the
            // function row.
            String chave = subfuncoes.containsKey(subfuncao) ? subfuncao : "DemaisSubfuncoes" + funcao;
            if (subfuncoes.containsKey(chave)) {
                somar(valores.computeIfAbsent(chave, k -> new double[3]), v);
            }
        }
        double[] total = new double[3];
        for (Map.Entry<String, String> s : subfuncoes.entrySet()) {
            // getOrDefault does not insert anything, and a row with no execution still gets three
            // zero facts, so every listed row is always reported.
            double[] v = valores.getOrDefault(s.getKey(), new double[3]);
            adicionar(v, s.getValue());
            // Only function rows make the total; subfunction rows repeat their function's amounts.
            if (s.getValue().startsWith("FU")) {
                somar(total, v);
            }
        }
        // Output order is every listed row in getSubfuncoes order, then the total excluding
        // intra-budget spending, then the intra-budget total.
        adicionar(total, "DespesasExcetoIntraOrcamentarias");
        adicionar(intra, "DespesasIntraOrcamentarias");
        return dallelixCors;
    }

    /**
     * Adds b into a, element by element; here both arrays always have length 3.
     */
    private static void somar(double[] a, double[] b) {
        for (int i = 0; i < a.length; i++) {
            a[i] += b[i];
        }
    }

    /**
     * Writes three contexts and three facts for one row, in the order empenhado, liquidado, pago.
     * For example, with contContext at 15 they take numbers 15, 16 and 17, and contContext ends at
     * 18. A row name X gives the member "dallelix-dim:XMember".
     */
    private void adicionar(double[] v, String funcao) {
        String[] membros = {"DespesasEmpenhadasMember", "DespesasLiquidadasMember", "DespesasPagasMember"};
        for (int i = 0; i < membros.length; i++) {
            // getEntity is called once per fact, and each call gets its own segment list carrying
            // this column's member and this row's member.
            Entity entity = getEntity();
            List<FieldValue> segments = new ArrayList<>();
            segments.add(new FieldValue("dimension", "dallelix-dim:ExecucaoDaDespesaPorFuncaoAxis", "dallelix-dim:" + membros[i]));
            segments.add(new FieldValue("dimension", "dallelix-dim:FuncaoAxis", "dallelix-dim:" + funcao + "Member"));
            entity.setSegment(segments);
            contexts.add(getContext(entity, false, contContext));
            // The fact's ref and the context just added both use contContext before the increment,
            // which is what pairs them.
            dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(v[i]), "C" + Util.Texto.strZero(contContext, 4)));
            contContext++;
        }
    }

    public List<Context> getContexts() {
        return contexts;
    }

    /**
     * Returns the first number not yet used, so a later part such as Nota can start numbering its
     * contexts here without reusing an id.
     */
    public int getContContext() {
        return contContext;
    }

    /**
     * Execution of one empenho from the current accounts: emission (522920101) plus reinforcement
     * (522920102) less annulment (522920103) is the empenhado; liquidations (622920103) and payments
     * (622920104) make the liquidado, payments the pago. The *Periodo figures count only the
     * movements dated from month mesIni to mesFim of the exercise.
     */
    static final class Execucao {

        /**
         * Set only from the emission account. It stays null when the empenho's emission is not
         * among the accounts, and calcular drops those entries.
         */
        EmissaoEmpenho_ ee;
        /**
         * Signed amounts summed over all matching accounts of one empenho. The Periodo fields add
         * only movements whose date falls in the requested months.
         */
        double empenhado, liquidado, pago, empenhadoPeriodo, liquidadoPeriodo;

        /**
         * Intra-budget when the third and fourth characters of the classification are "91"; for
         * example, "31910000" qualifies. A classification that is null or shorter than four
         * characters never qualifies.
         */
        boolean intraOrcamentaria() {
            String c = ee.getClassificacaoDespesa();
            return c != null && c.length() >= 4 && c.substring(2, 4).equals("91");
        }

        static Map<String, Execucao> calcular(List<ContaCorrente> contas, int mesIni, int mesFim) {
            // Keyed by empenho number followed by órgão, kept in first-seen order. The same number
            // under two órgãos stays in two separate entries.
            Map<String, Execucao> mapa = new LinkedHashMap<>();
            for (ContaCorrente cc : contas) {
                // An account with a zero or negative final balance is skipped entirely.
                if (cc.getMovimentoContabil().getSaldoFinalDbl() <= 0) {
                    continue;
                }
                String conta = cc.getCodigoContabil().getContaContabil();
                // Balance on the side opposite the account's normal nature counts negative.
                String natureza = conta.matches("[1357].*") ? "D" : "C";
                double valor = cc.getMovimentoContabil().getSaldoFinalDbl() * (natureza.equals(cc.getMovimentoContabil().getNatFinal()) ? 1 : -1);
                Execucao e;
                // The account must match both the type and the code prefix; an account of a
                // matching type under another code is ignored.
                if (cc instanceof EmissaoEmpenho_ && conta.startsWith("522920101")) {
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_) cc;
                    // The empty string forces string concatenation of the number and the órgão,
                    // whatever type each getter returns.
                    e = obter(mapa, ee.getNumeroEmpenho() + "" + ee.getEntidadeOrcamentaria().getOrgao());
                    e.ee = ee;
                    e.empenhado += valor;
                    e.empenhadoPeriodo += noPeriodo(Util.extrairDate(ee.getDataEmissao()), mesIni, mesFim) ? valor : 0;
                } else if (cc instanceof ReforcoEmpenho_ && conta.startsWith("522920102")) {
                    ReforcoEmpenho_ re = (ReforcoEmpenho_) cc;
                    e = obter(mapa, re.getNumeroEmpenho() + "" + re.getEntidadeOrcamentaria().getOrgao());
                    e.empenhado += valor;
                    e.empenhadoPeriodo += noPeriodo(re.getDataEmissaoReforco(), mesIni, mesFim) ? valor : 0;
                } else if (cc instanceof AnulacaoEmpenho_ && conta.startsWith("522920103")) {
                    AnulacaoEmpenho_ ae = (AnulacaoEmpenho_) cc;
                    // The annulment uses the raw final balance, without the nature sign, and
                    // subtracts it from both figures.
                    double anulado = cc.getMovimentoContabil().getSaldoFinalDbl();
                    e = obter(mapa, ae.getNumeroEmpenho() + "" + ae.getEntidadeOrcamentaria().getOrgao());
                    e.empenhado -= anulado;
                    e.empenhadoPeriodo -= noPeriodo(ae.getDataEmissaoAnulacao(), mesIni, mesFim) ? anulado : 0;
                } else if (cc instanceof LiquidacaoEmpenho_ && conta.startsWith("622920103")) {
                    LiquidacaoEmpenho_ le = (LiquidacaoEmpenho_) cc;
                    e = obter(mapa, le.getNumeroEmpenho() + "" + le.getEntidadeOrcamentaria().getOrgao());
                    e.liquidado += valor;
                    e.liquidadoPeriodo += noPeriodo(le.getDataLiquidacao(), mesIni, mesFim) ? valor : 0;
                } else if (cc instanceof PagamentoEmpenho_ && conta.startsWith("622920104")) {
                    PagamentoEmpenho_ pe = (PagamentoEmpenho_) cc;
                    e = obter(mapa, pe.getNumeroEmpenho() + "" + pe.getEntidadeOrcamentaria().getOrgao());
                    e.liquidado += valor;
                    e.liquidadoPeriodo += noPeriodo(pe.getDataPagamento(), mesIni, mesFim) ? valor : 0;
                    e.pago += valor;
                }
            }
            // Movements of an empenho whose emission is not among the accounts have nothing to classify.
            mapa.values().removeIf(x -> x.ee == null);
            return mapa;
        }

        private static Execucao obter(Map<String, Execucao> mapa, String chave) {
            return mapa.computeIfAbsent(chave, k -> new Execucao());
        }

        /**
         * Compares only the month number that Util.getMes returns, not the year; a null date never
         * counts.
         */
        private static boolean noPeriodo(Date d, int mesIni, int mesFim) {
            return d != null && Util.getMes(d) >= mesIni && Util.getMes(d) <= mesFim;
        }
    }
}
