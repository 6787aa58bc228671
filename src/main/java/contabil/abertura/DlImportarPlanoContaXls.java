/*
 * Replaces the chart of accounts of the logged-in exercise (Global.exercicio) with the rows of the
 * first sheet of an .xls workbook, or reloads only each account's links to prior-plan codes.
 * Browsing fills txtCaminho. The import button runs importarXls and the second link runs
 * importarDepara; each opens a connection in the shared transacao field and hands the work to a
 * background thread that drives dlgProgresso. A full import clears the exercise, then inserts rows
 * through jaExistePlanoConta, getChave and getParente, so parents must come before children in the
 * sheet. The constructor picks the excluded-code list by exercise year.
 */
package contabil.abertura;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Holds the state both import paths share: the connection they write through, the chosen exclusion
 * list and the completion flag. All SQL is built by joining strings, with the exercise number
 * written into the text. Each statement is limited to rows of that exercise, except the MAX-based
 * key lookups, which read every exercise in the table.
 */
public class DlImportarPlanoContaXls extends HotkeyDialog {

    /**
     * Progress window owned by this dialog. Both worker threads set its maximum to the sheet's
     * physical row count plus one and advance it once per row. They hide it on every exit path,
     * including errors, refusals and a declined confirmation.
     */
    private final DlgProgresso dlgProgresso = new DlgProgresso(this, 0, 0);
    /**
     * Connection used by every database helper in this class. importarXls and importarDepara
     * assign it before starting their thread. The import loop replaces it after each 500-row
     * checkpoint closes it, and the worker's finally block closes it, so the helpers must run only
     * while an import thread holds it open.
     */
    private Connection transacao;
    /**
     * A single chooser is reused for every browse, so the folder it last showed carries over to
     * the next selection.
     */
    private final JFileChooser arquivo;
    private Acesso acesso;
    private String substring = "";
    /**
     * Account codes that importarXls skips, filled by the constructor from one of the four
     * popularExcluidas methods. It is tested with contains against the sheet code after dots and
     * apostrophes are stripped, so entries must be plain digit strings in that same form.
     */
    private List excluidas;
    /**
     * Becomes true only after a full import commits and shows its completion message;
     * importarDepara never sets it.
     */
    private boolean verifica = false;


