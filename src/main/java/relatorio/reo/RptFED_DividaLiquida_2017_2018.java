/*
 * Builds a JasperReports report whose rows are ledger balances summed by account-code prefix, over
 * a list of organs and one exercise, for up to three four-month periods. In export mode it instead
 * condenses those rows into three period totals. A constructor stores the period, organ filter and
 * exercise, opens a transaction and shows a progress dialog. exibirRelatorio reads the organ
 * header and signatures and calls getQuadro1 to put the g, j, m and p keys into the parameter map.
 * It then fills and shows or prints the template, or calls calcularTotalParaRfg. Balances come
 * from total_Exercicio and total_Atual over the shared transacao, which getQuadro1 closes when it
 * ends.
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
 * Each instance serves one report run: the transaction opened by the constructor is closed inside
 * getQuadro1, and no setter changes exercicio, quad or where afterwards.
 */
public class RptFED_DividaLiquida_2017_2018 {

    /**
     * Supplies both the transaction used for the ledger queries and the newQuery calls used for
     * the header, the signatures and getCorrenteLiquida.
     */
    private Acesso acesso;
    /**
     * Progress dialog that the constructor makes visible; getQuadro1 advances it once per report
     * row, and exibirRelatorio disposes of it at the end of both of its branches.
     */
    private DlgProgresso progress;
    /**
     * Connection shared by total_Atual, total_Exercicio and the other ledger helpers; getQuadro1
     * closes it after its last row, so those helpers have to run before that point.
     */
    private Connection transacao;
    /**
     * True opens a JasperViewer window; false sends the filled report straight to the printer
     * without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Read by getQuadro1 as a period index: j keys are always filled, m keys when it is at least 1
     * and p keys when it is at least 2. In export mode exibirRelatorio first turns a final month
     * of 4, 8 or 12 into 0, 1 or 2.
     */
    private int quad;
    /**
     * Organ id list pasted verbatim inside every "ID_ORGAO IN (...)" clause, so it has to be
     * written as an SQL value list.
     */
    private String where = "";
    /**
     * Exercise year used as ID_EXERCICIO in the ledger and signature queries, in the title, and to
     * pick the pre-2018 or later account lists; the deprecated constructor leaves it at 0.
     */
    private int exercicio;
    /**
     * Only placed before the year in the title parameter; for "2" and exercise 2018 the title
     * reads "2/2018".
     */
    private String quadrimestre;
    /**
     * Set through setExportarRfg before exibirRelatorio; true skips the template and fills the
     * three total fields instead.
     */
    private boolean exportarRfg = false;
    /**
     * Net totals for the first, second and third period, written only by calcularTotalParaRfg;
     * they stay 0 until an export-mode run has finished.
     */
    private double totalDividaConsolidadaLiqPrimeiro;
    private double totalDividaConsolidadaLiqSegundo;
    private double totalDividaConsolidadaLiqTerceiro;

    /**
     * Same setup as the seven-argument constructor but takes no exercise, so exercicio keeps its
     * int default of 0 and every query and the title use that value.
     */
    @Deprecated
    public RptFED_DividaLiquida_2017_2018(Dialog dlg, Acesso a, boolean visualizar, int quad, String quadrimestre, String condicao) {
        acesso = a;
        ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        where = condicao;
        // Opens the connection that the ledger helpers share; it stays open until getQuadro1
        // closes it.
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so its label shows while the calling thread goes on to run
        // the queries.
        progress.update(progress.getGraphics());
    }

