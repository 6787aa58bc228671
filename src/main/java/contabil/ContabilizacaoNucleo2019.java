package contabil;
import componente.Util;

import comum.Contabilizacao2019;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class ContabilizacaoNucleo2019 extends ContabilizacaoNucleoAbstrato {

	/**
	 * Callbacks for the progress window; every private wrapper below does nothing when it is null.
	 */
	public interface ProgressoInterface {
		void setMaximum(int maximum);
		int getValue();
		void setIndeterminate(boolean indeterminate);
		void addLogItem(String titulo, String mensagem, TipoItemLog tipoItemLog);
		void addLogItem(Object object, String mensagem, String sqlSelect, TipoItemLog tipoItemLog);
		void setAndamento(String string);
		void showIfHided();
		void dispose();
		void setProgress(int progresso);
	}

	private int id_exercicio;
	private String id_orgao;
	private boolean exibirErro;private boolean cancelado;private boolean silencioso;private boolean erros;private ProgressoInterface progressoInterface;private String id_recurso;private StringBuilder retornoAgendador;public ContabilizacaoNucleo2019(
			int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
		this.id_exercicio 	= id_exercicio;
		this.id_orgao 		= id_orgao;
		this.exibirErro 	= exibirErro;
		this.cancelado 		= cancelado;
		this.silencioso 	= silencioso;
		this.progressoInterface = progressoInterface;
	}

	private void addLogItem(String string, String message, TipoItemLog tipoItemLog) {
		if(progressoInterface != null) {
			progressoInterface.addLogItem(string, message, tipoItemLog);
		}		 
	}

	private void setProgress(int progresso) {
		if(progressoInterface != null) {
			progressoInterface.setProgress(progresso);
		}
	}

	/**
	 * Adds to retornoAgendador only when a progress interface exists, while setStatus adds
	 * regardless.
	 */
	private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
		if(progressoInterface != null) {
			if(retornoAgendador != null) {
				retornoAgendador.append("\n<br>");
				retornoAgendador.append(descricao);
				retornoAgendador.append(" - ");
				retornoAgendador.append(id);
			}
			progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
		}
	}

	private void setStatus(String status) {
		if(retornoAgendador != null) {
			retornoAgendador.append("\n<br>");
			retornoAgendador.append(status);
		}
		if(progressoInterface != null) {
			progressoInterface.setAndamento(status);
		}
	}

	private void showIfHided() {
		if(progressoInterface != null) {
			progressoInterface.showIfHided();
		}
	}

	private void dispose() {
		if(progressoInterface != null) {
			progressoInterface.dispose();
		}
	}
	private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio)
	{
		try {
			ArrayList contas = new ArrayList();
			// 1 - Deleta abertura
			String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
			Statement stmt = transacao.createStatement();
			stmt.executeUpdate(sql);
			sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			stmt.executeUpdate(sql);
			stmt.close();
			// 2 - Recontabilizar abertura
			String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			// Counts with the same filter as the main query so the progress maximum matches the
			// rows walked.
			sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if(progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1)); //Qtd no primeiro campo
			}
			qry.getStatement().close();
			sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, "
					+ "A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, "
					+ "F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, "
					+ "A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA "
					+ "FROM CONTABIL_ABERTURA A "
					+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
					+ "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO "
					+ "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO ";
			qry = transacao.createStatement().executeQuery(sql + where_);
			setProgress(0);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = lancto.tipo_evento;
				// Opening entries are dated January 1; the remainder transfers in
				// recontabilizarDisponibilidade use January 2.
				lancto.data 		= "01/01/" + id_exercicio;
				lancto.id_regplano 	= qry.getInt("ID_REGPLANO");
				lancto.id_lancto 	= qry.getInt("ID_ABERTURA");
				lancto.valor 		= qry.getDouble("VALOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao 	= id_orgao;
				lancto.id_fornecedor 	= qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato 		= qry.getString("ID_CONTRATO");
				lancto.id_despesa 		= qry.getString("ID_DESPESA");
				lancto.historico 	= " ";
				//Preenche a Conta Corrente
				if(qry.getInt("ID_CONTA") > 0)
				{
					lancto.id_conta 		= qry.getInt("ID_CONTA");
					lancto.id_orgao_conta 	= id_orgao;
					// Takes the first two characters of the account's resource and pads them with
					// "0000", so "010203" becomes "010000"; the full code goes to id_aplicacao. A
					// null or one-character RECURSO_CONTA throws here, and the outer catch ends
					// the whole run.
					lancto.id_recurso 	= qry.getString("RECURSO_CONTA").substring(0,2) + "0000";
					lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
				}
				//Preenche a Ficha de despesa
				else if(qry.getInt("ID_FICHA") > 0)
				{
					lancto.id_ficha 	= qry.getInt("ID_FICHA");
					lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
					if(qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals(""))
					{
						// Only APLICACAO_FICHA is checked for null or empty, but the entry's own
						// ID_APLICACAO wins when it is not null, e.g. "020501" gives recurso
						// "020000" even if the ficha holds another code.
						lancto.id_recurso 	= qry.getString("ID_APLICACAO")!=null? qry.getString("ID_APLICACAO").substring(0,2) + "0000":qry.getString("APLICACAO_FICHA").substring(0,2) + "0000";
						lancto.id_aplicacao = qry.getString("ID_APLICACAO")!=null? qry.getString("ID_APLICACAO"):qry.getString("APLICACAO_FICHA");
					}
					else
					{
						// The entry is still posted after this critical log, just without recurso
						// or aplicacao.
						addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
					}
				}
				else if(qry.getString("ID_RECEITA") != null)
				{
					lancto.id_receita = qry.getString("ID_RECEITA");
					lancto.id_recurso 	= qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				}
				else if(qry.getString("ID_CONVENIO") != null) {
					lancto.id_convenio = qry.getString("ID_CONVENIO");
				}
				else
				{
					lancto.id_recurso 	= qry.getString("ID_RECURSO");
					lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				}
				if(qry.getInt("ID_EMPENHO") > 0)
				{
					String tipo_empenho = "EMO";			
					// Overrides the ficha, fiscal year and supplier set above; if no empenho
					// matches, all of them become 0.
					int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
					lancto.id_regempenho = out[0];
					lancto.id_exercicio_ficha = out[1];
					lancto.id_ficha = out[2];
					lancto.id_fornecedor = out[3];
					String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
					// Always looks up type "EMO", even when the lookup above used "EMR". A null
					// field keeps the value chosen earlier.
					if(rec[0] != null)
						lancto.id_recurso = rec[0];
					if(rec[1] != null)
						lancto.id_aplicacao = rec[1];
				}
				// A failing row is logged only when exibirErro is set. It marks erros and the loop
				// goes on; failures outside this block abort the run as a RuntimeException.
				try {
					Contabilizacao2019.escrituracaoABE2016(transacao, lancto, contas);
					// Remainders are transferred only for these two plans, and only when the ficha
					// belongs to the year before Global.exercicio, e.g. 2018 for 2019. This uses
					// Global, not the id_exercicio and id_orgao parameters.
					if(qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531700000")) {
						int ano_anterior = Global.exercicio - 1;
						if(ano_anterior == lancto.id_exercicio_ficha) {
							Contabilizacao2019.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
						}	
					}
				}
				catch(Exception e)
				{
					if(exibirErro)
						addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					erros = true;
					e.printStackTrace();
				}
				if(progressoInterface != null) {
					// Advances from the current value, so each loop must reset progress to 0
					// first.
					setProgress(progressoInterface.getValue() + 1);//Quantidades de rows percorridas
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Reads the month-1 ABE journal rows, so they must already exist. Rows whose credit plan
	 * starts with one of the listed 2371 prefixes are processed as "C", rows whose debit plan does
	 * are processed as "D".
	 */
	private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
		try {
			String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n" + 
					"from CONTABIL_DIARIO D\n" + 
					"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
					"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
					"where D.TIPO = 'ABE'\n" + 
					"and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" + 
					"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + 
					"and D.ID_EXERCICIO = " + id_exercicio;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
				lancto.tipo_evento = "RES";
				lancto.evento = lancto.tipo_evento;
				lancto.data 		= "02/01/" + id_exercicio;
				lancto.id_lancto 	= qry.getInt("ID_LANCTO");
				lancto.valor 		= qry.getDouble("VALOR");
				// The entry takes the row's fiscal year, while processarDisponibilidade receives
				// the id_exercicio parameter.
				lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
				lancto.id_orgao 	= id_orgao;
				lancto.id_fornecedor 	= qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato 		= qry.getString("ID_CONTRATO");
				lancto.id_regempenho 	= qry.getInt("ID_REGEMPENHO");
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_ficha 	= qry.getInt("ID_FICHA");
				lancto.id_conta 	= qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.id_recurso 	= qry.getString("ID_RECURSO");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_convenio 	= qry.getString("ID_CONVENIO");
				// id_origem is the plan that matched the prefix: the credit plan here, the debit
				// plan in the second pass.
				lancto.id_origem 	= qry.getString("ID_PLANO");
				try {
					Contabilizacao2019.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
				}
				catch(Exception e)
				{
					if(exibirErro)
						addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					erros = true;
					e.printStackTrace();
				}
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
			//Debita disponibilidaded do resto a pagar
			sql = "select pd.ID_PLANO as ID_PLANO, d.*\n" + 
					"from CONTABIL_DIARIO D\n" + 
					"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
					"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
					"where D.TIPO = 'ABE'\n" + 
					"and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" + 
					"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + 
					"and D.ID_EXERCICIO = " + id_exercicio;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while(qry.next() && !cancelado)
			{
				Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
				lancto.tipo_evento = "RES";
				lancto.evento = lancto.tipo_evento;
				lancto.data 		= "02/01/" + id_exercicio;
				lancto.id_lancto 	= qry.getInt("ID_LANCTO");
				lancto.valor 		= qry.getDouble("VALOR");
				lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
				lancto.id_orgao 	= id_orgao;
				lancto.id_fornecedor 	= qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato 		= qry.getString("ID_CONTRATO");
				lancto.id_regempenho 	= qry.getInt("ID_REGEMPENHO");
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_ficha 	= qry.getInt("ID_FICHA");
				lancto.id_conta 	= qry.getInt("ID_CONTA");
				lancto.id_orgao_conta = id_orgao;
				lancto.id_recurso 	= qry.getString("ID_RECURSO");
				lancto.id_aplicacao = qry.getString("ID_APLICACAO");
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_convenio 	= qry.getString("ID_CONVENIO");
				lancto.id_origem 	= qry.getString("ID_PLANO");
				try {
					Contabilizacao2019.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
				}
				catch(Exception e)
				{
					if(exibirErro)
						addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					erros = true;
					e.printStackTrace();
				}
				if(progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Sums the month-1 ABE journal values whose debit plan starts with 53 for one application. It
	 * uses the id_exercicio field and Global.Orgao.id, not parameters. With no rows SUM gives NULL
	 * and getDouble returns 0.
	 */
	private double getSomaDiario(Connection transacao, String id_aplicacao)
	{
		double valor = 0;
		String sql = "select sum(d.VALOR)\n" + 
				"from CONTABIL_DIARIO D\n" + 
				"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
				"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
				"where D.MES = 1 and D.TIPO = 'ABE'\n" + 
				"and pd.ID_PLANO like '53%'\n" + 
				"and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\n" + 
				"and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
				"and D.ID_EXERCICIO = " + id_exercicio;
		ResultSet qry;
		try {
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			valor = qry.getDouble(1);
		}catch(Exception exception) {
			throw new RuntimeException(exception);
		}
		return valor;
	}
	/**
	 * Returns {id_regempenho, exercício, ficha, fornecedor, id_regplano}; all zeros when nothing
	 * matches. Only the original empenho (NUMERO = 0) is read, of type EMR for years before
	 * Global.exercicio and EMO otherwise.
	 */
	private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho)
	{
		String where_sql = "";
		if(ano < Global.exercicio) {
			where_sql = "\n and TIPO_DESPESA = 'EMR'";
		}
		else {
			where_sql = "\n and TIPO_DESPESA = 'EMO'";
		}
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" + 
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" + 
				"WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + 
				where_sql;
		ResultSet qry;
		try {
			int[] out = new int[5];
			qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			}
			else {
				System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
			}
			return out;
		}catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta)
	{
		String where_sql;	
		// Unlike getId_regempenho, plan 894310000 forces EMO even for an earlier year.
		if(ano >= Global.exercicio || conta.equals("894310000")) {
			where_sql = "\n and TIPO_DESPESA = 'EMO'";
		}
		else {
			where_sql = "\n and TIPO_DESPESA = 'EMR'";
		}
		
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" + 
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" + 
				"WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + 
				where_sql;
		ResultSet qry;
		try {
			int[] out = new int[5];
			qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			}
			else {
				System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
			}
			return out;
		}catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	/**
	 * Looks up by id_regempenho alone, with no organ or year filter; same array layout and zero
	 * result as getId_regempenho.
	 */
	private int[] getEmpenho(Connection transacao, int id_regempenho)
	{
		String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n" + 
				"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" + 
				"WHERE e.ID_REGEMPENHO = " + id_regempenho;
		ResultSet qry;
		try {
			int[] out = new int[5];
			qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
				out[3] = qry.getInt(4);
				out[4] = qry.getInt(5);
			}
			else {
				System.out.println("Empenho não encontrado id = " + id_regempenho);
			}
			return out;
		}catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	/**
	 * Both elements stay null when no original empenho with a ficha matches.
	 */
	private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa)
	{
		String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n" + 
				"FROM CONTABIL_EMPENHO e\n" + 
				"inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n" + 
				"WHERE e.ID_EMPENHO = " + id_empenho + "\n" + 
				"AND e.ID_EXERCICIO = " + ano + "\n" + 
				"AND e.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n" + 
				"AND e.NUMERO = 0\n" + 
				"AND e.ID_ORGAO = " + Util.quotarStr(id_orgao);
		ResultSet qry;
		try {
			String[] out = new String[2];
			qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()) {
				out[0] = qry.getString(1);
				out[1] = qry.getString(2);
			}
			return out;
		}catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	/**
	 * Maps a bank account to the level-6 plan with the same ID_PLANO in the given year. Returns 0
	 * when the account has no plan link for that year, and throws when the link exists but no
	 * level-6 plan does.
	 */
	private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio)
	{
		try
		{
			int id_regplano = 0;
			String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"
					+ "from CONTABIL_CONTA_PLANO c \n"
					+ "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"
					+ "where c.ID_CONTA = " + id_conta + "\n"
					+ "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
					+ "and c.ID_EXERCICIO = " + id_exercicio;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next())
			{
				sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
						+ "from CONTABIL_PLANO_CONTA p \n"
						+ "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO")) + " and p.ID_EXERCICIO = " + id_exercicio;
				qry = transacao.createStatement().executeQuery(sql);
				if(!qry.next())
				{
					throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
				}
				else
				{
					id_regplano = qry.getInt(1);
				}
			}
			return id_regplano;
		}catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

}
