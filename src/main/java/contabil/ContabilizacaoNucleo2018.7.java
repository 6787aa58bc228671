package contabil;

import componente.Util;
import comum.Contabilizacao2018;
import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Recontabilizes one exercise of an órgão in separate passes: credits, transfer forecasts, expense
 * fixation and revenue forecasts. Each pass resets progress, sets the maximum from a count query,
 * then processes rows until the result set ends or cancelado is set. A failing row sets erros and
 * the loop continues. A failing query ends the pass with a RuntimeException.
 */
public class ContabilizacaoNucleo2018 extends ContabilizacaoNucleoAbstrato{

	/**
	 * getSomaRestituicao reads this field. The other methods take an id_exercicio parameter that
	 * hides it.
	 */
	private int id_exercicio;
	private boolean exibirErro;
	private boolean cancelado;
	private boolean erros;
	private ProgressoInterface progressoInterface;

    private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where " + where;
        try {
            // QDD
            String sql = "SELECT COUNT(*) \n" +
                    "FROM CONTABIL_CREDITO A\n" +
                    "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n" +
                    "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
                    where;

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(rs.getInt(1));
            }
            // The count statement is closed before the detail query runs on the same connection.
            rs.getStatement().close();

            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO \n" +
                    "FROM CONTABIL_CREDITO A\n" +
                    "INNER JOIN CONTABIL_DECRETO E " +
                    "ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO" + where;
            rs = transacao.createStatement().executeQuery(sql);

            // Cancelling stops after the current row. Rows already written stay in the
            // transaction, and committing or rolling back is left to the caller.
            while (rs.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.valor = rs.getDouble("VALOR");
                //Valor negativo gera evento QDD
                //caso contrario QDA
                if (lancto.valor < 0) {
                	lancto.tipo_evento = "QDD";
                	lancto.evento = "QDD";
                } else {
                	lancto.tipo_evento = "QDA";
                	lancto.evento = "QDA";
                }
                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                // Keeps the first two characters of the resource and pads them with six zeros,
                // e.g. "0510000" becomes "05000000". ID_RECURSO must be non-null with at least two
                // characters; this line is outside the per-row try, so a failure here ends the
                // whole pass through the outer catch.
                lancto.id_recurso = lancto.id_aplicacao.substring(0,2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;

                try {
                    Contabilizacao2018.escriturarCredito(transacao, lancto, false);
                } catch (Exception e) {
                	// erros is set even when the log entry is suppressed, so a silent failure is
                	// still reported to the caller.
                	if(exibirErro){
	                    e.printStackTrace();
	                    addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                	}
                    erros = true;
                }

                // Progress advances for every row, whether or not it was written.
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Query failures and per-row setup failures are rethrown unchecked, which ends this
            // pass.
            throw new RuntimeException(e);
        }
    }
	
    private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
    	
    	String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = "+ Util.quotarStr(id_orgao) +  " AND P.ID_EXERCICIO = " + id_exercicio;

        try {
            // The count uses only the base filter, so the progress maximum covers every non-zero
            // row of the exercise, not only the month or species chosen below.
            String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            if (!inicial) {
                where_ += " and p.ESPECIE in ('A','E') and P.MES = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
            } else {
            	where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
            	sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
            }

        	System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                // A NULL species counts as 'I' here.
                char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);
                lancto.valor = qry.getDouble("VALOR");
                if(inicial) {
                	lancto.data = "01/01/" + id_exercicio;
                } else {
                	// The month is not zero-padded here, e.g. month 3 in 2018 gives "01/3/2018",
                	// unlike the padded dates in the other passes.
                	lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;
                }
                
                // A MES_REFERENCIA of 0, or NULL (which getInt reads as 0), falls back to the
                // row's MES.
                if (qry.getInt("MES_REFERENCIA")==0)
                	lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
                else
                	lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
                
