package contabil;
import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ContabilizacaoNucleo2017 extends ContabilizacaoNucleoAbstrato {

    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;

    private ProgressoInterface progressoInterface;

    /**
     * Books REE and REA revenue entries; the caller's where is ANDed after the type and retention
     * filter, and an empty where leaves only that filter.
     */
    private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0) {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;
        } else {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
        }
        try {
            ResultSet qry;
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            // The count uses the same where as the select below, so the progress maximum matches
            // the rows that will be read.
            this.setProgress(0);
            if (this.progressoInterface != null) {
                this.progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n"
                    + "FROM CONTABIL_LANCTO_RECEITA A \n"
                    + "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n"
                    + "\n"
                    + "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n"
                    + "" + where;

            qry = transacao.createStatement().executeQuery(sql);
            // Cancellation is checked before each row is fetched, so the row being booked is
            // always finished first.
            while (qry.next() && !this.cancelado) {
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
                // entries tied to a commitment or to a retention are not booked here
                if (qry.getInt("ID_REGEMPENHO") > 0
                        || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5
                        && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    lancto.id_origem = "RRE";
                    continue;
                }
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
                // Keeps the first two characters of the resource and pads with zeros, e.g.
                // "01110000" gives "01000000"; needs at least two characters.
                lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
                lancto.id_receita_contabilizar = "0000";
                lancto.transfere = "N";
                // A negative value is booked as REA whatever TIPO the row had.
                if (lancto.valor < 0) {
                    lancto.tipo_evento = "REA";
                    lancto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N";
                }
                try {
                    Contabilizacao2016.escriturarReceita2013(transacao, lancto);
                } catch (Exception e) {
                    // Failures are logged only when exibirErro is set, but erros is always flagged
                    // and the loop goes on with the next row.
                    if (this.exibirErro) {
                        e.printStackTrace();
                        this.addLogItem("Receita Extra-Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
                    }
                    this.erros = true;
                }

                // Skipped rows do not advance progress, so the bar can stop short of the maximum
                // set above.
                if (this.progressoInterface != null) {
                    this.setProgress(this.progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
        }
    }

    /**
     * Total liquidated for the commitment, counting only liquidations dated in or before its year;
     * SUM over no rows is SQL NULL, which getDouble reads as 0.
     */
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;
        // Before 2013, liquidations applied to plan account 212160203 are left out of the total.
        if (ano < 2013) {
            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "and p.ID_PLANO <> '212160203'\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;

        } else {
            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;

        }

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
     * Cancellations made in exercises before the current one; the sum is negated, so the sign
     * comes out opposite to the stored values, and 0 when none match.
     */
    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;

        sql = "SELECT SUM(V.VALOR) * -1 \n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') )" + " AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + "" + " AND V.ANO = " + ano;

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
     * Rows with IMPRESSO NULL are not counted, since a comparison with NULL is never true in SQL.
     */
    private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;
        String sql;

        sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "\n"
                + "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n"
                + "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;

        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            resultado = qry.getDouble(1) > 0;

            qry.getStatement().close();
            return resultado;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Prefix match on the expense code at level 6; the first row wins, and 0 is returned when
     * nothing matches or the query fails.
     */
    private int getRegPlano(Connection transacao, int exercicio, String despesa) {
        int regplano = 0;
        String sql;

        sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + Util.quotarStr(despesa + "%");
        sql += "\nAND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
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
     * Same shape as getCancelado, but over fichas 50 and 54 and plan account 631990000.
     */
    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;

        sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"
                + "\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + "" + " AND V.ANO = " + ano;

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
     * Only payments from exercises before the current one are summed; 0 when none.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;

        sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND P.ID_EXERCICIO < " + Global.exercicio + "\n"
                + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;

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
     * 0 when the liquidation has no retentions.
     */
    private double getSomaRetencao(Connection transacao, int id_liquidacao) {
        double out = 0;
        String sql;

        sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;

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
     * Returns an empty string when the id matches no expense.
     */
    private String getDespesa(Connection transacao, int id) {
        String out = "";
        String sql;

        sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n"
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
     * Supplier and agreement are joined on both CPF_CNPJ and ID_ORGAO; 0 when no supplier matches.
     */
    private int getFornecedor(Connection transacao, String id) {
        int out = 0;
        String sql;

        sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n"
                + "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n"
                + "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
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
     * Positions are ficha, exercise and subelement; all zeros when the commitment or its ficha is
     * not found.
     */
    private int[] getFichaOrcamentaria(Connection transacao, int id) {
        int[] out = new int[3];
        String sql;

        sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n"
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
     * Returns null when the commitment does not exist, and an array of nulls when it has no budget
     * ficha.
     */
    private String[] getRecursoFichaOrcamentaria(Connection transacao, int id) {
        String sql;
        String[] out = new String[2];
        ResultSet rs;
        try {
            sql = "select e.tipo_despesa \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "where e.ID_REGEMPENHO = " + id;

            rs = transacao.createStatement().executeQuery(sql);
            if (!rs.next()) {
                return null;
            }

            String tipoDespesa = rs.getString("tipo_despesa");
            // For SEE the ficha is taken from the commitment rows with the same ID_EMPENHO, organ
            // and exercise; only the first matching row is used.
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
     * Matches the retention by exact value, with the double written into the SQL as Java prints
     * it, e.g. 150.0; positions are ficha, exercise and supplier, all zeros when nothing matches.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor) {
        int[] out = new int[3];
        String sql;

        sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor;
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
     * Passes 0 as the extra last argument.
     */
    private Date getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes) {
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, 0);
    }
}
