package contabil;
import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Re-posts TRE, ELO, LEO and PGO entries for one órgão and exercise. Each method first counts the
 * matching rows to size the progress bar, then reads the rows and hands each one to
 * Contabilizacao2016 on the same connection.
 */
public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato {

  private boolean exibirErro;
  private boolean cancelado;
  private boolean erros;
  /**
   * May be null, so every progress call is guarded.
   */
  private ProgressoInterface progressoInterface;
  
  private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " where " + where;

    try {
      String sql = ""
              + "select count(*) "
              + "\nfrom CONTABIL_TRANSF_DESCENDIAL a"
              + "\ninner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "
              + where;

      ResultSet qry = transacao.createStatement().executeQuery(sql);

      qry.next();
      setProgress(0);
      // With no progress interface, the count is read but not used. setProgress(0) still runs.
      if (progressoInterface != null){
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();

      sql = "select "
              + "a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, "
              + "\ntb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA "
              + "\nfrom CONTABIL_TRANSF_DESCENDIAL a"
              + "\ninner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "
              + "\ninner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
              + "\ninner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA"
              + where;

      qry = transacao.createStatement().executeQuery(sql);

      // cancelado is checked before each row. Stopping early does not undo rows already
      // escriturated on transacao.
      while (qry.next() && !cancelado) {

        Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
        lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
        lancto.tipo_evento = "TRE";
        lancto.evento = "TRE";
        lancto.id_ficha = qry.getInt("ID_FICHA");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.dt_previsao = qry.getDate("DT_LANCTO");
        lancto.id_receita = qry.getString("ID_RECEITA");
        lancto.valor = qry.getDouble("VALOR");
        lancto.id_orgao = id_orgao;
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
        lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
        lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
        lancto.id_orgao_conta = qry.getString("ID_ORIGEM");
        // id_conta and id_orgao_conta both describe the origin side of the transfer.
        lancto.id_conta = qry.getInt("ID_CONTA_ORIGEM");
        lancto.id_origem = qry.getString("ID_ORIGEM");
        lancto.id_destino = qry.getString("ID_DESTINO");
        // Both bank accounts are resolved against the run's exercise, not the ficha's
        // ID_EXERCICIO.
        lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
        lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
        lancto.id_aplicacao = qry.getString("ID_RECURSO");
        // A null ID_RECURSO, or one shorter than two characters, throws here outside the per-row
        // try, so the outer catch ends the whole TRE run. The first two characters are kept and
        // six zeros added: "0120000" becomes "01000000".
        lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        try {
          Contabilizacao2016.escriturarEducacao(transacao, lancto);
          // In TRE, progress advances only after a successful row. The other methods advance it
          // for failed rows too.
          if (progressoInterface != null){
            setProgress(progressoInterface.getValue()+1);
          }
        } catch (Exception e) {
          if (exibirErro) {
            e.printStackTrace();
            addLogItem("Transferencia Educacao ", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
          }
          // A failing row is logged only when exibirErro is set, but it always marks erros and the
          // loop moves on.
          erros = true;
        }
      }
      qry.getStatement().close();
      
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND " + where;

    try {
      String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n"
              + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + where;

      ResultSet qry = transacao.createStatement().executeQuery(sql);

      qry.next();
      setProgress(0);
      if (progressoInterface != null){
        progressoInterface.setMaximum(qry.getInt(1));
      }

      sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"
              + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n"
              + "from CONTABIL_PRELIQUIDACAO A\n"
              + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
              + "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n"
              + where;

      qry.getStatement().close();

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

        // valor positivo: ELO (exercicio atual) ou ELR; valor negativo: anulacao (ELA)
        if (qry.getDouble("VALOR") > 0) {
          // The empenho's own ID_EXERCICIO is compared with Global.exercicio, not with the
          // id_exercicio parameter.
          if (qry.getInt("ID_EXERCICIO") == Global.exercicio) {
            lancto.tipo_evento = "ELO";
            lancto.evento = "ELO";
          } else {
            lancto.tipo_evento = "ELR";
            lancto.evento = "ELR";
          }
        } else {
          if (qry.getInt("ID_EXERCICIO") == Global.exercicio) {
            lancto.evento = "ELO";
          } else {
            lancto.evento = "ELR";
          }
          // A VALOR of exactly zero also lands here and is posted as ELA.
          lancto.tipo_evento = "ELA";
        }
        lancto.adiantamento = qry.getString("ADIANTAMENTO");
        lancto.valor = qry.getDouble(5);
        lancto.id_lancto = qry.getInt(1);
        lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
        lancto.id_ficha = qry.getInt(3);
        // One extra query per row sums retentions by pre-liquidação id (column 1). PGO reads
        // VL_RETENCAO straight from the payment row.
        lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        lancto.id_regdespesa = qry.getInt("ID_SUBELEMENTO");
        lancto.id_rubrica = qry.getString("ID_DESPESA");
        lancto.id_despesa = qry.getString("ID_DESPESA");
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
        // Same two-character prefix, but padded with seven zeros: "0110000" becomes "010000000". A
        // null or one-character ID_RECURSO ends the whole run, since this line is outside the
        // per-row try.
        lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        lancto.id_detalhe = qry.getInt("ID_EMPENHO");

        try {
          Contabilizacao2016.escriturarPreLiquidacao(transacao, lancto, false, Global.exercicio);
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro) {
            addLogItem(
                    "Pré Liquidação",
                    e.getMessage(),
                    "Id.: " + lancto.id_lancto + " Emp.: " + lancto.id_detalhe,
                    TipoItemLog.Critico);
            erros = true;
          }
        }
        if (progressoInterface != null){
          setProgress(progressoInterface.getValue()+1);
        }
      }
      qry.getStatement().close();
      
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;

    try {
      String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n"
              + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
              + where;

      ResultSet qry = transacao.createStatement().executeQuery(sql);

      qry.next();
      setProgress(0);
      if (progressoInterface != null){
        progressoInterface.setMaximum(qry.getInt(1));
      }
      sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"
              + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.NUMERO, a.VENCIMENTO\n"
              + "FROM CONTABIL_LIQUIDACAO A\n"
              + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
              + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
              + where;

      qry.getStatement().close();

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

        // Whether the empenho is already pre-liquidated chooses between the LEO and PLO families.
        // ANULACAO (column 6) equal to "S" or "A" picks the LOA/PLA variant. A null ANULACAO
        // throws outside the per-row try and ends the run.
        if (!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)) {
          if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
            lancto.tipo_evento = "LOA";
          } else {
            lancto.tipo_evento = "LEO";
          }
          lancto.evento = "LEO";
        } else {
          if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
            lancto.tipo_evento = "PLA";
          } else {
            lancto.tipo_evento = "PLO";
          }
          lancto.evento = "PLO";
        }
        lancto.adiantamento = qry.getString("ADIANTAMENTO");

        lancto.valor = qry.getDouble(5);
        lancto.id_lancto = qry.getInt(1);
        lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
        lancto.dt_previsao = qry.getDate("VENCIMENTO");
        lancto.id_ficha = qry.getInt(3);
        lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        lancto.id_regdespesa = qry.getInt("ID_SUBELEMENTO");
        lancto.id_despesa = qry.getString("ID_DESPESA");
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
        lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        lancto.id_detalhe = qry.getInt("ID_EMPENHO");
        // Only LOA and PLA look up a liquidation date. Dates are compared as text through
        // extrairStr, and when both match the row's own DATA is kept.
        if (lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLA")) {
          Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)));
          if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
            lancto.dt_previsao = data_liquidacao;
          } else {
            lancto.dt_previsao = qry.getDate("DATA");
          }
        }

        try {
          Contabilizacao2016.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro) {
            addLogItem("Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
            erros = true;
          }
        }
        if (progressoInterface != null){
          setProgress(progressoInterface.getValue()+1);
        }
      }
      qry.getStatement().close();
      
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;

    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
              + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + where;

      ResultSet qry = transacao.createStatement().executeQuery(sql);

      qry.next();
      setProgress(0);
      if (progressoInterface != null){
        progressoInterface.setMaximum(qry.getInt(1));
      }
      
      qry.getStatement().close();

      sql = "SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO, e.NUMERO, E.ID_EXERCICIO as ano\n"
              + "FROM CONTABIL_PAGAMENTO A\n"
              + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
              + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
              + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
              + where;

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
        if (!qry.getString(6).equals("S") && !qry.getString(6).equals("A")) {
          lancto.tipo_evento = "PGO";
        } else {
          lancto.tipo_evento = "POA";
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
        // convenio takes the convênio's TIPO_FORNECEDOR. The LEFT JOIN leaves it null when the
        // empenho has no convênio.
        lancto.convenio = qry.getString("TIPO_FORNECEDOR");
        lancto.id_exercicio = id_exercicio;
        // Here the ficha exercise comes from the FICHA_DESPESA row. ELO and LEO copy the
        // id_exercicio parameter instead.
        lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
        lancto.id_orgao = id_orgao;
        lancto.documento = qry.getString("DOCUMENTO");
        lancto.historico = qry.getString("HISTORICO");
        lancto.id_conta = qry.getInt("ID_CONTA");
        lancto.id_orgao_conta = id_orgao;
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
        lancto.id_aplicacao = qry.getString("ID_RECURSO");
        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        lancto.adiantamento = qry.getString("ADIANTAMENTO");
        lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

        // Unlike LEO, every payment looks up the liquidation date, passing the month of DATA
        // (column 4).
        Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)));
        if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
          lancto.dt_previsao = data_liquidacao;
        } else {
          lancto.dt_previsao = qry.getDate("DATA");
        }

        // escriturarPagamento always gets "N" instead of null. ELO and LEO pass ADIANTAMENTO
        // through unchanged.
        if (lancto.adiantamento == null) {
          lancto.adiantamento = "N";
        }
        try {
          Contabilizacao2016.escriturarPagamento(transacao, lancto, false);
        } catch (Exception e) {
          if (exibirErro) {
            e.printStackTrace();
            addLogItem("Pagamento Orçamentario", "", e.getMessage() + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
            erros = true;
          }
          e.printStackTrace();
        }
        
        if (progressoInterface != null){
          setProgress(progressoInterface.getValue()+1);
        }
      }
      qry.getStatement().close();
      
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

}
