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

	private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where "+where;
		
		try {
		
			String sql = "select count(*) \n"+
			"from CONTABIL_TRANSF_DESCENDIAL a\n"+
			"inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "+where;
			
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			
			setProgress(0);
			if (progressoInterface!=null)progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();

			sql = 	"select a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, \n"+
			"tb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA \n"+
			"from CONTABIL_TRANSF_DESCENDIAL a\n"+
			"inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE \n"+
			"inner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n"+
			"inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA"+
			where;
			qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
				
				lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
				
				lancto.tipo_evento = "TRE";
				
				lancto.evento = "TRE";
				
				lancto.id_ficha = qry.getInt("ID_FICHA");
				
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));

				lancto.dt_previsao = qry.getDate("DT_LANCTO");

				lancto.id_receita = qry.getString("ID_RECEITA");
				
				lancto.valor = qry.getDouble("VALOR");
				
				lancto.id_orgao = id_orgao;
				
				lancto.id_exercicio =id_exercicio;
				
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
				
				lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
				
				lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
				
				lancto.id_orgao_conta = qry.getString("ID_ORIGEM");
				
				lancto.id_conta = qry.getInt("ID_CONTA_ORIGEM");
				
				lancto.id_origem = qry.getString("ID_ORIGEM");
				
				lancto.id_destino = qry.getString("ID_DESTINO");
				
				lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
				
				lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
				
				lancto.id_aplicacao = qry.getString("ID_RECURSO");

				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2)+"000000";
				
				try {
					Contabilizacao2013.escriturarEducacao(transacao, lancto);
					if (progressoInterface!=null)setProgress(progressoInterface.getValue()+1);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Transferencia Educacao ", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
			}

			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND "+where;
		
		try {
			String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n"+
			"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface!=null)progressoInterface.setMaximum(qry.getInt(1));

			sql = 	"select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"+
			"D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n"+
			"from CONTABIL_PRELIQUIDACAO A\n"+
			"inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
			"inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
			"inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n"+where;
			
			qry.getStatement().close();
			
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
					
				// valores nao positivos sao anulacoes; empenhos de outro exercicio usam o evento de restos
				if (qry.getDouble("VALOR")>0){
					if (qry.getInt("ID_EXERCICIO")==Global.exercicio){
						lancto.tipo_evento = "ELO";
						lancto.evento = "ELO";
					}else{
						lancto.tipo_evento = "ELR";
						lancto.evento = "ELR";
					}
				}else{
					if (qry.getInt("ID_EXERCICIO")==Global.exercicio){
						lancto.evento = "ELO";
					}else{
						lancto.evento = "ELR";
					}					
					lancto.tipo_evento = "ELA";
				}


				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				
				lancto.valor = qry.getDouble(5);
				
				lancto.id_lancto = qry.getInt(1);

				lancto.data = Util.parseSqlToBrDate(qry.getDate(4));

				lancto.id_ficha = qry.getInt(3);
				
				lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
				
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				
				lancto.id_despesa = qry.getString("ID_SUBELEMENTO");
				
				lancto.id_rubrica = qry.getString("ID_DESPESA");
				
				lancto.id_exercicio = id_exercicio;
				
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				
				lancto.id_orgao = id_orgao;
				
				lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
				
				lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
				
				lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
				
				lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO13");
				
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2)+"0000000";
				
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

				lancto.id_contrato = qry.getString("ID_CONTRATO");

				lancto.id_detalhe = qry.getInt("ID_EMPENHO");
				
				try {
					Contabilizacao2013.escriturarPreLiquidacao(transacao, lancto, false);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Pr\u00e9 Liquida\u00e7\u00e3o", e.getMessage(), "Id.: "+lancto.id_lancto+" Emp.: "+lancto.id_detalhe, TipoItemLog.Critico);
						erros = true;
					}
				}
				
				if (progressoInterface!=null)setProgress(progressoInterface.getValue()+1);
			}
			
			qry.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	
		
	}

	private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND "+where;
		
		try {
			String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n"+
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
			"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface!=null)progressoInterface.setMaximum(qry.getInt(1));

			sql = 	"SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"+
			"D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO\n"+
			"FROM CONTABIL_LIQUIDACAO A\n"+
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
			"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"+where;
			
			qry.getStatement().close();
			
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
					
				if (!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)){
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A")){
						lancto.tipo_evento = "LOA";
					}else{
						lancto.tipo_evento = "LEO";
					}
					lancto.evento = "LEO";
				}else{
					if (qry.getString(6).equals("S") || qry.getString(6).equals("A")){
						lancto.tipo_evento = "PLA";
					}else{
						lancto.tipo_evento = "PLO";
					}
					lancto.evento = "PLO";
				}


				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				
				lancto.valor = qry.getDouble(5);
				
				lancto.id_lancto = qry.getInt(1);

				lancto.data = Util.parseSqlToBrDate(qry.getDate(4));

				lancto.id_ficha = qry.getInt(3);
				
				lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
				
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				
				lancto.id_despesa = qry.getString("ID_SUBELEMENTO");
				
				lancto.id_rubrica = qry.getString("ID_DESPESA");
				
				lancto.id_exercicio = id_exercicio;
				
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				
				lancto.id_orgao = id_orgao;
				
				lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
				
				lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
				
				lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
				
				lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO13");
				
				lancto.id_detalhe = qry.getInt("ID_DETALHE");
				
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2)+"0000000";
				
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

				lancto.id_contrato = qry.getString("ID_CONTRATO");

				lancto.id_detalhe = qry.getInt("ID_EMPENHO");
				
				try {
					Contabilizacao2013.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Liquida\u00e7\u00e3o", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
						erros = true;
					}
				}
				
				if (progressoInterface!=null)setProgress(progressoInterface.getValue()+1);
			}
			
			qry.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	
	
	private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND "+where;
		
		try {
			String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"+
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
			"INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			if (progressoInterface!=null)progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();
			
			sql = 	"SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO\n"+
			"FROM CONTABIL_PAGAMENTO A\n"+
			"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
			"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"+
			"LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"+where;
			
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();

				if (qry.getString(6).equals("S") || qry.getString(6).equals("A")){
					lancto.tipo_evento = "POA";
				}else{
					lancto.tipo_evento = "PGO";
				}
				
				lancto.valor = qry.getDouble(5);
				
				lancto.id_lancto = qry.getInt("ID_PAGTO");

				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));

				lancto.id_ficha = qry.getInt("ID_FICHA");
				
				lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
					
				lancto.id_despesa = qry.getString("ID_DESPESA");
				
				lancto.id_orgao = id_orgao;
				
				lancto.evento = "PGO";
				
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				
				lancto.convenio = qry.getString("TIPO_FORNECEDOR");
				
				lancto.id_exercicio = id_exercicio;
				
				lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
				
				lancto.id_orgao = id_orgao;
				
				lancto.documento = qry.getString("DOCUMENTO");

				lancto.historico = qry.getString("HISTORICO");

				lancto.id_conta = qry.getInt("ID_CONTA");
				
				lancto.id_orgao_conta = id_orgao;
				
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2)+"0000000";
				
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				
				lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
				
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				
				lancto.adiantamento = qry.getString("ADIANTAMENTO");
				
				lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
				
				if (lancto.adiantamento==null)lancto.adiantamento = "N";

				try {
					Contabilizacao2013.escriturarPagamento(transacao, lancto, false);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Pagamento Or\u00e7amentario", "", e.getMessage(), TipoItemLog.Critico);
						erros = true;
					}
					e.printStackTrace();
				}
				
				if (progressoInterface!=null)setProgress(progressoInterface.getValue()+1);
			}

			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
}
