/*
 * Builds a bimester report of revenue and expense figures and hands it to JasperReports. Each get*
 * step runs SQL sums over the receita and despesa tables for Global.exercicio and the organ list
 * in where. It stores each result in one parameter map under a column letter plus a code, such as
 * c11 or n31, using b to h for revenue and q to p for expense. exibirRelatorio adds header and
 * signature values, calls the steps in a fixed order and derives deficit or surplus from the
 * stored cells. It then views, exports or prints the filled report and can also record it. The
 * steps share the vl_redutor and total_ instance fields, and later steps overwrite keys written
 * earlier, so their order matters.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.view.JasperViewer;

import relatorio.contapublica.RptCPAnexo10;

/**
 * An instance serves one run: the constructor already shows the progress dialog, exibirRelatorio
 * disposes it, and the total_ fields are never reset.
 */
public class RptRREO_AnexoI {

    /**
     * Source of every query in the class, through getQuery, newQuery and createStatement.
     */
    private Acesso acesso;
    /**
     * Shown in the constructor, advanced from 1 to 9 out of 10 in exibirRelatorio and disposed at
     * its end.
     */
    private DlgProgresso progress;
    /**
     * When true the filled report opens in a viewer; when false, opcao decides between exporting
     * and printing.
     */
    private Boolean ver_tela = true;
    /**
     * First month of the bimester; methods called with bim = true filter months from bim1 to bim2.
     */
    private int bim1;
    /**
     * Last month of the bimester and also the end of every year-to-date range: with bim = false
     * the queries take every month up to bim2, e.g. bim2 = 6 gives "<= 6".
     */
    private int bim2;
    /**
     * Label compared against the six "nº BIMESTRE" strings and passed on as the titulo parameter.
     */
    private String bimestre;
    /**
     * Text placed as it is inside every "ID_ORGAO IN (...)" clause, so it must already be a valid
     * SQL list of organ ids.
     */
    private String where;
    private String relatorio;
    /**
     * Read by getSubCategoria: any value other than 0 makes the 17 cells add the vl_redutor
     * fields.
     */
    private int tipo;
    /**
     * Set through setPublica; when true getCategoriaIntra writes the publication cost line into
     * vlPublicacao.
     */
    private boolean publica;
    /**
     * Cost text inserted as given into the publication line.
     */
    private String vlPublicacao;
    /**
     * Results of getSuperavitDeficit kept on the instance; after it runs, at most one of
     * total_deficit and total_superavit is nonzero.
     */
    double total_liquidada = 0.0;
    double total_deficit = 0.0;
    double total_superavit = 0.0;
    double total_realizada = 0.0;
    /**
     * Output when not viewing: 0 prints, 1 exports PDF, 2 exports HTML and any other value exports
     * CSV.
     */
    private int opcao;
    private Object outFileName;
    private List<RptCPAnexo10.Receita> listDados;
    /**
     * Path given to the exporter; read only when ver_tela is false and opcao is not 0, so
     * setFileName must come first in that case.
     */
    private String fileName;
    /**
     * Unboxed after the report is filled, so setEnviarTransp must run before exibirRelatorio; a
     * null value ends in the catch block with the error dialog.
     */
    private Boolean enviarTransp;

    /**
     * Stores the period, the organ filter and the output choices, then opens the progress dialog
     * before any query runs.
     */
    public RptRREO_AnexoI(Component parent, Acesso a, Object outFileName, Boolean visualizar, int bim, int bim1,
            int bim2, int opcao, String bimestre, String condicao, int tipo, Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        where = condicao;
        this.tipo = tipo;
        this.opcao = opcao;
        // DlgProgresso has different constructors per owner type, so the parent is checked with
        // instanceof; any other parent, null included, falls back to dlg.
        if (parent instanceof Dialog)
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        else if (parent instanceof Frame)
            progress = new DlgProgresso((Frame) parent);
        else
            progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints the label at once instead of
        // waiting for a later repaint.
        progress.update(progress.getGraphics());
    }

    /**
     * Collects every parameter, fills the template and routes the result. The steps must run in
     * the listed order. getDeducao replaces the b9 to h9 cells that getCategoria wrote.
     * getCategoriaIntra needs the total_ fields that getCategoriaDespesa fills and replaces its
     * p78. getSuperavitDeficit only reads cells the earlier steps stored.
     */
    public void exibirRelatorio() {

        if (tipo == 0 && publica) {
            relatorio = "/rpt/REO_anexoI.jasper";
        }

        JRBeanCollectionDataSource jr_b = new JRBeanCollectionDataSource(listDados);
        // PARAMETROS
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;
        String nome_bim = "";

        // OBTER CIDADE ESTADO ORGAO E CIDADE
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        // A failure here does not stop the report: orgao, cidade, estado and the image bytes stay
        // null and the exception is only printed.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // The image is built only from non-null bytes; without them no logo parameter is put at
        // all.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text made of the user name, a dash and today's date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);

        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        // Maps each of the six bimester labels to period text that always starts in January; any
        // other label leaves nome_bim empty.
        if (bimestre.equals("1º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + " /1° BIMESTRE JANEIRO-FEVEREIRO";
        else if (bimestre.equals("2º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + " /2° BIMESTRE MARÇO-ABRIL";
        else if (bimestre.equals("3º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + " /3° BIMESTRE MAIO-JUNHO";
        else if (bimestre.equals("4º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + " /4° BIMESTRE JULHO-AGOSTO";
        else if (bimestre.equals("5º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + " /5° BIMESTRE SETEMBRO-OUTUBRO";
        else if (bimestre.equals("6º BIMESTRE"))
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + " /6° BIMESTRE NOVEMBRO-DEZEMBRO";
        parametros.put("titulo", bimestre);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        if (brasao_bytes != null)
            parametros.put("img", gif_data);

        // ASSINATURAS
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = "
                + Global.exercicio;
        // Signature names and roles of the current exercise. The result of next() is not checked,
        // so an EXERCICIO row is expected here.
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
        // GUARDA ASSINATURAS NO PARAMETRO
        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);

        // Ten steps are declared but nine are reached before filling; the dialog is disposed
        // rather than run to the end.
        progress.setMaxProgress(10);
        getCategoria(parametros);
        progress.setProgress(1);
        progress.paint(progress.getGraphics());
        getSubCategoria(parametros);
        progress.setProgress(2);
        getFonte(parametros);
        progress.setProgress(3);
        getAlinea(parametros);
        progress.setProgress(4);
        getRefinanciamento(parametros);
        progress.setProgress(5);
        getCategoriaDespesa(parametros);
        progress.setProgress(6);
        getGrupoDespesa(parametros);
        getGrupoDespesaRefinanciamento(parametros);
        progress.setProgress(7);
        // Must follow getCategoriaDespesa: its soma cells add the total_ fields that step
        // accumulated, and its p78 replaces the one written there for categories 7 and 8.
        getCategoriaIntra(parametros);
        progress.setProgress(8);
        // Runs after getCategoria, so its absolute-value b9 to h9 cells replace the category 9
        // cells written there.
        getDeducao(parametros);
        progress.setProgress(9);
        double vl_b0 = 0;
        // b0 is the budget total from getSubTotalReceitas, which covers only fichas whose code has
        // a ninth ancestor level.
        vl_b0 = getSubTotalReceitas();
        parametros.put("b0", vl_b0);

        // Must come after every revenue and expense step, since it only reads cells already in the
        // map.
        getSuperavitDeficit(parametros);
        // The detail data source is the EXERCICIO row for Global.Competencia.ano, so the template
        // gets at most one row; every figure travels as a parameter.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.Competencia.ano;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            if (publica) {
                if (Global.Orgao.id.equals("010000"))
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/REO_anexoI.jasper"),
                            parametros, jrRS);
                else
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/REO_anexoI.jasper"),
                            parametros, jrRS);
            } else {
                if (Global.Orgao.id.equals("010000"))
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/REO_anexoI.jasper"),
                            parametros, jrRS);
                else
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/REO_anexoI.jasper"),
                            parametros, jrRS);
            }

            // Salva ou exibe o relatório
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Exporting happens only when viewing is off and opcao is not 0.
                if (opcao != 0) {
                    // opcao picks the exporter: 1 PDF, 2 HTML, anything else CSV with ";" between
                    // fields.
                    JRExporter exportador = null;
                    if (opcao == 1)
                        exportador = new JRPdfExporter();
                    else if (opcao == 2) {
                        exportador = new JRHtmlExporter();
                    } else {
                        exportador = new JRCsvExporter();
                        exportador.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
                    }
                    // Every exporter writes the filled report to fileName; the two HTML settings
                    // below are put on whichever exporter was chosen.
                    exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
                    exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);
                    exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
                    exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
                    exportador.exportReport();
                } else {
                    progress.setVisible(true);
                    // The false argument prints straight to the default printer without showing a
                    // print dialog.
                    JasperPrintManager.printReport(impressao, false);
                }
            }

            // Runs after viewing, exporting or printing and passes the filled report with the
            // competence year, the closing month bim2, the organ id, the fixed code 24 and the
            // user login.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.Competencia.ano, bim2, Global.Orgao.id, 24,
                        Global.Usuario.login);
            }
        } catch (Exception e) {
            // Any failure in filling, output or the recording call gives one generic error dialog
            // plus a console message; the progress dialog is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

    }

