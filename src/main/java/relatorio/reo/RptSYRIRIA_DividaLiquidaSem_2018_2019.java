/*
 * Computes the cells of a semester net consolidated debt statement from ledger balances and fills
 * a compiled JasperReports template with them. A constructor shows a progress dialog and opens a
 * database transaction. exibirRelatorio then loads the organ header and the signatories, calls
 * getQuadro1 to put every cell value into the parameter map, and fills, shows or prints the
 * report. getQuadro1 builds each cell from account-prefix lists through total_Exercicio,
 * total_Atual and caixaBruta, which share that transaction and filter by the organ list in where
 * and the year in exercicio; getCorrenteLiquida computes net current revenue through separate
 * queries. getQuadro1 closes the transaction when it ends, so one instance serves one report.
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
 * Builds the SYRIRIA net consolidated debt report by semester. getQuadro1 puts one parameter per
 * report cell, and exibirRelatorio fills the compiled Jasper template with them. Keys starting
 * with g hold the opening balance, j the balance through month 6 and m the balance through month
 * 14.
 */
public class RptSYRIRIA_DividaLiquidaSem_2018_2019 {

    /**
     * Runs the queries made outside the report transaction (organ header, signatories, net current
     * revenue) and opens that transaction in the constructor.
     */
    private Acesso acesso;
    /**
     * Shown from construction until exibirRelatorio disposes it; getQuadro1 raises its maximum and
     * advances it one step per report line.
     */
    private DlgProgresso progress;
    /**
     * Shared by total_Atual, total_Exercicio, caixaBruta and the other ledger helpers; getQuadro1
     * closes it as its last step, so no ledger helper can run after that.
     */
    private Connection transacao;
    /**
     * True opens the filled report in a viewer window; false hides the progress dialog and sends
     * the report straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Highest semester computed: j cells are put only when it is at least 1 and m cells only when
     * it is at least 2, and any value below 2 gives the first-semester title.
     */
    private int sem;
    /**
     * Comma-separated organ ids, inserted verbatim inside IN (...) in every query that filters by
     * organ.
     */
    private String where = "";
    private String semestre;
    /**
     * Year used by every ledger and cash query; the title, the exercicio parameter and the
     * signatory lookup use Global.exercicio instead.
     */
    private int exercicio;
    private boolean is2019 = false;
    private String semrimestre;

    /**
     * Read and written only through its accessors in this class.
     */
    private boolean exportarRfg = false;
    /**
     * Set by calcularTotalParaRfg or by the setters; they start at 0 and hold the first, second
     * and third totals built from the j, m and p keys.
     */
    private double totalDividaConsolidadaLiqPrimeiro;
    private double totalDividaConsolidadaLiqSegundo;
    private double totalDividaConsolidadaLiqTerceiro;

    /**
     * Same setup as the constructor below but without the year argument, so exercicio is not
     * assigned here.
     */
    @Deprecated
    public RptSYRIRIA_DividaLiquidaSem_2018_2019(Dialog dlg, Acesso a, boolean visualizar, int sem, String semestre, String condicao) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        this.where = condicao;
        // Every ledger helper runs its statements on this transaction, which stays open until
        // getQuadro1 finishes.
        this.transacao = acesso.novaTransacao();

