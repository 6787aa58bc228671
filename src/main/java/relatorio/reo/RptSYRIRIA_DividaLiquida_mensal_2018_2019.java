/*
 * Builds a monthly consolidated net debt report for one exercise and a set of organs. Most values
 * come from ledger sums over account-code prefixes, read on a transaction the constructor opens;
 * getCorrenteLiquida reads revenue entries through new queries on acesso instead. exibirRelatorio
 * reads the organ header and signatures, then calls getQuadro1, which fills "gNN" and "jNN"
 * entries into the parameter map through total_Exercicio, total_Atual and getCorrenteLiquida, and
 * closes the shared transaction at its end. Then either calcularTotalParaRfg turns the map into
 * one number, or the map fills a Jasper template that is shown or printed and may also be
 * uploaded. setExportarRfg and setEnviarTransp must be called before exibirRelatorio to have any
 * effect.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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
 * Holds one report run: the organ filter, exercise and month given at construction, the
 * transaction every ledger query uses, and the flags that pick how exibirRelatorio ends.
 */
public class RptSYRIRIA_DividaLiquida_mensal_2018_2019 {

    /**
     * Source of the organ, signature and revenue queries, and of the transaction stored in
     * transacao.
     */
    private Acesso acesso;
    /**
     * Progress dialog that getQuadro1 advances; exibirRelatorio disposes of it when it finishes
     * normally.
     */
    private DlgProgresso progress;
    /**
     * Shared by total_Atual, total_Exercicio and the other ledger helpers; getQuadro1 closes it
     * after its last query.
     */
    private Connection transacao;
    /**
     * True shows the filled report in a viewer; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Last month, inclusive, of the movements that total_Atual adds; getQuadro1 passes mes + 1 to
     * getCorrenteLiquida.
     */
    private int mes;
    /**
     * Text shown in the "titulo" and "mes" report parameters.
     */
    private String nome_mes;
    /**
     * exibirRelatorio sets it to mes as text, for example 7 becomes "7".
     */
    private String parametroMes = " ";
    /**
     * Pasted verbatim inside "IN (...)" in every query, so it must be a valid SQL list of organ
     * ids, such as quoted ids separated by commas.
     */
    private String where = "";
    /**
     * Exercise year used as ID_EXERCICIO in the queries and in the report title; the constructor
     * that takes no exercise leaves it at 0.
     */
    private int exercicio;
    /**
     * True only when the exercise passed in is 2019.
     */
    private boolean is2019 = false;
    /**
     * When true, exibirRelatorio computes totalDividaConsolidadaLiqMes and produces no report.
     */
    private boolean exportarRfg = false;
    /**
     * Filled by calcularTotalParaRfg; it stays 0 until an export run has completed.
     */
    private double totalDividaConsolidadaLiqMes;
    /**
     * When true, the filled report is also stored through Funcao.inserirRelatorioTransp before it
     * is shown or printed.
     */
    private boolean enviarTransp;

    /**
     * This constructor sets no exercise, so exercicio stays 0 and every query asks for exercise 0;
     * unlike the other constructors, it leaves the progress dialog visible.
     */
    @Deprecated
    public RptSYRIRIA_DividaLiquida_mensal_2018_2019(Dialog dlg, Acesso acesso, boolean visualizar, int mes,
            String condicao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.nome_mes = nome_mes;
        this.where = condicao;
        // The ledger helpers use this transaction, so it has to exist before getQuadro1 runs.
        this.transacao = this.acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, since the report work that follows runs on the caller's
        // thread.
        progress.update(progress.getGraphics());

    }

