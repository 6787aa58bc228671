package contabil;
import componente.Util;

import comum.Contabilizacao2013;
import java.sql.Connection;
import java.sql.ResultSet;

public class ContabilizacaoNucleo2013 {

	private boolean exibirErro;
	private boolean cancelado;
	private boolean erros;
	private ProgressoInterface progressoInterface;

	private void recontabilizarREE(final Connection con_, String where_, final String id_orgao, final int id_exercicio){

		if (where_.length() != 0) {
			where_ = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  " + " and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where_;
		} else {
			where_ = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA') " + " and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
		}



		try {
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where_;
			ResultSet qry = con_.createStatement().executeQuery(sql);

			Contabilizacao2013.LanctoEscriturar lancto;

			qry.next();

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n" + "FROM CONTABIL_LANCTO_RECEITA A \n" + "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n" + "\n" + "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" + "" + where_;
			qry = con_.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {

				lancto = new Contabilizacao2013.LanctoEscriturar();

				lancto.id_orgao = id_orgao;
				lancto.id_orgao_conta = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_ficha = qry.getInt("ID_EXTRA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.tipo_evento = qry.getString("TIPO");

				// Lancamentos sem empenho e cujo historico nao indica retencao
				if (qry.getInt("ID_REGEMPENHO") <= 0 && (qry.getString("HISTORICO") == null || qry.getString("HISTORICO").length() <= 5 || !qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {

					lancto.id_origem = "REE";
					lancto.evento = "REE";

					lancto.nguia = qry.getString("NUM_GUIA");
					lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
					lancto.valor = qry.getDouble("VALOR");
					lancto.id_regplano = qry.getInt("ID_REGPLANO");
					lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
					lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
					lancto.id_contrato = qry.getString("ID_CONTRATO");
					lancto.id_aplicacao = qry.getString("ID_RECURSO");
					lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
					lancto.id_receita_contabilizar = "0000";
					lancto.transfere = "N";

					if (lancto.valor < 0) {
						lancto.tipo_evento = "REA";
						lancto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N";
					}

					try {
						Contabilizacao2013.escriturarReceita2013(con_, lancto);
					} catch (final Exception e) {

						if (exibirErro) {
							e.printStackTrace();
							addLogItem("Receita Extra-Or\u00e7amentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
						}

						erros = true;
					}

					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} else {
					lancto.id_origem = "RRE";
				}
			}
			qry.getStatement().close();

		} catch (final Exception e) {
			throw new RuntimeException("Falha ao Contabilizar!", e);
		}
	}

	private void recontabilizarSaldoBanco(final Connection con_, final String where__, final String id_orgao, final int id_exercicio) {

		try {

			String where_;
			if (Global.Orgao.id.equals("RO")) {
				where_ = "WHERE TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			} else {
				where_ = "WHERE P.ID_PLANO <> '111110100' and TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			}
			String sql = "select count(*) from CONTABIL_MOVIMENTO_BANCO A \n" + "INNER JOIN CONTABIL_CONTA_PLANO M ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO AND M.ID_EXERCICIO = " + id_exercicio + "\n" + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = M.ID_REGPLANO " + where_;

			ResultSet qry = con_.createStatement().executeQuery(sql);

			Contabilizacao2013.LanctoEscriturar lancto;

			if (qry.next() == false)
				return;

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			sql = "SELECT A.ID_REGBANCO, M.ID_CONTA, CP.ID_REGPLANO as ID_REGPLANO, A.ID_EXERCICIO, M.ID_ORGAO, M.ID_RECURSO, A.VALOR FROM CONTABIL_MOVIMENTO_BANCO A " + "INNER JOIN CONTABIL_CONTA M ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO " + "INNER JOIN CONTABIL_CONTA_PLANO CP ON CP.ID_CONTA = M.ID_CONTA AND CP.ID_ORGAO = M.ID_ORGAO AND CP.ID_EXERCICIO = " + id_exercicio + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = CP.ID_REGPLANO " + where_;

			qry = con_.createStatement().executeQuery(sql);

			setProgress(0);

			while (qry.next() && !cancelado) {

				lancto = new Contabilizacao2013.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = "ABE";
				lancto.data = "01/01/" + id_exercicio;
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_lancto = qry.getInt("ID_REGBANCO");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.id_orgao_conta = id_orgao;
				lancto.id_conta = qry.getInt("ID_CONTA");

				if (qry.getString("ID_RECURSO") != null) {
					lancto.id_recurso = "9" + qry.getString("ID_RECURSO").substring(1, 2) + "0000";
					lancto.id_aplicacao = "9" + qry.getString("ID_RECURSO").substring(1);
				} else {
					lancto.id_recurso = "9111000";
					lancto.id_aplicacao = "9111000";
					addLogItem("Conta bancaria sem recurso", "Id. conta: " + qry.getString("ID_CONTA"), TipoItemLog.Critico);
				}

				try {
					Contabilizacao2013.escrituracao(con_, lancto, false);
				} catch (final Exception e) {
					e.printStackTrace();

					if (exibirErro)
						addLogItem("Abertura de Saldo Bancario", e.getMessage(), "Id. conta: " + qry.getString("ID_CONTA"), TipoItemLog.Critico);

					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();

		} catch (final Exception e) {
			throw new RuntimeException("Falha ao acessar banco de dados.", e);
		}
	}

	private void recontabilizarSaldoExtra(final Connection con_, final String id_orgao, final int id_exercicio) {

		try {

			final String where_ = "WHERE A.TIPO_FICHA = 'E' AND A.ID_EXERCICIO = " + id_exercicio + " AND ID_TITULO <> 1 AND A.VL_ANTERIOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			String sql = "select count(*) from CONTABIL_FICHA_EXTRA A " + where_;
			ResultSet qry = con_.createStatement().executeQuery(sql);

			Contabilizacao2013.LanctoEscriturar lancto;

			if (qry.next() == false)
				return;

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			sql = "SELECT A.ID_EXTRA, A.ID_REGPLANO, A.ID_EXERCICIO, A.ID_ORGAO, A.ID_FORNECEDOR, A.VL_ANTERIOR AS VALOR, P.ID_PLANO, A.ID_RECURSO FROM CONTABIL_FICHA_EXTRA A INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO " + where_;
			qry = con_.createStatement().executeQuery(sql);

			setProgress(0);

			while (qry.next() && !cancelado) {

				lancto = new Contabilizacao2013.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = "ABE";
				lancto.data = "01/01/" + id_exercicio;
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_lancto = -1;

				if (qry.getString("ID_PLANO").substring(0, 5).equals("11381")) {
					lancto.valor = qry.getDouble("VALOR") * -1;
				} else {
					lancto.valor = qry.getDouble("VALOR");
				}

				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

				try {
					Contabilizacao2013.escrituracao(con_, lancto, false);
				} catch (final Exception e) {
					e.printStackTrace();

					if (exibirErro)
						addLogItem("Abertura de Saldo Extra-Or\u00e7amentario", e.getMessage(), "Ficha Extra: " + qry.getString("ID_EXTRA"), TipoItemLog.Critico);

					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}
			qry.getStatement().close();

		} catch (final Exception e) {
			throw new RuntimeException("Falha ao acessar banco de dados.", e);
		}
	}

	private double getProcessado(final Connection transacao, final int id_empenho, final int ano) {
		double total = 0;

		final String sql = "SELECT SUM(L.VALOR) \n" + "FROM CONTABIL_LIQUIDACAO L \n" + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n" + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" + "and p.ID_PLANO <> '212160203'\n" + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio;

		try {
			final ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();

			total = qry.getDouble(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}

	private double getCancelado(final Connection transacao, final int id_empenho, final int ano) {
		double total = 0;

		final String sql = "SELECT SUM(V.VALOR) * -1 \n" + "FROM CONTABIL_VARIACAO V\n" + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" + "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n" + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;

		try {
			final ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();

			total = qry.getDouble(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}
	
	private boolean estaPreLiquidado(final Connection transacao, final int id_empenho, final int ano) {
		boolean resultado = false;

		final String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n" + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n\n" + "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n" + "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;

		try {
			final ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();

			resultado = qry.getDouble(1) > 0;

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return resultado;
	}

	private double getCanceladoNP(final Connection transacao, final int id_empenho, final int ano) {
		double total = 0;

		final String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n\n" + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" + "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n" + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;

		try {
			final ResultSet qry = transacao.createStatement().executeQuery(sql);

			qry.next();

			total = qry.getDouble(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}

	private double getPagamento(final Connection con_, final int id_empenho, final int ano) {
		double total = 0;

		final String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "" + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" + "AND P.ID_EXERCICIO < " + Global.exercicio + "\n" + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			qry.next();

			total = qry.getDouble(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}

	private double getSomaRetencao(final Connection con_, final int id_liquidacao) {
		double out = 0d;

		final String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			qry.next();

			out = qry.getDouble(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return out;
	}

	private boolean getEstaLiquidado(final Connection con_, final int id_regempenho) {
		double out = 0d;

		final String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L WHERE L.ID_REGEMPENHO = " + id_regempenho;

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			qry.next();

			out = qry.getInt(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return out > 0d;
	}

	private int getFornecedor(final Connection con_, final String id) {
		int out = 0;

		final String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n" + "inner join CONTABIL_CONVENIO c on c.CPF_CNPJ = f.CPF_CNPJ\n" + "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			if (qry.next() != false)
				out = qry.getInt(1);

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return out;
	}

	private int[] getFichaOrcamentaria(final Connection con_, final int id) {
		final int[] out = new int[3];

		final String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_EMPENHO e\n" + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" + "where e.ID_REGEMPENHO = " + id;

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			if (qry.next() != false) {
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
			}

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return out;
	}

	private String[] getRecursoFichaOrcamentaria(final Connection con_, final int id) {
		final String[] out = new String[2];

		final String sql = "select f.ID_RECURSO, f.ID_APLICACAO from CONTABIL_EMPENHO e\n" + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" + "where e.ID_REGEMPENHO = " + id;

		try {
			final ResultSet qry = con_.createStatement().executeQuery(sql);

			if (qry.next() != false) {
				out[0] = qry.getString(1);
				out[1] = qry.getString(2);
			}

			qry.getStatement().close();
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}

		return out;
	}
}
