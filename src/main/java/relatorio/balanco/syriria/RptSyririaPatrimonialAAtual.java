/*
 * Fills a Jasper report with an organ's header data, the exercise's three signatures and account
 * totals summed from trial balances stored as XML in CONTABIL_TRIBUNAL_ARQUIVO, then shows the
 * report in a viewer or sends it to the printer. The constructor fixes the month, the organ and
 * the isolated or joint mode, and opens a progress dialog. exibirRelatorio gathers the header
 * parameters and calls getBalancoSyririaJaneiro, which puts January opening totals under d and g
 * keys. It then calls getBalancoSyriria14, which puts the chosen month's closing totals under c
 * and f keys, and fills the report. Both balance methods share the balancete__ field and read
 * tribunal, which exibirRelatorio sets from the organ row before calling them.
 * PatrimonioDataSource feeds the report its single top-level record.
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
 * Each instance holds state for a single run: exibirRelatorio disposes the dialog the constructor
 * opened, and getBalancoSyriria14 rewrites the mes field from 13 to 14.
 */
public class RptSyririaPatrimonialAAtual {

    /**
     * Source of the plain queries in exibirRelatorio and of the separate connections that the
     * balance methods open through novaTransacao.
     */
    private final Acesso acesso;
    /**
     * Opened by the constructor, hidden just before direct printing and disposed at the end of
     * exibirRelatorio, whether the report succeeded or not.
     */
    private final DlgProgresso progress;

    /**
     * Holds the parsed document of whichever stored file was loaded last. getBalancoSyririaJaneiro
     * fills it with the month 1 file, and getBalancoSyriria14 then replaces it with the report
     * month's file, so each loop reads the document its own method just loaded.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Values 1 to 12 pick a month, and 13 asks for the annual balance. The header is built from
     * the value as given, and getBalancoSyriria14 afterwards turns 13 into 14, so its file query
     * asks for MES_REFERENCIA 14.
     */
    private int mes;
    /**
     * Written into the ID_ORGAO test of every file query exactly as given.
     */
    private String orgao;
    /**
     * true opens the report in a viewer, and false prints it at once without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Extra SQL condition appended to the first file query of both balance methods. It selects the
     * ISOL description in isolated mode and the CONJ description otherwise.
     */
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Stays -1 until exibirRelatorio reads ID_TRIBUNAL from the organ row. In isolated mode the
     * loops keep only movements whose entity equals this value, so calling a balance method before
     * exibirRelatorio compares every entity against -1.
     */
    private int tribunal = -1;
    /**
     * Decides three things: the description filter in where_sql, whether a missing ISOL file falls
     * back to the CONJ file, and which entities the loops keep (the organ's own entity when true,
     * entity 0 when false).
     */
    private boolean isolado ;

    /**
     * Both Boolean arguments are unboxed, isolado right here into a primitive field and visualizar
     * later in the if of exibirRelatorio, so neither may be null. The dialog argument becomes the
     * owner of the progress window.
     */
    public RptSyririaPatrimonialAAtual(Acesso acesso, Boolean visualizar,
            Boolean isolado, Dialog dlg, int mes, String orgao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;
        // Example: isolado true appends the condition on the ISOL description, so a query for
        // month 3 looks for the isolated file of month 3 before any fallback.
        if (isolado) {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        } else {
            where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
        }
        // The progress window is created here rather than in exibirRelatorio, so it is already
        // visible while the caller prepares the run.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog with its own Graphics straight away, so the label text is on screen
        // before the long database and XML work starts.
        progress.update(progress.getGraphics());
    }

