/*
 * Builds a personnel-expense report from MSC movement data and hands it to JasperReports to view,
 * print or register. The constructor stores the period, the organ list, the flags and two
 * precomputed values, and opens a progress dialog at once. exibirRelatorio then reads the organ
 * header and the signatures, and fills one parameter map in two steps. realizarCalculos adds the
 * limit figures, and getBalancoMSC adds month-by-month sums grouped by account prefix and expense
 * nature code. It then fills a template chosen by the global exercise. The getValor methods each
 * run a credit and a debit SUM over the journal, limited to the same organ list, and return their
 * difference signed by a nature flag. The publica, vlPublicacao, enviarTransp and mostrar_tela
 * setters only take effect if they are called before exibirRelatorio.
 */
package relatorio.msc;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * The progress dialog is created only in the constructor and is disposed during exibirRelatorio,
 * so each instance is set up for a single report run.
 */
public class RptDespesaPessoalMSC
{
    /**
     * Shared by the constructor, exibirRelatorio and getBalancoMSC, which all show, update, hide
     * or dispose this same dialog.
     */
    private DlgProgresso progress;
    /**
     * Database access object used for every query in this class, both through getQuery/newQuery
     * and through createStatement.
     */
    private Acesso acesso;
    private String titulo = "";
    private String cmd = "";  
    /**
     * Holds the constructor's condicao. The three getValor methods paste it verbatim inside
     * "D.ID_ORGAO in (...)", so it must already be a comma-separated list of organ ids in SQL
     * form.
     */
    private String where = "";
    private String ano;
    private String referencia;
    /**
     * True opens the filled report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Only when this is true does exibirRelatorio add the "vlPublicacao" parameter, built from
     * vlPublicacao and getDescricaoCusto.
     */
    private boolean publica;
    private String vlPublicacao;
    /**
     * Same string as the constructor's mes. It is turned into an integer for the transparency
     * upload and is what nomeMes switches on.
     */
    private String refMes;
    /**
     * When true, exibirRelatorio stores the filled report through Funcao.inserirRelatorioTransp
     * before viewing or printing it.
     */
    private boolean enviarTransp;
    private double total;
    private double totalFinal;
    /**
     * When false, the progress dialog is hidden up front and the template is never filled, but all
     * queries and the movement walk still run.
     */
    private boolean mostrar_tela = true;
    /**
     * Year shown in the "referencia" parameter next to the month name.
     */
    private int anoRef;
    /**
     * Month number used for the report title and the "referencia" text, and passed to MovimentoMSC
     * together with id_exercicio.
     */
    private int mesAtual;
    /**
     * Passed unchanged to getArquivoMSC12Meses.
     */
    private boolean isIsolado;
    /**
     * The Global.exercicio initializer is overwritten by the constructor argument. The field then
     * keys the signature query, the cost description, the data-source query, the title and the
     * transparency upload.
     */
    private int id_exercicio = contabil.Global.exercicio;
    private String bim1;
    private int bim2;
    private int bimestre;
    /**
     * rcl and dtp are handed to realizarCalculos by exibirRelatorio; the movement walk does not
     * read them.
     */
    private double rcl;
    private double dtp;

  /**
   * Stores the arguments and shows the progress dialog before any query runs. The mes string ends
   * up in three fields (referencia, refMes, bim1), and mesAtual ends up in both mesAtual and bim2.
   */
  public RptDespesaPessoalMSC(Dialog dlg, Acesso a, Boolean visualizar, 
          String mes, int mesAtual, int bimestre, int ano, String condicao, boolean isIsolado, int id_exercicio, double valor_rcl, double valor_dtp)
   {
      this.acesso = a;
      this.ver_tela = visualizar;
      this.referencia = mes;
      this.anoRef = ano;
      this.mesAtual = mesAtual;
      this.refMes = mes;
      this.where = condicao;
      this.isIsolado = isIsolado;
      this.id_exercicio = id_exercicio;
      this.bim1 = mes;
      this.bim2 = mesAtual;
      this.bimestre = bimestre;
      
      this.rcl = valor_rcl;
      this.dtp = valor_dtp;
      
      // The dialog is opened here, not in exibirRelatorio, so the user sees feedback as soon as
      // the report object is built.
      progress = new DlgProgresso(dlg, 0, 0);
      progress.getLabel().setText("Preparando relatório...");
      progress.setMinProgress(0);
      progress.setVisible(true);
      // Paints the dialog right away so its label shows even though the same thread goes straight
      // on to the queries.
      progress.update(progress.getGraphics());
      
   }
  
  
  /**
   * Runs the whole report in order: organ header, signatures, dates, limit figures, monthly sums,
   * then filling and output. realizarCalculos and getBalancoMSC must finish before fillReport,
   * because the template reads everything from the parameter map. The result set passed as the
   * data source only supplies the rows.
   */
  public void exibirRelatorio()
  {
    // With output turned off, the dialog is hidden at once, but the method still gathers all data
    // and disposes the dialog at the end.
    if (!mostrar_tela)
    {
      progress.setVisible(false);
    }
    String cidade = null;
    String secretaria = null;
    String setor = null;
    String estado = null;
    String orgao = null;
    String nome_bim = "";
    boolean isCamara = false;

    //obtem dados do orgao
    
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, TIPO_ORGAO "
            + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + 
            Util.quotarStr(contabil.Global.Orgao.id);
    // Reads a single organ row for Global.Orgao.id; columns are read by position, so the SELECT
    // order above must not change.
    ResultSet qry = acesso.getQuery(sql);
    byte[] brasao_bytes = null;
    // Reads happen in the order name, city, state, crest, type. Any failure, such as no matching
    // row or a null TIPO_ORGAO making equals throw, is only printed. Values read before the
    // failure are kept, the rest stay null, and isCamara stays false, so the report still renders
    // as the executive branch.
    try
    {
      qry.next();
      orgao = qry.getString(1);      
      cidade = qry.getString(3);      
      estado = qry.getString(4);
      brasao_bytes = qry.getBytes(2);        
      // Only a type of exactly "C" selects the legislative label below; every other value,
      // including lowercase "c", gives the executive one.
      isCamara = qry.getString(5).equals("C");
      
    }
    catch (Exception e)
    {
       System.out.println("Falha ao obter orgao. " + e);          
    }
    
    // With no crest bytes the icon keeps no image, so the "logo" parameter receives null.
    ImageIcon brasao = new ImageIcon();
    if (brasao_bytes != null)
    {
      brasao.setImage(Toolkit.getDefaultToolkit().
          createImage(brasao_bytes));
    }
    
    
    String usuario_data = contabil.Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new java.util.Date());

