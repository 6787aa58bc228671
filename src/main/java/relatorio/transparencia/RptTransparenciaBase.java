/*
 * Loads the rows of one transparency report for one date and fills a Jasper layout with them, in
 * one of two modes chosen by the constructor. The dialog constructor shows an indeterminate
 * progress window and exports a local PDF or HTML file. The scheduler constructor targets the
 * global órgão, writes a PDF to an SMB path and appends HTML-formatted progress and errors to the
 * caller's StringBuilder instead of throwing. Subclasses supply only getSql and linha. getDetalhes
 * binds the parameters and builds the rows, exibirRelatorio fills, exports and closes the
 * transaction, and gerarCSV reuses the rows afterwards.
 */
package relatorio.transparencia;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.agendador.processos.contabil.ExportarTransp;
import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

/**
 * The common part of the daily transparency reports (budget revenue, commitments, liquidations and
 * payments of one date), as RptTransparenciaRE does it: the dialog constructor exports the file
 * chosen (opcao 1 PDF, otherwise HTML) for the órgãos of condicao (quoted ids); the scheduler
 * constructor writes the PDF SIGLA+date.pdf of the configured órgão to the share of the
 * configuration and logs to the caller's StringBuilder.
 */
abstract class RptTransparenciaBase {

    protected Acesso acesso;
    private DlgProgresso progress;
    /**
     * Comma-separated, quoted órgão ids; orgaos() splits it into one bind parameter per id.
     */
    protected String where = "";
    protected String data = "";
    /**
     * Opened in the constructor and closed when exibirRelatorio ends or fails, so each instance
     * serves a single run.
     */
    private Connection transacao;
    private int opcao;
    /**
     * Interactively, a full local path. In scheduler mode, a name starting with "/" that is
     * appended to the configured share path.
     */
    private Object outFileName;
    private boolean isAgendador;
    private StringBuilder agendadorRetorno;
    private ExportarTransp agendadorConfig;
    /**
     * Set by exibirRelatorio and read by gerarCSV, so exibirRelatorio must run first.
     */
    private List<Linha> listaDados;
    private final String titulo, layout;

    protected RptTransparenciaBase(Dialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String data, String titulo, String layout) {
        this.acesso = acesso;
        this.opcao = opcao;
        this.data = data;
        this.outFileName = outFileName;
        this.where = condicao;
        this.titulo = titulo;
        this.layout = layout;
        this.transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        // Painting now makes the window appear before the blocking query, because the export that
        // follows runs on this same thread.
        progress.update(progress.getGraphics());
    }

    protected RptTransparenciaBase(Acesso acesso, StringBuilder retorno, ExportarTransp config, String data, String sigla, String titulo, String layout) {
        this.acesso = acesso;
        this.opcao = 1;
        this.data = data;
        // Scheduler mode always uses the current global órgão and opcao 1, so its output is always
        // a PDF.
        this.where = Util.quotarStr(Global.Orgao.id);
        this.agendadorRetorno = retorno;
        this.agendadorConfig = config;
        this.titulo = titulo;
        this.layout = layout;
        this.agendadorRetorno.append("<br> <b>Gerando ").append(titulo).append("</b>");
        // For sigla "EO" the name is "/EO", then the date as ddmmyyyy, then ".pdf".
        this.outFileName = "/" + sigla + data.replaceAll("/", "") + ".pdf";
        this.transacao = acesso.novaTransacao();
        this.isAgendador = true;
    }

    /** The SELECT of the rows of the date; its ? are the exercise, the órgãos (orgaos()) and the date, in that order. */
    protected abstract String getSql(String orgaos);

    /**
     * Maps the current row of the result set to a Linha. It is called once per row and must not
     * advance the cursor.
     */
    protected abstract Linha linha(ResultSet rs) throws SQLException;

    /** "?, ?..." for the órgãos of where. */
    private String orgaos(List<Object> p) {
        StringBuilder s = new StringBuilder();
        // For where "'01', '02'" the loop adds 01 and 02 to p and returns "?, ?", so the
        // placeholder count always matches the ids.
        for (String id : where.split(",")) {
            p.add(id.trim().replace("'", ""));
            s.append(s.length() == 0 ? "?" : ", ?");
        }
        return s.toString();
    }

