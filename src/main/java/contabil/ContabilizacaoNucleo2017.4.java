package contabil;
import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Core of the 2017 accounting re-posting: rebuilds closing and advance entries from stored
 * journal, commitment and payment data, tracking progress, cancellation and errors in the fields
 * below.
 */
public class ContabilizacaoNucleo2017 extends ContabilizacaoNucleoAbstrato
{    
    ///ID do orgao que esta sendo processado
    private String id_orgao;
        
    /// Registra os erros no log ao ocorrer um erro
    private boolean exibirErro;
        
    /// Informa que o processo foi cancelado
    private boolean cancelado;
    
    /// Informa que houve erro no processamento
    private boolean erros; 
   
    /// Interface do controle da barra de progresso
    private ProgressoInterface progressoInterface;

    
     /**
     * Essa funcao retorna a data de vencimento da liquidacao (ou a data do pagamento) do empenho, conforme o evento
     * @param transacao conexao
     */
    private Date getDataLiquidacao(java.sql.Connection transacao, int id_empenho, int exercicio,  int numero, String tipoDespesa, String evento, int mes, double valor)
    {                       
        Date out = null;
        String sql = null;
        
        try
        {
            if(evento.equals("LRA"))
            {
                // Ordering by the liquidation ID descending makes the newest non-annulled
                // liquidation supply the due date. There is no year filter for this event.
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n"+
                      "FROM CONTABIL_LIQUIDACAO l \n"+
                      "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                      "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) +"\n"+
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.NUMERO = " + numero + "\n"+ 
                      "ORDER BY 2 desc ";
                    
            }
            else if( (evento.equals("PGR"))  || (evento.equals("PRA")) )        
            {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n"+
                      "FROM CONTABIL_LIQUIDACAO l \n"+
                      "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                      "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"+
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.NUMERO = " + numero + "\n"+ 
                      "AND extract(year from l.DATA) = " + Global.exercicio + "\n"+ 
                      "AND l.VALOR = " + valor + "\n"+ 
                      "ORDER BY 2 desc ";
                
                // Sem liquidacao no exercicio com esse valor: usa a data de pagamento da abertura
                ResultSet qry1 = transacao.createStatement().executeQuery(sql);
                // If a matching liquidation exists, sql keeps the liquidation query and it runs
                // again below. Otherwise sql is replaced by the opening-balance query, whose
                // ascending order returns the earliest DATA_PAGTO.
                if(!qry1.next())
                {
                    sql = "SELECT a.DATA_PAGTO\n"+
                          "FROM CONTABIL_ABERTURA a \n"+
                          "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = a.ID_REGPLANO\n"+
                          "JOIN CONTABIL_EMPENHO e ON a.ID_EMPENHO = e.ID_EMPENHO and a.ANO = e.ID_EXERCICIO and a.ID_ORGAO = e.ID_ORGAO\n"+
                          "WHERE e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                          "and p.ID_PLANO in ('531200000', '532700000', '532200000')\n"+
                          "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                          "and a.DATA_PAGTO is not null\n"+
                          "AND e.ID_EMPENHO = " + id_empenho + "\n"+
                          "ORDER BY 1 ";
                }
                qry1.getStatement().close();
            }
            else if((evento.equals("LOA")))
            {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n"+
                      "FROM CONTABIL_LIQUIDACAO l\n" +
                      "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                      "WHERE e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.NUMERO = " + numero + "\n" +
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)  + "\n"+
                      "AND l.ANULACAO = 'N'\n"+
                      "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"+
                      "ORDER BY 2 desc";
                
                 
            }    
            else if( (evento.equals("PGO"))  || (evento.equals("POA")) )
            {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n"+
                      "FROM CONTABIL_LIQUIDACAO l\n" +
                      "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                      "WHERE e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.NUMERO = " + numero + "\n"+
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                      "AND e.TIPO_DESPESA = "+ Util.quotarStr(tipoDespesa) + "\n"+
                      "AND l.ANULACAO = 'N'\n"+
                      "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"+
                      "order by 2 desc";
            }   
            else if( (evento.equals("PLO"))  || (evento.equals("PLA")) )
            {
                sql = "SELECT l.VENCIMENTO, l.ID_PRELIQUIDACAO \n"+
                      "FROM CONTABIL_PRELIQUIDACAO l \n"+
                      "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                      "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"+
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.NUMERO = " + numero + "\n"+ 
                      "order by 2 desc";
            }    
            else if( (evento.equals("ADU"))  || (evento.equals("ADD")) )
            {
                // For this event the "liquidation date" is the date of the newest non-annulled
                // payment.
                sql = "SELECT p.DATA, p.ID_PAGTO\n"+
                      "FROM CONTABIL_PAGAMENTO p \n"+
                      "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"+
                      "WHERE p.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"+
                      "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)  + "\n"+
                      "AND e.ID_EXERCICIO = " + exercicio + "\n"+
                      "AND e.ID_EMPENHO = " + id_empenho + "\n"+
                      "AND e.NUMERO = " + numero + "\n"+ 
                      "order by 2 desc"; 
            }
            
