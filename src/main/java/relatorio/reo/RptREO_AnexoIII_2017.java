/*
 * Fills a JasperReports revenue statement for the twelve months that end at a chosen reference
 * month, then shows or prints it. exibirRelatorio reads organ and signer data, turns the organ
 * selectors into the where_orgao list, and calls the get* fillers in a fixed order. Each filler
 * runs a budget query, then walks the twelve months backwards. For each month it calls a helper
 * that sums the entries of one month and year, and writes Double values into one shared parameter
 * map under keys made of a letter, a month index and a revenue code. When Global.lancto_reo is
 * set, the fillers then overwrite some of those months with the previous exercise's evolution
 * values.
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

/**
 * To use it, construct it (which shows the progress dialog at once), optionally call setPublica,
 * setVlPublicacao and setEnviarTransp, then call exibirRelatorio. The dialog is disposed inside
 * that call and where_orgao is appended to there, so one instance serves one report.
 */
public class RptREO_AnexoIII_2017 {

    /**
     * Progress dialog owned by this instance: shown by the constructor, hidden before direct
     * printing, and disposed at the câmara check or at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    private Acesso acesso;
    /**
     * Reference month as text, parsed with Integer.parseInt by exibirRelatorio and by every
     * filler. It must be a month number from 1 to 12: the walks wrap only at 1, and the evolution
     * loops read column mes + 1, which stays inside the twelve VL_ columns only for months 1 to
     * 12.
     */
    private String referencia;
    /**
     * True opens the filled report in a JasperViewer; false hides the dialog and sends the report
     * to the default printer without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Organ selectors as SQL literals. exibirRelatorio treats a value equal to the quoted literal
     * 'X' as not chosen. pre and aut are also pasted as they are into the TIPO_ORGAO IN lists of
     * the contribution, application and compensation queries, so they must stay valid quoted
     * literals.
     */
    private String pre = "";
    private String cam = "";
    private String aut = "";
    private String fun = "";
    /**
     * Quoted organ types joined by commas, such as 'P', 'A'. It is built in exibirRelatorio and
     * pasted into most queries as TIPO_ORGAO IN (...), so no filler or helper may run before it is
     * built; the câmara check returns before any query could see it empty.
     */
    private String where_orgao = "";
    /**
     * Set through setPublica; when true, exibirRelatorio adds a vlPublicacao parameter made from
     * the organ name, vlPublicacao and getDescricaoCusto.
     */
    private boolean publica;
    private String vlPublicacao;
    private double totalFinal;
    private boolean somenteTotal;
    private int exercicio;
    /**
     * When true, exibirRelatorio stores the filled report through Funcao.inserirRelatorioTransp
     * before showing or printing it.
     */
    private boolean enviarTransp;
    /**
     * Portal reference text; only the integer that Util.extrairInteiro takes from it reaches
     * inserirRelatorioTransp.
     */
    private String refPortal = "";

    /**
     * Only stores the arguments and shows the dialog; no query runs until exibirRelatorio. Calling
     * update with the dialog's own Graphics paints it at once, so the label is visible while the
     * calling thread stays busy.
     */
    public RptREO_AnexoIII_2017(Window parent, Acesso acesso, Boolean visualizar, String mes,
            String camara, String prefeitura, String autarquia, String fundacao, String refPortal) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.referencia = mes;
        this.pre = prefeitura;
        this.aut = autarquia;
        this.cam = camara;
        this.fun = fundacao;
        this.refPortal = refPortal;
        progress = new DlgProgresso(parent);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Builds the whole parameter map and fills the compiled report. The fillers share the map and
     * replace each other's equal keys, so their order matters. getDeducao reads any e…9 entries
     * already present. getAplicacao writes x9 after getContribuicao, so its value is the one
     * summed when both return rows. synchronized keeps two threads from building on this
     * instance's fields at the same time.
     */
    public synchronized void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";
        /* Obtém os dados do órgão */
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Expects the row of Global.Orgao.id; the column order NOME, BRASAO, CIDADE, ESTADO
        // matches the indexes 1, 3, 4 and 2 read below.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        // Any failure here, including an empty result, is only printed: orgao, cidade, estado and
        // the crest bytes stay null, and the report is still built without them.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty ImageIcon has no image, so the logo parameter is null when the organ has no
        // crest.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text made of the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are never assigned in this method, so these keys always hold null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // p7, p15, x9, y9 and z9 start at zero so that the sum near the end finds a Double under
        // each, even when no filler writes it. Fillers that run later replace these with their own
        // values.
        parametros.put("p7", new Double(0));
        parametros.put("p15", new Double(0));

        parametros.put("x9", new Double(0));
        parametros.put("y9", new Double(0));
        parametros.put("z9", new Double(0));

        // Integer.parseInt throws on a non-numeric referencia, and this runs outside the try
        // below, so that exception reaches the caller.
        int ref = Integer.parseInt(referencia);
        nome_bim = "PERÍODO: " + Util.getNomeMes((byte) ref) + " " + Global.exercicio;
        parametros.put("titulo", nome_bim);

