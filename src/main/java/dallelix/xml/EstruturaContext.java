/*
 * Builds the pieces of a context for a dallelix XML document and supplies fixed code tables for
 * callers to walk. criarContext asks getEntity for an entity whose identifier carries codigoIBGE,
 * attaches one dimension segment and hands it to getContext, which gives the context an id and
 * takes its Period from getPeriod. getPeriod reads mes and bimestral, takes the year from
 * Global.exercicio and, for February, asks fimFevereiro for the month end. Those statics are
 * shared by every instance, so they must be set before any context is built, and every context
 * built between two changes gets the same period. getSubfuncoes, getDespesas and getDespesas2018
 * each build a fresh insertion-ordered map on every call.
 */
package dallelix.xml;

import syriria.ppl.xml.Attribute;

import componente.Util;

import contabil.Global;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;

/**
 * Builds the entity, period and context objects for the dallelix XML, plus fixed code tables.
 * Entity and period values come from the static fields below, so they reflect whatever was set
 * last.
 */
public class EstruturaContext {
	
	/**
	 * Copied into the identifier value of each Entity that getEntity builds; being static, one
	 * value serves every instance, and entities built before a change keep the old value.
	 */
	public static String codigoIBGE = "";
	/**
	 * Chooses the branch in getPeriod: 0 selects the whole year, and 2, 4, 6, 8, 10 or 12 select a
	 * period ending with that month. Any other value, such as 1 or 13, matches no branch and
	 * leaves the returned Period with no dates at all.
	 */
	public static int mes = 0;
	/**
	 * Read by getPeriod only when mes is 6 or 12, and there it changes only the start of a
	 * duration: with it set, 6 starts at -05-01 rather than -01-01, and 12 starts at -11-01 rather
	 * than -07-01. Instants and the other months ignore it.
	 */
	public static boolean bimestral = false;
	
	/**
	 * Returns a new Entity on each call, so criarContext can attach segments to it without
	 * touching the entity of any other context; the identifier holds the scheme attribute and
	 * whatever codigoIBGE holds at this moment.
	 */
	public Entity getEntity() {
		final FieldValue identifier = new FieldValue();
		identifier.setAttribute("scheme");
		identifier.setAttributeValue("http://dallelix.tesouro.gov.br");
		identifier.setValue(EstruturaContext.codigoIBGE);
		final Entity entity = new Entity();
		entity.setIdentifier(identifier);
		return entity;
	}
	
	/**
	 * When instant is true, only the instant is set, to the last day of the period. When it is
	 * false, only the start and end dates are set. The year always comes from Global.exercicio,
	 * and the month and day are fixed strings, except that February ends on the 29th in a leap
	 * year.
	 */
	public Period getPeriod(boolean instant) {
		final Period period = new Period();
		if (instant) {
			// Branches are tested top-down and the first match wins. In this instant ladder the
			// bimestral and plain branches for 6 and 12 set the same end, so bimestral has no
			// effect on an instant.
			if (EstruturaContext.mes == 0) {
				period.setInstant(Global.exercicio + "-12-31");
			} else if (EstruturaContext.mes == 2) {
				// For mes 2 the instant is Global.exercicio followed by the suffix fimFevereiro
				// picks: -02-29 in a leap exercicio and -02-28 otherwise.
				period.setInstant(Global.exercicio + fimFevereiro());
			} else if (EstruturaContext.mes == 4) {
				period.setInstant(Global.exercicio + "-04-30");
			} else if (EstruturaContext.mes == 6 && bimestral) {
				period.setInstant(Global.exercicio + "-06-30");
			} else if (EstruturaContext.mes == 6) {
				period.setInstant(Global.exercicio + "-06-30");
			} else if (EstruturaContext.mes == 8) {
				period.setInstant(Global.exercicio + "-08-31");
			} else if (EstruturaContext.mes == 10) {
				period.setInstant(Global.exercicio + "-10-31");
			} else if (EstruturaContext.mes == 12 && bimestral) {
				period.setInstant(Global.exercicio + "-12-31");
			} else if (EstruturaContext.mes == 12) {
				period.setInstant(Global.exercicio + "-12-31");
			}
		} else {
			// For durations, 0 spans the full year, 2 spans January and February, and 4, 8 and 10
			// each span the two months ending with that month whatever bimestral holds; only 6 and
			// 12 switch on bimestral.
			if (EstruturaContext.mes == 0) {
				period.setStartDate(Global.exercicio + "-01-01");
				period.setEndDate(Global.exercicio + "-12-31");
			} else if (EstruturaContext.mes == 2) {
				// Starts at -01-01, so with mes 2 the first two months form one span, ending on
				// the February suffix from fimFevereiro.
				period.setStartDate(Global.exercicio + "-01-01");
				period.setEndDate(Global.exercicio + fimFevereiro());
			} else if (EstruturaContext.mes == 4) {
				period.setStartDate(Global.exercicio + "-03-01");
				period.setEndDate(Global.exercicio + "-04-30");
			} else if (EstruturaContext.mes == 6 && bimestral) {
				period.setStartDate(Global.exercicio + "-05-01");
				period.setEndDate(Global.exercicio + "-06-30");
			} else if (EstruturaContext.mes == 6) {
				// Without bimestral, mes 6 covers the first half year, -01-01 to -06-30.
				period.setStartDate(Global.exercicio + "-01-01");
				period.setEndDate(Global.exercicio + "-06-30");
			} else if (EstruturaContext.mes == 8) {
				period.setStartDate(Global.exercicio + "-07-01");
				period.setEndDate(Global.exercicio + "-08-31");
			} else if (EstruturaContext.mes == 10) {
				period.setStartDate(Global.exercicio + "-09-01");
				period.setEndDate(Global.exercicio + "-10-31");
			} else if (EstruturaContext.mes == 12 && bimestral) {
				// With bimestral, mes 12 covers only November and December.
				period.setStartDate(Global.exercicio + "-11-01");
				period.setEndDate(Global.exercicio + "-12-31");
			} else if (EstruturaContext.mes == 12) {
				// Without bimestral, mes 12 covers the second half year, -07-01 to -12-31, not the
				// whole year; mes 0 is the branch for the full year.
				period.setStartDate(Global.exercicio + "-07-01");
				period.setEndDate(Global.exercicio + "-12-31");
			}
		}
		// For an unmatched mes the period comes back with neither instant nor start and end set,
		// and nothing here flags it.
		return period;
	}

