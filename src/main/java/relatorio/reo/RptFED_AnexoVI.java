/*
 * Builds and shows or prints a quarterly debt report by reading balances from the accounting
 * ledger and passing them to a compiled JasperReports layout as parameters. The constructor opens
 * a transaction and a progress dialog; the setters must be called before exibirRelatorio, which
 * loads the body's header data, then runs getQuadro1 and getQuadro4 to fill the value parameters.
 * Each of those sums ledger rows through private helpers that share the transaction and the month
 * limits bim1 and bim2. Each helper returns one signed total per call: an opening balance (MES =
 * 0) or a running total for months 1 through a limit. The Previd helpers select órgãos by FUNCAO
 * instead of the where list.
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
 * Each instance serves one report run, because the transaction opened in the constructor is closed
 * during exibirRelatorio.
 */
public class RptFED_AnexoVI {
    private Acesso acesso;
    private DlgProgresso progress;
    private int trimestre;
    private String exercicio;
    private String orgao;
    private Connection transacao;
    /**
     * When true the filled report opens in a viewer; when false it goes straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Only compared with 1: when it is 1, column B of both tables repeats the opening balances
     * instead of querying earlier months.
     */
    private final int bim1;
    /**
     * Last month of the requested period; the running-total helpers read months 1 to bim2, and the
     * previous-period helpers derive their limit from it.
     */
    private final int bim2;
    private String pre = "";
    private String cam = "";
    private String aut = "";
    private String fun = "";
    /**
     * Inserted verbatim into an SQL "IN (...)" clause, so it must already be a comma-separated
     * list of órgão ids in SQL syntax; the Previd helpers do not use it.
     */
    private String where = "";
    private String bimestre;
    private boolean publica;
    private String vlPublicacao;
    private String vlLDO;
    /**
     * Selects the layout: 1 uses anexoVI_publica1.jasper, any other value uses FED_anexoVI.jasper.
     */
    private int tipo;
    /**
     * When set, the filled report is also stored through Funcao.inserirRelatorioTransp before it
     * is shown or printed.
     */
    private boolean enviarTransp;

    /**
     * Passed through Util.extrairInteiro when the report is stored for transparency; it is not
     * used in any query.
     */
    private String referencia = "";

    /**
     * Keeps the period and filter settings, opens the transaction that every ledger helper
     * queries, and shows the progress dialog straight away so it is visible while exibirRelatorio
     * works.
     */
    public RptFED_AnexoVI(Dialog dlg, Acesso a, boolean visualizar, int bim, int bim1, int bim2, String bimestre, String condicao, int tipo, String referencia) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.bimestre = bimestre;
        this.bim1 = bim1;
        this.bim2 = bim2;
        where = condicao;
        this.tipo = tipo;
        this.referencia = referencia;

