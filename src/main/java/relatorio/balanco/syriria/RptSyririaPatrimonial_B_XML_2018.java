/*
 * Builds a balance-sheet annex report from stored monthly account documents, then shows it in a
 * viewer or sends it to the printer. The constructor records the options and opens a progress
 * dialog. exibirRelatorio collects the header, signature and organ-name parameters, loads the
 * posting-account list through getContas, and then calls the month-1 method and the closing-month
 * method. For each organ, those two methods fetch the stored document, parse it with XStream, give
 * each balance a sign from its nature, and add it to the totals whose account-code prefixes it
 * matches. The two methods share the fields balancete__, contasEscrituracao and mes, and the
 * closing-month method can change mes. The resulting parameters and a one-record
 * PatrimonioDataSource fill the compiled report.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * This class builds the 2018 balance-sheet report from the SYRIRIA account XML documents stored per
 * organ. Opening balances come from month 1 and closing balances from the chosen month. Both are
 * summed over every organ in orgaos and handed to the Jasper report as numeric parameters.
 */
public class RptSyririaPatrimonial_B_XML_2018 {

    /**
     * Database access used for every query in this class; its novaTransacao supplies the separate
     * connections that the two totals methods open for each organ.
     */
    private Acesso acesso;
    /**
     * Progress dialog opened by the constructor; exibirRelatorio disposes of it after the report
     * has been shown, printed or has failed.
     */
    private DlgProgresso progress;
    /**
     * Holds the most recently parsed document. Each organ pass in either totals method overwrites
     * it before iterating its movements, so its content only belongs to the pass in progress.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Month chosen by the caller, where 13 stands for the annual balance, shown as "BALANÇO".
     * getBalancoSyriria14 changes 13 to 14 in this field before reading the closing document.
     */
    private int mes;
    /**
     * Organ ids joined with commas, inserted as they are into the IN list of the organ-name query;
     * for example {"1","2"} becomes "1,2".
     */
    private String orgao;
    /**
     * True sends the filled report to a JasperViewer window; false prints it straight away. It is
     * unboxed in exibirRelatorio, so a null value throws NullPointerException there.
     */
    private Boolean ver_tela = true;
    private String where_sql;
    /**
     * When false, both getContas and calcular drop accounts whose fifth code character is 2.
     */
    private boolean isolado;
    /**
     * Level-6 posting account ids returned by getContas. Every total needs an exact match in this
     * list in addition to its prefix test, so it must be loaded before either totals method runs.
     */
    private List<String> contasEscrituracao;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Filled from the ID_TRIBUNAL column of the current organ's row in exibirRelatorio; stays -1
     * when that read fails.
     */
    private int tribunal = -1;
    /**
     * Organ ids; both totals methods read one stored document per id and add all of them into the
     * same totals.
     */
    private String[] orgaos;