    /**
     * Exclusion list used when the exercise is before 2019. Codes are matched whole by
     * List.contains, so a listed code skips only that exact account row. Skipping a code also
     * means no row exists for it, so getParente can find a parent for its children only through
     * another row with the same prefix at that level; otherwise their import fails.
     */
    private List<String> popularExcluidas() {
        List<String> excluidasAux = new ArrayList<>();
        excluidasAux.add("112110102");
        excluidasAux.add("112110103");
        excluidasAux.add("112110104");
        excluidasAux.add("112110499");
        excluidasAux.add("112110502");
        excluidasAux.add("112117100");
        excluidasAux.add("112117101");
        excluidasAux.add("112117102");
        excluidasAux.add("112117103");
        excluidasAux.add("112117104");
        excluidasAux.add("112120102");
        excluidasAux.add("112120103");
        excluidasAux.add("112120104");
        excluidasAux.add("112120499");
        excluidasAux.add("112120502");
        excluidasAux.add("112127100");
        excluidasAux.add("112127101");
        excluidasAux.add("112127102");
        excluidasAux.add("112127103");
        excluidasAux.add("112127104");
        excluidasAux.add("112130102");
        excluidasAux.add("112130103");
        excluidasAux.add("112130104");
        excluidasAux.add("112130499");
        excluidasAux.add("112130502");
        excluidasAux.add("112137100");
        excluidasAux.add("112137101");
        excluidasAux.add("112137102");
        excluidasAux.add("112137103");
        excluidasAux.add("112137104");
        excluidasAux.add("112140102");
        excluidasAux.add("112140103");
        excluidasAux.add("112140104");
        excluidasAux.add("112140499");
        excluidasAux.add("112140502");
        excluidasAux.add("112147100");
        excluidasAux.add("112147101");
        excluidasAux.add("112147102");
        excluidasAux.add("112147103");
        excluidasAux.add("112147104");
        excluidasAux.add("112150102");
        excluidasAux.add("112150103");
        excluidasAux.add("112150104");
        excluidasAux.add("112150499");
        excluidasAux.add("112150502");
        excluidasAux.add("112157100");
        excluidasAux.add("112157101");
        excluidasAux.add("112157102");
        excluidasAux.add("112157103");
        excluidasAux.add("112157104");
        excluidasAux.add("112210900");
        excluidasAux.add("112219000");
        excluidasAux.add("112220900");
        excluidasAux.add("112229000");
        excluidasAux.add("112340103");
        excluidasAux.add("112340104");
        excluidasAux.add("112340105");
        excluidasAux.add("112340106");
        excluidasAux.add("112340199");
        excluidasAux.add("112510102");
        excluidasAux.add("112510103");
        excluidasAux.add("112510104");

        excluidasAux.add("112520102");
        excluidasAux.add("112520103");
        excluidasAux.add("112520104");

        excluidasAux.add("112530102");
        excluidasAux.add("112530103");
        excluidasAux.add("112530104");

        excluidasAux.add("112540102");
        excluidasAux.add("112540103");
        excluidasAux.add("112540104");

        excluidasAux.add("112550102");
        excluidasAux.add("112550103");
        excluidasAux.add("112550104");

        excluidasAux.add("113110106");
        excluidasAux.add("113110107");
        excluidasAux.add("113110108");
        excluidasAux.add("113110109");
        excluidasAux.add("113110111");
        excluidasAux.add("113110112");
        excluidasAux.add("113110113");
        excluidasAux.add("113110114");
        excluidasAux.add("113110115");
        excluidasAux.add("113110116");
        excluidasAux.add("113110117");
        excluidasAux.add("113110118");
        excluidasAux.add("113519800");
        excluidasAux.add("113520000");
        excluidasAux.add("113520100");
        excluidasAux.add("113529900");
        excluidasAux.add("113530000");
        excluidasAux.add("113530100");
        excluidasAux.add("113539900");
        excluidasAux.add("113540000");
        excluidasAux.add("113540100");
        excluidasAux.add("113549900");
        excluidasAux.add("113550000");
        excluidasAux.add("113550100");
        excluidasAux.add("113559900");
        excluidasAux.add("113812100");
        excluidasAux.add("113812200");
        excluidasAux.add("113812300");
        excluidasAux.add("113812400");
        excluidasAux.add("113812500");
        excluidasAux.add("113812600");
        excluidasAux.add("113813000");
        excluidasAux.add("113813001");
        excluidasAux.add("113813002");
        excluidasAux.add("113919800");
        excluidasAux.add("121110299");
        excluidasAux.add("121110304");
        excluidasAux.add("121110399");
        excluidasAux.add("121120201");
        excluidasAux.add("121120299");
        excluidasAux.add("121120401");
        excluidasAux.add("121129901");
        excluidasAux.add("121129902");
        excluidasAux.add("121129903");
        excluidasAux.add("121129904");
        excluidasAux.add("121129905");
        excluidasAux.add("121130401");
        excluidasAux.add("121139901");
        excluidasAux.add("121139902");
        excluidasAux.add("121139903");
        excluidasAux.add("121139904");
        excluidasAux.add("121139905");
        excluidasAux.add("121149901");
        excluidasAux.add("121149902");
        excluidasAux.add("121149903");
        excluidasAux.add("121149904");
        excluidasAux.add("121149905");
        excluidasAux.add("121159901");
        excluidasAux.add("121159902");
        excluidasAux.add("121159903");
        excluidasAux.add("121159904");
        excluidasAux.add("121159905");
        excluidasAux.add("121210700");
        excluidasAux.add("121219809");
        excluidasAux.add("121219810");
        excluidasAux.add("121219811");
        excluidasAux.add("121219812");
        excluidasAux.add("121219813");
        excluidasAux.add("121219905");
        excluidasAux.add("121310104");
        excluidasAux.add("121310105");
        excluidasAux.add("121419901");
        excluidasAux.add("121419902");
        excluidasAux.add("122117100");
        excluidasAux.add("122117101");
        excluidasAux.add("122117102");
        excluidasAux.add("122117103");
        excluidasAux.add("122117104");
        excluidasAux.add("122127100");
        excluidasAux.add("122127101");
        excluidasAux.add("122127102");
        excluidasAux.add("122127103");
        excluidasAux.add("122127104");
        excluidasAux.add("122137100");
        excluidasAux.add("122137101");
        excluidasAux.add("122137102");
        excluidasAux.add("122137103");
        excluidasAux.add("122137104");
        excluidasAux.add("122147100");
        excluidasAux.add("122147101");
        excluidasAux.add("122147102");
        excluidasAux.add("122147103");
        excluidasAux.add("122147104");
        excluidasAux.add("122157100");
        excluidasAux.add("122157101");
        excluidasAux.add("122157102");
        excluidasAux.add("122157103");
        excluidasAux.add("122157104");
        excluidasAux.add("123110802");
        excluidasAux.add("123110804");
        excluidasAux.add("123210602");
        excluidasAux.add("123210603");
        excluidasAux.add("123210604");
        excluidasAux.add("123210606");
        excluidasAux.add("211110106");
        excluidasAux.add("211110107");
        excluidasAux.add("211120000");
        excluidasAux.add("211130000");
        excluidasAux.add("211140000");
        excluidasAux.add("211150000");
        excluidasAux.add("211220500");
        excluidasAux.add("211220501");
        excluidasAux.add("211220502");
        excluidasAux.add("211220600");
        excluidasAux.add("211220700");
        excluidasAux.add("211220511");
        excluidasAux.add("211220512");
        excluidasAux.add("211221600");
        excluidasAux.add("211221700");
        excluidasAux.add("211227800");
        excluidasAux.add("211227900");
        excluidasAux.add("211230511");
        excluidasAux.add("211230512");
        excluidasAux.add("211237800");
        excluidasAux.add("211237900");
        excluidasAux.add("211240502");
        excluidasAux.add("211240511");
        excluidasAux.add("211240512");
        excluidasAux.add("211247800");
        excluidasAux.add("211247900");
        excluidasAux.add("211250502");
        excluidasAux.add("211250511");
        excluidasAux.add("211250512");
        excluidasAux.add("211257800");
        excluidasAux.add("211257900");
        excluidasAux.add("211410404");
        excluidasAux.add("211450700");
        excluidasAux.add("212550200");
        excluidasAux.add("212550300");
        excluidasAux.add("212550400");
        excluidasAux.add("212551200");
        excluidasAux.add("212551300");
        excluidasAux.add("212551400");
        excluidasAux.add("214110700");
        excluidasAux.add("214120000");
        excluidasAux.add("214120100");
        excluidasAux.add("214120200");
        excluidasAux.add("214120300");
        excluidasAux.add("214120400");
        excluidasAux.add("214120500");
        excluidasAux.add("214120600");
        excluidasAux.add("214120700");
        excluidasAux.add("214120800");
        excluidasAux.add("214120900");
        excluidasAux.add("214121000");
        excluidasAux.add("214121100");
        excluidasAux.add("214121200");
        excluidasAux.add("214121300");
        excluidasAux.add("214121900");
        excluidasAux.add("214122100");
        excluidasAux.add("214122200");
        excluidasAux.add("214122300");
        excluidasAux.add("214122400");
        excluidasAux.add("214122500");
        excluidasAux.add("214122600");
        excluidasAux.add("214122800");
        excluidasAux.add("214122900");
        excluidasAux.add("214123000");
        excluidasAux.add("214123100");
        excluidasAux.add("214123200");
        excluidasAux.add("214123300");
        excluidasAux.add("214129900");
        excluidasAux.add("214130700");
        excluidasAux.add("214220000");
        excluidasAux.add("214220100");
        excluidasAux.add("214220101");
        excluidasAux.add("214220102");
        excluidasAux.add("214220111");
        excluidasAux.add("214220112");
        excluidasAux.add("214220200");
        excluidasAux.add("214220300");
        excluidasAux.add("214220400");
        excluidasAux.add("214220500");
        excluidasAux.add("214220600");
        excluidasAux.add("214220700");
        excluidasAux.add("214220800");
        excluidasAux.add("214220900");
        excluidasAux.add("214221200");
        excluidasAux.add("214221300");
        excluidasAux.add("214221400");
        excluidasAux.add("214221500");
        excluidasAux.add("214221600");
        excluidasAux.add("214221700");
        excluidasAux.add("214221800");
        excluidasAux.add("214229900");
        excluidasAux.add("214310500");
        excluidasAux.add("214320500");
        excluidasAux.add("214350500");
        excluidasAux.add("218819800");
        excluidasAux.add("218820000");
        excluidasAux.add("218820100");
        excluidasAux.add("218820200");
        excluidasAux.add("218820300");
        excluidasAux.add("218820400");
        excluidasAux.add("218920100");
        excluidasAux.add("218920101");
        excluidasAux.add("218920102");
        excluidasAux.add("218920200");
        excluidasAux.add("218920300");
        excluidasAux.add("218920301");
        excluidasAux.add("218920302");
        excluidasAux.add("218920500");
        excluidasAux.add("218920501");
        excluidasAux.add("218920502");
        excluidasAux.add("218920600");
        excluidasAux.add("218920700");
        excluidasAux.add("218929900");
        excluidasAux.add("218929901");
        excluidasAux.add("218929902");
        excluidasAux.add("221430300");
        excluidasAux.add("222310300");
        excluidasAux.add("228819800");
        excluidasAux.add("228910100");
        excluidasAux.add("228910101");
        excluidasAux.add("228910102");
        excluidasAux.add("228910103");
        excluidasAux.add("228910104");
        excluidasAux.add("228910200");
        excluidasAux.add("228910201");
        excluidasAux.add("228910202");
        excluidasAux.add("228910300");
        excluidasAux.add("228910400");
        excluidasAux.add("228910401");
        excluidasAux.add("228910402");
        excluidasAux.add("228910403");
        excluidasAux.add("228910404");
        excluidasAux.add("228910500");
        excluidasAux.add("228910501");
        excluidasAux.add("228910502");
        excluidasAux.add("228919900");
        excluidasAux.add("228919901");
        excluidasAux.add("228919902");
        excluidasAux.add("228919903");
        excluidasAux.add("228919904");
        excluidasAux.add("228919905");
        excluidasAux.add("228919906");
        excluidasAux.add("228920100");
        excluidasAux.add("311110115");
        excluidasAux.add("312220000");
        excluidasAux.add("312220100");
        excluidasAux.add("312220300");
        excluidasAux.add("312220400");
        excluidasAux.add("312220500");
        excluidasAux.add("312220600");
        excluidasAux.add("312229900");
        excluidasAux.add("312330000");
        excluidasAux.add("312330100");
        excluidasAux.add("312330200");
        excluidasAux.add("312519800");
        excluidasAux.add("312950100");
        excluidasAux.add("312950200");
        excluidasAux.add("312950300");
        excluidasAux.add("312950400");
        excluidasAux.add("312950500");
        excluidasAux.add("312950600");
        excluidasAux.add("313110100");
        excluidasAux.add("313110200");
        excluidasAux.add("313110300");
        excluidasAux.add("313110400");
        excluidasAux.add("313110500");
        excluidasAux.add("313110600");
        excluidasAux.add("313119900");
        excluidasAux.add("313210100");
        excluidasAux.add("313210200");
        excluidasAux.add("313210300");
        excluidasAux.add("313210400");
        excluidasAux.add("313210500");
        excluidasAux.add("313210600");
        excluidasAux.add("313219900");
        excluidasAux.add("319110100");
        excluidasAux.add("319110200");
        excluidasAux.add("319110300");
        excluidasAux.add("319110400");
        excluidasAux.add("319110500");
        excluidasAux.add("319110600");
        excluidasAux.add("319110700");
        excluidasAux.add("319119900");
        excluidasAux.add("319220000");
        excluidasAux.add("321900000");
        excluidasAux.add("321910000");
        excluidasAux.add("322900000");
        excluidasAux.add("322910000");
        excluidasAux.add("331220000");
        excluidasAux.add("332110101");
        excluidasAux.add("332110102");
        excluidasAux.add("332110103");
        excluidasAux.add("332110199");
        excluidasAux.add("332110301");
        excluidasAux.add("332110302");
        excluidasAux.add("332110399");
        excluidasAux.add("332210101");
        excluidasAux.add("332210102");
        excluidasAux.add("332210103");
        excluidasAux.add("332210202");
        excluidasAux.add("332210299");
        excluidasAux.add("332211102");
        excluidasAux.add("332211104");
        excluidasAux.add("332211105");
        excluidasAux.add("332211106");
        excluidasAux.add("332211107");
        excluidasAux.add("332211199");
        excluidasAux.add("332211700");
        excluidasAux.add("332212101");
        excluidasAux.add("332212102");
        excluidasAux.add("332310101");
        excluidasAux.add("332310102");
        excluidasAux.add("332310103");
        excluidasAux.add("332310202");
        excluidasAux.add("332310299");
        excluidasAux.add("332310401");
        excluidasAux.add("332310402");
        excluidasAux.add("332310403");
        excluidasAux.add("332310499");
        excluidasAux.add("332310501");
        excluidasAux.add("332310503");
        excluidasAux.add("332310599");
        excluidasAux.add("332310602");
        excluidasAux.add("332310604");
        excluidasAux.add("332310605");
        excluidasAux.add("332310606");
        excluidasAux.add("332310607");
        excluidasAux.add("332310608");
        excluidasAux.add("332310699");
        excluidasAux.add("332310701");
        excluidasAux.add("332310702");
        excluidasAux.add("332310703");
        excluidasAux.add("332310799");
        excluidasAux.add("332310801");
        excluidasAux.add("332310802");
        excluidasAux.add("332310803");
        excluidasAux.add("332311001");
        excluidasAux.add("332311002");
        excluidasAux.add("332311003");
        excluidasAux.add("332311004");
        excluidasAux.add("332311005");
        excluidasAux.add("332311101");
        excluidasAux.add("332311102");
        excluidasAux.add("332311103");
        excluidasAux.add("332311104");
        excluidasAux.add("332311105");
        excluidasAux.add("332315401");
        excluidasAux.add("332315402");
        excluidasAux.add("332315403");
        excluidasAux.add("332315404");
        excluidasAux.add("332315406");
        excluidasAux.add("332315409");
        excluidasAux.add("332315499");
        excluidasAux.add("332315501");
        excluidasAux.add("332315503");
        excluidasAux.add("332315504");
        excluidasAux.add("332315505");
        excluidasAux.add("332315599");
        excluidasAux.add("332315601");
        excluidasAux.add("332315602");
        excluidasAux.add("332315603");
        excluidasAux.add("332315608");
        excluidasAux.add("332315699");
        excluidasAux.add("332320000");

        excluidasAux.add("332320100");
        excluidasAux.add("332320200");
        excluidasAux.add("332320300");
        excluidasAux.add("332320400");
        excluidasAux.add("332320500");
        excluidasAux.add("332320600");
        excluidasAux.add("332320700");
        excluidasAux.add("332320800");
        excluidasAux.add("332320900");
        excluidasAux.add("332321000");
        excluidasAux.add("332321100");
        excluidasAux.add("332321200");
        excluidasAux.add("332321300");
        excluidasAux.add("332321400");
        excluidasAux.add("332321500");
        excluidasAux.add("332321600");
        excluidasAux.add("332321700");
        excluidasAux.add("332321800");
        excluidasAux.add("332321900");
        excluidasAux.add("332322000");
        excluidasAux.add("332322100");
        excluidasAux.add("332322200");
        excluidasAux.add("332322300");
        excluidasAux.add("332322400");
        excluidasAux.add("332322500");
        excluidasAux.add("332322600");
        excluidasAux.add("332322700");
        excluidasAux.add("332322800");
        excluidasAux.add("332322900");
        excluidasAux.add("332323000");
        excluidasAux.add("332323100");
        excluidasAux.add("332323200");
        excluidasAux.add("332323300");
        excluidasAux.add("332323400");
        excluidasAux.add("332323500");
        excluidasAux.add("332323600");
        excluidasAux.add("332323700");
        excluidasAux.add("332323800");
        excluidasAux.add("332323900");
        excluidasAux.add("332324000");
        excluidasAux.add("332324100");
        excluidasAux.add("332324200");
        excluidasAux.add("332324300");
        excluidasAux.add("332324400");
        excluidasAux.add("332324500");
        excluidasAux.add("332324700");
        excluidasAux.add("332324800");

        excluidasAux.add("332325100");
        excluidasAux.add("332325200");

        excluidasAux.add("332325400");
        excluidasAux.add("332325500");
        excluidasAux.add("332325600");
        excluidasAux.add("332329900");
        excluidasAux.add("341310100");
        excluidasAux.add("341310200");
        excluidasAux.add("341310300");
        excluidasAux.add("349110100");
        excluidasAux.add("349110200");
        excluidasAux.add("349210100");
        excluidasAux.add("349210200");
        excluidasAux.add("352100000");
        excluidasAux.add("352110000");
        excluidasAux.add("352130000");
        excluidasAux.add("352140000");
        excluidasAux.add("352150000");
        excluidasAux.add("352200000");
        excluidasAux.add("352240000");
        excluidasAux.add("353119900");
        excluidasAux.add("361710601");
        excluidasAux.add("361710602");
        excluidasAux.add("361710603");
        excluidasAux.add("361710604");
        excluidasAux.add("361710605");
        excluidasAux.add("361710606");
        excluidasAux.add("361710607");
        excluidasAux.add("361710608");
        excluidasAux.add("361710609");
        excluidasAux.add("361710610");
        excluidasAux.add("361710611");
        excluidasAux.add("361710612");
        excluidasAux.add("361710613");
        excluidasAux.add("361710614");
        excluidasAux.add("361710615");
        excluidasAux.add("361710616");
        excluidasAux.add("361710617");
        excluidasAux.add("361710618");
        excluidasAux.add("361710619");
        excluidasAux.add("361710620");
        excluidasAux.add("361710621");
        excluidasAux.add("361710622");
        excluidasAux.add("361710623");
        excluidasAux.add("361710624");
        excluidasAux.add("361710625");
        excluidasAux.add("361710626");
        excluidasAux.add("361710627");
        excluidasAux.add("361710628");
        excluidasAux.add("361720601");
        excluidasAux.add("361720602");
        excluidasAux.add("361730601");
        excluidasAux.add("361730602");
        excluidasAux.add("361740601");
        excluidasAux.add("361740602");
        excluidasAux.add("361750601");
        excluidasAux.add("361750602");

        excluidasAux.add("371230000");
        excluidasAux.add("371240000");
        excluidasAux.add("371250000");

        excluidasAux.add("372120100");
        excluidasAux.add("372120200");
        excluidasAux.add("372129900");
        excluidasAux.add("372210100");
        excluidasAux.add("372219900");

        excluidasAux.add("397500000");
        excluidasAux.add("397550000");

        excluidasAux.add("399120000");
        excluidasAux.add("399140000");
        excluidasAux.add("399150000");
        excluidasAux.add("399919900");
        excluidasAux.add("399920000");

        excluidasAux.add("399930000");
        excluidasAux.add("399940000");
        excluidasAux.add("399950000");

        excluidasAux.add("411210500");
        excluidasAux.add("411210600");
        excluidasAux.add("411920000");

        excluidasAux.add("442410200");
        excluidasAux.add("442410300");
        excluidasAux.add("442410400");

        excluidasAux.add("443110100");
        excluidasAux.add("443110200");
        excluidasAux.add("443130100");
        excluidasAux.add("443130200");
        excluidasAux.add("443140100");

        excluidasAux.add("443140200");
        excluidasAux.add("443150100");
        excluidasAux.add("443150200");
        excluidasAux.add("443210100");
        excluidasAux.add("443210200");

        excluidasAux.add("443310100");
        excluidasAux.add("443310200");
        excluidasAux.add("443330100");
        excluidasAux.add("443330200");
        excluidasAux.add("443340100");

        excluidasAux.add("443340200");
        excluidasAux.add("443350100");
        excluidasAux.add("443350200");
        excluidasAux.add("443910100");
        excluidasAux.add("443910200");

        excluidasAux.add("443930100");
        excluidasAux.add("443930200");
        excluidasAux.add("443940100");
        excluidasAux.add("443940200");
        excluidasAux.add("443950100");

        excluidasAux.add("443950200");
        excluidasAux.add("452130100");
        excluidasAux.add("499510100");
        excluidasAux.add("499510200");
        excluidasAux.add("499510300");

        excluidasAux.add("499510400");
        excluidasAux.add("499510500");
        excluidasAux.add("499510600");
        excluidasAux.add("499510700");
        excluidasAux.add("499519900");

        excluidasAux.add("499910100");
        excluidasAux.add("499910101");
        excluidasAux.add("499910102");
        excluidasAux.add("499910200");
        excluidasAux.add("499910300");

        excluidasAux.add("499910400");
        excluidasAux.add("499910500");
        excluidasAux.add("499910600");
        excluidasAux.add("499910700");
        excluidasAux.add("499919900");

        excluidasAux.add("499920000");
        excluidasAux.add("499930000");
        excluidasAux.add("499940000");
        excluidasAux.add("499950000");

        excluidasAux.add("621110000");
        excluidasAux.add("621120000");
        excluidasAux.add("621120100");
        excluidasAux.add("621120200");

        excluidasAux.add("632910100");
        excluidasAux.add("632910200");
        excluidasAux.add("711910000");
        excluidasAux.add("712311900");

        excluidasAux.add("791100000");
        excluidasAux.add("791110000");
        excluidasAux.add("791190000");
        excluidasAux.add("791200000");

        excluidasAux.add("792000000");
        excluidasAux.add("793000000");

        excluidasAux.add("794100000");
        excluidasAux.add("794200000");
        excluidasAux.add("794210000");
        excluidasAux.add("794220000");
        excluidasAux.add("794300000");

        excluidasAux.add("794400000");
        excluidasAux.add("794500000");
        excluidasAux.add("794600000");
        excluidasAux.add("794700000");
        excluidasAux.add("794800000");

        excluidasAux.add("812311900");
        excluidasAux.add("812311901");
        excluidasAux.add("812311902");
        excluidasAux.add("812910100");
        excluidasAux.add("812910200");

        excluidasAux.add("822110103");
        excluidasAux.add("822110104");

        excluidasAux.add("832110100");
        excluidasAux.add("832110200");
        excluidasAux.add("832120100");
        excluidasAux.add("832120200");

        excluidasAux.add("832210100");
        excluidasAux.add("832210200");
        excluidasAux.add("832220100");
        excluidasAux.add("832220200");

        excluidasAux.add("891000000");
        excluidasAux.add("891100000");
        excluidasAux.add("891110000");
        excluidasAux.add("891120000");
        excluidasAux.add("891190000");

        excluidasAux.add("891200000");
        excluidasAux.add("891210000");
        excluidasAux.add("891210100");
        excluidasAux.add("891210200");
        excluidasAux.add("891210300");

        excluidasAux.add("891220000");
        excluidasAux.add("891220100");
        excluidasAux.add("891220200");
        excluidasAux.add("891220300");
        excluidasAux.add("891220400");
        excluidasAux.add("891220500");


        excluidasAux.add("892000000");
        excluidasAux.add("892100000");
        excluidasAux.add("892110000");
        excluidasAux.add("892120000");

        excluidasAux.add("892200000");
        excluidasAux.add("892210000");
        excluidasAux.add("892220000");

        excluidasAux.add("893000000");
        excluidasAux.add("893100000");
        excluidasAux.add("894100000");
        excluidasAux.add("894110000");
        excluidasAux.add("894110100");
        excluidasAux.add("894110200");

        excluidasAux.add("894200000");
        excluidasAux.add("894210000");
        excluidasAux.add("894210100");
        excluidasAux.add("894210101");
        excluidasAux.add("894210102");

        excluidasAux.add("894210200");
        excluidasAux.add("894210201");
        excluidasAux.add("894210202");
        excluidasAux.add("894220000");
        excluidasAux.add("894220100");


        excluidasAux.add("894220101");
        excluidasAux.add("894220102");
        excluidasAux.add("894220103");
        excluidasAux.add("894220104");
        excluidasAux.add("894220200");

        excluidasAux.add("894220201");
        excluidasAux.add("894220202");
        excluidasAux.add("894220203");
        excluidasAux.add("894220204");
        excluidasAux.add("894220300");

        excluidasAux.add("894220301");
        excluidasAux.add("894220302");
        excluidasAux.add("894220303");

        excluidasAux.add("894220304");
        excluidasAux.add("894300000");
        excluidasAux.add("894310000");
        excluidasAux.add("894320000");
        excluidasAux.add("894330000");

        excluidasAux.add("894400000");
        excluidasAux.add("894410000");
        excluidasAux.add("894410100");
        excluidasAux.add("894410200");

        excluidasAux.add("894420000");
        excluidasAux.add("894420100");
        excluidasAux.add("894420200");
        excluidasAux.add("894500000");

        excluidasAux.add("894510000");

        excluidasAux.add("894520000");
        excluidasAux.add("894600000");
        excluidasAux.add("894610000");
        excluidasAux.add("894610100");
        excluidasAux.add("894610200");

        excluidasAux.add("894610300");
        excluidasAux.add("894610400");
        excluidasAux.add("894620000");
        excluidasAux.add("894620100");
        excluidasAux.add("894620200");

        excluidasAux.add("894620300");
        excluidasAux.add("894620400");
        excluidasAux.add("894700000");

        excluidasAux.add("894710000");
        excluidasAux.add("894720000");
        excluidasAux.add("894730000");

        excluidasAux.add("894740000");
        excluidasAux.add("894800000");
        excluidasAux.add("894810000");
        excluidasAux.add("894820000");

        return excluidasAux;
    }

