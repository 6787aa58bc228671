package contabil;
import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2022;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ContabilizacaoNucleo2023 extends ContabilizacaoNucleoAbstrato {

    /**
     * Re-posts the liquidations dated in year id_exercicio of restos a pagar empenhos
     * (TIPO_DESPESA EMR, SER or SRA) from earlier exercises. The caller's where is appended after
     * "AND", so it must be a non-empty SQL condition over the aliases A, E and P.
     */
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        ResultSet qry;
        String sql;

        where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio + " AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

        try {
            sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"
                    + where;

            // The count only sizes the progress bar; the rows that get posted come from the second
            // query.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);

            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"
                    + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO, p.ID_PLANO, a.VENCIMENTO\n"
                    + "FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);

            // Setting cancelado stops the loop between rows; rows already posted stay in the
            // transaction.
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                // Column 6 is A.ANULACAO, where "S" or "A" marks an annulment. Pre-liquidated
                // empenhos get PRA/LPA, or PLR/PLR when not annulled. A null ANULACAO throws, and
                // the outer catch then aborts the whole run.
                if (estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "PRA";
                        lancto.evento = "LPA";
                    } else {
                        lancto.tipo_evento = "PLR";
                        lancto.evento = "PLR";
                    }
                } else {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LRA";
                    }
                    else {
                        lancto.tipo_evento = "LRP";
                    }

                    // On the non-pre-liquidated path: processed gives evento LRP, with tipo LXA
                    // when annulled. Unprocessed gives evento LRN, or LRA when annulled.
                    boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));

                    if (processado) {
                        lancto.evento = "LRP";

                        if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                            lancto.tipo_evento = "LXA";
                        }
                    } else {
                        lancto.evento = "LRN";
                        if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) lancto.evento = "LRA";
                    }
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // Column 1 is A.ID_LIQUIDACAO, so the retention total is summed per liquidation.
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;

                String id_despesa = qry.getString("ID_DESPESA");

                // Needs at least 8 characters. Any code starting with 33503900 collapses to
                // 33503999, e.g. "3350390012" becomes "33503999".
                if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) id_despesa = "33503999";

                lancto.id_despesa = id_despesa;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"), lancto.id_exercicio_ficha);
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));

                // Only 2013, 2015 and 2020 to 2023 have their own rule. Every other year,
                // including 2014 and 2016 to 2019, resolves the account from ID_DESPESA.
                switch (id_exercicio) {
                    case 2013:
                        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
					break;
				case 2015:
					lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"),
							Global.exercicio);
					break;
                    case 2020: {
                        int idExercicioAux = lancto.id_exercicio_ficha;
                        int contaResto = -1;

                        // Carries the account forward one exercise at a time up to the current one
                        while (idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = contaResto == -1 ? qry.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto);
                            contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }

                        lancto.aplicacao_liquidacao = contaResto;
                    }
                    break;
                    case 2021:
                    case 2022:
                    case 2023: {
                        int idExercicioAux = lancto.id_exercicio_ficha;
                        int contaResto = -1;

                        // Each hop maps the account into the next exercise, starting from ID_PLANO
                        // and then from the plan code of the previous hop. A ficha from 2021 with
                        // Global.exercicio 2023 takes two hops, to 2022 and then 2023. If the
                        // ficha year is not below Global.exercicio, the result stays -1.
                        while (idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = contaResto == -1 ? qry.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto);
                            contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }

                        lancto.aplicacao_liquidacao = contaResto;
                    }
                    break;
				default:
					lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"),
							Global.exercicio);
					break;
                }

                lancto.dt_previsao = qry.getDate("VENCIMENTO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                lancto.id_rubrica = qry.getString("ID_DESPESA");

                // A failure on one row is logged and flagged in erros, and the loop moves on to
                // the next row. The fourth argument is false only for órgãos in RO.
                try {
                    Contabilizacao2022.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"), Global.desdobramentoEstoque, Global.regraEstoqueLiq);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        this.addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }

                if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
            }

            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Re-posts bank transfers matching the caller's where, which must be a non-empty condition
     * over alias A.
     */
    private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
        ResultSet qry;
        String sql;

        where = " WHERE " + where;

        try {
            sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);

            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n" +
                    "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n" +
                    "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";

                // For inSystem partners, ID_TIPO is translated through tipoTransferencia.
                // Otherwise it is used as the event code unchanged. This call sits outside the
                // per-row try, so an unknown type aborts the whole run.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem)
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                else
                    lancto.evento = qry.getString("ID_TIPO");

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // Keeps the first two characters and zero-fills the rest, e.g. "150010000" becomes
                // "150000000". Needs a non-null origin resource of at least two characters.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
                // A null TRANSF_RECURSO is posted as "N".
                lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";

                try {
                    Contabilizacao2022.escriturarTransferencia(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro)
                        this.addLogItem("Transferência Financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }

                if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
            }

            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps ID_TIPO to an event code: 0 and 9 give "1", 1 and 8 give "2", 2 and 3 give "3", and 4
     * to 7 map to themselves. Non-numeric text throws NumberFormatException, and any other number
     * throws RuntimeException.
     */
    private String tipoTransferencia(String tipo) {
        String evento;

        switch (Integer.parseInt(tipo)) {
            case 1:
            case 8:
                evento = "2";
                break;
            case 2:
            case 3:
                evento = "3";
                break;
            case 4:
                evento = "4";
                break;
            case 0:
            case 9:
                evento = "1";
                break;
            case 5:
                evento = "5";
                break;
            case 6:
                evento = "6";
                break;
            case 7:
                evento = "7";
                break;
            default:
                throw new RuntimeException("Tipo de lançamento desconhecido.");
        }

        return evento;
    }

    /**
     * Month 13 runs the month-thirteen closing, and any other value runs month fourteen. Unlike
     * the other re-postings, this one commits the transaction itself.
     */
    private void recontabilizarEncerramento(Connection transacao, int mes) throws SQLException {
        if (mes == 13) {
            ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        } else {
            ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
        }

        transacao.commit();
    }

    /**
     * Re-posts payments of restos a pagar empenhos (EMR, SER, SRA) matching the caller's where,
     * which must be a non-empty condition over aliases A and E.
     */
    private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        ResultSet qry;
        String sql;

        where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

        try {
            sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);

            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n" +
                    "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO \n" + 
                    "FROM CONTABIL_PAGAMENTO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" + 
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                // Lists every liquidation of the payment's empenho, ordered by id. Only the first
                // row, the lowest ID_LIQUIDACAO, supplies the account, date and rubrica.
                String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L\n" +
                        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "\n" +
                        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                        "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n" +
                        "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO") + " order by l.ID_LIQUIDACAO asc";

                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);

                // ANULACAO "S" or "A" marks an annulment, posted as PRA. Anything else is PGR.
                if (qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A"))
                    lancto.tipo_evento = "PRA";
                else
                    lancto.tipo_evento = "PGR";

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_orgao = id_orgao;

                // The list must hold at least two dates. When the first equals the payment date,
                // the payment date is used as the forecast date. Either way the second date
                // becomes dt_previsao2.
                List<Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), null);

                if (!Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao.get(0);
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                }

                // Processed empenhos get evento PGR, and unprocessed ones get PRN.
                boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"));

                if (processado) {
                    lancto.evento = "PGR";
                } else {
                    lancto.evento = "PRN";
                }

                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.convenio = qry.getString("TIPO_FORNECEDOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");

                String id_despesa = qry.getString("ID_DESPESA");

                if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) id_despesa = "33503999";

                lancto.id_despesa = id_despesa;
                lancto.id_orgao = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                if (qry_l.next()) {
                    // 2013 and earlier use the counterpart account directly. 2015 goes through
                    // getContaResto, and 2020 onward walks the account forward year by year. The
                    // remaining years resolve it from ID_DESPESA.
                    if (id_exercicio <= 2013) {
                        lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                    } else if (id_exercicio == 2015) {
                        // A null ID_PLANO is only logged; the lookup still runs with null.
                        if (qry_l.getString("ID_PLANO") == null) {
                            this.addLogItem("Problema na liquidação do resto a pagar", "Id do empenho: " + qry.getInt("ID_REGEMPENHO"), TipoItemLog.Critico);
                        }
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
                    } else if (id_exercicio >= 2020) {
                        int idExercicioAux = lancto.id_exercicio_ficha;
                        int contaResto = -1;

                        while (idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = contaResto == -1 ? qry_l.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto);
                            contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }

                        lancto.aplicacao_liquidacao = contaResto;

                        // When no account is found, no entry is written for this payment and the
                        // loop goes on to the next row.
                        if (lancto.aplicacao_liquidacao == -1) {
                            this.addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " + qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                            continue;
                        }
                    } else {
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);

                        if (lancto.aplicacao_liquidacao == -1) {
                            this.addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " + qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                            continue;
                        }
                    }

                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");
                } else {
                    // Without any liquidation, aplicacao_liquidacao, dt_liquidacao and id_rubrica
                    // stay unset, and the payment is still posted.
                    System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): " + qry.getString("ID_REGEMPENHO"));
                }

                qry_l.getStatement().close();

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                try {
                    // The last argument reads as empenho/exercise, e.g. "15/2022".
                    Contabilizacao2022.escriturarPagamento(transacao, lancto, false, qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
                } catch (Exception e) {
                    if (exibirErro)
                        this.addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                    e.printStackTrace();
                }

                if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
            }

            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * All three flags start false. exibirErro controls whether per-row failures are logged,
     * cancelado stops the loops, and erros records that at least one row failed.
     */
    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;

    private ProgressoInterface progressoInterface;

}
