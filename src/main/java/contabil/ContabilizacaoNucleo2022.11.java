package contabil;
import componente.Util;

import comum.Contabilizacao2022;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

/**
 * Rebuilds the accounting entries for a selection of budget payments (PGO), extra-budget payments
 * (PGE) and liquidations of prior-year commitments (LRP), one entry per row, inside the caller's
 * connection.
 */
public class ContabilizacaoNucleo2022 extends ContabilizacaoNucleoAbstrato {

    /**
     * When off, a failed row is only printed to the stack trace and is not written to the log.
     */
    private boolean exibirErro;
    /**
     * Checked before each row is read, so a cancel stops after the row in progress; entries
     * already made stay in the caller's transaction.
     */
    private boolean cancelado;
    private boolean erros;

    /**
     * May be null; every progress call is guarded, so the loops also run without a progress
     * display.
     */
    private ProgressoInterface progressoInterface;

    /**
     * The caller's where fragment is ANDed after the fixed filter, so it must not start with WHERE
     * and needs parentheses if it contains OR.
     */
    private void recontabilizarPGO(java.sql.Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;

            // The count only sets the progress maximum; the loop below runs over its own query and
            // is not bounded by it.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO, e.NUMERO, E.ID_EXERCICIO as ano, \n"
                    + "E.ID_EMPENHO, E.ID_EXERCICIO \n"
                    + "FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);
            // Columns read by position (5 = VALOR, 6 = ANULACAO, 4 = DATA) depend on the order of
            // the SELECT list; adding or moving a column before them changes what they read.
            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                // An annulment flag of S or A turns the payment into its reversal event POA/PGA
                // instead of PGO/PGO.
                if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                    lancto.tipo_evento = "POA";
                    lancto.evento = "PGA";
                } else {
                    lancto.tipo_evento = "PGO";
                    lancto.evento = "PGO";

                }
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.id_orgao = id_orgao;
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.convenio = qry.getString("TIPO_FORNECEDOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                final int regPlano = qry.getInt("ID_REGPLANO");
                lancto.id_regplano = regPlano;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                // Needs an ID_RECURSO of at least two characters: the first two are kept and
                // padded with seven zeros, so "0110000" gives "010000000", while the full code
                // stays in id_aplicacao.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                String id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_contrato = id_contrato;
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                // The list of due dates is read below at index 0 and index 1, so it has to hold at
                // least two dates.
                List<Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), lancto.data);

                if (data_liquidacao.size() == 0) {
                    addLogItem("Pagamento Orçamentario", "",
                            "Não foi encontrado o vencimento para este pagto, verifique se houve alteração na data de liquidação "
                            + qry.getInt("ID_EMPENHO") + "/" + qry.getInt("NUMERO"), TipoItemLog.Critico);
                }

                // The first due date is kept when its text form differs from the payment date;
                // otherwise the payment date itself becomes dt_previsao. The second date is used
                // in both cases.
                if (!Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao.get(0);
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                }

                // A commitment without an advance flag is escriturated as "N".
                if (lancto.adiantamento == null) {
                    lancto.adiantamento = "N";
                }
                try {
                    //Pagamento
                    Contabilizacao2022.escriturarPagamento(transacao, lancto, false, qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));

                } catch (Exception e) {
                    // In this method erros is set only when exibirErro is on; a failed row never
                    // stops the loop.
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Pagamento Orçamentario", "", e.getMessage() + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
                        erros = true;
                    }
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

    private void recontabilizarPGE(java.sql.Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND " + where;

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // When the commitment has no ID_ORIGEM_EXTRA, it is taken from the number-0 'EME'
            // commitment with the same ID_EMPENHO, exercise and agency. Rows come in payment-date
            // order.
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"
                    + "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select first 1 ee.ID_ORIGEM_EXTRA \n"
                    + "                from CONTABIL_EMPENHO ee \n"
                    + "                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n"
                    + "                and ee.ID_EMPENHO = e.ID_EMPENHO \n"
                    + "                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n"
                    + "                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA ,"
                    + "  E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO, E.ID_EXERCICIO FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                    + where + " ORDER BY A.DATA";
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                // Column 7 is A.ANULACAO in this SELECT; S or A selects the reversal type PEA.
                if (qry.getString(7).equals("S") || qry.getString(7).equals("A")) {
                    lancto.tipo_evento = "PEA";
                } else {
                    lancto.tipo_evento = "PGE";
                }
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_orgao = id_orgao;
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_orgao_conta = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                final int regPlano = qry.getInt("ID_REGPLANO");
                lancto.id_regplano = regPlano;
                // The rubric is the plan-account code of the ficha's ID_REGPLANO.
                lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);
                lancto.id_origem = "N";
                lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
                // A resource set on the payment takes precedence over the ficha's resource; both
                // need at least two characters for the nine-digit form.
                if (qry.getString("RECURSO_PAGTO") != null) {
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                }

                // JDBC getInt returns 0 for SQL NULL, so a payment with no origin follows the PEE
                // branch.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";

                    // out[0] is the budget ficha, out[1] its exercise, and out[2] is passed to
                    // getDespesa for the expense code.
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));

                    lancto.id_ficha = out[0];
                    // Only an origin that resolves to a budget ficha is escriturated as PGE;
                    // otherwise the row is handled like a payment with no origin (PEE).
                    if (lancto.id_ficha > 0) {
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        lancto.evento = "PGE";
                        final String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                        //Verifica o recurso 
                        if (rec != null && rec.length > 0) {
                            // A missing origin resource is logged and flagged, and the row still
                            // goes on with the resource chosen above.
                            if (rec[1] != null) {
                                lancto.id_recurso = rec[1].substring(0, 2) + "0000000";
                                lancto.id_aplicacao = rec[1];
                            } else {
                                if (exibirErro) {
                                    addLogItem("Pagamento Extra-Orçamentario", "",
                                            "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
                                }
                                erros = true;
                            }
                        }

                    } else {
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                        lancto.evento = "PEE";
                        lancto.id_exercicio_ficha = lancto.id_exercicio;
                        lancto.id_ficha = qry.getInt("ID_EXTRA");
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                    }
                } else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.evento = "PEE";
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }

                lancto.id_contrato = qry.getString("ID_CONTRATO");

                try {
                    //Pagamento
                    Contabilizacao2022.escriturarPagamento(transacao, lancto, false, qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));

                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Pagamento Extra-Orçamentario", "",
                                e.getMessage(), TipoItemLog.Critico);
                    }
                    erros = true;
                }

                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    //Recontabiliza as "Liquidações de restos a pagar"
    private void recontabilizarLRP(java.sql.Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio + " AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        try {

            String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"
                    + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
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

            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                // Event choice: not pre-liquidated and processed gives evento LRP (tipo LXA when
                // annulled); not processed gives LRN, or LRA when annulled; pre-liquidated gives
                // PLR/PLR, or PRA/LPA when annulled.
                if (!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LRA";
                    } else {
                        lancto.tipo_evento = "LRP";
                    }
                    boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));

                    if (processado) {
                        lancto.evento = "LRP";
                        if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                            lancto.tipo_evento = "LXA";
                        }
                    } else {
                        lancto.evento = "LRN";
                        if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                            lancto.evento = "LRA";
                        }
                    }

                } else {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "PRA";
                        lancto.evento = "LPA";
                    } else {
                        lancto.tipo_evento = "PLR";
                        lancto.evento = "PLR";

                    }
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // Column 1 is A.ID_LIQUIDACAO. The retention is summed separately instead of read
                // from the row.
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;
                final String id_despesa = qry.getString("ID_DESPESA");
                // Every subelement starting with 33503900 is collapsed to 33503999, e.g.
                // "3350390001" becomes "33503999"; a non-null code needs at least eight
                // characters.
                if ((id_despesa != null) && (id_despesa.substring(0, 8).equals("33503900"))) {
                    lancto.id_despesa = "33503999";
                } else {
                    lancto.id_despesa = id_despesa;
                }
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"), lancto.id_exercicio_ficha);
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));

                // The rule for aplicacao_liquidacao depends on id_exercicio. Exercises without
                // their own case, such as 2014, 2016 to 2019 and 2024 onward, use
                // getContaResto2016.
                switch (id_exercicio) {
                    case 2013:
                        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                        break;

                    case 2015:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"), Global.exercicio);
                        break;

                    case 2020:
                        // Localiza a conta da proxima competência
                        int idExercicioAux = lancto.id_exercicio_ficha;
                        int contaResto = -1;
                        // Walks the account forward one exercise at a time up to Global.exercicio.
                        // The first step uses ID_PLANO and later steps use the plan code of the
                        // previous result, so a 2019 ficha with Global.exercicio 2022 looks up
                        // 2020, 2021 and 2022. If the ficha exercise is not below
                        // Global.exercicio, the value stays -1.
                        while (idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = contaResto == -1 ? qry.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto);
                            contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }
                        lancto.aplicacao_liquidacao = contaResto;

                        // Localiza o novo subelemento
                        lancto.id_regdespesa = Funcao.getContaResto2020(transacao, qry.getString("ID_DESPESA"), lancto.id_exercicio_ficha, Global.exercicio);
                        break;

                    case 2021:
                    case 2022:
                    case 2023:
                        // Localiza a conta da proxima competência
                        int idExercicioAux0 = lancto.id_exercicio_ficha;
                        int contaResto0 = -1;
                        // Same walk as the 2020 case.
                        while (idExercicioAux0 < Global.exercicio) {
                            idExercicioAux0++;
                            String conta = contaResto0 == -1 ? qry.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto0);
                            contaResto0 = Funcao.getContaProxima(transacao, idExercicioAux0, conta);
                        }
                        lancto.aplicacao_liquidacao = contaResto0;

                        // Localiza o novo subelemento
                        lancto.id_regdespesa = Funcao.getContaResto2020(transacao, qry.getString("ID_DESPESA"), lancto.id_exercicio_ficha, Global.exercicio);
                        break;

                    default:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                        break;
                }

                lancto.dt_previsao = qry.getDate("VENCIMENTO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // id_detalhe ends up holding ID_EMPENHO; this replaces the ID_DETALHE assigned
                // above.
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                lancto.id_rubrica = qry.getString("ID_DESPESA");

                // The fourth argument is false only for an agency in UF "RO". A failed row is
                // flagged in erros and the loop goes on.
                try {
                    //Liquidação
                    Contabilizacao2022.escriturarLiquidacao(transacao, lancto, false, (Global.Orgao.uf.equals("RO") ? false : true), Global.desdobramentoEstoque, Global.regraEstoqueLiq);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
