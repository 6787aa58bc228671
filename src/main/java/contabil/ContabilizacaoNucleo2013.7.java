package contabil;

import componente.Util;

import comum.Contabilizacao2013;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Re-runs the accounting entries for credits, transfer forecasts, expense fixing and revenue
 * forecasts inside the caller's transaction. A row that fails to post sets erros and the loop
 * moves on. Any other SQL or data failure is rethrown as RuntimeException and stops the whole
 * method.
 */
public class ContabilizacaoNucleo2013 {

    private int id_exercicio;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;
    private ProgressoInterface progressoInterface;

    /**
     * where must be a non-empty SQL condition over aliases A and E, because it is appended after
     * "VALOR > 0 AND". The same filter feeds both the count and the select, so the progress
     * maximum matches the rows walked.
     */
    private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE VALOR > 0 AND " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            // Cancellation is checked only before each row. Rows already posted in the transaction
            // stay as they are.
            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.tipo_evento = "CRE";
                lancto.evento = "CRE";
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_ocorrencia = qry.getInt("ID_TIPOCRED");
                lancto.id_credito = qry.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // This runs outside the per-row try, so a null or one-character ID_APLICACAO
                // aborts the whole method. Example: aplicação "01110000" gives recurso "01000000".
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;
                try {
                    Contabilizacao2013.escriturarCredito(transacao, lancto, false);
                } catch (Exception e) {
                    // erros is set even when exibirErro is off, so the failure is recorded without
                    // a log entry.
                    if (exibirErro) {
                        e.printStackTrace();
                        this.addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With inicial, only especie 'I' rows are read, for every month of the exercício. Otherwise
     * only the given month is read, and January leaves out 'I'.
     */
    private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            if (!inicial) {
                if (mes == 1) {
                    where_ += " and p.ESPECIE in ('A','E') and P.MES = " + mes;
                } else {
                    where_ += " and p.ESPECIE in ('I', 'A','E') and P.MES = " + mes;
                }
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
            } else {
                where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
            }
            System.out.println(sql);

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                // A null ESPECIE counts as 'I' only for tipo. The later calls read column 1 again
                // directly.
                char tipo = qry.getString(1) == null ? 'I' : qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                // The month is not zero-padded here, so March of 2013 gives "01/3/2013".
                lancto.data = "01/" + qry.getInt(3) + "/" + id_exercicio;
                lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);

                // PTC or PTR combined with especie A or E maps to its own event. Every other
                // combination, including especie 'I', uses TIPO_TRANSFERE itself as the event
                // code.
                if (qry.getString(4).equals("PTC") && tipo == 'A') {
                    lancto.tipo_evento = "PCA";
                    lancto.evento = "PCA";
                } else if (qry.getString(4).equals("PTC") && tipo == 'E') {
                    lancto.tipo_evento = "PCE";
                    lancto.evento = "PCE";
                } else if (qry.getString(4).equals("PTR") && tipo == 'A') {
                    lancto.tipo_evento = "PRA";
                    lancto.evento = "PRA";
                } else if (qry.getString(4).equals("PTR") && tipo == 'E') {
                    lancto.tipo_evento = "PRE";
                    lancto.evento = "PRE";
                } else {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                }

                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.previsao_especie = qry.getString(1).trim();

                try {
                    Contabilizacao2013.processarTransferencia2013(transacao, lancto, tipo, 0.0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        this.addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * With inicial, the budgeted value of each expense ficha is posted as especie 'I', month 1,
     * previsão 0. Otherwise the month's previsões other than 'I' are posted.
     */
    private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            if (!inicial) {
                where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
                        + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;

            } else {

                where_ = "where f.VL_ORCADA <> 0 and f.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND f.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT 'I' as ESPECIE, f.VL_ORCADA, '1' as MES, 'I', '0' as ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, null as DATA, F.ID_EXERCICIO FROM CONTABIL_FICHA_DESPESA F\n" + where_;
            }
            System.out.println(sql);

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                char tipo = qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                // DATA is always null in the inicial query, so the date falls back to day 1 of
                // MES, zero-padded. MES 1 in 2013 gives "01/01/2013".
                Date dt = qry.getDate("DATA");
                if (dt == null) {
                    lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
                } else {
                    lancto.data = Util.parseSqlToBrDate(dt);
                }
                // Especie 'I' posts FOD; A, E or any other especie posts PAD.
                lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
                lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";

                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.id_ficha = qry.getInt(6);
                // Both exercício fields come from the ficha through a LEFT JOIN. A previsão with
                // no ficha reads as 0, because getInt returns 0 for SQL NULL.
                lancto.id_exercicio_ficha = qry.getInt(9);
                lancto.id_exercicio = qry.getInt(9);
                lancto.previsao_especie = qry.getString(1).trim();

                try {
                    Contabilizacao2013.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0.0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        this.addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * RU is the grandparent of the ficha's receita. The "<> '92'" condition also drops rows with
     * no rubrica, since a comparison with NULL is not true, so id_rubrica is non-null in the loop.
     */
    private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
        try {
            // The count always filters on p.MES, even when inicial selects every month.
            String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                    + where_ + "\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            if (!inicial) {
                if (Global.Orgao.nome.equals("MUNICÍPIO DE FRANCA") && Global.exercicio == 2013) {
                    where_ = where_ + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and ((P.ESPECIE in ('I','E') and p.CREDITO_ADICIONAL = 9999) or P.ESPECIE  = 'A') and p.MES = " + mes;
                } else if (mes == 1) {
                    // January leaves out especie 'I', as the transfer forecasts do.
                    where_ = where_ + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;
                } else {
                    where_ = where_ + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('I', 'A','E') and p.MES = " + mes;
                }
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;
            } else {
                where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA  FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;
            }

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2013.LanctoEscriturar lancto = new Contabilizacao2013.LanctoEscriturar();
                String tipo = qry.getString(1);
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_aplicacao = qry.getString(7);

                double valor_restituicao = 0;

                lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;

                if (qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);

                } else if (qry.getString(1).charAt(0) == 'A') {
                    lancto.tipo_evento = "PAR";
                    lancto.evento = "PAR";
                }
                lancto.valor = qry.getDouble(2) - valor_restituicao;

                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                lancto.previsao_especie = qry.getString(1).trim();
                lancto.id_rubrica = qry.getString("ID_RUBRICA");
                // MES_REFERENCIA is zero-padded, so 4 gives "01/04/" plus the exercício.
                lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);

                // The rubrica prefix overrides the especie choice: 95 or 97 gives PRR, 91 gives
                // RRP, and 92 gives PRS.
                if (lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
                    lancto.tipo_evento = "PRR";
                    lancto.evento = "PRR";
                } else if (lancto.id_rubrica.substring(0, 2).equals("91")) {
                    lancto.tipo_evento = "RRP";
                    lancto.evento = "RRP";
                } else if (lancto.id_rubrica.substring(0, 2).equals("92")) {
                    lancto.tipo_evento = "PRS";
                    lancto.evento = "PRS";
                }

                try {
                    // tipo is the full ESPECIE string. Its first character is passed again as a
                    // char.
                    Contabilizacao2013.processarPrevisaoReceita2013(transacao, lancto, tipo, 0.0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        this.addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Soma (com sinal invertido) das previsões de restituição (rubrica 92) da receita e recurso no mês
    private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
        // id_receita needs at least 8 characters, and matching is on that prefix. The órgão comes
        // from Global and the exercício from the field, not from the arguments.
        String sql = "select sum(p.VALOR)\n"
                + "from CONTABIL_PREVISAO_RECEITA p\n"
                + "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                + "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                + "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                + "where substring(ru.ID_RECEITA from 1 for 2) = '92' \n"
                + "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n"
                + "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n"
                + "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and p.MES = " + mes + "\n"
                + "and p.ID_EXERCICIO = " + id_exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // When no row matches, SUM yields NULL, getDouble reads it as 0, and the method
            // returns 0.
            double valor = qry.getDouble(1) * -1;
            return valor;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
