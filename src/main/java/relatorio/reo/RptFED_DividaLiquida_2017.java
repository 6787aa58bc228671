/*
 * Builds a debt report for one fiscal year and quadrimestre by computing dozens of ledger and
 * revenue totals and passing them as parameters to a compiled Jasper template, then shows the
 * result in a viewer or sends it straight to the printer. A constructor stores the filters and
 * opens a dedicated transaction and a progress dialog. exibirRelatorio reads the organ header and
 * the signatories, then calls getQuadro1, which fills cells named by column letter and row number
 * through the total_Exercicio and total_Atual helpers and the getCorrenteLiquida revenue sum.
 * Every ledger query is limited to the organ list in where and to the year in exercicio. Column g
 * holds opening balances, and j, m and p add movement up to ledger months 4, 8 and 14, with m and
 * p filled only once quad reaches 1 and 2.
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
 * Meant for a single pass: construct, then call exibirRelatorio once, since it disposes the
 * progress dialog and getQuadro1 closes the transaction the ledger helpers share.
 */
public class RptFED_DividaLiquida_2017 {

    /**
     * Supplies the transaction and the getQuery and newQuery calls; the header queries and
     * getCorrenteLiquida go through it rather than through transacao.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Connection from acesso.novaTransacao() used by total_Atual, total_Exercicio, their variants
     * and totalRedutor; getQuadro1 closes it at its end, so those helpers only have an open
     * connection before that point.
     */
    private Connection transacao;
    /**
     * True opens the filled report in a JasperViewer; false hides the progress dialog and prints
     * without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Zero-based quadrimestre index: 0 fills only the g and j cells, 1 adds the m cells, 2 adds
     * the p cells.
     */
    private int quad;
    /**
     * Organ id list pasted as is inside every IN ( ... ) clause of the ledger and revenue queries,
     * so it must already be a comma-separated SQL list; an empty string would produce IN (), which
     * is not valid SQL.
     */
    private String where = "";
    /**
     * Fiscal year used in every ledger filter and in the before-2018 switch of getQuadro1; the
     * deprecated constructor leaves it at 0.
     */
    private int exercicio;
    /**
     * Text placed before the year in the titulo parameter.
     */
    private String quadrimestre;

    /**
     * Same setup as the other constructor but without a year, so exercicio stays 0: every query
     * then filters ID_EXERCICIO = 0 and getQuadro1 takes the pre-2018 account lists.
     */
    @Deprecated
    public RptFED_DividaLiquida_2017(Dialog dlg, Acesso a, boolean visualizar, int quad, String quadrimestre, String condicao) {
        acesso = a;
        ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        where = condicao;
        // Opened before any query; getQuadro1 relies on it being open and closes it when done.
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting the dialog at once through update(getGraphics()) makes the label appear before
        // the long, blocking query work starts.
        progress.update(progress.getGraphics());
    }

