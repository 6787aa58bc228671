/*
 * Computes the net consolidated debt statement for one exercise. It then either fills a Jasper
 * report with it or, in export mode, reduces it to three period totals. A constructor opens a
 * shared transaction and a progress dialog. exibirRelatorio loads the organ header and signatories
 * into a parameter map, calls getQuadro1 to add one value per report cell, and then fills, shows
 * or prints the report. getQuadro1 builds each cell with private ledger helpers that sum balances
 * of accounts chosen by code prefix: an opening balance (month 0 or less) plus cumulative movement
 * for months 1–4, 1–8 or 1–14. getQuadro1 closes the shared transaction at its end, so every
 * ledger helper call must happen before that point.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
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
 * This builds the SYRIRIA net consolidated debt report for one exercise from ledger balances per
 * quadrimester. In export mode it only computes the three net-debt totals.
 */
public class RptSYRIRIA_DividaLiquida_2017_2018 {

    /**
     * Data access object. It supplies the shared transaction and the newQuery/getQuery calls used
     * for the header, signatory, revenue and report-type lookups.
     */
    private Acesso acesso;
    /**
     * Progress dialog that both constructors create and make visible. It is hidden before printing
     * or in export mode, and disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Connection opened by the constructor and shared by total_Atual, total_Atual_Demais,
     * totalRedutor, total_Exercicio and total_Exercicio_Anterior. getQuadro1 closes it after its
     * last cell.
     */
    private Connection transacao;
    /**
     * When true, the filled report opens in a JasperViewer; when false, it is sent straight to the
     * printer.
     */
    private Boolean ver_tela = true;
    /**
     * Selects how many period columns getQuadro1 fills: m cells for values of 1 or more, and p
     * cells for 2 or more (exactly 2 for p14). In export mode exibirRelatorio first maps 4, 8 and
     * 12 to 0, 1 and 2.
     */
    private int quad;
    /**
     * Organ id list placed verbatim inside every organ IN (...) filter, so it must already be
     * valid SQL list text.
     */
    private String where = "";
    /**
     * Statement year; every ledger query and every year-dependent account choice reads it. The
     * deprecated constructor leaves it at 0.
     */
    private int exercicio;
    /**
     * Period label; it is used only in the report title, which joins it with the year, e.g. label
     * X and year 2019 give "X/2019".
     */
    private String quadrimestre;
    // Variáveis do relatório
    private boolean exportarRfg = false;
    /**
     * Net consolidated debt of the j column. Only calcularTotalParaRfg (export mode) or the setter
     * assigns it; otherwise it stays 0.
     */
    private double totalDividaConsolidadaLiqPrimeiro;
    /**
     * Net consolidated debt of the m column, assigned the same way as the first total.
     */
    private double totalDividaConsolidadaLiqSegundo;
    /**
     * Net consolidated debt of the p column, assigned the same way as the first total.
     */
    private double totalDividaConsolidadaLiqTerceiro;
    /**
     * When set, the filled report is also stored through Funcao.inserirRelatorioTransp before it
     * is shown or printed.
     */
    private boolean enviarTransp;

    /**
     * Performs the same setup as the seven-argument constructor but takes no year, so exercicio
     * stays 0 and every ledger query filters on exercise 0.
     */
    @Deprecated
    public RptSYRIRIA_DividaLiquida_2017_2018(Dialog dlg, Acesso a, boolean visualizar, int quad, String quadrimestre, String condicao) {
        acesso = a;
        ver_tela = visualizar;
        this.quadrimestre = quadrimestre;
        this.quad = quad;
        where = condicao;
        // Each instance opens its own transaction; all ledger totals in getQuadro1 run their
        // statements on it.
        transacao = acesso.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog through its Graphics right away, so the label is drawn before the
        // caller moves on to the queries.
        progress.update(progress.getGraphics());
    }

    /**
     * Stores the selection arguments, opens the shared transaction and shows the progress dialog.
     * exibirRelatorio is the call that then does the work.
     */
    public RptSYRIRIA_DividaLiquida_2017_2018(Dialog dlg, Acesso a, boolean visualizar, int quad, String quadrimestre, String condicao, int exercicio) {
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
     * Gathers header parameters, computes all cells through getQuadro1, then either stores the
     * three totals (export mode) or fills and outputs the report. The progress dialog is disposed
     * at the end.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // Export mode hides the dialog and turns a month count in quad into the index form
        // getQuadro1 compares against. For example, quad 8 becomes 1, so the j and m cells are
        // filled but not the p cells. Any other value is left as it is.
        if (exportarRfg) {
            progress.setVisible(false);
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
            }
        }

        Date data = new Date();
        // Emission date as day/month/year, e.g. 05/03/2019, for the dt_emissao parameter.
        SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
        String dataAtual = formatador.format(data);
        String versao = Global.versao.getVersao();

