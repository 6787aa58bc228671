/*
 * Builds the "ANEXO 13 - BALANÇO FINANCEIRO" report from monthly XML files stored in
 * CONTABIL_TRIBUNAL_ARQUIVO, turning account balances and movements into numbered totals that a
 * Jasper report reads as parameters. exibirRelatorio loads header data, then calls
 * getBalancoSyriria, extraOrcamentario and getBalancoSyriria12, which all write into one shared
 * parameter map, and finally fills bal_financeiro.jasper and shows or prints it. The instance
 * fields carry state between these steps: mes, orgao, isolado and the two description filters come
 * from the constructor, and tribunal is read in exibirRelatorio and then used by every totalling
 * step to filter accounts by entity. Per-account files are decoded with XStream after optional
 * decompression, and earlier months are merged through ArquivoAnteriorAcumulado.getAcumulado. The
 * inner FinanceiroDataSource gives the report its single row.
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
 * Each run uses one instance. The constructor opens the progress dialog and exibirRelatorio
 * disposes it. getBalancoSyriria12 may also rewrite the mes field to 12, so a second
 * exibirRelatorio call on the same object would not use the month first passed in.
 */
public class RptSyririaFinanceiro {

    /**
     * Supplies every query in this class. The totalling methods also get separate JDBC connections
     * from it through novaTransacao.
     */
    private Acesso acesso;
    /**
     * Three-step progress dialog. The constructor sets its range to 0..3 and exibirRelatorio
     * advances it after each totalling step.
     */
    private DlgProgresso progress;
    /**
     * Holds the per-account month file decoded last. Each load overwrites it. Within
     * extraOrcamentario it holds the month being processed, and getBalancoSyriria12 replaces it
     * again afterwards.
     */
    private DetalheMovimentoMensal_ balancete_corrente;
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * Reference month. Values 1 to 12 are single months, and 13 is labelled "BALANÇO" in the
     * report. getBalancoSyriria12 turns 13 or 14 into 12 in place, so any code that runs after it
     * sees 12.
     */
    private int mes;
    /**
     * Pasted into SQL text unchanged, after "ID_ORGAO IN (" in exibirRelatorio and after "ID_ORGAO
     * = " in the totalling queries. It must therefore read correctly in both places, which a
     * single id value does.
     */
    private String orgao;
    /**
     * True opens the report in a viewer window. False sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Accounts of the month file, or of the merged months, that the last getBalancoSyriria or
     * getBalancoSyriria12 call iterated over.
     */
    private List<ContaCorrente> contasCorrentes;
    /**
     * Ledger movements of the general ledger file decoded last in extraOrcamentario. Each month
     * replaces the list.
     */
    private List<MovimentoMensal_> contasContabeis;
    /**
     * SQL suffix that picks the per-account ("CONTA CORRENTE") file variant, ISOL or CONJ
     * according to isolado. All three totalling methods append it to their file queries.
     */
    private String and;
    /**
     * SQL suffix that picks the ledger ("CONTA CONTABIL") file variant. Only extraOrcamentario
     * uses it, in its first pass.
     */
    private String where_contabil;
    /**
     * Entity number compared with getEntidadeCtb() to keep only this organ's accounts in isolated
     * runs. It stays -1 when exibirRelatorio cannot read ID_TRIBUNAL, and isolated runs then keep
     * only accounts whose entity is -1.
     */
    private int tribunal = -1;
    /**
     * When true, the ISOL files are read first with a fallback to the CONJ file of the same month,
     * and accounts are filtered by tribunal. When false, only CONJ files are read.
     */
    private boolean isolado;

