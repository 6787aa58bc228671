package contabil;
import componente.Util;

import comum.Contabilizacao2022;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Accounting routines for the body and year held in id_orgao and id_exercicio. Row failures are
 * collected in erros instead of stopping a run.
 */
public class ContabilizacaoNucleo2023 extends ContabilizacaoNucleoAbstrato {

  // context / control flags
  private int id_exercicio;
  private String id_orgao;
  private boolean exibirErro;
  /**
   * Checked in each row loop; once true, the remaining rows are skipped.
   */
  private boolean cancelado;
  /**
   * Set when any row fails to post; nothing here clears it.
   */
  private boolean erros;

  private ProgressoInterface progressoInterface;

  // Re-posts the availability of the January opening entries ('ABE') whose credit or debit
  // account starts with 2371101, 2371201, 2371301, 2371401 or 2371501, dated 02/01 of the year.
  private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
  try {

    String sql = "";
    ResultSet qry;

    // credit side >>>>>>>>>>>>>>

    sql = "select pc.ID_PLANO as ID_PLANO, d.*\n" +
                "from CONTABIL_DIARIO D\n" +
                "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                "where D.TIPO = 'ABE'\n" +
                "and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
                "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
                "and D.ID_EXERCICIO = "+id_exercicio;

    qry = transacao.createStatement().executeQuery(sql);

    // Progress restarts at zero for each side and only advances when progressoInterface is set.
    setProgress(0);
    // next() runs before the cancel check, so a cancel ends this loop but the statement is still
    // closed and the debit pass still runs its query, then loops zero times.
    while (qry.next() && (!cancelado)) {

    // create the entry object
    Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
    lancto.tipo_evento = "RES";
    lancto.evento = "RES";

    // For id_exercicio 2023 the date is "02/01/2023". The date comes from the parameter, while
    // lancto.id_exercicio comes from the row.
    lancto.data = "02/01/"+id_exercicio;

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
    lancto.id_origem = qry.getString("ID_PLANO");

      try {
        Contabilizacao2022.processarDisponibilidade(transacao,
                                    lancto,
                                    "C",
                                    id_exercicio,
                                    id_orgao);
      } catch (Exception e) {
        // A failing row is logged only when exibirErro is set, but it always flags erros; the loop
        // goes on with the next row, so one bad entry does not stop the others.
        if (exibirErro)
        {
            this.addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
        }
        this.erros = true;
        e.printStackTrace();
      }

      // mark progress
      if (progressoInterface != null) {
         this.setProgress(progressoInterface.getValue() + 1);
      }
    }
    // Closing the statement also closes its result set.
    qry.getStatement().close();

    // debit side >>>>>>>>>>>>>

    sql = "select pd.ID_PLANO as ID_PLANO, d.*\n" +
                "from CONTABIL_DIARIO D\n" +
                "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                "where D.TIPO = 'ABE'\n" +
                "and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
                "and D.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n" +
                "and D.ID_EXERCICIO = "+id_exercicio;

    qry = transacao.createStatement().executeQuery(sql);

    setProgress(0);
    while (qry.next() && (!cancelado)) {

    // create the entry object
    Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
    lancto.tipo_evento = "RES";
    lancto.evento = "RES";

    lancto.data = "02/01/"+id_exercicio;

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
    lancto.id_origem = qry.getString("ID_PLANO");

      try {
        Contabilizacao2022.processarDisponibilidade(transacao,
                                    lancto,
                                    "D",
                                    id_exercicio,
                                    id_orgao);
      } catch (Exception e) {
        if (exibirErro)
        {
            this.addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: "+qry.getString("ID_PLANO"), TipoItemLog.Critico);
        }
        this.erros = true;
        e.printStackTrace();
      }

      // mark progress
      if (progressoInterface != null) {
         this.setProgress(progressoInterface.getValue() + 1);
      }
    }
    qry.getStatement().close();

  } catch (Exception e) {
    // A failure outside the per-row handling, such as in either query, ends the method as an
    // unchecked exception.
    throw new RuntimeException(e);
  }
  }

  // Sum of the January opening entries ('ABE') debited to accounts starting with 53
  // for the given application, in the current body and year.
  private double getSomaDiario(Connection transacao, String id_aplicacao) {

    String sql = "select sum(d.VALOR)\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.MES = 1 and D.TIPO = 'ABE'\n" +
                    "and pd.ID_PLANO like '53%'\n" +
                    "and d.ID_APLICACAO = "+Util.quotarStr(id_aplicacao)+"\n" +
                    "and D.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                    "and D.ID_EXERCICIO = "+this.id_exercicio;

    try {

    double valor = 0;
    ResultSet qry = transacao.createStatement().executeQuery(sql);
    qry.next();

    // sum() returns one row even with no match; its SQL NULL reads as 0 through getDouble, so no
    // entries gives 0.
    valor = qry.getDouble(1);

    return valor;

    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

    // Returns {ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_REGPLANO} of the empenho with this
    // number and year; TIPO_DESPESA 'EMR' for years before the current one, 'EMO' otherwise.
    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {

       String where_sql = "";
       if (ano < Global.exercicio) {
          where_sql = "\n and TIPO_DESPESA = 'EMR'";
       }
       else {
          where_sql = "\n and TIPO_DESPESA = 'EMO'";
       }

        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "+
                    "FROM CONTABIL_EMPENHO e \n"+
                    "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                    "WHERE e.ID_EMPENHO = "+id_empenho+
                    " AND e.ID_EXERCICIO = "+ano+
                    " AND e.NUMERO = 0 "+
                    "AND e.ID_ORGAO = "+Util.quotarStr(id_orgao)+
                    where_sql;

        try {

            // When no empenho matches, all five slots stay 0 and only a console line is printed,
            // so callers must treat out[0] == 0 as not found. A null ID_REGPLANO from the left
            // join also reads as 0. Only the first matching row is used.
            int[] out = new int[5];

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado: "+id_empenho+"/"+ano);
            }

            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    // Same as getId_regempenho, but the accounts 895510000, 899510000 and 895310000
    // always look for TIPO_DESPESA 'EMO'.
    private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta) {

       String where_sql = "";
        // The accounts 895510000, 899510000 and 895310000 are searched as 'EMO' even when ano is
        // before Global.exercicio; any other account in an earlier year is searched as 'EMR'.
        if (ano < Global.exercicio && !conta.equals("895510000") && !conta.equals("899510000") && !conta.equals("895310000")) {
          where_sql = "\n and TIPO_DESPESA = 'EMR'";
       }
       else {
          where_sql = "\n and TIPO_DESPESA = 'EMO'";
       }

        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "+
                    "FROM CONTABIL_EMPENHO e \n"+
                    "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                    "WHERE e.ID_EMPENHO = "+id_empenho+
                    " AND e.ID_EXERCICIO = "+ano+
                    " AND e.NUMERO = 0 "+
                    "AND e.ID_ORGAO = "+Util.quotarStr(id_orgao)+
                    where_sql;

        try {

            int[] out = new int[5];

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado: "+id_empenho+"/"+ano);
            }

            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }



  // retrieve the empenho for this registration identifier
  private int[] getEmpenho(Connection transacao, int id_regempenho) {

    // Looks up by registration identifier alone, with no body or year filter.
    String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "+
                    "FROM CONTABIL_EMPENHO e\n"+
                    "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
                    "WHERE e.ID_REGEMPENHO = "+id_regempenho;

    try {

      int[] out = new int[5];

      ResultSet qry = transacao.createStatement().executeQuery(sql);
      if (qry.next()) {
          out[0] = qry.getInt(1);
          out[1] = qry.getInt(2);
          out[2] = qry.getInt(3);
          out[3] = qry.getInt(4);
          out[4] = qry.getInt(5);
      } else {
          System.out.println("Empenho não encontrado id = "+id_regempenho);
      }

      return out;
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

   // Returns {ID_RECURSO, ID_APLICACAO} of the expense record (ficha) of this empenho
   private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa) {

              String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n"+
                      "FROM CONTABIL_EMPENHO e\n"+
                      "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"+
                      "WHERE e.ID_EMPENHO = "+id_empenho+"\n"+
                      "AND e.ID_EXERCICIO = "+ano+"\n"+
                      "AND e.TIPO_DESPESA = "+Util.quotarStr(tipo_despesa)+"\n"+
                      "AND e.NUMERO = 0\n"+
                      "AND e.ID_ORGAO = "+Util.quotarStr(id_orgao);

              try {

                  // Both entries stay null when the empenho is not found; the inner join also
                  // drops an empenho without a matching ficha.
                  String[] out = new String[2];

                  ResultSet qry = transacao.createStatement().executeQuery(sql);
                  if (qry.next()) {
                      out[0] = qry.getString(1);
                      out[1] = qry.getString(2);
                  }

        return out;

      } catch (Exception exception) {
        throw new RuntimeException(exception);
      }
  }
  // Level 6 plan account registration identifier for this bank account; 0 when the bank account
  // has no plan account, error when the level 6 account does not exist
  private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {

    try {

      int id_regplano = 0;

      String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"+
                      "from CONTABIL_CONTA_PLANO c \n"+
                      "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"+
                      "where c.ID_CONTA = "+id_conta+"\n"+
                      "and c.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n"+
                      "and c.ID_EXERCICIO = "+id_exercicio;


      ResultSet qry = transacao.createStatement().executeQuery(sql);
      // A bank account with no linked plan account returns 0; one whose code has no level 6 record
      // in id_exercicio throws, and the catch below wraps that exception again.
      if (qry.next()) {

        // The linked account's ID_PLANO code is looked up again among the level 6 records of
        // id_exercicio, giving that year's record.
        sql = "select p.ID_REGPLANO, p.ID_PLANO \n"+
                        "from CONTABIL_PLANO_CONTA p \n"+
                        "where p.NIVEL = 6 and p.ID_PLANO = "+
                        Util.quotarStr(qry.getString("ID_PLANO"))+
                        " and p.ID_EXERCICIO = "+id_exercicio;

        qry = transacao.createStatement().executeQuery(sql);
        if (qry.next())
           id_regplano = qry.getInt(1);
        else
           throw new RuntimeException("Conta bancária não existe. Conta: "+id_conta);
      }

      return id_regplano;

    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  // Level 6 expense account registration identifier, in the current year, for the expense
  // account of this registration identifier
  private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho, int exercicioFicha) {

    try {

      int id_regplano = 0;

      String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n"+
                      "from CONTABIL_DESPESA d\n"+
                      "where d.ID_REGDESPESA = "+id_regdespesa;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      // An unknown id_regdespesa throws; otherwise the same ID_DESPESA code is looked up among the
      // level 6 records of the field id_exercicio.
      if (qry.next())
          sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n"+
                      "from CONTABIL_DESPESA d \n"+
                      "where d.NIVEL = 6 and d.ID_DESPESA = "+
                      Util.quotarStr(qry.getString("ID_DESPESA"))+
                      " and d.ID_EXERCICIO = "+id_exercicio;
      else
           throw new RuntimeException("Conta de despesa não existe. Conta: "+id_regdespesa);


      qry = transacao.createStatement().executeQuery(sql);
      if (qry.next())
         id_regplano = qry.getInt(1);
      else
         throw new RuntimeException("Conta despesa não existe. Conta: "+id_regdespesa+" Empenho: "+id_empenho);

      return id_regplano;

    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

}
