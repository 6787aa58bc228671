/*
 * Builds the education spending report for the organ and exercise held in Global over a chosen
 * date range, then shows it in a viewer or prints it. The constructor converts the two dates for
 * SQL, stores the option flags and opens a progress dialog. exibirRelatorio reads the organ header
 * and signatories, calls getQuadro1 to compute the numeric parameters, and fills one of two
 * compiled templates. getQuadro1 drives the private helpers; each runs one SUM query over revenue
 * postings, commitments, liquidations, payments or bank transfers and returns a double. Many
 * helpers choose between two query shapes through novaReceita. The dialog opened by the
 * constructor stays open until exibirRelatorio disposes it.
 */
package relatorio.educacao;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Each instance carries the options for one run. All queries filter on Global.Orgao.id and
 * Global.exercicio, so the totals follow the global selection at the time they run, not the
 * exercicio string passed to the constructor.
 */
public class RptPublicacaoEnsino
{

    /**
     * Database access for every query: getQuery returns ResultSets for the header data, and
     * getVector returns the single-row SUM results.
     */
    private Acesso acesso;
    /**
     * Visible from the constructor onward and advanced by getQuadro1. Hidden before direct
     * printing and disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    private int trimestre;
    /**
     * Parsed only in the constructor to set novaReceita. The queries read Global.exercicio
     * instead.
     */
    private String exercicio;
    private String orgao;
    /**
     * SQL forms of the range bounds, spliced into every BETWEEN filter. data1_sql is the lower
     * bound and data2_sql the upper one.
     */
    private String data2_sql;
    private String data1_sql;
    /**
     * The bounds as the caller typed them, used only in the titulo and periodo parameters.
     */
    private String data2;
    private String data1;
    /**
     * True opens a viewer window and false prints directly. As a Boolean it is unboxed at the if
     * in exibirRelatorio, so a null would throw NullPointerException there.
     */
    private Boolean ver_tela = true;
    /**
     * When set, b1 counts only quadro '21' and b7 receives the income deduction. When clear, b1
     * also counts '24' and b7 is never put into the map.
     */
    private boolean deduzir_rendimento;
    /**
     * When set, getQSE(1) becomes b5 and is subtracted in the total. When clear, b5 is absent and
     * counts as zero.
     */
    private boolean deduzir_qse;
    /**
     * Picks the alternate compiled template. It also adds b20, subfunction 362 commitments on one
     * resource, into the totals.
     */
    private boolean qseTransporte;
    /**
     * True selects the four-level revenue chain D→T→S→A with the REDUTOR flag filters. False
     * selects the three-level chain D→S→A, which excludes A-level prefixes '95' and '97'.
     */
    private boolean novaReceita = false;

    /**
     * Both date forms are kept: the text for titles and the SQL form for queries. Because the
     * progress dialog is made visible here, creating an instance already puts it on screen.
     */
    public RptPublicacaoEnsino (Acesso a, Boolean visualizar, int trimestre, String exercicio, String data1, String data2, boolean deduzir, boolean qse, boolean qseTransporte, Dialog dlg)
    {
        acesso = a;
        ver_tela = visualizar;
        this.trimestre = trimestre;
        this.exercicio = exercicio;
        // Converted once, so every helper shares the same bounds. Parsing relies on Util and is
        // not checked here.
        this.data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
        this.data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        this.data1 = data1;
        this.data2 = data2;
        deduzir_rendimento = deduzir;
        deduzir_qse = qse;
        this.qseTransporte = qseTransporte;
        // Created with minimum and maximum zero. getQuadro1 raises the maximum before advancing
        // it.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting through update on the dialog's own Graphics draws the label immediately. That
        // happens before the caller's thread blocks in the database work that follows.
        progress.update(progress.getGraphics());
        // The exercise text is parsed to an integer and compared with the cut-off. A value one
        // above it selects the four-level revenue queries; the cut-off value itself keeps the
        // older shape.
        novaReceita = Util.extrairInteiro(exercicio) > 2017;
    }

