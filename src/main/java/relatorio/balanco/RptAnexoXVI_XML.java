/*
 * Builds a consolidated-debt report for one month across the orgãos listed in where, and shows or
 * prints it with JasperReports. The constructor opens a progress dialog and loads the qualifying
 * account ids. exibirRelatorio then calls getRelatorio, which reads each orgão's stored XML
 * balancete, keeps only movements of those accounts, merges equal accounts across orgãos and turns
 * each into a Tabela row. Each row is completed from ledger and variation sums (getInscricaoBaixa,
 * getCancelado) and an account name (getNomeConta). Header data and signatures are read afterwards
 * and passed as report parameters.
 */
package relatorio.balanco;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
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
import java.util.Collections;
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
 * Classe que gera o relatorio de Anexo XVI do balanço.<br>
 */
public class RptAnexoXVI_XML {

     private Acesso acesso;
     private DlgProgresso progress;
     /**
      * Orgão ids, joined by commas straight into the SQL IN lists of every query; the same set
      * drives file loading, ledger sums and the header.
      */
     private String[] where;
     private Boolean ver_tela = true;
     /**
      * Holds one parsed BalanceteContabilGeral_ per orgão, filled by getRelatorio and read back in
      * the same call; it lives on the instance, so a second call adds to what is already there.
      */
     private ArrayList lstContabil = new ArrayList();
     DetalheMovimentoMensal_[] meses;
     /**
      * Month selector used by every query: 1 to 12 match that month, 13 matches every month above
      * zero, 14 matches '01', and 0 is only labelled by getMes.
      */
     private int mes;
     /**
      * Account ids returned by getContasDividaConsolidada; a movement enters the report only if
      * its account is in this list.
      */
     private ArrayList<String> lstDividaConsolidada = new ArrayList<>();

     /**
      * The dialog is shown before any query runs, and the account list is loaded here from
      * Global.exercicio, so it stays fixed for the life of this instance.
      */
     public RptAnexoXVI_XML(Dialog dlg, Acesso a, Boolean visualizar, String[] where, int mes) {
          acesso = a;
          ver_tela = visualizar;
          this.where = where;

          // Calling update with the dialog's own graphics paints the label at once, before the
          // blocking queries that follow.
          progress = new DlgProgresso(dlg, 0, 0);
          progress.getLabel().setText("Preparando relatório...");
          progress.setMinProgress(0);
          progress.setVisible(true);
          progress.update(progress.getGraphics());

          this.mes = mes;
          
          lstDividaConsolidada = getContasDividaConsolidada(Global.exercicio);
     }

     /**
      * The data rows are built first; the header queries run only if they succeed, and the
      * progress dialog is closed at the end whether the report fills or fails.
      */
     public void exibirRelatorio() {
          InputStream gif_data = null;
          String cidade = null;
          String estado = null;
          String setor = null;
          String orgao = null;
          // A null list means an orgão had no stored file; getRelatorio has already shown the
          // error and closed the dialog.
          List lista = getRelatorio();
          if (lista == null) {
               return;
          }
          JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
          String sql;
          // If this read fails, the error is only printed and orgao, cidade, estado and the crest
          // stay null, so the report still fills with empty header fields.
          sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
          EddyDataSource.Query qry = acesso.newQuery(sql);
          byte[] brasao_bytes = null;
          try {
               qry.next();
               orgao = qry.getString(1);
               cidade = qry.getString(3);
               estado = qry.getString(4);
               brasao_bytes = qry.getBytes(2);
          } catch (Exception e) {
               System.out.println("Falha ao obter orgao. " + e);
          }
          // An empty ImageIcon is kept when there are no crest bytes, and the logo parameter is
          // then left out.
          ImageIcon brasao = new ImageIcon();
          if (brasao_bytes != null) {
               brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
          }
          String usuario_data = Global.Usuario.nome + " - ";
          usuario_data += Util.parseSqlToBrDate(new Date());

          // Joins the ids with commas and no trailing separator, e.g. {"1","2"} gives "1,2".
          String orgAux = "";
          int tam = 1;
          for (String s : where) {
               if (tam == where.length) {
                    orgAux += s;
               } else {
                    orgAux += s + ",";
               }
               tam++;
          }
          // Ordering by the id lists the orgãos in ascending order in the header.
          sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + orgAux + ") order by 1";
          qry = acesso.newQuery(sql);
          String nome_orgao = "";
          try {
               while (qry.next()) {
                    // Each orgão adds one line, its id masked as ##.##.## followed by " - " and
                    // its name, ending in a newline.
                    nome_orgao += Util.mascarar("##.##.##", qry.getString(1));
                    nome_orgao += " - " + qry.getString(2) + "\n";
               }
          } catch (Exception e) {
               System.out.println("Falha ao obter orgao. " + e);
          }
          // Every parameter goes by name into the compiled report; setor is never assigned, so it
          // is always passed as null.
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
          parametros.put("setor", setor);

          parametros.put("exercicio", String.valueOf(Global.exercicio));

          // Signature names and posts come from the first row for the current exercício, read
          // outside any try block.
          sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
          EddyDataSource.Query qry_as = acesso.newQuery(sql);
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
          // getMes labels the period, e.g. mes 13 gives "Encerramento - " followed by the
          // exercício.
          parametros.put("mes", getMes(mes) + " - " + String.valueOf(Global.exercicio));
          if (brasao_bytes != null) {
               parametros.put("img", gif_data);
          }
          JasperPrint impressao = null;
          try {
               // The compiled report is loaded from the classpath and filled with the parameters
               // and the Tabela beans.
               InputStream input = getClass().getResourceAsStream("/rpt/balancete_anexoXVI_XML.jasper");
               impressao = JasperFillManager.fillReport(input, parametros, ds);
               // With false, JasperViewer does not end the application when its window closes;
               // when printing, false skips the print dialog, and the progress dialog is hidden
               // first so it does not cover the job.
               if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
               } else {
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
               }
          } catch (Exception e) {
               JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
               System.out.println("Falha ao gerar relatorio. " + e);
               e.printStackTrace();
          }

