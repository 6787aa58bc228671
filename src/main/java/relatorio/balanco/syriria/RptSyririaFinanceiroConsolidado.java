/*
 * Fills a JasperReports financial balance report with numeric parameters, consolidated over
 * several orgaos. exibirRelatorio reads the header data and signatures, then runs
 * getBalancoSyriria, extraOrcamentario and getBalancoSyriria12 in that order. Each phase loops
 * over the orgaos array, loads the stored monthly XML files from CONTABIL_TRIBUNAL_ARQUIVO, turns
 * them into objects with XStream, sorts the account rows by code prefix into running totals and
 * puts those totals into the shared parameter map. The phases share the mes field, which the last
 * phase lowers to 12, and the balancete_corrente and contasCorrentes fields, which each phase
 * overwrites. The report is filled over a one-record FinanceiroDataSource and then shown in a
 * viewer or sent straight to the printer.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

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
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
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
 * Builds Anexo 13, the consolidated financial balance, by summing the SYRIRIA conta contabil and
 * conta corrente files stored for each orgao given. The results are passed as Jasper parameters.
 */
public class RptSyririaFinanceiroConsolidado {
    /**
     * Database access passed in by the caller. Every query in the class goes through it, either
     * directly or through a new connection obtained from novaTransacao.
     */
    private Acesso acesso;
    /**
     * Progress dialog created and shown in the constructor. exibirRelatorio advances it after each
     * calculation phase and disposes of it at the very end.
     */
    private DlgProgresso progress;
    /**
     * The conta corrente month most recently read by any phase. Each phase overwrites it for each
     * orgao, and extraOrcamentario also for each month, so it only means something right after the
     * load that set it.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Month index, used both as MES_REFERENCIA and as the span of months to accumulate. With 13
     * the header reads BALANÇO instead of a month name, and extraOrcamentario reaches month 13 and
     * its closing branches. The field is shared, so its value is not constant while
     * exibirRelatorio runs.
     */
    private int mes;
    /**
     * Orgao currently processed by extraOrcamentario. It is set at the start of each pass of that
     * method's loop and pasted into its SQL, and it still holds the last array entry after the
     * method ends.
     */
    private String orgao;
    /**
     * True opens the filled report in a JasperViewer window. False hides the progress dialog and
     * prints the report directly, without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Conta corrente rows of the current orgao. They come either from the single file of month 1
     * or from the months 1 to mes merged together. getBalancoSyriria and getBalancoSyriria12 both
     * reassign this list before scanning it.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Movimento rows of the conta contabil file that extraOrcamentario is currently reading. The
     * list is replaced for every month.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * SQL suffix appended after the MES_REFERENCIA condition to select the isolated conta corrente
     * file. It starts with a newline, so it can be concatenated straight onto the query text.
     */
    private String and;
    /**
     * Same kind of suffix as and, but it selects the isolated conta contabil file. Only
     * extraOrcamentario uses it, and that method falls back to the CONJ description when no
     * isolated file exists.
     */
    private String where_contabil;
    /**
     * Starts at -1 and is set from ID_TRIBUNAL of the session orgao in exibirRelatorio. It stays
     * -1 if that lookup throws before reaching it.
     */
    private int tribunal = -1;
    double soma_d22 = 0, soma_g22 = 0;
    /**
     * Orgao IDs to consolidate. Every phase loops over all of them, pastes each into its WHERE
     * ID_ORGAO condition and sums the per-orgao results into one set of report parameters.
     */
    private String[] orgaos;
    private double[] receita_13A = null;
    private double[] despesa_13A = null;

    /**
     * Stores the arguments and opens the progress dialog at once, so the dialog is on screen while
     * exibirRelatorio runs its queries. dlg is the owner window of that dialog, and the orgaos
     * array is kept by reference rather than copied.
     */
    public RptSyririaFinanceiroConsolidado(Acesso acessoSistema, Boolean visualizar, Dialog dlg, int mes, String[] orgaos) {
        acesso = acessoSistema;
        ver_tela = visualizar;
        where_contabil = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        and = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        this.mes = mes;
        this.orgaos = orgaos;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setMaxProgress(3);
        progress.setVisible(true);
        // Forces an immediate paint of the dialog, so its label is drawn right away instead of
        // waiting for a later repaint.
        progress.update(progress.getGraphics());
    }

