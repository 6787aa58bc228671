/*
 * Computes the education spending summary for the current órgão and exercício. It sums receita and
 * despesa rows from the accounting tables with SQL, derives percentages from those sums, and fills
 * a JasperReports template with the results. The constructor fixes the period, the deduction flags
 * and the novaReceita switch, which every query helper reads to choose between two layouts of the
 * receita hierarchy. exibirRelatorio loads the órgão header, then calls getQuadro1, which runs the
 * helpers and stores each figure under a valorNN key before the template is filled and shown or
 * printed. getAplicacaoFinal repeats a similar calculation and returns one number without building
 * a report.
 */
package relatorio.educacao;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * An instance serves one period: a constructor sets the transaction, dates and flags once, and
 * every query helper reads them afterwards; the queries themselves filter by Global.Orgao.id and
 * Global.exercicio.
 */
public class RptResumoPercentual {

    private Acesso acesso;
    private DlgProgresso progress;
    private int trimestre;
    /**
     * data1_sql and data2_sql are spliced unquoted into every date filter, so they must already be
     * in a form the SQL accepts as it stands; data1 and data2 keep the user's text only for the
     * periodo label.
     */
    private String exercicio, orgao, data2_sql, data1_sql, data2, data1;
    /**
     * When true the filled report opens in a viewer; when false it goes straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Obtained from acesso.novaTransacao() in each constructor and closed by getQuadro1 once all
     * figures are stored; the queries in this class run through acesso rather than through this
     * connection.
     */
    private Connection transacao;
    /**
     * deduzir_rendimento narrows the 12.361 quadros, adds the rendimento deduction (valor16) and
     * drops the REDUTOR filter in getArrecadada; deduzir_qse adds the quadro 24 deduction
     * (valor17); qseTransporte adds the 12.362 QSE figures and selects the second template.
     */
    private boolean deduzir_rendimento, deduzir_qse, qseTransporte;
    /**
     * True when the constructor's exercício is after 2017; it selects the four-level receita join
     * (D, T, S, A) and the REDUTOR flag instead of the older three-level join that tests top-level
     * codes starting with 95 or 97.
     */
    private  boolean novaReceita;

    /**
     * Builds the instance for the interactive report: it converts the two typed dates to SQL form,
     * keeps the originals for the period label, and opens a progress dialog owned by dlg that
     * getQuadro1 updates and exibirRelatorio later hides or disposes.
     */
    public RptResumoPercentual(Acesso acesso, Boolean visualizar, int trimestre,
        String exercicio, String data1, String data2, boolean deduzir, boolean qse, boolean qseTransporte, java.awt.Dialog dlg){
        this.acesso = acesso;
        // Each instance opens its own transaction; getQuadro1 closes it after the last figure is
        // stored.
        transacao = this.acesso.novaTransacao();
        this.ver_tela = visualizar;
        this.trimestre = trimestre;
        this.exercicio = exercicio;
        // Each date is parsed by Util.extrairDate and then rendered by Util.parseSqlDate into the
        // text the queries place after BETWEEN and <=.
        data1_sql = Util.parseSqlDate(Util.extrairDate(data1));
        data2_sql = Util.parseSqlDate(Util.extrairDate(data2));
        this.data1 = data1;
        this.data2 = data2;
        this.deduzir_rendimento = deduzir;
        this.deduzir_qse = qse;
        this.qseTransporte = qseTransporte;
        // The progress range starts at 0 to 0; getQuadro1 raises the maximum to 2 and steps the
        // value to 1 and then 2.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label is drawn before the queries, which run
        // synchronously on this thread.
        progress.update(progress.getGraphics());
        // Util.extrairInteiro turns the exercício text into a number; only this switch comes from
        // the argument, while the queries filter by Global.exercicio.
        novaReceita = (Util.extrairInteiro(exercicio) > 2017);
    }

    /**
     * Builds an instance with no dialog: the dates arrive already in SQL form and are stored
     * unchanged, while progress, data1 and data2 stay null. exibirRelatorio and getQuadro1 both
     * call progress, so an instance from this constructor suits getAplicacaoFinal, which never
     * reads it.
     */
    public RptResumoPercentual(Acesso acesso, Boolean visualizar, int trimestre, String exercicio, String data1_sql, String data2_sql, boolean deduzir, boolean qse, boolean qseTransporte) {
        this.acesso = acesso;
        transacao = this.acesso.novaTransacao();
        this.ver_tela = visualizar;
        this.trimestre = trimestre;
        this.exercicio = exercicio;
        this.data1_sql = data1_sql;
        this.data2_sql = data2_sql;
        this.deduzir_rendimento = deduzir;
        this.deduzir_qse = qse;
        this.qseTransporte = qseTransporte;
        novaReceita = (Util.extrairInteiro(exercicio) > 2017);
    }

