package contabil;

import componente.Util;

import comum.Contabilizacao2013;
import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Routines that re-account records (reservas, empenhos, retencoes and baixas de pre-empenho)
 * from the database and post them through Contabilizacao2013, logging failures and reporting progress.
 */
public class ContabilizacaoNucleo2013 {

    private boolean erros;
    private ProgressoInterface progressoInterface;
    private boolean cancelado;
    private boolean exibirErro;

    private void recontabilizarRDO(Connection transacao, String where_, String id_orgao, int id_exercicio) {
        // where_ is appended after AND, so it must be a complete, non-empty SQL condition on alias
        // a. It is concatenated, not bound.
        String where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where_;
        try {
            String sql = "select count(*) from CONTABIL_RESERVA a \n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" + where;

            // The count only sizes the progress bar. Its statement is closed before the main query
            // runs on the same connection.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();


            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            // Cancelling stops between rows. Rows already posted stay on the connection, because
            // nothing here commits or rolls back.
            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");

                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Negative stored amounts are posted as positive, so the event alone decides the
                // direction.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");


                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // The recurso is the first two characters of the aplicacao plus six zeros, so
                // "01110000" becomes "01000000". This runs outside the per-row try, so a null or
                // one-character aplicacao aborts the whole routine instead of only logging that
                // row.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2013.escriturarReserva(transacao, lancto, false);
                    if (progressoInterface != null) {
                        // Progress only advances after a successful posting. When any row fails,
                        // the bar stops short of the maximum.
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    // A failed row is logged only when exibirErro is set, but it always raises
                    // erros, so callers still see that something failed.
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    // erros is never cleared in this class, so one failure stays visible across
                    // later calls.
                    erros = true;
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            // Any failure outside the per-row try wraps into RuntimeException and skips the
            // remaining rows. This covers the queries and the field mapping.
            throw new RuntimeException(e);
        }
    }

    private void recontabilizarEMO(Connection transacao, String where_, String id_orgao, int id_exercicio) {
        String where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where_;
        try {
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();


            // The left join brings in ID_PROCESSO from any reserva of the same process, or NULL if
            // none exists. DISTINCT collapses the duplicates that several such reservas would
            // produce.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + "left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO" + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);

                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The ficha exercicio is taken from the id_exercicio parameter, not from the row.
                lancto.id_exercicio_ficha = lancto.id_exercicio;

                // A null or empty REFORCO or ADIANTAMENTO defaults to "N".
                lancto.reforco = qry.getString(6) == null || qry.getString(6).equals("") ? "N" : qry.getString(6);
                lancto.adiantamento = qry.getString(9) == null || qry.getString(9).equals("") ? "N" : qry.getString(9);
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2013.escriturarEmpenho(transacao, lancto, false);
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

    private void recontabilizarEME(Connection transacao, String where_, String id_orgao, int id_exercicio, String where_rp) {
        // Extra-budget empenho types are posted only when a retencao row and an extra ficha with a
        // plan account exist, because every join is inner.
        String where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where_;
        try {
            String sql = "select count(*) \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();


            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = qry.getString(6) == null || qry.getString(6).equals("") ? "N" : qry.getString(6);
                lancto.adiantamento = qry.getString(9) == null || qry.getString(9).equals("") ? "N" : qry.getString(9);
                // Provisional only; the branch below always overwrites id_regempenho.
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                // The month comes from the retention date already converted to the Brazilian
                // string format.
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                if (qry.getInt("ID_REGEMPENHO") == 3691054) {
                    System.out.println("");
                }
                // getInt returns 0 for a SQL NULL, so rows with no ID_ORIGEM_EXTRA take the else
                // branch. When there is an origin, the ficha, exercicio, fornecedor and recurso
                // come from the originating empenho rather than from the extra ficha.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    // Positions in the returned array are ficha, exercicio of the ficha, then
                    // fornecedor.
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = out[2];
                    String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));

                    // Index 1 of the returned array holds the aplicacao, and the recurso is
                    // derived from it the same way as from ID_RECURSO.
                    lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                    lancto.id_aplicacao = rec[1];
                } else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }

                // Missing dates and missing origins are logged whatever exibirErro says, and the
                // row is still posted.
                if (lancto.data == null) {
                    addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }

                if (lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
                    addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }
                try {

                    Contabilizacao2013.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);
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

            // Second pass: budget retentions ('O') with no originating empenho
            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n"
                    + "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n"
                    + "and " + where_rp;

            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = qry.getString(6) == null || qry.getString(6).equals("") ? "N" : qry.getString(6);
                lancto.adiantamento = qry.getString(9) == null || qry.getString(9).equals("") ? "N" : qry.getString(9);
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));


                // These assignments replace the values set just above. In this pass the retention
                // always posts against its own empenho and extra ficha.
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                try {
                    // Only rows with no originating empenho reach this call, and they go through
                    // the budget-retention posting.
                    Contabilizacao2013.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);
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

    private void recontabilizarEPA(Connection transacao, String where_, String id_orgao, int id_exercicio) {
        // Only reservas whose adjudicated value differs from the reserved value get a baixa.
        // Unlike recontabilizarRDO, this routine applies no OUTROS filter.
        String where = " WHERE a.VALOR <> a.VL_ADJUDICA AND " + where_;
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
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");

                // The reserva is posted with the RDO event, and escriturarBaixaPreEmpenho receives
                // it with the adjudication date from column 4.
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Signed difference, not an absolute value: reserved 1000.00 and adjudicated
                // 800.00 gives -200.00, while adjudicated 1200.00 gives +200.00.
                lancto.valor = qry.getDouble(8) - qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");


                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2013.escriturarBaixaPreEmpenho(transacao, lancto);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Baixa Pré Empenho ", e.getMessage(), "Id. Empenho: " + lancto.id_lancto, TipoItemLog.Critico);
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
