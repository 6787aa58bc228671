/*
 * Builds a four-month net consolidated debt statement for the organs listed in a SQL IN condition.
 * It either fills a Jasper report or, when exportarRfg is set, only keeps three net totals in
 * fields. The constructor opens a shared transaction connection and a progress dialog.
 * exibirRelatorio loads header and signature data, calls getQuadro1 to put every row value into
 * one parameter map, then chooses report output or calcularTotalParaRfg. getQuadro1 sums ledger
 * balances on the shared connection, reads revenue through getCorrenteLiquida via Acesso, and
 * closes the connection at the end, so each instance produces its output once.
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
 * Map keys combine a column letter and a row number: g holds the opening value, and j, m and p
 * hold the three cumulative columns. Lettered suffixes such as 14a or 23e are parts of a row, and
 * each part is also put on its own.
 */
public class RptSYRIRIA_DividaLiquida_2018_2019
{

    /**
     * Source of the connection opened in the constructor and of the header, signature and revenue
     * queries, which run through getQuery and newQuery rather than through transacao.
     */
    private Acesso acesso;
    /**
     * Shown from construction until exibirRelatorio disposes it. getQuadro1 sets its maximum and
     * advances it after each row block, so the user sees progress while the many small queries
     * run.
     */
    private DlgProgresso progress;
    /**
     * Every ledger helper (total_Exercicio, total_Atual, caixaBruta, totalRedutor and the others)
     * creates a fresh Statement on this connection. getQuadro1 closes it after its last block, so
     * any helper called later has no open connection to work on.
     */
    private Connection transacao;
    /**
     * True opens the filled report in a viewer window. False sends it straight to the printer
     * after hiding the progress dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Column selector read by getQuadro1. 0 fills only the j columns, 1 also fills m, and 2 also
     * fills p. On the export path exibirRelatorio first turns 4, 8 and 12 into 0, 1 and 2, and any
     * other value passes through unchanged.
     */
    private int quad;
    /**
     * Pasted verbatim between the parentheses of every SQL IN clause on the organ id, so it must
     * already be in SQL list syntax. The header query does not use it; that query reads
     * Global.Orgao instead.
     */
    private String where = "";
    /**
     * Fiscal year used as ID_EXERCICIO in every ledger and signature query and as the base year of
     * the revenue windows. It stays 0 when the deprecated constructor is used.
     */
    private int exercicio;
    /**
     * True only when the full constructor receives exactly 2019.
     */
    private boolean is2019 = false;
    /**
     * Text placed before "/" and the year in the report title parameter.
     */
    private String quadrimestre;
    /**
     * When true, exibirRelatorio computes the three total fields instead of producing any Jasper
     * output. Set it through setExportarRfg before calling exibirRelatorio.
     */
    private boolean exportarRfg = false;
    /**
     * This field and the next two hold the net totals of the j, m and p columns in that order.
     * Only calcularTotalParaRfg writes them, so they stay 0.0 until exibirRelatorio runs in export
     * mode.
     */
    private double totalDividaConsolidadaLiqPrimeiro;
    private double totalDividaConsolidadaLiqSegundo;
    private double totalDividaConsolidadaLiqTerceiro;

    /**
     * Construtor.
     * @deprecated Construtor imcompleto. Utilize o construtor {@link #RptSYRIRIA_DividaLiquida_2018_2019(java.awt.Dialog, componente.Acesso, boolean, int, java.lang.String, java.lang.String, int) }.
     * que indica o parâmetro para o caso de 2019.
     */
    @Deprecated
    public RptSYRIRIA_DividaLiquida_2018_2019(Dialog dlg, Acesso a, boolean visualizar, int quad, String quadrimestre, String condicao)
    {
        // Copies the same arguments as the full constructor but never assigns exercicio. It
        // therefore keeps 0, is2019 stays false, and every query filters on fiscal year 0.
        acesso = a;
        ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        where = condicao;
        // The connection must exist before getQuadro1 runs, because each ledger helper builds its
        // statements on it.
        transacao = acesso.novaTransacao();
        // Created with minimum and maximum 0. getQuadro1 later sets the maximum to 28 before it
        // advances the bar.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint, so the label is drawn at once instead of waiting for a
        // later repaint.
        progress.update(progress.getGraphics());
    }