    /**
     * Stores the options and shows the progress dialog at once; the report is built only when
     * exibirRelatorio is later called. isolado is unboxed into a primitive field, so a null
     * argument throws NullPointerException here.
     */
    public RptSyririaPatrimonial_B_XML_2018(Acesso a,
            Boolean visualizar,
            Boolean isolado,
            Dialog dlg, int mes,
            String[] orgaos) {

        acesso = a;
        ver_tela = visualizar;
        // The stored document is always the one described "SYRIRIA - CONTA CONTABIL ISOL", whatever
        // isolado is. isolado only changes which accounts are summed.
        where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        this.mes = mes;
        this.isolado = isolado;
        this.orgaos = orgaos;
        // String.join puts a comma between consecutive ids; an empty array gives an empty string
        // and so an empty IN list in exibirRelatorio.
        orgao = String.join(",", orgaos);
        // Created with minimum and maximum 0, so the dialog shows only the label text and no
        // measurable progress.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints the label immediately instead of
        // waiting for a later repaint, while the long work that follows keeps the thread busy.
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers every report parameter, computes the totals, fills the compiled report and shows or
     * prints it. The progress dialog is disposed of at the end, on both the success and the
     * caught-failure paths.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        // Reads the header data of the logged-in organ, Global.Orgao.id, not of the organs listed
        // in orgaos.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next is not tested. When there is no row, the getters throw, the
            // message is printed, the header strings stay null and tribunal stays -1.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // The coat-of-arms bytes are decoded by the AWT toolkit. With no bytes, the icon stays
        // empty and no "logo" parameter is added.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text in the form "user name - date", with the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        // Raw map passed to Jasper as report parameters. The two totals methods later add their
        // numeric c, f, d and g keys to this same map.
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Month 13 is shown as "BALANÇO". Any other value is cast to byte and turned into a month
        // name by Util.getNomeMes.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }

        // The branch label depends only on whether the logged-in organ id begins with "01"; every
        // other id gets the other label.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        String assinal = null;
        String cargo_assinal = null;
        String assina2 = null;
        String cargo_assina2 = null;
        String assina3 = null;
        String cargo_assina3 = null;

        // Names and titles of the three signatories come from the row of the current exercise.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);

        qry_as.next();
        assinal = qry_as.getString("ASSINATURA1");
        cargo_assinal = qry_as.getString("CARGO_ASSINA1");

        assina2 = qry_as.getString("ASSINATURA2");
        cargo_assina2 = qry_as.getString("CARGO_ASSINA2");

        assina3 = qry_as.getString("ASSINATURA3");
        cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // The six signature values are passed unchanged, so a null column becomes a null
        // parameter.
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Builds a multi-line label from the organs in orgaos, sorted by id.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                // Each organ adds its masked id, " - ", its name and a newline, so a non-empty
                // label always ends with a newline.
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no matching organ rows, the label falls back to "Modelo SYRIRIA".
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Tipo 3 adds no code-prefix filter, so the list holds every level-6 posting account with
        // superavit "P" in the exercise. When isolado is false, accounts with a fifth digit of 2
        // are also left out.
        contasEscrituracao = getContas(3, "P");

        // Order matters here. contasEscrituracao must be loaded first, because both methods call
        // contains on it. The January totals also run before getBalancoSyriria14 changes mes from
        // 13 to 14.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);

        // Exercise query used only to feed the subreport; each returned row becomes one map with
        // the key "exercicio".
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        JasperPrint impressao = null;
        try {
            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            HashMap fields_1;
            while (qry.next()) {
                fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            // The outer list holds a single map, so the main report sees one record, and the
            // "listar" field of that record feeds the subreport with the exercise rows.
            fields.put("listar", lst_1);
            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);
            // The data source is consumed once by this fill; PatrimonioDataSource has no way to
            // rewind.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
            // Loads the compiled template from the classpath. Any exception raised while filling,
            // viewing or printing is caught below and reported with an error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoXIVB_2018.jasper"), parametros, ds);
            if (ver_tela) { //direcionar para tela.
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden first, and printReport with false prints to the
                // default printer without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // The failure is shown to the user and printed; no exception leaves the method from
            // this block.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both the success branch and the caught failure.
        progress.dispose();
    }

    /**
     * Sums, over the organs in orgaos, the signed closing balances of the chosen month into 30
     * totals, and stores them in param under the keys c11 to c38 and f11 to f36. It needs
     * contasEscrituracao to be loaded first. If an organ's document cannot be fetched, it returns
     * early without setting any of these keys.
     */
    public void getBalancoSyriria14(Map param) {

        double total_c11 = 0, total_c12 = 0, total_c14 = 0, total_c15 = 0,
                total_c16a = 0, total_c17 = 0, total_c17a = 0,
                total_c18 = 0, total_c33 = 0, total_c19 = 0, total_c19a = 0,
                total_c20 = 0, total_c35 = 0, total_c36 = 0, total_c37 = 0,
                total_c38 = 0,

                total_f11 = 0, total_f12 = 0, total_f12a = 0, total_f13 = 0,
                total_f14 = 0, total_f15 = 0, total_f17 = 0, total_f18 = 0,
                total_f18a = 0, total_f19 = 0, total_f20 = 0, total_f21 = 0,
                total_f22 = 0, total_f36 = 0;

        double valor;

        // The annual balance is stored as document 14. The change stays in the field, so every
        // later reader of mes sees 14.
        if (mes == 13) {
            mes = 14;
        }

        for (String org : orgaos) {
            // Selects the compression flag and the stored document of one organ, exercise and
            // month, limited by where_sql to the single document description that is used.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + mes + where_sql;
            String xml = null;
            try {
                // The inner try covers the fetch and the first parse. Any failure falls to the
                // catch, which retries with default XStream naming.
                try {
                    Connection c = acesso.novaTransacao();
                    try {
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        // The result of next is not tested. With no row, getString throws, xml
                        // stays null and the catch reports the document as not stored.
                        rs.next();
                        // COMPACTADO "S" marks a compressed document, which descompactar expands.
                        // Both branches decode the bytes with the platform default charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        // Closing the statement also closes its result set before the connection
                        // is closed in the finally block.
                        rs.getStatement().close();
                    } finally {
                        c.close();
                    }
                    // XmlFriendlyReplacer("_-", "_") writes dollar signs as "_-" and keeps
                    // underscores single, so class names ending in an underscore, such as
                    // BalanceteContabilGeral_, map to element names written with the same
                    // settings.
                    XStream x = new XStream(new XppDriver(
                            new XmlFriendlyReplacer("_-", "_")));
                    // prepararXStream configures this instance; both parse attempts call it with
                    // the same arguments.
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {
                    // Fallback parser using the default replacer, for documents whose names use
                    // XStream's default underscore escaping.
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    // A null xml means the fetch itself failed. The method then returns before any
                    // c or f key is put into param, and the organs that remain are not read. The
                    // finally block still runs.
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                    // If this second parse also throws, the exception leaves this method and
                    // propagates out of exibirRelatorio, which does not catch it around the call.
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                // Requests a garbage collection after each organ's document has been read, whether
                // the parse succeeded or not.
                System.gc();
            }

            // Second connection, used for the nature lookups of every movement. It is closed after
            // the loop, unless an SQLException ends the pass first.
            Connection con = acesso.novaTransacao();
            int i = 0;
            try {
                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                    // Movements with neither balance above zero are skipped. A movement with only
                    // a positive opening balance still passes, and its closing balance is then
                    // used, even when that balance is zero.
                    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {

                        String conta = mm.getCodigoContabil().getContaContabil();

                        // Looks up the nature of the level-6 accounts that have a nature, are not
                        // "(-)" deduction accounts and share the first digit of this code. The
                        // query runs again for every movement that passes the filter.
                        sql = "select NOME, NATUREZA \n"
                                + "from CONTABIL_PLANO_CONTA \n"
                                + "where nivel = 6 \n"
                                + "and NATUREZA is not null \n"
                                + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                                + "and nome not like '(-)%' \n"
                                + "and ID_EXERCICIO = " + Global.exercicio;
                        ResultSet rs_ = con.createStatement().executeQuery(sql);
                        String naturezaConta;
                        // The first returned row decides the nature. With no rows, codes starting
                        // with 1, 3, 5 or 7 default to debit "D" and all others to credit "C".
                        if (rs_.next()) {
                            naturezaConta = rs_.getString(2);
                        } else if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                            naturezaConta = "D";
                        } else {
                            naturezaConta = "C";
                        }
                        rs_.getStatement().close();

                        // The closing balance keeps its sign when its final nature matches the
                        // class nature and is negated otherwise. For example, a balance of 500.00
                        // with final nature "C" in a class whose nature is "D" adds -500.00.
                        if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else {
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                        }

                        // Each block below tests conta on its own, so one account can feed several
                        // totals. The prefix test picks the group, the contains check keeps only
                        // posting accounts, and calcular applies the consolidation rule.
                        if (conta.startsWith("1121")
                                || conta.startsWith("1211101")
                                || conta.startsWith("1211201")
                                || conta.startsWith("1211301")
                                || conta.startsWith("1211401")
                                || conta.startsWith("1211501")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c11 = calcular(total_c11, conta, valor);
                            }
                        }

                        // Some prefixes here are nine characters long, such as "121130200", so
                        // only that exact sub-account counts, while seven-character ones such as
                        // "1211102" cover every code beneath them.
                        if (conta.startsWith("1122")
                                || conta.startsWith("1211102")
                                || conta.startsWith("1211202")
                                || conta.startsWith("121130200")
                                || conta.startsWith("121140200")
                                || conta.startsWith("121150200")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c12 = calcular(total_c12, conta, valor);
                            }
                        }

                        if (conta.startsWith("1125")
                                || conta.startsWith("1211104")
                                || conta.startsWith("1211204")
                                || conta.startsWith("1211304")
                                || conta.startsWith("1211404")
                                || conta.startsWith("1211504")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c14 = calcular(total_c14, conta, valor);
                            }
                        }

                        if (conta.startsWith("1126")
                                || conta.startsWith("1211105")
                                || conta.startsWith("1211205")
                                || conta.startsWith("1211305")
                                || conta.startsWith("1211405")
                                || conta.startsWith("1211505")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c15 = calcular(total_c15, conta, valor);
                            }
                        }

                        if (conta.startsWith("1136")
                                || conta.startsWith("1211106")
                                || conta.startsWith("1211206")
                                || conta.startsWith("1211306")
                                || conta.startsWith("1211406")
                                || conta.startsWith("1211506")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c16a = calcular(total_c16a, conta, valor);
                            }
                        }

                        // c17 gathers several asset families with prefixes of different lengths. A
                        // code can be matched by one of these prefixes and still be excluded by
                        // the test just below.
                        if (conta.startsWith("1123")
                                || conta.startsWith("1124")
                                || conta.startsWith("11311")
                                || conta.startsWith("1133100")
                                || conta.startsWith("1135")
                                || conta.startsWith("1138")
                                || conta.startsWith("1211103")
                                || conta.startsWith("1211203")
                                || conta.startsWith("1211303")
                                || conta.startsWith("1211403")
                                || conta.startsWith("1211503")
                                || conta.startsWith("1212")) {
                            // Codes starting with "1212199" also match the "1212" prefix but are
                            // kept out of c17; the c17a block below counts them instead.
                            if (!conta.startsWith("1212199")) {

                                if (contasEscrituracao.contains(conta)) {
                                    total_c17 = calcular(total_c17, conta, valor);
                                }
                            }
                        }

                        // c17a takes the "99" sub-groups of 12111 to 12115, together with 1129,
                        // 1139 and 1212199, the last being the code excluded from c17 above.
                        if (conta.startsWith("1129")
                                || conta.startsWith("1139")
                                || conta.startsWith("1211599")
                                || conta.startsWith("1211199")
                                || conta.startsWith("1211299")
                                || conta.startsWith("1211399")
                                || conta.startsWith("1211499")
                                || conta.startsWith("1211599")
                                || conta.startsWith("1212199")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c17a = calcular(total_c17a, conta, valor);
                            }
                        }

                        // The prefixes 1221, 12221, 12231, 12271, 12281 and 1229 here also appear
                        // in the c33 test, so those balances enter both c18 and c33.
                        if (conta.startsWith("11411")
                                || conta.startsWith("11491")
                                || conta.startsWith("12131")
                                || conta.startsWith("1221")
                                || conta.startsWith("12221")
                                || conta.startsWith("12231")
                                || conta.startsWith("12271")
                                || conta.startsWith("12281")
                                || conta.startsWith("1229")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c18 = calcular(total_c18, conta, valor);
                            }
                        }

