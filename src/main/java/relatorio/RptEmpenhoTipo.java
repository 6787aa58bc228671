/*
 * Summarises one month's empenhos by their kind, giving the count and total value of each kind.
 * The constructor stores the month and the output mode and shows a progress dialog immediately.
 * exibirRelatorio calls getRelatorio, which groups the month's records in SQL and maps each code
 * to a display name in a Tabela bean. It then reads the organ header data and fills the
 * empenhotipo template, showing it in a viewer or printing it. The dialog is disposed at the end.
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
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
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

public class RptEmpenhoTipo
{
    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    /**
     * Month number used both in the SQL month filter and, cast to byte for Util.getNomeMes, in the
     * header reference line.
     */
    private int mes = 0;
    
    /**
     * Row bean read by JRBeanCollectionDataSource through its getters; quantidade is a double
     * because it is read with getDouble from a count.
     */
    public class Tabela
    {
        private String nome;
        private double quantidade;
        private double valor;

        public String getNome()
        {
            return nome;
        }

        public void setNome(String nome)
        {
            this.nome = nome;
        }

        public double getQuantidade()
        {
            return quantidade;
        }

        public void setQuantidade(double quantidade)
        {
            this.quantidade = quantidade;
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
    
    /**
     * The progress dialog is made visible and painted here, before any query runs.
     */
    public RptEmpenhoTipo(Dialog dlg, Acesso a, Boolean visualizar, int mes)
    {
        super();
        this.acesso = a;
        this.ver_tela = visualizar;
        this.mes = mes;
        
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * getRelatorio is called before the try blocks, so a RuntimeException it throws leaves this
     * method at once. An organ lookup failure is only logged and leaves the header values null.
     */
    public void exibirRelatorio()
    {
        java.io.InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;

        try
        {
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = (Global.Usuario.nome + " - ");
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new HashMap();
        // Builds the header reference line, for example "REFERÊNCIA: <month name>/<exercicio>".
        parametros.put("setor", "REFERÊNCIA: " + Util.getNomeMes( (byte)mes )+"/"+Global.exercicio );
        parametros.put("municipio", cidade);

        // The logo key is added only when BRASAO bytes exist, so without them the template sees no
        // logo parameter at all.
        if (brasao_bytes != null)
        {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        if (brasao_bytes != null)
        {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;

        try
        {
            InputStream input = getClass().getResourceAsStream("/rpt/empenhotipo.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                progress.setVisible(false);

                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }
    
    /**
     * group by 1 groups on the first selected column, TIPO_EMPENHO, giving one row per kind with
     * its count and sum. The query is limited to the current organ and exercise, the given month
     * of DATA, and the codes EMO and EOA.
     */
    public List getRelatorio()
    {
        List lista = null;
        String sql = "select e.TIPO_EMPENHO, count(e.ID_EMPENHO), sum(e.VALOR) \n" +
        "from CONTABIL_EMPENHO e \n" +
        "where e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
        "and e.ID_EXERCICIO = " + Global.exercicio + "\n" +
        "and extract(month from e.DATA) = " + mes + "\n" +
        "and e.TIPO_DESPESA in ('EMO', 'EOA')\n" +
        "group by 1";
            
        Connection c = null;
        
        try
        {
            lista = new ArrayList();
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            int i = 0;
            while (rs.next())
            {
                progress.setProgress(i++);
                Tabela tab = new Tabela();
                String nome = "";
                
                // Codes O, E and G become display names; any other code leaves the name empty. A
                // null code makes equals throw a NullPointerException, which is not wrapped but
                // still passes through the finally block.
                if (rs.getString(1).equals("O"))
                {
                    nome = "ORDINÁRIO";
                }
                else if (rs.getString(1).equals("E"))
                {
                    nome = "ESTIMATIVA";
                }
                else if (rs.getString(1).equals("G"))
                {
                    nome = "GLOBAL";
                }
                
                tab.setNome(nome);
                tab.setQuantidade(rs.getDouble(2));
                tab.setValor(rs.getDouble(3)); 
                lista.add(tab);
            }
            
            // Closing the statement also closes its ResultSet; the connection itself is closed in
            // the finally block.
            rs.getStatement().close();
        }
        catch(SQLException ex)
        {
            // SQL errors become unchecked, so they propagate out of exibirRelatorio instead of
            // reaching its error dialog.
            throw new RuntimeException(ex);
        }
        finally
        {
            try
            {
                c.close();
            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
            }
        }
        
        return lista;
    }

    
}
