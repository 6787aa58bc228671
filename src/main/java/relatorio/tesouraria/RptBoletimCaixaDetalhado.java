/*
 * Builds a detailed cash bulletin with JasperReports and shows it in a viewer or sends it straight
 * to the printer. The constructor stores the caller's inputs and opens a progress dialog.
 * exibirRelatorio puts the organ header, the exercise's signatures and the first row of the
 * caller's SQL into report parameters. It then fills the template with the list from getRelatorio,
 * which gives one row per non-cash bank account with a positive balance on data1. That balance is
 * built from getAnterior, getDeposito and getRetirada. The progress dialog is shared state: it is
 * disposed when exibirRelatorio ends, so each instance serves one report.
 */
package relatorio.tesouraria;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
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

public class RptBoletimCaixaDetalhado
{
   /**
    * Connection used by every query in this class.
    */
   private Acesso acesso;
   /**
    * Created and shown in the constructor, moved forward by getRelatorio, and disposed at the end
    * of exibirRelatorio.
    */
   private eddydata.modelo.janela.DlgProgresso progress;
   /**
    * Caller's SQL; only its first row is read, and it must return ID_CAIXA, SALDO_ANTERIOR,
    * SALDO_ATUAL, SALDO_BANCO, SALDO_BANCO_ANTERIOR and the VL_ columns read below.
    */
   private String cmd = "";
   private String subtitulo = "";
   /**
    * True opens a JasperViewer; false prints at once without a print dialog.
    */
   private Boolean ver_tela= true;
   private boolean mensal;
   /**
    * Date string that is both printed as the "data" parameter and converted with Util.parseSqlDate
    * for queries: movements before it form the prior balance, movements on it are the day's
    * deposits and withdrawals.
    */
   private String data1 = "";
   private double saldo_banco = 0;

   public RptBoletimCaixaDetalhado(Acesso a, Boolean visualizar, String sql, String subtitulo, String data1, java.awt.Dialog dlg)
   {
      this.acesso = a;
      this.ver_tela = visualizar;
      this.cmd = sql;
      this.subtitulo = subtitulo;
      this.mensal = mensal;
      this.data1 = data1;
      // The dialog is repainted synchronously right away, so the message shows before the long
      // queries block the same thread.
      progress = new eddydata.modelo.janela.DlgProgresso(dlg,0,0);
      progress.getLabel().setText("Preparando relatório...");
      progress.setMinProgress(0);
      progress.setVisible(true);
      progress.update(progress.getGraphics());
   }

