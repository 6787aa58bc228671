/*
 * Builds a payments report from a caller-supplied SQL query and either shows it in a viewer or
 * sends it straight to the printer. The constructor stores the query, titles and due date and
 * opens a progress dialog; exibirRelatorio then calls getRelatorio to turn each result row into a
 * map, reads the organ's name, state and coat of arms for the header, fills
 * /rpt/pagto_relacionado.jasper and disposes the dialog. For rows of type EMR or SER the amount is
 * recomputed as of dataVencimento through getSaldoResto, getPagto and getPagtoRestoSub, each
 * running its own queries limited to Global.Orgao.id. Rows whose final amount is not above zero
 * are left out.
 */
package relatorio.tesouraria;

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

public class RptPagtoRelacionado
{

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Query run by getRelatorio; it must return the columns DATA, VENCIMENTO, FORNECEDOR,
     * ID_EMPENHO, ID_RECURSO, ID_FICHA, ID_UNIDADE, DESPESA, ID_ORDEM, VALOR, TIPO_DESPESA,
     * NUM_EMPENHO, ID_EXERCICIO and NUMERO.
     */
    private String cmd = "";
    private String subtitulo = "";
    private String titulo = "";
    private Boolean ver_tela = true;
    /**
     * Cutoff date: payments and variations dated after it are ignored when amounts of EMR and SER
     * rows are recomputed.
     */
    private Date dataVencimento;

