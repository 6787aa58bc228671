/*
 * Builds a Jasper report of the contas correntes in one DetalheMovimentoMensal_, with header data
 * read from CONTABIL_ORGAO. The constructor stores the detail and shows a DlgCorrente dialog, and
 * obterFonteDados later reads the static DlgCorrente.isReconstruirSaldoInicial() flag. When that
 * flag is set, the list is replaced by one accumulated from the stored files of months 1 to mes-1
 * plus the current detail. The list is then sorted and wrapped in a data source that skips rows
 * with no movement. For each row, that data source must be asked for "plano_conta" before
 * "natureza_conta", because the first fills the value the second returns.
 */
package relatorio.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DisponibilidadeFinanceira_;
import syriria.contascorrentes.xml.DomicilioBancario_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;
import syriria.contascorrentes.xml.InscricaoRPNaoProcessado_;
import syriria.contascorrentes.xml.VencimentoEmpenho_;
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

/**
 * Jasper report of the contas correntes in a monthly SYRIRIA detail, optionally rebuilt by
 * accumulating earlier months' stored files.
 */
public class RptContaCorrenteSyriria  extends ModeloAbstratoRelatorio {
    private Connection transacao;
    /**
     * Starts as the detail's own list and may be swapped for the accumulated list;
     * Collections.sort reorders whichever list is held, in place.
     */
    private List<ContaCorrente> contasCorrentes;
    private String titulo;
    private String subtitulo;
    /**
     * Month of the exercise from the descriptor; only the value 14 changes behaviour here, by
     * disabling the saldo option in the dialog.
     */
    private int mes;
    private String tipo_balancete;
    private Acesso acesso;
    private DetalheMovimentoMensal_ detalheMovimentoMensal;

    public RptContaCorrenteSyriria(Acesso acesso, Connection transacao, String titulo, String subtitulo, DetalheMovimentoMensal_ detalheMovimentoMensal) {
        // The initial record count is the detail's list size; obterFonteDados resets it after the
        // list may have been replaced.
        super(detalheMovimentoMensal.getContasCorrentes().size(),"/rpt/contacorrente_syriria.jasper");
        this.transacao=transacao;
        this.contasCorrentes=detalheMovimentoMensal.getContasCorrentes();
        this.titulo=titulo;
        this.subtitulo = subtitulo;
        mes = detalheMovimentoMensal.getDescritor().getMesExercicio();
        tipo_balancete = detalheMovimentoMensal.getDescritor().TipoDocumento;
        this.acesso = acesso;
        this.detalheMovimentoMensal = detalheMovimentoMensal;

        // The dialog is shown from the constructor, before any data source is built; for month 14
        // its saldo option is disabled first.
        DlgCorrente dlg = new DlgCorrente(null,true);
        if( mes == 14 ) dlg.desabilitaSaldo();
        dlg.setVisible(true);
    }


