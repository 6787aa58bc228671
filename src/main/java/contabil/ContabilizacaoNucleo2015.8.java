package contabil;
import componente.Util;

import comum.Contabilizacao2015;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Re-posts reservations (RDO, RDA, EPA) and budget and extra commitments (EMO, EME) read from the
 * database. It builds one Contabilizacao2015.LanctoEscriturar per row and posts it on the caller's
 * connection.
 */
public class ContabilizacaoNucleo2015 extends ContabilizacaoNucleoAbstrato {

    /**
     * When false, a row that fails to post is neither printed nor logged. Only `erros` is set.
     */
    private boolean exibirErro;
    /**
     * Checked before each row in every loop. Rows already posted before cancelling stay in the
     * caller's transaction, because nothing here rolls back.
     */
    private boolean cancelado;
    /**
     * Only ever set to true in this class, so it reports a failure from any run since it was last
     * cleared elsewhere.
     */
    private boolean erros;

    private ProgressoInterface progressoInterface;

    /**
     * `where` must be a bare condition over alias `a`, with no WHERE keyword, because one is
     * prepended. Rows whose OUTROS is anything other than 'N' or null are skipped.
     */
    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;

        try {
            // Uses the same joins and filter as the select below, so the progress maximum matches
            // the number of rows read.
            String sql = "select count(*) from CONTABIL_RESERVA a \n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // count(*) always returns exactly one row, so next() is not checked.
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
            qry = transacao.createStatement().executeQuery(sql);
            // A cancel stops before the next row is posted, not in the middle of one.
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // Columns are read by position here, so changing the select's column order changes
                // which date is read.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Negative stored amounts are posted as positive. For example, -150.00 is posted
                // as 150.00.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * (-1D) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Keeps only the first two characters of the application code. For example,
                // "01110000" gives "01000000". A null or one-character code throws outside the
                // per-row catch and aborts the whole method.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");

                // A posting failure is contained to this row. The loop goes on, and only `erros`
                // records it.
                try {
                    Contabilizacao2015.escriturarReserva(transacao, lancto, false);

                    // Progress advances only on a successful post, so failed rows leave the bar
                    // short of its maximum.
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

            // Closing the statement also closes its result set.
            qry.getStatement().close();
        } catch (Exception e) {
            // Any SQL error in the queries, or in building a row, aborts the method as a
            // RuntimeException without setting `erros`.
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike the other methods, `where` is appended verbatim. It must start with a space and its
     * own WHERE keyword, and refer to the reservation as alias R. There is no OUTROS filter here.
     */
    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {

        try {
            String sql = "select COUNT(*) \n"
                    + "from CONTABIL_RESERVA R\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n"
                    + "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO" + where;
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
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDA";
                lancto.evento = "RDA";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Column 8 is DT_CANCELAMENTO, which is stored as dt_previsao. DT_ADJUDICA is
                // selected but not read.
                lancto.dt_previsao = qry.getDate(8);
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * (-1D) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");

                try {
                    Contabilizacao2015.escriturarReserva(transacao, lancto, false);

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
     * Covers both EMO and EOA rows. `where` must be a bare condition over alias A, because WHERE
     * is prepended.
     */
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;

        try {
            // This count has no joins and no DISTINCT, so the progress maximum can differ from the
            // rows the select returns.
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // The left join on ID_PROCESSO yields one row per reservation of the process. DISTINCT
            // collapses these because only r.ID_PROCESSO is selected from it. The DT_REF subquery
            // must find at most one EMO row per commitment, or the query fails.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n"
                    + "(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n"
                    + "         AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n"
                    + "         AND EA.ID_ORGAO = A.ID_ORGAO \n"
                    + "         AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + "left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n"
                    + "left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO " + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * (-1D) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // Uses the caller's fiscal year, not the ficha's, as it does for every commitment
                // row.
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                // A null or empty flag defaults to "N". The same applies to ADIANTAMENTO below.
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                // For an EMO row, DT_REF is its own date. For an EOA row, it is the date of the
                // EMO it belongs to.
                lancto.dt_previsao = qry.getDate("DT_REF");

                try {
                    Contabilizacao2015.escriturarEmpenho(transacao, lancto, false );

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Or\u00e7ament\u00e1rio", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * `where` and `where_` must carry the same bare condition over alias a. `where` is reassigned
     * with the type filter, so the second pass needs the untouched copy.
     */
    private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_) {

        where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;

        try {
            String sql = "select count(*) \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // Column 4 here is DT_RETENCAO, not DATA. The second pass below reads DATA instead.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * (-1D) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                // Overwritten in both branches below. Only the branch value reaches the posting.
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                // Derived from the retention date, so the month follows DT_RETENCAO.
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                // getInt returns 0 for SQL NULL, so a missing origin takes the else branch.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    // out[0] is the ficha, out[1] its fiscal year, and out[2] the key passed to
                    // getDespesa.
                    int out[] = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_despesa = getDespesa(transacao, out[2]);
                    String rec[] = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    // Recurso and aplicacao come from the origin commitment's ficha, replacing the
                    // extra ficha's values set above.
                    lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                    lancto.id_aplicacao = rec[1];

                } else {
                    // Without an origin, the extra ficha itself is posted against, in the caller's
                    // fiscal year.
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }

                // These checks only log. The row is still posted.
                if (lancto.data == null) {
                    addLogItem("Empenho Extra", "Empenho sem data de reten\u00e7\u00e3o", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }

                if (lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
                    addLogItem("Empenho Extra", "Lan\u00e7amento extra n\u00e3o tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }

                try {
                    // The first pass posts every matching retention. Rows of ficha type 'O'
                    // without an origin are posted again by the second pass.
                    Contabilizacao2015.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }

                    erros = true;
                }
            }
            qry.getStatement().close();

            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n"
                    + "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n"
                    + "and " + where_ ;
            // Second pass: only type 'O' retentions with no origin commitment, each posted as a
            // budget retention.
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                // This pass uses DATA, so `mes` follows the commitment date rather than the
                // retention date.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * (-1D) : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                // Overrides the ID_ORIGEM_EXTRA value set above, which is always null for rows of
                // this pass.
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");


                try {
                    Contabilizacao2015.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);

                    // The maximum is not reset for this pass, so the counter keeps climbing from
                    // the first pass's value.
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Posts the reversal of the part of a reservation that was not adjudicated. Rows with equal
     * values are excluded, and so is a null VL_ADJUDICA, because the <> comparison is then
     * unknown. `where` must be a bare condition over alias a.
     */
    private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE (a.OUTROS = 'N' or a.OUTROS is null) and a.VALOR <> a.VL_ADJUDICA AND " + where;

        try {
            String sql = "select count(*) \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && (cancelado == false)) {

                Contabilizacao2015.LanctoEscriturar lancto = new Contabilizacao2015.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                // Uses event type "RDO", the same as the reservation it adjusts.
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // The sign is kept, unlike the other methods. For example, a reserve of 1000.00
                // adjudicated at 800.00 gives -200.00.
                lancto.valor = qry.getDouble(8) - qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");

                try {
                    Contabilizacao2015.escriturarBaixaPreEmpenho(transacao, lancto);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Baixa Pr\u00e9 Empenho ", e.getMessage(), "Id. Empenho: " + lancto.id_lancto, TipoItemLog.Critico);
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
