/*
 * Builds a net-debt report for the current orgão and exercise. It reads the stored monthly
 * ledger-account XML files, sums selected account groups using debit or credit sign rules, and
 * fills a Jasper report with those sums. The constructor keeps the period settings and opens a
 * progress dialog. exibirRelatorio collects the orgão and signature data, calls getBalancoSyriria
 * to add the group sums and the g22..p22 values to the parameter map, then fills the report and
 * shows or prints it. getBalancoSyriria can also be called alone with a null map, after which the
 * four getters return totals; loaded files and totals persist on the instance between calls.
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
 * Fills the FED_dividaliquida_2018 report from the SYRIRIA ledger-account files stored for the
 * current orgão. Account balances are summed into groups for months 1, 4, 8 and 12 and passed to
 * the report as parameters. The running totals can also be read through the getters without
 * producing a report.
 */
public class RptSyririaDividaLiquida_2018 {

    /**
     * Database access used for every query and the transaction in getBalancoSyriria. It is also
     * handed to the two RptSyririaAnexoIIIConsolidado instances that supply the 22 values.
     */
    private Acesso acesso;
    /**
     * Progress dialog created in the constructor. getBalancoSyriria advances it once per loaded
     * file and disposes it at its end; exibirRelatorio disposes it again after the fill.
     */
    private DlgProgresso progress;
    /**
     * The balancete being summed in the current pass of the outer loop. It is read again after the
     * inner loop to pick which month's keys go into the map.
     */
    private BalanceteContabilGeral_ contabil;
    /**
     * Every BalanceteContabilGeral_ parsed by getBalancoSyriria. Nothing clears it, so a second
     * call on the same instance sums the earlier files again together with the newly loaded ones.
     */
    private ArrayList lstContabil = new ArrayList();
    /**
     * When true, exibirRelatorio opens a viewer window; when false, it hides the progress dialog
     * and prints directly.
     */
    private Boolean ver_tela = true;
    /**
     * Quadrimester number. It decides whether m22 (values 2 and 3) and p22 (value 3) are added to
     * the map; j22 is always added when a map is given.
     */
    private int quad;
    /**
     * Only used as the first part of the report title, before "/" and the exercise year.
     */
    private String quadrimestre;
    /**
     * Year-month reference such as "201808". It bounds which stored files are loaded, and
     * characters 4 and 5 give the number of files that must exist.
     */
    private String refQuadrimestral;
    private List<String> orgaos;
    /**
     * getBalancoSyriria only ever adds to these four totals and never resets them.
     */
    private double totalDividaAnterior = 0.00;
    private double totalDividaQ1 = 0.00;
    private double totalDividaQ2 = 0.00;
    private double totalDividaQ3 = 0.00;
    