                        // "115" is only three characters, so every code starting with 115 counts
                        // here, together with codes starting with 12141.
                        if (conta.startsWith("115")
                                || conta.startsWith("12141")) {

                            if (contasEscrituracao.contains(conta)) {
                                total_c19 = calcular(total_c19, conta, valor);
                            }
                        }

                        if (conta.startsWith("116")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c19a = calcular(total_c19a, conta, valor);
                            }
                        }

                        if (conta.startsWith("119")
                                || conta.startsWith("12191")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c20 = calcular(total_c20, conta, valor);
                            }
                        }

                        // Same six prefixes as part of the c18 test, so this total repeats that
                        // share of c18 on its own line.
                        if (conta.startsWith("1221")
                                || conta.startsWith("12221")
                                || conta.startsWith("12231")
                                || conta.startsWith("12271")
                                || conta.startsWith("12281")
                                || conta.startsWith("1229")) {

                            if (contasEscrituracao.contains(conta)) {
                                total_c33 = calcular(total_c33, conta, valor);
                            }
                        }

                        // c35 and c36 split the 1238 and 1239 families by their seventh digit.
                        // Endings 1, 3 and 5 go here, and endings 2, 4 and 6 go to c36, next to
                        // the 12311 and 12321 groups.
                        if (conta.startsWith("12311")
                                || conta.startsWith("1238101")
                                || conta.startsWith("1238103")
                                || conta.startsWith("1238105")
                                || conta.startsWith("1239101")) {

                            if (contasEscrituracao.contains(conta)) {
                                total_c35 = calcular(total_c35, conta, valor);
                            }
                        }

                        if (conta.startsWith("12321")
                                || conta.startsWith("1238102")
                                || conta.startsWith("1238104")
                                || conta.startsWith("1238106")
                                || conta.startsWith("1239102")) {

                            if (contasEscrituracao.contains(conta)) {
                                total_c36 = calcular(total_c36, conta, valor);
                            }
                        }

                        if (conta.startsWith("124")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c37 = calcular(total_c37, conta, valor);
                            }
                        }

                        if (conta.startsWith("125")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_c38 = calcular(total_c38, conta, valor);
                            }
                        }

                        // Liability groups start here. Most f totals pair a code starting with 21
                        // with a counterpart starting with 22, as 2114 with 2214 in f13.
                        if (conta.startsWith("2111101")
                                || conta.startsWith("211110600")
                                || conta.startsWith("221110100")
                                || conta.startsWith("221110500")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_f11 = calcular(total_f11, conta, valor);
                            }
                        }

                        if (conta.startsWith("211210200") || conta.startsWith("211210600") || conta.startsWith("21122") || conta.startsWith("21123") || conta.startsWith("21124") || conta.startsWith("221210400")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_f12 = calcular(total_f12, conta, valor);
                            }
                        }

                        if (conta.startsWith("211310100")
                                || conta.startsWith("211310500")
                                || conta.startsWith("221310100")
                                || conta.startsWith("221310400")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_f12a = calcular(total_f12a, conta, valor);
                            }
                        }

                        if (conta.startsWith("2114") || conta.startsWith("2214")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_f13 = calcular(total_f13, conta, valor);
                            }
                        }

                        // Three-character prefixes, so every code starting with 212 or 222 is
                        // added.
                        if (conta.startsWith("212") || conta.startsWith("222")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_f14 = calcular(total_f14, conta, valor);
                            }
                        }

                        if (conta.startsWith("2131101") 
                                || conta.startsWith("2131103") 
                                || conta.startsWith("213110900") 
                                || conta.startsWith("213111000") 
                                || conta.startsWith("21321")
                                || conta.startsWith("2231101") 
                                || conta.startsWith("223110800") 
                                || conta.startsWith("223110900") 
                                || conta.startsWith("2231110") 
                                || conta.startsWith("2232")) {

                            if (contasEscrituracao.contains(conta)) {
                                total_f15 = calcular(total_f15, conta, valor);
                            }
                        }

                        if (conta.startsWith("2111104") 
                                || conta.startsWith("2111105")
                                || conta.startsWith("2211103")
                                || conta.startsWith("2211104")
                                || conta.startsWith("2211103")
                                || conta.startsWith("2211104")) {

                            if (contasEscrituracao.contains(conta)) {
                                total_f17 = calcular(total_f17, conta, valor);
                            }
                        }

                        if (conta.startsWith("2112104")
                                || conta.startsWith("2112105")
                                || conta.startsWith("2212102")
                                || conta.startsWith("2212103")) {

                            if (contasEscrituracao.contains(conta)) {
                                total_f18 = calcular(total_f18, conta, valor);
                            }
                        }

                        if (conta.startsWith("2113103")
                                || conta.startsWith("2113104")
                                || conta.startsWith("2213102")
                                || conta.startsWith("2213103")) {

                            if (contasEscrituracao.contains(conta)) {
                                total_f18a = calcular(total_f18a, conta, valor);
                            }
                        }

                        if (conta.startsWith("2131105")
                                || conta.startsWith("2131106")
                                || conta.startsWith("2131107")
                                || conta.startsWith("2131108")
                                || conta.startsWith("2231104")
                                || conta.startsWith("2231105")
                                || conta.startsWith("2231106")
                                || conta.startsWith("2231107")) {

                            if (contasEscrituracao.contains(conta)) {
                                total_f19 = calcular(total_f19, conta, valor);
                            }
                        }

                        if (conta.startsWith("214") || conta.startsWith("224")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_f20 = calcular(total_f20, conta, valor);
                            }
                        }

                        if (conta.startsWith("217") || conta.startsWith("227")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_f21 = calcular(total_f21, conta, valor);
                            }
                        }

                        if (conta.startsWith("218") || conta.startsWith("228")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_f22 = calcular(total_f22, conta, valor);
                            }
                        }

                        // f36 has no counterpart starting with 21 and takes only codes starting
                        // with 229.
                        if (conta.startsWith("229")) {
                            if (contasEscrituracao.contains(conta)) {
                                total_f36 = calcular(total_f36, conta, valor);
                            }
                        }

                    }
                }
                // Reached only when the loop finishes. An SQLException skips it and is logged, and
                // the loop over organs continues with the next id.
                con.close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // The totals are autoboxed to Double, so the report receives a number for every key, 0.0
        // where no account matched.
        param.put("c11", total_c11);
        param.put("c12", total_c12);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16a", total_c16a);
        param.put("c17", total_c17);
        param.put("c17a", total_c17a);
        param.put("c18", total_c18);

        param.put("c19", total_c19);
        param.put("c19a", total_c19a);
        param.put("c20", total_c20);

        param.put("c33", total_c33);
        param.put("c35", total_c35);
        param.put("c36", total_c36);
        param.put("c37", total_c37);
        param.put("c38", total_c38);

        param.put("f11", total_f11);
        param.put("f12", total_f12);
        param.put("f12a", total_f12a);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f18a", total_f18a);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
        param.put("f21", total_f21);
        param.put("f22", total_f22);
        param.put("f36", total_f36);

    }

    /**
     * Sums the signed opening balances recorded in each organ's month-1 document and stores them
     * in param under the keys d11 to d38 and g11 to g36. Its groups repeat those of
     * getBalancoSyriria14, with d in place of c and g in place of f. Like that method, it returns
     * early without any d or g key if a document cannot be fetched.
     */
    public void getBalancoSyririaJaneiro(Map param) {

        double total_d11 = 0, total_d12 = 0, total_d14 = 0, total_d15 = 0,
                total_d16a = 0, total_d17 = 0, total_d17a = 0,
                total_d18 = 0, total_d19 = 0, total_d19a = 0,
                total_d20 = 0, total_d23 = 0, total_d24 = 0,
                total_d25 = 0, total_d26 = 0, total_d27 = 0,
                total_d28 = 0, total_d29 = 0, total_d30 = 0,
                total_d31 = 0, total_d32 = 0, total_d33 = 0,
                total_d35 = 0, total_d36 = 0, total_d37 = 0,
                total_d38 = 0,
                total_g11 = 0, total_g12 = 0, total_g12a = 0, total_g13 = 0,
                total_g14 = 0, total_g15 = 0, total_g17 = 0, total_g18 = 0,
                total_g18a = 0, total_g19 = 0, total_g20 = 0, total_g21 = 0,
                total_g22 = 0, total_g36 = 0;

        double valor_anterior;

        for (String org : orgaos) {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 1" + where_sql;
            String xml = null;
            // Declared outside the try so that the finally block can close it even when the query
            // or the parse fails.
            Connection c = null;
            try {
                try {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // As in the closing method, next is not tested. A missing row leaves xml null,
                    // and the catch reports month 1 as not stored and returns.
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    // Same naming setup as in getBalancoSyriria14, followed by the same fallback
                    // parser in the catch.
                    XStream x = new XStream(new XppDriver(
                            new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + 1 + " não foi armazenado");
                        return;
                    }
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                if (c != null) {
                    try {
                        // A failure to close is logged and does not stop the method.
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaPatrimonial_B_XML_2018.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                System.gc();
            }

            // Second connection for the nature lookups; it is closed after the loop unless an
            // SQLException ends this organ's pass.
            Connection con = acesso.novaTransacao();
            int i = 0;
            try {
                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                    // The filter accepts either balance above zero, but only the opening balance
                    // is used below, so a movement with a zero opening balance adds 0.
                    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {

                        String conta_anterior = mm.getCodigoContabil().getContaContabil();

                        // Same class-nature lookup as in the closing method: the first level-6
                        // non-deduction account with a nature that shares the first digit decides.
                        sql = "select NOME, NATUREZA \n"
                                + "from CONTABIL_PLANO_CONTA \n"
                                + "where nivel = 6 \n"
                                + "and NATUREZA is not null and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                                + "and nome not like '(-)%' \n"
                                + "and ID_EXERCICIO = " + Global.exercicio;
                        ResultSet rs_ = con.createStatement().executeQuery(sql);
                        String naturezaConta;
                        if (rs_.next()) {
                            naturezaConta = rs_.getString(2);
                        } else if (conta_anterior.startsWith("1") || conta_anterior.startsWith("3") || conta_anterior.startsWith("5") || conta_anterior.startsWith("7")) {
                            naturezaConta = "D";
                        } else {
                            naturezaConta = "C";
                        }
                        rs_.getStatement().close();
                        // Uses the initial nature with the opening balance. For example, an
                        // opening balance of 200.00 with initial nature "D" in a class whose
                        // nature is "C" contributes -200.00.
                        if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
                            valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else {
                            valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                        }

                        // The prefix tests mirror those of getBalancoSyriria14 group by group, so
                        // a change to a group in one method needs the same change in the other to
                        // keep the opening and closing figures comparable.
                        if (conta_anterior.startsWith("1121") || conta_anterior.startsWith("1211101")
                                || conta_anterior.startsWith("1211201") || conta_anterior.startsWith("1211301")
                                || conta_anterior.startsWith("1211401") || conta_anterior.startsWith("1211501")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d11 = calcular(total_d11, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("1122") || conta_anterior.startsWith("1211102")
                                || conta_anterior.startsWith("1211202") || conta_anterior.startsWith("121130200")
                                || conta_anterior.startsWith("121140200") || conta_anterior.startsWith("121150200")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d12 = calcular(total_d12, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("1125") || conta_anterior.startsWith("1211104")
                                || conta_anterior.startsWith("1211204") || conta_anterior.startsWith("1211304")
                                || conta_anterior.startsWith("1211404") || conta_anterior.startsWith("1211504")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d14 = calcular(total_d14, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("1126") || conta_anterior.startsWith("1211105")
                                || conta_anterior.startsWith("1211205") || conta_anterior.startsWith("1211305")
                                || conta_anterior.startsWith("1211405") || conta_anterior.startsWith("1211505")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d15 = calcular(total_d15, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("1136") || conta_anterior.startsWith("1211106")
                                || conta_anterior.startsWith("1211206") || conta_anterior.startsWith("1211306")
                                || conta_anterior.startsWith("1211406") || conta_anterior.startsWith("1211506")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d16a = calcular(total_d16a, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("1123") || conta_anterior.startsWith("1124")
                                || conta_anterior.startsWith("11311") || conta_anterior.startsWith("1133100")
                                || conta_anterior.startsWith("1135") || conta_anterior.startsWith("1138")
                                || conta_anterior.startsWith("1211103") || conta_anterior.startsWith("1211203")
                                || conta_anterior.startsWith("1211303") || conta_anterior.startsWith("1211403")
                                || conta_anterior.startsWith("1211503") || conta_anterior.startsWith("1212")) {

                            // As in the closing method, codes starting with 1212199 go to d17a,
                            // not d17.
                            if (!conta_anterior.startsWith("1212199")) {
                                if (contasEscrituracao.contains(conta_anterior)) {
                                    total_d17 = calcular(total_d17, conta_anterior, valor_anterior);
                                }
                            }
                        }

                        if (conta_anterior.startsWith("1129") || conta_anterior.startsWith("1139")
                                || conta_anterior.startsWith("1211599") || conta_anterior.startsWith("1211199")
                                || conta_anterior.startsWith("1211299") || conta_anterior.startsWith("1211399")
                                || conta_anterior.startsWith("1211499") || conta_anterior.startsWith("1211599")
                                || conta_anterior.startsWith("1212199")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d17a = calcular(total_d17a, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("11411") || conta_anterior.startsWith("11491")
                                || conta_anterior.startsWith("12131") || conta_anterior.startsWith("1221")
                                || conta_anterior.startsWith("12221") || conta_anterior.startsWith("12231")
                                || conta_anterior.startsWith("12271") || conta_anterior.startsWith("12281")
                                || conta_anterior.startsWith("1229")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d18 = calcular(total_d18, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("115") || conta_anterior.startsWith("12141")) {
                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d19 = calcular(total_d19, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("116")) {
                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d19a = calcular(total_d19a, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("119") || conta_anterior.startsWith("12191")) {
                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d20 = calcular(total_d20, conta_anterior, valor_anterior);
                            }
                        }

                        // d33 shares its prefixes with part of d18, so these balances are counted
                        // in both totals.
                        if (conta_anterior.startsWith("1221") || conta_anterior.startsWith("12221")
                                || conta_anterior.startsWith("12231") || conta_anterior.startsWith("12271")
                                || conta_anterior.startsWith("12281") || conta_anterior.startsWith("1229")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d33 = calcular(total_d33, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("12311") || conta_anterior.startsWith("1238101")
                                || conta_anterior.startsWith("1238103") || conta_anterior.startsWith("1238105")
                                || conta_anterior.startsWith("1239101")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d35 = calcular(total_d35, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("12321") || conta_anterior.startsWith("1238102")
                                || conta_anterior.startsWith("1238104") || conta_anterior.startsWith("1238106")
                                || conta_anterior.startsWith("1239102")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d36 = calcular(total_d36, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("124")) {
                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d37 = calcular(total_d37, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("125")) {
                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_d38 = calcular(total_d38, conta_anterior, valor_anterior);
                            }
                        }

                        // Liability groups for the opening figures; each g total uses the same
                        // prefixes as the matching f total.
                        if (conta_anterior.startsWith("2111101")
                                || conta_anterior.startsWith("211110600")
                                || conta_anterior.startsWith("221110100")
                                || conta_anterior.startsWith("221110500")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g11 = calcular(total_g11, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("211210200") || conta_anterior.startsWith("211210600")
                                || conta_anterior.startsWith("21122") || conta_anterior.startsWith("21123")
                                || conta_anterior.startsWith("21124") || conta_anterior.startsWith("221210400")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g12 = calcular(total_g12, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("211310100")
                                || conta_anterior.startsWith("211310500")
                                || conta_anterior.startsWith("221310100")
                                || conta_anterior.startsWith("221310400")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g12a = calcular(total_g12a, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("2114") || conta_anterior.startsWith("2214")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g13 = calcular(total_g13, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("212") || conta_anterior.startsWith("222")) {
                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g14 = calcular(total_g14, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("2131101") || conta_anterior.startsWith("2131103")
                                || conta_anterior.startsWith("213110900") || conta_anterior.startsWith("213111000")
                                || conta_anterior.startsWith("21321") || conta_anterior.startsWith("2231101")
                                || conta_anterior.startsWith("223110800") || conta_anterior.startsWith("223110900")
                                || conta_anterior.startsWith("2231110") || conta_anterior.startsWith("2232")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g15 = calcular(total_g15, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("2111104") || conta_anterior.startsWith("2111105")
                                || conta_anterior.startsWith("2211103") || conta_anterior.startsWith("2211104")
                                || conta_anterior.startsWith("2211103") || conta_anterior.startsWith("2211104")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g17 = calcular(total_g17, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("2112104") || conta_anterior.startsWith("2112105")
                                || conta_anterior.startsWith("2212102") || conta_anterior.startsWith("2212103")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g18 = calcular(total_g18, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("2113103") || conta_anterior.startsWith("2113104")
                                || conta_anterior.startsWith("2213102") || conta_anterior.startsWith("2213103")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g18a = calcular(total_g18a, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("2131105") || conta_anterior.startsWith("2131106")
                                || conta_anterior.startsWith("2131107") || conta_anterior.startsWith("2131108")
                                || conta_anterior.startsWith("2231104") || conta_anterior.startsWith("2231105")
                                || conta_anterior.startsWith("2231106") || conta_anterior.startsWith("2231107")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g19 = calcular(total_g19, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("214") || conta_anterior.startsWith("224")) {

                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g20 = calcular(total_g20, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("217") || conta_anterior.startsWith("227")) {
                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g21 = calcular(total_g21, conta_anterior, valor_anterior);
                            }
                        }

                        if (conta_anterior.startsWith("218") || conta_anterior.startsWith("228")) {
                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g22 = calcular(total_g22, conta_anterior, valor_anterior);
                            }
                        }
                        if (conta_anterior.startsWith("229")) {
                            if (contasEscrituracao.contains(conta_anterior)) {
                                total_g36 = calcular(total_g36, conta_anterior, valor_anterior);
                            }
                        }
                    }
                }
                // Reached only when the loop finishes; an SQLException is logged instead, and the
                // next organ is still read.
                con.close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Keys are put only after every organ has been read, each as a Double that stays 0.0 where
        // no account matched.
        param.put("d11", total_d11);
        param.put("d12", total_d12);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16a", total_d16a);
        param.put("d17", total_d17);
        param.put("d17a", total_d17a);
        param.put("d18", total_d18);
        param.put("d19", total_d19);
        param.put("d19a", total_d19a);
        param.put("d20", total_d20);
        param.put("d23", total_d23);
        param.put("d24", total_d24);
        param.put("d25", total_d25);
        param.put("d26", total_d26);
        param.put("d27", total_d27);
        param.put("d28", total_d28);
        param.put("d29", total_d29);
        param.put("d30", total_d30);
        param.put("d31", total_d31);
        param.put("d32", total_d32);
        param.put("d33", total_d33);
        param.put("d35", total_d35);
        param.put("d36", total_d36);
        param.put("d37", total_d37);
        param.put("d38", total_d38);

        param.put("g11", total_g11);
        param.put("g12", total_g12);
        param.put("g12a", total_g12a);
        param.put("g13", total_g13);
        param.put("g14", total_g14);
        param.put("g15", total_g15);
        param.put("g17", total_g17);
        param.put("g18", total_g18);
        param.put("g18a", total_g18a);
        param.put("g19", total_g19);
        param.put("g20", total_g20);
        param.put("g21", total_g21);
        param.put("g22", total_g22);
        param.put("g36", total_g36);

    }

    /**
     * Returns the ids of level-6 posting accounts (ESCRITURACAO 'S') of the current exercise,
     * filtered by tipo and superavit. Tipo 1 keeps codes starting with 11 or 12, tipo 2 codes
     * starting with 21 or 22, and tipo 3 adds no prefix filter. Any other tipo adds neither the
     * prefix nor the superavit condition.
     */
    private List<String> getContas(int tipo, String superavit) {

        String and = "";

        List<String> result = new ArrayList<String>();

        switch (tipo) {
            case 1:
                and = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '11' OR SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '12')"
                        + "\nAND P.SUPERAVIT = " + Util.quotarStr(superavit);
                break;
            case 2:
                and = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '21' or SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '22')"
                        + "\nAND P.SUPERAVIT = " + Util.quotarStr(superavit);
                break;
            case 3:
                and = "\nAND P.SUPERAVIT = " + Util.quotarStr(superavit);
                break;
        }

        // SQL SUBSTRING counts from 1, so FROM 5 FOR 1 reads the same character that calcular
        // reads with substring(4, 5).
        if (!isolado) {
            and += "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) <> '2'";
        }

        // The query has no ORDER BY, so the ids come back in whatever order the database returns
        // them; callers only use contains, so the order does not matter.
        String sql = "SELECT P.ID_PLANO\n"
                + "FROM CONTABIL_PLANO_CONTA P \n"
                + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND P.NIVEL = 6\n"
                + "AND P.ESCRITURACAO = 'S'" + and;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Callers look up this list with contains, which scans it linearly, once for every group
        // whose prefix a movement's code matches.
        while (qry.next()) {
            result.add(qry.getString("ID_PLANO"));
        }

        return result;

    }

    // Consolidated totals skip accounts whose fifth digit is 2
    private double calcular(double total, String conta, double valor) {
        // With isolado false, "112120100" has '2' as its fifth character and is not added, while
        // "112110100" has '1' and is added. conta must have at least five characters; a shorter
        // code throws StringIndexOutOfBoundsException.
        if (isolado) {
            total += valor;
        } else if (!isolado && !conta.substring(4, 5).equals("2")) {
            total += valor;
        }
        return total;
    }

    /**
     * Minimal Jasper data source over a list of maps. next advances one item per call, starting
     * from -1, and returns false past the end. The index is never reset, so an instance serves one
     * fill only. As an inner class, each instance holds a reference to the report object that
     * created it.
     */
    public class PatrimonioDataSource implements JRDataSource {

        private List itens;
        /**
         * Index of the current item; -1 means next has not yet been called.
         */
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            // The first call moves to item 0; with an empty list it returns false at once.
            i++;
            return i < itens.size();
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            // Every call builds a new bean data source over the "listar" list of the current
            // item. Any field name other than "listar" yields null.
            if ("listar".equals(campo.getName())) {
                // The casts expect the current item to be a Map whose "listar" value is a List; an
                // item of any other shape throws ClassCastException.
                return new JRBeanCollectionDataSource((List) ((Map) itens.get(i)).get("listar"));
            } else {
                return null;
            }
        }
    }

}
