/*
 * Builds an empenho report for one ID_REGEMPENHO and either shows it on screen or sends it to the
 * printer. The constructor stores the options and opens a progress dialog. exibirRelatorio first
 * calls getRelatorio, which reads the empenho rows and turns each into a Tabela bean, using
 * getTotal, getTotalAnulado and getFicha for the derived values. It then loads the orgao's name,
 * city, state and coat-of-arms bytes, fills a Jasper template chosen from via and boleto, and
 * disposes the progress dialog. setBoleto only changes the template if it is called before
 * exibirRelatorio.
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

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptGrdEmpenho {
	private Acesso acesso;
	private DlgProgresso progress;
	private String cmd = "";
	private String ano;
	private int id_regempenho;
	private String titulo;
	/**
	 * When true the filled report opens in a viewer; when false it goes straight to the printer.
	 */
	private Boolean ver_tela = true;
	/**
	 * Only the value 2 selects the grd templates; any other value uses grd3via.
	 */
	private int via;
	/**
	 * Starts false and is read only when via is 2, where it switches to grd_boleto.
	 */
	private boolean boleto;

	/**
	 * Relat\u00f3rio de empenho
	 * 
	 * @param via int Segunda via=2, demais vias usam o modelo de terceira via
	 */
	public RptGrdEmpenho(Dialog dlg, Acesso acesso, Boolean visualizar, int id_regempenho, String titulo, int via) {
		this.acesso = acesso;
		ver_tela = visualizar;
		this.id_regempenho = id_regempenho;
		this.titulo = titulo;
		this.via = via;
		// The dialog starts with a 0..0 range; getRelatorio sets the maximum later from the
		// query's row count.
		progress = new DlgProgresso(dlg, 0, 0);
		progress.getLabel().setText("Preparando relat\u00f3rio...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Paints the dialog at once so the label appears before the database work blocks the
		// thread.
		progress.update(progress.getGraphics());
	}

	public void exibirRelatorio() {
		InputStream gif_data = null;
		String nome_orgao = null, cidade = null, estado = null, setor = null;

		// The rows are built before the orgao is queried, so the progress bar moves while the
		// beans are assembled.
		List lista = getRelatorio();

		// Pega a colecao de dados formatados para ser passada ao relatorio
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

		// Dados do orgao
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		EddyDataSource.Query qry = acesso.newQuery(sql);

		byte[] brasao_bytes = null;
		// If the orgao row cannot be read, the failure is only logged and the report continues
		// with null name, city, state and image.
		try {
			qry.next();
			nome_orgao = qry.getString(1);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			brasao_bytes = qry.getBytes(2);
		}
		catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		}

		// obter Imagem
		ImageIcon brasao = new ImageIcon();
		// The image is built only from bytes that are present; with no bytes the logo parameter is
		// never put, so the template receives null for it.
		if (brasao_bytes != null) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}

		// Nome do usuario e data
		String usuario_data = Global.Usuario.nome + " - ";
		// Gives, for example, "user name - " followed by the current date formatted by
		// parseSqlToBrDate.
		usuario_data += Util.parseSqlToBrDate(new Date());

		// Map usado para passar os valores dos par\u00e2metros ao relat\u00f3rio
		Map parametros = new HashMap();

		// Envia os par\u00e2metros que devem ser visualizados no relat\u00f3rio
		parametros.put("titulo", this.titulo);
		// Both municipio and orgao receive the orgao's name.
		parametros.put("municipio", nome_orgao);
		if (brasao_bytes != null) {
			parametros.put("logo", brasao.getImage());
		}
		parametros.put("orgao", nome_orgao);
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("estado", estado);
		parametros.put("setor", setor);
		parametros.put("exercicio", String.valueOf(Global.exercicio));

		if (brasao_bytes != null) {
			parametros.put("img", gif_data);
		}

		JasperPrint impressao = null;
		try {
			InputStream input;
			// Template choice: via 2 with boleto gives grd_boleto.jasper, via 2 without boleto
			// gives grd.jasper, and every other via gives grd3via.jasper.
			if (via == 2) {
				input = this.getClass().getResourceAsStream("/rpt/grd.jasper");
				if(boleto) input = this.getClass().getResourceAsStream("/rpt/grd_boleto.jasper");
			} else {
				input = this.getClass().getResourceAsStream("/rpt/grd3via.jasper");
			}

			// Roda o arquivo .jasper passando os par\u00e2metros definidos acima
			impressao = JasperFillManager.fillReport(input, parametros, ds);

			if (ver_tela) {
				// The false flag keeps the application running when the viewer window is closed.
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				// The progress dialog is hidden first, and printing then goes to the default
				// printer without a print dialog.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		}
		catch (Exception e) {
			// Any failure in loading, filling, viewing or printing is reported to the user and
			// logged, and the method still reaches the dispose below.
			JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		// Runs after success and after a handled failure, so the progress dialog does not stay
		// open.
		progress.dispose();
	}

	/* M\u00e9todo que processa a sequ\u00eancia necess\u00e1ria para obter o resultado final */
	public List getRelatorio() {
		List lista = new ArrayList();
		// The inner join on CONTABIL_RETENCAO means an empenho with no retention rows returns
		// nothing, which gives an empty report. DISTINCT collapses the rows repeated once per
		// retention, because no retention column is selected.
		String sql = "SELECT distinct E.DATA, E.ID_EMPENHO, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.CPF_CNPJ,\n"
				+ "E.ID_REGEMPENHO, E.ID_EMPENHO, E.VALOR, E.DOCUMENTO, F.NUMERO AS NUM_FORNECEDOR, E.NUMERO,\n"
				+ "FH.ID_FICHA, FH.ID_UNIDADE, U.NOME AS SETOR, E.TIPO_DESPESA\n"
				+ "FROM CONTABIL_EMPENHO E \n"
				+ "inner join CONTABIL_RETENCAO R on R.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
				+ "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
				+ "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FH.ID_UNIDADE AND U.ID_EXERCICIO = FH.ID_EXERCICIO\n"
				+ "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
				+ "WHERE E.ID_REGEMPENHO = " + id_regempenho;
		System.out.println(sql);
		EddyDataSource.Query qry = acesso.newQuery(sql);
		// The maximum equals the row count while i starts at 0, so the last progress value is
		// count minus one.
		progress.setMaxProgress(qry.getRowCount());
		int i = 0;
		while (qry.next()) {
			progress.setProgress(i++);
			Tabela tab = new Tabela();
			tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
			tab.setNome(qry.getString("NOME"));

			tab.setCodigo(Util.formatar("0000", qry.getInt("ID_EMPENHO")));

			// Total de retencoes
			double vl_retencao = getTotal(qry.getInt("ID_REGEMPENHO"));

			// Total de anulacoes
			double vl_anulado = getTotalAnulado(qry.getInt("ID_EMPENHO"), qry.getString("TIPO_DESPESA"), qry.getInt("NUMERO"));
			
			// The reported valor is net of annulments; for example, VALOR 1000 with 200 annulled
			// shows 800.
			tab.setValor(qry.getDouble("VALOR") - vl_anulado);

			// Total de liquidacoes anuladas
			double vl_liquidacao_anulada = 0;

			// If the remainder is negative, both total and vl_liquido become 0. For example, VALOR
			// 1000, annulled 200 and retained 900 give -100, so both are zero. With 300 retained
			// the net is 500 and total holds the 300 of retentions.
			if (qry.getDouble("VALOR") - vl_liquidacao_anulada - vl_anulado - vl_retencao < 0) {
				tab.setTotal(new Double(0));
				tab.setVl_liquido(new Double(0));
			}
			else {
				// Valor Liquido = valor menos anulacoes e retencoes
				tab.setVl_liquido(qry.getDouble("VALOR") - vl_liquidacao_anulada - vl_anulado - vl_retencao);
				tab.setTotal(vl_retencao);
			}

			String num = qry.getString("NUM_FORNECEDOR");
			// An empty supplier number leaves the address alone; otherwise it is appended, as in
			// "Rua A, 12".
			if (!num.equals("")) {
				tab.setEndereco(qry.getString("ENDERECO") + ", " + num);
			} else {
				tab.setEndereco(qry.getString("ENDERECO"));
			}

			tab.setBairro(qry.getString("BAIRRO"));
			tab.setCidade(qry.getString("CIDADE"));
			tab.setCpf_cnpj(qry.getString("CPF_CNPJ"));
			// empenho receives the same ID_EMPENHO text, formatted with the "0000" pattern, as
			// codigo above.
			tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")));
			tab.setDocumento(qry.getString("DOCUMENTO"));

			tab.setFicha(getFicha(qry.getInt("ID_REGEMPENHO")));
			// Combines the ficha, the unit masked as ##.##.## and the unit name into one label
			// prefixed with "FH.:".
			tab.setSetor("FH.:" + qry.getString("ID_FICHA") + " " + Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) + " " + qry.getString("SETOR"));

			lista.add(tab);
		}
		return lista;
	}

	/**
	 * Sums all retentions of the register; only the first result row is read, because the
	 * aggregate returns a single row.
	 */
	private double getTotal(int id) {
		String sql = "SELECT SUM(R.VALOR)\n" + "FROM CONTABIL_RETENCAO R \n" + "WHERE R.ID_REGEMPENHO = " + id;
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry.next();
		return qry.getDouble(1);
	}

	/* Obtem total anulacoes para um empenho */
	private double getTotalAnulado(int id, String tipo_despesa, int numero) {
		// Maps each of the four expense types to its annulment type, for example SEO to SOA; any
		// other type is queried unchanged.
		if(tipo_despesa.equals("SEO")) tipo_despesa = "SOA";
		else if(tipo_despesa.equals("EMO")) tipo_despesa = "EOA";
		else if(tipo_despesa.equals("SER")) tipo_despesa = "SRA";
		else if(tipo_despesa.equals("EMR")) tipo_despesa = "ERA";
		
		// The sum is multiplied by -1, so annulment rows stored as negative values yield a
		// positive amount for the caller to subtract.
		String sql = "select sum(E.VALOR) * -1\n"
				+ "from CONTABIL_EMPENHO E \n" 
				+ "where E.ID_EMPENHO = " + id + "\n"
				+ "and E.NUMERO = " + numero + "\n"
				+ "and E.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n"
				+ "and E.ID_EXERCICIO = " + Global.exercicio + "\n"
				+ "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry.next();
		return qry.getDouble(1);
	}

	/* Obtem total liquidacoes anuladas */
	private double getLiquidacaoAnulada(int id, String data, int numero, int id_liquidacao) {
		// Sums the annulled liquidations (ANULACAO = 'S') for one empenho number and one
		// ID_LIQUIDACAO dated strictly before the given date, within the current exercicio and
		// orgao, negated the same way as getTotalAnulado.
		String sql = "select sum(L.VALOR) * -1\n"
				+ "from CONTABIL_LIQUIDACAO L\n"
				+ "inner join CONTABIL_EMPENHO E on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
				+ "where E.ID_EMPENHO = "+ id + "\n"
				+ "and E.NUMERO = " + numero + "\n"
				+ "and L.ANULACAO = 'S'\n" 
				+ "and E.ID_EXERCICIO = " + Global.exercicio + "\n"
				+ "and E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
				+ "and L.data < " + Util.quotarStr(data) + "\n"
				+ "and L.ID_LIQUIDACAO = " + id_liquidacao;
		
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry.next();
		return qry.getDouble(1);
	}

	/* Monta a descricao das fichas extras das retencoes do empenho */
	private String getFicha(int id) {
		// Produces one text line per distinct extra ficha retained on the register, such as "FH.:
		// 12 name - value"; a register with no retentions yields an empty string.
		String sql = "SELECT DISTINCT F.ID_EXTRA, F.NOME, R.VALOR\n"
				+ "FROM CONTABIL_RETENCAO R\n"
				+ "INNER JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_ORGAO = R.ID_ORGAO AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.TIPO_FICHA = R.TIPO_FICHA\n" 
				+ "WHERE R.ID_REGEMPENHO = " + id;
		System.out.println(sql);
		EddyDataSource.Query qry = acesso.newQuery(sql);
		String ficha = "";
		while (qry.next()) {
			ficha += "FH.: " + qry.getString(1) + " " + qry.getString(2) + " - " + Util.parseSqlToBrFloat(Double.valueOf(qry.getDouble(3))) +"\n";
		}
		return ficha;
	}

	/**
	 * A bean read by JRBeanCollectionDataSource through its getters, so a getter's name must match
	 * the template field it feeds. multa and juros are never set here and stay 0.0.
	 */
	public class Tabela {

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		public String getEndereco() {
			return endereco;
		}

		public void setEndereco(String endereco) {
			this.endereco = endereco;
		}

		public String getBairro() {
			return bairro;
		}

		public void setBairro(String bairro) {
			this.bairro = bairro;
		}

		public String getCidade() {
			return cidade;
		}

		public void setCidade(String cidade) {
			this.cidade = cidade;
		}

		public String getCpf_cnpj() {
			return cpf_cnpj;
		}

		public void setCpf_cnpj(String cpf_cnpj) {
			this.cpf_cnpj = cpf_cnpj;
		}

		public String getDocumento() {
			return documento;
		}

		public void setDocumento(String documento) {
			this.documento = documento;
		}

		public String getEmpenho() {
			return empenho;
		}

		public void setEmpenho(String empenho) {
			this.empenho = empenho;
		}

		public double getValor() {
			return valor;
		}

		public void setValor(double valor) {
			this.valor = valor;
		}

		public double getMulta() {
			return multa;
		}

		public void setMulta(double multa) {
			this.multa = multa;
		}

		public double getJuros() {
			return juros;
		}

		public void setJuros(double juros) {
			this.juros = juros;
		}

		public double getTotal() {
			return total;
		}

		public void setTotal(double total) {
			this.total = total;
		}

		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

		private String codigo;
		private String data;
		private String nome;
		private String endereco, bairro, cidade, cpf_cnpj;
		private String documento;
		private String empenho;
		private String ficha;
		private String setor;
		private double valor;
		private double multa;
		private double juros;
		private double total;
		private double vl_liquido;
		public String getFicha() {
			return ficha;
		}

		public void setFicha(String ficha) {
			this.ficha = ficha;
		}
		
		public String getSetor() {
			return setor;
		}

		public void setSetor(String setor) {
			this.setor = setor;
		}

		public double getVl_liquido() {
			return vl_liquido;
		}

		public void setVl_liquido(double vl_liquido) {
			this.vl_liquido = vl_liquido;
		}
	}
	/**
	 * Takes effect only if called before exibirRelatorio, and only when via is 2.
	 */
	public void setBoleto(boolean boleto){
		this.boleto = boleto;
	}
}
