/*
 * Builds a fiscal revenue and expense report for one exercise and shows it in a viewer or sends it
 * to the printer. The constructor stores the period and the organ filter, opens a transaction and
 * shows a progress dialog. exibirRelatorio reads the organ header and the signatories, then calls
 * setRelatorio. setRelatorio fills the parameter map with one previsao, atualizada and realized
 * value per report row, each summed from the accounting journal by getValorDiario or
 * getValorDiarioDespesa up to month bim2. The map then fills the Jasper template. Call setPublica,
 * setVlPublicacao and setVlLDO before exibirRelatorio, because it reads those fields while
 * building the parameters.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptREO_AnexoV_2018
{
 /**
  * Database access used for every query in this class, including the journal sums.
  */
 private Acesso acesso;
 private DlgProgresso progress;
 private String orgao;
 /**
  * Transaction opened in the constructor and closed after the report has gone to the viewer or the
  * printer.
  */
 private Connection transacao;
 /**
  * True opens a JasperViewer window; false prints straight away without a print dialog.
  */
 private java.lang.Boolean ver_tela=true;
 private int bim1;
 /**
  * Last month included in every journal sum; 12 is widened to 13 inside the sum methods.
  */
 private int bim2;
 /**
  * Pasted verbatim into "D.ID_ORGAO in (...)", so it must be a comma-separated list of SQL
  * literals that is valid inside the parentheses.
  */
 private String where="";
 /**
  * Text placed before "/exercicio" in the report title parameter.
  */
 private String bimestre;
 /**
  * When true, exibirRelatorio adds the "vlPublicacao" parameter, built from the organ name and
  * vlPublicacao.
  */
 private boolean publica;
 private String vlPublicacao;
 /**
  * Seeds parameter i99; a PPA_DEMONSTRATIVO row for the exercise replaces it.
  */
 private double vlLDO;
 /**
  * Starts true and becomes false only when the constructor receives bim2 equal to 13.
  */
 private boolean mesAtual=true;
 private String vlSuperavit;
 
    
 /**
  * Stores the period and the organ condition, opens a new transaction and shows the progress
  * dialog at once, so the dialog is already visible before exibirRelatorio starts its queries.
  */
 public RptREO_AnexoV_2018(Dialog dlg,Acesso a,boolean visualizar, int bim1, int bim2, String bimestre, String condicao)
 {
  acesso = a;
  ver_tela=visualizar;
  this.bimestre=bimestre;
  this.bim1=bim1;
  this.bim2=bim2;
  // Month 13 marks the closing period, so mesAtual is cleared only for that value.
  if(bim2==13) mesAtual = false;
  where=condicao;
  transacao = acesso.novaTransacao();
     
  progress = new eddydata.modelo.janela.DlgProgresso(dlg,0,0);
  progress.getLabel().setText("Preparando relatório...");
  progress.setMinProgress(0);
  progress.setVisible(true);
  // Painting the dialog straight away makes the "Preparando relatório..." label appear before the
  // queries that follow on the same thread.
  progress.update(progress.getGraphics());  
 }
  
  
 /**
  * Gathers header data, signatories and all row values into one map, fills the compiled template
  * from the classpath, and then shows or prints the result. Errors from the header and template
  * steps go to Util.erro and do not propagate. The progress dialog is disposed at the end whether
  * or not filling succeeded.
  */
 public void exibirRelatorio()
 {
  // Variaveis
  String setor=null;
  String sql;
  String nome_orgao=null;
  ResultSet qry;
     // recupera os parametros para o cabeçalho dinâmico
  String estado=null;
     
  // The organ is chosen by Global.Orgao.id, not by the where condition, so the header shows a
  // single organ even when the sums cover several.
  sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);  
  qry = acesso.getQuery(sql);
     
     byte[] brasao_bytes = null;
     try
     {
         // The result of next() is not checked. If no row exists, the getters throw, the catch
         // reports the error, and nome_orgao, estado and brasao_bytes stay null.
         qry.next();
         nome_orgao=qry.getString(1);
         estado=qry.getString(4);
         brasao_bytes = qry.getBytes(2);
     }
     catch (Exception e)
     {
         Util.erro("Falha ao obter orgao. ",e);
     }
  ImageIcon brasao = new ImageIcon();
     
  // Without crest bytes the ImageIcon holds no image, so the "logo" parameter is null and the
  // template gets no picture.
  if(brasao_bytes!=null)
  {
   brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
     
     // coloca os parametros do usuario e a data da impressao
     String usuario_data=Global.Usuario.nome + " - ";
  // The footer text is the user name, a dash, then today's date converted by
  // Util.parseSqlToBrDate.
  usuario_data+=Util.parseSqlToBrDate(new java.util.Date());
     
  // Informacoes do cabecalho
  Map parametros = new HashMap();
  parametros.put("orgao",nome_orgao);
  parametros.put("titulo",bimestre+"/"+String.valueOf(Global.exercicio));
     
  parametros.put("logo",brasao.getImage());
     
  parametros.put("empresa",Global.getRodape());
  parametros.put("usuario_data",usuario_data);
  parametros.put("setor",setor);
  parametros.put("estado",estado);
  parametros.put("exercicio",String.valueOf(Global.exercicio));
  parametros.put("i99",getVlLDO());
     sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio;
     qry = acesso.getQuery(sql);
     
     sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = "+ Global.exercicio;
     
     // Signatory names and roles come from the EXERCICIO row of the current exercise and fill the
     // signature-block parameters.
     EddyDataSource.Query qry_as = acesso.newQuery(sql);

     
     qry_as.next();
     String assinal = qry_as.getString("ASSINATURA1");
     String cargo_assinal = qry_as.getString("CARGO_ASSINA1"); 
     String assina2 = qry_as.getString("ASSINATURA2");
     String cargo_assina2 = qry_as.getString("CARGO_ASSINA2"); 
     String assina3 = qry_as.getString("ASSINATURA3");
     String cargo_assina3 = qry_as.getString("CARGO_ASSINA3"); 
     String conInterno = qry_as.getString("CONTROLE");
     String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");
     
     parametros.put("nomePrefeito", assinal);
     parametros.put("cargoPrefeito", cargo_assinal);
     parametros.put("nomeSecretarioFinanca", assina2);
     parametros.put("cargoSecretarioFinanca", cargo_assina2);
     parametros.put("nomeContador", assina3);
     parametros.put("cargoContador", cargo_assina3);
     parametros.put("nomeControleInterno", conInterno);
     parametros.put("cargoControleInterno", cargo_conInterno);
     
     
    // Fills every C/D/E row value before the optional publication text and the i99 lookup are
    // added.
    setRelatorio(parametros);

     if(publica)
     {
         // The cost text is the raw vlPublicacao string, placed between "R$ " and the legal
         // reference.
         parametros.put("vlPublicacao","Publicação "+nome_orgao+". Custo: R$ "+vlPublicacao+"§ 3º do art. 86 da LOMF");
     }
     
     
     // DADOS LINHA 99
     sql ="SELECT VALOR1\n" +
          "FROM PPA_DEMONSTRATIVO \n" +
          "WHERE TIPO = 'D01' AND EXERCICIO = "+Global.exercicio +"\n" +
          "AND DESCRICAO = 'RESULTADO PRIMÁRIO'";
     
     EddyDataSource.Query qry2 = acesso.newQuery(sql);
     
     // If several rows match, each overwrites i99, so the last row read wins. With no rows, i99
     // keeps vlLDO.
     while(qry2.next())
     {
         parametros.put("i99",qry2.getDouble(1));
     }
     // FIM LINHA 99
     sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio;
     // This result set only drives the detail band; every figure printed comes from parametros.
     qry = acesso.getQuery(sql);
     
     try
     {
         JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
         
         JasperPrint impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/REOanexoV_2018.jasper"),parametros,jrRS);
         
         if(ver_tela)
         {
             JasperViewer viewer = new JasperViewer(impressao,false);
             viewer.setVisible(true);
         }
         else
         {
             // The dialog is hidden before printing, because printReport with false sends the job
             // without showing a print dialog.
             progress.setVisible(false);
             JasperPrintManager.printReport(impressao,false);
         }
         
         transacao.close();
     }
     catch(Exception e)
     {
         Util.erro("Falha ao gerar relatorio.",e);
     }
     
     // Runs after both the success path and the catch, so the progress window always closes.
     progress.dispose();
 }

  /**
   * Sets a progress range of 0 to 40 and position 1, then fills revenue rows before expense rows.
   * The sum methods catch their own SQL errors and return 0, so a failed query yields a zero cell
   * instead of reaching this catch.
   */
  private void setRelatorio(Map param)
    {
  progress.setMaxProgress(40);

  try
  {
                //SETA O PROGRESSO INICIAL
   progress.setProgress(1);
        getReceitasFiscaisCorrentes(param);
        
        getDespesasFiscais(param);
  } catch (Exception e)
  {
   Util.erro("Falha ao gerar relatório", e);
  }
 }
  
  
   /**
    * Fills expense rows 36 to 38, 41 and 43 to 46, and 48, each with three keys: C for the initial
    * forecast (debit nature), D for the updated allocation (debit nature), and E for the
    * credit-nature sum over accounts 6221303 and 6221304. Each row differs only in its filter on
    * DE.ID_DESPESA. That column comes through the left joins from the journal's ficha, so journal
    * entries without a ficha have a null DE and fail every prefix test.
    */
   public void getDespesasFiscais(Map param)
   {
      double previsao =0;
      double atualizada =0;
      double liquidada=0;
      
      String plano_conta_previsao_inicial= "'5221101'";
      String plano_conta_atual = "'5212'";
      String plano_conta_arrecadado = "'6212'";
      String condicao_despesa="";
      String condicao_atualizada="";
      
      // Row 36 takes expense codes whose first two characters are 31; rows 37, 38, 41 and 46 use
      // the same pattern with 32, 33, 44 and 46.
      condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('31')";
      // The updated value sums every account starting with 5221, minus those whose first five
      // characters are 52213. For example, plan account 5221301 has prefix 52213 and is dropped,
      // while 5221101 is kept.
      condicao_atualizada = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('31')"+
                            "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

       previsao = getValorDiarioDespesa(plano_conta_previsao_inicial,7,bim2,"D",condicao_despesa);
      // Prefix length 4 must match the four-character code '5221'; a longer code with length 4
      // would never match.
      atualizada = getValorDiarioDespesa("'5221'",4,bim2,"D",condicao_atualizada);
      liquidada = getValorDiarioDespesa("'6221303', '6221304'",7,bim2,"C",condicao_despesa);

      param.put("C36",previsao);
      param.put("D36",atualizada);
      param.put("E36",liquidada);
      
       previsao =0;
      atualizada =0;
      liquidada=0;
      
      condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('32')";
      condicao_atualizada = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('32')"+
                            "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

       previsao = getValorDiarioDespesa(plano_conta_previsao_inicial,7,bim2,"D",condicao_despesa);
      atualizada = getValorDiarioDespesa("'5221'",4,bim2,"D",condicao_atualizada);
      liquidada = getValorDiarioDespesa("'6221303', '6221304'",7,bim2,"C",condicao_despesa);

      param.put("C37",previsao);
      param.put("D37",atualizada);
      param.put("E37",liquidada);
      
       previsao =0;
      atualizada =0;
      liquidada=0;
     
      condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('33')";
      condicao_atualizada = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('33')"+
                            "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

       previsao = getValorDiarioDespesa(plano_conta_previsao_inicial,7,bim2,"D",condicao_despesa);
      atualizada = getValorDiarioDespesa("'5221'",4,bim2,"D",condicao_atualizada);
      liquidada = getValorDiarioDespesa("'6221303', '6221304'",7,bim2,"C",condicao_despesa);

      param.put("C38",previsao);
      param.put("D38",atualizada);
      param.put("E38",liquidada);
      
       previsao =0;
      atualizada =0;
      liquidada=0;
      
      condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('44')";
      condicao_atualizada = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('44')"+
                            "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

       previsao = getValorDiarioDespesa(plano_conta_previsao_inicial,7,bim2,"D",condicao_despesa);
      atualizada = getValorDiarioDespesa("'5221'",4,bim2,"D",condicao_atualizada);
      liquidada = getValorDiarioDespesa("'6221303', '6221304'",7,bim2,"C",condicao_despesa);

      param.put("C41",previsao);
      param.put("D41",atualizada);
      param.put("E41",liquidada);
      
       previsao =0;
      atualizada =0;
      liquidada=0;
      
      // Row 43 matches only expense codes that begin with 459066.
      condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('459066')\n";
      condicao_atualizada = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('459066')"+
                            "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

       previsao = getValorDiarioDespesa(plano_conta_previsao_inicial,7,bim2,"D",condicao_despesa);
      atualizada = getValorDiarioDespesa("'5221'",4,bim2,"D",condicao_atualizada);
      liquidada = getValorDiarioDespesa("'6221303', '6221304'",7,bim2,"C",condicao_despesa);

      param.put("C43",previsao);
      param.put("D43",atualizada);
      param.put("E43",liquidada);
      
      
      previsao =0;
      atualizada =0;
      liquidada=0;
      
      // Row 44 matches only codes that begin with 459064.
      condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('459064')\n";
      condicao_atualizada = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 6) IN ('459064')"+
                            "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

       previsao = getValorDiarioDespesa(plano_conta_previsao_inicial,7,bim2,"D",condicao_despesa);
      atualizada = getValorDiarioDespesa("'5221'",4,bim2,"D",condicao_atualizada);
      liquidada = getValorDiarioDespesa("'6221303', '6221304'",7,bim2,"C",condicao_despesa);

      param.put("C44",previsao);
      param.put("D44",atualizada);
      param.put("E44",liquidada);
      
       previsao =0;
      atualizada =0;
      liquidada=0;
      
      // Row 45 takes codes that start with 45, have 50 or 90 in positions 3–4, and do not have 64
      // or 66 in positions 5–6. This excludes the codes counted in rows 43 and 44. For example,
      // 459066 gives 45, 90, 66 and is rejected here, so it is counted only in row 43.
      condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('45')"+
              "\nAND SUBSTRING(DE.ID_DESPESA FROM 3 FOR 2) IN ('50', '90')"+
              "\nAND SUBSTRING(DE.ID_DESPESA FROM 5 FOR 2) NOT IN ('64', '66')";
      condicao_atualizada = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('45')"+
              "\nAND SUBSTRING(DE.ID_DESPESA FROM 3 FOR 2) IN ('50', '90')"+
              "\nAND SUBSTRING(DE.ID_DESPESA FROM 5 FOR 2) NOT IN ('64', '66')"+
              "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

       previsao = getValorDiarioDespesa(plano_conta_previsao_inicial,7,bim2,"D",condicao_despesa);
      atualizada = getValorDiarioDespesa("'5221'",4,bim2,"D",condicao_atualizada);
      liquidada = getValorDiarioDespesa("'6221303', '6221304'",7,bim2,"C",condicao_despesa);

      param.put("C45",previsao);
      param.put("D45",atualizada);
      param.put("E45",liquidada);
      
      
       previsao =0;
      atualizada =0;
      liquidada=0;
      
      condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('46')";
      condicao_atualizada = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 2) IN ('46')"+
                            "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

       previsao = getValorDiarioDespesa(plano_conta_previsao_inicial,7,bim2,"D",condicao_despesa);
      atualizada = getValorDiarioDespesa("'5221'",4,bim2,"D",condicao_atualizada);
      liquidada = getValorDiarioDespesa("'6221303', '6221304'",7,bim2,"C",condicao_despesa);

      param.put("C46",previsao);
      param.put("D46",atualizada);
      param.put("E46",liquidada);
      
       previsao =0;
      atualizada =0;
      liquidada=0;
      
      // Row 48 matches codes whose first character is 9 or 7.
      condicao_despesa = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 1) IN ('9', '7')";
      condicao_atualizada = "\nAND SUBSTRING(DE.ID_DESPESA FROM 1 FOR 1) IN ('9', '7')"+
                            "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 5) NOT IN ('52213')";

       previsao = getValorDiarioDespesa(plano_conta_previsao_inicial,7,bim2,"D",condicao_despesa);
      atualizada = getValorDiarioDespesa("'5221'",4,bim2,"D",condicao_atualizada);
      liquidada = getValorDiarioDespesa("'6221303', '6221304'",7,bim2,"C",condicao_despesa);

      param.put("C48",previsao);
      param.put("D48",atualizada);
      param.put("E48",liquidada);
      
       previsao =0;
      atualizada =0;
      liquidada=0;
   }
  
  /**
   * Fills revenue rows 11, 13, 14, 16 to 18, 21, 23 to 25, 27 to 29 and 31. Each row gets C
   * (initial forecast, accounts 52111 by five characters), D (updated forecast), and E
   * (credit-nature sum of accounts starting with 6212). The filter on D.ID_RECEITA selects the
   * revenue codes for each row. Row 31 uses its own accounts.
   */
  private void getReceitasFiscaisCorrentes(Map param)
  {
    double previsao =0;
    double atualizada =0;
    double arrecadada=0;
    
    String plano_conta_previsao_inicial= "'52111'";
    String plano_conta_atual = "'5212'";
    String plano_conta_arrecadado = "'6212'";
    
    String condicao_receita="";
    // Each revenue prefix is paired with its counterpart starting with 7, for example 11 with 71,
    // so both code families land in the same row.
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('11', '71')\n";

    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    // The updated forecast adds two sums because the accounts have different prefix lengths. The
    // seven-character codes 5212101 and 5212102 need length 7, and the five-character codes 52111
    // and 52129 need length 5.
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);
    
    param.put("C11",previsao);
    param.put("D11",atualizada);
    param.put("E11",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
      
     // Row 13 takes only codes that begin with 1218 or 7218.
     condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) IN ('1218', '7218')";

    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);
    
    
    param.put("C13",previsao);
    param.put("D13",atualizada);
    param.put("E13",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    // Row 14 takes the rest of the 12 and 72 families and leaves out the 1218 and 7218 codes
    // already counted in row 13.
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('12', '72')"
      + "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) NOT IN ('1218', '7218')";

    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);
    
    param.put("C14",previsao);
    param.put("D14",atualizada);
    param.put("E14",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('13', '73')";

    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);

    param.put("C16",previsao);
    param.put("D16",atualizada);
    param.put("E16",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    // Row 17 selects the four-character codes 1321, 1322, 1323 and their 73 counterparts, all of
    // which also fall inside row 16's 13 and 73 prefixes.
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 4) IN ('1321', '1322', '1323', '7321', '7322', '7323')";

    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);

    param.put("C17",previsao);
    param.put("D17",atualizada);
    param.put("E17",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('17', '77')";
    
    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);

    param.put("C18",previsao);
    param.put("D18",atualizada);
    param.put("E18",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    // Row 21 combines several two-character families (14, 15, 16, 19 and their 7x counterparts)
    // into one line.
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('14', '15', '16', '19', '74', '75', '76', '79')";

    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);

    param.put("C21",previsao);
    param.put("D21",atualizada);
    param.put("E21",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('21', '81')";
    
    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);

    param.put("C23",previsao);
    param.put("D23",atualizada);
    param.put("E23",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('23', '83')";
    
    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);

    param.put("C24",previsao);
    param.put("D24",atualizada);
    param.put("E24",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('22', '82')";
    
    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);

    param.put("C25",previsao);
    param.put("D25",atualizada);
    param.put("E25",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    // Row 27 takes only the listed six-character codes.
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) IN ('241810', '242810', '243810', '244810', '843810')";
    
    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);

    param.put("C27",previsao);
    param.put("D27",atualizada);
    param.put("E27",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    // demais receitas 24/84, sem as da linha 27
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('24', '84')"
                      +"\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 6) NOT IN ('241810', '242810', '243810', '244810', '843810')";
    
    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);

    param.put("C28",previsao);
    param.put("D28",atualizada);
    param.put("E28",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    condicao_receita = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR 2) IN ('25', '85')";
    
    previsao = getValorDiario(plano_conta_previsao_inicial,5,bim2,"D",condicao_receita);
    
    atualizada = getValorDiario("'5212101', '5212102'",7,bim2,"D",condicao_receita)+getValorDiario("'52111', '52129'",5,bim2,"D",condicao_receita);
    
    arrecadada = getValorDiario("'6212'",4,bim2,"C",condicao_receita);

    param.put("C29",previsao);
    param.put("D29",atualizada);
    param.put("E29",arrecadada);
    
    previsao =0;
    atualizada =0;
    arrecadada=0;
    
    // An empty condition means row 31 has no revenue-code filter; only the account prefixes below
    // select its entries.
    condicao_receita = "";

    previsao = getValorDiario("'52112'",5,bim2,"D",condicao_receita);
    
    // The updated value for row 31 adds three sums with prefix lengths 7, 5 and 9, each matching
    // the length of its own account codes.
    atualizada = getValorDiario("'5212104', '5212199'",7,bim2,"D",condicao_receita)
            +getValorDiario("'52112'",5,bim2,"D",condicao_receita)
            +getValorDiario("'521210301'",9,bim2,"D",condicao_receita);
    
    // The realized value for row 31 comes from accounts starting with 6213 instead of 6212.
    arrecadada = getValorDiario("'6213'",4,bim2,"C",condicao_receita);

    param.put("C31",previsao);
    param.put("D31",atualizada);
    param.put("E31",arrecadada);
  }
  
  /**
   * Runs two SUM queries over CONTABIL_DIARIO for the exercise, the organ list in where, the
   * caller's condition, plan accounts whose first tamanho characters appear in plano_conta, and
   * months up to mes. One query joins the plan account on the credit side, the other on the debit
   * side. For natureza "C" it returns credit minus debit; any other value gives debit minus
   * credit. For example, credits of 1000 and debits of 150 give 850 for "C" and -850 for "D". An
   * SQL NULL sum reads as 0.
   */
  public double getValorDiario(String plano_conta, int tamanho, int mes, String natureza, String condicao)
  {
    double saldo = 0.0;
    double vl_credito = 0.0;
    double vl_debito = 0.0;
    // The month filter is cumulative: mes 4 sums months 1 to 4, not just month 4.
    String where_sql = "\nAND D.MES <= "+mes;
    
    // dezembro inclui o mes 13 (encerramento)
    if(mes == 12)
    {
        // With mes 12, month 13 is included too, so closing entries are counted in the year-end
        // figures.
        where_sql = "\nAND D.MES <= 13";
    }
    
 String sql_credito =
     "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n" +
     "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n" +
     "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n" +
     "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
     "WHERE D.ID_EXERCICIO = "+ Global.exercicio + "\nAND D.ID_ORGAO in ("+ where+")" + condicao +
     "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR "+tamanho+") IN ("+plano_conta+")" + where_sql;
      


 String sql_debito =
     "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n" +
     "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n" +
     "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n" +
     "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
     "WHERE D.ID_EXERCICIO = "+ Global.exercicio + "\nAND D.ID_ORGAO in ("+ where+")" + condicao +
     "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR "+tamanho+") IN ("+plano_conta+")" + where_sql;
      
    try 
    {
      // Each query runs on a new Statement from acesso, not on the transacao connection.
      ResultSet rs = acesso.createStatement().executeQuery(sql_credito);
      if(rs.next())
      {
        vl_credito = rs.getDouble("VALOR");
      }
      
      rs = acesso.createStatement().executeQuery(sql_debito);
      if(rs.next())
      {
        vl_debito = rs.getDouble("VALOR");
      }
      
      // The string comparison is case-sensitive, so "c" is treated as debit nature.
      if(natureza.equals("C"))
      {
        saldo = vl_credito - vl_debito;
      }
      else
      {
        saldo = vl_debito - vl_credito;
      }
    } 
    catch (Exception ex) 
    {
       // On any failure the stack trace is printed and saldo is still 0.0, because it is assigned
       // only after both queries succeed.
       ex.printStackTrace();
    }
    
    return saldo;
  }


  /**
   * Builds the same credit and debit queries and applies the same natureza rule as getValorDiario,
   * including widening month 12 to 13. Expense callers pass conditions on DE.ID_DESPESA and
   * PC.ID_PLANO; revenue callers filter on D.ID_RECEITA. On failure the stack trace is printed and
   * the method returns 0.0.
   */
  public double getValorDiarioDespesa(String plano_conta, int tamanho, int mes, String natureza, String condicao)
  {
    double saldo = 0.0;
    double vl_credito = 0.0;
    double vl_debito = 0.0;
    String where_sql = "\nAND D.MES <= "+mes;
    
    // dezembro inclui o mes 13 (encerramento)
    if(mes == 12)
    {
        where_sql = "\nAND D.MES <= 13";
    }

 String sql_credito =
     "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n" +
     "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\n" +
     "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n" +
     "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
     "WHERE D.ID_EXERCICIO = "+ Global.exercicio + "\nAND D.ID_ORGAO in ("+ where+")" + condicao +
     "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR "+tamanho+") IN ("+plano_conta+")" + where_sql;
      


 String sql_debito =
     "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D \n" +
     "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA\n" +
     "LEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO\n" +
     "LEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
     "WHERE D.ID_EXERCICIO = "+ Global.exercicio + "\nAND D.ID_ORGAO in ("+ where+")" + condicao +
     "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR "+tamanho+") IN ("+plano_conta+")" + where_sql;
      
    try 
    {
      ResultSet rs = acesso.createStatement().executeQuery(sql_credito);
      if(rs.next())
      {
        vl_credito = rs.getDouble("VALOR");
      }

      rs = acesso.createStatement().executeQuery(sql_debito);
      if(rs.next())
      {
        vl_debito = rs.getDouble("VALOR");
      }

      if(natureza.equals("C"))
      {
        saldo = vl_credito - vl_debito;
      }
      else
      {
        saldo = vl_debito - vl_credito;
      }
    } 
    catch (Exception ex) 
    {
       ex.printStackTrace();
    }

    return saldo;
  }
  /**
   * Read by exibirRelatorio to decide whether the publication parameter is added.
   */
  public void setPublica(boolean publica) {
      this.publica = publica;
    }
  /**
   * Inserted as-is into the publication text, so it must already be formatted.
   */
  public void setVlPublicacao(String vlPublicacao){
      this.vlPublicacao = vlPublicacao;
  }

    public double getVlLDO() {
        return vlLDO;
    }

    /**
     * Must be called before exibirRelatorio to serve as the i99 default.
     */
    public void setVlLDO(double vlLDO) { 
        this.vlLDO = vlLDO;
    }

    public void setVlSuperavit(String vlSuperavit) {
        this.vlSuperavit = vlSuperavit;
    }

}
