/*
 * Produces the list of checks in transit for one month. The caller's SQL supplies bank accounts,
 * the bank reconciliation report is computed for each account, and only its pending entries are
 * kept. The constructor opens a dedicated transaction and shows a progress dialog. exibirRelatorio
 * first calls getRelatorio, then reads the organ header and fills /rpt/chequetransito.jasper. Its
 * finally block disposes the dialog and closes the transaction. Failures are not shown to the
 * user; they propagate to the caller after that cleanup.
 */
package relatorio;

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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Relatorio de Cheques em transito
 */
public class RptChequeTransito {
    private DlgProgresso progress;
    private Boolean visualizar = true;
    /**
     * Dedicated connection used by both queries and closed in the finally block of
     * exibirRelatorio.
     */
    private Connection transacao;
    /**
     * Caller-supplied query; each row must provide ID_CONTA, NOME and NUMERO columns.
     */
    private String sql;
    private int mes;
    /**
     * Passed on to the reconciliation report built for each account.
     */
    private Acesso acesso;
    /**
     * Row count supplied by the caller, used only as the progress maximum.
     */
    private int registro;
    
    
            
    public RptChequeTransito(Dialog dlg, Acesso acesso, String sql,boolean visualizar, int mes,int registro) {
        this.visualizar = visualizar;
        this.transacao = acesso.novaTransacao();
        this.sql = sql;
        this.mes = mes;
        this.acesso = acesso;
        this.registro = registro;
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics()); //redesenha o progress
    }

    public void exibirRelatorio() throws Exception{
       try
       {
            String cidade = null;
            String secretaria = null;
            String setor = null;
            String estado = null;
            String orgao = null;
          
            // Rows are gathered before the header query; both use transacao, which stays open
            // until the finally block.
            List lista = this.getRelatorio();
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

             //obtem dados do orgao descentralizador...
            String sql =
                    "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                    Util.quotarStr(Global.Orgao.id);
                                
            byte[] brasao_bytes = null;
            try {
                // Expects one row for the organ; a missing row or a read failure aborts the report
                // unchecked.
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                qry.next();
                orgao = qry.getString(1);
                cidade = qry.getString(3);
                estado = qry.getString(4);
                brasao_bytes = qry.getBytes(2);
                qry.getStatement().close();
            } catch (Exception e) {
                   throw new RuntimeException(e);
            } 

            ImageIcon brasao = new ImageIcon();
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }
            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());
            Map parametros = new HashMap();
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data",usuario_data);
            parametros.put("titulo","LISTAGEM DE CHEQUES EM TRÂNSITO");
            // setor carries the reference period: the month formatted with the "00" pattern, a
            // slash and the exercise year.
            parametros.put("setor","REFERÊNCIA - "+Util.formatar("00", this.mes)+"/"+Global.exercicio);
            parametros.put("estado", estado);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            parametros.put("data",  "DATA: " + Util.hoje());
 
            InputStream input = this.getClass().getResourceAsStream("/rpt/chequetransito.jasper");
            // A missing compiled report is detected here, before any fill is attempted.
            if (input==null)
                throw new RuntimeException("Relatório não encontrado internamente.");
          
            JasperPrint impressao = null;
            try {
                // Both branches fill the report the same way. True opens a viewer that does not
                // exit the application on close; false prints directly without a print dialog.
                if (visualizar)
                {
                    impressao = JasperFillManager.fillReport(input, parametros, ds);
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                }else
                {
                    impressao = JasperFillManager.fillReport(input, parametros, ds);
                    JasperPrintManager.printReport(impressao, false);
                }        
                            
            } catch (Exception e) {
                    throw e;
            }
        }  
        catch (Exception e)
        {
                throw e;
        }         
        finally
        {
            // Runs after success or failure, so the dialog is disposed and the connection released
            // before any exception reaches the caller; a failed close is only printed.
            if (this.progress!=null)
                this.progress.dispose();
            try {
                this.transacao.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Método que pega os dados para o relatório
     */
    public List getRelatorio()
    {
        List<Tabela> lista = new ArrayList<>();        
        Statement st = null;
        try {
            st = transacao.createStatement();
            ResultSet rs = st.executeQuery(this.sql);
            // The maximum is the caller's registro, and the loop advances one step per account
            // row.
            this.progress.setMaxProgress(this.registro);
            int reg = 0;
            while (rs.next())
            {
               this.progress.setProgress(reg++);
               // A reconciliation report is built for each account row, for the same month and the
               // current organ, exercise and entity, with no dialog. Only the data from its
               // getRelatorio is used.
               RptConciliacaoBancoCompensado rpt = new RptConciliacaoBancoCompensado(null,this.acesso,false,null,null,null,true,
                        null,null, this.mes,rs.getInt("ID_CONTA"),Global.Orgao.id,Global.exercicio,Global.entidade,Global.getRodape(),Global.Usuario.nome,"",false);
               List<RptConciliacaoBancoCompensado.Tabela> conciliacao = rpt.getRelatorio();
               for (RptConciliacaoBancoCompensado.Tabela t : conciliacao)
               {
                  // considera apenas os lançamentos pendentes de conciliação
                   if (t.getTipo()!=RptConciliacaoBancoCompensado.TipoConciliacao.Normal && t.getTipo()!=RptConciliacaoBancoCompensado.TipoConciliacao.SemMovimentacao
                      && t.getTipo()!=RptConciliacaoBancoCompensado.TipoConciliacao.SaldoConformeExtratoBancario)
                   {
                     // Each pending entry becomes one row. For example, document 123 with history
                     // PAGTO gives historico "DOCUMENTO:123 PAGTO", and the account label joins
                     // ID_CONTA, NOME and NUMERO as "id - name number". valor is the entry's
                     // withdrawal amount.
                     Tabela tab = new Tabela();
                     tab.setData(t.getData());
                     tab.setHistorico("DOCUMENTO:"+t.getDocumento()+" "+ t.getHistorico());
                     tab.setConta(rs.getString("ID_CONTA") + " - "+ rs.getString("NOME") +" "+rs.getString("NUMERO"));
                     tab.setValor(t.getRetirada());         
                     lista.add(tab);
                   }

               }
            }    
            // The statement is closed in finally, after every account has been processed or on failure.
        } catch (SQLException ex) {
            // A SQLException is printed and reaches the caller wrapped. Other
            // exceptions reach the caller.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        } finally {
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }        
        return lista;
    }


    /**
     * Report bean read through its getters; getRelatorio never fills documento and puts the
     * document into historico.
     */
    public class Tabela
    {
        private String data;
        private String documento;
        private String historico;
        private double valor;
        private String conta;

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }

       

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

       
        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            this.historico = historico;
        }

        

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }
    }     
   
}
