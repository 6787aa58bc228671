package contabil;

import componente.Acesso;
import componente.Util;

import comum.Contabilizacao2022;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Rebuilds the opening-of-year (ABE) entries of one exercício and órgão from CONTABIL_ABERTURA.
 * Progress and log go to an optional ProgressoInterface; every call to it is null-guarded.
 */
public class ContabilizacaoNucleo2022 extends ContabilizacaoNucleoAbstrato {

    /**
     * Callback for progress and log output. Every method may be skipped when no instance is given.
     */
    public interface ProgressoInterface {

        public void setMaximum(int length3);

        public int getValue();

        public void setIndeterminate(boolean b);

        public void addLogItem(String item, String mensagem, TipoItemLog tipo);

        public void addLogItem(Object item, String mensagem, String detalhes, TipoItemLog tipo);

        public void setAndamento(String status);

        public void showIfHided();

        public void dispose();

        public void setProgress(int i);

    }
    
    private int id_exercicio;
    private String id_orgao;
    private boolean exibirErro;
    private boolean cancelado;
    private boolean silencioso;
    private boolean erros;
    private ProgressoInterface progressoInterface;    
    private String id_recurso;
    private StringBuilder retornoAgendador;

    private Acesso acesso;  

    public ContabilizacaoNucleo2022(
        int id_exercicio,
        String id_orgao,
        boolean exibirErro,
        boolean cancelado,
        boolean silencioso,
        ProgressoInterface progressoInterface
    ) {
       

        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    private void addLogItem(String String, String message, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
        progressoInterface.addLogItem(String, message, tipoItemLog);
        }
    }
    private void setProgress(int progresso) {
        if (progressoInterface != null) {
        progressoInterface.setProgress(progresso);
        }
    }
    /**
     * Text goes to retornoAgendador only when a progress interface exists. setStatus appends even
     * without one.
     */
    private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            if (retornoAgendador != null) {
                retornoAgendador.append("\n<br>");
                retornoAgendador.append(descricao);
                retornoAgendador.append(" - ");
                retornoAgendador.append(id);
            }
            progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
        }
    }
    private void setStatus(String status) {
        if (retornoAgendador != null) {
            retornoAgendador.append("\n<br>");
            retornoAgendador.append(status);
        }
        if (progressoInterface != null) {
            progressoInterface.setAndamento(status);
        }
    }
    private void showIfHided() {
        if (progressoInterface != null) {
            progressoInterface.showIfHided();
        }
    }
    
    private void dispose() {
        if (progressoInterface != null) {
            progressoInterface.dispose();
        }
    }

    /**
     * The caller owns the connection and its commit or rollback. Any failure outside the per-row
     * escrituração is rethrown unchecked.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            // One list is shared by every row of this run and handed to each escrituração call.
            ArrayList contas = new ArrayList();
            
            // Month-0 razão rows and ABE diário rows for this exercício and órgão are removed
            // before rebuilding. Running this twice then doesn't duplicate the opening entries.
            // Both deletes share the caller's transaction.
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            
            Statement stmt = transacao.createStatement();
            
            stmt.executeUpdate(sql);
            
            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO IN ('ABE') AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            
            stmt.executeUpdate(sql);
            
            stmt.close();
            
            
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);

            
            
            // The count only sizes the progress bar; rows actually processed can differ because of
            // the inner join below.
            sql = "select count(*) from CONTABIL_ABERTURA A " +  where_;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            qry.next();
            
            setProgress(0);
            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            // The select lists ID_CONVENIO (from A and from ca) and ID_PLANO twice. Under JDBC,
            // getString by label returns the first matching column, so "ID_CONVENIO" below always
            // reads A.ID_CONVENIO, not the convênio join.
            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, \n" +
"A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, \n" +
"F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, \n" +
"A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA, P.VAR_NAT_SALDO, P.NATUREZA, \n" +
"coalesce(P.CONTA_CORRENTE,'') as CONTA_CORRENTE, ca.ID_CONVENIO, ca.ID_APLICACAO as APLICACAO_CONV, P.ID_PLANO \n" +
"FROM CONTABIL_ABERTURA A \n" +
"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO \n" +
"LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO \n" +
"LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO \n" +
"LEFT JOIN CONTABIL_CONVENIO ca ON ca.ID_CONVENIO=a.ID_CONVENIO AND ca.ID_ORGAO=a.ID_ORGAO \n" + 
where_;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            setProgress(0);
            
            // Cancelation is checked after next(), so the row just fetched when cancelado is seen
            // is skipped.
            while (qry.next() && !cancelado) {
                
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                
                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                
                // Opening entries are dated on the first day of the exercício, e.g. 2022 gives
                // "01/01/2022".
                lancto.data = "01/01/" + id_exercicio;
                
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_lancto = qry.getInt("ID_ABERTURA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                // Every despesa starting with "33503900" collapses to the single element
                // "33503999", e.g. "3350390012" becomes "33503999".
                if (lancto.id_despesa != null && lancto.id_despesa.startsWith("33503900")) lancto.id_despesa = "33503999";
                lancto.historico = " ";
                
                // Only the first matching origin fills the lancto, checked in this order: conta,
                // ficha, receita, convênio, then the abertura's own recurso. A row with both a
                // conta and a ficha is booked by conta only.
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // Recurso is the first two characters of the account's recurso padded with
                    // zeros, e.g. "123456" gives "120000". RECURSO_CONTA must be non-null and at
                    // least two characters long.
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0,2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    if (qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals("")) {
                        // The abertura's own ID_APLICACAO wins over the ficha's. It is used only
                        // when the ficha has a non-empty aplicação; otherwise the row is logged as
                        // critical and stays without recurso.
                        lancto.id_recurso = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0,2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0,2) + "0000";
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA");                           
                    } else {
                       // This critical log is written whether or not exibirErro is set, and the
                       // row is still escriturado.
                       addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")),TipoItemLog.Critico);  
                    }                   
                } else if (qry.getString("ID_RECEITA") != null) {
                    lancto.id_receita = qry.getString("ID_RECEITA");

                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");                    
                    
                } else if (qry.getString("ID_CONVENIO") != null) {
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                }
                
                // An empenho overrides ficha, exercício of the ficha and fornecedor set above.
                // Recurso and aplicação are replaced only where the lookup returns non-null.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    
                    String tipo_empenho = "EMO";

                    int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];                    
                    String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if (rec[0] != null) lancto.id_recurso = rec[0];
                    if (rec[1] != null) lancto.id_aplicacao = rec[1];
                }               
                
                // CONTA_CORRENTE is coalesced to '' in the select, so these equals calls never see
                // null.
                if ((qry.getString("CONTA_CORRENTE").equals("22") || qry.getString("CONTA_CORRENTE").equals("23") || qry.getString("CONTA_CORRENTE").equals("24")) && (qry.getString("APLICACAO_CONV") == null || qry.getString("APLICACAO_CONV").trim().equals(""))) {    
                    
                    if (exibirErro) {
                        if (qry.getString("ID_CONVENIO") !=  null) {
                                addLogItem( "Abertura","NÃO encontrado Código da Aplicação no Cadastro do Convênio","Código Convênio: "+qry.getString("ID_CONVENIO"), TipoItemLog.Atencao);                             
                        } else {
                                addLogItem( "Abertura","Plano de Conta: "+ qry.getString("ID_PLANO")+", com registro no valor: "+qry.getDouble("VALOR"), "Convênio NÃO encontrado. Verificar em Movimento: Abertura Exercício.",TipoItemLog.Atencao); 
                              }
                          } 
                      }
                
                // The fornecedor is tested with getString because getInt would return 0 for a null
                // column. Unlike the convênio warnings, this one ignores exibirErro.
                if (qry.getString("CONTA_CORRENTE").equals("3") && qry.getString("ID_FORNECEDOR") == null) {    
                    
                    addLogItem( "Abertura","Plano de Conta: "+ qry.getString("ID_PLANO")+", com registro no valor: "+qry.getDouble("VALOR"), "Fornecedor NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);                              
                }
                
                // Only the escrituração is guarded per row. A failure here flags erros and moves
                // on to the next row. A failure while building the lancto above, such as substring
                // on a null or one-character recurso, reaches the outer catch and aborts the whole
                // run as a RuntimeException.
                try {
                    
                   Contabilizacao2022.escrituracaoABE2016(transacao, lancto, contas);
                    
                } catch (Exception e) {
                    
                    if (exibirErro) {
                        addLogItem("Abertura",e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);

                    }
                    erros = true;
                    e.printStackTrace();
                }
                
                
                // Progress is advanced from the interface's current value, not from a local
                // counter.
                if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
                
            }
            
            
            // Closing the statement also closes its result set.
            qry.getStatement().close();
            
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        
    }

    /**
     * Same row mapping as recontabilizarABE, restricted to the plano accounts listed in the
     * select. It passes each row to processarTransferenciaRestos instead of the ABE escrituração,
     * and deletes nothing beforehand.
     */
    private void recontabilizarTransferenciaResto(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            ArrayList contas = new ArrayList();            

            
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);

            
            
            // This count covers all aberturas, not just the listed plano accounts, so the progress
            // maximum can exceed the rows processed.
            String sql = "select count(*) from CONTABIL_ABERTURA A " +  where_;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            qry.next();
            
            
            setProgress(0);
            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, \n" +