            // Events not listed leave sql null, so the method returns null. Every query returns
            // its date in column 1.
            if(sql != null)
            {
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                if(qry.next())
                {
                   out = qry.getDate(1);
                }
                qry.getStatement().close();
            }
            
            return out;
        }
        catch(Exception e)
        {
            // Any SQL error is rethrown unchecked, so callers outside their own try blocks stop
            // the whole loop.
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Re-posts the year-end "FRP" closing for carried-over payables. Processed ones ('P') come
     * first, then non-processed ones ('N'), each from its own 'ATR' entries in the daily journal.
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio)
    {
        try
        {
            String sql = "select count(*)\n"+
                         "from CONTABIL_DIARIO D\n"+
                         "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
                         "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
                         "where D.DATA = '01/01/"+id_exercicio+"' and D.TIPO <> 'GEN'\n"+
                         "and pc.ID_PLANO = '532100000'\n"+
                         "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                         "and D.ID_EXERCICIO = " + id_exercicio;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            qry.next();

            // The maximum is set once from this count and is not recalculated for the second loop;
            // only the current value is reset.
            setProgress(0);
            if(progressoInterface != null)
            {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
                                                                       
            sql = "select d.*\n"+
                  "from CONTABIL_DIARIO D\n"+
                  "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
                  "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
                  "where D.TIPO = 'ATR'\n"+
                  "and pd.ID_PLANO = '532100000'\n"+
                  "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                  "and D.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql); 
            
            //Processa o restos a pagar processados
            setProgress(0);
            // Cancellation is checked before each row. After a cancel, the statement is still
            // closed and the second pass starts, but its loop stops at once.
            while(qry.next() && !cancelado)
            {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
            
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                // Closing entries are always dated on the last day of the exercise, whatever the
                // source entry date.
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // The first pass takes the exercise from the row; the second pass uses the
                // parameter.
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
            
                try
                {                         
                    // A failing entry is logged and flagged, and processing continues with the
                    // remaining rows.
                    Contabilizacao2016.processarFechamentoResto(transacao, lancto, 'P',  id_exercicio , id_orgao);                                                                                                           
                }
                catch(Exception e)
                {
                    if(exibirErro)
                    {
                        addLogItem("Fechamento", e.getMessage(),"Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                
                if(progressoInterface != null)
                {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            
            qry.getStatement().close();
                        
            
            
            sql = "select d.*\n"+
                  "from CONTABIL_DIARIO D\n"+
                  "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"+
                  "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"+
                  "where d.TIPO = 'ATR'\n"+
                  "and pd.ID_PLANO = '531100000'\n"+
                  "and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"+
                  "and d.ID_EXERCICIO = " + id_exercicio; 
            
            
            qry = transacao.createStatement().executeQuery(sql); 
                        
            //Processa o restos a pagar não processados
            setProgress(0);
            while(qry.next() && !cancelado)
            {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
            
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // The exercise comes from the parameter here, unlike the processed pass.
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
            
                try
                {                         
                    Contabilizacao2016.processarFechamentoResto(transacao, lancto, 'N',  id_exercicio , id_orgao);                                                                                                           
                }
                catch(Exception e)
                {
                    if(exibirErro)
                    {
                        addLogItem("Fechamento", e.getMessage(),"Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                
                if(progressoInterface != null)
                {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
                        
            
           
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
                     
    }
    
        
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero)
    {
        try
        {
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n"+
                         "FROM CONTABIL_EMPENHO E\n"+
                         "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+  
                         "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"+ 
                         "AND E.TIPO_DESPESA = 'EMR' ";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            if(qry.next())
            {
                double vl_cancelado = this.getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP = this.getCanceladoNP(transacao, id_empenho, ano);
                double vl_processado = this.getProcessado(transacao, id_empenho, ano);
                double vl_pagamento = this.getPagamento(transacao, id_empenho, ano);                    

                // Worked example: VALOR 1000, cancelado 100, canceladoNP 50, pagamento 200 and
                // processado 600 give vl_resto 650, vl_processado 300 and vl_naoprocessado 350.
                // That mixed case then falls to the liquidation count below.
                double vl_resto =  (qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento));
                double vl_naoprocessado = 0;
                vl_processado -= (vl_cancelado + vl_pagamento);
                // When nothing is left of the commitment, vl_naoprocessado stays 0, so any
                // remaining positive vl_processado counts as fully processed.
                if(vl_resto != 0)
                {
                    vl_naoprocessado = (vl_resto - vl_processado);
                }

                // With both parts open, the commitment is processed only if a 'SER' liquidation of
                // the same number is dated in a year before Global.exercicio.
                if((vl_processado > 0) && (vl_naoprocessado > 0))
                {
                    sql = "SELECT count(*)\n"+
                          "from CONTABIL_LIQUIDACAO l\n"+
                          "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
                          "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+  
                          "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"+ 
                          "AND e.NUMERO = " + numero + "\n"+ 
                          "AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;

                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();

                    if(qry.getInt(1) > 0)
                    {
                        return true;
                    }

                    return false;
                }
                else if((vl_processado > 0) && (vl_naoprocessado == 0))
                {
                    return true;
                }
                return false;
            }

            // Reached only when no 'EMR' commitment matches; the method then returns false, the
            // same as "not processed".
            System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
        
        return false;
    }
    
       
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes)
    {                                                                                                                                              
        where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "+
                "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 "+
                "AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n" +
                "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" + where;
        
        try 
        {
            // The count and the main query share the same where, so the progress maximum matches
            // the rows iterated.
            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+ where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            qry.next();

            setProgress(0);
            if(progressoInterface != null)
            {
                progressoInterface.setMaximum(qry.getInt(1));               
            }
            qry.getStatement().close();
                                  
            // VL_UTILIZADO sums non-annulled payments of the ordinary commitment types, and
            // VL_DEVOLUCAO sums annulled ones. The second sum is passed to adiantamentoGasto
            // separately.
            sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n"+
                            "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
                             "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
                             "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
                             "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n" +
                            "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
                             "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
                             "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
                             "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n" +
                            "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n"+                         
                            "from CONTABIL_ADIANTAMENTO A\n" +
                            "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
                            "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                            "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n"+
                             where; 
            
            qry = transacao.createStatement().executeQuery(sql); 
            
            while(qry.next() && !cancelado)
            {                        
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                // The entry is dated on the advance's end date (column 3, DT_TERMINO), and its
                // month drives the date lookup.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));                          
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // The sheet year is taken from the run's exercise, not from the commitment row.
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");                
                
                lancto.id_aplicacao = qry.getString("ID_RECURSO");

                // Keeps the first two characters of the application code and pads with six zeros,
                // e.g. "ab123456" gives "ab000000". A null or one-character ID_RECURSO throws
                // here, outside the inner try, so the whole run stops through the outer catch
                // instead of skipping one row.
                lancto.id_recurso = lancto.id_aplicacao.substring(0,2) + "000000";

                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");            
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");

                // Also outside the inner try, so a failure here aborts the run.
                lancto.dt_previsao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO_EMPENHO"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(lancto.data));
                try
                {
                    Contabilizacao2016.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
                    if(progressoInterface != null)
                    {
                        setProgress(progressoInterface.getValue() + 1);                   
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    if(exibirErro)
                    {
                        addLogItem("Baixa de Adiantamento", "", e.getMessage(), TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }

            qry.getStatement().close();
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }
        
}
