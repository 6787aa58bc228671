package contabil;

import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2014;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reposts the 2014 entries for extra-budgetary payments, settlement of prior-year commitments and
 * bank transfers. Each method reads rows from the database, builds a LanctoEscriturar for each one
 * and posts it through Contabilizacao2014 on the given connection.
 */
public class ContabilizacaoNucleo2014 extends ContabilizacaoNucleoAbstrato
{
    private boolean exibirErro;    
    private boolean cancelado;
    private boolean erros;
    private ProgressoInterface progressoInterface;
    
    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
        
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // The progress maximum comes from a COUNT(*) with the same WHERE clause, and progress
            // is reset before it is set.
            setProgress(0);
            if ( progressoInterface != null ) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n" +
                "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select ee.ID_ORIGEM_EXTRA \n" + 
                "                from CONTABIL_EMPENHO ee \n" + 
                "                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n" + 
                "                and ee.ID_EMPENHO = e.ID_EMPENHO \n" + 
                "                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n" + 
                "                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA ,  E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO A\n" +
                
                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                
                "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n" + where + " ORDER BY A.DATA";
            qry = transacao.createStatement().executeQuery(sql);
            
            // Cancelling stops after the current row. Rows already posted stay on the connection,
            // because nothing here rolls them back.
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                // Column 7 is A.ANULACAO. "S" or "A" marks the payment as an annulment event, PEA
                // instead of PGE.
                if( qry.getString(7).equals("S") || qry.getString(7).equals("A") )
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
                if ( qry.getString("RECURSO_PAGTO") != null ) {
                    // Only the first two characters of the aplicação are kept, padded with seven
                    // zeros. For example, "0110001" gives recurso "010000000" and keeps "0110001"
                    // as id_aplicacao.
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2)+"0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                }
                else {
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2)+"0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                }

                // ID_ORIGEM_EXTRA comes from the row itself or, failing that, from the NUMERO = 0
                // 'EME' empenho with the same ID_EMPENHO, exercise and órgão. getInt turns SQL
                // NULL into 0, so a payment with no origin falls to the PEE branch below.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    // getFichaOrcamentaria's result is read by position. Index 0 is the ficha,
                    // where 0 or less means none was found. Index 1 is the ficha's exercise. Index
                    // 2 is the key passed to getDespesa.
                    int out[] = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    if ( lancto.id_ficha > 0 ) {
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        
                        lancto.evento = "PGE";
                        String rec[] = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                        // When the origin ficha has no recurso, the error is flagged but the entry
                        // is still posted, using the recurso taken from the payment row above.
                        if ( rec != null && rec.length > 0 ) {
                            if ( rec[1] != null ) {
                                lancto.id_recurso = rec[1].substring(0, 2)+"0000000";
                                lancto.id_aplicacao = rec[1];
                            }
                            else {
                                // exibirErro only controls logging. erros is set either way, so
                                // callers can detect a partial run.
                                if ( exibirErro )
                                    addLogItem("Pagamento Extra-Orçamentario", "", "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
                                erros = true;
                            }
                        }
                    }
                    else {
                        // The origin has no budget ficha, so the payment is posted as a plain
                        // extra payment against its own empenho and extra ficha.
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                        lancto.evento = "PEE";
                        lancto.id_exercicio_ficha = lancto.id_exercicio;
                        lancto.id_ficha = qry.getInt("ID_EXTRA");
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    }
                }
                else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.evento = "PEE";
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                
                // A failure posting one row is logged and flagged, and the loop goes on with the
                // next row. Only query-level failures reach the outer catch and abort the method.
                try {
                    Contabilizacao2014.escriturarPagamento(transacao, lancto, false);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    if ( exibirErro )
                        addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
                
                if ( progressoInterface != null ) {
                    setProgress(progressoInterface.getValue()+1);
                }
            }
            
