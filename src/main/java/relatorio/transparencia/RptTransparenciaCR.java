/*
 * Builds a contracts transparency report for the current exercise year, listing contracts whose
 * start date falls before a given date, and exports it as PDF, HTML or CSV. The interactive
 * constructor shows a progress dialog and writes to a local file, choosing PDF or HTML by opcao.
 * The scheduler constructor always produces a PDF on an SMB share and appends HTML-formatted
 * status lines to a shared StringBuilder. exibirRelatorio loads the rows through getRelatorio into
 * listaDados, fills the Jasper template, exports the result and closes the transaction that the
 * constructor opened. gerarCSV reads listaDados, so it only has rows after exibirRelatorio has
 * run.
 */
package relatorio.transparencia;

import componente.Acesso;
import componente.EddyDataSource;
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

//Classe que gera em pdf e html
public class RptTransparenciaCR {

  private Acesso acesso;
  private DlgProgresso progress;
  /**
   * Goes straight into the SQL IN clause, so it must already hold quoted, comma-separated organ
   * ids.
   */
  private String where = "";
  /**
   * Slash-separated date string; Util.brToJavaDate converts it for the query, and the scheduler
   * strips its slashes to build the file name.
   */
  private String data = "";
  private Connection transacao;
  /**
   * A value of 1 selects PDF and anything else selects HTML; only the interactive path reads it.
   */
  private int opcao;
  /**
   * Kept as Object because it goes unchanged into the exporter's OUTPUT_FILE_NAME parameter;
   * gerarCSV uses its toString().
   */
  private Object outFileName;
  /**
   * Set only by the scheduler constructor; it switches error handling from dialogs and exceptions
   * to appended messages and skips every use of progress.
   */
  private boolean isAgendador;
  private StringBuilder agendadorRetorno;
  private ExportarTransp agendadorConfig;
  /**
   * Stays null until exibirRelatorio fills it; gerarCSV iterates it afterwards.
   */
  private List<Tabela> listaDados;

  /**
   * Opens the transaction that exibirRelatorio later closes, then shows an indeterminate progress
   * dialog. Calling update with the dialog's own graphics paints it right away, before the long
   * work starts on the same thread.
   */
  public RptTransparenciaCR(JDialog dlg, Acesso acessoSistema, Object outFileName, int opcao, String condicao, String data) {

    acesso = acessoSistema;
    this.opcao = opcao;
    this.data = data;

    this.outFileName = outFileName;

    this.where = condicao;

    transacao = acessoSistema.novaTransacao();

    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setIndeterminado(true);
    progress.setVisible(true);
    progress.update(progress.getGraphics());

  }

  /**
   * Leaves progress null, fixes opcao at 1 and restricts the organ filter to the current organ.
   * The file name is "/CR" plus the date without slashes, so dd/mm/yyyy gives "/CRddmmyyyy.pdf",
   * which is appended to the share path from config.
   */
  public RptTransparenciaCR(Acesso acessoSistema, StringBuilder retorno, ExportarTransp config, String data) {

    acesso = acessoSistema;
    this.opcao = 1;
    this.data = data;

    where = Util.quotarStr(Global.Orgao.id);

    agendadorRetorno = retorno;
    agendadorConfig = config;

    agendadorRetorno.append("<br> <b>Gerando CONTRATOS</b>");

    outFileName = "/CR" + data.replaceAll("/", "") + ".pdf";

    transacao = acessoSistema.novaTransacao();

    isAgendador = true;
  }

