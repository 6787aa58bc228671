/*
 * Builds a one-day listing of extra-budgetary revenue entries (types REE and REA) for the current
 * exercise and exports it through a Jasper report. There are two modes. The interactive
 * constructor shows a progress dialog, and the report is written to a local file as PDF when opcao
 * is 1 and as HTML otherwise. The scheduler constructor always writes a PDF to an SMB share and
 * records HTML-formatted status text in a caller-supplied StringBuilder instead of throwing.
 * exibirRelatorio calls getDetalhes first, and getDetalhes stores the rows in listaDados, so
 * gerarCSV only works after exibirRelatorio has run. The connection opened by either constructor
 * is closed during exibirRelatorio or on a failure path, so each instance serves one run.
 */
package relatorio.transparencia;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.agendador.processos.contabil.ExportarTransp;
import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.IOException;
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

public class RptTransparenciaRE {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Spliced directly into an SQL IN list, so it must already hold quoted, comma-separated organ
     * ids. The scheduler constructor sets it to the single quoted current organ id.
     */
    private String where = "";
    /**
     * Date text that getDetalhes converts with Util.parseSqlDate to select the entries. The
     * scheduler also uses it to build the output file name.
     */
    private String data = "";
    private Connection transacao;
    /**
     * A value of 1 selects the PDF exporter and any other value selects HTML. The scheduler
     * constructor fixes it at 1.
     */
    private int opcao;
    /**
     * In interactive mode this is the full target path given to the exporter, and gerarCSV reads
     * it through toString. In scheduler mode it is a relative name appended to the configured
     * share path.
     */
    private Object outFileName;
    /**
     * When true, failures are appended to agendadorRetorno instead of being thrown or shown in
     * dialogs, and no progress dialog exists.
     */
    private boolean isAgendador;
    private StringBuilder agendadorRetorno;
    private ExportarTransp agendadorConfig;
    /**
     * Left null until getDetalhes runs inside exibirRelatorio.
     */
    private List<Tabela> listaDados;

