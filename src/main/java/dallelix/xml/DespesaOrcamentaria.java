/*
 * Builds the budget-expense rows for the DalleLix document from a list of ContaCorrente balances,
 * and the contexts that go with them. getDespesaOrcamentaria reads the balances twice. The first
 * pass totals annulments, liquidations plus payments, and reinforcements for each empenho. The
 * second pass rolls emissions and used appropriations into every expense code whose prefix
 * matches. Five maps (committed, liquidated, paid, and the two kinds of restos) then become rows
 * for columns C0006 to C0010, are sorted by code, and get a TotalDespesas row per column appended
 * at the end.
 */
package dallelix.xml;

import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.AnulacaoEmpenho_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.LiquidacaoEmpenho_;
import syriria.contascorrentes.xml.PagamentoEmpenho_;
import syriria.contascorrentes.xml.ReforcoEmpenho_;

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
 * Produces DalleLix rows for budget expense execution: committed, liquidated, paid and both kinds
 * of restos, as columns C0006 to C0010, with one context per column.
 */
public class DespesaOrcamentaria extends EstruturaContext{

    /**
     * Stored by the constructor; the shown methods never read it.
     */
    private Acesso acesso;
    /**
     * The balances both passes of getDespesaOrcamentaria iterate; the list is kept as given, not
     * copied.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Output rows. preencherLista appends to this list, ordenar sorts it and
     * getDespesaOrcamentaria appends the totals. It is never cleared, so a second call appends a
     * second set of rows.
     */
    private List<DallelixCor> dallelixCors;
    /**
     * One context per column, filled by getDespesaOrcamentaria; getContexts returns this same
     * list.
     */
    private List<Context> contexts;

    public DespesaOrcamentaria(Acesso acesso, List<ContaCorrente> contasCorrentes) {
        this.acesso = acesso;
        this.contasCorrentes = contasCorrentes;
        dallelixCors = new ArrayList<>();
        contexts = new ArrayList<>();
    }

