/*
 * Builds a semester debt report by collecting organ header data and signatures and computing each
 * figure as a Jasper parameter. It then fills a compiled report against a one-row data source and
 * either shows it or prints it. The constructor opens a transaction and a progress dialog, and
 * exibirRelatorio then calls getQuadro1. getQuadro1 runs ledger sums through total_Exercicio and
 * total_Atual on that transaction and closes it when done, so each instance serves one report.
 * Ledger sums match plan codes by prefix, and getCorrenteLiquida adds revenue postings over a
 * twelve-month window. The where field limits every ledger and revenue query to the chosen organs.
 */
package relatorio.reo;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the settings for one report run; the query helpers read them from the fields instead of
 * taking them as arguments.
 */
public class RptFED_DividaLiquidaSem_2015 {

    /**
     * Serves the header, signature and revenue queries, and supplies the transaction opened below.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Opened in the constructor and closed at the end of getQuadro1; total_Exercicio, total_Atual
     * and totalRedutor run on it, so calls made after that close get an SQLException and return 0.
     */
    private Connection transacao;
    /**
     * True opens a viewer window; false sends the filled report to the printer without a print
     * dialog.
     */
    private Boolean ver_tela = true;
    /**
     * 1 selects the first-semester title and leaves every m key out of the map; any value above 1
     * also fills the m columns with full-year movement.
     */
    private int sem;
    /**
     * SQL fragment placed inside IN (...) in each ledger and revenue query, so it must be a
     * nonempty list of organ ids written in SQL syntax.
     */
    private String where = "";
    private String semestre;
    private int exercicio;

