package relatorio.siops;
import java.util.HashMap;

/**
 * Holds the from-to table of level-6 revenue codes. Every key and value put below is an
 * eight-digit string. Lookups match the whole string exactly, so a code with another length,
 * padding or separator finds nothing, and HashMap.get then returns null.
 */
public class RptPrevisaoExecucaoReceita_2018 {
    /**
     * Null until mapDeParaReceitaNivel6_1917 has run, so a lookup before then throws
     * NullPointerException. A key holds a single value, so when the filling method puts a key more
     * than once, only the latest value can be read back.
     */
    private HashMap<String, String> mapDepara_1917;

    
    /*
    Fills the from-to (de-para) table of level-6 revenue codes.
    Where a key is put more than once, the last value wins.
    */
    private void mapDeParaReceitaNivel6_1917() {
            // Each call builds a fresh map and replaces the field, so calling this again starts
            // from empty instead of adding to the old entries. The field points at the new map
            // before any put. Code that reads the field while this method is still running
            // therefore sees only the entries added so far.
            mapDepara_1917 = new HashMap<String, String>();
            // Most blocks hold keys that share their first six digits and end in 11, 12, 13, 14,
            // 18 and 19. Usually the key ending in 11 maps to a different code, while several of
            // the others map to themselves. For example, 11120111 becomes 11120101, but 11120113
            // stays 11120113.
            mapDepara_1917.put("11120111","11120101");
            // A value does not have to keep the key's leading digits. 11120112 becomes 19110801,
            // so the converted code can land in a different branch of the code tree.
            mapDepara_1917.put("11120112","19110801");
            // A key mapped to itself is still a real entry: containsKey is true and get returns
            // the same code. This differs from a code left out of the table, where get returns
            // null.
            mapDepara_1917.put("11120113","11120113");
            mapDepara_1917.put("11120114","11120114");
            mapDepara_1917.put("11120118","11120118");
            mapDepara_1917.put("11120119","11120119");

            mapDepara_1917.put("11130311","11120431");
            mapDepara_1917.put("11130312","19110201");
            mapDepara_1917.put("11130313","11130313");
            mapDepara_1917.put("11130314","19130201");
            mapDepara_1917.put("11130318","11130318");
            mapDepara_1917.put("11130319","11130319");

            mapDepara_1917.put("11130341","11120434");
            mapDepara_1917.put("11130342","19110203");
            mapDepara_1917.put("11130343","11130343");
            mapDepara_1917.put("11130344","19130203");
            mapDepara_1917.put("11130348","11130348");
            mapDepara_1917.put("11130349","11130349");

            mapDepara_1917.put("11180111","11120200");
            mapDepara_1917.put("11180112","19113800");
            mapDepara_1917.put("11180113","19311100");
            mapDepara_1917.put("11180114","19131100");
            mapDepara_1917.put("11180118","19909951");
            mapDepara_1917.put("11180119","19909957");

            mapDepara_1917.put("11180141","11120800");
            mapDepara_1917.put("11180142","19113900");
            mapDepara_1917.put("11180143","19311200");
            mapDepara_1917.put("11180144","19131200");
            mapDepara_1917.put("11180148","19909953");
            mapDepara_1917.put("11180149","19909959");

            mapDepara_1917.put("11180231","11130500");
            mapDepara_1917.put("11180232","19114000");
            mapDepara_1917.put("11180233","19311300");
            mapDepara_1917.put("11180234","19131300");
            mapDepara_1917.put("11180238","19909952");
            mapDepara_1917.put("11180239","19909958");

            mapDepara_1917.put("11180241","11180241");
            mapDepara_1917.put("11190111","11190111");
            mapDepara_1917.put("11190112","11190112");
            mapDepara_1917.put("11190113","11190113");
            mapDepara_1917.put("11190114","11190114");
            mapDepara_1917.put("11190118","19909954");
            mapDepara_1917.put("11190119","19909960");
                
            // 11280192 is put three times in this block. Only the last value, 19909955, remains;
            // 19113500 and 19119901 are overwritten. The block therefore holds five distinct keys,
            // and 11280198 and 11280118 get no entry here.
            mapDepara_1917.put("11280191","11212099");
            mapDepara_1917.put("11280192","19113500");
            mapDepara_1917.put("11280192","19119901");
            mapDepara_1917.put("11280193","19319901");
            mapDepara_1917.put("11280194","19139900");
            mapDepara_1917.put("11280192","19909955");
            mapDepara_1917.put("11280199","19909961");
                
            mapDepara_1917.put("11220111","11229900");
            mapDepara_1917.put("11220112","11220112");
            mapDepara_1917.put("11220113","11220113");
            mapDepara_1917.put("11220114","11220114");
            mapDepara_1917.put("11220118","11220118");
            mapDepara_1917.put("11220119","11220119");
                
            mapDepara_1917.put("11380111","11300100");
            mapDepara_1917.put("11380112","11380112");
            mapDepara_1917.put("11380113","11380113");
            mapDepara_1917.put("11380114","11380114");
            mapDepara_1917.put("11380118","11380118");
            mapDepara_1917.put("11380119","11380119");
                
            mapDepara_1917.put("11380211","11300200");
            mapDepara_1917.put("11380212","11380212");
            mapDepara_1917.put("11380213","11380213");
            mapDepara_1917.put("11380214","11380214");
            mapDepara_1917.put("11380218","11380218");
            mapDepara_1917.put("11380219","11380219");
                
            mapDepara_1917.put("11380311","11300300");
            mapDepara_1917.put("11380312","11380312");
            mapDepara_1917.put("11380313","11380313");
            mapDepara_1917.put("11380314","11380314");
            mapDepara_1917.put("11380318","11380318");
            mapDepara_1917.put("11380319","11380319");
                
            mapDepara_1917.put("11380411","11300400");
            mapDepara_1917.put("11380412","11380412");
            mapDepara_1917.put("11380413","11380413");
            mapDepara_1917.put("11380414","11380414");
            mapDepara_1917.put("11380418","11380418");
            mapDepara_1917.put("11380419","11380419");
                
            mapDepara_1917.put("11389911","11309900");
            mapDepara_1917.put("11389912","19119800");
            mapDepara_1917.put("11389913","19319800");
            mapDepara_1917.put("11389914","19139800");
            mapDepara_1917.put("11389918","11389918");
            mapDepara_1917.put("11389919","11389919");
                
            // 12180312 is put twice here, so 12100418 replaces 19122901. No key ending in 18 is
            // put in this block, so 12180318 has no entry and a lookup for it returns null.
            mapDepara_1917.put("12180311","12102901");
            mapDepara_1917.put("12180312","19122901");
            mapDepara_1917.put("12180313","12100413");
            mapDepara_1917.put("12180314","12100414");
            mapDepara_1917.put("12180312","12100418");
            mapDepara_1917.put("12180319","12100419");
                
            // Every key in this block is put again in the later block that starts with 12180111 →
            // 12102913, so none of the values written here remains. 12180112 is put three times in
            // all: 19122902 here, then 12100428 two lines down, then itself in the later block,
            // which is the value that stays.
            mapDepara_1917.put("12180111","12102907");
            mapDepara_1917.put("12180112","19122902");
            mapDepara_1917.put("12180113","12100423");
            mapDepara_1917.put("12180114","12100424");
            mapDepara_1917.put("12180112","12100428");
            mapDepara_1917.put("12180119","12100429");
                
            // 12180122 is put twice, so 12100438 remains. No key ending in 28 is put, so 12180128
            // has no entry.
            mapDepara_1917.put("12180121","12102909");
            mapDepara_1917.put("12180122","12100432");
            mapDepara_1917.put("12180123","12100433");
            mapDepara_1917.put("12180124","12100434");
            mapDepara_1917.put("12180122","12100438");
            mapDepara_1917.put("12180129","12100439");
                
            // 12180132 is put twice, so 12100448 replaces 12100442.
            mapDepara_1917.put("12180131","12102911");
            mapDepara_1917.put("12180132","12100442");
            mapDepara_1917.put("12180133","12100443");
            mapDepara_1917.put("12180134","12100444");
            mapDepara_1917.put("12180132","12100448");
            mapDepara_1917.put("12180139","12100449");
                
            // 12180342 is put twice, so 12100458 replaces 12100452.
            mapDepara_1917.put("12180341","12102916");
            mapDepara_1917.put("12180342","12100452");
            mapDepara_1917.put("12180343","12100453");
            mapDepara_1917.put("12180344","12100454");
            mapDepara_1917.put("12180342","12100458");
            mapDepara_1917.put("12180349","12100459");
                
            // 12180142 is put twice, so 12100468 replaces 12100462.
            mapDepara_1917.put("12180141","12102917");
            mapDepara_1917.put("12180142","12100462");
            mapDepara_1917.put("12180143","12100463");
            mapDepara_1917.put("12180144","12100464");
            mapDepara_1917.put("12180142","12100468");
            mapDepara_1917.put("12180149","12100469");
                
            // 12180152 is put twice, so 12100478 replaces 12100472.
            mapDepara_1917.put("12180151","12102918");
            mapDepara_1917.put("12180152","12100472");
            mapDepara_1917.put("12180153","12100473");
            mapDepara_1917.put("12180154","12100474");
            mapDepara_1917.put("12180152","12100478");
            mapDepara_1917.put("12180159","12100479");
                
            // 12180162 is put twice, so 12100488 replaces 12100482.
            mapDepara_1917.put("12180161","12102919");
            mapDepara_1917.put("12180162","12100482");
            mapDepara_1917.put("12180163","12100483");
            mapDepara_1917.put("12180164","12100484");
            mapDepara_1917.put("12180162","12100488");
            mapDepara_1917.put("12180169","12100489");
                
            // 12160312 is put twice, so 12100638 replaces 12100632.
            mapDepara_1917.put("12160311","12100631");
            mapDepara_1917.put("12160312","12100632");
            mapDepara_1917.put("12160313","12100633");
            mapDepara_1917.put("12160314","12100634");
            mapDepara_1917.put("12160312","12100638");
            mapDepara_1917.put("12160319","12100639");
                
            // 12160412 is put twice, so 12100698 replaces 12100692.
            mapDepara_1917.put("12160411","12100691");
            mapDepara_1917.put("12160412","12100692");
            mapDepara_1917.put("12160413","12100693");
            mapDepara_1917.put("12160414","12100694");
            mapDepara_1917.put("12160412","12100698");
            mapDepara_1917.put("12160419","12100699");
        
            // 12199912 is put twice, so 12109918 replaces 19129901.
            mapDepara_1917.put("12199911","12109900");
            mapDepara_1917.put("12199912","19129901");
            mapDepara_1917.put("12199913","19321601");
            mapDepara_1917.put("12199914","19149901");
            mapDepara_1917.put("12199912","12109918");
            mapDepara_1917.put("12199919","12109919");
        
            // The six keys in this block were already put in the block that starts with 12180111 →
            // 12102907. Because this block comes later, its values replace the earlier ones.
            // 12180111 ends at 12102913 rather than 12102907. 12180112, 12180113, 12180114 and
            // 12180119 all end mapped to themselves. 12180118 appears only here. Moving this block
            // above that earlier one would reverse which values survive.
            mapDepara_1917.put("12180111","12102913");
            mapDepara_1917.put("12180112","12180112");
            mapDepara_1917.put("12180113","12180113");
            mapDepara_1917.put("12180114","12180114");
            mapDepara_1917.put("12180118","12180118");
            mapDepara_1917.put("12180119","12180119");
                
            mapDepara_1917.put("12209911","12209901");
            mapDepara_1917.put("12209912","12209912");
            mapDepara_1917.put("12209913","12209913");
            mapDepara_1917.put("12209914","12209914");
            mapDepara_1917.put("12209918","12209918");
            mapDepara_1917.put("12209919","12209919");
        
            mapDepara_1917.put("12400011","12300000");
            mapDepara_1917.put("12400012","12400012");
            mapDepara_1917.put("12400013","12400013");
            mapDepara_1917.put("12400014","12400014");
            mapDepara_1917.put("12400018","12400018");
            mapDepara_1917.put("12400019","12400019");
         
            mapDepara_1917.put("13100111","13110100");
            mapDepara_1917.put("13100112","19180100");
            mapDepara_1917.put("13100113","19321100");
            mapDepara_1917.put("13100114","13100114");
            mapDepara_1917.put("13100118","13100118");
            mapDepara_1917.put("13100119","13100119");
                
            mapDepara_1917.put("13100121","13150000");
            mapDepara_1917.put("13100122","19180800");
            mapDepara_1917.put("13100123","19321300");
            mapDepara_1917.put("13100124","13100124");
            mapDepara_1917.put("13100128","13100128");
            mapDepara_1917.put("13100129","13100129");
                
            mapDepara_1917.put("13100211","13390000");
            mapDepara_1917.put("13100212","13100212");
            mapDepara_1917.put("13100213","13100213");
            mapDepara_1917.put("13100214","13100214");
            mapDepara_1917.put("13100218","13100218");
            mapDepara_1917.put("13100219","13100219");
        
            mapDepara_1917.put("13109911","13190000");
            mapDepara_1917.put("13109912","13109912");
            mapDepara_1917.put("13109913","13109913");
            mapDepara_1917.put("13109914","13109914");
            mapDepara_1917.put("13109918","13109918");
            mapDepara_1917.put("13109919","13109919");
        
            // This block follows a different pattern from its neighbours: five keys ending in 11,
            // 21, 31, 41 and 51, each put once. 13210031 maps to itself.
            mapDepara_1917.put("13210011","13250199");
            mapDepara_1917.put("13210021","13260000");
            mapDepara_1917.put("13210031","13210031");
            mapDepara_1917.put("13210041","13281000");
            mapDepara_1917.put("13210051","13210199");
         
            mapDepara_1917.put("13220011","13220000");
            mapDepara_1917.put("13220012","19180900");
            mapDepara_1917.put("13220013","13220013");
            mapDepara_1917.put("13220014","13220014");
            mapDepara_1917.put("13220018","13220018");
            mapDepara_1917.put("13220019","13220019");
            
            mapDepara_1917.put("13230011","13230000");
            mapDepara_1917.put("13230012","19181000");
            mapDepara_1917.put("13230013","13230013");
            mapDepara_1917.put("13230014","13230014");
            mapDepara_1917.put("13230018","13230018");
            mapDepara_1917.put("13230019","13230019");
            
            mapDepara_1917.put("13290011","13290000");
            mapDepara_1917.put("13290012","13290012");
            mapDepara_1917.put("13290013","13290013");
            mapDepara_1917.put("13290014","13290014");
            mapDepara_1917.put("13290018","13290018");
            mapDepara_1917.put("13290019","13290019");
        
            mapDepara_1917.put("13399911","13319900");
            mapDepara_1917.put("13399912","13399912");
            mapDepara_1917.put("13399913","13399913");
            mapDepara_1917.put("13399914","13399914");
            mapDepara_1917.put("13399918","13399918");
            mapDepara_1917.put("13399919","13399919");
      
            // No key ending in 19 is put in this block, so 13499919 has no entry.
            mapDepara_1917.put("13499911","13329900");
            mapDepara_1917.put("13499912","19151500");
            mapDepara_1917.put("13499913","19323100");
            mapDepara_1917.put("13499914","13499914");
            mapDepara_1917.put("13499918","13499918");
        
            mapDepara_1917.put("13500111","13500000");
            mapDepara_1917.put("13500112","13500112");
            mapDepara_1917.put("13500113","13500113");
            mapDepara_1917.put("13500114","13500114");
            mapDepara_1917.put("13500118","13500118");
            mapDepara_1917.put("13500119","13500119");
         
            mapDepara_1917.put("13500211","13500211");
            mapDepara_1917.put("13500212","13500212");
            mapDepara_1917.put("13500213","13500213");
            mapDepara_1917.put("13500214","13500214");
            mapDepara_1917.put("13500218","13500218");
            mapDepara_1917.put("13500219","13500219");
        
            mapDepara_1917.put("13600111","13600000");
            mapDepara_1917.put("13600112","13600112");
            mapDepara_1917.put("13600113","13600113");
            mapDepara_1917.put("13600114","13600114");
            mapDepara_1917.put("13600118","13600118");
            mapDepara_1917.put("13600119","13600119");
                
            mapDepara_1917.put("13900011","13900000");
            mapDepara_1917.put("13900012","13900012");
            mapDepara_1917.put("13900013","13900013");
            mapDepara_1917.put("13900014","13900014");
            mapDepara_1917.put("13900018","13900018");
            mapDepara_1917.put("13900019","13900019");
                
            mapDepara_1917.put("14000011","14900000");
            mapDepara_1917.put("14000012","14000012");
            mapDepara_1917.put("14000013","14000013");
            mapDepara_1917.put("14000014","14000014");
            mapDepara_1917.put("14000018","14000018");
            mapDepara_1917.put("14000019","14000019");
                
            mapDepara_1917.put("15000011","15900000");
            mapDepara_1917.put("15000012","15000012");
            mapDepara_1917.put("15000013","15000013");
            mapDepara_1917.put("15000014","15000014");
            mapDepara_1917.put("15000018","15000018");
            mapDepara_1917.put("15000019","15000019");
                
            mapDepara_1917.put("16100111","16000199");
            mapDepara_1917.put("16100112","16100112");
            mapDepara_1917.put("16100113","16100113");
            mapDepara_1917.put("16100114","16100114");
            mapDepara_1917.put("16100118","16100118");
            mapDepara_1917.put("16100119","16100119");
                
            mapDepara_1917.put("16100211","16001301");
            mapDepara_1917.put("16100212","16100212");
            mapDepara_1917.put("16100213","16100213");
            mapDepara_1917.put("16100214","16100214");
            mapDepara_1917.put("16100218","16100218");
            mapDepara_1917.put("16100219","16100219");
                 
            mapDepara_1917.put("16100311","16001400");
            mapDepara_1917.put("16100312","16100312");
            mapDepara_1917.put("16100313","19322500");
            mapDepara_1917.put("16100314","19150900");
            mapDepara_1917.put("16100318","16100318");
            mapDepara_1917.put("16100319","16100319");
                
            mapDepara_1917.put("16100411","16000800");
            mapDepara_1917.put("16100412","16100412");
            mapDepara_1917.put("16100413","16100413");
            mapDepara_1917.put("16100414","16100414");
            mapDepara_1917.put("16100418","16100418");
            mapDepara_1917.put("16100419","16100419");
                
            mapDepara_1917.put("16200111","16000900");
            mapDepara_1917.put("16200112","16200112");
            mapDepara_1917.put("16200113","16200113");
            mapDepara_1917.put("16200114","16200114");
            mapDepara_1917.put("16200118","16200118");
            mapDepara_1917.put("16200119","16200119");
                
            mapDepara_1917.put("16200211","16000399");
            mapDepara_1917.put("16200212","16200212");
            mapDepara_1917.put("16200213","16200213");
            mapDepara_1917.put("16200214","16200214");
            mapDepara_1917.put("16200218","16200218");
            mapDepara_1917.put("16200219","16200219");
                
            mapDepara_1917.put("16200311","16000600");
            mapDepara_1917.put("16200312","16200312");
            mapDepara_1917.put("16200313","16200313");
            mapDepara_1917.put("16200314","16200314");
            mapDepara_1917.put("16200318","16200318");
            mapDepara_1917.put("16200319","16200319");
                
            // Every value put here is replaced by the block that follows. No key ending in 98 or
            // 18 appears in either block, so the two blocks together hold five distinct keys.
            mapDepara_1917.put("16380191","16000501");
            mapDepara_1917.put("16380192","16300112");
            mapDepara_1917.put("16380193","16300113");
            mapDepara_1917.put("16380194","16300114");
            mapDepara_1917.put("16380192","16300118");
            mapDepara_1917.put("16380199","16300119");

            // These are the same six keys as the block just above, so this block's values are the
            // ones that remain. 16380191 ends at 16300211, not 16000501. 16380192, put four times
            // across the two blocks, ends at 16300218. 16380193 ends at 16300213, 16380194 at
            // 16300214 and 16380199 at 16300219.
            mapDepara_1917.put("16380191","16300211");
            mapDepara_1917.put("16380192","16300212");
            mapDepara_1917.put("16380193","16300213");
            mapDepara_1917.put("16380194","16300214");
            mapDepara_1917.put("16380192","16300218");
            mapDepara_1917.put("16380199","16300219");
                
            mapDepara_1917.put("16400111","16000299");
            mapDepara_1917.put("16400112","16400112");
            mapDepara_1917.put("16400113","16400113");
            mapDepara_1917.put("16400114","16400114");
            mapDepara_1917.put("16400118","16400118");
            mapDepara_1917.put("16400119","16400119");
                
            mapDepara_1917.put("16909911","16009900");
            mapDepara_1917.put("16909912","16909912");
            mapDepara_1917.put("16909913","16909913");
            mapDepara_1917.put("16909914","16909914");
            mapDepara_1917.put("16909918","16909918");
            mapDepara_1917.put("16909919","16909919");
        
        
            // From here the 17 keys stand one to a block and do not follow the six-suffix pattern.
            // Each is put once, except 17580111.
            mapDepara_1917.put("17180121","17210102");

            mapDepara_1917.put("17180131","17210103");

            mapDepara_1917.put("17180141","17210104");

            mapDepara_1917.put("17180151","17210105");

            mapDepara_1917.put("17180181","17210132");

            mapDepara_1917.put("17180211","17212211");

            mapDepara_1917.put("17180221","17212220");

            mapDepara_1917.put("17180231","17212230");

            mapDepara_1917.put("17180241","17212240");

            mapDepara_1917.put("17180251","17212250");

            mapDepara_1917.put("17180261","17212270");

            mapDepara_1917.put("17180291","17212290");

            mapDepara_1917.put("17180311","17213300");

            mapDepara_1917.put("17180411","17213400");

            mapDepara_1917.put("17180511","17213501");

            mapDepara_1917.put("17180521","17213502");

            mapDepara_1917.put("17180531","17213503");

            mapDepara_1917.put("17180541","17213504");

            mapDepara_1917.put("17180591","17213599");

            mapDepara_1917.put("17180611","17213600");

            mapDepara_1917.put("17180711","17213700");

            mapDepara_1917.put("17181011","17610100");

            mapDepara_1917.put("17181021","17610200");

            mapDepara_1917.put("17181031","17610300");

            mapDepara_1917.put("17181041","17610400");

            mapDepara_1917.put("17181051","17610500");

            mapDepara_1917.put("17181091","17619900");

            mapDepara_1917.put("17189911","17219900");

            mapDepara_1917.put("17280111","17220101");

            mapDepara_1917.put("17280121","17220102");

            mapDepara_1917.put("17280131","17220104");

            mapDepara_1917.put("17280141","17220113");

            mapDepara_1917.put("17280151","17220199");

            mapDepara_1917.put("17280191","17229900");

            mapDepara_1917.put("17280211","17222211");

            mapDepara_1917.put("17280221","17222220");

            mapDepara_1917.put("17280231","17222230");

            mapDepara_1917.put("17280291","17222290");

            mapDepara_1917.put("17280311","17223300");

            mapDepara_1917.put("17280411","17223700");

            mapDepara_1917.put("17281011","17620100");

            mapDepara_1917.put("17281021","17620200");

            mapDepara_1917.put("17281091","17629900");

            mapDepara_1917.put("17289911","17289911");

            mapDepara_1917.put("17380111","17230100");

            mapDepara_1917.put("17380211","17233700");

            mapDepara_1917.put("17381011","17630100");

            mapDepara_1917.put("17381021","17630200");

            mapDepara_1917.put("17381091","17639900");

            mapDepara_1917.put("17389911","17239900");

            mapDepara_1917.put("17400011","17300000");

            mapDepara_1917.put("17481011","17640000");

            mapDepara_1917.put("17500011","17500011");

            // 17580111 is put twice, so 17240200 replaces 17240100. Every other key in the 17
            // group is put once.
            mapDepara_1917.put("17580111","17240100");

            mapDepara_1917.put("17580111","17240200");

            mapDepara_1917.put("17589911","17249900");

            mapDepara_1917.put("17600011","17400000");

            mapDepara_1917.put("17681011","17650000");

            mapDepara_1917.put("17781011","17500000");

            mapDepara_1917.put("17800011","17740000");

        
            mapDepara_1917.put("19100111","19199900");
            mapDepara_1917.put("19100112","19100112");
            mapDepara_1917.put("19100113","19324400");
            mapDepara_1917.put("19100114","19150600");
            mapDepara_1917.put("19100118","19100118");
            mapDepara_1917.put("19100119","19100119");

            mapDepara_1917.put("19100611","19193500");
            mapDepara_1917.put("19100612","19100612");
            mapDepara_1917.put("19100613","19100613");
            mapDepara_1917.put("19100614","19100614");
            mapDepara_1917.put("19100618","19100618");
            mapDepara_1917.put("19100619","19100619");

            mapDepara_1917.put("19100621","19100621");
            mapDepara_1917.put("19100622","19100622");
            mapDepara_1917.put("19100623","19100623");
            mapDepara_1917.put("19100624","19100624");
            mapDepara_1917.put("19100628","19100628");
            mapDepara_1917.put("19100629","19100629");

            mapDepara_1917.put("19100911","19192700");
            mapDepara_1917.put("19100912","19100912");
            mapDepara_1917.put("19100913","19323600");
            mapDepara_1917.put("19100914","19100914");
            mapDepara_1917.put("19100918","19100918");
            mapDepara_1917.put("19100919","19100919");
                
                
            mapDepara_1917.put("19210111","19210600");
            mapDepara_1917.put("19210112","19210112");
            mapDepara_1917.put("19210113","19210113");
            mapDepara_1917.put("19210114","19210114");
            mapDepara_1917.put("19210118","19210118");
            mapDepara_1917.put("19210119","19210119");

            mapDepara_1917.put("19210211","19210211");
            mapDepara_1917.put("19210212","19210212");
            mapDepara_1917.put("19210213","19210213");
            mapDepara_1917.put("19210214","19210214");
            mapDepara_1917.put("19210218","19210218");
            mapDepara_1917.put("19210219","19210219");

            mapDepara_1917.put("19210311","19902100");
            mapDepara_1917.put("19210312","19210312");
            mapDepara_1917.put("19210313","19210313");
            mapDepara_1917.put("19210314","19210314");
            mapDepara_1917.put("19210318","19210318");
            mapDepara_1917.put("19210319","19210319");

            // 19280112 is put twice, so 19219918 replaces 19219912. No key ending in 18 is put, so
            // 19280118 has no entry.
            mapDepara_1917.put("19280111","19219900");
            mapDepara_1917.put("19280112","19219912");
            mapDepara_1917.put("19280113","19219913");
            mapDepara_1917.put("19280114","19219914");
            mapDepara_1917.put("19280112","19219918");
            mapDepara_1917.put("19280119","19219919");

            mapDepara_1917.put("19220111","19220100");
            mapDepara_1917.put("19220112","19220112");
            mapDepara_1917.put("19220113","19220113");
            mapDepara_1917.put("19220114","19220114");
            mapDepara_1917.put("19220118","19220118");
            mapDepara_1917.put("19220119","19220119");

            // 19220122 is put twice with the same value, so the second put changes nothing. The
            // block holds five distinct keys, ending in 21, 22, 23, 24 and 28.
            mapDepara_1917.put("19220121","19220121");
            mapDepara_1917.put("19220122","19220122");
            mapDepara_1917.put("19220122","19220122");
            mapDepara_1917.put("19220123","19220123");
            mapDepara_1917.put("19220124","19220124");
            mapDepara_1917.put("19220128","19220128");

            mapDepara_1917.put("19220211","19220211");
            mapDepara_1917.put("19220212","19220212");
            mapDepara_1917.put("19220213","19220213");
            mapDepara_1917.put("19220214","19220214");
            mapDepara_1917.put("19220218","19220218");
            mapDepara_1917.put("19220219","19220219");

            mapDepara_1917.put("19220311","19220311");
            mapDepara_1917.put("19220312","19220312");
            mapDepara_1917.put("19220313","19220313");
            mapDepara_1917.put("19220314","19220314");
            mapDepara_1917.put("19220318","19220318");
            mapDepara_1917.put("19220319","19220319");

            mapDepara_1917.put("19220511","19220511");
            mapDepara_1917.put("19220512","19220512");
            mapDepara_1917.put("19220513","19220513");
            mapDepara_1917.put("19220514","19220514");
            mapDepara_1917.put("19220518","19220518");
            mapDepara_1917.put("19220519","19220519");

            mapDepara_1917.put("19220611","19220700");
            mapDepara_1917.put("19220612","19220612");
            mapDepara_1917.put("19220613","19220613");
            mapDepara_1917.put("19220614","19220614");
            mapDepara_1917.put("19220618","19220618");
            mapDepara_1917.put("19220619","19220619");

            // No key ending in 19 is put in this block, so 19220919 has no entry.
            mapDepara_1917.put("19220911","19220911");
            mapDepara_1917.put("19220912","19220912");
            mapDepara_1917.put("19220913","19220913");
            mapDepara_1917.put("19220914","19220914");
            mapDepara_1917.put("19220918","19220918");


            // 19280292 is put twice, so 19229918 replaces 19229912.
            mapDepara_1917.put("19280291","19229900");
            mapDepara_1917.put("19280292","19229912");
            mapDepara_1917.put("19280293","19229913");
            mapDepara_1917.put("19280294","19229914");
            mapDepara_1917.put("19280292","19229918");
            mapDepara_1917.put("19280299","19229919");

            // 19280312 is put twice, so 19239918 replaces 19239912.
            mapDepara_1917.put("19280311","19220600");
            mapDepara_1917.put("19280312","19239912");
            mapDepara_1917.put("19280313","19323800");
            mapDepara_1917.put("19280314","19239914");
            mapDepara_1917.put("19280312","19239918");
            mapDepara_1917.put("19280319","19239919");

            mapDepara_1917.put("19300111","19300111");

            // 19300211 is put twice, so 19181200 replaces 19900301 and the key maps to 19181200.
            // In the block starting with 7, the corresponding two values sit under separate keys,
            // 79300211 and 79300212, so both stay there.
            mapDepara_1917.put("19300211","19900301");
            mapDepara_1917.put("19300211","19181200");

            // 19300221 is put twice and ends mapped to 19300222, not to itself. 19300222 is never
            // a key in this table. The block starting with 7 puts 79300221 and 79300222 as two
            // separate keys, each mapped to itself.
            mapDepara_1917.put("19300221","19300221");
            mapDepara_1917.put("19300221","19300222");

            mapDepara_1917.put("19300311","19900400");

            mapDepara_1917.put("19900111","19400000");
            mapDepara_1917.put("19900112","19900112");
            mapDepara_1917.put("19900113","19900113");
            mapDepara_1917.put("19900114","19900114");
            mapDepara_1917.put("19900118","19900118");
            mapDepara_1917.put("19900119","19900119");

            mapDepara_1917.put("19900311","19221001");
            mapDepara_1917.put("19900312","19125600");
            mapDepara_1917.put("19900313","19323500");
            mapDepara_1917.put("19900314","19151900");
            mapDepara_1917.put("19900318","19900318");
            mapDepara_1917.put("19900319","19900319");

            // 19900611 stands alone and maps to itself. The next key, 19901221, maps to 19900201.
            mapDepara_1917.put("19900611","19900611");
            mapDepara_1917.put("19901221","19900201");
            mapDepara_1917.put("19901222","19901222");
            mapDepara_1917.put("19901223","19901223");
            mapDepara_1917.put("19901224","19901224");
            mapDepara_1917.put("19901228","19901228");
            mapDepara_1917.put("19901229","19901229");

            mapDepara_1917.put("19909911","19909999");
            mapDepara_1917.put("19909912","19189900");
            mapDepara_1917.put("19909913","19329901");
            mapDepara_1917.put("19909914","19159901");
            mapDepara_1917.put("19909918","19909956");
            mapDepara_1917.put("19909919","19909962");
            
            mapDepara_1917.put("19909921","19909600");
            mapDepara_1917.put("19909922","19909922");
            mapDepara_1917.put("19909923","19909923");
            mapDepara_1917.put("19909924","19909924");
            mapDepara_1917.put("19909928","19909928");
            mapDepara_1917.put("19909929","19909929");


            mapDepara_1917.put("21180111","21140100");

            mapDepara_1917.put("21180121","21140200");

            mapDepara_1917.put("21180131","21140300");

            mapDepara_1917.put("21180141","21140400");

            mapDepara_1917.put("21180151","21140500");

            mapDepara_1917.put("21180161","21140600");

            mapDepara_1917.put("21180171","21140700");

            mapDepara_1917.put("21190011","21190000");

            mapDepara_1917.put("21280111","21230100");

            mapDepara_1917.put("21280121","21230200");

            mapDepara_1917.put("21280131","21230300");

            mapDepara_1917.put("21280141","21230400");

            mapDepara_1917.put("21280151","21230500");

            mapDepara_1917.put("21280161","21230700");

            mapDepara_1917.put("21290011","21290000");


            mapDepara_1917.put("22180111","22110000");

            mapDepara_1917.put("22130011","22190000");

            // 22200011 is put twice, so 22290000 replaces 19180500.
            mapDepara_1917.put("22200011","19180500");
            mapDepara_1917.put("22200011","22290000");

            mapDepara_1917.put("22300011","22300011");

            mapDepara_1917.put("23000611","23003000");

            mapDepara_1917.put("24180111","24213700");

            mapDepara_1917.put("24180311","24210100");

            mapDepara_1917.put("24180511","24210200");

            mapDepara_1917.put("24181011","24710100");

            mapDepara_1917.put("24181021","24710200");

            mapDepara_1917.put("24181051","24710300");

            mapDepara_1917.put("24181061","24710400");

            mapDepara_1917.put("24181071","24710500");

            mapDepara_1917.put("24181091","24719900");

            mapDepara_1917.put("24189911","24219900");

            mapDepara_1917.put("24280111","24223700");

            mapDepara_1917.put("24280311","24220100");

            mapDepara_1917.put("24280511","24220200");

            mapDepara_1917.put("24281011","24720100");

            mapDepara_1917.put("24281021","24720200");

            mapDepara_1917.put("24281051","24720300");

            mapDepara_1917.put("24281061","24720400");

            mapDepara_1917.put("24281071","24720500");

            mapDepara_1917.put("24281091","24729900");

            mapDepara_1917.put("24289911","24229900");

            mapDepara_1917.put("24380111","24233700");

            mapDepara_1917.put("24381011","24730100");

            mapDepara_1917.put("24381021","24730200");

            mapDepara_1917.put("24381091","24739900");

            mapDepara_1917.put("24389911","24239900");

            mapDepara_1917.put("24400011","24300000");

            mapDepara_1917.put("24481011","24740000");

            mapDepara_1917.put("24580111","24600000");

            // 24680111 is put three times. Only 24810000 remains; 24400000 and 24750000 are
            // overwritten.
            mapDepara_1917.put("24680111","24400000");
            mapDepara_1917.put("24680111","24750000");
            mapDepara_1917.put("24680111","24810000");

            // 24780111 is put twice, so 24830000 replaces 24500000.
            mapDepara_1917.put("24780111","24500000");
            mapDepara_1917.put("24780111","24830000");

            mapDepara_1917.put("24880111","24840000");

            // 29100011 maps to 25220000, so here the second digit changes as well.
            mapDepara_1917.put("29100011","25220000");

            mapDepara_1917.put("29900011","25900000");

            mapDepara_1917.put("29980111","29980111");


            // From here the keys start with 7 and mostly repeat the blocks that start with 1, with
            // the first digit changed. The two halves are not identical. 11120111 maps to
            // 11120101, but 71120111 maps to itself. An edit to one half is not carried over to
            // the other.
            mapDepara_1917.put("71120111","71120111");
            mapDepara_1917.put("71120112","71120112");
            mapDepara_1917.put("71120113","71120113");
            mapDepara_1917.put("71120114","71120114");
            mapDepara_1917.put("71120118","71120118");
            mapDepara_1917.put("71120119","71120119");

            mapDepara_1917.put("71130311","71120431");
            mapDepara_1917.put("71130312","79110201");
            mapDepara_1917.put("71130313","71130313");
            mapDepara_1917.put("71130314","79130201");
            mapDepara_1917.put("71130318","71130318");
            mapDepara_1917.put("71130319","71130319");

            mapDepara_1917.put("71130341","71120434");
            mapDepara_1917.put("71130342","79110203");
            mapDepara_1917.put("71130343","71130343");
            mapDepara_1917.put("71130344","79130203");
            mapDepara_1917.put("71130348","71130348");
            mapDepara_1917.put("71130349","71130349");

            mapDepara_1917.put("71180111","71120200");
            mapDepara_1917.put("71180112","79113800");
            mapDepara_1917.put("71180113","79311100");
            mapDepara_1917.put("71180114","79131100");
            mapDepara_1917.put("71180118","79909951");
            mapDepara_1917.put("71180119","79909957");

            mapDepara_1917.put("71180141","71120800");
            mapDepara_1917.put("71180142","79113900");
            mapDepara_1917.put("71180143","79311200");
            mapDepara_1917.put("71180144","79131200");
            mapDepara_1917.put("71180148","79909953");
            mapDepara_1917.put("71180149","79909959");

            mapDepara_1917.put("71180231","71130500");
            mapDepara_1917.put("71180232","79114000");
            mapDepara_1917.put("71180233","79311300");
            mapDepara_1917.put("71180234","79131300");
            mapDepara_1917.put("71180238","79909952");
            mapDepara_1917.put("71180239","79909958");

            mapDepara_1917.put("71180241","71180241");
            mapDepara_1917.put("71190111","71190111");
            mapDepara_1917.put("71190112","71190112");
            mapDepara_1917.put("71190113","71190113");
            mapDepara_1917.put("71190114","71190114");
            mapDepara_1917.put("71190118","79909954");
            mapDepara_1917.put("71190119","79909960");

            // This block has six distinct keys, including 71210118 → 79909955. In the half
            // starting with 1, the value 19909955 is reached from 11280192 instead.
            mapDepara_1917.put("71210111","71211700");
            mapDepara_1917.put("71210112","79113500");
            mapDepara_1917.put("71210113","79313500");
            mapDepara_1917.put("71210114","79133500");
            mapDepara_1917.put("71210118","79909955");
            mapDepara_1917.put("71210119","79909961");

            mapDepara_1917.put("71220111","71229900");
            mapDepara_1917.put("71220112","71220112");
            mapDepara_1917.put("71220113","71220113");
            mapDepara_1917.put("71220114","71220114");
            mapDepara_1917.put("71220118","71220118");
            mapDepara_1917.put("71220119","71220119");

            mapDepara_1917.put("71380111","71300100");
            mapDepara_1917.put("71380112","71380112");
            mapDepara_1917.put("71380113","71380113");
            mapDepara_1917.put("71380114","71380114");
            mapDepara_1917.put("71380118","71380118");
            mapDepara_1917.put("71380119","71380119");

            mapDepara_1917.put("71380211","71300200");
            mapDepara_1917.put("71380212","71380212");
            mapDepara_1917.put("71380213","71380213");
            mapDepara_1917.put("71380214","71380214");
            mapDepara_1917.put("71380218","71380218");
            mapDepara_1917.put("71380219","71380219");

            mapDepara_1917.put("71380311","71300300");
            mapDepara_1917.put("71380312","71380312");
            mapDepara_1917.put("71380313","71380313");
            mapDepara_1917.put("71380314","71380314");
            mapDepara_1917.put("71380318","71380318");
            mapDepara_1917.put("71380319","71380319");

            mapDepara_1917.put("71380411","71300400");
            mapDepara_1917.put("71380412","71380412");
            mapDepara_1917.put("71380413","71380413");
            mapDepara_1917.put("71380414","71380414");
            mapDepara_1917.put("71380418","71380418");
            mapDepara_1917.put("71380419","71380419");

            mapDepara_1917.put("71389911","71309900");
            mapDepara_1917.put("71389912","79119800");
            mapDepara_1917.put("71389913","79319800");
            mapDepara_1917.put("71389914","79139800");
            mapDepara_1917.put("71389918","71389918");
            mapDepara_1917.put("71389919","71389919");

            // The 72 keys do not mirror the 12 keys digit for digit. 72100411 maps to 72102901,
            // while its counterpart value 12102901 comes from 12180311. No key in the 72 blocks is
            // put twice.
            mapDepara_1917.put("72100411","72102901");
            mapDepara_1917.put("72100412","79122901");
            mapDepara_1917.put("72100413","72100413");
            mapDepara_1917.put("72100414","72100414");
            mapDepara_1917.put("72100418","72100418");
            mapDepara_1917.put("72100419","72100419");

            mapDepara_1917.put("72100451","72102916");
            mapDepara_1917.put("72100452","72100452");
            mapDepara_1917.put("72100453","72100453");
            mapDepara_1917.put("72100454","72100454");
            mapDepara_1917.put("72100458","72100458");
            mapDepara_1917.put("72100459","72100459");

            mapDepara_1917.put("72100631","72100631");
            mapDepara_1917.put("72100632","72100632");
            mapDepara_1917.put("72100633","72100633");
            mapDepara_1917.put("72100634","72100634");
            mapDepara_1917.put("72100638","72100638");
            mapDepara_1917.put("72100639","72100639");

            mapDepara_1917.put("72100691","72100691");
            mapDepara_1917.put("72100692","72100692");
            mapDepara_1917.put("72100693","72100693");
            mapDepara_1917.put("72100694","72100694");
            mapDepara_1917.put("72100698","72100698");
            mapDepara_1917.put("72100699","72100699");

            mapDepara_1917.put("72109911","72109900");
            mapDepara_1917.put("72109912","79129901");
            mapDepara_1917.put("72109913","79321601");
            mapDepara_1917.put("72109914","79140101");
            mapDepara_1917.put("72109918","72109918");
            mapDepara_1917.put("72109919","72109919");

            // 72180111 → 72102913 is put once here. It agrees with what 12180111 ends at after the
            // later block in the first half overrides it.
            mapDepara_1917.put("72180111","72102913");
            mapDepara_1917.put("72180112","72180112");
            mapDepara_1917.put("72180113","72180113");
            mapDepara_1917.put("72180114","72180114");
            mapDepara_1917.put("72180118","72180118");
            mapDepara_1917.put("72180119","72180119");

            mapDepara_1917.put("72209911","72209901");
            mapDepara_1917.put("72209912","72209912");
            mapDepara_1917.put("72209913","72209913");
            mapDepara_1917.put("72209914","72209914");
            mapDepara_1917.put("72209918","72209918");
            mapDepara_1917.put("72209919","72209919");

            mapDepara_1917.put("72400011","72300000");
            mapDepara_1917.put("72400012","72400012");
            mapDepara_1917.put("72400013","72400013");
            mapDepara_1917.put("72400014","72400014");
            mapDepara_1917.put("72400018","72400018");
            mapDepara_1917.put("72400019","72400019");

            mapDepara_1917.put("73100111","73110100");
            mapDepara_1917.put("73100112","79180100");
            mapDepara_1917.put("73100113","79321100");
            mapDepara_1917.put("73100114","73100114");
            mapDepara_1917.put("73100118","73100118");
            mapDepara_1917.put("73100119","73100119");

            mapDepara_1917.put("73100121","73150000");
            mapDepara_1917.put("73100122","79180800");
            mapDepara_1917.put("73100123","79321500");
            mapDepara_1917.put("73100124","73100124");
            mapDepara_1917.put("73100128","73100128");
            mapDepara_1917.put("73100129","73100129");

            mapDepara_1917.put("73100211","73390000");
            mapDepara_1917.put("73100212","73100212");
            mapDepara_1917.put("73100213","73100213");
            mapDepara_1917.put("73100214","73100214");
            mapDepara_1917.put("73100218","73100218");
            mapDepara_1917.put("73100219","73100219");

            mapDepara_1917.put("73109911","73190000");
            mapDepara_1917.put("73109912","73109912");
            mapDepara_1917.put("73109913","73109913");
            mapDepara_1917.put("73109914","73109914");
            mapDepara_1917.put("73109918","73109918");
            mapDepara_1917.put("73109919","73109919");

            mapDepara_1917.put("73220011","73220000");
            mapDepara_1917.put("73220012","79180900");
            mapDepara_1917.put("73220013","73220013");
            mapDepara_1917.put("73220014","73220014");
            mapDepara_1917.put("73220018","73220018");
            mapDepara_1917.put("73220019","73220019");

            mapDepara_1917.put("73230011","73230000");
            mapDepara_1917.put("73230012","79181000");
            mapDepara_1917.put("73230013","73230013");
            mapDepara_1917.put("73230014","73230014");
            mapDepara_1917.put("73230018","73230018");
            mapDepara_1917.put("73230019","73230019");

            mapDepara_1917.put("73290011","73290000");
            mapDepara_1917.put("73290012","73290012");
            mapDepara_1917.put("73290013","73290013");
            mapDepara_1917.put("73290014","73290014");
            mapDepara_1917.put("73290018","73290018");
            mapDepara_1917.put("73290019","73290019");

            mapDepara_1917.put("73399911","73319900");
            mapDepara_1917.put("73399912","73399912");
            mapDepara_1917.put("73399913","73399913");
            mapDepara_1917.put("73399914","73399914");
            mapDepara_1917.put("73399918","73399918");
            mapDepara_1917.put("73399919","73399919");

            // No key ending in 19 is put in this block, so 73499919 has no entry.
            mapDepara_1917.put("73499911","73329900");
            mapDepara_1917.put("73499912","73499912");
            mapDepara_1917.put("73499913","73499913");
            mapDepara_1917.put("73499914","73499914");
            mapDepara_1917.put("73499918","73499918");

            mapDepara_1917.put("73500111","73500111");
            mapDepara_1917.put("73500112","73500112");
            mapDepara_1917.put("73500113","73500113");
            mapDepara_1917.put("73500114","73500114");
            mapDepara_1917.put("73500118","73500118");
            mapDepara_1917.put("73500119","73500119");

            mapDepara_1917.put("73500211","73500211");
            mapDepara_1917.put("73500212","73500212");
            mapDepara_1917.put("73500213","73500213");
            mapDepara_1917.put("73500214","73500214");
            mapDepara_1917.put("73500218","73500218");
            mapDepara_1917.put("73500219","73500219");

            mapDepara_1917.put("73600111","73600111");
            mapDepara_1917.put("73600112","73600112");
            mapDepara_1917.put("73600113","73600113");
            mapDepara_1917.put("73600114","73600114");
            mapDepara_1917.put("73600118","73600118");
            mapDepara_1917.put("73600119","73600119");

            mapDepara_1917.put("73900011","73900000");
            mapDepara_1917.put("73900012","73900012");
            mapDepara_1917.put("73900013","73900013");
            mapDepara_1917.put("73900014","73900014");
            mapDepara_1917.put("73900018","73900018");
            mapDepara_1917.put("73900019","73900019");

            mapDepara_1917.put("74000011","74900000");
            mapDepara_1917.put("74000012","74000012");
            mapDepara_1917.put("74000013","74000013");
            mapDepara_1917.put("74000014","74000014");
            mapDepara_1917.put("74000018","74000018");
            mapDepara_1917.put("74000019","74000019");

            mapDepara_1917.put("75000011","75900000");
            mapDepara_1917.put("75000012","75000012");
            mapDepara_1917.put("75000013","75000013");
            mapDepara_1917.put("75000014","75000014");
            mapDepara_1917.put("75000018","75000018");
            mapDepara_1917.put("75000019","75000019");

            mapDepara_1917.put("76100111","76001399");
            mapDepara_1917.put("76100112","76100112");
            mapDepara_1917.put("76100113","76100113");
            mapDepara_1917.put("76100114","76100114");
            mapDepara_1917.put("76100118","76100118");
            mapDepara_1917.put("76100119","76100119");

            mapDepara_1917.put("76100211","76001301");
            mapDepara_1917.put("76100212","76100212");
            mapDepara_1917.put("76100213","76100213");
            mapDepara_1917.put("76100214","76100214");
            mapDepara_1917.put("76100218","76100218");
            mapDepara_1917.put("76100219","76100219");

            mapDepara_1917.put("76100311","76002399");
            mapDepara_1917.put("76100312","76100312");
            mapDepara_1917.put("76100313","76100313");
            mapDepara_1917.put("76100314","76100314");
            mapDepara_1917.put("76100318","76100318");
            mapDepara_1917.put("76100319","76100319");

            mapDepara_1917.put("76100411","76000800");
            mapDepara_1917.put("76100412","76100412");
            mapDepara_1917.put("76100413","76100413");
            mapDepara_1917.put("76100414","76100414");
            mapDepara_1917.put("76100418","76100418");
            mapDepara_1917.put("76100419","76100419");

            mapDepara_1917.put("76200111","76000900");
            mapDepara_1917.put("76200112","76200112");
            mapDepara_1917.put("76200113","76200113");
            mapDepara_1917.put("76200114","76200114");
            mapDepara_1917.put("76200118","76200118");
            mapDepara_1917.put("76200119","76200119");

            mapDepara_1917.put("76200211","76000399");
            mapDepara_1917.put("76200212","76200212");
            mapDepara_1917.put("76200213","76200213");
            mapDepara_1917.put("76200214","76200214");
            mapDepara_1917.put("76200218","76200218");
            mapDepara_1917.put("76200219","76200219");

            mapDepara_1917.put("76200311","76000600");
            mapDepara_1917.put("76200312","76200312");
            mapDepara_1917.put("76200313","76200313");
            mapDepara_1917.put("76200314","76200314");
            mapDepara_1917.put("76200318","76200318");
            mapDepara_1917.put("76200319","76200319");

            mapDepara_1917.put("76300111","76000501");
            mapDepara_1917.put("76300112","76300112");
            mapDepara_1917.put("76300113","76300113");
            mapDepara_1917.put("76300114","76300114");
            mapDepara_1917.put("76300118","76300118");
            mapDepara_1917.put("76300119","76300119");

            mapDepara_1917.put("76300211","76300211");
            mapDepara_1917.put("76300212","76300212");
            mapDepara_1917.put("76300213","76300213");
            mapDepara_1917.put("76300214","76300214");
            mapDepara_1917.put("76300218","76300218");
            mapDepara_1917.put("76300219","76300219");

            mapDepara_1917.put("76400111","76400111");
            mapDepara_1917.put("76400112","76400112");
            mapDepara_1917.put("76400113","76400113");
            mapDepara_1917.put("76400114","76400114");
            mapDepara_1917.put("76400118","76400118");
            mapDepara_1917.put("76400119","76400119");

            mapDepara_1917.put("76909911","76009900");
            mapDepara_1917.put("76909912","76909912");
            mapDepara_1917.put("76909913","76909913");
            mapDepara_1917.put("76909914","76909914");
            mapDepara_1917.put("76909918","76909918");
            mapDepara_1917.put("76909919","76909919");

            mapDepara_1917.put("77380111","77380111");
            mapDepara_1917.put("77381011","77630100");
            mapDepara_1917.put("77381021","77630200");
            mapDepara_1917.put("77381091","77639900");
            mapDepara_1917.put("77389911","77389911");

            mapDepara_1917.put("77500011","77720000");

            mapDepara_1917.put("79100111","79199900");
            mapDepara_1917.put("79100112","79100112");
            mapDepara_1917.put("79100113","79100113");
            mapDepara_1917.put("79100114","79100114");
            mapDepara_1917.put("79100118","79100118");
            mapDepara_1917.put("79100119","79100119");

            mapDepara_1917.put("79100611","79193500");
            mapDepara_1917.put("79100612","79100612");
            mapDepara_1917.put("79100613","79100613");
            mapDepara_1917.put("79100614","79100614");
            mapDepara_1917.put("79100618","79100618");
            mapDepara_1917.put("79100619","79100619");

            mapDepara_1917.put("79100621","79100621");
            mapDepara_1917.put("79100622","79100622");
            mapDepara_1917.put("79100623","79100623");
            mapDepara_1917.put("79100624","79100624");
            mapDepara_1917.put("79100628","79100628");
            mapDepara_1917.put("79100629","79100629");

            mapDepara_1917.put("79100911","79192700");
            mapDepara_1917.put("79100912","79100912");
            mapDepara_1917.put("79100913","79100913");
            mapDepara_1917.put("79100914","79100914");
            mapDepara_1917.put("79100918","79100918");
            mapDepara_1917.put("79100919","79100919");

            mapDepara_1917.put("79210111","79210600");
            mapDepara_1917.put("79210112","79210112");
            mapDepara_1917.put("79210113","79210113");
            mapDepara_1917.put("79210114","79210114");
            mapDepara_1917.put("79210118","79210118");
            mapDepara_1917.put("79210119","79210119");

            mapDepara_1917.put("79210211","79210211");
            mapDepara_1917.put("79210212","79210212");
            mapDepara_1917.put("79210213","79210213");
            mapDepara_1917.put("79210214","79210214");
            mapDepara_1917.put("79210218","79210218");
            mapDepara_1917.put("79210219","79210219");

            mapDepara_1917.put("79210311","79210311");
            mapDepara_1917.put("79210312","79210312");
            mapDepara_1917.put("79210313","79210313");
            mapDepara_1917.put("79210314","79210314");
            mapDepara_1917.put("79210318","79210318");
            mapDepara_1917.put("79210319","79210319");

            mapDepara_1917.put("79219911","79219900");
            mapDepara_1917.put("79219912","79219912");
            mapDepara_1917.put("79219913","79219913");
            mapDepara_1917.put("79219914","79219914");
            mapDepara_1917.put("79219918","79219918");
            mapDepara_1917.put("79219919","79219919");

            mapDepara_1917.put("79220111","79220100");
            mapDepara_1917.put("79220112","79220112");
            mapDepara_1917.put("79220113","79220113");
            mapDepara_1917.put("79220114","79220114");
            mapDepara_1917.put("79220118","79220118");
            mapDepara_1917.put("79220119","79220119");

            mapDepara_1917.put("79220121","79220121");
            mapDepara_1917.put("79220122","79220122");
            mapDepara_1917.put("79220123","79220123");
            mapDepara_1917.put("79220124","79220124");
            mapDepara_1917.put("79220128","79220128");

            mapDepara_1917.put("79220211","79220211");
            mapDepara_1917.put("79220212","79220212");
            mapDepara_1917.put("79220213","79220213");
            mapDepara_1917.put("79220214","79220214");
            mapDepara_1917.put("79220218","79220218");
            mapDepara_1917.put("79220219","79220219");

            // This block holds seven keys, including 79220510, which ends in 10.
            mapDepara_1917.put("79220510","79220510");
            mapDepara_1917.put("79220511","79220511");
            mapDepara_1917.put("79220512","79220512");
            mapDepara_1917.put("79220513","79220513");
            mapDepara_1917.put("79220514","79220514");
            mapDepara_1917.put("79220518","79220518");
            mapDepara_1917.put("79220519","79220519");

            mapDepara_1917.put("79220611","79220700");
            mapDepara_1917.put("79220612","79220612");
            mapDepara_1917.put("79220613","79220613");
            mapDepara_1917.put("79220614","79220614");
            mapDepara_1917.put("79220618","79220618");
            mapDepara_1917.put("79220619","79220619");

            mapDepara_1917.put("79220911","79220911");
            mapDepara_1917.put("79220912","79220912");
            mapDepara_1917.put("79220913","79220913");
            mapDepara_1917.put("79220914","79220914");
            mapDepara_1917.put("79220918","79220918");
            mapDepara_1917.put("79220919","79220919");

            mapDepara_1917.put("79229911","79229900");
            mapDepara_1917.put("79229912","79229912");
            mapDepara_1917.put("79229913","79229913");
            mapDepara_1917.put("79229914","79229914");
            mapDepara_1917.put("79229918","79229918");
            mapDepara_1917.put("79229919","79229919");

            mapDepara_1917.put("79239911","79239911");
            mapDepara_1917.put("79239912","79239912");
            mapDepara_1917.put("79239913","79239913");
            mapDepara_1917.put("79239914","79239914");
            mapDepara_1917.put("79239918","79239918");
            mapDepara_1917.put("79239919","79239919");

            mapDepara_1917.put("79300111","79300111");

            // 79300211 and 79300212 are separate keys here, so both 79900301 and 79181200 stay in
            // the table.
            mapDepara_1917.put("79300211","79900301");
            mapDepara_1917.put("79300212","79181200");
            mapDepara_1917.put("79300221","79300221");
            mapDepara_1917.put("79300222","79300222");

            mapDepara_1917.put("79300311","79900400");

            mapDepara_1917.put("79900111","79400000");
            mapDepara_1917.put("79900112","79900112");
            mapDepara_1917.put("79900113","79900113");
            mapDepara_1917.put("79900114","79900114");
            mapDepara_1917.put("79900118","79900118");
            mapDepara_1917.put("79900119","79900119");

            mapDepara_1917.put("79900611","79900611");
            // 79901221 maps to 79900202, while the matching 19901221 maps to 19900201.
            mapDepara_1917.put("79901221","79900202");
            mapDepara_1917.put("79901222","79901222");
            mapDepara_1917.put("79901223","79901223");
            mapDepara_1917.put("79901224","79901224");
            mapDepara_1917.put("79901228","79901228");
            mapDepara_1917.put("79901229","79901229");

            mapDepara_1917.put("79909911","79909999");
            mapDepara_1917.put("79909912","79189900");
            mapDepara_1917.put("79909913","79329901");
            mapDepara_1917.put("79909914","79159901");
            mapDepara_1917.put("79909918","79909956");
            mapDepara_1917.put("79909919","79909962");
            // The keys ending in 21 to 29 continue the same group as the 11 to 19 keys above,
            // without a break.
            mapDepara_1917.put("79909921","79909600");
            mapDepara_1917.put("79909922","79909922");
            mapDepara_1917.put("79909923","79909923");
            mapDepara_1917.put("79909924","79909924");
            mapDepara_1917.put("79909928","79909928");
            mapDepara_1917.put("79909929","79909929");

            // The 8 keys repeat the 2 keys with the first digit changed. For example, 81180111 →
            // 81140100 matches 21180111 → 21140100.
            mapDepara_1917.put("81180111","81140100");
            mapDepara_1917.put("81180121","81140200");
            mapDepara_1917.put("81180131","81140300");
            mapDepara_1917.put("81180141","81140400");
            mapDepara_1917.put("81180151","81140500");
            mapDepara_1917.put("81180161","81140600");
            mapDepara_1917.put("81180171","81140700");

            mapDepara_1917.put("81190011","81190000");

            mapDepara_1917.put("82130011","82190000");

            // 82200011 is put twice, so 82290000 replaces 82220000. 82200012 is a separate key and
            // keeps 79180500.
            mapDepara_1917.put("82200011","82220000");
            mapDepara_1917.put("82200011","82290000");
            mapDepara_1917.put("82200012","79180500");

            mapDepara_1917.put("82300011","82300011");

            mapDepara_1917.put("83000311","83001000");

            mapDepara_1917.put("84381011","84730100");
            mapDepara_1917.put("84381021","84730200");
            mapDepara_1917.put("84381091","84739900");

            mapDepara_1917.put("84389911","84389911");

            mapDepara_1917.put("84580111","84600000");

            // 89100011 maps to 85210000, whereas the matching 29100011 maps to 25220000.
            mapDepara_1917.put("89100011","85210000");

            mapDepara_1917.put("89900011","85900000");

            // After this last put, the map holds every distinct key above exactly once, each with
            // the last value given for it.
            mapDepara_1917.put("89980111","89980111");
    }

    
}
