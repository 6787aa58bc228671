/*
 * Builds the data for a Jasper report that lists accounts whose code begins with 2224 and that
 * have movement, with opening and closing balances, credits, debits and the supplier named by each
 * account's current-account key. The constructor takes the current month's parsed file, and
 * parametrosRelatorio reads the organ header from CONTABIL_ORGAO. For any month after the first,
 * obterFonteDados loads the stored files of each earlier month of the same kind of balancete and
 * accumulates them with the current one. It then sorts the list and returns a data source that
 * filters rows and looks up account names and supplier names as the report asks for fields.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DisponibilidadeFinanceira_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.ppl.xml.MovimentoContabil_;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class RptDividaFundada_ extends ModeloAbstratoRelatorio {
  
  private Connection transacao;
  /**
   * Starts as the current month's accounts; obterFonteDados replaces it with the accumulated list
   * when every earlier month is found, and the data source always reads whatever this field holds
   * at that point.
   */
  private List<ContaCorrente> contasCorrentes;
  private String titulo;
  private String subtitulo;
  /**
   * Month of the exercise from the file's descriptor; a value of 1 skips loading earlier months,
   * because the current file alone already covers the year so far.
   */
  private int mes;
  private String tipo_balancete;
  private Acesso acesso;
  private DetalheMovimentoMensal_ detalheMovimentoMensal;
  
  public RptDividaFundada_(Acesso acesso, Connection transacao, String titulo, String subtitulo, DetalheMovimentoMensal_ detalheMovimentoMensal) {
    // The base class gets the current month's account count here; obterFonteDados resets it once
    // the accumulated list is known, since the counts can differ.
    super(detalheMovimentoMensal.getContasCorrentes().size(), "/rpt/dividaFundadaXml.jasper");
    this.transacao = transacao;
    this.contasCorrentes = detalheMovimentoMensal.getContasCorrentes();
    this.titulo = titulo;
    this.subtitulo = subtitulo;
    this.mes = detalheMovimentoMensal.getDescritor().getMesExercicio();
    this.tipo_balancete = detalheMovimentoMensal.getDescritor().TipoDocumento;
    this.acesso = acesso;
    this.detalheMovimentoMensal = detalheMovimentoMensal;
  }
  
  @Override
  protected void parametrosRelatorio(Map parametros) {
    try {
      String cidade = null;
      String secretaria = null;
      String setor = null;
      String estado = null;
      String orgao = null;
      String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      // The result of next() is not checked, so the reads below expect a row to exist for
      // Global.Orgao.id.
      qry.next();
      orgao = qry.getString(1);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      
      byte[] brasao_bytes = qry.getBytes(2);
      ImageIcon brasao = new ImageIcon();
      // The icon only gets an image when the coat-of-arms column holds bytes, so the logo
      // parameter depends on that column being filled.
      if (brasao_bytes != null) {
        brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      }
      
      
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data += Util.parseSqlToBrDate(new Date());
      
      parametros.put("orgao", orgao);
      parametros.put("logo", brasao.getImage());
      parametros.put("empresa", Global.getRodape());
      parametros.put("usuario_data", usuario_data);
      // secretaria and setor are never assigned above, so these two parameters are put as null.
      parametros.put("secretaria", secretaria);
      parametros.put("setor", setor);
      parametros.put("estado", estado);
      parametros.put("titulo", titulo);
      parametros.put("subtitulo", subtitulo);
      
      // Closing the statement also closes its ResultSet under JDBC rules.
      qry.getStatement().close();
      
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  protected JRDataSource obterFonteDados() {
    
    // pegando o nome do arquivo conforme o tipo de balancete e formatando a string pra virar uma expressao SQL
    String especifico = null;
    // The tests run in this order and match a fragment anywhere in the upper-cased type, so the
    // first fragment found decides which stored file description is searched.
    if (tipo_balancete.toUpperCase().indexOf("CONSOLIDADO") != -1) {
      especifico = "'SYRIRIA - CONTA CORRENTE CONS'";
    } else if (tipo_balancete.toUpperCase().indexOf("ISOLADO") != -1) {
      especifico = "'SYRIRIA - CONTA CORRENTE ISOL'";
    } else if (tipo_balancete.toUpperCase().indexOf("CONJUNTO") != -1) {
      especifico = "'SYRIRIA - CONTA CORRENTE CONJ'";
    }
    
    if (mes != 1) {
      // One slot per month up to mes; the current file goes into the last slot, for example mes =
      // 4 puts it at index 3 and the loop fills indexes 0 to 2 with months 1 to 3.
      DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
      meses[mes - 1] = detalheMovimentoMensal;
      // m only advances after a month has been loaded; a month with no stored row ends the loop
      // early and leaves its slot and all later slots null.
      for (int m = 1; m < mes;) {
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO = " + especifico + " and ARMAZENADO = 'S'"
          + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio
          + " and MES_REFERENCIA = " + m;
        
        Vector<Object[]> v = acesso.getVector(sql);
        if (v.isEmpty()) {
          break;
        }
        
        byte[] data = (byte[]) v.get(0)[1];
        String xml;
        // A COMPACTADO flag of "S" means DOCUMENTO holds zipped bytes that must be unpacked before
        // parsing; any other value is read as plain XML text.
        if (Util.extrairStr(v.get(0)[0]).equals("S")) {
          try {
            xml = new String(FrmBalancetesExportados.descompactar(data));
          } catch (IOException ex) {
            throw new RuntimeException(ex);
          }
        } else {
          xml = new String(data);
        }
        XStream xstream = new XStream();
        // The XStream instance is set up by ExportarContasCorrentes for the current exercise
        // before each parse, so stored files are read with the same mapping the exporter prepares.
        ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
        DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
        meses[m - 1] = balancete;
        m++;
      }
      // If any slot stayed null, the report silently keeps only the current month's accounts
      // instead of an accumulated view.
      boolean ok = true;
      for (DetalheMovimentoMensal_ balancete : meses) {
        if (balancete == null) {
          ok = false;
          break;
        }
      }
      if (ok) {
        // Combines months 1 through mes into one file; its account list replaces the current
        // month's list for sorting and display.
        DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
        this.contasCorrentes = balancete.getContasCorrentes();
      }
    } //Fim IF
    
    //Ordenar pela ContaContabil + ContaAplicacao
    Collections.sort(this.contasCorrentes, new Comparator() {

      // Pairs of DisponibilidadeFinanceira_ sort by accounting account, then application code;
      // pairs of DotacaoUtilizada_ sort by account, then the text of the budget entity, then
      // application code joined with resource source; mixed or other types compare by accounting
      // account only.
      public int compare(Object o1, Object o2) {
        ContaCorrente l = (ContaCorrente) o1;
        ContaCorrente r = (ContaCorrente) o2;
        
        if (l instanceof DisponibilidadeFinanceira_ && r instanceof DisponibilidadeFinanceira_) {
          int diff = l.getContaContabil().compareTo(r.getContaContabil());
          if (diff == 0) {
            DisponibilidadeFinanceira_ l_ = (DisponibilidadeFinanceira_) l;
            DisponibilidadeFinanceira_ r_ = (DisponibilidadeFinanceira_) r;
            return l_.getCodigoAplicacao().compareTo(r_.getCodigoAplicacao());
          } else {
            return diff;
          }
        } else if (l instanceof DotacaoUtilizada_ && r instanceof DotacaoUtilizada_) {
          int diff = l.getContaContabil().compareTo(r.getContaContabil());
          if (diff == 0) {
            DotacaoUtilizada_ l_ = (DotacaoUtilizada_) l;
            DotacaoUtilizada_ r_ = (DotacaoUtilizada_) r;
            diff = l_.getEntidadeOrcamentaria().toString().compareTo(r_.getEntidadeOrcamentaria().toString());
            if (diff == 0) {
              return (l_.getCodigoAplicacao() + l_.getFonteRecursos()).compareTo(r_.getCodigoAplicacao() + r_.getFonteRecursos());
            } else {
              return diff;
            }
          } else {
            return diff;
          }
        } else {
          return l.getContaContabil().compareTo(r.getContaContabil());
        }
      }
    });
    
    // The record count is reset to the size of the list that will actually be iterated, which may
    // be the accumulated one.
    setQuantidadeRegistro(this.contasCorrentes.size());
    
    JRDataSource ds = new JRDataSource() {
      
      // pos is the index of the row the report is on; it starts before the first element so the
      // first next() lands on index 0. naturezaConta is shared between field calls of one row.
      private int pos = -1;
      private String naturezaConta;
      
      private boolean isContaComMovimento(ContaCorrente cc) {
        // Only credit, debit and opening balance are checked: an account with all three at zero is
        // hidden even if its closing balance is not.
        MovimentoContabil_ mm = cc.getMovimentoContabil();
        if (mm.getMovimentoCreditoDbl() == 0 && mm.getMovimentoDebitoDbl() == 0 && mm.getSaldoInicialDbl() == 0) {
          return false;
        } else {
          return true;
        }
      }
      
      @Override
      public boolean next() throws JRException {
        // Filtrando aqui as contas a serem exibidas
        ContaCorrente cc = null;
        
        // Each call advances at least once and keeps skipping until it finds a 2224 account with
        // movement; after the end pos stays at the list size and every further call returns false.
        while (pos < contasCorrentes.size()) {
          pos++;
          if (pos >= contasCorrentes.size()) {
            return false;
          }
          cc = contasCorrentes.get(pos);
          //so mostra o grupo 2224
          if (cc.getContaContabil().substring(0, 4).endsWith("2224") && isContaComMovimento(cc)) { // se a conta tem algum movimento precisa ser listada
            return true;
          }
        }
        // esgotou a contasCorrentes e nao achou registros para exibir
        return false;
      }
      
      @Override
      public Object getFieldValue(JRField jrf) throws JRException {
        try {
          
          // Reads the row chosen by the last next(); the 2224 check below repeats the filter so
          // non-matching rows answer null for every field.
          ContaCorrente c = contasCorrentes.get(pos);
          
          //so mostra o grupo 2224
          if (!c.getContaContabil().substring(0, 4).endsWith("2224")) {
            return null;
          }
          
          if (jrf.getName().equals("plano_conta")) {
            // Looks up the account's name and nature in the chart of accounts; an unknown account
            // is shown as "Não cadastrado" with nature "D".
            String sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where ID_PLANO = " + Util.quotarStr(c.getContaContabil());
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            String id_plano;
            if (rs.next()) {
              id_plano = rs.getString(1);
              naturezaConta = rs.getString(2);
            } else {
              id_plano = "Não cadastrado";
              naturezaConta = "D";
            }
            rs.getStatement().close();
            // Besides its label, this branch stores the nature that natureza_conta returns, so the
            // report must ask for plano_conta before natureza_conta on each row, or it gets the
            // previous row's value.
            return c.getContaContabil() + " " + id_plano;
            
          } else if (jrf.getName().equals("natureza_inicial")) {
            return c.getMovimentoContabil().getNatInicial();
          } else if (jrf.getName().equals("saldo_inicial")) {
            return c.getMovimentoContabil().getSaldoInicialDbl();
          } else if (jrf.getName().equals("saldo_final")) {
            return c.getMovimentoContabil().getSaldoFinalDbl();
          } else if (jrf.getName().equals("credito")) {
            return c.getMovimentoContabil().getMovimentoCreditoDbl();
          } else if (jrf.getName().equals("debito")) {
            return c.getMovimentoContabil().getMovimentoDebitoDbl();
          } else if (jrf.getName().equals("natureza_final")) {
            return c.getMovimentoContabil().getNatFinal();
          } else if (jrf.getName().equals("conta_corrente")) {
            // The first four characters of the current-account key are dropped and the rest,
            // trimmed, is used as the CPF/CNPJ for the supplier lookup.
            return getFornecedor(c.getContaCorrente().substring(4).trim());
          } else if (jrf.getName().equals("natureza_conta")) {
            return naturezaConta;
          } else {
            return null;
          }
          
        } catch (SQLException ex) {
          throw new RuntimeException(ex);
        }
      }
      
    };
    
    return ds;
  }
  
  private String getFornecedor(String cpfCnpj) {
    // Returns the name of the first supplier of the active organ with this CPF/CNPJ, or an empty
    // string when none matches.
    String sql = "SELECT NOME \n" +
      "FROM FORNECEDOR\n" +
      "WHERE CPF_CNPJ = " + Util.quotarStr(cpfCnpj) + "\n" +
      "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    
    Vector<Object[]> v = acesso.getVector(sql);
    
    if (!v.isEmpty()) {
      return Util.extrairStr(v.get(0)[0]);
    } else {
      return "";
    }
    
  }
  
}