"A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, \n" +
"F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, \n" +
"A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA, P.VAR_NAT_SALDO, P.NATUREZA, \n" +
"coalesce(P.CONTA_CORRENTE,'') as CONTA_CORRENTE, ca.ID_CONVENIO, ca.ID_APLICACAO as APLICACAO_CONV, P.ID_PLANO \n" +
"FROM CONTABIL_ABERTURA A \n" +
"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO \n" +
"LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO \n" +
"LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO \n" +
"LEFT JOIN CONTABIL_CONVENIO ca ON ca.ID_CONVENIO=a.ID_CONVENIO AND ca.ID_ORGAO=a.ID_ORGAO \n" + 
where_ + "\n and P.ID_PLANO in ('632100000', '631100000', '631200000', '631300000', '531700000') ";
            
            qry = transacao.createStatement().executeQuery(sql);
            
            setProgress(0);
            
            while (qry.next() && !cancelado) {
                
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                
                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                                
                lancto.data = "01/01/" + id_exercicio;
                
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_lancto = qry.getInt("ID_ABERTURA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                if (lancto.id_despesa != null && lancto.id_despesa.startsWith("33503900")) lancto.id_despesa = "33503999";
                lancto.historico = " ";
                
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0,2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    if (qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals("")) {
                        lancto.id_recurso = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0,2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0,2) + "0000";
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA");                           
                    } else {
                       addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")),TipoItemLog.Critico);  
                    }                   
                } else if (qry.getString("ID_RECEITA") != null) {
                    lancto.id_receita = qry.getString("ID_RECEITA");

                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");                    
                    
                } else if (qry.getString("ID_CONVENIO") != null) {
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                }
                
                if (qry.getInt("ID_EMPENHO") > 0) {
                    
                    String tipo_empenho = "EMO";

                    int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];                    
                    String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if (rec[0] != null) lancto.id_recurso = rec[0];
                    if (rec[1] != null) lancto.id_aplicacao = rec[1];
                }               
                
                if ((qry.getString("CONTA_CORRENTE").equals("22") || qry.getString("CONTA_CORRENTE").equals("23") || qry.getString("CONTA_CORRENTE").equals("24")) && (qry.getString("APLICACAO_CONV") == null || qry.getString("APLICACAO_CONV").trim().equals(""))) {    
                    
                    if (exibirErro) {
                        if (qry.getString("ID_CONVENIO") !=  null) {
                                addLogItem( "Abertura","NÃO encontrado Código da Aplicação no Cadastro do Convênio","Código Convênio: "+qry.getString("ID_CONVENIO"), TipoItemLog.Atencao);                             
                        } else {
                                addLogItem( "Abertura","Plano de Conta: "+ qry.getString("ID_PLANO")+", com registro no valor: "+qry.getDouble("VALOR"), "Convênio NÃO encontrado. Verificar em Movimento: Abertura Exercício.",TipoItemLog.Atencao); 
                              }
                          } 
                      }
                
                if (qry.getString("CONTA_CORRENTE").equals("3") && qry.getString("ID_FORNECEDOR") == null) {    
                    
                    addLogItem( "Abertura","Plano de Conta: "+ qry.getString("ID_PLANO")+", com registro no valor: "+qry.getDouble("VALOR"), "Fornecedor NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);                              
                }
                
                try {
                    
                    // only entries whose ficha belongs to the previous year are transferred
                    int ano_anterior = Global.exercicio - 1;
                    if(ano_anterior == lancto.id_exercicio_ficha){
                        // Exercício and órgão come from Global here, not from the id_exercicio and
                        // id_orgao parameters used in the queries above.
                        Contabilizacao2022.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
                    }
                    
                } catch (Exception e) {
                    
                    if (exibirErro) {
                        addLogItem("Abertura",e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);

                    }
                    erros = true;
                    e.printStackTrace();
                }
                
                
                if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
                
            }
            
            
            qry.getStatement().close();
            
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        
    }

}
