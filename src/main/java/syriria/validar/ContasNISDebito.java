/*
 * Builds an in-memory set of integer account identifiers that callers can test with contains. The
 * constructor first adds a long fixed list of integer literals. It then runs one SQL query through
 * the Acesso it receives, reading contabil_plano_conta, and adds each returned id_plano after
 * converting it with Util.extrairInteiro. The query keeps only rows for the exercise held in
 * Global.exercicio when the constructor runs, with natureza 'D', nivel 6 and var_nat_saldo 'NIS'.
 * The fixed values go in before the query, and any exception from the query is caught and printed,
 * so a failed lookup still leaves the object holding every literal.
 */
package syriria.validar;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import java.util.HashSet;

/**
 * The class is the set itself rather than a wrapper around one. Every public HashSet method is
 * open to callers, including add, remove and clear, and any of them can change membership after
 * construction. HashSet keeps no order and is not synchronized, so threads that share and modify
 * one instance need outside locking. Membership uses Integer equality. Calling contains with an
 * int boxes it to Integer and works. Passing a Long or a String that holds the same digits returns
 * false, because Integer.equals only matches another Integer.
 */
public class ContasNISDebito extends HashSet<Integer> {

    /**
     * Construction runs in two phases, and their order matters. The literal additions come first
     * and cannot fail; then the database phase reads through acesso. The acesso argument is used
     * only by the query and is not kept in a field. The set therefore never refreshes itself and
     * reflects the table only as it stood while this constructor ran. A null acesso makes the
     * newQuery call throw a NullPointerException, which the catch block swallows like any other
     * exception, leaving just the fixed values.
     */
    public ContasNISDebito(Acesso acesso) {
        // Each call autoboxes the int literal to an Integer before insertion. HashSet.add returns
        // false, and raises no error, when an equal value is already present. Repeating a value
        // anywhere in this list, or having the query return one of these literals, therefore never
        // changes membership or size.
        this.add(111110100);
        this.add(112210900);
        this.add(112350000);
        // 113110106 and 113110107 sit in this first run. Other values that share their leading
        // digits, such as 113110101 through 113110105, are added in a later run further down.
        // Insertion position has no effect on the set, but anyone searching the source for a value
        // must search the whole constructor rather than one sorted block.
        this.add(113110106);
        this.add(113110107);
        this.add(113119900);
        // Values this large lie outside the small range that Integer.valueOf caches, so each
        // boxing may create a separate Integer object. This does not affect membership, because
        // HashSet compares elements with equals and hashCode, never with ==. A caller comparing an
        // element taken from this set with == against another Integer of the same value may still
        // get false.
        this.add(113210100);
        this.add(113210200);
        this.add(113210300);
        this.add(113210400);
        this.add(113210500);
        this.add(113210600);
        this.add(113210700);
        this.add(113210800);
        this.add(113210900);
        this.add(113211000);
        this.add(113211100);
        this.add(113219900);
        this.add(113310100);
        this.add(113519900);
        this.add(113520100);
        this.add(113529900);
        this.add(113530100);
        this.add(113539900);
        this.add(113540100);
        this.add(113549900);
        this.add(113550100);
        this.add(113559900);
        // add is called from the constructor, so a subclass that overrides add would have its
        // override run for every value here. That happens before the subclass's own field
        // initializers run, so such an override cannot rely on its own fields during construction.
        this.add(113810100);
        this.add(113812100);
        this.add(113812200);
        this.add(113812300);
        this.add(113812400);
        this.add(113812500);
        this.add(113812600);
        this.add(113819900);
        this.add(113820000);
        this.add(113830000);
        this.add(113840000);
        this.add(113850000);
        // The set starts at HashSet's default capacity and grows as these many additions arrive,
        // rehashing its contents each time it grows. That cost, plus the database round trip at
        // the end, is paid on every construction. Code that checks membership repeatedly should
        // keep one instance rather than build a new one for each check.
        this.add(114110500);
        this.add(114110800);
        this.add(114110901);
        this.add(114110902);
        this.add(114110903);
        this.add(114110904);
        this.add(114110905);
        this.add(114110906);
        this.add(114110907);
        this.add(114110908);
        this.add(114110909);
        this.add(114111001);
        this.add(114111002);
        this.add(114111003);
        this.add(114111004);
        this.add(114111005);
        this.add(114111006);
        this.add(114111101);
        this.add(114111201);
        this.add(114111301);
        this.add(114111401);
        this.add(115210100);
        this.add(115210200);
        this.add(115310100);
        this.add(115310200);
        this.add(115410100);
        this.add(115610100);
        this.add(115610200);
        this.add(115610300);
        this.add(115610400);
        this.add(115610500);
        this.add(115610600);
        this.add(115710000);
        this.add(115810100);
        this.add(115810201);
        this.add(115810202);
        this.add(115810203);
        this.add(115810300);
        this.add(115810400);
        this.add(115810501);
        this.add(115810502);
        this.add(115810601);
        this.add(115810602);
        this.add(115810603);
        this.add(115810604);
        this.add(115810605);
        this.add(115819800);
        this.add(119210000);
        this.add(119310000);
        this.add(119410000);
        this.add(119510000);
        this.add(119610000);
        this.add(119710000);
        this.add(119810100);
        this.add(119819900);
        // Iterating over the finished set returns the values in hash order, not in the order they
        // are added here. Code that walks the set to print or export codes cannot count on this
        // source order, or on sorted output, unless it sorts the values itself.
        this.add(121110299);
        this.add(121110301);
        this.add(121110304);
        this.add(121110399);
        this.add(121110401);
        this.add(121110402);
        this.add(121110500);
        this.add(121120100);
        this.add(121120299);
        this.add(121120301);
        this.add(121120399);
        this.add(121120401);
        this.add(121120500);
        this.add(121130100);
        this.add(121130200);
        this.add(121130301);
        this.add(121130399);
        this.add(121130401);
        this.add(121130500);
        this.add(121140200);
        this.add(121140300);
        this.add(121140400);
        this.add(121140500);
        this.add(121150100);
        this.add(121150200);
        this.add(121150300);
        this.add(121150400);
        this.add(121150500);
        this.add(121210201);
        this.add(121210202);
        this.add(121210203);
        this.add(121210204);
        this.add(121210205);
        this.add(121210206);
        this.add(121210299);
        this.add(121210300);
        this.add(121210401);
        this.add(121210402);
        this.add(121210410);
        this.add(121210499);
        this.add(121210601);
        this.add(121210602);
        this.add(121210699);
        this.add(121210700);
        this.add(121219801);
        this.add(121219899);
        this.add(121310104);
        this.add(121310105);
        this.add(121310300);
        this.add(121410100);
        this.add(121410200);
        this.add(121410300);
        this.add(121410400);
        this.add(121410500);
        this.add(121410600);
        this.add(121410700);
        this.add(121419800);
        this.add(121910100);
        this.add(121910200);
        this.add(121910300);
        this.add(121910400);
        this.add(121910500);
        this.add(121910600);
        this.add(121910700);
        this.add(121919900);
        this.add(122110195);
        this.add(122110196);
        this.add(122110199);
        this.add(122120195);
        this.add(122120196);
        this.add(122120199);
        this.add(122130195);
        this.add(122130196);
        this.add(122130199);
        this.add(122310101);
        this.add(122310102);
        this.add(122310201);
        this.add(122710300);
        this.add(122719900);
        this.add(123110101);
        this.add(123110102);
        this.add(123110103);
        this.add(123110104);
        this.add(123110105);
        this.add(123110106);
        this.add(123110107);
        this.add(123110108);
        this.add(123110109);
        this.add(123110110);
        this.add(123110112);
        this.add(123110199);
        this.add(123110201);
        this.add(123110202);
        this.add(123110301);
        this.add(123110302);
        this.add(123110303);
        this.add(123110304);
        this.add(123110401);
        this.add(123110402);
        this.add(123110403);
        this.add(123110404);
        this.add(123110405);
        this.add(123110406);
        this.add(123110499);
        this.add(123110501);
        this.add(123110503);
        this.add(123110600);
        this.add(123110701);
        this.add(123110702);
        this.add(123110801);
        this.add(123110802);
        this.add(123110803);
        this.add(123110804);
        this.add(123111000);
        this.add(123119908);
        this.add(123119999);
        this.add(123210401);
        this.add(123210402);
        this.add(123210403);
        this.add(123210404);
        this.add(123210405);
        this.add(123210499);
        this.add(123210501);
        this.add(123210502);
        this.add(123210503);
        this.add(123210504);
        this.add(123210505);
        this.add(123210599);
        this.add(123210601);
        this.add(123210602);
        this.add(123210603);
        this.add(123210604);
        this.add(123210605);
        this.add(123210606);
        this.add(123210700);
        this.add(123210800);
        this.add(123219901);
        this.add(123219902);
        this.add(123219999);
        this.add(124219900);
        this.add(124310000);
        // This first run jumps straight from 124310000 to 222110102. Values beginning 212 and 218
        // appear only in the second run further down, so the two runs together decide which codes
        // in that range are members. Two instances are equal under equals only when their contents
        // match. Objects built while Global.exercicio differed, or while the table held different
        // rows, can differ even though their literal parts are identical.
        this.add(222110102);
        this.add(222130102);
        this.add(222140102);
        this.add(222150102);
        this.add(222830000);
        this.add(222840000);
        this.add(222850000);
        this.add(227210102);
        this.add(227210103);
        this.add(227210104);
        this.add(227210105);
        this.add(227210106);
        this.add(227210107);
        this.add(227210202);
        this.add(227210204);
        this.add(227210205);
        this.add(227210206);
        this.add(227210302);
        this.add(227210303);
        this.add(227210304);
        this.add(227210305);
        this.add(227210306);
        this.add(227210402);
        this.add(227210404);
        this.add(227210405);
        this.add(227210598);
        this.add(229210000);
        this.add(231210200);
        this.add(231210300);
        this.add(231220200);
        this.add(231220300);
        this.add(231230200);
        this.add(231230300);
        this.add(231240200);
        this.add(231240300);
        this.add(231250200);
        this.add(231250300);
        this.add(236119900);
        this.add(236129900);
        this.add(236139900);
        this.add(239110000);
        this.add(239120000);
        this.add(239130000);
        this.add(239140000);
        this.add(239150000);
        this.add(239210000);
        this.add(239220000);
        this.add(239230000);
        this.add(239240000);
        this.add(239250000);
        // Consecutive values are written one per call rather than generated in a loop. A value
        // skipped inside a sequence is not a literal member; for example, 311110111 is absent
        // between 311110110 and 311110112. Replacing these calls with a loop over the range would
        // add every skipped value.
        this.add(311110101);
        this.add(311110102);
        this.add(311110103);
        this.add(311110104);
        this.add(311110105);
        this.add(311110106);
        this.add(311110107);
        this.add(311110108);
        this.add(311110109);
        this.add(311110110);
        this.add(311110112);
        this.add(311110113);
        this.add(311110114);
        this.add(311110115);
        this.add(311110116);
        this.add(311110117);
        this.add(311110118);
        this.add(311110119);
        this.add(311110120);
        this.add(311110121);
        this.add(311110122);
        this.add(311110123);
        this.add(311110124);
        this.add(311110125);
        this.add(311110126);
        this.add(311110127);
        this.add(311110128);
        this.add(311110129);
        this.add(311110130);
        this.add(311110131);
        this.add(311110132);
        this.add(311110133);
        this.add(311110199);
        this.add(311110201);
        this.add(311110202);
        this.add(311110203);
        this.add(311110204);
        this.add(311110205);
        this.add(311110206);
        this.add(311110207);
        this.add(311110208);
        this.add(311110299);
        this.add(311110300);
        this.add(311210101);
        this.add(311210102);
        this.add(311210103);
        this.add(311210104);
        this.add(311210105);
        this.add(311210106);
        this.add(311210107);
        this.add(311210108);
        this.add(311210109);
        this.add(311210110);
        this.add(311210111);
        this.add(311210112);
        this.add(311210113);
        this.add(311210114);
        this.add(311210115);
        this.add(311210116);
        this.add(311210117);
        this.add(311210118);
        this.add(311210119);
        this.add(311210120);
        this.add(311210121);
        this.add(311210122);
        this.add(311210123);
        this.add(311210124);
        this.add(311210125);
        this.add(311210126);
        this.add(311210127);
        this.add(311210128);
        this.add(311210129);
        // 311210130 is missing between 311210129 and 311210131 here, but it is added in the second
        // run further down. A gap in one run does not prove a value is absent from the
        // constructor.
        this.add(311210131);
        this.add(311210199);
        this.add(311210201);
        this.add(311210202);
        this.add(311210203);
        this.add(311210204);
        this.add(311210205);
        this.add(311210206);
        this.add(311210299);
        this.add(311210300);
        this.add(311210401);
        this.add(311210402);
        this.add(311210403);
        this.add(311210404);
        this.add(311210405);
        this.add(311210406);
        this.add(311210407);
        this.add(311210408);
        this.add(311210409);
        this.add(311210410);
        this.add(311210411);
        this.add(311210412);
        this.add(311210413);
        this.add(311210414);
        this.add(311210415);
        this.add(311210416);
        this.add(311210499);
        this.add(312120100);
        this.add(312120200);
        this.add(312129900);
        this.add(312210100);
        this.add(312210300);
        this.add(312210400);
        this.add(312210500);
        this.add(312210600);
        this.add(312219900);
        this.add(312220100);
        this.add(312220300);
        this.add(312220400);
        this.add(312220500);
        this.add(312220600);
        this.add(312229900);
        this.add(312230100);
        this.add(312230300);
        this.add(312230400);
        this.add(312230600);
        this.add(312239900);
        this.add(312240000);
        this.add(312250000);
        this.add(312310100);
        this.add(312310200);
        this.add(312330100);
        this.add(312330200);
        this.add(312410100);
        this.add(312410200);
        this.add(312410300);
        this.add(312510100);
        this.add(312510200);
        this.add(312510300);
        this.add(312510400);
        this.add(312519800);
        this.add(312519900);
        this.add(312930000);
        this.add(312940000);
        this.add(313110100);
        this.add(313110200);
        this.add(313110300);
        this.add(313110400);
        this.add(313110500);
        this.add(313110600);
        this.add(313119900);
        this.add(313210100);
        this.add(313210200);
        this.add(313210300);
        this.add(313210400);
        this.add(313210500);
        this.add(313210600);
        this.add(313219900);
        this.add(319110100);
        this.add(319110200);
        this.add(319110300);
        this.add(319110400);
        this.add(319110500);
        this.add(319110600);
        this.add(319110700);
        this.add(319119900);
        this.add(319210000);
        this.add(319220000);
        this.add(321110100);
        this.add(321110300);
        this.add(321110600);
        this.add(321910000);
        this.add(322110100);
        this.add(322110200);
        this.add(322119900);
        this.add(322910000);
        this.add(323910000);
        this.add(324110000);
        this.add(324210000);
        this.add(324310000);
        this.add(324410000);
        this.add(324910000);
        this.add(325010000);
        this.add(329110100);
        this.add(329110200);
        this.add(329110300);
        this.add(329110400);
        this.add(329110500);
        this.add(329110600);
        this.add(329110700);
        this.add(329110800);
        this.add(329110900);
        this.add(329111000);
        this.add(329111100);
        this.add(329111201);
        this.add(329111202);
        this.add(329111203);
        this.add(329910000);
        this.add(331110100);
        this.add(331111400);
        this.add(331111500);
        this.add(331111600);
        this.add(331111700);
        this.add(331111800);
        this.add(331111900);
        this.add(331112000);
        this.add(331112100);
        this.add(331112200);
        this.add(331112300);
        this.add(331112400);
        this.add(331112500);
        this.add(331112600);
        this.add(331112700);
        this.add(331112800);
        this.add(331112900);
        this.add(331113000);
        this.add(331113100);
        this.add(331113900);
        this.add(331119900);
        this.add(331210100);
        this.add(331210200);
        this.add(331210300);
        this.add(331219900);
        this.add(331220000);
        this.add(332110101);
        this.add(332110102);
        this.add(332110103);
        this.add(332110199);
        this.add(332110301);
        this.add(332110302);
        this.add(332110399);
        this.add(332110400);
        this.add(332210101);
        this.add(332210102);
        this.add(332210103);
        this.add(332210202);
        this.add(332210299);
        this.add(332210300);
        this.add(332210400);
        this.add(332210500);
        this.add(332210600);
        this.add(332210700);
        this.add(332210800);
        this.add(332210900);
        this.add(332211000);
        this.add(332211102);
        this.add(332211104);
        this.add(332211105);
        this.add(332211106);
        this.add(332211107);
        this.add(332211199);
        this.add(332211200);
        this.add(332211300);
        this.add(332211400);
        this.add(332211500);
        this.add(332211600);
        this.add(332211700);
        this.add(332211900);
        this.add(332212000);
        this.add(332212101);
        this.add(332212102);
        this.add(332212200);
        this.add(332212400);
        this.add(332212500);
        this.add(332212600);
        this.add(332212700);
        this.add(332212800);
        this.add(332212900);
        this.add(332213000);
        this.add(332213100);
        this.add(332213400);
        this.add(332213500);
        this.add(332213600);
        this.add(332213700);
        this.add(332213800);
        this.add(332213900);
        this.add(332219900);
        this.add(332310101);
        this.add(332310102);
        this.add(332310103);
        this.add(332310202);
        this.add(332310299);
        this.add(332310300);
        this.add(332310401);
        this.add(332310402);
        this.add(332310403);
        this.add(332310499);
        this.add(332310501);
        this.add(332310503);
        this.add(332310599);
        this.add(332310602);
        this.add(332310604);
        this.add(332310605);
        this.add(332310606);
        this.add(332310607);
        this.add(332310608);
        this.add(332310699);
        this.add(332310701);
        this.add(332310702);
        this.add(332310703);
        this.add(332310799);
        this.add(332310801);
        this.add(332310802);
        this.add(332310803);
        this.add(332310900);
        this.add(332311001);
        this.add(332311002);
        this.add(332311003);
        this.add(332311004);
        this.add(332311005);
        this.add(332311101);
        this.add(332311102);
        this.add(332311103);
        this.add(332311104);
        this.add(332311105);
        this.add(332311200);
        this.add(332311300);
        this.add(332311400);
        this.add(332311500);
        this.add(332311600);
        this.add(332311700);
        this.add(332311800);
        this.add(332311900);
        this.add(332312000);
        this.add(332312100);
        this.add(332312200);
        this.add(332312300);
        this.add(332312400);
        this.add(332312500);
        this.add(332312600);
        this.add(332312700);
        this.add(332312800);
        this.add(332312900);
        this.add(332313000);
        this.add(332313100);
        this.add(332313200);
        this.add(332313300);
        this.add(332313400);
        this.add(332313500);
        this.add(332313600);
        this.add(332313700);
        this.add(332313800);
        this.add(332313900);
        this.add(332314000);
        this.add(332314100);
        this.add(332314200);
        this.add(332314300);
        this.add(332314400);
        this.add(332314500);
        this.add(332314700);
        this.add(332315100);
        this.add(332315200);
        this.add(332315401);
        this.add(332315402);
        this.add(332315403);
        this.add(332315404);
        this.add(332315406);
        this.add(332315409);
        this.add(332315499);
        this.add(332315501);
        this.add(332315503);
        this.add(332315504);
        this.add(332315505);
        this.add(332315599);
        this.add(332315601);
        this.add(332315602);
        this.add(332315603);
        this.add(332315608);
        this.add(332315699);
        this.add(332319900);
        this.add(332320100);
        this.add(332320200);
        this.add(332320300);
        this.add(332320400);
        this.add(332320500);
        this.add(332320600);
        this.add(332320700);
        this.add(332320800);
        this.add(332320900);
        this.add(332321000);
        this.add(332321100);
        this.add(332321200);
        this.add(332321300);
        this.add(332321400);
        this.add(332321500);
        this.add(332321600);
        this.add(332321700);
        this.add(332321800);
        this.add(332321900);
        this.add(332322000);
        this.add(332322100);
        this.add(332322200);
        this.add(332322300);
        this.add(332322400);
        this.add(332322500);
        this.add(332322600);
        this.add(332322700);
        this.add(332322800);
        this.add(332322900);
        this.add(332323000);
        this.add(332323100);
        this.add(332323200);
        this.add(332323300);
        this.add(332323400);
        this.add(332323500);
        this.add(332323600);
        this.add(332323700);
        this.add(332323800);
        this.add(332323900);
        this.add(332324000);
        this.add(332324100);
        this.add(332324200);
        this.add(332324300);
        this.add(332324400);
        this.add(332324500);
        this.add(332324700);
        this.add(332324800);
        this.add(332325100);
        this.add(332325200);
        this.add(332325400);
        this.add(332325500);
        this.add(332325600);
        this.add(332329900);
        this.add(332410000);
        this.add(333210100);
        this.add(333210200);
        this.add(333310100);
        this.add(341110100);
        this.add(341110200);
        this.add(341119900);
        this.add(341130100);
        this.add(341130200);
        this.add(341139900);
        this.add(341140100);
        this.add(341140200);
        this.add(341149900);
        this.add(341150100);
        this.add(341150200);
        this.add(341159900);
        this.add(341210100);
        this.add(341210200);
        this.add(341310100);
        this.add(341310200);
        this.add(341310300);
        this.add(341410100);
        this.add(341810000);
        this.add(341830000);
        this.add(341840000);
        this.add(341850000);
        this.add(341910000);
        this.add(342110100);
        this.add(342110200);
        this.add(342130100);
        this.add(342130200);
        this.add(342140100);
        this.add(342140200);
        this.add(342150100);
        this.add(342150200);
        this.add(342210100);
        this.add(342210200);
        this.add(342310101);
        this.add(342310102);
        this.add(342319901);
        this.add(342319902);
        this.add(342319903);
        this.add(342410100);
        this.add(342410200);
        this.add(342410300);
        this.add(342910000);
        this.add(343110100);
        this.add(343110200);
        this.add(343130100);
        this.add(343140100);
        this.add(343150100);
        this.add(343210100);
        this.add(343210200);
        this.add(343310100);
        this.add(343410100);
        this.add(343410200);
        this.add(343930200);
        this.add(343940100);
        this.add(343940200);
        this.add(343950100);
        this.add(343950200);
        this.add(344010000);
        this.add(349110100);
        this.add(349110200);
        this.add(349210100);
        this.add(349210200);
        this.add(349910000);
        this.add(352110000);
        this.add(352130000);
        this.add(352140000);
        this.add(352150000);
        this.add(352240000);
        this.add(352310000);
        this.add(352410000);
        this.add(352430000);
        this.add(352440000);
        this.add(352450000);
        this.add(353119900);
        this.add(354010000);
        this.add(355010000);
        this.add(356010000);
        this.add(361210000);
        this.add(361310000);
        this.add(363910000);
        this.add(371119900);
        this.add(371230000);
        this.add(371240000);
        this.add(371250000);
        this.add(372110100);
        this.add(372110200);
        this.add(372110300);
        this.add(372110400);
        this.add(372110500);
        this.add(372119900);
        this.add(372120100);
        this.add(372120200);
        this.add(372129900);
        this.add(372130100);
        this.add(372130200);
        this.add(372130300);
        this.add(372130400);
        this.add(372130500);
        this.add(372139900);
        this.add(372140000);
        this.add(372150000);
        this.add(372210100);
        this.add(372219900);
        this.add(372310000);
        this.add(372910000);
        this.add(391110000);
        this.add(391210000);
        this.add(391310000);
        this.add(391410000);
        this.add(391510000);
        this.add(391910000);
        this.add(392110000);
        this.add(392120000);
        this.add(392130000);
        this.add(392140000);
        this.add(392150000);
        this.add(394110100);
        this.add(394110200);
        this.add(394110300);
        this.add(394119900);
        this.add(394210100);
        this.add(394210200);
        this.add(394219900);
        this.add(394410000);
        this.add(394910000);
        this.add(396110000);
        this.add(396210000);
        this.add(396310000);
        this.add(396410000);
        this.add(396510000);
        this.add(397110000);
        this.add(397210000);
        this.add(397310000);
        this.add(397410000);
        this.add(397610000);
        this.add(397910000);
        this.add(399120000);
        this.add(399130000);
        this.add(399140000);
        this.add(399150000);
        this.add(399230000);
        this.add(399240000);
        this.add(399250000);
        this.add(399310000);
        this.add(399410000);
        this.add(399420000);
        this.add(399430000);
        this.add(399440000);
        this.add(399450000);
        this.add(399920000);
        this.add(399930000);
        this.add(399940000);
        this.add(433910100);
        this.add(433910200);
        this.add(433910300);
        this.add(433910500);
        this.add(433910600);
        this.add(433910700);
        this.add(433910800);
        this.add(433910900);
        this.add(433919900);
        this.add(491019900);
        this.add(521110000);
        this.add(522120100);
        this.add(522120201);
        this.add(522120202);
        this.add(522120203);
        this.add(522120301);
        this.add(522120302);
        this.add(522120303);
        this.add(522130100);
        this.add(522130200);
        this.add(522130300);
        this.add(522130400);
        this.add(522130700);
        this.add(522190101);
        this.add(522190201);
        this.add(531100000);
        this.add(531200000);
        this.add(531700000);
        this.add(532100000);
        this.add(532200000);
        this.add(532700000);
        this.add(712900000);
        this.add(722110101);
        this.add(722110102);
        this.add(722110201);
        this.add(722110202);
        this.add(722110301);
        this.add(722110302);
        this.add(722110401);
        this.add(722110402);
        this.add(722110501);
        this.add(722110502);
        this.add(722120100);
        this.add(742100000);
        this.add(780000000);
        this.add(791110000);
        this.add(791200000);
        this.add(793000000);
        this.add(794100000);
        this.add(794210000);
        this.add(794220000);
        this.add(794300000);
        this.add(794400000);
        this.add(794500000);
        this.add(794600000);
        this.add(794700000);
        this.add(794800000);
        // 891190000 is the largest literal in the constructor and ends the first run, which rises
        // steadily from 111110100. Each literal must stay within int range. This one is far below
        // Integer.MAX_VALUE of 2147483647, but a ten-digit value of 3000000000 or more would not
        // compile as an int literal; it would need to be added another way.
        this.add(891190000);
        // The literals restart at a lower value here. The run above rose to 891190000, and a
        // second rising run now begins at 112110101 and climbs to 753500000. The constructor
        // therefore holds several separately sorted runs rather than one sorted list. Membership
        // ignores order, so this only changes how a person searches the source for a value.
        this.add(112110101);
        this.add(112110102);
        this.add(112110103);
        this.add(112110104);
        this.add(112110105);
        this.add(112110106);
        this.add(112110107);
        this.add(112110108);
        this.add(112110199);
        this.add(112110201);
        this.add(112110202);
        this.add(112110301);
        this.add(112110401);
        this.add(112110499);
        this.add(112117000);
        this.add(112120101);
        this.add(112120102);
        this.add(112120103);
        this.add(112120104);
        this.add(112120105);
        this.add(112120106);
        this.add(112120107);
        this.add(112120108);
        this.add(112120199);
        this.add(112120201);
        this.add(112120202);
        this.add(112120301);
        this.add(112120401);
        this.add(112120499);
        this.add(112127000);
        this.add(112130101);
        this.add(112130102);
        this.add(112130103);
        this.add(112130104);
        this.add(112130105);
        this.add(112130106);
        this.add(112130107);
        this.add(112130108);
        this.add(112130199);
        this.add(112130201);
        this.add(112130202);
        this.add(112130301);
        this.add(112130401);
        this.add(112130499);
        this.add(112137000);
        this.add(112140101);
        this.add(112140102);
        this.add(112140103);
        this.add(112140104);
        this.add(112140105);
        this.add(112140106);
        this.add(112140107);
        this.add(112140108);
        this.add(112140199);
        this.add(112140201);
        this.add(112140202);
        this.add(112140301);
        this.add(112140401);
        this.add(112140499);
        this.add(112147000);
        this.add(112150101);
        this.add(112150102);
        this.add(112150103);
        this.add(112150104);
        this.add(112150105);
        this.add(112150106);
        this.add(112150107);
        this.add(112150108);
        this.add(112150199);
        this.add(112150201);
        this.add(112150202);
        this.add(112150301);
        this.add(112150401);
        this.add(112150499);
        this.add(112157000);
        this.add(112210100);
        this.add(112210300);
        this.add(112220100);
        this.add(112220300);
        this.add(112220900);
        this.add(112230100);
        this.add(112230300);
        this.add(112240100);
        this.add(112240300);
        this.add(112250100);
        this.add(112250300);
        this.add(112310100);
        this.add(112310200);
        this.add(112330102);
        this.add(112330103);
        this.add(112330104);
        this.add(112330105);
        this.add(112330201);
        this.add(112330202);
        this.add(112330203);
        this.add(112330300);
        this.add(112330400);
        this.add(112330501);
        this.add(112330601);
        this.add(112330701);
        this.add(112330800);
        this.add(112330900);
        this.add(112340101);
        this.add(112340102);
        this.add(112340103);
        this.add(112340104);
        this.add(112340105);
        this.add(112340106);
        this.add(112340199);
        this.add(112410101);
        this.add(112410201);
        this.add(112410301);
        this.add(112410302);
        this.add(112410701);
        this.add(112410702);
        this.add(112410703);
        this.add(112410704);
        this.add(112420101);
        this.add(112420201);
        this.add(112420301);
        this.add(112420302);
        this.add(112420701);
        this.add(112420702);
        this.add(112420703);
        this.add(112420704);
        this.add(112430101);
        this.add(112430201);
        this.add(112430301);
        this.add(112430302);
        this.add(112430701);
        this.add(112430702);
        this.add(112430703);
        this.add(112430704);
        this.add(112440101);
        this.add(112440201);
        this.add(112440301);
        this.add(112440302);
        this.add(112440701);
        this.add(112440702);
        this.add(112440703);
        this.add(112440704);
        this.add(112450101);
        this.add(112450201);
        this.add(112450301);
        this.add(112450302);
        this.add(112450701);
        this.add(112450702);
        this.add(112450703);
        this.add(112450704);
        this.add(112510101);
        this.add(112510102);
        this.add(112510103);
        this.add(112510104);
        this.add(112510105);
        this.add(112510106);
        this.add(112510107);
        this.add(112510108);
        this.add(112510201);
        this.add(112510202);
        this.add(112510301);
        this.add(112510401);
        this.add(112510500);
        this.add(112510600);
        this.add(112519900);
        this.add(112520101);
        this.add(112520102);
        this.add(112520103);
        this.add(112520104);
        this.add(112520105);
        this.add(112520106);
        this.add(112520107);
        this.add(112520108);
        this.add(112520201);
        this.add(112520202);
        this.add(112520301);
        this.add(112520401);
        this.add(112529900);
        this.add(112530101);
        this.add(112530102);
        this.add(112530103);
        this.add(112530104);
        this.add(112530105);
        this.add(112530106);
        this.add(112530107);
        this.add(112530108);
        this.add(112530201);
        this.add(112530202);
        this.add(112530301);
        this.add(112530401);
        this.add(112539900);
        this.add(112540101);
        this.add(112540102);
        this.add(112540103);
        this.add(112540104);
        this.add(112540105);
        this.add(112540106);
        this.add(112540107);
        this.add(112540108);
        this.add(112540201);
        this.add(112540202);
        this.add(112540301);
        this.add(112540401);
        this.add(112549900);
        this.add(112550101);
        this.add(112550102);
        this.add(112550103);
        this.add(112550104);
        this.add(112550105);
        this.add(112550106);
        this.add(112550107);
        this.add(112550108);
        this.add(112550201);
        this.add(112550202);
        this.add(112550301);
        this.add(112550401);
        this.add(112559900);
        this.add(112610100);
        this.add(112620100);
        this.add(112630100);
        this.add(112640100);
        this.add(112650100);
        // Deleting a call here removes the value only from the fixed part. If the database query
        // also returns the same id_plano, the value is still in the set after construction.
        // Keeping a value out needs both the literal gone and no matching qualifying row in the
        // table.
        this.add(113110101);
        this.add(113110102);
        this.add(113110103);
        this.add(113110104);
        this.add(113110105);
        this.add(113110108);
        this.add(113110199);
        this.add(113110200);
        this.add(113110300);
        this.add(113211200);
        this.add(113211300);
        this.add(113211400);
        this.add(113410100);
        this.add(113410200);
        this.add(113410300);
        this.add(113510100);
        this.add(113510200);
        this.add(113510300);
        this.add(113510400);
        this.add(113510500);
        this.add(113510600);
        this.add(113510700);
        this.add(113510800);
        this.add(113519800);
        this.add(113810200);
        this.add(113810300);
        this.add(113810400);
        this.add(113810600);
        this.add(113810700);
        this.add(113810800);
        this.add(113810900);
        this.add(113811000);
        this.add(113811100);
        this.add(113811200);
        this.add(113811300);
        this.add(113811400);
        this.add(113811500);
        this.add(113811600);
        this.add(113811700);
        this.add(113811800);
        this.add(113812000);
        this.add(113812700);
        this.add(113812800);
        this.add(113812900);
        this.add(113813001);
        this.add(113813002);
        this.add(113813100);
        this.add(114110100);
        this.add(114110200);
        this.add(114110300);
        this.add(114111500);
        this.add(114119900);
        this.add(114210000);
        this.add(114310000);
        this.add(115110100);
        this.add(115110200);
        this.add(115119900);
        this.add(115410200);
        this.add(115510100);
        this.add(115610700);
        this.add(115610800);
        this.add(115610900);
        this.add(121110101);
        this.add(121110102);
        this.add(121110103);
        this.add(121110104);
        this.add(121110170);
        this.add(121110201);
        this.add(121110302);
        this.add(121110303);
        this.add(121120201);
        this.add(121120302);
        this.add(121120303);
        this.add(121130302);
        this.add(121130303);
        this.add(121140100);
        this.add(121210101);
        this.add(121210199);
        this.add(121210207);
        this.add(121210208);
        this.add(121210209);
        this.add(121210210);
        this.add(121210211);
        this.add(121210212);
        this.add(121210213);
        this.add(121210214);
        this.add(121210403);
        this.add(121210404);
        this.add(121210405);
        this.add(121210406);
        this.add(121210407);
        this.add(121210408);
        this.add(121210409);
        this.add(121210501);
        this.add(121210502);
        this.add(121210503);
        this.add(121210504);
        this.add(121210505);
        this.add(121210506);
        this.add(121210507);
        this.add(121210508);
        this.add(121210509);
        this.add(121210510);
        this.add(121210511);
        this.add(121210512);
        this.add(121210513);
        this.add(121210514);
        this.add(121210515);
        this.add(121210599);
        this.add(121210603);
        this.add(121210604);
        this.add(121210605);
        this.add(121210606);
        this.add(121210607);
        this.add(121219802);
        this.add(121219803);
        this.add(121219804);
        this.add(121219805);
        this.add(121219806);
        this.add(121219807);
        this.add(121219808);
        this.add(121219809);
        this.add(121219810);
        this.add(121219811);
        this.add(121219812);
        this.add(121219813);
        this.add(121310101);
        this.add(121310102);
        this.add(121310103);
        this.add(121310199);
        this.add(121310201);
        this.add(121310202);
        this.add(122110101);
        this.add(122110102);
        this.add(122110103);
        this.add(122110104);
        this.add(122110105);
        this.add(122110106);
        this.add(122110107);
        this.add(122110108);
        this.add(122110109);
        this.add(122110201);
        this.add(122110203);
        this.add(122110205);
        this.add(122110206);
        this.add(122110299);
        this.add(122120101);
        this.add(122120102);
        this.add(122120103);
        this.add(122120104);
        this.add(122120105);
        this.add(122120106);
        this.add(122120107);
        this.add(122120108);
        this.add(122120109);
        this.add(122120201);
        this.add(122120203);
        this.add(122120205);
        this.add(122120206);
        this.add(122120299);
        this.add(122130101);
        this.add(122130102);
        this.add(122130103);
        this.add(122130104);
        this.add(122130105);
        this.add(122130106);
        this.add(122130107);
        this.add(122130108);
        this.add(122130109);
        this.add(122130201);
        this.add(122130203);
        this.add(122130205);
        this.add(122130206);
        this.add(122130299);
        this.add(122140101);
        this.add(122140102);
        this.add(122140103);
        this.add(122140104);
        this.add(122140105);
        this.add(122140106);
        this.add(122140107);
        this.add(122140108);
        this.add(122140109);
        this.add(122140195);

        this.add(122140196);
        this.add(122140199);
        this.add(122140201);
        this.add(122140203);
        this.add(122140205);
        this.add(122140206);
        this.add(122140299);
        this.add(122150101);
        this.add(122150102);
        this.add(122150103);
        this.add(122150104);
        this.add(122150105);
        this.add(122150106);
        this.add(122150107);
        this.add(122150108);
        this.add(122150109);
        this.add(122150195);

        this.add(122150196);
        this.add(122150199);
        this.add(122150201);
        this.add(122150203);
        this.add(122150205);
        this.add(122150206);
        this.add(122150299);
        this.add(122210101);
        this.add(122210102);
        this.add(122210201);
        this.add(122210202);
        this.add(122219900);
        this.add(122710100);
        this.add(122710200);
        this.add(122710400);
        this.add(123110113);
        this.add(123110114);
        this.add(123110115);
        this.add(123110116);
        this.add(123110117);
        this.add(123110118);
        this.add(123110119);
        this.add(123110120);
        this.add(123110203);
        this.add(123110502);
        this.add(123110504);
        this.add(123110505);
        this.add(123110506);
        this.add(123110704);
        this.add(123110805);
        this.add(123110900);
        this.add(123119901);
        this.add(123119902);
        this.add(123210101);
        this.add(123210102);
        this.add(123210103);
        this.add(123210104);

        // The blank lines scattered through this stretch change nothing. The calls run in sequence
        // whatever the spacing, and any grouping is purely visual.
        this.add(123210105);

        this.add(123210106);
        this.add(123210107);
        this.add(123210108);
        this.add(123210109);

        this.add(123210110);
        this.add(123210111);
        this.add(123210112);
        this.add(123210113);
        this.add(123210114);

        this.add(123210115);
        this.add(123210116);
        this.add(123210117);
        this.add(123210118);
        this.add(123210119);

        this.add(123210120);
        this.add(123210121);
        this.add(123210122);
        this.add(123210198);
        this.add(123210407);

        this.add(123210408);
        this.add(123210409);
        this.add(123210410);
        this.add(123210411);
        this.add(123210412);

        this.add(123210413);
        this.add(123210414);
        this.add(123210415);
        this.add(123210416);
        this.add(123210417);

        this.add(123210418);
        this.add(123210506);
        this.add(123210507);
        this.add(123210508);
        this.add(123210509);

        this.add(123219903);

        this.add(123219905);

        this.add(123219906);

        this.add(124110100);

        this.add(124110200);

        this.add(124210100);

        this.add(124210200);

        this.add(124210300);

        this.add(124210400);

        this.add(124210500);

        this.add(125110000);

        this.add(125210000);

        // 212110102 opens the values beginning 212 that the first run never reached. The 212 and
        // 218 entries that follow exist only in this run, so removing this block drops them unless
        // the query returns them.
        this.add(212110102);

        this.add(212110112);
        this.add(212130102);

        this.add(212130112);
        this.add(212140102);

        this.add(212140112);
        this.add(212150102);

        this.add(212150112);
        this.add(212810100);

        this.add(212810200);
        this.add(212811100);

        this.add(212811200);
        this.add(212830100);

        this.add(212830200);
        this.add(212831100);

        this.add(212831200);
        this.add(212840100);

        this.add(212840200);
        this.add(212841100);

        this.add(212841200);
        this.add(212850100);

        this.add(212850200);
        this.add(212851100);

        this.add(212851200);
        this.add(212910100);

        this.add(212910200);
        this.add(212911100);

        this.add(212911200);
        this.add(218419100);

        this.add(218419200);
        this.add(218419700);

        this.add(218419800);
        this.add(222810100);

        this.add(222810200);
        this.add(222910100);

        this.add(222910200);
        this.add(227210203);

        this.add(227210403);
        this.add(311110135);

        this.add(311110136);
        this.add(311110209);
        this.add(311110210);
        this.add(311110211);
        this.add(311110212);

        this.add(311110213);
        this.add(311210130);
        this.add(311210132);
        this.add(311210133);

        this.add(311210135);
        this.add(311210207);
        this.add(311210208);
        this.add(311210209);
        this.add(311210210);

        this.add(311210417);
        this.add(311210418);
        this.add(311210419);
        this.add(311210420);
        this.add(311210421);
        this.add(311210422);
        this.add(311210423);
        this.add(311210424);
        this.add(311210425);
        this.add(311210426);

        this.add(311210427);
        this.add(312230500);
        this.add(312310300);
        this.add(312419900);
        this.add(312910100);

        this.add(312910200);
        this.add(312910300);
        this.add(312910400);
        this.add(312910500);
        this.add(312910600);

        this.add(312920100);
        this.add(312920200);
        this.add(312920300);
        this.add(312920400);
        this.add(312920500);

        this.add(312920600);
        this.add(312950100);
        this.add(312950200);
        this.add(312950300);
        this.add(312950400);

        this.add(312950500);
        this.add(312950600);
        this.add(319910100);
        this.add(319910200);
        this.add(321110200);

        this.add(321110700);
        this.add(321111000);
        this.add(321111100);
        this.add(321111200);
        this.add(321111500);

        this.add(321111600);
        this.add(321117000);
        this.add(321119900);
        this.add(323110100);
        this.add(323210100);

        this.add(331110300);
        this.add(331110400);
        this.add(331110500);
        this.add(331110600);
        this.add(331110700);

        this.add(331110800);
        this.add(331110900);
        this.add(331111000);
        this.add(331111100);
        this.add(331111300);

        this.add(331113200);
        this.add(331113300);
        this.add(331113400);
        this.add(331113500);
        this.add(331113600);

        this.add(331113700);
        this.add(331113800);
        this.add(331114000);
        this.add(331114100);
        this.add(331114200);

        this.add(331114300);
        this.add(331114400);
        this.add(331114500);
        this.add(331114600);
        this.add(331114800);

        this.add(331114900);
        this.add(331115000);
        this.add(331115100);
        this.add(331115200);
        this.add(331115300);

        this.add(331115400);
        this.add(331115500);
        this.add(331115600);
        this.add(331115700);
        this.add(331115800);

        this.add(331117000);
        this.add(331117100);
        this.add(331119800);
        this.add(331210400);
        this.add(331210500);

        this.add(331210600);
        this.add(331210700);
        this.add(331210800);
        this.add(332314600);
        this.add(333110101);

        this.add(333110102);
        this.add(342310103);
        this.add(342310201);
        this.add(342310202);
        this.add(342310203);

        this.add(342310301);
        this.add(342310302);
        this.add(342310303);
        this.add(343910101);
        this.add(343910102);

        this.add(343910170);
        this.add(343919900);
        this.add(343930101);
        this.add(343930102);
        this.add(343930170);

        this.add(343930171);
        this.add(351120100);
        this.add(351120200);
        this.add(351120300);
        this.add(351120400);

        this.add(351120500);
        this.add(351120800);
        this.add(351121300);
        this.add(351220101);
        this.add(351220102);

        this.add(351220103);
        this.add(351220104);
        this.add(351220199);
        this.add(351220201);
        this.add(351220202);

        this.add(351220203);
        this.add(351220204);

        this.add(351220205);
        this.add(351220206);
        this.add(351220299);

        this.add(351320101);
        this.add(351320102);
        this.add(351320199);
        this.add(351320201);
        this.add(351320202);

        this.add(351320299);
        this.add(352330100);
        this.add(352330200);
        this.add(352330300);
        this.add(352330400);

        this.add(352339900);
        this.add(352340100);
        this.add(352340200);
        this.add(352340300);
        this.add(352340400);

        this.add(352349900);
        this.add(352350100);
        this.add(352350200);
        this.add(352350300);
        this.add(352350400);

        this.add(352359900);
        this.add(353110100);
        this.add(353110200);
        this.add(353110300);
        this.add(353210100);

        this.add(357130100);
        this.add(357130200);
        this.add(357130300);
        this.add(357130400);
        this.add(357130500);

        this.add(357130600);
        this.add(357130700);
        this.add(357140100);
        this.add(357140200);
        this.add(357140300);

        this.add(357140400);
        this.add(357140500);
        this.add(357140600);
        this.add(357140700);
        this.add(357150100);

        this.add(357150200);
        this.add(357150300);
        this.add(357150400);
        this.add(357150500);
        this.add(357150600);

        this.add(357150700);
        this.add(357210100);
        this.add(357210200);
        this.add(357210300);
        this.add(357210400);

        this.add(357210500);
        this.add(357210600);
        this.add(357210700);
        this.add(359010100);
        this.add(361110101);

        this.add(361110102);
        this.add(361110103);
        this.add(361110104);
        this.add(361110105);
        this.add(361110106);

        this.add(361110107);
        this.add(361110108);
        this.add(361110109);
        this.add(361110110);
        this.add(361110199);

        this.add(361110201);
        this.add(361110202);
        this.add(361110203);
        this.add(361110204);
        this.add(361110205);

        this.add(361110206);
        this.add(361110299);
        this.add(361410100);
        this.add(361410200);
        this.add(361410300);

        this.add(361410400);
        this.add(361420100);
        this.add(361420200);
        this.add(361420300);
        this.add(361420400);

        this.add(361430100);
        this.add(361430200);
        this.add(361430300);
        this.add(361430400);
        this.add(361440100);

        this.add(361440200);
        this.add(361440300);
        this.add(361440400);
        this.add(361450100);
        this.add(361450200);

        this.add(361450300);
        this.add(361450400);
        this.add(361510101);
        this.add(361510102);
        this.add(361510103);

        this.add(361510104);
        this.add(361510105);
        this.add(361510106);
        this.add(361510107);
        this.add(361510108);

        this.add(361510109);
        this.add(361510110);
        this.add(361510199);
        this.add(361510201);
        this.add(361510202);

        this.add(361510203);
        this.add(361510204);
        this.add(361510205);
        this.add(361510206);
        this.add(361510299);

        this.add(361610100);
        this.add(361610200);
        this.add(361610300);
        this.add(361710100);

        this.add(361710200);
        this.add(361710300);
        this.add(361710400);
        this.add(361710501);
        this.add(361710502);

        this.add(361710503);
        this.add(361710504);
        this.add(361710505);
        this.add(361710506);
        this.add(361710507);

        this.add(361710508);
        this.add(361710509);
        this.add(361710510);
        this.add(361710511);
        this.add(361710512);

        this.add(361710513);
        this.add(361710514);
        this.add(361710515);
        this.add(361710516);
        this.add(361710517);

        this.add(361710518);
        this.add(361710519);
        this.add(361710520);
        this.add(361710521);
        this.add(361710522);

        this.add(361710523);
        this.add(361710524);
        this.add(361710525);
        this.add(361710526);
        this.add(361710527);

        this.add(361710528);
        this.add(361710601);
        this.add(361710602);
        this.add(361710603);
        this.add(361710604);

        this.add(361710605);
        this.add(361710606);
        this.add(361710607);
        this.add(361710608);
        this.add(361710609);

        this.add(361710610);
        this.add(361710611);
        this.add(361710612);
        this.add(361710613);
        this.add(361710614);

        this.add(361710615);
        this.add(361710616);
        this.add(361710617);
        this.add(361710618);
        this.add(361710619);

        this.add(361710620);
        this.add(361710621);
        this.add(361710622);
        this.add(361710623);
        this.add(361710624);

        this.add(361710625);
        this.add(361710626);
        this.add(361710627);
        this.add(361710628);
        this.add(361710701);

        this.add(361710702);
        this.add(361710703);
        this.add(361719800);
        this.add(361719900);
        this.add(361720100);

        this.add(361720200);
        this.add(361720300);
        this.add(361720400);
        this.add(361720501);
        this.add(361720502);

        this.add(361720503);
        this.add(361720504);
        this.add(361720505);
        this.add(361720506);
        this.add(361720507);

        this.add(361720508);
        this.add(361720509);
        this.add(361720510);
        this.add(361720511);
        this.add(361720512);

        this.add(361720513);
        this.add(361720514);
        this.add(361720515);
        this.add(361720516);
        this.add(361720517);

        this.add(361720518);
        this.add(361720519);
        this.add(361720520);
        this.add(361720521);
        this.add(361720522);

        this.add(361720523);
        this.add(361720524);
        this.add(361720525);
        this.add(361720526);
        this.add(361720527);

        this.add(361720528);
        this.add(361720601);
        this.add(361720602);

        this.add(361729900);
        this.add(361730100);

        this.add(361730200);
        this.add(361730300);
        this.add(361730400);
        this.add(361730501);
        this.add(361730502);

        this.add(361730503);
        this.add(361730504);
        this.add(361730505);
        this.add(361730506);
        this.add(361730507);

        this.add(361730508);
        this.add(361730509);
        this.add(361730510);
        this.add(361730511);
        this.add(361730512);

        this.add(361730513);
        this.add(361730514);
        this.add(361730515);
        this.add(361730516);
        this.add(361730517);

        this.add(361730518);
        this.add(361730519);
        this.add(361730520);
        this.add(361730521);
        this.add(361730522);

        this.add(361730523);
        this.add(361730524);
        this.add(361730525);
        this.add(361730526);
        this.add(361730527);

        this.add(361730528);
        this.add(361730601);
        this.add(361730602);

        this.add(361739900);
        this.add(361740100);

        this.add(361740200);
        this.add(361740300);
        this.add(361740400);
        this.add(361740501);
        this.add(361740502);

        this.add(361740503);
        this.add(361740504);
        this.add(361740505);
        this.add(361740506);
        this.add(361740507);

        this.add(361740508);
        this.add(361740509);
        this.add(361740510);
        this.add(361740511);
        this.add(361740512);

        this.add(361740513);
        this.add(361740514);
        this.add(361740515);
        this.add(361740516);
        this.add(361740517);

        this.add(361740518);
        this.add(361740519);
        this.add(361740520);
        this.add(361740521);
        this.add(361740522);

        this.add(361740523);
        this.add(361740524);
        this.add(361740525);
        this.add(361740526);
        this.add(361740527);

        this.add(361740528);
        this.add(361740601);
        this.add(361740602);
        this.add(361749900);
        this.add(361750100);

        this.add(361750200);
        this.add(361750300);
        this.add(361750400);
        this.add(361750501);
        this.add(361750502);

        this.add(361750503);
        this.add(361750504);

        this.add(361750505);
        this.add(361750506);
        this.add(361750507);

        this.add(361750508);
        this.add(361750509);
        this.add(361750510);
        this.add(361750511);
        this.add(361750512);

        this.add(361750513);
        this.add(361750514);
        this.add(361750515);
        this.add(361750516);
        this.add(361750517);

        this.add(361750518);
        this.add(361750519);
        this.add(361750520);
        this.add(361750521);
        this.add(361750522);

        this.add(361750523);
        this.add(361750524);
        this.add(361750525);
        this.add(361750526);
        this.add(361750527);

        this.add(361750528);
        this.add(361750601);
        this.add(361750602);
        this.add(361759900);
        this.add(361810100);

        this.add(361810200);
        this.add(361810300);
        this.add(361810400);
        this.add(361810500);

        this.add(361810600);
        this.add(361810700);
        this.add(361810800);
        this.add(362110100);
        this.add(362110200);

        this.add(362110300);
        this.add(362110400);
        this.add(362210101);
        this.add(362210102);
        this.add(362210103);

        this.add(362210104);
        this.add(362210105);
        this.add(362210106);
        this.add(362210107);
        this.add(362210108);

        this.add(362210109);
        this.add(362210110);
        this.add(362210199);
        this.add(362210200);
        this.add(362310100);

        this.add(362310200);
        this.add(362310300);
        this.add(362910000);
        this.add(363110101);
        this.add(363110102);

        this.add(363110103);
        this.add(363110104);
        this.add(363110105);
        this.add(363110106);
        this.add(363110107);

        this.add(363110108);
        this.add(363110109);
        this.add(363110110);
        this.add(363110199);

        this.add(363110200);
        this.add(363210100);
        this.add(363210200);
        this.add(363210300);
        this.add(363310100);

        this.add(363310200);
        this.add(363310300);
        this.add(363310400);
        this.add(363310500);
        this.add(363310600);

        this.add(363310700);
        this.add(363319900);
        this.add(364010000);
        this.add(365010000);
        this.add(371110100);

        this.add(371110200);
        this.add(371110300);
        this.add(371110400);
        this.add(371110500);
        this.add(371110600);

        this.add(371110700);
        this.add(371110800);

        this.add(371110900);
        this.add(371111000);
        this.add(371111100);

        this.add(371210100);
        this.add(371210200);
        this.add(371310100);
        this.add(381010000);
        this.add(381020000);

        this.add(381030000);

        this.add(381040000);
        this.add(381050000);
        this.add(382010000);
        this.add(382020000);

        this.add(382030000);

        this.add(382040000);
        this.add(382050000);
        this.add(383010000);
        this.add(383020000);

        this.add(383030000);

        this.add(383040000);
        this.add(383050000);
        this.add(394310100);
        this.add(394319900);
        this.add(395010100);

        this.add(395010200);
        this.add(395010300);
        this.add(395010400);

        this.add(395010500);
        this.add(395010600);
        this.add(395010700);

        this.add(395010800);
        this.add(395019900);
        this.add(397550000);
        this.add(399610000);
        this.add(399910100);

        this.add(399910200);
        this.add(399919900);
        this.add(399950000);
        this.add(411219700);
        this.add(411319700);

        this.add(412119711);
        this.add(412119714);
        this.add(412119715);
        this.add(412119770);
        this.add(412119771);

        this.add(412119772);
        this.add(412119798);
        this.add(412219707);
        this.add(412219709);
        this.add(412219770);

        this.add(412219771);
        this.add(412219772);
        this.add(412219773);
        this.add(412219774);
        this.add(412219798);

        this.add(413119700);
        this.add(413219700);
        this.add(413319700);
        this.add(413419700);
        this.add(413919700);

        this.add(421119701);
        this.add(421129701);
        this.add(421139701);
        this.add(421149701);
        this.add(421159701);

        this.add(431919701);
        this.add(431919702);
        this.add(431919703);
        this.add(431919705);
        this.add(431919706);

        this.add(431919707);
        this.add(431919708);
        this.add(431919900);
        this.add(432919701);
        this.add(432919702);

        this.add(432919703);
        this.add(432919704);
        this.add(432919705);
        this.add(432919706);
        this.add(432919707);


        this.add(432919708);
        this.add(432919900);
        this.add(433911000);
        this.add(442419700);
        this.add(462219701);

        this.add(462219702);

        this.add(521210100);
        this.add(521210200);
        this.add(522110100);
        this.add(522910100);

        this.add(522910200);
        this.add(522920101);
        this.add(522920102);
        this.add(621310100);
        this.add(621320000);

        this.add(621390000);
        this.add(711110101);
        this.add(711110102);
        this.add(711110103);

        this.add(711110104);
        this.add(711110105);
        this.add(711110106);
        this.add(711110107);

        this.add(711110108);
        this.add(711110199);
        this.add(711110201);
        this.add(711110202);
        this.add(711110203);

        this.add(711110204);
        this.add(711110205);
        this.add(711110206);
        this.add(711110207);

        this.add(711110208);
        this.add(711110299);
        this.add(711110301);
        this.add(711110302);
        this.add(711110303);

        this.add(711110304);
        this.add(711110401);
        this.add(711110402);
        this.add(711110403);
        this.add(711110499);

        this.add(711210100);
        this.add(711210200);
        this.add(711219900);
        this.add(711310100);
        this.add(711310200);

        this.add(711310300);
        this.add(711310400);
        this.add(711310500);
        this.add(711319900);
        this.add(711910000);

        this.add(712110101);
        this.add(712110102);
        this.add(712110103);
        this.add(712110104);
        this.add(712110105);

        this.add(712110106);
        this.add(712110199);
        this.add(712110201);
        this.add(712110202);
        this.add(712110203);

        this.add(712110204);
        this.add(712110205);
        this.add(712110206);
        this.add(712110299);
        this.add(712110301);

        this.add(712110302);
        this.add(712110303);
        this.add(712110304);
        this.add(712110401);
        this.add(712110402);

        this.add(712110403);
        this.add(712110499);

        this.add(712210100);
        this.add(712210200);
        this.add(712219900);
        this.add(712310100);

        this.add(712310200);
        this.add(712310300);
        this.add(712310400);
        this.add(712310500);
        this.add(712310600);

        this.add(712310700);
        this.add(712310801);
        this.add(712310802);
        this.add(712310803);
        this.add(712310900);

        this.add(712319900);
        this.add(721110000);
        this.add(721120000);
        this.add(721130000);
        this.add(732110000);

        this.add(732120000);
        this.add(741110000);
        this.add(741120000);
        this.add(741130000);
        this.add(741140000);

        this.add(741150000);
        this.add(741190000);
        this.add(751000000);
        this.add(752000000);
        this.add(753100000);

        this.add(753200000);
        this.add(753300000);
        this.add(753400000);
        this.add(753500000);
        // A third rising run starts here, below 753500000 where the second run ended. It covers
        // values from 111110200 to 111120604 and is followed by the single literal 113110115 that
        // closes the list.
        this.add(111110200);

        this.add(111110400);
        this.add(111110401);
        this.add(111110402);
        this.add(111110409);
        this.add(111110600);

        this.add(111110601);
        this.add(111110602);
        this.add(111110603);
        this.add(111110604);
        this.add(111111900);

        this.add(111113000);
        this.add(111115000);
        this.add(111115001);
        this.add(111115002);
        this.add(111115003);

        this.add(111115004);
        this.add(111115099);
        this.add(111120000);
        this.add(111120600);
        this.add(111120601);

        this.add(111120602);
        this.add(111120603);
        this.add(111120604);
        // This is the last literal. Everything added after it comes from the database. A value
        // that must be present even when the query fails or returns no rows has to be written as a
        // literal somewhere above.
        this.add(113110115);



        // The try covers both creating the query and reading every row. A failure at any point,
        // including partway through the loop, stops further additions but keeps the literals and
        // any rows added by earlier iterations.
        try {
            // Global.exercicio is read once, when this string is built, and joined into the SQL as
            // text. If it changes after construction, the set still holds the rows matched for the
            // earlier value. The condition on nivel admits only level-6 rows, so a row with
            // var_nat_saldo 'NIS' and natureza 'D' at another level is not added. The leading
            // space in the continued fragment keeps tokens apart. Without it, an exercicio of 5
            // would produce "= 5and", which breaks the statement and sends control to the catch.
            String sql = " select id_plano from contabil_plano_conta pc where pc.id_exercicio = " + Global.exercicio
                    + " and pc.natureza = 'D' and pc.nivel = 6 and pc.var_nat_saldo = 'NIS'  and pc.id_plano <> '0'";

            // The query object is created from the finished SQL text. Any exception raised while
            // it is built or run goes straight to the catch below, and no row is added in that
            // case.
            EddyDataSource.Query qry = acesso.newQuery(sql);
            // The loop is bounded by the row count the query reports, re-read on each pass. When
            // that count is zero the body never runs, and only the literals remain. For example,
            // if the count is 3 and three rows come back, three values are passed to add. Any of
            // them that matches a literal leaves size() unchanged.
            for (int i = 0; i < qry.getRowCount(); i++) {
                // A row is added only when next returns true. If next reports no further row
                // before the count is reached, the remaining passes do nothing instead of reading
                // a row that is not there.
                if (qry.next()) {
                    // The column name passed to getString must match the id_plano named in the
                    // select list, or reading fails and the catch is reached. The string is
                    // converted with Util.extrairInteiro before insertion. Like the literals, a
                    // result already in the set is ignored by HashSet.add.
                    this.add(Util.extrairInteiro(qry.getString("id_plano")));
                }
            }

        } catch (Exception ex) {
            // Any exception is reduced to one line on standard output, built from its message.
            // That covers building the query, reading a row or converting id_plano. No stack trace
            // is printed and nothing is rethrown. The caller receives a normally constructed
            // object and gets no signal that the database rows may be missing.
            System.out.println("Erro ~> " + ex.getMessage());
        }
    }
}