        // Each selector other than the quoted 'X' adds its type, with a comma before every type
        // after the first: pre chosen, aut 'X' and fun chosen give 'P', 'F'. The first branch
        // assigns and the others append, so where_orgao keeps text from an earlier call when pre
        // is 'X'.
        if (!pre.equals("'X'")) {
            where_orgao = "'P'";
        }
        if (!aut.equals("'X'")) {
            where_orgao += ((where_orgao.length() > 0) ? ", 'A'" : "'A'");
        }

        if (!fun.equals("'X'")) {
            where_orgao += ((where_orgao.length() > 0) ? ", 'F'" : "'F'");
        }

        // With none of the three selectors chosen, the list is empty. The method then disposes the
        // dialog, warns that the report is not available for the câmara, and returns before any
        // revenue query runs.
        if (where_orgao.trim().isEmpty()) {
            progress.dispose();
            Util.mensagemAlerta("Relatório não disponível para câmara!");
            return;
        }

        // Each filler writes into parametros, and keys written by a later call replace equal keys
        // from an earlier one, so this order decides the final values.
        getCategoria(parametros);
        getSubCategoria(parametros);
        getAlinea(parametros);
        getAlinea1(parametros);
        getOutrosTributarios(parametros);
        getDeducao(parametros);
        getContribuicao(parametros);
        getCompensacao(parametros);
        getAplicacao(parametros);

        /* Obtém a assinatura */
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // This query's result set becomes the report's data source below; the figures built above
        // reach the report only as parameters.
        qry = acesso.getQuery(sql);

        String sql_as = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2"
                + ", ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, "
                + "CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // Reads the signers of the current exercise. Signer 3 fills the prefeito keys, signer 2
        // the secretário keys, and the contador and controle columns fill their own keys. The row
        // is read without checking next(), so the exercise row is expected to exist.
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

