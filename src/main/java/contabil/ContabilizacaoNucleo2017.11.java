package contabil;
import componente.Util;

import comum.Contabilizacao2016;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class ContabilizacaoNucleo2017 extends ContabilizacaoNucleoAbstrato {
    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;
    private ProgressoInterface progressoInterface;
    private StringBuilder retornoAgendador;
    
    /**
     * Re-posts payments of remaining-payable commitments (types EMR, SER, SRA). The caller's where
     * must be a bare condition, because it is appended after an AND, and it must use the A and E
     * aliases.
     */
    private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            // The count fills the progress maximum before the main query runs, so the bar has a
            // fixed end while rows are processed one by one.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n" +
            "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO\n" +
            "FROM CONTABIL_PAGAMENTO A\n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
            "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
            "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            // Cancellation is checked only between rows, so the row being processed always
            // finishes and the rest are left untouched.
            while (qry.next() && ! cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                // Liquidations are ordered by ID_LIQUIDACAO ascending and only the first row is
                // read, so the earliest liquidation supplies the date and account.
                String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L"
                	+ "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO"
                	+ "\n"
                	+ "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO"
                	+ "\nleft join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA"
                	+ "\nwhere e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO") + "order by l.ID_LIQUIDACAO asc";
                
                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);
                
                // ANULACAO 'S' or 'A' marks a reversal, posted as PRA; any other value is posted
                // as a normal PGR payment.
                if (qry.getString("ANULACAO").equals("S")
                    || qry.getString("ANULACAO").equals("A"))
                    lancto.tipo_evento = "PRA";
                else
                    lancto.tipo_evento = "PGR";
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                
                lancto.id_orgao = id_orgao;
                
                // Column 4 is A.DATA, so the month passed here is the payment month.
                Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), lancto.valor);
                
                // The two dates are compared as strings. dt_previsao takes the liquidation date
                // only when it differs from the payment date; otherwise it keeps the payment date.
                if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao;
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                }
                
                // A processed commitment is posted as PGR and an unprocessed one as PRN,
                // independent of tipo_evento above.
                boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"));
                
                if (processado)
                    lancto.evento = "PGR";
                else
                    lancto.evento = "PRN";

                
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.convenio = qry.getString("TIPO_FORNECEDOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.id_orgao = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Keeps the first two characters of the resource and pads them with seven zeros,
                // e.g. "051234567" becomes "050000000". ID_RECURSO must have at least two
                // characters.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2)+"0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
               
                if (qry_l.next()) {
                	// Account rule by exercise: up to 2013 the liquidation's contrapartida is
                	// used, 2015 maps the liquidation plan, and every other year, including 2014,
                	// maps the expense.
                	if (id_exercicio <= 2013)
                		lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                	else if (id_exercicio == 2015) {
                		// A missing plan is only logged; the row still goes on to be posted.
                		if (qry_l.getString("ID_PLANO") == null)
                			addLogItem("Problema na liquidação do resto a pagar", "Id do empenho: "+qry.getInt("ID_REGEMPENHO"), TipoItemLog.Critico);
                		lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
                	}
                	else {
                		lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                		// -1 means no account was found for the expense, so this payment is
                		// skipped and nothing is posted for it.
                		if (lancto.aplicacao_liquidacao == -1) {
                			addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa "+ qry.getString("ID_DESPESA"), "Id.: "+ lancto.id_lancto, TipoItemLog.Critico);
                			continue;
                		}
                	}
                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");
                } else
                    System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): "+qry.getString("ID_REGEMPENHO"));
                
                qry_l.getStatement().close();
                
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                
                // A failure on one payment sets erros and the loop goes on to the next row. The
                // log entry is written only when exibirErro is set.
                try {
                    Contabilizacao2016.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro)
                        addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                    
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null)
                	setProgress(progressoInterface.getValue() + 1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }        
    }
    
    /**
     * Re-posts patrimonial variations. The count query has no joins, so the caller's condition
     * must be valid on CONTABIL_VARIACAO A alone.
     */
    private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE " + where;
        
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n"+where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            if (progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            setProgress(0);
            // Each coalesce prefers the EMR commitment from an earlier exercise, then the EMO
            // commitment, then the variation's own column. DISTINCT collapses duplicates from the
            // joins. The inner join on contabil_evento drops variations that have no event for
            // their ficha.
            sql = "SELECT DISTINCT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, \n" +
                "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n" +
                "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n" +
                "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n" +
                "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, EV.estorno \n\n" +
                "FROM CONTABIL_VARIACAO A\n\n" +
                "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <"+Global.exercicio+"\n\n" +
                "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n\n" +
                "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n\n" +
                "LEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO\n\n" +
                "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n" +
                "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n" +
                "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO\n" +
                "LEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio = DD.id_exercicio\n" +
                "INNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio\n" + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && ! cancelado) {
                try {
                    Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                    
                    lancto.data             = Util.parseSqlToBrDate(qry.getDate("DATA"));
                    lancto.id_exercicio     = id_exercicio;
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_ficha_variacao= qry.getInt("ID_FICHA_VARIACAO");
                    lancto.id_ficha         = qry.getInt("ID_FICHA");
                    
                    lancto.id_lancto        = qry.getInt("ID_VARIACAO");
                    lancto.id_orgao         = id_orgao;
                    
                    lancto.tipo_evento      = "VAR";
                    lancto.evento = "VAR";
                    
                    if(qry.getString("ID_CONVENIO") != null){
                    	if(qry.getString("ID_CONVENIO")
                    			.equals("00082011"))
                    		System.out.println("");
                    }
                   
                    lancto.valor            = qry.getDouble("VALOR");
                    lancto.id_regplano      = qry.getInt("ID_REGPLANO");
                    lancto.id_fornecedor    = qry.getInt("ID_FORNECEDOR");
                    lancto.id_receita       = qry.getString("ID_RECEITA");
                    lancto.id_convenio      = qry.getString("ID_CONVENIO");
                    lancto.id_contrato      = qry.getString("ID_CONTRATO");
                    lancto.id_conta         = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta   = id_orgao;
                                         
                    lancto.dt_previsao		= qry.getDate("DT_REFERENCIA");
                    
                    // Only the first eight characters of the expense code are kept.
                    if(qry.getString("ID_DESPESA") != null)
                        lancto.id_despesa       = qry.getString("ID_DESPESA").substring(0,8);
                   
                    // For revenue variations this gives the level-6 plan account of the current
                    // exercise, or 0 when none exists.
                    if(lancto.id_receita != null)
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                   
                    
                    // A resource set on the variation itself wins over the one taken from the
                    // commitment's ficha.
                    if(qry.getString("ID_APLICA_VAR") != null){
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0,2)+"0000000";
                    }else{
                        lancto.id_aplicacao     = qry.getString("ID_APLICACAO");
                        lancto.id_recurso       = qry.getString("ID_RECURSO");
                    }
                    
                    // With a plan and a ficha exercise, the plan is re-mapped to Global.exercicio,
                    // falling back to the expense's remaining-payable account on -1. This replaces
                    // any revenue account set above. Without a ficha exercise, the raw plan is
                    // used as is.
                    if (qry.getInt("ID_REGPLANO") > 0) {
                    	if (qry.getInt("ID_EXERCICIO_FICHA") > 0) {
	                		String id_plano  = Funcao.getPlanoConta(transacao, qry.getInt("ID_REGPLANO"));
	                		int id_reg_ano = Funcao.getIdPlanoConta(transacao, id_plano, Global.exercicio);
	                		lancto.aplicacao_liquidacao = id_reg_ano;
	                		if (id_reg_ano == -1) {
	                    		int id_contrapartidaresto = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
	                    		lancto.aplicacao_liquidacao = id_contrapartidaresto;
	                    	} 
                    	} else 
                    		lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");

                    } else if (lancto.aplicacao_liquidacao == 0) {
                    	int id_contrapartidaresto = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                    	lancto.aplicacao_liquidacao = id_contrapartidaresto;
                    }
                    
                    // out holds regempenho, ficha exercise, ficha and supplier, in that order, and
                    // overrides the values read from the query. The second lookup runs only when
                    // the first finds no commitment.
                    if (qry.getObject("ID_REGEMPENHO") != null)
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    else if (qry.getInt("ID_EMPENHO") > 0) {
                    	int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "");
                    	
                    	if (out[0] == 0) {
                    		out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "894310000");
                    	}
                    	lancto.id_regempenho = out[0];
                    	lancto.id_exercicio_ficha = out[1];
                    	lancto.id_ficha			= out[2];
                    	lancto.id_fornecedor = out[3];                  	
                    }
                    Contabilizacao2016.escriturarVariacao(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Variação Patrimonial", e.getMessage(), "Id.: "+qry.getInt(1), TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null)
                	setProgress(progressoInterface.getValue() + 1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns 0 when the revenue has no level-6 row in Global.exercicio or has no matching plan
     * account, because the inner join drops it.
     */
    private int getPlanoContaReceita(Connection transacao, String id_receita) {
        int out = 0;
        String sql = "select r.ID_REGPLANO "+
                "\nfrom CONTABIL_RECEITA r "+
                "\ninner join contabil_plano_conta p on p.id_regplano = r.id_regplano"+
                "\nwhere r.ID_EXERCICIO = "+Global.exercicio +
                "\nand r.NIVEL = 6 " +
                "\nand r.ID_RECEITA = "+Util.quotarStr(id_receita);
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            
            if (rs.next()) {
                out = rs.getInt(1);
                rs.getStatement().close();
            }
            
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	/* (non-Javadoc)
	 * @see contabil.abstrato.ContabilizacaoNucleoAbstrato#setRetornoAgendador(java.lang.StringBuilder)
	 */
	@Override
	public void setRetornoAgendador(StringBuilder retornoAgendador) {
		this.retornoAgendador = retornoAgendador;
	}

	/* (non-Javadoc)
	 * @see contabil.abstrato.ContabilizacaoNucleoAbstrato#getRetornoAgendador()
	 */
	@Override
	public StringBuilder getRetornoAgendador() {
		return retornoAgendador;
	}
	
	/**
     * -> -> -> -> -> FUNCOES AUXILIARES <- <- <- <- <- <-
     */
    
    
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
        // For each distinct diary row of the exercise, deletes every row matching its date,
        // history, account, lancto, organ, month, type and value. Rows with a null date, history,
        // organ or type are never matched, since "= null" is never true in SQL.
        ResultSet rs = null;
        try {
            String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,"
                +"\nd.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,"
                +"\nd.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,"
                +"\nd.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR "
                +"\nfrom CONTABIL_DIARIO d"
                +"\nwhere D.ID_EXERCICIO = "+ exercicio
                +"\n";
     
            rs = c.createStatement().executeQuery(sql);
            
            
            while (rs.next())  {
                
                sql = "select ID_DIARIO FROM CONTABIL_DIARIO d"
                    + "\nWHERE d.DATA = " + ( rs.getDate(1) != null ? Util.quotarStr(rs.getDate(1)) : "null")
                    + "\nand d.HISTORICO = "+ (rs.getString(4) != null ? Util.quotarStr(rs.getString(4)) : "null")
                    + "\nand d.ID_CONTA = "+ rs.getInt(6)
                    + "\nand d.ID_EXERCICIO = "+ rs.getInt(15)
                    + "\nand d.ID_LANCTO = "+ rs.getInt(19)
                    + "\nand d.ID_ORGAO = "+ (rs.getString(20) != null ? Util.quotarStr(rs.getString(20)) :"null")
                    + "\nand d.MES = "+ rs.getInt(26)
                    + "\nand d.TIPO = "+ (rs.getString(28) != null? Util.quotarStr(rs.getString(28)) :"null")
                    + "\nand d.VALOR = "+ rs.getDouble(29);
                ResultSet rs2 = c.createStatement().executeQuery(sql);
                Statement stmt = c.createStatement();
                while(rs2.next()) {
                    sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = "+rs2.getInt(1);
                    stmt = c.createStatement();
                    stmt.executeUpdate(sql);
                    stmt.close();
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao Deletar Previsao", ex);
        } finally {
            try {
                rs.getStatement().close();
                // The commit runs in finally, so deletions made before a failure are kept, along
                // with any other pending work on this connection.
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao Deletar Previsao", ex);
            }
        }
    }

    
    
    /**
     * Progress and log sink. It may be null, and every caller checks for that before use.
     */
    public interface ProgressoInterface {
    	
    	public void setMaximum(int maximo);
    	public int getValue();
    	public void setIndeterminate(boolean indeterminado);
    	public void addLogItem(String titulo, String mensagem, TipoItemLog critico);
    	public void addLogItem(Object object, String string, String valueOf, TipoItemLog critico);
    	public void setAndamento(String string);
		public void showIfHided();
		public void dispose();
		public void setProgress(int progresso);
    	
    }
    
}
