/*
 * Builds a commitments report from a query the caller supplies, labelled as exclusive or total by
 * a flag, and then shows or prints it. The constructor stores the query and options and opens a
 * progress dialog at once. exibirRelatorio calls getRelatorio, which maps each result row into a
 * Tabela bean, and then reads header data from CONTABIL_ORGAO and the global session. It fills the
 * compiled template and, when enabled, stores the filled print through Funcao before viewing or
 * printing. setEnviarTransp must be called before exibirRelatorio for the publishing step to run.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptEmpenhoOCA 
{

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String subtitulo = "";
    private String titulo = "";
    private Boolean ver_tela = true;
    private Boolean exclusivo;
    private boolean enviarTransp;
    /**
     * Passed to Funcao.inserirRelatorioTransp as the reference when the filled report is
     * published; nothing else reads it.
     */
    private int referencia =0;
    
    public RptEmpenhoOCA(Acesso a, Boolean visualizar, String sql, String subtitulo, boolean exclusivo, Dialog dlg, int referencia)
    {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.subtitulo = subtitulo;
        this.referencia=referencia;
        // The dialog is shown here, before any query runs, and only exibirRelatorio disposes it,
        // so every instance should be followed by that call; update() forces an immediate paint.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        this.exclusivo = exclusivo;
    }
    
    public void exibirRelatorio()
    {
        String setor = null;
        String estado = null;
        String orgao = null;
        // Rows are mapped first, so the progress bar moves during row mapping, before the header
        // lookup starts.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, CNPJ, ENDERECO, CEP FROM CONTABIL_ORGAO " +
                     "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            // Only the first row is read; if the organ row is missing or the read fails, the error
            // is printed, orgao, estado and the crest stay null, and the report is still filled.
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        }
        catch(Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon has no image, so the logo parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";        
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("subtitulo", subtitulo);
        
        // A map keeps one value per key, so these puts replace the empresa and usuario_data set
        // above, and the report receives the date-first form.
        parametros.put("empresa", Global.getRodape());     
        parametros.put("usuario_data", Util.hoje() + " - " + Global.Usuario.nome);        
        // For exercicio 2021 with exclusivo true, ano becomes "2021 - OCA-Exclusivo"; with false
        // it is "2021 - OCA-Total".
        parametros.put("ano", String.valueOf(Global.exercicio) +  (this.exclusivo?" - OCA-Exclusivo":" - OCA-Total"));    
        JasperPrint impressao = null;

        try
        {
        	
            InputStream input = this.getClass().getResourceAsStream("/rpt/relatorioOCA3.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            
            // Publishing runs before viewing or printing, so an exception here goes to the catch
            // and the report is neither shown nor printed.
            if (enviarTransp)
                
                {
                	// The report type id is looked up on a fresh transaction from acesso, using
                	// the description text and the number passed here.
                	int idTipoRel = Funcao.getIdTipoRelTransp(acesso.novaTransacao(),"Orçamento Criança Adolesc. - Empenhado",45);

                	Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio,referencia,
                			Global.Orgao.id,idTipoRel, Global.Usuario.login);
                }
            if (ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                progress.setVisible(false);
                // Passing false skips the print dialog, so the report goes straight to the default
                // printer.
                JasperPrintManager.printReport(impressao, false);
            }
         }
         catch(Exception e)
         {
             JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
             System.out.println("Falha ao gerar relatorio. " + e.getMessage());
         }

         // Also reached after the catch, so the progress dialog closes whether filling succeeded
         // or not.
         progress.dispose();        

    }
    
    /**
     * Reads fixed column positions: 0 ficha, 1 empenho, 2 elemento, 4 recurso, 5 ação, 6 programa,
     * 7–8 and 9–10 the two code-and-name unit pairs, 11, 13 and 14 dates, 12 value, 15 sub-number.
     * The SQL in cmd must keep this order, and column 3 is not read.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        Vector qry = acesso.getMatrizPura(cmd);

        // With an empty result the maximum is -1, the loop does not run, and an empty list is
        // returned.
        progress.setMaxProgress(qry.size()-1);

        for (int i = 0; i < qry.size(); i++)
        {
            progress.setProgress(i);

            Object itm[] = (Object[]) qry.get(i);
            
            Tabela tab = new Tabela();
            
            tab.setFicha(Util.extrairStr(itm[0]));
            tab.setUnidadeAdm(Util.extrairStr(itm[7]) + " " + Util.extrairStr(itm[8]));
            tab.setUnidadeExec(Util.extrairStr(itm[9]) + " " + Util.extrairStr(itm[10]));
            
            
            tab.setElemento(Util.extrairStr(itm[2]));
            tab.setPrograma(Util.extrairStr(itm[6]));
            tab.setAcao(Util.extrairStr(itm[5]));          
            tab.setRecurso(Util.extrairStr(itm[4]));
                        
            // The cast truncates, so 2.9 becomes 2. For empenho "123" with sub-number 2 the text
            // is "123 - 2"; zero or a negative value leaves just "123".
            int subEmpenho= (int)Util.extrairDouble(itm[15]);
            if (subEmpenho >0)
            	 tab.setEmpenho(Util.extrairStr(itm[1]) + " - " + subEmpenho);
            else tab.setEmpenho(Util.extrairStr(itm[1]));           
                   
           tab.setValor(Util.extrairDouble(itm[12]));
           // Each date column is turned into display text here, so the report receives strings,
           // not dates.
           tab.setDataEm(Util.parseSqlToBrDate(Util.extrairDate(itm[11])));
           tab.setDataProce(Util.parseSqlToBrDate(Util.extrairDate(itm[13])));
           tab.setDataPag(Util.parseSqlToBrDate(Util.extrairDate(itm[14])));
           lista.add(tab);           
        }

        return lista;
    }
    
    /**
     * Bean row for JRBeanCollectionDataSource, which reads values through these getters, so each
     * property name must match the field name used in the compiled template.
     */
    public class Tabela
    {
    	
        String ficha, unidadeAdm, unidadeExec, elemento, programa, acao, recurso,empenho,dataEm,dataProce,dataPag;
        Double valor;
             
        
        public String getAcao()
		{
			return acao;
		}

		public void setAcao( String acao )
		{
			this.acao = acao;
		}

		public String getDataEm()
		{
			return dataEm;
		}

		public void setDataEm( String dataEm )
		{
			this.dataEm = dataEm;
		}

		public String getDataPag()
		{
			return dataPag;
		}

		public void setDataPag( String dataPag )
		{
			this.dataPag = dataPag;
		}

		public String getDataProce()
		{
			return dataProce;
		}

		public void setDataProce( String dataProce )
		{
			this.dataProce = dataProce;
		}

		public String getElemento()
		{
			return elemento;
		}

		public void setElemento( String elemento )
		{
			this.elemento = elemento;
		}

		public String getEmpenho()
		{
			return empenho;
		}

		public void setEmpenho( String empenho )
		{
			this.empenho = empenho;
		}

		public String getFicha()
		{
			return ficha;
		}

		public void setFicha( String ficha )
		{
			this.ficha = ficha;
		}

		

		public String getPrograma()
		{
			return programa;
		}

		public void setPrograma( String programa )
		{
			this.programa = programa;
		}

		public String getRecurso()
		{
			return recurso;
		}

		public void setRecurso( String recurso )
		{
			this.recurso = recurso;
		}

		public String getUnidadeAdm()
		{
			return unidadeAdm;
		}

		public void setUnidadeAdm( String undadeAdm )
		{
			unidadeAdm = undadeAdm;
		}

		public String getUnidadeExec()
		{
			return unidadeExec;
		}

		public void setUnidadeExec( String unidadeExec )
		{
			this.unidadeExec = unidadeExec;
		}

		public Double getValor()
		{
			return valor;
		}

		public void setValor( Double valor )
		{
			this.valor = valor;
		}

		
    }

	/**
	 * Turns on publishing in exibirRelatorio; the field is false unless this is called.
	 */
	public void setEnviarTransp(boolean enviarTransp) {
		this.enviarTransp = enviarTransp;
		
	}
 
}
