package relatorio.siops;
import java.util.HashMap;

/**
 * Holds one lookup table, mapDepara_1918, from eight-digit code strings to eight-digit code
 * strings. Only the table and the method that fills it belong to this class.
 */
public class RptPrevisaoExecucaoReceita {
    /**
     * Null until mapDeParaReceitaNivel6_1918 runs, so reading it before then throws
     * NullPointerException. get returns null for a code that is not a key, never the code itself,
     * even though most entries map a code to itself. A caller that wants unknown codes to pass
     * through must handle that null. Keys match by exact String equality, so "11120111" is found
     * but " 11120111", "011120111" or the Integer 11120111 are not.
     */
    private HashMap<String, String> mapDepara_1918;

    /**
     * Fills the table with fixed pairs. Each call builds a new map and rebinds the field, so
     * anything put into the field elsewhere is lost on the next call. HashMap.put replaces the
     * value when the key already exists, so for a repeated key the last put decides the result.
     * The order of statements below is therefore part of the mapping: moving or regrouping a line
     * can change what a key resolves to.
     */
    private void mapDeParaReceitaNivel6_1918() {
        // The raw HashMap is assigned to the generic field with an unchecked warning. Every value
        // put below is a String, so get on this field always yields a String or null.
        this.mapDepara_1918 = new HashMap();
        // Identity pairs like this one make up most of the table. They still matter: a code listed
        // here comes back unchanged, while an unlisted code comes back null.
        this.mapDepara_1918.put("11120111", "11120111");
        this.mapDepara_1918.put("11120112", "11120112");
        this.mapDepara_1918.put("11120113", "11120113");
        this.mapDepara_1918.put("11120114", "11120114");
        this.mapDepara_1918.put("11120118", "11120118");
        this.mapDepara_1918.put("11120119", "11120119");
        this.mapDepara_1918.put("11130311", "11130311");
        this.mapDepara_1918.put("11130312", "11130312");
        this.mapDepara_1918.put("11130313", "11130313");
        this.mapDepara_1918.put("11130314", "11130314");
        this.mapDepara_1918.put("11130318", "11130318");
        this.mapDepara_1918.put("11130319", "11130319");
        this.mapDepara_1918.put("11130341", "11130341");
        this.mapDepara_1918.put("11130342", "11130342");
        this.mapDepara_1918.put("11130343", "11130343");
        this.mapDepara_1918.put("11130344", "11130344");
        this.mapDepara_1918.put("11130348", "11130348");
        this.mapDepara_1918.put("11130349", "11130349");

        this.mapDepara_1918.put("11180111", "11180111");
        this.mapDepara_1918.put("11180112", "11180112");
        this.mapDepara_1918.put("11180113", "11180113");
        this.mapDepara_1918.put("11180114", "11180114");
        this.mapDepara_1918.put("11180118", "11180118");
        this.mapDepara_1918.put("11180119", "11180119");
        this.mapDepara_1918.put("11180141", "11180141");
        this.mapDepara_1918.put("11180142", "11180142");
        this.mapDepara_1918.put("11180143", "11180143");
        this.mapDepara_1918.put("11180144", "11180144");
        this.mapDepara_1918.put("11180148", "11180148");
        this.mapDepara_1918.put("11180149", "11180149");
        this.mapDepara_1918.put("11180231", "11180231");
        this.mapDepara_1918.put("11180232", "11180232");
        this.mapDepara_1918.put("11180233", "11180233");
        this.mapDepara_1918.put("11180234", "11180234");
        this.mapDepara_1918.put("11180238", "11180238");
        this.mapDepara_1918.put("11180239", "11180239");
        this.mapDepara_1918.put("11180241", "11180241");

        this.mapDepara_1918.put("11190111", "11190111");
        this.mapDepara_1918.put("11190112", "11190112");
        this.mapDepara_1918.put("11190113", "11190113");
        this.mapDepara_1918.put("11190114", "11190114");
        this.mapDepara_1918.put("11190118", "11190118");
        this.mapDepara_1918.put("11190119", "11190119");

        // Keys with prefix 11280 map to prefix 11210, and the last two digits carry over: 11280191
        // gives 11210111 and 11280193 gives 11210113.
        this.mapDepara_1918.put("11280191", "11210111");
        // 11280192 is put three times in this group. The last of the three wins, so when the
        // method returns it resolves to 11210118.
        this.mapDepara_1918.put("11280192", "11210112");
        this.mapDepara_1918.put("11280192", "11210112");
        this.mapDepara_1918.put("11280193", "11210113");
        this.mapDepara_1918.put("11280194", "11210114");
        this.mapDepara_1918.put("11280192", "11210118");
        this.mapDepara_1918.put("11280199", "11210119");


        this.mapDepara_1918.put("11220111", "11220111");
        this.mapDepara_1918.put("11220112", "11220112");
        this.mapDepara_1918.put("11220113", "11220113");
        this.mapDepara_1918.put("11220114", "11220114");
        this.mapDepara_1918.put("11220118", "11220118");
        this.mapDepara_1918.put("11220119", "11220119");

        this.mapDepara_1918.put("11380111", "11380111");
        this.mapDepara_1918.put("11380112", "11380112");
        this.mapDepara_1918.put("11380113", "11380113");
        this.mapDepara_1918.put("11380114", "11380114");
        this.mapDepara_1918.put("11380118", "11380118");
        this.mapDepara_1918.put("11380119", "11380119");
        this.mapDepara_1918.put("11380211", "11380211");
        this.mapDepara_1918.put("11380212", "11380212");
        this.mapDepara_1918.put("11380213", "11380213");
        this.mapDepara_1918.put("11380214", "11380214");
        this.mapDepara_1918.put("11380218", "11380218");
        this.mapDepara_1918.put("11380219", "11380219");
        this.mapDepara_1918.put("11380311", "11380311");
        this.mapDepara_1918.put("11380312", "11380312");
        this.mapDepara_1918.put("11380313", "11380313");
        this.mapDepara_1918.put("11380314", "11380314");
        this.mapDepara_1918.put("11380318", "11380318");
        this.mapDepara_1918.put("11380319", "11380319");
        this.mapDepara_1918.put("11380411", "11380411");
        this.mapDepara_1918.put("11380412", "11380412");
        this.mapDepara_1918.put("11380413", "11380413");
        this.mapDepara_1918.put("11380414", "11380414");
        this.mapDepara_1918.put("11380418", "11380418");
        this.mapDepara_1918.put("11380419", "11380419");

        this.mapDepara_1918.put("11389911", "11389911");
        this.mapDepara_1918.put("11389912", "11389912");
        this.mapDepara_1918.put("11389913", "11389913");
        this.mapDepara_1918.put("11389914", "11389914");
        this.mapDepara_1918.put("11389918", "11389918");
        this.mapDepara_1918.put("11389919", "11389919");

        // This block maps keys under 12180, 12160 and 12199 to targets under 12100 and 12109.
        // Examples: 12180311 gives 12100411, 12180341 gives 12100451, 12160411 gives 12100691 and
        // 12199911 gives 12109911. Each group of six has only five distinct keys, because the key
        // ending in 2 appears twice.
        this.mapDepara_1918.put("12180311", "12100411");
        // 12180312 is put again further down with 12100418, and that later value is the one kept.
        // The same happens in every group of this block, so the key ending in 2 ends on the target
        // ending in 8. Results: 12180122 gives 12100438, 12180132 gives 12100448, 12180342 gives
        // 12100458, 12180142 gives 12100468, 12180152 gives 12100478, 12180162 gives 12100488,
        // 12160312 gives 12100638, 12160412 gives 12100698 and 12199912 gives 12109918.
        this.mapDepara_1918.put("12180312", "12100412");
        this.mapDepara_1918.put("12180313", "12100413");
        this.mapDepara_1918.put("12180314", "12100414");
        this.mapDepara_1918.put("12180312", "12100418");
        this.mapDepara_1918.put("12180319", "12100419");
        // The values set here for 12180111, 12180112, 12180113, 12180114 and 12180119 do not
        // survive. The group of identity pairs after this block puts the same keys again, so
        // 12180111 finally resolves to 12180111, not 12100421. That later group must stay after
        // this one, or these five keys change target.
        this.mapDepara_1918.put("12180111", "12100421");
        this.mapDepara_1918.put("12180112", "12100422");
        this.mapDepara_1918.put("12180113", "12100423");
        this.mapDepara_1918.put("12180114", "12100424");
        this.mapDepara_1918.put("12180112", "12100428");
        this.mapDepara_1918.put("12180119", "12100429");
        this.mapDepara_1918.put("12180121", "12100431");
        this.mapDepara_1918.put("12180122", "12100432");
        this.mapDepara_1918.put("12180123", "12100433");
        this.mapDepara_1918.put("12180124", "12100434");
        this.mapDepara_1918.put("12180122", "12100438");
        this.mapDepara_1918.put("12180129", "12100439");
        this.mapDepara_1918.put("12180131", "12100441");
        this.mapDepara_1918.put("12180132", "12100442");
        this.mapDepara_1918.put("12180133", "12100443");
        this.mapDepara_1918.put("12180134", "12100444");
        this.mapDepara_1918.put("12180132", "12100448");
        this.mapDepara_1918.put("12180139", "12100449");
        this.mapDepara_1918.put("12180341", "12100451");
        this.mapDepara_1918.put("12180342", "12100452");
        this.mapDepara_1918.put("12180343", "12100453");
        this.mapDepara_1918.put("12180344", "12100454");
        this.mapDepara_1918.put("12180342", "12100458");
        this.mapDepara_1918.put("12180349", "12100459");
        this.mapDepara_1918.put("12180141", "12100461");
        this.mapDepara_1918.put("12180142", "12100462");
        this.mapDepara_1918.put("12180143", "12100463");
        this.mapDepara_1918.put("12180144", "12100464");
        this.mapDepara_1918.put("12180142", "12100468");
        this.mapDepara_1918.put("12180149", "12100469");
        this.mapDepara_1918.put("12180151", "12100471");
        this.mapDepara_1918.put("12180152", "12100472");
        this.mapDepara_1918.put("12180153", "12100473");
        this.mapDepara_1918.put("12180154", "12100474");
        this.mapDepara_1918.put("12180152", "12100478");
        this.mapDepara_1918.put("12180159", "12100479");
        this.mapDepara_1918.put("12180161", "12100481");
        this.mapDepara_1918.put("12180162", "12100482");
        this.mapDepara_1918.put("12180163", "12100483");
        this.mapDepara_1918.put("12180164", "12100484");
        this.mapDepara_1918.put("12180162", "12100488");
        this.mapDepara_1918.put("12180169", "12100489");
        this.mapDepara_1918.put("12160311", "12100631");
        this.mapDepara_1918.put("12160312", "12100632");
        this.mapDepara_1918.put("12160313", "12100633");
        this.mapDepara_1918.put("12160314", "12100634");
        this.mapDepara_1918.put("12160312", "12100638");
        this.mapDepara_1918.put("12160319", "12100639");
        this.mapDepara_1918.put("12160411", "12100691");
        this.mapDepara_1918.put("12160412", "12100692");
        this.mapDepara_1918.put("12160413", "12100693");
        this.mapDepara_1918.put("12160414", "12100694");
        this.mapDepara_1918.put("12160412", "12100698");
        this.mapDepara_1918.put("12160419", "12100699");
        this.mapDepara_1918.put("12199911", "12109911");
        this.mapDepara_1918.put("12199912", "12109912");
        this.mapDepara_1918.put("12199913", "12109913");
        this.mapDepara_1918.put("12199914", "12109914");
        this.mapDepara_1918.put("12199912", "12109918");
        this.mapDepara_1918.put("12199919", "12109919");

        // These puts replace the renumbered values given above to the same keys. 12180112 goes
        // 12100422, then 12100428, then 12180112. 12180118 is new here and had no earlier entry.
        this.mapDepara_1918.put("12180111", "12180111");
        this.mapDepara_1918.put("12180112", "12180112");
        this.mapDepara_1918.put("12180113", "12180113");
        this.mapDepara_1918.put("12180114", "12180114");
        this.mapDepara_1918.put("12180118", "12180118");
        this.mapDepara_1918.put("12180119", "12180119");

        this.mapDepara_1918.put("12209911", "12209911");
        this.mapDepara_1918.put("12209912", "12209912");
        this.mapDepara_1918.put("12209913", "12209913");
        this.mapDepara_1918.put("12209914", "12209914");
        this.mapDepara_1918.put("12209918", "12209918");
        this.mapDepara_1918.put("12209919", "12209919");

        this.mapDepara_1918.put("12400011", "12400011");
        this.mapDepara_1918.put("12400012", "12400012");
        this.mapDepara_1918.put("12400013", "12400013");
        this.mapDepara_1918.put("12400014", "12400014");
        this.mapDepara_1918.put("12400018", "12400018");
        this.mapDepara_1918.put("12400019", "12400019");

        this.mapDepara_1918.put("13100111", "13100111");
        this.mapDepara_1918.put("13100112", "13100112");
        this.mapDepara_1918.put("13100113", "13100113");
        this.mapDepara_1918.put("13100114", "13100114");
        this.mapDepara_1918.put("13100118", "13100118");
        this.mapDepara_1918.put("13100119", "13100119");
        this.mapDepara_1918.put("13100121", "13100121");
        this.mapDepara_1918.put("13100122", "13100122");
        this.mapDepara_1918.put("13100123", "13100123");
        this.mapDepara_1918.put("13100124", "13100124");
        this.mapDepara_1918.put("13100128", "13100128");
        this.mapDepara_1918.put("13100129", "13100129");
        this.mapDepara_1918.put("13100211", "13100211");
        this.mapDepara_1918.put("13100212", "13100212");
        this.mapDepara_1918.put("13100213", "13100213");
        this.mapDepara_1918.put("13100214", "13100214");
        this.mapDepara_1918.put("13100218", "13100218");
        this.mapDepara_1918.put("13100219", "13100219");

        this.mapDepara_1918.put("13109911", "13109911");
        this.mapDepara_1918.put("13109912", "13109912");
        this.mapDepara_1918.put("13109913", "13109913");
        this.mapDepara_1918.put("13109914", "13109914");
        this.mapDepara_1918.put("13109918", "13109918");
        this.mapDepara_1918.put("13109919", "13109919");

        this.mapDepara_1918.put("13210011", "13210011");
        this.mapDepara_1918.put("13210021", "13210021");
        this.mapDepara_1918.put("13210031", "13210031");
        this.mapDepara_1918.put("13210041", "13210041");
        this.mapDepara_1918.put("13210051", "13210051");

        this.mapDepara_1918.put("13220011", "13220011");
        this.mapDepara_1918.put("13220012", "13220012");
        this.mapDepara_1918.put("13220013", "13220013");
        this.mapDepara_1918.put("13220014", "13220014");
        this.mapDepara_1918.put("13220018", "13220018");
        this.mapDepara_1918.put("13220019", "13220019");

        this.mapDepara_1918.put("13230011", "13230011");
        this.mapDepara_1918.put("13230012", "13230012");
        this.mapDepara_1918.put("13230013", "13230013");
        this.mapDepara_1918.put("13230014", "13230014");
        this.mapDepara_1918.put("13230018", "13230018");
        this.mapDepara_1918.put("13230019", "13230019");
        this.mapDepara_1918.put("13290011", "13290011");
        this.mapDepara_1918.put("13290012", "13290012");
        this.mapDepara_1918.put("13290013", "13290013");
        this.mapDepara_1918.put("13290014", "13290014");
        this.mapDepara_1918.put("13290018", "13290018");
        this.mapDepara_1918.put("13290019", "13290019");

        this.mapDepara_1918.put("13399911", "13399911");
        this.mapDepara_1918.put("13399912", "13399912");
        this.mapDepara_1918.put("13399913", "13399913");
        this.mapDepara_1918.put("13399914", "13399914");
        this.mapDepara_1918.put("13399918", "13399918");
        this.mapDepara_1918.put("13399919", "13399919");

        this.mapDepara_1918.put("13499911", "13499911");
        this.mapDepara_1918.put("13499912", "13499912");
        this.mapDepara_1918.put("13499913", "13499913");
        this.mapDepara_1918.put("13499914", "13499914");
        this.mapDepara_1918.put("13499918", "13499918");

        this.mapDepara_1918.put("13500111", "13500111");
        this.mapDepara_1918.put("13500112", "13500112");
        this.mapDepara_1918.put("13500113", "13500113");
        this.mapDepara_1918.put("13500114", "13500114");
        this.mapDepara_1918.put("13500118", "13500118");
        this.mapDepara_1918.put("13500119", "13500119");
        this.mapDepara_1918.put("13500211", "13500211");
        this.mapDepara_1918.put("13500212", "13500212");
        this.mapDepara_1918.put("13500213", "13500213");
        this.mapDepara_1918.put("13500214", "13500214");
        this.mapDepara_1918.put("13500218", "13500218");
        this.mapDepara_1918.put("13500219", "13500219");

        this.mapDepara_1918.put("13600111", "13600111");
        this.mapDepara_1918.put("13600112", "13600112");
        this.mapDepara_1918.put("13600113", "13600113");
        this.mapDepara_1918.put("13600114", "13600114");
        this.mapDepara_1918.put("13600118", "13600118");
        this.mapDepara_1918.put("13600119", "13600119");

        this.mapDepara_1918.put("13900011", "13900011");
        this.mapDepara_1918.put("13900012", "13900012");
        this.mapDepara_1918.put("13900013", "13900013");
        this.mapDepara_1918.put("13900014", "13900014");
        this.mapDepara_1918.put("13900018", "13900018");
        this.mapDepara_1918.put("13900019", "13900019");

        this.mapDepara_1918.put("14000011", "14000011");
        this.mapDepara_1918.put("14000012", "14000012");
        this.mapDepara_1918.put("14000013", "14000013");
        this.mapDepara_1918.put("14000014", "14000014");
        this.mapDepara_1918.put("14000018", "14000018");
        this.mapDepara_1918.put("14000019", "14000019");

        this.mapDepara_1918.put("15000011", "15000011");
        this.mapDepara_1918.put("15000012", "15000012");
        this.mapDepara_1918.put("15000013", "15000013");
        this.mapDepara_1918.put("15000014", "15000014");
        this.mapDepara_1918.put("15000018", "15000018");
        this.mapDepara_1918.put("15000019", "15000019");

        this.mapDepara_1918.put("16100111", "16100111");
        this.mapDepara_1918.put("16100112", "16100112");
        this.mapDepara_1918.put("16100113", "16100113");
        this.mapDepara_1918.put("16100114", "16100114");
        this.mapDepara_1918.put("16100118", "16100118");
        this.mapDepara_1918.put("16100119", "16100119");
        this.mapDepara_1918.put("16100211", "16100211");
        this.mapDepara_1918.put("16100212", "16100212");
        this.mapDepara_1918.put("16100213", "16100213");
        this.mapDepara_1918.put("16100214", "16100214");
        this.mapDepara_1918.put("16100218", "16100218");
        this.mapDepara_1918.put("16100219", "16100219");
        this.mapDepara_1918.put("16100311", "16100311");
        this.mapDepara_1918.put("16100312", "16100312");
        this.mapDepara_1918.put("16100313", "16100313");
        this.mapDepara_1918.put("16100314", "16100314");
        this.mapDepara_1918.put("16100318", "16100318");
        this.mapDepara_1918.put("16100319", "16100319");
        this.mapDepara_1918.put("16100411", "16100411");
        this.mapDepara_1918.put("16100412", "16100412");
        this.mapDepara_1918.put("16100413", "16100413");
        this.mapDepara_1918.put("16100414", "16100414");
        this.mapDepara_1918.put("16100418", "16100418");
        this.mapDepara_1918.put("16100419", "16100419");

        this.mapDepara_1918.put("16200111", "16200111");
        this.mapDepara_1918.put("16200112", "16200112");
        this.mapDepara_1918.put("16200113", "16200113");
        this.mapDepara_1918.put("16200114", "16200114");
        this.mapDepara_1918.put("16200118", "16200118");
        this.mapDepara_1918.put("16200119", "16200119");
        this.mapDepara_1918.put("16200211", "16200211");
        this.mapDepara_1918.put("16200212", "16200212");
        this.mapDepara_1918.put("16200213", "16200213");
        this.mapDepara_1918.put("16200214", "16200214");
        this.mapDepara_1918.put("16200218", "16200218");
        this.mapDepara_1918.put("16200219", "16200219");
        this.mapDepara_1918.put("16200311", "16200311");
        this.mapDepara_1918.put("16200312", "16200312");
        this.mapDepara_1918.put("16200313", "16200313");
        this.mapDepara_1918.put("16200314", "16200314");
        this.mapDepara_1918.put("16200318", "16200318");
        this.mapDepara_1918.put("16200319", "16200319");


        // 16380 keys map to 16300 targets, and each key is put once per target group. The second
        // group comes later, so its values win. When the method returns: 16380191 gives 16300211,
        // 16380193 gives 16300213, 16380194 gives 16300214 and 16380199 gives 16300219. 16380192
        // is put four times and gives 16300218. No key resolves to any of 16300111 through
        // 16300119 once the method returns.
        this.mapDepara_1918.put("16380191", "16300111");
        this.mapDepara_1918.put("16380192", "16300112");
        this.mapDepara_1918.put("16380193", "16300113");
        this.mapDepara_1918.put("16380194", "16300114");
        this.mapDepara_1918.put("16380192", "16300118");
        this.mapDepara_1918.put("16380199", "16300119");
        // Every key in this group was already put just above. These values replace the earlier
        // ones, so reordering the two groups swaps which target family the 16380 keys resolve to.
        this.mapDepara_1918.put("16380191", "16300211");
        this.mapDepara_1918.put("16380192", "16300212");
        this.mapDepara_1918.put("16380193", "16300213");
        this.mapDepara_1918.put("16380194", "16300214");
        this.mapDepara_1918.put("16380192", "16300218");
        this.mapDepara_1918.put("16380199", "16300219");

        this.mapDepara_1918.put("16400111", "16400111");
        this.mapDepara_1918.put("16400112", "16400112");
        this.mapDepara_1918.put("16400113", "16400113");
        this.mapDepara_1918.put("16400114", "16400114");
        this.mapDepara_1918.put("16400118", "16400118");
        this.mapDepara_1918.put("16400119", "16400119");

        this.mapDepara_1918.put("16909911", "16909911");
        this.mapDepara_1918.put("16909912", "16909912");
        this.mapDepara_1918.put("16909913", "16909913");
        this.mapDepara_1918.put("16909914", "16909914");
        this.mapDepara_1918.put("16909918", "16909918");
        this.mapDepara_1918.put("16909919", "16909919");

        // From here the 17 codes appear singly or in short runs, mostly ending in 1. That differs
        // from the runs of six endings (1, 2, 3, 4, 8, 9) used above, so adding a code here does
        // not imply its siblings exist.
        this.mapDepara_1918.put("17180121", "17180121");
        this.mapDepara_1918.put("17180131", "17180131");

        this.mapDepara_1918.put("17180141", "17180141");
        this.mapDepara_1918.put("17180151", "17180151");
        this.mapDepara_1918.put("17180181", "17180181");

        this.mapDepara_1918.put("17180211", "17180211");

        this.mapDepara_1918.put("17180221", "17180221");
        this.mapDepara_1918.put("17180231", "17180231");
        this.mapDepara_1918.put("17180241", "17180241");
        this.mapDepara_1918.put("17180251", "17180251");
        this.mapDepara_1918.put("17180261", "17180261");
        this.mapDepara_1918.put("17180291", "17180291");

        this.mapDepara_1918.put("17180311", "17180311");

        this.mapDepara_1918.put("17180411", "17180411");

        this.mapDepara_1918.put("17180511", "17180511");
        this.mapDepara_1918.put("17180521", "17180521");
        this.mapDepara_1918.put("17180531", "17180531");
        this.mapDepara_1918.put("17180541", "17180541");
        this.mapDepara_1918.put("17180591", "17180591");

        this.mapDepara_1918.put("17180611", "17180611");

        this.mapDepara_1918.put("17180711", "17180711");

        this.mapDepara_1918.put("17181011", "17181011");
        this.mapDepara_1918.put("17181021", "17181021");
        this.mapDepara_1918.put("17181031", "17181031");
        this.mapDepara_1918.put("17181041", "17181041");
        this.mapDepara_1918.put("17181051", "17181051");
        this.mapDepara_1918.put("17181091", "17181091");

        this.mapDepara_1918.put("17189911", "17189911");

        this.mapDepara_1918.put("17280111", "17280111");
        this.mapDepara_1918.put("17280121", "17280121");
        this.mapDepara_1918.put("17280131", "17280131");
        this.mapDepara_1918.put("17280141", "17280141");
        this.mapDepara_1918.put("17280151", "17280151");
        this.mapDepara_1918.put("17280191", "17280191");
        this.mapDepara_1918.put("17280211", "17280211");
        this.mapDepara_1918.put("17280221", "17280221");
        this.mapDepara_1918.put("17280231", "17280231");
        this.mapDepara_1918.put("17280291", "17280291");
        this.mapDepara_1918.put("17280311", "17280311");
        this.mapDepara_1918.put("17280411", "17280411");
        this.mapDepara_1918.put("17281011", "17281011");
        this.mapDepara_1918.put("17281021", "17281021");
        this.mapDepara_1918.put("17281091", "17281091");
        this.mapDepara_1918.put("17289911", "17289911");

        this.mapDepara_1918.put("17380111", "17380111");
        this.mapDepara_1918.put("17380211", "17380211");
        this.mapDepara_1918.put("17381011", "17381011");
        this.mapDepara_1918.put("17381021", "17381021");
        this.mapDepara_1918.put("17381091", "17381091");
        this.mapDepara_1918.put("17389911", "17389911");

        this.mapDepara_1918.put("17400011", "17400011");

        this.mapDepara_1918.put("17481011", "17481011");

        this.mapDepara_1918.put("17500011", "17500011");

        this.mapDepara_1918.put("17580111", "17580111");
        // 17580111 is put a second time. It now resolves to 17580121, and the identity put on the
        // line above has no effect on the result.
        this.mapDepara_1918.put("17580111", "17580121");
        this.mapDepara_1918.put("17589911", "17589911");

        this.mapDepara_1918.put("17600011", "17600011");

        this.mapDepara_1918.put("17681011", "17681011");

        // A single renumbered entry: 17781011 gives 17700011. 17781011 is not a value anywhere in
        // the table.
        this.mapDepara_1918.put("17781011", "17700011");

        this.mapDepara_1918.put("17800011", "17800011");

        this.mapDepara_1918.put("19100111", "19100111");
        this.mapDepara_1918.put("19100112", "19100112");
        this.mapDepara_1918.put("19100113", "19100113");
        this.mapDepara_1918.put("19100114", "19100114");
        this.mapDepara_1918.put("19100118", "19100118");
        this.mapDepara_1918.put("19100119", "19100119");
        this.mapDepara_1918.put("19100611", "19100611");
        this.mapDepara_1918.put("19100612", "19100612");
        this.mapDepara_1918.put("19100613", "19100613");
        this.mapDepara_1918.put("19100614", "19100614");
        this.mapDepara_1918.put("19100618", "19100618");
        this.mapDepara_1918.put("19100619", "19100619");
        this.mapDepara_1918.put("19100621", "19100621");
        this.mapDepara_1918.put("19100622", "19100622");
        this.mapDepara_1918.put("19100623", "19100623");
        this.mapDepara_1918.put("19100624", "19100624");
        this.mapDepara_1918.put("19100628", "19100628");
        this.mapDepara_1918.put("19100629", "19100629");
        this.mapDepara_1918.put("19100911", "19100911");
        this.mapDepara_1918.put("19100912", "19100912");
        this.mapDepara_1918.put("19100913", "19100913");
        this.mapDepara_1918.put("19100914", "19100914");
        this.mapDepara_1918.put("19100918", "19100918");
        this.mapDepara_1918.put("19100919", "19100919");

        this.mapDepara_1918.put("19210111", "19210111");
        this.mapDepara_1918.put("19210112", "19210112");
        this.mapDepara_1918.put("19210113", "19210113");
        this.mapDepara_1918.put("19210114", "19210114");
        this.mapDepara_1918.put("19210118", "19210118");
        this.mapDepara_1918.put("19210119", "19210119");
        this.mapDepara_1918.put("19210211", "19210211");
        this.mapDepara_1918.put("19210212", "19210212");
        this.mapDepara_1918.put("19210213", "19210213");
        this.mapDepara_1918.put("19210214", "19210214");
        this.mapDepara_1918.put("19210218", "19210218");
        this.mapDepara_1918.put("19210219", "19210219");
        this.mapDepara_1918.put("19210311", "19210311");
        this.mapDepara_1918.put("19210312", "19210312");
        this.mapDepara_1918.put("19210313", "19210313");
        this.mapDepara_1918.put("19210314", "19210314");
        this.mapDepara_1918.put("19210318", "19210318");
        this.mapDepara_1918.put("19210319", "19210319");

        // 19280111 through 19280119 map to 19219911 through 19219919, with the last digit pair
        // carried over. 19280112 is put twice, and the later put leaves it at 19219918.
        this.mapDepara_1918.put("19280111", "19219911");
        this.mapDepara_1918.put("19280112", "19219912");
        this.mapDepara_1918.put("19280113", "19219913");
        this.mapDepara_1918.put("19280114", "19219914");
        this.mapDepara_1918.put("19280112", "19219918");
        this.mapDepara_1918.put("19280119", "19219919");
        this.mapDepara_1918.put("19220111", "19220111");
        this.mapDepara_1918.put("19220112", "19220112");
        this.mapDepara_1918.put("19220113", "19220113");
        this.mapDepara_1918.put("19220114", "19220114");
        this.mapDepara_1918.put("19220118", "19220118");
        this.mapDepara_1918.put("19220119", "19220119");
        this.mapDepara_1918.put("19220121", "19220121");
        this.mapDepara_1918.put("19220122", "19220122");
        // Repeats the put on the previous line with the same value, so neither the content nor the
        // size of the map changes.
        this.mapDepara_1918.put("19220122", "19220122");
        this.mapDepara_1918.put("19220123", "19220123");
        this.mapDepara_1918.put("19220124", "19220124");
        this.mapDepara_1918.put("19220128", "19220128");
        this.mapDepara_1918.put("19220211", "19220211");
        this.mapDepara_1918.put("19220212", "19220212");
        this.mapDepara_1918.put("19220213", "19220213");
        this.mapDepara_1918.put("19220214", "19220214");
        this.mapDepara_1918.put("19220218", "19220218");
        this.mapDepara_1918.put("19220219", "19220219");
        this.mapDepara_1918.put("19220311", "19220311");
        this.mapDepara_1918.put("19220312", "19220312");
        this.mapDepara_1918.put("19220313", "19220313");
        this.mapDepara_1918.put("19220314", "19220314");
        this.mapDepara_1918.put("19220318", "19220318");
        this.mapDepara_1918.put("19220319", "19220319");
        this.mapDepara_1918.put("19220511", "19220511");
        this.mapDepara_1918.put("19220512", "19220512");
        this.mapDepara_1918.put("19220513", "19220513");
        this.mapDepara_1918.put("19220514", "19220514");
        this.mapDepara_1918.put("19220518", "19220518");
        this.mapDepara_1918.put("19220519", "19220519");
        this.mapDepara_1918.put("19220611", "19220611");
        this.mapDepara_1918.put("19220612", "19220612");
        this.mapDepara_1918.put("19220613", "19220613");
        this.mapDepara_1918.put("19220614", "19220614");
        this.mapDepara_1918.put("19220618", "19220618");
        this.mapDepara_1918.put("19220619", "19220619");
        this.mapDepara_1918.put("19220911", "19220911");
        this.mapDepara_1918.put("19220912", "19220912");
        this.mapDepara_1918.put("19220913", "19220913");
        this.mapDepara_1918.put("19220914", "19220914");
        this.mapDepara_1918.put("19220918", "19220918");

        // 19280291 through 19280299 map to 19229911 through 19229919, and 19280311 through
        // 19280319 map to 19239911 through 19239919. The key ending in 2 is put twice in each
        // group, so 19280292 ends at 19229918 and 19280312 ends at 19239918.
        this.mapDepara_1918.put("19280291", "19229911");
        this.mapDepara_1918.put("19280292", "19229912");
        this.mapDepara_1918.put("19280293", "19229913");
        this.mapDepara_1918.put("19280294", "19229914");
        this.mapDepara_1918.put("19280292", "19229918");
        this.mapDepara_1918.put("19280299", "19229919");
        this.mapDepara_1918.put("19280311", "19239911");
        this.mapDepara_1918.put("19280312", "19239912");
        this.mapDepara_1918.put("19280313", "19239913");
        this.mapDepara_1918.put("19280314", "19239914");
        this.mapDepara_1918.put("19280312", "19239918");
        this.mapDepara_1918.put("19280319", "19239919");

        this.mapDepara_1918.put("19300111", "19300111");

        this.mapDepara_1918.put("19300211", "19300211");
        // 19300211 is put a second time and resolves to 19300212. The identity put on the line
        // above no longer affects the result.
        this.mapDepara_1918.put("19300211", "19300212");
        this.mapDepara_1918.put("19300221", "19300221");
        // As above, 19300221 finally resolves to 19300222.
        this.mapDepara_1918.put("19300221", "19300222");
        this.mapDepara_1918.put("19300311", "19300311");

        this.mapDepara_1918.put("19900111", "19900111");
        this.mapDepara_1918.put("19900112", "19900112");
        this.mapDepara_1918.put("19900113", "19900113");
        this.mapDepara_1918.put("19900114", "19900114");
        this.mapDepara_1918.put("19900118", "19900118");
        this.mapDepara_1918.put("19900119", "19900119");

        this.mapDepara_1918.put("19900311", "19900311");
        this.mapDepara_1918.put("19900312", "19900312");
        this.mapDepara_1918.put("19900313", "19900313");
        this.mapDepara_1918.put("19900314", "19900314");
        this.mapDepara_1918.put("19900318", "19900318");
        this.mapDepara_1918.put("19900319", "19900319");

        this.mapDepara_1918.put("19900611", "19900611");

        this.mapDepara_1918.put("19901221", "19901221");
        this.mapDepara_1918.put("19901222", "19901222");
        this.mapDepara_1918.put("19901223", "19901223");
        this.mapDepara_1918.put("19901224", "19901224");
        this.mapDepara_1918.put("19901228", "19901228");
        this.mapDepara_1918.put("19901229", "19901229");
        this.mapDepara_1918.put("19909911", "19909911");
        this.mapDepara_1918.put("19909912", "19909912");
        this.mapDepara_1918.put("19909913", "19909913");
        this.mapDepara_1918.put("19909914", "19909914");
        this.mapDepara_1918.put("19909918", "19909918");
        this.mapDepara_1918.put("19909919", "19909919");
        this.mapDepara_1918.put("19909921", "19909921");
        this.mapDepara_1918.put("19909922", "19909922");
        this.mapDepara_1918.put("19909923", "19909923");
        this.mapDepara_1918.put("19909924", "19909924");
        this.mapDepara_1918.put("19909928", "19909928");
        this.mapDepara_1918.put("19909929", "19909929");

        this.mapDepara_1918.put("21180111", "21180111");
        this.mapDepara_1918.put("21180121", "21180121");
        this.mapDepara_1918.put("21180131", "21180131");
        this.mapDepara_1918.put("21180141", "21180141");
        this.mapDepara_1918.put("21180151", "21180151");
        this.mapDepara_1918.put("21180161", "21180161");
        this.mapDepara_1918.put("21180171", "21180171");

        this.mapDepara_1918.put("21190011", "21190011");

        this.mapDepara_1918.put("21280111", "21280111");
        this.mapDepara_1918.put("21280121", "21280121");
        this.mapDepara_1918.put("21280131", "21280131");
        this.mapDepara_1918.put("21280141", "21280141");
        this.mapDepara_1918.put("21280151", "21280151");
        this.mapDepara_1918.put("21280161", "21280161");

        this.mapDepara_1918.put("21290011", "21290011");

        // A renumbered single entry: 22180111 gives 22110011.
        this.mapDepara_1918.put("22180111", "22110011");

        this.mapDepara_1918.put("22130011", "22130011");

        this.mapDepara_1918.put("22200011", "22200011");
        // 22200011 is put again, so it resolves to 22200012, not to itself.
        this.mapDepara_1918.put("22200011", "22200012");

        this.mapDepara_1918.put("22300011", "22300011");

        // A renumbered single entry: 23000611 gives 23000311.
        this.mapDepara_1918.put("23000611", "23000311");

        this.mapDepara_1918.put("24180111", "24180111");
        this.mapDepara_1918.put("24180311", "24180311");
        this.mapDepara_1918.put("24180511", "24180511");
        this.mapDepara_1918.put("24181011", "24181011");
        this.mapDepara_1918.put("24181021", "24181021");
        this.mapDepara_1918.put("24181051", "24181051");
        this.mapDepara_1918.put("24181061", "24181061");
        this.mapDepara_1918.put("24181071", "24181071");
        this.mapDepara_1918.put("24181091", "24181091");

        this.mapDepara_1918.put("24189911", "24189911");

        this.mapDepara_1918.put("24280111", "24280111");
        this.mapDepara_1918.put("24280311", "24280311");
        this.mapDepara_1918.put("24280511", "24280511");
        this.mapDepara_1918.put("24281011", "24281011");
        this.mapDepara_1918.put("24281021", "24281021");
        this.mapDepara_1918.put("24281051", "24281051");
        this.mapDepara_1918.put("24281061", "24281061");
        this.mapDepara_1918.put("24281071", "24281071");
        this.mapDepara_1918.put("24281091", "24281091");

        this.mapDepara_1918.put("24289911", "24289911");

        this.mapDepara_1918.put("24380111", "24380111");

        this.mapDepara_1918.put("24381011", "24381011");
        this.mapDepara_1918.put("24381021", "24381021");
        this.mapDepara_1918.put("24381091", "24381091");

        this.mapDepara_1918.put("24389911", "24389911");

        this.mapDepara_1918.put("24400011", "24400011");

        this.mapDepara_1918.put("24481011", "24481011");

        this.mapDepara_1918.put("24580111", "24580111");

        // Three identical puts leave one entry. Deleting two of them changes nothing; deleting all
        // three makes 24680111 look up as null.
        this.mapDepara_1918.put("24680111", "24680111");
        this.mapDepara_1918.put("24680111", "24680111");
        this.mapDepara_1918.put("24680111", "24680111");

        this.mapDepara_1918.put("29100011", "29100011");

        this.mapDepara_1918.put("29900011", "29900011");

        // Two identical puts leave one entry for 24780111.
        this.mapDepara_1918.put("24780111", "24780111");
        this.mapDepara_1918.put("24780111", "24780111");

        this.mapDepara_1918.put("24880111", "24880111");

        this.mapDepara_1918.put("29980111", "29980111");

        // The 7-prefixed section below is all identity pairs, with one entry per key. Several of
        // its keys are the mapped form of a renumbered 1- or 2-prefixed key above, with the first
        // digit changed. 11280191 gives 11210111 above, and 71210111 is a key here. 12180311 gives
        // 12100411, and 72100411 is a key here. 23000611 gives 23000311, and 83000311 appears
        // further on. So a change to a target above may need the matching key here changed too.
        this.mapDepara_1918.put("71120111", "71120111");
        this.mapDepara_1918.put("71120112", "71120112");
        this.mapDepara_1918.put("71120113", "71120113");
        this.mapDepara_1918.put("71120114", "71120114");
        this.mapDepara_1918.put("71120118", "71120118");
        this.mapDepara_1918.put("71120119", "71120119");
        this.mapDepara_1918.put("71130311", "71130311");
        this.mapDepara_1918.put("71130312", "71130312");
        this.mapDepara_1918.put("71130313", "71130313");
        this.mapDepara_1918.put("71130314", "71130314");
        this.mapDepara_1918.put("71130318", "71130318");
        this.mapDepara_1918.put("71130319", "71130319");
        this.mapDepara_1918.put("71130341", "71130341");
        this.mapDepara_1918.put("71130342", "71130342");
        this.mapDepara_1918.put("71130343", "71130343");
        this.mapDepara_1918.put("71130344", "71130344");
        this.mapDepara_1918.put("71130348", "71130348");
        this.mapDepara_1918.put("71130349", "71130349");

        this.mapDepara_1918.put("71180111", "71180111");
        this.mapDepara_1918.put("71180112", "71180112");
        this.mapDepara_1918.put("71180113", "71180113");
        this.mapDepara_1918.put("71180114", "71180114");
        this.mapDepara_1918.put("71180118", "71180118");
        this.mapDepara_1918.put("71180119", "71180119");
        this.mapDepara_1918.put("71180141", "71180141");
        this.mapDepara_1918.put("71180142", "71180142");
        this.mapDepara_1918.put("71180143", "71180143");
        this.mapDepara_1918.put("71180144", "71180144");
        this.mapDepara_1918.put("71180148", "71180148");
        this.mapDepara_1918.put("71180149", "71180149");
        this.mapDepara_1918.put("71180231", "71180231");
        this.mapDepara_1918.put("71180232", "71180232");
        this.mapDepara_1918.put("71180233", "71180233");
        this.mapDepara_1918.put("71180234", "71180234");
        this.mapDepara_1918.put("71180238", "71180238");
        this.mapDepara_1918.put("71180239", "71180239");
        this.mapDepara_1918.put("71180241", "71180241");

        this.mapDepara_1918.put("71190111", "71190111");
        this.mapDepara_1918.put("71190112", "71190112");
        this.mapDepara_1918.put("71190113", "71190113");
        this.mapDepara_1918.put("71190114", "71190114");
        this.mapDepara_1918.put("71190118", "71190118");
        this.mapDepara_1918.put("71190119", "71190119");

        // These keys carry the 11210 form that the 11280 keys above resolve to, not the 11280 form
        // itself; 71280191 is not in the table.
        this.mapDepara_1918.put("71210111", "71210111");
        this.mapDepara_1918.put("71210112", "71210112");
        this.mapDepara_1918.put("71210113", "71210113");
        this.mapDepara_1918.put("71210114", "71210114");
        this.mapDepara_1918.put("71210118", "71210118");
        this.mapDepara_1918.put("71210119", "71210119");

        this.mapDepara_1918.put("71220111", "71220111");
        this.mapDepara_1918.put("71220112", "71220112");
        this.mapDepara_1918.put("71220113", "71220113");
        this.mapDepara_1918.put("71220114", "71220114");
        this.mapDepara_1918.put("71220118", "71220118");
        this.mapDepara_1918.put("71220119", "71220119");

        this.mapDepara_1918.put("71380111", "71380111");
        this.mapDepara_1918.put("71380112", "71380112");
        this.mapDepara_1918.put("71380113", "71380113");
        this.mapDepara_1918.put("71380114", "71380114");
        this.mapDepara_1918.put("71380118", "71380118");
        this.mapDepara_1918.put("71380119", "71380119");
        this.mapDepara_1918.put("71380211", "71380211");
        this.mapDepara_1918.put("71380212", "71380212");
        this.mapDepara_1918.put("71380213", "71380213");
        this.mapDepara_1918.put("71380214", "71380214");
        this.mapDepara_1918.put("71380218", "71380218");
        this.mapDepara_1918.put("71380219", "71380219");
        this.mapDepara_1918.put("71380311", "71380311");
        this.mapDepara_1918.put("71380312", "71380312");
        this.mapDepara_1918.put("71380313", "71380313");
        this.mapDepara_1918.put("71380314", "71380314");
        this.mapDepara_1918.put("71380318", "71380318");
        this.mapDepara_1918.put("71380319", "71380319");
        this.mapDepara_1918.put("71380411", "71380411");
        this.mapDepara_1918.put("71380412", "71380412");
        this.mapDepara_1918.put("71380413", "71380413");
        this.mapDepara_1918.put("71380414", "71380414");
        this.mapDepara_1918.put("71380418", "71380418");
        this.mapDepara_1918.put("71380419", "71380419");

        this.mapDepara_1918.put("71389911", "71389911");
        this.mapDepara_1918.put("71389912", "71389912");
        this.mapDepara_1918.put("71389913", "71389913");
        this.mapDepara_1918.put("71389914", "71389914");
        this.mapDepara_1918.put("71389918", "71389918");
        this.mapDepara_1918.put("71389919", "71389919");

        // These keys follow the 12100 targets of the renumbering block above: 72100411 pairs with
        // 12180311 giving 12100411, and 72100691 pairs with 12160411 giving 12100691. Key endings
        // 18 here appear as real keys, while above they only appear as targets.
        this.mapDepara_1918.put("72100411", "72100411");
        this.mapDepara_1918.put("72100412", "72100412");
        this.mapDepara_1918.put("72100413", "72100413");
        this.mapDepara_1918.put("72100414", "72100414");
        this.mapDepara_1918.put("72100418", "72100418");
        this.mapDepara_1918.put("72100419", "72100419");
        this.mapDepara_1918.put("72100451", "72100451");
        this.mapDepara_1918.put("72100452", "72100452");
        this.mapDepara_1918.put("72100453", "72100453");
        this.mapDepara_1918.put("72100454", "72100454");
        this.mapDepara_1918.put("72100458", "72100458");
        this.mapDepara_1918.put("72100459", "72100459");
        this.mapDepara_1918.put("72100631", "72100631");
        this.mapDepara_1918.put("72100632", "72100632");
        this.mapDepara_1918.put("72100633", "72100633");
        this.mapDepara_1918.put("72100634", "72100634");
        this.mapDepara_1918.put("72100638", "72100638");
        this.mapDepara_1918.put("72100639", "72100639");
        this.mapDepara_1918.put("72100691", "72100691");
        this.mapDepara_1918.put("72100692", "72100692");
        this.mapDepara_1918.put("72100693", "72100693");
        this.mapDepara_1918.put("72100694", "72100694");
        this.mapDepara_1918.put("72100698", "72100698");
        this.mapDepara_1918.put("72100699", "72100699");

        this.mapDepara_1918.put("72109911", "72109911");
        this.mapDepara_1918.put("72109912", "72109912");
        this.mapDepara_1918.put("72109913", "72109913");
        this.mapDepara_1918.put("72109914", "72109914");
        this.mapDepara_1918.put("72109918", "72109918");
        this.mapDepara_1918.put("72109919", "72109919");

        this.mapDepara_1918.put("72180111", "72180111");
        this.mapDepara_1918.put("72180112", "72180112");
        this.mapDepara_1918.put("72180113", "72180113");
        this.mapDepara_1918.put("72180114", "72180114");
        this.mapDepara_1918.put("72180118", "72180118");
        this.mapDepara_1918.put("72180119", "72180119");

        this.mapDepara_1918.put("72209911", "72209911");
        this.mapDepara_1918.put("72209912", "72209912");
        this.mapDepara_1918.put("72209913", "72209913");
        this.mapDepara_1918.put("72209914", "72209914");
        this.mapDepara_1918.put("72209918", "72209918");
        this.mapDepara_1918.put("72209919", "72209919");

        this.mapDepara_1918.put("72400011", "72400011");
        this.mapDepara_1918.put("72400012", "72400012");
        this.mapDepara_1918.put("72400013", "72400013");
        this.mapDepara_1918.put("72400014", "72400014");
        this.mapDepara_1918.put("72400018", "72400018");
        this.mapDepara_1918.put("72400019", "72400019");

        this.mapDepara_1918.put("73100111", "73100111");
        this.mapDepara_1918.put("73100112", "73100112");
        this.mapDepara_1918.put("73100113", "73100113");
        this.mapDepara_1918.put("73100114", "73100114");
        this.mapDepara_1918.put("73100118", "73100118");
        this.mapDepara_1918.put("73100119", "73100119");
        this.mapDepara_1918.put("73100121", "73100121");
        this.mapDepara_1918.put("73100122", "73100122");
        this.mapDepara_1918.put("73100123", "73100123");
        this.mapDepara_1918.put("73100124", "73100124");
        this.mapDepara_1918.put("73100128", "73100128");
        this.mapDepara_1918.put("73100129", "73100129");
        this.mapDepara_1918.put("73100211", "73100211");
        this.mapDepara_1918.put("73100212", "73100212");
        this.mapDepara_1918.put("73100213", "73100213");
        this.mapDepara_1918.put("73100214", "73100214");
        this.mapDepara_1918.put("73100218", "73100218");
        this.mapDepara_1918.put("73100219", "73100219");

        this.mapDepara_1918.put("73109911", "73109911");
        this.mapDepara_1918.put("73109912", "73109912");
        this.mapDepara_1918.put("73109913", "73109913");
        this.mapDepara_1918.put("73109914", "73109914");
        this.mapDepara_1918.put("73109918", "73109918");
        this.mapDepara_1918.put("73109919", "73109919");

        this.mapDepara_1918.put("73220011", "73220011");
        this.mapDepara_1918.put("73220012", "73220012");
        this.mapDepara_1918.put("73220013", "73220013");
        this.mapDepara_1918.put("73220014", "73220014");
        this.mapDepara_1918.put("73220018", "73220018");
        this.mapDepara_1918.put("73220019", "73220019");

        this.mapDepara_1918.put("73230011", "73230011");
        this.mapDepara_1918.put("73230012", "73230012");
        this.mapDepara_1918.put("73230013", "73230013");
        this.mapDepara_1918.put("73230014", "73230014");
        this.mapDepara_1918.put("73230018", "73230018");
        this.mapDepara_1918.put("73230019", "73230019");
        this.mapDepara_1918.put("73290011", "73290011");
        this.mapDepara_1918.put("73290012", "73290012");
        this.mapDepara_1918.put("73290013", "73290013");
        this.mapDepara_1918.put("73290014", "73290014");
        this.mapDepara_1918.put("73290018", "73290018");
        this.mapDepara_1918.put("73290019", "73290019");

        this.mapDepara_1918.put("73399911", "73399911");
        this.mapDepara_1918.put("73399912", "73399912");
        this.mapDepara_1918.put("73399913", "73399913");
        this.mapDepara_1918.put("73399914", "73399914");
        this.mapDepara_1918.put("73399918", "73399918");
        this.mapDepara_1918.put("73399919", "73399919");

        this.mapDepara_1918.put("73499911", "73499911");
        this.mapDepara_1918.put("73499912", "73499912");
        this.mapDepara_1918.put("73499913", "73499913");
        this.mapDepara_1918.put("73499914", "73499914");
        this.mapDepara_1918.put("73499918", "73499918");

        this.mapDepara_1918.put("73500111", "73500111");
        this.mapDepara_1918.put("73500112", "73500112");
        this.mapDepara_1918.put("73500113", "73500113");
        this.mapDepara_1918.put("73500114", "73500114");
        this.mapDepara_1918.put("73500118", "73500118");
        this.mapDepara_1918.put("73500119", "73500119");
        this.mapDepara_1918.put("73500211", "73500211");
        this.mapDepara_1918.put("73500212", "73500212");
        this.mapDepara_1918.put("73500213", "73500213");
        this.mapDepara_1918.put("73500214", "73500214");
        this.mapDepara_1918.put("73500218", "73500218");
        this.mapDepara_1918.put("73500219", "73500219");

        this.mapDepara_1918.put("73600111", "73600111");
        this.mapDepara_1918.put("73600112", "73600112");
        this.mapDepara_1918.put("73600113", "73600113");
        this.mapDepara_1918.put("73600114", "73600114");
        this.mapDepara_1918.put("73600118", "73600118");
        this.mapDepara_1918.put("73600119", "73600119");

        this.mapDepara_1918.put("73900011", "73900011");
        this.mapDepara_1918.put("73900012", "73900012");
        this.mapDepara_1918.put("73900013", "73900013");
        this.mapDepara_1918.put("73900014", "73900014");
        this.mapDepara_1918.put("73900018", "73900018");
        this.mapDepara_1918.put("73900019", "73900019");

        this.mapDepara_1918.put("74000011", "74000011");
        this.mapDepara_1918.put("74000012", "74000012");
        this.mapDepara_1918.put("74000013", "74000013");
        this.mapDepara_1918.put("74000014", "74000014");
        this.mapDepara_1918.put("74000018", "74000018");
        this.mapDepara_1918.put("74000019", "74000019");

        this.mapDepara_1918.put("75000011", "75000011");
        this.mapDepara_1918.put("75000012", "75000012");
        this.mapDepara_1918.put("75000013", "75000013");
        this.mapDepara_1918.put("75000014", "75000014");
        this.mapDepara_1918.put("75000018", "75000018");
        this.mapDepara_1918.put("75000019", "75000019");

        this.mapDepara_1918.put("76100111", "76100111");
        this.mapDepara_1918.put("76100112", "76100112");
        this.mapDepara_1918.put("76100113", "76100113");
        this.mapDepara_1918.put("76100114", "76100114");
        this.mapDepara_1918.put("76100118", "76100118");
        this.mapDepara_1918.put("76100119", "76100119");
        this.mapDepara_1918.put("76100211", "76100211");
        this.mapDepara_1918.put("76100212", "76100212");
        this.mapDepara_1918.put("76100213", "76100213");
        this.mapDepara_1918.put("76100214", "76100214");
        this.mapDepara_1918.put("76100218", "76100218");
        this.mapDepara_1918.put("76100219", "76100219");
        this.mapDepara_1918.put("76100311", "76100311");
        this.mapDepara_1918.put("76100312", "76100312");
        this.mapDepara_1918.put("76100313", "76100313");
        this.mapDepara_1918.put("76100314", "76100314");
        this.mapDepara_1918.put("76100318", "76100318");
        this.mapDepara_1918.put("76100319", "76100319");
        this.mapDepara_1918.put("76100411", "76100411");
        this.mapDepara_1918.put("76100412", "76100412");
        this.mapDepara_1918.put("76100413", "76100413");
        this.mapDepara_1918.put("76100414", "76100414");
        this.mapDepara_1918.put("76100418", "76100418");
        this.mapDepara_1918.put("76100419", "76100419");

        this.mapDepara_1918.put("76200111", "76200111");
        this.mapDepara_1918.put("76200112", "76200112");
        this.mapDepara_1918.put("76200113", "76200113");
        this.mapDepara_1918.put("76200114", "76200114");
        this.mapDepara_1918.put("76200118", "76200118");
        this.mapDepara_1918.put("76200119", "76200119");
        this.mapDepara_1918.put("76200211", "76200211");
        this.mapDepara_1918.put("76200212", "76200212");
        this.mapDepara_1918.put("76200213", "76200213");
        this.mapDepara_1918.put("76200214", "76200214");
        this.mapDepara_1918.put("76200218", "76200218");
        this.mapDepara_1918.put("76200219", "76200219");
        this.mapDepara_1918.put("76200311", "76200311");
        this.mapDepara_1918.put("76200312", "76200312");
        this.mapDepara_1918.put("76200313", "76200313");
        this.mapDepara_1918.put("76200314", "76200314");
        this.mapDepara_1918.put("76200318", "76200318");
        this.mapDepara_1918.put("76200319", "76200319");

        // Keyed by the 16300 forms. Both 76300111 and 76300211 are present, while above no 16380
        // key resolves to 16300111.
        this.mapDepara_1918.put("76300111", "76300111");
        this.mapDepara_1918.put("76300112", "76300112");
        this.mapDepara_1918.put("76300113", "76300113");
        this.mapDepara_1918.put("76300114", "76300114");
        this.mapDepara_1918.put("76300118", "76300118");
        this.mapDepara_1918.put("76300119", "76300119");
        this.mapDepara_1918.put("76300211", "76300211");
        this.mapDepara_1918.put("76300212", "76300212");
        this.mapDepara_1918.put("76300213", "76300213");
        this.mapDepara_1918.put("76300214", "76300214");
        this.mapDepara_1918.put("76300218", "76300218");
        this.mapDepara_1918.put("76300219", "76300219");

        this.mapDepara_1918.put("76400111", "76400111");
        this.mapDepara_1918.put("76400112", "76400112");
        this.mapDepara_1918.put("76400113", "76400113");
        this.mapDepara_1918.put("76400114", "76400114");
        this.mapDepara_1918.put("76400118", "76400118");
        this.mapDepara_1918.put("76400119", "76400119");

        this.mapDepara_1918.put("76909911", "76909911");
        this.mapDepara_1918.put("76909912", "76909912");
        this.mapDepara_1918.put("76909913", "76909913");
        this.mapDepara_1918.put("76909914", "76909914");
        this.mapDepara_1918.put("76909918", "76909918");
        this.mapDepara_1918.put("76909919", "76909919");

        this.mapDepara_1918.put("77380111", "77380111");
        this.mapDepara_1918.put("77381011", "77381011");
        this.mapDepara_1918.put("77381021", "77381021");
        this.mapDepara_1918.put("77381091", "77381091");
        this.mapDepara_1918.put("77389911", "77389911");

        this.mapDepara_1918.put("77500011", "77500011");

        this.mapDepara_1918.put("79100111", "79100111");
        this.mapDepara_1918.put("79100112", "79100112");
        this.mapDepara_1918.put("79100113", "79100113");
        this.mapDepara_1918.put("79100114", "79100114");
        this.mapDepara_1918.put("79100118", "79100118");
        this.mapDepara_1918.put("79100119", "79100119");
        this.mapDepara_1918.put("79100611", "79100611");
        this.mapDepara_1918.put("79100612", "79100612");
        this.mapDepara_1918.put("79100613", "79100613");
        this.mapDepara_1918.put("79100614", "79100614");
        this.mapDepara_1918.put("79100618", "79100618");
        this.mapDepara_1918.put("79100619", "79100619");
        this.mapDepara_1918.put("79100621", "79100621");
        this.mapDepara_1918.put("79100622", "79100622");
        this.mapDepara_1918.put("79100623", "79100623");
        this.mapDepara_1918.put("79100624", "79100624");
        this.mapDepara_1918.put("79100628", "79100628");
        this.mapDepara_1918.put("79100629", "79100629");
        this.mapDepara_1918.put("79100911", "79100911");
        this.mapDepara_1918.put("79100912", "79100912");
        this.mapDepara_1918.put("79100913", "79100913");
        this.mapDepara_1918.put("79100914", "79100914");
        this.mapDepara_1918.put("79100918", "79100918");
        this.mapDepara_1918.put("79100919", "79100919");

        this.mapDepara_1918.put("79210111", "79210111");
        this.mapDepara_1918.put("79210112", "79210112");
        this.mapDepara_1918.put("79210113", "79210113");
        this.mapDepara_1918.put("79210114", "79210114");
        this.mapDepara_1918.put("79210118", "79210118");
        this.mapDepara_1918.put("79210119", "79210119");
        this.mapDepara_1918.put("79210211", "79210211");
        this.mapDepara_1918.put("79210212", "79210212");
        this.mapDepara_1918.put("79210213", "79210213");
        this.mapDepara_1918.put("79210214", "79210214");
        this.mapDepara_1918.put("79210218", "79210218");
        this.mapDepara_1918.put("79210219", "79210219");
        this.mapDepara_1918.put("79210311", "79210311");
        this.mapDepara_1918.put("79210312", "79210312");
        this.mapDepara_1918.put("79210313", "79210313");
        this.mapDepara_1918.put("79210314", "79210314");
        this.mapDepara_1918.put("79210318", "79210318");
        this.mapDepara_1918.put("79210319", "79210319");

        // 79219911 through 79219919 match the targets of the 19280111 group above, not its keys.
        this.mapDepara_1918.put("79219911", "79219911");
        this.mapDepara_1918.put("79219912", "79219912");
        this.mapDepara_1918.put("79219913", "79219913");
        this.mapDepara_1918.put("79219914", "79219914");
        this.mapDepara_1918.put("79219918", "79219918");
        this.mapDepara_1918.put("79219919", "79219919");

        this.mapDepara_1918.put("79220111", "79220111");
        this.mapDepara_1918.put("79220112", "79220112");
        this.mapDepara_1918.put("79220113", "79220113");
        this.mapDepara_1918.put("79220114", "79220114");
        this.mapDepara_1918.put("79220118", "79220118");
        this.mapDepara_1918.put("79220119", "79220119");
        this.mapDepara_1918.put("79220121", "79220121");
        this.mapDepara_1918.put("79220122", "79220122");
        this.mapDepara_1918.put("79220123", "79220123");
        this.mapDepara_1918.put("79220124", "79220124");
        this.mapDepara_1918.put("79220128", "79220128");
        this.mapDepara_1918.put("79220211", "79220211");
        this.mapDepara_1918.put("79220212", "79220212");
        this.mapDepara_1918.put("79220213", "79220213");
        this.mapDepara_1918.put("79220214", "79220214");
        this.mapDepara_1918.put("79220218", "79220218");
        this.mapDepara_1918.put("79220219", "79220219");
        this.mapDepara_1918.put("79220510", "79220510");
        this.mapDepara_1918.put("79220511", "79220511");
        this.mapDepara_1918.put("79220512", "79220512");
        this.mapDepara_1918.put("79220513", "79220513");
        this.mapDepara_1918.put("79220514", "79220514");
        this.mapDepara_1918.put("79220518", "79220518");
        this.mapDepara_1918.put("79220519", "79220519");
        this.mapDepara_1918.put("79220611", "79220611");
        this.mapDepara_1918.put("79220612", "79220612");
        this.mapDepara_1918.put("79220613", "79220613");
        this.mapDepara_1918.put("79220614", "79220614");
        this.mapDepara_1918.put("79220618", "79220618");
        this.mapDepara_1918.put("79220619", "79220619");
        this.mapDepara_1918.put("79220911", "79220911");
        this.mapDepara_1918.put("79220912", "79220912");
        this.mapDepara_1918.put("79220913", "79220913");
        this.mapDepara_1918.put("79220914", "79220914");
        this.mapDepara_1918.put("79220918", "79220918");
        this.mapDepara_1918.put("79220919", "79220919");

        // 79229911 through 79229919 match the targets of the 19280291 group above.
        this.mapDepara_1918.put("79229911", "79229911");
        this.mapDepara_1918.put("79229912", "79229912");
        this.mapDepara_1918.put("79229913", "79229913");
        this.mapDepara_1918.put("79229914", "79229914");
        this.mapDepara_1918.put("79229918", "79229918");
        this.mapDepara_1918.put("79229919", "79229919");

        // 79239911 through 79239919 match the targets of the 19280311 group above.
        this.mapDepara_1918.put("79239911", "79239911");
        this.mapDepara_1918.put("79239912", "79239912");
        this.mapDepara_1918.put("79239913", "79239913");
        this.mapDepara_1918.put("79239914", "79239914");
        this.mapDepara_1918.put("79239918", "79239918");
        this.mapDepara_1918.put("79239919", "79239919");

        this.mapDepara_1918.put("79300111", "79300111");

        // Here 79300211 and 79300212 are separate keys that each resolve to themselves. In the
        // 1-prefixed section, 19300211 resolves to 19300212, so the two sections do not mirror
        // each other on these codes.
        this.mapDepara_1918.put("79300211", "79300211");
        this.mapDepara_1918.put("79300212", "79300212");
        this.mapDepara_1918.put("79300221", "79300221");
        this.mapDepara_1918.put("79300222", "79300222");
        this.mapDepara_1918.put("79300311", "79300311");

        this.mapDepara_1918.put("79900111", "79900111");
        this.mapDepara_1918.put("79900112", "79900112");
        this.mapDepara_1918.put("79900113", "79900113");
        this.mapDepara_1918.put("79900114", "79900114");
        this.mapDepara_1918.put("79900118", "79900118");
        this.mapDepara_1918.put("79900119", "79900119");
        this.mapDepara_1918.put("79900611", "79900611");

        this.mapDepara_1918.put("79901221", "79901221");
        this.mapDepara_1918.put("79901222", "79901222");
        this.mapDepara_1918.put("79901223", "79901223");
        this.mapDepara_1918.put("79901224", "79901224");
        this.mapDepara_1918.put("79901228", "79901228");
        this.mapDepara_1918.put("79901229", "79901229");
        this.mapDepara_1918.put("79909911", "79909911");
        this.mapDepara_1918.put("79909912", "79909912");
        this.mapDepara_1918.put("79909913", "79909913");
        this.mapDepara_1918.put("79909914", "79909914");
        this.mapDepara_1918.put("79909918", "79909918");
        this.mapDepara_1918.put("79909919", "79909919");
        this.mapDepara_1918.put("79909921", "79909921");
        this.mapDepara_1918.put("79909922", "79909922");
        this.mapDepara_1918.put("79909923", "79909923");
        this.mapDepara_1918.put("79909924", "79909924");
        this.mapDepara_1918.put("79909928", "79909928");
        this.mapDepara_1918.put("79909929", "79909929");

        this.mapDepara_1918.put("81180111", "81180111");
        this.mapDepara_1918.put("81180121", "81180121");
        this.mapDepara_1918.put("81180131", "81180131");
        this.mapDepara_1918.put("81180141", "81180141");
        this.mapDepara_1918.put("81180151", "81180151");
        this.mapDepara_1918.put("81180161", "81180161");
        this.mapDepara_1918.put("81180171", "81180171");

        this.mapDepara_1918.put("81190011", "81190011");

        this.mapDepara_1918.put("82130011", "82130011");

        // The same key and value are put twice. Only one entry results, and 82200012 on the
        // following line is a separate key.
        this.mapDepara_1918.put("82200011", "82200011");
        this.mapDepara_1918.put("82200011", "82200011");
        this.mapDepara_1918.put("82200012", "82200012");

        this.mapDepara_1918.put("82300011", "82300011");

        // 83000311 is keyed by the target form, and it matches the value 23000311 that 23000611
        // resolves to above.
        this.mapDepara_1918.put("83000311", "83000311");

        this.mapDepara_1918.put("84381011", "84381011");
        this.mapDepara_1918.put("84381021", "84381021");
        this.mapDepara_1918.put("84381091", "84381091");

        this.mapDepara_1918.put("84389911", "84389911");

        this.mapDepara_1918.put("84580111", "84580111");

        this.mapDepara_1918.put("89100011", "89100011");

        this.mapDepara_1918.put("89900011", "89900011");

        this.mapDepara_1918.put("89980111", "89980111");
    }
}