    /**
     * The month name is just the number as text, so mes 3 with exercise 2019 gives the title
     * "3/2019". is2019 is set only for exercise 2019.
     */
    public RptSYRIRIA_DividaLiquida_mensal_2018_2019(Dialog dlg, Acesso acesso, boolean visualizar, int mes,
            String condicao, int exercicio) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.nome_mes = String.valueOf(mes);
        this.where = condicao;
        this.exercicio = exercicio;
        if (exercicio == 2019) {
            this.is2019 = true;
        }
        this.transacao = this.acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // The dialog is created hidden here, unlike in the deprecated constructor.
        progress.setVisible(false);
        progress.update(progress.getGraphics());

    }

    /**
     * Same as the constructor above, except that the caller supplies the month text used in the
     * title.
     */
    public RptSYRIRIA_DividaLiquida_mensal_2018_2019(Dialog dlg, Acesso acesso, boolean visualizar, int mes,
            String nome_mes, String condicao, int exercicio) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.nome_mes = nome_mes;
        this.where = condicao;
        this.exercicio = exercicio;
        if (exercicio == 2019) {
            this.is2019 = true;
        }
        this.transacao = this.acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(false);
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers the header data, computes every cell through getQuadro1 and then, depending on
     * exportarRfg, either stores a total or fills, optionally uploads, and shows or prints the
     * Jasper report. Errors in the header query are only printed, and errors while filling or
     * showing the report show a message box. A RuntimeException from getQuadro1 escapes the
     * method.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The organ comes from Global.Orgao.id, not from the where list, so with several organs
        // the header shows only this one.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;
        try {
            // Only the first row is read; if there is none or a column fails, the error is printed
            // and the values not yet read stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no stored image the icon stays empty and "logo" receives its null image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // The footer text is the user name, " - " and today's date in the format
        // Util.parseSqlToBrDate produces.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        this.parametroMes = String.valueOf(mes);
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("titulo", nome_mes + "/" + String.valueOf(exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));
        parametros.put("mes", nome_mes);

        // The signature names and roles come from the EXERCICIO row for the report's exercise.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql);

        // Assumes the exercise row exists; only its first row is read.
        qry_as.next();

        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        // ASSINATURA3 feeds the prefeito parameters and ASSINATURA2 the secretário parameters; the
        // contador and controle interno columns pass through under their own names.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // Must run before either branch below, because both read the gNN and jNN entries it puts
        // into parametros.
        getQuadro1(parametros);

        // This query only supplies rows for the Jasper data source; every value the report prints
        // comes from parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;

        // In export mode impressao stays null and nothing is shown, printed or uploaded.
        if (exportarRfg) {
            calcularTotalParaRfg(parametros);
        } else {
            try {
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                // The compiled template is loaded from the classpath; any failure while filling
                // ends in the catch below, which shows the error dialog.
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/SYRIRIA_dividaliquidamensal_2018.jasper"), parametros, jrRS);

                // The upload uses Global.exercicio and Global.Orgao.id, not this instance's
                // exercicio and where list, and the report type found by getIdTipoRelTransp.
                if (enviarTransp) {
                    int idTipo = getIdTipoRelTransp();
                    Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 0, Global.Orgao.id, idTipo, Global.Usuario.login);
                }
                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    // The dialog is hidden first because printReport with false prints at once,
                    // without a print dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar relatorio. " + e);
            }
        }
        // Reached in both branches, but not when getQuadro1 throws.
        progress.dispose();
    }

    /**
     * Fills param with pairs of cells: each "gNN" is a ledger sum from total_Exercicio, and each
     * "jNN" adds to it the movements of months 1 to mes from total_Atual, using the same account
     * lists, natures and signs. For example, g13 = 1000 with 250 credit-minus-debit movement up to
     * the month gives j13 = 1250. Rows 22 use getCorrenteLiquida instead. menor2018 and the
     * exercise switch the account lists; any exception is rethrown unchecked.
     */
    public void getQuadro1(Map param) {

        // Progress is set up to 16 below, above this maximum.
        progress.setMaxProgress(14);
        try {

            double vl_anterior;
            // True for exercises before 2018; several rows below then take older account lists and
            // prefix lengths.
            boolean menor2018 = this.exercicio < 2018;

            progress.setProgress(1);

            ////////////////  LINHA 13  ////////////////
            double g13 = 0.00, j13 = 0.00, m13 = 0.00, p13 = 0.00;
            Double vl_atual;
            String contas_17_7 = "'2221101', '2221301','2221401','2221501','2222101'";
            // Codes of seven characters, matched against the first seven characters of ID_PLANO.
            String contas_18_7 = "'2121101' , '2121301' , '2121401' , '2121501' , '2122101' , '2221101' , '2221301', '2221401', '2221501','2222101'";

            // With nature "C" each sum is credit minus debit.
            g13 = total_Exercicio(contas_18_7, 7, "C");
            param.put("g13", g13);
            j13 = g13 + total_Atual(contas_18_7, 7, "C", this.mes);
            param.put("j13", j13);

            ////////////////  LINHA 14  ////////////////
            double g14 = 0.00, j14 = 0.00, m14 = 0.00, p14 = 0.00;
            String contas_17_3 = "'212'";
            String contasMenos_17_5 = "'21212'";
            String contasMenos_17_9 = "'212110205', '212130205', '212140205', '212150205'";
            String contas_17_4 = "'2223', '2224', '2225','2226', '2228', '2229' ";
            contas_17_7 = "'2214101', '2214102', '2214103','2214302', '2214303', '2221102', '2221302', '2221402', '2221502', '2222102', '2241102', '2241302', '2242101', '2242401', '2243101', '2243501'";
            String contas_17_9 = "'221430101', '221431202'";

            String contas_18_3 = "'212'";
            String contasMenos_18_5 = "'21212'";
            String contasMenos_18_7 = "'2121101','2121301','2121401','2121501','2122101'";
            String contasMenos_18_9 = "'212110205','212130205','212140205','212150205'";
            String contas_18_4 = "'2223' ,'2224' ,'2225' ,'2226' ,'2228' ,'2229'";
            String contas_18_5 = "'22141','22143','22411','22413','22414','22415','22421','22424','22431','22435'";
            contas_18_7 = "'2213101','2213104','2213114','2214499','2214599','2221102','2221103','2221302','2221305','2221399','2221402','2221403','2221502','2221503','2222102','2222103'";

            // Row 14 starts from every account beginning with '212', then removes parts of that
            // group: any code beginning with '21212', '2121101' or '212110205' also begins with
            // '212', so subtracting those prefixes takes them out of the group total. Groups
            // outside '212' are added after that.
            g14 = total_Exercicio(contas_18_3, 3, "C");
            g14 -= total_Exercicio(contasMenos_18_5, 5, "C");
            g14 -= total_Exercicio(contasMenos_18_9, 9, "C");
            g14 -= total_Exercicio(contasMenos_18_7, 7, "C");

            g14 += total_Exercicio(contas_18_4, 4, "C"); //222.3, 2224, 222.5, 222.6, 222.8 , 2229
            g14 += total_Exercicio(contas_18_5, 5, "C");
            g14 += total_Exercicio(contas_18_7, 7, "C");
            param.put("g14", g14);

            // The month movements repeat the opening terms with the same lists, lengths and signs,
            // so j14 stays equal to g14 plus the change over months 1 to mes.
            j14 = g14;
            j14 += total_Atual(contas_18_3, 3, "C", this.mes) + total_Atual(contas_18_4, 4, "C", this.mes);
            j14 += total_Atual(contas_18_5, 5, "C", this.mes) + total_Atual(contas_18_7, 7, "C", this.mes);
            j14 -= total_Atual(contasMenos_18_5, 5, "C", this.mes);
            j14 -= total_Atual(contasMenos_18_7, 7, "C", this.mes);
            j14 -= total_Atual(contasMenos_18_9, 9, "C", this.mes);
            param.put("j14", j14);
            progress.setProgress(3);
            ////////////////  LINHA 15  ////////////////
            double g15 = 0.00, j15 = 0.00, m15 = 0.00, p15 = 0.00;
            contas_17_9 = "'211110502', '211110512', '211210402', '211210412', '211210502', '211210512', '211310302', '211310312', '211310402', '211310412', '213110502', '213110512', '213110602', '213110612',"
                    + " '213110702', '213110712', '213110802', '213110812', '221110302', '221110312', '221110402', '221110412', '221210202', '221210212', '221210302', '221210312', '221310202', '221310212',"
                    + " '221310302', '221310312', '223110402', '223110412', '223110502', '223110512', '223110602', '223110612', '223110702', '223110712' ";

            // Nine-character codes, so they are matched with prefix length 9 below.
            String contas_18_9 = "'211110402','211110412','211110502','211110512','211210402','211210412','211210502','211210512','211310302','211310312','211310402','211310412','213110502','213110512'," +
                    "'213110602','213110612','213110702','213110712','213110802','213110812','221110302','221110312','221110402','221110412','221210202','221210212','221210302','221210312','221310202'," +
                    "'221310212','221310302','221310312','223110402','223110412','223110502','223110512','223110602','223110612','223110702','223110712'";
            // Row 15 is a single list of nine-character codes in credit nature.
            g15 = total_Exercicio(contas_18_9, 9, "C");
            param.put("g15", g15);
            j15 = g15 + total_Atual(contas_18_9, 9, "C", this.mes);
            param.put("j15", j15);
            progress.setProgress(4);
            ////////////////  LINHA 16  ////////////////
            double g16 = 0.00, j16 = 0.00, m16 = 0.00, p16 = 0.00;
            // The "Anterior" lists are used only for the g16 opening amount when the exercise is
            // before 2018.
            String contas4Anterior = "'2232', '2281', '2282', '2283', '2284'";
            String contas5Anterior = "'22414', '22415', '22861'";
            String contas7Anterior = "'2211101', '2211105', '2211115', '2213101', '2214199', '2214399', '2214499', '2214599', '2231101', '2231108', '2231109', '2231118', '2231119', '2241101', '2241199', '2241301', '2241399', '2242199', '2242499', '2243199', '2243599', '2288101', '2289101', '2289102', '2289105', '2289103'";
            String contas9Anterior = "'221110201', '221110204', '221110205', '221210101', '221210104', '221210105', '223110203', '223110204', '223110303', '223110304', '228919904', '228919905', '228919906'";

            String contas4 = "'2232', '2281', '2282', '2283', '2284'";
            String contas5 = "'22861', '22893', '22894', '22895'";
            String contas6 = "'223111'";
            String contas7 = "'2211101', '2211105', '2211115', '2231101', '2231108', '2231109', '2231118', '2231119', '2288101', '2289101', '2289102'";

            // These checks read Global.exercicio, not this.exercicio. replace removes the code
            // only where it appears with a space before it and a comma after it, which is how it
            // sits inside these literals.
            if (Global.exercicio > 2021) {
                contas7Anterior = contas7Anterior.replace(" '2288101',", "");
                contas7 = contas7.replace(" '2288101',", "");
            }

            // From 2021 on, the seven-character list contas7_2021 and the nine-character list
            // contas9_2021 replace contas7. The opening adds prefixes of lengths 4, 5, 7 and 9,
            // and the month movements also add contas6 with length 6.
            if (Global.exercicio >= 2021) {

                String contas7_2021 = "'2211101', '2211105', '2211115', '2231101', '2231108', '2231109', '2231118', '2231119', '2288101', '2289201', '2289202'";
                if (Global.exercicio > 2021) {
                    contas7_2021 = contas7_2021.replace(" '2288101',", "");
                }
                String contas9_2021 = "'228919811'";

                vl_anterior = total_Exercicio(contas4, 4, "C") + total_Exercicio(contas5, 5, "C") + total_Exercicio(contas7_2021, 7, "C") + total_Exercicio(contas9_2021, 9, "C");
                param.put("g16", vl_anterior);
                vl_atual = total_Atual(contas4, 4, "C", this.mes) + total_Atual(contas5, 5, "C", this.mes) + total_Atual(contas6, 6, "C", this.mes) + total_Atual(contas7_2021, 7, "C", this.mes) + total_Atual(contas9_2021, 9, "C", this.mes);
                param.put("j16", vl_anterior + vl_atual);

            } else {

                // Before 2021, exercises before 2018 take their opening amount from the "Anterior"
                // lists, while the month movements always use the current lists.
                if (menor2018) {
                    vl_anterior = total_Exercicio(contas4Anterior, 4, "C") + total_Exercicio(contas5Anterior, 5, "C") + total_Exercicio(contas7Anterior, 7, "C") + total_Exercicio(contas9Anterior, 9, "C");

                } else {
                    vl_anterior = total_Exercicio(contas4, 4, "C") + total_Exercicio(contas5, 5, "C") + total_Exercicio(contas6, 6, "C") + total_Exercicio(contas7, 7, "C");
                }
                param.put("g16", vl_anterior);

                vl_atual = total_Atual(contas4, 4, "C", this.mes) + total_Atual(contas5, 5, "C", this.mes) + total_Atual(contas6, 6, "C", this.mes) + total_Atual(contas7, 7, "C", this.mes);
                param.put("j16", vl_anterior + vl_atual);
            }
            progress.setProgress(5);
            ////////////////  LINHA 18  ////////////////
            String contas = "'111'", contas2 = "'11112'";
            // Rows 18 and 19 are asset rows read in debit nature, debit minus credit; row 18 is
            // the '111' group less any code beginning with '11112'.
            vl_anterior = total_Exercicio(contas, 3, "D");
            vl_anterior = vl_anterior - total_Exercicio(contas2, 5, "D");
            param.put("g18", vl_anterior);

            param.put("j18", vl_anterior + total_Atual(contas, 3, "D", this.mes) - total_Atual(contas2, 5, "D", this.mes));
            progress.setProgress(6);
            ////////////////  LINHA 19  ////////////////
            String contas3Anterior = "";
            contas5Anterior = "'11221', '11223','11224', '11225', '11231','11233', '11234', '11241','11243', '11244', '11245','11321', '11331', '11341','11381',  '11383', '11384','11385','11391', '11391','11393', '11394', '11395' ";
            contas7Anterior = "'1129102','1129103', '1129302', '1129303','1129402', '1129403', '1129502','1129503'";

            contas3Anterior = "'114'";

            // The line breaks inside the literal are only whitespace between list items in the
            // SQL.
            contas = "  '11221',\n"
                    + " '11223',\n"
                    + " '11224',\n"
                    + " '11225',\n"
                    + " '11231',\n"
                    + " '11233',\n"
                    + " '11234',\n"
                    + " '11235',\n"
                    + " '11241',\n"
                    + " '11243',\n"
                    + " '11244',\n"
                    + " '11245',\n"
                    + " '11321',\n"
                    + " '11323',\n"
                    + " '11324',\n"
                    + " '11325',\n"
                    + " '11331',\n"
                    + " '11341',\n"
                    + " '11381',\n"
                    + " '11383',\n"
                    + " '11384',\n"
                    + " '11385',\n"
                    + " '11391',\n"
                    + " '11393',\n"
                    + " '11394',\n"
                    + " '11395'";
            contas2 = " '1129102',\n"
                    + " '1129103',\n"
                    + " '1129302',\n"
                    + " '1129303',\n"
                    + " '1129402',\n"
                    + " '1129403',\n"
                    + " '1129502',\n"
                    + " '1129503'";
            String contas3 = "'114'";
            // Row 19 adds three lists of different code lengths, each matched with its own prefix
            // length: 5, 7 and 3.
            vl_anterior = total_Exercicio(contas, 5, "D");
            vl_anterior = vl_anterior + total_Exercicio(contas2, 7, "D");
            vl_anterior = vl_anterior + total_Exercicio(contas3, 3, "D");
            param.put("g19", vl_anterior);

            double j19 = 0.00, m19 = 0.00, p19 = 0.00;
            j19 = vl_anterior;
            j19 = j19 + (total_Atual(contas, 5, "D", this.mes) + total_Atual(contas2, 7, "D", this.mes) + total_Atual(contas3, 3, "D", this.mes));
            param.put("j19", j19);
            progress.setProgress(7);
            ////////////////  LINHA 20  ////////////////
            if (menor2018) {
                contas = "'8912101', '8912202'";
            } else {
                contas = "'8962101', '8962202'";
            }
            // Row 20 is read in credit nature, as are all remaining rows except row 38 from 2018
            // on.
            vl_anterior = total_Exercicio(contas, 7, "C");
            param.put("g20", vl_anterior);

            param.put("j20", vl_anterior + total_Atual(contas, 7, "C", this.mes));
            progress.setProgress(7);
            ////////////////  LINHA 22 ////////////////
            // rcl
            double rcl = 0;
            // g22 covers the whole year before exercicio (mes 13). The month argument for j22 is
            // this.mes + 1, so its twelve-month window ends at this.mes of exercicio.
            rcl = getCorrenteLiquida(13, this.exercicio - 1);
            param.put("g22", rcl);
            rcl = getCorrenteLiquida(this.mes + 1, this.exercicio);
            param.put("j22", rcl);
            progress.setProgress(8);
            ////////////////  LINHA 28  ////////////////
            if (menor2018) {
                contas = "'2241102', '2241302', '2242101', '2242401', '2243101', '2243501'";
            } else {
                contas = "'22411', '22413', '22414', '22415', '22421', '22424', '22431', '22435'";
            }
            // The prefix length has to match the length of the codes in the list; a list of
            // five-character codes read with length 7 would match nothing and give 0.
            vl_anterior = menor2018 ? total_Exercicio(contas, 7, "C") : total_Exercicio(contas, 5, "C");
            param.put("g28", vl_anterior);

            double j28 = vl_anterior + (menor2018 ? total_Atual(contas, 7, "C", this.mes) : total_Atual(contas, 5, "C", this.mes));
            param.put("j28", j28);
            progress.setProgress(9);
////////////////  LINHA 30  ////////////////
            contas = "'221430101','221430102'";
            contas2 = "'2214101'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            vl_anterior = vl_anterior + total_Exercicio(contas2, 7, "C");
            param.put("g30", vl_anterior);
            param.put("j30", vl_anterior + total_Atual(contas, 9, "C", this.mes) + total_Atual(contas2, 7, "C", this.mes));
            progress.setProgress(10);
            ////////////////  LINHA 31  ////////////////
            contas = "'2214102', '2214302'";
            contas2 = "'221431202'";
            vl_anterior = total_Exercicio(contas, 7, "C") + total_Exercicio(contas2, 9, "C");
            param.put("g31", vl_anterior);
            param.put("j31", vl_anterior + total_Atual(contas, 7, "C", this.mes) + total_Atual(contas2, 9, "C", this.mes));
            progress.setProgress(11);
            /////////////////  LINHA 32  ////////////////
            if (menor2018) {
                // Exercises before 2018 also include '2214303'.
                contas = "'2214103', '2214303'";
            } else {
                contas = "'2214103'";
            }
            vl_anterior = total_Exercicio(contas, 7, "C");
            param.put("g32", vl_anterior);
            param.put("j32", vl_anterior + total_Atual(contas, 7, "C", this.mes));
            progress.setProgress(12);
///////////// Linha 33 ////////////////
            String contas5Menos = "", contas7Menos = "", contas9Menos = "";
            if (menor2018) {
                contas = "'212'";
                // contas4, contas5 and contas7 are reassigned here; row 16 has already used their
                // earlier values.
                contas4 = "'2223','2224','2225','2226','2228','2229'";
                contas7 = "'2221102','2221302','2221402','2221502','2222102'";
                contas9Menos = "'212110205','212130205','212140205','212150205'";
            } else {
                contas = "'212'";
                contas4 = "'2223','2224','2225','2226','2228', '2229'";
                contas5 = "'22131'";
                contas7 = "'2213101','2213104','2213114','2214199','2214201','2214299','2214399','2214499','2214599','2221102','2221103','2221302','2221305','2221399','2221402','2221403','2221502','2221503','2222102','2222103' ";
                contas5Menos = "'21212'";
                contas7Menos = "'2121101','2121301','2121401','2121501','2122101'";

                contas9Menos = "'212110205', '212150205', '212140205', '212130205', '212110212', '212130212', '212140212', '212150212'";
            }

            vl_anterior = total_Exercicio(contas, 3, "C");
            vl_anterior = vl_anterior + total_Exercicio(contas4, 4, "C");
            // For menor2018 contas5 still holds the row 16 list, so this ternary is what keeps
            // that list out of row 33.
            vl_anterior = vl_anterior + (menor2018 ? 0 : total_Exercicio(contas5, 5, "C"));
            vl_anterior = vl_anterior + total_Exercicio(contas7, 7, "C");

            vl_anterior = vl_anterior - (menor2018 ? 0 : total_Exercicio(contas5Menos, 5, "C"));
            vl_anterior = vl_anterior - (menor2018 ? 0 : total_Exercicio(contas7Menos, 7, "C"));
            vl_anterior = vl_anterior - total_Exercicio(contas9Menos, 9, "C");

            param.put("g33", vl_anterior);

            // j33 uses the same terms, signs and ternaries as g33, so both have the same shape for
            // every exercise.
            double j33 = vl_anterior;
            j33 = j33 + total_Atual(contas, 3, "C", this.mes);
            j33 = j33 + total_Atual(contas4, 4, "C", this.mes);
            j33 = j33 + (menor2018 ? 0 : total_Atual(contas5, 5, "C", this.mes));
            j33 = j33 + total_Atual(contas7, 7, "C", this.mes);
            j33 = j33 - (menor2018 ? 0 : total_Atual(contas5Menos, 5, "C", this.mes));
            j33 = j33 - (menor2018 ? 0 : total_Atual(contas7Menos, 7, "C", this.mes));
            j33 = j33 - total_Atual(contas9Menos, 9, "C", this.mes);
            param.put("j33", j33);
            progress.setProgress(13);
//////////// Linha 35 ///////////////
            if (menor2018) {
                // Before 2018 the list has one extra code at its end, '228910400'; apart from that
                // it has the same nine-character codes as the list below.
                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', '211110503', '211110511', '211110513', '211210401', '211210403', '211210411', '211210413', '211210501', '211210503', '211210511', '211210513', '211310301', '211310303', '211310311', '211310313', '211310401', '211310403', '211310411', '211310413', '213110501', '213110503', '213110511', '213110513', '213110601', '213110603', '213110611', '213110613', '213110701', '213110703', '213110711', '213110713', '213110801', '213110803', '213110811', '213110813', '221110301', '221110303', '221110311', '221110313', '221110401', '221110403', '221110411', '221110413', '221210201', '221210203', '221210211', '221210213', '221210301', '221210303', '221210311', '221210313', '221310201', '221310203', '221310211', '221310213', '221310301', '221310303', '221310311', '221310313', '223110401', '223110403', '223110411', '223110413', '223110501', '223110503', '223110511', '223110513', '223110601', '223110603', '223110611', '223110613', '223110701', '223110703', '223110711', '223110713', '228910400'";

            } else {
                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', '211110503', '211110511', '211110513', '211210401', '211210403', '211210411', \n" +
                        "'211210413', '211210501', '211210503', '211210511', '211210513', '211310301', '211310303', '211310311', '211310313', '211310401', '211310403',\n" +
                        "'211310411', '211310413', '213110501', '213110503', '213110511', '213110513', '213110601', '213110603', '213110611', '213110613', '213110701',\n" +
                        "'213110703', '213110711', '213110713', '213110801', '213110803', '213110811', '213110813', '221110301', '221110303', '221110311', '221110313',\n" +
                        "'221110401', '221110403', '221110411', '221110413', '221210201', '221210203', '221210211', '221210213', '221210301', '221210303', '221210311',\n" +
                        "'221210313', '221310201', '221310203', '221310211', '221310213', '221310301', '221310303', '221310311', '221310313', '223110401', '223110403',\n" +
                        "'223110411', '223110413', '223110501', '223110503', '223110511', '223110513', '223110601', '223110603', '223110611', '223110613', '223110701',\n" +
                        "'223110703', '223110711', '223110713'";
            }
            // Row 35 is one nine-character list in credit nature.
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g35", vl_anterior);
            param.put("j35", vl_anterior + total_Atual(contas, 9, "C", this.mes));
            progress.setProgress(14);
            /////////////  Linha 37  /////////////////
            contas = "'2188102', '2188103', '2188104', '2288102', '2288103', '2288104'";
            vl_anterior = total_Exercicio(contas, 7, "C");
            param.put("g37", vl_anterior);

            param.put("j37", vl_anterior + total_Atual(contas, 7, "C", this.mes));
            progress.setProgress(15);
/////////////  Linha 38  /////////////////
            contas = "'6311', '6312'";
            String natureza = "C";
            if (this.exercicio >= 2018) {
                contas = "'5312'";
                natureza = "D";
            }
            vl_anterior = total_Exercicio(contas, 4, natureza);
            param.put("g38", vl_anterior);
            param.put("j38", vl_anterior + total_Atual(contas, 4, natureza, this.mes));
            progress.setProgress(16);
            /////////////  Linha 39  /////////////////
            contas = "'212110205', '212130205', '212140205', '212150205'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g39", vl_anterior);
            param.put("j39", vl_anterior + total_Atual(contas, 9, "C", this.mes));

            // Closes the shared transaction, so any ledger helper called afterwards runs against a
            // closed connection; getCorrenteLiquida does not depend on it.
            transacao.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sums, for the exercise and organs in where, the ledger movements of months 1 to mes of every
     * account whose ID_PLANO starts with one of the codes in id, using its first quant characters.
     * Nature "D" gives debit minus credit, and any other value gives credit minus debit. For
     * example, quant 3 and id "'212'" match ID_PLANO "212110205". No matching rows give a NULL
     * sum, which getDouble reads as 0; an SQLException is reported through Util.erro, and the
     * method returns 0.
     */
    private double total_Atual(String id, int quant, String natureza, int mes) {
        ResultSet qry = null;
        String condicao = "", select = "";
        double out = 0.00;
        // id is pasted into the SQL, so it must be a list of quoted codes separated by commas.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        // mes 0 or below makes the range empty, so the result is 0.
        condicao += "\nAND R.MES BETWEEN 1 AND " + mes;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {

            String sql = select + "\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.ID_EXERCICIO = " + this.exercicio + "\n"
                    + condicao;

            // Runs on the shared transaction; closing the statement also closes this result set.
            qry = transacao.createStatement().executeQuery(sql);
            // An aggregate with no GROUP BY always returns exactly one row, so next() is not
            // checked.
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
     * Builds the same query and gives the same result as total_Atual for the same arguments.
     */
    private double total_Atual_Demais(String id, int quant, String natureza, int mes) {
        ResultSet qry = null;
        String condicao = "", select = "";
        double out = 0.00;
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + mes;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {

            String sql = select + "\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.ID_EXERCICIO = " + this.exercicio + "\n"
                    + condicao;

            qry = transacao.createStatement().executeQuery(sql);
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
     * Sums L.VALOR of revenue entries of type REO or ROA in this exercise for the organs in where,
     * where the first quant characters of the leaf revenue code are in id and the fifth ancestor's
     * code starts with '95' or '97'. The result is negated, so a sum of 500 gives -500. ano only
     * decides whether a month limit applies; FH.ID_EXERCICIO is always this.exercicio.
     */
    public double totalRedutor(String id, int mes, int quant, int ano) {
        ResultSet qry = null;
        double out = 0.00;
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";
        // When ano equals the exercise, only entries dated in months 1 to mes count; otherwise the
        // whole exercise counts.
        if (ano == this.exercicio) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + mes;
        }
        try {

            // The inner joins walk six parent levels up from the leaf revenue D, so an entry whose
            // revenue has fewer ancestors is left out of the sum.
            String sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + this.exercicio + condicao
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "AND FH.ID_ORGAO IN (" + where + ")";

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double valor = qry.getDouble(1) * -1;
            qry.getStatement().close();
            out = valor;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Sums the ledger rows stored with MES of 0 or below for this exercise, for the given prefixes
     * and nature, with the same matching and signs as total_Atual. getQuadro1 uses this amount as
     * the base to which the months 1 to mes are added. It returns 0 when nothing matches or the
     * query fails.
     */
    private double total_Exercicio(String id, int quant, String natureza) {
        double out = 0.00;

        String select;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {
            String sql = select + "\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.MES <= 0 AND R.ID_EXERCICIO = " + this.exercicio + "\n"
                    + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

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
     * Same query as total_Exercicio, but for the exercise before this.exercicio.
     */
    private double total_Exercicio_Anterior(String id, int quant, String natureza) {
        int exercicioAnterior = this.exercicio - 1;
        double out = 0.00;
        String select;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {
            String sql = select + "\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.MES <= 0 AND R.ID_EXERCICIO = " + exercicioAnterior + "\n"
                    + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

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

    // Receita corrente líquida acumulada em 12 meses a partir do mês de referência
    public double getCorrenteLiquida(int mes, int ano_receita) {
        // Builds a twelve-month window that ends the month before mes. For mes up to 12 it starts
        // at month mes of the year before ano_receita. For example, mes 5 and ano_receita 2019
        // give May to December 2018 plus January to April 2019. For mes 13 the window is the whole
        // of ano_receita. For mes 1 it is the whole year before ano_receita, because referencia
        // stays 1 and the second query is skipped.
        int referencia = mes;
        // ano_ and referencia give the start of the window: the month mes of the previous year, or
        // month 1 of ano_receita when mes is above 12.
        int ano_;
        if (referencia <= 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        // With left joins the ancestor levels may be missing, but the S and U conditions in the
        // WHERE clauses reject rows whose S or U is null.
        String camposinner = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE";

        // First part of the current revenue: REO and ROA entries from month referencia onward in
        // year ano_, where the S ancestor code starts with '1' and the U ancestor code starts with
        // neither '95' nor '97'.
        String sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";

        // Revenue queries go through acesso, not the shared transaction, so they still work after
        // getQuadro1 has closed it.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        double total_receita_corrente = qry.getDouble(1);

        // When referencia is 1 the first query already covers a whole year, so no second part is
        // needed.
        if (!(referencia == 1)) {
            // Moves referencia on by eleven months, wrapping past 12 into the next year. With mes
            // 12 and ano_receita 2019 the first step wraps to January 2019, and the loop ends at
            // month 11. The second query then adds January to November 2019 to December 2018.
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia = referencia + 1;
            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();
            total_receita_corrente += qry.getDouble(1);
        }

        // The start of the window is recomputed from mes, because the loop above has changed
        // referencia and ano_.
        referencia = mes;
        if (referencia <= 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        // Same window for entries whose S ancestor starts with the eight characters '17240100'.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();
        double total_fundeb_recebido = qry.getDouble(1);

        if (!(referencia == 1)) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia++;
            }

            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_recebido += qry.getDouble(1);
        }

        // Start recomputed again for the third sum.
        referencia = mes;
        if (referencia <= 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        // Same window for entries whose U ancestor starts with '95' or '97', with no filter on S.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();
        double total_fundeb_retido = qry.getDouble(1);

        if (!(referencia == 1)) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia++;
            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_retido += qry.getDouble(1);
        }

        // rcl equals the current revenue less the smaller of total_fundeb_recebido and the negated
        // total_fundeb_retido. With current 1000, received 300 and retained -200, 300 > 200 gives
        // 1000 + (-200) = 800. With received 100 instead, it gives 1000 - 100 = 900.
        double rcl = 0.00;
        if (total_fundeb_recebido > total_fundeb_retido * -1) {
            rcl = total_receita_corrente + total_fundeb_retido;
        } else {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }

        return rcl;
    }

    /**
     * Prints the g and j values of rows 13 to 20 to the console, then stores j13 + j14 + j15 + j16
     * less the positive part of j18 + j19 - j20. For example, 5000 - (800 + 300 - 100) = 4000. If
     * j18 + j19 - j20 is zero or negative, nothing is subtracted. It reads only the values
     * getQuadro1 has already put into parametros.
     */
    private void calcularTotalParaRfg(Map parametros) {
        System.out.println("\n");
        System.out.println("g13 -->" + getValor("g13", parametros));
        System.out.println("g14 -->" + getValor("g14", parametros));
        System.out.println("g15 -->" + getValor("g15", parametros));
        System.out.println("g16 -->" + getValor("g16", parametros));
        System.out.println("g18 -->" + getValor("g18", parametros));
        System.out.println("g19 -->" + getValor("g19", parametros));
        System.out.println("g20 -->" + getValor("g20", parametros));
        System.out.println("\n");

        System.out.println("\n");

        System.out.println("j13 -->" + getValor("j13", parametros));
        System.out.println("j14 -->" + getValor("j14", parametros));
        System.out.println("j15 -->" + getValor("j15", parametros));
        System.out.println("j16 -->" + getValor("j16", parametros));
        System.out.println("j18 -->" + getValor("j18", parametros));
        System.out.println("j19 -->" + getValor("j19", parametros));
        System.out.println("j20 -->" + getValor("j20", parametros));
        System.out.println("\n");

        totalDividaConsolidadaLiqMes = getValor("j13", parametros)
                + getValor("j14", parametros)
                + getValor("j15", parametros)
                + getValor("j16", parametros)
                - (getValor("j18", parametros) + getValor("j19", parametros) - getValor("j20", parametros) > 0 ? getValor("j18", parametros) + getValor("j19", parametros) - getValor("j20", parametros) : 0);
    }

    /**
     * Looks up the report type by its fixed name and takes the id of the first row; if no row
     * exists it returns 32.
     */
    private int getIdTipoRelTransp() {
        int out = 32;

        String sql = "SELECT id \n"
                + "FROM CONTABIL_TIPO_RELATORIO ctr\n"
                + "WHERE ctr.NOME_RELATORIO = 'Dívida Consolidada Líquida'";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            out = qry.getInt(1);
        }

        return out;
    }

    /**
     * Reads the entry stored under chave, such as a boxed Double put by getQuadro1, and converts
     * it with Util.extrairDouble.
     */
    private double getValor(String chave, Map parametros) {
        return Util.extrairDouble(parametros.get(chave));
    }

    /**
     * @return the exportarRfg
     */
    public boolean isExportarRfg() {
        // Read by exibirRelatorio to choose between the export total and the Jasper report.
        return exportarRfg;
    }

    /**
     * @param exportarRfg the exportarRfg to set
     */
    public void setExportarRfg(boolean exportarRfg) {
        // Has to be set before exibirRelatorio; true skips the report and only fills
        // totalDividaConsolidadaLiqMes.
        this.exportarRfg = exportarRfg;
    }

    /**
     * @return the totalDividaConsolidadaLiqMes
     */
    public double getTotalDividaConsolidadaLiqMes() {
        // Holds a result only after exibirRelatorio has run with exportarRfg true; before that it
        // is 0 unless set directly.
        return totalDividaConsolidadaLiqMes;
    }

    /**
     * @param totalDividaConsolidadaLiqMes the totalDividaConsolidadaLiqMes to
     * set
     */
    public void setTotalDividaConsolidadaLiqMes(double totalDividaConsolidadaLiqMes) {
        // exibirRelatorio overwrites this value on the next export run.
        this.totalDividaConsolidadaLiqMes = totalDividaConsolidadaLiqMes;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        // Has effect only in the report branch of exibirRelatorio, and only if it is set before
        // that call.
        this.enviarTransp = enviarTransp;
    }
}
