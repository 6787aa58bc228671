/*
 * Builds a consolidated balance-sheet report for the current exercise. For each órgão it loads a
 * stored trial-balance XML document from CONTABIL_TRIBUNAL_ARQUIVO, signs every account balance by
 * its account class's nature, and adds it to a report total chosen by account-code prefix. It then
 * fills a Jasper template with those totals as parameters. exibirRelatorio drives the flow: it
 * gathers header data and signatures, loads the eligible account list into contasEscrituracao,
 * then calls the January aggregator and the closing-month aggregator. Both aggregators share that
 * list and the balancete__, mes and isolado fields.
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
import java.sql.Statement;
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
 * Builds the SYRIRIA balance sheet model A report. It sums closing balances (keys c/f) and month 1
 * opening balances (keys d/g) over every órgão in orgaos and passes the totals to the Jasper
 * template as parameters.
 */
@SuppressWarnings("unchecked")
public class RptSyririaPatrimonial_A_XML_2018 {

    /**
     * Database access used by every query; novaTransacao also supplies the separate connections
     * that the aggregators open and close themselves.
     */
    private Acesso acesso;
    /**
     * Created and shown by the constructor. It is hidden before direct printing and disposed when
     * exibirRelatorio reaches its end.
     */
    private DlgProgresso progress;
    /**
     * Holds the most recently parsed document. Each órgão pass overwrites it before reading its
     * movements, so its contents only mean something inside one loop pass.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Month read for closing balances. getBalancoSyriria14 turns 13 into 14 on this field itself,
     * so the change outlives the call.
     */
    private int mes;
    /**
     * True opens the report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Extra condition appended to every archive query. It begins with a line break so it can
     * follow the MES_REFERENCIA condition directly. Only the constructor sets it.
     */
    private String where_sql;
    /**
     * When false, accounts whose fifth code character is 2 are excluded twice: once in the SQL of
     * getContas and again in calcular.
     */
    private boolean isolado;
    /**
     * Level-6 account codes that most buckets accept. It must be filled by getContas before either
     * aggregator runs, because their contains calls would otherwise hit null.
     */
    private List<String> contasEscrituracao;
    /**
     * Read from CONTABIL_ORGAO in exibirRelatorio; it keeps -1 if that lookup fails.
     */
    private int tribunal = -1;

    /**
     * IDs of the órgãos to consolidate. Each one is concatenated unquoted into SQL, in the IN list
     * and in the ID_ORGAO conditions, so the values must already be valid SQL literals.
     */
    private String[] orgaos;
    
    /**
     * Stores the settings and shows the progress dialog at once, so the dialog stays up from
     * construction until exibirRelatorio finishes. The isolado argument is unboxed into a
     * primitive field, so passing null throws here. Calling update with the dialog's own graphics
     * paints the label immediately instead of waiting for a repaint.
     */
    public RptSyririaPatrimonial_A_XML_2018(Acesso acesso, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String[] orgaos) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

        this.mes = mes;
        this.isolado = isolado;
        this.orgaos = orgaos;

        progress = new DlgProgresso(dlg, 0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Collects header, signature and órgão-name parameters, then runs getContas before the two
     * aggregators because they read contasEscrituracao. Finally it fills the template and either
     * shows or prints the result.
     */
    public void exibirRelatorio() {

        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String cmd;
        String nome_orgao = null;

        // The header comes from the órgão in Global.Orgao, not from orgaos; orgaos only feeds the
        // name list and the totals.
        cmd = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(cmd);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If there is none, the getters throw, and the catch
            // leaves name, city, state and coat of arms null and tribunal at -1.
            qry.next();
            
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        
        ImageIcon brasao = new ImageIcon();
        // The image is decoded only when bytes were stored. Otherwise the logo key is not put at
        // all, rather than being put as null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash, then today's date as formatted by Util.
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
        // Month 13 is labelled BALANÇO. This label is set before getBalancoSyriria14 runs, because
        // that method rewrites mes from 13 to 14.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }
        // Órgão IDs starting with 01 are labelled legislative; every other ID is labelled
        // executive.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        String sql;
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Expects one EXERCICIO row for the current exercise. The six signature names and roles
        // are passed to the template unchanged.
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

        // Lists the selected órgãos in ID order, one per line, each code masked as ##.##.##
        // followed by a dash and the name.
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
        // An empty result, or a failed query that left the text empty, falls back to a fixed
        // title.
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }
        
        // Tipo 3 with F selects every level-6 bookkeeping account of the exercise whose SUPERAVIT
        // is F, with no group restriction. When not isolado, the fifth-character filter is added
        // as well.
        contasEscrituracao = getContas(3, "F");
        
        // January runs first. Its month is fixed at 1, so it is unaffected by the later change to
        // mes. If either aggregator returns early after reporting a missing document, none of its
        // keys are put, and the template receives them as absent.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);

        // The detail data is a single map whose listar entry holds one map per matching exercise
        // row. The balance figures travel only as parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        HashMap fields = new HashMap();

        JasperPrint impressao = null;
        try {
            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();

            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));

