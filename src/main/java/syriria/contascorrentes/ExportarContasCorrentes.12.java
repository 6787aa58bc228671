package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;

import componente.Acesso;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds static conversion tables from one set of nine-digit account codes to another, one table
 * for stage 2 and one for stage 3. Each table is a single-step lookup, and a code with no key in a
 * table has no conversion there.
 */
public class ExportarContasCorrentes extends ExportarSyririaAbstrato {

    /**
     * Tabela de conversão de códigos de contas (etapa 2): chave é o código de origem,
     * valor é o código de destino.
     */
    public static Map<String, String> getMapaContas2015Etapa2(Acesso acesso) {

        // Each call builds and returns a new mutable map, so changes a caller makes to it never
        // reach later calls. Keys match only as exact nine-digit strings. A code with spaces, dots
        // or a different length finds no entry, and get returns null for it, so callers must
        // handle an absent conversion. A repeated key keeps the value of its last put, so an
        // earlier entry for the same key has no effect.
        HashMap<String, String> mapContas = new HashMap<>();
        // This key is also the target of the single stage 3 entry. Converting 113810200 with stage
        // 3 gives 113810400, and passing that result through this table would give 113810800. The
        // final code depends on which tables are applied and in what order.
        mapContas.put("113810400", "113810800");
        mapContas.put("111110200", "111111900");

        mapContas.put("111110400", "111115000");
        mapContas.put("111110401", "111115002");
        mapContas.put("111110402", "111115003");
        mapContas.put("111110409", "111115099");

        mapContas.put("112110000", "112110199");
        mapContas.put("112120000", "112120199");
        mapContas.put("112130000", "112130199");
        mapContas.put("112140000", "112140199");
        mapContas.put("112150000", "112150199");
        mapContas.put("112210200", "112210100");
        mapContas.put("112220200", "112220100");
        mapContas.put("112330000", "112330102");
        mapContas.put("112340000", "112340101");

        mapContas.put("112410100", "112410101");
        mapContas.put("112410200", "112410201");
        mapContas.put("112410300", "112410301");

        mapContas.put("112430100", "112430101");
        mapContas.put("112430200", "112430201");
        mapContas.put("112430300", "112430301");

        mapContas.put("112440000", "112440101");
        mapContas.put("112510100", "112510500");
        mapContas.put("112510200", "112510600"); //siafisico
        // Several sources can share one target, as 112520100 and 112520200 both give 112529900.
        // The table can't be inverted, because a target alone does not say which source it came
        // from.
        mapContas.put("112520100", "112529900");

        mapContas.put("112520200", "112529900");
        mapContas.put("112530100", "112539900");
        mapContas.put("112530200", "112539900"); //siafisio
        mapContas.put("112540000", "112549900");
        mapContas.put("112550000", "112559900");
        mapContas.put("112610000", "112610100");
        mapContas.put("112620000", "112620100");

        // In this group and the next ones the subgroups cross over. Here ...0200 goes to ...0101
        // and ...0100 goes to ...0201, so the source and target suffixes don't line up. Change
        // such pairs together, or two sources can end up on the same target.
        mapContas.put("112910200", "112910101"); //depcancelados
        mapContas.put("112910100", "112910201"); //devolucoes
        mapContas.put("112910300", "112910402"); //rest.cancelados
          
        mapContas.put("112910400", "112910500"); //fmi
        // A key under one prefix can map into another, as here 113910200 lands on 112910500, the
        // same target as the key above. The source prefix doesn't tell which branch the target
        // sits in.
        mapContas.put("113910200", "112910500"); //frezemerg

        mapContas.put("112920200", "112920101"); //depcancelados
        mapContas.put("112920100", "112920201"); //devolucoes
        mapContas.put("112930200", "112930101");
        mapContas.put("112930100", "112930201");
        mapContas.put("112920300", "112920401"); //restos
        mapContas.put("112930300", "112930401");
        mapContas.put("112920400", "112920500"); //caixa
        mapContas.put("112930400", "112930500");
        
        mapContas.put("112940200", "112940101"); //dep cancelados
        mapContas.put("112940100", "112940201"); //devolucoes
        mapContas.put("112940300", "112940401");
        mapContas.put("112940400", "112940500");
        mapContas.put("112950200", "112950101"); //dep cancelados
        mapContas.put("112950100", "112950201"); //devolucoes
        mapContas.put("112950300", "112950401");
        mapContas.put("112950400", "112950500"); //caixa

        mapContas.put("113110101", "113110102");
        mapContas.put("113110103", "113110105");
        mapContas.put("113110200", "113119900");
        mapContas.put("113211400", "113211300"); 

        mapContas.put("113310000", "113310100");
        // Also crosses branches: 113610100 goes under 1133, the same target as 113310000 just
        // above.
        mapContas.put("113610100", "113310100");
        mapContas.put("113410300", "113410100");
        mapContas.put("113410400", "113410100");
        mapContas.put("113410500", "113410100");
        mapContas.put("113410600", "113410100");
        mapContas.put("113410700", "113410100");
        mapContas.put("113610200", "113410100"); //siafisico
        
        mapContas.put("113419900", "113410200");
        mapContas.put("113510400", "113510800");
        mapContas.put("113510500", "113510800");
        mapContas.put("113510100", "113519900");
        mapContas.put("113510200", "113519900");
        mapContas.put("113510300", "113519900");
        mapContas.put("113610300", "113810100"); //siafisico
        mapContas.put("113810300", "113810600");
        mapContas.put("113810500", "113810900");
        mapContas.put("113810700", "113811100");
        mapContas.put("113811000", "113811500");
        mapContas.put("113811300", "113811800");
        mapContas.put("113811600", "113812800"); 
        mapContas.put("113811700", "113812900"); 
        mapContas.put("113812001", "113813001");
        mapContas.put("113812002", "113813002");
        mapContas.put("113811900", "113819900");
        mapContas.put("113910100", "113910401");
        mapContas.put("115110101", "115110100");

        mapContas.put("115510000", "115500100");
        mapContas.put("115611000", "115610900");

        //areceber federal
        mapContas.put("121110100", "121110101"); //fisica
        mapContas.put("121110202", "121110201"); //abono pagarsef
        mapContas.put("121110303", "121110302"); //consig retencao
        mapContas.put("121119902", "121119901");
        mapContas.put("121119903", "121119904");
        mapContas.put("121120202", "121120201"); //abono pagar
        mapContas.put("121120303", "121120302"); //consig retencao
        mapContas.put("121129902", "121129901");
        mapContas.put("121129903", "121129904");
        mapContas.put("121130303", "121130302"); //consig retencao

        mapContas.put("121210100", "121210101"); //fisica
        mapContas.put("121210500", "121210501"); //siafisio        
        mapContas.put("121219802", "121219804"); //antecip
        mapContas.put("121219803", "121219805"); //empenhos
        mapContas.put("121219806", "121219811"); //cota fin
        mapContas.put("121219807", "121219812"); //limite saque
        mapContas.put("121219808", "121219813"); //cota pe
        mapContas.put("121219904", "121219901");
        mapContas.put("121219905", "121219903");

        mapContas.put("121310103", "121310102");
        mapContas.put("121310101", "121310199");
        mapContas.put("121310106", "121310199");
        mapContas.put("121319902", "121319901");
        //areceber federal

        //adiantamentos
        mapContas.put("122110104", "122110106");
        mapContas.put("122110105", "122110106");

        mapContas.put("122110103", "122110107");
        mapContas.put("122110102", "122110108");
        mapContas.put("122110101", "122110195");
        mapContas.put("122110202", "122110203");
        mapContas.put("122120104", "122120106");
        mapContas.put("122120105", "122120106");

        mapContas.put("122120103", "122120107"); 
        mapContas.put("122120102", "122120108");
        mapContas.put("122120101", "122120195");
        mapContas.put("122120202", "122120203");
        mapContas.put("122130104", "122130106");
        mapContas.put("122130105", "122130106");
        mapContas.put("122130103", "122130107");
        mapContas.put("122130102", "122130108");
        mapContas.put("122130101", "122130195");
        mapContas.put("122130202", "122130203");
        mapContas.put("122140100", "122140101");
        mapContas.put("122140200", "122140299");
        // The target here is the same as the one for 122140100 two entries above. A source under
        // 12215 therefore lands under 12214.
        mapContas.put("122150100", "122140101"); 
        mapContas.put("122150200", "122150299");
        mapContas.put("122210100", "122210101");
        mapContas.put("122210200", "122210201");

        mapContas.put("122710600", "122710200"); //alcance
        mapContas.put("122710500", "122710400"); //ctm

        mapContas.put("122810100", "122810199");

        mapContas.put("122910100", "122910101");
        mapContas.put("122910200", "122910201");

        mapContas.put("123110121", "123110199");
        mapContas.put("123110122", "123110199");
        mapContas.put("123110506", "123110505");

        mapContas.put("123210200", "123210100");
        mapContas.put("123210201", "123210101");
        mapContas.put("123210215", "123210102");
        mapContas.put("123210216", "123210102");
        mapContas.put("123210202", "123210103");
        mapContas.put("123210203", "123210104");
        mapContas.put("123210204", "123210105");
        mapContas.put("123210205", "123210108");

        mapContas.put("123210206", "123210109");
        mapContas.put("123210207", "123210110");
        mapContas.put("123210208", "123210111");
        mapContas.put("123210209", "123210115"); 
        mapContas.put("123210210", "123210116");
        mapContas.put("123210211", "123210118");
        mapContas.put("123210212", "123210119");
        mapContas.put("123210213", "123210120");
        mapContas.put("123210214", "123210121");
        mapContas.put("123210217", "123210122");
        mapContas.put("123210218", "123210122");
        mapContas.put("123210298", "123210198");

        mapContas.put("123210406", "123210407");
        mapContas.put("123210408", "123210409");
        mapContas.put("123210410", "123210411");
        mapContas.put("123210412", "123210413");
        mapContas.put("123210414", "123210416");
        mapContas.put("123210415", "123210418");

        mapContas.put("123219904", "123219905");
        mapContas.put("123219903", "123219999");

        mapContas.put("123810100", "123810199");
        mapContas.put("123810200", "123810299");
        mapContas.put("123910100", "123910101");
        mapContas.put("123910200", "123910201");
        mapContas.put("124110200", "124110100");
        mapContas.put("124210200", "124210100");

        //diferidas
        mapContas.put("211110304", "211110306");
        mapContas.put("211110404", "211110406");
        mapContas.put("211210304", "211210306");
        mapContas.put("211210404", "211210406");
        mapContas.put("211220000", "211220500");
        mapContas.put("211230000", "211230500");
        mapContas.put("211240000", "211240500");
        mapContas.put("211250000", "211250500");
        //diferidas

        //fornecedores
        mapContas.put("211420401", "211420100"); //fisica
        // Three sources collapse onto 211420100, and the nine entries that follow, from 211420101
        // to 211429800, all collapse onto 211420200. After conversion the individual subaccount
        // can't be recovered from the target.
        mapContas.put("211420402", "211420100"); //loterica
        mapContas.put("211420403", "211420100");
        mapContas.put("211420101", "211420200"); //juridica
        mapContas.put("211420102", "211420200");
        mapContas.put("211420103", "211420200");
        mapContas.put("211420104", "211420200"); 
        mapContas.put("211420500", "211420200"); 
        mapContas.put("211420600", "211420200");
        mapContas.put("211420900", "211420200");
        mapContas.put("211421900", "211420200");
        mapContas.put("211429800", "211420200"); //siafisio
        mapContas.put("211420404", "211420300"); //pessoa exterior
        mapContas.put("211420105", "211429900");

        mapContas.put("211430300", "211430200"); //sistema vinci
        mapContas.put("211430402", "211430301"); //fiscal receita
        mapContas.put("211430401", "211430302");
        mapContas.put("211430404", "211430304");
        mapContas.put("211430403", "211430600"); //consignacao
        mapContas.put("211431900", "211430900");
        mapContas.put("211439800", "211431000"); //depcancelados
        mapContas.put("211431100", "211431200");
        mapContas.put("211439900", "211431400");
        mapContas.put("211440000", "211440700");
        mapContas.put("211450000", "211450700");
        //fornecedores

        //depositos
        mapContas.put("212110103", "212110101");
        mapContas.put("212110203", "212110201");
        mapContas.put("212130103", "212130101");
        mapContas.put("212130203", "212130201");
        mapContas.put("212140103", "212140101");
        mapContas.put("212140203", "212140201");
        mapContas.put("212150103", "212150101");
        mapContas.put("212150203", "212150201");
        mapContas.put("212210103", "212210101");
        mapContas.put("212210203", "212210201");
        mapContas.put("212310300", "212310109");
        mapContas.put("212310100", "212310198");
        mapContas.put("212330300", "212330109");
        mapContas.put("212330100", "212330198");
        mapContas.put("212340300", "212340109");
        mapContas.put("212340100", "212340198");
        mapContas.put("212350300", "212350101");
        mapContas.put("212350100", "212350102");
        mapContas.put("212410300", "212410101");
        mapContas.put("212410100", "212410111");
        mapContas.put("212510300", "212510100");
        mapContas.put("212530300", "212530100");
        mapContas.put("212540300", "212540100");
        mapContas.put("212550300", "212550100");
        mapContas.put("212610300", "212610100"); //rpp consignacao
        mapContas.put("212810000", "212811100");
        mapContas.put("212830000", "212831100");
        mapContas.put("212840000", "212841100");
        mapContas.put("212850000", "212851100");
        mapContas.put("212910000", "212910100"); //consignacao

        mapContas.put("213110200", "213110101");
        mapContas.put("213110302", "213110202");
        mapContas.put("213110303", "213110203");
        mapContas.put("213110305", "213110204");
        mapContas.put("213110304", "213110205");
        mapContas.put("213110405", "213110214");
        mapContas.put("213110404", "213110215");
        mapContas.put("213110500", "213110300"); //restos a pagar
        mapContas.put("213110503", "213110301");
        mapContas.put("213110501", "213110311");
        mapContas.put("213110601", "213110401");
        mapContas.put("213110602", "213110402");
        mapContas.put("213110603", "213110403");
        mapContas.put("213110604", "213110404");
        mapContas.put("213110701", "213110411");
        mapContas.put("213110702", "213110412");
        mapContas.put("213110703", "213110413");
        mapContas.put("213110704", "213110414");

        mapContas.put("213210200", "213210101");

        mapContas.put("214110700", "214111900"); //ctm

        //intra
        mapContas.put("214210400", "214210900");
        mapContas.put("214219900", "214210900");
        mapContas.put("214319900", "214310900");

        //creditores
        mapContas.put("218310000", "218310100"); //cauc
        mapContas.put("218410000", "218410900");
        mapContas.put("218510000", "218510100");

        //demais exigiveis
        mapContas.put("218810406", "218810403");
        // Nine sources here, from 218910401 to 218919907, all go to 218910103, while 218919900
        // goes to 218910100. Keep the two targets apart when adding codes to this group.
        mapContas.put("218910401", "218910103");
        mapContas.put("218910402", "218910103");
        mapContas.put("218910499", "218910103");
        mapContas.put("218910600", "218910103");

        mapContas.put("218910701", "218910103");
        mapContas.put("218910702", "218910103");
        mapContas.put("218919900", "218910100");
        mapContas.put("218919902", "218910103"); //deposito judicial
        mapContas.put("218919906", "218910103");
        mapContas.put("218919907", "218910103");
        mapContas.put("218911100", "218910500");
        mapContas.put("218911102", "218910502");
        mapContas.put("218910900", "218911400");
        mapContas.put("218910501", "218911400");

        //bloqueios
        mapContas.put("221110205", "221110203");
        mapContas.put("221110206", "221110204");

        //adiantamentos recebidos
        mapContas.put("221410100", "221410000");
        mapContas.put("221410101", "221410100");
        mapContas.put("221410201", "221410100");
        mapContas.put("221419800", "221419900");
        mapContas.put("221420201", "221420100");
        mapContas.put("221420101", "221429900");
        mapContas.put("221429800", "221429900");
        mapContas.put("221450000", "221459900");
        mapContas.put("221430201", "221439900");
        mapContas.put("221430300", "221439900");
        mapContas.put("221439800", "221439900");
        mapContas.put("221440000", "221449900");

        //obrigacoes a longo prazo
        mapContas.put("222110200", "222110298");
        mapContas.put("222130103", "222130102");
        mapContas.put("222130199", "222130198");
        mapContas.put("222130200", "222130298");
        mapContas.put("222140103", "222140102");
        mapContas.put("222140199", "222140198");
        mapContas.put("222140200", "222140298");
        mapContas.put("222150103", "222150102");
        mapContas.put("222150199", "222150198");
        mapContas.put("222150200", "222150298");

        mapContas.put("222310100", "222310101");
        mapContas.put("222310200", "222310102");
        mapContas.put("222310300", "222310198");
        mapContas.put("222410100", "222410101");
        mapContas.put("222510100", "222510101");
        mapContas.put("222510200", "222510301"); //emitido
        mapContas.put("222610100", "222610101");
        mapContas.put("222610200", "222610301");
        mapContas.put("222810000", "222810200");
        mapContas.put("222910000", "222910100");

        mapContas.put("223210200", "223210101");

        //precatorios
        mapContas.put("224110300", "224110100"); //federal
        mapContas.put("224110600", "224110200");
        mapContas.put("224110400", "224119900");
        mapContas.put("224110500", "224119900"); //siafisico
        mapContas.put("224120000", "224129900");
        mapContas.put("224130300", "224130100"); //estadual
        mapContas.put("224130600", "224130200");
        mapContas.put("224130400", "224139900");
        mapContas.put("224130500", "224139900"); //siafisico
        mapContas.put("224210300", "224210100"); //inicianteseguinte
        mapContas.put("224210200", "224219900"); //judicial
        mapContas.put("224210400", "224219900"); //rpvemitidosseguinte
        mapContas.put("224220000", "224229900");
        mapContas.put("224310300", "224310100");//emitidos
        mapContas.put("224310200", "224319900"); 
        mapContas.put("224310400", "224319900");
        mapContas.put("224320300", "224320100");
        mapContas.put("224320200", "224329900");
        mapContas.put("224320400", "224329900");

        mapContas.put("227310000", "227310101");
        mapContas.put("227410000", "227410100");
        mapContas.put("227910000", "227919900");
        mapContas.put("228810000", "228819900");

        mapContas.put("233919800", "233919900");
        mapContas.put("233929800", "233929900");
        mapContas.put("233939800", "233939900");

        // The only entry with a 6 prefix. Every other key starts with 1, 2, 7 or 8, so codes
        // outside those branches pass through with no conversion.
        mapContas.put("631700000", "631100000");

        mapContas.put("711100100", "711110101");
        mapContas.put("711100200", "711110102");
        mapContas.put("711100300", "711110103");
        mapContas.put("711100400", "711110104");
        mapContas.put("711100700", "711110105");
        mapContas.put("711100500", "711110107");
        mapContas.put("711100600", "711110108");
        mapContas.put("711100800", "711110199");

        mapContas.put("711200000", "711210000");
        mapContas.put("711200200", "711210100");
        mapContas.put("711200000", "711210000");
        mapContas.put("711200100", "711219900");
        mapContas.put("711300100", "711310100");
        mapContas.put("711300200", "711310200");
        mapContas.put("711300300", "711310300");
        mapContas.put("711300400", "711310400");
        mapContas.put("711300500", "711310500");
        mapContas.put("711300600", "711319900");

        mapContas.put("712100100", "712110101");
        mapContas.put("712100200", "712110102");
        mapContas.put("712100300", "712110103");
        mapContas.put("712100400", "712110104");
        mapContas.put("712100500", "712110105");
        mapContas.put("712100600", "712110199");
        mapContas.put("712200200", "712210100");
        mapContas.put("712200100", "712219900");

        mapContas.put("712300100", "712310100");
        mapContas.put("712300200", "712310200");
        mapContas.put("712300300", "712310300");
        mapContas.put("712300400", "712310400");
        mapContas.put("712300500", "712310500");
        mapContas.put("712300600", "712310600");
        mapContas.put("712300700", "712310700");
        mapContas.put("712309900", "712319900");

        mapContas.put("732000000", "732110000");

        mapContas.put("741100000", "741190000");

        mapContas.put("811100101", "811110101");
        // Parent codes 811100200, 811100300 and 811100400 all fold into 811110100. Their ...01
        // children each get their own target (811110103, 811110105, 811110107), so parent and
        // child no longer share a prefix after conversion.
        mapContas.put("811100200", "811110100"); //compromissadas
        mapContas.put("811100201", "811110103"); //fisica
        mapContas.put("811100300", "811110100");
        mapContas.put("811100301", "811110105"); //fisica
        mapContas.put("811100400", "811110100");
        mapContas.put("811100401", "811110107"); //fisica
        mapContas.put("811100701", "811110109"); //fisica
        mapContas.put("811100501", "811110113"); //fisica
        mapContas.put("811100601", "811110115"); //fisica
        mapContas.put("811100801", "811110198"); //fisica

        mapContas.put("811200200", "811210100");
        mapContas.put("811200201", "811210101"); //fisica
        mapContas.put("811200100", "811219900");
        mapContas.put("811200101", "811219901");

        mapContas.put("811300101", "811310101"); //fisica
        mapContas.put("811300200", "811310200");
        mapContas.put("811300201", "811310201");
        mapContas.put("811300300", "811310300");
        mapContas.put("811300301", "811310301");
        mapContas.put("811300400", "811310400");
        mapContas.put("811300401", "811310401");
        mapContas.put("811300500", "811310500");
        mapContas.put("811300501", "811310501");
        mapContas.put("811300601", "811319901");

        mapContas.put("811900100", "811910100");

        mapContas.put("812100101", "812110101"); //fisica
        mapContas.put("812100201", "812110104"); //fisica
        mapContas.put("812100301", "812110107"); //fisica
        mapContas.put("812100401", "812110110"); //fisica
        mapContas.put("812100501", "812110113"); //fisica
        mapContas.put("812100601", "812110119");

        mapContas.put("812200200", "812210100");
        mapContas.put("812200201", "812210101");
        mapContas.put("812200100", "812219900");
        mapContas.put("812200101", "812219901");

        mapContas.put("812300100", "812310100");
        mapContas.put("812300101", "812310101");
        mapContas.put("812300200", "812310200");
        mapContas.put("812300201", "812310201");
        mapContas.put("812300300", "812310300");
        mapContas.put("812300301", "812310301");
        mapContas.put("812300400", "812310400");
        mapContas.put("812300401", "812310401");
        mapContas.put("812300500", "812310500");
        mapContas.put("812300501", "812310501");
        mapContas.put("812300601", "812310601");
        mapContas.put("812300701", "812310701");

        mapContas.put("812309900", "812319900");
        mapContas.put("812309901", "812319901");

        mapContas.put("812900100", "812910100");

        mapContas.put("821130000", "821130100");
        mapContas.put("832310000", "832310100");
        mapContas.put("832320000", "832320100");  
        
        return mapContas;
    }

    /**
     * Tabela de conversão de códigos de contas (etapa 3): chave é o código de origem,
     * valor é o código de destino.
     */
    public static Map<String, String> getMapaContas2015Etapa3(Acesso acesso) {

        // This stage holds one entry, and its target 113810400 is a key in the stage 2 table,
        // which sends it to 113810800. Keeping the two stages apart means a stage 3 lookup by
        // itself yields 113810400.
        HashMap<String, String> mapContas = new HashMap<>();
        mapContas.put("113810200", "113810400");
        return mapContas;
    }
}
