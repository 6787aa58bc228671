/*
 * Builds a supplementary-credit report for the current exercise. getRelatorio reads each credit
 * joined to its decree and law, sorts the row by additional-credit kind and credit type, and fills
 * one Tabela bean with amounts summed by getCredito. exibirRelatorio wraps those beans in a Jasper
 * bean data source and adds header parameters read from CONTABIL_ORGAO, CONTABIL_PARAMETRO and
 * EXERCICIO. It then shows the filled report or prints it. A constructor must run first, since it
 * sets the period filter, the organ list and the balanco flag that every query reads, and it
 * creates the DlgProgresso that getRelatorio advances and exibirRelatorio disposes.
 */
package relatorio;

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

public class RptCreditoPercentual{

   /**
    * Database access used for every query in this class; all SQL is built by string concatenation
    * and run through it.
    */
   private Acesso acesso;
   private DlgProgresso progress;
   /**
    * Organ id list pasted verbatim inside "IN (...)" filters; an empty string means no organ
    * filter is added anywhere.
    */
   private String cmd="";
   /**
    * Start and end of the period as dd/MM/yyyy text; both stay null with the month constructor,
    * which makes every query fall back to whereMes instead of a BETWEEN range.
    */
   private String data1;
   private String data2;
   /**
    * Cumulative month filter on C.DATA, set only by the month constructor.
    */
   private String whereMes;
   /**
    * True opens the report in a JasperViewer window; false sends it straight to the printer.
    */
   private Boolean ver_tela = true;
   /**
    * When true, getCredito reads annulments from the accounting diary instead of from negative
    * credit values.
    */
   private Boolean balanco = false;

   /**
    * Date-range constructor: stores the period and organ filter and shows a progress dialog owned
    * by dlg before any query runs.
    */
   public RptCreditoPercentual(Dialog dlg, Acesso a, Boolean visualizar, String data1, String data2, String condicao) {
      acesso = a;
      ver_tela = visualizar;
      this.data1=data1;
      this.data2=data2;
      cmd=condicao;
      // periodo do exercicio inteiro: anulacoes passam a ser lidas do diario contabil
      if (data1.substring(0, 5).equals("01/01") && (data2.substring(0, 5).equals("31/12"))) {
         balanco=true;
      }
        // Shown and repainted at once so the label is visible while the blocking queries in
        // getRelatorio run on the same thread.
        progress=new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
   }

   /**
    * Month constructor: leaves data1 and data2 null and filters by a cumulative four-month bucket
    * instead of a date range.
    */
   public RptCreditoPercentual(Acesso a, Boolean visualizar, int mes, String condicao) {
      acesso = a;
      ver_tela = visualizar;
      cmd=condicao;
      // Each bucket keeps credits of the current exercise up to the bucket's last month plus all
      // earlier years; for example mes = 6 falls in the second branch and keeps months 1 to 8.
      if (mes<=4) {
         whereMes="\nand ((extract(month from C.DATA) <= 4 and extract(year from C.DATA) = " + Global.exercicio + ") or extract(year from C.DATA) < " + Global.exercicio + ")";
      } else if (mes>4 && mes<=8) {
         whereMes="\nand ((extract(month from C.DATA) <= 8 and extract(year from C.DATA) = " + Global.exercicio + ")  or extract(year from C.DATA) < " + Global.exercicio + ")";
      } else if (mes>4 && mes<=12) {
         whereMes="\nand ((extract(month from C.DATA) <= 12 and extract(year from C.DATA) = " + Global.exercicio + ") or extract(year from C.DATA) < " + Global.exercicio + ")";
      }
      // Created with no owner and never shown, so the progress calls in getRelatorio and
      // exibirRelatorio still have an object to act on.
      progress=new DlgProgresso(null, 0, 0);
   }

