/*
 * Builds a semicolon-separated SIOPE CSV file from the accounting database. It writes receita
 * rows, then expense rows grouped by planilha, then two fixed complementary tables: cancelled
 * amounts and spending on the previous year's superávit. A constructor takes the organ list, date
 * range and month cut-off, shows a progress dialog and loads the receita map. The caller then
 * names the output folder with setCaminhoCsv and calls exibirRelatorio. That method gathers
 * receita rows through getDadosReceita_2018 and hands them to gerarCsv, which calls
 * getDadosDespesaNovo for the expense rows. Warnings gathered in stringLog along the way are shown
 * in a dialog when the run ends.
 */
package contabil.siope;

import componente.Acesso;
import componente.Util;

import comum.Funcao;
import comum.FuncaoSiope;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Every query filter comes from fields the constructors set: exercicio, orgao, bim and the date
 * range. The data methods read these fields directly instead of taking parameters, so an instance
 * carries one fixed report scope. The call order is constructor, setCaminhoCsv, optional setters
 * such as setIdRegPLano, then exibirRelatorio. The writer field is open only while gerarCsv runs.
 */
public final class RptSiopeCSV_2018 {

    /**
     * Database access behind every query in this class; getDadosDespesaNovo and getRegPlano each
     * also open a separate connection from it through novaTransacao.
     */
    private Acesso acesso;
    /**
     * Created and shown by every constructor; the receita and despesa loops advance it, and
     * exibirRelatorio disposes whatever dialog this field holds when the run ends.
     */
    private DlgProgresso progress;
    /**
     * Spliced as is into every IN (...) clause of the SQL built here and passed on to FuncaoSiope,
     * so it must already be a comma-separated SQL list of organ ids, for example 1, 2.
     */
    private String orgao = "";
    /**
     * Output folder, set only through setCaminhoCsv; gerarCsv appends a separator and the
     * generated file name to it without checking that the folder exists.
     */
    private String caminhoCsv;
    /**
     * SQL-formatted text of the start date from Util.parseSqlDate; the despesa code passes it to
     * the FuncaoSiope credit and execution queries.
     */
    private String dataInicio;
    private String dataFim;
    /**
     * Date objects for the same range; dateFim also yields exercicio, and both go to the
     * FuncaoSiope receita lookups.
     */
    private Date dateInicio;
    private Date dateFim;
    /**
     * Year of the end date; current-year columns use it, and next-year budget columns and
     * forecasts use exercicio + 1.
     */
    private int exercicio;
    /**
     * Filled only by the first constructor through mapDeParaReceitaNivel6; maps eight-digit codes
     * to eight-digit codes in a fixed insertion order.
     */
    private LinkedHashMap<String, String> mapDepara;
    /**
     * Ordered map from receita id to receita name, returned by FuncaoSiope.preencherMapReceita;
     * its size sets the progress maximum and its order is the order in which receitas are queried.
     */
    private LinkedHashMap<String, String> nome_receita;
    private LinkedHashMap<String, String> mapAnexo8;
    private Map<String, String> codigosPlanilhaAnexo8;
    /**
     * Collects warnings: receitas whose lookup threw, and expense codes with no linked despesa;
     * when it is non-empty, exibirRelatorio shows it in DlgLogSiope after the file step.
     */
    private StringBuilder stringLog;
    private String observacao = "";
    private FuncaoSiope fs;
    /**
     * Month cut-off compared directly with month numbers in the cancellation and superávit queries
     * and passed to every FuncaoSiope call. It stays 0 with the first constructor, which also
     * makes getDadosReceita_2018 pass periodo true.
     */
    private int bim;
    /**
     * Used only to tag the file name as SIOPE_<bimestre>_<timestamp>.csv; 0, the default in the
     * first two constructors, leaves the tag out.
     */
    private int bimestre;
    /**
     * Open only from its creation to its close in gerarCsv; preencherTabelaReceita writes through
     * it, so that method works only inside that window.
     */
    private FileWriter writer;
    private boolean isReport;
    /**
     * When true, exibirRelatorio skips receita gathering and gerarCsv skips the receita value
     * rows; the receita title and header lines are still written.
     */
    private boolean apenasDespesa = false;
    /**
     * When true, gerarCsv skips getDadosDespesaNovo and every expense block; only the third
     * constructor sets it.
     */
    private boolean apenasReceita = false;
    /**
     * Copied from pagCc; the constructors use the same flag to decide whether getRegPlano runs.
     */
    private boolean pagtoContaContabil = false;
    /**
     * Plan-account register id handed to every payment query in getDadosDespesaNovo; it stays 0
     * unless getRegPlano finds the account or setIdRegPLano supplies one.
     */
    private int idRegPLano = 0;

