/*
 * Builds a patrimonial balance report for one fiscal year from accounting balance documents stored
 * as XML, one per organ and month, and shows or prints it. exibirRelatorio is the entry point: it
 * fills a parameter map with header data for the current organ, the year's signatures and the
 * selected organ names, then loads the set of bookkeeping accounts. It then calls
 * getBalancoSyririaJaneiro, which adds opening totals from month 1, and getBalancoSyriria14, which
 * adds closing totals from the requested month. The fields contasEscrituracao, balancete__ and mes
 * carry state between these calls, so their order matters. Finally the map fills a Jasper report
 * through the inner one-row data source, and the progress dialog opened by the constructor is
 * disposed.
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
import java.util.Iterator;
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
 * Each instance serves one report run: the constructor opens the progress dialog and
 * exibirRelatorio disposes it at its end.
 */
public class RptSyririaPatrimonial_A_XML_2019
{
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Holds the most recently parsed document. Both balance methods overwrite it for each organ
     * and read it right after parsing.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Requested month, where 13 asks for the closing balance. getBalancoSyriria14 rewrites 13 as
     * 14, so a second exibirRelatorio call on the same instance would no longer see 13.
     */
    private int mes;
    /**
     * True opens the on-screen viewer. False sends the report straight to the default printer
     * without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Appended to both document queries, so only stored records with this DESCRICAO are read.
     */
    private String where_sql;
    /**
     * When false, accounts whose fifth digit is 2 are left out, both by getContas and by calcular.
     */
    private boolean isolado;
    /**
     * Filled by exibirRelatorio before either balance method runs. Both methods call contains on
     * it, so it must be loaded first.
     */
    private List<String> contasEscrituracao;
    private int tribunal = -1;
    /**
     * Organ ids are inserted into SQL text as given, without quoting: into the IN list of the
     * organ-name query and into each document query.
     */
    private String[] orgaos;

