/*
 * Builds a spending report grouped by resource application for one year and a range of months, and
 * then exports it. getDetalhes reads the budgeted total for each application and then calls
 * getMovimento, getEspecial, getEmpenhada and getLiquidada for each row. All of these queries run
 * on the one transaction opened in the constructor and use the same year, organ list and month
 * bounds. exibirRelatorio fills a Jasper report with those rows, exports it to the format chosen
 * by opcao, can upload it, then disposes the progress dialog and closes the transaction. gerarCSV
 * reuses the rows kept by exibirRelatorio, so it must run after that method.
 */
package relatorio.contapublica;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

public class RptCPExecucaoRecurso {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Text placed inside every "ID_ORGAO in (...)" list. Its length also picks the ISOLADO or
     * CONSOLIDADO caption.
     */
    private String where_sql = "";
    private Boolean ver_tela = true;
    /**
     * The one transaction every query in this object uses. exibirRelatorio closes it, so each
     * instance produces one report.
     */
    private Connection transacao;
    /**
     * 1 exports PDF, 2 exports HTML, and any other value exports CSV.
     */
    private int opcao;
    /**
     * bim1 and bim2 are month numbers. The period columns sum months bim1 through bim2 inclusive,
     * and the accumulated columns sum every month up to bim2.
     */
    private int bim1;
    private int bim2;
    private Object outFileName;
    private String bimestre;
    private int ano;
    private String orgaos;
    /**
     * Filled by exibirRelatorio and read again by gerarCSV. It stays null until exibirRelatorio
     * runs.
     */
    private List<Tabela> listDados;
    /**
     * Has no default. It must be set through setEnviarTransp before exibirRelatorio, which tests
     * it as a boolean.
     */
    private Boolean enviarTransp;

    /**
     * One report row per application. The Jasper bean data source reads its getters by property
     * name, so renaming a getter breaks the report field bound to it.
     */
    public class Tabela {

        private String titulo;
        private String recurso;
        /**
         * valor1 to valor5 hold the five money columns, in the order getDetalhes sets them and
         * gerarCSV writes them.
         */
        private double valor1;
        private double valor2;
        private double valor3;
        private double valor4;
        private double valor5;

        public Tabela() {
        }

