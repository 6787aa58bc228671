package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Tables that translate nine-digit account codes to replacement codes, one table per year and
 * stage, plus the step that re-keys previous balances through such a table.
 */
public class ExportarContasCorrentes extends ExportarSyririaAbstrato {

    /**
     * Builds a new mutable map on every call, so a caller may change it without affecting later
     * calls. Keys are the old codes and values are the codes to use instead. Both are compared as
     * exact strings, so a code with other formatting will not match. Several keys may lead to the
     * same value.
     */
    public static Map<String, String> getMapaContas2018Etapa0(Acesso a) {

        Map<String, String> mapContas = new HashMap();
        mapContas.put("112110102", "112110199");
        mapContas.put("112110103", "112110199");
        mapContas.put("112110104", "112110199");
        mapContas.put("112110501", "112110199");
        mapContas.put("112110501", "113610101");
        mapContas.put("112120501", "113620101");
        mapContas.put("112130501", "113630100");
        mapContas.put("112140501", "113640100");
        mapContas.put("112150501", "113650100");
        //transferência de fontes
        mapContas.put("211110406", "211110403");
        mapContas.put("211110306", "211110413");
        mapContas.put("211110402", "211110501");
        mapContas.put("211110401", "211110502");
        mapContas.put("211110404", "211110502");
        mapContas.put("211110405", "211110502");
        mapContas.put("211110403", "211110503");
        mapContas.put("211110302", "211110511");
        mapContas.put("211110301", "211110512");
        mapContas.put("211110305", "211110512");
        mapContas.put("211110304", "211110512");
        mapContas.put("211110303", "211110513");
        mapContas.put("211210406", "211210403");
        mapContas.put("211210306", "211210413");
        mapContas.put("211210402", "211210501");
        mapContas.put("211210401", "211210502");
        mapContas.put("211210404", "211210502");
        mapContas.put("211210405", "211210502");
        mapContas.put("211210403", "211210503");
        mapContas.put("211210302", "211210511");
        mapContas.put("211210301", "211210512");
        mapContas.put("211210304", "211210512");
        mapContas.put("211210305", "211210512");
        mapContas.put("211210303", "211210513");
        mapContas.put("211310200", "211310100");
        //fim transferência de fontes
        //de JAN para FFF
        mapContas.put("213110215", "213110502");
        mapContas.put("213110205", "213110512");
        mapContas.put("213110212", "213110601");
        mapContas.put("213110211", "213110602");
        mapContas.put("213110213", "213110602");
        mapContas.put("213110214", "213110602");
        mapContas.put("213110202", "213110611");
        mapContas.put("213110201", "213110612");
        mapContas.put("213110203", "213110612");
        mapContas.put("213110204", "213110612");
        mapContas.put("213110412", "213110801");
        mapContas.put("213110411", "213110802");
        mapContas.put("213110413", "213110802");
        mapContas.put("213110414", "213110802");
        mapContas.put("213110402", "213110811");
        mapContas.put("213110401", "213110812");
        mapContas.put("213110403", "213110812");
        mapContas.put("213110404", "213110812");
        mapContas.put("221110204", "221110302");
        mapContas.put("221110201", "221110402");
        mapContas.put("221110203", "221110402");
        mapContas.put("221110205", "221110402");
        mapContas.put("221210104", "221210202");
        mapContas.put("221210102", "221210301");
        mapContas.put("221210101", "221210302");
        mapContas.put("221210103", "221210302");
        mapContas.put("221210105", "221210302");
        mapContas.put("223110203", "223110402");
        mapContas.put("223110202", "223110501");
        mapContas.put("223110201", "223110502");
        mapContas.put("223110204", "223110502");
        mapContas.put("223110303", "223110602");
        mapContas.put("228910400", "223110700");
        mapContas.put("228910402", "223110701");
        //fim de JAN para FFF
        //1 simetria debitos
        mapContas.put("894220304", "895220302");
        //2 contas espelho
        mapContas.put("894300000", "895300000");
        mapContas.put("894310000", "895310000");
        mapContas.put("894420100", "895420100");
        mapContas.put("894500000", "895500000");
        mapContas.put("894510000", "895510000");
        mapContas.put("894610100", "895610100");
        mapContas.put("894610200", "895610200");
        mapContas.put("894610300", "895610300");
        mapContas.put("894610400", "895610400");
        mapContas.put("894620100", "895620100");
        mapContas.put("894620200", "895620200");
        mapContas.put("894620300", "895620300");
        mapContas.put("894620400", "895620400");
        mapContas.put("891100000", "896100000");
        mapContas.put("891110000", "896110000");
        mapContas.put("891120000", "896120000");
        mapContas.put("891190000", "896190000");
        mapContas.put("891200000", "896200000");
        mapContas.put("891210000", "896210000");
        mapContas.put("891210100", "896210100");
        mapContas.put("891210200", "896210200");
        mapContas.put("891210300", "896210300");
        mapContas.put("891220100", "896220100");
        mapContas.put("891220200", "896220200");
        mapContas.put("891220300", "896220300");
        mapContas.put("891220400", "896220400");
        mapContas.put("891220500", "896220500");

        mapContas.put("228920100", "228920200");
        //4 outros ajustes
        mapContas.put("221430300", "228930200");
        //5 bloco 793 sinônimo de bloco 794
        mapContas.put("794200000", "795200000");
        mapContas.put("794210000", "795210000");
        mapContas.put("794220000", "795220000");
        mapContas.put("794300000", "795300000");
        mapContas.put("794400000", "795400000");
        mapContas.put("794500000", "795500000");
        mapContas.put("794600000", "795600000");
        mapContas.put("791110000", "796110000");
        mapContas.put("791190000", "796190000");
        mapContas.put("791200000", "796200000");
        //6 simetria créditos
        mapContas.put("894110100", "895110100");
        mapContas.put("894210101", "895210101");
        mapContas.put("894210201", "895210201");
        //7novas contas FF
        mapContas.put("211110107", "211110111");
        mapContas.put("214310500", "214310600");
        mapContas.put("214320500", "214320600");
        mapContas.put("214350500", "214350600");
        //8 simetria débitos 2
        mapContas.put("894220104", "895220102");
        mapContas.put("894220204", "895220202");
        //9 600-->600
        mapContas.put("122117101", "121110603");
        mapContas.put("122117102", "121110603");
        mapContas.put("122117103", "121110603");
        mapContas.put("122117104", "121110603");
        mapContas.put("122127101", "121120699");
        mapContas.put("122127102", "121120699");
        mapContas.put("122127103", "121120699");
        mapContas.put("122127104", "121120699");
        mapContas.put("122137101", "121130699");
        mapContas.put("122137102", "121130699");
        mapContas.put("122137103", "121130699");
        mapContas.put("122137104", "121130699");
        mapContas.put("122147101", "121140699");
        mapContas.put("122147102", "121140699");
        mapContas.put("122147103", "121140699");
        mapContas.put("122147104", "121140699");
        mapContas.put("122157101", "121150699");
        mapContas.put("122157102", "121150699");
        mapContas.put("122157103", "121150699");
        mapContas.put("122157104", "121150699");
        //10 passivos 300-->200
        mapContas.put("211220511", "218920100");
        mapContas.put("211220512", "218920100");
        mapContas.put("211221600", "218920100");
        mapContas.put("211221700", "218920100");
        mapContas.put("214120100", "218920100");
        mapContas.put("214120200", "218920100");
        mapContas.put("214120300", "218920100");
        mapContas.put("214120400", "218920100");
        mapContas.put("214120500", "218920100");
        mapContas.put("214120600", "218920100");
        mapContas.put("214120700", "218920100");
        mapContas.put("214120800", "218920100");
        mapContas.put("214120900", "218920100");
        mapContas.put("214121000", "218920100");
        mapContas.put("214121100", "218920100");
        mapContas.put("214121200", "218920100");
        mapContas.put("214121300", "218920100");
        mapContas.put("214121900", "218920100");
        mapContas.put("214220101", "218920100");
        mapContas.put("214220102", "218920100");
        mapContas.put("214220200", "218920100");
        mapContas.put("214220300", "218920100");
        mapContas.put("214220400", "218920100");
        mapContas.put("214220500", "218920100");
        mapContas.put("214220600", "218920100");
        mapContas.put("214220700", "218920100");
        mapContas.put("214220800", "218920100");
        mapContas.put("214220900", "218920100");
        mapContas.put("218820100", "218920100");
        mapContas.put("218820200", "218920100");
        mapContas.put("218820300", "218920100");
        mapContas.put("218820400", "218920100");
        mapContas.put("218920501", "218920100");
        mapContas.put("218920502", "218920100");
        mapContas.put("218920600", "218920100");
        mapContas.put("218920700", "218920100");
        mapContas.put("218929901", "218920100");
        mapContas.put("218929902", "218920100");
        //11 passivos 400-->300
        mapContas.put("211120000", "218920200");
        mapContas.put("211220501", "218920200");
        mapContas.put("211220502", "218920200");
        mapContas.put("211220600", "218920200");
        mapContas.put("211220700", "218920200");
        mapContas.put("211227800", "218920200");
        mapContas.put("211227900", "218920200");
        mapContas.put("214122100", "218920200");
        mapContas.put("214122200", "218920200");
        mapContas.put("214122300", "218920200");
        mapContas.put("214122400", "218920200");
        mapContas.put("214122500", "218920200");
        mapContas.put("214122600", "218920200");
        mapContas.put("214122800", "218920200");
        mapContas.put("214122900", "218920200");
        mapContas.put("214123000", "218920200");
        mapContas.put("214123100", "218920200");
        mapContas.put("214123200", "218920200");
        mapContas.put("214123300", "218920200");
        mapContas.put("214129900", "218920200");
        mapContas.put("214220111", "218920200");
        mapContas.put("214220112", "218920200");
        mapContas.put("214221200", "218920200");
        mapContas.put("214221300", "218920200");
        mapContas.put("214221400", "218920200");
        mapContas.put("214221500", "218920200");
        mapContas.put("214221600", "218920200");
        mapContas.put("214221700", "218920200");
        mapContas.put("214221800", "218920200");
        mapContas.put("214229900", "218920200");
        mapContas.put("218920101", "218920200");
        mapContas.put("218920102", "218920200");
        // The key equals its value, so an entry already under 218920200 is found in the map and is
        // written back unchanged.
        mapContas.put("218920200", "218920200");
        mapContas.put("218920301", "218920200");
        mapContas.put("218920302", "218920200");
        //12 passivos 999-->900
        mapContas.put("228910101", "228910200");
        mapContas.put("228910102", "228910200");
        mapContas.put("228910103", "228910200");
        mapContas.put("228910104", "228910200");
        mapContas.put("228910201", "228910200");
        mapContas.put("228910202", "228910200");
        mapContas.put("228910300", "228910200");
        mapContas.put("228910501", "228910200");
        mapContas.put("228910502", "228910200");
        mapContas.put("228919901", "228910200");
        mapContas.put("228919902", "228910200");
        mapContas.put("228919903", "228910200");
        mapContas.put("228919904", "228910200");
        mapContas.put("228919905", "228910200");
        mapContas.put("228919906", "228910200");
        //13 simetria débitos 3
        mapContas.put("894220101", "895220101");
        mapContas.put("894220102", "895220101");
        mapContas.put("894220103", "895220101");
        mapContas.put("894220201", "895220201");
        mapContas.put("894220202", "895220201");
        mapContas.put("894220203", "895220201");
        mapContas.put("894220301", "895220301");
        mapContas.put("894220302", "895220301");
        mapContas.put("894220303", "895220301");
        //15 GCPI-->RGPI
        mapContas.put("821110000", "821110200");
        mapContas.put("821120000", "821120200");
        //16 FF novas contas
        mapContas.put("211110106", "211110101");
        //17 novas
        mapContas.put("113110111", "113110101");
        mapContas.put("113110112", "113110102");
        mapContas.put("113110113", "113110103");
        mapContas.put("113110114", "113110104");
        mapContas.put("113110115", "113110105");
        //18 novas rpps
        mapContas.put("832100000", "832300000");
        mapContas.put("832120000", "832320000");
        mapContas.put("832120100", "832320100");
        mapContas.put("121110299", "121110201");
        mapContas.put("794100000", "795100000");
        mapContas.put("794200000", "795200000");
        mapContas.put("794210000", "795210000");
        mapContas.put("794220000", "795220000");
        mapContas.put("832100000", "832300000");
        mapContas.put("832110000", "832310000");
        mapContas.put("832110100", "832310100");
        mapContas.put("894600000", "895600000");
        mapContas.put("894610000", "895610000");
        mapContas.put("894610100", "895610100");
        mapContas.put("894610200", "895610200");
        mapContas.put("894610300", "895610300");
        mapContas.put("894610400", "895610400");
        mapContas.put("894620000", "895620000");
        mapContas.put("894620100", "895620100");
        mapContas.put("894620200", "895620200");
        mapContas.put("894620300", "895620300");
        mapContas.put("894620400", "895620400");
        mapContas.put("894220101", "895220101");
        mapContas.put("894220102", "895220101");
        mapContas.put("894220103", "895220101");
        mapContas.put("894220104", "895220102");
        mapContas.put("894700000", "895700000");
        mapContas.put("894720000", "895720000");
        mapContas.put("123210602", "123210601");
        mapContas.put("123210603", "123210601");
        mapContas.put("123210604", "123210601");
        mapContas.put("123210606", "123210601");

        mapContas.put("794700000", "791000000");
        mapContas.put("794700000", "791200000");
        mapContas.put("794700000", "791290000");
        mapContas.put("794800000", "791000000");
        mapContas.put("794800000", "791100000");
        mapContas.put("794800000", "791130000");
        mapContas.put("228910400", "223110700");
        mapContas.put("228910403", "223110702");
        mapContas.put("228910401", "223110702");

        mapContas.put("832120200", "832320200");
        return mapContas;

    }

