package contabil;

import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2015;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Rebuilds the accounting entries for extra-budgetary payments, prior-year liquidations and bank
 * transfers. Setting cancelado stops each loop at the next row, and rows already written stay
 * written. erros records that at least one row failed while the loop kept going.
 */
public class ContabilizacaoNucleo2015 extends ContabilizacaoNucleoAbstrato {
  private boolean exibirErro;
  private boolean cancelado;
  private boolean erros;
  private ProgressoInterface progressoInterface;
  
  /**
   * The caller's filter is appended after fixed conditions, so it must be a bare condition that
   * can follow AND, with no leading WHERE.
   */
  private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                 + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                 + where;
      // The count uses the same filter as the main query so the progress maximum matches the rows
      // walked. setProgress(0) resets the bar for each phase.
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface!=null)
        progressoInterface.setMaximum(qry.getInt(1));
      qry.getStatement().close();
      
      sql = 
          "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"
        + "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select ee.ID_ORIGEM_EXTRA \n"
        + "                from CONTABIL_EMPENHO ee \n"
        + "                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n"
        + "                and ee.ID_EMPENHO = e.ID_EMPENHO \n"
        + "                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n"
        + "                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA "
        + ", "
        + " E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO A\n"
        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
        + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
        + where
        + " ORDER BY A.DATA";
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
        // Column 7 is A.ANULACAO. Both 'S' and 'A' mark a reversal (PEA). A null value throws
        // here, outside the per-row catch, so the outer catch ends the whole run.
        if (qry.getString(7).equals("S") || qry.getString(7).equals("A")) {
          lancto.tipo_evento = "PEA";
        }
        else
          lancto.tipo_evento = "PGE";

        lancto.valor = qry.getDouble("VALOR");
        lancto.id_lancto = qry.getInt("ID_PAGTO");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
        lancto.id_orgao = id_orgao;
        
        lancto.id_convenio = qry.getString("ID_CONVENIO");
        
        lancto.id_exercicio = id_exercicio;
        lancto.id_orgao = id_orgao;
        lancto.id_orgao_conta = id_orgao;
        lancto.documento = qry.getString("DOCUMENTO");
        lancto.historico = qry.getString("HISTORICO");
        lancto.id_conta = qry.getInt("ID_CONTA");
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);
        
        lancto.id_origem = "N";
        lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
        // The payment's own resource wins over the extra record's. The resource keeps its first
        // two characters padded with seven zeros, so "0110000" gives "010000000". A value shorter
        // than two characters throws.
        if (qry.getString("RECURSO_PAGTO") != null) {
          lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
          lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
        } else {
          lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
          lancto.id_aplicacao = qry.getString("ID_RECURSO");
        }
        
        // ID_ORIGEM_EXTRA falls back to the number-0 EME commitment of the same empenho, year and
        // órgão. SQL NULL reads as 0 here and takes the plain extra path (PEE).
        if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
          lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
          lancto.id_origem = "S";

          // A result of 0 in out[0] means no budget record was found, and the row is then posted
          // as a plain extra payment.
          int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
          lancto.id_ficha = out[0];
          if (lancto.id_ficha > 0) {
            lancto.id_exercicio_ficha = out[1];
            lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
            lancto.id_despesa = getDespesa(transacao, out[2]);
            lancto.evento = "PGE";
            
            String rec[] = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
            // When no resource comes back, the row is still posted using the payment's resource
            // and is only logged and flagged.
            if (rec != null && rec.length > 0) {
              if (rec[1] != null) {
                lancto.id_recurso = rec[1].substring(0, 2) + "0000000";
                lancto.id_aplicacao = rec[1];
              } else {
                if (exibirErro)
                  addLogItem("Pagamento Extra-Orçamentario", "", "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
                
                erros = true;
              }
            }
          }
          else {
            lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            lancto.evento = "PEE";
            lancto.id_exercicio_ficha = lancto.id_exercicio;
            lancto.id_ficha = qry.getInt("ID_EXTRA");
            lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
          }
        } else {
          lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
          lancto.evento = "PEE";
          lancto.id_exercicio_ficha = lancto.id_exercicio;
          lancto.id_ficha = qry.getInt("ID_EXTRA");
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        }

        lancto.id_contrato = qry.getString("ID_CONTRATO");
        // A per-row failure is logged and flagged, and the loop goes on to the next payment.
        try {
          Contabilizacao2015.escriturarPagamento(transacao, lancto, false);
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro)
            addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
          
          erros = true;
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
  
  private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio + " AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                 + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                 + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"
                 + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface!=null)
        progressoInterface.setMaximum(qry.getInt(1));
      qry.getStatement().close();
      
      sql = 
          "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"
        + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO, p.ID_PLANO, a.VENCIMENTO\n"
        + "FROM CONTABIL_LIQUIDACAO A\n"
        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
        + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n"
        + where;
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
        // A commitment that is not pre-liquidated gets LRA/LRP, with evento LRP when processed and
        // LRN otherwise. A pre-liquidated one always gets evento PLR.
        if(!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
          // Column 6 is A.ANULACAO. A null value ends the run through the outer catch.
          if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
            lancto.tipo_evento = "LRA";
          }
          else
            lancto.tipo_evento = "LRP";            
          
          boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));
          if(processado)
            lancto.evento = "LRP";
          else
            lancto.evento = "LRN";
        } else {
          if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
            lancto.tipo_evento = "PRA";
          }
          else
            lancto.tipo_evento = "PLR";
          lancto.evento = "PLR";
        }
        lancto.valor = qry.getDouble("VALOR");
        lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.id_ficha = qry.getInt("ID_FICHA");
        // Column 1 is ID_LIQUIDACAO.
        lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        lancto.id_exercicio = id_exercicio;
        lancto.id_despesa = qry.getString("ID_DESPESA");
        lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"));
        lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
        lancto.id_orgao = id_orgao;
        lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
        lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
        lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
        
        // 2013 uses the expense's counterpart account directly. Other years map ID_PLANO through
        // getContaResto using Global.exercicio, not id_exercicio.
        if(id_exercicio == 2013)
          lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
        else
          lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"), Global.exercicio);
        
        lancto.dt_previsao = qry.getDate("VENCIMENTO");

        lancto.id_detalhe = qry.getInt("ID_DETALHE");
        lancto.id_aplicacao = qry.getString("ID_RECURSO");
        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        lancto.id_detalhe = qry.getInt("ID_EMPENHO");
        lancto.id_rubrica = qry.getString("ID_DESPESA");
        try {
          // The final flag is true for every UF except RO.
          Contabilizacao2015.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro)
            addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
          
          erros = true;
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
  
  private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE " + where;
    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n"
                 + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface!=null)
        progressoInterface.setMaximum(qry.getInt(1));
      
      qry.getStatement().close();
      
      sql = 
          "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n"
        + "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n"
        + "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n"
        + where;
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
        lancto.id_lancto = qry.getInt("ID_TRANSFERE");
        // The origin account doubles as the entry's main account.
        lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
        lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.historico = qry.getString("HISTORICO");
        lancto.tipo_evento = "TRB";
        // Only inSystem partners translate ID_TIPO through tipoTransferencia. Other partners pass
        // it through as the event code.
        if(Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem)
          lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
        else
          lancto.evento = qry.getString("ID_TIPO");
        lancto.valor = qry.getDouble("VALOR");
        lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
        lancto.id_destino = qry.getString("ID_DESTINO");
        lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
        lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
        lancto.id_orgao = id_orgao;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_exercicio = id_exercicio;
        // CO comes from a left join. With no matching origin account this is null, and the
        // exception escapes the per-row catch and ends the run.
        lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000";
        lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
        lancto.incorporar = qry.getString("DUODECIMO");
        lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
        lancto.id_receita = qry.getString("ID_RECEITA");
        // A null TRANSF_RECURSO is treated as "N".
        lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";
        
        try {
          Contabilizacao2015.escriturarTransferencia(transacao, lancto, false);
        } catch (Exception e) {
          if (exibirErro)
            addLogItem("Transferência Financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
          
          erros = true;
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
  
  // Converte o tipo de transferência do parceiro no código de evento
  private String tipoTransferencia(String tipo) {
    String evento;
    switch(Integer.parseInt(tipo)){
      case 0: case 9: evento = "1"; break;
      case 1: case 8: evento = "2"; break;
      case 2: case 3: evento = "3"; break;
      case 4: evento = "4"; break;
      case 5: evento = "5"; break;
      case 6: evento = "6"; break;
      case 7: evento = "7"; break;
      default: throw new RuntimeException("Tipo de lançamento desconhecido.");
    }
    return evento;
  }
  
  /**
   * Month 13 must be posted before month 14. The commit then makes permanent everything done on
   * this connection so far, not just the closing entries.
   */
  private void recontabilizarEncerramento(Connection transacao, boolean acertoEmliquidacao) throws SQLException {
    ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
    ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
    
    transacao.commit();
  }
}
