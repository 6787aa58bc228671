/*
 * Builds an expense report, grouped by function, subfunction and project, for the organs named in
 * a caller-supplied condition, then shows it on screen or sends it to the printer, and can also
 * upload it. The constructor opens a progress dialog right away. exibirRelatorio first calls
 * getRelatorio, which lists each function/subfunction/project combination and calls Total,
 * totalSub and totalFun to sum committed values into three columns picked by the project id's
 * first digit. It then reads header and signature data and fills the Jasper template. The fields
 * where, assinaturas, ver_tela and enviarTransp are read throughout that run, and the progress
 * dialog is disposed at its end.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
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

public class RptAnexoVII {

  /**
   * Used by every query in this class and passed on for the transparency upload.
   */
  private Acesso acesso;
  private DlgProgresso progress;
  /**
   * Defaults to false, so the upload happens only if setEnviarTransp(true) is called before
   * exibirRelatorio.
   */
  private boolean enviarTransp;
  private boolean assinaturas;

  /**
   * Pasted verbatim inside "IN (...)" in four queries, so it must already be a comma-separated
   * list of SQL literals for organ ids.
   */
  private String where = "";
  /**
   * True opens the on-screen viewer; false prints directly without a print dialog.
   */
  private Boolean ver_tela = true;

  public RptAnexoVII(Dialog dlg, Acesso a, String condicao, Boolean visualizar, boolean assinaturas) {
    this.acesso = a;
    this.ver_tela = visualizar;
    this.where = condicao;
    this.assinaturas = assinaturas;

    // The maximum stays at 0 until getRelatorio knows how many rows it has, so the bar starts
    // empty.
    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    // Paints the dialog synchronously so it appears before the long work that follows, instead of
    // waiting for the event queue.
    progress.update(progress.getGraphics());
  }

  public void exibirRelatorio() {
    InputStream gif_data = null;

    String cidade = "";
    String estado = "";
    String setor = "";
    String sql = "";
    String strorg = "";
    // The row data is built first, so the progress bar advances during the per-row queries.
    // getRelatorio runs outside any try, so its exceptions reach the caller.
    List lista = getRelatorio();

    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

    // CABEÇALHO
    sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    ResultSet qry = acesso.getQuery(sql);

    byte brasao_bytes[] = null;
    try {
      // Only the first row is read. If there is none, the getters throw, the catch logs it, and
      // city, state, organ string and logo stay empty.
      qry.next(); // lê primeira linha

      // The organ id is formatted with the ##.##.## mask and then joined to the organ name.
      strorg = Util.mascarar("##.##.##", qry.getString(1));
      strorg += " - " + qry.getString(2);


      brasao_bytes = qry.getBytes(3);

      cidade = qry.getString(4);
      estado = qry.getString(5);

      // The statement is closed only when every read before it succeeded.
      qry.getStatement().close();

    } catch (Exception e) {
      System.out.println("Falha ao obter orgao. " + e);
    }
    // logo
    ImageIcon brasao = new ImageIcon();
    // The image is built only from non-empty bytes, and the "logo" parameter is added only in that
    // same case.
    if (brasao_bytes != null) {
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    }

    // rodapé
    String usuario_data = Global.Usuario.nome + " - ";

    usuario_data += Util.parseSqlToBrDate(new Date());

    // Lists every organ in the condition, one per line, with a newline after each one including
    // the last.
    sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN ("+ where +")";
    qry = acesso.getQuery(sql);

    String nome_orgao = "";
    try {
      while (qry.next()) {
        nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
        nome_orgao += " - " + qry.getString(2) + "\n";
      }
    } catch (Exception e) {
      System.out.println("Falha ao obter orgao. " + e);
    }

    // Otherwise setor stays the empty string given at the start.
    if (Global.exibirUsuarioDataRelatorio) {
        setor = Util.parseSqlToBrDate(new Date()) + " - " + Global.Usuario.nome;
    }

    // PARAMETROS ===============================================================
    Map parametros = new HashMap();
    parametros.put("municipio", cidade);
    parametros.put("nome_orgao", nome_orgao);
    if (brasao_bytes != null) {
      parametros.put("logo", brasao.getImage());
    }
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);
    parametros.put("setor", setor);
    parametros.put("exercicio", String.valueOf(Global.exercicio));
    // With signatures off, only assinatura1 is set, explicitly to null; the other signature keys
    // are left out of the map.
    if (assinaturas) {
      sql = "SELECT  CARGO_ASSINA1, CARGO_ASSINA2 , ASSINATURA2 ,CARGO_ASSINA3 , ASSINATURA1 , ASSINATURA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + contabil.Global.exercicio;
      try {

        qry = acesso.getQuery(sql);
        // Reads the row for the current exercise. A missing row or a failed read leaves all six
        // signature keys absent.
        qry.next(); // lê primeira linha

        String assinal = qry.getString("ASSINATURA1");
        String cargo_assinal = qry.getString("CARGO_ASSINA1");

        String assina2 = qry.getString("ASSINATURA2");
        String cargo_assina2 = qry.getString("CARGO_ASSINA2");
        String assina3 = qry.getString("ASSINATURA3");
        String cargo_assina3 = qry.getString("CARGO_ASSINA3");

        parametros.put("assinatura1", assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3", assina3);
        parametros.put("cargo_assina3", cargo_assina3);

      } catch (Exception e) {
        System.out.println("Falha ao obter assinaturas, " + e);
      }
    } else {
      parametros.put("assinatura1", null);
    }

    // IMPRIMIR ==============================================================================
    JasperPrint impressao = null;
    try {
      // The compiled template is loaded from the classpath. Any failure in fill, upload, view or
      // print ends in the error dialog below.
      impressao = JasperFillManager.fillReport(
              this.getClass().getResourceAsStream("/rpt/bal_anexoVII.jasper"),
              parametros,
              ds);

      // envio para o portal da transparencia
      if (this.isEnviarTransp()) {
        // The upload uses the filled print before it is shown. If the upload throws, control jumps
        // to the catch, so the report is neither shown nor printed.
        int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Anexo VII - Demonstração da despesa por funções", 57);
        Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
      }

      if (ver_tela) {

        // The false argument keeps the application running when the viewer window is closed.
        JasperViewer viewer = new JasperViewer(impressao, false);
        viewer.setVisible(true);
      } else {
        // The dialog is hidden before printing because printReport with false prints straight away
        // with no dialog of its own.
        progress.setVisible(false); // fecha essa janela
        JasperPrintManager.printReport(impressao, false);
      }
    } catch (Exception e) {
      javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.out.println("Falha ao gerar relatorio. " + e);
    }
    // Runs after both success and failure, since the catch does not return.
    progress.dispose(); // fecha essa janela

  }

  /**
   * Returns one Tabela per distinct function/subfunction/project found in the expense records for
   * the exercise and organs. A combination with no matching commitments still gets a row, with
   * zero values.
   */
  public List getRelatorio() {

    List lista = new ArrayList();
    String sql = "SELECT F.ID_FUNCAO, F.NOME AS FUNCAO, S.ID_FUNCAO AS ID_SUBFUNCAO, S.NOME AS SUB_FUNCAO, P.ID_PROJETO, P.NOME AS PROJETO "
            + "FROM CONTABIL_FICHA_DESPESA FH "
            + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO "
            + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO "
            + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE "
            + "INNER JOIN CONTABIL_PROJETO P ON P.ID_PROJETO = FH.ID_PROJETO AND P.ID_EXERCICIO = FH.ID_EXERCICIO AND FH.ID_ORGAO = P.ID_ORGAO "
            + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
            + " AND FH.ID_ORGAO IN ("+ where +") "
            + "GROUP BY F.ID_FUNCAO, F.NOME, S.ID_FUNCAO, S.NOME, P.ID_PROJETO, P.NOME "
            + "ORDER BY F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROJETO ";

    Vector matriz = acesso.getVector(sql);
    // For n rows the maximum is n-1, which matches the 0-based setProgress(i) below. With no rows
    // it becomes -1.
    progress.setMaxProgress(matriz.size() - 1);

    // Each row runs seven aggregate queries: one Total, three totalFun and three totalSub.
    for (int i = 0; i < matriz.size(); i++) {

      // Reset on every row so a value from the previous project never leaks into an unused column.
      double tot1 = 0;
      double tot2 = 0;
      double tot3 = 0;

      double som1 = 0;
      double som2 = 0;
      double som3 = 0;

      double val1 = 0;
      double val2 = 0;
      double val3 = 0;

      progress.setProgress(i);
      Object itm[] = (Object[]) matriz.get(i);

      Tabela tab = new Tabela();
      tab.setId_funcao(Util.extrairStr(itm[0]));
      tab.setFuncao(Util.extrairStr(itm[1]));
      tab.setId_subfuncao(Util.extrairStr(itm[2]));
      tab.setSubfuncao(Util.extrairStr(itm[3]));
      tab.setId_projeto(Util.extrairStr(itm[4]));
      tab.setProjeto(Util.extrairStr(itm[5]));

      // o primeiro digito do projeto define a coluna do valor
      switch (Integer.parseInt(Util.extrairStr(itm[4]).substring(0, 1))) {
        // Cases with no statements fall through, so 0 and 9 share column 1, as do 1/3/5/7 for
        // column 2 and 2/4/6/8 for column 3.
        case 0:

        case 9:

          val1 = Total(Util.extrairStr(itm[0]), Util.extrairStr(itm[2]), Util.extrairStr(itm[4]));
          break;

        case 1:

        case 3:

        case 5:

        case 7:

          val2 = Total(Util.extrairStr(itm[0]), Util.extrairStr(itm[2]), Util.extrairStr(itm[4]));
          break;

        case 2:

        case 4:

        case 6:

        case 8:

          val3 = Total(Util.extrairStr(itm[0]), Util.extrairStr(itm[2]), Util.extrairStr(itm[4]));
          break;

        default:
          System.out.println("projeto invalido");
          break;
      }
      // These digit lists mirror the switch groups, so column k narrows consistently from function
      // (total) to subfunction (soma) to the single project (valor). Function totals are requeried
      // for every row of the same function and come out the same each time.
      tot1 = totalFun(Util.extrairStr(itm[0]), "'0', '9'");
      som1 = totalSub(Util.extrairStr(itm[0]), Util.extrairStr(itm[2]), "'0', '9'");

      tot2 = totalFun(Util.extrairStr(itm[0]), "'1', '3', '5', '7'");
      som2 = totalSub(Util.extrairStr(itm[0]), Util.extrairStr(itm[2]), "'1', '3', '5', '7'");

      // The missing spaces in this list do not matter, because SQL ignores whitespace between list
      // items.
      tot3 = totalFun(Util.extrairStr(itm[0]), "'2','4','6','8'");
      som3 = totalSub(Util.extrairStr(itm[0]), Util.extrairStr(itm[2]), "'2','4','6','8'");

      tab.setTotal1(Util.extrairDouble(tot1));
      tab.setTotal2(Util.extrairDouble(tot2));
      tab.setTotal3(Util.extrairDouble(tot3));
      // Column 4 is the sum across the three columns at each level. For example, tot1=100, tot2=0
      // and tot3=50 give total4=150.
      tab.setTotal4(Util.extrairDouble(tot1 + tot2 + tot3));

      tab.setSoma1(Util.extrairDouble(som1));
      tab.setSoma2(Util.extrairDouble(som2));
      tab.setSoma3(Util.extrairDouble(som3));
      tab.setSoma4(Util.extrairDouble(som1 + som2 + som3));

      tab.setValor1(Util.extrairDouble(val1));
      tab.setValor2(Util.extrairDouble(val2));
      tab.setValor3(Util.extrairDouble(val3));
      tab.setValor4(Util.extrairDouble(val1 + val2 + val3));

      lista.add(tab);
    }

    return lista;
  }

  /**
   * Sums commitments of types EMO and EOA for one function across all its subfunctions, in the
   * current exercise and the organs in where, limited to projects whose first character is in id.
   * id is raw SQL text made of quoted digits.
   */
  private double totalFun(String funcao, String id) {

    double out = 0;
    String sql = "SELECT SUM(EM.VALOR) AS TOTAL "
            + "FROM CONTABIL_FICHA_DESPESA FH "
            + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO "
            + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE "
            + "INNER JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO AND PR.ID_ORGAO = FH.ID_ORGAO "
            + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO "
            + "WHERE F.ID_FUNCAO = " + Util.quotarStr(funcao)
            + " AND FH.ID_EXERCICIO = " + Global.exercicio
            + " AND EM.TIPO_DESPESA IN ('EMO', 'EOA') "
            + "AND SUBSTRING(PR.ID_PROJETO FROM 1 FOR 1) IN (" + id + ") "
            + " AND FH.ID_ORGAO IN (" + where + ")";

    ResultSet qry = acesso.getQuery(sql);

    try {
      qry.next();
      // JDBC getDouble returns 0 for SQL NULL, which is what SUM gives when no rows match, so an
      // empty group yields 0.
      out = qry.getDouble(1);
      qry.getStatement().close();
    } catch (Exception e) {
      System.out.println("Falha ao obter Total. " + e);
    }
    return out;
  }

  /**
   * Same sum as totalFun, further limited to a single subfunction of that function.
   */
  private double totalSub(String funcao, String subfuncao, String id) {

    double out = 0;
    String sql = "SELECT SUM(EM.VALOR) AS TOTAL "
            + "FROM CONTABIL_FICHA_DESPESA FH "
            + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO "
            + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE "
            + "INNER JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO AND PR.ID_ORGAO = FH.ID_ORGAO "
            + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO "
            + "WHERE F.ID_FUNCAO = " + Util.quotarStr(funcao)
            + " AND S.ID_FUNCAO = " + Util.quotarStr(subfuncao)
            + " AND FH.ID_EXERCICIO = " + Global.exercicio
            + " AND EM.TIPO_DESPESA IN ('EMO', 'EOA') "
            + "AND SUBSTRING(PR.ID_PROJETO FROM 1 FOR 1) IN (" + id + ") "
            + "AND FH.ID_ORGAO IN (" + where + ")";

    ResultSet qry = acesso.getQuery(sql);

    try {
      qry.next();
      out = qry.getDouble(1);
      qry.getStatement().close();
    } catch (Exception e) {
      System.out.println("Falha ao obter Total. " + e);
    }
    return out;
  }

  /**
   * Same filters as totalSub, but matches one exact project id instead of a first-digit group.
   * This yields the row's own value for the column chosen by the switch.
   */
  private double Total(String funcao, String subfuncao, String id_projeto) {

    double out = 0;
    String sql = "SELECT SUM(EM.VALOR) AS TOTAL "
            + "FROM CONTABIL_FICHA_DESPESA FH "
            + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO "
            + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE "
            + "INNER JOIN CONTABIL_PROJETO PR ON PR.ID_PROJETO = FH.ID_PROJETO AND PR.ID_EXERCICIO = FH.ID_EXERCICIO AND PR.ID_ORGAO = FH.ID_ORGAO "
            + "INNER JOIN CONTABIL_EMPENHO EM ON EM.ID_FICHA = FH.ID_FICHA AND EM.ID_EXERCICIO = FH.ID_EXERCICIO AND EM.ID_ORGAO = FH.ID_ORGAO "
            + "WHERE F.ID_FUNCAO = " + Util.quotarStr(funcao)
            + " AND S.ID_FUNCAO = " + Util.quotarStr(subfuncao)
            + " AND FH.ID_EXERCICIO = " + Global.exercicio
            + " AND EM.TIPO_DESPESA IN ('EMO', 'EOA') "
            + "AND PR.ID_PROJETO = " + Util.quotarStr(id_projeto)
            + " AND FH.ID_ORGAO IN ("+ where +")";

    ResultSet qry = acesso.getQuery(sql);

    try {
      qry.next();
      out = qry.getDouble(1);

      qry.getStatement().close();
    } catch (Exception e) {
      System.out.println("Falha ao obter Total. " + e);
    }
    return out;
  }

  /**
   * Bean read by JRBeanCollectionDataSource through its getters, so property names must match the
   * template's field names. Suffixes 1 to 3 are the digit columns and 4 is their sum. valor is at
   * project level, soma at subfunction level and total at function level.
   */
  public class Tabela {

    private String funcao;
    private String subfuncao;

    private String id_funcao;
    private String id_subfuncao;
    private String id_projeto;
    private String projeto;

    private double valor1;
    private double valor2;
    private double valor3;
    private double valor4;
    private double soma1;
    private double soma2;
    private double soma3;
    private double soma4;

    private double total1;
    private double total2;
    private double total3;
    private double total4;

    public String getFuncao() {
      return funcao;
    }

    public void setFuncao(String funcao) {
      this.funcao = funcao;
    }

    public String getSubfuncao() {
      return subfuncao;
    }

    public void setSubfuncao(String subfuncao) {
      this.subfuncao = subfuncao;
    }

    public String getId_funcao() {
      return id_funcao;
    }

    public void setId_funcao(String id_funcao) {
      this.id_funcao = id_funcao;
    }

    public String getId_subfuncao() {
      return id_subfuncao;
    }

    public void setId_subfuncao(String id_subfuncao) {
      this.id_subfuncao = id_subfuncao;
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

    public String getId_projeto() {
      return id_projeto;
    }

    public void setId_projeto(String id_projeto) {
      this.id_projeto = id_projeto;
    }

    public String getProjeto() {
      return projeto;
    }

    public void setProjeto(String projeto) {
      this.projeto = projeto;
    }

    public double getSoma1() {
      return soma1;
    }

    public void setSoma1(double soma1) {
      this.soma1 = soma1;
    }

    public double getSoma2() {
      return soma2;
    }

    public void setSoma2(double soma2) {
      this.soma2 = soma2;
    }

    public double getSoma3() {
      return soma3;
    }

    public void setSoma3(double soma3) {
      this.soma3 = soma3;
    }

    public double getTotal1() {
      return total1;
    }

    public void setTotal1(double total1) {
      this.total1 = total1;
    }

    public double getTotal2() {
      return total2;
    }

    public void setTotal2(double total2) {
      this.total2 = total2;
    }

    public double getTotal3() {
      return total3;
    }

    public void setTotal3(double total3) {
      this.total3 = total3;
    }

    public double getSoma4() {
      return soma4;
    }

    public void setSoma4(double soma4) {
      this.soma4 = soma4;
    }

    public double getTotal4() {
      return total4;
    }

    public void setTotal4(double total4) {
      this.total4 = total4;
    }

  }

  /**
   * Read once in exibirRelatorio, after the report is filled and before it is shown or printed.
   */
  public boolean isEnviarTransp() {
    return enviarTransp;
  }

  public void setEnviarTransp(boolean enviarTransp) {
    this.enviarTransp = enviarTransp;
  }
}
