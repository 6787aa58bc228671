/*
 * Builds a revenue report for the twelve months that end at a reference month and fills it with
 * JasperReports, using SQL over the budget, ledger and prior-year evolution tables.
 * exibirRelatorio reads the entity header and signatures, lets getBalancoSyriria fill one shared
 * parameter map, adds total_prev_atualizada and fills a compiled template whose data source is a
 * single exercise row, so almost every figure reaches the report as a parameter. getBalancoSyriria
 * first turns the entity literals into where_orgao, which most queries embed, and then calls the
 * get* methods in a fixed order. Each get* method stores month values under keys made of a letter,
 * a slot index and a code, where slot 11 is the reference month and slot 0 the month eleven months
 * earlier. The set* methods then sum some of these keys into fields that the getters read.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.awt.Window;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptREO_AnexoIII_2020 {

    private DlgProgresso progress;
    private Acesso acesso;
    private String referencia;
    /**
     * Taken from the constructor's visualizar: true opens a viewer after filling, and false sends
     * the filled report straight to the default printer.
     */
    private Boolean ver_tela = true;
    private String pre = "";
    private String cam = "";
    private String aut = "";
    private String fun = "";
    /**
     * Comma list of quoted entity type letters, such as 'P', 'A', built by getBalancoSyriria. It
     * stays empty until that method runs, so every get* method that embeds it must run after
     * getBalancoSyriria has built it.
     */
    private String where_orgao = "";
    /**
     * Set through setPublica. When true, exibirRelatorio adds a publication-cost line built from
     * vlPublicacao and the text that getDescricaoCusto returns.
     */
    private boolean publica;
    private String vlPublicacao;
    /**
     * Set by setTotal, setTotal2 and setTotalAjustada at the end of getBalancoSyriria and read
     * through the getters; 0 until then.
     */
    double totalFinal = 0d;
    double totalFinal2 = 0d;
    double totalFinalAjustada = 0d;
    /**
     * Transfer totals grow on every getTransferencia call and are zeroed only when the object is
     * built. Running getBalancoSyriria twice on one instance counts the transfers twice.
     */
    private double totalTransferenciaIndividuais = 0d;
    private double totalTransferenciaBancada = 0d;
    private double totalLimiteEndividamento = 0d;
    double totalFinalDP = 0d;
    /**
     * When true, exibirRelatorio still fills the report, and uploads it if enviarTransp is set,
     * but it neither shows nor prints it.
     */
    boolean somenteTotal;
    /**
     * Year whose budget is read and the year of slot 11. Walking back past January moves the month
     * cursors into exercicio - 1.
     */
    int exercicio;
    /**
     * When true, the filled report is also passed to Funcao.inserirRelatorioTransp together with
     * the integer that Util.extrairInteiro takes from refPortal.
     */
    private boolean enviarTransp;
    private String refPortal = "";

    /**
     * prefeitura, autarquia and fundacao are SQL literals, and "'X'" leaves that entity out (see
     * getBalancoSyriria). mes must be a month number as text. The progress dialog exists only when
     * visualizar is true, and every later use checks for null.
     */
    public RptREO_AnexoIII_2020(Window parent, Acesso a, Boolean visualizar, String mes, String camara, String prefeitura, String autarquia, String fundacao, int exercicio, String refPortal) {
        acesso = a;
        ver_tela = visualizar;
        referencia = mes;
        pre = prefeitura;
        aut = autarquia;
        cam = camara;
        fun = fundacao;
        this.exercicio = exercicio;
        this.refPortal = refPortal;

        if (visualizar) {
            progress = new DlgProgresso(parent);
            progress.getLabel().setText("Preparando relatório...");
            progress.setMinProgress(0);
            progress.setVisible(true);
            // Paints the dialog at once instead of waiting for the event queue to repaint it.
            progress.update(progress.getGraphics());
        }
    }

    /**
     * Synchronized, so two calls on one instance cannot interleave their use of where_orgao and
     * the total fields. The parameter map is built in full before the template is filled, and the
     * query used as data source holds only the exercise id row, so the template draws its figures
     * from parameters.
     */
    public synchronized void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        // Header data for the entity in Global.Orgao.id. The one expected row gives name, crest
        // bytes, city and state, read in that column order below.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try {
            // With no matching row, the getters throw on the unpositioned ResultSet. The catch
            // prints the message, orgao, cidade and estado stay null, and report building goes on.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The no-argument icon holds no image, so without crest bytes the logo parameter is put as
        // null.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash and the current date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so both reach the report as
        // null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));
        // These five keys are seeded with zero so that the total_prev_atualizada loop and the
        // template find a Double even when no query sets them. getContribuicao and getAplicacao
        // overwrite x9, and getCompensacao overwrites y9, when their budget queries return rows.
        parametros.put("p7", new Double(0));
        parametros.put("p15", new Double(0));
        parametros.put("x9", new Double(0));
        parametros.put("y9", new Double(0));
        parametros.put("z9", new Double(0));

        // referencia must parse as an int. A NumberFormatException is not caught here and ends the
        // call before getBalancoSyriria runs.
        int ref = Integer.parseInt(referencia);

        nome_bim = "PERÍODO: " + Util.getNomeMes((byte) ref) + " " + exercicio;

        parametros.put("titulo", nome_bim);

        // Fills the rest of the map. When no prefeitura, autarquia or fundacao is selected, it
        // alerts and returns without adding figures, and this method still goes on to fill the
        // report with the seeded values.
        getBalancoSyriria(parametros);

        // This one-row result, holding just the exercise id, becomes the report's data source.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;

        qry = acesso.getQuery(sql);

        String sql_as = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  "
                + "FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;

        // Of the selected columns, the map receives signatures 2 and 3 and the accountant and
        // internal-control pairs. Signature 3 goes to the nomePrefeito pair and signature 2 to the
        // nomeSecretarioFinanca pair.
        EddyDataSource.Query qry_as = acesso.newQuery(sql_as);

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

        // Only after setPublica(true). The text joins Global.Orgao.nome, vlPublicacao as given and
        // the PUBLICA_REO text that getDescricaoCusto reads.
        if (publica) {
            parametros.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
        }

        JasperPrint impressao = null;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);

            // Only Double values are expected under these keys. A key holding another type makes
            // the cast throw ClassCastException, which the catch below reports as a failed report.
            // Keys that are still missing are logged at INFO and skipped, so they count as zero in
            // the sum.
            String[] params = {"p111202","p111305","p111208","d13","p9","p12","p13","p14","p15","p16","p17","p7","p8","p19","x9","y9","z9"};
            double total_prev_atualizada = 0.0;

            for (String p : params) {
                Double d = (Double) parametros.get(p);
                if (d != null) {
                    total_prev_atualizada += d;
                } else {
                    Logger.getLogger(RptREO_AnexoIII_2020.class.getName()).log(Level.INFO, "Parâmetro {0} nulo.", p);
                }
            }
            // Example: with p111202 = 100.0, d13 = 50.0, p9 = 20.0 and every other listed key zero
            // or missing, total_prev_atualizada is 170.0.
            parametros.put("total_prev_atualizada", total_prev_atualizada);

            // The compiled template is read from the classpath, and fillReport receives the map
            // built above together with the one-row data source.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/anexoIII_publica_2020.jasper"), parametros, jrRS);

            if (enviarTransp) {
                // Runs before the show-or-print step, so the upload happens even when somenteTotal
                // suppresses both. The year passed here is Global.exercicio, not the exercicio
                // field.
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(refPortal), Global.Orgao.id, 22, Global.Usuario.login);
            }

            if (!somenteTotal) {
                if (ver_tela) {
                    // The false argument tells JasperViewer not to exit the application when its
                    // window is closed.
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    // Hidden before printing so the dialog does not stay on screen during the
                    // print job.
                    if (progress != null) {
                        progress.setVisible(false);
                    }
                    // false prints straight to the default printer without showing a print dialog.
                    JasperPrintManager.printReport(impressao, false);
                }
            }

        } catch (Exception e) {
            // Reports any failure from the sum loop, filling, uploading, viewing or printing
            // through the same message.
            Util.erro("Falha ao gerar relatório.", e);
        }

        // Runs after success and after failure, since the catch above does not return.
        // getBalancoSyriria may already have disposed the dialog, and disposing it again is
        // allowed.
        if (progress != null) {
            progress.dispose();
        }
    }

    /**
     * Must run before the other get* methods because they embed where_orgao, and the order of the
     * calls below matters. getDeducao combines its values with any e<i>9 value already in the map.
     * setTotal and setTotal2 read the b, e and ec keys written earlier. setTotalAjustada reads
     * totalFinal2 from setTotal2 and the f keys from getTransferencia.
     */
    public void getBalancoSyriria(Map parametros) {

        // Each entity literal other than "'X'" adds its type letter. Example: pre "'P'", aut "'X'"
        // and fun "'F'" give where_orgao "'P', 'F'". cam takes no part, so a camara-only selection
        // leaves where_orgao empty.
        if (!pre.equals("'X'")) {
            where_orgao = "'P'";
        }

        if (!aut.equals("'X'")) {
            where_orgao += (where_orgao.length() > 0 ? ", 'A'" : "'A'");
        }

        if (!fun.equals("'X'")) {
            where_orgao += (where_orgao.length() > 0 ? ", 'F'" : "'F'");
        }

        // With only the camara chosen there is no entity type to query, so the dialog is closed
        // and the map gets no figures.
        if (where_orgao.trim().isEmpty()) {
            if (progress != null) {
                progress.dispose();
            }
            Util.mensagemAlerta("Relatório não disponível para câmara!");
            return;
        }

        getCategoria(parametros);
        getSubCategoria(parametros);
        getAlinea(parametros);
        getAlinea1(parametros);
        getOutrosTributarios(parametros);
        getDeducao(parametros);
        getContribuicao(parametros);
        getCompensacao(parametros);
        getVencimentoAgentesComunitarios(parametros);
        getAplicacao(parametros);
        // Called once per tipo. "f" writes f<i>9 and adds to totalTransferenciaIndividuais; "g"
        // writes g<i>9 and adds to totalTransferenciaBancada.
        getTransferencia(parametros, "f");
        getTransferencia(parametros, "g");

        // setTotal2 must come before setTotalAjustada, which adds getTotalFinal2 to the sum of the
        // f keys.
        setTotal(parametros);
        setTotal2(parametros);
        setTotalAjustada(parametros);
    }

    /**
     * Returns the PUBLICA_REO text of the exercise row. It is used to finish the publication line
     * in exibirRelatorio.
     */
    public String getDescricaoCusto() {

        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n"
                + "FROM EXERCICIO E \n"
                + "WHERE E.ID_EXERCICIO = " + exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        qry.next();

        return qry.getString("DESCRICAO");
    }

    /**
     * Budgeted amount of the fichas whose detailed code, cut to quant characters, equals id and
     * whose U-level code starts with '12', for the selected entity types. Returns 0 when no row
     * comes back. Example: getCategoria passes its one-character code with quant 1, so id "1"
     * matches detailed codes that begin with 1.
     */
    public double getOrcadaRestituicao(String id, boolean bim, int quant) {

        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '12'\n"
                + "AND (substring(u.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') \n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0d;
        }
        return qry.getDouble(1);
    }

    /**
     * Fills the first-digit category row. It writes b<i>1 and e<i>1 for each month slot, s1 with
     * the twelve-month collected total including restitution, p1 with the budget plus the
     * restitution budget, the a<i> labels, and the t0 to t13 column totals. The budget query
     * groups by the first digit and keeps only '1', so it yields at most one row.
     */
    public void getCategoria(Map param) {
        String sql = "";
        double valor = 0;
        double vl_restituicao = 0;
        // Column totals by slot. They add only the collected value, not restitution, and the
        // evolution block below adds prior-year values into the same slots.
        double[] soma = new double[12];
        int mes = Integer.parseInt(referencia), ano_corrente = exercicio;

        sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '1'\n"
                + "AND (substring(u.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') \n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Rótulos dos 12 meses anteriores à referência
        for (int i = 11; -1 < i; i--) {

            // Labels are written only when a map is given. Example: referencia 3 and exercicio
            // 2021 give a11 "03/2021", a10 "02/2021" and a9 "01/2021". At January the cursor
            // becomes 13 and the year 2020 before the decrement, so a8 is "12/2020".
            if (param != null) {
                param.put("a" + i, Util.formatar("00", mes) + "/" + ano_corrente);
            }

            if (mes == 1) {
                mes = 13;
                ano_corrente--;
            }

            mes--;
        }

        double total = 0;
        double total_previsto = 0;
        double total_arrecada = 0;

        while (qry.next()) {

            // The cursors restart for each row. Example: referencia 2 and exercicio 2021 read slot
            // 11 as February 2021, slot 10 as January 2021, slot 9 as December 2020 and slot 0 as
            // March 2020.
            mes = Integer.parseInt(referencia);
            ano_corrente = exercicio;
            total = 0;

            for (int i = 11; -1 < i; i--) {

                // Alias "C" with length 1 makes getArrecadada match the first digit and also
                // exclude fichas marked REDUTOR 'S'. With ded true, getReceitaRestituicao switches
                // to its all-reducer query for months from September 2020 on.
                valor = getArrecadada(qry.getString(1), mes, ano_corrente, "C", 1);
                vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 1, ano_corrente, true);

                // && binds tighter than ||, so the test means September 2020 or later. For those
                // months the b and e keys hold the collection alone, and earlier months add the
                // restitution. In the example above, slots 0 to 5 (March to August 2020) add it
                // and slots 6 to 11 do not.
                if (ano_corrente == 2020 && mes >= 9 || ano_corrente > 2020) {
                    param.put("b" + i + qry.getString(1), valor);
                    param.put("e" + i + qry.getString(1), valor);
                } else {
                    param.put("b" + i + qry.getString(1), valor + vl_restituicao);
                    param.put("e" + i + qry.getString(1), valor + vl_restituicao);
                }
                // The running total adds restitution for every month, including the months whose b
                // and e keys leave it out, so s1 can differ from the sum of the b keys.
                total += valor + vl_restituicao;

                if (mes == 1) {
                    ano_corrente--;
                    mes = 13;
                }

                mes--;
                soma[i] += valor;
            }

            // total_previsto and total_arrecada are not reset per row. With the single '1' row
            // they equal that row's budget and twelve-month total.
            total_previsto += qry.getDouble(2);
            total_arrecada += total;
            // Reuses vl_restituicao for the restitution budget of fichas that start with the same
            // digit; p1 adds it to the plain budget.
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 1);

            param.put("s" + qry.getString(1), total_arrecada);
            param.put("p" + qry.getString(1), total_previsto + vl_restituicao);
        }

        // Only when the global lancto_reo flag is set do the evolution figures replace the ledger
        // figures for the slots that fall in exercicio - 1.
        if (Global.lancto_reo) {

            // The evolution rows of the year before exercicio.
            int ano_anterior = exercicio - 1;

            sql = "SELECT SUBSTRING(u.ID_RECEITA FROM 1 FOR 1), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior
                    + "\nAND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "group by 1";

            System.out.println("********************************Global.lancto_reo *************\n" + sql);

            System.out.println("\n*************************************************************\n");

            qry = acesso.newQuery(sql);

            while (qry.next()) {

                total = 0;
                // Starting one past the reference, the walk covers only the slots that lie in
                // exercicio - 1. With referencia 12 the cursor starts at 13 and the loop does not
                // run, because then every slot lies in exercicio.
                mes = Integer.parseInt(referencia) + 1;

                for (int i = 0; mes < 13; i++) {

                    // Column 1 is the code and columns 2 to 13 are January to December, so month m
                    // is read at m + 1; column 14 is VL_PREVISAO. This walk moves forward from the
                    // month after the reference and stops after December: reference 10 fills
                    // slots 0 and 1 with November and December, and the other slots keep their
                    // computed values.
                    param.put("b" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));

                    total += qry.getDouble(mes + 1);
                    // soma gains this value on top of whatever the ledger loop already added for
                    // the slot. total_arrecada and total_previsto also gain the evolution figures,
                    // so t12 and t13 include both sources.
                    soma[i] += qry.getDouble(mes + 1);

                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }

                total_previsto += qry.getDouble(14);
                total_arrecada += total;

            }

        }
        // t0 to t11 are the slot column totals, t12 is the collected total and t13 the budget
        // total. Each println echoes the value to standard output.
        param.put("t0", soma[0]);
        System.out.println("t0: " + soma[0]);
        param.put("t1", soma[1]);
        System.out.println("t1: " + soma[1]);
        param.put("t2", soma[2]);
        System.out.println("t2: " + soma[2]);
        param.put("t3", soma[3]);
        System.out.println("t3: " + soma[3]);
        param.put("t4", soma[4]);
        System.out.println("t4: " + soma[4]);
        param.put("t5", soma[5]);
        System.out.println("t5: " + soma[5]);
        param.put("t6", soma[6]);
        System.out.println("t6: " + soma[6]);
        param.put("t7", soma[7]);
        System.out.println("t7: " + soma[7]);
        param.put("t8", soma[8]);
        System.out.println("t8: " + soma[8]);
        param.put("t9", soma[9]);
        System.out.println("t9: " + soma[9]);
        param.put("t10", soma[10]);
        System.out.println("t10: " + soma[10]);
        param.put("t11", soma[11]);
        System.out.println("t11: " + soma[11]);
        param.put("t12", total_arrecada);
        System.out.println("t12: " + total_arrecada);
        param.put("t13", total_previsto);
        System.out.println("t13: " + total_previsto);

    }

    /**
     * Fills the two-character subcategory rows under first digit '1'. It writes c<i><code> for
     * each month, s<code> with the twelve-month total and p<code> with the budget. The evolution
     * block replaces p<code> with VL_PREVISAO for the codes it returns.
     */
    public void getSubCategoria(Map param) {

        String sql = "";

        sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '1'\n"
                + "and (substring(u.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') \n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        String a = "";

        double vl_restituicao = 0;
        int mes = Integer.parseInt(referencia), ano_corrente = exercicio;

        while (qry.next()) {

            mes = Integer.parseInt(referencia);
            ano_corrente = exercicio;
            double total = 0;

            for (int i = 11; -1 < i; i--) {

                // The special case covers only months after 2021 in an exercise from 2022 on. For
                // code "11" in those months, c<i>11 receives the collection without restitution,
                // while other codes and earlier months store collection plus restitution. total
                // adds restitution in every case.
                if (ano_corrente > 2021 && exercicio >= 2022) {
                    if (qry.getString(1).equals("11")) {
                        valor = getArrecadada(qry.getString(1), mes, ano_corrente, "U", 2);
                        String campo = qry.getString(1);
                        if (valor == 0) {
                            valor = getArrecadada("11", mes, ano_corrente, "U", 2);
                            campo = "11";
                        }

                        vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 2, ano_corrente, false);
                        if (vl_restituicao == 0) {
                            campo = ("11");
                            vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 2, ano_corrente, false);
                        }
                        param.put("c" + i + campo, valor);
                    } else {
                        valor = getArrecadada(qry.getString(1), mes, ano_corrente, "U", 2);
                        vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 2, ano_corrente, false);
                        param.put("c" + i + qry.getString(1), valor + vl_restituicao);
                    }
                } else {
                    valor = getArrecadada(qry.getString(1), mes, ano_corrente, "U", 2);
                    vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 2, ano_corrente, false);
                    param.put("c" + i + qry.getString(1), valor + vl_restituicao);
                }
                total += valor + vl_restituicao;

                if (mes == 1) {
                    mes = 13;
                    ano_corrente--;
                }

                mes--;
            }
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 2);

            // s<code> is this row's twelve-month total including restitution, and p<code> is the
            // plain budget from column 2.
            param.put("s" + qry.getString(1), total);
            param.put("p" + qry.getString(1), qry.getDouble(2));
        }

        if (Global.lancto_reo) {

            // As in getCategoria: the year before exercicio.
            int ano_anterior = exercicio - 1;

            // Groups by the first two characters of the T-level code, whereas the budget query
            // above groups by the U level.
            sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 2), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior
                    + "\nAND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "group by 1";

            qry = acesso.newQuery(sql);

            while (qry.next()) {
                double total = 0;
                // Same forward walk as in getCategoria: only the slots of exercicio - 1 are
                // replaced, and the c, e and d keys all get the same evolution value.
                mes = Integer.parseInt(referencia) + 1;
                for (int i = 0; mes < 13; i++) {
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));

                    total += qry.getDouble(mes + 1);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                // p<code> is replaced by the evolution VL_PREVISAO for every code the evolution
                // table returns.
                param.put("p" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * Fills the individual tax rows: c<i><report code> for each month, plus s<report code> and
     * p<report code>. Before 2022 the budget query takes five seven-character codes. From 2022 it
     * takes whole two-character groups and maps the eight-character codes through codigoRelatorio.
     */
    public void getAlinea(Map param) {

        String and_receita = "";
        String substring = "";
        String substring2 = "";

        and_receita += "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1118011', '1118023', '1118014', '1113031', '1113034')";
        substring = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 7)";
        substring2 = " ,SUBSTRING(D.ID_RECEITA FROM 1 FOR 8)";
        // From 2022, and_receita lands inside the parentheses of the WHERE below, and AND binds
        // tighter than OR. The filter therefore reads: exercise exercicio with the listed
        // two-character groups and without the listed six-character codes, or exercise 2021 with
        // the five seven-character codes. The TIPO_ORGAO filter outside the parentheses applies to
        // both branches.
        if (exercicio >= 2022) {
            and_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('11','12','13','14','15','16','17','19')"
                    + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) NOT IN ('121502','121550','121551','121553','121554')";

            and_receita += " OR FH.ID_EXERCICIO = 2021\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1118011', '1118023', '1118014', '1113031', '1113034')";
        }

        // Column 1 is the seven-character code and column 2 the budget. Column 3 is the
        // eight-character code, read by the 2022 branch and by codigoRelatorio.
        String sql = "SELECT " + substring + ", SUM(FH.VL_ORCADA) " + substring2 + "\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE (FH.ID_EXERCICIO = " + exercicio + and_receita + ")\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY " + substring + " " + substring2;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        double vl_restituicao = 0;

        int x = 0;

        int mes = Integer.parseInt(referencia);
        int ano_corrente = exercicio;

        while (qry.next()) {

            mes = Integer.parseInt(referencia);
            ano_corrente = exercicio;
            String cod_receita = "";
            double total = 0;

            // Codes starting with "9" skip the monthly loop: their s key gets a total of 0 and
            // their p key still gets the budget.
            if (!qry.getString(1).substring(0, 1).equals("9")) {
                for (int i = 11; -1 < i; i--) {

                    // Covers months from 2022 in an exercise from 2022 on. The eight-character
                    // code "11130311" is collected at six characters, and every other code at
                    // seven.
                    if (exercicio >= 2022 && ano_corrente >= 2022) {
                        if (exercicio >= 2022) {
                            if (qry.getString(3).toString().equals("11130311")) {
                                valor = getArrecadada(qry.getString(1).substring(0, 6), mes, ano_corrente, "D", 6);
                                vl_restituicao = getReceitaRestituicao(qry.getString(1).substring(0, 6), mes, 6, ano_corrente, false);
                            } else {
                                valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                                vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente, false);
                            }
                            // Only positive collections are stored under the mapped code. A code
                            // that codigoRelatorio does not map keeps its eight-character form as
                            // the key suffix.
                            if (exercicio >= 2022 && ano_corrente >= 2022 && valor > 0) {
                                // Converte a receita detalhada no código usado pelo relatório
                                param.put("c" + i + codigoRelatorio(qry.getString(3)), valor + vl_restituicao);
                            }

                            // cod_receita is still empty here. The walk starts at the newest month
                            // and only the older-year branch below assigns cod_receita, so this
                            // stores under the bare c<i> key.
                            param.put("c" + i + cod_receita, valor + vl_restituicao);
                        }
                    } else {

                        // Before 2022 the row code is matched against an older six-character code
                        // or a newer seven-character code, and both map to the six-character
                        // report code. From 2018 the collection is read with the row's own code at
                        // the D level; before 2018 it is read with the report code at the A level.
                        if (qry.getString(1).equals("111202") || qry.getString(1).equals("1118011")) {
                            cod_receita = "111202";
                            if (ano_corrente >= 2018) {
                                valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                                vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente, false);
                            } else {
                                valor = getArrecadada(cod_receita, mes, ano_corrente, "A", 6);
                                vl_restituicao = getReceitaRestituicao(cod_receita, mes, 6, ano_corrente, false);
                            }

                            param.put("c" + i + cod_receita, valor + vl_restituicao);
                        } else {
                            if (qry.getString(1).equals("111305") || qry.getString(1).equals("1118023")) {
                                cod_receita = "111305";
                                if (ano_corrente >= 2018) {
                                    valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                                    vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente, false);
                                } else {
                                    valor = getArrecadada(cod_receita, mes, ano_corrente, "A", 6);
                                    vl_restituicao = getReceitaRestituicao(cod_receita, mes, 6, ano_corrente, false);
                                }
                                param.put("c" + i + cod_receita, valor + vl_restituicao);
                            } else {
                                if (qry.getString(1).equals("111208") || qry.getString(1).equals("1118014")) {
                                    cod_receita = "111208";
                                    if (ano_corrente >= 2018)
                                    {
                                        valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                                        vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente, false);
                                    } else {
                                        valor = getArrecadada(cod_receita, mes, ano_corrente, "A", 6);
                                        vl_restituicao = getReceitaRestituicao(cod_receita, mes, 6, ano_corrente, false);
                                    }
                                    param.put("c" + i + cod_receita, valor + vl_restituicao);
                                } else {
                                    // This pair differs from the others. The row code's
                                    // six-character prefix is compared with "111303", and from
                                    // 2018 the collection is read at six characters.
                                    if (qry.getString(1).equals("111204") || qry.getString(1).substring(0, 6).equals("111303")) {
                                        cod_receita = "111204";
                                        if (ano_corrente >= 2018) {
                                            valor = getArrecadada(qry.getString(1).substring(0, 6), mes, ano_corrente, "D", 6);
                                            vl_restituicao = getReceitaRestituicao(qry.getString(1).substring(0, 6), mes, 6, ano_corrente, false);
                                        } else {
                                            valor = getArrecadada(cod_receita, mes, ano_corrente, "A", 6);
                                            vl_restituicao = getReceitaRestituicao(cod_receita, mes, 6, ano_corrente, false);
                                        }
                                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                                    }
                                }
                            }
                        }

                    }

                    total += valor + vl_restituicao;

                    if (mes == 1) {
                        mes = 13;
                        ano_corrente--;
                    }

                    mes--;
                }
            }

            // Rows that took only the 2022 branch arrive here with cod_receita empty, so the
            // report code comes from the eight-character column. For example, "11125001" becomes
            // "111202".
            if (cod_receita.isEmpty()) {
                cod_receita = codigoRelatorio(qry.getString(3));
            }
            // p adds the restitution budget, matched on the row code at six characters, to the
            // plain budget in column 2.
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 6);
            param.put("s" + cod_receita, total);
            param.put("p" + cod_receita, qry.getDouble(2) + vl_restituicao);

        }

        if (Global.lancto_reo) {

            int ano_anterior = exercicio - 1;

            // This query neither groups nor sums, so each evolution row of a six-character T code
            // writes its keys in turn and the last row read for a code wins.
            sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 6), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior
                    + "\nAND O.TIPO_ORGAO IN (" + where_orgao + ")";

            qry = acesso.newQuery(sql);

            while (qry.next()) {

                double total = 0;
                mes = Integer.parseInt(referencia) + 1;

                for (int i = 0; mes < 13; i++) {

                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));

                    total += qry.getDouble(mes);

                    if (mes > 11) {
                        break;
                    }
                    mes++;

                }

            }

        }

    }

    /**
     * Converts the eight-character detailed code into the code used by the report.
     */
    private static String codigoRelatorio(String campo) {
        // A null campo makes the switch throw NullPointerException. Any code that is not listed is
        // returned unchanged, so its keys carry all eight characters.
        switch (campo) {
            case "11125001":
                return "111202";
            case "11145111":
                return "111305";
            case "11125301":
                return "111208";
            case "11130311":
                return "111204";
            default:
                return campo;
        }
    }

    /**
     * Fills the single '175' row: c<i>175 for each month and p175 with the budget. The query
     * groups by the first three detailed characters and keeps only '175', so at most one row
     * appears.
     */
    public void getAlinea1(Map param) {

        int ano_anterior = exercicio - 1;
        String and_receita = "";

        String receita = " SUBSTRING(S.ID_RECEITA FROM 1 FOR 8)";
        and_receita += "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) IN ('175')";

        receita = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 3)";

        String sql = "SELECT " + receita + ", SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio
                + and_receita
                + "\nAND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY " + receita;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;

        int mes = Integer.parseInt(referencia);
        int ano_corrente = exercicio;

        while (qry.next()) {

            mes = Integer.parseInt(referencia);
            ano_corrente = exercicio;
            double total = 0;

            if (!qry.getString(1).substring(0, 1).equals("9")) {
                for (int i = 11; -1 < i; i--) {
                    // Antes de 2018 a receita era buscada em outra conta
                    if (ano_corrente < 2018) {
                        // Before 2018 the collection is read from an eight-character S-level code.
                        // From 2018, getArrecadada called with "175" and length 3 also adds its
                        // R-level '175' filter.
                        valor = getArrecadada("17240100", mes, ano_corrente, "S", 8);
                    } else {
                        valor = getArrecadada("175", mes, ano_corrente, "D", 3);
                    }

                    param.put("c" + i + "175", valor);
                    total += valor;
                    if (mes == 1) {
                        mes = 13;
                        ano_corrente--;
                    }

                    mes--;

                }
            }

            param.put("p" + qry.getString(1), qry.getDouble(2));

        }
    }

    /**
     * Fills the other-taxes row: d<i> for each month with no code suffix, d12 with the
     * twelve-month total, and d13 with the budget plus the restitution budget for '112' and '113'.
     * The budget query has no GROUP BY, so it returns exactly one aggregate row and the loop body
     * runs once.
     */
    public void getOutrosTributarios(Map param) {

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204', '111801', '111802 ', '111801', '111303')\n"
                + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is null) \n"
                + "AND o.TIPO_ORGAO IN (" + where_orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        double vl_restituicao = 0;

        int x = 0;

        int mes = Integer.parseInt(referencia);
        int ano_corrente = exercicio;

        while (qry.next()) {

            mes = Integer.parseInt(referencia);
            ano_corrente = exercicio;
            double total = 0;

            for (int i = 11; -1 < i; i--) {
                String temp = "d" + i;
                // Each month value joins getArrecadadaOutros, which reads A-level codes starting
                // with 112 or 113, with the restitution of both three-character groups.
                valor = getArrecadadaOutros(mes, ano_corrente);
                vl_restituicao = getReceitaRestituicao("112", mes, 3, ano_corrente, false);
                vl_restituicao += getReceitaRestituicao("113", mes, 3, ano_corrente, false);
                param.put("d" + i, valor + vl_restituicao);
                total += valor + vl_restituicao;

                if (mes == 1) {
                    mes = 13;
                    ano_corrente--;
                }
                mes--;
            }
            vl_restituicao = getOrcadaRestituicao("112", true, 3);

            vl_restituicao += getOrcadaRestituicao("113", true, 3);

            param.put("d12", total);
            // d13 is one of the keys that exibirRelatorio sums into total_prev_atualizada.
            param.put("d13", qry.getDouble(1) + vl_restituicao);
        }

        if (Global.lancto_reo) {

            int ano_anterior = exercicio - 1;

            // Evolution rows are not grouped. With several rows, each one rewrites the d<i> slots
            // of exercicio - 1 and the last row read wins, while d12 followed by the
            // eight-character code keeps each row's VL_PREVISAO under its own key.
            sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 8), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior
                    + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204')\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";

            qry = acesso.newQuery(sql);

            while (qry.next()) {

                double total = 0;
                mes = Integer.parseInt(referencia) + 1;

                for (int i = 0; mes < 13; i++) {

                    param.put("d" + i, qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);

                    if (mes > 11) {
                        break;
                    }
                    mes++;

                }
                param.put("d12" + qry.getString(1), qry.getDouble(14));
            }

        }

    }

    /**
     * Sum of REO and ROA ledger entries in the given month and exercise whose A-level code begins
     * with 112 or 113, for the selected entity types. Returns 0 when no row is returned.
     */
    public double getArrecadadaOutros(int mes, int ano) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 3) IN ('112', '113')";

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "";

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao
                + "\nAND O.TIPO_ORGAO IN (" + where_orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Fills deduction row 9: e<i>9 for each month, s9 with the negated twelve-month total and p9
     * with the budget. The budget covers exercicio and the year before, restricted to U codes
     * starting with '17' and REDUTOR 'S', and it groups by that prefix, so at most one row
     * arrives.
     */
    public void getDeducao(Map param) {

        String sql = "";

        sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO IN (" + exercicio + ", " + (exercicio - 1) + ")\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('17') \n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;

        int x = 0;

        int mes = Integer.parseInt(referencia);
        int ano_corrente = exercicio;

        while (qry.next()) {

            mes = Integer.parseInt(referencia);
            ano_corrente = exercicio;
            double total = 0;

            for (int i = 11; -1 < i; i--) {

                // valor is the month's reducer collection for U codes starting with "17".
                valor = getArrecadadaDeducao(qry.getString(1), mes, ano_corrente, "U", 2);
                double vl_trans;
                // vl_trans is the negated collection of the listed S-level codes: several codes
                // from 2022 on and one code before. It only decides which branch below stores the
                // month.
                if (ano_corrente >= 2022) {
                    vl_trans = getArrecadada("'17115111'", mes, ano_corrente, "S", 8) * -1;
                    vl_trans += getArrecadada("'175152'", mes, ano_corrente, "S", 6) * -1;
                    vl_trans += getArrecadada("'175150'", mes, ano_corrente, "S", 6) * -1;
                    vl_trans += getArrecadada("'171151'", mes, ano_corrente, "S", 6) * -1;
                    vl_trans += getArrecadada("'171152'", mes, ano_corrente, "S", 6) * -1;
                    vl_trans += getArrecadada("'172150'", mes, ano_corrente, "S", 6) * -1;
                    vl_trans += getArrecadada("'172151'", mes, ano_corrente, "S", 6) * -1;
                    vl_trans += getArrecadada("'172152'", mes, ano_corrente, "S", 6) * -1;
                } else {
                    vl_trans = getArrecadada("175801", mes, ano_corrente, "S", 6) * -1;
                }

                // e<i>9 may already hold a value from getCategoria's evolution block when a U code
                // there starts with 9, because those keys use the one-character code. In this
                // branch, old - (valor + old) equals -valor, negated when valor + old is negative:
                // old 100 and valor -30 give 70, which is not negative, so 30 is stored. Without
                // an existing key, the absolute value of valor is stored.
                if (valor > vl_trans) {
                    if (param.get("e" + i + "9") != null) {
                        double valor_antigo = Util.extrairDouble(param.get("e" + i + "9"));
                        if (valor + valor_antigo < 0) {
                            param.put("e" + i + "9", -1 * (valor_antigo - (valor + valor_antigo)));
                        } else {
                            param.put("e" + i + "9", valor_antigo - (valor + valor_antigo));
                        }
                    } else {
                        if (valor < 0) {
                            param.put("e" + i + "9", -1 * valor);
                        } else {
                            param.put("e" + i + "9", valor);
                        }
                    }
                    total += valor;
                } else {
                    // In this branch the stored value is |valor + old| when a key exists, so old
                    // 100 and valor -30 give 70, and |valor| when none exists.
                    if (param.get("e" + i + "9") != null) {
                        double valor_antigo = Util.extrairDouble(param.get("e" + i + "9"));
                        if (valor + valor_antigo < 0) {
                            param.put("e" + i + "9", -1 * (valor + valor_antigo));
                        } else {
                            param.put("e" + i + "9", valor + valor_antigo);
                        }
                    } else {
                        if (valor < 0) {
                            param.put("e" + i + "9", -1 * valor);
                        } else {
                            param.put("e" + i + "9", valor);
                        }
                    }
                    total += valor;
                }

                if (mes == 1) {
                    mes = 13;
                    ano_corrente--;
                }

                mes--;
            }

            // s9 holds the negated sum of valor over the twelve months, so a total of -500 gives
            // 500. p9 is the plain budget.
            param.put("s" + "9", total * -1);
            param.put("p" + "9", qry.getDouble(2));
        }
    }

    /**
     * Fills p<i>1210 for each month from getSomaContribuicao, and x9 with a budget taken within
     * the raw pre and aut literals. The budget query groups by four A-level characters and can
     * return several rows; the month values do not depend on the row, and x9 keeps the budget of
     * the last row. getAplicacao, called later, overwrites x9 when its own query returns rows.
     */
    public void getContribuicao(Map param) {
        String and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) in ('11', '12', '13', '14', '15', '16', '17', '19')";

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio
                + and
                + "\nAND O.TIPO_ORGAO IN (" + pre + "," + aut + ") \n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 4)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;

        int x = 0;

        int mes = Integer.parseInt(referencia);
        int ano_ = exercicio;

        while (qry.next()) {

            mes = Integer.parseInt(referencia);
            ano_ = exercicio;
            double total = 0;

            for (int i = 11; -1 < i; i--) {

                valor = getSomaContribuicao(mes, ano_);

                param.put("p" + i + "1210", valor);

                total += valor;

                if (mes == 1) {
                    mes = 13;
                    ano_--;
                }

                mes--;
            }

            param.put("x" + "9", qry.getDouble(1));
        }

        if (Global.lancto_reo) {

            int ano_anterior = exercicio - 1;

            // Forward walk over the slots of exercicio - 1, as in getCategoria. x9 followed by the
            // T code keeps the evolution forecast under its own key, so plain x9 is not replaced.
            sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior
                    + "\nAND SUBSTRING(T.ID_RECEITA FROM 1 FOR 4) = '1210'\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "group by 1";

            qry = acesso.newQuery(sql);

            while (qry.next()) {

                double total = 0;
                mes = Integer.parseInt(referencia) + 1;

                for (int i = 0; mes < 13; i++) {

                    param.put("p" + i + "1210", qry.getDouble(mes + 1));

                    total += qry.getDouble(mes + 1);

                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }

                param.put("x" + "9" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * Sum of REO and ROA entries of one month for two six-character S-level codes, limited to
     * organs whose FUNCAO is 'F' and to the raw pre and aut literals instead of where_orgao.
     */
    public double getSomaContribuicao(int mes, int ano) {
        String condicao = "";
        String sql = "";

        condicao += "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 6) in ('121801', '121802')";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " + ano + condicao + "\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Compares characters 3 to 5 of ID_APLICACAO, choosing the set by the month's year rather than
     * by exercicio. Example: tipo "f" with ano 2022 gives IN (800), and with ano 2023 gives IN
     * ('800', '801'). Any other tipo uses the 900 pair. A walk from exercicio 2023 back into 2022
     * therefore switches sets partway through.
     */
    public double getSomaTransferencia(int mes, int ano, String tipo) {
        String condicao = "";
        String sql = "";

        condicao += "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) in ('1')";
        String whereAndIdAplicacao = "\n AND (substring(FH.ID_APLICACAO FROM 3 FOR 3) in (%s)) ";
        if (tipo.equals("f")) {
            String aplicacaoEmendasIndividuais = (ano >= 2023 ? "'800', '801'" : "800");
            condicao += String.format(whereAndIdAplicacao, aplicacaoEmendasIndividuais);
        } else {
            String aplicacaoEmendasDaBancada = (ano >= 2023 ? "'900', '901'" : "900");
            condicao += String.format(whereAndIdAplicacao, aplicacaoEmendasDaBancada);
        }
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') and FH.ID_EXERCICIO = " + ano + condicao + "\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Fills p<i>13210 for each month from getSomaAplicacao, p12_ with their twelve-month total,
     * and x9 with the budget of S-level code '1321' for organs whose FUNCAO is 'F'. The budget
     * query has no TIPO_ORGAO filter and getSomaAplicacao fixes type 'A', so the entity choice
     * affects only the evolution block.
     */
    public void getAplicacao(Map param) {

        String and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) in ('1321')";

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + and
                + "\nand O.FUNCAO = 'F' \n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 4)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        int mes = Integer.parseInt(referencia);
        int ano_ = exercicio;

        while (qry.next()) {

            mes = Integer.parseInt(referencia);
            ano_ = exercicio;
            double total = 0;

            for (int i = 11; -1 < i; i--) {

                double valor = getSomaAplicacao(mes, ano_);

                param.put("p" + i + "13210", valor);

                total += valor;

                if (mes == 1) {
                    mes = 13;
                    ano_--;
                }

                mes--;
            }

            param.put("p12_", total);
            param.put("x" + "9", qry.getDouble(1));
        }

        if (Global.lancto_reo) {

            int ano_anterior = exercicio - 1;

            sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior
                    + "\nAND SUBSTRING(T.ID_RECEITA FROM 1 FOR 4) = '1321' and O.FUNCAO = 'F'\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "group by 1";

            qry = acesso.newQuery(sql);

            while (qry.next()) {

                double total = 0;
                mes = Integer.parseInt(referencia) + 1;

                for (int i = 0; mes < 13; i++) {

                    param.put("p" + i + "13210", qry.getDouble(mes + 1));

                    total += qry.getDouble(mes + 1);

                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }

                param.put("x" + "9" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * Sum of REO and ROA entries of one month for S-level code '1321', counting only organs of
     * type 'A' whatever entities were selected.
     */
    public double getSomaAplicacao(int mes, int ano) {
        String condicao = "";
        String sql = "";

        condicao += "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 4) in ('1321')";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA')\n"
                + "and FH.ID_EXERCICIO = " + ano + condicao + "\n"
                + "AND O.TIPO_ORGAO IN ('A')";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    public void getFundeb(Map param) {

        String sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 3), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' OR SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210')\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ") and O.FUNCAO = 'F'\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 3)";

        acesso.newQuery(sql);
    }

    /**
     * Fills p<i>192210 for each month from getSomaCompensacao, and y9 with the budget of S-level
     * code '192210' for FUNCAO 'F' organs within the raw pre and aut literals.
     */
    public void getCompensacao(Map param) {

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + "\n"
                + "AND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' OR SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210')\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ") and O.FUNCAO = 'F'\n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;

        int x = 0;

        int mes = Integer.parseInt(referencia);
        int ano_ = exercicio;

        while (qry.next()) {

            mes = Integer.parseInt(referencia);
            ano_ = exercicio;
            double total = 0;

            for (int i = 11; -1 < i; i--) {

                valor = getSomaCompensacao(mes, ano_);

                param.put("p" + i + "192210", valor);

                total += valor;

                if (mes == 1) {
                    mes = 13;
                    ano_--;
                }

                mes--;
            }

            param.put("y" + "9", qry.getDouble(1));
        }

        if (Global.lancto_reo) {

            int ano_anterior = exercicio - 1;

            sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 6), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior
                    + "\nAND SUBSTRING(T.ID_RECEITA FROM 1 FOR 6) = '192210'\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "group by 1";

            qry = acesso.newQuery(sql);

            while (qry.next()) {

                double total = 0;
                // Unlike the other evolution blocks, this one starts at the reference month and
                // walks back to January, so it overwrites current-year slots with the prior year's
                // values for the same months. Example: referencia 3 writes slot 11 with March,
                // slot 10 with February and slot 9 with January of exercicio - 1, then stops.
                mes = Integer.parseInt(referencia);

                for (int i = 11; -1 < i; i--) {

                    param.put("p" + i + "192210", qry.getDouble(mes + 1));

                    total += qry.getDouble(mes + 1);
                    if (mes == 1) {
                        break;
                    }
                    mes--;
                }

                param.put("y" + "9" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * Writes tipo<i>9 for each month from getSomaTransferencia. Each value is added to
     * totalTransferenciaIndividuais for "f" and to totalTransferenciaBancada otherwise; the budget
     * query only decides whether the loop runs.
     */
    public void getTransferencia(Map param, String tipo) {

        String and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) in ('1')";

        // "f": emendas individuais; demais: emendas de bancada
        String whereAndIdAplicacao = "\n AND (substring(FH.ID_APLICACAO FROM 3 FOR 3) = '%d') ";
        // %d formats the number, so exercicio 2023 with tipo "f" yields = '801' and exercicio 2022
        // yields = '800'. This budget filter depends on exercicio, while the month sums choose
        // their codes by each month's year.
        if (tipo.equals("f")) {
            int aplicacaoEmendasIndividuais = (exercicio >= 2023 ? 801 : 800);
            and += String.format(whereAndIdAplicacao, aplicacaoEmendasIndividuais);
        } else {
            int aplicacaoEmendasDaBancada = (exercicio >= 2023 ? 901 : 900);
            and += String.format(whereAndIdAplicacao, aplicacaoEmendasDaBancada);
        }

        String sql = "SELECT SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + and
                + "\nAND O.TIPO_ORGAO IN (" + pre + "," + aut + ") \n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 1)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;

        int x = 0;

        int mes = Integer.parseInt(referencia);
        int ano_ = exercicio;

        // An empty budget result still lets the loop run when the reference month is at most 12,
        // so the monthly keys and the totals are filled even without budgeted fichas.
        boolean verificaAnoAnterior = qry.isEmpty() && mes <= 12;

        if (qry.next() || verificaAnoAnterior) {
            for (int i = 11; -1 < i; i--) {

                valor = getSomaTransferencia(mes, ano_, tipo);

                // Example keys: f119 holds slot 11 for tipo "f", and g09 holds slot 0 for tipo
                // "g". setTotalAjustada reads f09 through f119.
                param.put(tipo + i + "9", valor);
                if (tipo.equals("f")) {
                    totalTransferenciaIndividuais += valor;
                } else {
                    totalTransferenciaBancada += valor;
                }

                if (mes == 1) {
                    mes = 13;
                    ano_--;
                }

                mes--;
            }
        }
    }

    /**
     * Writes ec<i>9 for all twelve slots without a budget query. setTotal subtracts these values
     * from its total.
     */
    public void getVencimentoAgentesComunitarios(Map param) {

        double valor = 0;
        int mes = Integer.parseInt(referencia);
        int ano_ = exercicio;
        for (int i = 11; -1 < i; i--) {
            valor = getSomaVencimentoAgentesComunitarios(mes, ano_);

            param.put("ec" + i + "9", valor);

            if (mes == 1) {
                mes = 13;
                ano_--;
            }

            mes--;
        }
    }

    /**
     * Joins straight from the ficha to its revenue code. It matches detailed codes starting with
     * '1' and aplicação codes starting with '05313', and unlike the other month sums it does not
     * restrict L.TIPO.
     */
    public double getSomaVencimentoAgentesComunitarios(int mes, int ano) {
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = L.ID_FICHA AND FR.ID_EXERCICIO = L.ID_EXERCICIO AND FR.ID_ORGAO = L.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FR.ID_ORGAO\n"
                + "WHERE FR.ID_EXERCICIO = " + ano + "\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "AND SUBSTRING(R.ID_RECEITA FROM 1 FOR 1) = '1'\n"
                + "AND SUBSTRING(FR.ID_APLICACAO FROM 1 FOR 5) = '05313'\n"
                + "AND EXTRACT(MONTH FROM L.DATA) = " + mes;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Sum of REO and ROA entries of one month for S-level code '192210' in FUNCAO 'F' organs,
     * leaving out U codes that start with 95, 97 or 93.
     */
    public double getSomaCompensacao(int mes, int ano) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' ";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        String sql = "";

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " + ano + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Month sum of reducer entries (REDUTOR 'S') whose code at the alias level starts with id,
     * excluding U codes that start with 12 or 15. alias must be one of the join aliases D, T, S,
     * A, R, F, U or C, and quant is the prefix length.
     */
    public double getArrecadadaDeducao(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        String sql = "";

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('12', '15') "
                + "and fh.REDUTOR = 'S'\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Builds the same query as getArrecadadaDeducao, except that it leaves out only U codes
     * starting with '12'.
     */
    public double getArrecadadaDeducao_(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        String sql = "";

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '12'\n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        }
        return qry.getDouble(1);
    }

    /**
     * Month sum of REO and ROA ledger entries whose code at the alias level, cut to quant
     * characters, equals id, for the selected entity types and the ficha exercise ano. Returns 0d
     * when the query yields no row.
     */
    public double getArrecadada(String id, int mes, int ano, String alias, int quant) {

        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        // Two code and length pairs add filters. "175" at three characters from 2018 also requires
        // the R-level code to start with 175. "17" at two characters from September 2020 requires
        // R-level 17 and excludes reducer fichas.
        if (id.equals("175") && quant == 3 && ano >= 2018) {
            condicao += "\nAND SUBSTRING(R.ID_RECEITA FROM 1 FOR 3) IN ('175')";
        } else {
            if (id.equals("17") && quant == 2 && (ano == 2020 && mes >= 9 || ano > 2020)) {
                condicao += "\nAND SUBSTRING(R.ID_RECEITA FROM 1 FOR 2) IN ('17')";
                condicao += "\nAND (COALESCE(fh.REDUTOR, '')<> 'S')";
            }
        }
        // The == test compares references. It holds for getCategoria's literal "C" because equal
        // string literals are interned, but a "C" built at run time would not match.
        if (alias == "C") { // verifica a receita de origem diferente de REDUTORA
            condicao += "\nAND (COALESCE(fh.REDUTOR, '')<> 'S')";
        }

        String sql = "";

        sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao + "\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        double saida = 0d;
        if (qry.next()) {
            saida = qry.getDouble(1);
        }
        return saida;
    }

    /**
     * Returns the month's restitution amount. With ded true and a month from September 2020 on, id
     * and quant are ignored: the query sums every reducer entry of the month for the entity types
     * and negates the result, so entries of -40 give 40. Otherwise it sums reducer entries whose
     * detailed code starts with id and whose U code starts with 17, keeping their sign. Returns 0
     * when no row comes back.
     */
    public double getReceitaRestituicao(String id, int mes, int quant, int ano, boolean ded) {

        String sql = "";
        String condicao = "";
        boolean multipliicar = false;

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;
        condicao += "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17') AND FH.REDUTOR = 'S')";

        // The cutoff is the same as getCategoria's: every month from September 2020 on takes this
        // query.
        if (ded && (ano == 2020 && mes >= 9 || ano > 2020)) {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano
                    + "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes
                    + "\nand fh.REDUTOR = 'S'\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
            multipliicar = true;
        } else {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao + "\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        }
        if (multipliicar) {
            return qry.getDouble(1) * -1;
        }
        return qry.getDouble(1);
    }

    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    public class Tabela {

        private String especificacao;
        private int[] mes;

        public Tabela() {

        }
    }

    /**
     * Sums over all twelve slots b<i>1 from getCategoria, minus ec<i>9 from
     * getVencimentoAgentesComunitarios, minus e<i>9 from getDeducao. Example for one slot: b 1000,
     * ec 50 and e 30 contribute 920.
     */
    public void setTotal(Map param) {
        totalFinal = 0d;
        for (int i = 11; -1 < i; i--) {
            totalFinal += Util.extrairDouble(param.get("b" + i + "1"));
            totalFinal -= Util.extrairDouble(param.get("ec" + i + "9"));
            totalFinal -= Util.extrairDouble(param.get("e" + i + "9"));
        }
        System.out.println("Total RCL: " + Util.parseSqlToBrFloat(totalFinal));
    }

    public double getTotalFinal() {
        return totalFinal;
    }

    /**
     * Same sum without subtracting ec<i>9, so totalFinal2 exceeds totalFinal by the sum of the
     * twelve ec values.
     */
    public void setTotal2(Map param) {
        totalFinal2 = 0d;
        for (int i = 11; -1 < i; i--) {
            totalFinal2 += Util.extrairDouble(param.get("b" + i + "1"));
            totalFinal2 -= Util.extrairDouble(param.get("e" + i + "9"));
        }
    }

    public double getTotalFinal2() {
        return totalFinal2;
    }

    /**
     * Adds the twelve f<i>9 values from getTransferencia(param, "f") to totalFinal2, so setTotal2
     * must already have run. Example: f values summing to 200 and a totalFinal2 of 5000 give 5200.
     */
    public void setTotalAjustada(Map param) {

        totalFinalAjustada = 0d;
        totalFinalAjustada = Util.extrairDouble(param.get("f0" + "9"))
                + Util.extrairDouble(param.get("f1" + "9"))
                + Util.extrairDouble(param.get("f2" + "9"))
                + Util.extrairDouble(param.get("f3" + "9"))
                + Util.extrairDouble(param.get("f4" + "9"))
                + Util.extrairDouble(param.get("f5" + "9"))
                + Util.extrairDouble(param.get("f6" + "9"))
                + Util.extrairDouble(param.get("f7" + "9"))
                + Util.extrairDouble(param.get("f8" + "9"))
                + Util.extrairDouble(param.get("f9" + "9"))
                + Util.extrairDouble(param.get("f10" + "9"))
                + Util.extrairDouble(param.get("f11" + "9"));
        double total = getTotalFinal2();
        totalFinalAjustada = totalFinalAjustada + total;
    }

    public double getTotalFinalAjustada() {
        return totalFinalAjustada;
    }

    /**
     * Stores totalFinal minus totalTransferenciaIndividuais in the field before returning it.
     * getTotalLimitePessoal reads that field, so it must be called after this method or it starts
     * from 0.
     */
    public double getTotalLimiteEndividamento() { // Limite Endividamento
        totalLimiteEndividamento = totalFinal - totalTransferenciaIndividuais;
        return  totalLimiteEndividamento;
    }

    /**
     * Example: totalFinal 10000, individual transfers 300 and bancada transfers 200 give 9700 from
     * getTotalLimiteEndividamento and then 9500 here.
     */
    public double getTotalLimitePessoal() { // Limite Pessoal
        return totalLimiteEndividamento - totalTransferenciaBancada;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