   /**
    * Fills and outputs the report; the bean list is built first, then header values are read and
    * passed as Jasper parameters.
    */
   public void exibirRelatorio() {
      InputStream gif_data = null;
      String cidade = null;
      String estado = null;
      String setor = null;
      String orgao = null;
      // Runs all credit queries and drives the progress bar before any header data is read.
      List lista = getRelatorio();
      JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
      String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      EddyDataSource.Query qry = acesso.newQuery(sql);
      byte[] brasao_bytes = null;
      try {
         // A failure here is only printed, leaving orgao, cidade, estado and the logo null so the
         // report is still filled with empty header fields.
         qry.next();
         orgao = qry.getString(1);
         cidade = qry.getString(3);
         estado = qry.getString(4);
         brasao_bytes = qry.getBytes(2);
      } catch (Exception e) {
         System.out.println("Falha ao obter orgao. " + e);
      }
      ImageIcon brasao = new ImageIcon();
      // The stored image bytes are decoded through the AWT toolkit; without bytes no "logo"
      // parameter is set at all.
      if (brasao_bytes != null) {
         brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      }
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());
      Map parametros = new HashMap();
      if (brasao_bytes != null) {
         parametros.put("logo", brasao.getImage());
      }
      parametros.put("orgao", orgao);
      parametros.put("empresa", Global.getRodape());
      parametros.put("usuario_data", usuario_data);
      parametros.put("estado", estado);
      parametros.put("setor", "DEMOSTRATIVO DA EXECUÇÃO ORÇAMENTÁRIA");
      // Puts the period text into the header; with the month constructor both dates print as null.
      parametros.put("exercicio", String.valueOf(Global.exercicio) + "      REFERÊNCIA:  " + data1 + " até " + data2);
      sql = "SELECT LIMITE_SUPLEMENTACAO, LIMITE_SUPLEMENTACAO_VALOR FROM CONTABIL_PARAMETRO WHERE ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      EddyDataSource.Query qry_li = acesso.newQuery(sql);
      // Joins the suplementation limit and its value column into one text, each formatted by
      // parseSqlToBrFloat; the parameter is absent when the exercise has no CONTABIL_PARAMETRO
      // row.
      if (qry_li.next()) {
         parametros.put("percentual", Util.parseSqlToBrFloat(qry_li.getString(1)) +"    " +Util.parseSqlToBrFloat(qry_li.getString(2)));
      }
      // Total of the initial revenue forecast for the same organ filter, shown beside the credits
      // as the base they are measured against.
      double total_receita = getSomaReceita();
      parametros.put("receita", Util.parseSqlToBrFloat(total_receita));
      sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, NU_LEI, DT_LEI FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
      EddyDataSource.Query qry_as = acesso.newQuery(sql);
      // Assumes the exercise row exists; the law number and its formatted date are joined with a
      // space before use.
      qry_as.next();
      String nu_lei=qry_as.getString("NU_LEI") + " " + Util.parseSqlToBrDate(qry_as.getString("DT_LEI"));
      String assinal = qry_as.getString("ASSINATURA1");
      String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
      String assina2 = qry_as.getString("ASSINATURA2");
      String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
      String assina3 = qry_as.getString("ASSINATURA3");
      String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
      // A blank line is printed in the report when no law text is available.
      if (nu_lei.equals("")){
         parametros.put("lei", "_________________");
      } else {
         parametros.put("lei", nu_lei);
      }
      parametros.put("assinatura1", assinal);
      parametros.put("cargo_assina1", cargo_assinal);
      parametros.put("assinatura2", assina2);
      parametros.put("cargo_assina2", cargo_assina2);
      parametros.put("assinatura3", assina3);
      parametros.put("cargo_assina3", cargo_assina3);
      if (brasao_bytes != null) {
      parametros.put("img", gif_data);
      }
      JasperPrint impressao = null;
      try {
         // The compiled template is loaded from the classpath, so the .jasper file must ship under
         // /rpt.
         InputStream input = this.getClass().getResourceAsStream("/rpt/credito_percentual.jasper");
         impressao = JasperFillManager.fillReport(input, parametros, ds);
         if (ver_tela) {
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);
         } else {
            // The dialog is hidden before printing because printReport with false skips the print
            // dialog and sends the job directly.
            progress.setVisible(false);
            JasperPrintManager.printReport(impressao, false);
         }
      } catch (Exception e) {
         JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
         System.out.println("Falha ao gerar relatorio. " + e);
      }
      progress.dispose();
   }

   /**
    * Returns one Tabela per decree row whose six amounts do not sum to zero, in the order
    * additional-credit kind, law, decree.
    */
   public List getRelatorio() {
      List lista = new ArrayList();

      String where_sql = "";
      // cmd is inserted as-is, so it must already be a valid SQL list such as quoted organ ids
      // separated by commas.
      if (!cmd.equals("")) {
         where_sql="\nAND C.ID_ORGAO in (" + cmd + ")";
      }
      // Result columns by index: 0 law id, 1 law date or credit date, 2 decree id, 3 decree date
      // or credit date, 4 additional-credit kind, 5 credit type, 6 credit type name, 7 decree
      // observation; the indexes used below depend on this order.
      String sql = "SELECT distinct C.ID_LEI, coalesce(L.DATA, c.DATA), C.ID_DECRETO, \n" +
"coalesce((select first 1 dd.DATA from CONTABIL_DECRETO dd where D.ID_DECRETO = dd.ID_DECRETO AND dd.ID_TIPOCRED = D.ID_TIPOCRED AND dd.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL  AND dd.ID_LEI = D.ID_LEI AND dd.ID_EXERCICIO = D.ID_EXERCICIO), c.DATA), c.CREDITO_ADICIONAL, c.ID_TIPOCRED, tc.NOME, (select first 1 dd.OBSERVACAO from CONTABIL_DECRETO dd where D.ID_DECRETO = dd.ID_DECRETO AND dd.ID_TIPOCRED = D.ID_TIPOCRED AND dd.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL  AND dd.ID_LEI = D.ID_LEI AND dd.ID_EXERCICIO = D.ID_EXERCICIO)\n" +
"FROM CONTABIL_CREDITO C\n" +
"inner join CONTABIL_DECRETO D ON D.ID_DECRETO = C.ID_DECRETO AND D.ID_ORGAO = C.ID_ORGAO AND C.ID_TIPOCRED = D.ID_TIPOCRED AND C.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL  AND C.ID_LEI = D.ID_LEI AND C.ID_EXERCICIO = D.ID_EXERCICIO\n" +
"inner join CONTABIL_LEI L ON L.ID_LEI = C.ID_LEI\n" +
"inner JOIN CONTABIL_ORGAO o ON c.ID_ORGAO = o.ID_ORGAO\n" +
"inner JOIN CONTABIL_TIPO_CREDITO tc ON tc.ID_TIPOCRED = c.ID_TIPOCRED\n" +
"WHERE C.ID_EXERCICIO = " + Global.exercicio +
(data1==null ? whereMes : "\nAND C.DATA between " + Util.parseSqlDate(data1) + "and" + Util.parseSqlDate(data2)) +
where_sql +
"\nORDER BY c.CREDITO_ADICIONAL, C.ID_LEI, C.ID_DECRETO";



      Vector qry = acesso.getVector(sql);
      // Progress runs from index 0 to size-1, one step per row.
      progress.setMaxProgress(qry.size() - 1);
      for (int i = 0; i < qry.size(); i++) {
         progress.setProgress(i);
         Object[] itm = (Object[]) qry.get(i);
         Tabela tab = new Tabela();
         tab.setId_lei(Util.extrairStr(itm[0]));
         // Falls back to a separate lookup of the latest date stored for that law when the joined
         // date column came back null.
         if (itm[1]==null) {
            tab.setData_lei(getDataLei(Util.extrairStr(itm[0])));
         } else {
            tab.setData_lei(Util.parseSqlToBrDate(Util.extrairStr(itm[1])));
         }
         tab.setId_decreto(Util.extrairStr(itm[2]));
         tab.setData_decreto(Util.parseSqlToBrDate(Util.extrairStr(itm[3])));
         tab.setObservacao(Util.extrairStr(itm[7]));
         tab.setId_tipocred(Util.extrairStr(itm[5]));
         
         // Kind 1 with credit type 1 or 7 goes to valor1: the annulments of both types are added
         // and the sign is turned positive, so -300 and -200 give 500.
         if (Util.extrairInteiro(itm[4])==1 && (Util.extrairInteiro(itm[5])==1 || Util.extrairInteiro(itm[5])==7)) {
            double vl_anulado = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "1", true);
            vl_anulado = vl_anulado + getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "7", true);
            if (vl_anulado<0) {
               vl_anulado = vl_anulado * -1;
            }
            tab.setValor1(vl_anulado);
         } else if (Util.extrairInteiro(itm[4])==1 && (Util.extrairInteiro(itm[5])==2)) {
            double vl_excesso = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "2", false);
            tab.setValor2(vl_excesso);
         } else if (Util.extrairInteiro(itm[4])==1 && (Util.extrairInteiro(itm[5])==3 || Util.extrairInteiro(itm[5])==4)) {
            double vl_superavit = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "3", false);
            vl_superavit = vl_superavit + getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "3", true);
            double vl_credito = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "1", "4", false);
            vl_superavit = vl_superavit + vl_credito;
            tab.setValor3(vl_superavit);

         }
         // Kinds 2 and 3 are merged into valor4 for types 1, 5 and 7: kind 2 annulments of types 1
         // and 7 plus kind 3 positive values of types 1 and 5; the sign is flipped only when the
         // total is negative, so -500 + 200 = -300 becomes 300.
         if ((Util.extrairInteiro(itm[4])==2 || Util.extrairInteiro(itm[4])==3) && (Util.extrairInteiro(itm[5])==1 || Util.extrairInteiro(itm[5])==5 || Util.extrairInteiro(itm[5])==7)) {
            double vl_anulado = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "1", true);
            vl_anulado = vl_anulado + getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "1", false);
            vl_anulado = vl_anulado + getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "7", true);
            vl_anulado = vl_anulado + getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "5", false);
            if (vl_anulado<0) {
               vl_anulado = vl_anulado * -1;
            }
            tab.setValor4(vl_anulado);
         } else if ((Util.extrairInteiro(itm[4])==2 || Util.extrairInteiro(itm[4])==3) && (Util.extrairInteiro(itm[5])==2)) {
            double valor = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "2", false);
            double vl_excesso = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "2", false);
            vl_excesso = vl_excesso + valor;
            tab.setValor5(vl_excesso);
         } else if ((Util.extrairInteiro(itm[4])==2 || Util.extrairInteiro(itm[4])==3) && (Util.extrairInteiro(itm[5])==3 || Util.extrairInteiro(itm[5])==5 || Util.extrairInteiro(itm[5])==4)) {
            double vl_superavit = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "3", false);
            vl_superavit = vl_superavit + getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "3", true);
            vl_superavit = vl_superavit + getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "3", false);
            double vl_credito = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "2", "4", false);
            vl_credito = vl_credito + getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "4", false);
            vl_superavit = vl_superavit + vl_credito;
            tab.setValor6(vl_superavit);
         }

         // Kind 6 keeps the row's own credit type, passed raw via toString, and adds positive and
         // annulled amounts into valor6.
         if (Util.extrairInteiro(itm[4])==6) {
            double vl_superavit = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "6", itm[5].toString(), false);
            vl_superavit = vl_superavit + getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "6", itm[5].toString(), true);
            tab.setValor6(vl_superavit);
         }

         // This check runs after the chain above and overwrites valor6, so a kind 3 row of type 1
         // or 5 carries both valor4 and this valor6.
         if ((Util.extrairInteiro(itm[4])==3) && (Util.extrairInteiro(itm[5])==1 || Util.extrairInteiro(itm[5])==5)) {
            double vl_excesso = getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "1", false);
            vl_excesso = vl_excesso + getCredito(Util.extrairStr(itm[2]), Util.extrairStr(itm[0]), "3", "5", false);
            tab.setValor6(vl_excesso);
         }

         // Rows with no amount in any column are left out of the report and only their decree,
         // kind and type are printed to the console.
         double total = tab.getValor1() + tab.getValor2() + tab.getValor3() + tab.getValor4() + tab.getValor5() + tab.getValor6();
         if (total!=0) {
            lista.add(tab);
         } else {
            System.out.println(Util.extrairInteiro(itm[2].toString().trim()) + " > " + Util.extrairInteiro(itm[4]) + "  " + Util.extrairInteiro(itm[5]));
         }
      }
      return lista;
   }

   /**
    * Sums credit values for one decree, law, additional-credit kind and credit type in the current
    * period; anulacao selects negative entries, or diary annulments when balanco is set, and
    * otherwise only positive ones.
    */
   public double getCredito(String id_decreto, String id_lei, String credito_adicional, String id_tipocred, boolean anulacao) {
      String condicao="";
      // Only kinds 1, 2, 3, 4 and 6 add a filter; any other value sums across all kinds.
      if (credito_adicional.equals("1")) {
         condicao = condicao + "\nAND C.CREDITO_ADICIONAL = 1";
      } else if (credito_adicional.equals("2")) {
         condicao = condicao + "\nAND C.CREDITO_ADICIONAL = 2";
      } else if (credito_adicional.equals("3")) {
         condicao = condicao + "\nAND C.CREDITO_ADICIONAL = 3";
      } else if (credito_adicional.equals("4")) {
         condicao = condicao + "\nAND C.CREDITO_ADICIONAL = 4";
      } else if (credito_adicional.equals("6")) {
         condicao = condicao + "\nAND C.CREDITO_ADICIONAL = 6";
      }
      if (anulacao) {
         if (!balanco) {
            condicao = condicao + "\nAND C.VALOR < 0";
         } else {
            // In balanco mode an annulment is a diary entry whose debit account code starts with
            // 522130300, not a negative credit value.
            condicao = condicao + "\n AND cpd.ID_PLANO LIKE '522130300%'";
         }
      } else {
         condicao = condicao + "\nAND C.VALOR > 0";
      }
      String sql1="";
      // Diary path: joins each diary entry back to its credit so decree, type and law can be
      // matched, and limits to months up to data2's month; data2 of 31/12/... gives "12".
      if (anulacao && balanco) {
         sql1 = "SELECT sum(CD.VALOR)\n" +
         "FROM CONTABIL_DIARIO cd \n" +
         "INNER JOIN CONTABIL_PLANO_CONTA cpd ON cpd.ID_REGPLANO=cd.ID_DEVEDORA\n" +
         "INNER JOIN CONTABIL_CREDITO c ON c.ID_CREDITO=cd.ID_CREDITO\n"  + 
         (data1==null ? whereMes : "\nWHERE CD.DATA between " + Util.parseSqlDate(data1) + "and" + Util.parseSqlDate(data2)) +
         "\nAND cd.ID_EXERCICIO = " + Global.exercicio + "\n" +
         (cmd.equals("") ? "" : "AND cd.ID_ORGAO in (" + cmd + ")\n") +
         "AND cd.MES <= " + data2.substring(3, 5) + "\n" +
         condicao + 
         "AND c.ID_DECRETO = " + Util.quotarStr(id_decreto) + "\n" +
         "AND c.ID_TIPOCRED = " + id_tipocred + "\n" +
         "AND c.ID_LEI = " + Util.quotarStr(id_lei);
      } else {
        // Credit path: the same decree join as getRelatorio keeps only credits that have a
        // matching decree and law.
        sql1 = "select sum(c.VALOR)\n" +
"from CONTABIL_CREDITO c\n" +
"INNER JOIN CONTABIL_DECRETO D ON D.ID_DECRETO = C.ID_DECRETO AND D.ID_ORGAO = C.ID_ORGAO AND C.ID_TIPOCRED = D.ID_TIPOCRED AND C.CREDITO_ADICIONAL = D.CREDITO_ADICIONAL  AND C.ID_LEI = D.ID_LEI AND C.ID_EXERCICIO = D.ID_EXERCICIO\n" +
"INNER JOIN CONTABIL_LEI L ON L.ID_LEI = C.ID_LEI\n" +
"WHERE C.ID_EXERCICIO = " + Global.exercicio +
(data1==null ? whereMes : "\nAND C.DATA between " + Util.parseSqlDate(data1) + "and" + Util.parseSqlDate(data2)) +
condicao + 
"\nAND c.ID_DECRETO = " + Util.quotarStr(id_decreto) + "\n" +
"AND c.ID_TIPOCRED = " + id_tipocred + "\n" +
"AND c.ID_LEI = " + Util.quotarStr(id_lei);
      }
      // An aggregate query always returns one row, so index 0 exists even when nothing matched.
      Vector qry = acesso.getMatrizPura(sql1);
      Object[] lin = ((Object[])qry.get(0));
      return Util.extrairDouble(lin[0]);
   }

   /**
    * Returns the largest observation text among the decree rows of the given decree and law in the
    * current exercise, or "" when the query yields no row.
    */
   public String getHistorico(String id_decreto, String id_lei, String credito_adicional) {
      String sql1 = "SELECT max(D.OBSERVACAO)\n" + 
"FROM CONTABIL_DECRETO D\n" +
"WHERE D.ID_EXERCICIO = " + Global.exercicio +  "\n" +
"AND D.ID_DECRETO = " + Util.quotarStr(id_decreto) + "\n" +
"AND D.ID_LEI = " + Util.quotarStr(id_lei);
      Vector qry = acesso.getVector(sql1);
      if (qry.size()>0) {
         Object[] lin = ((Object[])qry.get(0));
         return Util.extrairStr(lin[0]);
      }
      return "";
   }

   /**
    * Returns the largest date stored for the law id formatted as a Brazilian date, or "" when
    * there is no row; getRelatorio uses it as the law date fallback.
    */
   public String getDataLei(String id_lei) {
      String sql1 = "SELECT max(d.DATA)\n" +
"FROM CONTABIL_LEI D\n" +
"WHERE D.ID_LEI = " + Util.quotarStr(id_lei);
      Vector qry = acesso.getVector(sql1);
      if (qry.size() > 0) {
         Object[] lin = ((Object[]) qry.get(0));
         return Util.parseSqlToBrDate(lin[0]);
      }
      return "";
   }

   /**
    * Sums the forecast rows of type PIR for the current exercise, filtered by the same organ list
    * as the credits.
    */
   public double getSomaReceita() {
      String where_sql = "";
      if (!cmd.equals("")) {
         where_sql = "\nAND p.ID_ORGAO in (" + cmd + ")";
      }
      String sql1 = "SELECT sum(p.VALOR)\n" +
"FROM CONTABIL_PREVISAO_RECEITA P\n" +
"WHERE p.ID_EXERCICIO = " + Global.exercicio + "\n" +
"AND p.TIPO_PREVISAO = 'PIR'" + where_sql;
      Vector qry = acesso.getVector(sql1);
      if (qry.size()>0) {
         Object[] lin = ((Object[])qry.get(0));
         return Util.extrairDouble(lin[0]);
      }
      // Reached only when the query returns no row; boxed 0 is unboxed to the double result.
      return new Double(0);
   }

   /**
    * Builds the same header parameters as exibirRelatorio without filling a report, except that
    * "percentual" holds only the LIMITE_SUPLEMENTACAO_VALOR column.
    */
   public Map getParametros() {
      Map parametros = new HashMap();
      InputStream gif_data = null;
      String estado = null;
      String orgao = null;
      String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      EddyDataSource.Query qry = acesso.newQuery(sql);
      byte[] brasao_bytes = null;
      // A failed organ lookup is logged and leaves orgao, estado and the logo unset.
      try {
         qry.next();
         orgao = qry.getString(1);
         estado = qry.getString(4);
         brasao_bytes = qry.getBytes(2);
      } catch (Exception e) {
         System.out.println("Falha ao obter orgao. " + e);
      }
      ImageIcon brasao = new ImageIcon();
      if (brasao_bytes != null) {
         brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      }
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());

      if (brasao_bytes != null) {
         parametros.put("logo", brasao.getImage());
      }
      parametros.put("orgao", orgao);
      parametros.put("empresa", Global.getRodape());
      parametros.put("usuario_data", usuario_data);
      parametros.put("estado", estado);
      parametros.put("setor", "DEMOSTRATIVO DA EXECUÇÃO ORÇAMENTÁRIA");
      parametros.put("exercicio", String.valueOf(Global.exercicio) + "      REFERÊNCIA:  " + data1 + " até " + data2);
      sql = "SELECT LIMITE_SUPLEMENTACAO, LIMITE_SUPLEMENTACAO_VALOR FROM CONTABIL_PARAMETRO WHERE ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      EddyDataSource.Query qry_li = acesso.newQuery(sql);
      // The parameter is left out when the exercise has no CONTABIL_PARAMETRO row.
      if (qry_li.next()) {
         parametros.put("percentual", Util.parseSqlToBrFloat(qry_li.getString(2)));
      }
      double total_receita = getSomaReceita();
      parametros.put("receita", Util.parseSqlToBrFloat(total_receita));

      sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, NU_LEI, DT_LEI FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
      EddyDataSource.Query qry_as = acesso.newQuery(sql);
      // Assumes the exercise row exists before reading signatures and the law text.
      qry_as.next();
      String nu_lei = qry_as.getString("NU_LEI") + " " + Util.parseSqlToBrDate(qry_as.getString("DT_LEI"));
      String assinal = qry_as.getString("ASSINATURA1");
      String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
      String assina2 = qry_as.getString("ASSINATURA2");
      String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
      String assina3 = qry_as.getString("ASSINATURA3");
      String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
      if (nu_lei.equals("")) {
         parametros.put("lei", "_________________");
      } else {
         parametros.put("lei", nu_lei);
      }

      parametros.put("assinatura1", assinal);
      parametros.put("cargo_assina1", cargo_assinal);
      parametros.put("assinatura2", assina2);
      parametros.put("cargo_assina2", cargo_assina2);
      parametros.put("assinatura3", assina3);
      parametros.put("cargo_assina3", cargo_assina3);
      if (brasao_bytes != null) {
         parametros.put("img", gif_data);
      }

      return parametros;
   }

   /**
    * Bean for one report line; JRBeanCollectionDataSource reads it through its getters, so
    * renaming a getter changes the field name the .jasper template must use.
    */
   public class Tabela {
      private String id_tipocred;
      private String id_lei;
      private String data_lei;
      private String id_decreto;
      private String data_decreto;
      private String observacao;
      private String id_orgao;
      /**
       * valor1 to valor3 hold kind 1 amounts (annulled types 1/7, type 2, types 3/4); valor4 to
       * valor6 hold the matching amounts of kinds 2 and 3, with valor6 also used by kind 6.
       */
      private double valor1;
      private double valor2;
      private double valor3;
      private double valor4;
      private double valor5;
      private double valor6;
      private double saldo;

      public String getId_orgao() {
         return id_orgao;
      }
      public void setId_orgao(String id_orgao) {
         this.id_orgao = id_orgao;
      }
      public String getData_decreto() {
         return data_decreto;
      }
      public void setData_decreto(String data_decreto) {
         this.data_decreto = data_decreto;
      }
      public String getData_lei() {
         return data_lei;
      }
      public void setData_lei(String data_lei) {
         this.data_lei = data_lei;
      }
      public String getId_decreto() {
         return id_decreto;
      }
      public void setId_decreto(String id_decreto) {
         this.id_decreto = id_decreto;
      }
      public String getId_lei() {
         return id_lei;
      }
      public void setId_lei(String id_lei) {
         this.id_lei = id_lei;
      }
      public String getId_tipocred() {
         return id_tipocred;
      }
      public void setId_tipocred(String id_tipocred) {
         this.id_tipocred = id_tipocred;
      }
      public String getObservacao() {
         return observacao;
      }
      public void setObservacao(String observacao) {
         this.observacao = observacao;
      }
      public double getSaldo() {
         return saldo;
      }
      public void setSaldo(double saldo) {
         this.saldo = saldo;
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
}
