/*
 * Builds a report of tax and transfer revenues for the current organ and exercise, for either a
 * quarter or a date range, and shows it in a viewer or prints it through JasperReports. The
 * constructor fixes the period and opens a progress dialog. exibirRelatorio loads the organ
 * header, assembles the report parameters, calls getReport for the rows, then fills the
 * /rpt/imposto.jasper template. getReport runs one UNION query that lists revenue rubrics, and for
 * each row calls the getPrevisao, getPrevisaoRedutor, getArrecadada, getArrecadadaRubrica and
 * getRedutor helpers, each a single SUM query using the same period fields. Along the way it adds
 * into d6/e6, d15/e15, d18/e18 and d27/e27, which callers read through the getters once getReport
 * has run; getReport never resets them, so a second run on one instance adds onto the first.
 */
package relatorio.educacao.syriria;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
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

public class RptImposto_2018 {
    
   /**
    * Connection helper behind every query, including the separate transaction opened in getReport.
    */
   private Acesso acesso;
   /**
    * Created and shown by the constructor and disposed at the end of exibirRelatorio; getReport
    * also advances it once per row.
    */
   private DlgProgresso progress;
   /**
    * Picks the quarter when mensal is false: 1, 4, 7 and 10 select the period filters and the
    * caption, and any other value leaves the period filter empty, so the whole exercise is summed.
    */
   private int mes1;
   /**
    * Upper month bound for the update ('A') predictions in getPrevisao, e.g. 6 sums the updates of
    * months 1 to 6.
    */
   private int mes2;
   /**
    * SQL date literals for the BETWEEN filters; they are filled only when mensal is true and read
    * only in that case.
    */
   private String data2_sql;
   private String data1_sql;
   /**
    * Raw dates as passed in, used only for the "PERIODO" caption.
    */
   private String data2;
   private String data1;
   /**
    * When true, the filled report opens in a viewer; when false, it goes straight to the printer.
    */
   private Boolean ver_tela = true;
   /**
    * True selects the data1..data2 date range; false selects the quarter given by mes1.
    */
   private boolean mensal;
   /**
    * When false, exibirRelatorio still runs getReport, so the totals fields below get filled, but
    * it skips filling, viewing and printing the template.
    */
   private boolean mostrarTela = true;

   /**
    * Deduction totals from TIPO_FUNDEB 4/5 rows: d27 sums getPrevisaoRedutor(..., false) and e27
    * sums getRedutor.
    */
   private double d27 = 0;
   private double e27 = 0;

   /**
    * Own-revenue totals from TIPO_FUNDEB 1 rows: d6 is initial plus updated prediction, and e6 is
    * the collected amount.
    */
   private double d6 = 0;
   private double e6 = 0;

   /**
    * Transfer totals for rubrics labelled FEDERAIS: d15 is prediction (initial plus updates), and
    * e15 is collected.
    */
   private double d15 = 0;
   private double e15 = 0;

   /**
    * Transfer totals for rubrics labelled ESTADUAIS, built the same way as d15/e15.
    */
   private double d18 = 0;
   private double e18 = 0;
   
