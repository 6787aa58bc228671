/*
 * Computes a consolidated net-debt statement from stored trial-balance XML files and hands the
 * figures to a Jasper report. The constructor records the period settings and raises a progress
 * dialog. exibirRelatorio then gathers the organ header and signers into one parameter map, lets
 * getBalancoSyriria add the balance sums, and fills, shows or prints the report. getBalancoSyriria
 * reads every organ's files into lstContabil, parses them with XStream, and sorts each account
 * movement by code prefix into sums keyed by a period letter and a report row number. Row 22 comes
 * from two RptSyririaAnexoIIIConsolidado runs, and the debt totals read through the getters build
 * up in fields across calls.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the consolidated net debt report for the current year. It reads the stored SYRIRIA
 * trial-balance XML files of every organ except '040000' and sums selected account balances across
 * all of them. Each sum is taken at the start of the year and at the end of months 4, 8 and 12,
 * and the figures reach the Jasper report as parameters.
 */
public class RptSyririaDividaLiquidaConsolidado_2018 {
    
    /**
     * Database gateway used for every query in this class. It is also passed to both
     * RptSyririaAnexoIIIConsolidado runs that supply row 22.
     */
    private Acesso acesso;
    /**
     * Progress dialog built in the constructor. getBalancoSyriria moves it forward once per parsed
     * balance, and both getBalancoSyriria and exibirRelatorio call dispose on it when they finish.
     */
    private DlgProgresso progress;
    /**
     * Trial balance being summed in the current pass of the loop in getBalancoSyriria. It is only
     * meaningful while that loop runs.
     */
    private BalanceteContabilGeral_ contabil_2;
    /**
     * Every parsed balance of every organ is appended here. The list is never cleared, so a second
     * getBalancoSyriria call on the same instance sums the first call's files again along with the
     * new ones.
     */
    private ArrayList lstContabil = new ArrayList();
    /**
     * When true, the constructor shows the progress dialog and exibirRelatorio opens a viewer
     * window. When false, the dialog stays hidden and the filled report goes straight to the
     * default printer with no print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Only the values 2 and 3 change behaviour. With 2 the map also receives m22; with 3 it
     * receives both m22 and p22. Any other value leaves both keys out.
     */
    private int quad;
    /**
     * Text placed before the year in the report title. For example, "2º" with year 2018 produces
     * the title "2º/2018".
     */
    private String quadrimestre;
    /**
     * A year followed by a two-digit month, such as "201808". It is appended unquoted to the file
     * query as the upper bound. Its characters at index 4 and 5 give the minimum number of files
     * each organ needs, and it is passed on to the second RptSyririaAnexoIIIConsolidado run.
     */
    private String refQuadrimestral;
    /**
     * Organ ids, filled by preencherOrgao at the start of each getBalancoSyriria call and walked
     * by its outer loop.
     */
    private List<String> orgaos;    
    /**
     * These totals grow with "+=" on every getBalancoSyriria call and are never reset. They are
     * read back through the getters below.
     */
    private double totalDividaAnterior = 0d;
    private double totalDividaQ1 = 0d;
    private double totalDividaQ2 = 0d;
    private double totalDividaQ3 = 0d;
    private double totalHaveresQ1 = 0d;
    private double totalHaveresQ2 = 0d;
    private double totalHaveresQ3 = 0d;

