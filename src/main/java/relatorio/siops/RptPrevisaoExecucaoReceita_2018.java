/*
 * Builds a revenue statement for one organ and one exercício and hands it to JasperReports for
 * display or printing. The constructor stores the period settings, opens a progress dialog and
 * fills three hard-coded tables that translate revenue codes. exibirRelatorio calls getDados,
 * which runs one query listing revenue groups and then many aggregate queries per group, merges
 * SIOPS block figures into the rows and sorts them. getDados also fills the report-wide sum fields
 * and may set observacao, and exibirRelatorio copies both into the report parameters only after
 * getDados returns, so that call order is required. Receita is the bean each printed line is read
 * from.
 */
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
import componente.EddyDataSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds and displays the SIOPS revenue forecast and collection report.
 */
public class RptPrevisaoExecucaoReceita_2018
{
	/**
	 * Database access used by every query method here; newQuery, getQuery, getMatrizPura,
	 * getVector, createStatement and novaTransacao are all called on it, so any report work needs
	 * it set. Only the private map-building constructor leaves it null, and that instance only
	 * fills a map.
	 */
	private final Acesso 		acesso; 
	/**
	 * Progress dialog created and shown by the public constructor. getDados sets its maximum to
	 * the row count of the group query and advances it once per group. exibirRelatorio disposes it
	 * once display, printing or a JRException has been handled.
	 */
	private final DlgProgresso 	progress;
    /**
     * Organ id most queries filter on, usually passed through Util.quotarStr. getSiopsBloco,
     * getSiopsFicha, getReceita(String) and getReceitasOrcadas read Global.Orgao.id instead, so
     * block and budget figures come from that global value while the main figures come from this
     * field.
     */
    private String 				orgao = "";
	private final String 		cmd = "";	
	/**
	 * True opens the filled report in a JasperViewer window; false hides the progress dialog and
	 * sends the report straight to the printer.
	 */
	private Boolean 			ver_tela = true;
	private final String 		where = "";

  /**
   * Start of the date range used when periodo is true; the date filters then become DATA BETWEEN
   * data1 AND data2 through Util.parseSqlDate, and the report's mes parameter shows both dates
   * joined by " a ".
   */
  private Date 				data1 = null;
	/**
	 * End of that range; BETWEEN in SQL includes both ends, so entries dated on data2 are counted.
	 */
	private Date 				data2 = null;
	private double 				vl_empenhada = 0, vl_liquidada = 0, vl_paga = 0;
	private double 				sumVal5;
    /**
     * First month for the month filters of getReceita(String, int, String) and getExcessoReceita,
     * which use BETWEEN bim1 AND bim2; every other query method starts at month 1 and does not
     * read this field.
     */
    private int 				bim1;

  /**
   * Last month of the period. exibirRelatorio labels the even values 2, 4, 6, 8, 10 and 12 as the
   * six bimesters. When periodo is false it is the upper bound of each EXTRACT(MONTH) filter, so
   * bim2 = 4 keeps entries from January to April.
   */
  private int 				bim2;
	/**
	 * Copy of Global.exercicio taken in the constructor. Some queries use this copy and others
	 * read Global.exercicio directly, so the two agree only while Global.exercicio is left
	 * unchanged after construction.
	 */
	private int 				exercicio;
    /**
     * Chooses the date filter: true uses the range data1 to data2, false uses months up to bim2.
     * exibirRelatorio prints the matching label for the period.
     */
    private boolean 			periodo;

    /**
     * Code translation consulted by getDados when Global.exercicio is 2018: the first eight
     * characters of a group id are the key, and the value followed by "00" becomes the id printed
     * on that row.
     */
    private HashMap<String, String> mapDepara_1817;
    /**
     * Translation consulted for exercícios 2019 and 2020: in 2019 with the first eight characters
     * of the current group id, in 2020 with the first eight characters of the id returned by
     * getReceitaAnterior; in both cases "00" is appended to the value.
     */
    private HashMap<String, String> mapDepara_1917;

    /**
     * Third translation table, filled by the constructor together with the other two; its keys and
     * values are eight-character strings like theirs.
     */
    private HashMap<String, String> mapDepara_1918;
    /**
     * Footnote passed to the report as the observacao parameter. getDados sets it to a fixed
     * warning whenever a group code has no translation entry, and nothing clears it, so a single
     * miss marks the whole report.
     */
    private String 				observacao = "";
    
    /**
     * Report-wide column totals accumulated in getDados from each main row's own figures. Figures
     * added later by SIOPS block merges or block rows do not reach these fields, so the totals
     * hold the main-row values only.
     */
    private double 				sumReceita;
    private double 				sumPrevisao;
    private double 				sumPrevisaoAtualizada;
    private double 				sumDeducoes;
	private double 				sumCalculoBase;
    private double 				sumDeducaoFundeb;
    private double 				sumTotal;
    private double 				sumReceitasOrcadas;
    /**
     * When true, the group query in getDados also reads fichas of the following exercício, and
     * exibirRelatorio fills the 6bim template instead of the standard one.
     */
    private boolean 			sextoBim;


