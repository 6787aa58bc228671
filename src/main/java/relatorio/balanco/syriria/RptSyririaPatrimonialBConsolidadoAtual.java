/*
 * Builds the consolidated balance sheet report by loading, for each selected organ, the stored
 * trial-balance XML, sorting each account into fixed report cells by its code prefix, and adding
 * the cells up across organs as Jasper parameters. exibirRelatorio drives the whole flow. It
 * collects header data, signatures and the organ names into one map. It then calls
 * getBalancoSyririaJaneiro and getBalancoSyriria14 on that same map, and fills the template with a
 * one-record PatrimonioDataSource. The two calculation passes share the balancete__ field, which
 * each of them overwrites for every organ, and getBalancoSyriria14 turns the mes field from 13
 * into 14.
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
 * Builds the consolidated balance sheet report bal_anexoXIVb from the SYRIRIA trial-balance XML
 * stored for each organ, summing over every id in orgaos. Opening figures come from month 1 and
 * closing figures from the chosen month. The progress dialog opens in the constructor and is
 * disposed at the end of exibirRelatorio.
 */
public class RptSyririaPatrimonialBConsolidadoAtual {

    /**
     * Database access used for every query in this class; both calculation passes also open fresh
     * connections from it through novaTransacao for each organ.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Holds the parsed trial balance of the organ being processed. Each organ's load replaces it,
     * so its content is meaningful only inside one iteration of a pass's organ loop.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Month whose stored document supplies the closing figures. The value 13 selects the year-end
     * label in exibirRelatorio, and getBalancoSyriria14 rewrites it to 14 for the lookup. That
     * rewrite stays in this field.
     */
    private int mes;
    /**
     * True shows the filled report in a viewer window; false hides the progress dialog and sends
     * the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Extra condition appended to both document lookups. It begins with a newline so it can follow
     * the MES_REFERENCIA condition directly in the SQL text.
     */
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Court id read from the logged-in organ's row. It keeps -1 when that row cannot be read.
     */
    private int tribunal = -1;
    /**
     * Organ ids to consolidate. They are concatenated unquoted into the IN list of the name query
     * and into every document lookup, so each entry must be a numeric literal the database
     * accepts.
     */
    private String[] orgaos;