    /**
     * Runs the whole report: reads the órgão header, builds the parameter map, lets getQuadro1 add
     * every figure, fills the template chosen by qseTransporte, then shows or prints the result.
     * Failures in the header read and in the fill are caught and logged, but an exception from
     * getQuadro1 leaves this method before the fill.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao_nome = null;
        // Util.quotarStr wraps the órgão id for the SQL text; the same statement is run again
        // further down as the report's data source.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
            + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; a failure anywhere in these reads is logged and leaves
            // the header fields that were not yet set null, and the report still goes on.
            qry.next();
            orgao_nome = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
            qry.close();
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An empty icon is created either way, but the image is set, and stored as logo, only when
        // the órgão row had brasão bytes.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // The footer text joins the user's name with the current date as Util.parseSqlToBrDate
        // formats it.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // Raw Map holding Strings, an Image and Doubles that the template reads by key; getQuadro1
        // adds the valorNN entries to this same map.
        Map parametros = new HashMap();
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", cidade);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // The period label uses the dates as typed, not their SQL form.
        parametros.put("periodo", data1 + " À " + data2);
        // Taken from Global.exercicio, not from the constructor's exercício argument.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        // Must run before the fill, because the template reads the valorNN parameters it stores;
        // on success it also closes transacao.
        getQuadro1(parametros);

        // After the header read closed the first ResultSet, the same órgão query is run again so
        // the template gets a fresh cursor as its data source.
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // qseTransporte selects the _2 template; the valor33 parameters exist in the map only
            // in that case.
            if (qseTransporte) {
                impressao = JasperFillManager.fillReport(getClass().
                  getResourceAsStream("/rpt/percentualeducacao_2.jasper"), parametros, jrRS);
            } else {
                impressao = JasperFillManager.fillReport(getClass().
                 getResourceAsStream("/rpt/percentualeducacao.jasper"), parametros, jrRS);
            }

            if (ver_tela) {
                // The viewer is created with exit-on-close false, so closing it does not end the
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden first; printReport with false sends the job
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached on both paths, after the viewer is shown or the print call returns, and also
        // after a caught fill failure.
        progress.dispose();
    }

    /**
     * Fills param with every figure of the summary. Suffixes _1, _2 and _3 mark the empenhado,
     * liquidado and pago stages of the same figure, and keys without a suffix hold one value for
     * all stages. Most values come straight from the query helpers; the rest are sums, 25 % and 95
     * % shares and percentages derived from them. Any exception is wrapped in a RuntimeException
     * and thrown to the caller.
     */
    public void getQuadro1(Map param) {
        // Two steps: 1 while the queries run, 2 once everything is stored.
        progress.setMaxProgress(2);
        try {

            progress.setProgress(1);
            // In the newer layout acumulada true sums each base from the start of the exercício up
            // to data2, while the older query always uses the data1-data2 range; quant is the
            // length of the listed codes, 4 here and 6 in the next two calls.
            double valor1 = getArrecadada("'1112', '1113', '1114'", 4, true);
            double valor2 = getArrecadada("'171151', '171152', '171155', '241451'", 6, true);
            double valor3 = getArrecadada("'172150', '172151', '172152', '242251'", 6, true);
            param.put("valor01", valor1);
            param.put("valor02", valor2);
            param.put("valor03", valor3);
            // 25 % of the three bases: bases of 1000, 2000 and 1000 give (4000 * 25) / 100 = 1000.
            double vl_aplicacao = ((valor1 + valor2 + valor3) * 25) / 100;
            param.put("valor04", vl_aplicacao);
            // getRedutor's sum is negated before use: a sum of -300 becomes 300, and valor05 is
            // stored with that sign.
            double vl_redutor = getRedutor(true) * -1;
            param.put("valor05", vl_redutor);

            // With the numbers above, valor06 = 1000 - 300 = 700.
            param.put("valor06", vl_aplicacao - vl_redutor);

            // Receipts whose ID_APLICACAO starts with one of these five codes; together with
            // valor19 this forms the received total that the 95 % line, the percentages and the
            // final adjustment all use.
            double valor7 = getRecurso("'02260', '02261', '02262', '05261', '05262'");
            param.put("valor07", valor7);
            // Receita de ensino da origem 1321 (1325 até 2017)
            double valor8 = getAplicacao(2);
            param.put("valor08", valor8);
            
            // Receita de ensino das demais origens
            double valor9 = getAplicacao(1);  
            param.put("valor09", valor9);
            
            // Empenhado, Liquidado e Pago - 12.122
            double valor11_1 = getEmpenhado("12", "122", "'21'");
            double valor11_2 = getLiquidado("12", "122", "'21'");
            double valor11_3 = getPago("12", "122", "'21'");

            param.put("valor11_1", valor11_1);
            param.put("valor11_2", valor11_2);
            param.put("valor11_3", valor11_3);
            
            // Empenhado, Liquidado e Pago - 12.361 (quadro 24 só entra sem dedução de rendimento)
            double valor12_1 = 0;
            double valor12_2 = 0;
            double valor12_3 = 0;
            // With deduzir_rendimento only quadro '21' is counted for 12.361; without it quadro
            // '24' is added. When deduzir_qse is set, getQSE separately subtracts quadro 24 across
            // all funções as valor17.
            if (deduzir_rendimento == true) {
                if (Global.exercicio >= 2018) {
                }
                valor12_1 = getEmpenhado("12", "361", "'21'");
                valor12_2 = getLiquidado("12", "361", "'21'");
                valor12_3 = getPago("12", "361", "'21'");
            } else {
                valor12_1 = getEmpenhado("12", "361", "'21', '24'");
                valor12_2 = getLiquidado("12", "361", "'21', '24'");
                valor12_3 = getPago("12", "361", "'21', '24'");
            }
            param.put("valor12_1", valor12_1);
            param.put("valor12_2", valor12_2);
            param.put("valor12_3", valor12_3);
            
            // 12.365
            double valor13_1 = getEmpenhado("12", "365", "'22'");
            double valor13_2 = getLiquidado("12", "365", "'22'");
            double valor13_3 = getPago("12", "365", "'22'");
            param.put("valor13_1", valor13_1);
            param.put("valor13_2", valor13_2);
            param.put("valor13_3", valor13_3);
            
            // Transporte com QSE (12.362)

            double valor33_1 = 0;
            double valor33_2 = 0;
            double valor33_3 = 0;
            // The 12.362 QSE figures are queried by an exact recurso id and stored only when
            // qseTransporte is set; otherwise they stay 0 in the sums below.
            if (qseTransporte) {
                valor33_1 = getEmpenhadoQSE("12", "362", "'022200004'");
                valor33_2 = getLiquidadoQSE("12", "362", "'022200004'");
                valor33_3 = getPagoQSE("12", "362", "'022200004'");
                param.put("valor33_1", valor33_1);
                param.put("valor33_2", valor33_2);
                param.put("valor33_3", valor33_3);
                
            }

            // 12.366
            double valor14_1 = getEmpenhado("12", "366", "'21'");
            // 12.366 is counted under quadro '21' like 12.122, and 12.367 below under quadro '22'
            // like 12.365.
            double valor14_2 = getLiquidado("12", "366", "'21'");
            double valor14_3 = getPago("12", "366", "'21'");
            param.put("valor14_1", valor14_1);
            param.put("valor14_2", valor14_2);
            param.put("valor14_3", valor14_3);

            // Educação Especial (12.367)
            double valor15_1 = getEmpenhado("12", "367", "'22'");
            double valor15_2 = getLiquidado("12", "367", "'22'");
            double valor15_3 = getPago("12", "367", "'22'");
            param.put("valor15_1", valor15_1);
            param.put("valor15_2", valor15_2);
            param.put("valor15_3", valor15_3);

            // Recursos 02263 e 05263
            double valor19 = getRecurso("'02263', '05263'");
            // The valor19 key holds valor7 plus valor19, the received total, not valor19 alone.
            param.put("valor19", valor7 + valor19);

            // 95%
            double valor20 = ((valor7 + valor19) * 95) / 100;
            // 95 % of the received total: receipts of 800 and 200 give (1000 * 95) / 100 = 950.
            param.put("valor20", valor20);

            // Deduzir Ganhos com Aplicações Financeiras
            double valor16_1 = 0;
            double valor16_2 = 0;
            double valor16_3 = 0;
            // One rendimento total serves all three stages, since receipts have no empenho,
            // liquidação or pagamento stage.
            if (deduzir_rendimento == true) {
                double vl_rendimento = getDeducaoRendimento("'01211', '01221', '01231', '01241'");
                valor16_1 = vl_rendimento;
                valor16_2 = vl_rendimento;
                valor16_3 = vl_rendimento;
            }
            param.put("valor16_1", valor16_1);
            param.put("valor16_2", valor16_2);
            param.put("valor16_3", valor16_3);

            // Despesas Custeadas com QSE
            double valor17_1 = 0;
            double valor17_2 = 0;
            double valor17_3 = 0;
            // Each stage of the quadro 24 deduction runs its own query, so the empenhado,
            // liquidado and pago totals are each reduced by the matching stage.
            if (deduzir_qse == true) {
                valor17_1 = getQSE(1);
                valor17_2 = getQSE(2);
                valor17_3 = getQSE(3);
            }
            param.put("valor17_1", valor17_1);
            param.put("valor17_2", valor17_2);
            param.put("valor17_3", valor17_3);

            // Aplicação nos recursos 261 e 264
            double valor22_1 = getAplicacaoMinima("'261', '264'", 1);
            // getAplicacaoMinima matches characters 3 to 5 of ID_APLICACAO, so a ficha whose
            // aplicação starts '02261' counts as '261'; tipo 1, 2 and 3 select empenho, liquidação
            // and pagamento.
            double valor22_2 = getAplicacaoMinima("'261', '264'", 2);
            double valor22_3 = getAplicacaoMinima("'261', '264'", 3);
            param.put("valor22_1", valor22_1);
            param.put("valor22_2", valor22_2);
            param.put("valor22_3", valor22_3);

            // Percentual sobre os recursos recebidos
            double valor23_1 = (valor22_1 / (valor7 + valor19)) * 100;
            // Share of the received total: 380 applied against 1000 received gives 38. A received
            // total of 0 makes these double divisions Infinity or NaN instead of throwing.
            double valor23_2 = (valor22_2 / (valor7 + valor19)) * 100;
            double valor23_3 = (valor22_3 / (valor7 + valor19)) * 100;
            param.put("valor23_1", valor23_1);
            param.put("valor23_2", valor23_2);
            param.put("valor23_3", valor23_3);

            // Aplicação nos recursos 262, 263 e 265
            double valor24_1 = getAplicacaoMinima("'262', '263', '265'", 1);
            // Same three-stage query for the second aplicação group; valor25 expresses it as a
            // share of the received total the way valor23 does for the first.
            double valor24_2 = getAplicacaoMinima("'262', '263', '265'", 2);
            double valor24_3 = getAplicacaoMinima("'262', '263', '265'", 3);
            param.put("valor24_1", valor24_1);
            param.put("valor24_2", valor24_2);
            param.put("valor24_3", valor24_3);

            // Percentual sobre os recursos recebidos
            double valor25_1 = (valor24_1 / (valor7 + valor19)) * 100;
            double valor25_2 = (valor24_2 / (valor7 + valor19)) * 100;
            double valor25_3 = (valor24_3 / (valor7 + valor19)) * 100;
            param.put("valor25_1", valor25_1);
            param.put("valor25_2", valor25_2);
            param.put("valor25_3", valor25_3);

            // Total aplicado
            param.put("valor26_1", valor22_1 + valor24_1);
            // Both aplicação groups added per stage; valor27 below gives the same sums as a
            // percentage of the received total.
            param.put("valor26_2", valor22_2 + valor24_2);
            param.put("valor26_3", valor22_3 + valor24_3);

            // Percentual do total aplicado
            param.put("valor27_1", ((valor22_1 + valor24_1) / (valor7 + valor19)) * 100);
            param.put("valor27_2", ((valor22_2 + valor24_2) / (valor7 + valor19)) * 100);
            param.put("valor27_3", ((valor22_3 + valor24_3) / (valor7 + valor19)) * 100);

            // Rendimentos dos recursos 02263 e 05263
            double valor_28 = getRecursoRendimento("'02263', '05263'");
            // One rendimento figure for all stages; every valor31 below subtracts it.
            double valor28_1 = valor_28;
            double valor28_2 = valor_28;
            double valor28_3 = valor_28;
            param.put("valor28_1", valor28_1);
            param.put("valor28_2", valor28_2);
            param.put("valor28_3", valor28_3);

            // Total aplicado menos os 95%
            double valor21 = valor22_1 + valor24_1 - (valor20);
            // Only the empenhado stage is compared with the 95 % line: with 950 required and 900
            // applied the result is -50.
            param.put("valor21", valor21);

            double valor31_1 = 0;
            double valor31_2 = 0;
            double valor31_3 = 0;

            double valor29_1 = 0;
            double valor29_2 = 0;
            double valor29_3 = 0;

            double valor32_1 = 0;
            double valor32_2 = 0;
            double valor32_3 = 0;

            double valor18_1 = 0;
            double valor18_2 = 0;
            double valor18_3 = 0;

            // Decides how the gap between valor7 and the redutor enters each stage's total. When
            // valor7 is below vl_redutor, the negative gap is added to every stage and stored as
            // valor29; otherwise the else branch decides, stage by stage, how much of the positive
            // gap to subtract. The valor30 keys are written only in the else branch.
            if (valor7 < vl_redutor) {
                param.put("valor29_1", valor7 - vl_redutor);
                param.put("valor29_2", valor7 - vl_redutor);
                param.put("valor29_3", valor7 - vl_redutor);

                valor31_1 = valor11_1 + valor12_1 + valor13_1 + valor33_1 + valor14_1 + valor15_1 - (valor16_1 + valor17_1 + valor18_1) + (valor22_1 + valor24_1) - valor28_1;
                //valor16_1 = VL Rendimentos Aplicações Financeiras, valor17_1 = VL Despesas custeadas com QSE
                param.put("valor31_1", valor31_1 + (valor7 - vl_redutor));

                valor31_2 = valor11_2 + valor12_2 + valor13_2 + valor33_2 + valor14_2 + valor15_2
                        - (valor16_2 + valor17_2 + valor18_2) + (valor22_2 + valor24_2) - valor28_2;
                // The same negative gap is added to the liquidado and pago totals as to the
                // empenhado one.
                param.put("valor31_2", valor31_2 + (valor7 - vl_redutor));

                valor31_3 = valor11_3 + valor12_3 + valor13_3 + valor33_3 + valor14_3 + valor15_3
                        - (valor16_3 + valor17_3 + valor18_3) + (valor22_3 + valor24_3) - valor28_3;
                param.put("valor31_3", valor31_3 + (valor7 - vl_redutor));

                // valor32 is the stored total as a percentage of the three receita bases: 700 over
                // bases summing to 4000 gives 17.5.
                valor32_1 = ((valor31_1 + (valor7 - vl_redutor)) / (valor1 + valor2 + valor3)) * 100;
                valor32_2 = ((valor31_2 + (valor7 - vl_redutor)) / (valor1 + valor2 + valor3)) * 100;
                valor32_3 = ((valor31_3 + (valor7 - vl_redutor)) / (valor1 + valor2 + valor3)) * 100;
            } else {
                // Not negative here, since this branch runs only when valor7 is at least
                // vl_redutor.
                double vl_ganholiquido = valor7 - vl_redutor;
                // valor29 = (applied - received) + vl_ganholiquido. With valor7 500, vl_redutor
                // 300 and valor19 100, received is 600 and vl_ganholiquido 200; an applied total
                // of 450 gives -150 + 200 = 50.
                valor29_1 = ((valor22_1 + valor24_1) - (valor7 + valor19)) + (valor7 - vl_redutor);
                valor31_1 = valor11_1 + valor12_1 + valor13_1 + valor33_1 + valor14_1 + valor15_1
                        - (valor16_1 + valor17_1 + valor18_1) + (valor22_1 + valor24_1) - valor28_1;
                System.out.println(Util.parseSqlToBrFloat(valor29_1));
                System.out.println(Util.parseSqlToBrFloat(vl_ganholiquido));
                // Three outcomes with the numbers above: applied 450 gives 50, below 200 and not
                // negative, so 50 is subtracted; applied 300 gives -100, raised to 0 so nothing is
                // subtracted; applied 700 gives 300, at least 200, so the subtraction is capped at
                // vl_ganholiquido, 200.
                if (valor29_1 < vl_ganholiquido) {
                    if (valor29_1 < 0) {
                        valor29_1 = 0;
                        param.put("valor31_1", valor31_1);
                        valor32_1 = (valor31_1 / (valor1 + valor2 + valor3)) * 100;
                    } else {
                        param.put("valor31_1", valor31_1 - valor29_1);
                        valor32_1 = ((valor31_1 - valor29_1) / (valor1 + valor2 + valor3)) * 100;
                    }
                    // valor30 records the amount actually subtracted from valor31 on this path, 0
                    // when valor29 was raised to 0.
                    param.put("valor30_1", valor29_1);
                } else {
                    param.put("valor30_1", vl_ganholiquido);
                    param.put("valor31_1", valor31_1 - vl_ganholiquido);
                    valor32_1 = ((valor31_1 - vl_ganholiquido) / (valor1 + valor2 + valor3)) * 100;
                }

                // The liquidado and pago stages repeat the same test with their own applied totals
                // against the same vl_ganholiquido.
                valor29_2 = ((valor22_2 + valor24_2) - (valor7 + valor19)) + (valor7 - vl_redutor);
                valor31_2 = valor11_2 + valor12_2 + valor13_2 + valor33_2 + valor14_2 + valor15_2
                        - (valor16_2 + valor17_2 + valor18_2) + (valor22_2 + valor24_2) - valor28_2;
                if (valor29_2 < vl_ganholiquido) {
                    if (valor29_2 < 0) {
                        valor29_2 = 0;
                        param.put("valor31_2", valor31_2);
                        valor32_2 = (valor31_2 / (valor1 + valor2 + valor3)) * 100;
                    } else {
                        param.put("valor31_2", valor31_2 - valor29_2);
                        valor32_2 = ((valor31_2 - valor29_2) / (valor1 + valor2 + valor3)) * 100;
                    }
                    param.put("valor30_2", valor29_2);
                } else {
                    param.put("valor30_2", vl_ganholiquido);
                    param.put("valor31_2", valor31_2 - vl_ganholiquido);
                    valor32_2 = ((valor31_2 - vl_ganholiquido) / (valor1 + valor2 + valor3)) * 100;
                }

                valor29_3 = ((valor22_3 + valor24_3) - (valor7 + valor19)) + (valor7 - vl_redutor);
                valor31_3 = (valor11_3 + valor12_3 + valor13_3 + valor33_3 + valor14_3 + valor15_3)
                        - (valor16_3 + valor17_3 + valor18_3) + (valor22_3 + valor24_3) - valor28_3;
                if (valor29_3 < vl_ganholiquido) {
                    if (valor29_3 < 0) {
                        valor29_3 = 0;
                        param.put("valor31_3", valor31_3);
                        valor32_3 = (valor31_3 / (valor1 + valor2 + valor3)) * 100;
                    } else {
                        param.put("valor31_3", valor31_3 - valor29_3);
                        valor32_3 = ((valor31_3 - valor29_3) / (valor1 + valor2 + valor3)) * 100;
                    }
                    param.put("valor30_3", valor29_3);
                } else {
                    param.put("valor30_3", vl_ganholiquido);
                    param.put("valor31_3", valor31_3 - vl_ganholiquido);
                    valor32_3 = ((valor31_3 - vl_ganholiquido) / (valor1 + valor2 + valor3)) * 100;
                }
            }

            // Both branches only compute valor32, so its keys are written once here.
            param.put("valor32_1", valor32_1);
            param.put("valor32_2", valor32_2);
            param.put("valor32_3", valor32_3);
            progress.setProgress(2);
            // Closed only after every figure has been stored.
            transacao.close();
        } catch (Exception e) {
            // Query errors and failed casts alike leave as a RuntimeException, so callers need not
            // declare checked exceptions.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Recomputes valor31 and valor29 without a dialog or parameter map and returns the
     * liquidado-stage result. It follows getQuadro1's formulas but with its own receita lists,
     * prefix lengths of 4, 6 and 7, receipts limited to the data1-data2 range (acumulada false),
     * and a valor7 list without '02260'. It never reads progress, so it can run on an instance
     * from the second constructor.
     */
    public double getAplicacaoFinal(){
        double aplicacaoFinal = 0;
        double vl_ganholiquido = 0;
            // quant again gives the prefix length: 4, 6 and 7 for the three lists, matching the
            // length of their codes.
            double valor1 = getArrecadada("'1118', '1113'", 4, false);
            double valor2 = getArrecadada("'171801', '171806'", 6, false);
            double valor3 = getArrecadada("'1728011', '1728012', '1728013'", 7, false);
            double vl_aplicacao = ((valor1 + valor2 + valor3) * 25) / 100;
        // acumulada false limits the redutor to the data1-data2 range, like the three bases above.
        double vl_redutor = getRedutor(false) * -1;
        
        double valor7 = getRecurso("'02261', '02262', '05261', '05262'");
        getAplicacao(2);

        getAplicacao(1);

        // Empenhado, Liquidado e Pago - 12.122
        double valor11_1 = getEmpenhado("12", "122", "'21'");
        double valor11_2 = getLiquidado("12", "122", "'21'");
        double valor11_3 = getPago("12", "122", "'21'");

            double valor12_1 = 0;
            double valor12_2 = 0;
            double valor12_3 = 0;
        // Same quadro choice as in getQuadro1: '21' alone with the rendimento deduction, '21' and
        // '24' without it.
        if (deduzir_rendimento == true) {
            if (Global.exercicio >= 2018) {
            }
            valor12_1 = getEmpenhado("12", "361", "'21'");
            valor12_2 = getLiquidado("12", "361", "'21'");
            valor12_3 = getPago("12", "361", "'21'");
        } else {
            valor12_1 = getEmpenhado("12", "361", "'21', '24'");
            valor12_2 = getLiquidado("12", "361", "'21', '24'");
            valor12_3 = getPago("12", "361", "'21', '24'");
        }
            
            double valor13_1 = getEmpenhado("12", "365", "'22'");
            double valor13_2 = getLiquidado("12", "365", "'22'");
            double valor13_3 = getPago("12", "365", "'22'");
            
            double valor33_1 = 0;
            double valor33_2 = 0;
            double valor33_3 = 0;
            if (qseTransporte == true) {
                valor33_1 = getEmpenhadoQSE("12", "362", "'022200004'");
                valor33_2 = getLiquidadoQSE("12", "362", "'022200004'");
                valor33_3 = getPagoQSE("12", "362", "'022200004'");
            
        }

        // 12.366
            double valor14_1 = getEmpenhado("12", "366", "'21'");
            double valor14_2 = getLiquidado("12", "366", "'21'");
            double valor14_3 = getPago("12", "366", "'21'");

        // Educação Especial (12.367)
            double valor15_1 = getEmpenhado("12", "367", "'22'");
            double valor15_2 = getLiquidado("12", "367", "'22'");
            double valor15_3 = getPago("12", "367", "'22'");

        // Recursos 02263 e 05263
            double valor19 = getRecurso("'02263', '05263'");

        // 95%
            double valor20 = ((valor7 + valor19) * 95) / 100;

        // Deduzir Ganhos com Aplicações Financeiras
            double valor16_1 = 0;
            double valor16_2 = 0;
            double valor16_3 = 0;
            if (deduzir_rendimento == true) {
                double vl_rendimento = getDeducaoRendimento("'01211', '01221', '01231', '01241'");
                valor16_1 = vl_rendimento;
                valor16_2 = vl_rendimento;
                valor16_3 = vl_rendimento;
            }

        // Despesas Custeadas com QSE
            double valor17_1 = 0;
            double valor17_2 = 0;
            double valor17_3 = 0;
            if (deduzir_qse == true) {
                valor17_1 = getQSE(1);
                valor17_2 = getQSE(2);
                valor17_3 = getQSE(3);
            }

        // Aplicação nos recursos 261 e 264
            double valor22_1 = getAplicacaoMinima("'261', '264'", 1);
            double valor22_2 = getAplicacaoMinima("'261', '264'", 2);
            double valor22_3 = getAplicacaoMinima("'261', '264'", 3);

        // Percentual sobre os recursos recebidos
            double valor23_1 = (valor22_1 / (valor7 + valor19)) * 100;
            double valor23_2 = (valor22_2 / (valor7 + valor19)) * 100;
            double valor23_3 = (valor22_3 / (valor7 + valor19)) * 100;

        // Aplicação nos recursos 262, 263 e 265
            double valor24_1 = getAplicacaoMinima("'262', '263', '265'", 1);
            double valor24_2 = getAplicacaoMinima("'262', '263', '265'", 2);
            double valor24_3 = getAplicacaoMinima("'262', '263', '265'", 3);

        // Percentual sobre os recursos recebidos
            double valor25_1 = (valor24_1 / (valor7 + valor19)) * 100;
            double valor25_2 = (valor24_2 / (valor7 + valor19)) * 100;
            double valor25_3 = (valor24_3 / (valor7 + valor19)) * 100;

        // Rendimentos dos recursos 02263 e 05263
            double valor_28 = getRecursoRendimento("'02263', '05263'");
            double valor28_1 = valor_28;
            double valor28_2 = valor_28;
            double valor28_3 = valor_28;
            
          // Total aplicado menos os 95%

            double valor21 = (valor22_1 + valor24_1) - (valor20);


        double valor31_1 = 0;
        double valor31_2 = 0;
        double valor31_3 = 0;

        double valor29_1 = 0;
        double valor29_2 = 0;
        double valor29_3 = 0;

        double valor32_1 = 0;
        double valor32_2 = 0;
        double valor32_3 = 0;

        double valor18_1 = 0;
        double valor18_2 = 0;
        double valor18_3 = 0;

            // Same branch test as getQuadro1, applied to the locally computed figures; nothing
            // here is written to a map.
            if (valor7 < vl_redutor) {
            valor31_1 = (valor11_1 + valor12_1 + valor13_1 + valor33_1 + valor14_1 + valor15_1) - (valor16_1 + valor17_1 + valor18_1) + (valor22_1 + valor24_1) - valor28_1;
                //valor16_1 = VL Rendimentos Aplicações Financeiras, valor17_1 = VL Despesas custeadas com QSE
            valor31_2 = (valor11_2 + valor12_2 + valor13_2 + valor33_2 + valor14_2 + valor15_2)
                        - (valor16_2 + valor17_2 + valor18_2) + (valor22_2 + valor24_2) - valor28_2;
            valor31_3 = (valor11_3 + valor12_3 + valor13_3 + valor33_3 + valor14_3 + valor15_3)
                        - (valor16_3 + valor17_3 + valor18_3) + (valor22_3 + valor24_3) - valor28_3;


            // In the newer layout these percentages divide by period-only bases, unlike the
            // cumulative bases getQuadro1 uses.
            valor32_1 = ((valor31_1 + (valor7 - vl_redutor)) / (valor1 + valor2 + valor3)) * 100;
            valor32_2 = ((valor31_2 + (valor7 - vl_redutor)) / (valor1 + valor2 + valor3)) * 100;
            valor32_3 = ((valor31_3 + (valor7 - vl_redutor)) / (valor1 + valor2 + valor3)) * 100;
        } else {
            // vl_ganholiquido is assigned only in this branch; in the other it keeps its initial
            // 0.
            vl_ganholiquido = valor7 - vl_redutor;
            valor29_1 = ((valor22_1 + valor24_1) - (valor7 + valor19)) + (valor7 - vl_redutor);
            valor31_1 = (valor11_1 + valor12_1 + valor13_1 + valor33_1 + valor14_1 + valor15_1) - (valor16_1 + valor17_1 + valor18_1) + (valor22_1 + valor24_1) - valor28_1;
            System.out.println(Util.parseSqlToBrFloat(valor29_1));
            System.out.println(Util.parseSqlToBrFloat(vl_ganholiquido));
            if (valor29_1 < vl_ganholiquido) {
                if (valor29_1 < 0) {
                    valor29_1 = 0;
                    valor32_1 = (valor31_1 / (valor1 + valor2 + valor3)) * 100;
                } else {
                    valor32_1 = ((valor31_1 - valor29_1) / (valor1 + valor2 + valor3)) * 100;
                }
            } else {

                valor32_1 = ((valor31_1 - vl_ganholiquido) / (valor1 + valor2 + valor3)) * 100;
            }

            // Only this liquidado stage feeds the return value; with the earlier example numbers
            // it subtracts 50, 0 or 200 as in getQuadro1.
            valor29_2 = ((valor22_2 + valor24_2) - (valor7 + valor19)) + (valor7 - vl_redutor);
            valor31_2 = (valor11_2 + valor12_2 + valor13_2 + valor33_2 + valor14_2 + valor15_2) - (valor16_2 + valor17_2 + valor18_2) + (valor22_2 + valor24_2) - valor28_2;
            if (valor29_2 < vl_ganholiquido) {
                if (valor29_2 < 0) {
                    valor29_2 = 0;
                    valor32_2 = (valor31_2 / (valor1 + valor2 + valor3)) * 100;
                } else {

                    valor32_2 = ((valor31_2 - valor29_2) / (valor1 + valor2 + valor3)) * 100;
                }

            } else {
                valor29_2 = vl_ganholiquido;

                valor32_2 = ((valor31_2 - vl_ganholiquido) / (valor1 + valor2 + valor3)) * 100;
            }

            valor29_3 = ((valor22_3 + valor24_3) - (valor7 + valor19)) + (valor7 - vl_redutor);
            valor31_3 = (valor11_3 + valor12_3 + valor13_3 + valor33_3 + valor14_3 + valor15_3)
                    - (valor16_3 + valor17_3 + valor18_3) + (valor22_3 + valor24_3) - valor28_3;
            if (valor29_3 < vl_ganholiquido) {
                if (valor29_3 < 0) {
                    valor29_3 = 0;
                    valor32_3 = (valor31_3 / (valor1 + valor2 + valor3)) * 100;
                } else {

                    valor32_3 = ((valor31_3 - valor29_3) / (valor1 + valor2 + valor3)) * 100;
                }

            } else {

                valor32_3 = ((valor31_3 - vl_ganholiquido) / (valor1 + valor2 + valor3)) * 100;
            }
        }
            // Returns the liquidado-stage valor31_2 minus valor29_2. In the valor7 < vl_redutor
            // branch valor29_2 stays 0, so the negative net is not added. In the other branch a
            // negative valor29_2 is first raised to 0, and a valor29_2 above vl_ganholiquido is
            // capped to it.
            aplicacaoFinal = valor31_2 - valor29_2;
        return aplicacaoFinal;
    }

    /**
     * Sums liquidações in the period for empenhos whose despesa ficha falls under the given função
     * and subfunção and whose recurso QUADRO is listed. The subfunção row S is joined to its
     * parent F, so funcao must be the parent's code. recurso is spliced raw and must carry its own
     * quotes, for example "'21', '24'". All four empenho types count, and the date filter is on
     * the liquidação date.
     */
    private double getLiquidado(String funcao, String subfuncao, String recurso){
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n" +
        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
        + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
        + "AND E.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
        + "\nAND E.ID_EXERCICIO = " + Global.exercicio
        + "\nAND F.ID_FUNCAO = " + Util.quotarStr(funcao)
        + "\nAND S.ID_FUNCAO = " + Util.quotarStr(subfuncao)
        + "\nAND R.QUADRO IN (" + recurso + ")"
        + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        // An aggregate without GROUP BY returns exactly one row even when nothing matches, so
        // get(0) always exists; its value is then NULL and goes to Util.extrairDouble as it is.
        // Every helper below reads its sum the same way.
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Same as getLiquidado, except that recurso is compared for equality with R.ID_RECURSO instead
     * of against QUADRO, so it must be one quoted id such as "'022200004'".
     */
    private double getLiquidadoQSE(String funcao, String subfuncao, String recurso){
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n" +
        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
        + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
        + "AND E.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
        + "\nAND E.ID_EXERCICIO = " + Global.exercicio
        + "\nAND F.ID_FUNCAO = " + Util.quotarStr(funcao)
        + "\nAND S.ID_FUNCAO = " + Util.quotarStr(subfuncao)
        + "\nAND R.ID_RECURSO = " + recurso
        + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Empenhado counterpart of getLiquidado: sums E.VALOR, counts only the 'EMO' and 'EOA' types
     * and filters on the empenho date.
     */
    private double getEmpenhado(String funcao, String subfuncao, String recurso){
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
        + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
        + "AND E.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
        + "\nAND E.ID_EXERCICIO = " + Global.exercicio
        + "\nAND F.ID_FUNCAO = " + Util.quotarStr(funcao)
        + "\nAND S.ID_FUNCAO = " + Util.quotarStr(subfuncao)
        + "\nAND R.QUADRO IN (" + recurso + ")"
        + "\nAND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Empenhado counterpart of getLiquidadoQSE, keeping the single-recurso equality test.
     */
    private double getEmpenhadoQSE(String funcao, String subfuncao, String recurso){
        String sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
        + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
        + "AND E.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
        + "\nAND E.ID_EXERCICIO = " + Global.exercicio
        + "\nAND F.ID_FUNCAO = " + Util.quotarStr(funcao)
        + "\nAND S.ID_FUNCAO = " + Util.quotarStr(subfuncao)
        + "\nAND R.ID_RECURSO = " + recurso
        + "\nAND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums despesa by aplicação code instead of by função: tipo 1 sums empenhos by empenho date, 2
     * liquidações by liquidação date, 3 pagamentos by pagamento date. recurso lists
     * three-character codes compared with characters 3 to 5 of ID_APLICACAO. The callers shown
     * pass only 1, 2 or 3.
     */
    private double getAplicacaoMinima(String recurso, int tipo){
        String sql = "";
        if (tipo == 1){
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
            + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
            + "AND E.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
            + "\nAND E.ID_EXERCICIO = " + Global.exercicio
            + "\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN (" + recurso + ")"
            + "\nAND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (tipo == 2){
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
            + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
            + "AND E.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
            + "\nAND E.ID_EXERCICIO = " + Global.exercicio
            + "\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN (" + recurso + ")"
            + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (tipo == 3){
            // The pagamento stage filters órgão and exercício on the pagamento row P rather than
            // on the empenho.
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
            + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
            + "AND P.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
            + "\nAND P.ID_EXERCICIO = " + Global.exercicio
            + "\nAND SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) IN (" + recurso + ")"
            + "\nAND P.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Same three stages and date columns as getAplicacaoMinima, but selects fichas whose recurso
     * has QUADRO 24, with no função filter.
     */
    private double getQSE(int tipo){
        String sql = "";
        if (tipo == 1){
            sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
            + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA')\n"
            + "AND E.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
            + "\nAND E.ID_EXERCICIO = " + Global.exercicio
            + "\nAND R.QUADRO = 24" 
            + "\nAND E.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (tipo == 2){
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
            + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
            + "AND E.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
            + "\nAND E.ID_EXERCICIO = " + Global.exercicio
            + "\nAND R.QUADRO = 24" 
            + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else if (tipo == 3){
            sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
            + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
            + "AND P.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
            + "\nAND P.ID_EXERCICIO = " + Global.exercicio
            + "\nAND R.QUADRO = 24" 
            + "\nAND P.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Pagamento counterpart of getLiquidado, filtering on the pagamento date.
     */
    private double getPago(String funcao, String subfuncao, String recurso){
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n" +
        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
        + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
        + "AND E.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
        + "\nAND E.ID_EXERCICIO = " + Global.exercicio
        + "\nAND F.ID_FUNCAO = " + Util.quotarStr(funcao)
        + "\nAND S.ID_FUNCAO = " + Util.quotarStr(subfuncao)
        + "\nAND R.QUADRO IN (" + recurso + ")"
        + "\nAND P.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Pagamento counterpart of getLiquidadoQSE, with the exact recurso id test.
     */
    private double getPagoQSE(String funcao, String subfuncao, String recurso){
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P\n" +
        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
        + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
        + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
        + "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n"
        + "AND E.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id)
        + "\nAND E.ID_EXERCICIO = " + Global.exercicio
        + "\nAND F.ID_FUNCAO = " + Util.quotarStr(funcao)
        + "\nAND S.ID_FUNCAO = " + Util.quotarStr(subfuncao)
        + "\nAND R.ID_RECURSO = " + recurso
        + "\nAND P.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * tipo 2 sums the ENSINO = 100 entries with the prefix named in the comment above, and any
     * other tipo sums the remaining ENSINO = 100 entries. In the newer layout an entry is dropped
     * when its top-level code starts with 15 or 17 and its ficha is flagged REDUTOR 'S'. A NULL
     * REDUTOR is kept explicitly.
     */
    private double getAplicacao(int tipo) {
            String where = "";
        String sql = "";
        if (novaReceita){
                if (tipo == 1) {
                    where = "\nAND FH.ENSINO = 100 AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) <> '1321'";
                } else {
                    where = "\nAND FH.ENSINO = 100 AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) = '1321'";
                }
                
                // In the newer layout D is joined up three parent levels (T, S, A) so the
                // top-level code A can be tested; only 'REO' and 'ROA' entries inside the period
                // count.
                sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
                      "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                  + "WHERE L.TIPO IN ('REO', 'ROA') \n"                 
                  + "AND (SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('15', '17') OR FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)"
                  + "\nAND L.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) 
                  + "\nAND L.ID_EXERCICIO = " + Global.exercicio 
                  + where
                  + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
                if (tipo == 1) {
                    where = "\nAND FH.ENSINO = 100 AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) <> '1325'";
                } else {
                    where = "\nAND FH.ENSINO = 100 AND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) = '1325'";
                }
                // The older layout joins only two parent levels and drops entries whose top-level
                // code starts with 95 or 97, with no REDUTOR test.
                sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
                  "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                  + "WHERE L.TIPO IN ('REO', 'ROA') \n"                 
                  + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                  + "\nAND L.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) 
                  + "\nAND L.ID_EXERCICIO = " + Global.exercicio
                  + where
                  + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
            }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Matches the first five characters of ID_APLICACAO against the list. As in getAplicacao, a
     * NULL REDUTOR is kept explicitly in the newer layout.
     */
    private double getRecurso(String id_recurso) {
        String sql = "";
        // Both branches use the same joins and exclusions as getAplicacao; only the five-character
        // aplicação prefix test differs.
        if (novaReceita) {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
                  "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                  + "WHERE L.TIPO IN ('REO', 'ROA') \n"                 
                  + "AND (SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('15', '17') OR FH.REDUTOR <> 'S' OR FH.REDUTOR IS NULL)"
                  + "\nAND L.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) 
                  + "\nAND L.ID_EXERCICIO = " + Global.exercicio
                  + "\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")"
                  + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
                  "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                  + "WHERE L.TIPO IN ('REO', 'ROA') \n"                 
                  + "AND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                  + "\nAND L.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) 
                  + "\nAND L.ID_EXERCICIO = " + Global.exercicio
                  + "\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")"
                  + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        // Read through getMatrizPura, while the other helpers use getVector; the sum sits in the
        // first column of the first row.
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
   /**
    * Sums receipts whose ID_APLICACAO starts with one of the listed five-character codes, with no
    * receita join and no REDUTOR or top-level exclusion, so it counts entries that getRecurso's
    * filters can leave out. condicao is empty, so nothing follows the date range.
    */
   private double getRecursoRendimento(String id_recurso) {
       String condicao = ""; 
       String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
                  "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                +"WHERE L.TIPO IN ('REO', 'ROA') \n"                 
                + "AND L.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) 
                + "\nAND L.ID_EXERCICIO = " + Global.exercicio
                + "\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")"
                + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql+ condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * The receita prefix is '1321' in the newer layout and '1325' in the older, as in getAplicacao.
     */
    private double getDeducaoRendimento(String id_recurso) {
        String condicao = "";
        
        // Joins only the direct receita D; an entry counts when both its aplicação prefix and its
        // receita prefix match.
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
                  "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "WHERE L.TIPO IN ('REO', 'ROA') \n"                 
                + "AND L.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) 
                + "\nAND L.ID_EXERCICIO = " + Global.exercicio 
                + "\nAND SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 5) IN (" + id_recurso + ")"
                + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) = " + (novaReceita ? "'1321'" : "'1325'")
                + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql + condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums receita entries whose code starts with one of id_receita, where quant is the prefix
     * length. The newer layout tests D's own code and honours acumulada, which counts everything
     * up to data2 instead of only the data1-data2 range; the older tests the code of D's parent S,
     * always uses the range, and drops top-level codes starting with 95 or 97.
     */
    public double getArrecadada(String id_receita, int quant, boolean acumulada){
        // Entries from fichas flagged REDUTOR 'S' are left out unless deduzir_rendimento is set;
        // the NULL test keeps unflagged fichas, which <> 'S' alone would drop under SQL's NULL
        // rules. Only the newer query appends this condition.
        String condicaoDeducao = "\nAND (FH.REDUTOR <> 'S' or fh.REDUTOR is NULL)";
        if (deduzir_rendimento){
            condicaoDeducao = "";
        }
        String sql = "";
        if (novaReceita){
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
                  "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                  + "WHERE L.TIPO IN ('REO', 'ROA') \n"                                   
                  + "AND L.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) 
                  + "\nAND L.ID_EXERCICIO = " + Global.exercicio
                  + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR " + quant + ") IN (" + id_receita + ")" 
                  + condicaoDeducao
                  + (acumulada ? "\nAND L.DATA <= " + data2_sql : "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql);
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
                  "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                  + "WHERE L.TIPO IN ('REO', 'ROA') \n"
                  + "AND L.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) 
                  + "\nAND L.ID_EXERCICIO = " + Global.exercicio
                  + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR " + quant + ") IN (" + id_receita + ")"
                  + "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"
                  + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
        
    /**
     * Sums receipts marked as redutor: in the newer layout by FH.REDUTOR = 'S', in the older by a
     * top-level code starting with 95 or 97, the same set the older getArrecadada and getRecurso
     * queries exclude. acumulada works as in getArrecadada and the older query ignores it.
     */
    public double getRedutor(Boolean acumulada){
        String sql = "";
        if (novaReceita){
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
                  "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                  + "WHERE L.TIPO IN ('REO', 'ROA') \n"                                   
                  + "AND L.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) 
                  + "\nAND L.ID_EXERCICIO = " + Global.exercicio
                  + "\nAND FH.REDUTOR = 'S'"
                  + (acumulada ? "\nAND L.DATA <= " + data2_sql : "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql);
        } else {
            sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LANCTO_RECEITA L\n" +
                  "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n"
                    + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                  + "WHERE L.TIPO IN ('REO', 'ROA') \n"                                   
                  + "AND L.ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id) 
                  + "\nAND L.ID_EXERCICIO = " + Global.exercicio
                  + "\nAND SUBSTRING(A.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"
                  + "\nAND L.DATA BETWEEN " + data1_sql + " AND " + data2_sql;
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    
}
