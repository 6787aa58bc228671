/*
 * Turns current-account balances into restos a pagar facts by function in two passes over the same
 * list. The first pass sums each positive balance, signed by the account's natural side, into
 * empenhos* maps keyed by empenho number plus organ; the record's type and account prefix pick the
 * map. The second pass takes each EmissaoEmpenho_ record and, through emissaoEmpenho, moves those
 * per-empenho sums into restos* maps keyed by function or subfunction code, or into the
 * totalIntra* fields. getRestosPorFuncao then emits the facts through the add* methods. Each add*
 * method registers a context via criarContext and then advances the shared contContext counter.
 */
package dallelix.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.CancelamentoRP_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.InscricaoRPNaoProcessado_;
import syriria.contascorrentes.xml.PagamentoEmpenho_;
import syriria.contascorrentes.xml.VencimentoEmpenho_;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the restos a pagar facts broken down by function and subfunction, plus two totals rows,
 * for Dallelix. Each fact gets its own context, numbered from the counter passed in. All sums live
 * in instance fields that are never reset, so one instance serves a single call to
 * getRestosPorFuncao.
 */
public class RestosPorFuncao extends EstruturaContext {
    
    private Acesso acesso;

    /**
     * Next context number. Each add* call uses its current value for both the context and the
     * fact, then increments it, so it must not be changed between those two steps.
     */
    private int contContext;

    /**
     * Input records scanned twice by getRestosPorFuncao; only entries with a positive final
     * balance take part.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Output facts, in emission order; the list returned by getRestosPorFuncao is this same list.
     */
    private List<DallelixCor> dallelixCors;
    /**
     * Contexts created by criarContext, one per fact and in the same order, so the nth context and
     * the nth fact share a number.
     */
    private List<Context> contexts;
    
    /**
     * Totals for expenses whose classification has "91" in its third and fourth characters.
     * emissaoEmpenho adds to them only for two-character keys, and they feed the
     * DespesasIntraOrcamentarias row.
     */
    private double totalIntraRestosNPP = 0;
    private double totalIntraRestosNPL = 0;
    private double totalIntraRestosNPE = 0;
    private double totalIntraRestosNPES = 0;
    private double totalIntraRestosPP = 0;
    private double totalIntraRestosNPC = 0;
    private double totalIntraRestosPC = 0;
    private double totalIntraRestosPE = 0;
    private double totalIntraRestosPES = 0;
    
    
    /**
     * Maps named restos* are keyed by the codes from getSubfuncoes, or by a "DemaisSubfuncoes"
     * key, and hold sums per function or subfunction. Maps named empenhos* are keyed by empenho
     * number plus organ and hold one empenho's balance for one account group.
     */
    private Map<String, Double> restosNaoProcessadosPagos = new HashMap<>();
    private Map<String, Double> restosNaoProcessadosLiquidados = new HashMap<>();
    private Map<String, Double> empenhosNaoProcessadosPagos = new HashMap<>();
    private Map<String, Double> empenhosNaoProcessadosLiquidados = new HashMap<>();
    private Map<String, Double> restosNaoProcessadosCancelados = new HashMap<>();
    private Map<String, Double> empenhosNaoProcessadosCancelados = new HashMap<>();
    
    private Map<String, Double> restosProcessadosPagos = new HashMap<>();
    private Map<String, Double> empenhosProcessadosPagos = new HashMap<>();
    private Map<String, Double> restosProcessadosCancelados = new HashMap<>();
    private Map<String, Double> empenhosProcessadosCancelados = new HashMap<>();
    private Map<String, Double> restosProcessadosExercicio = new HashMap<>();
    private Map<String, Double> restosProcessadosExercicios = new HashMap<>();
    private Map<String, Double> restosNaoProcessadosExercicio = new HashMap<>();
    private Map<String, Double> restosNaoProcessadosExercicios = new HashMap<>();
    
    /**
     * Filled in the first pass alongside the maps above. Liquidados2 receives exactly the same
     * additions as empenhosNaoProcessadosLiquidados, and emissaoEmpenho uses it for the year
     * split.
     */
    private Map<String, Double> empenhosNaoProcessadosLiquidar = new HashMap<>();
    private Map<String, Double> empenhosNaoProcessadosLiquidados2 = new HashMap<>();
    private Map<String, Double> empenhosNaoProcessadosLiquidacao = new HashMap<>();
    private Map<String, Double> empenhosProcessadosLiquidados = new HashMap<>();
    
    public RestosPorFuncao(Acesso acesso, int contContext, List<ContaCorrente> contasCorrentes) {
        this.acesso = acesso;
        this.contContext = contContext;
        this.contasCorrentes = contasCorrentes;
        this.dallelixCors = new ArrayList<>();
        this.contexts = new ArrayList<>();
    }
    
