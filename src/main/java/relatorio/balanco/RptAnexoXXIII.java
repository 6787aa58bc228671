/*
 * Builds a Jasper report that lists, for each expense subelement committed in the current fiscal
 * year by the selected organs, the amount committed with a bidding modality, without one, and
 * their total. The constructor shows a progress dialog at once. exibirRelatorio first calls
 * getRelatorio, which runs one listing query and then two getEmpenhado sums per row, filling
 * Tabela beans. It then gathers header data, the organ list and optional signatures into
 * parameters, fills the compiled template, optionally stores the result for transparency, and
 * either opens a viewer or prints. The where string is shared by every query as the body of an IN
 * clause, so it must be a comma-separated list of organ ids.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptAnexoXXIII
{
  private Acesso acesso;
  private DlgProgresso progress;
  /**
   * Defaults to false; call setEnviarTransp before exibirRelatorio to also store the filled report
   * through Funcao.
   */
  private boolean enviarTransp;
  /**
   * Spliced as given into the IN (...) clauses of the header, listing and sum queries.
   */
  private String where;
  private Boolean ver_tela = true;
  private boolean assinaturas;

  /**
   * The dialog opens with no maximum, because the row count is only known once getRelatorio has
   * run its listing query.
   */
  public RptAnexoXXIII(Dialog dlg, Acesso a, Boolean visualizar, String where, Boolean assinaturas)
  {
    this.acesso = a;
    this.ver_tela = visualizar;
    this.where = where;
    this.assinaturas = assinaturas;
    this.progress = new DlgProgresso(dlg, 0, 0);
    this.progress.getLabel().setText("Preparando relatório...");
    this.progress.setMinProgress(0);
    this.progress.setVisible(true);
    // Paints the dialog right away, so its label shows while the caller keeps the event thread
    // busy with the queries below.
    this.progress.update(this.progress.getGraphics());
  }

  public void exibirRelatorio() 
  {
    InputStream gif_data = null;
    String cidade = null;
    String estado = null;
    String setor = null;
    String orgao = null;
    // Runs before any header query, so the progress bar advances during the slowest part of the
    // work.
    List lista = getRelatorio();
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);    
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_ORGAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    EddyDataSource.Query qry = this.acesso.newQuery(sql);
    byte[] brasao_bytes = null;
    // Only the first row is read; any failure is just logged and leaves cidade, estado and
    // brasao_bytes null, and the report is still filled.
    try { qry.next();
      orgao = qry.getString(5) + " - " + qry.getString(1);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      brasao_bytes = qry.getBytes(2);
    } catch (Exception e) { System.out.println("Falha ao obter orgao. " + e);
    }
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes != null)
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + this.where + ")";
    qry = this.acesso.newQuery(sql);
    String nome_orgao = "";
    // Each selected organ becomes one "code - name" line, so the orgao parameter holds a
    // multi-line string.
    try {
      while (qry.next()) {
        nome_orgao = nome_orgao + Util.mascarar("##.##.##", qry.getString(1));
        nome_orgao = nome_orgao + " - " + qry.getString(2) + "\n";
      }
    } catch (Exception e) { System.out.println("Falha ao obter orgao. " + e); }

    // Empty when the global flag is off, so the template prints nothing there.
    String usuario_data = Global.exibirUsuarioDataRelatorio ? Global.Usuario.nome + " - " + Util.parseSqlToBrDate(new Date()) : "";

    Map parametros = new HashMap();
    parametros.put("municipio", cidade);
    if (brasao_bytes != null) {
      parametros.put("logo", brasao.getImage());
    }
    parametros.put("orgao", nome_orgao);
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);
    parametros.put("setor", setor);
    parametros.put("exercicio", String.valueOf(Global.exercicio));
    // With signatures, three name and role pairs come from the fiscal-year row; without them only
    // the three name keys are set to null and the role keys stay absent.
    if (this.assinaturas) {
      sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
      EddyDataSource.Query qry_as = this.acesso.newQuery(sql);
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
    } else {
      parametros.put("assinatura1", null);
      parametros.put("assinatura2", null);
      parametros.put("assinatura3", null);
    }
    if (brasao_bytes != null) {
      parametros.put("img", gif_data);
    }
    JasperPrint impressao = null;
    try {
      InputStream input = getClass().getResourceAsStream("/rpt/bal_anexoxxiii.jasper");
      impressao = JasperFillManager.fillReport(input, parametros, ds);
      // Storing happens before display, so if it throws, the viewer or printer is skipped and the
      // error dialog appears instead.
      if (isEnviarTransp()) {
        int id = Funcao.getIdTipoRelTransp(this.acesso.getConexao(), new String("Anexo XXIII - Quadro despesa licitada e não licitada"), 65);
        Funcao.inserirRelatorioTransp(this.acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
      }
      if (this.ver_tela.booleanValue()) {
        JasperViewer viewer = new JasperViewer(impressao, false);
        viewer.setVisible(true);
      } else {
        // The progress dialog is hidden before printing starts, since printReport(false) prints
        // without showing a dialog of its own.
        this.progress.setVisible(false);
        JasperPrintManager.printReport(impressao, false);
      }
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
      System.out.println("Falha ao gerar relatorio. " + e);
    }
    // Reached after success and after a caught failure alike, so the dialog always closes at the
    // end.
    this.progress.dispose();
  }

  public List getRelatorio()
  {
    List lista = new ArrayList();
    // DISTINCT yields one row per subelement and parent element pair that has 'EMO' commitments,
    // and the ordering keeps subelements grouped under their element.
    String sql = "SELECT DISTINCT D.ID_DESPESA, D.NOME, D.ID_REGDESPESA, EL.ID_DESPESA, EL.NOME \n" +
                 "FROM CONTABIL_EMPENHO E\n" +
                 "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                 "INNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA = D.ID_PARENTE\n" +
                 "WHERE E.ID_EXERCICIO = " + Global.exercicio + " AND E.ID_ORGAO IN (" + this.where + ")\n" +
                 "AND E.TIPO_DESPESA = 'EMO' \n" +
                 "ORDER BY EL.ID_DESPESA, D.ID_DESPESA";
    System.out.println(sql);
    Vector qry = this.acesso.getMatrizPura(sql);
    // The index i runs from 0 to size-1; with no rows the maximum becomes -1 and the loop never
    // runs.
    this.progress.setMaxProgress(qry.size() - 1);
    for (int i = 0; i < qry.size(); i++) {
      this.progress.setProgress(i);
      Object[] itm = (Object[])qry.get(i);
      Tabela tab = new Tabela();
      // Columns 3 and 4 hold the element code and name, columns 0 and 1 the subelement code and
      // name, and column 2 the subelement's register id used for the sums.
      tab.setElemento(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])) + " " + Util.extrairStr(itm[4]));
      // Fiscal years from 2013 use a subelement mask with one more three-digit group.
      if (Global.exercicio < 2013)
        tab.setSubelemento(Util.mascarar("#.#.##.##.##", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
      else {
        tab.setSubelemento(Util.mascarar("#.#.##.##.##.###", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
      }
      // The register id is an internal key, so the two sums are computed per subelement and not
      // per printed code.
      double val1 = getEmpenhado(Util.extrairStr(itm[2]), true);
      double val2 = getEmpenhado(Util.extrairStr(itm[2]), false);
      tab.setVal1(val1);
      tab.setVal2(val2);
      tab.setVal3(val1 + val2);
      lista.add(tab);
    }
    return lista;
  }
  
  /**
   * The two conditions are exact complements, so val1 plus val2 equals all 'EMO' and 'EOA'
   * commitments of the subelement; for example, 100 with modality 1, 40 with modality 5 and 10
   * with no modality give 100, 50 and 150.
   */
  public double getEmpenhado(String id_despesa, boolean licitado) {
    // Modalidades 5 e 9, ou empenho sem modalidade, contam como não licitadas
    String condicao = "";
    if (licitado) {
      condicao = " AND ID_MODALIDADE not in (5,9) AND ID_MODALIDADE IS NOT NULL";
    }
    else {
      condicao = " AND (ID_MODALIDADE in (5,9) OR ID_MODALIDADE IS NULL)";
    }
    String sql = "SELECT SUM(E.VALOR)\n" +
                 "FROM CONTABIL_EMPENHO E\n" +
                 "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                 "WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n" + 
                 "AND E.ID_ORGAO IN (" + this.where + ")\n" +
                 "AND E.TIPO_DESPESA IN ('EMO', 'EOA') \n" + 
                 "AND D.ID_REGDESPESA = " + id_despesa + condicao;
    Vector qry = this.acesso.getMatrizPura(sql);
    // SUM without GROUP BY always returns exactly one row, so get(0) exists even when nothing
    // matches; that row then holds SQL NULL, which goes to Util.extrairDouble.
    Object[] lin = (Object[])qry.get(0);
    return Util.extrairDouble(lin[0]);
  }

  /**
   * JRBeanCollectionDataSource reads these beans through their JavaBean getters, so the property
   * names elemento, subelemento and val1 to val3 must match the template's field names.
   */
  public class Tabela {
    private String elemento;
    private String subelemento;
    private double val1;
    private double val2;
    private double val3;
    
    public String getElemento() {
      return this.elemento; }
    public void setElemento(String elemento) { this.elemento = elemento; }
    public String getSubelemento() {
      return this.subelemento; }
    public void setSubelemento(String subelemento) { this.subelemento = subelemento; }
    public double getVal1() {
      return this.val1; }
    public void setVal1(double val1) { this.val1 = val1; }
    public double getVal2() {
      return this.val2; }
    public void setVal2(double val2) { this.val2 = val2; }
    public double getVal3() {
      return this.val3; }
    public void setVal3(double val3) { this.val3 = val3; }
  }

  /**
   * Read inside exibirRelatorio after the report has been filled.
   */
  public boolean isEnviarTransp() {
    return this.enviarTransp; }

  public void setEnviarTransp(boolean enviarTransp) {
    this.enviarTransp = enviarTransp;
  }
}
