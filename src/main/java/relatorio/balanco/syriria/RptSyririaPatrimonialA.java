/*
 * Builds a one-month balance sheet report from stored trial-balance XML files. exibirRelatorio
 * collects the organ's header data, signatures and month label into a parameter map. It then calls
 * getBalancoSyririaJaneiro and getBalancoSyriria14. Each of these loads one stored XML file from
 * CONTABIL_TRIBUNAL_ARQUIVO, unmarshals it with XStream into the shared balancete__ field, and
 * adds signed account balances into totals that go into the same map. The map then fills
 * bal_patrimonial_A.jasper over a one-record PatrimonioDataSource, which is either shown in a
 * viewer or printed. The constructor must run first because it fixes where_sql and opens the
 * progress dialog that exibirRelatorio disposes.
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
 * Builds the SYRIRIA balance sheet report for one month. It reads the stored SYRIRIA account files
 * for January and for the chosen month, adds the account balances into named totals (d/g for
 * January, c/f for the month), and fills bal_patrimonial_A.jasper with those totals as parameters.
 */
public class RptSyririaPatrimonialA {

    /**
     * Used both for plain queries (getQuery, newQuery) and for opening separate JDBC connections
     * through novaTransacao in the two total methods.
     */
    private final Acesso acesso;
    private final DlgProgresso progress;
    /**
     * Holds whichever balance file was loaded last. Each total method overwrites it and then
     * iterates it right away, so the January file is replaced by the month file after
     * getBalancoSyririaJaneiro finishes.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Month to report. getBalancoSyriria14 rewrites a value of 13 to 14 in place, so any code
     * reading this field after that call sees 14.
     */
    private int mes;
    private String orgao;
    /**
     * When true the filled report opens in a JasperViewer; when false it goes straight to the
     * default printer.
     */
    private Boolean ver_tela = true;
    /**
     * SQL fragment appended to both file queries. It picks the ISOL or CONJ description according
     * to isolado.
     */
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Starts at -1 and is only replaced by ID_TRIBUNAL inside exibirRelatorio. The isolated filter
     * in both total methods compares each account's entity against it, so calling those methods
     * before exibirRelatorio's organ query compares against -1.
     */
    private int tribunal = -1;
    /**
     * Chooses between the isolated file (accounts of this entity only) and the consolidated file
     * (accounts with entity 0). It also switches on the fallback to the consolidated file when no
     * isolated one is stored.
     */
    private boolean isolado;

