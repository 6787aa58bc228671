package contabil;

import componente.Util;
import comum.Contabilizacao2022;
import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Routines that rebuild the accounting entries for revenue forecasts,
 * budget reserves and budget commitments for a given year.
 */
public class ContabilizacaoNucleo2023 extends ContabilizacaoNucleoAbstrato {

    /**
     * Exercise year the class works on. getSomaRestituicao reads this field, not a parameter.
     */
    private int id_exercicio;
    private boolean exibirErro;
    private boolean cancelado;
    /**
     * Set when any single entry fails to post. Processing goes on with the next row, so this is
     * the only sign that a run was incomplete.
     */
    private boolean erros;
    /**
     * Optional. Every use is null-checked, so the routines also run without progress reporting.
     */
    private ProgressoInterface progressoInterface;

    /**
     * Rebuilds revenue forecast entries. When inicial is true, it posts only species 'I' for the
     * whole year, all dated 01/01. Otherwise it posts species A, E and R for month mes only.
     */
    private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes,
            boolean inicial) {

        // Zero-valued forecasts are skipped. Rubrics starting with '92' are excluded below, and
        // that filter also drops rows whose rubric join found nothing.
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = "
                + id_exercicio;

        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                    + where_ + "\n"
                    + "and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            // Progress restarts at zero for each routine, before the new maximum is known.
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            // The count statement is closed before the next query reuses qry.
            qry.getStatement().close();

            if (!inicial) {
                where_ = where_
                        + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E','R') and p.MES = "
                        + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;
            } else {
                // The initial branch rebuilds the filter without a month condition.
                where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                        + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = "
                        + id_exercicio;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR  FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;
            }

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) {
                if (cancelado) {
                    break;
                }

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                String tipo = qry.getString(1);
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_aplicacao = qry.getString(7);
                // Stays 0.0, so lancto.valor is exactly the stored forecast value.
                double valor_restituicao = 0.0;

                if (inicial) {
                    lancto.data = "01/01/" + id_exercicio;
                } else {
                    // First day of the forecast month. For example, MES 3 in 2023 gives
                    // "01/03/2023".
                    lancto.data = "01/" + Util.formatar("00", Integer.valueOf(qry.getInt(3))) + "/" + id_exercicio;
                }

                // Additions and reductions use their own events; initial and estimated use the forecast type
                if (qry.getString(1).charAt(0) != 'I' && qry.getString(1).charAt(0) != 'E') {
                    // Only A and R reach here, because the query admits only A, E, R or I.
                    if (qry.getString(1).charAt(0) == 'A') {
                        lancto.tipo_evento = "PAR";
                        lancto.evento = "PAR";
                    } else if (qry.getString(1).charAt(0) == 'R') {
                        lancto.tipo_evento = "PDR";
                        lancto.evento = "PDR";
                    }
                } else {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                }

                // A null REDUTOR counts as a non-reducing record.
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S")
                        : false;
                lancto.valor = qry.getDouble(2) - valor_restituicao;
                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                // trim drops any padding on the stored species code.
                lancto.previsao_especie = qry.getString(1).trim();
                lancto.id_rubrica = qry.getString("ID_RUBRICA");

                // Initial forecasts take their date from MES. The others take it from
                // MES_REFERENCIA, which can differ from the posting month.
                if (inicial) {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/"
                            + Util.formatar("00", Integer.valueOf(qry.getInt("MES"))) + "/" + id_exercicio);
                } else {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/"
                            + Util.formatar("00", Integer.valueOf(qry.getInt("MES_REFERENCIA"))) + "/" + id_exercicio);
                }

                // Reducing revenue records get events chosen by the first two digits of the rubric
                if (!lancto.id_rubrica.substring(0, 2).equals("15") && !lancto.id_rubrica.substring(0, 2).equals("17")
                        || !lancto.fichaReceitaRedutora) {
                    // Reached for non-reducing records, and for reducing ones outside rubrics 15
                    // and 17. Non-reducing records and reducing records of other rubrics keep the
                    // events chosen above. Reducing records in 11 get RRP and in 12 get PRS.
                    if (lancto.id_rubrica.substring(0, 2).equals("11") && lancto.fichaReceitaRedutora) {
                        lancto.tipo_evento = "RRP";
                        lancto.evento = "RRP";
                    } else if (lancto.id_rubrica.substring(0, 2).equals("12") && lancto.fichaReceitaRedutora) {
                        lancto.tipo_evento = "PRS";
                        lancto.evento = "PRS";
                    }
                } else {
                    // Reducing records in rubrics 15 or 17 always post as PRR, whatever their
                    // species.
                    lancto.tipo_evento = "PRR";
                    lancto.evento = "PRR";
                }

                // A failing row is logged and flagged but does not stop the loop. Progress
                // advances only for rows that posted.
                try {
                    Contabilizacao2022.processarPrevisaoReceita2013(transacao, lancto, tipo, 0.0,
                            qry.getString(1).charAt(0), id_exercicio, id_orgao);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    // Unlike the other routines, the stack trace is printed even when exibirErro
                    // is false.
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto,
                                TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }

            qry.getStatement().close();

        } catch (Exception e) {
            // Query or setup failures abort the whole routine, unlike per-row failures.
            throw new RuntimeException(e);
        }
    }

    /**
     * Matches revenues on the first eight characters of id_receita, which must therefore be at
     * least eight long. With no matching rows, getDouble reads SQL NULL as 0.
     */
    private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
        // Sum of the reducing revenue forecasts for the revenue, resource and month, as a negative value
        String sql = "select sum(p.VALOR)\n"
                + "from CONTABIL_PREVISAO_RECEITA p\n"
                + "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                + "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                + "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                + "where F.REDUTOR = 'S'\n"
                + "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n"
                + "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n"
                + "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and p.MES = " + mes + "\n"
                + "and p.ID_EXERCICIO = " + id_exercicio;
        try {

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Negated, so a sum of 250.00 returns -250.00.
            double valor = qry.getDouble(1) * -1;

            return valor;

        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }

    }

    /**
     * The caller's where must be a bare condition on aliases a/fh, without the WHERE keyword. Only
     * reserves with OUTROS 'N' or null are posted. The prefix adds the leading space that the
     * select below needs before the filter.
     */
    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;

        try {

            String sql = "select count(*) from CONTABIL_RESERVA a \n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n"
                    + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // This select ends without a separator, so it relies on where starting with a space.
            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) {
                if (cancelado) {
                    break;
                }

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Stored negatives are posted as their absolute value. For example, -80.00 becomes
                // 80.00.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Keeps the first two characters and zero-fills the rest, so "01100000" becomes
                // "01000000". A null or one-character ID_APLICACAO throws outside the row's try
                // and aborts the routine.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2022.escriturarReserva(transacao, lancto, false);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Unlike RDO, the caller's where is appended as given. It must start with a space, include
     * WHERE, and use aliases R/FH. No OUTROS filter is applied.
     */
    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            String sql = "select COUNT(*) \n"
                    + "from CONTABIL_RESERVA R\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n"
                    + "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n"
                    + "FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n"
                    + "R.DT_ADJUDICA \n"
                    + "FROM CONTABIL_RESERVA R\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n"
                    + "AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO" + where;
            qry = transacao.createStatement().executeQuery(sql);
            // Cancellation is checked after next(), so at most the current row is skipped.
            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDA";
                lancto.evento = "RDA";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Carries the reserve's cancellation date. It is null for reserves never
                // cancelled.
                lancto.dt_previsao = qry.getDate(8);
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2022.escriturarReserva(transacao, lancto, false);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Posts both original (EMO) and EOA commitments. The caller's where is a bare condition on
     * alias A.
     */
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') "
                + "AND " + where;

        try {
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // distinct collapses repeated rows from the reserve join on ID_PROCESSO, but only when
            // every selected column matches. DT_REF is the date of the EMO sharing the same
            // ID_EMPENHO.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, "
                    + "A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n"
                    + "(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n"
                    + "         AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n"
                    + "         AND EA.ID_ORGAO = A.ID_ORGAO \n"
                    + "         AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + "left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n"
                    + "left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO "
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // Commitments always use the run's exercise as the record's year, whereas reserves
                // read it from the row.
                lancto.id_exercicio_ficha = lancto.id_exercicio;

                // A null or empty flag is posted as "N".
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                String id_despesa = qry.getString("ID_DESPESA");
                // Every subelement starting 33503900 is posted under 33503999. Non-null codes must
                // have at least eight characters.
                if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) {
                    id_despesa = "33503999";
                }
                lancto.id_despesa = id_despesa;
                lancto.dt_previsao = qry.getDate("DT_REF");
                try {
                    Contabilizacao2022.escriturarEmpenho(transacao, lancto, false);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Orçamentário", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
