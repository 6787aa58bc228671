package contabil;
import componente.Util;

import comum.Contabilizacao2021;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Re-posts reservas and empenhos of one órgão and exercise through Contabilizacao2021, using the
 * caller's connection. Nothing here commits or closes that connection.
 */
public class ContabilizacaoNucleo2021 extends ContabilizacaoNucleoAbstrato {

	
	/**
	 * When false, posting failures are not logged or printed; they only set erros.
	 */
	private boolean exibirErro;

	
	/**
	 * Checked once per row before building it, so setting it stops processing before the next row.
	 * Rows already posted stay posted.
	 */
	private boolean cancelado;

	
	/**
	 * Set whenever a single row fails to post; it is never reset in this class.
	 */
	private boolean erros;
	
	/**
	 * May be null; progress is then neither sized nor advanced.
	 */
	private ProgressoInterface progressoInterface;
	
	
	/**
	 * RESERVA ORÇAMENTARIA
	 */
	private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio){		
		
		where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;
		
		try {
			
			String sql = "select count(*) from CONTABIL_RESERVA a \n" +
					"inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" + where;
			
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			
			setProgress(0);
			
			// The count only sizes the progress bar; the loop does not depend on it.
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();
			
			sql = 	"select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n" +
					"from CONTABIL_RESERVA a\n" +
					"inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
			
			qry = transacao.createStatement().executeQuery(sql);
			
			// Only the posting call is guarded per row. Errors while reading or building a row end
			// the method through the outer catch.
			while (qry.next() && (! cancelado)){
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto 		 	= qry.getInt("ID_RESERVA");
				lancto.tipo_evento 			= "RDO";		
				lancto.evento 			 	= "RDO";
				lancto.id_ficha 	 		= qry.getInt("ID_FICHA");
				lancto.data 		 		= Util.parseSqlToBrDate(qry.getDate(4));		
				// Negative amounts are posted as their absolute value, so -150.0 is escriturated
				// as 150.0.
				lancto.valor 		 		= (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
				lancto.id_orgao 			= id_orgao;
				lancto.id_exercicio 		= id_exercicio;
				lancto.id_exercicio_ficha 	= qry.getInt("ID_EXERCICIO");
				lancto.id_aplicacao 		= qry.getString("ID_RECURSO");
				// The resource is the first two characters of the application plus six zeros, so
				// "12345678" becomes "12000000". A null or one-character ID_RECURSO throws here,
				// outside the per-row catch, which aborts the whole method.
				lancto.id_recurso			= lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_processo 			= qry.getString("ID_PROCESSO");
				try{
					Contabilizacao2021.escriturarReserva(transacao, lancto, false);
					// Progress advances only for rows that posted successfully.
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro){
						e.printStackTrace();
						addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					} 					
					erros = true;
				}
			}
			
			qry.getStatement().close();
			
		} catch (Exception e) {
			// Any SQL error is rethrown unchecked; rolling back is left to the owner of the
			// connection.
			throw new RuntimeException(e);
		}
		
	}
	
	
	/**
	 * RESERVA ADJUDICADA
	 */
	private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio){		
		try {
			
			String sql = "select COUNT(*) \n" +
						 "from CONTABIL_RESERVA R\n" +
						 "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n" +
						 "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO" + where;
			
			ResultSet qry = transacao.createStatement().executeQuery(sql);			
			qry.next();
			
			setProgress(0);
			
			if (progressoInterface != null)
			progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();
			
			sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n" +
					"FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n" +
					"R.DT_ADJUDICA \nFROM CONTABIL_RESERVA R\n" +
					"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n" +
					"AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO" + where;
					
			
			qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && (! cancelado)){
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto 		 	= qry.getInt("ID_RESERVA");
				lancto.tipo_evento 			= "RDA";		
				lancto.evento 			 	= "RDA";
				lancto.id_ficha 	 		= qry.getInt("ID_FICHA");
				lancto.data 		 		= Util.parseSqlToBrDate(qry.getDate(4));
				// For RDA, DT_CANCELAMENTO is passed along as the forecast date.
				lancto.dt_previsao			= qry.getDate(8);
				lancto.valor 		 		= (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
				lancto.id_orgao 			= id_orgao;
				lancto.id_exercicio 		= id_exercicio;
				lancto.id_exercicio_ficha 	= qry.getInt("ID_EXERCICIO");
				lancto.id_aplicacao 		= qry.getString("ID_RECURSO");
				lancto.id_recurso			= lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_processo 			= qry.getString("ID_PROCESSO");
				try{
					Contabilizacao2021.escriturarReserva(transacao, lancto, false);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro){
						e.printStackTrace();
						addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					} 					
					erros = true;
				}
			}
			
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	
	/**
	 * EMPENHO ORÇAMENTARIO
	 */
	private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio){
		
		where = " WHERE (" + "A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;
		
		try {
			
			String sql = "select count(*) from CONTABIL_EMPENHO A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();		
			setProgress(0);		
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));		
			qry.getStatement().close();
			
			// DISTINCT keeps a single row per empenho when several reservas share its ID_PROCESSO,
			// because r.ID_PROCESSO always equals a.ID_PROCESSO when matched. The numeric getters
			// below depend on this column order.
			sql = 
				"select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n" +
				"(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n " +
				"        AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n " +
				"        AND EA.ID_ORGAO = A.ID_ORGAO \n " +					
				"        AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n" +
				"from CONTABIL_EMPENHO a\n" +
				"inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n" +
				"left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n" +
				"left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO " + where;
					
			
			qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && (! cancelado)){
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto 				= qry.getInt(1);
				lancto.tipo_evento 				= qry.getString(2);
				lancto.evento 					= qry.getString(2);
				lancto.id_ficha 	 			= qry.getInt(3);
				lancto.data 		 			= Util.parseSqlToBrDate(qry.getDate(4));				
				lancto.valor 		 			= (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
				lancto.id_orgao 				= id_orgao;
				lancto.id_exercicio 			= id_exercicio;
				// The ficha exercise is taken as the run's exercise, not read from the row.
				lancto.id_exercicio_ficha 		= lancto.id_exercicio;
				// A null or empty flag defaults to "N".
				lancto.reforco 					= (qry.getString(6) == null) || qry.getString(6).equals("") ? "N" : qry.getString(6);
				lancto.adiantamento 			= (qry.getString(9) == null) || qry.getString(9).equals("") ? "N" : qry.getString(9);
				lancto.id_regempenho 			= qry.getInt("ID_REGEMPENHO");
				lancto.id_aplicacao 			= qry.getString("ID_RECURSO");
				lancto.id_recurso				= lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_fornecedor  			= qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio 				= qry.getString("ID_CONVENIO");
				lancto.id_contrato 				= qry.getString("ID_CONTRATO");
				
				lancto.id_processo 				= qry.getString("ID_PROCESSO");
				String id_despesa 				= qry.getString("ID_DESPESA");			
				// A non-null ID_DESPESA must have at least 8 characters. Codes whose first 8
				// characters are "33503900" are posted as "33503999", so "3350390001" becomes
				// "33503999" and its trailing digits are dropped.
				if ((id_despesa != null) && id_despesa.substring(0, 8).equals("33503900"))
					id_despesa 					= "33503999";		
				lancto.id_despesa 				= id_despesa;
				lancto.dt_previsao				= qry.getDate("DT_REF");
				
				try{
					Contabilizacao2021.escriturarEmpenho(transacao, lancto, false);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro){
						e.printStackTrace();
						addLogItem("Empenho Orçamentário", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					} 					
					erros = true;
				}
			}
			
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	
	/**
	 * EMPENHO EXTRA-ORÇAMENTÁRIO
	 */
	private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_){		
		where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
		
		try {
			
			String sql = "select count(*) \n" +
						 "from CONTABIL_EMPENHO a\n" +
						 "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
						 "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
						 "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
			
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			
			setProgress(0);
			
			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));
			
			qry.getStatement().close();
			
			sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
				  "from CONTABIL_EMPENHO a\n" +
				  "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
				  "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
				  "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
			
			
			qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && (! cancelado)){
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto 				= qry.getInt(1);
				lancto.tipo_evento 				= qry.getString(2);
				lancto.evento 					= qry.getString(2);
				lancto.id_ficha 	 			= qry.getInt(3);
				lancto.data 		 			= Util.parseSqlToBrDate(qry.getDate(4));				
				lancto.valor 		 			= (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
				lancto.id_orgao 				= id_orgao;
				lancto.id_exercicio 			= id_exercicio;
				lancto.id_exercicio_ficha 		= lancto.id_exercicio;
				lancto.reforco 					= (qry.getString(6) == null) || qry.getString(6).equals("") ? "N" : qry.getString(6);
				lancto.adiantamento 			= (qry.getString(9) == null) || qry.getString(9).equals("") ? "N" : qry.getString(9);
				lancto.id_regempenho 			= qry.getInt("ID_ORIGEM_EXTRA");
				lancto.id_aplicacao 			= qry.getString("ID_RECURSO");
				lancto.id_recurso				= lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_fornecedor  			= qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio 				= qry.getString("ID_CONVENIO");
				lancto.id_contrato 				= qry.getString("ID_CONTRATO");
				
				lancto.id_regplano 				= qry.getInt("ID_REGPLANO");			
				// The month is derived from the row date, which in this pass is DT_RETENCAO rather
				// than DATA.
				lancto.mes 						= Util.getMes(Util.parseBrStrToDate(lancto.data));
				
				// A null ID_ORIGEM_EXTRA reads as 0. When it is positive, the ficha, exercise,
				// expense and resource all come from the originating budget empenho instead of the
				// extra ficha.
				if (qry.getInt("ID_ORIGEM_EXTRA") > 0){
					lancto.id_regempenho 		= qry.getInt("ID_ORIGEM_EXTRA");
					lancto.id_origem 			= "S";
					int[] out 					= getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
					lancto.id_ficha 			= out[0];
					lancto.id_exercicio_ficha 	= out[1];
					lancto.id_fornecedor 		= qry.getInt("ID_FORNECEDOR");					
					lancto.id_despesa 			= getDespesa(transacao, out[2]);
					String[] rec 				= getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
					lancto.id_recurso 			= rec[1].substring(0, 2) + "000000";
					lancto.id_aplicacao 		= rec[1];
				} else {
					lancto.id_regempenho 		= qry.getInt("ID_REGEMPENHO");
					lancto.id_exercicio_ficha	= lancto.id_exercicio;
					lancto.id_ficha 			= qry.getInt("ID_EXTRA");
					lancto.id_fornecedor 		= qry.getInt("ID_FORNECEDOR");
				}
				
				// These checks only log; the row is still posted. They are logged even when
				// exibirErro is false.
				if (lancto.data == null)
					addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
				
				// getString on a null TIPO_FICHA would throw here, outside the per-row catch.
				if ((lancto.id_regempenho == 0) && qry.getString("TIPO_FICHA").equals("O"))
					addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
  				
				try{
					Contabilizacao2021.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro){
						e.printStackTrace();
						addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					} 					
					erros = true;
				}
			}
			
			// EMPENHOS EXTRAS DE FICHA ORÇAMENTARIA SEM ID_ORIGEM_EXTRA
			where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n" +
					"and r.tipo_ficha = 'O' and a.id_origem_extra is null\n" +
                    "and " + where_;
			
			sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
					"from CONTABIL_EMPENHO a\n" +
					"inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
					"inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
                    "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
						
			qry = transacao.createStatement().executeQuery(sql);
			
			while (qry.next() && (! cancelado)){
				Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
				lancto.id_lancto 				= qry.getInt(1);
				lancto.tipo_evento 				= qry.getString(2);
				lancto.evento 					= qry.getString(2);
				lancto.id_ficha 	 			= qry.getInt(3);
				lancto.data 		 			= Util.parseSqlToBrDate(qry.getDate(4));
				lancto.valor 		 			= (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
				lancto.id_orgao 				= id_orgao;
				lancto.id_exercicio 			= id_exercicio;
				lancto.id_exercicio_ficha 		= lancto.id_exercicio;
				lancto.reforco 					= (qry.getString(6) == null) || qry.getString(6).equals("") ? "N" : qry.getString(6);
				lancto.adiantamento 			= (qry.getString(9) == null) || qry.getString(9).equals("") ? "N" : qry.getString(9);
				lancto.id_regempenho 			= qry.getInt("ID_ORIGEM_EXTRA");
				lancto.id_aplicacao 			= qry.getString("ID_RECURSO");
				lancto.id_recurso				= lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_fornecedor  			= qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio 				= qry.getString("ID_CONVENIO");
				lancto.id_contrato 				= qry.getString("ID_CONTRATO");
				
				lancto.id_regplano 				= qry.getInt("ID_REGPLANO");			
				lancto.mes 						= Util.getMes(Util.parseBrStrToDate(lancto.data));

				lancto.id_regempenho 		    = qry.getInt("ID_REGEMPENHO");
				lancto.id_exercicio_ficha	    = lancto.id_exercicio;
				lancto.id_ficha 			    = qry.getInt("ID_EXTRA");
				lancto.id_fornecedor 		    = qry.getInt("ID_FORNECEDOR");
  
				try{
					Contabilizacao2021.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);
					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					if (exibirErro){
						e.printStackTrace();
						addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					} 					
					erros = true;
				}
			}
			
			qry.getStatement().close();
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}		
	}	
	
}