    /**
     * Stores the run settings, builds both description filters, and opens the progress dialog
     * before any database work starts. The dialog stays open until the end of exibirRelatorio.
     */
    public RptSyririaFinanceiro(Acesso acesso, Boolean visualizar, Boolean isolado, Dialog dlg, int mes, String orgao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.isolado = isolado;
        this.mes = mes;
        this.orgao = orgao;

        // Both suffixes begin with a newline and "and", so they can only be appended after a WHERE
        // clause that already has conditions, as every query in this class does.
        if (isolado) {
            where_contabil = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
            and = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        } else {
            where_contabil = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";
            and = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
        }

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setMaxProgress(3);
        progress.setVisible(true);
        // Paints the dialog right away, so its label is visible before the caller goes on to the
        // slow report work.
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers header data for the report, runs the three totalling steps into one parameter map,
     * then fills the compiled report with a one-row data source. Errors while filling, showing or
     * printing end in one generic error box, and the progress dialog is then disposed.
     */
    public void exibirRelatorio() {

        String sql;
        InputStream gif_data = null;
        String municipio = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The header row comes from Global.Orgao.id, quoted by Util.quotarStr, and not from the
        // orgao field. The name shown in the title can therefore belong to a different organ than
        // the data filter.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Only the first row is read. Any failure is caught here, which leaves the header
            // values null and tribunal at -1, and the run continues.
            qry.next();
            nome_orgao = qry.getString(1);
            municipio = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            tribunal = qry.getInt(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The coat of arms is built from the stored bytes only when they exist. The "logo"
        // parameter is likewise put only when there are bytes, so the report gets no logo key
        // otherwise.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, " - ", and today's date formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        JasperPrint impressao;

        Map parametros = new HashMap();
        parametros.put("municipio", municipio);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("titulo", "ANEXO 13 - BALANÇO FINANCEIRO");
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Month 13 prints the word "BALANÇO". Every other value, including 14, goes through
        // Util.getNomeMes after a cast to byte.
        if (mes != 13) {
            parametros.put("mes", Util.getNomeMes((byte) mes));
        } else {
            parametros.put("mes", "BALANÇO");
        }
        // Organ ids starting with "01" are labelled as the legislative power, and every other id
        // gets the other label.
        if (Global.Orgao.id.startsWith("01")) {
            parametros.put("poder", "LEGISLATIVO");
        } else {
            parametros.put("poder", "EXCECUTIVO");
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        // Reads the three signer names and positions of the current exercise. Only the first row
        // is used, and the code expects one to exist.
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
        // Lists every organ in the orgao field. Each id is formatted with the mask "##.##.##" and
        // followed by the name, one line per organ, ordered by id.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgao + ") order by 1";
        qry = acesso.getQuery(sql);
        String nome_do_orgao = "";

        try {
            while (qry.next()) {
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // When no organ row matched, the fixed text "Modelo SYRIRIA" is shown instead of an empty
        // name.
        if (nome_do_orgao.equals("")) {
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        } else {
            parametros.put("nome_orgao", nome_do_orgao);
        }

        // The order of these three calls matters. getBalancoSyriria and extraOrcamentario both read
        // mes as the caller passed it, and getBalancoSyriria12 may overwrite it. Each step fills
        // its own keys in parametros. The progress bar moves one step of three after each call.
        getBalancoSyriria(parametros);
        progress.setProgress(1);
        extraOrcamentario(parametros);
        progress.setProgress(2);
        getBalancoSyriria12(parametros);
        progress.setProgress(3);

        // Each matching exercise row becomes a map with the key "exercicio". These maps go under
        // the key "listar" of one outer map, so the data source below sees exactly one row.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        impressao = null;

        try {
            HashMap fields = new HashMap();

            ArrayList<HashMap> lst_1 = new ArrayList<HashMap>();
            while (qry.next()) {
                HashMap fields_1 = new HashMap();
                fields_1.put("exercicio", qry.getString(1));
                lst_1.add(fields_1);
            }
            fields.put("listar", lst_1);

            ArrayList<HashMap> lst = new ArrayList<HashMap>();
            lst.add(fields);
            FinanceiroDataSource ds = new FinanceiroDataSource(lst);

            // The compiled report is loaded from the classpath. Every numbered total reaches it
            // only through parametros, never through the data source.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_financeiro.jasper"), parametros, ds);

            if (ver_tela) {
                // The second argument false keeps the viewer from ending the application when its
                // window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);

                viewer.setVisible(true);
            } else {
                // The print path hides the progress dialog first. The false argument to
                // printReport prints without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the view and the print path, and after a caught error.
        progress.dispose();
    }

    /**
     * Loads the per-account file of mes. When mes is above 1 it also loads months 1 to mes-1 and
     * merges them with getAcumulado. It then gives each account a signed final balance and adds it
     * to a total chosen by account prefix and, for 6212 and 62213 accounts, by application code.
     * The totals go under the keys d11, c13 to c22, c28, c30, c48, g11, f13 to f21 and f39 to f42.
     * A missing file or month returns early, and none of these keys is put.
     */
    public void getBalancoSyriria(Map param) {
        // Each total is named after the report cell it fills and starts at zero on each call.
        double total_d11 = 0;
        double total_c13 = 0;
        double total_c14 = 0;
        double total_c15 = 0;
        double total_c16 = 0;
        double total_c17 = 0;
        double total_c18 = 0;
        double total_c19 = 0;
        double total_c20 = 0;
        double total_c21 = 0;
        double total_c22 = 0;
        double total_c43 = 0;
        double total_c28 = 0;
        double totalC48 = 0;

        double total_g11 = 0;
        double total_f13 = 0;
        double total_f14 = 0;
        double total_f15 = 0;
        double total_f16 = 0;
        double total_f17 = 0;
        double total_f18 = 0;
        double total_f19 = 0;
        double total_f20 = 0;
        double total_f21 = 0;
        double total_c30 = 0;

        double total_f39 = 0;
        double total_f40 = 0;
        double total_f41 = 0;
        double total_f42 = 0;

        String sql;

        // Query for the chosen month. Unlike the queries for earlier months further down, it has
        // no ARMAZENADO filter.
        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + mes + and;

        Connection c = null;

        try {
            String xml = null;

            try {
                // The same connection is reused later for the plan-of-accounts lookups in the
                // account loop, so it has to stay open until that loop ends.
                c = acesso.novaTransacao();

                ResultSet rs = c.createStatement().executeQuery(sql);

                // sem arquivo isolado, usa o arquivo consolidado
                if (isolado) {
                    // When a row exists, rs.next() here already places the cursor on it. That is
                    // why the getRow check below does not move it again.
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + orgao + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = " + mes + "\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        rs = c.createStatement().executeQuery(sql);
                    }
                }

                // getRow() is 0 while the cursor is still before the first row, which happens
                // after the CONJ fallback or in non-isolated runs, so only then is next() called.
                // With no row at all, getString fails and the outer catch runs while xml is still
                // null.
                if (rs.getRow() == 0) rs.next();
                // COMPACTADO "S" marks DOCUMENTO as compressed bytes, which
                // FrmBalancetesExportados.descompactar expands. Otherwise the bytes are turned
                // into text with the platform default charset.
                if ((Util.extrairStr(rs.getString(1)).equals("S"))) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                try {
                    // First decoding attempt. The XmlFriendlyReplacer reads "$" in names as "_-"
                    // and "_" as a single "_" instead of XStream's default doubled "__". If this
                    // fails, the next block retries with default XStream settings.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml != null) {
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } else {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
            }
        } finally {
            // Requests a garbage collection after every load attempt, whatever the outcome.
            System.gc();
        }

        // Example: mes 4 creates an array of length 4 with the loaded file in meses[3], and the
        // loop fills meses[0] to meses[2] with months 1 to 3. Month 1 skips all of this and uses
        // its own file.
        if (mes != 1) {
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            meses[mes - 1] = balancete_corrente;

            for (int m = 1; m < mes; m++) {
                // Earlier months must have ARMAZENADO = 'S' as well as the same description
                // filter.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + and;
                Vector<Object[]> v = acesso.getVector(sql);
                // A missing earlier month stops the loop and leaves a null slot in meses. The null
                // check below then ends the method without putting any totals. Isolated runs try
                // the CONJ file of that month before giving up.
                if (!isolado && v.isEmpty()) {
                    break;
                }

                if (isolado) {
                    if (v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                + "where ARMAZENADO = 'S'\n"
                                + "and ID_ORGAO = " + orgao + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = " + m + "\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";

                        v = acesso.getVector(sql);

                        if (v.isEmpty()) {
                            break;
                        }
                    }
                }

                // Only the first matching row is used. Column 0 holds the compression flag and
                // column 1 the document bytes.
                byte[] data = (byte[]) v.get(0)[1];

                String xml;

                if ((Util.extrairStr(v.get(0)[0])).equals("S")) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar(data));
                    } catch (IOException ex) {
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                // Earlier months are decoded only with default XStream settings, without the
                // replacer attempt used for the chosen month.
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
            if (ok) {
                // Merges months 1 to mes into one file. The accounts and balances used below come
                // from this merged result.
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                contasCorrentes = balancete.getContasCorrentes();
            } else {
                return;
            }
        } else {
            contasCorrentes = balancete_corrente.getContasCorrentes();
        }

        // Each account adds its signed final balance to at most one total in the first chain
        // below, and separately to at most one total in the 62213 chain.
        for (ContaCorrente mm : contasCorrentes) {
            // Isolated runs skip accounts of other entities. Consolidated runs keep every entity
            // here, whereas extraOrcamentario keeps only entity 0.
            if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                continue;
            }
            // Looks up the account's nature in the level-6 plan of accounts for the year. A
            // missing entry counts as "D". An SQL error is logged and leaves the nature null.
            sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = "
                    + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = "
                    + Global.exercicio;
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
            // Example: the plan nature is "D", the account's final nature is "C" and the final
            // balance is 100, so valor_movimento is -100. The nature is read from
            // getMovimentoMensal().getMovimentoContabil(), but the balance comes from
            // getMovimentoContabil().
            if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl();
            } else {
                valor_movimento = (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
            }

            // contas 6212: agrupadas pelo código de aplicação
            if (conta.startsWith("6212")) {
                // Only accounts that carry an application code are counted. Other 6212 accounts
                // add nothing, and the cast below depends on this check.
                if (mm instanceof CodigoAplicacao) {
                    CodigoAplicacao ad = (CodigoAplicacao) mm;
                    // Example: code "1000000" has substring(4) equal to "000", which is 0, so it
                    // goes to d11. Code "1000005" gives 5, fails this test and reaches the c21
                    // branch. Index 3 is never looked at, and codes shorter than three characters
                    // make substring fail.
                    if ((ad.getCodigoAplicacao().substring(0, 3).equals("110"))
                            || (ad.getCodigoAplicacao().substring(0, 3).equals("111"))
                            || ((ad.getCodigoAplicacao().substring(0, 3).equals("100")) && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0)) {
                        total_d11 += valor_movimento;
                        System.out.println("Valor - " + valor_movimento + " cod ap " + ad.getCodigoAplicacao());

                    } else {
                        // The tests run top to bottom and the first match wins. For example,
                        // "2..." goes to c15 and "12..." to c13. A code that matches no branch,
                        // such as one starting with "15" or "7", is dropped.
                        if (ad.getCodigoAplicacao().substring(0, 2).equals("12")) {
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
                        } else if (ad.getCodigoAplicacao().startsWith("100") && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) > 0) {
                            total_c21 += valor_movimento;
                            System.out.println("Valor - " + valor_movimento);
                            System.out.println("Aplicacao > 0 " + ad.getCodigoAplicacao());
                        }
                    }
                }
            } else if (conta.startsWith("6213")) {
                // c22 gets the opposite sign of the signed balance. Example: a signed balance of
                // 50 adds -50.
                total_c22 += (valor_movimento * -1);
            } else if (conta.startsWith("531700000") || conta.startsWith("532700000")) {
                // Accounts with these prefixes are cast to EmissaoEmpenho_, and any other type
                // fails the cast. The second character of the expense classification decides the
                // total: "2" goes to c30, anything else to c28.
                EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                    total_c30 += valor_movimento;
                } else {
                    total_c28 += valor_movimento;
                }
            } else if ((conta.startsWith("111110100")) || (conta.startsWith("111120000"))) {
                // f39 to f42 group balance accounts by prefix. Since this is still the else-if
                // chain, an account already taken by an earlier branch is not counted here.
                total_f39 += valor_movimento;
            } else if ((conta.startsWith("1111102")) || (conta.startsWith("1111106")) || (conta.startsWith("1111119"))) {
                total_f40 += valor_movimento;
            } else if (conta.startsWith("111115")) {
                total_f41 += valor_movimento;
            } else if ((conta.startsWith("1141109") || conta.startsWith("1141110") || conta.startsWith("1141111")
                    || conta.startsWith("1141112") || conta.startsWith("1141113") || conta.startsWith("1141114")) && !conta.endsWith("00")) {
                total_f42 += valor_movimento;
            }

            // This is a separate if, not part of the chain above. None of these four prefixes
            // starts with 6212, 6213 or the other prefixes up there, so the two chains never count
            // the same account twice.
            if (conta.startsWith("622130100") || conta.startsWith("622130200") || conta.startsWith("622130300") || conta.startsWith("622130400")) {
                if (mm instanceof CodigoAplicacao) {
                    CodigoAplicacao ad = (CodigoAplicacao) mm;
                    // Same grouping as for d11 and c13 to c21, but with no branch for codes
                    // starting with "14". The f20 branch also requires substring(3) to be numeric,
                    // so codes with a non-digit after "100" are dropped.
                    if ((ad.getCodigoAplicacao().substring(0, 3).equals("110")) || (ad.getCodigoAplicacao().substring(0, 3).equals("111"))
                            || ((ad.getCodigoAplicacao().substring(0, 3).equals("100")) && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) == 0)) {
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
                    } else if (ad.getCodigoAplicacao().startsWith("100") && Util.isNumeric(ad.getCodigoAplicacao().substring(3)) && Util.extrairInteiro(ad.getCodigoAplicacao().substring(4)) > 0) {
                        total_f20 += valor_movimento;
                    }
                }
            }
        }
        // These keys are put only when the method gets through every month. An early return leaves
        // them all absent.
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
        param.put("f21", total_f21);
        param.put("c30", total_c30);

        param.put("f39", total_f39);
        param.put("f40", total_f40);
        param.put("f41", total_f41);
        param.put("f42", total_f42);
    }

    /**
     * Repeats the loading of getBalancoSyriria for month 12 at most, and puts f28/f30 from the 8912
     * accounts by expense classification.
     */
    public void getBalancoSyriria12(Map param) {
        // Both totals start at zero and receive the signed balances of the two 8912 accounts
        // below.
        double total_f28 = 0;
        double total_f30 = 0;

        String sql;
        // Example: the annual run with mes 13 loads the month-12 file here plus months 1 to 11,
        // while getBalancoSyriria loaded months 1 to 13. The change is stored in the field and
        // lasts after this call.
        if ((mes == 13) || (mes == 14)) {
            mes = 12;
        }

        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + orgao + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + mes + and;

        Connection c = null;

        try {
            String xml = null;

            try {
                c = acesso.novaTransacao();

                // Same file selection as in getBalancoSyriria: the ISOL variant first, then the
                // CONJ file of the same month in isolated runs.
                ResultSet rs = c.createStatement().executeQuery(sql);

                if (isolado) {
                    if (!rs.next()) {
                        rs.getStatement().close();
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                + "where ID_ORGAO = " + orgao + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = " + mes + "\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                        rs = c.createStatement().executeQuery(sql);
                    }
                }

                // Same cursor rule as in getBalancoSyriria: next() is called only when no row is
                // current yet.
                if (rs.getRow() == 0) rs.next();
                if ((Util.extrairStr(rs.getString(1)).equals("S"))) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                // Same two decoding attempts and fallbacks as in getBalancoSyriria. Here the inner
                // fallback also checks for missing text before decoding.
                try {
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    if (xml != null) {
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } else {
                        Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                        return;
                    }
                }
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml != null) {
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } else {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
            }
        } finally {
            System.gc();
        }

        // Months before the chosen one are loaded and merged in the same way as in
        // getBalancoSyriria. A missing month returns before f28 and f30 are put.
        if (mes != 1) {
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            meses[mes - 1] = balancete_corrente;

            for (int m = 1; m < mes; m++) {
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = " + orgao + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and MES_REFERENCIA = " + m + and;
                Vector<Object[]> v = acesso.getVector(sql);
                if (!isolado && v.isEmpty()) {
                    break;
                }

                if (isolado) {
                    if (v.isEmpty()) {
                        sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                                + "where ARMAZENADO = 'S'\n"
                                + "and ID_ORGAO = " + orgao + "\n"
                                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "and MES_REFERENCIA = " + m + "\n"
                                + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";

                        v = acesso.getVector(sql);

                        if (v.isEmpty()) {
                            break;
                        }
                    }
                }

                byte[] data = (byte[]) v.get(0)[1];

                String xml;

                if ((Util.extrairStr(v.get(0)[0])).equals("S")) {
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
            if (ok) {
                DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                contasCorrentes = balancete.getContasCorrentes();
            } else {
                return;
            }
        } else {
            contasCorrentes = balancete_corrente.getContasCorrentes();
        }

        // Same entity filter and plan-of-accounts nature lookup as in getBalancoSyriria, using the
        // connection opened above.
        for (ContaCorrente mm : contasCorrentes) {
            if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                continue;
            }
            sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where nivel = 6 and ID_PLANO = "
                    + Util.quotarStr(mm.getContaContabil()) + " and ID_EXERCICIO = "
                    + Global.exercicio;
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
            // The sign rule is the same as in getBalancoSyriria: keep the balance when the natures
            // match, negate it otherwise. A null nature is negated.
            if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                valor_movimento = mm.getMovimentoContabil().getSaldoFinalDbl();
            } else {
                valor_movimento = (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
            }

            // Example: classification "32..." has "2" as its second character, so the signed
            // balance goes to f30. Classification "31..." goes to f28.
            if (conta.startsWith("891210200") || conta.startsWith("891220300")) {
                EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                    total_f30 += valor_movimento;
                } else {
                    total_f28 += valor_movimento;
                }
            }
        }
        
        // Only these two keys come from this method. They stay absent when it returns early.
        param.put("f28", total_f28);
        param.put("f30", total_f30);
    }

    /**
     * First pass: reads the general ledger file of each month from 1 up to mes_ - 1. It sums debit
     * movements into the h totals and credit movements into the i totals by account group, takes
     * month-1 opening balances into c39 to c42, and collects month-13 final balances. Second pass:
     * reads the per-account files of the same months to reduce h23 to h25 and i23 to i25. It then
     * puts every total, and for each row either a jNN key (credit above debit) or an lNN key.
     */
    private void extraOrcamentario(Map param) {

        // resultado_c sums every jNN value put at the end and resultado_d every lNN value. They
        // become c34 and f34.
        double resultado_c = 0;
        double resultado_d = 0;

        double total_c39 = 0;
        double total_c40 = 0;
        double total_c41 = 0;
        double total_c42 = 0;

        double total_f32 = 0;
        double total_c32 = 0;

        double total_d22 = 0;
        double total_d23 = 0;

        double total_g22 = 0;
        double total_g23 = 0;

        double total_h12 = 0;
        double total_h13 = 0;
        double total_h14 = 0;
        // The deduction totals are collected separately and subtracted from h14 and i14 only when
        // the keys are put.
        double deducao_h14 = 0;
        double total_h15 = 0;
        double total_h16 = 0;
        double total_h18 = 0;
        double total_h19 = 0;
        double total_h20 = 0;
        double total_h21 = 0;
        double total_h23 = 0;
        double total_h24 = 0;
        double total_h25 = 0;
        double total_h26 = 0;
        double total_h27 = 0;
        double total_h28 = 0;
        double total_h29 = 0;
        double total_h30 = 0;
        double total_h31 = 0;
        double total_h32 = 0;
        double total_h33 = 0;
        double total_h34 = 0;
        double total_h35 = 0;
        double total_h36 = 0;
        double total_h37 = 0;
        double total_h38 = 0;
        double total_h39 = 0;

        double total_i12 = 0;
        double total_i13 = 0;
        double total_i14 = 0;
        double deducao_i14 = 0;
        double total_i15 = 0;
        double total_i16 = 0;
        double total_i18 = 0;
        double total_i19 = 0;
        double total_i20 = 0;
        double total_i21 = 0;
        double total_i23 = 0;
        double total_i24 = 0;
        double total_i25 = 0;
        double total_i26 = 0;
        double total_i27 = 0;
        double total_i28 = 0;
        double total_i29 = 0;
        double total_i30 = 0;
        double total_i31 = 0;
        double total_i32 = 0;
        double total_i33 = 0;
        double total_i34 = 0;
        double total_i35 = 0;
        double total_i36 = 0;
        double total_i37 = 0;
        double total_i38 = 0;
        double total_i39 = 0;

        // Month-13 final balances that are later subtracted from i39 and h38. They stay zero when
        // month 13 is not read.
        double valor_451 = 0;
        double valor_6213 = 0;
        double valor_351 = 0;
        double valor_62213 = 0;

        // limite exclusivo dos meses a percorrer
        int mes_ = mes;
        // Worked numbers: mes 13 reads months 1 through 13, including the closing file. mes 1
        // reads month 1 only, mes 5 months 1 through 5.
        if (mes == 13) {
            mes_ = 14;
        } else if (mes < 13) {
            mes_ = mes + 1;
        }
        for (int m = 1; m < mes_; m++) {
            // Ledger files must have ARMAZENADO = 'S' and match the CONTA CONTABIL description
            // filter.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                    + "where ARMAZENADO = 'S'\n"
                    + "and ID_ORGAO = " + orgao + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + m
                    + where_contabil;
            Vector<Object[]> v = acesso.getVector(sql);
            // A missing month is reported and ends the reading, but the totals so far are kept,
            // the second pass still runs, and every key is still put.
            if (!isolado && v.isEmpty()) {
                Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                break;
            }

            if (isolado) {
                if (v.isEmpty()) {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO "
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + orgao + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CONTABIL CONJ'";

                    v = acesso.getVector(sql);

                    if (v.isEmpty()) {
                        Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                        break;
                    }
                }
            }
            
            // Same flag and compression handling as for per-account files. Only the first matching
            // row is used.
            byte[] data = (byte[]) v.get(0)[1];

            String xml;

            if ((Util.extrairStr(v.get(0)[0])).equals("S")) {
                try {
                    xml = new String(FrmBalancetesExportados.descompactar(data));
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            } else {
                xml = new String(data);
            }

            XStream xstream = new XStream();
            // Ledger files use the ledger XStream setup with year argument 0 and default settings.
            ExportarContasContabeis.prepararXStream(xstream, null, 0);

            BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
            contasContabeis = balancete.getMovimentoContabil();

            for (MovimentoMensal_ mm : contasContabeis) {
                // Isolated runs keep accounts whose entity equals tribunal. Consolidated runs keep
                // only entity 0.
                if ((mm.getCodigoContabil().getEntidadeCtb() == tribunal && isolado)
                        || (!isolado && mm.getCodigoContabil().getEntidadeCtb() == 0)) {
                    String conta = mm.getCodigoContabil().getContaContabil();

                    // The first matching prefix wins. The prefixes are nine characters long, so
                    // each one matches only codes that begin with exactly those nine characters.
                    // The 2188100 movement goes to f32 (debit) and c32 (credit) and is later taken
                    // out of row 28.
                    if (conta.startsWith("218810000")) {
                        total_f32 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_c32 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("112000000")) {
                        total_h12 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i12 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("113000000")) {
                        total_h13 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i13 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("114000000")) {
                        total_h14 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i14 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (((conta.startsWith("114110900") || conta.startsWith("114111000") || conta.startsWith("114111100") || conta.startsWith("114111200") || conta.startsWith("114111300") || conta.startsWith("114111400"))) && Global.exercicio >= 2017) {
                        deducao_h14 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        deducao_i14 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("115000000")) {
                        total_h15 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i15 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("119000000")) {
                        total_h16 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i16 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("121000000")) {
                        total_h18 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i18 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("122000000")) {
                        total_h19 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i19 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("123000000")) {
                        total_h20 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i20 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if ((conta.startsWith("124000000")) || (conta.startsWith("125000000"))) {
                        total_h21 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i21 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("211000000")) {
                        total_h23 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i23 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("212000000")) {
                        total_h24 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i24 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("213000000")) {
                        total_h25 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i25 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("214000000")) {
                        total_h26 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i26 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("217000000")) {
                        total_h27 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i27 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("218000000")) {
                        total_h28 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i28 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("221000000")) {
                        total_h30 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i30 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("222000000")) {
                        total_h31 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i31 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("223000000")) {
                        total_h32 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i32 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("224000000")) {
                        total_h33 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i33 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("227000000")) {
                        total_h34 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i34 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("228000000")) {
                        total_h35 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i35 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("229000000")) {
                        total_h36 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i36 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("230000000")) {
                        total_h37 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i37 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("300000000")) {
                        total_h38 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i38 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    } else if (conta.startsWith("400000000")) {
                        total_h39 += mm.getMovimentoContabil().getMovimentoDebitoDbl();
                        total_i39 += mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    }
                    // saldos iniciais, tomados do primeiro mês
                    if (m == 1) {
                        // c39 to c41 use the same account groups as f39 to f41 in
                        // getBalancoSyriria, but as longer nine-character prefixes. c42 repeats
                        // the f42 test exactly.
                        if ((conta.startsWith("111110100")) || (conta.startsWith("111120000"))) {
                            total_c39 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else if ((conta.startsWith("111110200")) || (conta.startsWith("111110600")) || (conta.startsWith("111111900"))) {
                            total_c40 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else if (conta.startsWith("111115000")) {
                            total_c41 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        } else if ((conta.startsWith("1141109") || conta.startsWith("1141110") || conta.startsWith("1141111")
                                || conta.startsWith("1141112") || conta.startsWith("1141113") || conta.startsWith("1141114")) && !conta.endsWith("00")) {
                            total_c42 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    }
                    // Only the month-13 file contributes here. 351 balances go into valor_351, g22
                    // and g23 alike, and 451 balances into valor_451, d22 and d23. 6212 balances
                    // add only to valor_451, and 6213 balances only to valor_6213.
                    if (m == 13) {
                        if ((conta.startsWith("351120100") || conta.startsWith("351120200") || conta.startsWith("351120300"))) {
                            valor_351 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_g22 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_g23 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else if (conta.startsWith("622130000")) { // valor para subtrair 62213
                            valor_62213 += mm.getMovimentoContabil().getSaldoFinalDbl();

                        } else if ((conta.startsWith("451120100") || conta.startsWith("451120200") || conta.startsWith("451120300"))) {
                            valor_451 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_d22 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            total_d23 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        } else if (conta.startsWith("621200000")) {
                            valor_451 += mm.getMovimentoContabil().getSaldoFinalDbl();

                        } else if (conta.startsWith("621300000")) {
                            valor_6213 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
            }
        }
        // Takes the 2188100 movement out of row 28. Example: h28 of 500 with f32 of 120 leaves
        // 380.
        total_h28 -= total_f32;
        total_i28 -= total_c32;

        // Example: valor_451 of 300 and valor_6213 of 50 lower i39 by 250. valor_351 of 80 and
        // valor_62213 of 20 lower h38 by 100.
        total_i39 -= (valor_451 - valor_6213);
        total_h38 -= (valor_351 + valor_62213);

        // Second pass over the same months, this time on the per-account files. As in
        // getBalancoSyriria, this query has no ARMAZENADO filter.
        for (int m = 1; m < mes_; m++) {
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + orgao + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = " + m + and;

            Connection c = null;

            try {
                String xml = null;

                try {
                    // Each month opens its own connection. The finally block below closes it after
                    // that month's file is read.
                    c = acesso.novaTransacao();

                    ResultSet rs = c.createStatement().executeQuery(sql);

                    if (isolado) {
                        if (!rs.next()) {
                            rs.getStatement().close();
                            sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                                    + "where ID_ORGAO = " + orgao + "\n"
                                    + "and ID_EXERCICIO = " + Global.exercicio + " and MES_REFERENCIA = " + m + "\n"
                                    + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE CONJ'";
                            rs = c.createStatement().executeQuery(sql);
                        }
                    }
                    
                    // Same cursor rule as in getBalancoSyriria: next() is called only when no row
                    // is current yet.
                    if (rs.getRow() == 0) rs.next();
                    if ((Util.extrairStr(rs.getString(1)).equals("S"))) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    rs.getStatement().close();
                    try {
                        // Same two-step decoding as in getBalancoSyriria. A month without XML text
                        // stops the whole method, and none of the keys below are put.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } catch (Exception ex) {
                        XStream x = new XStream();
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        if (xml != null) {
                            balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                        } else {
                            Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                            return;
                        }
                    }
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml != null) {
                        balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                    } else {
                        Util.mensagemErro("O XML do mes " + m + " não foi armazenado");
                        return;
                    }
                }
            } finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                System.gc();
            }

            // Uses this month's file alone, without merging. Each month's movements are therefore
            // subtracted once.
            for (ContaCorrente mm : balancete_corrente.getContasCorrentes()) {
                if (mm.getCodigoContabil().getEntidadeCtb() != tribunal && isolado) {
                    continue;
                }
                String conta = mm.getContaContabil();
                // desconta dos pagamentos o movimento das contas 8912 conforme a classificação da despesa
                if (m <= 12 && (conta.startsWith("891210200") || conta.startsWith("891220300"))) {
                    EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                    if (ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {
                        total_h23 -= ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl();
                    } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                        total_h24 -= ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl();
                    } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("3") || ee.getClassificacaoDespesa().substring(1, 2).equals("4")
                            || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                        total_h25 -= ee.getMovimentoContabil().getMovimentoCreditoDbl() - ee.getMovimentoContabil().getMovimentoDebitoDbl();
                    }
                }
                // Month 13 only. Example: a final balance of 40 with nature "C" is negated and
                // then subtracted, which raises i23 by 40. With any other nature, i23 drops by 40.
                if (m == 13) {
                    if (conta.startsWith("531700000") || conta.startsWith("532700000")) {
                        EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                        if (ee.getClassificacaoDespesa().substring(1, 2).equals("1")) {
                            if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                total_i23 -= (ee.getMovimentoContabil().getSaldoFinalDbl() * -1);
                            } else {
                                total_i23 -= ee.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("2")) {
                            if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                total_i24 -= (ee.getMovimentoContabil().getSaldoFinalDbl() * -1);
                            } else {
                                total_i24 -= ee.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        } else if (ee.getClassificacaoDespesa().substring(1, 2).equals("3") || ee.getClassificacaoDespesa().substring(1, 2).equals("4")
                                || ee.getClassificacaoDespesa().substring(1, 2).equals("5") || ee.getClassificacaoDespesa().substring(1, 2).equals("6")) {
                            if (ee.getMovimentoContabil().getNatFinal().equals("C")) {
                                total_i25 -= (ee.getMovimentoContabil().getSaldoFinalDbl() * -1);
                            } else {
                                total_i25 -= ee.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        }
                    }
                }
            }
        }

        param.put("c32", total_c32);
        param.put("f32", total_f32);

        param.put("c39", total_c39);
        param.put("c40", total_c40);
        param.put("c41", total_c41);
        param.put("c42", total_c42);

        param.put("d22", total_d22);
        param.put("d23", total_d23);
        param.put("g22", total_g22);
        param.put("g23", total_g23);

        param.put("h12", total_h12);
        param.put("h13", total_h13);
        // h14 and i14 are reported net of the 2017 deductions.
        param.put("h14", total_h14 - deducao_h14);
        param.put("h15", total_h15);
        param.put("h16", total_h16);
        param.put("h18", total_h18);
        param.put("h19", total_h19);
        param.put("h20", total_h20);
        param.put("h21", total_h21);
        param.put("h23", total_h23);
        param.put("h24", total_h24);
        param.put("h25", total_h25);
        param.put("h26", total_h26);
        param.put("h27", total_h27);
        param.put("h28", total_h28);
        param.put("h29", total_h29);
        param.put("h30", total_h30);
        param.put("h31", total_h31);
        param.put("h32", total_h32);
        param.put("h33", total_h33);
        param.put("h34", total_h34);
        param.put("h35", total_h35);
        param.put("h36", total_h36);
        param.put("h37", total_h37);
        param.put("h38", total_h38);
        param.put("h39", total_h39);

        param.put("i12", total_i12);
        param.put("i13", total_i13);
        param.put("i14", total_i14 - deducao_i14);
        param.put("i15", total_i15);
        param.put("i16", total_i16);
        param.put("i18", total_i18);
        param.put("i19", total_i19);
        param.put("i20", total_i20);
        param.put("i21", total_i21);
        param.put("i23", total_i23);
        param.put("i24", total_i24);
        param.put("i25", total_i25);
        param.put("i26", total_i26);
        param.put("i27", total_i27);
        param.put("i28", total_i28);
        param.put("i29", total_i29);
        param.put("i30", total_i30);
        param.put("i31", total_i31);
        param.put("i32", total_i32);
        param.put("i33", total_i33);
        param.put("i34", total_i34);
        param.put("i35", total_i35);
        param.put("i36", total_i36);
        param.put("i37", total_i37);
        param.put("i38", total_i38);
        param.put("i39", total_i39);

        // Only one key of each pair is put. Example: i12 of 500 and h12 of 300 put j12 = 200 and
        // add 200 to c34. Equal values, such as 300 and 300, fall to the else branch and put l12 =
        // 0.
        if (total_i12 > total_h12) {
            param.put("j12", total_i12 - total_h12);
            resultado_c += total_i12 - total_h12;
        } else {
            param.put("l12", total_h12 - total_i12);
            resultado_d += total_h12 - total_i12;
        }
        if (total_i13 > total_h13) {
            param.put("j13", total_i13 - total_h13);
            resultado_c += total_i13 - total_h13;
        } else {
            param.put("l13", total_h13 - total_i13);
            resultado_d += total_h13 - total_i13;
        }
        // Row 14 is compared using the net values, so it matches the h14 and i14 keys put above.
        if ((total_i14 - deducao_i14) > (total_h14 - deducao_h14)) {
            param.put("j14", (total_i14 - deducao_i14) - (total_h14 - deducao_h14));
            resultado_c += (total_i14 - deducao_i14) - (total_h14 - deducao_h14);
        } else {
            param.put("l14", (total_h14 - deducao_h14) - (total_i14 - deducao_i14));
            resultado_d += (total_h14 - deducao_h14) - (total_i14 - deducao_i14);
        }
        if (total_i15 > total_h15) {
            param.put("j15", total_i15 - total_h15);
            resultado_c += total_i15 - total_h15;
        } else {
            param.put("l15", total_h15 - total_i15);
            resultado_d += total_h15 - total_i15;
        }
        if (total_i16 > total_h16) {
            param.put("j16", total_i16 - total_h16);
            resultado_c += total_i16 - total_h16;
        } else {
            param.put("l16", total_h16 - total_i16);
            resultado_d += total_h16 - total_i16;
        }

        if (total_i18 > total_h18) {
            param.put("j18", total_i18 - total_h18);
            resultado_c += total_i18 - total_h18;
        } else {
            param.put("l18", total_h18 - total_i18);
            resultado_d += total_h18 - total_i18;
        }
        if (total_i19 > total_h19) {
            param.put("j19", total_i19 - total_h19);
            resultado_c += total_i19 - total_h19;
        } else {
            param.put("l19", total_h19 - total_i19);
            resultado_d += total_h19 - total_i19;
        }
        if (total_i20 > total_h20) {
            param.put("j20", total_i20 - total_h20);
            resultado_c += total_i20 - total_h20;
        } else {
            param.put("l20", total_h20 - total_i20);
            resultado_d += total_h20 - total_i20;
        }
        if (total_i21 > total_h21) {
            param.put("j21", total_i21 - total_h21);
            resultado_c += total_i21 - total_h21;
        } else {
            param.put("l21", total_h21 - total_i21);
            resultado_d += total_h21 - total_i21;
        }
        // Rows 23 to 25 use totals already reduced by the 8912 movements and by the month-13
        // 531700000 and 532700000 balances.
        if (total_i23 > total_h23) {
            param.put("j23", total_i23 - total_h23);
            resultado_c += total_i23 - total_h23;
        } else {
            param.put("l23", total_h23 - total_i23);
            resultado_d += total_h23 - total_i23;
        }
        if (total_i24 > total_h24) {
            param.put("j24", total_i24 - total_h24);
            resultado_c += total_i24 - total_h24;
        } else {
            param.put("l24", total_h24 - total_i24);
            resultado_d += total_h24 - total_i24;
        }
        if (total_i25 > total_h25) {
            param.put("j25", total_i25 - total_h25);
            resultado_c += total_i25 - total_h25;
        } else {
            param.put("l25", total_h25 - total_i25);
            resultado_d += total_h25 - total_i25;
        }
        if (total_i26 > total_h26) {
            param.put("j26", total_i26 - total_h26);
            resultado_c += total_i26 - total_h26;
        } else {
            param.put("l26", total_h26 - total_i26);
            resultado_d += total_h26 - total_i26;
        }
        if (total_i27 > total_h27) {
            param.put("j27", total_i27 - total_h27);
            resultado_c += total_i27 - total_h27;
        } else {
            param.put("l27", total_h27 - total_i27);
            resultado_d += total_h27 - total_i27;
        }
        // Row 28 compares totals from which the 2188100 movement has already been removed.
        if (total_i28 > total_h28) {
            param.put("j28", total_i28 - total_h28);
            resultado_c += total_i28 - total_h28;
        } else {
            param.put("l28", total_h28 - total_i28);
            resultado_d += total_h28 - total_i28;
        }
        if (total_i29 > total_h29) {
            param.put("j29", total_i29 - total_h29);
            resultado_c += total_i29 - total_h29;
        } else {
            param.put("l29", total_h29 - total_i29);
            resultado_d += total_h29 - total_i29;
        }
        if (total_i30 > total_h30) {
            param.put("j30", total_i30 - total_h30);
            resultado_c += total_i30 - total_h30;
        } else {
            param.put("l30", total_h30 - total_i30);
            resultado_d += total_h30 - total_i30;
        }
        if (total_i31 > total_h31) {
            param.put("j31", total_i31 - total_h31);
            resultado_c += total_i31 - total_h31;
        } else {
            param.put("l31", total_h31 - total_i31);
            resultado_d += total_h31 - total_i31;
        }
        if (total_i32 > total_h32) {
            param.put("j32", total_i32 - total_h32);
            resultado_c += total_i32 - total_h32;
        } else {
            param.put("l32", total_h32 - total_i32);
            resultado_d += total_h32 - total_i32;
        }
        if (total_i33 > total_h33) {
            param.put("j33", total_i33 - total_h33);
            resultado_c += total_i33 - total_h33;
        } else {
            param.put("l33", total_h33 - total_i33);
            resultado_d += total_h33 - total_i33;
        }
        if (total_i34 > total_h34) {
            param.put("j34", total_i34 - total_h34);
            resultado_c += total_i34 - total_h34;
        } else {
            param.put("l34", total_h34 - total_i34);
            resultado_d += total_h34 - total_i34;
        }
        if (total_i35 > total_h35) {
            param.put("j35", total_i35 - total_h35);
            resultado_c += total_i35 - total_h35;
        } else {
            param.put("l35", total_h35 - total_i35);
            resultado_d += total_h35 - total_i35;
        }
        if (total_i36 > total_h36) {
            param.put("j36", total_i36 - total_h36);
            resultado_c += total_i36 - total_h36;
        } else {
            param.put("l36", total_h36 - total_i36);
            resultado_d += total_h36 - total_i36;
        }
        if (total_i37 > total_h37) {
            param.put("j37", total_i37 - total_h37);
            resultado_c += total_i37 - total_h37;
        } else {
            param.put("l37", total_h37 - total_i37);
            resultado_d += total_h37 - total_i37;
        }
        // Rows 38 and 39 use totals reduced by the month-13 adjustments. For mes below 13 those
        // adjustments are zero.
        if (total_i38 > total_h38) {
            param.put("j38", total_i38 - total_h38);
            resultado_c += total_i38 - total_h38;
        } else {
            param.put("l38", total_h38 - total_i38);
            resultado_d += total_h38 - total_i38;
        }
        if (total_i39 > total_h39) {
            param.put("j39", total_i39 - total_h39);
            resultado_c += total_i39 - total_h39;
        } else {
            param.put("l39", total_h39 - total_i39);
            resultado_d += total_h39 - total_i39;
        }

        // c34 is the sum of every jNN value put above and f34 the sum of every lNN value.
        param.put("c34", resultado_c);
        param.put("f34", resultado_d);
    }

    /**
     * Minimal JRDataSource that walks a list with an index. There is one report record per list
     * element.
     */
    public class FinanceiroDataSource implements JRDataSource {

        private List itens;
        /**
         * Starts at -1 so the first next() call moves to element 0.
         */
        private int i = -1;

        public FinanceiroDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        public boolean next() throws JRException {
            i++;
            // Example: with the one-element list built in exibirRelatorio, the first call returns
            // true and the second returns false.
            return (i < itens.size());
        }

        public Object getFieldValue(JRField campo) throws JRException {
            // Only the field named "listar" has a value. Every other field name returns null.
            if ("listar".equals(campo.getName())) {
                // Returns a new bean collection source over itens, the same list this source
                // iterates, on each call.
                return new JRBeanCollectionDataSource(itens);
            } else {
                return null;
            }
        }
    }
}
