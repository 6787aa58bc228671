/*
 * Builds a consolidated patrimonial balance report by adding up account balances taken from the
 * balancete XML stored for several organs, then shows it in a viewer or prints it. exibirRelatorio
 * gathers header data, signatures and the organ list into one parameter map. It then calls
 * getBalancoSyririaJaneiro and getBalancoSyriria14, and each of them puts its own totals into that
 * same map before the Jasper template is filled. Both balance methods use the orgaos array and the
 * where_sql filter, and both write the balancete__ field, which holds one organ's parsed file at a
 * time. The progress dialog opened by the constructor is disposed at the end of exibirRelatorio.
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

import comum.Funcao;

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
 * Fills the consolidated patrimonial balance report (bal_anexoXIVb.jasper) for every organ listed
 * in orgaos. Every figure comes from the SYRIRIA balancete XML stored per organ in
 * CONTABIL_TRIBUNAL_ARQUIVO. Opening balances of January feed the d and g parameters, closing
 * balances of the chosen month feed the c and f parameters, and each is summed over all organs.
 */
public class RptSyririaPatrimonialBConsolidado {

    /**
     * Database access used by every query in the class. Both balance methods also open fresh
     * connections from it with novaTransacao, one pair per organ: one connection to read the file
     * and one for the plan-of-accounts lookups.
     */
    private Acesso acesso;
    /**
     * Progress dialog, shown as soon as the object is built. exibirRelatorio hides it before
     * sending the report to the printer and disposes of it after the report has been viewed,
     * printed or has failed to fill.
     */
    private DlgProgresso progress;
    /**
     * Parsed balancete of the organ being processed. Each pass of the organ loop in either balance
     * method replaces it. An organ skipped for a missing file leaves the previous organ's object
     * in place, but the loop moves on before reading it, so only the freshly parsed value is ever
     * summed.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Reference month used by the closing-balance query. The rewrite from 13 is made on this
     * field, not on a local copy, so the new value stays in the object after getBalancoSyriria14
     * returns.
     */
    private int mes;
    /**
     * When true, the filled report opens in a viewer window. When false, it goes straight to
     * printing without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * SQL fragment that starts with a newline and an AND. Both file queries append it, so only
     * CONTABIL_TRIBUNAL_ARQUIVO rows whose DESCRICAO equals the quoted text are read.
     */
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * ID_TRIBUNAL of the organ selected in Global.Orgao, set by exibirRelatorio. It keeps -1 when
     * the header query fails before its fifth column is read, because getInt is the last read in
     * that block.
     */
    private int tribunal = -1;
    /**
     * Organ identifiers pasted as they are into the IN list of exibirRelatorio and into the
     * ID_ORGAO filter of both balance methods, so each entry must already be a valid SQL value in
     * its written form. Organs are processed in array order. With an empty array, both balance
     * loops run zero times and every c, d, f and g total is 0.
     */
    private String[] orgaos;

    /**
     * Stores the inputs and opens the progress dialog at once, attached to dlg. The dialog stays
     * open until exibirRelatorio disposes of it, so building the object without calling
     * exibirRelatorio leaves the dialog on screen.
     */
    public RptSyririaPatrimonialBConsolidado(Acesso a, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        acesso = a;
        ver_tela = visualizar;
        where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        this.mes = mes;
        this.orgaos = orgaos;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints it immediately instead of waiting
        // for a later repaint, so the label text is visible before the queries start.
        progress.update(progress.getGraphics());
    }