    /**
     * Stores the report settings and builds the progress dialog before any query runs, so the
     * dialog already exists when exibirRelatorio or getBalancoSyriria uses it.
     */
    public RptSyririaDividaLiquidaConsolidado_2018(Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        this.refQuadrimestral = refQuadrimestral;

        // With a parent dialog the progress window is created against that parent; otherwise a
        // parentless one is built. Callers may therefore pass null for dlg.
        if (dlg != null) {
            progress = new DlgProgresso(dlg, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // Only an interactive run shows the progress dialog. In print mode it exists but stays
        // hidden until exibirRelatorio hides and disposes it.
        if (visualizar) {
            progress.setVisible(true);
        }
        // Calling update with the dialog's own graphics paints it at once on the calling thread.
        // The message then appears before the long database and parsing work that follows on the
        // same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers the organ header, the signers and the computed balances into one parameter map, then
     * fills "/rpt/FED_dividaliquida_2018.jasper". getBalancoSyriria must run before the fill
     * because it puts every g/j/m/p value and the 22 lines into the same map.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The organ id comes from Global.Orgao.id and is quoted by Util.quotarStr before it is
        // joined into the SQL. Only the first row is read. Columns are fetched by position, so
        // NOME is 1, BRASAO 2, CIDADE 3 and ESTADO 4.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If next() finds no row, or any column read throws, the catch only prints the error.
            // The organ name, city, state and coat-of-arms bytes then stay null, and the report is
            // still built with those nulls.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            // The image bytes are read last. If one of the text reads above throws, brasao_bytes
            // stays null and no logo is drawn.
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An ImageIcon built with no arguments holds no image. When BRASAO is null, the "logo"
        // parameter therefore receives null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(
                    brasao_bytes));
        }

