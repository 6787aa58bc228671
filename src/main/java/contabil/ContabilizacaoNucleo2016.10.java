package contabil;

import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao2016;
import comum.Funcao;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Recounts extra-budget payments, prior-year liquidations and bank transfers for one organ and
 * exercise, then the closing months; one failed row is logged and flagged and the pass goes on,
 * but any other error ends the pass.
 */
public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato {
    
    /**
     * exibirErro only decides whether row failures are logged; erros is set on any row failure;
     * cancelado is read before each row.
     */
    private boolean exibirErro, cancelado, erros;
    private ProgressoInterface progressoInterface;
    
    /**
     * The caller's condition is appended after AND, so it must be a non-empty SQL condition over
     * the A and E aliases.
     */
    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND "+where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+where;            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // The count uses the same filter as the row query, so the progress maximum matches the
            // rows read.
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n"
                    + "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select first 1 ee.ID_ORIGEM_EXTRA \n" +
"                from CONTABIL_EMPENHO ee \n" +
"                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n" +
"                and ee.ID_EMPENHO = e.ID_EMPENHO \n" +
"                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n" +
"                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA , "
                    + " E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"+where+" ORDER BY A.DATA";            
            qry = transacao.createStatement().executeQuery(sql);
            // Cancelling stops before the next row; rows already recorded stay in the open
            // transaction.
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                // Column 7 is ANULACAO; "S" or "A" marks a reversal (PEA). A null value throws and
                // ends the whole pass.
                if (qry.getString(7).equals("S") || qry.getString(7).equals("A")) {
                    lancto.tipo_evento = "PEA";
                } else 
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
                    // Keeps the first two characters and pads with seven zeros, e.g. "0211012"
                    // becomes "020000000". A value shorter than two characters throws outside the
                    // row try, which ends the pass.
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0,2)+"0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                } else {
                    // ID_RECURSO comes from a LEFT JOIN, so a payment with no resource and no
                    // matching extra record throws here and ends the pass.
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0,2)+"0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                }
                
                // ID_ORIGEM_EXTRA falls back to the EME record with NUMERO 0 of the same empenho;
                // getInt reads null as 0, so such rows take the plain PEE branch.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    int out[] = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    // A positive ficha means the origin has a budget record; otherwise the payment
                    // is treated as plain extra-budget (PEE).
                    if (lancto.id_ficha > 0) {
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        lancto.evento = "PGE";
                        String rec[] = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                        if (rec != null && rec.length > 0) {
                            // With no resource on the budget record the payment's own resource is
                            // kept and the entry is still recorded, only flagged as an error.
                            if(rec[1] != null) {  
                                lancto.id_recurso = rec[1].substring(0,2)+"0000000";  
                                lancto.id_aplicacao = rec[1]; 
                            } else {
                                if (exibirErro) {
                                    addLogItem("Pagamento Extra-Orçamentario", "", "recurso não encontrado ID_ORIGEM_EXTRA: "+qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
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
                // A failure here affects only this row; nothing is rolled back in this method.
                try {
                    Contabilizacao2016.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue()+1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);                        
        }
    }
    
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE EXTRACT(YEAR FROM A.DATA) = "+id_exercicio+" AND E.ID_EXERCICIO < "+id_exercicio+" AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND "+where;
        try {
            // This count joins the plan through A.ID_APLICACAO13, while the row query joins it
            // through D.ID_CONTRAPARTIDA and adds the despesa and ficha joins, so the two totals
            // need not match.
            String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"+where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n"+
                    "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, "
                    + "E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO, p.ID_PLANO, a.VENCIMENTO\n" +
            "FROM CONTABIL_LIQUIDACAO A\n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
            "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
            "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n" + where;            
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                // A pre-liquidated empenho gives event PLR (type PRA for reversals); otherwise the
                // event is LRP if processed and LRN if not.
                if (estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "PRA";
                    } else 
                        lancto.tipo_evento = "PLR";  
                    lancto.evento = "PLR";
                } else {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LRA";
                    } else 
                        lancto.tipo_evento = "LRP";  
                    boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));
                    if (processado) {
                        lancto.evento = "LRP";
                    } else {
                        lancto.evento = "LRN";
                    }
                }
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // Column 1 is ID_LIQUIDACAO.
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
                // The account derivation depends on the exercise: 2013 uses the counterpart id
                // directly, 2015 looks it up by plan, and every other year by expense.
                // Global.exercicio is passed, not id_exercicio.
                switch (id_exercicio) {
                    case 2013: lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO"); break;
                    case 2015: lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"), Global.exercicio); break;
                    default: lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio); break;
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
                    // The last argument is true for every state except "RO".
                    Contabilizacao2016.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue()+1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);                        
        }
    }
    
    private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n"+where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO,"
                    + " A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL,"
                    + " TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n" +
"left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n" +
"left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n"+where;            
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                // Chained assignment: id_conta and id_conta_origem both get the origin account.
                lancto.id_conta = 
                lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";    
                // Only inSystem partners store a numeric type that must be mapped; the others
                // store the event code itself.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                } else {
                    lancto.evento = qry.getString("ID_TIPO");
                }
                lancto.valor = qry.getDouble("VALOR");
                // Chained assignment: id_orgao_conta and id_origem both get the origin organ.
                lancto.id_orgao_conta  =
                lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");   
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // The origin account comes from a LEFT JOIN; with no match this throws outside the
                // row try and ends the pass.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0,2)+"0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                // The DUODECIMO and DEPOSITO_DESCENDIAL flags are carried in the incorporar and
                // consorcio fields; DUODECIMO defaults to "NORMAL".
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio =  qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
                // A null TRANSF_RECURSO is sent as "N".
                lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";
                try {
                    Contabilizacao2016.escriturarTransferencia(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Transferência Financeira", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue()+1);
                }
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);                        
        }
    }
    
    // Converte o tipo da transferência no código de evento correspondente
    private String tipoTransferencia(String tipo){
        String evento;
        switch(Integer.parseInt(tipo)){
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
     * Month thirteen is recorded before month fourteen, and only this method commits; the other
     * passes leave their work in the caller's transaction.
     */
    private void recontabilizarEncerramento(Connection transacao) throws SQLException{
        ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);                
        transacao.commit();
    }
}
