/*
 * Turns the positive closing balances of PrevisaoReceitaOrcamentaria_ contas correntes into
 * DallelixCor entries keyed by revenue classification code, with one group for each of the
 * contexts C0003, C0004 and C0005, plus two totals. getReceitaOrcamentaria picks a code-to-level
 * table by Global.exercicio: eight-digit codes from 2018 on, ten-digit codes before that.
 * preencherReceita then seeds a zero sum for every table code and adds each balance into every
 * code whose leading digits match the account's classification. It hands the sums to
 * preencherLista and sorts the result. Entries and contexts pile up in instance lists that are
 * never cleared, so getContexts is only filled after a run.
 */
package dallelix.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Builds the DALLELIX budget revenue entries from the contas correntes. It produces one DallelixCor
 * per table code for each of the contexts C0003, C0004 and C0005, followed by two TotalReceitas
 * entries, and adds one Context per revenue context to contexts.
 */
public class ReceitaOrcamentaria extends EstruturaContext {

    private Acesso acesso;
    /**
     * Read on each preencherReceita run. Only PrevisaoReceitaOrcamentaria_ elements with a
     * positive closing balance add to any sum.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * preencherLista appends one entry per code and context, and ordenar then reorders the whole
     * list. The two TotalReceitas entries are appended after that sort, so after a single run they
     * are the last two elements.
     */
    private List<DallelixCor> dallelixCors;
    /**
     * Gains three contexts per preencherReceita run, in the order C0003, C0004, C0005, matching
     * the entry groups.
     */
    private List<Context> contexts;

    /**
     * The list of contas correntes is kept by reference. dallelixCors and contexts start empty and
     * are only ever appended to.
     */
    public ReceitaOrcamentaria(Acesso acesso, List<ContaCorrente> contasCorrentes) {
        this.acesso = acesso;
        this.contasCorrentes = contasCorrentes;
        this.dallelixCors = new ArrayList<>();
        this.contexts = new ArrayList<>();
    }

    /**
     * The table depends on Global.exercicio: from 2018 on, codes have eight digits, and before
     * that, ten. Each call appends to dallelixCors and contexts without clearing them. A second
     * call on the same instance therefore returns every entry twice and adds three more contexts.
     */
    public List<DallelixCor> getReceitaOrcamentaria() {
        // A LinkedHashMap keeps the codes in table order, which fixes the order in which the inner
        // loop of preencherReceita visits them. It does not set the output order, since the sums
        // are collected in HashMaps and sorted afterwards.
        Map<String, Integer> receitas = new LinkedHashMap<>();

        // The same threshold appears in preencherReceita and preencherLista, and all three must
        // agree. The totals and the fixed keys 16909900, 17480000 and 1600990000 are read from
        // whichever table is loaded here, and a key missing from that table makes the unboxing of
        // a null Double throw.
        if (Global.exercicio >= 2018) {
            addReceitasOrcamentarias2018(receitas);
        } else {
            addReceitasOrcamentarias(receitas);
        }

        preencherReceita(receitas);
        // The field itself is returned, so the caller's list grows if this instance is run again.
        return this.dallelixCors;
    }

    /**
     * Builds three code-to-sum maps and turns each into DallelixCor entries under C0003, C0004 and
     * C0005. It then sorts all entries and appends TotalReceitas for C0003 and C0004. Every key of
     * receitas must be at least as long as its level. Every classification read must be at least
     * as long as the deepest level in the table, or substring throws
     * StringIndexOutOfBoundsException. The map normally comes from getReceitaOrcamentaria. A map
     * without the four level-1 codes of the current year makes the totals step throw.
     */
    public void preencherReceita(Map<String, Integer> receitas) {

        // Keyed by table code. Values from accounts starting 6212 accumulate here, and these sums
        // become the C0003 entries.
        Map<String, Double> result = new HashMap<>();
        // Same keys. Values from accounts starting 6213 accumulate here, and these sums become the
        // C0004 entries.
        Map<String, Double> resultDeducao = new HashMap<>();
        // Same keys, reported under C0005.
        Map<String, Double> resultDeducaoOutras = new HashMap<>();
        // Rebuilt on every run. These codes are matched against the whole classification by
        // equality, unlike the prefix matching of the table loop.
        List<String> receitasDepara = receitasDePara();

        // Seeding every table code with 0.0 gives each code an entry in all three contexts even
        // when no balance matches. It also lets the fixed-key additions and the totals read values
        // without a null check.
        for (Map.Entry<String, Integer> entry : receitas.entrySet()) {
            result.put(entry.getKey().toString(), 0.0);
            resultDeducao.put(entry.getKey().toString(), 0.0);
            resultDeducaoOutras.put(entry.getKey().toString(), 0.0);
        }
        // Accounts are visited in list order. Every update is an addition, so the order does not
        // change the sums beyond floating-point rounding.
        for (ContaCorrente contaCorrente : contasCorrentes) {
            // Only a closing balance above zero is considered; zero and negative balances add
            // nothing.
            if (contaCorrente.getMovimentoContabil().getSaldoFinalDbl() > 0) {
                String conta = contaCorrente.getCodigoContabil().getContaContabil();
                String naturezaConta;
                double valor;
                
                // contas das classes 1, 3, 5 e 7 têm natureza devedora; as demais, credora
                if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }

                // A balance whose final nature matches the class nature counts as positive,
                // otherwise as negative. Example: an account starting 6212 has nature C. A balance
                // of 150.0 with final nature C adds 150.0, and with final nature D it adds -150.0.
                // getNatFinal must not be null, since equals is called on it.
                if (contaCorrente.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = contaCorrente.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                // Nature and sign are worked out for every positive account, but only this subtype
                // feeds any sum. Other account types fall through with no effect.
                if (contaCorrente instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) contaCorrente;
                    String chave = "";
                    // Read only from 2018 on, where 17480000 is a seeded table code.
                    String chave2 = "17480000";

                    // chave is the code that collects the exact-match classifications from
                    // receitasDePara. It is 16909900 in the eight-digit table and 1600990000 in
                    // the ten-digit one.
                    if (Global.exercicio >= 2018) {
                        chave = "16909900";
                    } else {
                        chave = "1600990000";
                    }

                    // Only accounts starting 6212 or 6213 are routed. This adds to the prefix
                    // matching below, it does not replace it. Example in the 2018 table: 16000101
                    // reaches 10000000 through level 1 and 16000000 through level 2, and it no
                    // longer matches at level 3, since no code starts with 160. This rule adds it
                    // to 16909900 as well.
                    if (receitasDepara.contains(pr.getClassificacaoEconomicaReceita()) && conta.startsWith("6212")) {
                        // The get never returns null, because chave is seeded from the table of
                        // the same year. Removing that code from the table would make this
                        // unboxing throw NullPointerException.
                        result.put(chave, result.get(chave) + valor);
                    } else if (receitasDepara.contains(pr.getClassificacaoEconomicaReceita()) && conta.startsWith("6213")) {
                        resultDeducao.put(chave, resultDeducao.get(chave) + valor);
                    }
                    // Example: a classification starting 17400011 reaches 10000000, 17000000 and
                    // 17400000 through the prefix loop. Its level-4 prefix 1740 matches no code,
                    // and this step adds it straight into 17480000.
                    if(Global.exercicio >= 2018) {
                        if (pr.getClassificacaoEconomicaReceita().startsWith("17400011") && conta.startsWith("6212")) {
                            result.put(chave2, result.get(chave2) + valor);
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("17400011") && conta.startsWith("6213")) {
                            resultDeducao.put(chave2, resultDeducao.get(chave2) + valor);
                        }
                    }

                    // Each table code acts as a prefix whose level says how many leading
                    // characters to compare. A classification adds its value to every code it
                    // shares that prefix with, which rolls it up into all its ancestors at once.
                    // Example in the 2018 table: 11180110 matches 10000000, 11000000, 11100000,
                    // 11180000, 11180100 and 11180110, so its value is added six times, once per
                    // level.
                    for (Map.Entry<String, Integer> entry : receitas.entrySet()) {
                        // Levels range from 1 to 8 across the two tables. The level sets both the
                        // classification cut and the table-code cut below.
                        int nivel = Util.extrairInteiro(entry.getValue());
                        String receita = entry.getKey().toString();
                        // substring throws if the classification has fewer characters than nivel.
                        // Every classification must therefore reach the deepest level in use,
                        // which is eight characters for the ten-digit table.
                        String classificacaoReceita = pr.getClassificacaoEconomicaReceita().substring(0, nivel);
                        // Three classification prefixes are counted under a sibling code instead
                        // of their own. Example with the ten-digit table at level 6: a
                        // classification starting 122029 is compared as 122099, so it adds to
                        // 1220990000. The 2018 table has no level-8 codes, so the two
                        // eight-character remaps only take effect with the ten-digit table.
                        if (classificacaoReceita.equals("17210106")) {
                            classificacaoReceita = "17210103";
                        } else if (classificacaoReceita.equals("122029")) {
                            classificacaoReceita = "122099";
                        } else if (classificacaoReceita.equals("72102915")) {
                            classificacaoReceita = "72102999";
                        }

                        // The table code is cut to the same length, so digits beyond the level are
                        // ignored. For 17181000 at level 5, both sides are cut to 17181. That code
                        // therefore collects every classification starting 17181, alongside
                        // level-7 codes such as 17181010.
                        if (classificacaoReceita.equals(receita.substring(0, nivel))) {
                            // The prefixes 6212 and 6213 differ, so one account feeds at most one
                            // of the two maps.
                            if (conta.startsWith("6212")) {
                                if (result.get(receita) != null) {
                                    double valor_antigo = result.get(receita);
                                    result.put(receita, valor_antigo + valor);
                                } else {
                                    result.put(receita, valor);
                                }
                            } else if (conta.startsWith("6213")) {
                                if (resultDeducao.get(receita) != null) {
                                    double valor_antigo = resultDeducao.get(receita);
                                    resultDeducao.put(receita, valor_antigo + valor);
                                } else {
                                    resultDeducao.put(receita, valor);
                                }
                            }
                        }
                    }

                }
            }
        }