        // Header data comes from the session organ Global.Orgao.id, not from the organs listed in
        // where.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If there is none or a read fails, the error goes to
            // stdout and the header values stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon is kept when no coat of arms is stored, so the logo parameter still
        // receives the icon's image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash, then today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("titulo", quadrimestre + "/" + String.valueOf(exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));
        // Signatories come from the EXERCICIO row of the statement year; only its first row is
        // read.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE "
            + " FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");                
        // ASSINATURA3 and its cargo fill nomePrefeito/cargoPrefeito; ASSINATURA2 and its cargo
        // fill nomeSecretarioFinanca/cargoSecretarioFinanca.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        /**
         * Acr\u00e1scimos para inserir no relat\u00f3rio
         *
         */
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
        parametros.put("dt_emissao", dataAtual);
        parametros.put("mes", "ABRIL");
        // Versão do software
        parametros.put("versao", versao);

        // Adds every g/j/m/p cell to parametros. It must run before calcularTotalParaRfg and
        // before the fill, since both read those keys.
        getQuadro1(parametros);

        // A one-row result set for the year serves as the JRResultSetDataSource that drives the
        // report; all figures travel in parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;

        if (exportarRfg) {
            // In export mode no report is filled, viewed, printed or stored; only the three total
            // fields are set.
            calcularTotalParaRfg(parametros);
        } else {
            try {
                JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
                // The template is chosen by Global.exercicio, the session year, rather than by the
                // exercicio field: session years after 2021 use the 2022 layout.
                if (Global.exercicio > 2021) {
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/SYRIRIA_dividaliquida_2022.jasper"),
                        parametros, jrRS); 
                } else {
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/SYRIRIA_dividaliquida_2018.jasper"),
                        parametros, jrRS);
                }

                if (enviarTransp) {
                    // Storing the report first looks up the report type id. It passes the session
                    // year and organ, not the fields of this instance.
                    int idTipo = getIdTipoRelTransp();
                    Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 0, Global.Orgao.id, idTipo, Global.Usuario.login);
                }
                if (ver_tela) {                    
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    progress.setVisible(false);                    
                    // The false argument means no print dialog is shown; the progress dialog is
                    // hidden just before.
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch (Exception e) {
                // A failure while filling, storing or outputting is reported in a dialog and on
                // stdout. The method still goes on to dispose the progress dialog.
                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar relatorio. " + e);
            }
        }
        progress.dispose();
    }

    /**
     * Fills param with the statement cells. Keys are a column letter plus a row number: for most
     * rows g is the opening balance, and j, m and p add the cumulative movement through months 4,
     * 8 and 14. Each value sums one set of accounts across the columns. Any exception is rethrown
     * wrapped in RuntimeException, so exibirRelatorio stops before filling.
     */
    public void getQuadro1(Map param) {
        progress.setMaxProgress(14);
        try {
            String contas;
            String contas2;
            double vl_inicial;
            Double vl_anterior;
            // Year switches for the account lists: before 2018 several rows use older lists, and
            // before 2020 the precatório lists hold four codes instead of eight.
            boolean menor2018 = exercicio < 2018;
            boolean menor2020 = exercicio < 2020;
            /**
             * DÍVIDA CONSOLIDADA - LINHA 13
             *
             */
            progress.setProgress(1);

            // Row 13 sums 7-digit credit accounts. Example: an opening net credit of 1,000 and a
            // net credit of 250 for months 1–4 give g13 = 1,000 and j13 = 1,250.
            double g13 = 0;
            double j13 = 0;
            double m13 = 0;
            double p13 = 0;
            String NomeCampoInicial = "g13";
            String NomeCampoCorrente = "j13";
            String NomeCampoResto = "m13";
            String NomeCampoUltimo = "p13";
            vl_anterior = 0.0;
            String contas_17_7;
            String contas_18_7;

            contas_17_7 = "'2221101', '2221301'," + "'2221401'," + "'2221501'," + "'2222101'";
            contas_18_7 = "'2121101' ," + " '2121301' ," + " '2121401' ," + " '2121501' ,"
                + " '2122101' ," + " '2221101' ," + " '2221301'," + " '2221401'," + " '2221501'," + "'2222101'";

            g13 = total_Exercicio(contas_18_7, 7, "C");
            // Nomeia a variável para ser usada nas colunas do relatório
            param.put(NomeCampoInicial, g13);
            // Movement is always cumulative from month 1, never one period alone, so m13 already
            // includes the months counted in j13.
            j13 = g13 + total_Atual(contas_18_7, 7, "C", 4);
            param.put(NomeCampoCorrente, j13);
            if (quad >= 1) {
                m13 = g13 + total_Atual(contas_18_7, 7, "C", 8);
                param.put(NomeCampoResto, m13);
            }

            if (quad >= 2) {
                // A month bound of 14 rather than 12 makes the last column also take in ledger
                // rows numbered 13 or 14.
                p13 = g13 + total_Atual(contas_18_7, 7, "C", 14);
                param.put(NomeCampoUltimo, p13);
            }

            progress.setProgress(2);

            // DÍVIDA CONSOLIDADA LÍQUIDA - LINHA 14
            double g14 = 0;
            double j14 = 0;
            double m14 = 0;
            double p14 = 0;
            NomeCampoInicial = "g14";
            NomeCampoCorrente = "j14";
            NomeCampoResto = "m14";
            NomeCampoUltimo = "p14";

            String contas_17_3 = "'212'";
            String contasMenos_17_5 = "'21212'";
            String contasMenos_17_9 = "'212110205', '212130205', '212140205', '212150205'";
            String contas_17_4 = "'2223', '2224', '2225','2226', '2228', '2229' ";
            contas_17_7 = "'2214101', '2214102', '2214103','2214302', '2214303', "
                + "'2221102', '2221302', '2221402', '2221502', '2222102', '2241102', "
                + "'2241302', '2242101', '2242401', '2243101', '2243501'";
            String contas_17_9 = "'221430101', '221431202'";

            // Row 14 mixes prefix lengths: the 3-digit '212' total, less the 5-digit '21212'
            // subtotal and the 7- and 9-digit exclusion lists, plus the 4-, 5- and 7-digit
            // addition lists. Each list is matched only at the length passed with it.
            String contas_18_3 = "'212'";
            String contasMenos_18_5 = "'21212'";
            String contasMenos_18_7 = "'2121101','2121301','2121401','2121501','2122101'";
            String contasMenos_18_9;
            // From 2020 the excluded 9-digit list also carries a ...12 variant of each ...05 code.
            if (menor2020) {
                contasMenos_18_9 = "'212110205','212130205','212140205','212150205'";
            } else {
                contasMenos_18_9 = "'212110205','212110212','212130205','212130212','212140205','212140212','212150205','212150212'";
            }
            String contas_18_4 = "'2223' ,'2224' ,'2225' ,'2226' ,'2228' ,'2229'";
            String contas_18_5 = "'22141','22143','22411','22413','22414','22415','22421','22424','22431','22435'";
            contas_18_7 = "'2213101','2213104','2213114','2214499','2214599','2221102','2221103','2221302','2221305'," +
                "'2221399','2221402','2221403','2221502','2221503','2222102','2222103'";

            // Example opening value: '212' 900, '21212' 100, 9-digit 50, 7-digit exclusions 200,
            // plus 4-digit 30, 5-digit 40 and 7-digit 60. This gives g14 = 900 − 100 − 50 − 200 +
            // 30 + 40 + 60 = 680.
            g14 = total_Exercicio(contas_18_3, 3, "C");
            g14 -= total_Exercicio(contasMenos_18_5, 5, "C");
            g14 -= total_Exercicio(contasMenos_18_9, 9, "C");
            g14 -= total_Exercicio(contasMenos_18_7, 7, "C");
            g14 += total_Exercicio(contas_18_4, 4, "C");
            g14 += total_Exercicio(contas_18_5, 5, "C");
            g14 += total_Exercicio(contas_18_7, 7, "C");

            param.put(NomeCampoInicial, g14);

            // Tested as quad + 1 against 1, 2 and 3. For quad 0 to 2 the j and m tests match the
            // other rows. p14, however, is filled only when quad is exactly 2, where the other
            // rows use quad >= 2.
            if (quad + 1 >= 1) {
                j14 = g14;
                // Movement applies the same additions and subtractions as the opening value,
                // summed over months 1–4.
                j14 += total_Atual(contas_18_3, 3, "C", 4) + total_Atual(contas_18_4, 4, "C", 4);
                j14 += total_Atual(contas_18_5, 5, "C", 4) + total_Atual(contas_18_7, 7, "C", 4);
                j14 -= total_Atual(contasMenos_18_5, 5, "C", 4);
                j14 -= total_Atual(contasMenos_18_7, 7, "C", 4);
                j14 -= total_Atual(contasMenos_18_9, 9, "C", 4);
                param.put(NomeCampoCorrente, j14);
            }

            if (quad + 1 >= 2) {
                m14 = g14;
                m14 += total_Atual(contas_18_3, 3, "C", 8) + total_Atual(contas_18_4, 4, "C", 8);
                m14 += total_Atual(contas_18_5, 5, "C", 8) + total_Atual(contas_18_7, 7, "C", 8);
                m14 -= total_Atual(contasMenos_18_5, 5, "C", 8);
                m14 -= total_Atual(contasMenos_18_7, 7, "C", 8);
                m14 -= total_Atual(contasMenos_18_9, 9, "C", 8);
                param.put(NomeCampoResto, m14);
            }

            if (quad + 1 == 3) {
                p14 = g14;
                p14 += total_Atual(contas_18_3, 3, "C", 14) + total_Atual(contas_18_4, 4, "C", 14);
                p14 += total_Atual(contas_18_5, 5, "C", 14) + total_Atual(contas_18_7, 7, "C", 14);
                p14 -= total_Atual(contasMenos_18_5, 5, "C", 14);
                p14 -= total_Atual(contasMenos_18_7, 7, "C", 14);
                p14 -= total_Atual(contasMenos_18_9, 9, "C", 14);
                param.put(NomeCampoUltimo, p14);
            }

            progress.setProgress(3);

            // DÍVIDA CONSOLIDADA - LINHA 15
            double g15 = 0;
            double j15 = 0;
            double m15 = 0;
            double p15 = 0;
            NomeCampoInicial = "g15";
            NomeCampoCorrente = "j15";
            NomeCampoResto = "m15";
            NomeCampoUltimo = "p15";

            contas_17_9 = "'211110502', '211110512', '211210402', '211210412',"
                + "'211210502', '211210512', '211310302', '211310312',"
                + " '211310402', '211310412', '213110502', '213110512',"
                + "'213110602', '213110612', '213110702', '213110712',"
                + "'213110802', '213110812', '221110302', '221110312', '221110402',"
                + "'221110412', '221210202', '221210212', '221210302', '221210312', "
                + "'221310202', '221310212', '221310302', '221310312', '223110402', "
                + "'223110412', '223110502', '223110512', '223110602', '223110612', "
                + "'223110702', '223110712' ";

            String contas_18_9 = "'211110402','211110412','211110502','211110512','211210402',"
                + "'211210412','211210502','211210512','211310302','211310312',"
                + "'211310402','211310412','213110502','213110512','213110602','213110612',"
                + "'213110702','213110712','213110802','213110812','221110302','221110312',"
                + "'221110402','221110412','221210202','221210212','221210302','221210312',"
                + "'221310202','221310212','221310302','221310312','223110402','223110412',"
                + "'223110502','223110512','223110602','223110612','223110702','223110712'";

            // Row 15 sums one list of 9-digit credit accounts, with the same column pattern as row
            // 13.
            g15 = total_Exercicio(contas_18_9, 9, "C");

            param.put(NomeCampoInicial, g15);

            j15 = g15 + total_Atual(contas_18_9, 9, "C", 4);
            param.put(NomeCampoCorrente, j15);

            if (quad >= 1) {
                m15 = g15 + total_Atual(contas_18_9, 9, "C", 8);
                param.put(NomeCampoResto, m15);
            }

            if (quad >= 2) {
                p15 = g15 + total_Atual(contas_18_9, 9, "C", 14);
                param.put(NomeCampoUltimo, p15);
            }

            progress.setProgress(4);

            // DÍVIDA CONSOLIDADA - LINHA 16
            double g16 = 0;
            double j16 = 0;
            double m16 = 0;
            double p16 = 0;
            NomeCampoInicial = "g16";
            NomeCampoCorrente = "j16";
            NomeCampoResto = "m16";
            NomeCampoUltimo = "p16";

            // The ...Anterior lists feed only the opening value for years before 2018. In that
            // branch the movement columns still use contas4 to contas7.
            String contas4Anterior = "'2232', '2281', '2282', '2283', '2284'";
            String contas5Anterior = "'22414', '22415', '22861'";
            String contas7Anterior = "'2211101', '2211105', '2211115', '2213101', '2214199', "
                + "'2214399', '2214499', '2214599', '2231101', "
                + "'2231108', '2231109', '2231118', '2231119', '2241101', '2241199', '2241301', "
                + "'2241399', '2242199', '2242499', '2243199', "
                + "'2243599', '2288101', '2289101', '2289102', '2289105', '2289103'";
            String contas9Anterior = "'221110201', '221110204', '221110205', "
                + "'221210101', '221210104', "
                + "'221210105', '223110203', '223110204', "
                + "'223110303', '223110304', '228919904', '228919905', '228919906'";

            String contas4 = "'2232', '2281', '2282', '2283', '2284'";
            String contas5 = "'22861', '22893', '22894', '22895'";
            String contas6 = "'223111'";
            String contas7 = "'2211101', '2211105', '2211115', '2231101', "
                + "'2231108', '2231109', '2231118', '2231119', '2288101', '2289101', '2289102'";
            // From 2021 the 7-digit list uses '2289201' and '2289202' in place of '2289101' and
            // '2289102'. A 9-digit account is also added to both the opening value and the
            // movement.
            if (exercicio >= 2021) {
                String contas7_2021 = "'2211101', '2211105', '2211115', '2231101', "
                    + "'2231108', '2231109', '2231118', '2231119', '2288101', '2289201', '2289202'";
                String contas9_2021 = "'228919811'";
                if (exercicio >= 2022) {
                    // From 2022 '2288101' is removed. replace must find the exact text with its
                    // trailing comma and space, so the list above has to keep that form for the
                    // removal to happen.
                    contas7_2021 = contas7_2021.replace("'2288101', ", "");
                }
                vl_anterior = total_Exercicio(contas4, 4, "C") + total_Exercicio(contas5, 5, "C")
                    + total_Exercicio(contas6, 6, "C") + total_Exercicio(contas7_2021, 7, "C") + total_Exercicio(contas9_2021, 9, "C");;
                // This branch writes literal keys g16 to p16 instead of the NomeCampo variables,
                // which hold the same names.
                param.put("g16", vl_anterior);

                Double vl_atual = total_Atual(contas4, 4, "C", 4) + total_Atual(contas5, 5, "C", 4)
                    + total_Atual(contas6, 6, "C", 4) + total_Atual(contas7_2021, 7, "C", 4) + total_Atual(contas9_2021, 9, "C", 4);
                // Each column is the fixed opening value plus that column's own cumulative
                // movement; vl_atual is overwritten for m and p, not accumulated.
                param.put("j16", vl_anterior + vl_atual);

                if (quad >= 1) {
                    vl_atual = total_Atual(contas4, 4, "C", 8) + total_Atual(contas5, 5, "C", 8)
                        + total_Atual(contas6, 6, "C", 8) + total_Atual(contas7_2021, 7, "C", 8) + total_Atual(contas9_2021, 9, "C", 8);
                    param.put("m16", vl_anterior + vl_atual);
                }

                if (quad >= 2) {
                    vl_atual = total_Atual(contas4, 4, "C", 14) + total_Atual(contas5, 5, "C", 14)
                        + total_Atual(contas6, 6, "C", 14) + total_Atual(contas7_2021, 7, "C", 14) + total_Atual(contas9_2021, 9, "C", 14);
                    param.put("p16", vl_anterior + vl_atual);
                }
            } else {
                if (menor2018) { // mantem o calculo antigo
                    vl_anterior = total_Exercicio(contas4Anterior, 4, "C") + total_Exercicio(contas5Anterior, 5, "C")
                        + total_Exercicio(contas7Anterior, 7, "C") + total_Exercicio(contas9Anterior, 9, "C");
                } else {
                    // From 2018 to 2020 the opening value also includes the 6-digit list contas6,
                    // matched at length 6.
                    vl_anterior = total_Exercicio(contas4, 4, "C") + total_Exercicio(contas5, 5, "C")
                        + total_Exercicio(contas6, 6, "C") + total_Exercicio(contas7, 7, "C");
                }

                param.put(NomeCampoInicial, vl_anterior);

                Double vl_atual = total_Atual(contas4, 4, "C", 4) + total_Atual(contas5, 5, "C", 4)
                    + total_Atual(contas6, 6, "C", 4) + total_Atual(contas7, 7, "C", 4);
                param.put(NomeCampoCorrente, vl_anterior + vl_atual);

                if (quad >= 1) {
                    vl_atual = total_Atual(contas4, 4, "C", 8) + total_Atual(contas5, 5, "C", 8)
                        + total_Atual(contas6, 6, "C", 8) + total_Atual(contas7, 7, "C", 8);
                    param.put(NomeCampoResto, vl_anterior + vl_atual);
                }

                if (quad >= 2) {
                    vl_atual = total_Atual(contas4, 4, "C", 14) + total_Atual(contas5, 5, "C", 14)
                        + total_Atual(contas6, 6, "C", 14) + total_Atual(contas7, 7, "C", 14);
                    param.put(NomeCampoUltimo, vl_anterior + vl_atual);
                }
            }

            progress.setProgress(5);

            // DISPONIBILIDADE DE CAIXA BRUTA - LINHA 18
            contas = "'111'";
            // Row 18 is the debit balance of '111' less its 5-digit part '11112'. Example: 500 −
            // 120 gives g18 = 380.
            contas2 = "'11112'";
            vl_inicial = total_Exercicio(contas, 3, "D");
            vl_inicial = vl_inicial - total_Exercicio(contas2, 5, "D");
            param.put("g18", vl_inicial);
            param.put("j18", vl_inicial + total_Atual(contas, 3, "D", 4) - total_Atual(contas2, 5, "D", 4));
            if (quad >= 1) {
                param.put("m18", vl_inicial + total_Atual(contas, 3, "D", 8) - total_Atual(contas2, 5, "D", 8));
            }

            if (quad >= 2) {
                param.put("p18", vl_inicial + total_Atual(contas, 3, "D", 14) - total_Atual(contas2, 5, "D", 14));
            }

            progress.setProgress(6);

            // INVESTIMENTOS FINANCEIROS - LINHA 19
            String contas3Anterior = "";
            contas5Anterior = "'11221', '11223',"
                + "'11224', '11225', '11231',"
                + "'11233', '11234', '11241',"
                + "'11243', '11244', '11245',"
                + "'11321', '11331', '11341',"
                + "'11381',  '11383', '11384',"
                + "'11385','11391', '11391',"
                + "'11393', '11394', '11395' ";
            contas7Anterior = "'1129102','1129103', '1129302', "
                + "'1129303','1129402', '1129403', '1129502','1129503'";
            contas3Anterior = "'114'";
            // These lists hold newline characters between items, which SQL reads as whitespace
            // inside the IN list.
            contas = "  '11221',\n"
                + " '11223',\n"
                + " '11224',\n"
                + " '11225',\n"
                + " '11231',\n"
                + " '11233',\n"
                + " '11234',\n"
                + " '11235',\n"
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
            // Row 19 adds the debit balances of three lists matched at prefix lengths 5, 7 and 3.
            vl_inicial = total_Exercicio(contas, 5, "D");
            vl_inicial = vl_inicial + total_Exercicio(contas2, 7, "D");
            vl_inicial = vl_inicial + total_Exercicio(contas3, 3, "D");
            param.put("g19", vl_inicial);
            double j19 = 0;
            double m19 = 0;
            double p19 = 0;
            j19 = vl_inicial + (total_Atual(contas, 5, "D", 4) + total_Atual(contas2, 7, "D", 4)
                + total_Atual(contas3, 3, "D", 4));

            param.put("j19", j19);
            if (quad >= 1) {
                m19 = vl_inicial + total_Atual(contas, 5, "D", 8)
                    + total_Atual(contas2, 7, "D", 8) + total_Atual(contas3, 3, "D", 8);
                param.put("m19", m19);
            }

            if (quad >= 2) {
                p19 = vl_inicial + total_Atual(contas, 5, "D", 14)
                    + total_Atual(contas2, 7, "D", 14) + total_Atual(contas3, 3, "D", 14);
                param.put("p19", p19);
            }

            progress.setProgress(7);
            // RECEITA DE ALIENAÇÃO DE ATIVOS - LINHA 20
            if (menor2018) {
                // Before 2018 the asset-sale revenue row reads the '8912...' codes; from 2018 it
                // reads the '8962...' codes.
                contas = "'8912101', '8912202'";
            } else {
                contas = "'8962101', '8962202'";
            }

            vl_inicial = total_Exercicio(contas, 7, "C");
            param.put("g20", vl_inicial);
            param.put("j20", vl_inicial + total_Atual(contas, 7, "C", 4));
            if (quad >= 1) {
                param.put("m20", vl_inicial + total_Atual(contas, 7, "C", 8));
            }

            if (quad >= 2) {
                param.put("p20", vl_inicial + total_Atual(contas, 7, "C", 14));
            }
            progress.setProgress(7);
            // Row 20A sums 5-digit credit accounts under its own keys g20A to p20A.
            contas = "'21881', '21883', '21884', '21885', '22881', '22883', '22884', '22885'";

            vl_inicial = total_Exercicio(contas, 5, "C");
            param.put("g20A", vl_inicial);
            param.put("j20A", vl_inicial + total_Atual(contas, 5, "C", 4));
            if (quad >= 1) {
                param.put("m20A", vl_inicial + total_Atual(contas, 5, "C", 8));
            }

            if (quad >= 2) {
                param.put("p20A", vl_inicial + total_Atual(contas, 5, "C", 14));
            }

            // new_map is a copy of param for the RCL helpers. It is declared with String values,
            // but the raw HashMap lets the Double cells in, because generic types are not checked
            // at run time.
            Map<String, String> new_map = new HashMap();
            new_map.putAll(param);

            /**
             * RECEITA CORRENTE LÍQUIDA - LINHA 22
             *
             */
            if (exercicio >= 2020) {
                // 3º Quadrimestre
                double rcl = getCorrenteLiquida2020(12, exercicio - 1, new_map);
                // g22 is the previous year's full-year value, computed with month 12 and exercicio
                // − 1.
                param.put("g22", rcl);
                // new_map is refilled from param before each call, so each helper sees every cell
                // set so far, including g22 and the earlier RCL columns.
                new_map.clear();
                new_map.putAll(param);

                // The current-year columns use 4, 8 and 12 as reference months.
                param.put("j22", getCorrenteLiquidaAjustada(4, exercicio, new_map));
                if (quad >= 1) {
                    new_map.clear();
                    new_map.putAll(param);
                    param.put("m22", getCorrenteLiquidaAjustada(8, exercicio, new_map));
                }
                if (quad >= 2) {
                    new_map.clear();
                    new_map.putAll(param);
                    param.put("p22", getCorrenteLiquidaAjustada(12, exercicio, new_map));
                }
            } else {
                // Before 2020 the columns pass months 5, 9 and 12 to getCorrenteLiquida. Month 5
                // yields May of the previous year through April of the current one.
                double rcl = getCorrenteLiquida(12, exercicio - 1);
                param.put("g22", rcl);
                param.put("j22", getCorrenteLiquida(5, exercicio));
                if (quad >= 1) {
                    param.put("m22", getCorrenteLiquida(9, exercicio));
                }
                if (quad >= 2) {
                    param.put("p22", getCorrenteLiquida(12, exercicio));
                }
            }

            // DÍVIDAS CONTRATADAS EM OPERAÇÕES DE CRÉDITO – PLANO DE
            // AMORTIZAÇÃO - LINHA 28
            progress.setProgress(8);

            // Before 2018 row 28 matches 7-digit codes, and from 2018 5-digit codes. The same flag
            // picks the prefix length in each call, so each list is matched at its own length.
            if (menor2018) {
                contas = "'2241102', '2241302', '2242101', '2242401', '2243101', '2243501'";
            } else {
                contas = "'22411', '22413', '22414', '22415', '22421', '22424', '22431', '22435'";
            }

            vl_inicial = menor2018 ? total_Exercicio(contas, 7, "C") : total_Exercicio(contas, 5, "C");

            param.put("g28", vl_inicial);
            double j28 = vl_inicial + (menor2018 ? total_Atual(contas, 7, "C", 4) : total_Atual(contas, 5, "C", 4));
            param.put("j28", j28);

            if (quad >= 1) {
                double m28 = vl_inicial + (menor2018 ? total_Atual(contas, 7, "C", 8) : total_Atual(contas, 5, "C", 8));
                param.put("m28", m28);
            }

            if (quad >= 2) {
                double p28 = vl_inicial + (menor2018 ? total_Atual(contas, 7, "C", 14) : total_Atual(contas, 5, "C", 14));
                param.put("p28", p28);
            }

            progress.setProgress(9);

            // PRECATÓRIOS POSTERIORES A 5/5/2000 (INCLUSIVE) - INCLUÍDOS NA DÍVIDA
            contas = "'221430101','221430102'";
            contas2 = "'2214101'";
            // Row 30 adds a 9-digit list and a 7-digit account, both as credit balances.
            vl_inicial = total_Exercicio(contas, 9, "C");
            vl_inicial = vl_inicial + total_Exercicio(contas2, 7, "C");
            param.put("g30", vl_inicial);
            param.put("j30", vl_inicial + total_Atual(contas, 9, "C", 4) + total_Atual(contas2, 7, "C", 4));
            if (quad >= 1) {
                param.put("m30", vl_inicial + total_Atual(contas, 9, "C", 8) + total_Atual(contas2, 7, "C", 8));
            }

            if (quad >= 2) {
                param.put("p30", vl_inicial + total_Atual(contas, 9, "C", 14) + total_Atual(contas2, 7, "C", 14));
            }

            progress.setProgress(10);
            // PRECATÓRIOS ANTERIORES A 5/5/2000 - INCLUÍDOS NA DÍVIDA (III)
            contas = "'2214102', '2214302'";
            contas2 = "'221431202'";
            // Row 31 has the same pattern with the lengths swapped: a 7-digit list plus a 9-digit
            // account.
            vl_inicial = total_Exercicio(contas, 7, "C") + total_Exercicio(contas2, 9, "C");
            param.put("g31", vl_inicial);
            param.put("j31", vl_inicial + total_Atual(contas, 7, "C", 4) + total_Atual(contas2, 9, "C", 4));
            if (quad >= 1) {
                param.put("m31", vl_inicial + total_Atual(contas, 7, "C", 8) + total_Atual(contas2, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p31", vl_inicial + total_Atual(contas, 7, "C", 14) + total_Atual(contas2, 9, "C", 14));
            }

            progress.setProgress(11);
            // PRECATÓRIOS - DEMAIS DÍVIDAS (IV)
            if (menor2018) {
                // Before 2018 row 32 also includes '2214303'; from 2018 only '2214103' remains.
                contas = "'2214103', '2214303'";
            } else {
                contas = "'2214103'";
            }

            vl_inicial = total_Exercicio(contas, 7, "C");

            param.put("g32", vl_inicial);
            param.put("j32", vl_inicial + total_Atual(contas, 7, "C", 4));
            if (quad >= 1) {
                param.put("m32", vl_inicial + total_Atual(contas, 7, "C", 8));
            }

            if (quad >= 2) {
                param.put("p32", vl_inicial + total_Atual(contas, 7, "C", 14));
            }

            progress.setProgress(12);

            // (=) DÍVIDA CONSOLIDADA LIQUIDA - LINHA 33
            String contas5Menos = "";
            // The subtraction lists stay empty before 2018. Every use of them is guarded by
            // menor2018 and replaced by 0.00, so an empty IN () list is never sent.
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
                contas7 = "'2213101','2213104','2213114','2214199','2214201','2214299',"
                    + "'2214399','2214499','2214599','2221102','2221103','2221302','2221305',"
                    + "'2221399','2221402','2221403','2221502','2221503','2222102','2222103' ";
                contas5Menos = "'21212'";
                contas7Menos = "'2121101','2121301','2121401','2121501','2122101'";
                contas9Menos = "'212110205', '212150205', '212140205', "
                    + "'212130205', '212110212', '212130212', '212140212', '212150212'";
            }

            vl_inicial = total_Exercicio(contas, 3, "C");
            vl_inicial = vl_inicial + total_Exercicio(contas4, 4, "C");
            // Before 2018 contas5 still holds the row 16 list, so the menor2018 guard keeps it out
            // of this total.
            vl_inicial = vl_inicial + (menor2018 ? 0.00 : total_Exercicio(contas5, 5, "C"));
            vl_inicial = vl_inicial + total_Exercicio(contas7, 7, "C");

            //subtrair
            vl_inicial = vl_inicial - (menor2018 ? 0.00 : total_Exercicio(contas5Menos, 5, "C"));
            vl_inicial = vl_inicial - (menor2018 ? 0.00 : total_Exercicio(contas7Menos, 7, "C"));
            // The 9-digit exclusion list is subtracted in every year: four codes before 2018,
            // eight afterwards.
            vl_inicial = vl_inicial - total_Exercicio(contas9Menos, 9, "C");

            param.put("g33", vl_inicial);

            double j33 = vl_inicial;
            j33 += total_Atual(contas, 3, "C", 4);
            j33 += total_Atual(contas4, 4, "C", 4);
            j33 += (menor2018 ? 0.00 : total_Atual(contas5, 5, "C", 4));
            j33 += total_Atual(contas7, 7, "C", 4);
            j33 -= (menor2018 ? 0.00 : total_Atual(contas5Menos, 5, "C", 4));
            j33 -= (menor2018 ? 0.00 : total_Atual(contas7Menos, 7, "C", 4));
            j33 -= total_Atual(contas9Menos, 9, "C", 4);

            param.put("j33", j33);

            // m33 and p33 are always queried, whatever quad is, but are put into param only when
            // quad allows.
            double m33 = vl_inicial;
            m33 += total_Atual(contas, 3, "C", 8);
            m33 += total_Atual(contas4, 4, "C", 8);
            m33 += (menor2018 ? 0.00 : total_Atual(contas5, 5, "C", 8));
            m33 += total_Atual(contas7, 7, "C", 8);
            m33 -= (menor2018 ? 0.00 : total_Atual(contas5Menos, 5, "C", 8));
            m33 -= (menor2018 ? 0.00 : total_Atual(contas7Menos, 7, "C", 8));
            m33 -= total_Atual(contas9Menos, 9, "C", 8);

            double p33 = vl_inicial;
            p33 += total_Atual(contas, 3, "C", 14);
            p33 += total_Atual(contas4, 4, "C", 14);
            p33 += (menor2018 ? 0.00 : total_Atual(contas5, 5, "C", 14));
            p33 += total_Atual(contas7, 7, "C", 14);
            p33 -= (menor2018 ? 0.00 : total_Atual(contas5Menos, 5, "C", 14));
            p33 -= (menor2018 ? 0.00 : total_Atual(contas7Menos, 7, "C", 14));
            p33 -= total_Atual(contas9Menos, 9, "C", 14);

            if (quad >= 1) {
                param.put("m33", m33);
            }

            if (quad >= 2) {
                param.put("p33", p33);
            }

            progress.setProgress(13);

            // (=) COMPROMISSOS FINANCEIROS EXCETO PRECATÓRIOS - LINHA 35
            if (menor2018) {
                // The row 35 list depends on the year. Before 2018 it ends with '228910400'; from
                // 2020 it gains further codes such as '211210700' and '223111111'.
                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', "
                    + "'211110503', '211110511', '211110513', '211210401', '211210403', "
                    + "'211210411', '211210413', '211210501', '211210503', '211210511', "
                    + "'211210513', '211310301', '211310303', '211310311', '211310313', "
                    + "'211310401', '211310403', '211310411', '211310413', '213110501', "
                    + "'213110503', '213110511', '213110513', '213110601', '213110603', "
                    + "'213110611', '213110613', '213110701', '213110703', '213110711', "
                    + "'213110713', '213110801', '213110803', '213110811', '213110813', "
                    + "'221110301', '221110303', '221110311', '221110313', '221110401', "
                    + "'221110403', '221110411', '221110413', '221210201', '221210203', "
                    + "'221210211', '221210213', '221210301', '221210303', '221210311', "
                    + "'221210313', '221310201', '221310203', '221310211', '221310213', "
                    + "'221310301', '221310303', '221310311', '221310313', '223110401', "
                    + "'223110403', '223110411', '223110413', '223110501', '223110503', "
                    + "'223110511', '223110513', '223110601', '223110603', '223110611', "
                    + "'223110613', '223110701', '223110703', '223110711', '223110713', "
                    + "'228910400'";
            } else if (menor2020) {
                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', "
                    + "'211110503', '211110511', '211110513', '211210401', '211210403', '211210411', \n"
                    + "'211210413', '211210501', '211210503', '211210511', '211210513', '211310301', "
                    + "'211310303', '211310311', '211310313', '211310401', '211310403',\n"
                    + "'211310411', '211310413', '213110501', '213110503', '213110511', '213110513', "
                    + "'213110601', '213110603', '213110611', '213110613', '213110701',\n"
                    + "'213110703', '213110711', '213110713', '213110801', '213110803', '213110811', "
                    + "'213110813', '221110301', '221110303', '221110311', '221110313',\n"
                    + "'221110401', '221110403', '221110411', '221110413', '221210201', '221210203', "
                    + "'221210211', '221210213', '221210301', '221210303', '221210311',\n"
                    + "'221210313', '221310201', '221310203', '221310211', '221310213', '221310301', "
                    + "'221310303', '221310311', '221310313', '223110401', '223110403',\n"
                    + "'223110411', '223110413', '223110501', '223110503', '223110511', '223110513', "
                    + "'223110601', '223110603', '223110611', '223110613', '223110701',\n"
                    + "'223110703', '223110711', '223110713'";
            } else {
                contas = "'211110401', '211110403', '211110411', '211110413', '211110501', "
                    + "'211110503', '211110511', '211110513', '211210401', '211210403', '211210411', \n"
                    + "'211210413', '211210501', '211210503', '211210511', '211210513', '211210700', "
                    + "'211211700', '211310301', '211310303', '211310311', '211310313', \n"
                    + "'211310401', '211310403', '211310411', '211310413', '213110501', '213110503', "
                    + "'213110511', '213110513', '213110601', '213110603', '213110611', \n"
                    + "'213110613', '213110701', '213110703', '213110711', '213110713', '213110801', "
                    + "'213110803', '213110811', '213110813', '213111100', '213112100', \n"
                    + "'221110301', '221110303', '221110311', '221110313', '221110401', '221110403', "
                    + "'221110411', '221110413', '221110700', '221111700', '221210201', \n"
                    + "'221210203', '221210211', '221210213', '221210301', '221210303', '221210311', "
                    + "'221210313', '221219801', '221219811', '221310201', '221310203', \n"
                    + "'221310211', '221310213', '221310301', '221310303', '221310311', '221310313', "
                    + "'223110401', '223110403', '223110411', '223110413', '223110501', \n"
                    + "'223110503', '223110511', '223110513', '223110601', '223110603', '223110611', "
                    + "'223110613', '223110701',\n"
                    + "'223110703', '223110711', '223110713', '223111101', '223111111'";
            }

            // Row 35 is the credit balance of the chosen 9-digit list, with the usual cumulative
            // columns.
            vl_inicial = total_Exercicio(contas, 9, "C");
            param.put("g35", vl_inicial);
            param.put("j35", vl_inicial + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m35", vl_inicial + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p35", vl_inicial + total_Atual(contas, 9, "C", 14));
            }
            progress.setProgress(14);
            // RESTOS A PAGAR PROCESSADOS - LINHA 37
            contas = "'2188102', '2188103', '2188104', '2288102', '2288103', '2288104'";

            // Row 37 sums 7-digit credit accounts from two groups, '2188...' and '2288...'.
            vl_inicial = total_Exercicio(contas, 7, "C");

            param.put("g37", vl_inicial);
            param.put("j37", vl_inicial + total_Atual(contas, 7, "C", 4));
            if (quad >= 1) {
                param.put("m37", vl_inicial + total_Atual(contas, 7, "C", 8));
            }

            if (quad >= 2) {
                param.put("p37", vl_inicial + total_Atual(contas, 7, "C", 14));
            }
            progress.setProgress(15);
            // DEPÓSITOS DE TERCEIROS - LINHA 38
            contas = "'6311', '6312'";
            // Row 38 reads the credit balance of '6311' and '6312' before 2018, and the debit
            // balance of '5312' from 2018. The natureza variable carries the switch into every
            // call.
            String natureza = "C";
            if (exercicio >= 2018) {
                contas = "'5312'";
                natureza = "D";
            }
            vl_inicial = total_Exercicio(contas, 4, natureza);
            param.put("g38", vl_inicial);
            param.put("j38", vl_inicial + total_Atual(contas, 4, natureza, 4));
            if (quad >= 1) {
                param.put("m38", vl_inicial + total_Atual(contas, 4, natureza, 8));
            }

            if (quad >= 2) {
                param.put("p38", vl_inicial + total_Atual(contas, 4, natureza, 14));
            }
            progress.setProgress(16);
            // PRECATÓRIOS POSTERIORES A 05/05/2000 (INCLUSIVE) VENCIDOS E NÃO PAGOS - SEM LINHA
            if (menor2020) {
                // These are the same four or eight codes subtracted in row 14, reported here on
                // their own as row 39.
                contas = "'212110205', '212130205', '212140205', '212150205'";
            } else {
                contas = "'212110205', '212110212', '212130205', '212130212', "
                    + "'212140205','212140212', '212150205', '212150212'";
            }
            vl_inicial = total_Exercicio(contas, 9, "C");
            param.put("g39", vl_inicial);
            param.put("j39", vl_inicial + total_Atual(contas, 9, "C", 4));
            if (quad >= 1) {
                param.put("m39", vl_inicial + total_Atual(contas, 9, "C", 8));
            }

            if (quad >= 2) {
                param.put("p39", vl_inicial + total_Atual(contas, 9, "C", 14));
            }

            // Closes the shared transaction, so every ledger helper call on this instance must
            // come before this point and getQuadro1 runs once per instance.
            transacao.close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns cumulative movement for months 1 through quad of the current year, over accounts
     * whose first quant characters of ID_PLANO are in id. natureza "D" gives debit minus credit;
     * anything else gives credit minus debit. A SUM over no rows is SQL NULL, which getDouble
     * reads as 0. An SQLException is reported through Util.erro and yields 0.
     */
    private double total_Atual(String id, int quant, String natureza, int quad) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;
        // id is inserted as it is, so it must be a comma-separated list of quoted codes, e.g.
        // "'2221101','2221301'", each exactly quant characters long.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + quad;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select + "\nFROM CONTABIL_RAZAO R\n"
                + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_ORGAO IN (" + where + ")\nAND R.ID_EXERCICIO = " + exercicio + "\n" + condicao;

            qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            double vl_inicial = qry.getDouble(1);
            // Closing the statement also closes its result set; the shared transaction stays open
            // for the next call.
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Builds and runs exactly the same query as total_Atual, with the same arguments, sign rule
     * and error handling.
     */
    private double total_Atual_Demais(String id, int quant, String natureza, int quad) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        condicao += "\nAND R.MES BETWEEN 1 AND " + quad;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            String sql = select + "\nFROM CONTABIL_RAZAO R\n"
                + "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                + "WHERE R.ID_ORGAO IN (" + where + ")\nAND R.ID_EXERCICIO = " + exercicio + "\n" + condicao;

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
     * Sums REO/ROA revenue entries of the exercise whose revenue code starts with an id item at
     * length quant and whose U ancestor starts with '95' or '97'. The month filter 1..quad applies
     * only when ano equals exercicio; otherwise the whole year counts.
     */
    public double totalRedutor(String id, int quad, int quant, int ano) {
        ResultSet qry = null;
        double out = 0;
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in (" + id + ")";
        if (ano == exercicio) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + quad;
        }

        try {
            // The inner joins climb six parent levels from D, so an entry whose revenue has fewer
            // ancestor levels drops out of the sum.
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
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                + "AND FH.ID_ORGAO IN (" + where + ")";

            qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            // The sum is negated, so a query result of −300 is returned as 300.
            double valor = qry.getDouble(1) * -1;

            qry.getStatement().close();
            out = valor;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }
        return out;
    }

    /**
     * Opening balance: ledger rows with MES <= 0 for the current exercise. It uses the same prefix
     * matching, sign rule and zero-on-error as total_Atual.
     */
    private double total_Exercicio(String id, int quant, String natureza) {
        String sql;
        String select;
        double out = 0;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            sql = select + "\nFROM CONTABIL_RAZAO R\n"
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
     * Same query as total_Exercicio, but for exercise exercicio − 1.
     */
    private double total_Exercicio_Anterior(String id, int quant, String natureza) {
        int exercicioAnterior = exercicio - 1;
        double out = 0;
        String sql;
        String select;
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            sql = select + "\nFROM CONTABIL_RAZAO R\n"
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
     * Returns twelve months of current revenue ending at the reference month. From it, either the
     * FUNDEB retentions or the FUNDEB transfers received are removed, as chosen at the end. Its
     * queries go through acesso.newQuery, not the shared transaction.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {
        int referencia = mes;
        int ano_;
        // For mes below 12 the window starts at month mes of the previous year. For 12 it covers
        // month 1 onward of ano_receita, with no second query. mes 1 would therefore cover only
        // the previous year, from January on.
        if (referencia < 12) {
            ano_ = ano_receita - 1;

        } else {
            ano_ = ano_receita;
            referencia = 1;
        }

        String sql;
        // Shared SELECT with six levels of parent revenue joins. Being LEFT joins, they keep
        // entries whose chain is shorter, unlike the inner joins in totalRedutor.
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

        /* RECEITAS CORRENTES */
        sql = camposinner
            + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND EXTRACT(MONTH FROM L.DATA) >= " + referencia
            + "AND l.ID_EXERCICIO = " + ano_ + "\n"
            + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
            + "and fh.ID_ORGAO in (" + where + ")";
        // Current revenue: S codes starting with '1', excluding U codes starting with '95' or
        // '97'.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        double total_receita_corrente = qry.getDouble(1);

        // The loop advances referencia eleven times, wrapping past 12 to 1 and adding a year, so
        // it ends at mes − 1 in ano_receita. Example for mes 5: seven steps reach 12, the wrap
        // gives 1, and three more give 4. The second query then adds January through April of
        // ano_receita.
        if (referencia != 1) { // múltiplo de 4
            for (int i = 0; i < 11; i++) { // referência para corrigir a variação dos competentes, já que a busca será pelo exercício                    
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia += 1;
            }

            // Adds the rest of the window: months up to referencia in the following year.
            sql = camposinner
                + "  WHERE L.TIPO IN ('REO', 'ROA') AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' AND EXTRACT(MONTH FROM L.DATA) <= " + referencia
                + "AND l.ID_EXERCICIO = " + ano_ + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();

            total_receita_corrente = total_receita_corrente + qry.getDouble(1);
        }
        //===============================================
        referencia = mes;
        // The window is reset before each revenue group, because the loop above has moved
        // referencia and ano_.
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        // RECEITAS DE TRANSFERENCIAS CORRENTES RECEBIDAS PARA FUNDEB
        sql = camposinner
            + "  WHERE L.TIPO IN ('REO', 'ROA')\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
            + "AND l.ID_EXERCICIO = " + ano_
            + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
            + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
            + "and fh.ID_ORGAO in (" + where + ")";

        // FUNDEB transfers received: S codes whose first eight characters are '17240100', over the
        // same twelve-month window.
        qry = acesso.newQuery(sql);
        qry.next();

        double total_fundeb_recebido = qry.getDouble(1);

        if (referencia != 1) { // múltiplo de 4
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia += 1;
            }

            // RECEITAS DE TRANSFERENCIAS CORRENTES RECEBIDAS PARA FUNDEB
            sql = camposinner
                + "  WHERE L.TIPO IN ('REO', 'ROA')\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();

            total_fundeb_recebido = total_fundeb_recebido + qry.getDouble(1);
        }
        //===============================================
        referencia = mes;
        if (referencia < 12) {
            ano_ = ano_receita - 1;
        } else {
            ano_ = ano_receita;
            referencia = 1;
        }
        // (-) TOTAL DAS DEDUÇÕES PARA FORMAÇÃO DA RECEITA CORRENTE LÍQUIDA
        // RECEITA RETIDA (dev. + contribuição) PARA FUNDEB
        sql = camposinner
            + "  WHERE L.TIPO IN ('REO', 'ROA')\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia + "\n"
            + "AND l.ID_EXERCICIO = " + ano_
            + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
            + "and fh.ID_ORGAO in (" + where + ")";
        // Retentions: U codes starting with '95' or '97', over the same window.
        qry = acesso.newQuery(sql);
        qry.next();
        double total_fundeb_retido = qry.getDouble(1);

        if (referencia != 1) { // múltiplo de 4
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia += 1;
            }

            // (-) TOTAL DAS DEDUÇÕES PARA FORMAÇÃO DA RECEITA CORRENTE LÍQUIDA
            // RECEITA RETIDA (dev. + contribuição) PARA FUNDEB
            sql = camposinner
                + "  WHERE L.TIPO IN ('REO', 'ROA')\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia + "\n"
                + "AND l.ID_EXERCICIO = " + ano_
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                + "and fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_retido = total_fundeb_retido + qry.getDouble(1);
        }

        double rcl = 0;
        // The test compares received with the negated retained sum. Example: current 1,000,
        // received 200 and retained −150 give 200 > 150, so rcl = 1,000 − 150 = 850. With retained
        // −300 the test fails and rcl = 1,000 − 200 = 800.
        if (total_fundeb_recebido > total_fundeb_retido * -1) {
            rcl = total_receita_corrente + total_fundeb_retido;
        } else {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }
        return rcl;
    }

    /**
     * Works only for the session organ "020000" and returns 0 for any other. It collects the organ
     * types present in where and builds RptREO_AnexoIII_2020 for the given month and year with
     * those flags. That object computes through getBalancoSyriria using parametros, and the method
     * then reads its total.
     */
    public double getCorrenteLiquida2020(int mes, int ano_receita, Map parametros) {

        String orgao = Global.Orgao.id;
        if (orgao.equals("020000")) {
            // Each type flag defaults to 'X' and becomes its own letter when an organ of type C,
            // P, A or F is in the list; any other type code is ignored.
            String prefeitura = "'X'";
            String camara = "'X'";
            String autarquia = "'X'";
            String fundacao = "'X'";
            //Obtem o tipo de orgao para verificar o tipo de adequacao a fazer
            String sql = "SELECT DISTINCT TIPO_ORGAO FROM CONTABIL_ORGAO\n"
                + "WHERE ID_ORGAO IN ( " + where + ")";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while (qry.next()) {
                if (qry.getString(1).equals("C")) {
                    camara = "'C'";
                } else if (qry.getString(1).equals("P")) {
                    prefeitura = "'P'";
                } else if (qry.getString(1).equals("A")) {
                    autarquia = "'A'";
                } else if (qry.getString(1).equals("F")) {
                    fundacao = "'F'";
                }
            }
            double totalRCL = 0;
            // Passes null as the dialog and the month as text; the type flags go in the order
            // camara, prefeitura, autarquia, fundacao.
            RptREO_AnexoIII_2020 rpt = new RptREO_AnexoIII_2020(null, acesso, false, String.valueOf(mes), camara,
                prefeitura, autarquia, fundacao, ano_receita, "");
            rpt.getBalancoSyriria(parametros);
            // The branch tests the field exercicio, not ano_receita. From 2021 the
            // totalFinalAjustada field is read; before that, getTotalFinal2().
            if (exercicio >= 2021) {
                totalRCL = rpt.totalFinalAjustada;
            } else {
                totalRCL = rpt.getTotalFinal2();
            }

            return totalRCL;
        }

        return 0;
    }

    /**
     * Returns the same map it receives, unchanged.
     */
    Map getMapParameters(Map param) {
        return param;        
    }    

    /**
     * Same organ-type setup as getCorrenteLiquida2020, but always returns getTotalFinalAjustada().
     * The result is 0 for any session organ other than "020000".
     */
    public double getCorrenteLiquidaAjustada(int mes, int ano_receita, Map parametros) {

        String orgao = Global.Orgao.id;
        if (orgao.equals("020000")) {
            String prefeitura = "'X'";
            String camara = "'X'";
            String autarquia = "'X'";
            String fundacao = "'X'";
            //Obtem o tipo de orgao para verificar o tipo de adequacao a fazer
            String sql = "SELECT DISTINCT TIPO_ORGAO FROM CONTABIL_ORGAO\n"
                + "WHERE ID_ORGAO IN ( " + where + ")";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while (qry.next()) {
                if (qry.getString(1).equals("C")) {
                    camara = "'C'";
                } else if (qry.getString(1).equals("P")) {
                    prefeitura = "'P'";
                } else if (qry.getString(1).equals("A")) {
                    autarquia = "'A'";
                } else if (qry.getString(1).equals("F")) {
                    fundacao = "'F'";
                }
            }
            double totalRCLAjustada = 0;
            RptREO_AnexoIII_2020 rpt = new RptREO_AnexoIII_2020(null, acesso, false, String.valueOf(mes), camara,
                prefeitura, autarquia, fundacao, ano_receita, "");
            rpt.getBalancoSyriria(parametros);
            totalRCLAjustada = rpt.getTotalFinalAjustada();

            return totalRCLAjustada;
        }

        return 0;
    }

    /**
     * For each column letter j, m and p, adds rows 13–16 and subtracts rows 18 + 19 − 20 only when
     * that difference is positive. Example: j13 to j16 total 5,000, with j18 800, j19 300 and j20
     * 100, gives 5,000 − 1,000 = 4,000. With j20 at 1,500 the difference is −400 and nothing is
     * subtracted. Keys not set for a column, such as m cells when quad is 0, reach
     * Util.extrairDouble as null.
     */
    private void calcularTotalParaRfg(Map parametros) {

        // Primeiro quadrimestre
        totalDividaConsolidadaLiqPrimeiro = getValor("j13", parametros) + getValor("j14", parametros) + getValor("j15", parametros) + getValor("j16", parametros)
            - ((getValor("j18", parametros) + getValor("j19", parametros) - getValor("j20", parametros)) > 0 ? getValor("j18", parametros) + getValor("j19", parametros) - getValor("j20", parametros) : 0);

        // Segundo quadrimestre
        totalDividaConsolidadaLiqSegundo = getValor("m13", parametros) + getValor("m14", parametros) + getValor("m15", parametros) + getValor("m16", parametros)
            - ((getValor("m18", parametros) + getValor("m19", parametros) - getValor("m20", parametros)) > 0 ? getValor("m18", parametros) + getValor("m19", parametros) - getValor("m20", parametros) : 0);

        // Terceiro quadrimestre
        totalDividaConsolidadaLiqTerceiro = getValor("p13", parametros) + getValor("p14", parametros) + getValor("p15", parametros) + getValor("p16", parametros)
            - ((getValor("p18", parametros) + getValor("p19", parametros) - getValor("p20", parametros)) > 0 ? getValor("p18", parametros) + getValor("p19", parametros) - getValor("p20", parametros) : 0);

    }

    /**
     * Reads one cell from the map and converts the stored object with Util.extrairDouble.
     */
    private double getValor(String chave, Map parametros) {
        return Util.extrairDouble(parametros.get(chave));
    }
    
    /**
     * Looks up the report type id by its stored name and reads only the first row; 32 is returned
     * when no row matches.
     */
    private int getIdTipoRelTransp() {        
        int out = 32;
        String sql = "SELECT id \n"
                + "FROM CONTABIL_TIPO_RELATORIO ctr\n"
                + "WHERE ctr.NOME_RELATORIO = 'Dívida Consolidada Líquida'";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) out = qry.getInt(1);
        return out;
    }

    /* Métodos Getters e Setters */
    public boolean isExportarRfg() {
        return exportarRfg;
    }

    /**
     * Must be set before exibirRelatorio, since it decides both the quad mapping and whether the
     * report is filled at all.
     */
    public void setExportarRfg(boolean exportarRfg) {
        this.exportarRfg = exportarRfg;
    }

    /**
     * Holds the j-column total after an export-mode run; otherwise 0 unless assigned through its
     * setter.
     */
    public double getTotalDividaConsolidadaLiqPrimeiro() {
        return totalDividaConsolidadaLiqPrimeiro;
    }

    public void setTotalDividaConsolidadaLiqPrimeiro(double totalDividaConsolidadaLiqPrimeiro) {
        this.totalDividaConsolidadaLiqPrimeiro = totalDividaConsolidadaLiqPrimeiro;
    }

    /**
     * Holds the m-column total after an export-mode run; it stays 0 when quad was below 1 only if
     * Util.extrairDouble turns the missing keys into 0.
     */
    public double getTotalDividaConsolidadaLiqSegundo() {
        return totalDividaConsolidadaLiqSegundo;
    }

    public void setTotalDividaConsolidadaLiqSegundo(double totalDividaConsolidadaLiqSegundo) {
        this.totalDividaConsolidadaLiqSegundo = totalDividaConsolidadaLiqSegundo;
    }

    /**
     * Holds the p-column total after an export-mode run; otherwise 0 unless assigned through its
     * setter.
     */
    public double getTotalDividaConsolidadaLiqTerceiro() {
        return totalDividaConsolidadaLiqTerceiro;
    }

    public void setTotalDividaConsolidadaLiqTerceiro(double totalDividaConsolidadaLiqTerceiro) {
        this.totalDividaConsolidadaLiqTerceiro = totalDividaConsolidadaLiqTerceiro;
    }

    /**
     * Read only in the non-export branch of exibirRelatorio, after the report is filled.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