    protected void parametrosRelatorio(Map parametros) {

        try {
            String cidade = null;
            String secretaria = null;
            String setor = null;
            String estado = null;
            String orgao = null;

            // Reads the orgao's name, coat of arms, city and state for the current
            // Global.Orgao.id; the id is quoted with Util.quotarStr.
            String sql ="SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            // When no brasao bytes are stored, the ImageIcon is left without an image, so the
            // "logo" parameter receives null.
            byte[] brasao_bytes = qry.getBytes(2);
            ImageIcon brasao = new ImageIcon();
            if( brasao_bytes != null )
               brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

            // Footer text is the user's name, " - ", and the current date as formatted by
            // Util.parseSqlToBrDate.
            String usuario_data = Global.Usuario.nome+" - ";
            usuario_data += Util.parseSqlToBrDate(new Date());            


            parametros.put("orgao",orgao);
            parametros.put("logo",brasao.getImage());
            parametros.put("empresa",Global.getRodape());
            parametros.put("usuario_data",usuario_data);
            parametros.put("secretaria",secretaria);
            parametros.put("setor", setor);
            parametros.put("estado",estado);

            parametros.put("titulo", titulo);
            parametros.put("subtitulo", subtitulo);
            // Closes the statement that produced the ResultSet once every column has been read.
            qry.getStatement().close();

        } catch (Exception e) {
            // Any failure while filling parameters, SQL or image, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected JRDataSource obterFonteDados() {

         if( DlgCorrente.isReconstruirSaldoInicial() ) {
            // The file description is picked by substring of the upper-cased document type, tested
            // in the order CONSOLIDADO, ISOLADO, CONJUNTO. The value carries its own SQL quotes.
            // If none matches, it stays null and is concatenated into the query as the text null.
            String especifico = null;
            if( tipo_balancete.toUpperCase().indexOf("CONSOLIDADO") != -1 ) {
               especifico = "'SYRIRIA - CONTA CORRENTE CONS'";
            }
            else if( tipo_balancete.toUpperCase().indexOf("ISOLADO") != -1 ) {
               especifico = "'SYRIRIA - CONTA CORRENTE ISOL'";
            }
            else if( tipo_balancete.toUpperCase().indexOf("CONJUNTO") != -1 ) {
               especifico = "'SYRIRIA - CONTA CORRENTE CONJ'";
            }

           // Month 1 has no earlier months, so its list is used as it stands.
           if( mes != 1 ) {
                  // Slot m-1 holds month m. For example, with mes = 4, meses[3] is the current
                  // detail and months 1 to 3 are loaded into meses[0] to meses[2].
                  DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
                  meses[mes - 1] = detalheMovimentoMensal;
                  for( int m=1; m < mes; m++) {
                      String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO = "+especifico+" and ARMAZENADO = 'S' and ID_ORGAO = " +
                              Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio + " and MES_REFERENCIA = " + m;
                      Vector<Object[]> v = acesso.getVector(sql);
                      // The first month with no stored file ends the loop, leaving that slot and
                      // later ones null; the check below then keeps the original list.
                      if (v.isEmpty()) break;
                      // Column 1 is the DOCUMENTO bytes; column 0, COMPACTADO, equal to "S" means
                      // the bytes must be decompressed before parsing.
                      byte[] data = (byte[]) v.get(0)[1];
                      String xml;
                      if( Util.extrairStr(v.get(0)[0]).equals("S") ) {
                        try {
                                xml=new String(FrmBalancetesExportados.descompactar(data));
                            } catch (IOException ex) {
                                throw new RuntimeException(ex);
                            }
                      }
                      else {
                        // Both branches build the XML text with the platform default charset.
                        xml=new String(data);
                      }
                      XStream xstream = new XStream();
                      // Each month gets a fresh XStream configured by ExportarContasCorrentes for
                      // the current exercise before the XML is turned back into a
                      // DetalheMovimentoMensal_.
                      ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                       DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_)xstream.fromXML(xml);
                                         
                       meses[m - 1] = balancete;                      
                  }
                  // Accumulation runs only if every month from 1 to mes has a detail.
                  boolean ok = true;
                  for( DetalheMovimentoMensal_ balancete : meses ) {
                      if( balancete == null ) {
                        ok = false;
                        break;
                      }
                  }
                  if( ok ) {
                    // The details of months 1 through mes are combined by
                    // ArquivoAnteriorAcumulado, and the result's contas correntes replace the
                    // report list.
                    DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
                    this.contasCorrentes = balancete.getContasCorrentes();
                  }
              }
         }

        // Rows are ordered by conta contabil first. Only when both rows are of the same known
        // subtype is a subtype-specific tie-breaker used; mixed or other types compare by conta
        // contabil alone.
        Collections.sort(contasCorrentes, new Comparator() { //Ordenando a lista pela conta contabil

            public int compare(Object obj1, Object obj2) {

                ContaCorrente l = (ContaCorrente) obj1;
                ContaCorrente r = (ContaCorrente) obj2;

                if( l instanceof DisponibilidadeFinanceira_ && r instanceof DisponibilidadeFinanceira_ ) {
                    int diff = l.getContaContabil().compareTo(r.getContaContabil());
                    if( diff == 0 )
                    {
                        DisponibilidadeFinanceira_ l_ = (DisponibilidadeFinanceira_)l;
                        DisponibilidadeFinanceira_ r_ = (DisponibilidadeFinanceira_)r;
                        return l_.getCodigoAplicacao().compareTo(r_.getCodigoAplicacao());
                    }
                    return diff;
                }
                else if( l instanceof DomicilioBancario_ && r instanceof DomicilioBancario_  ) {
                    int diff = l.getContaContabil().compareTo(r.getContaContabil());
                    if( diff == 0 )
                    {
                        DomicilioBancario_ l_ = (DomicilioBancario_)l;
                        DomicilioBancario_ r_ = (DomicilioBancario_)r;
                        // The tie-breaker is one string built from conta corrente, DV, two spaces,
                        // fonte de recursos and código de aplicação, compared lexically.
                        return (l_.getContaCorrente() + l_.getDVContaCorrente()+"  "+l_.getFonteRecursos()+l_.getCodigoAplicacao()).compareTo(r_.getContaCorrente() + r_.getDVContaCorrente()+"  "+r_.getFonteRecursos()+r_.getCodigoAplicacao());
                    }
                   return diff;
                }
                else if( l instanceof DotacaoUtilizada_ && r instanceof DotacaoUtilizada_ ) {
                    int diff = l.getContaContabil().compareTo(r.getContaContabil());
                    if( diff == 0 )
                    {
                      DotacaoUtilizada_ l_ = (DotacaoUtilizada_)l;
                      DotacaoUtilizada_ r_ = (DotacaoUtilizada_)r;
                      // Entidade orçamentária is compared by its toString, then código de
                      // aplicação followed by fonte de recursos.
                      diff = l_.getEntidadeOrcamentaria().toString().compareTo(r_.getEntidadeOrcamentaria().toString());
                      if( diff == 0 ) return (l_.getCodigoAplicacao()+l_.getFonteRecursos()).compareTo(r_.getCodigoAplicacao()+r_.getFonteRecursos());
                      return diff;
                    }
                    return diff;
                }
                else if( l instanceof InscricaoRPNaoProcessado_ && r instanceof InscricaoRPNaoProcessado_ ) {
                    int diff = l.getContaContabil().compareTo(r.getContaContabil());
                    if( diff == 0 )
                    {
                        InscricaoRPNaoProcessado_ l_ = (InscricaoRPNaoProcessado_)l;
                        InscricaoRPNaoProcessado_ r_ = (InscricaoRPNaoProcessado_)r;
                        diff = l_.getEntidadeOrcamentaria().toString().compareTo(r_.getEntidadeOrcamentaria().toString());
                        // Year and number are joined as text and compared lexically. For example,
                        // "2023"+"9" = "20239" sorts after "2023"+"10" = "202310" because '9' >
                        // '1'.
                        if( diff == 0 ) return (l_.getNumeroEmpenho().getAno() + ""+l_.getNumeroEmpenho().getNumero()).compareTo(r_.getNumeroEmpenho().getAno() + "" + r_.getNumeroEmpenho().getNumero());
                        return diff;
                    }
                    return diff;
                }
                else if( l instanceof VencimentoEmpenho_ && r instanceof VencimentoEmpenho_ ) {
                    int diff = l.getContaContabil().compareTo(r.getContaContabil());
                    if( diff == 0 )
                    {
                        VencimentoEmpenho_ l_ = (VencimentoEmpenho_)l;
                        VencimentoEmpenho_ r_ = (VencimentoEmpenho_)r;
                        // Ties use conta corrente, then empenho number, then year, joined into one
                        // string.
                        return (l_.getContaCorrente() + l_.getNumeroEmpenho().getNumero() + l_.getNumeroEmpenho().getAno()).compareTo(r_.getContaCorrente() + r_.getNumeroEmpenho().getNumero() + r_.getNumeroEmpenho().getAno());
                     }
                     return diff;
                }
                return l.getContaContabil().compareTo(r.getContaContabil());
            }
        });

        // Resets the count to the size of the final list; progress is incremented for every row
        // examined, shown or skipped, so the two agree.
        setQuantidadeRegistro(contasCorrentes.size());

        JRDataSource ds = new JRDataSource() {

            // Starts before the first row so the first next() lands on index 0; getFieldValue
            // reads the row at this position.
            private int pos = -1;
            // Filled by the last "plano_conta" lookup and returned for "natureza_conta".
            private String naturezaConta;

            // A row is shown when credit, debit or saldo inicial is nonzero; saldo final is not
            // checked.
            private boolean isContaComMovimento(ContaCorrente cc) {
                MovimentoContabil_ mm = cc.getMovimentoContabil();
                if( mm.getMovimentoCreditoDbl() == 0 && mm.getMovimentoDebitoDbl() == 0 && mm.getSaldoInicialDbl() == 0 )
                    return false;
                return true;
            }

            public boolean next() throws JRException {
                ContaCorrente cc;

                // Advances past rows without movement until one qualifies or the index passes the
                // end, then reports no more rows.
                while(pos < contasCorrentes.size())
                {
                    pos++;
                    if( pos >= contasCorrentes.size() ) return false;
                    incrementarProgresso();
                    cc = contasCorrentes.get(pos);
                    if( isContaComMovimento(cc) )
                        return true;                    
                }
                return false;
            }


            public Object getFieldValue(JRField jrf) throws JRException {
                try {
                  ContaCorrente c = contasCorrentes.get(pos);

                  if( jrf.getName().equals("plano_conta") ) {
                      String id_plano;
                      // Runs one query per "plano_conta" read, looking up the account by conta
                      // contabil and exercise.
                      String sql = "select NOME, NATUREZA from CONTABIL_PLANO_CONTA where ID_PLANO = "+Util.quotarStr(c.getContaContabil())+" and ID_EXERCICIO = "+Global.exercicio;
                      ResultSet rs = transacao.createStatement().executeQuery(sql);
                      if (rs.next()) {
                        id_plano = rs.getString(1);
                        naturezaConta = rs.getString(2);
                      }
                      else {
                        // An account missing from the plan is labelled "Não cadastrado" and given
                        // natureza "D".
                        id_plano = "Não cadastrado";
                        naturezaConta = "D";
                      }
                      rs.getStatement().close();
                      // The field text is the account code, a space, and the plan name.
                      return c.getContaContabil()+" "+id_plano;
                  }
                  else if( jrf.getName().equals("natureza_inicial")) {
                      return c.getMovimentoContabil().getNatInicial();
                  }
                  else if( jrf.getName().equals("saldo_inicial")) {
                      return c.getMovimentoContabil().getSaldoInicialDbl();
                  }
                  else if( jrf.getName().equals("saldo_final")) {
                      return c.getMovimentoContabil().getSaldoFinalDbl();
                  }
                  else if( jrf.getName().equals("credito")) {
                      return c.getMovimentoContabil().getMovimentoCreditoDbl();
                  }
                  else if( jrf.getName().equals("debito")) {
                      return c.getMovimentoContabil().getMovimentoDebitoDbl();
                  }
                  else if( jrf.getName().equals("natureza_final")) {
                      return c.getMovimentoContabil().getNatFinal();
                  }
                  else if( jrf.getName().equals("conta_corrente")) {
                      return c.getContaCorrente();
                  }
                  else if( jrf.getName().equals("natureza_conta") ) {
                      // Returns whatever the latest "plano_conta" lookup stored. If that field was
                      // not read for this row, the value is the previous row's, or null on the
                      // first.
                      return naturezaConta;
                  }

                  // Field names not listed here yield null.
                  return null;
                } catch (SQLException ex) {
                    // SQL errors from the plan lookup are rethrown unchecked, which ends report
                    // filling.
                    throw new RuntimeException(ex);
                }
            }
        };
        return ds;
    }
}
