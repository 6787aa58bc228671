/*
 * Builds the parameters of a twelve-month report from the revenue ficha, launch and evolution
 * tables, and fills the Jasper template anexoIII_publica_2018 with them. exibirRelatorio reads the
 * órgão header and turns the prefeitura, autarquia and fundação flags into the shared where_orgao
 * filter. It then calls the get* section methods in a fixed order; each runs a VL_ORCADA sum and,
 * per result row, walks the twelve months backward through per-month helpers such as
 * getArrecadada, writing keys like b{i}{code}, c{i}{code}, e{i}9 and p{code} into one map. When
 * Global.lancto_reo is set, evolution rows of the previous exercise overwrite some months.
 * setTotal then sums map entries into totalFinal before output.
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
 * One instance serves one run. The constructors open the progress dialog, the setters (setPublica,
 * setVlPublicacao, setEnviarTransp) must be called before exibirRelatorio, and getTotalFinal is
 * read after it. The section methods are public, but every query they build pastes in where_orgao,
 * which only exibirRelatorio fills, so they give meaningful SQL only when called from there.
 */
public class RptREO_AnexoIII_2018 {

    /**
     * Shown by both constructors and closed by exibirRelatorio, either on the early return when no
     * órgão type is selected or after the fill. Before direct printing it is only hidden; it is
     * disposed at the end of the run either way.
     */
    private DlgProgresso progress;
    /**
     * Database access used by every query. getQuery hands back a plain ResultSet, used for the
     * header and as the Jasper data source, while newQuery returns the query object read
     * everywhere else.
     */
    private Acesso acesso;
    /**
     * Reference month as text. Each method that walks months parses it with Integer.parseInt, so
     * it must hold a plain number, and the month arithmetic assumes 1 to 12. It is the last month
     * of the window, index 11 in every per-month key.
     */
    private String referencia;
    /**
     * True opens a JasperViewer and false sends the report straight to the printer. It is unboxed
     * inside the try of exibirRelatorio, so a null here throws there and is reported by the catch
     * as a failed report.
     */
    private Boolean ver_tela = true;
    /**
     * Flag passed as prefeitura. The exact text 'X', including its single quotes, means excluded;
     * anything else adds 'P' to where_orgao. The raw value is also pasted into the TIPO_ORGAO
     * lists of getContribuicao, getSomaContribuicao, getCompensacao and getSomaCompensacao, so it
     * must be a quoted SQL literal.
     */
    private String pre = "";
    private String cam = "";
    /**
     * Flag passed as autarquia, read the same way as pre. Quoted 'X' keeps 'A' out of where_orgao,
     * and the raw value also goes into the same TIPO_ORGAO lists as pre.
     */
    private String aut = "";
    /**
     * Flag passed as fundacao. Only exibirRelatorio reads it, to decide whether 'F' joins
     * where_orgao.
     */
    private String fun = "";
    /**
     * Comma-separated quoted órgão types such as 'P', 'A', 'F', built by exibirRelatorio and
     * pasted into the TIPO_ORGAO IN (...) clause of most queries. An empty value would leave those
     * clauses as IN (), which is why exibirRelatorio stops before any section runs when it stays
     * empty.
     */
    private String where_orgao = "";
    /**
     * Set through setPublica. When true, exibirRelatorio adds a vlPublicacao text parameter built
     * from vlPublicacao and the exercise's PUBLICA_REO text.
     */
    private boolean publica;
    private String vlPublicacao;
    /**
     * Written by setTotal during exibirRelatorio and returned by getTotalFinal. setTotal zeroes it
     * before summing, so it holds only the last computation.
     */
    double totalFinal = 0.0;
    /**
     * Written by setTotalDespesaPessoal and returned by getTotalFinalDespesaPessoal; it is zeroed
     * at the start of each of those computations.
     */
    double totalFinalDP = 0.0;
    /**
     * When true, exibirRelatorio still fills the report, computes totalFinal and performs the
     * optional portal upload, but it neither shows nor prints the report. The second constructor
     * leaves it false.
     */
    boolean somenteTotal;
    /**
     * Exercise given to the first constructor, or copied from Global.exercicio by the second. Only
     * getDeducao branches on this field; every other method reads Global.exercicio directly.
     */
    int exercicio;
    /**
     * When true, the filled report is stored through Funcao.inserirRelatorioTransp right after
     * filling. It is false until setEnviarTransp changes it.
     */
    private boolean enviarTransp;
    /**
     * Reference for the portal upload; Util.extrairInteiro takes its number at upload time. Only
     * the second constructor sets it, so with the first one it stays empty.
     */
    private String refPortal = "";

