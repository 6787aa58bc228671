package contabil;
import componente.Util;

import comum.Contabilizacao2022;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ContabilizacaoNucleo2022 extends ContabilizacaoNucleoAbstrato {

    /**
     * Indica se os erros de contabilização devem ser exibidos e registrados no log.
     */
    private boolean exibirErro;

    /**
     * Flag de cancelamento da contabilização.
     */
    private boolean cancelado;

    /**
     * Indica se ocorreram erros durante a contabilização.
     */
    private boolean erros;

    /**
     * Usado para interação com a interface de contabilização.
     */
    private ProgressoInterface progressoInterface;

  /**
   * Recontabiliza os lançamentos do tipo REE/REA.
   * 
   * @param transacao
   * @param where Este filtro é opcional.
   * Exemplo: where A.ID_REGEXTRA = 1
   */
  private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio) {
    
    // The filter is appended after "and", so it must be a bare condition without the WHERE
    // keyword, and it must not be null. An empty string means only the REE/REA and non-retention
    // conditions apply.
    if (where.length() != 0) {
      where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;
    } else {
      where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
    }

    try {

      // The count uses the same filter as the main query, so the progress maximum matches the
      // number of rows the loop can visit.
      String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;

      ResultSet qry = transacao.createStatement().executeQuery(sql);

      qry.next();

      setProgress(0);

      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }

      qry.getStatement().close();

      sql =  
                      "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n" +
                      "FROM CONTABIL_LANCTO_RECEITA A \n" +
                      "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n" +
                              "\n" +
                      "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" +
                      where;

      qry = transacao.createStatement().executeQuery(sql);

      // Cancellation is checked once per row. A row already being posted completes before the loop
      // stops.
      while (qry.next() & !cancelado) {

        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        lancto.id_orgao = id_orgao;
        lancto.id_orgao_conta = id_orgao;
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_conta = qry.getInt("ID_CONTA");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.historico = qry.getString("HISTORICO");
        lancto.id_ficha = qry.getInt("ID_EXTRA");
        lancto.id_lancto = qry.getInt("ID_LANCTO");
        lancto.tipo_evento = qry.getString("TIPO");
        
        // Rows linked to an empenho, or whose history is longer than 5 characters and starts with
        // "RETEN", are only tagged RRE and are not posted here. A history of exactly "RETEN" does
        // not match and is posted as REE.
        if (qry.getInt("ID_REGEMPENHO")>0 || (qry.getString("HISTORICO")!=null && qry.getString("HISTORICO").length()>5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {        
          lancto.id_origem = "RRE";                    
        }else{
          
          lancto.id_origem = "REE";           
          lancto.evento = "REE";

          lancto.nguia = qry.getString("NUM_GUIA");
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
          lancto.valor = qry.getDouble("VALOR");
          lancto.id_regplano = qry.getInt("ID_REGPLANO");
          lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
          lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
          lancto.id_contrato = qry.getString("ID_CONTRATO");
          lancto.id_aplicacao = qry.getString("ID_RECURSO");
          // Only the first two characters of the resource are kept and padded with zeros, for
          // example "01234567" becomes "01000000". The full value stays in id_aplicacao.
          lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
          lancto.id_receita_contabilizar = "0000";
          lancto.transfere = "N";        
          // A negative value turns the entry into a REA event. The transfer flag is "S" only when
          // RETENCAO is 'S'.
          if (lancto.valor < 0) {          
            lancto.tipo_evento = "REA";
            lancto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N";            
          }                
          
          // A failure on one row does not stop the loop. The error flag is set either way, but the
          // trace and log entry appear only when exibirErro is set.
          try {

            Contabilizacao2022.escriturarReceita2013(transacao, lancto);
          
          } catch (Exception e) {

          if (exibirErro) {
            e.printStackTrace();
            addLogItem("Receita Extra-Orçamentaria", 
                e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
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
      // Any failure outside a single row's posting, such as in the count or the cursor, aborts the
      // whole run.
      throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
    }
  }

    /**
     * Sums liquidations of the given empenho number and year for the current organ. Only types
     * EMR, SER and SRA count, and only liquidations dated up to the end of that year. A year with
     * no liquidations returns 0 because SUM yields NULL.
     */
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0;

        String sql;
        if (ano < 2013) {
            // Desconsidera as liquidações cuja aplicação é a conta 212160203

            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "and p.ID_PLANO <> '212160203'\n"
                    + "AND E.ID_ORGAO = ?\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;

        } else {

            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "AND E.ID_ORGAO = ?\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        }

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();
            qry.next();

            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * The sum is negated, so variations stored as negatives come back as a positive cancelled
     * amount. Only variations recorded in exercises before Global.exercicio count.
     */
    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0;

        String sql = "SELECT SUM(V.VALOR) * -1 \n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = ?"
                + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();
            qry.next();

            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when the empenho has at least one pre-liquidation whose IMPRESSO is not 'L'. Rows with
     * IMPRESSO NULL do not count, because "<>" never matches NULL.
     */
    private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;

        String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "\n"
                + "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n"
                + "AND e.ID_ORGAO = ? AND e.ID_EXERCICIO = " + ano;

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();
            qry.next();

            resultado = qry.getDouble(1) > 0;

            qry.getStatement().close();

            return resultado;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The expense code is matched as a prefix, and only level 6 rows count. The first row found
     * wins. Returns 0 when nothing matches or when the query fails, because SQL errors are printed
     * and not thrown.
     */
    private int getRegPlano(Connection transacao, int exercicio, String despesa) {
        int regplano = 0;

        String sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like ?\n"
                + "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, despesa + "%");
            ResultSet qry = ps.executeQuery();

            if (qry.next()) {
                regplano = qry.getInt(1);
            }

        } catch (SQLException e) {
            System.out.println("Erro =>" + e);
        }
        return regplano;
    }

    /**
     * Same shape as getCancelado, but over a different set of fichas and plan account. The result
     * is negated the same way.
     */
    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0;

        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"
                + "\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = ?"
                + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();
            qry.next();

            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts only payments made in exercises before Global.exercicio, for empenhos of types EMR,
     * SER and SRA.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {

        double total = 0;
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = ?\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND P.ID_EXERCICIO < " + Global.exercicio + "\n"
                + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();
            qry.next();

            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns 0 when the liquidation has no retentions.
     */
    private double getSomaRetencao(Connection transacao, int id_liquidacao) {

        double out = 0;
        String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;
        try {

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            out = qry.getDouble(1);

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns an empty string, not null, when the expense record does not exist.
     */
    private String getDespesa(Connection transacao, int id) {

        String out = "";

        String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n"
                + "where de.ID_REGDESPESA = " + id;
        try {

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (qry.next()) {
                out = qry.getString(1);
            }

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * The supplier is found through the CPF/CNPJ shared with the convenio within the same organ.
     * Returns 0 when there is no match.
     */
    private int getFornecedor(Connection transacao, String id) {

        int out = 0;

        String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n"
                + "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n"
                + "where c.ID_CONVENIO = ? and c.ID_ORGAO = ?";

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, id);
            ps.setString(2, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();

            if (qry.next()) {
                out = qry.getInt(1);
            }

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Holds ficha, exercise and subelement, in that order. All three stay 0 when the empenho or
     * its ficha is not found.
     */
    private int[] getFichaOrcamentaria(Connection transacao, int id) {

        int[] out = new int[3];

        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_REGEMPENHO = " + id;

        try {

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns null when the empenho does not exist. Otherwise returns resource and application,
     * either of which is null when no ficha matches.
     */
    private String[] getRecursoFichaOrcamentaria(Connection transacao, int id) {

        String[] out = new String[2];

        try {

            String sql = "select e.tipo_despesa \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "where e.ID_REGEMPENHO = " + id;

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (!rs.next()) {
                return null;
            }

            final String tipoDespesa = rs.getString("tipo_despesa");

            // For SEE the ficha is taken from any empenho sharing the same number, exercise and
            // organ, and the first row returned is used.
            if (tipoDespesa.equals("SEE")) {
                sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
                        + "from CONTABIL_EMPENHO e\n"
                        + "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n"
                        + "\n"
                        + "and ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n"
                        + "\n"
                        + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n"
                        + "\n"
                        + "and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n"
                        + "where e.ID_REGEMPENHO = " + id;
            } else {
                sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
                        + "from CONTABIL_EMPENHO e\n"
                        + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                        + "where e.ID_REGEMPENHO = " + id;
            }

            rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                out[0] = rs.getString(1);
                out[1] = rs.getString(2);
            }

            rs.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Matches the retention by exact equality on a double value, so amounts must agree to the last
     * digit. Holds ficha, exercise and supplier, all 0 when no row matches.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor) {

        int[] out = new int[3];

        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and e.ID_ORGAO = ? and e.VALOR = " + valor;
        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();

            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Convenience overload that passes null as the last argument.
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento,
            int mes) {
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, null);

    }
}
