package contabil;
import componente.Util;

import comum.Contabilizacao2022;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Replays stored budget records (credits, transfer forecasts, expense fixation, revenue forecasts)
 * through the Contabilizacao2022 posting routines. Each pass counts its rows first to size the
 * progress bar.
 */
public class ContabilizacaoNucleo2022 extends ContabilizacaoNucleoAbstrato {
  private int id_exercicio;
  private boolean exibirErro;
  private boolean cancelado;
  private ProgressoInterface progressoInterface;
  private boolean erros;

  /**
   * The caller's condition is appended after "a.id_tipocred <> 99 and", so it must be non-empty.
   * It is also used by the count query, which has no FH join, so it may refer only to aliases A
   * and E.
   */
  private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {

    where = " where a.id_tipocred <> 99 and " + where;

    try {
      String sql = "SELECT COUNT(*) \n"
        + "FROM CONTABIL_CREDITO A\n"
        + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n"
        + "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
        + where;

      ResultSet rs = transacao.createStatement().executeQuery(sql);
      rs.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(rs.getInt(1));
      }
      rs.getStatement().close();

      sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO \n"
        + "FROM CONTABIL_CREDITO A\n"
        + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO"
        + where;

      rs = transacao.createStatement().executeQuery(sql);
      // Cancellation is checked once per row; rows already posted in this transaction stay posted.
      while (rs.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_ficha = rs.getInt("ID_FICHA");
        lancto.id_lancto = rs.getInt("ID_CREDITO");
        lancto.id_orgao = id_orgao;
        lancto.valor = rs.getDouble("VALOR");
        // Zero counts as a supplement (QDA); only strictly negative values are reductions (QDD).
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
        // Keeps the first two characters of the application and zero-fills the rest, e.g.
        // "01110000" becomes "01000000". A null or one-character ID_RECURSO throws here, outside
        // the per-row try, and aborts the whole run through the outer catch.
        lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        lancto.id_credito_id = lancto.id_lancto;

        // A failing row is logged only when exibirErro is set, but erros is always raised and the
        // loop carries on with the next row.
        try {
          Contabilizacao2022.escriturarCredito(transacao, lancto, false);
        } catch (Exception e) {
          if (exibirErro) {
            e.printStackTrace();
            addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
          }
          erros = true;
        }

        // Progress advances even when the row failed. In the forecast methods it advances only on
        // success.
        if (progressoInterface != null) {
          setProgress(progressoInterface.getValue() + 1);
        }

      }


    } catch (Exception e) {
      // SQL errors and row failures raised outside the per-row try end the whole pass as a
      // RuntimeException.
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Initial mode loads species 'I' dated 1 January. Otherwise it loads species A, E and R for the
   * given reference month.
   */
  private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
    String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
    try {


      // The count ignores species and month, so the progress maximum covers every non-zero row of
      // the year for this organ.
      String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();

      if (!inicial) {
        where_ += " and p.ESPECIE in ('A','E','R') and P.MES_REFERENCIA = " + mes;
        sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
      } else {
        // Replaces the filter rather than extending it: initial rows are species 'I' for the whole
        // year, with no month condition.
        where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
        sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
      }

      System.out.println(sql);

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        // A null species is treated as initial.
        char tipo = (qry.getString("ESPECIE") == null) ? 'I' : qry.getString("ESPECIE").charAt(0);
        lancto.valor = qry.getDouble("VALOR");
        if (inicial) {
          lancto.data = "01/01/" + id_exercicio;
        } else {
          // Month is not zero-padded, e.g. month 3 gives "01/3/2022". The expense and revenue
          // paths pad it to "01/03/2022".
          lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;
        }

        // getInt returns 0 for SQL NULL, so a missing reference month falls back to MES.
        if (qry.getInt("MES_REFERENCIA") == 0) {
          lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
        } else {
          lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
        }

        if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A') {
          lancto.tipo_evento = "PCA";
          lancto.evento = "PCA";
        } else if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E') {
          lancto.tipo_evento = "PCE";
          lancto.evento = "PCE";
        } else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A') {
          lancto.tipo_evento = "PRA";
          lancto.evento = "PRA";
        } else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E') {
          lancto.tipo_evento = "PRE";
          lancto.evento = "PRE";
        } else {
          // Column 4 is TIPO_TRANSFERE in both queries. Species R, initial rows, and types other
          // than PTC/PTR use the raw transfer type as the event.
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
          Contabilizacao2022.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
          if (progressoInterface != null) {
            setProgress(progressoInterface.getValue() + 1);
          }
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro) {
            addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
          }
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
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();

      if (!inicial) {
        // Monthly rows are chosen by P.MES and exclude initial species.
        where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
        sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
          + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
      } else {
        where_ += " and P.ESPECIE = 'I'";
        sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
          + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
      }

      System.out.println(sql);

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        char tipo = qry.getString(1).charAt(0);
        lancto.valor = qry.getDouble(2);
        Date dt = qry.getDate("DATA");
        if (inicial) {
          lancto.data = "01/01/" + id_exercicio;
        } else {
          // Zero-padded month: 3 gives "01/03/2022".
          lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
        }

        // DATA may be null; it is passed on as is.
        lancto.dt_previsao = dt;
        lancto.tipo_evento = (qry.getString(1).charAt(0) == 'I') ? "FOD" : "PAD";
        lancto.evento = (qry.getString(1).charAt(0) == 'I') ? "FOD" : "PAD";
        // A negative value overrides FOD/PAD with PED whatever the species.
        if (lancto.valor < 0) {
          lancto.tipo_evento = "PED";
          lancto.evento = "PED";
        }
        lancto.id_lancto = qry.getInt(5);
        lancto.id_aplicacao = qry.getString(7);
        lancto.id_ficha = qry.getInt(6);
        // Exercise comes from the ficha (column 9), not from the parameter. When the left join
        // finds no ficha, getInt returns 0 for both this and id_ficha.
        lancto.id_exercicio_ficha = qry.getInt(9);
        lancto.id_exercicio = qry.getInt(9);
        lancto.previsao_especie = qry.getString(1).trim();

        try {
          Contabilizacao2022.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
          if (progressoInterface != null) {
            setProgress(progressoInterface.getValue() + 1);
          }
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro) {
            addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
          }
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
    try {

      // The count always filters on p.MES, even for the initial load.
      String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_
        + "\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;

      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();

      if (!inicial) {
        // Both branches filter on the grandparent rubric RU. Since NULL <> '92' is never true in
        // SQL, rows whose ficha or revenue chain is missing are dropped despite the left joins, so
        // id_rubrica is never null below.
        where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E','R') and p.MES = " + mes;
        sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR FROM CONTABIL_PREVISAO_RECEITA P\n"
          + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"
          + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
          + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
          + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
      } else {
        where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
        sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR  FROM CONTABIL_PREVISAO_RECEITA P\n"
          + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
          + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
          + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
          + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
      }

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        String tipo = qry.getString(1);
        lancto.id_receita = qry.getString("ID_RECEITA");
        lancto.id_aplicacao = qry.getString(7);
        double valor_restituicao = 0;
        if (inicial) {
          lancto.data = "01/01/" + id_exercicio;
        } else {
          lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
        }
        // Initial and estimated rows use TIPO_PREVISAO as the event; A maps to PAR and R to PDR.
        if (qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
          lancto.tipo_evento = (qry.getString(1).charAt(0) == 'I') ? qry.getString(4) : qry.getString(4);
          lancto.evento = (qry.getString(1).charAt(0) == 'I') ? qry.getString(4) : qry.getString(4);
        } else if (qry.getString(1).charAt(0) == 'A') {
          lancto.tipo_evento = "PAR";
          lancto.evento = "PAR";
        } else if (qry.getString(1).charAt(0) == 'R') {
          lancto.tipo_evento = "PDR";
          lancto.evento = "PDR";
        }
        // Only an explicit 'S' marks the ficha as reducing; null means not reducing.
        lancto.fichaReceitaRedutora = (qry.getString("REDUTOR") != null) ? qry.getString("REDUTOR").equals("S") : false;
        lancto.valor = qry.getDouble(2) - valor_restituicao;
        lancto.id_lancto = qry.getInt(5);
        lancto.id_ficha = qry.getInt(6);
        lancto.previsao_especie = qry.getString(1).trim();
        lancto.id_rubrica = qry.getString("ID_RUBRICA");

        if (inicial) {
          lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
        } else {
          // Unlike transfers, a zero MES_REFERENCIA has no fallback to MES here.
          lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);
        }

        // Runs after the species mapping so that it wins for reducing fichas. Rubric prefix 15 or
        // 17 gives PRR, 11 gives RRP, 12 gives PRS; any other prefix keeps the event chosen above.
        if ((lancto.id_rubrica.substring(0, 2).equals("15") || lancto.id_rubrica.substring(0, 2).equals("17")) && lancto.fichaReceitaRedutora) {
          lancto.tipo_evento = "PRR";
          lancto.evento = "PRR";
        } else if (lancto.id_rubrica.substring(0, 2).equals("11") && lancto.fichaReceitaRedutora) {
          lancto.tipo_evento = "RRP";
          lancto.evento = "RRP";
        } else if (lancto.id_rubrica.substring(0, 2).equals("12") && lancto.fichaReceitaRedutora) {
          lancto.tipo_evento = "PRS";
          lancto.evento = "PRS";
        }

        try {
          Contabilizacao2022.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
          if (progressoInterface != null) {
            setProgress(progressoInterface.getValue() + 1);
          }
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro) {
            addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
   * Sums the month's forecasts on reducing fichas whose revenue shares the first eight characters
   * of id_receita and the same application. The organ is Global.Orgao, not a parameter, and the
   * year is the field id_exercicio. id_receita must have at least eight characters.
   */
  private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
    String sql = "select sum(p.VALOR)\n"
      + "from CONTABIL_PREVISAO_RECEITA p\n"
      + "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
      + "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
      + "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
      + "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + "where F.REDUTOR = 'S'\n"
      + "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n"
      + "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n"
      + "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
      + "and p.MES = " + mes + "\n"
      + "and p.ID_EXERCICIO = " + id_exercicio;
    try {
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      // SUM is negated, e.g. -1500.00 becomes 1500.00. With no matching rows SUM is NULL,
      // getDouble returns 0, and the result is zero.
      double valor = (qry.getDouble(1) * -1);

      return valor;
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }
}