    public List<Linha> getDetalhes() {
        List<Linha> lista = new ArrayList<>();
        try {
            List<Object> p = new ArrayList<>();
            // The exercise goes in before getSql adds the órgão ids and the date after, matching
            // the ? order of every SELECT: exercise, órgãos, date.
            p.add(Global.exercicio);
            String sql = getSql(orgaos(p));
            // data must be dd/MM/yyyy; a date that can't be parsed ends in the catch below.
            p.add(new java.sql.Date(Util.parseBrStrToDate(data).getTime()));
            try (PreparedStatement ps = transacao.prepareStatement(sql)) {
                for (int i = 0; i < p.size(); i++) {
                    ps.setObject(i + 1, p.get(i));
                }
                if (isAgendador) {
                    agendadorRetorno.append("<br>SQL:   ").append(sql);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        lista.add(linha(rs));
                    }
                }
            }
            // A day with no movement still yields one row reading NÃO HÁ MOVIMENTO with value 0,
            // so the layout always gets data and a file is always written.
            if (lista.isEmpty()) {
                if (isAgendador) {
                    agendadorRetorno.append("<br> <b> <font color='blue'> Gerado com sucesso, porém não há movimento </font></b><br>");
                }
                Linha l = new Linha();
                l.recurso = "NÃO HÁ MOVIMENTO";
                l.valor = 0d;
                lista.add(l);
            }
        } catch (Exception e) {
            fecharTransacao();
            if (isAgendador) {
                agendadorRetorno.append("<br><br>Falha ao gerar relatório (4)<br>").append(e.getMessage());
                return null;
            }
            throw new RuntimeException(e);
        }
        return lista;
    }

    /** In scheduler mode returns the log; interactively null. */
    public StringBuilder exibirRelatorio() {
        listaDados = getDetalhes();
        if (listaDados == null) {
            return agendadorRetorno;
        }
        Map parametros = new HashMap();
        try {
            // The header always comes from the global órgão, even when several órgãos were
            // selected. The BRASAO bytes become the logo only when present.
            ResultSet qry = acesso.getQuery("SELECT NOME, BRASAO, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
            qry.next();
            parametros.put("orgao", qry.getString(1));
            parametros.put("estado", qry.getString(3));
            byte[] img = qry.getBytes(2);
            if (img != null) {
                parametros.put("logo", new ImageIcon(Toolkit.getDefaultToolkit().createImage(img)).getImage());
            }
        } catch (Exception e) {
            fecharTransacao();
            if (isAgendador) {
                agendadorRetorno.append("<br><br>Falha ao gerar relatório (1)<br>").append(e.getMessage());
                return agendadorRetorno;
            }
            throw new RuntimeException(e);
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", (isAgendador ? "Agendador" : Global.Usuario.nome) + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("setor", "");
        parametros.put("titulo", titulo + " - " + data);
        try {
            // The layout is read from /rpt/<layout>.jasper on the classpath, and the bean data
            // source feeds each field from the Linha getter of the same name.
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/" + layout + ".jasper"), parametros, new JRBeanCollectionDataSource(listaDados));
            if (isAgendador) {
                try {
                    NtlmPasswordAuthentication auth = null;
                    // Without authentication the share is opened with null credentials.
                    if (agendadorConfig.isAutenticar()) {
                        auth = new NtlmPasswordAuthentication(agendadorConfig.getDominio(), agendadorConfig.getUsuario(), agendadorConfig.getSenha());
                    }
                    // The whole PDF is built in memory and then written. A save failure is only
                    // logged, and the method still goes on to close the transaction.
                    SmbFileOutputStream sfos = new SmbFileOutputStream(new SmbFile(agendadorConfig.getCaminho() + outFileName, auth));
                    try {
                        sfos.write(JasperExportManager.exportReportToPdf(impressao));
                    } finally {
                        sfos.close();
                    }
                    agendadorRetorno.append("<br> <b> <font color='red'>  Gerado com sucesso </font></b><br>");
                } catch (Exception ex) {
                    agendadorRetorno.append("<br> Falha ao salvar arquivo erro:<br>").append(ex.getMessage());
                }
            } else {
                // Any opcao other than 1 gives HTML encoded as ISO-8859-1. The HTML parameters are
                // also set when the exporter is the PDF one.
                JRExporter exportador = opcao == 1 ? new JRPdfExporter() : new JRHtmlExporter();
                exportador.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
                exportador.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName.toString());
                exportador.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
                exportador.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
                exportador.exportReport();
            }
        } catch (Exception e) {
            // An interactive fill or export failure only shows a message and does not throw, so
            // the caller moves on to the next report.
            if (isAgendador) {
                agendadorRetorno.append("<br> Falha ao gerar Relatório (2)<br>").append(e.getMessage());
                fecharTransacao();
                return agendadorRetorno;
            }
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatório. " + e);
        }
        // Only the dialog constructor creates progress, so it is disposed only in that mode.
        if (!isAgendador) {
            progress.dispose();
        }
        try {
            transacao.close();
        } catch (SQLException ex) {
            if (isAgendador) {
                agendadorRetorno.append("<br> Falha ao gerar Relatório (3)<br>").append(ex.getMessage());
                return agendadorRetorno;
            }
            ex.printStackTrace();
        }
        // Scheduler callers get the log back with spacing appended; interactive callers get null.
        return isAgendador ? agendadorRetorno.append("<br> <br> <br>") : null;
    }

    private void fecharTransacao() {
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /** After exibirRelatorio: the rows as NAME.csv beside the exported file, fields joined by ';'. */
    public void gerarCSV() {
        // Replaces everything after the last dot: PO, then the date, then ".pdf" becomes the same
        // name ending in ".csv", in the same folder.
        String caminho = outFileName.toString().substring(0, outFileName.toString().lastIndexOf('.') + 1) + "csv";
        try (FileWriter writer = new FileWriter(caminho)) {
            writer.append("DATA;NUMERO;FICHA;FORNECEDOR;NATUREZA;RECEITA;RECURSO;CONTA;DOCUMENTO;DESCRICAO;VALOR\n");
            for (Linha l : listaDados) {
                // The field order must match the header line above; null fields are written
                // through extrairStr.
                Object[] c = {l.data, l.numero, l.ficha, l.fornecedor, l.natureza, l.receita, l.recurso, l.conta, l.documento, l.descricao, l.valor};
                for (int i = 0; i < c.length; i++) {
                    writer.append(Util.extrairStr(c[i])).append(i + 1 < c.length ? ';' : '\n');
                }
            }
        } catch (IOException e) {
            // The failure only shows a message and is not rethrown.
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }

    /** One printed row; the layouts read it through its getters. */
    public static class Linha {

        /**
         * Package-private so the reports in this package fill them directly; fields a report
         * doesn't set stay null.
         */
        String data, numero, fornecedor, natureza, receita, recurso, conta, documento, descricao;
        Integer ficha;
        Double valor;

        public String getData() {
            return data;
        }

        public String getNumero() {
            return numero;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public String getNatureza() {
            return natureza;
        }

        public String getReceita() {
            return receita;
        }

        public String getRecurso() {
            return recurso;
        }

        public String getConta() {
            return conta;
        }

        public String getDocumento() {
            return documento;
        }

        public String getDescricao() {
            return descricao;
        }

        public Integer getFicha() {
            return ficha;
        }

        public Double getValor() {
            return valor;
        }
    }

    /** A row of an expense stage (empenho, liquidação or pagamento) from the columns ID_EMPENHO, ID_EXERCICIO, DATA, CPF_CNPJ, NOME, NATUREZA, RECURSO, HISTORICO, VALOR. */
    protected static Linha despesa(ResultSet rs) throws SQLException {
        Linha l = new Linha();
        // Empenho id 15 gives "No.EMPENHO: 15/" followed by that empenho's own exercise.
        l.numero = "No.EMPENHO: " + rs.getString("ID_EMPENHO") + "/" + rs.getString("ID_EXERCICIO");
        l.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
        l.fornecedor = Util.extrairStr(rs.getString("CPF_CNPJ")) + " - " + Util.extrairStr(rs.getString("NOME"));
        l.natureza = rs.getString("NATUREZA");
        l.recurso = rs.getString("RECURSO");
        l.descricao = rs.getString("HISTORICO");
        l.valor = rs.getDouble("VALOR");
        return l;
    }

    /** The joins from an empenho E to its creditor, its sub-element (natureza) and its ficha's resource. */
    protected static final String JOIN_EMPENHO = "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "LEFT JOIN CONTABIL_RECURSO RE ON RE.ID_RECURSO = FH.ID_RECURSO\n";
    /**
     * In standard SQL, concatenating with || gives null when either side is null, so a missing
     * sub-element or resource yields a null column, not a partial label.
     */
    protected static final String COLUNAS_EMPENHO = "E.ID_EMPENHO, E.ID_EXERCICIO, F.CPF_CNPJ, F.NOME, D.ID_DESPESA || ' ' || D.NOME AS NATUREZA, RE.ID_RECURSO || ' ' || RE.NOME AS RECURSO";
}