    /**
     * Builds the parameter map in a fixed order: organ header, date line, month title, signatures,
     * organ list and power, then the January totals and the month totals. After that it fills the
     * report with a one-record data source and shows or prints it. The progress dialog is disposed
     * at the end.
     */
    public void exibirRelatorio() {
        String sql;
        ResultSet qry;
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // Looks up the logged-in organ (Global.Orgao.id), with the id quoted as a string literal.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. If the organ has no row, the getters throw, the
            // catch only prints, and the name, city, state and logo stay null while tribunal keeps
            // -1.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            // A SQL NULL in ID_TRIBUNAL reads as 0 through getInt. In isolated mode the loops
            // would then keep only entity 0 movements.
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty icon is built even without bytes, but only when bytes exist is its image stored
        // under the logo key. Without bytes the logo key is simply absent.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Produces the user's name, a dash and today's date as formatted by Util.parseSqlToBrDate,
        // shown in the report footer area.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Raw map that collects every value the report reads as a parameter: header texts,
        // signatures, organ list, poder and all d, g, c and f totals.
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
        // The exercise goes in as text, not as a number.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // 13 stands for the annual balance, so the heading shows BALANÇO instead of a month name.
        // This must run before getBalancoSyriria14, which turns mes 13 into 14.
        if (mes != 13) {
            // The cast to byte is safe for 1 to 12, which is what Util.getNomeMes receives here;
            // 13 is handled by the other branch.
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio;
        // Reads the signers of the current exercise by column name from the first row returned.
        // These values feed the six assinatura and cargo keys below.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // Each signer's name and title are stored in a pair of keys, numbered 1 to 3, under the
        // spelling the report template reads.
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        // Global.Orgao.id is placed into the IN list without quoting, unlike the quoted lookup
        // above, and the rows come back ordered by id.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + Global.Orgao.id + ") order by 1";
        qry = acesso.getQuery(sql);
        // Starts empty so that the check after the loop can tell whether any organ row was read.
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                // Each row adds one line made of the id formatted with the mask ##.##.##, a dash
                // and the organ name, ending in a newline, so several organs stack in the header.
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
                // The poder key is rewritten for every row, so with several organs the last one in
                // id order decides. Example: rows 01... then 02... end as EXECUTIVO. The prefix 01
                // alone maps to LEGISLATIVO.
                if (qry.getString(1).substring(0, 2).equals("01")) {
                    parametros.put("poder", "LEGISLATIVO");
                } else {
                    parametros.put("poder", "EXECUTIVO");
                }
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // When no rows are returned the name stays empty, and the heading falls back to Modelo
        // SYRIRIA.
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        //Enquadra as contas nos registros de janeiro (D/G) e do mes do relatorio (C/F)
        getBalancoSyririaJaneiro(parametros);
        // Runs after the January totals are in the map and after the month title has been built.
        // It replaces balancete__ and turns mes 13 into 14 before querying. If its stored XML is
        // missing, it returns early and the c and f keys are not put.
        getBalancoSyriria14(parametros);

        // Supplies the rows for the inner list: one map with the exercise text is built for each
        // row returned for the current exercise.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        qry = acesso.getQuery(sql);
        // Outer record of the report. Its only key, listar, holds the inner list built below.
        HashMap fields = new HashMap();
        JasperPrint impressao = null;
        try {
            // Inner list of maps, each with a single exercicio entry, one per exercise row read.
            ArrayList<HashMap> lst_1 = new ArrayList();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);
            // Wraps the outer map in a list of one, so the report iterates exactly one top-level
            // record.
            ArrayList<HashMap> lst = new ArrayList();
            lst.add(fields);
            // The data source iterates lst, and its listar field wraps that same list again for
            // the report.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
            // Loads the compiled template bal_patrimonial_A.jasper from the classpath root and
            // fills it with every parameter gathered above.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_patrimonial_A.jasper"), parametros, ds);
            if (ver_tela) {
                // The false flag keeps the viewer from exiting the application when it is closed.
                // The progress dialog stays open until it is disposed below.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hides the progress window before printing so it does not sit over the print job.
                progress.setVisible(false);
                // With false, JasperPrintManager prints to the default printer without showing a
                // print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while reading the exercise rows, filling, viewing or printing shows one
            // generic error dialog and writes the exception to the console.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the success path and the caught failure, so the dialog from the
        // constructor is released either way.
        progress.dispose();
    }

    /**
     * Loads the stored file for mes (14 when mes is 13) and sums each kept account's closing
     * balance, signed by its nature, into one total chosen by account prefix and exercise year. It
     * then puts those totals under keys c11 to c18 and f11 to f26 in param. It reads the fields
     * orgao, where_sql, isolado and tribunal, and it replaces balancete__.
     */
    public void getBalancoSyriria14(Map param) {
        double total_c11 = 0;
        double total_c13 = 0;
        double total_c14 = 0;
        double total_c15 = 0;
        double total_c16 = 0;
        double total_c17 = 0;
        double total_c18 = 0;

        double total_f11 = 0;
        double total_f12 = 0;
        double total_f13 = 0;
        double total_f14 = 0;
        double total_f15 = 0;
        double total_f16 = 0;
        double total_f17 = 0;
        double total_f18 = 0;
        double total_f19 = 0;
        double total_f20 = 0;
        double total_f21 = 0;
        double total_f22 = 0;
        double total_f23 = 0;
        double total_f24 = 0;
        double total_f25 = 0;
        double total_f26 = 0;

        double valor;
        // This changes the field itself, not a local copy, so the new value stays after the method
        // returns. getBalancoSyririaJaneiro does not read mes, so the order of the two calls has
        // no effect on it.
        if (mes == 13) {
            mes = 14;
        }

        // The first query uses where_sql, so in joint mode it asks directly for the CONJ file and
        // in isolated mode for the ISOL file.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + mes
                + where_sql;

        try {
            String xml = null;
            Connection c = null;
            try {
                // This connection is used only to fetch the stored file, and the inner finally
                // closes it. Account nature lookups later use a second connection.
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                // In isolated mode next() both tests for a row and moves onto it. When there is no
                // ISOL file, the same query is repeated for the CONJ file of the same month. Joint
                // mode never reaches this fallback because the && stops at isolado.
                if (isolado && !rs.next()) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + mes + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                }
                // getRow is 0 while the cursor is before the first row. That holds for a fresh
                // joint-mode result and for the fallback result, so next() is called for them. An
                // isolated result that already moved onto row 1 is left where it is.
                if (rs.getRow() == 0) rs.next();
                // A flag of S in COMPACTADO means the DOCUMENTO bytes must go through
                // FrmBalancetesExportados.descompactar first; any other value is read as plain XML
                // bytes.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    // new String on a byte array decodes with the platform default charset.
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();

                // XStream's XmlFriendlyReplacer with "_" as the underscore replacement reads
                // single underscores in element names straight through, matching class names such
                // as BalanceteContabilGeral_.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                // Both the first parse and the retry in the catch are set up through
                // ExportarContasContabeis.prepararXStream with the same arguments before fromXML
                // runs.
                ExportarContasContabeis.prepararXStream(x, null, 0);
                // The cast assumes the file's root element maps to BalanceteContabilGeral_. The
                // loop below iterates its movement list.
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            } catch (Exception ex) {
                // Catches failures from the query, the byte read or the first parse. If the XML
                // text was already read, it is parsed again with a plain XppDriver, whose default
                // name replacement differs from the one above.
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                // No text means no file was found or read. The user sees a message naming the
                // month, and the method returns before any c or f key is put. The connection is
                // still closed in the finally below.
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            } finally {
                // Closes the file connection whether parsing succeeded, was retried or returned
                // early. A failure while closing is only logged.
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException e) {
                        Logger.getLogger(RptSyririaPatrimonialAAtual.class.getName()).log(Level.SEVERE, null, e);
                    }
                }
            }
        } finally {
            // Asks the JVM for a collection once the possibly large XML text goes out of scope.
            System.gc();
        }
        String natureza_conta;
        String conta;
        // Separate connection for the nature lookups. One statement is opened and closed on it for
        // each kept movement.
        Connection con = acesso.novaTransacao();
        ResultSet rs_;
        int i = 0;

