/*
 * Builds a listing of CONTABIL_ADIANTAMENTO rows for the current organ and exercise on one given
 * date. It fills the compiled report adiantalistagem.jasper with those rows and exports it to PDF
 * or HTML, and it can also write the same rows as a semicolon-separated CSV file. The constructor
 * stores the options and opens a progress dialog. exibirRelatorio reads the organ's name and
 * crest, gets Tabela beans from getRelatorio and keeps them in listaDados, then fills and exports
 * the report and closes the dialog. gerarCSV reads listaDados, so it must be called after
 * exibirRelatorio.
 */
package relatorio.transparencia;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

public class RptTransparenciaAD {

    private Acesso acesso;
    private DlgProgresso progress;
    private String titulo;
    private Boolean ver_tela;
    /**
     * Sent to the report as the "periodo" parameter; nothing here changes it from the empty string
     * set in the constructor.
     */
    private String periodo;
    /**
     * Chooses the export format: 1 gives PDF, any other value gives HTML.
     */
    private int opcao;
    /**
     * Target path handed to the exporter; gerarCSV also derives the CSV path from it.
     */
    private Object outFileName;
    /**
     * Date text that getRelatorio converts with Util.brToJavaDate to filter A.DATA.
     */
    private String data;

    /**
     * Set only by exibirRelatorio and read by gerarCSV.
     */
    private List<Tabela> listaDados;

    /**
     * The dialog's maximum is left at 0 here and set later in getRelatorio from the row count; the
     * update call paints the dialog at once instead of waiting for the event queue.
     */
    public RptTransparenciaAD(JDialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String data) {
        this.titulo = "";
        this.ver_tela = true;
        this.periodo = "";
        this.acesso = acesso;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.data = data;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Reads the organ's name and crest bytes for the report header.
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        // If no organ row comes back or the read fails, the error is only printed, orgao stays
        // null and no crest is set, and the report is still produced.
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The icon gets an image only when crest bytes were read, so the "brasao" parameter
        // depends on that column being filled.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Kept in the field so gerarCSV can export the same rows without querying again.
        listaDados = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listaDados);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("periodo", periodo);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;

        // Both filling and exporting run inside this try, so a missing resource or an export error
        // ends in the error dialog rather than an exception.
        try {
            //gera o relatório
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/adiantalistagem.jasper"), parametros, ds);
            //chama o exportador
            Object exportador;

            // For example, opcao 1 selects JRPdfExporter, while 0 or 2 fall to the default and
            // select JRHtmlExporter.
            switch (opcao) {
                case 1:
                    exportador = new JRPdfExporter();
                    break;
                default:
                    exportador = new JRHtmlExporter();

            }

            ((JRExporter) exportador).setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            ((JRExporter) exportador).setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            ((JRExporter) exportador).setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
            ((JRExporter) exportador).setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
            ((JRExporter) exportador).exportReport();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after both the success path and the caught failure, so the progress dialog always
        // closes.
        progress.dispose();

    }