    /**
     * Stores the arguments and opens the transaction; nothing is queried until exibirRelatorio is
     * called. quad must already be an index from 0 to 2, unless setExportarRfg(true) will be used,
     * in which case it is a final month of 4, 8 or 12.
     */
    public RptFED_DividaLiquida_2017_2018(
            Dialog dlg,
            Acesso a,
            boolean visualizar,
            int quad,
            String quadrimestre,
            String condicao,
            int exercicio) {
        acesso = a;
        ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        where = condicao;
        this.exercicio = exercicio;
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: header data, signatures, the balance rows from getQuadro1, then
     * either the JasperReports output or the export totals. The steps must stay in this order,
     * because getQuadro1 fills the parameters that the template and calcularTotalParaRfg read, and
     * it closes the shared transaction.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // In export mode the dialog is hidden at once, and quad arrives as a final month, so it is
        // turned into the index that getQuadro1 compares against.
        if (exportarRfg) {
            progress.setVisible(false);
            // converte o mês final do quadrimestre no índice do quadrimestre (0, 1, 2)
            switch (quad) {
                case 4:
                    quad = 0;
                    break;
                case 8:
                    quad = 1;
                    break;
                case 12:
                    quad = 2;
                    break;
                // Any other value, including one already in 0 to 2, is left unchanged, so a second
                // call does not shift an index that was already converted.
                default:
                    break;
            }
        }

        // Header for the organ selected in Global, not for the where list; the id goes through
        // Util.quotarStr before concatenation.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Only the first row is read. If there is none, the getters throw, the catch prints
            // the error, and the name, city, state and image bytes stay null, so the report still
            // runs with empty header fields.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An ImageIcon built without an image returns null from getImage, so the logo parameter is
        // null when no BRASAO bytes are stored.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text in the form "user name - date", with the date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Raw map shared by the header code below, getQuadro1, and, in export mode,
        // calcularTotalParaRfg, which reads back the numeric keys that getQuadro1 put.
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("titulo", quadrimestre + "/" + String.valueOf(exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned in this method, so the template always receives null for this
        // key.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));

        // Signatures are read from the EXERCICIO row of the report year, and only its first row is
        // used.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // Signature slot 3 feeds the prefeito fields and slot 2 the secretary fields; the counter
        // and internal-control names are copied straight from their columns.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // Must come before the fill: it puts every g, j, m and p value into parametros and closes
        // transacao at its end. An exception inside it reaches the caller as a RuntimeException.
        getQuadro1(parametros);

        // The report's data source is the EXERCICIO row for the year, so the template body is
        // printed once per matching row, and all figures come from parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;


            // Export mode never fills the template, so impressao stays null and only the three
            // total fields change.
            if (exportarRfg) {
                calcularTotalParaRfg(parametros);
            } else {
                try {

                    // Wraps the live ResultSet, which has to stay open until fillReport has read
                    // it.
                    JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                    impressao = JasperFillManager.fillReport(
                            getClass().getResourceAsStream("/rpt/FED_dividaliquida_2015.jasper"),
                            parametros,
                            jrRS);
                    // JasperViewer built with false does not end the application when its window
                    // closes; printReport with false prints to the default printer without showing
                    // a dialog.
                    if (ver_tela) {
                        JasperViewer viewer = new JasperViewer(impressao, false);
                        viewer.setVisible(true);
                    } else {
                        progress.setVisible(false);
                        JasperPrintManager.printReport(impressao, false);
                    }
                } catch (Exception e) {
                    // Any failure while filling, viewing or printing is reported by a dialog and
                    // on standard output, and the method then goes on to dispose of the progress
                    // dialog.
                    JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                    System.out.println("Falha ao gerar relatorio. " + e);
                }
            }
            // Runs after both branches, so the dialog closes even after a fill error caught above.
            progress.dispose();
    }

    /**
     * Puts the report rows into param, each row as up to four keys. g is the opening balance of
     * the exercise (ledger rows with MES <= 0), and j, m and p add to it the movements of months 1
     * to 4, 1 to 8 and 1 to 14. For example, with an opening credit balance of 1000 and net
     * credits of 150 in months 1 to 4, g13 is 1000 and j13 is 1150. Some rows change their account
     * lists with menor2018, and the method ends by closing transacao.
     */
    public void getQuadro1(Map param) {
        progress.setMaxProgress(14);
        try {
            // Years before 2018 switch several rows to other account-code lists; the check is on
            // the exercise year only.
            boolean menor2018 = exercicio < 2018;

            progress.setProgress(1);
            double g13 = 0, j13 = 0, m13 = 0, p13 = 0;
            Double vl_anterior = 0.0;

            //<---------------------------Consolidada -------------------------------------------->
            String contas_17_7 = "'2221101', '2221301','2221401','2221501','2222101'";
            String contas_18_7 = "'2121101' , '2121301' , '2121401' , '2121501' , '2122101' , '2221101' , '2221301', '2221401', '2221501','2222101'";

            // Row 13 uses ten seven-character codes, so the prefix length passed is 7; in every
            // call the length has to equal the length of the codes in the list for SUBSTRING to
            // compare like with like.
            g13 = total_Exercicio(contas_18_7, 7, "C");
            param.put("g13", g13);

            // j13 adds the net credit of months 1 to 4 to the opening balance; m13 and p13 do the
            // same with the limits 8 and 14, each starting again from g13.
            j13 = g13 + total_Atual(contas_18_7, 7, "C", 4);
            param.put("j13", j13);

            if (quad >= 1) {
                m13 = g13 + total_Atual(contas_18_7, 7, "C", 8);
                param.put("m13", m13);
            }

            if (quad >= 2) {
                // The limit of 14 rather than 12 makes the third period take every ledger row
                // numbered from 1 up to 14.
                p13 = g13 + total_Atual(contas_18_7, 7, "C", 14);
                param.put("p13", p13);
            }

            //<---------------------------Obrigações Consolidada -------------------------------------------->
            progress.setProgress(2);
            // Row 14 uses the _18 lists for every exercise, with no menor2018 branch.
            double g14 = 0, j14 = 0, m14 = 0, p14 = 0;

            String contas_17_3 = "'212'";
            String contasMenos_17_5 = "'21212'";
            String contasMenos_17_9 = "'212110205', '212130205', '212140205', '212150205'";
            String contas_17_4 = "'2223', '2224', '2225','2226', '2228', '2229' ";
            contas_17_7 = "'2214101', '2214102', '2214103','2214302', '2214303', '2221102', '2221302', '2221402', '2221502', '2222102', '2241102', '2241302', '2242101', '2242401', '2243101', '2243501'";
            String contas_17_9 = "'221430101', '221431202'";

            String contas_18_3 = "'212'";
            String contasMenos_18_5 = "'21212'";
            String contasMenos_18_7 = "'2121101','2121301','2121401','2121501','2122101'";
            String contasMenos_18_9 = "'212110205','212130205','212140205','212150205'";
            String contas_18_4 = "'2223' ,'2224' ,'2225' ,'2226' ,'2228' ,'2229'";
            String contas_18_5 = "'22141','22143','22411','22413','22414','22415','22421','22424','22431','22435'";
            contas_18_7 = "'2213101','2213104','2213114','2214499','2214599','2221102','2221103','2221302','2221305','2221399','2221402','2221403','2221502','2221503','2222102','2222103'";

            // g14 starts from all codes beginning with 212. It removes the 21212 group, the four
            // nine-character codes and the five seven-character codes that lie inside 212, then
            // adds the 222x groups and the five- and seven-character lists. With 212 at 900, 21212
            // at 100, the nine-character codes at 50 and the seven-character codes at 200, the
            // first part is 900 − 100 − 50 − 200 = 550.
            g14 = total_Exercicio(contas_18_3, 3, "C");
            g14 -= total_Exercicio(contasMenos_18_5, 5, "C");
            g14 -= total_Exercicio(contasMenos_18_9, 9, "C");
            g14 -= total_Exercicio(contasMenos_18_7, 7, "C");
            
            g14 += total_Exercicio(contas_18_4, 4, "C");
            g14 += total_Exercicio(contas_18_5, 5, "C");
            g14 += total_Exercicio(contas_18_7, 7, "C");
            param.put("g14", g14);

            // quad + 1 >= 1 holds for any quad of 0 or more, so j14 is filled in the same cases as
            // j13.
            if (quad + 1 >= 1) {
                j14 = g14;
                j14 += total_Atual(contas_18_3, 3, "C", 4);
                j14 += total_Atual(contas_18_4, 4, "C", 4);
                j14 += total_Atual(contas_18_5, 5, "C", 4);
                j14 += total_Atual(contas_18_7, 7, "C", 4);

                j14 -= total_Atual(contasMenos_18_5, 5, "C", 4);
                j14 -= total_Atual(contasMenos_18_7, 7, "C", 4);
                j14 -= total_Atual(contasMenos_18_9, 9, "C", 4);
                param.put("j14", j14);
            }

            // Same as quad >= 1, the condition the other m keys use.
            if (quad + 1 >= 2) {
                m14 = g14;
                m14 += total_Atual(contas_18_3, 3, "C", 8);
                m14 += total_Atual(contas_18_4, 4, "C", 8);
                m14 += total_Atual(contas_18_5, 5, "C", 8);
                m14 += total_Atual(contas_18_7, 7, "C", 8);

                m14 -= total_Atual(contasMenos_18_5, 5, "C", 8);
                m14 -= total_Atual(contasMenos_18_7, 7, "C", 8);
                m14 -= total_Atual(contasMenos_18_9, 9, "C", 8);
                param.put("m14", m14);
            }
            // Holds only when quad equals 2, while the other p keys use quad >= 2; within the
            // range 0 to 2 the two tests agree.
            if (quad + 1 == 3) {
                p14 = g14;
                p14 += total_Atual(contas_18_3, 3, "C", 14);
                p14 += total_Atual(contas_18_4, 4, "C", 14);
                p14 += total_Atual(contas_18_5, 5, "C", 14);
                p14 += total_Atual(contas_18_7, 7, "C", 14);

                p14 -= total_Atual(contasMenos_18_5, 5, "C", 14);
                p14 -= total_Atual(contasMenos_18_7, 7, "C", 14);
                p14 -= total_Atual(contasMenos_18_9, 9, "C", 14);
                param.put("p14", p14);
            }

            progress.setProgress(3);
            //<----------------------Dívida Mobiliária ------------------------------------------->
            double g15 = 0, j15 = 0, m15 = 0, p15 = 0;

            contas_17_9 = "'211110502', '211110512', '211210402', '211210412', '211210502', '211210512', '211310302', '211310312', '211310402', '211310412', '213110502', '213110512', '213110602', '213110612', '213110702', '213110712', '213110802', '213110812', '221110302', '221110312', '221110402', '221110412', '221210202', '221210212', '221210302', '221210312', '221310202', '221310212', '221310302', '221310312', '223110402', '223110412', '223110502', '223110512', '223110602', '223110612', '223110702', '223110712' ";
            String contas_18_9 = "'211110402','211110412','211110502','211110512','211210402','211210412','211210502','211210512','211310302','211310312','211310402','211310412','213110502','213110512','213110602','213110612','213110702','213110712','213110802','213110812','221110302','221110312','221110402','221110412','221210202','221210212','221210302','221210312','221310202','221310212','221310302','221310312','223110402','223110412','223110502','223110512','223110602','223110612','223110702','223110712'";

            // Row 15 uses only nine-character codes, so the prefix length is 9.
            g15 = total_Exercicio(contas_18_9, 9, "C");
            param.put("g15", g15);

            // Each period value is the opening balance plus the movement up to that period's month
            // limit, not the previous period's value plus a delta.
            j15 = g15 + total_Atual(contas_18_9, 9, "C", 4);
            param.put("j15", j15);

            if (quad >= 1) {
                m15 = g15 + total_Atual(contas_18_9, 9, "C", 8);
                param.put("m15", m15);
            }
            if (quad >= 2) {
                p15 = g15 + total_Atual(contas_18_9, 9, "C", 14);
                param.put("p15", p15);
            }

            //<--------------------------Dívida Contratual ------------------------------------------>
            progress.setProgress(4);
            double g16 = 0, j16 = 0, m16 = 0, p16 = 0;

            // The ...Anterior lists feed g16 only before 2018; the unsuffixed lists feed g16 from
            // 2018 on, and every j16, m16 and p16.
            String contas4Anterior = "'2232', '2281', '2282', '2283', '2284'";
            String contas5Anterior = "'22414', '22415', '22861'";
            String contas7Anterior = "'2211101', '2211105', '2211115', '2213101', '2214199', '2214399', '2214499', '2214599', '2231101', '2231108', '2231109', '2231118', '2231119', '2241101', '2241199', '2241301', '2241399', '2242199', '2242499', '2243199', '2243599', '2288101', '2289101', '2289102', '2289105', '2289103'";
            String contas9Anterior = "'221110201', '221110204', '221110205', '221210101', '221210104', '221210105', '223110203', '223110204', '223110303', '223110304', '228919904', '228919905', '228919906'";

            String contas4 = "'2232', '2281', '2282', '2283', '2284'";
            String contas5 = "'22861', '22893', '22894', '22895'";
            String contas6 = "'223111'";
            String contas7 = "'2211101', '2211105', '2211115', '2231101', '2231108', '2231109', '2231118', '2231119', '2288101', '2289101', '2289102'";

            if (menor2018) {

                vl_anterior = total_Exercicio(contas4Anterior, 4, "C")
                        + total_Exercicio(contas5Anterior, 5, "C")
                        + total_Exercicio(contas7Anterior, 7, "C")
                        + total_Exercicio(contas9Anterior, 9, "C");
            } else {
                vl_anterior = total_Exercicio(contas4, 4, "C")
                        + total_Exercicio(contas5, 5, "C")
                        + total_Exercicio(contas6, 6, "C")
                        + total_Exercicio(contas7, 7, "C");
            }

            param.put("g16", vl_anterior);

            // The period movements always use the unsuffixed lists, including the six-character
            // group 223111, whatever the year.
            Double vl_atual = total_Atual(contas4, 4, "C", 4)
                    + total_Atual(contas5, 5, "C", 4)
                    + total_Atual(contas6, 6, "C", 4)
                    + total_Atual(contas7, 7, "C", 4);
            param.put("j16", vl_anterior + vl_atual);

            if (quad >= 1) {
                vl_atual = total_Atual(contas4, 4, "C", 8)
                        + total_Atual(contas5, 5, "C", 8)
                        + total_Atual(contas6, 6, "C", 8)
                        + total_Atual(contas7, 7, "C", 8);
                param.put("m16", vl_anterior + vl_atual);
            }
            if (quad >= 2) {
                vl_atual = total_Atual(contas4, 4, "C", 14)
                        + total_Atual(contas5, 5, "C", 14)
                        + total_Atual(contas6, 6, "C", 14)
                        + total_Atual(contas7, 7, "C", 14);
                param.put("p16", vl_anterior + vl_atual);
            }

            //<--------------------- Disponibilidade de Caixa Bruta------------------------------------------>         
            progress.setProgress(5);

            // Row 18 is a debit balance: every code starting with 111 minus the 11112 group, both
            // read as debit minus credit. Example: 111 at 5000 and 11112 at 800 give g18 = 4200.
            String contas = "'111'";
            String contas2 = "'11112'";

            vl_anterior = total_Exercicio(contas, 3, "D");
            vl_anterior = vl_anterior - total_Exercicio(contas2, 5, "D");
            param.put("g18", vl_anterior);

            // Each period value repeats the subtraction on the movements, so j18 = g18 +
            // movement(111) − movement(11112) over months 1 to 4.
            param.put("j18", vl_anterior + total_Atual(contas, 3, "D", 4) - total_Atual(contas2, 5, "D", 4));
            if (quad >= 1) {
                param.put("m18", vl_anterior + total_Atual(contas, 3, "D", 8) - total_Atual(contas2, 5, "D", 8));
            }
            if (quad >= 2) {
                param.put("p18", vl_anterior + total_Atual(contas, 3, "D", 14) - total_Atual(contas2, 5, "D", 14));
            }
            //<---------------------Outros Haveres Financeiros ------------------------------------------->

            progress.setProgress(6);
            String contas3Anterior = "";

            contas5Anterior = "'11221', '11223',"
                    + "'11224', '11225', '11231',"
                    + "'11233', '11234', '11241',"
                    + "'11243', '11244', '11245',"
                    + "'11321', '11331', '11341',"
                    + "'11381',  '11383', '11384',"
                    + "'11385','11391', '11391',"
                    + "'11393', '11394', '11395' ";

            contas7Anterior = "'1129102','1129103', '1129302', '1129303','1129402', '1129403',"
                    + " '1129502','1129503'";

                contas3Anterior = "'114'";

                // Row 19 uses these three lists for every exercise; the newlines inside the
                // strings are only whitespace within the SQL IN list.
                contas = "  '11221',\n"
                        + " '11223',\n"
                        + " '11224',\n"
                        + " '11225',\n"
                        + " '11231',\n"
                        + " '11233',\n"
                        + " '11234',\n"
                        + " '11241',\n"
                        + " '11243',\n"
                        + " '11244',\n"
                        + " '11245',\n"
                        + " '11321',\n"
                        + " '11323',\n"
                        + " '11324',\n"
                        + " '11325',\n"
                        + " '11331',\n"
                        + " '11341',\n"
                        + " '11381',\n"
                        + " '11383',\n"
                        + " '11384',\n"
                        + " '11385',\n"
                        + " '11391',\n"
                        + " '11393',\n"
                        + " '11394',\n"
                        + " '11395'";

                contas2 = " '1129102',\n"
                        + " '1129103',\n"
                        + " '1129302',\n"
                        + " '1129303',\n"
                        + " '1129402',\n"
                        + " '1129403',\n"
                        + " '1129502',\n"
                        + " '1129503'";

                String contas3 = "'114'";

            // g19 adds the debit balances of three groups with different code lengths: five, seven
            // and three characters.
            vl_anterior = total_Exercicio(contas, 5, "D");
            vl_anterior += total_Exercicio(contas2, 7, "D");
            vl_anterior += total_Exercicio(contas3, 3, "D");

            param.put("g19", vl_anterior);

            double j19 = 0, m19 = 0, p19 = 0;
            j19 = vl_anterior + (total_Atual(contas, 5, "D", 4)
                    + total_Atual(contas2, 7, "D", 4)
                    + total_Atual(contas3, 3, "D", 4));
            param.put("j19", j19);

            if (quad >= 1) {
                // Written without the outer parentheses used for j19; with only additions the
                // result is the same.
                m19 = vl_anterior + total_Atual(contas, 5, "D", 8)
                        + total_Atual(contas2, 7, "D", 8)
                        + total_Atual(contas3, 3, "D", 8);
                param.put("m19", m19);
            }

            if (quad >= 2) {
                p19 = vl_anterior + total_Atual(contas, 5, "D", 14)
                        + total_Atual(contas2, 7, "D", 14)
                        + total_Atual(contas3, 3, "D", 14);
                param.put("p19", p19);
            }

            //<-----------------------Restos a Pagar----------------------------------------------->
            progress.setProgress(7);

            // Row 20 swaps its two seven-character codes at 2018 and is read as a credit balance.
            if (menor2018) {
                contas = "'8912101', '8912202'";
            } else {
                contas = "'8962101', '8962202'";
            }

            vl_anterior = total_Exercicio(contas, 7, "C");
            param.put("g20", vl_anterior);

            param.put("j20", vl_anterior + total_Atual(contas, 7, "C", 4));
            if (quad >= 1) {
                param.put("m20", vl_anterior + total_Atual(contas, 7, "C", 8));
            }
            if (quad >= 2) {
                param.put("p20", vl_anterior + total_Atual(contas, 7, "C", 14));
            }
            //<----------------------- Receita Corrente Líquida----------------------------------------------->
            progress.setProgress(7);

            // g22 is the whole previous exercise: with mes 12, getCorrenteLiquida takes months
            // from 1 of exercicio − 1 in a single query.
            double rcl = getCorrenteLiquida(12, exercicio - 1);
            param.put("g22", rcl);

            // With mes 5 the window runs from month 5 of the previous year to month 4 of
            // exercicio, ending with the first period; 9 gives month 9 to month 8, and 12 gives
            // the whole of exercicio.
            param.put("j22", getCorrenteLiquida(5, exercicio));
            if (quad >= 1) {
                param.put("m22", getCorrenteLiquida(9, exercicio));
            }
            if (quad >= 2) {
                param.put("p22", getCorrenteLiquida(12, exercicio));
            }

            //<----------------------- Dívida Consolidada Previdenciária ----------------------------------------------->
            progress.setProgress(8);

            // Row 28 changes both the list and the prefix length: seven-character codes with
            // length 7 before 2018, five-character groups with length 5 from 2018.
            if (menor2018) {
                contas = "'2241102', '2241302', '2242101', '2242401', '2243101', '2243501'";
            } else {
                contas = "'22411', '22413', '22414', '22415', '22421', '22424', '22431', '22435'";
            }
            vl_anterior = menor2018 ? total_Exercicio(contas, 7, "C") : total_Exercicio(contas, 5, "C");

            param.put("g28", vl_anterior);

            double j28 = vl_anterior + (menor2018 ? total_Atual(contas, 7, "C", 4) : total_Atual(contas, 5, "C", 4));
            param.put("j28", j28);

            if (quad >= 1) {
                double m28 = vl_anterior + (menor2018 ? total_Atual(contas, 7, "C", 8) : total_Atual(contas, 5, "C", 8));
                param.put("m28", m28);
            }

            if (quad >= 2) {
                double p28 = vl_anterior + (menor2018 ? total_Atual(contas, 7, "C", 14) : total_Atual(contas, 5, "C", 14));
                param.put("p28", p28);
            }

            //<----------------------- (-) Ativos Diponíveis para fins Previdenciários ----------------------------------------------->
            progress.setProgress(9);

            // Row 30 adds a nine-character and a seven-character code, each queried with its own
            // length.
            contas = "'221430101'";
            contas2 = "'2214101'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            vl_anterior += total_Exercicio(contas2, 7, "C");

            param.put("g30", vl_anterior);

            param.put("j30", vl_anterior + total_Atual(contas, 9, "C", 4) + total_Atual(contas2, 7, "C", 4));
            if (quad >= 1) {
                param.put("m30", vl_anterior + total_Atual(contas, 9, "C", 8) + total_Atual(contas2, 7, "C", 8));
            }
            if (quad >= 2) {
                param.put("p30", vl_anterior + total_Atual(contas, 9, "C", 14) + total_Atual(contas2, 7, "C", 14));
            }

            //<----------------------- (-) Restos a Pagar Inscritos Previdenciários ----------------------------------------------->
            progress.setProgress(10);
            // Row 31 mixes two seven-character codes with one nine-character code, summed as
            // credit balances.
            contas = "'2214102', '2214302'";
            contas2 = "'221431202'";
            vl_anterior = total_Exercicio(contas, 7, "C") + total_Exercicio(contas2, 9, "C");
            param.put("g31", vl_anterior);

            param.put("j31", vl_anterior + total_Atual(contas, 7, "C", 4) + total_Atual(contas2, 9, "C", 4));
            if (quad >= 1) {
                param.put("m31", vl_anterior + total_Atual(contas, 7, "C", 8) + total_Atual(contas2, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p31", vl_anterior + total_Atual(contas, 7, "C", 14) + total_Atual(contas2, 9, "C", 14));
            }

            //<---------------------- (-) Depósitos Previdenciários ----------------------------------------------->
            progress.setProgress(11);
            // From 2018 on, the row drops the second code.
            if (menor2018) {
                contas = "'2214103', '2214303'";
            } else {
                contas = "'2214103'";
            }
            vl_anterior = total_Exercicio(contas, 7, "C");
            param.put("g32", vl_anterior);

            param.put("j32", vl_anterior + total_Atual(contas, 7, "C", 4));
            if (quad >= 1) {
                param.put("m32", vl_anterior + total_Atual(contas, 7, "C", 8));
            }
            if (quad >= 2) {
                param.put("p32", vl_anterior + total_Atual(contas, 7, "C", 14));
            }

            //<-------------------------- Outras Dívidas----------------------------------------------->
            progress.setProgress(12);
            // The subtraction lists stay empty before 2018, and the menor2018 ternaries below skip
            // their queries, so those lists are never sent to the database.
            String contas5Menos = "";
            String contas7Menos = "";
            String contas9Menos = "";
            if (menor2018) {
                contas = "'212'";
                contas4 = "'2223','2224','2225','2226','2228','2229'";
                contas7 = "'2221102','2221302','2221402','2221502','2222102'";

                contas9Menos = "'212110205','212130205','212140205','212150205'";
            } else {
                contas = "'212'";
                contas4 = "'2223','2224','2225','2226','2228', '2229'";
                contas5 = "'22131'";
                contas7 = "'2213104','2213114','2214399','2214499','2214599','2221102','2221103','2221302','2221305','2221399','2221402','2221403','2221502','2221503','2222102','2222103' ";

                contas5Menos = "'21212'";
                contas7Menos = "'2121101','2121301','2121401','2121501','2122101'";
                contas9Menos = "'212110205', '212150205', '212140205', '212130205'";
            }
            // g33 is the 212 group, plus the 222x groups, plus 22131 from 2018, plus the
            // seven-character list; minus 21212 and its seven-character sub-codes from 2018, and
            // minus the four nine-character codes.
            vl_anterior = total_Exercicio(contas, 3, "C");

            vl_anterior += total_Exercicio(contas4, 4, "C");
            vl_anterior += menor2018 ? 0 : total_Exercicio(contas5, 5, "C");
            vl_anterior += total_Exercicio(contas7, 7, "C");
            vl_anterior -= menor2018 ? 0 : total_Exercicio(contas5Menos, 5, "C");
            vl_anterior -= menor2018 ? 0 : total_Exercicio(contas7Menos, 7, "C");
            vl_anterior -= total_Exercicio(contas9Menos, 9, "C");
            param.put("g33", vl_anterior);

            double j33 = vl_anterior;
            j33 += total_Atual(contas, 3, "C", 4);
            j33 += total_Atual(contas4, 4, "C", 4);
            j33 += menor2018 ? 0 : total_Atual(contas5, 5, "C", 4);
            j33 += total_Atual(contas7, 7, "C", 4);
            j33 -= menor2018 ? 0 : total_Atual(contas5Menos, 5, "C", 4);
            j33 -= menor2018 ? 0 : total_Atual(contas7Menos, 7, "C", 4);
            j33 -= total_Atual(contas9Menos, 9, "C", 4);
            param.put("j33", j33);

            // m33 and p33 are computed, with their queries, for every quad; only their insertion
            // into param depends on the period.
            double m33 = vl_anterior;
            m33 += total_Atual(contas, 3, "C", 8);
            m33 += total_Atual(contas4, 4, "C", 8);
            m33 += menor2018 ? 0 : total_Atual(contas5, 5, "C", 8);
            m33 += total_Atual(contas7, 7, "C", 8);
            m33 -= menor2018 ? 0 : total_Atual(contas5Menos, 5, "C", 8);
            m33 -= menor2018 ? 0 : total_Atual(contas7Menos, 7, "C", 8);
            m33 -= total_Atual(contas9Menos, 9, "C", 8);

            double p33 = vl_anterior;
            p33 += total_Atual(contas, 3, "C", 14);
            p33 += total_Atual(contas4, 4, "C", 14);
            p33 += menor2018 ? 0 : total_Atual(contas5, 5, "C", 14);
            p33 += total_Atual(contas7, 7, "C", 14);
            p33 -= menor2018 ? 0 : total_Atual(contas5Menos, 5, "C", 14);
            p33 -= menor2018 ? 0 : total_Atual(contas7Menos, 7, "C", 14);
            p33 -= total_Atual(contas9Menos, 9, "C", 14);

            if (quad >= 1) {
                param.put("m33", m33);
            }
            if (quad >= 2) {
                param.put("p33", p33);
            }

            //<----------------------- Dívida Consolidada  ---------------------------------------------->
            progress.setProgress(13);
            // Atenção essas contas são a junção de grupo de contas 
            if (menor2018) {
                // Row 35 has separate lists before and from 2018; the pre-2018 list ends with one
                // more code, '228910400', and the newlines in the later list are whitespace inside
                // the IN list.
                contas = "'211110401', '211110403', '211110411', '211110413', "
                        + "'211110501', '211110503', '211110511', '211110513', "
                        + "'211210401', '211210403', '211210411', '211210413', "
                        + "'211210501', '211210503', '211210511', '211210513', "
                        + "'211310301', '211310303', '211310311', '211310313', "
                        + "'211310401', '211310403', '211310411', '211310413', "
                        + "'213110501', '213110503', '213110511', '213110513', "
                        + "'213110601', '213110603', '213110611', '213110613', "
                        + "'213110701', '213110703', '213110711', '213110713', "
                        + "'213110801', '213110803', '213110811', '213110813', "
                        + "'221110301', '221110303', '221110311', '221110313', "
                        + "'221110401', '221110403', '221110411', '221110413', "
                        + "'221210201', '221210203', '221210211', '221210213', "
                        + "'221210301', '221210303', '221210311', '221210313', "
                        + "'221310201', '221310203', '221310211', '221310213', "
                        + "'221310301', '221310303', '221310311', '221310313', "
                        + "'223110401', '223110403', '223110411', '223110413', "
                        + "'223110501', '223110503', '223110511', '223110513', "
                        + "'223110601', '223110603', '223110611', '223110613', "
                        + "'223110701', '223110703', '223110711', '223110713', '228910400'";
            } else {
                contas = "'211110401', '211110403', '211110411', '211110413',"
                        + " '211110501', '211110503', '211110511', '211110513',"
                        + " '211210401', '211210403', '211210411', \n'211210413',"
                        + " '211210501', '211210503', '211210511', '211210513',"
                        + " '211310301', '211310303', '211310311', '211310313',"
                        + " '211310401', '211310403',\n'211310411', '211310413',"
                        + " '213110501', '213110503', '213110511', '213110513',"
                        + " '213110601', '213110603', '213110611', '213110613',"
                        + " '213110701',\n'213110703', '213110711', '213110713',"
                        + " '213110801', '213110803', '213110811', '213110813',"
                        + " '221110301', '221110303', '221110311', '221110313',"
                        + "\n'221110401', '221110403', '221110411', '221110413',"
                        + " '221210201', '221210203', '221210211', '221210213',"
                        + " '221210301', '221210303', '221210311',\n'221210313',"
                        + " '221310201', '221310203', '221310211', '221310213',"
                        + " '221310301', '221310303', '221310311', '221310313',"
                        + " '223110401', '223110403',\n'223110411', '223110413',"
                        + " '223110501', '223110503', '223110511', '223110513',"
                        + " '223110601', '223110603', '223110611', '223110613',"
                        + " '223110701',\n'223110703', '223110711', '223110713'";
            }

            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g35", vl_anterior);

            param.put("j35", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m35", vl_anterior + total_Atual(contas, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p35", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            //<------------------------ Operações de Crédito Internas e Externas (III)---------------------------------------------->
            progress.setProgress(14);

            // Row 37 takes the same three code endings under both 2188 and 2288.
            contas = "'2188102', '2188103', '2188104', "
                    + "'2288102', '2288103', '2288104'";

            vl_anterior = total_Exercicio(contas, 7, "C");
            param.put("g37", vl_anterior);

            param.put("j37", vl_anterior + total_Atual(contas, 7, "C", 4));
            if (quad >= 1) {
                param.put("m37", vl_anterior + total_Atual(contas, 7, "C", 8));
            }
            if (quad >= 2) {
                param.put("p37", vl_anterior + total_Atual(contas, 7, "C", 14));
            }

            //<------------------------ Dispêndios com Amortização da Dívida (VI)---------------------------------------------->
            progress.setProgress(15);
            // From 2018 the row reads the 5312 group as a debit balance; earlier years read 6311
            // and 6312 as credit balances. Both use length 4.
            contas = "'6311', '6312'";
            String natureza = "C";
            if (exercicio >= 2018) {
                contas = "'5312'";
                natureza = "D";
            }

            vl_anterior = total_Exercicio(contas, 4, natureza);
            param.put("g38", vl_anterior);

            param.put("j38", vl_anterior + total_Atual(contas, 4, natureza, 4));
            if (quad >= 1) {
                param.put("m38", vl_anterior + total_Atual(contas, 4, natureza, 8));
            }
            if (quad >= 2) {
                param.put("p38", vl_anterior + total_Atual(contas, 4, natureza, 14));
            }

            //<------------------------ (-) Dívida Consolidada de PPP (VII)  ---------------------------------------------->
            progress.setProgress(16);

            // Row 39 is the same four nine-character codes that rows 14 and 33 subtract.
            contas = "'212110205', '212130205', '212140205', '212150205'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g39", vl_anterior);

            param.put("j39", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m39", vl_anterior + total_Atual(contas, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p39", vl_anterior + total_Atual(contas, 9, "C", 14));
            }

            // Closes the shared connection, so total_Atual and total_Exercicio cannot query after
            // this point, and any new row must be added above it.
            transacao.close();
        } catch (Exception e) {
            // The helpers report their own SQLExceptions and return 0; any other exception
            // reaching here is rethrown unchecked.
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns the net movement, from month 1 to the month limit quad, of ledger rows for the
     * report's organs and exercise whose ID_PLANO starts with one of the codes in id, quant being
     * the length of those codes. With natureza "D" it sums debit minus credit, otherwise credit
     * minus debit. The parameter quad shadows the field of the same name, so the period index is
     * not read here.
     */
    private double total_Atual(String id, int quant, String natureza, int quad) {
        ResultSet qry = null;
        String condicao = "", select = "";
        double out = 0;

        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        // Example: id "'212'", quant 3 and quad 8 add "SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN
        // ('212')" and "R.MES BETWEEN 1 AND 8", so opening rows with MES 0 or below are left out.
        condicao += "\nAND R.MES BETWEEN 1 AND " + quad;

        // Any natureza other than "D", not only "C", gives the credit-side sum.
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
                    + "AND R.ID_EXERCICIO = " + exercicio + "\n"
                    + condicao;

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // SUM over no matching rows is SQL NULL, and getDouble returns 0 for NULL, so an empty
            // account group adds 0.
            double vl_inicial = qry.getDouble(1);
            // Closing the statement also closes this ResultSet, so each call frees its resources
            // on the shared connection.
            qry.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            // On an SQL error the user gets Util.erro's message and the method returns 0, so the
            // calling row still gets a number, without this group.
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Builds exactly the same query as total_Atual and returns the same value for the same
     * arguments; here too the quad parameter shadows the field.
     */
    private double total_Atual_Demais(String id, int quant, String natureza, int quad) {
        ResultSet qry = null;
        String condicao = "", select = "";
        double out = 0;

        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + quad;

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
                    + "AND R.ID_EXERCICIO = " + exercicio + "\n"
                    + condicao;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Sums L.VALOR of REO and ROA revenue entries for the report exercise and organs whose revenue
     * code starts with a code from id (quant characters) and whose level-U code begins with 95 or
     * 97, and returns the negated sum. The inner joins keep only entries whose revenue record has
     * all six parent levels above D.
     */
    public double totalRedutor(String id, int quad, int quant, int ano) {
        ResultSet qry = null;
        double out = 0;
        String sql;
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";

        // ano only decides whether the month filter is applied, since the exercise filter always
        // uses the field exercicio. With ano equal to exercicio and quad 4, only January to April
        // dates count; any other ano takes the whole exercise.
        if (ano == exercicio) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + quad;
        }

        try {
            sql = "SELECT SUM(L.VALOR)\n"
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
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + exercicio
                    + condicao + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"
                    + "\nAND FH.ID_ORGAO IN (" + where + ")";
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // The sum is negated, so a total of −300 comes back as 300; with no rows getDouble
            // maps NULL to 0.
            double valor = qry.getDouble(1) * -1;
            qry.getStatement().close();

            out = valor;

        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Opening balance: sums ledger rows of the report exercise with MES 0 or below, for codes in
     * id compared on their first quant characters, with the same debit or credit choice as
     * total_Atual. Errors are reported and give 0.
     */
    private double total_Exercicio(String id, int quant, String natureza) {
        double out = 0.0;
        String select = "";

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            // MES at or below 0 is what separates these rows from the movements that total_Atual
            // reads from month 1 upward, so g and the j, m and p additions never count the same
            // row.
            String sql = select + "\n"
                    + "FROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.MES <= 0 AND R.ID_EXERCICIO = " + exercicio + "\n"
                    + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Same query as total_Exercicio but on exercise exercicio − 1, so it returns the opening rows
     * of the previous exercise.
     */
    private double total_Exercicio_Anterior(String id, int quant, String natureza) {
        int exercicioAnterior = exercicio - 1;
        double out = 0.0;
        String select = "";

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
                    + "AND R.MES <= 0 AND R.ID_EXERCICIO = " + exercicioAnterior + "\n"
                    + "AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;

    }

    /**
     * Returns a twelve-month revenue figure ending in the month before mes of ano_receita, or the
     * whole of ano_receita when mes is 12 or more. It builds three sums over that window: revenue
     * whose S code starts with 1, outside the 95/97 U groups; the 17240100 S group; and the 95/97
     * U groups. The last two then adjust the first. Queries run through acesso.newQuery, not
     * transacao, so they do not depend on the transaction being open.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {
        int referencia = mes;
        int ano_;

        // soma dos 12 meses encerrados no mês de referência
        if (referencia < 12) {
            // For mes below 12 the window starts in month mes of the previous year; from 12 up it
            // becomes the single year ano_receita, starting in month 1.
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        // These are LEFT JOINs, but the WHERE tests on S and U codes drop entries whose chain
        // stops before those levels, because a NULL code passes neither IN nor NOT IN.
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

        // This query takes the months from referencia to 12 of year ano_; the second query below
        // adds the rest of the window.
        String sql = camposinner + "  "
                + "WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "AND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')";
        sql += "\nand fh.ID_ORGAO in (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        qry.next();
        double total_receita_corrente = qry.getDouble(1);

        // The loop moves referencia 11 months forward, rolling the year over. For mes 5 of 2018:
        // the first query covers months 5 to 12 of 2017, the loop leaves referencia at 4 and ano_
        // at 2018, and the second query covers months 1 to 4 of 2018, twelve months in all. When
        // referencia is 1 the first query already covers a whole year, and no second query runs.
        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }

            sql = camposinner + "  "
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "AND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')";
            sql += "\nand fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();

            total_receita_corrente += qry.getDouble(1);
        }

        //<-----------------------------FUNDEB recebidos----------------------------------------->
        referencia = mes;
        // Resets the window exactly as for the first sum, so all three totals cover the same
        // twelve months.
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        // Same window, restricted to the 17240100 group at level S, still outside the 95/97 U
        // groups.
        sql = camposinner
                + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia
                + "\nAND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')";
        sql += "\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);

        qry.next();
        double total_fundeb_recebido = qry.getDouble(1);

        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }

            sql = camposinner + "  "
                    + "WHERE L.TIPO IN ('REO', 'ROA')"
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia
                    + "\nAND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')";
            sql += "\nand fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();

            total_fundeb_recebido += qry.getDouble(1);
        }

        //<----------------retido pela união --------------------------------------------->
        referencia = mes;
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        // Same window, taking only entries whose U code begins with 95 or 97.
        sql = camposinner
                + "  WHERE L.TIPO IN ('REO', 'ROA')"
                + "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia
                + "\nAND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
        sql += "\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);

        qry.next();
        double total_fundeb_retido = qry.getDouble(1);
        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }

            sql = camposinner
                    + "  WHERE L.TIPO IN ('REO', 'ROA')"
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia
                    + "\nAND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
            sql += "\nand fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);

            qry.next();
            total_fundeb_retido += qry.getDouble(1);
        }

        double rcl = 0;
        // Compares the received amount with the negated retained sum: if received is larger, the
        // retained sum is added, otherwise the received amount is subtracted. Example: corrente
        // 1000, recebido 100 and retido −80 pass the test (100 > 80) and give 920; with recebido
        // 50 the test fails and the result is 950.
        if (total_fundeb_recebido > total_fundeb_retido * -1) {
            rcl = total_receita_corrente + (total_fundeb_retido);
        } else {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }
        return rcl;
    }
    
    /**
     * Export-mode reduction. It prints the g and j values, then stores for each period the sum of
     * rows 13 to 16 minus (18 + 19 − 20), applying that subtraction only when it is positive. It
     * reads only what getQuadro1 put in parametros, so it must run after it.
     */
    private void calcularTotalParaRfg(Map parametros) {

        System.out.println("\n");
        System.out.println("calcularTotalParaRfg --> chamada quadrimestral --> RptFED_DividaLiquida_2017_2018");

        // Only the g and j keys are printed; the m and p keys feed the totals without being shown.
        System.out.println("g13 -->" + getValor("g13", parametros));
        System.out.println("g14 -->" + getValor("g14", parametros));
        System.out.println("g15 -->" + getValor("g15", parametros));
        System.out.println("g16 -->" + getValor("g16", parametros));
        System.out.println("g18 -->" + getValor("g18", parametros));
        System.out.println("g19 -->" + getValor("g19", parametros));
        System.out.println("g20 -->" + getValor("g20", parametros));
        System.out.println("\n");
        System.out.println("\n");
        System.out.println("j13 -->" + getValor("j13", parametros));
        System.out.println("j14 -->" + getValor("j14", parametros));
        System.out.println("j15 -->" + getValor("j15", parametros));
        System.out.println("j16 -->" + getValor("j16", parametros));
        System.out.println("j18 -->" + getValor("j18", parametros));
        System.out.println("j19 -->" + getValor("j19", parametros));
        System.out.println("j20 -->" + getValor("j20", parametros));
        System.out.println("\n");
        // The ternary binds after the comparison, so the bracket is x > 0 ? x : 0 with x = 18 + 19
        // − 20. Example: j13 to j16 of 500, 200, 0 and 100 sum to 800; with j18 300, j19 50 and
        // j20 100 the deduction is 250 and the total 550. If j20 were 400, x would be −50, nothing
        // is deducted and the total stays 800.
        totalDividaConsolidadaLiqPrimeiro = getValor("j13", parametros)
                + getValor("j14", parametros)
                + getValor("j15", parametros)
                + getValor("j16", parametros)
                - (getValor("j18", parametros)
                + getValor("j19", parametros)
                - getValor("j20", parametros)
                > 0 ? getValor("j18", parametros)
                + getValor("j19", parametros)
                - getValor("j20", parametros) : 0);

        // The m keys exist only when quad was at least 1; otherwise getValor passes null for them
        // to Util.extrairDouble.
        totalDividaConsolidadaLiqSegundo = getValor("m13", parametros)
                + getValor("m14", parametros)
                + getValor("m15", parametros)
                + getValor("m16", parametros)
                - (getValor("m18", parametros)
                + getValor("m19", parametros)
                - getValor("m20", parametros)
                > 0 ? getValor("m18", parametros)
                + getValor("m19", parametros)
                - getValor("m20", parametros) : 0);

        // The p keys exist only when quad was at least 2, and p14 only when quad is exactly 2.
        totalDividaConsolidadaLiqTerceiro = getValor("p13", parametros)
                + getValor("p14", parametros)
                + getValor("p15", parametros)
                + getValor("p16", parametros)
                - (getValor("p18", parametros)
                + getValor("p19", parametros)
                - getValor("p20", parametros)
                > 0 ? getValor("p18", parametros)
                + getValor("p19", parametros)
                - getValor("p20", parametros) : 0);

    }

    /**
     * Converts a parameter value through Util.extrairDouble; the values put by getQuadro1 are
     * boxed Double objects.
     */
    private double getValor(String chave, Map parametros) {
        double d = 0d;
        d = Util.extrairDouble(parametros.get(chave));
        return d;
    }

    public boolean isExportarRfg() {
        return exportarRfg;
    }

    /**
     * Has to be set before exibirRelatorio, which reads the flag both to convert quad and to
     * choose between the template and the totals.
     */
    public void setExportarRfg(boolean exportarRfg) {
        this.exportarRfg = exportarRfg;
    }

    /**
     * Meaningful only after exibirRelatorio has run with exportarRfg true; the setters below
     * overwrite these fields directly.
     */
    public double getTotalDividaConsolidadaLiqPrimeiro() {
        return totalDividaConsolidadaLiqPrimeiro;
    }

    public void setTotalDividaConsolidadaLiqPrimeiro(double totalDividaConsolidadaLiqPrimeiro) {
        this.totalDividaConsolidadaLiqPrimeiro = totalDividaConsolidadaLiqPrimeiro;
    }

    public double getTotalDividaConsolidadaLiqSegundo() {
        return totalDividaConsolidadaLiqSegundo;
    }

    public void setTotalDividaConsolidadaLiqSegundo(double totalDividaConsolidadaLiqSegundo) {
        this.totalDividaConsolidadaLiqSegundo = totalDividaConsolidadaLiqSegundo;
    }

    public double getTotalDividaConsolidadaLiqTerceiro() {
        return totalDividaConsolidadaLiqTerceiro;
    }

    public void setTotalDividaConsolidadaLiqTerceiro(double totalDividaConsolidadaLiqTerceiro) {
        this.totalDividaConsolidadaLiqTerceiro = totalDividaConsolidadaLiqTerceiro;
    }

}
