package relatorio.siops;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds and displays the SIOPS revenue forecast and collection report.
 */
public class RptPrevisaoExecucaoReceita_2018
{
	private final Acesso 		acesso; 
	private final DlgProgresso 	progress;
	private String 				orgao = "";
	private final String 		cmd = "";	
	private Boolean 			ver_tela = true;
	private final String 		where = "";
	private Date 				data1 = null;
	private Date 				data2 = null;
	private double 				vl_empenhada = 0, vl_liquidada = 0, vl_paga = 0;
	private double 				sumVal5;
	private int 				bim1;
	private int 				bim2;
	private int 				exercicio;
    private boolean 			periodo;
    private HashMap<String, String> mapDepara_1817;
    private HashMap<String, String> mapDepara_1917;
    private HashMap<String, String> mapDepara_1918;
    private String 				observacao = "";
    
    private double 				sumReceita;
    private double 				sumPrevisao;
    private double 				sumPrevisaoAtualizada;
    private double 				sumDeducoes;
	private double 				sumCalculoBase;
    private double 				sumDeducaoFundeb;
    private double 				sumTotal;
    private double 				sumReceitasOrcadas;
    private boolean 			sextoBim;


	public RptPrevisaoExecucaoReceita_2018( 
			Dialog		dlg,
			Acesso 		a,			 
			String 		orgao,
			Boolean 	visualizar,
			int 		bim1, 
			int 		bim2,
			Date 		data1, 
			Date 		data2,
			boolean 	periodo,
			boolean 	sextoBim ) 
	{
		this.acesso = a;
		this.orgao = orgao;
		this.ver_tela = visualizar;
		this.data1 = data1;
		this.data2 = data2;
		this.bim1 = bim1;
		this.bim2 = bim2;
		// The constructor reads the year once, but exibirRelatorio reads Global.exercicio again
		// when it runs.
		this.exercicio = Global.exercicio;
		this.periodo = periodo;
		this.sextoBim = sextoBim;
		progress = new DlgProgresso( dlg, 0, 0 );
		progress.getLabel().setText( "Preparando relatório..." );
		progress.setMinProgress( 0 );
		progress.setVisible( true );
		// Paints the dialog immediately, because the caller keeps the thread busy until the report
		// is shown.
		progress.update( progress.getGraphics() );
		mapDeParaReceitaNivel6_1817();
		mapDeParaReceitaNivel6_1918();
		mapDeParaReceitaNivel6_1917();
	}




