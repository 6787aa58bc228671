/*
 * Builds a semester report of consolidated net debt for the organ ids in where, and either shows
 * it in a JasperReports viewer or sends it straight to the printer. A constructor opens a
 * dedicated transaction and a progress dialog. exibirRelatorio then reads the organ header and the
 * signatories, calls getQuadro1 to compute every figure into one parameter map, and fills the
 * compiled template with that map. getQuadro1 builds each figure from total_Exercicio (month-zero
 * ledger rows), total_Atual (movements of one half of the year) and getCorrenteLiquida (a
 * twelve-month revenue total), then closes the transaction. For each template row, the g key holds
 * the month-zero value, j adds the first-half movement, and m, filled only when sem is above 1,
 * adds the second half on top of j.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the state of one report run; a constructor sets the fields and every query helper reads
 * them.
 */
public class RptFED_DividaLiquidaSem_2017 {

    /**
     * Gives exibirRelatorio and getCorrenteLiquida their queries; the ledger helpers use transacao
     * instead.
     */
    private Acesso acesso;
    /**
     * Progress dialog shown from construction; getQuadro1 advances it step by step and
     * exibirRelatorio disposes it after the fill.
     */
    private DlgProgresso progress;
    /**
     * Connection opened once per instance. The ledger helpers run their statements on it, and
     * getQuadro1 closes it after its last row, so one object serves only one report.
     */
    private Connection transacao;
    /**
     * True opens the filled report in a viewer window; false hides the progress dialog and prints
     * without a dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Semester of the report. 1 gives the first-half title and only the g and j values; any larger
     * value gives the second-half title and adds the m values.
     */
    private int sem;
    /**
     * Comma-separated organ id list pasted unchanged into every IN (...) filter, so it must be
     * non-empty and in valid SQL list syntax.
     */
    private String where = "";
    private String semestre;
    /**
     * Year used by the ledger queries and by the before-2018 account choice in getQuadro1; the
     * report title and the signatories use Global.exercicio instead.
     */
    private int exercicio;

    /**
     * Same setup as the other constructor, except that exercicio is not assigned and keeps the int
     * default of zero. The ledger queries then filter on that zero, and getQuadro1 takes the
     * before-2018 account lists.
     */
    @Deprecated
    public RptFED_DividaLiquidaSem_2017(Dialog dlg, Acesso a, boolean visualizar, int sem, String semestre, String condicao) {
        acesso = a;
        ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        where = condicao;
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);