  /**
   * Returns the scheduler's message log, or null in interactive mode. Every path that returns
   * early closes the transaction first, except the one where getRelatorio returns null.
   */
  public StringBuilder exibirRelatorio() {

    String nome_orgao = "";
    String sql = "";

    listaDados = getRelatorio();

    if (listaDados == null) {
      return agendadorRetorno;

    }

    JRBeanCollectionDataSource ds;
    ds = new JRBeanCollectionDataSource(listaDados);

    // Only NOME (column 2) and BRASAO (column 3) are read from this row.
    sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
            + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

    ResultSet qry = acesso.getQuery(sql);

    byte[] brasao_bytes = null;

    try {
      // Any failure while reading the organ row closes the transaction before reporting: the
      // scheduler gets message (1), and interactive mode gets a RuntimeException.
      qry.next();
      nome_orgao = qry.getString(2);
      brasao_bytes = qry.getBytes(3);

    } catch (Exception e) {
      fecharTransacao();
      if (isAgendador) {
        agendadorRetorno.append("<br><br>Falha ao gerar relatório (1)<br>").append(e.getMessage());
        return agendadorRetorno;
      } else {
        throw new RuntimeException(e);
      }
    }

    // The brasao parameter is put into the map even when the organ has no crest bytes, in which
    // case it holds the empty icon's image.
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

    // Yields "Agendador - <date>" for scheduled runs or "<user name> - <date>" otherwise.
    usuario_data = usuario_data + " - " + Util.parseSqlToBrDate(new Date());

    Map parametros = new HashMap();

    parametros.put("orgao", nome_orgao);
    parametros.put("brasao", brasao.getImage());
    parametros.put("usuario_data", usuario_data);

    parametros.put("periodo", "DATA DE ASSINATURA ANTERIOR A: " + data);

    JasperPrint impressao = null;

    try {

      // The bean data source exposes each Tabela through its getters to the template loaded from
      // the classpath.
      impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/transparenciaCR.jasper"), parametros, ds);

      Object exportador;

      // The exporter chosen here is used only in interactive mode; the scheduler branch calls
      // exportReportToPdf directly.
      if (opcao == 1) {
        exportador = new JRPdfExporter();
      } else {
        exportador = new JRHtmlExporter();

      }

      // Failures while writing to the share are caught here and logged, so the outer catch never
      // sees them, and "Gerado com sucesso" is appended only after the bytes are written.
      // Credentials are passed only when isAutenticar is true; otherwise auth stays null.
      if (isAgendador) {
        try {
          SmbFileOutputStream sfos;

          NtlmPasswordAuthentication auth = null;

          if (agendadorConfig.isAutenticar()) {
            auth = new NtlmPasswordAuthentication(agendadorConfig.getDominio(), agendadorConfig.getUsuario(), agendadorConfig.getSenha());
          }

          SmbFile smbFile = new SmbFile(agendadorConfig.getCaminho() + outFileName, auth);

          sfos = new SmbFileOutputStream(smbFile);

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

      // In the scheduler, message (2) is logged and the method returns early. In interactive mode
      // the dialog is shown and execution falls through, so the progress dialog is still disposed
      // and the transaction still closed.
      if (isAgendador) {
        agendadorRetorno.append("<br> Falha ao gerar Relatório (2)<br>").append(e.getMessage());
        fecharTransacao();
        return agendadorRetorno;
      } else {
        if (!isAgendador) {
          JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
        }

        System.out.println("Falha ao gerar relatorio. " + e);
      }

    }

    if (!isAgendador) {
      progress.dispose();
    }

    // This is the normal-path close of the transaction opened in the constructor; a failure here
    // returns message (3) in the scheduler.
    try {
      transacao.close();

    } catch (SQLException ex) {
      if (isAgendador) {
        agendadorRetorno.append("<br> Falha ao gerar Relatório (3)<br>").append(ex.getMessage());
        return agendadorRetorno;
      }

      ex.printStackTrace();
    }

    // Adds trailing spacing so that the next report's messages start on a separate block of the
    // shared log.
    if (isAgendador) {
      return agendadorRetorno.append("<br> <br> <br>");
    }

    return null;

  }

  /**
   * Never returns an empty list: with no matching contracts it returns one blank placeholder row.
   */
  public List getRelatorio() {

    List lista = new ArrayList();
    Tabela tab;
    //TABELA CONTRATO
    String sql = "SELECT DISTINCT C.ID_CONTRATO, C.ID_PROCESSO, C.OBJETO, M.NOME AS MODALIDADE, \n"
            + "C.ID_MODALIDADE, F.NOME AS FORNECEDOR, C.VALOR, C.DT_INICIO, C.DT_TERMINO, C.ID_LICITACAO, C.ID_CONTRATACAO, PR.DESCRICAO as PRAZO \n"
            + "FROM CONTABIL_CONTRATO C \n"
            + "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = C.ID_MODALIDADE \n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.id_fornecedor AND F.ID_ORGAO = C.ID_ORGAO \n"
            + "LEFT JOIN licitacao_processo_ficha LP ON (REPLACE(C.ID_PROCESSO, '/', '') = LP.ID_PROCESSO AND LP.ID_MODALIDADE = C.ID_MODALIDADE \n"
            + "and LP.id_orgao = C.id_orgao) \n"
            + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = LP.ID_FICHA AND FD.ID_EXERCICIO = LP.ID_EXERCICIO \n"
            + "AND FD.ID_ORGAO = LP.ID_ORGAO \n"
            + "LEFT JOIN CONTABIL_CONTRATO_PRAZO PR ON PR.ID_PRAZO = C.ID_PRAZO AND PR.ID_ORGAO = C.ID_ORGAO\n"
            + "WHERE C.ID_ORGAO IN (" + where + ") \n"
            + "AND ((C.SITUACAO = 1) OR (C.SITUACAO IS NULL))\n"
            + "AND C.DT_INICIO < " + Util.quotarStr(Util.brToJavaDate(data)) + "\n"
            + "AND EXTRACT(YEAR from C.DT_INICIO) = " + Global.exercicio + "\n"
            + "ORDER BY C.DT_INICIO DESC";

    // The query keeps contracts of the organs in where with SITUACAO 1 or null, DT_INICIO strictly
    // before data and in the Global.exercicio year, newest first. The joins to the process and
    // expense files add no selected columns but can repeat a contract, which is why DISTINCT is
    // used. The process join drops slashes from C.ID_PROCESSO before comparing.
    EddyDataSource.Query qry = acesso.newQuery(sql);

    // progress is null for the scheduler, so only the interactive dialog gets a range and step
    // updates.
    if (progress != null) {
      progress.setMaxProgress(qry.getRowCount());
    }

    // The placeholder row of spaces with value 0 lets the template still render a page when
    // nothing matches; the scheduler logs this as success without movement.
    if (qry.next() == false) {

      if (isAgendador) {
        agendadorRetorno.append("<br> <b> <font color='blue'> Gerado com sucesso, porém não há movimento </font></b><br>");
      }
      tab = new Tabela();
      tab.setId_contrato(" ");
      tab.setId_processo(" ");
      tab.setModalidade(" ");
      tab.setFornecedor(" ");
      tab.setObjeto(" ");
      tab.setDt_inicio(" ");
      tab.setDt_termino(" ");
      tab.setTipo_contrata(" ");
      tab.setValor(0);
      tab.setPrazo(" ");

      lista.add(tab);
      return lista;
    }

    // o primeiro registro já foi posicionado pelo next() acima
    int i = 0;
    // Works like a do-while loop, because the first record is already current when the loop
    // starts.
    while (true) {
      if (progress != null) {
        progress.setProgress(i);
      }
      i++;

          tab = new Tabela();

          // The raw contract id is formatted through the "####/####-####" mask.
          tab.setId_contrato(Util.mascarar("####/####-####", qry.getString("ID_CONTRATO")));
          tab.setId_processo(qry.getString("ID_PROCESSO"));
          // The licitação column shows ID_LICITACAO and the modality name joined by one space.
          tab.setModalidade(qry.getString("ID_LICITACAO") + " " + qry.getString("MODALIDADE"));
          tab.setFornecedor(qry.getString("FORNECEDOR"));
          tab.setObjeto(qry.getString("OBJETO"));

          // An empty date string is kept empty rather than passed to parseSqlToBrDate; DT_TERMINO
          // below gets the same treatment.
          if (!qry.getString("DT_INICIO").equals("")) {
            tab.setDt_inicio(Util.parseSqlToBrDate(qry.getString("DT_INICIO")));
          } else {
            tab.setDt_inicio("");
          }

          if (!qry.getString("DT_TERMINO").equals("")) {
            tab.setDt_termino(Util.parseSqlToBrDate(qry.getString("DT_TERMINO")));
          } else {
            tab.setDt_termino("");
          }

          // The numeric contracting code becomes its label; unknown codes give an empty string.
          tab.setTipo_contrata(getTipoContrato(qry.getInt("ID_CONTRATACAO")));

          tab.setValor(qry.getDouble("VALOR"));

          if (!qry.getString("PRAZO").equals("")) {
            tab.setPrazo(qry.getString("PRAZO"));

          } else {
            tab.setPrazo("");

          }


          lista.add(tab);

      // Advancing at the bottom stops the loop right after the last record has been added.
      if (qry.next() == false)
        break;

    }

    return lista;
    
  }

  /**
   * Used on error paths; a failure to close is only printed, so it never hides the error being
   * reported.
   */
  private void fecharTransacao() {
    try {
      transacao.close();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Replaces everything after the last dot with "csv", so "rel.pdf" becomes "rel.csv"; with no
   * dot, lastIndexOf gives -1 and the path is just "csv". Rows are semicolon-separated, and the
   * header order must match the per-row append order below.
   */
  public void gerarCSV() {

    try {

      String caminho = outFileName.toString().substring(0, outFileName.toString().lastIndexOf('.') + 1) + "csv";

      FileWriter writer = new FileWriter(caminho);
      writer.append("CONTRATO");
      writer.append(';');

      writer.append("PROCESSO");
      writer.append(';');
      
      writer.append("OBJETO");
      writer.append(';');


      writer.append("LICITAÇÃO");
      writer.append(';');

      writer.append("FORNECEDOR");
      writer.append(';');

      writer.append("TIPO CONTRATAÇÃO");
      writer.append(';');

      writer.append("PRAZO");
      writer.append(';');
      
      writer.append("ASSINATURA");
      writer.append(';');

      writer.append("TERMINO");
      writer.append(';');

      writer.append("VALOR");
      writer.append('\n');

      // A raw cast over listaDados; it must have been filled by exibirRelatorio first.
      for (Object tmp : listaDados) {
        Tabela tab = (Tabela) tmp;

        writer.append(tab.getId_contrato());
        writer.append(';');

        writer.append(tab.getId_processo());
        writer.append(';');

        // Only the objeto field has its semicolons turned into commas; the other text fields are
        // written as they are.
        writer.append(tab.getObjeto().replace(";", ","));
        writer.append(';');
        
        writer.append(tab.getModalidade());
        writer.append(';');

        writer.append(tab.getFornecedor());
        writer.append(';');

        writer.append(tab.getTipo_contrata());
        writer.append(';');

        writer.append(tab.getPrazo());
        writer.append(';');
        
        writer.append(tab.getDt_inicio());
        writer.append(';');

        writer.append(tab.getDt_termino());
        writer.append(';');

        // The numeric value goes through Util.extrairStr rather than Double.toString.
        writer.append(Util.extrairStr(tab.getValor()));
        writer.append('\n');
      }

      writer.flush();
      writer.close();

    } catch (IOException e) {
      // Only IOException is handled here, and the user sees a generic error message.
      Util.mensagemErro("Falha ao gerar CSV");
    }
  }

  //TABELAS
  public class Tabela {

    /**
     * One report row, holding display-ready strings plus the numeric valor. As an inner class,
     * each instance is tied to the report object that created it.
     */
    private String id_contrato;
    private String id_processo;
    private String modalidade;
    private String fornecedor;
    private String dt_inicio;
    private String objeto;
    private String dt_termino;
    private String tipo_contrata;
    private double valor;
    private String prazo;

    public String getPrazo() {
      return prazo;
    }

    public void setPrazo(String prazo) {
      this.prazo = prazo;
    }
    

    public String getObjeto() {
      return objeto;
    }

    public void setObjeto(String objeto) {
      this.objeto = objeto;
    }

    public String getDt_inicio() {
      return dt_inicio;
    }

    public void setDt_inicio(String dt_inicio) {
      this.dt_inicio = dt_inicio;
    }

    public String getDt_termino() {
      return dt_termino;
    }

    public void setDt_termino(String dt_termino) {
      this.dt_termino = dt_termino;
    }

    public String getFornecedor() {
      return fornecedor;
    }

    public void setFornecedor(String fornecedor) {
      this.fornecedor = fornecedor;
    }

    public String getId_contrato() {
      return id_contrato;
    }

    public void setId_contrato(String id_contrato) {
      this.id_contrato = id_contrato;
    }

    public String getId_processo() {
      return id_processo;
    }

    public void setId_processo(String id_processo) {
      this.id_processo = id_processo;
    }

    public String getModalidade() {
      return modalidade;
    }

    public void setModalidade(String modalidade) {
      this.modalidade = modalidade;
    }

    public double getValor() {
      return valor;
    }

    public void setValor(double valor) {
      this.valor = valor;
    }

    public String getTipo_contrata() {
      return tipo_contrata;
    }

    public void setTipo_contrata(String tipo_contrata) {
      this.tipo_contrata = tipo_contrata;
    }

  }

  /**
   * Maps a contracting code to its fixed label by direct comparison; any code not listed, for
   * example 0, returns an empty string.
   */
  private String getTipoContrato(int id) {

    String out = "";

    if (id == 6) {
      out = "CONTRATO DE GESTAO";
    } else if (id == 10) {
      out = "CONSORCIOS";
    } else if (id == 1) {
      out = "FORNECIMENTO DE MATERIAL";
    } else if (id == 2) {
      out = "FORNECIMENTO DE SERVICOS";
    } else if (id == 4) {
      out = "LOCACAO";
    } else if (id == 8) {
      out = "PARCERIA PUBLICO PRIVADA";
    } else if (id == 11) {
      out = "PERMISSAO/CONCESSAO";
    } else if (id == 3) {
      out = "OBRAS";
    } else if (id == 9) {
      out = "OPERACOES DE CREDITO";
    } else if (id == 99) {
      out = "OUTROS";
    } else if (id == 96) {
      out = "OUTROS - SEGUROS";
    } else if (id == 98) {
      out = "OUTROS - EMPRÉSTIMOS";
    } else if (id == 97) {
      out = "OUTROS - PARCELAMENTOS";
    } else if (id == 5) {
      out = "SERVICOS DE UTILIDADE PUBLICA";
    } else if (id == 7) {
      out = "TERMO DE PARCERIA";

    }

    return out;
  }

}
