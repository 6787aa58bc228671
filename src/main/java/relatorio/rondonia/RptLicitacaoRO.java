/*
 * Builds a JasperReports listing of commitments linked to contracts under modality ids 2 to 6, for
 * one month or a date range, and shows it on screen or prints it. Each constructor opens a
 * progress dialog at once. exibirRelatorio calls obterFonteDados to turn query rows into maps
 * keyed field1 to field10, adds the organ's header data and the exercise's signatories as
 * parameters, and fills the template /rpt/licitacao_RO.jasper. The progress dialog is disposed at
 * the end of exibirRelatorio.
 */
package relatorio.rondonia;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptLicitacaoRO {
  private Acesso acesso;
  private DlgProgresso progress;
  private String cmd = "";
  private int mes;
  private Date data_inicial;
  private Date data_final;
  /**
   * Picks the filter in obterFonteDados: true uses data_inicial and data_final, false uses the
   * month in mes. The two dates are set only when this is true.
   */
  private Boolean periodo = false;
  private int exercicio;
  private String titulo;
  private String orgao;
  /**
   * Inserted as written inside IN (...) of the commitment query, so it must already be a
   * comma-separated list of organ ids.
   */
  private String where;
  /**
   * Chooses the on-screen viewer (true) or direct printing (false); it starts true.
   */
  private boolean ver_tela = true;

  /**
   * Month mode. The dialog is repainted through update(getGraphics()) so it appears before the
   * caller goes on with work on the same thread.
   */
  public RptLicitacaoRO(Dialog dlg, Acesso a, int mes, int exercicio, String titulo, String where) {
    this.acesso = a;
    this.mes = mes;
    this.exercicio = exercicio;
    this.titulo = titulo;
    this.where = where;
    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    progress.update(progress.getGraphics());
  }
  /**
   * Period mode. When periodo is false, data1 and data2 are ignored and both dates stay null.
   */
  public RptLicitacaoRO(Dialog dlg, Acesso a, int mes, int exercicio, String titulo, String where, String data1, String data2, boolean periodo) {
    this.acesso = a;
    this.mes = mes;
    this.exercicio = exercicio;
    this.titulo = titulo;
    this.where = where;
    this.periodo = periodo;
    if (this.periodo) {
      this.data_inicial = Util.parseBrStrToDate(data1);
      this.data_final = Util.parseBrStrToDate(data2);
    }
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
    String nome_orgao = null;

    Map parametros = new HashMap();

    // The data list is built before the header lookups, so a query failure there leaves as a
    // RuntimeException before any parameter is set.
    List lista = obterFonteDados();
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

    // Only the first row is read; on failure the error is just printed, leaving the name, city and
    // state null and the logo out.
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    EddyDataSource.Query qry = acesso.newQuery(sql);
    byte[] brasao_bytes = null;
    try {
      qry.next();
      nome_orgao = qry.getString(1);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      brasao_bytes = qry.getBytes(2);
    }
    catch (Exception e) {
      System.out.println("Falha ao obter orgao. " + e);
    }
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes != null)
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());
    // The subtitle year comes from Global.exercicio, while the query filters on the exercicio
    // field. With mes 3 the subtitle is "MÊS DE: " plus that month's name, "/" and the year.
    String nome_mes = Util.getNomeMes    ((byte) Util.extrairInteiro(mes));
    String subtitulo = "";
    if (this.periodo)
      subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
    else
      subtitulo = "MÊS DE: " + nome_mes + "/" + Global.exercicio;

    parametros.put("subtitulo", subtitulo);
    parametros.put("municipio", cidade);
  	if (brasao_bytes != null)
  		parametros.put("logo", brasao.getImage());
    parametros.put("orgao", nome_orgao);
    parametros.put("empresa",Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);
    // setor is never assigned, so the template receives null here.
    parametros.put("setor", setor);
    parametros.put("titulo", "ROL DE CONTRATOS, LICITAÇÕES, JUSTIFICATIVAS DE DISPENSAS OU INEXIGIBILIDADE");
    parametros.put("exercicio", String.valueOf(Global.exercicio));

    // The signatories and the internal-control names come from the EXERCICIO row of
    // Global.exercicio.
    sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
    EddyDataSource.Query qry_as = acesso.newQuery(sql);
    qry_as.next();
    String assina1 = qry_as.getString("ASSINATURA1");
    String cargo_assina1 = qry_as.getString("CARGO_ASSINA1");
    String assina2 = qry_as.getString("ASSINATURA2");
    String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
    String assina3 = qry_as.getString("ASSINATURA3");
    String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

    parametros.put("assinatura1", assina1);
    parametros.put("cargo_assina1", cargo_assina1);
    parametros.put("assinatura2", assina2);
    parametros.put("cargo_assina2", cargo_assina2);
    parametros.put("assinatura3", assina3);
    parametros.put("cargo_assina3", cargo_assina3);
    parametros.put("nomeControleInterno", qry_as.getString("CONTROLE"));
    parametros.put("cargoControleInterno", qry_as.getString("CARGO_CONTROLE"));
    if (brasao_bytes != null)
  		parametros.put("img", gif_data);

    try {
      // Any failure while loading or filling the template shows an error dialog and is printed to
      // the console.
      InputStream input = this.getClass().getResourceAsStream("/rpt/licitacao_RO.jasper");
      JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
      if (ver_tela) {
        JasperViewer viewer = new JasperViewer(impressao, false);
        viewer.setVisible(true);
      } else {
        // In the print branch the progress dialog is hidden first, and printReport is called with
        // false so no print dialog opens.
        progress.setVisible(false);
        JasperPrintManager.printReport(impressao, false);
      }
    }
    catch (Exception e) {
        JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
        System.out.println("Falha ao gerar relatorio. " + e);
    }
    progress.dispose();
  }

  /**
   * Returns one map per commitment row, or a single placeholder map when the query finds nothing.
   */
  private List obterFonteDados() {
    ArrayList<HashMap> lst = new ArrayList<HashMap>();
    String condicao = "";
    // BETWEEN keeps both end dates. The month filter needs no year check, because ID_EXERCICIO
    // already limits the year.
    if (periodo)
      condicao += " AND e.DATA BETWEEN "  + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
    else
      condicao = " AND EXTRACT(MONTH FROM e.DATA) = " + mes ;

    try {
      // The connection is closed in the finally block whether the query succeeds or fails.
      Connection c = acesso.novaTransacao();
      // A commitment needs a contract id and matching supplier and modality rows. The contract
      // join is LEFT, so DT_CONTRATO may be null. Rows are ordered by ID_PROCESSO.
      String sql = 
      		"SELECT e.ID_PROCESSO, e.ID_MODALIDADE, e.ID_LICITACAO, e.DATA, e.ID_CONTRATO, c.DT_INICIO as DT_CONTRATO, f.NOME, e.HISTORICO, e.VALOR \n" + 
      	  "FROM CONTABIL_EMPENHO e\n" +
      	  "LEFT JOIN CONTABIL_CONTRATO c ON c.ID_CONTRATO = e.ID_CONTRATO\n" + 
      	  "LEFT JOIN LICITACAO_PROCESSO l ON e.ID_LICITACAO = l.ID_PROCESSO and l.ID_ORGAO = e.ID_ORGAO and l.ID_EXERCICIO = e.ID_EXERCICIO and l.ID_MODALIDADE = e.ID_MODALIDADE\n" + 
      	  "INNER JOIN FORNECEDOR F ON f.ID_FORNECEDOR = e.ID_FORNECEDOR and f.ID_ORGAO = e.ID_ORGAO\n" +
      	  "INNER JOIN LICITACAO_MODALIDADE m ON m.ID_MODALIDADE = e.ID_MODALIDADE\n" +
      	  "WHERE e.ID_EXERCICIO = " + exercicio + "\n" + 
      	  "and e.ID_CONTRATO is not null and e.ID_ORGAO IN (" + where + ") " + condicao + "\n" +
      	  "and e.ID_MODALIDADE in (2,3,4,5,6)\n" +
      	  "order by 1";
        try {
          ResultSet rs = c.createStatement().executeQuery(sql);
          // On an empty result the list gets one row with "Sem Movimentação" in field8 and no
          // field10, so the report still prints a line.
          if (!rs.next()) {
          	HashMap fields = new HashMap();
          	fields.put("field1", "");
          	fields.put("field2", "");
          	fields.put("field3", "");
            fields.put("field4", "");
          	fields.put("field5", "");
          	fields.put("field6", "");
          	fields.put("field8", "Sem Movimentação");
          	fields.put("field9", "");

          	lst.add(fields);
          } else {
              // The query runs again because the check above used up the first row. Looping on a
              // fresh result set reads every row from the first one.
              rs = c.createStatement().executeQuery(sql);
  	        while (rs.next()) {
  	    	  	HashMap fields = new HashMap();
  	    	  	fields.put("field1", rs.getString("ID_PROCESSO")	);
              String tipo = "";
              // Maps 2 to CV, 3 to TP, 4 to CC, 5 to DL and 6 to IL. The SQL allows only 2 to 6,
              // so tipo is never left empty.
              if (rs.getInt("ID_MODALIDADE") == 2)
                tipo = "CV";
              else if (rs.getInt("ID_MODALIDADE") == 3)
                tipo = "TP";
              else if (rs.getInt("ID_MODALIDADE") == 4)
                tipo = "CC";
              else if (rs.getInt("ID_MODALIDADE") == 5)
                tipo = "DL";
              else if (rs.getInt("ID_MODALIDADE") == 6)
                tipo = "IL";
  	    	  	fields.put("field2", tipo	);
  	    	  	fields.put("field3", rs.getString("ID_LICITACAO"));
              // field7 is never set; the dates go to field4 and field6 in Brazilian format.
              fields.put("field4", Util.parseSqlToBrDate(rs.getDate("DATA")));
              fields.put("field5", rs.getString("ID_CONTRATO"));
              fields.put("field6", Util.parseSqlToBrDate(rs.getDate("DT_CONTRATO")));
              fields.put("field8", rs.getString("NOME"));
              fields.put("field9", rs.getString("HISTORICO"));
              // The amount is stored as a Double, and a SQL null is read as 0.0.
              fields.put("field10", rs.getDouble("VALOR"));
  	          lst.add(fields);
  	        }
          }
        }
        finally {
          c.close();
        }
        return lst;
    }
    catch (Exception ex) {
        // Every failure, including a failed connection, is wrapped unchecked and thrown out of
        // exibirRelatorio.
        throw new RuntimeException(ex);
    }
  }
}
