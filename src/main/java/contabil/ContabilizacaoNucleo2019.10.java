package contabil;

import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2019;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Recontabilizes 2019 entries by kind. Each method counts rows first to set the progress maximum,
 * then escriturates row by row. A failing row is logged and sets erros without stopping the loop.
 */
public class ContabilizacaoNucleo2019 extends ContabilizacaoNucleoAbstrato {
    private boolean exibirErro;
    private boolean cancelado;
    private boolean erros;
    private ProgressoInterface progressoInterface;

    /**
     * Recontabilizes extra-budget payments. The caller's where is appended after AND, so it must
     * be a bare condition without WHERE. Only extra fichas ('E') with the four listed despesa
     * types are read.
     */
    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + where;
            // The count uses the same filters as the main query so the progress maximum matches
            // the rows processed.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"
                + "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select first 1 ee.ID_ORIGEM_EXTRA \n" 
                        + "                from CONTABIL_EMPENHO ee \n" 
                        + "                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n"
                        + "                and ee.ID_EMPENHO = e.ID_EMPENHO \n" 
                        + "                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n" 
                        + "                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA ,  E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO,"
                + " FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO"
                + " FROM CONTABIL_PAGAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"    
                + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                + where + " ORDER BY A.DATA";
            qry = transacao.createStatement().executeQuery(sql);
            // Cancelling stops after the current row. Rows already escriturated stay in the
            // transaction.
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                // Column 7 is A.ANULACAO. "S" or "A" marks a reversal, which gets its own
                // tipo_evento.
                if (qry.getString(7).equals("S") || qry.getString(7).equals("A"))
                    lancto.tipo_evento = "PEA";
                else
                    lancto.tipo_evento = "PGE";
                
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
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);                
                lancto.id_origem = "N";
                lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
                if (qry.getString("RECURSO_PAGTO") != null) {
                    // The payment's own recurso wins over the ficha's. The recurso keeps the first
                    // two characters plus seven zeros, e.g. "01100001" gives "010000000", while
                    // the full code goes to id_aplicacao. The code needs at least two characters.
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");                                      
                }
                // getInt returns 0 for SQL NULL. A value above zero means the payment traces back
                // to a budget empenho, either directly or through the NUMERO = 0 'EME' empenho
                // found by the coalesce subquery.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    // Only when that origin has a budget ficha is the payment posted as PGE
                    // against the ficha's exercise and despesa. Otherwise it falls back to a plain
                    // extra payment (PEE), exactly as when there is no origin.
                    if (lancto.id_ficha > 0) {
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        lancto.evento = "PGE";
                        String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                        // The ficha's recurso replaces the payment's recurso. If it has none, the
                        // row is flagged critical but is still escriturated with the recurso taken
                        // from the payment.
                        if (rec != null && rec.length > 0) {
                            if (rec[1] != null) {
                                lancto.id_recurso = rec[1].substring(0, 2) + "0000000";
                                lancto.id_aplicacao = rec[1];
                            } else {
                                if (exibirErro)
                                    addLogItem(
                                        "Pagamento Extra-Orçamentario", "", "recurso não encontrado "
                                        + "ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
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
                }  else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.evento = "PEE";
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");                    
                }
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // A per-row failure is logged only when exibirErro is set, but erros is always set
                // so the caller can tell the run was incomplete.
                try {
                    Contabilizacao2019.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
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

    /*
     Recontabiliza as liquidações de restos a pagar do exercício:

     - Se o lançamento foi pré-liquidado, ele é recontabilizado como PLR.

     - Caso contrário, o evento é LRP se o empenho estiver processado,
     ou LRN se não estiver.
    */
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio + " AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"
                + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"
                + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, "
                + "e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO, p.ID_PLANO, a.VENCIMENTO\n"
                + "FROM CONTABIL_LIQUIDACAO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n"
                + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                
                // Se a liquidação de resto a pagar foi pré-liquidada...
                 if (estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
                    // Column 6 is A.ANULACAO. "S" or "A" selects the reversal tipo_evento.
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
                        lancto.tipo_evento = "PRA";
                    else
                        lancto.tipo_evento = "PLR";
                    lancto.evento = "PLR";
                // Verifica se a liquidação de resto a pagar foi processada.
                } else {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
                        lancto.tipo_evento = "LRA";
                    else
                        lancto.tipo_evento = "LRP";
                    boolean processado = estaProcessado(transacao,
                        qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));
                    if (processado)
                        lancto.evento = "LRP";
                    else
                        lancto.evento = "LRN";
                }

                lancto.valor = qry.getDouble("VALOR");                 
                lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // Retentions are summed per liquidation; column 1 is A.ID_LIQUIDACAO.
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao,
                    qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"));
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
                // The resto account depends on the exercise. 2013 uses the despesa's
                // contrapartida, 2015 looks it up by plan code, and every other year looks it up
                // by despesa code. The lookups use Global.exercicio, not the id_exercicio
                // parameter.
                switch (id_exercicio) {
                    case 2013:
                        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                        break;
                    case 2015:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao,
                            qry.getString("ID_PLANO"), Global.exercicio);
                        break;
                    default:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao,
                            qry.getString("ID_DESPESA"), Global.exercicio);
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
                try {
                    // The fourth argument is true for every órgão whose UF is not "RO".
                    Contabilizacao2019.escriturarLiquidacao(transacao,
                        lancto, false, !Global.Orgao.uf.equals("RO"), Global.desdobramentoEstoque);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Liquidação de Restos a Pagar", e.getMessage(),
                            "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Bank transfers. Here where only gets a WHERE prefix, so the caller's fragment is the whole
     * condition.
     */
    private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, "
                + "A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, "
                + "A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n"
                + "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n"
                + "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n"
                + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2019.LanctoEscriturar lancto = new Contabilizacao2019.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";
                // For inSystem partners ID_TIPO holds a code that tipoTransferencia maps to an
                // evento. For other partners ID_TIPO is already the evento.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem)
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                else
                    lancto.evento = qry.getString("ID_TIPO");
                lancto.valor = qry.getDouble("VALOR");
                // The origin órgão owns the origin account. Each side's plan account is resolved
                // with its own account and órgão.
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // The source account's recurso, e.g. "01100001" gives id_recurso "010000000". It
                // comes from a left join, so a missing source account leaves this null.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                // DUODECIMO defaults to 'NORMAL' in the query. It and DEPOSITO_DESCENDIAL are
                // carried in the incorporar and consorcio fields. reforco defaults to "N" when
                // TRANSF_RECURSO is null.
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";                            
                try {
                    Contabilizacao2019.escriturarTransferencia(transacao, lancto, false);
                } catch (Exception e) {
                    // This handler only logs and sets erros; no stack trace is printed.
                    if (exibirErro)
                        addLogItem("Transferência Financeira", e.getMessage(),
                            "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Maps transfer type codes to eventos: 0 and 9 give "1", 1 and 8 give "2", 2 and 3 give "3",
     * and 4 to 7 map to themselves. Any other number throws. A non-numeric or null tipo fails in
     * Integer.parseInt.
     */
    private String tipoTransferencia(String tipo) {
        String evento;
        switch (Integer.parseInt(tipo)) {
            case 0:
            case 9:
                evento = "1";
                break;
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
     * Closing runs month 13 before month 14. The commit happens only if both succeed, so a failure
     * leaves the transaction uncommitted.
     */
    private void recontabilizarEncerramento(Connection transacao) throws SQLException {
        ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
        transacao.commit();
    }
}