    /**
     * Returns the facts in a fixed order: nine per code from getSubfuncoes, except 99997 and
     * 99999, then nine for the non-intra totals and nine for the intra totals. With n eligible
     * codes that is 9n + 18 facts, numbered from the starting counter onward.
     */
    public List<DallelixCor> getRestosPorFuncao() {
        
        Map<String, String> subfuncoes = this.getSubfuncoes();
        
        // Seeds every restos* map with 0.0 for each eligible code. Later reads unbox get(chave)
        // into a double, which would throw on a missing key, and the seed also gives codes with no
        // movement a zero fact.
        for(Map.Entry subfuncao : subfuncoes.entrySet()) {
            if (!subfuncao.getKey().toString().equals("99997") && !subfuncao.getKey().toString().equals("99999")) {
                this.restosNaoProcessadosPagos.put(subfuncao.getKey().toString(), 0.0);
                this.restosNaoProcessadosLiquidados.put(subfuncao.getKey().toString(), 0.0);
                this.restosNaoProcessadosExercicio.put(subfuncao.getKey().toString(), 0.0);
                this.restosNaoProcessadosExercicios.put(subfuncao.getKey().toString(), 0.0);
                this.restosNaoProcessadosCancelados.put(subfuncao.getKey().toString(), 0.0);
                
                this.restosProcessadosPagos.put(subfuncao.getKey().toString(), 0.0);
                this.restosProcessadosExercicio.put(subfuncao.getKey().toString(), 0.0);
                this.restosProcessadosExercicios.put(subfuncao.getKey().toString(), 0.0);
                this.restosProcessadosCancelados.put(subfuncao.getKey().toString(), 0.0);
            }
        }
        
        // First pass, which only builds per-empenho sums. It must finish before the second pass,
        // which reads those maps to decide what to move.
        for (ContaCorrente contaCorrente : this.contasCorrentes) {
            // Zero and negative final balances are skipped entirely.
            if (contaCorrente.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                String conta = contaCorrente.getCodigoContabil().getContaContabil();
                
                String naturezaConta;
                double valor;
                
                // Accounts starting with 1, 3, 5 or 7 are treated as debit-natured and all others
                // as credit-natured.
                if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }
                
                // A balance on the account's natural side counts as positive; otherwise it is
                // negated. Example: account 6314… is credit-natured, so a final balance of 100
                // with nature "D" adds -100.
                if (contaCorrente.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }
                
                if (contaCorrente instanceof PagamentoEmpenho_) {
                    PagamentoEmpenho_ pe = (PagamentoEmpenho_) contaCorrente;
                    // The empty string makes + a string concatenation. Pairing the number with the
                    // organ keeps equal empenho numbers under different organs apart.
                    String chave = pe.getNumeroEmpenho() + "" + pe.getEntidadeOrcamentaria().getOrgao();
                    
                    if (conta.startsWith("6314")) {
                        // Adds this balance to whatever this empenho already has in the map, so
                        // several records for one empenho accumulate.
                        this.empenhosNaoProcessadosPagos.put(chave, Util.extrairDouble(this.empenhosNaoProcessadosPagos.get(chave)) + valor);
                    } else if (conta.startsWith("6322")) {
                        this.empenhosProcessadosPagos.put(chave, Util.extrairDouble(this.empenhosProcessadosPagos.get(chave)) + valor);
                    }
                    
                } else if (contaCorrente instanceof CancelamentoRP_) {
                    CancelamentoRP_ cr = (CancelamentoRP_) contaCorrente;
                    String chave = cr.getNumeroEmpenho() + "" + cr.getEntidadeOrcamentaria().getOrgao();
                    
                    if (conta.startsWith("6319")) {
                        this.empenhosNaoProcessadosCancelados.put(chave, Util.extrairDouble(this.empenhosNaoProcessadosCancelados.get(chave)) + valor);
                    } else if (conta.startsWith("6329")) {
                        this.empenhosProcessadosCancelados.put(chave, Util.extrairDouble(this.empenhosProcessadosCancelados.get(chave)) + valor);
                    }
                    
                } else if (contaCorrente instanceof VencimentoEmpenho_) {
                    VencimentoEmpenho_ ve = (VencimentoEmpenho_) contaCorrente;
                    String chave = ve.getNumeroEmpenho() + "" + ve.getEntidadeOrcamentaria().getOrgao();
                    
                    // A 6313 balance goes into two maps with the same value; emissaoEmpenho reads
                    // one for the liquidated total and the other for the year split.
                    if (conta.startsWith("6313")) {
                        this.empenhosNaoProcessadosLiquidados.put(chave, Util.extrairDouble(this.empenhosNaoProcessadosLiquidados.get(chave)) + valor);
                        this.empenhosNaoProcessadosLiquidados2.put(chave, Util.extrairDouble(this.empenhosNaoProcessadosLiquidados2.get(chave)) + valor);
                    } else if (conta.startsWith("6321")) {
                        this.empenhosProcessadosLiquidados.put(chave, Util.extrairDouble(this.empenhosProcessadosLiquidados.get(chave)) + valor);
                    }
                    
                } else if (contaCorrente instanceof InscricaoRPNaoProcessado_) {
                    InscricaoRPNaoProcessado_ irpnp = (InscricaoRPNaoProcessado_) contaCorrente;
                    String chave = irpnp.getNumeroEmpenho() + "" + irpnp.getEntidadeOrcamentaria().getOrgao();
                    
                    // Two separate ifs; the prefixes 6311 and 6312 cannot both match, so at most
                    // one map is updated per record.
                    if (conta.startsWith("6311")) {
                        this.empenhosNaoProcessadosLiquidar.put(chave, Util.extrairDouble(this.empenhosNaoProcessadosLiquidar.get(chave)) + valor);
                    } 
                    if (conta.startsWith("6312")) {
                        this.empenhosNaoProcessadosLiquidacao.put(chave, Util.extrairDouble(this.empenhosNaoProcessadosLiquidacao.get(chave)) + valor);
                    }
                }
            }
        }
        
