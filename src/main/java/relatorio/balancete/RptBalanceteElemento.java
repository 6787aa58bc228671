/*
 * Builds and shows or prints an expense trial balance grouped by element, one line per element
 * node of the expense hierarchy. A constructor stores the filters and opens a progress dialog;
 * exibirRelatorio then calls getRelatorio, reads the organ header and the signatures, fills the
 * compiled Jasper report and either opens a viewer or prints directly. getRelatorio runs one
 * grouped query for the budgeted amounts. For each element it then calls the get* methods, which
 * run separate SUM queries over credits, commitments, liquidations and payments. The periodo, mes,
 * exercicio and where fields are shared by all of them. The same fields decide whether each query
 * filters by a date range or by month of the year.
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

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

/**
 * Esta classe imprime na forma de relatório o balancete da despesa
 * resumido por elemento
 */
public class RptBalanceteElemento
{ private Acesso acesso;
  private DlgProgresso progress;
  private String cmd="";
  /**
   * Month number compared with EXTRACT(MONTH ...) in every query; it is ignored whenever periodo
   * is true.
   */
  private int mes;
  /**
   * exercicio is concatenated unquoted into the SQL, so it must hold a plain numeric year.
   */
  private String exercicio, titulo;
  private Date data_inicial, data_final;
  /**
   * When true, every query filters by data_inicial and data_final instead of by mes.
   */
  private Boolean periodo = false;//indica utilizado periodo
  private String orgao;
  /**
   * Text placed verbatim inside "IN (...)" for organ ids, so it must be a comma-separated list the
   * database accepts there.
   */
  private String where;
  /**
   * True opens a JasperViewer, false sends the report straight to the printer.
   */
  private Boolean ver_tela = true;

  /**
   * Construtor público
   * @param a
   * @param visualizar
   * @param mes
   * @param exercicio
   * @param titulo
   * @param where
   * @param dlg
   */
  public RptBalanceteElemento(Acesso a, Boolean visualizar, int mes, String exercicio, String titulo, String where, Dialog dlg)
  { acesso = a;
    // This constructor never sets periodo, so it stays false and all queries use month filters.
    this.ver_tela = visualizar;
    this.mes = mes;
    this.exercicio = exercicio;
    this.titulo = titulo;
    this.where=where;
    // The progress dialog is opened here, before any query runs, and is only disposed at the end
    // of exibirRelatorio, so every instance should be followed by that call.
    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    // Forces an immediate repaint so the label appears before the blocking database work starts on
    // the same thread.
    progress.update(progress.getGraphics());
  }//public
  
  /**
   * Construtor público com parâmetro para periodo opicional
   * @param a
   * @param visualizar
   * @param mes
   * @param exercicio
   * @param titulo
   * @param where
   * @param dlg
   * @param data1
   * @param data2
   * @param periodo 
   */
  public RptBalanceteElemento(Acesso a, Boolean visualizar, int mes, String exercicio, 
          String titulo, String where, Dialog dlg, String data1, String data2, boolean periodo)
  { acesso = a;
    this.ver_tela = visualizar;
    this.mes = mes;
    this.periodo=periodo;
    // Dates are parsed only in period mode; otherwise they stay null and are never read, because
    // every reader first checks periodo.
    if(this.periodo){//se true
        this.data_inicial=Util.parseBrStrToDate(data1);
        this.data_final=Util.parseBrStrToDate(data2);
    }//fim
    this.exercicio = exercicio;
    this.titulo = titulo;
    this.where=where;
    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    progress.update(progress.getGraphics());
  }//public

  /**
   * Este método visualiza o relatório formatado ou imprime o mesmo
   */
  public void exibirRelatorio()
  { InputStream gif_data = null;
    String cidade = null;
    String estado = null;
    String setor = null;
    String orgao = null;
    //obtendo a lista para formar o relatório
    List lista = getRelatorio();
    //criando o objeto como datasource para utilização no iReport
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
    // Header data comes from the organ in Global.Orgao.id, which can differ from the organs listed
    // in where.
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    EddyDataSource.Query qry = acesso.newQuery(sql);
    byte[] brasao_bytes = null;
    // Any failure here is only logged, and the report still goes on with null organ name, city,
    // state and logo.
    try
    { qry.next();
      orgao = qry.getString(1);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      brasao_bytes = qry.getBytes(2);
    }
    catch (Exception e)
    { System.out.println("Falha ao obter orgao. "+e);
    }
    ImageIcon brasao = new ImageIcon();
    // The logo parameter is added only when the image column returned bytes, so the template must
    // accept a missing "logo".
    if(brasao_bytes!=null)
    { brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    }
    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());