        progress.update(progress.getGraphics());
    }

    /**
     * Opens the transaction and shows the progress dialog with its label before any query runs.
     * The update call with the dialog's own Graphics paints it at once, so it is visible before
     * the long query work starts.
     */
    public RptFED_DividaLiquidaSem_2017(Dialog dlg, Acesso a, boolean visualizar, int sem, String semestre, String condicao, int exercicio) {
        acesso = a;
        ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        where = condicao;
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        this.exercicio = exercicio;
        progress.update(progress.getGraphics());
    }

    /**
     * Collects the header data, the signatories and all computed figures into one parameter map,
     * then fills the template and shows or prints it. getQuadro1 must run before the fill, because
     * only it puts the g/j/m keys into the map; it also closes transacao, which the later steps
     * here do not use.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // Header query for the organ of the session; its columns are read by position: 1 name, 2
        // crest bytes, 3 city, 4 state.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If the organ row is missing or unreadable, the exception is only printed, and the
            // name, city, state and crest stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon still yields a logo parameter; with no crest bytes, its image is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash, then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        // Only sem equal to 1 gives the first-semester title; 0, 2 or any other value gives the
        // second-semester one.
        if (sem == 1) {
            parametros.put("titulo", "1º SEMESTRE/" + String.valueOf(Global.exercicio));
        } else {
            parametros.put("titulo", "2º SEMESTRE/" + String.valueOf(Global.exercicio));
        }
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned, so the template always receives null for it.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signatory names and roles come from the EXERCICIO row of the session year. The third
        // signature fills the prefeito keys and the second fills the financial secretary keys.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3,"
                + " CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);

        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // Adds every figure key to the same map. Any exception inside it is rethrown unchecked and
        // leaves this method before the report is filled.
        getQuadro1(parametros);

        // The data source is this one-column query on the report year, so the fill gets one row
        // per matching EXERCICIO record; the figures themselves travel as parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;

        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath. If the resource is absent or the
            // fill fails, the catch shows an error dialog and prints the exception.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(
                    "/rpt/FED_dividaliquidaSem_2015.jasper"), parametros, jrRS);
            if (ver_tela) {
                // The false argument keeps the viewer from exiting the application when its window
                // closes.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hides the progress dialog, then prints at once; the false argument skips the
                // print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                    "Falha ao gerar relatório!",
                    "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both branches and after a failed fill, so the dialog does not stay open once
        // this point is reached.
        progress.dispose();
    }

    /**
     * Computes every figure and stores it under keys named by column letter and template row: g
     * for the month-zero value, j and m for the first and second semester totals. Each block picks
     * its account lists, queries the totals and advances the progress bar. Worked case for row 13:
     * a month-zero credit balance of 100, a first-half net credit of 30 and a second-half net
     * credit of 20 give g13 = 100, j13 = 130 and m13 = 150.
     */
    public void getQuadro1(Map param) {

        progress.setMaxProgress(14);

        try {

            double vl_anterior;

            // The account lists switch at 2018. Before it, only the older lists are queried, and
            // several extra lists stay empty; the menor2018 ternaries keep those empty lists out
            // of the SQL.
            boolean menor2018 = exercicio < 2018;

            int progressao = 1;
            progress.setProgress(progressao);

            // -g13, -j13, -m13.
            String contas = "";
            String contas2 = "";

            if (menor2018) {
                contas = "'2221101', '2221301','2221401','2221501'";
                contas2 = "'222210100'";
            } else {
                contas = "'2121101' , '2121301' , '2121401' , '2121501' , '2122101' , '2221101' , '2221301', '2221401', '2221501'";
                contas2 = "'222210100'";
            }

            // Each list is matched against a prefix of ID_PLANO of the given length, so the length
            // argument must equal the length of the codes in the list: 7 for contas, 9 for
            // contas2.
            vl_anterior = total_Exercicio(contas, 7, "C");
            vl_anterior = vl_anterior + total_Exercicio(contas2, 9, "C");
            param.put("g13", vl_anterior);
            // j13 adds both lists' first-half movements (months 1 to 6) to the month-zero total.
            param.put("j13", (vl_anterior + (total_Atual(contas, 7, "C", 1)) + (total_Atual(contas2, 9, "C", 1))));
            if (sem > 1) {
                // The cast holds because j13 was just stored as an autoboxed Double; m13 adds
                // months 7 to 12 on top of it.
                param.put("m13", (Double) param.get("j13") + (total_Atual(contas, 7, "C", 2)) + (total_Atual(contas2, 9, "C", 2)));
            }

            progressao = 2;
            progress.setProgress(progressao);

            // -g14, -j14, -m14.
            String contas3 = "";
            String contas4 = "";
            String contas7 = "";
            String contas5 = "";
            String contas1 = "";
            String contas6 = "";
            double vl_periodo_anterior = 0;
            double j14 = 0;
            double m14 = 0;

            // Row 14 starts from all of group 212, removes subgroups of it, then adds further
            // liabilities. From 2018 it also removes contas5 and adds contas4, contas6 and
            // contas7.
            if (menor2018) {
                contas = "'212'";
                contas1 = "'21212'";
                contas2 = "'212110205', '212130205', '212140205', '212150205'";
                contas3 = "'221410100', '221410200', '221410300', '221430101', '221430200', '221431202', '221430300', '222110200', '222130200', '222140200', '222150200', '222210200', '222300000', '222400000', '222500000', '222600000', '222800000', '222900000', '224110200', '224130200', '224210100', '224240100', '224310100', '224350100'";
            } else {
                contas = "'212'";
                contas1 = "'21212'";
                contas2 = "'212110205', '212130205', '212140205', '212150205'";
                contas5 = "'2121101', '2121301',  '2121401',  '2121501', '2122101'";
                contas3 = "'', ''";
                contas4 = "'2223' ,'2224' ,'2225' ,'2226' ,'2228' ,'2229'";
                contas6 = "'22141' ,'22143' ,'22411' ,'22413' ,'22414' ,'22415' ,'22421' ,'22424' ,'22431' ,'22435'";
                contas7 = "'2213101' ,'2213104' ,'2213114' ,'2214499' ,'2214599' ,'2221102' ,'2221103' ,'2221302' ,'2221305' ,'2221399' ,'2221402' ,'2221403','2221502' ,'2221503' ,'2222102' ,'2222103'";
            }

            vl_anterior = total_Exercicio(contas, 3, "C");

            // 21212, 212110205, 212130205, 212140205, 212150205
            vl_anterior = vl_anterior - total_Exercicio(contas1, 5, "C");
            // contas1 and contas2 are subtracted, so their credit balances are taken out of the
            // 212 total instead of being added.
            vl_anterior = vl_anterior - total_Exercicio(contas2, 9, "C");
            // Before 2018 contas5 is empty; the ternary returns 0 instead of building an empty IN
            // list.
            vl_anterior = vl_anterior - (menor2018 ? 0 : total_Exercicio(contas5, 7, "C"));

            vl_anterior = vl_anterior + total_Exercicio(contas3, 9, "C");

            // Somente a partir de 2018
            vl_anterior = vl_anterior + (menor2018 ? 0 : total_Exercicio(contas4, 4, "C"));

            // Same guard for contas7 and, below, for contas6. Each call uses the prefix length of
            // its own codes: 7 and 5 here, and 4 for contas4 above.
            vl_anterior = vl_anterior + (menor2018 ? 0 : total_Exercicio(contas7, 7, "C"));

            vl_anterior = vl_anterior + (menor2018 ? 0 : total_Exercicio(contas6, 5, "C"));

            // Kept apart from vl_anterior so that both j14 branches start from the month-zero
            // value.
            vl_periodo_anterior = vl_anterior;
            param.put("g14", vl_anterior);
            // Unlike the other rows, j14 is stored only when sem is at least 1; with sem 0 the key
            // stays absent.
            if (sem >= 1) {
                if (menor2018) {
                    j14 = vl_periodo_anterior;
                    // Applies the month-zero signs to the first-half movements: contas and contas3
                    // add, contas1 and contas2 subtract.
                    j14 += total_Atual(contas, 3, "C", 1) + total_Atual(contas3, 9, "C", 1);
                    j14 -= total_Atual(contas1, 5, "C", 1) + total_Atual(contas2, 9, "C", 1);

                    param.put("j14", j14);
                } else {
                    // From 2018 the added lists also include contas4, contas6 and contas7, and
                    // contas5 joins the subtracted ones.
                    j14 = vl_periodo_anterior;
                    j14 += total_Atual(contas, 3, "C", 1) + total_Atual(contas3, 9, "C", 1) + total_Atual(contas4, 4, "C", 1);
                    j14 += total_Atual(contas6, 5, "C", 1) + total_Atual(contas7, 7, "C", 1);
                    j14 -= total_Atual(contas1, 5, "C", 1) + total_Atual(contas2, 9, "C", 1) + total_Atual(contas5, 7, "C", 1);

                    param.put("j14", j14);
                }
            }
            // m14 builds on the local j14 computed in the branch above, not on the map value.
            if (sem >= 2) {
                if (menor2018) {
                    m14 = j14;
                    m14 += total_Atual(contas, 3, "C", 2) + total_Atual(contas3, 9, "C", 2);
                    m14 -= total_Atual(contas1, 5, "C", 2) + total_Atual(contas2, 9, "C", 2);

                    param.put("m14", m14);
                } else {
                    // Second-half movements in the from-2018 layout extend j14 with the same add
                    // and subtract grouping.
                    m14 = j14;
                    m14 += total_Atual(contas, 3, "C", 2) + total_Atual(contas3, 9, "C", 1) + total_Atual(contas4, 4, "C", 2);
                    m14 += total_Atual(contas6, 5, "C", 2) + total_Atual(contas7, 7, "C", 2);
                    m14 -= total_Atual(contas1, 5, "C", 2) + total_Atual(contas2, 9, "C", 2) + total_Atual(contas5, 7, "C", 2);

                    param.put("m14", m14);
                }
            }

            progressao = 3;
            progress.setProgress(progressao);

            // g15, j15, m15
            if (menor2018) {
                // Row 15 uses 9-digit codes; the from-2018 list also contains 211110402 and
                // 211110412.
                contas = "'211110502', '211110512', '211210402', '211210412', '211210502', '211210512', '211310302', '211310312', '211310402', '211310412', '213110502', '213110512', '213110602', '213110612', '213110702', '213110712', '213110802', '213110812', '221110302', '221110312', '221110402', '221110412', '221210202', '221210212', '221210302', '221210312', '221310202', '221310212', '221310302', '221310312', '223110402', '223110412', '223110502', '223110512', '223110602', '223110612', '223110702', '223110712' ";
            } else {
                // The embedded newlines are only whitespace inside the SQL IN list and do not
                // change the match.
                contas = "'211110402','211110412','211110502','211110512', "
                        + "'211210402','211210412','211210502','211210512',\n"
                        + "'211310302','211310312','211310402','211310412','213110502','213110512','213110602','213110612',\n"
                        + "'213110702','213110712','213110802','213110812','221110302','221110312','221110402','221110412',\n"
                        + "'221210202','221210212', '221210302','221210312','221310202','221310212','221310302','221310312',\n"
                        + "'223110402','223110412','223110502','223110512','223110602','223110612','223110702','223110712'";
            }

            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g15", vl_anterior);
            // j15 is the month-zero value plus the first-half net credit of the same list.
            param.put("j15", vl_anterior + total_Atual(contas, 9, "C", 1));

            if (sem > 1) {
                param.put("m15", (Double) param.get("j15") + total_Atual(contas, 9, "C", 2));
            }

            progressao = 4;
            progress.setProgress(progressao);

            // g16, j16, m16
            contas = "'221110100', '221110500', '221111500', '221310100', '221419900', '221439900', '221449900', '221459900', '223110100', '223110800', '223110900', '223111800', '223111900', '223200000', '224110100', '224119900', '224130100', '224139900', '224140000', '224150000', '224219900', '224249900', '224319900', '224359900', '228100000', '228200000', '228300000', '228400000', '228610000', '228810100', '228910100', '228910200', '228910500', '228919904', '228919905', '228919906', '228910300'";
            // The semester movements of row 16 use contas2, a different list from the contas used
            // for the month-zero value g16.
            contas2 = "\n'221110100', '221110500', '221111500', '223110100', \n'223110800', '223110900', '223111000', '223111800', "
                    + "\n'223111900', '223200000', '228100000', '228200000', "
                    + "\n'228300000', '228400000', '228610000', '228810100', "
                    + "\n'228910100', '228910200', '228930000', '228940000', "
                    + "\n'228950000'";

            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g16", vl_anterior);
            double j16 = 0.0;
            j16 = vl_anterior + total_Atual(contas2, 9, "C", 1);

            param.put("j16", j16);
            if (sem > 1) {
                double m16 = 0.0;
                m16 = j16 + total_Atual(contas2, 9, "C", 2);
                param.put("m16", m16);
            }

            progressao = 5;
            progress.setProgress(progressao);

            // g18, j18, m18
            contas = "'111'";
            contas2 = "'11112'";

            // Row 18 takes group 111 as debit minus credit and adds 11112 as credit minus debit.
            // With a 111 debit balance of 500, of which 50 sits in 11112, g18 is 500 + (-50) =
            // 450.
            vl_anterior = total_Exercicio(contas, 3, "D");
            vl_anterior = vl_anterior + total_Exercicio(contas2, 5, "C");
            param.put("g18", vl_anterior);
            double j18 = 0.0;
            j18 = vl_anterior + total_Atual(contas, 3, "D", 1)
                    + total_Atual(contas2, 5, "C", 1);
            param.put("j18", j18);
            if (sem > 1) {
                double m18 = 0.0;
                m18 = j18 + total_Atual(contas, 3, "D", 2)
                        + total_Atual(contas2, 5, "C", 2);
                param.put("m18", m18);
            }

            progressao = 6;
            progress.setProgress(progressao);

            // g19, j19, m19
            String contas2017 = "";
            // Month-zero list for row 19. 113910000 appears twice, and an IN list treats it as one
            // value, so nothing is counted twice.
            contas2017 = "'112210000',  '112230000', '112240000', '112250000', '112310000', '112330000', '112340000', '112410000', '112430000', '112440000', '112450000', '112910200', '112910300', '112930200', '112930300', '112940200', '112940300', '112950200', '112950300', '113210000', '113310000', '113410000', '113810000', '113830000', '113840000', '113850000', '113910000', '113910000', '113930000', '113940000', '113950000', '114000000'";
            contas = " '11221',\n '11223',\n '11224',\n '11225',\n '11231',\n '11233',\n '11234',\n '11241',\n '11243',\n '11244',\n '11245',\n '11321',\n '11323',\n '11324',\n '11325',\n '11331',\n '11341',\n '11381',\n '11383',\n '11384',\n '11385',\n '11391',\n '11393',\n '11394',\n '11395'";
            contas2 = " '1129102',\n '1129103',\n '1129302',\n '1129303',\n '1129402',\n '1129403',\n '1129502',\n '1129503'";
            contas3 = "'114'";
            // g19 reads the 9-digit list, while j19 and m19 read three other lists with prefix
            // lengths 5, 7 and 3.
            vl_anterior = total_Exercicio(contas2017, 9, "D");
            param.put("g19", vl_anterior);
            double j19 = 0.0;
            j19 = vl_anterior + total_Atual(contas, 5, "D", 1)
                    + total_Atual(contas2, 7, "D", 1)
                    + total_Atual(contas3, 3, "D", 1);
            param.put("j19", j19);
            if (sem > 1) {
                double m19 = 0.0;
                m19 = j19 + total_Atual(contas, 5, "D", 2)
                        + total_Atual(contas2, 7, "D", 2)
                        + total_Atual(contas3, 3, "D", 2);
                param.put("m19", m19);
            }

            progressao = 7;
            progress.setProgress(progressao);

            // g20, j20, m20
            contas2017 = "'8912101', '8912202'";
            contas = "'8962101', '8962202'";
            // Row 20 reads the 8912 codes for month zero and the 8962 codes for the semester
            // movements, both as debit minus credit.
            vl_anterior = total_Exercicio(contas2017, 7, "D");
            param.put("g20", vl_anterior);
            double j20 = 0.0;
            j20 = vl_anterior + total_Atual(contas, 7, "D", 1);
            param.put("j20", j20);
            if (sem > 1) {
                double m20 = 0.0;
                m20 = j20 + total_Atual(contas, 7, "D", 2);
                param.put("m20", m20);
            }

            progressao = 7;
            progress.setProgress(progressao);

            // g22, j22, m22
            double rcl = 0;
            // Revenue columns: g22 covers January to December of the year before Global.exercicio,
            // j22 the twelve months ending in June of Global.exercicio, and m22 all of
            // Global.exercicio. These use Global.exercicio, not the exercicio field.
            rcl = getCorrenteLiquida(12, Global.exercicio - 1);
            param.put("g22", rcl);
            param.put("j22", getCorrenteLiquida(7, Global.exercicio));
            if (sem > 1) {
                param.put("m22", getCorrenteLiquida(12, Global.exercicio));
            }

            progressao = 8;
            progress.setProgress(progressao);

            // g28, j28, m28
            if (menor2018) {
                // The row 28 list depends on the year: six codes before 2018, eight 9-digit codes
                // from 2018.
                contas = "'224110200', '224130200', '224210100', '224240100', '224310100', '224350100'";
            } else {
                contas = "'224110000', '224130000', '224140000', '224150000', '224210000', '224240000', '224310000', '224350000'";
            }
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g28", vl_anterior);
            param.put("j28", (vl_anterior + total_Atual(contas, 9, "C", 1)));
            if (sem > 1) {
                param.put("m28", (Double) param.get("j28") + total_Atual(contas, 9, "C", 2));
            }

            progressao = 9;
            progress.setProgress(progressao);

            // g30, j30, m30
            contas = "'221430101'";
            contas2 = "'2214101'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            // Row 30 sums a 9-digit list and a 7-digit list; each length must match its codes for
            // the prefix test to find them.
            vl_anterior = vl_anterior + total_Exercicio(contas2, 7, "C");
            param.put("g30", vl_anterior);
            param.put("j30", ((vl_anterior + total_Atual(contas, 9, "C", 1)) + total_Atual(contas2, 7, "C", 1)));
            if (sem > 1) {
                param.put("m30", (Double) param.get("j30") + total_Atual(contas, 9, "C", 2) + total_Atual(contas2, 7, "C", 2));
            }

            progressao = 10;
            progress.setProgress(progressao);

            // g31, j31, m31
            contas = "'221410200', '221430200', '221431202'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g31", vl_anterior);
            param.put("j31", vl_anterior + total_Atual(contas, 9, "C", 1));
            if (sem > 1) {
                param.put("m31", (Double) param.get("j31") + total_Atual(contas, 9, "C", 2));
            }

            progressao = 11;
            progress.setProgress(progressao);

            // g32, j32, m32.
            if (menor2018) {
                // From 2018 row 32 drops 221430300 and keeps only 221410300.
                contas = "'221410300', '221430300'";
            } else {
                contas = "'221410300'";
            }
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g32", vl_anterior);
            param.put("j32", vl_anterior + total_Atual(contas, 9, "C", 1));
            if (sem > 1) {
                param.put("m32", (Double) param.get("j32") + total_Atual(contas, 9, "C", 2));
            }

            progressao = 12;
            progress.setProgress(progressao);

            // g33, j33, m33
            contas5 = "";
            // contas5 and contas7 are reset here, so the before-2018 path leaves them empty; the
            // ternaries below keep them out of the SQL in that case.
            contas7 = "";
            if (menor2018) {
                contas = "'212'";
                contas2 = "'212110205', '212130205', '212140205', '212150205'";
                contas3 = "'222110200', '222130200', '222140200', '222150200', '222210200', '222300000', '222400000', '222500000', '222600000', '222800000', '222900000'";
            } else {
                contas = "'212'";
                contas2 = "'212110205', '212150205', '212140205', '212130205'";
                contas5 = "'21212'";
                contas7 = "'2121301', '2121401', '2121501', '2122101'";
                contas3 = "'222110200', '222130200', '222140200', '222150200', '222210200', '222300000', '222400000', '222500000', '222600000', '222800000', '222900000'";
            }
            // Row 33 follows the pattern of row 14: group 212, minus its contas2 subset, plus
            // contas3, and from 2018 also minus contas5 and contas7.
            vl_anterior = total_Exercicio(contas, 3, "C");
            vl_anterior = vl_anterior - total_Exercicio(contas2, 9, "C");
            vl_anterior = vl_anterior + total_Exercicio(contas3, 9, "C");

            // Somente a partir de 2018
            vl_anterior = vl_anterior - (menor2018 ? 0 : total_Exercicio(contas5, 5, "C"));
            vl_anterior = vl_anterior - (menor2018 ? 0 : total_Exercicio(contas7, 7, "C"));
            param.put("g33", vl_anterior);
            // In the j33 expression the ternary wraps both the contas5 and contas7 terms, so the
            // whole pair is subtracted from 2018 and 0 is subtracted before.
            param.put("j33", (vl_anterior + total_Atual(contas, 3, "C", 1)
                    - total_Atual(contas2, 9, "C", 1) + total_Atual(contas3, 9, "C", 1)
                    - (menor2018 ? 0 : total_Atual(contas5, 5, "C", 1) + total_Atual(contas7, 7, "C", 1))));
            if (sem > 1) {
                param.put("m33", vl_anterior + total_Atual(contas, 9, "C", 2)
                        - total_Atual(contas2, 9, "C", 2) + total_Atual(contas3, 9, "C", 2));

                // The final m33 is j33 plus the second-half movements, with contas2 and, from
                // 2018, contas5 and contas7 grouped inside one subtraction.
                param.put("m33", (Double) param.get("j33") + total_Atual(contas, 3, "C", 2)
                        - (total_Atual(contas2, 9, "C", 2)
                        + (menor2018 ? 0 : total_Atual(contas5, 5, "C", 2) + total_Atual(contas7, 7, "C", 2))
                )
                        + total_Atual(contas3, 9, "C", 2));
            }

            progressao = 13;
            progress.setProgress(progressao);

            // g35, j35, m35
            if (menor2018) {
                // The before-2018 list for row 35 also includes 228910400, which the from-2018
                // list does not.
                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', '211110503', '211110511', '211110513', '211210401', '211210403', '211210411', '211210413', '211210501', '211210503', '211210511', '211210513', '211310301', '211310303', '211310311', '211310313', '211310401', '211310403', '211310411', '211310413', '213110501', '213110503', '213110511', '213110513', '213110601', '213110603', '213110611', '213110613', '213110701', '213110703', '213110711', '213110713', '213110801', '213110803', '213110811', '213110813', '221110301', '221110303', '221110311', '221110313', '221110401', '221110403', '221110411', '221110413', '221210201', '221210203', '221210211', '221210213', '221210301', '221210303', '221210311', '221210313', '221310201', '221310203', '221310211', '221310213', '221310301', '221310303', '221310311', '221310313', '223110401', '223110403', '223110411', '223110413', '223110501', '223110503', '223110511', '223110513', '223110601', '223110603', '223110611', '223110613', '223110701', '223110703', '223110711', '223110713', '228910400'";
            } else {
                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', '211110503', '211110511', '211110513', '211210401', '211210403', '211210411', \n\'211210413', '211210501', '211210503', '211210511', '211210513', '211310301', "
                        + "'211310303', '211310311', '211310313', '211310401', '211310403',\n\'211310411', '211310413', '213110501', '213110503', '213110511', '213110513', '213110601', "
                        + "'213110603', '213110611', '213110613', '213110701',\n\'213110703', '213110711', '213110713', '213110801', '213110803', '213110811', '213110813', '221110301', "
                        + "'221110303', '221110311', '221110313',\n\'221110401', '221110403', '221110411', '221110413', '221210201', '221210203', '221210211', '221210213', "
                        + "'221210301', '221210303', '221210311',\n\'221210313', '221310201', '221310203', '221310211', '221310213', '221310301', "
                        + "'221310303', '221310311', '221310313', '223110401', '223110403',\n\'223110411', '223110413', '223110501', '223110503', "
                        + "'223110511', '223110513', '223110601', '223110603', '223110611', '223110613', '223110701',\n\'223110703', '223110711', '223110713'";
            }

            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g35", vl_anterior);
            double j35 = 0.0;
            j35 = vl_anterior + total_Atual(contas, 9, "C", 1);
            param.put("j35", j35);
            if (sem > 1) {
                double m35 = 0.0;
                m35 = j35 + total_Atual(contas, 9, "C", 2);
                param.put("m35", m35);
            }

            progressao = 14;
            progress.setProgress(progressao);

            // g37, j37, m37
            contas = "'218810200', '218810300', '218810400', '228810200', '228810300', '228810400'";
            // Rows 37 to 39 each use one 9-digit list with the same g, j, m pattern.
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g37", vl_anterior);
            param.put("j37", vl_anterior + total_Atual(contas, 9, "C", 1));
            if (sem > 1) {
                param.put("m37", (Double) param.get("j37") + total_Atual(contas, 9, "C", 2));
            }

            progressao++;  // 15
            progress.setProgress(progressao);

            // g38, j38, m38
            contas = "'631100000', '631200000'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g38", vl_anterior);
            param.put("j38", (vl_anterior + total_Atual(contas, 9, "C", 1)));
            if (sem > 1) {
                param.put("m38", (Double) param.get("j38") + total_Atual(contas, 9, "C", 2));
            }

            progressao++;  // 16
            progress.setProgress(progressao);

            // g39, j39, m39
            contas = "'212110205', '212130205', '212140205', '212150205'";
            // Row 39 queries the same four codes that rows 14 and 33 subtract from group 212.
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g39", vl_anterior);
            param.put("j39", (vl_anterior + total_Atual(contas, 9, "C", 1)));
            if (sem > 1) {
                param.put("m39", (Double) param.get("j39") + total_Atual(contas, 9, "C", 2));
            }

            // Ends transacao for this instance. Statements cannot be created on a closed JDBC
            // connection, so the ledger helpers would only report errors and return 0 if
            // getQuadro1 ran again.
            transacao.close();
        } catch (Exception e) {
            // Wraps any checked failure unchecked. SQL errors inside the ledger helpers do not
            // reach here, because those helpers catch them and return 0.
            throw new RuntimeException(e);
        }
    }

    /**
     * Net movement, for the organs in where and the year exercicio, of the accounts whose ID_PLANO
     * starts with one of the codes in id, using a prefix of quant characters. sem 1 limits it to
     * months 1 to 6 and any larger value to months 7 to 12. With 0 or less, no month filter
     * applies, so month-zero rows are included too. The parameter sem shadows the field.
     */
    private double total_Atual(String id, int quant, String natureza, int sem) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        if (sem == 1) {
            condicao += "\nAND R.MES BETWEEN 1 AND 6";
        } else {
            if (sem > 1) {
                condicao += "\nAND R.MES BETWEEN 7 AND 12";
            }
        }
        // D gives debit minus credit; any other value, not only C, gives credit minus debit.
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + where + ")"
                    + "\nAND R.ID_EXERCICIO = " + exercicio
                    + "\n" + condicao;
            qry = transacao.createStatement().executeQuery(sql);

            // An aggregate always returns one row. With no matching rows SUM is NULL, and
            // getDouble returns 0 for NULL, so no hits yields 0.
            qry.next();
            double vl_inicial = qry.getDouble(1);
            // Closes the statement through the result set, since the statement itself was never
            // kept in a variable.
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            // On an SQL failure, Util.erro reports the error and the method returns 0, so the
            // report continues with a zero in that figure.
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    // Soma das deduções da receita (95/97), com o sinal invertido
    public double totalRedutor(String id, int quad, int quant, int ano) {
        // Sums the receipt launches of types REO and ROA in Global.exercicio whose revenue code D
        // starts with one of the id codes and whose ancestor U starts with 95 or 97. The sum is
        // then negated, so -40 becomes 40.
        ResultSet qry = null;
        double out = 0;
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";


        // The month cap of 1 to quad applies only when ano equals the session year; for any other
        // ano, all months of Global.exercicio are summed.
        if (ano == Global.exercicio) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + quad;
        }

        try {
            // The inner joins climb six parent links from D to C, so a revenue without that full
            // chain of ancestors is left out.
            String sql = "SELECT SUM(L.VALOR)"
                    + "\nFROM CONTABIL_LANCTO_RECEITA L"
                    + "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO"
                    + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO"
                    + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                    + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                    + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                    + "\nWHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + Global.exercicio
                    + condicao
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"
                    + "\nAND FH.ID_ORGAO IN (" + where + ")";
            qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            double valor = (qry.getDouble(1) * -1);
            qry.getStatement().close();
            out = valor;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }


        return out;
    }

    /**
     * Month-zero balance (R.MES = 0) of the matching accounts in the year exercicio, with the same
     * prefix rule and the same D/other sign choice as total_Atual. It gives each g value and the
     * base of each j value.
     */
    private double total_Exercicio(String id, int quant, String natureza) {
        double out = 0;
        String select;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + where + ")"
                    + "\nAND R.MES = 0 AND R.ID_EXERCICIO = " + exercicio
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            double vl_inicial = qry.getDouble(1);

            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Same month-zero query as total_Exercicio, run for the year before exercicio.
     */
    private double total_Exercicio_Anterior(String id, int quant, String natureza) {
        int exercicioAnterior = exercicio - 1;
        double out = 0;
        String select;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + where + ")"
                    + "\nAND R.MES = 0 AND R.ID_EXERCICIO = " + exercicioAnterior
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            double vl_inicial = qry.getDouble(1);

            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;

    }

    /**
     * Twelve-month current revenue, net of deductions, for the organs in where. If mes is below
     * 12, the window is months mes to 12 of ano_receita - 1 plus months 1 to mes - 1 of
     * ano_receita; mes 12 takes all of ano_receita. Three sums are built over that window: current
     * revenue, amounts under revenue code 17240100, and deductions under 95 or 97. They are
     * combined at the end.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {
        int referencia = mes;
        int ano_;
        EddyDataSource.Query qry;
        String sql = "";
        // mes 12 becomes a single full-year window (year ano_receita from month 1), and the
        // referencia value of 1 also skips the second query below.
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        // Shared SELECT and joins for the three sums. The WHERE tests on S, U and fh drop rows
        // whose left-joined parents are missing, since a NULL fails those tests.
        String camposinner = "SELECT SUM(L.VALOR)"
                + "\nFROM CONTABIL_LANCTO_RECEITA L"
                + "\nLEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO"
                + "\nLEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO"
                + "\nLEFT JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                + "\nLEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                + "\nLEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nLEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nLEFT JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nLEFT JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                + "\nLEFT JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE";

        // Receitas Correntes
        sql = camposinner
                + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' "
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "AND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                + "\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();

        // First part of the window: months from referencia onward in year ano_. Current revenue
        // here means S codes starting with 1 outside the 95/97 branches.
        double total_receita_corrente = qry.getDouble(1);

        if (referencia != 1) {
            // Advances referencia by 11 months with wrap-around, landing on the month before mes
            // in the following year. For mes 7, it climbs to 12, the next step wraps to month 1 of
            // ano_ + 1, and it ends at 6.
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia++;
            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') "
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' "
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + referencia
                    + "AND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                    + "\nand fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();

            // Adds months 1 to referencia of the following year, completing the twelve months.
            total_receita_corrente += qry.getDouble(1);
        }

        // FUNDEB RECEBIMENTO
        referencia = mes;
        // The window is reset from mes for each sum, because the previous loop changed referencia
        // and ano_.
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        // Second sum: launches under the revenue code prefix 17240100, outside the 95/97 branches,
        // over the same window.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                + "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia
                + "\nAND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                + "\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();

        double total_fundeb_recebido = qry.getDouble(1);

        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia++;
            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia
                    + "\nAND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                    + "\nand fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();

            total_fundeb_recebido += qry.getDouble(1);
        }

        // deducao de receita para formação do fundeb
        referencia = mes;
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        // Third sum: launches in the 95/97 branches over the same window; the comparison below
        // flips the sign of this total before weighing it against the received amount.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                + "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia
                + "\nAND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"
                + "\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();

        double total_fundeb_retido = qry.getDouble(1);

        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia++;
            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia
                    + "\nAND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"
                    + "\nand fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();

            total_fundeb_retido += qry.getDouble(1);
        }

        // deduz o retido do fundeb; se o recebido não for maior que o retido, deduz o recebido
        double rcl = 0;
        // Chooses which amount reduces current revenue. With revenue 1000, received 200 and
        // retained -150, 200 > 150 holds, so rcl = 1000 + (-150) = 850. With received 100 instead,
        // 100 > 150 fails, so rcl = 1000 - 100 = 900.
        if (total_fundeb_recebido > (total_fundeb_retido * -1)) {

            rcl = total_receita_corrente + total_fundeb_retido;

        } else {

            rcl = total_receita_corrente - total_fundeb_recebido;

        }

        return rcl;

    }
}
