package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.contascontabeis.xml.CodigoContabil_;
import java.util.HashMap;
import java.util.Map;

/**
 * The month-13 closing check is kept static and apart from any instance state. Code that only
 * needs to classify an account can call it without building an exporter or touching the map.
 */
public class ExportarContasCorrentes extends ExportarSyririaAbstrato {


    /**
     * Keys are CodigoContabil_ values, so HashMap lookups rely on that type's equals and hashCode.
     * Two distinct objects for the same account are separate entries unless those methods treat
     * them as equal. The value type is Object, so the map accepts any value, including null, and
     * callers must cast on read. A HashMap also allows one null key.
     */
    private Map<CodigoContabil_, Object> mapContasExportadas;

    // Tells whether the given accounting code must be closed in month 13.
    public static boolean isContaDeveEncerrarMes13(String conta) {
        // The match is exact and case-sensitive against whole nine-digit strings, so the caller
        // must pass the bare code with no dots, spaces or padding. "8.1111.01.02" or " 811110102"
        // returns false even though the digits match a listed code. Matching is never by prefix:
        // "811220000" is listed but "811220001" is not, so an account under a listed code is only
        // covered if its own full code is listed too. A null argument throws NullPointerException,
        // because equals is called on the argument rather than on the literals; an empty string
        // simply returns false. The chain short-circuits at the first hit, so the order of the
        // literals changes only speed, not the result, and listing a code twice is harmless. To
        // add or drop an account, add or remove one equals clause; no other place in this class
        // depends on the list. Each call costs up to one comparison per listed code, since nothing
        // is precomputed. The method is static and reads no fields, so any caller can use it
        // without creating an exporter.
        return conta.equals("811110102") ||
                        conta.equals("811110104") ||
                        conta.equals("811110106") ||
                        conta.equals("811110108") ||
                        conta.equals("811110110") ||
                        conta.equals("811110112") ||
                        conta.equals("811110114") ||
                        conta.equals("811110116") ||
                        conta.equals("811110199") ||
                        conta.equals("811110202") ||
                        conta.equals("811110204") ||
                        conta.equals("811110206") ||
                        conta.equals("811110208") ||
                        conta.equals("811110210") ||
                        conta.equals("811110212") ||
                        conta.equals("811110214") ||
                        conta.equals("811110216") ||
                        conta.equals("811110299") ||
                        conta.equals("811110302") ||
                        conta.equals("811110304") ||
                        conta.equals("811110306") ||
                        conta.equals("811110399") ||
                        conta.equals("811110402") ||
                        conta.equals("811110404") ||
                        conta.equals("811110406") ||
                        conta.equals("811110499") ||
                        conta.equals("811120102") ||
                        conta.equals("811120104") ||
                        conta.equals("811120106") ||
                        conta.equals("811120108") ||
                        conta.equals("811120110") ||
                        conta.equals("811120112") ||
                        conta.equals("811120114") ||
                        conta.equals("811120116") ||
                        conta.equals("811120199") ||
                        conta.equals("811120202") ||
                        conta.equals("811120204") ||
                        conta.equals("811120206") ||
                        conta.equals("811120208") ||
                        conta.equals("811120210") ||
                        conta.equals("811120212") ||
                        conta.equals("811120214") ||
                        conta.equals("811120216") ||
                        conta.equals("811120299") ||
                        conta.equals("811120302") ||
                        conta.equals("811120304") ||
                        conta.equals("811120306") ||
                        conta.equals("811120399") ||
                        conta.equals("811120402") ||
                        conta.equals("811120404") ||
                        conta.equals("811120406") ||
                        conta.equals("811120499") ||
                        conta.equals("811130102") ||
                        conta.equals("811130104") ||
                        conta.equals("811130106") ||
                        conta.equals("811130108") ||
                        conta.equals("811130110") ||
                        conta.equals("811130112") ||
                        conta.equals("811130114") ||
                        conta.equals("811130116") ||
                        conta.equals("811130199") ||
                        conta.equals("811130202") ||
                        conta.equals("811130204") ||
                        conta.equals("811130206") ||
                        conta.equals("811130208") ||
                        conta.equals("811130210") ||
                        conta.equals("811130212") ||
                        conta.equals("811130214") ||
                        conta.equals("811130216") ||
                        conta.equals("811130299") ||
                        conta.equals("811130302") ||
                        conta.equals("811130304") ||
                        conta.equals("811130306") ||
                        conta.equals("811130399") ||
                        conta.equals("811130402") ||
                        conta.equals("811130404") ||
                        conta.equals("811130406") ||
                        conta.equals("811130499") ||
                        conta.equals("811140102") ||
                        conta.equals("811140104") ||
                        conta.equals("811140106") ||
                        conta.equals("811140108") ||
                        conta.equals("811140110") ||
                        conta.equals("811140112") ||
                        conta.equals("811140114") ||
                        conta.equals("811140116") ||
                        conta.equals("811140199") ||
                        conta.equals("811140202") ||
                        conta.equals("811140204") ||
                        conta.equals("811140206") ||
                        conta.equals("811140208") ||
                        conta.equals("811140210") ||
                        conta.equals("811140212") ||
                        conta.equals("811140214") ||
                        conta.equals("811140216") ||
                        conta.equals("811140299") ||
                        conta.equals("811140302") ||
                        conta.equals("811140304") ||
                        conta.equals("811140306") ||
                        conta.equals("811140399") ||
                        conta.equals("811140402") ||
                        conta.equals("811140404") ||
                        conta.equals("811140406") ||
                        conta.equals("811140499") ||
                        conta.equals("811150102") ||
                        conta.equals("811150104") ||
                        conta.equals("811150106") ||
                        conta.equals("811150108") ||
                        conta.equals("811150110") ||
                        conta.equals("811150112") ||
                        conta.equals("811150114") ||
                        conta.equals("811150116") ||
                        conta.equals("811150199") ||
                        conta.equals("811150202") ||
                        conta.equals("811150204") ||
                        conta.equals("811150206") ||
                        conta.equals("811150208") ||
                        conta.equals("811150210") ||
                        conta.equals("811150212") ||
                        conta.equals("811150214") ||
                        conta.equals("811150216") ||
                        conta.equals("811150299") ||
                        conta.equals("811150302") ||
                        conta.equals("811150304") ||
                        conta.equals("811150306") ||
                        conta.equals("811150399") ||
                        conta.equals("811150402") ||
                        conta.equals("811150404") ||
                        conta.equals("811150406") ||
                        conta.equals("811150499") ||
                        conta.equals("811210104") ||
                        conta.equals("811210105") ||
                        conta.equals("811210108") ||
                        conta.equals("811210109") ||
                        conta.equals("811210110") ||
                        conta.equals("811210111") ||
                        conta.equals("811210112") ||
                        conta.equals("811210204") ||
                        conta.equals("811210205") ||
                        conta.equals("811210208") ||
                        conta.equals("811210209") ||
                        conta.equals("811210210") ||
                        conta.equals("811219904") ||
                        conta.equals("811219905") ||
                        conta.equals("811219908") ||
                        conta.equals("811219909") ||
                        conta.equals("811219910") ||
                        conta.equals("811220000") ||
                        conta.equals("811230000") ||
                        conta.equals("811240000") ||
                        conta.equals("811250000") ||
                        conta.equals("811310102") ||
                        conta.equals("811310202") ||
                        conta.equals("811310302") ||
                        conta.equals("811310402") ||
                        conta.equals("811310502") ||
                        conta.equals("811310803") ||
                        conta.equals("811319903") ||
                        conta.equals("811320000") ||
                        conta.equals("811330000") ||
                        conta.equals("811340000") ||
                        conta.equals("811350000") ||
                        conta.equals("811910200") ||
                        conta.equals("812110103") ||
                        conta.equals("812110106") ||
                        conta.equals("812110109") ||
                        conta.equals("812110112") ||
                        conta.equals("812110115") ||
                        conta.equals("812110118") ||
                        conta.equals("812110121") ||
                        conta.equals("812110123") ||
                        conta.equals("812110203") ||
                        conta.equals("812110206") ||
                        conta.equals("812110209") ||
                        conta.equals("812110212") ||
                        conta.equals("812110215") ||
                        conta.equals("812110218") ||
                        conta.equals("812110221") ||
                        conta.equals("812110303") ||
                        conta.equals("812110306") ||
                        conta.equals("812110309") ||
                        conta.equals("812110312") ||
                        conta.equals("812110403") ||
                        conta.equals("812110406") ||
                        conta.equals("812110409") ||
                        conta.equals("812110412") ||
                        conta.equals("812120103") ||
                        conta.equals("812120106") ||
                        conta.equals("812120109") ||
                        conta.equals("812120112") ||
                        conta.equals("812120115") ||
                        conta.equals("812120118") ||
                        conta.equals("812120121") ||
                        conta.equals("812120123") ||
                        conta.equals("812120203") ||
                        conta.equals("812120206") ||
                        conta.equals("812120209") ||
                        conta.equals("812120212") ||
                        conta.equals("812120215") ||
                        conta.equals("812120218") ||
                        conta.equals("812120221") ||
                        conta.equals("812120303") ||
                        conta.equals("812120306") ||
                        conta.equals("812120309") ||
                        conta.equals("812120312") ||
                        conta.equals("812120403") ||
                        conta.equals("812120406") ||
                        conta.equals("812120409") ||
                        conta.equals("812120412") ||
                        conta.equals("812130103") ||
                        conta.equals("812130106") ||
                        conta.equals("812130109") ||
                        conta.equals("812130112") ||
                        conta.equals("812130115") ||
                        conta.equals("812130118") ||
                        conta.equals("812130121") ||
                        conta.equals("812130123") ||
                        conta.equals("812130203") ||
                        conta.equals("812130206") ||
                        conta.equals("812130209") ||
                        conta.equals("812130212") ||
                        conta.equals("812130215") ||
                        conta.equals("812130218") ||
                        conta.equals("812130221") ||
                        conta.equals("812130303") ||
                        conta.equals("812130306") ||
                        conta.equals("812130309") ||
                        conta.equals("812130312") ||
                        conta.equals("812130403") ||
                        conta.equals("812130406") ||
                        conta.equals("812130409") ||
                        conta.equals("812130412") ||
                        conta.equals("812140103") ||
                        conta.equals("812140106") ||
                        conta.equals("812140109") ||
                        conta.equals("812140112") ||
                        conta.equals("812140115") ||
                        conta.equals("812140118") ||
                        conta.equals("812140121") ||
                        conta.equals("812140123") ||
                        conta.equals("812140203") ||
                        conta.equals("812140206") ||
                        conta.equals("812140209") ||
                        conta.equals("812140212") ||
                        conta.equals("812140215") ||
                        conta.equals("812140218") ||
                        conta.equals("812140221") ||
                        conta.equals("812140303") ||
                        conta.equals("812140306") ||
                        conta.equals("812140309") ||
                        conta.equals("812140312") ||
                        conta.equals("812140403") ||
                        conta.equals("812140406") ||
                        conta.equals("812140409") ||
                        conta.equals("812140412") ||
                        conta.equals("812150103") ||
                        conta.equals("812150106") ||
                        conta.equals("812150109") ||
                        conta.equals("812150112") ||
                        conta.equals("812150115") ||
                        conta.equals("812150118") ||
                        conta.equals("812150121") ||
                        conta.equals("812150123") ||
                        conta.equals("812150203") ||
                        conta.equals("812150206") ||
                        conta.equals("812150209") ||
                        conta.equals("812150212") ||
                        conta.equals("812150215") ||
                        conta.equals("812150218") ||
                        conta.equals("812150221") ||
                        conta.equals("812150303") ||
                        conta.equals("812150306") ||
                        conta.equals("812150309") ||
                        conta.equals("812150312") ||
                        conta.equals("812150403") ||
                        conta.equals("812150406") ||
                        conta.equals("812150409") ||
                        conta.equals("812150412") ||
                        conta.equals("812210104") ||
                        conta.equals("812210105") ||
                        conta.equals("812210108") ||
                        conta.equals("812210109") ||
                        conta.equals("812210110") ||
                        conta.equals("812210111") ||
                        conta.equals("812210112") ||
                        conta.equals("812210204") ||
                        conta.equals("812210205") ||
                        conta.equals("812210208") ||
                        conta.equals("812210209") ||
                        conta.equals("812210210") ||
                        conta.equals("812219904") ||
                        conta.equals("812219905") ||
                        conta.equals("812219908") ||
                        conta.equals("812219909") ||
                        conta.equals("812219910") ||
                        conta.equals("812220000") ||
                        conta.equals("812230000") ||
                        conta.equals("812240000") ||
                        conta.equals("812250000") ||
                        conta.equals("812310102") ||
                        conta.equals("812310202") ||
                        conta.equals("812310302") ||
                        conta.equals("812310402") ||
                        conta.equals("812310502") ||
                        conta.equals("812310602") ||
                        conta.equals("812310702") ||
                        conta.equals("812310802") ||
                        conta.equals("812310804") ||
                        conta.equals("812310806") ||
                        conta.equals("812310903") ||
                        conta.equals("812311002") ||
                        conta.equals("812311003") ||
                        conta.equals("812311004") ||
                        conta.equals("812311005") ||
                        conta.equals("812311006") ||
                        conta.equals("812311007") ||
                        conta.equals("812311008") ||
                        conta.equals("812311009") ||
                        conta.equals("812311010") ||
                        conta.equals("812319903") ||
                        conta.equals("821140100") ||
                        conta.equals("821140200") ||
                        conta.equals("821140400") ||
                        conta.equals("821149900") ||
                        conta.equals("832210000") ||
                        conta.equals("832220000") ||
                        conta.equals("832410100") ||
                        conta.equals("832410200") ||
                        conta.equals("832420100") ||
                        conta.equals("832420200") ||
                        conta.equals("832510100") ||
                        conta.equals("832510200") ||
                        conta.equals("832520100") ||
                        conta.equals("832520200") ||
                        conta.equals("842200000") ||
                        conta.equals("852400000") ||
                        conta.equals("852500000") ||
                        conta.equals("852600000") ||
                        conta.equals("853240000") ||
                        conta.equals("853340000") ||
                        conta.equals("853380000") ||
                        conta.equals("853420000") ||
                        conta.equals("853450000") ||
                        conta.equals("891210200") ||
                        conta.equals("891210300") ||
                        conta.equals("891210400") ||
                        conta.equals("891210500") ||
                        conta.equals("891210600") ||
                        conta.equals("895110200") ||
                        conta.equals("895210102") ||
                        conta.equals("895210202") ||
                        conta.equals("895320000") ||
                        conta.equals("895330000") ||
                        conta.equals("895420200");
    }

    /**
     * Takes no arguments, so everything this class adds over ExportarSyririaAbstrato starts out as
     * the empty map set below.
     */
    public ExportarContasCorrentes() {
        // Each instance starts with its own empty map, so entries are never shared between two
        // exporters and a new instance holds nothing from earlier runs. Because the constructor
        // always sets the field, it is not null once construction ends. HashMap is not
        // synchronized, so one instance should not be filled from several threads without outside
        // locking.
        mapContasExportadas = new HashMap<>();
    }
}