    /**
     * Stores the filters, opens a transaction and shows the progress dialog; nothing is queried
     * until exibirRelatorio is called.
     */
    public RptFED_DividaLiquida_2017(Dialog dlg, Acesso a, boolean visualizar, int quad, String quadrimestre, String condicao, int exercicio) {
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
     * Collects the header, signatories and all quadro cells into one parameter map, then fills the
     * template with a data source built on the single EXERCICIO record, so every computed value
     * reaches the template as a parameter.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // The header always comes from the current organ in Global.Orgao, not from the where list
        // used for the figures.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO " + "FROM CONTABIL_ORGAO " + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Any failure in reading this row is only printed; the header values then stay null
            // and the report still goes on.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // getImage() of an empty ImageIcon is null, so the logo parameter is null when the organ
        // has no brasão bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash and today's date formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        // For quadrimestre "X" and exercicio 2017 this gives "X/2017".
        parametros.put("titulo", quadrimestre + "/" + String.valueOf(exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned in this method, so this parameter is always null.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));

        // Signatories for the year; the row is read without checking next(), so an EXERCICIO
        // record for exercicio is expected to exist.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, "
                + "CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO"
                + " WHERE ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);

        qry_as.next();

        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // ASSINATURA3 feeds the prefeito parameters and ASSINATURA2 the secretário parameters; the
        // template's parameter names fix this mapping.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);

        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);

        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));

        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // Must run before fillReport because it supplies every cell; an exception inside it comes
        // back as a RuntimeException, which is not caught in this method.
        getQuadro1(parametros);

        // Data source with at most one row, the EXERCICIO record for the year.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

            // The template is read from the classpath; fill, view and print errors all end in the
            // same message box.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_dividaliquida_2015.jasper"), parametros, jrRS);
            if (ver_tela) {
                // Passing false as the second argument keeps the application running when the
                // viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing, and printReport(impressao, false) prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached on success and after a caught fill or print failure alike.
        progress.dispose();
    }

    /**
     * Each row follows one pattern: g is the opening balance from total_Exercicio, and j, m and p
     * add total_Atual movement from ledger month 1 to 4, 8 and 14. Codes are compared on their
     * first quant characters, and every call passes a quant equal to the length of the codes in
     * its list. Lists switch on the year, and any exception is rethrown as RuntimeException.
     */
    public void getQuadro1(Map param) {
        progress.setMaxProgress(14);
        try {

            String contas = "";
            String contas2 = "";
            Double vl_anterior = 0.0;
            // Years before 2018 use one set of account codes and later years another; some 2018
            // terms are skipped entirely for earlier years.
            boolean menor2018 = exercicio < 2018;

            progress.setProgress(1);
            if (menor2018) {
                contas = "'2221101', " + "'2221301'," + "'2221401'," + "'2221501'";
                contas2 = "'222210100'";
            } else {
                contas = "'2121101' , '2121301' , '2121401' , '2121501' , '2122101' , '2221101' , "
                        + "'2221301', '2221401', '2221501'";
                contas2 = "'222210100'";
            }
            // Row 13 adds 7-character codes to one 9-character code, both in credit nature (credit
            // minus debit).
            vl_anterior = total_Exercicio(contas, 7, "C");
            vl_anterior += total_Exercicio(contas2, 9, "C");
            param.put("g13", vl_anterior);
            // Example: an opening balance of 1,000 with credits of 300 and debits of 100 in months
            // 1 to 4 gives j13 = 1,200.
            param.put("j13", vl_anterior + total_Atual(contas, 7, "C", 4) + total_Atual(contas2, 9, "C", 4));
            // The m cell exists only from quad 1 and the p cell only from quad 2; absent keys
            // leave those template parameters null.
            if (quad >= 1) {
                param.put("m13", vl_anterior + total_Atual(contas, 7, "C", 8) + total_Atual(contas2, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p13", vl_anterior + total_Atual(contas, 7, "C", 14) + total_Atual(contas2, 9, "C", 14));
            }

            // Row 14 keeps its opening balance here so every column starts from the same value.
            double vl_periodo_anterior = 0;
            progress.setProgress(2);
            double j14 = 0;
            double m14 = 0;
            double p14 = 0;

            String contas3 = "";
            String contas4 = "";
            String contas6 = "";
            String contas7 = "";

            String contas5Menos = "";
            String contas1Menos = "";
            String contas2Menos = "";

            // Row 14 is 212 minus the 21212 subgroup and four 9-digit accounts, plus contas3
            // before 2018; from 2018 contas3 is unused, contas5Menos is subtracted and contas4,
            // contas6 and contas7 are added. Lists not used for a year stay empty.
            if (menor2018) {
                contas = "'212'";
                contas1Menos = "'21212'";
                contas2Menos = "'212110205', '212130205', '212140205', '212150205'";
                contas3 = "'221410100', '221410200', '221410300', '221430101', '221430200', '221431202', '221430300', '222110200', "
                        + "'222130200', '222140200', '222150200', '222210200', '222300000', '222400000', '222500000', '222600000', '222800000', "
                        + "'222900000', '224110200', '224130200', '224210100', '224240100', '224310100', '224350100'";

            } else {
                contas = "'212'";
                contas1Menos = "'21212'";
                contas2Menos = "'212110205', '212130205', '212140205', '212150205'";
                contas5Menos = "'2121101', '2121301',  '2121401',  '2121501', '2122101'";
                contas4 = "'2223' ,'2224' ,'2225' ,'2226' ,'2228' ,'2229'";
                contas6 = "'22141','22143', '22411', '22413', '22414', '22415', '22421', '22424', '22431', '22435'";
                contas7 = "'2213101', "
                        + " '2213104', "
                        + "  '2213114', "
                        + "  '2214499', "
                        + "  '2214599', "
                        + "  '2221102', "
                        + "  '2221103', "
                        + "  '2221302', "
                        + "   '2221305', "
                        + "  '2221399', "
                        + "  '2221402', "
                        + "  '2221403', "
                        + "   '2221502', "
                        + "  '2221503', "
                        + " '2222102', "
                        + " '2222103'";

            }

            // The 3-character prefix sums the whole 212 group; since 21212 and the 212...205 codes
            // start with 212, subtracting them removes balances already counted here.
            vl_anterior = total_Exercicio(contas, 3, "C");

            vl_anterior = vl_anterior - total_Exercicio(contas1Menos, 5, "C");
            vl_anterior = vl_anterior - total_Exercicio(contas2Menos, 9, "C");
            if (menor2018) {
                vl_anterior = vl_anterior + total_Exercicio(contas3, 9, "C");
            }

            // These ternaries skip the query entirely for pre-2018 years, so the lists left empty
            // there never reach an IN clause.
            vl_anterior = vl_anterior - (menor2018 ? 0 : total_Exercicio(contas5Menos, 7, "C"));
            vl_anterior = vl_anterior + (menor2018 ? 0 : total_Exercicio(contas4, 4, "C"));
            vl_anterior = vl_anterior + (menor2018 ? 0 : total_Exercicio(contas7, 7, "C"));

            vl_anterior = vl_anterior + (menor2018 ? 0 : total_Exercicio(contas6, 5, "C"));

            vl_periodo_anterior = vl_anterior;
            param.put("g14", vl_anterior);

            // (quad + 1) >= 1 holds for any quad of 0 or more, so j14 is always filled.
            if ((quad + 1) >= 1) {

                if (menor2018) {
                    j14 = vl_periodo_anterior;
                    // Pre-2018 movement uses the same four lists as the pre-2018 opening balance,
                    // with the same signs.
                    j14 += total_Atual(contas, 3, "C", 4) + total_Atual(contas3, 9, "C", 4);
                    j14 -= total_Atual(contas1Menos, 5, "C", 4) + total_Atual(contas2Menos, 9, "C", 4);
                    param.put("j14", j14);
                } else {
                    j14 = vl_periodo_anterior;
                    // 2018 movement adds contas4, contas6 and contas7 and subtracts contas5Menos,
                    // matching the 2018 opening balance terms.
                    j14 += total_Atual(contas, 3, "C", 4) + total_Atual(contas4, 4, "C", 4);
                    j14 += total_Atual(contas6, 5, "C", 4) + total_Atual(contas7, 7, "C", 4);
                    j14 -= total_Atual(contas1Menos, 5, "C", 4);
                    j14 -= total_Atual(contas2Menos, 9, "C", 4);
                    j14 -= total_Atual(contas5Menos, 7, "C", 4);
                    param.put("j14", j14);
                }

            }

            // Same condition as quad >= 1 in the other rows.
            if ((quad + 1) >= 2) {
                System.out.println("**************quadrimestre quad = *****************   " + quad);
                if (menor2018) {
                    m14 = vl_periodo_anterior;
                    m14 += total_Atual(contas, 3, "C", 8) + total_Atual(contas3, 9, "C", 8);
                    m14 -= total_Atual(contas1Menos, 5, "C", 8) + total_Atual(contas2Menos, 9, "C", 8);
                    param.put("m14", m14);
                } else {
                    m14 = vl_periodo_anterior;
                    m14 += total_Atual(contas, 3, "C", 8) + total_Atual(contas4, 4, "C", 8);
                    m14 += total_Atual(contas6, 5, "C", 8) + total_Atual(contas7, 7, "C", 8);
                    m14 -= total_Atual(contas1Menos, 5, "C", 8);
                    m14 -= total_Atual(contas2Menos, 9, "C", 8);
                    m14 -= total_Atual(contas5Menos, 7, "C", 8);
                    System.out.println("**************Value of m14 = *****************   " + m14);
                    param.put("m14", m14);

                }
            }

            // Unlike the other rows, whose p cell needs quad >= 2, p14 is filled only when quad is
            // exactly 2.
            if ((quad + 1) == 3) {
                System.out.println("**************quadrimestre quad = *****************   " + quad);
                if (menor2018) {
                    p14 = vl_periodo_anterior;
                    p14 += total_Atual(contas, 3, "C", 14) + total_Atual(contas3, 9, "C", 14);
                    p14 -= total_Atual(contas1Menos, 5, "C", 14) + total_Atual(contas2Menos, 9, "C", 14);
                    param.put("p14", p14);
                } else {
                    p14 = vl_periodo_anterior;
                    p14 += total_Atual(contas, 3, "C", 14) + total_Atual(contas4, 4, "C", 14);
                    p14 += total_Atual(contas6, 5, "C", 14) + total_Atual(contas7, 7, "C", 14);
                    p14 -= total_Atual(contas1Menos, 5, "C", 14);
                    p14 -= total_Atual(contas2Menos, 9, "C", 14);
                    p14 -= total_Atual(contas5Menos, 7, "C", 14);
                    System.out.println("**************Value of p14 = *****************   " + p14);
                    param.put("p14", p14);

                }
            }

            progress.setProgress(3);

            // Row 15 uses 9-digit codes; the 2018 list also holds 211110402 and 211110412. Newline
            // characters inside a list are plain SQL whitespace and do not change the IN match.
            if (menor2018) {
                contas = "'211110502', '211110512', '211210402', '211210412', '211210502', '211210512', '211310302', '211310312', '211310402', "
                        + "'211310412', '213110502', '213110512', '213110602', '213110612', '213110702', '213110712', '213110802', '213110812', "
                        + "'221110302', '221110312', '221110402', '221110412', '221210202', '221210212', '221210302', '221210312', '221310202', "
                        + "'221310212', '221310302', '221310312', '223110402', '223110412', '223110502', '223110512', '223110602', '223110612', "
                        + "'223110702', '223110712' ";
            } else {
                contas = "'211110402','211110412','211110502','211110512', "
                        + "'211210402','211210412','211210502','211210512',\n"
                        + "'211310302','211310312','211310402','211310412',"
                        + "'213110502','213110512','213110602','213110612',\n"
                        + "'213110702','213110712','213110802','213110812',"
                        + "'221110302','221110312','221110402','221110412',\n"
                        + "'221210202','221210212', '221210302','221210312',"
                        + "'221310202','221310212','221310302','221310312',\n"
                        + "'223110402','223110412','223110502','223110512',"
                        + "'223110602','223110612','223110702','223110712'";
            }

            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g15", vl_anterior);

            param.put("j15", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m15", vl_anterior + total_Atual(contas, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p15", vl_anterior + total_Atual(contas, 9, "C", 14));
            }
            progress.setProgress(4);

            // Row 16 takes its opening balance from contas but its movement from contas2, so an
            // account only in contas adds its opening balance to j16 but not its movement, and one
            // only in contas2 adds movement without an opening balance.
            contas = "'221110100', '221110500', '221111500', '221310100', '221419900', '221439900', '221449900', '221459900', '223110100', '223110800', "
                    + "'223110900', '223111800', '223111900', '223200000', '224110100', "
                    + "'224119900', '224130100', '224139900', '224140000', '224150000', '224219900', '224249900', '224319900', '224359900', '228100000', "
                    + "'228200000', '228300000', '228400000', '228610000', '228810100', '228910100', '228910200', '228910500', '228919904', '228919905', "
                    + "'228919906', '228910300'";

            contas2 = "\n'221110100', '221110500', '221111500', '223110100', \n"
                    + "'223110800', '223110900', '223111000', '223111800', \n"
                    + "'223111900', '223200000', '228100000', '228200000', \n"
                    + "'228300000', '228400000', '228610000', '228810100', \n"
                    + "'228910100', '228910200', '228930000', '228940000', \n"
                    + "'228950000'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g16", vl_anterior);

            param.put("j16", vl_anterior + total_Atual(contas2, 9, "C", 4));
            if (quad >= 1) {
                param.put("m16", vl_anterior + total_Atual(contas2, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p16", vl_anterior + total_Atual(contas2, 9, "C", 14));
            }

            progress.setProgress(5);
            // Row 18 takes prefix 111 in debit nature plus 11112 in credit nature, which is minus
            // its debit balance; since 11112 lies inside 111 the sum leaves it out. Example: 111
            // at 500 with 120 in 11112 gives 380.
            contas = "'111'";
            contas2 = "'11112'";
            vl_anterior = total_Exercicio(contas, 3, "D");
            vl_anterior += total_Exercicio(contas2, 5, "C");
            param.put("g18", vl_anterior);
            param.put("j18", vl_anterior + total_Atual(contas, 3, "D", 4) + total_Atual(contas2, 5, "C", 4));
            if (quad >= 1) {
                param.put("m18", vl_anterior + total_Atual(contas, 3, "D", 8) + total_Atual(contas2, 5, "C", 8));
            }
            if (quad >= 2) {
                param.put("p18", vl_anterior + total_Atual(contas, 3, "D", 14) + total_Atual(contas2, 5, "C", 14));
            }
            progress.setProgress(6);
            double j19 = 0;
            double m19 = 0;
            double p19 = 0;

            String contas2017 = "";
            // Row 19's opening balance uses this 9-digit list, while its movement uses the 5-, 7-
            // and 3-character lists below; 113910000 appears twice, which an IN list counts once.
            contas2017 = "'112210000',  '112230000', "
                    + "'112240000', '112250000', '112310000', '112330000', "
                    + "'112340000', '112410000', '112430000', '112440000', "
                    + "'112450000', '112910200', '112910300', '112930200', "
                    + "'112930300', '112940200', '112940300', '112950200', "
                    + "'112950300', '113210000', '113310000', '113410000', '113810000', "
                    + "'113830000', '113840000', '113850000', '113910000', '113910000', "
                    + "'113930000', '113940000', '113950000', '114000000'";

            contas = " '11221',\n"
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
            contas3 = "'114'";

            vl_anterior = total_Exercicio(contas2017, 9, "D");
            param.put("g19", vl_anterior);

            // j19 adds months 1 to 4 of all three movement lists to the opening balance.
            j19 = vl_anterior + (total_Atual(contas, 5, "D", 4) + total_Atual(contas2, 7, "D", 4) + total_Atual(contas3, 3, "D", 4));
            param.put("j19", j19);

            if (quad >= 1) {
                // m19 is built on j19 and p19 on m19, each adding the sums for months 1 to 8 and 1
                // to 14; because quad >= 2 implies quad >= 1, m19 is always set before p19 uses
                // it.
                m19 = j19 + total_Atual(contas, 5, "D", 8) + total_Atual(contas2, 7, "D", 8) + total_Atual(contas3, 3, "D", 8);
                param.put("m19", m19);
            }
            if (quad >= 2) {
                p19 = m19 + total_Atual(contas, 5, "D", 14) + total_Atual(contas2, 7, "D", 14) + total_Atual(contas3, 3, "D", 14);
                param.put("p19", p19);
            }

            progress.setProgress(7);
            // Row 20: two 7-character codes whose values change from 2018.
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

            progress.setProgress(7);
            // Row 22 uses revenue instead of ledger balances: g22 covers the whole previous year,
            // and months 5, 9 and 12 of the current year give the twelve months ending in April,
            // August and December.
            double rcl = getCorrenteLiquida(12, (exercicio - 1));
            param.put("g22", rcl);

            param.put("j22", getCorrenteLiquida(5, exercicio));
            if (quad >= 1) {
                param.put("m22", getCorrenteLiquida(9, exercicio));
            }
            if (quad >= 2) {

                param.put("p22", getCorrenteLiquida(12, exercicio));
            }

            progress.setProgress(8);
            // Row 28: the 2018 codes end in zeros yet are still compared on 9 characters, so only
            // plan ids whose first nine characters equal them match.
            if (menor2018) {
                contas = "'224110200', '224130200', '224210100', '224240100', '224310100', '224350100'";
            } else {
                contas = "'224110000', '224130000', '224140000', '224150000', "
                        + "'224210000', '224240000', '224310000', '224350000'";
            }
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g28", vl_anterior);
            param.put("j28", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m28", vl_anterior + total_Atual(contas, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p28", vl_anterior + total_Atual(contas, 9, "C", 14));
            }
            progress.setProgress(9);

            // Row 30 mixes a 9-character and a 7-character code, each compared on its own length.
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
            progress.setProgress(10);
            contas = "'221410200', '221430200', '221431202'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g31", vl_anterior);
            param.put("j31", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m31", vl_anterior + total_Atual(contas, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p31", vl_anterior + total_Atual(contas, 9, "C", 14));
            }
            progress.setProgress(11);
            // Row 32 drops 221430300 from 2018 on.
            if (menor2018) {
                contas = "'221410300', '221430300'";
            } else {
                contas = "'221410300'";
            }

            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g32", vl_anterior);
            param.put("j32", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m32", vl_anterior + total_Atual(contas, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p32", vl_anterior + total_Atual(contas, 9, "C", 14));
            }
            progress.setProgress(12);

            // contas5 and contas7 stay empty before 2018; the ternaries below skip their queries
            // for those years.
            String contas5 = "";

            contas7 = "";

            if (menor2018) {
                contas = "'212'";
                contas2 = "'212110205', '212130205', '212140205', '212150205'";
                contas3 = "'222110200', '222130200', '222140200', '222150200', '222210200', "
                        + "'222300000', '222400000', '222500000', '222600000', '222800000', '222900000'";

            } else {
                contas = "'212'";
                contas2 = "'212110205', '212150205', '212140205', '212130205'";
                contas5 = "'21212'";
                contas7 = "'2121301', '2121401', '2121501', '2122101'";
                contas3 = "'222110200', '222130200', '222140200', '222150200', '222210200', "
                        + "'222300000', '222400000', '222500000', '222600000', '222800000', '222900000'";

            }
            // Row 33 is 212 minus four 9-digit accounts plus contas3, and from 2018 also minus
            // 21212 and contas7; the movement cells repeat the same terms.
            vl_anterior = total_Exercicio(contas, 3, "C");

            vl_anterior = vl_anterior - total_Exercicio(contas2, 9, "C");
            vl_anterior = vl_anterior - (menor2018 ? 0 : total_Exercicio(contas5, 5, "C"));
            vl_anterior = vl_anterior - (menor2018 ? 0 : total_Exercicio(contas7, 7, "C"));

            vl_anterior += total_Exercicio(contas3, 9, "C");
            param.put("g33", vl_anterior);
            // By operator precedence the ternary's else branch covers both the contas5 and the
            // contas7 sums. Example for 2018: movement of 212 = 900, contas2 = 100, contas5 = 50,
            // contas7 = 30, contas3 = 20 gives opening + 900 - 180 + 20.
            param.put("j33", vl_anterior + total_Atual(contas, 3, "C", 4) - (total_Atual(contas2, 9, "C", 4) + (menor2018 ? 0 : total_Atual(contas5, 5, "C", 4) + total_Atual(contas7, 7, "C", 4))) + total_Atual(contas3, 9, "C", 4));
            if (quad >= 1) {
                param.put("m33", vl_anterior + total_Atual(contas, 3, "C", 8) - (total_Atual(contas2, 9, "C", 8) + (menor2018 ? 0 : total_Atual(contas5, 5, "C", 8) + total_Atual(contas7, 7, "C", 8))) + total_Atual(contas3, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p33", vl_anterior + total_Atual(contas, 3, "C", 14) - (total_Atual(contas2, 9, "C", 14) + (menor2018 ? 0 : total_Atual(contas5, 5, "C", 14) + total_Atual(contas7, 7, "C", 14))) + total_Atual(contas3, 9, "C", 14));
            }
            progress.setProgress(13);

            // Row 35: the pre-2018 list also contains 228910400, which the 2018 list lacks.
            if (menor2018) {
                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', "
                        + "'211110503', '211110511', '211110513', '211210401', '211210403', '211210411', '211210413', '211210501', "
                        + "'211210503', '211210511', '211210513', '211310301', '211310303', '211310311', '211310313', '211310401', "
                        + "'211310403', '211310411', '211310413', '213110501', '213110503', '213110511', '213110513', '213110601', "
                        + "'213110603', '213110611', '213110613', '213110701', '213110703', '213110711', '213110713', '213110801', "
                        + "'213110803', '213110811', '213110813', '221110301', '221110303', '221110311', '221110313', '221110401', "
                        + "'221110403', '221110411', '221110413', '221210201', '221210203', '221210211', '221210213', '221210301', "
                        + "'221210303', '221210311', '221210313', '221310201', '221310203', '221310211', '221310213', '221310301', "
                        + "'221310303', '221310311', '221310313', '223110401', '223110403', '223110411', '223110413', '223110501', "
                        + "'223110503', '223110511', '223110513', '223110601', '223110603', '223110611', '223110613', '223110701', "
                        + "'223110703', '223110711', '223110713', '228910400'";
            } else {

                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', "
                        + "'211110503', '211110511', '211110513', '211210401', '211210403', "
                        + "'211210411', \n'211210413', '211210501', '211210503', '211210511', "
                        + "'211210513', '211310301', '211310303', '211310311', '211310313', "
                        + "'211310401', '211310403',\n'211310411', '211310413', '213110501', "
                        + "'213110503', '213110511', '213110513', '213110601', '213110603', "
                        + "'213110611', '213110613', '213110701',\n'213110703', '213110711', "
                        + "'213110713', '213110801', '213110803', '213110811', '213110813', "
                        + "'221110301', '221110303', '221110311', '221110313',\n'221110401', "
                        + "'221110403', '221110411', '221110413', '221210201', '221210203', "
                        + "'221210211', '221210213', '221210301', '221210303', '221210311',\n"
                        + "'221210313', '221310201', '221310203', '221310211', '221310213', "
                        + "'221310301', '221310303', '221310311', '221310313', '223110401', "
                        + "'223110403',\n'223110411', '223110413', '223110501', '223110503', "
                        + "'223110511', '223110513', '223110601', '223110603', '223110611', "
                        + "'223110613', '223110701',\n'223110703', '223110711', '223110713'";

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
            progress.setProgress(14);

            // Rows 37 to 39 use fixed lists with no year switch.
            contas = "'218810200', '218810300', '218810400', '228810200', '228810300', '228810400'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g37", vl_anterior);
            param.put("j37", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m37", vl_anterior + total_Atual(contas, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p37", vl_anterior + total_Atual(contas, 9, "C", 14));
            }
            progress.setProgress(15);

            contas = "'631100000', '631200000'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g38", vl_anterior);
            param.put("j38", vl_anterior + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m38", vl_anterior + total_Atual(contas, 9, "C", 8));
            }
            if (quad >= 2) {
                param.put("p38", vl_anterior + total_Atual(contas, 9, "C", 14));
            }
            progress.setProgress(16);

            // Row 39 reports on its own the four accounts subtracted in rows 14 and 33.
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

            // Closed after the last ledger query, so a second call to getQuadro1 would run its
            // queries on a closed connection.
            transacao.close();

        } catch (Exception e) {
            // Any failure stops the report, since exibirRelatorio calls this method outside its
            // try block.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns credit minus debit, or debit minus credit when natureza is "D", over ledger months 1
     * to quad for plan ids whose first quant characters are in id. The parameter quad shadows the
     * field and is the last month, 4, 8 or 14. A SUM over no rows is SQL NULL, which getDouble
     * reads as 0; after an SQLException Util.erro is called and 0 is returned.
     */
    private double total_Atual(String id, int quant, String natureza, int quad) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";

        double out = 0.0;

        // quant must equal the length of the codes in id; otherwise no prefix can match and the
        // result is 0.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + quad;

        // Any natureza other than "D" is treated as credit.
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.ID_EXERCICIO = " + exercicio + "\n"
                    + condicao;

            // BETWEEN 1 leaves out the opening rows with MES <= 0, so this returns movement only
            // and callers add the opening balance themselves.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);

            // Closing the statement also closes its result set.
            qry.getStatement().close();

            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;

    }

    /**
     * Builds and runs the same query as total_Atual, with the same parameters and result.
     */
    private double total_Atual_Demais(String id, int quant, String natureza, int quad) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";

        double out = 0.0;

        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + quad;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R\n"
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
     * Sums L.VALOR of REO and ROA revenue entries of exercicio whose code matches id on quant
     * characters and whose U ancestor starts with 95 or 97, and returns the sum negated. When ano
     * equals exercicio only entry months 1 to quad count; any other ano keeps the whole year.
     */
    public double totalRedutor(String id, int quad, int quant, int ano) {
        ResultSet qry = null;
        double out = 0.0;
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";
        if (ano == exercicio) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + quad;
        }

        try {
            // The six inner joins walk up ID_PARENTE from D, so an entry counts only when its
            // revenue has all six ancestors; U sits five levels above D.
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
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + exercicio + condicao + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "AND FH.ID_ORGAO IN (" + where + ")";

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Negated: a sum of -250 is returned as 250.
            double valor = qry.getDouble(1) * (-1);

            qry.getStatement().close();
            out = valor;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Opening balance: the same sum as total_Atual but over ledger rows with MES <= 0, so month 0
     * and any negative months are included.
     */
    private double total_Exercicio(String id, int quant, String natureza) {
        double out = 0.0;
        String select;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.MES <= 0 AND R.ID_EXERCICIO = " + exercicio
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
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
     * Same as total_Exercicio but limited to MES = 0 exactly.
     */
    private double total_Exercicio_Demais(String id, int quant, String natureza) {
        ResultSet qry = null;
        String select = "";
        double out = 0.0;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.MES = 0 AND R.ID_EXERCICIO = " + exercicio
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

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
     * Calcula a receita corrente líquida dos doze meses encerrados no mês de
     * referência, para os órgãos da condição informada.
     *
     * @param mes Mês de referência, 1 a 12
     * @param ano_receita ano da Receita
     * @return valor da receita corrente líquida
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {

        // Worked ranges: mes 5 starts at month 5 of the previous year and, after the loop, ends at
        // month 4 of ano_receita; mes 12 reads all of ano_receita and mes 1 all of the previous
        // year, both in one query, since the second query is skipped when referencia is 1.
        int referencia = mes;
        int ano_ = 0;
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            // dezembro: o período é o próprio ano_receita inteiro
            ano_ = ano_receita;
            referencia = 1;
        }
        // Shared FROM clause walking up ID_PARENTE from D; though these are LEFT JOINs, each WHERE
        // below tests S or U and FH, which drops rows where those joins found nothing.
        String camposinner ="SELECT SUM(L.VALOR)\n" +
"FROM CONTABIL_LANCTO_RECEITA L\n" +
"LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
"LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
"LEFT JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
"LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
"LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
"LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
"LEFT JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
"LEFT JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
"LEFT JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE";
        // First part of the period: entries of year ano_ from month referencia on, with S codes
        // starting with 1 and U codes not starting with 95 or 97.
        String sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1'"
                + " AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";
        // These queries run through acesso.newQuery, not through transacao.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        double total_receita_corrente = qry.getDouble(1);

        if (referencia != 1) {
            // Eleven steps move referencia forward one month, wrapping past 12 to 1 and
            // incrementing ano_; starting at 5 in 2016 it ends at 4 in 2017, and any start from 2
            // to 11 ends one month earlier in the next year.
            for (int i = 0; i < 11; i++) {
                // avança 11 meses até o último mês do período de doze meses
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }
            // Second part: months 1 to referencia of the following year, added to the first part.
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1'"
                    + " AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_receita_corrente += qry.getDouble(1);

        }

        // The period is reset so the next sum covers the same twelve months.
        referencia = mes;
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            // dezembro: o período é o próprio ano_receita inteiro
            ano_ = ano_receita;
            referencia = 1;
        }

        // total_fundeb_recebido: entries whose S code starts with 17240100, split over the same
        // two years.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                + "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";
        qry = acesso.newQuery(sql);
        qry.next();
        double total_fundeb_recebido = qry.getDouble(1);

        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                // avança 11 meses até o último mês do período de doze meses
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_recebido += qry.getDouble(1);

        }

        referencia = mes;
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            // dezembro: o período é o próprio ano_receita inteiro
            ano_ = ano_receita;
            referencia = 1;
        }
        // total_fundeb_retido: entries under U codes 95 or 97, the ones left out of
        // total_receita_corrente.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                + "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";


        qry = acesso.newQuery(sql);
        qry.next();
        double total_fundeb_retido = qry.getDouble(1);

        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                // avança 11 meses até o último mês do período de doze meses
                if (referencia > 11) {
                    ano_++;
                    referencia = 0;
                }
                referencia++;
            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')"
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_retido += qry.getDouble(1);
        }

        double rcl = 0;
        // With the withheld total read as negative, this subtracts the smaller of received and
        // withheld. Example: current 1000, received 300, withheld -200 gives 1000 - 200 = 800;
        // with 100 received, 100 > 200 fails and the result is 1000 - 100 = 900.
        if (total_fundeb_recebido > total_fundeb_retido * (-1)) {
            rcl = total_receita_corrente + total_fundeb_retido;
        } else {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }

        return rcl;
    }
}