    /**
     * Returns a new map keyed by getIdCorrente. Each ContaCorrente is renamed through the 2017
     * stage 1 table, and entries that end up with the same id are merged by summing their
     * movements. The objects in mapaAnterior are modified in place: their account is replaced and
     * some receive the movements of others. Treat the input map as consumed. An empty input gives
     * an empty result, and a null input fails at size().
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2017Etapa1(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException {
        Map<String, String> mapContas = ExportarContasCorrentes.getMapaContas2017Etapa1(a);

        // Sized to the input, since merging can only make the result smaller than mapaAnterior.
        Map<String, ContaCorrente> novoMapa = new HashMap(mapaAnterior.size());
        for (ContaCorrente cc : mapaAnterior.values()) {
            // Only one lookup is made per entry. If one code maps to a second and the second maps
            // to a third, an entry under the first code ends at the second, not the third.
            String novaConta = mapContas.get(cc.getContaContabil());
            if (novaConta != null) {
                // The account must be replaced before getIdCorrente is read below, so the key is
                // taken from the object in its renamed state.
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                // Which object stays in the result depends on the iteration order of mapaAnterior.
                // The later one adds its movement to the kept one through acumular and is then
                // dropped. Example: 211110401 and 211110404 both map to 211110502 in the 2018
                // table. Two such entries sharing an id leave one entry holding both movements.
                if (cc__ != null) {
                    //já existe. somar
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(),cc.getMovimentoContabil());
                } else {
                    //nova chave
                    novoMapa.put(cc.getIdCorrente(), cc);
                }

            } else {
                //continua a mesma conta. também tem de somar pois pode dar colisão
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                // An unmapped entry can still share its id with an entry renamed into its account
                // earlier in the loop. A plain put here would overwrite that entry and lose its
                // movement.
                if (cc__ != null) {
                    //já existe. somar
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(),cc.getMovimentoContabil());
                } else {
                    //nova chave
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }

        }
        return novoMapa;
    }

    /**
     * 2015 stage 0: five codes moved before the stage 1 table is used. Like the others, this map
     * is built fresh on each call.
     */
    public static Map<String, String> getMapaContas2015Etapa0(Acesso a) {
        HashMap<String, String> mapContas = new HashMap();
        mapContas.put("113110104", "113110108");
        mapContas.put("113811200", "113812600");
        mapContas.put("223110200", "223110101");
        mapContas.put("218911000", "218910103");
        mapContas.put("113811400", "113819900");
        return mapContas;
    }