    /**
     * Copies the selection into fields and opens the progress dialog at once, so building the
     * object already shows UI. refPortal stays empty and enviarTransp false unless set otherwise.
     */
    public RptREO_AnexoIII_2018(Window parent, Acesso a,
            Boolean visualizar, String mes,
            String camara, String prefeitura,
            String autarquia, String fundacao,
            boolean somenteTotal, int exercicio) {
        acesso = a;
        ver_tela = visualizar;
        referencia = mes;
        pre = prefeitura;
        aut = autarquia;
        cam = camara;
        fun = fundacao;
        this.somenteTotal = somenteTotal;
        this.exercicio = exercicio;
        // The dialog gets the caller's window as parent and becomes visible before any query runs.
        progress = new DlgProgresso(parent);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once through its own Graphics, so the label appears even though the
        // long work that follows runs on the calling thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Sets refPortal for the portal upload. somenteTotal stays false and exercicio is taken from
     * Global.exercicio.
     */
    public RptREO_AnexoIII_2018(Window parent, Acesso a, Boolean visualizar,
            String mes, String camara,
            String prefeitura, String autarquia,
            String fundacao, String refPortal) {
        // Same field setup as the first constructor, plus refPortal for the portal upload.
        acesso = a;
        ver_tela = visualizar;
        referencia = mes;
        pre = prefeitura;
        aut = autarquia;
        cam = camara;
        fun = fundacao;
        this.refPortal = refPortal;
        // Copies the globally selected exercise, so getDeducao's branch always agrees with
        // Global.exercicio for objects built this way.
        this.exercicio = Global.exercicio;
        progress = new DlgProgresso(parent);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report: header row, órgão filter, the section methods in order, signatures,
     * the summed parameter total, then fill and output. Synchronized, so two calls on one instance
     * cannot interleave their writes to where_orgao and totalFinal.
     */
    public synchronized void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";

        // Header row for the current órgão; Util.quotarStr quotes the id before it is pasted into
        // the SQL.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO"
                + " FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try {
            // The result of next() is not checked. With no row the getters throw, the catch prints
            // the message, and the report goes on with null orgao, cidade and estado and no crest
            // image.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An ImageIcon built without arguments holds no image, so the logo parameter is null
        // whenever no crest bytes were read.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, ' - ', then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // secretaria and setor are passed as null, because nothing in this method assigns them.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // These five keys start at 0.0 so the summing loop below finds a Double even when no
        // section writes them. getContribuicao and getAplicacao both write x9, and getAplicacao
        // runs later, so its value wins whenever its query returns a row; getCompensacao writes
        // y9.
        parametros.put("p7", new Double(0.0));
        parametros.put("p15", new Double(0.0));
        parametros.put("x9", new Double(0.0));
        parametros.put("y9", new Double(0.0));
        parametros.put("z9", new Double(0.0));

        // Month number for the title. For example, referencia "6" in exercise 2018 gives 'PERÍODO:
        // ', then the name Util.getNomeMes returns for 6, then ' 2018'. Text that is not a number
        // throws NumberFormatException here, outside any try.
        int ref = Integer.parseInt(referencia);
        nome_bim = "PERÍODO: " + Util.getNomeMes((byte) ref) + " " + Global.exercicio;
        parametros.put("titulo", nome_bim);


        // Builds where_orgao from the three flags. Each flag is compared with the exact text 'X'
        // including its quotes, and anything else includes its type. Example: pre 'P', aut 'X' and
        // fun 'F' give 'P', 'F'. The cam flag takes no part in the filter.
        if (!pre.equals("'X'")) {
            where_orgao = "'P'";
        }

        if (!aut.equals("'X'")) {
            // The ternary adds the separating comma only when an earlier type is already present,
            // so the list never starts with a comma.
            where_orgao += (where_orgao.length() > 0 ? ", 'A'" : "'A'");
        }

        if (!fun.equals("'X'")) {
            where_orgao += (where_orgao.length() > 0 ? ", 'F'" : "'F'");
        }

        // When all three flags are 'X' the filter stays empty. The dialog is closed, a message is
        // shown, and the method returns before any section query runs.
        if (where_orgao.trim().isEmpty()) {
            progress.dispose();
            Util.mensagemAlerta("Relatório não disponível para câmara!");
            return;
        }

        // Order matters. Every section writes into the same map, and later writes replace earlier
        // ones under the same key: x9, and e{i}9, which getCategoria's evolution pass can write
        // before getDeducao. setTotal must come last because it reads the b{i}1 and e{i}9 keys.
        getCategoria(parametros);
        getSubCategoria(parametros);
        getAlinea(parametros);
        getAlinea1(parametros);
        getOutrosTributarios(parametros);
        getDeducao(parametros);
        getContribuicao(parametros);
        getCompensacao(parametros);
        getAplicacao(parametros);
        setTotal(parametros);

        // qry is reused as the report's data source: the EXERCICIO rows of the current exercise
        // feed JRResultSetDataSource below, so the report iterates over those rows while all
        // section values travel as parameters.
        sql = "SELECT ID_EXERCICIO "
                + "FROM EXERCICIO "
                + "WHERE ID_EXERCICIO = " + Global.exercicio;

        qry = acesso.getQuery(sql);
        // Signature names and titles of the current exercise. next() is called once and its result
        // ignored, and the fields below are read from that position.
        String sql_as = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, "
                + "CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE " 
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        EddyDataSource.Query qry_as = acesso.newQuery(sql_as);
        qry_as.next();
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");

        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

        // ASSINATURA3 and its title fill the prefeito parameters, and ASSINATURA2 fills the
        // secretário de finanças parameters.
        parametros.put("nomePrefeito", assina3);
        parametros.put("cargoPrefeito", cargo_assina3);

        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        
        parametros.put("nomeContador", qry_as.getString("CONTADOR"));
        parametros.put("cargoContador", qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));        

        // Only when publica is set: the publication line joins the órgão name, the vlPublicacao
        // text and getDescricaoCusto, which runs one more query.
        if (publica) {
            parametros.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
        }

        JasperPrint impressao = null;

        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // Keys summed into total_prev_atualizada. Each is cast to Double, so sections must
            // store Double values under them, and a missing key is only logged at INFO and
            // skipped. Example: p9 = 100.0, p12 = 50.0, d13 = 25.0 and the rest 0.0 or absent give
            // 175.0. Values are added as stored, with no sign change for p9.
            String[] params = {"p111202", "p111305", "p111208", "d13", "p9", "p12", "p13", "p14", "p15", "p16", "p17",
                "p7", "p8", "p19", "x9", "y9", "z9"};
            double total_prev_atualizada = 0;
            for (String p : params) {
                Double d = (Double) parametros.get(p);
                if (d != null) {
                    System.out.println(p + " => " + Util.parseSqlToBrFloat(d));
                    total_prev_atualizada += d;
                } else {
                    Logger.getLogger(RptREO_AnexoIII_2018.class.getName()).log(Level.INFO, "Parâmetro {0} nulo.", p);
                }
            }

            // Stored after every section has run, so it reflects the final state of the map that
            // goes to the report.
            parametros.put("total_prev_atualizada", total_prev_atualizada);

            // Fills the compiled template from the classpath. Any exception here or in the output
            // steps below lands in the catch and is reported with Util.erro, and the dialog is
            // still disposed after it.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/anexoIII_publica_2018.jasper"), parametros, jrRS);

            // The portal upload happens before display and regardless of somenteTotal. It passes
            // the exercise, the number in refPortal, the órgão id and the user login with the
            // filled report.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio,
                        Util.extrairInteiro(refPortal), Global.Orgao.id, 22, Global.Usuario.login);
            }

            // With somenteTotal the run ends after filling and the optional upload; the caller
            // reads the result through getTotalFinal.
            if (!somenteTotal) {
                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    // The dialog is hidden before printing starts; printReport with false prints
                    // without showing a print dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);

                }
            }
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatório.", e);
        }
        // Reached after success and after a caught failure. The early return when no órgão type is
        // selected disposes the dialog itself.
        progress.dispose();
    }

    /**
     * Reads the PUBLICA_REO text of the current exercise for the publication line. next() is
     * called once and its result ignored.
     */
    public String getDescricaoCusto() {
        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n"
                + "FROM EXERCICIO E \n"
                + "WHERE E.ID_EXERCICIO = " + Global.exercicio;
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("DESCRICAO");
    }

    /**
     * Returns the VL_ORCADA sum of the current exercise's fichas whose own code D starts with id,
     * over the first quant characters. It keeps only fichas whose U-level code starts with '12'
     * and órgãos of the where_orgao types. Example: ("1", true, 1) tests only the first character
     * of D.
     */
    public double getOrcadaRestituicao(String id, boolean bim, int quant) {

        String condicao = "";

        // id is quoted with Util.quotarStr, while the prefix length quant is pasted as a bare
        // number.
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        // Each INNER JOIN climbs one parent level from D, the ficha's own revenue, through T, S,
        // A, R, F and U to C. Fichas whose revenue has fewer ancestors therefore drop out of the
        // sum entirely.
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '12'\n"
                + "AND (substring(u.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') \n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";

        System.out.println("\n-----------getOrcadaRestituicao---------------------\n" + "\n" + sql);
        System.out.println("\n****************************************************\n");

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // With no row the result is 0.0; otherwise the first column of the row is returned.
        if (!qry.next()) {
            return 0.0;
        }
        return qry.getDouble(1);
    }

    /**
     * Section keyed by the first code character. It fills the month labels a0..a11, per-month
     * values b{i}1 and e{i}1, the row totals s1 and p1, the month totals t0..t11 and the overall
     * totals t12 and t13. Index 11 is the reference month and each lower index one month earlier,
     * crossing into the previous year.
     */
    public void getCategoria(Map param) {

        String sql = "";
        double valor = 0.00, vl_restituicao = 0;
        // soma[i] accumulates the total for month column i across every row of both passes; it
        // becomes t0..t11 at the end.
        double soma[] = new double[12];

        int mes = Integer.parseInt(referencia);
        int ano_corrente = Global.exercicio;

        // The exercise picks the level that carries the first character: F, six levels above D, up
        // to 2017, and C, eight levels above D, from 2018. Both filter on '1' and group by that
        // single character, so at most one row comes back.
        if (Global.exercicio <= 2017) {

            sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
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
        } else {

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
                    + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '1'\n"
                    + "AND (substring(u.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') \n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Labels walk backward from the reference month. Example: referencia 3 in 2018 gives a11
        // '03/2018', a10 '02/2018' and a9 '01/2018'. The wrap then sets mes to 13 and the year to
        // 2017 before the decrement, so a8 is '12/2017' and a0 '04/2017'.
        for (int i = 11; -1 < i; i--) {
            param.put("a" + i, Util.formatar("00", mes) + "/" + ano_corrente);
            // Setting 13 before the decrement below turns January into December of the previous
            // year in one step. This wrap recurs in every backward walk here.
            if (mes == 1) {
                mes = 13;
                ano_corrente--;
            }
            mes--;
        }

        double total = 0, total_previsto = 0, total_arrecada = 0;
        // For each row, month and year restart at the reference point. Twelve per-month queries
        // run, each against the exercise of its own month, so months in the previous year read
        // that year's fichas and launches.
        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;

            total = 0;

            // Up to 2017 the launch sum is matched at level F, and from 2018 at level C, the same
            // level the query above grouped by. The two tests on Global.exercicio together cover
            // every exercise.
            if (Global.exercicio <= 2017) {
                for (int i = 11; -1 < i; i--) {
                    // b and e get the same value: the launch sum plus getReceitaRestituicao for
                    // that month. Example: valor 1000.0 and vl_restituicao -50.0 put 950.0 under
                    // both b{i}1 and e{i}1.
                    valor = getArrecadada(qry.getString(1), mes, ano_corrente, "F", 1);
                    vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 1, ano_corrente);
                    param.put("b" + i + qry.getString(1), valor + vl_restituicao);
                    param.put("e" + i + qry.getString(1), valor + vl_restituicao);
                    System.out.println("Line 366 -- --=" + valor + vl_restituicao);
                    total += valor + vl_restituicao;

                    if (mes == 1) {
                        ano_corrente--;
                        mes = 13;
                    }
                    mes--;
                    // soma[i] takes only valor, so t{i} leaves out the getReceitaRestituicao part
                    // that b and e include.
                    soma[i] += valor;

                }
            }

            if (Global.exercicio >= 2018) {

                for (int i = 11; -1 < i; i--) {
                    valor = getArrecadada(qry.getString(1), mes, ano_corrente, "C", 1);
                    vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 1, ano_corrente);
                    param.put("b" + i + qry.getString(1), valor + vl_restituicao);
                    param.put("e" + i + qry.getString(1), valor + vl_restituicao);
                    System.out.println("line 383 --valor=" + valor);
                    System.out.println("line 384 --vl_restituicao=" + vl_restituicao);

                    total += valor + vl_restituicao;

                    if (mes == 1) {
                        ano_corrente--;
                        mes = 13;
                    }

                    mes--;
                    soma[i] += valor;

                }
            }





            // total_previsto and total_arrecada run across rows, so s{code} and p{code} hold
            // cumulative values. With the single row this query can return, s1 is that row's
            // twelve-month sum and p1 its VL_ORCADA plus getOrcadaRestituicao for code 1.
            total_previsto += qry.getDouble(2);
            total_arrecada += total;
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 1);

            param.put("s" + qry.getString(1), total_arrecada);
            param.put("p" + qry.getString(1), total_previsto + vl_restituicao);


        }
        // Both passes below read the evolution rows of exercício - 1: for 2019, the 2018 rows.
        if (Global.lancto_reo && Global.exercicio <= 2017) {
            int ano_anterior = Global.exercicio - 1;
            // The evolution query has no filter on the first character, so each character it finds
            // writes its own b, c, d and e keys. A code beginning with 9, for instance, writes
            // e{i}9, which getDeducao later reads and combines.
            sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 1), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),\n"
                    + "sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),\n"
                    + "sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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

            System.out.println("********************************Global.lancto_reo *************\n" + sql);
            System.out.println("\n*************************************************************\n");
            qry = acesso.newQuery(sql);

            // This pass walks forward from the month after referencia, as the labels do. Index 0
            // gets month referencia + 1, index 1 the next month, and the loop stops after December.
            // Column mes + 1 is the VL_ column for month mes, because column 1 holds the code. For
            // referencia 3 it reads column 5 (VL_ABR) into index 0 and fills indices 0 to 8.
            // Indices 9 to 11 keep what the current-year pass wrote.
            while (qry.next()) {
                total = 0;
                // With referencia 12 the walk starts at 13, so the for body never runs and every
                // index keeps the current-year values.
                mes = Integer.parseInt(referencia) + 1;
                for (int i = 0; mes < 13; i++) {
                    param.put("b" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    System.out.println("line 429 -- --=" + valor + vl_restituicao);
                    // In this method only the evolution pass writes c and d keys; the current-year
                    // pass writes just b and e.
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));

                    total += qry.getDouble(mes + 1);
                    // soma[i] keeps what the current-year pass added for that index and adds this
                    // value too. The same holds for total_arrecada and total_previsto, which feed
                    // t12 and t13 but not s{code} and p{code}, already written above.
                    soma[i] += qry.getDouble(mes + 1);

                    System.out.print("e" + i + qry.getString(1) + " ");

                    if (mes > 11) {
                        break;
                    }
                    mes++;

                }

                // Column 14 is VL_PREVISAO, the last selected column, after the code and the
                // twelve month columns.
                total_previsto += qry.getDouble(14);
                total_arrecada += total;
            }
        }

        // From 2018 the evolution rows are grouped by the first character of U, whereas the
        // current-year pass groups by C. Apart from that level, this pass works like the one
        // above.
        if (Global.lancto_reo && Global.exercicio >= 2018) {
            int ano_anterior = Global.exercicio - 1;
            sql = "SELECT SUBSTRING(u.ID_RECEITA FROM 1 FOR 1), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),\n"
                    + "sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),\n"
                    + "sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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

            System.out.println("********************************Global.lancto_reo *************\n" + sql);
            System.out.println("\n*************************************************************\n");
            qry = acesso.newQuery(sql);

            while (qry.next()) {
                total = 0;
                mes = Integer.parseInt(referencia) + 1;
                for (int i = 0; mes < 13; i++) {
                    param.put("b" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    System.out.println("line 472 -- --=" + valor + vl_restituicao);
                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));

                    total += qry.getDouble(mes + 1);
                    soma[i] += qry.getDouble(mes + 1);

                    System.out.print("e" + i + qry.getString(1) + " ");

                    if (mes > 11) {
                        break;
                    }
                    mes++;

                }

                total_previsto += qry.getDouble(14);
                total_arrecada += total;
            }
        }

        // t0..t11 are the month totals, t12 the sum of all row totals from both passes, and t13
        // the sum of VL_ORCADA and VL_PREVISAO. Each value is also printed to standard output.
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
     * Section keyed by two-character codes. Per-month values go under c{i}{code}, the twelve-month
     * total under s{code} and the VL_ORCADA sum under p{code}. Keys such as p12 to p17 and p19 are
     * among those exibirRelatorio sums into total_prev_atualizada.
     */
    public void getSubCategoria(Map param) {
        String sql = "";
        // Up to 2017 the code is R's first two characters, with F starting with '1'; from 2018 it
        // is U's, with C starting with '1'. Each branch returns one row per two-character code.
        if (Global.exercicio <= 2017) {
            sql = "SELECT SUBSTRING(R.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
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
                    + "and (substring(R.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') \n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "GROUP BY SUBSTRING(R.ID_RECEITA FROM 1 FOR 2)";
        } else if (Global.exercicio >= 2018) {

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
                    + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(C.ID_RECEITA FROM 1 FOR 1) = '1'\n"
                    + "and (substring(u.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93') or fh.REDUTOR <> 'S') \n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0, vl_restituicao = 0;
        int mes, ano_corrente;

        mes = Integer.parseInt(referencia);
        ano_corrente = Global.exercicio;

        // Month and year restart for each row, so every code covers the same twelve months.
        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;

            double total = 0;

            for (int i = 11; -1 < i; i--) {
                if (qry.getString(1).equals("17")) {
                    System.out.println("xxx");
                }


                // The level passed to getArrecadada follows Global.exercicio, not the month's own
                // year, so previous-year months use the same level as the reference year.
                if (Global.exercicio <= 2017) {
                    valor = getArrecadada(qry.getString(1), mes, ano_corrente, "R", 2);
                } else {
                    valor = getArrecadada(qry.getString(1), mes, ano_corrente, "U", 2);
                }
                // getReceitaRestituicao always matches D's first two characters here, whatever the
                // year.
                vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 2, ano_corrente);
                // c{i}{code} holds the launch sum plus getReceitaRestituicao; total adds the same
                // values, so s{code} equals the sum of that row's twelve c entries.
                param.put("c" + i + qry.getString(1), valor + vl_restituicao);
                total += valor + vl_restituicao;
                if (mes == 1) {
                    mes = 13;
                    ano_corrente--;
                }
                mes--;

            }

            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 2);
            param.put("s" + qry.getString(1), total);
            // p{code} is the row's raw VL_ORCADA sum.
            param.put("p" + qry.getString(1), qry.getDouble(2));
        }

        if (Global.lancto_reo && Global.exercicio <= 2017) {
            // ano_anterior is exercício - 1, whether or not the first query returned a row.
            int ano_anterior = Global.exercicio - 1;
            // Evolution query on exercício - 1 grouped by T's first two characters, T being D's
            // parent, with sums of each month column and of VL_PREVISAO.
            sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 2), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),\n"
                    + "sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),\n"
                    + "sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
            System.out.println(sql);
            qry = acesso.newQuery(sql);

            while (qry.next()) {
                double total = 0;
                // Forward walk as in getCategoria. With referencia 9, index 0 reads VL_OUT from
                // column 11, index 1 VL_NOV and index 2 VL_DEZ, and the loop stops there.
                mes = Integer.parseInt(referencia) + 1;

                for (int i = 0; mes < 13; i++) {


                    param.put("c" + i + qry.getString(1), qry.getDouble(mes + 1));
                    System.out.println("param.put(\"e\" + i + qry.getString(1), qry.getDouble(mes + 1));" + qry.getString(1));
                    param.put("e" + i + qry.getString(1), qry.getDouble(mes + 1));
                    System.out.println("line 627 -- --=" + valor + vl_restituicao);
                    param.put("d" + i + qry.getString(1), qry.getDouble(mes + 1));

                    total += qry.getDouble(mes + 1);

                    System.out.print("e" + i + qry.getString(1) + " ");

                    if (mes > 11) {
                        break;
                    }

                    mes++;

                }
                // VL_PREVISAO replaces the p{code} written by the current-year pass whenever the
                // two-character codes match.
                param.put("p" + qry.getString(1), qry.getDouble(14));
            }
        } else if (Global.lancto_reo && Global.exercicio >= 2018) {
            // Same rule as the branch above.
            int ano_anterior = Global.exercicio - 1;
            sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 2), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),\n"
                    + "sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),\n"
                    + "sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
            // Same query and forward walk as the branch above, without the console output.
            qry = acesso.newQuery(sql);

            while (qry.next()) {
                double total = 0;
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
                param.put("p" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * Section for four fixed lines whose keys always use the six-character codes 111202, 111305,
     * 111208 and 111204. The report therefore reads the same c{i}{code}, s{code} and p{code} keys
     * in every exercise.
     */
    public void getAlinea(Map param) {
        String and_receita = "";
        String substring = "", substring2 = "";
        // From 2018 rows come from D's seven-character codes and are grouped also by D's
        // eight-character prefix, so one seven-character code can yield several rows. Up to 2017
        // they come from A's six-character codes.
        if (Global.exercicio >= 2018) {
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + and_receita
                + "\nAND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY " + substring + " " + substring2;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0, vl_restituicao = 0;
        int mes, ano_corrente, x = 0;

        mes = Integer.parseInt(referencia);
        ano_corrente = Global.exercicio;

        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            String cod_receita = "";
            double total = 0;

            if (!qry.getString(1).substring(0, 1).equals("9")) {
                for (int i = 11; -1 < i; i--) {
                    // Mapping: 1118011 to 111202, 1118023 to 111305, 1118014 to 111208, and 111204
                    // or any code starting with 111303 to 111204. Which query runs depends on
                    // ano_corrente, the year of the month being read.
                    if (qry.getString(1).equals("111202") || qry.getString(1).equals("1118011")) {
                        cod_receita = "111202";
                        // Worked example for exercise 2018 with referencia 3. Indices 11 to 9,
                        // March to January 2018, query D with the row's seven-character code.
                        // Indices 8 to 0, December to April 2017, query A with the six-character
                        // key.
                        if (ano_corrente >= 2018) {
                            valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                            vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente);
                        } else {
                            valor = getArrecadada(cod_receita, mes, ano_corrente, "A", 6);
                            vl_restituicao = getReceitaRestituicao(cod_receita, mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    } else if (qry.getString(1).equals("111305") || qry.getString(1).equals("1118023")) {
                        cod_receita = "111305";
                        if (ano_corrente >= 2018) {
                            valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                            vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente);
                        } else {
                            valor = getArrecadada(cod_receita, mes, ano_corrente, "A", 6);
                            vl_restituicao = getReceitaRestituicao(cod_receita, mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    } else if (qry.getString(1).equals("111208") || qry.getString(1).equals("1118014")) {
                        cod_receita = "111208";
                        if (ano_corrente >= 2018) {
                            valor = getArrecadada(qry.getString(1), mes, ano_corrente, "D", 7);
                            vl_restituicao = getReceitaRestituicao(qry.getString(1), mes, 7, ano_corrente);
                        } else {
                            valor = getArrecadada(cod_receita, mes, ano_corrente, "A", 6);
                            vl_restituicao = getReceitaRestituicao(cod_receita, mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    } else if (qry.getString(1).equals("111204") || qry.getString(1).substring(0, 6).equals("111303")) {
                        cod_receita = "111204";
                        if (ano_corrente >= 2018) {
                            // For 111204 the lookup uses the first six characters of the row code,
                            // so rows 1113031 and 1113034 both query prefix 111303 and get the
                            // same monthly values.
                            valor = getArrecadada(qry.getString(1).substring(0, 6), mes, ano_corrente, "D", 6);
                            vl_restituicao = getReceitaRestituicao(qry.getString(1).substring(0, 6), mes, 6, ano_corrente);
                        } else {
                            valor = getArrecadada(cod_receita, mes, ano_corrente, "A", 6);
                            vl_restituicao = getReceitaRestituicao(cod_receita, mes, 6, ano_corrente);
                        }
                        param.put("c" + i + cod_receita, valor + vl_restituicao);
                    }
                    // total adds this month's value as computed above; the key written depends
                    // only on the mapped code, not on the row code.
                    total += valor + vl_restituicao;

                    if (mes == 1) {
                        mes = 13;
                        ano_corrente--;
                    }
                    mes--;
                }
            }
            // s and p use the mapped code, so rows sharing a mapped code overwrite each other and
            // the last row read wins.
            vl_restituicao = getOrcadaRestituicao(qry.getString(1), true, 6);
            param.put("s" + cod_receita, total);
            param.put("p" + cod_receita, qry.getDouble(2) + vl_restituicao);
        }
        // Evolution rows of exercício - 1, one per record, since there is no SUM or GROUP BY. They
        // are keyed by a six-character code: from T when the previous year uses the new
        // classification, and from S, joined directly to D, otherwise. Records sharing a code
        // overwrite each other's e, c and d keys.
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;
            if (Funcao.novaClassificacaoReceita(ano_anterior)) {
                sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 6), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR,\n"
                        + "E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT,\n"
                        + "E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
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
                sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 6), E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR,\n"
                        + "E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT,\n"
                        + "E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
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
            while (qry.next()) {
                double total = 0;
                // Forward walk from the month after referencia, writing e, c and d with the same
                // value; indices from referencia onward keep the current-year values.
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
     * Section for code 175 from 2018, or 17240100 up to 2017. Per-month launch sums go under
     * c{i}175 in every exercise, and the VL_ORCADA sum under p plus the row code, that is p175 or
     * p17240100.
     */
    public void getAlinea1(Map param) {
        int ano_anterior = Global.exercicio - 1;
        String and_receita = "";
        String receita = " SUBSTRING(S.ID_RECEITA FROM 1 FOR 8)";

        // From 2018 the filter and grouping use D's first three characters. Up to 2017 they use
        // S's eight characters, and U codes 95, 97 and 93 are excluded.
        if (Global.exercicio >= 2018) {
            and_receita += "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 3) IN ('175')";
            receita = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 3)";
        } else {
            and_receita += "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')"
                    + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')";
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + and_receita + "\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                + "GROUP BY " + receita;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        int mes, ano_corrente;

        mes = Integer.parseInt(referencia);
        ano_corrente = Global.exercicio;

        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            double total = 0;

            if (!qry.getString(1).substring(0, 1).equals("9")) {
                for (int i = 11; -1 < i; i--) {
                    // The lookup follows the month's own year: legacy 17240100 at level S for
                    // months before 2018, otherwise 175 at level D, which getArrecadada further
                    // narrows by requiring R to start with 175.
                    if (ano_corrente < 2018) {
                        valor = getArrecadada("17240100", mes, ano_corrente, "S", 8);
                    } else {
                        valor = getArrecadada("175", mes, ano_corrente, "D", 3);
                    }
                    // No getReceitaRestituicao value is added in this section; c{i}175 is the
                    // launch sum alone.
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
     * Section for D codes starting with 11 outside the listed six-character codes, on fichas whose
     * REDUTOR is not 'S' or is null. Per-month values go to d0..d11 and their total to d12. d13
     * holds VL_ORCADA plus getOrcadaRestituicao for 112 and 113, and exibirRelatorio sums it into
     * total_prev_atualizada.
     */
    public void getOutrosTributarios(Map param) {

        // A SUM without GROUP BY always returns exactly one row, so the loop below runs once even
        // when no ficha matches.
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + "\nAND SUBSTRING(d.ID_RECEITA FROM 1 FOR 6) NOT IN ('111202', '111305', '111208', '111204', '111801', '111802 ', '111801', '111303')\n"
                + "AND SUBSTRING(d.ID_RECEITA FROM 1 FOR 2) IN ('11')\n"
                + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is null) \n"
                + "AND o.TIPO_ORGAO IN (" + where_orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0, vl_restituicao = 0;
        int mes, ano_corrente, x = 0;

        mes = Integer.parseInt(referencia);
        ano_corrente = Global.exercicio;


        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;

            double total = 0;

            for (int i = 11; -1 < i; i--) {
                String temp = ("d" + i);

                if (temp.equals("d11")) {
                }

                // The month's value combines getArrecadadaOutros, covering codes 112 and 113 at
                // level A, with getReceitaRestituicao for D codes starting 112 and 113 over three
                // characters.
                valor = getArrecadadaOutros(mes, ano_corrente);
                vl_restituicao = getReceitaRestituicao("112", mes, 3, ano_corrente);
                vl_restituicao += getReceitaRestituicao("113", mes, 3, ano_corrente);


                // d{i} carries no code suffix: this section writes a single series.
                param.put("d" + i, valor + vl_restituicao);
                total += valor + vl_restituicao;

                if (mes == 1) {
                    mes = 13;
                    ano_corrente--;
                }
                mes--;
            }

            // d13 example: VL_ORCADA 10000.0, plus 200.0 for 112 and -50.0 for 113 from
            // getOrcadaRestituicao, gives 10150.0.
            vl_restituicao = getOrcadaRestituicao("112", true, 3);
            vl_restituicao += getOrcadaRestituicao("113", true, 3);
            param.put("d12", total);
            param.put("d13", qry.getDouble(1) + vl_restituicao);

        }

        // Evolution rows of exercício - 1, one per record. With the new classification the chain
        // joins S directly to D; otherwise T sits between them. Because d{i} carries no code,
        // every record overwrites the same entries and the last one read wins, while d12 plus the
        // row code keeps that record's VL_PREVISAO.
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;

            if (Funcao.novaClassificacaoReceita(ano_anterior)) {
                sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 8), "
                        + "E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR,\n"
                        + "E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT,\n"
                        + "E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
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
                sql = "SELECT SUBSTRING(s.ID_RECEITA FROM 1 FOR 8), "
                        + "E.VL_JAN, E.VL_FEV, E.VL_MAR, E.VL_ABR,\n"
                        + "E.VL_MAI, E.VL_JUN, E.VL_JUL, E.VL_AGO, E.VL_SET, E.VL_OUT,\n"
                        + "E.VL_NOV, E.VL_DEZ, E.VL_PREVISAO\n"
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

            while (qry.next()) {
                double total = 0;
                // Same forward walk as the other evolution passes; referencia 12 writes nothing.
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
     * Launch sum for one month: L.VALOR of type REO or ROA in exercise ano whose A-level code
     * starts with 112 or 113, for the where_orgao types. The month comes from EXTRACT(MONTH ...),
     * while the year is fixed only through FH.ID_EXERCICIO = ano.
     */
    public double getArrecadadaOutros(int mes, int ano) {

        String condicao = "";
        condicao = "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 3) IN ('112', '113')";

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "";
        // The classification test for ano picks the join chain. The new one has T between D and S,
        // the other does not, so A sits three levels above D in the first and two in the second.
        if (Funcao.novaClassificacaoReceita(ano)) {
            // Launches join their ficha on ficha, órgão and exercise together, so each launch
            // counts only against the ficha of its own exercise.
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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

        // With no row the result is 0.0; otherwise the first column of the row is returned.
        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     * Section built on code 17. Per-month values go under e{i}9, such as e09 for index 0, the
     * negated twelve-month total under s9, and the VL_ORCADA sum under p9.
     */
    public void getDeducao(Map param) {
        String sql = "";

        // Branches on the field exercicio, not Global.exercicio. The first constructor sets it
        // from its argument; the second copies Global.exercicio. Both queries read
        // fichas of the current and the previous exercise, so p9 sums VL_ORCADA of both years.
        if (exercicio <= 2017) {
            // Up to 2017 the code is F's first two characters, with no REDUTOR test; from 2018 it
            // is U's, on fichas with REDUTOR 'S' only. Grouping by the fixed two characters 17
            // yields at most one row.
            sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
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
        } else {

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
                    + "WHERE FH.ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio - 1) + ")\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('17') \n"
                    + "AND FH.REDUTOR = 'S'\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                    + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
        }
        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        int mes, ano_corrente, x = 0;

        mes = Integer.parseInt(referencia);
        ano_corrente = Global.exercicio;

        while (qry.next()) {

            if (qry.getString(1).equals("17")) {
            }



            mes = Integer.parseInt(referencia);
            ano_corrente = Global.exercicio;
            double total = 0;

            for (int i = 11; -1 < i; i--) {

                // The month's value is read at level U over two characters. For months before
                // 2018, getArrecadadaDeducao compares that prefix with '97' and ignores the code
                // passed.
                valor = getArrecadadaDeducao(qry.getString(1), mes, ano_corrente, "U", 2);

                // vl_trans is the negated launch sum for the month of 172401 at level A before
                // 2018, or 175801 at level S afterwards. The comparison below picks which branch
                // updates e{i}9.
                double vl_trans = 0;
                if (ano_corrente < 2018) {
                    vl_trans = getArrecadada("172401", mes, ano_corrente, "A", 6) * -1;
                } else {
                    vl_trans = getArrecadada("175801", mes, ano_corrente, "S", 6) * -1;
                }

                if (valor > vl_trans) {
                    // e{i}9 may already exist, written by getCategoria's evolution pass for
                    // evolution rows whose code starts with 9.
                    if (param.get("e" + i + "9") != null) {
                        double valor_antigo = Util.extrairDouble(param.get("e" + i + "9"));
                        if (valor + valor_antigo < 0) {
                            param.put("e" + i + "9", (valor_antigo - (valor + valor_antigo)) * -1);
                        } else {
                            param.put("e" + i + "9", valor_antigo - (valor + valor_antigo));
                        }
                    } else {
                        // Without an earlier entry the magnitude is stored: valor -250.0 stores
                        // 250.0, and valor 80.0 stores 80.0.
                        if (valor < 0) {
                            param.put("e" + i + "9", valor * -1);
                        } else {
                            param.put("e" + i + "9", valor);
                        }
                    }
                    // Both branches add the signed valor to total, so the branch choice affects
                    // only e{i}9.
                    total += valor;
                } else {
                    if (param.get("e" + i + "9") != null) {
                        double valor_antigo = Util.extrairDouble(param.get("e" + i + "9"));
                        if (valor + valor_antigo < 0) {
                            param.put("e" + i + "9", (valor + valor_antigo) * -1);
                        } else {
                            param.put("e" + i + "9", valor + valor_antigo);
                        }
                    } else {
                        if (valor < 0) {
                            param.put("e" + i + "9", valor * -1);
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


            // s9 is the negated total, so monthly values summing to -3000.0 give 3000.0. p9 is the
            // VL_ORCADA sum over both exercises the query reads.
            param.put("s9", (total * -1));
            param.put("p9", qry.getDouble(2));





        }

    }

    /**
     * Section for code 1210. Per-month sums from getSomaContribuicao go under p{i}1210 and the
     * VL_ORCADA sum under x9. The órgão filter here uses the raw pre and aut flags, not
     * where_orgao.
     */
    public void getContribuicao(Map param) {
        String and = "";
        // From 2018, S is limited to the listed two-character groups. Grouping by A's first four
        // characters can return several rows.
        if (Global.exercicio >= 2018) {
            and += "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) in ('11', '12', '13', '14', '15', '16', '17', '19')";
        } else {
            and += "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) in ('%')";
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + and
                + "\nAND O.TIPO_ORGAO IN (" + pre + "," + aut + ") \n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 4)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        double valor = 0;
        int mes, ano_, x = 0;

        mes = Integer.parseInt(referencia);
        ano_ = Global.exercicio;

        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_ = Global.exercicio;
            double total = 0;

            // The per-month call does not depend on the row, so every row recomputes the same
            // twelve values; only x9 differs per row, and the last row read wins.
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
            // getAplicacao, which runs later, writes x9 again whenever its own query returns a
            // row.
            param.put("x9", qry.getDouble(1));
        }

        // Evolution rows of exercício - 1 for code 1210, read at T with the new classification and
        // at S, joined directly to D, otherwise. x9 plus the row code keeps VL_PREVISAO.
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;

            if (Funcao.novaClassificacaoReceita(ano_anterior)) {
                sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),\n"
                        + "sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),\n"
                        + "sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
                sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),\n"
                        + "sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),\n"
                        + "sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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

                for (int i = 0; mes < 13; i++) {
                    // p{i}1210 has no code in its key, so the last evolution row read wins. The
                    // walk runs forward from the month after referencia to December, as in
                    // getCategoria.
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
     * Launch sum for one month of three fixed eight-character S codes, on órgãos with FUNCAO 'F'
     * whose type is in pre or aut. The legacy query also excludes U codes 95, 97 and 93.
     */
    public double getSomaContribuicao(int mes, int ano) {

        String condicao = "";

        condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 8) in ('12102907', "
                + "'12102909', '12102911')";


        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql;
        // The new chain reaches S through T, while the other joins S directly to D, so the same
        // eight characters are read at different depths above the ficha's revenue.
        if (Funcao.novaClassificacaoReceita(ano)) {

            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
            return 0.0;
        }
        return qry.getDouble(1);
    }

    /**
     * Section for code 1321. Per-month sums from getSomaAplicacao go under p{i}13210, their total
     * under p12_, and the VL_ORCADA sum under x9. The query has no órgão-type filter, only FUNCAO
     * = 'F'.
     */
    public void getAplicacao(Map param) {
        String and = "";
        if (Global.exercicio >= 2018) {
            and += "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) in ('1321')";
        } else {
            and += "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) in ('%')";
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + and
                + "\nand O.FUNCAO = 'F' \n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 4)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        int mes, ano_;

        mes = Integer.parseInt(referencia);
        ano_ = Global.exercicio;

        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_ = Global.exercicio;
            double total = 0;
            // Same backward walk as the other sections. The values do not depend on the row, so
            // every row rewrites the same keys, and the last row's sums are left in p12_ and x9.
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
            param.put("x9", qry.getDouble(1));
        }

        // Evolution rows of exercício - 1 for code 1321 on órgãos with FUNCAO 'F', walked forward
        // as in getCategoria. x9 plus the row code keeps VL_PREVISAO.
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;
            if (Funcao.novaClassificacaoReceita(ano_anterior)) {
                sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),\n"
                        + "sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),\n"
                        + "sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
                        + "AND SUBSTRING(T.ID_RECEITA FROM 1 FOR 4) = '1321' and O.FUNCAO = 'F'\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                        + "group by 1";
            } else {
                sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 4), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),\n"
                        + "sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),\n"
                        + "sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
                        + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 4) = '1321' and O.FUNCAO = 'F'\n"
                        + "AND O.TIPO_ORGAO IN (" + where_orgao + ")\n"
                        + "group by 1";
            }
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
                param.put("x9" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * Launch sum for one month on órgãos of type 'A' only, regardless of where_orgao. It uses S
     * code 1321 from 2018, and any S code starting with 2 before.
     */
    public double getSomaAplicacao(int mes, int ano) {
        String condicao;
        // The test uses the month's own year. In exercise 2018 with referencia 3, the months that
        // fall in 2017 use the filter on '2'.
        if (ano >= 2018) {
            condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 4) in ('1321')";
        } else {
            condicao = "\nAND SUBSTRING(s.ID_RECEITA FROM 1 FOR 1) in ('2')";
        }
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql;

        if (Funcao.novaClassificacaoReceita(ano)) {

            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
                    + "and FH.ID_EXERCICIO = " + ano
                    + condicao + "\n"
                    + "AND O.TIPO_ORGAO IN ('A')";
        } else {

            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA')\n"
                    + "AND FH.ID_EXERCICIO = " + ano
                    + condicao + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                    + "AND O.TIPO_ORGAO IN ('A')";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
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
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210'\n"
                + "OR SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210')\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ") and O.FUNCAO = 'F'\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 3)";

        acesso.newQuery(sql);
    }

    /**
     * Section for S code 192210 on órgãos with FUNCAO 'F' whose type is in pre or aut. Monthly
     * sums go under p{i}192210 and the VL_ORCADA sum under y9.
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
                + "AND (SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210'\n"
                + "OR SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210')\n"
                + "AND O.TIPO_ORGAO IN (" + pre + "," + aut + ") and O.FUNCAO = 'F'\n"
                + "GROUP BY SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        double valor = 0;
        int mes, ano_;
        int x = 0;

        mes = Integer.parseInt(referencia);
        ano_ = Global.exercicio;

        while (qry.next()) {
            mes = Integer.parseInt(referencia);
            ano_ = Global.exercicio;
            double total = 0;

            // As in getContribuicao, the monthly call ignores the row, so several rows rewrite the
            // same keys.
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
            param.put("y9", qry.getDouble(1));
        }
        if (Global.lancto_reo) {
            int ano_anterior = Global.exercicio - 1;
            if (Funcao.novaClassificacaoReceita(ano_anterior)) {
                sql = "SELECT SUBSTRING(T.ID_RECEITA FROM 1 FOR 6), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),\n"
                        + "sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),\n"
                        + "sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
                sql = "SELECT SUBSTRING(S.ID_RECEITA FROM 1 FOR 6), sum(E.VL_JAN), sum(E.VL_FEV), sum(E.VL_MAR), sum(E.VL_ABR),\n"
                        + "sum(E.VL_MAI), sum(E.VL_JUN), sum(E.VL_JUL), sum(E.VL_AGO), sum(E.VL_SET), sum(E.VL_OUT),\n"
                        + "sum(E.VL_NOV), sum(E.VL_DEZ), sum(E.VL_PREVISAO)\n"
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
                // Unlike the other evolution passes, this one walks backward from referencia,
                // index 11 down, and stops after January. With referencia 3, index 11 reads VL_MAR
                // from column 4, index 10 VL_FEV and index 9 VL_JAN, replacing the current-year
                // values there; indices 8 to 0 stay as they were.
                mes = Integer.parseInt(referencia);
                for (int i = 11; -1 < i; i--) {
                    param.put("p" + i + "192210", qry.getDouble(mes + 1));
                    total += qry.getDouble(mes + 1);
                    if (mes == 1) {
                        break;
                    }
                    mes--;
                }
                // y9 plus the row code keeps VL_PREVISAO, while y9 itself keeps the current-year
                // VL_ORCADA sum.
                param.put("y9" + qry.getString(1), qry.getDouble(14));
            }
        }
    }

    /**
     * Launch sum for one month of S code 192210 on órgãos with FUNCAO 'F' whose type is in pre or
     * aut, excluding U codes 95, 97 and 93. The two branches differ only in whether T sits between
     * D and S.
     */
    public double getSomaCompensacao(int mes, int ano) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) = '192210' ";
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "";
        if (Funcao.novaClassificacaoReceita(ano)) {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
            return 0.0;
        }
        return qry.getDouble(1);
    }

    /**
     * Launch sum for one month, matched at the given level and prefix length. Before 2018 the
     * prefix is compared with '97' and id is not used; from 2018 it is compared with id.
     */
    public double getArrecadadaDeducao(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";

        if (ano < 2018) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = '97'";
        } else {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        }

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "";
        // The new-classification query requires U not to start with 12 or 15 and REDUTOR 'S'. The
        // other query only excludes U starting with 92 and has no REDUTOR test.
        if (Funcao.novaClassificacaoReceita(ano)) {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('12', '15') and fh.REDUTOR = 'S'\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
        } else {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
            return 0.0;
        }

        return qry.getDouble(1);
    }

    public double getArrecadadaDeducao_(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";

        if (ano < 2008) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = '97'";
        } else {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        }

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                + "AND FH.ID_ORGAO = L.ID_ORGAO "
                + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
                + "AND FH.REDUTOR = 'S'\n"
                + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }

    /**
     * Generic monthly launch sum: REO and ROA launches of exercise ano in month mes whose code at
     * level alias starts with id over quant characters, for the where_orgao types. Example: ("1",
     * 5, 2018, "C", 1) sums May launches of exercise 2018 whose C-level code begins with 1.
     */
    public double getArrecadada(String id, int mes, int ano, String alias, int quant) {
        String condicao = "";
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;

        // Two extra filters apply from 2018: for 175 over three characters R must also start with
        // 175, and for 17 over two characters R must start with 17.
        if (id.equals("175") && quant == 3 && ano >= 2018) {
            condicao += "\nAND SUBSTRING(R.ID_RECEITA FROM 1 FOR 3) IN ('175')";
        } else if (id.equals("17") && quant == 2 && ano >= 2018) {
            condicao += "\nAND SUBSTRING(R.ID_RECEITA FROM 1 FOR 2) IN ('17')";
        }

        String sql;

        // The new-classification query keeps only fichas with REDUTOR 'N' or null; the other
        // excludes U codes 95, 97 and 93 instead. alias must name a joined level, and T is joined
        // only in the new chain.
        if (Funcao.novaClassificacaoReceita(ano)) {

            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') AND FH.ID_EXERCICIO = " + ano + condicao + "\n"
                    + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97', '93')\n"
                    + "AND O.TIPO_ORGAO IN (" + where_orgao + ")";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (!qry.next()) {
            return 0.0;
        }
        return qry.getDouble(1);
    }

    /**
     * The parameter order is (id, mes, quant, ano), unlike getArrecadada's (id, mes, ano, alias,
     * quant). The code test is always on D. The U-prefix condition is the year-dependent one set
     * here.
     */
    public double getReceitaRestituicao(String id, int mes, int quant, int ano) {

        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);
        condicao += "\nAND EXTRACT(MONTH FROM L.DATA) = " + mes;


        // Only fichas with REDUTOR 'S' count: U code 17 from 2018, 12 or 13 before. Callers add
        // the result to the launch sum as returned, so its sign comes straight from the launches.
        if (ano >= 2018) {
            condicao += "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17') AND FH.REDUTOR = 'S')";
        } else {
            condicao += "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('12', '13') AND FH.REDUTOR = 'S')";
        }

        String sql = "";
        // The two queries differ only in whether T is joined. U, the only ancestor tested,
        // therefore sits six levels above D in the new chain and five in the other.
        if (Funcao.novaClassificacaoReceita(ano)) {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA "
                    + "AND FH.ID_ORGAO = L.ID_ORGAO "
                    + "AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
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
            return 0.0;
        }
        return qry.getDouble(1);
    }

    /**
     * Call before exibirRelatorio; the publication line is added only when this is true at that
     * point.
     */
    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    /**
     * Text pasted after 'Custo: R$ ' in the publication line, without formatting or checks.
     */
    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    public class Tabela {

        private String especificacao;
        private int[] mes;
    }

    /**
     * Adds the twelve b{i}1 values and the twelve e{i}9 values. Keys join index and code with no
     * separator: b01 is index 0 with code 1, b101 index 10 with code 1, e109 index 10 with code 9.
     * Example: b values of 100.0 each plus e values totalling 50.0 give 1250.0;
     * setTotalDespesaPessoal subtracts the e part instead.
     */
    public void setTotal(Map param) {

        // Zeroed first, so repeated calls do not accumulate.
        totalFinal = 0.00;

        totalFinal += Util.extrairDouble(param.get("b01")) + Util.extrairDouble(param.get("b11")) + Util.extrairDouble(param.get("b21"))
                + Util.extrairDouble(param.get("b31")) + Util.extrairDouble(param.get("b41")) + Util.extrairDouble(param.get("b51"))
                + Util.extrairDouble(param.get("b61")) + Util.extrairDouble(param.get("b71")) + Util.extrairDouble(param.get("b81"))
                + Util.extrairDouble(param.get("b91")) + Util.extrairDouble(param.get("b101")) + Util.extrairDouble(param.get("b111"));

        totalFinal += Util.extrairDouble(param.get("e09")) + Util.extrairDouble(param.get("e19")) + Util.extrairDouble(param.get("e29"))
                + Util.extrairDouble(param.get("e39")) + Util.extrairDouble(param.get("e49")) + Util.extrairDouble(param.get("e59"))
                + Util.extrairDouble(param.get("e69")) + Util.extrairDouble(param.get("e79")) + Util.extrairDouble(param.get("e89"))
                + Util.extrairDouble(param.get("e99")) + Util.extrairDouble(param.get("e109")) + Util.extrairDouble(param.get("e119"));

    }

    /**
     * Holds a value once exibirRelatorio has run setTotal, including runs where somenteTotal skips
     * display and printing.
     */
    public double getTotalFinal() {
        return totalFinal;
    }

    /**
     * Same keys as setTotal, but the e{i}9 sum is subtracted: 1200.0 of b values minus 50.0 of e
     * values gives 1150.0. It needs a map already filled by getCategoria and getDeducao.
     */
    public void setTotalDespesaPessoal(Map param) {

        totalFinalDP = 0.00;

        totalFinalDP += Util.extrairDouble(param.get("b01")) + Util.extrairDouble(param.get("b11")) + Util.extrairDouble(param.get("b21"))
                + Util.extrairDouble(param.get("b31")) + Util.extrairDouble(param.get("b41")) + Util.extrairDouble(param.get("b51"))
                + Util.extrairDouble(param.get("b61")) + Util.extrairDouble(param.get("b71")) + Util.extrairDouble(param.get("b81"))
                + Util.extrairDouble(param.get("b91")) + Util.extrairDouble(param.get("b101")) + Util.extrairDouble(param.get("b111"));

        totalFinalDP -= Util.extrairDouble(param.get("e09")) + Util.extrairDouble(param.get("e19")) + Util.extrairDouble(param.get("e29"))
                + Util.extrairDouble(param.get("e39")) + Util.extrairDouble(param.get("e49")) + Util.extrairDouble(param.get("e59"))
                + Util.extrairDouble(param.get("e69")) + Util.extrairDouble(param.get("e79")) + Util.extrairDouble(param.get("e89"))
                + Util.extrairDouble(param.get("e99")) + Util.extrairDouble(param.get("e109")) + Util.extrairDouble(param.get("e119"));

    }

    /**
     * Returns the value left by the last setTotalDespesaPessoal call, or 0.0 if it was never
     * called.
     */
    public double getTotalFinalDespesaPessoal() {
        return totalFinalDP;
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be set before exibirRelatorio, which checks it right after filling the report.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
