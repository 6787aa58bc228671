/*
 * Aggregates ContaCorrente balances into expense figures per function and subfunction, and emits
 * them as DallelixCor facts, each paired with a dimensional context. getDespesasPorFuncaoRreo
 * drives the work in three steps. A first pass totals annulments, liquidations and reinforcements
 * per empenho key. A second pass sends emissions, allocations and allocation changes to report
 * keys through the private helpers, and a third step folds the bimester-only amounts back in. The
 * report keys come from getSubfuncoes, and every accumulator map is seeded from them; the helpers
 * read a key's current value before adding, so each key they use must be among them.
 */
package dallelix.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.AnulacaoEmpenho_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.LiquidacaoEmpenho_;
import syriria.contascorrentes.xml.ReforcoEmpenho_;

import componente.Acesso;
import componente.Util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Builds the expense-by-function facts of the bimonthly RREO report. Each add* call appends one
 * context to contexts and one DallelixCor to dallelixCors under the same context id, so both lists
 * grow in step and in the same order.
 */
public class DespesaPorFuncaoRreo extends EstruturaContext {

    /**
     * Used only to open the statement whose Connection prepares the liquidation-date query.
     */
    private Acesso acesso;
    /**
     * Read twice by getDespesasPorFuncaoRreo, once per pass; only entries with a positive final
     * balance take part.
     */
    private List<ContaCorrente> contasCorrentes;
    private List<DallelixCor> dallelixCors;
    private List<Context> contexts;
    private Map<String, String> listDescrioes;
    /**
     * The maps from here to saldoLiquidada, plus despesaInscritaEmRestos, are keyed by the keys of
     * getSubfuncoes: a funcao, funcao + subfuncao, or "DemaisSubfuncoes" + funcao. Each one starts
     * at 0 per key.
     */
    private Map<String, Double> dotacaoInicial = new HashMap();
    private Map<String, Double> dotacaoAtualizada = new HashMap();
    private Map<String, Double> empenhadaNoBimestre = new HashMap();
    private Map<String, Double> empenhadaAteOBimestre = new HashMap();
    private Map<String, Double> saldoEmpenhada = new HashMap();
    private Map<String, Double> liquidadaNoBimestre = new HashMap();
    private Map<String, Double> liquidadaAteOBimestre = new HashMap();
    private Map<String, Double> saldoLiquidada = new HashMap();
    /**
     * Seeded only when bim is 12, and read only in that case.
     */
    private Map<String, Double> despesaInscritaEmRestos = new HashMap();
    /**
     * The maps from here to reforcoEmpenhoBim are keyed by the empenho number joined with the
     * orgao, and they sum amounts for each empenho across all its entries.
     */
    private Map<String, Double> empenhosAnulados = new HashMap();
    /**
     * The maps ending in Bim hold only amounts whose date's month is bim or bim - 1.
     */
    private Map<String, Double> empenhosAnuladosBim = new HashMap();
    private Map<String, Double> empenhosLiquidados = new HashMap();
    private Map<String, Double> empenhosLiquidadosBim = new HashMap();
    private Map<String, Double> empenhosPagos = new HashMap();
    private Map<String, Double> reforcoEmpenho = new HashMap();
    private Map<String, Double> reforcoEmpenhoBim = new HashMap();
    /**
     * Last emission seen for each empenho key. The bimester loops use it to find the funcao and
     * subfuncao of annulled, reinforced and liquidated empenhos.
     */
    private Map<String, EmissaoEmpenho_> emissaoEmpenho = new HashMap();
    /**
     * Compared with Util.getMes results to build the month window, and with 12 to decide whether
     * restos figures are added.
     */
    private int bim;
    /**
     * Number of the next context. It is reset to 45 when getDespesasPorFuncaoRreo starts and goes
     * up by one for each fact added.
     */
    private int contContext;

    /**
     * Only stores its arguments and creates empty lists; nothing is queried until
     * getDespesasPorFuncaoRreo runs.
     */
    public DespesaPorFuncaoRreo(Acesso acesso, int bim, List<ContaCorrente> contasCorrentes) {
        this.acesso = acesso;
        this.bim = bim;
        this.dallelixCors = new ArrayList();
        this.contexts = new ArrayList();
        this.listDescrioes = new HashMap();
        this.contasCorrentes = contasCorrentes;
    }