    /**
     * Stores the arguments and prepares the progress dialog. visualizar does two things: it shows
     * the dialog at once and, through ver_tela, makes exibirRelatorio open a viewer instead of
     * printing.
     */
    public RptSyririaDividaLiquida_2018(Acesso a, boolean visualizar, int quad, String quadrimestre, String refQuadrimestral, Dialog dlg) {
        acesso = a;
        this.ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        this.refQuadrimestral = refQuadrimestral;
        // The dialog is built on dlg when one is supplied; otherwise the single-argument
        // constructor is used with null.
        if (dlg != null) {
            progress = new DlgProgresso(dlg, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        if (visualizar) {
            progress.setVisible(true);
        }
        // Paints the dialog immediately so that the label is visible before the queries and
        // parsing that follow.
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers the orgão row, the user and date, and the exercise signatures into a parameter map.
     * It then lets getBalancoSyriria add the group sums before filling FED_dividaliquida_2018. The
     * order matters: the map must already hold the group keys when fillReport reads it.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // Reads the name, coat of arms image and location of the orgão selected in Global.Orgao.
        // Its id is quoted into the SQL text.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. With no row, the first getString throws and the
            // catch below takes over.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // Without image bytes the icon stays empty, so the logo parameter carries no picture.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, " - ", then today's date formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        // For exercise 2018 the title becomes the quadrimestre text followed by "/2018".
        parametros.put("titulo", quadrimestre + "/" + String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned in this method, so this key always holds null.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Loads the signature names and their roles for the current exercise. The exercise number
        // is concatenated into the SQL unquoted.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE " + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();

        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // ASSINATURA3 fills the prefeito keys and ASSINATURA2 fills the secretário de finanças
        // keys. The contador and controle interno columns go to their own keys directly.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // Must run before the fill. It adds g13..p39 and g22..p22 to parametros, and on an early
        // return for missing files none of these keys are added.
        this.getBalancoSyriria(parametros);
        // The rows of EXERCICIO for the current exercise become the report's data source. The
        // figures themselves reach the report only through the parameter map.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled report is read from the classpath. Any exception from loading, filling,
            // viewing or printing goes to the catch below.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_dividaliquida_2018.jasper"), parametros, jrRS);
            // JasperViewer with false does not end the application when its window is closed.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false argument prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs on both the success and the failure path of the fill.
        progress.dispose();
    }

    /**
     * Loads the stored SYRIRIA ledger-account files of the current orgão and exercise up to
     * refQuadrimestral. It sums the account groups for months 1, 4, 8 and 12. When param is not
     * null, it puts those sums into param together with g22..p22. Unless it returns early for
     * missing files, it also adds to the total fields.
     */
    public void getBalancoSyriria(Map param) {

        // The outer try reports any loading failure. Execution then continues to the summing
        // below, which works on whatever files reached lstContabil.
        try {
            // Selects stored files of this orgão and exercise whose reference, the year followed
            // by the zero-padded month, is not after refQuadrimestral. With exercise 2018 and
            // "201808", months 01 to 08 qualify. refQuadrimestral is inserted unquoted, and the
            // newest references come first.
            String sql = "SELECT COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n"
                    + "FROM CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'\n"
                    + "AND ARMAZENADO = 'S'\n"
                    + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= " + this.refQuadrimestral + "\n"
                    + "ORDER BY REFERENCIA DESC";

            Connection c = null;
            try {
                // Opens a transaction connection that the finally block closes. The query itself
                // goes through acesso.newQuery.
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);
                // Characters 4 and 5 of the reference are the month, so "201808" needs at least 8
                // stored files. Only the row count is compared, not which months are present. A
                // reference shorter than six characters throws here and ends in the outer catch.
                // The return still runs the finally block but skips the summing, the totals, the
                // map and the dispose at the end.
                if (rs.getRowCount() < Util.extrairInteiro(refQuadrimestral.substring(4, 6))) {
                    Util.erro("Faltam arquivos corrente no Orgão ", "");
                    return;
                }
                // Each stored row becomes one parsed balancete, in descending reference order.
                while (rs.next()) {
                    String xml;
                    // COMPACTADO = "S" marks a compressed document, which is expanded first.
                    // Either way the bytes become a String using the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }

                    try {
                        // A new XStream is built for every file. The replacer writes '$' in names
                        // as "_-" and '_' as a single '_', and prepararXStream configures the
                        // instance before fromXML maps the document to a BalanceteContabilGeral_.
                        XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                        ExportarContasContabeis.prepararXStream(x, null, 0);
                        // The cast fails, and is reported as an invalid file, if the XML describes
                        // a different root type.
                        lstContabil.add((BalanceteContabilGeral_) x.fromXML(xml));
                    } catch (Exception ex) {
                        Util.erro("Arquivo Invalido", ex);
                    }
                }
            } finally {
                // Closes the transaction connection on normal completion, on the early return and
                // when loading throws.
                c.close();
                System.gc();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao imprimir relatório.", ex);
        }

        // Each group has four sums. The g prefix holds month 1, j month 4, m month 8 and p month
        // 12. The number is the group, and the same name is used as the report parameter key.
        double g13 = 0.00;
        double g14 = 0.00;
        double g15 = 0.00;
        double g16 = 0.00;
        double g18 = 0.00;
        double g19 = 0.00;
        double g20 = 0.00;
        double g28 = 0.00;
        double g30 = 0.00;
        double g31 = 0.00;
        double g32 = 0.00;
        double g33 = 0.00;
        double g35 = 0.00;
        double g36 = 0.00;
        double g37 = 0.00;
        double g38 = 0.00;
        double g39 = 0.00;

        double j13 = 0.00;
        double j14 = 0.00;
        double j15 = 0.00;
        double j16 = 0.00;
        double j18 = 0.00;
        double j19 = 0.00;
        double j20 = 0.00;
        double j28 = 0.00;
        double j30 = 0.00;
        double j31 = 0.00;
        double j32 = 0.00;
        double j33 = 0.00;
        double j35 = 0.00;
        double j36 = 0.00;
        double j37 = 0.00;
        double j38 = 0.00;
        double j39 = 0.00;

        double m13 = 0.00;
        double m14 = 0.00;
        double m15 = 0.00;
        double m16 = 0.00;
        double m18 = 0.00;
        double m19 = 0.00;
        double m20 = 0.00;
        double m28 = 0.00;
        double m30 = 0.00;
        double m31 = 0.00;
        double m32 = 0.00;
        double m33 = 0.00;
        double m35 = 0.00;
        double m36 = 0.00;
        double m37 = 0.00;
        double m38 = 0.00;
        double m39 = 0.00;

        double p13 = 0.00;
        double p14 = 0.00;
        double p15 = 0.00;
        double p16 = 0.00;
        double p18 = 0.00;
        double p19 = 0.00;
        double p20 = 0.00;
        double p28 = 0.00;
        double p30 = 0.00;
        double p31 = 0.00;
        double p32 = 0.00;
        double p33 = 0.00;
        double p35 = 0.00;
        double p36 = 0.00;
        double p37 = 0.00;
        double p38 = 0.00;
        double p39 = 0.00;

        // Walks every file in lstContabil, including files added by earlier calls on this
        // instance.
        for (int i = 0; i < lstContabil.size(); i++) {
            contabil = (BalanceteContabilGeral_) lstContabil.get(i);
            // The maximum is reset to the list size on every pass, and the current position runs
            // from 0 to size minus 1.
            progress.setMaxProgress(lstContabil.size());
            progress.setProgress(i);
            
            // Every movement row is tested against each group block below in turn. The blocks are
            // separate ifs, not an else chain, so one account can feed several groups.
            for (MovimentoMensal_ mm : contabil.getMovimentoContabil()) {

                // Group 13 compares the full account code with equals, so only these nine exact
                // codes count. The other groups use prefix tests with startsWith.
                if (mm.getCodigoContabil().getContaContabil().equals("212110100")
                        || mm.getCodigoContabil().getContaContabil().equals("212130100")
                        || mm.getCodigoContabil().getContaContabil().equals("212140100")
                        || mm.getCodigoContabil().getContaContabil().equals("212150100")
                        || mm.getCodigoContabil().getContaContabil().equals("222110100")
                        || mm.getCodigoContabil().getContaContabil().equals("222130100")
                        || mm.getCodigoContabil().getContaContabil().equals("222140100")
                        || mm.getCodigoContabil().getContaContabil().equals("222150100")
                        || mm.getCodigoContabil().getContaContabil().equals("222210100")) {

                    // The month-1 file uses the opening balance and its nature; months 4, 8 and 12
                    // use the closing balance and its nature; files of any other month add
                    // nothing. A debit ("D") balance is negated, so credit balances count as
                    // positive. For example, a month-4 closing balance of 150.00 with nature D
                    // adds -150.00 to j13, and the same balance with nature C adds 150.00. Groups
                    // 14 to 31 below follow the same pattern.
                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g13 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g13 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j13 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m13 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p13 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p13 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }

                // && binds tighter than ||, so this test means: (starts with 212 and with none of
                // the excluded prefixes) or starts with any of the later prefixes. For example,
                // 212130200 passes the first clause and also meets the group 33 test further down.
                // Codes such as 222110200 are in both this list and group 33, and they get
                // opposite sign rules in the two groups.
                if (mm.getCodigoContabil().getContaContabil().startsWith("212") && 
                        !mm.getCodigoContabil().getContaContabil().startsWith("2121101")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("21212")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("2121301")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("2121401")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("2121501")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212150205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("2122101") ||
                        mm.getCodigoContabil().getContaContabil().startsWith("221310100")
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

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g14 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g14 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j14 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m14 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p14 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p14 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Prefix list for group 15. Codes such as 211110402 and 211210402 also appear in
                // the group 35 list, so their balances count in both groups, each under its own
                // sign rule.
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

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g15 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g15 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j15 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m15 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p15 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p15 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }
                
                // verificacao para o exercicio de 2021 em diante
                if(Global.exercicio >= 2021) {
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
                            || mm.getCodigoContabil().getContaContabil().startsWith("228930000")
                            || mm.getCodigoContabil().getContaContabil().startsWith("228940000")
                            || mm.getCodigoContabil().getContaContabil().startsWith("228950000")
                            || mm.getCodigoContabil().getContaContabil().startsWith("228919801")
                            || mm.getCodigoContabil().getContaContabil().startsWith("228919811")) {
                        if (contabil.getDescritor().getMesExercicio() == 1) {
                            if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                                g16 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                            } else {
                                g16 += mm.getMovimentoContabil().getSaldoInicialDbl();
                            }
                        } else if (contabil.getDescritor().getMesExercicio() == 4) {
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                j16 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                            } else {
                                j16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        } else if (contabil.getDescritor().getMesExercicio() == 8) {
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                m16 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                            } else {
                                m16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        } else if (contabil.getDescritor().getMesExercicio() == 12) {
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                p16 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                            } else {
                                p16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        }
                    }
                }
                else {// verificacao para exercicios anteriores a 2021
                    // The list differs from the one above only near its end: it includes 228910100
                    // and 228910200 and lacks 228919801 and 228919811.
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

                        if (contabil.getDescritor().getMesExercicio() == 1) {
                            if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                                g16 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                            } else {
                                g16 += mm.getMovimentoContabil().getSaldoInicialDbl();
                            }
                        } else if (contabil.getDescritor().getMesExercicio() == 4) {
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                j16 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                            } else {
                                j16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        } else if (contabil.getDescritor().getMesExercicio() == 8) {
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                m16 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                            } else {
                                m16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        } else if (contabil.getDescritor().getMesExercicio() == 12) {
                            if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                                p16 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                            } else {
                                p16 += mm.getMovimentoContabil().getSaldoFinalDbl();
                            }
                        }
                    }
                }
                
                // Group 18 first adds codes that begin with 111000000. A nine-character prefix
                // matches only when all nine characters agree, trailing zeros included.
                if (mm.getCodigoContabil().getContaContabil().startsWith("111000000")) {

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g18 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g18 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p18 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // A code that begins with 111120000 does not begin with 111000000, so it is
                // handled only here. The sign rule is the same as above, but the result is
                // subtracted. A month-4 closing balance of 200.00 with nature D gives j18 -=
                // -200.00 and raises j18 by 200.00; with nature C it lowers j18 by 200.00.
                if (mm.getCodigoContabil().getContaContabil().startsWith("111120000")) {
                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g18 -= (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g18 -= mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j18 -= (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m18 -= (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p18 -= (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p18 -= mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Group 19 uses the debit-negated rule. Its month 4, 8 and 12 sums go into the
                // quarter totals together with groups 18 and 20.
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
                        || mm.getCodigoContabil().getContaContabil().startsWith("113930000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113940000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("113950000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("114000000")) {

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g19 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g19 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j19 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m19 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p19 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p19 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }

                // Group 20 uses two prefixes beginning with 8. Like groups 18 and 19, it enters
                // the quarter totals but not totalDividaAnterior.
                if (mm.getCodigoContabil().getContaContabil().startsWith("891210100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("891220200")) {

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g20 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g20 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j20 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m20 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p20 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p20 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Group 28 is written only to the report map. It is not part of any total field,
                // and neither are groups 30 to 39.
                if (mm.getCodigoContabil().getContaContabil().startsWith("224110200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224130200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224210100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224240100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224310100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("224350100")) {

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g28 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g28 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j28 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m28 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p28 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p28 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Group 30 uses four prefixes and the debit-negated rule. It is sent to the report
                // only.
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410100")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221430101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221440101")
                        || mm.getCodigoContabil().getContaContabil().startsWith("221450101")) {

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g30 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g30 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j30 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m30 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p30 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p30 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Group 31 covers one prefix. 221410200 does not begin with group 30's 221410100,
                // so the two groups never share a code.
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410200")) {
                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("D")) {
                            g31 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g31 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            j31 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            m31 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("D")) {
                            p31 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p31 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // From here through group 39 the sign rule is reversed: credit ("C") balances are
                // negated and debit balances count as positive. A month-8 closing balance of 80.00
                // with nature C adds -80.00 to m32; with nature D it adds 80.00.
                if (mm.getCodigoContabil().getContaContabil().startsWith("221410300")) {

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g32 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g32 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j32 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m32 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p32 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p32 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // This test also means (starts with 212 and with none of the four 205 prefixes) or
                // starts with any later prefix. Unlike group 14, the 2121101-style prefixes are
                // not excluded, so 212110100 counts here as well as in group 13.
                if (mm.getCodigoContabil().getContaContabil().startsWith("212") && 
                        !mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        && !mm.getCodigoContabil().getContaContabil().startsWith("212140205")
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
                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g33 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g33 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j33 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m33 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p33 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p33 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Group 35 uses the credit-negated rule. It shares several prefixes with group 15,
                // which sums the same balances with the opposite sign.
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

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g35 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g35 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j35 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m35 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p35 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p35 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }

                // Group 37 covers three 2188 and three 2288 prefixes. 228810100, which belongs to
                // group 16, is not among them.
                if (mm.getCodigoContabil().getContaContabil().startsWith("218810200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("218810300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("218810400")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810200")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810300")
                        || mm.getCodigoContabil().getContaContabil().startsWith("228810400")) {

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g37 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g37 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j37 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m37 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p37 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p37 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // Group 38 takes the two 631 prefixes under the credit-negated rule.
                if (mm.getCodigoContabil().getContaContabil().startsWith("631100000")
                        || mm.getCodigoContabil().getContaContabil().startsWith("631200000")) {

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g38 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g38 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j38 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m38 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p38 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p38 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }
                }

                // These four prefixes are exactly the ones excluded from the 212 clauses of groups
                // 14 and 33, so their balances are counted here under the debit-positive rule.
                if (mm.getCodigoContabil().getContaContabil().startsWith("212110205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212130205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212140205")
                        || mm.getCodigoContabil().getContaContabil().startsWith("212150205")) {

                    if (contabil.getDescritor().getMesExercicio() == 1) {
                        if (mm.getMovimentoContabil().getNatInicial().equals("C")) {
                            g39 += (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                        } else {
                            g39 += mm.getMovimentoContabil().getSaldoInicialDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 4) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            j39 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            j39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 8) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            m39 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            m39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    } else if (contabil.getDescritor().getMesExercicio() == 12) {
                        if (mm.getMovimentoContabil().getNatFinal().equals("C")) {
                            p39 += (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                        } else {
                            p39 += mm.getMovimentoContabil().getSaldoFinalDbl();
                        }
                    }

                }
            }

            // After each file, the current sums for that file's month are written under keys such
            // as j13 for month 4. The last write for a month comes after that month's last file,
            // so it holds the sum over all of them. With a null map nothing is written. Keys of
            // months that have no file are never added.
            if (contabil.getDescritor().getMesExercicio() == 1 && param != null) {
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
            else if (contabil.getDescritor().getMesExercicio() == 4 && param != null) {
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
            } else if (contabil.getDescritor().getMesExercicio() == 8 && param != null) {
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
            } else if (contabil.getDescritor().getMesExercicio() == 12 && param != null) {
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
        
        // These totals are added once per call, after all files, so a month without a file
        // contributes zeros. For example, j13 = 1000.00 from a credit balance and j18 = -300.00
        // from a debit balance of 300.00, with all others 0, add 700.00 to totalDividaQ1.
        totalDividaAnterior += g13+g14+g15+g16;
        totalDividaQ1 += j13+j14+j15+j16+(j18+j19+j20);
        totalDividaQ2 += m13+m14+m15+m16+(m18+m19+m20);
        totalDividaQ3 += p13+p14+p15+p16+(p18+p19+p20);
        
        // The 22 values are fetched only when a map was given. Calls with null, like the two made
        // on RptSyririaAnexoIIIConsolidado below, skip this step.
        if (param != null) {
            // Global.exercicio-1 is computed as an int before the concatenation, so for exercise
            // 2018 the reference is "201712". getBalancoSyriria(null) runs on that instance before
            // its prior-year total is read for g22.
            RptSyririaAnexoIIIConsolidado rpt = new RptSyririaAnexoIIIConsolidado(acesso, false, 0, 0, null, Global.exercicio-1 + "12", null);
            rpt.getBalancoSyriria(null);

            param.put("g22", rpt.getTotExercicioAnt());

            // The second instance uses this report's refQuadrimestral. j22, m22 and p22 all come
            // from it, each through a different getter.
            rpt = new RptSyririaAnexoIIIConsolidado(acesso, false, 0, 0, null, refQuadrimestral, null);
            rpt.getBalancoSyriria(null);
            param.put("j22", rpt.getTotExercicioAtual());
            // For quad 1 only j22 is set; for quad 2, m22 is added; for quad 3, both m22 and p22
            // are added.
            if (quad == 2 || quad == 3) {
                param.put("m22", rpt.getTotExercicioAtual2());
            }
            if (quad == 3) {
                param.put("p22", rpt.getTotExercicioAtual3());
            }
        }
        // Reached by every call that passes the file count check, including calls made from
        // exibirRelatorio before the fill.
        progress.dispose();
    }

    /**
     * This is zero until getBalancoSyriria has run. It is the sum of groups 13–16 at month 1.
     */
    public double getTotalDividaAnterior() {
        return totalDividaAnterior;
    }

    /**
     * Sum of groups 13–16 and 18–20 at month 4, accumulated over every call that reached the
     * totals.
     */
    public double getTotalDividaQ1() {
        return totalDividaQ1;
    }

    /**
     * Same as getTotalDividaQ1, but for the month-8 sums.
     */
    public double getTotalDividaQ2() {
        return totalDividaQ2;
    }

    /**
     * Same as getTotalDividaQ1, but for the month-12 sums.
     */
    public double getTotalDividaQ3() {
        return totalDividaQ3;
    }
    
    
}
