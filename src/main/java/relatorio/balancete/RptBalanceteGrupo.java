/*
 * Builds a budget-execution report whose rows are expense groups, each group being the expense
 * three parent levels above a ficha's own expense, and either shows it in a JasperReports viewer
 * or sends it to the printer. A constructor stores the month, exercício, órgão filter and optional
 * date range, and it opens a progress dialog. exibirRelatorio then calls getRelatorio.
 * getRelatorio runs one grouping query and, for each group, the sum queries getMovimento,
 * getEspecial, getEmpenhado, getLiquidado and getPagamento, or getPagamentoDiario when
 * pagtoContaContabil is set. The resulting Tabela beans, plus header data and signatures, fill the
 * compiled template, and the progress dialog is closed at the end.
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
 * All report parameters live in instance fields that the SQL builders read directly, so one
 * instance serves one report run.
 */
public class RptBalanceteGrupo
{
  private Acesso acesso;
  private DlgProgresso progress;
  private String cmd = "";
  /**
   * Month number compared against EXTRACT(MONTH ...) in the sum queries: mensal filters match it
   * exactly, the others take every month from January up to it.
   */
  private int mes;
  /**
   * Concatenated unquoted into the SQL as the exercício id; getLiquidado instead compares it with
   * the year of the liquidation date.
   */
  private String exercicio;
  /**
   * Shown after REFERÊNCIA in the subtitle when periodo is false.
   */
  private String titulo;
  private String orgao;
  /**
   * Inserted verbatim inside IN (...) clauses, so it must already be a comma-separated list of
   * quoted órgão ids.
   */
  private String where;
  /**
   * Parsed from Brazilian-format strings by the long constructor; both dates stay null after the
   * short one.
   */
  private Date data_inicial;
  private Date data_final;
  /**
   * True selects the date-range subtitle and the BETWEEN filters; false selects the
   * month/exercício reference.
   */
  private Boolean periodo = false;

  /**
   * True opens a JasperViewer; false prints directly, without a print dialog.
   */
  private Boolean ver_tela = true;
  
  /** Ver Pagamento na Conta Contábil */
  private boolean pagtoContaContabil = false;

  /**
   * Stores the filters and shows the progress dialog at once; exibirRelatorio is what later
   * disposes it, so the caller should follow with that call.
   */
  public RptBalanceteGrupo(Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String exercicio, String titulo, String where, String data1, String data2, boolean periodo)
  {
    this.acesso = acesso;
    ver_tela = visualizar;
    this.mes = mes;
    this.exercicio = exercicio;
    this.titulo = titulo;
    this.where = where;
    this.periodo = periodo;
    this.data_inicial = Util.parseBrStrToDate(data1);
    this.data_final = Util.parseBrStrToDate(data2);

    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    // Forces an immediate repaint so the dialog is drawn before the queries that follow run on
    // this same thread.
    progress.update(progress.getGraphics());
  }

  /**
   * Variant without a date range: data_inicial and data_final stay null and periodo keeps its
   * initial false, so only the month filters and the REFERÊNCIA subtitle are used.
   */
  public RptBalanceteGrupo(Dialog dlg, Acesso acesso, Boolean visualizar, int mes, String exercicio, String titulo, String where)
  {
    this.acesso = acesso;
    ver_tela = visualizar;
    this.mes = mes;
    this.exercicio = exercicio;
    this.titulo = titulo;
    this.where = where;
    this.periodo = periodo;

    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    progress.update(progress.getGraphics());
  }

  /**
   * Builds the rows first, which drives the progress bar, then reads the header and signature
   * data, fills /rpt/balancetegrupo.jasper and either shows or prints the result.
   */
  public void exibirRelatorio()
  {
    InputStream gif_data = null;
    String cidade = null;
    String estado = null;
    String setor = null;
    String orgao = null;

    // All per-group queries run here, before any header lookup.
    List lista = getRelatorio();
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    EddyDataSource.Query qry = acesso.newQuery(sql);

    byte brasao_bytes[] = null;
    try
    {
        // Only the first row is read. The id comes from Global.Orgao.id, not from where, so the
        // header names that órgão even when where lists several.
        qry.next();
        orgao = qry.getString(1);
        cidade = qry.getString(3);
        estado = qry.getString(4);
        brasao_bytes = qry.getBytes(2);
    }
    catch(Exception e)
    {
        // On failure the header fields stay null and the report is still filled.
        System.out.println("Falha ao obter orgao. " + e);
    }

    ImageIcon brasao = new ImageIcon();
    // The logo parameter is added only when image bytes came back; otherwise it stays unset.
    if (brasao_bytes != null)
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());