    /**
     * Opens the transaction that getDetalhes uses. Calling update with the dialog's own graphics
     * paints the indeterminate progress dialog at once rather than on a later repaint.
     */
    public RptTransparenciaRE(JDialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String data) {
        this.acesso = acesso;
        this.opcao = opcao;
        this.data = data;
        this.outFileName = outFileName;
        this.where = condicao;
        this.transacao = acesso.novaTransacao();

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setIndeterminado(true);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * The retorno argument must be non-null because it is appended to immediately. Slashes are
     * stripped from data for the file name, so a value shaped like dd/mm/yyyy yields
     * "/REddmmyyyy.pdf".
     */
    public RptTransparenciaRE(Acesso acesso, StringBuilder retorno, ExportarTransp config, String data) {
        this.acesso = acesso;
        this.opcao = 1;
        this.data = data;
        this.where = Util.quotarStr(Global.Orgao.id);
        this.agendadorRetorno = retorno;
        this.agendadorConfig = config;
        this.agendadorRetorno.append("<br> <b>Gerando RECEITAS EXTRA-ORÇAMENTARIAS</b>");
        this.outFileName = "/RE" + data.replaceAll("/", "") + ".pdf";
        this.transacao = acesso.novaTransacao();
        this.isAgendador = true;
    }

    /**
     * Returns the status log in scheduler mode and null in interactive mode. Interactive failures
     * while loading data or the organ header propagate as RuntimeException.
     */
    public StringBuilder exibirRelatorio() {
        String nome_orgao = "";
        String estado = "";
        String setor = "";

        String sql = "";
        String strorg = "";

        listaDados = getDetalhes();
        // A null result only occurs in scheduler mode, after getDetalhes has already closed the
        // transaction and logged the error, so the log is returned as it stands.
        if (listaDados == null) {
            return agendadorRetorno;
        }
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(listaDados);

        // The organ header is read through acesso rather than through the report transaction. It
        // supplies the name, the logo bytes and the state for the report parameters.
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] img = null;
        try {
            qry.next();
            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg = strorg + " - " + qry.getString(2);
            img = qry.getBytes(3);
            nome_orgao = qry.getString(2);
            estado = qry.getString(5);

        } catch (Exception e) {
            // The transaction is closed before either reporting the error or rethrowing it,
            // because no later step in this method would close it on this path.
            fecharTransacao();
            if (isAgendador) {
                agendadorRetorno.append("<br><br>Falha ao gerar relatório (1)<br>").append(e.getMessage());
                return agendadorRetorno;
            } else {
                throw new RuntimeException(e);
            }
        }

        ImageIcon ico = new ImageIcon();
        // The logo image, and later the "logo" parameter, is set only when the organ row has image
        // bytes.
        if (img != null) {
            ico.setImage(Toolkit.getDefaultToolkit().createImage(img));
        }

        String usuario_data;
        if (isAgendador) {
            usuario_data = "Agendador";
        } else {
            usuario_data = Global.Usuario.nome;
        }
        // Produces text such as "Agendador - <today in Brazilian format>" or the logged-in user's
        // name followed by the date.
        usuario_data = usuario_data + " - " + Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        if (img != null) {
            parametros.put("logo", ico.getImage());
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("titulo", "RECEITAS EXTRA-ORÇAMENTARIAS ");

        try {
            // The compiled template is loaded from the classpath and filled from the bean rows in
            // listaDados.
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/transparenciaRO.jasper"), parametros, ds);

            Object exportador;
            if (opcao == 1) {
                exportador = new JRPdfExporter();
            } else {
                exportador = new JRHtmlExporter();
            }

            // Scheduler mode ignores exportador and writes PDF bytes straight to caminho plus
            // outFileName. NTLM credentials are used only when the configuration requests
            // authentication. A failure here is logged and not rethrown, so execution continues to
            // the normal cleanup.
            if (isAgendador) {
                try {
                    NtlmPasswordAuthentication auth = null;
                    if (agendadorConfig.isAutenticar()) {
                        auth = new NtlmPasswordAuthentication(agendadorConfig.getDominio(), agendadorConfig.getUsuario(), agendadorConfig.getSenha());
                    }
                    SmbFile smbFile = new SmbFile(agendadorConfig.getCaminho() + outFileName, auth);
                    SmbFileOutputStream sfos = new SmbFileOutputStream(smbFile);
                    try {
                        byte[] contentInBytes = JasperExportManager.exportReportToPdf(impressao);
                        sfos.write(contentInBytes);
                    } finally {
                        sfos.close();
                    }
                    agendadorRetorno.append("<br> <b> <font color='red'>  Gerado com sucesso </font></b><br>");
                } catch (Exception ex) {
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
            // In scheduler mode the error is logged, the transaction is closed and the method
            // returns. In interactive mode an error dialog is shown, the exception is printed, and
            // execution continues to dispose the dialog and close the transaction.
            if (isAgendador) {
                agendadorRetorno.append("<br> Falha ao gerar Relatório (2)<br>").append(e.getMessage());
                fecharTransacao();
                return agendadorRetorno;
            } else {
                if (!isAgendador) {
                    JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
                }
            }
            System.out.println("Falha ao gerar relatório. " + e);
        }
        // Only the interactive constructor creates the progress dialog.
        if (!isAgendador) {
            progress.dispose();
        }
        try {
            transacao.close();
        } catch (SQLException ex) {
            if (isAgendador) {
                agendadorRetorno.append("<br> Falha ao gerar Relatório (3)<br>").append(ex.getMessage());
                return agendadorRetorno;
            } else {
                ex.printStackTrace();
            }
        }
        // Adds spacing so that the next report's log starts on its own block.
        if (isAgendador) {
            return agendadorRetorno.append("<br> <br> <br>");
        }
        return null;
    }

    /**
     * Selects the entries of types REE and REA for the current exercise, the organs in where, and
     * the single day in data. Rows are ordered by date and then by revenue name (columns 1 and 3).
     * The left join to the resource table lets RECURSO be null.
     */
    public List getDetalhes() {
        List lista = new ArrayList();
        try {
            Statement stmt = transacao.createStatement();
            String sql = "select L.DATA, L.ID_EXTRA AS ID_FICHA, F.NOME AS RECEITA, C.NOME||' '||C.NUMERO||'-'||C.AGENCIA AS CONTA, L.VALOR, RE.ID_RECURSO||' '||RE.NOME as RECURSO\n"
                    + "from CONTABIL_LANCTO_RECEITA L\n"
                    + "inner join CONTABIL_FICHA_EXTRA F on F.ID_EXTRA = L.ID_EXTRA and f.TIPO_FICHA = l.TIPO_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "inner join CONTABIL_CONTA C on C.ID_CONTA = L.ID_CONTA and C.ID_ORGAO = L.ID_ORGAO\n"
                    + "left join CONTABIL_RECURSO RE on RE.ID_RECURSO = F.ID_RECURSO\n"
                    + "where l.TIPO in ('REE', 'REA') and l.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and l.ID_ORGAO in (" + where + ")\n"
                    + "and l.DATA = " + Util.parseSqlDate(data) + "\n"
                    + "order by 1,3";

            ResultSet qry = stmt.executeQuery(sql);
            // The scheduler log records the full SQL text for later inspection.
            if (isAgendador) {
                agendadorRetorno.append("<br>SQL:   ");
                agendadorRetorno.append(sql);
            } else {
                progress.setMaxProgress(qry.getRow());
            }
            Tabela tab = null;
            if (!qry.next()) {
                if (isAgendador) {
                    agendadorRetorno.append("<br> <b> <font color='blue'> Gerado com sucesso, porém não há movimento </font></b><br>");
                }
                // When there are no rows, a single placeholder row with "NÃO HÁ MOVIMENTO" as the
                // resource and a value of 0 is returned, so the report still renders a line.
                tab = new Tabela();
                tab.setData(null);
                tab.setFicha(null);
                tab.setRecurso("NÃO HÁ MOVIMENTO");
                tab.setReceita(null);
                tab.setConta(null);
                tab.setValor(0);
                lista.add(tab);
                return lista;
            }
            // a primeira leitura só verifica se há registros; a consulta é refeita para percorrer todos
            qry = stmt.executeQuery(sql);
            while (qry.next()) {
                tab = new Tabela();
                // The date column is stored as text converted to the Brazilian date format before
                // it reaches the report.
                tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
                tab.setFicha(qry.getInt("ID_FICHA"));
                tab.setReceita(qry.getString("RECEITA"));
                tab.setRecurso(qry.getString("RECURSO"));
                tab.setConta(qry.getString("CONTA"));
                tab.setValor(qry.getDouble("VALOR"));
                lista.add(tab);
            }
            stmt.close();
        } catch (Exception e) {
            // In scheduler mode the method returns null after logging, which exibirRelatorio
            // treats as a signal to stop. In interactive mode the error is rethrown.
            fecharTransacao();
            if (isAgendador) {
                agendadorRetorno.append("<br><br>Falha ao gerar relatório (4)<br>").append(e.getMessage());
                return null;
            } else {
                throw new RuntimeException(e);
            }
        }
        return lista;
    }

    /**
     * Close errors are printed and swallowed so that the error paths that call this method can
     * continue to report the original failure.
     */
    private void fecharTransacao() {
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so the property names must
     * match the template's field names. ficha is an Integer so that the placeholder row can leave
     * it null.
     */
    public class Tabela {

        private String data;
        private Integer ficha;
        private String receita;
        private String conta;
        private String recurso;
        private double valor;

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Integer getFicha() {
            return ficha;
        }

        public void setFicha(Integer ficha) {
            this.ficha = ficha;
        }

        public String getReceita() {
            return receita;
        }

        public void setReceita(String receita) {
            this.receita = receita;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

    }

    /**
     * Swaps everything after the last dot in outFileName for "csv", so "rel.pdf" becomes
     * "rel.csv". A name with no dot gives lastIndexOf of -1, substring(0, 0) and a result of just
     * "csv". The file is semicolon-separated, with one header line and one line per entry in
     * listaDados. An IOException is reported only through Util.mensagemErro.
     */
    public void gerarCSV() {
        try {
            String caminho = outFileName.toString().substring(0, outFileName.toString().lastIndexOf('.') + 1) + "csv";
            FileWriter writer = new FileWriter(caminho);

            writer.append("DATA");
            writer.append(';');

            writer.append("FICHA");
            writer.append(';');

            writer.append("RECEITA");
            writer.append(';');

            writer.append("RECURSO");
            writer.append(';');

            writer.append("CONTA");
            writer.append(';');

            writer.append("VALOR");
            writer.append('\n');

            for (Tabela tab : listaDados) {
                writer.append(tab.getData());
                writer.append(';');

                writer.append(Util.extrairStr(tab.getFicha()));
                writer.append(';');

                writer.append(tab.getReceita());
                writer.append(';');

                writer.append(tab.getRecurso());
                writer.append(';');

                writer.append(tab.getConta());
                writer.append(';');

                writer.append(Util.extrairStr(tab.getValor()));
                writer.append('\n');
            }

            writer.flush();
            writer.close();
        } catch (IOException e) {
            Util.mensagemErro("Falha ao gerar CSV");
        }
    }
}