    /**
     * Runs both passes and the bimester step, then returns the facts. Afterwards getContexts holds
     * the matching contexts. Each empenho key that shows up in the bimester annulment,
     * reinforcement or liquidation maps needs an emission among contasCorrentes, because those
     * loops call methods on the emission they look up.
     */
    public List<DallelixCor> getDespesasPorFuncaoRreo() {
        String conta, naturezaConta;
        double valor=0;
        String funcao, subfuncao;
        this.contContext = 45;
        // Each key here becomes a report row. Its value is the row description, which is also
        // passed as funcao when the row's contexts are built.
        Map<String, String> subfuncoes = getSubfuncoes();
        // Seeds 0 in all eight accumulators for every key, so the later get-then-put updates never
        // unbox null.
        for (Entry entry : subfuncoes.entrySet()) {
            // The "9999" key is seeded in every map. Its output branch further down reports only
            // the dotacao and saldo figures.
            if (entry.getKey().toString().equals("9999")) {
                dotacaoInicial.put(entry.getKey().toString(), 0.);
                dotacaoAtualizada.put(entry.getKey().toString(), 0.);
                saldoLiquidada.put(entry.getKey().toString(), 0.);
                saldoEmpenhada.put(entry.getKey().toString(), 0.);
                empenhadaNoBimestre.put(entry.getKey().toString(), 0.);
                empenhadaAteOBimestre.put(entry.getKey().toString(), 0.);
                liquidadaNoBimestre.put(entry.getKey().toString(), 0.);
                liquidadaAteOBimestre.put(entry.getKey().toString(), 0.);
            } else {
                dotacaoInicial.put(entry.getKey().toString(), 0.);
                dotacaoAtualizada.put(entry.getKey().toString(), 0.);
                saldoLiquidada.put(entry.getKey().toString(), 0.);
                saldoEmpenhada.put(entry.getKey().toString(), 0.);
                empenhadaNoBimestre.put(entry.getKey().toString(), 0.);
                empenhadaAteOBimestre.put(entry.getKey().toString(), 0.);
                liquidadaNoBimestre.put(entry.getKey().toString(), 0.);
                liquidadaAteOBimestre.put(entry.getKey().toString(), 0.);
            }
        }
        // Restos are tracked and reported only when bim is 12.
        if (bim == 12) {
            this.contContext = 45;
            for (Entry entry : subfuncoes.entrySet()) {
                despesaInscritaEmRestos.put(entry.getKey().toString(), 0.);
            }
        }
        // First pass. It must finish before the second one, because the emissaoEmpenho helper
        // reads empenhosAnulados, reforcoEmpenho and empenhosLiquidados, which are filled here.
        for (ContaCorrente contaCorrente : contasCorrentes) {
            // Entries with a zero or negative final balance are skipped in both passes.
            if (contaCorrente.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                conta = contaCorrente.getCodigoContabil().getContaContabil();
                // Annulments keep this raw positive balance, while liquidations and reinforcements
                // below change its sign by account nature.
                valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                if (contaCorrente instanceof AnulacaoEmpenho_) {
                    AnulacaoEmpenho_ anulacao = (AnulacaoEmpenho_) contaCorrente;
                    if (conta.startsWith("522920103")) {

                        // The key joins the string form of the empenho number with the orgao, the
                        // same way liquidation, reinforcement and emission keys are built, so all
                        // the maps line up on it.
                        String chave = anulacao.getNumeroEmpenho() + "" + anulacao.getEntidadeOrcamentaria().getOrgao();

                        if (this.empenhosAnulados.get(chave) != null) {
                            double valor_antigo = this.empenhosAnulados.get(chave);
                            this.empenhosAnulados.put(chave, valor_antigo + valor);
                        } else {
                            this.empenhosAnulados.put(chave, valor);
                        }
                        // Counts toward the bimester when the month that Util.getMes returns for
                        // the annulment date equals bim or bim - 1; with bim 4, months 3 and 4
                        // qualify.
                        if (Util.getMes(anulacao.getDataEmissaoAnulacao()) == bim || Util.getMes(anulacao.getDataEmissaoAnulacao()) == (bim - 1)) {
                            if (this.empenhosAnuladosBim.get(chave) != null) {
                                double valor_antigo = this.empenhosAnuladosBim.get(chave);
                                this.empenhosAnuladosBim.put(chave, valor_antigo + valor);
                            } else {
                                this.empenhosAnuladosBim.put(chave, valor);
                            }
                        }
                    }
                } else if (contaCorrente instanceof LiquidacaoEmpenho_) {
                    LiquidacaoEmpenho_ liquidacao = (LiquidacaoEmpenho_) contaCorrente;
                    if (conta.startsWith("622920103")) {
                        // Accounts starting with 1, 3, 5 or 7 take nature "D" and all others "C";
                        // when the final nature differs, the balance is negated. This account
                        // starts with 6, so it takes "C", and a balance of 100 with final nature
                        // "D" becomes -100.
                        if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                            naturezaConta = "D";
                        } else {
                            naturezaConta = "C";
                        }
                        if (contaCorrente.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                            valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                        } else {
                            valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl() * -1;
                        }
                        String chave = liquidacao.getNumeroEmpenho() + "" + liquidacao.getEntidadeOrcamentaria().getOrgao();
                        if (this.empenhosLiquidados.get(chave) != null) {
                            double valor_antigo = this.empenhosLiquidados.get(chave);
                            this.empenhosLiquidados.put(chave, valor_antigo + valor);
                        } else {
                            this.empenhosLiquidados.put(chave, valor);
                        }
                        // Looks for a diary entry of type LEO or LOA dated on the liquidation's
                        // forecast date for this empenho, year and orgao, and uses its DATA to
                        // decide the bimester. If any step throws, only the bimester amount is
                        // lost, since empenhosLiquidados was already updated above.
                        try {
                            String sql = "select distinct d.TIPO, d.DATA\n"
                                    + "from CONTABIL_DIARIO d\n"
                                    + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
                                    + "inner join CONTABIL_ORGAO o on e.ID_ORGAO = o.ID_ORGAO\n"
                                    + "where d.DT_PREVISAO = " + Util.parseSqlDate(liquidacao.getDataLiquidacao())
                                    + "\nand e.ID_EMPENHO = ?"
                                    + "\nand e.ID_EXERCICIO = ?"
                                    + "\nand o.ID_TRIBUNAL = ?"
                                    + "\nand d.TIPO in ('LEO', 'LOA')";
                            // st is used only to reach its Connection, which prepares ps.
                            Statement st = this.acesso.createStatement();
                            PreparedStatement ps;
                            try {
                                ps = st.getConnection().prepareStatement(sql);
                            } finally {
                                st.close();
                            }
                            // Binds the three placeholders in order: empenho number, empenho year,
                            // orgao.
                            ps.setObject(1, liquidacao.getNumeroEmpenho().getNumero());
                            ps.setObject(2, liquidacao.getNumeroEmpenho().getAno());
                            ps.setObject(3, liquidacao.getEntidadeOrcamentaria().getOrgao());
                            ResultSet rs = ps.executeQuery();
                            // Only the first row is read. A row with a null DATA adds nothing to
                            // the bimester map, while finding no row at all falls back on the
                            // month of the liquidation date.
                            if (rs.next()) {
                                if (rs.getDate("DATA") != null) {
                                    if (Util.getMes(rs.getDate("DATA")) == bim || Util.getMes(rs.getDate("DATA")) == (bim - 1)) {
                                        if (this.empenhosLiquidadosBim.get(chave) != null) {
                                            double valor_antigo = this.empenhosLiquidadosBim.get(chave);
                                            this.empenhosLiquidadosBim.put(chave, valor_antigo + valor);
                                        } else {
                                            this.empenhosLiquidadosBim.put(chave, valor);
                                        }
                                    }
                                }
                            } else {
                                if (Util.getMes(liquidacao.getDataLiquidacao()) == bim || Util.getMes(liquidacao.getDataLiquidacao()) == (bim - 1)) {
                                    if (this.empenhosLiquidadosBim.get(chave) != null) {
                                        double valor_antigo = this.empenhosLiquidadosBim.get(chave);
                                        this.empenhosLiquidadosBim.put(chave, valor_antigo + valor);
                                    } else {
                                        this.empenhosLiquidadosBim.put(chave, valor);
                                    }
                                }
                            }
                            // Closing the statement also closes rs, as JDBC requires.
                            rs.getStatement().close();
                        } catch (Exception e) {
                        }
                    }
                } else if (contaCorrente instanceof ReforcoEmpenho_) {
                    ReforcoEmpenho_ reforco = (ReforcoEmpenho_) contaCorrente;
                    if (conta.startsWith("522920102")) {
                        // Same nature rule as for liquidations. This account starts with 5, so its
                        // nature is "D" and a final nature of "D" keeps the balance positive.
                        if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                            naturezaConta = "D";
                        } else {
                            naturezaConta = "C";
                        }
                        if (contaCorrente.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                            valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                        } else {
                            valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl() * -1;
                        }
                        String chave = reforco.getNumeroEmpenho() + "" + reforco.getEntidadeOrcamentaria().getOrgao();
                        if (this.reforcoEmpenho.get(chave) != null) {
                            double valor_antigo = this.reforcoEmpenho.get(chave);
                            this.reforcoEmpenho.put(chave, valor_antigo + valor);
                        } else {
                            this.reforcoEmpenho.put(chave, valor);
                        }
                        // Same bim or bim - 1 window, applied to the reinforcement date.
                        if (Util.getMes(reforco.getDataEmissaoReforco()) == bim || Util.getMes(reforco.getDataEmissaoReforco()) == (bim - 1)) {
                            if (this.reforcoEmpenhoBim.get(chave) != null) {
                                double valor_antigo = this.reforcoEmpenhoBim.get(chave);
                                this.reforcoEmpenhoBim.put(chave, valor_antigo + valor);
                            } else {
                                this.reforcoEmpenhoBim.put(chave, valor);
                            }
                        }
                    }
                }
            }
        }
        // Second pass. It recomputes valor with the nature rule for every entry before the type
        // checks below.
        for (ContaCorrente contaCorrente : contasCorrentes) {
            if (contaCorrente.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                conta = contaCorrente.getCodigoContabil().getContaContabil();
                if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }
                if (contaCorrente.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }
                if (contaCorrente instanceof EmissaoEmpenho_) {
                    EmissaoEmpenho_ emissao = (EmissaoEmpenho_) contaCorrente;
                    String chave = emissao.getNumeroEmpenho() + "" + emissao.getEntidadeOrcamentaria().getOrgao();
                    // Stored before any key or account check, so the bimester loops can find every
                    // emission with a positive balance. A later emission with the same key
                    // replaces the earlier one.
                    this.emissaoEmpenho.put(chave, emissao);

                    funcao = emissao.getFuncao();
                    subfuncao = funcao + emissao.getSubFuncao();

                    // One amount can reach two rows: the funcao row when that key exists, and
                    // either the funcao + subfuncao row or the "DemaisSubfuncoes" + funcao row.
                    // For funcao "10" and subfuncao "301", keys "10" and "10301" are tried, and
                    // "DemaisSubfuncoes10" is used when "10301" is absent. When the helper's
                    // account check passes, that fallback key must be seeded.
                    if (subfuncoes.get(funcao) != null) {
                        emissaoEmpenho(emissao, conta, funcao, valor);
                    }
                    if (subfuncoes.get(subfuncao) != null) {
                        emissaoEmpenho(emissao, conta, subfuncao, valor);
                    } else {
                        emissaoEmpenho(emissao, conta, "DemaisSubfuncoes" + funcao, valor);
                    }

                }
                // Allocations use the same two-row routing as emissions.
                if (contaCorrente instanceof DotacaoOrcamentaria_) {
                    DotacaoOrcamentaria_ dotacao = (DotacaoOrcamentaria_) contaCorrente;
                    funcao = dotacao.getFuncao();
                    subfuncao = funcao + dotacao.getSubFuncao();
                    if (subfuncoes.get(funcao) != null) {
                        dotacaoOrcamentaria(dotacao, conta, funcao, valor);
                    }
                    if (subfuncoes.get(subfuncao) != null) {
                        dotacaoOrcamentaria(dotacao, conta, subfuncao, valor);
                    } else {
                        dotacaoOrcamentaria(dotacao, conta, "DemaisSubfuncoes" + funcao, valor);
                    }
                }
                // Allocation changes use the same routing but change only dotacaoAtualizada.
                if (contaCorrente instanceof AlteracaoDotacaoOrcamentaria_) {
                    AlteracaoDotacaoOrcamentaria_ alteracao = (AlteracaoDotacaoOrcamentaria_) contaCorrente;
                    funcao = alteracao.getFuncao();
                    subfuncao = funcao + alteracao.getSubFuncao();
                    if (subfuncoes.get(funcao) != null) {
                        alteracaoDotacaoOrcamentaria(alteracao, conta, funcao, valor);
                    }
                    if (subfuncoes.get(subfuncao) != null) {
                        alteracaoDotacaoOrcamentaria(alteracao, conta, subfuncao, valor);
                    } else {
                        alteracaoDotacaoOrcamentaria(alteracao, conta, "DemaisSubfuncoes" + funcao, valor);
                    }
                }
            }
        }
        // Bimester annulments lower empenhadaNoBimestre, and the next loop raises it by bimester
        // reinforcements. Both take funcao and subfuncao from the emission stored under the same
        // empenho key in the second pass.
        for (Entry entradaAnulada : empenhosAnuladosBim.entrySet()) {
            EmissaoEmpenho_ ee = emissaoEmpenho.get(entradaAnulada.getKey().toString());
            funcao = ee.getFuncao();
            subfuncao = funcao + ee.getSubFuncao();
            if (subfuncoes.get(funcao) != null) {
                empenhadaNoBimestre.put(funcao, empenhadaNoBimestre.get(funcao) - Util.extrairDouble(entradaAnulada.getValue()));
            }
            if (subfuncoes.get(subfuncao) != null) {
                empenhadaNoBimestre.put(subfuncao, empenhadaNoBimestre.get(subfuncao) - Util.extrairDouble(entradaAnulada.getValue()));
            } else {
                empenhadaNoBimestre.put("DemaisSubfuncoes" + funcao, empenhadaNoBimestre.get("DemaisSubfuncoes" + funcao) - Util.extrairDouble(entradaAnulada.getValue()));
            }
        }
        for (Entry entradaReforco : reforcoEmpenhoBim.entrySet()) {
            EmissaoEmpenho_ ee = emissaoEmpenho.get(entradaReforco.getKey().toString());
            funcao = ee.getFuncao();
            subfuncao = funcao + ee.getSubFuncao();
            if (subfuncoes.get(funcao) != null) {
                empenhadaNoBimestre.put(funcao, empenhadaNoBimestre.get(funcao) + Util.extrairDouble(entradaReforco.getValue()));
            }
            if (subfuncoes.get(subfuncao) != null) {
                empenhadaNoBimestre.put(subfuncao, empenhadaNoBimestre.get(subfuncao) + Util.extrairDouble(entradaReforco.getValue()));
            } else {
                empenhadaNoBimestre.put("DemaisSubfuncoes" + funcao, empenhadaNoBimestre.get("DemaisSubfuncoes" + funcao) + Util.extrairDouble(entradaReforco.getValue()));
            }
        }
        // Bimester liquidations go to liquidadaNoBimestre. Emissions whose classification has "91"
        // at characters 2 and 3, via substring(2, 4), are skipped, the same test the helpers
        // apply.
        for (Entry entradaLiquidada : empenhosLiquidadosBim.entrySet()) {
            EmissaoEmpenho_ ee = emissaoEmpenho.get(entradaLiquidada.getKey().toString());
            if (ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                continue;
            }
            funcao = ee.getFuncao();
            subfuncao = funcao + ee.getSubFuncao();
            if (subfuncoes.get(funcao) != null) {
                liquidadaNoBimestre.put(funcao, liquidadaNoBimestre.get(funcao) + Util.extrairDouble(entradaLiquidada.getValue()));
            }
            if (subfuncoes.get(subfuncao) != null) {
                liquidadaNoBimestre.put(subfuncao, liquidadaNoBimestre.get(subfuncao) + Util.extrairDouble(entradaLiquidada.getValue()));
            } else {
                liquidadaNoBimestre.put("DemaisSubfuncoes" + funcao, liquidadaNoBimestre.get("DemaisSubfuncoes" + funcao) + Util.extrairDouble(entradaLiquidada.getValue()));
            }
        }
        String chave;
        String descricao;
        // Running totals over rows whose description does not start with "FU". They feed the
        // percentage loop and both summary rows at the end.
        double totalDotacaoInicial = 0, totalDotacaoAtualizada = 0, totalEmpenhadaNoBim = 0, totalEmpenhadaAteOBim = 0, totalSaldoEmpenhada = 0,
                totalLiquidadaNoBim = 0, totalLiquidadaAteOBim = 0, totalSaldoLiquidada = 0, totalRestos = 0;
        for (Entry entry : subfuncoes.entrySet()) {
            chave = entry.getKey().toString();
            descricao = entry.getValue().toString();
            // Console trace in ANSI colours for each row; it has no effect on the facts.
            System.out.println("\033[32m INICIAL: " + Util.parseDoubleToXML(dotacaoInicial.get(chave)));
            System.out.println("\033[33m ATUALIZADA : " + Util.parseDoubleToXML(dotacaoAtualizada.get(chave)));
            System.out.println("\033[34m SALDO EMP. : " + Util.parseDoubleToXML(dotacaoAtualizada.get(chave) - empenhadaAteOBimestre.get(chave)));
            System.out.println("\033[35m SALDO LIQ. : " + Util.parseDoubleToXML(dotacaoAtualizada.get(chave) - liquidadaAteOBimestre.get(chave)));
            System.out.println("\033[36m NO BIM. : " + Util.parseDoubleToXML(empenhadaNoBimestre.get(chave)));
            System.out.println("\033[37m ATÉ BIM. : " + Util.parseDoubleToXML(empenhadaAteOBimestre.get(chave)));
            System.out.println("\033[33m LIQUIDADA : " + Util.parseDoubleToXML(liquidadaNoBimestre.get(chave)));
            System.out.println("\033[35m LIQUIDADA BIM. : " + Util.parseDoubleToXML(liquidadaAteOBimestre.get(chave)));
            // Keys starting with "9999" get four facts and the other keys get eight. Saldo figures
            // are computed here: with dotacaoAtualizada 1000 and empenhadaAteOBimestre 250, the
            // empenhada saldo is 750.
            if (chave.startsWith("9999")) {
                addDotacaoInicial(Util.parseDoubleToXML(dotacaoInicial.get(chave)), descricao);
                addDotacaoAtualizada(Util.parseDoubleToXML(dotacaoAtualizada.get(chave)), descricao);
                addSaldoEmpenhada(Util.parseDoubleToXML(dotacaoAtualizada.get(chave) - empenhadaAteOBimestre.get(chave)), descricao);
                addSaldoLiquidada(Util.parseDoubleToXML(dotacaoAtualizada.get(chave) - liquidadaAteOBimestre.get(chave)), descricao);
            } else {
                addDotacaoInicial(Util.parseDoubleToXML(dotacaoInicial.get(chave)), descricao);
                addDotacaoAtualizada(Util.parseDoubleToXML(dotacaoAtualizada.get(chave)), descricao);
                addSaldoEmpenhada(Util.parseDoubleToXML(dotacaoAtualizada.get(chave) - empenhadaAteOBimestre.get(chave)), descricao);
                addSaldoLiquidada(Util.parseDoubleToXML(dotacaoAtualizada.get(chave) - liquidadaAteOBimestre.get(chave)), descricao);
                addEmpenhadaNoBimestre(Util.parseDoubleToXML(empenhadaNoBimestre.get(chave)), descricao);
                addEmpenhadaAteOBimestre(Util.parseDoubleToXML(empenhadaAteOBimestre.get(chave)), descricao);
                addLiquidadaNoBimestre(Util.parseDoubleToXML(liquidadaNoBimestre.get(chave)), descricao);
                addLiquidadaAteOBimestre(Util.parseDoubleToXML(liquidadaAteOBimestre.get(chave)), descricao);
            }
            // When bim is 12, every row also gets a restos fact from despesaInscritaEmRestos.
            if (bim == 12) {
                addResto(Util.parseDoubleToXML(despesaInscritaEmRestos.get(chave)), descricao);
            }
            // Rows whose description starts with "FU" still get their facts above but are not
            // added to the totals. For "9999" keys, only the dotacao and saldo totals grow.
            if (!descricao.startsWith("FU")) {
                if (bim == 12) {
                    totalRestos += despesaInscritaEmRestos.get(chave);
                }
                if (chave.startsWith("9999")) {
                    totalDotacaoInicial += dotacaoInicial.get(chave);
                    totalDotacaoAtualizada += dotacaoAtualizada.get(chave);
                    totalSaldoEmpenhada += dotacaoAtualizada.get(chave) - empenhadaAteOBimestre.get(chave);
                    totalSaldoLiquidada += dotacaoAtualizada.get(chave) - liquidadaAteOBimestre.get(chave);

                } else {
                    totalDotacaoInicial += dotacaoInicial.get(chave);
                    totalDotacaoAtualizada += dotacaoAtualizada.get(chave);
                    totalSaldoEmpenhada += dotacaoAtualizada.get(chave) - empenhadaAteOBimestre.get(chave);
                    totalSaldoLiquidada += dotacaoAtualizada.get(chave) - liquidadaAteOBimestre.get(chave);
                    totalEmpenhadaNoBim += empenhadaNoBimestre.get(chave);
                    totalEmpenhadaAteOBim += empenhadaAteOBimestre.get(chave);
                    totalLiquidadaNoBim += liquidadaNoBimestre.get(chave);
                    totalLiquidadaAteOBim += liquidadaAteOBimestre.get(chave);
                }
                // Prints the running totals after each row that is counted.
                System.out.println("\033[32m TOTAL INICIAL: " + Util.parseDoubleToXML(totalDotacaoInicial));
                System.out.println("\033[33m TOTAL ATUALI." + Util.parseDoubleToXML(totalDotacaoAtualizada));
                System.out.println("\033[34m TOTAL EMP. " + Util.parseDoubleToXML(totalSaldoEmpenhada));
                System.out.println("\033[35m TOTAL LIQ. " + Util.parseDoubleToXML(totalSaldoLiquidada));
                System.out.println("\033[36m TOTAL E BIM." + Util.parseDoubleToXML(totalEmpenhadaNoBim));
                System.out.println("\033[37m TOTAL ATE BIM." + Util.parseDoubleToXML(totalEmpenhadaAteOBim));
                System.out.println("\033[33m TOTAL LIQ BIM." + Util.parseDoubleToXML(totalLiquidadaNoBim));
                System.out.println("\033[35m TOTAL LIQ ATE." + Util.parseDoubleToXML(totalLiquidadaAteOBim));

            }
        }
        // A separate loop, run once all totals are final, so every percentage uses the complete
        // denominator. Rows whose value up to the bimester is zero or negative get no percentage
        // fact.
        for (Entry entry : subfuncoes.entrySet()) {
            chave = entry.getKey().toString();
            descricao = entry.getValue().toString();
            if (empenhadaAteOBimestre.get(chave) > 0) {
                // Adding 0.005 before cutting to two places makes the result round half up: 1 of 3
                // gives 33.3333 + 0.005 = 33.3383, kept as 33.33, and 2 of 3 gives 66.6667 + 0.005
                // = 66.6717, kept as 66.67.
                addPercentualEmpenhada(Util.parseDoubleToXML(
                        Util.truncarValor((empenhadaAteOBimestre.get(chave) / totalEmpenhadaAteOBim) * 100 + 0.005, 2))
                        , descricao);
            }
            if (liquidadaAteOBimestre.get(chave) > 0) {
                addPercentualLiquidada(Util.parseDoubleToXML(
                        Util.truncarValor((liquidadaAteOBimestre.get(chave) / totalLiquidadaAteOBim) * 100 + 0.005, 2))
                        , descricao);
            }
        }
        // Both summary rows repeat the same totals and set both percentages to 100.
        addDotacaoInicial(Util.parseDoubleToXML(totalDotacaoInicial), "DespesasExcetoIntraOrcamentarias");
        addDotacaoAtualizada(Util.parseDoubleToXML(totalDotacaoAtualizada), "DespesasExcetoIntraOrcamentarias");
        addEmpenhadaNoBimestre(Util.parseDoubleToXML(totalEmpenhadaNoBim), "DespesasExcetoIntraOrcamentarias");
        addEmpenhadaAteOBimestre(Util.parseDoubleToXML(totalEmpenhadaAteOBim), "DespesasExcetoIntraOrcamentarias");
        addSaldoEmpenhada(Util.parseDoubleToXML(totalSaldoEmpenhada), "DespesasExcetoIntraOrcamentarias");
        addLiquidadaNoBimestre(Util.parseDoubleToXML(totalLiquidadaNoBim), "DespesasExcetoIntraOrcamentarias");
        addLiquidadaAteOBimestre(Util.parseDoubleToXML(totalLiquidadaAteOBim), "DespesasExcetoIntraOrcamentarias");
        addSaldoLiquidada(Util.parseDoubleToXML(totalSaldoLiquidada), "DespesasExcetoIntraOrcamentarias");
        addPercentualEmpenhada(Util.parseDoubleToXML(100.0), "DespesasExcetoIntraOrcamentarias");
        addPercentualLiquidada(Util.parseDoubleToXML(100.0), "DespesasExcetoIntraOrcamentarias");
        if (bim == 12) {
            addResto(Util.parseDoubleToXML(totalRestos), "DespesasExcetoIntraOrcamentarias");
        }

        // Second summary row, under the TotalDespesa member, with the same figures as the one
        // above.
        addDotacaoInicial(Util.parseDoubleToXML(totalDotacaoInicial), "TotalDespesa");
        addDotacaoAtualizada(Util.parseDoubleToXML(totalDotacaoAtualizada), "TotalDespesa");
        addEmpenhadaNoBimestre(Util.parseDoubleToXML(totalEmpenhadaNoBim), "TotalDespesa");
        addEmpenhadaAteOBimestre(Util.parseDoubleToXML(totalEmpenhadaAteOBim), "TotalDespesa");
        addSaldoEmpenhada(Util.parseDoubleToXML(totalSaldoEmpenhada), "TotalDespesa");
        addLiquidadaNoBimestre(Util.parseDoubleToXML(totalLiquidadaNoBim), "TotalDespesa");
        addLiquidadaAteOBimestre(Util.parseDoubleToXML(totalLiquidadaAteOBim), "TotalDespesa");
        addSaldoLiquidada(Util.parseDoubleToXML(totalSaldoLiquidada), "TotalDespesa");
        addPercentualEmpenhada(Util.parseDoubleToXML(100.0), "TotalDespesa");
        addPercentualLiquidada(Util.parseDoubleToXML(100.0), "TotalDespesa");
        if (bim == 12) {
            addResto(Util.parseDoubleToXML(totalRestos), "TotalDespesa");
        }

        // Returns the field itself, so the caller gets every fact added so far.
        return dallelixCors;
    }

    /**
     * Adds one emission to report key chave, but only for accounts starting with 522920101 whose
     * classification lacks "91" at characters 2 and 3. empenhadaNoBimestre receives the raw
     * amount; annulments and reinforcements for it are applied later in the bimester loops.
     */
    private void emissaoEmpenho(EmissaoEmpenho_ ee, String conta, String chave, double valor) {
        String chave_empenho = ee.getNumeroEmpenho() + "" + ee.getEntidadeOrcamentaria().getOrgao();
        if (conta.startsWith("522920101") && !ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
            // The annulled and reinforced amounts are both applied; an empenho without either
            // counts 0 for it.
            double valor_anulado = empenhosAnulados.getOrDefault(chave_empenho, 0.);
            double valor_reforco = reforcoEmpenho.getOrDefault(chave_empenho, 0.);
            // An emission of 500 with 50 annulled and 20 reinforced adds 500 - 50 + 20 = 470.
            empenhadaAteOBimestre.put(chave, empenhadaAteOBimestre.get(chave) + (valor - valor_anulado + valor_reforco));
            if (Util.getMes(ee.getDataEmissao()) == bim || Util.getMes(ee.getDataEmissao()) == (bim - 1)) {
                empenhadaNoBimestre.put(chave, empenhadaNoBimestre.get(chave) + valor);
            }

            // Adds the empenho's entire liquidated total. Because the helper can run for both the
            // funcao key and the subfuncao key, each of those rows receives it.
            if (empenhosLiquidados.get(chave_empenho) != null) {
                double valor_antigo_liq = liquidadaAteOBimestre.get(chave);
                liquidadaAteOBimestre.put(chave, valor_antigo_liq + empenhosLiquidados.get(chave_empenho));
            }
        }
    }

    /**
     * Allocations from accounts starting with 522110100 raise both the initial and the updated
     * figure, so the updated figure begins equal to the initial one for each key.
     */
    private void dotacaoOrcamentaria(DotacaoOrcamentaria_ dor, String conta, String chave, double valor) {
        if (conta.startsWith("522110100") && !dor.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) {
            double valor_inicial = dotacaoInicial.get(chave);
            dotacaoInicial.put(chave, (valor_inicial + valor));
            double valor_atualizado = dotacaoAtualizada.get(chave);
            dotacaoAtualizada.put(chave, (valor_atualizado + valor));
        }
    }

    /**
     * Changes from accounts starting with 52212 or 52219 touch only the updated figure: an initial
     * 1000 plus a change of 200 reports 1000 initial and 1200 updated. valor already carries the
     * nature sign, so a change can also lower it.
     */
    private void alteracaoDotacaoOrcamentaria(AlteracaoDotacaoOrcamentaria_ dor, String conta, String chave, double valor) {
        if ((conta.startsWith("52212") || conta.startsWith("52219")) && !dor.getClassificacaoEconomicaDespesa().substring(2, 4).equals("91")) {
            double valor_atualizado = dotacaoAtualizada.get(chave);
            dotacaoAtualizada.put(chave, (valor_atualizado + valor));
        }
    }

    /**
     * Every add* method keeps the same order: create the context with the current contContext,
     * build the fact's context id from that same number, then move the counter on. Changing that
     * order would pair a fact with a neighbouring context.
     */
    private void addDotacaoInicial(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:DotacaoInicialMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Same steps, tagged with the updated-allocation member.
     */
    private void addDotacaoAtualizada(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:DotacaoAtualizadaMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Same steps, tagged with the member for amounts committed in the bimester.
     */
    private void addEmpenhadaNoBimestre(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:DespesasEmpenhadasNoBimestreMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Same steps, tagged with the member for amounts committed up to the bimester.
     */
    private void addEmpenhadaAteOBimestre(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:DespesasEmpenhadasAteOBimestreMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Same steps; the value passed in is updated allocation minus amount committed up to the
     * bimester.
     */
    private void addSaldoEmpenhada(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:SaldoDespesaMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Same steps; called only for rows with a positive committed amount and for the two summary
     * rows.
     */
    private void addPercentualEmpenhada(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:DespesasEmpenhadasPercentualAteOBimestreMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Same steps, tagged with the member for amounts liquidated in the bimester.
     */
    private void addLiquidadaNoBimestre(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:DespesasLiquidadasNoBimestreMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Same steps, tagged with the member for amounts liquidated up to the bimester.
     */
    private void addLiquidadaAteOBimestre(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:DespesasLiquidadasAteOBimestreMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Same steps; the value passed in is updated allocation minus amount liquidated up to the
     * bimester.
     */
    private void addSaldoLiquidada(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:SaldoAtualMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Same steps; called only for rows with a positive liquidated amount and for the two summary
     * rows.
     */
    private void addPercentualLiquidada(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:DespesasLiquidadasPercentualNoBimestreMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Same steps; called only when bim is 12.
     */
    private void addResto(String value, String funcao) {
        criarContextSubfuncao("dallelix-dim:DespesasInscritasEmRestosAPagarNaoProcessadosMember", "dallelix-dim:ExecucaoDaDespesaAxis", funcao);
        String context = "C" + Util.Texto.strZero(contContext, 4);
        dallelixCors.add(new DallelixCor("RREO2TotalDespesas", value, context));
        this.contContext++;
    }

    /**
     * Builds a context with the ExecucaoDaDespesaAxis member and, when funcao is not null, an
     * ExecucaoAxis member named "dallelix-dim:" + funcao + "Member". For example, "TotalDespesa"
     * becomes "dallelix-dim:TotalDespesaMember". The context takes the current contContext, so
     * calling this outside an add* method adds a context with no matching fact.
     */
    public void criarContextSubfuncao(String value, String dimensionValue, String funcao) {
        Entity entity = getEntity();
        List<FieldValue> segments = new ArrayList();
        segments.add(new FieldValue("dimension", dimensionValue, value));
        if (funcao != null) {
            dimensionValue = "dallelix-dim:ExecucaoAxis";
            value = "dallelix-dim:" + funcao + "Member";
            segments.add(new FieldValue("dimension", dimensionValue, value));
        }
        entity.setSegment(segments);
        // The context gets the current contContext but does not advance it; the calling add*
        // method does that after adding its fact.
        contexts.add(getContext(entity, false, contContext));
    }

    public List<ContaCorrente> getContasCorrentes() {
        return contasCorrentes;
    }

    /**
     * Takes effect on the next getDespesasPorFuncaoRreo call, which reads this list in both
     * passes.
     */
    public void setContasCorrentes(List<ContaCorrente> contasCorrentes) {
        this.contasCorrentes = contasCorrentes;
    }

    /**
     * Stays empty until getDespesasPorFuncaoRreo runs, since only the add* calls it makes fill the
     * list.
     */
    public List<Context> getContexts() {
        return contexts;
    }

}