    /**
     * Builds the parameter map and fills the report. The header fields (name, brasão, city, state)
     * come from the session orgao Global.Orgao.id, not from the orgaos array. The array only feeds
     * the nome_orgao list and the three calculation phases, whose keys are added to the same map
     * before the fill.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If there is no row, the getters throw and the catch
            // below prints the error, leaving nome_orgao, cidade and estado null and tribunal at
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
        // An empty ImageIcon is created in every case. The logo parameter is only added when
        // BRASAO held bytes, so an orgao without a stored image gets no logo on the report.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text: the logged user's name, a dash, and the current date formatted by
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
        parametros.put("titulo", "ANEXO 13 - BALANÇO FINANCEIRO - CONSOLIDADO");
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Any mes other than 13 is passed to Util.getNomeMes as a byte to get the month name. The
        // closing run, 13, is labelled BALANÇO instead.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }
        // The poder label depends only on the session orgao ID. IDs starting with 01 are labelled
        // LEGISLATIVO and every other ID gets the other label, even when the orgaos array mixes
        // both kinds.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        // Signature names and titles come from the row of the current exercicio. Only the first
        // matching row is read, and its three name and cargo pairs become the six assinatura and
        // cargo parameters.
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
        // Each entry of orgaos is interpolated unquoted, so it must already be in quoted SQL
        // literal form.
        String lista_orgaos = "";
        // Joins the IDs with comma separators for the IN list. For the two entries '010000' and
        // '020000' the result is the text '010000', '020000', with no trailing separator because
        // the separator is only added once the text is non-empty.
        for (String org : orgaos) {
            lista_orgaos += (lista_orgaos.equals("") ? "" : ", ") + org;
        }
        // The rows are ordered by ID, so the nome_orgao block lists the orgaos in ascending code
        // order whatever the order of the array.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + lista_orgaos + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";
        try {
            while (qry.next()) {
                // Each line holds the ID formatted with the ##.##.## mask, a dash and the name,
                // and ends with a newline, so several orgaos print as a stacked list.
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // If the lookup returned no rows or failed, the fixed title "Modelo SYRIRIA" is shown.
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }
        // The three phases must run in this order. getBalancoSyriria12 rewrites the mes field
        // itself from 13 or 14 down to 12, and extraOrcamentario needs mes == 13 to extend its
        // month loop through month 13. Moving getBalancoSyriria12 earlier would leave the other two
        // phases reading only twelve months. Each phase adds its own keys to parametros, and
        // progress reaches 3, the maximum set in the constructor.
        getBalancoSyriria(parametros);
        progress.setProgress(1);
        extraOrcamentario(parametros);
        progress.setProgress(2);
        getBalancoSyriria12(parametros);
        progress.setProgress(3);
        // This query only supplies the detail rows. Each matching exercicio row becomes one map
        // with an exercicio entry, and those maps are wrapped under the key listar of a single
        // outer map.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            HashMap fields = new HashMap();
            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);
            // The outer list holds just that one map, so the main report gets exactly one record
            // and reaches the exercicio rows through its listar field.
            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);
            FinanceiroDataSource ds = new FinanceiroDataSource(lst);
            // The compiled template is read from the classpath as /rpt/bal_financeiro.jasper and
            // filled with the parameter map that the header code and the three phases built.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_financeiro.jasper"), parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. printReport with false sends the
                // job to the printer without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any exception from the detail query, the fill, the viewer or printing ends up here,
            // as one error box plus a console line.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after the try block, so the dialog is closed whether the fill worked or not.
        progress.dispose();
    }

    /**
     * Computes d11 and c13 to c22 from the 6212 and 6213 rows, c28 and c30 from empenho rows, g11
     * and f13 to f20 from four 62213 prefixes, and the cash cells f39 to f42. The balances are
     * accumulated over months 1 to mes and summed over every orgao. If a required month file
     * cannot be loaded, the method shows a message and returns at once, so none of its 28 keys
     * reach param.
     */
    public void getBalancoSyriria(Map param) {
        // Consolidated totals, summed over all orgaos and written to param at the end. Most
        // branches below add to these directly rather than to per-orgao values.
        double total_d11 = 0, total_c13 = 0, total_c14 = 0, total_c15 = 0, total_c16 = 0, total_c17 = 0,
                total_c18 = 0, total_c19 = 0, total_c20 = 0, total_c21 = 0, total_c22 = 0, total_c43 = 0, total_c28 = 0,
                totalC48 = 0, total_g11 = 0, total_f13 = 0, total_f14 = 0, total_f15 = 0, total_f16 = 0,
                total_f17 = 0, total_f18 = 0, total_f19 = 0, total_f20 = 0, total_c30 = 0,
                total_f39 = 0, total_f40 = 0, total_f41 = 0, total_f42 = 0;

        for (String org: orgaos) {
            // f39 to f42 are first collected per orgao, so their isolated values can be printed
            // before they are added to the consolidated totals.
            double d11 = 0, c13 = 0, c14 = 0, c15 = 0, c16 = 0, c17 = 0,
                    c18 = 0, c19 = 0, c20 = 0, c21 = 0, c22 = 0, c43 = 0, c28 = 0,
                    c48 = 0, g11 = 0, f13 = 0, f14 = 0, f15 = 0, f16 = 0,
                    f17 = 0, f18 = 0, f19 = 0, f20 = 0, c30 = 0,
                    f39 = 0, f40 = 0, f41 = 0, f42 = 0;

            // Loads the conta corrente file of month mes itself. Unlike the query for earlier
            // months below, this one has no ARMAZENADO = 'S' condition.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" +
                    "where ID_ORGAO = " + org + "\n" +
                    "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "and MES_REFERENCIA = " + mes + and;
            String xml = null, xml_corrente;
            Connection c = null;
            try {
                try {
                    // A separate connection from novaTransacao. It is kept in c and reused for the
                    // plano lookups of this orgao further down.
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // If no file row exists, next() returns false and getString throws. Control
                    // then goes to the outer catch with xml still null.
                    rs.next();
                    // When COMPACTADO is 'S', the bytes pass through
                    // FrmBalancetesExportados.descompactar before becoming text. Otherwise they
                    // are turned into a String directly, in both cases with the platform default
                    // charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    xml_corrente = xml;
                    rs.getStatement().close();
                    try {
                        // The first parse uses an XStream replacer that reads _- as a dollar sign
                        // in element names and keeps underscores as they are. If that fails, the
                        // same text is parsed again with a default XStream. Both instances are
                        // prepared by ExportarContasCorrentes.prepararXStream for the current
                        // exercicio.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml_corrente);
                    } catch (Exception ex) {
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml_corrente);
                    }
                } catch (Exception ex) {
                    // Reached when the query, the decompression or both parse attempts fail. With
                    // xml null, the month is reported as not stored and the method returns.
                    // Otherwise a third attempt reads the text with an XStream prepared by
                    // ExportarContasContabeis and casts the result to the conta corrente type.
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        // This leaves the whole method, not just this orgao, so the totals of
                        // orgaos already scanned are never put into param.
                        return;
                    }
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
            } finally {
                System.gc();
            }
            // For any month after the first, every month from 1 to mes is loaded and merged. For
            // mes 1, the rows of the file just read are used as they are.
            if (mes != 1) {
                // Slot k - 1 holds month k, and the file just read goes into the last slot. With
                // mes 4, slot 3 gets month 4 and the loop fills slots 0 to 2 with months 1 to 3.
                // With mes 13 the array has 13 slots.
                DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
                meses[mes - 1] = balancete_corrente;
                for (int m = 1; m < mes; m++) {
                    // Earlier months must be marked ARMAZENADO = 'S'. A missing month shows a
                    // message naming the month and the orgao and stops filling the array.
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" +
                            "where ARMAZENADO = 'S'\n" +
                            "and ID_ORGAO = " + org + "\n" +
                            "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                            "and MES_REFERENCIA = " + m + and;
                    Vector<Object[]> v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " do orgao " + org + " não foi armazenado");
                        break;
                    }
                    byte[] data = (byte[]) v.get(0)[1];
                    // The same COMPACTADO rule applies. A decompression error is rethrown as a
                    // RuntimeException, which is outside the try of exibirRelatorio.
                    if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                        try {
                            xml = new String(FrmBalancetesExportados.descompactar(data));
                        } catch (IOException ex) {
                            throw new RuntimeException(ex);
                        }
                    } else {
                        xml = new String(data);
                    }
                    // Earlier months are parsed with one default XStream only, without the
                    // replacer attempt used for the current month.
                    XStream xstream = new XStream();
                    ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                    DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                    meses[m - 1] = balancete;
                }
                // An empty slot, left behind by the break above, ends the whole method before any
                // key is put.
                boolean ok = true;
                for (DetalheMovimentoMensal_ balancete : meses) {
                    if (balancete == null) {
                        ok = false;
                        break;
                    }
                }
                try {
                    if (ok) {
                        // ArquivoAnteriorAcumulado.getAcumulado merges the array over months 1 to
                        // mes, and only the conta corrente rows of the merged result are used. An
                        // exception from the merge is shown as a message and printed.
                        DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                        contasCorrentes = balancete.getContasCorrentes();
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    Util.mensagemErro(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                // For mes 1 the rows of the month-1 file are scanned directly, without
                // getAcumulado.
                contasCorrentes = balancete_corrente.getContasCorrentes();
            }

            // Each conta corrente row adds its signed final balance to at most one total in the
            // first else-if chain. Separately, it may add to one total in the 62213 check further
            // down.
            for (ContaCorrente mm : contasCorrentes) {

                // Looks up the nature of the row's account at level 6 in the plano for this
                // exercicio, reusing the connection opened for this orgao.
                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA "
                        + "where nivel = 6 and ID_PLANO = " + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;
                String naturezaConta = null;
                try {
                    ResultSet rs_ = c.createStatement().executeQuery(sql);
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else {
                        // An account absent from the level-6 plano is treated as having debit
                        // nature.
                        naturezaConta = "D";
                    }
                    rs_.getStatement().close();
                } catch (SQLException ex) {
                    // On an SQL failure the error is logged and naturezaConta stays null. The
                    // comparison below then fails and the balance is negated.
                    Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                }
                String conta = mm.getContaContabil();
                double valor_movimento = 0;
                // The balance keeps its sign when the row's final nature matches the plano nature
                // and is negated otherwise. A saldo of 100 with final nature D on a C-nature
                // account adds -100.
                if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    // The balance is rounded to 3 places half-even, so 1234.56789 becomes
                    // 1234.568. getBalancoSyriria12 adds the same kind of balance without rounding.
                    valor_movimento = Util.extrairDouble(new BigDecimal(mm.getMovimentoContabil().getSaldoFinalDbl()).setScale(3, RoundingMode.HALF_EVEN));
                } else {
                    valor_movimento = Util.extrairDouble(new BigDecimal(mm.getMovimentoContabil().getSaldoFinalDbl() * -1).setScale(3, RoundingMode.HALF_EVEN));
                }
                // The chain tests the account prefix with else-if, so each row lands in one branch
                // at most. Rows under 6212 count only when they are CodigoAplicacao instances.
                if (conta.startsWith("6212")) {
                    if (mm instanceof CodigoAplicacao) {
                        CodigoAplicacao ad = (CodigoAplicacao) mm;
                        // The getCodigoAplicacao value is tested in this order: 110, 111, or 100
                        // whose tail from index 4 reads as zero go to d11; then 12 to c13; 13 to
                        // c14; a first digit of 2 to 6 to c15 to c19; 14 to c20; and other 100
                        // codes whose tail from index 3 does not start with 0000 go to c21. For
                        // 1000000 the tail 000 is zero, giving d11. For 1000123 the tail 123 is
                        // not zero, and its tail 0123 sends it to c21.
                        if (ad.getCodigoAplicacao().substring(0, 3).equals("110") || ad.getCodigoAplicacao().substring(0, 3).equals("111") || (ad.getCodigoAplicacao().substring(0, 3).equals("100") && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0)) {
                            total_d11 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("12")) {
                            total_c13 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("13")) {
                            total_c14 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("2")) {
                            total_c15 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("3")) {
                            total_c16 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("4")) {
                            total_c17 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("5")) {
                            total_c18 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("6")) {
                            total_c19 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("14")) {
                            total_c20 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().startsWith("100") && !ad.getCodigoAplicacao().substring(3).startsWith("0000")) {
                            total_c21 += valor_movimento;
                        }
                    }
                } else if (conta.startsWith("6213")) {
                    // Rows under 6213 are added with their sign flipped again, so c22 carries the
                    // opposite of the signed balance computed above.
                    total_c22 += valor_movimento * -1;
                } else if (conta.startsWith("531700000") || conta.startsWith("532700000")) {
                    // Empenho rows are split by the second character of the despesa
                    // classification: 2 goes to c30 and anything else to c28. A row of another
                    // type under these prefixes would throw ClassCastException at this cast.
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                    if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                        total_c30 += valor_movimento;
                    } else {
                        total_c28 += valor_movimento;
                    }
                } else if (conta.startsWith("111110100") || conta.startsWith("111120000")) { //caixa
                    // Cash rows go into the per-orgao f39 to f42 and only join the consolidated
                    // totals after the scan of this orgao ends.
                    f39 += valor_movimento;
                } else if (conta.startsWith("1111102") || conta.startsWith("1111106") || conta.startsWith("1111119")) { //movimento da tesouraria
                    f40 += valor_movimento;
                } else if (conta.startsWith("111115")) {
                    f41 += valor_movimento;
                } else if (conta.startsWith("1141109") || conta.startsWith("1141110") || conta.startsWith("1141111") || conta.startsWith("1141112") || conta.startsWith("1141113") ||
                        conta.startsWith("1141114")) {
                    // Among the 1141109 to 1141114 prefixes, a code whose last two characters are
                    // 00 is skipped. For example, a code ending in 00 adds nothing, while one
                    // ending in 01 adds its balance to f42.
                    if (!conta.endsWith("00")) {
                        f42 += valor_movimento;
                    }
                }
                // This is a separate if, not part of the chain above, so every row is tested
                // against these four prefixes regardless of the branch it already took.
                if (conta.startsWith("622130100") || conta.startsWith("622130200") ||
                        conta.startsWith("622130300") || conta.startsWith("622130400")) {
                    if (mm instanceof CodigoAplicacao) {
                        CodigoAplicacao ad = (CodigoAplicacao) mm;
                        // The same split as for 6212, with two differences. There is no branch for
                        // codes starting with 14, so those add nothing. A 100 code goes to f20
                        // only when its tail from index 3 passes Util.isNumeric and its tail from
                        // index 4 reads above zero.
                        if (ad.getCodigoAplicacao().substring(0, 3).equals("110") || ad.getCodigoAplicacao().substring(0, 3).equals("111") || (ad.getCodigoAplicacao().substring(0, 3).equals("100") && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0)) {
                            total_g11 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("12")) {
                            total_f13 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 2).equals("13")) {
                            total_f14 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("2")) {
                            total_f15 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("3")) {
                            total_f16 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("4")) {
                            total_f17 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("5")) {
                            total_f18 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().substring(0, 1).equals("6")) {
                            total_f19 += valor_movimento;
                        } else if (ad.getCodigoAplicacao().startsWith("100")) {
                            if (Util.isNumeric(ad.getCodigoAplicacao().substring(3))) {
                                if (Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) > 0) {
                                    total_f20 += valor_movimento;
                                }
                            }
                        }
                    }
                }
            }
            
            if (org.equals("'030000'") || org.equals("'060000'")) {
                System.out.println("Pause");
            }

            // The per-orgao cash values join the consolidated totals here. The console lines below
            // print the running totals of f39 and f40 next to this orgao's own values.
            total_f39 += f39;
            total_f40 += f40;
            total_f41 += f41;
            total_f42 += f42;
            System.out.println("Orgao = " + org);
            System.out.println("Valor Caixa - " + total_f39);
            System.out.println("Valor Movimento - " + total_f40);
            System.out.println("Valor Aplicações Financeiras = " + f41);
            System.out.println("Valor Caixa Isolado = " + f39);
            System.out.println("Valor Movimento Isolado = " + f40);
            System.out.println("Valor Aplicações Isolado = " + f41);
        }
        param.put("d11", total_d11);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("c19", total_c19);
        param.put("c20", total_c20);
        param.put("c22", total_c22);
        param.put("c21", total_c21);
        param.put("c43", total_c43);
        param.put("c28", total_c28);
        param.put("c48", totalC48);
        param.put("g11", total_g11);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f16", total_f16);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
        param.put("c30", total_c30);
        param.put("f39", total_f39);
        param.put("f40", total_f40);
        param.put("f41", total_f41);
        param.put("f42", total_f42);
    }

    /**
     * Fills f28 and f30 from the empenho accounts 891210200 and 891220300, accumulated over months
     * 1 to mes. For mes 13 or 14 it uses 1 to 12. It follows the same loading and early-return
     * rules as getBalancoSyriria.
     */
    public void getBalancoSyriria12(Map param) {
        // Consolidated over all orgaos. Each pass adds its empenho balances directly, and nothing
        // is kept per orgao.
        double totalF28 = 0, totalF30 = 0;

        // With mes 13, the array below has 12 slots. Months 1 to 11 are loaded with ARMAZENADO =
        // 'S', and month 12 comes from the first query.
        if (mes == 13 || mes == 14) {
            mes = 12;
        }
        for (String org: orgaos) {
            // The same first-file query as in getBalancoSyriria, now run with the possibly lowered
            // mes.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" +
                    "where ID_ORGAO = " + org + "\n" +
                    "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "and MES_REFERENCIA = " + mes + and;
            String xml = null, xml_corrente;
            Connection c = null;
            try {
                try {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    xml_corrente = xml;
                    rs.getStatement().close();
                    try {
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml_corrente);
                    } catch (Exception ex) {
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml_corrente);
                    }
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null) {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
            } finally {
                System.gc();
            }
            // Same accumulation as in getBalancoSyriria. With mes 12, every month from 1 to 11
            // must be stored, or the method shows a message and returns without putting f28 or
            // f30.
            if (mes != 1) {
                DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
                meses[mes - 1] = balancete_corrente;
                for (int m = 1; m < mes; m++) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n" +
                            "where ARMAZENADO = 'S'\n" +
                            "and ID_ORGAO = " + org + "\n" +
                            "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                            "and MES_REFERENCIA = " + m + and;
                    Vector<Object[]> v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " do orgao " + org + " não foi armazenado");
                        break;
                    }
                    byte[] data = (byte[]) v.get(0)[1];
                    if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                        try {
                            xml = new String(FrmBalancetesExportados.descompactar(data));
                        } catch (IOException ex) {
                            throw new RuntimeException(ex);
                        }
                    } else {
                        xml = new String(data);
                    }
                    XStream xstream = new XStream();
                    ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                    DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                    meses[m - 1] = balancete;
                }
                boolean ok = true;
                for (DetalheMovimentoMensal_ balancete : meses) {
                    if (balancete == null) {
                        ok = false;
                        break;
                    }
                }
                if (!ok) {
                    return;
                }

                try {
                    // The merged result supplies the rows to scan. A merge exception is shown as a
                    // message and printed, and the scan below still runs.
                    DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                    contasCorrentes = balancete.getContasCorrentes();
                } catch (Exception e) {
                    Util.mensagemErro(e.getMessage());
                    e.printStackTrace();
                }
            } else {
                contasCorrentes = balancete_corrente.getContasCorrentes();
            }

            // The plano nature lookup and the sign rule match getBalancoSyriria: the level-6
            // nature, D when the account is not found, and the balance negated when the row's
            // final nature differs.
            for (ContaCorrente mm : contasCorrentes) {

                sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA "
                        + "where nivel = 6 and ID_PLANO = " + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = " + Global.exercicio;
                String naturezaConta = null;
                try {
                    ResultSet rs_ = c.createStatement().executeQuery(sql);
                    if (rs_.next()) {
                        naturezaConta = rs_.getString(2);
                    } else {
                        naturezaConta = "D";
                    }
                    rs_.getStatement().close();
                } catch (SQLException ex) {
                    Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                }
                String conta = mm.getContaContabil();
                double valor_movimento = 0;
                if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                    // Unlike getBalancoSyriria, the balance is added at full double precision with
                    // no rounding.
                    valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl();
                } else {
                    valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                }
                // Only the two empenho prefixes matter here. Every other row is looked up and
                // signed but adds nothing.
                if (conta.startsWith("891210200") || conta.startsWith("891220300")) {
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                    // A second character of 2 in the despesa classification goes to F30 and any
                    // other to F28, the same split getBalancoSyriria uses for c30 and c28.
                    if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                        totalF30 += valor_movimento;
                    } else {
                        totalF28 += valor_movimento;
                    }
                }
            }
        }
        // Stored as f28 and f30. All the other keys of the report were already put by the earlier
        // phases.
        param.put("f28", totalF28);
        param.put("f30", totalF30);
    }

    private void extraOrcamentario(Map param) {
        double resultado_c = 0, resultado_d = 0, total_c39 = 0, total_c40 = 0, total_c41 = 0, total_c42 = 0, total_f32 = 0, total_c32 = 0, total_d22 = 0, total_d23 = 0,
                total_g22 = 0, total_g23 = 0, total_h12 = 0, total_h13 = 0, total_h14 = 0, total_deducao_h14 = 0, total_h15 = 0, total_h16 = 0, total_h18 = 0, total_h19 = 0,
                total_h20 = 0, total_h21 = 0, total_h23 = 0, total_h24 = 0, total_h25 = 0, total_h26 = 0, total_h27 = 0, total_h28 = 0, total_h29 = 0, total_h30 = 0,
                total_h31 = 0, total_h32 = 0, total_h33 = 0, total_h34 = 0, total_h35 = 0, total_h36 = 0, total_h37 = 0, total_h38 = 0, total_h39 = 0, total_i12 = 0,
                total_i13 = 0, total_i14 = 0, total_deducao_i14 = 0, total_i15 = 0, total_i16 = 0, total_i18 = 0, total_i19 = 0, total_i20 = 0, total_i21 = 0, total_i23 = 0,
                total_i24 = 0, total_i25 = 0, total_i26 = 0, total_i27 = 0, total_i28 = 0, total_i30 = 0, total_i31 = 0, total_i32 = 0, total_i33 = 0,
                total_i34 = 0, total_i35 = 0, total_i36 = 0, total_i37 = 0, total_i38 = 0, total_i39 = 0;

        // Per-orgao accumulators. The loop below resets all of them to zero at the start of each
        // orgao pass, so no value carries over from one orgao to the next.
        double resultado_c_isolado, resultado_d_isolado, total_c39_isolado, total_c40_isolado, total_c41_isolado, total_c42_isolado,
                total_f32_isolado, total_c32_isolado, total_d22_isolado, total_d23_isolado, total_g22_isolado, total_g23_isolado,
                total_h12_isolado, total_h13_isolado, total_h14_isolado, deducao_h14_isolado, total_h15_isolado, total_h16_isolado,
                total_h18_isolado, total_h19_isolado, total_h20_isolado, total_h21_isolado, total_h23_isolado, total_h24_isolado,
                total_h25_isolado, total_h26_isolado, total_h27_isolado, total_h28_isolado, total_h30_isolado, total_h31_isolado,
                total_h32_isolado, total_h33_isolado, total_h34_isolado, total_h35_isolado, total_h36_isolado, total_h37_isolado,
                total_h38_isolado, total_h39_isolado, total_i12_isolado, total_i13_isolado, total_i14_isolado, deducao_i14_isolado,
                total_i15_isolado, total_i16_isolado, total_i18_isolado, total_i19_isolado, total_i20_isolado, total_i21_isolado,
                total_i23_isolado, total_i24_isolado, total_i25_isolado, total_i26_isolado, total_i27_isolado, total_i28_isolado,
                total_i30_isolado, total_i31_isolado, total_i32_isolado, total_i33_isolado, total_i34_isolado, total_i35_isolado,
                total_i36_isolado, total_i37_isolado, total_i38_isolado, total_i39_isolado,
                valor_451_isolado, valor_6213_isolado, valor_351_isolado, valor_62213_isolado;

        for (String org: orgaos) {
            // Both month loops of this pass build their SQL from this field, which equals org for
            // the whole pass.
            this.orgao = org;
            resultado_c_isolado = 0;
            resultado_d_isolado = 0;
            total_c39_isolado = 0;
            total_c40_isolado = 0;
            total_c41_isolado = 0;
            total_c42_isolado = 0;
            total_d22_isolado = 0;
            total_d23_isolado = 0;
            total_g22_isolado = 0;
            total_g23_isolado = 0;
            total_h12_isolado = 0;
            total_h13_isolado = 0;
            total_h14_isolado = 0;
            deducao_h14_isolado = 0;
            total_h15_isolado = 0;
            total_h16_isolado = 0;
            total_h18_isolado = 0;
            total_h19_isolado = 0;
            total_h20_isolado = 0;
            total_h21_isolado = 0;
            total_h23_isolado = 0;
            total_h24_isolado = 0;
            total_h25_isolado = 0;
            total_h26_isolado = 0;
            total_h27_isolado = 0;
            total_h28_isolado = 0;
            total_h30_isolado = 0;
            total_h31_isolado = 0;
            total_h32_isolado = 0;
            total_h33_isolado = 0;
            total_h34_isolado = 0;
            total_h35_isolado = 0;
            total_h36_isolado = 0;
            total_h37_isolado = 0;
            total_h38_isolado = 0;
            total_h39_isolado = 0;
            total_i12_isolado = 0;
            total_i13_isolado = 0;
            total_i14_isolado = 0;
            deducao_i14_isolado = 0;
            total_i15_isolado = 0;
            total_i16_isolado = 0;
            total_i18_isolado = 0;
            total_i19_isolado = 0;
            total_i20_isolado = 0;
            total_i21_isolado = 0;
            total_i23_isolado = 0;
            total_i24_isolado = 0;
            total_i25_isolado = 0;
            total_i26_isolado = 0;
            total_i27_isolado = 0;
            total_i28_isolado = 0;
            total_i30_isolado = 0;
            total_i31_isolado = 0;
            total_i32_isolado = 0;
            total_i33_isolado = 0;
            total_i34_isolado = 0;
            total_i35_isolado = 0;
            total_i36_isolado = 0;
            total_i37_isolado = 0;
            total_i38_isolado = 0;
            total_i39_isolado = 0;
            total_f32_isolado = 0;
            total_c32_isolado = 0;
            valor_451_isolado = 0;
            valor_6213_isolado = 0;
            valor_351_isolado = 0;
            valor_62213_isolado = 0;

            // Sets the month range for both loops below, which run m from 1 while m < mes_. For
            // mes 13, mes_ is 14, so months 1 to 13 are read. For any other mes up to 12, mes_ is
            // mes + 1, so months 1 to mes are read: mes 1 covers month 1 alone, mes 5 months 1 to
            // 5.
            int mes_ = mes;
            // mes 14 matches neither branch and keeps mes_ at 14, so it reads months 1 to 13 just
            // as mes 13 does.
            if (mes == 13) {
                mes_ = 14;
            } else if (mes < 13) {
                mes_ = mes + 1;
            }
            for (int m = 1; m < mes_; m++) {
                // First pass: reads the isolated conta contabil file of month m. Only files marked
                // ARMAZENADO = 'S' are accepted.
                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + where_contabil;
                Vector<Object[]> v = acesso.getVector(sql);
                // When no isolated file exists, the CONJ conta contabil file of the same month is
                // tried. If that is also missing, a message is shown and the month loop stops,
                // keeping the sums of the months already read and going on to the second pass.
                if (v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + orgao + "\n" + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
                    v = acesso.getVector(sql);
                    if (v.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                        break;
                    }
                }
                String xml;
                // Column 0 is COMPACTADO and column 1 is DOCUMENTO, in the order of the select.
                // Only the first row returned is used.
                byte[] data = (byte[]) v.get(0)[1];
                if (Util.extrairStr(v.get(0)[0]).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }
                XStream xstream = new XStream();
                ExportarContasContabeis.prepararXStream(xstream, null, 0);
                // Parsed as a BalanceteContabilGeral_ with an XStream prepared by
                // ExportarContasContabeis. Its movimento rows replace contasContabeis for this
                // month.
                BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
                contasContabeis = balancete.getMovimentoContabil();
                new BigDecimal(resultado_c).setScale(3, RoundingMode.HALF_EVEN);
                for (MovimentoMensal_ mm : contasContabeis) {
                    String conta = mm.getCodigoContabil().getContaContabil();
                    // The 218810000 rows are collected as f32 from debits and c32 from credits.
                    // After the loop these sums are taken back out of H28 and I28.
                    if (conta.startsWith("218810000")) { // Corresponde ao F32
                        // Each amount goes through Util.truncarValor at 4 places and is then
                        // rounded half-even to 2. A movement of 10.125 adds 10.12 and one of
                        // 10.375 adds 10.38.
                        total_f32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_c32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("112000000")) { // Corresponde ao H12
                        total_h12_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i12_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("113000000")) { // Corresponde ao H13
                        total_h13_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i13_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("114000000")) { // Corresponde ao H14
                        total_h14_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i14_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("114110900") || conta.startsWith("114111000") || conta.startsWith("114111100") ||
                            conta.startsWith("114111200") || conta.startsWith("114111300") || conta.startsWith("114111400")) { // Dedução do H14
                        // Rows under these six prefixes become deductions of H14 and I14 only when
                        // Global.exercicio meets this threshold. Otherwise they add nothing,
                        // because they do not begin with 114000000.
                        if (Global.exercicio >= 2017) {
                            deducao_h14_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            deducao_i14_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        }
                    } else if (conta.startsWith("115000000")) { // Corresponde ao H15
                        total_h15_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i15_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("119000000")) { // Corresponde ao H16
                        total_h16_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i16_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("121000000")) { // Corresponde ao H18
                        total_h18_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i18_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("122000000")) { // Corresponde ao H19
                        total_h19_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i19_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("123000000")) { // Corresponde ao H20
                        total_h20_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i20_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("124000000") || conta.startsWith("125000000")) { // Corresponde ao H21
                        // Both the 124 and the 125 prefixes feed the H21 and I21 pair.
                        total_h21_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i21_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("211000000")) { // Corresponde ao H23
                        total_h23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("212000000")) { // Corresponde ao H24
                        total_h24_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i24_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("213000000")) { // Corresponde ao H25
                        total_h25_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i25_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("214000000")) { // Corresponde ao H26
                        total_h26_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i26_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("217000000")) { // Corresponde ao H27
                        total_h27_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i27_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("218000000")) { // Corresponde ao H28
                        total_h28_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i28_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("221000000")) { // Corresponde ao H30
                        total_h30_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i30_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("222000000")) { // Corresponde ao H31
                        total_h31_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i31_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("223000000")) { // Corresponde ao H32
                        total_h32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i32_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("224000000")) { // Corresponde ao H33
                        total_h33_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i33_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("227000000")) { // Corresponde ao H34
                        total_h34_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i34_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("228000000")) { // Corresponde ao H35
                        total_h35_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i35_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("229000000")) { // Corresponde ao H36
                        total_h36_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i36_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("230000000")) { // Corresponde ao H37
                        total_h37_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i37_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("300000000")) { // Corresponde ao H38
                        total_h38_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i38_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    } else if (conta.startsWith("400000000")) { // Corresponde ao H39
                        total_h39_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        total_i39_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getMovimentoCreditoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                    }
                    // Opening balances are read from month 1 only. The saldo inicial in the first
                    // file gives c39 to c42 whatever the value of mes.
                    if (m == 1) {
                        if (conta.startsWith("111110100") || conta.startsWith("111120000")) { // Caixa = C39
                            total_c39_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("111110200") || conta.startsWith("111110600") || conta.startsWith("111111900")) { // Movimento da Tesouraria = C40
                            total_c40_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("111115000")) { // Aplicações Financeiras = C41
                            total_c41_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("1141109") || conta.startsWith("1141110") || conta.startsWith("1141111") || conta.startsWith("1141112") || conta.startsWith("1141113") ||
                                conta.startsWith("1141114")) {
                            // As in getBalancoSyriria, codes ending in 00 are left out of c42.
                            if (!conta.endsWith("00")) {
                                total_c42_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoInicialDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            }
                        }
                    }
                    // Month 13 is only read in the closing run (mes 13 or 14). Its final balances
                    // drive the adjustments applied after this loop and the d22 to g23 cells.
                    if (m == 13) {
                        if (conta.startsWith("351120100") || conta.startsWith("351120200") || conta.startsWith("351120300")) {
                            // Final balances of these 351 accounts are added three times: to
                            // valor_351 for the H38 adjustment, and to g22 and g23, which
                            // therefore end up equal.
                            valor_351_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_g22_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_g23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("622130000")) {
                            valor_62213_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("451120100") || conta.startsWith("451120200") || conta.startsWith("451120300")) {
                            // These 451 balances likewise feed valor_451, d22 and d23. The
                            // 621200000 rows just below also join valor_451, but not d22 or d23.
                            valor_451_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_d22_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            total_d23_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("621200000")) {
                            valor_451_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        } else if (conta.startsWith("621300000")) {
                            valor_6213_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(mm.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                        }
                    }
                }
            }
            // Takes the 218810000 movements back out of H28 and I28, using f32 and c32 rounded
            // half-even to two places.
            total_h28_isolado = total_h28_isolado - Util.extrairDouble(new BigDecimal(total_f32_isolado).setScale(2, RoundingMode.HALF_EVEN));
            total_i28_isolado = total_i28_isolado - Util.extrairDouble(new BigDecimal(total_c32_isolado).setScale(2, RoundingMode.HALF_EVEN));
            // I39 loses valor_451 minus valor_6213. With I39 at 1000, valor_451 at 300 and
            // valor_6213 at 50, I39 becomes 750. H38 below loses valor_351 plus valor_62213.
            // Outside the closing run these values stay zero, and only the rounding to two places
            // applies.
            total_i39_isolado = Util.extrairDouble(new BigDecimal(total_i39_isolado - (valor_451_isolado - valor_6213_isolado)).setScale(2, RoundingMode.HALF_EVEN));
            total_h38_isolado = Util.extrairDouble(new BigDecimal(total_h38_isolado - (valor_351_isolado + valor_62213_isolado)).setScale(2, RoundingMode.HALF_EVEN));

            // Second pass over the same months, now over the conta corrente files. It lowers H23
            // to H25 by empenho movements and, in month 13, lowers I23 to I25 by empenho final
            // balances.
            for (int m = 1; m < mes_; m++) {
                // Here the isolated conta corrente file is taken without the ARMAZENADO filter.
                String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" +
                        "where ID_ORGAO = " + orgao + "\n" +
                        "and ID_EXERCICIO = " + Global.exercicio + "\n" +
                        "and MES_REFERENCIA = " + m + and;
                String xml = null, xml_corrente;
                Connection c = null;
                try {
                    try {
                        c = acesso.novaTransacao();
                        ResultSet rs = c.createStatement().executeQuery(sql);
                        // If the isolated file is missing, its statement is closed and the CONJ
                        // conta corrente file of the same month is queried on the same connection.
                        if (!rs.next()) {
                            rs.getStatement().close();
                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n" +
                            "where ID_ORGAO = " + org + "\n" +
                            "and ID_EXERCICIO = " + Global.exercicio + " and MES_REFERENCIA = " + m + "\n" +
                            "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                            rs = c.createStatement().executeQuery(sql);
                        }
                        // getRow() is 1 when the first next() succeeded and 0 for the freshly run
                        // fallback query, so this only moves onto the fallback's first row. If the
                        // fallback is empty too, the getters below throw, and the outer catch
                        // reports the month and returns.
                        if (rs.getRow() == 0) rs.next();
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        xml_corrente = xml;
                        rs.getStatement().close();
                        try {
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml_corrente);
                        } catch (Exception ex) {
                            XStream x = new XStream();
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            if (xml != null) {
                                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml_corrente);
                            } else {
                                Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        // Same third attempt as in the other phases. A null xml here ends the
                        // whole method, so no key of this phase is put and the report fills
                        // without them.
                        XStream x = new XStream(new XppDriver());
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        if (xml == null) {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            return;
                        }
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    }
                } finally {
                    // Closes the month's connection after each load. A failure to close is logged
                    // instead of being thrown.
                    if (c != null) {
                        try {
                            c.close();
                        } catch (SQLException ex) {
                            Logger.getLogger(RptSyririaFinanceiroConsolidado.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    System.gc();
                }
                // Scans the rows of the file just loaded for month m. There is no accumulation
                // across months here, so each month adds its own movements.
                for (ContaCorrente mm : balancete_corrente.getContasCorrentes()) {
                    String conta;
                    conta = mm.getContaContabil();
                    // For months 1 to 12, each empenho row under the two prefixes lowers H23, H24
                    // or H25 by its credit minus debit movement. The target is chosen by the
                    // second character of the despesa classification: 1, 2, or 3 to 6. A class-1
                    // row with credit 500 and debit 200 lowers H23 by 300.
                    if (m <= 12) {
                        if (conta.startsWith("891210200") || conta.startsWith("891220300")) {
                            EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                            if (ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {
                                total_h23_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) -
                                        Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                                total_h24_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) -
                                        Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("3") || ee.getClassificacaoDespesa().substring(1, 2).equals("4")
                                    || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                                total_h25_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getMovimentoCreditoDbl(), 4) -
                                        Util.truncarValor(ee.getMovimentoContabil().getMovimentoDebitoDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                            }
                        }
                    }
                    // In month 13, empenho rows under 531700000 and 532700000 lower I23, I24 or
                    // I25, using the same class split. The amount is the final balance as is for a
                    // non-C final nature and negated for C, so a C balance of 500 raises the total
                    // by 500.
                    if (m == 13) {
                        if (conta.startsWith("531700000") || conta.startsWith("532700000")) {
                            EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                            if (ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {
                                if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                    total_i23_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl() * (-1), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                } else {
                                    total_i23_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                }
    
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                                if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                    total_i24_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl() * (-1), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                } else {
                                    total_i24_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                }
                            } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("3") || ee.getClassificacaoDespesa().substring(1, 2).equals("4")
                                    || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                                if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                    total_i25_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl() * (-1), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                } else {
                                    total_i25_isolado -= Util.extrairDouble(new BigDecimal(Util.truncarValor(ee.getMovimentoContabil().getSaldoFinalDbl(), 4)).setScale(2, RoundingMode.HALF_EVEN));
                                }
                            }
                        }
                    }
                }
            }
            if (orgao.equals("'020000'")) {
                System.out.println("Test Despesa");
            }

            total_i12 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i12_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h12 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h12_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i12_isolado, 3) > Util.truncarValor(total_h12_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i12_isolado, 3) - Util.truncarValor(total_h12_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h12_isolado, 3) - Util.truncarValor(total_i12_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i13 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i13_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h13 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h13_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i13_isolado, 3) > Util.truncarValor(total_h13_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i13_isolado, 3) - Util.truncarValor(total_h13_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h13_isolado, 3) - Util.truncarValor(total_i13_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            // Row 14 is compared after subtracting the deductions from each side, and the
            // consolidated I14 and H14 also receive the net values.
            total_i14 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i14_isolado, 3) -
                    Util.truncarValor(deducao_i14_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h14 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h14_isolado, 3)
                    - Util.truncarValor(deducao_h14_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i14_isolado, 3) - Util.truncarValor(deducao_i14_isolado, 3) > Util.truncarValor(total_h14_isolado, 3) - Util.truncarValor(deducao_h14_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal((Util.truncarValor(total_i14_isolado, 3) - Util.truncarValor(deducao_i14_isolado, 3)) - (Util.truncarValor(total_h14_isolado, 3) - Util.truncarValor(deducao_h14_isolado, 3))).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal((Util.truncarValor(total_h14_isolado, 3) - Util.truncarValor(deducao_h14_isolado, 3)) - (Util.truncarValor(total_i14_isolado, 3) - Util.truncarValor(deducao_i14_isolado, 3))).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i15 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h15 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i15_isolado, 3) > Util.truncarValor(total_h15_isolado, 3)) {
                // For rows 15 and 16 the difference is taken before truncating, while the other
                // rows truncate each side first. All of them then round to 2 places.
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i15_isolado - total_h15_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h15_isolado - total_i15_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i16 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i16_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h16 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h16_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i16_isolado, 3) > Util.truncarValor(total_h16_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i16_isolado - total_h16_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h16_isolado - total_i16_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }
            // Console checkpoints print the running per-orgao results after each group of rows.
            // The values are cumulative, not per group.
            System.out.println("Receita ATIVO CIRCULANTE 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
            System.out.println("Despesa ATIVO CIRCULANTE 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
            total_i18 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i18_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h18 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h18_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i18_isolado, 3) > Util.truncarValor(total_h18_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i18_isolado, 3) - Util.truncarValor(total_h18_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h18_isolado, 3) - Util.truncarValor(total_i18_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i19 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i19_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h19 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h19_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i19_isolado, 3) > Util.truncarValor(total_h19_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i19_isolado, 3) - Util.truncarValor(total_h19_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h19_isolado, 3) - Util.truncarValor(total_i19_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i20 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i20_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h20 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h20_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i20_isolado, 3) > Util.truncarValor(total_h20_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i20_isolado, 3) - Util.truncarValor(total_h20_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h20_isolado, 3) - Util.truncarValor(total_i20_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i21 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i21_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h21 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h21_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i21_isolado, 3) > Util.truncarValor(total_h21_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i21_isolado, 3) - Util.truncarValor(total_h21_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h21_isolado, 3) - Util.truncarValor(total_i21_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }
            System.out.println("Receita ATIVO NÃO CIRCULANTE 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
            System.out.println("Despesa ATIVO NÃO CIRCULANTE 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));

            total_i23 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i23_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h23 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h23_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i23_isolado, 3) > Util.truncarValor(total_h23_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i23_isolado, 3) - Util.truncarValor(total_h23_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h23_isolado, 3) - Util.truncarValor(total_i23_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i24 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i24_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h24 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h24_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i24_isolado, 3) > Util.truncarValor(total_h24_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i24_isolado, 3) - Util.truncarValor(total_h24_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h24_isolado, 3) - Util.truncarValor(total_i24_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i25 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i25_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h25 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h25_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i25_isolado, 3) > Util.truncarValor(total_h25_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i25_isolado, 3) - Util.truncarValor(total_h25_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h25_isolado, 3) - Util.truncarValor(total_i25_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i26 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i26_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h26 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h26_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i26_isolado, 3) > Util.truncarValor(total_h26_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i26_isolado, 3) - Util.truncarValor(total_h26_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h26_isolado, 3) - Util.truncarValor(total_i26_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i27 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i27_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h27 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h27_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i27_isolado, 3) > Util.truncarValor(total_h27_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i27_isolado, 3) - Util.truncarValor(total_h27_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h27_isolado, 3) - Util.truncarValor(total_i27_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            // Row 28 uses H28 and I28 after the 218810000 movements were taken out.
            total_i28 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i28_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h28 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h28_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i28_isolado, 3) > Util.truncarValor(total_h28_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i28_isolado, 3) - Util.truncarValor(total_h28_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h28_isolado, 3) - Util.truncarValor(total_i28_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }
            System.out.println("Receita PASSIVO CIRCULANTE 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
            System.out.println("Despesa PASSIVO CIRCULANTE 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));

            total_i30 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i30_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h30 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h30_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i30_isolado, 3) > Util.truncarValor(total_h30_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i30_isolado, 3) - Util.truncarValor(total_h30_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h30_isolado, 3) - Util.truncarValor(total_i30_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i31 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i31_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h31 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h31_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i31_isolado, 3) > Util.truncarValor(total_h31_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i31_isolado, 3) - Util.truncarValor(total_h31_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h31_isolado, 3) - Util.truncarValor(total_i31_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i32 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i32_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h32 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h32_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i32_isolado, 3) > Util.truncarValor(total_h32_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i32_isolado, 3) - Util.truncarValor(total_h32_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h32_isolado, 3) - Util.truncarValor(total_i32_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i33 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i33_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h33 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h33_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i33_isolado, 3) > Util.truncarValor(total_h33_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i33_isolado, 3) - Util.truncarValor(total_h33_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h33_isolado, 3) - Util.truncarValor(total_i33_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i34_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h34 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h34_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i34_isolado, 3) > Util.truncarValor(total_h34_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i34_isolado, 3) - Util.truncarValor(total_h34_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h34_isolado, 3) - Util.truncarValor(total_i34_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i35 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i35_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h35 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h35_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i35_isolado, 3) > Util.truncarValor(total_h35_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i35_isolado, 3) - Util.truncarValor(total_h35_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h35_isolado, 3) - Util.truncarValor(total_i35_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }

            total_i36 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i36_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h36 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h36_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i36_isolado, 3) > Util.truncarValor(total_h36_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i36_isolado, 3) - Util.truncarValor(total_h36_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h36_isolado, 3) - Util.truncarValor(total_i36_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }
            System.out.println("Receita PASSIVO NÃO CIRCULANTE 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
            System.out.println("Despesa PASSIVO NÃO CIRCULANTE 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));

            total_i37 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i37_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h37 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h37_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i37_isolado, 3) > Util.truncarValor(total_h37_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i37_isolado, 3) - Util.truncarValor(total_h37_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h37_isolado, 3) - Util.truncarValor(total_i37_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }
            System.out.println("Receita PATRIMONIO 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
            System.out.println("Despesa PATRIMONIO 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));

            total_i38 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i38_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h38 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h38_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i38_isolado, 3) > Util.truncarValor(total_h38_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i38_isolado, 3) - Util.truncarValor(total_h38_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h38_isolado, 3) - Util.truncarValor(total_i38_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }
            System.out.println("Receita diminutiva 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
            System.out.println("Despesa diminutiva 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));

            // Row 39 uses the I39 value already adjusted by valor_451 and valor_6213, just as row
            // 38 used the adjusted H38.
            total_i39 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i39_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            total_h39 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h39_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            if (Util.truncarValor(total_i39_isolado, 3) > Util.truncarValor(total_h39_isolado, 3)) {
                resultado_c_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_i39_isolado, 3) - Util.truncarValor(total_h39_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            } else {
                resultado_d_isolado += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_h39_isolado, 3) - Util.truncarValor(total_i39_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN));
            }
            System.out.println("Receita AUMENTATIVA 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
            System.out.println("Despesa AUMENTATIVA 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));

            System.out.println("Totalização 13A Orgao = " + orgao);
            System.out.println("Resultado Receita 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
            System.out.println("Resultado Despesa 13 A = " + Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado, 3)).setScale(2, RoundingMode.HALF_EVEN)));
            // The per-orgao results join the consolidated totals after truncation to 4 places and
            // rounding half-even to 2.
            resultado_c += Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_c_isolado, 4)).setScale(2, RoundingMode.HALF_EVEN));
            resultado_d += Util.extrairDouble(new BigDecimal(Util.truncarValor(resultado_d_isolado, 4)).setScale(2, RoundingMode.HALF_EVEN));
            total_c32 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c32_isolado, 4)).setScale(2, RoundingMode.HALF_EVEN));
            total_f32 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_f32_isolado, 4)).setScale(2, RoundingMode.HALF_EVEN));
            total_c39 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c39_isolado, 4)).setScale(2, RoundingMode.HALF_EVEN));
            total_c40 += Util.extrairDouble(new BigDecimal(Util.truncarValor(total_c40_isolado, 4)).setScale(2, RoundingMode.HALF_EVEN));
            // c41, c42 and the closing-month cells d22 to g23 are rounded to 2 places without the
            // truncation step.
            total_c41 += Util.extrairDouble(new BigDecimal(total_c41_isolado).setScale(2, RoundingMode.HALF_EVEN));
            total_c42 += Util.extrairDouble(new BigDecimal(total_c42_isolado).setScale(2, RoundingMode.HALF_EVEN));
            total_d22 += Util.extrairDouble(new BigDecimal(total_d22_isolado).setScale(2, RoundingMode.HALF_EVEN));
            total_d23 += Util.extrairDouble(new BigDecimal(total_d23_isolado).setScale(2, RoundingMode.HALF_EVEN));
            total_g22 += Util.extrairDouble(new BigDecimal(total_g22_isolado).setScale(2, RoundingMode.HALF_EVEN));
            total_g23 += Util.extrairDouble(new BigDecimal(total_g23_isolado).setScale(2, RoundingMode.HALF_EVEN));
        }

        BigDecimal valor_c = new BigDecimal(resultado_c).setScale(3, RoundingMode.HALF_EVEN);
        BigDecimal valor_d = new BigDecimal(resultado_d).setScale(3, RoundingMode.HALF_EVEN);

        param.put("c34", Util.extrairDouble(valor_c));
        param.put("f34", Util.extrairDouble(valor_d));
        // c32 and f32 carry the 218810000 credit and debit movements summed over all orgaos,
        // without the truncarValor step applied to the keys further down.
        param.put("c32", total_c32);
        param.put("f32", total_f32);
        // c39 to c41 are the opening balances labelled Caixa, Movimento da Tesouraria and
        // Aplicações Financeiras in the month-1 scan, and c42 is the opening balance of the
        // 1141109 to 1141114 group.
        param.put("c39", total_c39);
        param.put("c40", total_c40);
        param.put("c41", total_c41);
        param.put("c42", total_c42);
        param.put("d22", Util.truncarValor(total_d22, 3));
        param.put("d23", Util.truncarValor(total_d23, 3));
        param.put("g22", Util.truncarValor(total_g22, 3));
        param.put("g23", Util.truncarValor(total_g23, 3));
        param.put("h12", Util.truncarValor(total_h12, 3));
        param.put("h13", Util.truncarValor(total_h13, 3));
        param.put("h14", Util.truncarValor(total_h14, 3));
        param.put("h15", Util.truncarValor(total_h15, 3));
        param.put("h16", Util.truncarValor(total_h16, 3));
        param.put("h18", Util.truncarValor(total_h18, 3));
        param.put("h19", Util.truncarValor(total_h19, 3));
        param.put("h20", Util.truncarValor(total_h20, 3));
        param.put("h21", Util.truncarValor(total_h21, 3));
        param.put("h23", Util.truncarValor(total_h23, 3));
        param.put("h24", Util.truncarValor(total_h24, 3));
        param.put("h25", Util.truncarValor(total_h25, 3));
        param.put("h26", Util.truncarValor(total_h26, 3));
        param.put("h27", Util.truncarValor(total_h27, 3));
        param.put("h28", Util.truncarValor(total_h28, 3));
        param.put("h30", Util.truncarValor(total_h30, 3));
        param.put("h31", Util.truncarValor(total_h31, 3));
        param.put("h32", Util.truncarValor(total_h32, 3));
        param.put("h33", Util.truncarValor(total_h33, 3));
        param.put("h34", Util.truncarValor(total_h34, 3));
        param.put("h35", Util.truncarValor(total_h35, 3));
        param.put("h36", Util.truncarValor(total_h36, 3));
        param.put("h37", Util.truncarValor(total_h37, 3));
        param.put("h38", Util.truncarValor(total_h38, 3));
        param.put("h39", Util.truncarValor(total_h39, 3));
        param.put("i12", Util.truncarValor(total_i12, 3));
        param.put("i13", Util.truncarValor(total_i13, 3));
        param.put("i14", Util.truncarValor(total_i14, 3));
        param.put("i15", Util.truncarValor(total_i15, 3));
        param.put("i16", Util.truncarValor(total_i16, 3));
        param.put("i18", Util.truncarValor(total_i18, 3));
        param.put("i19", Util.truncarValor(total_i19, 3));
        param.put("i20", Util.truncarValor(total_i20, 3));
        param.put("i21", Util.truncarValor(total_i21, 3));
        param.put("i23", Util.truncarValor(total_i23, 3));
        param.put("i24", Util.truncarValor(total_i24, 3));
        param.put("i25", Util.truncarValor(total_i25, 3));
        param.put("i26", Util.truncarValor(total_i26, 3));
        param.put("i27", Util.truncarValor(total_i27, 3));
        param.put("i28", Util.truncarValor(total_i28, 3));
        param.put("i30", Util.truncarValor(total_i30, 3));
        param.put("i31", Util.truncarValor(total_i31, 3));
        param.put("i32", Util.truncarValor(total_i32, 3));
        param.put("i33", Util.truncarValor(total_i33, 3));
        param.put("i34", Util.truncarValor(total_i34, 3));
        param.put("i35", Util.truncarValor(total_i35, 3));
        param.put("i36", Util.truncarValor(total_i36, 3));
        param.put("i37", Util.truncarValor(total_i37, 3));
        param.put("i38", Util.truncarValor(total_i38, 3));
        param.put("i39", Util.truncarValor(total_i39, 3));

        if (Util.truncarValor(total_i12, 3) > Util.truncarValor(total_h12, 3)) {
            param.put("j12", Util.truncarValor(total_i12, 3) - Util.truncarValor(total_h12, 3));
        } else {
            param.put("l12", Util.truncarValor(total_h12, 3) - Util.truncarValor(total_i12, 3));
        }
        if (Util.truncarValor(total_i13, 3) > Util.truncarValor(total_h13, 3)) {
            param.put("j13", Util.truncarValor(total_i13, 3) - Util.truncarValor(total_h13, 3));
        } else {
            param.put("l13", Util.truncarValor(total_h13, 3) - Util.truncarValor(total_i13, 3));
        }
        if (Util.truncarValor(total_i14, 3) > Util.truncarValor(total_h14, 3)) {
            param.put("j14", Util.truncarValor(total_i14, 3) - Util.truncarValor(total_h14, 3));
        } else {
            param.put("l14", Util.truncarValor(total_h14, 3) - Util.truncarValor(total_i14, 3));
        }
        if (Util.truncarValor(total_i15, 3) > Util.truncarValor(total_h15, 3)) {
            param.put("j15", Util.truncarValor(total_i15, 3) - Util.truncarValor(total_h15, 3));
        } else {
            param.put("l15", Util.truncarValor(total_h15, 3) - Util.truncarValor(total_i15, 3));
        }
        if (Util.truncarValor(total_i16, 3) > Util.truncarValor(total_h16, 3)) {
            param.put("j16", Util.truncarValor(total_i16, 3) - Util.truncarValor(total_h16, 3));
        } else {
            param.put("l16", Util.truncarValor(total_h16, 3) - Util.truncarValor(total_i16, 3));
        }
        if (Util.truncarValor(total_i18, 3) > Util.truncarValor(total_h18, 3)) {
            param.put("j18", Util.truncarValor(total_i18, 3) - Util.truncarValor(total_h18, 3));
        } else {
            param.put("l18", Util.truncarValor(total_h18, 3) - Util.truncarValor(total_i18, 3));
        }
        if (Util.truncarValor(total_i19, 3) > Util.truncarValor(total_h19, 3)) {
            param.put("j19", Util.truncarValor(total_i19, 3) - Util.truncarValor(total_h19, 3));
        } else {
            param.put("l19", Util.truncarValor(total_h19, 3) - Util.truncarValor(total_i19, 3));
        }
        if (Util.truncarValor(total_i20, 3) > Util.truncarValor(total_h20, 3)) {
            param.put("j20", Util.truncarValor(total_i20, 3) - Util.truncarValor(total_h20, 3));
        } else {
            param.put("l20", Util.truncarValor(total_h20, 3) - Util.truncarValor(total_i20, 3));
        }
        if (Util.truncarValor(total_i21, 3) > Util.truncarValor(total_h21, 3)) {
            param.put("j21", Util.truncarValor(total_i21, 3) - Util.truncarValor(total_h21, 3));
        } else {
            param.put("l21", Util.truncarValor(total_h21, 3) - Util.truncarValor(total_i21, 3));
        }
        if (Util.truncarValor(total_i23, 3) > Util.truncarValor(total_h23, 3)) {
            param.put("j23", Util.truncarValor(total_i23, 3) - Util.truncarValor(total_h23, 3));
        } else {
            param.put("l23", Util.truncarValor(total_h23, 3) - Util.truncarValor(total_i23, 3));
        }
        if (Util.truncarValor(total_i24, 3) > Util.truncarValor(total_h24, 3)) {
            param.put("j24", Util.truncarValor(total_i24, 3) - Util.truncarValor(total_h24, 3));
        } else {
            param.put("l24", Util.truncarValor(total_h24, 3) - Util.truncarValor(total_i24, 3));
        }
        if (Util.truncarValor(total_i25, 3) > Util.truncarValor(total_h25, 3)) {
            param.put("j25", Util.truncarValor(total_i25, 3) - Util.truncarValor(total_h25, 3));
        } else {
            param.put("l25", Util.truncarValor(total_h25, 3) - Util.truncarValor(total_i25, 3));
        }
        if (Util.truncarValor(total_i26, 3) > Util.truncarValor(total_h26, 3)) {
            param.put("j26", Util.truncarValor(total_i26, 3) - Util.truncarValor(total_h26, 3));
        } else {
            param.put("l26", Util.truncarValor(total_h26, 3) - Util.truncarValor(total_i26, 3));
        }
        if (Util.truncarValor(total_i27, 3) > Util.truncarValor(total_h27, 3)) {
            param.put("j27", Util.truncarValor(total_i27, 3) - Util.truncarValor(total_h27, 3));
        } else {
            param.put("l27", Util.truncarValor(total_h27, 3) - Util.truncarValor(total_i27, 3));
        }
        if (Util.truncarValor(total_i28, 3) > Util.truncarValor(total_h28, 3)) {
            param.put("j28", Util.truncarValor(total_i28, 3) - Util.truncarValor(total_h28, 3));
        } else {
            param.put("l28", Util.truncarValor(total_h28, 3) - Util.truncarValor(total_i28, 3));
        }
        if (Util.truncarValor(total_i30, 3) > Util.truncarValor(total_h30, 3)) {
            param.put("j30", Util.truncarValor(total_i30, 3) - Util.truncarValor(total_h30, 3));
        } else {
            param.put("l30", Util.truncarValor(total_h30, 3) - Util.truncarValor(total_i30, 3));
        }
        if (Util.truncarValor(total_i31, 3) > Util.truncarValor(total_h31, 3)) {
            param.put("j31", Util.truncarValor(total_i31, 3) - Util.truncarValor(total_h31, 3));
        } else {
            param.put("l31", Util.truncarValor(total_h31, 3) - Util.truncarValor(total_i31, 3));
        }
        if (Util.truncarValor(total_i32, 3) > Util.truncarValor(total_h32, 3)) {
            param.put("j32", Util.truncarValor(total_i32, 3) - Util.truncarValor(total_h32, 3));
        } else {
            param.put("l32", Util.truncarValor(total_h32, 3) - Util.truncarValor(total_i32, 3));
        }
        if (Util.truncarValor(total_i33, 3) > Util.truncarValor(total_h33, 3)) {
            param.put("j33", Util.truncarValor(total_i33, 3) - Util.truncarValor(total_h33, 3));
        } else {
            param.put("l33", Util.truncarValor(total_h33, 3) - Util.truncarValor(total_i33, 3));
        }
        if (Util.truncarValor(total_i34, 3) > Util.truncarValor(total_h34, 3)) {
            param.put("j34", Util.truncarValor(total_i34, 3) - Util.truncarValor(total_h34, 3));
        } else {
            param.put("l34", Util.truncarValor(total_h34, 3) - Util.truncarValor(total_i34, 3));
        }
        if (Util.truncarValor(total_i35, 3) > Util.truncarValor(total_h35, 3)) {
            param.put("j35", Util.truncarValor(total_i35, 3) - Util.truncarValor(total_h35, 3));
        } else {
            param.put("l35", Util.truncarValor(total_h35, 3) - Util.truncarValor(total_i35, 3));
        }
        if (Util.truncarValor(total_i36, 3) > Util.truncarValor(total_h36, 3)) {
            param.put("j36", Util.truncarValor(total_i36, 3) - Util.truncarValor(total_h36, 3));
        } else {
            param.put("l36", Util.truncarValor(total_h36, 3) - Util.truncarValor(total_i36, 3));
        }
        if (Util.truncarValor(total_i37, 3) > Util.truncarValor(total_h37, 3)) {
            param.put("j37", Util.truncarValor(total_i37, 3) - Util.truncarValor(total_h37, 3));
        } else {
            param.put("l37", Util.truncarValor(total_h37, 3) - Util.truncarValor(total_i37, 3));
        }
        if (Util.truncarValor(total_i38, 3) > Util.truncarValor(total_h38, 3)) {
            param.put("j38", Util.truncarValor(total_i38, 3) - Util.truncarValor(total_h38, 3));
        } else {
            param.put("l38", Util.truncarValor(total_h38, 3) - Util.truncarValor(total_i38, 3));
        }
        if (Util.truncarValor(total_i39, 3) > Util.truncarValor(total_h39, 3)) {
            param.put("j39", Util.truncarValor(total_i39, 3) - Util.truncarValor(total_h39, 3));
        } else {
            param.put("l39", Util.truncarValor(total_h39, 3) - Util.truncarValor(total_i39, 3));
        }
        System.out.println("\nResultado Consolidação:\n");
        System.out.println("Resultado Receita 13 A = " + Util.truncarValor(resultado_c, 3));
        System.out.println("Resultado Despesa 13 A = " + Util.truncarValor(resultado_d, 3));
    }

    /**
     * A minimal JRDataSource over a list of maps, used by exibirRelatorio as the main report's
     * data source. Each record exposes a single field, listar.
     */
    public class FinanceiroDataSource implements JRDataSource {

        /**
         * Rows of the data source. exibirRelatorio passes a list holding exactly one map.
         */
        private List itens;
        /**
         * Cursor index. It starts before the first row, so the first next() moves to row 0.
         */
        private int i = -1;

        public FinanceiroDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        /**
         * Advances the cursor and reports whether a row remains. With one item, the first call
         * returns true and the second returns false.
         */
        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        /**
         * Only the field named listar has a value; any other field gives null. The value is a new
         * JRBeanCollectionDataSource over the whole itens list on every call, not over the listar
         * entry of the current row.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            if ("listar".equals(campo.getName())) {
                return new JRBeanCollectionDataSource(itens);
            }
            return null;
        }
    }
}
