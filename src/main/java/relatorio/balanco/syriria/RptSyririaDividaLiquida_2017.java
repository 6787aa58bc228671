/*
 * Fills a net debt report by reading stored account-balance XML files and turning them into report
 * parameters. The constructor prepares a progress dialog. exibirRelatorio puts the organ header
 * and signatures into a parameter map, then calls getBalancoSyriria on that same map, then fills
 * and shows or prints the Jasper report. getBalancoSyriria can also be called on its own with a
 * null map, and then it only updates the running totals that the four getters return. lstContabil,
 * contabil_2, the totals and the progress dialog are shared by these calls, and getBalancoSyriria
 * disposes the dialog when it ends.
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
 * This class builds the quadrimestral net debt report for the current organ and exercise. Balances
 * come from the SYRIRIA account-balance XML files stored in CONTABIL_TRIBUNAL_ARQUIVO. Opening
 * balances from the month 1 file and closing balances from the month 4, 8 and 12 files are summed
 * by account group. They are passed to the Jasper report as parameters and also kept as running
 * totals in the fields below.
 */
public class RptSyririaDividaLiquida_2017 {

    /**
     * Database access used for every query here. It is also handed to the
     * RptSyririaAnexoIIIConsolidado instances that getBalancoSyriria creates.
     */
    private Acesso acesso;
    /**
     * Progress dialog created in the constructor. getBalancoSyriria advances it once per parsed
     * file and disposes it at its end, and exibirRelatorio disposes it again after the fill.
     */
    private DlgProgresso progress;
    /**
     * The balance file currently being summed. It is a field so the parameter block after the
     * inner account loop can read that file's month without passing it along.
     */
    private BalanceteContabilGeral_ contabil_2;
    /**
     * This holds the parsed BalanceteContabilGeral_ objects. getBalancoSyriria appends to it and
     * nothing clears it.
     */
    private ArrayList lstContabil = new ArrayList();
    /**
     * Set from the constructor's visualizar flag. When true the progress dialog is shown and the
     * filled report opens in a viewer. When false the report goes straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Quadrimestre number. getBalancoSyriria reads it only to decide whether the m22 parameter
     * (quad 2 or 3) and the p22 parameter (quad 3) are added.
     */
    private int quad;
    /**
     * Label text placed before the exercise year in the report title, so "2º Quadrimestre" with
     * exercise 2017 gives the title "2º Quadrimestre/2017".
     */
    private String quadrimestre;
    /**
     * Year and two-digit month of the last month to include, such as "201708". The SQL compares
     * against it, characters 4 to 6 give the month for the file-count check, and it is passed to
     * the consolidated report used for j22, m22 and p22.
     */
    private String refQuadrimestral;
    private List<String> orgaos;

    /**
     * These totals are added to at the end of each getBalancoSyriria call, never reset, and read
     * through the getters.
     */
    private double totalDividaAnterior = 0;
    /**
     * Grows by the month-4 sums of groups 13 to 16 plus groups 18 to 20 on each call.
     */
    private double totalDividaQ1 = 0;
    /**
     * Same sum as the Q1 total, but taken from the month-8 file.
     */
    private double totalDividaQ2 = 0;
    /**
     * Same sum as the Q1 total, but taken from the month-12 file.
     */
    private double totalDividaQ3 = 0;

    /**
     * Stores the report settings and builds the progress dialog before any work starts. The dialog
     * is owned by dlg when one is given.
     */
    public RptSyririaDividaLiquida_2017(Acesso acesso, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        this.refQuadrimestral = refQuadrimestral;
        // With an owner dialog the progress window is created with 0 as both numeric arguments.
        // Without one it gets a null owner. Either way, later progress calls need this.progress to
        // be non-null.
        if (dlg != null) {
            this.progress = new DlgProgresso(dlg, 0, 0);

        } else {
            this.progress = new DlgProgresso(null);
        }
        this.progress.getLabel().setText("Preparando relatório...");
        // Only the minimum is set here. getBalancoSyriria sets the maximum to the number of parsed
        // files once that number is known.
        this.progress.setMinProgress(0);
        // When printing without preview the dialog is built but never shown. Its label and
        // progress updates still run and are simply not seen.
        if (visualizar) {
            this.progress.setVisible(true);
        }
        // Forces an immediate repaint so the "Preparando relatório..." text shows before the long
        // database and parsing work blocks the calling thread.
        this.progress.update(this.progress.getGraphics());

    }