	/**
	 * Returns the month-day suffix, leading dash included, for the last day of February in
	 * Global.exercicio. GregorianCalendar.isLeapYear applies the Gregorian rule, so a year
	 * divisible by 4 is leap unless it is divisible by 100 and not by 400; the calendar instance
	 * serves only this test, not for its current time.
	 */
	private static String fimFevereiro() {
		return new GregorianCalendar().isLeapYear(Global.exercicio) ? "-02-29" : "-02-28";
	}

	/**
	 * Joins a caller-built entity and a period from getPeriod into a new Context. The entity
	 * object is stored as passed, so later changes to it show in this context, and equal
	 * contContext values give equal ids, since nothing here tracks which numbers were used.
	 */
	public Context getContext(Entity entiry, boolean instant, int contContext) {
		final Context context = new Context();
		// The id is the letter C followed by what Util.Texto.strZero returns for contContext and
		// 4.
		context.setId(new Attribute("C" + Util.Texto.strZero(contContext, 4)));
		context.setEntity(entiry);
		// getPeriod reads mes and bimestral now, so the period follows the statics as they stand
		// when the context is built, not when the entity was made.
		context.setPeriod(getPeriod(instant));
		return context;
	}
	
	/**
	 * Always builds a duration context (instant false), never an instant one. The entity comes
	 * fresh from getEntity on each call, so two calls with different attributes never share a
	 * segment list.
	 */
	public Context criarContext(String atributo, String atributoValor, int contContext) {
		Entity entiry = getEntity();
		List<FieldValue> segments = new ArrayList<>();
		// The list holds a single FieldValue built from the fixed word dimension, atributo and
		// atributoValor, so the entity carries exactly one segment.
		segments.add(new FieldValue("dimension", atributo, atributoValor));
		entiry.setSegment(segments);
		return getContext(entiry, false, contContext);
	}
	