    public RptPagtoRelacionado(
            Acesso a, Boolean visualizar, String sql, String titulo, String subtitulo,
            Date dataVencimento,   Dialog dlg)
    {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.dataVencimento = dataVencimento;

        // The dialog is shown here, before any work starts, and update(getGraphics()) paints it at
        // once; exibirRelatorio is what disposes it, so it must be called after construction.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio()
    {
        String setor = null;
        String estado = null;
        String orgao = null;

        // Rows are gathered first so the data source is complete before the header query and the
        // fill.
        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, CNPJ, ENDERECO, CEP FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try
        {
            // Only the first row is read; if the query fails or finds nothing, the exception is
            // caught and orgao, estado and brasao_bytes stay null.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch(Exception e)
        {
            System.out.println("Falha ao obter orgao. "+e);
        }

        ImageIcon brasao = new ImageIcon();

        // Without bytes the icon holds no image, so the "logo" parameter gets null.
        if(brasao_bytes!=null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome+" - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        //setando parametros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor );
        parametros.put("estado", estado );
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        // These two keys were already put above; HashMap keeps the last value, so the report
        // receives Util.hoje() followed by the user name rather than the usuario_data string built
        // earlier.
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", Util.hoje() + " - " +  Global.Usuario.nome);
        parametros.put("ano", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;

        try
        {
            InputStream input = this.getClass().getResourceAsStream("/rpt/pagto_relacionado.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // The false argument keeps the application running when the viewer window closes; when
            // printing, the dialog is hidden first and printReport is called with false so no
            // print dialog appears.
            if(ver_tela){
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }else{
                progress.setVisible(false);
                JasperPrintManager.printReport (impressao,false);
            }

        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: "+e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e.getMessage());
        }
        progress.dispose();
    }
    public List getRelatorio(){
       Map tab = null;
       List lst = new ArrayList(50);
       
        Connection c = null;
        try
        {
            // Runs on its own connection, which the finally block closes.
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(cmd);

            progress.setMaxProgress(rs.getRow());
            int i = 0;
            while(rs.next())
            {
                progress.setProgress(i);
                tab = new HashMap(10);
                tab.put("data",      rs.getDate("DATA"));
                tab.put("vencimento",   rs.getDate("VENCIMENTO") );

                tab.put("fornecedor", rs.getString("FORNECEDOR"));
                tab.put("id_empenho",     rs.getString("ID_EMPENHO") );
                tab.put("id_recurso",     rs.getString("ID_RECURSO") );
                tab.put("id_ficha",      rs.getInt("ID_FICHA") );
                tab.put("id_unidade",      rs.getString("ID_UNIDADE") );
                tab.put("despesa",     rs.getString("DESPESA") );
                tab.put("op",      rs.getString("ID_ORDEM") );

                double valor = rs.getDouble("VALOR");

                // Example: an EMR row whose remaining balance at the cutoff is 0 gets valor 0 and
                // is dropped; otherwise valor becomes the getPagto balance, e.g. 1000 committed -
                // 200 cancelled - 300 paid = 500. A SER row keeps VALOR minus what its
                // sub-commitment paid by the cutoff, e.g. 400 - 150 = 250. Other types keep VALOR.
                if(rs.getString("TIPO_DESPESA").equals("EMR") || rs.getString("TIPO_DESPESA").equals("SER"))
                {
                    if(getSaldoResto(rs.getInt("NUM_EMPENHO"), rs.getInt("ID_EXERCICIO"), Util.parseSqlDate(dataVencimento))==0)
                    {
                        valor = 0;
                    }else
                    {
                        if(rs.getString("TIPO_DESPESA").equals("SER"))
                            valor = rs.getDouble("VALOR") - getPagtoRestoSub(rs.getInt("NUM_EMPENHO"), rs.getInt("ID_EXERCICIO"), Util.parseSqlDate(dataVencimento), rs.getInt("NUMERO"));
                        else
                        {
                            double vl_empenho = getPagto(rs.getInt("NUM_EMPENHO"), rs.getInt("ID_EXERCICIO"), Util.parseSqlDate(dataVencimento));
                            valor = vl_empenho;
                        }
                    }
                }
                tab.put("valor", valor );

                // Zero or negative amounts, including rows zeroed above, never reach the report.
                if(valor > 0)
                {
                  lst.add(tab);
                }
            }


        }
        catch(SQLException ex)
        {
            // SQL failures are rethrown unchecked, so exibirRelatorio does not catch them.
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
       return lst;


    }
    /**
     * Returns the open balance of main commitment id_empenho (EMR, NUMERO 0) as of data: its
     * original value minus variations minus payments. data is concatenated as-is, so it must
     * already be a SQL date literal, as Util.parseSqlDate supplies. qry.get(0) on the first query
     * requires that the commitment row exist.
     */
    private double getPagto(int id_empenho, int exercicio, String data)
    {

        String condicao = "";
        condicao = " and p.DATA <= "+data;


        String sql =  "select e.VALOR from CONTABIL_EMPENHO e\n" +
                      "where e.TIPO_DESPESA = 'EMR' and e.NUMERO = 0\n" +
                      "and e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                      "and e.ID_EMPENHO = "+id_empenho+"\n" +
                      "and e.ID_EXERCICIO = "+exercicio;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[])   qry.get(0);
        double vl_empenho = Util.extrairDouble(lin[0]);


        sql = "select sum(p.VALOR) from CONTABIL_PAGAMENTO p\n"+
                     "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"+
                     "where e.TIPO_DESPESA in ('EMR')\n"+
                     "and e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                     "and e.ID_EMPENHO = "+id_empenho+"\n"+
                     "and e.NUMERO = 0\n"+
                     "and e.ID_EXERCICIO = "+exercicio+condicao;

        qry = acesso.getVector(sql);
        lin = (Object[])   qry.get(0);
        double vl_pago = Util.extrairDouble(lin[0]);
        
        String where_sql = " and v.DATA <= "+data;

        // The summed variations are negated, so a total of -200 becomes 200 and lowers the balance
        // by 200; only variations for the commitment year exercicio recorded in the current
        // Global.exercicio are counted.
        sql = "select sum(v.VALOR) * -1 \n"+
                "from CONTABIL_VARIACAO v\n"+
                "inner join CONTABIL_EMPENHO e on e.ID_EMPENHO = v.ID_EMPENHO and e.ID_EXERCICIO = v.ANO and e.ID_ORGAO = v.ID_ORGAO\n"+
                "where e.TIPO_DESPESA in ('EMR')\n"+
                "and v.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                "and v.ID_EMPENHO = "+id_empenho+"\n"+
                "and v.ANO = "+exercicio+"\n"+
                "and v.ID_EXERCICIO = "+Global.exercicio+where_sql;

        qry = acesso.getVector(sql);
        lin = (Object[])   qry.get(0);
        double vl_cancela = Util.extrairDouble(lin[0]);

        return vl_empenho - vl_cancela - vl_pago;
    }

    // total pago do subempenho de restos ate a data informada
    private double getPagtoRestoSub(int id_empenho, int exercicio, String data, int numero)
    {

        // Unlike getPagto, this counts both SER and SRA payments and matches the single
        // sub-commitment given by numero.
        String condicao = "";
        condicao = " and p.DATA <= "+data;

        String sql = "select sum(p.VALOR) from CONTABIL_PAGAMENTO p\n"+
                     "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"+
                     "where e.TIPO_DESPESA in ('SER', 'SRA')\n"+
                     "and e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                     "and e.ID_EMPENHO = "+id_empenho+"\n"+
                     "and e.NUMERO = "+numero+"\n"+
                     "and e.ID_EXERCICIO = "+exercicio+condicao;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[])   qry.get(0);
        return Util.extrairDouble(lin[0]);
    }


    /**
     * Computes in one query the committed value minus payments minus negated variations up to
     * data, each part wrapped in COALESCE so a missing part counts as 0. Payments here include EMR
     * and SER entries of every sub-commitment, unlike getPagto which only counts EMR with NUMERO
     * 0. The outer FROM yields a row only when the EMR NUMERO 0 commitment exists. Example: 1000 -
     * 600 paid - 400 from variations totalling -400 gives 0, which zeroes the row in getRelatorio.
     */
    private double getSaldoResto(int id_empenho, int exercicio,  String data)
    {
        String condicao = "";
        condicao = " and p.DATA <= "+data;

        String sql = "SELECT COALESCE((select e.VALOR from CONTABIL_EMPENHO e\n"+
                      "where e.TIPO_DESPESA = 'EMR' and e.NUMERO = 0\n"+
                      "and e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                      "and e.ID_EMPENHO = "+id_empenho+"\n"+
                      "and e.ID_EXERCICIO = "+exercicio;

        sql += "\n), 0)-COALESCE((select sum(p.VALOR) from CONTABIL_PAGAMENTO p\n"+
                     "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"+
                     "where e.TIPO_DESPESA in ('EMR', 'SER')\n"+
                     "and e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                     "and e.ID_EMPENHO = "+id_empenho+"\n"+
                     "and e.ID_EXERCICIO = "+exercicio+condicao;

        String where_sql = " and v.DATA <= "+data;

        sql += "\n), 0)-COALESCE((select sum(v.VALOR) * -1 \n"+
                "from CONTABIL_VARIACAO v\n"+
                "inner join CONTABIL_EMPENHO e on e.ID_EMPENHO = v.ID_EMPENHO and e.ID_EXERCICIO = v.ANO and e.ID_ORGAO = v.ID_ORGAO\n"+
                "where e.TIPO_DESPESA in ('EMR')\n"+
                "and v.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                "and v.ID_EMPENHO = "+id_empenho+"\n"+
                "and v.ANO = "+exercicio+"\n"+
                "and v.ID_EXERCICIO = "+Global.exercicio+where_sql+
                "\n),0)"+
                "from CONTABIL_EMPENHO e\n"+
                "where e.TIPO_DESPESA = 'EMR' and e.NUMERO = 0\n"+
                "and e.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
                "and e.ID_EMPENHO = "+id_empenho+"\n"+
                "and e.ID_EXERCICIO = "+exercicio;

        Vector qry = acesso.getVector(sql);
        Object lin[] = (Object[])   qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
}