        // Created with an empty range; getQuadro1 sets the real maximum before advancing it.
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Forces an immediate paint so the message is visible while the calling thread keeps
        // working on the queries.
        this.progress.update(progress.getGraphics());
    }

    /**
     * Stores the report settings, opens the report transaction and shows the progress dialog; the
     * exercicio given here becomes the year of every ledger query.
     */
    public RptSYRIRIA_DividaLiquidaSem_2018_2019(Dialog dlg, Acesso a, boolean visualizar, int sem, String semestre, String condicao, int exercicio) {
        this.acesso = a;

        this.ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        this.where = condicao;
        this.transacao = acesso.novaTransacao();

        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.exercicio = exercicio;
        this.progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: header and signatory data first, then getQuadro1 for the cell values,
     * then the fill and either the viewer or the printer, and finally disposal of the progress
     * dialog.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        JasperPrint impressao;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // The header always comes from the current organ in Global.Orgao.id, even when where lists
        // several organs.
        String sql = "select NOME, BRASAO, CIDADE, ESTADO from CONTABIL_ORGAO where "
                + "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        // When the organ row cannot be read the error is only printed, and the report goes on with
        // null name, city, state and crest.
        try {
            qry.next();

            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon holds no image, so the logo parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);

//        Mostrar valores em 1º e 2º semestre

        if (sem < 2) {
            // sem 0 or 1 gives the first-semester title and 2 or more the second; the year is
            // Global.exercicio, not the exercicio field.
            parametros.put("titulo", "1º SEMESTRE/" + String.valueOf(Global.exercicio));
        } else {
            parametros.put("titulo", "2º SEMESTRE/" + String.valueOf(Global.exercicio));
        }

        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned, so the template always receives null for it.
        parametros.put("setor", setor);
        parametros.put("estado", estado);

        parametros.put("exercicio", String.valueOf(Global.exercicio));

//                    PESQUISA RESPONSAVEIS
        String assina2, cargo_assina2, assina3, cargo_assina3;
        // Signatories come from the EXERCICIO row of Global.exercicio: signature 3 fills the
        // prefeito fields and signature 2 the finance secretary fields.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, "
                + "CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        assina2 = qry_as.getString("ASSINATURA2");
        cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        assina3 = qry_as.getString("ASSINATURA3");
        cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));

        // Must run before the fill, because it puts every cell value and closes the transaction;
        // it sits outside the try below, so an exception it throws leaves this method before
        // progress.dispose.
        getQuadro1(parametros);

        // The one row returned is only the data source that drives the fill; every figure in the
        // report comes from the parameter map.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The compiled template is loaded from the classpath and filled with the parameters
            // and the single-row data source.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/SYRIRIA_dividaliquidaSem_2015_2019.jasper"), parametros, jrRS);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, and the false argument prints
                // without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while filling, viewing or printing shows an error dialog and prints the
            // exception to the console.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                    "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached on both the viewer and the printer path, and also after a caught fill failure.
        progress.dispose();
    }

    /**
     * Each report line follows one pattern: g sums the opening balances of its account lists
     * through total_Exercicio, j adds the credit-minus-debit movement of months 1 to 6 through
     * total_Atual, and m adds the movement of months 1 to 14, with contasMenos lists subtracted.
     * For example, an opening of 500 and a movement of 120 through month 6 give g 500 and j 620.
     * Parent lines such as 13, 14, 21 and 23 are sums of their sub-lines.
     */
    public void getQuadro1(Map param) {

        int progresso = 1;
        // Upper bound for the step counter; progresso goes up by one before each line below.
        progress.setMaxProgress(28);

        try {
            //        LINHA 12
            progress.setProgress(progresso);
            double g12 = 0, j12 = 0, m12 = 0;
            String contas_18_7 = "'2121101' , '2121301' , '2121401' , '2121501' , '2122101' , "
                    + "'2221101' , '2221301', '2221401', '2221501','2222101'";

            String contas_19_5 = " '21841' , '21843' , '21844' , '21845' , '22831' , "
                    + "'22833' , '22834' , '22835' ";

            String contas_19_7 = " '2121101' , '2121301' , '2121401' , '2121501' , '2122101' , "
                    + "'2221101' , '2221301', '2221401', '2221501','2222101' ";

            // The length argument must equal the digit count of the codes in the list, since only
            // that many leading digits of the plan id are compared; with 5, '21841' matches every
            // plan account whose id starts with 21841.
            g12 += total_Exercicio(contas_19_5, 5, "C");
            g12 += total_Exercicio(contas_19_7, 7, "C");
            param.put("g12", g12);

            if (sem >= 1) {
                // j12 starts from g12, so it is a balance including the opening amount and not
                // only the semester movement.
                j12 += g12 + total_Atual(contas_19_5, 5, "C", 6);
                j12 += total_Atual(contas_19_7, 7, "C", 6);
                param.put("j12", j12);
            }

            if (sem >= 2) {
                m12 += g12 + total_Atual(contas_19_5, 5, "C", 14);
                m12 += total_Atual(contas_19_7, 7, "C", 14);
                param.put("m12", m12);
            }

            //        LINHA 13
            progresso++;
            progress.setProgress(progresso);

            double g13 = 0, j13 = 0, m13 = 0;
            //        LINHA 14
            double g14 = 0, j14 = 0, m14 = 0;

            //        LINHA 14.a
            contas_19_5 = " '21255' ,'22253' , '22254' , '22255'  ";
            contas_19_7 = " '2121103' , '2121399' , '2121403' , '2121503' , '2125101' , '2125102' , "
                    + "'2125301' , '2125302' , '2125401' , '2125402' ,   '2221102' , '2221103' , "
                    + "'2221302' , '2221399' , '2221402' , '2221403' , '2221502' , '2221503' , "
                    + "'2225101' , '2225102' ";
            String contas_19_9 = "  '212110201' , '212110298' , '212130201' , '212130298' , '212140201' , "
                    + "'212140298' ,  '212150201' , '212150298'  ";

            String contasMenos_19_7 = " '2228101' , '2128101' , '2128301' , '2128401' ";

            double g14a = 0, j14a = 0, m14a = 0;

            g14a += total_Exercicio(contas_19_5, 5, "C");
            g14a += total_Exercicio(contas_19_7, 7, "C");
            g14a += total_Exercicio(contas_19_9, 9, "C");

            g14a -= total_Exercicio(contasMenos_19_7, 7, "C");

            g14 += g14a;
            param.put("g14a", g14a);

            if (sem >= 1) {
                j14a += g14a;
                // The three movement sums use the same lists and lengths as the opening sums
                // above, so the column stays a balance of the same accounts.
                j14a += total_Atual(contas_19_5, 5, "C", 6) + total_Atual(contas_19_7, 7, "C", 6) + total_Atual(contas_19_9, 9, "C", 6);
                j14a -= total_Atual(contasMenos_19_7, 7, "C", 6);
                j14 += j14a;
                param.put("j14a", j14a);
            }

            if (sem >= 2) {
                m14a += g14a;
                m14a += total_Atual(contas_19_5, 5, "C", 14) + total_Atual(contas_19_7, 7, "C", 14) + total_Atual(contas_19_9, 9, "C", 14);
                m14a -= total_Atual(contasMenos_19_7, 7, "C", 14);
                m14 += m14a;
                param.put("m14a", m14a);
            }

            //        LINHA 14.b
            progresso++;
            progress.setProgress(progresso);
            contas_19_7 = " '2122102' , '2122103' , '2126101' , '2126102' ,  '2222102'  , '2222103' ,  '2226101' , '2226102'  ";

            contasMenos_19_7 = " '2129101' , '2229101' ";

            double g14b = 0, j14b = 0, m14b = 0;

            g14b += total_Exercicio(contas_19_7, 7, "C");

            g14b -= total_Exercicio(contasMenos_19_7, 7, "C");

            g14 += g14b;
            param.put("g14b", g14b);

            if (sem >= 1) {
                j14b += g14b;
                j14b += total_Atual(contas_19_7, 7, "C", 6);
                j14b -= total_Atual(contasMenos_19_7, 7, "C", 6);
                j14 += j14b;
                param.put("j14b", j14b);
            }

            if (sem >= 2) {
                m14b += g14b;
                m14b += total_Atual(contas_19_7, 7, "C", 14);
                m14b -= total_Atual(contasMenos_19_7, 7, "C", 14);
                m14 += m14b;
                param.put("m14b", m14b);
            }

            //        LINHA 14
            g14 = g14a + g14b;
            j14 = j14a + j14b;
            m14 = m14a + m14b;

            param.put("g14", g14);
            param.put("j14", j14);
            param.put("m14", m14);

            //        LINHA 17
            progresso++;
            progress.setProgress(progresso);
            contas_19_7 = " '2121304' , '2121305' , '2221304' , '2221305' ";

            double g17 = 0, j17 = 0, m17 = 0;

            g17 = total_Exercicio(contas_19_7, 7, "C");
            param.put("g17", g17);
            if (sem >= 1) {
                j17 += g17;
                j17 += total_Atual(contas_19_7, 7, "C", 6);
                param.put("j17", j17);
            }

            if (sem >= 2) {
                m17 += g17;
                m17 += total_Atual(contas_19_7, 7, "C", 14);
                param.put("m17", m17);
            }

            //        LINHA 21.a
            progresso++;
            progress.setProgress(progresso);

            double g21 = 0, j21 = 0, m21 = 0;
            contas_19_5 = " '21235' ,  '22231' , '22233' , '22234' , '22235' ";
            contas_19_7 = " '2123101' , '2123102' , '2123301' ,  '2123302' , '2123401' , '2123402' , '2125103' ,   "
                    + "'2125104' , '2125303' , '2125304' , '2125403' ,  '2125404' , '2225103' , '2225104' ";
            contas_19_9 = "  '213110102' , '213110302' , '213210102' , '213210202' , '223110102' , '223111002' , '223210102' ";

            String contasMenos_19_5 = " '22283' ,  '22284' , '22285' ";
            contasMenos_19_7 = " '2128102' , '2128302'  , '2128402' ,  '2228102' ";

            double g21a = 0, j21a = 0, m21a = 0, p21a = 0;

            g21a += total_Exercicio(contas_19_5, 5, "C");
            g21a += total_Exercicio(contas_19_7, 7, "C");
            g21a += total_Exercicio(contas_19_9, 9, "C");

            g21a -= total_Exercicio(contasMenos_19_5, 5, "C");

            g21a -= total_Exercicio(contasMenos_19_7, 7, "C");
            g21 += g21a;

            param.put("g21a", g21a);
            if (sem >= 1) {
                j21a += g21a;
                j21a += total_Atual(contas_19_5, 5, "C", 6);
                j21a += total_Atual(contas_19_7, 7, "C", 6);
                j21a += total_Atual(contas_19_9, 9, "C", 6);

                j21a -= total_Atual(contasMenos_19_5, 5, "C", 6);
                j21a -= total_Atual(contasMenos_19_7, 7, "C", 6);
                j21 += j21a;
                param.put("j21a", j21a);
            }
            if (sem >= 2) {
                m21a += g21a;
                m21a += total_Atual(contas_19_5, 5, "C", 14);
                m21a += total_Atual(contas_19_7, 7, "C", 14);
                m21a += total_Atual(contas_19_9, 9, "C", 14);

                m21a -= total_Atual(contasMenos_19_5, 5, "C", 14);
                m21a -= total_Atual(contasMenos_19_7, 7, "C", 14);
                m21 += m21a;
                param.put("m21a", m21a);
            }

            //        LINHA 21.b
            progresso++;
            progress.setProgress(progresso);
            contas_19_5 = " '21241' , '22241'  ";
            contas_19_7 = " '2126103' , '2126104' , '2226103' , '2226104'  ";

            contasMenos_19_7 = " '2129102' ,  '2229102' ";

            double g21b = 0, j21b = 0, m21b = 0;

            // Plain assignment works the same as += here because g21b starts at 0.
            g21b = total_Exercicio(contas_19_5, 5, "C");
            g21b += total_Exercicio(contas_19_7, 7, "C");
            g21b -= total_Exercicio(contasMenos_19_7, 7, "C");
            g21 += g21b;

            param.put("g21b", g21b);
            if (sem >= 1) {
                j21b += g21b;
                j21b += total_Atual(contas_19_5, 5, "C", 6);
                j21b += total_Atual(contas_19_7, 7, "C", 6);

                j21b -= total_Atual(contasMenos_19_7, 7, "C", 6);
                j21 += j21b;
                param.put("j21b", j21b);
            }
            if (sem >= 2) {
                m21b += g21b;
                m21b += total_Atual(contas_19_5, 5, "C", 14);
                m21b += total_Atual(contas_19_7, 7, "C", 14);
                m21b -= total_Atual(contasMenos_19_7, 7, "C", 14);
                m21 += m21b;
                param.put("m21b", m21b);
            }

            //        LINHA 21
            param.put("g21", g21);
            param.put("j21", j21);
            param.put("m21", m21);

            //        LINHA 23.a
            progresso++;
            progress.setProgress(progresso);

            double g23 = 0, j23 = 0, m23 = 0;
            contas_19_7 = " '2141112' , '2141312' , '2142103' , '2142403' , '2143103' , '2143503' ,  '2241102' , "
                    + "'2241302' ,  '2242101' , '2242401' , '2243101' , '2243501' ";
            double g23a = 0, j23a = 0, m23a = 0;

            g23a += total_Exercicio(contas_19_7, 7, "C");
            g23 += g23a;
            param.put("g23a", g23a);
            if (sem >= 1) {
                j23a += g23a;
                j23a += total_Atual(contas_19_7, 7, "C", 6);
                j23 += j23a;
                param.put("j23a", j23a);
            }
            if (sem >= 2) {
                m23a += g23a;
                m23a += total_Atual(contas_19_7, 7, "C", 14);
                m23 += m23a;
                param.put("m23a", m23a);
            }

            //        LINHA 23.b
            progresso++;
            progress.setProgress(progresso);

            contas_19_7 = " '2114106'  , '2114202' ,  '2114306' , '2114406' , '2114506' , "
                    + "'2214101' ,  '2214202'  ";

            contas_19_9 = "  '211410102' , '211430102' , '221430101' ";

            double g23b = 0, j23b = 0, m23b = 0;

            g23b = total_Exercicio(contas_19_7, 7, "C");
            g23b += total_Exercicio(contas_19_9, 9, "C");

            g23 += g23b;
            param.put("g23b", g23b);
            if (sem >= 1) {
                j23b += g23b;
                j23b += total_Atual(contas_19_7, 7, "C", 6);
                j23b += total_Atual(contas_19_9, 9, "C", 6);
                j23 += j23b;
                param.put("j23b", j23b);
            }
            if (sem >= 2) {
                m23b += g23b;
                m23b += total_Atual(contas_19_7, 7, "C", 14);
                m23b += total_Atual(contas_19_9, 9, "C", 14);
                m23 += m23b;
                param.put("m23b", m23b);
            }

            //        LINHA 23.c
            progresso++;
            progress.setProgress(progresso);
            contas_19_7 = " '2114107' , '2114307' , '2214102' , '2214302'  ";

            double g23c = 0, j23c = 0, m23c = 0;

            g23c += total_Exercicio(contas_19_7, 7, "C");
            g23 += g23c;
            param.put("g23c", g23c);
            if (sem >= 1) {
                j23c += g23c;
                j23c += total_Atual(contas_19_7, 7, "C", 6);
                j23 += j23c;
                param.put("j23c", j23c);
            }
            if (sem >= 2) {
                m23c += g23c;
                m23c += total_Atual(contas_19_7, 7, "C", 14);
                m23 += m23c;
                param.put("m23c", m23c);
            }

            //        LINHA 23.d
            progresso++;
            progress.setProgress(progresso);
            contas_19_7 = " '2214103'  ";

            double g23d = 0, j23d = 0, m23d = 0;

            g23d += total_Exercicio(contas_19_7, 7, "C");
            g23 += g23d;
            param.put("g23d", g23d);
            if (sem >= 1) {
                j23d += g23d;
                j23d += total_Atual(contas_19_7, 7, "C", 6);
                j23 += j23d;
                param.put("j23d", j23d);
            }
            if (sem >= 2) {
                m23d += g23d;
                m23d += total_Atual(contas_19_7, 7, "C", 14);
                m23 += m23d;
                param.put("m23d", m23d);
            }

            //        LINHA 23.e
            progresso++;
            progress.setProgress(progresso);

            contas_19_9 = " '213110103' , '213110303' , '213210103' , '213210203' , '223110103' , '223111003' , "
                    + "'223210103'   ";

            double g23e = 0, j23e = 0, m23e = 0;

            g23e += total_Exercicio(contas_19_9, 9, "C");
            g23 += g23e;
            param.put("g23e", g23e);
            if (sem >= 1) {
                j23e += g23e;
                j23e += total_Atual(contas_19_9, 9, "C", 6);
                j23 += j23e;
                param.put("j23e", j23e);
            }
            if (sem >= 2) {
                m23e += g23e;
                m23e += total_Atual(contas_19_9, 9, "C", 14);
                m23 += m23e;
                param.put("m23e", m23e);
            }

            //        LINHA 23
            param.put("g23", g23);
            param.put("j23", j23);
            param.put("m23", m23);

            //        LINHA 24
            progresso++;
            progress.setProgress(progresso);
            contas_19_5 = " '21811' , '21813' , '21814' , '21815' , '22811' , '22813' , '22814' , '22815'  ";
            double g24 = 0, j24 = 0, m24 = 0;

            g24 += total_Exercicio(contas_19_5, 5, "C");
            param.put("g24", g24);

            if (sem >= 1) {
                j24 += g24;
                j24 += total_Atual(contas_19_5, 5, "C", 6);
                param.put("j24", j24);
            }
            if (sem >= 2) {
                m24 += g24;
                m24 += total_Atual(contas_19_5, 5, "C", 14);
                param.put("m24", m24);
            }

            //        LINHA 13
            g13 = g14 + g17 + g21 + g23 + g24;
            j13 = j14 + j17 + j21 + j23 + j24;
            m13 = m14 + m17 + m21 + m23 + m24;

            param.put("g13", g13);
            param.put("j13", j13);
            param.put("m13", m13);

            //        LINHA 15
            progresso++;
            progress.setProgress(progresso);
            double g15 = 0, j15 = 0, m15 = 0;
            contas_19_7 = " '2111107' , '2112107' , '2211107' , '2131111' , '2231111'   ";
            contas_19_9 = " '211110402','211110502','211210402','211210502','211310302'"
                    + ",'211310402','213110502','213110602','213110702','213110802',  "
                    + "'221110302','221110402','221210202','221210302','221310202',"
                    + "'221310302','223110402','223110502','223110602','223110702'   ";

            g15 = total_Exercicio(contas_19_7, 7, "C");
            g15 += total_Exercicio(contas_19_9, 9, "C");
            param.put("g15", g15);

            if (sem >= 1) {
                j15 += g15;
                j15 += total_Atual(contas_19_7, 7, "C", 6);
                j15 += total_Atual(contas_19_9, 9, "C", 6);
                param.put("j15", j15);
            }

            if (sem >= 2) {
                m15 += g15;
                m15 += total_Atual(contas_19_7, 7, "C", 14);
                m15 += total_Atual(contas_19_9, 9, "C", 14);
                param.put("m15", m15);
            }

            //        LINHA 16
            progresso++;
            progress.setProgress(progresso);
            double g16 = 0, j16 = 0, m16 = 0;
            String contas_19_4;
            contas_19_4 = " '8537' ";
            g16 = total_Exercicio(contas_19_4, 4, "C");
            param.put("g16", g16);
            if (sem >= 1) {
                j16 += g16;
                j16 += total_Atual(contas_19_4, 4, "C", 6);
                param.put("j16", j16);
            }
            if (sem >= 2) {
                m16 += g16;

                m16 += total_Atual(contas_19_4, 4, "C", 14);
                param.put("m16", m16);
            }

            //        LINHA 18
            progresso++;
            progress.setProgress(progresso);
            double g18 = 0, j18 = 0, m18 = 0;

            String contas_19_6 = " '111113' , '111115' ";
            contas_19_7 = " '1111101' , '1111102' , '1111106' , '1111119' , '1112101' , '1112102' , "
                    + "'1112103' ";

            int id_exercicio = Global.exercicio;
            String condicao = where;
            String substrings = " AND (SUBSTRING(P.ID_PLANO FROM 1 FOR 6) IN ('111113' , '111115')\n"
                    + "OR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111101' , '1111102' , '1111106' , "
                    + "'1111119' , '1112101' , '1112102' , '1112103')) ";

            double g18a = 0, j18a = 0, m18a = 0;

            // Month 0 as the limit keeps only the opening rows, so this is the opening cash
            // position as debits minus credits.
            g18a = caixaBruta(where, substrings, exercicio, 0);
            param.put("g18a", g18a);
            if (sem >= 1) {
                j18a += g18a;
                // caixaBruta up to month 6 already contains the opening rows, so g18a is
                // subtracted before adding it back; g18a 100 and a month-6 result of 160 give j18a
                // 160, not 260.
                j18a += caixaBruta(where, substrings, exercicio, 6) - g18a;
                param.put("j18a", j18a);
            }
            if (sem >= 2) {
                m18a += g18a;
                m18a += caixaBruta(where, substrings, exercicio, 14) - g18a;
                param.put("m18a", m18a);
            }

            //        SubLinha 18.b
            progresso++;
            progress.setProgress(progresso);
            contas_19_4 = " '6313', '6321' , '6327' ";
            double g18b = 0, j18b = 0, m18b = 0;

            g18b = total_Exercicio(contas_19_4, 4, "C");
            param.put("g18b", g18b);
            if (sem >= 1) {
                j18b += g18b + total_Atual(contas_19_4, 4, "C", 6);
                param.put("j18b", j18b);
            }
            if (sem >= 2) {
                m18b += g18b + total_Atual(contas_19_4, 4, "C", 14);
                param.put("m18b", m18b);
            }

            //        LINHA 18
            g18 = g18a - g18b;
            j18 = j18a - j18b;
            m18 = m18a - m18b;

            if (g18 < 0) {
                param.put("g18", 0d);
            } else {
                param.put("g18", g18);
            }
            if (j18 < 0) {
                param.put("j18", 0d);
            } else {
                param.put("j18", j18);
            }
            if (m18 < 0) {
                param.put("m18", 0d);
            } else {
                param.put("m18", m18);
            }

//        LINHA 19
            progresso++;
            progress.setProgress(progresso);

            contas_19_4 = " '1142' , '1143' ";
            contas_19_7 = " '1124101' , '1124102' , '1124103' , '1124199' , '1124301' , '1124302' , '1124303' , "
                    + "'1124399' ,  '1124401' , '1124402' , '1124403' , '1124499' , '1124501' , '1124502' , "
                    + "'1124503' , '1124599' , '1141101' , '1141102' , '1141103' , '1141115' , '1141199' , "
                    + "'1211197' , '1211303' , '1211397' ,  '1211497' , '1211597' , '1213101' , "
                    + "'1213102' , '1213103' , '1213104' , '1213198'  ";

            contas_19_9 = " '121110301' , '121110302' , '121110399' , '121119999' , '121140301' , "
                    + "'121140302' , '121140303' ,  '121140304' , '121140399' , '121150301' , '121150302' , "
                    + "'121150303' , '121150304' , '121150399' ";

            String contasMenos_19_4 = "  '11491' ";
            contasMenos_19_7 = "  '1129103' ,  '1129303' , '1129403' ,  '1129503' , '1211399' ,   "
                    + "'1211499'  ,  '1211599' ,   '1213199'    ";

            String contasMenos_19_9 = " '121119903' ";

            double g19 = 0, j19 = 0, m19 = 0;

            g19 = total_Exercicio(contas_19_4, 4, "C");
            g19 += total_Exercicio(contas_19_7, 7, "C");
            g19 += total_Exercicio(contas_19_9, 9, "C");

            g19 -= total_Exercicio(contasMenos_19_4, 4, "C");
            g19 -= total_Exercicio(contasMenos_19_7, 7, "C");
            g19 -= total_Exercicio(contasMenos_19_9, 9, "C");

            param.put("g19", g19);
            if (sem >= 1) {
                j19 += g19;
                j19 += total_Atual(contas_19_4, 4, "C", 6);
                j19 += total_Atual(contas_19_7, 7, "C", 6);
                j19 += total_Atual(contas_19_9, 9, "C", 6);

                j19 -= total_Atual(contasMenos_19_4, 4, "C", 6);
                j19 -= total_Atual(contasMenos_19_7, 7, "C", 6);
                j19 -= total_Atual(contasMenos_19_9, 9, "C", 6);
                param.put("j19", j19);
            }
            if (sem >= 2) {
                m19 += g19;
                m19 += total_Atual(contas_19_4, 4, "C", 14);
                m19 += total_Atual(contas_19_7, 7, "C", 14);
                m19 += total_Atual(contas_19_9, 9, "C", 14);

                m19 -= total_Atual(contasMenos_19_4, 4, "C", 14);
                m19 -= total_Atual(contasMenos_19_7, 7, "C", 14);
                m19 -= total_Atual(contasMenos_19_9, 9, "C", 14);
                param.put("m19", m19);
            }

            progresso++;
            progress.setProgress(progresso);
            // Line 22: g covers the whole year before exercicio, j the twelve months ending at
            // month 6 of exercicio, and m the whole of exercicio.
            double rcl = getCorrenteLiquida(12, exercicio - 1);
            // The result of getCorrenteLiquida goes to the report unchanged, with no clamp or sign
            // change.
            param.put("g22", rcl);

            if (sem >= 1) {
                param.put("j22", getCorrenteLiquida(7, exercicio));
            }

            if (sem >= 2) {

                param.put("m22", getCorrenteLiquida(14, exercicio));
            }

            progresso++;
            progress.setProgress(progresso);
            contas_19_9 = " '211110401' , '211110501' , '211210401' , '211210501' , '211310301' , "
                    + "'211310401' , '213110501' , '213110601' , '213110701' , '213110801' , "
                    + "\n '221110301' , '221110401' , '221210201' , '221210301' , '221310201' , "
                    + "'221310301' , '223110401' , '223110501' , '223110601' , '223110701' ";
            double g30 = 0, j30 = 0, m30 = 0;

            g30 = total_Exercicio(contas_19_9, 9, "C");
            param.put("g30", g30);
            if (sem >= 1) {
                j30 += g30;
                j30 += total_Atual(contas_19_9, 9, "C", 6);
                param.put("j30", j30);
            }
            if (sem >= 2) {
                m30 += g30;
                m30 += total_Atual(contas_19_9, 9, "C", 14);
                param.put("m30", m30);
            }

            progresso++;
            progress.setProgress(progresso);
            contas_19_9 = " '211110403','211110503','211210403','211210503','211310303','211310403',"
                    + "'213110503','213110603','213110703','213110803',\n "
                    + "'221110303','221110403','221210203','221210303','221310203','221310303',"
                    + "'223110403','223110503','223110603','223110703'  ";

            double g31 = 0, j31 = 0, m31 = 0;

            g31 = total_Exercicio(contas_19_9, 9, "C");
            param.put("g31", g31);
            if (sem >= 1) {
                j31 += g31;
                j31 += total_Atual(contas_19_9, 9, "C", 6);
                param.put("j31", j31);
            }
            if (sem >= 2) {
                m31 += g31;
                m31 += total_Atual(contas_19_9, 9, "C", 14);
                param.put("m31", m31);
            }

            progresso++;
            progress.setProgress(progresso);
            contas_19_4 = " 2272  ";
            double g32 = 0, j32 = 0, m32 = 0;

            g32 = total_Exercicio(contas_19_4, 4, "C");
            param.put("g32", g32);
            if (sem >= 1) {
                j32 += g32;
                j32 += total_Atual(contas_19_4, 4, "C", 6);
                param.put("j32", j32);
            }
            if (sem >= 2) {
                m32 += g32;
                m32 += total_Atual(contas_19_4, 4, "C", 14);
                param.put("m32", m32);
            }

            progresso++;
            progress.setProgress(progresso);
            double g33 = 0, j33 = 0, m33 = 0;

            if (g18 < 0) {
                g33 = g18 * -1;
            } else {
                g33 = 0;
            }

            if (j18 < 0) {
                j33 = j18 * -1;
            } else {
                j33 = 0;
            }

            if (m18 < 0) {
                m33 = m18 * -1;
            } else {
                m33 = 0;
            }

            param.put("g33", g33);
            param.put("j33", j33);
            param.put("m33", m33);

            //        LINHA 34
            progresso++;
            progress.setProgress(progresso);
            contas_19_7 = " '1135101' , '1135104',  '2188101'  ";
            contas_19_9 = " '218810401' , '218810402' , '228810401' , '228810402' ";

            double g34 = 0, j34 = 0, m34 = 0;

            g34 = total_Exercicio(contas_19_7, 7, "C");
            g34 += total_Exercicio(contas_19_9, 9, "C");

            param.put("g34", g34);
            if (sem >= 1) {
                j34 += g34;
                j34 += total_Atual(contas_19_7, 7, "C", 6);
                j34 += total_Atual(contas_19_9, 9, "C", 6);

                param.put("j34", j34);
            }
            if (sem >= 2) {
                m34 += g34;
                m34 += total_Atual(contas_19_7, 7, "C", 14);
                m34 += total_Atual(contas_19_9, 9, "C", 14);
                param.put("m34", m34);
            }

            progresso++;
            progress.setProgress(progresso);
            //        LINHA 35
            contas_19_4 = " '6311' , '6312' , '6315' , '6317' ";

            double g35 = 0, j35 = 0, m35 = 0;

            g35 = total_Exercicio(contas_19_4, 4, "C");
            param.put("g35", g35);
            if (sem >= 1) {
                j35 += g35;
                j35 += total_Atual(contas_19_4, 4, "C", 6);
                param.put("j35", j35);
            }
            if (sem >= 2) {
                m35 += g35;
                m35 += total_Atual(contas_19_4, 4, "C", 14);
                param.put("m35", m35);
            }

            progresso++;
            progress.setProgress(progresso);
            //        LINHA 36
            contas_19_9 = "'212110205', '212130205', '212140205', "
                    + "'212150205' ";

            double g36 = 0, j36 = 0, m36 = 0;

            g36 = total_Exercicio(contas_19_9, 9, "C");
            param.put("g36", g36);

            if (sem >= 1) {
                j36 += g36;
                j36 += total_Atual(contas_19_9, 9, "C", 6);
                param.put("j36", j36);
            }

            if (sem >= 2) {
                m36 += g36;
                m36 += total_Atual(contas_19_9, 9, "C", 14);
                param.put("m36", m36);
            }

            progresso++;
            progress.setProgress(progresso);
            //        LINHA 37
            contas_19_7 = " '2186101' , '2286101' ";

            double g37 = 0, j37 = 0, m37 = 0;

            g37 = total_Exercicio(contas_19_7, 7, "C");
            param.put("g37", g37);

            if (sem >= 1) {
                j37 += g37;
                j37 += total_Atual(contas_19_7, 7, "C", 6);
                param.put("j37", j37);
            }
            if (sem >= 2) {
                m37 += g37;
                m37 += total_Atual(contas_19_7, 7, "C", 14);
                param.put("m37", m37);
            }

            progresso++;
            progress.setProgress(progresso);
            //        LINHA 38
            double g38 = 0, j38 = 0, m38 = 0;
            String contas;
            contas = "0000 ";

            g38 = total_Exercicio(contas, 4, "C");
            param.put("g38", g38);

            if (sem >= 1) {
                j38 += g38;
                j38 += total_Atual(contas, 4, "C", 6);
                param.put("j38", j38);
            }

            if (sem >= 2) {
                m38 += g38;
                m38 += total_Atual(contas, 4, "C", 14);
                param.put("m38", m38);
            }

            // Closes the shared transaction, so every ledger helper call must come before this
            // line.
            transacao.close();

        } catch (Exception e) {
            // The ledger helpers catch their own SQLException and return 0, so what reaches here
            // is mostly other failures, rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sums credit minus debit (or debit minus credit for "D") from the ledger for the given
     * prefixes, organs and year over months 1 to the given limit; callers add it to an opening
     * balance to get a closing one.
     */
    private double total_Atual(String id, int quant, String natureza, int sem) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;

        // The sem parameter shadows the field and is a month limit, not a semester: 6 and 14 are
        // passed here.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + sem;

        // Every call in this class passes "C", so the sums are credit minus debit.
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {
            String sql = select + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.ID_EXERCICIO = " + exercicio + "\n"
                    + condicao;

            // Runs on the shared report transaction, not through acesso.
            qry = transacao.createStatement().executeQuery(sql);
            // SUM over no matching rows yields SQL NULL, which getDouble reads as 0.
            qry.next();

            double vl_inicial = qry.getDouble(1);
            // Closing the Statement also closes its ResultSet.
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            // On SQL failure the error is reported through Util.erro and 0 is returned, so the
            // failed cell shows as zero.
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Builds and runs the same query as total_Atual, with the same month limit and nature
     * handling.
     */
    private double total_Atual_Demais(String id, int quant, String natureza, int sem) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;

        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + sem;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }
        try {
            String sql = select + "\nFROM CONTABIL_RAZAO R\n"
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
     * Sums receipt entries of type REO or ROA whose top-level revenue code starts with 95 or 97
     * and whose detailed code starts with one of the given prefixes, then negates the sum.
     */
    public double totalRedutor(String id, int sem, int quant, int ano) {
        ResultSet qry = null;
        double out = 0;

        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";
        // The month filter applies only when ano is exercicio or later; for an earlier ano the
        // whole year is summed, and the year filter is always exercicio.
        if (ano >= exercicio) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + sem;
        }
        try {
            // The chain of inner joins needs six ancestor levels above the revenue row; a revenue
            // with fewer levels matches none of them and is left out of the sum.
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

            // The sign is flipped so that the sum is returned with the opposite sign.
            double valor = qry.getDouble(1) * -1;
            qry.getStatement().close();
            out = valor;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Opening balance: only ledger rows with MES 0 or below for the year in exercicio, matched by
     * prefix like total_Atual.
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
            String sql = select + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.MES <= 0 \n"
                    + "AND R.ID_EXERCICIO = " + exercicio + "\n"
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
     * Cash balance up to month mes as the sum of entries whose debit account matches the filter
     * minus the sum of those whose credit account matches; an entry with both sides inside the
     * filter adds and subtracts the same value.
     */
    private double caixaBruta(String condicao, String substrings, int exercicio, int mes) {
        double saldo = 0;
        try {

            // Debit side: the plan is joined on the debit account of each journal entry.
            String sql_d = "SELECT SUM(CD.VALOR)AS DEBITO \n"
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

        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        // The two sides run in separate try blocks, so if the credit query fails the debit sum
        // alone is returned.
        try {

            // Credit side: the same filter, joined on the credit account.
            String sql_c = "SELECT SUM(CD.VALOR)AS DEBITO \n"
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
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return saldo;
    }

    /**
     * Same opening-balance query as total_Exercicio, for the year before exercicio.
     */
    private double total_Exercicio_Anterior(String id, int quant, String natureza) {
        int exercicioAnterior = (exercicio - 1);
        double out = 0;
        String select;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select + "\nFROM CONTABIL_RAZAO R\n"
                    + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE R.ID_ORGAO IN (" + where + ")\n"
                    + "AND R.MES <= 0 "
                    + "AND R.ID_EXERCICIO = " + exercicioAnterior + "\n"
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
     * Sums net current revenue over a twelve-month window ending before month mes of ano_receita,
     * or over all of ano_receita when mes is 12 or more. Receipts with a level-S code starting
     * with 1 are summed, the fundeb received (S code 17240100) and the fundeb withheld (U code 95
     * or 97) are summed over the same window, and the final choice below combines them. Unlike the
     * ledger helpers it queries through acesso, not the report transaction.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {
        int referencia = mes, ano_;

        // mes 7 starts the window at month 7 of the previous year; mes 12 or more takes the whole
        // of ano_receita through one query, because referencia 1 skips the second part. mes 1 also
        // gives referencia 1 and so takes the whole previous year.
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

        // First part: months from referencia to the end of year ano_, excluding 95 and 97
        // top-level codes.
        String sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') "
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' "
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        qry.next();
        double total_receita_corrente = qry.getDouble(1);

        // Eleven increments with wrap-around move referencia to the month before the starting one:
        // from 7 it reaches 12, wraps to 1 of the next year and ends at 6, so the second query
        // adds months 1 to 6 of ano_receita.
        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ += 1;
                    referencia = 0;
                }
                referencia += 1;
            }
            // Second part: months 1 to the reached month of the following year, completing twelve
            // months.
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA') "
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' "
                    + "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();
            total_receita_corrente += qry.getDouble(1);
        }

//        Somar o fundeb recebido
        referencia = mes;

        // The window is reset and rebuilt exactly as for the revenue total, so all three totals
        // cover the same months.
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        // The fundeb received is also inside the current revenue total, since its S code starts
        // with 1.
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";
        qry = acesso.newQuery(sql);

        qry.next();
        double total_fundeb_recebido = qry.getDouble(1);

        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ += 1;
                    referencia = 0;
                }
                referencia += 1;
            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_recebido += qry.getDouble(1);
        }

//        Somar o fundeb retido
        referencia = mes;
        // Same window again for the withheld amounts, selected by top-level code 95 or 97 with no
        // S filter.
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                + "AND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";
        qry = acesso.newQuery(sql);
        qry.next();
        double total_fundeb_retido = qry.getDouble(1);

        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ += 1;
                    referencia = 0;
                }
                referencia += 1;
            }
            sql = camposinner + "  WHERE L.TIPO IN ('REO', 'ROA')\n"
                    + "AND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                    + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_retido += qry.getDouble(1);
        }