    /**
     * Exclusion list for exercises 2019 to 2021. Only contains reads it, so an entry written more
     * than once behaves exactly like a single one.
     */
    private List<String> popularExcluidas2019() {
        List<String> excluidasAux = new ArrayList<>();
        excluidasAux.add("121210402");
        excluidasAux.add("211430105");
        excluidasAux.add("211430106");
        excluidasAux.add("212110109");
        excluidasAux.add("212110209");
        excluidasAux.add("212130109");
        excluidasAux.add("212130209");
        excluidasAux.add("212140109");
        excluidasAux.add("212140209");
        excluidasAux.add("212150109");
        excluidasAux.add("212150209");
        excluidasAux.add("218910103");
        excluidasAux.add("218910113");
        excluidasAux.add("218910502");
        excluidasAux.add("218910512");
        excluidasAux.add("218910902");
        excluidasAux.add("218910912");
        excluidasAux.add("311210425");
        excluidasAux.add("311210426");
        excluidasAux.add("433910800");
        excluidasAux.add("454010100");
        excluidasAux.add("454010200");
        excluidasAux.add("218810101");
        excluidasAux.add("312110000");
        excluidasAux.add("312110000");
        excluidasAux.add("312110000");
        excluidasAux.add("421110100");
        excluidasAux.add("421110101");
        excluidasAux.add("421110102");

        return excluidasAux;
    }

