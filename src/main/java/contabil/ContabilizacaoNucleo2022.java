/*
 * Rebuilds the CONTABIL_DIARIO and CONTABIL_RAZAO rows of one órgão and exercise for a chosen
 * month. recontabilizar first deletes the month's existing rows, then runs a fixed sequence of
 * recontabilizarXXX passes. Each pass counts its source rows to size the progress bar, reads the
 * rows, fills a Contabilizacao2022.LanctoEscriturar per row and hands it to a Contabilizacao2022
 * posting method. All passes share the caller's transaction, the cancelado flag checked by their
 * loops and the erros flag that failures set; recontabilizar commits only in non-silent mode and
 * only when neither flag is set. Status and log lines go to the optional ProgressoInterface, and
 * some also go to the retornoAgendador buffer.
 */
package contabil;

import componente.Acesso;
import componente.Util;

import comum.Contabilizacao2022;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.awt.HeadlessException;
import componente.Parceiro;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

/**
 * Supplies the recontabilizar and retornoAgendador overrides of ContabilizacaoNucleoAbstrato. One
 * instance holds the settings of one run: órgão, exercise and the display flags, given to the
 * constructor. Every pass and lookup receives the open Connection from the caller and never opens
 * or closes it itself.
 */
public class ContabilizacaoNucleo2022 extends ContabilizacaoNucleoAbstrato {

    /**
     * Callback surface the passes drive. setMaximum and setProgress size and advance a bar, and
     * getValue is read back so each processed row can add one. setIndeterminate switches to a busy
     * state around deletions and the closing steps, and the two addLogItem forms receive log
     * lines. Every call from this class is guarded by a null check, so a null interface runs
     * headless.
     */
    public interface ProgressoInterface {

        public void setMaximum(int maximo);

        public int getValue();

        public void setIndeterminate(boolean indeterminado);

        /**
         * Short log form; the class's three-argument wrapper forwards here.
         */
        public void addLogItem(String item, String mensagem, TipoItemLog tipo);

        /**
         * Detailed log form; the class's four-argument wrapper forwards here after optionally
         * copying the line into retornoAgendador.
         */
        public void addLogItem(Object item, String mensagem, String detalhes, TipoItemLog tipo);

        /**
         * Receives the text passed to setStatus, such as "Recontabilizando receitas
         * orçamentárias...".
         */
        public void setAndamento(String status);

        /**
         * Called before the commit or rollback decision and before an error dialog, so the user
         * sees the outcome.
         */
        public void showIfHided();

        /**
         * Called only from the finally block of silent runs.
         */
        public void dispose();

        public void setProgress(int progresso);

    }
    
    /**
     * Exercise of the run. It is concatenated into SQL as a bare number and into dates such as
     * "01/01/2022" for 2022.
     */
    private int id_exercicio;
    
    /**
     * Órgão of the run. It reaches SQL through Util.quotarStr, except in the few lookups that bind
     * Global.Orgao.id as a parameter instead.
     */
    private String id_orgao;

    /**
     * Indica se os erros de contabilização devem ser exibidos e registrados no log.
     */
    private boolean exibirErro;

    /**
     * Flag de cancelamento da contabilização.
     */
    private boolean cancelado;
    /**
     * When true, recontabilizar skips the closed-month and logged-month checks. Start and stop
     * notes go to retornoAgendador instead of the status bar, commit and rollback are left to the
     * caller, and the progress interface is disposed at the end. haBalanceteArmazenadoMes also
     * answers true without an alert.
     */
    private boolean silencioso;

    /**
     * Indica se ocorreram erros durante a contabilização.
     */
    private boolean erros;

    /**
     * Usado para interação com a interface de contabilização.
     */
    private ProgressoInterface progressoInterface;    
    private String id_recurso;
    /**
     * Optional buffer of "\n<br>"-separated status and log lines, set through setRetornoAgendador.
     * Silent runs append to it without a null check, so it must be set before a silent
     * recontabilizar.
     */
    private StringBuilder retornoAgendador;

    /**
     * Held only for getAcesso and setAcesso; no pass reads it.
     */
    private Acesso acesso;  

    /**
     * Stores the run settings. Nothing else in the class assigns cancelado, so a true value here
     * stops every pass before its first row. The deletions and count queries still run, and
     * recontabilizar then rolls back.
     */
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