    /**
     * Budget, forecast and collection of category 9, set by getCategoria. getSubCategoria and
     * getFonte zero them before their loops and add them into their 17 and 172 cells.
     */
    private double vl_redutor = 0;
    private double vl_redutor_d = 0;
    private double vl_redutor_f = 0;

    /**
     * Writes one set of revenue cells per first digit of the top code C, plus the reo1 to reo5
     * totals. b is the grouped budget; the excess, forecast and collection come from
     * getAtualizada, getPrevista and getArrecadada, all year to date up to bim2. Category 1 is
     * held back and written after the loop; category 9 also fills the vl_redutor fields. Example:
     * b 1000, excess 200, forecast 600 and collected 900 give c 1200, e 0.5, g 0.75 and h 300.
     */
    public void getCategoria(Map param) {
        // The joins climb from the ficha's code D through seven parent levels to C, all inner
        // joins, so a ficha counts only when its code has every ancestor. REDUTOR 'S' fichas and
        // the two eight-digit codes that getRefinanciamento reports on its own are left out.
        String sql = "SELECT SUBSTRING(C.ID_RECEITA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "\n" + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)\n" + "GROUP BY SUBSTRING(C.ID_RECEITA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // TOTAIS
        double total_b = 0;
        double total_c = 0;
        double total_d = 0;
        double total_f = 0;
        // VALORES
        double valor_b = 0;
        double valor_c = 0;
        double valor_d = 0;
        double valor_f = 0;
        // VALORES DA CATEGORIA 1
        double vl_b1 = 0;
        double vl_c1 = 0;
        double vl_d1 = 0;
        double vl_f1 = 0;
        // Redutor-side amounts: the budget and collections of REDUTOR 'S' fichas under subcategory
        // 17 whose code starts with the category digit. vl_restituicao_c takes the forecast from
        // getPrevisaoRedutora.
        double vl_restituicao_b = 0;
        double vl_restituicao_c = 0;
        double vl_restituicao_d = 0;
        double vl_restituicao_f = 0;

        // One row per top-level category digit that has budgeted fichas.
        while (qry.next()) {

            // getOrcadaRestitucao does not read its bim argument, so this adds the full budget.
            // getReceitaRestituicao with true and with false gives the bimester and the
            // year-to-date collections.
            vl_restituicao_b += getOrcadaRestitucao(qry.getString(1), true, 1);
            // getPrevisaoRedutora takes no category, so every row assigns the same figure.
            vl_restituicao_c = getPrevisaoRedutora(false);
            vl_restituicao_d += getReceitaRestituicao(qry.getString(1), true, 1);
            vl_restituicao_f += getReceitaRestituicao(qry.getString(1), false, 1);
            // Category 1 goes into its own variables and is written once after the loop, so its
            // cells do not depend on where its row falls in the result.
            if (qry.getString(1).equals("1")) {
                vl_b1 = qry.getDouble(2);
                vl_c1 = getAtualizada("1", false, "C", 1, false);
                vl_d1 = getPrevista("1", false, "C", 1);
                vl_f1 = getArrecadada("1", false, "C", 1);
                total_d += vl_d1;
                total_f += vl_f1;

            } else {
                // Category 9 cells are written here like the others, but getDeducao replaces b9 to
                // h9 later in exibirRelatorio.
                if (qry.getString(1).equals("9")) {
                    valor_b = qry.getDouble(2);
                    valor_c = getAtualizada(qry.getString(1), false, "C", 1, false);
                    valor_d = getPrevista(qry.getString(1), false, "C", 1);

                    valor_f = getArrecadada(qry.getString(1), false, "C", 1);
                    vl_redutor = qry.getDouble(2);
                    vl_redutor_d = valor_d;
                    vl_redutor_f = valor_f;

                } else {
                    valor_b = qry.getDouble(2);
                    valor_c = getAtualizada(qry.getString(1), false, "C", 1, false);
                    valor_d = getPrevista(qry.getString(1), false, "C", 1);
                    valor_f = getArrecadada(qry.getString(1), false, "C", 1);

                }

                // The key is a letter plus the category digit, e.g. b2 or h9. c is budget plus
                // excess, e and g are shares of c and become Infinity or NaN when c is 0, and h is
                // c minus the collection.
                param.put("b" + qry.getString(1), valor_b);
                param.put("c" + qry.getString(1), qry.getDouble(2) + valor_c);
                param.put("d" + qry.getString(1), valor_d);
                param.put("e" + qry.getString(1), (valor_d) / (qry.getDouble(2) + valor_c));
                param.put("f" + qry.getString(1), valor_f);
                param.put("g" + qry.getString(1), valor_f / (qry.getDouble(2) + valor_c));
                param.put("h" + qry.getString(1), (qry.getDouble(2) + valor_c) - valor_f);
            }

            total_b += qry.getDouble(2);
            total_c += (qry.getDouble(2) + valor_c);
            total_d += valor_d;
            total_f += valor_f;

        }

        // Category 1 cells from the held-back values: c1 = b1 + excess, e1 and g1 are shares of
        // c1, and h1 is what remains uncollected.
        param.put("b1", vl_b1);
        param.put("c1", (vl_b1 + vl_c1));
        param.put("d1", vl_d1);
        param.put("e1", vl_d1 / (vl_b1 + vl_c1));
        param.put("f1", vl_f1);
        param.put("g1", vl_f1 / (vl_b1 + vl_c1));
        param.put("h1", (vl_b1 + vl_c1) - vl_f1);

        // Each reo total adds a redutor-side amount: reo1 is budget plus restitution budget, reo2
        // adds vl_c1 and that budget to total_c, reo3 adds the redutor forecast, reo4 the
        // year-to-date redutor collection, and reo5 is reo1 minus reo4. Example: total_b 5000,
        // vl_restituicao_b 300, total_f 4000 and vl_restituicao_f 250 give reo1 5300, reo4 4250
        // and reo5 1050.
        param.put("reo1", total_b + vl_restituicao_b);
        param.put("reo2", total_c + vl_c1 + vl_restituicao_b);
        param.put("reo3", total_d + vl_restituicao_c);
        param.put("reo4", total_f + vl_restituicao_f);
        param.put("reo5", (total_b + vl_restituicao_b) - (total_f + vl_restituicao_f));
    }

