/*
 * Builds the report titled ANEXO 15 - DEMONSTRAÇÃO DAS VARIAÇÕES PATRIMONIAIS for one month and a
 * set of organs, then shows it in a viewer or sends it to the printer. exibirRelatorio first
 * gathers the header data (organ, crest, signatures, organ list, explanatory note) into one
 * parameter map. variacaoAumentativa and variacaoDiminutiva then add ledger totals to that same
 * map, one pair per chart-of-accounts prefix, covering the current and the previous exercise. The
 * map is passed to a compiled template chosen by exercise, with a query on EXERCICIO as its data
 * source. The organ list, month, organ count and transparency flag are shared fields that must be
 * set before exibirRelatorio runs.
 */
package relatorio.balancete.mcasp;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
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

/**
 * Each instance carries the settings for one run, and exibirRelatorio disposes the progress dialog
 * created in the constructor once that run ends.
 */
public class RptBalancoVariacaoMCASP_2018
{ private Acesso acesso;
  /**
   * Created by both constructors. exibirRelatorio sets its maximum, and each block of queries in
   * the two variation methods advances it by one.
   */
  private DlgProgresso progress;
  private String cmd = "";
  private String ano;
  private int mes;
  /**
   * Raw SQL fragment pasted into every IN (...) clause, so it must hold one or more quoted,
   * comma-separated organ ids such as '010000', quotes included. It is also compared verbatim to
   * choose the poder parameter.
   */
  private String orgao;
  /**
   * True opens the report in a viewer and false prints it directly. Only the four-argument
   * constructor changes it.
   */
  private Boolean ver_tela = true;
  private double total_ativo = 0.0;
  private double total_passivo = 0.0;
  /**
   * Copied from Global.exercicio when the object is created. Every ledger query uses this copy,
   * while the template choice and the 2020 branches read Global.exercicio directly.
   */
  private int id_exercicio = Global.exercicio;
  /**
   * When true, exibirRelatorio also registers the filled report through
   * Funcao.inserirRelatorioTransp. It defaults to false.
   */
  private boolean enviarTransp;
  /**
   * Defaults to 0, which takes the multi-organ branch of the account filter. A caller must pass 1
   * through setQtdeOrgao before exibirRelatorio to get the single-organ filter.
   */
  private int qtdeOrgao;
  
  /**
   * Leaves ver_tela at true, so the report goes to the viewer. The progress dialog is created here
   * but not shown.
   */
  public RptBalancoVariacaoMCASP_2018(Acesso acesso, int mes, String orgao)
  { this.acesso = acesso;
    this.mes = mes;
    this.orgao = orgao;
    progress = new DlgProgresso(null);
  }
  
  /**
   * Lets the caller choose between viewer and printer, and makes the progress dialog visible at
   * once with its label set.
   */
  public RptBalancoVariacaoMCASP_2018(Acesso acesso, boolean visualizar, int mes, String orgao)
  { this.acesso = acesso;
    ver_tela = visualizar;
    this.mes = mes;
    this.orgao = orgao;
    progress = new DlgProgresso(null);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    // Paints the dialog through its own Graphics right away, so the label is visible before the
    // queries begin.
    progress.update(progress.getGraphics());
    
  }
  