    /**
     * Constructor without a month cut-off: bim and bimestre stay 0 and both filter flags stay
     * false, so the file gets receita and expense sections. It is the only constructor that fills
     * mapDepara, and it never calls getRegPlano, so idRegPLano stays 0.
     */
    public RptSiopeCSV_2018(Acesso a, String o, String dataInicio, String dataFim, Dialog formOrigem) {
        this.acesso = a;
        this.fs = new FuncaoSiope(a);
        this.orgao = o;
        // Each date arrives as text and is kept in two forms: an SQL string for query builders and
        // a Date for the FuncaoSiope receita helpers.
        this.dataInicio = Util.parseSqlDate(dataInicio);
        this.dataFim = Util.parseSqlDate(dataFim);
        this.dateInicio = Util.extrairDate(dataInicio);
        this.dateFim = Util.extrairDate(dataFim);
        // exercicio comes from the end date only, so a range that spans two years is reported
        // under the later year.
        this.exercicio = Util.getAno(dateFim);
        // The dialog starts with a zero maximum and is shown at once; update(getGraphics()) paints
        // it now, before the slow receita-map loading below blocks the thread.
        this.progress = new DlgProgresso(formOrigem, 0, 0);
        this.progress.getLabel().setText("Preparando arquivo...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
        // nome_receita is still null at this point, so the map that preencherMapReceita returns
        // becomes the field; getDadosReceita_2018 iterates it later.
        this.nome_receita = fs.preencherMapReceita(nome_receita, this.exercicio, this.orgao);
        this.mapDeParaReceitaNivel6();
        // Both data methods append to stringLog, so it must exist before exibirRelatorio runs;
        // every constructor creates it.
        this.stringLog = new StringBuilder();
    }

    /**
     * Fills mapDepara with a fixed from-to table of eight-digit codes. Entries run in groups that
     * share the first six digits and differ in the last two, often 11, 12, 13, 14, 18 and 19. Many
     * entries map a code to itself. Keys starting with 7 and 8 repeat the patterns of keys
     * starting with 1 and 2, often with the same mapping apart from the leading digit: 11130312
     * maps to 19110201 and 71130312 maps to 79110201.
     */
    private void mapDeParaReceitaNivel6() {
        // A fresh LinkedHashMap on each call; iteration follows first-insertion order, so entries
        // come back in the order listed here.
        mapDepara = new LinkedHashMap<>();
        // A key with no entry makes LinkedHashMap.get return null, so a caller has to handle codes
        // outside this table.
        mapDepara.put("11120111", "11120101");
        mapDepara.put("11120112", "19110801");
        mapDepara.put("11120113", "11120113");
        mapDepara.put("11120114", "11120114");
        mapDepara.put("11120118", "11120118");
        mapDepara.put("11120119", "11120119");
        mapDepara.put("11130311", "11120431");
        mapDepara.put("11130312", "19110201");
        mapDepara.put("11130313", "11130313");
        mapDepara.put("11130314", "19130201");
        mapDepara.put("11130318", "11130318");
        mapDepara.put("11130319", "11130319");
        mapDepara.put("11130341", "11120434");
        mapDepara.put("11130342", "19110203");
        mapDepara.put("11130343", "11130343");
        mapDepara.put("11130344", "19130203");
        mapDepara.put("11130348", "11130348");
        mapDepara.put("11130349", "11130349");
        mapDepara.put("11180111", "11120200");
        mapDepara.put("11180112", "19113800");
        mapDepara.put("11180113", "19311100");
        mapDepara.put("11180114", "19131100");
        mapDepara.put("11180118", "19909951");
        mapDepara.put("11180119", "19909957");
        mapDepara.put("11180141", "11120800");
        mapDepara.put("11180142", "19113900");
        mapDepara.put("11180143", "19311200");
        mapDepara.put("11180144", "19131200");
        mapDepara.put("11180148", "19909953");
        mapDepara.put("11180149", "19909959");
        mapDepara.put("11180231", "11130500");
        mapDepara.put("11180232", "19114000");
        mapDepara.put("11180233", "19311300");
        mapDepara.put("11180234", "19131300");
        mapDepara.put("11180238", "19909952");
        mapDepara.put("11180239", "19909958");
        mapDepara.put("11180241", "11180241");
        mapDepara.put("11190111", "11190111");
        mapDepara.put("11190112", "11190112");
        mapDepara.put("11190113", "11190113");
        mapDepara.put("11190114", "11190114");
        mapDepara.put("11190118", "19909954");
        mapDepara.put("11190119", "19909960");
        mapDepara.put("11210111", "11200000");
        mapDepara.put("11210112", "19113500");
        // Key 11210112 is put a second time. put replaces the value, so 19119901 stays and
        // 19113500 is lost, while the key keeps the position of its first insertion.
        mapDepara.put("11210112", "19119901");
        mapDepara.put("11210113", "19319901");
        mapDepara.put("11210114", "19139900");
        mapDepara.put("11210118", "19909955");
        mapDepara.put("11210119", "19909961");
        mapDepara.put("11220111", "11200000");
        mapDepara.put("11220112", "11220112");
        mapDepara.put("11220113", "11220113");
        mapDepara.put("11220114", "11220114");
        mapDepara.put("11220118", "11220118");
        mapDepara.put("11220119", "11220119");
        mapDepara.put("11380111", "11300100");
        mapDepara.put("11380112", "11380112");
        mapDepara.put("11380113", "11380113");
        mapDepara.put("11380114", "11380114");
        mapDepara.put("11380118", "11380118");
        mapDepara.put("11380119", "11380119");
        mapDepara.put("11380211", "11300200");
        mapDepara.put("11380212", "11380212");
        mapDepara.put("11380213", "11380213");
        mapDepara.put("11380214", "11380214");
        mapDepara.put("11380218", "11380218");
        mapDepara.put("11380219", "11380219");
        mapDepara.put("11380311", "11300300");
        mapDepara.put("11380312", "11380312");
        mapDepara.put("11380313", "11380313");
        mapDepara.put("11380314", "11380314");
        mapDepara.put("11380318", "11380318");
        mapDepara.put("11380319", "11380319");
        mapDepara.put("11380411", "11300000");
        mapDepara.put("11380412", "11380412");
        mapDepara.put("11380413", "11380413");
        mapDepara.put("11380414", "11380414");
        mapDepara.put("11380418", "11380418");
        mapDepara.put("11380419", "11380419");
        mapDepara.put("11389911", "11309900");
        mapDepara.put("11389912", "19119800");
        mapDepara.put("11389913", "19319800");
        mapDepara.put("11389914", "19139800");
        mapDepara.put("11389918", "11389918");
        mapDepara.put("11389919", "11389919");
        mapDepara.put("12100411", "12102901");
        mapDepara.put("12100412", "19122901");
        mapDepara.put("12100413", "12100413");
        mapDepara.put("12100414", "12100414");
        mapDepara.put("12100418", "12100418");
        mapDepara.put("12100419", "12100419");
        mapDepara.put("12100421", "12102907");
        mapDepara.put("12100422", "19122902");
        mapDepara.put("12100423", "12100423");
        mapDepara.put("12100424", "12100424");
        mapDepara.put("12100428", "12100428");
        mapDepara.put("12100429", "12100429");
        mapDepara.put("12100431", "12102909");
        mapDepara.put("12100432", "12100432");
        mapDepara.put("12100433", "12100433");
        mapDepara.put("12100434", "12100434");
        mapDepara.put("12100438", "12100438");
        mapDepara.put("12100439", "12100439");
        mapDepara.put("12100441", "12102911");
        mapDepara.put("12100442", "12100442");
        mapDepara.put("12100443", "12100443");
        mapDepara.put("12100444", "12100444");
        mapDepara.put("12100448", "12100448");
        mapDepara.put("12100449", "12100449");
        mapDepara.put("12100451", "12102916");
        mapDepara.put("12100452", "12100452");
        mapDepara.put("12100453", "12100453");
        mapDepara.put("12100454", "12100454");
        mapDepara.put("12100458", "12100458");
        mapDepara.put("12100459", "12100459");
        mapDepara.put("12100461", "12102917");
        mapDepara.put("12100462", "12100462");
        mapDepara.put("12100463", "12100463");
        mapDepara.put("12100464", "12100464");
        mapDepara.put("12100468", "12100468");
        mapDepara.put("12100469", "12100469");
        mapDepara.put("12100471", "12102918");
        mapDepara.put("12100472", "12100472");
        mapDepara.put("12100473", "12100473");
        mapDepara.put("12100474", "12100474");
        mapDepara.put("12100478", "12100478");
        mapDepara.put("12100479", "12100479");
        mapDepara.put("12100481", "12102919");
        mapDepara.put("12100482", "12100482");
        mapDepara.put("12100483", "12100483");
        mapDepara.put("12100484", "12100484");
        mapDepara.put("12100488", "12100488");
        mapDepara.put("12100489", "12100489");
        mapDepara.put("12100631", "12100631");
        mapDepara.put("12100632", "12100632");
        mapDepara.put("12100633", "12100633");
        mapDepara.put("12100634", "12100634");
        mapDepara.put("12100638", "12100638");
        mapDepara.put("12100639", "12100639");
        mapDepara.put("12100691", "12100691");
        mapDepara.put("12100692", "12100692");
        mapDepara.put("12100693", "12100693");
        mapDepara.put("12100694", "12100694");
        mapDepara.put("12100698", "12100698");
        mapDepara.put("12100699", "12100699");
        mapDepara.put("12109911", "12109900");
        mapDepara.put("12109912", "19129901");
        mapDepara.put("12109913", "19321601");
        mapDepara.put("12109914", "19149901");
        mapDepara.put("12109918", "12109918");
        mapDepara.put("12109919", "12109919");
        mapDepara.put("12180111", "12102913");
        mapDepara.put("12180112", "12180112");
        mapDepara.put("12180113", "12180113");
        mapDepara.put("12180114", "12180114");
        mapDepara.put("12180118", "12180118");
        mapDepara.put("12180119", "12180119");
        mapDepara.put("12209911", "12209901");
        mapDepara.put("12209912", "12209912");
        mapDepara.put("12209913", "12209913");
        mapDepara.put("12209914", "12209914");
        mapDepara.put("12209918", "12209918");
        mapDepara.put("12209919", "12209919");
        mapDepara.put("12400011", "12000000");
        mapDepara.put("12400012", "12400012");
        mapDepara.put("12400013", "12400013");
        mapDepara.put("12400014", "12400014");
        mapDepara.put("12400018", "12400018");
        mapDepara.put("12400019", "12400019");
        mapDepara.put("13100111", "13100200");
        mapDepara.put("13100112", "19180100");
        mapDepara.put("13100113", "19321100");
        mapDepara.put("13100114", "13100114");
        mapDepara.put("13100118", "13100118");
        mapDepara.put("13100119", "13100119");
        mapDepara.put("13100121", "13150000");
        mapDepara.put("13100122", "19180800");
        mapDepara.put("13100123", "19321300");
        mapDepara.put("13100124", "13100124");
        mapDepara.put("13100128", "13100128");
        mapDepara.put("13100129", "13100129");
        mapDepara.put("13100211", "13390000");
        mapDepara.put("13100212", "13100212");
        mapDepara.put("13100213", "13100213");
        mapDepara.put("13100214", "13100214");
        mapDepara.put("13100218", "13100218");
        mapDepara.put("13100219", "13100219");
        mapDepara.put("13109911", "13190000");
        mapDepara.put("13109912", "13109912");
        mapDepara.put("13109913", "13109913");
        mapDepara.put("13109914", "13109914");
        mapDepara.put("13109918", "13109918");
        mapDepara.put("13109919", "13109919");
        mapDepara.put("13210011", "13250199");
        mapDepara.put("13210021", "13260000");
        mapDepara.put("13210031", "13210031");
        mapDepara.put("13210041", "13281000");
        mapDepara.put("13210051", "13210199");
        mapDepara.put("13220011", "13220000");
        mapDepara.put("13220012", "19180900");
        mapDepara.put("13220013", "13220013");
        mapDepara.put("13220014", "13220014");
        mapDepara.put("13220018", "13220018");
        mapDepara.put("13220019", "13220019");
        mapDepara.put("13230011", "13230000");
        mapDepara.put("13230012", "19181000");
        mapDepara.put("13230013", "13230013");
        mapDepara.put("13230014", "13230014");
        mapDepara.put("13230018", "13230018");
        mapDepara.put("13230019", "13230019");
        mapDepara.put("13290011", "13290000");
        mapDepara.put("13290012", "13290012");
        mapDepara.put("13290013", "13290013");
        mapDepara.put("13290014", "13290014");
        mapDepara.put("13290018", "13290018");
        mapDepara.put("13290019", "13290019");
        mapDepara.put("13399911", "13319900");
        mapDepara.put("13399912", "13399912");
        mapDepara.put("13399913", "13399913");
        mapDepara.put("13399914", "13399914");
        mapDepara.put("13399918", "13399918");
        mapDepara.put("13399919", "13399919");
        mapDepara.put("13499911", "13329900");
        mapDepara.put("13499912", "19151500");
        mapDepara.put("13499913", "19323100");
        mapDepara.put("13499914", "13499914");
        mapDepara.put("13499918", "13499918");
        mapDepara.put("13500111", "13500000");
        mapDepara.put("13500112", "13500112");
        mapDepara.put("13500113", "13500113");
        mapDepara.put("13500114", "13500114");
        mapDepara.put("13500118", "13500118");
        mapDepara.put("13500119", "13500119");
        mapDepara.put("13500211", "13500211");
        mapDepara.put("13500212", "13500212");
        mapDepara.put("13500213", "13500213");
        mapDepara.put("13500214", "13500214");
        mapDepara.put("13500218", "13500218");
        mapDepara.put("13500219", "13500219");
        mapDepara.put("13600111", "13600000");
        mapDepara.put("13600112", "13600112");
        mapDepara.put("13600113", "13600113");
        mapDepara.put("13600114", "13600114");
        mapDepara.put("13600118", "13600118");
        mapDepara.put("13600119", "13600119");
        mapDepara.put("13900011", "13900000");
        mapDepara.put("13900012", "13900012");
        mapDepara.put("13900013", "13900013");
        mapDepara.put("13900014", "13900014");
        mapDepara.put("13900018", "13900018");
        mapDepara.put("13900019", "13900019");
        mapDepara.put("14000011", "14900000");
        mapDepara.put("14000012", "14000012");
        mapDepara.put("14000013", "14000013");
        mapDepara.put("14000014", "14000014");
        mapDepara.put("14000018", "14000018");
        mapDepara.put("14000019", "14000019");
        mapDepara.put("15000011", "15900000");
        mapDepara.put("15000012", "15000012");
        mapDepara.put("15000013", "15000013");
        mapDepara.put("15000014", "15000014");
        mapDepara.put("15000018", "15000018");
        mapDepara.put("15000019", "15000019");
        mapDepara.put("16100111", "16000199");
        mapDepara.put("16100112", "16100112");
        mapDepara.put("16100113", "16100113");
        mapDepara.put("16100114", "16100114");
        mapDepara.put("16100118", "16100118");
        mapDepara.put("16100119", "16100119");
        mapDepara.put("16100211", "16001301");
        mapDepara.put("16100212", "16100212");
        mapDepara.put("16100213", "16100213");
        mapDepara.put("16100214", "16100214");
        mapDepara.put("16100218", "16100218");
        mapDepara.put("16100219", "16100219");
        mapDepara.put("16100311", "16001400");
        mapDepara.put("16100312", "16100312");
        mapDepara.put("16100313", "19322500");
        mapDepara.put("16100314", "19150900");
        mapDepara.put("16100318", "16100318");
        mapDepara.put("16100319", "16100319");
        mapDepara.put("16100411", "16000800");
        mapDepara.put("16100412", "16100412");
        mapDepara.put("16100413", "16100413");
        mapDepara.put("16100414", "16100414");
        mapDepara.put("16100418", "16100418");
        mapDepara.put("16100419", "16100419");
        mapDepara.put("16200111", "16000900");
        mapDepara.put("16200112", "16200112");
        mapDepara.put("16200113", "16200113");
        mapDepara.put("16200114", "16200114");
        mapDepara.put("16200118", "16200118");
        mapDepara.put("16200119", "16200119");
        mapDepara.put("16200211", "16000399");
        mapDepara.put("16200212", "16200212");
        mapDepara.put("16200213", "16200213");
        mapDepara.put("16200214", "16200214");
        mapDepara.put("16200218", "16200218");
        mapDepara.put("16200219", "16200219");
        mapDepara.put("16200311", "16000600");
        mapDepara.put("16200312", "16200312");
        mapDepara.put("16200313", "16200313");
        mapDepara.put("16200314", "16200314");
        mapDepara.put("16200318", "16200318");
        mapDepara.put("16200319", "16200319");
        mapDepara.put("16300111", "16000501");
        mapDepara.put("16300112", "16300112");
        mapDepara.put("16300113", "16300113");
        mapDepara.put("16300114", "16300114");
        mapDepara.put("16300118", "16300118");
        mapDepara.put("16300119", "16300119");
        mapDepara.put("16300211", "16300211");
        mapDepara.put("16300212", "16300212");
        mapDepara.put("16300213", "16300213");
        mapDepara.put("16300214", "16300214");
        mapDepara.put("16300218", "16300218");
        mapDepara.put("16300219", "16300219");
        mapDepara.put("16400111", "16000299");
        mapDepara.put("16400112", "16400112");
        mapDepara.put("16400113", "16400113");
        mapDepara.put("16400114", "16400114");
        mapDepara.put("16400118", "16400118");
        mapDepara.put("16400119", "16400119");
        mapDepara.put("16909911", "16900000");
        mapDepara.put("16909912", "16909912");
        mapDepara.put("16909913", "16909913");
        mapDepara.put("16909914", "16909914");
        mapDepara.put("16909918", "16909918");
        mapDepara.put("16909919", "16909919");
        // From here the 17xxxx keys end in a single final digit 1 instead of groups of six
        // suffixes, and nearly all of them map to a different code.
        mapDepara.put("17180121", "17210102");
        mapDepara.put("17180131", "17210103");
        mapDepara.put("17180141", "17210104");
        mapDepara.put("17180151", "17210105");
        mapDepara.put("17180181", "17210132");
        mapDepara.put("17180211", "17212211");
        mapDepara.put("17180221", "17212220");
        mapDepara.put("17180231", "17212230");
        mapDepara.put("17180241", "17212240");
        mapDepara.put("17180251", "17212250");
        mapDepara.put("17180261", "17212270");
        mapDepara.put("17180291", "17212290");
        mapDepara.put("17180311", "17213300");
        mapDepara.put("17180411", "17213400");
        mapDepara.put("17180511", "17213501");
        mapDepara.put("17180521", "17213502");
        mapDepara.put("17180531", "17213503");
        mapDepara.put("17180541", "17213504");
        mapDepara.put("17180591", "17213599");
        mapDepara.put("17180611", "17213600");
        mapDepara.put("17180711", "17213700");
        mapDepara.put("17181011", "17610100");
        mapDepara.put("17181021", "17610200");
        mapDepara.put("17181031", "17610300");
        mapDepara.put("17181041", "17610400");
        mapDepara.put("17181051", "17610500");
        mapDepara.put("17181091", "17619900");
        mapDepara.put("17189911", "17219900");
        mapDepara.put("17280111", "17220101");
        mapDepara.put("17280121", "17220102");
        mapDepara.put("17280131", "17220104");
        mapDepara.put("17280141", "17220113");
        mapDepara.put("17280151", "17220199");
        mapDepara.put("17280191", "17229900");
        mapDepara.put("17280211", "17222211");
        mapDepara.put("17280221", "17222220");
        mapDepara.put("17280231", "17222230");
        mapDepara.put("17280291", "17222290");
        mapDepara.put("17280311", "17223300");
        mapDepara.put("17280411", "17223700");
        mapDepara.put("17281011", "17620100");
        mapDepara.put("17281021", "17620200");
        mapDepara.put("17281091", "17629900");
        mapDepara.put("17289911", "17289911");
        mapDepara.put("17380111", "17230100");
        mapDepara.put("17380211", "17233700");
        mapDepara.put("17381011", "17630100");
        mapDepara.put("17381021", "17630200");
        mapDepara.put("17381091", "17639900");
        mapDepara.put("17389911", "17239900");
        mapDepara.put("17400011", "17300000");
        mapDepara.put("17481011", "17640000");
        mapDepara.put("17500011", "17500011");
        mapDepara.put("17580111", "17240100");
        mapDepara.put("17580121", "17240200");
        mapDepara.put("17589911", "17249900");
        mapDepara.put("17600011", "17400000");
        mapDepara.put("17681011", "17650000");
        mapDepara.put("17700011", "17500000");
        mapDepara.put("17800011", "17740000");
        mapDepara.put("19100111", "19900000");
        mapDepara.put("19100112", "19100112");
        mapDepara.put("19100113", "19324400");
        mapDepara.put("19100114", "19150600");
        mapDepara.put("19100118", "19100118");
        mapDepara.put("19100119", "19100119");
        mapDepara.put("19100611", "19193500");
        mapDepara.put("19100612", "19100612");
        mapDepara.put("19100613", "19100613");
        mapDepara.put("19100614", "19100614");
        mapDepara.put("19100618", "19100618");
        mapDepara.put("19100619", "19100619");
        mapDepara.put("19100621", "19100621");
        mapDepara.put("19100622", "19100622");
        mapDepara.put("19100623", "19100623");
        mapDepara.put("19100624", "19100624");
        mapDepara.put("19100628", "19100628");
        mapDepara.put("19100629", "19100629");
        mapDepara.put("19100911", "19192700");
        mapDepara.put("19100912", "19100912");
        mapDepara.put("19100913", "19323600");
        mapDepara.put("19100914", "19100914");
        mapDepara.put("19100918", "19100918");
        mapDepara.put("19100919", "19100919");
        mapDepara.put("19210111", "19210600");
        mapDepara.put("19210112", "19210112");
        mapDepara.put("19210113", "19210113");
        mapDepara.put("19210114", "19210114");
        mapDepara.put("19210118", "19210118");
        mapDepara.put("19210119", "19210119");
        mapDepara.put("19210211", "19210211");
        mapDepara.put("19210212", "19210212");
        mapDepara.put("19210213", "19210213");
        mapDepara.put("19210214", "19210214");
        mapDepara.put("19210218", "19210218");
        mapDepara.put("19210219", "19210219");
        mapDepara.put("19210311", "19902100");
        mapDepara.put("19210312", "19210312");
        mapDepara.put("19210313", "19210313");
        mapDepara.put("19210314", "19210314");
        mapDepara.put("19210318", "19210318");
        mapDepara.put("19210319", "19210319");
        mapDepara.put("19219911", "19219900");
        mapDepara.put("19219912", "19219912");
        mapDepara.put("19219913", "19219913");
        mapDepara.put("19219914", "19219914");
        mapDepara.put("19219918", "19219918");
        mapDepara.put("19219919", "19219919");
        mapDepara.put("19220111", "19220100");
        mapDepara.put("19220112", "19220112");
        mapDepara.put("19220113", "19220113");
        mapDepara.put("19220114", "19220114");
        mapDepara.put("19220118", "19220118");
        mapDepara.put("19220119", "19220119");
        mapDepara.put("19220121", "19220121");
        mapDepara.put("19220122", "19220122");
        // Putting 19220122 again with the same value leaves the map unchanged.
        mapDepara.put("19220122", "19220122");
        mapDepara.put("19220123", "19220123");
        mapDepara.put("19220124", "19220124");
        mapDepara.put("19220128", "19220128");
        mapDepara.put("19220211", "19220211");
        mapDepara.put("19220212", "19220212");
        mapDepara.put("19220213", "19220213");
        mapDepara.put("19220214", "19220214");
        mapDepara.put("19220218", "19220218");
        mapDepara.put("19220219", "19220219");
        mapDepara.put("19220311", "19220311");
        mapDepara.put("19220312", "19220312");
        mapDepara.put("19220313", "19220313");
        mapDepara.put("19220314", "19220314");
        mapDepara.put("19220318", "19220318");
        mapDepara.put("19220319", "19220319");
        mapDepara.put("19220511", "19220511");
        mapDepara.put("19220512", "19220512");
        mapDepara.put("19220513", "19220513");
        mapDepara.put("19220514", "19220514");
        mapDepara.put("19220518", "19220518");
        mapDepara.put("19220519", "19220519");
        mapDepara.put("19220611", "19220700");
        mapDepara.put("19220612", "19220612");
        mapDepara.put("19220613", "19220613");
        mapDepara.put("19220614", "19220614");
        mapDepara.put("19220618", "19220618");
        mapDepara.put("19220619", "19220619");
        mapDepara.put("19220911", "19220911");
        mapDepara.put("19220912", "19220912");
        mapDepara.put("19220913", "19220913");
        mapDepara.put("19220914", "19220914");
        mapDepara.put("19220918", "19220918");
        mapDepara.put("19229911", "19229900");
        mapDepara.put("19229912", "19229912");
        mapDepara.put("19229913", "19229913");
        mapDepara.put("19229914", "19229914");
        mapDepara.put("19229918", "19229918");
        mapDepara.put("19229919", "19229919");
        mapDepara.put("19239911", "19220600");
        mapDepara.put("19239912", "19239912");
        mapDepara.put("19239913", "19323800");
        mapDepara.put("19239914", "19239914");
        mapDepara.put("19239918", "19239918");
        mapDepara.put("19239919", "19239919");
        mapDepara.put("19300111", "19300111");
        mapDepara.put("19300211", "19900301");
        mapDepara.put("19300212", "19181200");
        mapDepara.put("19300221", "19300221");
        mapDepara.put("19300222", "19300222");
        mapDepara.put("19300311", "19900400");
        mapDepara.put("19900111", "19400000");
        mapDepara.put("19900112", "19900112");
        mapDepara.put("19900113", "19900113");
        mapDepara.put("19900114", "19900114");
        mapDepara.put("19900118", "19900118");
        mapDepara.put("19900119", "19900119");
        mapDepara.put("19900311", "19221001");
        mapDepara.put("19900312", "19125600");
        mapDepara.put("19900313", "19323500");
        mapDepara.put("19900314", "19151900");
        mapDepara.put("19900318", "19900318");
        mapDepara.put("19900319", "19900319");
        mapDepara.put("19900611", "19900611");
        mapDepara.put("19901221", "19900201");
        mapDepara.put("19901222", "19901222");
        mapDepara.put("19901223", "19901223");
        mapDepara.put("19901224", "19901224");
        mapDepara.put("19901228", "19901228");
        mapDepara.put("19901229", "19901229");
        mapDepara.put("19909911", "19909999");
        mapDepara.put("19909912", "19189900");
        mapDepara.put("19909913", "19329901");
        mapDepara.put("19909914", "19159901");
        mapDepara.put("19909918", "19909956");
        mapDepara.put("19909919", "19909962");
        mapDepara.put("19909921", "19909600");
        mapDepara.put("19909922", "19909922");
        mapDepara.put("19909923", "19909923");
        mapDepara.put("19909924", "19909924");
        mapDepara.put("19909928", "19909928");
        mapDepara.put("19909929", "19909929");
        // Keys starting with 2 follow, mostly one entry per six-digit prefix and nearly all mapped
        // to a different code.
        mapDepara.put("21180111", "21140100");
        mapDepara.put("21180121", "21140200");
        mapDepara.put("21180131", "21140300");
        mapDepara.put("21180141", "21140400");
        mapDepara.put("21180151", "21140500");
        mapDepara.put("21180161", "21140600");
        mapDepara.put("21180171", "21140700");
        mapDepara.put("21190011", "21190000");
        mapDepara.put("21280111", "21230100");
        mapDepara.put("21280121", "21230200");
        mapDepara.put("21280131", "21230300");
        mapDepara.put("21280141", "21230400");
        mapDepara.put("21280151", "21230500");
        mapDepara.put("21280161", "21230700");
        mapDepara.put("21290011", "21290000");
        mapDepara.put("22110011", "22110000");
        mapDepara.put("22130011", "22190000");
        mapDepara.put("22200011", "19180500");
        mapDepara.put("22200012", "22290000");
        mapDepara.put("22300011", "22300011");
        mapDepara.put("23000311", "23003000");
        mapDepara.put("24180111", "24213700");
        mapDepara.put("24180311", "24210100");
        mapDepara.put("24180511", "24210200");
        mapDepara.put("24181011", "24710100");
        mapDepara.put("24181021", "24710200");
        mapDepara.put("24181051", "24710300");
        mapDepara.put("24181061", "24710400");
        mapDepara.put("24181071", "24710500");
        mapDepara.put("24181091", "24719900");
        mapDepara.put("24189911", "24219900");
        mapDepara.put("24280111", "24223700");
        mapDepara.put("24280311", "24220100");
        mapDepara.put("24280511", "24220200");
        mapDepara.put("24281011", "24720100");
        mapDepara.put("24281021", "24720200");
        mapDepara.put("24281051", "24720300");
        mapDepara.put("24281061", "24720400");
        mapDepara.put("24281071", "24720500");
        mapDepara.put("24281091", "24729900");
        mapDepara.put("24289911", "24229900");
        mapDepara.put("24380111", "24233700");
        mapDepara.put("24381011", "24730100");
        mapDepara.put("24381021", "24730200");
        mapDepara.put("24381091", "24739900");
        mapDepara.put("24389911", "24239900");
        mapDepara.put("24400011", "24300000");
        mapDepara.put("24481011", "24740000");
        mapDepara.put("24580111", "24600000");
        // 24680111 is put three times in a row; only the last value, 24810000, remains.
        mapDepara.put("24680111", "24400000");
        mapDepara.put("24680111", "24750000");
        mapDepara.put("24680111", "24810000");
        // 24780111 is put twice; the map keeps 24830000.
        mapDepara.put("24780111", "24500000");
        mapDepara.put("24780111", "24830000");
        mapDepara.put("24880111", "24840000");
        mapDepara.put("29100011", "25220000");
        mapDepara.put("29900011", "25900000");
        mapDepara.put("29980111", "29980111");
        // The block of keys starting with 7 begins here and repeats the layout of the block that
        // starts with 11120111.
        mapDepara.put("71120111", "71120111");
        mapDepara.put("71120112", "71120112");
        mapDepara.put("71120113", "71120113");
        mapDepara.put("71120114", "71120114");
        mapDepara.put("71120118", "71120118");
        mapDepara.put("71120119", "71120119");
        mapDepara.put("71130311", "71120431");
        mapDepara.put("71130312", "79110201");
        mapDepara.put("71130313", "71130313");
        mapDepara.put("71130314", "79130201");
        mapDepara.put("71130318", "71130318");
        mapDepara.put("71130319", "71130319");
        mapDepara.put("71130341", "71120434");
        mapDepara.put("71130342", "79110203");
        mapDepara.put("71130343", "71130343");
        mapDepara.put("71130344", "79130203");
        mapDepara.put("71130348", "71130348");
        mapDepara.put("71130349", "71130349");
        mapDepara.put("71180111", "71120200");
        mapDepara.put("71180112", "79113800");
        mapDepara.put("71180113", "79311100");
        mapDepara.put("71180114", "79131100");
        mapDepara.put("71180118", "79909951");
        mapDepara.put("71180119", "79909957");
        mapDepara.put("71180141", "71120800");
        mapDepara.put("71180142", "79113900");
        mapDepara.put("71180143", "79311200");
        mapDepara.put("71180144", "79131200");
        mapDepara.put("71180148", "79909953");
        mapDepara.put("71180149", "79909959");
        mapDepara.put("71180231", "71130500");
        mapDepara.put("71180232", "79114000");
        mapDepara.put("71180233", "79311300");
        mapDepara.put("71180234", "79131300");
        mapDepara.put("71180238", "79909952");
        mapDepara.put("71180239", "79909958");
        mapDepara.put("71180241", "71180241");
        mapDepara.put("71190111", "71190111");
        mapDepara.put("71190112", "71190112");
        mapDepara.put("71190113", "71190113");
        mapDepara.put("71190114", "71190114");
        mapDepara.put("71190118", "79909954");
        mapDepara.put("71190119", "79909960");
        mapDepara.put("71210111", "71211700");
        mapDepara.put("71210112", "79113500");
        mapDepara.put("71210113", "79313500");
        mapDepara.put("71210114", "79133500");
        mapDepara.put("71210118", "79909955");
        mapDepara.put("71210119", "79909961");
        mapDepara.put("71220111", "71229900");
        mapDepara.put("71220112", "71220112");
        mapDepara.put("71220113", "71220113");
        mapDepara.put("71220114", "71220114");
        mapDepara.put("71220118", "71220118");
        mapDepara.put("71220119", "71220119");
        mapDepara.put("71380111", "71300100");
        mapDepara.put("71380112", "71380112");
        mapDepara.put("71380113", "71380113");
        mapDepara.put("71380114", "71380114");
        mapDepara.put("71380118", "71380118");
        mapDepara.put("71380119", "71380119");
        mapDepara.put("71380211", "71300200");
        mapDepara.put("71380212", "71380212");
        mapDepara.put("71380213", "71380213");
        mapDepara.put("71380214", "71380214");
        mapDepara.put("71380218", "71380218");
        mapDepara.put("71380219", "71380219");
        mapDepara.put("71380311", "71300300");
        mapDepara.put("71380312", "71380312");
        mapDepara.put("71380313", "71380313");
        mapDepara.put("71380314", "71380314");
        mapDepara.put("71380318", "71380318");
        mapDepara.put("71380319", "71380319");
        mapDepara.put("71380411", "71300400");
        mapDepara.put("71380412", "71380412");
        mapDepara.put("71380413", "71380413");
        mapDepara.put("71380414", "71380414");
        mapDepara.put("71380418", "71380418");
        mapDepara.put("71380419", "71380419");
        mapDepara.put("71389911", "71309900");
        mapDepara.put("71389912", "79119800");
        mapDepara.put("71389913", "79319800");
        mapDepara.put("71389914", "79139800");
        mapDepara.put("71389918", "71389918");
        mapDepara.put("71389919", "71389919");
        mapDepara.put("72100411", "72102901");
        mapDepara.put("72100412", "79122901");
        mapDepara.put("72100413", "72100413");
        mapDepara.put("72100414", "72100414");
        mapDepara.put("72100418", "72100418");
        mapDepara.put("72100419", "72100419");
        mapDepara.put("72100451", "72102916");
        mapDepara.put("72100452", "72100452");
        mapDepara.put("72100453", "72100453");
        mapDepara.put("72100454", "72100454");
        mapDepara.put("72100458", "72100458");
        mapDepara.put("72100459", "72100459");
        mapDepara.put("72100631", "72100631");
        mapDepara.put("72100632", "72100632");
        mapDepara.put("72100633", "72100633");
        mapDepara.put("72100634", "72100634");
        mapDepara.put("72100638", "72100638");
        mapDepara.put("72100639", "72100639");
        mapDepara.put("72100691", "72100691");
        mapDepara.put("72100692", "72100692");
        mapDepara.put("72100693", "72100693");
        mapDepara.put("72100694", "72100694");
        mapDepara.put("72100698", "72100698");
        mapDepara.put("72100699", "72100699");
        mapDepara.put("72109911", "72109900");
        mapDepara.put("72109912", "79129901");
        mapDepara.put("72109913", "79321601");
        mapDepara.put("72109914", "79140101");
        mapDepara.put("72109918", "72109918");
        mapDepara.put("72109919", "72109919");
        mapDepara.put("72180111", "72102913");
        mapDepara.put("72180112", "72180112");
        mapDepara.put("72180113", "72180113");
        mapDepara.put("72180114", "72180114");
        mapDepara.put("72180118", "72180118");
        mapDepara.put("72180119", "72180119");
        mapDepara.put("72209911", "72209901");
        mapDepara.put("72209912", "72209912");
        mapDepara.put("72209913", "72209913");
        mapDepara.put("72209914", "72209914");
        mapDepara.put("72209918", "72209918");
        mapDepara.put("72209919", "72209919");
        mapDepara.put("72400011", "72300000");
        mapDepara.put("72400012", "72400012");
        mapDepara.put("72400013", "72400013");
        mapDepara.put("72400014", "72400014");
        mapDepara.put("72400018", "72400018");
        mapDepara.put("72400019", "72400019");
        mapDepara.put("73100111", "73110100");
        mapDepara.put("73100112", "79180100");
        mapDepara.put("73100113", "79321100");
        mapDepara.put("73100114", "73100114");
        mapDepara.put("73100118", "73100118");
        mapDepara.put("73100119", "73100119");
        mapDepara.put("73100121", "73150000");
        mapDepara.put("73100122", "79180800");
        mapDepara.put("73100123", "79321500");
        mapDepara.put("73100124", "73100124");
        mapDepara.put("73100128", "73100128");
        mapDepara.put("73100129", "73100129");
        mapDepara.put("73100211", "73390000");
        mapDepara.put("73100212", "73100212");
        mapDepara.put("73100213", "73100213");
        mapDepara.put("73100214", "73100214");
        mapDepara.put("73100218", "73100218");
        mapDepara.put("73100219", "73100219");
        mapDepara.put("73109911", "73190000");
        mapDepara.put("73109912", "73109912");
        mapDepara.put("73109913", "73109913");
        mapDepara.put("73109914", "73109914");
        mapDepara.put("73109918", "73109918");
        mapDepara.put("73109919", "73109919");
        mapDepara.put("73220011", "73220000");
        mapDepara.put("73220012", "79180900");
        mapDepara.put("73220013", "73220013");
        mapDepara.put("73220014", "73220014");
        mapDepara.put("73220018", "73220018");
        mapDepara.put("73220019", "73220019");
        mapDepara.put("73230011", "73230000");
        mapDepara.put("73230012", "79181000");
        mapDepara.put("73230013", "73230013");
        mapDepara.put("73230014", "73230014");
        mapDepara.put("73230018", "73230018");
        mapDepara.put("73230019", "73230019");
        mapDepara.put("73290011", "73290000");
        mapDepara.put("73290012", "73290012");
        mapDepara.put("73290013", "73290013");
        mapDepara.put("73290014", "73290014");
        mapDepara.put("73290018", "73290018");
        mapDepara.put("73290019", "73290019");
        mapDepara.put("73399911", "73319900");
        mapDepara.put("73399912", "73399912");
        mapDepara.put("73399913", "73399913");
        mapDepara.put("73399914", "73399914");
        mapDepara.put("73399918", "73399918");
        mapDepara.put("73399919", "73399919");
        mapDepara.put("73499911", "73329900");
        mapDepara.put("73499912", "73499912");
        mapDepara.put("73499913", "73499913");
        mapDepara.put("73499914", "73499914");
        mapDepara.put("73499918", "73499918");
        mapDepara.put("73500111", "73500111");
        mapDepara.put("73500112", "73500112");
        mapDepara.put("73500113", "73500113");
        mapDepara.put("73500114", "73500114");
        mapDepara.put("73500118", "73500118");
        mapDepara.put("73500119", "73500119");
        mapDepara.put("73500211", "73500211");
        mapDepara.put("73500212", "73500212");
        mapDepara.put("73500213", "73500213");
        mapDepara.put("73500214", "73500214");
        mapDepara.put("73500218", "73500218");
        mapDepara.put("73500219", "73500219");
        mapDepara.put("73600111", "73600111");
        mapDepara.put("73600112", "73600112");
        mapDepara.put("73600113", "73600113");
        mapDepara.put("73600114", "73600114");
        mapDepara.put("73600118", "73600118");
        mapDepara.put("73600119", "73600119");
        mapDepara.put("73900011", "73900000");
        mapDepara.put("73900012", "73900012");
        mapDepara.put("73900013", "73900013");
        mapDepara.put("73900014", "73900014");
        mapDepara.put("73900018", "73900018");
        mapDepara.put("73900019", "73900019");
        mapDepara.put("74000011", "74900000");
        mapDepara.put("74000012", "74000012");
        mapDepara.put("74000013", "74000013");
        mapDepara.put("74000014", "74000014");
        mapDepara.put("74000018", "74000018");
        mapDepara.put("74000019", "74000019");
        mapDepara.put("75000011", "75900000");
        mapDepara.put("75000012", "75000012");
        mapDepara.put("75000013", "75000013");
        mapDepara.put("75000014", "75000014");
        mapDepara.put("75000018", "75000018");
        mapDepara.put("75000019", "75000019");
        mapDepara.put("76100111", "76001399");
        mapDepara.put("76100112", "76100112");
        mapDepara.put("76100113", "76100113");
        mapDepara.put("76100114", "76100114");
        mapDepara.put("76100118", "76100118");
        mapDepara.put("76100119", "76100119");
        mapDepara.put("76100211", "76001301");
        mapDepara.put("76100212", "76100212");
        mapDepara.put("76100213", "76100213");
        mapDepara.put("76100214", "76100214");
        mapDepara.put("76100218", "76100218");
        mapDepara.put("76100219", "76100219");
        mapDepara.put("76100311", "76002399");
        mapDepara.put("76100312", "76100312");
        mapDepara.put("76100313", "76100313");
        mapDepara.put("76100314", "76100314");
        mapDepara.put("76100318", "76100318");
        mapDepara.put("76100319", "76100319");
        mapDepara.put("76100411", "76000800");
        mapDepara.put("76100412", "76100412");
        mapDepara.put("76100413", "76100413");
        mapDepara.put("76100414", "76100414");
        mapDepara.put("76100418", "76100418");
        mapDepara.put("76100419", "76100419");
        mapDepara.put("76200111", "76000900");
        mapDepara.put("76200112", "76200112");
        mapDepara.put("76200113", "76200113");
        mapDepara.put("76200114", "76200114");
        mapDepara.put("76200118", "76200118");
        mapDepara.put("76200119", "76200119");
        mapDepara.put("76200211", "76000399");
        mapDepara.put("76200212", "76200212");
        mapDepara.put("76200213", "76200213");
        mapDepara.put("76200214", "76200214");
        mapDepara.put("76200218", "76200218");
        mapDepara.put("76200219", "76200219");
        mapDepara.put("76200311", "76000600");
        mapDepara.put("76200312", "76200312");
        mapDepara.put("76200313", "76200313");
        mapDepara.put("76200314", "76200314");
        mapDepara.put("76200318", "76200318");
        mapDepara.put("76200319", "76200319");
        mapDepara.put("76300111", "76000501");
        mapDepara.put("76300112", "76300112");
        mapDepara.put("76300113", "76300113");
        mapDepara.put("76300114", "76300114");
        mapDepara.put("76300118", "76300118");
        mapDepara.put("76300119", "76300119");
        mapDepara.put("76300211", "76300211");
        mapDepara.put("76300212", "76300212");
        mapDepara.put("76300213", "76300213");
        mapDepara.put("76300214", "76300214");
        mapDepara.put("76300218", "76300218");
        mapDepara.put("76300219", "76300219");
        mapDepara.put("76400111", "76400111");
        mapDepara.put("76400112", "76400112");
        mapDepara.put("76400113", "76400113");
        mapDepara.put("76400114", "76400114");
        mapDepara.put("76400118", "76400118");
        mapDepara.put("76400119", "76400119");
        mapDepara.put("76909911", "76009900");
        mapDepara.put("76909912", "76909912");
        mapDepara.put("76909913", "76909913");
        mapDepara.put("76909914", "76909914");
        mapDepara.put("76909918", "76909918");
        mapDepara.put("76909919", "76909919");
        mapDepara.put("77380111", "77380111");
        mapDepara.put("77381011", "77630100");
        mapDepara.put("77381021", "77630200");
        mapDepara.put("77381091", "77639900");
        mapDepara.put("77389911", "77389911");
        mapDepara.put("77500011", "77720000");
        mapDepara.put("79100111", "79199900");
        mapDepara.put("79100112", "79100112");
        mapDepara.put("79100113", "79100113");
        mapDepara.put("79100114", "79100114");
        mapDepara.put("79100118", "79100118");
        mapDepara.put("79100119", "79100119");
        mapDepara.put("79100611", "79193500");
        mapDepara.put("79100612", "79100612");
        mapDepara.put("79100613", "79100613");
        mapDepara.put("79100614", "79100614");
        mapDepara.put("79100618", "79100618");
        mapDepara.put("79100619", "79100619");
        mapDepara.put("79100621", "79100621");
        mapDepara.put("79100622", "79100622");
        mapDepara.put("79100623", "79100623");
        mapDepara.put("79100624", "79100624");
        mapDepara.put("79100628", "79100628");
        mapDepara.put("79100629", "79100629");
        mapDepara.put("79100911", "79192700");
        mapDepara.put("79100912", "79100912");
        mapDepara.put("79100913", "79100913");
        mapDepara.put("79100914", "79100914");
        mapDepara.put("79100918", "79100918");
        mapDepara.put("79100919", "79100919");
        mapDepara.put("79210111", "79210600");
        mapDepara.put("79210112", "79210112");
        mapDepara.put("79210113", "79210113");
        mapDepara.put("79210114", "79210114");
        mapDepara.put("79210118", "79210118");
        mapDepara.put("79210119", "79210119");
        mapDepara.put("79210211", "79210211");
        mapDepara.put("79210212", "79210212");
        mapDepara.put("79210213", "79210213");
        mapDepara.put("79210214", "79210214");
        mapDepara.put("79210218", "79210218");
        mapDepara.put("79210219", "79210219");
        mapDepara.put("79210311", "79210311");
        mapDepara.put("79210312", "79210312");
        mapDepara.put("79210313", "79210313");
        mapDepara.put("79210314", "79210314");
        mapDepara.put("79210318", "79210318");
        mapDepara.put("79210319", "79210319");
        mapDepara.put("79219911", "79219900");
        mapDepara.put("79219912", "79219912");
        mapDepara.put("79219913", "79219913");
        mapDepara.put("79219914", "79219914");
        mapDepara.put("79219918", "79219918");
        mapDepara.put("79219919", "79219919");
        mapDepara.put("79220111", "79220100");
        mapDepara.put("79220112", "79220112");
        mapDepara.put("79220113", "79220113");
        mapDepara.put("79220114", "79220114");
        mapDepara.put("79220118", "79220118");
        mapDepara.put("79220119", "79220119");
        mapDepara.put("79220121", "79220121");
        mapDepara.put("79220122", "79220122");
        mapDepara.put("79220123", "79220123");
        mapDepara.put("79220124", "79220124");
        mapDepara.put("79220128", "79220128");
        mapDepara.put("79220211", "79220211");
        mapDepara.put("79220212", "79220212");
        mapDepara.put("79220213", "79220213");
        mapDepara.put("79220214", "79220214");
        mapDepara.put("79220218", "79220218");
        mapDepara.put("79220219", "79220219");
        mapDepara.put("79220510", "79220510");
        mapDepara.put("79220511", "79220511");
        mapDepara.put("79220512", "79220512");
        mapDepara.put("79220513", "79220513");
        mapDepara.put("79220514", "79220514");
        mapDepara.put("79220518", "79220518");
        mapDepara.put("79220519", "79220519");
        mapDepara.put("79220611", "79220700");
        mapDepara.put("79220612", "79220612");
        mapDepara.put("79220613", "79220613");
        mapDepara.put("79220614", "79220614");
        mapDepara.put("79220618", "79220618");
        mapDepara.put("79220619", "79220619");
        mapDepara.put("79220911", "79220911");
        mapDepara.put("79220912", "79220912");
        mapDepara.put("79220913", "79220913");
        mapDepara.put("79220914", "79220914");
        mapDepara.put("79220918", "79220918");
        mapDepara.put("79220919", "79220919");
        mapDepara.put("79229911", "79229900");
        mapDepara.put("79229912", "79229912");
        mapDepara.put("79229913", "79229913");
        mapDepara.put("79229914", "79229914");
        mapDepara.put("79229918", "79229918");
        mapDepara.put("79229919", "79229919");
        mapDepara.put("79239911", "79239911");
        mapDepara.put("79239912", "79239912");
        mapDepara.put("79239913", "79239913");
        mapDepara.put("79239914", "79239914");
        mapDepara.put("79239918", "79239918");
        mapDepara.put("79239919", "79239919");
        mapDepara.put("79300111", "79300111");
        mapDepara.put("79300211", "79900301");
        mapDepara.put("79300212", "79181200");
        mapDepara.put("79300221", "79300221");
        mapDepara.put("79300222", "79300222");
        mapDepara.put("79300311", "79900400");
        mapDepara.put("79900111", "79400000");
        mapDepara.put("79900112", "79900112");
        mapDepara.put("79900113", "79900113");
        mapDepara.put("79900114", "79900114");
        mapDepara.put("79900118", "79900118");
        mapDepara.put("79900119", "79900119");
        mapDepara.put("79900611", "79900611");
        mapDepara.put("79901221", "79900202");
        mapDepara.put("79901222", "79901222");
        mapDepara.put("79901223", "79901223");
        mapDepara.put("79901224", "79901224");
        mapDepara.put("79901228", "79901228");
        mapDepara.put("79901229", "79901229");
        mapDepara.put("79909911", "79909999");
        mapDepara.put("79909912", "79189900");
        mapDepara.put("79909913", "79329901");
        mapDepara.put("79909914", "79159901");
        mapDepara.put("79909918", "79909956");
        mapDepara.put("79909919", "79909962");
        mapDepara.put("79909921", "79909600");
        mapDepara.put("79909922", "79909922");
        mapDepara.put("79909923", "79909923");
        mapDepara.put("79909924", "79909924");
        mapDepara.put("79909928", "79909928");
        mapDepara.put("79909929", "79909929");
        // Keys starting with 8 repeat the layout of the earlier 2xxxx block.
        mapDepara.put("81180111", "81140100");
        mapDepara.put("81180121", "81140200");
        mapDepara.put("81180131", "81140300");
        mapDepara.put("81180141", "81140400");
        mapDepara.put("81180151", "81140500");
        mapDepara.put("81180161", "81140600");
        mapDepara.put("81180171", "81140700");
        mapDepara.put("81190011", "81190000");
        mapDepara.put("82130011", "82190000");
        // 82200011 is put twice; the map keeps 82290000.
        mapDepara.put("82200011", "82220000");
        mapDepara.put("82200011", "82290000");
        mapDepara.put("82200012", "79180500");
        mapDepara.put("82300011", "82300011");
        mapDepara.put("83000311", "83001000");
        mapDepara.put("84381011", "84730100");
        mapDepara.put("84381021", "84730200");
        mapDepara.put("84381091", "84739900");
        mapDepara.put("84389911", "84389911");
        mapDepara.put("84580111", "84600000");
        mapDepara.put("89100011", "85210000");
        mapDepara.put("89900011", "85900000");
        mapDepara.put("89980111", "89980111");
    }

    /**
     * Adds the month cut-off, the expense-only flag and the payment-account flag. bimestre stays
     * 0, so the file name carries no tag; apenasReceita stays false; mapDepara stays null.
     */
    public RptSiopeCSV_2018(Acesso a, String o, String dataInicio, String dataFim, Dialog formOrigem, int bim, boolean apenasDespesa, boolean pagCc) {
        this.acesso = a;
        this.fs = new FuncaoSiope(a);
        this.orgao = o;
        this.dataInicio = Util.parseSqlDate(dataInicio);
        this.dataFim = Util.parseSqlDate(dataFim);
        this.dateInicio = Util.extrairDate(dataInicio);
        this.dateFim = Util.extrairDate(dataFim);
        this.exercicio = Util.getAno(dateFim);
        this.bim = bim;
        this.apenasDespesa = apenasDespesa;
        this.pagtoContaContabil = pagCc;
        // Set to 0 so that, without pagCc, the payment queries receive 0 as the plan-account id.
        this.idRegPLano = 0;
        this.progress = new DlgProgresso(formOrigem, 0, 0);
        this.progress.getLabel().setText("Preparando arquivo...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
        this.nome_receita = fs.preencherMapReceita(nome_receita, this.exercicio, this.orgao);
        stringLog = new StringBuilder();
        // getRegPlano runs after the receita map has loaded. It opens its own connection and
        // filters by Global.exercicio, not by this.exercicio.
        if (pagCc) {
            this.getRegPlano();
        }
    }
    
    /**
     * Full form that also takes apenasRec and bimestre. If apenasDespesa and apenasRec are both
     * true, the file holds only the receita title lines and the complementary tables.
     */
    public RptSiopeCSV_2018(Acesso a, String o, String dataInicio, String dataFim, Dialog formOrigem, int bim, boolean apenasDespesa, boolean apenasRec, boolean pagCc, int bimestre) {
        this.acesso = a;
        this.fs = new FuncaoSiope(a);
        this.orgao = o;
        this.dataInicio = Util.parseSqlDate(dataInicio);
        this.dataFim = Util.parseSqlDate(dataFim);
        this.dateInicio = Util.extrairDate(dataInicio);
        this.dateFim = Util.extrairDate(dataFim);
        this.exercicio = Util.getAno(dateFim);
        this.bim = bim;
        // bimestre only changes the file name; bim drives all the data filters.
        this.bimestre = bimestre;
        this.apenasDespesa = apenasDespesa;
        this.apenasReceita = apenasRec;
        this.pagtoContaContabil = pagCc;
        this.idRegPLano = 0;
        this.progress = new DlgProgresso(formOrigem, 0, 0);
        this.progress.getLabel().setText("Preparando arquivo...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
        this.nome_receita = fs.preencherMapReceita(nome_receita, this.exercicio, this.orgao);
        stringLog = new StringBuilder();
        if (pagCc) {
            this.getRegPlano();
        }
    }

    /**
     * Runs the whole export and always finishes by disposing the progress dialog. caminhoCsv must
     * be set first; otherwise the path starts with the text null.
     */
    public void exibirRelatorio() {
        List dadosRec= null;
        // dadosRec stays null under apenasDespesa; gerarCsv checks the same flag before reading
        // it, so the null list is never touched.
        if (!apenasDespesa) {
            dadosRec = getDadosReceita_2018();
        }
        try {
            // gerarCsv handles IOException itself. Any other exception, for example one rethrown
            // by getDadosDespesaNovo, lands here and is reported in an error dialog, and the log
            // and dispose steps below still run.
            gerarCsv(dadosRec);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // The log dialog appears after the file step whether or not that step succeeded.
        if (stringLog.toString().length() > 0) {
            DlgLogSiope dlgLog = new DlgLogSiope(stringLog.toString());
            dlgLog.setVisible(true);
        }
        this.progress.dispose();
    }

    /**
     * Writes the file in a fixed order: receita title lines and header, one V row per receita,
     * expense blocks with a new title and header at each planilha change, then two complementary
     * tables under planilha 663. Fields are separated by ';'. T rows are titles or headers and V
     * rows carry values.
     */
    private void gerarCsv(List<Funcao.ReceitaSiope> dadosRec) throws Exception {
        try {
            
            // The timestamp is precise to the second. Two runs in the same second with the same
            // bimestre produce the same name, and FileWriter then replaces the earlier file.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String data = sdf.format(new Date());
            String caminho = "";
            // Example: caminhoCsv /out and bimestre 3 on Linux give /out/SIOPE_3_<timestamp>.csv;
            // with bimestre 0 the _3 part is dropped.
            if(bimestre == 0){
                // Only an os.name of exactly Linux selects '/'; every other value, other Unix-like
                // systems included, gets a backslash.
                if(System.getProperty("os.name").equals("Linux")){
                    caminho = caminhoCsv + "/SIOPE_"  + data + ".csv";
                }else{
                    caminho = caminhoCsv + "\\SIOPE_" + data + ".csv";
                }
            }else{
                if(System.getProperty("os.name").equals("Linux")){
                    caminho = caminhoCsv + "/SIOPE_" + bimestre + "_" + data + ".csv";
                }else{
                    caminho = caminhoCsv + "\\SIOPE_" + bimestre + "_" + data + ".csv";
                }
            }
            // FileWriter(String) encodes with the platform default charset, so the accented header
            // text is written in that encoding.
            writer = new FileWriter(caminho);            
            // These three title lines and the receita header are written even under apenasDespesa.
            writer.append("T");
            writer.append(";");
            writer.append("Dados Gerais");
            writer.append('\n');
            writer.append("T");
            writer.append(";");
            writer.append("Dados Gerais \\ Administração Consolidada");
            writer.append('\n');
            writer.append("T");
            writer.append(";");
            writer.append("Dados Gerais \\ Administração Consolidada \\ Receita Total");
            writer.append('\n');
            // Receita header columns: institution, planilha, code, description, updated forecast
            // and realized value for exercicio, then the budget for exercicio + 1.
            writer.append("T");
            writer.append(';');
            writer.append("Cod. Instituição");
            writer.append(';');
            writer.append("Cód. Planilha");
            writer.append(';');
            writer.append("Código");
            writer.append(';');
            writer.append("Descrição");
            writer.append(';');
            writer.append("Previsão Atualizada "+ exercicio);
            writer.append(';');
            writer.append("Receitas Realizadas " + exercicio);
            writer.append(';');
            writer.append("Receitas Orçadas " + (exercicio + 1));
            // The receita header ends with a trailing separator; the expense header below does
            // not.
            writer.append(';').append('\n');
            String codigo = "";
            String nome = "";
            if (!apenasDespesa) {
                // A single TabelaReceita serves every row. Only the institution and planilha
                // codes, both 1, carry over between rows; preencherTabelaReceita overwrites
                // everything else.
                TabelaReceita tab = new TabelaReceita();
                tab.setCod_instituicao("1");
                tab.setCod_planilha("1");
                // Rows are written in the sorted order that getDadosReceita_2018 returns; receitas
                // whose lookup failed are simply absent.
                for (int i = 0; i < dadosRec.size(); i++) {
                    codigo = dadosRec.get(i).getCodigo();
                    nome = dadosRec.get(i).getNome();
                    preencherTabelaReceita(codigo, nome, tab, dadosRec.get(i).getAtu(), dadosRec.get(i).getVal(), dadosRec.get(i).getOrc());
                    codigo = dadosRec.get(i).getCodigo();
                }
            }
            int i = 0;
            String last_code = "";
            if (!apenasReceita) {
                // getDadosDespesaNovo returns null when FuncaoSiope.getMapa() is empty; the null
                // check below then skips the whole expense section.
                List<TabelaDespesas> dadosDesp = getDadosDespesaNovo();
                //DESPESAS
                i++;
                String cod_planilha_Old = "";
                if (dadosDesp != null) {
                    for (int d = 0; d < dadosDesp.size(); d++) {
                        // A title and header are written whenever cod_planilha differs from the
                        // previous row's value. Rows follow LinkedHashMap insertion order, so a
                        // planilha that returns after another one gets its header again.
                        // cod_planilha_Old starts empty, so the first row gets a header unless its
                        // planilha code is empty too.
                        if (!dadosDesp.get(d).getCod_planilha().equals(cod_planilha_Old)) {
                            // The title text comes from getCabCodPlanilha at level 1 with the
                            // row's subfunção key and comboSiope; comboSiope is null for rows from
                            // subfunções outside 361 to 367.
                            String texto = fs.getCabCodPlanilha(dadosDesp.get(d).getIdFuncao(), 1, dadosDesp.get(d).getComboSiope());
                            writer.append("T");
                            writer.append(";");
                            writer.append(texto);
                            writer.append('\n');
                            writer.append("T");
                            writer.append(';');
                            writer.append("Cod. Instituição");
                            writer.append(';');
                            writer.append("Cód. Planilha");
                            writer.append(';');
                            writer.append("Código");
                            writer.append(';');
                            writer.append("Descrição");
                            writer.append(';');
                            writer.append("Dotação Atualizada " + exercicio);
                            writer.append(';');
                            writer.append("Desp. Empenhadas " + exercicio);
                            writer.append(';');
                            writer.append("Desp. Liquidadas " + exercicio);
                            writer.append(';');
                            writer.append("Desp. Pagas " + exercicio);
                            writer.append(';');
                            writer.append("Desp. Orçadas " + (exercicio + 1));
                            writer.append('\n');
                        }
                        if(dadosDesp.get(d).getCodigo().startsWith("339032")){
                            System.out.println("Test");
                        }
                        last_code= dadosDesp.get(d).getCod_planilha();
                        if(dadosDesp.get(d).getCodigo().startsWith("31901199")){
                            System.out.println("Pause");
                        }
                        // Expense V row columns: institution, planilha, masked code, description,
                        // dotação, empenhado, liquidado, pago and next-year budget.
                        writer.append('V');
                        writer.append(';');
                        writer.append(dadosDesp.get(d).getCod_instituicao());
                        writer.append(';');
                        writer.append(dadosDesp.get(d).getCod_planilha());
                        writer.append(';');
                        // The code goes through Util.mascarar with the ##.##.##.##.## pattern and
                        // gets the prefix 3.; receita codes use the same mask with the prefix 4.
                        writer.append("3." + Util.mascarar("##.##.##.##.##", dadosDesp.get(d).getCodigo()));
                        writer.append(';');                                              
                        // Semicolons in the description become spaces, so a description cannot
                        // shift the row's columns.
                        writer.append(dadosDesp.get(d).getDescricao().replace(";", " "));
                        writer.append(';');
                        // If truncarValor cuts to two decimals, adding 0.005 first turns the cut
                        // into rounding half up: 10.126 + 0.005 = 10.131 gives 10.13, 10.124 gives
                        // 10.12, and 0.004 gives 0. A zero result is written as a bare 0, not
                        // through parseSqlToBrFloat. The next four columns repeat this pattern,
                        // and a null amount would throw NullPointerException when it is unboxed.
                        if(Util.truncarValor(dadosDesp.get(d).getDotacao_atualizada()+0.005, 2) == 0D){
                            writer.append("0");
                        }else{
                            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(dadosDesp.get(d).getDotacao_atualizada()+0.005, 2)));
                        }
                        
                        writer.append(';');
                        if (Util.truncarValor(dadosDesp.get(d).getDesp_empenhadas() + 0.005, 2) == 0D) {
                            writer.append("0");
                        } else {
                            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(dadosDesp.get(d).getDesp_empenhadas() + 0.005, 2)));
                        }
                        writer.append(';');

                        if (Util.truncarValor(dadosDesp.get(d).getDesp_liquidadas() + 0.005, 2) == 0D) {
                            writer.append("0");
                        } else {
                            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(dadosDesp.get(d).getDesp_liquidadas() + 0.005, 2)));
                        }
                        writer.append(';');

                        if (Util.truncarValor(dadosDesp.get(d).getDesp_pagas() + 0.005, 2) == 0D) {
                            writer.append("0");
                        } else {
                            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(dadosDesp.get(d).getDesp_pagas() + 0.005, 2)));
                        }
                        writer.append(';');

                        if (Util.truncarValor(dadosDesp.get(d).getDesp_orcadas() + 0.005, 2) == 0D) {
                            writer.append("0");
                        } else {
                            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(dadosDesp.get(d).getDesp_orcadas() + 0.005, 2)));
                        }
                        // The expense value row ends with the last amount and no trailing
                        // separator.
                        writer.append('\n');
                        // Updated after the row is written, so the comparison at the top of the
                        // next iteration sees this row's planilha.
                        cod_planilha_Old = dadosDesp.get(d).getCod_planilha();
                    }
                }
            }
            //Recursos cancelados no exercicio
            Double canceladoRPFundeb = CanceladoRPFundeb();
            // Both cancellation sums cover exercicio up to month bim. Their total fills row 4.2
            // and the parts fill rows 4.2.1 and 4.2.2. Example: 1000.00 Fundeb and 250.50 own
            // resources give 4.2 = 1250.50.
            Double canceladosRPRecursosProprios = CanceladoRPRecursosProprios();
            Double canceladoExercicio = canceladoRPFundeb + canceladosRPRecursosProprios;
            // This complementary table is always written, whatever apenasDespesa and apenasReceita
            // say, with institution 1 and planilha 663 fixed in every row.
            writer.append("T");
            writer.append(";");
            writer.append("Dados Gerais \\ Administração Consolidada \\ Informações Complementares");
            writer.append('\n');
            writer.append("T");
            writer.append(';');
            writer.append("Cod. Instituição");
            writer.append(';');
            writer.append("Cód. Planilha");
            writer.append(';');
            writer.append("Código");
            writer.append(';');
            writer.append("Descrição");
            writer.append(';');
            writer.append("Valor");
            writer.append('\n');
            // Row code 4.2 holds the total, with 4.2.1 and 4.2.2 as its parts.
            writer.append("V");
            writer.append(';');
            writer.append("1");
            writer.append(';');
            writer.append("663");
            writer.append(';');
            writer.append("4.2");
            writer.append(';');
            writer.append("Cancelado no exercício");
            writer.append(';');
            // Here a zero total still goes through parseSqlToBrFloat instead of the bare 0 used in
            // expense rows.
            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(canceladoExercicio + 0.005, 2)));
            writer.append('\n');
            writer.append("V");
            writer.append(';');
            writer.append("1");
            writer.append(';');
            writer.append("663");
            writer.append(';');
            writer.append("4.2.1");
            writer.append(';');
            writer.append("FUNDEB (itens 35 e 45.2 do RREO)");
            writer.append(';');
            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(canceladoRPFundeb + 0.005, 2)));
            writer.append('\n');
            writer.append("V");
            writer.append(';');
            writer.append("1");
            writer.append(';');
            writer.append("663");
            writer.append(';');
            writer.append("4.2.2");
            writer.append(';');
            writer.append("Recursos Próprios (itens 35 e 45.1 do RREO)");
            writer.append(';');
            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(canceladosRPRecursosProprios + 0.005, 2)));
            writer.append('\n');
            
            // Each call sums empenhos whose aplicação characters 3 to 5 appear in the quoted list.
            // The first list feeds row 8.1, the second row 8.2, and their sum row 8.
            double valorSupFinMag = DespesaSuperavitFinAnoAnt("'264', '266', '267', '271'");
            double valorSupFinOut = DespesaSuperavitFinAnoAnt("'265', '268', '269'");
            double valorTotalSupFin = valorSupFinMag + valorSupFinOut;
            // The same title and header are written a second time, opening a new table under
            // planilha 663 for rows 8, 8.1 and 8.2.
            writer.append("T");
            writer.append(";");
            writer.append("Dados Gerais \\ Administração Consolidada \\ Informações Complementares");
            writer.append('\n');
            writer.append("T");
            writer.append(';');
            writer.append("Cod. Instituição");
            writer.append(';');
            writer.append("Cód. Planilha");
            writer.append(';');
            writer.append("Código");
            writer.append(';');
            writer.append("Descrição");
            writer.append(';');
            writer.append("Valor");
            writer.append('\n');
            // Row code 8 holds the total of the two sums; 8.1 and 8.2 follow in the same table.
            writer.append("V");
            writer.append(';');
            writer.append("1");
            writer.append(';');
            writer.append("663");
            writer.append(';');
            writer.append("8");
            writer.append(';');
            writer.append("Despesas Custeadas com o Superávit Financeiro, do exercício Anterior, do Fundeb");
            writer.append(';');
            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(valorTotalSupFin + 0.005, 2)));
            writer.append('\n');
            writer.append("V");
            writer.append(';');
            writer.append("1");
            writer.append(';');
            writer.append("663");
            writer.append(';');
            writer.append("8.1");
            writer.append(';');
            writer.append("Despesas Custeadas com o Superávit Financeiro, do exercício Anterior, do Fundeb - 60% (item 17.1/32 do RREO)");
            writer.append(';');
            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(valorSupFinMag + 0.005, 2)));
            writer.append('\n');
            writer.append("V");
            writer.append(';');
            writer.append("1");
            writer.append(';');
            writer.append("663");
            writer.append(';');
            writer.append("8.2");
            writer.append(';');
            writer.append("Despesas Custeadas com o Superávit Financeiro, do exercício Anterior, do Fundeb - 40% (item 17.2/32 do RREO)");
            writer.append(';');
            writer.append(Util.parseSqlToBrFloat(Util.truncarValor(valorSupFinOut + 0.005, 2)));
            writer.append('\n');
            // flush and close run only after every write has succeeded; an IOException jumps
            // straight to the catch below and skips the success messages.
            progress.getLabel().setText("Finalizando arquivo...");
            writer.flush();
            writer.close();
            // Both messages appear only when the file was closed normally.
            Util.mensagemInformacao("Arquivo gerado com sucesso!");
            Util.mensagemAlerta("Certifique-se de conferir os valores gerados após a importação no sistema do Siope!");

        } catch (IOException e) {
            // Only IOException is caught here; SQL and data errors propagate to exibirRelatorio,
            // which shows its own failure dialog.
            Util.mensagemErro("Falha ao gerar CSV - " + e);
        }
    }

    /**
     * Net credited amount for Fundeb aplicações. The first query sums journal values whose credit
     * account is one of four plan ids, the second sums those whose debit account is one of them,
     * and the result is the first minus the second. Example: credits of 1500 and debits of 300
     * give 1200. Both queries keep only exercicio, months up to bim, the organ list, aplicação
     * prefix 02 or 05 and the listed three-character codes.
     */
    private Double CanceladoRPFundeb() {
        Double resultado = 0D;
        // SQL substring(x from 3 for 3) takes characters 3 to 5, counted from 1, which is Java
        // substring(2, 5); for aplicação 02264xx that gives 264, with 02 from the prefix test.
        // Codes repeated in the IN list do not change the result.
        String sql = "select sum(d.valor) as valor \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + exercicio + "\n"
                + "and d.MES <= " + bim + "\n"
                + "and pc.ID_PLANO in ('631910000','631990000','632910000','632990000')\n"
                + "and substring(d.ID_APLICACAO from 3 for 3) in ('266', '268', '271', '273', '275', '260', '261', '262', '267', '269', '272', '274', '276', '261', '261', '260', '262', '263', '260', '262', '263', '264', '264', '265', '265', '277')\n"
                + "and substring (d.id_aplicacao from 1 for 2) in ('02', '05')\n"
                + "and d.ID_ORGAO in (" + orgao + ")";
        // A SUM with no matching rows still returns one row holding SQL NULL, so the vector
        // normally has a row and the value goes through Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        }

        sql = "select sum(d.valor) as valor \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + exercicio + "\n"
                + "and d.MES <= " + bim + "\n"
                + "and pd.ID_PLANO in ('631910000','631990000','632910000','632990000')\n"
                + "and substring(d.ID_APLICACAO from 3 for 3) in ('266', '268', '271', '273', '275', '260', '261', '262', '267', '269', '272', '274', '276', '261', '261', '260', '262', '263', '260', '262', '263', '264', '264', '265', '265', '277')\n"
                + "and substring (d.id_aplicacao from 1 for 2) in ('02', '05')\n"
                + "and d.ID_ORGAO in (" + orgao + ")";
        qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object[] lin = (Object[]) qry.get(0);
            // Subtracting the debit-side sum gives the net amount; an empty vector leaves
            // resultado unchanged.
            resultado -= Util.extrairDouble(lin[0]);
        }
        // The returned Double is never null, because resultado starts at 0 and is only reassigned
        // from extrairDouble results.
        return resultado;
    }

    /**
     * Same credit-minus-debit calculation as CanceladoRPFundeb, but for aplicação prefixes 01, 03,
     * 04, 91, 93 and 94 and its own list of three-character codes; its result fills row 4.2.2.
     */
    private Double CanceladoRPRecursosProprios() {
        Double resultado = 0D;
         String sql = "select sum(d.valor) as valor \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + exercicio + "\n"
                + "and d.MES <= " + bim + "\n"
                + "and pc.ID_PLANO in ('631910000','631990000','632910000','632990000')\n"
                + "and substring(d.ID_APLICACAO from 3 for 3) in ('213', '202', '205', '298', '295', '200', '221', '220','213', '202', '205', '298', '295','212', '201', '204', '211', '294', '297','210', '200')\n"
                + "and substring (d.id_aplicacao from 1 for 2) in ('01', '03', '04', '91', '93', '94')\n"
                + "and d.ID_ORGAO in (" + orgao + ")";
        Vector qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object[] lin = (Object[]) qry.get(0);
            resultado = Util.extrairDouble(lin[0]);
        }

        // The debit-side query repeats every filter of the credit-side query except that the plan
        // ids are tested on pd instead of pc.
        sql = "select sum(d.valor) as valor \n"
                + "from CONTABIL_DIARIO d \n"
                + "inner join CONTABIL_PLANO_CONTA pd on pd.ID_REGPLANO = d.ID_DEVEDORA \n"
                + "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA \n"
                + "where d.ID_EXERCICIO = " + exercicio + "\n"
                + "and d.MES <= " + bim + "\n"
                + "and pd.ID_PLANO in ('631910000','631990000','632910000','632990000')\n"
                + "and substring(d.ID_APLICACAO from 3 for 3) in ('213', '202', '205', '298', '295', '200', '221', '220','213', '202', '205', '298', '295','212', '201', '204', '211', '294', '297','210', '200')\n"
                + "and substring (d.id_aplicacao from 1 for 2) in ('01', '03', '04', '91', '93', '94')\n"
                + "and d.ID_ORGAO in (" + orgao + ")";
        qry = acesso.getVector(sql);
        if (!qry.isEmpty()) {
            Object[] lin = (Object[]) qry.get(0);
            resultado -= Util.extrairDouble(lin[0]);
        }
        
        return resultado;
    }

    private double getCellValue(String key) {
        return 0D;
    }

    private FileWriter getTotal(FileWriter writer, String last_code) throws IOException {
        writer.append("T");
        writer.append(";");
        writer.append("");
        writer.append(";");
        writer.append(last_code);
        writer.append(";");
        writer.append("");
        writer.append(";");
        writer.append("DESPESA TOTAL (Inclui Inativos)");
        writer.append('\n');
        writer.append("T");
        writer.append(";");
        writer.append("");
        writer.append(";");
        writer.append(last_code);
        writer.append(";");
        writer.append("");
        writer.append(";");
        writer.append("DESPESA TOTAL (Exceto Inativos)");
        writer.append('\n');
        return writer;
    }
    
    /**
     * Mutable holder for one receita row. It is an inner class, so it can only be created through
     * an instance of the outer class, and gerarCsv reuses one instance for every row.
     */
    public class TabelaReceita {

        private String cod_instituicao;
        private String cod_planilha;
        private String codigo;
        private String descricao;
        private Double prev_atualizada;
        private Double receita_realizadas;
        private Double receita_orcadas;

        public String getCod_instituicao() {
            return cod_instituicao;
        }

        public void setCod_instituicao(String cod_instituicao) {
            this.cod_instituicao = cod_instituicao;
        }

        public String getCod_planilha() {
            return cod_planilha;
        }

        public void setCod_planilha(String cod_planilha) {
            this.cod_planilha = cod_planilha;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public Double getPrev_atualizada() {
            return prev_atualizada;
        }

        public void setPrev_atualizada(Double prev_atualizada) {
            this.prev_atualizada = prev_atualizada;
        }

        public Double getReceita_realizadas() {
            return receita_realizadas;
        }

        public void setReceita_realizadas(Double receita_realizadas) {
            this.receita_realizadas = receita_realizadas;
        }

        public Double getReceita_orcadas() {
            return receita_orcadas;
        }

        public void setReceita_orcadas(Double receita_orcadas) {
            this.receita_orcadas = receita_orcadas;
        }
    }

    /**
     * Copies the values into the shared holder and writes one V row straight to writer, so it
     * works only while gerarCsv has the file open. Columns: institution, planilha, masked code
     * with the prefix 4., description, updated forecast, realized value and next-year budget.
     */
    private void preencherTabelaReceita(String codigo, String nome, TabelaReceita tab, Double prevAtu, Double recReal, Double recOrc) throws IOException {
        
        tab.setCodigo(codigo);
        tab.setDescricao(nome);
        tab.setPrev_atualizada(prevAtu);
        tab.setReceita_realizadas(recReal);
        tab.setReceita_orcadas(recOrc);        
        writer.append('V');
        writer.append(';');
        writer.append(tab.getCod_instituicao());
        writer.append(';');
        writer.append(tab.getCod_planilha());
        writer.append(';');
        // The receita code gets the same ten-position mask as expense codes, prefixed with 4.
        // instead of 3.
        writer.append("4." + Util.mascarar("##.##.##.##.##", tab.getCodigo()));
        writer.append(';');
        writer.append(tab.getDescricao());
        writer.append(';');
        // Amounts go through parseSqlToBrFloat exactly as delivered, with no 0.005 rounding step;
        // getDadosReceita_2018 has already made them non-negative.
        writer.append(Util.parseSqlToBrFloat(tab.getPrev_atualizada()));
        writer.append(';');
        writer.append(Util.parseSqlToBrFloat(tab.getReceita_realizadas()));
        writer.append(';');
        writer.append(Util.parseSqlToBrFloat(tab.getReceita_orcadas()));
        writer.append('\n');
    }

    /**
     * One expense output row. chave repeats the map key as a number. idFuncao holds the SIOPE
     * subfunção key that gerarCsv uses again for the title lookup. comboSiope is the
     * subclassification, outros marks the second row of a FUN split, and recurso holds the first
     * two characters of an aplicação from the ficha query.
     */
    public static class TabelaDespesas {
        private Long chave;
        private String cod_instituicao;
        private String cod_planilha;
        private String codigo;
        private String descricao;
        private Double dotacao_atualizada;
        private Double desp_empenhadas;
        private Double desp_liquidadas;
        private Double desp_pagas;
        private Double desp_orcadas;
        private String idFuncao;
        private String comboSiope;
        /**
         * True when the code was in the budgeted list from FuncaoSiope.despesasCheckOrcada while
         * this row was built.
         */
        private boolean orcada;
        /**
         * True only for the second row that FUN subfunções get for codes starting with 31, the one
         * holding the Outros amounts.
         */
        private boolean outros;
        private String subfuncaoSiope;
        /**
         * Two-character aplicação prefix; only the overloads that take a recurso argument set it.
         */
        private String recurso;

        public Long getChave() {
            return chave;
        }

        public void setChave(Long chave) {
            this.chave = chave;
        }
        
        public String getCod_instituicao() {
            return cod_instituicao;
        }

        public void setCod_instituicao(String cod_instituicao) {
            this.cod_instituicao = cod_instituicao;
        }

        public String getCod_planilha() {
            return cod_planilha;
        }

        public void setCod_planilha(String cod_planilha) {
            this.cod_planilha = cod_planilha;
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public Double getDotacao_atualizada() {
            return dotacao_atualizada;
        }

        public void setDotacao_atualizada(Double dotacao_atualizada) {
            this.dotacao_atualizada = dotacao_atualizada;
        }

        public Double getDesp_empenhadas() {
            return desp_empenhadas;
        }

        public void setDesp_empenhadas(Double desp_empenhadas) {
            this.desp_empenhadas = desp_empenhadas;
        }

        public Double getDesp_liquidadas() {
            return desp_liquidadas;
        }

        public void setDesp_liquidadas(Double desp_liquidadas) {
            this.desp_liquidadas = desp_liquidadas;
        }

        public Double getDesp_pagas() {
            return desp_pagas;
        }

        public void setDesp_pagas(Double desp_pagas) {
            this.desp_pagas = desp_pagas;
        }

        public Double getDesp_orcadas() {
            return desp_orcadas;
        }

        public void setDesp_orcadas(Double desp_orcadas) {
            this.desp_orcadas = desp_orcadas;
        }

        public String getIdFuncao() {
            return idFuncao;
        }

        public void setIdFuncao(String idFuncao) {
            this.idFuncao = idFuncao;
        }

        public String getComboSiope() {
            return comboSiope;
        }

        public void setComboSiope(String comboSiope) {
            this.comboSiope = comboSiope;
        }

        public boolean isOrcada() {
            return orcada;
        }

        public void setIsOrcada(boolean orcada) {
            this.orcada = orcada;
        }

        public boolean isOutros() {
            return outros;
        }

        public void setOutros(boolean outros) {
            this.outros = outros;
        }

        public String getSubfuncaoSiope() {
            return subfuncaoSiope;
        }

        public void setSubfuncaoSiope(String subfuncaoSiope) {
            this.subfuncaoSiope = subfuncaoSiope;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }
    }
    
    /**
     * All five overloads build a new TabelaDespesas with institution 1; they differ only in
     * whether outros, recurso and subfuncaoSiope are set. This static form leaves outros false and
     * recurso null. getDadosDespesaNovo uses it for the zero-filled rows of subfunções outside 361
     * to 367.
     */
    public static TabelaDespesas preencherTabelaDespesas(String codigo, Double dotaAtual, Double despEmp, Double despLiq, 
            Double despPag, String descricao, Double orcada, String idFuncao, Long chave, String subclassificacao, 
            String codPlanilha, boolean isOrcada, String subfuncaoSiope) throws IOException {
        TabelaDespesas tabDesp = new TabelaDespesas();
        tabDesp.setCod_instituicao("1");
        tabDesp.setCod_planilha(codPlanilha);
        tabDesp.setChave(chave);
        tabDesp.setCodigo(codigo);
        tabDesp.setDescricao(descricao);
        tabDesp.setDotacao_atualizada(dotaAtual);
        tabDesp.setDesp_empenhadas(despEmp);
        tabDesp.setDesp_liquidadas(despLiq);
        tabDesp.setDesp_pagas(despPag);
        tabDesp.setDesp_orcadas(orcada);
        tabDesp.setIdFuncao(idFuncao);
        tabDesp.setIsOrcada(isOrcada);
        tabDesp.setSubfuncaoSiope(subfuncaoSiope);
        // comboSiope stays null when no subclassification is given, and gerarCsv then passes that
        // null to getCabCodPlanilha.
        if(subclassificacao != null) tabDesp.setComboSiope(subclassificacao);
        return tabDesp;
    }
    
    /**
     * Instance overload that also records recurso, with outros left false.
     */
    public TabelaDespesas preencherTabelaDespesas(String codigo, Double dotaAtual, Double despEmp, Double despLiq, 
            Double despPag, String descricao, Double orcada, String idFuncao, Long chave, String subclassificacao, 
            String codPlanilha, boolean isOrcada, String subfuncaoSiope, String recurso) throws IOException {
        TabelaDespesas tabDesp = new TabelaDespesas();
        tabDesp.setCod_instituicao("1");
        tabDesp.setCod_planilha(codPlanilha);
        tabDesp.setChave(chave);
        tabDesp.setCodigo(codigo);
        tabDesp.setDescricao(descricao);
        tabDesp.setDotacao_atualizada(dotaAtual);
        tabDesp.setDesp_empenhadas(despEmp);
        tabDesp.setDesp_liquidadas(despLiq);
        tabDesp.setDesp_pagas(despPag);
        tabDesp.setDesp_orcadas(orcada);
        tabDesp.setIdFuncao(idFuncao);
        tabDesp.setIsOrcada(isOrcada);
        tabDesp.setSubfuncaoSiope(subfuncaoSiope);
        tabDesp.setRecurso(recurso);
        if(subclassificacao != null) tabDesp.setComboSiope(subclassificacao);
        return tabDesp;
    }
    
    /**
     * Instance overload that sets outros but leaves recurso null.
     */
    public TabelaDespesas preencherTabelaDespesas(String codigo, Double dotaAtual, Double despEmp, Double despLiq, 
            Double despPag, String descricao, Double orcada, String idFuncao, Long chave, String subclassificacao, 
            String codPlanilha, boolean isOrcada, boolean outros, String subFuncaoSiope) throws IOException {
        TabelaDespesas tabDesp = new TabelaDespesas();
        tabDesp.setCod_instituicao("1");
        tabDesp.setCod_planilha(codPlanilha);
        tabDesp.setChave(chave);
        tabDesp.setCodigo(codigo);
        tabDesp.setDescricao(descricao);
        tabDesp.setDotacao_atualizada(dotaAtual);
        tabDesp.setDesp_empenhadas(despEmp);
        tabDesp.setDesp_liquidadas(despLiq);
        tabDesp.setDesp_pagas(despPag);
        tabDesp.setDesp_orcadas(orcada);
        tabDesp.setIdFuncao(idFuncao);
        if(subclassificacao != null) tabDesp.setComboSiope(subclassificacao);
        tabDesp.setIsOrcada(isOrcada);
        tabDesp.setOutros(outros);
        tabDesp.setSubfuncaoSiope(subFuncaoSiope);
        return tabDesp;
    }
    
    /**
     * Static overload that sets both outros and recurso; every row built in the 361 to 367 branch
     * of getDadosDespesaNovo goes through it.
     */
    public static TabelaDespesas preencherTabelaDespesas(String codigo, Double dotaAtual, Double despEmp, Double despLiq, 
            Double despPag, String descricao, Double orcada, String idFuncao, Long chave, String subclassificacao, 
            String codPlanilha, boolean isOrcada, boolean outros, String subFuncaoSiope, String recurso) throws IOException {
        TabelaDespesas tabDesp = new TabelaDespesas();
        tabDesp.setCod_instituicao("1");
        tabDesp.setCod_planilha(codPlanilha);
        tabDesp.setChave(chave);
        tabDesp.setCodigo(codigo);
        tabDesp.setDescricao(descricao);
        tabDesp.setDotacao_atualizada(dotaAtual);
        tabDesp.setDesp_empenhadas(despEmp);
        tabDesp.setDesp_liquidadas(despLiq);
        tabDesp.setDesp_pagas(despPag);
        tabDesp.setDesp_orcadas(orcada);
        tabDesp.setIdFuncao(idFuncao);
        tabDesp.setRecurso(recurso);
        if(subclassificacao != null) tabDesp.setComboSiope(subclassificacao);
        tabDesp.setIsOrcada(isOrcada);
        tabDesp.setOutros(outros);
        tabDesp.setSubfuncaoSiope(subFuncaoSiope);
        return tabDesp;
    }
    
    /**
     * Deprecated form that leaves subfuncaoSiope, outros and recurso unset.
     */
    @Deprecated
    public TabelaDespesas preencherTabelaDespesas(String codigo, Double dotaAtual, Double despEmp, Double despLiq, 
            Double despPag, String descricao, Double orcada, String idFuncao, Long chave, String subclassificacao, 
            String codPlanilha, boolean isOrcada) throws IOException {
        TabelaDespesas tabDesp = new TabelaDespesas();
        tabDesp.setCod_instituicao("1");
        tabDesp.setCod_planilha(codPlanilha);
        tabDesp.setChave(chave);
        tabDesp.setCodigo(codigo);
        tabDesp.setDescricao(descricao);
        tabDesp.setDotacao_atualizada(dotaAtual);
        tabDesp.setDesp_empenhadas(despEmp);
        tabDesp.setDesp_liquidadas(despLiq);
        tabDesp.setDesp_pagas(despPag);
        tabDesp.setDesp_orcadas(orcada);
        tabDesp.setIdFuncao(idFuncao);
        if(subclassificacao != null) tabDesp.setComboSiope(subclassificacao);
        tabDesp.setIsOrcada(isOrcada);
        return tabDesp;
    }
    
    /**
     * Wraps the map that collects expense rows by chave. Insertion order becomes CSV order, and
     * putting an existing chave would replace the earlier row in its original position.
     */
    public static class ClassificaNivelDesp {

        /**
         * getDadosDespesaNovo accesses this field directly through cnd.hm rather than through
         * getHm.
         */
        private LinkedHashMap<String, TabelaDespesas> hm = new LinkedHashMap<String, TabelaDespesas>();

        public LinkedHashMap<String, TabelaDespesas> getHm() {
            return hm;
        }

        /**
         * Because of the cast, the argument must be a LinkedHashMap at run time; a plain HashMap
         * throws ClassCastException here.
         */
        public void setHm(HashMap<String, TabelaDespesas> hm) {
            this.hm = (LinkedHashMap<String, TabelaDespesas>) hm;
        }
    }

    /**
     * Must be called before exibirRelatorio; the folder is used as given, with no
     * trailing-separator handling, and gerarCsv adds the separator.
     */
    public void setCaminhoCsv(String caminhoCsv) {
        this.caminhoCsv = caminhoCsv;
    }

    /**
     * Builds one Funcao.ReceitaSiope per entry of nome_receita, holding the realized value, the
     * updated forecast (budgeted plus excess) and next year's forecast. All values come from
     * FuncaoSiope static helpers called with the same receita id, organ list and exercicio. If one
     * receita fails it is logged and left out, and the loop moves on.
     */
    public List getDadosReceita_2018() {
        List dados = new ArrayList();
        Util.getAno(dateFim);

        StringBuilder sb_receitas = null;
        StringBuilder sb_fichas = null;
        FuncaoSiope fs = new FuncaoSiope(acesso);

        boolean periodo = true;
        HashMap<String, Funcao.ReceitaSiope> mapaConta = new HashMap();

        // periodo is true only when bim is 0, which is the case with the first constructor; it
        // goes to getExcessoSiope together with bim and the two dates.
        if (bim > 0) {
            periodo = false;
        }

        // Progress runs from 0 to the number of receitas, one step per receita whether its lookup
        // succeeds or fails.
        progress.setMaxProgress(nome_receita.size());
        progress.getLabel().setText("Preparando dados da Receita...");
        int x = 0;
        // Iteration follows the order of the map from preencherMapReceita; the final sort sets the
        // output order anyway.
        for (Map.Entry receita : nome_receita.entrySet()) {
            x++;
            Funcao.ReceitaSiope row = new Funcao.ReceitaSiope();
            String idReceita = receita.getKey().toString();
            String nomeReceita = receita.getValue().toString();

            if (idReceita.equals("1325020000") || idReceita.equals("1325010500")) {
                System.out.println("Pause");
            }
            // Code and name are set before any query, so the row is fully labelled by the time a
            // lookup could throw.
            row.setCodigo(idReceita);
            row.setNome(nomeReceita);
            //pegar as ids receitas para verificar e somar
            String sql_fichas_receitas = "SELECT FR.*, R.ID_RECEITA FROM CONTABIL_FICHA_RECEITA FR\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                    + "WHERE FR.ID_REGRECEITA IN (\n"
                    + "SELECT ID_REGRECEITA FROM CONTABIL_RECEITA WHERE ID_RECEITA_SIOPE = " + Util.quotarStr(idReceita) + ")\n"
                    + "AND FR.ID_ORGAO IN (" + orgao + ") \n"
                    + "AND FR.ID_EXERCICIO = " + exercicio;
            // The amounts are reset for every receita, so a failed lookup cannot leak values into
            // the next row.
            Object[] itm = null;
            double val = 0;
            double orc = 0, orcAtual = 0;
            double atu = 0;
            String id_aplicacao = "";
            String recurso = "";
            boolean redutor = false;
            try {
                // The ficha query finds fichas of receitas whose ID_RECEITA_SIOPE equals this id,
                // within the organ list and exercicio. The two lists it builds are only printed;
                // the aplicação of the last row is stored on row.
                ResultSet rs = acesso.createStatement().executeQuery(sql_fichas_receitas);
                sb_receitas = new StringBuilder();
                sb_fichas = new StringBuilder();
                while (rs.next()) {

                    if (rs.getString("ID_APLICACAO") != null) {
                        // ID_APLICACAO is split into a two-character prefix and characters 3 to 5,
                        // so a non-null value needs at least five characters. row keeps prefix
                        // plus code of the last non-null ficha, e.g. 02264xx gives 02264.
                        id_aplicacao = rs.getString("ID_APLICACAO").substring(2, 5);
                        recurso = rs.getString("ID_APLICACAO").substring(0, 2);
                        row.setId_aplicacao(recurso + id_aplicacao);
                    }
                    // Builds a comma-separated list: the first element is added bare and later
                    // ones with a leading comma and space, e.g. '111', '112'.
                    if (sb_receitas.length() == 0) {

                        sb_receitas.append(Util.quotarStr(rs.getString("ID_RECEITA")));
                    } else {

                        sb_receitas.append(", ").append(Util.quotarStr(rs.getString("ID_RECEITA")));
                    }
                    if (sb_fichas.length() == 0) {
                        sb_fichas.append(rs.getInt("ID_FICHA"));
                    } else {
                        sb_fichas.append(", ").append(rs.getInt("ID_FICHA"));
                    }

                }

                System.out.println("Receitas = " + sb_receitas.toString());
                System.out.println("Fichas = " + sb_fichas.toString());

                // Budgeted amount for this receita in exercicio; the updated forecast below builds
                // on it.
                orcAtual = Util.extrairDouble(FuncaoSiope.getOrcadaReceitaSiope(acesso, idReceita, exercicio, orgao));
                // Updated forecast = budgeted amount + excess; for example 100000 budgeted and
                // 5000 excess give 105000 before the sign step.
                atu = (orcAtual + Util.extrairDouble(FuncaoSiope.getExcessoSiope(acesso, idReceita, exercicio, orgao, dateInicio, dateFim, periodo, bim)));

                System.out.println("");
                // val is the realized receita up to bim or within the date range. orc asks for
                // exercicio + 1 to get next year's forecast.
                val = Util.extrairDouble(FuncaoSiope.getReceitaSiope(acesso, idReceita, true, bim, dateInicio, dateFim, exercicio, orgao));
                orc = Util.extrairDouble(FuncaoSiope.getPrevisaoSiope(acesso, idReceita, exercicio + 1, orgao));

                // Negative sums are flipped to positive, e.g. -250.00 becomes 250.00; the same
                // applies to orc and atu below, so every exported receita amount is non-negative.
                if (val < 0) {
                    val *= -1;
                }
                row.setVal(val);

                if (orc < 0) {
                    orc *= -1;
                }
                row.setOrc(orc);

                if (atu < 0) {
                    atu *= -1;
                }
                row.setAtu(atu);
                // The row is added only after all three amounts are set; an exception in any
                // lookup skips the add for this receita.
                dados.add(row);
                
            } catch (Exception ex) {
                ex.printStackTrace();
                // The failing receita id goes into stringLog, which exibirRelatorio shows once the
                // file step is over.
                stringLog.append("Falha ao obter dados da receita ").append(idReceita).append(". Verifique!\n");
            }
            // Progress moves on even when the receita failed, so the bar always reaches the map
            // size.
            this.progress.setProgress(x);
        }
        if (mapaConta != null && mapaConta.size() > 0) {
            Collections.reverse(dados);
        } else {
            // Collections.sort needs Funcao.ReceitaSiope to be Comparable and orders the rows by
            // that natural ordering; the reverse branch applies only when mapaConta has entries.
            Collections.sort(dados);
        }
        return dados;
    }

    /**
     * Collects expense rows for every SIOPE subfunção in fs.getMapa(). Subfunções 361 to 367 are
     * crossed with each subclassification and each SIOPE expense code, giving dotação (forecast
     * plus credits), next-year forecast, empenhado, liquidado and pago. Other subfunções from 242
     * up, except 306, get a zero-filled row per expense code. The result lists every row in
     * insertion order, or null when getMapa() is empty.
     */
    public List getDadosDespesaNovo() throws IOException, Exception {
        FuncaoSiope fs = new FuncaoSiope(acesso);
        String idSubfuncao = null;
        String chave = "";
        String chaveOutros = "";
        String codigo;
        String descricao = "";
        String elemento = null;
        String subelemento = null;
        String desdobramento = null;
        String recurso = null;
        String codOrcada = null;
        List<TabelaDespesas> list = null;
        ResultSet rs;
        // cnd.hm accumulates rows across all subfunções, and its insertion order becomes the order
        // of the CSV expense rows.
        ClassificaNivelDesp cnd = new ClassificaNivelDesp();
        String codPlanilha;
        Double orcada = 0D;
        Double orcadaProximo = 0D;
        Double vlOrcadaProximo = 0D;
        Double vlDotacaoAtualizada = 0D;
        Double vlDespesaEmpenhada = 0D;
        Double vlDespesaLiquidada = 0D;
        Double vlDespesaPaga = 0D;

        // Second set of accumulators for the Outros row that FUN subfunções get, in addition to
        // the main row, for codes starting with 31.
        Double orcadaOutros = 0D;
        Double orcadaProximoOutros = 0D;
        Double vlOrcadaProximoOutros = 0D;
        Double vlDotacaoAtualizadaOutros = 0D;
        Double vlDespesaEmpenhadaOutros = 0D;
        Double vlDespesaLiquidadaOutros = 0D;
        Double vlDespesaPagaOutros = 0D;
        // Two aplicação lists from FuncaoSiope split FUN amounts between the main row, which uses
        // the magistério list, and the Outros row.
        String aplicacoes_magisterio = fs.getAplicacaoFundebMagisterio();
        String aplicacoes_outros = fs.getAplicacaoFundebOutros();

        // Codes in this list get a dotação even when no despesa is linked to them directly; the
        // isOrcada flag on each row records this.
        List despesas_orcadas = fs.despesasCheckOrcada(exercicio, orgao);
        // contN5 only grows during the whole run, which keeps every chave unique.
        Integer contN5 = 0;
        Integer contN5Outros = 0;
        progress.getLabel().setText("Preparando dados da Despesa...\nAguarde a finalização!");
        progress.setProgress(0);
        // The progress maximum is the product of three map sizes; j is advanced at several points
        // in each iteration.
        int prog = fs.getMapa().size() * fs.getMapaDespesas().size() * fs.getClassificacaoSubfuncao().size();
        progress.setMaxProgress(prog);
        int j = 0;
        // One dedicated connection and statement serve every direct query in this method, and
        // try-with-resources closes them. Each executeQuery on stm closes the previous ResultSet,
        // so every result is read completely before the next query runs.
        try (Connection c = acesso.novaTransacao();
                Statement stm = c.createStatement()) {
            for (Map.Entry subfuncaoSiope : fs.getMapa().entrySet()) {
                j++;
                progress.setProgress(j);
                System.out.println("SUB = " + subfuncaoSiope.getKey());
                // Only fichas flagged IS_SIOPE = 'S' count in the ficha queries.
                String condicao = "AND FD.IS_SIOPE = 'S' ";
                String condicao_funcao;
                String condicao_classificacao;

                idSubfuncao = subfuncaoSiope.getKey().toString();
                // The first three characters of the subfunção key give the function number, e.g.
                // 361FUN gives 361; the full key remains idSubfuncao.
                int id_funcao = Util.extrairInteiro(subfuncaoSiope.getKey().toString().substring(0, 3));
                // Every ficha and amount query for this subfunção filters on the exact key,
                // quoted.
                condicao_funcao = "AND FD.ID_SUBFUNCAO_SIOPE = " + Util.quotarStr(subfuncaoSiope.getKey()) + " ";

                // Function numbers 361 to 367 take the detailed path; all others go to the
                // zero-fill branch below.
                if (id_funcao >= 361 && id_funcao <= 367) {
                    if(subfuncaoSiope.getKey().equals("361FUN")){
                        System.out.println("Pause");
                    }
                    for (Map.Entry subclassificacao : fs.getClassificacaoSubfuncao().entrySet()) {
                        j++;
                        progress.setProgress(j);
                        if(subfuncaoSiope.getKey().equals("361FUN") && subclassificacao.getKey().equals("366")){
                            System.out.println("Pause");
                        }
                        LinkedHashMap<String, String> lista_despesas_fundeb = new LinkedHashMap<String, String>();
                        // Pairs rejected by verificarClassificacao are skipped before any query
                        // runs.
                        if (!fs.verificarClassificacao(idSubfuncao, Util.extrairStr(subclassificacao.getKey()))) {
                            j++;
                            progress.setProgress(j);
                            continue;
                        }
                        // The subclassification filter is added next to the subfunção filter in
                        // every ficha and amount query for this pair.
                        condicao_classificacao = "\nAND FD.ID_SUBCLA_SIOPE = " + Util.quotarStr(subclassificacao.getKey()) + " ";
                        //busca código da planilha
                        codPlanilha = fs.getCabCodPlanilha(idSubfuncao, 2, subclassificacao.getKey().toString());
                        System.out.println("Função = " + id_funcao + "\nCod.Planilha = " + codPlanilha);
                        // An empty planilha code skips the pair, so the rows stored later always
                        // carry a non-empty planilha.
                        if (codPlanilha.equals("") || codPlanilha.equals(null)) {
                            j++;
                            progress.setProgress(j);
                            continue;
                        }
                        j++;
                        progress.setProgress(j);
                        // Moves to the next subclassification unless one of three tests holds:
                        // idSubfuncao contains none of FUN, ORDE, OTR, PDD, PNAE, PNAT, VCS; it
                        // contains one of the listed 361TCE or 361 to 365 PNAE, PNAT, VCS forms;
                        // or the subclassification key is a number from 361 to 367. && binds
                        // tighter than ||, so the first test is the whole chain of negations.
                        // Example: 361FUN with 366 passes the third test, and 361FUN with 370 is
                        // skipped.
                        if (!(!idSubfuncao.contains("FUN") && !idSubfuncao.contains("ORDE") && !idSubfuncao.contains("OTR")
                                && !idSubfuncao.contains("PDD") && !idSubfuncao.contains("PNAE")
                                && !idSubfuncao.contains("PNAT") && !idSubfuncao.contains("VCS")
                                || idSubfuncao.contains("361TCE") || idSubfuncao.contains("361PNAE") || idSubfuncao.contains("361PNAT")
                                || idSubfuncao.contains("361VCS") || idSubfuncao.contains("362PNAE") || idSubfuncao.contains("362PNAT")
                                || idSubfuncao.contains("362VCS") || idSubfuncao.contains("363PNAE") || idSubfuncao.contains("363PNAT")
                                || idSubfuncao.contains("363VCS") || idSubfuncao.contains("365PNAE") || idSubfuncao.contains("365PNAT")
                                || idSubfuncao.contains("365VCS")
                                || Util.extrairInteiro(subclassificacao.getKey()) >= 361 && Util.extrairInteiro(subclassificacao.getKey()) <= 367)) {
                            continue;
                        }
                        System.out.println("Classificação subfuncao : " + subclassificacao.getKey());
                        // Every SIOPE expense code is evaluated for the current subfunção and
                        // subclassification pair.
                        for (Map.Entry despesas : fs.getDespesasSiope(exercicio, orgao).entrySet()) {
                            j++;
                            progress.setProgress(j);
                            // Main dotação, next-year forecast and execution amounts start at 0
                            // for each code, so a code that never reaches a calculation exports
                            // zeros.
                            orcada = 0D;
                            orcadaProximo = 0D;
                            vlDespesaEmpenhada = 0D;
                            vlDespesaLiquidada = 0D;
                            vlDespesaPaga = 0D;                                
                            codigo = Util.extrairStr(despesas.getKey());
                            // The code is cut at fixed positions, so it must be at least ten
                            // characters long; elemento is its first six characters.
                            elemento = codigo.substring(0, 6);
                            subelemento = codigo.substring(6, 8);
                            desdobramento = codigo.substring(8, 10);
                            descricao = Util.extrairStr(despesas.getValue());
                            // codCalc is the significant prefix, with the length FuncaoSiope
                            // reports for this code.
                            int tamanhoDespesa = fs.getLengthDespesa(codigo);
                            String codCalc = codigo.substring(0, tamanhoDespesa);
                            // Incremented once per code, and once more for FUN codes starting with
                            // 31.
                            contN5++;
                            if(codigo.startsWith("31901101") && subfuncaoSiope.getKey().toString().equals("361FUN") && subclassificacao.getKey().toString().equals("361")){
                                System.out.println("Pause");
                            }
                            // chave = codCalc + function number + contN5, e.g. 319011, 361 and 42
                            // give 31901136142. Long.valueOf later parses it, so it must stay all
                            // digits and within long range.
                            chave = new StringBuilder().append(codCalc).append(id_funcao).append(contN5.toString()).toString();
                            // The three flags start false for each code; only isOrcada is changed
                            // below.
                            boolean isOrcada = false;
                            boolean isOutros = false;
                            boolean isMagisterio = false;
                            //busca as fichas
                            if (subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")) {
                                // FUN codes starting with 31 reserve the next counter value for
                                // the Outros row. With contN5 at 42, the main chave ends in 42 and
                                // the Outros chave in 43, and contN5 moves to 43, so the next code
                                // starts at 44.
                                orcadaOutros = 0D;
                                orcadaProximoOutros = 0D;
                                contN5Outros = contN5 + 1;
                                chaveOutros = new StringBuilder().append(codCalc).append(id_funcao).append(contN5Outros.toString()).toString();
                                contN5++;
                            }
                            //se calcula ou não orçada
                            if (despesas_orcadas.contains(codigo)) {
                                // For budgeted codes, parent registers are found by prefix:
                                // codOrcada is codCalc when that has six characters or fewer,
                                // otherwise the six-digit elemento.
                                codOrcada = "";
                                isOrcada = true;
                                if (tamanhoDespesa <= 6) {
                                    codOrcada = codCalc;
                                } else if (tamanhoDespesa > 6) {
                                    codOrcada = elemento;
                                }

                                String sql_despesas_siope = "SELECT ID_DESPESA_SIOPE FROM CONTABIL_DESPESA_SIOPE WHERE ID_DESPESA_SIOPE LIKE '" + codOrcada + "%'\n"
                                        + "AND ID_ORGAO IN (" + orgao + ") AND ID_EXERCICIO = " + exercicio;
                                
                                // Finds distinct parent despesas d that have children de linked to
                                // any SIOPE code starting with codOrcada in exercicio; their
                                // register ids are joined into a comma list for the ficha query.
                                String sqlRegDespesaOrcada = "select distinct d.id_despesa, d.nivel, d.id_regdespesa from contabil_despesa d \n"
                                            + "inner join contabil_despesa de on de.id_parente = d.id_regdespesa and de.id_exercicio = d.id_exercicio\n"
                                            + "inner join contabil_despesa_siope ds on ds.id_despesa_siope = de.id_despesa_siope\n"
                                            + "and ds.id_exercicio = de.id_exercicio\n"
                                            + "where ds.id_exercicio = " + exercicio + 
                                            " and ds.id_despesa_siope like '"+codOrcada+"%'";
                                rs = stm.executeQuery(sqlRegDespesaOrcada);                                    
                                String parentes_orcada = "";
                                while (rs.next()) {
                                    if (parentes_orcada.length() == 0) {
                                        parentes_orcada = Util.extrairStr(rs.getInt("ID_REGDESPESA"));
                                    } else {
                                        parentes_orcada = new StringBuilder().append(parentes_orcada).append(", ").append(Util.extrairStr(rs.getInt("ID_REGDESPESA"))).toString();
                                    }
                                }
                                
                                // With no parent found, the code is logged and skipped as a whole,
                                // including the execution lookup further down.
                                if (parentes_orcada.length() <= 0) {
                                    // The contains check keeps the warning for a code from being
                                    // repeated across subfunções and subclassifications.
                                    if (!stringLog.toString().contains(codigo)) {
                                        stringLog.append("Nenhuma despesa associada ao código ").append(codigo).append(". Verifique!\n");
                                    }
                                    continue;
                                }
                                StringBuilder sb_fichas = new StringBuilder();
                                String sqlFicha = "";
                                String condicao_fichas_magisterio = "";
                                String condicao_fichas_outros = "";  
                               
                                if (subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")) {
                                    lista_despesas_fundeb.put(despesas.getKey().toString(), despesas.getValue().toString());
                                }
                                // Groups the fichas of those parents by ficha and aplicação under
                                // the current filters; ORDER BY 2 sorts by ID_FICHA, so the first
                                // row is the lowest ficha.
                                sqlFicha = "SELECT SUM(VL_ORCADA), ID_FICHA, ID_APLICACAO AS ID_APLICACAO FROM CONTABIL_FICHA_DESPESA FD\n"
                                        + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                                        + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                                        + "INNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE\n"
                                        + "WHERE FD.ID_EXERCICIO = " + exercicio + "\nAND FD.ID_ORGAO IN (" + orgao + ")\n"
                                        + "\nAND FD.ID_REGDESPESA IN (" + parentes_orcada + ")\n"
                                        + condicao
                                        + condicao_funcao
                                        + condicao_classificacao
                                        + "\nGROUP BY ID_FICHA, ID_APLICACAO\n"
                                        + "ORDER BY 2";
                                
                                rs = stm.executeQuery(sqlFicha);
                                while (rs.next()) {
                                    
                                    if (sb_fichas.length() == 0) {
                                        sb_fichas.append(Util.quotarStr(rs.getString("ID_FICHA")));
                                    } else {
                                        sb_fichas.append(", ").append(Util.quotarStr(rs.getString("ID_FICHA")));
                                    }
                                }
                                StringBuilder sb_despesas = new StringBuilder();
                                // For FUN codes starting with 31, FuncaoSiope turns each aplicação
                                // list into a ficha condition under the same filters; an empty
                                // condition later means that side has no fichas.
                                if (subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")){
                                    condicao_fichas_magisterio = fs.getFichasFundebMagisterio(aplicacoes_magisterio, orgao, exercicio, condicao + condicao_funcao + condicao_classificacao);
                                    condicao_fichas_outros = fs.getFichasFundebOutros(aplicacoes_outros, orgao, exercicio, condicao + condicao_funcao + condicao_classificacao);
                                }
                                System.out.println("Pause" + sqlFicha);
                                rs = stm.executeQuery(sqlFicha);
                                if (rs.next()) {
                                    // recurso takes the aplicação prefix of the lowest ficha and
                                    // is stored on every row built after this point, until another
                                    // ficha query sets it again.
                                    recurso = rs.getString("ID_APLICACAO").substring(0, 2);
                                    rs.getString("ID_APLICACAO").substring(2, 5);
                                    // Dotação is computed only when a ficha exists and
                                    // calcularOrcada approves the code; otherwise orcada keeps the
                                    // 0 it was reset to.
                                    if (fs.calcularOrcada(codigo, exercicio, orgao)) {

                                        // codCalc is cut to the reported length when that is under
                                        // six characters, otherwise to elemento.
                                        if (tamanhoDespesa < 6) {
                                            codCalc = codigo.substring(0, tamanhoDespesa);
                                        } else {
                                            codCalc = elemento;
                                        }

                                        // fs.getDespesas(codCalc) returns an id list; if that list
                                        // is longer than six characters it becomes the explicit
                                        // filter for the non-FUN calculation.
                                        sb_despesas.append(fs.getDespesas(codCalc));

                                        // FUN path for codes starting with 31: dotação = forecast
                                        // + credits limited to the magistério aplicações, next
                                        // year's forecast likewise, and the same figures again
                                        // with the Outros aplicações. Example: forecast 80000 plus
                                        // credits 5000 gives orcada 85000.
                                        if (subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")){
                                            System.out.println("Aplicações Magistério = " + aplicacoes_magisterio);                    
                                            orcada = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio, codCalc, orgao, aplicacoes_magisterio);
                                            orcada += fs.getCredito(condicao_funcao + condicao_classificacao, codCalc, orgao, exercicio, false, bim, dataInicio, dataFim, aplicacoes_magisterio);
                                            orcadaProximo = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio + 1, codCalc, orgao, aplicacoes_magisterio);
                                            //Outros
                                            System.out.println("Aplicações Magistério = " + aplicacoes_outros);                    
                                            orcadaOutros = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio, codCalc, orgao, aplicacoes_outros);
                                            orcadaOutros += fs.getCredito(condicao_funcao + condicao_classificacao, codCalc, orgao, exercicio, false, bim, dataInicio, dataFim, aplicacoes_outros);
                                            orcadaProximoOutros = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio + 1, codCalc, orgao, aplicacoes_outros);
                                        }else if (sb_despesas.length() > 6) {
                                            orcada = fs.getPrevisaoDespesas(condicao_funcao + condicao_classificacao, exercicio, sb_despesas.toString(), orgao);
                                            orcada += fs.getCreditoDespesas(condicao_funcao + condicao_classificacao, sb_despesas.toString(), orgao, exercicio, false, bim, dataInicio, dataFim);
                                            orcadaProximo = fs.getPrevisaoDespesas(condicao_funcao + condicao_classificacao, exercicio + 1, sb_despesas.toString(), orgao);
                                        } else {
                                            orcada = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio, codCalc, orgao);
                                            orcada += fs.getCredito(condicao_funcao + condicao_classificacao, codCalc, orgao, exercicio, false, bim, dataInicio, dataFim);
                                            orcadaProximo = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio + 1, codCalc, orgao);
                                        }                                                    
                                    }                                                
                                }
                            }
                            //verifica se há despesa
                            String sqlRegDespesa = "SELECT DISTINCT ID_PARENTE FROM CONTABIL_DESPESA WHERE ID_DESPESA_SIOPE = " + Util.quotarStr(codigo)
                                    + " AND ID_EXERCICIO = " + exercicio;                                
                            // Checks whether any despesa links to this exact code; the distinct
                            // ID_PARENTE values become the register list for the ficha query.
                            rs = stm.executeQuery(sqlRegDespesa);
                            String parentes = "";
                            while (rs.next()) {
                                if (parentes.length() == 0) {
                                    parentes = Util.extrairStr(rs.getInt("ID_PARENTE"));
                                } else {
                                    parentes = new StringBuilder().append(parentes).append(", ").append(Util.extrairStr(rs.getInt("ID_PARENTE"))).toString();
                                }
                            }
                            // When parents exist, dotação is computed again from them, replacing
                            // the budgeted block's result whenever calcularOrcada approves the
                            // code, and execution amounts are read.
                            if (parentes.length() > 0) {
                                StringBuilder sb_fichas = new StringBuilder();
                                String sqlFicha = "";
                                String condicao_fichas_magisterio = "";
                                String condicao_fichas_outros = "";
                                
                                if (subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")) {
                                    lista_despesas_fundeb.put(despesas.getKey().toString(), despesas.getValue().toString());
                                }
                                // Same ficha query as the budgeted block, but limited to the
                                // parents of the exact code.
                                sqlFicha = "SELECT SUM(VL_ORCADA), ID_FICHA, ID_APLICACAO AS ID_APLICACAO FROM CONTABIL_FICHA_DESPESA FD\n"
                                        + "INNER JOIN CONTABIL_FUNCAO SU ON SU.ID_REGFUNCAO = FD.ID_REGFUNCAO\n"
                                        + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                                        + "INNER JOIN CONTABIL_SUBFUNCAO_SIOPE CS ON CS.ID_SUBFUNCAO_SIOPE = FD.ID_SUBFUNCAO_SIOPE\n"
                                        + "WHERE FD.ID_EXERCICIO = " + exercicio + "\nAND FD.ID_ORGAO IN (" + orgao + ")\n"
                                        + "\nAND FD.ID_REGDESPESA IN (" + parentes + ")\n"
                                        + condicao
                                        + condicao_funcao
                                        + condicao_classificacao
                                        + "\nGROUP BY ID_FICHA, ID_APLICACAO\n"
                                        + "ORDER BY 2";
                                StringBuilder sb_despesas = new StringBuilder();
                                // The magistério and Outros ficha conditions are rebuilt here,
                                // because the ones from the budgeted block were local to that
                                // block.
                                if (subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")){
                                    condicao_fichas_magisterio = fs.getFichasFundebMagisterio(aplicacoes_magisterio, orgao, exercicio, condicao + condicao_funcao + condicao_classificacao);
                                    condicao_fichas_outros = fs.getFichasFundebOutros(aplicacoes_outros, orgao, exercicio, condicao + condicao_funcao + condicao_classificacao);
                                }
                                System.out.println("Pause" + sqlFicha);
                                rs = stm.executeQuery(sqlFicha);
                                // With no ficha row, this code only advances progress and stores
                                // nothing.
                                if (rs.next()) {
                                    recurso = rs.getString("ID_APLICACAO").substring(0, 2);
                                    rs.getString("ID_APLICACAO").substring(2, 5);
                                    // Same three-way dotação calculation as the budgeted block,
                                    // run on the same filters.
                                    if (fs.calcularOrcada(codigo, exercicio, orgao)) {

                                        if (tamanhoDespesa < 6) {
                                            codCalc = codigo.substring(0, tamanhoDespesa);
                                        } else {
                                            codCalc = elemento;
                                        }

                                        sb_despesas.append(fs.getDespesas(codCalc));

                                        // FUN rows split the dotação between the magistério and
                                        // Outros aplicação lists, exactly as in the budgeted
                                        // block.
                                        if (subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")){
                                            System.out.println("Aplicações = " + aplicacoes_magisterio);                                                    
                                            System.out.println("Aplicações = " + codCalc);
                                            orcada = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio, codCalc, orgao, aplicacoes_magisterio);
                                            orcada += fs.getCredito(condicao_funcao + condicao_classificacao, codCalc, orgao, exercicio, false, bim, dataInicio, dataFim, aplicacoes_magisterio);
                                            orcadaProximo = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio + 1, codCalc, orgao, aplicacoes_magisterio);
                                            //Outros
                                            orcadaOutros = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio, codCalc, orgao, aplicacoes_outros);
                                            orcadaOutros += fs.getCredito(condicao_funcao + condicao_classificacao, codCalc, orgao, exercicio, false, bim, dataInicio, dataFim, aplicacoes_outros);
                                            orcadaProximoOutros = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio + 1, codCalc, orgao, aplicacoes_outros);
                                        } else if (sb_despesas.length() > 6) {
                                            orcada = fs.getPrevisaoDespesas(condicao_funcao + condicao_classificacao, exercicio, sb_despesas.toString(), orgao);
                                            orcada += fs.getCreditoDespesas(condicao_funcao + condicao_classificacao, sb_despesas.toString(), orgao, exercicio, false, bim, dataInicio, dataFim);
                                            orcadaProximo = fs.getPrevisaoDespesas(condicao_funcao + condicao_classificacao, exercicio + 1, sb_despesas.toString(), orgao);
                                        } else {
                                            orcada = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio, codCalc, orgao);
                                            orcada += fs.getCredito(condicao_funcao + condicao_classificacao, codCalc, orgao, exercicio, false, bim, dataInicio, dataFim);
                                            orcadaProximo = fs.getPrevisao(condicao_funcao + condicao_classificacao, exercicio + 1, codCalc, orgao);
                                        }                                                
                                    }
                                    // codCalc is reset to the full reported-length prefix, since
                                    // the dotação step may have cut it to elemento.
                                    codCalc = codigo.substring(0, tamanhoDespesa);
                                    sb_despesas = new StringBuilder();
                                    // Level-6 despesas tied to this exact code in the organ list
                                    // and exercicio; their quoted ids form condicao_desd for the
                                    // execution queries.
                                    String sql= "SELECT DISTINCT DE.ID_DESPESA, DE.ID_REGDESPESA, DE.NIVEL, DE.ID_DESPESA_SIOPE\n"
                                            + "FROM CONTABIL_DESPESA DE \n"
                                            + "INNER JOIN CONTABIL_DESPESA_SIOPE DS ON DS.ID_DESPESA_SIOPE = DE.ID_DESPESA_SIOPE\n"
                                            + "AND DS.ID_EXERCICIO = DE.ID_EXERCICIO\n"
                                            + "WHERE DS.ID_EXERCICIO = " + exercicio + "\n"
                                            + "AND DS.ID_ORGAO IN (" + orgao + ")\n"
                                            + "AND DE.NIVEL = 6\n"
                                            + "AND DE.ID_DESPESA_SIOPE = "+ Util.quotarStr(codigo);
                                    rs = stm.executeQuery(sql);
                                    while (rs.next()) {
                                        if (sb_despesas.length() == 0) {
                                            sb_despesas.append(Util.quotarStr(rs.getString("ID_DESPESA")));
                                        } else {
                                            sb_despesas.append(", ").append(Util.quotarStr(rs.getString("ID_DESPESA")));
                                        }
                                    }
                                    System.out.println(sb_despesas);
                                    String condicao_desd = "";
                                    // With no level-6 despesa, condicao_desd stays empty and the
                                    // execution amounts keep their reset 0.
                                    if (sb_despesas.length() > 0) {
                                        condicao_desd = "\nAND D.ID_DESPESA IN (" + sb_despesas.toString() + ")";
                                    }
                                    // Dotação and next-year values are copied from the calculation
                                    // above, or are 0 when it was skipped.
                                    vlDotacaoAtualizada = orcada;
                                    vlOrcadaProximo = orcadaProximo;
                                    //empenho
                                    if (sb_despesas.length() > 0) {
                                        // Empenhado, liquidado and pago are read by desdobramento
                                        // under the same subfunção and subclassification filters;
                                        // only the payment query also receives idRegPLano.
                                        vlDespesaEmpenhada = fs.getEmpenhadaByDesdobramento(condicao_desd + condicao_funcao + condicao_classificacao, orgao, exercicio, false, bim, dataInicio, dataFim);
                                        //liquidado
                                        vlDespesaLiquidada = fs.getLiquidadaByDesdobramento(condicao_desd + condicao_funcao + condicao_classificacao, orgao, exercicio, false, bim, dataInicio, dataFim);
                                        //pago
                                        vlDespesaPaga = fs.getPagamentoByDesdobramento(condicao_desd + condicao_funcao + condicao_classificacao, orgao, exercicio, false, bim, dataInicio, dataFim, idRegPLano);
                                    }
                                    // For FUN codes starting with 31, execution is read again by
                                    // ficha. The main amounts are replaced with magistério-ficha
                                    // amounts only when that condition is non-empty. The Outros
                                    // amounts come from the Outros fichas, or are 0 when there are
                                    // none.
                                    if (subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")) {
                                        vlDotacaoAtualizada = orcada;
                                        vlOrcadaProximo = orcadaProximo;
                                        //empenho
                                        if (sb_despesas.length() > 0 && condicao_fichas_magisterio.length() != 0) {
                                            // Same desdobramento filter, narrowed further to the
                                            // magistério ficha condition.
                                            vlDespesaEmpenhada = fs.getEmpenhadaByFicha(condicao_desd + condicao_funcao + condicao_classificacao, orgao, exercicio, false, bim, dataInicio, dataFim, condicao_fichas_magisterio);
                                            //liquidado
                                            vlDespesaLiquidada = fs.getLiquidadaByFicha(condicao_desd + condicao_funcao + condicao_classificacao, orgao, exercicio, false, bim, dataInicio, dataFim, condicao_fichas_magisterio);
                                            //pago
                                            vlDespesaPaga = fs.getPagamentoByFicha(condicao_desd + condicao_funcao + condicao_classificacao, orgao, exercicio, false, bim, dataInicio, dataFim, condicao_fichas_magisterio, idRegPLano);
                                            System.out.println("Pause");
                                        }
                                        
                                        // The Outros dotação and next-year values come from the
                                        // Outros calculation above.
                                        vlDotacaoAtualizadaOutros = orcadaOutros;
                                        vlOrcadaProximoOutros = orcadaProximoOutros;
                                        //empenho
                                        if (sb_despesas.length() > 0) {
                                            // An empty Outros ficha condition means zero Outros
                                            // execution for this code.
                                            if(condicao_fichas_outros.length() != 0){
                                                vlDespesaEmpenhadaOutros = fs.getEmpenhadaByFicha(condicao_desd + condicao_funcao + condicao_classificacao, orgao, exercicio, false, bim, dataInicio, dataFim, condicao_fichas_outros);
                                                //liquidado
                                                vlDespesaLiquidadaOutros = fs.getLiquidadaByFicha(condicao_desd + condicao_funcao + condicao_classificacao, orgao, exercicio, false, bim, dataInicio, dataFim, condicao_fichas_outros);
                                                //pago
                                                vlDespesaPagaOutros = fs.getPagamentoByFicha(condicao_desd + condicao_funcao + condicao_classificacao, orgao, exercicio, false, bim, dataInicio, dataFim, condicao_fichas_outros, idRegPLano);
                                            }else{
                                                vlDespesaEmpenhadaOutros = 0D;
                                                vlDespesaLiquidadaOutros = 0D;
                                                vlDespesaPagaOutros = 0D;
                                            }                                                               
                                        }
                                    }
                                    
                                    if (codPlanilha.equals("")) {
                                        j++;
                                        progress.setProgress(j);
                                        continue;
                                    }
                                    TabelaDespesas tabDespN5 = new TabelaDespesas();
                                    // If a main execution amount equals its Outros amount and is
                                    // non-zero, the main row is stored with zero empenhado,
                                    // liquidado and pago, so the amount appears only on the Outros
                                    // row. Example: empenhado 1000 on both gives main 0 and Outros
                                    // 1000. Objects.equals compares the Double values, and != 0D
                                    // unboxes.
                                    if (Objects.equals(vlDespesaEmpenhada, vlDespesaEmpenhadaOutros) && vlDespesaEmpenhada != 0D
                                            || (Objects.equals(vlDespesaLiquidada, vlDespesaLiquidadaOutros)) && vlDespesaLiquidada != 0D
                                            || (Objects.equals(vlDespesaPaga, vlDespesaPagaOutros)) && vlDespesaPaga != 0D) {
                                        // Dotação and next-year values are kept even when the
                                        // execution columns are zeroed.
                                        tabDespN5 = preencherTabelaDespesas(Util.extrairStr(despesas.getKey()), vlDotacaoAtualizada, 0D, 0D, 0D,
                                                descricao, vlOrcadaProximo, idSubfuncao, Long.valueOf(chave), subclassificacao.getKey().toString(), codPlanilha, isOrcada, false, subfuncaoSiope.getKey().toString(), recurso);
                                    } else {
                                        // Normal case: the main row carries all five computed
                                        // amounts, with outros false.
                                        tabDespN5 = preencherTabelaDespesas(Util.extrairStr(despesas.getKey()), vlDotacaoAtualizada, vlDespesaEmpenhada, vlDespesaLiquidada, vlDespesaPaga,
                                                descricao, vlOrcadaProximo, idSubfuncao, Long.valueOf(chave), subclassificacao.getKey().toString(), codPlanilha, isOrcada, false, subfuncaoSiope.getKey().toString(), recurso);
                                    }
                                    
                                    // The row is stored under its string chave; the Long in the
                                    // row holds the same number.
                                    cnd.hm.put(chave, tabDespN5);
                                    
                                    // The Outros row has outros true, the Outros amounts and
                                    // chaveOutros as its key, and it lands right after the main
                                    // row in insertion order.
                                    if (subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")) {
                                        TabelaDespesas tabDespN5Outros = new TabelaDespesas();
                                        // The same code, description, planilha and recurso as the
                                        // main row, with the Outros amounts.
                                        tabDespN5Outros = preencherTabelaDespesas(Util.extrairStr(despesas.getKey()), vlDotacaoAtualizadaOutros, vlDespesaEmpenhadaOutros, vlDespesaLiquidadaOutros, vlDespesaPagaOutros,
                                            descricao, vlOrcadaProximoOutros, idSubfuncao, Long.valueOf(chaveOutros), subclassificacao.getKey().toString(), codPlanilha, isOrcada, true, subfuncaoSiope.getKey().toString(), recurso);
                                        cnd.hm.put(chaveOutros, tabDespN5Outros);
                                    }
                                    
                                    j++;
                                    progress.setProgress(j);
                                } else {
                                    j++;
                                    progress.setProgress(j);
                                }
                            } else if (despesas_orcadas.contains(codigo) && parentes.length() == 0) {
                                // Budgeted codes with no linked despesa still export their dotação
                                // and next-year forecast; their execution columns hold the zeros
                                // set at the top of the loop.
                                vlDotacaoAtualizada = orcada;
                                vlOrcadaProximo = orcadaProximo;
                                if(subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")){
                                    vlDotacaoAtualizada = orcada;
                                    vlOrcadaProximo = orcadaProximo;
                                    vlDotacaoAtualizadaOutros = orcadaOutros;
                                    vlOrcadaProximoOutros = orcadaProximoOutros;
                                }
                                if (codPlanilha.equals("")) {
                                    j++;
                                    progress.setProgress(j);
                                    continue;
                                }
                                TabelaDespesas tabDespN5 = new TabelaDespesas();
                                // A row is stored only when a dotação or next-year forecast, main
                                // or Outros, is positive.
                                if (vlDotacaoAtualizada > 0 || vlOrcadaProximo > 0 ||vlDotacaoAtualizadaOutros>0 ||vlOrcadaProximoOutros>0) {
                                    tabDespN5 = preencherTabelaDespesas(Util.extrairStr(despesas.getKey()), vlDotacaoAtualizada, vlDespesaEmpenhada, vlDespesaLiquidada, vlDespesaPaga,
                                            descricao, vlOrcadaProximo, idSubfuncao, Long.valueOf(chave), subclassificacao.getKey().toString(), codPlanilha, isOrcada, false, subfuncaoSiope.getKey().toString(), recurso);
                                    // The main row is stored first, so an Outros row, when
                                    // present, follows it.
                                    cnd.hm.put(chave, tabDespN5);
                                    if (subfuncaoSiope.getKey().toString().contains("FUN") && despesas.getKey().toString().startsWith("31")) {
                                        TabelaDespesas tabDespN5Outros = new TabelaDespesas();
                                        tabDespN5Outros = preencherTabelaDespesas(Util.extrairStr(despesas.getKey()), vlDotacaoAtualizadaOutros, vlDespesaEmpenhadaOutros, vlDespesaLiquidadaOutros, vlDespesaPagaOutros,
                                            descricao, vlOrcadaProximoOutros, idSubfuncao, Long.valueOf(chaveOutros), subclassificacao.getKey().toString(), codPlanilha, isOrcada, true, subfuncaoSiope.getKey().toString(), recurso);
                                        cnd.hm.put(chaveOutros, tabDespN5Outros);
                                    }
                                }
                                
                                j++;
                                progress.setProgress(j);
                            } else {
                                j++;
                                progress.setProgress(j);
                            }
                        }
                        j++;
                        progress.setProgress(j);
                    }
                    j++;
                    progress.setProgress(j);
                } else {
                    // Function numbers below 242, and 306, are skipped entirely.
                    if (id_funcao < 242 || id_funcao == 306) {
                        j++;
                        progress.setProgress(j);
                        continue;
                    }
                    // Subfunções outside 361 to 367 get a zero-filled row for every SIOPE expense
                    // code, with no subclassification.
                    for (Map.Entry despesas : fs.getDespesasSiope(exercicio, orgao).entrySet()) {
                        j++;
                        progress.setProgress(j);
                        codigo = Util.extrairStr(despesas.getKey());
                        System.out.println("Codigo Despesa = " + codigo);
                        descricao = Util.extrairStr(despesas.getValue());
                        int tamanhoDespesa = fs.getLengthDespesa(codigo);
                        // Same prefix rule as the education branch; codCalc here only feeds chave.
                        String codCalc = codigo.substring(0, tamanhoDespesa);
                        contN5++;

                        // Same chave rule as the education branch, so keys stay unique across both
                        // branches.
                        chave = new StringBuilder().append(codCalc).append(id_funcao).append(contN5.toString()).toString();
                        TabelaDespesas tabDespN5 = new TabelaDespesas();
                        //codPlanilha                            
                        codPlanilha = fs.getCabCodPlanilha(idSubfuncao, 2, "");
                        System.out.println("Função = " + id_funcao + "\nCod. Planilha = " + codPlanilha);
                        // An empty planilha for the subfunção skips the code. The stored row then
                        // gets its planilha from getCabCodPlanilha again, this time with
                        // codPlanilha as the third argument.
                        if (codPlanilha.equals("") || codPlanilha.equals(null)) {
                            j++;
                            progress.setProgress(j);
                            continue;
                        }
                        //preencher 0               
                        tabDespN5 = preencherTabelaDespesas(Util.extrairStr(despesas.getKey()), 0D, 0D, 0D, 0D,
                                descricao, 0D, idSubfuncao, Long.valueOf(chave), null, fs.getCabCodPlanilha(idSubfuncao, 2, codPlanilha), false, "");

                        // Zero-filled rows take part in the same insertion order as the computed
                        // ones.
                        cnd.hm.put(chave, tabDespN5);
                    }
                }                                            
                // list is rebuilt from cnd.hm after each subfunção, so the last rebuild holds
                // every row in insertion order; it stays null only when getMapa() has no entries.
                list = new ArrayList<>(cnd.hm.values());
                System.out.println("Tamanho Lista: " + list.size());                        
            }
        } catch (Exception ex) {
            // The exception is printed and rethrown, so gerarCsv stops and exibirRelatorio reports
            // it; try-with-resources has already closed the connection and statement by the time
            // this catch runs.
            ex.printStackTrace();
            throw ex;
        }
        return list;
    }
    
    /**
     * Loads idRegPLano from the level-6 plan account with the ID_PLANO in the query, in
     * Global.exercicio, on a separate connection closed in finally. The first row wins. With no
     * row, or on an SQLException, idRegPLano keeps its previous value, which is 0 from the
     * constructor.
     */
    public void getRegPlano(){
        String sql = "SELECT ID_REGPLANO\n" +
                    "FROM CONTABIL_PLANO_CONTA\n" +
                    "WHERE ID_PLANO = '622130400'\n" +
                    "AND ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "AND NIVEL = 6"; 
        // A separate connection keeps this lookup apart from the one getDadosDespesaNovo opens
        // later.
        Connection c = acesso.novaTransacao();
        try{
            ResultSet rs = c.createStatement().executeQuery( sql );
            try{
                if( rs.next() ){
                    // Only the first column of the first row is read.
                    idRegPLano = rs.getInt( 1 );
                }
            } 
            finally{
                rs.close();
            }
        } catch( SQLException e ){
            System.out.println("Falha ao obter id_regplano da conta de pagamento!");
            e.printStackTrace();
        } 
        finally{
            // The connection is closed even when the query failed; a failure to close is only
            // printed.
            try{
                c.close();
            } catch( SQLException e ){
                System.out.println("Erro ao finalizar transação!");
                e.printStackTrace();
            }
        }
    }

    public DlgProgresso getProgress() {
        return progress;
    }

    /**
     * exibirRelatorio disposes whichever dialog this field holds at the end of the run.
     */
    public void setProgress(DlgProgresso progress) {
        this.progress = progress;
    }

    public boolean isIsReport() {
        return isReport;
    }

    public void setIsReport(boolean isReport) {
        this.isReport = isReport;
    }
    
    /**
     * Sums empenho values on IS_SIOPE fichas for exercicio and the organ list, counting empenhos
     * dated in months up to bim and fichas whose aplicação characters 3 to 5 are in aplicacao. The
     * argument is spliced in as is, so it must already be a quoted comma list such as '264',
     * '266'.
     */
    private double DespesaSuperavitFinAnoAnt(String aplicacao){
        double out = 0D;
        // The month of CE.DATA is compared with bim without a year test; the ID_EXERCICIO filter
        // keeps the sum inside exercicio.
        String sql = "SELECT SUM(VALOR)\n" +
                    "FROM CONTABIL_EMPENHO CE\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA CFD ON CFD.ID_EXERCICIO = CE.ID_EXERCICIO AND CFD.ID_ORGAO = CE.ID_ORGAO AND CFD.ID_FICHA = CE.ID_FICHA\n" +
                    "WHERE EXTRACT(MONTH FROM CE.DATA) <= " + bim +"\n" +
                    "AND CE.ID_EXERCICIO = " + exercicio + "\n" +
                    "AND SUBSTRING(CFD.ID_APLICACAO FROM 3 FOR 3) IN (" + aplicacao + ")\n" + 
                    "AND CE.ID_ORGAO IN (" + orgao + ")\n" + 
                    "AND CFD.IS_SIOPE = 'S'";
        
        // A SUM with no matching rows still gives one row holding NULL, which goes through
        // Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        
        if (!qry.isEmpty()) {

            Object[] lin = (Object[]) qry.get(0);               
            out = Util.extrairDouble(lin[0]);
        }
        
        // Returns 0 only when the vector has no rows at all.
        return out;
    }

    public int getIdRegPLano() {
        return idRegPLano;
    }

    /**
     * Lets a caller supply the plan-account id before exibirRelatorio; the payment queries in
     * getDadosDespesaNovo read this field when they run.
     */
    public void setIdRegPLano(int idRegPLano) {
        this.idRegPLano = idRegPLano;
    }
}
