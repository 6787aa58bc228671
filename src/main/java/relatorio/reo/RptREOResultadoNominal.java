/*
 * Computes a set of debt figures for one exercise year and a chosen group of organs, then fills a
 * compiled JasperReports template with them. The filled report is either shown in a viewer or sent
 * straight to the printer. The constructor stores the period bounds and organ filter, opens a
 * transaction and shows a progress dialog, and the optional setters supply publication and target
 * text. exibirRelatorio then reads organ and signature data, calls setRelatorio for the figures
 * and fills the template. setRelatorio builds three columns per row from ledger sums run as SQL on
 * the shared transaction by the private total helpers: C from the month-0 opening rows, E adding
 * months up to the end of the previous period, and G adding months up to bim2. The rows derived at
 * the end read values already placed in the parameter map, so that order has to be kept.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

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

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * An instance serves one report: construct it, optionally call setPublica, setVlPublicacao and
 * setVlLDO, then call exibirRelatorio. That call is where the transaction opened by the
 * constructor is closed and the progress dialog is disposed.
 */
public class RptREOResultadoNominal {

    /**
     * Provides the header lookups in exibirRelatorio (organ data, exercise signatures and the
     * data-source query) and the transaction that every ledger total runs on.
     */
    private Acesso acesso;
    /**
     * Made visible in the constructor. setRelatorio sets its maximum to 12 and moves it through
     * stage numbers, and exibirRelatorio hides it before printing and disposes it at the end, even
     * after an error.
     */
    private DlgProgresso progress;
    private String orgao;
    /**
     * Comes from acesso.novaTransacao(). Each total helper opens a new Statement on it and closes
     * that Statement after reading the sum. The connection itself is closed in exibirRelatorio
     * only after the report has filled and been shown or printed without an exception.
     */
    private Connection transacao;
    /**
     * True sends the filled report to a JasperViewer window and false prints it without a print
     * dialog. The constructor always overwrites this default.
     */
    private Boolean ver_tela = true;
    /**
     * Period mode. -1 marks monthly periods, so the previous period ends one month before bim2.
     * Any other value steps back two months (see totalBimestreAnterior), and it also picks the
     * periodo label in exibirRelatorio.
     */
    private int bim;
    /**
     * When this equals 1, the E column of every row except E18 is copied from column C with no
     * query. Other values make those rows add the previous-period months.
     */
    private int bim1;
    /**
     * Last month included in the G column sums (R.MES <= bim2) and the base from which the end of
     * the previous period is computed.
     */
    private int bim2;
    /**
     * Placed verbatim inside R.ID_ORGAO IN (...) by every helper except
     * totalBimestreAnteriorPrevid, so it must already be a valid SQL value list. The constructor
     * replaces the empty default with its condicao argument.
     */
    private String where = "";
    /**
     * Period label that becomes the text before "/year" in the titulo parameter.
     */
    private String bimestre;
    /**
     * When true, exibirRelatorio adds the vlPublicacao parameter; when false that key is left out
     * of the map.
     */
    private boolean publica;
    /**
     * Cost text inserted into the publication line. It is read only when publica is true.
     */
    private String vlPublicacao;
    /**
     * Passed unchanged as the metaFisica parameter, or null when setVlLDO was never called.
     */
    private String vlLDO;
    /**
     * Filters every ledger query by R.ID_EXERCICIO and selects the signature row. It also picks
     * the account lists in setRelatorio and, from 2017 on, turns on the 212110205 exclusion in
     * three helpers.
     */
    private int exercicio;