    /**
     * Runs entirely on the caller's thread: header queries, then getQuadro1 and its many
     * sequential queries, then the fill and the display or print. Failures in the two header
     * queries are only logged, and their parameters stay null or missing. A failure during fill or
     * print shows an error dialog. Both catches fall through to the dispose at the end.
     */
    public void exibirRelatorio ()
    {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        // The organ id is quoted through Util.quotarStr. Only the first row of the result is read.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            // The result of next() is not tested. With no row, the getters throw, the catch prints
            // the error, and orgao, cidade, estado and the crest bytes stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // The icon is always created. Its image is passed as "logo" only when the crest column
        // held bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            // Toolkit.createImage decodes the stored bytes. The resulting Image is what the
            // template receives under "logo".
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Produces the user name, " - ", and then the current date in the format
        // Util.parseSqlToBrDate produces.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // The keys are the template parameter names. Renaming a key here requires the same change
        // in both compiled templates.
        Map parametros = new HashMap();
        // titulo and periodo carry the same two dates joined by different words.
        parametros.put("titulo", "PERIODO: " + data1 + " A " + data2);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null)
        {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("cidade", cidade);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("periodo", data1 + " À " + data2);
        // Taken from Global.exercicio, not from the exercicio field.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        if (brasao_bytes != null)
        {
            parametros.put("img", gif_data);
        }

        // The column order maps onto the parameters below: ASSINATURA3 to nomePrefeito,
        // PRES_EDUCACAO to nomeSecretarioEducacao, then the contador and the three cargo columns.
        sql = "SELECT ASSINATURA3, PRES_EDUCACAO, CONTADOR, CARGO_CONTADOR, CARGO_ASSINA3, CARGO_PRES_EDUCACAO  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        
        qry = acesso.getQuery(sql);
        
        try 
        {
            // If no row exists, the first getString throws and the exception is logged. Signatory
            // parameters already put remain; the others are missing.
            qry.next();
            parametros.put("nomePrefeito", qry.getString(1));
            parametros.put("nomeSecretarioEducacao", qry.getString(2));
            parametros.put("nomeContador", qry.getString(3));
            parametros.put("cargoContador", qry.getString(4));
            parametros.put("cargoPrefeito", qry.getString(5));
            parametros.put("cargoSecretario", qry.getString(6));
        }        
        catch (SQLException ex) 
        {
            Logger.getLogger(RptPublicacaoEnsino.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Must run after the header parameters and before the fill, because it adds every a- and
        // b-value the templates read. It also drives the progress bar while its queries run.
        getQuadro1(parametros);
        // The data source is this exercise lookup, which has at most one row. The figures
        // themselves reach the template only through parametros.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try
        {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // qseTransporte also decides whether b20 was computed, so each template sees the
            // parameters matching its layout.
            if (qseTransporte)
            {
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/publicacaoensino_1.jasper"), parametros, jrRS);
            }
            else
            {
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/publicacaoensino.jasper"), parametros, jrRS);
            }
            // On the viewer path the progress dialog stays up until the dispose below. On the
            // print path it is hidden first.
            if (this.ver_tela)
            {
                // The false argument stops closing the viewer from exiting the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                progress.setVisible(false);
                // The false argument prints to the default printer without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            // One message covers every failure here, including a missing template resource or a
            // fill error. The details go to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after success or a caught failure, and closes the dialog opened by the
        // constructor.
        progress.dispose();
    }

    /**
     * Writes a-prefixed keys (revenue bases, FUNDEB receipts, QSE and income) and b-prefixed keys
     * (spending by subfunction, deductions, totals and percentages) into param. Locals carry
     * values forward: vl_recurso_recebido and vl_rendimento feed b8 and b17, and valor0 to valor7
     * plus valor20 feed valor_total. Some keys are set only in certain branches and are otherwise
     * absent from the map. Each step advances the progress bar by one.
     */
    public void getQuadro1 (Map param)
    {
        int i = 0;
        // The maximum is 20 for the bar advanced by every i++ below.
        this.progress.setMaxProgress(20);

        // Each a-value is one sum over the listed revenue codes within the date range. The codes
        // arrive as a ready SQL list of quoted strings.
        param.put("a0", getArrecadada("'11180111'")); //ICMS QUOTA PARTES
        this.progress.setProgress(i++);
        param.put("a1", getArrecadada("'11180141'")); //IPVA QUOTA PARTES
        this.progress.setProgress(i++);
        param.put("a2", getArrecadada("'11180231'")); //IPI
        this.progress.setProgress(i++);
        param.put("a3", getArrecadada("'11130311'")); //VALOR INTELECTUAL
        this.progress.setProgress(i++);
        // Several codes in one string are summed into one value; a4 adds all three listed codes.
        param.put("a4", getArrecadada("'11180113', '11180143', '11180233'")); //jUROS CT ATIVA
        this.progress.setProgress(i++);
        param.put("a5", getArrecadada("'11180114', '11180119', '11180144', '11180149', '11180234', '11180239'")); //JUROS DA DIVIDA ATIVA
        this.progress.setProgress(i++);
        // getArrecadaMulta matches codes like getArrecadada but also drops fichas whose ENSINO is
        // 100 or 0.
        param.put("a6", getArrecadaMulta("'11180112', '11180118', '11180148', '11180142', '11180232', '11180238'")); //MULTAS
        this.progress.setProgress(i++);
        // a7 to a12 use getArrecada. In the older shape it compares 8 characters of the S level,
        // where getArrecadada compares 6.
        param.put("a7", getArrecada("'17180121'")); //DEDUÇOES ICMS
        this.progress.setProgress(i++);
        param.put("a8", getArrecada("'17180151'")); //DEDUÇOES IPVA
        this.progress.setProgress(i++);
        param.put("a9", getArrecada("'17180611'")); //DEDUÇOES IPI
        this.progress.setProgress(i++);
        param.put("a10", getArrecada("'17280111'")); //RETENÇOES ICMS
        this.progress.setProgress(i++);
        param.put("a11", getArrecada("'17280121'")); //RETENÇOES IPVA
        this.progress.setProgress(i++);
        param.put("a12", getArrecada("'17280131'")); //RETENÇOES IPI
        this.progress.setProgress(i++);
        // Matched on the first five characters of the ficha's application code. Kept in a local
        // because b17 divides by it.
        double vl_recurso_recebido = getRecurso("'02261', '02262', '05261', '05262', '02260', '05260'"); //RECURSO FUNDEB
        param.put("a16", vl_recurso_recebido);
        this.progress.setProgress(i++);
        // vl_rendimento is reported as a17. It is also subtracted in b8 and added to the
        // denominator of b17.
        double vl_rendimento = getRecurso("'02263', '05263'");  //DEDUCOES RENDIMENTO
        param.put("a17", vl_rendimento);
        this.progress.setProgress(i++);
        param.put("a13", getReceitaQSE());  //RECEITA QSE
        this.progress.setProgress(i++);
        param.put("a14", getRendimentos()); //RENDIMENTOS
        this.progress.setProgress(i++);
        // Covers earlier exercises (ID_EXERCICIO below the current one), not the selected date
        // range.
        param.put("a18", getFundebAnteriores());
        this.progress.setProgress(i++);
        // Commitments for function 12 and subfunction 122 on resources whose QUADRO is 21. It
        // enters valor_total as its first term.
        double valor0 = getEmpenhada("12", "122", "'21'"); //SECRETARIA DE EDUCAÇÂO, FUNÇÂO ADMINISTRAÇÃO, FR. 21
        param.put("b0", valor0);
        this.progress.setProgress(i++);
        double valor1 = 0.00;
        double valor20 = 0.00;
        // With deduzir_rendimento set, b1 uses quadro '21' only and b7 is deducted further down.
        // Without it, quadro '24' is included in b1 and no b7 deduction is made.
        if (deduzir_rendimento)
        {
            valor1 = getEmpenhada("12", "361", "'21'"); //SUBSUNÇÃO ENSINO FUNDAMENTAL, FR. 21
            param.put("b1", valor1);
        }
        else
        {
            valor1 = getEmpenhada("12", "361", "'21', '24'"); //SUBSUNÇÃO ENSINO FUNDAMENTAL, FR. 21 E 24
            param.put("b1", valor1);
        }
        // Without qseTransporte, valor20 stays 0 and b20 is never put, so the totals below are
        // unaffected.
        if (qseTransporte)
        {
            valor20 = getEmpenhadaQSE("12", "362", "'022200004'"); //SUBFUNÇÃO 362, RECURSO QSE
            param.put("b20", valor20);
        }
        this.progress.setProgress(i++);
        double valor2 = getEmpenhada("12", "365", "'22'"); //SUBSUNÇÃO ENSINO INFANTIL, FR. 22
        param.put("b2", valor2);
        this.progress.setProgress(i++);
        double valor3 = getEmpenhada("12", "366", "'21'"); //SUBSUNÇÃO EDUCAÇÃO JOVENS E ADULTOS, FR. 21
        param.put("b3", valor3);
        this.progress.setProgress(i++);
        double valor4 = getEmpenhada("12", "367", "'22'"); //SUBSUNÇÃO EDUCAÇÃO ESPECIAL, FR. 22
        param.put("b4", valor4);
        this.progress.setProgress(i++);
        double valor5 = 0.00;
        // Without deduzir_qse, valor5 stays 0 and b5 is absent from the map.
        if (deduzir_qse)
        {
            valor5 = getQSE(1);  //QSE
            param.put("b5", valor5);
        }
        this.progress.setProgress(i++);
        double valor7 = 0.00;
        if (deduzir_rendimento)
        {
            valor7 = getDeducaoRendimento("'01211', '01221', '01231', '01241'"); //RENDIMENTOS DAS APLICAÇÕES
            param.put("b7", valor7);
        }
        this.progress.setProgress(i++);
        // Compares characters 3 to 5 of the application code, so '02261' yields '261'. valor8
        // covers the '261' and '264' groups and valor9 covers '262', '263' and '265'.
        double valor8 = getAplicacaoMinima("'261', '264'", 1);  //ICMS + IPI
        double valor9 = getAplicacaoMinima("'262', '263', '265'", 1);  //IPVA
        // Example: valor8 700, valor9 200 and vl_rendimento 50 give b8 = 850.
        param.put("b8", valor8 + valor9 - vl_rendimento);
        this.progress.setProgress(i++);
        // Defaults to zero. It is overwritten only when the redutor exceeds the FUNDEB receipt.
        param.put("b9", new Double(0.00));
        this.progress.setProgress(i++);

        // These repeat the arguments of vl_recurso_recebido, valor8, valor9 and vl_rendimento as
        // fresh queries. They match those locals when the data does not change between queries.
        double vl_recurso7 = getRecurso("'02261', '02262', '05261', '05262', '02260', '05260'"); //RECURSO FUNDEB
        // getRedutor returns the sum with its sign reversed, so negative deduction postings become
        // a positive amount comparable with vl_recurso7.
        double vl_redutor = getRedutor();
        double valor22_1 = getAplicacaoMinima("'261', '264'", 1);  //ICMS + IPI 
        double valor24_1 = getAplicacaoMinima("'262', '263', '265'", 1);  //IPVA 
        double valor19 = getRecurso("'02263', '05263'");  //RENDIMENTO FUNDEB 

        param.put("b14", valor22_1);
        double valor_total = 0.00;
        // Example: valor22_1 600, vl_recurso7 1000 and valor19 0 give 60.0. A zero denominator
        // gives Infinity or NaN, because double division does not throw.
        param.put("b18", (valor22_1 / (vl_recurso7 + valor19)) * 100);
        // Example: (700 + 200) / (1000 + 50) × 100 ≈ 85.71.
        param.put("b17", ((valor8 + valor9) / (vl_recurso_recebido + vl_rendimento)) * 100);
        double valor29_1 = 0;

        param.put("b13", valor22_1);
        // These three sums over 8-character codes form the denominator of b16 and are only ever
        // added together.
        double arrecada1 = getReceita("'11180111', '11180141', '11180231', '11130311', '11120434', '11180113', '11180143', '11180233', '11180114', '11180234', '11180112', '11180142', '11180232'", 8);
        double arrecada2 = getReceita("'17180121', '17180151', '17180611'", 8);
        double arrecada3 = getReceita("'17280111', '17280121', '17280131'", 8);

        // Spending plus FUNDEB applications net of income, minus the deductions. Example: spending
        // 5000, b5 + b7 = 300, applications 1150 and income 50 give 5000 − 300 + 1100 = 5800.
        valor_total = valor0 + valor1 + valor2 + valor3 + valor4 + valor20 - (valor5 + valor7) + (valor22_1 + valor24_1 - valor19);

        // This branch covers a FUNDEB receipt smaller than the redutor, a net loss. b9 takes the
        // negative difference, and b16 adds it to valor_total before dividing by the tax base.
        if (vl_recurso7 < vl_redutor)
        {
            // vl1 repeats applications minus income, with getRecursoRendimento standing for
            // valor19. vl2 uses the receipt codes without '02260' and '05260', less the redutor.
            double vl1 = getAplicacaoMinima("'261', '264'", 1) + getAplicacaoMinima("'262', '263', '265'", 1) - getRecursoRendimento("'02263', '05263'");
            double vl2 = getRecurso("'02261', '02262', '05261', '05262'") - getRedutor();
            double vl3 = valor0 + valor1 + valor2 + valor3 + valor4 + valor20 - (valor5 + valor7) + (vl1 + vl2);
            param.put("b15", vl3);
            param.put("b9", vl_recurso7 - vl_redutor);
            param.put("b16", ((valor_total + (vl_recurso7 - vl_redutor)) / (arrecada1 + arrecada2 + arrecada3)) * 100);
        }
        else
        {
            // Non-negative in this branch, because vl_recurso7 is at least vl_redutor.
            double vl_ganholiquido = vl_recurso7 - vl_redutor;
            // Applications minus receipt and income, plus the gain, clamped at zero. Example:
            // applications 950, receipt 1000, income 50 and redutor 800 give 950 − 1050 + 200 =
            // 100. That is below the gain of 200, so b15 = total − 100 and b10 = 100.
            valor29_1 = (valor22_1 + valor24_1) - (vl_recurso7 + valor19) + (vl_recurso7 - vl_redutor);
            valor29_1 = (valor29_1 >= 0.00) ? valor29_1 : 0.00;

            // Together with the else branch, this subtracts the smaller of valor29_1 and the gain.
            // With applications of 1150 in the example above, valor29_1 is 300 and not below 200,
            // so the whole gain of 200 is subtracted and b10 = 200.
            if (valor29_1 < vl_ganholiquido)
            {

                // valor29_1 was clamped, so here it is exactly zero. Nothing is subtracted, and
                // b15 is the full total.
                if (valor29_1 <= 0.00)
                {
                    param.put("b15", valor_total);
                    valor29_1 = 0.00;
                    param.put("b16", (valor_total / (arrecada1 + arrecada2 + arrecada3)) * 100);
                }
                else
                {
                    param.put("b15", valor_total - valor29_1);
                    param.put("b16", ((valor_total - valor29_1) / (arrecada1 + arrecada2 + arrecada3)) * 100);
                }
                param.put("b10", valor29_1);
            }
            else
            {
                // Reached only when valor29_1 and the gain are both zero, because the clamped
                // value is at least the non-negative gain. b15 is then the full total.
                if (valor29_1 <= 0.00)
                {
                    param.put("b15", valor_total);
                    valor29_1 = 0.00;
                    param.put("b16", (valor_total / (arrecada1 + arrecada2 + arrecada3)) * 100);
                }
                else
                {
                    param.put("b15", valor_total - vl_ganholiquido);
                    param.put("b16", ((valor_total - vl_ganholiquido) / (arrecada1 + arrecada2 + arrecada3)) * 100);
                }
                param.put("b10", vl_ganholiquido);
            }
        }
        // Sums transfers between resource accounts in the period. It is computed last and advances
        // the bar once more.
        param.put("b19", getRepasse());
        this.progress.setProgress(i++);
    }

    /**
     * quant is the number of leading characters compared. id_receita is spliced as-is, so it must
     * already be a list of quoted codes. The four-level shape matches on D and skips fichas
     * flagged REDUTOR 'S'. The three-level shape matches on S and excludes A-level prefixes '95'
     * and '97'. Both count only postings of type REO or ROA.
     */
    public double getReceita (String id_receita, int quant)
    {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") IN (" + id_receita + ")\n"
                    + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR " + quant + ") IN (" + id_receita + ")\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        // SUM returns one row even when nothing matches, so get(0) finds a row. Its value is then
        // SQL NULL and is handed to Util.extrairDouble.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same filters as getReceita, with the width fixed at 8 characters of D in the four-level
     * shape and 6 characters of S in the three-level one.
     */
    private double getArrecadada (String id_receita)
    {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")\n"
                    + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) IN (" + id_receita + ")\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same as getArrecadada plus the ENSINO filter, applied in both shapes.
     */
    private double getArrecadaMulta (String id_receita)
    {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")\n"
                    + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL)\n"
                    + "AND FH.ENSINO NOT IN(100,0)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 6) IN (" + id_receita + ")\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND FH.ENSINO NOT IN(100,0)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Joins the origin and destination accounts, each within its own organ. It keeps transfers
     * from resources starting '0111' to resources starting with one of the four listed
     * five-character prefixes. The same query is used whatever novaReceita holds.
     */
    private double getRepasse ()
    {
        String sql = "SELECT SUM(T.VALOR) FROM CONTABIL_TRANSF_BANCARIA T\n"
                + "INNER JOIN CONTABIL_CONTA O ON O.ID_CONTA = T.ID_CONTA_ORIGEM AND O.ID_ORGAO = T.ID_ORIGEM\n"
                + "INNER JOIN CONTABIL_CONTA D ON D.ID_CONTA = T.ID_CONTA_DESTINO AND D.ID_ORGAO = T.ID_DESTINO\n"
                + "WHERE SUBSTRING(O.ID_RECURSO FROM 1 FOR 4) = '0111'\n"
                + "AND SUBSTRING(D.ID_RECURSO FROM 1 FOR 5) IN ('01210', '01220', '01230', '01240')\n"
                + "AND T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND T.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND T.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        // Same single-row read as getReceita.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Like getArrecadada, except the three-level shape compares 8 characters of the S level.
     */
    private double getArrecada (String id_receita)
    {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")\n"
                    + "AND (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL)\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN (" + id_receita + ")\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * No revenue-code filter applies. Every REO or ROA posting on fichas whose application code
     * starts with a listed five-character prefix is summed.
     */
    private double getRecurso (String id_recurso)
    {
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * The four-level shape filters on four-character application prefixes and three alternative
     * revenue-code tests. The parentheses around the ORs keep them inside the AND chain, since AND
     * binds tighter than OR. The three-level shape takes ENSINO 100 fichas, excluding codes
     * starting '1325' and D-level prefixes '95' and '97'.
     */
    private double getReceitaQSE ()
    {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 4) IN ('0520', '0220', '0521', '0221')\n"
                    + "AND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) in ('13210011')\n"
                    + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) in ('171805')\n"
                    + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) in ('17281021'))\n"
                    + "\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.ENSINO = 100 AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) <> '1325'\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * The four-level shape takes revenue prefix '1321' on applications whose characters 3 to 5 are
     * '221'. The three-level shape takes ENSINO 100 fichas with prefix '1325', the codes
     * getReceitaQSE leaves out in that shape.
     */
    private double getRendimentos ()
    {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) = '1321'\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN ('221')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.ENSINO = 100 AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) = '1325'\n"
                    + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Both shapes read exercises below the current one and applications starting '02' or '05',
     * with no date-range filter. The four-level shape also restricts postings to one fixed date
     * and skips REDUTOR 'S' fichas.
     */
    private double getFundebAnteriores ()
    {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO < " + Global.exercicio + "\n"
                    + "and (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL) \n"
                    + "and substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') \n"
                    + "and substring(D.ID_RECEITA from 1 for 6) in ('175801') \n"
                    + "AND L.DATA = '2018-01-01'";
        } else {
            sql = "SELECT SUM(L.VALOR)\n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_EXERCICIO = L.ID_EXERCICIO AND FH.ID_ORGAO = L.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO < " + Global.exercicio + "\n"
                    + "and substring(fh.ID_APLICACAO from 1 for 2) in ('02', '05') \n"
                    + "and substring(D.ID_RECEITA from 1 for 6) in ('172401', '172402') ";
        }

        // Same single-row read as getReceita.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * The ficha's ID_REGFUNCAO points at the subfunction record S, whose parent F holds the
     * function. funcao and subfuncao are quoted through Util. recurso is a ready SQL list compared
     * with R.QUADRO. Only commitments of type EMO or EOA count.
     */
    private double getEmpenhada (String funcao, String subfuncao, String recurso)
    {
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND F.ID_FUNCAO = " + Util.quotarStr(funcao) + "\n"
                + "AND S.ID_FUNCAO = " + Util.quotarStr(subfuncao) + "\n"
                + "AND R.QUADRO IN (" + recurso + ")\n"
                + "AND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Like getEmpenhada, but recurso is compared for equality with R.ID_RECURSO and spliced raw.
     * The caller therefore passes it already quoted, as in "'022200004'".
     */
    private double getEmpenhadaQSE (String funcao, String subfuncao, String recurso)
    {
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND F.ID_FUNCAO = " + Util.quotarStr(funcao) + "\n"
                + "AND S.ID_FUNCAO = " + Util.quotarStr(subfuncao) + "\n"
                + "AND R.ID_RECURSO = " + recurso + "\n"
                + "AND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * tipo selects the stage summed for resources with QUADRO 24: 1 commitments, 2 liquidations, 3
     * payments. Stages 2 and 3 also accept expense types SEO and SOA. getQuadro1 passes 1.
     */
    private double getQSE (int tipo)
    {
        String sql = "";
        if (tipo == 1)
        {
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND R.QUADRO = 24\n"
                    + "AND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        else
        {
            if (tipo == 2)
            {
                sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND R.QUADRO = 24\n"
                        + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
            }
            else if (tipo == 3)
            {
                sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                        + "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND P.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND R.QUADRO = 24\n"
                        + "AND P.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
            }
        }
        // Same single-row read as getReceita.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums revenue postings with code prefix '1325' on applications starting with the given
     * five-character prefixes. condicao is empty and is appended after the date filter.
     */
    private double getDeducaoRendimento (String id_recurso)
    {
        String condicao = "";
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) = '1325'\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * The four-level shape takes A-level prefixes '15' and '17' on fichas flagged REDUTOR 'S', the
     * fichas the other four-level helpers skip. The three-level shape takes A-level prefixes '95'
     * and '97', the ones its sibling queries exclude.
     */
    public double getRedutor ()
    {
        String sql = "";
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) IN ('15', '17') AND FH.REDUTOR = 'S' \n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                    + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n"
                    + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        // The sign is reversed on return. A sum of −800 comes back as 800, and a positive sum
        // would come back negative.
        return Util.extrairDouble(lin[0]) * -1;
    }

    /**
     * tipo selects the stage as in getQSE: 1 commitments, 2 liquidations, 3 payments. recurso is
     * compared with characters 3 to 5 of the application code. All calls in getQuadro1 pass 1.
     */
    private double getAplicacaoMinima (String recurso, int tipo)
    {
        String sql = "";

        if (tipo == 1)
        {
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                    + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN (" + recurso + ")\n"
                    + "AND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        else
        {
            if (tipo == 2)
            {
                sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                        + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN (" + recurso + ")\n"
                        + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
            }
            else if (tipo == 3)
            {
                sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
                        + "AND P.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND P.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN (" + recurso + ")\n"
                        + "AND P.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
            }
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Same filter as getRecurso, with an empty condicao appended. Given the same codes, it sums
     * the same postings.
     */
    private double getRecursoRendimento (String id_recurso)
    {
        String condicao = "";
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                + "AND L.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")\n"
                + "AND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
}
