/*
 * Builds a JasperReports balance sheet that compares each revenue ficha's initial forecast with
 * the amount actually collected, for one month or for a date range, across the organs listed in a
 * SQL filter. A constructor stores the filters and opens a progress dialog. exibirRelatorio then
 * calls getRelatorio, which runs one query for fichas and their forecast and calls getArrecadado
 * for each row. It then fills the report and shows it, prints it, or exports it to PDF or HTML.
 * The progress dialog is shared by these steps and disposed at the end of exibirRelatorio, and
 * gerarCSV writes the same rows as semicolon-separated text from listaDados, which only
 * exibirRelatorio assigns.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;
import comum.cadastro.Receita;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.view.JasperViewer;

public class RptBalanceteReceitaInicialXArrecadada {

    private Acesso acesso;
    /**
     * Created and shown by the constructors, advanced row by row in getRelatorio, and disposed by
     * exibirRelatorio.
     */
    private DlgProgresso progress;
    private String cmd = "";
    private int mes;
    private String exercicio;
    private String titulo;
    private String orgao;
    /**
     * Placed raw inside "IN (...)" in every query, so it must already be a valid comma-separated
     * list of organ ids.
     */
    private String where;
    /**
     * When true the filled report opens in a viewer window; when false it is sent to the printer.
     */
    private Boolean ver_tela = true;
    private Boolean exportar;
    /**
     * Export format selector: 1 gives PDF, any other value gives HTML.
     */
    private int opcao;
    private Object outFileName;
    /**
     * Holds the rows last produced by exibirRelatorio; gerarCSV iterates it and has no data to
     * read if called first.
     */
    private List<Tabela> listaDados;
    /**
     * When true, filters use data_inicial and data_final; when false, they use the single month in
     * mes.
     */
    private Boolean periodo = false;
    private Date data_inicial;
    private Date data_final;
    private String and;

    /**
     * Month-only form: periodo stays false and the date fields stay null, so every query filters
     * by mes.
     */
    public RptBalanceteReceitaInicialXArrecadada(Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String exercicio, String titulo, String where, boolean exportar, Object outFileName, int opcao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.exportar = exportar;
        this.opcao = opcao;
        this.outFileName = outFileName;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Repaints at once so the dialog's label is drawn before the following report work begins.
        progress.update(progress.getGraphics());
    }

    /**
     * Period form: both date strings are parsed with Util.parseBrStrToDate, and periodo decides
     * whether those dates or mes drive the filters.
     */
    public RptBalanceteReceitaInicialXArrecadada(Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String exercicio, String titulo,
             String where, boolean exportar, Object outFileName, int opcao, String data_ini, String data_fim, boolean periodo, String and) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.exportar = exportar;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.periodo = periodo;
        this.data_inicial = Util.parseBrStrToDate(data_ini);
        this.data_final = Util.parseBrStrToDate(data_fim);
        this.and = and;
        System.out.println(data_final);
        System.out.println(Util.parseSqlDate(data_inicial));
        System.out.println(Util.parseSqlDate(data_final));

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        // Rows are gathered first, so the progress bar advances while they are built; the header
        // queries below are single-row lookups.
        listaDados = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listaDados);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; if the organ has no row, reading the columns
            // fails and the exception is rethrown unchecked, which aborts the report before the
            // dialog is disposed.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The logo parameter is set only when the organ has stored image bytes, so otherwise the
        // template receives no logo.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome;

        // For organs whose name contains this text, the current date is appended to the user name
        // shown on the report.
        if (Global.Orgao.nome.contains("FRANCA")) {
            usuario_data = usuario_data + " - " + Util.parseSqlToBrDate(new Date());
        }

        // Period mode prints both dates; month mode prints the caller's titulo followed by the
        // exercise.
        String subtitulo = "";
        if (periodo) {
            subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
        } else {
            subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
        }

        Map parametros = new HashMap();
        parametros.put("subtitulo", subtitulo);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // This value and the signature lookup use Global.exercicio, while the data queries use the
        // exercicio passed to the constructor.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3"
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

        // The first row supplies the three signatures and their titles printed on the report.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;

        // The export path fills the classpath template, writes it to outFileName, and then asks
        // whether to publish it.
        if (exportar) {
            try {
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/balanceteReceitaInicialxArrecadada.jasper"), parametros, ds);

                // opcao 1 exporta em PDF, as demais em HTML
                JRExporter exportador;
                if (opcao == 1) {
                    exportador = new JRPdfExporter();
                } else {
                    exportador = new JRHtmlExporter();
                }
                exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
                exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
                exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
                exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
                exportador.exportReport();
                // The dialog is closed before the confirmation prompt; the dispose at the end of
                // the method runs again afterwards.
                progress.dispose();
                if (Util.confirmado("Deseja enviar o relatório para a transparência?")) {
                    // Looks up the transparency report type id and registers the filled print
                    // under the global exercise, organ and user.
                    int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Extra-Orçamentárias", 97);
                    Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id,id,Global.Usuario.nome);
                }
            } catch (Exception e) {
                Util.erro("Falha ao gerar relatório.", e);
            }
        } else {
            try {
                InputStream input = getClass().getResourceAsStream("/rpt/balanceteReceitaInicialxArrecadada.jasper");

                impressao = JasperFillManager.fillReport(input, parametros, ds);
                // The viewer is built with exit-on-close off, so closing it does not end the
                // application; the other branch hides the dialog and prints with no print dialog.
                if (ver_tela == true) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch (Exception e) {
                Util.erro("Falha ao gerar relatório.", e);
            }
        }
        // Reached after both the export branch and the view/print branch, including when they
        // catch a fill or export failure.
        progress.dispose();
    }

    /**
     * Returns one Tabela per ficha with forecast, collected amount and difference, or a single
     * placeholder row when the query finds nothing. Fichas whose revenue lacks five parent levels
     * are dropped by the inner joins.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        // Sobe cinco níveis a partir da receita da ficha (D) até a subcategoria (C)
        String sql = "SELECT FH.ID_FICHA, C.ID_RECEITA, C.NOME, D.ID_RECEITA, D.NOME, \n"
                + "(\n"
                + "   SELECT SUM(VALOR)\n"
                + "   FROM CONTABIL_PREVISAO_RECEITA PR\n"
                + "   WHERE PR.ID_FICHA = FH.ID_FICHA" + (periodo ? "\n    AND PR.MES BETWEEN " + Util.getMes(data_inicial) + " AND " + Util.getMes(data_final) : "\n   AND PR.MES = " + mes) + "\n"
                + "   AND PR.ID_ORGAO IN (" + where + ")\n"
                + "   AND PR.ID_EXERCICIO = " + exercicio + "\n"
                + "   AND PR.TIPO_PREVISAO = 'PIR'\n"
                + "   AND PR.ESPECIE = 'I'\n"
                + "), FH.ID_ORGAO, O.NOME\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = F.ID_PARENTE\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n"
                + "ORDER BY FH.ID_ORGAO, C.ID_RECEITA, D.ID_RECEITA, FH.ID_FICHA";

        System.out.print(sql);
        Vector qry = acesso.getMatrizPura(sql);
        // The bar runs from 0 to the last row index, which matches setProgress(i) in the loop.
        progress.setMaxProgress(qry.size() - 1);
        // The placeholder keeps the report from rendering empty. Its id_orgao and receita are
        // null, which gerarCSV writes as the text "null" because Writer.append does so for null.
        if (qry.isEmpty()) {
            Tabela tab = new Tabela();
            tab.setId_orgao(null);
            tab.setFicha(0);
            tab.setSubcategoria("NÃO HÁ MOVIMENTOS");
            tab.setReceita(null);
            tab.setOrcada(0);
            tab.setMes(0);
            tab.setAjuste(0);
            tab.setDiferenca(0);
            lista.add(tab);

            return lista;
        }

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);

            Tabela tab = new Tabela();
            // Columns follow the SELECT order: 0 is the ficha, 1 and 2 the subcategory code and
            // name, 3 and 4 the revenue code and name, 5 the forecast subquery, and 6 and 7 the
            // organ id and name.
            tab.setId_orgao(Util.mascarar("##.##.##", Util.extrairStr(itm[6])) + " " + Util.extrairStr(itm[7]));
            tab.setFicha(Util.extrairInteiro(itm[0]));
            tab.setSubcategoria(Util.mascarar(Receita.mascara, Util.extrairStr(itm[1])) + " " + Util.extrairStr(itm[2]));
            tab.setReceita(Util.mascarar(Receita.mascara, Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
            // The forecast counts only rows with TIPO_PREVISAO 'PIR' and ESPECIE 'I'. In period
            // mode it sums whole months from Util.getMes, while collections use the exact dates,
            // so a range from mid-March to early April takes all of months 3 and 4 of the
            // forecast.
            tab.setOrcada(Util.extrairDouble(itm[5]));
            tab.setMes(0);
            // One extra query runs per row, so runtime grows with the number of fichas.
            double vl_arrecadado = getArrecadado(Util.extrairStr(itm[0]), Util.extrairStr(itm[6]));
            // The difference is forecast minus collected: a forecast of 1000.00 and a collection
            // of 750.00 give 250.00, and collecting more than forecast gives a negative value. The
            // mes property is always written as 0 here.
            double vl_diferenca = tab.getOrcada() - vl_arrecadado;
            // The collected amount is stored in the ajuste property, which gerarCSV writes under
            // the ARRECADADA header.
            tab.setAjuste(vl_arrecadado);
            tab.setDiferenca(vl_diferenca);
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Sums CONTABIL_PREVISAO_RECEITA for one ficha and organ without the PIR and species filters
     * that getRelatorio applies; month mode matches the MES column directly.
     */
    public double getPrevista(String idFicha, String idOrgao) {
        String condicao = "";
        if (periodo) {
            if (!data_inicial.equals("") && !data_final.equals("")) {
                condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
            } else {
                condicao = " AND DATA <= " + Util.parseSqlDate(data_final);
            }
        } else {
            condicao = " AND MES = " + mes;
        }
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PREVISAO_RECEITA "
                + "WHERE ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND ID_EXERCICIO = " + exercicio + " "
                + "AND ID_FICHA = " + idFicha + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums the collection entries of one ficha and organ in the constructor's exercise; the single
     * aggregate row is read at index 0 and converted with Util.extrairDouble.
     */
    public double getArrecadado(String idFicha, String idOrgao) {
        String condicao = "";
        if (periodo) {
            condicao = "\nAND DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
        } else {
            // Month mode compares the month of each entry date with mes, so only that month is
            // counted, not a running total for the year.
            condicao = "\nAND EXTRACT(MONTH FROM DATA) = " + mes;
        }
        String sql = "SELECT SUM(VALOR)\n"
                + "FROM CONTABIL_LANCTO_RECEITA \n"
                + "WHERE ID_ORGAO = " + Util.quotarStr(idOrgao) + "\n"
                + "AND ID_EXERCICIO = " + exercicio + "\n"
                + "AND ID_FICHA = " + idFicha + condicao;
        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Row bean read by JRBeanCollectionDataSource, which matches report fields to these getter
     * names, so renaming a property breaks the template binding. Its acumulada and anterior
     * properties are not set by this class and stay 0.
     */
    public class Tabela {

        private int ficha;
        private String receita;
        private String subcategoria;
        private double orcada;
        private double mes;
        private double acumulada;
        private double anterior;
        private double diferenca;
        private double ajuste;
        private String id_orgao;

        public int getFicha() {
            return ficha;
        }

        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        public String getReceita() {
            return receita;
        }

        public void setReceita(String receita) {
            this.receita = receita;
        }

        public String getSubcategoria() {
            return subcategoria;
        }

        public void setSubcategoria(String subcategoria) {
            this.subcategoria = subcategoria;
        }

        public double getOrcada() {
            return orcada;
        }

        public void setOrcada(double orcada) {
            this.orcada = orcada;
        }

        public double getMes() {
            return mes;
        }

        public void setMes(double mes) {
            this.mes = mes;
        }

        public double getAcumulada() {
            return acumulada;
        }

        public void setAcumulada(double acumulada) {
            this.acumulada = acumulada;
        }

        public double getDiferenca() {
            return diferenca;
        }

        public void setDiferenca(double diferenca) {
            this.diferenca = diferenca;
        }

        public double getAnterior() {
            return anterior;
        }

        public void setAnterior(double anterior) {
            this.anterior = anterior;
        }

        public String getId_orgao() {
            return id_orgao;
        }

        public void setId_orgao(String id_orgao) {
            this.id_orgao = id_orgao;
        }

        public double getAjuste() {
            return ajuste;
        }

        public void setAjuste(double ajuste) {
            this.ajuste = ajuste;
        }
    }

    public void gerarCSV() {
        try {
            // Troca a extensão de três letras do arquivo exportado por "csv"
            String caminho = outFileName.toString().substring(0, outFileName.toString().length() - 3) + "csv";
            // For example, "balancete.pdf" keeps "balancete." and gains "csv", giving
            // "balancete.csv".
            FileWriter writer = new FileWriter(caminho);

            writer.append("ORGÃO");
            writer.append(';');
            writer.append("FICHA");
            writer.append(';');
            writer.append("SUBCATEGORIA");
            writer.append(';');
            writer.append("RECEITA");
            writer.append(';');
            writer.append("PREVISÃO");
            writer.append(';');
            writer.append("ARRECADADA");
            writer.append(';');
            writer.append("DIFERENÇA");
            writer.append('\n');

            for (Tabela tab : listaDados) {
                writer.append(tab.getId_orgao());
                writer.append(';');
                // Numbers pass through Util.extrairStr, so their text format in the file follows
                // that helper.
                writer.append(Util.extrairStr(tab.getFicha()));
                writer.append(';');
                writer.append(tab.getSubcategoria());
                writer.append(';');
                writer.append(tab.getReceita());
                writer.append(';');
                writer.append(Util.extrairStr(tab.getOrcada()));
                writer.append(';');
                writer.append(Util.extrairStr(tab.getAjuste()));
                writer.append(';');
                writer.append(Util.extrairStr(tab.getDiferenca()));
                writer.append('\n');
            }
            writer.flush();
            writer.close();
        } catch (IOException e) {
            // Only IOException is caught here; the user sees a fixed message without the exception
            // details.
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }
}