    /**
     * Collects the header, the organ list and the signatures, adds the January opening totals and
     * the closing totals, fills bal_anexoXIVb.jasper from the classpath, and shows or prints it.
     * Query failures for the header or the organ list are only printed, so the report is still
     * produced with null or fallback values. A failure while filling, viewing or printing shows an
     * error dialog instead. Either way, the progress dialog is disposed at the end.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The header comes from the organ selected in Global.Orgao, not from the orgaos array.
        // Logo, city, state, name and tribunal therefore belong to that one organ even when
        // several organs are consolidated.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The first row is used without checking what next returned. If there is no row, the
            // first getString throws, the message is printed, and every header value stays null
            // while the report goes on.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An ImageIcon is built in every case, but its image is set only when BRASAO returned
        // bytes. The logo parameter below follows the same test, so a null BRASAO column simply
        // gives a report without a logo.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer line: the logged-in user's name, a dash, and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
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

        // 13 is the year-end balance and is labelled "BALANÇO" instead of a month name. This has
        // to be read before getBalancoSyriria14 runs, because that method rewrites mes from 13 to
        // 14.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }

        // The power label depends only on the selected organ id. An id beginning with "01" gives
        // LEGISLATIVO, and any other id, such as "020100", gives the text EXCECUTIVO as written.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Up to three signer names and roles come from the EXERCICIO row of the current year, read
        // through its first row. The template receives them as assinatura1 to assinatura3 and
        // cargo_assina1 to cargo_assina3, and null columns pass through as null parameters.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Builds one header line per selected organ, sorted by ID_ORGAO: the id formatted with the
        // pattern ##.##.##, a dash, the name and a newline. Two organs therefore give two lines,
        // each ending in a line break. An SQL failure here only prints a message and leaves the
        // text built so far.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + String.join(",", orgaos) + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // When the organ query returns no rows, the header falls back to the fixed text "Modelo
        // SYRIRIA" instead of an empty name.
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // The January method runs first, but neither call uses the other's results: they write
        // disjoint keys (d/g and c/f) into the same map. Both must run before fillReport, because
        // the template reads all four sets from parametros.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);

        // A single-record data source drives the template. The outer list holds one map whose
        // listar entry holds one map per row of this EXERCICIO query, each carrying the year under
        // the key exercicio.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields;
        fields = new HashMap();
        JasperPrint impressao = null;

        try {

            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            HashMap fields_1;

            while (qry.next()) {

                fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }

            fields.put("listar", lst_1);
            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);

            // PatrimonioDataSource yields that single outer record once. For the field listar it
            // wraps the same outer list in a bean collection source, as described on the class
            // below.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
            // The compiled template is read as a classpath stream. Any exception from loading or
            // filling it goes to the catch below, which prints the cause and shows the error
            // dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoXIVb.jasper"), parametros, ds);

            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed. The viewer stays open after this method returns.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden first so it does not sit over the printing.
                // printReport with false sends the job without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after both the success path and the caught-failure path, so the dialog opened in
        // the constructor is released once per report.
        progress.dispose();

    }

    /**
     * Sums the closing balances of the chosen month over all organs. For each organ it loads the
     * stored XML into balancete__. For each account with a positive opening or closing balance, it
     * signs the closing balance by comparing the account's closing nature with a nature read from
     * the plan of accounts. It then adds the value to the first group whose prefix list matches.
     * The totals are put into param only after the last organ has been read.
     */
    public void getBalancoSyriria14(Map param) {
        double total_c11 = 0.00, total_c12 = 0.00, total_c13 = 0.00, total_c14 = 0.00, total_c15 = 0.00,
                total_c16 = 0.00, total_c17 = 0.00, total_c18 = 0.00, total_c33 = 0.00, total_c19 = 0.00,
                total_c20 = 0.00, total_c23 = 0.00, total_c24 = 0.00, total_c25 = 0.00, total_c26 = 0.00,
                total_c28 = 0.00, total_c29 = 0.00, total_c27 = 0.00, total_c30 = 0.00, total_c31 = 0.00,
                total_c32 = 0.00, total_c35 = 0.00, total_c36 = 0.00, total_c37 = 0.00, total_f11 = 0.00,
                total_f12 = 0.00, total_f13 = 0.00, total_f14 = 0.00, total_f15 = 0.00,
                total_f17 = 0.00, total_f18 = 0.00, total_f19 = 0.00, total_f20 = 0.00, total_f21 = 0.00,
                total_f22 = 0.00, total_f24 = 0.00, total_f25 = 0.00, total_f26 = 0.00, total_f27 = 0.00,
                total_f28 = 0.00, total_f30 = 0.00, total_f31 = 0.00, total_f32 = 0.00, total_f33 = 0.00,
                total_f34 = 0.00, total_f35 = 0.00, total_f36 = 0.00;

        double valor;
        ResultSet rs, rs_;
        String xml;
        // Because the field itself changes, every organ query below uses 14, and so would any
        // later read of mes in this object.
        if (mes == 13) {
            mes = 14;
        }

        for (String org : orgaos) {

            // One file is expected per organ, year and month, and only the first row returned is
            // read. The organ id is concatenated without quoting.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org
                    + "\nand ID_EXERCICIO = " + Global.exercicio
                    + "\nand MES_REFERENCIA = " + mes + where_sql;

            Connection c = null;
            try {
                xml = null;
                try {
                    // A new connection is taken for each organ's file and closed in the finally
                    // block. That close also runs when continue skips an organ whose file is
                    // missing.
                    c = acesso.novaTransacao();
                    rs = c.createStatement().executeQuery(sql);
                    // The result of next is not checked. When no row matches, reading column 1
                    // throws, xml is still null, and the catch shows the error message and skips
                    // this organ.
                    rs.next();
                    // If COMPACTADO, after Util.extrairStr, equals S, DOCUMENTO is expanded by
                    // FrmBalancetesExportados.descompactar. Any other value uses the bytes as they
                    // are. In both cases the bytes become text with the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    // The first attempt uses a replacer that writes a Java underscore as a single
                    // underscore in XML names, instead of XStream's default double underscore.
                    // prepararXStream configures the instance before fromXML, and the result is
                    // cast to BalanceteContabilGeral_.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        // Only this organ is skipped. Later organs are still read, and the c/f
                        // parameters hold the sums of the organs that have the file.
                        continue;
                    }
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }

            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaPatrimonialBConsolidado.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // A garbage collection is requested after each organ's file has been handled,
                // whether it was parsed or skipped.
                System.gc();
            }
            // A second connection serves the plan-of-accounts lookups for this organ and is closed
            // after its accounts are summed. A SQLException in that loop is logged and the outer
            // loop goes on to the next organ; values this organ already added stay in the totals.
            Connection con = acesso.novaTransacao();

            int i = 0;
            try {

                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                    // An account is skipped only when neither its opening nor its closing balance
                    // is positive. An account with a positive opening balance and a zero closing
                    // balance still passes and adds 0.
                    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {

                        String conta = mm.getCodigoContabil().getContaContabil();

                        // The nature lookup depends only on the first digit of the account. It
                        // takes the first level-6 plan row of the year whose ID_PLANO starts with
                        // that digit, whose NATUREZA is set and whose name does not start with
                        // "(-)". Every account starting with "2" therefore gets the same nature,
                        // and with no ORDER BY the row used is whichever the database returns
                        // first.
                        sql = "select NOME, NATUREZA \nfrom CONTABIL_PLANO_CONTA \n"
                                + "where nivel = 6 \n"
                                + "and NATUREZA is not null \n"
                                + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%")
                                + "\nand nome not like '(-)%' \n"
                                + "and ID_EXERCICIO = " + Global.exercicio;
                        rs_ = con.createStatement().executeQuery(sql);
                        String naturezaConta;
                        // When a plan row exists, its NATUREZA is used as read. Otherwise the
                        // fallback below applies; for example, an account "213110111" gets C.
                        if (rs_.next()) {
                            naturezaConta = rs_.getString(2);
                        } else {
                            // natureza padrão conforme o grupo da conta
                            if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                                naturezaConta = "D";
                            } else {
                                naturezaConta = "C";
                            }
                        }
                        rs_.getStatement().close();

                        // The value is positive when the closing nature matches the plan nature
                        // and negated otherwise. A closing balance of 500.00 with nature C, where
                        // the plan nature is C, adds 500.00. The same balance with nature D
                        // subtracts 500.00 from its group.
                        if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else {
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;

                        }

                        /* Ativo */
                        if (conta.startsWith("1121") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {  // 11.1 
                            // The branches are tested top to bottom, and only the first match adds
                            // the value, so order decides where overlapping prefixes go. Every
                            // branch also requires Funcao.isContaAtributo with "P" for the account
                            // and year. An account that fails that check therefore lands in no
                            // group, nor in the separate 21142 step after the chain.
                            total_c11 += valor;

                        } else if (conta.startsWith("1122") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {   // 11.2
                            total_c12 += valor;

                        } else if ((conta.startsWith("1123") || conta.startsWith("1124")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {   //11.3
                            total_c13 += valor;

                        } else if (conta.startsWith("1125") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.5
                            total_c14 += valor;

                        } else if (conta.startsWith("1126") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.6
                            total_c15 += valor;

                        } else if (conta.startsWith("1129") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.9
                            total_c16 += valor;

                        } else if ((conta.startsWith("11311")
                                || conta.startsWith("11341")
                                || conta.startsWith("11351")
                                || conta.startsWith("11352")
                                || conta.startsWith("11353")
                                || conta.startsWith("11354")
                                || conta.startsWith("11355")
                                || conta.startsWith("11361")
                                || conta.startsWith("11381")
                                || conta.startsWith("11391")
                                || conta.startsWith("113310000")
                                || conta.startsWith("113920000")
                                || conta.startsWith("113930000")
                                || conta.startsWith("113940000")
                                ) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.3.1                                                           // 11.3.4
                            // Global.exercicio chooses between two prefix lists for c17: years
                            // before 2015 use the detailed list, and 2015 onward uses the broader
                            // one. An account "113520000" counts in c17 in both periods, but
                            // "113560000" counts only from 2015 on, through the "1135" prefix.
                            total_c17 += valor;

                        } else if ((conta.startsWith("11311")
                                || conta.startsWith("11341")
                                || conta.startsWith("11361")
                                || conta.startsWith("1135")
                                || conta.startsWith("1138")
                                || conta.startsWith("1139")
                                || conta.startsWith("11331")) && Global.exercicio >= 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.3.1                                                           // 11.3.4
                            total_c17 += valor;

                        } else if ((conta.startsWith("11411") || conta.startsWith("11491")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.4.1
                            // Only 11411 and 11491 feed c18. Any other 114 account matches no
                            // later prefix and is left out of every group.
                            total_c18 += valor;

                        } else if ((conta.startsWith("11511")
                                || conta.startsWith("11521")
                                || conta.startsWith("11531")
                                || conta.startsWith("11541")
                                || conta.startsWith("11551")
                                || conta.startsWith("11561")
                                || conta.startsWith("11581")
                                || conta.startsWith("11591")
                                ) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.5.2
                            total_c19 += valor;

                        } else if ((conta.startsWith("119110000")
                                || conta.startsWith("119310000")
                                || conta.startsWith("119410000")
                                || conta.startsWith("119610000")
                                || conta.startsWith("119710000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.9.1
                            total_c20 += valor;

                        } else if ((conta.startsWith("1211101")
                                || conta.startsWith("1211201")
                                || conta.startsWith("1211301")
                                || conta.startsWith("1211401")
                                || conta.startsWith("1211501")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            // c23 to c28 split accounts 12111 to 12115 by their sixth and seventh
                            // digits: 01 goes to c23, 02 to c24, 03 to c25, 04 to c26, 05 to c27
                            // and 99 to c28. For example, "121130300" starts with "1211303" and
                            // lands in c25.
                            total_c23 += valor;

                        } else if ((conta.startsWith("1211102")
                                || conta.startsWith("1211202")
                                || conta.startsWith("1211302")
                                || conta.startsWith("1211402")
                                || conta.startsWith("1211502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            total_c24 += valor;

                        } else if ((conta.startsWith("1211103")
                                || conta.startsWith("1211203")
                                || conta.startsWith("1211303")
                                || conta.startsWith("1211403")
                                || conta.startsWith("1211503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            total_c25 += valor;

                        } else if ((conta.startsWith("1211104")
                                || conta.startsWith("1211204")
                                || conta.startsWith("1211304")
                                || conta.startsWith("1211404")
                                || conta.startsWith("1211504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            total_c26 += valor;

                        } else if ((conta.startsWith("1211105")
                                || conta.startsWith("1211205")
                                || conta.startsWith("1211305")
                                || conta.startsWith("1211405")
                                || conta.startsWith("1211505")
                                || conta.startsWith("121210700")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            // c27 also takes account 121210700. Being tested first, it never
                            // reaches the 12121 branch of c29.
                            total_c27 += valor;

                        } else if ((conta.startsWith("1211599")
                                || conta.startsWith("1211199")
                                || conta.startsWith("1211299")
                                || conta.startsWith("1211399")
                                || conta.startsWith("1211499")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            total_c28 += valor;

                        } else if ((conta.startsWith("12121") && !conta.startsWith("1212107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.2
                            // Any other 1212107 account is excluded here and matches no later
                            // prefix, so it counts in no group. All remaining 12121 accounts go to
                            // c29.
                            total_c29 += valor;

                        } else if (conta.startsWith("12131") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.3
                            total_c30 += valor;

                        } else if (conta.startsWith("121410000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.4.1.0.0
                            total_c31 += valor;

                        } else if (conta.startsWith("121910000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.9.1.0.0
                            total_c32 += valor;

                        } else if ((conta.startsWith("122110000")
                                || conta.startsWith("122120000")
                                || conta.startsWith("122130000")
                                || conta.startsWith("122140000")
                                || conta.startsWith("122150000")
                                || conta.startsWith("122210000")
                                || conta.startsWith("122310000")
                                || conta.startsWith("122710000")
                                || conta.startsWith("122810000")
                                || conta.startsWith("122910000")
                                || conta.startsWith("122920000")
                                || conta.startsWith("122930000")
                                || conta.startsWith("122940000")
                                || conta.startsWith("122950000")) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                            // Before 2015, c33 takes the fourteen listed 1221 to 1229 prefixes.
                            // From 2015 only the five in the next branch apply, so "122110000"
                            // counts in c33 only for years before 2015.
                            total_c33 += valor;

                        } else if ((conta.startsWith("122210000")
                                || conta.startsWith("122310000")
                                || conta.startsWith("122710000")
                                || conta.startsWith("122810000")
                                || conta.startsWith("122900000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2015) {
                            total_c33 += valor;

                        } else if ((conta.startsWith("12311")
                                || conta.startsWith("1238101")
                                || conta.startsWith("1238103")
                                || conta.startsWith("1238105")
                                || conta.startsWith("1239101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.3.1
                            total_c35 += valor;

                        } else if ((conta.startsWith("123210000")
                                || conta.startsWith("123810200")
                                || conta.startsWith("123810400")
                                || conta.startsWith("123810600")
                                || conta.startsWith("123810200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.3.2
                            total_c36 += valor;

                            // Only in this closing method, each account added to c36 is also
                            // printed to standard output as the account, a semicolon, and the
                            // value formatted by Util.parseSqlToBrFloat.
                            System.out.println(conta + ";" + Util.parseSqlToBrFloat(valor));
                        } else if ((conta.startsWith("124110000")
                                || conta.startsWith("124210000")
                                || conta.startsWith("124310000")
                                || conta.startsWith("1248102")
                                || conta.startsWith("1248103")
                                || conta.startsWith("1249101")
                                || conta.startsWith("1249102")
                                || conta.startsWith("1249103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.4.1 e 12,4,2
                            // The explicit list and the general "124" branch below both feed c37.
                            // Every 124 account that passes the attribute check therefore ends in
                            // c37, and the list only decides which branch handles it.
                            total_c37 += valor;

                        } else if (conta.startsWith("124") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.4.1 e 12,4,2
                            total_c37 += valor;

                            /* Passivo*/
                        } else if ((conta.startsWith("2111101")
                                || conta.startsWith("21112")
                                || conta.startsWith("211130000")
                                || conta.startsWith("21114")
                                || conta.startsWith("211150000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2015) { // 21.1.1
                            // Before 2015, f11 uses 211130000 and 211150000 as full nine-digit
                            // prefixes. From 2015 the next branch widens them to 21113 and 21115
                            // and adds 2111102, so "211130100" counts in f11 only from 2015 on.
                            total_f11 += valor;

                        } else if ((conta.startsWith("2111101")
                                || conta.startsWith("2111102")
                                || conta.startsWith("21112")
                                || conta.startsWith("21113")
                                || conta.startsWith("21115")
                                || conta.startsWith("21114")
                                ) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2015) { // 21.1.1
                            total_f11 += valor;

                        } else if ((conta.startsWith("2112105")
                                || conta.startsWith("2112204")
                                || conta.startsWith("2112205")
                                || conta.startsWith("2112304")
                                || conta.startsWith("2112305")
                                || conta.startsWith("2112404")
                                || conta.startsWith("2112405")
                                || conta.startsWith("2112504")
                                || conta.startsWith("2112505")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.1.2
                            total_f12 += valor;

                        } else if ((conta.startsWith("2114")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.1.4
                            // Every 2114 account that passes the attribute check is added to f13
                            // here. The separate step after the chain takes the 21142 ones out
                            // again.
                            total_f13 += valor;

                        } else if ((conta.startsWith("212110111")
                                || conta.startsWith("212110112")
                                || conta.startsWith("212110198")
                                || conta.startsWith("212110200")
                                || conta.startsWith("212110211")
                                || conta.startsWith("212110298")
                                || conta.startsWith("212110302")
                                || conta.startsWith("212130111")
                                || conta.startsWith("212130112")
                                || conta.startsWith("212130198")
                                || conta.startsWith("212130201")
                                || conta.startsWith("212130211")
                                || conta.startsWith("212130298")
                                || conta.startsWith("212130302")
                                || conta.startsWith("212140111")
                                || conta.startsWith("212140112")
                                || conta.startsWith("212140198")
                                || conta.startsWith("212140211")
                                || conta.startsWith("212140298")
                                || conta.startsWith("212140302")
                                || conta.startsWith("212150111")
                                || conta.startsWith("212150112")
                                || conta.startsWith("212150198")
                                || conta.startsWith("212150211")
                                || conta.startsWith("212150302")
                                || conta.startsWith("212210102")
                                || conta.startsWith("212210202")
                                || conta.startsWith("212310111")
                                || conta.startsWith("212310112")
                                || conta.startsWith("212310113")
                                || conta.startsWith("212310198")
                                || conta.startsWith("212311200")
                                || conta.startsWith("212330111")
                                || conta.startsWith("212330112")
                                || conta.startsWith("212330113")
                                || conta.startsWith("212330198")
                                || conta.startsWith("212331200")
                                || conta.startsWith("212340111")
                                || conta.startsWith("212340112")
                                || conta.startsWith("212340113")
                                || conta.startsWith("212340198")
                                || conta.startsWith("212341200")
                                || conta.startsWith("212350102")
                                || conta.startsWith("212410111")
                                || conta.startsWith("212410112")
                                || conta.startsWith("212511100")
                                || conta.startsWith("212511200")
                                || conta.startsWith("212511300")
                                || conta.startsWith("212511400")
                                || conta.startsWith("212531100")
                                || conta.startsWith("212531200")
                                || conta.startsWith("212531300")
                                || conta.startsWith("212531400")
                                || conta.startsWith("212551100")
                                || conta.startsWith("212551200")
                                || conta.startsWith("212551300")
                                || conta.startsWith("212551400")
                                || conta.startsWith("212611100")
                                || conta.startsWith("212611200")
                                || conta.startsWith("212611300")
                                || conta.startsWith("212611400")
                                || conta.startsWith("212611100")
                                || conta.startsWith("212611200")
                                || conta.startsWith("212611300")
                                || conta.startsWith("212611400")
                                || conta.startsWith("212811100")
                                || conta.startsWith("212811200")
                                || conta.startsWith("212830000")
                                || conta.startsWith("212850000")
                                || conta.startsWith("212910000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.2.1.1 e 21,2.1.2
                            // f14 takes only the listed nine-digit prefixes under 212. Any other
                            // 212 account matches no later branch and is left out.
                            total_f14 += valor;

                        } else if ((conta.startsWith("213110111") || conta.startsWith("213110112") || conta.startsWith("213110113") || conta.startsWith("213110199") || conta.startsWith("213210111") || conta.startsWith("213210112") || conta.startsWith("213210113") || conta.startsWith("213210199") || conta.startsWith("213210211") || conta.startsWith("213210212") || conta.startsWith("213210213") || conta.startsWith("213210299")
                                || conta.startsWith("213110311") || conta.startsWith("213110312") || conta.startsWith("213110313") || conta.startsWith("213110399")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.3.1.1 e 21.3.1.2.1, 21.3.1.2.2 
                            total_f15 += valor;

                        } else if (conta.startsWith("211110400") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                            // 211110400 is tested after f11, but no f11 prefix covers it in either
                            // period, so it reaches this branch.
                            total_f17 += valor;

                        } else if (conta.startsWith("211210400") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.2.1.4.0.0 
                            // 211210400 is likewise not covered by f12, whose nearest prefix is
                            // 2112105, so it is counted here.
                            total_f18 += valor;
                        } else if ((conta.startsWith("213110411")
                                || conta.startsWith("213110412")
                                || conta.startsWith("213110413")
                                || conta.startsWith("213110414")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.3.1.4.1.0 
                            // 213110411 to 213110414 are not in the f15 list, which holds the 01,
                            // 02 and 03 subgroups only, so they reach f19.
                            total_f19 += valor;

                        } else if (conta.startsWith("214") && !conta.startsWith("21412") && !conta.startsWith("21422") && !conta.startsWith("21432") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.4
                            // Every 214 account except those starting 21412, 21422 or 21432 goes
                            // to f20. The excluded ones, such as "214220000", match no later
                            // prefix and count nowhere.
                            total_f20 += valor;

                        } else if ((conta.startsWith("21711") || conta.startsWith("21731") || conta.startsWith("21741") || conta.startsWith("21761") || conta.startsWith("21791")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.7.1
                            total_f21 += valor;

                        } else if ((conta.startsWith("21821") || conta.startsWith("2189202") || conta.startsWith("2189203")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.8.2 e 21.8.9
                            total_f22 += valor;

                        } else if (conta.startsWith("2211101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.1.1.1.0.0
                            total_f24 += valor;
                        } else if (conta.startsWith("2213101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.1.3.1.0.1
                            total_f25 += valor;
                        } else if (conta.startsWith("2214") && !conta.startsWith("22142") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.1.4
                            // 22142 accounts are kept out of f26 and match none of the later
                            // prefixes, so they count in no group.
                            total_f26 += valor;
                        } else if (conta.startsWith("222") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.2
                            total_f27 += valor;

                        } else if ((conta.startsWith("2231101") || conta.startsWith("2231102") || conta.startsWith("22321")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.3.1
                            // In this closing method, f28 takes 2231101, 2231102 and any 22321
                            // account, and 2231103 goes to f32. Other 223 accounts, such as
                            // "223120000", match nothing here.
                            total_f28 += valor;
                        } else if (conta.startsWith("2211102") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.1.1.2.0.0
                            total_f30 += valor;
                        } else if (conta.startsWith("2212101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.1.2.1.0.1
                            total_f31 += valor;

                        } else if (conta.startsWith("2231103") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.3.1.1.0.3
                            total_f32 += valor;

                        } else if ((conta.startsWith("22411") || conta.startsWith("22412") || conta.startsWith("22413") || conta.startsWith("22414") || conta.startsWith("22415") || conta.startsWith("224210000") || conta.startsWith("22422") || conta.startsWith("22431")
                                || conta.startsWith("22432")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.4.1 e 22,4.2
                            total_f33 += valor;

                        } else if (conta.startsWith("227") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.7
                            total_f34 += valor;

                        } else if ((conta.startsWith("22811") || conta.startsWith("22821") || conta.startsWith("22841") || conta.startsWith("2288199") || conta.startsWith("22891") || conta.startsWith("22892")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.8.1.1 22.8.2.1 22.8.4.1 22.8.8.1.9.9 22.8.9.1 22.8.9.2
                            // f35 collects the listed 228 subgroups. Other 228 accounts fall
                            // through to no branch, because the last test is for 229.
                            total_f35 += valor;

                        } else if (conta.startsWith("229") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.9
                            total_f36 += valor;

                        }
                        if (conta.startsWith("21142") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                            // This step runs outside the else-if chain for every account that
                            // passed the filter. A 21142 account also starts with 2114, so it was
                            // added to f13 above and is taken out here. A value of 300.00 is added
                            // and then subtracted, leaving f13 without the 21142 accounts.
                            total_f13 -= valor;

                        }
                    }
                }

                // The lookup connection is closed once all accounts of this organ have been
                // summed, before the next organ's file is read.
                con.close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // All keys are written in one block after the organ loop, so each template parameter
        // receives the sum over all organs that had a readable file. The doubles are autoboxed to
        // Double.
        param.put("c11", total_c11);
        param.put("c12", total_c12);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("c19", total_c19);
        param.put("c20", total_c20);
        param.put("c23", total_c23);
        param.put("c24", total_c24);
        param.put("c25", total_c25);
        param.put("c26", total_c26);
        param.put("c27", total_c27);
        param.put("c28", total_c28);
        param.put("c29", total_c29);
        param.put("c30", total_c30);
        param.put("c31", total_c31);
        param.put("c32", total_c32);
        param.put("c33", total_c33);
        param.put("c35", total_c35);
        param.put("c36", total_c36);
        param.put("c37", total_c37);

        param.put("f11", total_f11);
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
        param.put("f21", total_f21);
        param.put("f22", total_f22);
        param.put("f24", total_f24);
        param.put("f25", total_f25);
        param.put("f26", total_f26);
        param.put("f27", total_f27);
        param.put("f28", total_f28);
        param.put("f30", total_f30);
        param.put("f31", total_f31);
        param.put("f32", total_f32);
        param.put("f33", total_f33);
        param.put("f34", total_f34);
        param.put("f35", total_f35);
        param.put("f36", total_f36);

    }

    /**
     * Same grouping as getBalancoSyriria14, but it always reads the January file (MES_REFERENCIA 1)
     * and uses opening balances with their opening nature. The results go to the d (asset) and g
     * (liability) parameters, and mes is neither read nor changed.
     */
    public void getBalancoSyririaJaneiro(Map param) {

        // Totals start at zero and accumulate across organs. Each d number mirrors the c number of
        // the same group, and each g number mirrors the f number.
        double total_d11 = 0.00, total_d12 = 0.00, total_d13 = 0.00, total_d14 = 0.00, total_d15 = 0.00, total_d16 = 0.00, total_d17 = 0.00,
                total_d18 = 0.00, total_d19 = 0.00, total_d20 = 0.00, total_d23 = 0.00, total_d24 = 0.00, total_d25 = 0.00, total_d26 = 0.00, total_d27 = 0.00,
                total_d28 = 0.00, total_d29 = 0.00, total_d30 = 0.00, total_d31 = 0.00, total_d32 = 0.00, total_d33 = 0.00, total_d35 = 0.00,
                total_d36 = 0.00, total_d37 = 0.00, total_g11 = 0.00, total_g12 = 0.00,
                total_g13 = 0.00, total_g14 = 0.00, total_g15 = 0.00, total_g17 = 0.00, total_g18 = 0.00, total_g19 = 0.00, total_g20 = 0.00,
                total_g21 = 0.00, total_g22 = 0.00, total_g24 = 0.00, total_g25 = 0.00, total_g26 = 0.00, total_g27 = 0.00, total_g28 = 0.00,
                total_g30 = 0.00, total_g31 = 0.00, total_g33 = 0.00, total_g32 = 0.00, total_g34 = 0.00, total_g35 = 0.00, total_g36 = 0.00;

        double valor;
        ResultSet rs, rs_;
        String xml;

        for (String org : orgaos) {
            // Apart from the fixed month, the query and the decoding below match
            // getBalancoSyriria14 step for step. That includes the single-underscore first parse
            // and the retry with default name handling.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org
                    + "\nand ID_EXERCICIO = " + Global.exercicio
                    + "\nand MES_REFERENCIA = " + 1 + where_sql;
            Connection c = null;
            try {
                xml = null;
                try {
                    c = acesso.novaTransacao();
                    rs = c.createStatement().executeQuery(sql);
                    // As in the closing method, the result of next is not checked. When no row
                    // matches, the read throws, xml stays null, and the catch below skips the
                    // organ.
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    // Reached when this organ's January file is missing or unreadable. Only this
                    // organ is skipped; the d/g parameters hold the sums of the others.
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + 1 + " não foi armazenado");
                        continue;
                    }
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }

            } finally {
                // The file connection is closed here even when continue skipped the organ, because
                // the finally block runs on that path too.
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaPatrimonialBConsolidado.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                System.gc();
            }
            // A separate connection serves the nature lookups for this organ. A SQLException in
            // that loop is logged and the next organ is read, keeping the values already added.
            Connection con = acesso.novaTransacao();

            int i = 0;
            try {

                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                    // The filter tests both balances, as in the closing method. An account with a
                    // positive closing balance and a zero opening balance therefore passes and
                    // adds an opening value of 0.
                    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {

                        String conta = mm.getCodigoContabil().getContaContabil();

                        sql = "select NOME, NATUREZA \nfrom CONTABIL_PLANO_CONTA \n"
                                + "where nivel = 6 \n"
                                + "and NATUREZA is not null and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%")
                                + "\nand nome not like '(-)%' \n"
                                + "and ID_EXERCICIO = " + Global.exercicio;
                        // Same first-digit nature lookup as the closing method: one plan row per
                        // leading digit decides the nature for every account in that group.
                        rs_ = con.createStatement().executeQuery(sql);
                        String naturezaConta;
                        if (rs_.next()) {
                            naturezaConta = rs_.getString(2);
                        } else {
                            // natureza padrão conforme o grupo da conta
                            if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                                naturezaConta = "D";
                            } else {
                                naturezaConta = "C";
                            }
                        }
                        rs_.getStatement().close();

                        // Here the sign comes from the opening nature. An opening balance of
                        // 1,200.00 with nature D, where the plan nature is C, contributes
                        // -1,200.00 to its group.
                        if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
                            valor = mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else {
                            valor = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                        }

                        /* Ativo */
                        if (conta.startsWith("1121") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {  // 11.1
                            total_d11 += valor;

                        } else if (conta.startsWith("1122") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {   // 11.2
                            total_d12 += valor;

                        } else if ((conta.startsWith("1123") || conta.startsWith("1124")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {   //11.3
                            total_d13 += valor;

                        } else if (conta.startsWith("1125") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.5
                            total_d14 += valor;

                        } else if (conta.startsWith("1126") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.6
                            total_d15 += valor;

                        } else if (conta.startsWith("1129") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.9
                            total_d16 += valor;

                        } else if ((conta.startsWith("11311")
                                || conta.startsWith("11341")
                                || conta.startsWith("11351")
                                || conta.startsWith("11352")
                                || conta.startsWith("11353")
                                || conta.startsWith("11354")
                                || conta.startsWith("11355")
                                || conta.startsWith("11361")
                                || conta.startsWith("11381")
                                || conta.startsWith("11391")
                                || conta.startsWith("113310000")
                                || conta.startsWith("113920000")
                                || conta.startsWith("113930000")
                                || conta.startsWith("113940000")
                                ) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.3.1                                                           // 11.3.4
                            // The same year split as c17 applies: the detailed prefix list before
                            // 2015 and the broader list from 2015 on.
                            total_d17 += valor;

                        } else if ((conta.startsWith("11311")
                                || conta.startsWith("11341")
                                || conta.startsWith("11361")
                                || conta.startsWith("1135")
                                || conta.startsWith("1138")
                                || conta.startsWith("1139")
                                || conta.startsWith("11331")) && Global.exercicio >= 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.3.1                                                           // 11.3.4
                            total_d17 += valor;

                        } else if ((conta.startsWith("11411") || conta.startsWith("11491")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.4.1
                            total_d18 += valor;

                        } else if ((conta.startsWith("11511")
                                || conta.startsWith("11521")
                                || conta.startsWith("11531")
                                || conta.startsWith("11541")
                                || conta.startsWith("11551")
                                || conta.startsWith("11561")
                                || conta.startsWith("11581")
                                || conta.startsWith("11591")
                                ) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.5.2
                            total_d19 += valor;

                        } else if ((conta.startsWith("119110000")
                                || conta.startsWith("119310000")
                                || conta.startsWith("119410000")
                                || conta.startsWith("119610000")
                                || conta.startsWith("119710000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 11.9.1
                            total_d20 += valor;

                        } else if ((conta.startsWith("1211101")
                                || conta.startsWith("1211201")
                                || conta.startsWith("1211301")
                                || conta.startsWith("1211401")
                                || conta.startsWith("1211501")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            total_d23 += valor;

                        } else if ((conta.startsWith("1211102")
                                || conta.startsWith("1211202")
                                || conta.startsWith("1211302")
                                || conta.startsWith("1211402")
                                || conta.startsWith("1211502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            total_d24 += valor;

                        } else if ((conta.startsWith("1211103")
                                || conta.startsWith("1211203")
                                || conta.startsWith("1211303")
                                || conta.startsWith("1211403")
                                || conta.startsWith("1211503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            total_d25 += valor;

                        } else if ((conta.startsWith("1211104")
                                || conta.startsWith("1211204")
                                || conta.startsWith("1211304")
                                || conta.startsWith("1211404")
                                || conta.startsWith("1211504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            total_d26 += valor;

                        } else if ((conta.startsWith("1211105")
                                || conta.startsWith("1211205")
                                || conta.startsWith("1211305")
                                || conta.startsWith("1211405")
                                || conta.startsWith("1211505")
                                || conta.startsWith("121210700")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            total_d27 += valor;

                        } else if ((conta.startsWith("1211599")
                                || conta.startsWith("1211199")
                                || conta.startsWith("1211299")
                                || conta.startsWith("1211399")
                                || conta.startsWith("1211499")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.1
                            total_d28 += valor;

                        } else if ((conta.startsWith("12121") && !conta.startsWith("1212107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.2
                            total_d29 += valor;

                        } else if (conta.startsWith("12131") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.3
                            total_d30 += valor;

                        } else if (conta.startsWith("121410000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.4.1.0.0
                            total_d31 += valor;

                        } else if (conta.startsWith("121910000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.1.9.1.0.0
                            total_d32 += valor;

                        } else if ((conta.startsWith("122110000")
                                || conta.startsWith("122120000")
                                || conta.startsWith("122130000")
                                || conta.startsWith("122140000")
                                || conta.startsWith("122150000")
                                || conta.startsWith("122210000")
                                || conta.startsWith("122310000")
                                || conta.startsWith("122710000")
                                || conta.startsWith("122810000")
                                || conta.startsWith("122910000")
                                || conta.startsWith("122920000")
                                || conta.startsWith("122930000")
                                || conta.startsWith("122940000")
                                || conta.startsWith("122950000")) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                            total_d33 += valor;

                        } else if ((conta.startsWith("122210000")
                                || conta.startsWith("122310000")
                                || conta.startsWith("122710000")
                                || conta.startsWith("122810000")
                                || conta.startsWith("122900000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2015) {
                            // From 2015, only these five prefixes feed d33, matching the closing
                            // method's c33 rule.
                            total_d33 += valor;

                        } else if ((conta.startsWith("12311")
                                || conta.startsWith("1238101")
                                || conta.startsWith("1238103")
                                || conta.startsWith("1238105")
                                || conta.startsWith("1239101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.3.1
                            total_d35 += valor;

                        } else if ((conta.startsWith("123210000")
                                || conta.startsWith("123810200")
                                || conta.startsWith("123810400")
                                || conta.startsWith("123810600")
                                || conta.startsWith("123810200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.3.2
                            total_d36 += valor;

                        } else if ((conta.startsWith("124110000")
                                || conta.startsWith("124210000")
                                || conta.startsWith("124310000")
                                || conta.startsWith("1248102")
                                || conta.startsWith("1248103")
                                || conta.startsWith("1249101")
                                || conta.startsWith("1249102")
                                || conta.startsWith("1249103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.4.1 e 12,4,2
                            total_d37 += valor;

                        } else if (conta.startsWith("124") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 12.4.1 e 12,4,2
                            // Both 124 branches feed d37, so every 124 account that passes the
                            // attribute check ends there.
                            total_d37 += valor;

                            /* Passivo*/
                        } else if ((conta.startsWith("2111101")
                                || conta.startsWith("21112")
                                || conta.startsWith("211130000")
                                || conta.startsWith("21114")
                                || conta.startsWith("211150000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2015) { // 21.1.1
                            total_g11 += valor;

                        } else if ((conta.startsWith("2111101")
                                || conta.startsWith("2111102")
                                || conta.startsWith("21112")
                                || conta.startsWith("21113")
                                || conta.startsWith("21115")
                                || conta.startsWith("21114")
                                ) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2015) { // 21.1.1
                            // The same two year-dependent prefix lists as f11 decide g11.
                            total_g11 += valor;

                        } else if ((conta.startsWith("2112105")
                                || conta.startsWith("2112204")
                                || conta.startsWith("2112205")
                                || conta.startsWith("2112304")
                                || conta.startsWith("2112305")
                                || conta.startsWith("2112404")
                                || conta.startsWith("2112405")
                                || conta.startsWith("2112504")
                                || conta.startsWith("2112505")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.1.2
                            total_g12 += valor;

                        } else if ((conta.startsWith("2114")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.1.4
                            // Every 2114 account goes to g13 here. The step after the chain
                            // removes the 21142 ones.
                            total_g13 += valor;

                        } else if ((conta.startsWith("212110111")
                                || conta.startsWith("212110112")
                                || conta.startsWith("212110198")
                                || conta.startsWith("212110200")
                                || conta.startsWith("212110211")
                                || conta.startsWith("212110298")
                                || conta.startsWith("212110302")
                                || conta.startsWith("212130111")
                                || conta.startsWith("212130112")
                                || conta.startsWith("212130198")
                                || conta.startsWith("212130201")
                                || conta.startsWith("212130211")
                                || conta.startsWith("212130298")
                                || conta.startsWith("212130302")
                                || conta.startsWith("212140111")
                                || conta.startsWith("212140112")
                                || conta.startsWith("212140198")
                                || conta.startsWith("212140211")
                                || conta.startsWith("212140298")
                                || conta.startsWith("212140302")
                                || conta.startsWith("212150111")
                                || conta.startsWith("212150112")
                                || conta.startsWith("212150198")
                                || conta.startsWith("212150211")
                                || conta.startsWith("212150302")
                                || conta.startsWith("212210102")
                                || conta.startsWith("212210202")
                                || conta.startsWith("212310111")
                                || conta.startsWith("212310112")
                                || conta.startsWith("212310113")
                                || conta.startsWith("212310198")
                                || conta.startsWith("212311200")
                                || conta.startsWith("212330111")
                                || conta.startsWith("212330112")
                                || conta.startsWith("212330113")
                                || conta.startsWith("212330198")
                                || conta.startsWith("212331200")
                                || conta.startsWith("212340111")
                                || conta.startsWith("212340112")
                                || conta.startsWith("212340113")
                                || conta.startsWith("212340198")
                                || conta.startsWith("212341200")
                                || conta.startsWith("212350102")
                                || conta.startsWith("212410111")
                                || conta.startsWith("212410112")
                                || conta.startsWith("212511100")
                                || conta.startsWith("212511200")
                                || conta.startsWith("212511300")
                                || conta.startsWith("212511400")
                                || conta.startsWith("212531100")
                                || conta.startsWith("212531200")
                                || conta.startsWith("212531300")
                                || conta.startsWith("212531400")
                                || conta.startsWith("212551100")
                                || conta.startsWith("212551200")
                                || conta.startsWith("212551300")
                                || conta.startsWith("212551400")
                                || conta.startsWith("212611100")
                                || conta.startsWith("212611200")
                                || conta.startsWith("212611300")
                                || conta.startsWith("212611400")
                                || conta.startsWith("212611100")
                                || conta.startsWith("212611200")
                                || conta.startsWith("212611300")
                                || conta.startsWith("212611400")
                                || conta.startsWith("212811100")
                                || conta.startsWith("212811200")
                                || conta.startsWith("212830000")
                                || conta.startsWith("212850000")
                                || conta.startsWith("212910000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.2.1.1 e 21,2.1.2
                            // The g14 list is the same as the closing method's f14 list, so other
                            // 212 accounts count in no group here either.
                            total_g14 += valor;

                        } else if ((conta.startsWith("213110111") || conta.startsWith("213110112") || conta.startsWith("213110113") || conta.startsWith("213110199") || conta.startsWith("213210111") || conta.startsWith("213210112") || conta.startsWith("213210113") || conta.startsWith("213210199") || conta.startsWith("213210211") || conta.startsWith("213210212") || conta.startsWith("213210213") || conta.startsWith("213210299")
                                || conta.startsWith("213110311") || conta.startsWith("213110312") || conta.startsWith("213110313") || conta.startsWith("213110399")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.3.1.1 e 21.3.1.2.1, 21.3.1.2.2 
                            total_g15 += valor;

                        } else if (conta.startsWith("211110400") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                            total_g17 += valor;

                        } else if (conta.startsWith("211210400") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.2.1.4.0.0 
                            total_g18 += valor;
                        } else if ((conta.startsWith("213110411")
                                || conta.startsWith("213110412")
                                || conta.startsWith("213110413")
                                || conta.startsWith("213110414")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.3.1.4.1.0 
                            total_g19 += valor;

                        } else if (conta.startsWith("214") && !conta.startsWith("21412") && !conta.startsWith("21422") && !conta.startsWith("21432") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.4
                            // The same exclusions as f20 apply: 21412, 21422 and 21432 accounts
                            // match no group.
                            total_g20 += valor;

                        } else if ((conta.startsWith("21711") || conta.startsWith("21731") || conta.startsWith("21741") || conta.startsWith("21761") || conta.startsWith("21791")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.7.1
                            total_g21 += valor;

                        } else if ((conta.startsWith("21821") || conta.startsWith("2189202") || conta.startsWith("2189203")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 21.8.2 e 21.8.9
                            total_g22 += valor;

                        } else if (conta.startsWith("2211101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.1.1.1.0.0
                            total_g24 += valor;
                        } else if (conta.startsWith("2213101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.1.3.1.0.1
                            total_g25 += valor;
                        } else if (conta.startsWith("2214") && !conta.startsWith("22142") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.1.4
                            total_g26 += valor;
                        } else if (conta.startsWith("222") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.2
                            total_g27 += valor;

                        } else if ((conta.startsWith("223") && !conta.startsWith("2231102") && !conta.startsWith("2231103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.3.1
                            // Unlike f28, g28 takes every 223 account except 2231102 and 2231103.
                            // So 2231101, any 22321 account and any other 223 account land here;
                            // for example, "223120000" counts in g28 but in no f group.
                            total_g28 += valor;
                        } else if (conta.startsWith("2211102") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.1.1.2.0.0
                            total_g30 += valor;
                        } else if (conta.startsWith("2212101") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.1.2.1.0.1
                            total_g31 += valor;

                        } else if ((conta.startsWith("2231102") || conta.startsWith("2231103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.3.1.1.0.2
                            // g32 takes both 2231102 and 2231103. In the closing method, 2231102
                            // sits in f28 and only 2231103 goes to f32, so g32 and f32 do not
                            // cover the same accounts.
                            total_g32 += valor;

                        } else if ((conta.startsWith("22411") || conta.startsWith("22412") || conta.startsWith("22413") || conta.startsWith("22414") || conta.startsWith("22415") || conta.startsWith("224210000") || conta.startsWith("22422") || conta.startsWith("22431")
                                || conta.startsWith("22432")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.4.1 e 22,4.2
                            total_g33 += valor;

                        } else if (conta.startsWith("227") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.7
                            total_g34 += valor;

                        } else if ((conta.startsWith("22811") || conta.startsWith("22821") || conta.startsWith("22841") || conta.startsWith("2288199") || conta.startsWith("22891") || conta.startsWith("22892")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.8.1.1 22.8.2.1 22.8.4.1 22.8.8.1.9.9 22.8.9.1 22.8.9.2
                            total_g35 += valor;

                        } else if (conta.startsWith("229") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) { // 22.9
                            total_g36 += valor;

                        }
                        if (conta.startsWith("21142") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                            // Same take-back as in the closing method: a 21142 value added to g13
                            // by the chain is subtracted here, so g13 ends without those accounts.
                            total_g13 -= valor;

                        }
                    }
                }

                // The lookup connection is closed after this organ's accounts are summed.
                con.close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // The January opening sums go under the d and g keys. These never clash with the c and f
        // keys written by the closing method, so the order of the two calls does not affect the
        // values.
        param.put("d11", total_d11);
        param.put("d12", total_d12);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d18", total_d18);
        param.put("d19", total_d19);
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

        param.put("g11", total_g11);
        param.put("g12", total_g12);
        param.put("g13", total_g13);
        param.put("g14", total_g14);
        param.put("g15", total_g15);
        param.put("g17", total_g17);
        param.put("g18", total_g18);
        param.put("g19", total_g19);
        param.put("g20", total_g20);
        param.put("g21", total_g21);
        param.put("g22", total_g22);
        param.put("g24", total_g24);
        param.put("g25", total_g25);
        param.put("g26", total_g26);
        param.put("g27", total_g27);
        param.put("g28", total_g28);
        param.put("g30", total_g30);
        param.put("g31", total_g31);
        param.put("g32", total_g32);
        param.put("g33", total_g33);
        param.put("g34", total_g34);
        param.put("g35", total_g35);
        param.put("g36", total_g36);

    }

    /**
     * Minimal JRDataSource over a list. next moves an index that starts at -1 and reports whether
     * it is still inside the list, so a one-element list gives exactly one record. For the field
     * listar, getFieldValue returns a JRBeanCollectionDataSource over the whole list the source
     * was built with, not over the listar entry stored in that list's map. Any other field name
     * returns null. Each call makes a new bean source, so the subreport reads it from its first
     * element.
     */
    public class PatrimonioDataSource implements JRDataSource {

        private List itens;
        /**
         * Index of the current record: -1 before the first call to next, and equal to the list
         * size or more once the records are used up.
         */
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        /**
         * With two items, next returns true, true and then false. Later calls keep returning false
         * as i keeps growing, so the source cannot be rewound.
         */
        public boolean next() throws JRException {
            i++;
            return i < itens.size();
        }

        /**
         * The bean source is built over itens again on each call, so the field reads the same data
         * for any record of this outer source.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }

}