   /**
    * Synchronized so two calls on one instance cannot share the progress dialog at the same time.
    */
   public synchronized void exibirRelatorio()
   {
      String cidade = null;
      String secretaria = null;
      String setor = null;
      String estado = null;
      String orgao = null;
      String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      ResultSet qry = acesso.getQuery(sql);
      byte[] brasao_bytes = null;
      // If reading the organ row fails, the error is only printed, and orgao, cidade and estado
      // stay null.
      try
      {
         qry.next();
         orgao = qry.getString(1);
         cidade = qry.getString(3);
         estado = qry.getString(4);
         brasao_bytes = qry.getBytes(2);
      }
      catch(Exception e)
      {
         System.out.println("Falha ao obter orgao. " + e);
      }
      javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
      // With no stored image the icon stays empty, and its null image is passed as "logo".
      if(brasao_bytes != null)
         brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data += Util.parseSqlToBrDate(new Date());
      // Signatures and job titles of the current exercise; only the first row is read.
      sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
      EddyDataSource.Query qry_as = acesso.newQuery(sql);
      qry_as.next();
      String assinal = qry_as.getString("ASSINATURA1");
      String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
      String assina2 = qry_as.getString("ASSINATURA2");
      String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
      String assina3 = qry_as.getString("ASSINATURA3");
      String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
      EddyDataSource.Query qry_cx = acesso.newQuery(cmd);
      // Temporary maximum; getRelatorio later resets it to the number of accounts.
      progress.setMaxProgress(qry_cx.getRowCount());
      Map parametros = new HashMap();
      parametros.put("orgao", orgao);
      parametros.put("logo", brasao.getImage());
      parametros.put("empresa", Global.getRodape());
      parametros.put("usuario_data", usuario_data);
      parametros.put("secretaria", secretaria);
      parametros.put("setor", setor);
      parametros.put("estado", estado);
      parametros.put("exercicio", String.valueOf(Global.exercicio));
      parametros.put("subtitulo", subtitulo);
      parametros.put("assinatura1", assinal);
      parametros.put("cargo_assina1", cargo_assinal);
      parametros.put("assinatura2", assina2);
      parametros.put("cargo_assina2", cargo_assina2);
      parametros.put("assinatura3", assina3);
      parametros.put("cargo_assina3", cargo_assina3);
      // Only the first row of the caller's query feeds the header values.
      qry_cx.next();
      parametros.put("numero",Util.formatar("0000", qry_cx.getInt("ID_CAIXA")));
      parametros.put("data",data1);
      parametros.put("saldo_anterior",Util.parseSqlToBrFloat(qry_cx.getDouble("SALDO_ANTERIOR")));
      // Entries are receita, receita extra, inter ativa, retirada and anula pagto. Exits are anula
      // receita, pagto, pagto extra, inter passiva and deposito. Example: 100 + 20 + 0 + 50 + 5
      // gives total1 155.
      double vl_entrada, vl_saida;
      parametros.put("receita",Util.parseSqlToBrFloat(vl_entrada = qry_cx.getDouble("VL_RECEITA")));
      parametros.put("receita_extra",Util.parseSqlToBrFloat(qry_cx.getDouble("VL_RECEITA_EXTRA")));
      vl_entrada += qry_cx.getDouble("VL_RECEITA_EXTRA");
      parametros.put("inter_ativa",Util.parseSqlToBrFloat(qry_cx.getDouble("VL_INTER_ATIVA")));
      vl_entrada += qry_cx.getDouble("VL_INTER_ATIVA");
      parametros.put("retirada",Util.parseSqlToBrFloat(qry_cx.getDouble("VL_RETIRADA")));
      vl_entrada += qry_cx.getDouble("VL_RETIRADA");
      parametros.put("cancelamento2",Util.parseSqlToBrFloat(qry_cx.getDouble("VL_ANULA_RECEITA")));
      // Assignment, not +=, because this is the first exit value.
      vl_saida = qry_cx.getDouble("VL_ANULA_RECEITA");
      parametros.put("pagto",Util.parseSqlToBrFloat(qry_cx.getDouble("VL_PAGTO")));
      vl_saida += qry_cx.getDouble("VL_PAGTO");
      parametros.put("pagto_extra",Util.parseSqlToBrFloat(qry_cx.getDouble("VL_PAGTO_EXTRA")));
      vl_saida += qry_cx.getDouble("VL_PAGTO_EXTRA");
      parametros.put("inter_passiva",Util.parseSqlToBrFloat(qry_cx.getDouble("VL_INTER_PASSIVA")));
      vl_saida += qry_cx.getDouble("VL_INTER_PASSIVA");
      parametros.put("deposito",Util.parseSqlToBrFloat(qry_cx.getDouble("VL_DEPOSITO")));
      vl_saida += qry_cx.getDouble("VL_DEPOSITO");
      parametros.put("cancelamento1",Util.parseSqlToBrFloat(qry_cx.getDouble("VL_ANULA_PAGTO")));
      // A payment cancellation returns money to the cash, so it is added to the entries, not the
      // exits.
      vl_entrada += qry_cx.getDouble("VL_ANULA_PAGTO");
      saldo_banco = qry_cx.getDouble("SALDO_BANCO");
      parametros.put("saldo_atual",Util.parseSqlToBrFloat(qry_cx.getDouble("SALDO_ATUAL")));
      parametros.put("saldo_banco",Util.parseSqlToBrFloat(qry_cx.getDouble("SALDO_BANCO")));
      parametros.put("total1",Util.parseSqlToBrFloat(vl_entrada));
      parametros.put("total2",Util.parseSqlToBrFloat(vl_saida));
      parametros.put("total3",Util.parseSqlToBrFloat(qry_cx.getDouble("SALDO_BANCO_ANTERIOR")));
      // Example: SALDO_BANCO 300 and SALDO_ATUAL 45 give saldo_total 345.
      parametros.put("saldo_total",Util.parseSqlToBrFloat(qry_cx.getDouble("SALDO_BANCO") + qry_cx.getDouble("SALDO_ATUAL")));
      List lista = getRelatorio();

      JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
      sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
      qry = acesso.getQuery(sql);
      JasperPrint impressao = null;
      try
      {
         // The compiled template is loaded from the classpath. Any fill, view or print exception
         // is caught below and shown in a message box.
         impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/boletimcaixa_detalhamento.jasper"), parametros, ds);
         if(ver_tela)
         {
            JasperViewer viewer = new JasperViewer(impressao,false);
            viewer.setVisible(true);
         }
         else
         {
            // Hidden before printing so the dialog does not sit over the print job.
            progress.setVisible(false);
            JasperPrintManager.printReport(impressao, false);
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
         JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
         System.out.println("Falha ao gerar relatorio. " + e);
      }
      // Runs after success and after a caught failure alike.
      progress.dispose();
   }

   /**
    * Accounts are read in ID_CONTA order, and three extra queries run per account. The result list
    * holds Tabela beans for the report's detail band.
    */
   public List getRelatorio()
   {
      List lista = new ArrayList();
      Tabela tab;
      // The inner joins leave out any account whose bank or resource row does not exist, and CAIXA
      // = 'N' keeps only bank accounts.
      String sql = "SELECT C.ID_CONTA, C.NOME AS DESCRICAO, C.ID_BANCO, B.NOME AS BANCO, C.ID_RECURSO, R.NOME, C.NUMERO||' '||C.DIGITO_CONTA AS NUMERO, C.TIPO_CONTA"
         +"\nFROM CONTABIL_CONTA C"
         +"\nINNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO"
         +"\nINNER JOIN CONTABIL_RECURSO R ON  R.ID_RECURSO = C.ID_RECURSO"
         +"\nWHERE C.CAIXA = 'N'"
         +"\nAND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
         +"\nORDER BY C.ID_CONTA";
      EddyDataSource.Query qry = acesso.newQuery(sql);
      progress.setMaxProgress(qry.getRowCount());
      // No accounts gives an empty list, so the report prints only its header.
      if(qry.getRowCount() == 0)
         return lista;
      int i = 0;
      while(qry.next())
      {
         progress.setProgress(i++);
         tab = new Tabela();
         tab.setDescricao(qry.getString("BANCO") + " " + qry.getString("DESCRICAO") + " " + qry.getString("NUMERO"));
         double vl_anterior = getAnterior(qry.getInt("ID_CONTA"));
         double vl_deposito = getDeposito(qry.getInt("ID_CONTA"));
         double vl_retirada = getRetirada(qry.getInt("ID_CONTA"));
         // Example: prior 1000, deposits 200 and withdrawals 150 give 1050.
         double vl_saldo = vl_anterior + vl_deposito - vl_retirada;
         tab.setValor(vl_saldo);
         // Accounts with zero or negative balance are computed but left off the report.
         if(vl_saldo > 0) //Só exibe contas com saldo positivo
            lista.add(tab);
      }
      return lista;
   }

   /**
    * Prior balance of one account: 'D' sums minus 'R' sums dated before data1 within the
    * exercise's calendar year, excluding carried-over rows, plus the carried-over rows. Example: D
    * 800, R 300 and carried 500 give 1000.
    */
   private double getAnterior(int id)
   {
      String sql = "SELECT SUM(M.VALOR) "
      +"\nFROM CONTABIL_MOVIMENTO_BANCO M "
      +"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
      +"\nWHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
      +"\nAND EXTRACT(YEAR FROM M.DATA) = " + Global.exercicio
      +"\nAND M.ESPECIE = 'D' "
      +"\nAND M.TRANSF_ANTERIOR = 'N' "
      +"\nAND C.CAIXA = 'N' "
      +"\nAND M.ID_CONTA = " + id
      +"\nAND M.DATA < " + Util.parseSqlDate(data1);
      // SUM always yields one row; with no matches its value is SQL NULL, which is handed to
      // Util.extrairDouble.
      Vector qry = acesso.getVector(sql);
      Object[] lin = (Object[]) qry.get(0);
      double vl_deposito = Util.extrairDouble(lin[0]);
      sql = "SELECT SUM(M.VALOR) "
      +"\nFROM CONTABIL_MOVIMENTO_BANCO M "
      +"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
      +"\nWHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
      +"\nAND EXTRACT(YEAR FROM M.DATA) = " + Global.exercicio
      +"\nAND M.ESPECIE = 'R' "
      +"\nAND M.TRANSF_ANTERIOR = 'N' "
      +"\nAND C.CAIXA = 'N'"
      +"\nAND M.ID_CONTA = " + id
      +"\nAND M.DATA < " + Util.parseSqlDate(data1);
      qry = acesso.getVector(sql);
      lin = (Object[]) qry.get(0);
      double vl_retirada = Util.extrairDouble(lin[0]);
      double vl_anterior = vl_deposito - vl_retirada;
      // Carried-over rows of the year are summed with no date or species filter and added as a
      // positive amount.
      sql = "SELECT SUM(M.VALOR) "
      +"\nFROM CONTABIL_MOVIMENTO_BANCO M "
      +"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
      +"\nWHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
      +"\nAND EXTRACT(YEAR FROM M.DATA) = " + Global.exercicio
      +"\nAND C.CAIXA = 'N' "
      +"\nAND M.TRANSF_ANTERIOR = 'S' "
      +"\nAND M.ID_CONTA = " + id;
      qry = acesso.getVector(sql);
      lin = (Object[]) qry.get(0);
      double vl_ano_anterior = Util.extrairDouble(lin[0]);
      return vl_anterior + vl_ano_anterior;
   }

   /**
    * Sum of 'D' movements dated exactly on data1. It filters by ID_EXERCICIO, while getAnterior
    * filters by the year of DATA.
    */
   private double getDeposito(int id)
   {
      String sql = "SELECT SUM(M.VALOR) "
      +"\nFROM CONTABIL_MOVIMENTO_BANCO M "
      +"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
      +"\nWHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
      +"\nAND M.ID_EXERCICIO = " + Global.exercicio
      +"\nAND C.CAIXA = 'N' "
      +"\nAND M.TRANSF_ANTERIOR <> 'S' "
      +"\nAND M.ESPECIE = 'D' "
      +"\nAND M.ID_CONTA = " + id
      +"\nAND M.DATA = " + Util.parseSqlDate(data1);
      Vector qry = acesso.getMatrizPura(sql);
      Object[] lin = (Object[]) qry.get(0);
      return Util.extrairDouble(lin[0]);
   }

   /**
    * Mirror of getDeposito for 'R' movements on data1. The result is subtracted from the balance
    * in getRelatorio.
    */
   private double getRetirada(int id)
   {
      String sql = "SELECT SUM(M.VALOR) "
      +"\nFROM CONTABIL_MOVIMENTO_BANCO M "
      +"\nINNER JOIN CONTABIL_CONTA C ON C.ID_CONTA = M.ID_CONTA AND C.ID_ORGAO = M.ID_ORGAO "
      +"\nWHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
      +"\nAND M.ID_EXERCICIO = " + Global.exercicio
      +"\nAND C.CAIXA = 'N' "
      +"\nAND M.TRANSF_ANTERIOR <> 'S' "
      +"\nAND M.ESPECIE = 'R' "
      +"\nAND M.ID_CONTA = " + id
      +"\nAND M.DATA = " + Util.parseSqlDate(data1);
      Vector qry = acesso.getMatrizPura(sql);
      Object[] lin = (Object[]) qry.get(0);
      return Util.extrairDouble(lin[0]);
   }

   /**
    * Bean read by JRBeanCollectionDataSource through its getters, so template fields named
    * descricao and valor map to these properties. It is an inner, non-static class, so each
    * instance needs an enclosing report object.
    */
   public class Tabela
   {
      private String descricao;
      /**
       * Balance for data1; getRelatorio adds only positive values to the list.
       */
      private double valor;

      public String getDescricao()
      {
         return descricao;
      }

      public void setDescricao(String descricao)
      {
         this.descricao = descricao;
      }

      public double getValor()
      {
         return valor;
      }

      public void setValor(double valor)
      {
         this.valor = valor;
      }
   }
}