        // Second pass, which distributes the sums gathered above by the function and subfunction
        // of each EmissaoEmpenho_ record.
        for (ContaCorrente contaCorrente : contasCorrentes) {
            if (contaCorrente.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                String conta = contaCorrente.getCodigoContabil().getContaContabil();
                
                if (contaCorrente instanceof EmissaoEmpenho_) {
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_) contaCorrente;
                    String funcao = ee.getFuncao();
                    // The subfunction key is the function code followed by the subfunction code.
                    // Example: funcao "10" and subfuncao "301" give "10301".
                    String subfuncao = funcao + ee.getSubFuncao();
                    
                    // The function-level key also receives the amount when it is listed, so one
                    // empenho can be counted under both its function and its subfunction.
                    if (subfuncoes.get(funcao) != null) {
                        this.emissaoEmpenho(ee, conta, funcao);
                    }
                    
                    // Subfunctions not listed fall back to "DemaisSubfuncoes" + funcao, e.g.
                    // "DemaisSubfuncoes10".
                    if (subfuncoes.get(subfuncao) != null) {
                        this.emissaoEmpenho(ee, conta, subfuncao);
                    } else {
                        this.emissaoEmpenho(ee, conta, "DemaisSubfuncoes" + funcao);
                    }
                }
            }
        }
        
        // Local sums for the DespesasExcetoIntraOrcamentarias row, built only from entries whose
        // description starts with "FU".
        double totalRestosNPP = 0;
        double totalRestosNPL = 0;
        double totalRestosNPC = 0;
        double totalRestosNPE = 0;
        double totalRestosNPES = 0;
        double totalRestosPP = 0;
        double totalRestosPC = 0;
        double totalRestosPE = 0;
        double totalRestosPES = 0;
        
        // The order of the add* calls below fixes the context numbers each fact gets, so
        // reordering them renumbers every later context.
        for(Map.Entry subfuncao : subfuncoes.entrySet()) {
            if (!subfuncao.getKey().toString().equals("99997") && !subfuncao.getKey().toString().equals("99999")) {
                String chave = subfuncao.getKey().toString();   
                String descricao = subfuncao.getValue().toString();
                
                // The description doubles as the FuncaoAxis member name in criarContext, producing
                // "dallelix-dim:" + descricao + "Member".
                this.addRestosNaoProcessadosPagos(Util.parseDoubleToXML(this.restosNaoProcessadosPagos.get(chave)), descricao);
                this.addRestosNaoProcessadosLiquidados(Util.parseDoubleToXML(this.restosNaoProcessadosLiquidados.get(chave)), descricao);
                this.addRestosNaoProcessadosCancelados(Util.parseDoubleToXML(this.restosNaoProcessadosCancelados.get(chave)), descricao);
                this.addRestosNaoProcessadosExercicio(Util.parseDoubleToXML(this.restosNaoProcessadosExercicio.get(chave)), descricao);
                this.addRestosNaoProcessadosExercicios(Util.parseDoubleToXML(this.restosNaoProcessadosExercicios.get(chave)), descricao);
                this.addRestosProcessadosPagos(Util.parseDoubleToXML(this.restosProcessadosPagos.get(chave)), descricao);
                this.addRestosProcessadosCancelados(Util.parseDoubleToXML(this.restosProcessadosCancelados.get(chave)), descricao);
                this.addRestosProcessadosExercicio(Util.parseDoubleToXML(this.restosProcessadosExercicio.get(chave)), descricao);
                this.addRestosProcessadosExercicios(Util.parseDoubleToXML(this.restosProcessadosExercicios.get(chave)), descricao);
                
                // Only descriptions starting with "FU" are added into the totals. Other entries
                // still get their own facts but do not enter the total, which keeps an amount
                // recorded under both a function and a subfunction from being summed twice.
                if (descricao.startsWith("FU")) {
                    totalRestosNPP += this.restosNaoProcessadosPagos.get(chave);
                    totalRestosNPL += this.restosNaoProcessadosLiquidados.get(chave);
                    totalRestosNPC += this.restosNaoProcessadosCancelados.get(chave);
                    totalRestosPP += this.restosProcessadosPagos.get(chave);
                    totalRestosPC += this.restosProcessadosCancelados.get(chave);
                    totalRestosNPE += this.restosNaoProcessadosExercicio.get(chave);
                    totalRestosNPES += this.restosNaoProcessadosExercicios.get(chave);
                    totalRestosPE += this.restosProcessadosExercicio.get(chave);
                    totalRestosPES += this.restosProcessadosExercicios.get(chave);
                }
            }
        }
        
        // Totals row for the summed "FU" entries, emitted after all per-code facts in the same
        // nine-fact order.
        this.addRestosNaoProcessadosPagos(Util.parseDoubleToXML(totalRestosNPP), "DespesasExcetoIntraOrcamentarias");
        this.addRestosNaoProcessadosLiquidados(Util.parseDoubleToXML(totalRestosNPL), "DespesasExcetoIntraOrcamentarias");
        this.addRestosNaoProcessadosCancelados(Util.parseDoubleToXML(totalRestosNPC), "DespesasExcetoIntraOrcamentarias");
        this.addRestosNaoProcessadosExercicio(Util.parseDoubleToXML(totalRestosNPE), "DespesasExcetoIntraOrcamentarias");
        this.addRestosNaoProcessadosExercicios(Util.parseDoubleToXML(totalRestosNPES), "DespesasExcetoIntraOrcamentarias");
        this.addRestosProcessadosPagos(Util.parseDoubleToXML(totalRestosPP), "DespesasExcetoIntraOrcamentarias");
        this.addRestosProcessadosCancelados(Util.parseDoubleToXML(totalRestosPC), "DespesasExcetoIntraOrcamentarias");
        this.addRestosProcessadosExercicio(Util.parseDoubleToXML(totalRestosPE), "DespesasExcetoIntraOrcamentarias");
        this.addRestosProcessadosExercicios(Util.parseDoubleToXML(totalRestosPES), "DespesasExcetoIntraOrcamentarias");
        
        // Intra row taken from the instance totals filled in by emissaoEmpenho. These are never
        // reset, so a second call on the same instance would add to them again.
        this.addRestosNaoProcessadosPagos(Util.parseDoubleToXML(this.totalIntraRestosNPP), "DespesasIntraOrcamentarias");
        this.addRestosNaoProcessadosLiquidados(Util.parseDoubleToXML(this.totalIntraRestosNPL), "DespesasIntraOrcamentarias");
        this.addRestosNaoProcessadosCancelados(Util.parseDoubleToXML(this.totalIntraRestosNPC), "DespesasIntraOrcamentarias");
        this.addRestosNaoProcessadosExercicio(Util.parseDoubleToXML(this.totalIntraRestosNPE), "DespesasIntraOrcamentarias");
        this.addRestosNaoProcessadosExercicios(Util.parseDoubleToXML(this.totalIntraRestosNPES), "DespesasIntraOrcamentarias");
        this.addRestosProcessadosPagos(Util.parseDoubleToXML(this.totalIntraRestosPP), "DespesasIntraOrcamentarias");
        this.addRestosProcessadosCancelados(Util.parseDoubleToXML(this.totalIntraRestosPC), "DespesasIntraOrcamentarias");
        this.addRestosProcessadosExercicio(Util.parseDoubleToXML(this.totalIntraRestosPE), "DespesasIntraOrcamentarias");
        this.addRestosProcessadosExercicios(Util.parseDoubleToXML(this.totalIntraRestosPES), "DespesasIntraOrcamentarias");
        
        // The counter now points past the last fact; callers can read it through getContContext to
        // continue numbering.
        return this.dallelixCors;
    }
    
    /**
     * Moves one empenho's sums into the entry for chave. The else-if chain checks the account
     * prefix, and because every branch uses a different seven-digit prefix, at most one branch
     * applies per call. Exercicio below 2018 selects the 8912… prefixes, and 2018 or later the
     * 8962… ones; e.g. in 2017 an account starting 8912203 takes the first branch if the empenho
     * has a 6314 sum.
     */
    private void emissaoEmpenho(EmissaoEmpenho_ ee, String conta, String chave) {
        // Built the same way as the first-pass keys, so it finds the sums gathered for this
        // empenho and organ.
        String chave_empenho = ee.getNumeroEmpenho() + "" + ee.getEntidadeOrcamentaria().getOrgao();
        
        if (this.empenhosNaoProcessadosPagos.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912203")) || (Global.exercicio >= 2018 && conta.startsWith("8962203")))) {
            // Classifications with "91" in the third and fourth characters go to the intra totals
            // instead of the per-code maps. getClassificacaoDespesa must have at least four
            // characters, or substring throws.
            if (!ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                double valor_antigo = this.restosNaoProcessadosPagos.get(chave);
                double valor_empenho = this.empenhosNaoProcessadosPagos.get(chave_empenho);
                this.restosNaoProcessadosPagos.put(chave, valor_antigo + valor_empenho);
                
                // Empenhos from the year before the exercise or later go to the Exercicio map,
                // older ones to Exercicios. Example: in exercise 2020, an empenho of 2019 or 2020
                // goes to Exercicio and one of 2018 to Exercicios.
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    valor_antigo = this.restosNaoProcessadosExercicio.get(chave);
                    this.restosNaoProcessadosExercicio.put(chave, valor_antigo + valor_empenho);
                } else {
                    valor_antigo = this.restosNaoProcessadosExercicios.get(chave);
                    this.restosNaoProcessadosExercicios.put(chave, valor_antigo + valor_empenho);
                }
                
            } else if (chave.length() == 2) {
                // Intra totals are only fed when chave has two characters. A subfunction or
                // DemaisSubfuncoes key is longer than its function key, so only one of the calls
                // made for each empenho can add here.
                this.totalIntraRestosNPP += this.empenhosNaoProcessadosPagos.get(chave_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    this.totalIntraRestosNPE += this.empenhosNaoProcessadosPagos.get(chave_empenho);
                } else {
                    this.totalIntraRestosNPES += this.empenhosNaoProcessadosPagos.get(chave_empenho);
                }
            }
            
            // The paid non-processed amount is also added to the liquidated map, so liquidated
            // includes what was paid.
            if (!ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                double valor_antigo = this.restosNaoProcessadosLiquidados.get(chave);
                double valor_empenho = this.empenhosNaoProcessadosPagos.get(chave_empenho);
                this.restosNaoProcessadosLiquidados.put(chave, valor_antigo + valor_empenho);
            } else if (chave.length() == 2) {
                this.totalIntraRestosNPL += this.empenhosNaoProcessadosPagos.get(chave_empenho);
            }
        } else if (this.empenhosProcessadosPagos.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912102")) || (Global.exercicio >= 2018 && conta.startsWith("8962102")))) {
            // Processed and paid: adds to the paid map and to one of the two year maps, or to the
            // matching intra totals.
            if (!ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                double valor_antigo = this.restosProcessadosPagos.get(chave);
                double valor_empenho = this.empenhosProcessadosPagos.get(chave_empenho);
                this.restosProcessadosPagos.put(chave, valor_antigo + valor_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    valor_antigo = this.restosProcessadosExercicio.get(chave);
                    this.restosProcessadosExercicio.put(chave, valor_antigo + valor_empenho);
                } else {
                    valor_antigo = this.restosProcessadosExercicios.get(chave);
                    this.restosProcessadosExercicios.put(chave, valor_antigo + valor_empenho);
                }
            } else if (chave.length() == 2) {
                this.totalIntraRestosPP += this.empenhosProcessadosPagos.get(chave_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    this.totalIntraRestosPE += this.empenhosProcessadosPagos.get(chave_empenho);
                } else {
                    this.totalIntraRestosPES += this.empenhosProcessadosPagos.get(chave_empenho);
                }
            }
        } else if (this.empenhosNaoProcessadosCancelados.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912204")) || (Global.exercicio >= 2018 && conta.startsWith("8962204")))) {
            // Non-processed and cancelled: the cancelled amount also enters the non-processed year
            // maps, in the same way as the paid amount in the first branch.
            if (!ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                double valor_antigo = this.restosNaoProcessadosCancelados.get(chave);
                double valor_empenho = this.empenhosNaoProcessadosCancelados.get(chave_empenho);
                this.restosNaoProcessadosCancelados.put(chave, valor_antigo + valor_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    valor_antigo = this.restosNaoProcessadosExercicio.get(chave);
                    this.restosNaoProcessadosExercicio.put(chave, valor_antigo + valor_empenho);
                } else {
                    valor_antigo = this.restosNaoProcessadosExercicios.get(chave);
                    this.restosNaoProcessadosExercicios.put(chave, valor_antigo + valor_empenho);
                }
            } else if (chave.length() == 2) {
                this.totalIntraRestosNPC += this.empenhosNaoProcessadosCancelados.get(chave_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    this.totalIntraRestosNPE += this.empenhosNaoProcessadosCancelados.get(chave_empenho);
                } else {
                    this.totalIntraRestosNPES += this.empenhosNaoProcessadosCancelados.get(chave_empenho);
                }
            }
        } else if (this.empenhosProcessadosCancelados.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912103")) || (Global.exercicio >= 2018 && conta.startsWith("8962103")))) {
            // Processed and cancelled: adds to the cancelled map and to the processed year maps,
            // or to the intra cancelled and year totals.
            if (!ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                double valor_antigo = this.restosProcessadosCancelados.get(chave);
                double valor_empenho = this.empenhosProcessadosCancelados.get(chave_empenho);
                this.restosProcessadosCancelados.put(chave, valor_antigo + valor_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    valor_antigo = this.restosProcessadosExercicio.get(chave);
                    this.restosProcessadosExercicio.put(chave, valor_antigo + valor_empenho);
                } else {
                    valor_antigo = this.restosProcessadosExercicios.get(chave);
                    this.restosProcessadosExercicios.put(chave, valor_antigo + valor_empenho);
                }
            } else if (chave.length() == 2) {
                this.totalIntraRestosPC += this.empenhosProcessadosCancelados.get(chave_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    this.totalIntraRestosPE += this.empenhosProcessadosCancelados.get(chave_empenho);
                } else {
                    this.totalIntraRestosPES += this.empenhosProcessadosCancelados.get(chave_empenho);
                }
            }
        } else if (this.empenhosNaoProcessadosLiquidados.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912202")) || (Global.exercicio >= 2018 && conta.startsWith("8962202")))) {
            // Non-processed liquidated: the liquidated map gets the
            // empenhosNaoProcessadosLiquidados value, while the year maps get the Liquidados2
            // value read at the next step.
            if (!ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                double valor_antigo = this.restosNaoProcessadosLiquidados.get(chave);
                double valor_empenho = this.empenhosNaoProcessadosLiquidados.get(chave_empenho);
                this.restosNaoProcessadosLiquidados.put(chave, valor_antigo + valor_empenho);
                
                // Reassigned before the year split, so that split uses the Liquidados2 sum, not
                // the value just added above.
                valor_empenho = this.empenhosNaoProcessadosLiquidados2.get(chave_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    valor_antigo = this.restosNaoProcessadosExercicio.get(chave);
                    this.restosNaoProcessadosExercicio.put(chave, valor_antigo + valor_empenho);
                } else {
                    valor_antigo = this.restosNaoProcessadosExercicios.get(chave);
                    this.restosNaoProcessadosExercicios.put(chave, valor_antigo + valor_empenho);
                }
            } else if (chave.length() == 2) {
                this.totalIntraRestosNPL += this.empenhosNaoProcessadosLiquidados.get(chave_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    this.totalIntraRestosNPE += this.empenhosNaoProcessadosLiquidados2.get(chave_empenho);
                } else {
                    this.totalIntraRestosNPES += this.empenhosNaoProcessadosLiquidados2.get(chave_empenho);
                }
            }
        } else if (this.empenhosProcessadosLiquidados.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912101")) || (Global.exercicio >= 2018 && conta.startsWith("8962101")))) {
            // Processed liquidated balances only feed the processed year maps; no paid or
            // cancelled map changes here.
            if (!ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                double valor_antigo;
                double valor_empenho = this.empenhosProcessadosLiquidados.get(chave_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    valor_antigo = this.restosProcessadosExercicio.get(chave);
                    this.restosProcessadosExercicio.put(chave, valor_antigo + valor_empenho);
                } else {
                    valor_antigo = this.restosProcessadosExercicios.get(chave);
                    this.restosProcessadosExercicios.put(chave, valor_antigo + valor_empenho);
                }
            } else if (chave.length() == 2) {
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    this.totalIntraRestosPE += this.empenhosProcessadosLiquidados.get(chave_empenho);
                } else {
                    this.totalIntraRestosPES += this.empenhosProcessadosLiquidados.get(chave_empenho);
                }
            }
        } else if (this.empenhosNaoProcessadosLiquidar.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912201")) || (Global.exercicio >= 2018 && conta.startsWith("8962201")))) {
            // Non-processed balances still to be liquidated only feed the non-processed year maps
            // or the intra year totals.
            if (!ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                double valor_antigo;
                double valor_empenho = this.empenhosNaoProcessadosLiquidar.get(chave_empenho);
                
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    valor_antigo = this.restosNaoProcessadosExercicio.get(chave);
                    this.restosNaoProcessadosExercicio.put(chave, valor_antigo + valor_empenho);
                } else {
                    valor_antigo = this.restosNaoProcessadosExercicios.get(chave);
                    this.restosNaoProcessadosExercicios.put(chave, valor_antigo + valor_empenho);
                }
            } else if (chave.length() == 2) {
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    this.totalIntraRestosNPE +=
                        this.empenhosNaoProcessadosLiquidar.get(chave_empenho);
                } else {
                    this.totalIntraRestosNPES += this.empenhosNaoProcessadosLiquidar.get(chave_empenho);
                }
            }
        } else if (this.empenhosNaoProcessadosLiquidacao.get(chave_empenho) != null && ((Global.exercicio < 2018 && conta.startsWith("8912205")) || (Global.exercicio >= 2018 && conta.startsWith("8962205")))) {
            // Non-processed balances in liquidation behave like the previous branch: only year
            // maps or intra year totals change.
            if (!ee.getClassificacaoDespesa().substring(2, 4).equals("91")) {
                double valor_antigo;
                double valor_empenho = this.empenhosNaoProcessadosLiquidacao.get(chave_empenho);
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    valor_antigo = this.restosNaoProcessadosExercicio.get(chave);
                    this.restosNaoProcessadosExercicio.put(chave, valor_antigo + valor_empenho);
                } else {
                    valor_antigo = this.restosNaoProcessadosExercicios.get(chave);
                    this.restosNaoProcessadosExercicios.put(chave, valor_antigo + valor_empenho);
                }
            } else if (chave.length() == 2) {
                if (ee.getNumeroEmpenho().getAno() >= (Global.exercicio - 1)) {
                    this.totalIntraRestosNPE +=
                        this.empenhosNaoProcessadosLiquidacao.get(chave_empenho);
                } else {
                    this.totalIntraRestosNPES +=
                        this.empenhosNaoProcessadosLiquidacao.get(chave_empenho);
                }
            }
        }
    }
    
    /**
     * Every add* method follows the same three steps: register the context, point the fact at it,
     * then advance the counter. Example: with the counter at 12, the context is built with 12, the
     * fact refers to "C" + strZero(12, 4), and the counter becomes 13.
     */
    private void addRestosNaoProcessadosPagos(String value, String funcao) {
        this.criarContext("dallelix-dim:RestosAPagarNaoProcessadosPagosMember", "dallelix-dim:ExecucaoDaDespesaPorFuncaoAxis", funcao);
        // Must be built after criarContext and before the increment, so the fact names the context
        // just added.
        String context = "C" + Util.Texto.strZero(this.contContext, 4);
        // Every fact uses the element name "TotalDespesas"; only the context tells them apart.
        this.dallelixCors.add(new DallelixCor("TotalDespesas", value, context));
        // Incremented last; doing it earlier would leave the fact pointing at the wrong context.
        this.contContext++;
    }
    
    private void addRestosNaoProcessadosLiquidados(String value, String funcao) {
        // Fed by restosNaoProcessadosLiquidados, which includes paid non-processed amounts as
        // well.
        this.criarContext("dallelix-dim:RestosAPagarNaoProcessadosLiquidadosMember", "dallelix-dim:ExecucaoDaDespesaPorFuncaoAxis", funcao);
        String context = "C" + Util.Texto.strZero(this.contContext, 4);
        this.dallelixCors.add(new DallelixCor("TotalDespesas", value, context));
        this.contContext++;
    }
    
    private void addRestosNaoProcessadosExercicio(String value, String funcao) {
        // Fed by restosNaoProcessadosExercicio, which holds empenhos from the year before the
        // exercise or later.
        this.criarContext("dallelix-dim:RestosAPagarNaoProcessadosExercicioAnteriorMember", "dallelix-dim:ExecucaoDaDespesaPorFuncaoAxis", funcao);
        String context = "C" + Util.Texto.strZero(this.contContext, 4);
        this.dallelixCors.add(new DallelixCor("TotalDespesas", value, context));
        this.contContext++;
    }
    
    private void addRestosNaoProcessadosExercicios(String value, String funcao) {
        // Fed by restosNaoProcessadosExercicios, which holds empenhos older than the year before
        // the exercise.
        this.criarContext("dallelix-dim:RestosAPagarNaoProcessadosEmExerciciosAnterioresMember", "dallelix-dim:ExecucaoDaDespesaPorFuncaoAxis", funcao);
        String context = "C" + Util.Texto.strZero(this.contContext, 4);
        this.dallelixCors.add(new DallelixCor("TotalDespesas", value, context));
        this.contContext++;
        
    }
    
    private void addRestosNaoProcessadosCancelados(String value, String funcao) {
        // Fed by restosNaoProcessadosCancelados or the intra cancelled total, depending on the
        // caller.
        this.criarContext("dallelix-dim:RestosAPagarNaoProcessadosCanceladosMember", "dallelix-dim:ExecucaoDaDespesaPorFuncaoAxis", funcao);
        String context = "C" + Util.Texto.strZero(this.contContext, 4);
        this.dallelixCors.add(new DallelixCor("TotalDespesas", value, context));
        this.contContext++;
    }
    
    private void addRestosProcessadosPagos(String value, String funcao) {
        // Fed by restosProcessadosPagos or the intra processed paid total.
        this.criarContext("dallelix-dim:RestosAPagarProcessadosPagosMember", "dallelix-dim:ExecucaoDaDespesaPorFuncaoAxis", funcao);
        String context = "C" + Util.Texto.strZero(this.contContext, 4);
        this.dallelixCors.add(new DallelixCor("TotalDespesas", value, context));
        this.contContext++;
    }
    
    private void addRestosProcessadosCancelados(String value, String funcao) {
        // Fed by restosProcessadosCancelados or the intra processed cancelled total.
        this.criarContext("dallelix-dim:RestosAPagarProcessadosCanceladosMember", "dallelix-dim:ExecucaoDaDespesaPorFuncaoAxis", funcao);
        String context = "C" + Util.Texto.strZero(this.contContext, 4);
        this.dallelixCors.add(new DallelixCor("TotalDespesas", value, context));
        this.contContext++;
    }
    
    private void addRestosProcessadosExercicio(String value, String funcao) {
        // Fed by restosProcessadosExercicio, which holds processed amounts of empenhos from the
        // year before the exercise or later.
        this.criarContext("dallelix-dim:RestosAPagarProcessadosInscritosNoExercicioAnteriorMember", "dallelix-dim:ExecucaoDaDespesaPorFuncaoAxis", funcao);
        String context = "C" + Util.Texto.strZero(this.contContext, 4);
        this.dallelixCors.add(new DallelixCor("TotalDespesas", value, context));
        this.contContext++;
    }
    
    private void addRestosProcessadosExercicios(String value, String funcao) {
        // Fed by restosProcessadosExercicios, which holds processed amounts of older empenhos.
        this.criarContext("dallelix-dim:RestosAPagarProcessadosInscritosEmExerciciosAnterioresMember", "dallelix-dim:ExecucaoDaDespesaPorFuncaoAxis", funcao);
        String context = "C" + Util.Texto.strZero(this.contContext, 4);
        this.dallelixCors.add(new DallelixCor("TotalDespesas", value, context));
        this.contContext++;
        
    }
            
    /**
     * The first segment places the fact on the ExecucaoDaDespesaPorFuncaoAxis with the given
     * member. When funcao is present, a second segment adds the FuncaoAxis member "dallelix-dim:" +
     * funcao + "Member". The parameters are reused for that second segment.
     */
    public void criarContext(String value, String dimensionValue, String funcao) {
        Entity entity = this.getEntity();
        List<FieldValue> segments = new ArrayList<>();
        // FieldValue receives the axis name before the member name here and in the FuncaoAxis
        // segment below.
        segments.add(new FieldValue("dimension", dimensionValue, value));
        
        // A null funcao yields a context with only the execution axis; every call in this class
        // passes a funcao.
        if (funcao != null) {
            dimensionValue = "dallelix-dim:FuncaoAxis";
            value = "dallelix-dim:" + funcao + "Member";
            segments.add(new FieldValue("dimension", dimensionValue, value));
        }
        
        // The segments replace whatever segment list the entity carried before this call.
        entity.setSegment(segments);
        // Numbered with the counter's current value; the calling add* method reads the same value
        // for the fact's id and only then increments it.
        this.contexts.add(this.getContext(entity, false, this.contContext));
    }
    
    /**
     * Returns the instance's own list, so it reflects every context added so far.
     */
    public List<Context> getContexts() {
        return this.contexts;
    }
    
    /**
     * After getRestosPorFuncao this is the first unused context number, one past the last fact
     * emitted.
     */
    public int getContContext() {
        return this.contContext;
    }
}
