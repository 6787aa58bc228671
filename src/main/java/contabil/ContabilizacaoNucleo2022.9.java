package contabil;
import componente.Util;

import comum.Contabilizacao2022;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Re-posts reservations (RDO, RDA) and commitments (EMO, EME) through Contabilizacao2022, one row
 * at a time. A failing row is recorded in erros and the run continues. A failure while building
 * the query or mapping a row ends the whole method as a RuntimeException.
 */
public class ContabilizacaoNucleo2022 extends ContabilizacaoNucleoAbstrato {

	private ProgressoInterface progressoInterface;
	/**
	 * cancelado is read only between rows, so the row in progress always finishes. erros is only
	 * ever set to true here, never cleared.
	 */
	private boolean cancelado, exibirErro, erros;

    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {

    	where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;

    	Contabilizacao2022.LanctoEscriturar lancto = null;
    	try {

            String sql = "select count(*) from CONTABIL_RESERVA a \n" +
            			"inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // The count only sizes the progress bar. Progress grows only on rows that post, so
            // failed rows leave it short of the maximum.
            setProgress(0);
            if(progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n" +
    			  "from CONTABIL_RESERVA a\n" +
    			  "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;

            qry = transacao.createStatement().executeQuery(sql);

            // next() runs before the cancel flag is read, so a cancel takes effect at the next row
            // boundary.
            while(qry.next() && !cancelado) {

            	lancto = new Contabilizacao2022.LanctoEscriturar();
            	lancto.id_lancto = qry.getInt("ID_RESERVA");
            	lancto.tipo_evento = "RDO";
            	lancto.evento = "RDO";
            	lancto.id_ficha = qry.getInt("ID_FICHA");
            	lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            	// The stored amount is always non-negative, e.g. -150.00 becomes 150.00. The sign
            	// is dropped, so direction must come from the event.
            	lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
            	lancto.id_orgao = id_orgao;
            	lancto.id_exercicio = id_exercicio;
            	lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
            	lancto.id_aplicacao = qry.getString("ID_RECURSO");
        		// Keeps the first two characters and zero-fills to eight, e.g. "01110000" becomes
        		// "01000000". A null or one-character ID_APLICACAO throws outside the per-row try
        		// and aborts the whole run.
        		lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
            	lancto.id_processo = qry.getString("ID_PROCESSO");

            	try {
            		Contabilizacao2022.escriturarReserva(transacao, lancto, false);

            		if(progressoInterface != null)
                    	setProgress(progressoInterface.getValue() + 1);
            	} catch (Exception ex) {
            		// Logging depends on exibirErro, but erros is set either way.
            		if(exibirErro) {
            			ex.printStackTrace();
            			addLogItem("Reserva de Empenho", ex.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
            		}
            		erros = true;
            	}
            }
            qry.getStatement().close();

    	} catch(Exception e) {
    		throw new RuntimeException(e);
    	}

    }

    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {
    	Contabilizacao2022.LanctoEscriturar lancto = null;
    	try {

            // Unlike RDO, no WHERE is added here. The caller's where must start with a space and
            // the WHERE keyword, and use alias "R".
            String sql = "select COUNT(*) \n" +
    			"from CONTABIL_RESERVA R\n" +
    			"inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n" +
    			"AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO" + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if(progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();


            sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n" +
    			"FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n" +
                   "R.DT_ADJUDICA \n" +
    			"FROM CONTABIL_RESERVA R\n" +
    			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n" +
    			"AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO" + where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado) {

            	lancto = new Contabilizacao2022.LanctoEscriturar();
            	lancto.id_lancto = qry.getInt("ID_RESERVA");
            	lancto.tipo_evento = "RDA";
            	lancto.evento = "RDA";
            	lancto.id_ficha = qry.getInt("ID_FICHA");
            	lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            	// DT_CANCELAMENTO (column 8) travels as dt_previsao, kept as a java.sql.Date
            	// rather than a formatted string.
            	lancto.dt_previsao = qry.getDate(8);
            	lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
            	lancto.id_orgao = id_orgao;
            	lancto.id_exercicio = id_exercicio;
            	lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
            	lancto.id_aplicacao = qry.getString("ID_RECURSO");
        		lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
            	lancto.id_processo = qry.getString("ID_PROCESSO");

            	try {
            		Contabilizacao2022.escriturarReserva(transacao, lancto, false);

            		if(progressoInterface != null)
                    	setProgress(progressoInterface.getValue() + 1);
            	} catch (Exception ex) {
            		if(exibirErro) {
            			ex.printStackTrace();
            			addLogItem("Reserva de Empenho", ex.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
            		}
            		erros = true;
            	}
            }
            qry.getStatement().close();

    	} catch(Exception e) {
    		throw new RuntimeException(e);
    	}

    }
    
    
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;
    	
    	Contabilizacao2022.LanctoEscriturar lancto = null;
    	try {

            // This counts CONTABIL_EMPENHO rows without the joins and DISTINCT of the main query,
            // so the maximum can differ from the rows visited.
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if(progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n" +
            	"(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n" +
            	"         AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n" +
            	"         AND EA.ID_ORGAO = A.ID_ORGAO \n" +
            	"         AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n" +
				"from CONTABIL_EMPENHO a\n" +
        		"inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n" +
        		"left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n" +
        		"left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado) {

            	lancto = new Contabilizacao2022.LanctoEscriturar();
            	lancto.id_lancto = qry.getInt(1);
            	lancto.tipo_evento = qry.getString(2);
            	lancto.evento = qry.getString(2);
            	lancto.id_ficha = qry.getInt(3);
            	lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            	lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
            	lancto.id_orgao = id_orgao;
            	lancto.id_exercicio = id_exercicio;
            	// The ficha's exercise is taken from the parameter, not from the row.
            	lancto.id_exercicio_ficha = lancto.id_exercicio;
            	// A null or empty REFORCO or ADIANTAMENTO defaults to "N".
            	lancto.reforco = ((qry.getString(6) != null && !qry.getString(6).equals(""))) ? qry.getString(6) : "N";
            	lancto.adiantamento = ((qry.getString(9) != null && !qry.getString(9).equals(""))) ? qry.getString(9) : "N";
            	lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            	lancto.id_aplicacao = qry.getString("ID_RECURSO");
        		lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        		lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        		lancto.id_convenio = qry.getString("ID_CONVENIO");
        		lancto.id_contrato = qry.getString("ID_CONTRATO");
        		lancto.id_processo = qry.getString("ID_PROCESSO");
        		String id_despesa = qry.getString("ID_DESPESA");
        		// Any expense starting with 33503900 is posted as 33503999. A non-null ID_DESPESA
        		// shorter than eight characters throws and aborts the run.
        		if(id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) {
        			id_despesa = "33503999";
        		}
        		lancto.id_despesa = id_despesa;
            	lancto.dt_previsao = qry.getDate("DT_REF");

            	try {
            		Contabilizacao2022.escriturarEmpenho(transacao, lancto, false);

            		if(progressoInterface != null)
                    	setProgress(progressoInterface.getValue() + 1);
            	} catch (Exception ex) {
            		if(exibirErro) {
            			ex.printStackTrace();
            			addLogItem("Empenho Orçamentário", ex.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
            		}
            		erros = true;
            	}
            }
            qry.getStatement().close();

    	} catch(Exception e) {
    		throw new RuntimeException(e);
    	}

    }
    
    
    /**
     * where (alias "a", no WHERE keyword) filters the first pass. where_ filters the second pass.
     */
    private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_) {

        where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
    	
    	Contabilizacao2022.LanctoEscriturar lancto = null;
    	try {

            String sql = "select count(*) \n" +
    				"from CONTABIL_EMPENHO a\n" +
            		"inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
            		"inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO" +
            		" AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
            		"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // The maximum comes from the first pass only. Rows posted in the second pass push
            // progress past it.
            setProgress(0);
            if(progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, " +
            		"p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
    				"from CONTABIL_EMPENHO a\n" +
            		"inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
            		"inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO" +
            		" AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
            		"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado) {

            	lancto = new Contabilizacao2022.LanctoEscriturar();
            	lancto.id_lancto = qry.getInt(1);
            	lancto.tipo_evento = qry.getString(2);
            	lancto.evento = qry.getString(2);
            	lancto.id_ficha = qry.getInt(3);
            	lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            	lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
            	lancto.id_orgao = id_orgao;
            	lancto.id_exercicio = id_exercicio;
            	lancto.id_exercicio_ficha = lancto.id_exercicio;
            	lancto.reforco = ((qry.getString(6) != null && !qry.getString(6).equals(""))) ? qry.getString(6) : "N";
            	lancto.adiantamento = ((qry.getString(9) != null && !qry.getString(9).equals(""))) ? qry.getString(9) : "N";
            	// A NULL ID_ORIGEM_EXTRA reads as 0 through getInt, which sends the row to the
            	// else branch.
            	lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
            	lancto.id_aplicacao = qry.getString("ID_RECURSO");
        		lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        		lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        		lancto.id_convenio = qry.getString("ID_CONVENIO");
        		lancto.id_contrato = qry.getString("ID_CONTRATO");
        		lancto.id_regplano = qry.getInt("ID_REGPLANO");
        		lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        		if(qry.getInt("ID_ORIGEM_EXTRA") > 0) {
        			lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
            		lancto.id_origem = "S";
        			// out[0] and out[1] become the budget ficha and its exercise. out[2] is
        			// resolved to the expense through getDespesa.
        			int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
        			lancto.id_ficha = out[0];
        			lancto.id_exercicio_ficha = out[1];
        			lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        			lancto.id_despesa = getDespesa(transacao, out[2]);
        			String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
        			// The resource comes from the origin commitment, not the extra ficha, with the
        			// same two-character prefix rule.
        			lancto.id_recurso = rec[1].substring(0, 2) + "000000";
        			lancto.id_aplicacao = rec[1];
        		} else {
        			lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        			lancto.id_exercicio_ficha = lancto.id_exercicio;
        			lancto.id_ficha = qry.getInt("ID_EXTRA");
        			lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        		}

        		// A missing retention date is logged, but the row is still posted.
        		if(lancto.data == null) {
        			addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
        		}

        		// A NULL TIPO_FICHA throws here and aborts the run.
        		if(lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
        			addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
        		}

            	try {
            		// The first pass posts every extra-budget row as a retention, including rows
            		// the second pass picks up again.
            		Contabilizacao2022.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);

            		if(progressoInterface != null)
                    	setProgress(progressoInterface.getValue() + 1);
            	} catch (Exception ex) {
            		if(exibirErro) {
            			ex.printStackTrace();
            			addLogItem("Empenho Extra", ex.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
            		}
            		erros = true;
            	}
            }

            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n" +
            		"and r.tipo_ficha = 'O' and a.id_origem_extra is null\n" +
            		"and " + where_;

            // This pass reads a.DATA where the first pass read A.DT_RETENCAO.
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, " +
            			"p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
    				"from CONTABIL_EMPENHO a\n" +
            		"inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
            		"inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO" +
            		" AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
            		"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado) {

            	lancto = new Contabilizacao2022.LanctoEscriturar();
            	lancto.id_lancto = qry.getInt(1);
            	lancto.tipo_evento = qry.getString(2);
            	lancto.evento = qry.getString(2);
            	lancto.id_ficha = qry.getInt(3);
            	lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            	lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
            	lancto.id_orgao = id_orgao;
            	lancto.id_exercicio = id_exercicio;
            	lancto.id_exercicio_ficha = lancto.id_exercicio;
            	lancto.reforco = ((qry.getString(6) != null && !qry.getString(6).equals(""))) ? qry.getString(6) : "N";
            	lancto.adiantamento = ((qry.getString(9) != null && !qry.getString(9).equals(""))) ? qry.getString(9) : "N";
            	lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
            	lancto.id_aplicacao = qry.getString("ID_RECURSO");
        		lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        		lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        		lancto.id_convenio = qry.getString("ID_CONVENIO");
        		lancto.id_contrato = qry.getString("ID_CONTRATO");
        		lancto.id_regplano = qry.getInt("ID_REGPLANO");
        		lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

            	// This overrides the ID_ORIGEM_EXTRA value set above, because these rows always
            	// have a null origin.
            	lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            	lancto.id_exercicio_ficha = lancto.id_exercicio;
            	lancto.id_ficha = qry.getInt("ID_EXTRA");
            	lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

            	try {
            		Contabilizacao2022.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);

            		if(progressoInterface != null)
                    	setProgress(progressoInterface.getValue() + 1);
            	} catch (Exception ex) {
            		if(exibirErro) {
            			ex.printStackTrace();
            			addLogItem("Empenho Extra", ex.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
            		}
            		erros = true;
            	}
            }
            qry.getStatement().close();

    	} catch(Exception e) {
    		throw new RuntimeException(e);
    	}

    }


}
