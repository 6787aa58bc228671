/*
 * Builds a revenue report for one orgao, listing each revenue code with its forecast and its
 * collected amount, and either opens it in a viewer or sends it to the printer. exibirRelatorio
 * first calls getDados. getDados runs one query that picks the revenue codes according to
 * Global.exercicio, then calls getPrevisao and getReceita for each code and collects Receita
 * beans. exibirRelatorio then reads the orgao header row, fills the report parameters and fills
 * the compiled template. The progress dialog is opened by the constructor, advanced inside
 * getDados and disposed at the end of exibirRelatorio.
 */
package relatorio.siope;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptAdministracaoConsolidadaReceita
{

	/**
	 * Database access used by every query in this class.
	 */
	private final Acesso acesso;
	/**
	 * Created and shown by the constructor; getDados sets its maximum from the row count and
	 * advances it once per fetched row.
	 */
	private final DlgProgresso progress;
	private String orgao = "";
	private final String cmd = "";
	private Boolean ver_tela = true;
	private final String where = "";
	private Date data1 = null;
	private Date data2 = null;
	private double vl_empenhada = 0;
	private double vl_liquidada = 0;
	private double vl_paga = 0;
	/**
	 * Running total of the forecasts of the rows that getDados keeps, passed to the report as
	 * total1; it is never reset, so each further getDados call adds to it.
	 */
	private double sumVal5;
	private int bim1;
	/**
	 * Last month of the selected bimester (2, 4, ..., 12); it picks the title text and is the
	 * month cutoff for receipts when periodo is false.
	 */
	private int bim2;
	private int exercicio;
	private int exercicio1;
	/**
	 * When true, receipts are limited to data1..data2 and the title shows that range; otherwise
	 * receipts run from the start of the year up to month bim2.
	 */
	private boolean periodo;
	private HashMap<String, String> mapDepara;
	private String observacao = "";
	private String subfuncao;


	/**
	 * Takes the year from Global.exercicio and leaves subfuncao null; the progress dialog appears
	 * before any query runs.
	 */
	public RptAdministracaoConsolidadaReceita(Dialog dlg, Acesso a, String orgao, Boolean visualizar, int bim1, int bim2, Date data1, Date data2, boolean periodo)
	{
		acesso = a;
		this.orgao = orgao;
		this.ver_tela = visualizar;
		this.data1 = data1;
		this.data2 = data2;
		this.bim1 = bim1;
		this.bim2 = bim2;
		exercicio = Global.exercicio;
		this.periodo = periodo;

		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Forces an immediate paint so the label is visible before the blocking queries start.
		progress.update(progress.getGraphics());
	}

	/**
	 * When periodo is set, the year comes from data2, and exercicio1 is the following year; the
	 * queries and header below read Global.exercicio directly.
	 */
	public RptAdministracaoConsolidadaReceita(Dialog dlg, Acesso a, String orgao, Boolean visualizar, int bim1, int bim2, Date data1, Date data2, boolean periodo, String subfuncao)
	{
		acesso = a;
		this.orgao = orgao;
		this.ver_tela = visualizar;
		this.data1 = data1;
		this.data2 = data2;
		this.bim1 = bim1;
		this.bim2 = bim2;
		this.periodo = periodo;
		if (this.periodo){
			this.exercicio = Util.getAno(data2);
		}else{
			exercicio = Global.exercicio;
		}
		this.subfuncao = subfuncao;
		exercicio1 = exercicio + 1;

		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}

	@SuppressWarnings(
	{
			"rawtypes", "unchecked"
	})
	public void exibirRelatorio()
	{

		InputStream gif_data = null;
		String sql = null;
		String cidade = "";
		String estado = "";
		String orgao = "";
		byte[] brasao_bytes = null;

		//Prévia dos dados do Relatório
		List dados = getDados();

		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
		//Cabeçalho
		String usuario_data = "";

		// Holds only the current date in Brazilian format, with no user name.
		usuario_data += Util.parseSqlToBrDate(new Date());

		sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n" + "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(this.orgao);

		ResultSet qry = acesso.getQuery(sql);

		try
		{
			// Only the first row is read; an SQLException here is only logged, and the header
			// strings keep their empty defaults.
			qry.next();

			brasao_bytes = qry.getBytes(3);
			cidade = qry.getString(4);
			orgao = qry.getString(2);
			estado = qry.getString(5);
		} catch (SQLException e)
		{
			System.out.println("Falha ao obter orgao. " + e);
		}

		// With no crest bytes the icon has no image, so the logo parameter is null.
		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));


		Map parametros = new HashMap();


		parametros.put("municipio", cidade);
		parametros.put("estado", estado);
		parametros.put("exercicio", Util.extrairStr(Global.exercicio));
		parametros.put("exercicio1", Util.extrairStr(Global.exercicio + 1));
		// This value is replaced at the periodo check below, so the month name from getMes does
		// not reach the report.
		parametros.put("mes", getMes(bim2));
		parametros.put("logo", brasao.getImage());
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("orgao", orgao);

		String nome_bim = "";

		parametros.put("observacao", observacao);
		// Example: bim2 = 4 with exercicio 2019 gives "JANEIRO A ABRIL 2019/2º BIMESTRE "; any
		// other value leaves nome_bim empty.
		switch (bim2)
		{
		case 2:
			nome_bim = "JANEIRO A FEVEREIRO " + Global.exercicio + "/1º BIMESTRE";
			break;                
		case 4:
			nome_bim = "JANEIRO A ABRIL " + Global.exercicio + "/2º BIMESTRE ";
			break;
		case 6:
			nome_bim = "JANEIRO A JUNHO " + Global.exercicio + "/3º BIMESTRE ";
			break;
		case 8:
			nome_bim = "JANEIRO A AGOSTO " + Global.exercicio + "/4º BIMESTRE ";
			break;
		case 10:
			nome_bim = "JANEIRO A OUTUBRO " + Global.exercicio + "/5º BIMESTRE ";
			break;
		case 12:
			nome_bim = "JANEIRO A DEZEMBRO " + Global.exercicio + "/6º BIMESTRE ";
			break;

		}
		// In period mode the title is the two dates joined by " a " instead of the bimester text.
		if (periodo)
		{
			parametros.put("mes", Util.parseSqlToBrDate(data1) + " a " + Util.parseSqlToBrDate(data2));
		} else
		{
			parametros.put("mes", nome_bim);
		}
		parametros.put("ano", Global.exercicio);
		
		parametros.put("total1", sumVal5);
		System.out.println(Util.parseSqlToBrFloat(sumVal5));


		if (brasao_bytes != null)
		{

			parametros.put("img", gif_data);
		}

		JasperPrint impressao;
		try
		{
			// The template is loaded from the classpath; each Receita bean in ds feeds one detail
			// row, and its fields are read through the bean getters.
			impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/adm_consolidada_siope_subfuncao.jasper"), parametros, ds);
			// The viewer is created without exiting the application on close; printReport with
			// false prints straight away without a print dialog, so the progress dialog is hidden
			// first.
			if (ver_tela)
			{
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else
			{
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (JRException e)
		{
			// A fill failure is shown to the user and logged, and the method still reaches dispose
			// below.
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}

		progress.dispose();

	}

	/**
	 * Maps the final month of a bimester to its name, for example 8 to "Agosto"; any other value
	 * returns an empty string.
	 */
	private String getMes(int bim)
	{

		String mes = "";

		if (bim == 2)
			mes = "Fevereiro";

		if (bim == 4)
			mes = "Abril";

		if (bim == 6)
			mes = "Junho";

		if (bim == 8)
			mes = "Agosto";

		if (bim == 10)
			mes = "Outubro";

		if (bim == 12)
		{
			return "Dezembro";
		}

		return mes;
	}

	/**
	 * Query shape depends on Global.exercicio. For 2018, previous-year codes from
	 * CONTABIL_RECEITA_ANTERIOR are paired with current codes through id_regreceita. After 2018,
	 * codes are restricted to the orgao and year. Before 2018, only the year is filtered. The
	 * inner join on lancto_receita keeps only codes that have at least one entry, and DISTINCT or
	 * GROUP BY removes the repeats that the join produces.
	 */
	public List getDados()
	{
		List dados = new ArrayList();


		String sql = "";
		if (Global.exercicio == 2018)
		{
			sql = 
					"SELECT DISTINCT r.id_receita AS a2017, CRA.NOME as nome2017, rr.id_receita AS a2018, CR.NOME as nome" +
					"\nFROM CONTABIL_RECEITA_ANTERIOR r " +
					"\nINNER JOIN contabil_receita rr ON rr.ID_REGRECEITA = r.ID_REGRECEITA" +
					"\nINNER JOIN CONTABIL_RECEITA CRA ON CRA.ID_REGRECEITA = R.ID_REGRECEITA" +
					"\nINNER JOIN CONTABIL_RECEITA CR ON CR.ID_REGRECEITA = RR.ID_REGRECEITA" + 
					"\ninner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita" +
					"\ninner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha " + 
					"\nWHERE CFR.ID_ORGAO = " + Util.quotarStr(orgao) +
					"\nAND CFR.ID_EXERCICIO = " + Global.exercicio +
					"\nAND r.ID_RECEITA <> 0" +
					"\nORDER BY R.ID_RECEITA";
		}else if(Global.exercicio > 2018){
			sql = "select cr.id_receita as idReceita, cr.nome as nome " +
					"\nfrom contabil_receita cr" +
					"\ninner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita" +
					"\ninner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha" + 
					"\nwhere cr.id_exercicio =" + Global.exercicio +
					"\n\nAND CFR.ID_ORGAO = " + Util.quotarStr(orgao) +
					"\ngroup by cr.id_receita, cr.nome" +
					"\norder by cr.id_receita";
		}else
		{
			sql = "select cr.id_receita as idReceita, cr.nome as nome from contabil_receita cr" +
			"\ninner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita" +
					"\ninner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha" + 
					"\nwhere cr.id_exercicio = " + Global.exercicio +
					"\ngroup by cr.id_receita, cr.nome" +
					"\norder by cr.id_receita";
		}

		EddyDataSource.Query qry = acesso.newQuery(sql);

		// The progress maximum counts every fetched row, and rows skipped later still advance the
		// bar because the counter moves before the zero check.
		int rowCount = qry.getRowCount();
		progress.setMaxProgress(rowCount);
		System.out.println(" Tamanho da MATRIZ ->" + rowCount);


		String idReceita = null,
		idReceitaAnterior = null,
		idReceita4 = null,
		idReceita5 = null,
		nome = null,
		nome4 = null,
		nome5 = null;
		
		int progresso = 0;
		while (qry.next())
		{
			
			
			// For 2018 the previous-year code drives the name, the stored receipt and the
			// displayed code, while the forecast always uses the current code.
			if (Global.exercicio == 2018)
			{
				idReceita = qry.getString("a2018");
				idReceitaAnterior = qry.getString("a2017");
			} else
			{
				idReceita = qry.getString("idReceita");
			}
			progresso++;
			progress.setProgress(progresso);

			Receita row = new Receita();

			if (Global.exercicio == 2018)
			{
				idReceita4 = getIdNiveis(4, idReceitaAnterior) + "0000";
				idReceita5 = getIdNiveis(5, idReceitaAnterior) + "00";
				nome = qry.getString("nome2017");
				nome4 = getNome4(idReceitaAnterior);
				nome5 = getNome5(idReceitaAnterior);
			} 
			else
			{
				idReceita4 = getIdNiveis(4, idReceita) + "0000";
				idReceita5 = getIdNiveis(5, idReceita) + "00";
				nome = qry.getString("nome");                        
				nome4 = getNome4(idReceita);
				nome5 = getNome5(idReceita);
			}
			
			// Rows with neither forecast nor receipt are dropped. In 2018 this check uses the
			// receipt of the current code, while the stored receipt uses the previous-year code.
			if (getPrevisao(idReceita) == 0 && getReceita(idReceita) == 0){
				continue;
			}

			row.setPrevisao(getPrevisao(idReceita));
			// Only rows that pass the zero check add to the total.
			sumVal5 += row.getPrevisao();
			row.setNome(nome);

			if (Global.exercicio == 2018)
				row.setReceita(getReceita(idReceitaAnterior));
			else
				row.setReceita(getReceita(idReceita));

			// The displayed code is formatted with the dotted mask before being stored on the
			// bean.
			idReceita = Util.mascarar("#.#.##.##.##.##", idReceita);
			idReceita4 = Util.mascarar("#.#.##.##.##.##", idReceita);
			idReceita5 = Util.mascarar("#.#.##.##.##.##", idReceita);
			if (Global.exercicio == 2018)
			{
				idReceitaAnterior = Util.mascarar("#.#.##.##.##.##", idReceitaAnterior);
				row.setIdReceita(idReceitaAnterior);
			} else
				row.setIdReceita(idReceita);

			dados.add(row);
		}           

		return dados;

	}

	/**
	 * Sums dotacao from the siops ficha table for the code, Global.exercicio and the constructor's
	 * orgao. The code is concatenated unquoted, so it must be numeric text. Returns 0 when no row
	 * comes back or the query throws; exceptions are only logged.
	 */
	private double getPrevisao(String idReceita){
		
		
		double previsao = 0;
		String sql = 
				"select sum(cfrs.dotacao) as soma" +
				"\nfrom contabil_ficha_receita_siops cfrs" +
				"\ninner join contabil_ficha_receita cfr on cfr.id_ficha = cfrs.id_ficha_receita" +
				"\ninner join contabil_receita cr on cr.id_regreceita = cfr.id_regreceita" +
				"\nand cr.id_receita = " + idReceita + 
				"\nand cr.id_exercicio = " + Global.exercicio + 
				"\nand cfr.id_orgao = " + Util.quotarStr(orgao);

		EddyDataSource.Query qry = acesso.newQuery(sql);
		try
		{
			if (qry.next())
				previsao = qry.getDouble("soma");

		} catch (Exception e)
		{
			System.out.println("Falha ao obter Total. " + e);
		}
		
		return previsao;
	}
	
	/**
	 * Sums REO and ROA entries for one ficha, orgao and year, reading the first cell of the first
	 * row. The month filter applies only when status is 0 and periodo is true.
	 */
	public double getReceita(String idFicha, int status, String idOrgao, int mes, int exercicio, boolean periodo)
    {
        String condicao = "";
        if (status == 0 && periodo)
        {
            // Example: status 0, periodo true and mes 3 append " AND EXTRACT(MONTH FROM DATA) =
            // 3".
            condicao = " AND EXTRACT(MONTH FROM DATA) = " + mes;
        }

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA WHERE TIPO IN ('REO', 'ROA') AND ID_ORGAO = " + Util.quotarStr(idOrgao) + " AND ID_EXERCICIO = " + exercicio + " AND ID_FICHA = " + idFicha;
        sql += condicao;

        System.out.println("\n" + sql);

        Vector qry = acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) (qry.get(0));

        return Util.extrairDouble(lin[0]);
    }

	/**
	 * Walks two id_parente links within the same year and returns the grandparent's name, aliased
	 * nome4; returns null when the code has no two-level ancestry.
	 */
	private String getNome4(String idReceita){
		String idReceitaNivel = null;
		String sql = "select cr.nome, cr1.nome as nome5, cr2.nome as nome4 from contabil_receita cr" +
				"\ninner join contabil_receita cr1 on cr1.id_regreceita = cr.id_parente" +
				"\ninner join contabil_receita cr2 on cr2.id_regreceita = cr1.id_parente" +
				"\nwhere cr.id_receita = " + idReceita +
				"\nand cr.id_exercicio = " + Global.exercicio + 
				"\nand cr1.id_exercicio = " + Global.exercicio +
				"\nand cr2.id_exercicio = " + Global.exercicio;

		EddyDataSource.Query qry = acesso.newQuery(sql);
		if (qry.next()){
			idReceitaNivel = qry.getString("nome4");
		}
		return idReceitaNivel;
	}

	/**
	 * Same join as getNome4, but returns the direct parent's name, aliased nome5.
	 */
	private String getNome5(String idReceita){
		String idReceitaNivel = null;
		String sql = "select cr.nome, cr1.nome as nome5, cr2.nome as nome4 from contabil_receita cr" +
				"\ninner join contabil_receita cr1 on cr1.id_regreceita = cr.id_parente" +
				"\ninner join contabil_receita cr2 on cr2.id_regreceita = cr1.id_parente" +
				"\nwhere cr.id_receita = " + idReceita +
				"\nand cr.id_exercicio = " + Global.exercicio + 
				"\nand cr1.id_exercicio = " + Global.exercicio +
				"\nand cr2.id_exercicio = " + Global.exercicio;

		EddyDataSource.Query qry = acesso.newQuery(sql);
		if (qry.next()){
			idReceitaNivel = qry.getString("nome5");
		}
		return idReceitaNivel;
	}

	/**
	 * Truncates the code to its first 6 digits for level 4, or to its first 8 for any other value.
	 * For example, "4112345678" gives "411234" or "41123456". Shorter strings throw
	 * StringIndexOutOfBoundsException.
	 */
	private String getIdNiveis(int qntChar, String idReceita)
	{
		String aux = null;
		if (qntChar == 4){
			aux = idReceita.substring(0, 6);
		}else{
			aux = idReceita.substring(0,8);
		}
		return aux;
	}

	/**
	 * In period mode, sums entries dated between data1 and data2. Otherwise it sums months 1
	 * through bim2, so bim2 = 6 covers January to June. Returns 0 when the query throws, after
	 * logging.
	 */
	private double getReceita(String idReceita)
	{
		double receita = 0;
		
		String and_sql = "";
		if (periodo){
			and_sql = "\nand clr.DATA BETWEEN " + Util.parseSqlDate(data1) + "\nand" + Util.parseSqlDate(data2);
		}else{
			and_sql = "\nand EXTRACT(MONTH FROM clr.DATA) <= " + bim2;
		}
		// Both this sum and the forecast filter on the orgao passed to the constructor.
		String sql = "select sum(clr.valor) as soma from contabil_receita cr" +
				"\ninner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita" +
				"\ninner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha" + 
				"\nwhere cr.id_receita = " + idReceita +
				and_sql + 
				"\nand cr.id_exercicio = " + Global.exercicio +
				"\nand clr.id_orgao = " + Util.quotarStr(orgao);
		
		EddyDataSource.Query qry = acesso.newQuery(sql);
		try
		{
			if (qry.next())
				receita = qry.getDouble("soma");

		} catch (Exception e)
		{
			System.out.println("Falha ao obter Total. " + e);
		}
		
		return receita;

	}

	
	

	/**
	 * Bean read by the report through its getters. getDados sets only idReceita, nome, previsao
	 * and receita; the level-4 and level-5 fields keep null or 0.
	 */
	public class Receita
	{


		private String idReceita, idReceita4, idReceita5, nome, nome4, nome5;
		private double previsao, receita, previsao4, receita4, previsao5, receita5;




		public String getIdReceita()
		{
			return idReceita;
		}




		public void setIdReceita(String idReceita)
		{
			this.idReceita = idReceita;
		}




		public String getIdReceita4()
		{
			return idReceita4;
		}




		public void setIdReceita4(String idReceita4)
		{
			this.idReceita4 = idReceita4;
		}




		public String getIdReceita5()
		{
			return idReceita5;
		}




		public void setIdReceita5(String idReceita5)
		{
			this.idReceita5 = idReceita5;
		}




		public String getNome()
		{
			return nome;
		}




		public void setNome(String nome)
		{
			this.nome = nome;
		}




		public String getNome4()
		{
			return nome4;
		}




		public void setNome4(String nome4)
		{
			this.nome4 = nome4;
		}




		public String getNome5()
		{
			return nome5;
		}

		public void setNome5(String nome5)
		{
			this.nome5 = nome5;
		}




		public double getPrevisao()
		{
			return previsao;
		}




		public void setPrevisao(double previsao)
		{
			this.previsao = previsao;
		}




		public double getReceita()
		{
			return receita;
		}




		public void setReceita(double receita)
		{
			this.receita = receita;
		}




		public double getPrevisao4()
		{
			return previsao4;
		}




		public void setPrevisao4(double previsao4)
		{
			this.previsao4 = previsao4;
		}




		public double getReceita4()
		{
			return receita4;
		}




		public void setReceita4(double receita4)
		{
			this.receita4 = receita4;
		}




		public double getPrevisao5()
		{
			return previsao5;
		}




		public void setPrevisao5(double previsao5)
		{
			this.previsao5 = previsao5;
		}




		public double getReceita5()
		{
			return receita5;
		}




		public void setReceita5(double receita5)
		{
			this.receita5 = receita5;
		}




	}


}
