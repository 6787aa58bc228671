package contabil;
import componente.Util;

import comum.Contabilizacao2013;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ContabilizacaoNucleo2013 {
  private boolean exibirErro;
  private boolean cancelado;
  private boolean erros;
  private ProgressoInterface progressoInterface;
  private StringBuilder retornoAgendador;

  private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
              "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();
      sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n" +
              "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO\n" +
              "FROM CONTABIL_PAGAMENTO A\n" +
              "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
              "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
              "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
              "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" + where;
      qry = transacao.createStatement().executeQuery(sql);
      // Cancellation is checked before each row. Rows already escriturated stay in transacao, and
      // nothing is committed here.
      while (qry.next() && !cancelado) {
        Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
        String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L\n" +
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                "\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n" +
                "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO") + "order by l.ID_LIQUIDACAO asc";
        ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);
        // "S" or "A" marks an annulment (PRA). Any other value gives PGR. A NULL ANULACAO throws
        // and aborts the loop.
        if (qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A")) {
          lancto.tipo_evento = "PRA";
        } else {
          lancto.tipo_evento = "PGR";
        }
        lancto.valor = qry.getDouble("VALOR");
        lancto.id_lancto = qry.getInt("ID_PAGTO");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.id_ficha = qry.getInt("ID_FICHA");
        lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
        lancto.id_orgao = id_orgao;
        // tipo_evento comes from ANULACAO, but evento comes from the processing state of the
        // empenho, so the two can differ.
        boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"));
        if(processado)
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
        // ID_RECURSO must be non-null with at least two characters. This line is outside the
        // per-row try, so a bad value here aborts the whole loop. Only the first two characters
        // are kept, padded with seven zeros, e.g. "0512345" becomes "050000000".
        lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
        // Only the earliest liquidação, by ID_LIQUIDACAO, feeds the lancto. Without one, those
        // fields keep their defaults and the payment is still escriturated.
        if(qry_l.next()){
            lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
            lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
            lancto.id_rubrica = qry_l.getString("ID_PLANO");
        }else{
            System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): "+qry.getString("ID_REGEMPENHO"));
        }
        // This per-row statement is closed each iteration so statements do not pile up across a
        // long result.
        qry_l.getStatement().close();
        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        // Only escrituração failures are caught per row. They are logged, flagged in erros, and
        // the loop goes on.
        try {
          Contabilizacao2013.escriturarPagamento(transacao, lancto, false);
        } catch (Exception e) {
          if (exibirErro) {
            addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
          }
          erros = true;
          e.printStackTrace();
        }
        if (progressoInterface != null) {
          setProgress(progressoInterface.getValue() + 1);
        }
      }
      qry.getStatement().close();
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE " + where;
    try {
      // The count query has only alias A, so the caller's condition may reference only
      // CONTABIL_VARIACAO columns. Otherwise the count fails before any row is read.
      String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n" + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();
      setProgress(0);
      sql = "SELECT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, A.ID_REGPLANO, coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, de.ID_DESPESA \n" +
              "FROM CONTABIL_VARIACAO A\n" +
              "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <"+ Global.exercicio+ "\n" +
              "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n" +
              "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n" +
              "LEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO\n" +
              "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n" +
              "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA" + where;
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        // Here the whole row build is inside the try, so any bad field skips just this row.
        try {
          Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
          lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
          lancto.id_exercicio = id_exercicio;
          lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
          lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
          lancto.id_ficha = qry.getInt("ID_FICHA");
          lancto.id_lancto = qry.getInt("ID_VARIACAO");
          lancto.id_orgao = id_orgao;
          lancto.tipo_evento = "VAR";
          lancto.evento = "VAR";
          if (qry.getString("ID_CONVENIO") != null && qry.getString("ID_CONVENIO").equals("00082011")) {
            System.out.println("");
          }
          // The sign is dropped, e.g. -150.0 becomes 150.0.
          lancto.valor = (qry.getDouble("VALOR") > 0) ? qry.getDouble("VALOR") : qry.getDouble("VALOR") * -1;
          lancto.id_regplano = qry.getInt("ID_REGPLANO");
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
          lancto.id_receita = qry.getString("ID_RECEITA");
          lancto.id_convenio = qry.getString("ID_CONVENIO");
          lancto.id_contrato = qry.getString("ID_CONTRATO");
          lancto.id_conta = qry.getInt("ID_CONTA");
          lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
          if (qry.getString("ID_DESPESA") != null) {
            // Only the first eight characters are kept, and a shorter ID_DESPESA throws for this
            // row.
            lancto.id_despesa = qry.getString("ID_DESPESA").substring(0, 8);
          }
          
          if (lancto.id_receita != null) {
            lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
          }
          
          // An aplicação set on the variation wins over the ficha's. Its recurso is then derived
          // from the first two characters, while the ficha path uses ID_RECURSO as stored.
          if (qry.getString("ID_APLICA_VAR") != null) {
            lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
            lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
          } else {
            lancto.id_aplicacao = qry.getString("ID_APLICACAO");
            lancto.id_recurso = qry.getString("ID_RECURSO");
          }
          // A positive ID_REGPLANO overrides the plano found from the receita.
          if (qry.getInt("ID_REGPLANO") > 0) {
            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
          }
          // getObject is used because getInt returns 0 for NULL. When no empenho joined, the
          // lookup by ID_EMPENHO and ANO replaces regempenho, exercício, ficha and fornecedor, in
          // array order 0 to 3.
          if (qry.getObject("ID_REGEMPENHO") != null) {
            lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
          } else {
            if (qry.getInt("ID_EMPENHO") > 0) {
              int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "EMO");
              lancto.id_regempenho = out[0];
              lancto.id_exercicio_ficha = out[1];
              lancto.id_ficha = out[2];
              lancto.id_fornecedor = out[3];
            }
          }
          Contabilizacao2013.escriturarVariacao(transacao, lancto, false);
        } catch (Exception e) {
          if (exibirErro) {
            e.printStackTrace();
            // Column 1 is A.ID_VARIACAO.
            addLogItem("Variação Patrimonial", e.getMessage(), "Id.: " + qry.getInt(1), TipoItemLog.Critico);
          }
          erros = true;
        }
        if (progressoInterface != null) {
          setProgress(progressoInterface.getValue() + 1);
        }
      }
      qry.getStatement().close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Looks up the level-6 receita in Global.exercicio, not in the lancto's year. With no matching
   * row, getInt after a false next() throws, and that is wrapped in RuntimeException.
   */
  private int getPlanoContaReceita(Connection transacao, String id_receita){
    int out = 0;
    String sql = "select r.ID_REGPLANO from CONTABIL_RECEITA r where r.ID_EXERCICIO = " + Global.exercicio + " and r.NIVEL = 6 and r.ID_RECEITA = " + Util.quotarStr(id_receita);
    try{
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      out = qry.getInt(1);
      qry.getStatement().close();
    }catch (Exception e){
      throw new RuntimeException(e);
    }
    return out;
  }
  
  public void setRetornoAgendador(StringBuilder retornoAgendador) {
    this.retornoAgendador = retornoAgendador;
  }
  
  public StringBuilder getRetornoAgendador() {
    return retornoAgendador;
  }

  public interface ProgressoInterface {

    void setMaximum(int maximum);

    int getValue();

    void setIndeterminate(boolean indeterminate);

    void addLogItem(String titulo, String message, TipoItemLog tipoItemLog);
    
    void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog);

    void setAndamento(String andamento);

    void showIfHided();

    void dispose();

    void setProgress(int progresso);
  }

  /**
   * For each distinct diário row of the year, deletes every ID_DIARIO that matches it on date,
   * histórico, conta, exercício, lancto, órgão, mês, tipo and valor.
   */
  public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
    ResultSet rs = null;
    try{
      String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n" +
          "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n" +
          "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n" +
          "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n" +
          "from CONTABIL_DIARIO d\n" +
          "where D.ID_EXERCICIO = "+exercicio+"\n";
      rs = c.createStatement().executeQuery(sql);
      while(rs.next()){
        sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n" +
            "WHERE d.DATA = "+(rs.getDate(1)!=null?Util.quotarStr(rs.getDate(1)):"null")+"\n" +
            "and d.HISTORICO = "+(rs.getString(4)!=null?Util.quotarStr(rs.getString(4)):"null")+"\n" +
            "and d.ID_CONTA = "+rs.getInt(6)+"\n" +
            "and d.ID_EXERCICIO = "+rs.getInt(15)+"\n" +
            "and d.ID_LANCTO = "+rs.getInt(19)+"\n" +
            "and d.ID_ORGAO = "+(rs.getString(20)!=null?Util.quotarStr(rs.getString(20)):"null")+"\n" +
            "and d.MES = "+rs.getInt(26)+"\n" +
            "and d.TIPO = "+(rs.getString(28)!=null?Util.quotarStr(rs.getString(28)):"null")+"\n" +
            "and d.VALOR = "+rs.getDouble(29);
        ResultSet rs2 = c.createStatement().executeQuery(sql);
        Statement stmt = c.createStatement();
        while(rs2.next()){
          sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = "+rs2.getInt(1);
          stmt = c.createStatement();
          stmt.executeUpdate(sql);
          stmt.close();  
        }
      }
    }catch (SQLException ex){
      Util.erro("Falha ao Deletar Previsao", ex);
    }finally{
      try{
        rs.getStatement().close();
        // The commit runs in finally, so deletes done before an SQLException are committed too.
        c.commit();
      }catch (SQLException ex){
        Util.erro("Falha ao Deletar Previsao", ex);
      }
    }
  }
}
