package relatorio.siops;
import java.util.HashMap;

/**
 * Holds the revenue code mapping used by this report. The only state shown is one map, built by
 * the private method below.
 */
public class RptPrevisaoExecucaoReceita_2018 {

    /**
     * This is null until mapDeParaReceitaNivel6_1817 runs. Both keys and values are 8-digit code
     * strings, and no put stores a null value. A null from get therefore always means the key is
     * not listed, never that it maps to nothing.
     */
    private HashMap<String, String> mapDepara_1817;

    // Level-6 revenue code mapping: key is the source code, value the code it maps to.
    private void mapDeParaReceitaNivel6_1817() {
        // Every call creates a new map rather than clearing the old one. Calling the method again
        // drops every earlier entry, including any added to the old map after it was built.
        // Anything still holding the old map keeps its own contents.
        this.mapDepara_1817 = new HashMap<String, String>();
        // Lookups use exact String equality, so a code only matches in this 8-digit,
        // separator-free form. "11120111" matches, but "1112.01.11", a shorter code or the same
        // code with a trailing space does not. 11120111 becomes 11120101, so the last two digits
        // change while the first six stay.
        this.mapDepara_1817.put("11120111", "11120101");
        // A value may leave the key's leading digits entirely. Here 11120112 becomes 19110801, so
        // code that groups results by the first two digits will see this amount under 19, not 11.
        this.mapDepara_1817.put("11120112", "19110801");
        // Many keys map to themselves. They are listed so that get returns the code unchanged
        // instead of null, which keeps a listed but unchanged code apart from an unlisted one.
        // Removing such a line turns the lookup result into null.
        this.mapDepara_1817.put("11120113", "11120113");
        this.mapDepara_1817.put("11120114", "11120114");
        this.mapDepara_1817.put("11120118", "11120118");
        this.mapDepara_1817.put("11120119", "11120119");
        // The key and value can keep the same first two digits but differ further in. Here
        // 11130311 becomes 11120431.
        this.mapDepara_1817.put("11130311", "11120431");
        this.mapDepara_1817.put("11130312", "19110201");
        this.mapDepara_1817.put("11130313", "11130313");
        this.mapDepara_1817.put("11130314", "19130201");
        this.mapDepara_1817.put("11130318", "11130318");
        this.mapDepara_1817.put("11130319", "11130319");
        this.mapDepara_1817.put("11130341", "11120434");
        this.mapDepara_1817.put("11130342", "19110203");
        this.mapDepara_1817.put("11130343", "11130343");
        this.mapDepara_1817.put("11130344", "19130203");
        this.mapDepara_1817.put("11130348", "11130348");
        this.mapDepara_1817.put("11130349", "11130349");
        this.mapDepara_1817.put("11180111", "11120200");
        this.mapDepara_1817.put("11180112", "19113800");
        this.mapDepara_1817.put("11180113", "19311100");
        this.mapDepara_1817.put("11180114", "19131100");
        // Keys in the 11180118 to 11210119 range that end in 8 or 9, plus 19909918 and 19909919,
        // map to twelve distinct values from 19909951 to 19909962. Each source key gets its own
        // target. Two changed lines in this group could easily reuse a value by mistake.
        this.mapDepara_1817.put("11180118", "19909951");
        this.mapDepara_1817.put("11180119", "19909957");
        this.mapDepara_1817.put("11180141", "11120800");
        this.mapDepara_1817.put("11180142", "19113900");
        this.mapDepara_1817.put("11180143", "19311200");
        this.mapDepara_1817.put("11180144", "19131200");
        this.mapDepara_1817.put("11180148", "19909953");
        this.mapDepara_1817.put("11180149", "19909959");
        this.mapDepara_1817.put("11180231", "11130500");
        this.mapDepara_1817.put("11180232", "19114000");
        this.mapDepara_1817.put("11180233", "19311300");
        this.mapDepara_1817.put("11180234", "19131300");
        this.mapDepara_1817.put("11180238", "19909952");
        this.mapDepara_1817.put("11180239", "19909958");
        this.mapDepara_1817.put("11180241", "11180241");
        this.mapDepara_1817.put("11190111", "11190111");
        this.mapDepara_1817.put("11190112", "11190112");
        this.mapDepara_1817.put("11190113", "11190113");
        this.mapDepara_1817.put("11190114", "11190114");
        this.mapDepara_1817.put("11190118", "19909954");
        this.mapDepara_1817.put("11190119", "19909960");
        this.mapDepara_1817.put("11210111", "11212099");
        // This key is put again on the next line. HashMap.put replaces the earlier value, so the
        // value in effect for 11210112 is 19119901 and 19113500 is never returned. Swapping these
        // two lines changes which value wins.
        this.mapDepara_1817.put("11210112", "19113500");
        this.mapDepara_1817.put("11210112", "19119901");
        this.mapDepara_1817.put("11210113", "19319901");
        this.mapDepara_1817.put("11210114", "19139900");
        this.mapDepara_1817.put("11210118", "19909955");
        this.mapDepara_1817.put("11210119", "19909961");
        this.mapDepara_1817.put("11220111", "11229900");
        this.mapDepara_1817.put("11220112", "11220112");
        this.mapDepara_1817.put("11220113", "11220113");
        this.mapDepara_1817.put("11220114", "11220114");
        this.mapDepara_1817.put("11220118", "11220118");
        this.mapDepara_1817.put("11220119", "11220119");
        this.mapDepara_1817.put("11380111", "11300100");
        this.mapDepara_1817.put("11380112", "11380112");
        this.mapDepara_1817.put("11380113", "11380113");
        this.mapDepara_1817.put("11380114", "11380114");
        this.mapDepara_1817.put("11380118", "11380118");
        this.mapDepara_1817.put("11380119", "11380119");
        this.mapDepara_1817.put("11380211", "11300200");
        this.mapDepara_1817.put("11380212", "11380212");
        this.mapDepara_1817.put("11380213", "11380213");
        this.mapDepara_1817.put("11380214", "11380214");
        this.mapDepara_1817.put("11380218", "11380218");
        this.mapDepara_1817.put("11380219", "11380219");
        this.mapDepara_1817.put("11380311", "11300300");
        this.mapDepara_1817.put("11380312", "11380312");
        this.mapDepara_1817.put("11380313", "11380313");
        this.mapDepara_1817.put("11380314", "11380314");
        this.mapDepara_1817.put("11380318", "11380318");
        this.mapDepara_1817.put("11380319", "11380319");
        this.mapDepara_1817.put("11380411", "11300400");
        this.mapDepara_1817.put("11380412", "11380412");
        this.mapDepara_1817.put("11380413", "11380413");
        this.mapDepara_1817.put("11380414", "11380414");
        this.mapDepara_1817.put("11380418", "11380418");
        this.mapDepara_1817.put("11380419", "11380419");
        this.mapDepara_1817.put("11389911", "11309900");
        this.mapDepara_1817.put("11389912", "19119800");
        this.mapDepara_1817.put("11389913", "19319800");
        this.mapDepara_1817.put("11389914", "19139800");
        this.mapDepara_1817.put("11389918", "11389918");
        this.mapDepara_1817.put("11389919", "11389919");
        // In many six-key sets, like this one, only the key ending in 11 gets a different code.
        // The keys ending in 12, 13, 14, 18 and 19 map to themselves. Other sets, such as 11180111
        // above, change all six, so the pattern cannot be assumed when adding a set.
        this.mapDepara_1817.put("12100411", "12102901");
        this.mapDepara_1817.put("12100412", "19122901");
        this.mapDepara_1817.put("12100413", "12100413");
        this.mapDepara_1817.put("12100414", "12100414");
        this.mapDepara_1817.put("12100418", "12100418");
        this.mapDepara_1817.put("12100419", "12100419");
        this.mapDepara_1817.put("12100421", "12102907");
        this.mapDepara_1817.put("12100422", "19122902");
        this.mapDepara_1817.put("12100423", "12100423");
        this.mapDepara_1817.put("12100424", "12100424");
        this.mapDepara_1817.put("12100428", "12100428");
        this.mapDepara_1817.put("12100429", "12100429");
        this.mapDepara_1817.put("12100431", "12102909");
        this.mapDepara_1817.put("12100432", "12100432");
        this.mapDepara_1817.put("12100433", "12100433");
        this.mapDepara_1817.put("12100434", "12100434");
        this.mapDepara_1817.put("12100438", "12100438");
        this.mapDepara_1817.put("12100439", "12100439");
        this.mapDepara_1817.put("12100441", "12102911");
        this.mapDepara_1817.put("12100442", "12100442");
        this.mapDepara_1817.put("12100443", "12100443");
        this.mapDepara_1817.put("12100444", "12100444");
        this.mapDepara_1817.put("12100448", "12100448");
        this.mapDepara_1817.put("12100449", "12100449");
        this.mapDepara_1817.put("12100451", "12102916");
        this.mapDepara_1817.put("12100452", "12100452");
        this.mapDepara_1817.put("12100453", "12100453");
        this.mapDepara_1817.put("12100454", "12100454");
        this.mapDepara_1817.put("12100458", "12100458");
        this.mapDepara_1817.put("12100459", "12100459");
        this.mapDepara_1817.put("12100461", "12102917");
        this.mapDepara_1817.put("12100462", "12100462");
        this.mapDepara_1817.put("12100463", "12100463");
        this.mapDepara_1817.put("12100464", "12100464");
        this.mapDepara_1817.put("12100468", "12100468");
        this.mapDepara_1817.put("12100469", "12100469");
        this.mapDepara_1817.put("12100471", "12102918");
        this.mapDepara_1817.put("12100472", "12100472");
        this.mapDepara_1817.put("12100473", "12100473");
        this.mapDepara_1817.put("12100474", "12100474");
        this.mapDepara_1817.put("12100478", "12100478");
        this.mapDepara_1817.put("12100479", "12100479");
        this.mapDepara_1817.put("12100481", "12102919");
        this.mapDepara_1817.put("12100482", "12100482");
        this.mapDepara_1817.put("12100483", "12100483");
        this.mapDepara_1817.put("12100484", "12100484");
        this.mapDepara_1817.put("12100488", "12100488");
        this.mapDepara_1817.put("12100489", "12100489");
        this.mapDepara_1817.put("12100631", "12100631");
        this.mapDepara_1817.put("12100632", "12100632");
        this.mapDepara_1817.put("12100633", "12100633");
        this.mapDepara_1817.put("12100634", "12100634");
        this.mapDepara_1817.put("12100638", "12100638");
        this.mapDepara_1817.put("12100639", "12100639");
        this.mapDepara_1817.put("12100691", "12100691");
        this.mapDepara_1817.put("12100692", "12100692");
        this.mapDepara_1817.put("12100693", "12100693");
        this.mapDepara_1817.put("12100694", "12100694");
        this.mapDepara_1817.put("12100698", "12100698");
        this.mapDepara_1817.put("12100699", "12100699");
        this.mapDepara_1817.put("12109911", "12109900");
        this.mapDepara_1817.put("12109912", "19129901");
        this.mapDepara_1817.put("12109913", "19321601");
        this.mapDepara_1817.put("12109914", "19149901");
        this.mapDepara_1817.put("12109918", "12109918");
        this.mapDepara_1817.put("12109919", "12109919");
        this.mapDepara_1817.put("12180111", "12102913");
        this.mapDepara_1817.put("12180112", "12180112");
        this.mapDepara_1817.put("12180113", "12180113");
        this.mapDepara_1817.put("12180114", "12180114");
        this.mapDepara_1817.put("12180118", "12180118");
        this.mapDepara_1817.put("12180119", "12180119");
        this.mapDepara_1817.put("12209911", "12209901");
        this.mapDepara_1817.put("12209912", "12209912");
        this.mapDepara_1817.put("12209913", "12209913");
        this.mapDepara_1817.put("12209914", "12209914");
        this.mapDepara_1817.put("12209918", "12209918");
        this.mapDepara_1817.put("12209919", "12209919");
        this.mapDepara_1817.put("12400011", "12300000");
        this.mapDepara_1817.put("12400012", "12400012");
        this.mapDepara_1817.put("12400013", "12400013");
        this.mapDepara_1817.put("12400014", "12400014");
        this.mapDepara_1817.put("12400018", "12400018");
        this.mapDepara_1817.put("12400019", "12400019");
        this.mapDepara_1817.put("13100111", "13110100");
        this.mapDepara_1817.put("13100112", "19180100");
        this.mapDepara_1817.put("13100113", "19321100");
        this.mapDepara_1817.put("13100114", "13100114");
        this.mapDepara_1817.put("13100118", "13100118");
        this.mapDepara_1817.put("13100119", "13100119");
        this.mapDepara_1817.put("13100121", "13150000");
        this.mapDepara_1817.put("13100122", "19180800");
        this.mapDepara_1817.put("13100123", "19321300");
        this.mapDepara_1817.put("13100124", "13100124");
        this.mapDepara_1817.put("13100128", "13100128");
        this.mapDepara_1817.put("13100129", "13100129");
        this.mapDepara_1817.put("13100211", "13390000");
        this.mapDepara_1817.put("13100212", "13100212");
        this.mapDepara_1817.put("13100213", "13100213");
        this.mapDepara_1817.put("13100214", "13100214");
        this.mapDepara_1817.put("13100218", "13100218");
        this.mapDepara_1817.put("13100219", "13100219");
        this.mapDepara_1817.put("13109911", "13190000");
        this.mapDepara_1817.put("13109912", "13109912");
        this.mapDepara_1817.put("13109913", "13109913");
        this.mapDepara_1817.put("13109914", "13109914");
        this.mapDepara_1817.put("13109918", "13109918");
        this.mapDepara_1817.put("13109919", "13109919");
        // These keys come one per code ending in 1, not in a set of six. Only the codes shown are
        // listed. 13210012 and similar codes are absent, so get returns null for them.
        this.mapDepara_1817.put("13210011", "13250199");
        this.mapDepara_1817.put("13210021", "13260000");
        // This is an identity entry among changed neighbours. 13210031 returns itself while
        // 13210011, 13210021, 13210041 and 13210051 are each replaced.
        this.mapDepara_1817.put("13210031", "13210031");
        this.mapDepara_1817.put("13210041", "13281000");
        this.mapDepara_1817.put("13210051", "13210199");
        this.mapDepara_1817.put("13220011", "13220000");
        this.mapDepara_1817.put("13220012", "19180900");
        this.mapDepara_1817.put("13220013", "13220013");
        this.mapDepara_1817.put("13220014", "13220014");
        this.mapDepara_1817.put("13220018", "13220018");
        this.mapDepara_1817.put("13220019", "13220019");
        this.mapDepara_1817.put("13230011", "13230000");
        this.mapDepara_1817.put("13230012", "19181000");
        this.mapDepara_1817.put("13230013", "13230013");
        this.mapDepara_1817.put("13230014", "13230014");
        this.mapDepara_1817.put("13230018", "13230018");
        this.mapDepara_1817.put("13230019", "13230019");
        this.mapDepara_1817.put("13290011", "13290000");
        this.mapDepara_1817.put("13290012", "13290012");
        this.mapDepara_1817.put("13290013", "13290013");
        this.mapDepara_1817.put("13290014", "13290014");
        this.mapDepara_1817.put("13290018", "13290018");
        this.mapDepara_1817.put("13290019", "13290019");
        this.mapDepara_1817.put("13399911", "13319900");
        this.mapDepara_1817.put("13399912", "13399912");
        this.mapDepara_1817.put("13399913", "13399913");
        this.mapDepara_1817.put("13399914", "13399914");
        this.mapDepara_1817.put("13399918", "13399918");
        this.mapDepara_1817.put("13399919", "13399919");
        // This set has five keys. No 13499919 entry is made, so get returns null for it while
        // 13499918 returns itself.
        this.mapDepara_1817.put("13499911", "13329900");
        this.mapDepara_1817.put("13499912", "19151500");
        this.mapDepara_1817.put("13499913", "19323100");
        this.mapDepara_1817.put("13499914", "13499914");
        this.mapDepara_1817.put("13499918", "13499918");
        this.mapDepara_1817.put("13500111", "13500000");
        this.mapDepara_1817.put("13500112", "13500112");
        this.mapDepara_1817.put("13500113", "13500113");
        this.mapDepara_1817.put("13500114", "13500114");
        this.mapDepara_1817.put("13500118", "13500118");
        this.mapDepara_1817.put("13500119", "13500119");
        this.mapDepara_1817.put("13500211", "13500211");
        this.mapDepara_1817.put("13500212", "13500212");
        this.mapDepara_1817.put("13500213", "13500213");
        this.mapDepara_1817.put("13500214", "13500214");
        this.mapDepara_1817.put("13500218", "13500218");
        this.mapDepara_1817.put("13500219", "13500219");
        this.mapDepara_1817.put("13600111", "13600000");
        this.mapDepara_1817.put("13600112", "13600112");
        this.mapDepara_1817.put("13600113", "13600113");
        this.mapDepara_1817.put("13600114", "13600114");
        this.mapDepara_1817.put("13600118", "13600118");
        this.mapDepara_1817.put("13600119", "13600119");
        this.mapDepara_1817.put("13900011", "13900000");
        this.mapDepara_1817.put("13900012", "13900012");
        this.mapDepara_1817.put("13900013", "13900013");
        this.mapDepara_1817.put("13900014", "13900014");
        this.mapDepara_1817.put("13900018", "13900018");
        this.mapDepara_1817.put("13900019", "13900019");
        // The whole 14000011 set keeps its leading digits 14 but moves to 14900000. The same holds
        // for 15000011, which moves to 15900000.
        this.mapDepara_1817.put("14000011", "14900000");
        this.mapDepara_1817.put("14000012", "14000012");
        this.mapDepara_1817.put("14000013", "14000013");
        this.mapDepara_1817.put("14000014", "14000014");
        this.mapDepara_1817.put("14000018", "14000018");
        this.mapDepara_1817.put("14000019", "14000019");
        this.mapDepara_1817.put("15000011", "15900000");
        this.mapDepara_1817.put("15000012", "15000012");
        this.mapDepara_1817.put("15000013", "15000013");
        this.mapDepara_1817.put("15000014", "15000014");
        this.mapDepara_1817.put("15000018", "15000018");
        this.mapDepara_1817.put("15000019", "15000019");
        this.mapDepara_1817.put("16100111", "16000199");
        this.mapDepara_1817.put("16100112", "16100112");
        this.mapDepara_1817.put("16100113", "16100113");
        this.mapDepara_1817.put("16100114", "16100114");
        this.mapDepara_1817.put("16100118", "16100118");
        this.mapDepara_1817.put("16100119", "16100119");
        this.mapDepara_1817.put("16100211", "16001301");
        this.mapDepara_1817.put("16100212", "16100212");
        this.mapDepara_1817.put("16100213", "16100213");
        this.mapDepara_1817.put("16100214", "16100214");
        this.mapDepara_1817.put("16100218", "16100218");
        this.mapDepara_1817.put("16100219", "16100219");
        this.mapDepara_1817.put("16100311", "16001400");
        this.mapDepara_1817.put("16100312", "16100312");
        this.mapDepara_1817.put("16100313", "19322500");
        this.mapDepara_1817.put("16100314", "19150900");
        this.mapDepara_1817.put("16100318", "16100318");
        this.mapDepara_1817.put("16100319", "16100319");
        this.mapDepara_1817.put("16100411", "16000800");
        this.mapDepara_1817.put("16100412", "16100412");
        this.mapDepara_1817.put("16100413", "16100413");
        this.mapDepara_1817.put("16100414", "16100414");
        this.mapDepara_1817.put("16100418", "16100418");
        this.mapDepara_1817.put("16100419", "16100419");
        this.mapDepara_1817.put("16200111", "16000900");
        this.mapDepara_1817.put("16200112", "16200112");
        this.mapDepara_1817.put("16200113", "16200113");
        this.mapDepara_1817.put("16200114", "16200114");
        this.mapDepara_1817.put("16200118", "16200118");
        this.mapDepara_1817.put("16200119", "16200119");
        this.mapDepara_1817.put("16200211", "16000399");
        this.mapDepara_1817.put("16200212", "16200212");
        this.mapDepara_1817.put("16200213", "16200213");
        this.mapDepara_1817.put("16200214", "16200214");
        this.mapDepara_1817.put("16200218", "16200218");
        this.mapDepara_1817.put("16200219", "16200219");
        this.mapDepara_1817.put("16200311", "16000600");
        this.mapDepara_1817.put("16200312", "16200312");
        this.mapDepara_1817.put("16200313", "16200313");
        this.mapDepara_1817.put("16200314", "16200314");
        this.mapDepara_1817.put("16200318", "16200318");
        this.mapDepara_1817.put("16200319", "16200319");
        this.mapDepara_1817.put("16300111", "16000501");
        this.mapDepara_1817.put("16300112", "16300112");
        this.mapDepara_1817.put("16300113", "16300113");
        this.mapDepara_1817.put("16300114", "16300114");
        this.mapDepara_1817.put("16300118", "16300118");
        this.mapDepara_1817.put("16300119", "16300119");
        this.mapDepara_1817.put("16300211", "16300211");
        this.mapDepara_1817.put("16300212", "16300212");
        this.mapDepara_1817.put("16300213", "16300213");
        this.mapDepara_1817.put("16300214", "16300214");
        this.mapDepara_1817.put("16300218", "16300218");
        this.mapDepara_1817.put("16300219", "16300219");
        this.mapDepara_1817.put("16400111", "16000299");
        this.mapDepara_1817.put("16400112", "16400112");
        this.mapDepara_1817.put("16400113", "16400113");
        this.mapDepara_1817.put("16400114", "16400114");
        this.mapDepara_1817.put("16400118", "16400118");
        this.mapDepara_1817.put("16400119", "16400119");
        this.mapDepara_1817.put("16909911", "16009900");
        this.mapDepara_1817.put("16909912", "16909912");
        this.mapDepara_1817.put("16909913", "16909913");
        this.mapDepara_1817.put("16909914", "16909914");
        this.mapDepara_1817.put("16909918", "16909918");
        this.mapDepara_1817.put("16909919", "16909919");
        // From here through the 17 codes, the keys come one per code ending in 1, not in sets of
        // six. The values usually keep the leading 17 but change the later digits entirely. For
        // example, 17180211 becomes 17212211 and 17181011 becomes 17610100.
        this.mapDepara_1817.put("17180121", "17210102");
        this.mapDepara_1817.put("17180131", "17210103");
        this.mapDepara_1817.put("17180141", "17210104");
        this.mapDepara_1817.put("17180151", "17210105");
        this.mapDepara_1817.put("17180181", "17210132");
        this.mapDepara_1817.put("17180211", "17212211");
        this.mapDepara_1817.put("17180221", "17212220");
        this.mapDepara_1817.put("17180231", "17212230");
        this.mapDepara_1817.put("17180241", "17212240");
        this.mapDepara_1817.put("17180251", "17212250");
        this.mapDepara_1817.put("17180261", "17212270");
        this.mapDepara_1817.put("17180291", "17212290");
        this.mapDepara_1817.put("17180311", "17213300");
        this.mapDepara_1817.put("17180411", "17213400");
        this.mapDepara_1817.put("17180511", "17213501");
        this.mapDepara_1817.put("17180521", "17213502");
        this.mapDepara_1817.put("17180531", "17213503");
        this.mapDepara_1817.put("17180541", "17213504");
        this.mapDepara_1817.put("17180591", "17213599");
        this.mapDepara_1817.put("17180611", "17213600");
        this.mapDepara_1817.put("17180711", "17213700");
        this.mapDepara_1817.put("17181011", "17610100");
        this.mapDepara_1817.put("17181021", "17610200");
        this.mapDepara_1817.put("17181031", "17610300");
        this.mapDepara_1817.put("17181041", "17610400");
        this.mapDepara_1817.put("17181051", "17610500");
        this.mapDepara_1817.put("17181091", "17619900");
        this.mapDepara_1817.put("17189911", "17219900");
        this.mapDepara_1817.put("17280111", "17220101");
        this.mapDepara_1817.put("17280121", "17220102");
        this.mapDepara_1817.put("17280131", "17220104");
        this.mapDepara_1817.put("17280141", "17220113");
        this.mapDepara_1817.put("17280151", "17220199");
        this.mapDepara_1817.put("17280191", "17229900");
        this.mapDepara_1817.put("17280211", "17222211");
        this.mapDepara_1817.put("17280221", "17222220");
        this.mapDepara_1817.put("17280231", "17222230");
        this.mapDepara_1817.put("17280291", "17222290");
        this.mapDepara_1817.put("17280311", "17223300");
        this.mapDepara_1817.put("17280411", "17223700");
        this.mapDepara_1817.put("17281011", "17620100");
        this.mapDepara_1817.put("17281021", "17620200");
        this.mapDepara_1817.put("17281091", "17629900");
        // This is an identity entry among changed neighbours. 17289911 returns itself, while
        // 17189911 and 17389911 map to 17219900 and 17239900.
        this.mapDepara_1817.put("17289911", "17289911");
        this.mapDepara_1817.put("17380111", "17230100");
        this.mapDepara_1817.put("17380211", "17233700");
        this.mapDepara_1817.put("17381011", "17630100");
        this.mapDepara_1817.put("17381021", "17630200");
        this.mapDepara_1817.put("17381091", "17639900");
        this.mapDepara_1817.put("17389911", "17239900");
        this.mapDepara_1817.put("17400011", "17300000");
        this.mapDepara_1817.put("17481011", "17640000");
        this.mapDepara_1817.put("17500011", "17500011");
        this.mapDepara_1817.put("17580111", "17240100");
        this.mapDepara_1817.put("17580121", "17240200");
        this.mapDepara_1817.put("17589911", "17249900");
        this.mapDepara_1817.put("17600011", "17400000");
        this.mapDepara_1817.put("17681011", "17650000");
        this.mapDepara_1817.put("17700011", "17500000");
        this.mapDepara_1817.put("17800011", "17740000");
        // In the 19 sets, the replacement for the key ending in 11 often stays within 19 but
        // changes later digits. Here 19100111 becomes 19199900. The keys ending in 13 and 14
        // sometimes move to other 19 ranges, as 19100113 becomes 19324400.
        this.mapDepara_1817.put("19100111", "19199900");
        this.mapDepara_1817.put("19100112", "19100112");
        this.mapDepara_1817.put("19100113", "19324400");
        this.mapDepara_1817.put("19100114", "19150600");
        this.mapDepara_1817.put("19100118", "19100118");
        this.mapDepara_1817.put("19100119", "19100119");
        this.mapDepara_1817.put("19100611", "19193500");
        this.mapDepara_1817.put("19100612", "19100612");
        this.mapDepara_1817.put("19100613", "19100613");
        this.mapDepara_1817.put("19100614", "19100614");
        this.mapDepara_1817.put("19100618", "19100618");
        this.mapDepara_1817.put("19100619", "19100619");
        this.mapDepara_1817.put("19100621", "19100621");
        this.mapDepara_1817.put("19100622", "19100622");
        this.mapDepara_1817.put("19100623", "19100623");
        this.mapDepara_1817.put("19100624", "19100624");
        this.mapDepara_1817.put("19100628", "19100628");
        this.mapDepara_1817.put("19100629", "19100629");
        this.mapDepara_1817.put("19100911", "19192700");
        this.mapDepara_1817.put("19100912", "19100912");
        this.mapDepara_1817.put("19100913", "19323600");
        this.mapDepara_1817.put("19100914", "19100914");
        this.mapDepara_1817.put("19100918", "19100918");
        this.mapDepara_1817.put("19100919", "19100919");
        this.mapDepara_1817.put("19210111", "19210600");
        this.mapDepara_1817.put("19210112", "19210112");
        this.mapDepara_1817.put("19210113", "19210113");
        this.mapDepara_1817.put("19210114", "19210114");
        this.mapDepara_1817.put("19210118", "19210118");
        this.mapDepara_1817.put("19210119", "19210119");
        this.mapDepara_1817.put("19210211", "19210211");
        this.mapDepara_1817.put("19210212", "19210212");
        this.mapDepara_1817.put("19210213", "19210213");
        this.mapDepara_1817.put("19210214", "19210214");
        this.mapDepara_1817.put("19210218", "19210218");
        this.mapDepara_1817.put("19210219", "19210219");
        this.mapDepara_1817.put("19210311", "19902100");
        this.mapDepara_1817.put("19210312", "19210312");
        this.mapDepara_1817.put("19210313", "19210313");
        this.mapDepara_1817.put("19210314", "19210314");
        this.mapDepara_1817.put("19210318", "19210318");
        this.mapDepara_1817.put("19210319", "19210319");
        this.mapDepara_1817.put("19219911", "19219900");
        this.mapDepara_1817.put("19219912", "19219912");
        this.mapDepara_1817.put("19219913", "19219913");
        this.mapDepara_1817.put("19219914", "19219914");
        this.mapDepara_1817.put("19219918", "19219918");
        this.mapDepara_1817.put("19219919", "19219919");
        this.mapDepara_1817.put("19220111", "19220100");
        this.mapDepara_1817.put("19220112", "19220112");
        this.mapDepara_1817.put("19220113", "19220113");
        this.mapDepara_1817.put("19220114", "19220114");
        this.mapDepara_1817.put("19220118", "19220118");
        this.mapDepara_1817.put("19220119", "19220119");
        // This set lists keys ending in 21, 22, 23, 24 and 28. There is no entry for 19220129, so
        // get returns null for it.
        this.mapDepara_1817.put("19220121", "19220121");
        this.mapDepara_1817.put("19220122", "19220122");
        // This repeats the previous put with the same key and value. The second put replaces the
        // value with an equal one, so the map is unchanged.
        this.mapDepara_1817.put("19220122", "19220122");
        this.mapDepara_1817.put("19220123", "19220123");
        this.mapDepara_1817.put("19220124", "19220124");
        this.mapDepara_1817.put("19220128", "19220128");
        this.mapDepara_1817.put("19220211", "19220211");
        this.mapDepara_1817.put("19220212", "19220212");
        this.mapDepara_1817.put("19220213", "19220213");
        this.mapDepara_1817.put("19220214", "19220214");
        this.mapDepara_1817.put("19220218", "19220218");
        this.mapDepara_1817.put("19220219", "19220219");
        this.mapDepara_1817.put("19220311", "19220311");
        this.mapDepara_1817.put("19220312", "19220312");
        this.mapDepara_1817.put("19220313", "19220313");
        this.mapDepara_1817.put("19220314", "19220314");
        this.mapDepara_1817.put("19220318", "19220318");
        this.mapDepara_1817.put("19220319", "19220319");
        this.mapDepara_1817.put("19220511", "19220511");
        this.mapDepara_1817.put("19220512", "19220512");
        this.mapDepara_1817.put("19220513", "19220513");
        this.mapDepara_1817.put("19220514", "19220514");
        this.mapDepara_1817.put("19220518", "19220518");
        this.mapDepara_1817.put("19220519", "19220519");
        this.mapDepara_1817.put("19220611", "19220700");
        this.mapDepara_1817.put("19220612", "19220612");
        this.mapDepara_1817.put("19220613", "19220613");
        this.mapDepara_1817.put("19220614", "19220614");
        this.mapDepara_1817.put("19220618", "19220618");
        this.mapDepara_1817.put("19220619", "19220619");
        // This set has no key ending in 19. get returns null for 19220919 while 19220918 returns
        // itself.
        this.mapDepara_1817.put("19220911", "19220911");
        this.mapDepara_1817.put("19220912", "19220912");
        this.mapDepara_1817.put("19220913", "19220913");
        this.mapDepara_1817.put("19220914", "19220914");
        this.mapDepara_1817.put("19220918", "19220918");
        this.mapDepara_1817.put("19229911", "19229900");
        this.mapDepara_1817.put("19229912", "19229912");
        this.mapDepara_1817.put("19229913", "19229913");
        this.mapDepara_1817.put("19229914", "19229914");
        this.mapDepara_1817.put("19229918", "19229918");
        this.mapDepara_1817.put("19229919", "19229919");
        this.mapDepara_1817.put("19239911", "19220600");
        this.mapDepara_1817.put("19239912", "19239912");
        this.mapDepara_1817.put("19239913", "19323800");
        this.mapDepara_1817.put("19239914", "19239914");
        this.mapDepara_1817.put("19239918", "19239918");
        this.mapDepara_1817.put("19239919", "19239919");
        this.mapDepara_1817.put("19300111", "19300111");
        // Within one prefix, different keys can go to different ranges. 19300211 becomes 19900301,
        // but 19300212 becomes 19181200.
        this.mapDepara_1817.put("19300211", "19900301");
        this.mapDepara_1817.put("19300212", "19181200");
        this.mapDepara_1817.put("19300221", "19300221");
        this.mapDepara_1817.put("19300222", "19300222");
        this.mapDepara_1817.put("19300311", "19900400");
        this.mapDepara_1817.put("19900111", "19400000");
        this.mapDepara_1817.put("19900112", "19900112");
        this.mapDepara_1817.put("19900113", "19900113");
        this.mapDepara_1817.put("19900114", "19900114");
        this.mapDepara_1817.put("19900118", "19900118");
        this.mapDepara_1817.put("19900119", "19900119");
        this.mapDepara_1817.put("19900311", "19221001");
        this.mapDepara_1817.put("19900312", "19125600");
        this.mapDepara_1817.put("19900313", "19323500");
        this.mapDepara_1817.put("19900314", "19151900");
        this.mapDepara_1817.put("19900318", "19900318");
        this.mapDepara_1817.put("19900319", "19900319");
        this.mapDepara_1817.put("19900611", "19900611");
        this.mapDepara_1817.put("19901221", "19900201");
        this.mapDepara_1817.put("19901222", "19901222");
        this.mapDepara_1817.put("19901223", "19901223");
        this.mapDepara_1817.put("19901224", "19901224");
        this.mapDepara_1817.put("19901228", "19901228");
        this.mapDepara_1817.put("19901229", "19901229");
        // 19909911 becomes 19909999. A value that looks like a catch-all code is still just one
        // string. A single get never follows a value on to another lookup, even if that value is
        // itself a key.
        this.mapDepara_1817.put("19909911", "19909999");
        this.mapDepara_1817.put("19909912", "19189900");
        this.mapDepara_1817.put("19909913", "19329901");
        this.mapDepara_1817.put("19909914", "19159901");
        this.mapDepara_1817.put("19909918", "19909956");
        this.mapDepara_1817.put("19909919", "19909962");
        this.mapDepara_1817.put("19909921", "19909600");
        this.mapDepara_1817.put("19909922", "19909922");
        this.mapDepara_1817.put("19909923", "19909923");
        this.mapDepara_1817.put("19909924", "19909924");
        this.mapDepara_1817.put("19909928", "19909928");
        this.mapDepara_1817.put("19909929", "19909929");
        // The 2 codes are listed one per code, and most are replaced outright. For example,
        // 21180111 becomes 21140100. Only 22300011 and 29980111 among them map to themselves.
        this.mapDepara_1817.put("21180111", "21140100");
        this.mapDepara_1817.put("21180121", "21140200");
        this.mapDepara_1817.put("21180131", "21140300");
        this.mapDepara_1817.put("21180141", "21140400");
        this.mapDepara_1817.put("21180151", "21140500");
        this.mapDepara_1817.put("21180161", "21140600");
        this.mapDepara_1817.put("21180171", "21140700");
        this.mapDepara_1817.put("21190011", "21190000");
        this.mapDepara_1817.put("21280111", "21230100");
        this.mapDepara_1817.put("21280121", "21230200");
        this.mapDepara_1817.put("21280131", "21230300");
        this.mapDepara_1817.put("21280141", "21230400");
        this.mapDepara_1817.put("21280151", "21230500");
        this.mapDepara_1817.put("21280161", "21230700");
        this.mapDepara_1817.put("21290011", "21290000");
        this.mapDepara_1817.put("22110011", "22110000");
        this.mapDepara_1817.put("22130011", "22190000");
        // 22200011 leaves the 2 prefix and becomes 19180500. 22200012 stays within 22 as 22290000.
        this.mapDepara_1817.put("22200011", "19180500");
        this.mapDepara_1817.put("22200012", "22290000");
        this.mapDepara_1817.put("22300011", "22300011");
        this.mapDepara_1817.put("23000311", "23003000");
        this.mapDepara_1817.put("24180111", "24213700");
        this.mapDepara_1817.put("24180311", "24210100");
        this.mapDepara_1817.put("24180511", "24210200");
        this.mapDepara_1817.put("24181011", "24710100");
        this.mapDepara_1817.put("24181021", "24710200");
        this.mapDepara_1817.put("24181051", "24710300");
        this.mapDepara_1817.put("24181061", "24710400");
        this.mapDepara_1817.put("24181071", "24710500");
        this.mapDepara_1817.put("24181091", "24719900");
        this.mapDepara_1817.put("24189911", "24219900");
        this.mapDepara_1817.put("24280111", "24223700");
        this.mapDepara_1817.put("24280311", "24220100");
        this.mapDepara_1817.put("24280511", "24220200");
        this.mapDepara_1817.put("24281011", "24720100");
        this.mapDepara_1817.put("24281021", "24720200");
        this.mapDepara_1817.put("24281051", "24720300");
        this.mapDepara_1817.put("24281061", "24720400");
        this.mapDepara_1817.put("24281071", "24720500");
        this.mapDepara_1817.put("24281091", "24729900");
        this.mapDepara_1817.put("24289911", "24229900");
        this.mapDepara_1817.put("24380111", "24233700");
        this.mapDepara_1817.put("24381011", "24730100");
        this.mapDepara_1817.put("24381021", "24730200");
        this.mapDepara_1817.put("24381091", "24739900");
        this.mapDepara_1817.put("24389911", "24239900");
        this.mapDepara_1817.put("24400011", "24300000");
        this.mapDepara_1817.put("24481011", "24740000");
        this.mapDepara_1817.put("24580111", "24600000");
        // The same key is put three times. Only the last put survives, so 24680111 returns
        // 24810000. The values 24400000 and 24750000 are never returned. Reordering these lines
        // changes the result.
        this.mapDepara_1817.put("24680111", "24400000");
        this.mapDepara_1817.put("24680111", "24750000");
        this.mapDepara_1817.put("24680111", "24810000");
        // The same key is put twice, and the last put wins, so 24780111 returns 24830000 and never
        // 24500000.
        this.mapDepara_1817.put("24780111", "24500000");
        this.mapDepara_1817.put("24780111", "24830000");
        this.mapDepara_1817.put("24880111", "24840000");
        // The key's leading 29 becomes 25 in the value. 29100011 maps to 25220000 and 29900011 to
        // 25900000.
        this.mapDepara_1817.put("29100011", "25220000");
        this.mapDepara_1817.put("29900011", "25900000");
        this.mapDepara_1817.put("29980111", "29980111");
        // The 7 keys repeat many 1 keys with 7 in place of the leading digit, but they are not a
        // mechanical copy. Here 71120111 maps to itself, while 11120111 becomes 11120101. Each
        // block has to be edited on its own, and a change in one is not carried to the other.
        this.mapDepara_1817.put("71120111", "71120111");
        this.mapDepara_1817.put("71120112", "71120112");
        this.mapDepara_1817.put("71120113", "71120113");
        this.mapDepara_1817.put("71120114", "71120114");
        this.mapDepara_1817.put("71120118", "71120118");
        this.mapDepara_1817.put("71120119", "71120119");
        // Where the 7 block does follow the 1 block, the digit swap applies to both key and value.
        // 71130311 becomes 71120431 just as 11130311 becomes 11120431. Values leaving the prefix
        // go to 79, where the 1 block uses 19.
        this.mapDepara_1817.put("71130311", "71120431");
        this.mapDepara_1817.put("71130312", "79110201");
        this.mapDepara_1817.put("71130313", "71130313");
        this.mapDepara_1817.put("71130314", "79130201");
        this.mapDepara_1817.put("71130318", "71130318");
        this.mapDepara_1817.put("71130319", "71130319");
        this.mapDepara_1817.put("71130341", "71120434");
        this.mapDepara_1817.put("71130342", "79110203");
        this.mapDepara_1817.put("71130343", "71130343");
        this.mapDepara_1817.put("71130344", "79130203");
        this.mapDepara_1817.put("71130348", "71130348");
        this.mapDepara_1817.put("71130349", "71130349");
        this.mapDepara_1817.put("71180111", "71120200");
        this.mapDepara_1817.put("71180112", "79113800");
        this.mapDepara_1817.put("71180113", "79311100");
        this.mapDepara_1817.put("71180114", "79131100");
        this.mapDepara_1817.put("71180118", "79909951");
        this.mapDepara_1817.put("71180119", "79909957");
        this.mapDepara_1817.put("71180141", "71120800");
        this.mapDepara_1817.put("71180142", "79113900");
        this.mapDepara_1817.put("71180143", "79311200");
        this.mapDepara_1817.put("71180144", "79131200");
        this.mapDepara_1817.put("71180148", "79909953");
        this.mapDepara_1817.put("71180149", "79909959");
        this.mapDepara_1817.put("71180231", "71130500");
        this.mapDepara_1817.put("71180232", "79114000");
        this.mapDepara_1817.put("71180233", "79311300");
        this.mapDepara_1817.put("71180234", "79131300");
        this.mapDepara_1817.put("71180238", "79909952");
        this.mapDepara_1817.put("71180239", "79909958");
        this.mapDepara_1817.put("71180241", "71180241");
        this.mapDepara_1817.put("71190111", "71190111");
        this.mapDepara_1817.put("71190112", "71190112");
        this.mapDepara_1817.put("71190113", "71190113");
        this.mapDepara_1817.put("71190114", "71190114");
        this.mapDepara_1817.put("71190118", "79909954");
        this.mapDepara_1817.put("71190119", "79909960");
        // This set differs from its 1 counterpart. 71210111 becomes 71211700, while 11210111
        // becomes 11212099. 71210112 is put once, as 79113500, while 11210112 above ends up as
        // 19119901.
        this.mapDepara_1817.put("71210111", "71211700");
        this.mapDepara_1817.put("71210112", "79113500");
        this.mapDepara_1817.put("71210113", "79313500");
        this.mapDepara_1817.put("71210114", "79133500");
        this.mapDepara_1817.put("71210118", "79909955");
        this.mapDepara_1817.put("71210119", "79909961");
        this.mapDepara_1817.put("71220111", "71229900");
        this.mapDepara_1817.put("71220112", "71220112");
        this.mapDepara_1817.put("71220113", "71220113");
        this.mapDepara_1817.put("71220114", "71220114");
        this.mapDepara_1817.put("71220118", "71220118");
        this.mapDepara_1817.put("71220119", "71220119");
        this.mapDepara_1817.put("71380111", "71300100");
        this.mapDepara_1817.put("71380112", "71380112");
        this.mapDepara_1817.put("71380113", "71380113");
        this.mapDepara_1817.put("71380114", "71380114");
        this.mapDepara_1817.put("71380118", "71380118");
        this.mapDepara_1817.put("71380119", "71380119");
        this.mapDepara_1817.put("71380211", "71300200");
        this.mapDepara_1817.put("71380212", "71380212");
        this.mapDepara_1817.put("71380213", "71380213");
        this.mapDepara_1817.put("71380214", "71380214");
        this.mapDepara_1817.put("71380218", "71380218");
        this.mapDepara_1817.put("71380219", "71380219");
        this.mapDepara_1817.put("71380311", "71300300");
        this.mapDepara_1817.put("71380312", "71380312");
        this.mapDepara_1817.put("71380313", "71380313");
        this.mapDepara_1817.put("71380314", "71380314");
        this.mapDepara_1817.put("71380318", "71380318");
        this.mapDepara_1817.put("71380319", "71380319");
        this.mapDepara_1817.put("71380411", "71300400");
        this.mapDepara_1817.put("71380412", "71380412");
        this.mapDepara_1817.put("71380413", "71380413");
        this.mapDepara_1817.put("71380414", "71380414");
        this.mapDepara_1817.put("71380418", "71380418");
        this.mapDepara_1817.put("71380419", "71380419");
        this.mapDepara_1817.put("71389911", "71309900");
        this.mapDepara_1817.put("71389912", "79119800");
        this.mapDepara_1817.put("71389913", "79319800");
        this.mapDepara_1817.put("71389914", "79139800");
        this.mapDepara_1817.put("71389918", "71389918");
        this.mapDepara_1817.put("71389919", "71389919");
        // The 72100411 sets cover fewer codes than the 12100411 sets. Codes such as 72100421 and
        // 72100431 have no entry here, so get returns null for them, while their 12 counterparts
        // return a value.
        this.mapDepara_1817.put("72100411", "72102901");
        this.mapDepara_1817.put("72100412", "79122901");
        this.mapDepara_1817.put("72100413", "72100413");
        this.mapDepara_1817.put("72100414", "72100414");
        this.mapDepara_1817.put("72100418", "72100418");
        this.mapDepara_1817.put("72100419", "72100419");
        this.mapDepara_1817.put("72100451", "72102916");
        this.mapDepara_1817.put("72100452", "72100452");
        this.mapDepara_1817.put("72100453", "72100453");
        this.mapDepara_1817.put("72100454", "72100454");
        this.mapDepara_1817.put("72100458", "72100458");
        this.mapDepara_1817.put("72100459", "72100459");
        this.mapDepara_1817.put("72100631", "72100631");
        this.mapDepara_1817.put("72100632", "72100632");
        this.mapDepara_1817.put("72100633", "72100633");
        this.mapDepara_1817.put("72100634", "72100634");
        this.mapDepara_1817.put("72100638", "72100638");
        this.mapDepara_1817.put("72100639", "72100639");
        this.mapDepara_1817.put("72100691", "72100691");
        this.mapDepara_1817.put("72100692", "72100692");
        this.mapDepara_1817.put("72100693", "72100693");
        this.mapDepara_1817.put("72100694", "72100694");
        this.mapDepara_1817.put("72100698", "72100698");
        this.mapDepara_1817.put("72100699", "72100699");
        this.mapDepara_1817.put("72109911", "72109900");
        this.mapDepara_1817.put("72109912", "79129901");
        this.mapDepara_1817.put("72109913", "79321601");
        // This value does not mirror the 1 block. 72109914 becomes 79140101, while 12109914
        // becomes 19149901.
        this.mapDepara_1817.put("72109914", "79140101");
        this.mapDepara_1817.put("72109918", "72109918");
        this.mapDepara_1817.put("72109919", "72109919");
        this.mapDepara_1817.put("72180111", "72102913");
        this.mapDepara_1817.put("72180112", "72180112");
        this.mapDepara_1817.put("72180113", "72180113");
        this.mapDepara_1817.put("72180114", "72180114");
        this.mapDepara_1817.put("72180118", "72180118");
        this.mapDepara_1817.put("72180119", "72180119");
        this.mapDepara_1817.put("72209911", "72209901");
        this.mapDepara_1817.put("72209912", "72209912");
        this.mapDepara_1817.put("72209913", "72209913");
        this.mapDepara_1817.put("72209914", "72209914");
        this.mapDepara_1817.put("72209918", "72209918");
        this.mapDepara_1817.put("72209919", "72209919");
        this.mapDepara_1817.put("72400011", "72300000");
        this.mapDepara_1817.put("72400012", "72400012");
        this.mapDepara_1817.put("72400013", "72400013");
        this.mapDepara_1817.put("72400014", "72400014");
        this.mapDepara_1817.put("72400018", "72400018");
        this.mapDepara_1817.put("72400019", "72400019");
        this.mapDepara_1817.put("73100111", "73110100");
        this.mapDepara_1817.put("73100112", "79180100");
        this.mapDepara_1817.put("73100113", "79321100");
        this.mapDepara_1817.put("73100114", "73100114");
        this.mapDepara_1817.put("73100118", "73100118");
        this.mapDepara_1817.put("73100119", "73100119");
        this.mapDepara_1817.put("73100121", "73150000");
        this.mapDepara_1817.put("73100122", "79180800");
        // This value does not mirror the 1 block. 73100123 becomes 79321500, while 13100123
        // becomes 19321300.
        this.mapDepara_1817.put("73100123", "79321500");
        this.mapDepara_1817.put("73100124", "73100124");
        this.mapDepara_1817.put("73100128", "73100128");
        this.mapDepara_1817.put("73100129", "73100129");
        this.mapDepara_1817.put("73100211", "73390000");
        this.mapDepara_1817.put("73100212", "73100212");
        this.mapDepara_1817.put("73100213", "73100213");
        this.mapDepara_1817.put("73100214", "73100214");
        this.mapDepara_1817.put("73100218", "73100218");
        this.mapDepara_1817.put("73100219", "73100219");
        this.mapDepara_1817.put("73109911", "73190000");
        this.mapDepara_1817.put("73109912", "73109912");
        this.mapDepara_1817.put("73109913", "73109913");
        this.mapDepara_1817.put("73109914", "73109914");
        this.mapDepara_1817.put("73109918", "73109918");
        this.mapDepara_1817.put("73109919", "73109919");
        this.mapDepara_1817.put("73220011", "73220000");
        this.mapDepara_1817.put("73220012", "79180900");
        this.mapDepara_1817.put("73220013", "73220013");
        this.mapDepara_1817.put("73220014", "73220014");
        this.mapDepara_1817.put("73220018", "73220018");
        this.mapDepara_1817.put("73220019", "73220019");
        this.mapDepara_1817.put("73230011", "73230000");
        this.mapDepara_1817.put("73230012", "79181000");
        this.mapDepara_1817.put("73230013", "73230013");
        this.mapDepara_1817.put("73230014", "73230014");
        this.mapDepara_1817.put("73230018", "73230018");
        this.mapDepara_1817.put("73230019", "73230019");
        this.mapDepara_1817.put("73290011", "73290000");
        this.mapDepara_1817.put("73290012", "73290012");
        this.mapDepara_1817.put("73290013", "73290013");
        this.mapDepara_1817.put("73290014", "73290014");
        this.mapDepara_1817.put("73290018", "73290018");
        this.mapDepara_1817.put("73290019", "73290019");
        this.mapDepara_1817.put("73399911", "73319900");
        this.mapDepara_1817.put("73399912", "73399912");
        this.mapDepara_1817.put("73399913", "73399913");
        this.mapDepara_1817.put("73399914", "73399914");
        this.mapDepara_1817.put("73399918", "73399918");
        this.mapDepara_1817.put("73399919", "73399919");
        // This set has five keys, as in the 13 block. No 73499919 entry is made. Unlike 13499912
        // and 13499913, the keys 73499912 and 73499913 map to themselves.
        this.mapDepara_1817.put("73499911", "73329900");
        this.mapDepara_1817.put("73499912", "73499912");
        this.mapDepara_1817.put("73499913", "73499913");
        this.mapDepara_1817.put("73499914", "73499914");
        this.mapDepara_1817.put("73499918", "73499918");
        // The key ending in 11 maps to itself here, while its 1 counterpart 13500111 becomes
        // 13500000. The same holds for 73600111 against 13600111.
        this.mapDepara_1817.put("73500111", "73500111");
        this.mapDepara_1817.put("73500112", "73500112");
        this.mapDepara_1817.put("73500113", "73500113");
        this.mapDepara_1817.put("73500114", "73500114");
        this.mapDepara_1817.put("73500118", "73500118");
        this.mapDepara_1817.put("73500119", "73500119");
        this.mapDepara_1817.put("73500211", "73500211");
        this.mapDepara_1817.put("73500212", "73500212");
        this.mapDepara_1817.put("73500213", "73500213");
        this.mapDepara_1817.put("73500214", "73500214");
        this.mapDepara_1817.put("73500218", "73500218");
        this.mapDepara_1817.put("73500219", "73500219");
        this.mapDepara_1817.put("73600111", "73600111");
        this.mapDepara_1817.put("73600112", "73600112");
        this.mapDepara_1817.put("73600113", "73600113");
        this.mapDepara_1817.put("73600114", "73600114");
        this.mapDepara_1817.put("73600118", "73600118");
        this.mapDepara_1817.put("73600119", "73600119");
        this.mapDepara_1817.put("73900011", "73900000");
        this.mapDepara_1817.put("73900012", "73900012");
        this.mapDepara_1817.put("73900013", "73900013");
        this.mapDepara_1817.put("73900014", "73900014");
        this.mapDepara_1817.put("73900018", "73900018");
        this.mapDepara_1817.put("73900019", "73900019");
        this.mapDepara_1817.put("74000011", "74900000");
        this.mapDepara_1817.put("74000012", "74000012");
        this.mapDepara_1817.put("74000013", "74000013");
        this.mapDepara_1817.put("74000014", "74000014");
        this.mapDepara_1817.put("74000018", "74000018");
        this.mapDepara_1817.put("74000019", "74000019");
        this.mapDepara_1817.put("75000011", "75900000");
        this.mapDepara_1817.put("75000012", "75000012");
        this.mapDepara_1817.put("75000013", "75000013");
        this.mapDepara_1817.put("75000014", "75000014");
        this.mapDepara_1817.put("75000018", "75000018");
        this.mapDepara_1817.put("75000019", "75000019");
        // The 7 values for the 76100111 and 76100311 sets differ from the 1 block. 76100111
        // becomes 76001399, where 16100111 becomes 16000199. 76100311 becomes 76002399, where
        // 16100311 becomes 16001400.
        this.mapDepara_1817.put("76100111", "76001399");
        this.mapDepara_1817.put("76100112", "76100112");
        this.mapDepara_1817.put("76100113", "76100113");
        this.mapDepara_1817.put("76100114", "76100114");
        this.mapDepara_1817.put("76100118", "76100118");
        this.mapDepara_1817.put("76100119", "76100119");
        this.mapDepara_1817.put("76100211", "76001301");
        this.mapDepara_1817.put("76100212", "76100212");
        this.mapDepara_1817.put("76100213", "76100213");
        this.mapDepara_1817.put("76100214", "76100214");
        this.mapDepara_1817.put("76100218", "76100218");
        this.mapDepara_1817.put("76100219", "76100219");
        this.mapDepara_1817.put("76100311", "76002399");
        this.mapDepara_1817.put("76100312", "76100312");
        this.mapDepara_1817.put("76100313", "76100313");
        this.mapDepara_1817.put("76100314", "76100314");
        this.mapDepara_1817.put("76100318", "76100318");
        this.mapDepara_1817.put("76100319", "76100319");
        this.mapDepara_1817.put("76100411", "76000800");
        this.mapDepara_1817.put("76100412", "76100412");
        this.mapDepara_1817.put("76100413", "76100413");
        this.mapDepara_1817.put("76100414", "76100414");
        this.mapDepara_1817.put("76100418", "76100418");
        this.mapDepara_1817.put("76100419", "76100419");
        this.mapDepara_1817.put("76200111", "76000900");
        this.mapDepara_1817.put("76200112", "76200112");
        this.mapDepara_1817.put("76200113", "76200113");
        this.mapDepara_1817.put("76200114", "76200114");
        this.mapDepara_1817.put("76200118", "76200118");
        this.mapDepara_1817.put("76200119", "76200119");
        this.mapDepara_1817.put("76200211", "76000399");
        this.mapDepara_1817.put("76200212", "76200212");
        this.mapDepara_1817.put("76200213", "76200213");
        this.mapDepara_1817.put("76200214", "76200214");
        this.mapDepara_1817.put("76200218", "76200218");
        this.mapDepara_1817.put("76200219", "76200219");
        this.mapDepara_1817.put("76200311", "76000600");
        this.mapDepara_1817.put("76200312", "76200312");
        this.mapDepara_1817.put("76200313", "76200313");
        this.mapDepara_1817.put("76200314", "76200314");
        this.mapDepara_1817.put("76200318", "76200318");
        this.mapDepara_1817.put("76200319", "76200319");
        this.mapDepara_1817.put("76300111", "76000501");
        this.mapDepara_1817.put("76300112", "76300112");
        this.mapDepara_1817.put("76300113", "76300113");
        this.mapDepara_1817.put("76300114", "76300114");
        this.mapDepara_1817.put("76300118", "76300118");
        this.mapDepara_1817.put("76300119", "76300119");
        this.mapDepara_1817.put("76300211", "76300211");
        this.mapDepara_1817.put("76300212", "76300212");
        this.mapDepara_1817.put("76300213", "76300213");
        this.mapDepara_1817.put("76300214", "76300214");
        this.mapDepara_1817.put("76300218", "76300218");
        this.mapDepara_1817.put("76300219", "76300219");
        this.mapDepara_1817.put("76400111", "76400111");
        this.mapDepara_1817.put("76400112", "76400112");
        this.mapDepara_1817.put("76400113", "76400113");
        this.mapDepara_1817.put("76400114", "76400114");
        this.mapDepara_1817.put("76400118", "76400118");
        this.mapDepara_1817.put("76400119", "76400119");
        this.mapDepara_1817.put("76909911", "76009900");
        this.mapDepara_1817.put("76909912", "76909912");
        this.mapDepara_1817.put("76909913", "76909913");
        this.mapDepara_1817.put("76909914", "76909914");
        this.mapDepara_1817.put("76909918", "76909918");
        this.mapDepara_1817.put("76909919", "76909919");
        // Only some 77 codes are listed, and two of them map to themselves. Any 77 code not shown
        // returns null.
        this.mapDepara_1817.put("77380111", "77380111");
        this.mapDepara_1817.put("77381011", "77630100");
        this.mapDepara_1817.put("77381021", "77630200");
        this.mapDepara_1817.put("77381091", "77639900");
        this.mapDepara_1817.put("77389911", "77389911");
        this.mapDepara_1817.put("77500011", "77720000");
        this.mapDepara_1817.put("79100111", "79199900");
        this.mapDepara_1817.put("79100112", "79100112");
        this.mapDepara_1817.put("79100113", "79100113");
        this.mapDepara_1817.put("79100114", "79100114");
        this.mapDepara_1817.put("79100118", "79100118");
        this.mapDepara_1817.put("79100119", "79100119");
        this.mapDepara_1817.put("79100611", "79193500");
        this.mapDepara_1817.put("79100612", "79100612");
        this.mapDepara_1817.put("79100613", "79100613");
        this.mapDepara_1817.put("79100614", "79100614");
        this.mapDepara_1817.put("79100618", "79100618");
        this.mapDepara_1817.put("79100619", "79100619");
        this.mapDepara_1817.put("79100621", "79100621");
        this.mapDepara_1817.put("79100622", "79100622");
        this.mapDepara_1817.put("79100623", "79100623");
        this.mapDepara_1817.put("79100624", "79100624");
        this.mapDepara_1817.put("79100628", "79100628");
        this.mapDepara_1817.put("79100629", "79100629");
        this.mapDepara_1817.put("79100911", "79192700");
        this.mapDepara_1817.put("79100912", "79100912");
        this.mapDepara_1817.put("79100913", "79100913");
        this.mapDepara_1817.put("79100914", "79100914");
        this.mapDepara_1817.put("79100918", "79100918");
        this.mapDepara_1817.put("79100919", "79100919");
        this.mapDepara_1817.put("79210111", "79210600");
        this.mapDepara_1817.put("79210112", "79210112");
        this.mapDepara_1817.put("79210113", "79210113");
        this.mapDepara_1817.put("79210114", "79210114");
        this.mapDepara_1817.put("79210118", "79210118");
        this.mapDepara_1817.put("79210119", "79210119");
        this.mapDepara_1817.put("79210211", "79210211");
        this.mapDepara_1817.put("79210212", "79210212");
        this.mapDepara_1817.put("79210213", "79210213");
        this.mapDepara_1817.put("79210214", "79210214");
        this.mapDepara_1817.put("79210218", "79210218");
        this.mapDepara_1817.put("79210219", "79210219");
        this.mapDepara_1817.put("79210311", "79210311");
        this.mapDepara_1817.put("79210312", "79210312");
        this.mapDepara_1817.put("79210313", "79210313");
        this.mapDepara_1817.put("79210314", "79210314");
        this.mapDepara_1817.put("79210318", "79210318");
        this.mapDepara_1817.put("79210319", "79210319");
        this.mapDepara_1817.put("79219911", "79219900");
        this.mapDepara_1817.put("79219912", "79219912");
        this.mapDepara_1817.put("79219913", "79219913");
        this.mapDepara_1817.put("79219914", "79219914");
        this.mapDepara_1817.put("79219918", "79219918");
        this.mapDepara_1817.put("79219919", "79219919");
        this.mapDepara_1817.put("79220111", "79220100");
        this.mapDepara_1817.put("79220112", "79220112");
        this.mapDepara_1817.put("79220113", "79220113");
        this.mapDepara_1817.put("79220114", "79220114");
        this.mapDepara_1817.put("79220118", "79220118");
        this.mapDepara_1817.put("79220119", "79220119");
        this.mapDepara_1817.put("79220121", "79220121");
        this.mapDepara_1817.put("79220122", "79220122");
        this.mapDepara_1817.put("79220123", "79220123");
        this.mapDepara_1817.put("79220124", "79220124");
        this.mapDepara_1817.put("79220128", "79220128");
        this.mapDepara_1817.put("79220211", "79220211");
        this.mapDepara_1817.put("79220212", "79220212");
        this.mapDepara_1817.put("79220213", "79220213");
        this.mapDepara_1817.put("79220214", "79220214");
        this.mapDepara_1817.put("79220218", "79220218");
        this.mapDepara_1817.put("79220219", "79220219");
        // This set has seven keys, including 79220510, which ends in 0. Each key is matched only
        // exactly as written. 79220510 and 79220511 are separate entries.
        this.mapDepara_1817.put("79220510", "79220510");
        this.mapDepara_1817.put("79220511", "79220511");
        this.mapDepara_1817.put("79220512", "79220512");
        this.mapDepara_1817.put("79220513", "79220513");
        this.mapDepara_1817.put("79220514", "79220514");
        this.mapDepara_1817.put("79220518", "79220518");
        this.mapDepara_1817.put("79220519", "79220519");
        // 79220611 becomes 79220700, matching 19220611. The neighbouring identity entries keep the
        // rest of the set returning itself.
        this.mapDepara_1817.put("79220611", "79220700");
        this.mapDepara_1817.put("79220612", "79220612");
        this.mapDepara_1817.put("79220613", "79220613");
        this.mapDepara_1817.put("79220614", "79220614");
        this.mapDepara_1817.put("79220618", "79220618");
        this.mapDepara_1817.put("79220619", "79220619");
        this.mapDepara_1817.put("79220911", "79220911");
        this.mapDepara_1817.put("79220912", "79220912");
        this.mapDepara_1817.put("79220913", "79220913");
        this.mapDepara_1817.put("79220914", "79220914");
        this.mapDepara_1817.put("79220918", "79220918");
        this.mapDepara_1817.put("79220919", "79220919");
        this.mapDepara_1817.put("79229911", "79229900");
        this.mapDepara_1817.put("79229912", "79229912");
        this.mapDepara_1817.put("79229913", "79229913");
        this.mapDepara_1817.put("79229914", "79229914");
        this.mapDepara_1817.put("79229918", "79229918");
        this.mapDepara_1817.put("79229919", "79229919");
        // Every key in this set maps to itself. In the 1 block, 19239911 becomes 19220600 and
        // 19239913 becomes 19323800.
        this.mapDepara_1817.put("79239911", "79239911");
        this.mapDepara_1817.put("79239912", "79239912");
        this.mapDepara_1817.put("79239913", "79239913");
        this.mapDepara_1817.put("79239914", "79239914");
        this.mapDepara_1817.put("79239918", "79239918");
        this.mapDepara_1817.put("79239919", "79239919");
        this.mapDepara_1817.put("79300111", "79300111");
        this.mapDepara_1817.put("79300211", "79900301");
        this.mapDepara_1817.put("79300212", "79181200");
        this.mapDepara_1817.put("79300221", "79300221");
        this.mapDepara_1817.put("79300222", "79300222");
        this.mapDepara_1817.put("79300311", "79900400");
        this.mapDepara_1817.put("79900111", "79400000");
        this.mapDepara_1817.put("79900112", "79900112");
        this.mapDepara_1817.put("79900113", "79900113");
        this.mapDepara_1817.put("79900114", "79900114");
        this.mapDepara_1817.put("79900118", "79900118");
        this.mapDepara_1817.put("79900119", "79900119");
        this.mapDepara_1817.put("79900611", "79900611");
        // The value ends in 202 here, while the 1 counterpart 19901221 becomes 19900201.
        this.mapDepara_1817.put("79901221", "79900202");
        this.mapDepara_1817.put("79901222", "79901222");
        this.mapDepara_1817.put("79901223", "79901223");
        this.mapDepara_1817.put("79901224", "79901224");
        this.mapDepara_1817.put("79901228", "79901228");
        this.mapDepara_1817.put("79901229", "79901229");
        this.mapDepara_1817.put("79909911", "79909999");
        this.mapDepara_1817.put("79909912", "79189900");
        this.mapDepara_1817.put("79909913", "79329901");
        this.mapDepara_1817.put("79909914", "79159901");
        this.mapDepara_1817.put("79909918", "79909956");
        this.mapDepara_1817.put("79909919", "79909962");
        this.mapDepara_1817.put("79909921", "79909600");
        this.mapDepara_1817.put("79909922", "79909922");
        this.mapDepara_1817.put("79909923", "79909923");
        this.mapDepara_1817.put("79909924", "79909924");
        this.mapDepara_1817.put("79909928", "79909928");
        this.mapDepara_1817.put("79909929", "79909929");
        // The 8 keys mirror some 2 keys with 8 in place of the leading digit. As with the 7 block,
        // the values are listed separately and do not always follow the swap.
        this.mapDepara_1817.put("81180111", "81140100");
        this.mapDepara_1817.put("81180121", "81140200");
        this.mapDepara_1817.put("81180131", "81140300");
        this.mapDepara_1817.put("81180141", "81140400");
        this.mapDepara_1817.put("81180151", "81140500");
        this.mapDepara_1817.put("81180161", "81140600");
        this.mapDepara_1817.put("81180171", "81140700");
        this.mapDepara_1817.put("81190011", "81190000");
        this.mapDepara_1817.put("82130011", "82190000");
        // The same key is put twice, and the last put wins, so 82200011 returns 82290000 and never
        // 82220000. The 2 counterpart 22200011 becomes 19180500, while 82200012 becomes 79180500.
        this.mapDepara_1817.put("82200011", "82220000");
        this.mapDepara_1817.put("82200011", "82290000");
        this.mapDepara_1817.put("82200012", "79180500");
        this.mapDepara_1817.put("82300011", "82300011");
        this.mapDepara_1817.put("83000311", "83001000");
        this.mapDepara_1817.put("84381011", "84730100");
        this.mapDepara_1817.put("84381021", "84730200");
        this.mapDepara_1817.put("84381091", "84739900");
        this.mapDepara_1817.put("84389911", "84389911");
        this.mapDepara_1817.put("84580111", "84600000");
        // The key's leading 89 becomes 85 in the value. 89100011 maps to 85210000, where its 2
        // counterpart 29100011 maps to 25220000.
        this.mapDepara_1817.put("89100011", "85210000");
        this.mapDepara_1817.put("89900011", "85900000");
        // Insertion order only matters for keys put more than once. HashMap keeps no insertion
        // order, so iterating over this map will not follow the order of these lines.
        this.mapDepara_1817.put("89980111", "89980111");
    }
}