        // The footer text is the user's name, then " - ", then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // JasperFillManager.fillReport takes its parameters as a map from names to values. Only
        // keys that match parameters declared in the compiled report reach the layout; other keys
        // are ignored by the fill.
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("titulo", quadrimestre + "/" + String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Signers of the current year come from one EXERCICIO row, chosen by the year appended to
        // the SQL. Below, the third signer fills the nomePrefeito keys, the second signer the
        // nomeSecretarioFinanca keys, and the accountant and internal-control columns fill their
        // own pairs.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, "
                + "CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);       
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));       
        
        // getBalancoSyriria writes every g, j, m and p key and the row-22 keys straight into
        // parametros. If an organ has too few files, it shows an error and returns early. In that
        // case the map lacks those keys, and the fill below still runs with whatever is in it.
        getBalancoSyriria(parametros);

        // The data source is this one-column query on the current year, so it gives a single row
        // when the year exists. Every figure in the report arrives through parametros, not through
        // this row.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);            
            // The compiled report is loaded from the classpath root. Any failure while loading,
            // filling, viewing or printing ends in the catch below. That catch shows an error
            // dialog and prints the exception instead of rethrowing it.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(
                    "/rpt/FED_dividaliquida_2018.jasper"), parametros, jrRS);
            // Preview mode leaves the progress dialog open until the dispose after this block.
            // Print mode hides it first, then sends the report to the default printer. No print
            // dialog appears because the second argument of printReport is false.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }                  
        // Reached on both success and failure, because the catch above does not rethrow.
        progress.dispose();
    }

    /**
     * Loads the organ ids that getBalancoSyriria walks through, in ascending id order. The list is
     * rebuilt on each call.
     */
    private void preencherOrgao() {
        // A new list is built on each call, so organ ids never pile up when getBalancoSyriria runs
        // more than once.
        orgaos = new ArrayList<String>();
        // The '040000' id is filtered out in SQL. getBalancoSyriria therefore never reads that
        // organ's files, and none of its balances enter the sums.
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                + "WHERE ID_ORGAO <> '040000' ORDER BY ID_ORGAO";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Each row adds one id. An empty result leaves the list empty; getBalancoSyriria then
        // reads no files, and every sum it writes stays at zero.
        while (qry.next()) {
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }

    /**
     * Fills lstContabil from the stored files of every organ and sums balances by account-code
     * prefix into local g, j, m and p variables. It copies them into param each time a balance of
     * month 1, 4, 8 or 12 has been scanned. It then adds to the debt total fields and, when param
     * is not null, runs RptSyririaAnexoIIIConsolidado twice for row 22. Passing null skips every
     * map write and both extra runs, but the totals are still updated.
     */
    public void getBalancoSyriria(Map param) {
        // Must come first, because the loop below walks the list this call rebuilds.
        preencherOrgao();
        // Each organ has its own try block. A failure while reading one organ is reported, and the
        // loop moves on to the next organ. Only the missing-files check ends the whole method
        // early.
        for (String org : orgaos) {
            try {
                // REFERENCIA joins the year with the month padded to two digits, so year 2018 and
                // month 4 give "201804". The filter "<= refQuadrimestral" then keeps months 1
                // through 8 when refQuadrimestral is "201808". Only stored files ('S') described
                // as 'SYRIRIA - CONTA CONTABIL ISOL' of the current year are read, newest first.
                String sql = "SELECT COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                        + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + refQuadrimestral + "\n"
                        + "ORDER BY REFERENCIA DESC";

                Connection c = null;
                try {
                    // A new transaction connection is opened for each organ. The finally below
                    // closes it whether the reading succeeds, fails or returns early.
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    // Each month up to the reference must have at least one file. For "201808",
                    // the substring from index 4 to 6 is "08". An organ with fewer than 8 matching
                    // rows triggers the error, and the return then skips every remaining organ,
                    // all the summing and the total updates.
                    if (rs.getRowCount() < Util.extrairInteiro(refQuadrimestral.substring(4, 6))) {
                        Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                        return;
                    }
                    // Rows arrive newest first. lstContabil therefore holds each organ's balances
                    // from the reference month back to January, one organ after another.
                    while (rs.next()) {
                        String xml;
                        // A COMPACTADO value of "S" marks a compressed DOCUMENTO, which
                        // FrmBalancetesExportados.descompactar expands before decoding. Any other
                        // value treats the bytes as plain XML. Both paths decode with the platform
                        // default charset, because new String(byte[]) uses it.
                        boolean compactado = Util.extrairStr(rs.getString(1)).equals("S");
                        if (compactado) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }
                        try {
                            // Each file gets a fresh XStream instance. Its replacer maps the
                            // dollar sign to "_-" and the underscore to "_". Names ending in an
                            // underscore, such as BalanceteContabilGeral_, therefore match XML
                            // element names one to one.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            // prepararXStream must configure the instance before fromXML runs. The
                            // cast on the next line expects the root element to map to
                            // BalanceteContabilGeral_, and a mismatch throws into the catch below.
                            ExportarContasContabeis.prepararXStream(x, null, 0);
                            BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) x.fromXML(xml);
                            lstContabil.add(balancete);
                        } catch (Exception ex) {
                            // A file that fails to parse or cast is reported and skipped, and the
                            // loop continues with the next row. The sums then lack that organ's
                            // month, although the row count check above already passed.
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                } finally {
                    // Also runs after the early return above, so the connection is closed on every
                    // path. System.gc only requests a collection; the JVM may ignore it.
                    c.close();
                    System.gc();
                }
            } catch (Exception ex) {
                // Catches failures of the query, the decompression and the close. Each one is
                // reported for the organ where it happened, and the outer loop then continues.
                Util.erro("Falha ao imprimir relatório.", ex);
            }
        }
        // Sums keyed by period letter and report row. g holds opening balances from month-1 files.
        // j, m and p hold closing balances from month 4, 8 and 12 files. The variable names double
        // as map keys, so g13 is put under "g13". They start at zero on every call, unlike the
        // total fields.
        double g13 = 0;
        double g14 = 0;
        double g15 = 0;
        double g16 = 0;
        double g18 = 0;
        double g19 = 0;
        double g20 = 0;
        double g28 = 0;
        double g30 = 0;
        double g31 = 0;
        double g32 = 0;
        double g33 = 0;
        double g35 = 0;
        double g36 = 0;
        double g37 = 0;
        double g38 = 0;
        double g39 = 0;

        // Closing balances of month-4 files. These feed the "j" keys and totalDividaQ1.
        double j13 = 0;
        double j14 = 0;
        double j15 = 0;
        double j16 = 0;
        double j18 = 0;
        double j19 = 0;
        double j20 = 0;
        double j28 = 0;
        double j30 = 0;
        double j31 = 0;
        double j32 = 0;
        double j33 = 0;
        double j35 = 0;
        double j36 = 0;
        double j37 = 0;
        double j38 = 0;
        double j39 = 0;

        // Closing balances of month-8 files. These feed the "m" keys and totalDividaQ2.
        double m13 = 0;
        double m14 = 0;
        double m15 = 0;
        double m16 = 0;
        double m18 = 0;
        double m19 = 0;
        double m20 = 0;
        double m28 = 0;
        double m30 = 0;
        double m31 = 0;
        double m32 = 0;
        double m33 = 0;
        double m35 = 0;
        double m36 = 0;
        double m37 = 0;
        double m38 = 0;
        double m39 = 0;

        // Closing balances of month-12 files. These feed the "p" keys and totalDividaQ3.
        double p13 = 0;
        double p14 = 0;
        double p15 = 0;
        double p16 = 0;
        double p18 = 0;
        double p19 = 0;
        double p20 = 0;
        double p28 = 0;
        double p30 = 0;
        double p31 = 0;
        double p32 = 0;
        double p33 = 0;
        double p35 = 0;
        double p36 = 0;
        double p37 = 0;
        double p38 = 0;
        double p39 = 0;

        // Each balance is tested against every account group. The groups are separate if
        // statements, not an else chain, so one movement can feed several rows at once.
        for (int i = 0; i < lstContabil.size(); i++) {
            // The field is overwritten on every pass. The put block after the inner loop reads the
            // month of this same balance.
            contabil_2 = (BalanceteContabilGeral_) lstContabil.get(i);
            // The maximum is reset to the list size on every pass and the progress set to the
            // index. The bar therefore stops at size minus one after the last balance.
            progress.setMaxProgress(lstContabil.size());
            progress.setProgress(i);
            // Every movement of the balance is checked against all the groups below. A file from a
            // month other than 1, 4, 8 or 12 can match the code tests but changes no sum.
            for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {
                //Dívida Consolidada Líquida
                if (mm.getCodigoContabil().getContaContabil().equals("212110100")
                        || mm.getCodigoContabil().getContaContabil().equals("212130100")
                        || mm.getCodigoContabil().getContaContabil().equals("212140100")
                        || mm.getCodigoContabil().getContaContabil().equals("212150100")
                        || mm.getCodigoContabil().getContaContabil().equals("222110100")
                        || mm.getCodigoContabil().getContaContabil().equals("222130100")
                        || mm.getCodigoContabil().getContaContabil().equals("222140100")
                        || mm.getCodigoContabil().getContaContabil().equals("222150100")
                        || mm.getCodigoContabil().getContaContabil().equals("222210100")) {
                    // Row 13 tests nine codes for exact equality, while every other group uses
                    // prefix tests. Month-1 files contribute their opening balance and opening
                    // nature. An opening nature "D" with a balance of 250 adds -250 to g13; any
                    // other nature adds +250.
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g13 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g13 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else {
                        // 01 and 04 are octal int literals in Java, equal to 1 and 4, so these
                        // tests behave exactly like == 1 and == 4. Later months read the closing
                        // balance and closing nature instead of the opening ones, with the same
                        // sign rule.
                        if (contabil_2.getDescritor().getMesExercicio() == 04) {
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                j13 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                            } else {
                                j13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                m13 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                            } else {
                                m13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                p13 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                            } else {
                                p13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        }
                    }
                }
                // Row 14 takes codes starting with "212" that avoid ten excluded prefixes, or
                // codes starting with any of the other listed prefixes. The inner parentheses keep
                // the exclusions tied to the "212" test alone. For instance, "212110100" is
                // excluded here and counts only in row 13. "212310101" counts here, is subtracted
                // in row 20 and is added again in row 33.
                if ((mm.getCodigoContabil().getContaContabil().startsWith("212")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("2121101")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("21212")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("2121301")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("2121401")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("2121501")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212150205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("2122101"))
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310400")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221311400")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221410000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221449900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221459900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222110200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222110300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222130200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222130500")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222139900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222140200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222140300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222150200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222150300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222210200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222210300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222300000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222400000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222500000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222600000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222800000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222900000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224110000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224130000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224140000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224150000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224210000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224240000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224310000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224350000")) {
                    // Same sign rule as row 13. An opening or closing nature "D" negates the
                    // balance, and any other nature keeps its sign.
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {

                            g14 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g14 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j14 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m14 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p14 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }
                // Row 15 has its own prefix list. Some of its prefixes, such as "211110402" and
                // "211210402", also appear in row 35, which negates nature "C" instead of "D". A
                // month-4 closing balance of 100 with nature "D" on such an account gives j15 -100
                // and j35 +100.
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110412")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110502")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110512")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210412")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210502")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210512")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310312")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211310412")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110502")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110512")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110602")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110612")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110702")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110712")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110802")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110812")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110312")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110412")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210202")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210212")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210312")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310202")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310212")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221310312")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110412")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110502")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110512")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110602")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110612")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110702")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110712")) {
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {

                            g15 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g15 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j15 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m15 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p15 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }

                // Row 16 prefix list. Since these are prefix tests, "221110100" matches that code
                // itself and any longer code that begins with it.
                if (mm.getCodigoContabil().getContaContabil().startsWith("221110100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110500")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221111500")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110800")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223111000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223111800")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223111900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223200000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228100000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228200000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228300000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228400000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228610000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228930000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228940000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228950000")) {
                    // January files fill g16 from the opening columns. Months 4, 8 and 12 fill
                    // j16, m16 and p16 from the closing columns, always negating nature "D".
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {

                            g16 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g16 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j16 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m16 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p16 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }

                //Ativo Disponível
                if (mm.getCodigoContabil().getContaContabil().startsWith("111000000")) {
                    // Row 18 starts with the signed balance of every code beginning "111000000".
                    // The next block subtracts codes beginning "111120000". No code can start with
                    // both prefixes, so no movement is counted twice within the row.
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {

                            g18 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g18 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }
                // Subtracting the signed value reverses the effect of the sign rule. A month-4
                // file with "111000000" closing "D" 1000 and "111120000" closing "D" 200 gives j18
                // = -1000 - (-200) = -800.
                if (mm.getCodigoContabil().getContaContabil().startsWith("111120000")) {
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {

                            g18 -= mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g18 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 -= mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 -= mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 -= mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //Ativo a Receber
                if (mm.getCodigoContabil().getContaContabil().startsWith("112210000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112230000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112240000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112250000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112310000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112330000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112340000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112410000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112430000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112440000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112450000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112910200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112910300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112930200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112930300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112940200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112940300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112950200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112950300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113210000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113310000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113410000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113810000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113830000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113840000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113850000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113910000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113910000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113930000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113940000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113950000")) {
                    // Row 19 prefix list. It follows the same rule as the rows above: nature "D"
                    // negates the balance before it is added.
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {

                            g19 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g19 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j19 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m19 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p19 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }
                //Obrigações a assumir
                if (mm.getCodigoContabil().getContaContabil().startsWith("631300000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("632100000")) {
                    // Row 20 adds the signed balances of the two "63…" prefixes here. The next
                    // block subtracts those of a long list, so j20 is the signed sum of the first
                    // set minus the signed sum of the second.
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {

                            g20 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g20 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j20 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m20 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p20 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }
                // Row 20's subtraction list overlaps other rows. "212110205" is also counted in
                // row 39, and "212310101" in rows 14 and 33. A month-4 closing balance of 300 with
                // nature "C" on "212110205" lowers j20 by 300 here and adds -300 to j39 further
                // down.
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211230303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211240303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211250303")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110203")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110403")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110209")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212110301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130209")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140209")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150209")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212210101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212210201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212310101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212310102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212310103")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212310109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212310200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212330101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212330102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212330103")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212330109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212330200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212340101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212340102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212340103")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212340109")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212340200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212350101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212410101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212410102")) {
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {

                            g20 -= mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g20 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j20 -= mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m20 -= mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p20 -= mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p20 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }
                //Demais haveres financeiros
                if (mm.getCodigoContabil().getContaContabil().startsWith("224110200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224130200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224210100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224240100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224310100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224350100")) {
                    // Row 28 keeps the "D" negation rule, as does every row up to 31. From row 32
                    // onward the rule flips to negating "C".
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {

                            g28 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g28 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j28 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m28 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p28 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }

                // Rows 30, 31 and 32 split the "22141…" codes. "221410100" goes here, "221410200"
                // to row 31 and "221410300" to row 32. None of these three prefixes starts
                // another, so no code reaches more than one of these rows.
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221440101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221450101")) {
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {

                            g30 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g30 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j30 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m30 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p30 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }

                // Row 31 has a single prefix and still negates nature "D".
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410200")) {
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g31 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g31 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j31 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m31 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p31 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // From here the sign rule flips: nature "C" is negated and any other nature kept.
                // A month-8 closing balance of 400 with nature "C" adds -400 to m32, while nature
                // "D" adds +400.
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410300")) {
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {

                            g32 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g32 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j32 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m32 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p32 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Without inner parentheses, && binds tighter than ||. The condition therefore
                // reads: a code starting with "212" that avoids the four "…205" prefixes, or a
                // code starting with any listed "222…" prefix. Every other "212" code is counted
                // here, including "212110100" from row 13.
                if (mm.getCodigoContabil().getContaContabil().startsWith("212") && !mm.getCodigoContabil().getContaContabil().startsWith("212110205") && !mm.getCodigoContabil().getContaContabil().startsWith("212130205") && !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212150205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222110200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222130200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222140200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222150200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222210200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222300000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222400000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222500000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222600000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222800000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("222900000")) {
                    // Because of the flipped rule, the same account can carry opposite signs in
                    // two rows. A January opening balance of 250 with nature "D" on "212110100" is
                    // -250 in g13 and +250 in g33.
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {

                            g33 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g33 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j33 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m33 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p33 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }

                // Row 35 uses the flipped rule. It shares prefixes such as "211110402" with row
                // 15, where nature "D" is negated instead, so those accounts appear in both rows
                // with opposite signs.
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211110402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211210302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211230302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211230402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211240302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211240402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211250302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("211250402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110212")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("213110412")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110202")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110203")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210102")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221210103")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110202")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110302")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910403")) {
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {

                            g35 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g35 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j35 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m35 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p35 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //Passivo Disponivel - Restos a pagar Não Processados
                if (mm.getCodigoContabil().getContaContabil().startsWith("218810200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("218810300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("218810400")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810400")) {
                    // Row 37 takes the six "…8810…" prefixes listed above this block, negating
                    // nature "C" like the other rows from 32 on.
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {

                            g37 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g37 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j37 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m37 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p37 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //Compromissos a Honrar
                if (mm.getCodigoContabil().getContaContabil().startsWith("631100000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("631200000")) {
                    // Row 38 takes the "631100000" and "631200000" prefixes and negates nature
                    // "C". Row 20 uses the neighbouring "631300000" and "632100000" prefixes with
                    // the "D" rule.
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g38 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g38 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j38 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m38 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p38 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //Deduções
                if (mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150205")) {
                    // Row 39 takes exactly the four "…205" prefixes that rows 14 and 33 exclude.
                    // Those codes are still subtracted in row 20 as well.
                    if (contabil_2.getDescritor().getMesExercicio() == 01) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g39 += mm.getMovimentoContabil().getSaldoInicialDbl() * (-1);
                        } else {
                            g39 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j39 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            j39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m39 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            m39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p39 += mm.getMovimentoContabil().getSaldoFinalDbl() * (-1);
                        } else {
                            p39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }

            }
            // After each balance is scanned, the sums for its month are copied into param. The j
            // sums change only while month-4 balances are scanned, and each such balance puts them
            // again. The last put therefore carries the total over all organs. With no month-4
            // file, no j key is put. The doubles are autoboxed to Double.
            if (contabil_2.getDescritor().getMesExercicio() == 01) {
                if (param != null) {
                    param.put("g13", g13);
                    param.put("g14", g14);
                    param.put("g15", g15);
                    param.put("g16", g16);
                    param.put("g18", g18);
                    param.put("g19", g19);
                    param.put("g20", g20);
                    param.put("g28", g28);
                    param.put("g30", g30);
                    param.put("g31", g31);
                    param.put("g32", g32);
                    param.put("g33", g33);
                    param.put("g35", g35);
                    param.put("g36", g36);
                    param.put("g37", g37);
                    param.put("g38", g38);
                    param.put("g39", g39);

                }
            } else if (contabil_2.getDescritor().getMesExercicio() == 04) {
                // Put again after every month-4 balance. Each put replaces the previous value with
                // the larger running sum.
                if (param != null) {
                    param.put("j13", j13);
                    param.put("j14", j14);
                    param.put("j15", j15);
                    param.put("j16", j16);
                    param.put("j18", j18);
                    param.put("j19", j19);
                    param.put("j20", j20);
                    param.put("j28", j28);
                    param.put("j30", j30);
                    param.put("j31", j31);
                    param.put("j32", j32);
                    param.put("j33", j33);
                    param.put("j35", j35);
                    param.put("j36", j36);
                    param.put("j37", j37);
                    param.put("j38", j38);
                    param.put("j39", j39);

                }
            } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                // Same pattern for month 8: the final put holds m sums over every organ's month-8
                // file.
                if (param != null) {
                    param.put("m13", m13);
                    param.put("m14", m14);
                    param.put("m15", m15);
                    param.put("m16", m16);
                    param.put("m18", m18);
                    param.put("m19", m19);
                    param.put("m20", m20);
                    param.put("m28", m28);
                    param.put("m30", m30);
                    param.put("m31", m31);
                    param.put("m32", m32);
                    param.put("m33", m33);
                    param.put("m35", m35);
                    param.put("m36", m36);
                    param.put("m37", m37);
                    param.put("m38", m38);
                    param.put("m39", m39);

                }
            } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                // Same pattern for month 12. With refQuadrimestral before December, no month-12
                // file is read and no p key is put here.
                if (param != null) {
                    param.put("p13", p13);
                    param.put("p14", p14);
                    param.put("p15", p15);
                    param.put("p16", p16);
                    param.put("p18", p18);
                    param.put("p19", p19);
                    param.put("p20", p20);
                    param.put("p28", p28);
                    param.put("p30", p30);
                    param.put("p31", p31);
                    param.put("p32", p32);
                    param.put("p33", p33);
                    param.put("p35", p35);
                    param.put("p36", p36);
                    param.put("p37", p37);
                    param.put("p38", p38);
                    param.put("p39", p39);

                }
            }
        }

        // totalDividaAnterior adds only rows 13 to 16, while each period total also adds rows 18,
        // 19 and 20. For example, j13 100, j14 50, j15 0, j16 0, j18 -30, j19 -20 and j20 10 give
        // 100 + 50 + (-30 - 20 + 10) = 110 added to totalDividaQ1.
        totalDividaAnterior += g13 + g14 + g15 + g16;
        totalDividaQ1 += j13 + j14 + j15 + j16 + (j18 + j19 + j20);
        totalDividaQ2 += m13 + m14 + m15 + m16 + (m18 + m19 + m20);
        totalDividaQ3 += p13 + p14 + p15 + p16 + (p18 + p19 + p20);

        // The line-22 values come from two separate RptSyririaAnexoIIIConsolidado runs. These are
        // skipped when param is null, so a totals-only call does not trigger them.
        if (param != null) {
            // The first run uses the previous year's December reference. Year 2018 gives (2018 -
            // 1) + "12", which concatenates to "201712". Passing null as its map lets it compute
            // its totals without writing any keys. Only getTotExercicioAnt is read from this run.
            RptSyririaAnexoIIIConsolidado rpt = new RptSyririaAnexoIIIConsolidado(acesso, false, 0, 0, null, ((Global.exercicio - 1) + "12"), null);
            rpt.getBalancoSyriria(null);
            param.put("g22", rpt.getTotExercicioAnt());
            // A second instance, built with refQuadrimestral, supplies j22. The same run also
            // supplies m22 and p22 when quad asks for them.
            rpt = new RptSyririaAnexoIIIConsolidado(acesso, false, 0, 0, null, refQuadrimestral, null);
            rpt.getBalancoSyriria(null);
            param.put("j22", rpt.getTotExercicioAtual());
            if (quad == 2 || quad == 3) {
                param.put("m22", rpt.getTotExercicioAtual2());
            }
            if (quad == 3) {
                param.put("p22", rpt.getTotExercicioAtual3());
            }

        }
        // The dialog is disposed here as well as in exibirRelatorio, so a caller that only wants
        // the totals still closes it. The early return for missing files never reaches this call.
        progress.dispose();
    }

    /**
     * @return the totalDividaAnterior
     */
    public double getTotalDividaAnterior() {
        // Sum of lines 13 to 16 at the start of the year, accumulated over every getBalancoSyriria
        // call on this instance.
        return totalDividaAnterior;
    }

    /**
     * @return the totalDividaQ1
     */
    public double getTotalDividaQ1() {
        // Rows 13 to 16 plus rows 18 to 20 at month 4, summed over every getBalancoSyriria call on
        // this instance.
        return totalDividaQ1;
    }

    /**
     * @return the totalDividaQ2
     */
    public double getTotalDividaQ2() {
        // Same sum as totalDividaQ1, taken from month-8 closing balances.
        return totalDividaQ2;
    }

    /**
     * @return the totalDividaQ3
     */
    public double getTotalDividaQ3() {
        // Same sum as totalDividaQ1, taken from month-12 closing balances.
        return totalDividaQ3;
    }

    /**
     * @return the totalHaveresQ1
     */
    public double getTotalHaveresQ1() {
        // Within this class the haveres totals change only through their setters. getBalancoSyriria
        // leaves them at whatever was last set.
        return totalHaveresQ1;
    }

    /**
     * @param totalHaveresQ1 the totalHaveresQ1 to set
     */
    public void setTotalHaveresQ1(double totalHaveresQ1) {
        // Stored as given. Within this class, only the matching getter reads it.
        this.totalHaveresQ1 = totalHaveresQ1;
    }

    /**
     * @return the totalHaveresQ2
     */
    public double getTotalHaveresQ2() {
        return totalHaveresQ2;
    }

    /**
     * @param totalHaveresQ2 the totalHaveresQ2 to set
     */
    public void setTotalHaveresQ2(double totalHaveresQ2) {
        // Stored as given and read back only by getTotalHaveresQ2.
        this.totalHaveresQ2 = totalHaveresQ2;
    }

    /**
     * @return the totalHaveresQ3
     */
    public double getTotalHaveresQ3() {
        return totalHaveresQ3;
    }

    /**
     * @param totalHaveresQ3 the totalHaveresQ3 to set
     */
    public void setTotalHaveresQ3(double totalHaveresQ3) {
        // Stored as given and read back only by getTotalHaveresQ3.
        this.totalHaveresQ3 = totalHaveresQ3;
    }

}