    /**
     * Construtor.
     */
    public RptSYRIRIA_DividaLiquida_2018_2019(Dialog dlg, Acesso a, boolean visualizar, int quad, String quadrimestre, String condicao, int exercicio)
    {
        acesso = a;
        ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        where = condicao;
        this.exercicio = exercicio;
        // Only an exact match with 2019 sets the flag; any other year leaves it false.
        if (exercicio == 2019)
        {
            is2019 = true;
        }
        // Same connection and progress setup as the deprecated constructor.
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Entry point. It gathers the organ header and signature names, has getQuadro1 put all row
     * values into one map, then fills and shows or prints the report, or only computes the net
     * totals in export mode. Call it once per instance, because getQuadro1 closes the shared
     * connection. A RuntimeException from getQuadro1 leaves this method before the progress dialog
     * is disposed.
     */
    public void exibirRelatorio()
    {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        String sql = "";

        // Export mode hides the progress dialog at once and converts month-style quad values into
        // the column index getQuadro1 expects. The conversion writes the field itself, so the new
        // value holds for the rest of the call. Example: 8 becomes 1, so getQuadro1 fills the j
        // and m columns.
        if (exportarRfg)
        {
            progress.setVisible(false);
            switch (quad)
            {
                case 4:
                    quad = 0;
                    break;
                case 8:
                    quad = 1;
                    break;
                case 12:
                    quad = 2;
                    break;
            }
        }

        // Header data comes from the single organ in Global.Orgao, even when where lists several
        // organs.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Runs through acesso, not through transacao, so it does not depend on the shared
        // connection.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try
        {
            // Reads only the first row. If any step fails, the catch prints the error and the
            // name, city, state and crest stay null, and the report is still built with those
            // nulls.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon stays empty, so the logo parameter receives a null image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text: the user name, " - ", then today's date formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        // Joins quadrimestre and the year. Example: quadrimestre "X" with exercicio 2019 gives
        // "X/2019".
        parametros.put("titulo", quadrimestre + "/" + String.valueOf(exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned in this method, so this parameter is always null.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));

        String assina2 = "";
        String cargo_assina2 = "";
        String assina3 = "";
        String cargo_assina3 = "";
        // Reads the signature row of the current fiscal year. ASSINATURA1 and CARGO_ASSINA1 are
        // selected but not put into the map.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        assina2 = qry_as.getString("ASSINATURA2");
        cargo_assina2 = qry_as.getString("CARGO_ASSINA2");

        assina3 = qry_as.getString("ASSINATURA3");
        cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // ASSINATURA3 and its title fill the nomePrefeito pair of parameters, and ASSINATURA2
        // fills the nomeSecretarioFinanca pair.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        //Quadro 1
        getQuadro1(parametros);

        // This single-row query becomes the report's data source, so the report gets at most one
        // detail record. Every figure travels in parametros instead.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        // Export mode fills no report. It only derives the net totals from the map that getQuadro1
        // just filled, and leaves impressao null.
        if (exportarRfg)
        {
            calcularTotalParaRfg(parametros);
        }
        else
        {
            try
            {
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                // Loads the compiled report from the classpath. A missing resource or a fill error
                // lands in the catch, which shows an error dialog and prints the exception.
                impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/SYRIRIA_dividaliquida_2018.jasper"), parametros, jrRS);
                if (ver_tela)
                {
                    // false keeps the application running when the viewer window is closed.
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                }
                else
                {
                    // Hides the progress dialog before printing. false suppresses the print
                    // dialog, so the job goes to the default printer.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar relatorio. " + e);
            }

        }

        // Runs on every path that reaches it, including right after the viewer window opened.
        progress.dispose();

    }

    /**
     * Puts every row value of the statement into param. Each ledger row follows one scheme: g is
     * the opening balance from total_Exercicio, and j, m and p add the movement of months 1..4,
     * 1..8 and 1..14 from total_Atual to that same opening balance. Deduction lists are subtracted
     * the same way in each column. Example: opening 1000 and movement 250 through month 4 give g
     * 1000 and j 1250. Any exception is rethrown as RuntimeException.
     */
    public void getQuadro1(Map param)
    {
        // Maximum of the bar; progresso rises by one after each row block.
        progress.setMaxProgress(28);
        int progresso = 1;
        try
        {
            progress.setProgress(progresso);
            //DIVIDA CONSOLIDADA
            double g12 = 0;
            double j12 = 0;
            double m12 = 0;
            double p12 = 0;
            Double valor = 0.0;
            // Account lists are quoted codes inserted into IN (...). The number passed alongside
            // each list is the prefix length compared, so a code matches only accounts whose first
            // N characters equal it, and each code needs exactly N characters to match anything.
            String contas_18_7 = "'2121101' , '2121301' , '2121401' , '2121501' , '2122101' , '2221101' , '2221301', '2221401', '2221501','2222101'";
            String contas_19_5 = " '21841' , '21843' , '21844' , '21845' , '22831' , '22833' , '22834' , '22835' ";
            String contas_19_7 = " '2121101' , '2121301' , '2121401' , '2121501' , '2122101' , '2221101' , '2221301', '2221401', '2221501','2222101' ";
            // Opening value of row 12. The 5- and 7-character lists are queried separately,
            // because each query compares a single prefix length.
            g12 += total_Exercicio(contas_19_5, 5, "C");
            g12 += total_Exercicio(contas_19_7, 7, "C");
            param.put("g12", g12);
            //quad anterior
            j12 += g12 + total_Atual(contas_19_5, 5, "C", 4);
            j12 += total_Atual(contas_19_7, 7, "C", 4);
            param.put("j12", j12);
            //quad atual
            if (quad >= 1)
            {
                m12 += g12 + total_Atual(contas_19_5, 5, "C", 8);
                m12 += total_Atual(contas_19_7, 7, "C", 8);
                param.put("m12", m12);
            }
            if (quad >= 2)
            {
                // The p column sums ledger months 1 through 14 of the fiscal year.
                p12 += g12 + total_Atual(contas_19_5, 5, "C", 14);
                p12 += total_Atual(contas_19_7, 7, "C", 14);
                param.put("p12", p12);
            }
            progresso++;
            progress.setProgress(progresso);

            //OPERAÇÕES DE CRÉDITOS
            double g13 = 0;
            double j13 = 0;
            double m13 = 0;
            double p13 = 0;
            double g14 = 0;
            double j14 = 0;
            double m14 = 0;
            double p14 = 0;

            // Row 14a adds 5-, 7- and 9-character lists and subtracts one 7-character deduction
            // list, first for the opening balance and again for each column.
            contas_19_5 = " '21255' ,'22253' , '22254' , '22255'  ";
            contas_19_7 = " '2121103' , '2121399' , '2121403' , '2121503' , '2125101' , '2125102' , '2125301' , '2125302' , '2125401' , '2125402' ,   '2221102' , '2221103' , '2221302' , '2221399' , '2221402' , '2221403' , '2221502' , '2221503' , '2225101' , '2225102' ";
            String contas_19_9 = "  '212110201' , '212110298' , '212130201' , '212130298' , '212140201' , '212140298' ,  '212150201' , '212150298'  ";
            //Deduzir
            String contasMenos_19_7 = " '2228101' , '2128101' , '2128301' , '2128401' ";
            double g14a = 0;
            double j14a = 0;
            double m14a = 0;
            double p14a = 0;

            // Example: 5-character 100, 7-character 400, 9-character 50 and deduction 30 give g14a
            // = 100 + 400 + 50 - 30 = 520.
            g14a += total_Exercicio(contas_19_5, 5, "C");
            g14a += total_Exercicio(contas_19_7, 7, "C");
            g14a += total_Exercicio(contas_19_9, 9, "C");
            g14a -= total_Exercicio(contasMenos_19_7, 7, "C"); // DEDUZIR

            g14 += g14a;
            param.put("g14a", g14a);

            //quad anterior
            if (quad + 1 >= 1)
            {
                // quad + 1 >= 1 holds for every quad of 0 or more, so the j block runs in each
                // normal case. j14a restarts from the opening value g14a, not from another column.
                j14a += g14a;
                j14a += total_Atual(contas_19_5, 5, "C", 4) + total_Atual(contas_19_7, 7, "C", 4) + total_Atual(contas_19_9, 9, "C", 4);
                j14a -= total_Atual(contasMenos_19_7, 7, "C", 4);

                j14 += j14a;
                param.put("j14a", j14a);
            }
            // The m block needs quad >= 1 and the p block needs quad exactly 2. A skipped block
            // leaves its locals at 0 and puts no key for that part.
            if (quad + 1 >= 2)
            {
                m14a += g14a;
                m14a += total_Atual(contas_19_5, 5, "C", 8) + total_Atual(contas_19_7, 7, "C", 8) + total_Atual(contas_19_9, 9, "C", 8);
                m14a -= total_Atual(contasMenos_19_7, 7, "C", 8);

                m14 += m14a;
                param.put("m14a", m14a);
            }
            if (quad + 1 == 3)
            {
                p14a += g14a;
                p14a += total_Atual(contas_19_5, 5, "C", 14) + total_Atual(contas_19_7, 7, "C", 14) + total_Atual(contas_19_9, 9, "C", 14);
                p14a -= total_Atual(contasMenos_19_7, 7, "C", 14);

                p14 += p14a;
                param.put("p14a", p14a);
            }
            progresso++;
            progress.setProgress(progresso);

            // Row 14b uses a second group of 7-character accounts with its own deduction list.
            contas_19_7 = " '2122102' , '2122103' , '2126101' , '2126102' ,  '2222102'  , '2222103' ,  '2226101' , '2226102'  ";
            contasMenos_19_7 = " '2129101' , '2229101' ";

            double g14b = 0;
            double j14b = 0;
            double m14b = 0;
            double p14b = 0;

            // Example: 90 on the listed accounts and 10 on the deduction accounts give g14b 80.
            g14b += total_Exercicio(contas_19_7, 7, "C");
            g14b -= total_Exercicio(contasMenos_19_7, 7, "C");
            g14 += g14b;

            param.put("g14b", g14b);

            //quad anterior
            if (quad + 1 >= 1)
            {
                j14b += g14b;
                j14b += total_Atual(contas_19_7, 7, "C", 4);
                j14b -= total_Atual(contasMenos_19_7, 7, "C", 4);

                j14 += j14b;
                param.put("j14b", j14b);
            }
            if (quad + 1 >= 2)
            {
                m14b += g14b;
                m14b += total_Atual(contas_19_7, 7, "C", 8);
                m14b -= total_Atual(contasMenos_19_7, 7, "C", 8);

                m14 += m14b;
                param.put("m14b", m14b);
            }
            if (quad + 1 == 3)
            {
                p14b += g14b;
                p14b += total_Atual(contas_19_7, 7, "C", 14);
                p14b -= total_Atual(contasMenos_19_7, 7, "C", 14);

                p14 += p14b;
                param.put("p14b", p14b);
            }

            // Recomputes the row-14 totals from their parts and replaces the running sums built
            // above. A column whose blocks were skipped comes out 0.0 and is still put. Example:
            // g14a 520 and g14b 80 give g14 600.
            g14 = g14a + g14b;
            j14 = j14a + j14b;
            m14 = m14a + m14b;
            p14 = p14a + p14b;

            param.put("g14", g14);
            param.put("j14", j14);
            param.put("m14", m14);
            param.put("p14", p14);

            progresso++;
            progress.setProgress(progresso);

            //PRECATÓRIOS POSTERIORES
            contas_19_7 = " '2121304' , '2121305' , '2221304' , '2221305' ";

            double g17 = 0;
            double j17 = 0;
            double m17 = 0;
            double p17 = 0;

            // Row 17 has only 7-character accounts and no deduction, so g17 is assigned directly.
            g17 = total_Exercicio(contas_19_7, 7, "C");
            param.put("g17", g17);

            //quad anterior
            if (quad + 1 >= 1)
            {
                // Each column is the opening value plus the movement through the column's last
                // month, with the same month bounds 4, 8 and 14 as the other rows.
                j17 += g17;
                j17 += total_Atual(contas_19_7, 7, "C", 4);
                param.put("j17", j17);
            }
            if (quad + 1 >= 2)
            {
                m17 += g17;
                m17 += total_Atual(contas_19_7, 7, "C", 8);
                param.put("m17", m17);
            }
            if (quad + 1 == 3)
            {
                p17 += g17;
                p17 += total_Atual(contas_19_7, 7, "C", 14);
                param.put("p17", p17);
            }

            progresso++;
            progress.setProgress(progresso);

            //TRANSFERÊNCIAS PREVIDENCIÁRIAS
            double g21 = 0;
            double j21 = 0;
            double m21 = 0;
            double p21 = 0;

            // Row 21a adds 5-, 7- and 9-character lists and subtracts both a 5-character and a
            // 7-character deduction list.
            contas_19_5 = " '21235' ,  '22231' , '22233' , '22234' , '22235' ";
            contas_19_7 = " '2123101' , '2123102' , '2123301' ,  '2123302' , '2123401' , '2123402' , '2125103' ,   '2125104' , '2125303' , '2125304' , '2125403' ,  '2125404' , '2225103' , '2225104' ";
            contas_19_9 = "  '213110102' , '213110302' , '213210102' , '213210202' , '223110102' , '223111002' , '223210102' ";
            String contasMenos_19_5 = " '22283' ,  '22284' , '22285' ";
            contasMenos_19_7 = " '2128102' , '2128302'  , '2128402' ,  '2228102' ";

            double g21a = 0;
            double j21a = 0;
            double m21a = 0;
            double p21a = 0;

            g21a += total_Exercicio(contas_19_5, 5, "C");
            g21a += total_Exercicio(contas_19_7, 7, "C");
            g21a += total_Exercicio(contas_19_9, 9, "C");
            g21a -= total_Exercicio(contasMenos_19_5, 5, "C");
            g21a -= total_Exercicio(contasMenos_19_7, 7, "C"); // DEDUZIR

            // g21 accumulates the parts 21a and 21b. Unlike row 14, these running sums are the
            // final values put after part b.
            g21 += g21a;

            param.put("g21a", g21a);
            //QUAD ANTERIOR
            if (quad + 1 >= 1)
            {
                j21a += g21a;
                // Each list is queried for months 1..4 and added or subtracted one at a time.
                // Example: g21a 200, additions 30 + 20 + 0 and deductions 5 + 5 give j21a 240.
                j21a += total_Atual(contas_19_5, 5, "C", 4);
                j21a += total_Atual(contas_19_7, 7, "C", 4);
                j21a += total_Atual(contas_19_9, 9, "C", 4);
                j21a -= total_Atual(contasMenos_19_5, 5, "C", 4);
                j21a -= total_Atual(contasMenos_19_7, 7, "C", 4); // DEDUZIR

                j21 += j21a;

                param.put("j21a", j21a);
            }
            if (quad + 1 >= 2)
            {
                m21a += g21a;
                m21a += total_Atual(contas_19_5, 5, "C", 8);
                m21a += total_Atual(contas_19_7, 7, "C", 8);
                m21a += total_Atual(contas_19_9, 9, "C", 8);
                m21a -= total_Atual(contasMenos_19_5, 5, "C", 8);
                m21a -= total_Atual(contasMenos_19_7, 7, "C", 8); // DEDUZIR

                m21 += m21a;
                param.put("m21a", m21a);
            }
            if (quad + 1 == 3)
            {
                p21a += g21a;
                p21a += total_Atual(contas_19_5, 5, "C", 14);
                p21a += total_Atual(contas_19_7, 7, "C", 14);
                p21a += total_Atual(contas_19_9, 9, "C", 14);
                p21a -= total_Atual(contasMenos_19_5, 5, "C", 14);
                p21a -= total_Atual(contasMenos_19_7, 7, "C", 14); // DEDUZIR

                p21 += p21a;
                param.put("p21a", p21a);
            }
            progresso++;
            progress.setProgress(progresso);
            //DEMAIS DÉBITOS

            contas_19_5 = " '21241' , '22241'  ";
            contas_19_7 = " '2126103' , '2126104' , '2226103' , '2226104'  ";
            contasMenos_19_7 = " '2129102' ,  '2229102' ";

            double g21b = 0;
            double j21b = 0;
            double m21b = 0;
            double p21b = 0;

            g21b = total_Exercicio(contas_19_5, 5, "C");
            g21b += total_Exercicio(contas_19_7, 7, "C");
            g21b -= total_Exercicio(contasMenos_19_7, 7, "C"); //DEDUZIR

            g21 += g21b;

            param.put("g21b", g21b);

            //quad anterior
            if (quad + 1 >= 1)
            {
                j21b += g21b;
                j21b += total_Atual(contas_19_5, 5, "C", 4);
                j21b += total_Atual(contas_19_7, 7, "C", 4);
                j21b -= total_Atual(contasMenos_19_7, 7, "C", 4); //DEDUZIR

                j21 += j21b;
                param.put("j21b", j21b);
            }
            if (quad + 1 >= 2)
            {
                m21b += g21b;
                m21b += total_Atual(contas_19_5, 5, "C", 8);
                m21b += total_Atual(contas_19_7, 7, "C", 8);
                m21b -= total_Atual(contasMenos_19_7, 7, "C", 8); //DEDUZIR

                m21 += m21b;
                param.put("m21b", m21b);
            }
            if (quad + 1 == 3)
            {
                p21b += g21b;
                p21b += total_Atual(contas_19_5, 5, "C", 14);
                p21b += total_Atual(contas_19_7, 7, "C", 14);
                p21b -= total_Atual(contasMenos_19_7, 7, "C", 14);
                p21 += p21b;
                param.put("p21b", p21b);
            }

            // Put after both parts. For a column whose blocks were skipped the value is 0.0.
            param.put("g21", g21);
            param.put("j21", j21);
            param.put("m21", m21);
            param.put("p21", p21);

            progresso++;
            progress.setProgress(progresso);
            //PRECATÓRIOS PARCELADOS E EM MORA
            double g23 = 0;
            double j23 = 0;
            double m23 = 0;
            double p23 = 0;

            // Row 23 is built from five parts a to e. Each part is added into g23 and into the
            // column sums as soon as it is computed.
            contas_19_7 = " '2141112' , '2141312' , '2142103' , '2142403' , '2143103' , '2143503' ,  '2241102' , '2241302' ,  '2242101' , '2242401' , '2243101' , '2243501' ";

            double g23a = 0;
            double j23a = 0;
            double m23a = 0;
            double p23a = 0;

            // Part 23a: 7-character list only, no deduction.
            g23a += total_Exercicio(contas_19_7, 7, "C");

            g23 += g23a;

            param.put("g23a", g23a);
            //quad anterior
            if (quad + 1 >= 1)
            {
                j23a += g23a;
                j23a += total_Atual(contas_19_7, 7, "C", 4);

                j23 += j23a;

                param.put("j23a", j23a);
            }
            if (quad + 1 >= 2)
            {
                m23a += g23a;
                m23a += total_Atual(contas_19_7, 7, "C", 8);

                m23 += m23a;
                param.put("m23a", m23a);
            }
            if (quad + 1 == 3)
            {
                p23a += g23a;
                p23a += total_Atual(contas_19_7, 7, "C", 14);

                p23 += p23a;
                param.put("p23a", p23a);
            }
            progresso++;
            progress.setProgress(progresso);

            // Part 23b mixes 7- and 9-character lists, both added.
            contas_19_7 = " '2114106'  , '2114202' ,  '2114306' , '2114406' , '2114506' , '2214101' ,  '2214202'  ";
            contas_19_9 = "  '211410102' , '211430102' , '221430101' ";

            double g23b = 0;
            double j23b = 0;
            double m23b = 0;
            double p23b = 0;
            g23b = total_Exercicio(contas_19_7, 7, "C");
            g23b += total_Exercicio(contas_19_9, 9, "C");

            g23 += g23b;

            param.put("g23b", g23b);

            //quad anterior
            if (quad + 1 >= 1)
            {
                j23b += g23b;
                j23b += total_Atual(contas_19_7, 7, "C", 4);
                j23b += total_Atual(contas_19_9, 9, "C", 4);

                j23 += j23b;

                param.put("j23b", j23b);
            }
            if (quad + 1 >= 2)
            {
                m23b += g23b;
                m23b += total_Atual(contas_19_7, 7, "C", 8);
                m23b += total_Atual(contas_19_9, 9, "C", 8);

                m23 += m23b;

                param.put("m23b", m23b);
            }
            if (quad + 1 == 3)
            {
                p23b += g23b;
                p23b += total_Atual(contas_19_7, 7, "C", 14);
                p23b += total_Atual(contas_19_9, 9, "C", 14);

                p23 += p23b;

                param.put("p23b", p23b);
            }
            progresso++;
            progress.setProgress(progresso);
            // Part 23c: a further 7-character list, no deduction.
            contas_19_7 = " '2114107' , '2114307' , '2214102' , '2214302'  ";
            double g23c = 0;
            double j23c = 0;
            double m23c = 0;
            double p23c = 0;
            g23c += total_Exercicio(contas_19_7, 7, "C");
            g23 += g23c;
            param.put("g23c", g23c);
            if (quad + 1 >= 1)
            {
                j23c += g23c;
                j23c += total_Atual(contas_19_7, 7, "C", 4);

                j23 += j23c;

                param.put("j23c", j23c);
            }
            if (quad + 1 >= 2)
            {
                m23c += g23c;
                m23c += total_Atual(contas_19_7, 7, "C", 8);

                m23 += m23c;
                param.put("m23c", m23c);
            }
            if (quad + 1 == 3)
            {
                p23c += g23c;
                p23c += total_Atual(contas_19_7, 7, "C", 14);

                p23 += p23c;
                param.put("p23c", p23c);
            }
            progresso++;
            progress.setProgress(progresso);
            // Part 23d uses a single 7-character code.
            contas_19_7 = " '2214103'  ";

            double g23d = 0;
            double j23d = 0;
            double m23d = 0;
            double p23d = 0;

            g23d += total_Exercicio(contas_19_7, 7, "C");
            g23 += g23d;
            param.put("g23d", g23d);
            if (quad + 1 >= 1)
            {
                j23d += g23d;
                j23d += total_Atual(contas_19_7, 7, "C", 4);

                j23 += j23d;
                param.put("j23d", j23d);
            }
            if (quad + 1 >= 2)
            {
                m23d += g23d;
                m23d += total_Atual(contas_19_7, 7, "C", 8);

                m23 += m23d;

                param.put("m23d", m23d);
            }
            if (quad + 1 == 3)
            {
                p23d += g23d;
                p23d += total_Atual(contas_19_7, 7, "C", 14);

                p23 += p23d;
                param.put("p23d", p23d);
            }
            progresso++;
            progress.setProgress(progresso);
            // Part 23e uses only 9-character codes.
            contas_19_9 = " '213110103' , '213110303' , '213210103' , '213210203' , '223110103' , '223111003' , '223210103'   ";

            double g23e = 0;
            double j23e = 0;
            double m23e = 0;
            double p23e = 0;

            g23e += total_Exercicio(contas_19_9, 9, "C");
            g23 += g23e;
            param.put("g23e", g23e);

            if (quad + 1 >= 1)
            {
                j23e += g23e;
                j23e += total_Atual(contas_19_9, 9, "C", 4);

                j23 += j23e;
                param.put("j23e", j23e);
            }
            if (quad + 1 >= 2)
            {
                m23e += g23e;
                m23e += total_Atual(contas_19_9, 9, "C", 8);

                m23 += m23e;

                param.put("m23e", m23e);
            }
            if (quad + 1 == 3)
            {
                p23e += g23e;
                p23e += total_Atual(contas_19_9, 9, "C", 14);

                p23 += p23e;
                param.put("p23e", p23e);
            }
            // Each total equals the sum of the five parts for that column. Example: 10 + 20 + 30 +
            // 5 + 35 gives 100.
            param.put("g23", g23);
            param.put("j23", j23);
            param.put("m23", m23);
            param.put("p23", p23);

            progresso++;
            progress.setProgress(progresso);

            //Demais
            contas_19_5 = " '21811' , '21813' , '21814' , '21815' , '22811' , '22813' , '22814' , '22815'  ";

            double g24 = 0;
            double j24 = 0;
            double m24 = 0;
            double p24 = 0;

            // Row 24 uses 5-character codes with no deduction.
            g24 += total_Exercicio(contas_19_5, 5, "C");
            param.put("g24", g24);
            //quad anterior
            if (quad + 1 >= 1)
            {
                j24 += g24;
                j24 += total_Atual(contas_19_5, 5, "C", 4);

                param.put("j24", j24);
            }
            if (quad + 1 >= 2)
            {
                m24 += g24;
                m24 += total_Atual(contas_19_5, 5, "C", 8);

                param.put("m24", m24);
            }
            if (quad + 1 == 3)
            {
                p24 += g24;
                p24 += total_Atual(contas_19_5, 5, "C", 14);

                param.put("p24", p24);
            }

            // Row 13 sums rows 14, 17, 21, 23 and 24 for each column, and a row whose block was
            // skipped adds 0. Example: 600 + 40 + 120 + 100 + 10 gives g13 870.
            g13 = g14 + g17 + g21 + g23 + g24;
            j13 = j14 + j17 + j21 + j23 + j24;
            m13 = m14 + m17 + m21 + m23 + m24;
            p13 = p14 + p17 + p21 + p23 + p24;

            param.put("g13", g13);
            param.put("j13", j13);
            param.put("m13", m13);
            param.put("p13", p13);

            progresso++;
            progress.setProgress(progresso);

            double g15 = 0;
            double j15 = 0;
            double m15 = 0;
            double p15 = 0;
            // Row 15 adds a 7- and a 9-character list, with no deduction.
            contas_19_7 = " '2111107' , '2112107' , '2211107' , '2131111' , '2231111'   ";
            contas_19_9 = " '211110402','211110502','211210402','211210502','211310302','211310402','213110502','213110602','213110702','213110802',  '221110302','221110402','221210202','221210302','221310202','221310302','223110402','223110502','223110602','223110702'   ";

            g15 = total_Exercicio(contas_19_7, 7, "C");
            g15 += total_Exercicio(contas_19_9, 9, "C");

            param.put("g15", g15);
            //quad anterior
            if (quad + 1 >= 1)
            {
                // Row 15 is not part of row 13. It is put on its own, and calcularTotalParaRfg
                // adds it separately.
                j15 += g15;
                j15 += total_Atual(contas_19_7, 7, "C", 4);
                j15 += total_Atual(contas_19_9, 9, "C", 4);

                param.put("j15", j15);
            }
            if (quad + 1 >= 2)
            {

                m15 += g15;
                m15 += total_Atual(contas_19_7, 7, "C", 8);
                m15 += total_Atual(contas_19_9, 9, "C", 8);

                param.put("m15", m15);
            }
            if (quad + 1 == 3)
            {

                p15 += g15;
                p15 += total_Atual(contas_19_7, 7, "C", 14);
                p15 += total_Atual(contas_19_9, 9, "C", 14);

                param.put("p15", p15);
            }
            progresso++;
            progress.setProgress(progresso);
            double g16 = 0;
            double j16 = 0;
            double m16 = 0;
            double p16 = 0;
            // Row 16 compares 4-character prefixes against a single code.
            String contas_19_4 = " '8537' ";
            g16 = total_Exercicio(contas_19_4, 4, "C");
            param.put("g16", g16);
            if (quad + 1 >= 1)
            {
                j16 += g16;
                j16 += total_Atual(contas_19_4, 4, "C", 4);

                param.put("j16", j16);
            }
            if (quad + 1 >= 2)
            {

                m16 += g16;
                m16 += total_Atual(contas_19_4, 4, "C", 8);

                param.put("m16", m16);
            }
            if (quad + 1 == 3)
            {

                p16 += g16;
                p16 += total_Atual(contas_19_4, 4, "C", 14);

                param.put("p16", p16);
            }
            progresso++;
            progress.setProgress(progresso);
            //DISPONIBILIDADE DE CAIXA BRUTA
            double g18 = 0;
            double j18 = 0;
            double m18 = 0;
            double p18 = 0;
            String contas_19_6 = " '111113' , '111115' ";
            contas_19_7 = " '1111101' , '1111102' , '1111106' , '1111119' , '1112101' , '1112102' , '1112103' ";

            int id_exercicio = Global.exercicio;
            String condicao = where;
            // A literal AND clause, because caixaBruta appends it verbatim after its month
            // condition. It matches either a 6-character or a 7-character prefix in one query.
            String substrings = " AND (SUBSTRING(P.ID_PLANO FROM 1 FOR 6) IN ('111113' , '111115')\n" +
                    "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111101' , '1111102' , '1111106' , '1111119' , '1112101' , '1112102' , '1112103')) ";
            double g18a = 0;
            double j18a = 0;
            double m18a = 0;
            double p18a = 0;

            // Opening cash balance: with month 0, caixaBruta keeps only diary entries of month 0
            // or earlier and returns debits minus credits.
            g18a = caixaBruta(where, substrings, exercicio, 0);
            param.put("g18a", g18a);

            if (quad + 1 >= 1)
            {
                j18a += g18a;
                // caixaBruta returns the cumulative balance through the month, so the opening
                // value is added and then subtracted again. Example: opening 100 and balance
                // through month 4 of 130 give 100 + 130 - 100 = 130.
                j18a += caixaBruta(where, substrings, exercicio, 4) - g18a;

                param.put("j18a", j18a);
            }
            if (quad + 1 >= 2)
            {
                m18a += g18a;
                m18a += caixaBruta(where, substrings, exercicio, 8) - g18a;

                param.put("m18a", m18a);
            }
            if (quad + 1 == 3)
            {
                p18a += g18a;
                // The p column reads the diary through month 14, like the ledger rows.
                p18a += caixaBruta(where, substrings, exercicio, 14) - g18a;

                param.put("p18a", p18a);
            }

            progresso++;
            progress.setProgress(progresso);

            // Row 18b: a 4-character list whose ledger balance is subtracted from the cash balance
            // of row 18a.
            contas_19_4 = " '6313', '6321' , '6327' ";
            double g18b = 0;
            double j18b = 0;
            double m18b = 0;
            double p18b = 0;

            g18b = total_Exercicio(contas_19_4, 4, "C");
            param.put("g18b", g18b);
            if (quad + 1 >= 1)
            {
                j18b += g18b + total_Atual(contas_19_4, 4, "C", 4);
                param.put("j18b", j18b);
            }
            if (quad + 1 >= 2)
            {
                m18b += g18b + total_Atual(contas_19_4, 4, "C", 8);

                param.put("m18b", m18b);
            }
            if (quad + 1 == 3)
            {
                p18b += g18b + total_Atual(contas_19_4, 4, "C", 14);

                param.put("p18b", p18b);
            }

            // Cash minus 18b. The result may be negative, and rows 18 and 33 split it below.
            g18 = g18a - g18b;
            j18 = j18a - j18b;
            m18 = m18a - m18b;
            p18 = p18a - p18b;

            // The map receives row 18 floored at 0.0, while the signed local value still feeds row
            // 33. Example: g18a 50 and g18b 80 give g18 -30, so g18 is put as 0.0 and g33 becomes
            // 30.
            if (g18 < 0)
            {
                param.put("g18", 0.0);
            }
            else
            {
                param.put("g18", g18);
            }
            if (j18 < 0)
            {
                param.put("j18", 0.0);
            }
            else
            {
                param.put("j18", j18);
            }
            if (m18 < 0)
            {
                param.put("m18", 0.0);
            }
            else
            {
                param.put("m18", m18);
            }
            if (p18 < 0)
            {
                param.put("p18", 0.0);
            }
            else
            {
                param.put("p18", p18);
            }
            progresso++;
            progress.setProgress(progresso);

            // Row 19 adds 4-, 7- and 9-character lists and subtracts one deduction list of each
            // length, for the opening value and for each column.
            contas_19_4 = " '1142' , '1143' ";
            contas_19_7 = " '1124101' , '1124102' , '1124103' , '1124199' , '1124301' , '1124302' , '1124303' , '1124399' ,  '1124401' , '1124402' , '1124403' , '1124499' , '1124501' , '1124502' , '1124503' , '1124599' , '1141101' , '1141102' , '1141103' , '1141115' , '1141199' , '1211197' , '1211303' , '1211397' ,  '1211497' , '1211597' , '1213101' , '1213102' , '1213103' , '1213104' , '1213198'  ";
            contas_19_9 = " '121110301' , '121110302' , '121110399' , '121119999' , '121140301' , '121140302' , '121140303' ,  '121140304' , '121140399' , '121150301' , '121150302' , '121150303' , '121150304' , '121150399' ";
            String contasMenos_19_4 = "  '11491' ";
            contasMenos_19_7 = "  '1129103' ,  '1129303' , '1129403' ,  '1129503' , '1211399' ,   '1211499'  ,  '1211599' ,   '1213199'    ";
            String contasMenos_19_9 = " '121119903' ";
            double g19 = 0;
            double j19 = 0;
            double m19 = 0;
            double p19 = 0;
            //DEMAIS ATIVOS
            g19 = total_Exercicio(contas_19_4, 4, "C");
            g19 += total_Exercicio(contas_19_7, 7, "C");
            g19 += total_Exercicio(contas_19_9, 9, "C");
            //DEDUZIR
            g19 -= total_Exercicio(contasMenos_19_4, 4, "C");
            g19 -= total_Exercicio(contasMenos_19_7, 7, "C");
            g19 -= total_Exercicio(contasMenos_19_9, 9, "C");

            param.put("g19", g19);

            if (quad + 1 >= 1)
            {

                // The j column repeats all six queries with month bound 4. The m and p blocks
                // below repeat them with 8 and 14.
                j19 += g19;
                j19 += total_Atual(contas_19_4, 4, "C", 4);
                j19 += total_Atual(contas_19_7, 7, "C", 4);
                j19 += total_Atual(contas_19_9, 9, "C", 4);
                //DEDUZIR
                j19 -= total_Atual(contasMenos_19_4, 4, "C", 4);
                j19 -= total_Atual(contasMenos_19_7, 7, "C", 4);
                j19 -= total_Atual(contasMenos_19_9, 9, "C", 4);

                param.put("j19", j19);
            }
            if (quad + 1 >= 2)
            {

                m19 += g19;
                m19 += total_Atual(contas_19_4, 4, "C", 8);
                m19 += total_Atual(contas_19_7, 7, "C", 8);
                m19 += total_Atual(contas_19_9, 9, "C", 8);

                m19 -= total_Atual(contasMenos_19_4, 4, "C", 8);
                m19 -= total_Atual(contasMenos_19_7, 7, "C", 8);
                m19 -= total_Atual(contasMenos_19_9, 9, "C", 8);

                param.put("m19", m19);
            }
            if (quad + 1 == 3)
            {
                p19 += g19;
                p19 += total_Atual(contas_19_4, 4, "C", 14);
                p19 += total_Atual(contas_19_7, 7, "C", 14);
                p19 += total_Atual(contas_19_9, 9, "C", 14);

                p19 -= total_Atual(contasMenos_19_4, 4, "C", 14);
                p19 -= total_Atual(contasMenos_19_7, 7, "C", 14);
                p19 -= total_Atual(contasMenos_19_9, 9, "C", 14);

                param.put("p19", p19);
            }

            progresso++;
            progress.setProgress(progresso);

            //RECEITA CORRENTE LIQUIDA
            double rcl = getCorrenteLiquida(12, exercicio - 1);
            param.put("g22", rcl);

            param.put("j22", getCorrenteLiquida(5, exercicio));
            if (quad >= 1)
            {
                param.put("m22", getCorrenteLiquida(9, exercicio));
            }
            if (quad >= 2)
            {
                param.put("p22", getCorrenteLiquida(12, exercicio));
            }

            progresso++;
            progress.setProgress(progresso);
            //DIVIDA CONSOLIDADA
            contas_19_9 = " '211110401' , '211110501' , '211210401' , '211210501' , '211310301' , '211310401' , '213110501' , '213110601' , '213110701' , '213110801' , \n" +
                    " '221110301' , '221110401' , '221210201' , '221210301' , '221310201' , '221310301' , '223110401' , '223110501' , '223110601' , '223110701' ";

            // Row 30: 9-character accounts only, no deduction.
            double g30 = 0;
            double j30 = 0;
            double m30 = 0;
            double p30 = 0;
            g30 = total_Exercicio(contas_19_9, 9, "C");

            param.put("g30", g30);

            //quad anterior
            if (quad + 1 >= 1)
            {
                j30 += g30;
                j30 += total_Atual(contas_19_9, 9, "C", 4);

                param.put("j30", j30);
            }
            if (quad + 1 >= 2)
            {
                m30 += g30;
                m30 += total_Atual(contas_19_9, 9, "C", 8);

                param.put("m30", m30);
            }
            if (quad + 1 == 3)
            {
                p30 += g30;
                p30 += total_Atual(contas_19_9, 9, "C", 14);

                param.put("p30", p30);
            }

            progresso++;
            progress.setProgress(progresso);

            contas_19_9 = " '211110403','211110503','211210403','211210503','211310303','211310403','213110503','213110603','213110703','213110803',\n" +
                    " '221110303','221110403','221210203','221210303','221310203','221310303','223110403','223110503','223110603','223110703'  ";

            double g31 = 0;
            double j31 = 0;
            double m31 = 0;
            double p31 = 0;
            // Row 31: another 9-character list, no deduction.
            g31 = total_Exercicio(contas_19_9, 9, "C");
            param.put("g31", g31);

            //quad anterior
            if (quad + 1 >= 1)
            {
                j31 += g31;
                j31 += total_Atual(contas_19_9, 9, "C", 4);

                param.put("j31", j31);
            }
            if (quad + 1 >= 2)
            {
                m31 += g31;
                m31 += total_Atual(contas_19_9, 9, "C", 8);

                param.put("m31", m31);
            }
            if (quad + 1 == 3)
            {
                p31 += g31;
                p31 += total_Atual(contas_19_9, 9, "C", 14);

                param.put("p31", p31);
            }
            progresso++;
            progress.setProgress(progresso);

            contas_19_4 = " 2272  ";
            // Row 32: 4-character prefix list, no deduction.
            double g32 = 0;
            double j32 = 0;
            double m32 = 0;
            double p32 = 0;
            g32 = total_Exercicio(contas_19_4, 4, "C");
            param.put("g32", g32);
            if (quad + 1 >= 1)
            {
                j32 += g32;
                j32 += total_Atual(contas_19_4, 4, "C", 4);
                param.put("j32", j32);
            }
            if (quad + 1 >= 2)
            {
                m32 += g32;
                m32 += total_Atual(contas_19_4, 4, "C", 8);
                param.put("m32", m32);
            }
            if (quad + 1 == 3)
            {
                p32 += g32;
                p32 += total_Atual(contas_19_4, 4, "C", 14);
                param.put("p32", p32);
            }
            progresso++;
            progress.setProgress(progresso);

            double g33 = 0;
            double j33 = 0;
            double m33 = 0;
            double p33 = 0;

            //caso caixa bruta < 0
            if (g18 < 0)
            {
                // Row 33 holds the size of a negative row-18 result and 0 otherwise, so at most
                // one of g18 and g33 in the map is nonzero. The same applies to the j, m and p
                // pairs.
                g33 = g18 * -1;
            }
            else
            {
                g33 = 0;
            }
            if (j18 < 0)
            {
                j33 = j18 * -1;
            }
            else
            {
                j33 = 0;
            }
            if (m18 < 0)
            {
                m33 = m18 * -1;
            }
            else
            {
                m33 = 0;
            }
            if (p18 < 0)
            {
                p33 = p18 * -1;
            }
            else
            {
                p33 = 0;
            }

            param.put("g33", g33);
            param.put("j33", j33);
            param.put("m33", m33);
            param.put("p33", p33);

            progresso++;
            progress.setProgress(progresso);
            // Row 34 adds a 7- and a 9-character list.
            contas_19_7 = " '1135101' , '1135104',  '2188101'  ";
            contas_19_9 = " '218810401' , '218810402' , '228810401' , '228810402' ";
            double g34 = 0, j34 = 0, m34 = 0, p34 = 0;
            g34 = total_Exercicio(contas_19_7, 7, "C");
            g34 += total_Exercicio(contas_19_9, 9, "C");
            param.put("g34", g34);

            if (quad + 1 >= 1)
            {
                j34 += g34;
                j34 += total_Atual(contas_19_7, 7, "C", 4);
                j34 += total_Atual(contas_19_9, 9, "C", 4);

                param.put("j34", j34);
            }
            if (quad + 1 >= 2)
            {
                m34 += g34;
                m34 += total_Atual(contas_19_7, 7, "C", 8);
                m34 += total_Atual(contas_19_9, 9, "C", 8);

                param.put("m34", m34);
            }
            if (quad + 1 == 3)
            {
                p34 += g34;
                p34 += total_Atual(contas_19_7, 7, "C", 14);
                p34 += total_Atual(contas_19_9, 9, "C", 14);

                param.put("p34", p34);
            }

            progresso++;
            progress.setProgress(progresso);

            // Row 35: 4-character list.
            contas_19_4 = " '6311' , '6312' , '6315' , '6317' ";
            double g35 = 0, j35 = 0, m35 = 0, p35 = 0;
            g35 = total_Exercicio(contas_19_4, 4, "C");
            param.put("g35", g35);
            if (quad + 1 >= 1)
            {
                j35 += g35;
                j35 += total_Atual(contas_19_4, 4, "C", 4);

                param.put("j35", j35);
            }
            if (quad + 1 >= 2)
            {

                m35 += g35;
                m35 += total_Atual(contas_19_4, 4, "C", 8);

                param.put("m35", m35);
            }
            if (quad + 1 == 3)
            {

                p35 += g35;
                p35 += total_Atual(contas_19_4, 4, "C", 14);

                param.put("p35", p35);
            }
            progresso++;
            progress.setProgress(progresso);

            // Row 36: 9-character list.
            contas_19_9 = "'212110205', '212130205', '212140205', '212150205' ";
            double g36 = 0, j36 = 0, m36 = 0, p36 = 0;
            g36 = total_Exercicio(contas_19_9, 9, "C");
            param.put("g36", g36);
            if (quad + 1 >= 1)
            {
                j36 += g36;
                j36 += total_Atual(contas_19_9, 9, "C", 4);

                param.put("j36", j36);
            }
            if (quad + 1 >= 2)
            {

                m36 += g36;
                m36 += total_Atual(contas_19_9, 9, "C", 8);

                param.put("m36", m36);
            }
            if (quad + 1 == 3)
            {

                p36 += g36;
                p36 += total_Atual(contas_19_9, 9, "C", 14);

                param.put("p36", p36);
            }
            progresso++;
            progress.setProgress(progresso);

            // Row 37: 7-character list.
            contas_19_7 = " '2186101' , '2286101' ";
            double g37 = 0, j37 = 0, m37 = 0, p37 = 0;
            g37 = total_Exercicio(contas_19_7, 7, "C");
            param.put("g37", g37);
            if (quad + 1 >= 1)
            {

                j37 += g37;
                j37 += total_Atual(contas_19_7, 7, "C", 4);

                param.put("j37", j37);
            }
            if (quad + 1 >= 2)
            {

                m37 += g37;
                m37 += total_Atual(contas_19_7, 7, "C", 8);

                param.put("m37", m37);
            }
            if (quad + 1 == 3)
            {

                p37 += g37;
                p37 += total_Atual(contas_19_7, 7, "C", 14);

                param.put("p37", p37);
            }
            progresso++;
            progress.setProgress(progresso);

            double g38 = 0, j38 = 0, m38 = 0, p38 = 0;
            String contas = "0000 ";
            g38 = total_Exercicio(contas, 4, "C");
            param.put("g38", g38);
            if (quad + 1 >= 1)
            {
                j38 += g38;
                j38 += total_Atual(contas, 4, "C", 4);
                param.put("j38", j38);
            }
            if (quad + 1 >= 2)
            {
                m38 += g38;
                m38 += total_Atual(contas, 4, "C", 8);
                param.put("m38", m38);
            }
            if (quad + 1 == 3)
            {
                p38 += g38;
                p38 += total_Atual(contas, 4, "C", 14);
                param.put("p38", p38);
            }
            // Closes the shared connection. It is reached only when no step above threw. After
            // this no helper can query through transacao, so getQuadro1 works once per instance.
            transacao.close();

        }
        catch (Exception e)
        {
            // Wrapped so the checked exception leaves without a throws clause. exibirRelatorio
            // then exits before it disposes the progress dialog.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sums ledger months 1..quad of the current fiscal year for accounts whose first quant
     * characters appear in id, over the organs in where. natureza "D" gives debit minus credit and
     * any other value gives credit minus debit; getQuadro1 always passes "C". The quad parameter
     * shadows the field and acts as a month bound here: 8 covers months 1 to 8.
     */
    private double total_Atual(String id, int quant, String natureza, int quad)
    {
        ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + quad;
        if (natureza.equals("D"))
        {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        }
        else
        {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try
        {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.ID_EXERCICIO = " + exercicio + "\n"
                    + condicao;
            // Creates a fresh Statement per call on the shared connection and closes it right
            // after the single value is read.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // With no matching rows SUM yields NULL, which getDouble reads as 0. On SQLException,
            // Util.erro reports it and 0 is returned.
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        }
        catch (SQLException ex)
        {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Builds the same query as total_Atual, so it returns the same value for the same arguments.
     */
    private double total_Atual_Demais(String id, int quant, String natureza, int quad)
    {
        ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + quad;
        if (natureza.equals("D"))
        {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        }
        else
        {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try
        {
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
        }
        catch (SQLException ex)
        {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Returns the negated sum of revenue entries of type REO or ROA for the organs in where. It
     * keeps entries whose detail code starts with one of the id values (quant characters) and
     * whose ancestor U, five parent steps above the detail, starts with 95 or 97. The query always
     * uses fiscal year exercicio; ano only decides whether months are limited to 1..quad.
     */
    public double totalRedutor(String id, int quad, int quant, int ano)
    {
        ResultSet qry = null;
        double out = 0;
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";
        // Only when ano equals exercicio are entries limited to months 1..quad. Any other ano sums
        // the whole year.
        if (ano == exercicio)
        {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) " + "BETWEEN 1 AND " + quad;
        }
        try
        {
            String sql = "SELECT SUM(L.VALOR)\n" +
                    "FROM CONTABIL_LANCTO_RECEITA L\n" +
                    "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                    "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
                    "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
                    "WHERE L.TIPO IN ('REO', 'ROA') " +
                    "AND FH.ID_EXERCICIO = " + exercicio
                    + condicao + "\n" +
                    "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n" +
                    "AND FH.ID_ORGAO IN (" + where + ")";
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Negated, so a stored sum of -300 comes back as 300.
            double valor = qry.getDouble(1) * -1;
            qry.getStatement().close();
            out = valor;
        }
        catch (SQLException ex)
        {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Opening balance: ledger rows with MES 0 or lower in the current fiscal year, filtered by
     * prefix as in total_Atual. Example: credits 900 and debits 100 on the matching accounts
     * return 800 with natureza "C".
     */
    private double total_Exercicio(String id, int quant, String natureza)
    {
        double out = 0;
        String select = "";
        if (natureza.equals("D"))
        {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        }
        else
        {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try
        {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.MES <= 0 \n"
                    + "AND R.ID_EXERCICIO = " + exercicio
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        }
        catch (SQLException ex)
        {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Cumulative cash balance through month mes. Diary entries whose debit account passes the
     * prefix filter are added, and entries whose credit account passes it are subtracted. Each
     * side has its own try, so a failed credit query still returns the debit sum. Example: debits
     * 500 and credits 320 through month 4 give 180. condicao is the organ list; exercicio shadows
     * the field but receives the same value from getQuadro1.
     */
    private double caixaBruta(String condicao, String substrings, int exercicio, int mes)
    {
        double saldo = 0;
        String sql_d = "";
        String sql_c = "";

        try
        {
            // Joins the plan on the debit account, so the prefix filter in substrings applies to
            // the debited side.
            sql_d = "SELECT SUM(CD.VALOR)AS DEBITO \n"
                    + "FROM CONTABIL_DIARIO CD\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = CD.ID_DEVEDORA\n"
                    + "WHERE CD.ID_EXERCICIO = " + exercicio + "\n"
                    + "AND CD.MES <= " + mes + "\n"
                    + substrings + "\n"
                    + "AND CD.ID_ORGAO IN  ( " + condicao + ")";

            ResultSet qry = transacao.createStatement().executeQuery(sql_d);
            qry.next();
            double vl_debito = qry.getDouble(1);
            saldo += vl_debito;
            qry.getStatement().close();
        }
        catch (SQLException ex)
        {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        try
        {
            // Joins on the credit account this time. The column alias repeats the debit query's
            // alias and is never read.
            sql_c = "SELECT SUM(CD.VALOR)AS DEBITO \n"
                    + "FROM CONTABIL_DIARIO CD\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = CD.ID_CREDORA\n"
                    + "WHERE CD.ID_EXERCICIO = " + exercicio + "\n"
                    + "AND CD.MES <= " + mes + "\n"
                    + substrings + "\n"
                    + "AND CD.ID_ORGAO IN  ( " + condicao + ")";

            ResultSet qry = transacao.createStatement().executeQuery(sql_c);
            qry.next();
            double vl_credito = qry.getDouble(1);
            saldo -= vl_credito;
            qry.getStatement().close();
        }
        catch (SQLException ex)
        {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return saldo;
    }

    /**
     * Same as total_Exercicio, but for fiscal year exercicio - 1.
     */
    private double total_Exercicio_Anterior(String id, int quant, String natureza)
    {
        int exercicioAnterior = exercicio - 1;
        double out = 0;
        String select = "";
        if (natureza.equals("D"))
        {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        }
        else
        {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try
        {
            String sql = select
                    + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.MES <= 0 "
                    + "AND R.ID_EXERCICIO = " + exercicioAnterior
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        }
        catch (SQLException ex)
        {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Rolling revenue total for the twelve months before month mes of ano_receita, or for the
     * whole year when mes is 12. It is built from three figures: corrente (S code starting with 1,
     * U not 95/97), recebido (S starting with 17240100) and retido (U starting with 95 or 97).
     * Each figure is summed over the same window in one or two queries through acesso, not through
     * transacao.
     */
    public double getCorrenteLiquida(int mes, int ano_receita)
    {
        int referencia = mes;
        int ano_ = 0;
        // Below 12 the window starts at month mes of the previous year. For 12 the window is the
        // whole ano_receita, so referencia becomes 1 and no second query runs. With mes 1 the
        // first query alone covers months 1..12 of the previous year.
        if (referencia < 12)
        {
            ano_ = ano_receita - 1;
        }
        else
        {
            ano_ = ano_receita;
            referencia = 1;
        }
        String camposinner = "SELECT SUM(L.VALOR)\n" +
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
        String sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') "
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' "
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        double total_receita_corrente = qry.getDouble(1);

        if (referencia != 1)
        {
            // Moves referencia forward eleven months, wrapping past 12 and advancing ano_.
            // Example: mes 5 of 2019 starts at 5/2018 and ends at 4/2019, so the first query
            // covers months 5..12 of 2018 and the second covers months 1..4 of 2019. With mes 9
            // the split is 9..12 and 1..8.
            for (int i = 0; i < 11; i++)
            {
                if (referencia > 11)
                {
                    ano_++;
                    referencia = 0;
                }
                referencia++;

            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') "
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' \n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_receita_corrente = total_receita_corrente + qry.getDouble(1);

        }
        // The window is reset for each figure, because the loop above moved referencia and ano_.
        referencia = mes;

        if (referencia < 12)
        {
            ano_ = ano_receita - 1;
        }
        else
        {
            ano_ = ano_receita;
            referencia = 1;
        }

        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";
        qry = acesso.newQuery(sql);
        qry.next();
        // Receipts whose S code starts with 17240100; the U exclusion of 95/97 applies here too.
        double total_fundeb_recebido = qry.getDouble(1);

        if (referencia != 1)
        {
            for (int i = 0; i < 11; i++)
            {
                if (referencia > 11)
                {
                    ano_++;
                    referencia = 0;
                }
                referencia++;

            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_recebido = total_fundeb_recebido + qry.getDouble(1);
        }

        referencia = mes;
        if (referencia < 12)
        {
            ano_ = ano_receita - 1;
        }
        else
        {
            ano_ = ano_receita;
            referencia = 1;
        }

        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";
        qry = acesso.newQuery(sql);
        qry.next();
        // Entries whose U code starts with 95 or 97, with no filter on S.
        double total_fundeb_retido = qry.getDouble(1);

        if (referencia != 1)
        {
            for (int i = 0; i < 11; i++)
            {
                if (referencia > 11)
                {
                    ano_++;
                    referencia = 0;
                }
                referencia++;

            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_retido = total_fundeb_retido + qry.getDouble(1);
        }

        double rcl = 0.0d;
        // rcl is corrente minus the smaller of recebido and retido * -1. Example: corrente 1000,
        // recebido 300, retido -200: 300 > 200, so rcl = 1000 + (-200) = 800. With recebido 150
        // the test fails and rcl = 1000 - 150 = 850.
        if (total_fundeb_recebido > (total_fundeb_retido * -1))
        {
            rcl = total_receita_corrente + total_fundeb_retido;
        }
        else
        {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }
        return rcl;
    }

    /**
     * Net consolidated debt for each column: rows 12+13+15+16 (row 13 already includes row 14)
     * minus the deduction 18+19-20, where a deduction of zero or less subtracts nothing. Example:
     * j12 30, j13 500, j15 20, j16 0, j18 80, j19 40, j20 0 gives 550 - 120 = 430. Results are
     * only kept in the fields read by the getters.
     */
    private void calcularTotalParaRfg(Map parametros)
    {
        // Reads the j values that getQuadro1 put into the map. j18 was put floored at 0.0, so a
        // negative cash result never raises the deduction here.
        totalDividaConsolidadaLiqPrimeiro = (getValor("j12", parametros) + getValor("j13", parametros) + getValor("j15", parametros) + getValor("j16", parametros))
                - ((getValor("j18", parametros) + getValor("j19", parametros) - getValor("j20", parametros)) > 0 ? (getValor("j18", parametros) + getValor("j19", parametros) - getValor("j20", parametros)) : 0);
        totalDividaConsolidadaLiqSegundo = (getValor("m12", parametros) + getValor("m13", parametros) + getValor("m15", parametros) + getValor("m16", parametros))
                - ((getValor("m18", parametros) + getValor("m19", parametros) - getValor("m20", parametros)) > 0 ? (getValor("m18", parametros) + getValor("m19", parametros) - getValor("m20", parametros)) : 0);
        totalDividaConsolidadaLiqTerceiro = (getValor("p12", parametros) + getValor("p13", parametros) + getValor("p15", parametros) + getValor("p16", parametros))
                - ((getValor("p18", parametros) + getValor("p19", parametros) - getValor("p20", parametros)) > 0 ? (getValor("p18", parametros) + getValor("p19", parametros) - getValor("p20", parametros)) : 0);
    }

    /**
     * Looks up the key and converts the stored object through Util.extrairDouble.
     */
    private double getValor(String chave, Map parametros)
    {
        return Util.extrairDouble(parametros.get(chave));
    }

    public boolean isExportarRfg()
    {
        return exportarRfg;
    }

    /**
     * Must be called before exibirRelatorio, which reads the flag twice: once to remap quad and
     * once to choose the output.
     */
    public void setExportarRfg(boolean exportarRfg)
    {
        this.exportarRfg = exportarRfg;
    }

    /**
     * Holds 0.0 unless exibirRelatorio ran in export mode. The setter below overwrites any
     * computed value.
     */
    public double getTotalDividaConsolidadaLiqPrimeiro()
    {
        return totalDividaConsolidadaLiqPrimeiro;
    }

    public void setTotalDividaConsolidadaLiqPrimeiro(double totalDividaConsolidadaLiqPrimeiro)
    {
        this.totalDividaConsolidadaLiqPrimeiro = totalDividaConsolidadaLiqPrimeiro;
    }

    public double getTotalDividaConsolidadaLiqSegundo()
    {
        return totalDividaConsolidadaLiqSegundo;
    }

    public void setTotalDividaConsolidadaLiqSegundo(double totalDividaConsolidadaLiqSegundo)
    {
        this.totalDividaConsolidadaLiqSegundo = totalDividaConsolidadaLiqSegundo;
    }

    public double getTotalDividaConsolidadaLiqTerceiro()
    {
        return totalDividaConsolidadaLiqTerceiro;
    }

    public void setTotalDividaConsolidadaLiqTerceiro(double totalDividaConsolidadaLiqTerceiro)
    {
        this.totalDividaConsolidadaLiqTerceiro = totalDividaConsolidadaLiqTerceiro;
    }

}