    /**
     * Returns the budget sum of non-redutor fichas in the listed organs whose code has a ninth
     * ancestor CT. The two eight-digit codes are dropped through the join condition of CT. The
     * result is 0 when the query fails, finds no row or sums to SQL NULL, since
     * ResultSet.getDouble reads NULL as 0.
     */
    public double getSubTotalReceitas() {
        double value = 0;
        String sql = "SELECT SUM(FH.VL_ORCADA)\n" + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA CT ON CT.ID_REGRECEITA = C.ID_PARENTE\n"
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') " + " WHERE FH.ID_EXERCICIO = "
                + Global.exercicio + "\nAND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL) AND FH.ID_ORGAO IN (" + where + ")\n";
        // Uses a plain Statement from acesso instead of newQuery; an exception is printed and 0 is
        // returned.
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next())
                value = rs.getDouble(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Writes cells per two-digit subcategory U, summing each ficha's budget as an absolute value.
     * A row is dropped only when U is 95 or 92 and F starts with 917 at the same time, so 95 and
     * 92 rows under another F still count. Subcategory 17 is held back and written after the loop.
     */
    public void getSubCategoria(Map param) {
        String sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), "
                + "SUM(CASE WHEN FH.VL_ORCADA < 0 THEN FH.VL_ORCADA * -1 ELSE FH.VL_ORCADA END)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "WHERE FH.ID_EXERCICIO = "
                + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('95','92') or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) <>'917')\n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)\n" + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // VALORES
        double valor_b = 0;
        double valor_c = 0;
        double valor_d = 0;
        double valor_f = 0;
        // VALORES DA SUBCATEGORIA 17
        double vl_b1 = 0;
        double vl_c1 = 0;
        double vl_d1 = 0;
        double vl_f1 = 0;

        // Clears the category 9 amounts that getCategoria stored; nothing in this method assigns
        // them again before the 17 cells read them.
        vl_redutor = 0;
        vl_redutor_d = 0;
        vl_redutor_f = 0;
        // One row per subcategory; row 17 goes to the held-back variables instead of the generic
        // puts.
        while (qry.next()) {
            // continue skips the generic puts, so the 17 cells come only from the block after the
            // loop.
            if (qry.getString(1).equals("17")) {
                vl_b1 = qry.getDouble(2);
                vl_c1 = getAtualizada("17", false, "U", 2, false);
                vl_d1 = getPrevista("17", false, "U", 2);
                vl_f1 = getArrecadada("17", false, "U", 2);
                continue;
            }

            valor_b = qry.getDouble(2);
            valor_c = getAtualizada(qry.getString(1), false, "U", 2, false);
            valor_d = getPrevista(qry.getString(1), false, "U", 2);
            valor_f = getArrecadada(qry.getString(1), false, "U", 2);

            param.put("b" + qry.getString(1), valor_b);
            param.put("c" + qry.getString(1), valor_c + qry.getDouble(2));
            param.put("d" + qry.getString(1), valor_d);
            param.put("e" + qry.getString(1), (valor_d) / (valor_c + qry.getDouble(2)));
            param.put("f" + qry.getString(1), valor_f);
            param.put("g" + qry.getString(1), valor_f / (valor_c + qry.getDouble(2)));
            param.put("h" + qry.getString(1), (valor_c + qry.getDouble(2)) - valor_f);
        }

        // When tipo is not 0, b17, d17 and f17 add the redutor fields. In both branches e17 and
        // g17 divide by the budget b17, not by c17 as the other subcategories do. Example: budget
        // 800, excess 100, forecast 400 and collected 600 with zero redutor fields give c17 900,
        // e17 0.5, g17 0.75 and h17 300.
        if (tipo != 0) {
            param.put("b17", vl_b1 + vl_redutor);
            param.put("c17", vl_b1 + (vl_c1 + vl_redutor));
            param.put("d17", vl_d1 + vl_redutor_d);
            param.put("e17", (vl_d1 + vl_redutor_d) / (vl_b1 + vl_redutor));
            param.put("f17", vl_f1 + vl_redutor_f);
            param.put("g17", (vl_f1 + vl_redutor_f) / (vl_b1 + vl_redutor));
            param.put("h17", (vl_b1 + vl_c1 + vl_redutor) - (vl_f1 + vl_redutor_f));
        } else {
            param.put("b17", vl_b1);
            param.put("c17", vl_b1 + (vl_c1));
            param.put("d17", vl_d1);
            param.put("e17", (vl_d1) / (vl_b1));
            param.put("f17", vl_f1);
            param.put("g17", (vl_f1) / (vl_b1));
            param.put("h17", (vl_b1 + vl_c1) - (vl_f1));
        }
    }

    /**
     * Fills b9 to h9 from REDUTOR 'S' fichas whose code starts with 171801 or 171806, or with
     * 1728011, 1728012 or 1728013. All of these start with 17, so the query grouped on two digits
     * returns at most one row. b, c, d, e, f and g are stored as absolute values, and h as zero or
     * below. Example: b -500, excess -50, forecast -300 and collected -200 give b9 500, c9 550, d9
     * 300, e9 about 0.545, f9 200, g9 about 0.364 and h9 -350.
     */
    public void getDeducao(Map param) {
        String sql = "SELECT SUBSTRING(D.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n" + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" + "\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND FH.REDUTOR = 'S'\n"
                + "AND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('171801', '171806')\n"
                + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1728011', '1728012', '1728013'))\n"
                + "GROUP BY SUBSTRING(D.ID_RECEITA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // VALORES
        double valor_b = 0;
        double valor_c = 0;
        double valor_d = 0;
        double valor_f = 0;
        // With no row every value stays 0, so the cells are zero and e9 and g9 become NaN from 0 /
        // 0.
        while (qry.next()) {
            valor_b = qry.getDouble(2);
            // Excess of redutor fichas only (last argument true) over the same code list; the
            // forecast comes from getPrevistaRedutora and the collection from getDeducoes.
            valor_c = getDeducaoAtualizada(qry.getString(1), false, "D", 2, true);
            valor_d = getPrevistaRedutora(qry.getString(1), true, "D", 2);
            valor_f = getDeducoes(qry.getString(1), false, 2);
        }
        param.put("b9", (valor_b > 0) ? valor_b : valor_b * -1);
        param.put("c9", ((valor_c + valor_b) > 0) ? (valor_c + valor_b) : (valor_c + valor_b) * -1);
        param.put("d9", (valor_d > 0) ? valor_d : valor_d * -1);
        param.put("e9", ((valor_d) / (valor_c + valor_b) > 0) ? (valor_d) / (valor_c + valor_b)
                : (valor_d) / (valor_c + valor_b) * -1);
        param.put("f9", (valor_f > 0) ? valor_f : valor_f * -1);
        param.put("g9", ((valor_f) / (valor_c + valor_b) > 0) ? (valor_f) / (valor_c + valor_b)
                : (valor_f) / (valor_c + valor_b) * -1);
        // A positive remainder is negated, so h9 is never above zero.
        param.put("h9",
                ((valor_c + valor_b) - valor_f > 0) ? ((valor_c + valor_b) - valor_f) * -1 : ((valor_c + valor_b) - valor_f));

    }

    /**
     * Groups budgets by the three-digit code F with the same exclusions as getSubCategoria, and
     * also leaves out the two codes that getRefinanciamento reports. Before 2018 each fonte writes
     * its own cells, keyed e.g. b111. From 2018 every row ends in continue, so only the 172 cells
     * after the loop are written, from the values of whichever row came last.
     */
    public void getFonte(Map param) {
        String sql = "SELECT SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUM(FH.VL_ORCADA), SUBSTRING(F.ID_RECEITA FROM 1 FOR 2)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "WHERE FH.ID_EXERCICIO = "
                + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('95', '92') or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) <> '917')\n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)\n"
                + "GROUP BY SUBSTRING(F.ID_RECEITA FROM 1 FOR 3), SUBSTRING(F.ID_RECEITA FROM 1 FOR 2)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // VALORES DA LINHA 172
        double vl_b1 = 0;
        double vl_c1 = 0;
        double vl_d1 = 0;
        double vl_f1 = 0;
        // VALORES
        double valor_b = 0;
        double valor_c = 0;
        double valor_d = 0;
        double valor_f = 0;

        // Zeroed again here; the 172 cells add them after the loop.
        vl_redutor = 0;
        vl_redutor_d = 0;
        vl_redutor_f = 0;

        while (qry.next()) {

            // A partir de 2018 nenhuma fonte gera parâmetros próprios
            if (Global.exercicio >= 2018) {
                if (!qry.getString(1).equals("171") && !qry.getString(1).equals("171")) {
                    // vl_b1 is the REDUTOR 'S' budget under subcategory 17 for this fonte, from
                    // getOrcadaRestitucao, not the row's own budget.
                    vl_b1 = getOrcadaRestitucao(qry.getString(1), true, 3);
                    vl_c1 = getAtualizada(qry.getString(1), false, "F", 3, false);
                    vl_d1 = getPrevista(qry.getString(1), false, "F", 3);
                    vl_f1 = getArrecadada(qry.getString(1), false, "F", 3);
                    valor_b = qry.getDouble(2);
                    valor_c = getAtualizada(qry.getString(1), false, "F", 3, false);
                    valor_d = getPrevista(qry.getString(1), false, "F", 3);
                    valor_f = getArrecadada(qry.getString(1), false, "F", 3);
                    continue;
                }

                // For fonte 171 the figures span 171, 172 and 175. The quote-comma separators
                // inside the id make getOrcadaRestitucaoTransf build IN ('171', '172'), and
                // getOrcadaRestitucao adds 175. Unlike getOrcadaRestitucao, the Transf call takes
                // fichas whatever their REDUTOR flag.
                vl_b1 = getOrcadaRestitucaoTransf("171', '172", true, 3)
                        + getOrcadaRestitucao("175", true, 3);

                vl_c1 = getAtualizada("171', '172', '175", false, "F", 3, false);
                vl_d1 = getPrevista("171', '172', '175", false, "F", 3);
                vl_f1 = getArrecadada("171', '172', '175", false, "F", 3);
                valor_b = qry.getDouble(2);
                valor_c = getAtualizada("171', '172', '175", false, "F", 3, false);
                valor_d = getPrevista("171', '172', '175", false, "F", 3);
                valor_f = getArrecadada("171', '172', '175", false, "F", 3);
                continue;
            }

            valor_b = qry.getDouble(2);
            valor_c = getAtualizada(qry.getString(1), false, "F", 3, false);
            valor_d = getPrevista(qry.getString(1), false, "F", 3);
            valor_f = getArrecadada(qry.getString(1), false, "F", 3);

            param.put("b" + qry.getString(1), valor_b);
            param.put("c" + qry.getString(1), valor_c + qry.getDouble(2));
            param.put("d" + qry.getString(1), valor_d);
            param.put("e" + qry.getString(1), valor_d / (valor_c + qry.getDouble(2)));
            param.put("f" + qry.getString(1), valor_f);
            param.put("g" + qry.getString(1), valor_f / (valor_c + qry.getDouble(2)));
            param.put("h" + qry.getString(1), (valor_c + qry.getDouble(2)) - valor_f);

        }

        // Before 2018 the vl_ values stay 0, so these cells hold only the redutor fields. e172 and
        // g172 divide by b172 and are NaN when it is 0.
        param.put("b172", vl_b1 + vl_redutor);
        param.put("c172", vl_b1 + (vl_c1 + vl_redutor));
        param.put("d172", vl_d1 + vl_redutor_d);
        param.put("e172", (vl_d1 + vl_redutor_d) / (vl_b1 + vl_redutor));
        param.put("f172", vl_f1 + vl_redutor_f);
        param.put("g172", (vl_f1 + vl_redutor_f) / (vl_b1 + vl_redutor));
        param.put("h172", (vl_b1 + vl_c1 + vl_redutor) - (vl_f1 + vl_redutor_f));
    }

    /**
     * Writes cells for a fixed set of revenue codes. From 2018 it groups by the first seven digits
     * of D over five listed codes; before that, by the first six digits of A over four codes. Each
     * seven-digit code is written under one of the six-digit keys used before 2018, so both year
     * ranges fill the same parameter names.
     */
    public void getAlinea(Map param) {
        // SE ANO FOR IGUAL OU MAIOR QUE 2018, COMEÇAR A PEGAR ALINEA 7
        String and_receita = "";
        String substring = "";
        String substring2 = "";
        if (Global.exercicio >= 2018) {
            and_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1118011', '1118023', '1118014', '1113031', '1113034')";
            substring = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 7)";
            substring2 = " SUBSTRING(D.ID_RECEITA FROM 1 FOR 8)";
        } else {
            and_receita = "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 6) IN ('111202', '111305', '111208', '111204')";
            substring = " SUBSTRING(A.ID_RECEITA FROM 1 FOR 6)";
        }

        String sql = "SELECT " + substring + ", SUM(FH.VL_ORCADA)\n" + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "left JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "WHERE FH.ID_EXERCICIO = "
                + Global.exercicio + " AND FH.ID_ORGAO IN (" + where + ")" + and_receita + "\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('95', '92') or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) <> '917')\n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)\n" + "GROUP BY " + substring;
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // VALORES
        double valor_b = 0;
        double valor_c = 0;
        double valor_d = 0;
        double valor_f = 0;
        double valor_b_111204 = 0;

        while (qry.next()) {
            String id_receita = qry.getString(1);
            // Os códigos de 7 dígitos são levados às células antigas de 6 dígitos
            String cel = id_receita;
            if (id_receita.equals("1118011"))
                cel = "111202";
            else if (id_receita.equals("1118023"))
                cel = "111305";
            else if (id_receita.equals("1118014"))
                cel = "111208";
            else if (id_receita.equals("1113031") || id_receita.equals("1113034"))
                cel = "111204";

            if (Global.exercicio >= 2018) {
                // 1113031 and 1113034 both map to cell 111204, so b adds up the budget of both
                // rows. Both look up excess, forecast and collection by the first six digits,
                // 111303, which covers both codes.
                if (cel.equals("111204")) {
                    valor_c = getAtualizada(qry.getString(1).substring(0, 6), false, "D", 6, false);
                    // Example: budgets 300 and 200 give b111204 = 300 after the first row and 500
                    // after the second; the second write is the one left in the map.
                    valor_b_111204 += qry.getDouble(2);
                    valor_b = valor_b_111204;
                    valor_d = getPrevista(qry.getString(1).substring(0, 6), false, "D", 6);
                    valor_f = getArrecadada(qry.getString(1).substring(0, 6), false, "D", 6);
                } else {
                    // The other 2018 codes look up all their figures at the full seven digits of
                    // D.
                    valor_c = getAtualizada(qry.getString(1), false, "D", 7, false);
                    valor_b = qry.getDouble(2);
                    valor_d = getPrevista(qry.getString(1), false, "D", 7);
                    valor_f = getArrecadada(qry.getString(1), false, "D", 7);
                }
            } else {
                // Before 2018 the lookups match six digits of A, the same level the query grouped
                // on.
                valor_c = getAtualizada(qry.getString(1), false, "A", 6, false);
                valor_b = qry.getDouble(2);
                valor_d = getPrevista(qry.getString(1), false, "A", 6);
                valor_f = getArrecadada(qry.getString(1), false, "A", 6);
            }

            // Keys use cel, so 2018 rows land on the 111202, 111305, 111208 and 111204 names.
            param.put("b" + cel, valor_b);
            param.put("c" + cel, valor_c + valor_b);
            param.put("d" + cel, valor_d);
            param.put("e" + cel, valor_d / (valor_c + valor_b));
            param.put("f" + cel, valor_f);
            param.put("g" + cel, valor_f / (valor_c + valor_b));
            param.put("h" + cel, (valor_c + valor_b) - valor_f);
        }
    }

    /**
     * Returns collections of REDUTOR 'S' fichas under subcategory 17, for the bimester when bim is
     * true and up to bim2 otherwise. id, alias and quant do not enter the query, so calls with the
     * same bim return the same sum; with no row it returns 0.
     */
    public double getLanctoDeducao(String id, boolean bim, String alias, int quant) {
        String condicao = "";

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n" + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA \n"
                + "AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE fh.REDUTOR = 'S' and SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n" + "AND L.ID_EXERCICIO = "
                + Global.exercicio + " AND L.ID_ORGAO IN (" + where + ")\n" + condicao;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Returns collections of non-redutor fichas whose code at level alias starts with id (quant
     * digits). It adds two scalar subqueries, one for launches of type REO and one for ROA;
     * coalesce turns an empty side into 0. RDB$DATABASE supplies the single row the outer select
     * needs.
     */
    public double getArrecadada(String id, boolean bim, String alias, int quant) {
        String condicao = "";

        // Code match at the chosen level, e.g. alias F with quant 3 compares
        // SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) with the quoted id.
        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        // With bim1 3 and bim2 4, true keeps launch months 3 to 4 and false keeps every month up
        // to 4.
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        // Ids starting with 9 also leave out subcategory 92 in both subqueries; an empty id throws
        // StringIndexOutOfBoundsException here.
        if (id.substring(0, 1).equals("9"))
            condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'";

        String sql = "select (SELECT coalesce(SUM(L.VALOR), 0)\n" + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE (fh.REDUTOR <> 'S' or fh.REDUTOR is null) and L.TIPO IN ('REO') AND L.ID_EXERCICIO = "
                + Global.exercicio + condicao + "\nAND l.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161'))\n" + "+\n"

                + "(select coalesce(SUM(L.VALOR), 0)\n" + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "WHERE(fh.REDUTOR <> 'S' or fh.REDUTOR is null) and l.TIPO IN ('ROA') AND l.ID_EXERCICIO = "
                + Global.exercicio + condicao + "\nAND l.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161'))\n" + "from RDB$DATABASE";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Same two-subquery REO plus ROA sum as getArrecadada, but over REDUTOR 'S' fichas under
     * subcategory 17 and without the eight-digit code exclusion.
     */
    public double getArrecadadaRedutora(String id, boolean bim, String alias, int quant) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        if (id.substring(0, 1).equals("9"))
            condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'";

        String sql = "select (SELECT coalesce(SUM(L.VALOR), 0)\n" + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE fh.REDUTOR = 'S' and SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17') and L.TIPO IN ('REO') AND L.ID_EXERCICIO = "
                + Global.exercicio + condicao + "\nAND l.ID_ORGAO IN (" + where + "))\n" + "+\n"

                + "(select coalesce(SUM(L.VALOR), 0)\n" + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE fh.REDUTOR = 'S' and SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17') and l.TIPO IN ('ROA') AND l.ID_EXERCICIO = "
                + Global.exercicio + condicao + "\nAND l.ID_ORGAO IN (" + where + "))\n" + "from RDB$DATABASE";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Returns the monthly forecast sum from CONTABIL_PREVISAO_RECEITA for non-redutor fichas
     * matching id at level alias, by L.MES for the bimester or up to bim2. Subcategories 92 and 95
     * and the two eight-digit codes are always left out; with no row it returns 0.
     */
    public double getPrevista(String id, boolean bim, String alias, int quant) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND L.MES BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND L.MES <= " + bim2;
        }

        if (id.substring(0, 1).equals("9"))
            condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'";

        String campo;

        // For id 17 each monthly value counts as its absolute value, so forecasts of -100 and 300
        // add up to 400.
        if (id.equals("17"))
            campo = "CASE WHEN L.VALOR < 0 THEN L.VALOR * -1 ELSE L.VALOR END";
        else
            campo = "L.VALOR";

        String sql = "select SUM(" + campo + ")\n" + "FROM CONTABIL_PREVISAO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "\n" + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "WHERE L.ID_EXERCICIO = "
                + Global.exercicio + condicao + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) not in ('92', '95')\n"
                + "AND l.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND (FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Forecast sum for REDUTOR 'S' fichas limited to the deduction code list used by getDeducao.
     * With bim true the range runs from month 1 to bim2, not over the bimester alone.
     */
    public double getPrevistaRedutora(String id, boolean bim, String alias, int quant) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND L.MES BETWEEN 1 AND " + bim2;
        } else {
            condicao += "\nAND L.MES <= " + bim2;
        }

        if (id.substring(0, 1).equals("9"))
            condicao += "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '92'";

        String sql = "select SUM(L.VALOR)\n" + "FROM CONTABIL_PREVISAO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "\n" + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "WHERE L.ID_EXERCICIO = "
                + Global.exercicio + condicao + "\n" + "and fh.REDUTOR = 'S'\n"
                + "AND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('171801', '171806')\n"
                + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1728011', '1728012', '1728013'))\n"
                + "AND l.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Returns the excess sum from CONTABIL_EXCESSO for fichas whose code at level alias is in an
     * IN list built from id, by month of L.DATA. redutor true keeps only REDUTOR 'S' fichas; false
     * keeps all the others. The two eight-digit codes are left out. The WHERE filters on fh drop
     * excess rows without a matching ficha despite the left join.
     */
    public double getAtualizada(String id, boolean bim, String alias, int quant, boolean redutor) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") in (" + Util.quotarStr(id) + ") ";

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        if (redutor) {
            condicao += "\nAND FH.REDUTOR = 'S' ";
        } else {
            condicao += "\nAND (fh.REDUTOR <> 'S' or fh.REDUTOR is null) ";
        }
        String sql = "SELECT SUM(L.VALOR)\n" + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "\n" + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "WHERE fh.ID_EXERCICIO = "
                + Global.exercicio + condicao
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) NOT IN ('21180161', '21280161') \n"
                + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Same excess sum as getAtualizada but limited to the deduction code list and without the
     * eight-digit exclusion; getDeducao calls it with redutor true.
     */
    public double getDeducaoAtualizada(String id, boolean bim, String alias, int quant, boolean redutor) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") in (" + Util.quotarStr(id) + ") ";

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        if (redutor) {
            condicao += "\nAND FH.REDUTOR = 'S' ";
        } else {
            condicao += "\nAND (fh.REDUTOR <> 'S' or fh.REDUTOR is null) ";
        }
        String sql = "SELECT SUM(L.VALOR)\n" + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "\n" + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "WHERE fh.ID_EXERCICIO = "
                + Global.exercicio + condicao + "\n" + "AND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('171801', '171806')\n"
                + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1728011', '1728012', '1728013'))\n" + "AND FH.ID_ORGAO IN ("
                + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Excess sum for REDUTOR 'S' fichas under subcategory 17 whose code at level alias starts with
     * id, by month of L.DATA.
     */
    public double getAtualizadaRedutora(String id, boolean bim, String alias, int quant) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n" + "FROM CONTABIL_EXCESSO L\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "\n" + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "WHERE FH.ID_EXERCICIO = "
                + Global.exercicio + condicao + "\n"
                + "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17') and fh.REDUTOR = 'S'\n" + "AND FH.ID_ORGAO IN ("
                + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Returns liquidated amounts of commitments of type EMO, EOA, SEO or SOA, matched on the
     * expense code at level alias and by month of L.DATA. The joins climb from D through four
     * parents to C. intra true keeps codes with 91 in characters 3 and 4 of D and false keeps the
     * rest, so the two calls split the total without overlap.
     */
    public double getDespesaLiquidada(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }
        if (intra) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
        } else {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
        }

        String sql = "SELECT SUM(L.VALOR)\n" + "FROM CONTABIL_LIQUIDACAO L\n"
                + "left JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n" + "AND EM.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\n" + "AND EM.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Returns the credit sum minus the debit sum of CONTABIL_DIARIO entries on plan account
     * 622130400 for the matching commitments, passed to Util.truncarValor with 2 places. Example:
     * credits 1500 and debits 200 give 1300.
     */
    public double getDespesaPaga(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";
        double valorCredor = 0;
        double valorDevedor = 0;
        double valorTotal = 0;
        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        // The bimester filter reads the month of DI.DATA, while the year-to-date filter reads
        // DI.MES.
        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM DI.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND DI.MES <= " + bim2;
        }
        if (intra) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
        } else {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
        }

        String sqlCredor = "SELECT SUM(DI.VALOR)\n" + "FROM CONTABIL_DIARIO DI\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = DI.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = DI.ID_CREDORA AND PC.ID_EXERCICIO = DI.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n" + "AND EM.ID_EXERCICIO = " + Global.exercicio
                + condicao + "\n" + "AND EM.ID_ORGAO IN (" + where + ")\n" + "AND PC.ID_PLANO = '622130400' ";

        String sqlDevedor = "SELECT SUM(DI.VALOR)\n" + "FROM CONTABIL_DIARIO DI\n"
                + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_REGEMPENHO = DI.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = DI.ID_DEVEDORA AND PC.ID_EXERCICIO = DI.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') \n" + "AND EM.ID_EXERCICIO = " + Global.exercicio
                + condicao + "\n" + "AND EM.ID_ORGAO IN (" + where + ")\n" + "AND PC.ID_PLANO = '622130400' ";

        EddyDataSource.Query qry = acesso.newQuery(sqlCredor);

        // Each side stays 0 when its query returns no row.
        if (qry.next())
            valorCredor = qry.getDouble(1);

        qry = acesso.newQuery(sqlDevedor);
        if (qry.next())
            valorDevedor = qry.getDouble(1);

        valorTotal = valorCredor - valorDevedor;

        return Util.truncarValor(valorTotal, 2);
    }

    /**
     * Collections of type REO or ROA for REDUTOR 'S' fichas under subcategory 17 or fonte 117,
     * matched on id at level alias.
     */
    public double getReceitaRedutora(String id, boolean bim, String alias, int quant) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n" + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '17' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) = '117')\n"
                + "AND FH.REDUTOR = 'S'\n" + "AND l.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Forecast sum over every code of category 9 plus REDUTOR 'S' fichas under subcategory 17, for
     * the bimester or up to bim2. There is no code argument, so it gives one figure for the whole
     * filter.
     */
    public double getPrevisaoRedutora(boolean bim) {
        String condicao = "";

        if (bim) {
            condicao += "\nAND L.MES BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND L.MES <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n" + "FROM CONTABIL_PREVISAO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "WHERE l.ID_EXERCICIO = "
                + Global.exercicio + condicao
                + "\nand (substring(C.ID_RECEITA FROM 1 FOR 1) in ('9') or (fh.REDUTOR = 'S' and substring(u.ID_RECEITA from 1 for 2) = '17' ))\n"
                + "and l.ID_ORGAO in (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Collections of type REO or ROA for REDUTOR 'S' fichas under subcategory 17 whose own code D
     * starts with id (quant digits), by month of L.DATA.
     */
    public double getReceitaRestituicao(String id, boolean bim, int quant) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n" + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "left JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') AND l.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n" + "AND FH.REDUTOR = 'S'\n" + "AND l.ID_ORGAO IN ("
                + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Budget of REDUTOR 'S' fichas under subcategory 17 whose code D starts with id; bim is not
     * read because VL_ORCADA has no month.
     */
    public double getOrcadaRestitucao(String id, boolean bim, int quant) {

        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        String sql = "SELECT SUM(FH.VL_ORCADA)\n" + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n" + "AND FH.REDUTOR = 'S'\n" + "AND FH.ID_ORGAO IN ("
                + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;

    }

    /**
     * Same as getOrcadaRestitucao but places id between quotes inside an IN list and applies no
     * REDUTOR filter. Passing "171', '172" produces IN ('171', '172'), matching either prefix.
     */
    public double getOrcadaRestitucaoTransf(String id, boolean bim, int quant) {

        String condicao = "";

        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') ";

        String sql = "SELECT SUM(FH.VL_ORCADA)\n" + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao
                + "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) in ('17')\n" + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Collections for REDUTOR 'S' fichas in the deduction code list whose code D starts with id,
     * by month of L.DATA. The launch-type filter sits in the join condition of C; with inner joins
     * that keeps the same rows as a WHERE filter would.
     */
    public double getDeducoes(String id, boolean bim, int quant) {
        String condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") in ('" + id + "') ";

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + bim2;
        }

        String sql = "SELECT SUM(L.VALOR)\n" + "FROM CONTABIL_LANCTO_RECEITA L\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_FICHA = L.ID_FICHA\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" + "AND L.TIPO IN ('REO', 'ROA')\n"
                + "WHERE L.ID_EXERCICIO = " + Global.exercicio + " \n" + "AND L.ID_ORGAO IN (" + where + ")\n"
                + "AND (SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('171801', '171806') \n"
                + "OR SUBSTRING(D.ID_RECEITA FROM 1 FOR 7) IN ('1728011', '1728012', '1728013'))\n" + condicao + "\n"
                + "AND FH.REDUTOR = 'S'";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Budget of REDUTOR 'S' fichas matching id at level alias that sit under subcategory 15, fonte
     * 117 or a fonte whose code starts with 17.
     */
    public double getOrcadaRedutor(String id, String alias, int quant) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        String sql = "SELECT SUM(FH.VL_ORCADA)\n" + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND (SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) = '15' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 3) = '117' or SUBSTRING(F.ID_RECEITA FROM 1 FOR 2) = '17')\n"
                + "AND FH.REDUTOR = 'S'\n" + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Commitment value of types EMO and EOA only, unlike the four types in getDespesaLiquidada. It
     * filters by month of EM.DATA and uses the same intra split on characters 3 and 4.
     */
    public double getDespesaEmpenhada(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM EM.DATA) <= " + bim2;
        }

        if (intra) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
        } else {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
        }

        String sql = "SELECT SUM(EM.VALOR)\n" + "FROM CONTABIL_EMPENHO EM\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = EM.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE EM.TIPO_DESPESA IN ('EMO', 'EOA') AND EM.ID_EXERCICIO = " + Global.exercicio + condicao + "\n"
                + "AND EM.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Credit movements from CONTABIL_CREDITO on expense fichas of type O, S, E or X, matched at
     * level alias, by month of CR.DATA and split by the intra test.
     */
    public double getMovimento(String id, boolean bim, String alias, int quant, boolean intra) {
        String condicao = "";

        condicao = "\nAND SUBSTRING(" + alias + ".ID_DESPESA FROM 1 FOR " + quant + ") = " + Util.quotarStr(id);

        if (bim) {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) BETWEEN " + bim1 + " AND " + bim2;
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM CR.DATA) <= " + bim2;
        }

        if (intra) {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'";
        } else {
            condicao += "\nAND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'";
        }

        String sql = "SELECT SUM(CR.VALOR) \n" + "FROM CONTABIL_CREDITO CR \n"
                + "left JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE WHERE FH.TIPO_FICHA IN ('O', 'S', 'E', 'X')\n"
                + "AND CR.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" + "AND FH.ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next())
            return qry.getDouble(1);
        else
            return 0;
    }

    /**
     * Running sums of the non-intra category cells, added by getCategoriaDespesa and read by
     * getCategoriaIntra for the soma cells. They are never reset, so a second exibirRelatorio on
     * the same instance adds to the first run's sums.
     */
    private double total_q = 0.0;
    private double total_i = 0.0;
    private double total_j = 0.0;
    private double total_k = 0.0;
    private double total_l = 0.0;
    private double total_m = 0.0;
    private double total_n = 0.0;
    private double total_p = 0.0;

    /**
     * Writes non-intra expense cells per first digit of the top code C, all year to date: q
     * budget, i credit movements, j = q + i, k always 0, l committed, m from getDespesaPaga, n
     * liquidated, o = n / j and p = j - n. Example: q 2000, i 100 and n 1500 give j 2100, o about
     * 0.714 and p 600.
     */
    public void getCategoriaDespesa(Map param) {

        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n" + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" + "WHERE FH.ID_EXERCICIO = "
                + Global.exercicio + "\n" + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n" + "AND FH.ID_ORGAO IN ("
                + where + ")\n" + "GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // VALORES
        double valor_k = 0;
        double valor_i = 0;
        double valor_l = 0;
        double valor_m = 0;
        double valor_n = 0;

        // Each category row triggers four more queries, one for each of the i, l, m and n columns.
        while (qry.next()) {
            valor_i = getMovimento(qry.getString(1), false, "C", 1, false);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "C", 1, false);
            valor_m = getDespesaPaga(qry.getString(1), false, "C", 1, false);
            valor_n = getDespesaLiquidada(qry.getString(1), false, "C", 1, false);

            param.put("q" + qry.getString(1), qry.getDouble(2));
            param.put("i" + qry.getString(1), valor_i);
            param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
            param.put("k" + qry.getString(1), valor_k);
            param.put("l" + qry.getString(1), valor_l);
            param.put("m" + qry.getString(1), valor_m);
            if (qry.getString(1).equals("33"))
                System.out.println("chegou no 33");
            param.put("n" + qry.getString(1), valor_n);
            param.put("o" + qry.getString(1), valor_n / (qry.getDouble(2) + valor_i));
            // Categories 7 and 8 share p78, and the later row overwrites the earlier one;
            // getCategoriaIntra writes p78 again afterwards.
            if (qry.getString(1).equals("7") || qry.getString(1).equals("8"))
                param.put("p78", qry.getDouble(2) + valor_i - valor_n);
            else
                param.put("p" + qry.getString(1), qry.getDouble(2) + valor_i - valor_n);

            // TOTALIZA
            total_q += qry.getDouble(2);
            // The totals include every category, 7 and 8 among them.
            total_i += valor_i;
            total_j += (qry.getDouble(2) + valor_i);
            total_k += valor_k;
            total_l += valor_l;
            total_m += valor_m;
            total_n += valor_n;
            total_p += (qry.getDouble(2) + valor_i - valor_n);

        }
    }

    /**
     * Writes the same columns per two-digit group G, e.g. n31. It leaves out every ficha whose
     * expense code starts with 46 and has 77 in characters 5 and 6; getGrupoDespesaRefinanciamento
     * takes exactly those fichas.
     */
    public void getGrupoDespesa(Map param) {

        String sql = "SELECT SUBSTRING(G.ID_DESPESA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + "\n" + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")"
                + "AND fh.id_ficha NOT IN \n"
                + "(SELECT fx.id_ficha FROM contabil_ficha_despesa fx \n"
                + "INNER JOIN contabil_despesa dx ON dx.ID_REGDESPESA = fx.ID_REGDESPESA AND dx.ID_EXERCICIO = fx.ID_EXERCICIO\n"
                + "WHERE fx.id_ficha = fh.id_ficha AND fx.id_exercicio = fh.ID_EXERCICIO AND fx.id_orgao = fh.id_orgao \n"
                + "AND substring (dx.ID_DESPESA FROM 1 FOR 2) = '46' AND substring (dx.id_despesa FROM 5 FOR 2) = '77')"
                + "\nGROUP BY SUBSTRING(G.ID_DESPESA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // VALORES
        double valor_k = 0;
        double valor_i = 0;
        double valor_l = 0;
        double valor_m = 0;
        double valor_n = 0;

        while (qry.next()) {
            valor_i = getMovimento(qry.getString(1), false, "G", 2, false);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "G", 2, false);
            valor_m = getDespesaPaga(qry.getString(1), false, "G", 2, false);
            if (qry.getString(1).equals("33"))
                System.out.println("chegou no 33");
            valor_n = getDespesaLiquidada(qry.getString(1), false, "G", 2, false);

            param.put("q" + qry.getString(1), qry.getDouble(2));
            param.put("i" + qry.getString(1), valor_i);
            param.put("j" + qry.getString(1), qry.getDouble(2) + valor_i);
            param.put("k" + qry.getString(1), valor_k);
            param.put("l" + qry.getString(1), valor_l);
            param.put("m" + qry.getString(1), valor_m);
            if (qry.getString(1).equals("33"))
                System.out.println("chegou no 33");
            param.put("n" + qry.getString(1), valor_n);
            // o is n over j and becomes Infinity or NaN when j is 0.
            param.put("o" + qry.getString(1), valor_n / (qry.getDouble(2) + valor_i));
            param.put("p" + qry.getString(1), qry.getDouble(2) + valor_i - valor_n);
        }
    }

    /**
     * Takes only the fichas with code 46 and 77 in characters 5 and 6, and writes them under the
     * fixed key 47 whatever their group. With several groups the last row's figures remain; with
     * none the 47 keys are never set.
     */
    public void getGrupoDespesaRefinanciamento(Map param) {

        String sql = "SELECT SUBSTRING(G.ID_DESPESA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + "\n" + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) <> '91'\n"
                + "AND FH.ID_ORGAO IN (" + where + ")"
                + "AND fh.id_ficha IN \n"
                + "(SELECT fx.id_ficha FROM contabil_ficha_despesa fx \n"
                + "INNER JOIN contabil_despesa dx ON dx.ID_REGDESPESA = fx.ID_REGDESPESA AND dx.ID_EXERCICIO = fx.ID_EXERCICIO\n"
                + "WHERE fx.id_ficha = fh.id_ficha AND fx.id_exercicio = fh.ID_EXERCICIO AND fx.id_orgao = fh.id_orgao \n"
                + "AND substring (dx.ID_DESPESA FROM 1 FOR 2) = '46' AND substring (dx.id_despesa FROM 5 FOR 2) = '77')"
                + "\nGROUP BY SUBSTRING(G.ID_DESPESA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // VALORES
        double valor_k = 0;
        double valor_i = 0;
        double valor_l = 0;
        double valor_m = 0;
        double valor_n = 0;

        while (qry.next()) {
            valor_i = getMovimento(qry.getString(1), false, "G", 2, false);
            valor_l = getDespesaEmpenhada(qry.getString(1), false, "G", 2, false);
            valor_m = getDespesaPaga(qry.getString(1), false, "G", 2, false);
            valor_n = getDespesaLiquidada(qry.getString(1), false, "G", 2, false);

            param.put("q47", qry.getDouble(2));
            param.put("i47", valor_i);
            param.put("j47", qry.getDouble(2) + valor_i);
            param.put("k47", valor_k);
            param.put("l47", valor_l);
            param.put("m47", valor_m);
            param.put("n47", valor_n);
            param.put("o47", valor_n / (qry.getDouble(2) + valor_i));
            param.put("p47", qry.getDouble(2) + valor_i - valor_n);
        }
    }

    /**
     * Reads the budget of the two eight-digit codes left out everywhere else, grouped by
     * subcategory U, and writes them to b21r through h21r. Excess comes from getAtualizada with
     * redutor true.
     */
    public void getRefinanciamento(Map param) {
        String sql = "SELECT SUBSTRING(U.ID_RECEITA FROM 1 FOR 2), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n" + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n" + "AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 8) IN ('21180161', '21280161')\n"
                + "GROUP BY SUBSTRING(U.ID_RECEITA FROM 1 FOR 2)";
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // VALORES
        double valor_k = 0;
        double valor_i = 0;
        double valor_l = 0;
        double valor_m = 0;
        double valor_n = 0;
        // Only the first grouped row is read; with no row the 21r keys stay unset.
        if (qry.next()) {
            double valor_b = qry.getDouble(2);
            double valor_c = getAtualizada(qry.getString(1), false, "D", 8, true);
            double valor_d = getPrevista(qry.getString(1), false, "D", 8);
            double valor_f = getArrecadada(qry.getString(1), false, "D", 8);

            param.put("b21r", valor_b);
            param.put("c21r", valor_c + qry.getDouble(2));
            param.put("d21r", valor_d);
            param.put("e21r", (valor_d) / (valor_c + qry.getDouble(2)));
            param.put("f21r", valor_f);
            param.put("g21r", valor_f / (valor_c + qry.getDouble(2)));
            param.put("h21r", (valor_c + qry.getDouble(2)) - valor_f);
        }

    }

    /**
     * Sums intra expense, with 91 in characters 3 and 4, over every category into a single 78 row.
     * It then writes the soma cells as the non-intra totals plus the intra figures. Example:
     * total_j 10000, intra budget 500 and movements 50 give somaj 10550; with soman 8000, somao is
     * about 0.758 and somap 2550.
     */
    public void getCategoriaIntra(Map param) {

        String sql = "SELECT SUBSTRING(C.ID_DESPESA FROM 1 FOR 1), SUM(FH.VL_ORCADA)\n"
                + "FROM CONTABIL_FICHA_DESPESA FH\n"
                + "left JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" + "WHERE FH.ID_EXERCICIO = "
                + Global.exercicio + "\n" + "AND SUBSTRING(D.ID_DESPESA FROM 3 FOR 2) = '91'\n" + "AND FH.ID_ORGAO IN ("
                + where + ")\n" + "GROUP BY SUBSTRING(C.ID_DESPESA FROM 1 FOR 1)";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // TOTAIS
        double total_orcada = 0;
        // VALORES
        double valor_a = 0;
        double valor_k = 0;
        double valor_i = 0;
        double valor_l = 0;
        double valor_m = 0;
        double valor_n = 0;

        // Intra figures of all categories are added together instead of being written per
        // category.
        while (qry.next()) {
            // valor_a and total_orcada both sum the same budget column, so they end up equal.
            valor_a += qry.getDouble(2);
            valor_i += getMovimento(qry.getString(1), false, "C", 1, true);
            valor_l += getDespesaEmpenhada(qry.getString(1), false, "C", 1, true);
            valor_m += getDespesaPaga(qry.getString(1), false, "C", 1, true);
            valor_n += getDespesaLiquidada(qry.getString(1), false, "C", 1, true);
            total_orcada += qry.getDouble(2);
        }

        param.put("q78", valor_a);
        param.put("i78", valor_i);
        param.put("j78", valor_a + valor_i);
        param.put("k78", valor_k);
        param.put("l78", valor_l);
        param.put("m78", valor_m);
        param.put("n78", valor_n);
        param.put("o78", valor_n / (valor_a + valor_i));
        param.put("p78", (valor_a + valor_i) - valor_n);
        param.put("somaq", total_q + total_orcada);
        param.put("somai", total_i + valor_i);
        param.put("somaj", total_j + total_orcada + valor_i);
        param.put("somak", total_k + valor_k);
        param.put("somal", total_l + valor_l);
        param.put("somam", total_m + valor_m);
        param.put("soman", total_n + valor_n);
        param.put("somao", (total_n + valor_n) / (total_j + total_orcada + valor_i));
        param.put("somap", (total_j + total_orcada + valor_i) - (total_n + valor_n));

        // With publica set, the line joins the organ name, vlPublicacao and the PUBLICA_REO text
        // of the exercise; otherwise it is an empty string.
        if (publica)
            param.put("vlPublicacao", "Publicação " + Global.Orgao.nome + ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
        else
            param.put("vlPublicacao", "");
    }

    public void setPublica(boolean publica) {
        this.publica = publica;
    }

    public void setVlPublicacao(String vlPublicacao) {
        this.vlPublicacao = vlPublicacao;
    }

    /**
     * Replaces the opcao given to the constructor.
     */
    public void setOpcao(int opcao) {
        this.opcao = opcao;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns PUBLICA_REO of the current exercise. next() is not checked, so the EXERCICIO row is
     * expected to exist.
     */
    public String getDescricaoCusto() {
        String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n" + "FROM EXERCICIO E \n" + "WHERE E.ID_EXERCICIO = " + Global.exercicio;
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("DESCRICAO");
    }

    /**
     * Compares liquidated expense with realized revenue. Expense is the n cells for groups 31, 32,
     * 33, 44, 45 and 46, the intra row 78 and row 47. Revenue is the f cells for subcategories 11
     * to 17, 19, 21 to 24 and 29, plus category 7, minus the f9 deduction. The difference goes to
     * vl_deficit when expense is larger and to vl_superavit otherwise, with the other set to 0.
     * Example: 900 against 1000 gives surplus 100.
     */
    private void getSuperavitDeficit(Map parametros) {
        total_liquidada = getCampo(parametros, "n31") + getCampo(parametros, "n32") + getCampo(parametros, "n33")
                + getCampo(parametros, "n44") + getCampo(parametros, "n45") + getCampo(parametros, "n46")
                + getCampo(parametros, "n78") + getCampo(parametros, "n47");
        total_realizada = (getCampo(parametros, "f11") + getCampo(parametros, "f12") + getCampo(parametros, "f13")
                + getCampo(parametros, "f14") + getCampo(parametros, "f15") + getCampo(parametros, "f16")
                + getCampo(parametros, "f17") + getCampo(parametros, "f19") + getCampo(parametros, "f21")
                + getCampo(parametros, "f22") + getCampo(parametros, "f23") + getCampo(parametros, "f24")
                + getCampo(parametros, "f29") + getCampo(parametros, "f7") - getCampo(parametros, "f9"));

        if (total_liquidada > total_realizada) {
            total_deficit = total_liquidada - total_realizada;
            total_deficit = (total_deficit < 0) ? total_deficit * -1 : total_deficit;
            total_superavit = 0.0;
        } else {
            total_superavit = total_realizada - total_liquidada;
            total_superavit = (total_superavit < 0) ? total_superavit * -1 : total_superavit;
            total_deficit = 0.0;
        }

        parametros.put("vl_deficit", total_deficit);
        parametros.put("vl_superavit", total_superavit);

    }

    /**
     * Reads a stored cell through Util.extrairDouble; a key that no step wrote is passed in as
     * null.
     */
    private double getCampo(Map parametros, String campo) {
        return Util.extrairDouble(parametros.get(campo));
    }

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