          // Reached after both success and a fill or print failure, because the catch above does
          // not rethrow.
          progress.dispose();

     }

     /**
      * Returns Tabela rows sorted by account id, or null when any orgão lacks a stored file. First
      * it loads one balancete per orgão into lstContabil, then merges movements that share an
      * account, then computes each row's amounts.
      */
     public List getRelatorio() {

          BalanceteContabilGeral_ b = null;

          new BalanceteContabilGeral_();

          for (String org : where) {
               try {
                    // Resetting per orgão keeps the previous orgão's balancete from being added
                    // again when this one has no valid file.
                    b = null;

                    // Picks the files stored for this orgão, exercício and month with the given
                    // description; when several rows match, the last one that parses wins, since b
                    // is overwritten.
                    String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                         + "WHERE ID_ORGAO = " + org + "\n"
                         + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                         + "AND MES_REFERENCIA = " + mes + "\n"
                         + "AND ARMAZENADO = 'S'\n"
                         + "AND DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";

                    Connection c = null;
                    String xml;
                    try {
                         // The connection is opened so the finally block can close it whatever the
                         // outcome; the query itself runs through acesso.newQuery.
                         c = acesso.novaTransacao();
                         EddyDataSource.Query rs = acesso.newQuery(sql);
                         // A missing file for any one orgão stops the whole report: the dialog is
                         // closed and null is returned without reading the other orgãos.
                         if (rs.getRowCount() < 1) {
                              Util.erro("Faltam arquivos contábeis no Orgão " + org, "");
                              progress.dispose();
                              return null;
                         }
                         while (rs.next()) {
                              // A first column of "S" marks compressed content, which is inflated
                              // before it is decoded as text with the platform default charset.
                              if (Util.extrairStr(rs.getString(1)).equals("S")) {
                                   xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                              } else {
                                   xml = new String(rs.getBytes(2));
                              }

                              try {
                                   // The driver and prepararXStream set how tag names and classes
                                   // are mapped, so the XML deserialises into
                                   // BalanceteContabilGeral_.
                                   XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                                   ExportarContasContabeis.prepararXStream(x, null, 0);

                                   // On a parse error the message is shown and b keeps its earlier
                                   // value, null if no earlier row of this orgão parsed.
                                   b = (BalanceteContabilGeral_) x.fromXML(xml);
                              } catch (Exception ex) {
                                   Util.erro("Arquivo Invalido", "");
                              }
                         }
                         // One balancete is added per orgão whose file parsed, after all of its rows are read.
                         if (b != null) {
                              lstContabil.add(b);
                         }

                    } finally {
                         c.close();
                         System.gc();
                    }
               } catch (Exception ex) {
                    // Any other failure for an orgão is reported, and the loop goes on to the next
                    // orgão.
                    Util.erro("Falha ao imprimir relatório.", ex);
               }
          }
          
          ArrayList<String> listaConta = new ArrayList<String>();
          List lista = new ArrayList();
          ArrayList<MovimentoMensal_> listaMovimento = new ArrayList<MovimentoMensal_>();
          ArrayList<MovimentoMensal_> listaMovimentoNova = new ArrayList<MovimentoMensal_>();
          // Maps each account id to its single merged movement, while listaConta holds each id
          // once so it can be sorted.
          HashMap mapaLista = new HashMap();
          String orgaoErro = "";
          
          boolean primeiro = true;
          
          // Movements are taken in orgão order, so the first orgão that has an account supplies
          // the entry that later ones are added into.
          for (Object bg : lstContabil) {
               BalanceteContabilGeral_ bcg_ = (BalanceteContabilGeral_) bg;

               for (MovimentoMensal_ mm : bcg_.getMovimentoContabil()) {
                    try {
                         orgaoErro = mm.getCodigoContabil().getEntidadeCtb()+"";
                         
                         // Accounts outside the debt list are dropped before any merging.
                         if(!lstDividaConsolidada.contains(mm.getCodigoContabil().getContaContabil())) {
                              continue;
                         }

                         // The first kept movement is added as it is; the else branch does the
                         // same whenever no match turns up.
                         if (listaMovimento.size() == 0) {
                              listaMovimento.add(mm);
                              mapaLista.put(mm.getCodigoContabil().getContaContabil(), mm);
                              listaConta.add(mm.getCodigoContabil().getContaContabil());
                         } else {

                              boolean adicionou = false;
                              boolean acumulou = false;
                              // Walks the kept movements and stops at the first with the same
                              // account; adicionou ends true only when a match stopped the loop.
                              for (int j = 0; j < listaMovimento.size() && !acumulou; j++) {
                                   if (listaMovimento.get(j).getCodigoContabil().getContaContabil().equals(mm.getCodigoContabil().getContaContabil())) {
                                        System.out.println("Conta 1 - " + listaMovimento.get(j).getCodigoContabil().getContaContabil() + " Conta 2 - " + mm.getCodigoContabil().getContaContabil());
                                        adicionou = true;
                                        acumulou = true;
                                        // acumular adds mm's values into the kept entry, which is
                                        // then mapped again under the same key, so mapaLista
                                        // always points at the merged object.
                                        MovimentoMensal_.acumular(listaMovimento.get(j), mm, Global.exercicio, "A");
                                        mapaLista.remove(mm.getCodigoContabil().getContaContabil());
                                        mapaLista.put(mm.getCodigoContabil().getContaContabil(), listaMovimento.get(j));
                                   } else {
                                        adicionou = false;
                                   }
                              }
                              // No match, so this account is new and gets its own entry, map key
                              // and sort id.
                              if (!adicionou) {
                                   listaMovimento.add(mm);
                                   mapaLista.put(mm.getCodigoContabil().getContaContabil(), mm);
                                   listaConta.add(mm.getCodigoContabil().getContaContabil());
                              }

                         }
                    } catch(Exception e) {
                         System.out.println("Orgao " + orgaoErro);
                         e.printStackTrace();
                    }
               }
          }
          System.out.println("");
          
          // The maximum equals the number of merged accounts, the same count as
          // listaMovimentoNova, so progress ends at that total.
          progress.setMaxProgress(listaMovimento.size());
          int progresso = 0;
          
          // Ids are sorted as strings, so "221410101" comes before "221430101"; this gives the
          // report its row order.
          Collections.sort(listaConta);
          
          // Rebuilds the movements in sorted account order through the map.
          for(String l : listaConta) {
               listaMovimentoNova.add((MovimentoMensal_) mapaLista.get(l));
          }
          
          for (MovimentoMensal_ mm : listaMovimentoNova) {
               progress.setProgress(progresso);
               progresso++;
               if (lstDividaConsolidada.contains(mm.getCodigoContabil().getContaContabil())) {
                    // The cancelled amount and the ledger sums are queried per account across all
                    // selected orgãos, not per orgão.
                    double vl_cancelar = getCancelado(mm.getCodigoContabil().getContaContabil());
                    
                    double val[] = new double[2];
                    val = getInscricaoBaixa(mm.getCodigoContabil().getContaContabil());
                    
                    // Ledger credits and debits are the defaults; a positive credit or debit
                    // movement in the XML replaces them, e.g. ledger credit 50 with XML credit 0
                    // keeps 50, while XML credit 40 gives 40.
                    double vl_inscricao = val[0];
                    
                    double vl_baixa = val[1];
                    if (mm.getMovimentoContabil().getMovimentoCreditoDbl() > 0) {
                         vl_inscricao = mm.getMovimentoContabil().getMovimentoCreditoDbl();
                    }
                    if (mm.getMovimentoContabil().getMovimentoDebitoDbl() > 0) {
                         vl_baixa = mm.getMovimentoContabil().getMovimentoDebitoDbl();
                    }
                    
                    
                    // The row label is the account id masked as ###.##.##.## followed by the
                    // account name, which is empty when no name is found.
                    String nomeTemp = Util.mascarar("###.##.##.##", mm.getCodigoContabil().getContaContabil()) + " - " + Util.extrairStr(getNomeConta(mm.getCodigoContabil().getContaContabil()));

                    
                    Tabela tab = new Tabela();
                    tab.setNome(nomeTemp);
                    tab.setVal1(mm.getMovimentoContabil().getSaldoInicialDbl());
                    tab.setVal3(vl_inscricao);
                    tab.setVal4(vl_baixa);
                    // Closing balance = opening + inscrição - baixa, e.g. 100 + 30 - 10 = 120;
                    // getRelatorio never sets val2, so it stays 0.
                    tab.setVal5(mm.getMovimentoContabil().getSaldoInicialDbl() + vl_inscricao - vl_baixa);
                    tab.setValCancel(vl_cancelar);
                    lista.add(tab);
               }
          }
          
          
          return lista;
     }

     /**
      * Returns two sums for one account over the selected orgãos, exercício and month: ledger
      * credits in index 0 and ledger debits in index 1.
      */
     public double[] getInscricaoBaixa(String id) {
          double out[] = new double[2];
          String condicao = "";
          String condicao_mes = "";
          for (String org : where) {
               condicao += org + ",";
          }
          // Drops the trailing comma, e.g. "1,2," becomes "1,2"; an empty where leaves an empty
          // string, and this substring then throws.
          condicao = condicao.substring(0, condicao.length() - 1);
          // Builds the month test added after R.MES, e.g. mes 5 gives "R.MES = 5" and mes 13 gives
          // "R.MES > 0".
          switch (mes) {
               case 13:
                    condicao_mes = " > 0 ";
                    break;
               case 14:
                    condicao_mes = " = \'01\' ";
                    break;
               default:
                    condicao_mes = " = " + mes;
          }
          // entradas
          String sql = "select SUM(R.VL_CREDITO)\n"
               + "from CONTABIL_RAZAO R\n"
               + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
               + "where R.MES " + condicao_mes + "\n"
               + "AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
               + "AND R.ID_ORGAO IN (" + condicao + ")\n"
               + "and P.ID_PLANO = " + Util.quotarStr(id);
          // An aggregate without GROUP BY always yields exactly one row, so row 0 always exists;
          // its single column is the sum, which is null when nothing matches.
          Vector qry = acesso.getMatrizPura(sql);
          Object[] lin = (Object[]) qry.get(0);
          out[0] = Util.extrairDouble(lin[0]);
          // saidas
          sql = "select SUM(R.VL_DEBITO)\n"
               + "from CONTABIL_RAZAO R\n"
               + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = R.ID_REGPLANO\n"
               + "WHERE R.MES " + condicao_mes + "\n"
               + "AND R.ID_EXERCICIO = " + Global.exercicio
               + " AND R.ID_ORGAO IN (" + condicao + ")\n"
               + "and P.ID_PLANO = " + Util.quotarStr(id);
          // Same filters as the credit query, summing debits instead.
          qry = acesso.getMatrizPura(sql);
          lin = (Object[]) qry.get(0);
          out[1] = Util.extrairDouble(lin[0]);
          return out;
     }

     /**
      * Sums CONTABIL_VARIACAO values for one account over the selected orgãos and exercício, with
      * the month taken from characters 3 to 4 of V.DATA.
      */
     public double getCancelado(String id) {
          String condicao = "";
          String condicao_mes = "";
          for (String org : where) {
               condicao += org + ",";
          }
          condicao = condicao.substring(0, condicao.length() - 1);
          switch (mes) {
               case 13:
                    condicao_mes = " > 0 ";
                    break;
               case 14:
                    condicao_mes = " = \'01\' ";
                    break;
               default:
                    condicao_mes = " = " + mes;
          }

          // In exercício 2013 only, these two account ids are looked up under the ids given here;
          // the report row keeps the original id.
          if(Global.exercicio==2013){
               if(id.equals("221430101")){
                    id = "221410101";
               }else if(id.equals("221430300")){
                    id = "221410300";
               }
          }
          // The month condition is the same one getInscricaoBaixa builds, but it is applied to the
          // substring of the date instead of a month column.
          String sql = "SELECT SUM(V.VALOR) FROM CONTABIL_VARIACAO V \n"
               + "inner join CONTABIL_PLANO_CONTA P on P.ID_REGPLANO = V.ID_REGPLANO\n"
               + "where V.ID_EXERCICIO = " + Global.exercicio + " AND V.ID_ORGAO in (" + condicao + ")\n"
               + "and P.ID_PLANO = " + Util.quotarStr(id) + "\n"
               + "and substring(v.data from 3 for 2) " + condicao_mes;
          Vector qry = acesso.getMatrizPura(sql);
          Object[] lin = (Object[]) qry.get(0);
          return Util.extrairDouble(lin[0]);
     }

     /**
      * Reads the report's account set: distinct level-6 accounts of the exercício with
      * divida_consolidada '0', leaving out ids whose first two characters are "21".
      */
     private ArrayList<String> getContasDividaConsolidada(int idExercicio) {
          ArrayList listaAux = new ArrayList();
          String sql = "select distinct pc.id_plano from contabil_plano_conta pc where pc.id_exercicio = " + idExercicio + "\n"
               + "and pc.divida_consolidada = '0' and pc.nivel = 6 AND SUBSTRING(PC.ID_PLANO FROM 1 FOR 2) NOT IN ('21')";

          // On SQLException the trace is printed and the ids read so far are returned, so the list
          // may be partial or empty, in which case every movement is filtered out.
          ResultSet rs = acesso.getQuery(sql);
          try {
               while (rs.next()) {
                    listaAux.add(rs.getString("id_plano"));
               }
          } catch (SQLException ex) {
               ex.printStackTrace();
          }
          return listaAux;
     }

     /**
      * Report row bean; JRBeanCollectionDataSource reads its getters as the fields nome, val1 to
      * val5 and valCancel.
      */
     public class Tabela {

          private String nome;
          private double val1;
          /**
           * getRelatorio never sets this field, so each row reports 0 here.
           */
          private double val2;
          private double val3;
          private double val4;
          private double val5;
          private double valCancel;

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

          public double getValCancel() {
               return valCancel;
          }

          public void setValCancel(double valCancel) {
               this.valCancel = valCancel;
          }
     }

     /**
      * Returns the account name for the current exercício, or an empty string when no row matches
      * or the query fails.
      */
     private String getNomeConta(String idConta) {
          String nome = "";
          String sql = "SELECT distinct NOME FROM CONTABIL_PLANO_CONTA PC WHERE PC.ID_EXERCICIO = " + Global.exercicio + "\n"
               + "AND PC.ID_PLANO = " + Util.quotarStr(idConta);

          ResultSet rs = acesso.getQuery(sql);

          try {
               // Only the first row is read, since DISTINCT can still return more than one name
               // for the same id.
               if (rs.next()) {
                    nome = rs.getString("nome");
               }

          } catch (Exception ex) {
               ex.printStackTrace();
          }

          return nome;

     }

     /**
      * Maps the month selector to a label: 0 "Abertura", 1 to 12 the month names, 13
      * "Encerramento", 14 "Janeiro".
      */
     private String getMes(int mes) {
          String mesf = "";
          switch (mes) {
               case 0:
                    mesf = "Abertura";
                    break;
               case 1:
                    mesf = "Janeiro";
                    break;
               case 2:
                    mesf = "Fevereiro";
                    break;
               case 3:
                    mesf = "Março";
                    break;
               case 14:
                    mesf = "Janeiro";
                    break;
               case 4:
                    mesf = "Abril";
                    break;
               case 5:
                    mesf = "Maio";
                    break;
               case 6:
                    mesf = "Junho";
                    break;
               case 7:
                    mesf = "Julho";
                    break;
               case 8:
                    mesf = "Agosto";
                    break;
               case 9:
                    mesf = "Setembro";
                    break;
               case 10:
                    mesf = "Outubro";
                    break;
               case 11:
                    mesf = "Novembro";
                    break;
               case 12:
                    mesf = "Dezembro";
                    break;
               case 13:
                    mesf = "Encerramento";
                    break;
               // Any other value leaves the label empty.
               default:

          }

          return mesf;
     }

}