	/**
	 * Returns a new map in which each two-digit key from 01 to 28 maps to FU plus that key,
	 * followed by its five-digit keys mapping to SF plus the key, then by DemaisSubfuncoes plus
	 * the two digits mapping to DemaisSubfuncoesFU plus the two digits. Each group stays together
	 * in iteration order.
	 */
	public Map<String, String> getSubfuncoes() {
		// LinkedMap from commons-collections keeps insertion order as LinkedHashMap does; it is
		// used as a raw type here, so assigning it to Map<String, String> is an unchecked
		// conversion.
		Map<String, String> list = new LinkedMap();
		// The indentation shows grouping only: function keys and subfunction keys are all entries
		// of one flat map, and key length and prefix are the only way to tell them apart.
		list.put("01", "FU01");
			list.put("01031", "SF01031");
			list.put("01032", "SF01032");
			list.put("01122", "SF01122");
			list.put("DemaisSubfuncoes01", "DemaisSubfuncoesFU01");
		list.put("02", "FU02");
			list.put("02061", "SF02061");
			list.put("02062", "SF02062");
			list.put("02122", "SF02122");
			list.put("DemaisSubfuncoes02", "DemaisSubfuncoesFU02");
		list.put("03", "FU03");
			list.put("03091", "SF03091");
			list.put("03092", "SF03092");
			list.put("03122", "SF03122");
			list.put("DemaisSubfuncoes03", "DemaisSubfuncoesFU03");
		list.put("04", "FU04");
			list.put("04121", "SF04121");
			list.put("04122", "SF04122");
			list.put("04123", "SF04123");
			list.put("04124", "SF04124");
			list.put("04125", "SF04125");
			list.put("04126", "SF04126");
			list.put("04127", "SF04127");
			list.put("04128", "SF04128");
			list.put("04129", "SF04129");
			list.put("04130", "SF04130");
			list.put("04131", "SF04131");
			list.put("DemaisSubfuncoes04", "DemaisSubfuncoesFU04");
		list.put("05", "FU05");
			list.put("05151", "SF05151");
			list.put("05152", "SF05152");
			list.put("05153", "SF05153");
			list.put("05122", "SF05122");
			list.put("DemaisSubfuncoes05", "DemaisSubfuncoesFU05");
		list.put("06", "FU06");
			list.put("06181", "SF06181");
			list.put("06182", "SF06182");
			list.put("06183", "SF06183");
			list.put("06122", "SF06122");
			list.put("DemaisSubfuncoes06", "DemaisSubfuncoesFU06");
		list.put("07", "FU07");
			list.put("07211", "SF07211");
			list.put("07212", "SF07212");
			list.put("07122", "SF07122");
			list.put("DemaisSubfuncoes07", "DemaisSubfuncoesFU07");
		list.put("08", "FU08");
			list.put("08122", "SF08122");
			list.put("08241", "SF08241");
			list.put("08242", "SF08242");
			list.put("08243", "SF08243");
			list.put("08244", "SF08244");
			list.put("DemaisSubfuncoes08", "DemaisSubfuncoesFU08");
		list.put("09", "FU09");
			list.put("09122", "SF09122");
			list.put("09271", "SF09271");
			list.put("09272", "SF09272");
			list.put("09273", "SF09273");
			list.put("09274", "SF09274");
			list.put("DemaisSubfuncoes09", "DemaisSubfuncoesFU09");
		list.put("10", "FU10");
			list.put("10122", "SF10122");
			list.put("10301", "SF10301");
			list.put("10302", "SF10302");
			list.put("10303", "SF10303");
			list.put("10304", "SF10304");
			list.put("10305", "SF10305");
			list.put("10306", "SF10306");
			list.put("DemaisSubfuncoes10", "DemaisSubfuncoesFU10");
		list.put("11", "FU11");
			list.put("11122", "SF11122");
			list.put("11331", "SF11331");
			list.put("11332", "SF11332");
			list.put("11333", "SF11333");
			list.put("11334", "SF11334");
			list.put("DemaisSubfuncoes11", "DemaisSubfuncoesFU11");
		list.put("12", "FU12");
			list.put("12122", "SF12122");
			list.put("12361", "SF12361");
			list.put("12362", "SF12362");
			list.put("12363", "SF12363");
			list.put("12364", "SF12364");
			list.put("12365", "SF12365");
			list.put("12366", "SF12366");
			list.put("12367", "SF12367");
			list.put("12368", "SF12368");
			list.put("DemaisSubfuncoes12", "DemaisSubfuncoesFU12");
		list.put("13", "FU13");
			list.put("13122", "SF13122");
			list.put("13391", "SF13391");
			list.put("13392", "SF13392");
			list.put("DemaisSubfuncoes13", "DemaisSubfuncoesFU13");
		list.put("14", "FU14");
			list.put("14122", "SF14122");
			list.put("14421", "SF14421");
			list.put("14422", "SF14422");
			list.put("14423", "SF14423");
			list.put("DemaisSubfuncoes14", "DemaisSubfuncoesFU14");
		list.put("15", "FU15");
			list.put("15122", "SF15122");
			list.put("15451", "SF15451");
			list.put("15452", "SF15452");
			list.put("15453", "SF15453");
			list.put("DemaisSubfuncoes15", "DemaisSubfuncoesFU15");
		list.put("16", "FU16");
			list.put("16122", "SF16122");
			list.put("16481", "SF16481");
			list.put("16482", "SF16482");
			list.put("DemaisSubfuncoes16", "DemaisSubfuncoesFU16");
		list.put("17", "FU17");
			list.put("17122", "SF17122");
			list.put("17511", "SF17511");
			list.put("17512", "SF17512");
			list.put("DemaisSubfuncoes17", "DemaisSubfuncoesFU17");
		list.put("18", "FU18");
			list.put("18122", "SF18122");
			list.put("18541", "SF18541");
			list.put("18542", "SF18542");
			list.put("18543", "SF18543");
			list.put("18544", "SF18544");
			list.put("18545", "SF18545");
			list.put("DemaisSubfuncoes18", "DemaisSubfuncoesFU18");
		list.put("19", "FU19");
			list.put("19122", "SF19122");
			list.put("19571", "SF19571");
			list.put("19572", "SF19572");
			list.put("19573", "SF19573");
			list.put("DemaisSubfuncoes19", "DemaisSubfuncoesFU19");
		list.put("20", "FU20");
			list.put("20122", "SF20122");
			list.put("20605", "SF20605");
			list.put("20606", "SF20606");
			list.put("20607", "SF20607");
			list.put("20608", "SF20608");
			list.put("20609", "SF20609");
			list.put("DemaisSubfuncoes20", "DemaisSubfuncoesFU20");
		list.put("21", "FU21");
			list.put("21122", "SF21122");
			list.put("21631", "SF21631");
			list.put("21632", "SF21632");
			list.put("DemaisSubfuncoes21", "DemaisSubfuncoesFU21");
		list.put("22", "FU22");
			list.put("22122", "SF22122");
			list.put("22661", "SF22661");
			list.put("22662", "SF22662");
			list.put("22663", "SF22663");
			list.put("22664", "SF22664");
			list.put("22665", "SF22665");
			list.put("DemaisSubfuncoes22", "DemaisSubfuncoesFU22");
		list.put("23", "FU23");
			list.put("23122", "SF23122");
			list.put("23691", "SF23691");
			list.put("23692", "SF23692");
			list.put("23693", "SF23693");
			list.put("23694", "SF23694");
			list.put("23695", "SF23695");
			list.put("DemaisSubfuncoes23", "DemaisSubfuncoesFU23");
		list.put("24", "FU24");
			list.put("24122", "SF24122");
			list.put("24721", "SF24721");
			list.put("24722", "SF24722");
			list.put("DemaisSubfuncoes24", "DemaisSubfuncoesFU24");
		list.put("25", "FU25");
			list.put("25122", "SF25122");
			list.put("25751", "SF25751");
			list.put("25752", "SF25752");
			list.put("25753", "SF25753");
			list.put("25754", "SF25754");
			list.put("DemaisSubfuncoes25", "DemaisSubfuncoesFU25");
		list.put("26", "FU26");
			list.put("26122", "SF26122");
			list.put("26781", "SF26781");
			list.put("26782", "SF26782");
			list.put("26783", "SF26783");
			list.put("26784", "SF26784");
			list.put("26785", "SF26785");
			list.put("DemaisSubfuncoes26", "DemaisSubfuncoesFU26");
		list.put("27", "FU27");
			list.put("27122", "SF27122");
			list.put("27811", "SF27811");
			list.put("27812", "SF27812");
			list.put("27813", "SF27813");
			list.put("DemaisSubfuncoes27", "DemaisSubfuncoesFU27");
		// Group 28 has no 28122 key, unlike the groups before it, so its first subfunction is
		// 28841.
		list.put("28", "FU28");
			list.put("28841", "SF28841");
			list.put("28842", "SF28842");
			list.put("28843", "SF28843");
			list.put("28844", "SF28844");
			list.put("28845", "SF28845");
			list.put("28846", "SF28846");
			list.put("28847", "SF28847");
			list.put("DemaisSubfuncoes28", "DemaisSubfuncoesFU28");
		// The last key, 99999, stands outside every two-digit group and maps to SF999.
		list.put("99999", "SF999");
		return list;
	}
	/**
	 * Maps each ten-digit code to an int; in this map the values are 1, 2, 4, 6 or 8.
	 * LinkedHashMap iterates in insertion order, so the order of these lines is the order callers
	 * see. A new map is built on every call, so a caller that changes it affects no other call.
	 */
	public Map<String, Integer> getDespesas() {
		final Map<String, Integer> despesas = new LinkedHashMap<>();
		// In the entries here the value grows as the non-zero part of the code gets longer:
		// 3000000000 has 1, 3100000000 has 2, 3190000000 has 4, 3190010000 has 6 and 3190130100
		// has 8. Most codes follow their shorter parent, so a walk meets each parent just before
		// its children.
		despesas.put("3000000000", 1);
		despesas.put("3100000000", 2);
		despesas.put("3120000000", 4);
		despesas.put("3130000000", 4);
		despesas.put("3140000000", 4);
		despesas.put("3150000000", 4);
		despesas.put("3171000000", 4);
		despesas.put("3173000000", 4);
		despesas.put("3174000000", 4);
		despesas.put("3180000000", 4);
		despesas.put("3190000000", 4);
		despesas.put("3190010000", 6);
		despesas.put("3190030000", 6);
		despesas.put("3190040000", 6);
		despesas.put("3190050000", 6);
		despesas.put("3190070000", 6);
		despesas.put("3190080000", 6);
		despesas.put("3190110000", 6);
		despesas.put("3190120000", 6);
		despesas.put("3190130000", 6);
		// These four eight-level codes come right after their parent 3190130000, and before the
		// next six-level sibling 3190160000.
		despesas.put("3190130100", 8);
		despesas.put("3190130200", 8);
		despesas.put("3190130800", 8);
		despesas.put("3190139900", 8);
		despesas.put("3190160000", 6);
		despesas.put("3190170000", 6);
		despesas.put("3190670000", 6);
		despesas.put("3190910000", 6);
		despesas.put("3190920000", 6);
		despesas.put("3190940000", 6);
		despesas.put("3190960000", 6);
		despesas.put("3190990000", 6);
		despesas.put("3191000000", 4);
		despesas.put("3191040000", 6);
		despesas.put("3191130000", 6);
		despesas.put("3191130300", 8);
		despesas.put("3191139900", 8);
		despesas.put("3191910000", 6);
		despesas.put("3191920000", 6);
		despesas.put("3191940000", 6);
		despesas.put("3191960000", 6);
		despesas.put("3191990000", 6);
		despesas.put("3195000000", 4);
		despesas.put("3196000000", 4);
		despesas.put("3199000000", 4);
		despesas.put("3199990000", 6);
		despesas.put("3200000000", 2);
		despesas.put("3271000000", 4);
		despesas.put("3273000000", 4);
		despesas.put("3274000000", 4);
		despesas.put("3290000000", 4);
		despesas.put("3290210000", 6);
		despesas.put("3290220000", 6);
		despesas.put("3290230000", 6);
		despesas.put("3290240000", 6);
		despesas.put("3290250000", 6);
		despesas.put("3290910000", 6);
		despesas.put("3290920000", 6);
		despesas.put("3290930000", 6);
		despesas.put("3290990000", 6);
		despesas.put("3295000000", 4);
		despesas.put("3296000000", 4);
		despesas.put("3299000000", 4);
		despesas.put("3300000000", 2);
		despesas.put("3320000000", 4);
		despesas.put("3322000000", 4);
		despesas.put("3330000000", 4);
		despesas.put("3330410000", 6);
		despesas.put("3330810000", 6);
		despesas.put("3330990000", 6);
		despesas.put("3331000000", 4);
		despesas.put("3332000000", 4);
		despesas.put("3335000000", 4);
		despesas.put("3336000000", 4);
		despesas.put("3340000000", 4);
		despesas.put("3340990000", 6);
		despesas.put("3341000000", 4);
		despesas.put("3342000000", 4);
		despesas.put("3345000000", 4);
		despesas.put("3346000000", 4);
		despesas.put("3350000000", 4);
		despesas.put("3360000000", 4);
		despesas.put("3370000000", 4);
		despesas.put("3371000000", 4);
		despesas.put("3372000000", 4);
		despesas.put("3373000000", 4);
		despesas.put("3374000000", 4);
		despesas.put("3375000000", 4);
		despesas.put("3376000000", 4);
		despesas.put("3380000000", 4);
		despesas.put("3390000000", 4);
		despesas.put("3390040000", 6);
		despesas.put("3390060000", 6);
		despesas.put("3390080000", 6);
		despesas.put("3390100000", 6);
		despesas.put("3390140000", 6);
		despesas.put("3390150000", 6);
		despesas.put("3390180000", 6);
		despesas.put("3390190000", 6);
		despesas.put("3390200000", 6);
		despesas.put("3390260000", 6);
		despesas.put("3390270000", 6);
		despesas.put("3390280000", 6);
		despesas.put("3390290000", 6);
		despesas.put("3390300000", 6);
		despesas.put("3390310000", 6);
		despesas.put("3390320000", 6);
		despesas.put("3390330000", 6);
		despesas.put("3390340000", 6);
		despesas.put("3390350000", 6);
		despesas.put("3390360000", 6);
		despesas.put("3390370000", 6);
		despesas.put("3390380000", 6);
		despesas.put("3390390000", 6);
		despesas.put("3390410000", 6);
		despesas.put("3390430000", 6);
		despesas.put("3390450000", 6);
		despesas.put("3390460000", 6);
		despesas.put("3390470000", 6);
		despesas.put("3390480000", 6);
		despesas.put("3390490000", 6);
		despesas.put("3390530000", 6);
		despesas.put("3390540000", 6);
		despesas.put("3390550000", 6);
		despesas.put("3390560000", 6);
		despesas.put("3390570000", 6);
		despesas.put("3390580000", 6);
		despesas.put("3390590000", 6);
		despesas.put("3390670000", 6);
		despesas.put("3390910000", 6);
		despesas.put("3390920000", 6);
		despesas.put("3390930000", 6);
		despesas.put("3390950000", 6);
		despesas.put("3390960000", 6);
		despesas.put("3390980000", 6);
		despesas.put("3390990000", 6);
		despesas.put("3393000000", 4);
		despesas.put("3394000000", 4);
		despesas.put("3395000000", 4);
		despesas.put("3396000000", 4);
		despesas.put("3399000000", 4);
		despesas.put("4000000000", 1);
		despesas.put("4400000000", 2);
		despesas.put("4420000000", 4);
		despesas.put("4422000000", 4);
		despesas.put("4430000000", 4);
		despesas.put("4431000000", 4);
		despesas.put("4432000000", 4);
		despesas.put("4435000000", 4);
		despesas.put("4436000000", 4);
		despesas.put("4440000000", 4);
		despesas.put("4441000000", 4);
		despesas.put("4442000000", 4);
		despesas.put("4445000000", 4);
		despesas.put("4446000000", 4);
		despesas.put("4450000000", 4);
		despesas.put("4460000000", 4);
		despesas.put("4470000000", 4);
		despesas.put("4471000000", 4);
		despesas.put("4472000000", 4);
		despesas.put("4473000000", 4);
		despesas.put("4474000000", 4);
		despesas.put("4475000000", 4);
		despesas.put("4476000000", 4);
		despesas.put("4480000000", 4);
		despesas.put("4490000000", 4);
		despesas.put("4490040000", 6);
		despesas.put("4490140000", 6);
		despesas.put("4490150000", 6);
		despesas.put("4490170000", 6);
		despesas.put("4490180000", 6);
		despesas.put("4490200000", 6);
		despesas.put("4490300000", 6);
		despesas.put("4490330000", 6);
		despesas.put("4490350000", 6);
		despesas.put("4490360000", 6);
		despesas.put("4490370000", 6);
		despesas.put("4490390000", 6);
		despesas.put("4490470000", 6);
		despesas.put("4490510000", 6);
		despesas.put("4490519100", 8);
		despesas.put("4490519900", 8);
		despesas.put("4490520000", 6);
		despesas.put("4490610000", 6);
		despesas.put("4490910000", 6);
		despesas.put("4490920000", 6);
		despesas.put("4490930000", 6);
		despesas.put("4490990000", 6);
		despesas.put("4491000000", 4);
		despesas.put("4493000000", 4);
		despesas.put("4494000000", 4);
		despesas.put("4495000000", 4);
		despesas.put("4496000000", 4);
		despesas.put("4499000000", 4);
		despesas.put("4500000000", 2);
		despesas.put("4520000000", 4);
		despesas.put("4530000000", 4);
		despesas.put("4532000000", 4);
		despesas.put("4540000000", 4);
		despesas.put("4542000000", 4);
		despesas.put("4550000000", 4);
		despesas.put("4560000000", 4);
		despesas.put("4571000000", 4);
		despesas.put("4572000000", 4);
		despesas.put("4573000000", 4);
		despesas.put("4574000000", 4);
		despesas.put("4580000000", 4);
		despesas.put("4590000000", 4);
		despesas.put("4590270000", 6);
		despesas.put("4590610000", 6);
		despesas.put("4590620000", 6);
		despesas.put("4590630000", 6);
		despesas.put("4590640000", 6);
		despesas.put("4590650000", 6);
		despesas.put("4590660000", 6);
		despesas.put("4590670000", 6);
		despesas.put("4590910000", 6);
		despesas.put("4590920000", 6);
		despesas.put("4590930000", 6);
		despesas.put("4590990000", 6);
		despesas.put("4595000000", 4);
		despesas.put("4596000000", 4);
		despesas.put("4599000000", 4);
		despesas.put("4600000000", 2);
		despesas.put("4671000000", 4);
		despesas.put("4673000000", 4);
		despesas.put("4674000000", 4);
		despesas.put("4690000000", 4);
		despesas.put("4690710000", 6);
		despesas.put("4690720000", 6);
		despesas.put("4690730000", 6);
		despesas.put("4690740000", 6);
		despesas.put("4690750000", 6);
		despesas.put("4690760000", 6);
		despesas.put("4690770000", 6);
		despesas.put("4690910000", 6);
		despesas.put("4690920000", 6);
		despesas.put("4690930000", 6);
		despesas.put("4690990000", 6);
		despesas.put("4695000000", 4);
		despesas.put("4696000000", 4);
		despesas.put("4699000000", 4);
		// These three keys were already put after 3200000000. Putting an existing key into a
		// LinkedHashMap keeps its first position and only replaces the value, here with the same
		// 4, so these lines change neither order nor content.
		despesas.put("3271000000", 4);
		despesas.put("3273000000", 4);
		despesas.put("3274000000", 4);
		// Keys first added from here on, such as 3390830000, 3391000000, 4531000000 and
		// 4531420000, iterate after 4699000000 rather than beside their prefixes, so a caller
		// walking the map meets them last.
		despesas.put("3390830000", 6);
		despesas.put("3391000000", 4);
		despesas.put("4531000000", 4);
		despesas.put("4531420000", 6);
		// 4570000000 is first put here, so it iterates after the 46 codes.
		despesas.put("4570000000", 4);
		// 4590820000, 4590830000 and 4590840000 are new keys too, so they also iterate at the end
		// and not among the other 4590 codes.
		despesas.put("4590820000", 6);
		despesas.put("4590830000", 6);
		despesas.put("4590840000", 6);
		despesas.put("4591000000", 4);
		// Like the earlier repeated three, 4671000000, 4673000000 and 4674000000 keep their places
		// after 4600000000 and their value of 4.
		despesas.put("4671000000", 4);
		despesas.put("4673000000", 4);
		despesas.put("4674000000", 4);
		return despesas;
	}
	