	/**
	 * Stores the report settings, shows the progress dialog before any query runs and builds the
	 * three translation maps, so getDados can look them up without null checks. The exercício is
	 * fixed here from Global.exercicio; the caller supplies the organ, the bimester bounds, the
	 * optional date range and the output mode.
	 */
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
		this.exercicio = Global.exercicio;
		this.periodo = periodo;
		this.sextoBim = sextoBim;
		// DlgProgresso starts with an empty range; getDados sets the maximum later, once the
		// number of groups is known.
		progress = new DlgProgresso( dlg, 0, 0 );
		progress.getLabel().setText( "Preparando relatório..." );
		progress.setMinProgress( 0 );
		progress.setVisible( true );
		// Forces an immediate paint so the dialog shows its label while the constructor goes on to
		// build the maps and the caller then runs the queries on the same thread.
		progress.update( progress.getGraphics() );
		// All three maps are built on every construction whatever the exercício; each builder
		// replaces its field with a new HashMap, so the order of the three calls does not matter.
		mapDeParaReceitaNivel6_1817();
		mapDeParaReceitaNivel6_1918();
		mapDeParaReceitaNivel6_1917();
	}




	/**
	 * Produces the report: getDados first, then the organ's name, city, state and coat of arms
	 * from CONTABIL_ORGAO, then the parameter map with the period label and totals, and finally
	 * one of two compiled templates loaded from the classpath. A JRException shows an error dialog
	 * and prints the cause; the progress dialog is disposed at the end in every handled path.
	 */
	public void exibirRelatorio()
	{
		InputStream 			gif_data = null;
		String 					sql = null;
		String 					cidade = "", estado = "", orgao = "";
		byte[] 					brasao_bytes = null;
		JasperPrint 			impressao;		
		// getDados must run before the parameter map is built because it fills the sum fields and
		// observacao that are copied into it below.
		List 					dados = getDados();
		// JRBeanCollectionDataSource reads each Receita through its getters, so the template's
		// field names must match property names such as previsao_inicial, deducao_fundeb or
		// ordenacao.
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource( dados );
		String 					usuario_data = "";
		// The current date, formatted by Util.parseSqlToBrDate, is the whole content of
		// usuario_data.
		usuario_data += Util.parseSqlToBrDate( new Date() ); // data
		
        // this.orgao is spelled out because the local variable orgao declared above shadows the
        // field; that local later receives the organ's name from column 2, while the field keeps
        // the organ id.
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
                + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr( this.orgao );
        ResultSet qry = acesso.getQuery( sql );
        try {
            // Only the first row is read, and the columns are taken by position: 2 name, 3 image
            // bytes, 4 city, 5 state.
            qry.next();
            brasao_bytes = qry.getBytes( 3 );
            cidade = qry.getString( 4 ); // municipio
            orgao = qry.getString( 2 ); // unidade gestora
            estado = qry.getString( 5 ); // estado
        } catch ( SQLException e ) {
            // After a failed read the strings stay empty and the image bytes stay null, and the
            // report is still filled with those values.
            System.out.println( "Falha ao obter orgao. " + e );
        }   
        ImageIcon brasao = new ImageIcon();
        // Without image bytes the ImageIcon keeps no image and getImage returns null, so the logo
        // parameter is then null.
        if( brasao_bytes != null ) {
            brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ) );
        }
        
		// Raw map handed to JasperFillManager; its keys must match the parameter names declared in
		// the templates.
		Map parametros = new HashMap();
		parametros.put( "municipio", cidade );
		parametros.put( "estado", estado );
		parametros.put( "exercicio", Util.extrairStr( Global.exercicio ) );
		// This month name does not survive: the put on the same key mes below, with either the
		// date range or the bimester label, replaces it.
		parametros.put( "mes", getMes( bim2 ) );
		parametros.put( "logo", brasao.getImage() );
		parametros.put( "empresa", Global.getRodape() );
		parametros.put( "usuario_data", usuario_data );		
		parametros.put( "orgao", orgao );
		String nome_bim = "";
		// observacao already holds its final text here because getDados ran at the start of the
		// method.
		parametros.put("observacao", observacao);
		// bim2 picks a cumulative label; for example bim2 = 6 gives JANEIRO A JUNHO, the exercício
		// and /3º BIMESTRE. Any value other than 2, 4, 6, 8, 10 or 12 leaves nome_bim empty, and
		// the report then shows an empty period when periodo is false.
		switch( bim2 ){
		    case 2:  nome_bim = "JANEIRO A FEVEREIRO " + Global.exercicio + "/1º BIMESTRE"; break;
		    case 4:  nome_bim = "JANEIRO A ABRIL " + Global.exercicio + "/2º BIMESTRE "; break;
		    case 6:  nome_bim = "JANEIRO A JUNHO " + Global.exercicio + "/3º BIMESTRE "; break;
		    case 8:  nome_bim = "JANEIRO A AGOSTO " + Global.exercicio + "/4º BIMESTRE "; break;
		    case 10: nome_bim = "JANEIRO A OUTUBRO " + Global.exercicio + "/5º BIMESTRE "; break;
		    case 12: nome_bim = "JANEIRO A DEZEMBRO " + Global.exercicio + "/6º BIMESTRE "; break;
		}
		// With periodo the label is the two dates formatted by Util.parseSqlToBrDate and joined by
		// " a "; otherwise it is the bimester label chosen above.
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
        // The eight column totals come from the fields getDados accumulated, which hold main-row
        // values only.
        parametros.put("sum_receita", sumReceita);
        parametros.put("sum_previsao", sumPrevisao);
        parametros.put("sum_previsao_atualizada", sumPrevisaoAtualizada);
        parametros.put("sum_deducoes", sumDeducoes);
        parametros.put("sum_calculo_base", sumCalculoBase);
        parametros.put("sum_deducao_fundeb", sumDeducaoFundeb);
        parametros.put("sum_receitas_orcadas", sumReceitasOrcadas);
        parametros.put("sum_total", sumTotal);

		try {
		    // sextoBim selects the template variant; both are compiled .jasper files read with
		    // getResourceAsStream from the same /rpt folder.
		    if(sextoBim){
	            impressao = JasperFillManager.fillReport(
	                    this.getClass().getResourceAsStream( "/rpt/previsao_execucao_receita_siops_6bim.jasper" ), parametros, ds );
		    }else{
		        impressao = JasperFillManager.fillReport(
		                this.getClass().getResourceAsStream( "/rpt/previsao_execucao_receita_siops.jasper" ), parametros, ds );
		    }
			if ( ver_tela ) {
				// The false argument keeps the application running when the viewer window is
				// closed.
				JasperViewer viewer = new JasperViewer( impressao, false );
				viewer.setVisible( true );
			} else {
				// The dialog is hidden before printing; printReport with false prints at once
				// without showing a print dialog.
				progress.setVisible( false );
				JasperPrintManager.printReport( impressao, false );
			}
		} catch ( JRException e ) {
			JOptionPane.showMessageDialog( null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE );
			System.out.println( "Falha ao gerar relatorio. " + e );
		}
		// Reached after display, after printing and after a JRException, so the dialog is released
		// in each of those paths.
		progress.dispose();
	}


	/**
	 * Maps an even bimester end month to its Portuguese month name: 2 gives Fevereiro, 6 Junho, 12
	 * Dezembro, and any other value gives the empty string. Each test is a separate if, so at most
	 * one of them assigns.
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
			// 12 returns at once; the other matches fall through to the final return with their
			// assigned name.
			return "Dezembro";
		}
		return mes;
	}

    /**
     * Holds one SIOPS block read by getSiopsBloco: its description, its level and the SIOPS id of
     * the ficha link it came from. getSiopsBloco stores it as BlocoSiops<String, Integer,
     * Integer>. getDados treats level 0 apart: its forecast, excesso and receita come from the
     * Nivel0 queries, and its deductions and reduction are zero.
     */
    public class BlocoSiops<Descricao, Nivel, IdSiops> {

        Descricao descricao = null;
        Nivel nivel = null;
        IdSiops idSiops = null;

        /**
         * idSiops stays null until setIdSiops is called; getSiopsBloco calls it right after
         * construction with the row's ID_SIOPS.
         */
        BlocoSiops(Descricao descr, Nivel nivel) {

            this.descricao = descr;
            this.nivel = nivel;
        }

        public IdSiops getIdSiops() {
            return idSiops;
        }

        public void setIdSiops(IdSiops idSiops) {
            this.idSiops = idSiops;
        }

        public Descricao getDescricao() {
            return descricao;
        }

        public void setDescricao(Descricao descr) {
            this.descricao = descr;
        }

        /**
         * getDados compares this value with 0 by unboxing; getSiopsBloco stores an int read with
         * getInt, so the boxed value is never null there.
         */
        public Nivel getNivel() {
            return nivel;
        }

        public void setNivel(Nivel nivel) {
            this.nivel = nivel;
        }

    }

    /**
     * Builds the report rows. For each revenue group from the first query it chooses the printed
     * code by exercício, fetches forecast, excesso, realized revenue, deductions and the fundeb
     * reduction, drops all-zero rows, then adds SIOPS block figures either into a matching row or
     * as new rows. Finally every row gets a text sort key and the list is ordered by it. Each
     * group costs about a dozen queries, and each block several more.
     */
    @SuppressWarnings("unchecked")
    public List getDados() {
        List dados = new ArrayList();

        String sql;
        String mask = "";

        int progresso =0;

        // From 2018 the groups are the parent revenues S of the organ's fichas: D is the ficha's
        // own revenue and S is reached through D.ID_PARENTE, so each id listed is one level above
        // the fichas it covers.
        if (exercicio >= 2018) {
            // With sextoBim the following exercício's fichas are read as well, so a group present
            // only in the next budget still yields a row, which getReceitasOrcadas can fill.
            sql = "SELECT distinct S.ID_RECEITA as idReceita, S.NOME AS nome "
                    + "\nFROM CONTABIL_FICHA_RECEITA FH"
                    + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                    + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                    + "\nWHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                    + "" + ((sextoBim) ? "AND FH.ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio + 1) + ")\n" : "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n") + ""
                    + "group by idReceita, nome "
                    + "\nORDER BY idReceita";
        } else {
            // Before 2018 the groups are the fichas' own revenues, and the inner joins keep only
            // fichas that have at least one lançamento and a row in CONTABIL_FICHA_RECEITA_SIOPS
            // for the same organ and exercício.
            sql = "select cr.id_receita as idReceita, cr.nome as nome "
                    + "\nfrom contabil_receita cr"
                    + "\ninner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita"
                    + "\ninner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha and clr.id_orgao = cfr.id_orgao and clr.id_exercicio = cfr.id_exercicio"
                    + "\nINNER JOIN CONTABIL_FICHA_RECEITA_SIOPS fs ON fs.ID_EXERCICIO = cfr.ID_EXERCICIO AND fs.ID_ORGAO = cfr.ID_ORGAO"
                    + "\nAND fs.ID_FICHA_RECEITA = cfr.ID_FICHA "
                    + "\nwhere cr.id_exercicio =" + Global.exercicio + "\n"
                    + "\nAND CFR.ID_ORGAO = " + Util.quotarStr(orgao)
                    + "\ngroup by idReceita, nome "
                    + "\norder by idReceita";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The row count sizes the progress bar, which advances once per group, skipped groups
        // included, so it reaches its maximum at the end of the loop.
        int i = qry.getRowCount();
        progress.setMaxProgress(i);
        System.out.println(" Tamanho da MATRIZ -> " + i);

        // idReceita changes form several times per row: raw group id, then its eight-character
        // prefix from 2018, then possibly masked, then unmasked again for the block lookup.
        // idReceitaAnterior holds the code printed in the id column from 2018 on.
        String idReceita = "", idReceitaAnterior = "", nome = " ";
        while (qry.next()) {
            progresso++;
            progress.setProgress(progresso);
            Receita row = new Receita();

            // The group id is read as text; from 2018 substring(0, 8) is applied to it, so it
            // needs at least eight characters.
            idReceita = qry.getString("idReceita");
            nome = qry.getString("nome");

            // 2018: the printed id is the map value for the first eight characters plus "00". For
            // a group id starting 11120111 the map gives 11120101, so the printed id becomes
            // 1112010100 before masking.
            if (Global.exercicio == 2018) {
                // When the key is missing, get returns null and this line produces the text
                // null00; the check that follows then replaces it with the group's own prefix plus
                // "00" and sets the warning footnote.
                idReceitaAnterior = mapDepara_1817.get(idReceita.substring(0, 8)) + "00";
                if (mapDepara_1817.get(idReceita.substring(0, 8)) == null) {
                    idReceitaAnterior = idReceita.substring(0, 8) + "00";
                    observacao = "* Verificar código de RECEITA da ficha.";
                } else {
                    idReceita = qry.getString("idReceita");
                }
            }

            // After 2018 the source of the printed id depends on the exercício: from 2022 the
            // organ's SIOPS code table, in 2021 the previous-year code cut to eight characters, in
            // 2020 the previous-year code passed through mapDepara_1917, and in 2019
            // mapDepara_1917 applied to the current code.
            if (Global.exercicio > 2018) {
                if (Global.exercicio >= 2022) {
                    // getReceitaSiops falls back to the first eight characters of the id when no
                    // code is recorded or the query fails, so the result is never null.
                    idReceitaAnterior = getReceitaSiops(idReceita);

                } else if (Global.exercicio >= 2021) {
                    // getReceitaAnterior returns the id itself when no previous-year link exists,
                    // so the cut to eight characters then applies to the current id.
                    idReceitaAnterior = getReceitaAnterior(idReceita).substring(0, 8);

                } else if (Global.exercicio == 2020) {
                    // 2020 chains two translations: current id to previous-year id through the
                    // database, then the previous-year prefix through the map. If
                    // getReceitaAnterior returns an id starting 11130311, the map gives 11120431
                    // and the printed id is 1112043100.
                    idReceitaAnterior = getReceitaAnterior(idReceita);

                    if (mapDepara_1917.get(idReceitaAnterior.substring(0, 8)) == null) {
                        // With no map entry, the fallback uses the current id's prefix, not the
                        // previous-year one, plus "00", and the warning footnote is set.
                        idReceitaAnterior = idReceita.substring(0, 8) + "00";
                        observacao = "* Verificar código de RECEITA da ficha.";
                    } else {
                        idReceitaAnterior = mapDepara_1917.get(idReceitaAnterior.substring(0, 8)) + "00";
                    }
                } else {
                    // 2019 uses the current id's prefix directly, with the same null handling as
                    // 2018: a missing key first yields null00 and is then replaced by the group's
                    // own prefix plus "00".
                    idReceitaAnterior = mapDepara_1917.get(idReceita.substring(0, 8)) + "00";

                    if (mapDepara_1917.get(idReceita.substring(0, 8)) == null) {
                        idReceitaAnterior = idReceita.substring(0, 8) + "00";
                        observacao = "* Verificar código de RECEITA da ficha.";
                    }
                }
            } else {
                idReceita = qry.getString("idReceita");
            }
            // 2018 prefers the previous-year name recorded in CONTABIL_RECEITA_ANTERIOR and falls
            // back to the group query's name when that lookup is empty. Later exercícios take the
            // name of the exact id from CONTABIL_RECEITA, which is empty when the id does not
            // exist in that exercício.
            if (Global.exercicio == 2018) {
                if (getNomeDeparaReceita(idReceita).equals("")) {
                    nome = qry.getString("nome");
                } else {
                    nome = getNomeDeparaReceita(idReceita);
                }
            } else {
                nome = getNomeReceita(idReceita);
            }

            // From here on every figure is fetched by the eight-character prefix, so each query
            // below matches the group and all its descendants through LIKE 'prefix%'.
            if (Global.exercicio >= 2018) {
                idReceita = idReceita.substring(0, 8);
            }

            // getPrevisao runs the same query for the column, for sum_previsao and once more for
            // the updated forecast below; each call reaches the database again.
            row.setPrevisao_inicial(getPrevisao(idReceita));
            row.setSum_previsao(getPrevisao(idReceita));
            sumPrevisao += row.getSum_previsao();

            // Updated forecast is the initial forecast plus the excesso entries of the period;
            // 100000.00 forecast and 5000.00 excesso give 105000.00.
            Double valor = getPrevisao(idReceita) + getExcesso(idReceita);
            row.setPrevisao_atualizada(valor);
            row.setSum_previsao_atualizada(valor);
            sumPrevisaoAtualizada += valor;

            // Realized revenue fills both the column and the row's sum_receita copy; the second
            // call repeats the query.
            row.setReceita(getReceitaRealizada(idReceita));
            row.setSum_receita(getReceitaRealizada(idReceita));
            sumReceita += row.getSum_receita();

            // Deductions come back as the plain sum of redutor lançamentos and may be negative;
            // the sign is dropped so the base below subtracts a positive amount, so -1500.00
            // becomes 1500.00.
            double deducoes = getDeducoes(idReceita);

            if (deducoes < 0) {
                deducoes = deducoes * -1;
            }

            row.setDeducoes(deducoes);
            row.setSum_deducoes(deducoes);
            sumDeducoes += row.getSum_deducoes();

            // Base is receita minus deductions; with receita 10000.00 and deductions 1500.00 it is
            // 8500.00.
            double calculoBase = calculoBase(row.getReceita(), deducoes);

            row.setCalculo_base(calculoBase);
            row.setSum_calculo_base(calculoBase);
            sumCalculoBase += row.getSum_calculo_base();

            // The fundeb reduction is summed by the same prefix for the months up to bim2 of this
            // exercício, or the date range, and made positive the same way.
            double deducaoFundeb = getSomaRedutor(idReceita, bim2, exercicio);

            if (deducaoFundeb < 0) {
                deducaoFundeb = deducaoFundeb * -1;
            }

            row.setDeducao_fundeb(deducaoFundeb);
            row.setSum_deducao_fundeb(deducaoFundeb);
            sumDeducaoFundeb += row.getSum_deducao_fundeb();

            // Total is receita minus deductions minus reduction; continuing the example with a
            // 2000.00 reduction gives 6500.00.
            row.setTotal(getTotal(row.getReceita(), deducoes, deducaoFundeb));
            row.setSum_total(getTotal(row.getReceita(), deducoes, deducaoFundeb));
            sumTotal += row.getSum_total();
            row.setNome(nome);

            // Receitas orçadas is the following exercício's budget for this code; it is queried
            // once for the row and once again for the running total.
            row.setReceitas_orcadas(getReceitasOrcadas(idReceita));
            sumReceitasOrcadas += getReceitasOrcadas(idReceita);

            // A row whose seven figures are all zero is dropped before masking and before block
            // processing. Its contributions to the sum fields above are all zero, so the totals
            // are unaffected.
            if (row.getPrevisao_inicial() == 0
                    && row.getReceita() == 0
                    && row.getDeducoes() == 0
                    && row.getCalculo_base() == 0
                    && row.getPrevisao_atualizada() == 0
                    && row.getDeducao_fundeb() == 0
                    && row.getReceitas_orcadas() == 0) {
                continue;
            }

            // The mask depends on exercício and on the printed id. From 2021 only the printed id
            // is masked with the short pattern. For 2018 to 2020 a ten-character printed id and
            // the group id are both masked with the longer pattern, and a printed id containing *
            // gets its stars turned into 00 before masking and one * appended after. Every other
            // row, including all pre-2018 rows, has only idReceita masked with the longest
            // pattern.
            if (exercicio >= 2021) {
                mask = "#.#.#.#.##.#.#";
                // idReceita stays the plain eight characters from 2021, which is the form
                // pegarBlocoNomeSIOPS and the block lookup below receive.
                idReceitaAnterior = Util.mascarar(mask, idReceitaAnterior);

            } else if (exercicio >= 2018 && idReceitaAnterior.length() == 10) {
                mask = "#.#.##.##.##.##.##";
                idReceitaAnterior = Util.mascarar(mask, idReceitaAnterior);
                idReceita = Util.mascarar(mask, idReceita);

            } else if (exercicio >= 2018 && idReceitaAnterior.contains("*")) {
                mask = "#.#.##.##.##.##.##";
                // For 17180311* the star becomes 00, giving 1718031100 before masking, and a
                // single * is added to the masked text.
                idReceitaAnterior = Util.mascarar(mask, idReceitaAnterior.replace("*", "00")) + "*";
                idReceita = Util.mascarar(mask, idReceita);
            } else {
                // For 2018 to 2020 rows that reach this branch the printed id is left unmasked,
                // because only idReceita is masked here.
                mask = "#.#.#.#.##.##.##.###";
                idReceita = Util.mascarar(mask, idReceita);

            }

            // From 2018 the printed id is the translated code; before 2018 it is the group's own
            // masked code.
            String receita_relatorio = "";
            if (exercicio >= 2018) {
                receita_relatorio = idReceitaAnterior;
            } else {
                receita_relatorio = idReceita;
            }
            row.setIdReceita(receita_relatorio);
            row.setOrdenacao(0);

            //verifica se a receita mapeada possui nome no siops
            Object[] obj = pegarBlocoNomeSIOPS(idReceita);

            if (obj != null) {
                // The block id is masked with the mask chosen for this row, so it takes the same
                // dotted form as the code it replaces.
                row.setIdReceita(Util.mascarar(mask, obj[0].toString()));
                row.setNome(obj[1].toString());
            }

            // The group whose raw id is exactly 17180311000 is left out of the list; its values
            // have already been added to the sum fields above.
            if (!qry.getString("idReceita").equals("17180311000")) {
                dados.add(row);
            }

            // Unmasking restores the plain prefix, the form the block query compares with
            // SUBSTRING(S.ID_RECEITA FROM 1 FOR 8).
            idReceita = Util.desmascarar(mask, idReceita);

            if (idReceita.equals("17180321")) {
            }

            // Blocks are keyed by ID_BLOCO in query order; for each block the list is searched for
            // a row to merge into, and a new row is appended when none matches.
            LinkedHashMap<String, BlocoSiops<String, Integer, Integer>> bloco = getSiopsBloco(idReceita);

            if (!bloco.isEmpty() && Global.exercicio >= 2018) {

                int cont = 0;
                for (String key : bloco.keySet()) {

                    // cont is reset for every block and becomes 1 only after a merge, which
                    // decides whether a new row is built after the search.
                    cont = 0;

                    // The search covers every row collected so far, main rows and block rows
                    // alike, in insertion order, across all groups processed up to now.
                    for (Object d : dados) {
                        Receita r = (Receita) d;

                        // Before 2021 a match needs the exact text of two spaces plus the masked
                        // block key, which only block rows appended by this loop carry, so a block
                        // seen again under a later group adds into its first row. From 2021 a
                        // match needs equal first six characters of the unmasked row id and the
                        // block key, so main rows can match too.
                        if ((r.getIdReceita().equals("  " + Util.mascarar(mask, key)) && Global.exercicio < 2021)
                                || (Global.exercicio >= 2021 && Util.desmascarar(mask, r.getIdReceita()).substring(0, 6).equals(key.substring(0, 6)))) {

                            // Level 0 blocks add the forecast of all SIOPS-linked fichas of the
                            // group; other levels add only fichas linked to this block's idSiops.
                            r.setPrevisao_inicial(
                                    r.getPrevisao_inicial()
                                    + (bloco.get(key).getNivel() == 0 ? getPrevisaoNivel0(idReceita) : getPrevisaoBloco(idReceita, bloco.get(key).getIdSiops()))
                            );

                            // The updated forecast adds the same forecast again together with the
                            // excesso of the same fichas, mirroring how the main row's updated
                            // forecast is built.
                            r.setPrevisao_atualizada(
                                    r.getPrevisao_atualizada()
                                    + (bloco.get(key).getNivel() == 0 ? (getPrevisaoNivel0(idReceita) + getExcessoNivel0(idReceita)) : (getPrevisaoBloco(idReceita, bloco.get(key).getIdSiops()) + getExcessoBloco(idReceita, bloco.get(key).getIdSiops())))
                            );

                            // Realized revenue for a level 0 block counts every lançamento whose
                            // ID_SIOPS is linked to its ficha; other levels count only lançamentos
                            // carrying this block's idSiops.
                            r.setReceita(
                                    r.getReceita()
                                    + (bloco.get(key).getNivel() == 0 ? getReceitaRealizadaBlocoNivel0(idReceita) : getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops()))
                            );

                            // Level 0 blocks carry no deductions; other levels take the group's
                            // SIOPS-linked redutor entries, chosen by group and not by idSiops,
                            // made positive below.
                            double deducoesBloco = bloco.get(key).getNivel() == 0 ? 0.0 : getDeducoesBloco(idReceita);

                            if (deducoesBloco < 0) {
                                deducoesBloco = deducoesBloco * -1;
                            }
                            r.setDeducoes(
                                    r.getDeducoes() + deducoesBloco
                            );

                            // Level 0 base is its receita, since its deductions are zero; other
                            // levels use block receita minus block deductions, as in the main row.
                            double calculoBase2 = bloco.get(key).getNivel() == 0 ? getReceitaRealizadaBlocoNivel0(idReceita)
                                    : calculoBase(getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops()), deducoesBloco);

                            r.setCalculo_base(r.getCalculo_base() + calculoBase2
                            );

                            // The reduction comes from getSomaRedutorBloco with the same bim2 and
                            // exercício as the main row, and is made positive just below.
                            double deducaoFundebBloco = bloco.get(key).getNivel() == 0 ? 0 : getSomaRedutorBloco(idReceita, bim2, exercicio);

                            if (deducaoFundebBloco < 0) {
                                deducaoFundebBloco = deducaoFundebBloco * -1;
                            }

                            r.setDeducao_fundeb(
                                    r.getDeducao_fundeb() + deducaoFundebBloco
                            );

                            // The added total runs the receita query again and subtracts the block
                            // deductions and reduction; the matched row's sum_ fields are not
                            // changed by the merge.
                            r.setTotal(r.getTotal()
                                    + (bloco.get(key).getNivel() == 0 ? getTotal(getReceitaRealizadaBlocoNivel0(idReceita), deducoesBloco, deducaoFundebBloco)
                                    : getTotal(getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops()), deducoesBloco, deducaoFundebBloco))
                            );
                            cont++;
                            // Only the first matching row receives the block; later rows with the
                            // same key are left as they are.
                            break;

                        }
                    }

                    // No row took the block, so a new line is built from the same block queries.
                    // Its figures are not added to any sum field, and its receitas_orcadas stays
                    // 0.
                    if (cont == 0 && Global.exercicio >= 2018) {
                        Receita rowBloco = new Receita();
                        bloco.get(key).getNivel();

                        // The two-space prefix on the id is exactly what the pre-2021 matching
                        // test above compares with, so later occurrences of this block key merge
                        // into this row.
                        rowBloco.setIdReceita("  " + Util.mascarar(mask, key));
                        System.out.println("\nidReceita: " + Util.mascarar(mask, key));
                        System.out.println("id_Siops: " + bloco.get(key).getIdSiops());
                        System.out.println("Descrição: " + bloco.get(key).getDescricao());
                        System.out.println("nivel: " + bloco.get(key).getNivel());

                        // The block with key 1721330000 always gets the fixed name given here
                        // instead of its stored description.
                        String n = !key.equals("1721330000") ? bloco.get(key).getDescricao() : "Custeio das Ações e Serviços Públicos de Saúde";

                        rowBloco.setNome("   " + n);

                        // These figures follow the merge branch: level 0 uses the Nivel0 queries,
                        // other levels the queries restricted to the block's idSiops.
                        rowBloco.setPrevisao_inicial((bloco.get(key).getNivel() == 0 ? getPrevisaoNivel0(idReceita) : getPrevisaoBloco(idReceita, bloco.get(key).getIdSiops())));

                        rowBloco.setPrevisao_atualizada((bloco.get(key).getNivel() == 0 ? (getPrevisaoNivel0(idReceita) + getExcessoNivel0(idReceita)) : (getPrevisaoBloco(idReceita, bloco.get(key).getIdSiops()) + getExcessoBloco(idReceita, bloco.get(key).getIdSiops()))));

                        rowBloco.setReceita((bloco.get(key).getNivel() == 0 ? getReceitaRealizadaBlocoNivel0(idReceita) : getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops())));

                        double deducoesBloco = bloco.get(key).getNivel() == 0 ? 0.0 : getDeducoesBloco(idReceita);

                        if (deducoesBloco < 0) {
                            deducoesBloco = deducoesBloco * -1;
                        }

                        rowBloco.setDeducoes(deducoesBloco);

                        double calculoBase2 = bloco.get(key).getNivel() == 0 ? getReceitaRealizadaBlocoNivel0(idReceita) : calculoBase(getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops()), deducoesBloco);

                        rowBloco.setCalculo_base(calculoBase2);

                        double deducaoFundebBloco = bloco.get(key).getNivel() == 0 ? 0.0 : getSomaRedutorBloco(idReceita, bim2, exercicio);

                        if (deducaoFundebBloco < 0) {
                            deducaoFundebBloco = deducaoFundebBloco * -1;
                        }

                        rowBloco.setDeducao_fundeb(deducaoFundebBloco);

                        rowBloco.setTotal((bloco.get(key).getNivel() == 0 ? getTotal(getReceitaRealizadaBlocoNivel0(idReceita), deducoesBloco, deducaoFundebBloco) : getTotal(getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops()), deducoesBloco, deducaoFundebBloco)));

                        // Every row starts with ordenacao 0; the real position is assigned once
                        // all rows exist.
                        rowBloco.setOrdenacao(0);
                        dados.add(rowBloco);
                    }
                }

            }
        }

        // Ordering: each row gets a key made of its unmasked, trimmed id followed by its trimmed
        // name, or by Z when the name starts with BLOCO, so within one id the BLOCO rows sort
        // after names beginning with A to Y.
        List<String> receitas = new ArrayList<>();
        int ordenacao = 0;

        for (Object d : dados) {
            Receita r = (Receita) d;

            String complemento = "";

            // The name is trimmed first, so block rows, whose names start with three spaces, still
            // get Z when the description starts with BLOCO.
            if (r.getNome().trim().startsWith("BLOCO")) {
                complemento = "Z";
            } else {
                complemento = r.getNome().trim();
            }
            // mask holds the value from the last row processed in the loop, so every row's id is
            // unmasked with that one pattern.
            receitas.add((Util.desmascarar(mask, r.getIdReceita())).trim() + complemento);
        }
        //Ordena as chaves de ordenação
        Collections.sort(receitas, new Comparator() {
            // Case-insensitive comparison: keys 1718RECEITA and 1718Z compare R with Z, so the
            // named row sorts first.
            public int compare(Object o1, Object o2) {
                String t1 = (String) o1;
                String t2 = (String) o2;

                return t1.compareToIgnoreCase(t2);
            }

        });

        //Define a posição de cada linha no relatório
        for (Object d : dados) {
            Receita r = (Receita) d;

            String complemento = "";

            if (r.getNome().trim().startsWith("BLOCO")) {
                complemento = "Z";
            } else {
                complemento = r.getNome().trim();
            }

            // indexOf returns the first position of an equal key, so rows with identical keys
            // share one ordenacao; the key was added above, so -1 never occurs.
            ordenacao = receitas.indexOf((Util.desmascarar(mask, r.getIdReceita())).trim() + complemento);
            r.setOrdenacao(ordenacao);
        }

        //Ordena as linhas pela posição definida
        Collections.sort(dados, new Comparator() {
            public int compare(Object o1, Object o2) {
                Receita r1 = (Receita) o1;
                Receita r2 = (Receita) o2;

                // Positions are small non-negative list indices, so the subtraction cannot
                // overflow; Collections.sort is stable, so rows sharing a position keep their
                // insertion order.
                return r1.getOrdenacao() - r2.getOrdenacao();
            }
        });

        // The returned raw list holds only Receita objects, main rows and block rows mixed in
        // final print order.
        return dados;

    }

    //Pega o ID e o Nome da Receita
    private Object[] pegarBlocoNomeSIOPS(String idReceita) {
        // Drops the last character of idReceita and matches level-1 blocks of the current
        // exercício by prefix, so 17180311 becomes the pattern 1718031%. Only the first row
        // returned is used, in whatever order the database yields. An empty idReceita makes
        // substring throw before any query runs.
        String sql = "SELECT ID_BLOCO, DESCRICAO FROM CONTABIL_siops WHERE ID_EXERCICIO = " + Global.exercicio + " AND NIVEL = 1 AND ID_BLOCO LIKE " + Util.quotarStr(idReceita.substring(0, idReceita.length() - 1) + "%");
        EddyDataSource.Query qr = acesso.newQuery(sql);

        Object[] dados = null;
        try {
            // Returns null when nothing matches or the read fails, since the catch is empty;
            // getDados then keeps the row's own id and name.
            if (qr.next()) {
                dados = new Object[2];
                dados[0] = qr.getString("ID_BLOCO");
                dados[1] = qr.getString("DESCRICAO");
            }
        } catch (Exception e) {
        }

        return dados;
    }

    /**
     * Sums VL_ORCADA of the organ's fichas with REDUTOR 'N' whose parent revenue S starts with
     * idReceita. A null REDUTOR does not satisfy = 'N', so such fichas are left out. The joins
     * from S up to C require six ancestors above the ficha's revenue D, so shallower trees add
     * nothing. Returns 0 when no row is read or the read fails, and prints the error.
     */
    private double getPrevisao(String idReceita) {

        double previsao = 0;
        String condicao = "";

        // The alias chain D, S, A, R, F, U, C climbs one ID_PARENTE per join; the prefix filter is
        // applied on S, the parent of the ficha's revenue.
        String sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH "
                + "\ninner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                + "\ninner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                + "\ninner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nWHERE FH.ID_ORGAO = " + Util.quotarStr(orgao)
                + "\nand FH.ID_EXERCICIO = " + exercicio
                + "\nand FH.REDUTOR = 'N'"
                + condicao
                + "\nand S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                previsao = qry.getDouble("ORCADA");
            }

        } catch (Exception e) {
            System.out.println("Falha ao obter Previsão. " + e);
        }

        return previsao;
    }

    /**
     * Forecast for level 0 blocks: the same sum without any REDUTOR filter, limited to fichas that
     * have a row in CONTABIL_FICHA_RECEITA_SIOPS for this organ and exercício, and joining only up
     * to S, so shallow revenue trees are not excluded.
     */
    private double getPrevisaoNivel0(String idReceita) {

        double previsao = 0;
        String sql;

        sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH "
                + "\ninner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                + "\ninner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_FICHA_RECEITA = FH.ID_FICHA and FH.id_orgao = frc.id_orgao  AND frc.ID_EXERCICIO = FH.ID_EXERCICIO"
                + "\nWHERE FH.ID_ORGAO = " + Util.quotarStr(orgao)
                + "\nand FH.ID_EXERCICIO = " + exercicio
                + "\nand S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")"
                + "\nAND fh.ID_FICHA IN ( SELECT ID_FICHA_RECEITA \n"
                + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
                + "WHERE FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FRS.ID_EXERCICIO = " + exercicio + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                previsao = qry.getDouble("ORCADA");
            }

        } catch (Exception e) {
            System.out.println("Falha ao obter Previsão. " + e);
        }

        return previsao;
    }

  /**
   * Forecast of the group's fichas linked to one SIOPS id; the DISTINCT list inside IN names each
   * ficha once, and the outer query has no join to the link table, so each ficha's VL_ORCADA is
   * counted once.
   */
  private double getPrevisaoBloco(String idReceita, int idSiops) {

    double previsao = 0;

    String sql
        = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n"
        + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
        + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
        + "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
        + "and FH.ID_EXERCICIO = " + exercicio + "\n"
        + "and S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")\n"
        + "AND fh.ID_FICHA IN ( SELECT DISTINCT ID_FICHA_RECEITA \n"
        + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
        + "WHERE FRS.ID_SIOPS = " + idSiops + "\n"
        + "and FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
        + "and FRS.ID_EXERCICIO = " + exercicio + ")";

    EddyDataSource.Query qry = acesso.newQuery(sql);

    try {
      if (qry.next()) {
        previsao = qry.getDouble("ORCADA");
      }
    } catch (Exception e) {
      System.out.println("Falha ao obter Previsão. " + e);
    }

    return previsao;
  }

  /**
   * Returns the previous-exercício id, the a2017 column, recorded in CONTABIL_RECEITA_ANTERIOR for
   * the first current revenue whose id starts with id_receita and that has a ficha in this organ
   * and exercício, ordered by that previous id. Rows whose previous id is '0' or null are skipped.
   * Returns the empty string when nothing matches or the query fails.
   */
  public String getIdDeparaReceita(String id_receita) {

    String id_receitaAnterior = "";

    // The \s escape keeps a space at the end of a text-block line, where trailing spaces would
    // otherwise be stripped, so the table alias and the concatenated organ literal stay separated.
    String sql = """
      SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome
      FROM CONTABIL_RECEITA_ANTERIOR r\s
      INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA
      inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita
      WHERE CFR.ID_ORGAO =\s""" + Util.quotarStr(this.orgao) + "\n"
        + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
        + "AND RR.ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")\n"
        + "AND (R.ID_RECEITA <> '0' AND R.ID_RECEITA IS NOT NULL)\n\n"
        + "ORDER BY R.ID_RECEITA";

    try {
      var rs = this.acesso.createStatement().executeQuery(sql);
      if (rs.next()) {
        id_receitaAnterior = rs.getString("a2017");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return id_receitaAnterior;
  }

  /**
   * Name of the exact revenue id in this.exercicio, trimmed; empty when absent. A null NOME makes
   * trim throw, and the broad catch turns that into a printed stack trace and the empty result.
   */
  public String getNomeReceita(String id_receita) {

    String nome = "";

    String sql = "SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA = " + Util.quotarStr(id_receita) + "\n"
        + "AND ID_EXERCICIO = " + this.exercicio;

    try {
      var rs = this.acesso.createStatement().executeQuery(sql);
      if (rs.next()) {
        nome = rs.getString(1).trim();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return nome;
  }

  /**
   * Name of the first revenue at the given level whose id starts with id_receita; when several
   * match, the database's row order decides.
   */
  public String getNomeReceita(String id_receita, int nivel) {

    String nome = "";

    String sql = "SELECT NOME FROM CONTABIL_RECEITA WHERE ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")\n"
        + "AND ID_EXERCICIO = " + this.exercicio + "\n"
        + "AND NIVEL = " + nivel;

    try {
      var rs = this.acesso.createStatement().executeQuery(sql);
      if (rs.next()) {
        nome = rs.getString(1).trim();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return nome;
  }

  /**
   * Same query as getIdDeparaReceita, returning the previous-exercício name instead of the id;
   * getDados uses it for 2018 rows and falls back to the group query's name when it returns the
   * empty string.
   */
  public String getNomeDeparaReceita(String id_receita) {

    String receitaAnterior = "";

    String sql = """
      SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome
      FROM CONTABIL_RECEITA_ANTERIOR r\s
      INNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA
      inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita
      WHERE CFR.ID_ORGAO =\s""" + Util.quotarStr(this.orgao) + "\n"
        + "AND CFR.ID_EXERCICIO = " + Global.exercicio + "\n"
        + "AND RR.ID_RECEITA LIKE (" + Util.quotarStr(id_receita + "%") + ")"
        + "AND (R.ID_RECEITA <> '0' AND R.ID_RECEITA IS NOT NULL)\n"
        + "ORDER BY R.ID_RECEITA";

    try {
      var rs = this.acesso.createStatement().executeQuery(sql);
      if (rs.next()) {
        receitaAnterior = rs.getString("nome2017");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return receitaAnterior;
  }

  /**
   * Sums CONTABIL_EXCESSO values of the group's fichas in the period, matching the parent revenue
   * S by prefix. SUM without GROUP BY always yields exactly one row, so get(0) exists; its single
   * column is null when nothing matches and is handed to Util.extrairDouble.
   */
  public double getExcesso(String idReceita) {

    String condicao = "";

    // The date filter names DATA without a table alias; in month mode bim2 = 4 keeps months 1 to
    // 4, and the ID_EXERCICIO condition limits the rows to this exercício.
    if (periodo) {
      condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    } else {
      condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
    }

    String sql = """
      SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE\s
      INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO
      INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita
      AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO
      WHERE ce.ID_ORGAO =\s""" + Util.quotarStr(this.orgao) + "\n"
        + "AND ce.ID_EXERCICIO = " + this.exercicio + "\n"
        + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")" + condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);
    return Util.extrairDouble(lin[0]);
  }

  /**
   * Excesso restricted to fichas with any SIOPS link for the organ and exercício; getDados adds it
   * to the updated forecast of level 0 blocks.
   */
  public double getExcessoNivel0(String idReceita) {

    String condicao = "";

    if (periodo) {
      condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    } else {
      condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
    }

    String sql = """
      SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE\s
      INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO
      INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA
      INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita
      AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO
      WHERE ce.ID_ORGAO =\s""" + Util.quotarStr(this.orgao) + "\n"
        + "AND ce.ID_EXERCICIO = " + this.exercicio + "\n"
        + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")\n"
        + "AND CE.ID_FICHA IN \n( \n"
        + "SELECT ID_FICHA_RECEITA\n"
        + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
        + "WHERE FRS.ID_ORGAO = " + Util.quotarStr(this.orgao) + "\n"
        + "and FRS.ID_EXERCICIO = " + this.exercicio + "\n"
        + ")" + condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);
    return Util.extrairDouble(lin[0]);
  }

  /**
   * Excesso restricted to fichas linked to one SIOPS id; getDados adds it to the updated forecast
   * of blocks whose level is not 0.
   */
  public double getExcessoBloco(String idReceita, int idSiops) {

    String condicao = "";

    if (periodo) {
      condicao = " AND DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    } else {
      condicao += "\nAND EXTRACT(MONTH FROM DATA) BETWEEN 1 AND " + bim2;
    }

    String sql = """
                 SELECT SUM(VALOR) FROM CONTABIL_EXCESSO CE\s
                 INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_FICHA = CE.ID_FICHA AND CE.ID_ORGAO = FR.ID_ORGAO AND CE.ID_EXERCICIO = FR.ID_EXERCICIO
                 INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA
                 INNER JOIN CONTABIL_RECEITA S ON R.ID_PARENTE = S.id_regreceita
                 AND FR.ID_ORGAO = CE.ID_ORGAO AND FR.ID_EXERCICIO = CE.ID_EXERCICIO
                 WHERE ce.ID_ORGAO =\s""" + Util.quotarStr(this.orgao) + "\n"
        + "AND ce.ID_EXERCICIO = " + this.exercicio + "\n"
        + "AND S.ID_RECEITA LIKE (" + Util.quotarStr(idReceita + "%") + ")\n"
        + "AND CE.ID_FICHA IN \n( \n"
        + "SELECT DISTINCT ID_FICHA_RECEITA\n"
        + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
        + "WHERE FRS.ID_SIOPS = " + idSiops + "\n"
        + "and FRS.ID_ORGAO = " + Util.quotarStr(this.orgao) + "\n"
        + "and FRS.ID_EXERCICIO = " + this.exercicio + "\n"
        + ")" + condicao;

    Vector qry = acesso.getMatrizPura(sql);
    Object[] lin = (Object[]) qry.get(0);
    return Util.extrairDouble(lin[0]);
  }

  /**
   * Uses Global.exercicio and the orgao field. The inner joins up
   * to C drop every ficha whose revenue has fewer than six ancestors above D. Fichas with REDUTOR
   * 'S' are left out, and a null REDUTOR counts as not 'S'.
   */
  private double getReceitaRealizada(String idReceita) {

    double receita = 0;

    if (Global.exercicio > 2018) {}

    String condicao = "";

    // Month mode counts lançamentos dated in months 1 to bim2 of the ficha's exercício; period
    // mode uses the inclusive range data1 to data2.
    if (!periodo) {
      condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
    } else {
      condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    }

    // Only lançamentos of type REO or ROA count, the same filter the block, reduction and
    // deduction queries apply.
    String sql
        = "select sum(CLR.valor) as RECEITA\n"
        + "from CONTABIL_LANCTO_RECEITA CLR \n"
        + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao \n"
        + "AND CLR.ID_EXERCICIO = CFR.ID_EXERCICIO AND CLR.ID_ORGAO = CFR.ID_ORGAO\n"
        + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
        + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
        + "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
        + "where S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")\n"
        + "and cfr.id_exercicio = " + Global.exercicio + "\n"
        + "and cfr.id_orgao = " + Util.quotarStr(orgao) + condicao + "\n"
        + "AND CLR.TIPO IN ('REO', 'ROA')\n"
        + "AND (CFR.REDUTOR <> 'S' or cfr.redutor is null) ";

    EddyDataSource.Query qry = acesso.newQuery(sql);

    try {
      if (qry.next()) {
        receita = qry.getDouble("RECEITA");
      }
    } catch (Exception e) {
      System.out.println("Falha ao obter Total. " + e);
    }

    return receita;
  }

  /**
   * Realized revenue of the group for one SIOPS id: the lançamento's own ID_SIOPS must equal
   * id_siops and must also be linked to the lançamento's ficha in CONTABIL_FICHA_RECEITA_SIOPS.
   * Only the S level is joined, so revenue trees shallower than seven levels are included here,
   * unlike in getReceitaRealizada.
   */
  private double getReceitaRealizadaBloco(String id_receita, int id_siops) {

    double receita = 0;
    String condicao = "";

    if (!periodo) {
      condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
    } else {
      condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    }

    String sql
        = """
        select sum(CLR.valor) as RECEITA
        from CONTABIL_LANCTO_RECEITA CLR\s
        inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao
        AND CLR.ID_EXERCICIO = cfr.ID_EXERCICIO
        INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_SIOPS = clr.ID_SIOPS and clr.id_orgao = frc.id_orgao  AND frc.id_ficha_receita = cfr.id_ficha\s
        inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA
        inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE
        where S.id_receita like (""" + Util.quotarStr(id_receita + "%") + ")\n"
        + "and CLR.id_exercicio = " + Global.exercicio + "\n"
        + "and CLR.id_orgao = " + Util.quotarStr(orgao) + condicao + "\n"
        + "AND CLR.TIPO IN ('REO', 'ROA')\n"
        + "AND CLR.ID_SIOPS = " + id_siops;

    EddyDataSource.Query qry = acesso.newQuery(sql);
    try {
      if (qry.next()) {
        receita += qry.getDouble("RECEITA");
      }
    } catch (Exception e) {
      System.out.println("Falha ao obter Total. " + e);
    }
    return receita;
  }

  /**
   * Realized revenue of the group over every lançamento whose ID_SIOPS is one of the SIOPS links
   * of its own ficha, whatever that id is; getDados uses the result as receita, base and total of
   * level 0 blocks.
   */
  private double getReceitaRealizadaBlocoNivel0(String id_receita) {

    double receita = 0;

    String condicao = "";

    if (!periodo) {
      condicao += "\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN 1 AND " + bim2;
    } else {
      condicao = " AND CLR.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    }

    String sql
        = "select sum(CLR.valor) as RECEITA\n"
        + "from CONTABIL_LANCTO_RECEITA CLR \n"
        + "inner join contabil_ficha_receita cfr on cfr.id_ficha = clr.id_ficha and clr.id_orgao = cfr.id_orgao\n"
        + "AND CLR.ID_EXERCICIO = cfr.ID_EXERCICIO\n"
        + "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_SIOPS = clr.ID_SIOPS and clr.id_orgao = frc.id_orgao AND frc.id_ficha_receita = cfr.id_ficha \n"
        + "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = CFR.ID_REGRECEITA\n"
        + "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
        + "where S.id_receita like (" + Util.quotarStr(id_receita + "%") + ")\n"
        + "and CLR.id_exercicio = " + Global.exercicio + "\n"
        + "and CLR.id_orgao = " + Util.quotarStr(orgao) + condicao + "\n"
        + "AND CLR.TIPO IN ('REO', 'ROA')";

    EddyDataSource.Query qry = acesso.newQuery(sql);
    try {
      if (qry.next()) {
        receita += qry.getDouble("RECEITA");
      }
    } catch (Exception e) {
      System.out.println("Falha ao obter Total. " + e);
    }
    return receita;
  }

  /**
   * Sums REO and ROA lançamentos of the organ in exercício ano, up to month mes or within the date
   * range, for revenues matched by id at the level given by its length. From 2018 only parent
   * codes starting 17 on fichas with REDUTOR 'S' count; before 2018, parent codes starting 95 or
   * 97. All seven levels are joined, so every ficha revenue needs a full ancestry. Returns 0
   * without a row.
   */
  public double getSomaRedutor(String id, int mes, int ano) {

    String condicao = "";

    String alias = "D";

    // Length to level: 10 or more uses D, 8 S, 6 R, 4 F, 2 U, 1 C; any other length keeps D.
    // getDados passes eight characters, so the filter becomes S.ID_RECEITA LIKE 'prefix%'.
    int quant = id.length();

    if (quant >= 10) {
      alias = "D";
    } else if (quant == 8) {
      alias = "S";
    } else if (quant == 6) {
      alias = "R";
    } else if (quant == 4) {
      alias = "F";
    } else if (quant == 2) {
      alias = "U";
    } else if (quant == 1) {
      alias = "C";
    }

    // Filter for exercícios before 2018; from 2018 it is replaced as a whole, which also adds the
    // REDUTOR = 'S' condition.
    String receita
        = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";

    if (ano >= 2018) {
      receita
          = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('17')\n"
          + "AND FH.REDUTOR = 'S'";
    }

    condicao = "\nAND " + alias + ".ID_RECEITA like (" + Util.quotarStr(id + "%") + ")";

    // Mês ou período.
    if (periodo) {
      condicao += " AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
    } else {
      // <= mes has the same effect as BETWEEN 1 AND mes, since extracted months run from 1 to 12.
      condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
    }

    String sql = "SELECT SUM(L.VALOR) \n"
        + "FROM CONTABIL_LANCTO_RECEITA L\n"
        + "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n"
        + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"
        + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n"
        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n"
        + "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n"
        + "WHERE L.TIPO IN ('REO', 'ROA') " + "AND FH.ID_EXERCICIO = " + ano
        + condicao + receita
        + "\nAND FH.ID_ORGAO IN (" + Util.quotarStr(this.orgao) + ")";
    EddyDataSource.Query qry = acesso.newQuery(sql);

    // Returns the first column of the first row, or 0 when there is no row.
    return qry.next() ? qry.getDouble(1) : 0;
  }

    /**
     * Same sum as getSomaRedutor, limited to fichas that have a SIOPS link for the organ and
     * exercício; getDados calls it with the group prefix for blocks whose level is not 0.
     */
    public double getSomaRedutorBloco(String id, int mes, int ano) {
        
        String condicao = "";
        String alias = "D";
        int quant = id.length();
        
        // the length of the id picks the level of the revenue hierarchy to filter on
        if(quant >= 10) alias = "D";
        else if(quant == 8) alias = "S";
        else if(quant == 6) alias = "R";
        else if(quant == 4) alias = "F";
        else if(quant == 2) alias = "U";
        else if(quant == 1) alias = "C";
        
        String receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')";
        
        if(ano >= 2018) {
            receita = "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) IN ('17')"
                    + "\nAND FH.REDUTOR = 'S'";
        }
        
        condicao = "\nAND " + alias + ".ID_RECEITA like (" + Util.quotarStr(id + "%") + ")";
        if (periodo) {
            condicao += " AND L.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        } else {
            condicao += "\nAND EXTRACT(MONTH FROM L.DATA) <= " + mes;
        }
        
        String sql = "SELECT SUM(L.VALOR)"
                + "\nFROM CONTABIL_LANCTO_RECEITA L"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND L.ID_ORGAO = FH.ID_ORGAO"
                +"\nAND FH.ID_EXERCICIO = L.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO" 
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" 
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON FRC.ID_FICHA_RECEITA = FH.ID_FICHA AND FRC.ID_ORGAO = FH.ID_ORGAO AND FRC.ID_EXERCICIO = FH.ID_EXERCICIO"
                + "\nWHERE L.TIPO IN ('REO', 'ROA') "
                + "AND FH.ID_EXERCICIO = " + ano 
                + condicao
                + receita
                + "\nAND FH.ID_ORGAO IN (" + this.orgao + ")";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);

    }
    
    /**
     * Sums redutor lançamentos (REDUTOR 'S', type REO or ROA) of the organ in this.exercicio for
     * revenues whose code, at the level given by the id's length, matches the id. Parent codes
     * starting 92 and U-level codes starting 17 are excluded. Months run from 1 to bim2, or the
     * date range applies. Returns 0.0 without a row.
     */
    private double getDeducoes(String idReceita) {
        String alias = "D";
        int quant = idReceita.length();
        
        if(quant >= 10) alias = "D";
        else if(quant == 8) alias = "S";
        else if(quant == 6) alias = "R";
        else if(quant == 4) alias = "F";
        else if(quant == 2) alias = "U";
        else if(quant == 1) alias = "C";
        
        String condicao = "";
        
        // For an exercício up to 2008 (exercicio - 1 < 2008) the first quant characters are
        // compared with the literal 97; from 2009 they are compared with idReceita itself, which
        // for quant = 8 is an exact match of the eight-character prefix.
        if(exercicio-1 < 2008) {
            condicao = "\nAND SUBSTRING("+ alias +".ID_RECEITA FROM 1 FOR "+ quant +") = '97'";
        } else {
            condicao = "\nAND SUBSTRING("+ alias +".ID_RECEITA FROM 1 FOR "+ quant +") = " + Util.quotarStr(idReceita);
        }
        
        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND " + this.bim2;
        } else {
            condicao += " AND l.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        }
        
        String sql = "SELECT SUM(L.VALOR)"
                + "\nFROM CONTABIL_LANCTO_RECEITA L"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO" 
                + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO" 
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA" 
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE" 
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nWHERE L.TIPO IN ('REO', 'ROA') "
                + "AND FH.ID_EXERCICIO = " + this.exercicio 
                + condicao
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) <> '92'"
                + "\nAND O.ID_ORGAO IN ('" + orgao + "')"
                + "\nAND FH.REDUTOR = 'S' AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '17' ";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);
    }
    
    /**
     * Deductions as in getDeducoes, limited to fichas having a SIOPS link for the organ and
     * exercício. getDados uses it for blocks whose level is not 0; it takes no SIOPS id, so every
     * such block of a group receives the same amount.
     */
    private double getDeducoesBloco(String idReceita) {
        String alias = "D";
        int quant = idReceita.length();

        if (quant >= 10) {
            alias = "D";
        } else if (quant == 8) {
            alias = "S";
        } else if (quant == 6) {
            alias = "R";
        } else if (quant == 4) {
            alias = "F";
        } else if (quant == 2) {
            alias = "U";
        } else if (quant == 1) {
            alias = "C";
        }

        String condicao = "";

        if (exercicio - 1 < 2008) {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = '97'";
        } else {
            condicao = "\nAND SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR " + quant + ") = " + Util.quotarStr(idReceita);
        }

        if (!periodo) {
            condicao += "\nAND EXTRACT(MONTH FROM l.DATA) BETWEEN 1 AND " + this.bim2;
        } else {
            condicao += " AND l.DATA BETWEEN " + Util.parseSqlDate(data1) + " AND " + Util.parseSqlDate(data2);
        }

        String sql = "SELECT SUM(L.VALOR)"
                + "\nFROM CONTABIL_LANCTO_RECEITA L"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO"
                + "\nINNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO"
                + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON FRC.ID_FICHA_RECEITA = FH.ID_FICHA AND FRC.ID_ORGAO = FH.ID_ORGAO AND FRC.ID_EXERCICIO = FH.ID_EXERCICIO"
                + "\nWHERE L.TIPO IN ('REO', 'ROA') "
                + "AND FH.ID_EXERCICIO = " + this.exercicio
                + condicao
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 2) <> '92'"
                + "\nAND O.ID_ORGAO IN ('" + orgao + "')"
                + "\nAND FH.REDUTOR = 'S' AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) <> '17' ";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (!qry.next()) {
            return 0.0;
        }

        return qry.getDouble(1);

    }
    
    /**
     * Receita minus deductions; c = 10000.00 and d = 1500.00 give 8500.00. No rounding is applied,
     * so the double result goes to the report as computed.
     */
    private double calculoBase(double c, double d) {
        return c - d;
    }
    
    /**
     * Receita minus deductions minus the fundeb reduction; 10000.00 - 1500.00 - 2000.00 = 6500.00.
     * getDados passes deductions and reduction already made positive.
     */
    private double getTotal(double c, double d, double f) {
        double total = 0;

        total = c - d - f;

        return total;
    }
    
    // prefix of the revenue id for the given hierarchy level
    private String getIdNiveis(int qntChar, String idReceita) {

        String aux = null;
        
        // Levels 1 and 2 take one and two characters, then the prefix grows by two per level (3
        // gives 4, 4 gives 6, 5 gives 8), and any other level takes eleven; for 17180311000, level
        // 4 gives 171803. An id shorter than the requested prefix makes substring throw.
        if(qntChar == 1) {
            aux = idReceita.substring(0, 1);
        } else if(qntChar == 2) {
            aux = idReceita.substring(0, 2);
        } else if(qntChar == 3) {
            aux = idReceita.substring(0, 4);
        } else if(qntChar == 4) {
            aux = idReceita.substring(0, 6);
        } else if(qntChar == 5) {
            aux = idReceita.substring(0, 8);
        } else {
            aux = idReceita.substring(0, 11);
        }
        
        return aux;
    }
    
    /**
     * Realized revenue of one exact revenue code for Global.Orgao.id in Global.exercicio, counting
     * only lançamentos that carry a SIOPS id; unlike the other revenue sums, no TIPO filter is
     * applied here.
     */
    private double getReceita(String idReceita) {

        double receita = 0.0;
        String and_sql = "";

        idReceita.length();

        if (periodo) {
            and_sql = "\nand clr.DATA BETWEEN " + Util.parseSqlDate(data1) + "\nand" + Util.parseSqlDate(data2);
        } else {
            and_sql += "\nAND EXTRACT(MONTH FROM clr.DATA) BETWEEN 1 AND " + this.bim2;
        }

        String sql = "select sum(clr.valor) as soma from contabil_receita cr\n"
                + "inner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita\n"
                + "inner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha and clr.id_orgao = cfr.id_orgao and clr.id_exercicio = cfr.id_exercicio\n"
                + "where cr.id_receita = " + Util.quotarStr(idReceita) + and_sql
                + "\nand clr.id_siops is not null"
                + "\nand cr.id_exercicio = " + Global.exercicio
                + "\nand clr.id_orgao = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        try {
            if (qry.next()) {
                receita = qry.getDouble("soma");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }

        return receita;
    }
    
    
    /**
     * Collects the SIOPS blocks of one ficha of Global.Orgao.id: the union of each linked SIOPS
     * entry's level-0 parent and the linked entries themselves, with UNION dropping duplicate
     * rows. The array is sized from getRowCount before the rows are read.
     */
    private int[] getSiopsFicha(String id_ficha) {

        String sql = "SELECT csd.ID_BLOCO, csd.DESCRICAO \n"
                + "FROM contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd on cfd.id_ficha = cfs.id_ficha_receita and cfd.id_orgao = cfs.id_orgao and cfd.id_exercicio = cfs.id_exercicio\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_SIOPS csd ON cs.ID_PARENTE = csd.ID_SIOPS \n"
                + "where cfd.id_ficha = " + Util.quotarStr(id_ficha)
                + "\nand cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nand cfd.id_exercicio = " + Global.exercicio
                + "\nAND csd.NIVEL = 0 \n"
                + "UNION \n"
                + "select cs.ID_BLOCO, cs.DESCRICAO \n"
                + "from contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd on cfd.id_ficha = cfs.id_ficha_receita and cfd.id_exercicio = cfs.id_exercicio and cfd.id_orgao = cfs.id_orgao \n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "where cfd.id_ficha = " + Util.quotarStr(id_ficha)
                + "\nand cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nand cfd.id_exercicio = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        int tam = qry.getRowCount();

        int i = 0;
        int blocos[] = new int[tam];

        while (qry.next()) {
            blocos[i] = qry.getInt("id_siops");
            i++;
        }

        return blocos;
    }
    
    /**
     * Returns the SIOPS blocks of a revenue group keyed by ID_BLOCO in query order. It takes the
     * fichas of Global.Orgao.id whose parent code's first eight characters equal idGrupoReceita
     * and that are flagged IS_SIOPS 'S'. For each of their SIOPS links the query returns the
     * level-0 parent block, and also the linked entry itself when that entry has an ID_BLOCO.
     */
    private LinkedHashMap getSiopsBloco(String idGrupoReceita) {

        LinkedHashMap<String, BlocoSiops<String, Integer, Integer>> bloco = new LinkedHashMap<>();

        // The sub-select lists the group's SIOPS-flagged fichas in the current exercício and is
        // embedded in both branches of the UNION below.
        String subSelect = "SELECT  DISTINCT fh.ID_FICHA\n"
                + "FROM CONTABIL_FICHA_RECEITA FH\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE \n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) = " + Util.quotarStr(idGrupoReceita)
                + "\nAND FH.ID_EXERCICIO = " + Global.exercicio
                + "\nAND IS_SIOPS = 'S' ";

        String sql = "SELECT cfd.ID_FICHA, csd.ID_BLOCO, csd.DESCRICAO, cr.ID_RECEITA, csd.nivel, CFS.ID_SIOPS \n"
                + "from contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita and cfs.id_exercicio = cfd.id_exercicio and cfs.id_orgao = cfd.id_orgao\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_SIOPS csd ON cs.ID_PARENTE = csd.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS cr ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA \n"
                + "WHERE cfd.ID_FICHA IN (SELECT fh.ID_FICHA \n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE \n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA clr ON clr.ID_FICHA = fh.ID_FICHA \n"
                + "AND clr.ID_EXERCICIO = FH.ID_EXERCICIO AND CLR.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) LIKE " + Util.quotarStr(idGrupoReceita)
                + "\nAND FH.ID_EXERCICIO = " + Global.exercicio 
                + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND cfd.id_exercicio = " + Global.exercicio
                + "\nAND csd.NIVEL = 0 \n"
                + "UNION \n"
                + "SELECT cfd.ID_FICHA ,cs.ID_BLOCO, cs.DESCRICAO, cr.ID_RECEITA, cs.NIVEL, CFS.ID_SIOPS\n"
                + "FROM contabil_ficha_receita_siops cfs \n"
                + "INNER JOIN contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita AND CFD.ID_ORGAO = CFS.ID_ORGAO AND CFD.ID_EXERCICIO = CFS.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS CR ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA WHERE cfd.id_ficha IN (SELECT fh.ID_FICHA \n"
                + "FROM CONTABIL_FICHA_RECEITA FH \n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA \n"
                + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE \n"
                + "INNER JOIN CONTABIL_LANCTO_RECEITA clr ON clr.ID_FICHA = fh.ID_FICHA \n"
                + "AND clr.ID_EXERCICIO = FH.ID_EXERCICIO AND CLR.ID_ORGAO = FH.ID_ORGAO\n"
                + "WHERE FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) LIKE " + Util.quotarStr(idGrupoReceita)
                + "\nAND FH.ID_EXERCICIO = " + Global.exercicio 
                + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND cfd.id_exercicio = " + Global.exercicio
                + "\nAND cs.ID_BLOCO IS NOT NULL\n"
                + "ORDER BY 1 ASC, 2 ASC;";

        // ORDER BY 1, 2 sorts by ficha and then by block id, which fixes the insertion order of
        // the LinkedHashMap and therefore the order in which getDados merges or appends block
        // rows.
        sql = "SELECT cfd.ID_FICHA, csd.ID_BLOCO, csd.DESCRICAO, cr.ID_RECEITA, csd.nivel, CFS.ID_SIOPS \n"
                + "from contabil_ficha_receita_siops cfs \n"
                + "inner join contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita and cfs.id_exercicio = cfd.id_exercicio and cfs.id_orgao = cfd.id_orgao\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_SIOPS csd ON cs.ID_PARENTE = csd.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS cr ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA \n"
                + "WHERE cfd.ID_FICHA IN (" + subSelect + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND cfd.id_exercicio = " + Global.exercicio
                + "\nAND csd.NIVEL = 0 \n"
                + "UNION \n"
                + "SELECT cfd.ID_FICHA ,cs.ID_BLOCO, cs.DESCRICAO, cr.ID_RECEITA, cs.NIVEL, CFS.ID_SIOPS\n"
                + "FROM contabil_ficha_receita_siops cfs \n"
                + "INNER JOIN contabil_ficha_receita cfd ON cfd.id_ficha = cfs.id_ficha_receita AND CFD.ID_ORGAO = CFS.ID_ORGAO AND CFD.ID_EXERCICIO = CFS.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_SIOPS cs ON cs.ID_SIOPS = cfs.ID_SIOPS \n"
                + "INNER JOIN CONTABIL_RECEITA AS CR ON cr.ID_REGRECEITA = cfd.ID_REGRECEITA WHERE cfd.id_ficha IN (" + subSelect + ") \n"
                + "AND cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND cfd.id_exercicio = " + Global.exercicio
                + "\nAND cs.ID_BLOCO IS NOT NULL\n"
                + "ORDER BY 1 ASC, 2 ASC;";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        while (qry.next()) {

            // In the first branch the block id, description and level come from the level-0
            // parent, while ID_SIOPS is the link's own; in the second branch all four come from
            // the linked entry.
            String idBloco = qry.getString("ID_BLOCO");
            String descricao = qry.getString("DESCRICAO");
            int nivelBloco = qry.getInt("NIVEL");
            int idSiops = qry.getInt("ID_SIOPS");

            // The constructor already stores description and level; the setters repeat them and
            // add the SIOPS id.
            BlocoSiops blocoMap = new BlocoSiops<>(descricao, nivelBloco);

            blocoMap.setDescricao(descricao);
            blocoMap.setNivel(nivelBloco);
            blocoMap.setIdSiops(idSiops);

            // A repeated ID_BLOCO keeps its first position in the LinkedHashMap, but the later
            // row's description, level and SIOPS id replace the stored block.
            bloco.put(idBloco, blocoMap);

        }

        return bloco;

    }

    /**
     * Bean read by JRBeanCollectionDataSource, one per printed line. getDados fills the id, the
     * name, the seven figures, the sum_ copies and receitas_orcadas; block merges later raise the
     * figures but leave the sum_ copies at the main-row values. The fields numbered 1 to 5 have
     * their own getters and setters.
     */
    public class Receita {
            //Variaveis - start
                //Receita
                private String idReceita;
                private String idReceita1;
                private String idReceita2;
                private String idReceita3;
                private String idReceita4;

                private String nome;
                private String nome1;
                private String nome2;
                private String nome3;
                private String nome4;

                /**
                 * Figures of the line: initial forecast, updated forecast, realized revenue,
                 * deductions, base, fundeb reduction and total; a block row holds only its block's
                 * figures.
                 */
                private double previsao_inicial;
                private double previsao_atualizada;
                private double receita;
                private double deducoes;
                private double calculo_base;
                private double deducao_fundeb;
                private double total;
                
                private double previsao_inicial4;
                private double previsao_atualizada4;
                private double receita4;
                private double deducoes4;
                private double calculo_base4;
                private double deducao_fundeb4;
                private double total4;

                private String idReceita5;
                private String nome5;

                private double previsao_inicial5;
                private double previsao_atualizada5;
                private double receita5;
                private double deducoes5;
                private double calculo_base5;
                private double deducao_fundeb5;
                private double total5;
                
                private double previsao_inicial3;
                private double previsao_atualizada3;
                private double receita3;
                private double deducoes3;
                private double calculo_base3;
                private double deducao_fundeb3;
                private double total3;
                
                private double previsao_inicial2;
                private double previsao_atualizada2;
                private double receita2;
                private double deducoes2;
                private double calculo_base2;
                private double deducao_fundeb2;
                private double total2;
                
                private double previsao_inicial1;
                private double previsao_atualizada1;
                private double receita1;
                private double calculo_base1;
                private double deducoes1;
                private double deducao_fundeb1;
                private double total1;

                /**
                 * The sum_ fields are set once in getDados from the main row's own figures, before
                 * any block is merged.
                 */
                private double sum_receita;
                private double sum_previsao;
                private double sum_previsao_atualizada;
                private double sum_deducoes;
                private double sum_calculo_base;
                private double sum_deducao_fundeb;
                private double sum_total;
                /**
                 * Set only on main rows; block rows keep 0 here.
                 */
                private double receitas_orcadas;
                
                /**
                 * Position in the printed order, assigned once all rows exist; the final sort in
                 * getDados orders by it.
                 */
                private int ordenacao;
                
            //Variaveis - end
            public double getReceitas_orcadas() {
                    return receitas_orcadas;
            }

            public void setReceitas_orcadas(double receitas_orcadas) {
                    this.receitas_orcadas = receitas_orcadas;
            }

            public double getSum_total() {
                    return sum_total;
            }

            public void setSum_total(double sum_total) {
                    this.sum_total = sum_total;
            }

            public double getSum_calculo_base() {
                    return sum_calculo_base;
            }

            public double getSum_deducao_fundeb() {
                    return sum_deducao_fundeb;
            }

            public void setSum_deducao_fundeb(double sum_deducao_fundeb) {
                    this.sum_deducao_fundeb = sum_deducao_fundeb;
            }

            public void setSum_calculo_base(double sum_calculo_base) {
                    this.sum_calculo_base = sum_calculo_base;
            }

            public double getSum_deducoes() {
                    return sum_deducoes;
            }

            public void setSum_deducoes(double sum_deducoes) {
                    this.sum_deducoes = sum_deducoes;
            }

            public double getSum_previsao() {
                    return sum_previsao;
            }

            public double getSum_previsao_atualizada() {
                    return sum_previsao_atualizada;
            }

            public void setSum_previsao_atualizada(double sum_previsao_atualizada) {
                    this.sum_previsao_atualizada = sum_previsao_atualizada;
            }

            public void setSum_previsao(double sum_previsao) {
                    this.sum_previsao = sum_previsao;
            }

            public double getSum_receita() {
                    return sum_receita;
            }

            public void setSum_receita(double sum_receita) {
                    this.sum_receita = sum_receita;
            }

            public String getNome() {
                    return nome;
            }

            public void setNome(String nome) {
                    this.nome = nome;
            }

            public String getNome1() {
                    return nome1;
            }

            public void setNome1(String nome1) {
                    this.nome1 = nome1;
            }

            public String getNome2() {
                    return nome2;
            }

            public void setNome2(String nome2) {
                    this.nome2 = nome2;
            }

            public String getNome3() {
                    return nome3;
            }

            public void setNome3(String nome3) {
                    this.nome3 = nome3;
            }

            public String getNome4() {
                    return nome4;
            }

            public void setNome4(String nome4) {
                    this.nome4 = nome4;
            }

            public String getIdReceita() {
                    return idReceita;
            }

            public void setIdReceita(String idReceita) {
                this.idReceita = idReceita;
            }

            public String getIdReceita4() {
                    return idReceita4;
            }

            public void setIdReceita4(String idReceita4) {
                    this.idReceita4 = idReceita4;
            }

            public double getPrevisao_inicial() {
                    return previsao_inicial;
            }

            public void setPrevisao_inicial(double previsao_inicial) {
                    this.previsao_inicial = previsao_inicial;
            }

            public double getPrevisao_atualizada() {
                    return previsao_atualizada;
            }

            public void setPrevisao_atualizada(double previsao_atualizada) {
                    this.previsao_atualizada = previsao_atualizada;
            }

            /**
             * getReceita_realizada and getReceita read the same receita field, so the bean exposes
             * one value under two property names.
             */
            public double getReceita_realizada() {
                    return receita;
            }

            /**
             * Writes the same receita field as setReceita.
             */
            public void setReceita_realizada(double receita_realizada) {
                    this.receita = receita_realizada;
            }

            public double getDeducoes() {
                    return deducoes;
            }

            public void setDeducoes(double deducoes) {
                    this.deducoes = deducoes;
            }

            public double getCalculo_base() {
                    return calculo_base;
            }

            public void setCalculo_base(double calculo_base) {
                    this.calculo_base = calculo_base;
            }

            public double getTotal() {
                    return total;
            }

            public void setTotal(double total) {
                    this.total = total;
            }

            public double getDeducao_fundeb() {
                    return deducao_fundeb;
            }

            public void setDeducao_fundeb(double deducao_fundeb) {
                    this.deducao_fundeb = deducao_fundeb;
            }

            public double getDeducao_fundeb4() {
                    return deducao_fundeb4;
            }

            public void setDeducao_fundeb4(double deducao_fundeb4) {
                    this.deducao_fundeb4 = deducao_fundeb4;
            }

            /**
             * getPrevisao_inicial_4 and getPrevisao_inicial4 both read previsao_inicial4, giving
             * the bean two property names for one value.
             */
            public double getPrevisao_inicial_4() {
                    return previsao_inicial4;
            }

            public void setPrevisao_inicial_4(double previsao_inicial_4) {
                    this.previsao_inicial4 = previsao_inicial_4;
            }

            public double getPrevisao_atualizada4() {
                    return previsao_atualizada4;
            }

            public void setPrevisao_atualizada4(double previsao_atualizada4) {
                    this.previsao_atualizada4 = previsao_atualizada4;
            }

            /**
             * getReceita_realizada4 and getReceita4 share receita4, and the same pairing holds for
             * the fields numbered 3, 2 and 1.
             */
            public double getReceita_realizada4() {
                    return receita4;
            }

            public void setReceita_realizada4(double receita_realizada4) {
                    this.receita4 = receita_realizada4;
            }

            public double getDeducoes4() {
                    return deducoes4;
            }

            public void setDeducoes4(double deducoes4) {
                    this.deducoes4 = deducoes4;
            }

            public double getCalculo_base4() {
                    return calculo_base4;
            }

            public void setCalculo_base4(double calculo_base4) {
                    this.calculo_base4 = calculo_base4;
            }

            public double getTotal4() {
                    return total4;
            }

            public void setTotal4(double total4) {
                    this.total4 = total4;
            }

            public String getIdReceita1() {
                    return idReceita1;
            }

            public void setIdReceita1(String idReceita1) {
                this.idReceita1 = idReceita1;
            }

            public String getIdReceita2() {
                    return idReceita2;
            }

            public void setIdReceita2(String idReceita2) {
                this.idReceita2 = idReceita2;
            }

            public String getIdReceita3() {
                    return idReceita3;
            }

            public void setIdReceita3(String idReceita3) {
                this.idReceita3 = idReceita3;
            }

            public double getPrevisao_inicial4() {
                    return previsao_inicial4;
            }

            public void setPrevisao_inicial4(double previsao_inicial4) {
                    this.previsao_inicial4 = previsao_inicial4;
            }

            public double getPrevisao_inicial3() {
                    return previsao_inicial3;
            }

            public void setPrevisao_inicial3(double previsao_inicial3) {
                    this.previsao_inicial3 = previsao_inicial3;
            }

            public double getPrevisao_atualizada3() {
                    return previsao_atualizada3;
            }

            public void setPrevisao_atualizada3(double previsao_atualizada3) {
                    this.previsao_atualizada3 = previsao_atualizada3;
            }

            public double getReceita_realizada3() {
                    return receita3;
            }

            public void setReceita_realizada3(double receita_realizada3) {
                    this.receita3 = receita_realizada3;
            }

            public double getDeducoes3() {
                    return deducoes3;
            }

            public void setDeducoes3(double deducoes3) {
                    this.deducoes3 = deducoes3;
            }

            public double getCalculo_base3() {
                    return calculo_base3;
            }

            public void setCalculo_base3(double calculo_base3) {
                    this.calculo_base3 = calculo_base3;
            }

            public double getDeducao_fundeb3() {
                    return deducao_fundeb3;
            }

            public void setDeducao_fundeb3(double deducao_fundeb3) {
                    this.deducao_fundeb3 = deducao_fundeb3;
            }

            public double getTotal3() {
                    return total3;
            }

            public void setTotal3(double total3) {
                    this.total3 = total3;
            }

            public double getPrevisao_inicial2() {
                    return previsao_inicial2;
            }

            public void setPrevisao_inicial2(double previsao_inicial2) {
                    this.previsao_inicial2 = previsao_inicial2;
            }

            public double getPrevisao_atualizada2() {
                    return previsao_atualizada2;
            }

            public void setPrevisao_atualizada2(double previsao_atualizada2) {
                    this.previsao_atualizada2 = previsao_atualizada2;
            }

            public double getReceita_realizada2() {
                    return receita2;
            }

            public void setReceita_realizada2(double receita_realizada2) {
                    this.receita2 = receita_realizada2;
            }

            public double getDeducoes2() {
                    return deducoes2;
            }

            public void setDeducoes2(double deducoes2) {
                    this.deducoes2 = deducoes2;
            }

            public double getCalculo_base2() {
                    return calculo_base2;
            }

            public void setCalculo_base2(double calculo_base2) {
                    this.calculo_base2 = calculo_base2;
            }

            public double getDeducao_fundeb2() {
                    return deducao_fundeb2;
            }

            public void setDeducao_fundeb2(double deducao_fundeb2) {
                    this.deducao_fundeb2 = deducao_fundeb2;
            }

            public double getTotal2() {
                    return total2;
            }

            public void setTotal2(double total2) {
                    this.total2 = total2;
            }

            public double getPrevisao_inicial1() {
                    return previsao_inicial1;
            }

            public void setPrevisao_inicial1(double previsao_inicial1) {
                    this.previsao_inicial1 = previsao_inicial1;
            }

            public double getPrevisao_atualizada1() {
                    return previsao_atualizada1;
            }

            public void setPrevisao_atualizada1(double previsao_atualizada1) {
                    this.previsao_atualizada1 = previsao_atualizada1;
            }

            public double getReceita_realizada1() {
                    return receita1;
            }

            public void setReceita_realizada1(double receita_realizada1) {
                    this.receita1 = receita_realizada1;
            }

            public double getDeducoes1() {
                    return deducoes1;
            }

            public void setDeducoes1(double deducoes1) {
                    this.deducoes1 = deducoes1;
            }

            public double getCalculo_base1() {
                    return calculo_base1;
            }

            public void setCalculo_base1(double calculo_base1) {
                    this.calculo_base1 = calculo_base1;
            }

            public double getDeducao_fundeb1() {
                    return deducao_fundeb1;
            }

            public void setDeducao_fundeb1(double deducao_fundeb1) {
                    this.deducao_fundeb1 = deducao_fundeb1;
            }

            public double getTotal1() {
                    return total1;
            }

            public void setTotal1(double total1) {
                    this.total1 = total1;
            }

            public double getReceita() {
                    return receita;
            }

            public void setReceita(double receita) {
                    this.receita = receita;
            }

            public double getReceita4() {
                    return receita4;
            }

            public void setReceita4(double receita4) {
                    this.receita4 = receita4;
            }

            public double getReceita3() {
                    return receita3;
            }

            public void setReceita3(double receita3) {
                    this.receita3 = receita3;
            }

            public double getReceita2() {
                    return receita2;
            }

            public void setReceita2(double receita2) {
                    this.receita2 = receita2;
            }

            public double getReceita1() {
                    return receita1;
            }

            public void setReceita1(double receita1) {
                    this.receita1 = receita1;
            }

            public String getIdReceita5() {
                return idReceita5;
            }

            public void setIdReceita5(String idReceita5) {
                this.idReceita5 = idReceita5;
            }

            public String getNome5() {
                return nome5;
            }

            public void setNome5(String nome5) {
                this.nome5 = nome5;
            }

            public double getPrevisao_inicial5() {
                return previsao_inicial5;
            }

            public void setPrevisao_inicial5(double previsao_inicial5) {
                this.previsao_inicial5 = previsao_inicial5;
            }

            public double getPrevisao_atualizada5() {
                return previsao_atualizada5;
            }

            public void setPrevisao_atualizada5(double previsao_atualizada5) {
                this.previsao_atualizada5 = previsao_atualizada5;
            }

            public double getReceita5() {
                return receita5;
            }

            public void setReceita5(double receita5) {
                this.receita5 = receita5;
            }

            public double getDeducoes5() {
                return deducoes5;
            }

            public void setDeducoes5(double deducoes5) {
                this.deducoes5 = deducoes5;
            }

            public double getCalculo_base5() {
                return calculo_base5;
            }

            public void setCalculo_base5(double calculo_base5) {
                this.calculo_base5 = calculo_base5;
            }

            public double getDeducao_fundeb5() {
                return deducao_fundeb5;
            }

            public void setDeducao_fundeb5(double deducao_fundeb5) {
                this.deducao_fundeb5 = deducao_fundeb5;
            }

            public double getTotal5() {
                return total5;
            }

            public void setTotal5(double total5) {
                this.total5 = total5;
            }

            public int getOrdenacao() {
                return ordenacao;
            }

            public void setOrdenacao(int ordenacao) {
                this.ordenacao = ordenacao;
            }

            @Override
            public String toString() {
                // toString shows only idReceita.
                return "Receita{" + "idReceita=" + idReceita + '}';
            }
    }
    /**
     * Sums VL_ORCADA of SIOPS-linked fichas in this.exercicio whose revenue sits at level 6 under
     * a level-1 root, walking down C, SC, F, R, A and SA through ID_PARENTE with each level number
     * fixed. sql_where is appended right after C.NIVEL = 1, so it must begin with AND and can
     * refer to any of those aliases. Returns 0 when the sum is null.
     */
    public double getOrcadaReceita(String sql_where) {
            // The organ value is placed inside IN ( ) as it is, so it must already be valid SQL
            // for that list.
            String where = new StringBuilder("\nAND FH.ID_ORGAO IN (").append(orgao).append(")\n").toString();

            String sql = "";
            sql = new StringBuilder("SELECT SUM(FH.VL_ORCADA) \n")
                    .append("from CONTABIL_RECEITA C\n")
                    .append("INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 2\n")
                    .append("INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 3\n")
                    .append("INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 4\n")
                    .append("INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 5\n")
                    .append("INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 6\n")
                    .append("INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = SA.ID_REGRECEITA\n")
                    .append("INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA \n")
                    .append("AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n")
                    .append("WHERE C.NIVEL = 1 ").append(sql_where).append("\n")
                    .append("AND FH.ID_EXERCICIO = ").append(exercicio).append(where)
                    .toString();
            Vector v = acesso.getVector(sql);
            // The aggregate query always returns one row, so get(0) exists; its first column is
            // null when no ficha matches.
            Object[] itm = (Object[]) v.get(0);
            if (itm[0] != null)
                return Util.extrairDouble(itm[0]);
            return 0;
    }

    
	/**
	 * Sums REO and ROA lançamentos of SIOPS-linked fichas whose revenue SA has five ancestors up
	 * to C. where is appended after the organ filter, so it must start with AND and can use the
	 * aliases SA, A, R, F, SC, C or O. In month mode the filter runs from bim1 to bim2, unlike the
	 * methods that start at month 1. Returns 0 for a null sum.
	 */
	public double getReceita(String where, int status, String and) {
                    String sqlFicha = new StringBuilder("SELECT FH.ID_FICHA FROM CONTABIL_FICHA_RECEITA fh\n")
                                                            .append("INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA\n")
                                                            .append("AND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA SA ON SA.ID_REGRECEITA = FH.ID_REGRECEITA\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = SA.ID_PARENTE\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA SC ON SC.ID_REGRECEITA = F.ID_PARENTE\n")
                                                            .append("INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = SC.ID_PARENTE\n")
                                                            .append("INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n")
                                                            .append("WHERE FH.ID_EXERCICIO = ").append(exercicio).append("\n")
                                                            .append("AND FH.ID_ORGAO IN (").append(orgao).append(")\n")
                                                            .append(where).append("").toString();

                    String condicao = "";
                    // In period mode the date test names DATA without an alias;
                    // CONTABIL_LANCTO_RECEITA is the only table of the outer query, so the column
                    // is read from it.
                    if (periodo) {
                            condicao = " AND DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+Util.parseSqlDate(data2);
                    } else {
                        condicao = new StringBuilder(condicao)	
                        .append("\nAND EXTRACT(MONTH FROM CLR.DATA) BETWEEN ").append(bim1).append(" AND ").append(bim2)
                        .toString();	
                    }

                    String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA CLR\n"
                                           + "WHERE CLR.TIPO IN ('REO', 'ROA')\n"
                                           + "AND CLR.ID_FICHA IN (" + sqlFicha + ")\n"
                                           + condicao;


                    Vector qry = acesso.getMatrizPura(sql);
                    Object[] lin = (Object[]) qry.get(0);


                    if (lin[0] != null) {
			return Util.extrairDouble(lin[0]);
                    }
                    
                    return 0;
	}

	/**
	 * Sums excesso entries of SIOPS-linked fichas whose revenue D is at level 6 of a tree rooted
	 * at level 0 (C 0, SC 1, F 2, R 3, A 4, SA 5, D 6). alias picks the level compared with
	 * idReceita, which is appended without quotes, so the caller supplies a ready SQL literal.
	 * Months run from bim1 to bim2, or the date range applies.
	 */
	public double getExcessoReceita(String alias, String idReceita){
		String condicao = "";
                
                if (periodo) {
                    condicao = " AND LR.DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+Util.parseSqlDate(data2);
                } else {
                    condicao = new StringBuilder(condicao)	
                    .append("\nAND EXTRACT(MONTH FROM LR.DATA) BETWEEN ").append(bim1).append(" AND ").append(bim2)
                    .toString();	
                }		
		String sql = "select sum(LR.VALOR) \n"
					+ "from CONTABIL_RECEITA C\n"
					+ "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
					+ "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"
					+ "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"
					+ "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"
					+ "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"
					+ "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"
					+ "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = D.ID_REGRECEITA\n"
					+ "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRS ON FRS.ID_FICHA_RECEITA = FH.ID_FICHA \n"
					+ "\nAND FRS.ID_ORGAO = FH.ID_ORGAO AND FRS.ID_EXERCICIO = FH.ID_EXERCICIO\n"
					+ "\nINNER JOIN CONTABIL_EXCESSO LR ON LR.ID_FICHA = FH.ID_FICHA \n"
					+ "AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
					+ "where C.NIVEL = 0 "
					+ condicao
					+ "\nAND "+alias+".ID_RECEITA = "+idReceita;
                Vector v = acesso.getVector(sql);
                Object[] itm = (Object[]) v.get(0);
                return Util.extrairDouble(itm[0]);
        }

    /**
     * Following exercício's budget for a code: the id is unmasked with #.#.##.##.##, translated by
     * getReceitaDePara and compared with the first eight characters of each ficha's parent code in
     * Global.exercicio + 1 for Global.Orgao.id. Fichas with REDUTOR 'N' or null count. Returns 0
     * without a row.
     */
    public double getReceitasOrcadas(String idReceita) {
        idReceita = Util.desmascarar("#.#.##.##.##", idReceita);
        String sql = "SELECT SUM(FR.VL_ORCADA)\n"
                   + "FROM CONTABIL_FICHA_RECEITA FR\n"
                   + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                   + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE\n"
                   + "WHERE FR.ID_EXERCICIO = " + (Global.exercicio + 1) + '\n'
                   + "AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + '\n'
                   + "AND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) = " + getReceitaDePara(idReceita) + '\n'
                   + "AND (FR.REDUTOR = 'N' OR FR.REDUTOR IS NULL)";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        }
        return 0;
    }

    /**
     * Looks up, in the following exercício's CONTABIL_RECEITA_ANTERIOR, the revenue whose recorded
     * previous code has the same first eight characters as idReceita and returns that revenue's
     * first eight characters. No row returns idReceita unchanged, for example 17180311 stays
     * 17180311; a SQLException is logged and the initial "0" is returned.
     */
    public String getReceitaDePara(String idReceita){
        String retorno = "0";
        String sql = "SELECT DISTINCT SUBSTRING(R.ID_RECEITA FROM 1 FOR 8)\n"
                + "FROM CONTABIL_RECEITA_ANTERIOR RA\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = RA.ID_REGRECEITA\n"
                + "WHERE RA.ID_EXERCICIO = "+ (Global.exercicio + 1)+"\n"
                + "AND SUBSTRING(RA.ID_RECEITA FROM 1 FOR 8) = ?";
        // try-with-resources closes the statement and the connection; under JDBC, closing the
        // statement also closes its ResultSet.
        try (Connection transacao = acesso.novaTransacao();
             PreparedStatement ps = transacao.prepareStatement(sql)) {
            // The id is bound as a parameter of the prepared statement rather than concatenated
            // into the text.
            ps.setString(1, idReceita);
            ResultSet rs = ps.executeQuery();
            if(rs.next()){
                retorno = rs.getString(1);
            } else {
                retorno = idReceita;
            }
        } catch (SQLException ex) {
            Logger.getLogger(RptPrevisaoExecucaoReceita_2018.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return retorno;
    }
    
    /**
     * Two-step lookup in the same exercício: the row for idReceita in CONTABIL_RECEITA_ANTERIOR
     * gives ID_REGRECEITA_ANTERIOR, and that regreceita's ID_RECEITA is returned. If either step
     * finds nothing, idReceita itself is returned; a SQLException is logged and also returns it.
     */
    public String getReceitaAnterior(String idReceita){
        String retorno = idReceita;
        String sql = "SELECT ID_REGRECEITA_ANTERIOR\n"
                + "FROM CONTABIL_RECEITA_ANTERIOR\n"
                + "WHERE ID_RECEITA = "+Util.quotarStr(idReceita)+"\n"
                + "AND ID_EXERCICIO = "+Global.exercicio;
        try (Connection c = acesso.novaTransacao();
             Statement st = c.createStatement()) {
            //REGISTROS DO EXERCICIO ANTERIOR
            ResultSet rs = st.executeQuery(sql);
            if(rs.next()){
                sql = "SELECT ID_RECEITA\n"
                    + "FROM CONTABIL_RECEITA\n"
                    + "WHERE ID_REGRECEITA = "+rs.getInt(1);
                // Executing a new query on the same Statement closes the first ResultSet; its
                // integer has already been read into the SQL text, so nothing is lost.
                rs = st.executeQuery(sql);
                if(rs.next()){
                    retorno = rs.getString(1);
                }
            }
        } catch (SQLException ex) {
            Logger.getLogger(RptPrevisaoExecucaoReceita_2018.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return retorno;
    }
    
    /**
     * Returns the SIOPS code recorded for the organ, the exercício and the exact revenue id;
     * getDados uses it from 2022 on. When several rows exist, the first one returned wins.
     */
    public String getReceitaSiops(String idReceita){
        String sql = "SELECT RS.ID_RECEITA_SIOPS\n"
                + "FROM CONTABIL_RECEITA_SIOPS RS \n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = RS.ID_REGRECEITA\n"
                + "WHERE RS.ID_EXERCICIO = "+Global.exercicio+"\n"
                + "AND RS.ID_ORGAO = "+Util.quotarStr(orgao)+"\n"
                + "AND R.ID_RECEITA = "+Util.quotarStr(idReceita);
        try (Connection c = acesso.novaTransacao();
            Statement stm = c.createStatement();
            ResultSet rs = stm.executeQuery(sql)
            ) {

            if (rs.next()) {
                return rs.getString(1);
            }
        } catch (SQLException ex) {
            // Failures are logged at WARNING with the exception message as parameter {0}, and then
            // the prefix fallback below applies.
            Logger.getLogger(RptPrevisaoExecucaoReceita_2018.class.getName()).log(Level.WARNING, "Falha ao buscar de-para SIOPS!\n{0}", ex.getMessage());
        }

        // sem de-para cadastrado: usa os 8 primeiros dígitos da receita
        return idReceita.substring(0, 8);
    }

    // Fills the de-para map of level 6 revenue codes (source code -> target code).
    private void mapDeParaReceitaNivel6_1918(){
        // Each call replaces the field with a new HashMap of eight-character keys and values, the
        // same length getDados cuts with substring(0, 8). HashMap.put replaces the value of a key
        // that is already present, so for any repeated key the last line listed is the value kept.
        mapDepara_1918 = new HashMap<String, String>();

        // Entries whose value equals the key translate a code to itself; a lookup of 11120111
        // returns 11120111.
        mapDepara_1918.put("11120111", "11120111");
        mapDepara_1918.put("11120112", "11120112");
        mapDepara_1918.put("11120113", "11120113");
        mapDepara_1918.put("11120114", "11120114");
        mapDepara_1918.put("11120118", "11120118");
        mapDepara_1918.put("11120119", "11120119");
        mapDepara_1918.put("11130311", "11130311");
        mapDepara_1918.put("11130312", "11130312");
        mapDepara_1918.put("11130313", "11130313");
        mapDepara_1918.put("11130314", "11130314");
        mapDepara_1918.put("11130318", "11130318");
        mapDepara_1918.put("11130319", "11130319");
        mapDepara_1918.put("11130341", "11130341");
        mapDepara_1918.put("11130342", "11130342");
        mapDepara_1918.put("11130343", "11130343");
        mapDepara_1918.put("11130344", "11130344");
        mapDepara_1918.put("11130348", "11130348");
        mapDepara_1918.put("11130349", "11130349");
        mapDepara_1918.put("11180111", "11180111");
        mapDepara_1918.put("11180112", "11180112");
        mapDepara_1918.put("11180113", "11180113");
        mapDepara_1918.put("11180114", "11180114");
        mapDepara_1918.put("11180118", "11180118");
        mapDepara_1918.put("11180119", "11180119");
        mapDepara_1918.put("11180141", "11180141");
        mapDepara_1918.put("11180142", "11180142");
        mapDepara_1918.put("11180143", "11180143");
        mapDepara_1918.put("11180144", "11180144");
        mapDepara_1918.put("11180148", "11180148");
        mapDepara_1918.put("11180149", "11180149");
        mapDepara_1918.put("11180231", "11180231");
        mapDepara_1918.put("11180232", "11180232");
        mapDepara_1918.put("11180233", "11180233");
        mapDepara_1918.put("11180234", "11180234");
        mapDepara_1918.put("11180238", "11180238");
        mapDepara_1918.put("11180239", "11180239");
        mapDepara_1918.put("11180241", "11180241");
        mapDepara_1918.put("11190111", "11190111");
        mapDepara_1918.put("11190112", "11190112");
        mapDepara_1918.put("11190113", "11190113");
        mapDepara_1918.put("11190114", "11190114");
        mapDepara_1918.put("11190118", "11190118");
        mapDepara_1918.put("11190119", "11190119");
        // These keys map to a different code: 11280191 gives 11210111. 11280192 is listed three
        // times, and its last put, 11210118, is the value a lookup returns.
        mapDepara_1918.put("11280191", "11210111");
        mapDepara_1918.put("11280192", "11210112");
        mapDepara_1918.put("11280192", "11210112");
        mapDepara_1918.put("11280193", "11210113");
        mapDepara_1918.put("11280194", "11210114");
        mapDepara_1918.put("11280192", "11210118");
        mapDepara_1918.put("11280199", "11210119");
        mapDepara_1918.put("11220111", "11220111");
        mapDepara_1918.put("11220112", "11220112");
        mapDepara_1918.put("11220113", "11220113");
        mapDepara_1918.put("11220114", "11220114");
        mapDepara_1918.put("11220118", "11220118");
        mapDepara_1918.put("11220119", "11220119");
        mapDepara_1918.put("11380111", "11380111");
        mapDepara_1918.put("11380112", "11380112");
        mapDepara_1918.put("11380113", "11380113");
        mapDepara_1918.put("11380114", "11380114");
        mapDepara_1918.put("11380118", "11380118");
        mapDepara_1918.put("11380119", "11380119");
        mapDepara_1918.put("11380211", "11380211");
        mapDepara_1918.put("11380212", "11380212");
        mapDepara_1918.put("11380213", "11380213");
        mapDepara_1918.put("11380214", "11380214");
        mapDepara_1918.put("11380218", "11380218");
        mapDepara_1918.put("11380219", "11380219");
        mapDepara_1918.put("11380311", "11380311");
        mapDepara_1918.put("11380312", "11380312");
        mapDepara_1918.put("11380313", "11380313");
        mapDepara_1918.put("11380314", "11380314");
        mapDepara_1918.put("11380318", "11380318");
        mapDepara_1918.put("11380319", "11380319");
        mapDepara_1918.put("11380411", "11380411");
        mapDepara_1918.put("11380412", "11380412");
        mapDepara_1918.put("11380413", "11380413");
        mapDepara_1918.put("11380414", "11380414");
        mapDepara_1918.put("11380418", "11380418");
        mapDepara_1918.put("11380419", "11380419");
        mapDepara_1918.put("11389911", "11389911");
        mapDepara_1918.put("11389912", "11389912");
        mapDepara_1918.put("11389913", "11389913");
        mapDepara_1918.put("11389914", "11389914");
        mapDepara_1918.put("11389918", "11389918");
        mapDepara_1918.put("11389919", "11389919");
        // 12180312 is put twice in this group and keeps 12100418 from the second line. 12180122,
        // 12180132, 12180342, 12180142, 12180152, 12180162, 12160312, 12160412 and 12199912 follow
        // the same pattern and keep the value of their second line.
        mapDepara_1918.put("12180311", "12100411");
        mapDepara_1918.put("12180312", "12100412");
        mapDepara_1918.put("12180313", "12100413");
        mapDepara_1918.put("12180314", "12100414");
        mapDepara_1918.put("12180312", "12100418");
        mapDepara_1918.put("12180319", "12100419");
        // 12180111 to 12180119 are put here and again further down; the later puts replace these
        // values.
        mapDepara_1918.put("12180111", "12100421");
        mapDepara_1918.put("12180112", "12100422");
        mapDepara_1918.put("12180113", "12100423");
        mapDepara_1918.put("12180114", "12100424");
        mapDepara_1918.put("12180112", "12100428");
        mapDepara_1918.put("12180119", "12100429");
        mapDepara_1918.put("12180121", "12100431");
        mapDepara_1918.put("12180122", "12100432");
        mapDepara_1918.put("12180123", "12100433");
        mapDepara_1918.put("12180124", "12100434");
        mapDepara_1918.put("12180122", "12100438");
        mapDepara_1918.put("12180129", "12100439");
        mapDepara_1918.put("12180131", "12100441");
        mapDepara_1918.put("12180132", "12100442");
        mapDepara_1918.put("12180133", "12100443");
        mapDepara_1918.put("12180134", "12100444");
        mapDepara_1918.put("12180132", "12100448");
        mapDepara_1918.put("12180139", "12100449");
        mapDepara_1918.put("12180341", "12100451");
        mapDepara_1918.put("12180342", "12100452");
        mapDepara_1918.put("12180343", "12100453");
        mapDepara_1918.put("12180344", "12100454");
        mapDepara_1918.put("12180342", "12100458");
        mapDepara_1918.put("12180349", "12100459");
        mapDepara_1918.put("12180141", "12100461");
        mapDepara_1918.put("12180142", "12100462");
        mapDepara_1918.put("12180143", "12100463");
        mapDepara_1918.put("12180144", "12100464");
        mapDepara_1918.put("12180142", "12100468");
        mapDepara_1918.put("12180149", "12100469");
        mapDepara_1918.put("12180151", "12100471");
        mapDepara_1918.put("12180152", "12100472");
        mapDepara_1918.put("12180153", "12100473");
        mapDepara_1918.put("12180154", "12100474");
        mapDepara_1918.put("12180152", "12100478");
        mapDepara_1918.put("12180159", "12100479");
        mapDepara_1918.put("12180161", "12100481");
        mapDepara_1918.put("12180162", "12100482");
        mapDepara_1918.put("12180163", "12100483");
        mapDepara_1918.put("12180164", "12100484");
        mapDepara_1918.put("12180162", "12100488");
        mapDepara_1918.put("12180169", "12100489");
        mapDepara_1918.put("12160311", "12100631");
        mapDepara_1918.put("12160312", "12100632");
        mapDepara_1918.put("12160313", "12100633");
        mapDepara_1918.put("12160314", "12100634");
        mapDepara_1918.put("12160312", "12100638");
        mapDepara_1918.put("12160319", "12100639");
        mapDepara_1918.put("12160411", "12100691");
        mapDepara_1918.put("12160412", "12100692");
        mapDepara_1918.put("12160413", "12100693");
        mapDepara_1918.put("12160414", "12100694");
        mapDepara_1918.put("12160412", "12100698");
        mapDepara_1918.put("12160419", "12100699");
        mapDepara_1918.put("12199911", "12109911");
        mapDepara_1918.put("12199912", "12109912");
        mapDepara_1918.put("12199913", "12109913");
        mapDepara_1918.put("12199914", "12109914");
        mapDepara_1918.put("12199912", "12109918");
        mapDepara_1918.put("12199919", "12109919");
        // Five of these keys, ending 111, 112, 113, 114 and 119, were put earlier with other
        // values; these later puts replace them, so after construction all six keys here map to
        // themselves.
        mapDepara_1918.put("12180111", "12180111");
        mapDepara_1918.put("12180112", "12180112");
        mapDepara_1918.put("12180113", "12180113");
        mapDepara_1918.put("12180114", "12180114");
        mapDepara_1918.put("12180118", "12180118");
        mapDepara_1918.put("12180119", "12180119");
        mapDepara_1918.put("12209911", "12209911");
        mapDepara_1918.put("12209912", "12209912");
        mapDepara_1918.put("12209913", "12209913");
        mapDepara_1918.put("12209914", "12209914");
        mapDepara_1918.put("12209918", "12209918");
        mapDepara_1918.put("12209919", "12209919");
        mapDepara_1918.put("12400011", "12400011");
        mapDepara_1918.put("12400012", "12400012");
        mapDepara_1918.put("12400013", "12400013");
        mapDepara_1918.put("12400014", "12400014");
        mapDepara_1918.put("12400018", "12400018");
        mapDepara_1918.put("12400019", "12400019");
        mapDepara_1918.put("13100111", "13100111");
        mapDepara_1918.put("13100112", "13100112");
        mapDepara_1918.put("13100113", "13100113");
        mapDepara_1918.put("13100114", "13100114");
        mapDepara_1918.put("13100118", "13100118");
        mapDepara_1918.put("13100119", "13100119");
        mapDepara_1918.put("13100121", "13100121");
        mapDepara_1918.put("13100122", "13100122");
        mapDepara_1918.put("13100123", "13100123");
        mapDepara_1918.put("13100124", "13100124");
        mapDepara_1918.put("13100128", "13100128");
        mapDepara_1918.put("13100129", "13100129");
        mapDepara_1918.put("13100211", "13100211");
        mapDepara_1918.put("13100212", "13100212");
        mapDepara_1918.put("13100213", "13100213");
        mapDepara_1918.put("13100214", "13100214");
        mapDepara_1918.put("13100218", "13100218");
        mapDepara_1918.put("13100219", "13100219");
        mapDepara_1918.put("13109911", "13109911");
        mapDepara_1918.put("13109912", "13109912");
        mapDepara_1918.put("13109913", "13109913");
        mapDepara_1918.put("13109914", "13109914");
        mapDepara_1918.put("13109918", "13109918");
        mapDepara_1918.put("13109919", "13109919");
        mapDepara_1918.put("13210011", "13210011");
        mapDepara_1918.put("13210021", "13210021");
        mapDepara_1918.put("13210031", "13210031");
        mapDepara_1918.put("13210041", "13210041");
        mapDepara_1918.put("13210051", "13210051");
        mapDepara_1918.put("13220011", "13220011");
        mapDepara_1918.put("13220012", "13220012");
        mapDepara_1918.put("13220013", "13220013");
        mapDepara_1918.put("13220014", "13220014");
        mapDepara_1918.put("13220018", "13220018");
        mapDepara_1918.put("13220019", "13220019");
        mapDepara_1918.put("13230011", "13230011");
        mapDepara_1918.put("13230012", "13230012");
        mapDepara_1918.put("13230013", "13230013");
        mapDepara_1918.put("13230014", "13230014");
        mapDepara_1918.put("13230018", "13230018");
        mapDepara_1918.put("13230019", "13230019");
        mapDepara_1918.put("13290011", "13290011");
        mapDepara_1918.put("13290012", "13290012");
        mapDepara_1918.put("13290013", "13290013");
        mapDepara_1918.put("13290014", "13290014");
        mapDepara_1918.put("13290018", "13290018");
        mapDepara_1918.put("13290019", "13290019");
        mapDepara_1918.put("13399911", "13399911");
        mapDepara_1918.put("13399912", "13399912");
        mapDepara_1918.put("13399913", "13399913");
        mapDepara_1918.put("13399914", "13399914");
        mapDepara_1918.put("13399918", "13399918");
        mapDepara_1918.put("13399919", "13399919");
        mapDepara_1918.put("13499911", "13499911");
        mapDepara_1918.put("13499912", "13499912");
        mapDepara_1918.put("13499913", "13499913");
        mapDepara_1918.put("13499914", "13499914");
        mapDepara_1918.put("13499918", "13499918");
        mapDepara_1918.put("13500111", "13500111");
        mapDepara_1918.put("13500112", "13500112");
        mapDepara_1918.put("13500113", "13500113");
        mapDepara_1918.put("13500114", "13500114");
        mapDepara_1918.put("13500118", "13500118");
        mapDepara_1918.put("13500119", "13500119");
        mapDepara_1918.put("13500211", "13500211");
        mapDepara_1918.put("13500212", "13500212");
        mapDepara_1918.put("13500213", "13500213");
        mapDepara_1918.put("13500214", "13500214");
        mapDepara_1918.put("13500218", "13500218");
        mapDepara_1918.put("13500219", "13500219");
        mapDepara_1918.put("13600111", "13600111");
        mapDepara_1918.put("13600112", "13600112");
        mapDepara_1918.put("13600113", "13600113");
        mapDepara_1918.put("13600114", "13600114");
        mapDepara_1918.put("13600118", "13600118");
        mapDepara_1918.put("13600119", "13600119");
        mapDepara_1918.put("13900011", "13900011");
        mapDepara_1918.put("13900012", "13900012");
        mapDepara_1918.put("13900013", "13900013");
        mapDepara_1918.put("13900014", "13900014");
        mapDepara_1918.put("13900018", "13900018");
        mapDepara_1918.put("13900019", "13900019");
        mapDepara_1918.put("14000011", "14000011");
        mapDepara_1918.put("14000012", "14000012");
        mapDepara_1918.put("14000013", "14000013");
        mapDepara_1918.put("14000014", "14000014");
        mapDepara_1918.put("14000018", "14000018");
        mapDepara_1918.put("14000019", "14000019");
        mapDepara_1918.put("15000011", "15000011");
        mapDepara_1918.put("15000012", "15000012");
        mapDepara_1918.put("15000013", "15000013");
        mapDepara_1918.put("15000014", "15000014");
        mapDepara_1918.put("15000018", "15000018");
        mapDepara_1918.put("15000019", "15000019");
        mapDepara_1918.put("16100111", "16100111");
        mapDepara_1918.put("16100112", "16100112");
        mapDepara_1918.put("16100113", "16100113");
        mapDepara_1918.put("16100114", "16100114");
        mapDepara_1918.put("16100118", "16100118");
        mapDepara_1918.put("16100119", "16100119");
        mapDepara_1918.put("16100211", "16100211");
        mapDepara_1918.put("16100212", "16100212");
        mapDepara_1918.put("16100213", "16100213");
        mapDepara_1918.put("16100214", "16100214");
        mapDepara_1918.put("16100218", "16100218");
        mapDepara_1918.put("16100219", "16100219");
        mapDepara_1918.put("16100311", "16100311");
        mapDepara_1918.put("16100312", "16100312");
        mapDepara_1918.put("16100313", "16100313");
        mapDepara_1918.put("16100314", "16100314");
        mapDepara_1918.put("16100318", "16100318");
        mapDepara_1918.put("16100319", "16100319");
        mapDepara_1918.put("16100411", "16100411");
        mapDepara_1918.put("16100412", "16100412");
        mapDepara_1918.put("16100413", "16100413");
        mapDepara_1918.put("16100414", "16100414");
        mapDepara_1918.put("16100418", "16100418");
        mapDepara_1918.put("16100419", "16100419");
        mapDepara_1918.put("16200111", "16200111");
        mapDepara_1918.put("16200112", "16200112");
        mapDepara_1918.put("16200113", "16200113");
        mapDepara_1918.put("16200114", "16200114");
        mapDepara_1918.put("16200118", "16200118");
        mapDepara_1918.put("16200119", "16200119");
        mapDepara_1918.put("16200211", "16200211");
        mapDepara_1918.put("16200212", "16200212");
        mapDepara_1918.put("16200213", "16200213");
        mapDepara_1918.put("16200214", "16200214");
        mapDepara_1918.put("16200218", "16200218");
        mapDepara_1918.put("16200219", "16200219");
        mapDepara_1918.put("16200311", "16200311");
        mapDepara_1918.put("16200312", "16200312");
        mapDepara_1918.put("16200313", "16200313");
        mapDepara_1918.put("16200314", "16200314");
        mapDepara_1918.put("16200318", "16200318");
        mapDepara_1918.put("16200319", "16200319");
        // 16380191 to 16380199 appear in two consecutive groups; the second group's values remain,
        // so 16380191 gives 16300211 and 16380192, listed four times, gives 16300218.
        mapDepara_1918.put("16380191", "16300111");
        mapDepara_1918.put("16380192", "16300112");
        mapDepara_1918.put("16380193", "16300113");
        mapDepara_1918.put("16380194", "16300114");
        mapDepara_1918.put("16380192", "16300118");
        mapDepara_1918.put("16380199", "16300119");
        mapDepara_1918.put("16380191", "16300211");
        mapDepara_1918.put("16380192", "16300212");
        mapDepara_1918.put("16380193", "16300213");
        mapDepara_1918.put("16380194", "16300214");
        mapDepara_1918.put("16380192", "16300218");
        mapDepara_1918.put("16380199", "16300219");
        mapDepara_1918.put("16400111", "16400111");
        mapDepara_1918.put("16400112", "16400112");
        mapDepara_1918.put("16400113", "16400113");
        mapDepara_1918.put("16400114", "16400114");
        mapDepara_1918.put("16400118", "16400118");
        mapDepara_1918.put("16400119", "16400119");
        mapDepara_1918.put("16909911", "16909911");
        mapDepara_1918.put("16909912", "16909912");
        mapDepara_1918.put("16909913", "16909913");
        mapDepara_1918.put("16909914", "16909914");
        mapDepara_1918.put("16909918", "16909918");
        mapDepara_1918.put("16909919", "16909919");
        // The codes starting 17 map to themselves, except 17580111, whose second put leaves
        // 17580121, and 17781011, which maps to 17700011.
        mapDepara_1918.put("17180121", "17180121");
        mapDepara_1918.put("17180131", "17180131");
        mapDepara_1918.put("17180141", "17180141");
        mapDepara_1918.put("17180151", "17180151");
        mapDepara_1918.put("17180181", "17180181");
        mapDepara_1918.put("17180211", "17180211");
        mapDepara_1918.put("17180221", "17180221");
        mapDepara_1918.put("17180231", "17180231");
        mapDepara_1918.put("17180241", "17180241");
        mapDepara_1918.put("17180251", "17180251");
        mapDepara_1918.put("17180261", "17180261");
        mapDepara_1918.put("17180291", "17180291");
        mapDepara_1918.put("17180311", "17180311");
        mapDepara_1918.put("17180411", "17180411");
        mapDepara_1918.put("17180511", "17180511");
        mapDepara_1918.put("17180521", "17180521");
        mapDepara_1918.put("17180531", "17180531");
        mapDepara_1918.put("17180541", "17180541");
        mapDepara_1918.put("17180591", "17180591");
        mapDepara_1918.put("17180611", "17180611");
        mapDepara_1918.put("17180711", "17180711");
        mapDepara_1918.put("17181011", "17181011");
        mapDepara_1918.put("17181021", "17181021");
        mapDepara_1918.put("17181031", "17181031");
        mapDepara_1918.put("17181041", "17181041");
        mapDepara_1918.put("17181051", "17181051");
        mapDepara_1918.put("17181091", "17181091");
        mapDepara_1918.put("17189911", "17189911");
        mapDepara_1918.put("17280111", "17280111");
        mapDepara_1918.put("17280121", "17280121");
        mapDepara_1918.put("17280131", "17280131");
        mapDepara_1918.put("17280141", "17280141");
        mapDepara_1918.put("17280151", "17280151");
        mapDepara_1918.put("17280191", "17280191");
        mapDepara_1918.put("17280211", "17280211");
        mapDepara_1918.put("17280221", "17280221");
        mapDepara_1918.put("17280231", "17280231");
        mapDepara_1918.put("17280291", "17280291");
        mapDepara_1918.put("17280311", "17280311");
        mapDepara_1918.put("17280411", "17280411");
        mapDepara_1918.put("17281011", "17281011");
        mapDepara_1918.put("17281021", "17281021");
        mapDepara_1918.put("17281091", "17281091");
        mapDepara_1918.put("17289911", "17289911");
        mapDepara_1918.put("17380111", "17380111");
        mapDepara_1918.put("17380211", "17380211");
        mapDepara_1918.put("17381011", "17381011");
        mapDepara_1918.put("17381021", "17381021");
        mapDepara_1918.put("17381091", "17381091");
        mapDepara_1918.put("17389911", "17389911");
        mapDepara_1918.put("17400011", "17400011");
        mapDepara_1918.put("17481011", "17481011");
        mapDepara_1918.put("17500011", "17500011");
        mapDepara_1918.put("17580111", "17580111");
        mapDepara_1918.put("17580111", "17580121");
        mapDepara_1918.put("17589911", "17589911");
        mapDepara_1918.put("17600011", "17600011");
        mapDepara_1918.put("17681011", "17681011");
        mapDepara_1918.put("17781011", "17700011");
        mapDepara_1918.put("17800011", "17800011");
        mapDepara_1918.put("19100111", "19100111");
        mapDepara_1918.put("19100112", "19100112");
        mapDepara_1918.put("19100113", "19100113");
        mapDepara_1918.put("19100114", "19100114");
        mapDepara_1918.put("19100118", "19100118");
        mapDepara_1918.put("19100119", "19100119");
        mapDepara_1918.put("19100611", "19100611");
        mapDepara_1918.put("19100612", "19100612");
        mapDepara_1918.put("19100613", "19100613");
        mapDepara_1918.put("19100614", "19100614");
        mapDepara_1918.put("19100618", "19100618");
        mapDepara_1918.put("19100619", "19100619");
        mapDepara_1918.put("19100621", "19100621");
        mapDepara_1918.put("19100622", "19100622");
        mapDepara_1918.put("19100623", "19100623");
        mapDepara_1918.put("19100624", "19100624");
        mapDepara_1918.put("19100628", "19100628");
        mapDepara_1918.put("19100629", "19100629");
        mapDepara_1918.put("19100911", "19100911");
        mapDepara_1918.put("19100912", "19100912");
        mapDepara_1918.put("19100913", "19100913");
        mapDepara_1918.put("19100914", "19100914");
        mapDepara_1918.put("19100918", "19100918");
        mapDepara_1918.put("19100919", "19100919");
        mapDepara_1918.put("19210111", "19210111");
        mapDepara_1918.put("19210112", "19210112");
        mapDepara_1918.put("19210113", "19210113");
        mapDepara_1918.put("19210114", "19210114");
        mapDepara_1918.put("19210118", "19210118");
        mapDepara_1918.put("19210119", "19210119");
        mapDepara_1918.put("19210211", "19210211");
        mapDepara_1918.put("19210212", "19210212");
        mapDepara_1918.put("19210213", "19210213");
        mapDepara_1918.put("19210214", "19210214");
        mapDepara_1918.put("19210218", "19210218");
        mapDepara_1918.put("19210219", "19210219");
        mapDepara_1918.put("19210311", "19210311");
        mapDepara_1918.put("19210312", "19210312");
        mapDepara_1918.put("19210313", "19210313");
        mapDepara_1918.put("19210314", "19210314");
        mapDepara_1918.put("19210318", "19210318");
        mapDepara_1918.put("19210319", "19210319");
        // 19280111 gives 19219911, and 19280112 is put twice, keeping 19219918.
        mapDepara_1918.put("19280111", "19219911");
        mapDepara_1918.put("19280112", "19219912");
        mapDepara_1918.put("19280113", "19219913");
        mapDepara_1918.put("19280114", "19219914");
        mapDepara_1918.put("19280112", "19219918");
        mapDepara_1918.put("19280119", "19219919");
        mapDepara_1918.put("19220111", "19220111");
        mapDepara_1918.put("19220112", "19220112");
        mapDepara_1918.put("19220113", "19220113");
        mapDepara_1918.put("19220114", "19220114");
        mapDepara_1918.put("19220118", "19220118");
        mapDepara_1918.put("19220119", "19220119");
        mapDepara_1918.put("19220121", "19220121");
        mapDepara_1918.put("19220122", "19220122");
        // 19220122 is put twice with the same value, so the second put changes nothing.
        mapDepara_1918.put("19220122", "19220122");
        mapDepara_1918.put("19220123", "19220123");
        mapDepara_1918.put("19220124", "19220124");
        mapDepara_1918.put("19220128", "19220128");
        mapDepara_1918.put("19220211", "19220211");
        mapDepara_1918.put("19220212", "19220212");
        mapDepara_1918.put("19220213", "19220213");
        mapDepara_1918.put("19220214", "19220214");
        mapDepara_1918.put("19220218", "19220218");
        mapDepara_1918.put("19220219", "19220219");
        mapDepara_1918.put("19220311", "19220311");
        mapDepara_1918.put("19220312", "19220312");
        mapDepara_1918.put("19220313", "19220313");
        mapDepara_1918.put("19220314", "19220314");
        mapDepara_1918.put("19220318", "19220318");
        mapDepara_1918.put("19220319", "19220319");
        mapDepara_1918.put("19220511", "19220511");
        mapDepara_1918.put("19220512", "19220512");
        mapDepara_1918.put("19220513", "19220513");
        mapDepara_1918.put("19220514", "19220514");
        mapDepara_1918.put("19220518", "19220518");
        mapDepara_1918.put("19220519", "19220519");
        mapDepara_1918.put("19220611", "19220611");
        mapDepara_1918.put("19220612", "19220612");
        mapDepara_1918.put("19220613", "19220613");
        mapDepara_1918.put("19220614", "19220614");
        mapDepara_1918.put("19220618", "19220618");
        mapDepara_1918.put("19220619", "19220619");
        mapDepara_1918.put("19220911", "19220911");
        mapDepara_1918.put("19220912", "19220912");
        mapDepara_1918.put("19220913", "19220913");
        mapDepara_1918.put("19220914", "19220914");
        mapDepara_1918.put("19220918", "19220918");
        // 19280291 gives 19229911 and 19280292 keeps 19229918 from its second line; the next group
        // does the same with 19280312, which keeps 19239918.
        mapDepara_1918.put("19280291", "19229911");
        mapDepara_1918.put("19280292", "19229912");
        mapDepara_1918.put("19280293", "19229913");
        mapDepara_1918.put("19280294", "19229914");
        mapDepara_1918.put("19280292", "19229918");
        mapDepara_1918.put("19280299", "19229919");
        mapDepara_1918.put("19280311", "19239911");
        mapDepara_1918.put("19280312", "19239912");
        mapDepara_1918.put("19280313", "19239913");
        mapDepara_1918.put("19280314", "19239914");
        mapDepara_1918.put("19280312", "19239918");
        mapDepara_1918.put("19280319", "19239919");
        mapDepara_1918.put("19300111", "19300111");
        // 19300211 ends as 19300212 and 19300221 as 19300222, each from the second of its two
        // lines.
        mapDepara_1918.put("19300211", "19300211");
        mapDepara_1918.put("19300211", "19300212");
        mapDepara_1918.put("19300221", "19300221");
        mapDepara_1918.put("19300221", "19300222");
        mapDepara_1918.put("19300311", "19300311");
        mapDepara_1918.put("19900111", "19900111");
        mapDepara_1918.put("19900112", "19900112");
        mapDepara_1918.put("19900113", "19900113");
        mapDepara_1918.put("19900114", "19900114");
        mapDepara_1918.put("19900118", "19900118");
        mapDepara_1918.put("19900119", "19900119");
        mapDepara_1918.put("19900311", "19900311");
        mapDepara_1918.put("19900312", "19900312");
        mapDepara_1918.put("19900313", "19900313");
        mapDepara_1918.put("19900314", "19900314");
        mapDepara_1918.put("19900318", "19900318");
        mapDepara_1918.put("19900319", "19900319");
        mapDepara_1918.put("19900611", "19900611");
        mapDepara_1918.put("19901221", "19901221");
        mapDepara_1918.put("19901222", "19901222");
        mapDepara_1918.put("19901223", "19901223");
        mapDepara_1918.put("19901224", "19901224");
        mapDepara_1918.put("19901228", "19901228");
        mapDepara_1918.put("19901229", "19901229");
        mapDepara_1918.put("19909911", "19909911");
        mapDepara_1918.put("19909912", "19909912");
        mapDepara_1918.put("19909913", "19909913");
        mapDepara_1918.put("19909914", "19909914");
        mapDepara_1918.put("19909918", "19909918");
        mapDepara_1918.put("19909919", "19909919");
        mapDepara_1918.put("19909921", "19909921");
        mapDepara_1918.put("19909922", "19909922");
        mapDepara_1918.put("19909923", "19909923");
        mapDepara_1918.put("19909924", "19909924");
        mapDepara_1918.put("19909928", "19909928");
        mapDepara_1918.put("19909929", "19909929");
        mapDepara_1918.put("21180111", "21180111");
        mapDepara_1918.put("21180121", "21180121");
        mapDepara_1918.put("21180131", "21180131");
        mapDepara_1918.put("21180141", "21180141");
        mapDepara_1918.put("21180151", "21180151");
        mapDepara_1918.put("21180161", "21180161");
        mapDepara_1918.put("21180171", "21180171");
        mapDepara_1918.put("21190011", "21190011");
        mapDepara_1918.put("21280111", "21280111");
        mapDepara_1918.put("21280121", "21280121");
        mapDepara_1918.put("21280131", "21280131");
        mapDepara_1918.put("21280141", "21280141");
        mapDepara_1918.put("21280151", "21280151");
        mapDepara_1918.put("21280161", "21280161");
        mapDepara_1918.put("21290011", "21290011");
        // 22180111 gives 22110011, 22200011 keeps 22200012 from its second line, and 23000611
        // gives 23000311.
        mapDepara_1918.put("22180111", "22110011");
        mapDepara_1918.put("22130011", "22130011");
        mapDepara_1918.put("22200011", "22200011");
        mapDepara_1918.put("22200011", "22200012");
        mapDepara_1918.put("22300011", "22300011");
        mapDepara_1918.put("23000611", "23000311");
        mapDepara_1918.put("24180111", "24180111");
        mapDepara_1918.put("24180311", "24180311");
        mapDepara_1918.put("24180511", "24180511");
        mapDepara_1918.put("24181011", "24181011");
        mapDepara_1918.put("24181021", "24181021");
        mapDepara_1918.put("24181051", "24181051");
        mapDepara_1918.put("24181061", "24181061");
        mapDepara_1918.put("24181071", "24181071");
        mapDepara_1918.put("24181091", "24181091");
        mapDepara_1918.put("24189911", "24189911");
        mapDepara_1918.put("24280111", "24280111");
        mapDepara_1918.put("24280311", "24280311");
        mapDepara_1918.put("24280511", "24280511");
        mapDepara_1918.put("24281011", "24281011");
        mapDepara_1918.put("24281021", "24281021");
        mapDepara_1918.put("24281051", "24281051");
        mapDepara_1918.put("24281061", "24281061");
        mapDepara_1918.put("24281071", "24281071");
        mapDepara_1918.put("24281091", "24281091");
        mapDepara_1918.put("24289911", "24289911");
        mapDepara_1918.put("24380111", "24380111");
        mapDepara_1918.put("24381011", "24381011");
        mapDepara_1918.put("24381021", "24381021");
        mapDepara_1918.put("24381091", "24381091");
        mapDepara_1918.put("24389911", "24389911");
        mapDepara_1918.put("24400011", "24400011");
        mapDepara_1918.put("24481011", "24481011");
        mapDepara_1918.put("24580111", "24580111");
        // 24680111 is listed three times and 24780111 twice, always with the key itself as value,
        // so the repeats change nothing.
        mapDepara_1918.put("24680111", "24680111");
        mapDepara_1918.put("24680111", "24680111");
        mapDepara_1918.put("24680111", "24680111");
        mapDepara_1918.put("24780111", "24780111");
        mapDepara_1918.put("24780111", "24780111");
        mapDepara_1918.put("24880111", "24880111");
        mapDepara_1918.put("29100011", "29100011");
        mapDepara_1918.put("29900011", "29900011");
        mapDepara_1918.put("29980111", "29980111");
        // From here to the end of the table every entry maps a key to itself; a lookup of 71130311
        // returns 71130311.
        mapDepara_1918.put("71120111", "71120111");
        mapDepara_1918.put("71120112", "71120112");
        mapDepara_1918.put("71120113", "71120113");
        mapDepara_1918.put("71120114", "71120114");
        mapDepara_1918.put("71120118", "71120118");
        mapDepara_1918.put("71120119", "71120119");
        mapDepara_1918.put("71130311", "71130311");
        mapDepara_1918.put("71130312", "71130312");
        mapDepara_1918.put("71130313", "71130313");
        mapDepara_1918.put("71130314", "71130314");
        mapDepara_1918.put("71130318", "71130318");
        mapDepara_1918.put("71130319", "71130319");
        mapDepara_1918.put("71130341", "71130341");
        mapDepara_1918.put("71130342", "71130342");
        mapDepara_1918.put("71130343", "71130343");
        mapDepara_1918.put("71130344", "71130344");
        mapDepara_1918.put("71130348", "71130348");
        mapDepara_1918.put("71130349", "71130349");
        mapDepara_1918.put("71180111", "71180111");
        mapDepara_1918.put("71180112", "71180112");
        mapDepara_1918.put("71180113", "71180113");
        mapDepara_1918.put("71180114", "71180114");
        mapDepara_1918.put("71180118", "71180118");
        mapDepara_1918.put("71180119", "71180119");
        mapDepara_1918.put("71180141", "71180141");
        mapDepara_1918.put("71180142", "71180142");
        mapDepara_1918.put("71180143", "71180143");
        mapDepara_1918.put("71180144", "71180144");
        mapDepara_1918.put("71180148", "71180148");
        mapDepara_1918.put("71180149", "71180149");
        mapDepara_1918.put("71180231", "71180231");
        mapDepara_1918.put("71180232", "71180232");
        mapDepara_1918.put("71180233", "71180233");
        mapDepara_1918.put("71180234", "71180234");
        mapDepara_1918.put("71180238", "71180238");
        mapDepara_1918.put("71180239", "71180239");
        mapDepara_1918.put("71180241", "71180241");
        mapDepara_1918.put("71190111", "71190111");
        mapDepara_1918.put("71190112", "71190112");
        mapDepara_1918.put("71190113", "71190113");
        mapDepara_1918.put("71190114", "71190114");
        mapDepara_1918.put("71190118", "71190118");
        mapDepara_1918.put("71190119", "71190119");
        mapDepara_1918.put("71210111", "71210111");
        mapDepara_1918.put("71210112", "71210112");
        mapDepara_1918.put("71210113", "71210113");
        mapDepara_1918.put("71210114", "71210114");
        mapDepara_1918.put("71210118", "71210118");
        mapDepara_1918.put("71210119", "71210119");
        mapDepara_1918.put("71220111", "71220111");
        mapDepara_1918.put("71220112", "71220112");
        mapDepara_1918.put("71220113", "71220113");
        mapDepara_1918.put("71220114", "71220114");
        mapDepara_1918.put("71220118", "71220118");
        mapDepara_1918.put("71220119", "71220119");
        mapDepara_1918.put("71380111", "71380111");
        mapDepara_1918.put("71380112", "71380112");
        mapDepara_1918.put("71380113", "71380113");
        mapDepara_1918.put("71380114", "71380114");
        mapDepara_1918.put("71380118", "71380118");
        mapDepara_1918.put("71380119", "71380119");
        mapDepara_1918.put("71380211", "71380211");
        mapDepara_1918.put("71380212", "71380212");
        mapDepara_1918.put("71380213", "71380213");
        mapDepara_1918.put("71380214", "71380214");
        mapDepara_1918.put("71380218", "71380218");
        mapDepara_1918.put("71380219", "71380219");
        mapDepara_1918.put("71380311", "71380311");
        mapDepara_1918.put("71380312", "71380312");
        mapDepara_1918.put("71380313", "71380313");
        mapDepara_1918.put("71380314", "71380314");
        mapDepara_1918.put("71380318", "71380318");
        mapDepara_1918.put("71380319", "71380319");
        mapDepara_1918.put("71380411", "71380411");
        mapDepara_1918.put("71380412", "71380412");
        mapDepara_1918.put("71380413", "71380413");
        mapDepara_1918.put("71380414", "71380414");
        mapDepara_1918.put("71380418", "71380418");
        mapDepara_1918.put("71380419", "71380419");
        mapDepara_1918.put("71389911", "71389911");
        mapDepara_1918.put("71389912", "71389912");
        mapDepara_1918.put("71389913", "71389913");
        mapDepara_1918.put("71389914", "71389914");
        mapDepara_1918.put("71389918", "71389918");
        mapDepara_1918.put("71389919", "71389919");
        mapDepara_1918.put("72100411", "72100411");
        mapDepara_1918.put("72100412", "72100412");
        mapDepara_1918.put("72100413", "72100413");
        mapDepara_1918.put("72100414", "72100414");
        mapDepara_1918.put("72100418", "72100418");
        mapDepara_1918.put("72100419", "72100419");
        mapDepara_1918.put("72100451", "72100451");
        mapDepara_1918.put("72100452", "72100452");
        mapDepara_1918.put("72100453", "72100453");
        mapDepara_1918.put("72100454", "72100454");
        mapDepara_1918.put("72100458", "72100458");
        mapDepara_1918.put("72100459", "72100459");
        mapDepara_1918.put("72100631", "72100631");
        mapDepara_1918.put("72100632", "72100632");
        mapDepara_1918.put("72100633", "72100633");
        mapDepara_1918.put("72100634", "72100634");
        mapDepara_1918.put("72100638", "72100638");
        mapDepara_1918.put("72100639", "72100639");
        mapDepara_1918.put("72100691", "72100691");
        mapDepara_1918.put("72100692", "72100692");
        mapDepara_1918.put("72100693", "72100693");
        mapDepara_1918.put("72100694", "72100694");
        mapDepara_1918.put("72100698", "72100698");
        mapDepara_1918.put("72100699", "72100699");
        mapDepara_1918.put("72109911", "72109911");
        mapDepara_1918.put("72109912", "72109912");
        mapDepara_1918.put("72109913", "72109913");
        mapDepara_1918.put("72109914", "72109914");
        mapDepara_1918.put("72109918", "72109918");
        mapDepara_1918.put("72109919", "72109919");
        mapDepara_1918.put("72180111", "72180111");
        mapDepara_1918.put("72180112", "72180112");
        mapDepara_1918.put("72180113", "72180113");
        mapDepara_1918.put("72180114", "72180114");
        mapDepara_1918.put("72180118", "72180118");
        mapDepara_1918.put("72180119", "72180119");
        mapDepara_1918.put("72209911", "72209911");
        mapDepara_1918.put("72209912", "72209912");
        mapDepara_1918.put("72209913", "72209913");
        mapDepara_1918.put("72209914", "72209914");
        mapDepara_1918.put("72209918", "72209918");
        mapDepara_1918.put("72209919", "72209919");
        mapDepara_1918.put("72400011", "72400011");
        mapDepara_1918.put("72400012", "72400012");
        mapDepara_1918.put("72400013", "72400013");
        mapDepara_1918.put("72400014", "72400014");
        mapDepara_1918.put("72400018", "72400018");
        mapDepara_1918.put("72400019", "72400019");
        mapDepara_1918.put("73100111", "73100111");
        mapDepara_1918.put("73100112", "73100112");
        mapDepara_1918.put("73100113", "73100113");
        mapDepara_1918.put("73100114", "73100114");
        mapDepara_1918.put("73100118", "73100118");
        mapDepara_1918.put("73100119", "73100119");
        mapDepara_1918.put("73100121", "73100121");
        mapDepara_1918.put("73100122", "73100122");
        mapDepara_1918.put("73100123", "73100123");
        mapDepara_1918.put("73100124", "73100124");
        mapDepara_1918.put("73100128", "73100128");
        mapDepara_1918.put("73100129", "73100129");
        mapDepara_1918.put("73100211", "73100211");
        mapDepara_1918.put("73100212", "73100212");
        mapDepara_1918.put("73100213", "73100213");
        mapDepara_1918.put("73100214", "73100214");
        mapDepara_1918.put("73100218", "73100218");
        mapDepara_1918.put("73100219", "73100219");
        mapDepara_1918.put("73109911", "73109911");
        mapDepara_1918.put("73109912", "73109912");
        mapDepara_1918.put("73109913", "73109913");
        mapDepara_1918.put("73109914", "73109914");
        mapDepara_1918.put("73109918", "73109918");
        mapDepara_1918.put("73109919", "73109919");
        mapDepara_1918.put("73220011", "73220011");
        mapDepara_1918.put("73220012", "73220012");
        mapDepara_1918.put("73220013", "73220013");
        mapDepara_1918.put("73220014", "73220014");
        mapDepara_1918.put("73220018", "73220018");
        mapDepara_1918.put("73220019", "73220019");
        mapDepara_1918.put("73230011", "73230011");
        mapDepara_1918.put("73230012", "73230012");
        mapDepara_1918.put("73230013", "73230013");
        mapDepara_1918.put("73230014", "73230014");
        mapDepara_1918.put("73230018", "73230018");
        mapDepara_1918.put("73230019", "73230019");
        mapDepara_1918.put("73290011", "73290011");
        mapDepara_1918.put("73290012", "73290012");
        mapDepara_1918.put("73290013", "73290013");
        mapDepara_1918.put("73290014", "73290014");
        mapDepara_1918.put("73290018", "73290018");
        mapDepara_1918.put("73290019", "73290019");
        mapDepara_1918.put("73399911", "73399911");
        mapDepara_1918.put("73399912", "73399912");
        mapDepara_1918.put("73399913", "73399913");
        mapDepara_1918.put("73399914", "73399914");
        mapDepara_1918.put("73399918", "73399918");
        mapDepara_1918.put("73399919", "73399919");
        mapDepara_1918.put("73499911", "73499911");
        mapDepara_1918.put("73499912", "73499912");
        mapDepara_1918.put("73499913", "73499913");
        mapDepara_1918.put("73499914", "73499914");
        mapDepara_1918.put("73499918", "73499918");
        // Identity entries continue; keys in each group share a six-character stem and end in 11,
        // 12, 13, 14, 18 and 19.
        mapDepara_1918.put("73500111", "73500111");
        mapDepara_1918.put("73500112", "73500112");
        mapDepara_1918.put("73500113", "73500113");
        mapDepara_1918.put("73500114", "73500114");
        mapDepara_1918.put("73500118", "73500118");
        mapDepara_1918.put("73500119", "73500119");
        mapDepara_1918.put("73500211", "73500211");
        mapDepara_1918.put("73500212", "73500212");
        mapDepara_1918.put("73500213", "73500213");
        mapDepara_1918.put("73500214", "73500214");
        mapDepara_1918.put("73500218", "73500218");
        mapDepara_1918.put("73500219", "73500219");
        mapDepara_1918.put("73600111", "73600111");
        mapDepara_1918.put("73600112", "73600112");
        mapDepara_1918.put("73600113", "73600113");
        mapDepara_1918.put("73600114", "73600114");
        mapDepara_1918.put("73600118", "73600118");
        mapDepara_1918.put("73600119", "73600119");
        mapDepara_1918.put("73900011", "73900011");
        mapDepara_1918.put("73900012", "73900012");
        mapDepara_1918.put("73900013", "73900013");
        mapDepara_1918.put("73900014", "73900014");
        mapDepara_1918.put("73900018", "73900018");
        mapDepara_1918.put("73900019", "73900019");
        mapDepara_1918.put("74000011", "74000011");
        mapDepara_1918.put("74000012", "74000012");
        mapDepara_1918.put("74000013", "74000013");
        mapDepara_1918.put("74000014", "74000014");
        mapDepara_1918.put("74000018", "74000018");
        mapDepara_1918.put("74000019", "74000019");
        mapDepara_1918.put("75000011", "75000011");
        mapDepara_1918.put("75000012", "75000012");
        mapDepara_1918.put("75000013", "75000013");
        mapDepara_1918.put("75000014", "75000014");
        mapDepara_1918.put("75000018", "75000018");
        mapDepara_1918.put("75000019", "75000019");
        mapDepara_1918.put("76100111", "76100111");
        mapDepara_1918.put("76100112", "76100112");
        mapDepara_1918.put("76100113", "76100113");
        mapDepara_1918.put("76100114", "76100114");
        mapDepara_1918.put("76100118", "76100118");
        mapDepara_1918.put("76100119", "76100119");
        mapDepara_1918.put("76100211", "76100211");
        mapDepara_1918.put("76100212", "76100212");
        mapDepara_1918.put("76100213", "76100213");
        mapDepara_1918.put("76100214", "76100214");
        mapDepara_1918.put("76100218", "76100218");
        mapDepara_1918.put("76100219", "76100219");
        mapDepara_1918.put("76100311", "76100311");
        mapDepara_1918.put("76100312", "76100312");
        mapDepara_1918.put("76100313", "76100313");
        mapDepara_1918.put("76100314", "76100314");
        mapDepara_1918.put("76100318", "76100318");
        mapDepara_1918.put("76100319", "76100319");
        mapDepara_1918.put("76100411", "76100411");
        mapDepara_1918.put("76100412", "76100412");
        mapDepara_1918.put("76100413", "76100413");
        mapDepara_1918.put("76100414", "76100414");
        mapDepara_1918.put("76100418", "76100418");
        mapDepara_1918.put("76100419", "76100419");
        mapDepara_1918.put("76200111", "76200111");
        mapDepara_1918.put("76200112", "76200112");
        mapDepara_1918.put("76200113", "76200113");
        mapDepara_1918.put("76200114", "76200114");
        mapDepara_1918.put("76200118", "76200118");
        mapDepara_1918.put("76200119", "76200119");
        mapDepara_1918.put("76200211", "76200211");
        mapDepara_1918.put("76200212", "76200212");
        mapDepara_1918.put("76200213", "76200213");
        mapDepara_1918.put("76200214", "76200214");
        mapDepara_1918.put("76200218", "76200218");
        mapDepara_1918.put("76200219", "76200219");
        mapDepara_1918.put("76200311", "76200311");
        mapDepara_1918.put("76200312", "76200312");
        mapDepara_1918.put("76200313", "76200313");
        mapDepara_1918.put("76200314", "76200314");
        mapDepara_1918.put("76200318", "76200318");
        mapDepara_1918.put("76200319", "76200319");
        mapDepara_1918.put("76300111", "76300111");
        mapDepara_1918.put("76300112", "76300112");
        mapDepara_1918.put("76300113", "76300113");
        mapDepara_1918.put("76300114", "76300114");
        mapDepara_1918.put("76300118", "76300118");
        mapDepara_1918.put("76300119", "76300119");
        mapDepara_1918.put("76300211", "76300211");
        mapDepara_1918.put("76300212", "76300212");
        mapDepara_1918.put("76300213", "76300213");
        mapDepara_1918.put("76300214", "76300214");
        mapDepara_1918.put("76300218", "76300218");
        mapDepara_1918.put("76300219", "76300219");
        mapDepara_1918.put("76400111", "76400111");
        mapDepara_1918.put("76400112", "76400112");
        mapDepara_1918.put("76400113", "76400113");
        mapDepara_1918.put("76400114", "76400114");
        mapDepara_1918.put("76400118", "76400118");
        mapDepara_1918.put("76400119", "76400119");
        mapDepara_1918.put("76909911", "76909911");
        mapDepara_1918.put("76909912", "76909912");
        mapDepara_1918.put("76909913", "76909913");
        mapDepara_1918.put("76909914", "76909914");
        mapDepara_1918.put("76909918", "76909918");
        mapDepara_1918.put("76909919", "76909919");
        mapDepara_1918.put("77380111", "77380111");
        mapDepara_1918.put("77381011", "77381011");
        mapDepara_1918.put("77381021", "77381021");
        mapDepara_1918.put("77381091", "77381091");
        mapDepara_1918.put("77389911", "77389911");
        mapDepara_1918.put("77500011", "77500011");
        mapDepara_1918.put("79100111", "79100111");
        mapDepara_1918.put("79100112", "79100112");
        mapDepara_1918.put("79100113", "79100113");
        mapDepara_1918.put("79100114", "79100114");
        mapDepara_1918.put("79100118", "79100118");
        mapDepara_1918.put("79100119", "79100119");
        mapDepara_1918.put("79100611", "79100611");
        mapDepara_1918.put("79100612", "79100612");
        mapDepara_1918.put("79100613", "79100613");
        mapDepara_1918.put("79100614", "79100614");
        mapDepara_1918.put("79100618", "79100618");
        mapDepara_1918.put("79100619", "79100619");
        mapDepara_1918.put("79100621", "79100621");
        mapDepara_1918.put("79100622", "79100622");
        mapDepara_1918.put("79100623", "79100623");
        mapDepara_1918.put("79100624", "79100624");
        mapDepara_1918.put("79100628", "79100628");
        mapDepara_1918.put("79100629", "79100629");
        mapDepara_1918.put("79100911", "79100911");
        mapDepara_1918.put("79100912", "79100912");
        mapDepara_1918.put("79100913", "79100913");
        mapDepara_1918.put("79100914", "79100914");
        mapDepara_1918.put("79100918", "79100918");
        mapDepara_1918.put("79100919", "79100919");
        mapDepara_1918.put("79210111", "79210111");
        mapDepara_1918.put("79210112", "79210112");
        mapDepara_1918.put("79210113", "79210113");
        mapDepara_1918.put("79210114", "79210114");
        mapDepara_1918.put("79210118", "79210118");
        mapDepara_1918.put("79210119", "79210119");
        mapDepara_1918.put("79210211", "79210211");
        mapDepara_1918.put("79210212", "79210212");
        mapDepara_1918.put("79210213", "79210213");
        mapDepara_1918.put("79210214", "79210214");
        mapDepara_1918.put("79210218", "79210218");
        mapDepara_1918.put("79210219", "79210219");
        mapDepara_1918.put("79210311", "79210311");
        mapDepara_1918.put("79210312", "79210312");
        mapDepara_1918.put("79210313", "79210313");
        mapDepara_1918.put("79210314", "79210314");
        mapDepara_1918.put("79210318", "79210318");
        mapDepara_1918.put("79210319", "79210319");
        mapDepara_1918.put("79219911", "79219911");
        mapDepara_1918.put("79219912", "79219912");
        mapDepara_1918.put("79219913", "79219913");
        mapDepara_1918.put("79219914", "79219914");
        mapDepara_1918.put("79219918", "79219918");
        mapDepara_1918.put("79219919", "79219919");
        mapDepara_1918.put("79220111", "79220111");
        mapDepara_1918.put("79220112", "79220112");
        mapDepara_1918.put("79220113", "79220113");
        mapDepara_1918.put("79220114", "79220114");
        mapDepara_1918.put("79220118", "79220118");
        mapDepara_1918.put("79220119", "79220119");
        mapDepara_1918.put("79220121", "79220121");
        mapDepara_1918.put("79220122", "79220122");
        mapDepara_1918.put("79220123", "79220123");
        mapDepara_1918.put("79220124", "79220124");
        mapDepara_1918.put("79220128", "79220128");
        mapDepara_1918.put("79220211", "79220211");
        mapDepara_1918.put("79220212", "79220212");
        mapDepara_1918.put("79220213", "79220213");
        mapDepara_1918.put("79220214", "79220214");
        mapDepara_1918.put("79220218", "79220218");
        mapDepara_1918.put("79220219", "79220219");
        // 79220510 is the only key here ending in 10; like its neighbours it maps to itself.
        mapDepara_1918.put("79220510", "79220510");
        mapDepara_1918.put("79220511", "79220511");
        mapDepara_1918.put("79220512", "79220512");
        mapDepara_1918.put("79220513", "79220513");
        mapDepara_1918.put("79220514", "79220514");
        mapDepara_1918.put("79220518", "79220518");
        mapDepara_1918.put("79220519", "79220519");
        mapDepara_1918.put("79220611", "79220611");
        mapDepara_1918.put("79220612", "79220612");
        mapDepara_1918.put("79220613", "79220613");
        mapDepara_1918.put("79220614", "79220614");
        mapDepara_1918.put("79220618", "79220618");
        mapDepara_1918.put("79220619", "79220619");
        mapDepara_1918.put("79220911", "79220911");
        mapDepara_1918.put("79220912", "79220912");
        mapDepara_1918.put("79220913", "79220913");
        mapDepara_1918.put("79220914", "79220914");
        mapDepara_1918.put("79220918", "79220918");
        mapDepara_1918.put("79220919", "79220919");
        mapDepara_1918.put("79229911", "79229911");
        mapDepara_1918.put("79229912", "79229912");
        mapDepara_1918.put("79229913", "79229913");
        mapDepara_1918.put("79229914", "79229914");
        mapDepara_1918.put("79229918", "79229918");
        mapDepara_1918.put("79229919", "79229919");
        mapDepara_1918.put("79239911", "79239911");
        mapDepara_1918.put("79239912", "79239912");
        mapDepara_1918.put("79239913", "79239913");
        mapDepara_1918.put("79239914", "79239914");
        mapDepara_1918.put("79239918", "79239918");
        mapDepara_1918.put("79239919", "79239919");
        mapDepara_1918.put("79300111", "79300111");
        mapDepara_1918.put("79300211", "79300211");
        mapDepara_1918.put("79300212", "79300212");
        mapDepara_1918.put("79300221", "79300221");
        mapDepara_1918.put("79300222", "79300222");
        mapDepara_1918.put("79300311", "79300311");
        mapDepara_1918.put("79900111", "79900111");
        mapDepara_1918.put("79900112", "79900112");
        mapDepara_1918.put("79900113", "79900113");
        mapDepara_1918.put("79900114", "79900114");
        mapDepara_1918.put("79900118", "79900118");
        mapDepara_1918.put("79900119", "79900119");
        mapDepara_1918.put("79900611", "79900611");
        mapDepara_1918.put("79901221", "79901221");
        mapDepara_1918.put("79901222", "79901222");
        mapDepara_1918.put("79901223", "79901223");
        mapDepara_1918.put("79901224", "79901224");
        mapDepara_1918.put("79901228", "79901228");
        mapDepara_1918.put("79901229", "79901229");
        mapDepara_1918.put("79909911", "79909911");
        mapDepara_1918.put("79909912", "79909912");
        mapDepara_1918.put("79909913", "79909913");
        mapDepara_1918.put("79909914", "79909914");
        mapDepara_1918.put("79909918", "79909918");
        mapDepara_1918.put("79909919", "79909919");
        mapDepara_1918.put("79909921", "79909921");
        mapDepara_1918.put("79909922", "79909922");
        mapDepara_1918.put("79909923", "79909923");
        mapDepara_1918.put("79909924", "79909924");
        mapDepara_1918.put("79909928", "79909928");
        mapDepara_1918.put("79909929", "79909929");
        mapDepara_1918.put("81180111", "81180111");
        mapDepara_1918.put("81180121", "81180121");
        mapDepara_1918.put("81180131", "81180131");
        mapDepara_1918.put("81180141", "81180141");
        mapDepara_1918.put("81180151", "81180151");
        mapDepara_1918.put("81180161", "81180161");
        mapDepara_1918.put("81180171", "81180171");
        mapDepara_1918.put("81190011", "81190011");
        mapDepara_1918.put("82130011", "82130011");
        mapDepara_1918.put("82200011", "82200011");
        // 82200011 is put twice with the same value, so the map keeps one entry for it.
        mapDepara_1918.put("82200011", "82200011");
        mapDepara_1918.put("82200012", "82200012");
        mapDepara_1918.put("82300011", "82300011");
        mapDepara_1918.put("83000311", "83000311");
        mapDepara_1918.put("84381011", "84381011");
        mapDepara_1918.put("84381021", "84381021");
        mapDepara_1918.put("84381091", "84381091");
        mapDepara_1918.put("84389911", "84389911");
        mapDepara_1918.put("84580111", "84580111");
        mapDepara_1918.put("89100011", "89100011");
        mapDepara_1918.put("89900011", "89900011");
        // The last entry maps 89980111 to itself.
        mapDepara_1918.put("89980111", "89980111");
    }

    
    /*
    Fills the from-to (de-para) table of level-6 revenue codes.
    Where a key is put more than once, the last value wins.
    */
    private void mapDeParaReceitaNivel6_1917() {
            // getDados reads this map for exercício 2019 with the first eight characters of the
            // current id, and for 2020 with the first eight characters of the id returned by
            // getReceitaAnterior; "00" is appended to the value found.
            mapDepara_1917 = new HashMap<String, String>();
            // Many keys here map to a different code: 11120111 gives 11120101, so a 2019 group id
            // starting 11120111 prints as 1112010100 before masking.
            mapDepara_1917.put("11120111","11120101");
            mapDepara_1917.put("11120112","19110801");
            mapDepara_1917.put("11120113","11120113");
            mapDepara_1917.put("11120114","11120114");
            mapDepara_1917.put("11120118","11120118");
            mapDepara_1917.put("11120119","11120119");

            mapDepara_1917.put("11130311","11120431");
            mapDepara_1917.put("11130312","19110201");
            mapDepara_1917.put("11130313","11130313");
            mapDepara_1917.put("11130314","19130201");
            mapDepara_1917.put("11130318","11130318");
            mapDepara_1917.put("11130319","11130319");

            mapDepara_1917.put("11130341","11120434");
            mapDepara_1917.put("11130342","19110203");
            mapDepara_1917.put("11130343","11130343");
            mapDepara_1917.put("11130344","19130203");
            mapDepara_1917.put("11130348","11130348");
            mapDepara_1917.put("11130349","11130349");

            // The 11180111 group maps each key to a separate code: 11180111 gives 11120200 and
            // 11180119 gives 19909957.
            mapDepara_1917.put("11180111","11120200");
            mapDepara_1917.put("11180112","19113800");
            mapDepara_1917.put("11180113","19311100");
            mapDepara_1917.put("11180114","19131100");
            mapDepara_1917.put("11180118","19909951");
            mapDepara_1917.put("11180119","19909957");

            mapDepara_1917.put("11180141","11120800");
            mapDepara_1917.put("11180142","19113900");
            mapDepara_1917.put("11180143","19311200");
            mapDepara_1917.put("11180144","19131200");
            mapDepara_1917.put("11180148","19909953");
            mapDepara_1917.put("11180149","19909959");

            mapDepara_1917.put("11180231","11130500");
            mapDepara_1917.put("11180232","19114000");
            mapDepara_1917.put("11180233","19311300");
            mapDepara_1917.put("11180234","19131300");
            mapDepara_1917.put("11180238","19909952");
            mapDepara_1917.put("11180239","19909958");

            mapDepara_1917.put("11180241","11180241");
            mapDepara_1917.put("11190111","11190111");
            mapDepara_1917.put("11190112","11190112");
            mapDepara_1917.put("11190113","11190113");
            mapDepara_1917.put("11190114","11190114");
            mapDepara_1917.put("11190118","19909954");
            mapDepara_1917.put("11190119","19909960");
                
            // 11280192 is put three times; a lookup returns 19909955, the value of its last line.
            mapDepara_1917.put("11280191","11212099");
            mapDepara_1917.put("11280192","19113500");
            mapDepara_1917.put("11280192","19119901");
            mapDepara_1917.put("11280193","19319901");
            mapDepara_1917.put("11280194","19139900");
            mapDepara_1917.put("11280192","19909955");
            mapDepara_1917.put("11280199","19909961");
                
            mapDepara_1917.put("11220111","11229900");
            mapDepara_1917.put("11220112","11220112");
            mapDepara_1917.put("11220113","11220113");
            mapDepara_1917.put("11220114","11220114");
            mapDepara_1917.put("11220118","11220118");
            mapDepara_1917.put("11220119","11220119");
                
            mapDepara_1917.put("11380111","11300100");
            mapDepara_1917.put("11380112","11380112");
            mapDepara_1917.put("11380113","11380113");
            mapDepara_1917.put("11380114","11380114");
            mapDepara_1917.put("11380118","11380118");
            mapDepara_1917.put("11380119","11380119");
                
            mapDepara_1917.put("11380211","11300200");
            mapDepara_1917.put("11380212","11380212");
            mapDepara_1917.put("11380213","11380213");
            mapDepara_1917.put("11380214","11380214");
            mapDepara_1917.put("11380218","11380218");
            mapDepara_1917.put("11380219","11380219");
                
            mapDepara_1917.put("11380311","11300300");
            mapDepara_1917.put("11380312","11380312");
            mapDepara_1917.put("11380313","11380313");
            mapDepara_1917.put("11380314","11380314");
            mapDepara_1917.put("11380318","11380318");
            mapDepara_1917.put("11380319","11380319");
                
            mapDepara_1917.put("11380411","11300400");
            mapDepara_1917.put("11380412","11380412");
            mapDepara_1917.put("11380413","11380413");
            mapDepara_1917.put("11380414","11380414");
            mapDepara_1917.put("11380418","11380418");
            mapDepara_1917.put("11380419","11380419");
                
            mapDepara_1917.put("11389911","11309900");
            mapDepara_1917.put("11389912","19119800");
            mapDepara_1917.put("11389913","19319800");
            mapDepara_1917.put("11389914","19139800");
            mapDepara_1917.put("11389918","11389918");
            mapDepara_1917.put("11389919","11389919");
                
            // In each group of this section the key ending 2 is put twice, and the second value
            // stays: 12180312 ends as 12100418.
            mapDepara_1917.put("12180311","12102901");
            mapDepara_1917.put("12180312","19122901");
            mapDepara_1917.put("12180313","12100413");
            mapDepara_1917.put("12180314","12100414");
            mapDepara_1917.put("12180312","12100418");
            mapDepara_1917.put("12180319","12100419");
                
            // 12180111 and 12180112 are put here and again further down; after all puts 12180111
            // maps to 12102913 and 12180112 to itself.
            mapDepara_1917.put("12180111","12102907");
            mapDepara_1917.put("12180112","19122902");
            mapDepara_1917.put("12180113","12100423");
            mapDepara_1917.put("12180114","12100424");
            mapDepara_1917.put("12180112","12100428");
            mapDepara_1917.put("12180119","12100429");
                
            mapDepara_1917.put("12180121","12102909");
            mapDepara_1917.put("12180122","12100432");
            mapDepara_1917.put("12180123","12100433");
            mapDepara_1917.put("12180124","12100434");
            mapDepara_1917.put("12180122","12100438");
            mapDepara_1917.put("12180129","12100439");
                
            mapDepara_1917.put("12180131","12102911");
            mapDepara_1917.put("12180132","12100442");
            mapDepara_1917.put("12180133","12100443");
            mapDepara_1917.put("12180134","12100444");
            mapDepara_1917.put("12180132","12100448");
            mapDepara_1917.put("12180139","12100449");
                
            mapDepara_1917.put("12180341","12102916");
            mapDepara_1917.put("12180342","12100452");
            mapDepara_1917.put("12180343","12100453");
            mapDepara_1917.put("12180344","12100454");
            mapDepara_1917.put("12180342","12100458");
            mapDepara_1917.put("12180349","12100459");
                
            mapDepara_1917.put("12180141","12102917");
            mapDepara_1917.put("12180142","12100462");
            mapDepara_1917.put("12180143","12100463");
            mapDepara_1917.put("12180144","12100464");
            mapDepara_1917.put("12180142","12100468");
            mapDepara_1917.put("12180149","12100469");
                
            mapDepara_1917.put("12180151","12102918");
            mapDepara_1917.put("12180152","12100472");
            mapDepara_1917.put("12180153","12100473");
            mapDepara_1917.put("12180154","12100474");
            mapDepara_1917.put("12180152","12100478");
            mapDepara_1917.put("12180159","12100479");
                
            mapDepara_1917.put("12180161","12102919");
            mapDepara_1917.put("12180162","12100482");
            mapDepara_1917.put("12180163","12100483");
            mapDepara_1917.put("12180164","12100484");
            mapDepara_1917.put("12180162","12100488");
            mapDepara_1917.put("12180169","12100489");
                
            mapDepara_1917.put("12160311","12100631");
            mapDepara_1917.put("12160312","12100632");
            mapDepara_1917.put("12160313","12100633");
            mapDepara_1917.put("12160314","12100634");
            mapDepara_1917.put("12160312","12100638");
            mapDepara_1917.put("12160319","12100639");
                
            mapDepara_1917.put("12160411","12100691");
            mapDepara_1917.put("12160412","12100692");
            mapDepara_1917.put("12160413","12100693");
            mapDepara_1917.put("12160414","12100694");
            mapDepara_1917.put("12160412","12100698");
            mapDepara_1917.put("12160419","12100699");
        
            // 12199912 is put twice and keeps 12109918; 12199911 gives 12109900.
            mapDepara_1917.put("12199911","12109900");
            mapDepara_1917.put("12199912","19129901");
            mapDepara_1917.put("12199913","19321601");
            mapDepara_1917.put("12199914","19149901");
            mapDepara_1917.put("12199912","12109918");
            mapDepara_1917.put("12199919","12109919");
        
            // These later puts replace the earlier values of 12180111, 12180112, 12180113,
            // 12180114 and 12180119; 12180118 appears only here.
            mapDepara_1917.put("12180111","12102913");
            mapDepara_1917.put("12180112","12180112");
            mapDepara_1917.put("12180113","12180113");
            mapDepara_1917.put("12180114","12180114");
            mapDepara_1917.put("12180118","12180118");
            mapDepara_1917.put("12180119","12180119");
                
            mapDepara_1917.put("12209911","12209901");
            mapDepara_1917.put("12209912","12209912");
            mapDepara_1917.put("12209913","12209913");
            mapDepara_1917.put("12209914","12209914");
            mapDepara_1917.put("12209918","12209918");
            mapDepara_1917.put("12209919","12209919");
        
            mapDepara_1917.put("12400011","12300000");
            mapDepara_1917.put("12400012","12400012");
            mapDepara_1917.put("12400013","12400013");
            mapDepara_1917.put("12400014","12400014");
            mapDepara_1917.put("12400018","12400018");
            mapDepara_1917.put("12400019","12400019");
         
            mapDepara_1917.put("13100111","13110100");
            mapDepara_1917.put("13100112","19180100");
            mapDepara_1917.put("13100113","19321100");
            mapDepara_1917.put("13100114","13100114");
            mapDepara_1917.put("13100118","13100118");
            mapDepara_1917.put("13100119","13100119");
                
            mapDepara_1917.put("13100121","13150000");
            mapDepara_1917.put("13100122","19180800");
            mapDepara_1917.put("13100123","19321300");
            mapDepara_1917.put("13100124","13100124");
            mapDepara_1917.put("13100128","13100128");
            mapDepara_1917.put("13100129","13100129");
                
            mapDepara_1917.put("13100211","13390000");
            mapDepara_1917.put("13100212","13100212");
            mapDepara_1917.put("13100213","13100213");
            mapDepara_1917.put("13100214","13100214");
            mapDepara_1917.put("13100218","13100218");
            mapDepara_1917.put("13100219","13100219");
        
            mapDepara_1917.put("13109911","13190000");
            mapDepara_1917.put("13109912","13109912");
            mapDepara_1917.put("13109913","13109913");
            mapDepara_1917.put("13109914","13109914");
            mapDepara_1917.put("13109918","13109918");
            mapDepara_1917.put("13109919","13109919");
        
            // 13210011 to 13210051 are five keys ending in 1, each put once, so 13210041 gives
            // 13281000 as listed.
            mapDepara_1917.put("13210011","13250199");
            mapDepara_1917.put("13210021","13260000");
            mapDepara_1917.put("13210031","13210031");
            mapDepara_1917.put("13210041","13281000");
            mapDepara_1917.put("13210051","13210199");
         
            mapDepara_1917.put("13220011","13220000");
            mapDepara_1917.put("13220012","19180900");
            mapDepara_1917.put("13220013","13220013");
            mapDepara_1917.put("13220014","13220014");
            mapDepara_1917.put("13220018","13220018");
            mapDepara_1917.put("13220019","13220019");
            
            mapDepara_1917.put("13230011","13230000");
            mapDepara_1917.put("13230012","19181000");
            mapDepara_1917.put("13230013","13230013");
            mapDepara_1917.put("13230014","13230014");
            mapDepara_1917.put("13230018","13230018");
            mapDepara_1917.put("13230019","13230019");
            
            mapDepara_1917.put("13290011","13290000");
            mapDepara_1917.put("13290012","13290012");
            mapDepara_1917.put("13290013","13290013");
            mapDepara_1917.put("13290014","13290014");
            mapDepara_1917.put("13290018","13290018");
            mapDepara_1917.put("13290019","13290019");
        
            mapDepara_1917.put("13399911","13319900");
            mapDepara_1917.put("13399912","13399912");
            mapDepara_1917.put("13399913","13399913");
            mapDepara_1917.put("13399914","13399914");
            mapDepara_1917.put("13399918","13399918");
            mapDepara_1917.put("13399919","13399919");
      
            mapDepara_1917.put("13499911","13329900");
            mapDepara_1917.put("13499912","19151500");
            mapDepara_1917.put("13499913","19323100");
            mapDepara_1917.put("13499914","13499914");
            mapDepara_1917.put("13499918","13499918");
        
            mapDepara_1917.put("13500111","13500000");
            mapDepara_1917.put("13500112","13500112");
            mapDepara_1917.put("13500113","13500113");
            mapDepara_1917.put("13500114","13500114");
            mapDepara_1917.put("13500118","13500118");
            mapDepara_1917.put("13500119","13500119");
         
            mapDepara_1917.put("13500211","13500211");
            mapDepara_1917.put("13500212","13500212");
            mapDepara_1917.put("13500213","13500213");
            mapDepara_1917.put("13500214","13500214");
            mapDepara_1917.put("13500218","13500218");
            mapDepara_1917.put("13500219","13500219");
        
            mapDepara_1917.put("13600111","13600000");
            mapDepara_1917.put("13600112","13600112");
            mapDepara_1917.put("13600113","13600113");
            mapDepara_1917.put("13600114","13600114");
            mapDepara_1917.put("13600118","13600118");
            mapDepara_1917.put("13600119","13600119");
                
            mapDepara_1917.put("13900011","13900000");
            mapDepara_1917.put("13900012","13900012");
            mapDepara_1917.put("13900013","13900013");
            mapDepara_1917.put("13900014","13900014");
            mapDepara_1917.put("13900018","13900018");
            mapDepara_1917.put("13900019","13900019");
                
            mapDepara_1917.put("14000011","14900000");
            mapDepara_1917.put("14000012","14000012");
            mapDepara_1917.put("14000013","14000013");
            mapDepara_1917.put("14000014","14000014");
            mapDepara_1917.put("14000018","14000018");
            mapDepara_1917.put("14000019","14000019");
                
            mapDepara_1917.put("15000011","15900000");
            mapDepara_1917.put("15000012","15000012");
            mapDepara_1917.put("15000013","15000013");
            mapDepara_1917.put("15000014","15000014");
            mapDepara_1917.put("15000018","15000018");
            mapDepara_1917.put("15000019","15000019");
                
            mapDepara_1917.put("16100111","16000199");
            mapDepara_1917.put("16100112","16100112");
            mapDepara_1917.put("16100113","16100113");
            mapDepara_1917.put("16100114","16100114");
            mapDepara_1917.put("16100118","16100118");
            mapDepara_1917.put("16100119","16100119");
                
            mapDepara_1917.put("16100211","16001301");
            mapDepara_1917.put("16100212","16100212");
            mapDepara_1917.put("16100213","16100213");
            mapDepara_1917.put("16100214","16100214");
            mapDepara_1917.put("16100218","16100218");
            mapDepara_1917.put("16100219","16100219");
                 
            mapDepara_1917.put("16100311","16001400");
            mapDepara_1917.put("16100312","16100312");
            mapDepara_1917.put("16100313","19322500");
            mapDepara_1917.put("16100314","19150900");
            mapDepara_1917.put("16100318","16100318");
            mapDepara_1917.put("16100319","16100319");
                
            mapDepara_1917.put("16100411","16000800");
            mapDepara_1917.put("16100412","16100412");
            mapDepara_1917.put("16100413","16100413");
            mapDepara_1917.put("16100414","16100414");
            mapDepara_1917.put("16100418","16100418");
            mapDepara_1917.put("16100419","16100419");
                
            mapDepara_1917.put("16200111","16000900");
            mapDepara_1917.put("16200112","16200112");
            mapDepara_1917.put("16200113","16200113");
            mapDepara_1917.put("16200114","16200114");
            mapDepara_1917.put("16200118","16200118");
            mapDepara_1917.put("16200119","16200119");
                
            mapDepara_1917.put("16200211","16000399");
            mapDepara_1917.put("16200212","16200212");
            mapDepara_1917.put("16200213","16200213");
            mapDepara_1917.put("16200214","16200214");
            mapDepara_1917.put("16200218","16200218");
            mapDepara_1917.put("16200219","16200219");
                
            mapDepara_1917.put("16200311","16000600");
            mapDepara_1917.put("16200312","16200312");
            mapDepara_1917.put("16200313","16200313");
            mapDepara_1917.put("16200314","16200314");
            mapDepara_1917.put("16200318","16200318");
            mapDepara_1917.put("16200319","16200319");
                
            // 16380191 to 16380199 appear in two consecutive groups; the second group's values
            // remain, so 16380191 gives 16300211 rather than 16000501.
            mapDepara_1917.put("16380191","16000501");
            mapDepara_1917.put("16380192","16300112");
            mapDepara_1917.put("16380193","16300113");
            mapDepara_1917.put("16380194","16300114");
            mapDepara_1917.put("16380192","16300118");
            mapDepara_1917.put("16380199","16300119");

            mapDepara_1917.put("16380191","16300211");
            mapDepara_1917.put("16380192","16300212");
            mapDepara_1917.put("16380193","16300213");
            mapDepara_1917.put("16380194","16300214");
            mapDepara_1917.put("16380192","16300218");
            mapDepara_1917.put("16380199","16300219");
                
            mapDepara_1917.put("16400111","16000299");
            mapDepara_1917.put("16400112","16400112");
            mapDepara_1917.put("16400113","16400113");
            mapDepara_1917.put("16400114","16400114");
            mapDepara_1917.put("16400118","16400118");
            mapDepara_1917.put("16400119","16400119");
                
            mapDepara_1917.put("16909911","16009900");
            mapDepara_1917.put("16909912","16909912");
            mapDepara_1917.put("16909913","16909913");
            mapDepara_1917.put("16909914","16909914");
            mapDepara_1917.put("16909918","16909918");
            mapDepara_1917.put("16909919","16909919");
        
        
            // Each code starting 17 has a single entry, except 17580111, put twice so that
            // 17240200 remains; 17289911 and 17500011 map to themselves.
            mapDepara_1917.put("17180121","17210102");

            mapDepara_1917.put("17180131","17210103");

            mapDepara_1917.put("17180141","17210104");

            mapDepara_1917.put("17180151","17210105");

            mapDepara_1917.put("17180181","17210132");

            mapDepara_1917.put("17180211","17212211");

            mapDepara_1917.put("17180221","17212220");

            mapDepara_1917.put("17180231","17212230");

            mapDepara_1917.put("17180241","17212240");

            mapDepara_1917.put("17180251","17212250");

            mapDepara_1917.put("17180261","17212270");

            mapDepara_1917.put("17180291","17212290");

            mapDepara_1917.put("17180311","17213300");

            mapDepara_1917.put("17180411","17213400");

            mapDepara_1917.put("17180511","17213501");

            mapDepara_1917.put("17180521","17213502");

            mapDepara_1917.put("17180531","17213503");

            mapDepara_1917.put("17180541","17213504");

            mapDepara_1917.put("17180591","17213599");

            mapDepara_1917.put("17180611","17213600");

            mapDepara_1917.put("17180711","17213700");

            mapDepara_1917.put("17181011","17610100");

            mapDepara_1917.put("17181021","17610200");

            mapDepara_1917.put("17181031","17610300");

            mapDepara_1917.put("17181041","17610400");

            mapDepara_1917.put("17181051","17610500");

            mapDepara_1917.put("17181091","17619900");

            mapDepara_1917.put("17189911","17219900");

            mapDepara_1917.put("17280111","17220101");

            mapDepara_1917.put("17280121","17220102");

            mapDepara_1917.put("17280131","17220104");

            mapDepara_1917.put("17280141","17220113");

            mapDepara_1917.put("17280151","17220199");

            mapDepara_1917.put("17280191","17229900");

            mapDepara_1917.put("17280211","17222211");

            mapDepara_1917.put("17280221","17222220");

            mapDepara_1917.put("17280231","17222230");

            mapDepara_1917.put("17280291","17222290");

            mapDepara_1917.put("17280311","17223300");

            mapDepara_1917.put("17280411","17223700");

            mapDepara_1917.put("17281011","17620100");

            mapDepara_1917.put("17281021","17620200");

            mapDepara_1917.put("17281091","17629900");

            mapDepara_1917.put("17289911","17289911");

            mapDepara_1917.put("17380111","17230100");

            mapDepara_1917.put("17380211","17233700");

            mapDepara_1917.put("17381011","17630100");

            mapDepara_1917.put("17381021","17630200");

            mapDepara_1917.put("17381091","17639900");

            mapDepara_1917.put("17389911","17239900");

            mapDepara_1917.put("17400011","17300000");

            mapDepara_1917.put("17481011","17640000");

            mapDepara_1917.put("17500011","17500011");

            mapDepara_1917.put("17580111","17240100");

            mapDepara_1917.put("17580111","17240200");

            mapDepara_1917.put("17589911","17249900");

            mapDepara_1917.put("17600011","17400000");

            mapDepara_1917.put("17681011","17650000");

            mapDepara_1917.put("17781011","17500000");

            mapDepara_1917.put("17800011","17740000");

        
            // 19100111 gives 19199900, so a 2019 id starting 19100111 prints as 1919990000 before
            // masking.
            mapDepara_1917.put("19100111","19199900");
            mapDepara_1917.put("19100112","19100112");
            mapDepara_1917.put("19100113","19324400");
            mapDepara_1917.put("19100114","19150600");
            mapDepara_1917.put("19100118","19100118");
            mapDepara_1917.put("19100119","19100119");

            mapDepara_1917.put("19100611","19193500");
            mapDepara_1917.put("19100612","19100612");
            mapDepara_1917.put("19100613","19100613");
            mapDepara_1917.put("19100614","19100614");
            mapDepara_1917.put("19100618","19100618");
            mapDepara_1917.put("19100619","19100619");

            mapDepara_1917.put("19100621","19100621");
            mapDepara_1917.put("19100622","19100622");
            mapDepara_1917.put("19100623","19100623");
            mapDepara_1917.put("19100624","19100624");
            mapDepara_1917.put("19100628","19100628");
            mapDepara_1917.put("19100629","19100629");

            mapDepara_1917.put("19100911","19192700");
            mapDepara_1917.put("19100912","19100912");
            mapDepara_1917.put("19100913","19323600");
            mapDepara_1917.put("19100914","19100914");
            mapDepara_1917.put("19100918","19100918");
            mapDepara_1917.put("19100919","19100919");
                
                
            mapDepara_1917.put("19210111","19210600");
            mapDepara_1917.put("19210112","19210112");
            mapDepara_1917.put("19210113","19210113");
            mapDepara_1917.put("19210114","19210114");
            mapDepara_1917.put("19210118","19210118");
            mapDepara_1917.put("19210119","19210119");

            mapDepara_1917.put("19210211","19210211");
            mapDepara_1917.put("19210212","19210212");
            mapDepara_1917.put("19210213","19210213");
            mapDepara_1917.put("19210214","19210214");
            mapDepara_1917.put("19210218","19210218");
            mapDepara_1917.put("19210219","19210219");

            mapDepara_1917.put("19210311","19902100");
            mapDepara_1917.put("19210312","19210312");
            mapDepara_1917.put("19210313","19210313");
            mapDepara_1917.put("19210314","19210314");
            mapDepara_1917.put("19210318","19210318");
            mapDepara_1917.put("19210319","19210319");

            // 19280112 keeps 19219918 from its second put; the other keys of the group are listed
            // once.
            mapDepara_1917.put("19280111","19219900");
            mapDepara_1917.put("19280112","19219912");
            mapDepara_1917.put("19280113","19219913");
            mapDepara_1917.put("19280114","19219914");
            mapDepara_1917.put("19280112","19219918");
            mapDepara_1917.put("19280119","19219919");

            mapDepara_1917.put("19220111","19220100");
            mapDepara_1917.put("19220112","19220112");
            mapDepara_1917.put("19220113","19220113");
            mapDepara_1917.put("19220114","19220114");
            mapDepara_1917.put("19220118","19220118");
            mapDepara_1917.put("19220119","19220119");

            mapDepara_1917.put("19220121","19220121");
            // 19220122 is put twice with the same value, so the repeat has no effect.
            mapDepara_1917.put("19220122","19220122");
            mapDepara_1917.put("19220122","19220122");
            mapDepara_1917.put("19220123","19220123");
            mapDepara_1917.put("19220124","19220124");
            mapDepara_1917.put("19220128","19220128");

            mapDepara_1917.put("19220211","19220211");
            mapDepara_1917.put("19220212","19220212");
            mapDepara_1917.put("19220213","19220213");
            mapDepara_1917.put("19220214","19220214");
            mapDepara_1917.put("19220218","19220218");
            mapDepara_1917.put("19220219","19220219");

            mapDepara_1917.put("19220311","19220311");
            mapDepara_1917.put("19220312","19220312");
            mapDepara_1917.put("19220313","19220313");
            mapDepara_1917.put("19220314","19220314");
            mapDepara_1917.put("19220318","19220318");
            mapDepara_1917.put("19220319","19220319");

            mapDepara_1917.put("19220511","19220511");
            mapDepara_1917.put("19220512","19220512");
            mapDepara_1917.put("19220513","19220513");
            mapDepara_1917.put("19220514","19220514");
            mapDepara_1917.put("19220518","19220518");
            mapDepara_1917.put("19220519","19220519");

            mapDepara_1917.put("19220611","19220700");
            mapDepara_1917.put("19220612","19220612");
            mapDepara_1917.put("19220613","19220613");
            mapDepara_1917.put("19220614","19220614");
            mapDepara_1917.put("19220618","19220618");
            mapDepara_1917.put("19220619","19220619");

            mapDepara_1917.put("19220911","19220911");
            mapDepara_1917.put("19220912","19220912");
            mapDepara_1917.put("19220913","19220913");
            mapDepara_1917.put("19220914","19220914");
            mapDepara_1917.put("19220918","19220918");


            // 19280292 keeps 19229918 from its second line; 19280291 gives 19229900.
            mapDepara_1917.put("19280291","19229900");
            mapDepara_1917.put("19280292","19229912");
            mapDepara_1917.put("19280293","19229913");
            mapDepara_1917.put("19280294","19229914");
            mapDepara_1917.put("19280292","19229918");
            mapDepara_1917.put("19280299","19229919");

            // 19280312 keeps 19239918 from its second line, and 19280313 gives 19323800.
            mapDepara_1917.put("19280311","19220600");
            mapDepara_1917.put("19280312","19239912");
            mapDepara_1917.put("19280313","19323800");
            mapDepara_1917.put("19280314","19239914");
            mapDepara_1917.put("19280312","19239918");
            mapDepara_1917.put("19280319","19239919");

            mapDepara_1917.put("19300111","19300111");

            // 19300211 ends as 19181200 and 19300221 as 19300222, each from the second of its two
            // lines.
            mapDepara_1917.put("19300211","19900301");
            mapDepara_1917.put("19300211","19181200");

            mapDepara_1917.put("19300221","19300221");
            mapDepara_1917.put("19300221","19300222");

            mapDepara_1917.put("19300311","19900400");

            mapDepara_1917.put("19900111","19400000");
            mapDepara_1917.put("19900112","19900112");
            mapDepara_1917.put("19900113","19900113");
            mapDepara_1917.put("19900114","19900114");
            mapDepara_1917.put("19900118","19900118");
            mapDepara_1917.put("19900119","19900119");

            mapDepara_1917.put("19900311","19221001");
            mapDepara_1917.put("19900312","19125600");
            mapDepara_1917.put("19900313","19323500");
            mapDepara_1917.put("19900314","19151900");
            mapDepara_1917.put("19900318","19900318");
            mapDepara_1917.put("19900319","19900319");

            mapDepara_1917.put("19900611","19900611");
            mapDepara_1917.put("19901221","19900201");
            mapDepara_1917.put("19901222","19901222");
            mapDepara_1917.put("19901223","19901223");
            mapDepara_1917.put("19901224","19901224");
            mapDepara_1917.put("19901228","19901228");
            mapDepara_1917.put("19901229","19901229");

            mapDepara_1917.put("19909911","19909999");
            mapDepara_1917.put("19909912","19189900");
            mapDepara_1917.put("19909913","19329901");
            mapDepara_1917.put("19909914","19159901");
            mapDepara_1917.put("19909918","19909956");
            mapDepara_1917.put("19909919","19909962");
            
            mapDepara_1917.put("19909921","19909600");
            mapDepara_1917.put("19909922","19909922");
            mapDepara_1917.put("19909923","19909923");
            mapDepara_1917.put("19909924","19909924");
            mapDepara_1917.put("19909928","19909928");
            mapDepara_1917.put("19909929","19909929");


            mapDepara_1917.put("21180111","21140100");

            mapDepara_1917.put("21180121","21140200");

            mapDepara_1917.put("21180131","21140300");

            mapDepara_1917.put("21180141","21140400");

            mapDepara_1917.put("21180151","21140500");

            mapDepara_1917.put("21180161","21140600");

            mapDepara_1917.put("21180171","21140700");

            mapDepara_1917.put("21190011","21190000");

            mapDepara_1917.put("21280111","21230100");

            mapDepara_1917.put("21280121","21230200");

            mapDepara_1917.put("21280131","21230300");

            mapDepara_1917.put("21280141","21230400");

            mapDepara_1917.put("21280151","21230500");

            mapDepara_1917.put("21280161","21230700");

            mapDepara_1917.put("21290011","21290000");


            mapDepara_1917.put("22180111","22110000");

            mapDepara_1917.put("22130011","22190000");

            // 22200011 is listed twice and 22290000 remains.
            mapDepara_1917.put("22200011","19180500");
            mapDepara_1917.put("22200011","22290000");

            mapDepara_1917.put("22300011","22300011");

            mapDepara_1917.put("23000611","23003000");

            mapDepara_1917.put("24180111","24213700");

            mapDepara_1917.put("24180311","24210100");

            mapDepara_1917.put("24180511","24210200");

            mapDepara_1917.put("24181011","24710100");

            mapDepara_1917.put("24181021","24710200");

            mapDepara_1917.put("24181051","24710300");

            mapDepara_1917.put("24181061","24710400");

            mapDepara_1917.put("24181071","24710500");

            mapDepara_1917.put("24181091","24719900");

            mapDepara_1917.put("24189911","24219900");

            mapDepara_1917.put("24280111","24223700");

            mapDepara_1917.put("24280311","24220100");

            mapDepara_1917.put("24280511","24220200");

            mapDepara_1917.put("24281011","24720100");

            mapDepara_1917.put("24281021","24720200");

            mapDepara_1917.put("24281051","24720300");

            mapDepara_1917.put("24281061","24720400");

            mapDepara_1917.put("24281071","24720500");

            mapDepara_1917.put("24281091","24729900");

            mapDepara_1917.put("24289911","24229900");

            mapDepara_1917.put("24380111","24233700");

            mapDepara_1917.put("24381011","24730100");

            mapDepara_1917.put("24381021","24730200");

            mapDepara_1917.put("24381091","24739900");

            mapDepara_1917.put("24389911","24239900");

            mapDepara_1917.put("24400011","24300000");

            mapDepara_1917.put("24481011","24740000");

            mapDepara_1917.put("24580111","24600000");

            // 24680111 is listed three times, leaving 24810000; 24780111 twice, leaving 24830000.
            mapDepara_1917.put("24680111","24400000");
            mapDepara_1917.put("24680111","24750000");
            mapDepara_1917.put("24680111","24810000");

            mapDepara_1917.put("24780111","24500000");
            mapDepara_1917.put("24780111","24830000");

            mapDepara_1917.put("24880111","24840000");

            mapDepara_1917.put("29100011","25220000");

            mapDepara_1917.put("29900011","25900000");

            mapDepara_1917.put("29980111","29980111");


            // The codes starting 7 follow the same stems as those starting 1; for example 71130311
            // maps to 71120431 just as 11130311 maps to 11120431.
            mapDepara_1917.put("71120111","71120111");
            mapDepara_1917.put("71120112","71120112");
            mapDepara_1917.put("71120113","71120113");
            mapDepara_1917.put("71120114","71120114");
            mapDepara_1917.put("71120118","71120118");
            mapDepara_1917.put("71120119","71120119");

            mapDepara_1917.put("71130311","71120431");
            mapDepara_1917.put("71130312","79110201");
            mapDepara_1917.put("71130313","71130313");
            mapDepara_1917.put("71130314","79130201");
            mapDepara_1917.put("71130318","71130318");
            mapDepara_1917.put("71130319","71130319");

            mapDepara_1917.put("71130341","71120434");
            mapDepara_1917.put("71130342","79110203");
            mapDepara_1917.put("71130343","71130343");
            mapDepara_1917.put("71130344","79130203");
            mapDepara_1917.put("71130348","71130348");
            mapDepara_1917.put("71130349","71130349");

            mapDepara_1917.put("71180111","71120200");
            mapDepara_1917.put("71180112","79113800");
            mapDepara_1917.put("71180113","79311100");
            mapDepara_1917.put("71180114","79131100");
            mapDepara_1917.put("71180118","79909951");
            mapDepara_1917.put("71180119","79909957");

            mapDepara_1917.put("71180141","71120800");
            mapDepara_1917.put("71180142","79113900");
            mapDepara_1917.put("71180143","79311200");
            mapDepara_1917.put("71180144","79131200");
            mapDepara_1917.put("71180148","79909953");
            mapDepara_1917.put("71180149","79909959");

            mapDepara_1917.put("71180231","71130500");
            mapDepara_1917.put("71180232","79114000");
            mapDepara_1917.put("71180233","79311300");
            mapDepara_1917.put("71180234","79131300");
            mapDepara_1917.put("71180238","79909952");
            mapDepara_1917.put("71180239","79909958");

            mapDepara_1917.put("71180241","71180241");
            mapDepara_1917.put("71190111","71190111");
            mapDepara_1917.put("71190112","71190112");
            mapDepara_1917.put("71190113","71190113");
            mapDepara_1917.put("71190114","71190114");
            mapDepara_1917.put("71190118","79909954");
            mapDepara_1917.put("71190119","79909960");

            // 71210111 to 71210119 each occur once here, so their values are used as listed;
            // 71210111 gives 71211700.
            mapDepara_1917.put("71210111","71211700");
            mapDepara_1917.put("71210112","79113500");
            mapDepara_1917.put("71210113","79313500");
            mapDepara_1917.put("71210114","79133500");
            mapDepara_1917.put("71210118","79909955");
            mapDepara_1917.put("71210119","79909961");

            mapDepara_1917.put("71220111","71229900");
            mapDepara_1917.put("71220112","71220112");
            mapDepara_1917.put("71220113","71220113");
            mapDepara_1917.put("71220114","71220114");
            mapDepara_1917.put("71220118","71220118");
            mapDepara_1917.put("71220119","71220119");

            mapDepara_1917.put("71380111","71300100");
            mapDepara_1917.put("71380112","71380112");
            mapDepara_1917.put("71380113","71380113");
            mapDepara_1917.put("71380114","71380114");
            mapDepara_1917.put("71380118","71380118");
            mapDepara_1917.put("71380119","71380119");

            mapDepara_1917.put("71380211","71300200");
            mapDepara_1917.put("71380212","71380212");
            mapDepara_1917.put("71380213","71380213");
            mapDepara_1917.put("71380214","71380214");
            mapDepara_1917.put("71380218","71380218");
            mapDepara_1917.put("71380219","71380219");

            mapDepara_1917.put("71380311","71300300");
            mapDepara_1917.put("71380312","71380312");
            mapDepara_1917.put("71380313","71380313");
            mapDepara_1917.put("71380314","71380314");
            mapDepara_1917.put("71380318","71380318");
            mapDepara_1917.put("71380319","71380319");

            mapDepara_1917.put("71380411","71300400");
            mapDepara_1917.put("71380412","71380412");
            mapDepara_1917.put("71380413","71380413");
            mapDepara_1917.put("71380414","71380414");
            mapDepara_1917.put("71380418","71380418");
            mapDepara_1917.put("71380419","71380419");

            mapDepara_1917.put("71389911","71309900");
            mapDepara_1917.put("71389912","79119800");
            mapDepara_1917.put("71389913","79319800");
            mapDepara_1917.put("71389914","79139800");
            mapDepara_1917.put("71389918","71389918");
            mapDepara_1917.put("71389919","71389919");

            mapDepara_1917.put("72100411","72102901");
            mapDepara_1917.put("72100412","79122901");
            mapDepara_1917.put("72100413","72100413");
            mapDepara_1917.put("72100414","72100414");
            mapDepara_1917.put("72100418","72100418");
            mapDepara_1917.put("72100419","72100419");

            mapDepara_1917.put("72100451","72102916");
            mapDepara_1917.put("72100452","72100452");
            mapDepara_1917.put("72100453","72100453");
            mapDepara_1917.put("72100454","72100454");
            mapDepara_1917.put("72100458","72100458");
            mapDepara_1917.put("72100459","72100459");

            mapDepara_1917.put("72100631","72100631");
            mapDepara_1917.put("72100632","72100632");
            mapDepara_1917.put("72100633","72100633");
            mapDepara_1917.put("72100634","72100634");
            mapDepara_1917.put("72100638","72100638");
            mapDepara_1917.put("72100639","72100639");

            mapDepara_1917.put("72100691","72100691");
            mapDepara_1917.put("72100692","72100692");
            mapDepara_1917.put("72100693","72100693");
            mapDepara_1917.put("72100694","72100694");
            mapDepara_1917.put("72100698","72100698");
            mapDepara_1917.put("72100699","72100699");

            mapDepara_1917.put("72109911","72109900");
            mapDepara_1917.put("72109912","79129901");
            mapDepara_1917.put("72109913","79321601");
            mapDepara_1917.put("72109914","79140101");
            mapDepara_1917.put("72109918","72109918");
            mapDepara_1917.put("72109919","72109919");

            mapDepara_1917.put("72180111","72102913");
            mapDepara_1917.put("72180112","72180112");
            mapDepara_1917.put("72180113","72180113");
            mapDepara_1917.put("72180114","72180114");
            mapDepara_1917.put("72180118","72180118");
            mapDepara_1917.put("72180119","72180119");

            mapDepara_1917.put("72209911","72209901");
            mapDepara_1917.put("72209912","72209912");
            mapDepara_1917.put("72209913","72209913");
            mapDepara_1917.put("72209914","72209914");
            mapDepara_1917.put("72209918","72209918");
            mapDepara_1917.put("72209919","72209919");

            mapDepara_1917.put("72400011","72300000");
            mapDepara_1917.put("72400012","72400012");
            mapDepara_1917.put("72400013","72400013");
            mapDepara_1917.put("72400014","72400014");
            mapDepara_1917.put("72400018","72400018");
            mapDepara_1917.put("72400019","72400019");

            mapDepara_1917.put("73100111","73110100");
            mapDepara_1917.put("73100112","79180100");
            mapDepara_1917.put("73100113","79321100");
            mapDepara_1917.put("73100114","73100114");
            mapDepara_1917.put("73100118","73100118");
            mapDepara_1917.put("73100119","73100119");

            mapDepara_1917.put("73100121","73150000");
            mapDepara_1917.put("73100122","79180800");
            mapDepara_1917.put("73100123","79321500");
            mapDepara_1917.put("73100124","73100124");
            mapDepara_1917.put("73100128","73100128");
            mapDepara_1917.put("73100129","73100129");

            mapDepara_1917.put("73100211","73390000");
            mapDepara_1917.put("73100212","73100212");
            mapDepara_1917.put("73100213","73100213");
            mapDepara_1917.put("73100214","73100214");
            mapDepara_1917.put("73100218","73100218");
            mapDepara_1917.put("73100219","73100219");

            mapDepara_1917.put("73109911","73190000");
            mapDepara_1917.put("73109912","73109912");
            mapDepara_1917.put("73109913","73109913");
            mapDepara_1917.put("73109914","73109914");
            mapDepara_1917.put("73109918","73109918");
            mapDepara_1917.put("73109919","73109919");

            mapDepara_1917.put("73220011","73220000");
            mapDepara_1917.put("73220012","79180900");
            mapDepara_1917.put("73220013","73220013");
            mapDepara_1917.put("73220014","73220014");
            mapDepara_1917.put("73220018","73220018");
            mapDepara_1917.put("73220019","73220019");

            mapDepara_1917.put("73230011","73230000");
            mapDepara_1917.put("73230012","79181000");
            mapDepara_1917.put("73230013","73230013");
            mapDepara_1917.put("73230014","73230014");
            mapDepara_1917.put("73230018","73230018");
            mapDepara_1917.put("73230019","73230019");

            mapDepara_1917.put("73290011","73290000");
            mapDepara_1917.put("73290012","73290012");
            mapDepara_1917.put("73290013","73290013");
            mapDepara_1917.put("73290014","73290014");
            mapDepara_1917.put("73290018","73290018");
            mapDepara_1917.put("73290019","73290019");

            mapDepara_1917.put("73399911","73319900");
            mapDepara_1917.put("73399912","73399912");
            mapDepara_1917.put("73399913","73399913");
            mapDepara_1917.put("73399914","73399914");
            mapDepara_1917.put("73399918","73399918");
            mapDepara_1917.put("73399919","73399919");

            mapDepara_1917.put("73499911","73329900");
            mapDepara_1917.put("73499912","73499912");
            mapDepara_1917.put("73499913","73499913");
            mapDepara_1917.put("73499914","73499914");
            mapDepara_1917.put("73499918","73499918");

            mapDepara_1917.put("73500111","73500111");
            mapDepara_1917.put("73500112","73500112");
            mapDepara_1917.put("73500113","73500113");
            mapDepara_1917.put("73500114","73500114");
            mapDepara_1917.put("73500118","73500118");
            mapDepara_1917.put("73500119","73500119");

            mapDepara_1917.put("73500211","73500211");
            mapDepara_1917.put("73500212","73500212");
            mapDepara_1917.put("73500213","73500213");
            mapDepara_1917.put("73500214","73500214");
            mapDepara_1917.put("73500218","73500218");
            mapDepara_1917.put("73500219","73500219");

            mapDepara_1917.put("73600111","73600111");
            mapDepara_1917.put("73600112","73600112");
            mapDepara_1917.put("73600113","73600113");
            mapDepara_1917.put("73600114","73600114");
            mapDepara_1917.put("73600118","73600118");
            mapDepara_1917.put("73600119","73600119");

            mapDepara_1917.put("73900011","73900000");
            mapDepara_1917.put("73900012","73900012");
            mapDepara_1917.put("73900013","73900013");
            mapDepara_1917.put("73900014","73900014");
            mapDepara_1917.put("73900018","73900018");
            mapDepara_1917.put("73900019","73900019");

            mapDepara_1917.put("74000011","74900000");
            mapDepara_1917.put("74000012","74000012");
            mapDepara_1917.put("74000013","74000013");
            mapDepara_1917.put("74000014","74000014");
            mapDepara_1917.put("74000018","74000018");
            mapDepara_1917.put("74000019","74000019");

            mapDepara_1917.put("75000011","75900000");
            mapDepara_1917.put("75000012","75000012");
            mapDepara_1917.put("75000013","75000013");
            mapDepara_1917.put("75000014","75000014");
            mapDepara_1917.put("75000018","75000018");
            mapDepara_1917.put("75000019","75000019");

            mapDepara_1917.put("76100111","76001399");
            mapDepara_1917.put("76100112","76100112");
            mapDepara_1917.put("76100113","76100113");
            mapDepara_1917.put("76100114","76100114");
            mapDepara_1917.put("76100118","76100118");
            mapDepara_1917.put("76100119","76100119");

            mapDepara_1917.put("76100211","76001301");
            mapDepara_1917.put("76100212","76100212");
            mapDepara_1917.put("76100213","76100213");
            mapDepara_1917.put("76100214","76100214");
            mapDepara_1917.put("76100218","76100218");
            mapDepara_1917.put("76100219","76100219");

            mapDepara_1917.put("76100311","76002399");
            mapDepara_1917.put("76100312","76100312");
            mapDepara_1917.put("76100313","76100313");
            mapDepara_1917.put("76100314","76100314");
            mapDepara_1917.put("76100318","76100318");
            mapDepara_1917.put("76100319","76100319");

            mapDepara_1917.put("76100411","76000800");
            mapDepara_1917.put("76100412","76100412");
            mapDepara_1917.put("76100413","76100413");
            mapDepara_1917.put("76100414","76100414");
            mapDepara_1917.put("76100418","76100418");
            mapDepara_1917.put("76100419","76100419");

            mapDepara_1917.put("76200111","76000900");
            mapDepara_1917.put("76200112","76200112");
            mapDepara_1917.put("76200113","76200113");
            mapDepara_1917.put("76200114","76200114");
            mapDepara_1917.put("76200118","76200118");
            mapDepara_1917.put("76200119","76200119");

            mapDepara_1917.put("76200211","76000399");
            mapDepara_1917.put("76200212","76200212");
            mapDepara_1917.put("76200213","76200213");
            mapDepara_1917.put("76200214","76200214");
            mapDepara_1917.put("76200218","76200218");
            mapDepara_1917.put("76200219","76200219");

            mapDepara_1917.put("76200311","76000600");
            mapDepara_1917.put("76200312","76200312");
            mapDepara_1917.put("76200313","76200313");
            mapDepara_1917.put("76200314","76200314");
            mapDepara_1917.put("76200318","76200318");
            mapDepara_1917.put("76200319","76200319");

            mapDepara_1917.put("76300111","76000501");
            mapDepara_1917.put("76300112","76300112");
            mapDepara_1917.put("76300113","76300113");
            mapDepara_1917.put("76300114","76300114");
            mapDepara_1917.put("76300118","76300118");
            mapDepara_1917.put("76300119","76300119");

            mapDepara_1917.put("76300211","76300211");
            mapDepara_1917.put("76300212","76300212");
            mapDepara_1917.put("76300213","76300213");
            mapDepara_1917.put("76300214","76300214");
            mapDepara_1917.put("76300218","76300218");
            mapDepara_1917.put("76300219","76300219");

            mapDepara_1917.put("76400111","76400111");
            mapDepara_1917.put("76400112","76400112");
            mapDepara_1917.put("76400113","76400113");
            mapDepara_1917.put("76400114","76400114");
            mapDepara_1917.put("76400118","76400118");
            mapDepara_1917.put("76400119","76400119");

            mapDepara_1917.put("76909911","76009900");
            mapDepara_1917.put("76909912","76909912");
            mapDepara_1917.put("76909913","76909913");
            mapDepara_1917.put("76909914","76909914");
            mapDepara_1917.put("76909918","76909918");
            mapDepara_1917.put("76909919","76909919");

            mapDepara_1917.put("77380111","77380111");
            mapDepara_1917.put("77381011","77630100");
            mapDepara_1917.put("77381021","77630200");
            mapDepara_1917.put("77381091","77639900");
            mapDepara_1917.put("77389911","77389911");

            mapDepara_1917.put("77500011","77720000");

            mapDepara_1917.put("79100111","79199900");
            mapDepara_1917.put("79100112","79100112");
            mapDepara_1917.put("79100113","79100113");
            mapDepara_1917.put("79100114","79100114");
            mapDepara_1917.put("79100118","79100118");
            mapDepara_1917.put("79100119","79100119");

            mapDepara_1917.put("79100611","79193500");
            mapDepara_1917.put("79100612","79100612");
            mapDepara_1917.put("79100613","79100613");
            mapDepara_1917.put("79100614","79100614");
            mapDepara_1917.put("79100618","79100618");
            mapDepara_1917.put("79100619","79100619");

            mapDepara_1917.put("79100621","79100621");
            mapDepara_1917.put("79100622","79100622");
            mapDepara_1917.put("79100623","79100623");
            mapDepara_1917.put("79100624","79100624");
            mapDepara_1917.put("79100628","79100628");
            mapDepara_1917.put("79100629","79100629");

            mapDepara_1917.put("79100911","79192700");
            mapDepara_1917.put("79100912","79100912");
            mapDepara_1917.put("79100913","79100913");
            mapDepara_1917.put("79100914","79100914");
            mapDepara_1917.put("79100918","79100918");
            mapDepara_1917.put("79100919","79100919");

            mapDepara_1917.put("79210111","79210600");
            mapDepara_1917.put("79210112","79210112");
            mapDepara_1917.put("79210113","79210113");
            mapDepara_1917.put("79210114","79210114");
            mapDepara_1917.put("79210118","79210118");
            mapDepara_1917.put("79210119","79210119");

            mapDepara_1917.put("79210211","79210211");
            mapDepara_1917.put("79210212","79210212");
            mapDepara_1917.put("79210213","79210213");
            mapDepara_1917.put("79210214","79210214");
            mapDepara_1917.put("79210218","79210218");
            mapDepara_1917.put("79210219","79210219");

            mapDepara_1917.put("79210311","79210311");
            mapDepara_1917.put("79210312","79210312");
            mapDepara_1917.put("79210313","79210313");
            mapDepara_1917.put("79210314","79210314");
            mapDepara_1917.put("79210318","79210318");
            mapDepara_1917.put("79210319","79210319");

            mapDepara_1917.put("79219911","79219900");
            mapDepara_1917.put("79219912","79219912");
            mapDepara_1917.put("79219913","79219913");
            mapDepara_1917.put("79219914","79219914");
            mapDepara_1917.put("79219918","79219918");
            mapDepara_1917.put("79219919","79219919");

            mapDepara_1917.put("79220111","79220100");
            mapDepara_1917.put("79220112","79220112");
            mapDepara_1917.put("79220113","79220113");
            mapDepara_1917.put("79220114","79220114");
            mapDepara_1917.put("79220118","79220118");
            mapDepara_1917.put("79220119","79220119");

            mapDepara_1917.put("79220121","79220121");
            mapDepara_1917.put("79220122","79220122");
            mapDepara_1917.put("79220123","79220123");
            mapDepara_1917.put("79220124","79220124");
            mapDepara_1917.put("79220128","79220128");

            mapDepara_1917.put("79220211","79220211");
            mapDepara_1917.put("79220212","79220212");
            mapDepara_1917.put("79220213","79220213");
            mapDepara_1917.put("79220214","79220214");
            mapDepara_1917.put("79220218","79220218");
            mapDepara_1917.put("79220219","79220219");

            mapDepara_1917.put("79220510","79220510");
            mapDepara_1917.put("79220511","79220511");
            mapDepara_1917.put("79220512","79220512");
            mapDepara_1917.put("79220513","79220513");
            mapDepara_1917.put("79220514","79220514");
            mapDepara_1917.put("79220518","79220518");
            mapDepara_1917.put("79220519","79220519");

            mapDepara_1917.put("79220611","79220700");
            mapDepara_1917.put("79220612","79220612");
            mapDepara_1917.put("79220613","79220613");
            mapDepara_1917.put("79220614","79220614");
            mapDepara_1917.put("79220618","79220618");
            mapDepara_1917.put("79220619","79220619");

            mapDepara_1917.put("79220911","79220911");
            mapDepara_1917.put("79220912","79220912");
            mapDepara_1917.put("79220913","79220913");
            mapDepara_1917.put("79220914","79220914");
            mapDepara_1917.put("79220918","79220918");
            mapDepara_1917.put("79220919","79220919");

            mapDepara_1917.put("79229911","79229900");
            mapDepara_1917.put("79229912","79229912");
            mapDepara_1917.put("79229913","79229913");
            mapDepara_1917.put("79229914","79229914");
            mapDepara_1917.put("79229918","79229918");
            mapDepara_1917.put("79229919","79229919");

            mapDepara_1917.put("79239911","79239911");
            mapDepara_1917.put("79239912","79239912");
            mapDepara_1917.put("79239913","79239913");
            mapDepara_1917.put("79239914","79239914");
            mapDepara_1917.put("79239918","79239918");
            mapDepara_1917.put("79239919","79239919");

            mapDepara_1917.put("79300111","79300111");

            // 79300211 and 79300212 are separate keys here, so both values remain, unlike the pair
            // listed under 19300211 above.
            mapDepara_1917.put("79300211","79900301");
            mapDepara_1917.put("79300212","79181200");
            mapDepara_1917.put("79300221","79300221");
            mapDepara_1917.put("79300222","79300222");

            mapDepara_1917.put("79300311","79900400");

            mapDepara_1917.put("79900111","79400000");
            mapDepara_1917.put("79900112","79900112");
            mapDepara_1917.put("79900113","79900113");
            mapDepara_1917.put("79900114","79900114");
            mapDepara_1917.put("79900118","79900118");
            mapDepara_1917.put("79900119","79900119");

            mapDepara_1917.put("79900611","79900611");
            mapDepara_1917.put("79901221","79900202");
            mapDepara_1917.put("79901222","79901222");
            mapDepara_1917.put("79901223","79901223");
            mapDepara_1917.put("79901224","79901224");
            mapDepara_1917.put("79901228","79901228");
            mapDepara_1917.put("79901229","79901229");

            mapDepara_1917.put("79909911","79909999");
            mapDepara_1917.put("79909912","79189900");
            mapDepara_1917.put("79909913","79329901");
            mapDepara_1917.put("79909914","79159901");
            mapDepara_1917.put("79909918","79909956");
            mapDepara_1917.put("79909919","79909962");
            mapDepara_1917.put("79909921","79909600");
            mapDepara_1917.put("79909922","79909922");
            mapDepara_1917.put("79909923","79909923");
            mapDepara_1917.put("79909924","79909924");
            mapDepara_1917.put("79909928","79909928");
            mapDepara_1917.put("79909929","79909929");

            mapDepara_1917.put("81180111","81140100");
            mapDepara_1917.put("81180121","81140200");
            mapDepara_1917.put("81180131","81140300");
            mapDepara_1917.put("81180141","81140400");
            mapDepara_1917.put("81180151","81140500");
            mapDepara_1917.put("81180161","81140600");
            mapDepara_1917.put("81180171","81140700");

            mapDepara_1917.put("81190011","81190000");

            mapDepara_1917.put("82130011","82190000");

            // 82200011 is put twice, leaving 82290000; 82200012 maps to 79180500.
            mapDepara_1917.put("82200011","82220000");
            mapDepara_1917.put("82200011","82290000");
            mapDepara_1917.put("82200012","79180500");

            mapDepara_1917.put("82300011","82300011");

            mapDepara_1917.put("83000311","83001000");

            mapDepara_1917.put("84381011","84730100");
            mapDepara_1917.put("84381021","84730200");
            mapDepara_1917.put("84381091","84739900");

            mapDepara_1917.put("84389911","84389911");

            mapDepara_1917.put("84580111","84600000");

            // 89100011 gives 85210000, so a 2019 id starting 89100011 prints as 8521000000 before
            // masking.
            mapDepara_1917.put("89100011","85210000");

            mapDepara_1917.put("89900011","85900000");

            mapDepara_1917.put("89980111","89980111");
    }

    // Level-6 revenue code mapping: key is the source code, value the code it maps to.
    private void mapDeParaReceitaNivel6_1817() {
        // getDados reads this map only when Global.exercicio is 2018, and
        // getMapDeParaReceitaNivel6_1817 builds it on a separate instance; each call assigns a new
        // HashMap to the field.
        this.mapDepara_1817 = new HashMap<String, String>();
        // 11120111 gives 11120101, so a 2018 group id starting 11120111 prints as 1112010100
        // before masking.
        this.mapDepara_1817.put("11120111", "11120101");
        this.mapDepara_1817.put("11120112", "19110801");
        this.mapDepara_1817.put("11120113", "11120113");
        this.mapDepara_1817.put("11120114", "11120114");
        this.mapDepara_1817.put("11120118", "11120118");
        this.mapDepara_1817.put("11120119", "11120119");
        this.mapDepara_1817.put("11130311", "11120431");
        this.mapDepara_1817.put("11130312", "19110201");
        this.mapDepara_1817.put("11130313", "11130313");
        this.mapDepara_1817.put("11130314", "19130201");
        this.mapDepara_1817.put("11130318", "11130318");
        this.mapDepara_1817.put("11130319", "11130319");
        this.mapDepara_1817.put("11130341", "11120434");
        this.mapDepara_1817.put("11130342", "19110203");
        this.mapDepara_1817.put("11130343", "11130343");
        this.mapDepara_1817.put("11130344", "19130203");
        this.mapDepara_1817.put("11130348", "11130348");
        this.mapDepara_1817.put("11130349", "11130349");
        this.mapDepara_1817.put("11180111", "11120200");
        this.mapDepara_1817.put("11180112", "19113800");
        this.mapDepara_1817.put("11180113", "19311100");
        this.mapDepara_1817.put("11180114", "19131100");
        this.mapDepara_1817.put("11180118", "19909951");
        this.mapDepara_1817.put("11180119", "19909957");
        this.mapDepara_1817.put("11180141", "11120800");
        this.mapDepara_1817.put("11180142", "19113900");
        this.mapDepara_1817.put("11180143", "19311200");
        this.mapDepara_1817.put("11180144", "19131200");
        this.mapDepara_1817.put("11180148", "19909953");
        this.mapDepara_1817.put("11180149", "19909959");
        this.mapDepara_1817.put("11180231", "11130500");
        this.mapDepara_1817.put("11180232", "19114000");
        this.mapDepara_1817.put("11180233", "19311300");
        this.mapDepara_1817.put("11180234", "19131300");
        this.mapDepara_1817.put("11180238", "19909952");
        this.mapDepara_1817.put("11180239", "19909958");
        this.mapDepara_1817.put("11180241", "11180241");
        this.mapDepara_1817.put("11190111", "11190111");
        this.mapDepara_1817.put("11190112", "11190112");
        this.mapDepara_1817.put("11190113", "11190113");
        this.mapDepara_1817.put("11190114", "11190114");
        this.mapDepara_1817.put("11190118", "19909954");
        this.mapDepara_1817.put("11190119", "19909960");
        // Keys here use the 11210111 stem; 11210112 is put twice and 19119901 remains.
        this.mapDepara_1817.put("11210111", "11212099");
        this.mapDepara_1817.put("11210112", "19113500");
        this.mapDepara_1817.put("11210112", "19119901");
        this.mapDepara_1817.put("11210113", "19319901");
        this.mapDepara_1817.put("11210114", "19139900");
        this.mapDepara_1817.put("11210118", "19909955");
        this.mapDepara_1817.put("11210119", "19909961");
        this.mapDepara_1817.put("11220111", "11229900");
        this.mapDepara_1817.put("11220112", "11220112");
        this.mapDepara_1817.put("11220113", "11220113");
        this.mapDepara_1817.put("11220114", "11220114");
        this.mapDepara_1817.put("11220118", "11220118");
        this.mapDepara_1817.put("11220119", "11220119");
        this.mapDepara_1817.put("11380111", "11300100");
        this.mapDepara_1817.put("11380112", "11380112");
        this.mapDepara_1817.put("11380113", "11380113");
        this.mapDepara_1817.put("11380114", "11380114");
        this.mapDepara_1817.put("11380118", "11380118");
        this.mapDepara_1817.put("11380119", "11380119");
        this.mapDepara_1817.put("11380211", "11300200");
        this.mapDepara_1817.put("11380212", "11380212");
        this.mapDepara_1817.put("11380213", "11380213");
        this.mapDepara_1817.put("11380214", "11380214");
        this.mapDepara_1817.put("11380218", "11380218");
        this.mapDepara_1817.put("11380219", "11380219");
        this.mapDepara_1817.put("11380311", "11300300");
        this.mapDepara_1817.put("11380312", "11380312");
        this.mapDepara_1817.put("11380313", "11380313");
        this.mapDepara_1817.put("11380314", "11380314");
        this.mapDepara_1817.put("11380318", "11380318");
        this.mapDepara_1817.put("11380319", "11380319");
        this.mapDepara_1817.put("11380411", "11300400");
        this.mapDepara_1817.put("11380412", "11380412");
        this.mapDepara_1817.put("11380413", "11380413");
        this.mapDepara_1817.put("11380414", "11380414");
        this.mapDepara_1817.put("11380418", "11380418");
        this.mapDepara_1817.put("11380419", "11380419");
        this.mapDepara_1817.put("11389911", "11309900");
        this.mapDepara_1817.put("11389912", "19119800");
        this.mapDepara_1817.put("11389913", "19319800");
        this.mapDepara_1817.put("11389914", "19139800");
        this.mapDepara_1817.put("11389918", "11389918");
        this.mapDepara_1817.put("11389919", "11389919");
        // The keys from 12100411 to 12100489 each occur once in this table, so every value is used
        // as listed; a lookup of 12100421 returns 12102907.
        this.mapDepara_1817.put("12100411", "12102901");
        this.mapDepara_1817.put("12100412", "19122901");
        this.mapDepara_1817.put("12100413", "12100413");
        this.mapDepara_1817.put("12100414", "12100414");
        this.mapDepara_1817.put("12100418", "12100418");
        this.mapDepara_1817.put("12100419", "12100419");
        this.mapDepara_1817.put("12100421", "12102907");
        this.mapDepara_1817.put("12100422", "19122902");
        this.mapDepara_1817.put("12100423", "12100423");
        this.mapDepara_1817.put("12100424", "12100424");
        this.mapDepara_1817.put("12100428", "12100428");
        this.mapDepara_1817.put("12100429", "12100429");
        this.mapDepara_1817.put("12100431", "12102909");
        this.mapDepara_1817.put("12100432", "12100432");
        this.mapDepara_1817.put("12100433", "12100433");
        this.mapDepara_1817.put("12100434", "12100434");
        this.mapDepara_1817.put("12100438", "12100438");
        this.mapDepara_1817.put("12100439", "12100439");
        this.mapDepara_1817.put("12100441", "12102911");
        this.mapDepara_1817.put("12100442", "12100442");
        this.mapDepara_1817.put("12100443", "12100443");
        this.mapDepara_1817.put("12100444", "12100444");
        this.mapDepara_1817.put("12100448", "12100448");
        this.mapDepara_1817.put("12100449", "12100449");
        this.mapDepara_1817.put("12100451", "12102916");
        this.mapDepara_1817.put("12100452", "12100452");
        this.mapDepara_1817.put("12100453", "12100453");
        this.mapDepara_1817.put("12100454", "12100454");
        this.mapDepara_1817.put("12100458", "12100458");
        this.mapDepara_1817.put("12100459", "12100459");
        this.mapDepara_1817.put("12100461", "12102917");
        this.mapDepara_1817.put("12100462", "12100462");
        this.mapDepara_1817.put("12100463", "12100463");
        this.mapDepara_1817.put("12100464", "12100464");
        this.mapDepara_1817.put("12100468", "12100468");
        this.mapDepara_1817.put("12100469", "12100469");
        this.mapDepara_1817.put("12100471", "12102918");
        this.mapDepara_1817.put("12100472", "12100472");
        this.mapDepara_1817.put("12100473", "12100473");
        this.mapDepara_1817.put("12100474", "12100474");
        this.mapDepara_1817.put("12100478", "12100478");
        this.mapDepara_1817.put("12100479", "12100479");
        this.mapDepara_1817.put("12100481", "12102919");
        this.mapDepara_1817.put("12100482", "12100482");
        this.mapDepara_1817.put("12100483", "12100483");
        this.mapDepara_1817.put("12100484", "12100484");
        this.mapDepara_1817.put("12100488", "12100488");
        this.mapDepara_1817.put("12100489", "12100489");
        this.mapDepara_1817.put("12100631", "12100631");
        this.mapDepara_1817.put("12100632", "12100632");
        this.mapDepara_1817.put("12100633", "12100633");
        this.mapDepara_1817.put("12100634", "12100634");
        this.mapDepara_1817.put("12100638", "12100638");
        this.mapDepara_1817.put("12100639", "12100639");
        this.mapDepara_1817.put("12100691", "12100691");
        this.mapDepara_1817.put("12100692", "12100692");
        this.mapDepara_1817.put("12100693", "12100693");
        this.mapDepara_1817.put("12100694", "12100694");
        this.mapDepara_1817.put("12100698", "12100698");
        this.mapDepara_1817.put("12100699", "12100699");
        this.mapDepara_1817.put("12109911", "12109900");
        this.mapDepara_1817.put("12109912", "19129901");
        this.mapDepara_1817.put("12109913", "19321601");
        this.mapDepara_1817.put("12109914", "19149901");
        this.mapDepara_1817.put("12109918", "12109918");
        this.mapDepara_1817.put("12109919", "12109919");
        // 12180111 occurs once here and gives 12102913; the rest of its group maps to itself.
        this.mapDepara_1817.put("12180111", "12102913");
        this.mapDepara_1817.put("12180112", "12180112");
        this.mapDepara_1817.put("12180113", "12180113");
        this.mapDepara_1817.put("12180114", "12180114");
        this.mapDepara_1817.put("12180118", "12180118");
        this.mapDepara_1817.put("12180119", "12180119");
        this.mapDepara_1817.put("12209911", "12209901");
        this.mapDepara_1817.put("12209912", "12209912");
        this.mapDepara_1817.put("12209913", "12209913");
        this.mapDepara_1817.put("12209914", "12209914");
        this.mapDepara_1817.put("12209918", "12209918");
        this.mapDepara_1817.put("12209919", "12209919");
        this.mapDepara_1817.put("12400011", "12300000");
        this.mapDepara_1817.put("12400012", "12400012");
        this.mapDepara_1817.put("12400013", "12400013");
        this.mapDepara_1817.put("12400014", "12400014");
        this.mapDepara_1817.put("12400018", "12400018");
        this.mapDepara_1817.put("12400019", "12400019");
        this.mapDepara_1817.put("13100111", "13110100");
        this.mapDepara_1817.put("13100112", "19180100");
        this.mapDepara_1817.put("13100113", "19321100");
        this.mapDepara_1817.put("13100114", "13100114");
        this.mapDepara_1817.put("13100118", "13100118");
        this.mapDepara_1817.put("13100119", "13100119");
        this.mapDepara_1817.put("13100121", "13150000");
        this.mapDepara_1817.put("13100122", "19180800");
        this.mapDepara_1817.put("13100123", "19321300");
        this.mapDepara_1817.put("13100124", "13100124");
        this.mapDepara_1817.put("13100128", "13100128");
        this.mapDepara_1817.put("13100129", "13100129");
        this.mapDepara_1817.put("13100211", "13390000");
        this.mapDepara_1817.put("13100212", "13100212");
        this.mapDepara_1817.put("13100213", "13100213");
        this.mapDepara_1817.put("13100214", "13100214");
        this.mapDepara_1817.put("13100218", "13100218");
        this.mapDepara_1817.put("13100219", "13100219");
        this.mapDepara_1817.put("13109911", "13190000");
        this.mapDepara_1817.put("13109912", "13109912");
        this.mapDepara_1817.put("13109913", "13109913");
        this.mapDepara_1817.put("13109914", "13109914");
        this.mapDepara_1817.put("13109918", "13109918");
        this.mapDepara_1817.put("13109919", "13109919");
        this.mapDepara_1817.put("13210011", "13250199");
        this.mapDepara_1817.put("13210021", "13260000");
        this.mapDepara_1817.put("13210031", "13210031");
        this.mapDepara_1817.put("13210041", "13281000");
        this.mapDepara_1817.put("13210051", "13210199");
        this.mapDepara_1817.put("13220011", "13220000");
        this.mapDepara_1817.put("13220012", "19180900");
        this.mapDepara_1817.put("13220013", "13220013");
        this.mapDepara_1817.put("13220014", "13220014");
        this.mapDepara_1817.put("13220018", "13220018");
        this.mapDepara_1817.put("13220019", "13220019");
        this.mapDepara_1817.put("13230011", "13230000");
        this.mapDepara_1817.put("13230012", "19181000");
        this.mapDepara_1817.put("13230013", "13230013");
        this.mapDepara_1817.put("13230014", "13230014");
        this.mapDepara_1817.put("13230018", "13230018");
        this.mapDepara_1817.put("13230019", "13230019");
        this.mapDepara_1817.put("13290011", "13290000");
        this.mapDepara_1817.put("13290012", "13290012");
        this.mapDepara_1817.put("13290013", "13290013");
        this.mapDepara_1817.put("13290014", "13290014");
        this.mapDepara_1817.put("13290018", "13290018");
        this.mapDepara_1817.put("13290019", "13290019");
        this.mapDepara_1817.put("13399911", "13319900");
        this.mapDepara_1817.put("13399912", "13399912");
        this.mapDepara_1817.put("13399913", "13399913");
        this.mapDepara_1817.put("13399914", "13399914");
        this.mapDepara_1817.put("13399918", "13399918");
        this.mapDepara_1817.put("13399919", "13399919");
        this.mapDepara_1817.put("13499911", "13329900");
        this.mapDepara_1817.put("13499912", "19151500");
        this.mapDepara_1817.put("13499913", "19323100");
        this.mapDepara_1817.put("13499914", "13499914");
        this.mapDepara_1817.put("13499918", "13499918");
        this.mapDepara_1817.put("13500111", "13500000");
        this.mapDepara_1817.put("13500112", "13500112");
        this.mapDepara_1817.put("13500113", "13500113");
        this.mapDepara_1817.put("13500114", "13500114");
        this.mapDepara_1817.put("13500118", "13500118");
        this.mapDepara_1817.put("13500119", "13500119");
        this.mapDepara_1817.put("13500211", "13500211");
        this.mapDepara_1817.put("13500212", "13500212");
        this.mapDepara_1817.put("13500213", "13500213");
        this.mapDepara_1817.put("13500214", "13500214");
        this.mapDepara_1817.put("13500218", "13500218");
        this.mapDepara_1817.put("13500219", "13500219");
        this.mapDepara_1817.put("13600111", "13600000");
        this.mapDepara_1817.put("13600112", "13600112");
        this.mapDepara_1817.put("13600113", "13600113");
        this.mapDepara_1817.put("13600114", "13600114");
        this.mapDepara_1817.put("13600118", "13600118");
        this.mapDepara_1817.put("13600119", "13600119");
        this.mapDepara_1817.put("13900011", "13900000");
        this.mapDepara_1817.put("13900012", "13900012");
        this.mapDepara_1817.put("13900013", "13900013");
        this.mapDepara_1817.put("13900014", "13900014");
        this.mapDepara_1817.put("13900018", "13900018");
        this.mapDepara_1817.put("13900019", "13900019");
        this.mapDepara_1817.put("14000011", "14900000");
        this.mapDepara_1817.put("14000012", "14000012");
        this.mapDepara_1817.put("14000013", "14000013");
        this.mapDepara_1817.put("14000014", "14000014");
        this.mapDepara_1817.put("14000018", "14000018");
        this.mapDepara_1817.put("14000019", "14000019");
        this.mapDepara_1817.put("15000011", "15900000");
        this.mapDepara_1817.put("15000012", "15000012");
        this.mapDepara_1817.put("15000013", "15000013");
        this.mapDepara_1817.put("15000014", "15000014");
        this.mapDepara_1817.put("15000018", "15000018");
        this.mapDepara_1817.put("15000019", "15000019");
        this.mapDepara_1817.put("16100111", "16000199");
        this.mapDepara_1817.put("16100112", "16100112");
        this.mapDepara_1817.put("16100113", "16100113");
        this.mapDepara_1817.put("16100114", "16100114");
        this.mapDepara_1817.put("16100118", "16100118");
        this.mapDepara_1817.put("16100119", "16100119");
        this.mapDepara_1817.put("16100211", "16001301");
        this.mapDepara_1817.put("16100212", "16100212");
        this.mapDepara_1817.put("16100213", "16100213");
        this.mapDepara_1817.put("16100214", "16100214");
        this.mapDepara_1817.put("16100218", "16100218");
        this.mapDepara_1817.put("16100219", "16100219");
        this.mapDepara_1817.put("16100311", "16001400");
        this.mapDepara_1817.put("16100312", "16100312");
        this.mapDepara_1817.put("16100313", "19322500");
        this.mapDepara_1817.put("16100314", "19150900");
        this.mapDepara_1817.put("16100318", "16100318");
        this.mapDepara_1817.put("16100319", "16100319");
        this.mapDepara_1817.put("16100411", "16000800");
        this.mapDepara_1817.put("16100412", "16100412");
        this.mapDepara_1817.put("16100413", "16100413");
        this.mapDepara_1817.put("16100414", "16100414");
        this.mapDepara_1817.put("16100418", "16100418");
        this.mapDepara_1817.put("16100419", "16100419");
        this.mapDepara_1817.put("16200111", "16000900");
        this.mapDepara_1817.put("16200112", "16200112");
        this.mapDepara_1817.put("16200113", "16200113");
        this.mapDepara_1817.put("16200114", "16200114");
        this.mapDepara_1817.put("16200118", "16200118");
        this.mapDepara_1817.put("16200119", "16200119");
        this.mapDepara_1817.put("16200211", "16000399");
        this.mapDepara_1817.put("16200212", "16200212");
        this.mapDepara_1817.put("16200213", "16200213");
        this.mapDepara_1817.put("16200214", "16200214");
        this.mapDepara_1817.put("16200218", "16200218");
        this.mapDepara_1817.put("16200219", "16200219");
        this.mapDepara_1817.put("16200311", "16000600");
        this.mapDepara_1817.put("16200312", "16200312");
        this.mapDepara_1817.put("16200313", "16200313");
        this.mapDepara_1817.put("16200314", "16200314");
        this.mapDepara_1817.put("16200318", "16200318");
        this.mapDepara_1817.put("16200319", "16200319");
        // 16300111 to 16300219 are distinct keys here, so 16300111 gives 16000501 and 16300211
        // maps to itself.
        this.mapDepara_1817.put("16300111", "16000501");
        this.mapDepara_1817.put("16300112", "16300112");
        this.mapDepara_1817.put("16300113", "16300113");
        this.mapDepara_1817.put("16300114", "16300114");
        this.mapDepara_1817.put("16300118", "16300118");
        this.mapDepara_1817.put("16300119", "16300119");
        this.mapDepara_1817.put("16300211", "16300211");
        this.mapDepara_1817.put("16300212", "16300212");
        this.mapDepara_1817.put("16300213", "16300213");
        this.mapDepara_1817.put("16300214", "16300214");
        this.mapDepara_1817.put("16300218", "16300218");
        this.mapDepara_1817.put("16300219", "16300219");
        this.mapDepara_1817.put("16400111", "16000299");
        this.mapDepara_1817.put("16400112", "16400112");
        this.mapDepara_1817.put("16400113", "16400113");
        this.mapDepara_1817.put("16400114", "16400114");
        this.mapDepara_1817.put("16400118", "16400118");
        this.mapDepara_1817.put("16400119", "16400119");
        this.mapDepara_1817.put("16909911", "16009900");
        this.mapDepara_1817.put("16909912", "16909912");
        this.mapDepara_1817.put("16909913", "16909913");
        this.mapDepara_1817.put("16909914", "16909914");
        this.mapDepara_1817.put("16909918", "16909918");
        this.mapDepara_1817.put("16909919", "16909919");
        // Each code starting 17 occurs once; 17580111 and 17580121 are separate keys, and 17700011
        // gives 17500000.
        this.mapDepara_1817.put("17180121", "17210102");
        this.mapDepara_1817.put("17180131", "17210103");
        this.mapDepara_1817.put("17180141", "17210104");
        this.mapDepara_1817.put("17180151", "17210105");
        this.mapDepara_1817.put("17180181", "17210132");
        this.mapDepara_1817.put("17180211", "17212211");
        this.mapDepara_1817.put("17180221", "17212220");
        this.mapDepara_1817.put("17180231", "17212230");
        this.mapDepara_1817.put("17180241", "17212240");
        this.mapDepara_1817.put("17180251", "17212250");
        this.mapDepara_1817.put("17180261", "17212270");
        this.mapDepara_1817.put("17180291", "17212290");
        this.mapDepara_1817.put("17180311", "17213300");
        this.mapDepara_1817.put("17180411", "17213400");
        this.mapDepara_1817.put("17180511", "17213501");
        this.mapDepara_1817.put("17180521", "17213502");
        this.mapDepara_1817.put("17180531", "17213503");
        this.mapDepara_1817.put("17180541", "17213504");
        this.mapDepara_1817.put("17180591", "17213599");
        this.mapDepara_1817.put("17180611", "17213600");
        this.mapDepara_1817.put("17180711", "17213700");
        this.mapDepara_1817.put("17181011", "17610100");
        this.mapDepara_1817.put("17181021", "17610200");
        this.mapDepara_1817.put("17181031", "17610300");
        this.mapDepara_1817.put("17181041", "17610400");
        this.mapDepara_1817.put("17181051", "17610500");
        this.mapDepara_1817.put("17181091", "17619900");
        this.mapDepara_1817.put("17189911", "17219900");
        this.mapDepara_1817.put("17280111", "17220101");
        this.mapDepara_1817.put("17280121", "17220102");
        this.mapDepara_1817.put("17280131", "17220104");
        this.mapDepara_1817.put("17280141", "17220113");
        this.mapDepara_1817.put("17280151", "17220199");
        this.mapDepara_1817.put("17280191", "17229900");
        this.mapDepara_1817.put("17280211", "17222211");
        this.mapDepara_1817.put("17280221", "17222220");
        this.mapDepara_1817.put("17280231", "17222230");
        this.mapDepara_1817.put("17280291", "17222290");
        this.mapDepara_1817.put("17280311", "17223300");
        this.mapDepara_1817.put("17280411", "17223700");
        this.mapDepara_1817.put("17281011", "17620100");
        this.mapDepara_1817.put("17281021", "17620200");
        this.mapDepara_1817.put("17281091", "17629900");
        this.mapDepara_1817.put("17289911", "17289911");
        this.mapDepara_1817.put("17380111", "17230100");
        this.mapDepara_1817.put("17380211", "17233700");
        this.mapDepara_1817.put("17381011", "17630100");
        this.mapDepara_1817.put("17381021", "17630200");
        this.mapDepara_1817.put("17381091", "17639900");
        this.mapDepara_1817.put("17389911", "17239900");
        this.mapDepara_1817.put("17400011", "17300000");
        this.mapDepara_1817.put("17481011", "17640000");
        this.mapDepara_1817.put("17500011", "17500011");
        this.mapDepara_1817.put("17580111", "17240100");
        this.mapDepara_1817.put("17580121", "17240200");
        this.mapDepara_1817.put("17589911", "17249900");
        this.mapDepara_1817.put("17600011", "17400000");
        this.mapDepara_1817.put("17681011", "17650000");
        this.mapDepara_1817.put("17700011", "17500000");
        this.mapDepara_1817.put("17800011", "17740000");
        this.mapDepara_1817.put("19100111", "19199900");
        this.mapDepara_1817.put("19100112", "19100112");
        this.mapDepara_1817.put("19100113", "19324400");
        this.mapDepara_1817.put("19100114", "19150600");
        this.mapDepara_1817.put("19100118", "19100118");
        this.mapDepara_1817.put("19100119", "19100119");
        this.mapDepara_1817.put("19100611", "19193500");
        this.mapDepara_1817.put("19100612", "19100612");
        this.mapDepara_1817.put("19100613", "19100613");
        this.mapDepara_1817.put("19100614", "19100614");
        this.mapDepara_1817.put("19100618", "19100618");
        this.mapDepara_1817.put("19100619", "19100619");
        this.mapDepara_1817.put("19100621", "19100621");
        this.mapDepara_1817.put("19100622", "19100622");
        this.mapDepara_1817.put("19100623", "19100623");
        this.mapDepara_1817.put("19100624", "19100624");
        this.mapDepara_1817.put("19100628", "19100628");
        this.mapDepara_1817.put("19100629", "19100629");
        this.mapDepara_1817.put("19100911", "19192700");
        this.mapDepara_1817.put("19100912", "19100912");
        this.mapDepara_1817.put("19100913", "19323600");
        this.mapDepara_1817.put("19100914", "19100914");
        this.mapDepara_1817.put("19100918", "19100918");
        this.mapDepara_1817.put("19100919", "19100919");
        this.mapDepara_1817.put("19210111", "19210600");
        this.mapDepara_1817.put("19210112", "19210112");
        this.mapDepara_1817.put("19210113", "19210113");
        this.mapDepara_1817.put("19210114", "19210114");
        this.mapDepara_1817.put("19210118", "19210118");
        this.mapDepara_1817.put("19210119", "19210119");
        this.mapDepara_1817.put("19210211", "19210211");
        this.mapDepara_1817.put("19210212", "19210212");
        this.mapDepara_1817.put("19210213", "19210213");
        this.mapDepara_1817.put("19210214", "19210214");
        this.mapDepara_1817.put("19210218", "19210218");
        this.mapDepara_1817.put("19210219", "19210219");
        this.mapDepara_1817.put("19210311", "19902100");
        this.mapDepara_1817.put("19210312", "19210312");
        this.mapDepara_1817.put("19210313", "19210313");
        this.mapDepara_1817.put("19210314", "19210314");
        this.mapDepara_1817.put("19210318", "19210318");
        this.mapDepara_1817.put("19210319", "19210319");
        // The 19219911 stem is used here; 19219911 gives 19219900 and the rest of its group maps
        // to itself.
        this.mapDepara_1817.put("19219911", "19219900");
        this.mapDepara_1817.put("19219912", "19219912");
        this.mapDepara_1817.put("19219913", "19219913");
        this.mapDepara_1817.put("19219914", "19219914");
        this.mapDepara_1817.put("19219918", "19219918");
        this.mapDepara_1817.put("19219919", "19219919");
        this.mapDepara_1817.put("19220111", "19220100");
        this.mapDepara_1817.put("19220112", "19220112");
        this.mapDepara_1817.put("19220113", "19220113");
        this.mapDepara_1817.put("19220114", "19220114");
        this.mapDepara_1817.put("19220118", "19220118");
        this.mapDepara_1817.put("19220119", "19220119");
        this.mapDepara_1817.put("19220121", "19220121");
        // 19220122 is put twice with the same value, so the repeat changes nothing.
        this.mapDepara_1817.put("19220122", "19220122");
        this.mapDepara_1817.put("19220122", "19220122");
        this.mapDepara_1817.put("19220123", "19220123");
        this.mapDepara_1817.put("19220124", "19220124");
        this.mapDepara_1817.put("19220128", "19220128");
        this.mapDepara_1817.put("19220211", "19220211");
        this.mapDepara_1817.put("19220212", "19220212");
        this.mapDepara_1817.put("19220213", "19220213");
        this.mapDepara_1817.put("19220214", "19220214");
        this.mapDepara_1817.put("19220218", "19220218");
        this.mapDepara_1817.put("19220219", "19220219");
        this.mapDepara_1817.put("19220311", "19220311");
        this.mapDepara_1817.put("19220312", "19220312");
        this.mapDepara_1817.put("19220313", "19220313");
        this.mapDepara_1817.put("19220314", "19220314");
        this.mapDepara_1817.put("19220318", "19220318");
        this.mapDepara_1817.put("19220319", "19220319");
        this.mapDepara_1817.put("19220511", "19220511");
        this.mapDepara_1817.put("19220512", "19220512");
        this.mapDepara_1817.put("19220513", "19220513");
        this.mapDepara_1817.put("19220514", "19220514");
        this.mapDepara_1817.put("19220518", "19220518");
        this.mapDepara_1817.put("19220519", "19220519");
        this.mapDepara_1817.put("19220611", "19220700");
        this.mapDepara_1817.put("19220612", "19220612");
        this.mapDepara_1817.put("19220613", "19220613");
        this.mapDepara_1817.put("19220614", "19220614");
        this.mapDepara_1817.put("19220618", "19220618");
        this.mapDepara_1817.put("19220619", "19220619");
        this.mapDepara_1817.put("19220911", "19220911");
        this.mapDepara_1817.put("19220912", "19220912");
        this.mapDepara_1817.put("19220913", "19220913");
        this.mapDepara_1817.put("19220914", "19220914");
        this.mapDepara_1817.put("19220918", "19220918");
        this.mapDepara_1817.put("19229911", "19229900");
        this.mapDepara_1817.put("19229912", "19229912");
        this.mapDepara_1817.put("19229913", "19229913");
        this.mapDepara_1817.put("19229914", "19229914");
        this.mapDepara_1817.put("19229918", "19229918");
        this.mapDepara_1817.put("19229919", "19229919");
        this.mapDepara_1817.put("19239911", "19220600");
        this.mapDepara_1817.put("19239912", "19239912");
        this.mapDepara_1817.put("19239913", "19323800");
        this.mapDepara_1817.put("19239914", "19239914");
        this.mapDepara_1817.put("19239918", "19239918");
        this.mapDepara_1817.put("19239919", "19239919");
        this.mapDepara_1817.put("19300111", "19300111");
        // 19300211 gives 19900301 and 19300212 gives 19181200; both are kept because the keys
        // differ.
        this.mapDepara_1817.put("19300211", "19900301");
        this.mapDepara_1817.put("19300212", "19181200");
        this.mapDepara_1817.put("19300221", "19300221");
        this.mapDepara_1817.put("19300222", "19300222");
        this.mapDepara_1817.put("19300311", "19900400");
        this.mapDepara_1817.put("19900111", "19400000");
        this.mapDepara_1817.put("19900112", "19900112");
        this.mapDepara_1817.put("19900113", "19900113");
        this.mapDepara_1817.put("19900114", "19900114");
        this.mapDepara_1817.put("19900118", "19900118");
        this.mapDepara_1817.put("19900119", "19900119");
        this.mapDepara_1817.put("19900311", "19221001");
        this.mapDepara_1817.put("19900312", "19125600");
        this.mapDepara_1817.put("19900313", "19323500");
        this.mapDepara_1817.put("19900314", "19151900");
        this.mapDepara_1817.put("19900318", "19900318");
        this.mapDepara_1817.put("19900319", "19900319");
        this.mapDepara_1817.put("19900611", "19900611");
        this.mapDepara_1817.put("19901221", "19900201");
        this.mapDepara_1817.put("19901222", "19901222");
        this.mapDepara_1817.put("19901223", "19901223");
        this.mapDepara_1817.put("19901224", "19901224");
        this.mapDepara_1817.put("19901228", "19901228");
        this.mapDepara_1817.put("19901229", "19901229");
        this.mapDepara_1817.put("19909911", "19909999");
        this.mapDepara_1817.put("19909912", "19189900");
        this.mapDepara_1817.put("19909913", "19329901");
        this.mapDepara_1817.put("19909914", "19159901");
        this.mapDepara_1817.put("19909918", "19909956");
        this.mapDepara_1817.put("19909919", "19909962");
        this.mapDepara_1817.put("19909921", "19909600");
        this.mapDepara_1817.put("19909922", "19909922");
        this.mapDepara_1817.put("19909923", "19909923");
        this.mapDepara_1817.put("19909924", "19909924");
        this.mapDepara_1817.put("19909928", "19909928");
        this.mapDepara_1817.put("19909929", "19909929");
        this.mapDepara_1817.put("21180111", "21140100");
        this.mapDepara_1817.put("21180121", "21140200");
        this.mapDepara_1817.put("21180131", "21140300");
        this.mapDepara_1817.put("21180141", "21140400");
        this.mapDepara_1817.put("21180151", "21140500");
        this.mapDepara_1817.put("21180161", "21140600");
        this.mapDepara_1817.put("21180171", "21140700");
        this.mapDepara_1817.put("21190011", "21190000");
        this.mapDepara_1817.put("21280111", "21230100");
        this.mapDepara_1817.put("21280121", "21230200");
        this.mapDepara_1817.put("21280131", "21230300");
        this.mapDepara_1817.put("21280141", "21230400");
        this.mapDepara_1817.put("21280151", "21230500");
        this.mapDepara_1817.put("21280161", "21230700");
        this.mapDepara_1817.put("21290011", "21290000");
        // 22110011 gives 22110000, and 22200011 and 22200012 are separate keys giving 19180500 and
        // 22290000; 23000311 gives 23003000.
        this.mapDepara_1817.put("22110011", "22110000");
        this.mapDepara_1817.put("22130011", "22190000");
        this.mapDepara_1817.put("22200011", "19180500");
        this.mapDepara_1817.put("22200012", "22290000");
        this.mapDepara_1817.put("22300011", "22300011");
        this.mapDepara_1817.put("23000311", "23003000");
        this.mapDepara_1817.put("24180111", "24213700");
        this.mapDepara_1817.put("24180311", "24210100");
        this.mapDepara_1817.put("24180511", "24210200");
        this.mapDepara_1817.put("24181011", "24710100");
        this.mapDepara_1817.put("24181021", "24710200");
        this.mapDepara_1817.put("24181051", "24710300");
        this.mapDepara_1817.put("24181061", "24710400");
        this.mapDepara_1817.put("24181071", "24710500");
        this.mapDepara_1817.put("24181091", "24719900");
        this.mapDepara_1817.put("24189911", "24219900");
        this.mapDepara_1817.put("24280111", "24223700");
        this.mapDepara_1817.put("24280311", "24220100");
        this.mapDepara_1817.put("24280511", "24220200");
        this.mapDepara_1817.put("24281011", "24720100");
        this.mapDepara_1817.put("24281021", "24720200");
        this.mapDepara_1817.put("24281051", "24720300");
        this.mapDepara_1817.put("24281061", "24720400");
        this.mapDepara_1817.put("24281071", "24720500");
        this.mapDepara_1817.put("24281091", "24729900");
        this.mapDepara_1817.put("24289911", "24229900");
        this.mapDepara_1817.put("24380111", "24233700");
        this.mapDepara_1817.put("24381011", "24730100");
        this.mapDepara_1817.put("24381021", "24730200");
        this.mapDepara_1817.put("24381091", "24739900");
        this.mapDepara_1817.put("24389911", "24239900");
        this.mapDepara_1817.put("24400011", "24300000");
        this.mapDepara_1817.put("24481011", "24740000");
        this.mapDepara_1817.put("24580111", "24600000");
        // 24680111 is put three times, leaving 24810000, and 24780111 twice, leaving 24830000.
        this.mapDepara_1817.put("24680111", "24400000");
        this.mapDepara_1817.put("24680111", "24750000");
        this.mapDepara_1817.put("24680111", "24810000");
        this.mapDepara_1817.put("24780111", "24500000");
        this.mapDepara_1817.put("24780111", "24830000");
        this.mapDepara_1817.put("24880111", "24840000");
        this.mapDepara_1817.put("29100011", "25220000");
        this.mapDepara_1817.put("29900011", "25900000");
        this.mapDepara_1817.put("29980111", "29980111");
        // The codes starting 7 mirror the stems of those starting 1; 71130311 gives 71120431 here
        // as well.
        this.mapDepara_1817.put("71120111", "71120111");
        this.mapDepara_1817.put("71120112", "71120112");
        this.mapDepara_1817.put("71120113", "71120113");
        this.mapDepara_1817.put("71120114", "71120114");
        this.mapDepara_1817.put("71120118", "71120118");
        this.mapDepara_1817.put("71120119", "71120119");
        this.mapDepara_1817.put("71130311", "71120431");
        this.mapDepara_1817.put("71130312", "79110201");
        this.mapDepara_1817.put("71130313", "71130313");
        this.mapDepara_1817.put("71130314", "79130201");
        this.mapDepara_1817.put("71130318", "71130318");
        this.mapDepara_1817.put("71130319", "71130319");
        this.mapDepara_1817.put("71130341", "71120434");
        this.mapDepara_1817.put("71130342", "79110203");
        this.mapDepara_1817.put("71130343", "71130343");
        this.mapDepara_1817.put("71130344", "79130203");
        this.mapDepara_1817.put("71130348", "71130348");
        this.mapDepara_1817.put("71130349", "71130349");
        this.mapDepara_1817.put("71180111", "71120200");
        this.mapDepara_1817.put("71180112", "79113800");
        this.mapDepara_1817.put("71180113", "79311100");
        this.mapDepara_1817.put("71180114", "79131100");
        this.mapDepara_1817.put("71180118", "79909951");
        this.mapDepara_1817.put("71180119", "79909957");
        this.mapDepara_1817.put("71180141", "71120800");
        this.mapDepara_1817.put("71180142", "79113900");
        this.mapDepara_1817.put("71180143", "79311200");
        this.mapDepara_1817.put("71180144", "79131200");
        this.mapDepara_1817.put("71180148", "79909953");
        this.mapDepara_1817.put("71180149", "79909959");
        this.mapDepara_1817.put("71180231", "71130500");
        this.mapDepara_1817.put("71180232", "79114000");
        this.mapDepara_1817.put("71180233", "79311300");
        this.mapDepara_1817.put("71180234", "79131300");
        this.mapDepara_1817.put("71180238", "79909952");
        this.mapDepara_1817.put("71180239", "79909958");
        this.mapDepara_1817.put("71180241", "71180241");
        this.mapDepara_1817.put("71190111", "71190111");
        this.mapDepara_1817.put("71190112", "71190112");
        this.mapDepara_1817.put("71190113", "71190113");
        this.mapDepara_1817.put("71190114", "71190114");
        this.mapDepara_1817.put("71190118", "79909954");
        this.mapDepara_1817.put("71190119", "79909960");
        this.mapDepara_1817.put("71210111", "71211700");
        this.mapDepara_1817.put("71210112", "79113500");
        this.mapDepara_1817.put("71210113", "79313500");
        this.mapDepara_1817.put("71210114", "79133500");
        this.mapDepara_1817.put("71210118", "79909955");
        this.mapDepara_1817.put("71210119", "79909961");
        this.mapDepara_1817.put("71220111", "71229900");
        this.mapDepara_1817.put("71220112", "71220112");
        this.mapDepara_1817.put("71220113", "71220113");
        this.mapDepara_1817.put("71220114", "71220114");
        this.mapDepara_1817.put("71220118", "71220118");
        this.mapDepara_1817.put("71220119", "71220119");
        this.mapDepara_1817.put("71380111", "71300100");
        this.mapDepara_1817.put("71380112", "71380112");
        this.mapDepara_1817.put("71380113", "71380113");
        this.mapDepara_1817.put("71380114", "71380114");
        this.mapDepara_1817.put("71380118", "71380118");
        this.mapDepara_1817.put("71380119", "71380119");
        this.mapDepara_1817.put("71380211", "71300200");
        this.mapDepara_1817.put("71380212", "71380212");
        this.mapDepara_1817.put("71380213", "71380213");
        this.mapDepara_1817.put("71380214", "71380214");
        this.mapDepara_1817.put("71380218", "71380218");
        this.mapDepara_1817.put("71380219", "71380219");
        this.mapDepara_1817.put("71380311", "71300300");
        this.mapDepara_1817.put("71380312", "71380312");
        this.mapDepara_1817.put("71380313", "71380313");
        this.mapDepara_1817.put("71380314", "71380314");
        this.mapDepara_1817.put("71380318", "71380318");
        this.mapDepara_1817.put("71380319", "71380319");
        this.mapDepara_1817.put("71380411", "71300400");
        this.mapDepara_1817.put("71380412", "71380412");
        this.mapDepara_1817.put("71380413", "71380413");
        this.mapDepara_1817.put("71380414", "71380414");
        this.mapDepara_1817.put("71380418", "71380418");
        this.mapDepara_1817.put("71380419", "71380419");
        this.mapDepara_1817.put("71389911", "71309900");
        this.mapDepara_1817.put("71389912", "79119800");
        this.mapDepara_1817.put("71389913", "79319800");
        this.mapDepara_1817.put("71389914", "79139800");
        this.mapDepara_1817.put("71389918", "71389918");
        this.mapDepara_1817.put("71389919", "71389919");
        this.mapDepara_1817.put("72100411", "72102901");
        this.mapDepara_1817.put("72100412", "79122901");
        this.mapDepara_1817.put("72100413", "72100413");
        this.mapDepara_1817.put("72100414", "72100414");
        this.mapDepara_1817.put("72100418", "72100418");
        this.mapDepara_1817.put("72100419", "72100419");
        this.mapDepara_1817.put("72100451", "72102916");
        this.mapDepara_1817.put("72100452", "72100452");
        this.mapDepara_1817.put("72100453", "72100453");
        this.mapDepara_1817.put("72100454", "72100454");
        this.mapDepara_1817.put("72100458", "72100458");
        this.mapDepara_1817.put("72100459", "72100459");
        this.mapDepara_1817.put("72100631", "72100631");
        this.mapDepara_1817.put("72100632", "72100632");
        this.mapDepara_1817.put("72100633", "72100633");
        this.mapDepara_1817.put("72100634", "72100634");
        this.mapDepara_1817.put("72100638", "72100638");
        this.mapDepara_1817.put("72100639", "72100639");
        this.mapDepara_1817.put("72100691", "72100691");
        this.mapDepara_1817.put("72100692", "72100692");
        this.mapDepara_1817.put("72100693", "72100693");
        this.mapDepara_1817.put("72100694", "72100694");
        this.mapDepara_1817.put("72100698", "72100698");
        this.mapDepara_1817.put("72100699", "72100699");
        this.mapDepara_1817.put("72109911", "72109900");
        this.mapDepara_1817.put("72109912", "79129901");
        this.mapDepara_1817.put("72109913", "79321601");
        this.mapDepara_1817.put("72109914", "79140101");
        this.mapDepara_1817.put("72109918", "72109918");
        this.mapDepara_1817.put("72109919", "72109919");
        this.mapDepara_1817.put("72180111", "72102913");
        this.mapDepara_1817.put("72180112", "72180112");
        this.mapDepara_1817.put("72180113", "72180113");
        this.mapDepara_1817.put("72180114", "72180114");
        this.mapDepara_1817.put("72180118", "72180118");
        this.mapDepara_1817.put("72180119", "72180119");
        this.mapDepara_1817.put("72209911", "72209901");
        this.mapDepara_1817.put("72209912", "72209912");
        this.mapDepara_1817.put("72209913", "72209913");
        this.mapDepara_1817.put("72209914", "72209914");
        this.mapDepara_1817.put("72209918", "72209918");
        this.mapDepara_1817.put("72209919", "72209919");
        this.mapDepara_1817.put("72400011", "72300000");
        this.mapDepara_1817.put("72400012", "72400012");
        this.mapDepara_1817.put("72400013", "72400013");
        this.mapDepara_1817.put("72400014", "72400014");
        this.mapDepara_1817.put("72400018", "72400018");
        this.mapDepara_1817.put("72400019", "72400019");
        this.mapDepara_1817.put("73100111", "73110100");
        this.mapDepara_1817.put("73100112", "79180100");
        this.mapDepara_1817.put("73100113", "79321100");
        this.mapDepara_1817.put("73100114", "73100114");
        this.mapDepara_1817.put("73100118", "73100118");
        this.mapDepara_1817.put("73100119", "73100119");
        this.mapDepara_1817.put("73100121", "73150000");
        this.mapDepara_1817.put("73100122", "79180800");
        this.mapDepara_1817.put("73100123", "79321500");
        this.mapDepara_1817.put("73100124", "73100124");
        this.mapDepara_1817.put("73100128", "73100128");
        this.mapDepara_1817.put("73100129", "73100129");
        this.mapDepara_1817.put("73100211", "73390000");
        this.mapDepara_1817.put("73100212", "73100212");
        this.mapDepara_1817.put("73100213", "73100213");
        this.mapDepara_1817.put("73100214", "73100214");
        this.mapDepara_1817.put("73100218", "73100218");
        this.mapDepara_1817.put("73100219", "73100219");
        this.mapDepara_1817.put("73109911", "73190000");
        this.mapDepara_1817.put("73109912", "73109912");
        this.mapDepara_1817.put("73109913", "73109913");
        this.mapDepara_1817.put("73109914", "73109914");
        this.mapDepara_1817.put("73109918", "73109918");
        this.mapDepara_1817.put("73109919", "73109919");
        this.mapDepara_1817.put("73220011", "73220000");
        this.mapDepara_1817.put("73220012", "79180900");
        this.mapDepara_1817.put("73220013", "73220013");
        this.mapDepara_1817.put("73220014", "73220014");
        this.mapDepara_1817.put("73220018", "73220018");
        this.mapDepara_1817.put("73220019", "73220019");
        this.mapDepara_1817.put("73230011", "73230000");
        this.mapDepara_1817.put("73230012", "79181000");
        this.mapDepara_1817.put("73230013", "73230013");
        this.mapDepara_1817.put("73230014", "73230014");
        this.mapDepara_1817.put("73230018", "73230018");
        this.mapDepara_1817.put("73230019", "73230019");
        this.mapDepara_1817.put("73290011", "73290000");
        this.mapDepara_1817.put("73290012", "73290012");
        this.mapDepara_1817.put("73290013", "73290013");
        this.mapDepara_1817.put("73290014", "73290014");
        this.mapDepara_1817.put("73290018", "73290018");
        this.mapDepara_1817.put("73290019", "73290019");
        this.mapDepara_1817.put("73399911", "73319900");
        this.mapDepara_1817.put("73399912", "73399912");
        this.mapDepara_1817.put("73399913", "73399913");
        this.mapDepara_1817.put("73399914", "73399914");
        this.mapDepara_1817.put("73399918", "73399918");
        this.mapDepara_1817.put("73399919", "73399919");
        this.mapDepara_1817.put("73499911", "73329900");
        this.mapDepara_1817.put("73499912", "73499912");
        this.mapDepara_1817.put("73499913", "73499913");
        this.mapDepara_1817.put("73499914", "73499914");
        this.mapDepara_1817.put("73499918", "73499918");
        this.mapDepara_1817.put("73500111", "73500111");
        this.mapDepara_1817.put("73500112", "73500112");
        this.mapDepara_1817.put("73500113", "73500113");
        this.mapDepara_1817.put("73500114", "73500114");
        this.mapDepara_1817.put("73500118", "73500118");
        this.mapDepara_1817.put("73500119", "73500119");
        this.mapDepara_1817.put("73500211", "73500211");
        this.mapDepara_1817.put("73500212", "73500212");
        this.mapDepara_1817.put("73500213", "73500213");
        this.mapDepara_1817.put("73500214", "73500214");
        this.mapDepara_1817.put("73500218", "73500218");
        this.mapDepara_1817.put("73500219", "73500219");
        this.mapDepara_1817.put("73600111", "73600111");
        this.mapDepara_1817.put("73600112", "73600112");
        this.mapDepara_1817.put("73600113", "73600113");
        this.mapDepara_1817.put("73600114", "73600114");
        this.mapDepara_1817.put("73600118", "73600118");
        this.mapDepara_1817.put("73600119", "73600119");
        this.mapDepara_1817.put("73900011", "73900000");
        this.mapDepara_1817.put("73900012", "73900012");
        this.mapDepara_1817.put("73900013", "73900013");
        this.mapDepara_1817.put("73900014", "73900014");
        this.mapDepara_1817.put("73900018", "73900018");
        this.mapDepara_1817.put("73900019", "73900019");
        this.mapDepara_1817.put("74000011", "74900000");
        this.mapDepara_1817.put("74000012", "74000012");
        this.mapDepara_1817.put("74000013", "74000013");
        this.mapDepara_1817.put("74000014", "74000014");
        this.mapDepara_1817.put("74000018", "74000018");
        this.mapDepara_1817.put("74000019", "74000019");
        this.mapDepara_1817.put("75000011", "75900000");
        this.mapDepara_1817.put("75000012", "75000012");
        this.mapDepara_1817.put("75000013", "75000013");
        this.mapDepara_1817.put("75000014", "75000014");
        this.mapDepara_1817.put("75000018", "75000018");
        this.mapDepara_1817.put("75000019", "75000019");
        this.mapDepara_1817.put("76100111", "76001399");
        this.mapDepara_1817.put("76100112", "76100112");
        this.mapDepara_1817.put("76100113", "76100113");
        this.mapDepara_1817.put("76100114", "76100114");
        this.mapDepara_1817.put("76100118", "76100118");
        this.mapDepara_1817.put("76100119", "76100119");
        this.mapDepara_1817.put("76100211", "76001301");
        this.mapDepara_1817.put("76100212", "76100212");
        this.mapDepara_1817.put("76100213", "76100213");
        this.mapDepara_1817.put("76100214", "76100214");
        this.mapDepara_1817.put("76100218", "76100218");
        this.mapDepara_1817.put("76100219", "76100219");
        this.mapDepara_1817.put("76100311", "76002399");
        this.mapDepara_1817.put("76100312", "76100312");
        this.mapDepara_1817.put("76100313", "76100313");
        this.mapDepara_1817.put("76100314", "76100314");
        this.mapDepara_1817.put("76100318", "76100318");
        this.mapDepara_1817.put("76100319", "76100319");
        this.mapDepara_1817.put("76100411", "76000800");
        this.mapDepara_1817.put("76100412", "76100412");
        this.mapDepara_1817.put("76100413", "76100413");
        this.mapDepara_1817.put("76100414", "76100414");
        this.mapDepara_1817.put("76100418", "76100418");
        this.mapDepara_1817.put("76100419", "76100419");
        this.mapDepara_1817.put("76200111", "76000900");
        this.mapDepara_1817.put("76200112", "76200112");
        this.mapDepara_1817.put("76200113", "76200113");
        this.mapDepara_1817.put("76200114", "76200114");
        this.mapDepara_1817.put("76200118", "76200118");
        this.mapDepara_1817.put("76200119", "76200119");
        this.mapDepara_1817.put("76200211", "76000399");
        this.mapDepara_1817.put("76200212", "76200212");
        this.mapDepara_1817.put("76200213", "76200213");
        this.mapDepara_1817.put("76200214", "76200214");
        this.mapDepara_1817.put("76200218", "76200218");
        this.mapDepara_1817.put("76200219", "76200219");
        this.mapDepara_1817.put("76200311", "76000600");
        this.mapDepara_1817.put("76200312", "76200312");
        this.mapDepara_1817.put("76200313", "76200313");
        this.mapDepara_1817.put("76200314", "76200314");
        this.mapDepara_1817.put("76200318", "76200318");
        this.mapDepara_1817.put("76200319", "76200319");
        this.mapDepara_1817.put("76300111", "76000501");
        this.mapDepara_1817.put("76300112", "76300112");
        this.mapDepara_1817.put("76300113", "76300113");
        this.mapDepara_1817.put("76300114", "76300114");
        this.mapDepara_1817.put("76300118", "76300118");
        this.mapDepara_1817.put("76300119", "76300119");
        this.mapDepara_1817.put("76300211", "76300211");
        this.mapDepara_1817.put("76300212", "76300212");
        this.mapDepara_1817.put("76300213", "76300213");
        this.mapDepara_1817.put("76300214", "76300214");
        this.mapDepara_1817.put("76300218", "76300218");
        this.mapDepara_1817.put("76300219", "76300219");
        this.mapDepara_1817.put("76400111", "76400111");
        this.mapDepara_1817.put("76400112", "76400112");
        this.mapDepara_1817.put("76400113", "76400113");
        this.mapDepara_1817.put("76400114", "76400114");
        this.mapDepara_1817.put("76400118", "76400118");
        this.mapDepara_1817.put("76400119", "76400119");
        this.mapDepara_1817.put("76909911", "76009900");
        this.mapDepara_1817.put("76909912", "76909912");
        this.mapDepara_1817.put("76909913", "76909913");
        this.mapDepara_1817.put("76909914", "76909914");
        this.mapDepara_1817.put("76909918", "76909918");
        this.mapDepara_1817.put("76909919", "76909919");
        this.mapDepara_1817.put("77380111", "77380111");
        this.mapDepara_1817.put("77381011", "77630100");
        this.mapDepara_1817.put("77381021", "77630200");
        this.mapDepara_1817.put("77381091", "77639900");
        this.mapDepara_1817.put("77389911", "77389911");
        this.mapDepara_1817.put("77500011", "77720000");
        this.mapDepara_1817.put("79100111", "79199900");
        this.mapDepara_1817.put("79100112", "79100112");
        this.mapDepara_1817.put("79100113", "79100113");
        this.mapDepara_1817.put("79100114", "79100114");
        this.mapDepara_1817.put("79100118", "79100118");
        this.mapDepara_1817.put("79100119", "79100119");
        this.mapDepara_1817.put("79100611", "79193500");
        this.mapDepara_1817.put("79100612", "79100612");
        this.mapDepara_1817.put("79100613", "79100613");
        this.mapDepara_1817.put("79100614", "79100614");
        this.mapDepara_1817.put("79100618", "79100618");
        this.mapDepara_1817.put("79100619", "79100619");
        this.mapDepara_1817.put("79100621", "79100621");
        this.mapDepara_1817.put("79100622", "79100622");
        this.mapDepara_1817.put("79100623", "79100623");
        this.mapDepara_1817.put("79100624", "79100624");
        this.mapDepara_1817.put("79100628", "79100628");
        this.mapDepara_1817.put("79100629", "79100629");
        this.mapDepara_1817.put("79100911", "79192700");
        this.mapDepara_1817.put("79100912", "79100912");
        this.mapDepara_1817.put("79100913", "79100913");
        this.mapDepara_1817.put("79100914", "79100914");
        this.mapDepara_1817.put("79100918", "79100918");
        this.mapDepara_1817.put("79100919", "79100919");
        this.mapDepara_1817.put("79210111", "79210600");
        this.mapDepara_1817.put("79210112", "79210112");
        this.mapDepara_1817.put("79210113", "79210113");
        this.mapDepara_1817.put("79210114", "79210114");
        this.mapDepara_1817.put("79210118", "79210118");
        this.mapDepara_1817.put("79210119", "79210119");
        this.mapDepara_1817.put("79210211", "79210211");
        this.mapDepara_1817.put("79210212", "79210212");
        this.mapDepara_1817.put("79210213", "79210213");
        this.mapDepara_1817.put("79210214", "79210214");
        this.mapDepara_1817.put("79210218", "79210218");
        this.mapDepara_1817.put("79210219", "79210219");
        this.mapDepara_1817.put("79210311", "79210311");
        this.mapDepara_1817.put("79210312", "79210312");
        this.mapDepara_1817.put("79210313", "79210313");
        this.mapDepara_1817.put("79210314", "79210314");
        this.mapDepara_1817.put("79210318", "79210318");
        this.mapDepara_1817.put("79210319", "79210319");
        this.mapDepara_1817.put("79219911", "79219900");
        this.mapDepara_1817.put("79219912", "79219912");
        this.mapDepara_1817.put("79219913", "79219913");
        this.mapDepara_1817.put("79219914", "79219914");
        this.mapDepara_1817.put("79219918", "79219918");
        this.mapDepara_1817.put("79219919", "79219919");
        this.mapDepara_1817.put("79220111", "79220100");
        this.mapDepara_1817.put("79220112", "79220112");
        this.mapDepara_1817.put("79220113", "79220113");
        this.mapDepara_1817.put("79220114", "79220114");
        this.mapDepara_1817.put("79220118", "79220118");
        this.mapDepara_1817.put("79220119", "79220119");
        this.mapDepara_1817.put("79220121", "79220121");
        this.mapDepara_1817.put("79220122", "79220122");
        this.mapDepara_1817.put("79220123", "79220123");
        this.mapDepara_1817.put("79220124", "79220124");
        this.mapDepara_1817.put("79220128", "79220128");
        this.mapDepara_1817.put("79220211", "79220211");
        this.mapDepara_1817.put("79220212", "79220212");
        this.mapDepara_1817.put("79220213", "79220213");
        this.mapDepara_1817.put("79220214", "79220214");
        this.mapDepara_1817.put("79220218", "79220218");
        this.mapDepara_1817.put("79220219", "79220219");
        this.mapDepara_1817.put("79220510", "79220510");
        this.mapDepara_1817.put("79220511", "79220511");
        this.mapDepara_1817.put("79220512", "79220512");
        this.mapDepara_1817.put("79220513", "79220513");
        this.mapDepara_1817.put("79220514", "79220514");
        this.mapDepara_1817.put("79220518", "79220518");
        this.mapDepara_1817.put("79220519", "79220519");
        this.mapDepara_1817.put("79220611", "79220700");
        this.mapDepara_1817.put("79220612", "79220612");
        this.mapDepara_1817.put("79220613", "79220613");
        this.mapDepara_1817.put("79220614", "79220614");
        this.mapDepara_1817.put("79220618", "79220618");
        this.mapDepara_1817.put("79220619", "79220619");
        this.mapDepara_1817.put("79220911", "79220911");
        this.mapDepara_1817.put("79220912", "79220912");
        this.mapDepara_1817.put("79220913", "79220913");
        this.mapDepara_1817.put("79220914", "79220914");
        this.mapDepara_1817.put("79220918", "79220918");
        this.mapDepara_1817.put("79220919", "79220919");
        this.mapDepara_1817.put("79229911", "79229900");
        this.mapDepara_1817.put("79229912", "79229912");
        this.mapDepara_1817.put("79229913", "79229913");
        this.mapDepara_1817.put("79229914", "79229914");
        this.mapDepara_1817.put("79229918", "79229918");
        this.mapDepara_1817.put("79229919", "79229919");
        this.mapDepara_1817.put("79239911", "79239911");
        this.mapDepara_1817.put("79239912", "79239912");
        this.mapDepara_1817.put("79239913", "79239913");
        this.mapDepara_1817.put("79239914", "79239914");
        this.mapDepara_1817.put("79239918", "79239918");
        this.mapDepara_1817.put("79239919", "79239919");
        this.mapDepara_1817.put("79300111", "79300111");
        this.mapDepara_1817.put("79300211", "79900301");
        this.mapDepara_1817.put("79300212", "79181200");
        this.mapDepara_1817.put("79300221", "79300221");
        this.mapDepara_1817.put("79300222", "79300222");
        this.mapDepara_1817.put("79300311", "79900400");
        this.mapDepara_1817.put("79900111", "79400000");
        this.mapDepara_1817.put("79900112", "79900112");
        this.mapDepara_1817.put("79900113", "79900113");
        this.mapDepara_1817.put("79900114", "79900114");
        this.mapDepara_1817.put("79900118", "79900118");
        this.mapDepara_1817.put("79900119", "79900119");
        this.mapDepara_1817.put("79900611", "79900611");
        this.mapDepara_1817.put("79901221", "79900202");
        this.mapDepara_1817.put("79901222", "79901222");
        this.mapDepara_1817.put("79901223", "79901223");
        this.mapDepara_1817.put("79901224", "79901224");
        this.mapDepara_1817.put("79901228", "79901228");
        this.mapDepara_1817.put("79901229", "79901229");
        this.mapDepara_1817.put("79909911", "79909999");
        this.mapDepara_1817.put("79909912", "79189900");
        this.mapDepara_1817.put("79909913", "79329901");
        this.mapDepara_1817.put("79909914", "79159901");
        this.mapDepara_1817.put("79909918", "79909956");
        this.mapDepara_1817.put("79909919", "79909962");
        this.mapDepara_1817.put("79909921", "79909600");
        this.mapDepara_1817.put("79909922", "79909922");
        this.mapDepara_1817.put("79909923", "79909923");
        this.mapDepara_1817.put("79909924", "79909924");
        this.mapDepara_1817.put("79909928", "79909928");
        this.mapDepara_1817.put("79909929", "79909929");
        this.mapDepara_1817.put("81180111", "81140100");
        this.mapDepara_1817.put("81180121", "81140200");
        this.mapDepara_1817.put("81180131", "81140300");
        this.mapDepara_1817.put("81180141", "81140400");
        this.mapDepara_1817.put("81180151", "81140500");
        this.mapDepara_1817.put("81180161", "81140600");
        this.mapDepara_1817.put("81180171", "81140700");
        this.mapDepara_1817.put("81190011", "81190000");
        this.mapDepara_1817.put("82130011", "82190000");
        // 82200011 is put twice, leaving 82290000.
        this.mapDepara_1817.put("82200011", "82220000");
        this.mapDepara_1817.put("82200011", "82290000");
        this.mapDepara_1817.put("82200012", "79180500");
        this.mapDepara_1817.put("82300011", "82300011");
        this.mapDepara_1817.put("83000311", "83001000");
        this.mapDepara_1817.put("84381011", "84730100");
        this.mapDepara_1817.put("84381021", "84730200");
        this.mapDepara_1817.put("84381091", "84739900");
        this.mapDepara_1817.put("84389911", "84389911");
        this.mapDepara_1817.put("84580111", "84600000");
        this.mapDepara_1817.put("89100011", "85210000");
        this.mapDepara_1817.put("89900011", "85900000");
        // The last entry maps 89980111 to itself; a 2018 group id starting 89980111 prints as
        // 8998011100 before masking.
        this.mapDepara_1817.put("89980111", "89980111");
    }

    /** Builds only the maps: RptPrevisaoExecucaoReceita takes mapDepara_1817 from here. */
    private RptPrevisaoExecucaoReceita_2018() {
        // acesso and progress are final, so Java requires every constructor to assign them, and
        // null is the only value available without a database or dialog. No dialog opens, and the
        // map fields stay null until a map method runs.
        acesso = null;
        progress = null;
    }

    /**
     * Each call creates a fresh instance and a fresh map and returns that map itself rather than a
     * copy; changes a caller makes affect only the map it received.
     */
    static HashMap<String, String> getMapDeParaReceitaNivel6_1817() {
        RptPrevisaoExecucaoReceita_2018 rpt = new RptPrevisaoExecucaoReceita_2018();
        // Only the 2018 table is built on this instance; the other two map fields stay null.
        rpt.mapDeParaReceitaNivel6_1817();
        return rpt.mapDepara_1817;
    }



}