    /**
     * Stores the period and filter arguments first, because the queries later read them from the
     * fields. It then opens the transaction and shows the progress dialog, so the dialog is
     * already visible while exibirRelatorio runs its queries.
     */
    public RptREOResultadoNominal(
            Dialog dlg,
            Acesso a,
            boolean visualizar,
            int bim,
            int bim1,
            int bim2,
            String bimestre,
            String condicao,
            int exercicio
    ) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.bimestre = bimestre;
        this.bim = bim;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.where = condicao;
        this.exercicio = exercicio;
        // The transaction opened here is closed only near the end of exibirRelatorio, so an
        // instance that is built but never shown keeps it open.
        this.transacao = acesso.novaTransacao();
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints it at once, so the label text is
        // visible before the queries start rather than waiting for a later repaint.
        this.progress.update(progress.getGraphics());
    }

    /**
     * Fills the parameter map in three stages: organ header data, signatures from the exercise
     * row, then the computed figures from setRelatorio plus the optional publication and target
     * values. It then fills the template with a result set from EXERCICIO and shows or prints it.
     * Each stage reports its own failure through Util.erro and the method carries on, so a report
     * can come out with null header fields or missing figures.
     */
    public void exibirRelatorio() {

        String estado = null, setor = null;
        String nome_orgao = null;
        String periodo = (this.bim == -1 ? "Mês" : "Bimestre");

        // pega o nome do orgao
        String sql =
                "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The organ comes from Global.Orgao.id, not from the where filter, so the header names the
        // current organ even when several organs are summed.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Reads the first row returned. Any exception while reading is reported and leaves
            // nome_orgao, estado and the crest bytes null, and the report is still produced with
            // those gaps.
            qry.next();
            nome_orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            Util.erro("Falha ao obter orgao. ", e);
        }

        // cria o objeto para imprimir a imagem
        ImageIcon brasao = new ImageIcon();
        // With no crest bytes the icon stays empty, its getImage() returns null, and the logo
        // parameter passed below is null.
        if(brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // exibe o usuario e a data atual
        String usuario_data = Global.Usuario.nome + " - ";
        // usuario_data ends up as the user name, a dash, and the current date as formatted by
        // Util.parseSqlToBrDate.
        usuario_data+= Util.parseSqlToBrDate(new Date());

        // variavel do map
        Map parametros = new HashMap();

        // joga os parametros para o relatório
        parametros.put("orgao", nome_orgao);
        // For example, bimestre "X" with exercicio 2015 gives the title "X/2015". The year is also
        // passed on its own as the exercicio text parameter.
        parametros.put("titulo", bimestre + "/" + String.valueOf(exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));

        // Reads the signers' names and job titles stored on the exercise row for the report year.
        // The year number is appended to the SQL without quotes.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, " +
                "ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO " +
                          "WHERE ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        // Only the first matching row is read. Its eight columns become the signature parameters
        // put below.
        qry_as.next();

        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        parametros.put("nomePrefeito", assinal); // nome do Prefeito
        parametros.put("cargoPrefeito", cargo_assinal);// Nome do cargo do Prefeito
        parametros.put("nomeSecretarioFinanca", assina2); // nome do Secretario de finanças
        parametros.put("cargoSecretarioFinanca", cargo_assina2); //nome do cargo do Secretario de finanças
        parametros.put("nomeContador", assina3); // nome do Contador
        parametros.put("cargoContador", cargo_assina3); // nome do cargo do Contador
        parametros.put("nomeControleInterno", conInterno); // nome do responsavel do Controle Interno
        parametros.put("cargoControleInterno", cargo_conInterno); // cargo do Controle Interno

        // Adds every computed figure to this same map, so it must run before the fill. The
        // template reads those figures only as parameters. Its own failures are caught inside it,
        // so the steps below still run.
        setRelatorio(parametros);
        // Put after setRelatorio. It is null when setVlLDO was not called before exibirRelatorio.
        parametros.put("metaFisica",vlLDO);
        if(publica) {
            // Example: vlPublicacao "150,00" gives "Publicação ", the organ name, then ". Custo:
            // R$ 150,00" followed directly by the legal reference text, since no space is added
            // before it.
            parametros.put("vlPublicacao", "Publicação " + nome_orgao + ". Custo: R$ " + vlPublicacao + "§ 3º do art. 86 da LOMF");
        }

        // Every figure reaches the template as a parameter. This query only supplies the EXERCICIO
        // rows that match the report year as the template's data source.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;

        qry = acesso.getQuery(sql);

        try {
            // cria o jasper resultset
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

            // The compiled template is read from the classpath at /rpt/anexoVI_publica1.jasper.
            // Any failure to load or fill it lands in the catch below, which skips both the
            // display and the close of the transaction.
            JasperPrint impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/anexoVI_publica1.jasper"), parametros, jrRS);

            if(ver_tela) {
                // The false argument keeps the viewer window, when closed, from ending the whole
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. printReport with false prints to
                // the default printer without asking the user.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

            // Closed only on this success path. After an exception in the try the transaction
            // stays open.
            this.transacao.close();

        } catch(Exception e) {
            Util.erro("Falha ao gerar relatorio.", e);
        }
        // Runs after both the success and the error path, so the dialog goes away even when
        // filling failed.
        progress.dispose();
    }

    /**
     * Computes each figure into param under the keys the template reads. The C12, C14, C15, C16,
     * C18 and C19 rows, with their E and G columns, come straight from ledger sums. The remaining
     * keys are derived from them at the end. Column C is the month-0 opening sum from
     * totalAnterior, column E adds months up to the end of the previous period from
     * totalBimestreAnterior, and column G adds months 1 to bim2 from totalBimestreAtual. An
     * exception stops the remaining rows and leaves their keys absent.
     */
    private void setRelatorio(Map param) {
        // Twelve matches the highest stage number passed to setProgress in this method.
        progress.setMaxProgress(12);
        try {
            progress.setProgress(1);

            /*
            Linha 12. Dívida consolidada (I)

             DÍVIDA CONSOLIDADA
            Evolução da Relação DC/RCL
            Valor
            C12 = 2115 + 2245 + 22246 + 22247 + 22248 + 22251 + 2226 + 22271 + 22274 +
                  22275 + 2229 + 2281 + 2282 + 2283 + 2284 + 2285 + 22891 + 22893 + 22894 +
                  212140200 + 212140500
             */

            double vlDivida1 = 0;

            // Year branches pick the account lists. 2012, 2013-2014, 2015 and 2016 each have their
            // own, and every other year, earlier or later, falls to the final else. Each call sums
            // ledger rows whose plan code, cut to its first quant characters, equals one of the
            // quoted codes. For example, '2221' with quant 4 matches any code beginning with 2221.
            if (this.exercicio == 2012) {
                // For 2012 the opening value is the credit-minus-debit sum of six groups: a
                // 2-character prefix, a 3-character prefix, two 4-character codes, ten 5-character
                // codes, four 7-character codes and two 9-character codes.
                vlDivida1 += totalAnterior("'21'", 2, "C", false) // 2115
                        + totalAnterior("'224' ", 3, "C", false)  //2245
                        + totalAnterior("'2221' , '2222'", 4, "C", false) // 22246
                        + totalAnterior("'21230' , '22231' , '22232' , '22235' , '22236' , " +
                        "'22239' , '22241' , '22242' , '22244', '22249'", 5, "C", false)  //22247
                        + totalAnterior("'2224702' , '2224703' , '2224704' , '2224705'", 7, "C", false) // 22248
                        + totalAnterior("'212170200' , '212170500'", 9, "C", false) ;
            } else if (this.exercicio == 2013 || this.exercicio == 2014) {
                // Terms are added or subtracted inside one expression, so the two trailing calls
                // remove their accounts from the total. Codes listed twice in the 9-character list
                // still match each ledger row only once, because IN only tests membership.
                vlDivida1 += totalAnterior("'212',   '222', '223', '228' ", 3, "C", false)
                        + totalAnterior("'2213', '2223',  '2224', '2225',  '2226', '2228', '2229', " +
                        "'2271', '2273', '2274', '2276', '2279'", 4, "C", false)
                        + totalAnterior("'22141', '22143', '22111', '22121', '22144', '22145', " +
                        "'22411', '22413', '22414', '22415', '22421', '22431'", 5, "C", false)
                        + totalAnterior("'211110303', '211110403', '211210303', '211210403', " +
                        "'213110303', '213110403', '213110603', '213110703', '224110600', " +
                        "'224130600', '224210300', '224310300' , '224110600', '224130600', " +
                        "'224210300', '224310300', '221439900'", 9, "C", false)
                        - totalAnterior("'221210102', '223110302', '228910402'", 9, "C", false)
                        - totalAnterior("'22892' ", 5, "C", false) ;

            } else if (this.exercicio == 2015) {

                // For 2015 the 212110205 exclusion inside totalAnterior does not apply, because it
                // starts in 2017. The four 9-character codes under prefix 212 are therefore
                // subtracted explicitly in the next statement.
                vlDivida1 += totalAnterior("'212' ", 3, "C", false)
                        + totalAnterior("'2221101', '2221301', '2221401', '2221501'", 7, "C", false)
                        + totalAnterior("'222210100', '221110100', '221110201', " +
                        "'221110204', '221110205' , '221210101' , '221210104' , " +
                        "'221210105' ,'221300000'  ,'221419900'  ,'221439900', " +
                        "'221449900', '221459900', '223110100', '223110203' , " +
                        "'223110204' , '223110303' , '223110304' , '223200000' , " +
                        "'224110100' ,'224119900', '224130100', '211250403', " +
                        "'213110203', '213110213' , '213110403' , '213110413' ," +
                        " '211240303' , '211240403' , '211250303' ," +
                        "'224139900', '224140000', '224150000', " +
                        "'224219900', '224229900' , '224249900' , " +
                        "'224319900' , '224359900' , '228100000' , " +
                        "'228200000' , '228300000', '228400000', " +
                        "'228810100', '228910100', '228910200' ," +
                        " '228910401' , '228910404' , '228910500' , " +
                        "'228919904' , '228919905' , '228919906', " +
                        "'221410100', '221410200', '221410300', " +
                        "'221430101' , '221440101' , '221450101' ," +
                        " '222110200' , '222130200' , '222140200' , " +
                        "'222150200', '222210200', '222300000', " +
                        "'222400000', '222500000' , '222600000' , " +
                        "'222800000' , '222900000' , '224110200' ," +
                        " '224130200' , '224210100', '224240100', " +
                        "'224210100', '224310100', '211110303' , " +
                        "'211110403' , '211210303' , '211210403' , " +
                        "'211230403' , '211230303' , '224350100' ", 9, "C", false);

                            // Subtracts the opening value of four 9-character codes that the '212'
                            // prefix above already counted.
                            vlDivida1 -= totalAnterior("'212110205', '212130205', " +
                            "'212140205', '212150205'", 9, "C", false);

            } else if (this.exercicio == 2016) {

                // The 2016 total is built in four steps: a long 9-character list, the
                // three-character prefixes 212, 222 and 224, then minus four 9-character codes and
                // minus four 5-character codes.
                vlDivida1 +=  totalAnterior("'224110100' , '224110200' , '224119900' ," +
                        " '224130100' ,  '224130200' , '224139900' , '224140000' , '224150000' ," +
                        " '224210100' , '224219900','224249900' , '224310100' , '224319900' ," +
                        " '224350100' ,  '224359900' , '228100000' , '228200000' , '228300000' ," +
                        " '228400000' , '228810100' ,'228910200' , '228910401' , '228910404' , " +
                        "'228910500' ,  '228919904' , '228919905' , '228919906' , '223110100' , " +
                        "'223110203' , '223110204' ,'213110203' , '213110213' , '213110403' , " +
                        "'213110413' ,  '221110100' , '221110201' , '221110204' , '221110205' ," +
                        " '221210101' , '221210104' ,'221300000' , '221410100' , '221410200' , " +
                        "'221410300' ,  '221419900' , '221430101' , '221430200' , '221439900' ," +
                        " '221449900' , '221459900' ,'223200000' , '211110303' , '211110403' , " +
                        "'211210303' ,  '211210403' , '211230403' , '211230303' , '211240303' ," +
                        " '211240403' , '211250303' ,'223110304' , '221210105' , '223110303' , " +
                        "'228910100' ,  '211250403' , '224240100' ", 9, "C", false);

                // In 2016 a quant of 3 does not trigger the 212110205 exclusion, so that code is
                // inside this sum. It is taken back out by the next statement together with three
                // sibling codes.
                vlDivida1 += totalAnterior("'212', '222', '224' ", 3, "C", false);


                vlDivida1 -= totalAnterior("'212110205', '212130205', '212140205', '212150205'", 9, "C", false);

                // Removes the month-0 value of four 5-character codes that fall under the 222 and
                // 224 prefixes added above.
                vlDivida1 -= totalAnterior("'22412',  '22422', '22432', '22212'", 5, "C", false);

            }else {

                // Serves every year outside 2012 to 2016. From 2017 on, the quant-3 call for '212'
                // drops plan codes beginning with 212110205 inside totalAnterior. The 7- and
                // 9-character lists are not affected, because that exclusion applies only when
                // quant is 3. Line breaks inside the quoted list are ordinary whitespace in the
                // SQL.
                vlDivida1 +=  totalAnterior(" '2221101', '2221301', '2221401', '2221501' ", 7, "C", false)
                            + totalAnterior(" '212'", 3, "C", false)
                            + totalAnterior("'222210100', '212130205' , '212140205' , '212150205',\n" +
                              "              '221410100' , '221410200' , '221410300' ,\n" +
                              "              '221430101' , '221430200' , '221431202' ,\n" +
                              "              '221430300' , '222110200' , '222130200' ,\n" +
                              "              '222140200' , '222150200' , '222210200' ,\n" +
                              "              '222300000' , '222400000' , '222500000' ,\n" +
                              "              '222600000' , '222800000' , '222900000' ,\n" +
                              "              '224110200' , '224130200' , '224210100' ,\n" +
                              "              '224240100' , '224310100' , '224350100' ,\n" +
                              "              '211110502' , '211110512' , '211210402' ,\n" +
                              "              '211210412' , '211210502' , '211210512' ,\n" +
                              "              '211310302' , '211310312' , '211310402' ,\n" +
                              "              '211310412' , '213110502' , '213110512' ,\n" +
                              "              '213110602' , '213110612' , '213110702' ,\n" +
                              "              '213110712' , '213110802' , '213110812' ,\n" +
                              "              '221110302' , '221110312' , '221110402' ,\n" +
                              "              '221110412' , '221210202' , '221210212' ,\n" +
                              "              '221210302' , '221210312' , '221310202' ,\n" +
                              "              '221310212' , '221310302' , '221310312' ,\n" +
                              "              '223110402' , '223110412' , '223110502' ,\n" +
                              "              '223110512' , '223110602' , '223110612' ,\n" +
                              "              '223110702' , '223110712' , '221110100' ,\n" +
                              "              '221110500' , '221111500' , '221310100' ,\n" +
                              "              '221419900' , '221439900' , '221449900' ,\n" +
                              "              '221459900' , '223110100' , '223110800' ,\n" +
                              "              '223110900' , '223111800' , '223111900' ,\n" +
                              "              '223200000' , '224110100' , '224119900' ,\n" +
                              "              '224130100' , '224139900' , '224140000' ,\n" +
                              "              '224150000' , '224219900' , '224249900' ,\n" +
                              "              '224319900' , '224359900' , '228100000' ,\n" +
                              "              '228200000' , '228300000' , '228400000' ,\n" +
                              "              '228610000' , '228810100' , '228910100' ,\n" +
                              "              '228910200' , '228910500' , '228919904' ,\n" +
                              "              '228919905' , '228919906' , '228910300'", 9, "C", false);
            }

            // Column C of the debt row. The E and G columns below start from this value instead of
            // querying month 0 again.
            param.put("C12", vlDivida1);

            /*
            Coluna E
            Bimestre de referência prévia:
             */

            double vlDivida2 = 0;

            // With bim1 equal to 1, column E equals column C. Otherwise it is C plus months 1 up
            // to the end of the previous period, using the same account lists as column C for the
            // same year.
            if (this.bim1 == 1) {
                vlDivida2 += vlDivida1;
            } else {

                // Same six 2012 groups as column C, each summed over the previous-period months
                // and added on top of vlDivida1.
                if (this.exercicio == 2012) {
                    //Total anterior + Total do bimestre
                    vlDivida2 += vlDivida1
                            + totalBimestreAnterior("'21'", 2, "C", false) // 2115
                            + totalBimestreAnterior("'224' ", 3, "C", false) // 2245
                            + totalBimestreAnterior("'2221' , '2222'", 4, "C", false) // 22246
                            + totalBimestreAnterior("'21230' , '22231' , '22232' , '22235' , '22236' , " +
                            "'22239' , '22241' , '22242' , '22244', '22249'", 5, "C", false) // 22247
                            + totalBimestreAnterior("'2224702' , '2224703' , '2224704' , '2224705'", 7, "C", false) //22248
                            + totalBimestreAnterior("'212170200' , '212170500'", 9, "C", false) ; // 212140200 + 212140500


                } else if (this.exercicio == 2013 || this.exercicio == 2014) {
                    // The 2013-2014 lists match column C, including the two subtracted terms, now
                    // over the previous-period months.
                    vlDivida2 += vlDivida1
                            + totalBimestreAnterior("'212',   '222', '223', '228' ", 3, "C", false)
                            + totalBimestreAnterior("'2213', '2223',  '2224', '2225',  '2226', '2228', " +
                            "'2229', '2271', '2273', '2274', '2276', '2279'", 4, "C", false)
                            + totalBimestreAnterior("'22141', '22143', '22111', '22121', '22144', " +
                            "'22145', '22411', '22413', '22414', '22415', '22421', '22431'", 5, "C", false)
                            + totalBimestreAnterior("'211110303', '211110403', '211210303', '211210403', " +
                            "'213110303', '213110403', '213110603', '213110703', '224110600', " +
                            "'224130600', '224210300', '224310300' , '224110600', '224130600', " +
                            "'224210300', '224310300', '221439900'", 9, "C", false)
                            - totalBimestreAnterior("'221210102', '223110302', '228910402'", 9, "C", false)
                            - totalBimestreAnterior("'22892' ", 5, "C", false) ;
                } else if (this.exercicio == 2015) {
                    // For 2015 the '212' prefix and both lists are summed for the previous-period
                    // months, and the next statement subtracts the four 9-character codes, as in
                    // column C.
                    vlDivida2 += vlDivida1
                            +totalBimestreAnterior("'212' ", 3, "C", false)
                            + totalBimestreAnterior("'2221101', '2221301', '2221401', '2221501'", 7, "C", false)
                            + totalBimestreAnterior("'222210100', '221110100', '221110201', " +
                            "'221110204', '221110205' , '221210101' , '221210104' , " +
                            "'221210105' ,'221300000'  ,'221419900'  ,'221439900', " +
                            "'221449900', '221459900', '223110100', '223110203' , " +
                            "'223110204' , '223110303' , '223110304' , '223200000' , " +
                            "'224110100' ,'224119900', '224130100', '211250403', " +
                            "'213110203', '213110213' , '213110403' , '213110413' ," +
                            " '211240303' , '211240403' , '211250303' ," +
                            "'224139900', '224140000', '224150000', " +
                            "'224219900', '224229900' , '224249900' , " +
                            "'224319900' , '224359900' , '228100000' , " +
                            "'228200000' , '228300000', '228400000', " +
                            "'228810100', '228910100', '228910200' ," +
                            " '228910401' , '228910404' , '228910500' , " +
                            "'228919904' , '228919905' , '228919906', " +
                            "'221410100', '221410200', '221410300', " +
                            "'221430101' , '221440101' , '221450101' ," +
                            " '222110200' , '222130200' , '222140200' , " +
                            "'222150200', '222210200', '222300000', " +
                            "'222400000', '222500000' , '222600000' , " +
                            "'222800000' , '222900000' , '224110200' ," +
                            " '224130200' , '224210100', '224240100', " +
                            "'224210100', '224310100', '211110303' , " +
                            "'211110403' , '211210303' , '211210403' , " +
                            "'211230403' , '211230303' , '224350100' ", 9, "C", false);

                    vlDivida2 -= totalBimestreAnterior("'212110205', '212130205', " +
                            "'212140205', '212150205'", 9, "C", false);

                } else if (this.exercicio == 2016) {

                    // For 2016 the 9-character list comes first. The next statements add the
                    // three-character prefixes and subtract the 9- and 5-character codes,
                    // mirroring column C step by step.
                    vlDivida2 += vlDivida1 +
                             totalBimestreAnterior("'224110100' , '224110200' , '224119900' ," +
                            " '224130100' ,  '224130200' , '224139900' , '224140000' , '224150000' ," +
                            " '224210100' , '224219900','224249900' , '224310100' , '224319900' ," +
                            " '224350100' ,  '224359900' , '228100000' , '228200000' , '228300000' ," +
                            " '228400000' , '228810100' ,'228910200' , '228910401' , '228910404' , " +
                            "'228910500' ,  '228919904' , '228919905' , '228919906' , '223110100' , " +
                            "'223110203' , '223110204' ,'213110203' , '213110213' , '213110403' , " +
                            "'213110413' ,  '221110100' , '221110201' , '221110204' , '221110205' ," +
                            " '221210101' , '221210104' ,'221300000' , '221410100' , '221410200' , " +
                            "'221410300' ,  '221419900' , '221430101' , '221430200' , '221439900' ," +
                            " '221449900' , '221459900' ,'223200000' , '211110303' , '211110403' , " +
                            "'211210303' ,  '211210403' , '211230403' , '211230303' , '211240303' ," +
                            " '211240403' , '211250303' ,'223110304' , '221210105' , '223110303' , " +
                            "'228910100' ,  '211250403' , '224240100' ", 9, "C", false);

                    vlDivida2 += totalBimestreAnterior("'212', '222', '224' ", 3, "C", false);

                    vlDivida2 -= totalBimestreAnterior("'212110205', '212130205', " +
                            "'212140205', '212150205'", 9, "C", false);

                    // Last of the four 2016 steps for column E, so E12 for 2016 uses the same
                    // four-part formula as C12.
                    vlDivida2 -= totalBimestreAnterior("'22412',  '22422', '22432', '22212'", 5, "C", false);

                }else {

                    // Years outside 2012 to 2016 reuse the column C lists. The quant-3 call for
                    // '212' gets the 212110205 exclusion only from 2017.
                    vlDivida2 += vlDivida1 + totalBimestreAnterior("'212'", 3, "C", false)
                             + totalBimestreAnterior("'2221101', '2221301', '2221401', '2221501'", 7, "C", false)
                             + totalBimestreAnterior("'222210100', '212130205', '212140205', '212150205', \n" +
                            "'221410100', '221410200', '221410300', '221430101', \n" +
                            "'221430200', '221431202', '221430300', '222110200',\n" +
                            "'222130200', '222140200', '222150200', '222210200', \n" +
                            "'222300000', '222400000', '222500000', '222600000', \n" +
                            "'222800000', '222900000', '224110200', '224130200', \n" +
                            "'224210100', '224240100', '224310100', '224350100', \n" +
                            "'211110502', '211110512', '211210402', '211210412', \n" +
                            "'211210502', '211210512', '211310302', '211310312',\n" +
                            "'211310402', '211310412', '213110502', '213110512',\n" +
                            "'213110602', '213110612', '213110702', '213110712', \n" +
                            "'213110802', '213110812', '221110302', '221110312', \n" +
                            "'221110402', '221110412', '221210202', '221210212', \n" +
                            "'221210302', '221210312', '221310202', '221310212',\n" +
                            "'221310302', '221310312', '223110402', '223110412', \n" +
                            "'223110502', '223110512', '223110602', '223110612', \n" +
                            "'223110702', '223110712', '221110100', '221110500', \n" +
                            "'221111500', '221310100', '221419900', '221439900',\n" +
                            "'221449900', '221459900', '223110100', '223110800',\n" +
                            "'223110900', '223111800', '223111900', '223200000', \n" +
                            "'224110100', '224119900', '224130100', '224139900', \n" +
                            "'224140000', '224150000', '224219900', '224249900', \n" +
                            "'224319900', '224359900', '228100000', '228200000', \n" +
                            "'228300000', '228400000', '228610000', '228810100', \n" +
                            "'228910100', '228910200', '228910500', '228919904', \n" +
                            "'228919905', '228919906', '228910300'", 9, "C", false);
                }
            }

            // When bim1 is 1, this is exactly C12.
            param.put("E12", vlDivida2);

            /*
            Coluna G
            Último bimestre do exercício de referência:
             */

            double vlDivida3 = 0;

            // Column G has no bim1 shortcut: it always adds every month from 1 to bim2 to C12. For
            // example, bim2 6 adds the movement of months 1 to 6 to the opening value.
            if (this.exercicio == 2012) {
                //Total anterior + total do bimestre final
                vlDivida3 += vlDivida1
                           + totalBimestreAtual("'21'", 2, "C", false) // 2115
                           + totalBimestreAtual("'224' ", 3, "C", false) // 2245
                           + totalBimestreAtual("'2221' , '2222'", 4, "C", false) // 22246
                           + totalBimestreAtual("'21230' , '22231' , '22232' , '22235' , '22236' , " +
                            "'22239' , '22241' , '22242' , '22244', '22249'", 5, "C", false) //22247
                           + totalBimestreAtual("'2224702' , '2224703' , '2224704' , '2224705'", 7, "C", false) // 22248
                           + totalBimestreAtual("'212170200' , '212170500'", 9, "C", false); // 212140200 + 212140500
            } else if (this.exercicio == 2013 || this.exercicio == 2014) {
                // For 2013 and 2014 the same four added groups and two subtracted groups as column
                // C are summed over months 1 to bim2.
                vlDivida3 += vlDivida1
                           + totalBimestreAtual("'212',   '222', '223', '228' ", 3, "C", false)
                            + totalBimestreAtual("'2213', '2223',  '2224', '2225',  '2226', '2228', " +
                            "'2229', '2271', '2273', '2274', '2276', '2279'", 4, "C", false)
                            + totalBimestreAtual("'22141', '22143', '22111', '22121', '22144', " +
                             "'22145', '22411', '22413', '22414', '22415', '22421', '22431'", 5, "C", false)
                            + totalBimestreAtual("'211110303', '211110403', '211210303', '211210403', " +
                             "'213110303', '213110403', '213110603', '213110703', '224110600', " +
                             "'224130600', '224210300', '224310300' , '224110600', '224130600', " +
                             "'224210300', '224310300', '221439900'", 9, "C", false)
                            - totalBimestreAtual("'221210102', '223110302', '228910402'", 9, "C", false)
                            - totalBimestreAtual("'22892' ", 5, "C", false) ;

            } else if (this.exercicio == 2015) {

                // For 2015 this adds the '212' prefix, the 7-character list and the long
                // 9-character list for months 1 to bim2. The next statement removes the four
                // codes.
                vlDivida3 += vlDivida1
                          +totalBimestreAtual("'212' ", 3, "C", false)
                          + totalBimestreAtual("'2221101', '2221301', '2221401', '2221501'", 7, "C", false)
                         + totalBimestreAtual("'222210100', '221110100', '221110201', " +
                        "'221110204', '221110205' , '221210101' , '221210104' , " +
                        "'221210105' ,'221300000'  ,'221419900'  ,'221439900', " +
                        "'221449900', '221459900', '223110100', '223110203' , " +
                        "'223110204' , '223110303' , '223110304' , '223200000' , " +
                        "'224110100' ,'224119900', '224130100', '211250403', " +
                        "'213110203', '213110213' , '213110403' , '213110413' ," +
                        " '211240303' , '211240403' , '211250303' ," +
                        "'224139900', '224140000', '224150000', " +
                        "'224219900', '224229900' , '224249900' , " +
                        "'224319900' , '224359900' , '228100000' , " +
                        "'228200000' , '228300000', '228400000', " +
                        "'228810100', '228910100', '228910200' ," +
                        " '228910401' , '228910404' , '228910500' , " +
                        "'228919904' , '228919905' , '228919906', " +
                        "'221410100', '221410200', '221410300', " +
                        "'221430101' , '221440101' , '221450101' ," +
                        " '222110200' , '222130200' , '222140200' , " +
                        "'222150200', '222210200', '222300000', " +
                        "'222400000', '222500000' , '222600000' , " +
                        "'222800000' , '222900000' , '224110200' ," +
                        " '224130200' , '224210100', '224240100', " +
                        "'224210100', '224310100', '211110303' , " +
                        "'211110403' , '211210303' , '211210403' , " +
                        "'211230403' , '211230303' , '224350100' ", 9, "C", false);

                // Same explicit subtraction of the four 9-character codes as in columns C and E
                // for 2015.
                vlDivida3 -= totalBimestreAtual("'212110205', '212130205', " +
                        "'212140205', '212150205'", 9, "C", false);
            } else if (this.exercicio == 2016) {

                // For 2016 the 9-character list is added first, and the next three statements
                // repeat the remaining steps of the column C formula.
                vlDivida3 += vlDivida1 +
                         totalBimestreAtual("'224110100' , '224110200' , '224119900' ," +
                        " '224130100' ,  '224130200' , '224139900' , '224140000' , '224150000' ," +
                        " '224210100' , '224219900','224249900' , '224310100' , '224319900' ," +
                        " '224350100' ,  '224359900' , '228100000' , '228200000' , '228300000' ," +
                        " '228400000' , '228810100' ,'228910200' , '228910401' , '228910404' , " +
                        "'228910500' ,  '228919904' , '228919905' , '228919906' , '223110100' , " +
                        "'223110203' , '223110204' ,'213110203' , '213110213' , '213110403' , " +
                        "'213110413' ,  '221110100' , '221110201' , '221110204' , '221110205' ," +
                        " '221210101' , '221210104' ,'221300000' , '221410100' , '221410200' , " +
                        "'221410300' ,  '221419900' , '221430101' , '221430200' , '221439900' ," +
                        " '221449900' , '221459900' ,'223200000' , '211110303' , '211110403' , " +
                        "'211210303' ,  '211210403' , '211230403' , '211230303' , '211240303' ," +
                        " '211240403' , '211250303' ,'223110304' , '221210105' , '223110303' , " +
                        "'228910100' ,  '211250403' , '224240100' ", 9, "C", false);

                vlDivida3 += totalBimestreAtual("'212', '222', '224' ", 3, "C", false);

                vlDivida3 -= totalBimestreAtual("'212110205', '212130205', " +
                        "'212140205', '212150205'", 9, "C", false);

                vlDivida3 -= totalBimestreAtual("'22412',  '22422', '22432', '22212'", 5, "C", false);

            } else {

                // The final branch repeats the column C lists over months 1 to bim2. For years
                // from 2017 the quant-3 '212' term again leaves out codes beginning with
                // 212110205.
                vlDivida3 += vlDivida1 + totalBimestreAtual(" '212' ", 3, "C", false)
                         + totalBimestreAtual(" '2221101', '2221301', '2221401', '2221501' ", 7, "C", false)
                         + totalBimestreAtual("'222210100', '212130205', '212140205', '212150205', \n" +
                        "'221410100', '221410200', '221410300', '221430101', \n" +
                        "'221430200', '221431202', '221430300', '222110200',\n" +
                        "'222130200', '222140200', '222150200', '222210200', \n" +
                        "'222300000', '222400000', '222500000', '222600000', \n" +
                        "'222800000', '222900000', '224110200', '224130200', \n" +
                        "'224210100', '224240100', '224310100', '224350100', \n" +
                        "'211110502', '211110512', '211210402', '211210412', \n" +
                        "'211210502', '211210512', '211310302', '211310312',\n" +
                        "'211310402', '211310412', '213110502', '213110512',\n" +
                        "'213110602', '213110612', '213110702', '213110712', \n" +
                        "'213110802', '213110812', '221110302', '221110312', \n" +
                        "'221110402', '221110412', '221210202', '221210212', \n" +
                        "'221210302', '221210312', '221310202', '221310212',\n" +
                        "'221310302', '221310312', '223110402', '223110412', \n" +
                        "'223110502', '223110512', '223110602', '223110612', \n" +
                        "'223110702', '223110712', '221110100', '221110500', \n" +
                        "'221111500', '221310100', '221419900', '221439900',\n" +
                        "'221449900', '221459900', '223110100', '223110800',\n" +
                        "'223110900', '223111800', '223111900', '223200000', \n" +
                        "'224110100', '224119900', '224130100', '224139900', \n" +
                        "'224140000', '224150000', '224219900', '224249900', \n" +
                        "'224319900', '224359900', '228100000', '228200000', \n" +
                        "'228300000', '228400000', '228610000', '228810100', \n" +
                        "'228910100', '228910200', '228910500', '228919904', \n" +
                        "'228919905', '228919906', '228910300'", 9, "C", false);
            }

            // Read back at the end for dividaConsolidadaLiq3.
            param.put("G12", vlDivida3);

            /*
            Linha 13. (-) Ativo Disponível (II)
            Evolução da Relação DC/RCL
            Valor
            Coluna C
            Bimestre de referência anterior:
             */
            progress.setProgress(2);

            /*
            C13 = 111
             */

            progress.setProgress(3);

            // Row stored under C14, E14 and G14. It is a debit-nature sum over plan codes starting
            // with 111, from which every year except 2012 subtracts codes starting with 11112.
            double vlAtivoDisp1 = 0;

            if (this.exercicio == 2012) {
                vlAtivoDisp1 += totalAnterior("'111'", 3, "D", false);
            } else {
                vlAtivoDisp1 += totalAnterior("'111'", 3, "D", false);
                vlAtivoDisp1 -= totalAnterior("'11112'", 5, "D", false);
            }
            // The derived C13 further down is computed from this key together with C15 and C16.
            param.put("C14", vlAtivoDisp1);

            /*
            Coluna E
            Bimestre de referência prévia:
            E13 = Parcial anterior + parcial atual
             */

            double vlAtivoDisp2 = 0;

            // The 2012 and later branches differ only in the 11112 subtraction. Both copy column C
            // when bim1 is 1.
            if (this.exercicio == 2012) {
                if (this.bim1 == 1) {
                    vlAtivoDisp2 += vlAtivoDisp1;
                } else {
                    vlAtivoDisp2 += vlAtivoDisp1
                              + totalBimestreAnterior("'111'", 3, "D", false);
                }
            } else {
                if (this.bim1 == 1) {
                    vlAtivoDisp2 += vlAtivoDisp1;
                } else {
                    // Adds the previous-period movement of prefix 111 and removes that of 11112,
                    // matching the opening-value formula used from 2013 on.
                    vlAtivoDisp2 += vlAtivoDisp1
                            + totalBimestreAnterior("'111'", 3, "D", false)
                            - totalBimestreAnterior("'11112'", 5, "D", false);
                }
            }
            param.put("E14", vlAtivoDisp2);

            /*
            Coluna G
            Último bimestre do exercício de referência:
            G13 = Parcial anterior + parcial atual
             */

            double vlAtivoDisp3 = 0;
            // Column G repeats the same split over months 1 to bim2, with no bim1 shortcut.
            if (this.exercicio == 2012) {
                vlAtivoDisp3 += vlAtivoDisp1
                    + totalBimestreAtual("'111'", 3, "D", false); //111
            } else {
                vlAtivoDisp3 += vlAtivoDisp1
                        + totalBimestreAtual("'111'", 3, "D", false) //111
                        - totalBimestreAtual("'11112'", 5, "D", false);
            }

            // Read back when G13 is derived at the end.
            param.put("G14", vlAtivoDisp3);

            /*
                Linha 14. Haveres Financeiros (III)

             */

            progress.setProgress(4);

            // Row stored under C15, E15 and G15, debit-nature. Its account lists change the most
            // between years, so each column repeats the four year branches.
            double vlHveresFinan1 = 0;
            /*
            Anterior
            ATIVO CIRCULANTE:
            112
            112
            '112', '115', '116', '118', '11885', '119'
            Utilizado a forma '112', '113', '114'
            subtraido-se( 11212, 11222, 11232, 11242, 11292, 11352, 11382, 11392 )
            Depois da Reformulação

            */
            if (this.exercicio == 2012) {
                // For 2012 the row is every code starting with 112.
                vlHveresFinan1 += totalAnterior(" '112' ", 3, "D", false);

            } else if (this.exercicio == 2013 || this.exercicio == 2014) {

                // For 2013 and 2014 the three-character prefixes 112, 113 and 114 are added, and
                // eight 5-character codes inside them are subtracted in the same expression.
                vlHveresFinan1 +=   totalAnterior("'112', '113', '114'", 3, "D", false)
                        - totalAnterior("'11212', '11222', '11232', '11242', '11292', " +
                        "'11352', '11382', '11392'", 5, "D", false);

            } else if (this.exercicio == 2015) {

                // From 2015 on, the row is built from explicit 5- and 7-character codes instead of
                // prefixes. '11391' is listed twice, but IN still matches each ledger row once, so
                // those rows are counted once.
                vlHveresFinan1 += totalAnterior("'11221', '11223', '11224', " +
                        "'11225', '11231', '11233', '11234', '11241', " +
                        "'11243', '11244', '11245', '11321', '11331'," +
                        " '11341', '11381', '11383', '11384', '11385', " +
                        "'11391', '11391', '11393', '11394', '11395'", 5, "D", false);

                // Adds eight 7-character codes under prefix 1129 as a separate query, because they
                // need a different quant from the 5-character list above.
                vlHveresFinan1 += totalAnterior("'1129102','1129103'," +
                        "'1129302','1129303','1129402','1129403'," +
                        "'1129502','1129503'", 7, "D", false);

            } else {

                // Same 5- and 7-character lists as 2015, one code per line, plus every code
                // starting with 114 in the third statement.
                vlHveresFinan1 += totalAnterior("'11221', \n" +
                        "'11223', \n" +
                        "'11224', \n" +
                        "'11225', \n" +
                        "'11231', \n" +
                        "'11233', \n" +
                        "'11234', \n" +
                        "'11241', \n" +
                        "'11243', \n" +
                        "'11244', \n" +
                        "'11245', \n" +
                        "'11321', \n" +
                        "'11331', \n" +
                        "'11341', \n" +
                        "'11381', \n" +
                        "'11383', \n" +
                        "'11384', \n" +
                        "'11385', \n" +
                        "'11391', \n" +
                        "'11391', \n" +
                        "'11393', \n" +
                        "'11394', \n" +
                        "'11395'", 5, "D", false);

                vlHveresFinan1 += totalAnterior("'1129102', \n" +
                        "'1129103', \n" +
                        "'1129302', \n" +
                        "'1129303', \n" +
                        "'1129402', \n" +
                        "'1129403', \n" +
                        "'1129502', \n" +
                        "'1129503' ", 7, "D", false);

                // With quant 3 and a year from 2017, the 212110205 exclusion is also added to this
                // query. It cannot match a code starting with 114, so the sum is unchanged.
                vlHveresFinan1 += totalAnterior("'114'", 3, "D", false);
            }
            // Read back when C13 is derived.
            param.put("C15", vlHveresFinan1);

            /*
            Coluna E
            E14 = Parcial anterior + parcial atual
             */

            double vlHveresFinan2 = 0;
            // E15 copies C15 when bim1 is 1. Otherwise each year branch adds its previous-period
            // movement.
            if (this.bim1 == 1) {
                vlHveresFinan2 += vlHveresFinan1;
            } else {

                if (this.exercicio == 2012) {
                    vlHveresFinan2 += vlHveresFinan1
                             + totalBimestreAnterior(" '112' ", 3, "D", false);
                } else if (this.exercicio == 2013 || this.exercicio == 2014) {
                    // Same prefixes and the same subtracted 5-character codes as C15 for 2013 and
                    // 2014.
                    vlHveresFinan2 += vlHveresFinan1
                        + totalBimestreAnterior("'112', '113', '114'", 3, "D", false)
                        - totalBimestreAnterior("'11212', '11222', '11232', '11242', '11292', " +
                        "'11352', '11382', '11392'", 5, "D", false);
                } else if (this.exercicio == 2015) {

                    // C15 is added once here. The 7-character sum in the next statement is added
                    // on its own so the opening value is not counted twice.
                    vlHveresFinan2 += vlHveresFinan1
                            + totalBimestreAnterior("'11221', " +
                            "'11223', " +
                            "'11224', " +
                            "'11225', " +
                            "'11231', " +
                            "'11233', " +
                            "'11234', " +
                            "'11241', " +
                            "'11243', " +
                            "'11244', " +
                            "'11245', " +
                            "'11321', " +
                            "'11331', " +
                            "'11341', " +
                            "'11381', " +
                            "'11383', " +
                            "'11384', " +
                            "'11385', " +
                            "'11391', " +
                            "'11391', " +
                            "'11393', " +
                            "'11394', " +
                            "'11395'", 5, "D", false);

                    vlHveresFinan2 += totalBimestreAnterior("'1129102'," +
                            "'1129103'," +
                            "'1129302'," +
                            "'1129303'," +
                            "'1129402'," +
                            "'1129403'," +
                            "'1129502'," +
                            "'1129503'", 7, "D", false);

                } else {
                    // The final branch adds C15 once, then the 5-character codes here, with the
                    // 7-character codes and prefix 114 added separately after.
                    vlHveresFinan2 += vlHveresFinan1
                            + totalBimestreAnterior("'11221',\n" +
                            "'11223',\n" +
                            "'11224',\n" +
                            "'11225',\n" +
                            "'11231',\n" +
                            "'11233',\n" +
                            "'11234',\n" +
                            "'11241',\n" +
                            "'11243',\n" +
                            "'11244',\n" +
                            "'11245',\n" +
                            "'11321',\n" +
                            "'11331',\n" +
                            "'11341',\n" +
                            "'11381',\n" +
                            "'11383',\n" +
                            "'11384',\n" +
                            "'11385',\n" +
                            "'11391',\n" +
                            "'11391',\n" +
                            "'11393',\n" +
                            "'11394',\n" +
                            "'11395'", 5, "D", false);

                    vlHveresFinan2 += totalBimestreAnterior("'1129102',\n" +
                            "'1129103',\n" +
                            "'1129302',\n" +
                            "'1129303',\n" +
                            "'1129402',\n" +
                            "'1129403',\n" +
                            "'1129502',\n" +
                            "'1129503' ", 7, "D", false);

                    // Adds the 114 prefix for the previous-period months, as column C does for the
                    // opening value.
                    vlHveresFinan2 += totalBimestreAnterior("'114'", 3, "D", false);
                }
            }
            param.put("E15", vlHveresFinan2);

            /*
            Coluna G
            G14 = Parcial anterior + parcial atual
             */
            double vlHveresFinan3 = 0;
            // Column G for this row follows the same year branches, with months 1 to bim2 and no
            // bim1 shortcut.
            if (this.exercicio == 2012) {
                vlHveresFinan3 += vlHveresFinan1
                    + totalBimestreAtual(" '112' ", 3, "D", false);
            } else if (this.exercicio == 2013 || this.exercicio == 2014) {
                vlHveresFinan3 += vlHveresFinan1
                    + totalBimestreAtual("'112', '113', '114'", 3, "D", false)
                    - totalBimestreAtual("'11212', '11222', '11232', '11242', '11292', " +
                        "'11352', '11382', '11392'", 5, "D", false);

            } else if (this.exercicio == 2015) {

                vlHveresFinan3 += vlHveresFinan1
                        + totalBimestreAtual("'11221', " +
                        "'11223', " +
                        "'11224', " +
                        "'11225', " +
                        "'11231', " +
                        "'11233', " +
                        "'11234', " +
                        "'11241', " +
                        "'11243', " +
                        "'11244', " +
                        "'11245', " +
                        "'11321', " +
                        "'11331', " +
                        "'11341', " +
                        "'11381', " +
                        "'11383', " +
                        "'11384', " +
                        "'11385', " +
                        "'11391', " +
                        "'11391', " +
                        "'11393', " +
                        "'11394', " +
                        "'11395'", 5, "D", false);

                // Adds the 7-character codes for months 1 to bim2 without adding vlHveresFinan1
                // again.
                vlHveresFinan3 += totalBimestreAtual("'1129102'," +
                        "'1129103'," +
                        "'1129302'," +
                        "'1129303'," +
                        "'1129402'," +
                        "'1129403'," +
                        "'1129502'," +
                        "'1129503'", 7, "D", false);

            } else {

                vlHveresFinan3 += vlHveresFinan1
                        + totalBimestreAtual("'11221',\n" +
                        "'11223',\n" +
                        "'11224',\n" +
                        "'11225',\n" +
                        "'11231',\n" +
                        "'11233',\n" +
                        "'11234',\n" +
                        "'11241',\n" +
                        "'11243',\n" +
                        "'11244',\n" +
                        "'11245',\n" +
                        "'11321',\n" +
                        "'11331',\n" +
                        "'11341',\n" +
                        "'11381',\n" +
                        "'11383',\n" +
                        "'11384',\n" +
                        "'11385',\n" +
                        "'11391',\n" +
                        "'11391',\n" +
                        "'11393',\n" +
                        "'11394',\n" +
                        "'11395'", 5, "D", false);

                vlHveresFinan3 += totalBimestreAtual("'1129102',\n" +
                        "'1129103',\n" +
                        "'1129302',\n" +
                        "'1129303',\n" +
                        "'1129402',\n" +
                        "'1129403',\n" +
                        "'1129502',\n" +
                        "'1129503' ", 7, "D", false);

                // Completes G15 for years outside 2012 to 2016 with prefix 114 over months 1 to
                // bim2.
                vlHveresFinan3 += totalBimestreAtual("'114'", 3, "D", false);

            }
            // Read back when G13 is derived.
            param.put("G15", vlHveresFinan3);

            /*
            Linha 15. (-) Restos a Pagar Processados (IV)
            Evolução da Relação DC/RCL
            Valor
            Coluna C
            Bimestre de referência anterior:
            212160201 + 212160203
             */
            progress.setProgress(5);

            // Row stored under C16, E16 and G16, credit-nature. For 2015 and 2016 it is the sum of
            // two 9-character codes minus a long 9-character list. The two years' lists differ
            // only where 2015 has 212130301 and 2016 has 212139901.
            double vlRestoPagar1 = 0;
            if (this.exercicio == 2012) {
                // For 2012 the row is two 9-character codes only.
                vlRestoPagar1 += totalAnterior(" '212160201', '212160203' ", 9, "C", false);
            } else if (this.exercicio == 2013 || this.exercicio == 2014) {

                // '213110200' is listed twice, and IN counts the matching rows once.
                vlRestoPagar1 += totalAnterior("'211110201','211110202','211210200','211310200'," +
                        "'213110200','213110200','213110503','213210200','218910103','218910802'," +
                        "'218911102','218919902'", 9, "C", false);
            } else if (this.exercicio == 2015) {


                // Month-0 value of two 9-character codes. The next statement subtracts the 2015
                // list from it.
                vlRestoPagar1 += totalAnterior(" '631300000', '632100000' ", 9, "C", false);

                vlRestoPagar1 -= totalAnterior(" '211110303', '211210303', '211230303'," +
                        "'211240303' ,'211250303','213110203','213110403' ," +
                        "'212110101','212110102','212110109','212110201'," +
                        "'212110205' ,'212110209','212110301', '212130101', " +
                        "'212130102', '212130109', '212130201' ,'212130205', " +
                        "'212130209','212130301','212140101','212140102','212140109'," +
                        "'212140201','212140205','212140209','212140301','212150101'," +
                        "'212150102','212150109','212150201','212150205','212150209'," +
                        "'212150301','212210101','212210201','212310101','212310102'," +
                        "'212310103','212310109','212310200','212330101','212330102'," +
                        "'212330103','212330109','212330200','212340101','212340102'," +
                        "'212340103','212340109' ,'212340200' ,'212350101','212410101'," +
                        "'212410102' ", 9, "C", false);

            } else if (this.exercicio == 2016) {

                // The 2016 row starts from the same two codes as 2015. The subtracted list
                // follows.
                vlRestoPagar1 += totalAnterior(" '631300000', '632100000' ", 9, "C", false);

                vlRestoPagar1 -= totalAnterior(" '211110303', '211210303', '211230303'," +
                        "'211240303' ,'211250303','213110203','213110403' ," +
                        "'212110101','212110102','212110109','212110201'," +
                        "'212110205' ,'212110209','212110301', '212130101', " +
                        "'212130102', '212130109', '212130201' ,'212130205', " +
                        "'212130209','212139901','212140101','212140102','212140109'," +
                        "'212140201','212140205','212140209','212140301','212150101'," +
                        "'212150102','212150109','212150201','212150205','212150209'," +
                        "'212150301','212210101','212210201','212310101','212310102'," +
                        "'212310103','212310109','212310200','212330101','212330102'," +
                        "'212330103','212330109','212330200','212340101','212340102'," +
                        "'212340103','212340109' ,'212340200' ,'212350101','212410101'," +
                        "'212410102' ", 9, "C", false);


            }else {

                // Every other year uses two different 9-character codes alone, with no
                // subtraction.
                vlRestoPagar1 += totalAnterior("'891210100', '891220200'", 9, "C", false);

            }
            param.put("C16", vlRestoPagar1);

            /*
            Coluna E
            E16 = Parcial anterior + parcial atual
            */
            double vlRestoPagar2 = 0;
            // E16 copies C16 when bim1 is 1. Otherwise it adds the previous-period movement of
            // that year's lists.
            if (this.bim1 == 1) {
                vlRestoPagar2 += vlRestoPagar1;
            } else {

                if (this.exercicio == 2012) {
                    vlRestoPagar2 += vlRestoPagar1
                             + totalBimestreAnterior(" '212160201', '212160203' ", 9, "C", false);
                } else if (this.exercicio == 2013 || this.exercicio == 2014) {
                    vlRestoPagar2 += vlRestoPagar1
                        + totalBimestreAnterior("'211110201','211110202','211210200','211310200'," +
                        "'213110200','213110200','213110503','213210200','218910103','218910802'," +
                        "'218911102','218919902'", 9, "C", false);

                } else if (this.exercicio == 2015) {

                    // Starts from C16 and the previous-period movement of the two codes. The long
                    // list is subtracted next, matching the C16 formula for 2015.
                    vlRestoPagar2 += vlRestoPagar1
                            + totalBimestreAnterior(" '631300000', '632100000' ", 9, "C", false);

                    vlRestoPagar2 -= totalBimestreAnterior(" '211110303', '211210303', '211230303'," +
                            "'211240303' ,'211250303','213110203','213110403' ," +
                            "'212110101','212110102','212110109','212110201'," +
                            "'212110205' ,'212110209','212110301', '212130101', " +
                            "'212130102', '212130109', '212130201' ,'212130205', " +
                            "'212130209','212130301','212140101','212140102','212140109'," +
                            "'212140201','212140205','212140209','212140301','212150101'," +
                            "'212150102','212150109','212150201','212150205','212150209'," +
                            "'212150301','212210101','212210201','212310101','212310102'," +
                            "'212310103','212310109','212310200','212330101','212330102'," +
                            "'212330103','212330109','212330200','212340101','212340102'," +
                            "'212340103','212340109' ,'212340200' ,'212350101','212410101'," +
                            "'212410102' ", 9, "C", false);

                } else if (this.exercicio == 2016) {

                    vlRestoPagar2 += vlRestoPagar1
                            + totalBimestreAnterior(" '631300000', '632100000' ", 9, "C", false);

                    // Same 2016 list as in C16, so E16 subtracts exactly the accounts that C16
                    // subtracted.
                    vlRestoPagar2 -= totalBimestreAnterior(" '211110303', '211210303', '211230303'," +
                            "'211240303' ,'211250303','213110203','213110403' ," +
                            "'212110101','212110102','212110109','212110201'," +
                            "'212110205' ,'212110209','212110301', '212130101', " +
                            "'212130102', '212130109', '212130201' ,'212130205', " +
                            "'212130209','212139901','212140101','212140102','212140109'," +
                            "'212140201','212140205','212140209','212140301','212150101'," +
                            "'212150102','212150109','212150201','212150205','212150209'," +
                            "'212150301','212210101','212210201','212310101','212310102'," +
                            "'212310103','212310109','212310200','212330101','212330102'," +
                            "'212330103','212330109','212330200','212340101','212340102'," +
                            "'212340103','212340109' ,'212340200' ,'212350101','212410101'," +
                            "'212410102' ", 9, "C", false);

                } else {

                    // Final branch: C16 plus the previous-period movement of the same two codes.
                    vlRestoPagar2 += vlRestoPagar1
                         + totalBimestreAnterior(" '891210100', '891220200' ", 9, "C", false);
                }

            }
            param.put("E16", vlRestoPagar2);

            /*
            Coluna G
            G16 = Parcial anterior + parcial atual
             */
            double vlRestoPagar3 = 0;
            // G16 has no shortcut and always adds months 1 to bim2 to C16.
            if (this.exercicio == 2012) {
                vlRestoPagar3 += vlRestoPagar1
                         + totalBimestreAtual(" '212160201', '212160203' ", 9, "C", false);
            } else if (this.exercicio == 2013 || this.exercicio == 2014) {
                vlRestoPagar3 += vlRestoPagar1
                        + totalBimestreAtual("'211110201','211110202','211210200','211310200'," +
                        "'213110200','213110200','213110503','213210200','218910103','218910802'," +
                        "'218911102','218919902'", 9, "C", false);
            } else if (this.exercicio == 2015) {

                vlRestoPagar3 += vlRestoPagar1
                        + totalBimestreAtual(" '631300000', '632100000' ", 9, "C", false);

                vlRestoPagar3 -= totalBimestreAtual(" '211110303', '211210303', '211230303'," +
                        "'211240303' ,'211250303','213110203','213110403' ," +
                        "'212110101','212110102','212110109','212110201'," +
                        "'212110205' ,'212110209','212110301', '212130101', " +
                        "'212130102', '212130109', '212130201' ,'212130205', " +
                        "'212130209','212130301','212140101','212140102','212140109'," +
                        "'212140201','212140205','212140209','212140301','212150101'," +
                        "'212150102','212150109','212150201','212150205','212150209'," +
                        "'212150301','212210101','212210201','212310101','212310102'," +
                        "'212310103','212310109','212310200','212330101','212330102'," +
                        "'212330103','212330109','212330200','212340101','212340102'," +
                        "'212340103','212340109' ,'212340200' ,'212350101','212410101'," +
                        "'212410102' ", 9, "C", false);

            } else if (this.exercicio == 2016) {

                vlRestoPagar3 += vlRestoPagar1
                        + totalBimestreAtual(" '631300000', '632100000' ", 9, "C", false);

                // Subtracts the 2016 list for months 1 to bim2, keeping G16 on the same formula as
                // C16 and E16.
                vlRestoPagar3 -= totalBimestreAtual(" '211110303', '211210303', '211230303'," +
                        "'211240303' ,'211250303','213110203','213110403' ," +
                        "'212110101','212110102','212110109','212110201'," +
                        "'212110205' ,'212110209','212110301', '212130101', " +
                        "'212130102', '212130109', '212130201' ,'212130205', " +
                        "'212130209','212139901','212140101','212140102','212140109'," +
                        "'212140201','212140205','212140209','212140301','212150101'," +
                        "'212150102','212150109','212150201','212150205','212150209'," +
                        "'212150301','212210101','212210201','212310101','212310102'," +
                        "'212310103','212310109','212310200','212330101','212330102'," +
                        "'212330103','212330109','212330200','212340101','212340102'," +
                        "'212340103','212340109' ,'212340200' ,'212350101','212410101'," +
                        "'212410102' ", 9, "C", false);

            }else {

                vlRestoPagar3 += vlRestoPagar1
                        + totalBimestreAtual(" '891210100', '891220200' ", 9, "C", false);

            }
            // Read back when G13 is derived.
            param.put("G16", vlRestoPagar3);

            // Stages 6 and 7 are set back to back, with no query between them.
            progress.setProgress(6);

            progress.setProgress(7);

            /*
            Coluna C
            Bimestre de referência anterior:
            C18 = 621200000
             */
            double receitaPrivat1 = 0;
            // Revenue row stored under C18, E18 and G18, credit-nature, over one 9-character code:
            // 422110100 for 2012 and 621200000 otherwise. The journal condition narrows it to
            // ledger rows credited in journal entries with rubrica 2211 and alinea 1.
            if (this.exercicio == 2012) {
                receitaPrivat1 += totalAnteriorReceita(" '422110100' ", 9, "C", false,2211,1);
            } else {
                receitaPrivat1 += totalAnteriorReceita("'621200000'", 9, "C", false,2211,1);
            }
            param.put("C18", receitaPrivat1);

            /*
            Coluna E
            Bimestre de referência prévia:
             */

            double receitaPrivat2 = 0;
            // Unlike the other rows, there is no bim1 == 1 shortcut here, so E18 always queries
            // the previous-period months. With bimonthly periods and bim2 2 that limit is month 0,
            // so no month from 1 upward is summed and E18 equals C18.
            if (this.exercicio == 2012) {

                receitaPrivat2 += receitaPrivat1
                       + totalBimestreAnteriorReceita(" '422110100' ", 9, "C", false, 2211, 1);
            } else {
                receitaPrivat2 += receitaPrivat1
                       + totalBimestreAnteriorReceita("'621200000'", 9, "C", false,2211,1);
            }

            // Added into dividaFiscalLiq2 at the end.
            param.put("E18", receitaPrivat2);

            /*
            Coluna G
            Último bimestre do exercício de referência:
            G18 = Parcial anterior+parcial atual
             */

            double receitaPrivat3 = 0;

            // G18 adds months 1 to bim2 of the same journal-filtered code to C18.
            if (this.exercicio == 2012) {

                receitaPrivat3 += receitaPrivat1
                               + totalBimestreAtualReceita(" '422110100' ", 9, "C", false, 2211, 1);

            } else {
                receitaPrivat3 += receitaPrivat1
                        + totalBimestreAtualReceita(" '621200000'", 9, "C", false,2211,1);
            }

            // Added into dividaFiscalLiq3 at the end.
            param.put("G18", receitaPrivat3);

            /*
            Linha 17. - Encargos do Período de Competência Reconhecidos (VI)
            Evolução da Relação DC/RCL
            Valor
            Coluna C
            Bimestre de referência anterior:
            C19 = 2224 + 22251
             */
            progress.setProgress(9);

            // Row stored under C19, E19 and G19, credit-nature. 2012 adds four 5-character codes
            // and the 224 prefix. 2013 and 2014 add prefixes 221 and 223 and two 9-character codes
            // while subtracting others. Later years use 9-character lists only.
            double vlPassivoReconh1 = 0;

            if (this.exercicio == 2012) {
                vlPassivoReconh1 += totalAnterior("'22241', '22242', '22244', '22249' ", 5, "C", false) // 2224
                        + totalAnterior(" '224' ", 3, "C", false) ; // 22251
            } else if (this.exercicio == 2013 || this.exercicio == 2014) {
                // The two trailing subtractions remove a 5-character code and two 9-character
                // codes that fall under the 221 and 223 prefixes added first.
                vlPassivoReconh1 += totalAnterior("'221', '223' ", 3, "C", false)
                    + totalAnterior("'228919905', '228919906'", 9, "C", false)
                    - totalAnterior("'22142'", 5, "C", false)
                    - totalAnterior("'221210102', '223110302'", 9, "C", false);
            } else if (this.exercicio == 2015) {
                // For 2015 this is a single 9-character list of twelve codes.
                vlPassivoReconh1 += totalAnterior(" '224110200', '224130200', '224210100', " +
                        "'224240100', '224310100', '224350100'," +
                        "'221410100', '221430101', '221440101', " +
                        "'221450101', '221410200', '221410300'", 9, "C", false);

            } else if (this.exercicio == 2016) {
                // For 2016 this is a single 9-character list of eleven codes.
                vlPassivoReconh1 += totalAnterior("'221410100' ,'221410200' ," +
                        "'221410300' ,'221430101' ,'221430200' ,'224110200' ,'224130200' ," +
                        "'224210100' ,'224240100' ,'224310100' ,'224350100'  ", 9, "C", false);
            }else {
                // Covers every year outside 2012 to 2016. The line breaks in the list are
                // whitespace in the SQL.
                vlPassivoReconh1 += totalAnterior(" '221410100' , '221410200' , '221410300'," +
                        "\n '221430101' , '221430200' , '221430300' ," +
                        "\n '221431202' , '224110200' , '224130200' ," +
                        "\n '224210100' , '224240100' , '224310100' ," +
                        "\n '224350100' ", 9, "C", false);
            }

            // Subtracted in dividaFiscalLiq1 at the end.
            param.put("C19", vlPassivoReconh1);

            /*
            Coluna E
            Bimestre de referência prévia:
            E19 = Parcial anterior + parcial atual
             */

            double vlPassivoReconh2 = 0;
            // E19 copies C19 when bim1 is 1. Otherwise it adds the previous-period movement of the
            // year's lists.
            if (this.bim1 == 1) {
                vlPassivoReconh2 += vlPassivoReconh1;
            } else {

                if (this.exercicio == 2012) {

                    vlPassivoReconh2 += vlPassivoReconh1
                            + totalBimestreAnterior("'22241', '22242', '22244', '22249' ", 5, "C", false)
                            + totalBimestreAnterior(" '224' ", 3, "C", false) ;
                } else if (this.exercicio == 2013 || this.exercicio == 2014) {
                    // Keeps the same added and subtracted terms as C19 for 2013 and 2014.
                    vlPassivoReconh2 += vlPassivoReconh1
                        + totalBimestreAnterior("'221', '223' ", 3, "C", false)
                        + totalBimestreAnterior("'228919905', '228919906'", 9, "C", false)
                        - totalBimestreAnterior("'22142'", 5, "C", false)
                        - totalBimestreAnterior("'221210102', '223110302'", 9, "C", false);
                } else if (this.exercicio == 2015) {
                    vlPassivoReconh2 += vlPassivoReconh1
                            + totalBimestreAnterior(" '224110200', '224130200', '224210100', " +
                            "'224240100', '224310100', '224350100'," +
                            "'221410100', '221430101', '221440101', " +
                            "'221450101', '221410200', '221410300'", 9, "C", false);

                } else if (this.exercicio == 2016) {
                    vlPassivoReconh2 += vlPassivoReconh1
                            +  totalBimestreAnterior("'221410100' ,'221410200' ," +
                            "'221410300' ,'221430101' ,'221430200' ,'224110200' ,'224130200' ," +
                            "'224210100' ,'224240100' ,'224310100' ,'224350100'  ", 9, "C", false);

                }else {
                    // Same thirteen codes as the final C19 branch, written with leading commas.
                    vlPassivoReconh2 += vlPassivoReconh1
                            + totalBimestreAnterior(" '221410100', '221410200'\n" +
                            ", '221410300', '221430101', '221430200' \n" +
                            ", '221430300', '221431202', '224110200' \n" +
                            ", '224130200', '224210100', '224240100' \n" +
                            ", '224310100', '224350100' ", 9, "C", false);
                }
            }
            // Subtracted in dividaFiscalLiq2 at the end.
            param.put("E19", vlPassivoReconh2);

            /*
            Coluna G
            Último bimestre do exercício de referência:
            G19 = Parcial anterior + parcial atual
             */

            double vlPassivoReconh3 = 0;
            // G19 has no bim1 shortcut and adds months 1 to bim2 to C19.
            if (this.exercicio == 2012) {

                vlPassivoReconh3 += vlPassivoReconh1
                           +  totalBimestreAtual("'22241', '22242', '22244', '22249' ", 5, "C", false)
                          + totalBimestreAtual(" '224' ", 3, "C", false) ; // 22251
            } else if (this.exercicio == 2013 || this.exercicio == 2014) {
                vlPassivoReconh3 += vlPassivoReconh1
                        + totalBimestreAtual("'221', '223' ", 3, "C", false)
                    + totalBimestreAtual("'228919905', '228919906'", 9, "C", false)
                    - totalBimestreAtual("'22142'", 5, "C", false)
                    - totalBimestreAtual("'221210102', '223110302'", 9, "C", false);
            } else if (this.exercicio == 2015) {
                vlPassivoReconh3 += vlPassivoReconh1
                        + totalBimestreAtual(" '224110200', '224130200', '224210100', " +
                        "'224240100', '224310100', '224350100'," +
                        "'221410100', '221430101', '221440101', " +
                        "'221450101', '221410200', '221410300'", 9, "C", false);

            } else if (this.exercicio == 2016) {
                vlPassivoReconh3 += vlPassivoReconh1
                        + totalBimestreAtual("'221410100' ,'221410200' ," +
                        "'221410300' ,'221430101' ,'221430200' ,'224110200' ,'224130200' ," +
                        "'224210100' ,'224240100' ,'224310100' ,'224350100'  ", 9, "C", false);

            }else {
                vlPassivoReconh3 += vlPassivoReconh1
                        + totalBimestreAtual(" '221410100', '221410200', '221410300',\n" +
                        " '221430101', '221430200', '221430300',\n" +
                        " '221431202', '224110200', '224130200',\n" +
                        " '224210100', '224240100', '224310100',\n" +
                        " '224350100' ", 9, "C", false);
            }
            // Subtracted in dividaFiscalLiq3 at the end.
            param.put("G19", vlPassivoReconh3);

            /*
            Linha 13. (-) Ativo Disponível (II)
            Evolução da Relação DC/RCL
            Valor
            Coluna C
            Bimestre de referência anterior:
             */
            progress.setProgress(2);


            // This must come after C14, C15 and C16 are stored, since it reads them back from the
            // map: C13 = C14 + C15 - C16. Example: C14 200, C15 50 and C16 30 give C13 220.
            param.put("C13", Util.extrairDouble(param.get("C14"))
                           + Util.extrairDouble(param.get("C15"))
                           - Util.extrairDouble(param.get("C16")));

            // Same combination for column E: E13 = E14 + E15 - E16.
            param.put("E13", Util.extrairDouble(param.get("E14"))
                           + Util.extrairDouble(param.get("E15"))
                           - Util.extrairDouble(param.get("E16")));

            // Same combination for column G. G13 feeds dividaConsolidadaLiq3.
            param.put("G13", Util.extrairDouble(param.get("G14"))
                          + Util.extrairDouble(param.get("G15"))
                          - Util.extrairDouble(param.get("G16")));

            /*
            Linha 6. 1) Dívida Consolidada Líquida (I)
            Evolução da Relação DC/RCL
             */
            progress.setProgress(6);


            /*
            C6 = C3-C4
             */
            param.put("dividaConsolidadaLiq1",
                      Util.extrairDouble(param.get("C12"))
                    - Util.extrairDouble(param.get("C13")));

            /*
            E6 = E3-E4
             */
            param.put("dividaConsolidadaLiq2",
                      Util.extrairDouble(param.get("E12"))
                    - Util.extrairDouble(param.get("E13")));

            /*
            G6 = G3-G4
             */
            param.put("dividaConsolidadaLiq3",
                      Util.extrairDouble(param.get("G12"))
                    - Util.extrairDouble(param.get("G13")));

            /*
            Linha 10. Dívida Fiscal Líquida (II)
            Evolução da Relação DC/RCL
            Valor
            Coluna C
            Bimestre de referência anterior:
            C10 = C6+C7-C8-C9
             */
            progress.setProgress(10);


            // dividaConsolidadaLiq1 above is C12 - C13, and this adds C18 and subtracts C19.
            // Continuing the example with C12 1000: dividaConsolidadaLiq1 = 1000 - 220 = 780, and
            // with C18 10 and C19 40, dividaFiscalLiq1 = 780 + 10 - 40 = 750. Columns E and G
            // follow in the next two puts.
            param.put("dividaFiscalLiq1",
                      Util.extrairDouble(param.get("dividaConsolidadaLiq1"))
                    + Util.extrairDouble(param.get("C18"))
                    - Util.extrairDouble(param.get("C19")));

            /*
            Coluna E
            Bimestre de referência prévia:
            E10 = E6+E7-E8-E9
             */

            param.put("dividaFiscalLiq2",
                      Util.extrairDouble(param.get("dividaConsolidadaLiq2"))
                    + Util.extrairDouble(param.get("E18"))
                    - Util.extrairDouble(param.get("E19")));

            /*
            Coluna G
            Último bimestre do exercício de referência:
            G10 = G6+G7-G8-G9
             */

            param.put("dividaFiscalLiq3",
                      Util.extrairDouble(param.get("dividaConsolidadaLiq3"))
                    + Util.extrairDouble(param.get("G18"))
                    - Util.extrairDouble(param.get("G19")));

            // The two results below compare column G with E and with C: resultadoNominalNoBim =
            // dividaFiscalLiq3 - dividaFiscalLiq2, and resultadoNominalAteBim = dividaFiscalLiq3 -
            // dividaFiscalLiq1. Example: with 750, 800 and 900 for C, E and G, they come to 100
            // and 150.
            progress.setProgress(11);

            /*
            Linha 3. 2) Resultado Nominal
            Evolução da Relação DC/RCL
            Valor
            Referência Bimestre
            A3 =
            Referência Acumulado
            Valor
            D3 = G10-C10
             */

            param.put("resultadoNominalNoBim",
                       Util.extrairDouble(param.get("dividaFiscalLiq3"))
                     - Util.extrairDouble(param.get("dividaFiscalLiq2")));

            /*
            Referência Acumulado
            Valor
            F3 = G10-E10
             */

            param.put("resultadoNominalAteBim",
                       Util.extrairDouble(param.get("dividaFiscalLiq3"))
                     - Util.extrairDouble(param.get("dividaFiscalLiq1")));

            // Final stage, equal to the maximum set at the start.
            progress.setProgress(12);
        } catch(Exception e) {
            // Reached if any step above throws. Keys not yet put stay absent, and exibirRelatorio
            // still fills the template with the map as it stands.
            Util.erro("Falha ao gerar relatório", e);
        }
    }

    /**
     * Sums one account group over months 1 to bim2 of the exercise year for the organs in where,
     * giving the in-year movement that column G adds to the month-0 value. id is a quoted,
     * comma-separated code list compared with the first quant characters of the plan code.
     */
    private double totalBimestreAtual(
            String id, // conta
            int quant, // contador no plano
            String natureza, // natureza da conta
            boolean previdencia
    ){
        String select;
        String where_sql = "";
        double out = 0;

        // MES 0 rows are left out because the caller adds the opening value from totalAnterior
        // itself. Including them here would count that balance twice.
        String condicao =
                "\nAND R.MES <> 0 AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        // Example: bim2 6 limits the sum to months 1 through 6.
        condicao += "\nAND R.MES <= " + this.bim2;

        // natureza "D" sums debit minus credit, and any other value sums credit minus debit. For
        // example, a credit of 100 and a debit of 30 give 70 for "C" and -70 for "D".
        if(natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";

        // Every call in this class passes false, so the TIPO_ORGAO filter is not added here. This
        // helper applies the same 2017 exclusion of 212110205 as totalAnterior and
        // totalBimestreAnterior.
        if(previdencia)
            where_sql = "\nand o.TIPO_ORGAO <> 'P'";
        if (exercicio >= 2017) {
            // Example: with id '212' and quant 3 from 2017, a plan code beginning with 212110205
            // is skipped while one beginning with 212130205 still counts.
            if (quant == 3) {
                where_sql += "\nAND SUBSTRING(p.ID_PLANO FROM 1 FOR 9) NOT IN ('212110205')";
            }
        }

        try {
            // The organ join supplies o.TIPO_ORGAO for the optional filter. As an inner join, it
            // also drops ledger rows whose organ has no CONTABIL_ORGAO row. condicao and where_sql
            // each begin with a line break and AND, so they append directly.
            String sql = select +
                    "\nFROM CONTABIL_RAZAO R" +
                    "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\njoin CONTABIL_ORGAO o on o.ID_ORGAO = r.ID_ORGAO " +
                    "\nWHERE R.ID_ORGAO IN (" + this.where + ")" +
                    "\nAND R.ID_EXERCICIO = " + this.exercicio + "\n" + condicao + where_sql;


            ResultSet qry = this.transacao.createStatement().executeQuery(sql);
            // An aggregate without GROUP BY returns exactly one row, so next() lands on it even
            // when no ledger row matched.
            qry.next();
            // When nothing matched, SUM is NULL and getDouble returns 0, so an empty group adds
            // nothing to the caller's total.
            double vl_inicial = qry.getDouble(1);

            // Closing the Statement also closes its ResultSet, so no cursor stays open on the
            // shared transaction across the many calls.
            qry.getStatement().close();
            out = vl_inicial;

        } catch (SQLException ex) {
            // A failed query is printed and the method returns 0, so the caller's figure is
            // computed as if that group were empty.
            ex.printStackTrace();
        }

        return out;
    }

    /**
     * Uses the same month window as totalBimestreAtual, further limited by the journal condition
     * to ledger rows of accounts credited in a journal entry with the given rubrica and alinea.
     * This helper has no 2017 exclusion of 212110205.
     */
    private double totalBimestreAtualReceita( String id, // conta
                                              int quant, // contador no plano
                                              String natureza, // natureza da conta
                                              boolean previdencia,
                                              int rubrica,
                                              int alinea) {
        String select;
        String where_sql = "";
        double out = 0;

        String condicao =
                "\nAND R.MES <> 0 AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        // Upper month bound bim2, as in column G of the other rows. It supplies G18.
        condicao += "\nAND R.MES <= " + this.bim2;

        // The ints are rendered without padding, so rubrica 2211 and alinea 1 compare against
        // '2211' and '1'. The clause begins with a line break and "and", so it can follow any
        // condition.
        String condicaoReceita = "\nand exists (select 1 from contabil_diario d where d.id_credora = r.id_regplano"+
                                 " and SUBSTRING( d.id_receita from 1 for 4) IN ( '"+rubrica+"')"+
                                 " and SUBSTRING( d.id_receita from 5 for 7) IN ( '"+alinea+"'))";

        if(natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";

        // Only the optional TIPO_ORGAO test goes into where_sql here; the revenue clause is
        // appended separately after it.
        if(previdencia)
            where_sql = "\nand o.TIPO_ORGAO <> 'P'";

        try {
            // The journal condition is an EXISTS, so each ledger row is summed once however many
            // journal entries match it.
            String sql = select +
                    "\nFROM CONTABIL_RAZAO R" +
                    "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\njoin CONTABIL_ORGAO o on o.ID_ORGAO = r.ID_ORGAO " +
                    "\nWHERE R.ID_ORGAO IN (" + this.where + ")" +
                    "\nAND R.ID_EXERCICIO = " + this.exercicio + "\n" + condicao + where_sql+condicaoReceita;


            // Runs on the shared transaction like the other helpers. The single aggregate row is
            // read and its Statement closed the same way.
            ResultSet qry = this.transacao.createStatement().executeQuery(sql);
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
     * Sums one account group over the month-0 rows of the exercise year, giving the opening value
     * each column starts from. Month 0 is matched exactly, so movement months never enter. For
     * quant 3 it applies the same exclusion from 2017 as the two movement helpers.
     */
    private double totalAnterior(String id, int quant, String natureza, boolean previdencia) {
        double out = 0;
        String select, where_sql = "";

        if(natureza.equals("D")) {
            select = "select sum(r.VL_DEBITO - r.VL_CREDITO)";
        } else {
            select = "select sum(r.VL_CREDITO - r.VL_DEBITO)";
        }

        if(previdencia) {
            where_sql = "\nand o.TIPO_ORGAO <> 'P'";
        }
        // From 2017, a three-character prefix drops codes beginning with 212110205. Longer quants
        // are left alone, so a 9-character list naming that code would still include it.
        if (exercicio >= 2017) {
            if(quant == 3) {
                where_sql += "\nAND SUBSTRING(p.ID_PLANO FROM 1 FOR 9) NOT IN ('212110205')";
            }
        }


        try {
            // Example: id "'111'", quant 3 and natureza "D" build select sum(r.VL_DEBITO -
            // r.VL_CREDITO) over rows with r.MES = 0 and SUBSTRING(p.ID_PLANO FROM 1 FOR 3) IN
            // ('111') for the organs in where.
            String sql = select +
                    "\nfrom CONTABIL_RAZAO r" +
                    "\njoin CONTABIL_PLANO_CONTA p ON p.ID_REGPLANO = r.ID_REGPLANO" +
                    "\njoin CONTABIL_ORGAO o on o.ID_ORGAO = r.ID_ORGAO " +
                    "\nwhere r.ID_ORGAO IN (" + where + ")" +
                    "\nand r.MES = 0 AND R.ID_EXERCICIO = " + this.exercicio +
                    "\nand SUBSTRING(p.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")" + where_sql;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);

            qry.getStatement().close();
            out = vl_inicial;

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // Returns 0 both for an empty group and for a failed query.
        return out;
    }


    /*
    Inicio do Calculo de Receitas
     */

    private double totalAnteriorReceita(String id, int quant, String natureza, boolean previdencia,int rubrica, int alinea) {
        // Opening-balance (MES 0) version of the revenue sum, with the same journal condition and
        // rubrica/alinea filter as totalBimestreAtualReceita.
        double out = 0;
        // previdencia only adds the TIPO_ORGAO filter. Unlike totalAnterior, there is no quant-3
        // exclusion here.
        String select, where_sql = "";

        if(natureza.equals("D")) {
            select = "select sum(r.VL_DEBITO - r.VL_CREDITO)";
        } else {
            select = "select sum(r.VL_CREDITO - r.VL_DEBITO)";
        }

        if(previdencia) {
            where_sql = "\nand o.TIPO_ORGAO <> 'P'";
        }

        // The journal rows are matched only through id_credora and the revenue code; they are not
        // filtered by month or year.
        String condicaoReceita = "\nand exists (select 1 from contabil_diario d where d.id_credora = r.id_regplano"+
                                 " and SUBSTRING( d.id_receita from 1 for 4) IN ( '"+rubrica+"')"+
                                 " and SUBSTRING( d.id_receita from 5 for 7) IN ( '"+alinea+"'))";

        try {
            // Month 0 plus the journal condition: the opening value that becomes C18.
            String sql = select +
                    "\nfrom CONTABIL_RAZAO r" +
                    "\njoin CONTABIL_PLANO_CONTA p ON p.ID_REGPLANO = r.ID_REGPLANO" +
                    "\njoin CONTABIL_ORGAO o on o.ID_ORGAO = r.ID_ORGAO " +
                    "\nwhere r.ID_ORGAO IN (" + where + ")" +
                    "\nand r.MES = 0 AND R.ID_EXERCICIO = " + this.exercicio +
                    "\nand SUBSTRING(p.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")" + where_sql + condicaoReceita;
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

    /*
    Fim do Calculo de Receitas
     */

    private double totalBimestreAnterior(
            String id, // conta
            int quant, // contador no plano
            String natureza, // natureza da conta
            boolean previdencia
    ){
        // Sums one account group over months 1 up to the end of the period before the report
        // period, the movement that column E adds to the month-0 value. Apart from that upper
        // bound, it builds the same query as totalBimestreAtual, including the exclusion for quant
        // 3 from 2017.
        String select;
        String where_sql = "";
        double out = 0;

        String condicao =
                "\nAND R.MES <> 0 AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        int bim2_anterior;

        // Examples: monthly (bim -1) with bim2 5 gives 4, and with bim2 13 gives 11. Bimonthly
        // with bim2 6 gives 4, and with bim2 13 gives 10. When bim2 is 13, one more month is
        // stepped back than otherwise.
        if(this.bim == -1)
            bim2_anterior = (this.bim2 == 13 ? this.bim2 - 2 : this.bim2 - 1);
        else
            bim2_anterior = (this.bim2 == 13 ? this.bim2 - 3 : this.bim2 - 2);

        // If bim2_anterior is 0, for example bimonthly with bim2 2, no month from 1 upward
        // qualifies and the sum is 0.
        condicao += "\nAND R.MES <= " + bim2_anterior;

        if(natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";

        if(previdencia)
            where_sql = "\nand o.TIPO_ORGAO <> 'P'";
        if (exercicio >= 2017) {
            if (quant == 3) {
                where_sql += "\nAND SUBSTRING(p.ID_PLANO FROM 1 FOR 9) NOT IN ('212110205')";
            }
        }

        try {
            // Same query shape as totalBimestreAtual; only the upper month in condicao differs.
            String sql = select +
                    "\nFROM CONTABIL_RAZAO R" +
                    "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\njoin CONTABIL_ORGAO o on o.ID_ORGAO = r.ID_ORGAO " +
                    "\nWHERE R.ID_ORGAO IN (" + this.where + ")" +
                    "\nAND R.ID_EXERCICIO = " + this.exercicio + "\n" + condicao + where_sql;


            ResultSet qry = this.transacao.createStatement().executeQuery(sql);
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
     * Revenue counterpart of totalBimestreAnterior, with the same previous-period month limit, the
     * journal condition on rubrica and alinea, and no 2017 exclusion. It supplies E18.
     */
    private double totalBimestreAnteriorReceita(
            String id, // conta
            int quant, // contador no plano
            String natureza, // natureza da conta
            boolean previdencia,
            int rubrica,
            int alinea
    ){
        String select;
        String where_sql = "";
        double out = 0;

        String condicao =
                "\nAND R.MES <> 0 AND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        int bim2_anterior;

        // Same step-back rule as totalBimestreAnterior. Both have to change together to keep E18
        // on the same month range as the other E columns.
        if(this.bim == -1)
            bim2_anterior = (this.bim2 == 13 ? this.bim2 - 2 : this.bim2 - 1);
        else
            bim2_anterior = (this.bim2 == 13 ? this.bim2 - 3 : this.bim2 - 2);

        condicao += "\nAND R.MES <= " + bim2_anterior;

        if(natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";

        if(previdencia)
            where_sql = "\nand o.TIPO_ORGAO <> 'P'";


        // Each ledger row counts once if at least one journal entry crediting its account carries
        // the given rubrica and alinea.
        String condicaoReceita = "\nand exists (select 1 from contabil_diario d where d.id_credora = r.id_regplano"+
                                 " and SUBSTRING( d.id_receita from 1 for 4) IN ( '"+rubrica+"')"+
                                 " and SUBSTRING( d.id_receita from 5 for 7) IN ( '"+alinea+"'))";

        try {
            String sql = select +
                    "\nFROM CONTABIL_RAZAO R" +
                    "\nJOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\njoin CONTABIL_ORGAO o on o.ID_ORGAO = r.ID_ORGAO " +
                    "\nWHERE R.ID_ORGAO IN (" + this.where + ")" +
                    "\nAND R.ID_EXERCICIO = " + this.exercicio + "\n" + condicao + where_sql+condicaoReceita;


            ResultSet qry = this.transacao.createStatement().executeQuery(sql);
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
     * Sums one account group over months 1 to bim2 - 2 for every organ whose FUNCAO is 'F'. It
     * does not use the where organ list and reads no month-0 rows.
     */
    private double totalBimestreAnteriorPrevid(
            String id, // conta
            int quant, // contador no plano
            String natureza // natureza da conta
    ){
        String select;
        ResultSet qry = null;
        double out = 0;

        String condicao =
                "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR " + quant + ") IN (" + id + ")";

        int bim1_anterior = this.bim1 - 2;
        // Always steps back two months, whatever bim is. For example, bim2 6 gives 4.
        int bim2_anterior = this.bim2 - 2;

        // BETWEEN includes both ends. With bim2 2 the range is 1 to 0 and matches nothing, so the
        // sum is 0.
        condicao += "\nAND R.MES BETWEEN 1 AND " + bim2_anterior;

        if(natureza.equals("D"))
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";

        try {
            // Uses inner joins to both tables and the organ function test in place of the ID_ORGAO
            // IN filter that the other helpers use.
            String sql = select +
                    "\nFROM CONTABIL_RAZAO R" +
                    "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO" +
                    "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = R.ID_ORGAO" +
                    "\nWHERE R.ID_EXERCICIO = " + this.exercicio + "\n" + condicao +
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
     * Must be called before exibirRelatorio, which reads the flag once when it fills the
     * parameters.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Only used when setPublica(true) was also called before exibirRelatorio.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    /**
     * Must be set before exibirRelatorio; the value is passed through unchanged as metaFisica.
     */
    public void setVlLDO(String vlLDO) {
        this.vlLDO = vlLDO;
    }

}
