/*
 * Builds and either shows or prints a JasperReports listing of commitments (CONTABIL_EMPENHO)
 * booked in one month of the current exercise against plan accounts whose code starts with 1231 or
 * 1232. The constructor opens its own transaction and shows a progress dialog. exibirRelatorio
 * then reads the organ's header data, calls getRelatorio for the rows as Tabela beans and fills
 * /rpt/CcBensPatrimoniais.jasper. At the end it disposes the dialog and closes the transaction.
 * Both queries share that one transaction, so getRelatorio must run before the close, and the
 * instance cannot produce a second report afterwards.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptCcBensPatrimoniais {
    /**
     * Created visible in the constructor, advanced once per row by getRelatorio and disposed at
     * the end of exibirRelatorio.
     */
    final private DlgProgresso progress;
    private Acesso acesso;
    private Boolean ver_tela = true;
    /**
     * Dedicated connection from acesso.novaTransacao(), shared by the header query and
     * getRelatorio and closed only by exibirRelatorio.
     */
    private final Connection transacao;
    /**
     * Month number compared with EXTRACT(MONTH FROM E.DATA); the year is taken from
     * Global.exercicio.
     */
    private final int mes;
    /**
     * Sent to the report in the periodo parameter after the "MÊS: " prefix.
     */
    private final String titulo;

    public RptCcBensPatrimoniais(Acesso acesso,int mes, Boolean visualizar, String titulo, Dialog dlg)
    {
        this.transacao = acesso.novaTransacao();
        this.ver_tela = visualizar;
        this.progress = new DlgProgresso(dlg, 0, 0);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        // The dialog is shown and painted at once so that it appears before the blocking queries
        // begin.
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics()); //redesenha o progress
        this.mes = mes;
        this.titulo = titulo;
    }

    /**
     * Mostra o relatório de bens patrimoniais do mês informado no construtor
     */
    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        ResultSet qry = null;
        //obtem dados do orgao descentralizador...
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                Util.quotarStr(Global.Orgao.id);
        byte[] brasao_bytes = null;
        try
        {
            // Expects one row for the organ id; on any failure only a message is printed and the
            // report goes on with null header values.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        finally
        {
            // The statement is closed whether or not the read succeeded; any failure while closing
            // aborts the report as a RuntimeException.
            try
            {
                qry.getStatement().close();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
        
        ImageIcon brasao = new ImageIcon();
        // Without a stored coat of arms the icon holds no image, so the logo parameter is null.
        if (brasao_bytes!=null)
            brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date()); //usa os milisegundos do java
       

        // Rows are read after the header query and on the same transaction, which must still be
        // open here.
        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("municipio",cidade);
        parametros.put("logo",brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", "MÊS: "+this.titulo);
        JasperPrint impressao = null;
        try
        {
            InputStream input  = this.getClass().getResourceAsStream("/rpt/CcBensPatrimoniais.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // When ver_tela is true the report opens in a viewer that does not exit the
            // application on close. Otherwise the progress dialog is hidden and the report goes
            // straight to the default printer without a print dialog.
            if (this.ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else {
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
                    
        }
        catch (Exception e)
        {
            // Any fill, view or print failure is shown to the user and logged, and the cleanup
            // below still runs.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        // From here the dialog is gone and the connection closed, so this instance cannot query
        // again.
        this.progress.dispose();
        try
        {
            this.transacao.close();
        }  
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }        
    }

    /**
     * Método que pega os dados para o relatório
     */
    public List getRelatorio() {
        ResultSet qry = null;
        List lista = new ArrayList();
            try {
                // Sums E.VALOR for each combination of commitment id, plan code, supplier name and
                // plan name. For example, two rows of commitment 10 with the same account and
                // supplier and values 100.0 and 50.0 become one row with 150.0. Only commitments
                // dated in mes of Global.exercicio on accounts whose code begins with 1231 or 1232
                // are kept, and the rows are ordered by commitment id.
                qry = transacao.createStatement().executeQuery("SELECT E.ID_EMPENHO, SUM(E.VALOR), P.ID_PLANO, F.NOME, P.NOME \n" +
                                                "FROM CONTABIL_EMPENHO E \n" +
                                                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO \n"+
                                                " INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_REGPLANO \n" +
                                                "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR "+
                                                "WHERE EXTRACT(MONTH FROM E.DATA) =  " + this.mes + " AND EXTRACT(YEAR FROM E.DATA) = "+ Global.exercicio+"\n" +
                                                "AND SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN ('1231', '1232')" +
                                                "GROUP BY 1,3,4,5\n" +
                                                " ORDER BY E.ID_EMPENHO");
                int i = 0;
                while (qry.next())
                {
                    // The progress value is the zero-based row index.
                    this.progress.setProgress(i);
                    i++;
                    Tabela tab = new Tabela();
                    // Null text columns become empty strings; a NULL sum read with getDouble
                    // becomes 0.0.
                    tab.setEmpenho(qry.getString(1)==null ? "" : qry.getString(1));
                    tab.setValor(qry.getDouble(2));
                    tab.setConta(qry.getString(3)==null ? "" : qry.getString(3));
                    tab.setFornecedor(qry.getString(4)==null ? "" : qry.getString(4));
                    tab.setContaDescricao(qry.getString(5)==null ? "" : qry.getString(5));
                    lista.add(tab);
                }
             } catch (Exception ex) {
                // Any query or mapping failure reaches the caller wrapped in a RuntimeException.
                throw new RuntimeException(ex);
            }finally
             {
                try
                {
                    qry.getStatement().close();
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
             }
        return lista;
    }


    /**
     * Bean whose getters feed the report fields through JRBeanCollectionDataSource. It is an inner
     * class, so each instance needs an enclosing report object.
     */
    public class Tabela
    {
        private String empenho;
        private String data;
        private String conta;
        /**
         * Summed commitment value of the grouped row.
         */
        private double valor;
        private String fornecedor;
        private String contaDescricao;

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getConta() {
            return this.conta;
        }

        public void setConta(String conta) {
            this.conta = conta;
        }

        public double getValor() {
            return this.valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getContaDescricao() {
            return contaDescricao;
        }

        public void setContaDescricao(String contaDescricao) {
            this.contaDescricao = contaDescricao;
        }
    }
}