    /**
     * Unlike the four-argument form, this one never writes to retornoAgendador; with no progress
     * interface the line is simply dropped.
     */
    private void addLogItem(String String, String message, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
        progressoInterface.addLogItem(String, message, tipoItemLog);
        }
    }
    /**
     * Null-guarded so the passes can report progress without checking for a headless run
     * themselves.
     */
    private void setProgress(int progresso) {
        if (progressoInterface != null) {
        progressoInterface.setProgress(progresso);
        }
    }
    /**
     * The buffer append is nested inside the interface check, so lines are recorded in
     * retornoAgendador only when a progress interface exists. For example, descricao "Créditos"
     * and id "Id.: 7" append "\n<br>Créditos - Id.: 7". The parameters map to the interface's
     * mensagem and detalhes.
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
    /**
     * Unlike addLogItem, the buffer append here does not depend on the interface, so status lines
     * reach retornoAgendador even in headless runs.
     */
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
     * Rebuilds the ABE entries of the exercise from CONTABIL_ABERTURA. It first removes the
     * existing ones, then posts one LanctoEscriturar per opening row, dated 01/01 of the exercise,
     * through Contabilizacao2022.escrituracaoABE2016. recontabilizar calls it for month 0 only,
     * followed by recontabilizarVAR for the 01/01 variations.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            // A single list passed to every escrituracaoABE2016 call of this pass, so it is shared
            // across all rows rather than created per row.
            ArrayList contas = new ArrayList();
            
            // Removes the month-0 CONTABIL_RAZAO rows. The second statement then removes ABE diary
            // rows of every month, which is broader than the MES = 1 filter recontabilizar applies
            // for month 0.
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            
            Statement stmt = transacao.createStatement();
            
            stmt.executeUpdate(sql);
            
            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO IN ('ABE') AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            
            stmt.executeUpdate(sql);
            
            stmt.close();
            
            
            // Filter reused by both the count and the row query. Only órgão and exercise restrict
            // CONTABIL_ABERTURA; there is no month filter, because every opening row belongs to
            // 01/01.
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);

            
            
            // The count has no joins. Opening rows whose ID_REGPLANO has no CONTABIL_PLANO_CONTA
            // match are counted but not iterated, so the bar can end below its maximum.
            sql = "select count(*) from CONTABIL_ABERTURA A " +  where_;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            // count(*) always yields one row, so next() is not tested.
            qry.next();
            
            setProgress(0);
            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            // CONTA_CORRENTE is coalesced to '', so the equals checks on it below never meet null.
            // The LEFT JOINs leave RECURSO_CONTA, APLICACAO_FICHA and APLICACAO_CONV null when no
            // account, ficha or convênio matches.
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
            
            // The loop stops at the end of the rows or as soon as cancelado is true. Rows already
            // posted stay in the transaction until recontabilizar decides to commit or roll back.
            while (qry.next() && !cancelado) {
                
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                
                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                
                // All opening entries share this date string; for exercise 2022 it is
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
                // An expense code starting with 33503900 is replaced by the fixed code 33503999
                // before posting. For example, "3350390012" becomes "33503999". A null code is
                // left as it is.
                if (lancto.id_despesa != null && lancto.id_despesa.startsWith("33503900")) lancto.id_despesa = "33503999";
                lancto.historico = " ";
                
                // Chooses where recurso and aplicação come from, taking the first key present in
                // this order: bank account (ID_CONTA > 0), ficha, receita, convênio, and otherwise
                // the row's own columns. getInt reads SQL null as 0, so a null ID_CONTA falls
                // through to the next test.
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // The recurso is the first two characters of the account's recurso padded with
                    // four zeros; for example, "0110000" gives "010000". The full code becomes the
                    // aplicação. A null RECURSO_CONTA throws here, outside the row's inner try, so
                    // the outer catch ends the whole pass.
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0,2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    // The row's own ID_APLICACAO wins over the ficha's, which is used only when
                    // the row has none. If the ficha has no aplicação, the row is logged as
                    // Critico but still posted, with recurso and aplicação left unset.
                    if (qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals("")) {
                        lancto.id_recurso = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0,2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0,2) + "0000";
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA");                           
                    } else {
                       addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")),TipoItemLog.Critico);  
                    }                   
                } else if (qry.getString("ID_RECEITA") != null) {
                    // Receita rows take recurso and aplicação directly from CONTABIL_ABERTURA,
                    // without the two-character padding used for accounts and fichas.
                    lancto.id_receita = qry.getString("ID_RECEITA");

                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");                    
                    
                } else if (qry.getString("ID_CONVENIO") != null) {
                    // Only the convênio code is set here; recurso and aplicação stay unset for
                    // these rows unless the empenho branch below fills them.
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                } else {
                    // Fallback for rows with no account, ficha, receita or convênio: the opening
                    // row's own recurso and aplicação are used as stored.
                    lancto.id_recurso = qry.getString("ID_RECURSO");
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                }
                
                // For rows tied to an empenho, the register found by getId_regempenhoABE overrides
                // ficha, ficha exercise and fornecedor. When no register is found, all of these
                // become 0.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    
                    // The recurso is always looked up among EMO registers, whatever the year rule
                    // getId_regempenhoABE applied just above.
                    String tipo_empenho = "EMO";

                    int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];                    
                    // getRecurso returns nulls on a miss, and only non-null values replace the
                    // recurso and aplicação set earlier.
                    String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if (rec[0] != null) lancto.id_recurso = rec[0];
                    if (rec[1] != null) lancto.id_aplicacao = rec[1];
                }               
                
                // When exibirErro is on, warns if the plan's conta corrente is 22, 23 or 24 and
                // the convênio has no aplicação. The message depends on whether the row has a
                // convênio code. The row is still posted either way.
                if ((qry.getString("CONTA_CORRENTE").equals("22") || qry.getString("CONTA_CORRENTE").equals("23") || qry.getString("CONTA_CORRENTE").equals("24")) && (qry.getString("APLICACAO_CONV") == null || qry.getString("APLICACAO_CONV").trim().equals(""))) {    
                    
                    if (exibirErro) {
                        if (qry.getString("ID_CONVENIO") !=  null) {
                                addLogItem( "Abertura","NÃO encontrado Código da Aplicação no Cadastro do Convênio","Código Convênio: "+qry.getString("ID_CONVENIO"), TipoItemLog.Atencao);                             
                        } else {
                                addLogItem( "Abertura","Plano de Conta: "+ qry.getString("ID_PLANO")+", com registro no valor: "+qry.getDouble("VALOR"), "Convênio NÃO encontrado. Verificar em Movimento: Abertura Exercício.",TipoItemLog.Atencao); 
                              }
                          } 
                      }
                
                // Warns, regardless of exibirErro, when conta corrente is 3 and the row has no
                // fornecedor; the row is still posted.
                if (qry.getString("CONTA_CORRENTE").equals("3") && qry.getString("ID_FORNECEDOR") == null) {    
                    
                    addLogItem( "Abertura","Plano de Conta: "+ qry.getString("ID_PLANO")+", com registro no valor: "+qry.getDouble("VALOR"), "Fornecedor NÃO encontrado. Verificar em Movimento: Abertura Exercício.", TipoItemLog.Atencao);                              
                }
                
                // A failure here is logged when exibirErro is on, sets erros and moves on to the
                // next row. One bad row therefore does not stop the pass, but it does block the
                // commit in recontabilizar.
                try {
                    
                   Contabilizacao2022.escrituracaoABE2016(transacao, lancto, contas);
                    
                } catch (Exception e) {
                    
                    if (exibirErro) {
                        addLogItem("Abertura",e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);

                    }
                    erros = true;
                    e.printStackTrace();
                }
                
                
                // Progress advances by reading the current value back and adding one, so it stays
                // correct after setProgress(0) at the start of the pass.
                if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
                
            }
            
            
            qry.getStatement().close();
            
        } catch (Exception e) {
            // Any failure outside the per-row try, such as a SQL error or a null recurso, ends the
            // pass. The exception propagates to recontabilizar's catch, which returns false.
            throw new RuntimeException(e);
        }
        
    }

    /**
     * Re-reads the CONTABIL_ABERTURA rows of five plan accounts and builds each LanctoEscriturar
     * exactly as recontabilizarABE does. It then hands each one to processarTransferenciaRestos
     * instead of escrituracaoABE2016. It deletes nothing itself and is called for month 1 only,
     * before the monthly passes.
     */
    private void recontabilizarTransferenciaResto(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            ArrayList contas = new ArrayList();            

            
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);

            
            
            // The count omits the plan-account filter applied to the row query, so the maximum
            // counts every opening row while only those five accounts are iterated.
            String sql = "select count(*) from CONTABIL_ABERTURA A " +  where_;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            qry.next();
            
            
            setProgress(0);
            if (progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            // Same columns and joins as the ABE query. The trailing IN list limits the rows to
            // five plan codes.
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
            
            // Same cancellation rule as the ABE loop: the loop exits once cancelado is true.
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
                    // Compares against Global.exercicio rather than the id_exercicio parameter.
                    // For 2022, only rows whose ficha exercise is 2021 are transferred. Rows that
                    // took neither the ficha nor the empenho branch keep id_exercicio_ficha at 0,
                    // so they are never transferred.
                    if(ano_anterior == lancto.id_exercicio_ficha){
                        // Passes Global.exercicio and Global.Orgao.id rather than this instance's
                        // id_exercicio and id_orgao.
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

    // Refazer transferencia resultado (Conta 237...)
    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
        // Reposts, as RES entries dated 02/01, the month-1 ABE diary rows whose credit or debit
        // account starts with one of five seven-character prefixes. Rows matched on the credit
        // side are passed with "C"; those matched on the debit side follow, passed with "D". It
        // runs after the month-1 passes and reads ABE rows that the month-1 deletion left in
        // place, since that deletion excludes TIPO 'ABE'.
        try {
            // Joins both plan sides of each diary row. The credit side's code is returned as
            // ID_PLANO and the prefix test is made on its first seven characters; for example, a
            // code starting "2371101" matches.
            String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n" +
                         "from CONTABIL_DIARIO D\n" +
                         "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                         "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +

                         "where D.TIPO = 'ABE'\n" +
                         "and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
                         "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                         "and D.ID_EXERCICIO = " + id_exercicio;

            //Recolocando a disponibilidade conforme a soma da credora
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            // No count query runs here, so the bar keeps the maximum of the previous pass while
            // being reset to 0.
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                // One day after the 01/01 opening entries; for 2022 the string is "02/01/2022".
                lancto.data = "02/01/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // Exercise, fornecedor, contrato, empenho, ficha, account, recurso and convênio
                // are copied from the diary row itself rather than recomputed from source tables.
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                lancto.id_contrato = qry.getString("ID_CONTRATO");

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");

                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;

                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");

                // id_origem carries the matched plan code, for example one starting "2371301",
                // into processarDisponibilidade.
                lancto.id_origem = qry.getString("ID_PLANO");

                try {
                    // A failure is logged when exibirErro is on, sets erros and lets the loop
                    // continue with the next row.
                    Contabilizacao2022.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);

            }
            qry.getStatement().close();

            // Mirror of the first query on the debit side. Its ID_PLANO is the debit account, and
            // each match is posted with "D".
            sql = "select pd.ID_PLANO as ID_PLANO, d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +

                    "where D.TIPO = 'ABE'\n" +
                    "and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n" +
                    "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                    "and D.ID_EXERCICIO = " + id_exercicio;

            //Recolocando a disponibilidade conforme a soma da devedora
            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                lancto.data = "02/01/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                lancto.id_contrato = qry.getString("ID_CONTRATO");

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");

                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;

                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");

                lancto.id_origem = qry.getString("ID_PLANO");
                try {
                    // "D" selects the debit-side handling in processarDisponibilidade, as "C" did
                    // for the first loop.
                    Contabilizacao2022.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);

            }
            qry.getStatement().close();
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Soma dos lancamentos de abertura (contas 53%) da aplicacao
    private double getSomaDiario(Connection transacao, String id_aplicacao) {
        // Sums VALOR of month-1 ABE diary rows whose debit account code starts with 53 and whose
        // aplicação matches. The filter uses Global.Orgao.id and this instance's exercise. SUM
        // over no rows is SQL null, which getDouble reads as 0.
        String sql = "select sum(d.VALOR)\n" +
                "from CONTABIL_DIARIO D\n" +
                "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                "where D.MES = 1 and D.TIPO = 'ABE'\n" +
                "and pd.ID_PLANO like '53%'\n" +
                "and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\n" +
                "and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "and D.ID_EXERCICIO = " + id_exercicio;


        try {
            double valor = 0d;
            // The statement is left to be closed by the driver when the transaction ends; only one
            // value is read.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            valor = qry.getDouble(1);
            return valor;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }


    /**
     * Finds the main register (NUMERO = 0) of an empenho number and year for this órgão. The type
     * is chosen by year: EMR for years before Global.exercicio and EMO otherwise, so with
     * Global.exercicio 2022 a 2021 empenho is looked up as EMR.
     */
    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {

        String where_sql = "";
        if (ano < Global.exercicio) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        // The five columns are returned in this order: ID_REGEMPENHO, exercise, ficha, fornecedor
        // and the subelement's ID_REGPLANO. The last is 0 when the LEFT JOIN finds no despesa.
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" +
                "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano +
                " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) +
                where_sql;
        try {
            // All five slots start at 0, so a miss returns zeros. Callers such as
            // recontabilizarVAR test out[0] == 0 to detect it.
            int[] out = new int[5];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                // A miss is only printed to standard output and not logged through the progress
                // interface.
                System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    // Buscar o Id_regempenho para lancamentos de abertura
    private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta) {

        // Same lookup as getId_regempenho, except that the three listed plan accounts force EMO
        // even for earlier years. With Global.exercicio 2022 and year 2021, account "895510000"
        // searches EMO while any other account searches EMR. conta is dereferenced only when the
        // year is earlier, and must then be non-null.
        String where_sql;
        if (ano < Global.exercicio &&
                !conta.equals("895510000") && !conta.equals("899510000") && !conta.equals("895310000")) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        // Identical SQL to getId_regempenho apart from the type clause built above; the result has
        // the same five-slot layout, with zeros on a miss.
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n" +
                "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano +
                " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) +
                where_sql;
        try {
            int[] out = new int[5];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Looks up the same five columns by register id alone, without órgão, type or NUMERO filters.
     * Slots stay 0 and a line is printed when nothing matches.
     */
    private int[] getEmpenho(Connection transacao, int id_regempenho) {
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n" +
                "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                "WHERE e.ID_REGEMPENHO = " + id_regempenho;
        try {
            int[] out = new int[5];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
                out[4] = qry.getInt(5);
            } else {
                System.out.println("Empenho não encontrado id = " + id_regempenho);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Returns {ID_RECURSO, ID_APLICACAO} of the ficha of the main register (NUMERO = 0) of the
     * given type. Both elements stay null when no row matches, and recontabilizarABE tests each
     * element separately before using it.
     */
    private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa) {
        String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n" +
                "FROM CONTABIL_EMPENHO e\n" +
                "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n" +
                "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                "AND e.ID_EXERCICIO = " + ano + "\n" +
                "AND e.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n" +
                "AND e.NUMERO = 0\n" +
                "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao);

        // The array is created before the query, so a miss returns two nulls rather than null
        // itself.
        try {
            String[] out = new String[2];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getString(1);
                out[1] = qry.getString(2);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Maps a bank account to the level-6 plan register of the same plan code in the given
     * exercise. The account's CONTABIL_CONTA_PLANO row for that exercise supplies an ID_PLANO,
     * which is then looked up among the exercise's level-6 plan rows.
     */
    private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
        try {
            // Stays 0 when the account has no CONTABIL_CONTA_PLANO row for that exercise, and
            // callers receive 0 without an error.
            int id_regplano = 0;
            String sql = "select c.ID_REGPLANO, p.ID_PLANO \n" +
                         "from CONTABIL_CONTA_PLANO c \n" +
                         "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n" +
                         "where c.ID_CONTA = " + id_conta + "\n" +
                         "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                         "and c.ID_EXERCICIO = " + id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                // The second lookup filters only by level, plan code and exercise, not by órgão.
                sql = "select p.ID_REGPLANO, p.ID_PLANO \n" +
                        "from CONTABIL_PLANO_CONTA p \n" +
                        "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO")) + " and p.ID_EXERCICIO = " + id_exercicio;
                qry = transacao.createStatement().executeQuery(sql);
                // The throw is caught by the surrounding catch and wrapped again, so callers see a
                // RuntimeException whose cause carries the "Conta bancária não existe" message.
                if (qry.next())
                    id_regplano = qry.getInt(1);
                else throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
            }
            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Translates a despesa register into the level-6 register with the same ID_DESPESA in
     * exercicioFicha. It throws when the register itself or its counterpart is missing.
     * recontabilizarLRP calls it outside its per-row try, so a throw ends that whole pass.
     */
    private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho, int exercicioFicha) {

        try {
            String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
                    "from CONTABIL_DESPESA d\n" +
                    "where d.ID_REGDESPESA = " + id_regdespesa;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                // Lookup by code, level 6 and exercise. The code of a register from any year is
                // thereby carried into the ficha's exercise.
                sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
                        "from CONTABIL_DESPESA d \n" +
                        "where d.NIVEL = 6 and d.ID_DESPESA = " + Util.quotarStr(qry.getString("ID_DESPESA")) + " and d.ID_EXERCICIO = " + exercicioFicha;
                qry = transacao.createStatement().executeQuery(sql);
                // Only the first matching register is returned when several share code, level and
                // exercise.
                if (qry.next()) {
                    return qry.getInt(1);
                } else
                    throw new RuntimeException("Conta despesa não existe. Conta: " + id_regdespesa + " Empenho: " + id_empenho);
            } else
                throw new RuntimeException("Conta de despesa não existe. Conta: " + id_regdespesa);

        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

  /**
   * Posts orçamentária receita rows (TIPO REO or ROA) from CONTABIL_LANCTO_RECEITA. Each row goes
   * to escriturarReceita2013, except retention rows, which go to concomitante. recontabilizar
   * passes where_pi, whose conditions use alias L.
   */
  private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio){
    // An empty filter keeps only the type condition; a non-empty one is ANDed after it.
    if (where.length() != 0) {
      where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
    } else {
      where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
    }
    try {
      // The count joins only the ficha and its receita. It includes the retention rows, which the
      // loop posts without advancing the bar, so the bar can end below its maximum.
      String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
          "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();
      // Walks the receita hierarchy: S is the ficha's receita, A its parent and R A's parent.
      // ID_RUBRICA is R's code, SUB_ALINEA is S's code, and the column aliased ID_RECEITA is the
      // plan code of S's ID_REGPLANO. ID_CONVENIO is coalesced to ''.
      sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
          "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
          "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, F.REDUTOR, L.DT_REFERENCIA \n" +
          "FROM CONTABIL_LANCTO_RECEITA L\n" +
          "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n" +
          "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
          "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n" +
          "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
          "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
          "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n" +
          "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" +
          where;
      qry = transacao.createStatement().executeQuery(sql);
      // Stops at the end of the rows or once cancelado is true.
      while (qry.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        lancto.id_orgao = id_orgao;
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_conta = qry.getInt("ID_CONTA");
        lancto.id_orgao_conta = id_orgao;
        // The SQL date becomes a dd/MM/yyyy string. Two lines below it is parsed back to obtain
        // the month, and it is parsed again for dt_previsao.
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.historico = qry.getString("HISTORICO");
        lancto.id_ficha = qry.getInt("ID_FICHA");
        lancto.id_lancto = qry.getInt("ID_LANCTO");
        lancto.tipo_evento = qry.getString("TIPO");
        // REDUTOR 'S' marks a redutora ficha; null or any other value means false.
        lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
        lancto.evento = "REO";
        lancto.id_convenio = qry.getString("ID_CONVENIO");
        lancto.nguia = qry.getString("NUM_GUIA");
        lancto.valor = qry.getDouble("VALOR");
        // Keeps COMPETENCIA unless it is null or "N"; for example "S" stays "S", and null becomes
        // "N".
        lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
        lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        // With a contract, the contract's fornecedor is used; otherwise the receita row's own.
        // Both can be replaced further down by the convênio's fornecedor.
        if (qry.getString("ID_CONTRATO") != null) {
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        } else {
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
        }
        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
        lancto.id_recurso = qry.getString("ID_RECURSO");
        // ID_DETALHE is the receita row's own ID_APLICACAO column, read as an integer.
        lancto.id_detalhe = qry.getInt("ID_DETALHE");
        lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
        lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
        lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");
        // A row with no rubrica is logged as Critico but continues to be posted, with
        // id_receita_contabilizar left unset.
        if (qry.getString("ID_RUBRICA") == null){
          addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
        } else if(lancto.fichaReceitaRedutora){
          // Redutora fichas post under the rubrica code, and their tipo_evento is kept exactly as
          // read, whatever the sign of the value.
          lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
        } else {
          lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
          // For other fichas, a negative REO becomes ROA; for example, VALOR -150.00 with TIPO
          // 'REO' posts as ROA.
          if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
            lancto.tipo_evento = "ROA";
          } else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
            lancto.tipo_evento = "REA";
          }
        }
        // A reference date, when present, replaces the lancto date as dt_previsao.
        if (qry.getDate("DT_REFERENCIA") != null){
          lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
        }
        // ID_REGPLANO is the sub-alínea receita's plan register from the join on S.
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        lancto.id_receita = qry.getString("SUB_ALINEA");
        lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        // ID_CONVENIO is coalesced to '' in SQL, so the empty-string test is what detects a
        // missing convênio.
        if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
          // getFornecedor returns 0 when no fornecedor shares the convênio's CPF_CNPJ; the row is
          // logged and still posted with fornecedor 0.
          lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
          if (lancto.id_fornecedor == 0) {
            addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
          }
        }
        // Entries tied to a commitment or with a "RETEN" history are retentions
        if (qry.getInt("ID_REGEMPENHO") > 0 || ((qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")))) {
          // A history counts as a retention only when it is longer than five characters, so a
          // history of exactly "RETEN" does not qualify. The concomitante call sits outside any
          // per-row try, so a failure there ends the whole pass. recontabilizarREP selects these
          // same rows and posts them with escriturarRetencaoOrcamentaria.
          Contabilizacao2022.concomitante(transacao, lancto, false);
          // Set after concomitante returns, so that call sees id_origem still unset.
          lancto.id_origem = "RRE";
        } else {
          lancto.id_origem = "REO";
          try {
            // A failure is printed, logged when exibirErro is on, and sets erros; the loop carries
            // on.
            Contabilizacao2022.escriturarReceita2013(transacao, lancto);
          } catch (Exception e) {
            e.printStackTrace();
            if (exibirErro) {
              addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
            }
            erros = true;
          }
          // Progress advances only for non-retention rows, since this block sits inside the else
          // branch.
          if (progressoInterface != null) {
            setProgress(progressoInterface.getValue() + 1);
          }
        }
      }
      qry.getStatement().close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  /**
   * Second pass over the same REO/ROA receita rows, posting only the retention rows through
   * escriturarRetencaoOrcamentaria. When TRANSFERE is 'S', a TDE transfer follows. The extra LEFT
   * JOIN to CONTABIL_LIQUIDACAO by empenho can return a receita once for each matching liquidação.
   */
  private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio){
    if (where.length() != 0) {
      where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
    } else {
      where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
    }
    try {
      String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
          "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();
      where = where + " \nAND (LI.ANULACAO is NULL OR  LI.ANULACAO != 'S') AND (LI.ID_LIQUIDACAO IS NULL OR LI.ID_LIQUIDACAO NOT IN (SELECT DISTINCT CL.ID_ANULACAO AS ID_ANULACAO FROM CONTABIL_LIQUIDACAO CL WHERE CL.ANULACAO = 'S' AND ID_ANULACAO IS NOT NULL))";
      // The liquidação filter added above keeps rows with no liquidação at all (the IS NULL
      // tests). It drops liquidações flagged as annulments and those that an annulment points to
      // through ID_ANULACAO. The count query above does not apply it.
      sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
          "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
          "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE, F.REDUTOR,LI.DATA AS DATA_LIQUIDACAO\n" +
          "FROM CONTABIL_LANCTO_RECEITA L\n" +
          "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n" +
          "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
          "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n" +
          "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
          "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
          "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n" +
          "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" +
          "\nLEFT JOIN CONTABIL_LIQUIDACAO LI ON LI.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
          where;
      // Same loop shape as recontabilizarREO: rows are read until the end or until cancelado is
      // set.
      qry = transacao.createStatement().executeQuery(sql);
      while (qry.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        lancto.id_orgao = id_orgao;
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_conta = qry.getInt("ID_CONTA");
        lancto.id_orgao_conta = id_orgao;
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        // DATA_LIQUIDACAO is null when the receita's empenho has no liquidação passing the filter.
        lancto.dt_liquidacao = Util.parseSqlToBrDate(qry.getDate("DATA_LIQUIDACAO"));
        lancto.historico = qry.getString("HISTORICO");
        lancto.id_ficha = qry.getInt("ID_FICHA");
        lancto.id_lancto = qry.getInt("ID_LANCTO");
        lancto.tipo_evento = qry.getString("TIPO");
        // TRANSFERE decides whether a TDE posting follows the retention; only "S" triggers it.
        lancto.transfere = qry.getString("TRANSFERE");
        lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
        lancto.evento = "REP";
        lancto.id_convenio = qry.getString("ID_CONVENIO");
        lancto.nguia = qry.getString("NUM_GUIA");
        lancto.valor = qry.getDouble("VALOR");
        lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
        lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
        if (qry.getString("ID_CONTRATO") != null) {
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        } else {
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
        }
        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
        lancto.id_recurso = qry.getString("ID_RECURSO");
        lancto.id_detalhe = qry.getInt("ID_DETALHE");
        lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
        lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
        lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");
        // As in recontabilizarREO, a missing rubrica is logged and the row is still processed.
        if (qry.getString("ID_RUBRICA") == null){
          addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
        } else if(!qry.getString("ID_RUBRICA").substring(0, 2).equals("95") && !qry.getString("ID_RUBRICA").substring(0, 2).equals("97") && !qry.getString("ID_RUBRICA").substring(0, 2).equals("92")){
          // Rubricas whose first two characters are 95, 97 or 92 post under the rubrica code, with
          // the REDUTOR flag ignored here. Any other prefix uses the plan code of the sub-alínea's
          // receita and turns a negative REO into ROA.
          lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
          if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
            lancto.tipo_evento = "ROA";
          } else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
            lancto.tipo_evento = "REA";
          }
        } else {
          // Rubrica code used for the 95, 97 and 92 prefixes; tipo_evento is left unchanged for
          // these.
          lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
        }
        lancto.id_regplano = qry.getInt("ID_REGPLANO");
        lancto.id_receita = qry.getString("SUB_ALINEA");
        lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
          lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
          if (lancto.id_fornecedor == 0) {
            addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
          }
        }
        // Only retentions (tied to a commitment or with a "RETEN" history) are posted here
        if (qry.getInt("ID_REGEMPENHO") > 0 || ((qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")))) {
          // Non-retention rows fall outside this branch and are neither posted nor counted in the
          // progress bar.
          lancto.id_origem = "REP";
          try {
            Contabilizacao2022.escriturarRetencaoOrcamentaria(transacao, lancto);
            // The same lancto is reused for the TDE step after the retention posting, with
            // tipo_evento and evento overwritten.
            if (lancto.transfere != null && lancto.transfere.equals("S")) {
              // A failure in the TDE step after a successful retention posting still sets erros
              // and blocks the commit.
              lancto.tipo_evento = "TDE";
              lancto.evento = "TDE";
              Contabilizacao2022.escriturarTransfereDispExtra(transacao, lancto);
            }
          } catch (Exception e) {
            e.printStackTrace();
            if (exibirErro) {
              addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
            }
            erros = true;
          }
          if (progressoInterface != null) {
            setProgress(progressoInterface.getValue() + 1);
          }
        }
      }
      qry.getStatement().close();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Recontabiliza os lançamentos do tipo REE/REA.
   * 
   * @param transacao
   * @param where Este filtro é opcional.
   * Exemplo: where A.ID_REGEXTRA = 1
   */
  private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio) {
    
    // Both the type filter (REE or REA) and the exclusion of RETENCAO = 'S' are always applied;
    // recontabilizar passes where_ree, which uses alias A.
    if (where.length() != 0) {
      where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;
    } else {
      where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
    }

    try {

      // The count applies the same filter to CONTABIL_LANCTO_RECEITA alone, including rows the
      // loop will treat as retentions and skip.
      String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;

      ResultSet qry = transacao.createStatement().executeQuery(sql);

      qry.next();

      setProgress(0);

      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }

      qry.getStatement().close();

      // The extra ficha is matched on ID_EXTRA, exercise, órgão and TIPO_FICHA. Its fornecedor and
      // recurso are left null when no ficha matches.
      sql =  
                      "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n" +
                      "FROM CONTABIL_LANCTO_RECEITA A \n" +
                      "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n" +
                              "\n" +
                      "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" +
                      where;

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() & !cancelado) {

        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        lancto.id_orgao = id_orgao;
        lancto.id_orgao_conta = id_orgao;
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_conta = qry.getInt("ID_CONTA");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.historico = qry.getString("HISTORICO");
        // For extra receitas the ID_EXTRA column takes the place of the ficha id.
        lancto.id_ficha = qry.getInt("ID_EXTRA");
        lancto.id_lancto = qry.getInt("ID_LANCTO");
        lancto.tipo_evento = qry.getString("TIPO");
        
        // Retention rows (empenho-linked or with a history longer than five characters starting
        // "RETEN") only get id_origem "RRE". They are not posted, and the bar does not advance for
        // them.
        if (qry.getInt("ID_REGEMPENHO")>0 || (qry.getString("HISTORICO")!=null && qry.getString("HISTORICO").length()>5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {        
          lancto.id_origem = "RRE";                    
        }else{
          
          lancto.id_origem = "REE";           
          lancto.evento = "REE";

          lancto.nguia = qry.getString("NUM_GUIA");
          lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
          lancto.valor = qry.getDouble("VALOR");
          lancto.id_regplano = qry.getInt("ID_REGPLANO");
          lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
          lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
          lancto.id_contrato = qry.getString("ID_CONTRATO");
          // The full FH.ID_RECURSO becomes the aplicação.
          lancto.id_aplicacao = qry.getString("ID_RECURSO");
          // The recurso is the first two characters plus six zeros; for example, "0110000" gives
          // "01000000". It stays null when the extra ficha has no recurso.
          lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
          // Fixed receita code for extra receitas; it is the same for every REE row.
          lancto.id_receita_contabilizar = "0000";
          lancto.transfere = "N";        
          // A negative value turns the row into REA. transfere becomes "S" only if RETENCAO is
          // 'S'; otherwise it keeps the "N" set just above.
          if (lancto.valor < 0) {          
            lancto.tipo_evento = "REA";
            lancto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N";            
          }                
          
          try {

            // The same escriturarReceita2013 used for orçamentária receitas; evento "REE" and the
            // "0000" receita code distinguish these rows.
            Contabilizacao2022.escriturarReceita2013(transacao, lancto);
          
          } catch (Exception e) {

          // Unlike most passes, the stack trace here is printed only when exibirErro is on; erros
          // is set either way.
          if (exibirErro) {
            e.printStackTrace();
            addLogItem("Receita Extra-Orçamentaria", 
                e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
          }
          erros = true;
        }
                
        if (progressoInterface != null) {
          setProgress(progressoInterface.getValue() + 1);
        }
      }
    
      }

      qry.getStatement().close();

    } catch (Exception e) {
      // Wraps e.getCause() under a fixed message. An exception without a cause is therefore
      // rethrown carrying only "Falha ao Contabilizar!".
      throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
    }
  }

    /**
     * Total liquidated on an empenho of a given year through its EMR, SER and SRA registers, for
     * Global.Orgao.id. Only liquidações dated no later than that year's end are counted. Returns 0
     * when there are none, since SUM over no rows is null.
     */
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0;

        String sql;
        // For years before 2013, liquidações whose ID_APLICACAO maps to plan account 212160203 are
        // left out of the total.
        if (ano < 2013) {
            // Desconsidera as liquidações cuja aplicação é a conta 212160203

            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "and p.ID_PLANO <> '212160203'\n"
                    + "AND E.ID_ORGAO = ?\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;

        } else {

            sql = "SELECT SUM(L.VALOR) \n"
                    + "FROM CONTABIL_LIQUIDACAO L \n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n"
                    + "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                    + "AND E.ID_ORGAO = ?\n"
                    + "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        }

        try {

            // The órgão is bound as the single parameter, while empenho and year are concatenated
            // into the text.
            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();
            qry.next();

            // getDouble reads a null SUM as 0.
            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Sum of variations recorded against the empenho, from fichas 8 or 53 or from events whose
     * plan is 632910100, in exercises before Global.exercicio. The total is negated, so stored
     * values of -80 and -20 return 100. Returns 0 when none match.
     */
    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0;

        // The join to CONTABIL_EVENTO and CONTABIL_PLANO_CONTA supplies the plan code tested in
        // the OR branch.
        String sql = "SELECT SUM(V.VALOR) * -1 \n"
                + "FROM CONTABIL_VARIACAO V\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = ?"
                + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();
            qry.next();

            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when the empenho of that year has at least one pré-liquidação whose IMPRESSO is not
     * 'L'. Rows with null IMPRESSO fail the <> test and are not counted.
     */
    private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;

        String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "\n"
                + "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n"
                + "AND e.ID_ORGAO = ? AND e.ID_EXERCICIO = " + ano;

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();
            qry.next();

            // The count is read as a double and compared with 0, so any positive count gives true.
            resultado = qry.getDouble(1) > 0;

            qry.getStatement().close();

            return resultado;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the id_contrapartida of a level-6 despesa whose code starts with the given prefix in
     * the exercise. It returns 0 when none matches or when a SQL error occurs; the error is
     * printed, not thrown.
     */
    private int getRegPlano(Connection transacao, int exercicio, String despesa) {
        int regplano = 0;

        String sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like ?\n"
                + "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            // The prefix is bound with a trailing %, so "339030" matches any code beginning with
            // it.
            ps.setString(1, despesa + "%");
            ResultSet qry = ps.executeQuery();

            if (qry.next()) {
                regplano = qry.getInt(1);
            }

        } catch (SQLException e) {
            System.out.println("Erro =>" + e);
        }
        return regplano;
    }

    /**
     * Same shape as getCancelado, but for fichas 50 or 54 or event plan 631990000. The sum is also
     * negated and reads 0 when nothing matches.
     */
    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0;

        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n"
                + "\n"
                + "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n"
                + "AND V.ID_ORGAO = ?"
                + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();
            qry.next();

            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Total paid on the empenho's EMR, SER and SRA registers in exercises before Global.exercicio;
     * 0 when none.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {

        double total = 0;
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = ?\n"
                + "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n"
                + "AND P.ID_EXERCICIO < " + Global.exercicio + "\n"
                + "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();
            qry.next();

            total = qry.getDouble(1);

            qry.getStatement().close();
            return total;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Sum of CONTABIL_RETENCAO values for the given liquidação id; 0 when there are none.
     */
    private double getSomaRetencao(Connection transacao, int id_liquidacao) {

        double out = 0;
        String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;
        try {

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            out = qry.getDouble(1);

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the despesa code of a register. An unknown register gives "", while a register with
     * a null code gives null.
     */
    private String getDespesa(Connection transacao, int id) {

        String out = "";

        String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n"
                + "where de.ID_REGDESPESA = " + id;
        try {

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (qry.next()) {
                out = qry.getString(1);
            }

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Finds the fornecedor whose CPF_CNPJ and órgão match those of the convênio, joined with USING
     * on both columns. Returns the first match, or 0 when none exists; callers log the 0 as not
     * found.
     */
    private int getFornecedor(Connection transacao, String id) {

        int out = 0;

        String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n"
                + "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n"
                + "where c.ID_CONVENIO = ? and c.ID_ORGAO = ?";

        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, id);
            ps.setString(2, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();

            if (qry.next()) {
                out = qry.getInt(1);
            }

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns {ficha, ficha exercise, ID_SUBELEMENTO} of an empenho register, or zeros when its
     * ficha is not found. recontabilizarPGE tests out[0] > 0 to choose between the budget and the
     * extra path.
     */
    private int[] getFichaOrcamentaria(Connection transacao, int id) {

        int[] out = new int[3];

        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_REGEMPENHO = " + id;

        try {

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Returns null when the empenho register does not exist. Otherwise it returns a two-element
     * array {ID_RECURSO, ID_APLICACAO}, whose elements stay null when no ficha is found.
     */
    private String[] getRecursoFichaOrcamentaria(Connection transacao, int id) {

        String[] out = new String[2];

        try {

            String sql = "select e.tipo_despesa \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "where e.ID_REGEMPENHO = " + id;

            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (!rs.next()) {
                return null;
            }

            final String tipoDespesa = rs.getString("tipo_despesa");

            // For SEE registers, the ficha is taken from any register sharing the empenho number,
            // exercise and órgão, because the ee join does not limit NUMERO or type. The first row
            // returned is used.
            if (tipoDespesa.equals("SEE")) {
                sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
                        + "from CONTABIL_EMPENHO e\n"
                        + "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n"
                        + "\n"
                        + "and ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n"
                        + "\n"
                        + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n"
                        + "\n"
                        + "and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n"
                        + "where e.ID_REGEMPENHO = " + id;
            } else {
                // Other types read the ficha of the register itself.
                sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
                        + "from CONTABIL_EMPENHO e\n"
                        + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                        + "where e.ID_REGEMPENHO = " + id;
            }

            rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                out[0] = rs.getString(1);
                out[1] = rs.getString(2);
            }

            rs.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Finds the retention of an extra ficha in Global.exercicio whose VALOR equals the given
     * amount, and returns its {ficha, exercise, fornecedor}, or zeros. The double is concatenated
     * as Java prints it, so 150.5 becomes "150.5" in the SQL.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor) {

        int[] out = new int[3];

        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and e.ID_ORGAO = ? and e.VALOR = " + valor;
        try {

            PreparedStatement ps = transacao.prepareStatement(sql);
            ps.setString(1, Global.Orgao.id);
            ResultSet qry = ps.executeQuery();

            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }

            qry.getStatement().close();
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Convenience overload with no payment-date limit.
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento,
            int mes) {
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, null);

    }
    
    /**
     * Retorna a data da liquidacao
     * 
     * @param mes mes de referencia usado nos eventos PGO e POA
     * @param dataPagto no evento PGO limita as liquidacoes ate esta data, quando informada
     * @return List com 2 datas (vazia quando nao encontrada):
     *      O(1): Vencimento da liquidacao
     *      O(2): Data da liquidacao
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes, String dataPagto) {
        // Picks one SQL per event and returns the vencimento and date of the first row, or an
        // empty list. LRA, PGR, PRA, PLO and PLA filter by tipoDespesa and order the latest date
        // first. PGO and POA take only the year's liquidações up to month mes. Any other event
        // returns an empty list without querying.
        List<Date> out = new ArrayList<>();
        String sql = null;
        String sqlPOA = null;
        // Extra condition used only by POA: it keeps liquidações whose vencimento equals the
        // data_referencia of a payment on the same empenho.
        String and = "\nand p.data_referencia = l.vencimento " ;
        String order = "\n order by 2 asc";

        // The evento passed by the payment passes is their tipo_evento, so annulments come in as
        // POA or PRA and ordinary payments as PGO or PGR.
        switch (evento) {
            case "LRA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n" +
                        "FROM CONTABIL_LIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N'"
                        + " and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\nAND e.ID_ORGAO = "  + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\nAND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero
                        + "\nORDER BY 2 desc ";
                break;
            // PGR and PRA share a query that reads every non-annulled liquidação of the register
            // type, with no year limit.
            case "PGR":
            case "PRA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n" +
                        "FROM CONTABIL_LIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N' "
                        + " and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\nAND e.ID_ORGAO = "  + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\nAND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero
                        + "\nORDER BY 2 desc ";

                break;
            case "LOA":
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio
                        + "\nand ORDER BY 2 desc";

                break;
            // PGO limits by the liquidação's year and month; for example, a payment in March of
            // 2022 considers liquidações from January to March 2022.
            case "PGO":
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" +
                        "AND EXTRACT(month from l.DATA) <= " + mes;
                // With a payment date, only liquidações up to that day count. A payment on 15/03
                // with liquidações on 10/03 and 20/03 therefore returns the 10/03 one.
                if (dataPagto != null && !dataPagto.equals("")){
                    sql += "\nAND L.DATA <= " + Util.parseSqlDate(dataPagto);
                }
                // Newest first, so the returned vencimento belongs to the latest liquidação that
                // qualifies.
                sql += "\norder by 2 desc";

                break;
            case "POA":
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n" +
                        "FROM CONTABIL_LIQUIDACAO l\n" +
                        "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "left join contabil_pagamento p on p.id_regempenho = l.id_regempenho\n" +
                        "WHERE e.ID_EMPENHO = " + id_empenho + "\n" +
                        "AND e.ID_EXERCICIO = " + exercicio + "\n" +
                        "AND e.NUMERO = " + numero + "\n" +
                        "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        "AND l.ANULACAO = 'N'\n" +
                        "AND EXTRACT(year from l.DATA) = " + exercicio + "\n" +
                        "AND EXTRACT(month from l.DATA) <= " + mes;
                // Fallback for POA without the payment match, ordered by vencimento ascending, so
                // the earliest vencimento is returned.
                sqlPOA = sql + "\norder by 1 ";

                sql += and +
                        "\norder by 2 desc";

                break;
            // PLO and PLA read CONTABIL_PRELIQUIDACAO instead of CONTABIL_LIQUIDACAO.
            case "PLO":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n" +
                        "FROM CONTABIL_PRELIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N'"
                        + " and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\nAND e.ID_ORGAO = "  + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\nAND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero
                        + "\norder by 2 desc";

                break;
            case "PLA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n" +
                        "FROM CONTABIL_PRELIQUIDACAO l \n" +
                        "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                        "WHERE l.ANULACAO = 'N'"
                        + " and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\nAND e.ID_ORGAO = "  + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\nAND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero
                        + "\norder by 2 desc";

                break;
            default:
                break;
        }
        
        try {
            if (sql != null){
                
                // For POA, sqlPOA is only the fallback when sql finds no row.
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                
                // Only the first row is used: the vencimento goes in slot 0 and the date in slot
                // 1.
                if (qry.next()){
                    out.add(qry.getDate(1)); //vencimento
                    out.add(qry.getDate(2)); //data
                }
                else if (!qry.next() && evento.equals("POA")){
                    // Runs the POA fallback built above.
                    qry = transacao.createStatement().executeQuery(sqlPOA);
                    if (qry.next()){
                        out.add(qry.getDate(1)); //vencimento
                        out.add(qry.getDate(2)); //data
                    }
                }

                qry.getStatement().close();
            }
            // Callers test size() or isEmpty() and treat an empty list as a missing vencimento.
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    
    /**
     * Metodo de identificacao e contabilizacao dos lacancmentos do  fechamento dos restos
     *
     * @param transacao
     * @param id_orgao
     * @param id_exercicio
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
        // Posts FRP entries dated 31/12. The first loop takes each ATR diary row debiting
        // 532100000 and passes it with 'P'; the second takes each ATR row debiting 531100000 and
        // passes it with 'N'. The diary row's columns are copied into the lancto. Called by
        // recontabilizar for month 12 after the monthly passes.
        try {
            //Conta os lancamentos de 01/01 creditados na conta 532100000
            String sql = "select count(*)\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.DATA = '01/01/"+id_exercicio+"' and D.TIPO <> 'GEN'\n" +
                    "and pc.ID_PLANO = '532100000'\n" +
                    "and D.ID_ORGAO = "+ Util.quotarStr(id_orgao) +"\n" +
                    "and D.ID_EXERCICIO = "+ id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);

            if (progressoInterface != null) {
                // The maximum is set once, from this count, and the second loop reuses it after
                // its own reset to 0.
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            //Carrega os lancamentos ATR debitados na conta 532100000
            sql = "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where D.TIPO = 'ATR'\n" +
                    "and pd.ID_PLANO = '532100000'\n" +
                    "and D.ID_ORGAO = "+ Util.quotarStr(id_orgao) +"\n" +
                    "and D.ID_EXERCICIO = "+ id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);

            while (qry.next() && !cancelado) {
                
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                // For 2022 the date string is "31/12/2022".
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // The first loop takes the exercise from the diary row, while the second loop uses
                // the id_exercicio parameter.
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");

                try {

                    // 'P' marks the rows read from 532100000.
                    Contabilizacao2022.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);

                } catch (Exception e) {
                    if (exibirErro){
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }

                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();

            //Carrega os lancamentos ATR debitados na conta 531100000
            sql = "select d.*\n" +
                    "from CONTABIL_DIARIO D\n" +
                    "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" +
                    "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" +
                    "where d.TIPO = 'ATR'\n" +
                    "and pd.ID_PLANO = '531100000'\n" +
                    "and d.ID_ORGAO = "+ Util.quotarStr(id_orgao) +"\n" +
                    "and d.ID_EXERCICIO = "+ id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/"+id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");

                try {

                    // 'N' marks the rows read from 531100000; otherwise the lancto is built the
                    // same way as in the first loop.
                    Contabilizacao2022.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);

                } catch (Exception e) {
                    if (exibirErro){
                        addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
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
    
    /**
     * Metodo verifica se o empenho de resto (EMR) esta processado
     *
     * 1 - Se vl_processado > 0 e vl_naoprocessado > 0 retorna true se o empenho tiver pelo menos 1 liquidacao (SER) antes do exercicio atual
     * 2 - Se vl_processado > 0 e vl_naoprocessado == 0 retorna true
     * 3 - Senao retorna false;
     *
     * @param transacao
     * @param id_empenho
     * @param ano
     * @param numero
     * @return
     */
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        // Worked example: VALOR 1000, cancelado 100, canceladoNP 50, processado 600, pagamento
        // 200. vl_resto is 1000 - (100 + 50 + 200) = 650, and vl_processado becomes 600 - (100 +
        // 200) = 300. vl_naoprocessado is 650 - 300 = 350, so both are positive and the result
        // depends on SER liquidações before the current exercise.
        try {
            
            // Only an EMR register of that number and year is accepted; without one the method
            // prints a line and returns false.
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano
                    + "\nAND E.TIPO_DESPESA = 'EMR' ";
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            if (qry.next()) {
                // All four totals are scoped to Global.Orgao.id, and the pagamento and cancel
                // totals count only exercises before Global.exercicio.
                double vl_cancelado = getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
                double vl_processado = getProcessado(transacao, id_empenho, ano);
                double vl_pagamento = getPagamento(transacao, id_empenho, ano);
                // The canceladoNP total reduces the remaining balance but not the processed
                // amount.
                double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
                double vl_naoprocessado = 0.0;

                // Processed balance net of cancellations and payments; the canceladoNP total is
                // not subtracted here.
                vl_processado -= (vl_cancelado + vl_pagamento);

                // With a zero remainder, vl_naoprocessado stays 0, so a positive processed balance
                // alone returns true.
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }

                if (vl_processado > 0 && vl_naoprocessado > 0) {
                    
                    // Counts SER liquidações of the same number and NUMERO dated before
                    // Global.exercicio; one is enough to return true.
                    sql = "SELECT count(*)\n"
                            + "from CONTABIL_LIQUIDACAO l\n"
                            + "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano
                            + "\nAND e.NUMERO = " + numero
                            + "\nAND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
                    
                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();
                    
                    if (qry.getInt(1) > 0) {
                        return true;
                    }
                    else{
                        return false;
                    }
                } else if (vl_processado > 0 && vl_naoprocessado == 0) {
                    // Fully processed balance: nothing is left unprocessed.
                    return true;
                } else {
                    return false;
                }
            } else {
                // The missing EMR register is only printed, and the method falls through to return
                // false.
                System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
            }
            
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Metodo de identificacao e contabilizacao dos lacancmentos ADU
     *
     * @param transacao
     * @param where
     * @param id_orgao
     * @param id_exercicio
     * @param mes
     */
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {

        //Recupera as baixas de adiantamento do mes da apuracao
        String _where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) FROM CONTABIL_PAGAMENTO PG "
                + "INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "
                + "WHERE EA.ID_EMPENHO = E.ID_EMPENHO "
                + "AND EA.ID_ORGAO = E.ID_ORGAO "
                + "AND EA.ID_EXERCICIO = E.ID_EXERCICIO "
                + "AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 "
                + "AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " "
                + "AND \nextract(month FROM DT_TERMINO) =  " + mes + " AND \n"
                + where;
        
        where = _where;

        // The where built above selects adiantamentos whose DT_TERMINO falls in this exercise and
        // month and whose empenho has a payment up to that month. The caller's filter, ANDed last,
        // must be non-empty; recontabilizar passes where_adi, which repeats the DT_TERMINO month
        // test.
        try {

            //conta a quantidade de registros para a barra de progresso
            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;

            // The count joins only the empenho, while the row query also inner-joins the ficha, so
            // adiantamentos without a ficha are counted but not iterated.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // VL_UTILIZADO sums non-annulled payments and VL_DEVOLUCAO sums annulled ones, both
            // over the EMO, SEO, SOA and EOA registers of the same empenho. The first becomes the
            // posted value; the second is passed separately to adiantamentoGasto.
            sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n"
                    + "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
                    + "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
                    + "where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
                    + "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n"
                    + "(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n"
                    + "inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n"
                    + "where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n"
                    + "and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n"
                    + "E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO_EMPENHO, e.NUMERO, e.TIPO_DESPESA\n"
                    + "from CONTABIL_ADIANTAMENTO A\n"
                    + "inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                // Column 3 is DT_TERMINO, so the posting is dated on the adiantamento's end date.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                
                // The first two characters of the ficha's aplicação plus six zeros; for example,
                // "1500000" gives "15000000". A null aplicação throws here, outside the row's try,
                // which ends the pass.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // The despesa's ID_VPDADIANTA becomes the posted register.
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA"); //id_regplanocontabil conta que vai ser lancada(Aplicada)
                
                // The despesa's own ID_REGPLANO rides in aplicacao_liquidacao.
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");

                try {
                    
                    double vl_devolucao = qry.getDouble("VL_DEVOLUCAO");
                    
                    Contabilizacao2022.adiantamentoGasto(transacao, lancto, vl_devolucao);
                    
                    // Progress is inside the try, so a failed adiantamento does not advance the
                    // bar.
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro){
                        addLogItem("Baixa de Adiantamento", "", e.getMessage(), TipoItemLog.Critico);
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
	 * Posts convênio quitações from CONTABIL_CONVENIO_PREST with positive VL_PRESTACAO, through
	 * processarQuitacaoConvenio. The caller's filter, which must be non-empty, is prefixed with
	 * WHERE. The count lacks the VL_PRESTACAO filter, so its maximum can exceed the rows posted.
	 */
	private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes_) {
		where = " WHERE  "+where;
		try {
			String sql = "select count(*) from CONTABIL_CONVENIO_PREST A "+where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null){
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			// The fornecedor comes from the payment's empenho when there is one, otherwise from
			// the FORNECEDOR row with the convênio's CPF_CNPJ in this órgão.
			sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
					"P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE, P.ORIGEM\n" +
					"from CONTABIL_CONVENIO_PREST A\n" +
					"inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
					"left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
					"left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
					"left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
					"left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = "+Util.quotarStr(id_orgao)+"\n"+
					where + " and a.VL_PRESTACAO > 0";
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado){
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
				// Spaces in the convênio code become zeros before integer parsing; for example,
				// "2015 001" gives 20150001. A non-numeric code throws outside the row's try and
				// ends the pass.
				lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ","0").trim());
				lancto.tipo_evento = "QCO";
				// Temporarily holds TIPO_FORNECEDOR (column 6); its first letter drives the
				// mapping below.
				lancto.evento = qry.getString(6);
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));
				// For 'F' the payment date is used when present; otherwise the receipt date. Each
				// falls back to DT_PREST.
				if (qry.getString("TIPO_FORNECEDOR").equals("F")) {
					if (qry.getDate("DT_PAGO") != null) {
						lancto.dt_previsao = qry.getDate("DT_PAGO");
					} else {
						lancto.dt_previsao = qry.getDate("DT_PREST");
					}
				} else {
					if (qry.getDate("DT_RECEBE") != null) {
						lancto.dt_previsao = qry.getDate("DT_RECEBE");
					} else {
						lancto.dt_previsao = qry.getDate("DT_PREST");
					}
				}

				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				// The convênio code is masked as ####/#### in the history text.
				lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				// Digits extracted from the trimmed TIPO_CONVENIO decide the quitação kind
				// together with the first letter.
				lancto.id_detalhe = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
				// The posted value is VL_PRESTACAO, not the VALOR column also selected.
				lancto.valor = qry.getDouble("VL_PRESTACAO");
				// evento vem com o tipo de fornecedor; junto com o tipo de convenio define o evento de quitacao
				if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe==1){
					// For instance, 'F' with type 2 gives QCS, and 'C' with type 5 gives QES when
					// ORIGEM is 'E' and QUS otherwise.
					lancto.evento = "QCA";
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe==2){
					lancto.evento = "QCS";
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe==3){
					lancto.evento = "QCC";
				} else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe==9){
					lancto.evento = "QCO";
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe==4){
					// A null ORIGEM is treated like any value other than 'E'.
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E")){
						lancto.evento = "QEA";
					}else{
						lancto.evento = "QUA";
					}
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe==5) {
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E")){
						lancto.evento = "QES";
					}else{
						lancto.evento = "QUS";
					}
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe==6) {
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E")){
						lancto.evento = "QEC";
					}else{
						lancto.evento = "QUC";
					}
				} else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe==91){
					if(qry.getString("ORIGEM")!=null && qry.getString("ORIGEM").equals("E")){
						lancto.evento = "QCE";
					}else{
						lancto.evento = "CRQ";
					}
				}else {
					// An unknown combination throws outside the row's try, so the remaining rows
					// of the pass are not posted.
					throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + lancto.evento.charAt(0) + " tipo de convenio: "+lancto.id_detalhe);
				}
				try {
					// The char argument is the first letter of the mapped evento: 'Q' for every
					// Q... code and 'C' for CRQ.
					Contabilizacao2022.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
					if (progressoInterface != null){
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e){
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros=true;
				}
			}
			qry.getStatement().close();
		} catch (Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Posts contract events in three stages, all through escriturarAssinaturaContrato. First come
	 * signatures of top-level contracts and of aditivos, then estornos with a negated value, then
	 * reajustes. Each where is prefixed with WHERE here and must be non-empty. The count covers
	 * only contracts matching the first filter, so the bar can exceed its maximum over the three
	 * stages.
	 */
	private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {
		where = " WHERE  "+where;
		where_aditivo = " where " + where_aditivo;
		where_estorno = " where " + where_estorno;
		where_reajuste = " where " + where_reajuste;
		try {
			String sql = "select count(*) from CONTABIL_CONTRATO A "+where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null){
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();
			
			// The union's second half takes aditivos, which are contracts with ID_PARENTE. They
			// use the parent's ficha de variação and contratação type, and their own value and
			// fornecedor.
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,A.ID_CONTRATACAO\n" +
					"FROM CONTABIL_CONTRATO A\n" +
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
					""+ where + " and (A.id_parente IS NULL or a.id_parente = '')\n" +
					"union all\n"+
					"SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,C.ID_CONTRATACAO\n" +
					"FROM CONTABIL_CONTRATO A\n" +
					"inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO"+where_aditivo;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado){
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
				// ID_SEQUENCIAL becomes the lancto id for every stage.
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "ASSINATURA DE CONTRATO - "+Util.mascarar("####/####-########",qry.getString(1));
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.valor = qry.getDouble("VALOR");
				// Sets evento and tipo_evento from the contratação type. An unknown type is logged
				// and flags erros, but the row is still posted.
				getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"),qry.getString("ID_CONTRATO"),lancto);
				try {
					Contabilizacao2022.escriturarAssinaturaContrato(transacao, lancto, false);
					if (progressoInterface != null){
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e){
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros=true;
				}
			}
			qry.getStatement().close();
			
			// Estornos are dated on DT_ESTORNO and filtered by where_estorno, which matches on the
			// estorno's date rather than the contract's.
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
					"FROM CONTABIL_CONTRATO A\n" +
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
					"INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
					where_estorno;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado){
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "ESTORNO DE CONTRATO: "+qry.getString("OBSERVACAO");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// Negated so the same posting method reverses the signature amount: VL_ESTORNO 500
				// posts -500.
				lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
				getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"),qry.getString("ID_CONTRATO"),lancto);
				try {
					Contabilizacao2022.escriturarAssinaturaContrato(transacao, lancto, false);
					if (progressoInterface != null){
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e){
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros=true;
				}
			}
			qry.getStatement().close();
			
			// Reajustes keep their value's sign and are dated on DT_REAJUSTE. where_reajuste also
			// requires a ficha de variação.
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" +
					"A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
					"FROM CONTABIL_CONTRATO A\n" +
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
					"INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
					"AND E.ID_ORGAO = A.ID_ORGAO\n" +
					where_reajuste;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado){
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "REAJUSTE DE CONTRATO: "+qry.getString("OBSERVACAO");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.valor = qry.getDouble("VL_REAJUSTE");
				getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"),qry.getString("ID_CONTRATO"),lancto);
				try {
					Contabilizacao2022.escriturarAssinaturaContrato(transacao, lancto, false);
					if (progressoInterface != null){
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e){
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Reajuste de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros=true;
				}
			}
			qry.getStatement().close();
		} catch (Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Maps the contratação type to one three-letter code stored in both evento and tipo_evento.
	 * Types 2, 3, 95 and 96 all give CAS.
	 */
	private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2022.LanctoEscriturar lancto) {
		switch(tipo){
			case 1:
				lancto.evento = "CAB";
				lancto.tipo_evento = "CAB";
				break;
			case 2:
			case 3:
			case 95:
			case 96:
				lancto.evento = "CAS";
				lancto.tipo_evento = "CAS";
				break;
			case 4:
				lancto.evento = "CAA";
				lancto.tipo_evento = "CAA";
				break;
			case 6:
				lancto.evento = "CAG";
				lancto.tipo_evento = "CAG";
				break;
			case 9:
				lancto.evento = "COP";
				lancto.tipo_evento = "COP";
				break;
			case 10:
				lancto.evento = "CAC";
				lancto.tipo_evento = "CAC";
				break;
			case 11:
				lancto.evento = "APC";
				lancto.tipo_evento = "APC";
				break;
			case 13:
				lancto.evento = "CAM";
				lancto.tipo_evento = "CAM";
				break;
			case 97:
				lancto.evento = "CAP";
				lancto.tipo_evento = "CAP";
				break;
			case 98:
				lancto.evento = "CAE";
				lancto.tipo_evento = "CAE";
				break;
			case 99:
				lancto.evento = "CAO";
				lancto.tipo_evento = "CAO";
				break;
			// An unmapped type leaves both fields as they were, logs when exibirErro is on and
			// sets erros; the caller still posts the row.
			default:
				if (exibirErro) {
					addLogItem("Evento não cadastrado. Contrato: " + idContrato, "Verifique com a Sistemas Exemplo", "", TipoItemLog.Critico);
				}
				erros = true;
				break;
		}
	}
	
	/**
	 * Returns true when an SYRIRIA balancete file for this month is armazenado, unless an
	 * interactive user is an admin with that specific profile. Interactive runs show an alert
	 * first.
	 */
	private boolean haBalanceteArmazenadoMes(Connection c, int mes){
		// Checks in this order: no stored file returns false, then a silent run returns true, then
		// the qualifying admin returns false, and anyone else returns true after the alert. A
		// silent run is therefore blocked even for that admin.
		try {
			// Counts stored tribunal files of this month, órgão and exercise among four fixed
			// descriptions. The month is the one passed in, so month 0 and 13 are checked
			// literally.
			String sql =  "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = "+mes+" and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio + " and ARMAZENADO = 'S' " +
					"and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
			ResultSet rs = c.createStatement().executeQuery(sql);
			rs.next();
			try {
				// segue ends up true only for a system admin whose profile name matches, compared
				// ignoring case.
				boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
				if (!Global.Usuario.adminSistema){
					segue = false;
				} 
				if (rs.getInt(1) == 0) {
					return false;
				} else if (silencioso) {
					return true;
				} else if (segue) {
					return false;
				} else {
					// A headless environment swallows the alert, and the answer is still true.
					try {
						Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
					} catch (HeadlessException ex){}
					return true;
				}
			} finally {
				// Closes the count statement whichever branch returns.
				rs.getStatement().close();
			}
		} catch (Exception ex){
            throw new RuntimeException(ex);
        }
	}

	/**
	 * Reposts one month. Month 0 rebuilds ABE entries and the 01/01 variations; months 1 to 12
	 * rerun the monthly passes, with extra steps before and after for months 1 and 12. Months 13
	 * and 14 run recontabilizarEncerramento, and -1 reruns the monthly passes with the where
	 * clauses left without a month filter. Returns false when a check blocks the run or an
	 * exception occurs, otherwise !erros.
	 */
	@Override
	public boolean recontabilizar(Connection transacao, int mes) {


		// Outside the inSystem partnership, a stored balancete blocks the run for anyone but a
		// system admin. haBalanceteArmazenadoMes may show its alert here and, for silent runs, is
		// evaluated again in the next condition.
		if (Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem && haBalanceteArmazenadoMes(transacao, mes) && !Global.Usuario.adminSistema) {
			return(false);
		}
		else if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
			// retornoAgendador must have been set, or this append throws.
			retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
			return(false);
		}
		else if(!silencioso){
			// Months 13 and 14 skip the closed-month and logged-month checks entirely.
			if (mes <= 12) {
				if (mes == 0) {
					// Month 0 requires month 1 to be closed, since the ABE rows live in MES 1 of
					// CONTABIL_DIARIO.
					if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {
						try {
							Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");

						} catch (HeadlessException e) {
							e.printStackTrace();
						}
						return (false);
					}
				} else {
					if (!Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, mes)) {
						try {
							Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
						} catch (HeadlessException e) {
							e.printStackTrace();
						}
						return (false);
					}
				}
				// The logged competência must be the month being reposted, or 1 when reposting
				// month 0.
				if (!(Global.Competencia.mes == mes || (mes == 0 && Global.Competencia.mes == 1))) {
					try {
						Util.mensagemAlerta("Mês logado diferente do mês para contabilizar!");

					} catch (HeadlessException e) {
						e.printStackTrace();
					}
					return (false);
				}
			}
		}
		// Months up to 12 use the lowercased month name; 13 and 14 read "encerramento".
		String mes_str = mes <= 12? Util.getNomeMes((byte)mes).toLowerCase() : "encerramento";
		if (!silencioso) {
			setStatus("Contabilizando " + mes_str);
			
			addLogItem("Contabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
		} else {
			retornoAgendador.append("\n" + "<br>" + "Contabilização do mês " + mes_str + "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()));
		}
		// Reset at the start of each run so a reused instance starts clean; cancelado is not
		// reset.
		erros = false;
		try {
			// Each pass gets its own filter string because the passes alias órgão and date columns
			// differently (A, E, L, R, a, tb). Several also filter on another date: DT_RETENCAO,
			// DT_TERMINO, DT_PREST, DT_INICIO, DT_ESTORNO, DT_REAJUSTE, DT_ADJUDICA or
			// DT_CANCELAMENTO.
			String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
			String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
			String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;
			// Pré-liquidações are selected by the year of their own date rather than by exercise
			// column.
			String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;
			String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;
			String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			// No exercise filter here; recontabilizarLRP adds its own year and earlier-empenho
			// conditions.
			String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);
			String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			// The only filter that already carries its WHERE keyword; recontabilizarRDA appends it
			// as is.
			String where_rda = "\nWHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio;
			String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			// Transfers count when the órgão is either origin or destination.
			String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao) + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao) + ") AND A.ID_EXERCICIO = " + id_exercicio;
			String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;
			String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
			// Only adiantamentos with an end date are considered.
			String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;
			String where_cot = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
			String where_aditivo = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
			String where_estorno = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;
			// Reajustes are kept only for contracts with a ficha de variação.
			String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;
			String where_pre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + id_exercicio;
			// QDD takes only ID_TIPOCRED 99, exactly the type that recontabilizarCRE excludes.
			String where_qdd = "A.ID_TIPOCRED = 99" + "\n" + 
					"\nAND A.ID_EXERCICIO = " + id_exercicio + "\n" +
					"AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			String where_var_abe = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			// Adds month conditions. Month 13 gives "MES >= 13" for both the razão and diary
			// deletes. Month 0 deletes razão MES 0 and diary MES 1 rows of TIPO 'ABE'. Month 1
			// deletes diary MES 1 rows except ABE, so the opening survives.
			if (mes != -1) {
				where += " AND EXTRACT(MONTH FROM DATA) = " + mes;
				String mes_encerramento = (mes == 13? " >= 13" : " = " + mes);
				where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
				where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + (mes == 0? " = 1" : mes_encerramento);
				if (mes == 1) where_diario += " AND (TIPO <> 'ABE')";
				else if(mes == 0) where_diario += " AND (TIPO = 'ABE') ";
				where_inner += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_tre += " and extract(month from tb.DATA) = " + mes;
				where_ree += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_pg += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_pgr += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_rdo += " AND EXTRACT(MONTH FROM a.DATA) = " + mes;
				where_rda += " AND EXTRACT(MONTH FROM r.DT_CANCELAMENTO) = " + mes;
				where_eme += " AND EXTRACT(MONTH FROM A.DT_RETENCAO) = " + mes;
				where_lrp += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_trb += " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
				where_pi += " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
				where_adi += " AND EXTRACT(MONTH FROM A.DT_TERMINO) = " + mes;
				where_qco += " AND EXTRACT(MONTH FROM A.DT_PREST) = " + mes;
				where_cot += " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
				where_aditivo += " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
				where_estorno += " AND EXTRACT(MONTH FROM E.DT_ESTORNO) = " + mes;
				where_reajuste += " AND EXTRACT(MONTH FROM E.DT_REAJUSTE) = " + mes;
				where_pre += " and extract(month from a.DT_ADJUDICA) = " + mes;
				where_elo += " and extract(month from a.DATA) = " + mes;
				// QDD filters on the decree's date (E.DATA), not the credit's.
				where_qdd += "\n" + "AND EXTRACT (MONTH FROM E.DATA) = " + mes;
			}
			// Label recorded with the routine registration, such as "mês 3" or "anual".
			String periodo = mes == -1? "anual" : "mês " + mes;
			// Registers the routine as an exclusão before the deletions and as an inserção after
			// them, under the same label.
			Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + periodo, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");
			setStatus("Removendo contabilização anterior...");
			// Busy state while the delete statements run, since they report no progress.
			if (progressoInterface != null) progressoInterface.setIndeterminate(true);
			// Deletes the month's diary rows, then the razão rows, on one statement.
			String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
			Statement stmt = transacao.createStatement();
			stmt.executeUpdate(sql);
			sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
			stmt.executeUpdate(sql);
			stmt.close();
			// A full-year run (-1) additionally deletes every diary row of the exercise, ABE
			// included.
			if (mes == -1) {
				sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
				stmt = transacao.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
			} else if (mes == 1 || mes == 12) {
				// Reposting month 1 or 12 also removes the MES 13 and 14 rows, so the closing has
				// to be rerun afterwards.
				sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + 
						" and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
				stmt = transacao.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
			}
			if (progressoInterface != null) progressoInterface.setIndeterminate(false);
			Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + periodo, null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao2013");

			// True for -1, 0 and 1 to 12; months 13 and 14 skip straight to the closing block
			// below.
			if (mes <= 12) {
				
				if (mes == 0) {
					
					setStatus("Recontabilizando abertura do exercício...");
					recontabilizarABE(transacao, where, id_orgao, id_exercicio);
					setStatus("Recontabilizando variações patrimoniais...");
					// Uses where_var_abe with abertura true, so only variations dated 01/01 are
					// posted here.
					recontabilizarVAR(transacao, where_var_abe, id_orgao, id_exercicio, true);
				} else {
					if (mes == 1) {
						setStatus("Contabilizando transferência de restos a pagar");
						// Month 1 first posts the previous-year restos transfer, then the initial
						// previsões and fixação (inicial true), before the month's alterations.
						recontabilizarTransferenciaResto(transacao, where, id_orgao, id_exercicio);
						setStatus("Recontabilizando Previsão de transferências Financeiras...");
						recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);
						setStatus("Recontabilizando Previsão inicial da receita...");
						recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);
						setStatus("Recontabilizando fixação inicial da despesa...");
						// inicial true selects the ESPECIE 'I' rows dated 01/01.
						recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
					}
					setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
					// From here on every monthly pass runs in this fixed order on the same
					// transaction, and each resets the bar to its own count.
					recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);
					setStatus("Recontabilizando Alterações da Previsão da receita...");
					recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);
					setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
					recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);
					setStatus("Recontabilizando receitas orçamentárias...");
					// REO and REP receive the same where_pi; REP posts the retention rows that REO
					// routes to concomitante.
					recontabilizarREO(transacao, where_pi, id_orgao, id_exercicio);
					setStatus("Recontabilizando receitas de retenções...");
					recontabilizarREP(transacao, where_pi, id_orgao, id_exercicio);
					setStatus("Recontabilizando receitas extra-orçamentárias...");
					// REE gets where_ree, which EME below also receives as its second filter.
					recontabilizarREE(transacao, where_ree, id_orgao, id_exercicio);
					setStatus("Recontabilizando reserva dotação...");
					recontabilizarRDO(transacao, where_rdo, id_orgao, id_exercicio);
					setStatus("Recontabilizando cancelamento reserva dotação...");
					recontabilizarRDA(transacao, where_rda, id_orgao, id_exercicio);
					setStatus("Recontabilizando empenhos orçamentários...");
					// Empenhos reuse where_pgr, which filters A.DATA by month.
					recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);
					setStatus("Recontabilizando retenções extra-orçamentárias...");
					// where_eme filters by retention date, and where_ree drives EME's second query
					// by A.DATA.
					recontabilizarEME(transacao, where_eme, id_orgao, id_exercicio, where_ree);
					setStatus("Recontabilizando créditos adicionais...");
					// CRE and LEO share where_inner, whose E alias is the decree in CRE and the
					// empenho in LEO.
					recontabilizarCRE(transacao, where_inner, id_orgao, id_exercicio);
					setStatus("Recontabilizando QDD...");
					recontabilizarQDD(transacao, where_qdd, id_orgao, id_exercicio);
					setStatus("Recontabilizando pré liquidações...");
					recontabilizarELO(transacao, where_elo, id_orgao, id_exercicio);
					setStatus("Recontabilizando Transferência Educação...");
					recontabilizarTRE(transacao, where_tre, id_orgao, id_exercicio);
					setStatus("Recontabilizando liquidações orçamentárias...");
					// Liquidações of budget empenhos; restos liquidações follow in LRP.
					recontabilizarLEO(transacao, where_inner, id_orgao, id_exercicio);
					setStatus("Recontabilizando liquidações de resto a pagar...");
					recontabilizarLRP(transacao, where_lrp, id_orgao, id_exercicio);
					setStatus("Recontabilizando pagamentos orçamentários...");
					// PGO and PGE share where_pg; PGR uses where_pgr.
					recontabilizarPGO(transacao, where_pg, id_orgao, id_exercicio);
					setStatus("Recontabilizando pagamentos extra orçamentários...");
					recontabilizarPGE(transacao, where_pg, id_orgao, id_exercicio);
					setStatus("Recontabilizando pagamentos de resto a pagar...");
					recontabilizarPGR(transacao, where_pgr, id_orgao, id_exercicio);
					setStatus("Recontabilizando transferências financeiras...");
					recontabilizarTRB(transacao, where_trb, id_orgao, id_exercicio);
					setStatus("Recontabilizando variações patrimoniais...");
					// abertura false excludes 01/01 variations, which belong to month 0.
					recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio, false);
					setStatus("Recontabilizando baixa de adiantamentos...");
					// ADU also receives mes directly to select adiantamentos whose end date is in
					// that month.
					recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);
					setStatus("Recontabilizando quitação de convenios...");
					recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);
					setStatus("Recontabilizando assinatura de contratos...");
					recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);
					setStatus("Recontabilizando baixa de pré empenho...");
					// Last monthly pass: reservas whose adjudicated value differs from the
					// reserved value.
					recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);
				}
				// Silent runs record "Parado" only in the buffer; interactive runs also show it,
				// and the status is then cleared.
				if (!silencioso) {
					setStatus("Parado");
				} else {
					retornoAgendador.append("\n<br>" + "Parado");
				}
				
				setStatus("");
				setProgress(0);
			}
			if (mes == 1) {
				setStatus("Transferindo disponibilidade de recursos...");
				// Runs after the month-1 passes and reads the ABE rows that the month-1 deletion
				// spared.
				recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);
				if (progressoInterface != null) progressoInterface.setIndeterminate(true);
			}
			if (mes == 12) {
				setStatus("Transferindo restos a pagar inscritos...");
				// Runs after the month-12 passes and reads ATR rows of the diary.
				recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
				if (progressoInterface != null) progressoInterface.setIndeterminate(true);
			}
			if (mes == 13 || mes == 14) {
				setStatus("Contabilizando encerramento...");
				if (progressoInterface != null) progressoInterface.setIndeterminate(true);
				// recontabilizarEncerramento commits the transaction itself, so the closing posts
				// are committed before the commit or rollback decision below.
				recontabilizarEncerramento(transacao, mes);
				if (progressoInterface != null) progressoInterface.setIndeterminate(false);

			}
			// The three-argument log form, so this line never reaches retornoAgendador.
			addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
			if (!silencioso) {
				showIfHided();
				// Commits only when no failure set erros and the run was not cancelled; silent
				// runs leave both commit and rollback to the caller.
				if (!erros && !cancelado) {
					transacao.commit();
				} else {
					transacao.rollback();
				}
			}
		} catch (Exception e) {
			// On an exception the method returns false without committing or rolling back.
			// Interactive runs show the error through Util.erro first.
			e.printStackTrace();
			if (!silencioso && exibirErro) {
				showIfHided();
				try {
					Util.erro("Falha durante a recontabilização.", e);
					return false;
				} catch (HeadlessException e1) {
					return false;
				}
			} else {
				e.printStackTrace();
				return false;
			}
		} finally {
			// Always leaves the bar out of the busy state; silent runs also dispose of the
			// interface.
			if (progressoInterface != null) progressoInterface.setIndeterminate(false);
			if (silencioso) {
				dispose();
			}
		}
		// Reached after a completed run, silent or not; a silent run with failed rows returns
		// false even though nothing was rolled back here.
		return (!erros);
	}
	
	/**
	 * Recontabiliza os créditos adicionais do exercício.
	 *
	 */
	private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {

		where = " where a.id_tipocred <> 99 and " + where;

		// The where from recontabilizar (where_inner, with E as the decree) is prefixed with a
		// test excluding ID_TIPOCRED 99, which recontabilizarQDD posts instead. Each credit is
		// posted as CRE through escriturarCredito.
		try {
			// The count omits the ficha join of the row query, so credits without a matching ficha
			// are counted but not iterated.
			String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A" + "\n"
					+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL" + "\n"
					+ where;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			rs.next();
			setProgress(0);
			if (progressoInterface != null) progressoInterface.setMaximum(rs.getInt(1));
			rs.getStatement().close();
			sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A" + "\n"
					+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL" + "\n"
					+ "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO" + "\n" + where;
			rs = transacao.createStatement().executeQuery(sql);
			while (rs.next() && !cancelado) {
				Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
				lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_ficha = rs.getInt("ID_FICHA");
				lancto.id_lancto = rs.getInt("ID_CREDITO");
				lancto.id_orgao = id_orgao;
				lancto.tipo_evento = "CRE";
				lancto.evento = "CRE";
				lancto.valor = rs.getDouble("VALOR");
				// The credit type and the decree's credit-adicional kind travel in id_ocorrencia
				// and id_credito.
				lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
				lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
				lancto.id_aplicacao = rs.getString("ID_RECURSO");
				// The first two characters of the ficha's aplicação plus six zeros, such as
				// "0110000" giving "01000000". A null aplicação throws here and ends the pass.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_credito_id = lancto.id_lancto;
				try {
					// A failure is logged and printed only when exibirErro is on; erros is set
					// either way.
					Contabilizacao2022.escriturarCredito(transacao, lancto, false);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}
				if (progressoInterface != null) setProgress(progressoInterface.getValue() + 1);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

  /**
   * The caller's condition is appended after "where", so it must be non-empty.
   * It is also used by the count query, which has no FH join, so it may refer only to aliases A
   * and E.
   */
  private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {

    where = " where " + where;

    // Negative credits post as QDD and others as QDA, so -300.00 gives QDD while 300.00 and 0 give
    // QDA. Apart from the event, each credit is built exactly as in recontabilizarCRE.
    try {
      String sql = "SELECT COUNT(*) \n"
        + "FROM CONTABIL_CREDITO A\n"
        + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n"
        + "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
        + where;

      ResultSet rs = transacao.createStatement().executeQuery(sql);
      rs.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(rs.getInt(1));
      }
      rs.getStatement().close();

      // Same columns as the CRE query; only the caller's filter differs.
      sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO \n"
        + "FROM CONTABIL_CREDITO A\n"
        + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO"
        + where;

      rs = transacao.createStatement().executeQuery(sql);
      while (rs.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = lancto.id_exercicio;
        lancto.id_ficha = rs.getInt("ID_FICHA");
        lancto.id_lancto = rs.getInt("ID_CREDITO");
        lancto.id_orgao = id_orgao;
        lancto.valor = rs.getDouble("VALOR");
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
        // The same two-character padding with six zeros as in CRE; a null ficha aplicação ends the
        // pass.
        lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        lancto.id_credito_id = lancto.id_lancto;

        try {
          Contabilizacao2022.escriturarCredito(transacao, lancto, false);
        } catch (Exception e) {
          if (exibirErro) {
            e.printStackTrace();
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
   * Posts previsões de transferência from CONTABIL_PREVISAO_TRANSFERE through
   * processarTransferencia2013. With inicial, only ESPECIE 'I' rows dated 01/01 are taken;
   * otherwise the A, E and R rows whose MES_REFERENCIA is the month, dated on the first of their
   * MES. The count covers every non-zero row of the exercise.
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

      // The monthly selection matches MES_REFERENCIA, not MES, against the month.
      if (!inicial) {
        where_ += " and p.ESPECIE in ('A','E','R') and P.MES_REFERENCIA = " + mes;
        sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
      } else {
        // Initial selection: the especie is forced to the literal 'I' and no month filter applies.
        where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
        sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
      }

      // Prints the SQL to standard output on every call.
      System.out.println(sql);

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        // A null ESPECIE would be read as 'I'; both selections already restrict ESPECIE to
        // non-null values.
        char tipo = (qry.getString("ESPECIE") == null) ? 'I' : qry.getString("ESPECIE").charAt(0);
        lancto.valor = qry.getDouble("VALOR");
        if (inicial) {
          lancto.data = "01/01/" + id_exercicio;
        } else {
          // The month is not zero-padded here: March of 2022 gives "01/3/2022".
          lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;
        }

        // A MES_REFERENCIA of 0, or null read as 0, falls back to MES for dt_previsao.
        if (qry.getInt("MES_REFERENCIA") == 0) {
          lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
        } else {
          lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
        }

        // PTC and PTR combined with especie A or E give PCA, PCE, PRA or PRE; every other
        // combination uses TIPO_TRANSFERE itself as the event.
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
        // The conceding órgão doubles as the account órgão.
        lancto.id_orgao_conta = lancto.id_origem;

        try {
          // The especie letter is passed twice: once as tipo and once as the first character of
          // column 1.
          Contabilizacao2022.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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
      qry.getStatement().close();

    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Posts fixação da despesa from CONTABIL_PREVISAO_DESPESA through processarPrevisaoDespesa2013.
   * With inicial, ESPECIE 'I' rows post as FOD dated 01/01; otherwise the month's non-I rows post
   * as PAD dated 01/MM. A negative value turns either into PED.
   */
  private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
    String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
    try {

      // The count covers all non-zero rows of the exercise, whatever the month or especie.
      String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();

      // Monthly selection: rows of this MES whose especie is not 'I'.
      if (!inicial) {
        where_ += " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
        sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
          + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
      } else {
        where_ += " and P.ESPECIE = 'I'";
        sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
          + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
      }

      System.out.println(sql);

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        char tipo = qry.getString(1).charAt(0);
        lancto.valor = qry.getDouble(2);
        Date dt = qry.getDate("DATA");
        if (inicial) {
          lancto.data = "01/01/" + id_exercicio;
        } else {
          // Month zero-padded by Util.formatar: 3 gives "01/03/2022".
          lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
        }

        lancto.dt_previsao = dt;
        // For example, an 'I' row of -50 becomes PED rather than FOD.
        lancto.tipo_evento = (qry.getString(1).charAt(0) == 'I') ? "FOD" : "PAD";
        lancto.evento = (qry.getString(1).charAt(0) == 'I') ? "FOD" : "PAD";
        if (lancto.valor < 0) {
          lancto.tipo_evento = "PED";
          lancto.evento = "PED";
        }
        lancto.id_lancto = qry.getInt(5);
        lancto.id_aplicacao = qry.getString(7);
        lancto.id_ficha = qry.getInt(6);
        // The ficha's exercise from the LEFT JOIN is used for both ficha exercise and lancto
        // exercise, so a row with no matching ficha gets 0 in both.
        lancto.id_exercicio_ficha = qry.getInt(9);
        lancto.id_exercicio = qry.getInt(9);
        lancto.previsao_especie = qry.getString(1).trim();

        try {
          // A failure is printed, logged when exibirErro is on, and sets erros; later rows still
          // run.
          Contabilizacao2022.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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
   * Posts previsões da receita through processarPrevisaoReceita2013, leaving out rubricas whose
   * code starts with 92. Initial runs take ESPECIE 'I' rows of any month, dated 01/01; later runs
   * take A, E and R rows of the given MES, dated on the first of that month.
   */
  private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
    String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
    try {

      // The count always filters p.MES by the month, so in initial runs the bar's maximum can
      // differ from the 'I' rows read.
      String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
        + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
        + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
        + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_
        + "\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;

      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      setProgress(0);
      if (progressoInterface != null) {
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();

      if (!inicial) {
        where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E','R') and p.MES = " + mes;
        sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR FROM CONTABIL_PREVISAO_RECEITA P\n"
          + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"
          + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
          + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
          + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
      } else {
        // Initial selection keeps the 92 exclusion but has no month filter.
        where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
        sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR  FROM CONTABIL_PREVISAO_RECEITA P\n"
          + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
          + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
          + "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
          + "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
      }

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
        String tipo = qry.getString(1);
        lancto.id_receita = qry.getString("ID_RECEITA");
        lancto.id_aplicacao = qry.getString(7);
        double valor_restituicao = 0;
        if (inicial) {
          lancto.data = "01/01/" + id_exercicio;
        } else {
          lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
        }
        if (qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
          lancto.tipo_evento = (qry.getString(1).charAt(0) == 'I') ? qry.getString(4) : qry.getString(4);
          lancto.evento = (qry.getString(1).charAt(0) == 'I') ? qry.getString(4) : qry.getString(4);
        } else if (qry.getString(1).charAt(0) == 'A') {
          lancto.tipo_evento = "PAR";
          lancto.evento = "PAR";
        } else if (qry.getString(1).charAt(0) == 'R') {
          lancto.tipo_evento = "PDR";
          lancto.evento = "PDR";
        }
        lancto.fichaReceitaRedutora = (qry.getString("REDUTOR") != null) ? qry.getString("REDUTOR").equals("S") : false;
        // The posted value equals the VALOR column, since valor_restituicao stays 0.
        lancto.valor = qry.getDouble(2) - valor_restituicao;
        lancto.id_lancto = qry.getInt(5);
        lancto.id_ficha = qry.getInt(6);
        lancto.previsao_especie = qry.getString(1).trim();
        // The rubrica code comes from the receita two levels above the ficha's receita and drives
        // the redutora overrides below.
        lancto.id_rubrica = qry.getString("ID_RUBRICA");

        // Initial rows take dt_previsao from MES, later rows from MES_REFERENCIA, both zero-padded
        // as in "01/04/2022".
        if (inicial) {
          lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
        } else {
          lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);
        }

        // For redutora fichas only, rubricas starting with 15 or 17 become PRR, 11 becomes RRP and
        // 12 becomes PRS, overriding the especie mapping above.
        if ((lancto.id_rubrica.substring(0, 2).equals("15") || lancto.id_rubrica.substring(0, 2).equals("17")) && lancto.fichaReceitaRedutora) {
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
          Contabilizacao2022.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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

  /**
   * Sums redutora previsões of one month whose receita shares the first eight characters of
   * id_receita and whose ficha has the given aplicação. The total is negated, so stored -40 and
   * -10 give 50. id_receita must have at least eight characters.
   */
  private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
    String sql = "select sum(p.VALOR)\n"
      + "from CONTABIL_PREVISAO_RECEITA p\n"
      + "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
      + "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
      + "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
      + "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + "where F.REDUTOR = 'S'\n"
      + "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n"
      + "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n"
      + "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
      + "and p.MES = " + mes + "\n"
      + "and p.ID_EXERCICIO = " + id_exercicio;
    try {
      ResultSet qry = transacao.createStatement().executeQuery(sql);
      qry.next();
      // A null SUM is read as 0, and the negation leaves it at 0.
      return qry.getDouble(1) * -1;
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

    /**
     * Posts reservas de dotação as RDO through escriturarReserva, excluding reservas with OUTROS
     * set to anything but 'N' or null. The value posted is the absolute one, so -250.00 and 250.00
     * both post 250.00.
     */
    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {

    	where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;

    	// A single variable reused across rows; each iteration assigns a fresh LanctoEscriturar
    	// before use.
    	Contabilizacao2022.LanctoEscriturar lancto = null;
    	try {

            // The count and the row query use the same joins and filter.
            String sql = "select count(*) from CONTABIL_RESERVA a \n" +
            			"inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if(progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n" +
    			  "from CONTABIL_RESERVA a\n" +
    			  "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado) {

            	lancto = new Contabilizacao2022.LanctoEscriturar();
            	lancto.id_lancto = qry.getInt("ID_RESERVA");
            	lancto.tipo_evento = "RDO";
            	lancto.evento = "RDO";
            	lancto.id_ficha = qry.getInt("ID_FICHA");
            	lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            	lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
            	lancto.id_orgao = id_orgao;
            	lancto.id_exercicio = id_exercicio;
            	// The reserva's own exercise becomes the ficha exercise, while the lancto exercise
            	// is the run's.
            	lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
            	lancto.id_aplicacao = qry.getString("ID_RECURSO");
        		// Two characters of the aplicação plus six zeros; a null aplicação ends the pass.
        		lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
            	lancto.id_processo = qry.getString("ID_PROCESSO");

            	try {
            		Contabilizacao2022.escriturarReserva(transacao, lancto, false);

            		if(progressoInterface != null)
                    	setProgress(progressoInterface.getValue() + 1);
            	} catch (Exception ex) {
            		if(exibirErro) {
            			ex.printStackTrace();
            			addLogItem("Reserva de Empenho", ex.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
            		}
            		erros = true;
            	}
            }
            qry.getStatement().close();

    	} catch(Exception e) {
    		throw new RuntimeException(e);
    	}

    }

    /**
     * Posts cancellations of reservas as RDA. The where from recontabilizar already starts with
     * its WHERE keyword and filters DT_CANCELAMENTO by month; with no month filter, every reserva
     * of the exercise is selected. Values are absolute, as in recontabilizarRDO.
     */
    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {
    	Contabilizacao2022.LanctoEscriturar lancto = null;
    	try {

            String sql = "select COUNT(*) \n" +
    			"from CONTABIL_RESERVA R\n" +
    			"inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n" +
    			"AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO" + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if(progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();


            // DT_ADJUDICA is selected but not read; column 8 is DT_CANCELAMENTO.
            sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n" +
    			"FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n" +
                   "R.DT_ADJUDICA \n" +
    			"FROM CONTABIL_RESERVA R\n" +
    			"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n" +
    			"AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO" + where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado) {

            	lancto = new Contabilizacao2022.LanctoEscriturar();
            	lancto.id_lancto = qry.getInt("ID_RESERVA");
            	lancto.tipo_evento = "RDA";
            	lancto.evento = "RDA";
            	lancto.id_ficha = qry.getInt("ID_FICHA");
            	lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            	// The posting is dated on the reserva's DATA, while the cancellation date travels
            	// in dt_previsao.
            	lancto.dt_previsao = qry.getDate(8);
            	lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
            	lancto.id_orgao = id_orgao;
            	lancto.id_exercicio = id_exercicio;
            	lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
            	lancto.id_aplicacao = qry.getString("ID_RECURSO");
        		lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
            	lancto.id_processo = qry.getString("ID_PROCESSO");

            	try {
            		Contabilizacao2022.escriturarReserva(transacao, lancto, false);

            		if(progressoInterface != null)
                    	setProgress(progressoInterface.getValue() + 1);
            	} catch (Exception ex) {
            		if(exibirErro) {
            			ex.printStackTrace();
            			addLogItem("Reserva de Empenho", ex.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
            		}
            		erros = true;
            	}
            }
            qry.getStatement().close();

    	} catch(Exception e) {
    		throw new RuntimeException(e);
    	}

    }
    
    
    /**
     * Posts EMO and EOA empenhos through escriturarEmpenho, with their absolute value. The
     * caller's filter is ANDed after the type condition.
     */
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;
    	
    	Contabilizacao2022.LanctoEscriturar lancto = null;
    	try {

            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if(progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            // DISTINCT collapses identical rows that the reserva join on ID_PROCESSO can produce.
            // DT_REF is the date of the EMO register with the same empenho number, exercise and
            // órgão.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n" +
            	"(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n" +
            	"         AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n" +
            	"         AND EA.ID_ORGAO = A.ID_ORGAO \n" +
            	"         AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n" +
				"from CONTABIL_EMPENHO a\n" +
        		"inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n" +
        		"left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n" +
        		"left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado) {

            	lancto = new Contabilizacao2022.LanctoEscriturar();
            	lancto.id_lancto = qry.getInt(1);
            	lancto.tipo_evento = qry.getString(2);
            	lancto.evento = qry.getString(2);
            	lancto.id_ficha = qry.getInt(3);
            	lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            	// Absolute value: an EOA stored as -120.00 posts 120.00.
            	lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
            	lancto.id_orgao = id_orgao;
            	lancto.id_exercicio = id_exercicio;
            	lancto.id_exercicio_ficha = lancto.id_exercicio;
            	// REFORCO and ADIANTAMENTO default to "N" when null or empty.
            	lancto.reforco = ((qry.getString(6) != null && !qry.getString(6).equals(""))) ? qry.getString(6) : "N";
            	lancto.adiantamento = ((qry.getString(9) != null && !qry.getString(9).equals(""))) ? qry.getString(9) : "N";
            	lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            	lancto.id_aplicacao = qry.getString("ID_RECURSO");
        		lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        		lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        		lancto.id_convenio = qry.getString("ID_CONVENIO");
        		lancto.id_contrato = qry.getString("ID_CONTRATO");
        		lancto.id_processo = qry.getString("ID_PROCESSO");
        		String id_despesa = qry.getString("ID_DESPESA");
        		// The same 33503900 to 33503999 replacement as in recontabilizarABE; a null
        		// despesa code is kept.
        		if(id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) {
        			id_despesa = "33503999";
        		}
        		lancto.id_despesa = id_despesa;
            	// For an EOA, dt_previsao is the original EMO's date rather than its own.
            	lancto.dt_previsao = qry.getDate("DT_REF");

            	try {
            		Contabilizacao2022.escriturarEmpenho(transacao, lancto, false);

            		if(progressoInterface != null)
                    	setProgress(progressoInterface.getValue() + 1);
            	} catch (Exception ex) {
            		if(exibirErro) {
            			ex.printStackTrace();
            			addLogItem("Empenho Orçamentário", ex.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
            		}
            		erros = true;
            	}
            }
            qry.getStatement().close();

    	} catch(Exception e) {
    		throw new RuntimeException(e);
    	}

    }
    
    
    /**
     * Posts empenhos extra (EME, EEA, SEE, SEA) in two queries. The first takes those with a
     * retention, dated by DT_RETENCAO and filtered by where, and posts through escriturarRetencao.
     * The second, filtered by where_ (the caller's where_ree), takes rows of retention ficha type
     * 'O' without an origin and posts them through escriturarRetencaoOrcamentaria.
     */
    private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_) {

        where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
    	
    	Contabilizacao2022.LanctoEscriturar lancto = null;
    	try {

            // The count inner-joins retention, extra ficha and plan, like the first row query.
            String sql = "select count(*) \n" +
    				"from CONTABIL_EMPENHO a\n" +
            		"inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
            		"inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO" +
            		" AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
            		"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if(progressoInterface != null)
            	progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, " +
            		"p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
    				"from CONTABIL_EMPENHO a\n" +
            		"inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
            		"inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO" +
            		" AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
            		"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado) {

            	lancto = new Contabilizacao2022.LanctoEscriturar();
            	lancto.id_lancto = qry.getInt(1);
            	lancto.tipo_evento = qry.getString(2);
            	lancto.evento = qry.getString(2);
            	lancto.id_ficha = qry.getInt(3);
            	lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            	lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
            	lancto.id_orgao = id_orgao;
            	lancto.id_exercicio = id_exercicio;
            	lancto.id_exercicio_ficha = lancto.id_exercicio;
            	lancto.reforco = ((qry.getString(6) != null && !qry.getString(6).equals(""))) ? qry.getString(6) : "N";
            	lancto.adiantamento = ((qry.getString(9) != null && !qry.getString(9).equals(""))) ? qry.getString(9) : "N";
            	// Provisional value; both branches below replace it.
            	lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
            	lancto.id_aplicacao = qry.getString("ID_RECURSO");
        		lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        		lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        		lancto.id_convenio = qry.getString("ID_CONVENIO");
        		lancto.id_contrato = qry.getString("ID_CONTRATO");
        		lancto.id_regplano = qry.getInt("ID_REGPLANO");
        		// Month of the retention date, passed on to escriturarRetencao.
        		lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

        		// Registers with an origin take ficha, ficha exercise, despesa and recurso from
        		// the originating budget empenho, and get id_origem "S".
        		if(qry.getInt("ID_ORIGEM_EXTRA") > 0) {
        			lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
            		lancto.id_origem = "S";
        			// Zeros come back when the origin's ficha is missing; the row is still posted
        			// with ficha 0.
        			int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
        			lancto.id_ficha = out[0];
        			lancto.id_exercicio_ficha = out[1];
        			lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        			lancto.id_despesa = getDespesa(transacao, out[2]);
        			String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
        			// Needs the aplicação element; otherwise the row is logged, erros is set and
        			// it is posted with the extra ficha's recurso.
        			if (rec != null && rec[1] != null) {
        				lancto.id_recurso = rec[1].substring(0, 2) + "000000";
        				lancto.id_aplicacao = rec[1];
        			} else {
        				addLogItem("Empenho Extra", "Recurso não encontrado para o empenho de origem", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
        				erros = true;
        			}
        		} else {
        			// Without an origin, the extra register and its ID_EXTRA ficha are used
        			// directly.
        			lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
        			lancto.id_exercicio_ficha = lancto.id_exercicio;
        			lancto.id_ficha = qry.getInt("ID_EXTRA");
        			lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        		}

        		// Logged only; the row is still posted.
        		if(lancto.data == null) {
        			addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
        		}

        		// Also logged only, for ficha type 'O' rows left without any empenho register.
        		if(lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
        			addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
        		}

            	try {
            		// The plan register and month travel as separate arguments besides the lancto.
            		Contabilizacao2022.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);

            		if(progressoInterface != null)
                    	setProgress(progressoInterface.getValue() + 1);
            	} catch (Exception ex) {
            		if(exibirErro) {
            			ex.printStackTrace();
            			addLogItem("Empenho Extra", ex.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
            		}
            		erros = true;
            	}
            }

            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n" +
            		"and r.tipo_ficha = 'O' and a.id_origem_extra is null\n" +
            		"and " + where_;

            // The second query dates rows by a.DATA and keeps only 'O'-type retentions whose
            // register has no origin.
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, " +
            			"p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
    				"from CONTABIL_EMPENHO a\n" +
            		"inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
            		"inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO" +
            		" AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
            		"inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado) {

            	lancto = new Contabilizacao2022.LanctoEscriturar();
            	lancto.id_lancto = qry.getInt(1);
            	lancto.tipo_evento = qry.getString(2);
            	lancto.evento = qry.getString(2);
            	lancto.id_ficha = qry.getInt(3);
            	lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            	lancto.valor = (qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5));
            	lancto.id_orgao = id_orgao;
            	lancto.id_exercicio = id_exercicio;
            	lancto.id_exercicio_ficha = lancto.id_exercicio;
            	lancto.reforco = ((qry.getString(6) != null && !qry.getString(6).equals(""))) ? qry.getString(6) : "N";
            	lancto.adiantamento = ((qry.getString(9) != null && !qry.getString(9).equals(""))) ? qry.getString(9) : "N";
            	lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
            	lancto.id_aplicacao = qry.getString("ID_RECURSO");
        		lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        		lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        		lancto.id_convenio = qry.getString("ID_CONVENIO");
        		lancto.id_contrato = qry.getString("ID_CONTRATO");
        		lancto.id_regplano = qry.getInt("ID_REGPLANO");
        		lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

            	// These rows keep their own register and extra ficha, as in the first query's
            	// no-origin branch.
            	lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            	lancto.id_exercicio_ficha = lancto.id_exercicio;
            	lancto.id_ficha = qry.getInt("ID_EXTRA");
            	lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

            	try {
            		// Budget-style retention posting, unlike the escriturarRetencao used for the
            		// first query.
            		Contabilizacao2022.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);

            		if(progressoInterface != null)
                    	setProgress(progressoInterface.getValue() + 1);
            	} catch (Exception ex) {
            		if(exibirErro) {
            			ex.printStackTrace();
            			addLogItem("Empenho Extra", ex.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
            		}
            		erros = true;
            	}
            }
            qry.getStatement().close();

    	} catch(Exception e) {
    		throw new RuntimeException(e);
    	}

    }

    /**
     * Posts, as RDO through escriturarBaixaPreEmpenho, the difference between the adjudicated and
     * the reserved value of reservas adjudicated in the month. VL_ADJUDICA 800 and VALOR 1000 give
     * -200. Reservas whose two values are equal are left out in SQL.
     */
    private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE (a.OUTROS = 'N' or a.OUTROS is null) and "
                + "a.VALOR <> a.VL_ADJUDICA AND " + where;

        try {

            String sql = "select count(*) \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // Column 4 is DT_ADJUDICA, so the posting is dated on the adjudication.
            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Unlike recontabilizarRDO, the sign is kept, so a larger adjudication gives a
                // positive value.
                lancto.valor = qry.getDouble(8) - qry.getDouble(5);

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");

                try {

                    Contabilizacao2022.escriturarBaixaPreEmpenho(transacao, lancto);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Baixa Pré Empenho ", e.getMessage(), "Id. Empenho: " + lancto.id_lancto,
                                TipoItemLog.Critico);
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
     * Posts TRE transfers from CONTABIL_TRANSF_DESCENDIAL through escriturarEducacao, one per row
     * joined to its bank transfer, receita ficha and receita. The caller's filter, where_tre,
     * restricts the bank transfer's month.
     */
    private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " where " + where;

        try {

            // The count joins only the bank transfer, so rows without a receita ficha are counted
            // but not iterated.
            String sql = "select count(*) \n"
                    + "from CONTABIL_TRANSF_DESCENDIAL a\n"
                    + "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "
                    + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            sql = "select a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, \n"
                    + "tb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA, FH.REDUTOR \n"
                    + "from CONTABIL_TRANSF_DESCENDIAL a\n"
                    + "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE \n"
                    + "inner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n"
                    + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
                lancto.tipo_evento = "TRE";
                lancto.evento = "TRE";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // Dated on the bank transfer's date, while the descendial's own DT_LANCTO goes to
                // dt_previsao.
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.dt_previsao = qry.getDate("DT_LANCTO");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.valor = qry.getDouble("VALOR");

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                // The origin órgão serves as both account órgão and id_origem.
                lancto.id_orgao_conta = qry.getString("ID_ORIGEM");
                lancto.id_conta = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                // Both bank accounts are resolved to level-6 plan registers outside the row's try,
                // so a missing plan ends the pass.
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                // Carries the receita ficha's REDUTOR flag, 'S' meaning true.
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;

                try {

                    Contabilizacao2022.escriturarEducacao(transacao, lancto);

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Transferencia Educacao ", e.getMessage(), "Id.: " + lancto.id_lancto,
                                TipoItemLog.Critico);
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
     * Posts pré-liquidações of budget and restos empenhos through escriturarPreLiquidacao. The
     * caller's filter, where_elo, selects by the pré-liquidação's year and month.
     */
    private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND " + where;

        try {

            // Count and row query share the type filter; the row query also inner-joins despesa
            // and ficha.
            String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n" +
                    "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n" +
                    "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, " +
                    "A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n" +
                    "from CONTABIL_PRELIQUIDACAO A\n" +
                    "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n" +
                    where;

            qry.getStatement().close();
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                // A positive value posts as ELO for empenhos of Global.exercicio and as ELR for
                // earlier ones. Zero and negative values keep that evento but use tipo_evento ELA.
                if (qry.getDouble("VALOR") > 0) {

                    if (qry.getInt("ID_EXERCICIO") == Global.exercicio) {
                        lancto.tipo_evento = "ELO";
                        lancto.evento = "ELO";
                    } else {
                        lancto.tipo_evento = "ELR";
                        lancto.evento = "ELR";
                    }

                } else {

                    if (qry.getInt("ID_EXERCICIO") == Global.exercicio) {
                        lancto.evento = "ELO";
                    } else {
                        lancto.evento = "ELR";
                    }

                    lancto.tipo_evento = "ELA";
                }

                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt(1);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.id_ficha = qry.getInt(3);
                // Retentions summed by the pré-liquidação id through getSomaRetencao.
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_regdespesa = qry.getInt("ID_SUBELEMENTO");
                lancto.id_rubrica = qry.getString("ID_DESPESA");
                lancto.id_despesa = qry.getString("ID_DESPESA");

                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
                // The despesa's contrapartida register rides in aplicacao_liquidacao.
                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO13");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Two characters plus seven zeros: "1500000" gives "150000000".
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // Replaces the ID_DETALHE read above with the empenho number. That number reaches
                // escriturarPreLiquidacao and the "Emp.:" part of the log line.
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");

                try {

                    // Global.exercicio is passed as the reference year.
                    Contabilizacao2022.escriturarPreLiquidacao(transacao, lancto, false, Global.exercicio);

                } catch (Exception e) {
                    // The stack trace is always printed and erros is always set. The log entry
                    // is added only when exibirErro is on.
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Pré Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto + " Emp.: " + lancto.id_detalhe, TipoItemLog.Critico);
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

    /**
     * Posts liquidações of budget empenhos (EMO, EOA, SEO, SOA) through escriturarLiquidacao.
     * ANULACAO 'S' or 'A' marks an annulment.
     */
    private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;

        try {

            // The count omits the ficha join of the row query.
            String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n" +
                    "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, " +
                    "A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.NUMERO, a.VENCIMENTO\n" +
                    "FROM CONTABIL_LIQUIDACAO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
                    where;

            qry.getStatement().close();
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                // Checked by empenho number and the run's exercise, so any pending pré-liquidação
                // of that empenho switches the row to the PLO path.
                if (estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)) {

                    // With a pré-liquidação, tipo is PLO, or PLA for an annulment, and evento is
                    // always PLO.
                    if (!qry.getString(6).equals("S") && !qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "PLO";
                    } else {
                        lancto.tipo_evento = "PLA";
                    }

                    lancto.evento = "PLO";

                } else {

                    if (!qry.getString(6).equals("S") && !qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LEO";
                        lancto.evento = "LEO";
                    } else {
                        // Without a pré-liquidação, an annulment posts with tipo LOA and evento
                        // LEA; otherwise LEO for both.
                        lancto.tipo_evento = "LOA";
                        lancto.evento = "LEA";
                    }

                }

                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt(1);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // dt_previsao is the liquidação's vencimento, and dt_previsao2 its own date.
                lancto.dt_previsao = qry.getDate("VENCIMENTO");
                lancto.dt_previsao2 = qry.getDate(4);
                lancto.id_ficha = qry.getInt(3);
                // Retentions attached to this liquidação.
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_regdespesa = qry.getInt("ID_SUBELEMENTO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.id_rubrica = qry.getString("ID_DESPESA");

                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));
                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO13");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Two characters plus seven zeros, as in the other liquidação and payment passes.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");

                try {

                    // The fourth argument is false only when the órgão's UF is 'RO'; the two stock
                    // settings come from Global.
                    Contabilizacao2022.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"), Global.desdobramentoEstoque, Global.regraEstoqueLiq);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto
                                + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
                        erros = true;
                    }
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

    /**
     * Posts payments of budget empenhos (EMO, EOA, SEO, SOA) through escriturarPagamento.
     */
    private void recontabilizarPGO(java.sql.Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;

        try {
            // The count joins CONTABIL_LIQUIDACAO, so a payment whose empenho has several
            // liquidações is counted more than once. The row query uses DISTINCT without that
            // join.
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + where;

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
            while (qry.next() && !cancelado) {

                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();

                // Annulments post with tipo POA and evento PGA, other payments as PGO;
                // getDataLiquidacao is then queried with the tipo.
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
                // The ficha exercise comes from the ficha join.
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                final int regPlano = qry.getInt("ID_REGPLANO");
                lancto.id_regplano = regPlano;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                // Two characters plus seven zeros of the payment's own recurso.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                String id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_contrato = id_contrato;
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                // MATERIAL 'S' sets material; null reads as not 'S'.
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                // Looks for liquidações of the empenho's NUMERO in the payment's month and
                // earlier, limited to the payment date for PGO.
                List<Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), lancto.data);

                // With no liquidação found, the payment is logged, sets erros and is skipped via
                // continue, without advancing the bar.
                if (data_liquidacao.size() == 0) {
                    addLogItem("Pagamento Orçamentario", "",
                            "Não foi encontrado o vencimento para este pagto, verifique se houve alteração na data de liquidação "
                            + qry.getInt("ID_EMPENHO") + "/" + qry.getInt("NUMERO"), TipoItemLog.Critico);
                    erros = true;
                    continue;
                }

                // When the vencimento differs from the payment date it becomes dt_previsao, so
                // vencimento 20/03 with payment 25/03 gives 20/03. dt_previsao2 is the liquidação
                // date in both cases.
                if (!Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao.get(0);
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                }

                // A null ADIANTAMENTO flag defaults to "N".
                if (lancto.adiantamento == null) {
                    lancto.adiantamento = "N";
                }
                try {
                    //Pagamento
                    Contabilizacao2022.escriturarPagamento(transacao, lancto, false, qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));

                } catch (Exception e) {
                    // A failed row sets erros and never stops the loop.
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Pagamento Orçamentario", "", e.getMessage() + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
                    }
                    erros = true;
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

    /**
     * Posts payments of extra empenhos of TIPO_FICHA 'E' through escriturarPagamento, in
     * payment-date order. With an origin whose ficha is found, the payment posts as PGE against
     * the originating budget ficha, despesa and recurso, with id_origem "S". Otherwise it posts as
     * PEE against the extra ficha, with id_origem "N".
     */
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

            // When the register has no ID_ORIGEM_EXTRA, the subquery takes it from the NUMERO 0
            // EME register of the same empenho, exercise and órgão.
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

                // Annulments post with tipo_evento PEA, others with PGE.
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
                // The plan code of the extra ficha's register goes in id_rubrica.
                lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);
                // Starts as "N" and is switched to "S" only when an origin is found.
                lancto.id_origem = "N";
                // The payment's own register id is kept in id_plano_origem even when id_regempenho
                // is replaced by the origin.
                lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
                // The payment's own recurso wins over the extra ficha's.
                if (qry.getString("RECURSO_PAGTO") != null) {
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                }

                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";

                    // Returns zeros when the origin register has no budget ficha; the test two
                    // lines below then chooses the PEE path.
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));

                    lancto.id_ficha = out[0];
                    if (lancto.id_ficha > 0) {
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        lancto.evento = "PGE";
                        // Null when the origin register is missing; a non-null result always has
                        // two elements.
                        final String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                        //Verifica o recurso 
                        if (rec != null && rec.length > 0) {
                            // Without an aplicação, the row is logged when exibirErro is on, sets
                            // erros and is still posted with the recurso chosen above.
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
                        // Origin present but no ficha: same handling as a payment without an
                        // origin.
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

                // The contract comes from the extra ficha, not from the empenho.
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
        // The where built above keeps liquidações dated in this exercise on EMR, SER or SRA
        // empenhos of earlier exercises. The caller's where_lrp adds órgão and month.
        try {

            // The count inner-joins the plan register of A.ID_APLICACAO13, while the row query
            // left-joins the despesa's contrapartida, so the two can differ.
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

                // Without a pending pré-liquidação, tipo is LRP, or LRA for annulments. Processed
                // empenhos get evento LRP, with annulments changed to tipo LXA. Unprocessed ones
                // get evento LRN, or LRA for annulments.
                if (!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LRA";
                    } else {
                        lancto.tipo_evento = "LRP";
                    }
                    // estaProcessado runs several queries per row; its result only chooses the
                    // evento.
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
                    // With a pré-liquidação, annulments post as PRA/LPA and others as PLR/PLR.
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
                // Retentions summed for this liquidação.
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;
                // A null despesa code is kept; a code starting with 33503900 becomes 33503999, as
                // in the other passes.
                final String id_despesa = qry.getString("ID_DESPESA");
                if ((id_despesa != null) && (id_despesa.substring(0, 8).equals("33503900"))) {
                    lancto.id_despesa = "33503999";
                } else {
                    lancto.id_despesa = id_despesa;
                }
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                // The subelement is carried into the ficha's exercise outside the row's try, so a
                // missing counterpart ends the pass.
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"), lancto.id_exercicio_ficha);
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));

                // Chooses aplicacao_liquidacao by the run's exercise. 2013 uses the despesa's
                // contrapartida, 2015 uses Funcao.getContaResto, 2020 to 2023 walk the plan
                // forward, and any other year uses getContaResto2016.
                switch (id_exercicio) {
                    case 2013:
                        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                        break;

                    case 2015:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"), Global.exercicio);
                        break;

                    // Example: with ficha exercise 2020 and Global.exercicio 2022, the walk asks
                    // getContaProxima for 2021 with ID_PLANO, then for 2022 with the plan code of
                    // that result. If the ficha exercise is not below Global.exercicio, the loop
                    // never runs and -1 remains.
                    case 2020:
                        // Localiza a conta da proxima competência
                        int idExercicioAux = lancto.id_exercicio_ficha;
                        // -1 marks the first step, which starts from the liquidação's plan code
                        // instead of a register.
                        int contaResto = -1;
                        while (idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = contaResto == -1 ? qry.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, contaResto);
                            contaResto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }
                        lancto.aplicacao_liquidacao = contaResto;

                        // Localiza o novo subelemento
                        lancto.id_regdespesa = Funcao.getContaResto2020(transacao, qry.getString("ID_DESPESA"), lancto.id_exercicio_ficha, Global.exercicio);
                        break;

                    // Same walk as 2020, and the same subelement replacement through
                    // getContaResto2020.
                    case 2021:
                    case 2022:
                    case 2023:
                        // Localiza a conta da proxima competência
                        int idExercicioAux0 = lancto.id_exercicio_ficha;
                        int contaResto0 = -1;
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
                        // Years not listed, such as 2014 or 2016 to 2019, take this path.
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                        break;
                }

                // The liquidação's vencimento becomes dt_previsao.
                lancto.dt_previsao = qry.getDate("VENCIMENTO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // The empenho number replaces ID_DETALHE, as in recontabilizarLEO.
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                lancto.id_rubrica = qry.getString("ID_DESPESA");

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

    /**
     * Posts bank transfers in which the órgão is origin or destination, through
     * escriturarTransferencia. The event is the ID_TIPO code, translated by tipoTransferencia only
     * under the inSystem partnership.
     */
    private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n" +
                    where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // DUODECIMO is coalesced to 'NORMAL'. The origin account's recurso comes from the LEFT
            // JOIN on CONTABIL_CONTA and stays null when no account matches.
            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n" +
                    "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n" +
                    "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n" +
                    where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                // The origin account fills both id_conta and id_conta_origem.
                lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";
                // tipoTransferencia runs outside the row's try, so an unknown or non-numeric
                // ID_TIPO ends the pass.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                } else {
                    lancto.evento = qry.getString("ID_TIPO");
                }
                lancto.valor = qry.getDouble("VALOR");
                // The origin órgão fills both id_orgao_conta and id_origem.
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                // Destination and origin accounts are resolved outside the try, as in
                // recontabilizarTRE.
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // Keeps the first two characters and pads with seven zeros, so "0110000" becomes
                // "010000000". A null value (no account found by the left join) leaves it null.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM") != null ? qry.getString("ID_RECURSO_ORIGEM").substring(0, 2) + "0000000" : null;
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                // Transfer flags ride in fields named for other purposes: DUODECIMO in incorporar
                // and DEPOSITO_DESCENDIAL in consorcio.
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
                // TRANSF_RECURSO defaults to "N" when null.
                lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";
                try {
                    Contabilizacao2022.escriturarTransferencia(transacao, lancto, false);
                } catch (Exception e) {
                    // Unlike the other passes, no stack trace is printed here; the failure is only
                    // logged (when exibirErro is on) and counted in erros.
                    if (exibirErro) addLogItem("Transferência Financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps ID_TIPO to evento: 1 and 8 give "2", 2 and 3 give "3", 4 to 7 keep their own digit, and
     * 0 and 9 give "1".
     */
    private String tipoTransferencia(String tipo) {
        String evento = "";
        // parseInt throws on null or non-numeric text, as the default branch does for unknown
        // numbers.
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
            case 5:
                evento = "5";
                break;
            case 6:
                evento = "6";
                break;
            case 7:
                evento = "7";
                break;
            case 0:
            case 9:
                evento = "1";
                break;
            default:
                throw new RuntimeException("Tipo de lançamento desconhecido.");
        }
        return evento;
    }

    /**
     * Month 13 runs contabilizarMesTreze, and any other value contabilizarMesQuatorze;
     * recontabilizar only calls this for 13 and 14.
     */
    private void recontabilizarEncerramento(Connection transacao, int mes) throws SQLException {
        if (mes == 13)
            ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        else
            ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);
        // Commits the whole transaction here, including the deletions recontabilizar made for the
        // month.
        transacao.commit();
    }

    /**
     * Posts payments of restos empenhos (EMR, SER, SRA) through escriturarPagamento. For each
     * payment a second query reads the empenho's liquidações by ID; the first row supplies the
     * contrapartida, liquidação date and plan code.
     */
    private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        try {
            // The count joins only the empenho; the row query also inner-joins the despesa.
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n" +
                    "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO, E.ID_EXERCICIO \n" +
                    "FROM CONTABIL_PAGAMENTO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n" +
                    where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                // Lists the liquidações of the payment's register with their despesa contrapartida
                // and its plan code, ordered by ID.
                String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L\n" +
                        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n\n" +
                        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
                        "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n" +
                        "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO") +
                        "order by l.ID_LIQUIDACAO asc";
                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);
                // Annulments post as tipo PRA, other payments as PGR.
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
                // Uses the empenho's own exercise and NUMERO with the payment's month; no
                // payment-date limit.
                List<Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), null);
                // Without a vencimento, the payment is logged, sets erros, closes the liquidação
                // query and is skipped without advancing the bar.
                if (data_liquidacao.isEmpty()) {
                    addLogItem("Pagamento de Restos a Pagar", "Não foi encontrado o vencimento para este pagto", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                    qry_l.getStatement().close();
                    continue;
                }
                // Same dt_previsao rule as recontabilizarPGO: the vencimento when it differs from
                // the payment date.
                if (!Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))) {
                    lancto.dt_previsao = data_liquidacao.get(0);
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                } else {
                    lancto.dt_previsao = qry.getDate("DATA");
                    lancto.dt_previsao2 = data_liquidacao.get(1);
                }
                // Decides between evento PGR (processed) and PRN.
                boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), qry.getInt("NUMERO"));
                if (processado)
                    lancto.evento = "PGR";
                else
                    lancto.evento = "PRN";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.convenio = qry.getString("TIPO_FORNECEDOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                String id_despesa = qry.getString("ID_DESPESA");
                if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) {
                    id_despesa = "33503999";
                }
                lancto.id_despesa = id_despesa;
                lancto.id_orgao = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Two characters plus seven zeros of the payment's recurso.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
                // Only the first liquidação is read; later ones are ignored.
                if (qry_l.next()) {
                    // Exercises up to 2013 use the contrapartida directly, 2015 uses
                    // getContaResto, from 2020 onward the plan is walked forward, and 2014 and
                    // 2016 to 2019 use getContaResto2016.
                    if (id_exercicio <= 2013) {
                        lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                    } else if (id_exercicio == 2015) {
                        // A null plan code is logged, and getContaResto is still called with it.
                        if(qry_l.getString("ID_PLANO") == null) {
                            addLogItem("Problema na liquidação do resto a pagar", "Id do empenho: " + qry.getInt("ID_REGEMPENHO"), TipoItemLog.Critico);
                        }
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
                    } else if (id_exercicio >= 2020) {
                        // follows the account of the liquidation forward, year by year, up to the current exercise
                        int idExercicioAux = lancto.id_exercicio_ficha;
                        int conta_resto = -1;
                        // Same year-by-year walk as recontabilizarLRP; example: ficha exercise
                        // 2019 with Global.exercicio 2022 takes three steps.
                        while(idExercicioAux < Global.exercicio) {
                            idExercicioAux++;
                            String conta = conta_resto == -1 ? qry_l.getString("ID_PLANO") : Funcao.getPlanoConta(transacao, conta_resto);
                            conta_resto = Funcao.getContaProxima(transacao, idExercicioAux, conta);
                        }
                        lancto.aplicacao_liquidacao = conta_resto;
                        // A walk that never ran, or an unknown despesa below, leaves -1: the
                        // payment is logged and skipped without erros or progress.
                        if(lancto.aplicacao_liquidacao == -1) {
                            addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " + qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                            continue;
                        }
                    } else {
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                        if(lancto.aplicacao_liquidacao == -1) {
                            addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " + qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                            continue;
                        }
                    }
                    // The first liquidação's date becomes dt_liquidacao, and its plan code becomes
                    // id_rubrica.
                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");
                } else {
                    // With no liquidação, the payment is still posted, with aplicacao_liquidacao
                    // and dt_liquidacao unset.
                    System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): " + qry.getString("ID_REGEMPENHO"));
                }
                qry_l.getStatement().close();
                // Set after the liquidação lookup; the payment's own register.
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                try {
                    Contabilizacao2022.escriturarPagamento(transacao, lancto, false, qry.getString("ID_EMPENHO") + "/" + qry.getString("ID_EXERCICIO"));
                } catch (Exception e) {
                    if (exibirErro) addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);
            }
            qry.getStatement().close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    // Recontabiliza as variacoes patrimoniais (abertura ou demais datas do exercicio)
    private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio, boolean abertura) {

        where = " WHERE " + where;
        // Splits the year at its first day: abertura runs take only variations dated, for 2022,
        // '2022-01-01', and other runs take every other date.
        if (abertura) {
            where += " AND A.DATA = '" + id_exercicio + "-01-01' ";
        } else {
            where += " AND A.DATA <> '" + id_exercicio + "-01-01' ";
        }

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n" + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            // The maximum is set before the reset to 0; the count has none of the row query's
            // joins.
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();
            setProgress(0);
            // Empenho data is looked up first in the EMR register from an earlier exercise, then
            // in the EMO register, then in the variation's own columns. ID_REGPLANO falls back to
            // the resto contrapartida of the EMR despesa. The INNER JOIN to contabil_evento drops
            // variations whose ficha has no event.
            sql = "SELECT DISTINCT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, \n"
                    + "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n"
                    + "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n"
                    + "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n"
                    + "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, EV.estorno, A.ID_DECRETO \n"
                    + "\n"
                    + "FROM CONTABIL_VARIACAO A\n"
                    + "\n"
                    + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <" + Global.exercicio + "\n"
                    + "\n"
                    + "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n"
                    + "\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n"
                    + "\n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA FDO on (FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO)\n"
                    + "OR (FDO.ID_FICHA = A.ID_FICHA_DESPESA AND FDO.ID_ORGAO = A.ID_ORGAO AND FDO.ID_EXERCICIO = A.ID_EXERCICIO)\n"
                    + "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n"
                    + "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO\n"
                    + "LEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio = DD.id_exercicio\n"
                    + "INNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio\n"
                    + "LEFT JOIN CONTABIL_CREDITO EC ON EC.ID_DECRETO = A.ID_DECRETO AND EC.ID_EXERCICIO = A.ID_EXERCICIO AND EC.ID_ORGAO = A.ID_ORGAO AND FD.ID_FICHA = EC.ID_FICHA\n"
                    + where;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                // Here the try also covers building the lancto, so a failing lookup costs only
                // that variation instead of ending the pass.
                try {
                    Contabilizacao2022.LanctoEscriturar lancto = new Contabilizacao2022.LanctoEscriturar();
                    lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                    lancto.id_exercicio = id_exercicio;
                    // Coalesced in SQL from the EMR register, the EMO register or the variation's
                    // ANO, so it is rarely 0.
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_lancto = qry.getInt("ID_VARIACAO");
                    lancto.id_orgao = id_orgao;
                    lancto.tipo_evento = "VAR";
                    lancto.evento = "VAR";
                    if (qry.getString("ID_CONVENIO") != null && qry.getString("ID_CONVENIO").equals("00082011")) {
                        System.out.println("");
                    }
                    lancto.valor = qry.getDouble("VALOR");
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                    lancto.id_contrato = qry.getString("ID_CONTRATO");
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
                    lancto.id_ato = qry.getString("ID_DECRETO");

                    if (qry.getString("ID_DESPESA") != null) {
                        String id_despesa = qry.getString("ID_DESPESA");
                        if (id_despesa != null && id_despesa.substring(0, 8).equals("33503900")) {
                            id_despesa = "33503999";
                        }
                        // The replacement is applied and the code cut to eight characters:
                        // "3390301099" gives "33903010".
                        lancto.id_despesa = id_despesa.substring(0, 8);
                    }

                    // The receita's level-6 plan register is a first choice; the ID_REGPLANO tests
                    // below may replace it.
                    if (lancto.id_receita != null) {
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                    }

                    // The variation's own recurso wins: its full code is the aplicação, and its
                    // first two characters plus seven zeros are the recurso.
                    if (qry.getString("ID_APLICA_VAR") != null) {
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
                    } else {
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.id_recurso = qry.getString("ID_RECURSO");
                    }

                    // With a plan register and a known ficha exercise, the plan code is mapped to
                    // its register in Global.exercicio. If the code does not exist that year (-1),
                    // the despesa's resto account is used instead.
                    if (qry.getInt("ID_REGPLANO") > 0) {
                        if (qry.getInt("ID_EXERCICIO_FICHA") > 0) {
                            String id_plano = Funcao.getPlanoConta(transacao, qry.getInt("ID_REGPLANO"));

                            int id_reg_ano = Funcao.getIdPlanoConta(transacao, id_plano, Global.exercicio);

                            lancto.aplicacao_liquidacao = id_reg_ano;

                            if (id_reg_ano == -1) {
                                int id_contrapartidaresto = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                                lancto.aplicacao_liquidacao = id_contrapartidaresto;
                            }
                        } else {
                            // Without a ficha exercise, the stored register is used as is.
                            lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                        }
                    } else if (lancto.aplicacao_liquidacao == 0) {
                        // Without a plan register or a receita mapping, the despesa's resto
                        // account is used.
                        lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
                    }
                    // getObject tells SQL null apart from 0, which getInt would not.
                    if (qry.getObject("ID_REGEMPENHO") != null) {
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    } else {
                        if (qry.getInt("ID_EMPENHO") > 0) {
                            // Falls back to a lookup by number and year when the join found no
                            // register; a miss leaves zeros in all four fields.
                            int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "");
                            if (out[0] == 0) { // Provavelmente é uma ABE
                                out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "894310000");
                            }
                            lancto.id_regempenho = out[0];
                            lancto.id_exercicio_ficha = out[1];
                            lancto.id_ficha = out[2];
                            lancto.id_fornecedor = out[3];
                        }
                    }

                    Contabilizacao2022.escriturarVariacao(transacao, lancto, false);

                } catch (Exception e) {
                    // Logged by ID_VARIACAO (column 1); erros is set whether or not exibirErro is
                    // on.
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Variação Patrimonial", e.getMessage(), "Id.: " + qry.getInt(1), TipoItemLog.Critico);
                    }
                    erros = true;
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

    /**
     * Returns the plan register of the level-6 receita with the given code in Global.exercicio, or
     * 0 when none exists.
     */
    private int getPlanoContaReceita(Connection transacao, String id_receita) {
        int out = 0;
        String sql = "select r.ID_REGPLANO \n"
                + "from CONTABIL_RECEITA r \n"
                + "inner join contabil_plano_conta p on p.id_regplano = r.id_regplano\n"
                + "where r.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and r.NIVEL = 6 \n"
                + "and r.ID_RECEITA = " + Util.quotarStr(id_receita);
        try {
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            // Only the first match is used.
            if (rs.next()) {
                out = rs.getInt(1);
                rs.getStatement().close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * Must be called before a silent recontabilizar; the same buffer is then filled with status
     * and log lines.
     */
    @Override
    public void setRetornoAgendador(StringBuilder retornoAgendador) {
        this.retornoAgendador = retornoAgendador;
    }

    /**
     * Returns the buffer as set, or null if none was set.
     */
    @Override
    public StringBuilder getRetornoAgendador() {
        return retornoAgendador;
    }

    /**
     * Removes duplicate CONTABIL_DIARIO rows of one exercise and month, for all órgãos. For each
     * distinct row it finds the rows equal on date, history, account, exercise, lancto, órgão,
     * month, type and value, keeps the first one returned and deletes the rest. It commits in the
     * finally block and reports SQL errors through Util.erro instead of throwing.
     */
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
        ResultSet rs = null;
        try {
            // DISTINCT over more columns than the match below, so the same match set can be
            // visited more than once. Later visits find a single row and delete nothing.
            String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n"
                    + "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n"
                    + "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n"
                    + "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n"
                    + "from CONTABIL_DIARIO d\n"
                    + "where D.ID_EXERCICIO = " + exercicio + " and D.MES = " + mes + "\n";

            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                // A null DATA, HISTORICO, ID_ORGAO or TIPO becomes "= null" in SQL, which matches
                // no row, so such rows are never deduplicated.
                sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n"
                        + "WHERE d.DATA = " + ((rs.getDate(1) != null) ? Util.quotarStr(rs.getDate(1)) : "null") + "\n"
                        + "and d.HISTORICO = " + ((rs.getString(4) != null) ? Util.quotarStr(rs.getString(4)) : "null") + "\n"
                        + "and d.ID_CONTA = " + rs.getInt(6) + "\n"
                        + "and d.ID_EXERCICIO = " + rs.getInt(15) + "\n"
                        + "and d.ID_LANCTO = " + rs.getInt(19) + "\n"
                        + "and d.ID_ORGAO = " + ((rs.getString(20) != null) ? Util.quotarStr(rs.getString(20)) : "null") + "\n"
                        + "and d.MES = " + rs.getInt(26) + "\n"
                        +"and d.TIPO = " + ((rs.getString(28) != null) ? Util.quotarStr(rs.getString(28)) : "null") + "\n"
                        + "and d.VALOR = " + rs.getDouble(29) + "";
              
                ResultSet rs2 = c.createStatement().executeQuery(sql);
                Statement stmt = c.createStatement();
                // The first row of each match set is the one kept.
                boolean primeiro = true;
                while (rs2.next()) {
                    if (primeiro) {
                        primeiro = false;
                        continue;
                    }
                    // Deletes by ID_DIARIO, one statement per duplicate.
                    sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = " + rs2.getInt(1);
                    stmt = c.createStatement();
                    stmt.executeUpdate(sql);
                    stmt.close();
                }
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao Deletar Previsao", ex);
        } finally {
            try {
                rs.getStatement().close();
                // Commits whatever was deleted, even after an SQL error reported in the catch.
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao Deletar Previsao", ex);
            }
        }
    }

    public Acesso getAcesso() {
        return acesso;
    }

    /**
     * Stores the value returned by getAcesso; no other method in this class reads it.
     */
    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

}