    /**
     * Exclusion list for exercise 2022 only: the constructor uses it when Global.exercicio is at
     * least 2022 and below 2023. Each list stands on its own, so codes from the earlier lists are
     * not carried over unless they are repeated here.
     */
    private List<String> popularExcluidas2022() {
        List<String> excluidasAux = new ArrayList<>();

        excluidasAux.add("111110601");

        excluidasAux.add("111115001");
        excluidasAux.add("111115002");
        excluidasAux.add("111115003");
        excluidasAux.add("111115004");
        excluidasAux.add("111115099");


        excluidasAux.add("113510900");
        excluidasAux.add("113820200");
        excluidasAux.add("113830200");
        excluidasAux.add("113840200");
        excluidasAux.add("113850200");

        excluidasAux.add("114110202");
        excluidasAux.add("114110302");
        excluidasAux.add("114110800");
        excluidasAux.add("114110801");
        excluidasAux.add("114110811");
        excluidasAux.add("114110900");

        excluidasAux.add("114110901");
        excluidasAux.add("114110902");
        excluidasAux.add("114110903");
        excluidasAux.add("114110904");
        excluidasAux.add("114110905");
        excluidasAux.add("114110906");
        excluidasAux.add("114110907");
        excluidasAux.add("114110908");
        excluidasAux.add("114110909");
        excluidasAux.add("114110910");

        excluidasAux.add("114110911");
        excluidasAux.add("114110912");
        excluidasAux.add("114110913");
        excluidasAux.add("114110914");
        excluidasAux.add("114110915");
        excluidasAux.add("114110916");
        excluidasAux.add("114110917");
        excluidasAux.add("114110918");
        excluidasAux.add("114110919");
        excluidasAux.add("114110920");

        excluidasAux.add("114110921");
        excluidasAux.add("114110922");
        excluidasAux.add("114110923");
        excluidasAux.add("114110924");
        excluidasAux.add("114110925");
        excluidasAux.add("114110926");
        excluidasAux.add("114110931");
        excluidasAux.add("114110932");
        excluidasAux.add("114110933");
        excluidasAux.add("114110934");

        excluidasAux.add("114110935");
        excluidasAux.add("114110936");
        excluidasAux.add("114111000");
        excluidasAux.add("114111001");
        excluidasAux.add("114111002");
        excluidasAux.add("114111003");
        excluidasAux.add("114111004");
        excluidasAux.add("114111005");
        excluidasAux.add("114111006");

        excluidasAux.add("114111007");
        excluidasAux.add("114111008");
        excluidasAux.add("114111011");
        excluidasAux.add("114111012");
        excluidasAux.add("114111013");
        excluidasAux.add("114111014");
        excluidasAux.add("114111015");
        excluidasAux.add("114111016");
        excluidasAux.add("114111017");
        excluidasAux.add("114111018");

        excluidasAux.add("114111100");
        excluidasAux.add("114111101");
        excluidasAux.add("114111111");
        excluidasAux.add("114111200");
        excluidasAux.add("114111201");
        excluidasAux.add("114111211");
        excluidasAux.add("114111300");
        excluidasAux.add("114111301");
        excluidasAux.add("114111311");
        excluidasAux.add("114111400");
        excluidasAux.add("114111401");
        excluidasAux.add("114111411");

        excluidasAux.add("114111500");
        excluidasAux.add("114111501");
        excluidasAux.add("114111502");
        excluidasAux.add("114111600");
        excluidasAux.add("114111601");
        excluidasAux.add("114111602");
        excluidasAux.add("114111603");
        excluidasAux.add("114111611");
        excluidasAux.add("114111612");
        excluidasAux.add("114111613");
        excluidasAux.add("114119902");

        excluidasAux.add("121220200");
        excluidasAux.add("121230200");
        excluidasAux.add("121240200");
        excluidasAux.add("121250200");


        excluidasAux.add("122910400");
        excluidasAux.add("122920400");
        excluidasAux.add("122930400");
        excluidasAux.add("122940400");
        excluidasAux.add("122950400");

        excluidasAux.add("123110203");


        excluidasAux.add("211210200");

        excluidasAux.add("211410402");
        excluidasAux.add("211410502");
        excluidasAux.add("211410702");
        excluidasAux.add("211420102");

        excluidasAux.add("211430402");
        excluidasAux.add("211430502");
        excluidasAux.add("211430602");
        excluidasAux.add("211430702");
        excluidasAux.add("211439802");


        excluidasAux.add("211440602");
        excluidasAux.add("211449802");
        excluidasAux.add("211450602");
        excluidasAux.add("211459802");


        excluidasAux.add("212110302");


        excluidasAux.add("212129902");
        excluidasAux.add("212139902");
        excluidasAux.add("212140302");
        excluidasAux.add("212150302");


        excluidasAux.add("212210102");
        excluidasAux.add("212210202");
        excluidasAux.add("212210302");
        excluidasAux.add("212350102");
        excluidasAux.add("212410202");

        excluidasAux.add("218110200");

        excluidasAux.add("218810102");
        excluidasAux.add("218810104");
        excluidasAux.add("218810106");
        excluidasAux.add("218810107");
        excluidasAux.add("218810108");
        excluidasAux.add("218810109");
        excluidasAux.add("218810112");

        excluidasAux.add("218810802");

        excluidasAux.add("218910500");
        excluidasAux.add("218910501");
        excluidasAux.add("218910511");
        excluidasAux.add("218910900");
        excluidasAux.add("218910901");
        excluidasAux.add("218910911");
        excluidasAux.add("218911000");
        excluidasAux.add("218911100");
        excluidasAux.add("218911500");

        excluidasAux.add("218913000");
        excluidasAux.add("218913100");
        excluidasAux.add("218913500");

        excluidasAux.add("218920200");
        excluidasAux.add("218930200");
        excluidasAux.add("218940200");

        excluidasAux.add("222110302");
        excluidasAux.add("222129902");
        excluidasAux.add("222139902");
        excluidasAux.add("222140302");
        excluidasAux.add("222150302");
        excluidasAux.add("222210102");
        excluidasAux.add("222210202");

        excluidasAux.add("228310200");
        excluidasAux.add("228320200");
        excluidasAux.add("228330200");
        excluidasAux.add("228340200");
        excluidasAux.add("228350200");

        excluidasAux.add("228611100");
        excluidasAux.add("228611200");

        excluidasAux.add("228810101");
        excluidasAux.add("228810102");
        excluidasAux.add("228810104");
        excluidasAux.add("228810106");
        excluidasAux.add("228810107");
        excluidasAux.add("228810108");
        excluidasAux.add("228810109");
        excluidasAux.add("228810112");
        excluidasAux.add("228810802");

        excluidasAux.add("228910500");
        excluidasAux.add("228910501");
        excluidasAux.add("228910511");

        excluidasAux.add("228910900");
        excluidasAux.add("228910901");
        excluidasAux.add("228910911");
        excluidasAux.add("228911000");
        excluidasAux.add("228911001");
        excluidasAux.add("228911011");
        excluidasAux.add("228911100");
        excluidasAux.add("228911101");
        excluidasAux.add("228911111");

        excluidasAux.add("228911500");
        excluidasAux.add("228911501");
        excluidasAux.add("228911511");

        excluidasAux.add("228920200");
        excluidasAux.add("228930200");
        excluidasAux.add("228930200");
        excluidasAux.add("228940200");
        excluidasAux.add("228950200");
        excluidasAux.add("711110304");
        excluidasAux.add("793000000");
        excluidasAux.add("794000000");
        excluidasAux.add("891130000");
        excluidasAux.add("893000000");
        excluidasAux.add("893100000");

        excluidasAux.add("893110000");
        excluidasAux.add("893120000");
        excluidasAux.add("893130000");

        excluidasAux.add("893200000");
        excluidasAux.add("893210000");
        excluidasAux.add("893220000");
        excluidasAux.add("893230000");

        excluidasAux.add("893300000");
        excluidasAux.add("893310000");
        excluidasAux.add("893310100");
        excluidasAux.add("893310200");
        excluidasAux.add("893310300");

        excluidasAux.add("893400000");
        excluidasAux.add("894000000");
        return excluidasAux;
    }

    /**
     * Exclusion list for 2023 and every later exercise, because the constructor's last branch has
     * no upper bound.
     */
    private List<String> popularExcluidas2023() {
        List<String> excluidasAux = new ArrayList<>();


        excluidasAux.add("111330000");
        excluidasAux.add("111340000");
        excluidasAux.add("111350000");
        excluidasAux.add("112330600");
        excluidasAux.add("112330601");


        excluidasAux.add("113110101");
        excluidasAux.add("113110102");
        excluidasAux.add("113110103");
        excluidasAux.add("113110104");
        excluidasAux.add("113110105");
        excluidasAux.add("113110199");
        excluidasAux.add("113111200");
        excluidasAux.add("113111300");
        excluidasAux.add("113111400");
        excluidasAux.add("113119800");
        excluidasAux.add("113120100");
        excluidasAux.add("113130100");
        excluidasAux.add("113140100");
        excluidasAux.add("113150100");


        excluidasAux.add("113320100");
        excluidasAux.add("113330100");
        excluidasAux.add("113340100");
        excluidasAux.add("113350100");


        excluidasAux.add("113620301");
        excluidasAux.add("113620302");
        excluidasAux.add("113620700");
        excluidasAux.add("113630101");
        excluidasAux.add("113630311");
        excluidasAux.add("113630312");
        excluidasAux.add("113640101");
        excluidasAux.add("113640311");
        excluidasAux.add("113650101");
        excluidasAux.add("113650311");


        excluidasAux.add("114910101");
        excluidasAux.add("114910201");
        excluidasAux.add("114910301");
        excluidasAux.add("114910401");
        excluidasAux.add("114910501");
        excluidasAux.add("114910601");
        excluidasAux.add("114910701");
        excluidasAux.add("114910801");
        excluidasAux.add("114910901");

        excluidasAux.add("121110501");


        excluidasAux.add("121210111");
        excluidasAux.add("121210198");
        excluidasAux.add("121220100");
        excluidasAux.add("121230100");
        excluidasAux.add("121240100");
        excluidasAux.add("121250100");
        excluidasAux.add("121319912");
        excluidasAux.add("121319913");
        excluidasAux.add("121319914");
        excluidasAux.add("121319998");


        excluidasAux.add("123710100");
        excluidasAux.add("123710200");
        excluidasAux.add("123720100");
        excluidasAux.add("123720200");
        excluidasAux.add("123730100");
        excluidasAux.add("123730200");
        excluidasAux.add("123740100");
        excluidasAux.add("123740200");
        excluidasAux.add("123750100");
        excluidasAux.add("123750200");

        excluidasAux.add("218929900");
        excluidasAux.add("218929901");
        excluidasAux.add("218929911");


        excluidasAux.add("218939900");
        excluidasAux.add("218939901");
        excluidasAux.add("218939911");

        excluidasAux.add("218949900");
        excluidasAux.add("218949901");
        excluidasAux.add("218949911");

        excluidasAux.add("218950200");

        excluidasAux.add("218959900");
        excluidasAux.add("218959901");
        excluidasAux.add("218959911");


        excluidasAux.add("227210102");
        excluidasAux.add("227210107");
        excluidasAux.add("227210206");
        excluidasAux.add("227210302");
        excluidasAux.add("227210307");
        excluidasAux.add("227210406");


        excluidasAux.add("331117000");


        excluidasAux.add("421110207");


        excluidasAux.add("795200000");

        excluidasAux.add("795210000");

        excluidasAux.add("795220000");

        excluidasAux.add("795300000");
        excluidasAux.add("795400000");
        excluidasAux.add("795500000");
        excluidasAux.add("795700000");
        excluidasAux.add("795800000");


        excluidasAux.add("895110100");
        excluidasAux.add("895110200");


        excluidasAux.add("895200000");
        excluidasAux.add("895210000");
        excluidasAux.add("895210100");
        excluidasAux.add("895210101");
        excluidasAux.add("895210102");

        excluidasAux.add("895210200");
        excluidasAux.add("895210201");
        excluidasAux.add("895210202");

        excluidasAux.add("895220000");
        excluidasAux.add("895220101");
        excluidasAux.add("895220102");

        excluidasAux.add("895220200");
        excluidasAux.add("895220201");
        excluidasAux.add("895220202");

        excluidasAux.add("895220300");
        excluidasAux.add("895220301");
        excluidasAux.add("895220302");

        excluidasAux.add("895220400");
        excluidasAux.add("895220401");
        excluidasAux.add("895220402");


        excluidasAux.add("895300000");
        excluidasAux.add("895310000");
        excluidasAux.add("895320000");
        excluidasAux.add("895330000");

        excluidasAux.add("895400000");
        excluidasAux.add("895420000");
        excluidasAux.add("895420100");
        excluidasAux.add("895420200");

        excluidasAux.add("895500000");
        excluidasAux.add("895510000");
        excluidasAux.add("895520000");


        excluidasAux.add("895700000");
        excluidasAux.add("895710000");
        excluidasAux.add("895720000");
        excluidasAux.add("895730000");
        excluidasAux.add("895740000");

        excluidasAux.add("895800000");
        excluidasAux.add("895810000");
        excluidasAux.add("895820000");


        excluidasAux.add("631500000");

        return excluidasAux;
    }