    // The title pairs the month name of mesAtual with id_exercicio, while "referencia" further
    // down pairs the same month with anoRef; the two years can differ.
    nome_bim = "PERÍODO: " + Util.getNomeMes((byte) mesAtual)
            + " " + this.id_exercicio;
    //instancia parametros
    
    Map parametros = new HashMap();
    parametros.put("orgao", orgao);
    parametros.put("logo", brasao.getImage());
    parametros.put("empresa", contabil.Global.getRodape());
    parametros.put("usuario_data", usuario_data);    
    // secretaria and setor are declared null and never assigned, so these two parameters are
    // always null.
    parametros.put("secretaria", secretaria);
    parametros.put("setor", setor);
    parametros.put("estado", estado);
    parametros.put("exercicio", this.id_exercicio);
    parametros.put("titulo", nome_bim);
    
    // isCamara comes from TIPO_ORGAO above, so a failed organ read falls through to the executive
    // label.
    if (isCamara)
    {
      parametros.put("poder", "PODER - LEGISLATIVO");
    }
    else
    {
      parametros.put("poder", "PODER - EXECUTIVO");
    }
    
    //traz os nomes das assinaturas
    sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + this.id_exercicio;        

    EddyDataSource.Query qry_as = acesso.newQuery(sql);
    // The result of next() is not checked before the columns are read.
    qry_as.next();
    String assinal = qry_as.getString("ASSINATURA1");
    String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
    String assina2 = qry_as.getString("ASSINATURA2");
    String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
    String assina3 = qry_as.getString("ASSINATURA3");
    String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
    String conInterno = qry_as.getString("CONTROLE");
    String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

    // The three numbered signatures and the internal-control one are mapped to fixed parameter
    // names; reordering the SELECT columns changes nothing here because the reads go by column
    // name.
    parametros.put("nomePrefeito", assinal);
    parametros.put("cargoPrefeito", cargo_assinal);

    parametros.put("nomeSecretarioFinanca", assina2);
    parametros.put("cargoSecretarioFinanca", cargo_assina2);

    parametros.put("nomeContador", assina3);
    parametros.put("cargoContador", cargo_assina3);

    parametros.put("nomeControleInterno", conInterno);
    parametros.put("cargoControleInterno", cargo_conInterno);
    
    Date data = new Date();

    // Emission date and time are taken from the local clock at generation, as dd/MM/yyyy and
    // HH:mm.
    SimpleDateFormat formatadorData = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat formatadorHora = new SimpleDateFormat("HH:mm");
    String dataAtual = formatadorData.format(data);
    String horaAtual = formatadorHora.format(data);

    String nome = "";
    String responsavel = "";
    
    // nome and responsavel are sent as empty strings.
    parametros.put("nome", nome);
    parametros.put("responsavel", responsavel);
    parametros.put("data_emissao", dataAtual);
    parametros.put("hora_emissao", horaAtual);
    
    String mesReferencia = Util.getNomeMes((byte) (mesAtual));
    // With mesAtual 3 and anoRef Y, this gives the name Util.getNomeMes returns for 3, a space,
    // then Y.
    parametros.put("referencia", mesReferencia + " " + this.anoRef);
    
    // The description from getDescricaoCusto is appended after the cost value, so publica needs
    // the EXERCICIO row for id_exercicio to exist.
    if (publica)
    {
        parametros.put("vlPublicacao", "Publicação " + contabil.Global.Orgao.nome +
                ". Custo: R$ " + vlPublicacao + " " + getDescricaoCusto());
    }
    
    
     // Passes the rcl and dtp fields; this adds the percentage and limit keys before the monthly
     // keys are added.
     realizarCalculos(parametros, rcl, dtp);
    
   
    // Sets the bar maximum that the progress calls inside getBalancoMSC count against.
    progress.setMaxProgress(7);
    
    
      // Called outside the try below. An exception thrown there, such as NumberFormatException
      // from a non-numeric movement value, leaves exibirRelatorio before the template is filled
      // and without the error dialog.
      getBalancoMSC(parametros);
      
    
    // The data source only supplies the rows the template iterates over; every figure it prints
    // comes from parameters.
    sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " 
         + id_exercicio;
    qry = acesso.getQuery(sql);
    
    
    