            qry.getStatement().close();
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio +" AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n" +
                        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                        "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n" +
                        where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if ( progressoInterface != null ) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n" +
                    "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO," +
                    " FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, "+
                    "e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO, p.ID_PLANO\n" +
                    "FROM CONTABIL_LIQUIDACAO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while ( qry.next() && !cancelado ) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                // A pre-liquidated empenho always gets evento PLR, whether or not it is processed.
                // Only the other branch asks estaProcessado, choosing LRP or LRN.
                if ( !estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO")) ) {
                    // Column 6 is A.ANULACAO in this query. "S" or "A" selects the annulment
                    // variant of the event type.
                    if ( qry.getString(6).equals("S") || qry.getString(6).equals("A") ) {
                        lancto.tipo_evento = "LRA";
                    }
                    else {
                        lancto.tipo_evento = "LRP";
                    }
                    boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));
                    if ( processado ) {
                        lancto.evento = "LRP";
                    }
                    else {
                        lancto.evento = "LRN";
                    }
                }
                else {
                    if ( qry.getString(6).equals("S") || qry.getString(6).equals("A") ) {
                        lancto.tipo_evento = "PRA";
                    }
                    else {
                        lancto.tipo_evento = "PLR";
                    }
                    lancto.evento = "PLR";
                }
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // Column 1 is A.ID_LIQUIDACAO, so retentions are summed per liquidation.
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"));
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
                // em 2013 usa a contrapartida da despesa; nos demais exercicios,
                // a conta obtida por Funcao.getContaResto
                if (id_exercicio == 2013){
                    lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                }
                else{
                    lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"), Global.exercicio);    
                }                
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                lancto.id_rubrica = qry.getString("ID_DESPESA");
                
                try {
                    // The last flag is false only when the órgão's UF is "RO".
                    Contabilizacao2014.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                    if ( exibirErro )
                        addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                
                if ( progressoInterface != null ) {
                    setProgress(progressoInterface.getValue()+1);
                }
            }
            
            qry.getStatement().close();
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE "+where;
        
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if ( progressoInterface != null ) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // A NULL DUODECIMO is read as 'NORMAL'. Account joins use both the account id and the
            // órgão of each side.
            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CD.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n" +
                "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n" +
                "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";
                // Only inSystem partners translate ID_TIPO through tipoTransferencia. Other
                // partners use the stored type as the event code directly.
                if ( Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem ) {
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                }
                else {
                    lancto.evento = qry.getString("ID_TIPO");
                }
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                // Each side's bank account plan is looked up with that side's own órgão, so
                // transfers between órgãos resolve correctly.
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // The recurso comes from the destination account (alias CD), cut to two characters
                // plus seven zeros, like the payment resources.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2)+"0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
                // A NULL TRANSF_RECURSO is treated as "N".
                lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";
                
                try {
                    Contabilizacao2014.escriturarTransferencia(transacao, lancto, false);
                }
                catch (Exception e) {
                    if ( exibirErro )
                        addLogItem("Transferência Financeira", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                
                if ( progressoInterface != null ) {
                    setProgress(progressoInterface.getValue()+1);
                }
            }
            
            qry.getStatement().close();
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Converts an inSystem transfer type code into the event code expected by
     * escriturarTransferencia.
     */
    private String tipoTransferencia(String tipo) {
        String evento;
        
        // The mapping is 0 and 9 to "1", 1 and 8 to "2", 2 and 3 to "3", and 4 to 7 unchanged. A
        // non-numeric type or one outside 0 to 9 throws. This call sits outside the per-row try,
        // so the throw ends the whole transfer run.
        switch(Integer.parseInt(tipo)) {
            case 0:
            case 9: evento = "1"; break;
            case 1:
            case 8: evento = "2"; break;
            case 2:
            case 3: evento = "3"; break;
            case 4: evento = "4"; break;
            case 5: evento = "5"; break;
            case 6: evento = "6"; break;
            case 7: evento = "7"; break;
            default: throw new RuntimeException("Tipo de lançamento desconhecido.");
        }
        
        return evento;
    }
    
    /**
     * Month thirteen is posted before month fourteen. The commit makes everything pending on this
     * connection permanent, including earlier steps run on it.
     */
    private void recontabilizarEncerramento(Connection transacao, boolean acertoEmliquidacao) throws SQLException {
        ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);

        transacao.commit();
    }
}