    /**
     * Builds the form, keeps the connection source and picks the exclusion list by exercise year.
     * Example: Global.exercicio 2021 fails the first test (it is not below 2019) and passes the
     * second (it is below 2022), so popularExcluidas2019 is used. 2022 selects
     * popularExcluidas2022, and 2030 selects popularExcluidas2023.
     */
    public DlImportarPlanoContaXls(Acesso acesso) throws SQLException {
        // initComponents must run first, because the next lines read lblDescricao, which it
        // creates.
        initComponents();
        this.acesso = acesso;
        this.arquivo = new JFileChooser();
        // Appends the exercise year to the header text set in initComponents, so the header names
        // the plan that will be replaced.
        lblDescricao.setText(lblDescricao.getText() + Global.exercicio);
        if (Global.exercicio < 2019) {
            excluidas = popularExcluidas();
        } else if (Global.exercicio < 2022) {
            excluidas = popularExcluidas2019();
        } else if (Global.exercicio < 2023) {
            excluidas = popularExcluidas2022();
        } else {
            excluidas = popularExcluidas2023();
        }
    }

    /**
     * Builds the layout: a white header in the north with title, description and icon; the path
     * field, browse button and model link in the center; the import and cancel buttons in the
     * south. Each button or link listener only forwards to one handler method below.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupRpt = new javax.swing.ButtonGroup();
        GroupOpt = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        lblDescricao = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnExportar = new javax.swing.JButton();
        eddyLinkLabel2 = new componente.EddyLinkLabel();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        txtCaminho = new javax.swing.JTextField();
        btnProcurar = new javax.swing.JButton();
        eddyLinkLabel1 = new componente.EddyLinkLabel();

        // Closing the window disposes it, the same as the cancel button does through fechar. A
        // worker thread that has already started keeps running, because disposing a window does
        // not stop a thread.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Importar");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labTitulo.setText("Importar Plano de contas xls");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/mail_48.png"))); // NOI18N

        lblDescricao.setText("Plano a ser importado:  ");

        // Header layout: title and description stacked on the left, the icon pushed to the right
        // by a stretchable gap of at least 282 pixels.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(lblDescricao))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 282, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblDescricao)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // BorderLayout slots: header north, button bar south, path panel center. Only the center
        // panel stretches when the dialog is resized.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Alt+C and Alt+O mnemonics press the cancel and import buttons. The function keys shown
        // in the labels are not bound anywhere in this method.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnExportar.setBackground(new java.awt.Color(204, 204, 204));
        btnExportar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnExportar.setMnemonic('O');
        btnExportar.setText("F6 - Importar");
        btnExportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });

        eddyLinkLabel2.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel2.setForeground(new java.awt.Color(51, 51, 255));
        // This link runs importarDepara, which only reloads the prior-plan links of accounts that
        // already exist and leaves the plan itself in place.
        eddyLinkLabel2.setText("Importar somente de-para");
        eddyLinkLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        eddyLinkLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel2MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(eddyLinkLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(46, 46, 46)
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 127, Short.MAX_VALUE)
                .add(btnExportar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(btnExportar)
                        .add(btnCancelar)
                        .add(eddyLinkLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(16, 16, 16))
        );

        // The button bar sits in the center of a 50-pixel-high south panel, so it keeps a fixed
        // height.
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setText("Caminho a importar:");

        txtCaminho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

        btnProcurar.setBackground(new java.awt.Color(204, 204, 204));
        btnProcurar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnProcurar.setText("Navegar");
        btnProcurar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });

        eddyLinkLabel1.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel1.setForeground(new java.awt.Color(51, 51, 255));
        // Opens the model spreadsheet for the current exercise. The address ends with the exercise
        // year and .xls, so each year's model is fetched separately.
        eddyLinkLabel1.setText("Download Modelo");
        eddyLinkLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        eddyLinkLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 308, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(txtCaminho, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(btnProcurar)))
                        .add(11, 11, 11))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(eddyLinkLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCaminho, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnProcurar))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 55, Short.MAX_VALUE)
                .add(eddyLinkLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Fixed starting size of 565 by 295; setLocationRelativeTo(null) then centers the dialog
        // on the screen.
        setSize(new java.awt.Dimension(565, 295));
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void btnProcurarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnProcurarActionPerformed
        selecionarDiretorio();
    }//GEN-LAST:event_btnProcurarActionPerformed

    /**
     * Despite the button's field name, it starts the full plan import, not an export.
     */
    private void btnExportarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExportarActionPerformed
        importarXls();
    }//GEN-LAST:event_btnExportarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void eddyLinkLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel1MouseClicked
        // The exercise year is appended before the extension, so the model opened always matches
        // the exercise shown in the header.
        Util.abrirURL("http://www2.modelos.example/ArquivosExtrasSistemas/ModeloPlanoContas" + Global.exercicio + ".xls");
    }//GEN-LAST:event_eddyLinkLabel1MouseClicked

    private void eddyLinkLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eddyLinkLabel2MouseClicked
        importarDepara();
    }//GEN-LAST:event_eddyLinkLabel2MouseClicked

    /**
     * Disposes the dialog without touching transacao. An import thread that is already running
     * continues and still reports through its own message dialogs.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Lets the user pick an .xls file and copies its absolute path into txtCaminho, which both
     * import paths read. Cancelling clears the field, so a later import click stops at the
     * 'Selecione um arquivo!' check.
     */
    private void selecionarDiretorio() {
        FileNameExtensionFilter fileNameExtensionFilter = new FileNameExtensionFilter("xls", "xls", "xls");
        // Turning off the accept-all filter leaves the xls extension filter as the only choice, so
        // the chooser lists only folders and .xls files.
        arquivo.setAcceptAllFileFilterUsed(false);
        arquivo.addChoosableFileFilter(fileNameExtensionFilter);

        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            // The absolute path is stored, so the worker opens the same file whatever the current
            // working directory is.
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            txtCaminho.setText(cam);
        } else {
            txtCaminho.setText("");
        }

    }

    /**
     * Checks preconditions on the event thread, then runs the full replacement in a background
     * thread. The order matters. Expense data must already exist for the exercise and a path must
     * be set. Inside the thread, no journal entry may exist for the exercise before anything is
     * deleted.
     */
    private void importarXls() {
        try {
            // Opens the connection that every later step uses; the worker thread reads this same
            // object through the field.
            transacao = acesso.novaTransacao();
            // Counts the expense rows of the exercise. coalesce keeps the result numeric, and a
            // count of zero stops the import with an alert asking for the earlier imports.
            String sql = "select coalesce(count(ID_REGDESPESA), 0) \n"
                    + "from CONTABIL_DESPESA \n"
                    + "where ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            // An aggregate without GROUP BY always returns exactly one row, so next() finds the
            // count.
            rs.next();
            int contador = rs.getInt(1);
            // Closing the statement also closes rs; the count has already been read.
            rs.getStatement().close();

            if (contador == 0) {
                Util.mensagemAlerta("Realize a importação das receitas, despesas, ficha despesa,\nficha receita e ficha extra antes de continuar!");
                return;
            }

        } catch (SQLException ex) {
            // A failed check is reported but does not return, so execution goes on to the path
            // check and the import.
            Util.erro("Falha ao verificar já foi importado dados anteriores", ex);
        }

        // Only checks that the field is not blank. The file read below is the one named in this
        // field.
        if (txtCaminho.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Selecione um arquivo!");
            return;
        }

        // The dialog is shown before the thread starts; from here on only the worker hides it.
        dlgProgresso.setTitle("Importando...");
        dlgProgresso.setVisible(true);

        // Anonymous worker. All sheet reading and SQL below run off the event thread while the
        // progress dialog updates.
        Thread t = new Thread() {
            @Override
            public void run() {

                // Reads the path in the text field, which the chooser also fills.
                String cam = txtCaminho.getText().trim();
                // Variavel de controle para Log de erro
                int i = 0;
                // i is the zero-based POI row index. The error message adds one so it matches the
                // row number shown in a spreadsheet program. Example: a failure while reading
                // index 12 reports Linha:13.
                try {
                    final File f = new File(cam);
                    final FileInputStream fis = new FileInputStream(f);
                    // HSSFWorkbook reads only the binary .xls format, which matches the chooser
                    // filter. An .xlsx file fails here, and the catch below reports it.
                    final HSSFWorkbook workbook = new HSSFWorkbook(fis);
                    final HSSFSheet sheet = workbook.getSheetAt(0);
                    // Counts the rows that exist in the sheet, header included. The loop below
                    // runs while i <= this count and increments i first, so it reads indexes 1 up
                    // to count+1 and never reads index 0, the header.
                    int num_total_linha = sheet.getPhysicalNumberOfRows();
                    // Set to one more than the row count, so the bar can reach the last value the
                    // loop gives it.
                    dlgProgresso.setMaxProgress(num_total_linha + 1);

                    // Verificar se já existe contabilização vinculada
                    // Não permitir importação caso exista
                    String sqlDiario = "select id_devedora, id_credora\n"
                            + "from contabil_diario\n"
                            + "where id_exercicio = " + Global.exercicio;
                    // Any journal row for the exercise blocks the import before anything is
                    // deleted; the else branch below is the only path that reaches
                    // removerPlanoContas.
                    Statement st = transacao.createStatement();
                    ResultSet rs = st.executeQuery(sqlDiario);
                    if (rs.next()) {
                        Util.mensagemAlerta("Existe contabilização vinculada com o plano de contas do exercício logado!");
                        dlgProgresso.setVisible(false);
                        // Caso encontrar algum lançamento interrompo
                    } else {
                        // Remover plano de contas
                        removerPlanoContas();

                        // Processes one sheet row per pass. The loop ends on a row missing from
                        // the file, on a row whose first four cells are all absent, or after index
                        // count+1. Parents must be listed before children, because getParente
                        // looks up accounts already inserted in this same run.
                        while (i <= num_total_linha) {
                            // The 500-row checkpoint below commits and closes the connection, so
                            // the next row opens a fresh one. Later helpers pick it up through the
                            // field.
                            if (transacao.isClosed()) {
                                transacao = acesso.novaTransacao();
                            }
                            i++;
                            // The label shows i over the physical row count. That count includes
                            // the header, so after the last data row of a 41-row sheet it reads
                            // 40/41.
                            dlgProgresso.getLabel().setText("Importando (" + i + "/" + num_total_linha + ")");
                            dlgProgresso.setProgress(i);

                            if (i == 1949) {
                                int z = 0;
                            }

                            // Each helper reads the row again through sheet.getRow(i), so row
                            // itself is used only for this null test.
                            HSSFRow row = sheet.getRow(i);
                            if (row != null) {
                                // Colunas
                                int posNivel = 0;
                                int posIdPlano = 1;
                                int posNome = 2;
                                int posDescricao = 3;
                                int posNaturezaSaldo = 4;
                                int posEscrituracao = 5;
                                int posNaturezaInfo = 6;

                                int posIndicadorSuperavit = 7;
                                int posVarNaturezaSaldo = 8;
                                int posTipoMov = 9;
                                int posEncerramento = 10;
                                int posContacorrente = 11;
                                int posMimeRix = 12;

                                // A row whose level, code, name and description cells are all
                                // absent is treated as the end of the data. Setting i past the
                                // limit and breaking both stop the loop; the final update and
                                // commit still run.
                                if ((sheet.getRow(i).getCell(posNivel) == null)
                                        && (sheet.getRow(i).getCell(posIdPlano) == null)
                                        && (sheet.getRow(i).getCell(posNome) == null)
                                        && (sheet.getRow(i).getCell(posDescricao) == null)) {
                                    //Leitura vazia, encerrar laço
                                    i = num_total_linha + 1;
                                    break;
                                }

                                // Checks, in order, the five cells every row needs. The first
                                // missing one throws, and the outer catch rolls back, hides the
                                // progress dialog and reports the message with the row number. A
                                // cell that exists but holds an empty string also fails.
                                if ((sheet.getRow(i).getCell(posNivel) == null) || (sheet.getRow(i).getCell(posNivel).toString().equals(""))) {
                                    throw new RuntimeException("Nível não preenchido");
                                } else if ((sheet.getRow(i).getCell(posIdPlano) == null) || (sheet.getRow(i).getCell(posIdPlano).toString().equals(""))) {
                                    throw new RuntimeException("Código syriria não preenchido");
                                } else if ((sheet.getRow(i).getCell(posNome) == null) || (sheet.getRow(i).getCell(posNome).toString().equals(""))) {
                                    throw new RuntimeException("Nome não preenchido!");
                                } else if ((sheet.getRow(i).getCell(posDescricao) == null) || (sheet.getRow(i).getCell(posDescricao).toString().equals(""))) {
                                    throw new RuntimeException("Descrição não preenchida!");
                                } else if ((sheet.getRow(i).getCell(posEscrituracao) == null) || (sheet.getRow(i).getCell(posEscrituracao).toString().equals(""))) {
                                    throw new RuntimeException("Escrituração não preenchido!");
                                } else {
                                    // Obter dados da linha
                                    int nivel = (int) Double.parseDouble(sheet.getRow(i).getCell(posNivel).toString().trim()) - 1;
                                    // A numeric level cell reads back as text such as 7.0, hence
                                    // the parse through double; subtracting one maps sheet levels
                                    // 1 to 7 onto stored levels 0 to 6. The code loses its dots
                                    // and apostrophes, so 1.1.1.1.1.01.00 becomes 111110100, the
                                    // form that excluidas and every lookup expect.
                                    String idPlano = sheet.getRow(i).getCell(posIdPlano).toString().trim().replace(".", "").replace("'", "");

                                    String nome = sheet.getRow(i).getCell(posNome).toString().trim();
                                    // Names over 100 characters keep their first 99, and
                                    // descriptions over 500 keep their first 499. Example: a
                                    // 120-character name is stored as its first 99 characters.
                                    if (nome.length() > 100) {
                                        nome = nome.substring(0, 99);
                                    }
                                    String descricao = sheet.getRow(i).getCell(posDescricao).toString().trim();
                                    if (descricao.length() > 500) {
                                        descricao = descricao.substring(0, 499);
                                    }
                                    // An excluded code skips the whole row. Nothing is inserted
                                    // for it, and the 500-row checkpoint is not reached even when
                                    // its index is a multiple of 500.
                                    if (excluidas.contains(idPlano)) {
                                        // Ignorar
                                    } else {
                                        // Only an exact S, after trimming and upper-casing, makes
                                        // a posting account with the full set of attributes. Any
                                        // other value, such as N, takes the synthetic branch
                                        // further down.
                                        String escrituracao = sheet.getRow(i).getCell(posEscrituracao).toString().trim().toUpperCase();

                                        if (escrituracao.equals("S")) {
                                            // Posting accounts need balance nature, information
                                            // nature, balance-nature variation, movement type and
                                            // closing. The surplus indicator and the
                                            // current-account number may be blank.
                                            if ((sheet.getRow(i).getCell(posNaturezaSaldo) == null) || (sheet.getRow(i).getCell(posNaturezaSaldo).toString().equals(""))) {
                                                throw new RuntimeException("Natureza Saldo não preenchida!");

                                                // obrigatório
                                                // Natureza Informacao não preenchida
                                            } else if ((sheet.getRow(i).getCell(posNaturezaInfo) == null) || (sheet.getRow(i).getCell(posNaturezaInfo).toString().equals(""))) {
                                                throw new RuntimeException("Natureza Info não preenchida!");

                                                // obrigatório
                                                // Variação Natureza Saldo não preenchida
                                            } else if ((sheet.getRow(i).getCell(posVarNaturezaSaldo) == null) || (sheet.getRow(i).getCell(posVarNaturezaSaldo).toString().equals(""))) {
                                                throw new RuntimeException("Variação Natureza Saldo não preenchido!");

                                                // obrigatório
                                                // Tipo Movimento não preenchido
                                            } else if ((sheet.getRow(i).getCell(posTipoMov) == null) || (sheet.getRow(i).getCell(posTipoMov).toString().equals(""))) {
                                                throw new RuntimeException("Tipo Movimento não preenchido!");

                                                // obrigatório
                                                // Encerramento não preenchido
                                            } else if ((sheet.getRow(i).getCell(posEncerramento) == null) || (sheet.getRow(i).getCell(posEncerramento).toString().equals(""))) {
                                                throw new RuntimeException("Encerramento não preenchido!");
                                            } else {
                                                // These values are upper-cased but not trimmed,
                                                // unlike the code, name, description and posting
                                                // flag.
                                                String naturezaSaldo = sheet.getRow(i).getCell(posNaturezaSaldo).toString().toUpperCase();
                                                String naturezaInfo = sheet.getRow(i).getCell(posNaturezaInfo).toString().toUpperCase();
                                                // A missing surplus cell becomes an empty string
                                                // rather than null in the insert.
                                                String indicadorSuperavit = sheet.getRow(i).getCell(posIndicadorSuperavit) == null ? "" : sheet.getRow(i).getCell(posIndicadorSuperavit).toString().toUpperCase();
                                                String varNaturezaSaldo = sheet.getRow(i).getCell(posVarNaturezaSaldo).toString().toUpperCase();

                                                String tipoMov = sheet.getRow(i).getCell(posTipoMov).toString().toUpperCase();
                                                String encerramento = sheet.getRow(i).getCell(posEncerramento).toString().toUpperCase();

                                                // Stays null when the current-account cell is absent
                                                // or blank. Otherwise numeric text such as 23.0 is
                                                // parsed and cut to 23.
                                                Integer contacorrente = null;

                                                if ((sheet.getRow(i).getCell(posContacorrente) != null) && (!sheet.getRow(i).getCell(posContacorrente).toString().trim().isEmpty())) {
                                                    contacorrente = (int) (Double.parseDouble(sheet.getRow(i).getCell(posContacorrente).toString().trim()));
                                                }

                                                // Criar pais não existentes
                                                if (nivel < 6) {
                                                    // Builds the missing chain for a posting account
                                                    // given below level 6: one synthetic row with the
                                                    // same code at each level from nivel to 5, each
                                                    // linked by getParente to the row one level up.
                                                    // Example: sheet level 5 gives nivel 4, so rows at
                                                    // levels 4 and 5 are added if absent, and then the
                                                    // account itself goes in at level 6.
                                                    for (int ii = nivel; ii < 6; ii++) {
                                                        if (!jaExistePlanoConta(idPlano, ii)) {
                                                            // Keys come from MAX+1 read inside this transaction,
                                                            // so each insert sees the one before it. With a
                                                            // current maximum of 120, the next two inserts get
                                                            // 121 and 122.
                                                            int idRegPlano = getChave("CONTABIL_PLANO_CONTA", "ID_REGPLANO");
                                                            String sql = "insert into CONTABIL_PLANO_CONTA(\n"
                                                                    + "    ID_REGPLANO,\n"
                                                                    + "    ID_PLANO,\n"
                                                                    + "    ID_PARENTE,\n"
                                                                    + "    NOME,\n"
                                                                    + "    NIVEL,\n"
                                                                    + "    DISCRIMINACAO,\n"
                                                                    + "    COMPETENCIA,\n"
                                                                    + "    ID_EXERCICIO,\n"
                                                                    + "    ESCRITURACAO\n"
                                                                    + ") VALUES(\n"
                                                                    + "\n"
                                                                    + " " + idRegPlano + ",\n"
                                                                    + " " + Util.quotarStr(idPlano) + ",\n"
                                                                    + " " + getParente(idPlano, ii) + ",\n"
                                                                    + " " + Util.quotarStr(nome) + ",\n"
                                                                    + " " + Util.quotarStr(ii) + ",\n"
                                                                    + " " + Util.quotarStr(descricao) + ",\n"
                                                                    + " " + Global.exercicio + ",\n"
                                                                    + " " + Global.exercicio + ",\n"
                                                                    + " " + Util.quotarStr(escrituracao) + "\n"
                                                                    + ")\n;";
                                                            // Chain rows are written but not committed here.
                                                            // They are committed together with the posting row
                                                            // that follows.
                                                            Statement s = transacao.createStatement();
                                                            s.executeUpdate(sql);
                                                        }
                                                    }
                                                    // Ajustar nível para 6
                                                    nivel = 6;
                                                }
                                                // A code is inserted only if it is not yet stored at
                                                // this level. An existing one skips the rest of the
                                                // row with continue, which also bypasses the 500-row
                                                // checkpoint.
                                                if (!jaExistePlanoConta(idPlano, nivel)) {
                                                    int idRegPlano = getChave("CONTABIL_PLANO_CONTA", "ID_REGPLANO");
                                                    // The information nature goes into SISTEMA and the
                                                    // balance nature into NATUREZA. The parent key from
                                                    // getParente is written unquoted, so its result is
                                                    // either a key number or the SQL literal null.
                                                    String sql = "insert into CONTABIL_PLANO_CONTA(\n"
                                                            + "    ID_REGPLANO,\n"
                                                            + "    ID_PLANO,\n"
                                                            + "    ID_PARENTE,\n"
                                                            + "    NOME,\n"
                                                            + "    NIVEL,\n"
                                                            + "    SISTEMA,\n"
                                                            + "    DISCRIMINACAO,\n"
                                                            + "    NATUREZA,\n"
                                                            + "    COMPETENCIA,\n"
                                                            + "    ID_EXERCICIO,\n"
                                                            + "    ESCRITURACAO,\n"
                                                            + "    VAR_NAT_SALDO,\n"
                                                            + "    TIPO_MOVIMENTACAO,\n"
                                                            + "    ENCERRAMENTO,\n"
                                                            + "    CONTA_CORRENTE,\n"
                                                            + "    SUPERAVIT\n"
                                                            + ") VALUES(\n"
                                                            + "\n"
                                                            + " " + idRegPlano + ",\n"
                                                            + " " + Util.quotarStr(idPlano) + ",\n"
                                                            + " " + getParente(idPlano, nivel) + ",\n"
                                                            + " " + Util.quotarStr(nome) + ",\n"
                                                            + " " + Util.quotarStr(nivel) + ",\n"
                                                            + " " + Util.quotarStr(naturezaInfo) + ",\n"
                                                            + " " + Util.quotarStr(descricao) + ",\n"
                                                            + " " + Util.quotarStr(naturezaSaldo) + ",\n"
                                                            + " " + Global.exercicio + ",\n"
                                                            + " " + Global.exercicio + ",\n"
                                                            + " " + Util.quotarStr(escrituracao) + ",\n"
                                                            + " " + Util.quotarStr(varNaturezaSaldo) + ",\n"
                                                            + " " + Util.quotarStr(tipoMov) + ",\n"
                                                            + " " + Util.quotarStr(encerramento) + ",\n"
                                                            + " " + Util.quotarStr(contacorrente) + ",\n"
                                                            + " " + Util.quotarStr(indicadorSuperavit) + "\n"
                                                            + ")\n;";
                                                    Statement s = transacao.createStatement();
                                                    s.executeUpdate(sql);

                                                    //Importar plano de contas anterior
                                                    if (sheet.getRow(i).getCell(posMimeRix) != null) {
                                                        // Column M lists prior-plan codes to link to the new
                                                        // account. It is read only for posting rows inserted
                                                        // in this run.
                                                        inserirPlanosAnterior(idRegPlano, sheet.getRow(i).getCell(posMimeRix).toString());
                                                    }
                                                    // Each posting row commits as soon as it and its
                                                    // links are written. Work before this point,
                                                    // including the earlier deletions, is therefore kept
                                                    // even if a later row fails.
                                                    s.getConnection().commit();
                                                    s.close();

                                                } else {
                                                    continue;
                                                }
                                            }

                                        } else {
                                            // Inserir conta sintética caso ainda não exista
                                            if (!jaExistePlanoConta(idPlano, nivel)) {
                                                // Synthetic accounts store only the structural
                                                // columns and do not commit here. They are committed
                                                // with the next posting row, the 500-row checkpoint
                                                // or the final commit.
                                                int idRegPlano = getChave("CONTABIL_PLANO_CONTA", "ID_REGPLANO");
                                                String sql = "insert into CONTABIL_PLANO_CONTA(\n"
                                                        + "    ID_REGPLANO,\n"
                                                        + "    ID_PLANO,\n"
                                                        + "    ID_PARENTE,\n"
                                                        + "    NOME,\n"
                                                        + "    NIVEL,\n"
                                                        + "    DISCRIMINACAO,\n"
                                                        + "    COMPETENCIA,\n"
                                                        + "    ID_EXERCICIO,\n"
                                                        + "    ESCRITURACAO\n"
                                                        + ") VALUES(\n"
                                                        + "\n"
                                                        + " " + idRegPlano + ",\n"
                                                        + " " + Util.quotarStr(idPlano) + ",\n"
                                                        + " " + getParente(idPlano, nivel) + ",\n"
                                                        + " " + Util.quotarStr(nome) + ",\n"
                                                        + " " + Util.quotarStr(nivel) + ",\n"
                                                        + " " + Util.quotarStr(descricao) + ",\n"
                                                        + " " + Global.exercicio + ",\n"
                                                        + " " + Global.exercicio + ",\n"
                                                        + " " + Util.quotarStr(escrituracao) + "\n"
                                                        + ")\n;";
                                                Statement s = transacao.createStatement();
                                                // No parent check is skipped here: getParente inside
                                                // the SQL text has already run, and it throws when
                                                // the level above has no single match.
                                                s.executeUpdate(sql);
                                            } else {
                                                continue;
                                            }
                                        }
                                        // Commita a cada 500 linhas
                                        if (i % 500 == 0) {
                                            // Every index that is a multiple of 500 and reaches
                                            // this point commits and closes the connection, and
                                            // the check at the top of the loop then opens a new
                                            // one. Indexes whose row was excluded or already
                                            // present never reach it.
                                            transacao.commit();
                                            transacao.close();
                                        }
                                    }

                                }
                            } else {
                                // A row missing from the file ends the loop here; the final update
                                // and commit below still run.
                                break;
                            }

                        }

                        // Após finalizar a importação ajustar todas as contas sintéticas para não escrituraveis
                        String sql = "update contabil_plano_conta \n"
                                + "set escrituracao = 'N'\n"
                                + "where nivel <> 6\n"
                                + "and id_exercicio = " + Global.exercicio;
                        // Synthetic chain rows built for posting accounts carry the S flag of
                        // their sheet row. This statement turns them, and every other account
                        // below level 6 in the exercise, to N, so only level-6 accounts keep their
                        // flag.
                        Statement s = transacao.createStatement();
                        s.executeUpdate(sql);

                        // The final commit covers synthetic rows and links written since the last
                        // commit. The completion flag is set only after it succeeds.
                        transacao.commit();
                        Util.mensagemInformacao("Importação finalizada!");
                        dlgProgresso.setVisible(false);
                        setVerifica(true);

                    }

                } catch (Exception ex) {
                    // Rollback undoes only what followed the last commit. Rows already committed,
                    // possibly including the earlier deletions, stay in place. A failing rollback
                    // is ignored, so the error still reaches the user.
                    try {
                        transacao.rollback();
                    } catch (SQLException ex1) {

                    }
                    dlgProgresso.setVisible(false);
                    Util.erro("Falha ao importar. Linha:" + (i + 1), ex);

                } finally {
                    try {
                        // Runs on every exit, including the journal-entry refusal, so the
                        // connection opened in importarXls is released once the thread ends.
                        transacao.close();

                    } catch (SQLException ex) {

                    }
                }
            }
        };
        t.start();
    }

    /**
     * Returns the parent key for an account at level nivelCorrente as SQL text. Level 0 gives the
     * literal null; other levels give the ID_REGPLANO of the row one level up whose code shares a
     * prefix with idPlano. The prefix length equals the level for 1 to 5 and is 7 for level 6.
     * Example: code 111110100 at level 3 looks for a level-2 row whose code starts with 111.
     */
    private String getParente(String idPlano, int nivelCorrente) throws Exception {
        String subString = "";
        switch (nivelCorrente) {
            case 0:
                return "null";
            case 1:
                subString = "substring (p.id_plano from 1 for  1) = " + Util.quotarStr(idPlano.subSequence(0, 1));
                substring = subString;
                break;
            case 2:
                subString = "substring (p.id_plano from 1 for  2) = " + Util.quotarStr(idPlano.subSequence(0, 2));
                substring = subString;
                break;
            case 3:
                subString = "substring (p.id_plano from 1 for  3) = " + Util.quotarStr(idPlano.subSequence(0, 3));
                substring = subString;
                break;
            case 4:
                subString = "substring (p.id_plano from 1 for  4) = " + Util.quotarStr(idPlano.subSequence(0, 4));
                substring = subString;
                break;
            case 5:
                subString = "substring (p.id_plano from 1 for  5) = " + Util.quotarStr(idPlano.subSequence(0, 5));
                substring = subString;
                break;
            case 6:
                // Level 6 uses seven characters, not six, matched against rows stored at level 5.
                subString = "substring (p.id_plano from 1 for  7) = " + Util.quotarStr(idPlano.subSequence(0, 7));
                substring = subString;
                break;
        }

        // Counts the candidates first. Anything other than exactly one throws and aborts the
        // import, unless the code starts with 1212.
        String sql = "select count(1)\n"
                + "from contabil_plano_conta p\n"
                + "where " + subString + "\n"
                + "and p.id_exercicio = " + Global.exercicio + "\n"
                + "and p.nivel =  " + Util.quotarStr(nivelCorrente - 1);
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        // Exige exatamente um parente, exceto para contas do grupo 1212
        if (rs.next()) {
            // For codes starting with 1212 the count is not enforced. No candidate yields null,
            // and several yield whichever row the next query returns first.
            if ((rs.getInt(1) > 1) || (rs.getInt(1) == 0)) {
                if (!idPlano.trim().startsWith("1212"))  {
                    // The query and the message are printed to standard output before the throw;
                    // the thrown message reaches the user through the worker's catch.
                    System.out.println(sql);
                    String mensagem = "Falha ao encontrar parente --> " + idPlano + "  Nível: " +  Util.quotarStr(nivelCorrente - 1);
                    System.out.println(mensagem);
                    throw new RuntimeException(mensagem);
                }
            }
        }

        // Uses the same filter as the count, now fetching the key. The level is compared with the
        // quoted form of nivelCorrente - 1, as in the inserts.
        sql = "select p.id_regplano, p.id_plano\n"
                + "from contabil_plano_conta p\n"
                + "where " + subString + "\n"
                + "and p.id_exercicio = " + Global.exercicio + "\n"
                + "and p.nivel =  " + Util.quotarStr(nivelCorrente - 1);
        s = transacao.createStatement();
        rs = s.executeQuery(sql);
        if (rs.next()) {
            // Returned as a string, because callers splice it directly into the INSERT text.
            return rs.getString(1);
        }

        return "null";
    }

    /**
     * Clears the exercise before importing, in an order that leaves no references to the rows
     * being removed: prior-plan links, then parent links, then the revenue and expense references,
     * and only then the plan rows. The unclassified zero account is recreated at the end. Nothing
     * is committed here; it stays pending until the import's first commit.
     */
    private void removerPlanoContas() {
        // Remover todos os planos de contas do exercício

        try {
            Statement s = transacao.createStatement();
            String sql = "delete from  CONTABIL_PLANO_CONTA_ANTERIOR\n"
                    + "\n"
                    + "where id_exercicio = " + Global.exercicio;
            s.executeUpdate(sql);

            // Parent links are set to null before the delete, so no plan row still points at
            // another one when they are removed together.
            sql = "update contabil_plano_conta p set p.id_parente = null\n"
                    + "where p.id_exercicio = " + Global.exercicio;
            s.executeUpdate(sql);

            // Desvincular despesas e receitas
            sql="update contabil_despesa d set d.id_regplano = null\n" +
"where d.id_exercicio = " + Global.exercicio;
            // Expenses and revenues of the exercise lose their account link here. This import does
            // not link them again.
            s.executeUpdate(sql);
            sql="update contabil_receita r set r.id_regplano = null\n" +
"where r.id_exercicio = " + Global.exercicio;
            s.executeUpdate(sql);

            // Plano de contas
            sql = "delete from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + Global.exercicio;
            s.executeUpdate(sql);

            // Importar codigo 0 sem classificação
            importarContaZero(transacao);

        } catch (SQLException ex) {
            // The error is shown here and again by the worker's catch, which receives the rethrown
            // exception, rolls back and reports the row number.
            dlgProgresso.setVisible(false);
            Util.erro("Falha ao remover plano de contas", ex);
            throw new RuntimeException("Falha ao remover plano de contas", ex);
        }
    }

    /**
     * Inserts the placeholder account 0 for the exercise when none exists. Right after
     * removerPlanoContas has deleted the exercise's rows the count is zero, so the account is
     * always recreated there. Its key is MAX+1 over the whole table, computed inside the insert.
     * Any failure is only printed, so the import goes on without it.
     */
    private void importarContaZero(Connection c) {
        String sql = "select COUNT(1) from contabil_plano_conta pc where pc.id_plano = '0' and pc.id_exercicio = " + Global.exercicio;
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            if (rs.next()) {
                if (rs.getInt(1) == 0) {
                    Statement s = transacao.createStatement();
                    // Stored at level 6, so the closing update that sets non-level-6 accounts to N
                    // leaves it unchanged.
                    s.executeUpdate("INSERT INTO CONTABIL_PLANO_CONTA "
                            + "(ID_REGPLANO, ID_PLANO, ID_PARENTE, NOME, NIVEL, SISTEMA, DISCRIMINACAO, TIPO_CONTA, NATUREZA, COMPETENCIA, ID_EXERCICIO, SUPERAVIT, ESCRITURACAO, VAR_NAT_SALDO, TIPO_MOVIMENTACAO, ENCERRAMENTO, CONTA_CORRENTE) "
                            + "VALUES ((select max(id_regplano) + 1 from contabil_plano_conta), '0', NULL, 'SEMCLASSIFICACAO', '6', '0', 'XXX', NULL, 'C', "
                            + Global.exercicio + ", "
                            + Global.exercicio
                            + ", NULL, NULL, NULL, NULL, NULL, NULL);");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Next key for a table, computed as MAX+1 over all its rows, not just the current exercise. On
     * an empty table MAX is NULL, getInt reads it as 0, and the result is 1.
     */
    private Integer getChave(String tabela, String chave) throws SQLException {
        String sql = "SELECT MAX(" + chave + ") AS REG FROM " + tabela;
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if (rs.next()) {
            return rs.getInt(1) + 1;
        } else {
            return null;
        }
    }

    /**
     * True when the code already exists at that exact level in the exercise. The same code at
     * another level does not count, which is how one code can hold a whole synthetic chain.
     */
    private boolean jaExistePlanoConta(String idPlano, int nivel) throws SQLException {
        String sql = "select count(1)\n"
                + "from contabil_plano_conta p\n"
                + "where p.id_plano = " + Util.quotarStr(idPlano) + "\n"
                + "and p.id_exercicio = " + Global.exercicio + "\n"
                + "and p.nivel =  " + Util.quotarStr(nivel);
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if ((rs.next()) && (rs.getInt(1) > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether a prior-plan code is already linked in the exercise. inserirMimeRix uses it
     * only to print a notice and inserts anyway.
     */
    private boolean jaExistePlanoContaAnterior(String idPlano) throws SQLException {
        String sql = "select count(1)\n"
                + "from contabil_plano_conta_anterior p\n"
                + "where p.id_plano = " + Util.quotarStr(idPlano) + "\n"
                + "and p.id_exercicio = " + Global.exercicio;
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if ((rs.next()) && (rs.getInt(1) > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Splits a comma-separated list of prior-plan codes and links each one to idRegPlano.
     * Asterisks, dots and apostrophes are removed first. Example: 1.1.1*, 2.2.2 becomes 111, 222,
     * which gives 111 and " 222"; the space is trimmed on insert. An empty string yields no codes,
     * and two commas in a row yield an empty code that is inserted as it is.
     */
    private void inserirPlanosAnterior(int idRegPlano, String mimeRix) throws Exception {
        ArrayList<String> planos = new ArrayList<>();
        mimeRix = mimeRix.replace("*", "").replace(".", "").replace("'", "");

        String planoTmp = "";
        for (int i = 0; i < mimeRix.length(); i++) {
            planoTmp += mimeRix.charAt(i);
            // A code ends at each comma or at the last character, so a trailing comma does not add
            // an extra empty entry.
            if ((mimeRix.charAt(i) == ',') || (i == mimeRix.length() - 1)) {
                planos.add(planoTmp.replace(",", ""));
                planoTmp = "";
            }
        }
        for (String vl : planos) {
            inserirMimeRix(idRegPlano, vl);
        }
    }

    /**
     * Writes one link row with a key from the GEN_ID_REGPLANO_ITEM generator. An existing link for
     * the same code is only reported on the console, never blocked.
     */
    private void inserirMimeRix(int idRegplano, String idPlano) throws Exception {
        if (jaExistePlanoContaAnterior(idPlano)) {
            System.out.println("Conta contábil  " + idPlano + " já relacionada em outro registro");
        }
        System.out.println(idPlano.trim());
        int idRegPlanoItem = Acesso.generator(transacao, "GEN_ID_REGPLANO_ITEM");
        String sql = "insert into contabil_plano_conta_anterior  (id_regplano_item, id_regplano, id_plano,ID_EXERCICIO) values ("
                + idRegPlanoItem + "," + idRegplano + "," + Util.quotarStr(idPlano.trim()) + "," + Global.exercicio + ")";
        Statement s = transacao.createStatement();
        s.executeUpdate(sql);
    }

    /**
     * Reloads only the prior-plan links from the sheet for accounts that already exist, leaving
     * CONTABIL_PLANO_CONTA as it is. Unlike importarXls, it checks no expense or journal data and
     * asks for confirmation. It commits once at the end, so a failure rolls back the delete and
     * every link together.
     */
    private void importarDepara() {

        transacao = acesso.novaTransacao();

        if (txtCaminho.getText().trim().isEmpty()) {
            Util.mensagemAlerta("Selecione um arquivo!");
            return;
        }

        dlgProgresso.setTitle("Importando...");
        dlgProgresso.setVisible(true);

        Thread t = new Thread() {
            @Override
            public void run() {

                String cam = txtCaminho.getText().trim();
                // Variavel de controle para Log de erro
                int i = 0;
                try {
                    // Reads the path when the thread starts, so edits to the field after clicking
                    // do not affect this run.
                    final File f = new File(cam);
                    final FileInputStream fis = new FileInputStream(f);
                    final HSSFWorkbook workbook = new HSSFWorkbook(fis);
                    final HSSFSheet sheet = workbook.getSheetAt(0);
                    int num_total_linha = sheet.getPhysicalNumberOfRows();
                    dlgProgresso.setMaxProgress(num_total_linha + 1);

                    // Mensagem de atenção
                    if (!Util.confirmado("Atenção, esta operação é irreversível! Continuar assim mesmo?")) {
                        dlgProgresso.setVisible(false);
                    } else {
                        Statement s = transacao.createStatement();
                        // Every link of the exercise is deleted before any row is read, so
                        // accounts whose rows are skipped or not found end up with no links.
                        String sql = "delete from  CONTABIL_PLANO_CONTA_ANTERIOR\n"
                                + "\n"
                                + "where id_exercicio = " + Global.exercicio;
                        s.executeUpdate(sql);

                        // Walks the rows the same way as importarXls: indexes 1 to count+1,
                        // stopping at a missing row or at a row whose first four cells are all
                        // absent.
                        while (i <= num_total_linha) {
                            i++;
                            dlgProgresso.getLabel().setText("Importando (" + i + "/" + num_total_linha + ")");
                            dlgProgresso.setProgress(i);

                            HSSFRow row = sheet.getRow(i);
                            if (row != null) {
                                // Colunas
                                int posNivel = 0;
                                int posIdPlano = 1;
                                int posNome = 2;
                                int posDescricao = 3;
                                int posEscrituracao = 5;
                                int posMimeRix = 12;

                                if ((sheet.getRow(i).getCell(posNivel) == null)
                                        && (sheet.getRow(i).getCell(posIdPlano) == null)
                                        && (sheet.getRow(i).getCell(posNome) == null)
                                        && (sheet.getRow(i).getCell(posDescricao) == null)) {
                                    //Leitura vazia, encerrar laço
                                    i = num_total_linha + 1;
                                    break;
                                }

                                // Requires the same five cells as the full import, even though
                                // only the code, the posting flag and column M are used.
                                if ((sheet.getRow(i).getCell(posNivel) == null) || (sheet.getRow(i).getCell(posNivel).toString().equals(""))) {
                                    throw new RuntimeException("Nível não preenchido");
                                } else if ((sheet.getRow(i).getCell(posIdPlano) == null) || (sheet.getRow(i).getCell(posIdPlano).toString().equals(""))) {
                                    throw new RuntimeException("Código syriria não preenchido");
                                } else if ((sheet.getRow(i).getCell(posNome) == null) || (sheet.getRow(i).getCell(posNome).toString().equals(""))) {
                                    throw new RuntimeException("Nome não preenchido!");
                                } else if ((sheet.getRow(i).getCell(posDescricao) == null) || (sheet.getRow(i).getCell(posDescricao).toString().equals(""))) {
                                    throw new RuntimeException("Descrição não preenchida!");
                                } else if ((sheet.getRow(i).getCell(posEscrituracao) == null) || (sheet.getRow(i).getCell(posEscrituracao).toString().equals(""))) {
                                    throw new RuntimeException("Escrituração não preenchido!");
                                } else {
                                    // Obter dados da linha
                                    String idPlano = sheet.getRow(i).getCell(posIdPlano).toString().trim().replace(".", "");
                                    String escrituracao = sheet.getRow(i).getCell(posEscrituracao).toString().trim().toUpperCase();
                                    // Non-posting rows are skipped, and no exclusion list is
                                    // consulted in this path.
                                    if (escrituracao.equals("S")) {
                                        // The lookup matches on code and exercise only. A code
                                        // stored at several levels gives whichever row the query
                                        // returns first. An unknown code gives 0, which is logged
                                        // and its links skipped.
                                        int idRegPlano = buscarIdRegplanoAtual(idPlano);
                                        if (idRegPlano == 0) {
                                            System.out.println("não encontrado: " + idPlano);
                                            continue;
                                        }

                                        if ((sheet.getRow(i).getCell(posMimeRix) != null) && (!sheet.getRow(i).getCell(posMimeRix).equals(""))) {
                                            // Links are written without a per-row commit; they
                                            // stay pending until the single commit after the loop.
                                            inserirPlanosAnterior(idRegPlano, sheet.getRow(i).getCell(posMimeRix).toString());
                                        }

                                    }
                                }
                            } else {
                                // A row missing from the file ends the loop, and the commit below
                                // still saves the links read so far.
                                break;
                            }
                        }
                        // A single commit covers the delete and all the links; nothing is
                        // committed before this point.
                        transacao.commit();
                        Util.mensagemInformacao("Importação finalizada!");
                        dlgProgresso.setVisible(false);
                    }

                } catch (Exception ex) {
                    try {
                        // Because nothing was committed earlier, this rollback also restores the
                        // links deleted at the start.
                        transacao.rollback();
                    } catch (SQLException ex1) {

                    }
                    dlgProgresso.setVisible(false);
                    Util.erro("Falha ao importar. Linha:" + (i + 1), ex);

                } finally {
                    try {
                        // Closes the connection opened in importarDepara on every exit, including
                        // a declined confirmation.
                        transacao.close();

                    } catch (SQLException ex) {

                    }
                }
            }

        };
        t.start();
    }

    /**
     * Returns the key of the first row found for the code in the exercise, or 0 when there is
     * none.
     */
    private int buscarIdRegplanoAtual(String idPlano) throws SQLException {
        String sql = "select id_regplano\n"
                + "from contabil_plano_conta p\n"
                + "where p.id_plano = " + Util.quotarStr(idPlano) + "\n"
                + "and p.id_exercicio = " + Global.exercicio;
        Statement s = transacao.createStatement();
        ResultSet rs = s.executeQuery(sql);
        if (rs.next()) {
            return rs.getInt(1);
        }
        return 0;
    }


    /**
     * Reports whether a full import completed in this dialog instance.
     */
    public boolean isVerifica() {
        return verifica;
    }

    /**
     * Called by the importarXls worker only after its final commit.
     */
    public void setVerifica(boolean verifica) {
        this.verifica = verifica;
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupOpt;
    private javax.swing.ButtonGroup GroupRpt;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnExportar;
    private javax.swing.JButton btnProcurar;
    private javax.swing.ButtonGroup buttonGroup;
    private componente.EddyLinkLabel eddyLinkLabel1;
    private componente.EddyLinkLabel eddyLinkLabel2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JLabel lblDescricao;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Path field read by both workers when their thread starts. It can also be typed into, and a
     * typed path is used as written.
     */
    private javax.swing.JTextField txtCaminho;
    // End of variables declaration//GEN-END:variables
}
