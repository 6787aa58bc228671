package contabil;

import componente.Util;
import comum.Contabilizacao2021;
import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ContabilizacaoNucleo2021 extends ContabilizacaoNucleoAbstrato {

    private ProgressoInterface progressoInterface;
    /**
     * erros stays true once any row fails, and cancelado stops the row loop at the next row.
     */
    private boolean erros, cancelado;
    private boolean exibirErro;

    private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio){
        // The caller's filter is ANDed after the fixed conditions, and an empty filter leaves only
        // those. The explicit null test keeps rows with no RETENCAO, since "<> 'S'" alone does not
        // match NULL in SQL.
        if (where.length() != 0){
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  " +
                    " and (a.RETENCAO <> 'S' or " +
                    " a.RETENCAO is null) and " + where;
        } else {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA') " +
                    " and (a.RETENCAO <> 'S' or " +
                    " a.RETENCAO is null) ";
        }
        try {
            // The count uses the same filter as the row query, so the progress maximum is the
            // number of rows that can be read.
            String sql =
                    "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            this.setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql =
                    "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n" +
                            "FROM CONTABIL_LANCTO_RECEITA A \n" +
                            "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n\n" +
                            "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            // The cancel flag is checked before each row. Rows already escriturated stay written,
            // and the loop stops at the next one.
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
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
                // Lançamentos ligados a empenho ou de retenção não são escriturados aqui
                if (qry.getInt("ID_REGEMPENHO") > 0 || 
                  (qry.getString("HISTORICO") != null && 
                  qry.getString("HISTORICO").length() > 5 && 
                  qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))){
                  lancto.id_origem = "RRE";
                  continue;
                }
                lancto.id_origem = "REE";
                lancto.evento = "REE";
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                // lancto.data holds the date as a Brazilian-format string, so it is parsed back to
                // get the month and the forecast date.
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Keeps only the first two characters of ID_RECURSO and pads them with six zeros,
                // so "01310000" becomes "01000000". A value shorter than two characters throws,
                // and that ends the whole run through the outer catch.
                lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
                lancto.id_receita_contabilizar = "0000";
                lancto.transfere = "N";
                if (lancto.valor < 0D) {
                    lancto.tipo_evento = "REA";
                    lancto.transfere = (qry.getString("RETENCAO") != null && 
                            qry.getString("RETENCAO").equals("S"))?"S":"N";
                }

                // A failing row does not stop the loop. It is logged only when exibirErro is set,
                // but erros is set either way.
                try {
                    Contabilizacao2021.escriturarReceita2013(transacao, lancto);
                } catch(Exception e){
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Receita Extra-Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null) {
                    this.setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e){          
            throw new RuntimeException("Falha ao Contabilizar!",e.getCause());
        }
    }
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0D;
        String sql;
        // For years before 2013, liquidations must join a plan account and must not use plan
        // '212160203'. From 2013 on, there is no plan filter. In both cases only liquidations
        // dated in the given year or earlier are summed.
        if (ano < 2013) {
            sql =
            "SELECT SUM(L.VALOR) \n" +
            "FROM CONTABIL_LIQUIDACAO L \n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
            "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n" +
            "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
            "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
            "and p.ID_PLANO <> '212160203'\n" +
            "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        } else {
            sql =
            "SELECT SUM(L.VALOR) \n" +
            "FROM CONTABIL_LIQUIDACAO L \n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
            "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
            "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
            "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        }

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // SUM over no rows is SQL NULL, which getDouble reads as 0, so an empenho with nothing
            // liquidated gives 0.
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0D;
        // The sum is negated before it is returned. Only variations from exercises before
        // Global.exercicio count, and only for the given year. No matching rows gives 0.
        String sql =
                "SELECT SUM(V.VALOR) * -1 \n" +
                "FROM CONTABIL_VARIACAO V\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n" +
                "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * True when at least one pre-liquidation of the empenho in that year is not marked 'L'.
     */
    private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;
        String sql =
                "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n" +
                "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n\n" +
                "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n" +
                "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            resultado = qry.getDouble(1) > 0D;
            qry.getStatement().close();
            return resultado;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Matches the despesa as a prefix at level 6 and takes the first row found. Returns 0 when
     * nothing matches, and also on an SQL error, which is printed rather than thrown.
     */
    private int getRegPlano(Connection transacao, int exercicio, String despesa) {
        int regplano = 0;
        String sql = 
                " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + 
                Util.quotarStr(despesa + "%") + "\n" +
                "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                regplano = qry.getInt(1);
            }
        } catch (SQLException e) {
            System.out.println("Erro =>" + e);
        }
        return regplano;
    }

    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0D;
        // Same shape as getCancelado, but it selects fichas 50 and 54 or plan '631990000'.
        String sql =
                "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n" +
                "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    

    /**
     * Only payments made in exercises before Global.exercicio are summed. Returns 0 when there are
     * none.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {
        double total = 0D;
        String sql =
                "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E " + 
                "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO " +
                "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
                "AND P.ID_EXERCICIO < " + Global.exercicio + "\n" +
                "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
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
     * Returns an empty string when the despesa register is not found.
     */
    private String getDespesa(Connection transacao, int id){
        String out = "";
        String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n" +
                     "where de.ID_REGDESPESA = " + id;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()){
               out = qry.getString(1);
            }
            qry.getStatement().close();
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The fornecedor is found through the convenio's CPF_CNPJ within the current orgao. Returns 0
     * when there is no match.
     */
    private int getFornecedor(Connection transacao, String id){
        int out = 0;
        String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n" +
                     "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n" +
                     "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()){
               out = qry.getInt(1);
            }
            qry.getStatement().close();
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * The result is ficha, exercicio and subelemento, in that order. All three stay 0 when the
     * empenho is not found.
     */
    private int[] getFichaOrcamentaria(Connection transacao, int id){
        int[] out = new int[3];
        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n" +
                     "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
                     "where e.ID_REGEMPENHO = " + id;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()){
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
     * Returns null when the empenho does not exist. Otherwise returns recurso and aplicacao, which
     * are both null when no ficha matches.
     */
    private String[] getRecursoFichaOrcamentaria(Connection transacao, int id){
        String[] out = new String[2];
        try {
            String sql = "select e.tipo_despesa \n" +
                         "from CONTABIL_EMPENHO e\n" +
                         "where e.ID_REGEMPENHO = " + id;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            if (!rs.next()){
                return null;
            }
            String tipoDespesa = rs.getString("tipo_despesa");
            // For "SEE", the ficha is found through any empenho with the same ID_EMPENHO, orgao
            // and exercicio, and the first row returned is used.
            if (tipoDespesa.equals("SEE")) {
                sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
                        "from CONTABIL_EMPENHO e\n" +
                        "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n\n" +
                        "and ee.ID_ORGAO = e.ID_ORGAO " +
                        " and ee.ID_EXERCICIO = e.ID_EXERCICIO\n\n" +
                        "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n\n" +
                        "and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n" +
                        "where e.ID_REGEMPENHO = " + id;
            } else {
                sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
                        "from CONTABIL_EMPENHO e\n" +
                        "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
                        "where e.ID_REGEMPENHO = " + id;
            }
            rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()){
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
     * Finds a retention of the current exercise and orgao by ficha extra and exact value. The
     * result is ficha, exercicio and fornecedor, and stays all zeros when no row matches.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor){
        int[] out = new int[3];
        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n" +
                     "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
                     "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n" +
                     "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()){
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
     * Delegates with null for the last argument.
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes){
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, null);
    }

}
