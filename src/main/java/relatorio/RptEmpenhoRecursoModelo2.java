/*
 * Produces a JasperReports report whose detail rows come directly from a SQL statement supplied by
 * the caller, with a header filled from the current organ's record. The constructor chosen decides
 * which compiled template is loaded. emitirRelatorio shows progress and hands off to the inherited
 * emitir, and the three protected methods are overrides of ModeloAbstratoRelatorio hooks.
 * obterFonteDados opens a connection and keeps it in transacao so the result set stays readable
 * while the report fills. aposConstruirRelatorio closes that connection, so it depends on
 * obterFonteDados having run first.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRResultSetDataSource;

public class RptEmpenhoRecursoModelo2 extends ModeloAbstratoRelatorio
{
    /**
     * Executed verbatim by obterFonteDados, so its column names must match the fields of the
     * chosen template.
     */
    private String cmd;
    private String titulo;
    private String subtitulo;
    private boolean visualizar = true;
    private Acesso acesso;
    private Connection transacao;
    /**
     * Only the semQuebra constructor changes this, setting it to the inverse of its argument.
     */
    private boolean comQuebra = true;
    
    /**
     * Loads the modelo2 template; numeroRegistro is accepted here but not kept in any field.
     */
    public RptEmpenhoRecursoModelo2 (Acesso acesso, boolean visualizar,String sql, String titulo, String subtitulo, int numeroRegistro)
    {
        super(1, "/rpt/empenhorecurso_modelo2.jasper");
        
        this.visualizar = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.acesso = acesso;
    }
    
    /**
     * Same as the previous constructor but loads the SemQuebra variant of the template; passing
     * semQuebra as false still loads that variant and only leaves comQuebra true.
     */
    public RptEmpenhoRecursoModelo2 (Acesso acesso, boolean visualizar,String sql, String titulo, String subtitulo, int numeroRegistro, boolean semQuebra)
    {
        super(1, "/rpt/empenhorecurso_modelo2SemQuebra.jasper");
        
        this.comQuebra = !semQuebra;
        this.visualizar = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.acesso = acesso;
    }
    
    /**
     * This shorter overload loads the modelo1 template, not a modelo2 one.
     */
    public RptEmpenhoRecursoModelo2 (Acesso acesso, boolean visualizar,String sql, String titulo, String subtitulo)
    {
        super(1, "/rpt/empenhorecurso_modelo1.jasper");
        
        this.visualizar = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.acesso = acesso;
    }
    
    /**
     * The progress bar is shown and advanced one step before emitting; a failure is printed and
     * then rethrown, so the caller still receives it.
     */
    public void emitirRelatorio() throws Exception
    {
        this.exibirProgresso();
        super.incrementarProgresso();
        
        try
        {
            this.emitir(this.visualizar);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
    }
    
    /**
     * Uses its own short-lived connection, closed in the finally block, separate from the one
     * obterFonteDados keeps open. The result of qry.next() is not checked, so the organ row for
     * Global.Orgao.id is expected to exist. Any failure is wrapped in a RuntimeException.
     * secretaria and setor are never assigned and are always passed as null.
     */
    protected void parametrosRelatorio(Map parametros)
    {
        Connection conn = acesso.novaTransacao();
        
        try
        {
            String cidade = null;
            String secretaria = null;
            String setor = null;
            String estado = null;
            String orgao = null;
            
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

            ResultSet qry = conn.createStatement().executeQuery(sql);

            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            byte[] brasao_bytes = qry.getBytes(2);
            ImageIcon brasao = new ImageIcon();

            // Without BRASAO bytes the ImageIcon keeps no image, so the logo parameter receives
            // null.
            if (brasao_bytes != null)
            {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            // Header text made of the user name, a dash and today's date as formatted by
            // Util.parseSqlToBrDate.
            String usuario_data = (Global.Usuario.nome + " - ");
            usuario_data += Util.parseSqlToBrDate(new java.util.Date());
            
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("empresa", Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("secretaria", secretaria);
            parametros.put("setor", setor);
            parametros.put("estado", estado);
            parametros.put("exercicio", Util.extrairStr(Global.exercicio));
            parametros.put("titulo", titulo);
            parametros.put("subtitulo", subtitulo);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            try
            {
                conn.close();
            }
            catch(SQLException ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    protected JRDataSource obterFonteDados()
    {
        // Stored in a field rather than a local because JRResultSetDataSource reads the open
        // ResultSet while the report is filled; closing the connection here would cut off that
        // read.
        transacao = acesso.novaTransacao();
        
        try
        {
            ResultSet qry = transacao.createStatement().executeQuery(this.cmd);
            return new JRResultSetDataSource(qry);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Closes the connection opened in obterFonteDados; a close failure is only printed, so report
     * output is not interrupted.
     */
    protected void aposConstruirRelatorio()
    {
        try
        {
            transacao.close();
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }
    }
}