                lst_1.add(fields_1);
            }

            fields.put("listar", lst_1);

            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);

            // The data source wraps the one-element list, so the main report gets exactly one
            // record.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);

            // The compiled template is loaded from the classpath. A missing resource or any fill
            // failure ends in the catch, which shows an error dialog and displays nothing.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_patrimonial_A_2019.jasper"), parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, and passing false to printReport
                // prints without opening a printer-selection dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both success and a caught failure. An exception thrown before the try, for
        // example while reading signatures, skips it.
        progress.dispose();

    }

    /**
     * Sums closing balances over every órgão in orgaos into the c and f totals, then puts them
     * into param. Totals keep accumulating across órgãos, so each key is a consolidation. A
     * missing document for any órgão aborts the whole method before anything is put.
     */
    public void getBalancoSyriria14(Map param) {
        
        double total_c11 = 0, total_c13 = 0, total_c14 = 0, total_c15 = 0, total_c16 = 0, total_c17 = 0;
        double total_f11 = 0, total_f12 = 0, total_f13 = 0, total_f14 = 0, total_f15 = 0, total_f16 = 0, total_f17 = 0, total_f18 = 0, total_f19 = 0, total_f20 = 0, total_f20a = 0, total_f21 = 0, total_f22 = 0, total_f23 = 0, total_f24 = 0, total_f25 = 0, total_f26 = 0;
        
        String sql;
        
        // Month 13 is looked up in the archive as MES_REFERENCIA 14. Because the field is changed,
        // any later call also uses 14.
        if (mes == 13) {
            mes = 14;
        }        

        for (String org : orgaos) {
            // One archive row is expected per órgão, exercise and month, further narrowed by the
            // DESCRICAO condition in where_sql.
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + mes + this.where_sql;
            
            try {
                String xml = null;
                try {
                    Connection c = acesso.novaTransacao();
                    Statement st = null;
                    try {
                        st = c.createStatement();
                        ResultSet rs = st.executeQuery(sql);
                        // The result of next is ignored. With no row, the getters throw, the outer
                        // catch finds xml still null, reports the missing document and returns,
                        // discarding totals already gathered for earlier órgãos.
                        rs.next();
                        // COMPACTADO equal to S means the DOCUMENTO bytes must be decompressed
                        // first. In both branches the bytes become text using the platform default
                        // charset.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                    } finally {
                        // Closes the statement and connection before parsing starts, whether
                        // reading succeeded or not.
                        fechar(st, c);
                    }

                    // This XStream replacer maps dollar signs in names to _- and keeps single
                    // underscores as they are, so element names containing underscores match
                    // fields directly.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (syriria.contascontabeis.xml.BalanceteContabilGeral_) x.fromXML(xml);
                } catch (Exception ex) {
                    // Reached when either the read or the first parse failed. If text was
                    // obtained, parsing is retried with XStream's default name handling. An
                    // exception from this second parse is not caught here and leaves the method.
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.erro("O XML do órgão " + org + " no mes " + mes + " não foi armazenado", "");
                        return;
                    }
                    balancete__ = (syriria.contascontabeis.xml.BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                // Requests a garbage collection after each órgão's document, whether or not
                // parsing succeeded.
                System.gc();
            }
            
            // One fresh connection per órgão serves the nature lookups for all of that órgão's
            // movements.
            Connection con = acesso.novaTransacao();
            int i = 0;
            try {
                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                    // Only movements with a positive opening or closing balance are considered.
                    // One that is zero or negative at both ends is skipped entirely.
                    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {

                        String conta = mm.getCodigoContabil().getContaContabil();

                        // The nature is looked up by the first digit of the code only. The
                        // NATUREZA of the first row the query returns, among that class's level-6
                        // accounts whose names do not start with (-), is used for every account of
                        // the class.
                        sql = "select NOME, NATUREZA \n"
                                + "from CONTABIL_PLANO_CONTA \n"
                                + "where nivel = 6 \n"
                                + "and NATUREZA is not null \n"
                                + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                                + "and nome not like '(-)%' \n"
                                + "and ID_EXERCICIO = " + Global.exercicio;

                        ResultSet rs_ = con.createStatement().executeQuery(sql);
                        String naturezaConta;
                        if (rs_.next()) {
                            naturezaConta = rs_.getString(2);
                        } else {
                            // When the plan has no such account, classes 1, 3, 5 and 7 default to
                            // debit and all other classes to credit.
                            if ((conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5")) || conta.startsWith("7")) {
                                naturezaConta = "D";
                            } else {
                                naturezaConta = "C";
                            }
                        }
                        rs_.getStatement().close();

                        double valor;
                        // A balance on the same side as the class nature counts as positive, the
                        // opposite side as negative. Example: class 2 resolves to C, so a closing
                        // balance of 100 with NatFinal D becomes -100.
                        if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else {
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                        }

                        // Each bucket is a prefix test plus membership in contasEscrituracao. The
                        // value still passes through calcular, which can drop it when not isolado.
                        // A code can reach several buckets only if the prefixes overlap.
                        if (conta.startsWith("1111") && contasEscrituracao.contains(conta)) {
                            total_c11 = calcular(total_c11, conta, valor);
                        }
                        
                        if (conta.startsWith("1132") && contasEscrituracao.contains(conta)) {
                            total_c13 = calcular(total_c13, conta, valor);
                        }
                        
                        if (conta.startsWith("1135") && contasEscrituracao.contains(conta)) {
                            total_c14 = calcular(total_c14, conta, valor);
                        }
                        
                        // Two separate prefixes, 1138 and 1212, feed the same c15 total.
                        if ((conta.startsWith("1138") || conta.startsWith("1212")) && contasEscrituracao.contains(conta)) {
                            total_c15 = calcular(total_c15, conta, valor);
                        }
                        
                        if (conta.startsWith("114") && contasEscrituracao.contains(conta)) {
                            total_c16 = calcular(total_c16, conta, valor);
                        }
                        
                        if (conta.startsWith("11921") && contasEscrituracao.contains(conta)) {
                            total_c17 = calcular(total_c17, conta, valor);
                        }
                        if ((conta.startsWith("2111101") || conta.startsWith("211111600") || conta.startsWith("221111500")) && contasEscrituracao.contains(conta)) {
                            total_f11 = calcular(total_f11, conta, valor);
                        }
                        if ((conta.startsWith("211210100") || conta.startsWith("211211600") || conta.startsWith("221211400")) && contasEscrituracao.contains(conta)) {
                            total_f12 = calcular(total_f12, conta, valor);
                        }
                        if ((conta.startsWith("211310100") || conta.startsWith("211311500") || conta.startsWith("221311400")) && contasEscrituracao.contains(conta)) {
                            total_f13 = calcular(total_f13, conta, valor);
                        }
                        if (conta.startsWith("2114") && contasEscrituracao.contains(conta)) {
                            total_f14 = calcular(total_f14, conta, valor);
                        }
                        // Prefix 212 excludes 2125 and 2126, which are summed separately into f26,
                        // so the two totals never share an account.
                        if (conta.startsWith("212") && !conta.startsWith("2125") && !conta.startsWith("2126") && contasEscrituracao.contains(conta)) {
                            total_f15 = calcular(total_f15, conta, valor);
                        }
                        if ((conta.startsWith("2131101")
                                || conta.startsWith("2131103") || conta.startsWith("2132101") || conta.startsWith("2132102")
                                || conta.startsWith("213111900") || conta.startsWith("213112000") || conta.startsWith("223111800") || conta.startsWith("223111900"))
                                && contasEscrituracao.contains(conta)) {
                            total_f16 = calcular(total_f16, conta, valor);
                        }
                        // Prefixes 218 and 228 exclude 21881 and 22881, which are summed into f24
                        // instead.
                        if ((conta.startsWith("218") || conta.startsWith("228")) && !conta.startsWith("21881") && !conta.startsWith("22881") && contasEscrituracao.contains(conta)) {
                            total_f17 = calcular(total_f17, conta, valor);
                        }

                        //TOTAL F1.9
                        if ((conta.startsWith("2111104") || conta.startsWith("2111105") || conta.startsWith("2211103") || conta.startsWith("2211104")) && contasEscrituracao.contains(conta)) {
                            total_f19 = calcular(total_f19, conta, valor);
                        }

                        //TOTAL F2.0
                        if ((conta.startsWith("2112104") || conta.startsWith("2112105") || conta.startsWith("2212102") || conta.startsWith("2212103")) && contasEscrituracao.contains(conta)) {
                            total_f20 = calcular(total_f20, conta, valor);
                        }

                        //TOTAL F2.0A
                        if ((conta.startsWith("2113103") || conta.startsWith("2113104") || conta.startsWith("2213102") || conta.startsWith("2213103")) && contasEscrituracao.contains(conta)) {
                            total_f20a = calcular(total_f20a, conta, valor);
                        }

                        //TOTAL F2.1
                        if ((conta.startsWith("2131105") || conta.startsWith("2131106") || conta.startsWith("2131107") || conta.startsWith("2131108")
                                || conta.startsWith("2231104") || conta.startsWith("2231105") || conta.startsWith("2231106") || conta.startsWith("2231107")) && contasEscrituracao.contains(conta)) {
                            total_f21 = calcular(total_f21, conta, valor);
                        }

                        // 6311 is the only bucket not checked against contasEscrituracao, so
                        // calcular's fifth-character test is its only filter.
                        if (conta.startsWith("6311")) { 
                            total_f22 = calcular(total_f22, conta, valor);
                        }
                        
                        if (conta.startsWith("214") && contasEscrituracao.contains(conta)) {
                            total_f23 = calcular(total_f23, conta, valor);
                        }
                        if ((conta.startsWith("21881") || conta.startsWith("22881")) && contasEscrituracao.contains(conta)) {
                            total_f24 = calcular(total_f24, conta, valor);
                        }

                        if ((conta.startsWith("2125") || conta.startsWith("2126")) && contasEscrituracao.contains(conta)) {
                            total_f26 = calcular(total_f26, conta, valor);
                        }
                    }

                }
                // An SQLException during the lookups ends this órgão's movement loop. The totals
                // already added are kept, and processing continues with the next órgão.
                con.close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }         

        }

        // Every key is put, including zeros, as boxed Double values.
        param.put("c11", total_c11);	// total do código
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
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
        param.put("f20a", total_f20a);
        param.put("f21", total_f21);
        param.put("f22", total_f22);
        param.put("f23", total_f23);
        param.put("f24", total_f24);
        param.put("f25", total_f25);
        param.put("f26", total_f26);

    }

    /**
     * Same as getBalancoSyriria14, but always reads month 1 and signs the opening balance against
     * NatInicial. That gives the starting-position figures in the d/g keys.
     */
    public void getBalancoSyririaJaneiro(Map param) {
        // The d and g totals follow the c and f buckets of getBalancoSyriria14 prefix for prefix,
        // so a change to one method's prefixes normally needs the same change in the other.
        double total_d11 = 0, total_d13 = 0, total_d14 = 0, total_d15 = 0, total_d16 = 0, total_d17 = 0, total_d18 = 0;
        double total_g11 = 0, total_g12 = 0, total_g13 = 0, total_g14 = 0, total_g15 = 0, total_g16 = 0, total_g17 = 0, total_g18 = 0, total_g19 = 0, total_g20 = 0, total_g20a = 0, total_g21 = 0, total_g22 = 0, total_g23 = 0, total_g24 = 0, total_g25 = 0, total_g26 = 0;

        String sql;
        
        for (String org : orgaos) {
            // The month is fixed at 1 regardless of the mes field.
            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 1" + this.where_sql;
            
            // Unlike the closing-month method, this connection stays open through parsing and is
            // closed in the finally block, next to the garbage-collection request.
            Connection c = null;
            try {
                String xml = null;
                try {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // The result of next is ignored. With no row, xml stays null, the error is
                    // reported, and the method returns before putting any d or g key.
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    // Closing the statement also closes its result set; the connection is left for
                    // the finally block.
                    rs.getStatement().close();

                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (syriria.contascontabeis.xml.BalanceteContabilGeral_) x.fromXML(xml);

                } catch (Exception ex) {                    
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.erro("O XML do órgão " + org + " do mes 1 não foi armazenado", "");
                        return;
                    }
                    balancete__ = (syriria.contascontabeis.xml.BalanceteContabilGeral_) x.fromXML(xml);
                }
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaPatrimonial_A_XML_2018.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                System.gc();
            }
            Connection con = acesso.novaTransacao();
            int i = 0;
            try {
                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) {

                    // The filter still tests both balances. An account with a zero opening balance
                    // but a positive closing balance passes and contributes zero here.
                    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0) {

                        String conta = mm.getCodigoContabil().getContaContabil();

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
                        } else {
                            if ((conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5")) || conta.startsWith("7")) {
                                naturezaConta = "D";
                            } else {
                                naturezaConta = "C";
                            }
                        }
                        rs_.getStatement().close();
                        
                        double valor_anterior;
                        // Signed by NatInicial and the opening balance. Example: an opening
                        // balance of 50 with NatInicial C in debit class 1 becomes -50.
                        if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta)) {
                            valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else {
                            valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                        }

                        if (conta.startsWith("1111") && contasEscrituracao.contains(conta)) {
                            total_d11 = calcular(total_d11, conta, valor_anterior);
                        }
                        
                        if (conta.startsWith("1132") && contasEscrituracao.contains(conta)) {
                            total_d13 = calcular(total_d13, conta, valor_anterior);
                        }
                        
                        if (conta.startsWith("1135") && contasEscrituracao.contains(conta)) {
                            total_d14 = calcular(total_d14, conta, valor_anterior);
                        }
                        
                        if ((conta.startsWith("1138") || conta.startsWith("1212")) && contasEscrituracao.contains(conta)) {
                            total_d15 = calcular(total_d15, conta, valor_anterior);
                        }
                        
                        if (conta.startsWith("114") && contasEscrituracao.contains(conta)) {
                            total_d16 = calcular(total_d16, conta, valor_anterior);
                        }
                        
                        if (conta.startsWith("11921") && contasEscrituracao.contains(conta)) {
                            total_d17 = calcular(total_d17, conta, valor_anterior);
                        }
                        
                        if ((conta.startsWith("2111101") || conta.startsWith("211111600") || conta.startsWith("221111500")) && contasEscrituracao.contains(conta)) {
                            total_g11 = calcular(total_g11, conta, valor_anterior);
                        }
                        
                        if ((conta.startsWith("211210100") || conta.startsWith("211211600") || conta.startsWith("221211400")) && contasEscrituracao.contains(conta)) {
                            total_g12 = calcular(total_g12, conta, valor_anterior);
                        }
                        
                        if ((conta.startsWith("211310100") || conta.startsWith("211311500") || conta.startsWith("221311400")) && contasEscrituracao.contains(conta)) {
                            total_g13 = calcular(total_g13, conta, valor_anterior);
                        }
                        
                        if (conta.startsWith("2114") && contasEscrituracao.contains(conta)) {
                            total_g14 = calcular(total_g14, conta, valor_anterior);
                        }
                        
                        if (conta.startsWith("212") && !conta.startsWith("2125") && !conta.startsWith("2126") && contasEscrituracao.contains(conta)) {
                            total_g15 = calcular(total_g15, conta, valor_anterior);
                        }
                        //TOTAL G1.6 
                        if ((conta.startsWith("2131101")
                                || conta.startsWith("2131103") || conta.startsWith("2132101") || conta.startsWith("2132102")
                                || conta.startsWith("213111900") || conta.startsWith("213112000") || conta.startsWith("223111800") || conta.startsWith("223111900"))
                                && contasEscrituracao.contains(conta)) {
                            total_g16 = calcular(total_g16, conta, valor_anterior);
                        }

                        if ((conta.startsWith("218") || conta.startsWith("228")) && !conta.startsWith("21881") && !conta.startsWith("22881") && contasEscrituracao.contains(conta)) {
                            total_g17 = calcular(total_g17, conta, valor_anterior);
                        }

                        //TOTAL G1.9
                        if ((conta.startsWith("2111104") || conta.startsWith("2111105") || conta.startsWith("2211103") || conta.startsWith("2211104")) && contasEscrituracao.contains(conta)) {
                            total_g19 = calcular(total_g19, conta, valor_anterior);
                        }

                        //TOTAL G2.0
                        if ((conta.startsWith("2112104") || conta.startsWith("2112105") || conta.startsWith("2212102") || conta.startsWith("2212103")) && contasEscrituracao.contains(conta)) {
                            total_g20 = calcular(total_g20, conta, valor_anterior);
                        }

                        //TOTAL G2.0A
                        if ((conta.startsWith("2113103") || conta.startsWith("2113104") || conta.startsWith("2213102") || conta.startsWith("2213103")) && contasEscrituracao.contains(conta)) {
                            total_g20a = calcular(total_g20a, conta, valor_anterior);
                        }

                        //TOTAL G2.1
                        if ((conta.startsWith("2131105") || conta.startsWith("2131106") || conta.startsWith("2131107") || conta.startsWith("2131108")
                                || conta.startsWith("2231104") || conta.startsWith("2231105") || conta.startsWith("2231106") || conta.startsWith("2231107")) && contasEscrituracao.contains(conta)) {
                            total_g21 = calcular(total_g21, conta, valor_anterior);
                        }

                        // As in the closing-month method, 6311 skips the contasEscrituracao check.
                        if (conta.startsWith("6311")) {
                            total_g22 = calcular(total_g22, conta, valor_anterior);
                        }
                        
                        if (conta.startsWith("214") && contasEscrituracao.contains(conta)) {
                            total_g23 = calcular(total_g23, conta, valor_anterior);
                        }
                        if ((conta.startsWith("21881") || conta.startsWith("22881")) && contasEscrituracao.contains(conta)) {
                            total_g24 = calcular(total_g24, conta, valor_anterior);
                        }

                        if ((conta.startsWith("2125") || conta.startsWith("2126")) && contasEscrituracao.contains(conta)) {
                            total_g26 = calcular(total_g26, conta, valor_anterior);
                        }

                    }
                }
                con.close();
            } catch (SQLException ex) {
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }          
        }
        // Keys mirror the c and f numbering with d and g prefixes, and the template reads them as
        // parameters alongside the closing-month keys.
        param.put("d11", total_d11);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d18", total_d18);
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
        param.put("g20a", total_g20a);
        param.put("g21", total_g21);
        param.put("g22", total_g22);
        param.put("g23", total_g23);
        param.put("g24", total_g24);
        param.put("g25", total_g25);
        param.put("g26", total_g26);
    }
    
    /**
     * Returns the level-6 bookkeeping account codes (ESCRITURACAO S) of the exercise, narrowed by
     * tipo. Tipo 1 keeps groups 11 and 12, tipo 2 keeps 21 and 22, and tipo 3 has no group limit.
     * All three also filter by SUPERAVIT; any other tipo adds no condition at all.
     */
    private List<String> getContas(int tipo, String superavit) {
        String and = "";
        List<String> result = new ArrayList<String>();
        
        switch (tipo) {
            case 1: and = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '11' OR SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '12')\n"
                    + "AND P.SUPERAVIT = " + Util.quotarStr(superavit); break;
            case 2: and = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '21' or SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '22')\n"
                    + "AND P.SUPERAVIT = " + Util.quotarStr(superavit); break;
            case 3: and = "\nAND P.SUPERAVIT = " + Util.quotarStr(superavit); break;
        }
        
        // SQL SUBSTRING is 1-based, so position 5 here is the same character that calcular reads
        // with substring(4, 5).
        if (!isolado) {
            and += "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) <> '2'";
        }
        
        String sql = "SELECT P.ID_PLANO\n"
                + "FROM CONTABIL_PLANO_CONTA P \n"
                + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND P.NIVEL = 6\n"
                + "AND P.ESCRITURACAO = 'S'"
                + and;
        
        // Codes are collected in database order; within this document the list is only used
        // through contains.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        
        while(qry.next()) {
            result.add(qry.getString("ID_PLANO"));
        }
        
        
        return result;
    }
    
    /**
     * Adds valor to total unless isolado is false and the code's fifth character is 2. Example:
     * conta 211120 has 2 as its fifth character, so with isolado false the total comes back
     * unchanged. The code must have at least five characters, or substring throws.
     */
    private double calcular(double total, String conta, double valor) {
        if (isolado) {
            total += valor;
        } else if (!isolado && !conta.substring(4, 5).equals("2")) {
            total += valor;
        }
        
        return total;
    }

    /**
     * Closes the statement first, then the connection, logging each failure separately so that a
     * failed statement close does not prevent the connection close. st may be null; c may not.
     */
    private void fechar(Statement st, Connection c) {
        try {
            if (st != null) {
                st.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            c.close();
        } catch (SQLException ex) {
            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
        
    /**
     * Minimal Jasper data source over a list. The cursor starts before the first item, and each
     * next call advances it by one.
     */
    public class PatrimonioDataSource implements JRDataSource {

        private List itens;
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) {
            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException {
            // With the one-element list built in exibirRelatorio, next returns true once and then
            // false.
            i++;

            return ((i < itens.size()));
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException {
            // The listar field returns a new bean data source over the whole itens list on every
            // request, independent of the cursor position. Any other field name yields null.
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }

}