        //preenchendo lista C0003
        List listReceitas = new LinkedList(result.entrySet());
        // result is a HashMap, so these entries arrive in no particular order; the order that
        // matters is set by ordenar below.
        this.preencherLista(listReceitas, "C0003");
        // The number passed, 3, pairs with the code C0003 given to the entries just added. The 4
        // and 5 below follow the same pairing.
        this.contexts.add(this.criarContext("dallelix-dim:ExecucaoDaReceitaAxis", "dallelix-dim:ReceitasRealizadasMember", 3));

        //preenchendo lista C0004
        List listDeducoes = new LinkedList(resultDeducao.entrySet());
        // The deduction sums become the C0004 entries, one per table code, including the zero
        // ones.
        this.preencherLista(listDeducoes, "C0004");
        this.contexts.add(this.criarContext("dallelix-dim:ExecucaoDaReceitaAxis", "dallelix-dim:DeducoesParaOFundebMember", 4));

        //preenchendo lista C0005
        List listDeducoesOutras = new LinkedList(resultDeducaoOutras.entrySet());
        // One entry per table code under C0005, again including the zero ones.
        this.preencherLista(listDeducoesOutras, "C0005");
        this.contexts.add(this.criarContext("dallelix-dim:ExecucaoDaReceitaAxis", "dallelix-dim:DeducoesDaReceitaMember", 5));

        // The sort runs over all three groups together. Collections.sort is stable, so entries
        // with the same code sit next to each other in the order C0003, C0004, C0005. The totals
        // are appended after the sort and so stay last.
        ordenar(dallelixCors);

        //Adicionando o campo total receitas realizadas
        double totalReceita = 0;
        // The totals add the four level-1 codes, which already hold every rolled-up value.
        // Example: with 10000000 at 500.0, 20000000 at 100.0, and 70000000 and 80000000 at 0.0,
        // totalReceita is 600.0.
        double totalDeducao = 0;

        // Each get must find its key. Both tables seed these four codes, so the sums never unbox a
        // null.
        if (Global.exercicio >= 2018) {
            totalReceita = result.get("10000000") + result.get("20000000") + result.get("70000000") + result.get("80000000");
            totalDeducao = (resultDeducao.get("10000000") + resultDeducao.get("20000000") + resultDeducao.get("70000000") + resultDeducao.get("80000000"));
        } else {
            totalReceita = result.get("1000000000") + result.get("2000000000") + result.get("7000000000") + result.get("8000000000");
            totalDeducao = (resultDeducao.get("1000000000") + resultDeducao.get("2000000000") + resultDeducao.get("7000000000") + resultDeducao.get("8000000000"));
        }

