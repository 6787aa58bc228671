/*
 * Builds a transparency report of extra-budgetary commitment entries for one date and exercise,
 * either interactively or from a scheduler. The constructor chosen sets the mode: the interactive
 * one shows a progress dialog, and the scheduler one logs HTML fragments into a caller-supplied
 * StringBuilder and targets an SMB share. exibirRelatorio first calls getDetalhes on the shared
 * transaction to fill listaDados as Tabela beans. It then reads the organ's header data, fills the
 * compiled Jasper template and exports it. gerarCSV reuses listaDados, so it only works after
 * exibirRelatorio has run.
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
 * The isAgendador flag decides error handling throughout: scheduler mode appends messages to
 * agendadorRetorno and returns, while interactive mode throws or shows dialogs.
 */
public class RptTransparenciaEE {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Goes verbatim inside the SQL "ID_ORGAO in (...)" clause, so it must already be a quoted,
     * comma-separated list of organ ids.
     */
    private String where = "";
    /**
     * Opened by either constructor and used only by getDetalhes; several paths close it, and under
     * JDBC closing an already closed connection has no effect.
     */
    private Connection transacao;
    /**
     * 1 selects the PDF exporter; any other value selects HTML in interactive mode.
     */
    private int opcao;
    private String data;
    private Object outFileName;
    /**
     * Set only by the scheduler constructor; false means the interactive constructor ran and
     * progress is non-null.
     */
    private boolean isAgendador;
    private StringBuilder agendadorRetorno;
    private ExportarTransp agendadorConfig;
    /**
     * Filled by exibirRelatorio and read by gerarCSV, which fails on null if called first.
     */
    private List<Tabela> listaDados;

    /**
     * The progress dialog is shown indeterminate before any query runs, and exibirRelatorio
     * disposes of it after exporting.
     */
    public RptTransparenciaEE(Dialog dlg, Acesso a, Object outFileName, int opcao, String condicao, String data) {
        this.acesso = a;
        this.opcao = opcao;
        this.outFileName = outFileName;
        this.data = data;
        where = condicao;
        transacao = a.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.setIndeterminado(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Always produces a PDF (opcao = 1) for the current organ only. For data "05/03/2024" the
     * output name becomes "/EEE05032024.pdf", which is appended to the share path from config.
     */
    public RptTransparenciaEE(Acesso a, StringBuilder retorno, ExportarTransp config, String data) {
        this.acesso = a;
        opcao = 1;
        this.data = data;
        where = Util.quotarStr(Global.Orgao.id);
        agendadorRetorno = retorno;
        agendadorConfig = config;
        agendadorRetorno.append("<br> <b>Gerando DESPESA EXTRA-ORÇAMENTARIA</b>");
        this.outFileName = "/EEE" + data.replaceAll("/", "") + ".pdf";
        transacao = a.novaTransacao();
        isAgendador = true;

    }

    /**
     * Returns the scheduler log (possibly with failure text) in scheduler mode and null in
     * interactive mode.
     */
    public StringBuilder exibirRelatorio() {

        InputStream gif_data = null;

        String nome_orgao = "", estado = "", setor = "", sql = "", strorg = "";

        // Must run first: a null list means getDetalhes already logged a scheduler failure and
        // closed the transaction.
        listaDados = getDetalhes();
        if (listaDados == null) {
            return agendadorRetorno;
        }
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listaDados);

        // Uses acesso rather than transacao, so this lookup still works after getDetalhes has
        // closed the transaction.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            // The return of next() is not checked; if no organ row matches, the following
            // getString calls throw SQLException and end in the catch below.
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg += " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);
        } catch (Exception e) {
            fecharTransacao();
            if (isAgendador) {
                agendadorRetorno.append("<br><br>Falha ao gerar relatório (1)<br>").append(e.getMessage());
                return agendadorRetorno;
            }
            throw new RuntimeException(e);
        }

        // The image is built only from non-null bytes, and the "logo" parameter is likewise
        // omitted when there is no coat of arms.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data;
        if (isAgendador) {
            usuario_data = "Agendador";
        } else {
            usuario_data = Global.Usuario.nome;
        }

        usuario_data += " - " + Util.parseSqlToBrDate(new Date());
        // Parameter names must match those declared in transparenciaEE.jasper; setor and exercicio
        // are always passed as empty strings.
        Map parametros = new HashMap();
        parametros.put("municipio", nome_orgao);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", "");

        JasperPrint impressao = null;
        try {
            // The template is loaded from the classpath, and the bean data source maps its fields
            // to Tabela getters.
            impressao = JasperFillManager.fillReport(
                    getClass().getResourceAsStream("/rpt/transparenciaEE.jasper"), parametros, ds);

            Object exportador;
            if (opcao == 1) {
                exportador = new JRPdfExporter();
            } else {
                exportador = new JRHtmlExporter();
            }

            // Scheduler mode ignores exportador and always writes PDF bytes straight to the SMB
            // file.
            if (isAgendador) {
                try {
                    // Domain, user and password come from config only when authentication is
                    // enabled; otherwise a null authentication is passed to SmbFile.
                    NtlmPasswordAuthentication auth = agendadorConfig.isAutenticar()
                            ? new NtlmPasswordAuthentication(agendadorConfig.getDominio(), agendadorConfig.getUsuario(),
                                    agendadorConfig.getSenha()) : null;
                    SmbFile smbFile = new SmbFile(agendadorConfig.getCaminho() + outFileName, auth);
                    SmbFileOutputStream sfos = new SmbFileOutputStream(smbFile);

                    // The finally block closes the SMB stream even when the PDF export or write
                    // fails.
                    try {
                        byte[] contentInBytes = JasperExportManager.exportReportToPdf(impressao);
                        sfos.write(contentInBytes);
                    } finally {
                        sfos.close();
                    }
                    agendadorRetorno.append("<br> <b> <font color='red'>  Gerado com sucesso </font></b><br>");
                } catch (Exception ex) {
                    // A save failure is only logged, so the method goes on to close the
                    // transaction and return the log.
                    agendadorRetorno.append("<br> Falha ao salvar arquivo erro:<br>").append(ex.getMessage());
                }
            } else {
                ((JRExporter) exportador).setParameter(JRExporterParameter.JASPER_PRINT, impressao);
                ((JRExporter) exportador).setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
                ((JRExporter) exportador).setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN, Boolean.FALSE);
                ((JRExporter) exportador).setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
                ((JRExporter) exportador).exportReport();
            }
        } catch (Exception e) {
            // A fill or export failure in scheduler mode returns at once, after closing the
            // transaction.
            if (isAgendador) {
                agendadorRetorno.append("<br> Falha ao gerar Relatório (2)<br>").append(e.getMessage());
                fecharTransacao();
                return agendadorRetorno;
            }
            // In interactive mode the error is shown and printed, and execution continues so the
            // progress dialog is still disposed of.
            if (!isAgendador) {
                JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                        "Erro", JOptionPane.ERROR_MESSAGE);
            }
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        if (!isAgendador) {
            progress.dispose();
        }