    /**
     * Returns the accumulated row list and fills contexts as a side effect, so getContexts is only
     * populated after this has run.
     */
    public List<DallelixCor> getDespesaOrcamentaria() {

        Map<String, Integer> despesas;
        // The expense-code table depends on the fiscal year. Keys are the expense codes and values
        // their level, which is later used as a prefix length.
        if (Global.exercicio >= 2018) {
            despesas = getDespesas2018();
        } else {
            despesas = getDespesas();
        }

        // The five result maps are keyed by expense code. The next three maps are per-empenho
        // lookups used only by the second pass.
        Map<String, Double> despesaEmpenhada = new HashMap<>();
        Map<String, Double> despesaLiquidada = new HashMap<>();
        Map<String, Double> despesaPaga = new HashMap<>();
        Map<String, Double> restosNaoProcessados = new HashMap<>();
        Map<String, Double> restosProcessados = new HashMap<>();
        Map<String, Double> empenhosAnulados = new HashMap<>();
        Map<String, Double> empenhosLiquidados = new HashMap<>();
        Map<String, Double> reforcoEmpenho = new HashMap<>();

        // Seeding every code with 0.0 lets the level loop and the final restos loops call
        // doubleValue on these keys without a null check.
        for (Map.Entry<String, Integer> entry : despesas.entrySet()) {
            despesaEmpenhada.put(entry.getKey().toString(), 0.0);
            despesaLiquidada.put(entry.getKey().toString(), 0.0);
            despesaPaga.put(entry.getKey().toString(), 0.0);
            restosNaoProcessados.put(entry.getKey().toString(), 0.0);
            restosProcessados.put(entry.getKey().toString(), 0.0);
        }

        // First pass: builds per-empenho totals keyed by empenho number concatenated as text with
        // the orgão of its entidade orçamentária. Only balances above zero count.
        for(ContaCorrente mm: contasCorrentes){

            if(mm.getMovimentoContabil().getSaldoFinalDbl() > 0){
                String conta = mm.getCodigoContabil().getContaContabil();
                double valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                if(mm instanceof AnulacaoEmpenho_){
                    AnulacaoEmpenho_ ae = (AnulacaoEmpenho_) mm;
                    if(conta.startsWith("522920103")){
                        // Annulments are summed as the raw positive balance, without the nature
                        // sign check the other kinds use.
                        String chave = ae.getNumeroEmpenho() + "" + ae.getEntidadeOrcamentaria().getOrgao();
                        
                        if(empenhosAnulados.get(chave) != null) {
                            double valor_antigo = empenhosAnulados.get(chave).doubleValue();
                            empenhosAnulados.put(chave, valor_antigo + valor);
                        }else{
                            empenhosAnulados.put(chave, valor);
                        }
                     }
                }else if(mm instanceof LiquidacaoEmpenho_) {
                    LiquidacaoEmpenho_ le = (LiquidacaoEmpenho_) mm;
                    if(conta.startsWith("622920103")){

                        String naturezaConta;

                        // The account here always starts with 6, so naturezaConta is always C. A
                        // final nature of C keeps the balance positive, and anything else negates
                        // it; for example, a balance of 100 with final nature D adds -100.
                        if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                            naturezaConta = "D";
                        } else {
                            naturezaConta = "C";
                        }

                        if(mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)){
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                        }else{
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                        }

                        String chave = le.getNumeroEmpenho() + "" + le.getEntidadeOrcamentaria().getOrgao();
                        
                        if(empenhosLiquidados.get(chave) != null) {
                            double valor_antigo = empenhosLiquidados.get(chave).doubleValue();
                            empenhosLiquidados.put(chave, valor_antigo + valor);
                        }else{
                            empenhosLiquidados.put(chave, valor);
                        }
                    }
                }else if(mm instanceof PagamentoEmpenho_){
                    PagamentoEmpenho_ le = (PagamentoEmpenho_) mm;
                    // Payments are summed into empenhosLiquidados, the same map as liquidations,
                    // so the liquidated amount per empenho includes both.
                    if(conta.startsWith("622920104")){

                        String naturezaConta;

                        if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                            naturezaConta = "D";
                        } else {
                            naturezaConta = "C";
                        }

                        if(mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)){
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                        }else{
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                        }

                        String chave = le.getNumeroEmpenho() + "" + le.getEntidadeOrcamentaria().getOrgao();
                        
                        if(empenhosLiquidados.get(chave) != null) {
                            double valor_antigo = empenhosLiquidados.get(chave).doubleValue();
                            empenhosLiquidados.put(chave, valor_antigo + valor);
                        }else{
                            empenhosLiquidados.put(chave, valor);
                        }
                    }
                }else if(mm instanceof ReforcoEmpenho_) {
                    ReforcoEmpenho_ re = (ReforcoEmpenho_) mm;
                    if(conta.startsWith("522920102")){

                        String naturezaConta;

                        // The account here starts with 5, so naturezaConta is D and a
                        // reinforcement with final nature D adds a positive value.
                        if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                            naturezaConta = "D";
                        } else {
                            naturezaConta = "C";
                        }

                        if(mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)){
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                        }else{
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                        }
                        String chave = re.getNumeroEmpenho() + "" + re.getEntidadeOrcamentaria().getOrgao();
                        
                        if(reforcoEmpenho.get(chave) != null) {
                            double valor_antigo = reforcoEmpenho.get(chave).doubleValue();
                            reforcoEmpenho.put(chave, valor_antigo + valor);
                        }else{
                            reforcoEmpenho.put(chave, valor);
                        }
                     }
                }
            }
        }

        // deParaDespesa maps detailed eight-character codes onto grouping codes. Lookups below are
        // exact matches on the whole classification string.
        Map<String, String> mapDePara = deParaDespesa();
        Map<String, String> mapDeParaPai = deParaDespesaPai();

        // Second pass: uses the per-empenho totals from the first pass, which is why the two
        // passes cannot be merged into one.
        for(ContaCorrente mm: contasCorrentes){

            if(mm.getMovimentoContabil().getSaldoFinalDbl() > 0){

                String conta = mm.getCodigoContabil().getContaContabil();

                double valor;
                String naturezaConta;

                // Accounts starting with 1, 3, 5 or 7 have debit nature and the rest credit. The
                // balance is negated when its final nature differs; for example, a 6221304 account
                // with final nature D and balance 50 yields -50.
                if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    naturezaConta = "D";
                } else {
                    naturezaConta = "C";
                }

                if(mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)){
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                }else{
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                // Adds emissions to the grouping code from deParaDespesa. Here the committed value
                // is emission minus annulment only; reinforcements are added only in the level
                // loop below.
                if(conta.startsWith("522920101") && mm instanceof EmissaoEmpenho_){
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                    String chave = ee.getNumeroEmpenho() + "" + ee.getEntidadeOrcamentaria().getOrgao();
                    double valor_anulado = 0.0;

                    if(empenhosAnulados.get(chave) != null) {
                        valor_anulado = empenhosAnulados.get(chave).doubleValue();
                    }

                    // A grouping code absent from the map is treated as 0 before adding, because
                    // the target may not be one of the seeded despesas keys.
                    if(mapDePara.containsKey(ee.getClassificacaoDespesa())){
                        despesaEmpenhada.put(mapDePara.get(ee.getClassificacaoDespesa()), 
                                    (despesaEmpenhada.get(mapDePara.get(ee.getClassificacaoDespesa())) == null ? 0 : despesaEmpenhada.get(mapDePara.get(ee.getClassificacaoDespesa())).doubleValue()) + valor - valor_anulado);


                        if(empenhosLiquidados.get(chave) != null) {
                            despesaLiquidada.put(mapDePara.get(ee.getClassificacaoDespesa()), 
                                    (despesaLiquidada.get(mapDePara.get(ee.getClassificacaoDespesa())) == null ? 0 : despesaLiquidada.get(mapDePara.get(ee.getClassificacaoDespesa())).doubleValue()) + empenhosLiquidados.get(chave).doubleValue());
                        }
                    }
                    if(mapDeParaPai.containsKey(ee.getClassificacaoDespesa())){
                        despesaEmpenhada.put(mapDeParaPai.get(ee.getClassificacaoDespesa()), despesaEmpenhada.get(mapDeParaPai.get(ee.getClassificacaoDespesa())).doubleValue() + valor - valor_anulado);

                        if(empenhosLiquidados.get(chave) != null){
                            despesaLiquidada.put(mapDeParaPai.get(ee.getClassificacaoDespesa()), despesaLiquidada.get(mapDeParaPai.get(ee.getClassificacaoDespesa())).doubleValue() + empenhosLiquidados.get(chave).doubleValue());
                        }
                    }
                }

                // Used appropriation on 6221304 accounts is the paid amount, added to the grouping
                // code when the classification is mapped.
                if(conta.startsWith("6221304") && mm instanceof DotacaoUtilizada_){
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
                    if(mapDePara.containsKey(du.getClassificacaoDespesa())){
                        despesaPaga.put(mapDePara.get(du.getClassificacaoDespesa()), (despesaPaga.get(mapDePara.get(du.getClassificacaoDespesa())) == null ? 0 : despesaPaga.get(mapDePara.get(du.getClassificacaoDespesa())).doubleValue()) + valor);
                    }

                    if(mapDeParaPai.containsKey(du.getClassificacaoDespesa())){
                        despesaPaga.put(mapDeParaPai.get(du.getClassificacaoDespesa()), (despesaPaga.get(mapDeParaPai.get(du.getClassificacaoDespesa())) == null ? 0 : despesaPaga.get(mapDeParaPai.get(du.getClassificacaoDespesa())).doubleValue()) + valor);
                    }
                }

                // Adds the current balance to every expense code whose first nivel characters
                // match the classification. For example, classification 3190110100 matches a
                // level-2 code 3100000000 on 31 as well as deeper codes, so each level gets a
                // rolled-up total.
                for (Map.Entry<String, Integer> entry : despesas.entrySet()) {

                    int nivel = Util.extrairInteiro(entry.getValue());
                    String despesa = entry.getKey().toString();

                    double valorEmpenhado = 0.0;
                    double valorLiquidado = 0.0;
                    double valorPago = 0.0;

                    if(mm instanceof EmissaoEmpenho_){
                        EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                        String classificacaoDespesa = ee.getClassificacaoDespesa().substring(0,nivel);

                        if(classificacaoDespesa.equals(despesa.substring(0, nivel)) && conta.startsWith("522920101")) {
                            double valor_antigo = Util.extrairDouble(despesaEmpenhada.get(despesa));
                            String chave = ee.getNumeroEmpenho() + "" + ee.getEntidadeOrcamentaria().getOrgao();
                            double valor_anulado = 0.0;

                            if(empenhosAnulados.get(chave) != null) {
                                valor_anulado = empenhosAnulados.get(chave).doubleValue();
                            }

                            double valor_reforco = 0.0;

                            if(reforcoEmpenho.get(chave) != null) {
                                valor_reforco = reforcoEmpenho.get(chave).doubleValue();
                            }

                            // Net commitment is emission plus reinforcement minus annulment. With
                            // 1000, 200 and 100 this adds 1100 and records 1100 for the restos
                            // step.
                            despesaEmpenhada.put(despesa, valor_antigo + (valor + valor_reforco - valor_anulado));
                            valorEmpenhado = valor + valor_reforco - valor_anulado;

                            // Adds the empenho's liquidated amount, which includes the payments
                            // summed into the same map in the first pass.
                            if(empenhosLiquidados.get(chave) != null) {
                                double valor_antigo_liq = despesaLiquidada.get(despesa).doubleValue();
                                valorLiquidado = empenhosLiquidados.get(chave).doubleValue();
                                despesaLiquidada.put(despesa, valor_antigo_liq + valorLiquidado);
                            }
                        }
                    }
                    
                    if(mm instanceof DotacaoUtilizada_){
                        DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;
                        String classificacaoDespesa = du.getClassificacaoDespesa().substring(0,nivel);
                        // Paid amount for this code. It is recorded in valorPago so the restos
                        // step can subtract it.
                        if(classificacaoDespesa.equals(despesa.substring(0, nivel)) && conta.startsWith("6221304")) {
                            double valor_antigo = despesaPaga.get(despesa).doubleValue();
                            despesaPaga.put(despesa, valor_antigo + valor);
                            valorPago = valor;
                        }
                    }

                    // Restos not processed grow by committed minus liquidated for this balance.
                    // With 1100 committed and 700 liquidated this adds 400.
                    if(valorEmpenhado != 0 || valorLiquidado != 0){
                        double valor_antigo = restosNaoProcessados.get(despesa).doubleValue();
                        restosNaoProcessados.put(despesa, valor_antigo + (valorEmpenhado - valorLiquidado));
                    }

                    // Restos processed grow by liquidated minus paid. An emission adds its 700
                    // liquidated, and a later used appropriation of 500 subtracts 500, leaving
                    // 200.
                    if(valorLiquidado != 0 || valorPago != 0){
                        double valor_antigo =restosProcessados.get(despesa).doubleValue() ;
                        restosProcessados.put(despesa, valor_antigo + (valorLiquidado - valorPago));
                    }
                }
            }
        }

        // Restos for the grouping targets are recomputed from the final totals, replacing whatever
        // the level loop added. This needs each target to have a value in all three maps, which
        // the seeding provides when the despesas table lists the target code.
        for (Map.Entry<String, String> entry : mapDePara.entrySet()) {
            restosNaoProcessados.put(entry.getValue().toString(), despesaEmpenhada.get(entry.getValue().toString()).doubleValue() - despesaLiquidada.get(entry.getValue().toString()).doubleValue());
            restosProcessados.put(entry.getValue().toString(), despesaLiquidada.get(entry.getValue().toString()).doubleValue() - despesaPaga.get(entry.getValue().toString()).doubleValue());
        }

        for (Map.Entry<String, String> entry : mapDeParaPai.entrySet()) {
            restosNaoProcessados.put(entry.getValue().toString(), despesaEmpenhada.get(entry.getValue().toString()).doubleValue() - despesaLiquidada.get(entry.getValue().toString()).doubleValue());
            restosProcessados.put(entry.getValue().toString(), despesaLiquidada.get(entry.getValue().toString()).doubleValue() - despesaPaga.get(entry.getValue().toString()).doubleValue());
        }

        // HashMap entry order is arbitrary; the rows only get their order from ordenar afterwards.
        List listEmpenhadas = new LinkedList(despesaEmpenhada.entrySet());
        preencherLista(listEmpenhadas, "C0006");
        // Each column's context is created right after its rows, in the same order, with numbers 6
        // to 10 matching C0006 to C0010.
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:DespesasEmpenhadasMember", 6));

        List listLiquidadas = new LinkedList(despesaLiquidada.entrySet());
        preencherLista(listLiquidadas, "C0007");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:DespesasLiquidadasMember", 7));

        List listPagas = new LinkedList(despesaPaga.entrySet());
        preencherLista(listPagas, "C0008");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:DespesasPagasMember", 8));

        List listNaoProcessados = new LinkedList(restosNaoProcessados.entrySet());
        preencherLista(listNaoProcessados, "C0009");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarNaoProcessadosMember", 9));

        List listProcessados = new LinkedList(restosProcessados.entrySet());
        preencherLista(listProcessados, "C0010");
        contexts.add(criarContext("dallelix-dim:ExecucaoDaDespesaAxis", "dallelix-dim:RestosAPagarProcessadosMember", 10));

        // Sorting happens before the totals are appended, so the TotalDespesas rows always end up
        // last.
        ordenar(dallelixCors);

        // Totals add the top-level codes 3000000000 and 4000000000. Both must be keys seeded from
        // the despesas table, otherwise get returns null and doubleValue throws.
        double totalEmpenhada = despesaEmpenhada.get("3000000000").doubleValue() + despesaEmpenhada.get("4000000000").doubleValue();
        double totalLiquidada = despesaLiquidada.get("3000000000").doubleValue() + despesaLiquidada.get("4000000000").doubleValue();
        double totalPaga = despesaPaga.get("3000000000").doubleValue() + despesaPaga.get("4000000000").doubleValue();
        double totalNaoProcessados = restosNaoProcessados.get("3000000000").doubleValue() + restosNaoProcessados.get("4000000000").doubleValue();
        double totalProcessados = restosProcessados.get("3000000000").doubleValue() + restosProcessados.get("4000000000").doubleValue();

        // The total rows use the fixed domain TotalDespesas instead of a masked code, one per
        // column in the same order as the contexts.
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalEmpenhada), "C0006"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalLiquidada), "C0007"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalPaga), "C0008"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalNaoProcessados), "C0009"));
        dallelixCors.add(new DallelixCor("TotalDespesas", Util.parseDoubleToXML(totalProcessados), "C0010"));

        return dallelixCors;
    }

    private void ordenar(List<DallelixCor> values){
        Collections.sort(values, new Comparator<DallelixCor>() {
            @Override
            public int compare(DallelixCor o1, DallelixCor o2) {
                // Skipping the first two characters drops the DO or DI prefix, so rows sort by
                // masked code alone in string order. Collections.sort is stable, so rows sharing a
                // code keep their C0006 to C0010 insertion order.
                return o1.getDomain().substring(2).compareTo(o2.getDomain().substring(2));
            }
        });
    }

    /**
     * Builds the detailed-to-grouping map in insertion order. In each loop i runs from 1 to 98, so
     * the counter 99 is never a key, and the listed counters are skipped and keep their own code.
     */
    private Map<String, String> deParaDespesa(){
        Map<String, String> despesas = new LinkedHashMap<>();
        for(int i=1;i<99;i++){
            if (i != 91) {
                // Every other 449051 subcode is grouped under 4490519900.
                despesas.put("449051" + Util.Texto.strZero(i, 2), "4490519900");
            }
        }
        for(int i=1;i<99;i++){
            if(i !=1 && i!=2 && i!=8) {
                despesas.put("319013" + Util.Texto.strZero(i, 2), "3190139900");
            }
        }
        for(int i=1;i<99;i++){
            if(i !=41 && i!=81) {
                // Transfers under 3330 and 3340 group all subitems except 41 and 81 into the 99
                // element of their block.
                despesas.put("3330" + Util.Texto.strZero(i, 2) + "00", "3330990000");
            }
        }
        for(int i=1;i<99;i++){
            if(i !=41 && i!=81) {
                despesas.put("3340" + Util.Texto.strZero(i, 2) + "00", "3340990000");
            }
        }
        for(int i=1;i<99;i++){
            if(i !=3) {
                despesas.put("319113" + Util.Texto.strZero(i, 2), "3191139900");
            }
        }
        // Codes under 44, apart from the listed counters, are grouped into 4499000000.
        for(int i=1;i<99;i++) {
            if (i != 20 && i != 22 && i != 30 && i != 31 && i != 32 && i != 35 && i != 36 && i != 40 && i != 41 && i != 42 && i != 45 && i != 46 && i != 50 && i != 60 && i != 70 && i != 71 && i != 72 && i != 73 && i != 74 && i != 75 && i != 76 && i != 80 && i != 90 && i != 91 && i != 92 && i != 93 && i != 94 && i != 95 && i != 96) {
                despesas.put("44" + Util.Texto.strZero(i, 2) + "0000", "4499000000");
            }
        }
        return despesas;
    }

    private Map<String, String> deParaDespesaPai(){
        return new LinkedHashMap<>();
    }

    /**
     * Appends one row per map entry to dallelixCors, tagged with the given column. Keys become
     * domains and values are formatted numbers.
     */
    private void preencherLista(List lista, String context){

        for (Iterator it = lista.iterator(); it.hasNext();) {

            Map.Entry entry = (Map.Entry) it.next();
            String conta = entry.getKey().toString();
            // The mask has ten placeholders in groups 1, 1, 2, 2, 2 and 2, matching the ten-digit
            // expense codes.
            String domain = "DO" + Util.mascarar("#.#.##.##.##.##", conta);
            // These codes take the DI prefix instead of DO. Each one is a full ten-digit code, so
            // with ten-digit keys the startsWith checks act as equality tests.
            if (conta.startsWith("3191000000") ||
                    conta.startsWith("3191040000") ||
                    conta.startsWith("3191130000") ||
                    conta.startsWith("3191130300") ||
                    conta.startsWith("3191139900") ||
                    conta.startsWith("3191910000") ||
                    conta.startsWith("3191920000") ||
                    conta.startsWith("3191940000") ||
                    conta.startsWith("3191960000") ||
                    conta.startsWith("3191990000") ||
                    conta.startsWith("3391000000") ||
                    conta.startsWith("4491000000") ||
                    conta.startsWith("4591000000")) {
                domain = "DI" + Util.mascarar("#.#.##.##.##.##", conta);
            }

            // extrairDouble turns the map value into a double before formatting it for the XML
            // output.
            String value = Util.parseDoubleToXML(Util.extrairDouble(entry.getValue()));

            dallelixCors.add(new DallelixCor(domain, value, context));
        }
    }

    /**
     * Empty until getDespesaOrcamentaria has added the five column contexts.
     */
    public List<Context> getContexts() {
        return contexts;
    }
}
