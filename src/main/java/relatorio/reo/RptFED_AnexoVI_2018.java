/*
 * Builds one Jasper report from account balances for the chosen year and list of organs, then
 * shows it, prints it or stores it. exibirRelatorio reads the organ name, crest and state, and
 * calls getQuadro1, getQuadro4, getReceitaAlienacao and getDespesaRPPS, which all write into one
 * shared parameter map. It then adds the signature names and fills the template against a one-row
 * query. The total_* helpers each run one SUM over CONTABIL_RAZAO on the transaction the
 * constructor opens. getQuadro4 closes that transaction, so getQuadro1 must run before it. The
 * setters must be called before exibirRelatorio for their values to reach the report.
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
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Parameter keys start with a column letter. a and d hold the month-0 opening balances; b and e
 * add movement up to the previous cut-off; c and f add movement through bim2. The a, b and c
 * values come from the organs listed in where, and the d, e and f values from organs whose FUNCAO
 * is 'F'.
 */
public class RptFED_AnexoVI_2018 {

    /**
     * Runs the organ, signature, revenue and expense queries and opens the transaction that the
     * total_* helpers use.
     */
    private Acesso acesso;
    /**
     * Shown by the constructor; getQuadro1 and getQuadro4 each reset its maximum and step it, and
     * exibirRelatorio disposes of it at the end, after success or a caught failure.
     */
    private DlgProgresso progress;
    private int trimestre;
    /**
     * The constructor overwrites this default; the value filters every query by year and chooses
     * the chart-of-accounts branches (<= 2012 and >= 2019).
     */
    private int exercicio = Global.exercicio;
    private String orgao;
    /**
     * Opened in the constructor; every total_* helper creates its statements on it, and those
     * helpers return 0 after it is closed because their SQLException is caught.
     */
    private Connection transacao;
    /**
     * True opens a viewer window; false prints at once, without showing a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * When it equals 1, the b and e columns repeat the opening balances instead of adding the
     * movement of earlier months.
     */
    private final int bim1;
    /**
     * Last month summed for the c and f columns and for the current revenue and expense values;
     * the earlier cut-off is bim2 - 2, or 10 when bim2 is 13.
     */
    private final int bim2;
    private String pre = "";
    private String cam = "";
    private String aut = "";
    private String fun = "";
    /**
     * Organ ids pasted as they are inside IN (...) by the non-Previd helpers and by the revenue
     * and expense queries, so it must already be a valid SQL list.
     */
    private String where = "";
    /**
     * Joined with the year to form the title, e.g. "X" and 2019 give "X/2019".
     */
    private String bimestre;
    /**
     * Only when true does exibirRelatorio add the vlPublicacao parameter.
     */
    private boolean publica;
    private String vlPublicacao;
    /**
     * Passed unchanged to the template as parameter a999.
     */
    private String vlLDO;
    /**
     * 1 selects the anexoVI_publica1 template; any other value selects FED_anexoVI_2019.
     */
    private int tipo;
    /**
     * When true, the filled report is also stored through Funcao.inserirRelatorioTransp before it
     * is shown or printed.
     */
    private boolean enviarTransp;
    /**
     * Only the integer extracted from it is used, as an argument to inserirRelatorioTransp.
     */
    private String referencia = "";

