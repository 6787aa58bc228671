package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;

import componente.Acesso;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds per-year lookup tables of nine-digit account codes, as exact strings. Every getter builds
 * a new HashMap or HashSet on each call, so a caller may modify the result without affecting later
 * calls.
 */
public class ExportarContasCorrentes extends ExportarSyririaAbstrato {

    /**
     * Maps each old account code to its new code. Lookups need an exact string match, with no
     * prefix matching. A code that is not a key gets null from get.
     */
    public static Map<String, String> getMapaContas2019Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();

        mapContas.put("113110101", "113110111");
        mapContas.put("113110102", "113110112");
        mapContas.put("113110103", "113110113");
        mapContas.put("113110104", "113110114");
        mapContas.put("113110105", "113110115");
        mapContas.put("113110199", "113110198"); // Mudanca do 9 para 8
        mapContas.put("113410100", "113410199"); // Mudanca do 0 para 9
        mapContas.put("113410200", "113410299"); // Mudanca do 0 para 9
        mapContas.put("113630100", "113630111"); // Mudanca do 0 para 1
        mapContas.put("113640100", "113640111"); // Mudanca do 0 para 1
        mapContas.put("113650100", "113650111"); // Mudanca do 0 para 1
        mapContas.put("114110100", "114110102"); // Mudanca do 0 para 2
        mapContas.put("114110200", "114110202"); // Mudanca do 0 para 2
        mapContas.put("114110300", "114110302"); // Mudanca do 0 para 2
        mapContas.put("114111500", "114111502");
        mapContas.put("114119900", "114119901"); // Mudanca do 0 para 1
        mapContas.put("121210402", "121210499");
        // The target 121220100 is itself a key in the 2023 map, where it becomes 121221100.
        // Reaching that code takes one lookup in each map.
        mapContas.put("121220000", "121220100"); // Mudanca do 0 para 1
        mapContas.put("121230000", "121230100"); // Mudanca do 0 para 1
        mapContas.put("121240000", "121240100"); // Mudanca do 0 para 1
        mapContas.put("121250000", "121250100"); // Mudanca do 0 para 1
        mapContas.put("211220000", "211220711");
        mapContas.put("211230501", "211230511"); // Mudanca do 1 para 11
        mapContas.put("211230502", "211230512"); // Mudanca do 1 para 11
        mapContas.put("211240501", "211240511"); // Mudanca do 1 para 11
        mapContas.put("211250501", "211250511"); // Mudanca do 1 para 11
        mapContas.put("211430105", "211430102"); // Tirei o 5, colocando o 2
        mapContas.put("211430106", "211430111"); // Mudanca do 6 para 11
        // Single lookups do not chain. 211430105 becomes 211430102 and stops there. Only an input
        // that is already 211430102 becomes 211430112.
        mapContas.put("211430102", "211430112"); // Mudanca do 2 para 12
        mapContas.put("212110109", "212110113"); // Mudanca do 9 para 13
        mapContas.put("212110209", "212110213"); // Mudanca do 9 para 13
        mapContas.put("212120100", "212120111"); // Mudanca do 0 para 11
        mapContas.put("212120201", "212120211"); // Mudanca do 1 para 11
        mapContas.put("212130109", "212130113"); // Mudanca do 9 para 13
        mapContas.put("212130209", "212130213"); // Mudanca do 9 para 13
        mapContas.put("212140109", "212140113"); // Mudanca do 9 para 13
        mapContas.put("212140209", "212140213"); // Mudanca do 9 para 13
        mapContas.put("212150109", "212150113"); // Mudanca do 9 para 13
        mapContas.put("212150209", "212150213"); // Mudanca do 9 para 13
        mapContas.put("218110000", "218110200"); // Mudanca do 0 para 2
        mapContas.put("218810101", "218810199"); // Mudanca do 1 para 9
        mapContas.put("218910103", "218910102"); // Mudanca do 3 para 2
        mapContas.put("218910113", "218910112"); // Mudanca do 3 para 2
        mapContas.put("218910502", "218910501"); // Mudanca do 2 para 1
        mapContas.put("218910512", "218910511"); // Mudanca do 2 para 1
        mapContas.put("218910902", "218910901"); // Mudanca do 2 para 1
        mapContas.put("218910912", "218910911"); // Mudanca do 2 para 1

