/*
 * Builds a comparative balance-sheet report with JasperReports, setting figures for the report
 * exercise beside comparison figures. exibirRelatorio first reads the header data: órgão name,
 * crest, city, state and signatures. It then calls a fixed series of fill methods that run SUM
 * queries over CONTABIL_RAZAO joined to CONTABIL_PLANO_CONTA and write each result into one shared
 * parameter map under keys such as c12 or b29. The c and d keys hold asset and liability rows of
 * the report year, while the a and b keys come from the ...Anterior methods and are read mostly
 * from MES = 0 rows. Each query picks its account filter by year, switching chart layout at 2017,
 * or at 2016 for most comparison figures, before the report is shown or printed.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptAnexoXIV_comparativo
{
  /**
   * Database access used for every query: getQuery returns a plain ResultSet, newQuery an
   * EddyDataSource.Query.
   */
  private Acesso acesso;
  /**
   * Progress dialog created and shown in the constructor and disposed at the end of
   * exibirRelatorio, so an instance serves a single report run.
   */
  private DlgProgresso progress;
  private String cmd = "";
  private String ano;
  /**
   * mes only chooses between the MENSAL and ACUMULADO labels; exercicio is the year every query
   * filters on and the source of the ano1/ano2 labels.
   */
  private int mes, exercicio;
  /**
   * Spliced verbatim into every IN (...) clause, so it must already be valid SQL list content; it
   * is also compared with "010000" to pick the Legislativo label.
   */
  private String orgao;
  /**
   * true opens a JasperViewer window; false sends the report straight to the printer.
   */
  private Boolean ver_tela = true;
  private double total_ativo=0, total_passivo=0;

  /**
   * Short form without a year: exercicio keeps its int default of 0, and every query and the
   * ano1/ano2 labels then use that value.
   */
  public RptAnexoXIV_comparativo(Acesso a, boolean visualizar, int mes, String orgao, Dialog dlg)
  {
    acesso = a;
    ver_tela = visualizar;
    this.mes = mes;
    this.orgao = orgao;

    // cria e exibe o progresso
    progress = new DlgProgresso( dlg, 0, 0 );
    // The label text is assembled with a char cast at runtime; the dialog goes on screen at
    // construction, before exibirRelatorio is ever called.
    progress.getLabel().setText( "Preparando relat" + (char)243 + "rio..." );
    progress.setMinProgress(0);
    progress.setVisible(true);    
    // Paints the dialog at once, because the report work that follows blocks the calling thread
    // and would otherwise delay its first repaint.
    progress.update( progress.getGraphics() );
  }

  /**
   * Full form used when the year is known; apart from setting exercicio it does the same steps as
   * the other constructor.
   */
  public RptAnexoXIV_comparativo(Acesso a, boolean visualizar, int mes, String orgao, Dialog dlg, int exercicio)
  {
    acesso = a;
    ver_tela = visualizar;
    this.mes = mes;
    this.exercicio = exercicio;
    this.orgao = orgao;

    // cria e exibe o progresso
    progress = new DlgProgresso( dlg, 0, 0 );
    progress.getLabel().setText( "Preparando relat" + (char)243 + "rio..." );
    progress.setMinProgress(0);
    progress.setVisible(true);    
    progress.update( progress.getGraphics() );
  }

  /**
   * Runs the whole report in one pass: header lookups, the fill methods that populate parametros,
   * the surplus/deficit rows, then filling and output. Failures while reading the órgão header
   * only print to the console and leave those values null. A failure while filling or printing
   * shows an error dialog, and in both of those cases execution continues to the final dispose.
   */
  public void exibirRelatorio()
  {
    InputStream gif_data = null;
    String cidade = null, estado = null, setor = null;
    String nome_orgao = null;

    // recuperar dados preliminares do relatorio (cabecalho)
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO "+
                 "FROM CONTABIL_ORGAO "+
                 "WHERE ID_ORGAO = " + Util.quotarStr( Global.Orgao.id );
    // The header query keys on Global.Orgao.id rather than the orgao field, so title, crest, city
    // and state come from that single row even when orgao lists several órgãos.
    ResultSet qry = acesso.getQuery(sql);
    byte[] brasao_bytes = null;
    try{
      // The result of next() is not checked; with no row the first getString throws, and the catch
      // below leaves all header values null.
      qry.next();
      nome_orgao = qry.getString(1);
      cidade     = qry.getString(3);
      estado     = qry.getString(4);
      brasao_bytes = qry.getBytes(2);
    } catch (Exception e) { 
      System.out.println("Falha ao obter orgao. "+e); 
    }
    ImageIcon brasao = new ImageIcon();
    // Without crest bytes the empty ImageIcon is left unused and no logo key is put, so the
    // template sees no value for it.
    if (brasao_bytes != null)
      brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes) );

    // obter nome do usuario logado e data
    String usuario_data = Global.Usuario.nome + " - ";
    // Footer text is the user name, a dash, then today's date as formatted by
    // Util.parseSqlToBrDate.
    usuario_data += Util.parseSqlToBrDate( new Date() );

    // parametros do relatorio
    Map parametros = new HashMap();
    // Keys put into parametros must match the parameter names of bal_anexoXIVcomparativo.jasper; a
    // key spelled differently is simply not seen by the template.
    parametros.put("municipio", cidade);
    if (brasao_bytes != null)
      parametros.put("logo", brasao.getImage());
    
    // Exact string comparison: only an orgao of exactly "010000" gives Legislativo, while any list
    // of several órgãos or any other code gives Executivo.
    if (orgao.equals("010000"))
      parametros.put("poder", "Legislativo");
    else
      parametros.put("poder", "Executivo");
    // The period label is fixed at Anual whatever mes holds.
    parametros.put("mes", "Anual");
    parametros.put("orgao", nome_orgao);
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);
    parametros.put("setor", setor);
    parametros.put("exercicio", String.valueOf(exercicio));
    // Column year labels: ano1 is the year before exercicio and ano2 is exercicio itself, so with
    // exercicio 2018 they read 2017 and 2018.
    parametros.put("ano1", String.valueOf(exercicio-1));
    parametros.put("ano2", String.valueOf(exercicio));
    // A zero or negative mes counts as ACUMULADO and any positive month as MENSAL; mes changes
    // nothing else in the report.
    if (this.mes > 0){
      parametros.put("referencia", "MENSAL");    
    } else {
      parametros.put("referencia", "ACUMULADO");    
    }
    if (brasao_bytes != null)
      parametros.put("img", gif_data);

      String assinal = null, cargo_assinal = null, assina2 = null, cargo_assina2 = null;
      String assina3 = null, cargo_assina3 = null;
        // Signatures come from the EXERCICIO row of the report year. next() is not checked and no
        // catch surrounds these reads, so an absent row or a database error leaves exibirRelatorio
        // with an exception before the progress dialog is disposed.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio ;
      EddyDataSource.Query qry_as = acesso.newQuery( sql );
      
      qry_as.next();
      assinal        = qry_as.getString( "ASSINATURA1" );
      cargo_assinal  = qry_as.getString( "CARGO_ASSINA1" ); 
      assina2        = qry_as.getString( "ASSINATURA2" );
      cargo_assina2  = qry_as.getString( "CARGO_ASSINA2" ); 
      assina3        = qry_as.getString( "ASSINATURA3" );
      cargo_assina3  = qry_as.getString( "CARGO_ASSINA3" ); 
      parametros.put("assinatura1", assinal);
      parametros.put("cargo_assina1", cargo_assinal);
      parametros.put("assinatura2", assina2);
      parametros.put("cargo_assina2", cargo_assina2);
      parametros.put("assinatura3", assina3);
      parametros.put("cargo_assina3", cargo_assina3);

    // Second órgão query, over the whole orgao list in id order, builds the multi-line name block
    // for the header.
    sql = "SELECT ID_ORGAO, NOME "+
          "FROM CONTABIL_ORGAO "+
          "WHERE ID_ORGAO IN ("+ orgao + ") order by 1";

    // Reuses qry for the new result set; the header result set is not read again after this point.
    qry = acesso.getQuery(sql);
    String nome_do_orgao = "";
    try{
      while (qry.next()){
        // Each id is formatted with the ##.##.## mask and joined to its name. Every entry ends
        // with a newline, so two órgãos give two lines plus a trailing newline.
        nome_do_orgao = nome_do_orgao + Util.mascarar("##.##.##", qry.getString(1)) +" - "+qry.getString(2)+"\n";
      }
    } catch (Exception e) {  System.out.println("Falha ao obter orgao. "+e); }
    // If the loop fails part-way, the names read before the failure are still passed.
    parametros.put("nome_orgao", nome_do_orgao);



    // The fill methods share parametros, and each one first writes 0.0 to most of the keys it
    // owns. None reads a key written by another, and no two write the same key, so reordering
    // these calls does not change the output.
    Banco(parametros);
    
    Realizavel(parametros);

    Permanente(parametros);
    
    ativoCompensado(parametros);
    
    BancoAnterior(parametros);
    
    RealizavelAnterior(parametros);

    PermanenteAnterior(parametros);
    
    ativoCompensadoAnterior(parametros);
        
    passivoFinanceiro(parametros);

    passivoPermanente(parametros);
        
    passivoCompensado(parametros);
    
    passivoFinanceiroAnterior(parametros);
    
    passivoPermanenteAnterior(parametros);
    
    passivoCompensadoAnterior(parametros);
    
    // Surplus or deficit rows: the sign of the net credit-minus-debit balance of one account group
    // decides which side of the report receives it.
    double vl_variacao = 0.0;
    
    // Defaults so the template always sees these keys; d30 and b30 get no default and are present
    // only when their balance below is positive.
    parametros.put("c29", 0.0);
    parametros.put("d36", 0.0);
    parametros.put("d37", 0.0);
    parametros.put("a29", 0.0);
    parametros.put("b36", 0.0);
    parametros.put("b37", 0.0);
    
    // The 2411 prefix applies to years up to 2016 and the 23111 prefix from 2017 on.
    String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = " + 2411;
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('23111')";
    } 
    // Sums every month up to 14 of the report year for the listed órgãos, in a single aggregate
    // row.
    sql = "SELECT SUM(R.VL_DEBITO) AS VL_DEBITO, SUM(R.VL_CREDITO) AS VL_CREDITO FROM CONTABIL_RAZAO R " +
          "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO " +
          "\nWHERE R.ID_EXERCICIO = " + exercicio + " AND R.ID_ORGAO IN ("+ orgao +")" +
          where_sql + " and R.MES <= 14" ;
    
    EddyDataSource.Query qry_ab = acesso.newQuery(sql);
     if (qry_ab.next()){
       // A positive net credit goes to d30, and a zero or negative one is stored negated in c29.
       // For example, credits 500 and debits 800 give -300, so c29 becomes 300 and d30 stays
       // unset; credits 800 and debits 500 put 300 in d30.
       vl_variacao = qry_ab.getDouble("VL_CREDITO") - qry_ab.getDouble("VL_DEBITO");
       if (vl_variacao > 0){
         parametros.put("d30", vl_variacao);         
       } else {
         parametros.put("c29", vl_variacao * -1);         
       }
     }    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = " + 2411;
    // This block for exercicio - 1 switches to the 23111 prefix from 2016, one year sooner than
    // the block above.
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) IN ('23111')";
    }
    // Same query shape as above but for exercicio - 1, filling a29 or b30 by the same sign rule.
    sql = "SELECT SUM(R.VL_DEBITO) AS VL_DEBITO, SUM(R.VL_CREDITO) AS VL_CREDITO FROM CONTABIL_RAZAO R " +
          "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO " +
          "\nWHERE R.ID_EXERCICIO = " + (exercicio-1) + " AND R.ID_ORGAO IN ("+ orgao +")" +
          where_sql + " and R.MES <= 14" ;
    
    qry_ab = acesso.newQuery(sql);
     if (qry_ab.next()){
       vl_variacao = qry_ab.getDouble("VL_CREDITO") - qry_ab.getDouble("VL_DEBITO");
       if (vl_variacao > 0){
         parametros.put("b30", vl_variacao);         
       } else {
         parametros.put("a29", vl_variacao * -1);         
       }
     } 
     
    // executa a query de impressao do relatorio
    sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio ;
    qry = acesso.getQuery( sql );
    JasperPrint impressao = null;
    try{
      JRResultSetDataSource jrRS = new JRResultSetDataSource( qry );
      // The compiled template is loaded from the classpath; any exception here, including an
      // absent resource, is caught below and reported in a dialog.
      impressao = JasperFillManager.fillReport(getClass().getResourceAsStream( "/rpt/bal_anexoXIVcomparativo.jasper" ),
                                               parametros,
                                               jrRS );
      // In viewer mode the progress dialog stays up until the final dispose; in print mode it is
      // hidden first, so it is off screen while printing runs.
      if(ver_tela){
        // The false flag keeps closing the viewer window from exiting the application.
        JasperViewer viewer = new JasperViewer( impressao, false );
        viewer.setVisible( true );
      }else{
        progress.setVisible(false);
        // The false flag prints to the default printer without showing a print dialog.
        JasperPrintManager.printReport( impressao, false );
      }

    } catch (Exception e) {
      JOptionPane.showMessageDialog( null,
                                     "Falha ao gerar relat" + (char)243 + "rio!",
                                     "Erro",
                                     JOptionPane.ERROR_MESSAGE);
      System.out.println("Falha ao gerar relatorio. "+e);
    }
    // Reached after both the success path and the caught-failure path, so the dialog closes either
    // way.
    progress.dispose();
  }

  /**
   * Fills c12, c13 and c14 for the report year. Each figure adds two parts over the same accounts:
   * the net debit-minus-credit of every month except MES 0, plus the debit total of MES 0 rows.
   * For example, MES 0 debits of 1,000 and later months netting 250 give 1,250.
   */
  public void Banco(Map param)
  {
    // campo is the column prefix; every key this method writes is that letter plus a row number.
    String campo = "c";
    param.put(campo + "12", 0.0);
    param.put(campo + "13", 0.0);
    param.put(campo + "14", 0.0);
    // d14 is zeroed here as well; passivoFinanceiro, called later, writes it again.
    param.put("d14", 0.0);
    
   //***************************************** Caixa ***********************************************
    String where = "";
    
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio  + " AND R.MES <> 0 AND R.ID_ORGAO IN ("+ orgao +")";
    String where_sql = "";
    // debitos
    
    where_sql = "\nAND P.ID_PLANO = '111110000'";
    // Up to 2016 only account 111110000 counts as cash; from 2017 on, the 1111101 and 11112
    // prefixes count.
    if (exercicio >= 2017){
      where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = ('1111101') or SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = ('11112'))";
    }
    String sql = "SELECT SUM(R.VL_DEBITO) AS TOTAL\n"+
          "FROM CONTABIL_RAZAO R\n"+
          "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
          "WHERE R.ID_EXERCICIO = " + exercicio  + " AND R.MES = 0 AND R.ID_ORGAO IN ("+ orgao +")" +
         where_sql;
    // next() is not checked: an aggregate query without GROUP BY always returns exactly one row,
    // so the read is always positioned.
    EddyDataSource.Query qry = acesso.newQuery(sql);
    qry.next();
    double saldo_cx_anterior = qry.getDouble("TOTAL");

    // Movement part: net debit minus credit, completed below with the MES <> 0 clause and the
    // account filter.
    sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
         "FROM CONTABIL_RAZAO R\n"+
         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

    // The account filter starts with AND, so it must come after the WHERE clause held in where;
    // swapping the two pieces produces invalid SQL.
    String sql_where = sql + where + where_sql;
    System.out.println(sql_where);
    qry = acesso.newQuery(sql_where);
    
    if (qry.next())
    {
      // MES <> 0 and MES = 0 split the ledger rows without overlap, so the two parts of c12 never
      // count the same row twice.
      param.put(campo + "12", qry.getDouble("TOTAL") + saldo_cx_anterior);
    }

    //************************** Aplicações Temporárias************************************************************    
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111307', '1111308', '1111399')";
    // Application accounts: three 7-digit prefixes up to 2016, five 9-digit accounts from 2017.
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('111115001', '111115002', '111115003', '111115004', '111115099')";
    } 
    sql = "SELECT SUM(R.VL_DEBITO) AS TOTAL\n"+
          "FROM CONTABIL_RAZAO R\n"+
          "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
          "WHERE R.ID_EXERCICIO = " + exercicio  + " AND R.MES = 0 AND R.ID_ORGAO IN ("+ orgao +")" +
         where_sql;
    qry = acesso.newQuery(sql);
    qry.next();
    double saldo_aplicacao = qry.getDouble("TOTAL");
    
    sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
         "FROM CONTABIL_RAZAO R\n"+
         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
    
    sql_where = sql + where + where_sql;
    System.out.println(sql_where);
    qry = acesso.newQuery(sql_where);
    
    if (qry.next())
    {
      // c14 follows the same two-part rule as c12.
      param.put(campo + "14", qry.getDouble("TOTAL") + saldo_aplicacao);
    }
    
    //****************************************** Banco
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111201', '1111299')";
    // Bank accounts: two 7-digit prefixes up to 2016, three different ones from 2017.
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1111102', '1111106', '1111119')";
    } 
    
    double saldo_banco = 0;
    // Reuses the movement template built above; it has to be combined here, before sql is
    // reassigned to the MES 0 debit query.
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    qry.next();
    saldo_banco = qry.getDouble("TOTAL");
    
    // Reassigns sql, so any later movement query in this method would have to rebuild its
    // template.
    sql = "SELECT SUM(R.VL_DEBITO) AS TOTAL\n"+
           "FROM CONTABIL_RAZAO R\n"+
           "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
           "WHERE R.ID_EXERCICIO = " + exercicio  + " AND R.MES = 0 AND R.ID_ORGAO IN ("+ orgao + ")" + where_sql ;
    
    qry = acesso.newQuery(sql); 
    qry.next();
    double saldo_anterior = qry.getDouble("TOTAL");
      
    // c13 follows the same rule as c12 and c14, with the MES 0 part read after the movement part.
    param.put(campo + "13", saldo_anterior + saldo_banco);
   }
  
  /**
   * Fills a12, a13 and a14 only from MES 0 rows of the report year, taking just their debit
   * totals; unlike Banco it adds no movement from other months.
   */
  public void BancoAnterior(Map param)
  {
    String campo = "a";
    param.put(campo + "12", 0.0);
    param.put(campo + "13", 0.0);
    param.put(campo + "14", 0.0);

   //***************************************** Caixa ***********************************************
    String where_sql = "";
    
    where_sql = "\nAND P.ID_PLANO IN ('111110000')";
    // The year test is the reverse of Banco's: here the prefix pair applies up to 2016 and the
    // single account 111110000 from 2017.
    if (exercicio <= 2016){
      where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = ('1111101') or SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = ('11112'))";
    }
    String sql = "SELECT SUM(R.VL_DEBITO) AS TOTAL\n"+
          "FROM CONTABIL_RAZAO R\n"+
          "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
          "WHERE R.ID_EXERCICIO = " + exercicio  + " AND R.MES = 0 AND R.ID_ORGAO IN ("+ orgao +")" +
          where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql);
    qry.next();
    double saldo_cx_anterior = qry.getDouble("TOTAL");
    
    sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
         "FROM CONTABIL_RAZAO R\n"+
         "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
         
    String sql_where = sql  + where_sql;
    System.out.println(sql_where);
    qry = acesso.newQuery(sql_where);
    // a12 receives only the MES 0 debit total read above.
    if (qry.next())
       param.put(campo + "12", saldo_cx_anterior);

    where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111307', '1111308', '1111399')";
    // The application filter switches at 2016 here, one year earlier than in Banco.
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) IN ('111115001', '111115002', '111115003', '111115004', '111115099')";
    } 
    sql = "SELECT SUM(R.VL_DEBITO) AS TOTAL\n"+
          "FROM CONTABIL_RAZAO R\n"+
          "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
          "WHERE R.ID_EXERCICIO = " + exercicio  + " AND R.MES = 0 AND R.ID_ORGAO IN ("+ orgao +")" +
         where_sql;
    qry = acesso.newQuery(sql);
    qry.next();
    double saldo_aplicacao = qry.getDouble("TOTAL");
    
       param.put(campo + "14", saldo_aplicacao);
    
    //****************************************** Banco
    where_sql = "\nAND substring(P.ID_PLANO from 1 for 7) IN ('1111201', '1111299')";
    if (exercicio >= 2016){
      // From 2016 the bank figure takes the whole 1111 prefix, which also spans the cash and
      // application accounts read for a12 and a14.
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1111')";
    } 
    
    sql = "SELECT SUM(R.VL_DEBITO) AS TOTAL\n"+
           "FROM CONTABIL_RAZAO R\n"+
           "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
           "WHERE R.ID_EXERCICIO = " + exercicio  + " AND R.MES = 0 AND R.ID_ORGAO IN ("+ orgao + ")" + where_sql ;
    
    qry = acesso.newQuery(sql); 
    qry.next();
    double saldo_anterior = qry.getDouble("TOTAL");
      
    param.put(campo + "13", saldo_anterior);
   }
  
  /**
   * Fills c15 to c18 with net debit minus credit over the whole report year, with no month bound.
   * c15, c16 and c17 each take one 7-digit account, and c18 takes the rest of the parent group, so
   * the four rows together cover that group exactly once.
   */
  public void Realizavel(Map param)
  {
    String campo = "c";
    param.put(campo + "15", 0.0);
    param.put(campo + "16", 0.0);
    param.put(campo + "17", 0.0);
    param.put(campo + "18", 0.0);
    String where_sql = "";
    
    String where = "";
    double soma_ativo = 0;
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio + "\nAND R.ID_ORGAO IN ("+ orgao +")";
    
    
    String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
   
    // Up to 2016 the three accounts sit under 1121; from 2017 they sit under 1138.
    where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1121901'";
    if (exercicio >= 2017){
        where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1138108')";
    }        
    // where holds the WHERE keyword and the account filter starts with AND, so they must be joined
    // in this order.
    String sql_where = sql + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "15", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1121902')";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1138109')";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "16", qry.getDouble("TOTAL"));
    soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1121903'";
    if (exercicio >= 2017){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1138110'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "17", qry.getDouble("TOTAL"));
    soma_ativo += qry.getDouble("TOTAL");
    }
    
    // The NOT IN list must mirror the three single-account filters above; if an account is added
    // to one of them but not here, its balance appears in two rows.
    where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) = '112' \nand substring(P.ID_PLANO from 1 FOR 7) not in ('1121901', '1121902', '1121903')";
    if (exercicio >= 2017){
      where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) = '113'\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) NOT IN ('1138108', '1138109', '1138110')";
    }
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    if (qry.next()){
      param.put(campo + "18", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
   }
  /**
   * Same four rows, written to a15 to a18, restricted to rows with MES <= 0 and switching layout
   * from 2016 instead of 2017.
   */
  public void RealizavelAnterior(Map param)
  {
    String campo = "a";
    param.put(campo + "15", 0.0);
    param.put(campo + "16", 0.0);
    param.put(campo + "17", 0.0);
    param.put(campo + "18", 0.0);
    String where_sql = "";
    
    String where = "";
    double soma_ativo =0;
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio + " AND R.MES <= 0\nAND R.ID_ORGAO IN ("+ orgao +")";
 
    
    // Same debit-minus-credit template as Realizavel; only the WHERE clause differs.
    String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
   
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1121901'";
    if (exercicio >= 2016){
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1138108')";
    }        
    String sql_where = sql + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "15", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }

    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1121902')";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1138109')";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "16", qry.getDouble("TOTAL"));
    soma_ativo += qry.getDouble("TOTAL");
    }

    where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1121903'";
    if (exercicio >= 2016){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '1138110'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "17", qry.getDouble("TOTAL"));
    soma_ativo += qry.getDouble("TOTAL");
    }
    
    // Same partition rule as in Realizavel: for each layout the exclusion list must match that
    // layout's three single-account filters.
    where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) = '112' \nand substring(P.ID_PLANO from 1 FOR 7) not in ('1121901', '1121902', '1121903')";
    if (exercicio >= 2016){
      where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) = '113'\nand SUBSTRING(P.ID_PLANO FROM 1 FOR 7) NOT IN ('1138108', '1138109', '1138110')";
    }
    
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    if (qry.next()){
      param.put(campo + "18", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
  }

  /**
   * Fills c19 to c28 with net debit minus credit over the report year. Most rows use no month
   * bound, but c24 and c25 stop at MES 13. c21 is the rest of its group after c19 and c20, and c28
   * is a catch-all whose pre-2017 form leaves out the accounts claimed by the other rows.
   */
  public void Permanente(Map param)
  {
    String campo = "c";
    param.put(campo + "19", 0.0);
    param.put(campo + "20", 0.0);
    param.put(campo + "21", 0.0);
    param.put(campo + "22", 0.0);
    param.put(campo + "23", 0.0);
    param.put(campo + "24", 0.0);
    param.put(campo + "25", 0.0);
    param.put(campo + "26", 0.0);
    param.put(campo + "27", 0.0);
    param.put(campo + "28", 0.0);
    
    String where_sql = "";
    String where = "";
double soma_ativo =0;
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio + "\nAND R.ID_ORGAO IN ("+ orgao +")";
    // Variant clause that adds MES <= 13; only c24 and c25 use it.
    String where_mes13 = "\nWHERE R.ID_EXERCICIO = " + exercicio + " AND R.MES <= 13\nAND R.ID_ORGAO IN ("+ orgao +")";
    String where_mes13_anterior = "\nWHERE R.ID_EXERCICIO = " + (exercicio - 1) + " AND R.MES <= 13\nAND R.ID_ORGAO IN ("+ orgao +")";
    
    String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
   
    // c19 and c20 move from the 14211/14212 prefixes to 12321/12311 in 2017.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '14211'";
    if (exercicio >= 2017){
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '12321'";
    }        
    String sql_where = sql + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "19", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('14212')";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '12311'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "20", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    // Remainder rule: the three-digit group minus the two 5-digit accounts of c19 and c20, so the
    // three rows add up to the whole group.
    where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) = '142' \nand substring(P.ID_PLANO from 1 FOR 5) not in ('14211', '14212')";
    if (exercicio >= 2017){
      where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) = '123' \nand substring(P.ID_PLANO from 1 FOR 5) not in ('12311', '12321')";
}

    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    if (qry.next()){
      param.put(campo + "21", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    // Up to 2016 c23 takes 11318 and c26 takes the 115 group; from 2017 c23 takes 115 instead.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11318')";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('115')"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "23", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }    
   
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('12211')";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1211104', '1211105')"; 
    }        
    // c24 and c25 use where_mes13, which also caps the month at 13.
    sql_where = sql + where_mes13 + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "24", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }

    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('12250')";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1213101')"; 
    }        
    sql_where = sql + where_mes13 + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "25", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }

    // From 2017 c26 combines 7-digit accounts under 1141, 1213 and 1124 with every 1223 and every
    // 114111 account. The OR terms sit inside one pair of parentheses, so they stay bound to the
    // exercise and órgão conditions.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('115')";
    if (exercicio >= 2017){
      where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1141109', '1141111', '1141113','1141114', '1213103', '1124107', '1124207', '1124307', '1124407', '1124507')or SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1223') OR SUBSTRING(P.ID_PLANO FROM 1 FOR 6) IN ('114111'))"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "26", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('116')";
    if (exercicio >= 2017){
        where_sql = "";
    }        
    sql_where = sql + where + where_sql;
     
     // o filtro '116' e aplicado em qualquer exercicio
     sql_where = sql + where + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('116')";
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "27", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }    
     
    // c22 is filled after c27; the map is keyed, so the order of these blocks does not affect the
    // output.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('14111')";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('12211')";
    }        
    sql_where = sql + where + where_sql;
    
    
   
     
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "22", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    // Before 2017 c28 is everything under 113, 114, 121 and 122 that the other rows do not claim,
    // and this exclusion list must follow any change to those rows. From 2017 it is simply the 119
    // group.
    where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) in ('113','114','121','122') \nand substring(P.ID_PLANO from 1 FOR 5) not in ('11318', '12211', '12250', '14111')\nand substring(P.ID_PLANO from 1 FOR 3) not in ('115', '116')";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('119')"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    if (qry.next()){
      param.put(campo + "28", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
   }
  
  /**
   * Same rows, written to a19 to a28, read mainly from MES = 0 rows of the report year and
   * switching layout from 2016.
   */
  public void PermanenteAnterior(Map param)
  {
    String campo = "a";
    param.put(campo + "19", 0.0);
    param.put(campo + "20", 0.0);
    param.put(campo + "21", 0.0);
    param.put(campo + "22", 0.0);
    param.put(campo + "23", 0.0);
    param.put(campo + "24", 0.0);
    param.put(campo + "25", 0.0);
    param.put(campo + "26", 0.0);
    param.put(campo + "27", 0.0);
    param.put(campo + "28", 0.0);
    String where_sql = "";
    String where = "";
    double soma_ativo =0;
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio + " AND R.MES = 0" +"\nAND R.ID_ORGAO IN ("+ orgao +")";
    // where_mes13 still names the report year, while where_mes13_anterior names the year before
    // it.
    String where_mes13 = "\nWHERE R.ID_EXERCICIO = " + exercicio + " AND R.MES <= 13\nAND R.ID_ORGAO IN ("+ orgao +")";
    String where_mes13_anterior = "\nWHERE R.ID_EXERCICIO = " + (exercicio - 1) + " AND R.MES <= 13\nAND R.ID_ORGAO IN ("+ orgao +")";
    
    String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
   
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '14211'";
    if (exercicio >= 2016){
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '12321'";
    }        
    String sql_where = sql + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "19", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '14212'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '12311'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "20", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) = '142' \nand substring(P.ID_PLANO from 1 FOR 5) not in ('14211', '14212')";
    if (exercicio >= 2016){
        where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) = '123' \nand substring(P.ID_PLANO from 1 FOR 5) not in ('12311', '12321')";
    }
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "21", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('11318')";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('115')"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "23", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }    
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('12211')";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('1211104', '1211105')"; 
    }        
    // a24 reads months up to 13 of exercicio - 1, while a25 below reads months up to 13 of the
    // report year; every other row here reads MES = 0 of the report year.
    sql_where = sql + where_mes13_anterior + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "24", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }

    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('12250')";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1213101')"; 
    }        
    sql_where = sql + where_mes13 + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "25", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('115')"; 
    if (exercicio >= 2016){
      where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('1141109', '1141111', '1141113','1141114', '1213103', '1124107', '1124207', '1124307', '1124407', '1124507')or SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1223') OR SUBSTRING(P.ID_PLANO FROM 1 FOR 6) IN ('114111'))";
    }        
    sql_where = sql + where  + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "26", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }

    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('116')";
    if (exercicio >= 2016){
      where_sql = ""; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "27", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('14111')";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('12211')";
    }        
    sql_where = sql + where + where_sql;    
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "22", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) in ('113','114','121','122') \nand substring(P.ID_PLANO from 1 FOR 5) not in ('11318', '12211', '12250', '14111')\nand substring(P.ID_PLANO from 1 FOR 3) not in ('115', '116')";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) IN ('119')"; 
    }        
    sql_where = sql + where  + where_sql;
    qry = acesso.newQuery(sql_where);
    if (qry.next()){
      param.put(campo + "28", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
   }
  
  /**
   * Fills c30 to c34 with net debit minus credit over the report year. c30 is written from
   * Util.extrairDouble(0), not from the query's TOTAL, so its query only decides that the key is
   * written; c31 to c34 take TOTAL.
   */
  public void ativoCompensado(Map param)
  {
    
    String campo = "c";
    param.put(campo + "30", 0.0);
    param.put(campo + "31", 0.0);
    param.put(campo + "32", 0.0);
    param.put(campo + "33", 0.0);
    param.put(campo + "34", 0.0);
    
    String where = "";
    String where_sql = "";
double soma_ativo =0;
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio + "\nAND R.ID_ORGAO IN ("+ orgao +")";
    
    String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
   
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1991'";
    // From 2017 the queries for c30 and c31 both use the 71111 prefix.
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '71111'";
    }        
    String sql_where = sql + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "30", Util.extrairDouble(0));
      soma_ativo += Util.extrairDouble(0);
    }
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1995')";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('71111')";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "31", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1996'";
    if (exercicio >= 2017){
      where_sql =  "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7112'";
    }        
    
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "32", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }    
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1997'";
    if (exercicio >= 2017){
      where_sql =  "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7113'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "33", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }    
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1999'";
    if (exercicio >= 2017){
      where_sql =  "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7119'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "34", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
   }
  /**
   * Same rows, written to a30 to a34, from rows with MES <= 0 of the report year, except a33,
   * which reads months up to 13 of exercicio - 1. a30 and a31 switch layout at 2016, and a32 to
   * a34 at 2017.
   */
  public void ativoCompensadoAnterior(Map param)
  {
    
    String campo = "a";
    param.put(campo + "30", 0.0);
    param.put(campo + "31", 0.0);
    param.put(campo + "32", 0.0);
    param.put(campo + "33", 0.0);
    param.put(campo + "34", 0.0);
    
    String where = "";
    String where_sql = "";
double soma_ativo =0;
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio + " AND R.MES <= 0\nAND R.ID_ORGAO IN ("+ orgao +")";
    // Only the a33 query uses this clause.
    String where_anterior = "\nWHERE R.ID_EXERCICIO = " + (exercicio-1) + " AND R.MES <= 13\nAND R.ID_ORGAO IN ("+ orgao +")";
    
    String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
   
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1991'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '71111'";
    }        
    String sql_where = sql + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "30", Util.extrairDouble(0));
      soma_ativo += Util.extrairDouble(0);
    }

    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('1995')";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('71111')";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "31", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1996'";
    if (exercicio >= 2017){
      where_sql =  "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7112'";
    }        
 
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "32", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }

    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1997'";
    if (exercicio >= 2017){
      where_sql =  "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7113'";
    }        
    sql_where = sql + where_anterior + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "33", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '1999'";
    if (exercicio >= 2017){
      where_sql =  "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7119'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "34", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
 
    }
   }

  /**
   * Fills the liability rows d12 to d20 and d38 over the whole report year. sql gives credit minus
   * debit, the usual liability sign, while sql_restos gives debit minus credit and serves only d12
   * and d13. d19, d20 and d38 get no 0.0 default here.
   */
  public void passivoFinanceiro(Map param)
  {
    String campo = "d";
    param.put(campo + "12", 0.0);
    param.put(campo + "13", 0.0);
    param.put(campo + "14", 0.0);
    param.put(campo + "15", 0.0);
    param.put(campo + "16", 0.0);
    param.put(campo + "17", 0.0);
    param.put(campo + "18", 0.0);
    
    String where = "";
    String where_sql = "";
    double soma_ativo = 0;
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio + "\nAND R.ID_ORGAO IN ("+ orgao +")";
        
    // Liability sign: credits of 2,000 against debits of 500 report 1,500.
    String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
    
    // Opposite sign to sql; credits of 2,000 against debits of 500 would report -1,500.
    String sql_restos = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";   
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('212160201', '212160203')";
    if (exercicio >= 2017){
      // From 2017 d12 and d13 come from the 532 and 531 groups; before that, from
      // 212160201/212160203 and 212160202.
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('532')";
    }        
    String sql_where = sql_restos + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
   
    if (qry.next()){ 
      param.put(campo + "12", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('212160202')";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('531')";
    }        
    sql_where = sql_restos + where + where_sql;
    qry = acesso.newQuery(sql_where);
   
    if (qry.next()){ 
      param.put(campo + "13", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    // d38 sits outside the d12 to d20 block. From 2017 it joins an asset-side prefix and one
    // liability account in a single OR, kept inside parentheses so the OR stays bound to the AND
    // chain.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('21221', '21490')";
    if (exercicio >= 2017){
      where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 6) in ('113812')\nor SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('228919906'))";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
   
    if (qry.next()){ 
      param.put(campo + "38", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
   
    // d14 to d19 each take one account: up to 2016 prefixes under 211, from 2017 9-digit accounts
    // under 2188101.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2111101'";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '218810101'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
   
    if (qry.next()){
      param.put(campo + "14", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2111102'";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '218810102'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "15", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
     }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '21115'";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '218810111'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "16", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '21116'";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '218810113'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "17", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '21117'";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '218810114'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "18", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '21118'";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = ' 218810115'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "19", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) in ('211') \nand substring(P.ID_PLANO from 1 FOR 7) not in ('2111101','2111102')\n"
        + " or substring(P.ID_PLANO FROM 1 FOR 5) NOT IN ('21115','21116', '21117', '21118'))";
    if (exercicio >= 2017){
      // From 2017 d20 takes the 218 group or any account outside 21881, with the OR in parentheses
      // so it stays within the exercise and órgão conditions.
      where_sql = "\nand (substring(P.ID_PLANO from 1 FOR 3) in ('218') \nor substring(P.ID_PLANO FROM 1 FOR 5) NOT IN ('21881'))"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    if (qry.next()){
      param.put(campo + "20", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
     
   }
  
  /**
   * Same rows, written to b12 to b20 and b38, restricted to MES = 0 of the report year and
   * switching layout from 2016.
   */
  public void passivoFinanceiroAnterior(Map param)
  {
    String campo = "b";
    param.put(campo + "12", 0.0);
    param.put(campo + "13", 0.0);
    param.put(campo + "14", 0.0);
    param.put(campo + "15", 0.0);
    param.put(campo + "16", 0.0);
    param.put(campo + "17", 0.0);
    param.put(campo + "18", 0.0);
    
    String where = "";
    String where_sql = "";
    double soma_ativo = 0;
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio + " AND R.MES = 0\nAND R.ID_ORGAO IN ("+ orgao +")";
        
    String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
    
    String sql_restos = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";   
    
    // Up to 2015 b12 takes only 212160201, while d12 also includes 212160203.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '212160201'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('532')";
    }        
    String sql_where = sql_restos + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
 
    
    if (qry.next()){ 
      param.put(campo + "12", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('212160202')";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('531')";
    }        
    sql_where = sql_restos + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
 
    
    if (qry.next()){ 
      param.put(campo + "13", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('21221', '21490')";
    if (exercicio >= 2016){
      where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 6) in ('113812')\nor SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('228919906'))";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
 
    
    if (qry.next()){ 
      param.put(campo + "38", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2111101'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '218810101'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
 
    
    if (qry.next()){
      param.put(campo + "14", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2111102'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '218810102'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    
    
    if (qry.next()){
      param.put(campo + "15", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
     }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '21115'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '218810111'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
 
    
    if (qry.next()){
      param.put(campo + "16", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '21116'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '218810113'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
 
    
    if (qry.next()){
      param.put(campo + "17", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '21117'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '218810114'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
 
    
    if (qry.next()){
      param.put(campo + "18", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '21118'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = ' 218810115'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
 
    
    if (qry.next()){
      param.put(campo + "19", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) in ('211') \nand substring(P.ID_PLANO from 1 FOR 7) not in ('2111101','2111102')\n"
        + " or substring(P.ID_PLANO FROM 1 FOR 5) NOT IN ('21115','21116', '21117', '21118'))";
    if (exercicio >= 2016){
      where_sql = "\nand (substring(P.ID_PLANO from 1 FOR 3) in ('218') \nor substring(P.ID_PLANO FROM 1 FOR 5) NOT IN ('21881'))"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    if (qry.next()){
      param.put(campo + "20", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }

   }

  /**
   * Fills d21 to d29 with credit minus debit over the whole report year. Up to 2016 d29 is the
   * rest of the 222 group, excluding the accounts of the other rows; from 2017 every row, d29
   * included, is a fixed account or prefix.
   */
  public void passivoPermanente(Map param)
  {
    String campo = "d";
    param.put(campo + "21", 0.0);
    param.put(campo + "22", 0.0);
    param.put(campo + "23", 0.0);
    param.put(campo + "24", 0.0);
    param.put(campo + "25", 0.0);
    param.put(campo + "26", 0.0);
    param.put(campo + "27", 0.0);
    param.put(campo + "28", 0.0);
    param.put(campo + "29", 0.0);
    
    String where = "";
    String where_sql = "";
    double soma_ativo =0;
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio + "\nAND R.ID_ORGAO IN ("+ orgao +")";
   
    String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
   
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '22221'";
    if (exercicio >= 2017){
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '22241'";
    }        
    String sql_where = sql + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "21", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('22222')";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('222210202')"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "22", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224401'";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '211410702'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "23", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224403'";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '211430702'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "24", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224404'";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '211410602'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "25", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224405'";
    if (exercicio >= 2017){
      // From 2017 d26 sums two 7-digit accounts from the 2289 area.
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2289103', '2289201')"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "26", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224701'";

    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2112304'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "27", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224702'";
    if (exercicio >= 2017){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2112303'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "28", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    // Up to 2016 the exclusion list must stay in step with the single-account rows above, or their
    // balances also appear in d29.
    where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) in ('222') \nand substring(P.ID_PLANO from 1 FOR 7) not in ('2222100','2222200','2224401','2224403', '2224404', '2224405', '2224701', '2224702')";
    if (exercicio >= 2017){
      where_sql = "\nand substring(P.ID_PLANO from 1 FOR 9) in ('228919905')";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    if (qry.next()){
      param.put(campo + "29", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
     
   }
  
  /**
   * Same rows, written to b21 to b29, from MES = 0 rows of the report year, switching layout from
   * 2016.
   */
  public void passivoPermanenteAnterior(Map param)
  {
    String campo = "b";
    param.put(campo + "21", 0.0);
    param.put(campo + "22", 0.0);
    param.put(campo + "23", 0.0);
    param.put(campo + "24", 0.0);
    param.put(campo + "25", 0.0);
    param.put(campo + "26", 0.0);
    param.put(campo + "27", 0.0);
    param.put(campo + "28", 0.0);
    param.put(campo + "29", 0.0);
    
    String where = "";
    String where_sql = "";
    double soma_ativo =0;
    where = "\nWHERE R.ID_EXERCICIO = " + exercicio + " AND R.MES = 0\nAND R.ID_ORGAO IN ("+ orgao +")";
   
    String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
   
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '22221'";
    if (exercicio >= 2016){
        where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '22241'";
    }        
    String sql_where = sql + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
    
    
    if (qry.next()){
      param.put(campo + "21", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('22222')";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('222210202')"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    
    
    if (qry.next()){
      param.put(campo + "22", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224401'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '211410702'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    
    
    if (qry.next()){
      param.put(campo + "23", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224403'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '211430702'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    
    
    if (qry.next()){
      param.put(campo + "24", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224404'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '211410602'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    
    
    if (qry.next()){
      param.put(campo + "25", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224405'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) in ('2289103', '2289201')"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    
    
    if (qry.next()){
      param.put(campo + "26", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224701'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2112304'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    
    
    if (qry.next()){
      param.put(campo + "27", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2224702'";
    if (exercicio >= 2016){
      where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 7) = '2112303'"; 
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    
    
    if (qry.next()){
      param.put(campo + "28", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }

    where_sql = "\nand substring(P.ID_PLANO from 1 FOR 3) in ('222') \nand substring(P.ID_PLANO from 1 FOR 7) not in ('2222100','2222200','2224401','2224403', '2224404', '2224405', '2224701', '2224702')";
    if (exercicio >= 2016){
      where_sql = "\nand substring(P.ID_PLANO from 1 FOR 9) in ('228919905')";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    
    if (qry.next()){
      param.put(campo + "29", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
      
    }
   }
  
  
  /**
   * Fills d31 to d35 with debit minus credit over months up to 13 of the report year; this is the
   * asset-side sign, not the credit-minus-debit used for the other liabilities. d31 is written
   * from Util.extrairDouble(0) in the same way as c30.
   */
  public void passivoCompensado(Map param)
  {
    String campo = "d";
    param.put(campo + "31", 0.0);
    param.put(campo + "32", 0.0);
    param.put(campo + "33", 0.0);
    param.put(campo + "34", 0.0);
    param.put(campo + "35", 0.0);
    
    // Unlike the other methods for the report year, this clause bounds the month, at 13.
    String where = "\nWHERE R.ID_EXERCICIO = " + exercicio + " AND R.MES <= 13\nAND R.ID_ORGAO IN ("+ orgao +")";
    String where_sql = "";
    double soma_ativo =0;
    
    String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
   
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2991'";
    if (exercicio >= 2017){
      // From 2017 the queries for d31 and d32 both use the 71211 prefix.
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) = '71211'";
    }        
    String sql_where = sql + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "31", Util.extrairDouble(0));
      soma_ativo += Util.extrairDouble(0);
    }

    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2995')";
    if (exercicio >= 2017){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('71211')";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "32", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2996'";
    if (exercicio >= 2017){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7122'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "33", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
     }    
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2997'";
    if (exercicio >= 2017){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7123'";
    }        
    
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "34", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2999'";
    if (exercicio >= 2017){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7124'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "35", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
   }
  
  /**
   * Same rows, written to b31 to b35, with the same sign, exercise and month clause as
   * passivoCompensado. The layout switches at 2016 here, and from then on b35 reads the 7129
   * prefix, where d35 reads 7124.
   */
  public void passivoCompensadoAnterior(Map param)
  {
    String campo = "b";
    param.put(campo + "31", 0.0);
    param.put(campo + "32", 0.0);
    param.put(campo + "33", 0.0);
    param.put(campo + "34", 0.0);
    param.put(campo + "35", 0.0);
    
    // Names exercicio, not exercicio - 1, with the same MES <= 13 bound as passivoCompensado.
    String where = "\nWHERE R.ID_EXERCICIO = " + exercicio + " AND R.MES <= 13\nAND R.ID_ORGAO IN ("+ orgao +")";
    String where_sql = "";
    double soma_ativo =0;
    
    String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"+
                 "FROM CONTABIL_RAZAO R\n"+
                 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";
   
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2991'";
    if (exercicio >= 2016){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('71211')";
    }        
    String sql_where = sql + where + where_sql;
    EddyDataSource.Query qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "31", Util.extrairDouble(0));
      soma_ativo += Util.extrairDouble(0);
    }

    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) in ('2995')";
    if (exercicio >= 2016){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 5) in ('71211')";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);

    if (qry.next()){
      param.put(campo + "32", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
     }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2996'";
    if (exercicio >= 2016){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7122'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "33", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }    
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2997'";
    if (exercicio >= 2016){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7123'";
    }        
    sql_where = sql + where + where_sql;
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "34", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '2999'";
    if (exercicio >= 2016){
      where_sql ="\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) = '7129'";
    }        
    sql_where = sql + where + where_sql;
    
    qry = acesso.newQuery(sql_where);
    
    if (qry.next()){
      param.put(campo + "35", qry.getDouble("TOTAL"));
      soma_ativo += qry.getDouble("TOTAL");
    }
   }
}