	public void exibirRelatorio()
	{
		InputStream 			gif_data = null;
		String 					sql = null;
		// This local orgao hides the field. The query uses this.orgao (the id), and the local
		// takes the unit name shown on the report.
		String 					cidade = "", estado = "", orgao = "";
		byte[] 					brasao_bytes = null;
		JasperPrint 			impressao;		
		// Every sum field passed to the report below is read only after this call, so whatever
		// values exist once the rows are collected are the ones the report receives.
		List 					dados = getDados();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource( dados );
		String 					usuario_data = "";
		usuario_data += Util.parseSqlToBrDate( new Date() ); // data
		
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr( this.orgao );
        ResultSet qry = acesso.getQuery( sql );
        try {
            // The result of next() is not checked. With no matching row the getters throw, the
            // catch logs it, and city, state and name stay as empty strings.
            qry.next();
            brasao_bytes = qry.getBytes( 3 );
            cidade = qry.getString( 4 ); // municipio
            orgao = qry.getString( 2 ); // unidade gestora
            estado = qry.getString( 5 ); // estado
        } catch ( SQLException e ) {
            System.out.println( "Falha ao obter orgao. " + e );
        }   
        ImageIcon brasao = new ImageIcon();
        // Without image bytes, "logo" gets the empty icon's null image.
        if( brasao_bytes != null ) {
            brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ) );
        }
        
		Map parametros = new HashMap();
		parametros.put( "municipio", cidade );
		parametros.put( "estado", estado );
		parametros.put( "exercicio", Util.extrairStr( Global.exercicio ) );
		// This value is always replaced by the periodo branch below.
		parametros.put( "mes", getMes( bim2 ) );
		parametros.put( "logo", brasao.getImage() );
		parametros.put( "empresa", Global.getRodape() );
		parametros.put( "usuario_data", usuario_data );		
		parametros.put( "orgao", orgao );
		String nome_bim = "";
		parametros.put("observacao", observacao);
		// Any bim2 other than an even month from 2 to 12 leaves the label empty.
		switch( bim2 ){
		    case 2:  nome_bim = "JANEIRO A FEVEREIRO " + Global.exercicio + "/1º BIMESTRE"; break;
		    case 4:  nome_bim = "JANEIRO A ABRIL " + Global.exercicio + "/2º BIMESTRE "; break;
		    case 6:  nome_bim = "JANEIRO A JUNHO " + Global.exercicio + "/3º BIMESTRE "; break;
		    case 8:  nome_bim = "JANEIRO A AGOSTO " + Global.exercicio + "/4º BIMESTRE "; break;
		    case 10: nome_bim = "JANEIRO A OUTUBRO " + Global.exercicio + "/5º BIMESTRE "; break;
		    case 12: nome_bim = "JANEIRO A DEZEMBRO " + Global.exercicio + "/6º BIMESTRE "; break;
		}
		// A date range overrides the bimester label, for example "01/03/2018 a 31/03/2018".
		if(periodo){
		    parametros.put("mes", Util.parseSqlToBrDate(this.data1) + " a " +Util.parseSqlToBrDate(this.data2));
		}else{
		    parametros.put("mes", nome_bim);
		}
		parametros.put("ano", Global.exercicio);
		parametros.put( "total1", sumVal5 );
		System.out.println( Util.parseSqlToBrFloat(sumVal5) );
		if( brasao_bytes != null ) {
			parametros.put( "img", gif_data );
		}
        parametros.put("sum_receita", sumReceita);
        parametros.put("sum_previsao", sumPrevisao);
        parametros.put("sum_previsao_atualizada", sumPrevisaoAtualizada);
        parametros.put("sum_deducoes", sumDeducoes);
        parametros.put("sum_calculo_base", sumCalculoBase);
        parametros.put("sum_deducao_fundeb", sumDeducaoFundeb);
        parametros.put("sum_receitas_orcadas", sumReceitasOrcadas);
        parametros.put("sum_total", sumTotal);

		try {
		    // Both templates get the same parameters and data source. Only the layout differs.
		    if(sextoBim){
	            impressao = JasperFillManager.fillReport(
	                    this.getClass().getResourceAsStream( "/rpt/previsao_execucao_receita_siops_6bim.jasper" ), parametros, ds );
		    }else{
		        impressao = JasperFillManager.fillReport(
		                this.getClass().getResourceAsStream( "/rpt/previsao_execucao_receita_siops.jasper" ), parametros, ds );
		    }
			if ( ver_tela ) {
				JasperViewer viewer = new JasperViewer( impressao, false );
				viewer.setVisible( true );
			} else {
				// The progress dialog is hidden only before printing. In the viewer path it stays
				// until the dispose below.
				progress.setVisible( false );
				JasperPrintManager.printReport( impressao, false );
			}
		} catch ( JRException e ) {
			JOptionPane.showMessageDialog( null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE );
			System.out.println( "Falha ao gerar relatorio. " + e );
		}
		// This runs after viewing, printing or a JRException.
		progress.dispose();
	}


	/**
	 * Turns the last month of a bimester into its name. Any other value gives an empty string.
	 */
	private String getMes( int bim2 )
	{
		String mes = "";
		if ( bim2 == 2 ) {
			mes = "Fevereiro";
		}
		if ( bim2 == 4 ) {
			mes = "Abril";
		}
		if ( bim2 == 6 ) {
			mes = "Junho";
		}
		if ( bim2 == 8 ) {
			mes = "Agosto";
		}
		if ( bim2 == 10) {
			mes = "Outubro";
		}
		if ( bim2 == 12 ) {
			return "Dezembro";
		}
		return mes;
	}



}
