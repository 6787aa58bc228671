/*
 * Builds a monthly expense report per budget element, committed or paid, and shows it through
 * JasperReports. The constructor opens a progress dialog and stores the filters (cut-off month,
 * ficha range, element, sub-element, unit, paid flag). exibirRelatorio calls getRelatorio, which
 * lists the level-4 elements that match the filters. For each element it calls getDespesa once per
 * month up to the cut-off, filling one Tabela bean per row. The beans are filled into the
 * despesamensal template with the organ header and a subtitle built from the same filters, and the
 * progress dialog is closed at the end.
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
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Each instance serves one report run: filters are fixed at construction, and subTitulo is
 * appended to rather than reset, so a second exibirRelatorio call would repeat its text.
 */
public class RptDespesaMensalElemento  {
    private Acesso acesso;

    /**
     * Progress dialog shown from construction until exibirRelatorio ends; getRelatorio sets its
     * range from the element count.
     */
    private DlgProgresso progress;

    private String titulo = "";
    
    private int mes;
    
    /**
     * Unboxed in exibirRelatorio, so the Boolean passed in must not be null.
     */
    private Boolean ver_tela = true;
    
    /**
     * The ficha range filter is applied only when both ficha1 and ficha2 are non-null; one alone
     * is ignored.
     */
    private String ficha1;
    private String ficha2;
    private String elemento;
    private String subElemento;
    /**
     * A unit of null or "0" means no unit filter in the SQL; otherwise its first two characters
     * also select the organ.
     */
    private String unidade;
    
    private String subTitulo = "";
    private String unidadeNome;

    /**
     * Switches the title and makes getDespesa sum payments by payment date instead of commitments
     * by commitment date.
     */
    private boolean isPago;
    
    private boolean exportarXLS = false;
    
    /**
     * Shows the progress dialog at once, before any field is set, so the user sees feedback while
     * the caller goes on; the final update call forces it to paint right away.
     */
    public RptDespesaMensalElemento(Acesso a, Boolean visualizar, int mes, String ficha1, String ficha2, 
    		String elemento, String subElemento, String unidade, String unidadeNome, boolean isPago, Dialog dlg) {
        this.acesso = a;
        this.ver_tela = visualizar;
        
        progress = new DlgProgresso(dlg,0 ,0);
        progress.getLabel().setText("Preparando relatório...");
    	progress.setMinProgress(0);
        progress.setVisible(true);
        
        this.mes = mes;
        
        this.ficha1 = ficha1;
        this.ficha2 = ficha2;
        this.elemento = elemento;
        this.subElemento = subElemento;
        this.unidade = unidade;
        this.unidadeNome = unidadeNome;

        this.isPago = isPago;
        
        progress.update(progress.getGraphics());
    }
    
    /**
     * Same as the other constructor, but also stores the XLS flag from its extra boolean argument.
     */
    public RptDespesaMensalElemento(Acesso a, Boolean visualizar, int mes, String ficha1, String ficha2, 
    		String elemento, String subElemento, String unidade, String unidadeNome, boolean isPago, boolean expostarXLS, Dialog dlg) {
        this.acesso = a;
        this.ver_tela = visualizar;
        
        progress = new DlgProgresso(dlg,0 ,0);
        progress.getLabel().setText("Preparando relatório...");
    	progress.setMinProgress(0);
        progress.setVisible(true);
        
        this.mes = mes;
        
        this.ficha1 = ficha1;
        this.ficha2 = ficha2;
        this.elemento = elemento;
        this.exportarXLS = expostarXLS;
        this.subElemento = subElemento;
        this.unidade = unidade;
        this.unidadeNome = unidadeNome;

        this.isPago = isPago;
        
        progress.update(progress.getGraphics());
    }
    