    /**
     * This loads the organ header and the signatures, then runs getBalancoSyriria on the same
     * parameter map, then fills FED_dividaliquida_2017.jasper. The balance parameters must be in
     * the map before the fill.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String nome_orgao;
        String cidade = null;
        String estado = null;
        String setor = null;

        // Header query for the current organ. Its id is quoted with Util.quotarStr before it is
        // put into the SQL text.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        nome_orgao = null;
        byte brasao_bytes[] = null;
        try {
            // Only the first row is read. If there is no row or a column read fails, the catch
            // prints a message and the report goes on with a null organ name, city and state and
            // no coat of arms.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon is built even when there are no bytes, so the "logo" parameter always
        // gets a value, which is null when no image was set.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text made of the user's name, " - " and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        //Preenche os parametros
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        // Title is the quadrimestre label, a slash, then the exercise year, for example "1º
        // Quadrimestre/2017".
        parametros.put("titulo", this.quadrimestre + "/" + String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned in this method, so the report always receives null for this key.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signature names and job titles for the current exercise come from a single EXERCICIO
        // row. Only slots 2 and 3 plus the accountant and internal control pairs are used, and
        // slot 1 is selected but not passed on.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Moves to the first and expected only row of the signature query before its columns are
        // read.
        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // Signature slot 3 feeds the mayor fields and slot 2 feeds the finance secretary fields,
        // so swapping the slots in EXERCICIO swaps the names on the report.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // Must run before the fill. It adds every g, j, m and p key and the x22 values to this
        // same map, and the report reads them as parameters.
        getBalancoSyriria(parametros);

        // The report's data source is the EXERCICIO rows with the current id. Every figure comes
        // from parametros, and the rows only drive how many times the report body prints.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            // Wraps the open ResultSet for Jasper. The compiled FED_dividaliquida_2017.jasper is
            // loaded from the classpath under /rpt and filled with the parameter map built above.
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            //Gera o relatório e exibe
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_dividaliquida_2017.jasper"), parametros, jrRS);

            // Preview mode opens a viewer window that does not exit the application when closed,
            // because the second argument is false.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);

                viewer.setVisible(true);

            } else {
                // Hides the progress window before printing. printReport with false sends the
                // report to the default printer without a print dialog.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any failure in loading, filling, viewing or printing ends up here. The user gets an
            // error box, the exception is printed to the console, and the method still reaches the
            // dispose below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs on both the success and the failure path so the progress window never stays open
        // after the report.
        progress.dispose();
    }

    /**
     * Loads every stored balance file up to refQuadrimestral, sums selected accounts into groups
     * for months 1, 4, 8 and 12, and puts the sums into param. It then adds to the running totals
     * and, when param is not null, adds the x22 values from RptSyririaAnexoIIIConsolidado. With a
     * null param only the totals and lstContabil change.
     */
    public void getBalancoSyriria(Map param) {
        try {
            // Picks stored files with the given description for the current organ and exercise.
            // REFERENCIA joins the year with the month padded to two digits, for example 2017 and
            // 3 give "201703". Only references up to refQuadrimestral are kept, and the newest
            // comes first.
            String sql = "SELECT COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                    + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + this.refQuadrimestral + "\n"
                    + "ORDER BY REFERENCIA DESC";
            // Declared outside the inner try so the finally block can close it.
            Connection c = null;
            try {
                // Opens a separate connection that is held while the files are read and closed in
                // the finally block.
                c = acesso.novaTransacao();
                String xml;
                EddyDataSource.Query rs = acesso.newQuery(sql);

                // The month digits of refQuadrimestral set the minimum file count. For "201708"
                // the digits "08" are turned into a number by Util.extrairInteiro, so fewer than
                // eight stored files stops the method with a "missing files" error.
                if (rs.getRowCount() < Util.extrairInteiro(this.refQuadrimestral.substring(4, 6))) {
                    Util.erro("Faltam arquivos corrente no Orgão ", "");
                    // Leaves the method at once. The finally block still closes the connection,
                    // but no parameters are put and the totals stay unchanged.
                    return;
                }

                // Every returned file is parsed, not only months 1, 4, 8 and 12. Files for other
                // months are parsed and listed, but the month checks below skip them.
                while (rs.next()) {

                    // COMPACTADO "S" marks a compressed document, which
                    // FrmBalancetesExportados.descompactar unpacks first. Any other value,
                    // including one that Util.extrairStr turns into something else, is read as
                    // plain bytes. Either way, new String uses the platform's default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        // A new XStream is built for each file. The replacer reads "_-" in element
                        // names as "$" and leaves a single "_" unchanged, which matches type names
                        // that end in an underscore, such as BalanceteContabilGeral_.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));

                        // Registers the aliases and converters defined by ExportarContasContabeis,
                        // so fromXML can build BalanceteContabilGeral_ objects from this XML.
                        ExportarContasContabeis.prepararXStream(x, null, 0);

                        // The cast requires the root element to map to BalanceteContabilGeral_.
                        // Each call appends again, so calling this method twice on one instance
                        // sums every file twice.
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    } catch (Exception ex) {
                        // A file that does not parse is reported and skipped, and the loop moves
                        // on to the next stored file instead of aborting.
                        Util.erro("Arquivo Invalido", ex);
                    }
                }

            } finally {
                // Always closes the connection from novaTransacao, both after a normal read and
                // after the early return.
                c.close();
                // Asks the JVM to reclaim the XML strings and decompressed buffers. The JVM may
                // ignore the request.
                System.gc();
            }

        } catch (Exception ex) {
            // Failures in the query or the row reading end here. After the message, the summing
            // below still runs over whatever files were already added to lstContabil.
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        // g: saldo inicial do exercicio (mes 1)
        double g13 = 0, g14 = 0, g15 = 0, g16 = 0, g18 = 0, g19 = 0, g20 = 0;
        // Group numbers in the names are shared across all four prefixes: g holds the month-1
        // opening balances, and j, m and p hold the closing balances of months 4, 8 and 12. Each
        // is a local that starts at zero on every call.
        double g28 = 0, g30 = 0, g31 = 0, g32 = 0, g33 = 0;
        double g35 = 0, g36 = 0, g37 = 0, g38 = 0, g39 = 0;
        // Accumulators that only month-4 files add to, for the first quadrimestre.
        double j13 = 0, j14 = 0, j15 = 0, j16 = 0, j18 = 0, j19 = 0, j20 = 0; //q1
        double j28 = 0, j30 = 0, j31 = 0, j32 = 0, j33 = 0;
        double j35 = 0, j36 = 0, j37 = 0, j38 = 0, j39 = 0;
        // Accumulators that only month-8 files add to, for the second quadrimestre.
        double m13 = 0, m14 = 0, m15 = 0, m16 = 0, m18 = 0, m19 = 0, m20 = 0; //q2
        double m28 = 0, m30 = 0, m31 = 0, m32 = 0, m33 = 0;
        double m35 = 0, m36 = 0, m37 = 0, m38 = 0, m39 = 0;
        // Accumulators that only month-12 files add to, for the third quadrimestre.
        double p13 = 0, p14 = 0, p15 = 0, p16 = 0, p18 = 0, p19 = 0, p20 = 0; //q3
        double p28 = 0, p30 = 0, p31 = 0, p32 = 0, p33 = 0;
        double p35 = 0, p36 = 0, p37 = 0, p38 = 0, p39 = 0;

        // Processes the files in the order they were read, newest reference first. Because of the
        // DESC ordering, the month-12 parameters are put before those of months 8, 4 and 1.
        for (int i = 0; i < lstContabil.size(); i++) {

            //valor corresponde ao valor do contabil que foi carregado do banco
            contabil_2 = (BalanceteContabilGeral_) lstContabil.get(i);
            // The maximum is reset on every pass to the list size, and progress runs from 0 to
            // size minus 1, so the bar never quite reaches the end before dispose.
            this.progress.setMaxProgress(lstContabil.size());
            this.progress.setProgress(i);

            //acumula os saldos de cada movimento do contabil
            for (MovimentoMensal_ mm : contabil_2.getMovimentoContabil()) {

                // Group 13 matches only these five exact account codes through equals. Every other
                // group matches by prefix with startsWith, so a longer code that begins with one
                // of these digits is not counted here.
                if (mm.getCodigoContabil().getContaContabil().equals("222110100")
                        || mm.getCodigoContabil().getContaContabil().equals("222130100")
                        || mm.getCodigoContabil().getContaContabil().equals("222140100")
                        || mm.getCodigoContabil().getContaContabil().equals("222150100")
                        || mm.getCodigoContabil().getContaContabil().equals("222210100")) {
                    // Month 1 uses the opening balance and its nature. Months 4, 8 and 12 use the
                    // closing balance. This pattern repeats in every group below.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            // Groups 13 to 31 store debit balances as negative and credit balances
                            // as positive. For example, an opening 5000.00 with nature "D" makes
                            // g13 smaller by 5000, and with "C" it makes g13 larger by 5000.
                            g13 = g13 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g13 = g13 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        // Closing balance of the month-4 file goes into the first quadrimestre
                        // group. Files for months 2, 3, 5 and the other months fall through every
                        // branch and add nothing.
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j13 = j13 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j13 = j13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m13 = m13 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m13 = m13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p13 = p13 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p13 = p13 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                // obrigacoes trabalhistas, previdenciariais e assistencias
                if ((mm.getCodigoContabil().getContaContabil().startsWith("212") && (!mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212150205")))
                        //fornecedores nacionais
                        || mm.getCodigoContabil().getContaContabil().startsWith("221410100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221410200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221410300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221431202")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430300")

                        // outros compromissos a curto prazo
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
                        || mm.getCodigoContabil().getContaContabil().startsWith("222900000")

                        // emprestimos e financiamentos
                        || mm.getCodigoContabil().getContaContabil().startsWith("224110200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224130200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224210100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224240100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224310100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224350100")) {

                    // Group 14 takes every account starting with 212 except the four 212…0205
                    // prefixes, which go to group 39, plus the listed supplier, short-term and
                    // loan prefixes. Each group test is a separate if, so one movement can add to
                    // several groups: 224110200 also adds to group 28, 221410100 also to group 30,
                    // and most 212 accounts also to group 33.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g14 = g14 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g14 = g14 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j14 = j14 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j14 = j14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m14 = m14 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m14 = m14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p14 = p14 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p14 = p14 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                //até 90 dias
                if (mm.getCodigoContabil().getContaContabil().startsWith("211110502")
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

                        //de 91 a 180 dias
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
                    // Group 15 collects the listed 211, 213, 221 and 223 prefixes, with the same
                    // rule: debit counts as negative and credit as positive.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g15 = g15 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g15 = g15 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j15 = j15 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j15 = j15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m15 = m15 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m15 = m15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p15 = p15 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p15 = p15 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                // restos a pagar
                if (mm.getCodigoContabil().getContaContabil().startsWith("221110100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221110500")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221111500")

                        || mm.getCodigoContabil().getContaContabil().startsWith("221310100")

                        || mm.getCodigoContabil().getContaContabil().startsWith("221419900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221439900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221449900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221459900")

                        || mm.getCodigoContabil().getContaContabil().startsWith("223110100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110800")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223111800")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223111900")

                        || mm.getCodigoContabil().getContaContabil().startsWith("223200000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224110100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224119900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224130100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224139900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224140000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224150000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224219900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224249900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224319900")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224359900")

                        // operacoes de credito internas
                        || mm.getCodigoContabil().getContaContabil().startsWith("228100000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228200000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228300000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228400000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228610000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910100")

                        || mm.getCodigoContabil().getContaContabil().startsWith("228910200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910500")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228919904")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228919905")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228919906")

                        || mm.getCodigoContabil().getContaContabil().startsWith("228910300")) {

                    // Group 16 collects the listed 221, 223, 224 and 228 prefixes. For example, a
                    // month-8 closing 1200.00 with "C" on a 2281… account makes m16 larger by
                    // 1200.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g16 = g16 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g16 = g16 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j16 = j16 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j16 = j16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m16 = m16 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m16 = m16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p16 = p16 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p16 = p16 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                //banco conta movimeto
                if (mm.getCodigoContabil().getContaContabil().startsWith("111000000")) {

                    // Group 18 takes accounts whose first nine characters are 111000000, with a
                    // debit balance counted as negative like the groups above.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g18 = g18 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g18 = g18 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 = j18 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j18 = j18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 = m18 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m18 = m18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 = p18 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p18 = p18 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // desconta a conta 111120000 do saldo acima
                if (mm.getCodigoContabil().getContaContabil().startsWith("111120000")) {

                    // Accounts starting with 111120000 are subtracted from group 18, so their sign
                    // is the reverse of the addition above. A debit of 300 makes g18 larger by
                    // 300, and a credit of 300 makes it smaller by 300.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g18 = g18 - (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g18 = g18 - mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 = j18 - (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j18 = j18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 = m18 - (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m18 = m18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 = p18 - (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p18 = p18 - mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // demais creditos, titulos a receber e adiantamentos a vencer
                if (mm.getCodigoContabil().getContaContabil().startsWith("112210000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112230000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112240000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112250000")

                        // demais creditos, titulos a receber e adiantamentos a pagar pagos
                        || mm.getCodigoContabil().getContaContabil().startsWith("112310000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112330000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112340000")

                        // demais creditos, titulos a receber e adiantamentos a vencer pagos
                        || mm.getCodigoContabil().getContaContabil().startsWith("112410000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112430000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112440000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112450000")

                        // credito por danos ao patrimonio
                        || mm.getCodigoContabil().getContaContabil().startsWith("112910200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112910300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112930200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112930300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112940200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112940300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112950200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("112950300")

                        // amortizacao de emprestimos financiamentos
                        || mm.getCodigoContabil().getContaContabil().startsWith("113210000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113310000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113410000")

                        // amortizacao de operacoes de creditos internas
                        || mm.getCodigoContabil().getContaContabil().startsWith("113810000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113830000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113840000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113850000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113910000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113930000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113940000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113950000")

                        || mm.getCodigoContabil().getContaContabil().startsWith("114000000")) {

                    // Group 19 gathers the listed 112, 113 and 114 credit and receivable prefixes,
                    // still with debit counted as negative.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g19 = g19 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g19 = g19 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j19 = j19 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j19 = j19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m19 = m19 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m19 = m19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p19 = p19 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p19 = p19 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                //conta contábil de controle de deducao fundeb 90%
                if (mm.getCodigoContabil().getContaContabil().startsWith("891210100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("891220200")) {
                    // Group 20 uses only the two 891… control prefixes, with the same
                    // debit-negative sign rule.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g20 = g20 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g20 = g20 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j20 = j20 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j20 = j20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m20 = m20 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m20 = m20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p20 = p20 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p20 = p20 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // emprestimos e financiamentos
                if (mm.getCodigoContabil().getContaContabil().startsWith("224110200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224130200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224210100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224240100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224310100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224350100")) {
                    // Group 28 repeats the six loan prefixes that group 14 also includes, so the
                    // same balances show up in both g14 and g28.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g28 = g28 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g28 = g28 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j28 = j28 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j28 = j28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m28 = m28 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m28 = m28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p28 = p28 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p28 = p28 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // fornecedores nacionais ate 90 dias
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221440101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221450101")) {
                    // Group 30 takes four supplier prefixes. Only 221410100 and 221430101 are also
                    // in group 14. The 221440101 and 221450101 accounts count here alone.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g30 = g30 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g30 = g30 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j30 = j30 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j30 = j30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m30 = m30 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m30 = m30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p30 = p30 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p30 = p30 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // fornecedores nacionais de 91 a 180 dias
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410200")) {

                    // Group 31 holds only 221410200, which is also part of group 14.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g31 = g31 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g31 = g31 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j31 = j31 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j31 = j31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m31 = m31 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m31 = m31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p31 = p31 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p31 = p31 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }
                // fornecedores nacionais de 181 a 360dias
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410300")) {

                    // From group 32 on, the sign rule flips: nature "C" is stored as negative and
                    // "D" as positive. For example, an opening 1000.00 with "C" makes g32 smaller
                    // by 1000.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g32 = g32 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g32 = g32 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j32 = j32 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j32 = j32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m32 = m32 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m32 = m32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p32 = p32 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p32 = p32 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }

                // demais a curto prazo
                if (mm.getCodigoContabil().getContaContabil().startsWith("212") && (!mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212150205"))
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

                    // Java's && binds tighter than ||, so this test reads as "starts with 212 and
                    // is none of the four 212…0205 prefixes" or any of the listed 222 prefixes,
                    // the same set as in group 14. Here credit counts as negative.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g33 = g33 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g33 = g33 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j33 = j33 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j33 = j33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m33 = m33 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m33 = m33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p33 = p33 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p33 = p33 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Group 35 collects the listed 211, 213, 221, 223 and 228 prefixes, with credit
                // counted as negative.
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

                        // titulos resgatados
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110201")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110202")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110301")
                        || mm.getCodigoContabil().getContaContabil().startsWith("223110302")

                        || mm.getCodigoContabil().getContaContabil().startsWith("228910402")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228910403")) {

                    // Same month selection as every group. Only months 1, 4, 8 and 12 contribute,
                    // each with the credit-negative rule of groups 32 onward.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g35 = g35 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g35 = g35 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j35 = j35 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j35 = j35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m35 = m35 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m35 = m35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p35 = p35 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p35 = p35 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // aplicacoes financeiras
                if (mm.getCodigoContabil().getContaContabil().startsWith("218810200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("218810300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("218810400")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810400")) {

                    // Group 37 takes the six 2188… and 2288… prefixes and stores credit balances
                    // as negative.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g37 = g37 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g37 = g37 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j37 = j37 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j37 = j37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m37 = m37 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m37 = m37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p37 = p37 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p37 = p37 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                if (mm.getCodigoContabil().getContaContabil().startsWith("631100000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("631200000")) {

                    // Group 38 takes the 6311… and 6312… prefixes with the same credit-negative
                    // rule.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g38 = g38 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g38 = g38 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j38 = j38 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j38 = j38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m38 = m38 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m38 = m38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p38 = p38 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p38 = p38 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                //obrigacoes trabalhistas previdenciarias e assitencias (natureza credito)
                if (mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150205")) {
                    // Group 39 collects exactly the four 212…0205 prefixes that groups 14 and 33
                    // leave out, with credit counted as negative.
                    if (contabil_2.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g39 = g39 + (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g39 = g39 + mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j39 = j39 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j39 = j39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m39 = m39 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m39 = m39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil_2.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p39 = p39 + (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p39 = p39 + mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
            }

            // Runs once per file after all its movements are summed, and only for the month whose
            // values it puts. If two stored files share month 1, the later put overwrites the
            // earlier one with the sum of both files, because the accumulators are never reset
            // between files.
            if (contabil_2.getDescritor().getMesExercicio() == 1 && param != null) {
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

            } else if (contabil_2.getDescritor().getMesExercicio() == 4 && param != null) {
                // Month-4 file: puts the first quadrimestre closing sums under the j keys. The
                // report expects them even when they are zero.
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

            } else if (contabil_2.getDescritor().getMesExercicio() == 8 && param != null) {
                // Month-8 file: puts the m sums. When refQuadrimestral stops before month 8, no
                // such file is read and these keys are never put.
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

            } else if (contabil_2.getDescritor().getMesExercicio() == 12 && param != null) {
                // Month-12 file: puts the p sums. They are only present when the reference reaches
                // December.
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

        // Adds groups 13 to 16 of the opening month only. The quadrimestre totals below also add
        // groups 18 to 20.
        this.totalDividaAnterior = this.totalDividaAnterior + (g13+g14+g15+g16);
        // Adds groups 13 to 16 and 18 to 20 from month 4. For example, j13 = 100, j14 = 200, j15 =
        // 0, j16 = 50, j18 = -30, j19 = -20 and j20 = 10 make Q1 larger by 310. A month with no
        // file adds zero.
        this.totalDividaQ1 = this.totalDividaQ1 + (j13+j14+j15+j16+(j18+j19+j20));
        this.totalDividaQ2 = this.totalDividaQ2 + (m13+m14+m15+m16+(m18+m19+m20));
        this.totalDividaQ3 = this.totalDividaQ3 + (p13+p14+p15+p16+(p18+p19+p20));

        if (param != null) {
            // Only when a report map is being filled. The prior December reference is built as the
            // year number minus one followed by "12", so exercise 2017 gives "201612". The
            // instance is created without a preview and with a null owner dialog.
            RptSyririaAnexoIIIConsolidado rpt = new RptSyririaAnexoIIIConsolidado(this.acesso, false, 0, 0, null, Global.exercicio - 1 + "12", null);
            // Called with null so that class only computes its values and puts nothing into a map.
            rpt.getBalancoSyriria(null);

            // g22 comes from the previous year's total of the consolidated report, not from any
            // account summed above.
            param.put("g22", rpt.getTotExercicioAnt());

            // A second instance is created with the current reference, so it reads the current
            // year up to the same month as this report.
            rpt = new RptSyririaAnexoIIIConsolidado(this.acesso, false, 0, 0, null, this.refQuadrimestral, null);
            rpt.getBalancoSyriria(null);

            // j22 is always put. m22 and p22 follow only when quad shows the later quadrimestres
            // are covered.
            param.put("j22", rpt.getTotExercicioAtual());
            // Quad 2 or 3 means the second quadrimestre has closed, so m22 is filled from the
            // second current-year total.
            if (this.quad == 2 || this.quad == 3) {
                param.put("m22", rpt.getTotExercicioAtual2());
            }
            // Only quad 3 adds p22, the third current-year total.
            if (this.quad == 3){
                param.put("p22", rpt.getTotExercicioAtual3());
            }
        }
        // Closes the progress window on both the map path and the totals-only path.
        // exibirRelatorio disposes it again after the fill.
        progress.dispose();
    }

    /**
     * Sum of groups 13 to 16 of the month-1 files over every getBalancoSyriria call on this
     * instance.
     */
    public double getTotalDividaAnterior() {
        return this.totalDividaAnterior;
    }

    /**
     * First quadrimestre total added up over every call, zero if no month-4 file was read.
     */
    public double getTotalDividaQ1() {
        return this.totalDividaQ1;
    }

    /**
     * Second quadrimestre total added up over every call, zero if no month-8 file was read.
     */
    public double getTotalDividaQ2() {
        return this.totalDividaQ2;
    }

    /**
     * Third quadrimestre total added up over every call, zero if no month-12 file was read.
     */
    public double getTotalDividaQ3() {
        return this.totalDividaQ3;
    }
}