        public String getTitulo() {
            return titulo;
        }

        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        public double getValor4() {
            return valor4;
        }

        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getValor5() {
            return valor5;
        }

        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }
    }

    /**
     * Opens the transaction and shows an indeterminate progress dialog at once. Both stay open
     * until exibirRelatorio finishes. The condicao value must already be valid text for an SQL IN
     * list.
     */
    public RptCPExecucaoRecurso(JDialog dlg, Acesso acessoSistema, Object outFileName, int opcao,
            int bim1, int bim2, String bimestre, int exercicio, String condicao, String orgaos) {
        acesso = acessoSistema;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.ano = exercicio;
        where_sql = condicao;
        this.orgaos = orgaos;
        transacao = acessoSistema.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        // Paints the dialog now, before the long query work that follows on the same thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;

        String nome_orgao = "";
        String estado = "";
        String setor = "";
        String sql = "";
        String strorg = "";

        // getDetalhes wraps any failure in a RuntimeException. That exception is thrown here,
        // outside the try blocks below, so it leaves this method before the dialog is disposed.
        listDados = getDetalhes();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listDados);

        // The header always comes from the current organ in Global, not from where_sql, even for a
        // consolidated report.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte brasao_bytes[] = null;
        try {
            // If the query fails or returns no row, the exception is printed and the header values
            // stay as empty strings.
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg += " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The image is only built when the organ has stored bytes. Without them the logo parameter
        // is left out entirely.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("municipio", nome_orgao);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // The caption is the bimester text, then " - ", then the year.
        parametros.put("exercicio", bimestre + " - " + String.valueOf(ano));
        parametros.put("nome_orgao", orgaos);
        // Only a condition exactly 8 characters long counts as isolated. Any other length,
        // including an empty condition, is labeled consolidated.
        if (where_sql.length() == 8) {
            parametros.put("consolidado", "ISOLADO");
        } else {
            parametros.put("consolidado", "CONSOLIDADO");
        }

        JasperPrint impressao = null;

        try {
            // Loads the compiled report from the classpath. The report iterates ds, one Tabela per
            // detail row.
            impressao = JasperFillManager.fillReport(
                    getClass().getResourceAsStream("/rpt/CPexecucaorecurso.jasper"), parametros, ds);

            JRExporter exportador = null;
            if (opcao == 1) {
                exportador = new JRPdfExporter();
            } else if (opcao == 2) {
                exportador = new JRHtmlExporter();
            } else {
                exportador = new JRCsvExporter();
                // Semicolon fields match the delimiter gerarCSV uses.
                exportador.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
            }
            exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            // These HTML options are set whatever format opcao selected.
            exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
            exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
            exportador.exportReport();

            Integer id = Funcao.getIdTipoRelTransp(
                    transacao, "Demonstração da Despesa por Fontes de Recursos - (Execução)", 93);
            // The id is looked up on the report's transaction even when nothing is sent. The upload is
            // filed under bim2 as the period.
            if (enviarTransp) {
                Funcao.inserirRelatorioTransp(acesso, impressao, ano, bim2, Global.Orgao.id, id, Global.Usuario.login);
            }
        } catch (Exception e) {
            // Any failure while filling, exporting, looking up the id or uploading leads to this
            // one generic dialog. The exception itself is only printed.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs whether or not the export succeeded, because it sits after the catch.
        progress.dispose();

        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes one row per application returned by the grouped query, ordered by resource id and then
     * application id. Each row then issues six more queries on the same transaction.
     */
    public List getDetalhes() {
        List lista = new ArrayList<>();

        try {
            Statement stmt = transacao.createStatement();
            // Both CONTABIL_RECURSO aliases join on FH.ID_APLICACAO, so the resource and
            // application columns come from the same record. The "--" text comments out SQL only
            // up to the "\n" that starts the where line, so that filter still runs.
            String sql = "select R.ID_RECURSO, R.NOME, A.ID_RECURSO AS ID_APLICACAO, A.NOME AS APLICACAO, SUM(FH.VL_ORCADA) AS TOTAL"
                    + "\nfrom CONTABIL_FICHA_DESPESA FH"
                    + "\ninner join CONTABIL_RECURSO A on A.ID_RECURSO = FH.ID_APLICACAO"
                    + "\ninner join CONTABIL_RECURSO R on R.ID_RECURSO = FH.ID_APLICACAO --SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2)"
                    + "\nwhere FH.ID_EXERCICIO = " + ano + " and FH.ID_ORGAO in (" + where_sql + ") "
                    + "\ngroup by R.ID_RECURSO, R.NOME, A.ID_RECURSO, A.NOME"
                    + "\norder by 1,3";

            ResultSet qry = stmt.executeQuery(sql);
            progress.setMaxProgress(qry.getRow());

            Tabela tab = null;

            while (qry.next()) {
                tab = new Tabela();

                tab.setRecurso(qry.getString("ID_RECURSO") + " " + qry.getString("NOME"));
                tab.setTitulo(qry.getString("ID_APLICACAO") + " " + qry.getString("APLICACAO"));

                // Example: if the budgeted sum is 1000 and the O/S credits up to bim2 total 200,
                // vl_credito is 1200.
                double vl_credito = qry.getDouble("TOTAL") + getMovimento(qry.getString("ID_APLICACAO")); // Crédito Orçamentário e Movimento
                double vl_especial = getEspecial(qry.getString("ID_APLICACAO")); // Crédito Especial
                double vl_empenhada = getEmpenhada(qry.getString("ID_APLICACAO"), false); // Empenho do Bimestre
                double vl_empenhada_total = getEmpenhada(qry.getString("ID_APLICACAO"), true); // Empenhado Acumulado
                double vl_liquidada = getLiquidada(qry.getString("ID_APLICACAO"), false); // Liquidação do Bimestre
                double vl_liquidada_total = getLiquidada(qry.getString("ID_APLICACAO"), true); // Liquidação Acumulada

                // Continuing the example, with 50 in special credits valor1 becomes 1250.
                tab.setValor1(vl_credito + vl_especial); // Autorizado + Crédito Especial
                tab.setValor2(vl_empenhada); // Empenhado Bimestre
                tab.setValor3(vl_empenhada_total); // Empenhado Acumulado
                tab.setValor4(vl_liquidada); // Liquidação Bimestre
                tab.setValor5(vl_liquidada_total); // Liquidação Acumulada

                lista.add(tab);
            }

            stmt.close();

            return lista;
        } catch (Exception e) {
            // Any error discards the rows built so far.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sums commitments of types EMO and EOA for one application. Example: with bim1=3 and bim2=4,
     * the period total covers months 3 and 4, and the accumulated total covers months 1 to 4. The
     * year is fixed through the ficha's exercise, not through EM.DATA.
     */
    private double getEmpenhada(String id_aplicacao, boolean acumulado) {
        String condicao;
        if (acumulado) {
            condicao = "\nand extract(month from EM.DATA) <= " + bim2;
        } else {
            condicao = "\nand extract(month from EM.DATA) BETWEEN " + bim1 + " and " + bim2;
        }

        String sql = "select SUM(EM.VALOR) AS TOTAL"
                + "\nfrom CONTABIL_EMPENHO EM"
                + "\ninner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = EM.ID_FICHA and FH.ID_ORGAO = EM.ID_ORGAO and FH.ID_EXERCICIO = EM.ID_EXERCICIO"
                + "\nwhere EM.TIPO_DESPESA in ('EMO', 'EOA') "
                + "\nand FH.ID_EXERCICIO = " + ano + " and FH.ID_ORGAO in (" + where_sql + ") "
                + "\nand FH.ID_APLICACAO = " + Util.quotarStr(id_aplicacao)
                + condicao;
        double total = 0;
        try {
            // SUM over no matching rows returns one row holding SQL NULL, and getDouble reads that
            // as 0. An application without commitments therefore shows zero.
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL"); // Total Empenhado
        } catch (SQLException ex) {
            // A failed query is only printed, and 0 is returned, so it looks the same as having no
            // commitments.
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * Like getEmpenhada, but it sums liquidations reached through their commitment. It also
     * accepts SEO and SOA types and filters months by the liquidation's own date.
     */
    private double getLiquidada(String id_aplicacao, boolean acumulado) {
        String condicao;
        if (acumulado) {
            condicao = "\nand extract(month from L.DATA) <= " + bim2;
        } else {
            condicao = "\nand extract(month from L.DATA) BETWEEN " + bim1 + " and " + bim2;
        }

        String sql = "select SUM(L.VALOR) AS TOTAL"
                + "\nfrom CONTABIL_LIQUIDACAO L"
                + "\ninner join CONTABIL_EMPENHO EM on EM.ID_REGEMPENHO = L.ID_REGEMPENHO"
                + "\ninner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = EM.ID_FICHA and FH.ID_ORGAO = EM.ID_ORGAO and FH.ID_EXERCICIO = EM.ID_EXERCICIO"
                + "\nwhere EM.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') "
                + "\nand FH.ID_EXERCICIO = " + ano + " and FH.ID_ORGAO in (" + where_sql + ") "
                + "\nand FH.ID_APLICACAO = " + Util.quotarStr(id_aplicacao)
                + condicao;
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL"); // Total Liquidado
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * Sums credits on fichas of type O or S from the start of the year through month bim2. Organ
     * and year are filtered on the credit row, not on the ficha. getDetalhes adds this to the
     * budgeted total.
     */
    public double getMovimento(String id_aplicacao) {
        String sql = "select SUM(C.VALOR) AS TOTAL"
                + "\n from CONTABIL_CREDITO C"
                + "\ninner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
                + "\nwhere FH.TIPO_FICHA IN ('O', 'S')"
                + "\nand C.ID_EXERCICIO = " + ano + " and C.ID_ORGAO in (" + where_sql + ") "
                + "\nand FH.ID_APLICACAO = " + Util.quotarStr(id_aplicacao)
                + "\nand extract(month from C.DATA) <= " + bim2;
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL"); // Total Crédito Orçamentário e Movimento
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * Same query as getMovimento, restricted to fichas of type E or X. getDetalhes adds the result
     * to valor1.
     */
    public double getEspecial(String id_aplicacao) {
        String sql = "select SUM(C.VALOR) AS TOTAL"
                + "\nfrom CONTABIL_CREDITO C"
                + "\ninner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO"
                + "\nwhere FH.TIPO_FICHA IN ('E', 'X')"
                + "\nand C.ID_EXERCICIO = " + ano + " and C.ID_ORGAO in (" + where_sql + ") "
                + "\nand FH.ID_APLICACAO = " + Util.quotarStr(id_aplicacao)
                + "\nand extract(month from C.DATA) <= " + bim2;
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL"); // Total Crédito Especial
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * Writes listDados as semicolon-separated text to the same path given to the exporter,
     * replacing whatever is there. Only the title and the five values are written, not the
     * resource text. Only IOException is handled, so a null listDados throws out of this method.
     */
    public void gerarCSV() {
        try {
            String caminho = outFileName.toString();
            // FileWriter uses the platform default character set, which affects how the accented
            // header text is stored.
            FileWriter writer = new FileWriter(caminho);
            writer.append("ESPECIFICAÇÕES");
            writer.append(';');
            writer.append("AUTORIZADA");
            writer.append(';');
            writer.append("EMP BIMESTRE");
            writer.append(';');
            writer.append("EMP ACUMULADO");
            writer.append(';');
            writer.append("LIQ BIMESTRE");
            writer.append(';');
            writer.append("LIQ ACUMULADO");
            writer.append('\n');

            for (Tabela tab : listDados) {
                // A null title becomes an empty first field, so the columns stay aligned.
                writer.append(tab.getTitulo() == null ? "" : tab.getTitulo());
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor1())));            // Autorizada
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor2())));            // Empenhado no Bimestre
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor3())));            // Empenhado Acumulado
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor4())));            // Liquidado Bimestre
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor5())));            // Liquidado Acumulado
                writer.append('\n');
            }

            writer.flush();
            writer.close();
        } catch (IOException e) {
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio. When true, the filled report is uploaded under year
     * ano and period bim2.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
