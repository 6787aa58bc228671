package contabil;
import componente.Util;

import comum.Contabilizacao2018;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reposts year-end and advance entries for one organ and exercise through Contabilizacao2018,
 * reporting progress and per-entry failures.
 */
public class ContabilizacaoNucleo2018 extends ContabilizacaoNucleoAbstrato {
    
    private String id_orgao;
    
    private boolean exibirErro;
    /**
     * Checked between rows by the reposting loops.
     */
    private boolean cancelado;
    
    /**
     * Set on any per-entry failure and never cleared in this class.
     */
    private boolean erros;
    
    /**
     * Optional. Every progress update is guarded against null.
     */
    private ProgressoInterface progressoInterface;

    /**
     * This returns the due date and the date of the most recent matching liquidation, in that
     * order. The list is empty when nothing matches or the event is not listed.
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes, String dataPagto) {
        final List<Date> out = new ArrayList<>();
        String sql = null;
        String sqlPOA = null;
        String and = "\nand p.data_referencia = l.vencimento ";
        String order = "\n order by 2 asc";
        switch (evento) {
            // LRA, PGR, PRA, PLO and PLA filter by tipoDespesa but not by liquidation year. LOA,
            // PGO and POA restrict the liquidation to the exercise and ignore tipoDespesa.
            case "LRA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n"
                        + "FROM CONTABIL_LIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' "
                        + "and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "ORDER BY 2 desc ";
                break;
            case "PGR":
            case "PRA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n"
                        + "FROM CONTABIL_LIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' "
                        + " and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "ORDER BY 2 desc ";
                break;
            case "LOA":
                sql = "SELECT l.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
                        + "ORDER BY 2 desc";
                break;
            // PGO limits liquidations to months up to mes and, when a payment date is given, to
            // that date or earlier.
            case "PGO":
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
                        + "AND EXTRACT(month from l.DATA) <= " + mes;
                // A null or empty dataPagto leaves only the month limit.
                if (dataPagto != null && !dataPagto.equals("")) {
                    sql += "\nAND L.DATA <= " + Util.parseSqlDate(dataPagto);
                }
                sql += "\norder by 2 desc";
                break;
            case "POA":
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "left join contabil_pagamento p on p.id_regempenho = l.id_regempenho\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
                        + "AND EXTRACT(month from l.DATA) <= " + mes;
                // sqlPOA drops the payment-date match and orders by column 1 (VENCIMENTO) rather
                // than by liquidation date.
                sqlPOA = sql + "\norder by 1 desc";
                // This variant keeps only liquidations whose due date equals a payment's
                // data_referencia.
                sql += and + "\norder by 2 desc";
                break;
            // PLO and PLA read pre-liquidations. Only columns 1 and 2 are read, so the third
            // column's id is unused by callers.
            case "PLO":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n"
                        + "FROM CONTABIL_PRELIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' "
                        + "and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "order by 2 desc";
                break;
            case "PLA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n"
                        + "FROM CONTABIL_PRELIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' "
                        + "and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "order by 2 desc";
                break;
            default:
                break;
        }

        try {
            ResultSet qry;
            if (sql != null) {
                // For POA the query run is sqlPOA, which orders by due date. The other POA text is
                // built but not executed here.
                qry = transacao.createStatement().executeQuery(evento.equals("POA") ? sqlPOA : sql);
                if (qry.next()) {
                    out.add(qry.getDate(1));
                    out.add(qry.getDate(2));
                } else {
                    if (!qry.next() && evento.equals("POA")) {
                        qry = transacao.createStatement().executeQuery(sqlPOA);
                        if (qry.next()) {
                            out.add(qry.getDate(1));
                            out.add(qry.getDate(2));
                        }
                    }
                }

                qry.getStatement().close();
            }
            return out;
        } catch (Exception e) {
            // SQL failures are rethrown unchecked, so callers do not declare SQLException.
            throw new RuntimeException(e);
        }
    }

    /**
     * These id_orgao and id_exercicio parameters shadow the field. The queries and postings in
     * this method use the parameters.
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            // The progress maximum comes from a count of entries dated 1 January that credit
            // 532100000. The loops below select ATR entries that debit 532100000 and 531100000, so
            // the total and the processed rows can differ.
            String sql = "select count(*)\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n"
                    + "and pc.ID_PLANO = '532100000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and D.ID_EXERCICIO = " + id_exercicio;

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

            // Progress restarts at 0 for each pass, reusing the same maximum.
            setProgress(0);

            // Cancellation is checked before each row. Entries already handed to
            // processarFechamentoResto are not undone here.
            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // This equals id_exercicio because the query filters on D.ID_EXERCICIO. The second
                // loop sets the parameter directly.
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
                try {
                    // The 'P' flag goes with entries debited to 532100000. The second pass uses
                    // 'N' for 531100000.
                    Contabilizacao2018.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
                } catch (Exception e) {
                    // A failing entry is logged only when exibirErro is set. erros is set either
                    // way, and the loop continues with the next entry.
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
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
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
                    Contabilizacao2018.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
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

    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        try {
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA = 'EMR' ";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                double vl_cancelado = getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);

                double vl_processado = getProcessado(transacao, id_empenho, ano);

                double vl_pagamento = getPagamento(transacao, id_empenho, ano);

                // Worked example: VALOR 1000, cancelado 100, canceladoNP 50, pagamento 300 and
                // processado 600 give resto 550, processado 200 and naoprocessado 350.
                double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);

                double vl_naoprocessado = 0;

                vl_processado = vl_processado - (vl_cancelado + vl_pagamento);

                // With nothing left (resto 0), naoprocessado stays 0, and the result is true only
                // if some processed amount remains.
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }

                // When both parts remain, the result depends on whether a SER liquidation exists
                // from a year before the current exercise.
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
                    return qry.getInt(1) > 0;
                } else if (vl_processado > 0 && vl_naoprocessado == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // A missing EMR commitment is only printed, and the method returns false.
                System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
            }
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The where argument is appended after a trailing AND. It must be a bare, non-empty condition
     * without the WHERE keyword. Only advances whose DT_TERMINO falls in this month and year, and
     * whose commitment has payments up to month mes, are selected.
     */
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
        where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) "
                + "FROM CONTABIL_PAGAMENTO PG "
                + "INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "
                + "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO "
                + "AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 "
                + "AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio
                + " AND \n"
                + "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" + where;
        try {
            // The count joins only the advance and the commitment, while the main query also
            // requires a matching expense ficha. The bar's maximum can therefore exceed the rows
            // iterated.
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
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                // The posting date is the advance's DT_TERMINO, converted to day/month/year text.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // The resource is the first two characters of ID_APLICACAO followed by six zeros,
                // so "01100000" becomes "01000000". A null or one-character value fails here,
                // outside the per-row try, so the whole pass stops with a RuntimeException.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                try {
                    Contabilizacao2018.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
                    // Progress advances only on success, so a run with failures ends short of the
                    // maximum.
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