        try {
            // Visits every movement in the document just loaded. Three filters below decide which
            // ones count.
            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
                if (mm.getCodigoContabil().getEntidadeCtb() != tribunal
                        && isolado) {//So exportara as contas com entidade igual a do orgao
                    // Isolated mode skips movements of any entity other than the organ's tribunal.
                    // Example: with tribunal 3, entity 3 is kept and entity 5 is skipped.
                    continue;
                } else if (!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0) && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0)) {//Se o saldo inicial e final for zero, não exportar
                    // Skips when neither balance is above zero. This covers zero and negative
                    // balances alike. Example: initial -50 and final 0 is skipped, while initial 0
                    // and final 10 is kept.
                    continue;
                } else if (!isolado && mm.getCodigoContabil().getEntidadeCtb() != 0){
                    // Joint mode keeps only entity 0 movements, so organ-specific entities are
                    // left out of the joint totals.
                    continue;
                }
                // Full account code. Every prefix test in the chain below works on this string.
                conta = mm.getCodigoContabil().getContaContabil();

                // Nature lookup keyed only on the first digit of the account. Example: 211310100
                // searches level 6 plan rows with ID_PLANO like '2%'. There is no ORDER BY, so the
                // database decides which matching row comes first.
                sql = "select NOME, NATUREZA \n"
                        + "from CONTABIL_PLANO_CONTA \n"
                        + "where nivel = 6 \n"
                        + "and NATUREZA is not null \n"
                        + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%")
                        + "\nand nome not like '(-)%' \n"
                        + "and ID_EXERCICIO = " + Global.exercicio;

                // Runs on the shared connection con. A failure here jumps to the catch below and
                // ends the loop.
                rs_ = con.createStatement().executeQuery(sql);

                // The NATUREZA of the first row returned serves every account that starts with the
                // same digit.
                if (rs_.next()) {
                    natureza_conta = rs_.getString(2);
                } else if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    // If no plan row matches, the first digit decides: 1, 3, 5 and 7 count as
                    // debit nature and every other digit as credit.
                    natureza_conta = "D";
                } else {
                    natureza_conta = "C";
                }
                // Closing each statement right after use keeps one open statement per pass, not
                // one per account.
                rs_.getStatement().close();

                // Worked example: saldo final 100 with NatFinal C against nature D gives valor
                // -100. The same 100 with NatFinal D gives +100.
                if ((mm.getMovimentoContabil().getNatFinal()).equals(natureza_conta)) {
                    valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor = (mm.getMovimentoContabil().getSaldoFinalDbl()) * (-1);
                }

                // The first matching branch wins, so the order of branches matters. Every branch
                // except F22 also requires Funcao.isContaAtributo(acesso, conta, Global.exercicio,
                // "F"). An account whose prefix matches but that fails that call or the year test
                // falls on to later branches. C11, C14 and C15 change their rules at 2015; the F
                // groups change at 2017. In the F23 branch for 2017 on, every listed prefix is
                // tied to the attribute and year tests.
                if (conta.startsWith("1111") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
                    //C11 PT_1.Caixa e Equivalentes de Caixa
                    //primeiros 4 b. se maior =2015
                    total_c11 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("11111") && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //C11 PT_1.Caixa e Equivalentes de Caixa
                    //primeiros 5 b. se menor que 2015
                    total_c11 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("11321") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //C13 PT_1.Adiantamentos Concedidos
                    total_c13 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("11351")
                        || conta.startsWith("11353")
                        || conta.startsWith("11354")
                        || conta.startsWith("11355")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
                    //C14 PT_1.Estoques
                    total_c14 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("1135") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
                    //C14 PT_1.Estoques
                    //comeca com 1135
                    total_c14 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("11381")
                        || conta.startsWith("11383")
                        || conta.startsWith("11384")
                        || conta.startsWith("11385")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
                    //C15 PT_1.VPD pagas antecipadamente      
                    total_c15 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("1138") || conta.startsWith("1131101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
                    //C15 PT_1.VPD pagas antecipadamente
                    //se comeca com c 1138 
                    total_c15 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("11411") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //C16 PT_1.Investimentos
                    //11411 qualquer coisa
                    total_c16 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("11911")
                        || conta.startsWith("11921")
                        || conta.startsWith("11931") 
                        || conta.startsWith("11941") 
                        || conta.startsWith("11951") 
                        || conta.startsWith("11961") 
                        || conta.startsWith("11971")
                        || conta.startsWith("11981")
                        ) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //C17 PT_1.Demais Ativos Permanentes
                    total_c17 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("1212102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //C18 PT_1.Intangível 
                    total_c18 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2111101") || conta.startsWith("2111102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //F11 PT_2.Obrigações trabalhistas, previdenciarias e assistenciais a pagar a curto prazo 
                    total_f11 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2111101") || conta.startsWith("211111600") || conta.startsWith("221111500")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //F11 PT_2.Obrigações trabalhistas, previdenciarias e assistenciais a pagar a curto prazo 
                    total_f11 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("211210100")
                        || conta.startsWith("211210200")
                        || conta.startsWith("211230100")
                        || conta.startsWith("211230200")
                        || conta.startsWith("211240100")
                        || conta.startsWith("211240200")
                        || conta.startsWith("211250100")
                        || conta.startsWith("211250200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //F12 PT_2.Empréstimos e Financiamentos a curto prazo
                    total_f12 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2112101") || conta.startsWith("21123") || conta.startsWith("21124") || conta.startsWith("21125") || conta.startsWith("211211600") || conta.startsWith("221211400")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //F12 PT_2.Empréstimos e Financiamentos a curto prazo
                    total_f12 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("211310100")
                        || conta.startsWith("211310200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //F13 PT_2.Fornecedores e Contas a pagar a curto prazo
                    total_f13 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("211310100") || conta.startsWith("211311500") || conta.startsWith("221311400")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //F13 PT_2.Fornecedores e Contas a pagar a curto prazo
                    total_f13 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //F14 PT_2.Demais obrigações a curto prazo
                    //Comeca com 2114
                    total_f14 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("212") && !conta.startsWith("2125") && !conta.startsWith("2126") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //F15 PT_2.Provisões a Curto Prazo
                    //sem contar 212 1 2 e 3 do ativo nao circulante                
                    total_f15 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("212") && !conta.startsWith("21212") && !conta.startsWith("2125") && !conta.startsWith("2126") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //F15 PT_2.Provisões a Curto Prazo
                    //sem contar 212 2 do ativo nao circulante
                    total_f15 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                // This continues the chain above, so an account already added to a total above is
                // not tested here. The F16 to F26 branches that follow are reached only when none
                // of these prefixes match. Example: account 212110103 starts with 212, so it counts
                // in total_f15 above only, with the sign from the nature rule. Account 212510300 is
                // kept out of the F15 branches by the 2125 test, so it only lowers total_f15 by its
                // valor and never reaches F26.
                else if (conta.startsWith("212110103") || conta.startsWith("212110203") || conta.startsWith("212130103")
                        || conta.startsWith("212130203") || conta.startsWith("212140103") || conta.startsWith("212140203")
                        || conta.startsWith("212150103") || conta.startsWith("212150203") || conta.startsWith("212210103")
                        || conta.startsWith("212210203") || conta.startsWith("212310300") || conta.startsWith("212330300")
                        || conta.startsWith("212340300") || conta.startsWith("212350300") || conta.startsWith("212410300")
                        || conta.startsWith("212510300") || conta.startsWith("212530300") || conta.startsWith("212540300")
                        || conta.startsWith("212550300") || conta.startsWith("212610300")) {
                    // Unlike the other branches, this one tests the attribute inside its body. An
                    // account with one of these prefixes that fails Funcao.isContaAtributo
                    // therefore adds nothing to any total instead of falling through to later
                    // branches.
                    if (Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                        // Subtracts the signed value from the F15 total. Example: total_f15 of 100
                        // and valor 30 leave 70, while a valor of -30 raises it to 130.
                        total_f15 = (total_f15) - (valor);
                    }
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("2132101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //F16 PT_2.Passivos Contingentes 
                    total_f16 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("2132101") || conta.startsWith("2132102") || conta.startsWith("213111900") || conta.startsWith("213112000") || conta.startsWith("223111800") || conta.startsWith("223111900")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //F16 PT_2.Passivos Contingentes 
                    total_f16 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2182")
                        || conta.startsWith("2183")
                        || conta.startsWith("2184")
                        || conta.startsWith("2185")
                        || conta.startsWith("21981")
                        || conta.startsWith("21893")
                        || conta.startsWith("21894")
                        || conta.startsWith("21895")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //F17 PT_2.Demais Obrigações a Longo Prazo
                    total_f17 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2181")
                        || conta.startsWith("2182")
                        || conta.startsWith("2183")
                        || conta.startsWith("2184")
                        || conta.startsWith("2185")
                        || conta.startsWith("2186")
                        || conta.startsWith("21881")
                        || conta.startsWith("21891")
                        || conta.startsWith("21892")
                        || conta.startsWith("21893")
                        || conta.startsWith("21894")
                        || conta.startsWith("21895")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //F17 PT_2.Demais Obrigações a Longo Prazo
                    total_f17 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("2111103") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //F19 PT_2.Empréstimos e Financiamentos a Longo Prazo
                    total_f19 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2111104") || conta.startsWith("2111105") || conta.startsWith("2211103") || conta.startsWith("2211104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //F19 PT_2.Empréstimos e Financiamentos a Longo Prazo
                    total_f19 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2112103") || conta.startsWith("2112303") || conta.startsWith("2112403") || conta.startsWith("2112503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //F20 PT_2.Fornecedores e Contas a Pagar a Longo Prazo
                    total_f20 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2112104") || conta.startsWith("2112105") || conta.startsWith("2212102") || conta.startsWith("2212103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //F20 PT_2.Fornecedores e Contas a Pagar a Longo Prazo
                    total_f20 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //F21 PT_2.Obrigações por transferências do Fundeb
                    total_f21 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2131105") 
                        || conta.startsWith("2131106") 
                        || conta.startsWith("2131107") 
                        || conta.startsWith("2131108") 
                        || conta.startsWith("2231104") 
                        || conta.startsWith("2231105") 
                        || conta.startsWith("2231106") 
                        || conta.startsWith("2231107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //F21 PT_2.Obrigações por transferências a Fundos
                    total_f21 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("631100000")) {
                    //F22 PT_2.Resultados Diferidos
                    total_f22 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("214") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //F23 PT_2.Demais Obrigações a Longo prazo
                    //Comeca com 214 qualquer coisa
                    total_f23 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("21411")
                        || conta.startsWith("21413")
                        || conta.startsWith("21421")
                        || conta.startsWith("21424")
                        || conta.startsWith("21431")
                        || conta.startsWith("21435")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //F23 PT_2.Demais Obrigações a Longo prazo
                    total_f23 += (valor);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2181") || conta.startsWith("21881")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //F24 PT_2.Provisoes a Longo Prazo
                    total_f24 += (valor);
                } else if ((conta.startsWith("2125") || conta.startsWith("2126")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    // Collects 2125 and 2126 accounts, which the F15 branches exclude. The
                    // exceptions are 212510300, 212530300, 212540300, 212550300 and 212610300: they matched
                    // the subtraction test above and never get here. F24, just before this,
                    // receives 2181 and 21881 only before 2017, because from 2017 the F17 branch
                    // takes them first.
                    total_f26 += (valor);
                }
            }
            // Closes the lookup connection after the last movement has been processed.
            con.close();
        } catch (SQLException ex) {
            // On a lookup failure the loop stops, and the totals collected so far still go into
            // param below.
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Each double is autoboxed to Double. The report template reads these values as parameters
        // named c11 to c18 (there is no c12) and f11 to f26.
        param.put("c11", total_c11);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);

        // The f group covers every number from 11 to 26. The order of the put calls has no effect
        // on the map.
        param.put("f11", total_f11);
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f16", total_f16);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
        param.put("f21", total_f21);
        param.put("f23", total_f23);
        param.put("f22", total_f22);
        param.put("f24", total_f24);
        param.put("f25", total_f25);
        param.put("f26", total_f26);
    }

    /**
     * January counterpart of getBalancoSyriria14. It uses the same file lookup with MES_REFERENCIA
     * fixed at 1, but sums initial balances by their initial nature into d11 to d18 and g11 to
     * g26. It neither reads nor changes mes.
     */
    public void getBalancoSyririaJaneiro(Map param) {
        //Procedimento para enquadrar as contas contabeis em AtvCirculante, AtvNaoCirculante, PassivoCirculante e 
        //PassivoNaoCirculante no balanco do janeiro
        double valor_anterior;
        // Same file search as the monthly method, fixed at MES_REFERENCIA 1, with the mode's
        // description condition from where_sql appended.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = 1" // 1. Mes inicio 
                + where_sql;
        // Declared outside both try blocks, so the outer finally can close this connection on
        // every path, the early return included.
        Connection c = null;
        try {
            String xml = null;
            try {
                c = acesso.novaTransacao();
                // The result is read the same way as in getBalancoSyriria14.
                ResultSet rs = c.createStatement().executeQuery(sql);
                // Isolated mode falls back to the month 1 CONJ file when no month 1 ISOL file
                // exists.
                if (isolado && !rs.next()) {
                    rs.getStatement().close();
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                            + "where ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = 1\n" // 1. Mes inicio  
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    rs = c.createStatement().executeQuery(sql);
                }
                // Moves onto the first row only when the cursor has not moved yet (getRow 0): for
                // a joint result or for the fallback result.
                if (rs.getRow() == 0) rs.next();
                // COMPACTADO S marks the bytes for FrmBalancetesExportados.descompactar; otherwise
                // they are decoded as they are, with the platform charset.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();

                // Same underscore-friendly setup as in the monthly method, so the January document
                // parses into the same classes.
                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                ExportarContasContabeis.prepararXStream(x, null, 0);
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml == null) {
                    // The message names month 1 because this lookup never uses mes.
                    Util.mensagemErro("O XML do mes 1 não foi armazenado");
                    return;
                }
                balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
            }
        } finally {
            // Runs after the inner try and catch, the early return included, so the file
            // connection is released on every path.
            if (c != null) {
                try {
                    c.close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaPatrimonialAAtual.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // A collection is requested here, inside the same finally that closes the connection.
            System.gc();
        }

        // Opening asset totals. They mirror the c totals of the monthly method and end under d
        // keys.
        double total_d11 = 0;
        double total_d13 = 0;
        double total_d14 = 0;
        double total_d15 = 0;
        double total_d16 = 0;
        double total_d17 = 0;
        double total_d18 = 0;

        // Opening liability totals. They mirror the f totals and end under g keys.
        double total_g11 = 0;
        double total_g12 = 0;
        double total_g13 = 0;
        double total_g14 = 0;
        double total_g15 = 0;
        double total_g16 = 0;
        double total_g17 = 0;
        double total_g18 = 0;
        double total_g19 = 0;
        double total_g20 = 0;
        double total_g21 = 0;
        double total_g22 = 0;
        double total_g23 = 0;
        double total_g24 = 0;
        double total_g25 = 0;
        double total_g26 = 0;

        String natureza_conta;
        String conta;
        // Second connection, used for one nature lookup statement per kept movement.
        Connection con = acesso.novaTransacao();
        ResultSet rs_;
        int i = 0;

        try {
            // Iterates the January document loaded above, which getBalancoSyriria14 later replaces
            // with the report month's document.
            for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
                // Isolated mode keeps only movements of the organ's tribunal entity, as in the
                // monthly loop.
                if (mm.getCodigoContabil().getEntidadeCtb() != tribunal
                        && isolado) {//So exportara as contas com entidade igual a do orgao
                    continue;
                } else if ((!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0) && !(mm.getMovimentoContabil().getSaldoFinalDbl() > 0))
                        || !isolado && mm.getCodigoContabil().getEntidadeCtb() != 0) {//Sem saldo inicial e final: nao exportar; no conjunto, nao exportar se a entidade nao for 0
                    // The second filter joins two tests with ||. Java binds && tighter than ||, so
                    // the skip happens when both balances are at or below zero, or when the mode
                    // is joint and the entity is not 0.
                    continue;
                }
                // Account code that every prefix test in the chain uses.
                conta = mm.getCodigoContabil().getContaContabil();

                // Same first-digit nature lookup as in the monthly method. Example: account
                // 1111... searches ID_PLANO like '1%'.
                sql = "select NOME, NATUREZA \n"
                        + "from CONTABIL_PLANO_CONTA \n"
                        + "where nivel = 6 \n"
                        + "and NATUREZA is not null and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%")
                        + "\nand nome not like '(-)%' \n"
                        + "and ID_EXERCICIO = " + Global.exercicio;

                rs_ = con.createStatement().executeQuery(sql);

                // The first row's NATUREZA applies to every account sharing that first digit.
                if (rs_.next()) {
                    natureza_conta = rs_.getString(2);
                } else if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                    // Fallback when no plan row matches: a first digit of 1, 3, 5 or 7 means debit
                    // nature, anything else credit.
                    natureza_conta = "D";
                } else {
                    natureza_conta = "C";
                }
                // Each lookup statement is closed before the branch chain, leaving only con open.
                rs_.getStatement().close();

                // The opening balance is compared with its own initial nature, not the closing
                // one. Example: saldo inicial 200 with NatInicial D against nature C gives
                // valor_anterior -200.
                if ((mm.getMovimentoContabil().getNatInicial()).equals(natureza_conta)) {
                    valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl();
                } else {
                    valor_anterior = (mm.getMovimentoContabil().getSaldoInicialDbl()) * (-1);
                }

                // Same chain as getBalancoSyriria14, with one difference. G22 takes
                // 218919903 with the attribute test before 2017, and 631100000 without it from
                // 2017. The G23 branch for 2017 on ties every listed prefix to the attribute and
                // year tests, as F23 does.
                if (conta.startsWith("11111") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
                    //D11 PT_1.Caixa e Equivalentes de Caixa
                    total_d11 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("1111") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
                    //D11 PT_1.Caixa e Equivalentes de Caixa
                    //primeiros 4 b. se maior =2015
                    total_d11 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("11321") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //D13 PT_1.Adiantamentos Concedidos
                    total_d13 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("11351")
                        || conta.startsWith("11353")
                        || conta.startsWith("11354")
                        || conta.startsWith("11355")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
                    //D14 PT_1.Estoques
                    total_d14 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("1135") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
                    //D14 PT_1.Estoques
                    total_d14 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("11381")
                        || conta.startsWith("11383")
                        || conta.startsWith("11384")
                        || conta.startsWith("11385")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2015) {
                    //D15 PT_1.VPD pagas antecipadamente      
                    total_d15 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("1138") || conta.startsWith("1131101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2015) {
                    //D15 PT_1.VPD pagas antecipadamente
                    total_d15 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("11411") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //D16 PT_1.Investimentos
                    //11411 qualquer coisa
                    total_d16 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("11911")
                        || conta.startsWith("11921")
                        || conta.startsWith("11931") 
                        || conta.startsWith("11941") 
                        || conta.startsWith("11951") 
                        || conta.startsWith("11961") 
                        || conta.startsWith("11971")
                        || conta.startsWith("11981") ) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //D17 PT_1.Demais Ativos Permanentes
                    total_d17 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("1212102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //D18 PT_1.Intangível
                    total_d18 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2111101") || conta.startsWith("2111102")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G11 PT_2.Obrigações trabalhistas, previdenciarias e assistenciais a pagar a curto prazo 
                    total_g11 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2111101") || conta.startsWith("211111600") || conta.startsWith("221111500")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //G11 PT_2.Obrigações trabalhistas, previdenciarias e assistenciais a pagar a curto prazo 
                    total_g11 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("211210100")
                        || conta.startsWith("211210200")
                        || conta.startsWith("211230100")
                        || conta.startsWith("211230200")
                        || conta.startsWith("211240100")
                        || conta.startsWith("211240200")
                        || conta.startsWith("211250100")
                        || conta.startsWith("211250200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G12 PT_2.Empréstimos e Financiamentos a curto prazo
                    total_g12 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2112101") || conta.startsWith("21123") || conta.startsWith("21124") || conta.startsWith("21125") || conta.startsWith("211211600") || conta.startsWith("221211400")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //G12 PT_2.Empréstimos e Financiamentos a curto prazo
                    total_g12 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("211310100")
                        || conta.startsWith("211310200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G13 PT_2.Fornecedores e Contas a pagar a curto prazo
                    total_g13 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("211310100") || conta.startsWith("211311500") || conta.startsWith("221311400")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //G13 PT_2.Fornecedores e Contas a pagar a curto prazo
                    total_g13 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //G14 PT_2.Demais obrigações a curto prazo
                    //Comeca com 2114
                    total_g14 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("212") && !conta.startsWith("2125") && !conta.startsWith("2126") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G15 PT_2.Provisões a Curto Prazo
                    //sem contar 212 1 2 e 3 do ativo nao circulante                
                    total_g15 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("212") && !conta.startsWith("21212") && !conta.startsWith("2125") && !conta.startsWith("2126") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //G15 PT_2.Provisões a Curto Prazo
                    //sem contar 212 2 do ativo nao circulante
                    total_g15 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                // This continues the chain above, with the same prefixes as the F15 subtraction.
                else if (conta.startsWith("212110103") || conta.startsWith("212110203") || conta.startsWith("212130103")
                        || conta.startsWith("212130203") || conta.startsWith("212140103") || conta.startsWith("212140203")
                        || conta.startsWith("212150103") || conta.startsWith("212150203") || conta.startsWith("212210103")
                        || conta.startsWith("212210203") || conta.startsWith("212310300") || conta.startsWith("212330300")
                        || conta.startsWith("212340300") || conta.startsWith("212350300") || conta.startsWith("212410300")
                        || conta.startsWith("212510300") || conta.startsWith("212530300") || conta.startsWith("212540300")
                        || conta.startsWith("212550300") || conta.startsWith("212610300")) {
                    // As in the monthly chain, the attribute test inside the body means these
                    // prefixes stop the chain even when the test fails.
                    if (Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                        // Subtracts from the G15 total. Example: total_g15 of 50 and
                        // valor_anterior 20 leave 30.
                        total_g15 = (total_g15) - (valor_anterior);
                    }
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("2132101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G16 PT_2.Passivos Contingentes 
                    total_g16 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("2132101") || conta.startsWith("2132102") || conta.startsWith("213111900") || conta.startsWith("213112000") || conta.startsWith("223111800") || conta.startsWith("223111900")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //G16 PT_2.Passivos Contingentes 
                    total_g16 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2182")
                        || conta.startsWith("2183")
                        || conta.startsWith("2184")
                        || conta.startsWith("2185")
                        || conta.startsWith("21981")
                        || conta.startsWith("21893")
                        || conta.startsWith("21894")
                        || conta.startsWith("21895")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G17 PT_2.Demais Obrigações a Longo Prazo
                    total_g17 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2181")
                        || conta.startsWith("2182")
                        || conta.startsWith("2183")
                        || conta.startsWith("2184")
                        || conta.startsWith("2185")
                        || conta.startsWith("2186")
                        || conta.startsWith("21881")
                        || conta.startsWith("21891")
                        || conta.startsWith("21892")
                        || conta.startsWith("21893")
                        || conta.startsWith("21894")
                        || conta.startsWith("21895")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //G17 PT_2.Demais Obrigações a Longo Prazo
                    total_g17 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("2111103") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G19 PT_2.Empréstimos e Financiamentos a Longo Prazo
                    total_g19 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2111104") || conta.startsWith("2111105") || conta.startsWith("2211103") || conta.startsWith("2211104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //G19 PT_2.Empréstimos e Financiamentos a Longo Prazo
                    total_g19 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2112103") || conta.startsWith("2112303") || conta.startsWith("2112403") || conta.startsWith("2112503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G20 PT_2.Fornecedores e Contas a Pagar a Longo Prazo
                    total_g20 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2112104") || conta.startsWith("2112105") || conta.startsWith("2212102") || conta.startsWith("2212103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //G20 PT_2.Fornecedores e Contas a Pagar a Longo Prazo
                    total_g20 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G21 PT_2.Obrigações por transferências do Fundeb
                    total_g21 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2131105") 
                        || conta.startsWith("2131106") 
                        || conta.startsWith("2131107") 
                        || conta.startsWith("2131108") 
                        || conta.startsWith("2231104") 
                        || conta.startsWith("2231105") 
                        || conta.startsWith("2231106") 
                        || conta.startsWith("2231107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //G21 PT_2.Obrigações por transferências a Fundos
                    total_g21 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("218919903") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G22 PT_2.Resultados Diferidos
                    total_g22 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("631100000") && Global.exercicio >= 2017) {
                    //G22 PT_2.Resultados Diferidos
                    total_g22 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if (conta.startsWith("214") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio < 2017) {
                    //G23 PT_2.Demais Obrigações a Longo prazo
                    //Comeca com 214 qualquer coisa
                    total_g23 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("21411")
                        || conta.startsWith("21413")
                        || conta.startsWith("21421")
                        || conta.startsWith("21424")
                        || conta.startsWith("21431")
                        || conta.startsWith("21435")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F") && Global.exercicio >= 2017) {
                    //G23 PT_2.Demais Obrigações a Longo prazo
                    total_g23 += (valor_anterior);
                } //----------------------------------------------------------------------------------------------------------------------------
                else if ((conta.startsWith("2181") || conta.startsWith("21881")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    //G24 PT_2.Provisoes a Longo Prazo
                    total_g24 += (valor_anterior);
                } else if ((conta.startsWith("2125") || conta.startsWith("2126")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "F")) {
                    // Receives the 2125 and 2126 opening balances that no earlier branch took, as
                    // F26 does for closing balances.
                    total_g26 += (valor_anterior);
                }
            }
            // Closes the lookup connection once the loop has finished.
            con.close();
        } catch (SQLException ex) {
            // A lookup failure ends the loop here, and the partial d and g totals are still put
            // below.
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }

        // These are put after the loop even if it stopped early on an SQLException. The d and g
        // keys never collide with the c and f keys set by getBalancoSyriria14.
        param.put("d11", total_d11);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d18", total_d18);

        // The g keys run from g11 to g26 and mirror the f keys, so the template can set each
        // opening liability beside its closing figure.
        param.put("g11", total_g11);
        param.put("g12", total_g12);
        param.put("g13", total_g13);
        param.put("g14", total_g14);
        param.put("g15", total_g15);
        param.put("g16", total_g16);
        param.put("g17", total_g17);
        param.put("g18", total_g18);
        param.put("g19", total_g19);
        param.put("g20", total_g20);
        param.put("g21", total_g21);
        param.put("g22", total_g22);
        param.put("g23", total_g23);
        param.put("g24", total_g24);
        param.put("g25", total_g25);
        param.put("g26", total_g26);

    }

    /**
     * Minimal JRDataSource over a list of maps. It answers only the field named listar and returns
     * null for any other field.
     */
    public class PatrimonioDataSource implements JRDataSource {

        /**
         * List passed in by exibirRelatorio. Its size sets how many records next() reports.
         */
        private final List itens;
        /**
         * Starts at -1, so the first next() moves to index 0 before the first record is read.
         */
        private int i = -1;

        /**
         * Keeps the list reference as given.
         */
        public PatrimonioDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            // Advances before testing. Example: with one item the first call gives i 0 and true,
            // and the second gives i 1 and false.
            i++;
            // An empty list gives false on the first call, so the report sees no records.
            return (i < itens.size());
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            // The field name must match listar exactly, with the same case.
            if ("listar".equals(campo.getName())) {
                // A new bean collection source is built on each request, wrapping the list given
                // to the constructor.
                return new JRBeanCollectionDataSource(this.itens);
            } else {
                // Any other field the template asks for gets null.
                return null;
            }
        }
    }
}