                // TIPO_TRANSFERE must be non-null. PTC or PTR combined with species A or E picks
                // one of four events. Every other combination, including all initial rows, uses
                // column 4, which is TIPO_TRANSFERE in both selects.
                if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A'){
                	lancto.tipo_evento = "PCA";
                	lancto.evento = "PCA";
                }else if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E'){
                	lancto.tipo_evento = "PCE";
                	lancto.evento = "PCE";
                }else if(qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A'){
                	lancto.tipo_evento = "PRA";
                	lancto.evento = "PRA";
                }else if(qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E'){
                	lancto.tipo_evento = "PRE";
                	lancto.evento = "PRE";
                }else{
                	lancto.tipo_evento = qry.getString(4);
                	lancto.evento = qry.getString(4);
                }
                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.previsao_especie = qry.getString("ESPECIE").trim();
                lancto.id_origem = qry.getString("ID_CONCESSOR");
                lancto.id_destino = qry.getString("ID_RECEBEDOR");
                lancto.id_orgao_conta = lancto.id_origem;

                try {
                    Contabilizacao2018.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

                    // Progress advances only when processing succeeds, so failed rows leave the
                    // bar short of the maximum.
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                    	addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
    	
    	String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;

        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            if (!inicial) {
            	where_ += " AND P.MES = " +  mes + " and P.ESPECIE <> 'I'";
	            sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
	                        "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
	                        where_;
	        } else {
		        where_ += " and P.ESPECIE = 'I'";
		        sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
	            	"LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + 
	            	where_;
	        }
            
            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                char tipo = qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                // dt_previsao is the row's own DATA and may be null.
                Date dt = qry.getDate("DATA");
                if(inicial) {
                	lancto.data = "01/01/" + id_exercicio;
                } else {
                	lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
                }
                lancto.dt_previsao = dt;
                // Initial species gives FOD and any other species gives PAD, but a negative value
                // overrides both with PED.
                lancto.tipo_evento = qry.getString(1).charAt(0)=='I'?"FOD":"PAD";
                lancto.evento = qry.getString(1).charAt(0)=='I'?"FOD":"PAD";
                
                if(lancto.valor < 0) {
                	lancto.tipo_evento = "PED";
                	lancto.evento = "PED";
                }
                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.id_ficha = qry.getInt(6);
                // The exercise comes from the LEFT JOINed ficha, not from the parameter; a row
                // without a matching ficha reads SQL NULL, which getInt returns as 0.
                lancto.id_exercicio_ficha = qry.getInt(9);
                lancto.id_exercicio = qry.getInt(9);
                lancto.previsao_especie = qry.getString(1).trim(); 

                try {
                    Contabilizacao2018.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                    	addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
    	
    	String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
    	
    	String sql = "";
		
        try {
        	
        	sql="select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"+
       			 "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"+
       			 "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"+
       			 "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+
       			 where_+"\n"+
       			 "and substring(ru.ID_RECEITA from 1 for 2) <> '92'"+" and p.MES = " + mes;
        	
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            
            if (!inicial) {
            	// The rubric filter sits in the WHERE clause, so every returned row has a non-null
            	// ID_RUBRICA and the substring calls below can run on it.
            	where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E')" + " and p.MES = " +  mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR FROM CONTABIL_PREVISAO_RECEITA P\n" +
                    "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n" +
                    "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                    "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
                    "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
                    where_;
            } else {
            	// As in the other passes, the initial run drops the month and keeps only species
            	// I. The rubric exclusion is kept.
            	where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = "+ Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92'" + " and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
            	sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR  FROM CONTABIL_PREVISAO_RECEITA P\n" +
            			"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
            			"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
            			"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
            			"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
            			where_;
            }
            
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                
                String tipo = qry.getString(1);
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_aplicacao = qry.getString(7);
                double valor_restituicao = 0;
                if(inicial) {
                	lancto.data = "01/01/" + id_exercicio;
                } else {
                	lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;	
                }
                
                if(qry.getString(1).charAt(0)=='I' || qry.getString(1).charAt(0)=='E'){
                	lancto.tipo_evento = qry.getString(4);
                	lancto.evento = qry.getString(4);
                }else if (qry.getString(1).charAt(0)=='A'){
                	lancto.tipo_evento = "PAR";
                	lancto.evento = "PAR";
                }
                
                // A NULL REDUTOR counts as not reducing.
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR")!=null?qry.getString("REDUTOR").equals("S"):false;
                
                lancto.valor = qry.getDouble(2) - valor_restituicao;
                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                lancto.previsao_especie = qry.getString(1).trim(); 
                lancto.id_rubrica = qry.getString("ID_RUBRICA");
                if(inicial) {
                	// Initial rows date the forecast by MES, while monthly rows use
                	// MES_REFERENCIA, both padded to two digits.
                	lancto.dt_previsao = Util.parseBrStrToDate("01/"+Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
                } else {
                	lancto.dt_previsao = Util.parseBrStrToDate("01/"+Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);
                }
                
                // Reducing fichas override the species-based event by rubric prefix: "15" or "17"
                // gives PRR, "11" gives RRP, "12" gives PRS. Non-reducing fichas keep the event
                // chosen above.
                if((lancto.id_rubrica.substring(0,2).equals("15") || lancto.id_rubrica.substring(0,2).equals("17")) && lancto.fichaReceitaRedutora){
                	lancto.tipo_evento = "PRR";
                	lancto.evento = "PRR";
                }else if(lancto.id_rubrica.substring(0,2).equals("11") && lancto.fichaReceitaRedutora){
                	lancto.tipo_evento = "RRP";
                	lancto.evento = "RRP";
                }else if(lancto.id_rubrica.substring(0,2).equals("12") && lancto.fichaReceitaRedutora){
                	lancto.tipo_evento = "PRS";
                	lancto.evento = "PRS";
                }
                try { 
                    Contabilizacao2018.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                    	addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns the negated sum of reducing-ficha forecasts for the month. They are matched on the
     * first eight characters of id_receita, so id_receita must have at least eight. The órgão is
     * read from Global.Orgao and the exercise from the field, not from parameters. Example: a sum
     * of 150.00 returns -150.00.
     */
    private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
    	double valor = 0;
    	String sql = "select sum(p.VALOR)\n" +
    				 "from CONTABIL_PREVISAO_RECEITA p\n" +
    				 "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
    				 "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
    				 "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
    				 "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
    				 "where F.REDUTOR = 'S'\n" +
    				 "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n" +
    				 "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n" +
    				 "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
    				 "and p.MES = " + mes + "\n" +
    				 "and p.ID_EXERCICIO = " + id_exercicio;
    	ResultSet qry;
		try {
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
    		// With no matching rows SUM is NULL, which getDouble reads as 0.
    		valor = qry.getDouble(1)*(-1);
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    	return valor;
    }
}