    String subtitulo = "";
    if (periodo)
        subtitulo = "PERIODO: " + Util.parseSqlToBrDate(data_inicial) + " à " + Util.parseSqlToBrDate(data_final);
    else
        subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
    
    Map parametros = new HashMap();
    parametros.put("subtitulo", subtitulo);
    parametros.put("municipio", cidade);
    if (brasao_bytes != null)
      parametros.put("logo", brasao.getImage());
    parametros.put("orgao", orgao);
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);
    parametros.put("setor", setor);
    parametros.put("exercicio", String.valueOf(Global.exercicio));
    
    
    // Signatures are looked up by Global.exercicio, while the report rows use the exercicio field;
    // the two values are read independently.
    sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, " +
          "ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE " +
          " FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;    
    
    EddyDataSource.Query qry_as = acesso.newQuery(sql);
    
    // Only the first row is read; each signature name and role maps one-to-one onto a template
    // parameter.
    qry_as.next();
      
    String assinal = qry_as.getString("ASSINATURA1");
    String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
    String assina2 = qry_as.getString("ASSINATURA2");
    String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");   
    String assina3 = qry_as.getString("ASSINATURA3");
    String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");        
   
    parametros.put("assinatura1", assinal);
    parametros.put("cargo_assina1", cargo_assinal);
    parametros.put("assinatura2", assina2);
    parametros.put("cargo_assina2", cargo_assina2);
    parametros.put("assinatura3", assina3);
    parametros.put("cargo_assina3", cargo_assina3);
    
    parametros.put("nomeControleInterno", qry_as.getString("CONTROLE") );
    parametros.put("cargoControleInterno",qry_as.getString("CARGO_CONTROLE") );    
    
    if (brasao_bytes != null)
        parametros.put("img",gif_data);
    
    try
    {
        InputStream input = getClass().getResourceAsStream("/rpt/balancetegrupo.jasper");
        // The bean data source feeds the template, which reads each field through the matching
        // Tabela getter.
        JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);

        if (ver_tela)
         {
          JasperViewer viewer = new JasperViewer(impressao, false);
          viewer.setVisible(true);
        }
        else
        {
            // The progress dialog is hidden before printing; it is disposed after the try on both
            // paths.
            progress.setVisible(false);
            JasperPrintManager.printReport(impressao, false);
        }
    }
    catch(Exception e)
    {
        // Any failure while loading or filling the template is shown to the user and logged, and
        // control then reaches dispose.
        JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
        System.out.println("Falha ao gerar relatorio. " + e);
    }
    // Reached after the view path, the print path, and a fill failure.
    progress.dispose();
  }


  //============= Monta Relatorio =============

  public List getRelatorio()
  {
    // One Tabela per expense group, in ID_DESPESA order; an empty query result yields an empty
    // list.
    List lista = new ArrayList();

    // The joins climb from each ficha's expense D through E and M to G, the group being reported,
    // and C requires one more parent above G. Inner joins drop fichas whose expense lacks those
    // ancestors. VL_ORCADA is summed per group for the exercício and órgãos.
    String sql = "SELECT G.ID_DESPESA, G.NOME, SUM(FH.VL_ORCADA)\n" +
                 "FROM CONTABIL_FICHA_DESPESA FH\n" +
                 "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                 "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
                 "WHERE FH.ID_EXERCICIO = " + exercicio + " AND FH.ID_ORGAO IN (" + where + ")\n" +
                 "GROUP BY G.ID_DESPESA, G.NOME\n" +
                 "ORDER BY G.ID_DESPESA";

    Vector qry = acesso.getMatrizPura(sql);

    // The maximum is the last index, so the bar is full on the final row; with no rows it is set
    // to -1.
    progress.setMaxProgress(qry.size() - 1);

    for (int i=0; i < qry.size(); i++)
    {
         progress.setProgress(i);

         Object itm[] = (Object[])qry.get(i);
         Tabela tab = new Tabela();

         // The label is the masked group id followed by the group name.
         tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));
         tab.setOrcada(Util.extrairDouble(itm[2]));

         double vl_movimento = getMovimento(Util.extrairStr(itm[0]));
         double vl_especial = getEspecial(Util.extrairStr(itm[0]));

         tab.setMovimento(vl_movimento);
         tab.setEspecial(vl_especial);
         // Available resources are orçada plus ordinary and special credits, e.g. 1000 + 200 + 50
         // = 1250.
         tab.setRecurso(Util.extrairDouble(itm[2]) + vl_movimento + vl_especial);

         // valor1 is empenhado in the month only; valor2 is empenhado accumulated up to the month.
         double vl_valor1 = getEmpenhado(Util.extrairStr(itm[0]), true);
         double vl_valor2 = getEmpenhado(Util.extrairStr(itm[0]), false);

         tab.setValor1(vl_valor1);
         tab.setValor2(vl_valor2);

         // Balance against the accumulated empenhado: with the numbers above and valor2 of 700,
         // saldo is 1250 - 700 = 550.
         double saldo = Util.extrairDouble(itm[2]) + vl_movimento + vl_especial - vl_valor2;

         tab.setSaldo(saldo);

         // valor3 is liquidated in the month; valor4 is liquidated accumulated up to the month.
         double vl_valor3 = getLiquidado(Util.extrairStr(itm[0]), true);

         double vl_valor4 = getLiquidado(Util.extrairStr(itm[0]), false);

         tab.setValor3(vl_valor3);
         tab.setValor4(vl_valor4);

         // Saldo a Liquidar
         double saldo1 = vl_valor2 - vl_valor4;

         // With valor2 of 700 and valor4 of 400, saldo1 is 300.
         tab.setSaldo1(saldo1);

         // valor5 is the monthly payment and valor6 the accumulated payment, both taken from
         // CONTABIL_PAGAMENTO unless pagtoContaContabil is set.
         double vl_valor5 = getPagamento(Util.extrairStr(itm[0]), true);
         tab.setValor5( vl_valor5 );
         
         // Pagamento na Conta Contabil
         if ( pagtoContaContabil )
         {                   
            // Replaces the monthly payment with the net credit-minus-debit of journal entries on
            // accounts starting with this code; the setter after the block stores the replaced
            // value.
            vl_valor5 = getPagamentoDiario( true,  Util.extrairStr( itm[ 0 ] ), false ,"622130400");            
         }
         
         tab.setValor5( vl_valor5 );

         double vl_valor6 = getPagamento(Util.extrairStr(itm[0]), false);

         // Pagamento na Conta Contabil
         if ( pagtoContaContabil )
         {                   
            // Same replacement for the accumulated payment, using the cumulative month filter.
            vl_valor6 = getPagamentoDiario(false,  Util.extrairStr( itm[ 0 ] ), true ,"622130400");
         }
         
         tab.setValor5( vl_valor5 );         
         tab.setValor6(vl_valor6);

         // Amount liquidated but not yet paid, e.g. 400 - 350 = 50.
         tab.setDivida( vl_valor4 - vl_valor6 );
         
         lista.add(tab);
    }

    return lista;
  }

  /**
   * Sums CONTABIL_CREDITO values for fichas of type O or S under the given group, either within
   * the date range or up to mes. The aggregate has no GROUP BY, so the result has exactly one row
   * even when nothing matches.
   */
  public double getMovimento(String id_despesa)
  {
    String condicao;

    // The month-only branch relies on the exercício condition to fix the year.
    if (periodo)
        condicao = "\n AND CR.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
    else
        condicao = " AND EXTRACT(MONTH FROM CR.DATA) <= " + mes;

    String sql = "SELECT SUM(CR.VALOR) \n" +
                 "FROM CONTABIL_CREDITO CR \n" +
                 "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA" +
                              " AND FH.ID_ORGAO = CR.ID_ORGAO" +
                              " AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n" +
                 "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                 "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
                 "WHERE FH.TIPO_FICHA IN ('O', 'S')\n" +
                 "AND CR.ID_EXERCICIO = " + exercicio + "\n" +
                 "AND CR.ID_ORGAO IN (" + where + ")\n" +
                 "AND G.ID_DESPESA = " + Util.quotarStr(id_despesa) + condicao;

    Vector qry = acesso.getMatrizPura(sql);

    Object lin[] = (Object[])qry.get(0);
    
    return Util.extrairDouble(lin[0]);
  }

  /**
   * Same credit sum as getMovimento, but for fichas of type E or X and filtered by the cumulative
   * month condition.
   */
  public double getEspecial(String id_despesa)
  {
    String condicao;

    if (periodo) {
      String condicao1 = "\n AND CR.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
    } else {
      condicao = " AND EXTRACT(MONTH FROM CR.DATA) <= " + mes;
      
    }
    condicao = " AND EXTRACT(MONTH FROM CR.DATA) <= " + mes;
    
    String sql = "SELECT SUM(CR.VALOR) \n" +
                 "FROM CONTABIL_CREDITO CR \n" +
                 "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = CR.ID_FICHA" +
                              " AND FH.ID_ORGAO = CR.ID_ORGAO" +
                              " AND FH.ID_EXERCICIO = CR.ID_EXERCICIO\n" +
                 "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                 "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
                 "WHERE FH.TIPO_FICHA IN ('E', 'X')\n" +
                 "AND CR.ID_EXERCICIO = " + exercicio + "\n" +
                 "AND CR.ID_ORGAO IN (" + where + ")\n" +
                 "AND G.ID_DESPESA = " + Util.quotarStr(id_despesa) + condicao;
    
    Vector qry = acesso.getMatrizPura(sql);

    Object lin[] = (Object[])qry.get(0);
    
    return Util.extrairDouble(lin[0]);
  }

  /**
   * Sums empenhos of types EMO and EOA for the group. For example, with mes 3, mensal keeps only
   * March, while the cumulative form keeps January through March.
   */
  public double getEmpenhado(String id_despesa, boolean mensal)
  {
    String condicao;

    if (periodo) {
      String s = "\n AND EM.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
    }

    if (mensal)
      condicao = " AND EXTRACT(MONTH FROM EM.DATA) = " + mes;
    else
      condicao = " AND EXTRACT(MONTH FROM EM.DATA) <= " + mes;

    String sql = "SELECT SUM(EM.VALOR) FROM CONTABIL_EMPENHO EM\n" +
                 "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA" +
                              " AND FH.ID_ORGAO = EM.ID_ORGAO" +
                              " AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n" +
                 "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                 "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
                 "WHERE EM.ID_EXERCICIO = " + exercicio + "\n" +
                 "AND EM.ID_ORGAO IN (" + where + ")\n" +
                 "AND EM.TIPO_DESPESA IN ('EMO', 'EOA')" +
                 " AND G.ID_DESPESA = " + Util.quotarStr(id_despesa) + condicao;

    Vector qry = acesso.getMatrizPura(sql);

    Object lin[] = (Object[])qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  /**
   * Sums liquidations joined to their empenho. The empenho types are EMO, EOA, SEO and SOA, a
   * wider set than getEmpenhado uses, and the year comes from the liquidation date rather than an
   * exercício column.
   */
  public double getLiquidado(String id_despesa, boolean mensal)
  {
    String condicao;

    if (periodo) {
      String s = "\n AND L.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
    }

    if (mensal)
      condicao = " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
    else
      condicao = " AND EXTRACT(MONTH FROM L.DATA) <= " + mes;

    String sql = "SELECT SUM(L.VALOR)\n" +
                 "FROM CONTABIL_LIQUIDACAO L \n" +
                 "INNER JOIN CONTABIL_EMPENHO EM ON L.ID_REGEMPENHO = EM.ID_REGEMPENHO \n" +
                 "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA" +
                              " AND FH.ID_ORGAO = EM.ID_ORGAO" +
                              " AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n" +
                 "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                 "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
                 "WHERE EXTRACT(YEAR FROM L.DATA) = " + exercicio + "\n" +
                 "AND EM.ID_ORGAO IN (" + where + ")\n" +
                 "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND G.ID_DESPESA = " + Util.quotarStr(id_despesa) + condicao;

    Vector qry = acesso.getMatrizPura(sql);

    Object lin[] = (Object[])qry.get(0);

    return Util.extrairDouble(lin[0]);
  }

  // mensal: true filtra apenas o mes; false acumula ate o mes
  public double getPagamento(String id_despesa, boolean mensal)
  {
    System.out.println( id_despesa );
    String condicao;

    if (periodo) {
      String s = "\n AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
    }

    if (mensal) {
      condicao = " AND EXTRACT(MONTH FROM P.DATA) = " + mes;
      
    } else {
      condicao = " AND EXTRACT(MONTH FROM P.DATA) <= " + mes;
      
    }

    String sql = "SELECT SUM(P.VALOR)\n" +
                 "FROM CONTABIL_PAGAMENTO P \n" +
                 "INNER JOIN CONTABIL_EMPENHO EM ON P.ID_REGEMPENHO = EM.ID_REGEMPENHO \n" +
                 "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = EM.ID_FICHA" +
                              " AND FH.ID_ORGAO = EM.ID_ORGAO" +
                              " AND FH.ID_EXERCICIO = EM.ID_EXERCICIO\n" +
                 "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                 "INNER JOIN CONTABIL_DESPESA E ON E.ID_REGDESPESA = D.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA M ON M.ID_REGDESPESA = E.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA G ON G.ID_REGDESPESA = M.ID_PARENTE\n" +
                 "INNER JOIN CONTABIL_DESPESA C ON C.ID_REGDESPESA = G.ID_PARENTE\n" +
                 "WHERE P.ID_EXERCICIO = " + exercicio + "\n" +
                 "AND P.ID_ORGAO IN (" + where + ")\n" +
                 "AND EM.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND G.ID_DESPESA = " + Util.quotarStr(id_despesa) + condicao;

    Vector qry = acesso.getMatrizPura(sql);

    Object lin[] = (Object[])qry.get(0);

    return Util.extrairDouble(lin[0]);
  }
  
  /*
   * Verifica o pagamento com base nas contas contábeis
   */  
  public double getPagamentoDiario( boolean mensal, String id_despesa, boolean acumulado, String contaContabil )
  {
      double credito = 0;
      double debito = 0;
      
      String condicao = "";
      
      
      if ( periodo )
      {
          condicao = "\n AND P.DATA BETWEEN " + Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
      }
      
      
      // mensal selects the exact-month or the cumulative filter on the journal date.
      if ( mensal )
      {
          condicao = " AND EXTRACT(MONTH FROM D.DATA) = " + mes;
      }
      else
      {
          condicao = " AND EXTRACT(MONTH FROM D.DATA) <= " + mes;
      }
      
      // id_despesa needs at least two characters, or substring throws. Matching on this prefix can
      // include expenses outside the four-level join used by the other queries.
      String despesa = id_despesa.substring(0, 2);
      String where_sql = "\nAND substring(de.ID_DESPESA from 1 for 2) in (" + Util.quotarStr( despesa) + ")";
              
      
      // Credit side: the plan account is joined through ID_CREDORA. The quotes are stripped from
      // where and the rest is quoted as one value, so a single órgão id is matched.
      String sql = "select sum(d.VALOR) \n" +
        "from CONTABIL_DIARIO d\n" +
        "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_CREDORA\n" +
        "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n" +
        "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
        "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
        "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
        "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
        "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
        "and d.ID_ORGAO = " +  Util.quotarStr( where.replace("'", "") )  + "\n" +
        "and d.ID_EXERCICIO = " + exercicio + "\n" +
        "and (substring(PC.ID_PLANO from 1 for " + contaContabil.length() + ") in ('" + contaContabil  + "'))\n" + 
        condicao + where_sql;
      
      // Reads through getVector rather than getMatrizPura; the single aggregate row sits at index
      // 0.
      Vector qry = acesso.getVector( sql );
      Object lin[] = (Object[]) qry.get( 0 );
      
      credito = Util.extrairDouble( lin[0] );

      // Saldo Devedor
      sql = "select sum(d.VALOR) \n" +
        "from CONTABIL_DIARIO d\n" +
        "inner join CONTABIL_PLANO_CONTA pc on pc.ID_REGPLANO = d.ID_DEVEDORA\n" +
        "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n" +
        "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_ORGAO = e.ID_ORGAO and fh.ID_EXERCICIO = e.ID_EXERCICIO\n" +
        "inner join CONTABIL_DESPESA de on de.ID_REGDESPESA = fh.ID_REGDESPESA\n" +
        "inner join CONTABIL_FUNCAO su on su.ID_REGFUNCAO = fh.ID_REGFUNCAO\n" +
        "inner join CONTABIL_FUNCAO fu on fu.ID_REGFUNCAO = su.ID_PARENTE\n" +
        "where E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA')\n" +
        "and d.ID_ORGAO = " + Util.quotarStr( where.replace("'", "") ) + "\n" + 
        "and d.ID_EXERCICIO = " + exercicio + "\n" +
        "and (substring(PC.ID_PLANO from 1 for " + contaContabil.length() + ") in ('" + contaContabil  + "'))\n" + 
        condicao + where_sql;
      // Debit side: the same filters, with the plan account joined through ID_DEVEDORA.
      qry = acesso.getVector( sql );    
      lin = ( Object[] ) qry.get(0);
      
      debito = Util.extrairDouble( lin[0] );      
   
      return credito - debito;
  }  

  /**
   * JavaBean rows for JRBeanCollectionDataSource. The template reads each property by getter name,
   * so renaming a getter breaks the matching template field.
   */
  public class Tabela
  {
    /**
     * ficha, funcional and unidade are never set by getRelatorio, so they keep 0 or null.
     */
    private int ficha;
    private String funcional;
    private String unidade;
    private String despesa;
    private double orcada;
    private double movimento;
    private double especial;
    private double recurso;
    /**
     * valor1 and valor2 hold empenhado for the month and accumulated; saldo is resources minus
     * valor2.
     */
    private double valor1;
    private double valor2;
    private double saldo;
    /**
     * valor3 and valor4 hold liquidated for the month and accumulated; saldo1 is valor2 minus
     * valor4.
     */
    private double valor3;
    private double valor4;
    private double saldo1;
    /**
     * valor5 and valor6 hold payments for the month and accumulated; divida is valor4 minus
     * valor6.
     */
    private double valor5;
    private double valor6;
    private double divida;

    public int getFicha() {
      return ficha;
    }
    public void setFicha(int ficha) {
      this.ficha = ficha;
    }
    public String getUnidade() {
      return unidade;
    }
    public void setUnidade(String unidade) {
      this.unidade = unidade;
    }
    public String getDespesa() {
      return despesa;
    }
    public void setDespesa(String despesa) {
      this.despesa = despesa;
    }
    public double getOrcada() {
      return orcada;
    }
    public void setOrcada(double orcada) {
      this.orcada = orcada;
    }
    public double getMovimento() {
      return movimento;
    }
    public void setMovimento(double movimento) {
      this.movimento = movimento;
    }
    public double getEspecial() {
      return especial;
    }
    public void setEspecial(double especial) {
      this.especial = especial;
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
    public double getSaldo() {
      return saldo;
    }
    public void setSaldo(double saldo) {
      this.saldo = saldo;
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
    public double getDivida() {
      return divida;
    }
    public void setDivida(double divida) {
      this.divida = divida;
    }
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
    public double getSaldo1() {
      return saldo1;
    }
    public void setSaldo1(double saldo1) {
      this.saldo1 = saldo1;
    }
    public double getValor5() {
      return valor5;
    }
    public void setValor5(double valor5) {
      this.valor5 = valor5;
    }
    public double getValor6() {
      return valor6;
    }
    public void setValor6(double valor6) {
      this.valor6 = valor6;
    }
  }
  
  
    /**
     * The flag is read inside the row loop of getRelatorio, so it must be set before
     * exibirRelatorio runs to take effect.
     */
    public boolean isPagtoContaContabil()
    {
        return pagtoContaContabil;
    }

    public void setPagtoContaContabil( boolean pagtoContaContabil )
    {
        this.pagtoContaContabil = pagtoContaContabil;
    }  
}