        // Every helper runs its SELECT on this one connection, and getQuadro4 closes it at its
        // end.
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once so the label appears before the long run of queries starts.
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers the header parameters, then fills the value parameters through getQuadro1 and
     * getQuadro4, reads the signatures, fills the chosen layout and shows, prints or stores it.
     * The dialog is disposed at the end whether filling succeeds or fails with SQLException or
     * JRException. RuntimeException thrown by the quadro methods is not caught here.
     */
    public void exibirRelatorio() {
        String sql;
        ResultSet qry;

        String estado = null;
        String setor = null;
        String nome_orgao = null;

        // Reads only the first row for the current órgão; if there is none, next() is false and
        // the getString call throws, so the catch leaves nome_orgao, estado and the logo bytes
        // null.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            nome_orgao = qry.getString(1);
            estado = qry.getString(4);

            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty ImageIcon is created even without bytes, so the "logo" parameter holds whatever
        // getImage returns for an icon with no image rather than a decoded picture.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // Footer text built from the user name, " - " and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Raw map passed to fillReport; keys must match the parameter names declared in the
        // .jasper layouts.
        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        parametros.put("titulo", bimestre + "/" + String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned in this method, so this parameter is always null.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // vlLDO stays null unless setVlLDO ran before this call.
        parametros.put("a999", vlLDO);

        // Order matters: getQuadro4 closes the shared transaction when it finishes, so getQuadro1
        // must run first.
        getQuadro1(parametros);
        getQuadro4(parametros);

        // Signatures come from a separate query through acesso, not the report transaction, so
        // they are still read after getQuadro4 has closed it.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // The first row is read without checking the result of next().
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

        // Without setPublica(true) the vlPublicacao parameter is never put, so the layout receives
        // no value for it; the text concatenates nome_orgao and the string given to
        // setVlPublicacao.
        if (publica) {
            parametros.put("vlPublicacao", "Publicação " + nome_orgao + ". Custo: R$ "+ vlPublicacao + "§ 3º do art. 86 da LOMF");

        }

        // One-row data source so the layout's detail band prints once; all figures travel as
        // parameters, not as fields of this row.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            JasperPrint impressao;

            // Both layouts are loaded from the classpath under /rpt.
            if (tipo == 1)
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/anexoVI_publica1.jasper"), parametros, jrRS);
            else
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/FED_anexoVI.jasper"), parametros, jrRS);

            // Runs before viewing or printing, so the report is stored even if the user later
            // closes the viewer without printing.
            if (enviarTransp)
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(referencia), Global.Orgao.id, 20, Global.Usuario.login);

            if (ver_tela) {
                // The false flag keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, and printReport with false sends
                // the job without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

            // By this point getQuadro4 has already closed the connection; under the JDBC contract,
            // closing an already closed Connection has no effect.
            transacao.close();

        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);

        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Fills the parameters of the first table with three columns: "a" holds opening balances (MES
     * = 0), "b" holds opening plus months up to the previous period, and "c" holds opening plus
     * months 1 to bim2. The account lists differ for exercises up to 2012 and for later ones. The
     * suffixes 0, 1, 2, 3 and 5 (a111, a122 and a21216 in column A) carry the same quantity in
     * each column. Any failure is rethrown as RuntimeException.
     */
    public void getQuadro1(Map param) {
        double vl_divida;
        double vl_anterior;

        double vl_atual;
        double vl_anterior_exceto;
        double vl_atual_exceto;
        double vl_divida_exceto;

        // Sets an 11-step scale for this table; getQuadro4 later resets it to 12.
        progress.setMaxProgress(11);
        try {
            int ano = Global.exercicio - 1;

            progress.setProgress(1);

            // For exercises up to 2012 this stays 0, so a0 equals vl_divida.
            vl_divida_exceto = 0;
            //Coluna A 
            double vl_a111 = total_Anterior("'111'", 3, "D") +
                    total_Anterior("'11112'", 5, "D");

            double valor0;
            double valor2;
            double valor3;

            // The account plan changed, so each quantity has one prefix list for exercises up to
            // 2012 and another for later exercises.
            if (Global.exercicio <= 2012) {
                //SALDO REMANESCENTE
                vl_divida = total_Anterior("'221'", 3, "C");

                //MENOS EQUIVALENCIA PATRIMONIAL
                vl_divida += total_Anterior("'222320000', '222350000', '222490000', '212170200'", 9, "C");

                //PRECATORIOS
                vl_divida += total_Anterior("'22210','22220', '22231', '21230', '22236', '22239', '22241', '22242', '22244', '22247'", 5, "C");

                //OPERAÇÕES DE CREDITOS (MENOS PRECATORIO)

                valor0 = total_Anterior("'22241', '22242' , '22244', '22249'", 5, "C") +
                        total_Anterior("'224'", 3, "C");
                // Debit-nature total, so the debit-minus-credit balance is positive for these
                // accounts.
                valor2 = total_Anterior("'112'", 3, "D");

                // In the pre-2013 branch the third quantity is a credit-nature total over two
                // nine-digit accounts.
                valor3 = total_Anterior("'212160201', '212160203'", 9, "C");
            } else {
                vl_divida = total_Anterior(" '211110303', '211110403', '211210303', '211210403', '211230403', '211230303', '211240303', '211240403', \n" +
                                " '211250303', '211250403', '213110203', '213110213', '213110403', '213110413', '221430101', '221110201', \n" +
                                " '221110204', '221110205', '221210101', '221210104', '221210105', '228910404', '228919904', \n" +
                                " '223110203', '223110204', '223110303', '223110304', '228910401', '228919905', '228919906' \n"
                        , 9, "C")
                        //DIVIDA CONSOLIDADA (MENOS PRECATORIO)
                        + total_Anterior("'212', '222', '224'", 3, "C")
                        + total_Anterior("'2232', '2281', '2282', '2283', '2284', '2213'", 4, "C")
                        //PRECATORIOS
                        + total_Anterior("'2288101', '2289101', '2289102', '2211101', '2214101', '2214102', '2214103', '2214199', '2214302', '2214399', '2214499', '2214599', '2231101', '2289105' ", 7, "C");

                // Amounts summed here are subtracted from vl_divida when a0, b0 and c0 are
                // computed.
                vl_divida_exceto = total_Anterior("'212110205', '212130205', '212140205', '212150205'", 9, "C");
                //obrigações garantidas relacionadas
                vl_divida_exceto += total_Anterior("'22212', '22412', '22422', '22432'", 5, "C");

                // Opening balance of the seven-digit list plus one nine-digit account; columns B
                // and C add the same lists over later months.
                valor0 = total_Anterior("'2214101', '2214102', '2214103', '2214302', \n" +
                                "'2241102', '2241302', '2242101', '2242401', '2243101', \n" +
                                "'2243501'", 7, "C")
                        //OPERAÇÕES DE CREDITOS
                        + total_Anterior("'221430101'", 9, "C");

                // DIVIDA MOBILIARIA (MENOS PRECATORIO)
                valor2 = total_Anterior("'11221', '11223', '11224', '11225', '11231', '11233'," +
                        "'11234', '11241', '11243', '11244', '11245'," +
                        "'11331', '11341', '11381', '11383', '11384', '11385', '11391', '11321', '11391', '11393', '11394', '11395'", 5, "D")
                        + total_Anterior("'1129302', '1129303', '1129402', '1129403', '1129502', '1129503', '1129102', '1129103'", 7, "D")
                        + total_Anterior("'114'", 3, "D");

                //garantias pagas
                valor3 =
                        total_Anterior("'6313', '6321' ", 4, "C") -
                                total_Anterior("'211110303', '211210303', '211230303', '211240303', '211250303', '213110203',\n" +
                                        "'213110403', '212110101', '212110102', '212110109', '212110201', '212110205',\n" +
                                        "'212110209', '212110301', '212130101', '212130102', '212130109', '212130201',\n" +
                                        "'212130205', '212130209', '212139901', '212140101', '212140102',\n" +
                                        "'212140109', '212140201', '212140205', '212140209', '212140301', '212150101',\n" +
                                        "'212150102', '212150109', '212150201', '212150205', '212150209', '212150301',\n" +
                                        "'212210101', '212210201', '212310101', '212310102', '212310103', '212310109',\n" +
                                        "'212310200', '212330101', '212330102', '212330103', '212330109', '212330200',\n" +
                                        "'212340101', '212340102', '212340103', '212340109', '212340200', '212350101',\n" +
                                        "'212410101', '212410102'", 9, "C");
            }

            // Net opening figure; for example vl_divida 1000 and vl_divida_exceto 100 give a0 =
            // 900.
            param.put("a0", vl_divida - vl_divida_exceto);
            param.put("a5", valor0);
            progress.setProgress(2);

            // vl_a111 is computed once before the year branch and reused as the base of b1 and c1.
            param.put("a111", vl_a111);
            progress.setProgress(3);

            param.put("a122", valor2);
            progress.setProgress(4);

            param.put("a21216", valor3);
            progress.setProgress(5);

            //Coluna B 
            if (bim1 == 1) {
                // With bim1 == 1 there is no earlier period in the year, so column B copies column
                // A without further queries.
                param.put("b0", vl_divida - vl_divida_exceto);
                param.put("b5", valor0);
                progress.setProgress(2);

                param.put("b1", vl_a111);
                progress.setProgress(3);

                param.put("b2", valor2);
                progress.setProgress(4);

                param.put("b3", valor3);
                progress.setProgress(5);
            } else {
                // Reset here because the pre-2013 branch below never assigns it, so b0 then
                // subtracts only vl_divida_exceto.
                vl_anterior_exceto = 0;
                // Each B value is the column A base plus the same accounts summed over months 1 to
                // the previous-period limit from total_Bimestre_Anterior.
                param.put("b5", valor0 + total_Bimestre_Anterior("'2214101', '2214102', '2214103', '2214302', \n" +
                        "'2241102', '2241302', '2242101', '2242401', '2243101', \n" +
                        "'2243501'", 7, "C")
                        //OPERAÇÕES DE CREDITOS
                        + total_Bimestre_Anterior("'221430101'", 9, "C"));
                progress.setProgress(2);
                // Same two prefixes as vl_a111 ('111' with 3 digits, '11112' with 5) over the
                // earlier months.
                param.put("b1", vl_a111 + total_Bimestre_Anterior("'111'", 3, "D") +
                        total_Bimestre_Anterior("'11112'", 5, "D"));
                progress.setProgress(3);

                // The same year split as column A, applied to the previous-period totals.
                if (Global.exercicio <= 2012) {
                    //SALDO REMANESCENTE
                    vl_anterior = total_Bimestre_Anterior("'221'", 3, "C");

                    //MENOS EQUIVALENCIA PATRIMONIAL
                    vl_anterior += total_Bimestre_Anterior("'222320000', '222350000', '222490000', '212170200'", 9, "C");

                    //PRECATORIOS
                    vl_anterior += total_Bimestre_Anterior("'22210','22220', '22231', '21230', '22236', '22239', '22241', '22242', '22244', '22247'", 5, "C");

                    // Pre-2013 b2 adds the months' movement of prefix '112' to the opening valor2.
                    param.put("b2", valor2 + total_Bimestre_Anterior("'112'", 3, "D"));

                    // Pre-2013 b3 adds the months' movement of the two nine-digit accounts to the
                    // opening valor3.
                    param.put("b3", valor3 + total_Bimestre_Anterior("'212160201', '212160203'", 9, "C"));
                    progress.setProgress(4);
                } else {
                    // DIVIDA MOBILIARIA (MENOS PRECATORIO)
                    vl_anterior = total_Bimestre_Anterior(" '211110303', '211110403', '211210303', '211210403', '211230403', '211230303', '211240303', '211240403', \n" +
                                    " '211250303', '211250403', '213110203', '213110213', '213110403', '213110413', '221430101', '221110201', \n" +
                                    " '221110204', '221110205', '221210101', '221210104', '221210105', '228910404', '228919904', \n" +
                                    " '223110203', '223110204', '223110303', '223110304', '228910401', '228919905', '228919906' \n"
                            , 9, "C")
                            //DIVIDA CONSOLIDADA (MENOS PRECATORIO)
                            + total_Bimestre_Anterior("'212', '222', '224'", 3, "C")
                            + total_Bimestre_Anterior("'2232', '2281', '2282', '2283', '2284', '2213'", 4, "C")
                            //PRECATORIOS
                            + total_Bimestre_Anterior("'2288101', '2289101', '2289102', '2211101', '2214101', '2214102', '2214103', '2214199', '2214302', '2214399', '2214499', '2214599', '2231101', '2289105' ", 7, "C");

                    // Previous-period counterpart of vl_divida_exceto, subtracted in b0.
                    vl_anterior_exceto = total_Bimestre_Anterior("'212110205', '212130205', '212140205', '212150205'", 9, "C");
                    //obrigações garantidas relacionadas
                    vl_anterior_exceto += total_Bimestre_Anterior("'22212', '22412', '22422', '22432'", 5, "C");

                    // Adds to valor2 the months' movement of the same three debit-nature lists
                    // that built valor2.
                    param.put("b2", valor2 + total_Bimestre_Anterior("'11221', '11223', '11224', '11225', '11231', '11233'," +
                            "'11234', '11241', '11243', '11244', '11245'," +
                            "'11331', '11341', '11381', '11383', '11384', '11385', '11391', '11321', '11391', '11393', '11394', '11395'", 5, "D")
                            + total_Bimestre_Anterior("'1129302', '1129303', '1129402', '1129403', '1129502', '1129503', '1129102', '1129103'", 7, "D")
                            + total_Bimestre_Anterior("'114'", 3, "D"));

                    //garantias pagas
                    param.put("b3", valor3 +
                            total_Bimestre_Anterior("'6313', '6321' ", 4, "C") -
                            total_Bimestre_Anterior("'211110303', '211210303', '211230303', '211240303', '211250303', '213110203',\n" +
                                    "'213110403', '212110101', '212110102', '212110109', '212110201', '212110205',\n" +
                                    "'212110209', '212110301', '212130101', '212130102', '212130109', '212130201',\n" +
                                    "'212130205', '212130209', '212139901', '212140101', '212140102',\n" +
                                    "'212140109', '212140201', '212140205', '212140209', '212140301', '212150101',\n" +
                                    "'212150102', '212150109', '212150201', '212150205', '212150209', '212150301',\n" +
                                    "'212210101', '212210201', '212310101', '212310102', '212310103', '212310109',\n" +
                                    "'212310200', '212330101', '212330102', '212330103', '212330109', '212330200',\n" +
                                    "'212340101', '212340102', '212340103', '212340109', '212340200', '212350101',\n" +
                                    "'212410101', '212410102'", 9, "C"));
                    progress.setProgress(4);
                }

                // Opening plus months, each net of its exclusions; for example vl_divida 1000,
                // vl_anterior 250, vl_anterior_exceto 50 and vl_divida_exceto 100 give b0 = 1000 +
                // 250 - 150 = 1100.
                param.put("b0", vl_divida + vl_anterior - (vl_anterior_exceto + vl_divida_exceto));
                progress.setProgress(5);
            }

            //Coluna C
            vl_atual_exceto = 0;
            // Column C repeats column B's arithmetic but over months 1 to bim2, through
            // total_Bimestre_Atual.
            param.put("c5", valor0 + total_Bimestre_Atual("'2214101', '2214102', '2214103', '2214302', \n" +
                    "'2241102', '2241302', '2242101', '2242401', '2243101', \n" +
                    "'2243501'", 7, "C")
                    + total_Bimestre_Atual("'221430101'", 9, "C"));
            progress.setProgress(8);

            // Debit-nature increments with the same prefixes as vl_a111.
            param.put("c1", vl_a111 + total_Bimestre_Atual("'111'", 3, "D") +
                    total_Bimestre_Atual("'11112'", 5, "D"));
            progress.setProgress(9);

            // Year split again, now for the current-period totals.
            if (Global.exercicio <= 2012) {
                //SALDO REMANESCENTE
                vl_atual = total_Bimestre_Atual("'221'", 3, "C");

                //MENOS EQUIVALENCIA PATRIMONIAL
                vl_atual += total_Bimestre_Atual("'222320000', '222350000', '222490000', '212170200'", 9, "C");

                //PRECATORIOS
                vl_atual += total_Bimestre_Atual("'22210','22220', '22231', '21230', '22236', '22239', '22241', '22242', '22244', '22247'", 5, "C");

                // Pre-2013 c2 adds months 1 to bim2 of prefix '112' to the opening valor2.
                param.put("c2", valor2 + total_Bimestre_Atual("'112'", 3, "D"));
                progress.setProgress(10);

                // Pre-2013 c3 adds the same two nine-digit accounts over months 1 to bim2.
                param.put("c3", valor3 + total_Bimestre_Atual("'212160201', '212160203'", 9, "C"));
            } else {
                // DIVIDA MOBILIARIA (MENOS PRECATORIO)
                vl_atual = total_Bimestre_Atual(" '211110303', '211110403', '211210303', '211210403', '211230403', '211230303', '211240303', '211240403', \n" +
                                " '211250303', '211250403', '213110203', '213110213', '213110403', '213110413', '221430101', '221110201', \n" +
                                " '221110204', '221110205', '221210101', '221210104', '221210105', '228910404', '228919904', \n" +
                                " '223110203', '223110204', '223110303', '223110304', '228910401', '228919905', '228919906' \n"
                        , 9, "C")
                        //DIVIDA CONSOLIDADA (MENOS PRECATORIO)
                        + total_Bimestre_Atual("'212', '222', '224'", 3, "C")
                        + total_Bimestre_Atual("'2232', '2281', '2282', '2283', '2284', '2213'", 4, "C")
                        //PRECATORIOS
                        + total_Bimestre_Atual("'2288101', '2289101', '2289102', '2211101', '2214101', '2214102', '2214103', '2214199', '2214302', '2214399', '2214499', '2214599', '2231101', '2289105' ", 7, "C");

                // Current-period exclusions, left at 0 by the pre-2013 branch and subtracted in
                // c0.
                vl_atual_exceto = total_Bimestre_Atual("'212110205', '212130205', '212140205', '212150205'", 9, "C");
                //obrigações garantidas relacionadas
                vl_atual_exceto += total_Bimestre_Atual("'22212', '22412', '22422', '22432'", 5, "C");

                // DIVIDA MOBILIARIA (MENOS PRECATORIO)
                param.put("c2", valor2 + total_Bimestre_Atual("'11221', '11223', '11224', '11225', '11231', '11233'," +
                        "'11234', '11241', '11243', '11244', '11245'," +
                        "'11331', '11341', '11381', '11383', '11384', '11385', '11391', '11321', '11391', '11393', '11394', '11395'", 5, "D")
                        + total_Bimestre_Atual("'1129302', '1129303', '1129402', '1129403', '1129502', '1129503', '1129102', '1129103'", 7, "D")
                        + total_Bimestre_Atual("'114'", 3, "D"));
                // Progress moves on after c2; c3 below uses the same credit lists as valor3.
                progress.setProgress(10);

                //garantias pagas
                param.put("c3", valor3 +
                        total_Bimestre_Atual("'6313', '6321' ", 4, "C") -
                        total_Bimestre_Atual("'211110303', '211210303', '211230303', '211240303', '211250303', '213110203',\n" +
                                "'213110403', '212110101', '212110102', '212110109', '212110201', '212110205',\n" +
                                "'212110209', '212110301', '212130101', '212130102', '212130109', '212130201',\n" +
                                "'212130205', '212130209', '212139901', '212140101', '212140102',\n" +
                                "'212140109', '212140201', '212140205', '212140209', '212140301', '212150101',\n" +
                                "'212150102', '212150109', '212150201', '212150205', '212150209', '212150301',\n" +
                                "'212210101', '212210201', '212310101', '212310102', '212310103', '212310109',\n" +
                                "'212310200', '212330101', '212330102', '212330103', '212330109', '212330200',\n" +
                                "'212340101', '212340102', '212340103', '212340109', '212340200', '212350101',\n" +
                                "'212410101', '212410102'", 9, "C"));
            }

            progress.setProgress(11);

            // Same form as b0 with the current-period totals, e.g. 1000 + 400 - (100 + 60) = 1240.
            param.put("c0", vl_divida + vl_atual - (vl_divida_exceto + vl_atual_exceto));

        } catch (Exception e) {
            // Failures are wrapped unchecked, so they bypass exibirRelatorio's SQLException and
            // JRException handlers.
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills the second table with columns "d", "e" and "f" (opening, previous period, current
     * period), using the Previd helpers that pick órgãos by FUNCAO = 'F'. It closes the shared
     * transaction at the end, so it must be the last method to query through it.
     */
    public void getQuadro4(Map param) {
        double vld1;
        double vld2;
        double vle6;
        double vle7;
        double vlf6;
        double vlf7;

        double valor1;
        double valor2;
        double valor3;

        // Resets the dialog's scale to 12 steps for this table.
        progress.setMaxProgress(12);
        try {
            int ano = Global.exercicio - 1;

            progress.setProgress(1);
            //Coluna D 
            //Rpps Remanesne
            vld1 = total_AnteriorPrevid("'2225'", 4, "C");
            // d1 is the opening credit balance of accounts starting '2225'.
            param.put("d1", vld1);

            // '222' with three digits also matches every account starting '2225', so subtracting
            // vld1 removes that overlap.
            vld2 = total_AnteriorPrevid("'222'", 3, "C");
            // Only a positive total is reduced; e.g. 500 with vld1 120 gives d2 = 380, while -50
            // stays -50.
            if (vld2 > 0) vld2 = vld2 - vld1;
            param.put("d2", vld2);

            // Up to this point the assignments match in both year branches; only valor2 and valor3
            // change lists after 2012.
            valor1 = total_AnteriorPrevid("'111'", 3, "D");

            if (Global.exercicio <= 2012) {
                valor2 = total_AnteriorPrevid("'112'", 3, "D");

                valor3 = total_AnteriorPrevid("'212160201', '212160203'", 9, "C");
            } else {
                // After 2012 the debit prefix list widens from '112' alone to '112', '113' and
                // '114'.
                valor2 = total_AnteriorPrevid("'112', '113', '114'", 3, "D");

                // The nine-digit credit list repeats '213110200'; a repeated value in an IN list
                // matches the same rows once, so the total is unchanged.
                valor3 = total_AnteriorPrevid("'211110201','211110202','211210200','211310200','213110200','213110200','213110503','213210200','218910103','218910802','218911102','218919902','218920502','218929902'", 9, "C");
            }

            // The repeated '344' has no effect on the sum; the later e44 and f44 queries pass it
            // once.
            double valor4 = total_AnteriorPrevid("'344', '344'", 3, "D");
            // Opening total is the sum of its two parts, d1 + d2.
            param.put("d0", vld1 + vld2);

            // d42 and d5 repeat d1 and d2 under other names the layout expects.
            param.put("d42", vld1);

            param.put("d5", vld2);

            progress.setProgress(2);
            param.put("d111", valor1);

            progress.setProgress(3);
            param.put("d122", valor2);

            progress.setProgress(4);
            param.put("d21216", valor3);

            progress.setProgress(5);
            param.put("d44", valor4);

            progress.setProgress(6);
            //Coluna E 
            if (bim1 == 1) {
                // With bim1 == 1, column E copies the column D values without new queries.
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
                //RPPS Advindo de Rclamacão Trabalhista
                vle6 = total_Bimestre_Anterior_Previd("'2225'", 4, "C");
                // Previous-period movement of '2225' added to its opening balance.
                param.put("e6", vld1 + vle6);

                //RPPS de limite deffecit
                vle7 = total_Bimestre_Anterior_Previd("'222'", 3, "C");
                // Same overlap rule as vld2: the '2225' part is removed only when the '222' total
                // is positive.
                if (vle7 > 0) vle7 = vle7 - vle6;
                param.put("e7", vld2 + vle7);

                // E total equals e6 + e7, i.e. both opening parts plus both period movements.
                param.put("e0", (vld1 + vld2) + vle6 + vle7);

                //Rpps Remanesne Advindo sem renegoção
                double vle4 = total_Bimestre_Anterior_Previd("'2225'", 4, "C");

                //Rpps Remanesne Advindo com renegoção
                double vle5 = total_Bimestre_Anterior_Previd("'222'", 3, "C") - vle4;

                // vle4 runs the same query as vle6, but vle5 subtracts vle4 unconditionally, so e5
                // differs from e7 whenever the '222' movement is zero or negative.
                param.put("e4", vld1 + vle4);
                param.put("e5", vld2 + vle5);
                progress.setProgress(2);

                // Previous-period debit movement of '111' added to the opening valor1.
                param.put("e1", valor1 + total_Bimestre_Anterior_Previd("'111'", 3, "D"));
                progress.setProgress(3);

                // Year split matching the lists used to build valor2 and valor3.
                if (Global.exercicio <= 2012) {
                    param.put("e2", valor2 + total_Bimestre_Anterior_Previd("'112'", 3, "D"));
                    progress.setProgress(4);

                    param.put("e3", valor3 + total_Bimestre_Anterior_Previd("'212160201', '212160203'", 9, "C"));
                } else {
                    param.put("e2", valor2 + total_Bimestre_Anterior_Previd("'112', '113', '114'", 3, "D"));
                    progress.setProgress(4);

                    param.put("e3", valor3 + total_Bimestre_Anterior_Previd("'211110201','211110202','211210200','211310200','213110200','213110200','213110503','213210200','218910103','218910802','218911102','218919902','218920502','218929902'", 9, "C"));
                }
                progress.setProgress(5);
                // Adds the previous-period '344' movement to the opening valor4.
                param.put("e44", valor4 + total_Bimestre_Anterior_Previd("'344'", 3, "D"));
                progress.setProgress(5);
            }

            //Coluna F 
            //RPPS Advindo de RecLamacão Trabalhista
            vlf6 = total_Bimestre_Atual_Previd("'2225'", 4, "C");
            // Column F uses months 1 to bim2 through total_Bimestre_Atual_Previd.
            param.put("f6", vld1 + vlf6);

            //RPPS de limite deffecit
            vlf7 = total_Bimestre_Atual_Previd("'222'", 3, "C");
            // Same conditional removal of the '2225' overlap as in columns D and E.
            if (vlf7 > 0) vlf7 = vlf7 - vlf6;
            param.put("f7", vld2 + vlf7);

            // F total is f6 + f7.
            param.put("f0", (vld1 + vld2) + vlf6 + vlf7);

            // Unlike column E, f4 and f5 reuse vlf6 and vlf7, so f4 equals f6 and f5 equals f7.
            param.put("f4", vld1 + vlf6);
            param.put("f5", vld2 + vlf7);
            progress.setProgress(8);

            // Current-period debit movement of '111' added to the opening valor1.
            param.put("f1", valor1 + total_Bimestre_Atual_Previd("'111'", 3, "D"));
            progress.setProgress(9);

            // Year split matching the opening lists for valor2 and valor3.
            if (Global.exercicio <= 2012) {
                param.put("f2", valor2 + total_Bimestre_Atual_Previd("'112'", 3, "D"));
                progress.setProgress(10);

                param.put("f3", valor3 + total_Bimestre_Atual_Previd("'212160201', '212160203'", 9, "C"));
            } else {
                param.put("f2", valor2 + total_Bimestre_Atual_Previd("'112', '113', '114'", 3, "D"));
                progress.setProgress(10);

                param.put("f3", valor3 + total_Bimestre_Atual_Previd("'211110201','211110202','211210200','211310200','213110200','213110200','213110503','213210200','218910103','218910802','218911102','218919902','218920502','218929902'", 9, "C"));
            }
            progress.setProgress(11);
            // Adds the '344' movement for months 1 to bim2 to the opening valor4.
            param.put("f44", valor4 + total_Bimestre_Atual_Previd("'344'", 3, "D"));
            progress.setProgress(12);

            // Any helper called after this would hit a closed connection, log the SQLException and
            // return 0.
            transacao.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Signed total of the accounts whose plan id starts with one of the codes in id (prefix length
     * quant) over months 1 to bim2 for the órgãos in where; the opening row MES = 0 is outside
     * this range.
     */
    private double total_Bimestre_Atual(String id, int quant, String natureza) {
        double out = 0;
        // id must be a list of quoted codes of exactly quant characters; for example quant 3 with
        // "'111'" matches 111, 1112 and 111050000.
        String condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        // Cumulative from month 1; bim2 = 6 reads months 1 to 6.
        condicao += "\nAND R.MES BETWEEN 1 AND " + bim2;

        String select;
        // "D" gives debit minus credit; any other value, "C" included, gives credit minus debit.
        if (natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";

        try {
            String sql = select + "\nFROM CONTABIL_RAZAO R" +
                    "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\nWHERE R.ID_ORGAO IN (" + where + ")" +
                    "\nAND R.ID_EXERCICIO = " + Global.exercicio +
                    "\n" + condicao;

            // Each call makes its own Statement on the shared transaction and closes it after
            // reading, which also closes this ResultSet.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            // SUM over no rows yields SQL NULL, and getDouble returns 0 for NULL, so an empty
            // match counts as 0.
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            // On SQL failure the error is only printed and 0 is returned, so the report still
            // fills.
            ex.printStackTrace();
        }
        return out;
    }

    /**
     * Same cumulative months 1 to bim2 total as total_Bimestre_Atual, but selecting órgãos by
     * O.FUNCAO = 'F' instead of the where list.
     */
    private double total_Bimestre_Atual_Previd(String id, int quant, String natureza) {
        ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;

        // Same prefix and month conditions as the non-Previd version.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        condicao += "\nAND R.MES BETWEEN 1 AND " + bim2;

        if (natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";

        try {
            // The join with CONTABIL_ORGAO exists only to filter on FUNCAO; R.ID_ORGAO is not
            // restricted otherwise.
            String sql = select + "\nFROM CONTABIL_RAZAO R" +
                    "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = R.ID_ORGAO" +
                    "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +
                    "\n" + condicao +
                    "\nAND O.FUNCAO = 'F'";

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return out;
    }


    /**
     * Opening balance: only rows with MES = 0 of the current exercise for the órgãos in where.
     */
    private double total_Anterior(String id, int quant, String natureza) {
        double out = 0;
        String select;
        if (natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";

        try {
            // MES = 0 keeps this total apart from the monthly helpers, so column sums add
            // movements to the opening without counting it twice.
            String sql = select + "\nFROM CONTABIL_RAZAO R" +
                    "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\nWHERE R.ID_ORGAO IN (" + where + ")" +
                    "\nAND R.MES = 0 AND R.ID_EXERCICIO = " + Global.exercicio +
                    "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return out;
    }

    /**
     * Same órgão rule as the other Previd helpers: MES = 0 rows of órgãos with FUNCAO = 'F',
     * ignoring where.
     */
    private double total_AnteriorPrevid(String id, int quant, String natureza) {
        // Result is 0 on no matching rows or on SQL failure, as in the other helpers.
        double out = 0;
        String select;
        if (natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";


        try {
            // Both joins are inner, so ledger rows without a matching plan or órgão are dropped.
            String sql = select + "\nFROM CONTABIL_RAZAO R" +
                    "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = R.ID_ORGAO" +
                    "\nWHERE R.MES = 0 AND R.ID_EXERCICIO = " + Global.exercicio +
                    "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")" +
                    "\nAND O.FUNCAO = 'F' ";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return out;
    }

    /**
     * Cumulative total for the period before the current one, for the órgãos in where.
     */
    private double total_Bimestre_Anterior(String id, int quant, String natureza) {
        double out = 0;
        String condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        // Steps back one two-month block: bim2 = 6 gives 4, while bim2 = 13 gives 10.
        int bim2_anterior = bim2 == 13 ? bim2 - 3 : bim2 - 2;

        condicao += "\nAND R.MES BETWEEN 1 AND " + bim2_anterior;

        String select;
        if (natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";

        try {
            String sql = select + "\nFROM CONTABIL_RAZAO R" +
                    "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\nWHERE R.ID_ORGAO IN (" + where + ")" +
                    "\nAND R.ID_EXERCICIO = " + Global.exercicio +
                    "\n" + condicao;

            // Same statement handling as the other helpers, opened and closed per call.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return out;
    }

    /**
     * Previous-period cumulative total for órgãos with FUNCAO = 'F', ignoring where.
     */
    private double total_Bimestre_Anterior_Previd(String id, int quant, String natureza) {
        ResultSet qry = null;
        double out = 0;

        String condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";
        int bim1_anterior = bim1 - 2;
        // Same rule as total_Bimestre_Anterior, so bim2 = 13 reads months 1 to 10 here as well.
        int bim2_anterior = bim2 == 13 ? bim2 - 3 : bim2 - 2;
        // With bim2 = 4 the range is months 1 to 2.
        condicao += "\nAND R.MES BETWEEN 1 AND " + bim2_anterior;

        String select;
        if (natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";

        try {
            // Same órgão filter and join layout as total_AnteriorPrevid, with months instead of
            // MES = 0.
            String sql = select + "\nFROM CONTABIL_RAZAO R" +
                    "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = R.ID_ORGAO" +
                    "\nWHERE R.ID_EXERCICIO = " + Global.exercicio +
                    "\n" + condicao +
                    "\nAND O.FUNCAO = 'F'";

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return out;
    }

    /**
     * Must be set before exibirRelatorio; only then is the vlPublicacao parameter added.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Text placed verbatim after "Custo: R$ " in the publication line.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    /**
     * Sent to the layout as parameter a999.
     */
    public void setVlLDO(String vlLDO) {
        this.vlLDO = vlLDO;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio for the filled report to be stored.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
