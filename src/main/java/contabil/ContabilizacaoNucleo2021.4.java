package contabil;
import componente.Util;

import comum.Contabilizacao2021;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Recomputes accounting entries for one organ and exercise. Row loops stop early when cancelado is
 * set, and a failure on a single row sets erros instead of aborting the run.
 */
public class ContabilizacaoNucleo2021 extends ContabilizacaoNucleoAbstrato {

    /**
     * Organ used to filter getDataLiquidacao; the recontabilizar methods take their own id_orgao
     * parameter, which hides this field.
     */
    private String id_orgao;
    /**
     * May be null; every progress call on it is guarded.
     */
    private ProgressoInterface progressoInterface;
    /**
     * Only decides whether row failures are written to the log; erros is set either way.
     */
    private boolean exibirErro;
    /**
     * Checked before each row is read, so a cancel takes effect between rows, never in the middle
     * of one.
     */
    private boolean cancelado;
    private boolean erros;

    /**
     * Returns the due date (index 0) and the liquidation date (index 1) of the first matching row,
     * or an empty list when nothing matches or evento is not one of the listed cases. SQL errors
     * are rethrown as RuntimeException.
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes, String dataPagto) {
        List<Date> out = new ArrayList<>();
        String sql = null, sqlPOA = null;
        String and = "\nand p.data_referencia = l.vencimento ", order = "\n order by 2 asc";
        // Most cases sort by liquidation date descending, so the first row read is the latest
        // liquidation. LRA, PRA, PGR, PLO and PLA filter by tipoDespesa, not by year. LOA, PGO and
        // POA keep only liquidations dated in the exercise year.
        switch (evento) {
            case "LRA" :
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n" +
                        "FROM CONTABIL_LIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "ORDER BY 2 desc ";
                break;
            case "PGR" :
            case "PRA" :
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n" +
                        "FROM CONTABIL_LIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N'  and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "ORDER BY 2 desc ";
                break;
            case "LOA" :
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" +
                        "ORDER BY 2 desc";
                break;
            // Keeps liquidations up to month mes. When a payment date is given, it also drops
            // liquidations made after that payment.
            case "PGO" :
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" +
                        "AND EXTRACT(month from l.DATA) <= " + mes;
                // A null or empty dataPagto leaves out the payment-date bound.
                if (dataPagto != null && !dataPagto.equals("")) {
                    sql += "\nAND L.DATA <= " + Util.parseSqlDate(dataPagto);
                }
                sql += "\norder by 2 desc";
                break;
            case "POA" :
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "left join contabil_pagamento p on p.id_regempenho = l.id_regempenho\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)+ "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" +
                        "AND EXTRACT(month from l.DATA) <= " + mes;
                // sqlPOA orders by due date ascending, so its first row is the earliest due date.
                // The left join on payments can repeat a liquidation once per payment, but only
                // the first row is read.
                sqlPOA = sql + "\norder by 1 ";
                sql += and + "\norder by 2 desc";
                break;
                case "PLO" :
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n" +
                        "FROM CONTABIL_PRELIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "order by 2 desc";
                break;
            case "PLA" :
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n" +
                        "FROM CONTABIL_PRELIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "order by 2 desc";
                break;
        }
        try {
            if (sql != null) {
                // For POA the query executed is sqlPOA, not sql.
                ResultSet qry = transacao.createStatement().executeQuery("POA".equals(evento) ? sqlPOA : sql);
                // Only the first row is used; any further rows are ignored.
                if (qry.next()) {
                    out.add(qry.getDate(1));
                    out.add(qry.getDate(2));
                } else {
                    if (!qry.next() && "POA".equals(evento)) {
                        qry = transacao.createStatement().executeQuery(sqlPOA);
                        if (qry.next()) {
                            out.add(qry.getDate(1));
                            out.add(qry.getDate(2));
                        }
                    }
                }
                qry.getStatement().close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            // Counts opening entries dated 01/01 whose credit account is 532100000 and sets the
            // progress maximum from that count. Both passes below reset progress to 0 but keep
            // this maximum.
            String sql = "select count(*)\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n" +
                    "and pc.ID_PLANO = '532100000'\n" +
                    "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and D.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // First pass: ATR entries debited to 532100000, processed with 'P' and dated 31/12 of
            // the exercise.
            sql = "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.TIPO = 'ATR'\n" +
                    "and pd.ID_PLANO = '532100000'\n" +
                    "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and D.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // This pass takes the exercise from the diary row; the second pass uses the
                // id_exercicio parameter.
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
                // A failure here is logged and flagged but does not stop the loop; query errors
                // outside this try abort the whole method.
                try {
                    Contabilizacao2021.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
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

            // Second pass: ATR entries debited to 531100000, processed with 'N'.
            sql = "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where d.TIPO = 'ATR'\n" +
                    "and pd.ID_PLANO = '531100000'\n" +
                    "and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and d.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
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
                    Contabilizacao2021.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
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
     * Decides from the EMR commitment's balances whether it is fully processed. The organ comes
     * from Global.Orgao.id, not from the id_orgao field. If no EMR row exists, it prints a message
     * and returns false.
     */
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        try {
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n" +
                    "FROM CONTABIL_EMPENHO E\n" +
                    "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "and e.ID_EMPENHO = " + id_empenho +  " and e.ID_EXERCICIO = " + ano + "\n" +
                    "AND E.TIPO_DESPESA = 'EMR' ";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                // Worked example: VALOR 1000, cancelado 100, canceladoNP 50, pagamento 200,
                // processado 600 gives resto 1000 - 350 = 650. Processado then becomes 600 - 300 =
                // 300, and naoprocessado 650 - 300 = 350.
                double
                        vl_cancelado = getCancelado(transacao, id_empenho, ano),
                        vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano),
                        vl_processado = getProcessado(transacao, id_empenho, ano),
                        vl_pagamento = getPagamento(transacao, id_empenho, ano),
                        vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento),
                        vl_naoprocessado = 0d
                ;

                vl_processado -= vl_cancelado + vl_pagamento;
                // When resto is exactly 0, naoprocessado stays 0.
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }

                // Mixed balance: the result is true only if this commitment number has an SER
                // liquidation dated before Global.exercicio.
                if (vl_processado > 0 && vl_naoprocessado > 0) {
                    sql = "SELECT count(*)\n" +
                            "from CONTABIL_LIQUIDACAO l\n" +
                            "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                            "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                            "and e.ID_EMPENHO = " + id_empenho +  " and e.ID_EXERCICIO = " + ano + "\n" +
                            "AND e.NUMERO = " + numero + "\n" +
                            "AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();
                    return qry.getInt(1) > 0;
                }
                // Example: VALOR 1000, processado 1000, pagamento 200 and no cancellations gives
                // resto 800, processado 800 and naoprocessado 0, so the result is true.
                return vl_processado > 0 && vl_naoprocessado == 0;
            } else {
                System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    /**
     * The caller's where is appended after "AND", so it must be a non-empty condition without a
     * leading WHERE or AND. Rows kept have DT_TERMINO in year id_exercicio and month mes, plus at
     * least one payment on the same commitment up to month mes.
     */
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
        where = " WHERE " +
                "(SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG INNER JOIN CONTABIL_EMPENHO EA ON " +
                "EA.ID_REGEMPENHO = PG.ID_REGEMPENHO WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO " +
                "AND EA.ID_EXERCICIO = E.ID_EXERCICIO AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 AND " +
                "EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n" +
                "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" +
                where;
        try {
            // The count uses the same where as the select below, so the progress maximum equals
            // the number of rows the loop can visit.
            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // VL_UTILIZADO sums non-annulled payments, and VL_DEVOLUCAO annulled ones, on EMO,
            // SEO, SOA and EOA commitments that share the commitment id, year and organ.
            sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n" +
                    "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
                    "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
                    "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
                    "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n" +
                    "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
                    "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
                    "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
                    "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n" +
                    "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n" +
                    "from CONTABIL_ADIANTAMENTO A\n" +
                    "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" +
                    where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2021.LanctoEscriturar lancto = new Contabilizacao2021.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                // Entries are dated at the adiantamento's DT_TERMINO.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                // ID_RECURSO here is the ficha's ID_APLICACAO, aliased in the select.
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // recurso is the first two digits of the aplicacao code, padded with zeros
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // Both plano ids come from a left join; JDBC getInt returns 0 when no
                // CONTABIL_DESPESA row matched.
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                // Progress advances only when a row succeeds, so failed rows leave the bar short
                // of its maximum.
                try {
                    Contabilizacao2021.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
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