        return mapContas;
    }

    public static Map<String, String> getMapaContas2020Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();

        mapContas.put("112330900", "112339900"); // Mudanca do 0 para 9
        mapContas.put("112610100", "112619900"); // Mudanca do 0 para 9
        mapContas.put("112620100", "112629900"); // Mudanca do 0 para 9
        mapContas.put("112630100", "112639900"); // Mudanca do 0 para 9
        mapContas.put("112640100", "112649900"); // Mudanca do 0 para 9
        mapContas.put("112650100", "112659900"); // Mudanca do 0 para 9
        mapContas.put("113510800", "113510802"); // Mudanca do 0 para 2
        mapContas.put("114210000", "114211100"); // Mudanca do 0 para 11
        mapContas.put("114310000", "114311100"); // Mudanca do 0 para 11
        mapContas.put("114910100", "114910111"); // Mudanca do 0 para 11
        mapContas.put("114910200", "114910211"); // Mudanca do 0 para 11
        mapContas.put("114910300", "114910311"); // Mudanca do 0 para 11
        mapContas.put("114910400", "114910411"); // Mudanca do 0 para 11
        mapContas.put("122310201", "122310299"); // Mudanca do 1 para 9
        mapContas.put("228210000", "228211100"); // Mudanca do 0 para 11

        return mapContas;
    }

    public static Map<String, String> getMapaContas2021Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();

        mapContas.put("114110911", "114110931");
        mapContas.put("114110912", "114110932");
        mapContas.put("114110913", "114110933");
        mapContas.put("114110914", "114110934");
        mapContas.put("114110915", "114110935");
        mapContas.put("114110916", "114110936");
        // These two keys are also the two codes in getContasCorrentesMortas2021.
        mapContas.put("228910100", "228919801");
        mapContas.put("228910200", "228919811");
        // This key gets a different prefix, not just a changed digit in the last positions.
        mapContas.put("795600000", "711210100");

        return mapContas;
    }

    /**
     * Two runs of eleven consecutive codes each, 811210102 through 811210112 and 812210102 through
     * 812210112. Adding a code to the run means adding one more line.
     */
    public static Set<String> getContasIgnorarMapaAnterior2021() {
        Set<String> ret = new HashSet<>();
        ret.add("811210102");
        ret.add("811210103");
        ret.add("811210104");
        ret.add("811210105");
        ret.add("811210106");
        ret.add("811210107");
        ret.add("811210108");
        ret.add("811210109");
        ret.add("811210110");
        ret.add("811210111");
        ret.add("811210112");
        ret.add("812210102");
        ret.add("812210103");
        ret.add("812210104");
        ret.add("812210105");
        ret.add("812210106");
        ret.add("812210107");
        ret.add("812210108");
        ret.add("812210109");
        ret.add("812210110");
        ret.add("812210111");
        ret.add("812210112");

        return ret;
    }

    /**
     * Returns a fresh HashSet on each call, so callers can add or remove codes without touching
     * another caller's copy.
     */
    private static HashSet<String> getContasCorrentesMortas2021() {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("228910100");
        contasCorrentesMortas.add("228910200");
        return contasCorrentesMortas;
    }

    private static HashSet<String> getContasCorrentesMortas2022() {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("218840000");
        return contasCorrentesMortas;
    }

    /**
     * Holds the same single code as the 2022 set.
     */
    private static HashSet<String> getContasCorrentesMortas2023() {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        contasCorrentesMortas.add("218840000");
        return contasCorrentesMortas;
    }

    /**
     * Always empty, so a contains check on it is always false.
     */
    private static HashSet<String> getContasCorrentesMortas2024() {
        HashSet<String> contasCorrentesMortas = new HashSet<>();
        return contasCorrentesMortas;
    }

    /**
     * Several keys can share one target here, so this map cannot be inverted into a one-to-one
     * reverse lookup.
     */
    public static Map<String, String> getMapaContas2022Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();

        mapContas.put("112910700", "112910701"); // Mudanca do 0 para 1
        mapContas.put("113510100", "113510101"); // Mudanca do 0 para 1
        mapContas.put("113510200", "113510201"); // Mudanca do 0 para 1
        mapContas.put("113510300", "113510301"); // Mudanca do 0 para 1
        mapContas.put("113819900", "113819901"); // Mudanca do 0 para 1
        mapContas.put("113811700", "113811711"); // Mudanca do 0 para 1
        // All five codes 111115001, 111115002, 111115003, 111115004 and 111115099 collapse to
        // 111115000. The original code is lost after mapping.
        mapContas.put("111115001", "111115000"); // Shift para igualar
        mapContas.put("111115002", "111115000"); // Shift para igualar
        mapContas.put("111115003", "111115000"); // Shift para igualar
        mapContas.put("111115004", "111115000"); // Shift para igualar
        mapContas.put("111115099", "111115000"); // Shift para igualar
        mapContas.put("111110601", "111110602"); // Mudanca do 601 para 602
        mapContas.put("218920100", "218929901"); // Mudanca do 0 para 9
        mapContas.put("218920200", "218929911"); // Mudanca do 0 para 9
        mapContas.put("218850000", "218859900"); // Mudanca do 0 para 9
        mapContas.put("218930100", "218939901"); // Mudanca do 0 para 9
        mapContas.put("218930200", "218939911"); // Mudanca do 0 para 9
        mapContas.put("218810102", "218830102");
        mapContas.put("218810104", "218830104");
        mapContas.put("218810106", "218830106");
        // This key is also the only code in getContasCorrentesMortas2022 and
        // getContasCorrentesMortas2023.
        mapContas.put("218840000", "218849900"); // Mudanca do 0 para 9
        mapContas.put("218810108", "218850108");
        mapContas.put("218810112", "218820112");
        mapContas.put("218810109", "218840109");
        mapContas.put("222210202", "222210211"); // Mudanca do 0 para 1
        mapContas.put("211420102", "211420111"); // Mudanca do 0 para 1
        mapContas.put("114110202", "114110211"); // Mudanca do 0 para 1
        mapContas.put("228920200", "228921100");
        mapContas.put("113519900", "113519901");
        mapContas.put("211430702", "211430711");

        return mapContas;
    }

    /**
     * The first six entries repeat the first six pairs of the 2022 map, and 207 to 210 repeat
     * pairs from the 2019 map. An input that a previous year's map has already translated no
     * longer matches these keys.
     */
    public static Map<String, String> getMapaContas2023Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();

        mapContas.put("112910700", "112910701");
        mapContas.put("113510100", "113510101");
        mapContas.put("113510200", "113510201");
        mapContas.put("113510300", "113510301");
        mapContas.put("113819900", "113819901");
        mapContas.put("113811700", "113811711");
        // 111330000, 111340000 and 111350000 all map to 111310600. This is many-to-one, like 167.
        mapContas.put("111330000", "111310600");
        mapContas.put("111340000", "111310600");
        mapContas.put("111350000", "111310600");
        mapContas.put("113110101", "113110111");
        mapContas.put("113110103", "113110113");
        mapContas.put("113110104", "113110114");
        mapContas.put("113110199", "113110198");
        mapContas.put("113111200", "113110200");
        mapContas.put("113111300", "113110300");
        mapContas.put("113111400", "113110400");
        mapContas.put("113119800", "113119900");
        mapContas.put("113120100", "113121100");
        mapContas.put("113130100", "113131100");
        mapContas.put("113140100", "113141100");
        mapContas.put("113150100", "113151100");
        mapContas.put("113320100", "113321100");
        mapContas.put("113330100", "113331100");
        mapContas.put("113340100", "113341100");
        mapContas.put("113350100", "113351100");
        mapContas.put("119110000", "119119900");
        mapContas.put("121110500", "121110504");
        mapContas.put("121210111", "121210101");
        mapContas.put("121210198", "121210199");
        mapContas.put("121220100", "121221100");
        mapContas.put("121230100", "121231100");
        mapContas.put("121240100", "121241100");
        mapContas.put("121250100", "121251100");
        mapContas.put("211310100", "211310101");
        // These keys are targets of the 2022 map. For example, 218920100 becomes 218929901 in
        // 2022, and a second lookup here turns it into 218929801.
        mapContas.put("218929901", "218929801");
        mapContas.put("218929911", "218929811");
        mapContas.put("218939901", "218939801");
        mapContas.put("218939911", "218939811");
        mapContas.put("441110000", "441119900");
        // The 895 prefix becomes 899 and the other six digits stay the same. For example,
        // 895220101 becomes 899220101. The 795 entries further down follow the same rule, becoming
        // 799.
        mapContas.put("895000000", "899000000");
        mapContas.put("895100000", "899100000");
        mapContas.put("895110000", "899110000");
        mapContas.put("895110100", "899110100");
        mapContas.put("895110200", "899110200");
        mapContas.put("895220100", "899220100");
        mapContas.put("895220101", "899220101");
        mapContas.put("895220102", "899220102");
        mapContas.put("895220201", "899220201");
        mapContas.put("895220202", "899220202");
        mapContas.put("895220301", "899220301");
        mapContas.put("895220302", "899220302");
        mapContas.put("895220401", "899220401");
        mapContas.put("895220402", "899220402");
        mapContas.put("895310000", "899310000");
        mapContas.put("895320000", "899320000");
        mapContas.put("895330000", "899330000");
        mapContas.put("895510000", "899510000");
        mapContas.put("895520000", "899520000");
        mapContas.put("895700000", "899700000");
        mapContas.put("895710000", "899710000");
        mapContas.put("895720000", "899720000");
        mapContas.put("895730000", "899730000");
        mapContas.put("895740000", "899740000");
        mapContas.put("895810000", "899810000");
        mapContas.put("895820000", "899820000");
        mapContas.put("795000000", "799000000");
        mapContas.put("795100000", "799100000");
        mapContas.put("795300000", "799300000");
        mapContas.put("795500000", "799500000");
        mapContas.put("895300000", "899300000");
        mapContas.put("895500000", "899500000");
        mapContas.put("895200000", "899200000");
        mapContas.put("895220000", "899220000");
        mapContas.put("895220300", "899220300");
        mapContas.put("218929900", "218929800");
        mapContas.put("218939900", "218939800");
        // These two keys were already put at 234 and 235 with the same values. HashMap keeps the
        // last value put for a key, and since the values are equal, the result does not depend on
        // order.
        mapContas.put("218939901", "218939801");
        mapContas.put("218939911", "218939811");
        mapContas.put("795200000", "799200000");
        mapContas.put("795220000", "799220000");
        mapContas.put("795700000", "799700000");
        mapContas.put("631500000", "631800000");

        return mapContas;
    }

    /**
     * Returns an empty map, so get returns null for every code.
     */
    public static Map<String, String> getMapaContas2024Etapa0(Acesso acesso) {
        Map<String, String> mapContas = new HashMap<>();


        return mapContas;
    }

    /**
     * Always empty, so no code is excluded from the previous year's map.
     */
    public static Set<String> getContasIgnorarMapaAnterior2023() {
        Set<String> ret = new HashSet<>();
        // Não ignora
        return ret;
    }

    public static Set<String> getContasIgnorarMapaAnterior2024() {
        Set<String> ret = new HashSet<>();
        // Não ignora
        return ret;
    }

}