        dallelixCors.add(new DallelixCor("TotalReceitas", Util.parseDoubleToXML(totalReceita), "C0003"));
        // No total is added for C0005.
        dallelixCors.add(new DallelixCor("TotalReceitas", Util.parseDoubleToXML(totalDeducao), "C0004"));
    }

    /**
     * Ordena pelo código do domínio, ignorando o prefixo de duas letras.
     *
     * @param values
     */
    private void ordenar(List<DallelixCor> values) {
        Collections.sort(values, new Comparator<DallelixCor>() {
            @Override
            public int compare(DallelixCor o1, DallelixCor o2) {
                // Codes compare as strings, character by character, after the two-letter prefix is
                // dropped. RO and RI entries therefore interleave by code alone. substring(2)
                // needs every domain to have at least two characters.
                return o1.getDomain().substring(2).compareTo(o2.getDomain().substring(2));
            }
        });
    }

    /**
     * Expects a raw list of Map.Entry with code keys and numeric values; any other element type
     * fails the cast. Each element becomes one DallelixCor under the given context, appended in
     * list order.
     */
    public void preencherLista(List mapReceita, String context) {
        // Raw types are used here. Each element is cast to Map.Entry, the key's toString gives the
        // code, and the value goes through Util.extrairDouble.
        Iterator it = mapReceita.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String conta = entry.getKey().toString();
            String domain = "";
            // From 2018 on every code is tagged RO. Before that, codes beginning with 7 or 8 are
            // tagged RI and the rest RO.
            if (Global.exercicio >= 2018) {
                // The same mask, with eight # slots, is applied to both the eight-digit and the
                // ten-digit codes.
                domain = "RO" + Util.mascarar("#.#.#.#.##.#.#", conta);
            } else {
                domain = "RO" + Util.mascarar("#.#.#.#.##.#.#", conta);

                if (conta.startsWith("7") || conta.startsWith("8")) {
                    domain = "RI" + Util.mascarar("#.#.#.#.##.#.#", conta);
                }
            }

            // The value is formatted by Util.parseDoubleToXML, the same formatting the two totals
            // use.
            String value = Util.parseDoubleToXML(Util.extrairDouble(entry.getValue()));
            // Entries are appended in the iteration order of the given list. Callers that need
            // code order must sort afterwards, as preencherReceita does.
            this.dallelixCors.add(new DallelixCor(domain, value, context));
        }
    }

    /**
     * Returns the field itself, not a copy. It is empty until getReceitaOrcamentaria or
     * preencherReceita has run, and it gains three contexts per run.
     */
    public List<Context> getContexts() {
        return contexts;
    }

    /**
     * Fills the ten-digit table used before 2018. Each key is a code and each value is the number
     * of leading digits preencherReceita compares: 1, 2, 3, 4, 6 or 8 here. Putting a code in
     * twice would replace its level but keep its first position in the LinkedHashMap. The codes
     * 1000000000, 2000000000, 7000000000, 8000000000 and 1600990000 are read by key and must stay.
     */
    private void addReceitasOrcamentarias(Map<String, Integer> receitas) {

        receitas.put("1000000000", 1);
        receitas.put("1100000000", 2);
        receitas.put("1110000000", 3);
        receitas.put("1111000000", 4);
        receitas.put("1112000000", 4);
        receitas.put("1112010000", 6);
        receitas.put("1112020000", 6);
        receitas.put("1112040000", 6);
        receitas.put("1112043100", 8);
        receitas.put("1112043200", 8);
        receitas.put("1112043300", 8);
        receitas.put("1112043400", 8);
        receitas.put("1112043500", 8);
        receitas.put("1112080000", 6);
        receitas.put("1113000000", 4);
        receitas.put("1113050000", 6);
        receitas.put("1120000000", 3);
        receitas.put("1121000000", 4);
        receitas.put("1122000000", 4);
        receitas.put("1122010000", 6);
        receitas.put("1122020000", 6);
        receitas.put("1122030000", 6);
        receitas.put("1122040000", 6);
        receitas.put("1122060000", 6);
        receitas.put("1122070000", 6);
        receitas.put("1122080000", 6);
        receitas.put("1122110000", 6);
        receitas.put("1122120000", 6);
        receitas.put("1122150000", 6);
        receitas.put("1122190000", 6);
        receitas.put("1122210000", 6);
        receitas.put("1122220000", 6);
        receitas.put("1122280000", 6);
        receitas.put("1122290000", 6);
        receitas.put("1122900000", 6);
        receitas.put("1122990000", 6);
        receitas.put("1130000000", 3);
        receitas.put("1130010000", 6);
        receitas.put("1130020000", 6);
        receitas.put("1130030000", 6);
        receitas.put("1130040000", 6);
        receitas.put("1130990000", 6);

        receitas.put("1200000000", 2);
        receitas.put("1210000000", 3);
        receitas.put("1210290000", 6);
        receitas.put("1210290100", 8);
        receitas.put("1210290200", 8);
        receitas.put("1210290300", 8);
        receitas.put("1210290400", 8);
        receitas.put("1210290500", 8);
        receitas.put("1210290600", 8);
        receitas.put("1210290700", 8);
        receitas.put("1210290800", 8);
        receitas.put("1210290900", 8);
        receitas.put("1210291000", 8);
        receitas.put("1210291100", 8);
        receitas.put("1210291200", 8);
        receitas.put("1210291300", 8);
        receitas.put("1210291500", 8);
        receitas.put("1210291600", 8);
        receitas.put("1210291700", 8);
        receitas.put("1210291800", 8);
        receitas.put("1210291900", 8);
        receitas.put("1210990000", 6);
        // Level 4 compares 1220, not 122, so only classifications starting 1220 are summed here.
        receitas.put("1220000000", 4);
        receitas.put("1220010000", 6);
        receitas.put("1220020000", 6);
        receitas.put("1220030000", 6);
        receitas.put("1220050000", 6);
        receitas.put("1220060000", 6);
        receitas.put("1220160000", 6);
        receitas.put("1220180000", 6);
        receitas.put("1220240000", 6);
        receitas.put("1220250000", 6);
        receitas.put("1220260000", 6);
        receitas.put("1220280000", 6);
        receitas.put("1220300000", 6);
        receitas.put("1220400000", 6);
        receitas.put("1220410000", 6);
        receitas.put("1220420000", 6);
        // Level 6 compares 122099, so this code also receives the classifications remapped from
        // 122029.
        receitas.put("1220990000", 6);
        receitas.put("1230000000", 3);

        receitas.put("1300000000", 2);
        receitas.put("1310000000", 3);
        receitas.put("1311000000", 4);
        receitas.put("1312000000", 4);
        receitas.put("1313000000", 4);
        receitas.put("1314000000", 4);
        receitas.put("1315000000", 4);
        receitas.put("1319000000", 4);
        receitas.put("1320000000", 3);
        receitas.put("1321000000", 4);
        receitas.put("1322000000", 4);
        receitas.put("1325000000", 4);
        receitas.put("1326000000", 4);
        receitas.put("1327000000", 4);
        receitas.put("1328000000", 4);
        receitas.put("1329000000", 4);
        receitas.put("1330000000", 3);
        receitas.put("1340000000", 3);
        receitas.put("1350000000", 3);
        receitas.put("1360000000", 3);
        receitas.put("1390000000", 3);

        receitas.put("1400000000", 2);
        receitas.put("1410000000", 3);
        receitas.put("1420000000", 3);
        receitas.put("1490000000", 3);

        receitas.put("1500000000", 2);
        receitas.put("1510000000", 3);
        receitas.put("1520000000", 3);
        receitas.put("1530000000", 3);
        receitas.put("1590000000", 3);

        receitas.put("1600000000", 2);
        receitas.put("1600020000", 6);
        receitas.put("1600030000", 6);
        receitas.put("1600050000", 6);
        receitas.put("1600080000", 6);
        receitas.put("1600130000", 6);
        receitas.put("1600160000", 6);
        receitas.put("1600260000", 6);
        // Besides its own level-6 prefix 160099, this is the fixed key that receives the
        // receitasDePara classifications before 2018.
        receitas.put("1600990000", 6);

        receitas.put("1700000000", 2);
        receitas.put("1720000000", 3);
        receitas.put("1721000000", 4);
        receitas.put("1721010000", 6);
        receitas.put("1721010200", 8);
        // Level 8 compares 17210103, so this code also receives classifications starting 17210106
        // through the remap.
        receitas.put("1721010300", 8);
        receitas.put("1721010400", 8);
        receitas.put("1721010500", 8);
        receitas.put("1721013200", 8);
        receitas.put("1721220000", 6);
        receitas.put("1721221100", 8);
        receitas.put("1721222000", 8);
        receitas.put("1721223000", 8);
        receitas.put("1721224000", 8);
        receitas.put("1721225000", 8);
        receitas.put("1721227000", 8);
        receitas.put("1721229000", 8);
        receitas.put("1721330000", 6);
        receitas.put("1721340000", 6);
        receitas.put("1721350000", 6);
        receitas.put("1721360000", 6);
        receitas.put("1721370000", 6);
        receitas.put("1721990000", 6);
        receitas.put("1722000000", 4);
        receitas.put("1722010000", 6);
        receitas.put("1722010100", 8);
        receitas.put("1722010200", 8);
        receitas.put("1722010400", 8);
        receitas.put("1722011300", 8);
        receitas.put("1722019900", 8);
        receitas.put("1722220000", 6);
        receitas.put("1722221100", 8);
        receitas.put("1722222000", 8);
        receitas.put("1722223000", 8);
        receitas.put("1722229000", 8);
        receitas.put("1722330000", 6);
        receitas.put("1722370000", 6);
        receitas.put("1722990000", 6);
        receitas.put("1723000000", 4);
        receitas.put("1723010000", 6);
        receitas.put("1723370000", 6);
        receitas.put("1723990000", 6);
        receitas.put("1724000000", 4);
        receitas.put("1724010000", 6);
        receitas.put("1724020000", 6);
        receitas.put("1724990000", 6);
        receitas.put("1730000000", 3);
        receitas.put("1740000000", 3);
        receitas.put("1750000000", 3);
        receitas.put("1760000000", 3);
        receitas.put("1761000000", 4);
        receitas.put("1761010000", 6);
        receitas.put("1761020000", 6);
        receitas.put("1761030000", 6);
        receitas.put("1761040000", 6);
        receitas.put("1761050000", 6);
        receitas.put("1761990000", 6);
        receitas.put("1762000000", 4);
        receitas.put("1762010000", 6);
        receitas.put("1762020000", 6);
        receitas.put("1762990000", 6);
        receitas.put("1763000000", 4);
        receitas.put("1763010000", 6);
        receitas.put("1763020000", 6);
        receitas.put("1763990000", 6);
        receitas.put("1764000000", 4);
        receitas.put("1765000000", 4);
        receitas.put("1770000000", 3);
        receitas.put("1771000000", 4);
        receitas.put("1772000000", 4);
        receitas.put("1773000000", 4);
        receitas.put("1774000000", 4);

        receitas.put("1900000000", 2);
        receitas.put("1910000000", 3);
        receitas.put("1911000000", 4);
        receitas.put("1911010000", 6);
        receitas.put("1911020000", 6);
        receitas.put("1911030000", 6);
        receitas.put("1911040000", 6);
        receitas.put("1911070000", 6);
        receitas.put("1911080000", 6);
        receitas.put("1911200000", 6);
        receitas.put("1911310000", 6);
        receitas.put("1911320000", 6);
        receitas.put("1911330000", 6);
        receitas.put("1911340000", 6);
        receitas.put("1911350000", 6);
        receitas.put("1911360000", 6);
        receitas.put("1911370000", 6);
        receitas.put("1911380000", 6);
        receitas.put("1911390000", 6);
        receitas.put("1911400000", 6);
        receitas.put("1911410000", 6);
        receitas.put("1911420000", 6);
        receitas.put("1911980000", 6);
        receitas.put("1911990000", 6);
        receitas.put("1912000000", 4);
        receitas.put("1912010000", 6);
        receitas.put("1912020000", 6);
        receitas.put("1912030000", 6);
        receitas.put("1912070000", 6);
        receitas.put("1912100000", 6);
        receitas.put("1912290000", 6);
        receitas.put("1912300000", 6);
        receitas.put("1912310000", 6);
        receitas.put("1912320000", 6);
        receitas.put("1912340000", 6);
        receitas.put("1912350000", 6);
        receitas.put("1912360000", 6);
        receitas.put("1912510000", 6);
        receitas.put("1912520000", 6);
        receitas.put("1912530000", 6);
        receitas.put("1912540000", 6);
        receitas.put("1912550000", 6);
        receitas.put("1912560000", 6);
        receitas.put("1912990000", 6);
        receitas.put("1913000000", 4);
        receitas.put("1913010000", 6);
        receitas.put("1913020000", 6);
        receitas.put("1913030000", 6);
        receitas.put("1913040000", 6);
        receitas.put("1913070000", 6);
        receitas.put("1913080000", 6);
        receitas.put("1913090000", 6);
        receitas.put("1913100000", 6);
        receitas.put("1913110000", 6);
        receitas.put("1913120000", 6);
        receitas.put("1913130000", 6);
        receitas.put("1913140000", 6);
        receitas.put("1913150000", 6);
        receitas.put("1913160000", 6);
        receitas.put("1913200000", 6);
        receitas.put("1913350000", 6);
        receitas.put("1913990000", 6);
        receitas.put("1914000000", 4);
        receitas.put("1915000000", 4);
        receitas.put("1915010000", 6);
        receitas.put("1915020000", 6);
        receitas.put("1915030000", 6);
        receitas.put("1915040000", 6);
        receitas.put("1915050000", 6);
        receitas.put("1915060000", 6);
        receitas.put("1915070000", 6);
        receitas.put("1915080000", 6);
        receitas.put("1915090000", 6);
        receitas.put("1915100000", 6);
        receitas.put("1915110000", 6);
        receitas.put("1915120000", 6);
        receitas.put("1915130000", 6);
        receitas.put("1915140000", 6);
        receitas.put("1915150000", 6);
        receitas.put("1915160000", 6);
        receitas.put("1915170000", 6);
        receitas.put("1915180000", 6);
        receitas.put("1915190000", 6);
        receitas.put("1915200000", 6);
        receitas.put("1915990000", 6);
        receitas.put("1918000000", 4);
        receitas.put("1918010000", 6);
        receitas.put("1918020000", 6);
        receitas.put("1918030000", 6);
        receitas.put("1918040000", 6);
        receitas.put("1918050000", 6);
        receitas.put("1918060000", 6);
        receitas.put("1918070000", 6);
        receitas.put("1918080000", 6);
        receitas.put("1918090000", 6);
        receitas.put("1918100000", 6);
        receitas.put("1918110000", 6);
        receitas.put("1918120000", 6);
        receitas.put("1918140000", 6);
        receitas.put("1918150000", 6);
        receitas.put("1918160000", 6);
        receitas.put("1918170000", 6);
        receitas.put("1918180000", 6);
        receitas.put("1918190000", 6);
        receitas.put("1918200000", 6);
        receitas.put("1918210000", 6);
        receitas.put("1918230000", 6);
        receitas.put("1918240000", 6);
        receitas.put("1918250000", 6);
        receitas.put("1918260000", 6);
        receitas.put("1918270000", 6);
        receitas.put("1918990000", 6);
        receitas.put("1919000000", 4);
        receitas.put("1920000000", 3);
        receitas.put("1921000000", 4);
        receitas.put("1922000000", 4);
        receitas.put("1922010000", 6);
        receitas.put("1922020000", 6);
        receitas.put("1922030000", 6);
        receitas.put("1922040000", 6);
        receitas.put("1922050000", 6);
        receitas.put("1922060000", 6);
        receitas.put("1922070000", 6);
        receitas.put("1922080000", 6);
        receitas.put("1922090000", 6);
        receitas.put("1922100000", 6);
        receitas.put("1922110000", 6);
        receitas.put("1922200000", 6);
        receitas.put("1922220000", 6);
        receitas.put("1922230000", 6);
        receitas.put("1922300000", 6);
        receitas.put("1922990000", 6);
        receitas.put("1930000000", 3);
        receitas.put("1931000000", 4);
        // The 1931 children are listed out of numeric order. This changes only the order the loop
        // visits them, not the sums or the output, which is sorted.
        receitas.put("1931070000", 6);
        receitas.put("1931050000", 6);
        receitas.put("1931030000", 6);
        receitas.put("1931060000", 6);
        receitas.put("1931080000", 6);
        receitas.put("1931010000", 6);
        receitas.put("1931040000", 6);
        receitas.put("1931020000", 6);
        receitas.put("1931090000", 6);
        receitas.put("1931110000", 6);
        receitas.put("1931120000", 6);
        receitas.put("1931130000", 6);
        receitas.put("1931140000", 6);
        receitas.put("1931150000", 6);
        receitas.put("1931200000", 6);
        receitas.put("1931350000", 6);
        receitas.put("1931360000", 6);
        receitas.put("1931980000", 6);
        receitas.put("1931990000", 6);
        receitas.put("1932000000", 4);
        receitas.put("1932010000", 6);
        receitas.put("1932020000", 6);
        receitas.put("1932030000", 6);
        receitas.put("1932040000", 6);
        receitas.put("1932050000", 6);
        receitas.put("1932060000", 6);
        receitas.put("1932070000", 6);
        receitas.put("1932080000", 6);
        receitas.put("1932090000", 6);
        receitas.put("1932100000", 6);
        receitas.put("1932110000", 6);
        receitas.put("1932120000", 6);
        receitas.put("1932130000", 6);
        receitas.put("1932140000", 6);
        receitas.put("1932150000", 6);
        receitas.put("1932160000", 6);
        receitas.put("1932170000", 6);
        receitas.put("1932180000", 6);
        receitas.put("1932190000", 6);
        receitas.put("1932200000", 6);
        receitas.put("1932210000", 6);
        receitas.put("1932220000", 6);
        receitas.put("1932230000", 6);
        receitas.put("1932240000", 6);
        receitas.put("1932250000", 6);
        receitas.put("1932260000", 6);
        receitas.put("1932270000", 6);
        receitas.put("1932280000", 6);
        receitas.put("1932290000", 6);
        receitas.put("1932300000", 6);
        receitas.put("1932310000", 6);
        receitas.put("1932320000", 6);
        receitas.put("1932330000", 6);
        receitas.put("1932340000", 6);
        receitas.put("1932350000", 6);
        receitas.put("1932360000", 6);
        receitas.put("1932370000", 6);
        receitas.put("1932380000", 6);
        receitas.put("1932390000", 6);
        receitas.put("1932400000", 6);
        receitas.put("1932410000", 6);
        receitas.put("1932420000", 6);
        receitas.put("1932430000", 6);
        receitas.put("1932440000", 6);
        receitas.put("1932450000", 6);
        receitas.put("1932460000", 6);
        receitas.put("1932470000", 6);
        receitas.put("1932990000", 6);
        // Level 4 compares 1940, so a classification starting 194 but not 1940 is not summed at
        // this code.
        receitas.put("1940000000", 4);
        receitas.put("1950000000", 4);
        receitas.put("1990000000", 4);
        receitas.put("1990010000", 6);
        receitas.put("1990020000", 6);
        receitas.put("1990030000", 6);
        receitas.put("1990040000", 6);
        receitas.put("1990050000", 6);
        receitas.put("1990060000", 6);
        receitas.put("1990070000", 6);
        receitas.put("1990080000", 6);
        receitas.put("1990100000", 6);
        receitas.put("1990160000", 6);
        receitas.put("1990180000", 6);
        receitas.put("1990190000", 6);
        receitas.put("1990200000", 6);
        receitas.put("1990210000", 6);
        receitas.put("1990240000", 6);
        receitas.put("1990250000", 6);
        receitas.put("1990260000", 6);
        receitas.put("1990270000", 6);
        receitas.put("1990280000", 6);
        receitas.put("1990960000", 6);
        receitas.put("1990980000", 6);
        receitas.put("1990990000", 6);

        receitas.put("2000000000", 1);
        receitas.put("2100000000", 2);
        receitas.put("2110000000", 3);
        receitas.put("2120000000", 3);
        receitas.put("2200000000", 2);
        receitas.put("2210000000", 3);
        receitas.put("2220000000", 3);
        receitas.put("2300000000", 2);
        receitas.put("2400000000", 2);
        receitas.put("2420000000", 3);
        receitas.put("2421000000", 4);
        receitas.put("2421010000", 6);
        receitas.put("2421020000", 6);
        receitas.put("2421370000", 6);
        receitas.put("2421990000", 6);
        receitas.put("2422000000", 4);
        receitas.put("2422010000", 6);
        receitas.put("2422020000", 6);
        receitas.put("2422370000", 6);
        receitas.put("2422990000", 6);
        receitas.put("2423000000", 4);
        receitas.put("2423010000", 6);
        receitas.put("2423020000", 6);
        receitas.put("2423370000", 6);
        receitas.put("2423990000", 6);
        receitas.put("2430000000", 3);
        receitas.put("2440000000", 3);
        receitas.put("2450000000", 3);
        receitas.put("2460000000", 3);
        receitas.put("2470000000", 3);
        receitas.put("2471000000", 4);
        receitas.put("2471010000", 6);
        receitas.put("2471020000", 6);
        receitas.put("2471030000", 6);
        receitas.put("2471040000", 6);
        receitas.put("2471050000", 6);
        receitas.put("2471990000", 6);
        receitas.put("2472000000", 4);
        receitas.put("2472010000", 6);
        receitas.put("2472020000", 6);
        receitas.put("2472030000", 6);
        receitas.put("2472040000", 6);
        receitas.put("2472050000", 6);
        receitas.put("2472990000", 6);
        receitas.put("2473000000", 4);
        receitas.put("2473010000", 6);
        receitas.put("2473020000", 6);
        receitas.put("2473990000", 6);
        receitas.put("2474000000", 4);
        receitas.put("2475000000", 4);
        receitas.put("2480000000", 3);
        receitas.put("2481000000", 4);
        receitas.put("2482000000", 4);
        receitas.put("2483000000", 4);
        receitas.put("2484000000", 4);
        receitas.put("2500000000", 2);
        receitas.put("2520000000", 3);
        receitas.put("2550000000", 3);
        receitas.put("2570000000", 3);
        receitas.put("2580000000", 3);
        receitas.put("2590000000", 3);
        // In the years that use this table, preencherLista tags codes beginning with 7 or 8 as RI
        // instead of RO.
        receitas.put("7000000000", 1);
        receitas.put("7100000000", 2);
        receitas.put("7200000000", 2);
        receitas.put("7210000000", 3);
        receitas.put("7210290000", 6);
        receitas.put("7210290100", 8);
        receitas.put("7210290200", 8);
        receitas.put("7210290300", 8);
        receitas.put("7210290400", 8);
        receitas.put("7210290500", 8);
        receitas.put("7210290600", 8);
        receitas.put("7210291600", 8);
        // Level 8 compares 72102999, so this code also receives classifications starting 72102915
        // through the remap.
        receitas.put("7210299900", 8);
        receitas.put("7210990000", 6);
        receitas.put("7220000000", 3);
        receitas.put("7230000000", 3);
        receitas.put("7300000000", 2);
        receitas.put("7400000000", 2);
        receitas.put("7500000000", 2);
        receitas.put("7600000000", 2);
        receitas.put("7700000000", 2);
        receitas.put("7900000000", 2);
        
        // 8000000000 has no child codes, so only the level-1 match on a leading 8 reaches it.
        receitas.put("8000000000", 1);
    }

    /**
     * Fills the eight-digit table used from 2018 on, with levels 1 to 7. The level need not match
     * where the trailing zeros begin: 12101000 at level 5 compares 12101, and 24100010 at level 7
     * compares 2410001. The codes 10000000, 20000000, 70000000, 80000000, 16909900 and 17480000
     * are read by key in preencherReceita and must remain.
     */
    private void addReceitasOrcamentarias2018(Map<String, Integer> receitas) {
        receitas.put("10000000", 1);
        receitas.put("11000000", 2);
        receitas.put("11100000", 3);
        receitas.put("11110000", 4);
        receitas.put("11120000", 4);
        receitas.put("11120100", 6);
        receitas.put("11130000", 4);
        receitas.put("11130300", 6);
        receitas.put("11130310", 7);
        receitas.put("11130320", 7);
        receitas.put("11130330", 7);
        receitas.put("11130340", 7);
        receitas.put("11140000", 4);
        receitas.put("11140100", 6);
        receitas.put("11140110", 7);
        receitas.put("11140120", 7);
        receitas.put("11140130", 7);
        receitas.put("11140140", 7);
        receitas.put("11140150", 7);
        receitas.put("11190000", 4);
        // 11180000 comes after 11190000 in insertion order. Only the loop order changes, since the
        // output is sorted by code.
        receitas.put("11180000", 4);
        receitas.put("11180100", 6);
        receitas.put("11180110", 7);
        receitas.put("11180140", 7);
        receitas.put("11180200", 6);
        receitas.put("11180210", 7);
        receitas.put("11180230", 7);
        receitas.put("11180240", 7);
        receitas.put("11180250", 7);
        receitas.put("11200000", 3);
        receitas.put("11210000", 4);
        receitas.put("11210100", 6);
        receitas.put("11210200", 6);
        receitas.put("11210300", 6);
        receitas.put("11210400", 6);
        receitas.put("11210500", 6);
        receitas.put("11220000", 4);
        receitas.put("11220100", 6);
        receitas.put("11220200", 6);
        receitas.put("11300000", 3);
        receitas.put("11380000", 4);
        receitas.put("12000000", 2);
        receitas.put("12100000", 3);
        receitas.put("12100100", 6);
        receitas.put("12100200", 6);
        receitas.put("12100300", 6);
        receitas.put("12100400", 6);
        receitas.put("12100410", 7);
        receitas.put("12100420", 7);
        receitas.put("12100430", 7);
        receitas.put("12100440", 7);
        receitas.put("12100450", 7);
        receitas.put("12100460", 7);
        receitas.put("12100470", 7);
        receitas.put("12100480", 7);
        receitas.put("12100500", 6);
        receitas.put("12100600", 6);
        receitas.put("12100610", 7);
        receitas.put("12100620", 7);
        receitas.put("12100630", 7);
        receitas.put("12100690", 7);
        receitas.put("12100700", 6);
        receitas.put("12100800", 6);
        receitas.put("12100900", 6);
        // Level 5 makes this code collect every classification starting 12101. That includes the
        // ones also counted under its level-6 and level-7 children, such as 12101100 and 12101110.
        receitas.put("12101000", 5);
        receitas.put("12101100", 6);
        receitas.put("12101110", 7);
        receitas.put("12101120", 7);
        receitas.put("12101200", 6);
        receitas.put("12101300", 6);
        receitas.put("12101400", 6);
        receitas.put("12101500", 6);
        receitas.put("12101600", 6);
        receitas.put("12101700", 6);
        receitas.put("12101800", 6);
        receitas.put("12109900", 6);
        receitas.put("12180000", 4);
        receitas.put("12180100", 6);
        receitas.put("12180110", 7);
        receitas.put("12180120", 7);
        receitas.put("12180130", 7);
        receitas.put("12180200", 6);
        receitas.put("12180210", 7);
        receitas.put("12180220", 7);
        receitas.put("12180230", 7);
        receitas.put("12180240", 7);
        receitas.put("12180250", 7);
        receitas.put("12180260", 7);
        receitas.put("12200000", 3);
        receitas.put("12280000", 4);
        receitas.put("12300000", 3);
        receitas.put("12400000", 3);
        receitas.put("13000000", 2);
        receitas.put("13100000", 3);
        receitas.put("13100100", 6);
        receitas.put("13100110", 7);
        receitas.put("13100120", 7);
        receitas.put("13100200", 6);
        receitas.put("13109900", 6);
        receitas.put("13200000", 3);
        receitas.put("13210000", 4);
        receitas.put("13210010", 7);
        receitas.put("13210020", 7);
        receitas.put("13210030", 7);
        receitas.put("13210040", 7);
        receitas.put("13210050", 7);
        receitas.put("13210060", 7);
        receitas.put("13220000", 4);
        receitas.put("13290000", 4);
        receitas.put("13300000", 3);
        receitas.put("13310000", 4);
        receitas.put("13320000", 4);
        receitas.put("13330000", 4);
        receitas.put("13390000", 4);
        receitas.put("13400000", 3);
        receitas.put("13410000", 4);
        receitas.put("13420000", 4);
        receitas.put("13430000", 4);
        receitas.put("13440000", 4);
        receitas.put("13450000", 4);
        receitas.put("13460000", 4);
        receitas.put("13490000", 4);
        receitas.put("13500000", 3);
        receitas.put("13600000", 3);
        receitas.put("13900000", 3);
        receitas.put("14000000", 2);
        receitas.put("15000000", 2);
        receitas.put("16000000", 2);
        receitas.put("16100000", 3);
        receitas.put("16100100", 6);
        receitas.put("16100200", 6);
        receitas.put("16100300", 6);
        receitas.put("16100400", 6);
        receitas.put("16200000", 3);
        receitas.put("16200100", 6);
        receitas.put("16200200", 6);
        receitas.put("16200300", 6);
        receitas.put("16200400", 6);
        receitas.put("16300000", 3);
        receitas.put("16300100", 6);
        receitas.put("16300200", 6);
        receitas.put("16400000", 3);
        receitas.put("16400100", 6);
        receitas.put("16400200", 6);
        receitas.put("16400300", 6);
        receitas.put("16900000", 3);
        // Fixed key chave for the receitasDePara classifications, in addition to its own level-6
        // prefix 169099.
        receitas.put("16909900", 6);
        receitas.put("17000000", 2);
        receitas.put("17100000", 3);
        receitas.put("17180000", 4);
        receitas.put("17180100", 6);
        receitas.put("17180120", 7);
        receitas.put("17180130", 7);
        receitas.put("17180140", 7);
        receitas.put("17180150", 7);
        receitas.put("17180180", 7);
        receitas.put("17180200", 6);
        receitas.put("17180210", 7);
        receitas.put("17180220", 7);
        receitas.put("17180230", 7);
        receitas.put("17180240", 7);
        receitas.put("17180250", 7);
        receitas.put("17180260", 7);
        receitas.put("17180290", 7);
        receitas.put("17180300", 6);
        receitas.put("17180400", 6);
        receitas.put("17180500", 6);
        receitas.put("17180510", 7);
        receitas.put("17180520", 7);
        receitas.put("17180530", 7);
        receitas.put("17180540", 7);
        receitas.put("17180590", 7);
        receitas.put("17180600", 6);
        receitas.put("17180610", 7);
        receitas.put("17180700", 6);
        receitas.put("17180800", 6);
        receitas.put("17181000", 5);
        receitas.put("17181010", 7);
        receitas.put("17181020", 7);
        receitas.put("17181030", 7);
        receitas.put("17181040", 7);
        receitas.put("17181050", 7);
        receitas.put("17181090", 7);
        receitas.put("17181100", 6);
        receitas.put("17189900", 6);
        receitas.put("17200000", 3);
        receitas.put("17280000", 4);
        receitas.put("17280100", 6);
        receitas.put("17280110", 7);
        receitas.put("17280120", 7);
        receitas.put("17280130", 7);
        receitas.put("17280140", 7);
        receitas.put("17280150", 7);
        receitas.put("17280190", 7);
        receitas.put("17280200", 6);
        receitas.put("17280210", 7);
        receitas.put("17280220", 7);
        receitas.put("17280230", 7);
        receitas.put("17280290", 7);
        receitas.put("17280300", 6);
        receitas.put("17280400", 6);
        receitas.put("17280700", 6);
        receitas.put("17281000", 5);
        receitas.put("17281010", 7);
        receitas.put("17281020", 7);
        receitas.put("17281090", 7);        
        receitas.put("17289900", 6);
        receitas.put("17300000", 3);
        receitas.put("17380000", 4);
        receitas.put("17380100", 6);
        receitas.put("17380200", 6);
        receitas.put("17381000", 5);
        receitas.put("17381010", 7);
        receitas.put("17381020", 7);
        receitas.put("17381090", 7);
        receitas.put("17389900", 6);
 
        receitas.put("17400000", 3);
        // Fixed key chave2 for classifications starting 17400011; its own level-4 prefix is 1748.
        receitas.put("17480000", 4);
        receitas.put("17500000", 3);
        receitas.put("17580000", 4);
        receitas.put("17580100", 6);
        receitas.put("17589900", 6);
        receitas.put("17600000", 3);
        receitas.put("17680000", 4);
        receitas.put("17700000", 3);
        receitas.put("17800000", 3);
        receitas.put("19000000", 2);
        receitas.put("19100000", 3);
        receitas.put("19200000", 3);
        receitas.put("19210000", 4);
        receitas.put("19220000", 4);
        receitas.put("19220100", 6);
        receitas.put("19220200", 6);
        receitas.put("19220300", 6);
        receitas.put("19220400", 6);
        receitas.put("19220500", 6);
        receitas.put("19220600", 6);
        receitas.put("19220700", 6);
        receitas.put("19220800", 6);
        receitas.put("19220900", 6);
        receitas.put("19221000", 5);
        receitas.put("19221100", 6);
        receitas.put("19229900", 6);
        // Level 6 compares 192399. No level-4 code starts 1923, so such classifications also roll
        // up only into 19200000, 19000000 and 10000000.
        receitas.put("19239900", 6);
        receitas.put("19300000", 3);
        receitas.put("19900000", 3);
        receitas.put("19900100", 6);
        receitas.put("19900200", 6);
        receitas.put("19900300", 6);
        receitas.put("19900400", 6);
        receitas.put("19900500", 6);
        receitas.put("19900600", 6);
        receitas.put("19900700", 6);
        receitas.put("19900800", 6);
        receitas.put("19900900", 6);
        receitas.put("19901000", 6);
        receitas.put("19901100", 6);
        receitas.put("19901200", 6);
        receitas.put("19909900", 6);
        receitas.put("19909910", 7);
        receitas.put("19909920", 7);

        receitas.put("20000000", 1);

        receitas.put("21000000", 2);
        receitas.put("21100000", 3);
        receitas.put("21110000", 4);
        receitas.put("21120000", 4);
        receitas.put("21130000", 4);
        receitas.put("21180000", 4);
        receitas.put("21190000", 4);
        receitas.put("21200000", 3);
        receitas.put("21210000", 4);
        receitas.put("21220000", 4);
        receitas.put("21280000", 4);
        receitas.put("21290000", 4);
        receitas.put("22000000", 2);
        receitas.put("22100000", 3);
        receitas.put("22110000", 4);
        receitas.put("22120000", 4);
        receitas.put("22130000", 4);
        receitas.put("22180000", 4);
        receitas.put("22200000", 3);
        receitas.put("22300000", 3);
        receitas.put("23000000", 2);
        receitas.put("24000000", 2);
        receitas.put("24100000", 3);
        // Level 7 compares 2410001, so this code collects only classifications starting with those
        // seven digits, alongside its level-3 parent 24100000.
        receitas.put("24100010", 7);
        receitas.put("24180000", 4);
        receitas.put("24180100", 6);
        receitas.put("24180300", 6);
        receitas.put("24180500", 6);
        receitas.put("24180800", 6);
        receitas.put("24181000", 5);
        receitas.put("24189900", 6);
        receitas.put("24200000", 3);
        receitas.put("24200010", 7);
        receitas.put("24280000", 4);
        receitas.put("24280100", 6);
        receitas.put("24280300", 6);
        receitas.put("24280500", 6);
        receitas.put("24281000", 5);
        receitas.put("24289900", 6);
        receitas.put("24300000", 3);
        receitas.put("24300010", 7);
        receitas.put("24380000", 4);
        receitas.put("24380100", 6);
        receitas.put("24381000", 5);
        receitas.put("24389900", 6);
        receitas.put("24400000", 3);
        receitas.put("24400010", 7);
        receitas.put("24480000", 4);
        receitas.put("24500000", 3);
        receitas.put("24500010", 7);
        receitas.put("24580000", 4);
        receitas.put("24600000", 3);
        receitas.put("24600010", 7);
        receitas.put("24680000", 4);
        receitas.put("24700000", 3);
        receitas.put("24700010", 7);
        receitas.put("24780000", 4);
        receitas.put("24800000", 3);
        receitas.put("24800010", 7);
        receitas.put("24880000", 4);
        receitas.put("29000000", 2);
        receitas.put("29100000", 3);
        receitas.put("29400000", 3);
        receitas.put("29900000", 3);
        receitas.put("29900010", 7);
        receitas.put("29980000", 4);
        

        receitas.put("70000000", 1);
        receitas.put("71000000", 2);
        receitas.put("72000000", 2);        
        receitas.put("72100000", 3);
        receitas.put("72100400", 6);
        receitas.put("72100410", 7);
        receitas.put("72100420", 7);
        receitas.put("72100430", 7);
        receitas.put("72100440", 7);
        receitas.put("72100450", 7);
        receitas.put("72100460", 7);
        receitas.put("72100470", 7);
        receitas.put("72100480", 7);
        receitas.put("72100500", 6);
        receitas.put("72109900", 6);
        receitas.put("72100600", 6);

        receitas.put("72180000", 4);
        receitas.put("72180100", 6);
        receitas.put("72180110", 7);
        receitas.put("72180120", 7);
        receitas.put("72180130", 7);
        receitas.put("72180200", 6);
        receitas.put("72180210", 7);
        receitas.put("72180220", 7);
        receitas.put("72180230", 7);
        receitas.put("72180240", 7);
        receitas.put("72180250", 7);
        receitas.put("72180260", 7);             
        receitas.put("72200000", 3);
        receitas.put("72400000", 3); 
        receitas.put("73000000", 2);
        receitas.put("74000000", 2);        
        receitas.put("75000000", 2);
        receitas.put("76000000", 2);
        receitas.put("77000000", 2);
        receitas.put("79000000", 2);

        // 80000000 has no children here, so it is summed only at level 1.
        receitas.put("80000000", 1);
    }

    /**
     * Lists the eight-character classifications that preencherReceita adds whole into the fixed
     * key chave. They are compared with List.contains, so a classification must equal one of them
     * exactly. The same list serves both tables.
     */
    private List<String> receitasDePara() {
        List<String> receitasDePara = new ArrayList<>();
        receitasDePara.add("16000101");
        receitasDePara.add("16000102");
        receitasDePara.add("16000103");
        receitasDePara.add("16000106");
        receitasDePara.add("16000110");
        receitasDePara.add("16000199");
        receitasDePara.add("16000600");
        receitasDePara.add("16000700");
        receitasDePara.add("16000900");
        receitasDePara.add("16001000");
        receitasDePara.add("16001199");
        receitasDePara.add("16001200");
        receitasDePara.add("16001400");
        receitasDePara.add("16001500");
        receitasDePara.add("16001700");
        receitasDePara.add("16001800");
        receitasDePara.add("16001900");
        receitasDePara.add("16002000");
        receitasDePara.add("16002100");
        receitasDePara.add("16002200");
        receitasDePara.add("16002399");
        receitasDePara.add("16002400");
        receitasDePara.add("16002500");
        receitasDePara.add("16002700");
        receitasDePara.add("16002800");
        receitasDePara.add("16002900");
        receitasDePara.add("16003000");
        receitasDePara.add("16003900");
        receitasDePara.add("16004100");
        receitasDePara.add("16004200");
        receitasDePara.add("16004300");
        receitasDePara.add("16004400");
        receitasDePara.add("16004500");
        receitasDePara.add("16004600");
        receitasDePara.add("16004700");
        receitasDePara.add("16004800");
        receitasDePara.add("16005000");
        receitasDePara.add("16007000");
        return receitasDePara;
    }

}
