package contabil;
import componente.Util;

import comum.Contabilizacao2022;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Re-posts revenue entries (types REO and ROA) for one organ and fiscal year. Failures on single
 * entries set the erros flag and the run goes on. A failed query ends the run with a
 * RuntimeException.
 */
public class ContabilizacaoNucleo2022 extends ContabilizacaoNucleoAbstrato {
  private boolean exibirErro;

  private boolean cancelado;
  private boolean erros;
  private ProgressoInterface progressoInterface;

  /**
   * Posts the selected revenue entries as ordinary revenue. Retention entries get only the
   * concurrent posting. The caller's where must be plain conditions that can follow AND; an empty
   * string selects every REO/ROA entry.
   */
  private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio){
    if (where.length() != 0) {
      where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
    } else {
      where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
    }
    try {
      // This count sets the progress maximum. Progress only advances for non-retention rows, so
      // the bar can stop short of the maximum.
      String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
          "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();
      sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
          "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
          "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, F.REDUTOR, L.DT_REFERENCIA \n" +
          "FROM CONTABIL_LANCTO_RECEITA L\n" +
          "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n" +
          "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
          "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n" +
          "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
          "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
          "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n" +
          "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" +
          where;
      qry = transacao.createStatement().executeQuery(sql);
      // Cancelling is checked before each row; rows already posted stay in the transaction.
      while (qry.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        lancto.id_orgao = id_orgao;
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_conta = qry.getInt("ID_CONTA");
        lancto.id_orgao_conta = id_orgao;
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.historico = qry.getString("HISTORICO");
        lancto.id_ficha = qry.getInt("ID_FICHA");
        lancto.id_lancto = qry.getInt("ID_LANCTO");
        lancto.tipo_evento = qry.getString("TIPO");
        // A null REDUTOR counts as a non-reducing record.
        lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
        lancto.evento = "REO";
        lancto.id_convenio = qry.getString("ID_CONVENIO");
        lancto.nguia = qry.getString("NUM_GUIA");
        lancto.valor = qry.getDouble("VALOR");
        // A null or "N" COMPETENCIA gives "N"; any other value is kept as it is.
        lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
        lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        if (qry.getString("ID_CONTRATO") != null) {
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        } else {
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
        }
        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
        lancto.id_recurso = qry.getString("ID_RECURSO");
        lancto.id_detalhe = qry.getInt("ID_DETALHE");
        lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
        lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
        lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");
        // ID_RUBRICA is the grandparent of the record's revenue. A null here means that chain is
        // incomplete: the entry is logged but still posted, with no id_receita_contabilizar.
        if (qry.getString("ID_RUBRICA") == null){
          addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
        } else if(lancto.fichaReceitaRedutora){
          lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
        } else {
          // A non-reducing record posts to the plan account, and a negative amount turns REO into
          // ROA and REE into REA.
          lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
          if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
            lancto.tipo_evento = "ROA";
          } else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
            lancto.tipo_evento = "REA";
          }
        }
        // When the entry has a reference date, it replaces the entry date as dt_previsao.
        if (qry.getDate("DT_REFERENCIA") != null){
          lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
        }
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        lancto.id_receita = qry.getString("SUB_ALINEA");
        lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        // ID_CONVENIO is coalesced to '' in the query, so the empty check is the one that matters.
        // A covenant supplier replaces the contract or entry supplier. A result of 0 means none
        // was found; this is logged and posting goes on.
        if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
          lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
          if (lancto.id_fornecedor == 0) {
            addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
          }
        }
        // Entries tied to a commitment or with a "RETEN" history are retentions
        if (qry.getInt("ID_REGEMPENHO") > 0 || ((qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")))) {
          // This call is outside the per-entry try. Any exception it throws ends the whole run
          // through the outer catch.
          Contabilizacao2022.concomitante(transacao, lancto, false);
          lancto.id_origem = "RRE";
        } else {
          lancto.id_origem = "REO";
          // A failure here only flags erros, and the next row is processed. The message is logged
          // only when exibirErro is set.
          try {
            Contabilizacao2022.escriturarReceita2013(transacao, lancto);
          } catch (Exception e) {
            e.printStackTrace();
            if (exibirErro) {
              addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
            }
            erros = true;
          }
          if (progressoInterface != null) {
            setProgress(progressoInterface.getValue() + 1);
          }
        }
      }
      qry.getStatement().close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  /**
   * Posts only the retention entries among REO/ROA revenue entries, plus an extra-budget transfer
   * when TRANSFERE is "S".
   */
  private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio){
    if (where.length() != 0) {
      where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
    } else {
      where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
    }
    try {
      String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
          "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();
      where = where + " \nAND (LI.ANULACAO is NULL OR  LI.ANULACAO != 'S') AND (LI.ID_LIQUIDACAO IS NULL OR LI.ID_LIQUIDACAO NOT IN (SELECT DISTINCT CL.ID_ANULACAO AS ID_ANULACAO FROM CONTABIL_LIQUIDACAO CL WHERE CL.ANULACAO = 'S' AND ID_ANULACAO IS NOT NULL))";
      sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
          "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
          "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE, F.REDUTOR,LI.DATA AS DATA_LIQUIDACAO\n" +
          "FROM CONTABIL_LANCTO_RECEITA L\n" +
          "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n" +
          "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
          "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n" +
          "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
          "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
          "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n" +
          "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" +
          "\nLEFT JOIN CONTABIL_LIQUIDACAO LI ON LI.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
          where;
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        lancto.id_orgao = id_orgao;
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_conta = qry.getInt("ID_CONTA");
        lancto.id_orgao_conta = id_orgao;
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        // Null when no liquidation is joined.
        lancto.dt_liquidacao = Util.parseSqlToBrDate(qry.getDate("DATA_LIQUIDACAO"));
        lancto.historico = qry.getString("HISTORICO");
        lancto.id_ficha = qry.getInt("ID_FICHA");
        lancto.id_lancto = qry.getInt("ID_LANCTO");
        lancto.tipo_evento = qry.getString("TIPO");
        lancto.transfere = qry.getString("TRANSFERE");
        lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
        lancto.evento = "REP";
        lancto.id_convenio = qry.getString("ID_CONVENIO");
        lancto.nguia = qry.getString("NUM_GUIA");
        lancto.valor = qry.getDouble("VALOR");
        lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
        lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        if (qry.getString("ID_CONTRATO") != null) {
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        } else {
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
        }
        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
        lancto.id_recurso = qry.getString("ID_RECURSO");
        lancto.id_detalhe = qry.getInt("ID_DETALHE");
        lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
        lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
        lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");
        if (qry.getString("ID_RUBRICA") == null){
          addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
        } else if(!qry.getString("ID_RUBRICA").substring(0, 2).equals("95") && !qry.getString("ID_RUBRICA").substring(0, 2).equals("97") && !qry.getString("ID_RUBRICA").substring(0, 2).equals("92")){
          lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
          if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
            lancto.tipo_evento = "ROA";
          } else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
            lancto.tipo_evento = "REA";
          }
        } else {
          lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
        }
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        lancto.id_receita = qry.getString("SUB_ALINEA");
        lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
          lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
          if (lancto.id_fornecedor == 0) {
            addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
          }
        }
        // Only retentions (tied to a commitment or with a "RETEN" history) are posted here
        if (qry.getInt("ID_REGEMPENHO") > 0 || ((qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")))) {
          lancto.id_origem = "REP";
          try {
            Contabilizacao2022.escriturarRetencaoOrcamentaria(transacao, lancto);
            // The retention must be posted first, while tipo_evento and evento still hold their
            // retention values. Both are overwritten with TDE only for the transfer posting.
            if (lancto.transfere != null && lancto.transfere.equals("S")) {
              lancto.tipo_evento = "TDE";
              lancto.evento = "TDE";
              Contabilizacao2022.escriturarTransfereDispExtra(transacao, lancto);
            }
          } catch (Exception e) {
            e.printStackTrace();
            if (exibirErro) {
              addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
            }
            erros = true;
          }
          if (progressoInterface != null) {
            setProgress(progressoInterface.getValue() + 1);
          }
        }
      }
      qry.getStatement().close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