    /**
     * Stores the report options and shows the progress dialog before any query runs, so the user
     * sees feedback while exibirRelatorio does the work.
     */
    public RptSyririaPatrimonialBConsolidadoAtual(Acesso acesso, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        // Restricts both passes to stored rows whose DESCRICAO is exactly this text; a document
        // filed under another description is never read.
        where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        this.mes = mes;
        this.orgaos = orgaos;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once through its Graphics, so the label appears without waiting for
        // a repaint event while the calling thread keeps working.
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers header, signature and organ data into one parameter map, lets both calculation
     * passes add their totals to it, then fills the compiled template and shows or prints it.
     */
    public void exibirRelatorio() {

        java.io.InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // Header data come from the organ that is logged in (Global.Orgao.id), not from the orgaos
        // list being consolidated.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Any failure here, including a missing row, is only printed to standard output. The
            // header values then stay null, tribunal keeps -1, and the report still goes on.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no coat-of-arms bytes the icon stays empty and the logo parameter is simply not
        // set, so the template receives no logo key.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        // The footer text is the user name, a dash, and the current date as formatted by
        // Util.parseSqlToBrDate.
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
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
        // Month 13 has no month name, so the fixed label BALANÇO is used. Any other value is
        // narrowed to byte and passed to Util.getNomeMes; for example 3 yields that month's name.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }

        // The branch label depends only on the prefix of the logged-in organ id. Ids starting with
        // 01 get LEGISLATIVO and every other id gets the second label.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        sql = ""
                + "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        // Signatures come from the EXERCICIO row of the current year. next is called without
        // checking its result, so this part relies on that row existing.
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

        // Lists every organ being consolidated, ordered by id, so that the header can print their
        // names.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + String.join(",", orgaos) + ") order by 1";

        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {

                // Each organ adds one line made of its id masked as ##.##.##, a dash and its name,
                // ended by a newline, so the header shows one organ per line.
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // When the query returned no rows or failed, the header falls back to the fixed text
        // instead of an empty name.
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // The opening pass runs first. It never reads mes, while the closing pass may turn mes
        // from 13 into 14. The month label was already set above, so neither the label nor the
        // opening figures depend on that rewrite.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);

        // This query only supplies the exercise value for the template's nested list. All balance
        // figures travel as parameters, not as data rows.
        sql = ""
                + "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();
        JasperPrint impressao = null;
        try {
            // One map per EXERCICIO row returned, each holding only the exercicio key.
            java.util.ArrayList<HashMap> lst_1 = new java.util.ArrayList<HashMap>();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);
            java.util.ArrayList<HashMap> lst = new java.util.ArrayList<HashMap>();
            // The outer list holds a single map, so the data source yields exactly one record to
            // the report.
            lst.add(fields);
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
            // The compiled template is read from the classpath. A missing resource or a fill error
            // lands in the catch below, which shows an error dialog and prints the exception.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoXIVb.jasper"), parametros, ds);
            if (ver_tela) {
                // The second argument false keeps the application running when the viewer window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. printReport with false prints to
                // the default printer without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after display, after printing, or after a caught fill failure, so the dialog is
        // closed in each of those outcomes.
        progress.dispose();
    }

    /**
     * Computes the closing figures for each selected organ from the document of the chosen month
     * and adds them per report cell. The sums go into param under the c keys (codes starting with
     * 1) and the f keys (codes starting with 2). Accounts are sorted by a first-match else-if
     * chain, so each account lands in at most one cell. Only the 21142 adjustment after the chain
     * touches a cell a second time.
     */
    public void getBalancoSyriria14(Map param) {
        // Declared outside the organ loop so that one running total per cell covers all organs.
        // Only the numbers declared here are ever written to param; for example there is no c21,
        // c22 or c34 key.
        double total_c11 = 0, total_c12 = 0, total_c13 = 0, total_c14 = 0, total_c15 = 0, total_c16 = 0, total_c17 = 0, total_c18 = 0, total_c33 = 0, total_c19 = 0, total_c20 = 0, total_c23 = 0, total_c24 = 0, total_c25 = 0,
                total_c26 = 0, total_c28 = 0, total_c29 = 0, total_c27 = 0, total_c30 = 0, total_c31 = 0, total_c32 = 0, total_c35 = 0, total_c36 = 0, total_c37 = 0;

        // Accumulators for the f keys, filled by the branches that test codes starting with 2.
        // There is no f16, f23 or f29.
        double total_f11 = 0, total_f12 = 0, total_f13 = 0, total_f14 = 0, total_f15 = 0, total_f17 = 0, total_f18 = 0, total_f19 = 0, total_f20 = 0, total_f21 = 0, total_f22 = 0, total_f24 = 0, total_f25 = 0,
                total_f26 = 0, total_f27 = 0, total_f28 = 0, total_f30 = 0, total_f31 = 0, total_f32 = 0, total_f33 = 0, total_f34 = 0, total_f35 = 0, total_f36 = 0;

        // Month 13 is looked up as MES_REFERENCIA 14. The field itself changes, so any later read
        // of mes, or a second call of this method, sees 14.
        if (mes == 13) {
            mes = 14;
        }

        // Each organ is loaded and summed on its own, while the totals declared above carry over
        // from one organ to the next.
        for (String org : orgaos) {
            // Selects the stored document for this organ, year and month; the organ id is inserted
            // without quotes.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + mes + where_sql;

            try {
                String xml = null;
                try {
                    // A separate connection is used only to read the document. It is closed once
                    // the bytes have been taken, before parsing starts.
                    Connection c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // If no row exists, reading the columns throws, xml stays null, and the catch
                    // below reports the month as not stored.
                    rs.next();
                    // A COMPACTADO value of S marks a compressed document, which is decompressed
                    // before it becomes text; any other value means the bytes are the XML itself.
                    // Both paths build the String with the platform's default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    c.close();
                    // The first parse uses XStream's XmlFriendlyReplacer so that $ in names maps
                    // to _- and underscores stay single rather than doubled. prepararXStream sets
                    // up the instance before fromXML.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

                } catch (Exception ex) {

                    // Fallback taken when reading, decompressing or the first parse throws. A
                    // second XStream with the default driver and default name handling is prepared
                    // the same way.
                    XStream x = new XStream(new XppDriver());

                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        // Only this organ is skipped. The later organs are still read, and the c
                        // and f keys hold the sums of the organs that have the file.
                        continue;
                    }
                    // Reached only when the text was read but the first parse failed. If this
                    // parse fails as well, the exception leaves the method once the finally block
                    // has run.
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                // Runs for every organ, including one skipped by continue, because a finally block
                // executes whenever control leaves its try.
                System.gc();
            }

            // A second connection serves the per-account nature lookups for this organ. It is
            // closed after the last account, on the normal path.
            Connection con = acesso.novaTransacao();
            int i = 0;
            try {

                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
                    // Only rows with a positive opening or a positive closing balance are used;
                    // opening 0 and closing 150 passes, while both 0 is skipped. This pass sums
                    // the closing balance, so a row that passes only on its opening balance adds
                    // its closing value.
                    if (!((mm.getMovimentoContabil().getSaldoInicialDbl() > 0) || (mm.getMovimentoContabil().getSaldoFinalDbl() > 0))) {
                        continue;
                    }
                    String conta = mm.getCodigoContabil().getContaContabil();
                    
                    // Looks for any level-6 plan account with a nature whose code shares this
                    // account's first digit and whose name does not start with (-). Only the first
                    // row returned is used, so the nature found is the same for all accounts
                    // sharing a leading digit.
                    sql = "select NOME, NATUREZA \n"
                            + "from CONTABIL_PLANO_CONTA \n"
                            + "where nivel = 6 \n"
                            + "and NATUREZA is not null \n"
                            + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                            + "and nome not like '(-)%' \n"
                            + "and ID_EXERCICIO = " + Global.exercicio;

                    ResultSet rs_ = con.createStatement().executeQuery(sql);
                    String naturezaConta;
                    // With no matching plan row, codes starting with 1, 3, 5 or 7 default to D and
                    // every other code to C.
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                        naturezaConta = "D";
                    } else {
                        naturezaConta = "C";
                    }
                    rs_.getStatement().close();
                    double valor;

                    // The closing balance keeps its sign when its nature equals the expected one
                    // and is negated otherwise. For example, expected D, closing nature C and
                    // balance 200 give valor -200, which lowers whichever cell the account lands
                    // in.
                    if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl();

                    } else {
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;

                    }

                    // Every branch tests the prefix first and calls Funcao.isContaAtributo with P
                    // only on a match, thanks to short-circuit evaluation. When that call returns
                    // false, the account goes on down the chain and may still match a later,
                    // broader prefix.
                    if (conta.startsWith("1121") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // c11 to c16 each take one four-digit group, except c13, which joins the
                        // 1123 and 1124 groups.
                        total_c11 += valor;
                    } else if (conta.startsWith("1122") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_c12 += valor;

                    } else if ((conta.startsWith("1123") || conta.startsWith("1124")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_c13 += valor;

                    } else if (conta.startsWith("1125") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_c14 += valor;

                    } else if (conta.startsWith("1126") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_c15 += valor;

                    } else if (conta.startsWith("1129") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_c16 += valor;

                    } else if ((conta.startsWith("11311") || conta.startsWith("11341") || conta.startsWith("11351") || conta.startsWith("11352") || conta.startsWith("11353") || conta.startsWith("11354")
                            || conta.startsWith("11355") || conta.startsWith("11361") || conta.startsWith("11381") || conta.startsWith("11391") || conta.startsWith("113310000") || conta.startsWith("113920000") || conta.startsWith("113930000") || conta.startsWith("113940000")) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // c17 has two rule sets chosen by Global.exercicio. Before the threshold
                        // in the condition, an explicit prefix list applies. From the threshold
                        // on, the next branch uses broader prefixes such as 1135, 1138 and 1139.
                        total_c17 += valor;

                    } else if ((conta.startsWith("11311") || conta.startsWith("11341") || conta.startsWith("11361") || conta.startsWith("1135") || conta.startsWith("1138") || conta.startsWith("1139") || conta.startsWith("11331")) && Global.exercicio >= 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // Same cell under the later rule set. The two year tests exclude each
                        // other, so in any one exercise only one of the two branches can add to
                        // c17.
                        total_c17 += valor;

                    } else if ((conta.startsWith("11411") || conta.startsWith("11491")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // Only the 11411 and 11491 groups feed c18.
                        total_c18 += valor;

                    } else if ((conta.startsWith("11511") || conta.startsWith("11521") || conta.startsWith("11531") || conta.startsWith("11541") || conta.startsWith("11551") || conta.startsWith("11561") || conta.startsWith("11581") || conta.startsWith("11591")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_c19 += valor;

                    } else if ((conta.startsWith("119110000") || conta.startsWith("119310000") || conta.startsWith("119410000") || conta.startsWith("119610000") || conta.startsWith("119710000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // c20 takes five full nine-digit prefixes; other 119 codes reach no cell.
                        total_c20 += valor;

                    } else if ((conta.startsWith("1211101") || conta.startsWith("1211201") || conta.startsWith("1211301") || conta.startsWith("1211401") || conta.startsWith("1211501")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // The fifth digit (1 to 5) is free across these branches, and the sixth
                        // and seventh digits pick the cell. 01 goes to c23, 02 to c24, 03 to c25,
                        // 04 to c26, 05 to c27 and 99 to c28; for example 1211302 goes to c24.
                        total_c23 += valor;

                    } else if ((conta.startsWith("1211102") || conta.startsWith("1211202") || conta.startsWith("1211302") || conta.startsWith("1211402") || conta.startsWith("1211502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_c24 += valor;

                    } else if ((conta.startsWith("1211103") || conta.startsWith("1211203") || conta.startsWith("1211303") || conta.startsWith("1211403") || conta.startsWith("1211503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_c25 += valor;

                    } else if ((conta.startsWith("1211104") || conta.startsWith("1211204") || conta.startsWith("1211304") || conta.startsWith("1211404") || conta.startsWith("1211504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_c26 += valor;

                    } else if ((conta.startsWith("1211105") || conta.startsWith("1211205") || conta.startsWith("1211305") || conta.startsWith("1211405") || conta.startsWith("1211505") || conta.startsWith("121210700")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // c27 also takes 121210700. The c29 branch below excludes every 1212107
                        // code, so such an account can only be counted here.
                        total_c27 += valor;

                    } else if ((conta.startsWith("1211599") || conta.startsWith("1211199") || conta.startsWith("1211299") || conta.startsWith("1211399") || conta.startsWith("1211499")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_c28 += valor;

                    } else if ((conta.startsWith("12121") && !conta.startsWith("1212107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Every 12121 code except those starting with 1212107 lands in c29.
                        total_c29 += valor;

                    } else if (conta.startsWith("12131") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_c30 += valor;

                    } else if (conta.startsWith("121410000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // c31 and c32 each take a single nine-digit prefix.
                        total_c31 += valor;
                    } else if (conta.startsWith("121910000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_c32 += valor;

                    } else if ((conta.startsWith("122110000") || conta.startsWith("122120000") || conta.startsWith("122130000")
                            || conta.startsWith("122140000") || conta.startsWith("122150000") || conta.startsWith("122210000") || conta.startsWith("122310000")
                            || conta.startsWith("122710000") || conta.startsWith("122810000") || conta.startsWith("122910000") || conta.startsWith("122920000")
                            || conta.startsWith("122930000") || conta.startsWith("122940000") || conta.startsWith("122950000")) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // c33 also switches rule sets by Global.exercicio. The earlier set lists
                        // the 1221 and 1229 prefixes explicitly, and the later set, in the next
                        // branch, keeps the 1222, 1223, 1227 and 1228 prefixes plus 122900000.
                        total_c33 += valor;

                    } else if ((conta.startsWith("122210000") || conta.startsWith("122310000") || conta.startsWith("122710000") || conta.startsWith("122810000") || conta.startsWith("122900000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2015) {
                        total_c33 += valor;

                    } else if ((conta.startsWith("12311") || conta.startsWith("1238101") || conta.startsWith("1238103") || conta.startsWith("1238105") || conta.startsWith("1239101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // c35 gathers the 12311 group and four seven-digit prefixes from the 1238
                        // and 1239 groups.
                        total_c35 += valor;

                    } else if ((conta.startsWith("123210000")
                            || conta.startsWith("123810200") || conta.startsWith("123810400") || conta.startsWith("123810600") || conta.startsWith("123810200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // Every account counted in c36 is also printed to standard output as
                        // code;value, with the value formatted by Util.parseSqlToBrFloat.
                        total_c36 += valor;
                        System.out.println(conta + ";" + Util.parseSqlToBrFloat(valor));
                    } else if ((conta.startsWith("124110000") || conta.startsWith("124210000") || conta.startsWith("124310000") || conta.startsWith("1248102") || conta.startsWith("1248103") || conta.startsWith("1249101") || conta.startsWith("1249102") || conta.startsWith("1249103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // Codes starting with 124 that the explicit list misses are caught by the
                        // next branch, so the whole 124 group ends up in c37 whenever the
                        // attribute test passes.
                        total_c37 += valor;

                    } else if (conta.startsWith("124") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_c37 += valor;

                    } else if (((conta.startsWith("2111101") || conta.startsWith("2111102") || conta.startsWith("211130000") || conta.startsWith("211140000") || conta.startsWith("211150000")) && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // f11 switches its list by Global.exercicio. 2111101, 211130000, 211140000
                        // and 211150000 belong to both rule sets, while 2111102 is used only
                        // before the threshold and 211110600 only from it on.
                        total_f11 += valor;

                    } else if (((conta.startsWith("2111101") || conta.startsWith("211110600") || conta.startsWith("211130000") || conta.startsWith("211140000") || conta.startsWith("211150000")) && Global.exercicio >= 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_f11 += valor;

                    } else if (((conta.startsWith("2112105") || conta.startsWith("2112204") || conta.startsWith("2112205") || conta.startsWith("2112304") || conta.startsWith("2112305") || conta.startsWith("2112404") || conta.startsWith("2112405") || conta.startsWith("2112504") || conta.startsWith("2112505")) && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Before the threshold f12 takes the listed seven-digit prefixes under
                        // 2112.
                        total_f12 += valor;

                    } else if (((conta.startsWith("211210200") || conta.startsWith("21123") || conta.startsWith("21124") || conta.startsWith("2112305")) && Global.exercicio >= 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // From the threshold on, f12 takes 211210200 and the whole 21123 and 21124
                        // groups.
                        total_f12 += valor;

                    } else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Every 2114 code is added to f13 here; the adjustment after the chain
                        // then removes the 21142 subgroup again.
                        total_f13 += valor;

                    } else if ((conta.startsWith("212110111") || conta.startsWith("212110112") || conta.startsWith("212110198") || conta.startsWith("212110200")
                            || conta.startsWith("212110211") || conta.startsWith("212110298") || conta.startsWith("212110302") || conta.startsWith("212130111")
                            || conta.startsWith("212130112") || conta.startsWith("212130198") || conta.startsWith("212130201") || conta.startsWith("212130211")
                            || conta.startsWith("212130298") || conta.startsWith("212130302") || conta.startsWith("212140111") || conta.startsWith("212140112")
                            || conta.startsWith("212140198") || conta.startsWith("212140211") || conta.startsWith("212140298") || conta.startsWith("212140302")
                            || conta.startsWith("212150111") || conta.startsWith("212150112") || conta.startsWith("212150198") || conta.startsWith("212150211")
                            || conta.startsWith("212150302") || conta.startsWith("212210102") || conta.startsWith("212210202") || conta.startsWith("212310111")
                            || conta.startsWith("212310112") || conta.startsWith("212310113") || conta.startsWith("212310198") || conta.startsWith("212311200")
                            || conta.startsWith("212330111") || conta.startsWith("212330112") || conta.startsWith("212330113") || conta.startsWith("212330198")
                            || conta.startsWith("212331200") || conta.startsWith("212340111") || conta.startsWith("212340112") || conta.startsWith("212340113")
                            || conta.startsWith("212340198") || conta.startsWith("212341200") || conta.startsWith("212350102") || conta.startsWith("212410111")
                            || conta.startsWith("212410112") || conta.startsWith("212511100") || conta.startsWith("212511200") || conta.startsWith("212511300")
                            || conta.startsWith("212511400") || conta.startsWith("212531100") || conta.startsWith("212531200") || conta.startsWith("212531300")
                            || conta.startsWith("212531400") || conta.startsWith("212551100") || conta.startsWith("212551200") || conta.startsWith("212551300")
                            || conta.startsWith("212551400") || conta.startsWith("212611100") || conta.startsWith("212611200") || conta.startsWith("212611300")
                            || conta.startsWith("212611400") || conta.startsWith("212611100") || conta.startsWith("212611200") || conta.startsWith("212611300")
                            || conta.startsWith("212611400") || conta.startsWith("212811100") || conta.startsWith("212811200") || conta.startsWith("212830000")
                            || conta.startsWith("212850000") || conta.startsWith("212910000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // f14 takes only this explicit list of nine-digit prefixes under 212, with
                        // no broader 212 fallback anywhere in the chain, so any other 212 code is
                        // summed in no cell.
                        total_f14 += valor;

                    } else if (((conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("21321") || conta.startsWith("213110199")) && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Before the threshold f15 takes 2131101, 2131103, the 21321 group and
                        // 213110199. The later set drops 213110199 and adds 213110900 and
                        // 213111000.
                        total_f15 += valor;

                    } else if (((conta.startsWith("21321") || conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("213110900") || conta.startsWith("213111000")) && Global.exercicio >= 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_f15 += valor;

                    } else if ((conta.startsWith("2111104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                        // Before the threshold f17 takes only 2111104. From the threshold on,
                        // 2111105 is added.
                        total_f17 += valor;
                    } else if ((conta.startsWith("2111104") || conta.startsWith("2111105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_f17 += valor;

                    } else if ((conta.startsWith("2112104") || conta.startsWith("2112304") || conta.startsWith("2112404") || conta.startsWith("2112504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                        // The f18 rule set is chosen by the same threshold as f17.
                        total_f18 += valor;
                    } else if ((conta.startsWith("2112104") || conta.startsWith("2112105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_f18 += valor;

                    } else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {

                        // f19 also switches lists: 2131102 and 2131104 before the threshold,
                        // 2131105 to 2131108 from it on.
                        total_f19 += valor;

                    } else if (((conta.startsWith("2131105") || conta.startsWith("2131106") || conta.startsWith("2131107") || conta.startsWith("2131108")) && Global.exercicio >= 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_f19 += valor;

                    } else if (conta.startsWith("214") && !(conta.startsWith("21412") || conta.startsWith("21422") || conta.startsWith("21432")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Covers the whole 214 group except codes starting with 21412, 21422 or
                        // 21432.
                        total_f20 += valor;

                    } else if ((conta.startsWith("21711") || conta.startsWith("21731") || conta.startsWith("21741") || conta.startsWith("21761") || conta.startsWith("21791")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // f21 takes five five-digit groups under 217.
                        total_f21 += valor;

                    } else if ((conta.startsWith("21821") || conta.startsWith("2189202") || conta.startsWith("2189203")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // f22 takes the 21821 group and two seven-digit prefixes under 2189.
                        total_f22 += valor;

                    } else if ((conta.startsWith("2211101") && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Before the threshold f24 takes only 2111101's liability counterpart
                        // 2211101. From the threshold on, 2211105 joins it.
                        total_f24 += valor;

                    } else if ((conta.startsWith("2211101") || conta.startsWith("2211105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_f24 += valor;

                    } else if (((conta.startsWith("22121") && !conta.startsWith("2212101")) || conta.startsWith("22131")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                        // Before the threshold f25 gathers 22121 codes other than 2212101, which
                        // are left for the f31 branch, plus every 22131 code.
                        total_f25 += valor;

                    } else if ((conta.startsWith("2213101") || (((conta.startsWith("221310400")) && Global.exercicio >= 2017))) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_f25 += valor;

                    } else if ((conta.startsWith("2214") && !conta.startsWith("22142")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // Every 2214 code except the 22142 subgroup.
                        total_f26 += valor;
                    } else if (conta.startsWith("222") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Every 222 code lands in f27.
                        total_f27 += valor;

                    } else if ((conta.startsWith("223") && !(conta.startsWith("2231102") || conta.startsWith("2231103")) && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Before the threshold the whole 223 group goes to f28, except 2231102 and
                        // 2231103, which fall through to the f32 branch further down.
                        total_f28 += valor;

                    } else if ((conta.startsWith("2231101") || conta.startsWith("2231108") || conta.startsWith("2231109") || conta.startsWith("2232")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        // From the threshold on, f28 takes only 2231101, 2231108, 2231109 and the
                        // 2232 group.
                        total_f28 += valor;


                    } else if ((conta.startsWith("2211102") && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // f30 takes 2211102 before the threshold, and 2211103 and 2211104 from it
                        // on.
                        total_f30 += valor;

                    } else if ((conta.startsWith("2211103") || conta.startsWith("2211104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_f30 += valor;
                    } else if ((conta.startsWith("2212101") && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // f31 takes 2212101 before the threshold, and 2212102 and 2212103 from it
                        // on.
                        total_f31 += valor;

                    } else if ((conta.startsWith("2212102") || conta.startsWith("2212103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_f31 += valor;

                    } else if ((conta.startsWith("2231102") || conta.startsWith("2231103")) && !(Global.exercicio >= 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // !(exercicio >= threshold) is the same test as exercicio < threshold, so
                        // this branch belongs to the earlier rule set.
                        total_f32 += valor;


                    } else if ((conta.startsWith("2231104") || conta.startsWith("2231105") || conta.startsWith("2231106") || conta.startsWith("2231107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_f32 += valor;

                    } else if ((conta.startsWith("22411") || conta.startsWith("22412") || conta.startsWith("22413") || conta.startsWith("22414") || conta.startsWith("22415") || conta.startsWith("224210000") || conta.startsWith("22422") || conta.startsWith("22431") || conta.startsWith("22432")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // f33 gathers listed groups under 2241, 2242 and 2243.
                        total_f33 += valor;


                    } else if (conta.startsWith("227") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Every 227 code goes to f34.
                        total_f34 += valor;

                    } else if ((conta.startsWith("228") && !conta.startsWith("22892")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Every 228 code except the 22892 subgroup.
                        total_f35 += valor;

                    } else if (conta.startsWith("229") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Every 229 code goes to f36, the last cell of the chain; accounts
                        // matching nothing above are not counted at all.
                        total_f36 += valor;

                    }

                    // Runs for every account, outside the chain, with the same attribute test as
                    // the 2114 branch. A 21142 code is therefore added there and subtracted here;
                    // for example valor 500 gives +500 then -500, so the subgroup nets 0 in f13.
                    if (conta.startsWith("21142") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_f13 -= valor;
                    }

                }
                // Closes the lookup connection only after all accounts of this organ have been
                // processed.
                con.close();
            } catch (SQLException ex) {
                // An SQL failure during the account loop is logged and the organ's remaining
                // accounts are dropped, while amounts already added for it stay in the totals. The
                // logger is named after RptSyririaPatrimonial.
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Every cell is written, even when zero, as a Double through autoboxing, replacing any
        // earlier value under the same key.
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
     * Mirrors getBalancoSyriria14, but always reads the document stored for month 1 and uses the
     * opening balance with its opening nature. This yields the position at the start of the year,
     * under keys d (accounts beginning with 1) and g (accounts beginning with 2). It does not read
     * or change mes.
     */
    public void getBalancoSyririaJaneiro(Map param) {
        // Accumulators for the d keys, numbered like the c cells of the closing pass and declared
        // outside the organ loop so they sum across organs.
        double total_d11 = 0, total_d12 = 0, total_d13 = 0, total_d14 = 0, total_d15 = 0, total_d16 = 0, total_d17 = 0, total_d18 = 0, total_d19 = 0, total_d20 = 0, total_d23 = 0, total_d24 = 0, total_d25 = 0,
                total_d26 = 0, total_d27 = 0, total_d28 = 0, total_d29 = 0, total_d30 = 0, total_d31 = 0, total_d32 = 0, total_d33 = 0, total_d35 = 0, total_d36 = 0, total_d37 = 0;

        // Accumulators for the g keys, numbered like the f cells.
        double total_g11 = 0, total_g12 = 0, total_g13 = 0, total_g14 = 0, total_g15 = 0, total_g17 = 0, total_g18 = 0, total_g19 = 0, total_g20 = 0,
                total_g21 = 0, total_g22 = 0, total_g24 = 0, total_g25 = 0, total_g26 = 0, total_g27 = 0, total_g28 = 0, total_g30 = 0, total_g31 = 0, total_g33 = 0, total_g32 = 0, total_g34 = 0, total_g35 = 0, total_g36 = 0;

        // Same per-organ flow as the closing pass, with MES_REFERENCIA fixed at 1 in the query.
        for (String org : orgaos) {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 1" + where_sql;

            // Declared outside the try so that the finally block can close it on every path,
            // including the skip taken when no document is stored.
            Connection c = null;
            try {
                String xml = null;
                try {
                    // The document connection is opened inside the try so that a failure to open
                    // it also ends in the catch, where xml is still null.
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // A missing row makes the column reads throw, which leaves xml null for the
                    // check in the catch.
                    rs.next();
                    // Same compressed-or-plain decision as in the closing pass, decided by
                    // COMPACTADO being S.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    // First parse with the replacer that keeps underscores single; the catch
                    // retries with default name handling.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);

                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes 1 não foi armazenado");
                        // As in the closing pass, only this organ is skipped.
                        continue;
                    }
                    // Second parse for text the first driver rejected; if it fails too, the
                    // exception propagates once the finally block has closed the connection.
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                // Closes the document connection whether the read succeeded or not. A failure to
                // close is only logged.
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaPatrimonialBConsolidadoAtual.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // Requests garbage collection after each organ's document, on every path including
                // the skip.
                System.gc();
            }

            // Separate connection for this organ's nature lookups, closed after its last account
            // on the normal path.
            Connection con = acesso.novaTransacao();
            int i = 0;
            try {

                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {
                    // Same filter as the closing pass, so a row with opening 0 and closing 80
                    // still passes and then adds its opening balance, 0.
                    if (!((mm.getMovimentoContabil().getSaldoInicialDbl() > 0) || (mm.getMovimentoContabil().getSaldoFinalDbl() > 0))) {
                        continue;
                    }
                    String conta = mm.getCodigoContabil().getContaContabil();
                    // Same first-digit nature lookup as the closing pass: the first level-6 plan
                    // row with a nature for that leading digit decides the expected nature.
                    sql = "select NOME, NATUREZA \n"
                            + "from CONTABIL_PLANO_CONTA \n"
                            + "where nivel = 6 \n"
                            + "and NATUREZA is not null "
                            + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                            + "and nome not like '(-)%' \n"
                            + "and ID_EXERCICIO = " + Global.exercicio;

                    ResultSet rs_ = con.createStatement().executeQuery(sql);
                    String naturezaConta;
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7")) {
                        naturezaConta = "D";
                    } else {
                        naturezaConta = "C";
                    }
                    rs_.getStatement().close();
                    double valor;
                    // The sign comes from the opening nature and opening balance. For example,
                    // expected C, opening nature C and balance 1000 give valor 1000; with opening
                    // nature D the same balance gives -1000.
                    if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
                        valor = mm.getMovimentoContabil().getSaldoInicialDbl();
                    } else {
                        valor = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                    }

                    // The cell rules repeat the closing pass branch for branch, including the year
                    // switches and the first-match order. d11 is therefore built from exactly the
                    // codes that build c11, and likewise for every other number.
                    if (conta.startsWith("1121") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d11 += valor;
                    } else if (conta.startsWith("1122") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d12 += valor;

                    } else if ((conta.startsWith("1123") || conta.startsWith("1124")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d13 += valor;

                    } else if (conta.startsWith("1125") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d14 += valor;

                    } else if (conta.startsWith("1126") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d15 += valor;

                    } else if (conta.startsWith("1129") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d16 += valor;

                    } else if ((conta.startsWith("11311") || conta.startsWith("11341") || conta.startsWith("11351") || conta.startsWith("11352") || conta.startsWith("11353") || conta.startsWith("11354")
                            || conta.startsWith("11355") || conta.startsWith("11361") || conta.startsWith("11381") || conta.startsWith("11391") || conta.startsWith("113310000") || conta.startsWith("113920000") || conta.startsWith("113930000") || conta.startsWith("113940000")) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // Earlier-year rule set for d17, matching the c17 list.
                        total_d17 += valor;

                    } else if ((conta.startsWith("11311") || conta.startsWith("11341") || conta.startsWith("11361") || conta.startsWith("1135") || conta.startsWith("1138") || conta.startsWith("1139") || conta.startsWith("11331")) && Global.exercicio >= 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // Later-year rule set for d17; only one of the two can apply in a given
                        // exercise.
                        total_d17 += valor;

                    } else if ((conta.startsWith("11411") || conta.startsWith("11491")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d18 += valor;

                    } else if ((conta.startsWith("11511") || conta.startsWith("11521") || conta.startsWith("11531") || conta.startsWith("11541") || conta.startsWith("11551") || conta.startsWith("11561") || conta.startsWith("11581") || conta.startsWith("11591")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d19 += valor;

                    } else if ((conta.startsWith("119110000") || conta.startsWith("119310000") || conta.startsWith("119410000") || conta.startsWith("119610000") || conta.startsWith("119710000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d20 += valor;

                    } else if ((conta.startsWith("1211101") || conta.startsWith("1211201") || conta.startsWith("1211301") || conta.startsWith("1211401") || conta.startsWith("1211501")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // d23 to d28 are chosen by the sixth and seventh digits of the 1211 codes,
                        // as c23 to c28 are.
                        total_d23 += valor;

                    } else if ((conta.startsWith("1211102") || conta.startsWith("1211202") || conta.startsWith("1211302") || conta.startsWith("1211402") || conta.startsWith("1211502")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_d24 += valor;

                    } else if ((conta.startsWith("1211103") || conta.startsWith("1211203") || conta.startsWith("1211303") || conta.startsWith("1211403") || conta.startsWith("1211503")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_d25 += valor;

                    } else if ((conta.startsWith("1211104") || conta.startsWith("1211204") || conta.startsWith("1211304") || conta.startsWith("1211404") || conta.startsWith("1211504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_d26 += valor;

                    } else if ((conta.startsWith("1211105") || conta.startsWith("1211205") || conta.startsWith("1211305") || conta.startsWith("1211405") || conta.startsWith("1211505") || conta.startsWith("121210700")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_d27 += valor;

                    } else if ((conta.startsWith("1211599") || conta.startsWith("1211199") || conta.startsWith("1211299") || conta.startsWith("1211399") || conta.startsWith("1211499")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_d28 += valor;

                    } else if ((conta.startsWith("12121") && !conta.startsWith("1212107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // 12121 codes except 1212107 go to d29, while 121210700 is taken earlier
                        // by d27.
                        total_d29 += valor;

                    } else if (conta.startsWith("12131") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_d30 += valor;

                    } else if (conta.startsWith("121410000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d31 += valor;
                    } else if (conta.startsWith("121910000") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_d32 += valor;

                    } else if ((conta.startsWith("122110000") || conta.startsWith("122120000") || conta.startsWith("122130000")
                            || conta.startsWith("122140000") || conta.startsWith("122150000") || conta.startsWith("122210000") || conta.startsWith("122310000")
                            || conta.startsWith("122710000") || conta.startsWith("122810000") || conta.startsWith("122910000") || conta.startsWith("122920000")
                            || conta.startsWith("122930000") || conta.startsWith("122940000") || conta.startsWith("122950000")) && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // d33 follows the same two year-dependent lists as c33.
                        total_d33 += valor;

                    } else if ((conta.startsWith("122210000") || conta.startsWith("122310000") || conta.startsWith("122710000") || conta.startsWith("122810000") || conta.startsWith("122900000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2015) {
                        total_d33 += valor;

                    } else if ((conta.startsWith("12311") || conta.startsWith("1238101") || conta.startsWith("1238103") || conta.startsWith("1238105") || conta.startsWith("1239101")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d35 += valor;

                    } else if ((conta.startsWith("123210000")
                            || conta.startsWith("123810200") || conta.startsWith("123810400") || conta.startsWith("123810600") || conta.startsWith("123810200")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // Unlike the c36 branch, nothing is printed here.
                        total_d36 += valor;
                    } else if ((conta.startsWith("124110000") || conta.startsWith("124210000") || conta.startsWith("124310000") || conta.startsWith("1248102") || conta.startsWith("1248103") || conta.startsWith("1249101") || conta.startsWith("1249102") || conta.startsWith("1249103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        total_d37 += valor;

                    } else if (conta.startsWith("124") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Catches any 124 code the explicit d37 list missed, so the whole 124
                        // group ends up in d37.
                        total_d37 += valor;

                    } else if (((conta.startsWith("2111101") || conta.startsWith("2111102") || conta.startsWith("211130000") || conta.startsWith("211140000") || conta.startsWith("211150000")) && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g11 += valor;

                    } else if (((conta.startsWith("2111101") || conta.startsWith("211110600") || conta.startsWith("211130000") || conta.startsWith("211140000") || conta.startsWith("211150000")) && Global.exercicio >= 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g11 += valor;

                    } else if (((conta.startsWith("2112105") || conta.startsWith("2112204") || conta.startsWith("2112205") || conta.startsWith("2112304") || conta.startsWith("2112305") || conta.startsWith("2112404") || conta.startsWith("2112405") || conta.startsWith("2112504") || conta.startsWith("2112505")) && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g12 += valor;

                    } else if (((conta.startsWith("211210200") || conta.startsWith("21123") || conta.startsWith("21124") || conta.startsWith("2112305")) && Global.exercicio >= 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g12 += valor;

                    } else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Every 2114 code is added here, and the 21142 subgroup is removed again
                        // after the chain.
                        total_g13 += valor;

                    } else if ((conta.startsWith("212110111") || conta.startsWith("212110112") || conta.startsWith("212110198") || conta.startsWith("212110200")
                            || conta.startsWith("212110211") || conta.startsWith("212110298") || conta.startsWith("212110302") || conta.startsWith("212130111")
                            || conta.startsWith("212130112") || conta.startsWith("212130198") || conta.startsWith("212130201") || conta.startsWith("212130211")
                            || conta.startsWith("212130298") || conta.startsWith("212130302") || conta.startsWith("212140111") || conta.startsWith("212140112")
                            || conta.startsWith("212140198") || conta.startsWith("212140211") || conta.startsWith("212140298") || conta.startsWith("212140302")
                            || conta.startsWith("212150111") || conta.startsWith("212150112") || conta.startsWith("212150198") || conta.startsWith("212150211")
                            || conta.startsWith("212150302") || conta.startsWith("212210102") || conta.startsWith("212210202") || conta.startsWith("212310111")
                            || conta.startsWith("212310112") || conta.startsWith("212310113") || conta.startsWith("212310198") || conta.startsWith("212311200")
                            || conta.startsWith("212330111") || conta.startsWith("212330112") || conta.startsWith("212330113") || conta.startsWith("212330198")
                            || conta.startsWith("212331200") || conta.startsWith("212340111") || conta.startsWith("212340112") || conta.startsWith("212340113")
                            || conta.startsWith("212340198") || conta.startsWith("212341200") || conta.startsWith("212350102") || conta.startsWith("212410111")
                            || conta.startsWith("212410112") || conta.startsWith("212511100") || conta.startsWith("212511200") || conta.startsWith("212511300")
                            || conta.startsWith("212511400") || conta.startsWith("212531100") || conta.startsWith("212531200") || conta.startsWith("212531300")
                            || conta.startsWith("212531400") || conta.startsWith("212551100") || conta.startsWith("212551200") || conta.startsWith("212551300")
                            || conta.startsWith("212551400") || conta.startsWith("212611100") || conta.startsWith("212611200") || conta.startsWith("212611300")
                            || conta.startsWith("212611400") || conta.startsWith("212611100") || conta.startsWith("212611200") || conta.startsWith("212611300")
                            || conta.startsWith("212611400") || conta.startsWith("212811100") || conta.startsWith("212811200") || conta.startsWith("212830000")
                            || conta.startsWith("212850000") || conta.startsWith("212910000")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {

                        // Same explicit 212 prefix list as f14; other 212 codes reach no g cell.
                        total_g14 += valor;

                    } else if (((conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("21321") || conta.startsWith("213110199")) && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g15 += valor;

                    } else if (((conta.startsWith("21321") || conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("213110900") || conta.startsWith("213111000")) && Global.exercicio >= 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g15 += valor;

                    } else if ((conta.startsWith("2111104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                        total_g17 += valor;
                    } else if ((conta.startsWith("2111104") || conta.startsWith("2111105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_g17 += valor;

                    } else if ((conta.startsWith("2112104") || conta.startsWith("2112304") || conta.startsWith("2112404") || conta.startsWith("2112504")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                        total_g18 += valor;
                    } else if ((conta.startsWith("2112104") || conta.startsWith("2112105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_g18 += valor;

                    } else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {

                        total_g19 += valor;

                    } else if (((conta.startsWith("2131105") || conta.startsWith("2131106") || conta.startsWith("2131107") || conta.startsWith("2131108")) && Global.exercicio >= 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g19 += valor;

                    } else if (conta.startsWith("214") && !(conta.startsWith("21412") || conta.startsWith("21422") || conta.startsWith("21432")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // The whole 214 group except 21412, 21422 and 21432.
                        total_g20 += valor;

                    } else if ((conta.startsWith("21711") || conta.startsWith("21731") || conta.startsWith("21741") || conta.startsWith("21761") || conta.startsWith("21791")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g21 += valor;

                    } else if ((conta.startsWith("21821") || conta.startsWith("2189202") || conta.startsWith("2189203")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g22 += valor;

                    } else if ((conta.startsWith("2211101") && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g24 += valor;

                    } else if ((conta.startsWith("2211101") || conta.startsWith("2211105")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_g24 += valor;

                    } else if (((conta.startsWith("22121") && !conta.startsWith("2212101")) || conta.startsWith("22131")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio < 2017) {
                        // Before the threshold, 2212101 is excluded here so that the later g31
                        // branch receives it.
                        total_g25 += valor;

                    } else if ((conta.startsWith("2213101") || (((conta.startsWith("221310400")) && Global.exercicio >= 2017))) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g25 += valor;

                    } else if ((conta.startsWith("2214") && !conta.startsWith("22142")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g26 += valor;
                    } else if (conta.startsWith("222") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g27 += valor;

                    } else if ((conta.startsWith("223") && !(conta.startsWith("2231102") || conta.startsWith("2231103")) && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Before the threshold, 2231102 and 2231103 skip g28 and reach g32.
                        total_g28 += valor;

                    } else if ((conta.startsWith("2231101") || conta.startsWith("2231108") || conta.startsWith("2231109") || conta.startsWith("2232")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_g28 += valor;


                    } else if ((conta.startsWith("2211102") && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g30 += valor;

                    } else if ((conta.startsWith("2211103") || conta.startsWith("2211104")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_g30 += valor;
                    } else if ((conta.startsWith("2212101") && Global.exercicio < 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g31 += valor;

                    } else if ((conta.startsWith("2212102") || conta.startsWith("2212103")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_g31 += valor;

                    } else if ((conta.startsWith("2231102") || conta.startsWith("2231103")) && !(Global.exercicio >= 2017) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g32 += valor;


                    } else if ((conta.startsWith("2231104") || conta.startsWith("2231105") || conta.startsWith("2231106") || conta.startsWith("2231107")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P") && Global.exercicio >= 2017) {
                        total_g32 += valor;

                    } else if ((conta.startsWith("22411") || conta.startsWith("22412") || conta.startsWith("22413") || conta.startsWith("22414") || conta.startsWith("22415") || conta.startsWith("224210000") || conta.startsWith("22422") || conta.startsWith("22431") || conta.startsWith("22432")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g33 += valor;


                    } else if (conta.startsWith("227") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g34 += valor;

                    } else if ((conta.startsWith("228") && !conta.startsWith("22892")) && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        total_g35 += valor;

                    } else if (conta.startsWith("229") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Last cell of the chain; an account matching no branch adds nothing to
                        // the opening figures.
                        total_g36 += valor;

                    }

                    if (conta.startsWith("21142") && Funcao.isContaAtributo(acesso, conta, Global.exercicio, "P")) {
                        // Nets the 21142 subgroup out of g13, just as the closing pass does for
                        // f13; valor 300 gives +300 then -300.
                        total_g13 -= valor;
                    }

                }
                // Closed only after the whole account loop of this organ has finished.
                con.close();
            } catch (SQLException ex) {
                // An SQL failure drops this organ's remaining accounts but keeps what was already
                // summed. The logger is named after RptSyririaPatrimonial.
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // All d and g cells are written, zero or not, alongside the c and f keys the closing pass
        // adds to the same map.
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
     * Minimal Jasper data source over a list: next advances an index, and getFieldValue answers
     * only the field named listar.
     */
    public class PatrimonioDataSource implements JRDataSource {

        private List itens;
        /**
         * Starts before the first element so that the first call to next moves to index 0.
         */
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        /**
         * Returns true while the index is inside the list. With the single-map list built in
         * exibirRelatorio, the first call returns true and the second false, giving one record.
         */
        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        public Object getFieldValue(JRField campo) throws JRException {
            // For listar it wraps in a bean collection source the whole list this source iterates,
            // that is the list holding the fields map, not the list stored under that key; any
            // other field name yields null.
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }
}