    Map parametros = new HashMap();
    String subtitulo = "";
    // Example: in period mode the subtitle becomes "PERIODO: <start> à <end>"; otherwise it
    // becomes "REFERÊNCIA: <titulo>/<exercicio>".
    if(periodo)
        subtitulo = "PERIODO: " + Util.parseSqlToBrDate(this.data_inicial) + " à "+ Util.parseSqlToBrDate(this.data_final);
    else
        subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
    parametros.put("subtitulo", subtitulo);
    parametros.put("municipio", cidade);
    if(brasao_bytes!=null)
      parametros.put("logo", brasao.getImage());
    parametros.put("orgao", orgao);
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);
    parametros.put("setor", setor);
    // This parameter uses Global.exercicio, while the data queries use the exercicio passed to the
    // constructor.
    parametros.put("exercicio", String.valueOf(Global.exercicio));
    //buscando as assinaturas no cadastro do exercício
    sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
    EddyDataSource.Query qry_as = acesso.newQuery(sql);
    String assinatura1 = "";
    String cargo_assinatura1 = "";
    String assinatura2 = "";
    String cargo_assinatura2 = "";
    String assinatura3 = "";
    String cargo_assinatura3 = "";

    // The cursor is advanced once and only the first matching exercise row is read.
    qry_as.next();
    assinatura1 = qry_as.getString("ASSINATURA1");
    cargo_assinatura1 = qry_as.getString("CARGO_ASSINA1");
    assinatura2 = qry_as.getString("ASSINATURA2");
    cargo_assinatura2 = qry_as.getString("CARGO_ASSINA2");
    assinatura3 = qry_as.getString("ASSINATURA3");
    cargo_assinatura3 = qry_as.getString("CARGO_ASSINA3");

   
    parametros.put("assinatura1", assinatura1);
    parametros.put("cargo_assina1", cargo_assinatura1);
    parametros.put("assinatura2", assinatura2);
    parametros.put("cargo_assina2", cargo_assinatura2);
    parametros.put("assinatura3", assinatura3);
    parametros.put("cargo_assina3", cargo_assinatura3);

    if(brasao_bytes!=null)
      parametros.put("img", gif_data);

    InputStream input;
    JasperPrint impressao=null;
    //Preenche o relatório Jasper para assim exibí-lo
    try
    { input = getClass().getResourceAsStream("/rpt/balanceteelemento.jasper");
      impressao = JasperFillManager.fillReport(input, parametros, ds);
      if(ver_tela)
      { JasperViewer viewer = new JasperViewer(impressao, false);
        viewer.setVisible(true);
      }
      else
      { progress.setVisible(false);
        JasperPrintManager.printReport(impressao, false);
      }//if(ver_tela)
    }//try
    catch (Exception e)
    {JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
    System.out.println("Falha ao gerar relatorio. "+e);
  }
    // Runs on both the success and the failure path, so the progress dialog always closes.
    progress.dispose();
  }//exibirRelatorio
  
  /**
   * Este método retorna um objeto do tipo List para ser utilizado
   * na formação do relatório, note que o objeto da classe interna
   * Tabela é inserido dentro da List, o método de acesso estas informações
   * de dentro do objeto são conhecidas pelo iReport.
   * @return
   */
  public List getRelatorio()
  { List lista = new ArrayList();
    
    // Starts from the ficha row and climbs five parent levels (D, E, M, G, C). The inner joins
    // drop any ficha whose chain lacks a level. Budgeted values are summed per E node, the
    // element, so several fichas under one element add up to a single row.
    String sql="SELECT E.ID_DESPESA, E.NOME, SUM(FH.VL_ORCADA)\n" +
    "FROM CONTABIL_FICHA_DESPESA FH\n" +
    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
    "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n" +
    "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n" +
    "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n" +
    "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
    "WHERE FH.ID_EXERCICIO = "+exercicio+" AND FH.ID_ORGAO IN ("+where+")\n" +
    "GROUP BY "+
    "E.ID_DESPESA, E.NOME\n" +
    "ORDER BY E.ID_DESPESA";

    // Each row is an Object[] holding element id, element name and summed budget, in that order.
    Vector qry = acesso.getMatrizPura(sql);
    // With N rows the bar runs from 0 to N-1; an empty result sets the maximum to -1 and the loop
    // does not run.
    progress.setMaxProgress(qry.size()-1);
    for(int i=0; i<qry.size(); i++)
    { progress.setProgress(i);
      Object itm[] = (Object[])qry.get(i);
      Tabela tab = new Tabela();
      // The element code is formatted with the mask, and the element name is appended after a
      // space.
      tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[0]))+" "+Util.extrairStr(itm[1]));
      tab.setOrcada(Util.extrairDouble(itm[2]));
      // Each element costs eight more queries (movement, special, and three pairs of monthly and
      // accumulated values).
      double vl_movimento = getMovimento(Util.extrairStr(itm[0]));
      double vl_especial = getEspecial(Util.extrairStr(itm[0]));
      tab.setMovimento(vl_movimento);
      tab.setEspecial(vl_especial);
      // Available resource equals budget plus movement plus special, e.g. 1000 + 200 + 50 = 1250.
      tab.setRecurso(Util.extrairDouble(itm[2])+vl_movimento+vl_especial);
      // true restricts to the month equal to mes and false accumulates months up to mes. In period
      // mode both calls use the same date range, so valor1 equals valor2.
      double vl_valor1 = getEmpenhado(Util.extrairStr(itm[0]), true);
      double vl_valor2 = getEmpenhado(Util.extrairStr(itm[0]), false);
      tab.setValor1(vl_valor1);
      tab.setValor2(vl_valor2);
      // The balance subtracts the accumulated commitment, e.g. 1250 - 900 = 350.
      double saldo = (Util.extrairDouble(itm[2])+vl_movimento+vl_especial)-vl_valor2;
      tab.setSaldo(saldo);
      double vl_valor3 = getLiquidado(Util.extrairStr(itm[0]), true);
      double vl_valor4 = getLiquidado(Util.extrairStr(itm[0]), false);
      tab.setValor3(vl_valor3);
      tab.setValor4(vl_valor4);
      // Accumulated commitment minus accumulated liquidation, e.g. 900 - 700 = 200.
      double saldo1 = vl_valor2-vl_valor4; //saldo
      tab.setSaldo1(saldo1);
      double vl_valor5 = getPagamento(Util.extrairStr(itm[0]), true);
      double vl_valor6 = getPagamento(Util.extrairStr(itm[0]), false);
      tab.setValor5(vl_valor5);
      tab.setValor6(vl_valor6);
      //liquidado ainda não pago
      tab.setDivida(vl_valor4-vl_valor6);
      
      lista.add(tab);
    }//fim da lista
    
    return lista;
  }//getRelatorio
  
  /**
   * Método para retornar o valor de movimentação(transposição, transferência)
   * @param id_despesa
   * @return vl_movimento
   */
  public double getMovimento(String id_despesa)
  { String condicao="";
    // Credits have no monthly variant: outside period mode they always accumulate from the start
    // of the year up to mes.
    if(periodo)
        condicao=" AND CR.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
    else condicao=" AND EXTRACT(MONTH FROM CR.DATA) <= " + mes;
    String sql = "SELECT SUM(CR.VALOR) \nFROM CONTABIL_CREDITO CR \n";
    // The join matches ficha, organ and exercise together, so a credit counts only against the
    // ficha of its own organ and year.
    sql += "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n";
    sql += "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n";
    sql += "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n";
    // Only credits on fichas of type 'O' or 'S' count here; type 'E' is summed separately by
    // getEspecial.
    sql += "WHERE FH.TIPO_FICHA IN ('O', 'S')\n";
    sql += "AND CR.ID_ORGAO IN ("+where+")\n";
    sql += "AND CR.ID_EXERCICIO = "+exercicio+"\n";
    // The id is compared against E, the element level, which is the same grouping key getRelatorio
    // uses.
    sql += "AND E.ID_DESPESA = "+Util.quotarStr(id_despesa);

    sql+=condicao;

    Vector qry = acesso.getMatrizPura(sql);
    // SUM without GROUP BY always yields exactly one row, even when no credit matches, so get(0)
    // is always present.
    Object itm[] = (Object[])qry.get(0);
    return Util.extrairDouble(itm[0]);
  }// getMovimento

  /**
   * Método para retornar o valor de especial
   * @param id_despesa
   * @return vl_especial
   */
  public double getEspecial(String id_despesa)
  { String condicao="";
    if(periodo)
        condicao=" AND CR.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
    else condicao=" AND EXTRACT(MONTH FROM CR.DATA) <= " + mes;
    String sql = "SELECT SUM(CR.VALOR) \nFROM CONTABIL_CREDITO CR \n";
    sql += "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA AND FH.ID_ORGAO = CR.ID_ORGAO AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n";
    sql += "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n";
    sql += "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n";
    // Same query as getMovimento except that only fichas of type 'E' are counted.
    sql += "WHERE FH.TIPO_FICHA = 'E'\n";
    sql += "AND CR.ID_ORGAO IN ("+where+")\n";
    sql += "AND CR.ID_EXERCICIO = "+exercicio+"\n";
    sql += "AND E.ID_DESPESA = "+Util.quotarStr(id_despesa);

    sql+=condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object itm[] = (Object[])qry.get(0);
    return Util.extrairDouble(itm[0]);
  }//getEspecial
  /**
   * Método destinado a retornar o valor da coluna Empenhado referente à
   * mensal ou acumulado dado determinado mês
   * @param id_despesa
   * @param mensal
   * @return vl_empenhado
   */
  public double getEmpenhado(String id_despesa, boolean mensal)
  { String condicao="";
    // Period mode takes precedence, so the mensal flag only matters when periodo is false.
    if(periodo) condicao=" AND EM.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
    
    else if(mensal)
        condicao=" AND EXTRACT(MONTH FROM EM.DATA) = " + mes;
    else
        condicao=" AND EXTRACT(MONTH FROM EM.DATA) <= " + mes;
    String sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n";
    sql += "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n";
    sql += "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n";
    sql += "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n";
    sql += "WHERE EM.ID_EXERCICIO = "+exercicio+"\n";
    sql += "AND EM.ID_ORGAO IN ("+where+")\n";
    // Only commitments of types 'EMO' and 'EOA' are summed here. The liquidation and payment
    // queries also include 'SEO' and 'SOA'.
    sql += "AND EM.TIPO_DESPESA IN ('EMO', 'EOA') AND E.ID_DESPESA = " + Util.quotarStr(id_despesa)+condicao;
    Vector qry = acesso.getMatrizPura(sql);
    Object itm[] = (Object[])qry.get(0);
    return Util.extrairDouble(itm[0]);
  }// getEmpenhado
  
  /**
   * Método destinado a retornar o valor da coluna Liquidado referente à
   * mensal ou acumulado dado determinado mês
   * @param id_despesa
   * @param mensal
   * @return vl_liquidado
   */
  public double getLiquidado(String id_despesa, boolean mensal)
  { String condicao="";
    // The mensal and period rules are the same as in getEmpenhado, applied to the liquidation
    // date.
    if(periodo) condicao=" AND L.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
    
    else if(mensal)
        condicao=" AND EXTRACT(MONTH FROM L.DATA) = " + mes;
    else
        condicao=" AND EXTRACT(MONTH FROM L.DATA) <= " + mes;
    String sql="SELECT SUM(L.VALOR)\nFROM CONTABIL_LIQUIDACAO L \n";
    // Liquidations reach the expense hierarchy through their commitment, so organ and ficha
    // filters apply to the commitment row.
    sql += "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n";
    sql += "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n";
    sql += "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n";
    sql += "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n";
    // The year filter uses the liquidation date, not an exercise column, so a liquidation counts
    // in the year it was dated.
    sql += "WHERE EXTRACT(YEAR FROM L.DATA) = "+exercicio+"\n";
    sql += "AND EM.ID_ORGAO IN ("+where+")\n";
    sql += "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_DESPESA = "+Util.quotarStr(id_despesa)+condicao;
    Vector qry = acesso.getMatrizPura(sql);
    Object itm[] = (Object[])qry.get(0);
    return Util.extrairDouble(itm[0]);
  }//getLiquidado

  /**
   * Método destinado a retornar o valor da coluna Pago referente à
   * mensal ou acumulado dado determinado mês
   * @param id_despesa
   * @param mensal
   * @return vl_pago
   */
  public double getPagamento(String id_despesa, boolean mensal)
  { String condicao="";
    if(periodo) condicao=" AND P.DATA BETWEEN "+Util.parseSqlDate(data_inicial)+" AND "+Util.parseSqlDate(data_final);
    
    else if(mensal)
        condicao=" AND EXTRACT(MONTH FROM P.DATA) = " + mes;
    else
        condicao=" AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
    String sql="SELECT SUM(P.VALOR)\nFROM CONTABIL_PAGAMENTO P \n";
    // Payments are tied to the hierarchy through their commitment, in the same way as
    // liquidations.
    sql += "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n";
    sql += "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA AND FH.ID_ORGAO = EM.ID_ORGAO AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n";
    sql += "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n";
    sql += "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n";
    sql += "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n";
    sql += "WHERE P.ID_EXERCICIO = "+exercicio+"\n";
    // Unlike getLiquidado, the organ filter here is on the payment row itself, and the exercise
    // comes from P.ID_EXERCICIO.
    sql += "AND P.ID_ORGAO IN ("+where+")\n";
    sql += "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.ID_DESPESA = "+Util.quotarStr(id_despesa)+condicao;
    Vector qry = acesso.getMatrizPura(sql);
    Object itm[] = (Object[])qry.get(0);
    return Util.extrairDouble(itm[0]);
  }//getPagamento

  /**
   * Esta classe foi criada para suprir a necessidade de utilização de uma
   * classe para montar o modelo de impressão. Todo parâmetro utilizado deve
   * ser definido dentro dessa classe e reconhecido no relatório do iReport
   * com o nome exato do campo a ser exibido dentro do relatório.
   */
  public class Tabela
  { private int ficha;
    /**
     * Each Tabela instance is one report line. The template reads the values through these getter
     * names, so renaming a getter means changing the matching field in the compiled report.
     */
    private String funcional;
    private String unidade;
    private String despesa;
    private double orcada;
    private double movimento;
    private double especial;
    /**
     * Budget plus movement plus special, computed in getRelatorio.
     */
    private double recurso;
    /**
     * Commitment for the month alone, or for the whole range in period mode.
     */
    private double valor1;
    /**
     * Commitment accumulated up to mes, or for the range in period mode.
     */
    private double valor2;
    /**
     * recurso minus accumulated commitment, which goes negative when more was committed than was
     * available.
     */
    private double saldo;
    /**
     * Liquidation for the month, or for the whole range in period mode.
     */
    private double valor3;
    /**
     * Liquidation accumulated up to mes, or for the range in period mode.
     */
    private double valor4;
    /**
     * Accumulated commitment not yet liquidated, valor2 minus valor4.
     */
    private double saldo1;
    /**
     * Payment for the month, or for the whole range in period mode.
     */
    private double valor5;
    /**
     * Payment accumulated up to mes, or for the range in period mode.
     */
    private double valor6;
    /**
     * Liquidated but unpaid amount, valor4 minus valor6.
     */
    private double divida;

    /**
     * Método para retornar o campo ficha da Tabela
     * @return ficha
     */
    public int getFicha()
    { return ficha;
    }

    /**
     * Método para definir o campo ficha da Tabela
     * @param ficha
     */
    public void setFicha(int ficha)
    { this.ficha = ficha;
    }

    /**
     * Método para retornar o campo unidade orçamentária da Tabela
     * @return unidade
     */
    public String getUnidade()
    { return unidade;
    }

    /**
     * Método para definir o campo unidade orçamentária da Tabela
     * @param unidade
     */
    public void setUnidade(String unidade)
    { this.unidade = unidade;
    }

    /**
     * Método para retornar o campo despesa da Tabela
     * @return despesa
     */
    public String getDespesa()
    { return despesa;
    }

    /**
     * Método para definir o campo despesa da Tabela
     * @param despesa
     */
    public void setDespesa(String despesa)
    { this.despesa = despesa;
    }

    /**
     * Método para retornar o campo orçada da ficha
     * @return orcada
     */
    public double getOrcada()
    { return orcada;
    }

    /**
     * Método para definir o campo orçada da ficha
     * @param orcada
     */
    public void setOrcada(double orcada)
    { this.orcada = orcada;
    }

    /**
     * Método para retornar o campo movimento da Tabela
     * @return movimento
     */
    public double getMovimento() {
        return movimento;
    }

    /**
     * Método para definir o campo movimento da Tabela
     * @param movimento
     */
    public void setMovimento(double movimento) {
        this.movimento = movimento;
    }

    /**
     * Returns the credit total from fichas of type 'E', as filled from getEspecial.
     */
    public double getEspecial() {
        return especial;
    }

    public void setEspecial(double especial) {
        this.especial = especial;
    }

    /**
     * Método para retornar o campo valor1 da Tabela
     * @return valor1
     */
    public double getValor1()
    { return valor1;
    }
    
    /**
     * Método para definir o campo valor1 da Tabela
     * @param valor1
     */
    public void setValor1(double valor1)
    { this.valor1 = valor1;
    }

    /**
     * Método para retornar o campo valor2 da Tabela
     * @return valor2
     */
    public double getValor2()
    { return valor2;
    }

    /**
     * Método para definir o campo valor2 da Tabela
     * @param valor2
     */
    public void setValor2(double valor2)
    { this.valor2 = valor2;
    }

    /**
     * Método para retornar o campo saldo da Tabela
     * @return saldo
     */
    public double getSaldo()
    { return saldo;
    }

    /**
     * Método para definir o campo saldo da Tabela
     * @param saldo
     */
    public void setSaldo(double saldo)
    { this.saldo = saldo;
    }

    /**
     * Método para retornar o campo valor3 da Tabela
     * @return valor3
     */
    public double getValor3()
    { return valor3;
    }

    /**
     * Método para definir o campo valor3 da Tabela
     * @param valor3
     */
    public void setValor3(double valor3)
    { this.valor3 = valor3;
    }

    /**
     * Método para retornar o campo valor4 da Tabela
     * @return valor4
     */
    public double getValor4()
    { return valor4;
    }

    /**
     * Método para definir o campo valor4 da Tabela
     * @param valor4
     */
    public void setValor4(double valor4)
    { this.valor4 = valor4;
    }
    
    /**
     * Método para retornar o campo valor $ DIVIDA da Tabela
     * @return divida
     */
    public double getDivida()
    { return divida;
    }

    /**
     * Método para definir o campo divida da Tabela
     * @param divida
     */
    public void setDivida(double divida)
    { this.divida = divida;
    }

    /**
     * Returns the stored sum set by getRelatorio; it is not recomputed from orcada, movimento and
     * especial when those change.
     */
    public double getRecurso() {
        return recurso;
    }

    public void setRecurso(double recurso) {
        this.recurso = recurso;
    }

    public String getFuncional() {
        return funcional;
    }

    public void setFuncional(String funcional) {
        this.funcional = funcional;
    }

    /**
     * Returns the value set by getRelatorio, valor2 minus valor4.
     */
    public double getSaldo1() {
        return saldo1;
    }

    public void setSaldo1(double saldo1) {
        this.saldo1 = saldo1;
    }

    /**
     * Returns the monthly or range payment from getPagamento(id, true).
     */
    public double getValor5() {
        return valor5;
    }

    public void setValor5(double valor5) {
        this.valor5 = valor5;
    }

    /**
     * Returns the accumulated or range payment from getPagamento(id, false); the divida
     * calculation subtracts it.
     */
    public double getValor6() {
        return valor6;
    }

    public void setValor6(double valor6) {
        this.valor6 = valor6;
    }
  }//class Tabela
}//class RptBalanceteElemento