        // Adds the publication line only when setPublica(true) was called; it costs one more query
        // through getDescricaoCusto.
        if (publica) {
            parametros.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
        }

        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // Sums the listed amounts into total_prev_atualizada. A missing key is logged and
            // counted as zero. For example, p9 = 100.0 and d13 = 50.0, with every other listed key
            // zero and p111305 absent, give 150.0 and one log line for p111305.
            String[] params = {"p111202", "p111305", "p111208", "d13", "p9", "p12", "p13", "p14", "p15", "p16", "p17", "p7", "p8", "p19", "x9", "y9", "z9"};
            double total_prev_atualizada = 0;
            for (String p : params) {
                // Every listed key must hold a Double. Any other type makes the cast throw, which
                // sends control to the catch below, and no report is produced.
                Double d = (Double) parametros.get(p);
                if (d != null) {
                    total_prev_atualizada += d;
                } else {
                    Logger.getLogger(RptREO_AnexoIII_2017.class.getName()).log(Level.INFO, "Parâmetro {0} nulo.", p);
                }
            }
            parametros.put("total_prev_atualizada", total_prev_atualizada);
            // Fills the compiled layout read from the classpath; a missing resource or a fill
            // error also lands in the catch below.
            impressao = JasperFillManager.fillReport(
                    getClass().getResourceAsStream("/rpt/anexoIII_publica_2017.jasper"), parametros, jrRS);
            // Storing happens before display; if it throws, the catch below runs and the report is
            // neither shown nor printed.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, Util.extrairInteiro(refPortal), Global.Orgao.id, 22, Global.Usuario.login);
            }
            if (ver_tela) {
                // The false argument keeps a closed viewer from exiting the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hides the dialog first; printReport with false prints at once without asking the
                // user.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Errors from summing, filling, storing or showing are reported here; the dialog is
            // disposed after the try in every case that reaches it.
            Util.erro("Falha ao gerar relatório.", e);
        }
        progress.dispose();
    }

    /**
     * Reads PUBLICA_REO of the current exercise as the description that ends the publication line;
     * exibirRelatorio calls it only when publica is true. The row is read without checking next().
     */
    public String getDescricaoCusto() {
        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n"
                + "FROM EXERCICIO E \n"
                + "WHERE E.ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("DESCRICAO");
    }

    /**
     * Sums VL_ORCADA over the revenue fichas of Global.exercicio whose D code starts with id
     * (compared over quant characters), for the selected organ types, leaving out fichas whose U
     * code starts with 95, 97 or 93. Fillers add the result to their budget figures; for example,
     * id 112 with quant 3 counts fichas whose D code begins with 112. It returns 0 when no row
     * comes back.
     */
    public double getOrcadaRestituicao(String id, boolean bim, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        // The inner joins climb seven parent levels from D to C, so only fichas whose revenue has
        // all seven ancestors are counted; the same chain appears in most queries below.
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND (substring(u.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')) \n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Fills the category-1 figures: month labels a0 to a11, monthly collected values b and e, the
     * collected total s1 and the budget p1. It then writes per-month totals t0 to t11, the overall
     * collected total t12 and the overall budget t13. Index 11 is the reference month and index 0
     * the month eleven months earlier.
     */
    public void getCategoria(Map param) {

        double valor = 0;
        double vl_restituicao = 0;
        // One running total per month index, summed from the collected values without restitutions
        // and, when lancto_reo is set, from the evolution values too.
        double soma[] = new double[12];

        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;

        // Only category 1 passes the filter and rows are grouped by that digit, so at most one row
        // comes back, and its code '1' ends each key written in the first loop.
        String sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(F.ID_RECEITA FROM 1 FOR 1) = '1'\n"
                + "AND (substring(F.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') \n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 1)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Writes the month labels from index 11 down to 0, stepping back one month each time and
        // wrapping to December of the previous year after January. With referencia 3 and exercise
        // 2018, a11 is month 3 of 2018, a9 is month 1 of 2018, a8 is month 12 of 2017 and a0 is
        // month 4 of 2017.
        for (int i = 11; -1 < i; i--) {
            param.put("a" + i, Util.formatar("00", mes) + "/" + ano_corrente);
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
            // mes and ano_corrente are reset for each row because the label loop above has already
            // moved them back twelve months.
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            total = 0;
            for (int i = 11; -1 < i; i--) {
                if (qry.getString(1).equals("9")) {
                }
                // valor is the sum of REO/ROA entries of that month and year whose F code starts
                // with the category digit. The restitution of the same month is added to it for
                // the b and e keys and for the row total.
                valor = getArrecadada(qry.getString(1), mes, ano_corrente, "F", 1);
                vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 1, ano_corrente);
                param.put("b" + i + qry.getString(1), valor + vl_restituicao);
                param.put("e" + i + qry.getString(1), valor + vl_restituicao);
                total += (valor + vl_restituicao);
                if (mes == 1) {
                    ano_corrente--;
                    mes = 13;
                }
                mes--;
                // soma takes valor alone, so t0 to t11 leave out restitutions while b and e
                // include them.
                soma[i] += valor;
            }
            // total_arrecada and total_previsto accumulate across rows. With one row, s1 is that
            // row's twelve-month total, and p1 is its budget plus the budgeted restitution of the
            // same category.
            total_previsto += qry.getDouble(2);
            total_arrecada += total;
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 1);
            param.put("s" + qry.getString(1), total_arrecada);
            param.put("p" + qry.getString(1), total_previsto + vl_restituicao);
        }

        if (Global.lancto_reo) {
            // Any twelve consecutive months contain exactly one January, so the label loop and
            // each row's walk lower ano_corrente exactly once. Here it is always exercicio - 1,
            // even for referencia 12, and ano_anterior is exercicio - 1 as well.
            int ano_anterior = Global.exercicio - 1;

            // This query has no category filter, so each category digit found in the previous
            // exercise's evolution rows gets its own row and its own key suffix.
            sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 1), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), "
                    + "sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                    + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "group by 1";

            qry = acesso.newQuery(sql);
            // Column 1 is the code and columns 2 to 13 are VL_JAN to VL_DEZ, so getDouble(mes + 1)
            // is month mes. The walk goes forward from the month after the reference month and
            // stops after December. With referencia "10", indexes 0 and 1 get November and
            // December, and higher indexes keep the values set above.
            while (qry.next()) {
                total = 0;
                mes = Integer.parseInt(referencia) + 1;

                for (int i = 0; mes < 13; i++) {
                    param.put("b" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    // The first block wrote only b and e for this category; the evolution values
                    // also fill c and d under the same index and code.
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    // soma[i] already holds the current walk's value for this index, so the t
                    // entries for the replaced months sum both figures.
                    soma[i] += qry.getDouble(mes + 1);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                // These additions happen before t12 and t13 are written, so both include the
                // evolution totals and forecasts; column 14 is VL_PREVISAO. With referencia 12 the
                // month loop does not run, but the forecast is still added.
                total_previsto += qry.getDouble(14);
                total_arrecada += total;

            }

        }

        // Written only after both blocks, so every addition above reaches these keys.
        param.put("t0", soma[0]);
        param.put("t1", soma[1]);
        param.put("t2", soma[2]);
        param.put("t3", soma[3]);
        param.put("t4", soma[4]);
        param.put("t5", soma[5]);
        param.put("t6", soma[6]);
        param.put("t7", soma[7]);
        param.put("t8", soma[8]);
        param.put("t9", soma[9]);
        param.put("t10", soma[10]);
        param.put("t11", soma[11]);
        param.put("t12", total_arrecada);
        param.put("t13", total_previsto);
    }

    /**
     * Fills per-subcategory figures for two-character codes under category 1: monthly c values
     * with restitutions, the collected total s and the budget p, each keyed by the code. When
     * lancto_reo is set, evolution values of the previous exercise then replace the oldest months
     * and p.
     */
    public void getSubCategoria(Map param) {
        // Groups by the first two characters of R, five levels above D, so each row's code has two
        // characters and becomes the key suffix; for example, the reference month of a code goes
        // under c11 followed by that code.
        String sql = "SELECT SUBSTRING(r.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(f.ID_RECEITA FROM 1 FOR 1) = '1'\n"
                + "and (substring(r.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') \n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY SUBSTRING(r.ID_RECEITA FROM 1 FOR 2)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        double vl_restituicao = 0;
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;

        while (qry.next()) {
            // Reset for each row so that every subcategory walks the same twelve months, starting
            // at the reference month of Global.exercicio.
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            double total = 0;
            for (int i = 11; -1 < i; i--) {
                if (qry.getString(1).equals("17")) {
                    System.out.println("Line 462 -------------17-----mes = " + mes + "---ano_corrente = " + ano_corrente + "");
                }
                // Alias R with length 2 matches the same level and prefix as the grouping query,
                // so the monthly figure belongs to this row's code.
                valor = getArrecadada(qry.getString(1), mes, ano_corrente, "R", 2);
                vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 2, ano_corrente);
                param.put("c" + i + qry.getString(1), valor + vl_restituicao);
                System.out.println("Line 468 --- c" + i + "" + qry.getString(1) + "mes = " + mes + "---valor = " + valor);
                total += (valor + vl_restituicao);
                if (mes == 1) {
                    mes = 13;
                    ano_corrente--;
                }
                mes--;

            }
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 2);
            // s holds this row's twelve-month total including restitutions; p holds the ficha
            // budget from column 2.
            param.put("s" + qry.getString(1), total);
            param.put("p" + qry.getString(1), qry.getDouble(2));
        }

        // The evolution pass runs only when Global.lancto_reo is set; otherwise every index keeps
        // the values computed from the entries.
        if (Global.lancto_reo) {
            // ano_anterior is the exercise before Global.exercicio, whether or not a row was read
            // above.
            int ano_anterior = Global.exercicio - 1;

            // Groups the previous exercise's evolution rows by T's first two characters and needs
            // the full chain up to C; rows from all categories are returned.
            sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 2), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), "
                    + "sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
                    + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "group by 1";

            qry = acesso.newQuery(sql);
            // Walks forward from the month after the reference month to December, as in
            // getCategoria, writing c, e and d for indexes 0 upward; higher indexes keep the
            // values from the first loop.
            while (qry.next()) {
                double total = 0;
                mes = Integer.parseInt(referencia) + 1;

                for (int i = 0; mes < 13; i++) {
                    if (qry.getString(1).equals("09")) {
                    }
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                // p for this code is replaced by the summed forecast (column 14) whenever an
                // evolution row exists for it.
                param.put("p" + qry.getString(1), qry.getDouble(14));
            }

        }
    }

    /**
     * Fills the four alínea lines under the fixed six-character keys 111202, 111305, 111208 and
     * 111204, so the keys stay the same whichever classification the exercise uses. For each row
     * it writes monthly c values with restitutions, the total s and the budget p; lancto_reo then
     * overwrites the oldest months with values from the previous exercise.
     */
    public void getAlinea(Map param) {
        String and_receita = "";
        String substring = "";
        String substring2 = "";
        // From 2017 the rows come from seven-character D prefixes, grouped also by the
        // eight-character prefix, so one seven-character code can come back in several rows.
        // Before 2017 they come from six-character A prefixes.
        if (Global.exercicio >= 2017) {
            and_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1118011', '1118023', '1118014', '1113031', '1113034')";
            substring = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 7)";
            substring2 = " ,SUBSTRING(D.ID_RECEITA FROM 1 FOR 8)";
        } else {
            and_receita = "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 6) IN ('111202', '111305', '111208', '111204')";
            substring = " SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";
        }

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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + and_receita + "\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY " + substring + " " + substring2;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        double vl_restituicao = 0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;

        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            String cod_receita = "";
            double total = 0;

            // Rows whose code starts with 9 skip the month walk; their s and p are still written.
            if (!qry.getString(1).substring(0, 1).equals("9")) {
                for (int i = 11; -1 < i; i--) {
                    // The old six-character code and its seven-character counterpart map to the
                    // same key. Months still in Global.exercicio are summed by the row's own code
                    // on D; months that wrapped into the previous year use the six-character code
                    // on A.
                    if ((qry.getString(1).equals("111202") || qry.getString(1).equals("1118011"))) {
                        cod_receita = "111202";
                        if (ano_corrente >= Global.exercicio) {
                            valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                            vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente);
                        } else {
                            valor = getArrecadada("111202", mes, ano_corrente, "A", 6);
                            vl_restituicao = getReceitaRestituicao("111202", mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    } else if ((qry.getString(1).equals("111305")) || qry.getString(1).equals("1118023")) {

                        cod_receita = "111305";
                        if (ano_corrente >= Global.exercicio) {
                            valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                            vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente);
                        } else {
                            valor = getArrecadada("111305", mes, ano_corrente, "A", 6);
                            vl_restituicao = getReceitaRestituicao("111305", mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    } else if ((qry.getString(1).equals("111208")) || qry.getString(1).equals("1118014")) {

                        cod_receita = "111208";
                        if (ano_corrente >= Global.exercicio) {
                            valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                            vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente);
                        } else {
                            valor = getArrecadada("111208", mes, ano_corrente, "A", 6);
                            vl_restituicao = getReceitaRestituicao("111208", mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    } else if (qry.getString(1).equals("111204") || qry.getString(1).substring(0, 6).equals("111303")) {
                        cod_receita = "111204";
                        if (ano_corrente >= Global.exercicio) {
                            valor = getArrecadada(qry.getString(1).substring(0, 6), mes, ano_corrente, "D", 6);
                            vl_restituicao = getReceitaRestituicao(qry.getString(1).substring(0, 6), mes, 6, ano_corrente);
                        } else {

                            valor = getArrecadada("111204", mes, ano_corrente, "A", 6);
                            vl_restituicao = getReceitaRestituicao("111204", mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    }
                    total += (valor + vl_restituicao);
                    if (mes == 1) {
                        mes = 13;
                        ano_corrente--;
                    }
                    mes--;

                }
            }
            // Adds the budgeted restitution, matched over six D characters, to the row budget for
            // p.
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 6);
            // Rows that map to the same key write the same c, s and p entries, so the last row
            // read sets them.
            param.put("s" + cod_receita, total);
            param.put("p" + cod_receita, qry.getDouble(2) + vl_restituicao);
        }

        if (Global.lancto_reo) {
            // Same as elsewhere: ano_anterior is the exercise before Global.exercicio.
            int ano_anterior = Global.exercicio - 1;

            // In both branches the six-character code is taken from D's direct parent: T in the
            // new-classification chain, S in the old one.
            if (Funcao.novaClassificacaoReceita(ano_anterior)) {
                sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 6), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI, "
                        + "E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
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
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
            } else {
                sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 6), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI, "
                        + "E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                        + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
            }

            qry = acesso.newQuery(sql);
            // These rows are not grouped, so each evolution row writes e, c and d under its own
            // six-character code, and later rows with the same code replace earlier ones.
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
     * Fills the 175 line: monthly c values keyed c0175 to c11175, and the budget p under the row's
     * code. From 2018 the budget comes from the three-character D code 175; before 2018 it comes
     * from the eight-character S code 17240100.
     */
    public void getAlinea1(Map param) {
        int ano_anterior = Global.exercicio - 1;

        String and_receita = "";
        String receita = " SUBSTRING(S.ID_RECEITA FROM 1 FOR 8)";
        if (Global.exercicio >= 2018) {
            and_receita += "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) IN ('175')";
            receita = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 3)";
        } else {
            and_receita += "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')";
        }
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + and_receita + "\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY " + receita;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;

        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            double total = 0;

            if (!qry.getString(1).substring(0, 1).equals("9")) {
                for (int i = 11; -1 < i; i--) {
                    // The year of each walked month picks the source: months before 2018 sum S
                    // code 17240100 and later months sum D code 175. A walk that crosses into 2017
                    // therefore mixes both while writing the same keys.
                    if (ano_corrente < 2018) {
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
            // The budget key uses the grouping code, so it is p175 from 2018 and p17240100 before.
            param.put("p" + qry.getString(1), qry.getDouble(2));
        }
    }

    /**
     * Fills the other-taxes line with no code suffix: d0 to d11 per month, d12 as the collected
     * total and d13 as the budget plus budgeted restitutions. Monthly values sum entries under the
     * three-character A codes 112 and 113, plus their restitutions.
     */
    public void getOutrosTributarios(Map param) {
        // The budget query has no GROUP BY, so it yields one row and the loop below runs once. It
        // covers two-digit code 11 minus the listed six-character codes and leaves out fichas with
        // REDUTOR 'S'.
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204', '111801', '111802 ', '111801', '111303')\n"
                + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is null) \n"
                + "AND o.TIPO_ORGAO IN (" + where_orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        double vl_restituicao = 0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;

        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            double total = 0;

            for (int i = 11; -1 < i; i--) {
                String temp = "d" + i;
                if (temp.equals("d11")) {
                }
                valor = getArrecadadaOutros(mes, ano_corrente);
                vl_restituicao = getReceitaRestituicao("112", mes, 3, ano_corrente);
                vl_restituicao += getReceitaRestituicao("113", mes, 3, ano_corrente);

                // The month index never reaches 12, so this loop never writes d12 or d13.
                param.put("d" + i, valor + vl_restituicao);
                total += (valor + vl_restituicao);
                if (mes == 1) {
                    mes = 13;
                    ano_corrente--;
                }
                mes--;
            }
            vl_restituicao = getOrcadaRestituicao("112", true, 3);
            vl_restituicao += getOrcadaRestituicao("113", true, 3);
            param.put("d12", total);
            // d13 adds the budgeted restitutions of 112 and 113 to the ficha budget.
            param.put("d13", qry.getDouble(1) + vl_restituicao);
        }

        // Same evolution pass. Both queries select S's first eight characters and filter
        // two-character S code 11, minus the four alínea codes and U codes starting with 95, 97 or
        // 93.
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;

            if (Funcao.novaClassificacaoReceita(ano_anterior)) {
                sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 8), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI, "
                        + "E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
                        + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204')\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                        + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
            } else {
                sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 8), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR, E.VL_MAI, "
                        + "E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT, E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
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
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204')\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                        + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
            }

            qry = acesso.newQuery(sql);
            // Each evolution row overwrites d for the walked indexes, so with several rows the
            // last one read sets d0 onward. Its forecast goes under d12 followed by its
            // eight-character code, not under d12 itself.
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
     * Sums REO/ROA entries of month mes in exercise ano whose A code starts with 112 or 113, for
     * the selected organ types; returns 0 when no row comes back.
     */
    public double getArrecadadaOutros(int mes, int ano) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 3) IN ('112', '113')";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "";
        // Funcao.novaClassificacaoReceita(ano) picks the join chain: the new classification has a
        // T level between D and S, and the old one joins S straight to D. A is therefore three
        // levels above D in the new chain and two in the old.
        if (Funcao.novaClassificacaoReceita(ano)) {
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
        } else {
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
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao + "\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Fills the deduction line: monthly e…9 entries, s9 as the collected total with its sign
     * flipped, and p9 as the budget of the two-character F code 17. Each month compares the
     * deduction sum with a transfer amount to decide how an existing e…9 entry combines with it.
     */
    public void getDeducao(Map param) {
        // The budget covers both Global.exercicio and the year before, grouped by F's first two
        // characters; only code 17 passes, so there is at most one row.
        String sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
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
                + "WHERE FH.ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio - 1) + ")\n"
                + "AND SUBSTRING(F.ID_RECEITA FROM 1 FOR 2) IN ('17') \n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 2)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;

        while (qry.next()) {
            if (qry.getString(1).equals("17")) {
            }
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            double total = 0;
            for (int i = 11; -1 < i; i--) {
                // Sums entries on U's two-character code; for months before 2018 the helper
                // matches code 97 instead of the row's code.
                valor = getArrecadadaDeducao(qry.getString(1), mes, ano_corrente, "U", 2);

                // vl_trans is the negated collection of the six-character A code 172401 for months
                // before 2018, and of S code 175801 from 2018; it only chooses the branch below.
                double vl_trans;
                if (ano_corrente < 2018) {
                    vl_trans = getArrecadada("172401", mes, ano_corrente, "A", 6) * (-1);
                } else {
                    vl_trans = getArrecadada("175801", mes, ano_corrente, "S", 6) * (-1);
                }
                // With no e…9 entry yet, both branches store the absolute value of valor; for
                // example, valor -40 stores 40. With an entry, this branch stores valor when valor
                // plus the old value is negative, and minus valor otherwise; for example, valor
                // -100 over an old 30 stores -100.
                if (valor > vl_trans) {
                    if ((param.get("e" + i + "9")) != null) {
                        double valor_antigo = Util.extrairDouble(param.get("e" + i + "9"));
                        if (valor + valor_antigo < 0) {
                            param.put("e" + i + "9", (valor_antigo - (valor + valor_antigo)) * (-1));
                        } else {
                            param.put("e" + i + "9", valor_antigo - (valor + valor_antigo));
                        }

                    } else {
                        if (valor < 0) {
                            param.put("e" + i + "9", valor * (-1));
                        } else {
                            param.put("e" + i + "9", valor);
                        }
                    }
                    total += valor;
                } else {
                    // Here an existing entry is combined with valor as the absolute value of their
                    // sum; for example, valor -100 over an old 30 stores 70.
                    if ((param.get("e" + i + "9")) != null) {
                        double valor_antigo = Util.extrairDouble(param.get("e" + i + "9"));
                        if (valor + valor_antigo < 0) {
                            param.put("e" + i + "9", (valor + valor_antigo) * (-1));
                        } else {
                            param.put("e" + i + "9", valor + valor_antigo);
                        }
                    } else {
                        if (valor < 0) {
                            param.put("e" + i + "9", valor * (-1));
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
            // s9 flips the sign of the signed total; for example, monthly values -40 and -60 with
            // the rest zero give s9 = 100.
            param.put("s9", total * (-1));
            param.put("p9", qry.getDouble(2));
        }

    }

    /**
     * Fills the contribution line, keyed p01210 to p111210, and x9 as the budget from the pre and
     * aut organ types. Each grouped budget row repeats the same twelve monthly calls, because
     * getSomaContribuicao does not depend on the row, and x9 keeps the last row's budget.
     */
    public void getContribuicao(Map param) {
        String and = "";
        if (Global.exercicio >= 2017) {
            and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) in ('11', '12', '13', '14', '15', '16', '17', '19')";
        } else {
            and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) in ('%')";
        }

        // The organ filter comes straight from pre and aut rather than where_orgao; rows are
        // grouped by A's first four characters.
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + and + "\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ") \n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 4)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_ = Global.exercicio;

        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_ = Global.exercicio;
            double total = 0;

            for (int i = 11; -1 < i; i--) {

                valor = getSomaContribuicao(mes, ano_);
                param.put("p" + i + "1210", getSomaContribuicao(mes, ano_));
                total += valor;

                if (mes == 1) {
                    mes = 13;
                    ano_--;
                }
                mes--;
            }

            param.put("x9", qry.getDouble(1));
        }

        // Previous exercise's evolution of the four-character code 1210, taken from T in one chain
        // and from S in the other; the query groups by that code, so there is at most one row.
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;

            if (Funcao.novaClassificacaoReceita(ano_anterior)) {
                sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), "
                        + "sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND SUBSTRING(T.ID_RECEITA FROM 1 FOR 4) = '1210'\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                        + "group by 1";

            } else {
                sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), "
                        + "sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                        + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) = '1210'\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                        + "group by 1";
            }

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0;
                mes = Integer.parseInt(referencia) + 1;

                // Same forward walk from the month after the reference month: the evolution values
                // replace the oldest indexes. The forecast goes under x9 followed by the code,
                // leaving x9 itself unchanged.
                for (int i = 0; mes < 13; i++) {
                    param.put("p" + i + "1210", qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                param.put("x9" + qry.getString(1), qry.getDouble(14));
            }

        }

    }

    /**
     * Sums REO/ROA entries of month mes in exercise ano whose S code's first eight characters are
     * one of the three listed codes, for organs with FUNCAO 'F' whose type is in pre or aut;
     * returns 0 when no row comes back.
     */
    public double getSomaContribuicao(int mes, int ano) {
        String condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) in ('12102907', '12102909', '12102911')";

        String redutor = "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')";
        if (Global.exercicio >= 2017) {
            condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) in ('11', '12', '13', '14', '15', '16', '17', '19')";
            redutor = "\nAND (FH.REDUTOR_FUNDEB = 'N' OR FH.REDUTOR_FUNDEB IS NULL)";
        }
        condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) in ('12102907', '12102909', '12102911')";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "";
        // The old-classification query also leaves out U codes starting with 95, 97 or 93; the new
        // one has no such filter.
        if (Funcao.novaClassificacaoReceita(ano)) {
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
        } else {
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
                    + "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " + ano + condicao + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                    + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ")";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);

        }
    }

    /**
     * Fills the application line: p013210 to p1113210 per month from getSomaAplicacao, p12_ as
     * their total, and x9 as the budget of S code 1321. Because it runs after getContribuicao, its
     * x9 replaces the contribution budget whenever its query returns a row.
     */
    public void getAplicacao(Map param) {
        String and = "";
        if (Global.exercicio >= 2017) {
            and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) in ('1321')";
        } else {
            and = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) in ('%')";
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + and + "\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ") \n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 4)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_ = Global.exercicio;

        // Each budget row, grouped by A's first four characters, repeats the same twelve monthly
        // sums, because getSomaAplicacao does not depend on the row.
        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_ = Global.exercicio;
            double total = 0;

            for (int i = 11; -1 < i; i--) {
                valor = getSomaAplicacao(mes, ano_);
                param.put("p" + i + "13210", valor);
                total += valor;

                if (mes == 1) {
                    mes = 13;
                    ano_--;
                }
                mes--;
            }
            // The underscore keeps this total apart from any p12 key written for a subcategory
            // with code 12.
            param.put("p12_", total);
            param.put("x9", qry.getDouble(1));
        }

        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;
            if (Funcao.novaClassificacaoReceita(ano_anterior)) {
                sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), "
                        + "sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND SUBSTRING(T.ID_RECEITA FROM 1 FOR 4) = '1321'\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                        + "group by 1";
            } else {
                sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), "
                        + "sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                        + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) = '1321'\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                        + "group by 1";
            }

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0;
                // Same forward walk over the previous exercise's evolution of code 1321; its
                // forecast goes under x9 followed by the code.
                mes = Integer.parseInt(referencia) + 1;

                for (int i = 0; mes < 13; i++) {
                    param.put("p" + i + "13210", qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    if (mes > 11) {
                        break;
                    }
                    mes++;
                }
                param.put("x9" + qry.getString(1), qry.getDouble(14));
            }

        }

    }

    /**
     * Sums REO/ROA entries of month mes in exercise ano for organ type 'A' only, regardless of
     * where_orgao. It matches the four-character S code 1321 from 2017, and S codes starting with
     * 2 before that. Returns 0 when no row comes back.
     */
    public double getSomaAplicacao(int mes, int ano) {
        String condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) in ('12102907', '12102909', '12102911')";
        if (ano >= 2017) {
            condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 4) in ('1321')";
        } else {
            condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 1) in ('2')";
        }
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "";
        // The new-classification query has no U exclusion; the old one leaves out U codes starting
        // with 95, 97 or 93.
        if (Funcao.novaClassificacaoReceita(ano)) {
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
        } else {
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
                    + "WHERE L.TIPO IN ('REO', 'ROA')\n"
                    + "AND FH.ID_EXERCICIO = " + ano + condicao + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                    + "AND O.TIPO_ORGAO IN ('A')";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0;

        } else {
            return qry.getDouble(1);

        }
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' OR SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210')\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ") and O.FUNCAO = 'F'\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 3)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
    }

    /**
     * Fills the compensation line: p0192210 to p11192210 per month from getSomaCompensacao, and y9
     * as the budget of the six-character S code 192210 for organs in pre or aut with FUNCAO 'F'.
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' OR SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210')\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ") and O.FUNCAO = 'F'\n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        int x = 0;
        int mes = Integer.parseInt(referencia);
        int ano_ = Global.exercicio;

        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_ = Global.exercicio;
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
            // y9 holds the budget from the last grouped row; each row repeats the same twelve
            // monthly sums.
            param.put("y9", qry.getDouble(1));
        }

        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;

            if (Funcao.novaClassificacaoReceita(ano_anterior)) {
                sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 6), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), "
                        + "sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND SUBSTRING(T.ID_RECEITA FROM 1 FOR 6) = '192210'\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                        + "group by 1";
            } else {
                sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 6), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR), sum(E.VL_MAI), "
                        + "sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT), sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
                        + "FROM CONTABIL_EVOLUCAO_RECEITA E\n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = E.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n"
                        + "WHERE E.ID_EXERCICIO = " + ano_anterior + "\n"
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210'\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                        + "group by 1";
            }

            qry = acesso.newQuery(sql);
            while (qry.next()) {
                double total = 0;
                // Unlike the other fillers, this walk goes backwards from the reference month to
                // January. With referencia 3, index 11 gets column 4 (March), index 10 February
                // and index 9 January, then the loop stops; indexes 0 to 8 keep the current walk's
                // values.
                mes = Integer.parseInt(referencia);

                for (int i = 11; -1 < i; i--) {
                    param.put("p" + i + "192210", qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    if (mes == 1) {
                        break;
                    }
                    mes--;
                }
                // The forecast goes under y9 followed by the code, leaving y9 unchanged.
                param.put("y9" + qry.getString(1), qry.getDouble(14));
            }

        }

    }

    /**
     * Sums REO/ROA entries of month mes in exercise ano whose S code starts with 192210, for
     * FUNCAO 'F' organs whose type is in pre or aut, leaving out U codes starting with 95, 97 or
     * 93 in both chains; returns 0 when no row comes back.
     */
    public double getSomaCompensacao(int mes, int ano) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' ";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "";
        if (Funcao.novaClassificacaoReceita(ano)) {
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
        } else {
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
                    + "WHERE L.TIPO IN ('REO', 'ROA') and O.FUNCAO = 'F' and FH.ID_EXERCICIO = " + ano + condicao + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                    + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ")";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums deduction entries of month mes in exercise ano on the prefix of the given alias. The
     * new chain leaves out U codes 12 and 15, and the old one U code 92.
     */
    public double getArrecadadaDeducao(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";
        // The year check uses the ano argument, so in a walk that crosses into 2017 the older
        // months match code 97 and ignore id, while the newer ones match id.
        if (ano < 2018) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + "'97'";
        } else {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        }
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "";
        if (Funcao.novaClassificacaoReceita(ano)) {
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
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('12', '15') \n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
        } else {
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
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;

        } else {
            return qry.getDouble(1);
        }
    }

    public double getArrecadadaDeducao_(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";
        if (ano < 2008) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + "'97'";
        } else {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        }
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "SELECT SUM(L.VALOR)\n"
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
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '12'\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;

        } else {
            return qry.getDouble(1);

        }
    }

    /**
     * Core monthly helper: sums REO/ROA entry values of month mes in exercise ano whose alias code
     * starts with id over quant characters, for the selected organ types. Fillers pass the alias
     * of the level their grouping used, for example F with 1 for a category or D with 7 for a
     * seven-character code. Returns 0 when no row comes back.
     */
    public double getArrecadada(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";
        // alias must name a level present in whichever chain is chosen below: T exists only in the
        // new-classification chain, while D, S, A, R, F, U and C exist in both.
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "";
        // For the three-character id 175 after 2017, R's first three characters must be 175 too,
        // so both the alias prefix and R have to match.
        if (id.equals("175") && quant == 3 && ano > 2017) {
            condicao += "\nAND SUBSTRING(R.ID_RECEITA FROM 1 FOR 3) IN ('175')";
        } else if (id.equals("17") && quant == 2 && ano > 2017) {
            condicao += "";
        }

        // The new chain keeps only fichas whose REDUTOR is 'N' or null; the old chain instead
        // leaves out R codes starting with 95, 97 or 93.
        if (Funcao.novaClassificacaoReceita(ano)) {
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
                    + "AND (FH.REDUTOR = 'N' OR fh.REDUTOR IS NULL)\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";

        } else {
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
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao + "\n"
                    + "AND SUBSTRING(R.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        System.out.println("Line 1807 --- sql = ----\n" + sql);
        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Sums restitution entries of month mes in exercise ano whose D code starts with id over quant
     * characters. From 2017 it requires U code 17, and before that U code 12 or 13. The new chain
     * also requires REDUTOR 'S', and the old one U codes 92 or 93. Fillers add the result to the
     * collected value of the same month.
     */
    public double getReceitaRestituicao(String id, int mes, int quant, int ano) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        // The bracket opened here is closed at the end of the classification clause in each query
        // below, so the U condition and that clause form one group; changing either side alone
        // breaks the SQL.
        if (ano >= 2017) {
            condicao += "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')";
        } else {
            condicao += "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('12', '13') ";
        }

        String sql = "";
        if (Funcao.novaClassificacaoReceita(ano)) {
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
                    + "AND FH.REDUTOR = 'S')\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";

        } else {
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
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('92', '93'))\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0;
        } else {
            return qry.getDouble(1);
        }
    }

    /**
     * Must be called before exibirRelatorio to affect the report.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Read only by exibirRelatorio, and only when publica is true.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    public class Tabela {

        private String especificacao;
        private int[] mes;

    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * setEnviarTransp(true) before exibirRelatorio makes it store the filled report as well as
     * show or print it.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