    /**
     * Each query row becomes one Tabela bean, with its fields formatted for display. The result is
     * a raw List that JRBeanCollectionDataSource reads through the bean getters.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        String sql = "SELECT F.NOME AS RESPONSAVEL, F.CPF_CNPJ, F.ID_TIPO, D.ID_DESPESA, A.DATA,\n"
                + "A.DT_TERMINO, A.DT_VENCIMENTO, A.MOTIVO, A.OBS, A.VALOR, A.ID_ADIANTAMENTO, E.ID_EMPENHO\n"
                + "FROM CONTABIL_ADIANTAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO  = A.ID_REGEMPENHO\n"
                + "AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_EXERCICIO = A.ID_EXERCICIO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR\n"
                + "AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA\n"
                + "AND FD.ID_ORGAO = A.ID_ORGAO AND FD.ID_EXERCICIO = A.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "WHERE A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND A.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND A.DATA = " + Util.quotarStr(Util.brToJavaDate(data));
        // The WHERE clause limits rows to the current organ, the current exercise and advances
        // dated exactly on the given date.
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The loop reports i before incrementing it, so with 5 rows the bar goes from 0 to 4.
        progress.setMaxProgress(qry.getRowCount());

        // With no rows, a single placeholder bean with processo 0, value 0 and the text "NÃO HA
        // MOVIMENTO" is returned, so the report and the CSV still show one line. Its dtfinal is
        // never set and stays null.
        if (qry.getRowCount() == 0) {
            Tabela tab = new Tabela();

            tab.setProcesso(0);
            tab.setResponsavel(null);
            tab.setCpf(null);
            tab.setEmpenho(null);
            tab.setElemento(null);
            tab.setVl_total(0);
            tab.setObs("NÃO HA MOVIMENTO");
            tab.setDtinicial(null);
            tab.setPeriodo(null);

            lista.add(tab);

            return lista;
        }
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();

            tab.setProcesso(qry.getInt("ID_ADIANTAMENTO"));
            tab.setResponsavel(qry.getString("RESPONSAVEL"));

            // ID_TIPO 1 takes the 14-digit CNPJ mask and 2 the 11-digit CPF mask; any other type
            // leaves cpf null.
            if (qry.getInt("ID_TIPO") == 1) {
                tab.setCpf(Util.mascarar("##.###.###/####-##", qry.getString("CPF_CNPJ")));
            }
            if (qry.getInt("ID_TIPO") == 2) {
                tab.setCpf(Util.mascarar("###.###.###-##", qry.getString("CPF_CNPJ")));
            }

            tab.setEmpenho(Util.mascarar("00000", qry.getString("ID_EMPENHO")));

            // Exercises before 2013 use a five-group element mask; from 2013 onward a sixth,
            // three-digit group is added.
            if (Global.exercicio < 2013) {
                tab.setElemento(Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")));
            } else {
                tab.setElemento(Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")));
            }

            tab.setVl_total(qry.getDouble("VALOR"));
            tab.setObs(qry.getString("OBS"));
            tab.setDtinicial(Util.parseSqlToBrDate(qry.getString("DATA")));

            // An empty DT_TERMINO is stored as an empty string instead of being passed to the date
            // parser.
            if (qry.getString("DT_TERMINO").equals("")) {
                tab.setDtfinal("");
            } else {
                tab.setDtfinal(Util.parseSqlToBrDate(qry.getString("DT_TERMINO")));
            }
            // periodo keeps the raw DATA text from the query, while dtinicial holds the same date
            // after parseSqlToBrDate.
            tab.setPeriodo(qry.getString("DATA"));
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Writes one header line and one line per bean in listaDados, with nine columns in the fixed
     * order below; dtfinal is not written. If outFileName has no '.', lastIndexOf returns -1,
     * substring(0, 0) is empty and the file is named just "csv".
     */
    public void gerarCSV() {
        try {
            // Swaps the extension of the report path for "csv", so "rel.pdf" and "rel.html" become
            // "rel.csv".
            String caminho = outFileName.toString().substring(0, outFileName.toString().lastIndexOf('.') + 1);
            caminho = caminho + "csv";
            // Writer.append of a null field writes the text "null", which is what the placeholder
            // row's responsavel, cpf and similar fields produce.
            FileWriter writer = new FileWriter(caminho);
            writer.append("PROCESSO");
            writer.append(';');
            writer.append("RESPONSAVEL");
            writer.append(';');
            writer.append("CPF");
            writer.append(';');
            writer.append("EMPENHO");
            writer.append(';');
            writer.append("ELEMENTO");
            writer.append(';');
            writer.append("VALOR TOTAL");
            writer.append(';');
            writer.append("OBSERVACAO");
            writer.append(';');
            writer.append("DATA INICIAL");
            writer.append(';');
            writer.append("PERIODO");
            writer.append('\n');

            for (Tabela tab : listaDados) {
                writer.append(Util.extrairStr(tab.getProcesso()));
                writer.append(';');
                writer.append(tab.getResponsavel());
                writer.append(';');
                writer.append(tab.getCpf());
                writer.append(';');
                writer.append(tab.getEmpenho());
                writer.append(';');
                writer.append(tab.getElemento());
                writer.append(';');

                writer.append(Util.extrairStr(tab.getVl_total()));
                writer.append(';');
                writer.append(tab.getObs());
                writer.append(';');
                writer.append(tab.getDtinicial());
                writer.append(';');
                writer.append(tab.getPeriodo());
                writer.append('\n');
            }

            writer.flush();
            writer.close();
        } catch (IOException e) {
            // Only I/O errors are caught here; the user gets an error message and no file path is
            // reported.
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }

    //CRIA UMA CLASSE PARA ARMAZENAR OS CAMPOS QUE IRÃO APARECER NO RELATÓRIO
    public class Tabela {

        /**
         * Holds ID_ADIANTAMENTO, or 0 in the placeholder row.
         */
        private int processo;
        private String responsavel;
        /**
         * Holds the document already masked as a CNPJ or CPF according to ID_TIPO.
         */
        private String cpf;
        private String elemento;
        /**
         * Raw VALOR as a double; formatting is left to the report and to Util.extrairStr in the
         * CSV.
         */
        private double vl_total;
        private String obs;
        private String dtinicial;
        /**
         * Shown by the report only; gerarCSV does not write it.
         */
        private String dtfinal;
        private String periodo;
        private String empenho;

        /**
         * JRBeanCollectionDataSource reads report fields through these getters by property name,
         * so renaming a getter changes the field name the compiled report must use.
         */
        public int getProcesso() {
            return processo;
        }

        public void setProcesso(int processo) {
            this.processo = processo;
        }

        public String getResponsavel() {
            return responsavel;
        }

        public void setResponsavel(String responsavel) {
            this.responsavel = responsavel;
        }

        public String getCpf() {
            return cpf;
        }

        public void setCpf(String cpf) {
            this.cpf = cpf;
        }

        public String getElemento() {
            return elemento;
        }

        public void setElemento(String elemento) {
            this.elemento = elemento;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

        public String getObs() {
            return obs;
        }

        public void setObs(String obs) {
            this.obs = obs;
        }

        public String getDtinicial() {
            return dtinicial;
        }

        public void setDtinicial(String dtinicial) {
            this.dtinicial = dtinicial;
        }

        public String getPeriodo() {
            return periodo;
        }

        public void setPeriodo(String periodo) {
            this.periodo = periodo;
        }

        public String getDtfinal() {
            return dtfinal;
        }

        public void setDtfinal(String dtfinal) {
            this.dtfinal = dtfinal;
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

    }

}