    try
      {
      // Filling, uploading and output all happen only inside this branch; with mostrar_tela false
      // none of them run.
      if (mostrar_tela)
       {
        JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
        JasperPrint impressao;
        // The template is chosen by Global.exercicio, not by the id_exercicio field. For example,
        // 2021 loads despesa_pessoal_MSC.jasper and 2022 loads despesa_pessoal_MSC_2022.jasper.
        if (contabil.Global.exercicio <= 2021) {
        	impressao = JasperFillManager.fillReport(this.getClass().
                getResourceAsStream("/rpt/despesa_pessoal_MSC.jasper"), 
                parametros, jrRS);	
        }
        else {
        	impressao = JasperFillManager.fillReport(this.getClass().
                    getResourceAsStream("/rpt/despesa_pessoal_MSC_2022.jasper"), 
                    parametros, jrRS); 	
        }
        
        
        // The upload happens before viewing or printing, so the stored copy exists even if
        // printing then fails.
        if (enviarTransp)
        {
            Funcao.inserirRelatorioTransp(acesso, impressao, id_exercicio,
                    Util.extrairInteiro(refMes),
                    contabil.Global.Orgao.id, 7, contabil.Global.Usuario.login);
        }

        if (ver_tela)
          {
            // The false argument keeps the application running when the viewer window is closed.
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);
          }
        else
          {
            // The dialog is hidden before printing. printReport with false prints without showing
            // a print dialog.
            progress.setVisible(false);
            JasperPrintManager.printReport(impressao, false);
          }
       }
      }
    catch (Exception e)
      {
        JOptionPane.showMessageDialog(null, 
        "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
        System.out.println("Falha ao gerar relatorio. " + e);
      }
    
    
    
    progress.dispose();
  }
  
  /**
   * Walks the movement list once, grouping consecutive records by reference month. For each group
   * it sums credit minus debit into buckets B to L for accounts 6221303/04/07 and writes the sums
   * as parameters. Separately it accumulates the same buckets over the whole list for accounts
   * 6221305/06. The list must come grouped by month, because a month that reappears after another
   * month starts a new group and takes a new slot.
   */
  public void getBalancoMSC(Map param)
   {
            // Per-month sums; they are reset each time a group is written to the map.
            double totalB = 0.0; double totalC = 0.0; double totalD = 0.0;
            double totalE = 0.0; double totalF = 0.0; double totalG = 0.0;
            double totalH = 0.0; double totalI = 0.0; double totalJ = 0.0;
            double totalK = 0.0; double totalL = 0.0; 
            
            // Whole-list sums for the IRPNP accounts; they are never reset and are written once,
            // on the last record.
            double irpnpB = 0.0; double irpnpC = 0.0; double irpnpD = 0.0;
            double irpnpE = 0.0; double irpnpF = 0.0; double irpnpG = 0.0;
            double irpnpH = 0.0; double irpnpI = 0.0; double irpnpJ = 0.0;
            double irpnpK = 0.0; double irpnpL = 0.0; 
            
           
            // Month and year of the group currently being summed.
            int controleMes = 0;
            int controleAno = 0;
            MovimentoMSC mov = new MovimentoMSC(this.acesso, mesAtual, id_exercicio);
            ArrayList<MovimentoMSC.Movimento> lista = null;
            // The list comes from MovimentoMSC for mesAtual and id_exercicio, filtered by
            // isIsolado; an empty list writes no keys at all.
            lista = mov.getArquivoMSC12Meses(isIsolado);
            // Slot index for the next group written. The first group goes to suffix 11, the next
            // to 10, and so on, so twelve groups fill 11 down to 0. A thirteenth would produce
            // keys such as "a-1".
            int j = 11;
            
            
        for (int i = 0; i < lista.size(); i++)  
        {
            
            MovimentoMSC.Movimento obj = lista.get(i);
            
            // Seeding the month and year from the first record keeps the change test below from
            // writing an empty group before any record is summed.
            if (i == 0) {
                controleMes = obj.getMesReferencia();
                controleAno = obj.getAnoReferencia();
            }
                        
            // mudou o mes: grava os totais do mes anterior nos parametros
            if (controleMes != obj.getMesReferencia()) {
                String mesAno = "";
                mesAno = controleMes + "/" + controleAno;
                // Zero-pads single-digit months: month 3 of year Y gives "03/Y" and month 11 gives
                // "11/Y".
                if (controleMes < 10) {
                    mesAno = "0" + controleMes + "/" + controleAno;
                }
                
                // A month-13 group writes no slot and does not reset the totals or move j. Its
                // sums therefore carry into the next group's totals.
                if (controleMes != 13) {
                	
                      if (param != null)
                      {
                        // With j at 11 this writes "a11" with the month label and "b11" through
                        // "l11" with the bucket sums, for the template to read.
                        param.put("a" + j, mesAno);
                        param.put("b" + j, totalB);
                        param.put("c" + j, totalC);
                        param.put("d" + j, totalD);
                        param.put("e" + j, totalE);
                        param.put("f" + j, totalF);
                        param.put("g" + j, totalG);
                        param.put("h" + j, totalH);
                        param.put("i" + j, totalI);
                        param.put("j" + j, totalJ);
                        param.put("k" + j, totalK);
                        param.put("l" + j, totalL);
                        totalB = 0.0; totalC = 0.0; totalD = 0.0;
                        totalE = 0.0; totalF = 0.0; totalG = 0.0;
                        totalH = 0.0; totalI = 0.0; totalJ = 0.0;
                        totalK = 0.0; totalL = 0.0; 
                        j--;
                      }
                }
                
                // Moves the control values to the record's month, so the new group starts with
                // this record.
                controleMes = obj.getMesReferencia();
                controleAno = obj.getAnoReferencia();
            }
            
            // After the block above, controleMes holds this record's month, so the record is
            // summed into the group that was just opened or continued.
            if (controleMes == obj.getMesReferencia())
            {
                
                
                progress.setProgress(i);
                
                    
          
            // Only these three account prefixes feed the monthly buckets; each bucket below then
            // filters by the nature code from getValorND.
            if ((obj.getContaContabil().startsWith("6221303")) || 
                (obj.getContaContabil().startsWith("6221304")) ||
                (obj.getContaContabil().startsWith("6221307")) ) {
            	
            	// The buckets do not exclude one another: one record can add to several. For
            	// example, a nature code beginning "31909401" matches this list and also bucket
            	// I's "319094", and one beginning "319591" matches here and in bucket J.
            	if (
                (obj.getValorND().startsWith("318004")) || 
                (obj.getValorND().startsWith("319004")) ||
                (obj.getValorND().startsWith("319104")) ||
                (obj.getValorND().startsWith("319504")) ||
                (obj.getValorND().startsWith("319604")) ||
                (obj.getValorND().startsWith("319011")) ||
                (obj.getValorND().startsWith("319511")) ||
                (obj.getValorND().startsWith("319611")) ||
                (obj.getValorND().startsWith("319012")) ||
                (obj.getValorND().startsWith("319016")) ||
                (obj.getValorND().startsWith("319516")) ||
                (obj.getValorND().startsWith("319616")) ||
                (obj.getValorND().startsWith("319017")) ||
                (obj.getValorND().startsWith("313041")) ||
                (obj.getValorND().startsWith("317041")) ||
                (obj.getValorND().startsWith("319067")) ||
                (obj.getValorND().startsWith("319567")) ||
                (obj.getValorND().startsWith("319667")) ||
                (obj.getValorND().startsWith("319096")) ||
                (obj.getValorND().startsWith("319196")) ||
                (obj.getValorND().startsWith("319596")) ||
                (obj.getValorND().startsWith("319696")) ||
                (obj.getValorND().startsWith("313099")) ||
                (obj.getValorND().startsWith("317099")) ||
                (obj.getValorND().startsWith("318099")) ||
                (obj.getValorND().startsWith("319099")) ||
                (obj.getValorND().startsWith("319199")) ||
                (obj.getValorND().startsWith("319599")) ||
                (obj.getValorND().startsWith("319699")) ||
                (obj.getValorND().startsWith("319591")) ||
                (obj.getValorND().startsWith("319592")) ||
                (obj.getValorND().startsWith("319594")) ||
                (obj.getValorND().startsWith("319691")) ||
                (obj.getValorND().startsWith("319692")) ||
                (obj.getValorND().startsWith("319694")) ||
                (obj.getValorND().startsWith("31909101")) ||
                (obj.getValorND().startsWith("31909102")) ||
                (obj.getValorND().startsWith("31909108")) ||
                (obj.getValorND().startsWith("31909111")) ||
                (obj.getValorND().startsWith("31909114")) ||
                (obj.getValorND().startsWith("31909117")) ||
                (obj.getValorND().startsWith("31909120")) || 
                (obj.getValorND().startsWith("31909125")) ||
                (obj.getValorND().startsWith("31909126")) ||
                (obj.getValorND().startsWith("31909127")) ||
                (obj.getValorND().startsWith("31909197")) ||
                (obj.getValorND().startsWith("31909199")) ||
                (obj.getValorND().startsWith("31909204")) ||
                (obj.getValorND().startsWith("31909211")) ||
                (obj.getValorND().startsWith("31909212")) || 
                (obj.getValorND().startsWith("31909216")) ||
                (obj.getValorND().startsWith("31909217")) || 
                (obj.getValorND().startsWith("31909291")) ||
                (obj.getValorND().startsWith("31909294")) ||
                (obj.getValorND().startsWith("31909296")) || 
                (obj.getValorND().startsWith("31909298")) ||
                (obj.getValorND().startsWith("31909299")) ||
                (obj.getValorND().startsWith("31909401")) ||
                (obj.getValorND().startsWith("31909402")) ||
                (obj.getValorND().startsWith("31909414")) ||
                (obj.getValorND().startsWith("31909415")) ||
                (obj.getValorND().startsWith("31909498")) ||
                (obj.getValorND().startsWith("31909499")) ||
                (obj.getValorND().startsWith("31919199")) ||
                (obj.getValorND().startsWith("31919204")) ||
                (obj.getValorND().startsWith("31919291")) ||
                (obj.getValorND().startsWith("31919296")) ||
                (obj.getValorND().startsWith("31919298")) ||
                (obj.getValorND().startsWith("31919299")) ||
                (obj.getValorND().startsWith("31919498")) ||
                (obj.getValorND().startsWith("31919499")) ||
                (obj.getValorND().startsWith("3120")) ||
                (obj.getValorND().startsWith("3140")) ||
                (obj.getValorND().startsWith("3150")) ||
                (obj.getValorND().startsWith("3160")) ||
                (obj.getValorND().startsWith("3122")) ||
                (obj.getValorND().startsWith("3131")) ||
                (obj.getValorND().startsWith("3132")) ||
                (obj.getValorND().startsWith("3135")) ||
                (obj.getValorND().startsWith("3136")) ||
                (obj.getValorND().startsWith("3141")) ||
                (obj.getValorND().startsWith("3142")) ||
                (obj.getValorND().startsWith("3145")) ||
                (obj.getValorND().startsWith("3146")) ||
                (obj.getValorND().startsWith("3167")) ||
                (obj.getValorND().startsWith("3171")) ||
                (obj.getValorND().startsWith("3172")) ||
                (obj.getValorND().startsWith("3173")) ||
                (obj.getValorND().startsWith("3174")) ||
                (obj.getValorND().startsWith("3175")) ||
                (obj.getValorND().startsWith("3176")) ||
                (obj.getValorND().startsWith("3193")) ||
                (obj.getValorND().startsWith("3194")) ||
                (obj.getValorND().startsWith("3199")) ||
            	(obj.getValorND().startsWith("339004")))
            	{
            		// Both amounts arrive as strings and are parsed on every match. A record with
            		// credit "1500.00" and debit "200.00" adds 1300.0, and a debit larger than the
            		// credit makes the bucket go down.
            		totalB += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
            	}
                
                if (
                (obj.getValorND().startsWith("31909207")) || 
                (obj.getValorND().startsWith("31909213")) ||
                (obj.getValorND().startsWith("31919151")) ||
                (obj.getValorND().startsWith("31919152")) ||
                (obj.getValorND().startsWith("31919153")) ||
                (obj.getValorND().startsWith("31919154")) ||
                (obj.getValorND().startsWith("31919213")) || 
                (obj.getValorND().startsWith("31919451")) ||
                (obj.getValorND().startsWith("31919205")) ||
                (obj.getValorND().startsWith("31919206")) ||
                (obj.getValorND().startsWith("31919207")) ||
                (obj.getValorND().startsWith("31919208")) || 
                (obj.getValorND().startsWith("31919209")) ||
                (obj.getValorND().startsWith("31919210")) ||
                (obj.getValorND().startsWith("31919211")) ||
                (obj.getValorND().startsWith("31919212")) ||
                (obj.getValorND().startsWith("31919251")) || 
                (obj.getValorND().startsWith("319007")) ||
                (obj.getValorND().startsWith("319507")) ||
                (obj.getValorND().startsWith("319607")) ||
                (obj.getValorND().startsWith("319013")) ||
                (obj.getValorND().startsWith("319113")) ||
                (obj.getValorND().startsWith("319513")) || 
                (obj.getValorND().startsWith("319613"))) 
                {
                	totalC += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                // Bucket D only counts while Global.exercicio is 2021 or earlier; from 2022 on it
                // stays 0.0 for every month.
                if ((contabil.Global.exercicio <= 2021) &&
                    ((obj.getValorND().startsWith("31900501")) ||
                    (obj.getValorND().startsWith("31900503")) ||
                    (obj.getValorND().startsWith("31900504")) ||
                    (obj.getValorND().startsWith("31900509")) ||
                    (obj.getValorND().startsWith("31900510")) ||
                    (obj.getValorND().startsWith("31909205")))) 
                {
                	totalD += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if (
                (obj.getValorND().startsWith("319001")) || 
                (obj.getValorND().startsWith("31909109")) ||
                (obj.getValorND().startsWith("31909112")) ||
                (obj.getValorND().startsWith("31909115")) ||
                (obj.getValorND().startsWith("31909118")) ||
                (obj.getValorND().startsWith("31909123")) ||
                (obj.getValorND().startsWith("31909124")) || 
                (obj.getValorND().startsWith("31909128")) ||
                (obj.getValorND().startsWith("31909129")) ||
                (obj.getValorND().startsWith("31909201")) ||
                (obj.getValorND().startsWith("31909403")) || 
                (obj.getValorND().startsWith("31909404"))) 
                {
                	totalE += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if (
                (obj.getValorND().startsWith("319003")) || 
                (obj.getValorND().startsWith("31909110")) ||
                (obj.getValorND().startsWith("31909113")) ||
                (obj.getValorND().startsWith("31909116")) ||
                (obj.getValorND().startsWith("31909119")) ||
                (obj.getValorND().startsWith("31909130")) ||
                (obj.getValorND().startsWith("31909131")) || 
                (obj.getValorND().startsWith("31909136")) ||
                (obj.getValorND().startsWith("31909137")) ||
                (obj.getValorND().startsWith("31909259")) ||
                (obj.getValorND().startsWith("31909406")) || 
                (obj.getValorND().startsWith("31909413")) ||
                (obj.getValorND().startsWith("31909203"))) 
                {
                	totalF += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                // Bucket G also requires the group's own year (controleAno) to be 2020 or earlier,
                // so in a list spanning two years only the earlier year's months can contribute.
                if ( (controleAno <= 2020) && (contabil.Global.exercicio <= 2021) && 
                	((obj.getValorND().startsWith("31900505")) ||
                    (obj.getValorND().startsWith("31900506")) ||
                    (obj.getValorND().startsWith("31900507")) ||
                    (obj.getValorND().startsWith("31900508")) ||
                    (obj.getValorND().startsWith("31900598")) ||
                    (obj.getValorND().startsWith("31900599")))) {
                	totalG += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                // Unlike the other buckets, H draws on 3380/3390-style codes rather than
                // 3190-style ones.
                if (
                (obj.getValorND().startsWith("33909234")) || 
                (obj.getValorND().startsWith("338034")) ||
                (obj.getValorND().startsWith("339034")) ||
                (obj.getValorND().startsWith("339534")) ||
                (obj.getValorND().startsWith("339634"))) 
                {
                	totalH += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                // I, J and K each take the same element code across the 3190, 3191, 3195 and 3196
                // prefixes; 319594, 319591 and 319592 (and their 3196 forms) are also in bucket B.
                if ((obj.getValorND().startsWith("319094")) || 
                    (obj.getValorND().startsWith("319194")) ||
                    (obj.getValorND().startsWith("319594")) ||
                    (obj.getValorND().startsWith("319694"))) 
                {
                	totalI += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if ((obj.getValorND().startsWith("319091")) || 
                    (obj.getValorND().startsWith("319191")) ||
                    (obj.getValorND().startsWith("319591")) ||
                    (obj.getValorND().startsWith("319691"))) 
                {
                	totalJ += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if ((obj.getValorND().startsWith("319092")) || 
                    (obj.getValorND().startsWith("319192")) ||
                    (obj.getValorND().startsWith("319592")) ||
                    (obj.getValorND().startsWith("319692"))) 
                {
                	totalK += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                // L is a two-step filter: the nature code must match one of these prefixes, and
                // then the resource code must pass the test below.
                if ((obj.getValorND().startsWith("319001")) ||
                    (obj.getValorND().startsWith("319003")) ||
                    (obj.getValorND().startsWith("319005")) ||
                    (obj.getValorND().startsWith("31909201")) ||
                    (obj.getValorND().startsWith("31909203"))) 
                {
                	// startsWith with offset 1 skips the first character of the resource code.
                	// "14100000" matches "4100000", while "41000000" does not, because from index
                	// 1 it reads "1000000".
                	if ((obj.getValorFR().startsWith("4100000", 1)) ||
                        (obj.getValorFR().startsWith("4200000", 1))) 
                			{
                				totalL += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                			}
                    
                }
            }
                
            // Same bucket rules for the 6221305/06 accounts, but these sums run across every month
            // in the list and feed the IRPNP parameters.
            if ( (obj.getContaContabil().startsWith("6221305")) || (obj.getContaContabil().startsWith("6221306")) ) {
            	
            	if (
                (obj.getValorND().startsWith("318004")) || 
                (obj.getValorND().startsWith("319004")) ||
                (obj.getValorND().startsWith("319104")) ||
                (obj.getValorND().startsWith("319504")) ||
                (obj.getValorND().startsWith("319604")) ||
                (obj.getValorND().startsWith("319011")) ||
                (obj.getValorND().startsWith("319511")) ||
                (obj.getValorND().startsWith("319611")) ||
                (obj.getValorND().startsWith("319012")) ||
                (obj.getValorND().startsWith("319016")) ||
                (obj.getValorND().startsWith("319516")) ||
                (obj.getValorND().startsWith("319616")) ||
                (obj.getValorND().startsWith("319017")) ||
                (obj.getValorND().startsWith("313041")) ||
                (obj.getValorND().startsWith("317041")) ||
                (obj.getValorND().startsWith("319067")) ||
                (obj.getValorND().startsWith("319567")) ||
                (obj.getValorND().startsWith("319667")) ||
                (obj.getValorND().startsWith("319096")) ||
                (obj.getValorND().startsWith("319196")) ||
                (obj.getValorND().startsWith("319596")) ||
                (obj.getValorND().startsWith("319696")) ||
                (obj.getValorND().startsWith("313099")) ||
                (obj.getValorND().startsWith("317099")) ||
                (obj.getValorND().startsWith("318099")) ||
                (obj.getValorND().startsWith("319099")) ||
                (obj.getValorND().startsWith("319199")) ||
                (obj.getValorND().startsWith("319599")) ||
                (obj.getValorND().startsWith("319699")) ||
                (obj.getValorND().startsWith("319591")) ||
                (obj.getValorND().startsWith("319592")) ||
                (obj.getValorND().startsWith("319594")) ||
                (obj.getValorND().startsWith("319691")) ||
                (obj.getValorND().startsWith("319692")) ||
                (obj.getValorND().startsWith("319694")) ||
                (obj.getValorND().startsWith("31909101")) ||
                (obj.getValorND().startsWith("31909102")) ||
                (obj.getValorND().startsWith("31909108")) ||
                (obj.getValorND().startsWith("31909111")) ||
                (obj.getValorND().startsWith("31909114")) ||
                (obj.getValorND().startsWith("31909117")) ||
                (obj.getValorND().startsWith("31909120")) || 
                (obj.getValorND().startsWith("31909125")) ||
                (obj.getValorND().startsWith("31909126")) ||
                (obj.getValorND().startsWith("31909127")) ||
                (obj.getValorND().startsWith("31909197")) ||
                (obj.getValorND().startsWith("31909199")) ||
                (obj.getValorND().startsWith("31909204")) ||
                (obj.getValorND().startsWith("31909211")) ||
                (obj.getValorND().startsWith("31909212")) || 
                (obj.getValorND().startsWith("31909216")) ||
                (obj.getValorND().startsWith("31909217")) || 
                (obj.getValorND().startsWith("31909291")) ||
                (obj.getValorND().startsWith("31909294")) ||
                (obj.getValorND().startsWith("31909296")) || 
                (obj.getValorND().startsWith("31909298")) ||
                (obj.getValorND().startsWith("31909299")) ||
                (obj.getValorND().startsWith("31909401")) ||
                (obj.getValorND().startsWith("31909402")) ||
                (obj.getValorND().startsWith("31909414")) ||
                (obj.getValorND().startsWith("31909415")) ||
                (obj.getValorND().startsWith("31909498")) ||
                (obj.getValorND().startsWith("31909499")) ||
                (obj.getValorND().startsWith("31919199")) ||
                (obj.getValorND().startsWith("31919204")) ||
                (obj.getValorND().startsWith("31919291")) ||
                (obj.getValorND().startsWith("31919296")) ||
                (obj.getValorND().startsWith("31919298")) ||
                (obj.getValorND().startsWith("31919299")) ||
                (obj.getValorND().startsWith("31919498")) ||
                (obj.getValorND().startsWith("31919499")) ||
                (obj.getValorND().startsWith("3120")) ||
                (obj.getValorND().startsWith("3140")) ||
                (obj.getValorND().startsWith("3150")) ||
                (obj.getValorND().startsWith("3160")) ||
                (obj.getValorND().startsWith("3122")) ||
                (obj.getValorND().startsWith("3131")) ||
                (obj.getValorND().startsWith("3132")) ||
                (obj.getValorND().startsWith("3135")) ||
                (obj.getValorND().startsWith("3136")) ||
                (obj.getValorND().startsWith("3141")) ||
                (obj.getValorND().startsWith("3142")) ||
                (obj.getValorND().startsWith("3145")) ||
                (obj.getValorND().startsWith("3146")) ||
                (obj.getValorND().startsWith("3167")) ||
                (obj.getValorND().startsWith("3171")) ||
                (obj.getValorND().startsWith("3172")) ||
                (obj.getValorND().startsWith("3173")) ||
                (obj.getValorND().startsWith("3174")) ||
                (obj.getValorND().startsWith("3175")) ||
                (obj.getValorND().startsWith("3176")) ||
                (obj.getValorND().startsWith("3193")) ||
                (obj.getValorND().startsWith("3194")) ||
                (obj.getValorND().startsWith("3199")) ||
            	(obj.getValorND().startsWith("339004")))
            	{
            		// Never reset, so this holds the total over all groups walked, not one month.
            		irpnpB += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
            	}
                
                if (
                (obj.getValorND().startsWith("31909207")) || 
                (obj.getValorND().startsWith("31909213")) ||
                (obj.getValorND().startsWith("31919151")) ||
                (obj.getValorND().startsWith("31919152")) ||
                (obj.getValorND().startsWith("31919153")) ||
                (obj.getValorND().startsWith("31919154")) ||
                (obj.getValorND().startsWith("31919213")) || 
                (obj.getValorND().startsWith("31919451")) ||
                (obj.getValorND().startsWith("31919205")) ||
                (obj.getValorND().startsWith("31919206")) ||
                (obj.getValorND().startsWith("31919207")) ||
                (obj.getValorND().startsWith("31919208")) || 
                (obj.getValorND().startsWith("31919209")) ||
                (obj.getValorND().startsWith("31919210")) ||
                (obj.getValorND().startsWith("31919211")) ||
                (obj.getValorND().startsWith("31919212")) ||
                (obj.getValorND().startsWith("31919251")) || 
                (obj.getValorND().startsWith("319007")) ||
                (obj.getValorND().startsWith("319507")) ||
                (obj.getValorND().startsWith("319607")) ||
                (obj.getValorND().startsWith("319013")) ||
                (obj.getValorND().startsWith("319113")) ||
                (obj.getValorND().startsWith("319513")) || 
                (obj.getValorND().startsWith("319613"))) 
                {
                	irpnpC += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                // Same exercise gate as bucket D above: from 2022 on this stays 0.0.
                if ((contabil.Global.exercicio <= 2021) &&
                    ((obj.getValorND().startsWith("31900501")) ||
                    (obj.getValorND().startsWith("31900503")) ||
                    (obj.getValorND().startsWith("31900504")) ||
                    (obj.getValorND().startsWith("31900509")) ||
                    (obj.getValorND().startsWith("31900510")) ||
                    (obj.getValorND().startsWith("31909205")))) 
                {
                	irpnpD += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if (
                (obj.getValorND().startsWith("319001")) || 
                (obj.getValorND().startsWith("31909109")) ||
                (obj.getValorND().startsWith("31909112")) ||
                (obj.getValorND().startsWith("31909115")) ||
                (obj.getValorND().startsWith("31909118")) ||
                (obj.getValorND().startsWith("31909123")) ||
                (obj.getValorND().startsWith("31909124")) || 
                (obj.getValorND().startsWith("31909128")) ||
                (obj.getValorND().startsWith("31909129")) ||
                (obj.getValorND().startsWith("31909201")) ||
                (obj.getValorND().startsWith("31909403")) || 
                (obj.getValorND().startsWith("31909404"))) 
                {
                	irpnpE += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if (
                (obj.getValorND().startsWith("319003")) || 
                (obj.getValorND().startsWith("31909110")) ||
                (obj.getValorND().startsWith("31909113")) ||
                (obj.getValorND().startsWith("31909116")) ||
                (obj.getValorND().startsWith("31909119")) ||
                (obj.getValorND().startsWith("31909130")) ||
                (obj.getValorND().startsWith("31909131")) || 
                (obj.getValorND().startsWith("31909136")) ||
                (obj.getValorND().startsWith("31909137")) ||
                (obj.getValorND().startsWith("31909259")) ||
                (obj.getValorND().startsWith("31909406")) || 
                (obj.getValorND().startsWith("31909413")) ||
                (obj.getValorND().startsWith("31909203"))) 
                {
                	irpnpF += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                // Like bucket G, this depends on the year of the group being walked, so only
                // groups from 2020 or earlier add to it.
                if ( (controleAno <= 2020) && (contabil.Global.exercicio <= 2021) && 
                	((obj.getValorND().startsWith("31900506")) ||
                    (obj.getValorND().startsWith("31900507")) ||
                    (obj.getValorND().startsWith("31900508")) ||
                    (obj.getValorND().startsWith("31900598")) ||
                    (obj.getValorND().startsWith("31900599")))) {
                	irpnpG += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if (
                (obj.getValorND().startsWith("33909234")) || 
                (obj.getValorND().startsWith("338034")) ||
                (obj.getValorND().startsWith("339034")) ||
                (obj.getValorND().startsWith("339534")) ||
                (obj.getValorND().startsWith("339634"))) 
                {
                	irpnpH += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if ((obj.getValorND().startsWith("319094")) || 
                    (obj.getValorND().startsWith("319194")) ||
                    (obj.getValorND().startsWith("319594")) ||
                    (obj.getValorND().startsWith("319694"))) 
                {
                	irpnpI += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if ((obj.getValorND().startsWith("319091")) || 
                    (obj.getValorND().startsWith("319191")) ||
                    (obj.getValorND().startsWith("319591")) ||
                    (obj.getValorND().startsWith("319691"))) 
                {
                	irpnpJ += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if ((obj.getValorND().startsWith("319092")) || 
                    (obj.getValorND().startsWith("319192")) ||
                    (obj.getValorND().startsWith("319592")) ||
                    (obj.getValorND().startsWith("319692"))) 
                {
                	irpnpK += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                }
                
                if ((obj.getValorND().startsWith("319001")) ||
                    (obj.getValorND().startsWith("319003")) ||
                    (obj.getValorND().startsWith("319005")) ||
                    (obj.getValorND().startsWith("31909201")) ||
                    (obj.getValorND().startsWith("31909203"))) 
                {
                	// Same offset-1 resource test as bucket L.
                	if ((obj.getValorFR().startsWith("4100000", 1)) ||
                        (obj.getValorFR().startsWith("4200000", 1))) 
                			{
                				irpnpL += Double.parseDouble(obj.getMovimentoCredito()) - Double.parseDouble(obj.getMovimentoDebito());
                			}
                    
                }
            }
            
            // ultimo registro: grava os totais do mes corrente e os acumulados IRPNP
            if ( i == lista.size() - 1 ) {
            	
            	String mesAno = "";
                mesAno = controleMes + "/" + controleAno;
                if (controleMes < 10) {
                    mesAno = "0" + controleMes + "/" + controleAno;
                }
                
                // Prints a console marker when the final group would take slot 11, which only
                // happens when no earlier group was written.
                if (j == 11) {
                   System.out.println("stop");
                }
                
                // Same month-13 rule as the change block: a final month-13 group writes no slot.
                if (controleMes != 13) {
                	
                      if (param != null)
                      {
                        param.put("a" + j, mesAno);
                        param.put("b" + j, totalB);
                        param.put("c" + j, totalC);
                        param.put("d" + j, totalD);
                        param.put("e" + j, totalE);
                        param.put("f" + j, totalF);
                        param.put("g" + j, totalG);
                        param.put("h" + j, totalH);
                        param.put("i" + j, totalI);
                        param.put("j" + j, totalJ);
                        param.put("k" + j, totalK);
                        param.put("l" + j, totalL);
                        totalB = 0.0; totalC = 0.0; totalD = 0.0;
                        totalE = 0.0; totalF = 0.0; totalG = 0.0;
                        totalH = 0.0; totalI = 0.0; totalJ = 0.0;
                        totalK = 0.0; totalL = 0.0; 
                        j--;
                      }
                }
                
                // The IRPNP keys are written only here, so an empty list leaves them out of the
                // map.
                param.put("IRPNPb", irpnpB); 
                param.put("IRPNPc", irpnpC); 
                param.put("IRPNPd", irpnpD); 
                param.put("IRPNPe", irpnpE); 
                param.put("IRPNPf", irpnpF); 
                param.put("IRPNPg", irpnpG); 
                param.put("IRPNPh", irpnpH); 
                param.put("IRPNPi", irpnpI); 
                param.put("IRPNPj", irpnpJ); 
                param.put("IRPNPk", irpnpK); 
                param.put("IRPNPl", irpnpL); 
            }
        }
      progress.dispose();
   }
  }
  
  /**
   * Returns one month's balance of the 6221305/06 accounts for the organ list in where. It sums
   * journal values where the account is the credited one, then where it is the debited one, and
   * subtracts according to natureza.
   */
  public double getValorDiarioIRPNP(int mes, int ano, String condicao, String natureza)
    {
      double saldo = 0;
      double vl_credito = 0;
      double vl_debito = 0;
      
      // Restricts both queries to a single journal month.
      String where_sql = "\nAND D.MES = " + mes;
      
      // The two queries differ only in the join: ID_CREDORA here and ID_DEVEDORA in the debit
      // query, so each entry counts on the side where the account appears.
      String sql_credito = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D " +
              "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA" +
              "\nLEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO" +
              "\nLEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO" +
              "\nWHERE D.ID_EXERCICIO = " + ano + 
              "\nAND D.ID_ORGAO in (" + this.where + ")" +  
              "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('6221305', '6221306')" + condicao + where_sql;
      
      String sql_debito = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D " +
              "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA" +
              "\nLEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO" +
              "\nLEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO" +
              "\nWHERE D.ID_EXERCICIO = " + ano + 
              "\nAND D.ID_ORGAO in (" + this.where + ")" +  
              "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 7) IN ('6221305', '6221306')" + condicao + where_sql;
      
      
      try
      {
          ResultSet rs = acesso.createStatement().executeQuery(sql_credito);
          // SUM over no rows gives one row holding NULL, and getDouble returns 0 for SQL NULL, so
          // an empty month yields 0.
          if (rs.next())
          {
              vl_credito = rs.getDouble("VALOR");
          }
          rs = acesso.createStatement().executeQuery(sql_debito);
          if (rs.next())
          {
              vl_debito = rs.getDouble("VALOR");
          }
          // "C" gives credit minus debit; any other value gives the reverse. For credit 800 and
          // debit 300, "C" returns 500 and "D" returns -500.
          if (natureza.equals("C"))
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
   * Same credit/debit balance as getValorDiarioIRPNP, but over revenue fichas, with the account's
   * first four characters equal to 6212.
   */
  public double getValorTransferenciaObrigatoria(int mes, int ano, String condicao, String natureza)
    {
      double saldo = 0;
      double vl_credito = 0;
      double vl_debito = 0;
      
      String where_sql = "\nAND D.MES = " + mes;
      
      String sql_credito = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D " +
              "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA" +
              "\nLEFT JOIN contabil_ficha_receita FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO" +
              "\nLEFT JOIN contabil_receita DE ON de.ID_REGRECEITA = FD.ID_REGRECEITA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO" +
              "\nWHERE D.ID_EXERCICIO = " + ano + 
              "\nAND D.ID_ORGAO in (" + this.where + ")" +  
              "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('6212')" + condicao + where_sql;
      
      String sql_debito = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D " +
              "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA" +
              "\nLEFT JOIN contabil_ficha_receita FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO" +
              "\nLEFT JOIN contabil_receita DE ON de.ID_REGRECEITA = FD.ID_REGRECEITA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO" +
              "\nWHERE D.ID_EXERCICIO = " + ano + 
              "\nAND D.ID_ORGAO in (" + this.where + ")" +  
              "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR 4) IN ('6212')" + condicao + where_sql;
      
      
      try
      {
          // Separate statements for the two sums, so the credit result set is not reused for the
          // debit query.
          ResultSet rs1 = acesso.createStatement().executeQuery(sql_credito);
          if (rs1.next())
          {
              vl_credito = rs1.getDouble("VALOR");
          }
          ResultSet rs2 = acesso.createStatement().executeQuery(sql_debito);
          if (rs2.next())
          {
              vl_debito = rs2.getDouble("VALOR");
          }
          // Same sign rule: "C" gives credit minus debit, and anything else gives the opposite.
          if (natureza.equals("C"))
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
   * General form of the journal balance: tam sets how many leading characters of the account are
   * compared, and conta is pasted into IN (...). For example, tam 7 with conta
   * "'6221303','6221304'" matches those two account prefixes.
   */
  public double getValorDTP(int mes, int ano, String condicao, String natureza, int tam, String conta)
    {
      double saldo = 0;
      double vl_credito = 0;
      double vl_debito = 0;
      
      String where_sql = "\nAND D.MES = " + mes;
      
      String sql_credito = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D " +
              "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA" +
              "\nLEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO" +
              "\nLEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO" +
              "\nWHERE D.ID_EXERCICIO = " + ano + 
              "\nAND D.ID_ORGAO in (" + this.where + ")" +  
              "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tam + ") IN (" + conta + ")" +
              condicao + where_sql;
      
      String sql_debito = "SELECT SUM(VALOR) AS VALOR FROM CONTABIL_DIARIO D " +
              "\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_DEVEDORA" +
              "\nLEFT JOIN contabil_ficha_despesa FD ON FD.ID_FICHA = D.ID_FICHA AND FD.ID_EXERCICIO = D.ID_EXERCICIO AND FD.ID_ORGAO = D.ID_ORGAO" +
              "\nLEFT JOIN contabil_despesa DE ON de.ID_REGDESPESA = FD.ID_REGDESPESA AND DE.ID_EXERCICIO = FD.ID_EXERCICIO" +
              "\nWHERE D.ID_EXERCICIO = " + ano + 
              "\nAND D.ID_ORGAO in (" + this.where + ")" +  
              "\nAND SUBSTRING(PC.ID_PLANO FROM 1 FOR " + tam + ") IN (" + conta + ")" +
              condicao + where_sql;
      
      
      try
      {
          ResultSet rs1 = acesso.createStatement().executeQuery(sql_credito);
          if (rs1.next())
          {
              vl_credito = rs1.getDouble("VALOR");
          }
          ResultSet rs2 = acesso.createStatement().executeQuery(sql_debito);
          if (rs2.next())
          {
              vl_debito = rs2.getDouble("VALOR");
          }
          // Same sign rule as the other getValor methods, and failures likewise return 0.
          if (natureza.equals("C"))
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
   * Reads EXERCICIO.PUBLICA_REO for id_exercicio; exibirRelatorio appends it after the cost value
   * in the publication line.
   */
  public String getDescricaoCusto()
    {
      
      String sql = "SELECT E.PUBLICA_REO AS DESCRICAO\n" +
              "FROM EXERCICIO E \n" +
              "WHERE E.ID_EXERCICIO = " + this.id_exercicio;
        
    
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
    
        return qry.getString("DESCRICAO");
      
    }
  
  /**
   * Maps the refMes field to a Portuguese month name. Only "1" to "12" without a leading zero
   * match; "01" or any other text returns an empty string, and a null refMes makes the String
   * switch throw.
   */
  public String nomeMes(String mes)
    {
      String mesRef = "";
        switch (refMes) {
            case "1":
                mesRef = "Janeiro";
                break;
            case "2":
                mesRef = "Fevereiro";
                break;
            case "3":
                mesRef = "Março";
                break;
            case "4":
                mesRef = "Abril";
                break;
            case "5":
                mesRef = "Maio";
                break;
            case "6":
                mesRef = "Junho";
                break;
            case "7":
                mesRef = "Julho";
                break;
            case "8":
                mesRef = "Agosto";
                break;
            case "9":
                mesRef = "Setembro";
                break;
            case "10":
                mesRef = "Outubro";
                break;
            case "11":
                mesRef = "Novembro";
                break;
            case "12":
                mesRef = "Dezembro";
                break;
            default:
                return "";
        }

        return mesRef;
    }
  
  /**
   * Read only inside exibirRelatorio, so it must be set before that call.
   */
  public void setPublica(boolean publica)
    {
      this.publica = publica;
    }

    /**
     * Inserted verbatim after "Custo: R$ ", so the caller supplies it already formatted.
     */
    public void setVlPublicacao(String vlPublicacao)
    {
      this.vlPublicacao = vlPublicacao;
    }

    public boolean isEnviarTransp()
    {
      return enviarTransp;
    }

    /**
     * Set before exibirRelatorio; the upload runs only when the report is also filled, that is,
     * when mostrar_tela is true.
     */
    public void setEnviarTransp(boolean enviarTransp)
    {
      this.enviarTransp = enviarTransp;
    }

    public boolean isMostrar_tela()
    {
      return mostrar_tela;
    }

    /**
     * Setting false skips filling and all output, but exibirRelatorio still runs every query.
     */
    public void setMostrar_tela(boolean mostrar_tela)
    {
      this.mostrar_tela = mostrar_tela;
    }
    
    /**
     * Adds the limit figures to the map: dtp as a percentage of rcl, three fixed percentages, and
     * the matching amounts as shares of rcl.
     */
    public void realizarCalculos(Map param, double rcl, double dtp)
    {
        //calculos Limite Prudencial
        double por = 0;
        double valor = 0;
        
        param.put("valor1", rcl);
        param.put("valor2", dtp);
        // For rcl 1,000,000 and dtp 500,000, porc1 is 50.0. With rcl 0 this is double division, so
        // it gives Infinity, or NaN when dtp is also 0, and no exception.
        por = (dtp * 100) / rcl;
        param.put("porc1", por);
        por = 0;
        
        
        // The fixed rates 6, 5.7 and 5.4 line up with totalLM, totalLP and totalLA below.
        param.put("porc2", 6D);
        param.put("porc3", 5.7D);
        param.put("porc4", 5.4D);
        
        // 5.7 percent of rcl: for rcl 1,000,000 this is 57,000.
        valor = (rcl * 5.7) / 100;
        param.put("totalLP", valor);
        valor = 0;
        
            // totalLM is put only when both values are positive; otherwise the key is absent from
            // the map. For rcl 1,000,000 it is 60,000.
            if ((rcl > 0) && (dtp > 0)) {
        	valor = (rcl * 0.06);
        	param.put("totalLM", valor);
        	valor = 0;
        	
        }
        
            // 5.4 percent of rcl: for rcl 1,000,000 this is 54,000. It is written whatever the
            // sign of rcl.
            valor = (rcl * 5.4) / 100;
            param.put("totalLA", valor);
            valor = 0;
               
    }


  }