    /**
     * Same setup as the seven-argument constructor, except that exercicio keeps its default of 0.
     */
    @Deprecated
    public RptFED_DividaLiquidaSem_2015(Dialog dlg, Acesso a, boolean visualizar, int sem, String semestre, String condicao) {
        acesso = a;
        ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        where = condicao;
        // Opening the transaction here ties the instance to a single getQuadro1 run, because that
        // method closes it.
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);

        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so the label appears before the synchronous queries start.
        progress.update(progress.getGraphics());


    }

    /**
     * Stores the report options, opens the transaction and shows the progress dialog; no report
     * data is read until exibirRelatorio is called.
     */
    public RptFED_DividaLiquidaSem_2015(Dialog dlg, Acesso a, boolean visualizar, int sem, String semestre, String condicao, int exercicio) {
        acesso = a;
        ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        where = condicao;
        this.exercicio = exercicio;
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);

        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Puts header values and signatures into the parameter map, lets getQuadro1 add the figures,
     * then fills the report. Every figure travels as a parameter because the data source holds
     * only one exercise row.
     */
    public void exibirRelatorio() {

        //recupera dados do órgão e brasão
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If no organ row matches, the getString calls throw; the catch logs the error, and
            // name, city and state stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon has a null image, so the logo parameter is null when no crest bytes are
        // stored.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        // The footer text is the user name, a dash and today's date.
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        // Any sem other than 1 gets the second-semester title, and the year in the title comes
        // from Global.exercicio.
        if (sem == 1) {
            parametros.put("titulo", "1\u00ba SEMESTRE/" + String.valueOf(Global.exercicio));
        } else {
            parametros.put("titulo", "2\u00ba SEMESTRE/" + String.valueOf(Global.exercicio));
        }
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);

        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        // Read through acesso, not through transacao, like the organ query above.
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
        // Must run before the fill, because the report reads its figures from the g, j and m keys
        // this call adds. A failure here escapes as a RuntimeException before any report is built.
        getQuadro1(parametros);

        //fonte de dados do relatório: uma linha do exercício
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        // Returns one row for the current exercise, so the report body prints once.
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

            // The compiled layout is loaded from the classpath; a missing resource or a fill error
            // ends up in the catch below.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/FED_dividaliquidaSem_2015.jasper"), parametros, jrRS);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hides the progress dialog before printing; the false argument skips the print
                // dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after the viewer path, the print path and a fill failure alike.
        progress.dispose();


    }

    /**
     * Fills the map with three columns per row. g is the month-0 balance of the exercise; j adds
     * the movement of months 1 to 6; m, only when sem > 1, adds the movement of months 1 to 12.
     * Each block sets the progress bar, picks its account lists and calls total_Exercicio, then
     * total_Atual with the same prefix lengths. Example: g13 of 100 plus a January–June net credit
     * of 30 gives j13 = 130.
     */
    public void getQuadro1(Map param) {

        double vl_atual = 0;

        progress.setMaxProgress(14);

        try {


            // APOIO 1
            progress.setProgress(1);
            // Seven-character codes are compared with the first seven characters of each plan
            // code, plus one full nine-character code; the two sums are added together.
            String contas = "'2221101', '2221301','2221401','2221501'";

            String contas2 = "'222210100'";
            vl_atual = total_Exercicio(contas, 7, "C");
            vl_atual = vl_atual + total_Exercicio(contas2, 9, "C");
            param.put("g13", vl_atual);


            // The semester movement is added to the month-0 balance already held in vl_atual, so
            // the balance is not queried again.
            param.put("j13", vl_atual + total_Atual(contas, 7, "C", 1) + total_Atual(contas2, 9, "C", 1));
            if (sem > 1) {
                param.put("m13", vl_atual + total_Atual(contas, 7, "C", 2) + total_Atual(contas2, 9, "C", 2));

            }

            // 2=(5+6)-9 - APOIO 2


            progress.setProgress(2);
            // With length 3, '212' matches every account that begins with 212. The nine-digit 212
            // accounts in contas2 are then taken back out and contas3 is added. Example: 500 under
            // 212, 40 in contas2 and 60 in contas3 give 520.
            contas = "'212'";
            contas2 = "'212110205', '212130205', '212140205', '212150205'";
            String contas3 = "'221410100', '221410200', '221410300', '221430101', '221440101', '221450101', '222110200', '222130200', '222140200', '222150200', '222210200', '222300000', '222400000', '222500000', '222600000', '222800000', '222900000', '224110200', '224130200', '224210100', '224240100', '224210100', '224310100', '224350100'";


            vl_atual = total_Exercicio(contas, 3, "C");
            vl_atual = vl_atual - total_Exercicio(contas2, 9, "C");
            vl_atual = vl_atual + total_Exercicio(contas3, 9, "C");
            param.put("g14", vl_atual);


            // Repeats the add, subtract, add pattern on the movements, so j follows the same
            // formula as g.
            param.put("j14", vl_atual + total_Atual(contas, 3, "C", 1) - total_Atual(contas2, 9, "C", 1) + total_Atual(contas3, 9, "C", 1));
            if (sem > 1) {
                param.put("m14", vl_atual + total_Atual(contas, 3, "C", 2) - total_Atual(contas2, 9, "C", 2) + total_Atual(contas3, 9, "C", 2));

            }

            // APOIO 3
            progress.setProgress(3);
            contas = "'211110303', '211110403', '211210303', '211210403', '211230303', '211230403', '211240303', '211240403', '211250303', '211250403', '213110203', '213110213', '213110403', '213110413'";
            vl_atual = total_Exercicio(contas, 9, "C");
            param.put("g15", vl_atual);


            param.put("j15", vl_atual + total_Atual(contas, 9, "C", 1));

            if (sem > 1) {
                param.put("m15", vl_atual + total_Atual(contas, 9, "C", 2));

            }





            // APOIO 4
            progress.setProgress(4);
            contas = "'221110100', '221110201', '221110204', '221110205', '221210101', '221210104', '221210105', '221300000', '221419900', '221439900', '221449900', '221459900', '223110100', '223110203', '223110204', '223110303', '223110304', '223200000', '224110100', '224119900', '224130100', '224139900', '224140000', '224150000', '224219900', '224229900', '224249900', '224319900', '224359900', '228100000', '228200000', '228300000', '228400000', '228810100', '228910100', '228910200', '228910401', '228910404', '228910500', '228919904', '228919905', '228919906'";
            vl_atual = total_Exercicio(contas, 9, "C");
            param.put("g16", vl_atual);


            param.put("j16", vl_atual + total_Atual(contas, 9, "C", 1));
            if (sem > 1) {
                param.put("m16", vl_atual + total_Atual(contas, 9, "C", 2));

            }



            // 5 - APOIO 5
            progress.setProgress(5);
            // Every account that begins with 111, minus those that begin with 11112, each compared
            // on its own prefix length.
            contas = "'111'";
            contas2 = "'11112'";
            vl_atual = total_Exercicio(contas, 3, "C");
            vl_atual = vl_atual - total_Exercicio(contas2, 5, "C");


            param.put("g18", vl_atual);


            param.put("j18", vl_atual + total_Atual(contas, 3, "C", 1) - total_Atual(contas2, 5, "C", 1));
            if (sem > 1) {
                param.put("m18", vl_atual + total_Atual(contas, 3, "C", 2) - total_Atual(contas2, 5, "C", 2));

            }


            // APOIO 6 - 6

            progress.setProgress(6);
            contas = "'112210000',  '112230000', '112240000', '112250000', '112310000', '112330000', '112340000', '112410000', '112430000', '112440000', '112450000', '112910200', '112910300', '112930200', '112930300', '112940200', '112940300', '112950200', '112950300', '113210000', '113310000', '113410000', '113810000', '113830000', '113840000', '113850000', '113910000', '113910000', '113930000', '113940000', '113950000'";

            vl_atual = total_Exercicio(contas, 9, "C");

            param.put("g19", vl_atual);

            param.put("j19", vl_atual + total_Atual(contas, 9, "C", 1));

            if (sem > 1) {
                param.put("m19", vl_atual + total_Atual(contas, 9, "C", 2));

            }


            // APOIO DADOS - 7
            progress.setProgress(7);
            // The balances of the two 631/632 accounts minus the sum of the liability list in
            // contas2.
            contas = "'631300000', '632100000'";
            contas2 = "'211110303', '211210303', '211230303', '211240303', '211250303', '213110203', '213110403', '212110101', '212110102', '212110109', '212110201', '212110205', '212110209', '212110301', '212130101', '212130102', '212130109', '212130201', '212130205', '212130209', '212130301', '212140101', '212140102', '212140109', '212140201', '212140205', '212140209', '212140301', '212150101', '212150102', '212150109', '212150201', '212150205', '212150209', '212150301', '212210101', '212210201', '212310101', '212310102', '212310103', '212310109', '212310200', '212330101', '212330102', '212330103', '212330109', '212330200', '212340101', '212340102', '212340103', '212340109', '212340200', '212350101', '212410101', '212410102'";

            vl_atual = total_Exercicio(contas, 9, "C");
            vl_atual = vl_atual - total_Exercicio(contas2, 9, "C");
            param.put("g20", vl_atual);

            param.put("j20", vl_atual + total_Atual(contas, 9, "C", 1) - total_Atual(contas2, 9, "C", 1));

            if (sem > 1) {
                param.put("m20", vl_atual + total_Atual(contas, 9, "C", 2) - total_Atual(contas2, 9, "C", 2));

            }


            // RCL - Receita Corrente Líquida
            progress.setProgress(7);
            // The RCL columns come from revenue postings through getCorrenteLiquida, not from
            // ledger sums, and j and m do not build on the g value here.
            double rcl = 0;
            // g22 is all of year N-1 (mes 12). j22 is July of N-1 to June of N (mes 7). m22 is
            // all of year N (mes 12).
            rcl = getCorrenteLiquida(12, Global.exercicio - 1);
            param.put("g22", rcl);

            param.put("j22", getCorrenteLiquida(7, Global.exercicio));

            if (sem > 1) {
                param.put("m22", getCorrenteLiquida(12, Global.exercicio));

            }

            progress.setProgress(8);
            contas = "'224110200', '224130200', '224210100', '224240100', '224310100', '224350100'";
            vl_atual = total_Exercicio(contas, 9, "C");
            param.put("g28", vl_atual);

            param.put("j28", vl_atual + total_Atual(contas, 9, "C", 1));

            if (sem > 1) {
                param.put("m28", vl_atual + total_Atual(contas, 9, "C", 2));

            }





            // APOIO 9
            progress.setProgress(9);

            contas = "'221410100', '221430101', '221440101', '221450101'";
            vl_atual = total_Exercicio(contas, 9, "C");
            param.put("g30", vl_atual);

            param.put("j30", vl_atual + total_Atual(contas, 9, "C", 1));

            if (sem > 1) {
                param.put("m30", vl_atual + total_Atual(contas, 9, "C", 2));

            }



            progress.setProgress(10);
            contas = "'221410200'";
            vl_atual = total_Exercicio(contas, 9, "C");
            param.put("g31", vl_atual);


            param.put("j31", vl_atual + total_Atual(contas, 9, "C", 1));
            if (sem > 1) {
                param.put("m31", vl_atual + total_Atual(contas, 9, "C", 2));

            }

            progress.setProgress(11);
            contas = "'221410300'";
            vl_atual = total_Exercicio(contas, 9, "C");
            param.put("g32", vl_atual);


            param.put("j32", vl_atual + total_Atual(contas, 9, "C", 1));
            if (sem > 1) {
                param.put("m32", vl_atual + total_Atual(contas, 9, "C", 2));

            }

            progress.setProgress(12);
            // Same formula as the g14 block but with a shorter contas3, so g33 lacks the balances
            // of the contas3 accounts that appear only in g14.
            contas = "'212'";
            contas2 = "'212110205', '212130205', '212140205', '212150205'";
            contas3 = "'222110200', '222130200', '222140200', '222150200', '222210200', '222300000', '222400000', '222500000', '222600000', '222800000', '222900000'";


            vl_atual = total_Exercicio(contas, 3, "C");
            vl_atual = vl_atual - total_Exercicio(contas2, 9, "C");
            vl_atual = vl_atual + total_Exercicio(contas3, 9, "C");
            param.put("g33", vl_atual);

            param.put("j33", vl_atual + total_Atual(contas, 3, "C", 1) - total_Atual(contas2, 9, "C", 1) + total_Atual(contas3, 9, "C", 1));
            if (sem > 1) {
                param.put("m33", vl_atual + total_Atual(contas, 3, "C", 2) - total_Atual(contas2, 9, "C", 2) + total_Atual(contas3, 9, "C", 2));

            }

            progress.setProgress(13);

            contas = "'211110302', '211110402', '211210302', '211210402', '211210302', '211230302', '211230402', '211240302', '211240402', '211250302', '211250402', '213110212', '213110402', '213110412', '221110202', '221110203', '221210102', '221210103', '223110201', '223110202', '223110301', '223110302', '228910402', '228910403'";

            vl_atual = total_Exercicio(contas, 9, "C");
            param.put("g35", vl_atual);

            param.put("j35", vl_atual + total_Atual(contas, 9, "C", 1));
            if (sem > 1) {
                param.put("m35", vl_atual + total_Atual(contas, 9, "C", 2));

            }


            progress.setProgress(14);

            contas = "'218810200', '218810300', '218810400', '228810200', '228810300', '228810400'";

            vl_atual = total_Exercicio(contas, 9, "C");
            param.put("g37", vl_atual);


            param.put("j37", vl_atual + total_Atual(contas, 9, "C", 1));
            if (sem > 1) {
                param.put("m37", vl_atual + total_Atual(contas, 9, "C", 2));

            }





            progress.setProgress(15);
            contas = "'631100000', '631200000'";

            vl_atual = total_Exercicio(contas, 9, "C");
            param.put("g38", vl_atual);


            param.put("j38", vl_atual + total_Atual(contas, 9, "C", 1));
            if (sem > 1) {
                param.put("m38", vl_atual + total_Atual(contas, 9, "C", 2));

            }

            progress.setProgress(16);
            // These four accounts are the ones subtracted in the g14 and g33 blocks; here they are
            // reported on their own.
            contas = "'212110205', '212130205', '212140205', '212150205'";

            vl_atual = total_Exercicio(contas, 9, "C");
            param.put("g39", vl_atual);


            param.put("j39", vl_atual + total_Atual(contas, 9, "C", 1));
            if (sem > 1) {
                param.put("m39", vl_atual + total_Atual(contas, 9, "C", 2));

            }

            // After this close, getQuadro1 cannot run again on this instance, and total_* calls
            // report an error and return 0.
            transacao.close();
        } catch (Exception e) {
            // Rethrows any failure as unchecked; exibirRelatorio does not catch it around its
            // getQuadro1 call.
            throw new RuntimeException(e);
        }
    }

    /**
     * Movement from January to the end of the given semester for Global.exercicio, with the same sign rule as
     * total_Exercicio. This sem parameter shadows the field of the same name.
     */
    private double total_Atual(String id, int quant, String natureza, int sem) {


        ResultSet qry = null;

        String condicao = "";
        String select = "";
        double out = 0;

        // quant must equal the length of the codes in id, because only that many leading
        // characters of ID_PLANO are compared. For example, quant 3 with '212' matches 212110205.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        // A sem of 0 or below adds no month filter, so every MES of the exercise is summed, month
        // 0 included.
        if (sem == 1) {
            condicao += "\nAND R.MES BETWEEN 1 AND 6";
        } else if (sem > 1) {
            condicao += "\nAND R.MES BETWEEN 1 AND 12";
        }

        // Any natureza other than D gives credit minus debit; every caller here passes C.
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select + "\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + condicao;
            // A SUM over no rows is NULL, which getDouble reads as 0, so accounts without postings
            // add nothing.
            qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            double vl_inicial = qry.getDouble(1);

            //fecha o statement
            qry.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            // On failure the error is reported and 0 is returned, so the report goes on with 0 for
            // that figure.
            Util.erro("Falha ao gerar relat\u00f3rio!", ex);
        }
        return out;
    }

    /**
     * Sums REO/ROA revenue postings for the codes in id whose U-level ancestor code starts with 95
     * or 97, and returns the sum negated. The join chain climbs ID_PARENTE from D through S, A, R
     * and F to U and C. When ano equals Global.exercicio, only months 1 to quad count. For any
     * other ano the month filter is dropped, but the exercise filter still uses Global.exercicio.
     */
    public double totalRedutor(String id, int quad, int quant, int ano) {

        ResultSet qry = null;
        double valor;
        double out = 0;
        String condicao = "";
        // As in total_Atual, quant must match the length of the codes in id.
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";
        if (ano == Global.exercicio) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + quad;
        }
        try {
            String sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + Global.exercicio + condicao
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "AND FH.ID_ORGAO IN (" + where + ")";


            // Runs on transacao, so it must be called before getQuadro1 closes it.
            qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            // Negation flips the sign: a SUM of -250 returns 250, and a NULL sum returns 0.
            valor = qry.getDouble(1) * -1;
            qry.getStatement().close();

            out = valor;

        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relat\u00f3rio!", ex);
        }
        return out;

    }

    /**
     * Returns the MES 0 balance of Global.exercicio for plan codes whose first quant characters
     * appear in id, signed by natureza as in total_Atual. getQuadro1 uses it as the g column base.
     * Errors go to Util.erro and give 0.
     */
    private double total_Exercicio(String id, int quant, String natureza) {

        double out = 0;
        String select;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select + "\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.MES = 0 AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            double vl_inicial = qry.getDouble(1);

            //fecha o statement
            qry.getStatement().close();



            out = vl_inicial;

        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relat\u00f3rio!", ex);
        }

        return out;
    }

    /**
     * Returns a twelve-month revenue total. For mes 12 it covers all of ano_receita; for mes 1 to
     * 11 it covers months mes to 12 of the previous year plus months 1 to mes-1 of ano_receita, so
     * mes 1 covers all of the previous year. Three figures are each built from up to two queries
     * and combined at the end. It uses acesso.newQuery, so it does not depend on the transaction
     * that getQuadro1 closes.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {

        double total_receita_corrente = 0;
        double total_fundeb_recebido = 0;
        double total_fundeb_retido = 0;
        int referencia = mes;
        int ano_;

        // mes 7 starts at month 7 of ano_receita - 1. mes 12 sets referencia to 1, so the single
        // query covers all of ano_receita and the second query is skipped.
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        String camposinner = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "LEFT JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE";

        // Current revenue is postings whose S-level code starts with 1, excluding those under a
        // U-level code starting with 95 or 97. The conditions on S, U and fh reject rows that the
        // LEFT JOINs left empty, so those joins behave as inner joins.
        String sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + " AND l.ID_EXERCICIO = " + ano_ + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\nand fh.ID_ORGAO in (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        total_receita_corrente = qry.getDouble(1);

        if (referencia != 1) {
            // avança 11 meses a partir da referência para completar o período de 12 meses
            for (int i = 0; i < 11; i++) {
                // Walks referencia forward with wraparound. Starting from 7, it passes 12, wraps
                // to 1 and moves ano_ to ano_receita, ending at 6, which is the upper month of the
                // second query.
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }

            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + " AND l.ID_EXERCICIO = " + ano_ + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\nand fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_receita_corrente += qry.getDouble(1);
        }

        // The loop moved referencia and ano_, so both are reset to the window start before each
        // later figure.
        referencia = mes;
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        // total_fundeb_recebido covers postings whose S-level code starts with 17240100, over the
        // same window and with the same U-level exclusion.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\nAND l.ID_EXERCICIO = " + ano_ + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();
        total_fundeb_recebido = qry.getDouble(1);
        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }

            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\nAND l.ID_EXERCICIO = " + ano_ + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\nand fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_recebido += qry.getDouble(1);
        }


        referencia = mes;
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        // total_fundeb_retido uses the opposite U-level filter, taking only postings under 95 or
        // 97, over the same window.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\nAND l.ID_EXERCICIO = " + ano_ + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();
        total_fundeb_retido = qry.getDouble(1);
        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }

            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\nAND l.ID_EXERCICIO = " + ano_ + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\nand fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_retido += qry.getDouble(1);
        }


        double rcl = 0;

        // Compares the received figure with the sign-flipped retained figure to choose what is
        // taken off current revenue. With current 1000, received 200 and retained -150, 200 > 150,
        // so the result is 1000 + (-150) = 850. With received 100 the test fails, and the result
        // is 1000 - 100 = 900.
        if (total_fundeb_recebido > (total_fundeb_retido * -1)) {
            rcl = total_receita_corrente + total_fundeb_retido;
        } else {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }
        return rcl;
    }
}
