/*
 * Builds and outputs a Jasper ledger report, with one row per chart-of-accounts entry and an
 * opening balance, variations, credit and debit movement, and closing balance on each row.
 * getRelatorio selects the accounts for Global.exercicio and runs four aggregate queries for each
 * one, filling a Tabela bean. exibirRelatorio turns those beans into the report's data source,
 * adds header, organ-list and signature parameters, fills the compiled template, and then shows or
 * prints it. Every query method shares the where fragment, the mes cap and the acesso connection.
 * The constructor shows the progress dialog, and exibirRelatorio disposes of it, so a constructor
 * must run before exibirRelatorio is called.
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

public class RptAnexoXVII {

  /**
   * All SQL in the class goes through this connection, both as Query cursors and as
   * getVector/getMatrizPura result vectors.
   */
  private Acesso acesso;
  /**
   * Shown by the constructor, given its maximum in getRelatorio, hidden before direct printing and
   * disposed at the end of exibirRelatorio.
   */
  private DlgProgresso progress;
  /**
   * Starts false, so the report is stored through Funcao.inserirRelatorioTransp only when
   * setEnviarTransp(true) is called before exibirRelatorio.
   */
  private boolean enviarTransp;

  /**
   * Raw SQL text placed inside every "ID_ORGAO IN ( )" clause, so it must be a comma-separated
   * list of values that is valid there.
   */
  private String where;
  /**
   * Zero means no month cap. Any positive value limits each movement query to months up to and
   * including mes, and a negative value behaves like zero because every check is mes > 0.
   */
  private int mes = 0;
  private boolean assinaturas;
  /**
   * True opens a viewer and false prints directly, and the field must not be null because
   * exibirRelatorio unboxes it in an if.
   */
  private Boolean ver_tela = true;

  /**
   * Whole-year form: mes stays 0. The progress dialog appears right away, and
   * update(getGraphics()) paints it at once instead of waiting for a repaint, before the report
   * queries begin. A null assinaturas throws here when it is unboxed into the primitive field.
   */
  public RptAnexoXVII(Dialog dlg, Acesso a, Boolean visualizar, String where, Boolean assinaturas) {

    acesso = a;
    ver_tela = visualizar;
    this.where = where;
    this.assinaturas = assinaturas;

    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    progress.update(progress.getGraphics());
  }

  /**
   * Same as the other constructor, except that mes limits the movement and variation queries to
   * months 1 through mes.
   */
  public RptAnexoXVII(Dialog dlg, Acesso a, Boolean visualizar, String where, int mes, Boolean assinaturas) {

    acesso = a;
    ver_tela = visualizar;
    this.where = where;
    this.mes = mes;
    this.assinaturas = assinaturas;

    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    progress.update(progress.getGraphics());
  }

  /**
   * The steps run in a fixed order: the account rows are built first, then the header parameters,
   * then the template is filled and the print is optionally registered and shown or printed.
   * Exceptions during filling and output are reported to the user and do not propagate.
   */
  public void exibirRelatorio() {

    InputStream gif_data = null;
    String cidade = null;
    String estado = null;
    String setor = null;
    String orgao = null;

    // All of the per-account queries run here, while the progress bar advances, before any header
    // query.
    List lista = getRelatorio();
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);


    // The header comes from the logged-in organ (Global.Orgao.id), not from the where list, so a
    // report covering several organs still shows one organ's name, city and coat of arms.
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO"
            + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

    EddyDataSource.Query qry = acesso.newQuery(sql);
    byte[] brasao_bytes = null;
    // A failure while reading the header row is only logged, so orgao, cidade and estado stay
    // null, there is no logo, and filling still goes ahead.
    try {
      qry.next();
      orgao = qry.getString(1);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      brasao_bytes = qry.getBytes(2);
    } catch (Exception e) {
    	
    	System.out.println("Falha ao obter orgao. "+e);
    
    }
 
    // The image is built from the stored bytes only when some exist, and the logo parameter is set
    // under the same condition, so the template receives no logo key otherwise.
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes != null) {
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    }
    
    // Set to the user's name, " - " and the current date only when the global flag is on, and to
    // an empty string otherwise.
    String usuario_data = (Global.exibirUsuarioDataRelatorio ? (Global.Usuario.nome + " - " + Util.parseSqlToBrDate(new Date())) : "");
    
    // nome_orgao gets one line per organ in the where list: the id masked with "##.##.##", " - ",
    // the name, and a trailing newline.
    sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + this.where + ")";
    qry = acesso.newQuery(sql);
    String nome_orgao = "";
    try {

      while (qry.next()) {
        nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
        nome_orgao += " - " + qry.getString(2) + "\n";
      }
    } catch (Exception e) {
    	
    	System.out.println("Falha ao obter orgao. "+e);
    
    }

    // The keys put into this map are the parameter names the template reads.
    Map parametros = new HashMap();
    
    parametros.put("municipio", cidade);
    parametros.put("nome_orgao", nome_orgao);
    if (brasao_bytes != null) {
      parametros.put("logo", brasao.getImage());
    }
    
    parametros.put("orgao", orgao);
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);
    // setor is never assigned in this method, so this parameter is always null.
    parametros.put("setor", setor);
    parametros.put("exercicio", String.valueOf(Global.exercicio));
    
    // With signatures on, the three name/role pairs come from the EXERCICIO row of the current
    // exercise. With them off, only the three name keys are set, to null, and the cargo keys are
    // left out.
    if (this.assinaturas) {    	     	
    	  
    	  sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3,"+ 
    	        " CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = "+ Global.exercicio;
    	  EddyDataSource.Query qry_as = this.acesso.newQuery(sql);    	  
    	  qry_as.next();    	    	  
    	  String assina1 = qry_as.getString("ASSINATURA1");
    	  String cargo_assina1 = qry_as.getString("CARGO_ASSINA1");
    	  
    	  String assina2 = qry_as.getString("ASSINATURA2");
    	  String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
    	  
    	  String assina3 = qry_as.getString("ASSINATURA3");
    	  String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
    	  
    	  parametros.put("assinatura1",assina1);
    	  parametros.put("cargo_assina1",cargo_assina1);
    	  
    	  parametros.put("assinatura2",assina2);
    	  parametros.put("cargo_assina2",cargo_assina2);
    	  
    	  parametros.put("assinatura3",assina3);
    	  parametros.put("cargo_assina3",cargo_assina3);
    	  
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

      // The compiled template is loaded from the classpath. The bean data source exposes each
      // Tabela through its getters, so the template fields are nome and val1 to val5.
      InputStream input = getClass().getResourceAsStream("/rpt/bal_anexoXVII.jasper");
      impressao = JasperFillManager.fillReport(input, parametros, ds);
      
      // Registration happens right after filling and before display or printing, using the type id
      // that Funcao.getIdTipoRelTransp looks up from the description and 62.
      if (this.isEnviarTransp()) {
  		int id = Funcao.getIdTipoRelTransp(acesso.getConexao(),"Anexo XVII - Dívida flutuante",62);
  		Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
  	}
      
      // JasperViewer with false as its second argument does not exit the application when closed.
      // The print path hides the progress dialog first, and printReport with false prints without
      // showing a print dialog.
      if (ver_tela) {
    	  
    	  JasperViewer viewer = new JasperViewer(impressao, false);
          viewer.setVisible(true);
    	  
      } else {
    	  
    	  progress.setVisible(false);
    	  JasperPrintManager.printReport(impressao, false);
    	  
      }
      
    } catch (Exception e) {

      // Catches any failure in loading, filling, registering or output, shows a generic error
      // dialog, and logs the exception.
      JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
      System.out.println("Falha ao gerar relatorio. "+e);

    }

    // Closes the dialog that the constructor opened.
    progress.dispose();

  }

  /**
   * Returns one Tabela per selected account, ordered by ID_PLANO. Below the year cut-off, every
   * account whose id starts with "211" is taken. From the cut-off on, only the six fixed ids
   * listed are taken.
   */
  public List getRelatorio() {

    List lista = new ArrayList();

    String where_sql = "";

    if (Global.exercicio < 2013) {
      where_sql += "\nAND (SUBSTRING(P.ID_PLANO FROM 1 FOR 3) = '211')";

    } else {
      
      where_sql += "\nAND P.ID_PLANO in ('211000000', '212000000', '213000000', '214000000', '217000000', '218000000')";

    }

    String sql = "select P.ID_PLANO, P.NOME\n"
    		+ "from CONTABIL_PLANO_CONTA P\n"
    		+ "where p.ID_EXERCICIO = " + Global.exercicio + where_sql + "\nORDER BY P.ID_PLANO";

    System.out.println(sql);
    
    Vector qry = acesso.getVector(sql);
    
    // The maximum is size minus 1 so that the last index i reaches it exactly. An empty result
    // sets it to -1 and the loop does not run.
    progress.setMaxProgress(qry.size() - 1);

    for (int i = 0; i < qry.size(); i++) {

      progress.setProgress(i);

      Object[] itm = (Object[]) qry.get(i);

      Tabela tab = new Tabela();
      // The label is the id masked with "###.##.##.##" followed by the account name.
      tab.setNome(Util.mascarar("###.##.##.##", Util.extrairStr(itm[0])) + " " + Util.extrairStr(itm[1]));

      // From the year cut-off on, only the first three characters are kept: "212000000" becomes
      // "212", and each sum method compares substring(ID_PLANO, 1, 3) with "212", so every account
      // under that prefix is totalled. Below the cut-off the full id is used, so only that exact
      // account matches.
      String id_plano = Global.exercicio < 2013 ? Util.extrairStr(itm[0]) : Util.extrairStr(itm[0]).substring(0, 3);
      double vl_anterior = getAnterior(id_plano);
      double vl_cancelar = getVariacao(id_plano);

      tab.setVal1(vl_anterior);
      tab.setVal2(vl_cancelar);

      double vl_inscricao = getMovimentoCredito(id_plano);
      tab.setVal3(vl_inscricao);

      double vl_baixa = getMovimentoDebito(id_plano);
      tab.setVal4(vl_baixa);

      // The closing balance is opening plus credits minus debits and variations. For example, 1000
      // + 300 - (200 + 50) gives 1050.
      tab.setVal5(vl_anterior + vl_inscricao - (vl_baixa + vl_cancelar));
      lista.add(tab);
    }

    return lista;
  }

  /**
   * Sums CONTABIL_VARIACAO values whose extra record (matched on extra id, organ, exercise and
   * record type) is linked to an account starting with id. The prefix length is id.length(), and
   * the month cap, when set, uses the month of the variation's DATA.
   */
  public double getVariacao(String id) {
    String where_mes = "";
    if (mes > 0) {
      where_mes += "\nand extract(month from v.DATA) <= " + mes;
    }

    String sql = "SELECT SUM(VALOR) FROM CONTABIL_VARIACAO V\n"
    		+ "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = V.ID_EXTRA AND FH.ID_ORGAO = V.ID_ORGAO AND FH.ID_EXERCICIO = V.ID_EXERCICIO AND FH.TIPO_FICHA = V.TIPO_FICHA\n"
    		+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n"
    		+ "WHERE V.ID_ORGAO IN (" + this.where + ")" + where_mes + '\n'
    		+ "AND V.ID_EXERCICIO = " + Global.exercicio + '\n'
    		+ "AND substring(P.ID_PLANO from 1 for " + id.length() + ") = " + Util.quotarStr(id);

    System.out.println(sql);

    Vector qry = acesso.getMatrizPura(sql);

    // Only the first row of the single-aggregate result is read.
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);

  }

  /**
   * Opening balance: credit minus debit on ledger rows with MES = 0 for accounts matching the
   * prefix, in the where organs and the current exercise. mes is ignored here, so this value does
   * not depend on the month cap.
   */
  public double getAnterior(String id_plano) {

    String sql =  "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL \n"
    		+"FROM CONTABIL_RAZAO R \n"
    		+"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
    		+"WHERE R.MES = 0 \n"
    		+"AND substring(P.ID_PLANO from 1 for " + id_plano.length() + ") = " + Util.quotarStr(id_plano) + '\n'
    		+"AND R.ID_EXERCICIO = " + Global.exercicio + '\n'
    		+"AND R.ID_ORGAO IN (" + where + ")";

    System.out.println(sql);

    Vector qry = acesso.getMatrizPura(sql);

    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);

  }

  /**
   * Debit movement for the prefix. MES > 0 leaves out the MES = 0 opening rows that getAnterior
   * already counts, and a positive mes adds an upper bound, so for mes = 3 only months 1 to 3 are
   * summed.
   */
  public double getMovimentoDebito(String id_plano) {

    String where_mes;
    if (mes > 0) {
      where_mes = "\nand r.MES > 0 and r.MES <= " + mes;
    } else {
      where_mes = "\nand r.MES > 0";
    }

    String sql = "SELECT SUM(R.VL_DEBITO) AS TOTAL \n"
    		+ "FROM CONTABIL_RAZAO R \n"
    		+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
    		+ "WHERE \n"
    		+ "substring(P.ID_PLANO from 1 for " + id_plano.length() + ") = " + Util.quotarStr(id_plano) + '\n'
    		+ "AND R.ID_EXERCICIO = " + Global.exercicio + '\n'
    		+ "AND R.ID_ORGAO IN (" + where + ")" + where_mes;

    System.out.println(sql);

    Vector qry = acesso.getMatrizPura(sql);

    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);

  }

  /**
   * Credit mirror of getMovimentoDebito, with the same month window. getRelatorio uses its result
   * as the inscription column.
   */
  public double getMovimentoCredito(String id_plano) {

    String where_mes;
    if (mes > 0) {
      where_mes = "\nand r.MES > 0 and r.MES <= " + mes;
    } else {
      where_mes = "\nand r.MES > 0";
    }

    String sql =  "SELECT SUM(R.VL_CREDITO) AS TOTAL \n"
    		+ "FROM CONTABIL_RAZAO R \n"
    		+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
    		+ "WHERE substring(P.ID_PLANO from 1 for " + id_plano.length() + ") = " + Util.quotarStr(id_plano) + '\n'
    		+ "AND R.ID_EXERCICIO = " + Global.exercicio + '\n'
    		+ "AND R.ID_ORGAO IN (" + where + ")" + where_mes;

    System.out.println(sql);

    Vector qry = acesso.getMatrizPura(sql);

    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);

  }

  /**
   * Returns the negated sum of variations on extra records with ID_TITULO = 1. When id_titulo is
   * 1, the filter comes from Global.condVariacao. Any other value uses the record list 50 and 54,
   * to which the "631990000" event account is added from the year cut-off on.
   */
  public double getCancelado(int id_titulo) {
    
    String whereSql1 = "";
    
    if (Global.exercicio < 2013) {
      whereSql1 = "V.ID_FICHA IN (50, 54)" ;
    } else {
      // The account filter goes through left joins to CONTABIL_EVENTO and its account, so
      // variations without an event can still match through V.ID_FICHA.
      whereSql1 = "(p.ID_PLANO IN ( '631990000') or V.ID_FICHA IN (50, 54))" ;
    }

    String whereSql2 = Global.condVariacao;
    String sql;
    if (id_titulo == 1) {
      sql = "SELECT SUM(V.VALOR) * -1 \n"
    		  + "FROM CONTABIL_VARIACAO V \n"
    		  + "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
    		  + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
    		  + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = V.ID_EXTRA AND FH.TIPO_FICHA = V.TIPO_FICHA AND FH.ID_ORGAO = V.ID_ORGAO AND FH.ID_EXERCICIO = V.ID_EXERCICIO\n"
    		  + "WHERE "+ whereSql2 + " AND FH.ID_TITULO = 1\n"
    		  + "AND V.ID_ORGAO IN (" + where + ")\n"
    		  + "AND V.ID_EXERCICIO = " + Global.exercicio;
    } else {
      sql = "SELECT SUM(V.VALOR) * -1 \n"
    		  + "FROM CONTABIL_VARIACAO V \n"
    		  + "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
    		  + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
    		  + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = V.ID_EXTRA AND FH.TIPO_FICHA = V.TIPO_FICHA AND FH.ID_ORGAO = V.ID_ORGAO AND FH.ID_EXERCICIO = V.ID_EXERCICIO\n"
    		  + "WHERE "+ whereSql1 + " AND FH.ID_TITULO = 1\n"
    		  + "AND V.ID_ORGAO IN (" + where + ")\n"
    		  + "AND V.ID_EXERCICIO = " + Global.exercicio;
    }

    Vector qry = acesso.getMatrizPura(sql);

    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);

  }

  /**
   * Returns two values. Index 0 is revenue entries on extra records linked exactly to account
   * id_reg, optionally capped by r.MES. Index 1 is payments on commitments whose extra record uses
   * that account, capped by payment month. Both match the full id, not a prefix.
   */
  public double[] getInscricao(String id_reg) {

    String where_mes = "";
    String where_pagto = "";
    if (mes > 0) {
      where_mes = "\nand r.MES <= " + mes;
      where_pagto = "\nand extract(month from p.DATA) <= " + mes;
    }

    double[] out = new double[2];
    // total inscrito
    String sql = "SELECT SUM(R.VALOR)\n"
    		+ "FROM CONTABIL_LANCTO_RECEITA R\n"
    		+ "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = R.ID_EXTRA AND FH.ID_ORGAO = R.ID_ORGAO AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.TIPO_FICHA = R.TIPO_FICHA\n"
    		+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n"
    		+ "WHERE R.ID_EXERCICIO = " + Global.exercicio + '\n'
    		+ "AND R.ID_ORGAO IN (" + where + ")" + where_mes + '\n'
    		+ "AND P.ID_PLANO = " + Util.quotarStr(id_reg);

    Vector qry = acesso.getMatrizPura(sql);

    Object[] lin = (Object[]) qry.get(0);

    out[0] = Util.extrairDouble(lin[0]);

    // total baixado
    sql = "SELECT SUM(P.VALOR)\n"
    		+ "FROM CONTABIL_PAGAMENTO P\n"
    		+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
    		+ "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
    		+ "INNER JOIN CONTABIL_PLANO_CONTA PL ON PL.ID_REGPLANO = FH.ID_REGPLANO\n"
    		+ "WHERE E.ID_EXERCICIO = " + Global.exercicio + '\n'
    		+ "AND P.ID_EXERCICIO = " + Global.exercicio + '\n'
    		+ "AND FH.ID_ORGAO IN (" + where + ")" + where_pagto + '\n'
    		+ "AND PL.ID_PLANO = " + Util.quotarStr(id_reg);

    qry = acesso.getMatrizPura(sql);

    lin = (Object[]) qry.get(0);

    out[1] = Util.extrairDouble(lin[0]);

    return out;

  }

  /**
   * Below the year cut-off, this sums payments on commitments of the four listed types whose
   * liquidation uses account 212160201 (processado true) or any other account (false). From the
   * cut-off on, it is diary credits minus debits for the two 7-character account prefixes,
   * restricted to expenses whose second character is '1'.
   */
  public double getPagtoResto(boolean processado) {

    String where_sql = "";
    double valor = 0.00;
        
    String where_mes = "";
    String where_pagto = "";
    if (mes > 0) {
      where_mes = "\nand d.MES <= " + mes;
      where_pagto = "\nand extract(month from p.DATA) <= " + mes;
    } else {
    	// Without a cap, the diary queries still bound d.MES at 12.
    	where_mes = "\nand d.MES <= 12";
    }

    
      if (Global.exercicio < 2013) {
      
	       if (processado) {
	
	   	    // liquidações com aplicacao 212160201
	   	    where_sql = "\nand PC.ID_PLANO = '212160201')";
	
	   	  } else {
	
	   	    // liquidações com aplicacao diferente de 212160201
	   	    where_sql = "\nand PC.ID_PLANO <> '212160201')";
	
	   	  }
	
	       String sql = "SELECT SUM(P.VALOR)\n"
	   		+ "FROM CONTABIL_PAGAMENTO P\n"
	   		+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
	   		+ "WHERE P.ID_EXERCICIO = " + Global.exercicio + '\n'
	   		+ "AND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA') \n"
	   		+ "AND E.ID_ORGAO IN (" + this.where + ")" + where_pagto + '\n'
	   		+ "and e.id_regempenho = (select distinct l.id_regempenho "
	   		+ "from CONTABIL_LIQUIDACAO L\n"
	   		+ "inner join CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO\n"
	   		+ "where L.ID_REGEMPENHO = e.ID_REGEMPENHO" + where_sql;
	   	  Vector qry = acesso.getMatrizPura(sql);
	   
	   	  Object[] lin = (Object[]) qry.get(0);
	   
	   	  valor = Util.extrairDouble(lin[0]);

      } else {


      String sql_devedor = "SELECT sum(d.VALOR) AS TOTAL\n"
      		+ "from CONTABIL_DIARIO d\n"
      		+ "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_DEVEDORA\n"
      		+ "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
      		+ "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
      		+ "where d.ID_EXERCICIO = " + Global.exercicio + '\n'
      		+ "and d.ID_ORGAO IN (" + this.where + ")" + where_mes;


    String sql_credor = "SELECT sum(d.VALOR) AS TOTAL\n"
    		+ "from CONTABIL_DIARIO d\n"
    		+ "join CONTABIL_PLANO_CONTA p on P.ID_REGPLANO = d.ID_CREDORA\n"
    		+ "left join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = d.ID_REGEMPENHO\n"
    		+ "left join CONTABIL_DESPESA de on de.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
    		+ "where d.ID_EXERCICIO = " + Global.exercicio + '\n'
    		+ "and d.ID_ORGAO IN (" + this.where + ")" + where_mes;
    
    where_sql = "\nand substring(p.ID_PLANO from 1 for 7) in ('8912102', '8912203') and substring(de.ID_DESPESA from 2 for 1) = '1'";
    
    String cmd_sql = sql_devedor + where_sql;

    EddyDataSource.Query qry = acesso.newQuery(cmd_sql);
    
    double valor_891_d = 0;
    
    // If there is no row, the debit total stays 0.
    if (qry.next()) {
      
    	valor_891_d = qry.getDouble("TOTAL");
    
    }
    
    // pegar valores de credito
    
    where_sql = "\nand substring(p.ID_PLANO from 1 for 7) in ('8912102', '8912203') and substring(de.ID_DESPESA from 2 for 1) = '1'";
    
    cmd_sql = sql_credor + where_sql;

    qry = acesso.newQuery(cmd_sql);

    double valor_891_c = 0;

    if (qry.next()) {

      valor_891_c = qry.getDouble("TOTAL");

    }
    
    // The result is the credit total minus the debit total computed above.
    valor = (valor_891_c - valor_891_d);
    
  }

    return valor;

  }

  /**
   * Amount liquidated but not paid for EMR and SER commitments of the current exercise. It counts
   * liquidations dated up to the exercise year, and up to month mes when mes is set. A correlated
   * subquery takes payments up to the current exercise for each liquidation's commitment, and
   * COALESCE turns an empty side into 0.00.
   */
  private double getInscricaoResto() {

    String where_liq = "";
    
    if (mes > 0) {
      where_liq = "\nand extract(month from l.DATA) <= " + mes;
    }

    String sql = "SELECT \n"
    		+ "COALESCE( SUM(L.VALOR), 0.00) - COALESCE( "
    		+ "SUM((SELECT SUM(P.VALOR)                                                  FROM CONTABIL_PAGAMENTO P "
    		+ "WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
    		+ "AND P.ID_EXERCICIO <= " + Global.exercicio + ")), 0.00)\n"
    		+ "FROM CONTABIL_LIQUIDACAO L\n"
    		+ "JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
    		+ "WHERE E.TIPO_DESPESA IN ('EMR', 'SER') \n"
    		+ "AND E.ID_EXERCICIO = " + Global.exercicio + '\n'
    		+ "AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio + where_liq + '\n'
    		+ "AND E.ID_ORGAO IN (" + where + ")";

    
    Vector qry = acesso.getMatrizPura(sql);
    
    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);

  }

  /**
   * Covers EMR commitments of the exercise that have no EMR liquidation up to the exercise year.
   * It returns their total value minus the SER liquidations sharing the same number, exercise and
   * organ, and minus the payments on them, with empty sums replaced by 0.00.
   */
  private double getInscri() {

    // Liquidação x Pagamentos até exercicios seguintes

      String sql = "\nSELECT \n"
    			 + "SUM(E.VALOR) - (COALESCE( SUM((SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n"
    			 + "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
    			 + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO \n"
    			 + "AND EE.TIPO_DESPESA IN ('SER') AND EE.ID_EXERCICIO <= " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio + ")), 0.00) +\n"
    			 + "COALESCE( ( SUM((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n"
    			 + "AND P.ID_EXERCICIO <= " + Global.exercicio + "))), 0.00))\n"
    			 + "FROM CONTABIL_EMPENHO E\n"
    			 + "WHERE E.ID_ORGAO IN (" + where + ") AND E.TIPO_DESPESA IN ('EMR')\n"
    			 + "AND E.ID_EXERCICIO = " + Global.exercicio + '\n'
    			 + "AND (SELECT count(EE.ID_EMPENHO)\n"
    			 + "FROM CONTABIL_LIQUIDACAO L\n"
    			 + "INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
    			 + "WHERE EE.ID_EMPENHO = E.ID_EMPENHO\n"
    			 + "AND EE.ID_EXERCICIO = E.ID_EXERCICIO\n"
    			 + "AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN ('EMR')\n"
    			 + "AND EE.ID_EXERCICIO <= " + Global.exercicio + " AND EXTRACT(YEAR FROM L.DATA) <= " + Global.exercicio + ") = 0";

    Vector qry = acesso.getMatrizPura(sql);

    Object[] lin = (Object[]) qry.get(0);

    return Util.extrairDouble(lin[0]);

  }

  public void restoPagar(Map param) {

    String where_sql = "\nWHERE R.MES = 0 and R.ID_EXERCICIO = " + Global.exercicio
            + " AND R.ID_ORGAO IN (" + where + ")";

    // saldo de abertura (credito - debito)
    String sql = "SELECT SUM(R.VL_CREDITO) - SUM(R.VL_DEBITO) AS TOTAL\n"
    		+ "FROM CONTABIL_RAZAO R\n"
    		+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

    String sql_where = sql + where_sql
            + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '212160201'";

    EddyDataSource.Query qry = acesso.newQuery(sql_where);

    qry.next();

    param.put("r21", qry.getDouble(1));

    sql_where = sql + where_sql
            + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) in ('212160202','212160203') ";

    qry = acesso.newQuery(sql_where);

    qry.next();

    param.put("r31", qry.getDouble(1));

    String where_mes;
    if (mes > 0) {
      where_mes = " r.MES <= " + mes;
    } else {
      where_mes = " r.MES <= 12";
    }

    where_sql = "\nWHERE " + where_mes + " and R.ID_EXERCICIO = " + Global.exercicio
            + " AND R.ID_ORGAO IN (" + where + ")";

    sql_where = sql + where_sql
            + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '212160203'";

    qry = acesso.newQuery(sql_where);

    qry.next();

    double vl_inscrito_212160203 = qry.getDouble(1);

    // The 212160203 balance within the window is added to getInscricaoResto for r23 and subtracted
    // from getInscri for r33.
    param.put("r23", getInscricaoResto() + vl_inscrito_212160203);

    param.put("r33", getInscri() - vl_inscrito_212160203);

    // Total Movimentação Debito
    sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
    		+ "FROM CONTABIL_RAZAO R\n"
    		+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

    // restos a pagar
    sql_where = sql + where_sql
            + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '195200100'";

    // This and the following queries use debit minus credit. 195200100 goes to r24, 195200200 to
    // r34, 195920000 to r22 and 195910000 to r32.
    qry = acesso.newQuery(sql_where);

    qry.next();

    double valor_pagto1 = qry.getDouble(1);
    param.put("r24", valor_pagto1);

    sql_where = sql + where_sql
            + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '195200200'";

    qry = acesso.newQuery(sql_where);

    qry.next();

    double valor_pagto2 = qry.getDouble(1);

    param.put("r34", valor_pagto2);

    sql = "SELECT SUM(R.VL_DEBITO) - SUM(R.VL_CREDITO) AS TOTAL\n"
    		+ "FROM CONTABIL_RAZAO R\n"
    		+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO";

    sql_where = sql + where_sql
            + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '195920000'";

    qry = acesso.newQuery(sql_where);

    qry.next();

    double valor1 = qry.getDouble(1);

    sql_where = sql + where_sql
            + "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR 9) = '195910000'";

    qry = acesso.newQuery(sql_where);

    qry.next();

    double valor2 = qry.getDouble(1);

    param.put("r22", valor1);
    param.put("r32", valor2);
  }

  /**
   * Row bean for the Jasper data source, and its property names must match the template fields.
   * val1 is the opening balance, val2 the variations, val3 the credits, val4 the debits and val5
   * the computed closing value.
   */
  public class Tabela {

    private String nome;
    private double val1;
    private double val2;
    private double val3;
    private double val4;
    private double val5;

    public String getNome() {
      return nome;
    }

    public void setNome(String nome) {
      this.nome = nome;
    }

    public double getVal1() {
      return val1;
    }

    public void setVal1(double val1) {
      this.val1 = val1;
    }

    public double getVal2() {
      return val2;
    }

    public void setVal2(double val2) {
      this.val2 = val2;
    }

    public double getVal3() {
      return val3;
    }

    public void setVal3(double val3) {
      this.val3 = val3;
    }

    public double getVal4() {
      return val4;
    }

    public void setVal4(double val4) {
      this.val4 = val4;
    }

    public double getVal5() {
      return val5;
    }

    public void setVal5(double val5) {
      this.val5 = val5;
    }
  }

/**
 * Read by exibirRelatorio after filling, so the setter only has an effect when it is called before
 * that method.
 */
public boolean isEnviarTransp() {
	return enviarTransp;
}

public void setEnviarTransp(boolean enviarTransp) {
	this.enviarTransp = enviarTransp;
}

}
