package contabil;

import componente.Util;
import comum.Contabilizacao2019;
import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

/**
 * Each recontabilizar method reads source rows, builds one Contabilizacao2019.LanctoEscriturar per
 * row and passes it to Contabilizacao2019. A failure inside that call is recorded and the loop
 * goes on. Any other exception ends the whole method as a RuntimeException.
 */
public class ContabilizacaoNucleo2019 extends ContabilizacaoNucleoAbstrato {

    private int id_exercicio;
    private boolean exibirErro;
    /**
     * Read between rows. Setting it stops the current loop after the row in progress.
     */
    private boolean cancelado;
    /**
     * Set whenever any row fails and never cleared in this class.
     */
    private boolean erros;
    /**
     * May be null. In that case the maximum and the per-row steps are skipped, while
     * setProgress(0) still runs.
     */
    private ProgressoInterface progressoInterface;

    /**
     * where is raw SQL without the WHERE keyword and is spliced into both queries as given.
     * id_exercicio here is the parameter, not the field.
     */
    private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " where " + where;

        try {

            String sql = "SELECT COUNT(*) \n"
                    + "FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n"
                    + "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + where;

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();

            // Progress restarts at 0 for each method, so each phase has its own scale.
            setProgress(0);
            if (progressoInterface != null) {

                progressoInterface.setMaximum(rs.getInt(1));
            }

            // The count statement is closed before the listing query reuses rs.
            rs.getStatement().close();

            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO \n"
                    + "FROM CONTABIL_CREDITO A\n"
                    + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO"
                    + where;

            rs = transacao.createStatement().executeQuery(sql);

            // next() runs before cancelado is checked. Cancelling stops before the following row
            // is processed, and rows already escriturados stay in the transaction.
            while (rs.next() && !cancelado) {

                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.valor = rs.getDouble("VALOR");

                // Negative values are QDD, and zero or positive values are QDA.
                if (lancto.valor < 0) {
                    lancto.tipo_evento = "QDD";
                    lancto.evento = "QDD";
                } else {
                    lancto.tipo_evento = "QDA";
                    lancto.evento = "QDA";
                }

                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                // The recurso is the first two characters of the aplicação padded with six zeros,
                // so "01100000" becomes "01000000". This line sits outside the per-row try. A null
                // or one-character ID_RECURSO therefore aborts the whole method instead of logging
                // one row.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

                // The crédito id repeats ID_CREDITO.
                lancto.id_credito_id = lancto.id_lancto;

                try {

                    Contabilizacao2019.escriturarCredito(transacao, lancto, false);
                } catch (Exception e) {

                    if (exibirErro) {
                        e.printStackTrace();
                        // With exibirErro off, failures are neither printed nor logged and only
                        // erros records them.
                        addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }

                    erros = true;
                }

                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * When inicial is true, only especie 'I' is read for the whole exercício. Otherwise especies A
     * and E are read for MES_REFERENCIA = mes. Zero-valued previsões are never read.
     */
    private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {

        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND P.ID_EXERCICIO = " + id_exercicio;
        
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

                // ESPECIE and MES_REFERENCIA are compared in lower-case alias form, which is the
                // same alias as P.
                where_ += " and p.ESPECIE in ('A','E') and P.MES_REFERENCIA = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
            } else {

                // where_ is rebuilt instead of appended to, so the inicial selection carries no
                // month condition.
                where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;

                sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;

            }

            // The query text is printed to standard output before each run.
            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();

                // ESPECIE null is read as 'I' only for tipo. Lines 175 and 182 read the column
                // again directly.
                char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);

                lancto.valor = qry.getDouble("VALOR");

                if (inicial) {
                    lancto.data = "01/01/" + id_exercicio;
                } else {
                    // The month is not zero-padded here, so mes 3 gives "01/3/" followed by the
                    // exercício. The despesa and receita methods pad it to "03".
                    lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;
                }

                // A MES_REFERENCIA of 0, which is also what getInt returns for NULL, falls back to
                // MES for dt_previsao.
                if (qry.getInt("MES_REFERENCIA") == 0) {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
                } else {
                    lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
                }

                // PTC and PTR combined with especie A or E give PCA, PCE, PRA or PRE. Anything
                // else, including the inicial 'I' rows, uses TIPO_TRANSFERE (column 4) itself as
                // the event. A null TIPO_TRANSFERE throws outside the per-row try.
                if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A') {
                    lancto.tipo_evento = "PCA";
                    lancto.evento = "PCA";
                } else if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E') {
                    lancto.tipo_evento = "PCE";
                    lancto.evento = "PCE";
                } else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A') {
                    lancto.tipo_evento = "PRA";
                    lancto.evento = "PRA";
                } else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E') {
                    lancto.tipo_evento = "PRE";
                    lancto.evento = "PRE";

                } else {

                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                }

                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.previsao_especie = qry.getString("ESPECIE").trim();
                lancto.id_origem = qry.getString("ID_CONCESSOR");
                lancto.id_destino = qry.getString("ID_RECEBEDOR");
                // The conta is booked under the concedente órgão.
                lancto.id_orgao_conta = lancto.id_origem;

                try {

                    // Progress advances only on success. After failures the counter ends below the
                    // maximum, unlike the crédito loop, which counts every row.
                    Contabilizacao2019.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (exibirErro) {
                        addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }

                    erros = true;
                }

            }

            // Closing the statement also closes qry.
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * When inicial is true, only especie 'I' is read. Otherwise the rows are those of month mes
     * with any other especie.
     */
    private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {

        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND P.ID_EXERCICIO = " + id_exercicio;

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
                // MES filters the despesa rows, whereas transferências filter on MES_REFERENCIA.
                where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";

                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
                        + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + where_;

            } else {

                where_ += " and P.ESPECIE = 'I'";

                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
                        + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + where_;
            }

            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();

                char tipo = qry.getString(1).charAt(0);

                lancto.valor = qry.getDouble(2);
                Date dt = qry.getDate("DATA");

                if (inicial) {
                    lancto.data = "01/01/" + id_exercicio;
                } else {
                    lancto.data = "01/"
                            + Util.formatar("00", qry.getInt(3))
                            + "/"
                            + id_exercicio;
                }

                lancto.dt_previsao = dt;
                // Especie 'I' gives FOD and every other especie gives PAD. A negative value then
                // overrides either one with PED.
                lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
                lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";

                if (lancto.valor < 0) {
                    lancto.tipo_evento = "PED";
                    lancto.evento = "PED";
                }

                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.id_ficha = qry.getInt(6);
                lancto.id_exercicio_ficha = qry.getInt(9);
                // The exercício of the lançamento comes from the ficha row (column 9), not from
                // the parameter. The LEFT JOIN keeps previsões without a ficha, and for those
                // ID_FICHA and ID_EXERCICIO read as 0 and ID_APLICACAO as null.
                lancto.id_exercicio = qry.getInt(9);
                lancto.previsao_especie = qry.getString(1).trim();

                try {

                    Contabilizacao2019.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    if (exibirErro) {
                        addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * The '92' test is on RU, which is reached through left joins. When RU.ID_RECEITA is null the
     * comparison is unknown in SQL, so the row is dropped. Every row that reaches the loop
     * therefore has a non-null ID_RUBRICA for the substring calls below.
     */
    private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {

        String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND P.ID_EXERCICIO = " + id_exercicio;

        try {

            // The count applies the month and rubrica filters but not the especie filter.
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

                where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;

            } else {

                where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR  FROM CONTABIL_PREVISAO_RECEITA P\n"
                        + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
                        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
                        + where_;
            }

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();

                String tipo = qry.getString(1);

                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_aplicacao = qry.getString(7);
                // Stays 0, so lancto.valor is VALOR as read.
                double valor_restituicao = 0.0;

                if (inicial) {
                    lancto.data = "01/01/" + id_exercicio;
                } else {
                    lancto.data = "01/"
                            + Util.formatar("00", qry.getInt(3))
                            + "/"
                            + id_exercicio;
                }

                if (qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
                    lancto.tipo_evento = qry.getString(4);
                    lancto.evento = qry.getString(4);
                } else if (qry.getString(1).charAt(0) == 'A') {
                    lancto.tipo_evento = "PAR";
                    lancto.evento = "PAR";
                }

                // A null REDUTOR counts as not redutora.
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
                lancto.valor = qry.getDouble(2) - valor_restituicao;
                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                lancto.previsao_especie = qry.getString(1).trim();
                lancto.id_rubrica = qry.getString("ID_RUBRICA");
                
                if (inicial) {
                   // Inicial rows date the previsão by MES and the others by MES_REFERENCIA,
                   // zero-padded to two digits.
                   lancto.dt_previsao = Util.parseBrStrToDate(("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio));
                } else {
                   lancto.dt_previsao = Util.parseBrStrToDate(("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio));
                }
                

                // Only redutora fichas are remapped, by the first two characters of the rubrica:
                // 15 or 17 gives PRR, 11 gives RRP and 12 gives PRS. Any other prefix keeps the
                // event set above.
                if ((lancto.id_rubrica.substring(0, 2).equals("15") || lancto.id_rubrica.substring(0, 2).equals("17"))
                        && lancto.fichaReceitaRedutora) {

                    lancto.tipo_evento = "PRR";
                    lancto.evento = "PRR";
                    
                    
                } else if (lancto.id_rubrica.substring(0, 2).equals("11") && lancto.fichaReceitaRedutora) {

                    lancto.tipo_evento = "RRP";
                    lancto.evento = "RRP";
                    
                    
                } else if (lancto.id_rubrica.substring(0, 2).equals("12") && lancto.fichaReceitaRedutora) {

                    lancto.tipo_evento = "PRS";
                    lancto.evento = "PRS";
                }

                try {
                    Contabilizacao2019.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {

                    e.printStackTrace();

                    if (exibirErro) {
                        addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }

                    erros = true;
                }

            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Soma das previsões das fichas redutoras, com o sinal invertido
    private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {

        // The receita is matched on its first eight characters, so id_receita needs at least
        // eight. The órgão comes from Global.Orgao.id and the exercício from the field, not from
        // parameters. For example, redutora rows of -120.50 and -30 return 150.50. With no rows,
        // SUM yields NULL, getDouble reads 0 and the result is -0.0, which compares equal to 0.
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

            // The sign is flipped so that the negative redutora previsões return a positive
            // amount.
            double valor = qry.getDouble(1) * -1;

            return valor;

        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }

    }

}
