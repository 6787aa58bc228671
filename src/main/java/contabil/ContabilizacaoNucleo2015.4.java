package contabil;
import componente.Util;

import comum.Contabilizacao2015;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * getDataLiquidacao filters by the id_orgao field, while getRetencaoByValor and estaProcessado use
 * Global.Orgao.id. The other methods take the body as a parameter.
 */
public class ContabilizacaoNucleo2015 extends ContabilizacaoNucleoAbstrato {
   
   private String id_orgao;
   private boolean exibirErro;
   private boolean cancelado;
   private boolean erros;
   private ProgressoInterface progressoInterface;  

   
   /**
    * Returns {ID_FICHA, ID_EXERCICIO, ID_FORNECEDOR} of the first retention whose value equals
    * valor exactly. All three stay 0 when none matches.
    */
   private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor) {
      int[] out = new int[3];
      String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n" + 
         "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" + 
         "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n" + 
         "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor;
      try {
         ResultSet qry = transacao.createStatement().executeQuery(sql);
         if (qry.next()) {
            out[0] = qry.getInt(1);
            out[1] = qry.getInt(2);
            out[2] = qry.getInt(3);
         }
         // Closing the statement also closes its result set.
         qry.getStatement().close();
         return out;
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
   
   /**
    * Passes valor 0, so for PGR/PRA only liquidations recorded with VALOR = 0 match before the
    * fallback applies.
    */
   private Date getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes) {
      return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, 0);
   }
   
   /**
    * Returns the first column of the row with the highest ID, which is the latest liquidation,
    * pre-liquidation or payment. Returns null when the event code matches no branch or no row is
    * found. The event must not be null, or the resulting exception surfaces wrapped in a
    * RuntimeException.
    */
   private Date getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes, double valor) {
      Date out = null;
      String sql = null;
      try {
         if (evento.equals("LRA")) {
            sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n" +
               "FROM CONTABIL_LIQUIDACAO l \n" +
               "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.NUMERO = " + numero + "\n" +                  
               "ORDER BY 2 desc ";
         }
         else if (evento.equals("PGR") || evento.equals("PRA")) {
            sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n" +
               "FROM CONTABIL_LIQUIDACAO l \n" +
               "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.NUMERO = " + numero + "\n" +                  
               "AND extract(year from l.DATA) = " + Global.exercicio + "\n" +
               "AND l.VALOR = " + valor + "\n" +                  
               "ORDER BY 2 desc ";
            ResultSet qry1 = transacao.createStatement().executeQuery(sql);
            // Sem liquidacao no exercicio: usa a data de pagamento da abertura
            if (!qry1.next()) {
               sql = "SELECT a.DATA_PAGTO\n" +
                  "FROM CONTABIL_ABERTURA a \n" + 
                  "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = a.ID_REGPLANO\n" +
                  "JOIN CONTABIL_EMPENHO e ON a.ID_EMPENHO = e.ID_EMPENHO and a.ANO = e.ID_EXERCICIO and a.ID_ORGAO = e.ID_ORGAO\n" +
                  "WHERE e.ID_ORGAO = " + Util.quotarStr(id_orgao) + 
                  "\nand p.ID_PLANO in ('531200000', '532700000', '532200000')\n" + 
                  "AND e.ID_EXERCICIO = " + exercicio + "\n" + 
                  "and a.DATA_PAGTO is not null\n" +
                  "AND e.ID_EMPENHO = " + id_empenho + "\nORDER BY 1 ";
            }                      
            // Only the probe statement is closed here. The chosen query runs again in the shared
            // block below.
            qry1.getStatement().close();
         }
         else if (evento.equals("LOA")) {
            // Unlike PGR/PRA, the year filter uses the commitment's own exercise, not
            // Global.exercicio. LRA and the PLO/PLA and ADU/ADD branches apply no year filter at
            // all.
            sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n" +
               "FROM CONTABIL_LIQUIDACAO l\n" +
               "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.NUMERO = " + numero + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND l.ANULACAO = 'N'\n" +
               "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" + "ORDER BY 2 desc"; 
         }
         else if (evento.equals("PGO") || evento.equals("POA")) {
            sql =  "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n" +
               "FROM CONTABIL_LIQUIDACAO l\n" +
               "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.NUMERO = " + numero + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND l.ANULACAO = 'N'\n" +
               "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" + "order by 2 desc";                                    
         }
         else if (evento.equals("PLO") || evento.equals("PLA")) {
            sql =  "SELECT l.VENCIMENTO, l.ID_PRELIQUIDACAO \n" +
               "FROM CONTABIL_PRELIQUIDACAO l \n" +
               "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.NUMERO = " + numero + "\n" +                  
               "order by 2 desc";            
         }            
         else if (evento.equals("ADU") || evento.equals("ADD")) {
            sql = "SELECT p.DATA, p.ID_PAGTO\n" +
               "FROM CONTABIL_PAGAMENTO p \n" + 
               "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = p.ID_REGEMPENHO\n" +
               "WHERE p.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
               "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
               "AND e.ID_EXERCICIO = " + exercicio + "\n" +
               "AND e.ID_EMPENHO = " + id_empenho + "\n" +
               "AND e.NUMERO = " + numero + "\n" + "order by 2 desc";            
         }
         
         if (sql != null) {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
               out = qry.getDate(1);
            }
            qry.getStatement().close();
         }         
         return out;
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
   
   /**
    * Closes restos a pagar on 31/12 in two passes over ATR diary entries. The first pass handles
    * entries debited to 532100000 as 'P', the second those debited to 531100000 as 'N'.
    */
   private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
      try {
         String sql = "select count(*)\n" +
         "from CONTABIL_DIARIO D\n" +
         "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
         "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
         "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n" + 
         "and pc.ID_PLANO = '532100000'\n" +
         "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
         "and D.ID_EXERCICIO = " + id_exercicio;
         
         // The count returns a single row even when it is zero. The maximum is set only from this
         // count, which covers credits to 532100000 dated 01/01.
         ResultSet qry = transacao.createStatement().executeQuery(sql);
         qry.next();
         setProgress(0);
         if (progressoInterface != null) {
            progressoInterface.setMaximum(qry.getInt(1));
         }
         qry.getStatement().close();
         
         sql = "select d.*\n" +
         "from CONTABIL_DIARIO D\n" +
         "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
         "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
         "where D.TIPO = 'ATR'\n" + 
         "and pd.ID_PLANO = '532100000'\n" +
         "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
         "and D.ID_EXERCICIO = " + id_exercicio;
         
         qry = transacao.createStatement().executeQuery(sql);
         // The progress value resets before each pass while the maximum stays the same.
         setProgress(0);
         // Cancelling stops the loop at the next row. Rows not yet read are skipped without
         // setting erros.
         while (qry.next() && !cancelado) {
            Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
            lancto.tipo_evento = "FRP";
            lancto.evento = "FRP";
            lancto.data = "31/12/" + id_exercicio;
            lancto.id_lancto = qry.getInt("ID_LANCTO");
            lancto.valor = qry.getDouble("VALOR");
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
            
            // One failing entry is logged when exibirErro is set and flags erros, but the loop
            // continues with the next row.
            try {
               Contabilizacao2015.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
            }
            catch (Exception e) {
               if (exibirErro) {
                  addLogItem("Fechamento", e.getMessage(),   "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
               } 
               erros = true;
               e.printStackTrace();
            }
            if (progressoInterface != null) {
               setProgress(progressoInterface.getValue() + 1);
            }
         }
         qry.getStatement().close();   
         
         sql = "select d.*\n" +
         "from CONTABIL_DIARIO D\n" +
         "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
         "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
         "where d.TIPO = 'ATR'\n" + 
         "and pd.ID_PLANO = '531100000'\n" +
         "and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
         "and d.ID_EXERCICIO = " + id_exercicio;
         
         qry = transacao.createStatement().executeQuery(sql);
         setProgress(0);
         while (qry.next() && !cancelado) {
            Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
            lancto.tipo_evento = "FRP";
            lancto.evento = "FRP";
            lancto.data = "31/12/" + id_exercicio;
            lancto.id_lancto = qry.getInt("ID_LANCTO");
            lancto.valor = qry.getDouble("VALOR");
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
            try {
               Contabilizacao2015.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
            }
            catch (Exception e) {
               if (exibirErro) {
                  addLogItem("Fechamento", e.getMessage(),   "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
               }
               erros = true;
               e.printStackTrace();
            }
            if (progressoInterface != null) {
               setProgress(progressoInterface.getValue() + 1);
            }
         }
         qry.getStatement().close();
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
      
   }
   
   /**
    * Applies only to EMR commitments of the current body. When no such commitment exists, a
    * message is printed and the result is false.
    */
   private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
      try {
         String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n" + 
         "FROM CONTABIL_EMPENHO E\n" + 
         "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
         "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + 
         "\nAND E.TIPO_DESPESA = 'EMR' ";
         
         ResultSet qry = transacao.createStatement().executeQuery(sql);
         if (qry.next()) {
            double vl_cancelado = getCancelado(transacao, id_empenho, ano);
            double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
            double vl_processado = getProcessado(transacao, id_empenho, ano);
            double vl_pagamento = getPagamento(transacao, id_empenho, ano);
            // Worked example: VALOR 1000, cancelado 100, canceladoNP 50, pagamento 200 and
            // processado 600 give resto 650. Processado becomes 600 - 300 = 300 and naoprocessado
            // 650 - 300 = 350. Both are positive, so the answer depends on earlier SER
            // liquidations.
            double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
            double vl_naoprocessado = 0;
            
            vl_processado = vl_processado - (vl_cancelado + vl_pagamento);
            
            // When resto is exactly 0, naoprocessado stays 0. With a positive processado that
            // returns true.
            if (vl_resto != 0) {
               vl_naoprocessado = vl_resto - vl_processado;
            }      
            
            if (vl_processado > 0 && vl_naoprocessado > 0) {                  
               sql =  "SELECT count(*)\n" + 
               "from CONTABIL_LIQUIDACAO l\n" +
               "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
               "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + 
               "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + 
               "\nAND e.NUMERO = " + numero + 
               "\nAND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
               
               qry = transacao.createStatement().executeQuery(sql);
               qry.next();
               // True only if some SER liquidation of this commitment falls in a year before the
               // current exercise.
               if (qry.getInt(1) > 0) {
                  return true;
               }
               return false;                  
            }
            else if (vl_processado > 0 && vl_naoprocessado == 0) {
               return true;
            }
            else {
               return false;
            }         
         }
         else {
            System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
         }            
         return false;
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
   
   private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
      where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n" + 
         "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" + 
         where;
         
      try {
         // Uses the same filter as the main query, so the progress maximum equals the number of
         // advances processed.
         String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
         ResultSet qry = transacao.createStatement().executeQuery(sql);
         qry.next();
         setProgress(0);
         if (progressoInterface != null) {
            progressoInterface.setMaximum(qry.getInt(1));
         }
         qry.getStatement().close();
                        
         // VL_UTILIZADO sums non-annulled payments of the EMO/SEO/SOA/EOA commitments with the
         // same number, exercise and body. VL_DEVOLUCAO sums the annulled ones and is passed
         // separately to adiantamentoGasto.
         sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n" + 
         "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" + 
         "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" + 
         "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" + 
         "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n" + 
         "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" + 
         "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" + 
         "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" + 
         "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n" + 
         "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n" +
         "from CONTABIL_ADIANTAMENTO A\n" + 
         "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + 
         "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
         "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" + 
         where;
            
         qry = transacao.createStatement().executeQuery(sql);
         while (qry.next() && !cancelado) {
            Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
            lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
            lancto.tipo_evento = "ADU";
            lancto.evento = "ADU";
            // DT_TERMINO becomes the entry date, and the month passed to the date lookup is taken
            // from it.
            lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
            lancto.valor = qry.getDouble("VL_UTILIZADO");
            lancto.id_orgao = id_orgao;
            lancto.id_exercicio = id_exercicio;
            lancto.id_ficha = qry.getInt("ID_FICHA");
            // The ficha exercise is set to the processing exercise, not read from the row.
            lancto.id_exercicio_ficha = lancto.id_exercicio;
            lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            lancto.id_aplicacao = qry.getString("ID_RECURSO");
            // Keeps the first two characters of the application code and pads them with six zeros,
            // so "01110000" becomes "01000000". ID_APLICACAO must be non-null and at least two
            // characters long. This line and the date lookup below sit outside the per-row try, so
            // a failure here aborts the whole run instead of logging one row.
            lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
            lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
            lancto.id_contrato = qry.getString("ID_CONTRATO");
            lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
            
            // The "ADU" event makes the lookup return the latest non-annulled payment date of the
            // advance's commitment.
            lancto.dt_previsao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO_EMPENHO"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(lancto.data));
            
            try {                  
               Contabilizacao2015.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
               // Progress advances only when the row succeeds. A failed row is logged and flagged,
               // but the counter does not move.
               if (progressoInterface != null) {
                  setProgress(progressoInterface.getValue() + 1);
               }
            }
            catch(Exception e) {
               e.printStackTrace();
               if (exibirErro) {
                  addLogItem("Baixa de Adiantamento", "", e.getMessage(), TipoItemLog.Critico);
               }
               erros = true;
            }
         }
         qry.getStatement().close();         
      }
      catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
}