    /**
     * The dialog is shown at once, and update(getGraphics()) paints it immediately, so the label
     * is visible before the blocking queries start.
     */
    public RptSyririaPatrimonial_A_XML_2019(Acesso impl_acesso, Boolean ver, Boolean isolado, Dialog dlg, int mes, String[] orgaos)
    {
        this.acesso = impl_acesso;

        this.ver_tela = ver;
        this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        this.mes = mes;
        this.isolado = isolado;
        this.orgaos = orgaos;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: header data, both balance methods in order, then the Jasper fill and
     * the display or print. Query failures for header data are printed and the run continues with
     * nulls.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try
        {
            // The result of next() is not checked. With no row, the first getString throws, the
            // catch prints a message, and name, city, state and coat of arms stay null while
            // tribunal stays -1.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            this.tribunal = qry.getInt(5);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The image is built only from non-null bytes, and the "logo" key is added only in that
        // case, so the report may receive no logo at all.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("municipio", cidade);
        if (brasao_bytes != null)
        {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // The value 13 is tested here, before getBalancoSyriria14 changes mes to 14, so a
        // closing-balance run still gets the "BALANÇO" label.
        if (mes != 13)
        {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        }
        else
        {
            parametros.put("mes", "BALANÇO");
        }

        // Only the organ id prefix decides the power label: an id starting with "01" is
        // LEGISLATIVO and any other id takes the else label.
        if (Global.Orgao.id.startsWith("01"))
        {
            parametros.put("poder", "LEGISLATIVO");
        }
        else
        {
            parametros.put("poder", "EXCECUTIVO");
        }

        if (brasao_bytes != null)
        {
            parametros.put("img", gif_data);
        }

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // The year's row is assumed to exist. The six signature and role values are copied into
        // the map under matching lowercase keys.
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

        // Lists the selected organs sorted by id, one per line. For example, an id "010203" with
        // name "Câmara" becomes the mask "##.##.##" applied to it, then " - Câmara" and a newline.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + String.join(",", orgaos) + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try
        {
            while (qry.next())
            {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        }
        catch (SQLException e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // If no organ line was produced, the header falls back to "Modelo SYRIRIA".
        if (nome_do_orgao.equals(""))
        {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        }
        else
        {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // Type 3 adds no account-class filter, so this loads every level-6 bookkeeping account of
        // the year with SUPERAVIT 'F'. When not isolated, accounts with fifth digit 2 are also
        // dropped.
        this.contasEscrituracao = getContas(3, "F");

        // Opening totals (d/g keys) are computed before closing totals (c/f keys). Either method
        // may return early without adding its keys, and the fill still runs.
        this.getBalancoSyririaJaneiro(parametros);

        this.getBalancoSyriria14(parametros);

        // This yields one row when the current year exists in EXERCICIO. Its value becomes the
        // single "exercicio" entry of the inner list.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        qry = acesso.getQuery(sql);

        HashMap fields = new HashMap();
        JasperPrint impressao = null;
        try
        {

            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            while (qry.next())
            {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            // The inner list is stored under "listar", the only field name PatrimonioDataSource
            // answers.
            fields.put("listar", lst_1);

            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            // The outer list holds exactly one map, so the report's main band iterates once.
            lst.add(fields);
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);

            // The compiled report is loaded from the classpath. Any fill or display failure lands
            // in the catch below, which shows an error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(
                    "/rpt/balancete_patrimonial_A_2019.jasper"), parametros, ds);

            if (ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // The progress dialog is hidden before printing because printReport runs without
                // showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the success path and the caught failure, so the dialog opened in the
        // constructor is always closed here.
        progress.dispose();
    }

    /**
     * Sums closing balances for the requested month over all selected organs into the c and f keys
     * of param. For each organ it reads and parses the stored document. It signs each account's
     * final balance against its class nature, then adds it to the total whose prefix group
     * matches.
     */
    public void getBalancoSyriria14(Map param)
    {
        double total_c11 = 0;
        double total_c12 = 0;
        double total_c13 = 0, total_c14 = 0, total_c15 = 0;
        double total_f11 = 0, total_f12 = 0, total_f13 = 0, total_f14 = 0, total_f15 = 0, total_f16 = 0, total_f17 = 0, total_f18 = 0, total_f19 = 0;

        String conta;
        String naturezaConta;
        double valor;

        // A closing-balance request (13) is read from the stored month 14. This reassigns the
        // field, so it must run after exibirRelatorio has chosen the "BALANÇO" label from the
        // value 13, and after getBalancoSyririaJaneiro, which does not read mes.
        if (mes == 13)
        {
            mes = 14;
        }

        // Totals accumulate across organs. A missing document for any organ returns from the
        // method before any c or f key is put, even for organs already summed.
        for (String org : orgaos)
        {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + mes
                    + where_sql;

            try
            {
                String xml = null;
                Connection c = null;

                try
                {
                    // Each organ's document is read on its own new transaction, which the inner
                    // finally closes whether or not parsing succeeded.
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // With no matching row, getString throws, xml stays null, and the catch below
                    // reports the missing XML and returns.
                    rs.next();

                    // COMPACTADO equal to "S" marks DOCUMENTO as compressed, so it is decompressed
                    // before being turned into a string. Any other value is read as raw bytes.
                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                    {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    }
                    else
                    {
                        xml = new String(rs.getBytes(2));
                    }

                    rs.getStatement().close();

                    // The first parse uses a replacer with "_-" and "_" as the dollar and
                    // underscore escapes for element names. If that or anything before it fails,
                    // the catch retries with XStream's default driver.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);

                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
                catch (Exception ex)
                {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);

                    // A null xml means the read itself failed, not the parse, so there is nothing
                    // to retry. The user is told which organ and month are missing.
                    if (xml == null)
                    {
                        Util.erro("O XML do orgão " + org + " no mes " + mes + " não foi armazenado", "");
                        return;
                    }

                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
                finally
                {
                    if (c != null)
                    {
                        try
                        {
                            c.close();
                        }
                        catch (SQLException e)
                        {
                            Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, e);
                        }
                    }
                }
            }
            finally
            {
                // Runs after each organ's document is read, whether parsing succeeded or not.
                System.gc();
            }

            // A second transaction serves the per-account nature lookups. It is closed after the
            // loop only when no SQLException was raised.
            Connection con = acesso.novaTransacao();
            int i = 0;

            try
            {
                for (Iterator<MovimentoMensal_> it = balancete__.getMovimentoContabil().iterator(); it.hasNext();)
                {
                    MovimentoMensal_ mm = it.next();

                    // Only movements with a positive opening or closing balance are counted. For
                    // example, opening 0 and closing 0 are skipped, as are opening 0 and closing
                    // -10.
                    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0)
                    {
                        conta = mm.getCodigoContabil().getContaContabil();

                        // The nature comes from the first row of any level-6 account in the same
                        // class (first digit) that has a nature and a name not starting with
                        // "(-)". In effect, one nature applies to a whole class, looked up again
                        // for every movement.
                        sql = "select NOME, NATUREZA \n"
                                + "from CONTABIL_PLANO_CONTA \n"
                                + "where nivel = 6 \n"
                                + "and NATUREZA is not null \n"
                                + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                                + "and nome not like '(-)%' \n"
                                + "and ID_EXERCICIO = " + Global.exercicio;

                        ResultSet rs_ = con.createStatement().executeQuery(sql);

                        if (rs_.next())
                        {
                            naturezaConta = rs_.getString(2);
                        }
                        else
                        {
                            // With no plan row for the class, classes 1, 3, 5 and 7 default to
                            // debit (D) and every other class to credit (C).
                            if (!conta.startsWith("1") && !conta.startsWith("3") && !conta.startsWith("5") && !conta.startsWith("7"))
                            {
                                naturezaConta = "C";
                            }
                            else
                            {
                                naturezaConta = "D";
                            }
                        }

                        rs_.getStatement().close();

                        // The final balance counts as positive when its nature matches the class
                        // nature and is negated otherwise. For example, class 2 with nature C, a
                        // final balance of 500 and NatFinal D contributes -500.
                        if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta))
                        {
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                        else
                        {
                            valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                        }

                        // The prefix groups below do not overlap, so an account adds to at most
                        // one total. Every group except 6311 also requires the account to be in
                        // contasEscrituracao.
                        if ((conta.startsWith("1111") || conta.startsWith("1113")) && contasEscrituracao.contains(conta))
                        {
                            total_c11 = calcular(total_c11, conta, valor);
                        }
                        if ((conta.startsWith("112") || conta.startsWith("113") || conta.startsWith("121")) && contasEscrituracao.contains(conta))
                        {
                            total_c13 = calcular(total_c13, conta, valor);
                        }
                        if ((conta.startsWith("114") || conta.startsWith("122")) && contasEscrituracao.contains(conta))
                        {
                            total_c14 = calcular(total_c14, conta, valor);
                        }
                        if (conta.startsWith("123") && contasEscrituracao.contains(conta))
                        {
                            total_c15 = calcular(total_c15, conta, valor);
                        }
                        if ((conta.startsWith("2111") || conta.startsWith("2211")) && contasEscrituracao.contains(conta))
                        {
                            total_f11 = calcular(total_f11, conta, valor);
                        }
                        if ((conta.startsWith("2112") || conta.startsWith("2212")) && contasEscrituracao.contains(conta))
                        {
                            total_f12 = calcular(total_f12, conta, valor);
                        }
                        if ((conta.startsWith("2113") || conta.startsWith("2213") || conta.startsWith("2119") || conta.startsWith("2219")) && contasEscrituracao.contains(conta))
                        {
                            total_f13 = calcular(total_f13, conta, valor);
                        }
                        if ((conta.startsWith("2114") || conta.startsWith("2214")) && contasEscrituracao.contains(conta))
                        {
                            total_f14 = calcular(total_f14, conta, valor);
                        }
                        if ((conta.startsWith("212") || conta.startsWith("222")) && contasEscrituracao.contains(conta))
                        {
                            total_f15 = calcular(total_f15, conta, valor);
                        }
                        if ((conta.startsWith("213") || conta.startsWith("223")) && contasEscrituracao.contains(conta))
                        {
                            total_f16 = calcular(total_f16, conta, valor);
                        }
                        if ((conta.startsWith("214") || conta.startsWith("224")) && contasEscrituracao.contains(conta))
                        {
                            total_f17 = calcular(total_f17, conta, valor);
                        }
                        if ((conta.startsWith("218") || conta.startsWith("228")) && contasEscrituracao.contains(conta))
                        {
                            total_f18 = calcular(total_f18, conta, valor);
                        }
                        // Accounts starting with 6311 skip the contasEscrituracao check, so when
                        // not isolated, calcular's fifth-digit rule is the only filter they pass
                        // through.
                        if (conta.startsWith("6311"))
                        {
                            total_f19 = calcular(total_f19, conta, valor);
                        }
                    }
                }
                con.close();
            }
            catch (SQLException ex)
            {
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Keys are put only after every organ has been processed. There is no c12 key; the column
        // set runs c11, c13 to c15 and f11 to f19.
        param.put("c11", total_c11);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);

        param.put("f11", total_f11);
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f16", total_f16);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
    }

    /**
     * Sums opening balances from the month-1 document of each selected organ into the d and g keys
     * of param. It uses the same prefix groups as getBalancoSyriria14. It does not read mes, so it
     * gives the same result whichever month was requested.
     */
    public void getBalancoSyririaJaneiro(Map param)
    {
        double total_d11 = 0, total_d13 = 0, total_d14 = 0, total_d15 = 0;
        double total_g11 = 0, total_g12 = 0, total_g13 = 0, total_g14 = 0, total_g15 = 0, total_g16 = 0, total_g17 = 0, total_g18 = 0, total_g19 = 0;

        String conta;
        String naturezaConta;
        double valor_anterior;

        // Reads the month-1 document, in the same organ order and with the same filters as
        // getBalancoSyriria14, and sums opening balances into the d/g fields.
        for (String org : orgaos)
        {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 1"
                    + where_sql;

            // The connection is declared outside the try so the outer finally can close it, along
            // with the forced garbage collection, for every organ.
            Connection c = null;
            try
            {
                String xml = null;

                try
                {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // A missing month-1 row makes getString throw, leaving xml null, so the catch
                    // reports it and returns.
                    rs.next();

                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                    {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    }
                    else
                    {
                        xml = new String(rs.getBytes(2));
                    }

                    rs.getStatement().close();

                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);

                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
                catch (Exception ex)
                {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);

                    if (xml == null)
                    {
                        // The return skips every d and g key, and exibirRelatorio then still calls
                        // getBalancoSyriria14 and fills the report.
                        Util.erro("O XML do orgão " + org + " do mes 1 não foi armazenado", "");
                        return;
                    }

                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            }
            finally
            {
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaPatrimonial_A_XML_2019.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                System.gc();
            }

            // A separate transaction for the nature lookups, closed only if the loop finishes
            // without an SQLException.
            Connection con = acesso.novaTransacao();
            int i = 0;

            try
            {
                for (Iterator<MovimentoMensal_> it = balancete__.getMovimentoContabil().iterator(); it.hasNext();)
                {
                    MovimentoMensal_ mm = it.next();

                    // The same positive-balance filter as the closing pass, so an account with
                    // zero opening balance but positive closing balance is still visited and adds
                    // its signed opening value of 0.
                    if (mm.getMovimentoContabil().getSaldoInicialDbl() > 0 || mm.getMovimentoContabil().getSaldoFinalDbl() > 0)
                    {
                        conta = mm.getCodigoContabil().getContaContabil();

                        sql = "select NOME, NATUREZA \n"
                                + "from CONTABIL_PLANO_CONTA \n"
                                + "where nivel = 6 \n"
                                + "and NATUREZA is not null and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                                + "and nome not like '(-)%' \n"
                                + "and ID_EXERCICIO = " + Global.exercicio;
                        ResultSet rs_ = con.createStatement().executeQuery(sql);

                        if (rs_.next())
                        {
                            naturezaConta = rs_.getString(2);
                        }
                        else
                        {
                            if (!conta.startsWith("1") && !conta.startsWith("3") && !conta.startsWith("5") && !conta.startsWith("7"))
                            {
                                naturezaConta = "C";
                            }
                            else
                            {
                                naturezaConta = "D";
                            }
                        }

                        rs_.getStatement().close();

                        // The opening balance and its nature are used here. In getBalancoSyriria14
                        // the closing ones are used.
                        if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta))
                        {
                            valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                        else
                        {
                            valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl() * -1;
                        }

                        // Same disjoint prefix groups as the c/f totals, so d11 to d15 and g11 to
                        // g19 line up with c11 to c15 and f11 to f19 in the report. There is no
                        // d12 key.
                        if ((conta.startsWith("1111") || conta.startsWith("1113")) && contasEscrituracao.contains(conta))
                        {
                            total_d11 = calcular(total_d11, conta, valor_anterior);
                        }
                        if ((conta.startsWith("112") || conta.startsWith("113") || conta.startsWith("121")) && contasEscrituracao.contains(conta))
                        {
                            total_d13 = calcular(total_d13, conta, valor_anterior);
                        }
                        if ((conta.startsWith("114") || conta.startsWith("122")) && contasEscrituracao.contains(conta))
                        {
                            total_d14 = calcular(total_d14, conta, valor_anterior);
                        }
                        if (conta.startsWith("123") && contasEscrituracao.contains(conta))
                        {
                            total_d15 = calcular(total_d15, conta, valor_anterior);
                        }
                        if ((conta.startsWith("2111") || conta.startsWith("2211")) && contasEscrituracao.contains(conta))
                        {
                            total_g11 = calcular(total_g11, conta, valor_anterior);
                        }
                        if ((conta.startsWith("2112") || conta.startsWith("2212")) && contasEscrituracao.contains(conta))
                        {
                            total_g12 = calcular(total_g12, conta, valor_anterior);
                        }
                        if ((conta.startsWith("2113") || conta.startsWith("2213") || conta.startsWith("2119") || conta.startsWith("2219")) && contasEscrituracao.contains(conta))
                        {
                            total_g13 = calcular(total_g13, conta, valor_anterior);
                        }
                        if ((conta.startsWith("2114") || conta.startsWith("2214")) && contasEscrituracao.contains(conta))
                        {
                            total_g14 = calcular(total_g14, conta, valor_anterior);
                        }
                        if ((conta.startsWith("212") || conta.startsWith("222")) && contasEscrituracao.contains(conta))
                        {
                            total_g15 = calcular(total_g15, conta, valor_anterior);
                        }
                        if ((conta.startsWith("213") || conta.startsWith("223")) && contasEscrituracao.contains(conta))
                        {
                            total_g16 = calcular(total_g16, conta, valor_anterior);
                        }
                        if ((conta.startsWith("214") || conta.startsWith("224")) && contasEscrituracao.contains(conta))
                        {
                            total_g17 = calcular(total_g17, conta, valor_anterior);
                        }
                        if ((conta.startsWith("218") || conta.startsWith("228")) && contasEscrituracao.contains(conta))
                        {
                            total_g18 = calcular(total_g18, conta, valor_anterior);
                        }
                        // As in the closing pass, 6311 accounts are not checked against
                        // contasEscrituracao.
                        if (conta.startsWith("6311"))
                        {
                            total_g19 = calcular(total_g19, conta, valor_anterior);
                        }
                    }
                }
                con.close();
            }
            catch (SQLException ex)
            {
                Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        param.put("d11", total_d11);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d15", total_d15);

        param.put("g11", total_g11);
        param.put("g12", total_g12);
        param.put("g13", total_g13);
        param.put("g14", total_g14);
        param.put("g15", total_g15);
        param.put("g16", total_g16);
        param.put("g17", total_g17);
        param.put("g18", total_g18);
        param.put("g19", total_g19);
    }

    /**
     * Returns the ids of level-6 bookkeeping accounts for the current year, filtered by type and
     * surplus flag. Type 1 keeps classes 11 and 12, type 2 keeps 21 and 22, and type 3 keeps every
     * class. Any other type adds no type or surplus filter at all.
     */
    private List<String> getContas(final int tipo, final String superavit)
    {
        String and = "";
        final List<String> result = new ArrayList<String>();

        switch (tipo)
        {
            case 1:
                and = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '11' OR SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '12')\n"
                        + "AND P.SUPERAVIT = " + Util.quotarStr(superavit);
                break;
            case 2:
                and = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '21' or SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '22')\n"
                        + "AND P.SUPERAVIT = " + Util.quotarStr(superavit);
                break;
            case 3:
                and = "\nAND P.SUPERAVIT = " + Util.quotarStr(superavit);
                break;
        }

        // Outside isolated mode, the SQL drops accounts whose fifth character is '2', the same
        // rule calcular applies.
        if (!isolado)
        {
            and += "\nAND SUBSTRING(P.ID_PLANO FROM 5 FOR 1) <> '2'";
        }

        String sql = "SELECT P.ID_PLANO\n"
                + "FROM CONTABIL_PLANO_CONTA P \n"
                + "WHERE P.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND P.NIVEL = 6\n"
                + "AND P.ESCRITURACAO = 'S'"
                + and;

        final EddyDataSource.Query qry = acesso.newQuery(sql);

        // Ids are added in database order without removing duplicates. The caller only uses the
        // list for contains checks.
        while (qry.next())
        {
            result.add(qry.getString("ID_PLANO"));
        }

        return result;
    }

    // Fora do modo isolado, contas cujo quinto dígito é 2 não entram no total
    private double calcular(final double total, final String conta, final double valor)
    {
        // For example, when not isolated, conta "21112..." has '2' at index 4 and returns total
        // unchanged, while "21111..." adds valor. In isolated mode every valor is added.
        double x = total;
        if (isolado)
        {
            x += valor;
        }
        else if (!isolado && !conta.substring(4, 5).equals("2"))
        {
            x += valor;
        }
        return x;
    }

    /**
     * Feeds the Jasper fill from a list of maps, one report row per element.
     */
    public class PatrimonioDataSource implements JRDataSource
    {
        private List itens;
        /**
         * The cursor starts before the first element, so the first next() moves it to index 0.
         */
        private int i = -1;

        public PatrimonioDataSource(List array_itens)
        {
            this.itens = array_itens;
        }

        /**
         * Returns true while the incremented cursor is inside the list. For the single-map list
         * built in exibirRelatorio, that gives true once and then false.
         */
        public boolean next() throws JRException
        {
            i++;

            if (i < itens.size())
            {
                return true;
            }
            return false;
        }

        public Object getFieldValue(JRField campo) throws JRException
        {
            // For "listar", this returns a new bean data source over the whole outer list,
            // whatever the current row. Every other field name yields null.
            if ("listar".equals(campo.getName()))
            {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }
}
