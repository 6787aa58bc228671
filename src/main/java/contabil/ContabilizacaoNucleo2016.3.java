package contabil;

import componente.Util;
import comum.Contabilizacao2016;
import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Escritura receitas extra-orçamentárias again and gathers empenho totals using
 * Contabilizacao2016. The flags cancelado, exibirErro and erros steer and report the loop in
 * recontabilizarREE.
 */
public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato {

    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;
    private ProgressoInterface progressoInterface;
    
    /**
     * The where argument must be a bare SQL condition with no WHERE keyword, or empty. Rows with
     * RETENCAO = 'S' are always left out; rows where it is null are kept.
     */
    private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0) {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;
        } else {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
        }
        try {
            // The count covers every selected row, including those later marked RRE. Only
            // escriturated rows advance the progress, so the bar can stop short of this maximum.
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, "
                    + "A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO "
                    + "\nFROM CONTABIL_LANCTO_RECEITA A "
                    + "\nleft join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA"
                    + "\n"
                    + "\nleft join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO"
                    + "\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            // Cancellation is checked after next(), so one fetched row is dropped when the flag is
            // set. Rows already written stay in the transaction.
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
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

                // Lançamentos ligados a empenho ou com histórico de retenção são marcados como RRE e não escriturados aqui
                if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    lancto.id_origem = "RRE";
                } else {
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
                    // Keeps the first two characters and pads with six zeros, for example
                    // "01110000" becomes "01000000". A value shorter than two characters throws
                    // here, which aborts the whole run through the outer catch.
                    lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;

                    lancto.id_receita_contabilizar = "0000";
                    lancto.transfere = "N";

                    // Negative values are escriturated as REA whatever TIPO the row had.
                    if (lancto.valor < 0) {
                        lancto.tipo_evento = "REA";
                        lancto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N";
                    }
                    // A failure in one entry does not stop the loop. It always sets erros, but it
                    // is logged only when exibirErro is on.
                    try {
                        Contabilizacao2016.escriturarReceita2013(transacao, lancto);
                    } catch (Exception e) {
                        if (exibirErro) {
                            e.printStackTrace();
                            addLogItem("Receita Extra-Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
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
            throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
        }
    }

    /**
     * Sums liquidações of EMR/SER/SRA empenhos for one empenho number and year, counting only
     * those dated in or before that year. SUM gives NULL when nothing matches, and getDouble reads
     * that as 0.
     */
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;
        // Before 2013 the plan join drops liquidações without a matching plan account, and one
        // plan account is excluded. From 2013 on, neither restriction applies.
        if (ano < 2013) {
            sql = "SELECT SUM(L.VALOR) "
                    + "\nFROM CONTABIL_LIQUIDACAO L "
                    + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                      + "\ninner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO"
                    + "\nWHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano
                    + "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')"
                    + "\nand p.ID_PLANO <> '212160203'"
                    + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        } else {
            sql = "SELECT SUM(L.VALOR) "
                    + "\nFROM CONTABIL_LIQUIDACAO L "
                    + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                    + "\nWHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano
                    + "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')"
                    + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        }
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }
    
    /**
     * The sign is flipped, so reversal variations stored as negatives come back positive. Only
     * variations from exercises before Global.exercicio are counted.
     */
    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql = "SELECT SUM(V.VALOR) * -1 "
                + "\nFROM CONTABIL_VARIACAO V"
                  + "\ninner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO"
                + "\ninner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO"

                + "\nWHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho
                + "\nAND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }
    


     /**
      * A row whose IMPRESSO is NULL fails the <> 'L' test under SQL three-valued logic, so it is
      * not counted.
      */
     private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;
        String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A"
                               + "\ninner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO"
                    + "\n"
                + "\nwhere a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho
                + "\nAND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            resultado = qry.getDouble(1) > 0 ? true : false;
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return resultado;
    }
    
     /**
      * Uses a prefix match on ID_DESPESA at level 6 and takes only the first row. Returns 0 when
      * nothing matches, and also on SQLException, which is printed and swallowed rather than
      * rethrown.
      */
     private int getRegPlano(Connection transacao, int exercicio, String despesa) {
        int regplano = 0;
        String sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + Util.quotarStr(despesa + "%")
                + "\nAND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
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
     
    /**
     * Same shape as getCancelado, but over a different set of fichas and plan accounts.
     */
    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V"
                   + "\n"
                    + "\ninner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO"
                + "\ninner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO"
                + "\nWHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho
                + "\nAND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio
                + " AND V.ANO = " + ano;
        
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }

    /**
     * Counts only payments made in exercises before Global.exercicio, so payments in the current
     * exercise are excluded.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql = "SELECT SUM(P.VALOR) "
                + "FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')"
                + "\nAND P.ID_EXERCICIO < " + Global.exercicio
                + "\nAND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return total;
    }

    /**
     * Returns 0 when the liquidação has no retenções.
     */
    private double getSomaRetencao(Connection transacao, int id_liquidacao) {
        double out = 0;
        String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * Returns an empty string when the register does not exist.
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
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * Matches the supplier to the convênio through the shared CPF_CNPJ and ID_ORGAO columns.
     * Returns 0 when none is found and takes the first row if several match.
     */
    private int getFornecedor(Connection transacao, String id) {
        int out = 0;
        String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n"
                + "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n"
                + "where c.ID_CONVENIO = " + Util.quotarStr(id)
                + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out = qry.getInt(1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * Returns {ficha, exercicio, subelemento}, all 0 when the empenho or its ficha is missing.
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
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * Returns null when the empenho does not exist. Otherwise it returns {recurso, aplicacao},
     * whose entries stay null if no ficha is found. A null tipo_despesa throws and surfaces as a
     * RuntimeException.
     */
    private String[] getRecursoFichaOrcamentaria(Connection transacao, int id) {
        String[] out = new String[2];
        try {
            String sql = "select e.tipo_despesa \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "where e.ID_REGEMPENHO = " + id;
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                String tipoDespesa = rs.getString("tipo_despesa");
                // For SEE empenhos the ficha comes from any empenho sharing the same number, órgão
                // and exercício, and the first joined row wins.
                if (tipoDespesa.equals("SEE")) {
                    sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
                            + "from CONTABIL_EMPENHO e\n"
                            + "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n\n"
                            + "and ee.ID_ORGAO = e.ID_ORGAO "
                            + " and ee.ID_EXERCICIO = e.ID_EXERCICIO\n\n"
                            + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n\n"
                            + "and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n"
                            + "where e.ID_REGEMPENHO = " + id;
                } else {
                    sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
                            + "from CONTABIL_EMPENHO e\n"
                            + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                            + "where e.ID_REGEMPENHO = " + id;
                }
            } else {
                return null;
            }
            rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                out[0] = rs.getString(1);
                out[1] = rs.getString(2);
            }
            rs.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * The value is matched by exact equality on its Java text form, for example 1500.0. A retenção
     * stored with a different decimal value does not match and yields {0, 0, 0}.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor) {
        int[] out = new int[3];
        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " and e.VALOR = " + valor;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }


     /**
      * Delegates with 0 as the final argument.
      */
     private Date getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes) {
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, 0);
    }
}
