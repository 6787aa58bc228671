/*
 * Builds a report of budgeted expense, summed by function and subfunction for one year over a list
 * of bodies, fills a compiled Jasper template with it and exports it as PDF, HTML or CSV. The
 * constructor opens a connection and shows a progress dialog. exibirRelatorio then calls
 * getDetalhes, which runs one grouped query and calls getOrcada once per row, and at the end it
 * closes the dialog and the connection. The rows are kept in listDados so that gerarCSV can later
 * write a two-column CSV, which means gerarCSV needs exibirRelatorio to have run first. When
 * enviarTransp is TRUE, the filled report is also passed to Funcao.inserirRelatorioTransp.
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

public class RptCPOrcamentoFuncao {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Text placed as is inside the IN (...) clause of both queries, so it must already be a valid
     * SQL list of body ids.
     */
    private String where_sql = "";
    private Boolean ver_tela = true;
    /**
     * Comes from acesso.novaTransacao() and serves getDetalhes, getOrcada and the transparency
     * lookup; exibirRelatorio closes it at the end, so a second call would query a closed
     * connection.
     */
    private Connection transacao;
    private int opcao;
    /**
     * Handed to the Jasper exporter as OUTPUT_FILE_NAME, and turned into a path with toString() in
     * gerarCSV.
     */
    private Object outFileName;
    /**
     * Display text only, sent to the template as the "nome_orgao" parameter; the query filter uses
     * where_sql instead.
     */
    private String orgaos;
    private int ano;
    /**
     * Null until exibirRelatorio stores the detail rows here; gerarCSV iterates over it.
     */
    private List<Tabela> listDados;
    private Boolean enviarTransp;

    /**
     * Only prepares state and shows an indeterminate progress dialog; no query runs until
     * exibirRelatorio. The ano value filters the query and also labels the report.
     */
    public RptCPOrcamentoFuncao(JDialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String orgaos, int ano) {

        this.acesso = acesso;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.where_sql = condicao;
        this.ano = ano;
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        // Paints the dialog right away rather than waiting for a later repaint.
        progress.update(progress.getGraphics());
        this.orgaos = orgaos;
    }

    /**
     * The steps run in this order: build the detail rows, read the header data of the current
     * body, fill and export the report, optionally send it, then dispose of the dialog and close
     * the connection. A failure in getDetalhes reaches the caller as a RuntimeException.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String nome_orgao = "";
        String estado = "";
        String setor = "";
        String sql = "";
        String strorg = "";

        List<Tabela> lista = getDetalhes();

        this.listDados = lista;

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO "
                + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);

        // The header reads only the first row for Global.Orgao.id. Any failure is printed, and the
        // report still goes out with an empty municipality and state.
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg = strorg + " - " + qry.getString(2);

            brasao_bytes = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        ///////////////////
        //// PARAMETROS ///
        //////////////////
        parametros.put("municipio", nome_orgao);
        // When the row has no coat-of-arms bytes, the "logo" key is left out of the map entirely.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(ano));
        parametros.put("nome_orgao", orgaos);

        JasperPrint impressao = null;

        try {
            impressao = JasperFillManager.fillReport(

                    this.getClass().getResourceAsStream("/rpt/CPorcamentofuncao.jasper"), parametros, ds);

            Object exportador;

            // 1 = PDF, 2 = HTML, otherwise CSV
            if (opcao == 1) {
                exportador = new JRPdfExporter();
            } else if (opcao == 2) {
                exportador = new JRHtmlExporter();
            } else {
                exportador = new JRCsvExporter();
                ((JRExporter) exportador).setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
            }

            ((JRExporter) exportador).setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            ((JRExporter) exportador).setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            ((JRExporter) exportador).setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
            ((JRExporter) exportador).setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");

            ((JRExporter) exportador).exportReport();

            // The type id is looked up on every successful export, even when nothing is sent
            // afterwards.
            Integer id = Funcao.getIdTipoRelTransp(transacao, "Demonstração da Despesa por Funções e Sub-funções", 87);

            // enviarTransp stays null if setEnviarTransp was never called; that counts as false.
            if (Boolean.TRUE.equals(enviarTransp)) {
                // The year sent is the constructor's ano, and the fixed argument 12 and the
                // current body id go with it.
                Funcao.inserirRelatorioTransp(acesso,
                        impressao,
                        this.ano,
                        12,
                        Global.Orgao.id,
                        id,
                        Global.Usuario.login);
            }
        } catch (Exception e) {

            // Failures while filling, exporting or sending end up here. The user gets a dialog,
            // the cause is printed, and the cleanup below still runs.
            JOptionPane.showMessageDialog(null,
                    "Falha ao gerar relatório!",
                    "Erro",
                    JOptionPane.ERROR_MESSAGE);

            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs one query that links each expense record to its subfunction S and then to S's parent
     * function F, summing VL_ORCADA per pair. "order by 1, 3" sorts by function id and then
     * subfunction id, so rows of the same function are adjacent. For example, two records of 100.0
     * and 50.0 under function 10 and subfunction 301 give one row whose funcao is "10 <name>",
     * whose titulo is "301 <name>" and whose valor1 is 150.0.
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        Statement stmt;
        try {
            stmt = transacao.createStatement();
            String sql = "select F.ID_FUNCAO, F.NOME, S.ID_FUNCAO AS ID_SUB, S.NOME AS SUB, SUM(FH.VL_ORCADA) AS TOTAL\n"
                    + "from CONTABIL_FICHA_DESPESA FH\n"
                    + "inner join CONTABIL_FUNCAO S on S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                    + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "where FH.ID_EXERCICIO = " + ano + " and FH.ID_ORGAO in (" + where_sql + ") \n"
                    + "group by F.ID_FUNCAO, F.NOME, S.ID_FUNCAO, S.NOME\n"
                    + "order by 1, 3";
            ResultSet qry = stmt.executeQuery(sql);
            progress.setMaxProgress(qry.getRow());
            Tabela tab = null;
            while (qry.next()) {
                tab = new Tabela();
                tab.setFuncao(qry.getString("ID_FUNCAO") + " " + qry.getString("NOME"));
                tab.setTitulo(qry.getString("ID_SUB") + " " + qry.getString("SUB"));

                // getOrcada repeats this query's filters narrowed to this one function/subfunction
                // pair, so each row costs one extra query.
                tab.setValor1(getOrcada(qry.getString("ID_FUNCAO"), qry.getString("ID_SUB")));

                lista.add(tab);
            }
            stmt.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return lista;
    }

    /**
     * Returns the summed VL_ORCADA for the pair. A SQL NULL sum reads as 0 through getDouble, and
     * an SQLException is printed and also yields 0.
     */
    private double getOrcada(String id_funcao, String id_sub) {
        String sql = "select SUM(FH.VL_ORCADA) AS TOTAL\n"
                + "from CONTABIL_FICHA_DESPESA FH\n"
                + "inner join CONTABIL_FUNCAO S on S.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "where FH.ID_EXERCICIO = " + ano + " and FH.ID_ORGAO in (" + where_sql + ") \n"
                + "and S.ID_FUNCAO = " + Util.quotarStr(id_sub) + "\n"
                + "and F.ID_FUNCAO = " + Util.quotarStr(id_funcao);
        double total = 0;
        try {
            ResultSet qry_tot = transacao.createStatement().executeQuery(sql);
            qry_tot.next();
            total = qry_tot.getDouble("TOTAL");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return total;
    }

    /**
     * Writes the header "ESPECIFICAÇÕES;ORÇADA", then one "titulo;value" line per row, with the
     * value formatted through Util. The funcao text is not written. It must run after
     * exibirRelatorio, because listDados is null before that.
     */
    public void gerarCSV() {

        try {
            String caminho = outFileName.toString();
            FileWriter writer = new FileWriter(caminho);
            writer.append("ESPECIFICAÇÕES");
            writer.append(';');
            writer.append("ORÇADA");
            writer.append('\n');

            for (Tabela tab : listDados) {
                // A null title becomes an empty first field so the line keeps its two columns.
                writer.append(tab.getTitulo() == null ? "" : tab.getTitulo());
                writer.append(';');
                writer.append(Util.extrairStr(Util.parseSqlToBrFloat(tab.getValor1())));
                writer.append('\n');
            }
            writer.flush();
            writer.close();
        } catch (IOException e) {
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }

    /**
     * One report line. It is a non-static inner class, so each instance is tied to the report
     * object that created it.
     */
    public class Tabela {

        private String titulo;
        private String funcao;
        private double valor1;

        public String getTitulo() {
            return titulo;
        }

        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

    }

    public Boolean getEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Only Boolean.TRUE triggers sending; FALSE and null both skip it.
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