    /**
     * orgao is concatenated unquoted into the file queries, so it must already be a valid SQL
     * numeric literal.
     */
    public RptSyririaPatrimonialA(Acesso acesso, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;

        // Only the description differs between the two fragments. The leading newline keeps the
        // fragment on its own line after MES_REFERENCIA in the assembled query.
        if (isolado) {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        } else {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
        }

        // The progress dialog is shown with a zero range as a busy indicator.
        // update(getGraphics()) forces it to paint at once, before the long queries block the
        // calling thread.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;

        String sql;
        ResultSet qry;
        String nome_orgao = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        byte[] brasao_bytes = null;

        // Reads the organ's header data for the current organ id. The id is quoted here, while the
        // later IN query uses it unquoted.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        qry = acesso.getQuery(sql);
        try {
            // The result of next() is not checked. If no row exists, the getString call throws,
            // the catch prints the error, and every header value stays null. tribunal then keeps
            // -1.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The icon stays empty when no coat of arms is stored. In that case the logo parameter is
        // simply not put.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash, and today's date converted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Raw map shared with the two total methods. They add their c, d, f and g keys into it
        // before the report is filled.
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
        // This reads mes before getBalancoSyriria14 runs, because that method turns 13 into 14.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Loads up to three signer names and titles for the current fiscal year. These are passed
        // straight through as report parameters.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // next() is not checked, so the getString calls that follow assume the fiscal-year row
        // exists.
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

        // Global.Orgao.id goes inside IN unquoted, so a comma-separated id list yields one line
        // per organ in nome_do_orgao.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO IN (" + Global.Orgao.id + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";

        try {
            // Each row appends a masked id and name followed by a newline. The poder parameter is
            // overwritten on every row, so the last organ decides it. For example, ids 0101 then
            // 0201 give EXECUTIVO.
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
                if (qry.getString(1).substring(0, 2).equals("01")) {
                    parametros.put("poder", "LEGISLATIVO");
                } else {
                    parametros.put("poder", "EXECUTIVO");
                }
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no matching organ rows the header falls back to the fixed text Modelo SYRIRIA.
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Order matters here. The January call runs first, and the month call then converts mes 13
        // to 14. Both read tribunal, which the organ query above has already set.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);

        // Returns at most the single row for the current fiscal year. Its value feeds the nested
        // listar list.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        HashMap fields = new HashMap();
        JasperPrint impressao = null;

        try {
            ArrayList lst = new ArrayList();
            ArrayList lst_1 = new ArrayList();

            // Each fiscal-year row becomes a map with one exercicio key. With the single row
            // above, lst_1 holds at most one map.
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }

            fields.put("listar", lst_1);

            // The outer list always holds exactly one map, so the data source yields exactly one
            // record.
            lst.add(fields);

            PatrimonioDataSource ds = new PatrimonioDataSource(lst);

            // The compiled template is read from the classpath. If /rpt/bal_patrimonial_A.jasper
            // is absent, the stream is null, fillReport fails, and the catch below shows the error
            // dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_patrimonial_A.jasper"), parametros, ds);

            if (ver_tela) {
                // The false argument keeps the viewer from exiting the application when its window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before the printer call so it does not stay on
                // screen during printing. The viewer path leaves it up until dispose below.
                progress.setVisible(false);
                // false prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while filling, viewing or printing ends in this single generic message
            // box plus a console line. No partial report is shown.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs on both the success path and the catch path of the fill block, closing the dialog
        // opened in the constructor.
        progress.dispose();
    }

    /**
     * Loads the chosen month's file and adds each qualifying account's final balance, signed by
     * its nature, into the c (asset) and f (liability) totals. These totals are put into param at
     * the end. If the file is missing, it returns early and puts no keys at all.
     */
    public void getBalancoSyriria14(Map param) {

        // Local accumulators. They start at 0, so a category with no matching accounts reaches the
        // report as 0.0.
        double c11 = 0;
        double c13 = 0;
        double c14 = 0;
        double c15 = 0;
        double c16 = 0;
        double c17 = 0;
        double c18 = 0;
        double f11 = 0;
        double f12 = 0;
        double f13 = 0;
        double f14 = 0;
        double f15 = 0;
        double f16 = 0;
        double f17 = 0;
        double f18 = 0;
        double f19 = 0;
        double f20 = 0;
        double f21 = 0;
        double f23 = 0;
        double f22 = 0;
        double f24 = 0;
        double f25 = 0;
        double f26 = 0;

        // The year-end closing file is stored under month 14. For example, mes 13 selects
        // MES_REFERENCIA 14 here. The field itself is changed, not a copy.
        if (mes == 13) {
            mes = 14;
        }

        // Picks the month's stored file using the description fixed by where_sql. The values are
        // concatenated directly into the SQL text.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + mes + where_sql;

        Connection c = null;
        try {//obtendo o xml do banco de dados
            String xml = null;
            try {
                // A dedicated connection is opened for the file read. The finally block below
                // closes it whether the read succeeds, fails or returns early.
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);

                // For an isolated report the cursor is advanced once to test for a row. With no
                // isolated file, the query is rerun for the consolidated file of the same month.
                if (isolado) {
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + orgao + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = " + mes + "\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                        rs = c.createStatement().executeQuery(sql);
                    }
                }

                // Positions the cursor on the first row when it is not already there. That happens
                // in the non-isolated path and after the fallback query. If there is no row at
                // all, the following getString throws, xml stays null, and the catch reports the
                // missing month.
                if (rs.getRow() == 0) rs.next();
                // COMPACTADO equal to S means DOCUMENTO holds compressed bytes, which must be
                // decompressed before being read as text. Otherwise the bytes are decoded directly
                // with the platform charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));

                } else {
                    xml = new String(rs.getBytes(2));
                }

                rs.getStatement().close();

                // XmlFriendlyReplacer("_-", "_") makes underscores in class and field names, such
                // as BalanceteContabilGeral_, match as a single underscore instead of the doubled
                // form of the default driver.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);

                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

            } catch (Exception ex) {
                // Fallback parse. If the friendly-replacer parse failed but the XML text was read,
                // the file is parsed again with the default XppDriver escaping. An exception from
                // this second parse is not caught here.
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    // The return inside try still runs the finally block, so the connection is
                    // closed. None of the c or f keys are put, and the report is filled without
                    // them.
                    return;
                }

                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

            }
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException e) {
                    Logger.getLogger(RptSyririaPatrimonialA.class.getName()).log(Level.SEVERE, null, e);
                }
            }
            // Requests a garbage collection after the possibly large XML string and its parse tree
            // go out of scope.
            System.gc();
        }

        // A second connection is used for the per-account nature lookups. It is closed after the
        // loop completes normally.
        Connection con = acesso.novaTransacao();
        int i = 0;
        try {

            // Every MovimentoMensal_ in the file is visited. Each one either passes the filter and
            // lands in zero or more totals, or is skipped.
            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                // Because && binds tighter than ||, an entry is skipped when isolated and its
                // entity differs from tribunal, when neither its initial nor its final balance is
                // greater than 0, or when consolidated and its entity is not 0. For example,
                // initial 0 and final 0 is skipped; initial 0 and final 50 is kept.
                if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado
                        || ((!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0) && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0))
                        || (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0))) {
                    continue;
                }

                String conta = mm.getCodigoContabil().getContaContabil();

                // obtendo a natureza de todas as contas a partir do plano de todos anos
                sql = "select NOME, NATUREZA \n"
                        + "from CONTABIL_PLANO_CONTA \n"
                        + "where nivel = 6 \n"
                        + "and NATUREZA is not null \n"
                        + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                        + "and nome not like '(-)%' \n"
                        + "and ID_EXERCICIO = " + Global.exercicio;
                // Looks up the level-6 accounts of the same class, matched only by the first
                // character of the account code, excluding names starting with (-). The NATUREZA
                // of the first returned row is used.
                ResultSet rs_ = con.createStatement().executeQuery(sql);
                String naturezaConta;
                if (rs_.next()) {
                    naturezaConta = rs_.getString(2);
                } else {
                    // Fallback when the plan has no matching row: classes 1, 3, 5 and 7 are
                    // debit-natured (D), and every other first character is credit-natured (C).
                    if ((conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7"))) {
                        naturezaConta = "D"; //        primeiro caracter ”1”, ”3”, ”5” ou ”7” do bem;
                    } else {
                        naturezaConta = "C"; //        primeiro caracter "2"ou “4”ou “6” ou “8” do bem;
                    }
                }
                rs_.getStatement().close();

                double valor;
                // The final balance keeps its sign when its nature matches the account's nature
                // and is negated otherwise. For example, nature D with NatFinal C and a balance of
                // 100 gives -100.
                if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }

                // First match wins in this chain, and each test puts the prefix check before
                // Funcao.isContaAtributo so the attribute check only runs for matching prefixes.
                // Some categories use different prefixes before and after fiscal year 2015.
                if (conta.startsWith("1111") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) { //C11
                    c11 += valor;
                } else if (conta.startsWith("11111") && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    // Before 2015 only the longer prefix 11111 counts toward c11. For example,
                    // account 1111201 in 2014 fails both c11 tests and continues down the chain.
                    c11 += valor;
                } else if (conta.startsWith("11321") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//C13
                    c13 += valor;
                } else if ((conta.startsWith("11351") || conta.startsWith("11353") || conta.startsWith("11354") || conta.startsWith("11355")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
                    // Before 2015, c14 accepts only subgroups 11351, 11353, 11354 and 11355. For
                    // example, 11352 skips this branch and also fails the next one, whose year
                    // test requires 2015 or later.
                    c14 += valor;
                } else if (conta.startsWith("1135") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) { //C14
                    // From 2015 any 1135 prefix counts toward c14.
                    c14 += valor;
                } else if ((conta.startsWith("11381") || conta.startsWith("11383") || conta.startsWith("11384") || conta.startsWith("11385")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
                    c15 += valor;
                } else if ((conta.startsWith("1131101") || conta.startsWith("1138")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
                    // From 2015, c15 takes 1131101 as well as the whole 1138 group.
                    c15 += valor;
                } else if (conta.startsWith("11411") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//C16
                    c16 += valor;
                } else if ((conta.startsWith("11911") || conta.startsWith("11921") || conta.startsWith("11931") || conta.startsWith("11941") || conta.startsWith("11951") || conta.startsWith("11961") || conta.startsWith("11971") || conta.startsWith("11981")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//C17
                    c17 += valor;
                } else if (conta.startsWith("1212102") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//C18
                    c18 += valor;
                } else if ((conta.startsWith("2111101") || conta.startsWith("2111102") || conta.startsWith("2111105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    f11 += valor;
                } else if ((conta.startsWith("211210100") || conta.startsWith("211210200") || conta.startsWith("211220100") || conta.startsWith("211220200")
                        || conta.startsWith("211230100") || conta.startsWith("211230200") || conta.startsWith("211240100") || conta.startsWith("211240200")
                        || conta.startsWith("211250100") || conta.startsWith("211250200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    // Month liabilities in f12 are matched by nine-digit prefixes of the 21121
                    // through 21125 groups ending in 00. This is a narrower set than the
                    // seven-digit prefixes used for g12 in the January method.
                    f12 += valor;
                } else if ((conta.startsWith("211310100") || conta.startsWith("211310200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//F13
                    f13 += valor;
                } else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//F14
                    f14 += valor;
                } else if ((conta.startsWith("2125") || conta.startsWith("2126") || conta.startsWith("212")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//F15
                    // Because 212 alone matches, every account starting with 212 that passes the
                    // attribute check and misses the earlier branches is added here. That includes
                    // the 2125 and 2126 accounts.
                    f15 += valor;
                }

                // inicio retificadores de passivo
                if ((conta.startsWith("212110103") || conta.startsWith("212110203")
                        || conta.startsWith("212130103") || conta.startsWith("212130203")
                        || conta.startsWith("212140103") || conta.startsWith("212140203")
                        || conta.startsWith("212150103") || conta.startsWith("212150203")
                        || conta.startsWith("212210103") || conta.startsWith("212210203")
                        || conta.startsWith("212310300") || conta.startsWith("212330300")
                        || conta.startsWith("212340300") || conta.startsWith("212350300")
                        || conta.startsWith("212410300") || conta.startsWith("212510300")
                        || conta.startsWith("212530300") || conta.startsWith("212540300")
                        || conta.startsWith("212550300") || conta.startsWith("212610300")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    // This second chain runs independently of the first. An account such as
                    // 212110103 already added to f15 through the 212 branch is subtracted again
                    // here, so its net effect on f15 is zero.
                    f15 -= valor;
                } else {
                    if ((conta.startsWith("2131101") || conta.startsWith("2131103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//F16
                        // Accounts that are not in the subtraction list fall into this nested
                        // chain. Here again only the first matching category receives the value.
                        f16 += valor;
                    } else if ((conta.startsWith("2132101") || conta.startsWith("2132102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//F16
                        f16 += valor;
                    } else if ((conta.startsWith("2182") || conta.startsWith("2183") || conta.startsWith("2184") || conta.startsWith("2185") || conta.startsWith("2189")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                        // f17 takes the 2182, 2183, 2184, 2185 and 2189 groups. The 2181 group
                        // goes to f24 further down instead.
                        f17 += valor;
                    } else {
                        if (conta.startsWith("2111103") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//F19
                            f19 += valor;
                        } else if ((conta.startsWith("2112103") || conta.startsWith("2112203") || conta.startsWith("2112303") || conta.startsWith("2112403")
                                || conta.startsWith("2112503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//F20
                            f20 += valor;
                        } else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//F21
                            f21 += valor;
                        } else if (conta.startsWith("631100000")) {//F22
                            // This branch has no Funcao.isContaAtributo check, so any 631100000
                            // account that passed the entity and balance filter is added.
                            f22 += valor;
                        } else if (conta.startsWith("214") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                            f23 += valor;
                        } else if ((conta.startsWith("2181") || conta.startsWith("21881")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                            f24 += valor;
                        } else if ((conta.startsWith("2125") || conta.startsWith("2126")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//F26
                            // 2125 and 2126 accounts reach this branch only when they are not in
                            // the subtraction list. Such accounts are then counted both here and
                            // in f15 from the first chain.
                            f26 += valor;
                        }
                    }
                }

            }

            // The connection is closed only when the loop ends normally. On an SQLException the
            // error is logged under RptSyririaPatrimonial's logger name, and the totals gathered so
            // far are still put.
            con.close();

        } catch (SQLException ex) {
            // The catch covers the nature queries and the final close. On an SQLException the loop
            // stops early, and the totals accumulated up to that point are still put below.
            Logger.getLogger(RptSyririaPatrimonial.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        // Values are autoboxed to Double. The keys must match the parameter names declared in
        // bal_patrimonial_A.jasper.
        param.put("c11", c11);
        param.put("c13", c13);
        param.put("c14", c14);
        param.put("c15", c15);
        param.put("c16", c16);
        param.put("c17", c17);
        param.put("c18", c18);
        param.put("f11", f11);
        param.put("f12", f12);
        param.put("f13", f13);
        param.put("f14", f14);
        param.put("f15", f15);
        param.put("f16", f16);
        param.put("f17", f17);
        param.put("f18", f18);
        param.put("f19", f19);
        param.put("f20", f20);
        param.put("f21", f21);
        param.put("f23", f23);
        param.put("f22", f22);
        param.put("f24", f24);
        param.put("f25", f25);
        param.put("f26", f26);

    }

    /**
     * Same as getBalancoSyriria14, but it always reads the month-1 file. It adds opening balances
     * (initial balance and initial nature) into d11 through d18 and g11 through g26, so the report
     * shows the year's starting position next to the chosen month.
     */
    public void getBalancoSyririaJaneiro(Map param) {

        // Month 1 is hard-coded here, so the opening balances always come from the first month's
        // file, whatever mes holds.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = 1" + where_sql;

        Connection c = null;
        try {//obtendo o xml do banco de dados
            String xml = null;
            try {

                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                // Same isolated-to-consolidated fallback as the month method, but for month 1.
                if (isolado) {
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + orgao + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = 1\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                        rs = c.createStatement().executeQuery(sql);
                    }
                }

                // Same positioning rule as the month method. With no row, getString throws and the
                // catch reports that month 1 was not stored.
                if (rs.getRow() == 0) rs.next();
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();

                // Parsed the same way as the month file: the friendly-replacer driver first, with
                // the default driver tried in the catch.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);

                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes 1 não foi armazenado");
                    // Returning here leaves every d and g key unset. The month method still runs
                    // afterwards from exibirRelatorio.
                    return;
                }

                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

            }
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaPatrimonialA.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            System.gc();
        }

        // Opening-balance accumulators, with indices matching the c and f totals of the month
        // method.
        double d11 = 0;
        double d13 = 0;
        double d14 = 0;
        double d15 = 0;
        double d16 = 0;
        double d17 = 0;
        double d18 = 0;
        double g11 = 0;
        double g12 = 0;
        double g13 = 0;
        double g14 = 0;
        double g15 = 0;
        double g16 = 0;
        double g17 = 0;
        double g18 = 0;
        double g19 = 0;
        double g20 = 0;
        double g21 = 0;
        double g23 = 0;
        double g22 = 0;
        double g24 = 0;
        double g25 = 0;
        double g26 = 0;

        Connection con = acesso.novaTransacao();
        int i = 0;
        try {

            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                // Identical entry filter to the month method. Entries from the wrong entity, or
                // whose initial and final balances are both not above 0, are ignored.
                if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado
                        || ((!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0) && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0))
                        || (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0))) {
                    continue;
                }

                String conta = mm.getCodigoContabil().getContaContabil();

                // obtendo a natureza de todas as contas a partir do plano de todos anos
                sql = "select NOME, NATUREZA \n"
                        + "from CONTABIL_PLANO_CONTA \n"
                        + "where nivel = 6 \n"
                        + "and NATUREZA is not null "
                        + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                        + "and nome not like '(-)%' \n"
                        + "and ID_EXERCICIO = " + Global.exercicio;
                // Same nature lookup as the month method. Here the NATUREZA is compared against
                // the initial nature instead of the final one.
                ResultSet rs_ = con.createStatement().executeQuery(sql);

                String naturezaConta;
                if (rs_.next()) {
                    naturezaConta = rs_.getString(2);
                } else {
                    if ((conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7"))) {
                        naturezaConta = "D"; //        primeiro caracter ”1”, ”3”, ”5” ou ”7” do bem;
                    } else {
                        naturezaConta = "C"; //        primeiro caracter "2"ou “4”ou “6” ou “8” do bem;
                    }
                }
                rs_.getStatement().close();

                double valor_anterior;
                // The opening balance is signed by comparing NatInicial with the account nature.
                // For example, nature C with NatInicial C and a balance of 80 gives +80.
                if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
                    valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl();
                } else {
                    valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                }

                // Same category rules as the month method, applied to the initial balance. The two
                // d11 tests are listed in the opposite order, but the year conditions keep them
                // mutually exclusive.
                if (conta.startsWith("11111") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
                    d11 += valor_anterior;
                } else if (conta.startsWith("1111") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {//D11
                    d11 += valor_anterior;
                } else if (conta.startsWith("11321") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//D13
                    d13 += valor_anterior;
                } else if ((conta.startsWith("11351") || conta.startsWith("11353") || conta.startsWith("11354") || conta.startsWith("11355")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
                    d14 += valor_anterior;
                } else if (conta.startsWith("1135") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) { //D14
                    d14 += valor_anterior;
                } else if ((conta.startsWith("11381") || conta.startsWith("11383") || conta.startsWith("11384") || conta.startsWith("11385")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
                    d15 += valor_anterior;
                } else if ((conta.startsWith("1131101") || conta.startsWith("1138")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
                    d15 += valor_anterior;
                } else if (conta.startsWith("11411") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//D16
                    d16 += valor_anterior;
                } else if ((conta.startsWith("11911") || conta.startsWith("11921") || conta.startsWith("11931") || conta.startsWith("11941") || conta.startsWith("11951") || conta.startsWith("11961") || conta.startsWith("11971") || conta.startsWith("11981")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//D17
                    d17 += valor_anterior;
                } else if (conta.startsWith("1212102") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//D18
                    d18 += valor_anterior;
                } else if ((conta.startsWith("2111101") || conta.startsWith("2111102") || conta.startsWith("2111105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    g11 += valor_anterior;
                } else if ((conta.startsWith("2112101") || conta.startsWith("2112102") || conta.startsWith("2112201") || conta.startsWith("2112202")
                        || conta.startsWith("2112301") || conta.startsWith("2112302") || conta.startsWith("2112401") || conta.startsWith("2112402")
                        || conta.startsWith("2112501") || conta.startsWith("2112502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    // g12 is matched by seven-digit 21121 through 21125 subgroup prefixes ending
                    // in 01 or 02.
                    g12 += valor_anterior;
                } else if ((conta.startsWith("2113101") || conta.startsWith("2113102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//G13
                    g13 += valor_anterior;
                } else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//G14
                    g14 += valor_anterior;
                } else if ((conta.startsWith("2125") || conta.startsWith("2126") || conta.startsWith("212")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//G15
                    g15 += valor_anterior;
                }

                // inicio retificadores de passivo
                if ((conta.startsWith("212110103") || conta.startsWith("212110203")
                        || conta.startsWith("212130103") || conta.startsWith("212130203")
                        || conta.startsWith("212140103") || conta.startsWith("212140203")
                        || conta.startsWith("212150103") || conta.startsWith("212150203")
                        || conta.startsWith("212210103") || conta.startsWith("212210203")
                        || conta.startsWith("212310300") || conta.startsWith("212330300")
                        || conta.startsWith("212340300") || conta.startsWith("212350300")
                        || conta.startsWith("212410300") || conta.startsWith("212510300")
                        || conta.startsWith("212530300") || conta.startsWith("212540300")
                        || conta.startsWith("212550300") || conta.startsWith("212610300")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    // As in the month method, an account in this list that the 212 branch already
                    // added to g15 is taken back out here.
                    g15 -= valor_anterior;
                } else {
                    if ((conta.startsWith("2131101") || conta.startsWith("2131103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//g16
                        g16 += valor_anterior;
                    } else if ((conta.startsWith("2132101") || conta.startsWith("2132102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//g16
                        g16 += valor_anterior;
                    } else if ((conta.startsWith("2182") || conta.startsWith("2183") || conta.startsWith("2184") || conta.startsWith("2185") || conta.startsWith("2189")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                        g17 += valor_anterior;

                    } else {
                        if (conta.startsWith("2111103") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//g19
                            g19 += valor_anterior;
                        } else if ((conta.startsWith("2112103") || conta.startsWith("2112203") || conta.startsWith("2112303") || conta.startsWith("2112403")
                                || conta.startsWith("2112503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//g20
                            g20 += valor_anterior;
                        } else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//g21
                            g21 += valor_anterior;
                        } else if (conta.startsWith("631100000")) {//g22
                            // Like f22, this branch skips the attribute check.
                            g22 += valor_anterior;
                        } else if (conta.startsWith("218919903") && Global.exercicio < 2015) {//g22
                            // Before 2015, 218919903 accounts reduce g22. The month method has no
                            // counterpart to this branch.
                            g22 -= valor_anterior;
                        } else if (conta.startsWith("214") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                            g23 += valor_anterior;
                        } else if ((conta.startsWith("2181") || conta.startsWith("21881")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                            g24 += valor_anterior;
                        } else if ((conta.startsWith("2125") || conta.startsWith("2126")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {//G26
                            g26 += valor_anterior;
                        }
                    }
                }

            }
            // Reached only when every nature query succeeds. An SQLException jumps to the catch,
            // which logs it and leaves this connection open.
            con.close();

        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        // Puts the opening totals under the d and g keys, which sit alongside the c and f month
        // totals in the same parameter map.
        param.put("d11", d11);
        param.put("d13", d13);
        param.put("d14", d14);
        param.put("d15", d15);
        param.put("d16", d16);
        param.put("d17", d17);
        param.put("d18", d18);
        param.put("g11", g11);
        param.put("g12", g12);
        param.put("g13", g13);
        param.put("g14", g14);
        param.put("g15", g15);
        param.put("g16", g16);
        param.put("g17", g17);
        param.put("g18", g18);
        param.put("g19", g19);
        param.put("g20", g20);
        param.put("g21", g21);
        param.put("g22", g22);
        param.put("g23", g23);
        param.put("g24", g24);
        param.put("g25", g25);
        param.put("g26", g26);

    }

    /**
     * Minimal JRDataSource over a list. Each list element is one report record, and only the
     * listar field is answered.
     */
    public class PatrimonioDataSource implements JRDataSource {

        /**
         * Elements are visited in list order. exibirRelatorio passes a list holding exactly one
         * map.
         */
        private final List itens;
        /**
         * Cursor starting before the first element, so the first next() moves it to index 0.
         */
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            // With one item, the first call returns true and the second returns false, giving a
            // single record.
            this.i++;
            return (this.i < this.itens.size());
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {

            // For listar it returns a bean data source over this same outer list, not over the
            // map's listar entry. Any other field name yields null.
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(this.itens);
            }
            return null;
        }

    }
}