        // A close failure is reported as failure (3) in the scheduler log even though the report
        // may already be saved.
        try {
            transacao.close();
        } catch (SQLException ex) {
            if (isAgendador) {
                agendadorRetorno.append("<br> Falha ao gerar Relatório (3)<br>").append(ex.getMessage());
                return agendadorRetorno;
            }
            ex.printStackTrace();
        }
        if (isAgendador) {
            return agendadorRetorno.append("<br> <br> <br>");
        }

        return null;
    }

    /**
     * Returns a non-empty list on success, because an empty result yields one placeholder row.
     * Returns null only for a scheduler-mode failure; interactive failures are rethrown as
     * RuntimeException.
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        try {
            Statement stmt = transacao.createStatement();
            // Keeps only expense types EME and EEA, drops three fixed plan accounts, and limits
            // rows to the global exercise and the single given date; ordering by commitment id and
            // then date.
            String sql = "select EE.ID_EMPENHO, EE.DATA, F.NOME, F.CPF_CNPJ, EE.ID_EXERCICIO, FH.ID_EXTRA, \n"
                    + "EE.HISTORICO, EE.VALOR, RE.ID_RECURSO||' '||RE.NOME as RECURSO, FH.NOME as NOME_FICHA\n"
                    + "from CONTABIL_EMPENHO EE\n"
                    + "inner join FORNECEDOR F on F.ID_FORNECEDOR = EE.ID_FORNECEDOR AND F.ID_ORGAO = EE.ID_ORGAO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH on FH.ID_EXTRA = EE.ID_EXTRA AND FH.TIPO_FICHA = EE.TIPO_FICHA AND FH.ID_ORGAO = EE.ID_ORGAO AND FH.ID_EXERCICIO = EE.ID_EXERCICIO\n"
                    + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = FH.ID_REGPLANO \n"
                    + "left join CONTABIL_RECURSO RE on RE.ID_RECURSO = FH.ID_RECURSO\n"
                    + "where EE.TIPO_DESPESA in ('EME', 'EEA') and P.ID_PLANO not in ('2111110100', '112190200', '112190100') \n"
                    + "and EE.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and EE.DATA = " + Util.parseSqlDate(data) + " and EE.ID_ORGAO in (" + where + ") \n"
                    + "order by 1, 2";

            ResultSet qry = stmt.executeQuery(sql);

            // The full SQL text is written into the scheduler log for diagnosis.
            if (isAgendador) {
                agendadorRetorno.append("<br>SQL:   ");
                agendadorRetorno.append(sql);
            } else {
                progress.setMaxProgress(qry.getRow());
            }
            Tabela tab = null;
            // This next() consumes the first row, so it serves only as an emptiness check.
            if (!qry.next()) {
                if (isAgendador) {
                    agendadorRetorno.append("<br> <b> <font color='blue'> "
                            + "Gerado com sucesso, porém não há movimento </font></b><br>");
                }
                // The placeholder makes the template print "NÃO HÁ MOVIMENTO" with a value of 0.00
                // instead of an empty report; its null text fields appear as "null" in gerarCSV,
                // since Writer.append(null) writes that word.
                tab = new Tabela();
                tab.setNumero(null);
                tab.setData(null);
                tab.setFornecedor(null);
                tab.setNatureza(null);
                tab.setRecurso("NÃO HÁ MOVIMENTO");
                tab.setDescricao(null);
                tab.setValor3(0.00);
                lista.add(tab);
                return lista;
            }

            // executa de novo para voltar ao primeiro registro
            qry = stmt.executeQuery(sql);
            // Each row becomes one bean with labelled text. For example, ID_EMPENHO 12 in exercise
            // 2024 gives "No.EMPENHO: 12/2024".
            while (qry.next()) {
                tab = new Tabela();
                tab.setNumero("No.EMPENHO: " + qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
                tab.setData("DATA: " + Util.parseSqlToBrDate(qry.getString("DATA")));
                tab.setFornecedor("FORNECEDOR: " + qry.getString("CPF_CNPJ") + " - " + qry.getString("NOME"));
                tab.setNatureza("NATUREZA: " + qry.getString("NOME_FICHA"));
                tab.setRecurso("RECURSO: " + qry.getString("RECURSO"));
                tab.setDescricao(qry.getString("HISTORICO"));
                tab.setValor3(qry.getDouble("VALOR"));
                lista.add(tab);
            }

            // Closing the transaction here means the later close in exibirRelatorio acts on an
            // already closed connection.
            stmt.close();
            transacao.close();
            return lista;
        } catch (Exception e) {
            // Closing first ensures the connection is released whichever way the failure is
            // reported.
            fecharTransacao();
            if (isAgendador) {
                agendadorRetorno.append("<br><br>Falha ao gerar relatório (4)<br>").append(e.getMessage());
                return null;
            }
            throw new RuntimeException(e);
        }

    }

    /**
     * Used on error paths where a close failure must not hide the original error; the close
     * exception is only printed.
     */
    private void fecharTransacao() {
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes listaDados as semicolon-separated text next to the report file, with one header line
     * and one line per Tabela. Fields are not quoted, so a semicolon or line break inside a
     * description shifts the columns.
     */
    public void gerarCSV() {
        try {
            // Keeps everything up to and including the last dot and adds "csv". For example,
            // "/tmp/EE.pdf" becomes "/tmp/EE.csv", while a name with no dot gives substring(0, 0),
            // so the path is just "csv".
            String caminho = outFileName.toString().substring(0, outFileName.toString().lastIndexOf('.') + 1) + "csv";

            FileWriter writer = new FileWriter(caminho);
            writer.append("NÚMERO");
            writer.append(';');
            writer.append("DATA");
            writer.append(';');
            writer.append("FORNECEDOR");
            writer.append(';');
            writer.append("NATUREZA");
            writer.append(';');
            writer.append("RECURSO");
            writer.append(';');
            writer.append("DESCRIÇÃO");
            writer.append(';');
            writer.append("PREÇO TOTAL");
            writer.append('\n');

            // The prefixed labels such as "DATA: " built in getDetalhes are written as they are,
            // after the matching header.
            for (Tabela tab : listaDados) {
                writer.append(tab.getNumero());
                writer.append(';');
                writer.append(tab.getData());
                writer.append(';');
                writer.append(tab.getFornecedor());
                writer.append(';');
                writer.append(tab.getNatureza());
                writer.append(';');
                writer.append(tab.getRecurso());
                writer.append(';');
                writer.append(tab.getDescricao());
                writer.append(';');
                // Only valor3 is exported; valor1 and valor2 are never set in this class.
                writer.append(Util.extrairStr(tab.getValor3()));
                writer.append('\n');
            }
            writer.flush();
            writer.close();
        } catch (IOException e) {
            // Only IOException is caught; a null listaDados would raise NullPointerException past
            // this handler.
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }

    /**
     * A bean whose getters are read by the Jasper data source and by gerarCSV. getDetalhes fills
     * only numero, data, fornecedor, natureza, recurso, descricao and valor3, so the remaining
     * fields stay null or 0.
     */
    public class Tabela {

        private String unidade;
        private String executora;
        private String fornecedor;
        private String recurso;
        private String natureza;
        private String funcao;
        private String cnpj;
        private String licitacao;
        private String data;
        private String numero;
        private String descricao;
        private double valor1;
        private double valor2;
        private double valor3;

        public String getCnpj() {
            return cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getExecutora() {
            return executora;
        }

        public void setExecutora(String executora) {
            this.executora = executora;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

        public String getLicitacao() {
            return licitacao;
        }

        public void setLicitacao(String licitacao) {
            this.licitacao = licitacao;
        }

        public String getNatureza() {
            return natureza;
        }

        public void setNatureza(String natureza) {
            this.natureza = natureza;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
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

    }

}