    /**
     * Runs the whole report: collect rows, read the organ header, set the template parameters,
     * fill, optionally view, then close the progress dialog.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        Map parametros = new HashMap();

        // Rows are built first; getRelatorio drives the progress bar, so this is the long step
        // while the dialog is open.
        List lista = getRelatorio(parametros);

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Header data comes from the current global organ, not from the unit-derived organ used in
        // the data queries.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO "
                   + "FROM CONTABIL_ORGAO "
                   + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; if no organ row exists the read or the next()
            // fails, the exception is printed, and orgao, cidade, estado and the logo stay null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        if (!this.isPago)
        	this.titulo = "DEMONSTRAÇÃO MENSAL DA DESPESA EMPENHADA";
        else
        	this.titulo = "DEMONSTRAÇÃO MENSAL DA DESPESA PAGA";
        
        parametros.put("municipio", cidade);
        // The logo parameter is set only when the organ row carried image bytes, so the template
        // must handle a missing logo.
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", this.titulo);
        
        String mesAux = "Todos";
        switch (this.mes) {
        	case 1:
        		mesAux = "Janeiro";
        		break;
    		case 2:
    			mesAux = "Fevereiro";
    			break;
    		case 3:
    			mesAux = "Março";
    			break;
    		case 4:
    			mesAux = "Abril";
    			break;
    		case 5:
    			mesAux = "Maio";
    			break;
    		case 6:
    			mesAux = "Junho";
    			break;
    		case 7:
    			mesAux = "Julho";
    			break;
    		case 8:
    			mesAux = "Agosto";
    			break;
    		case 9:
    			mesAux = "Setembro";
    			break;
    		case 10:
    			mesAux = "Outubro";
    			break;
    		case 11:
    			mesAux = "Novembro";
    			break;
    		case 12:
    			mesAux = "Dezembro";
    			break;
        }
        // The cut-off part is always added, so the subtitle is never empty and the trailing " - "
        // trim below always runs; e.g. mes = 2 with no other filters yields "Mes de Corte:
        // Fevereiro".
        this.subTitulo = this.subTitulo + "Mes de Corte: " + mesAux + " - ";
        // Tests only for null, so a unit of "0" still prints "Unidade: " with unidadeNome even
        // though the SQL applies no unit filter for "0".
        if (this.unidade != null)
        	this.subTitulo = this.subTitulo + "Unidade: " + this.unidadeNome + " - ";
        if (this.elemento != null)
        	this.subTitulo = this.subTitulo + "Elemento: " + this.elemento + " - ";
        if (this.subElemento != null)
        	this.subTitulo = this.subTitulo + "Sub-elemento: " + this.subElemento + " - ";
        if (this.ficha1 != null && this.ficha2 != null)
        	this.subTitulo = this.subTitulo + "Fichas: " + this.ficha1 + " à " + this.ficha2 + " - ";
        // drop the trailing " - " separator
        if (this.subTitulo.length() > 0)
        	this.subTitulo = this.subTitulo.substring(0, this.subTitulo.length() - 3);
        parametros.put("subTitulo", this.subTitulo);
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;

        try {
            // Loads the compiled template from the classpath; every parameter key set above must
            // match a parameter name declared in it.
            InputStream input = getClass().getResourceAsStream("/rpt/despesamensal.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            
            // When viewing is off, the report is filled but the JasperPrint is not used further;
            // the false argument keeps the viewer from exiting the application when closed.
            if (this.ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e );
        }
        // Reached both after success and after a fill or view failure, because the catch above
        // does not return.
        progress.dispose();
    }
    /**
     * Returns one Tabela per distinct level-4 element (EL, the parent of the sub-element each
     * commitment points to) that has commitments matching the filters, ordered by element id.
     * param is not read here.
     */
    public List getRelatorio(Map param) {
    	
        List lista = new ArrayList();
        
        // with a unit selected, the organ id is the unit's first two digits followed by "0000"
        String orgaoSelecionado = "";
        if (this.unidade != null && !this.unidade.equals("0"))
        	orgaoSelecionado = Util.quotarStr(this.unidade.substring(0, 2) + "0000");
        else
        	orgaoSelecionado = Util.quotarStr(Global.Orgao.id);
        
        String sql = "";
        // Both branches restrict commitments to the derived organ, which is the current organ when
        // no unit is given.
        if (this.unidade != null && !this.unidade.equals("0")) {
        	// DISTINCT is needed because the joins produce one row per matching commitment, and
        	// many commitments share an element.
        	sql =
        			"SELECT distinct EL.ID_DESPESA, EL.NOME, EL.ID_REGDESPESA\n" +
        			"FROM CONTABIL_DESPESA D \n" +
        			"INNER JOIN CONTABIL_EMPENHO E ON D.ID_REGDESPESA=E.ID_SUBELEMENTO\n" +
        			"INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n" +
        			"INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA=D.ID_PARENTE\n" +
        			"WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "AND E.ID_ORGAO = " + orgaoSelecionado + "\n" +
        			"AND EL.NIVEL = 4" +
        			((this.unidade != null && !this.unidade.equals("0")) ? "\nAND UA.ID_UNIDADE=" + Util.quotarStr(this.unidade) : "") +
        			((this.ficha1 != null && this.ficha2 != null) ? "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(this.ficha1) + " AND " + Util.quotarStr(this.ficha2) : "") +
    				((this.elemento != null) ? "\nAND EL.ID_DESPESA LIKE " + Util.quotarStr("%" + this.elemento) : "") +
    				((this.subElemento != null) ? "\nAND D.ID_DESPESA LIKE " + Util.quotarStr("%" + this.subElemento) : "") +
        			"\nORDER BY EL.ID_DESPESA";	
        } else {
        	sql =
				"SELECT distinct EL.ID_DESPESA, EL.NOME, EL.ID_REGDESPESA\n" +
				"FROM CONTABIL_DESPESA D \n" +
				"INNER JOIN CONTABIL_EMPENHO E ON D.ID_REGDESPESA=E.ID_SUBELEMENTO\n" +
				"INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                "INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n" +
				"INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO\n" +
                "INNER JOIN CONTABIL_DESPESA EL ON EL.ID_REGDESPESA=D.ID_PARENTE\n" +
				"WHERE E.ID_EXERCICIO = " + Global.exercicio + "\n" +
				"AND E.ID_ORGAO = " + orgaoSelecionado + "\n" +
				"AND EL.NIVEL = 4" +
	    		((this.unidade != null && !this.unidade.equals("0")) ? "\nAND UA.ID_UNIDADE=" + Util.quotarStr(this.unidade) : "") +
				((this.ficha1 != null && this.ficha2 != null) ? "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(this.ficha1) + " AND " + Util.quotarStr(this.ficha2) : "") +
				((this.elemento != null) ? "\nAND EL.ID_DESPESA LIKE " + Util.quotarStr("%" + this.elemento) : "") +
				((this.subElemento != null) ? "\nAND D.ID_DESPESA LIKE " + Util.quotarStr("%" + this.subElemento) : "") +
				"\nORDER BY EL.ID_DESPESA";
        }

        EddyDataSource.Query qry = this.acesso.newQuery(sql);
         
        // The bar range is the number of elements; since setProgress runs before the increment,
        // the last value shown is rowCount - 1.
        progress.setMaxProgress(qry.getRowCount());

        int i = 0;
        
        while (qry.next()) {
        	progress.setProgress(i);
        	i++;
        	
            Tabela tab = new Tabela();
            
            // The row label is the element id formatted with the "#.#.##.##" mask, followed by the
            // element name.
            tab.setNome(
			    Util.extrairStr(
			    		Util.mascarar("#.#.##.##", qry.getString("ID_DESPESA")) + " " + 
		    			qry.getString("NOME")));
            
            // Each month up to the cut-off costs one getDespesa query, so a row with mes = 12 runs
            // twelve queries; e.g. mes = 3 fills January to March and leaves April to December at
            // 0.0.
            if (this.mes > 0)
            	tab.setVl_jan(this.getDespesa(qry.getString("ID_DESPESA"), 1));
            
            if (this.mes > 1)
            	tab.setVl_fev(this.getDespesa(qry.getString("ID_DESPESA"), 2));
            
            if (this.mes > 2)
            	tab.setVl_mar(this.getDespesa(qry.getString("ID_DESPESA"), 3));
            
            if (this.mes > 3)
            	tab.setVl_abr(this.getDespesa(qry.getString("ID_DESPESA"), 4));
            
            if (this.mes > 4)
            	tab.setVl_mai(this.getDespesa(qry.getString("ID_DESPESA"), 5));
            
            if (this.mes > 5)
            	tab.setVl_jun(this.getDespesa(qry.getString("ID_DESPESA"), 6));
            
            if (this.mes > 6)
            	tab.setVl_jul(this.getDespesa(qry.getString("ID_DESPESA"), 7));
            
            if (this.mes > 7)
            	tab.setVl_ago(this.getDespesa(qry.getString("ID_DESPESA"), 8));
            
            if (this.mes > 8)
            	tab.setVl_set(this.getDespesa(qry.getString("ID_DESPESA"), 9));
            
            if (this.mes > 9)
            	tab.setVl_out(this.getDespesa(qry.getString("ID_DESPESA"), 10));
            
            if (this.mes > 10)
            	tab.setVl_nov(this.getDespesa(qry.getString("ID_DESPESA"), 11));
            
            if (this.mes > 11)
            	tab.setVl_dez(this.getDespesa(qry.getString("ID_DESPESA"), 12));

            lista.add(tab);
        }

        return lista;
    }
    
    /**
     * Returns the committed or paid total (per isPago) for one element id in one month of the
     * current exercise, limited by the unit, ficha and sub-element filters. The element is matched through the
     * ficha's expense record, not the commitment's sub-element.
     */
    public double getDespesa(String id_despesa, int mes) {
        
        String sum = "";
        String join = "";
        String tipoDespesa = "";
        
        String orgaoSelecionado = "";
        // Same organ derivation as getRelatorio; e.g. unit "020100" gives organ '020000', so both
        // queries always target the same organ.
        if (this.unidade != null && !this.unidade.equals("0"))
        	orgaoSelecionado = Util.quotarStr(this.unidade.substring(0, 2) + "0000");
        else
        	orgaoSelecionado = Util.quotarStr(Global.Orgao.id);
        
        // Paid mode joins payments to their commitment and sums P.VALOR, filtering on the payment
        // date's month and accepting the SEO and SOA types besides EMO and EOA.
        if (this.isPago) {
        	sum = "SELECT SUM(P.VALOR)";
        	join = "\nINNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO";
        	tipoDespesa = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND EXTRACT(MONTH FROM P.DATA) = " + mes;
        }
        else {
        	// Committed mode sums E.VALOR of EMO and EOA commitments, filtering on the commitment
        	// date's month.
        	sum = "SELECT SUM(E.VALOR)";
        	tipoDespesa = "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA') AND EXTRACT(MONTH FROM E.DATA) = " + mes;
        }
        // The sub-element filter needs its own join on the commitment's sub-element, because the
        // element match below goes through the ficha's expense record.
        if (this.subElemento != null) {
        	join = join + "\nINNER JOIN CONTABIL_DESPESA SD ON SD.ID_REGDESPESA = E.ID_SUBELEMENTO";
        	tipoDespesa = tipoDespesa + "\nAND SD.ID_DESPESA LIKE " + Util.quotarStr("%" + this.subElemento);
        }
        
        String sql = "";
        if (this.unidade != null && !this.unidade.equals("0")) {
        	// The pieces are added in a fixed order: the payment join, if any, comes before the
        	// sub-element join, and the month and type conditions come right after the exercise
        	// condition.
        	sql = 
        			sum + "\n" +
        			"FROM CONTABIL_EMPENHO E\n" +
        			"INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA\n" +
        			"INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
        			"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                    " INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n" +
        			" INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO" +
                    join +	
        			"\nWHERE E.ID_EXERCICIO = " + Global.exercicio +
        			tipoDespesa +
        			"\nAND E.ID_ORGAO = " + orgaoSelecionado +
        			"\nAND DE.ID_DESPESA = " + id_despesa +
        			((this.unidade != null && !this.unidade.equals("0")) ? "\nAND UA.ID_UNIDADE=" + Util.quotarStr(this.unidade) : "") +
        			((this.ficha1 != null && this.ficha2 != null) ? "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(this.ficha1) + " AND " + Util.quotarStr(this.ficha2) : "");
        } else {
        	sql = 
        			sum + "\n" +
        			"FROM CONTABIL_EMPENHO E\n" +
        			"INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA\n" +
        			"INNER JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
        			"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                    " INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n" +
        			" INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO" +
                    join +	
        			"\nWHERE E.ID_EXERCICIO = " + Global.exercicio +
        			tipoDespesa +
        			"\nAND E.ID_ORGAO = " + orgaoSelecionado +
        			"\nAND DE.ID_DESPESA = " + id_despesa +
        			((this.unidade != null && !this.unidade.equals("0")) ? "\nAND UA.ID_UNIDADE=" + Util.quotarStr(this.unidade) : "") +
        			((this.ficha1 != null && this.ficha2 != null) ? "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(this.ficha1) + " AND " + Util.quotarStr(this.ficha2) : "");
        }

        // SUM without GROUP BY yields exactly one row, so reading row 0 is valid even when nothing
        // matches; the column is then SQL NULL, and it is handed to Util.extrairDouble unchanged.
        Vector qry = this.acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
    	
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Sums EMO and EOA commitment values for one sub-element register id in one month, keyed by
     * E.ID_SUBELEMENTO rather than by the element. With a unit, the derived organ also restricts
     * the sum; without one, no organ condition is added, so the sum covers every organ in the
     * exercise.
     */
    public double getEmpenhado(String id_despesa, int mes) {
        
        String orgaoSelecionado = "";
        if (this.unidade != null && !this.unidade.equals("0"))
        	orgaoSelecionado = Util.quotarStr(this.unidade.substring(0, 2) + "0000");
        else
        	orgaoSelecionado = Util.quotarStr(Global.Orgao.id);
        
        String sql = "";
        if (this.unidade != null && !this.unidade.equals("0")) {
        	sql = 
        		"SELECT SUM(E.VALOR)\n" +
        		"FROM CONTABIL_EMPENHO E\n" +
        		"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
        		"INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA \n" +
        		"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                " INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n" +
        		" INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO\n" +
        		"WHERE E.ID_EXERCICIO = " + Global.exercicio +
                "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')" +
                "\nAND E.ID_ORGAO = " + orgaoSelecionado +
                "\nAND E.ID_SUBELEMENTO = " + id_despesa +
    			((this.unidade != null && !this.unidade.equals("0")) ? "\nAND UA.ID_UNIDADE=" + Util.quotarStr(this.unidade) : "") +
    			((this.ficha1 != null && this.ficha2 != null) ? "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(this.ficha1) + " AND " + Util.quotarStr(this.ficha2) : "") + 
    			"\nAND EXTRACT(MONTH FROM E.DATA) = " + mes;
        } else {
        	sql = 
        		"SELECT SUM(E.VALOR)\n" +
        		"FROM CONTABIL_EMPENHO E\n" +
        		"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
        		"INNER JOIN CONTABIL_FICHA_DESPESA FD ON E.ID_FICHA = FD.ID_FICHA \n" +
        		"AND FD.ID_ORGAO = E.ID_ORGAO AND FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                " INNER JOIN CONTABIL_UNIDADE UE ON UE.ID_UNIDADE = FD.ID_UNIDADE AND UE.ID_EXERCICIO=FD.ID_EXERCICIO\n" +
        		" INNER JOIN CONTABIL_UNIDADE UA ON UA.ID_UNIDADE = UE.ID_PARENTE AND UA.ID_ORGAO = UE.ID_ORGAO AND UA.ID_EXERCICIO=UE.ID_EXERCICIO\n" +
        		"WHERE E.ID_EXERCICIO = " + Global.exercicio +
                "\nAND E.TIPO_DESPESA IN ('EMO', 'EOA')" +
                "\nAND E.ID_SUBELEMENTO = " + id_despesa +
    			((this.unidade != null && !this.unidade.equals("0")) ? "\nAND UA.ID_UNIDADE=" + Util.quotarStr(this.unidade) : "") +
    			((this.ficha1 != null && this.ficha2 != null) ? "\nAND E.ID_FICHA BETWEEN " + Util.quotarStr(this.ficha1) + " AND " + Util.quotarStr(this.ficha2) : "") + 
    			"\nAND EXTRACT(MONTH FROM E.DATA) = " + mes;
        }

        // As in getDespesa, the aggregate always returns a single row whose value may be NULL when
        // nothing matches.
        Vector qry = this.acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
    	
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so the property names nome and
     * vl_jan to vl_dez must match the field names in the template. Months beyond the cut-off are
     * never set and stay at the double default 0.0. As a non-static inner class it can be created
     * only through an instance of the outer class.
     */
    public class Tabela {
        /**
         * Formatted element id plus name, set once per row in getRelatorio.
         */
        private String nome;
        /**
         * Monthly totals, one per month; each is committed or paid depending on isPago of the
         * outer instance.
         */
        private double vl_jan;
        private double vl_fev;
        private double vl_mar;
        private double vl_abr;
        private double vl_mai;
        private double vl_jun;
        private double vl_jul;
        private double vl_ago;
        private double vl_set;
        private double vl_out;
        private double vl_nov;
        private double vl_dez;
        
		public String getNome() {
			return nome;
		}
		public void setNome(String nome) {
			this.nome = nome;
		}
		public double getVl_jan() {
			return vl_jan;
		}
		public void setVl_jan(double vlJan) {
			vl_jan = vlJan;
		}
		public double getVl_fev() {
			return vl_fev;
		}
		public void setVl_fev(double vlFev) {
			vl_fev = vlFev;
		}
		public double getVl_mar() {
			return vl_mar;
		}
		public void setVl_mar(double vlMar) {
			vl_mar = vlMar;
		}
		public double getVl_abr() {
			return vl_abr;
		}
		public void setVl_abr(double vlAbr) {
			vl_abr = vlAbr;
		}
		public double getVl_mai() {
			return vl_mai;
		}
		public void setVl_mai(double vlMai) {
			vl_mai = vlMai;
		}
		public double getVl_jun() {
			return vl_jun;
		}
		public void setVl_jun(double vlJun) {
			vl_jun = vlJun;
		}
		public double getVl_jul() {
			return vl_jul;
		}
		public void setVl_jul(double vlJul) {
			vl_jul = vlJul;
		}
		public double getVl_ago() {
			return vl_ago;
		}
		public void setVl_ago(double vlAgo) {
			vl_ago = vlAgo;
		}
		public double getVl_set() {
			return vl_set;
		}
		public void setVl_set(double vlSet) {
			vl_set = vlSet;
		}
		public double getVl_out() {
			return vl_out;
		}
		public void setVl_out(double vlOut) {
			vl_out = vlOut;
		}
		public double getVl_nov() {
			return vl_nov;
		}
		public void setVl_nov(double vlNov) {
			vl_nov = vlNov;
		}
		public double getVl_dez() {
			return vl_dez;
		}
		public void setVl_dez(double vlDez) {
			vl_dez = vlDez;
		}

    }
}
