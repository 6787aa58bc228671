/*
 * Lists cheques from a caller-supplied SQL query run on the given Connection and renders them with
 * the listacheque JasperReports layout, in a viewer or straight to the printer. The constructor
 * opens a progress dialog. exibirRelatorio calls getRelatorio to turn each result row into a
 * Tabela bean, reads the orgão header data through the same connection, then fills the layout.
 * Rows of a cheque group run one extra query to list their empenho ids. Errors reach the caller as
 * exceptions, and the dialog is disposed in a finally block.
 */
package relatorio;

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

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptListaCheque
{
    private DlgProgresso progress;
    private Boolean visualizar = true;
    /**
     * Every query runs on this connection. The class creates and closes its own statements but
     * never closes the connection.
     */
    private Connection transacao;
    /**
     * Read by column name in getRelatorio, so it must return GRUPO_CHEQUE, ID_EMPENHO,
     * ID_SUBEMPENHO, DATA, NOME, NUM_CHEQUE, TIPO_DESPESA, VALOR, ID_CONTA, BANCO, NUM_CONTA and
     * NOME_CONTA.
     */
    private String sql;
    private String titulo = "";

    public RptListaCheque(Dialog dlg, Connection transacao, String sql, boolean visualizar, String titulo)
    {
        this.visualizar = visualizar;
        this.transacao = transacao;
        this.sql = sql;
        this.titulo = titulo;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Any failure propagates to the caller; the finally block disposes the progress dialog on
     * success and failure alike.
     */
    public void exibirRelatorio() throws Exception
    {try{

        String cidade = null, secretaria = null, setor = null, estado = null, orgao = null;
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        //obter dados do orgão
        String sql_orgao = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO " +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        byte[] brasao_bytes = null;
        try {
            // Only the first orgão row is read, and its statement is closed after reading.
            ResultSet qry = transacao.createStatement().executeQuery(sql_orgao);
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

            qry.getStatement().close();
        } catch (Exception e) {
            // As with the list above, a failed orgão lookup stops the whole report.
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
        parametros.put("usuario_data", usuario_data);
        // The title is always prefixed with LISTAGEM DE CHEQUES, followed by the caller's text.
        parametros.put("titulo", "LISTAGEM DE CHEQUES " + titulo);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("data", "DATA: " + Util.hoje());


        progress.getLabel().setText("Construindo relatório...");
        // Sets the bar to its maximum before the layout is filled.
        progress.setProgress(progress.getMaxProgress());

        // A missing layout resource becomes an exception here instead of reaching fillReport as
        // null.
        InputStream input = getClass().getResourceAsStream("/rpt/listacheque.jasper");
         if (input == null)
         {
             throw new RuntimeException("Relatório não encontrado internamente.");            
         }

        JasperPrint impressao = null;
            
        try {
            if (visualizar) {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            throw e;
        }

    } catch (Exception e){
        throw e;
    } finally {
            if (progress != null)
                progress.dispose();
    }

    }

    public List getRelatorio()
    {
        List<Tabela> lista = new ArrayList<Tabela>();
        Tabela tab;

        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            while (rs.next()) {
                // Progress grows by one per row; no maximum is set from the row count.
                progress.setProgress(progress.getProgress()+1);
                tab = new Tabela();
                
                // A grouped cheque covers several empenhos. Their distinct ids are joined in
                // ascending order as, e.g., 10, 15, 22, and numero is left empty.
                if (rs.getObject("GRUPO_CHEQUE") != null)
                {
                    StringBuilder sb = new StringBuilder();
                    String sql = "select distinct E.ID_EMPENHO from CONTABIL_CHEQUE C "
                            +"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = C.ID_REGEMPENHO "
                            +"where GRUPO_CHEQUE = "+rs.getInt("GRUPO_CHEQUE")+"\n"
                            + "order by 1";
                
                    ResultSet rs_ = transacao.createStatement().executeQuery(sql);
                    while (rs_.next())
                    {
                        sb.append(rs_.getString(1)).append(", ");
                    }
                    rs_.getStatement().close();
                    // Strips the trailing ', '; this needs at least one empenho in the group.
                    sb.delete(sb.length()-2, sb.length());
                    tab.setEmpenho(sb.toString());
                    tab.setNumero("");
                }
                else
                {
                    tab.setEmpenho(rs.getString("ID_EMPENHO"));
                
                    // A zero subempenho leaves numero null, so no 0 is shown.
                    if (rs.getInt("ID_SUBEMPENHO") != 0)
                    {
                        tab.setNumero(rs.getString("ID_SUBEMPENHO"));
                    }
                }
                
                tab.setData(Util.parseSqlToBrDate(rs.getObject("DATA")));
                tab.setFornecedor(rs.getString("NOME"));                        
                tab.setNum_cheque(rs.getString("NUM_CHEQUE"));
                tab.setTipo_despesa(rs.getString("TIPO_DESPESA"));

                // Adds half a cent before Util.truncarValor cuts to two places, e.g. 10.236 gives
                // 10.24 and 10.234 gives 10.23.
                double vl = Util.truncarValor(rs.getDouble("VALOR")+ 0.005, 2);
                tab.setValor(vl);
                
                // banco and conta each join an id or number with a name, separated by a space.
                tab.setBanco(rs.getString("ID_CONTA") + " " + rs.getString("BANCO"));
                tab.setConta(rs.getString("NUM_CONTA") + " " + rs.getString("NOME_CONTA"));
                lista.add(tab);
            }

            rs.getStatement().close();
        } catch (SQLException ex) {
            // A SQL error stops the report, so a partial list is never shown as complete.
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }

        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so the property names must
     * match the fields in listacheque.jasper.
     */
    public class Tabela
    {
        private String data, tipo_despesa, empenho, numero, fornecedor, num_cheque, banco, conta;
        private double valor;
        
        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getTipo_despesa() {
            return tipo_despesa;
        }

        public void setTipo_despesa(String tipo_despesa) {
            this.tipo_despesa = tipo_despesa;
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getNum_cheque() {
            return num_cheque;
        }

        public void setNum_cheque(String num_cheque) {
            this.num_cheque = num_cheque;
        }

        public String getBanco() {
            return banco;
        }

        public void setBanco(String banco) {
            this.banco = banco;
        }

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }
    }
}