   /**
    * Stores the period and shows the progress dialog at once, before any query runs. In monthly
    * mode data1 and data2 go through Util.extrairDate and Util.parseSqlDate to become the SQL date
    * literals used by the helpers.
    */
   public RptImposto_2018(Dialog dlg, Acesso a, Boolean visualizar, int mes1, int mes2, boolean mensal, String data1, String data2)
      {
        acesso = a;
        ver_tela = visualizar;
        this.mensal = mensal;
        this.mes1 = mes1;
        this.mes2 = mes2;
        if (mensal){
            data1_sql =Util.parseSqlDate(Util.extrairDate(data1));
            data2_sql =Util.parseSqlDate(Util.extrairDate(data2));
        }
        this.data1 = data1;
        this.data2 = data2;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);       
        progress.setVisible(true);
        // Paints the dialog right away so its label is visible while the caller carries on with
        // blocking work.
        progress.update(progress.getGraphics());
      } 
   
   public void exibirRelatorio()
     {

      // With mostrarTela false the dialog is hidden here, yet the query work below still runs to
      // fill the totals.
      if (!mostrarTela) {
          progress.setVisible(false);
      }
      InputStream gif_data = null;    // brasao de armas
      String cidade = null;           // cidade do orgao
      String estado = null;           // estado do orgao
      String nome_orgao = null;
      // Reads the organ's name, coat of arms, city and state for the report header.
      String sql="SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) ;
      ResultSet qry = acesso.getQuery(sql );
      byte[] brasao_bytes = null;
      try { 
          // A failure here, including a missing organ row, is only printed; the header values stay
          // null and the report still runs.
          qry.next();
          nome_orgao = qry.getString(1);
          cidade = qry.getString(3);
          estado = qry.getString(4);
          brasao_bytes = qry.getBytes(2);
      } catch (Exception e) { System.out.println("Falha ao obter orgao. " + e); }

      // The image is built only from non-null bytes, and the "logo" parameter is likewise set only
      // then.
      ImageIcon brasao = new ImageIcon();
      if (brasao_bytes != null) {
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      }
      
      // informaÇoes no rodapé
      String usuario_data = Global.Usuario.nome + " - ";
      // Footer text is the user name, a dash, and today's date in Brazilian format.
      usuario_data += Util.parseSqlToBrDate(new Date());
     
      Map parametros = new HashMap();
      // Caption: monthly mode shows the date range, and quarterly mode maps mes1 1/4/7/10 to the
      // 1st to 4th quarter followed by the exercise; for example, mes1 7 gives "3º TRIMESTRE - "
      // plus the exercise, and any other mes1 sets no caption.
      if (mensal){
          parametros.put("exercicio", "PERIODO: "+data1 +" A "+ data2);
      }else{
        if (mes1 == 1){
            parametros.put("exercicio", "1º TRIMESTRE - "+Global.exercicio);
        }else if (mes1 == 4){
            parametros.put("exercicio", "2º TRIMESTRE - "+Global.exercicio);
        }else if (mes1 == 7){
            parametros.put("exercicio", "3º TRIMESTRE - "+Global.exercicio);
        }else if (mes1 == 10){
            parametros.put("exercicio", "4º TRIMESTRE - "+Global.exercicio);
        }
      }
      parametros.put("municipio", nome_orgao);
      parametros.put("estado", estado);
      if (brasao_bytes != null)
         parametros.put("logo", brasao.getImage());
      parametros.put("orgao", nome_orgao);
      parametros.put("empresa", Global.getRodape());
      parametros.put("usuario_data", usuario_data);
      if (brasao_bytes != null) {
         parametros.put("img", gif_data);
      }
      // Runs whether or not mostrarTela is set, because callers may want only the accumulated d/e
      // totals.
      List mainLst = getReport(parametros);
      JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(mainLst);
      JasperPrint impressao = null;
     // Template fill and output are skipped entirely when mostrarTela is false; any failure shows
     // an error dialog and is printed.
     if (mostrarTela) {
      try { 
         // seta relatorio da pasta rpt
         InputStream input = getClass().getResourceAsStream("/rpt/imposto.jasper");
         // preenche o relatório...
         impressao = JasperFillManager.fillReport(
           input,
           parametros,
           ds
         );
         // exibe ou imprime o relatório
         if (ver_tela) {
           // The false flag keeps the viewer from exiting the application when it is closed.
           JasperViewer viewer = new JasperViewer(impressao, false);
           viewer.setVisible(true);
         } else {
           progress.setVisible(false);
           // The false flag prints without showing a print dialog.
           JasperPrintManager.printReport(impressao, false);
         }
      }
      catch (Exception e) {
        JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
        System.out.println("Falha ao gerar relatorio. "+e);
      }    
     }
      // Reached on every path, including mostrarTela false, so the dialog is always released.
      progress.dispose();     
   }
   
   // obtem os dados
    public List getReport(Map param) {
        int i = 0;
        Map tab = null;
        List<Map> lst = new ArrayList(50);
        // Progress moves one step per row against a fixed maximum of 100.
        progress.setMaxProgress(100);
        // Code lists spliced into IN clauses: receitas11, 12 and 13 select the ORDEM 1, 2 and 3
        // branches, and receitas34 holds the six-character prefixes used by both ORDEM 4 branches.
        String receitas11 = "'11125001', '11125301', '11145111', '11130311', '11130341'";
        String receitas12 = "'11125003', '11125303', '11145113', '11145123', '11130313', '11130343'";
        String receitas13 = "'11125002', '11125004', '11125005', '11125006', "+
                            "'11125007', '11125008', '11125302', '11125304', "+
                            "'11125305', '11125306', '11125307', '11125308', "+
                            "'11145112', '11145114', '11145115', '11145116', "+
                            "'11145117', '11145118', '11145122', '11145124'";
        String receitas34 = "'171151', '171152', '171155', '172150', '172151', '172152'";
        String novasReceitas34 = "17196101";
        // Five SELECTs joined by UNION. Each climbs from the ficha's rubric d through the parents
        // t, s, a, r and f, so only rubrics with that full parent chain appear. Only fichas whose
        // REDUTOR is null or 'N' are included. The second branch also pins levels 7 down to 2. The
        // two ORDEM 4 branches select the same rubrics, tagged TIPO_FUNDEB 3 and 5, so each
        // transfer rubric yields one revenue row and one deduction row. For exercises after 2021
        // those branches also accept t codes starting 17196101. Rows are sorted by ORDEM,
        // TIPO_FUNDEB, rubric and source, which puts the TIPO 3 rows before the TIPO 5 rows.
        String sql = "\n" +
            "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, substring(d.ID_RECEITA FROM 1 FOR 8) as ID_RUBRICA, s.NOME as RUBRICA, '1' as TIPO_FUNDEB, '1' as ORDEM\n" +
            "from CONTABIL_FICHA_RECEITA fh\n" +
            "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
            "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n" +
            "where fh.ID_EXERCICIO = "+Global.exercicio+" and fh.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
            "and substring(t.ID_RECEITA from 1 for 8) in ("+receitas11+")\n" +
            "and (fh.REDUTOR is null or fh.REDUTOR = 'N') \n" +
            "union\n" +
            "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, t.ID_RECEITA as ID_RUBRICA, t.NOME as RUBRICA, '1' as TIPO_FUNDEB, '2' as ORDEM\n" +
            "from CONTABIL_FICHA_RECEITA fh\n" +
            "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA and d.NIVEL = 7\n" +
            "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE and t.NIVEL = 6\n" +
            "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE and s.NIVEL = 5\n" +
            "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE and a.NIVEL = 4\n" +
            "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE and r.NIVEL = 3\n" +
            "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE and f.NIVEL = 2\n" +
            "where fh.ID_EXERCICIO = "+Global.exercicio+" and fh.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
            "and substring(t.ID_RECEITA from 1 for 8) in ("+receitas12+")\n" +
            "and (fh.REDUTOR is null or fh.REDUTOR = 'N') \n" +
            "union\n"+
            "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, t.ID_RECEITA as ID_RUBRICA, t.NOME as RUBRICA, '1' as TIPO_FUNDEB, '3' as ORDEM\n"+
            "from CONTABIL_FICHA_RECEITA fh\n"+
            "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n"+
            "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n"+
            "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n"+
            "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n"+
            "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n"+
            "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n"+
            "where fh.ID_EXERCICIO = "+Global.exercicio+" and fh.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
            "and substring(t.ID_RECEITA from 1 for 8) in ("+receitas13+")\n"+
            "and (fh.REDUTOR is null or fh.REDUTOR = 'N') \n" +
            "union\n"+
            "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, t.ID_RECEITA as ID_RUBRICA, t.NOME as RUBRICA, '3' as TIPO_FUNDEB, '4' as ORDEM\n" +
            "from CONTABIL_FICHA_RECEITA fh\n" +
            "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
            "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n" +
            "where fh.ID_EXERCICIO = "+Global.exercicio+" and fh.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
                (Global.exercicio > 2021 ? "\n and (substring(t.ID_RECEITA from 1 for 6)in ("+receitas34+") or substring(t.ID_RECEITA from 1 for 8) = '17196101')" :
                    "\n and substring(t.ID_RECEITA from 1 for 6)in ("+receitas34+")") + "\n" +
            "and (fh.REDUTOR is null or fh.REDUTOR = 'N') \n" +
            "union\n" +
            "select distinct f.ID_RECEITA as ID_FONTE, f.NOME as FONTE, t.ID_RECEITA as ID_RUBRICA, t.NOME as RUBRICA, '5' as TIPO_FUNDEB, '4' as ORDEM\n" +
            "from CONTABIL_FICHA_RECEITA fh\n" +
            "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
            "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n" +
            "where fh.ID_EXERCICIO = "+Global.exercicio+" and fh.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
                (Global.exercicio > 2021 ? "\n and (substring(t.ID_RECEITA from 1 for 6)in ("+receitas34+") or substring(t.ID_RECEITA from 1 for 8) = '17196101')" :
                    "\n and substring(t.ID_RECEITA from 1 for 6)in ("+receitas34+")") + "\n" +
                "and (fh.REDUTOR is null or fh.REDUTOR = 'N') \n" +
                "order by 6,5,3,1";

        System.out.println(sql);
        Connection c = null;
        try {
            // Uses a dedicated connection that the finally block closes.
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            // A single set of running totals is shared by every row kind, so deduction rows add
            // into the same total1 to total3 as the revenue rows.
            double total1 = 0;
            double total2 = 0;
            double total3 = 0;
            while (rs.next()) {
                tab = new HashMap(10);
                // Own-revenue rows: ORDEM picks the recurso label, and each value helper receives
                // the first eight characters of ID_RUBRICA, so a shorter code would throw here.
                if (rs.getString("TIPO_FUNDEB").equals("1")){
                    tab.put("titulo", "A) RECEITAS TOTAIS DE IMPOSTOS E TRANSFERÊNCIAS");
                    tab.put("fundeb", "ARRECADAÇÃO ATÉ O TRIMESTRE");
                    tab.put("aplicacao", "PRÓPRIOS");
                    if (rs.getInt("ordem") ==1){
                        tab.put("recurso", "Impostos");
                        tab.put("receita", rs.getString("ID_RUBRICA").substring(0,8)+" "+rs.getString("RUBRICA"));
                    }
                    if (rs.getInt("ordem") ==2){
                        tab.put("recurso", "Dívida Ativa de Impostos");
                        tab.put("receita", rs.getString("ID_RUBRICA").substring(0,8)+" "+rs.getString("RUBRICA"));
                    }
                    if (rs.getInt("ordem") ==3){
                        tab.put("recurso", "Juros e Multas de Impostos e de Dívida Ativa de Impostos");
                        tab.put("receita", rs.getString("ID_RUBRICA").substring(0,8)+" "+rs.getString("RUBRICA"));
                    }
                    // valor1 is the initial prediction ('I', all months), and valor2 below is the
                    // updates up to mes2.
                    double valor1 = getPrevisao(rs.getString("ID_RUBRICA").substring(0,8), true);
                    total1 += valor1;
                    tab.put("valor1", valor1);

                    double valor2 = getPrevisao(rs.getString("ID_RUBRICA").substring(0,8), false);
                    total2 += valor1 + valor2;
                    // The row shows initial plus updates, and total2 and d6 add both. Example:
                    // valor1 100 and valor2 20 put 120 in the row, 120 into total2 and 120 into d6.
                    tab.put("valor2", valor1 + valor2);

                    // Own-revenue rows use getArrecadada, while transfer rows use
                    // getArrecadadaRubrica with its extra filters.
                    double valor3 = getArrecadada(rs.getString("ID_RUBRICA").substring(0,8));
                    total3 += valor3;
                    tab.put("valor3", valor3);

                    d6 += valor1 + valor2;

                    e6 += valor3;

                    // Console trace of each rubric's update value.
                    System.out.println("Receita - "+rs.getString("ID_RUBRICA")+" Valor - "+Util.exibirValor(2, Double.valueOf(valor2)));

                } else if (rs.getString("TIPO_FUNDEB").equals("2") || rs.getString("TIPO_FUNDEB").equals("3")) {
                    // Transfer rows: values are computed the same way as for own revenues, but the
                    // recurso label and the d/e pair depend on the rubric code.
                    tab.put("titulo", "A) RECEITAS TOTAIS DE IMPOSTOS E TRANSFERÊNCIAS");
                    tab.put("fundeb", "ARRECADAÇÃO ATÉ O TRIMESTRE");
                    tab.put("aplicacao","TRANSFERÊNCIAS");
                    tab.put("receita", rs.getString("ID_RUBRICA").substring(0,8)+" "+rs.getString("RUBRICA"));
                    double valor1 = getPrevisao(rs.getString("ID_RUBRICA").substring(0,8), true);
                    total1 += valor1;
                    tab.put("valor1", valor1);

                    double valor2 = getPrevisao(rs.getString("ID_RUBRICA").substring(0,8), false);
                    total2 += valor1 + valor2;
                    tab.put("valor2", valor1 + valor2);

                    double valor3 = getArrecadadaRubrica(rs.getString("ID_RUBRICA").substring(0,8), true);
                    total3 += valor3;
                    tab.put("valor3", valor3);
                    
                    // Federal prefixes: a rubric starting 171152 with valor1 50, valor2 10 and
                    // valor3 40 adds 60 to d15 and 40 to e15.
                    if (rs.getString("ID_RUBRICA").substring(0,6).equals("171151")
                        || rs.getString("ID_RUBRICA").substring(0,6).equals("171152")
                        || rs.getString("ID_RUBRICA").substring(0,6).equals("171155")
                        || rs.getString("ID_RUBRICA").substring(0,8).equals("17196101")) {

                        tab.put("recurso", "FEDERAIS");

                        d15 += valor1 + valor2;
                        
                        e15 += valor3;

                    }
                    // State codes: a rubric matching neither list gets no recurso and adds to no
                    // d/e pair, though it still counts in total1 to total3.
                    if (rs.getString("ID_RUBRICA").substring(0,8).equals("17215001")
                        || rs.getString("ID_RUBRICA").substring(0,8).equals("17215101")
                        || rs.getString("ID_RUBRICA").substring(0,8).equals("17215201")){
                        tab.put("recurso", "ESTADUAIS");

                        d18 += valor1 + valor2;

                        e18 += valor3;

                    }
                } else if (rs.getString("TIPO_FUNDEB").equals("4") || rs.getString("TIPO_FUNDEB").equals("5")) {
                    // Deduction rows (TIPO 4/5) read the predictions of fichas marked REDUTOR 'S'.
                    // Unlike revenue rows, valor2 is not added to valor1; it comes from
                    // getPrevisaoRedutor without an ESPECIE filter and goes into d27 as is.
                    tab.put("titulo", "DEDUÇÕES  PARA  FORMAÇÃO DO FUNDEB");
                    tab.put("fundeb", "DEDUÇÃO ATÉ O TRIMESTRE");
                    tab.put("aplicacao","REDUÇÃO DE TRANSFERÊNCIAS");
                    if (rs.getString("ID_RUBRICA").substring(0,6).equals("171151")
                        || rs.getString("ID_RUBRICA").substring(0,6).equals("171152")
                        || rs.getString("ID_RUBRICA").substring(0,6).equals("171155")
                        || rs.getString("ID_RUBRICA").substring(0,8).equals("17196101")) {

                        tab.put("recurso", "FEDERAIS");

                    }

                    if (rs.getString("ID_RUBRICA").substring(0,8).equals("17215001")
                        || rs.getString("ID_RUBRICA").substring(0,8).equals("17215101")
                        || rs.getString("ID_RUBRICA").substring(0,8).equals("17215201")){

                        tab.put("recurso", "ESTADUAIS");
                    }
                    tab.put("receita", rs.getString("ID_RUBRICA").substring(0,8)+" "+rs.getString("RUBRICA"));
                    double valor1 = getPrevisaoRedutor(rs.getString("ID_RUBRICA").substring(0,8), true);
                    total1 += valor1;
                    tab.put("valor1", valor1);

                    double valor2 = getPrevisaoRedutor(rs.getString("ID_RUBRICA").substring(0,8), false);
                    total2 += valor2;
                    
                    d27 += valor2;
                    
                    tab.put("valor2", valor2);

                    // Receives the full ID_RUBRICA, not the eight-character prefix, because
                    // getRedutor compares it against t.ID_RECEITA.
                    double valor3 = getRedutor(rs.getString("ID_RUBRICA"));
                    total3 += valor3;

                    e27 += valor3;

                    tab.put("valor3", valor3);

                }
                // Each row carries the totals that include itself, which gives the template a
                // cumulative value on every line.
                tab.put("total1", total1);
                tab.put("total2", total2);
                tab.put("total3", total3);
                progress.setProgress(i++);
                lst.add(tab);
            }
            // Closes the statement, while the connection is left to the finally block.
            rs.getStatement().close();
            return lst;
        }catch (SQLException ex){
            throw new RuntimeException(ex);
        }finally{
            // If novaTransacao failed, c is null; the resulting exception is caught here and
            // printed, so it does not replace the original exception.
            try{
                c.close();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

    }

    /**
     * Sums collected entries of type REO/ROA on fichas marked REDUTOR 'S' whose t rubric matches.
     * In quarterly mode the first quarter covers months 1 to 3 and every later quarter is
     * cumulative from January, e.g. mes1 4 gives months up to 6. An unrecognised mes1 adds no
     * period filter.
     */
    private double getRedutor(String id_receita){
        String condicao = "";
        if (mensal){
            condicao = "\nAND L.DATA BETWEEN "+data1_sql+" AND "+data2_sql ;
        }else{
            if (mes1 == 1){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3" ;
            }else if (mes1 == 4){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6" ;
            }else if (mes1 == 7){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9" ;
            }else if (mes1 == 10){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12" ;
            }
        }

    String sql = "select sum(l.VALOR) \n" +
            "from CONTABIL_LANCTO_RECEITA l\n" +
            "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n" +
            "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
            "inner join CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n" +
            "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n" +
            "where l.TIPO in ('REO', 'ROA')\n" +
            "and l.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
            "and l.ID_EXERCICIO = "+Global.exercicio+"\n" +
            "and t.ID_RECEITA IN ("+ id_receita+")\n" +
            "and (fh.redutor = 'S') "+  condicao;

    // SUM returns exactly one row, so the first column of row 0 is the whole answer;
    // Util.extrairDouble converts it.
    Vector qry = acesso.getVector(sql);
    Object[] lin = (Object[]) qry.get(0);
    return Util.extrairDouble(lin[0]);
    }

    /**
     * Sums predictions from non-redutor fichas whose detail rubric starts with id_receita. inicial
     * selects species 'I' for all twelve months; otherwise it selects species 'A' up to mes2.
     */
    private double getPrevisao(String id_receita, boolean inicial) {
        String condicao = "";
        if (inicial){
            
            condicao += " and L.ESPECIE = 'I' and L.MES <= 12 ";

        }else{
            
            condicao +=  " and L.ESPECIE = 'A' and L.MES <= "+mes2+" ";
        }
        
        if (id_receita.substring(0, 6).equals("1728")) {
            
            condicao += "\n and substring(T.ID_RECEITA from 7 for 2) not in ('41', '51') ";
            
        }
        
        String sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n" +
                "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n" +
                "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                "inner join CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                "where L.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                "and L.ID_EXERCICIO = "+Global.exercicio+"\n" +
                "and substring(d.ID_RECEITA from 1 for 8) IN ("+id_receita+")\n" +
                "and (fh.redutor <> 'S' or fh.redutor is null) "+condicao;
        
        // For rubrics starting 111801 the condition is replaced by the rubric filter alone, so the
        // ESPECIE, MES and redutor filters do not apply to them and inicial makes no difference.
        if (id_receita.substring(0, 6).equals("111801")) {
            condicao ="\nAND SUBSTRING(d.ID_RECEITA FROM 1 FOR 8) IN ("+id_receita+")" ;

            sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n" +
                    "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n" +
                    "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                    "inner join CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n" +
                    "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n" +
                    "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                    "where L.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                    "and L.ID_EXERCICIO = "+Global.exercicio+condicao;
        } else {
            // Normal path: rubric filter, redutor exclusion, and the species/month condition built
            // above.
            sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"+
                "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"+
                "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"+
                "inner join CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"+
                "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"+
                "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"+
                "where L.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                "and L.ID_EXERCICIO = "+Global.exercicio+"\n"+
                "and substring(d.ID_RECEITA from 1 for 8) IN ("+id_receita+")\n"+
                "and (fh.redutor <> 'S' or fh.redutor is null)"+condicao;
        }
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Predictions on fichas marked REDUTOR 'S', months 1 to 12. With inicial true only species 'I'
     * counts; with inicial false every species counts, so that value includes the initial one.
     */
    private double getPrevisaoRedutor(String id_receita, boolean inicial) {
        String condicao = "";

        condicao =  " and L.MES <= 12";
        if (inicial){
            condicao +="\nand L.ESPECIE = 'I'";
        }
        String sql = "select sum(L.VALOR) from CONTABIL_PREVISAO_RECEITA L\n"+
                "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA and FH.ID_ORGAO = L.ID_ORGAO and FH.ID_EXERCICIO = L.ID_EXERCICIO \n"+
                "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"+
                "inner join CONTABIL_RECEITA T ON T.ID_REGRECEITA = D.ID_PARENTE\n"+
                "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = T.ID_PARENTE\n"+
                "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"+
                "where L.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                "and L.ID_EXERCICIO = "+Global.exercicio+"\n"+
                "and substring(d.ID_RECEITA from 1 for 8) IN ("+id_receita+")\n"+
                "and fh.redutor = 'S' "+condicao;
        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Collected REO/ROA entries for the rubric prefix over the period. The redutor line starts
     * with "--" and is an SQL comment, so redutor and non-redutor fichas are both summed.
     */
    private double getArrecadada(String idReceita) {

        String condicao = "";
        if (mensal){
            condicao = "\nAND L.DATA BETWEEN "+data1_sql+" AND "+data2_sql ;
        }else{
            if (mes1 == 1){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3" ;
            }else if (mes1 == 4){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6" ;
            }else if (mes1 == 7){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9" ;
            }else if (mes1 == 10){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12" ;
            }
        }

        String sql = "select sum(l.VALOR) \n" +
                "from CONTABIL_LANCTO_RECEITA l\n" +
                "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n" +
                "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
                "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n" +
                "where l.TIPO in ('REO', 'ROA')\n" +
                "and l.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                "and l.ID_EXERCICIO = "+Global.exercicio+"\n" +
                "and substring(d.ID_RECEITA from 1 for 8) in ("+idReceita+")\n" +
                "--and fh.redutor <> 'S' \n" +condicao;

        Vector qry = acesso.getVector(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Collected REO/ROA entries for a transfer rubric over the period, using the same quarter
     * rules as getRedutor.
     */
    private double getArrecadadaRubrica(String id_receita, boolean liquido) {
        String condicao = "";
        if (mensal){
            condicao = "\nAND L.DATA BETWEEN "+data1_sql+" AND "+data2_sql ;
        }else{
            if (mes1 == 1){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND 3" ;
            }else if (mes1 == 4){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 6" ;
            }else if (mes1 == 7){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 9" ;
            }else if (mes1 == 10){
                condicao = " AND EXTRACT(MONTH FROM l.DATA) <= 12" ;
            }
        }
        
        // Prefix 172801 drops t codes whose characters 7 to 8 are 41 or 51; any other 1728 prefix
        // keeps only t codes whose characters 5 to 6 are 01 or 06.
        if (id_receita.substring(0, 6).equals("172801")) {
            condicao += "\n and substring(t.ID_RECEITA from 7 for 2) not in ('41', '51') ";
            
        } else if (id_receita.substring(0, 4).equals("1728")) {
            condicao += "\n and substring(t.ID_RECEITA from 5 for 2) in ('01', '06') ";
        }
        
        // Codes starting with 17 exclude fichas marked REDUTOR 'S', so deductions are not counted
        // as transfer revenue.
        if (id_receita.substring(0, 2).equals("17")) {
            condicao += "\n AND (fh.redutor <> 'S' or fh.redutor is null)";
        }
        
        String sql = "select sum(l.VALOR) \n" +
                "from CONTABIL_LANCTO_RECEITA l\n" +
                "inner join CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO \n" +
                "inner join CONTABIL_RECEITA d on d.ID_REGRECEITA = fh.ID_REGRECEITA\n" +
                "inner join CONTABIL_RECEITA t on t.ID_REGRECEITA = d.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA s on s.ID_REGRECEITA = t.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA a on a.ID_REGRECEITA = s.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = a.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA f on f.ID_REGRECEITA = r.ID_PARENTE\n" +
                "where l.TIPO in ('REO', 'ROA')\n" +
                "and l.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                "and l.ID_EXERCICIO = "+Global.exercicio+"\n" +
                "and substring(d.ID_RECEITA from 1 for 8) in ("+id_receita+")"+condicao;
        // Console trace of the generated SQL.
        System.out.println("--sql buscando por valor - quadro 1 \n"+sql);
        Vector qry = acesso.getVector(sql);
                Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    public boolean isMostrarTela() {
        return mostrarTela;
    }

    /**
     * Must be called before exibirRelatorio to take effect, since that method reads the flag at
     * its start and again before filling.
     */
    public void setMostrarTela(boolean mostrarTela) {
        this.mostrarTela = mostrarTela;
    }

    /**
     * The d/e getters return what getReport has accumulated; before it runs they are 0, and each
     * run adds onto the previous values.
     */
    public double getD27() {
        return d27;
    }

    public void setD27(double d27) {
        this.d27 = d27;
    }

    public double getE27() {
        return e27;
    }

    public void setE27(double e27) {
        this.e27 = e27;
    }

    public double getD6() {
        return d6;
    }

    public void setD6(double d6) {
        this.d6 = d6;
    }

    public double getE6() {
        return e6;
    }

    public void setE6(double e6) {
        this.e6 = e6;
    }

    public double getD15() {
        return d15;
    }

    public void setD15(double d15) {
        this.d15 = d15;
    }

    public double getE15() {
        return e15;
    }

    public void setE15(double e15) {
        this.e15 = e15;
    }

    public double getD18() {
        return d18;
    }

    public void setD18(double d18) {
        this.d18 = d18;
    }

    public double getE18() {
        return e18;
    }

    public void setE18(double e18) {
        this.e18 = e18;
    }
}
