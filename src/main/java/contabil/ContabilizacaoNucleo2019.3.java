package contabil;
import componente.Util;

import comum.Contabilizacao2019;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Re-escritures extra-budgetary revenue entries and reads per-empenho totals. Lookup helpers
 * return 0, an empty string or a zero-filled array when no row matches.
 */
public class ContabilizacaoNucleo2019 extends ContabilizacaoNucleoAbstrato {

	private boolean exibirErro;
	private boolean cancelado;
	private boolean erros;
	
	private ProgressoInterface progressoInterface;
	
	
	/**
	 * Escritura os lançamentos de receita extraorçamentária (REE/REA) que não são retenções.
	 */
	private void recontabilizarREE(Connection conn, String where, String id_orgao, int id_exercicio) {

		// The caller's filter is ANDed after the fixed type filter, so it must be a bare condition
		// without WHERE. The explicit IS NULL test is needed because RETENCAO <> 'S' alone would
		// drop rows whose RETENCAO is NULL.
		if (where.length() != 0) {
			where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;			
		} else {
			where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
		}

		try {
			// Uses the same filter as the main query, so the progress maximum equals the number of
			// rows read.
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, "
					+ "f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n"
					+ "FROM CONTABIL_LANCTO_RECEITA A \n"
					+ "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO "
					+ "AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n"
					+ "\n"
					+ "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n"
					+ where;

			qry = conn.createStatement().executeQuery(sql);
			
			// Cancelling stops before the next row. Entries already escriturated are left in
			// place.
			while (qry.next() && !cancelado) {

				Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
				lancto.id_orgao = id_orgao;
				lancto.id_orgao_conta = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_ficha = qry.getInt("ID_EXTRA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				
				lancto.tipo_evento	= qry.getString("TIPO");

				// lançamentos ligados a empenho ou de retenção não são escriturados aqui
				if ((qry.getInt("ID_REGEMPENHO") > 0) || ((qry.getString("HISTORICO") != null) && (qry.getString("HISTORICO").length() > 5) && (qry.getString("HISTORICO").substring(0, 5).equals("RETEN")))) {
					
					// These rows only get their origin set. They are neither escriturated nor
					// counted in the progress. A history of exactly "RETEN" does not match,
					// because the length must exceed 5.
					lancto.id_origem = "RRE";
					
				} else {						
					
					lancto.id_origem 		= "REE";
					lancto.evento	 		= "REE";
					lancto.nguia			= qry.getString("NUM_GUIA");
					lancto.id_fornecedor	= qry.getInt("ID_FORNECEDOR");
					lancto.valor			= qry.getDouble("VALOR");
					lancto.id_regplano		= qry.getInt("ID_REGPLANO");
					// The date is held as a Brazilian-format string and parsed back here to get
					// the month and the forecast date.
					lancto.mes				= Util.getMes(Util.parseBrStrToDate(lancto.data));
					lancto.dt_previsao		= Util.parseBrStrToDate(lancto.data);
					lancto.id_contrato		= qry.getString("ID_CONTRATO");
					lancto.id_aplicacao		= qry.getString("ID_RECURSO");
					// Keeps the first two characters and zero-fills the rest, e.g. "01510000"
					// becomes "01000000". A non-null resource shorter than two characters throws
					// here.
					lancto.id_recurso		= (qry.getString("ID_RECURSO") != null) ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
					
					lancto.id_receita_contabilizar = "0000";
					
					lancto.transfere		= "N";
					
					if (lancto.valor < 0) {
						lancto.tipo_evento		= "REA";
						lancto.transfere 		= (qry.getString("RETENCAO") != null) && qry.getString("RETENCAO").equals("S") ? "S" : "N";
					}
					
					try {
						Contabilizacao2019.escriturarReceita2013(conn, lancto);
					} catch (Exception e) {
						// A failed entry is logged only when exibirErro is set, but it always
						// raises the error flag. The loop then goes on with the next row.
						if (exibirErro) {
							e.printStackTrace();
							addLogItem("Receita Extra-Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
						}
						erros = true;								
					}
					
					if (progressoInterface != null)	setProgress(progressoInterface.getValue() + 1);
					
				}
			}
			
			qry.getStatement().close();
		} catch (Exception e) {
			// Any failure, including in the count query, aborts the whole pass.
			throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
		}

	}
	
	/**
	 * Sums liquidations of the empenho's year dated up to that year. For years before 2013,
	 * liquidations whose application account is plan '212160203' are excluded. With no rows, SUM
	 * is NULL and getDouble yields 0.
	 */
	private double getProcessado(Connection conn, int id_empenho, int ano) {

		double total = 0;
		String sql;
		
		
		if (ano < 2013) {
			sql = "SELECT SUM(L.VALOR) \n"
					+ "FROM CONTABIL_LIQUIDACAO L \n"
					+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
					+ "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n"
					+ "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
					+ "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
					+ "and p.ID_PLANO <> '212160203'\n"
					+ "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
					+ "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
		} else {
			sql = "SELECT SUM(L.VALOR) \n"
					+ "FROM CONTABIL_LIQUIDACAO L \n"
					+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
					+ "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
					+ "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
					+ "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
					+ "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
		}
		
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			
			qry.getStatement().close();
			return total;						
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * Negates the sum, so variations stored as negatives come back positive. Only exercises before
	 * Global.exercicio are counted. No rows yields 0.
	 */
	private double getCancelado(Connection conn, int id_empenho, int ano) {

		double total = 0;
		String sql = "SELECT SUM(V.VALOR) * -1 \n"
				+ "FROM CONTABIL_VARIACAO V\n"
				+ "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
				+ "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
				+ "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n"
				+ "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			
			qry.getStatement().close();
			return total;						
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Counts pre-liquidations not marked 'L'. Rows with NULL IMPRESSO also fail the <> test and
	 * are not counted.
	 */
	private boolean estaPreLiquidado(Connection conn, int id_empenho, int ano){
		boolean resultado = false;
		
		String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n"
					+ "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n\n"
					+ "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = "
					+ id_empenho + "\n"
					+ "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
					+ " AND e.ID_EXERCICIO = " + ano;
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();
			resultado = qry.getDouble(1) > 0;
			
			qry.getStatement().close();
			return resultado;						
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * LIKE with a trailing % matches any level-6 expense whose code starts with despesa. The first
	 * row wins. Returns 0 when nothing matches or when the query fails.
	 */
	private int getRegPlano(Connection conn, int exercicio, String despesa) {
		int regplano = 0;
		String sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like "
					+ Util.quotarStr(despesa + "%") + "\n"
					+ "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			if (qry.next()){
				regplano = qry.getInt(1);				
			}
		} catch (SQLException e) {
			System.out.println("Erro =>" + e);
		}
		
		return regplano;
	}

	/**
	 * Same as getCancelado but for the other set of fichas and plan account.
	 */
	private double getCanceladoNP(Connection conn, int id_empenho, int ano) {

		double total = 0;
		String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"
				+ "\n"
				+ "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
				+ "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
				+ "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n"
				+ "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			
			qry.getStatement().close();
			return total;						
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}	

	/**
	 * Only payments booked in exercises before Global.exercicio are included.
	 */
	private double getPagamento(Connection conn, int id_empenho, int ano) {

		double total = 0;
		String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
				+ "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
				+ "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
				+ "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
				+ "AND P.ID_EXERCICIO < " + Global.exercicio + "\n"
				+ "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			
			qry.getStatement().close();
			return total;						
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private double getSomaRetencao(Connection conn, int id_liquidacao) {
		
		double out = 0;		
		
		// Returns 0 when the liquidation has no retentions.
		String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;
	
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);			
			qry.next();
			
			out = qry.getDouble(1);
			qry.getStatement().close();
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	private String getDespesa(Connection conn, int id) {
		
		String out = "";		
		
		String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n"
				+ "where de.ID_REGDESPESA = " + id;
	
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);			
			if (qry.next()) out = qry.getString(1);
			
			qry.getStatement().close();
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	private int getFornecedor(Connection conn, String id) {
		
		int out = 0;		
		
		// Links the supplier to the agreement through the shared CPF_CNPJ and ID_ORGAO columns.
		String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n"
				+ "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n"
				+ "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
	
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);			
			if (qry.next()) out = qry.getInt(1);

			qry.getStatement().close();
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

	private int[] getFichaOrcamentaria(Connection conn, int id) {
		
		// Order is [ficha, exercise, subelement]. All entries stay 0 if the empenho has no
		// matching ficha.
		int[] out = new int[3];
		
		String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n"
				+ "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO "
				+ "and f.ID_ORGAO = e.ID_ORGAO \n"
				+ "where e.ID_REGEMPENHO = " + id;
	
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);			
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
			}
			
			qry.getStatement().close();
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	private String[] getRecursoFichaOrcamentaria(Connection conn, int id) {
		
		String[] out = new String[2];
		String sql;
		try {
			//pegando o tipo de despesa
			sql = "select e.tipo_despesa \n"
					+ "from CONTABIL_EMPENHO e\n"
					+ "where e.ID_REGEMPENHO = " + id;
			ResultSet rs = conn.createStatement().executeQuery(sql);		
			// A missing empenho returns null. A missing ficha returns an array of two nulls.
			if(!rs.next()) return null;
			String tipoDespesa = rs.getString("tipo_despesa");
			//se for tipo despesa == SEE pega a ficha do empenho de mesmo número
			if(tipoDespesa.equals("SEE")) {
				// The self-join can match several empenhos with the same number, including this
				// one. Only the first row read is used.
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
					+ "from CONTABIL_EMPENHO e\n"
					+ "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n\n"
					+ "and ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n\n"
					+ "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n\n"
					+ "and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n"
					+ "where e.ID_REGEMPENHO = " + id;
			}
			else {
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
						+ "from CONTABIL_EMPENHO e\n"
						+ "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO "
						+ "and f.ID_ORGAO = e.ID_ORGAO \n"
						+ "where e.ID_REGEMPENHO = " + id;
			}
			
			rs = conn.createStatement().executeQuery(sql);			
			if(rs.next()) {
				out[0] = rs.getString(1);
				out[1] = rs.getString(2);
			}
			rs.getStatement().close();
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	private int[] getRetencaoByValor(Connection conn, int id_extra, double valor) {
		
		int[] out = new int[3];
		
		String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n"
				+ "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO "
				+ "and f.ID_ORGAO = e.ID_ORGAO \n"
				+ "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n"
				+ "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor ;
	
		try {
			ResultSet qry = conn.createStatement().executeQuery(sql);			
			if(qry.next()) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
			}

			qry.getStatement().close();			
			
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	private List<Date> getDataLiquidacao(Connection conn, int id_empenho, int exercicio, int numero, String tipoDespesa, 
			String evento, int mes){
		
		// Delegates with null for the last argument.
		return getDataLiquidacao(conn, id_empenho, exercicio, numero, tipoDespesa, evento, mes, null);		
		
	}
	
}