    /**
     * Only stores the settings, opens the transaction and shows the progress dialog; no query runs
     * until exibirRelatorio.
     */
    public RptFED_AnexoVI_2018(Dialog dlg, Acesso a, boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, int tipo, int exercicio, String referencia) {

        this.acesso = a;
        this.ver_tela = visualizar;
        this.bimestre = bimestre;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.where = condicao;
        this.tipo = tipo;
        this.exercicio = exercicio;
        this.referencia = referencia;

        // A new transaction per report instance; every total_* call depends on it being open.
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces a repaint so the dialog text appears before the long queries block the calling
        // thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Order matters. Header data is read first, then the four value groups, then the signatures,
     * and only then is the template filled, because the template reads every figure from the
     * parameter map.
     */
    public void exibirRelatorio() {

        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // Only the first row is read; the crest comes back as raw image bytes in column 2.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO"
                + " FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {

            // If the query returns no row or fails, the catch only prints a message, and the name,
            // state and crest stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {

            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon keeps no image, so the logo parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Yields the user name, " - " and today's date formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("titulo", bimestre + "/" + String.valueOf(exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));
        parametros.put("a999", this.vlLDO);

        // getQuadro1 must come before getQuadro4 because getQuadro4 closes transacao.
        // getReceitaAlienacao and getDespesaRPPS use acesso instead, so they still work
        // afterwards. An exception from either quadro method is rethrown as RuntimeException and
        // leaves this method before the report is filled.
        getQuadro1(parametros);
        getQuadro4(parametros);
        getReceitaAlienacao(parametros);
        getDespesaRPPS(parametros);

        // <editor-fold defaultstate="collapsed" desc="ASSINATURA">
        /*ASSINATURA*/
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, "
                + "ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        // Reads the signer names and roles stored on the year row; only the first row is used.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        // Builds one text from the organ name and the stored cost string; vlPublicacao is null if
        // setVlPublicacao was never called.
        if (publica) {
            parametros.put("vlPublicacao", "Publicação " + nome_orgao + ". Custo: R$ " + this.vlPublicacao + "§ 3º do art. 86 da LOMF");
        }
        /*FIM ASSINATURA*/
        // </editor-fold>
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
        // The data source is just the row for the year, at most one record; every figure reaches
        // the template through parametros.
        qry = acesso.getQuery(sql);
        JasperPrint impressao;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // The same parameter map feeds both templates; only the compiled resource differs.
            if (tipo == 1) {
                impressao
                        = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/anexoVI_publica1.jasper"), parametros, jrRS);
            } else {
                impressao
                        = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/FED_anexoVI_2019.jasper"), parametros, jrRS);
            }

            // Uses Global.exercicio rather than the exercicio field, the constant 20 and the
            // number taken from referencia.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(referencia), Global.Orgao.id, 20, Global.Usuario.login);
            }

            if (ver_tela) {

                // The false argument keeps closing the viewer from ending the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hides the progress dialog before printing; printReport with false sends the job
                // without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
            // transacao was already closed by getQuadro4; under JDBC, closing an already closed
            // Connection has no effect.
            transacao.close();

        } catch (SQLException e) {

            // Template or query failures surface only as this dialog and a console line, and the
            // method then goes on to dispose of the dialog.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } catch (JRException e) {

            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Fills the a, b and c columns of the consolidated debt block. a uses the month-0 balances, b
     * adds months 1 to the previous cut-off (or nothing when bim1 is 1), and c adds months 1 to
     * bim2. Each figure is a sum of total_* calls over fixed account-code lists. Which lists apply
     * depends on the year: 2012 or earlier, later, and for valor1 also 2019 or later.
     */
    public void getQuadro1(Map param) {

        // The bar runs to 11, but the b branch sets steps 2 to 5 again after step 5, so the bar
        // moves back before reaching 11.
        progress.setMaxProgress(11);

        try {
            int ano = this.exercicio - 1;

            progress.setProgress(1);

            double vl_divida_exceto = 0;

            double valor0;
            double valor1 = 0;
            double valor2;
            double valor3;

            // From 2019 on, eight seven-digit accounts are summed one call at a time; earlier
            // years use everything under prefix '111' plus everything under '11112'.
            if (this.exercicio >= 2019) {
                valor1 = total_Anterior("'1111101'", 7, "D")
                        + total_Anterior("'1111102'", 7, "D")
                        + total_Anterior("'1111119'", 7, "D")
                        + total_Anterior("'1111130'", 7, "D")
                        + total_Anterior("'1111150'", 7, "D")
                        + total_Anterior("'1112101'", 7, "D")
                        + total_Anterior("'1112102'", 7, "D")
                        + total_Anterior("'1112103'", 7, "D");
            } else {
                valor1 = total_Anterior("'111'", 3, "D")
                        + total_Anterior("'11112'", 5, "D");
            }

            //Divida
            double vl_divida;
            if (this.exercicio <= 2012) { //plano de contas antigo
                //Antigo
                vl_divida = total_Anterior("'221'", 3, "C");
                // The length argument must equal the length of the codes in the list.
                // SUBSTRING(P.ID_PLANO FROM 1 FOR quant) is compared with each code, so a
                // nine-digit code passed with length 5 could never match.
                vl_divida += total_Anterior("'222320000', '222350000', '222490000', '212170200'", 9, "C");
                vl_divida += total_Anterior("'22210','22220', '22231', '21230', '22236', '22239', '22241', '22242', '22244', '22247'", 5, "C");
                valor0 = total_Anterior("'22241', '22242' , '22244', '22249'", 5, "C") + total_Anterior("'224'", 3, "C");
                valor2 = total_Anterior("'112'", 3, "D");
                valor3 = total_Anterior("'212160201', '212160203'", 9, "C");
            } else {
                //Atual
                vl_divida = total_Anterior(" '211110303', '211110403', '211210303', '211210403', '211230403', '211230303', '211240303', '211240403', \n"
                        + " '211250303', '211250403', '213110203', '213110213', '213110403', '213110413', '221430101', '221110201', \n"
                        + " '221110204', '221110205', '221210101', '221210104', '221210105', '228910404', '228919904', \n"
                        + " '223110203', '223110204', '223110303', '223110304', '228910401', '228919905', '228919906' \n", 9, "C")
                        + total_Anterior("'212', '222', '224'", 3, "C")
                        + total_Anterior("'2232', '2281', '2282', '2283', '2284', '2213'", 4, "C")
                        + total_Anterior("'2288101', '2289101', '2289102', '2211101', '2214101', '2214102', '2214103', '2214199', '2214302', '2214399', '2214499', '2214599', '2231101', '2289105' ", 7, "C");

                // Subtracted from vl_divida when a0, b0 and c0 are built; it stays 0 for years up
                // to 2012, where nothing is excluded.
                vl_divida_exceto = total_Anterior("'212110205', '212130205', '212140205', '212150205'", 9, "C");
                vl_divida_exceto += total_Anterior("'22212', '22412', '22422', '22432'", 5, "C");

                // valor0 is the base for a5, b5 and c5; the later columns add the movement of
                // these same accounts to it.
                valor0 = total_Anterior("'2214101', '2214102', '2214103', '2214302', \n"
                        + "'2241102', '2241302', '2242101', '2242401', '2243101', \n"
                        + "'2243501'", 7, "C") + total_Anterior("'221430101'", 9, "C");
                valor2 = total_Anterior("'11221', '11223', '11224', '11225', '11231', '11233',"
                        + "'11234', '11241', '11243', '11244', '11245',"
                        + "'11331', '11341', '11381', '11383', '11384', '11385', '11391', '11321', '11391', '11393', '11394', '11395'", 5, "D")
                        + total_Anterior("'1129302', '1129303', '1129402', '1129403', '1129502', '1129503', '1129102', '1129103'", 7, "D")
                        + total_Anterior("'114'", 3, "D");

                // Credit balance under the three four-digit prefixes minus the credit balance of
                // the listed nine-digit accounts, all at month 0.
                valor3 = total_Anterior("'6313', '6321', '6327' ", 4, "C")
                        - total_Anterior("'211110303', '211210303', '211230303', '211240303', '211250303', '213110203',\n"
                                + "'213110403', '212110101', '212110102', '212110109', '212110201', '212110205',\n"
                                + "'212110209', '212110301', '212130101', '212130102', '212130109', '212130201',\n"
                                + "'212130205', '212130209', '212139901', '212140101', '212140102',\n"
                                + "'212140109', '212140201', '212140205', '212140209', '212140301', '212150101',\n"
                                + "'212150102', '212150109', '212150201', '212150205', '212150209', '212150301',\n"
                                + "'212210101', '212210201', '212310101', '212310102', '212310103', '212310109',\n"
                                + "'212310200', '212330101', '212330102', '212330103', '212330109', '212330200',\n"
                                + "'212340101', '212340102', '212340103', '212340109', '212340200', '212350101',\n"
                                + "'212410101', '212410102'", 9, "C");

            }
            // Net opening debt; e.g. vl_divida 1000 and vl_divida_exceto 150 give a0 = 850.
            param.put("a0", vl_divida - vl_divida_exceto); //Divida Consolidada

            param.put("a5", valor0);

            progress.setProgress(2);
            param.put("a111", valor1);

            progress.setProgress(3);
            param.put("a122", valor2);

            progress.setProgress(4);
            param.put("a21216", valor3);

            progress.setProgress(5);

            double valorPassivos;
            double valorCambial;
            double valorRecRpps;
            double valorSuperavitFinanc;

            // For the first period, the b column is the opening position, so the a values are
            // copied and the four extra b groups are read at month 0.
            if (this.bim1 == 1) {
                param.put("b0", vl_divida - vl_divida_exceto); //Divida Consolidada

                param.put("b5", valor0);

                progress.setProgress(2);
                param.put("b1", valor1);

                progress.setProgress(3);
                param.put("b2", valor2);

                progress.setProgress(4);
                param.put("b3", valor3);

                progress.setProgress(5);

                valorPassivos = total_Anterior("'89313', '89323' ", 5, "D")
                        + total_Anterior("'8537' ", 4, "D");

                valorCambial = total_Anterior("'3431102', '3432102',  '3434102', '4431102', '4432102', '4434102' ", 7, "D");

                valorRecRpps = total_Anterior("'5211', '5212' ", 4, "D");

                valorSuperavitFinanc = total_Anterior("'5221301' ", 7, "D");

            } else {
                // Later periods: each b value is its opening value plus the movement from month 1
                // to the previous cut-off computed in total_Bimestre_Anterior.
                double vl_anterior_exceto = 0;

                param.put("b5", valor0 + total_Bimestre_Anterior("'2214101', '2214102', '2214103', '2214302', \n"
                        + "'2241102', '2241302', '2242101', '2242401', '2243101', \n"
                        + "'2243501'", 7, "C") + total_Bimestre_Anterior("'221430101'", 9, "C"));

                progress.setProgress(2);

                double valor_b1 = 0;
                if (exercicio >= 2019) {
                    valor_b1 = total_Bimestre_Anterior("'1111101'", 7, "D")
                            + total_Bimestre_Anterior("'1111102'", 7, "D")
                            + total_Bimestre_Anterior("'1111119'", 7, "D")
                            + total_Bimestre_Anterior("'1111130'", 7, "D")
                            + total_Bimestre_Anterior("'1111150'", 7, "D")
                            + total_Bimestre_Anterior("'1112101'", 7, "D")
                            + total_Bimestre_Anterior("'1112102'", 7, "D")
                            + total_Bimestre_Anterior("'1112103'", 7, "D");
                } else {
                    valor_b1 = total_Bimestre_Anterior("'111'", 3, "D") + total_Bimestre_Anterior("'11112'", 5, "D");
                }
                // e.g. opening cash 500 and movement to the cut-off of 120 give b1 = 620.
                param.put("b1", valor1 + valor_b1);

                progress.setProgress(3);
                double vl_anterior;

                // The branch chooses the account lists for b2 and b3 and for vl_anterior, the
                // movement half of b0.
                if (this.exercicio <= 2012) {
                    vl_anterior = total_Bimestre_Anterior("'221'", 3, "C");
                    vl_anterior += total_Bimestre_Anterior("'222320000', '222350000', '222490000', '212170200'", 9, "C");
                    vl_anterior += total_Bimestre_Anterior("'22210','22220', '22231', '21230', '22236', '22239', '22241', '22242', '22244', '22247'", 5, "C");

                    param.put("b2", valor2 + total_Bimestre_Anterior("'112'", 3, "D"));
                    param.put("b3", valor3 + total_Bimestre_Anterior("'212160201', '212160203'", 9, "C"));

                    progress.setProgress(4);
                } else {
                    vl_anterior = total_Bimestre_Anterior(" '211110303', '211110403', '211210303', '211210403', '211230403', '211230303', '211240303', '211240403', \n"
                            + " '211250303', '211250403', '213110203', '213110213', '213110403', '213110413', '221430101', '221110201', \n"
                            + " '221110204', '221110205', '221210101', '221210104', '221210105', '228910404', '228919904', \n"
                            + " '223110203', '223110204', '223110303', '223110304', '228910401', '228919905', '228919906' \n", 9, "C")
                            + total_Bimestre_Anterior("'212', '222', '224'", 3, "C")
                            + total_Bimestre_Anterior("'2232', '2281', '2282', '2283', '2284', '2213'", 4, "C")
                            + total_Bimestre_Anterior("'2288101', '2289101', '2289102', '2211101', '2214101', '2214102', '2214103', '2214199', '2214302', '2214399', '2214499', '2214599', '2231101', '2289105' ", 7, "C");

                    // Exclusions for the movement period, subtracted together with the opening
                    // exclusions in b0.
                    vl_anterior_exceto = total_Bimestre_Anterior("'212110205', '212130205', '212140205', '212150205'", 9, "C");
                    vl_anterior_exceto += total_Bimestre_Anterior("'22212', '22412', '22422', '22432'", 5, "C");

                    param.put("b2", valor2 + total_Bimestre_Anterior("'11221', '11223', '11224', '11225', '11231', '11233',"
                            + "'11234', '11241', '11243', '11244', '11245',"
                            + "'11331', '11341', '11381', '11383', '11384', '11385', '11391', '11321', '11391', '11393', '11394', '11395'", 5, "D")
                            + total_Bimestre_Anterior("'1129302', '1129303', '1129402', '1129403', '1129502', '1129503', '1129102', '1129103'", 7, "D")
                            + total_Bimestre_Anterior("'114'", 3, "D"));

                    param.put("b3", valor3 + total_Bimestre_Anterior("'6313', '6321' ", 4, "C")
                            - total_Bimestre_Anterior("'211110303', '211210303', '211230303', '211240303', '211250303', '213110203',\n"
                                    + "'213110403', '212110101', '212110102', '212110109', '212110201', '212110205',\n"
                                    + "'212110209', '212110301', '212130101', '212130102', '212130109', '212130201',\n"
                                    + "'212130205', '212130209', '212139901', '212140101', '212140102',\n"
                                    + "'212140109', '212140201', '212140205', '212140209', '212140301', '212150101',\n"
                                    + "'212150102', '212150109', '212150201', '212150205', '212150209', '212150301',\n"
                                    + "'212210101', '212210201', '212310101', '212310102', '212310103', '212310109',\n"
                                    + "'212310200', '212330101', '212330102', '212330103', '212330109', '212330200',\n"
                                    + "'212340101', '212340102', '212340103', '212340109', '212340200', '212350101',\n"
                                    + "'212410101', '212410102'", 9, "C"));

                    progress.setProgress(4);
                }
                // Opening debt plus movement, minus both exclusions; e.g. 1000 + 200 - (150 + 30)
                // = 1020.
                param.put("b0", vl_divida + vl_anterior - (vl_anterior_exceto + vl_divida_exceto)); //Divida Consolidada

                progress.setProgress(5);

                valorPassivos = total_Bimestre_Anterior("'89313', '89323' ", 5, "D")
                        + total_Bimestre_Anterior("'8537' ", 4, "D");

                valorCambial = total_Bimestre_Anterior("'3431102', '3432102',  '3434102', '4431102', '4432102', '4434102' ", 7, "D");

                valorRecRpps = total_Bimestre_Anterior("'5211', '5212' ", 4, "D");

                valorSuperavitFinanc = total_Bimestre_Anterior("'5221301' ", 7, "D");

            }
            // All four values are set on both branches above, so these puts always have a number.
            param.put("b89313", valorPassivos);

            param.put("b3431102", valorCambial);

            param.put("b5211", valorRecRpps);

            param.put("b5221301", valorSuperavitFinanc);

            // The c column always adds the movement from month 1 to bim2 to the opening value,
            // whatever bim1 is.
            double vl_atual_exceto = 0;
            param.put("c5", valor0 + total_Bimestre_Atual("'2214101', '2214102', '2214103', '2214302', \n"
                    + "'2241102', '2241302', '2242101', '2242401', '2243101', \n"
                    + "'2243501'", 7, "C") + total_Bimestre_Atual("'221430101'", 9, "C"));

            progress.setProgress(8);

            double valor_c1 = 0;
            if (exercicio >= 2019) {
                valor_c1 = total_Bimestre_Atual("'1111101'", 7, "D")
                        + total_Bimestre_Atual("'1111102'", 7, "D")
                        + total_Bimestre_Atual("'1111119'", 7, "D")
                        + total_Bimestre_Atual("'1111130'", 7, "D")
                        + total_Bimestre_Atual("'1111150'", 7, "D")
                        + total_Bimestre_Atual("'1112101'", 7, "D")
                        + total_Bimestre_Atual("'1112102'", 7, "D")
                        + total_Bimestre_Atual("'1112103'", 7, "D");
            } else {
                valor_c1 = total_Bimestre_Atual("'111'", 3, "D") + total_Bimestre_Atual("'11112'", 5, "D");
            }

            // e.g. opening cash 500 and movement through bim2 of 300 give c1 = 800.
            param.put("c1", valor1 + valor_c1);

            progress.setProgress(9);
            double vl_atual;

            // In this branch valorPassivos and the other three extras are not read again, and the
            // c89313, c3431102, c5211 and c5221301 keys are only put for years after 2012.
            if (this.exercicio <= 2012) { //Plano de contas antigo
                vl_atual = total_Bimestre_Atual("'221'", 3, "C");
                vl_atual += total_Bimestre_Atual("'222320000', '222350000', '222490000', '212170200'", 9, "C");
                vl_atual += total_Bimestre_Atual("'22210','22220', '22231', '21230', '22236', '22239', '22241', '22242', '22244', '22247'", 5, "C");
                param.put("c2", valor2 + total_Bimestre_Atual("'112'", 3, "D"));
                progress.setProgress(10);
                param.put("c3", valor3 + total_Bimestre_Atual("'212160201', '212160203'", 9, "C"));

            } else { //Novo plano de contas
                vl_atual = total_Bimestre_Atual(" '211110303', '211110403', '211210303', '211210403', '211230403', '211230303', '211240303', '211240403', \n"
                        + " '211250303', '211250403', '213110203', '213110213', '213110403', '213110413', '221430101', '221110201', \n"
                        + " '221110204', '221110205', '221210101', '221210104', '221210105', '228910404', '228919904', \n"
                        + " '223110203', '223110204', '223110303', '223110304', '228910401', '228919905', '228919906' \n", 9, "C")
                        + total_Bimestre_Atual("'212', '222', '224'", 3, "C")
                        + total_Bimestre_Atual("'2232', '2281', '2282', '2283', '2284', '2213'", 4, "C")
                        + total_Bimestre_Atual("'2288101', '2289101', '2289102', '2211101', '2214101', '2214102', '2214103', '2214199', '2214302', '2214399', '2214499', '2214599', '2231101', '2289105' ", 7, "C");

                vl_atual_exceto = total_Bimestre_Atual("'212110205', '212130205', '212140205', '212150205'", 9, "C");
                vl_atual_exceto += total_Bimestre_Atual("'22212', '22412', '22422', '22432'", 5, "C");

                param.put("c2", valor2 + total_Bimestre_Atual("'11221', '11223', '11224', '11225', '11231', '11233',"
                        + "'11234', '11241', '11243', '11244', '11245',"
                        + "'11331', '11341', '11381', '11383', '11384', '11385', '11391', '11321', '11391', '11393', '11394', '11395'", 5, "D")
                        + total_Bimestre_Atual("'1129302', '1129303', '1129402', '1129403', '1129502', '1129503', '1129102', '1129103'", 7, "D")
                        + total_Bimestre_Atual("'114'", 3, "D"));

                progress.setProgress(10);

                param.put("c3", valor3 + total_Bimestre_Atual("'6313', '6321' ", 4, "C")
                        - total_Bimestre_Atual("'211110303', '211210303', '211230303', '211240303', '211250303', '213110203',\n"
                                + "'213110403', '212110101', '212110102', '212110109', '212110201', '212110205',\n"
                                + "'212110209', '212110301', '212130101', '212130102', '212130109', '212130201',\n"
                                + "'212130205', '212130209', '212139901', '212140101', '212140102',\n"
                                + "'212140109', '212140201', '212140205', '212140209', '212140301', '212150101',\n"
                                + "'212150102', '212150109', '212150201', '212150205', '212150209', '212150301',\n"
                                + "'212210101', '212210201', '212310101', '212310102', '212310103', '212310109',\n"
                                + "'212310200', '212330101', '212330102', '212330103', '212330109', '212330200',\n"
                                + "'212340101', '212340102', '212340103', '212340109', '212340200', '212350101',\n"
                                + "'212410101', '212410102'", 9, "C"));

                // These read the cumulative movement through bim2 alone, without an opening
                // balance added, unlike c1 to c3.
                valorPassivos = total_Bimestre_Atual("'89313', '89323' ", 5, "D")
                        + total_Bimestre_Atual("'8537' ", 4, "D");

                valorCambial = total_Bimestre_Atual("'3431102', '3432102',  '3434102', '4431102', '4432102', '4434102' ", 7, "D");

                valorRecRpps = total_Bimestre_Atual("'5211', '5212' ", 4, "D");

                valorSuperavitFinanc = total_Bimestre_Atual("'5221301' ", 7, "D");

                param.put("c89313", valorPassivos);

                param.put("c3431102", valorCambial);

                param.put("c5211", valorRecRpps);

                param.put("c5221301", valorSuperavitFinanc);
            }

            progress.setProgress(11);
            // Same rule as b0, using movement through bim2: e.g. 1000 + 400 - (150 + 60) = 1190.
            param.put("c0", vl_divida + vl_atual - (vl_divida_exceto + vl_atual_exceto)); //Divida Consolidada

            return;

        } catch (Exception e) {

            // The total_* helpers catch their own SQLException and return 0, so a failing query
            // usually shows up as a zero, not as this exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills the d, e and f columns for organs whose FUNCAO is 'F', using the same opening,
     * previous cut-off and through-bim2 windows as getQuadro1. The split of '222' into its '2225'
     * part and the rest is applied in each window.
     */
    public void getQuadro4(Map param) {

        // Steps go up to 12, but the e branch sets 2 to 5 again after step 6, and 7 is never set.
        progress.setMaxProgress(12);

        try {
            int ano = this.exercicio - 1;

            progress.setProgress(1);

            double vld1 = total_AnteriorPrevid("'2225'", 4, "C");

            param.put("d1", vld1); //RPC Previdenciário

            double vld2 = total_AnteriorPrevid("'222'", 3, "C");
            // vld2 is the whole 222 total. vld1 is taken off it only when that total is
            // positive, so a zero or negative total passes unchanged.
            if (vld2 > 0) {
                vld2 = vld2 - vld1;
            }
            param.put("d2", vld2); //RPC Não Previdenciário

            // The '111' prefix applies to every year here; the year split only changes valor2 and
            // valor3.
            double valor1 = total_AnteriorPrevid("'111'", 3, "D");
            double valor2;
            double valor3;

            if (this.exercicio <= 2012) {
                valor2 = total_AnteriorPrevid("'112'", 3, "D");
                valor3 = total_AnteriorPrevid("'212160201', '212160203'", 9, "C");
            } else {
                // After 2012, prefixes '112', '113' and '114' are all three characters long, so
                // one call with length 3 covers them.
                valor2 = total_AnteriorPrevid("'112', '113', '114'", 3, "D");
                valor3 = total_AnteriorPrevid("'211110201','211110202','211210200','211310200','213110200','213110200','213110503','213210200','218910103','218910802','218911102','218919902','218920502','218929902'", 9, "C");
            }
            // The repeated '344' in the IN list matches the same rows as a single entry, so the
            // sum is not doubled.
            double valor4 = total_AnteriorPrevid("'344', '344'", 3, "D");

            //Total Contabil RPPS
            param.put("d0", vld1 + vld2);

            //RPC Previdenciário
            param.put("d42", vld1);

            //RPC Não Previdenciário
            param.put("d5", vld2);

            progress.setProgress(2);
            // d111 to d44 are opening values; the e and f columns add their movement to these same
            // variables.
            param.put("d111", valor1);

            progress.setProgress(3);
            param.put("d122", valor2);

            progress.setProgress(4);
            param.put("d21216", valor3);

            progress.setProgress(5);
            param.put("d44", valor4);

            progress.setProgress(6);

            // In the first period, the e column repeats the opening figures, and e4/e5 are equal
            // to e6/e7.
            if (this.bim1 == 1) {

                //Total Contabil RPPS
                param.put("e0", vld1 + vld2);

                param.put("e6", vld1);

                param.put("e7", vld2);

                param.put("e4", vld1);

                param.put("e5", vld2);

                progress.setProgress(2);
                param.put("e1", valor1);

                progress.setProgress(3);
                param.put("e2", valor2);

                progress.setProgress(4);
                param.put("e3", valor3);

                param.put("e44", valor4);

                progress.setProgress(5);

            } else {

                // Movement of '2225' up to the previous cut-off, added to the opening d1 value for
                // e6.
                double vle6 = total_Bimestre_Anterior_Previd("'2225'", 4, "C");

                param.put("e6", vld1 + vle6);

                double vle7 = total_Bimestre_Anterior_Previd("'222'", 3, "C");
                // Same rule as the opening split: the '2225' part is taken off only when the '222'
                // movement is positive.
                if (vle7 > 0) {
                    vle7 = vle7 - vle6;
                }
                param.put("e7", vld2 + vle7);

                //Total Contabil RPPS
                param.put("e0", vld1 + vld2 + vle6 + vle7);

                // Runs the same query as vle6, but vle5 always subtracts it. e.g. a '222' movement
                // of -50 and a '2225' movement of 20 add -50 to e7 and -70 to e5.
                double vle4 = total_Bimestre_Anterior_Previd("'2225'", 4, "C");
                double vle5 = total_Bimestre_Anterior_Previd("'222'", 3, "C") - vle4;

                param.put("e4", vld1 + vle4);
                param.put("e5", vld2 + vle5);

                progress.setProgress(2);

                // Opening cash under '111' plus its movement to the cut-off.
                param.put("e1", valor1 + total_Bimestre_Anterior_Previd("'111'", 3, "D"));

                progress.setProgress(3);

                // The year chooses the same account lists as the opening valor2 and valor3.
                if (this.exercicio <= 2012) {
                    param.put("e2", valor2 + total_Bimestre_Anterior_Previd("'112'", 3, "D"));

                    progress.setProgress(4);
                    param.put("e3", valor3 + total_Bimestre_Anterior_Previd("'212160201', '212160203'", 9, "C"));
                } else {
                    param.put("e2", valor2 + total_Bimestre_Anterior_Previd("'112', '113', '114'", 3, "D"));

                    progress.setProgress(4);
                    param.put("e3", valor3 + total_Bimestre_Anterior_Previd("'211110201','211110202','211210200','211310200','213110200','213110200','213110503','213210200','218910103','218910802','218911102','218919902','218920502','218929902'", 9, "C"));
                }

                progress.setProgress(5);

                // Here '344' appears once; the result equals the doubled-entry form used for
                // valor4.
                param.put("e44", valor4 + total_Bimestre_Anterior_Previd("'344'", 3, "D"));

                progress.setProgress(5);

            }

            // Through-bim2 movement of '2225', added to the opening value for f6.
            double vlf6 = total_Bimestre_Atual_Previd("'2225'", 4, "C");
            param.put("f6", vld1 + vlf6);

            double vlf7 = total_Bimestre_Atual_Previd("'222'", 3, "C");
            if (vlf7 > 0) {
                vlf7 = vlf7 - vlf6;
            }
            param.put("f7", vld2 + vlf7);

            //Total Contabil RPPS
            param.put("f0", vld1 + vld2 + vlf6 + vlf7);

            // Unlike e4/e5, f4 and f5 reuse vlf6 and vlf7, so the conditional subtraction applies
            // to them too.
            param.put("f4", vld1 + vlf6);

            param.put("f5", vld2 + vlf7);

            progress.setProgress(8);

            // Opening cash plus movement through bim2.
            param.put("f1", valor1 + total_Bimestre_Atual_Previd("'111'", 3, "D"));
            progress.setProgress(9);

            if (this.exercicio <= 2012) {
                param.put("f2", valor2 + total_Bimestre_Atual_Previd("'112'", 3, "D"));

                progress.setProgress(10);
                param.put("f3", valor3 + total_Bimestre_Atual_Previd("'212160201', '212160203'", 9, "C"));
            } else {
                param.put("f2", valor2 + total_Bimestre_Atual_Previd("'112', '113', '114'", 3, "D"));

                progress.setProgress(10);
                param.put("f3", valor3 + total_Bimestre_Atual_Previd("'211110201','211110202','211210200','211310200','213110200','213110200','213110503','213210200','218910103','218910802','218911102','218919902','218920502','218929902'", 9, "C"));

            }

            progress.setProgress(11);

            param.put("f44", valor4 + total_Bimestre_Atual_Previd("'344'", 3, "D"));

            progress.setProgress(12);

            // Ends the shared transaction. Any total_* call after this point returns 0, which is
            // why exibirRelatorio calls getQuadro1 first.
            transacao.close();

            return;

        } catch (Exception e) {

            throw new RuntimeException(e);
        }
    }

    /**
     * Movement for months 1 to bim2 of the year for the where organs, with month 0 left out, so
     * callers add the opening balance themselves. A SUM over no rows is SQL NULL, and getDouble
     * turns it into 0.
     */
    private double total_Bimestre_Atual(String id, int quant, String natureza) {
        double out = 0;
        String qry = "";
        String condicao = "";
        String select = "";

        // Matches accounts whose code starts with any listed value of the given length; id must
        // already hold quoted, comma-separated codes.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        condicao += "\nAND R.MES BETWEEN 1 AND " + this.bim2;

        // "D" gives debit minus credit; any other value, including "C", gives credit minus debit.
        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            qry = select + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + this.where + ")"
                    + "\nAND R.ID_EXERCICIO = " + this.exercicio
                    + "\n" + condicao;

            // Each call opens a statement on the shared transaction and closes it through the
            // result set after reading the single aggregate row.
            ResultSet qry_r = transacao.createStatement().executeQuery(qry);

            qry_r.next();

            double vl_inicial = qry_r.getDouble(1);
            qry_r.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return out;
    }
    /**
     * Same month window and sign rules as total_Bimestre_Atual, but organs are chosen by joining
     * CONTABIL_ORGAO with FUNCAO = 'F', and the where list is not used.
     */
    private double total_Bimestre_Atual_Previd(String id, int quant, String natureza) {
        ResultSet qry_r = null;
        String qry = "";
        String condicao = "";
        String select = "";
        double out = 0;

        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        condicao += "\nAND R.MES BETWEEN 1 AND " + this.bim2;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            qry = select + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = R.ID_ORGAO"
                    + "\nWHERE R.ID_EXERCICIO = " + this.exercicio
                    + "\n" + condicao + "\nAND O.FUNCAO = 'F'";

            qry_r = transacao.createStatement().executeQuery(qry);

            qry_r.next();

            double vl_inicial = qry_r.getDouble(1);
            qry_r.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return out;
    }

    /*
     * Método que retorna o saldo de abertura (mês 0) das contas informadas
     */
    private double total_Anterior(String id, int quant, String natureza) {

        // Returned as 0 when the query fails or when no row matches.
        double out = 0;
        String qry = "";
        String select = "";

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            // The where list and month 0 together select the opening balances of the chosen organs
            // for the year.
            qry = select + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + this.where + ")"
                    + "\nAND R.MES = 0 AND R.ID_EXERCICIO = " + this.exercicio
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
            ResultSet qry_r = transacao.createStatement().executeQuery(qry);
            qry_r.next();

            double vl_inicial = qry_r.getDouble(1);
            qry_r.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return out;
    }

    /**
     * Opening (month 0) balance of the accounts for every organ whose FUNCAO is 'F', ignoring the
     * where list.
     */
    private double total_AnteriorPrevid(String id, int quant, String natureza) {

        double out = 0;
        String qry = "";
        String select = "";

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            // The inner join to CONTABIL_ORGAO drops ledger rows whose organ is missing from that
            // table.
            qry = select + "\nFROM CONTABIL_RAZAO R"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = R.ID_ORGAO"
                    + "\nWHERE R.MES = 0 AND R.ID_EXERCICIO = " + this.exercicio
                    + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")"
                    + "\nAND O.FUNCAO = 'F' ";

            ResultSet qry_r = transacao.createStatement().executeQuery(qry);
            qry_r.next();

            double vl_inicial = qry_r.getDouble(1);
            qry_r.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return out;
    }

    /*
     * Metodo para retorno dos valores do periodo anterior no bimestre
     */
    private double total_Bimestre_Anterior(String id, int quant, String natureza) {

        double out = 0;
        String qry = "";
        String condicao = "";
        String select = "";

        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        // The cut-off is bim2 - 2, except that 13 gives 10. e.g. bim2 = 6 sums months 1 to 4. bim2
        // = 2 gives BETWEEN 1 AND 0, which matches nothing, so the result is 0.
        int bim2_anterior = 0;
        if (this.bim2 == 13) {
            bim2_anterior = this.bim2 - 3;
        } else {
            bim2_anterior = this.bim2 - 2;
        }
        condicao += "\nAND R.MES BETWEEN 1 AND " + bim2_anterior;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            qry = select + "\nFROM CONTABIL_RAZAO R"
                    + "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nWHERE R.ID_ORGAO IN (" + this.where + ")"
                    + "\nAND R.ID_EXERCICIO = " + this.exercicio
                    + "\n" + condicao;

            ResultSet qry_r = transacao.createStatement().executeQuery(qry);

            qry_r.next();

            double vl_inicial = qry_r.getDouble(1);
            qry_r.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return out;
    }

    /**
     * Previous cut-off movement for organs whose FUNCAO is 'F', with the same sign rules and
     * cut-off as total_Bimestre_Anterior.
     */
    private double total_Bimestre_Anterior_Previd(String id, int quant, String natureza) {

        ResultSet qry_r = null;
        double out = 0;
        String qry = "";
        String condicao = "";
        String select = "";

        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        int bim1_anterior = 0;
        bim1_anterior = this.bim1 - 2;

        int bim2_anterior = 0;
        // Same cut-off as total_Bimestre_Anterior, so bim2=13 reads months 1 to 10 here as well.
        if (this.bim2 == 13) {
            bim2_anterior = this.bim2 - 3;
        } else {
            bim2_anterior = this.bim2 - 2;
        }

        // Only the bim2-based cut-off reaches the query; bim1_anterior takes no part in it.
        condicao += "\nAND R.MES BETWEEN 1 AND " + bim2_anterior;

        if (natureza.equals("D")) {
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        } else {
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        }

        try {
            qry = select + "\nFROM CONTABIL_RAZAO R"
                    + "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"
                    + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = R.ID_ORGAO"
                    + "\nWHERE R.ID_EXERCICIO = " + this.exercicio
                    + "\n" + condicao + "\nAND O.FUNCAO = 'F'";

            qry_r = transacao.createStatement().executeQuery(qry);

            qry_r.next();

            double vl_inicial = qry_r.getDouble(1);
            qry_r.getStatement().close();

            out = vl_inicial;

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return out;
    }

    /**
     * Puts b2218012 and c2218012: the sum of revenue postings of type REO or ROA for the where
     * organs whose revenue code starts with '2218012'. The sum runs to the previous cut-off and
     * through bim2. The six inner joins up the ID_PARENTE chain keep only revenues that have six
     * ancestor levels.
     */
    public void getReceitaAlienacao(Map param) {

        String sql = "SELECT COALESCE(SUM(L.VALOR),0)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                + "AND l.ID_ORGAO IN (" + this.where + ")"
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) = '2218012'";
        // Both periods share the base query; only the month range and year appended here differ.
        String condicao;

        //Receita de Alienação de Bens - Valor
        int bim2_anterior = 0;
        if (this.bim2 == 13) {
            bim2_anterior = this.bim2 - 3;
        } else {
            bim2_anterior = this.bim2 - 2;
        }
        int ano;
        // For bim2 = 2 the cut-off is 0, so the previous value becomes the whole of months 1 to 12
        // of the previous year. e.g. bim2 = 8 instead gives months 1 to 6 of the current year.
        if (bim2_anterior == 0) {
            bim2_anterior = 12;
            ano = this.exercicio - 1;
        } else {
            ano = this.exercicio;
        }

        // Months come from the posting date, and the year from the posting's ID_EXERCICIO.
        condicao = "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + bim2_anterior + ""
                + "\nAND l.ID_EXERCICIO = " + ano;
        String sql_gerar = sql + condicao;
        EddyDataSource.Query qry = acesso.newQuery(sql_gerar);
        // COALESCE makes the aggregate return 0 instead of NULL when no posting matches; the
        // no-row branch puts an Integer 0 rather than a Double.
        if (!qry.next()) {
            param.put("b2218012", 0);
        } else {
            param.put("b2218012", qry.getDouble(1));
        }
        //Receita de Alienação de Bens - Valor
        condicao = "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + this.bim2 + ""
                + "\nAND l.ID_EXERCICIO = " + this.exercicio;
        sql_gerar = sql + condicao;
        EddyDataSource.Query qry1 = acesso.newQuery(sql_gerar);
        if (!qry1.next()) {
            param.put("c2218012", 0);
        } else {
            param.put("c2218012", qry1.getDouble(1));
        }
    }

    /**
     * Puts b9 and c9: liquidated amounts for commitments of type EMO, EOA, SEO or SOA from the
     * where organs, to the previous cut-off and through bim2. Only expenses whose fourth ancestor
     * on the ID_PARENTE chain has a code starting with '9' are counted.
     */
    public void getDespesaRPPS(Map param) {

        String sql = "SELECT COAlESCE(SUM(L.VALOR),0)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n"
                + "AND SUBSTRING(C.ID_DESPESA FROM 1 FOR 1) = '9'\n"
                + "AND EM.ID_ORGAO IN (" + this.where + ")";
        String condicao;

        //Despesa liquidada - bimestre anterior
        int bim2_anterior = 0;
        // Same cut-off and year switch as getReceitaAlienacao, e.g. bim2 = 2 reads all of the
        // previous year.
        if (this.bim2 == 13) {
            bim2_anterior = this.bim2 - 3;
        } else {
            bim2_anterior = this.bim2 - 2;
        }
        int ano;
        if (bim2_anterior == 0) {
            bim2_anterior = 12;
            ano = this.exercicio - 1;
        } else {
            ano = this.exercicio;
        }

        // Months come from the liquidation date, and the year from the commitment's ID_EXERCICIO.
        condicao = "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + bim2_anterior + ""
                + "\nAND EM.ID_EXERCICIO = " + ano;
        String sql_gerar = sql + condicao;
        EddyDataSource.Query qry = acesso.newQuery(sql_gerar);
        // The aggregate with COALESCE returns 0 when nothing matches; the no-row branch puts an
        // Integer 0.
        if (!qry.next()) {
            param.put("b9", 0);
        } else {
            param.put("b9", qry.getDouble(1));
        }

        //Despesa liquidada - bimestre atual
        condicao = "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND " + this.bim2 + ""
                + "\nAND EM.ID_EXERCICIO = " + this.exercicio;
        sql_gerar = sql + condicao;
        EddyDataSource.Query qry1 = acesso.newQuery(sql_gerar);
        if (!qry1.next()) {
            param.put("c9", 0);
        } else {
            param.put("c9", qry1.getDouble(1));
        }
    }

    /**
     * Read only by exibirRelatorio, so it must be set before that call.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Inserted as is into the publication note text; used only when publica is true.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    /**
     * Must be set before exibirRelatorio, which copies it into parameter a999.
     */
    public void setVlLDO(String vlLDO) {
        this.vlLDO = vlLDO;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Set before exibirRelatorio to store the filled report through Funcao.inserirRelatorioTransp.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