    /**
     * 2015 stage 1 table. Several of its keys are also values of other keys, for example 113811200
     * and 223110200. The result therefore depends on each entry being looked up only once, not
     * repeatedly until no key matches.
     */
    public static Map<String, String> getMapaContas2015Etapa1(Acesso a) {
        HashMap<String, String> mapContas = new HashMap();
        mapContas.put("113810800", "113811200");
        mapContas.put("223110300", "223110200");
        mapContas.put("223110303", "223110201");
        mapContas.put("223110302", "223110202");
        mapContas.put("223110304", "223110203");
        mapContas.put("223110301", "223110204");
        mapContas.put("121310102", "121310199");
        mapContas.put("113110105", "113110101");
        mapContas.put("113211200", "113219900");
        mapContas.put("113211300", "113211200");
        mapContas.put("113410200", "113410100");
        mapContas.put("113110102", "113110104");
        mapContas.put("113810600", "113811000");
        mapContas.put("113810900", "113811400");
        mapContas.put("113811100", "113811600");
        mapContas.put("113811500", "113812700");
        mapContas.put("113811800", "113819900");
        // 115610700 and 115610800 trade codes here. A single lookup per entry keeps them apart.
        // Applying the map a second time to its own output would swap them back.
        mapContas.put("115610700", "115610800");
        mapContas.put("115610800", "115610700");
        mapContas.put("115610900", "115610800");
        mapContas.put("121110302", "121110303");
        mapContas.put("121119901", "121119902");
        mapContas.put("121119904", "121119905");
        mapContas.put("121129901", "121129902");
        mapContas.put("121129904", "121129905");
        mapContas.put("121219804", "121219809");
        mapContas.put("121219805", "121219810");
        mapContas.put("121219901", "121219998");
        mapContas.put("121219902", "121219998");
        mapContas.put("121219903", "121219902");
        mapContas.put("123110505", "123110506");
        mapContas.put("123210407", "123210408");
        mapContas.put("123210409", "123210410");
        mapContas.put("123210411", "123210412");
        mapContas.put("123210413", "123210414");
        mapContas.put("123219905", "123219906");
        mapContas.put("211420300", "211420200");
        mapContas.put("211430105", "211430102");
        mapContas.put("211430500", "211430400");
        mapContas.put("211430600", "211430500");
        mapContas.put("211431000", "211430800");
        mapContas.put("212110101", "212110111");
        mapContas.put("212110201", "212110211");
        mapContas.put("212130101", "212130111");
        mapContas.put("212130201", "212130211");
        mapContas.put("212140101", "212140111");
        mapContas.put("212140201", "212140211");
        mapContas.put("212150101", "212150111");
        mapContas.put("212150201", "212150211");
        mapContas.put("212210101", "212210102");
        mapContas.put("212210201", "212210202");
        mapContas.put("212510100", "212511100");
        mapContas.put("212540100", "212541100");
        mapContas.put("212550100", "212551100");
        mapContas.put("212610100", "212611100");
        mapContas.put("213110301", "213110201");
        mapContas.put("213110101", "213110111");
        mapContas.put("213110401", "213110211");
        mapContas.put("213110402", "213110212");
        mapContas.put("213110403", "213110213");
        mapContas.put("213210101", "213210111");
        mapContas.put("218810403", "218819900");
        mapContas.put("218910502", "218911400");
        mapContas.put("221110201", "221110205");
        mapContas.put("221110202", "221110201");
        mapContas.put("221110203", "221110202");
        mapContas.put("221419900", "221410200");
        mapContas.put("224110100", "224119900");
        mapContas.put("224110200", "224119900");
        mapContas.put("224130100", "224139900");
        mapContas.put("224130200", "224139900");
        mapContas.put("224210100", "224219900");
        mapContas.put("224310100", "224319900");
        mapContas.put("224320100", "224329900");
        mapContas.put("112450000", "112450101");
        mapContas.put("218910800", "218910000");
        mapContas.put("218910802", "218911200");
        // 841000000 goes to 841100000, which is itself a key mapped to 841190000. With one lookup
        // per entry, an account under 841000000 stops at 841100000.
        mapContas.put("841000000", "841100000");
        mapContas.put("841100000", "841190000");
        // Maps to itself, so 218900000 is found in the map and left with the same code.
        mapContas.put("218900000", "218900000");
        mapContas.put("218930000", "218930100");

        return mapContas;
    }
    private Map mapaAnterior;
}