  /**
   * Runs the whole report: header data, then both variation methods into one map, then the
   * template fill, optional transparency registration, and finally view or print. A failure in the
   * fill or output is caught inside, so the progress dialog is still disposed at the end.
   */
  public void exibirRelatorio()
  { InputStream gif_data = null;
    String cidade = null;
    String estado = null;
    String setor = null;
    String nome_orgao = null;
    // The header organ is Global.Orgao.id, not the orgao field. A report over several organs
    // therefore still shows one organ's name, city, state and crest.
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
                 "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    ResultSet qry = acesso.getQuery(sql);
    byte[] brasao_bytes = null;
    try
    { qry.next();
      nome_orgao = qry.getString(1);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      brasao_bytes = qry.getBytes(2);
    }
    catch(Exception e)
    { System.out.println("Falha ao obter orgao. " + e);
    }
    ImageIcon brasao = new ImageIcon();
    // Without crest bytes the icon stays empty, and the logo parameter below is left out of the
    // map.
    if (brasao_bytes != null)
    { brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    }
    // Footer text made of the user name, a dash, and the current date as formatted by
    // Util.parseSqlToBrDate.
    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());
    Map parametros = new HashMap();    
    parametros.put("municipio", cidade);
    if (brasao_bytes != null)
    { parametros.put("logo",brasao.getImage());
    }
    parametros.put("orgao", nome_orgao);
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);
    parametros.put("setor", setor);
    // The month number is cast to byte for Util.getNomeMes. For mes 3 in exercise 2019 the value
    // is the name returned by getNomeMes(3) followed by /2019.
    parametros.put("periodo",Util.getNomeMes((byte) mes) + "/" + String.valueOf(id_exercicio));
    parametros.put("exercicio",String.valueOf(id_exercicio));
    // Compares the whole organ list, quotes included, as an exact string. Only a list that is
    // exactly '010000' yields Legislativo. Any other single organ, or any list of several organs,
    // yields Executivo.
    if(this.orgao.equals("'010000'"))
    { parametros.put("poder","Legislativo");
    }
    else
    { parametros.put("poder","Executivo");
    }
    // Month 13 is printed as ANUAL. Every other value, 14 included, goes through Util.getNomeMes.
    if(mes == 13)
    	parametros.put("mes","ANUAL");
    else
    	parametros.put("mes",Util.getNomeMes((byte) mes));
    if (brasao_bytes != null)
    { parametros.put("img", gif_data);
    }
    // Signatures come from the EXERCICIO row of id_exercicio. The three name and role pairs are
    // passed to the template unchanged.
    sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2," +
          " ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO" +
          " WHERE ID_EXERCICIO = " + id_exercicio;
    EddyDataSource.Query qry_as = acesso.newQuery(sql);
    qry_as.next();
	String assinal  = qry_as.getString("ASSINATURA1");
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
    // Lists each organ named in the orgao field, ordered by ID_ORGAO, for the report heading.
    sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO " +
          "WHERE ID_ORGAO IN (" + orgao + ") order by 1";    
    qry = acesso.getQuery(sql);
    
    String nome_do_orgao = "";
    try
    {
    	// Each organ becomes one line: the id masked with ##.##.##, a dash, the name, then a
    	// newline. With no matching organ the parameter is an empty string.
    	while(qry.next())
    	{
    		nome_do_orgao += Util.mascarar("##.##.##",qry.getString(1)) + " - " +  qry.getString(2) + "\n" ;
    	}
    }
    catch(SQLException e)
    { System.out.println("Falha ao obter orgao. " + e);
    }
    
    parametros.put("nome_orgao", nome_do_orgao);
    
	// Looks up the note stored under the name Variações Patrimoniais for these organs and this
	// exercise. A non-empty note is given a NOTA EXPLICATIVA heading with blank lines around it.
	// An empty note becomes an empty parameter, so the template never receives a bare heading.
	String notaExplicativa = Funcao.getNotaExplicativaPorNome(this.acesso, orgao, id_exercicio, "Variações Patrimoniais", false);
    parametros.put("titulo","ANEXO 15 - DEMONSTRAÇÃO DAS VARIAÇÕES PATRIMONIAIS");

    if (notaExplicativa.length() > 0)
		parametros.put("nota_explicativa", "\nNOTA EXPLICATIVA: \n\n" + notaExplicativa);
    else
        parametros.put("nota_explicativa", "");
    
    // The bar advances by one at each progress call here and in the two variation methods,
    // measured against this fixed maximum of 105.
    progress.setMaxProgress(105);
    // Both methods write into the same map under separate key letters (c and d for increases, f
    // and g for decreases), so their order affects only the progress display.
    variacaoAumentativa(parametros);
    progress.setProgress(progress.getProgress() + 1);
    variacaoDiminutiva(parametros);
    
    // This result set is handed to the template as its data source. The totals computed above
    // reach the template through parametros.
    sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE " +
           "ID_EXERCICIO = " + id_exercicio;
    qry = acesso.getQuery(sql);
    InputStream impStr;           
    // Exercises from 2020 on use a different compiled template. The same threshold adds the c47
    // and d47 pair in variacaoAumentativa and widens prefix 380 to 38 in variacaoDiminutiva.
    if(Global.exercicio >= 2020)
    	impStr = getClass().getResourceAsStream("/rpt/bal_variacaoMCASP_2020.jasper");
    else
	    impStr = getClass().getResourceAsStream("/rpt/bal_variacaoMCASP_2018.jasper");
    try
    { JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
      JasperPrint impressao = JasperFillManager.fillReport(impStr,
      parametros, jrRS);
	  // Runs before viewing or printing. It passes the filled report together with this run's
	  // exercise, month, organ list and the user's login.
	  if(enviarTransp)
		{
		  // Registra o relatório gerado para a transparência
		  Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio, mes, orgao, 6, Global.Usuario.login);
		}
	  // The viewer is opened with exit-on-close set to false, so closing it does not end the
	  // application. In print mode the progress dialog is hidden first, and printing starts
	  // without a printer dialog.
	  if (ver_tela)
	  { JasperViewer viewer = new JasperViewer(impressao,
	    false);
	    viewer.setVisible(true);
	  }
	  else
	  { progress.setVisible(false);
	    JasperPrintManager.printReport(impressao, false);
	  }
    }
    catch(Exception e)
    { JOptionPane.showMessageDialog(null,
      "Falha ao gerar relatório!", "Erro",
      JOptionPane.ERROR_MESSAGE);
      System.out.println("Falha ao gerar relatorio. " + e);
    }
    progress.dispose();
  }
  
  /**
   * Puts current-exercise totals under c-keys and previous-exercise totals under d-keys, one pair
   * per account prefix, then the 64 to 67 pairs built from diary entries. Ledger totals here are
   * credits minus debits: with 100 debited and 250 credited, (100 - 250) * -1 gives 150.
   */
  private void variacaoAumentativa(Map param)
  {
  	String escrituracao = " ";
	  
  	// With exactly one organ, only accounts marked ESCRITURACAO = 'S' count. With any other count,
  	// including the default 0, accounts whose fifth ID_PLANO character is 2 are also left out.
  	if(getQtdeOrgao() == 1)
	  { 	
	  	escrituracao ="\nAND P.ESCRITURACAO = 'S'";
    }
    else
    {
    	escrituracao = "\nAND substring(P.ID_PLANO FROM 5 FOR 1) <> '2'"+
			     "\nAND P.ESCRITURACAO = 'S'";
    }

	  
    // Current-exercise base: all ledger rows of id_exercicio with MES up to and including mes. For
    // mes 6 it sums every month up to 6, and for mes 13 it also includes month 13.
    String sql = "SELECT (SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO)) * -1 AS TOTAL"+
                  "\nFROM CONTABIL_RAZAO R"+
                  "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"+
                  "\nWHERE R.ID_EXERCICIO = " + id_exercicio +
                  "\nAND R.MES <= " + mes +
                  "\nAND R.ID_ORGAO IN (" + orgao + ")";
           				  
     // The same sum for id_exercicio - 1 with the same month limit, so both columns cover an equal
     // span of their year.
     String sql_anterior = "SELECT (SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO)) * -1 AS TOTAL"+
			              "\nFROM CONTABIL_RAZAO R"+
			               "\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"+
			              "\nWHERE R.ID_EXERCICIO = " + (id_exercicio - 1) +
			              "\nAND R.MES <= " + mes +
			              "\nAND R.ID_ORGAO IN (" + orgao + ")";
     
    if ((id_exercicio - 1) > 2017)    
    	sql_anterior += escrituracao;
    
      // Every row filter in this method ends with escrituracao, so both the current and the
      // previous query carry the account filter. The filter matches on the first three characters
      // of ID_PLANO.
      String where_sql = "\nand substring(P.ID_PLANO FROM 1 FOR 3) = '411' "+escrituracao;
    String cmd_sql = sql_anterior + where_sql;

    EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

    // A key is put only when a row comes back. For exercise 2013 or earlier the previous-year
    // column is forced to 0.0, while a 2014 report still shows the 2013 totals.
    if (qry.next())
      param.put("d10",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c10",qry.getDouble("TOTAL"));
    
    // Each prefix block repeats one pattern: the previous-exercise query into a d-key, the current
    // query into the matching c-key, then one progress step.
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='412'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d11",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);
    
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='412'"+escrituracao;
    cmd_sql = sql + where_sql;
    
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c11",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql  = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '413'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d12",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c12",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    // Prefix 421 excludes its 42112 branch, so accounts under 42112 appear in neither value of
    // this pair.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) ='421' and substring(P.ID_PLANO FROM 1 FOR 5) <> '42112'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d14",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c14",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '422'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d15",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c15",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '423'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d16",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c16",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '424'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d17",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c17",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    // Prefixes 431, 432 and 433 fill keys 19 to 21. The key numbers skip values between groups, so
    // each prefix must keep the exact key name the template expects.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '431'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d19",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("c19",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '432'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d20",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;

    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c20",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '433'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;

    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d21",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c21",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    // Prefixes 441, 442, 444 and 445 each get their own pair. Prefix 443 is not counted here and
    // is summed with 449 further down.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '441'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d23",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c23",qry.getDouble("TOTAL"));
     
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '442'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;

    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d24",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c24",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '444'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d25",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("c25",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '445'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d26",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c26",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    // Prefixes 443 and 449 are added into a single pair of keys, so the report shows one combined
    // figure for both.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('443', '449')"+escrituracao;
    cmd_sql = sql_anterior + where_sql;

    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d27",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c27",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    // Prefixes 451 through 459 each fill one pair, keys 29 to 37, in ascending order.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '451'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d29",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c29",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '452'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("d30",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c30",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '453'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d31",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c31",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '454'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d32",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c32",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '455'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;

    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d33",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c33",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '456'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("d34",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c34",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '457'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d35",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);    
    if (qry.next())
      param.put("c35",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '458'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d36",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c36",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '459'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d37",qry.getDouble("TOTAL"));

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c37",qry.getDouble("TOTAL"));
    progress.setProgress(progress.getProgress() + 1);
    
    // Prefixes 461 to 465 fill keys 38 to 42. The IN lists with a single member act like an
    // equality test on that prefix.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '461'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d38",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c38",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '462'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d39",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("c39",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('463')"+escrituracao;
    
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d40",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c40",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('464')"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d41",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);
    
    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c41",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) in ('465')"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d42",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);
    
    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c42",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    // Prefixes 491, 492, 497 and 499 each fill their own pair, keys 43 to 46.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '491'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("d43",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);
    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c43",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '492'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;

    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d44",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c44",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '497'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;

    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d45",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);
    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("c45",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '499'"+escrituracao;
    cmd_sql = sql_anterior + where_sql;

    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("d46",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("c46",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);    
    // From 2020 on, prefix 495 gets the extra c47 and d47 pair. In this block the current-exercise
    // query runs before the previous one.
    if(Global.exercicio >= 2020)
    {
	  where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '495'"+escrituracao;
	  cmd_sql = sql + where_sql;
	  qry = acesso.newQuery(cmd_sql);
	  if (qry.next())
	    param.put("c47",qry.getDouble("TOTAL"));
	  cmd_sql = sql_anterior + where_sql;
	  qry = acesso.newQuery(cmd_sql);
	
	  if (qry.next())
	    param.put("d47",qry.getDouble("TOTAL"));
    }
    // The four diary bases sum d.VALOR with no sign change and join the plan through the debit or
    // credit account, for the current or the previous exercise. The expense joins are left joins,
    // so entries without a ficha stay in until a filter on de.ID_DESPESA drops them, because a
    // null ID_DESPESA never matches an IN list.
    String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL" +
			  "\nfrom CONTABIL_DIARIO d" +
			  "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA"+
			  "\nleft join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA" + 
			  "\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA" +
			  "\nwhere d.ID_EXERCICIO = "+id_exercicio +
			  "\nand d.ID_ORGAO in ("+orgao+")";
	
	String sql_devedor_anterior = "SELECT sum(d.VALOR) AS TOTAL" +
			  "\nfrom CONTABIL_DIARIO d" +
			  "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA"+
			  "\nleft join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA" + 
			  "\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA" +
			  "\nwhere d.ID_EXERCICIO = "+(id_exercicio-1) +
			  "\nand d.ID_ORGAO in ("+orgao+")";
	
	String sql_credor = "SELECT sum(d.VALOR) AS TOTAL" +
			  "\nfrom CONTABIL_DIARIO d" +
			  "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA"+
			  "\nleft join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA" + 
			  "\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA" +
			  "\nwhere d.ID_EXERCICIO = "+id_exercicio +
			  "\nand d.ID_ORGAO in ("+orgao+")";
	
	String sql_credor_anterior = "SELECT sum(d.VALOR) AS TOTAL" +
			  "\nfrom CONTABIL_DIARIO d" +
			  "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA"+
			  "\nleft join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA" + 
			  "\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA" +
			  "\nwhere d.ID_EXERCICIO = "+(id_exercicio-1) +
			  "\nand d.ID_ORGAO in ("+orgao+")";
	    
	// where_aux keeps three plan accounts and expenses whose second ID_DESPESA character is 4 or
	// 5, up to mes.
	String where_aux = "\nand p.ID_PLANO in ('891220200', '891220300', '891220500')" +
			   "\nand substring(de.ID_DESPESA from 2 for 1) in ('4', '5')"+
			   "\nand d.MES <= "+mes;
	// The same conditions, but the span ends one month earlier. For mes 13 it stops at month 12
	// and for mes 14 at month 13, and the code below uses it only for those two months.
	String where_aux_mes_menos = "\nand p.ID_PLANO in ('891220200', '891220300', '891220500')" +
			   "\nand substring(de.ID_DESPESA from 2 for 1) in ('4', '5')"+
			   "\nand d.MES <= "+(mes-1);
	// Para os meses 13 e 14 considera o acumulado até o mês anterior
	if(mes != 13 && mes != 14)
		cmd_sql = sqlAuxiliar("ID_DEVEDORA", where_aux, id_exercicio);
	else
		cmd_sql = sqlAuxiliar("ID_DEVEDORA", where_aux_mes_menos, id_exercicio);
			
	progress.setProgress(progress.getProgress() + 1);
	qry = acesso.newQuery(cmd_sql);
	
	// sqlAuxiliar negates its sum, so positive entries arrive here as negative values. Each
	// variable stays 0.0 when no row returns.
	double valor_devedor=0.0;
	
	if(qry.next())
		valor_devedor = qry.getDouble("TOTAL");
	
    progress.setProgress(progress.getProgress() + 1);
	if(mes != 13 && mes != 14)
		cmd_sql = sqlAuxiliar("ID_CREDORA", where_aux, id_exercicio);
	else
		cmd_sql = sqlAuxiliar("ID_CREDORA", where_aux_mes_menos, id_exercicio);
	qry = acesso.newQuery(cmd_sql);
	
	double valor_credor_aux=0.0;
	if(qry.next())
		valor_credor_aux = qry.getDouble("TOTAL");
	
	
	// Both sides were negated, so valor is credit minus debit. Debit entries of 500 and credit
	// entries of 200 come back as -500 and -200, which gives -500 - (-200) = -300.
	double valor = valor_devedor - valor_credor_aux;
	progress.setProgress(progress.getProgress() + 1);
	// This second part always runs up to mes, even for 13 and 14. It matches either group of
	// 7-character prefixes, still limited to expenses whose second character is 4 or 5.
	where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('6221302', '6221303', '6221304')" +
	      	    "\nOR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('8962202', '8962203', '8962205'))"+
	      	    "\nand substring(de.ID_DESPESA from 2 for 1) in ('4', '5')"+
	      	    "\nand d.MES <= "+mes;
	cmd_sql = sqlAuxiliar("ID_DEVEDORA", where_sql, id_exercicio);
	qry = acesso.newQuery(cmd_sql);
	double devedor_aux = 0.0;
	if(qry.next())
		devedor_aux = qry.getDouble("TOTAL");
		
	progress.setProgress(progress.getProgress() + 1);
	cmd_sql = sqlAuxiliar("ID_CREDORA", where_sql, id_exercicio);
	qry = acesso.newQuery(cmd_sql);
	double valor_credor=0.0;
	
	if(qry.next())
		valor_credor = qry.getDouble("TOTAL");
	
	double valor1 = devedor_aux - valor_credor;
	
	// c64 combines both parts: with valor at -300 and valor1 at 50, c64 is -250.
	param.put("c64", valor + valor1);
	progress.setProgress(progress.getProgress() + 1);
	// The previous-exercise version repeats the same four queries with id_exercicio - 1 and the
	// same month rules, and its result goes to d64.
	if(mes != 13 && mes != 14)
		cmd_sql = sqlAuxiliar("ID_DEVEDORA", where_aux, id_exercicio - 1);
	else
		cmd_sql = sqlAuxiliar("ID_DEVEDORA", where_aux_mes_menos, id_exercicio - 1);
	qry = acesso.newQuery(cmd_sql);
	
	valor_devedor=0.0;
	if(qry.next())
		valor_devedor = qry.getDouble("TOTAL");
	
	if(mes != 13 && mes != 14)
		cmd_sql = sqlAuxiliar("ID_CREDORA", where_aux, id_exercicio - 1);
	else
		cmd_sql = sqlAuxiliar("ID_CREDORA", where_aux_mes_menos, id_exercicio - 1);
	qry = acesso.newQuery(cmd_sql);
	valor_credor_aux = 0.0;
	
	if(qry.next())
		valor_credor_aux = qry.getDouble("TOTAL");
	
	valor = valor_devedor - valor_credor_aux;
	progress.setProgress(progress.getProgress() + 1);
	where_sql = "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('6221302', '6221303', '6221304')" +
	      	    "\nOR SUBSTRING(P.ID_PLANO FROM 1 FOR 7) IN ('8962202', '8962203', '8962205'))"+
	      	    "\nand substring(de.ID_DESPESA from 2 for 1) in ('4', '5')"+
	      	    "\nand d.MES <= "+mes;
	
	cmd_sql = sqlAuxiliar("ID_DEVEDORA", where_sql, id_exercicio - 1);
	qry = acesso.newQuery(cmd_sql);
	
	devedor_aux = 0.0;
	if(qry.next())
		devedor_aux = qry.getDouble("TOTAL");
	
	progress.setProgress(progress.getProgress() + 1);
	cmd_sql = sqlAuxiliar("ID_CREDORA", where_sql, id_exercicio - 1);
	
	qry = acesso.newQuery(cmd_sql);
	valor_credor=0.0;
	
	if(qry.next())
		valor_credor = qry.getDouble("TOTAL");
	
	valor1 = devedor_aux - valor_credor;
	
	param.put("d64", valor + valor1);
	
	progress.setProgress(progress.getProgress() + 1);
	// c65 uses the unnegated bases, so credit minus debit is computed directly, and credits of 800
	// with debits of 300 give 500. Here the expense's second character must be 6.
	where_sql = "\nand p.ID_PLANO in ('622130200', '622130300', '622130400')"+
   		    "\nand substring(de.ID_DESPESA from 2 for 1) in ('6')"+
   		    "\nand d.MES <= "+mes;
   cmd_sql = sql_devedor+where_sql;
   qry = acesso.newQuery(cmd_sql);
   valor_devedor=0.0;
   if(qry.next())
   	valor_devedor = qry.getDouble("TOTAL");
   
   cmd_sql = sql_credor+where_sql;
   qry = acesso.newQuery(cmd_sql);
   valor_credor=0.0;
   if(qry.next())
   	valor_credor = qry.getDouble("TOTAL");
   
  param.put("c65", valor_credor - valor_devedor);
   
  progress.setProgress(progress.getProgress() + 1);
   // Same accounts and month limit for the previous exercise, with the result going to d65.
   where_sql = "\nand p.ID_PLANO in ('622130200', '622130300', '622130400')"+ 
   		    "\nand substring(de.ID_DESPESA from 2 for 1) in ('6')"+
   		    "\nand d.MES <= "+mes;
	cmd_sql = sql_devedor_anterior+where_sql;
	qry = acesso.newQuery(cmd_sql);
	valor_devedor=0.0;
	if(qry.next())
		valor_devedor = qry.getDouble("TOTAL");
	
	cmd_sql = sql_credor_anterior+where_sql;
	qry = acesso.newQuery(cmd_sql);
	valor_credor=0.0;
	if(qry.next())
		valor_credor = qry.getDouble("TOTAL");
	
	param.put("d65", valor_credor - valor_devedor);
	
progress.setProgress(progress.getProgress() + 1);
	
	
	 // Revenue entries with plan prefix 6212 and an ID_RECEITA starting with 21, taken as credit
	 // minus debit up to mes. The same filter is rebuilt below for the previous exercise, into
	 // d66.
	 where_sql = "\nand substring(p.ID_PLANO from 1 for 4) in ('6212') "+
     	     "\nand d.ID_RECEITA like '21%'"+
     	     "\nand d.MES <= "+mes;
	cmd_sql = sql_devedor+where_sql;
	qry = acesso.newQuery(cmd_sql);
	valor_devedor=0.0;
	if(qry.next())
		valor_devedor = qry.getDouble("TOTAL");
	
	cmd_sql = sql_credor+where_sql;
	qry = acesso.newQuery(cmd_sql);
	valor_credor=0.0;
	if(qry.next())
		valor_credor = qry.getDouble("TOTAL");
	
	param.put("c66", valor_credor - valor_devedor);
	
	progress.setProgress(progress.getProgress() + 1);
	
	 where_sql = "\nand substring(p.ID_PLANO from 1 for 4) in ('6212')"+
 	    "\nand d.ID_RECEITA like '21%'"+ 
 	    "\nand d.MES <= "+mes;
	
	cmd_sql = sql_devedor_anterior+where_sql;
	qry = acesso.newQuery(cmd_sql);
	valor_devedor=0.0;
	if(qry.next())
		valor_devedor = qry.getDouble("TOTAL");
	
	cmd_sql = sql_credor_anterior+where_sql;
	qry = acesso.newQuery(cmd_sql);
	valor_credor=0.0;
	if(qry.next())
		valor_credor = qry.getDouble("TOTAL");
	
	param.put("d66", valor_credor - valor_devedor);
	
	progress.setProgress(progress.getProgress() + 1);
	
    // Same plan prefix with an ID_RECEITA starting with 22 or 23. The debit and credit sums are
    // kept for c67 below rather than stored directly.
    where_sql = "\nand substring(p.ID_PLANO from 1 for 4) in ('6212')"+
 	    "\nand (d.ID_RECEITA like '22%' or d.ID_RECEITA like '23%')"+
 	    "\nand d.MES <= "+mes;
		
	cmd_sql = sql_devedor+where_sql;
	qry = acesso.newQuery(cmd_sql);
	valor_devedor=0.0;
	if(qry.next())
		valor_devedor = qry.getDouble("TOTAL");
	
	cmd_sql = sql_credor+where_sql;
	qry = acesso.newQuery(cmd_sql);
	valor_credor=0.0;
	if(qry.next())
		valor_credor = qry.getDouble("TOTAL");
	
	// Reuses the ledger base sql without escrituracao, which gives credits minus debits for
	// prefixes 362 and 462 up to mes. c67 is the diary net minus that total, so a diary net of
	// 1000 and a ledger total of 200 give 800. The key is put only when this query returns a row.
	where_sql = "\nAND substring (P.ID_PLANO from 1 for 3) IN ('362', '462')";
	
	cmd_sql = sql + where_sql;
	qry = acesso.newQuery(cmd_sql);
	if (qry.next())
	  param.put("c67",(valor_credor - valor_devedor) - qry.getDouble("TOTAL"));
	
	progress.setProgress(progress.getProgress() + 1);
	
	 where_sql = "\nand substring(p.ID_PLANO from 1 for 4) in ('6212')"+
 	    "\nand (d.ID_RECEITA like '22%' or d.ID_RECEITA like '23%')"+
 	    "\nand d.MES <= "+mes;
	
	cmd_sql = sql_devedor_anterior+where_sql;
	qry = acesso.newQuery(cmd_sql);
	valor_devedor=0.0;
	if(qry.next())
		valor_devedor = qry.getDouble("TOTAL");
	
	cmd_sql = sql_credor_anterior+where_sql;
	
	qry = acesso.newQuery(cmd_sql);
	valor_credor=0.0;
	if(qry.next())
		valor_credor = qry.getDouble("TOTAL");
	
	// For the previous exercise, the ledger subtraction covers plans equal to 362000000 or
	// 462000000 across all nine characters, runs through sql_anterior, and goes to d67.
	where_sql = "\nAND substring(p.ID_PLANO from 1 for 9) in ('362000000', '462000000')";
	cmd_sql = sql_anterior+where_sql;
	
	qry = acesso.newQuery(cmd_sql);
	if(qry.next())
		param.put("d67",(valor_credor - valor_devedor) - qry.getDouble("TOTAL"));
	
    
    
    
  }
  /**
   * Builds a negated diary sum over the organs in the orgao field. The plan is joined through the
   * column named in tipoConta, which callers here pass as ID_DEVEDORA or ID_CREDORA. The caller's
   * where text is appended verbatim after the organ filter, so it has to begin with AND.
   */
  public String sqlAuxiliar(String tipoConta, String where, int exercicio)
  { String retorno = "SELECT sum(d.VALOR) * -1 AS TOTAL" +
		  "\nfrom CONTABIL_DIARIO d" +
		  "\njoin CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d." + tipoConta +
		  "\nleft join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = d.ID_FICHA and f.ID_ORGAO = d.ID_ORGAO and f.ID_EXERCICIO = d.ID_EXERCICIO_FICHA" + 
		  "\nleft join CONTABIL_DESPESA de on de.ID_REGDESPESA = f.ID_REGDESPESA" +
		  "\nwhere d.ID_EXERCICIO = "+exercicio+
		  "\nand d.ID_ORGAO in ("+orgao+")"+where;
  return retorno;
  }
  
  /**
   * Puts current-exercise totals under f-keys and previous-exercise totals under g-keys, one pair
   * per account prefix. Totals here are debits minus credits, the opposite sign to
   * variacaoAumentativa, so 300 debited and 50 credited give 250.
   */
  private void variacaoDiminutiva(Map param)
  {
  	String escrituracao = " ";
  	
	  // The organ-count rule is the same as in variacaoAumentativa. Here the filter is attached to
	  // the current base itself, and each row filter only adds the prefix.
	  if(getQtdeOrgao() == 1)
	  { 	
	  	escrituracao ="\nAND P.ESCRITURACAO = 'S'";
	  }
	  else
	  {
	  	escrituracao = "\nAND substring(P.ID_PLANO FROM 5 FOR 1) <> '2'"+
				     "\nAND P.ESCRITURACAO = 'S'";
	  }
	  
	String sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL"+
			"\nFROM CONTABIL_RAZAO R"+
			"\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"+
			"\nWHERE R.ID_EXERCICIO = " + id_exercicio +
			"\nAND R.MES <= " + mes +
			"\nAND R.ID_ORGAO IN (" + orgao + ")" + escrituracao;
				
	// The previous-exercise base gets the account filter only when id_exercicio - 1 is after 2017.
	// For a 2018 report, the 2017 column therefore sums every account that matches the prefix.
	String sql_anterior = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL"+
			"\nFROM CONTABIL_RAZAO R"+
			"\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO"+
			"\nWHERE R.ID_EXERCICIO = " + (id_exercicio - 1) +
			"\nAND R.MES <= " + mes +
			"\nAND R.ID_ORGAO IN (" + orgao + ")";
			
	if ((id_exercicio - 1) > 2017)    
			sql_anterior += escrituracao;
	
	// One progress step before the first pair. Each later block also steps before running its
	// queries.
	progress.setProgress(progress.getProgress() + 1);
	String where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '311'";
    String cmd_sql = sql_anterior + where_sql;

    EddyDataSource.Query qry = acesso.newQuery(cmd_sql);

    // The g-key is 0.0 for exercises up to 2013. Neither key is put when its query returns no row.
    if (qry.next())
      param.put("g10",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f10",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '312'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g11",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f11",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql  = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '313'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g12",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f12",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '319'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g14",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("f14",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    // Prefixes 321 to 325 and 329 fill keys 16 to 21. Key 15 is never set by this method.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '321'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g16",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f16",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '322'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g17",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("f17",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '323'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("g18",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f18",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '324'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g19",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f19",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '325'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("g20",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);
    
    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f20",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '329'";
    cmd_sql = sql_anterior + where_sql;
    
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("g21",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f21",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '331'";
    cmd_sql = sql_anterior + where_sql;
    
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("g23",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);
    
    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("f23",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '332'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("g24",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);
    
    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f24",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '333'";
    cmd_sql = sql_anterior + where_sql;
    
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("g25",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);
    
    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f25",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    // Prefixes 341 to 344 and 349 fill keys 28 to 32, and prefixes 351 to 357 fill keys 35 to 41.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '341'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g28",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f28", qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '342'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g29",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f29", qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '343'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g30",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f30", qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '344'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g31",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f31",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '349'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g32",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f32", qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '351'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g35",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f35", qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '352'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g36",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f36", qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '353'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g37",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f37",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '354'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g38",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f38",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '355'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g39",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f39",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '356'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g40",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f40",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '357'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g41",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f41",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '359'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    // Prefixes 359, 364 and 365 use keys with a letter suffix (41a, 45a, 45b) next to the numbered
    // keys, so these names must match the template parameters exactly.
    if (qry.next())
      param.put("g41a",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f41a", qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '361'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g43",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f43",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '362'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g44",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f44",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '363'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g45",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f45",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '364'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g45a",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    
    if (qry.next())
      param.put("f45a", qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '365'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g45b",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("f45b",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    // Prefixes 371 and 372 fill keys 47 and 48 with the same debit-minus-credit rule.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '371'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);
    if (qry.next())
      param.put("g47",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f47",qry.getDouble("TOTAL"));
    
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '372'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g48",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f48",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    // From 2020 on, every account starting with 38 is summed. Before that, only accounts starting
    // with 380 are.
    if(Global.exercicio >= 2020)
    	where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 2) = '38'";
    else
	    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '380'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g49",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f49",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    // Prefixes 391, 392 and 394 to 397 fill keys 51 to 56, and 399 fills key 58.
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '391'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g51",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f51",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '392'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g52",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f52",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '394'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g53",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f53",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '395'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g54",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f54",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '396'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g55",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f55",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '397'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g56",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f56",qry.getDouble("TOTAL"));
      
    progress.setProgress(progress.getProgress() + 1);
    where_sql = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '399'";
    cmd_sql = sql_anterior + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("g58",id_exercicio > 2013 ? qry.getDouble("TOTAL") : 0.0);

    cmd_sql = sql + where_sql;
    qry = acesso.newQuery(cmd_sql);

    if (qry.next())
      param.put("f58",qry.getDouble("TOTAL"));
      
    // Final progress step of the run, taken after the last pair is stored.
    progress.setProgress(progress.getProgress() + 1);
  }

  public boolean isEnviarTransp() {
	return enviarTransp;
	}

	/**
	 * Must be called before exibirRelatorio to affect this run.
	 */
	public void setEnviarTransp(boolean enviarTransp) {
		this.enviarTransp = enviarTransp;
	}
	
	public int getQtdeOrgao() {
		return qtdeOrgao;
	}

	/**
	 * Must be set before exibirRelatorio. The value 1 selects the single-organ account filter, and
	 * any other value adds the fifth-character exclusion.
	 */
	public void setQtdeOrgao(int qtdeOrgao) {
		this.qtdeOrgao = qtdeOrgao;
	}
  
}