//        Calcular RCL
        double rcl = 0.0d;

        // Revenue 1000, received 200 and withheld -150: 200 exceeds 150, so rcl is 1000 - 150 =
        // 850. With received 100 instead, 100 does not exceed 150, so rcl is 1000 - 100 = 900.
        if (total_fundeb_recebido > total_fundeb_retido * -1) {
            rcl = total_receita_corrente + total_fundeb_retido;
        } else {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }

        return rcl;
    }

    /**
     * Each total is lines 12, 13, 15 and 16 (line 13 already includes line 14) minus
     * (18 + 19 - 20), and that amount is subtracted only when it is positive. For example, j18 50,
     * j19 30 and j20 100 give -20, so only 12+13+15+16 remains.
     * Primeiro reads the j keys, Segundo the m keys and Terceiro the p keys.
     */
    private void calcularTotalParaRfg(Map parametros) {
        // The condition and the subtracted amount are the same expression, so the result is the
        // sum of the four lines minus max(0, 18 + 19 - 20).
        totalDividaConsolidadaLiqPrimeiro = getValor("j12", parametros)
                + getValor("j13", parametros)
                + getValor("j15", parametros)
                + getValor("j16", parametros)
                - (getValor("j18", parametros) + getValor("j19", parametros) - getValor("j20", parametros) > 0 ? getValor("j18", parametros)
                + getValor("j19", parametros) - getValor("j20", parametros) : 0);

        totalDividaConsolidadaLiqSegundo = getValor("m12", parametros)
                + getValor("m13", parametros)
                + getValor("m15", parametros)
                + getValor("m16", parametros)
                - (getValor("m18", parametros) + getValor("m19", parametros) - getValor("m20", parametros) > 0 ? getValor("m18", parametros)
                + getValor("m19", parametros) - getValor("m20", parametros) : 0);

        totalDividaConsolidadaLiqTerceiro = getValor("p12", parametros)
                + getValor("p13", parametros)
                + getValor("p15", parametros)
                + getValor("p16", parametros)
                - (getValor("p18", parametros) + getValor("p19", parametros) - getValor("p20", parametros) > 0 ? getValor("p18", parametros)
                + getValor("p19", parametros) - getValor("p20", parametros) : 0);
    }

    /**
     * Reads a cell from the parameter map and converts it through Util.extrairDouble; getQuadro1
     * stores its cells as boxed Double values.
     */
    private double getValor(String chave, Map parametros) {
        return Util.extrairDouble(parametros.get(chave));

    }

    /**
     * Flag kept for callers; nothing in this class reads it.
     */
    public boolean isExportarRfg() {
        return exportarRfg;
    }

    public void setExportarRfg(boolean exportarRfg) {
        this.exportarRfg = exportarRfg;
    }

    /**
     * Returns the stored first total; it stays 0 unless calcularTotalParaRfg or the setter assigns
     * it.
     */
    public double getTotalDividaConsolidadaLiqPrimeiro() {
        return totalDividaConsolidadaLiqPrimeiro;
    }

    /**
     * Overwrites the stored first total directly.
     */
    public void setTotalDividaConsolidadaLiqPrimeiro(
            double totalDividaConsolidadaLiqPrimeiro) {
        this.totalDividaConsolidadaLiqPrimeiro = totalDividaConsolidadaLiqPrimeiro;
    }

    /**
     * Returns the stored second total, built from the m keys when calcularTotalParaRfg runs.
     */
    public double getTotalDividaConsolidadaLiqSegundo() {
        return totalDividaConsolidadaLiqSegundo;
    }

    /**
     * Overwrites the stored second total directly.
     */
    public void setTotalDividaConsolidadaLiqSegundo(
            double totalDividaConsolidadaLiqSegundo) {
        this.totalDividaConsolidadaLiqSegundo = totalDividaConsolidadaLiqSegundo;
    }

    /**
     * Returns the stored third total, built from the p keys when calcularTotalParaRfg runs.
     */
    public double getTotalDividaConsolidadaLiqTerceiro() {
        return totalDividaConsolidadaLiqTerceiro;
    }

    /**
     * Overwrites the stored third total directly.
     */
    public void setTotalDividaConsolidadaLiqTerceiro(
            double totalDividaConsolidadaLiqTerceiro) {
        this.totalDividaConsolidadaLiqTerceiro = totalDividaConsolidadaLiqTerceiro;
    }
}
