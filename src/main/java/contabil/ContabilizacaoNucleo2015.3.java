package contabil;
import componente.Util;

import comum.Contabilizacao2015;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Rebuilds the accounting entries for opening balances and extra-budget revenue, reading from the
 * transaction it is given. The helper queries filter by Global.Orgao.id, not by the id_orgao
 * argument.
 */
public class ContabilizacaoNucleo2015 extends ContabilizacaoNucleoAbstrato {

	private boolean exibirErro;
	private boolean cancelado;
	private boolean erros;
	private ProgressoInterface progressoInterface;
	
	
	private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio){
		// The caller's filter must be a bare condition with no WHERE. It is ANDed after the type
		// and retention filter, and when it is empty only that filter applies.
		if(where.length() != 0){
			where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')" + "   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " +  where;
		}
		else{
			where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')" + "  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
		}
		
		try {
			// The count query has no joins, so the caller's filter may only refer to columns of
			// alias A.
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
	
			setProgress(0);
			if(progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();
			
			sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n" +
					"FROM CONTABIL_LANCTO_RECEITA A \n" +
					"left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA" + "\n" +
					"\nleft join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" +
					where;
				
			
			qry = transacao.createStatement().executeQuery(sql);
			// Cancelling stops at the next row. Rows already written stay in the transaction.
			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lcto = new Contabilizacao2015.LanctoEscriturar();
				lcto.id_orgao = id_orgao;
				lcto.id_orgao_conta = id_orgao;
				lcto.id_exercicio =  id_exercicio;
				lcto.id_exercicio_ficha = lcto.id_exercicio;
				lcto.id_conta = qry.getInt("ID_CONTA");
				lcto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lcto.historico = qry.getString("HISTORICO");
				lcto.id_ficha = qry.getInt("ID_EXTRA");
				lcto.id_lancto = qry.getInt("ID_LANCTO");
				lcto.tipo_evento = qry.getString("TIPO");
				
				// Lançamentos de retenção (com empenho ou histórico "RETEN...") não são escriturados aqui
				if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")) ) 
					lcto.id_origem = "RRE";
				else{
					// Only rows that are not retentions reach the entry writer. Retention rows get
					// id_origem "RRE" and nothing more.
					lcto.id_origem = "REE";
					lcto.evento = "REE"; 
					lcto.nguia = qry.getString("NUM_GUIA");
					lcto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
					lcto.valor = qry.getDouble("VALOR");
					lcto.id_regplano = qry.getInt("ID_REGPLANO");
					lcto.mes = Util.getMes(Util.parseBrStrToDate(lcto.data));
					lcto.dt_previsao = Util.parseBrStrToDate(lcto.data);
					lcto.id_contrato = qry.getString("ID_CONTRATO");
					lcto.id_aplicacao = qry.getString("ID_RECURSO");
					// The first two characters of the resource are kept and the rest is zeroed, so
					// "0111000" becomes "01000000". A resource shorter than two characters throws,
					// and that aborts the whole method.
					lcto.id_recurso = qry.getString("ID_RECURSO") != null ? (qry.getString("ID_RECURSO").substring(0, 2) + "000000") : null;
					lcto.id_receita_contabilizar = "0000";
					
					lcto.transfere = "N";
							
					
					// A negative value turns the entry into a reversal of type REA.
					if(lcto.valor < 0){
						lcto.tipo_evento = "REA";
						lcto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N"; 
					}	
					
					// A failure on one row is flagged in erros and the loop goes on. It is only
					// logged when exibirErro is set.
					try {
						Contabilizacao2015.escriturarReceita2013(transacao, lcto);
					} 
					catch(Exception e){		
						if(exibirErro){
							e.printStackTrace();
							addLogItem("Receita Extra-Orçamentaria", e.getMessage(),
									"Id.: " + lcto.id_lancto + "; Ficha Extra: "+ lcto.id_ficha, TipoItemLog.Critico);
						}
						erros = true;
					}
				
				// This sits inside the else branch, so only rows written here advance the
				// progress.
				if(progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException("Falha ao Contabilizar!", e.getCause() );
		}
	}
	
	private void recontabilizarSaldoBanco(Connection transacao, String where, String id_orgao, int id_exercicio){
		try {
			
			String where_;
			
			// The plan '111110100' is excluded for every organ except "RO".
			if (Global.Orgao.id.equals("RO"))
				where_ = "WHERE TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			else
				where_ = "WHERE P.ID_PLANO <> '111110100' and TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			
			String sql = "select count(*) from CONTABIL_MOVIMENTO_BANCO A \n" +
						"INNER JOIN CONTABIL_CONTA_PLANO M ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO AND M.ID_EXERCICIO = "+ id_exercicio +"\n" +
						"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = M.ID_REGPLANO13 " + where_;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			// A count query always returns one row, so this return is only a guard.
			if (!qry.next())
				return;
			
			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();

			sql = "SELECT A.ID_REGBANCO, M.ID_CONTA, CP.ID_REGPLANO as ID_REGPLANO, A.ID_EXERCICIO, M.ID_ORGAO, M.ID_RECURSO, A.VALOR FROM CONTABIL_MOVIMENTO_BANCO A \n" +
						"INNER JOIN CONTABIL_CONTA M ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO " +
						"INNER JOIN CONTABIL_CONTA_PLANO CP ON CP.ID_CONTA = M.ID_CONTA AND CP.ID_ORGAO = M.ID_ORGAO AND CP.ID_EXERCICIO = "+ id_exercicio +"" +
						"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = CP.ID_REGPLANO " + where_;
						
			qry = transacao.createStatement().executeQuery(sql);

			// Progress is reset again after the maximum is set, so the bar counts from zero for
			// this loop.
			setProgress(0);

			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lcto = new Contabilizacao2015.LanctoEscriturar();
				lcto.tipo_evento = "ABE";
				lcto.evento = "ABE";
				// Opening entries are always dated the first of January of the exercise, in
				// dd/MM/yyyy form.
				lcto.data = "01/01/" + id_exercicio;
				lcto.id_regplano = qry.getInt("ID_REGPLANO");
				lcto.id_lancto = qry.getInt("ID_REGBANCO");
				lcto.valor = qry.getDouble("VALOR");
				lcto.id_exercicio = id_exercicio;
				lcto.id_orgao = id_orgao;
				lcto.id_orgao_conta = id_orgao;
				lcto.id_conta = qry.getInt("ID_CONTA");
				
				if(qry.getString("ID_RECURSO") != null){
					// The first character is replaced by "9". Resource "0110000" gives id_recurso
					// "910000" and id_aplicacao "9110000".
					lcto.id_recurso = "9" + qry.getString("ID_RECURSO").substring(1, 2) + "0000";
					lcto.id_aplicacao = "9" + qry.getString("ID_RECURSO").substring(1);
				}
				else{
					// An account with no resource is still written, using the fixed default. It is
					// always logged as critical, whether or not exibirErro is set.
					lcto.id_recurso = "9111000";
					lcto.id_aplicacao = "9111000";
					addLogItem("Conta bancaria sem recurso", "Id. conta: " + qry.getString("ID_CONTA") , TipoItemLog.Critico);
				}
				
				try {
					Contabilizacao2015.escrituracao(transacao, lcto, false);
					
				} catch (Exception e) {
					// The stack trace is always printed, but the log item only appears when
					// exibirErro is set.
					e.printStackTrace();
					if (exibirErro)
						addLogItem("Abertura de Saldo Bancario" , e.getMessage(), "Id. conta: " + qry.getString("ID_CONTA") , TipoItemLog.Critico);
					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();
		}
		catch(Exception e){
			throw new RuntimeException("Falha ao acessar banco de dados.", e);	
		}
	}	
	
	private void recontabilizarSaldoExtra(Connection transacao, String id_orgao, int id_exercicio){
		try {
			
			String where_ = "WHERE A.TIPO_FICHA = 'E' AND A.ID_EXERCICIO = " + id_exercicio + " AND ID_TITULO <> 1 AND A.VL_ANTERIOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			
			String sql = "select count(*) from CONTABIL_FICHA_EXTRA A " + where_;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next())
				return;

			setProgress(0);
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			sql = "SELECT A.ID_EXTRA, A.ID_REGPLANO, A.ID_EXERCICIO, A.ID_ORGAO, A.ID_FORNECEDOR, A.VL_ANTERIOR AS VALOR, P.ID_PLANO, A.ID_RECURSO "
					+ "FROM CONTABIL_FICHA_EXTRA A "
					+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
					+ where_;

			qry = transacao.createStatement().executeQuery(sql);

			setProgress(0);

			while (qry.next() && !cancelado) {
				Contabilizacao2015.LanctoEscriturar lcto = new Contabilizacao2015.LanctoEscriturar();
				lcto.tipo_evento = "ABE";
				lcto.evento = "ABE";
				lcto.data = "01/01/" + id_exercicio;
				lcto.id_regplano = qry.getInt("ID_REGPLANO");
				// Opening extra balances have no source entry, so -1 is passed as the entry id.
				lcto.id_lancto = -1;
				
				// Contas 11381 têm o saldo anterior com sinal invertido
				if (qry.getString("ID_PLANO").substring(0, 5).equals("11381")) {
					lcto.valor = qry.getDouble("VALOR") * -1;
				}
				else {
					lcto.valor = qry.getDouble("VALOR");
				}
				
				lcto.id_exercicio =  id_exercicio;
				lcto.id_orgao = id_orgao;
				lcto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				
				try {
					Contabilizacao2015.escrituracao(transacao, lcto,false);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro)
						addLogItem("Abertura de Saldo Extra-Orçamentario", e.getMessage(), "Ficha Extra: " + qry.getString("ID_EXTRA") , TipoItemLog.Critico);
					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();
		}
		catch(Exception e){
			throw new RuntimeException("Falha ao acessar banco de dados.", e);	
		}
	}

	/**
	 * Sums the liquidations of a commitment from exercise ano, dated in ano or earlier. A SUM over
	 * no rows is SQL NULL, and getDouble reads that as 0.
	 */
	private double getProcessado(Connection transacao, int id_empenho, int ano){
		double total = 0; 
		String sql;
		// Before 2013, liquidations whose application plan is '212160203' are left out. From 2013
		// on there is no plan join.
		if(ano < 2013){
			sql = "SELECT SUM(L.VALOR) \n" +
					"FROM CONTABIL_LIQUIDACAO L \n" +
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
					"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n" +
					"WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
					"AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
					"and p.ID_PLANO <> '212160203'\n" +
					"AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
		}
		else{
			sql = "SELECT SUM(L.VALOR) \n" +
					"FROM CONTABIL_LIQUIDACAO L \n" +
					"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
					"WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
					"AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
					"AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
					"AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
		}
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			total =  qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}
	
	private double getCancelado(Connection transacao, int id_empenho, int ano){
		double total = 0; 
		// The sign is flipped, so a stored total of -50 is returned as 50. Only variations from
		// exercises before Global.exercicio are counted.
		String sql = "SELECT SUM(V.VALOR) * -1 \n" +
							 "FROM CONTABIL_VARIACAO V\n" +
							 "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"+
							 "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"+
							 "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n" +
							 "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
		
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}
	
	
	/**
	 * True when the commitment has at least one pre-liquidation whose IMPRESSO is not 'L'.
	 */
	private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano){
		boolean resultado = false;
		String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n" + 
					"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + 
					"\nwhere a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\nAND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;
		
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			resultado = qry.getDouble(1) > 0;
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return resultado;
	}
	
	/**
	 * The expense is matched by prefix at level 6, and only the first row is read. It returns 0
	 * when nothing matches or the query fails, because the error is printed and swallowed.
	 */
	private int getRegPlano(Connection transacao, int exercicio, String despesa){

		String sql;
		int regplano = 0;

		sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + Util.quotarStr(despesa + "%") + "\n" + 
			  "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
	
			if(qry.next())
				regplano = qry.getInt(1);
			
		} catch (SQLException e) {
			System.out.println("Erro =>" + e);
		}
		return regplano;
	}
	
	/**
	 * This is the same sign flip as getCancelado, but over fichas 50 and 54 and plan '631990000'.
	 */
	private double getCanceladoNP(Connection transacao, int id_empenho, int ano){
		
		double total = 0; 
		String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"+
					  "\ninner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"+
					  "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"+
					  "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho
					  				 + "\nAND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
		
		
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}
	
	/**
	 * Only payments made in exercises before Global.exercicio are counted.
	 */
	private double getPagamento(Connection transacao, int id_empenho, int ano){ 
		double total = 0;
		String sql;
			sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P " +
					"ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
					"\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')" +
					"\nAND P.ID_EXERCICIO < " +
					Global.exercicio + "\nAND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;

		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			total =  qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {			
			throw new RuntimeException(e);
		}
		
		return total;
	}
	
	/**
	 * Returns 0 when the liquidation has no retentions.
	 */
	private double getSomaRetencao(Connection transacao, int id_liquidacao){
		double out = 0;
		String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			out = qry.getDouble(1);
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	/**
	 * Returns an empty string when the expense register is not found.
	 */
	private String getDespesa(Connection transacao, int id){
		String out = "";
		String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n" + 
				 	 "where de.ID_REGDESPESA = " + id;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next())
				out = qry.getString(1);
			
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	private int getFornecedor(Connection transacao, String id){
		int out = 0;
		String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n" + 
					"inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n" + 
					"where c.ID_CONVENIO = " + Util.quotarStr(id) + 
					" and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next())
				out = qry.getInt(1);
			
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	/**
	 * Returns {ficha, exercise, sub-element}. All three are 0 when the commitment or its ficha is
	 * not found.
	 */
	private int[] getFichaOrcamentaria(Connection transacao, int id){
		int[] out = new int[3];
		String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n" +
					 "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
					 "where e.ID_REGEMPENHO = " + id;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if(qry.next()){
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);		
				out[2] = qry.getInt(3);
				
			}
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	/**
	 * Returns {resource, application}. It returns null when the commitment does not exist, and
	 * both entries are null when no ficha matches.
	 */
	private String[] getRecursoFichaOrcamentaria(Connection transacao, int id){
		String[] out = new String[2];
		try {
			String sql = "select e.tipo_despesa \n" + 
				 		"from CONTABIL_EMPENHO e\n" +
						"where e.ID_REGEMPENHO = " + id;
			
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			
			if(!rs.next())
				return null;
			
			String tipoDespesa = rs.getString("tipo_despesa");
			
			// Para "SEE" a ficha vem do empenho de mesmo número no exercício
			if (tipoDespesa.equals("SEE")){
				// When several commitments share the number in the exercise, only the first row
				// read is used.
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
						"from CONTABIL_EMPENHO e\n" +
						"inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n" +
						"\nand ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n" +
						"\njoin CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA" + " \n" +				
						"\nand f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO" + "\n" + 
						"where e.ID_REGEMPENHO = " + id;
			}
			else
			{
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
						"from CONTABIL_EMPENHO e\n" +
					 	"join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
					 	"where e.ID_REGEMPENHO = " + id;
			}
			
			rs = transacao.createStatement().executeQuery(sql);
			if(rs.next()){			
				out[0] = rs.getString(1);
				out[1] = rs.getString(2);
				
			}
			rs.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return out;
	}

}