	/**
	 * Builds another new insertion-ordered map of the same kind, with a different key set and
	 * order. It has codes that getDespesas lacks, such as 3340810000, 3390400000 and 4567000000,
	 * and lacks 4531420000. Nothing here reads Global.exercicio, so the caller decides which of
	 * the two maps to use.
	 */
	public Map<String, Integer> getDespesas2018() {		
		final Map<String, Integer> despesas = new LinkedHashMap<>();
		despesas.put("3000000000", 1);
		despesas.put("3100000000", 2);
		despesas.put("3130000000", 4);
		despesas.put("3171000000", 4);
		despesas.put("3173000000", 4);
		despesas.put("3174000000", 4);
		despesas.put("3180000000", 4);
		despesas.put("3190000000", 4);
		despesas.put("3190010000", 6);
		despesas.put("3190030000", 6);
		despesas.put("3190040000", 6);
		despesas.put("3190050000", 6);
		despesas.put("3190070000", 6);
		despesas.put("3190110000", 6);
		despesas.put("3190120000", 6);
		despesas.put("3190130000", 6);
		despesas.put("3190130100", 8);
		despesas.put("3190130200", 8);
		despesas.put("3190130800", 8);
		despesas.put("3190139900", 8);
		despesas.put("3190160000", 6);
		despesas.put("3190170000", 6);
		despesas.put("3190670000", 6);
		despesas.put("3190910000", 6);
		despesas.put("3190920000", 6);
		despesas.put("3190940000", 6);
		despesas.put("3190960000", 6);
		despesas.put("3190990000", 6);
		despesas.put("3191000000", 4);
		despesas.put("3191040000", 6);
		despesas.put("3191130000", 6);
		despesas.put("3191130300", 8);
		despesas.put("3191139900", 8);
		despesas.put("3191910000", 6);
		despesas.put("3191920000", 6);
		despesas.put("3191940000", 6);
		despesas.put("3191960000", 6);
		despesas.put("3191990000", 6);
		// 3190080000 comes after 3191990000 here, so it iterates outside the 3190 run, while
		// getDespesas puts it between 3190070000 and 3190110000.
		despesas.put("3190080000", 6);
		despesas.put("3195000000", 4);
		despesas.put("3196000000", 4);
		despesas.put("3199000000", 4);
		despesas.put("3199990000", 6);
		// 3120000000, 3140000000 and 3150000000 follow 3199990000, while 3130000000 sits near the
		// top, so callers meet these three after the whole 3190, 3191 and 3199 run.
		despesas.put("3120000000", 4);
		despesas.put("3140000000", 4);
		despesas.put("3150000000", 4);
		despesas.put("3200000000", 2);
		despesas.put("3290000000", 4);
		despesas.put("3290210000", 6);
		despesas.put("3290220000", 6);
		despesas.put("3290230000", 6);
		despesas.put("3290240000", 6);
		despesas.put("3290250000", 6);
		despesas.put("3290910000", 6);
		despesas.put("3290920000", 6);
		despesas.put("3290930000", 6);
		despesas.put("3290990000", 6);
		despesas.put("3295000000", 4);
		despesas.put("3296000000", 4);
		despesas.put("3299000000", 4);
		// Unlike getDespesas, the 3271, 3273 and 3274 keys are put only once, after 3299000000, so
		// they iterate after the 3290 codes.
		despesas.put("3271000000", 4);
		despesas.put("3273000000", 4);
		despesas.put("3274000000", 4);
		despesas.put("3300000000", 2);
		despesas.put("3320000000", 4);
		despesas.put("3322000000", 4);
		despesas.put("3330000000", 4);
		despesas.put("3330810000", 6);
		despesas.put("3330990000", 6);
		// 3330410000 follows 3330990000 here, the reverse of its place in getDespesas; the 3340
		// group repeats the pattern with 3340410000 last.
		despesas.put("3330410000", 6);
		despesas.put("3331000000", 4);
		despesas.put("3332000000", 4);
		despesas.put("3335000000", 4);
		despesas.put("3336000000", 4);
		despesas.put("3340000000", 4);
		despesas.put("3340810000", 6);
		despesas.put("3340990000", 6);
		despesas.put("3340410000", 6);
		despesas.put("3342000000", 4);
		despesas.put("3345000000", 4);
		despesas.put("3346000000", 4);
		despesas.put("3350000000", 4);
		despesas.put("3360000000", 4);
		despesas.put("3370000000", 4);
		despesas.put("3371000000", 4);
		despesas.put("3372000000", 4);
		despesas.put("3373000000", 4);
		despesas.put("3374000000", 4);
		despesas.put("3375000000", 4);
		despesas.put("3376000000", 4);
		despesas.put("3380000000", 4);
		despesas.put("3390000000", 4);
		despesas.put("3390040000", 6);
		despesas.put("3390060000", 6);
		despesas.put("3390080000", 6);
		despesas.put("3390100000", 6);
		despesas.put("3390140000", 6);
		despesas.put("3390150000", 6);
		despesas.put("3390180000", 6);
		despesas.put("3390190000", 6);
		despesas.put("3390200000", 6);
		despesas.put("3390260000", 6);
		despesas.put("3390270000", 6);
		despesas.put("3390280000", 6);
		despesas.put("3390290000", 6);
		despesas.put("3390300000", 6);
		despesas.put("3390310000", 6);
		despesas.put("3390320000", 6);
		despesas.put("3390330000", 6);
		despesas.put("3390340000", 6);
		despesas.put("3390350000", 6);
		despesas.put("3390360000", 6);
		despesas.put("3390370000", 6);
		despesas.put("3390380000", 6);
		despesas.put("3390390000", 6);
		despesas.put("3390410000", 6);
		despesas.put("3390450000", 6);
		despesas.put("3390460000", 6);
		despesas.put("3390470000", 6);
		despesas.put("3390480000", 6);
		despesas.put("3390490000", 6);
		despesas.put("3390530000", 6);
		despesas.put("3390540000", 6);
		despesas.put("3390550000", 6);
		despesas.put("3390560000", 6);
		despesas.put("3390570000", 6);
		despesas.put("3390580000", 6);
		despesas.put("3390590000", 6);
		despesas.put("3390670000", 6);
		despesas.put("3390910000", 6);
		despesas.put("3390920000", 6);
		despesas.put("3390930000", 6);
		despesas.put("3390950000", 6);
		despesas.put("3390960000", 6);
		despesas.put("3390980000", 6);
		despesas.put("3390990000", 6);
		// 3390430000, 3390810000, 3390830000 and 3390400000 are put after 3390990000, so they
		// close the 3390 run out of numeric order.
		despesas.put("3390430000", 6);
		despesas.put("3390810000", 6);
		despesas.put("3390830000", 6);
		despesas.put("3390400000", 6);
		despesas.put("3393000000", 4);
		despesas.put("3394000000", 4);
		despesas.put("3395000000", 4);
		despesas.put("3396000000", 4);
		despesas.put("3399000000", 4);
		// 3341000000, 3367000000, 3391000000 and 3392000000 follow 3399000000 and close the keys
		// that start with 3 before 4000000000.
		despesas.put("3341000000", 4);
		despesas.put("3367000000", 4);
		despesas.put("3391000000", 4);
		despesas.put("3392000000", 4);
		despesas.put("4000000000", 1);
		despesas.put("4400000000", 2);
		despesas.put("4420000000", 4);
		despesas.put("4422000000", 4);
		despesas.put("4430000000", 4);
		despesas.put("4431000000", 4);
		despesas.put("4432000000", 4);
		despesas.put("4435000000", 4);
		despesas.put("4436000000", 4);
		despesas.put("4440000000", 4);
		despesas.put("4441000000", 4);
		despesas.put("4442000000", 4);
		despesas.put("4445000000", 4);
		despesas.put("4446000000", 4);
		despesas.put("4450000000", 4);
		despesas.put("4470000000", 4);
		despesas.put("4471000000", 4);
		despesas.put("4472000000", 4);
		despesas.put("4473000000", 4);
		despesas.put("4474000000", 4);
		despesas.put("4475000000", 4);
		despesas.put("4476000000", 4);
		despesas.put("4480000000", 4);
		despesas.put("4490000000", 4);
		despesas.put("4490040000", 6);
		despesas.put("4490140000", 6);
		despesas.put("4490150000", 6);
		despesas.put("4490170000", 6);
		despesas.put("4490180000", 6);
		despesas.put("4490200000", 6);
		despesas.put("4490300000", 6);
		despesas.put("4490330000", 6);
		despesas.put("4490350000", 6);
		despesas.put("4490360000", 6);
		despesas.put("4490370000", 6);
		despesas.put("4490390000", 6);
		despesas.put("4490470000", 6);
		despesas.put("4490510000", 6);
		despesas.put("4490519100", 8);
		despesas.put("4490519900", 8);
		despesas.put("4490520000", 6);
		despesas.put("4490610000", 6);
		despesas.put("4490910000", 6);
		despesas.put("4490920000", 6);
		despesas.put("4490930000", 6);
		despesas.put("4490990000", 6);
		// 4490400000 and 4490950000 follow 4490990000, after the other 4490 codes.
		despesas.put("4490400000", 6);
		despesas.put("4490950000", 6);
		despesas.put("4491000000", 4);
		despesas.put("4492000000", 4);
		despesas.put("4493000000", 4);
		despesas.put("4494000000", 4);
		despesas.put("4495000000", 4);
		despesas.put("4496000000", 4);
		despesas.put("4499000000", 4);
		// 4460000000 comes after 4499000000 here, whereas getDespesas puts it between 4450000000
		// and 4470000000.
		despesas.put("4460000000", 4);
		despesas.put("4500000000", 2);
		// 4520000000 is missing from its numeric spot after 4500000000; it is put further down,
		// after 4599000000.
		despesas.put("4530000000", 4);
		despesas.put("4532000000", 4);
		despesas.put("4540000000", 4);
		despesas.put("4542000000", 4);
		despesas.put("4550000000", 4);
		despesas.put("4571000000", 4);
		despesas.put("4572000000", 4);
		despesas.put("4573000000", 4);
		despesas.put("4574000000", 4);
		despesas.put("4580000000", 4);
		despesas.put("4590000000", 4);
		despesas.put("4590270000", 6);
		despesas.put("4590610000", 6);
		despesas.put("4590620000", 6);
		despesas.put("4590630000", 6);
		despesas.put("4590640000", 6);
		despesas.put("4590650000", 6);
		despesas.put("4590660000", 6);
		despesas.put("4590670000", 6);
		despesas.put("4590910000", 6);
		despesas.put("4590920000", 6);
		despesas.put("4590930000", 6);
		despesas.put("4590990000", 6);
		// 4590820000, 4590830000 and 4590840000 are placed here with the other 4590 codes, after
		// 4590990000 and before 4595000000, unlike getDespesas where they come at the very end.
		despesas.put("4590820000", 6);
		despesas.put("4590830000", 6);
		despesas.put("4590840000", 6);
		despesas.put("4595000000", 4);
		despesas.put("4596000000", 4);
		despesas.put("4599000000", 4);
		// 4520000000, 4560000000, 4567000000, 4531000000, 4570000000 and 4591000000 follow
		// 4599000000, so they iterate after the rest of the 45 run and just before 4600000000.
		despesas.put("4520000000", 4);
		despesas.put("4560000000", 4);
		despesas.put("4567000000", 4);
		despesas.put("4531000000", 4);
		despesas.put("4570000000", 4);
		despesas.put("4591000000", 4);
		despesas.put("4600000000", 2);
		despesas.put("4690000000", 4);
		despesas.put("4690710000", 6);
		despesas.put("4690720000", 6);
		despesas.put("4690730000", 6);
		despesas.put("4690740000", 6);
		despesas.put("4690750000", 6);
		despesas.put("4690760000", 6);
		despesas.put("4690770000", 6);
		despesas.put("4690910000", 6);
		despesas.put("4690920000", 6);
		despesas.put("4690930000", 6);
		despesas.put("4690990000", 6);
		// 4690260000 comes after 4690990000, at the end of the 4690 codes.
		despesas.put("4690260000", 6);
		despesas.put("4695000000", 4);
		despesas.put("4696000000", 4);
		despesas.put("4699000000", 4);
		// The 4671, 4673 and 4674 keys come last in this map, after 4699000000, whereas
		// getDespesas puts them right after 4600000000.
		despesas.put("4671000000", 4);
		despesas.put("4673000000", 4);
		despesas.put("4674000000", 4);
		// Each call returns its own map, so a caller may change it without affecting later calls.
		return despesas;
	}

}
