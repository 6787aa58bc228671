package contabil;
import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Accounting rework for the 2016 rules. The cancelado flag stops the loops between rows, erros
 * records any row that failed, and exibirErro decides whether failures go to the log.
 */
public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato {
    
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;
    private ProgressoInterface progressoInterface;

    /**
     * Returns the liquidation, pre-liquidation or payment date that matches the event, or null
     * when none is found.
     */
    private Date getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes, double valor) {
        Date out = null;
        String sql = null;
        try {
            // Each event reads its date from its own table. An event not listed here leaves sql
            // null, so the method returns null.
            if (evento.equals("LRA")) {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n"
                        + "FROM CONTABIL_LIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "ORDER BY 2 desc ";
            } else if (evento.equals("PGR") || evento.equals("PRA")) {
                // Unlike the LOA and PGO branches, liquidations here must fall in the year of
                // Global.exercicio, not the empenho's exercise, and must match the value exactly.
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n"
                        + "FROM CONTABIL_LIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND extract(year from l.DATA) = " + Global.exercicio + "\n"
                        + "AND l.VALOR = " + valor + "\n"
                        + "ORDER BY 2 desc ";
                ResultSet qry1 = transacao.createStatement().executeQuery(sql);
                // When the exact-value liquidation query finds no row, the date falls back to the
                // earliest payment date in the opening balances of the empenho. When it does find
                // a row, sql is left unchanged and runs again below, so the latest matching
                // liquidation is returned.
                if (!qry1.next()) {                    
                    // This fallback filters neither by NUMERO nor by tipoDespesa. It covers only
                    // the three listed plan accounts, and its ascending order yields the earliest
                    // DATA_PAGTO.
                    sql = "SELECT a.DATA_PAGTO\n"
                            + "FROM CONTABIL_ABERTURA a \n"
                            + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = a.ID_REGPLANO\n"
                            + "JOIN CONTABIL_EMPENHO e ON a.ID_EMPENHO = e.ID_EMPENHO and a.ANO = e.ID_EXERCICIO and a.ID_ORGAO = e.ID_ORGAO\n"
                            + "WHERE e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                            + "and p.ID_PLANO in ('531200000', '532700000', '532200000')\n"
                            + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                            + "and a.DATA_PAGTO is not null\n"
                            + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                            + "ORDER BY 1 ";
                }
                qry1.getStatement().close();                
            } else if (evento.equals("LOA")) {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
                        + "ORDER BY 2 desc";
            } else if (evento.equals("PGO") || evento.equals("POA")) {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
                        + "order by 2 desc";
            } else if (evento.equals("PLO") || evento.equals("PLA")) {
                sql = "SELECT l.VENCIMENTO, l.ID_PRELIQUIDACAO \n"
                        + "FROM CONTABIL_PRELIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "order by 2 desc";
                
            } else if (evento.equals("ADU") || evento.equals("ADD")) {
                sql = "SELECT p.DATA, p.ID_PAGTO\n"
                        + "FROM CONTABIL_PAGAMENTO p \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"
                        + "WHERE p.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "order by 2 desc";
            }
            // Only the first row is read. With ORDER BY 2 desc, that is the row with the highest
            // liquidation, pre-liquidation or payment id.
            if (sql != null) {
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                if (qry.next()) {
                    out = qry.getDate(1);
                }
                qry.getStatement().close();
            }
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }    
    
    /**
     * Year-end closing of restos: rewrites each ATR entry of the exercise as an FRP entry dated
     * 31/12. The 'P' pass runs first for debit account 532100000, then the 'N' pass for 531100000.
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            String sql = "select count(*)\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n"
                    + "and pc.ID_PLANO = '532100000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and D.ID_EXERCICIO = " + id_exercicio;
            // The maximum is set once from this count. Both passes later reset the value to 0 but
            // reuse this maximum.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.TIPO = 'ATR'\n"
                    + "and pd.ID_PLANO = '532100000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and D.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            // Stops before the next entry once cancelado is set. Entries already written stay
            // within the caller's transaction.
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // This pass takes the exercise from the diary row. The 'N' pass below uses the
                // id_exercicio parameter instead.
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
                // A failing entry is logged when exibirErro is set and flags erros. The loop then
                // moves on to the next entry.
                try {
                    Contabilizacao2016.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                // Progress advances whether or not the entry succeeded.
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();

            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where d.TIPO = 'ATR'\n"
                    + "and pd.ID_PLANO = '531100000'\n"
                    + "and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and d.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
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
                try {
                    Contabilizacao2016.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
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
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Decides whether a rest-to-pay empenho (EMR) is processed, from its value net of
     * cancellations, payments and processed amounts.
     */
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        try {
            // The organ comes from Global.Orgao.id, not from the id_orgao field.
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA = 'EMR' ";
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                double vl_cancelado  = getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP  = getCanceladoNP(transacao, id_empenho, ano);
                double vl_processado = getProcessado(transacao, id_empenho, ano);
                double vl_pagamento = getPagamento(transacao, id_empenho, ano);
                // Worked example: VALOR 1000, cancelled 100, cancelled NP 50, paid 200, processed
                // 600. The remainder is 1000 - 350 = 650, net processed is 600 - 300 = 300, and
                // not processed is 650 - 300 = 350.
                double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
                double vl_naoprocessado = 0;
                vl_processado = vl_processado - (vl_cancelado + vl_pagamento);
                // When the remainder is zero, vl_naoprocessado stays 0, so only vl_processado
                // decides the result.
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }
                // With both parts positive, the empenho counts as processed only if it has a SER
                // liquidation dated before Global.exercicio.
                if (vl_processado > 0 && vl_naoprocessado > 0) {
                    sql = "SELECT count(*)\n"
                            + "from CONTABIL_LIQUIDACAO l\n"
                            + "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"
                            + "AND e.NUMERO = " + numero + "\n"
                            + "AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;

                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();
                    if (qry.getInt(1)  > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (vl_processado > 0 && vl_naoprocessado == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // A missing EMR empenho is only printed and treated as not processed. It never
                // throws.
                System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Writes off advances (ADU) whose term ends in month mes of id_exercicio and that have at
     * least one payment.
     */
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
        where = " WHERE "
            + "(SELECT coalesce(sum(PG.VALOR),0) "
            + "FROM CONTABIL_PAGAMENTO PG "
            + "INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "
            + "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO "
            + "AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 "
            + "AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n"
            + "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" + where;
        try {
            // Uses the same where as the main query, so the progress maximum equals the number of
            // rows processed.
            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n"
                    + "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
                    + "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
                    + "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
                    + "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n"
                    + "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
                    + "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
                    + "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
                    + "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n"                    
                    + "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n"
                    + "from CONTABIL_ADIANTAMENTO A\n"
                    + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
           
            qry = transacao.createStatement().executeQuery(sql);
            // Cancellation is checked only between rows, so the current row always finishes.
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                // VL_UTILIZADO sums non-annulled payments. The annulled ones (VL_DEVOLUCAO) are
                // passed separately to adiantamentoGasto.
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Keeps the first two characters and pads with zeros, so "12345678" becomes
                // "12000000". A null or one-character aplicacao throws here, outside the per-row
                // try, and aborts the whole run instead of being logged.
                lancto.id_recurso = lancto.id_aplicacao.substring(0,2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                // Runs outside the per-row try, so a failed date lookup stops the loop instead of
                // marking the row as an error.
                lancto.dt_previsao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO_EMPENHO"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(lancto.data));
                try {
                    Contabilizacao2016.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
                    // Progress advances only when the row succeeds, unlike the FRP loops, which
                    // advance either way.
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Baixa de Adiantamento", "", e.getMessage(), TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
