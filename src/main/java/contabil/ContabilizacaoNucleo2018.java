/*
 * Rebuilds the accounting diary and ledger of one organ and exercise for a single month (1 to 12),
 * for the whole exercise (-1) or for the closing months (13). recontabilizar deletes the existing
 * CONTABIL_DIARIO and CONTABIL_RAZAO rows for the period. It then runs a fixed sequence of private
 * routines. Each routine counts its source rows to size the progress bar, reads the rows, fills
 * one Contabilizacao2018.LanctoEscriturar per row and hands it to a Contabilizacao2018 posting
 * method. A row that fails to post is logged and sets the shared erros flag, while a failing query
 * ends the whole run. Everything runs on the caller's connection, and non-silent runs commit only
 * when no row failed and nothing was cancelled, otherwise they roll back.
 */
package contabil;
import componente.Util;

import comum.Contabilizacao2018;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.awt.HeadlessException;
import componente.Parceiro;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;
import comum.Contabilizacao2018.LanctoEscriturar;

/**
 * Each instance carries one organ, one exercise and the run flags fixed at construction.
 * recontabilizar can be called more than once on the same instance. It resets erros at its start,
 * so each call reports only the rows that failed in that call. cancelado is never reset.
 */
public class ContabilizacaoNucleo2018 extends ContabilizacaoNucleoAbstrato {

    /**
     * Callback surface for a progress window. The class never requires it: every call goes through
     * a null check, so a null instance runs the whole process with no display. Each routine calls
     * setMaximum with its own count and then setProgress(0). After each row it calls
     * setProgress(getValue() + 1), so the bar restarts for every routine.
     */
    public interface ProgressoInterface {

        /**
         * Receives the count(*) result of the routine about to run. That count and the rows read
         * afterwards come from separate queries with their own joins, so they need not match.
         */
        public void setMaximum(int max);
        
        /**
         * Read back by the routines so the next setProgress call can pass the current value plus
         * one. The class keeps no row counter of its own.
         */
        public int getValue();

        /**
         * Switched on during the delete phase and during the disponibilidade, restos and
         * encerramento steps. It is always switched off again in the finally block of
         * recontabilizar.
         */
        public void setIndeterminate(boolean indeterminado);

        /**
         * Three-text form, used by the private addLogItem(String, String, TipoItemLog) wrapper.
         * Entries sent this way are never copied into retornoAgendador.
         */
        public void addLogItem(String titulo, String logitem, TipoItemLog tipo);

        /**
         * Four-argument form. The private wrapper passes the section title as linha, then the
         * message and the identifying text, in that order.
         */
        public void addLogItem(Object linha, String titulo, String log, TipoItemLog tipo);

        /**
         * Receives every status text given to setStatus, including the empty string used to clear
         * the status at the end of the routine block.
         */
        public void setAndamento(String andamento);

        /**
         * Called before the commit or rollback decision and in the error path of non-silent runs,
         * so the window is visible when the outcome is shown.
         */
        public void showIfHided();

        /**
         * Called only from the finally block of recontabilizar, and only for silent runs.
         */
        public void dispose();

        /**
         * Receives absolute positions: 0 to restart the bar and getValue() + 1 to advance it by
         * one row.
         */
        public void setProgress(int incrementa);
    }

	/**
	 * Exercise read directly by helpers such as getId_ContaDespesaRestoAnterior,
	 * getSomaRestituicao, getSomaDiario and haBalanceteArmazenadoMes. The routines receive the
	 * same value as a parameter. The commitment lookups compare against Global.exercicio instead.
	 */
	private int id_exercicio;
    /**
     * Organ key quoted into most queries. getId_regempenho, getRecurso, getDataLiquidacao and
     * haBalanceteArmazenadoMes read this field rather than a parameter, so it must match the organ
     * passed to the routines.
     */
    private String id_orgao;
    /**
     * When false, a failed row still marks erros, but most routines write no log entry for it and
     * some print no stack trace.
     */
    private boolean exibirErro;
    /**
     * Checked in every row loop condition. A true value ends each loop before its next row and
     * makes a non-silent run roll back. Nothing in this class assigns it after the constructor.
     */
    private boolean cancelado;
    /**
     * Silent mode runs with no dialogs and no month-closure checks. recontabilizar neither commits
     * nor rolls back, status lines go to retornoAgendador, and the progress interface is disposed
     * at the end.
     */
    private boolean silencioso;
    
    /**
     * Set by any row that fails to post, by unknown contract types, by missing origin resources
     * and by payments without a due date. It is reset at the start of recontabilizar, which
     * returns its negation.
     */
    private boolean erros;
    
    /**
     * Optional. When null there is no progress display, and the four-argument addLogItem also
     * writes no lines into retornoAgendador.
     */
    private ProgressoInterface progressoInterface;
    private String id_recurso;
    /**
     * Buffer shared with the caller through setRetornoAgendador. This class only appends HTML line
     * breaks and text to it. Silent runs append to it without a null check, so a silent caller
     * must set the buffer before calling recontabilizar.
     */
    private StringBuilder retornoAgendador;

    /**
     * Stores the settings as given, with no validation. id_exercicio and id_orgao must name the
     * data to rebuild, because every query filters on them.
     */
    public ContabilizacaoNucleo2018(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    /**
     * Forwards the entry to the progress interface and does nothing when there is none. Unlike the
     * four-argument overload, it never writes to retornoAgendador.
     */
    private void addLogItem(String titulo, String message, TipoItemLog tipoItemLog) {
        if(progressoInterface != null){
            progressoInterface.addLogItem(titulo, message, tipoItemLog);
        }
    }

    /**
     * Sets an absolute bar position. It is ignored when there is no progress interface.
     */
    private void setProgress(int progresso) {
        if(progressoInterface != null){
            progressoInterface.setProgress(progresso);
        }
    }

    /**
     * Copies the entry into retornoAgendador as a new HTML line (descricao, then " - ", then id)
     * and then forwards it. Both steps sit inside the interface null check, so a run without an
     * interface keeps these lines out of the buffer. For example, a blank resource at opening
     * appends "<br>Recurso em branco - Conta contabil: ..." before the window receives the item.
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
     * Unlike the log wrappers, the buffer copy here does not depend on the interface. Silent runs
     * with no window therefore still record each status, and an empty status adds an empty line.
     */
    private void setStatus(String status) {

        if (retornoAgendador != null) {
            retornoAgendador.append("\n<br>");
            retornoAgendador.append(status);
        }
        if(progressoInterface != null){
            progressoInterface.setAndamento(status);
        }
    }

    /**
     * Brings the progress window to the front when one exists.
     */
    private void showIfHided() {
        if(progressoInterface != null){
            progressoInterface.showIfHided();
        }
    }

    /**
     * Closes the progress window when one exists. recontabilizar calls this only for silent runs.
     */
    private void dispose() {
        if(progressoInterface != null){
            progressoInterface.dispose();
        }
    }
    

    /**
     * Rebuilds the opening balances of the exercise. It first deletes the month 0 ledger rows and
     * the ABE diary entries. It then reads each CONTABIL_ABERTURA row with its plan, bank account
     * and expense ficha, builds an ABE entry dated 1 January and posts it through
     * escrituracaoABE2016. The resource comes from the first source present, in this order: bank
     * account, ficha, revenue, convênio, the row's own columns. A linked commitment then overrides
     * ficha, supplier and resource. A failing row is logged and marks erros, while a failing query
     * aborts the routine.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            // Shared by every escrituracaoABE2016 call in this routine, so whatever that method
            // collects accumulates across all opening rows of the run.
            ArrayList contas = new ArrayList();
            // Month 0 ledger rows are removed here because the delete in recontabilizar for a
            // January run filters on MES = 1 and does not reach them.
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);
            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);
            stmt.close();

            //Recontabilizar ABE           
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            // Only sizes the progress bar. The loop below does not depend on this number.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // LEFT JOINs keep openings that have no bank account or ficha. The INNER JOIN to
            // CONTABIL_PLANO_CONTA requires a plan row, whose ID_PLANO drives the log texts and
            // the restos test. The ficha join uses the opening row's own ID_EXERCICIO_FICHA, so
            // fichas of earlier exercises are found.
            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, "
                    + "A.TIPO_ABERTURA, A.ID_FORNECEDOR, A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA "
                    + "FROM CONTABIL_ABERTURA A "
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
                    + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA "
                    + "AND C.ID_ORGAO = A.ID_ORGAO "
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA "
                    + "AND A.ID_ORGAO = F.ID_ORGAO "
                    + "AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "
                    + where_;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);

            // Stops before the next row once cancelado is true. Rows already posted stay in the
            // transaction until the caller's commit or rollback.
            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                // Dates travel as dd/MM/yyyy strings, and every opening entry is dated 1 January
                // of the exercise, for example "01/01/2018".
                lancto.data = "01/01/" + id_exercicio;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_lancto = qry.getInt("ID_ABERTURA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_orgao = id_orgao;

                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_despesa = qry.getString("ID_DESPESA");

                // A single space is used as the history.
                lancto.historico = " ";

                // Conta bancaria, fica ou a ficha de despesa ou a conta bancaria
                if (qry.getInt("ID_CONTA") > 0) {
                    // Bank account case. The application is the account's resource, and the
                    // resource keeps its first two characters padded with four zeros, so
                    // "01100000" gives "010000". A null RECURSO_CONTA raises an exception outside
                    // the row guard, which aborts the routine.
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000"; //recurso
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA"); //aplicacao
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    // A blank ficha application is logged as critical but does not set erros. The
                    // entry is still posted, with no resource or application.
                    if (qry.getString("APLICACAO_FICHA") == null || qry.getString("APLICACAO_FICHA").equals("")) {
                        addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
                    } else {
                        // The opening row's own ID_APLICACAO, when present, wins over the ficha's
                        // application. Either way the resource is its first two characters plus
                        // "0000".
                        lancto.id_recurso = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0, 2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000"; //recurso
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA"); //aplicacao

                    }
                } else if (qry.getString("ID_RECEITA") != null) {
                    // In the revenue case and the final fallback, the opening row's resource
                    // columns are copied as they are, with no padding.
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_recurso = qry.getString("ID_RECURSO"); //recurso
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO"); //aplicacao
                } else if (qry.getString("ID_CONVENIO") != null) {
                    // A convênio opening leaves resource and application unset unless the
                    // commitment step below fills them.
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO"); //recurso
                    lancto.id_aplicacao = qry.getString("ID_APLICACAO"); //aplicacao
                }

                // A linked commitment is looked up by number, year and plan code. When none
                // matches, getId_regempenhoABE returns zeros, so the ficha, ficha exercise and
                // supplier set above are replaced by 0.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    String tipo_empenho = "EMO";
                    int[] out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
                    lancto.id_regempenho = out[0]; // id_regempenho
                    lancto.id_exercicio_ficha = out[1]; // id_exercicio
                    lancto.id_ficha = out[2]; // id_ficha
                    lancto.id_fornecedor = out[3]; // id_fornecedor                  
                    // Takes the resource and application of the ficha of the original EMO
                    // commitment. Only non-null values replace what was set earlier.
                    String[] rec = getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if (rec[0] != null) {
                        lancto.id_recurso = rec[0];
                    }
                    if (rec[1] != null) {
                        lancto.id_aplicacao = rec[1];
                    }
                }
                // Row-level guard. A posting failure is logged when exibirErro is set, marks
                // erros, prints the stack trace and lets the loop go on.
                try {
                    Contabilizacao2018.escrituracaoABE2016(transacao, lancto, contas);

                    // For the two listed plan codes, an entry whose ficha exercise is the one
                    // before Global.exercicio is also passed to processarTransferenciaRestos. That
                    // call receives Global.exercicio and Global.Orgao.id rather than this method's
                    // parameters.
                    if (qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531700000")) {
                        int ano_anterior = Global.exercicio - 1;
                        if (ano_anterior == lancto.id_exercicio_ficha) {
                            Contabilizacao2018.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
                        }
                    }

                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                // Failed rows advance the bar too, so it reaches the number of rows read.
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
     * Runs only for January, after the monthly routines. Two passes read the January ABE diary
     * entries whose credit account (first pass) or debit account (second pass) starts with one of
     * the five listed seven-character prefixes. Each entry becomes an RES entry dated 2 January
     * and is passed to processarDisponibilidade with side "C" or "D". It sets no progress maximum
     * of its own.
     */
    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            // substring(pc.ID_PLANO from 1 for 7) compares the first seven characters of the
            // credit account's plan code. The matched code is returned as ID_PLANO next to every
            // diary column.
            String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.TIPO = 'ABE'\n"
                    + "and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and D.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                // Dated the day after the opening entries it reads, for example "02/01/2018".
                lancto.data = "02/01/" + (id_exercicio);
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // The exercise is taken from the diary row, which the filter already fixes to
                // id_exercicio.
                lancto.id_exercicio = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;

                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");

                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_recurso = qry.getString("ID_RECURSO"); //recurso
                lancto.id_aplicacao = qry.getString("ID_APLICACAO"); //aplicacao
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                // The prefix-matched plan code travels in id_origem, which
                // processarDisponibilidade receives with the entry.
                lancto.id_origem = qry.getString("ID_PLANO");

                try {
                    Contabilizacao2018.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }

            qry.getStatement().close();

            // Second pass. It is identical to the first except that the prefix is tested on the
            // debit account and "D" is the side passed on.
            sql = "select pd.ID_PLANO as ID_PLANO, d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.TIPO = 'ABE'\n"
                    + "and D.MES = 1 and substring(pd.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and D.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                lancto.data = "02/01/" + (id_exercicio);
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
                lancto.id_recurso = qry.getString("ID_RECURSO"); //recurso
                lancto.id_aplicacao = qry.getString("ID_APLICACAO"); //aplicacao
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_origem = qry.getString("ID_PLANO");

                try {
                    Contabilizacao2018.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Transferencia resultado", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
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
     * Sums the values of January ABE diary entries whose debit account code starts with 53 and
     * whose application equals id_aplicacao. The organ comes from Global.Orgao.id and the exercise
     * from the field. With no matching row, SQL SUM yields NULL, which getDouble returns as 0.
     */
    private double getSomaDiario(Connection transacao, String id_aplicacao) {
        String sql = "select sum(d.VALOR)\n"
                + "from CONTABIL_DIARIO D\n"
                + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "where D.MES = 1 and D.TIPO = 'ABE'\n"
                + "and pd.ID_PLANO like '53%'\n"
                + "and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao) + "\n"
                + "and D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and D.ID_EXERCICIO = " + id_exercicio;
        try {
            double valor = 0;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            valor = qry.getDouble(1);
            return valor;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }

    }

    /**
     * Finds the original (NUMERO = 0) commitment row for a number and year in this organ. Years
     * before Global.exercicio search type EMR and other years EMO: with Global.exercicio 2018,
     * year 2017 looks for EMR and 2018 for EMO. Returns {ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA,
     * ID_FORNECEDOR, subelement ID_REGPLANO}. When nothing matches it prints a console line and
     * returns five zeros, which callers detect by out[0] == 0.
     */
    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {
        String where_sql = "";
        if (ano < Global.exercicio) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "
                + "FROM CONTABIL_EMPENHO e \n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_EMPENHO = " + id_empenho + " "
                + "AND e.ID_EXERCICIO = " + ano
                + " AND e.NUMERO = 0 "
                + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + where_sql;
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
     * Same lookup as getId_regempenho, except that the plan code "894310000" forces type EMO even
     * for earlier years. recontabilizarVAR relies on this by passing that literal to search the
     * EMO row after the EMR search found nothing.
     */
    private int[] getId_regempenhoABE(Connection transacao, int id_empenho, int ano, String conta) {
        String where_sql = "";
        if (ano < Global.exercicio && !conta.equals("894310000")) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "
                + "FROM CONTABIL_EMPENHO e \n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_EMPENHO = " + id_empenho + " "
                + "AND e.ID_EXERCICIO = " + ano
                + " AND e.NUMERO = 0 "
                + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + where_sql;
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
     * Reads a commitment by its register key alone, with no organ filter. It returns the same
     * five-column array as the number-based lookups, or five zeros plus a console line.
     */
    private int[] getEmpenho(Connection transacao, int id_regempenho) {
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO "
                + "FROM CONTABIL_EMPENHO e\n"
                + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                + "WHERE e.ID_REGEMPENHO = " + id_regempenho;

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
     * Returns {ID_RECURSO, ID_APLICACAO} of the ficha of the original commitment of the given
     * type. Both stay null when no row matches, and callers keep their own values for nulls.
     */
    private String[] getRecurso(Connection transacao, int id_empenho, int ano, String tipo_despesa) {
        String sql = "SELECT fh.ID_RECURSO, fh.ID_APLICACAO \n"
                + "FROM CONTABIL_EMPENHO e\n"
                + "inner join CONTABIL_FICHA_DESPESA fh on fh.ID_FICHA = e.ID_FICHA and fh.ID_EXERCICIO = e.ID_EXERCICIO and fh.ID_ORGAO = e.ID_ORGAO\n"
                + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                + "AND e.ID_EXERCICIO = " + ano + "\n"
                + "AND e.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa) + "\n"
                + "AND e.NUMERO = 0\n"
                + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao);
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
     * Maps a bank account to its plan register in two steps. First it finds the plan code linked
     * to the account for that organ and exercise, then the level 6 plan row with that code in the
     * same exercise. An account with no link returns 0 without error. A link whose code has no
     * level 6 row throws, and the catch wraps that exception again.
     */
    private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
        try {
            int id_regplano = 0;
            String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"
                    + "from CONTABIL_CONTA_PLANO c \n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"
                    + "where c.ID_CONTA = " + id_conta + "\n"
                    + "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and c.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
                        + "from CONTABIL_PLANO_CONTA p \n"
                        + "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO")) + " and p.ID_EXERCICIO = " + id_exercicio;
                qry = transacao.createStatement().executeQuery(sql);
                if (qry.next()) {
                    id_regplano = qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
                }
            }
            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
    
    /**
     * Maps a subelement register of an earlier exercise to the level 6 expense of the field's
     * exercise that has the same ID_DESPESA code. Either missing row throws, and id_empenho
     * appears only in the second message. recontabilizarLRP calls this outside its row guard, so a
     * miss aborts that routine.
     */
    private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho)
    {
        try{
            
            String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
                         "from CONTABIL_DESPESA d\n" +
                         "where d.ID_REGDESPESA = " +id_regdespesa;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            
            if(!qry.next())
                throw new RuntimeException("Conta de despesa não existe. Conta: " +id_regdespesa);
            
            sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
                  "from CONTABIL_DESPESA d \n" +
                  "where d.NIVEL = 6 and d.ID_DESPESA = " +Util.quotarStr(qry.getString("ID_DESPESA")) +
                  " and d.ID_EXERCICIO = " +id_exercicio;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            if(!qry.next())
                throw new RuntimeException("Conta despesa não existe. Conta: " +id_regdespesa +
                                           " Empenho: " +id_empenho);
            
            return qry.getInt(1);
            
        }catch(Exception exception){
            throw new RuntimeException(exception);
        }
    }
    
    /**
     * Posts budget revenue (REO and ROA entries). Each row is joined to its ficha, to the ficha's
     * revenue S, to its parent A and to its grandparent R. R's code is read as ID_RUBRICA and S's
     * plan code as ID_RECEITA. Rows with no commitment and no history starting with RETEN are
     * posted by escriturarReceita2013. The others go to Contabilizacao2018.concomitante, and
     * recontabilizarREP reads the same rows again.
     */
    private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio)
    {
        // The extra filter is appended after the type test. recontabilizar passes where_pi, which
        // uses the L alias.
        if(where.length() != 0)
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" +
                    "AND " +where;
        else
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        
        try{
            // The count joins fewer tables than the main query and only sizes the bar.
            String sql = "select count(*) " +
                         "from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                         "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " +where;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            setProgress(0);
            if(progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();
            
            // coalesce turns a null ID_CONVENIO into an empty string, so the later checks test for
            // "" rather than for null alone.
            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
                         "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
                         "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, F.REDUTOR \n" +
                         "FROM CONTABIL_LANCTO_RECEITA L\n" +
                         "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n" +
                         "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                         "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                         "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                         "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
                         "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n" +
                         "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" +where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado)
            {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                // The account of each entry belongs to the organ being rebuilt, so id_orgao_conta
                // is the same organ.
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                // Util.parseSqlToBrDate yields the dd/MM/yyyy text from which mes and dt_previsao
                // are parsed back below.
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                // A null REDUTOR counts as not a reducer ficha.
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
                lancto.evento = "REO";    
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                // COMPETENCIA is copied when present and different from "N"; null and "N" both
                // give "N".
                lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // With a contract, the supplier is the contract's; otherwise it is the one typed
                // on the receipt. A convênio further down replaces either.
                if(qry.getString("ID_CONTRATO") != null)
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                else
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
                
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_recurso = qry.getString("ID_RECURSO");
                // L.ID_APLICACAO is read as an integer into id_detalhe, while id_aplicacao holds
                // the ficha's application.
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                // The ficha's ENSINO flag is carried in aplicacao_liquidacao.
                lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
                lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");
                // A ficha revenue with no grandparent leaves ID_RUBRICA null. The row is logged as
                // a classification problem, erros is not set, and the row is still posted without
                // id_receita_contabilizar.
                if(qry.getString("ID_RUBRICA") == null)
                {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " +lancto.id_lancto +"; Ficha: " +lancto.id_ficha +"; Receita: " + qry.getString("SUB_ALINEA"),TipoItemLog.Critico);
                }else{
                    // Reducer fichas post against the grandparent revenue code. Other fichas post
                    // against the revenue's plan code, and a negative REO becomes ROA: value
                    // -150.00 with type REO gives ROA.
                    if(lancto.fichaReceitaRedutora)
                    {
                        lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                    }else{
                        lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                        if(lancto.valor < 0d && lancto.tipo_evento.equals("REO"))
                            lancto.tipo_evento = "ROA";
                        else
                            if(lancto.valor < 0d && lancto.tipo_evento.equals("REE"))
                                lancto.tipo_evento = "REA";
                    }
                }

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                
                // A non-empty convênio replaces the supplier with the one whose CPF/CNPJ matches
                // the convênio. A result of 0 means none was found; it is logged but does not set
                // erros.
                if(qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals(""))
                {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    
                    if(lancto.id_fornecedor == 0)
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " +qry.getString("ID_CONVENIO") +" Id.: " +lancto.id_lancto +"; Ficha: " +lancto.id_ficha +"; Receita: " + qry.getString("SUB_ALINEA"),TipoItemLog.Critico);
                }
                
                // Rows with no commitment and a history that is null, at most five characters
                // long, or not starting with RETEN are plain receipts. For example, "RETENCAO ISS"
                // with no commitment goes to the other branch, while "RETEN" alone, only five
                // characters, is posted here.
                if(qry.getInt("ID_REGEMPENHO") <= 0 &&
                   (qry.getString("HISTORICO") == null ||
                   qry.getString("HISTORICO").length() <= 5 ||
                   !qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))
                  )
                {
                    lancto.id_origem = "REO";
                    
                    try{
                        // Row guard. A failure prints the stack trace, is logged when exibirErro
                        // is set and marks erros.
                        Contabilizacao2018.escriturarReceita2013(transacao, lancto);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        if(exibirErro)
                        {
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " +lancto.id_lancto +"; Ficha: " +lancto.id_ficha +"; Receita: " + qry.getString("SUB_ALINEA"),TipoItemLog.Critico);
                        }
                        erros = true;
                    }
                    
                    // Progress advances only for plain receipts, so the bar can stop short of the
                    // count.
                    if(progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                }
                else
                {
                    // concomitante is called outside any row guard, so a failure here ends the
                    // whole routine. id_origem is set to RRE only after the call.
                    Contabilizacao2018.concomitante(transacao, lancto, false);

                    lancto.id_origem = "RRE";
                }
            }
            qry.getStatement().close();
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Posts the retention side of budget revenue. It reads the same REO/ROA rows as
     * recontabilizarREO but skips the plain receipts that REO posted, keeping rows tied to a
     * commitment or whose history starts with RETEN. Each kept row goes to
     * escriturarRetencaoOrcamentaria. When TRANSFERE is "S", the row also goes to
     * escriturarTransfereDispExtra as a TDE entry.
     */
    private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio)
    {
        if(where.length() != 0)
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" +
                    "AND " +where;
        else
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";

        try{
            String sql = "select count(*) " +
                         "from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                         "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " +where;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            setProgress(0);
            if(progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();
            
            // Same joins as the query of recontabilizarREO, plus l.TRANSFERE.
            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
                         "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
                         "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE, F.REDUTOR \n" +
                         "FROM CONTABIL_LANCTO_RECEITA L\n" +
                         "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n" +
                         "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                         "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                         "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                         "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
                         "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n" +
                         "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n" +where;

            qry = transacao.createStatement().executeQuery(sql);

            while(qry.next() && !cancelado)
            {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                // TRANSFERE decides whether a TDE posting follows the retention.
                lancto.transfere = qry.getString("TRANSFERE");
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR") != null ? qry.getString("REDUTOR").equals("S") : false;
                lancto.evento = "REP";    
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                if(qry.getString("ID_CONTRATO") != null)
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                else
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");
                
                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_recurso = qry.getString("ID_RECURSO");
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
                lancto.vinculoConvenio = vinculoConvenio != null && vinculoConvenio.equals("S");
                if(qry.getString("ID_RUBRICA") == null)
                {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " +lancto.id_lancto +"; Ficha: " +lancto.id_ficha +"; Receita: " + qry.getString("SUB_ALINEA"),TipoItemLog.Critico);
                }else{
                    // Rubrics whose first two characters are 95, 97 or 92 post against the rubric
                    // code itself. All others post against the plan code, and a negative REO
                    // becomes ROA as in recontabilizarREO. ID_RUBRICA needs at least two
                    // characters here.
                    if(!qry.getString("ID_RUBRICA").substring(0, 2).equals("95") &&
                       !qry.getString("ID_RUBRICA").substring(0, 2).equals("97") &&
                       !qry.getString("ID_RUBRICA").substring(0, 2).equals("92")   
                      )
                    {
                        lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                        if(lancto.valor < 0d && lancto.tipo_evento.equals("REO"))
                            lancto.tipo_evento = "ROA";
                        else
                            if(lancto.valor < 0d && lancto.tipo_evento.equals("REE"))
                            lancto.tipo_evento = "REA";
                    }else
                        lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                }

                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                
                if(qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals(""))
                {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    
                    if(lancto.id_fornecedor == 0)
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " +qry.getString("ID_CONVENIO") +" Id.: " +lancto.id_lancto +"; Ficha: " +lancto.id_ficha +"; Receita: " + qry.getString("SUB_ALINEA"),TipoItemLog.Critico);
                }
                
                // The exact negation of the plain-receipt test in recontabilizarREO. Those rows
                // are skipped before any posting or progress step.
                if(qry.getInt("ID_REGEMPENHO") <= 0 &&
                   (qry.getString("HISTORICO") == null ||
                   qry.getString("HISTORICO").length() <= 5 ||
                   !qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))
                  )
                    continue;
                
                // Marks the entry as coming from the retention routine before it is posted.
                lancto.id_origem = "REP";
                    
                try{
                    Contabilizacao2018.escriturarRetencaoOrcamentaria(transacao, lancto);

                    // The TDE posting reuses the same entry object and changes only its type and
                    // event after the retention is written. If the retention throws, the TDE
                    // posting is not attempted.
                    if(lancto.transfere != null)
                        if(lancto.transfere.equals("S"))
                        {
                            lancto.tipo_evento = "TDE";
                            lancto.evento = "TDE";
                            
                            Contabilizacao2018.escriturarTransfereDispExtra(transacao, lancto);
                        }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if(exibirErro)
                    {
                        addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " +lancto.id_lancto +"; Ficha: " +lancto.id_ficha +"; Receita: " + qry.getString("SUB_ALINEA"),TipoItemLog.Critico);
                    }
                    erros = true;
                }
                // Skipped rows never reach this line, so the bar counts only retention rows.
                if(progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);
            }
            
            qry.getStatement().close();
            
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }
            

    /**
     * Posts extra-budget receipts (REE and REA) whose RETENCAO flag is not "S". Rows tied to a
     * commitment, or whose history starts with RETEN, are only marked RRE and are not posted here.
     * The rest are posted through escriturarReceita2013 with the extra ficha's resource and the
     * fixed revenue code "0000". A negative value turns the type into REA.
     */
    private void recontabilizarREE(java.sql.Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0) {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;
        } else {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
        }
        try {
            // The count covers every row of the filter, including the RRE rows the loop does not
            // post, so the bar can stop short of its maximum.
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            this.setProgress(0);
            if (this.progressoInterface != null) {
                this.progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();


            // The extra ficha join also matches TIPO_FICHA. The supplier comes from the ficha, not
            // from the receipt.
            sql =
                    "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n"
                    + "FROM CONTABIL_LANCTO_RECEITA A \n"
                    + "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n"
                    + "\nleft join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while ((qry.next()) && (!this.cancelado)) {


                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_orgao_conta = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                // For extra receipts, the ficha field holds the extra ficha number ID_EXTRA.
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                // Entries tied to a commitment or to a retention are not posted here
                if ((qry.getInt("ID_REGEMPENHO") > 0)) {
                    lancto.id_origem = "RRE";
                }
                else if ((qry.getString("HISTORICO") != null) && (qry.getString("HISTORICO").length() > 5)
                        && (qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    lancto.id_origem = "RRE";
                }
                else {
                    lancto.id_origem = "REE";
                    lancto.evento = "REE";
                    lancto.nguia = qry.getString("NUM_GUIA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.valor = qry.getDouble("VALOR");
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                    lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                    lancto.id_contrato = qry.getString("ID_CONTRATO");
                    // The extra ficha's ID_RECURSO is used as the application. The resource keeps
                    // its first two characters plus six zeros, so "01100000" gives "01000000", and
                    // a null leaves the resource null.
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                    lancto.id_recurso = (qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null);
                    // Extra receipts carry no revenue classification, so a fixed code is passed
                    // instead.
                    lancto.id_receita_contabilizar = "0000";
                    lancto.transfere = "N";
                    // A negative value turns the type into REA and derives transfere from the
                    // RETENCAO column.
                    if (lancto.valor < 0.0D) {
                        lancto.tipo_evento = "REA";
                        lancto.transfere = ((qry.getString("RETENCAO") != null) && (qry.getString("RETENCAO").equals("S")) ? "S" : "N");
                    }
                    try {
                        Contabilizacao2018.escriturarReceita2013(transacao, lancto);
                    }
                    catch (Exception e) {
                        // Here the stack trace is printed only when exibirErro is set. erros is
                        // marked either way.
                        if (this.exibirErro) {
                            e.printStackTrace();
                            addLogItem("Receita Extra-Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
                        }
                        this.erros = true;
                    }
                    if (this.progressoInterface != null) {
                        setProgress(this.progressoInterface.getValue() + 1);
                    }
                }
            }
            qry.getStatement().close();
        }
        catch (Exception e) {
            // The rethrown exception carries a fixed message, with e.getCause() as its cause.
            throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
        }
    }

    /**
     * Returns the total liquidated on the rest-type rows (EMR, SER, SRA) of a commitment number
     * and year, counting liquidations dated up to that year. For years before 2013 the query also
     * joins the liquidation's plan account and leaves out the listed plan code. No rows give 0.
     */
    private double getProcessado(java.sql.Connection transacao, int id_empenho, int ano) {
        double total = 0.0D;
        String sql = "";
        if (ano < 2013) {
            sql = 
            "SELECT SUM(L.VALOR) \n" +
            "FROM CONTABIL_LIQUIDACAO L \n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
            "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n" +
            "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
            "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
            "and p.ID_PLANO <> '212160203'\n" +
            "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        }
        else
            sql = "SELECT SUM(L.VALOR) \n" +
            "FROM CONTABIL_LIQUIDACAO L \n" +
            "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
            "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
            "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
            "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
            "AND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the cancelled amount of a commitment: the sum of its variation rows, negated, where
     * the variation ficha is 8 or 53 or the event's plan code is the listed one. Only exercises
     * before Global.exercicio count. For example, variations of -40 and -60 give SUM -100,
     * returned as 100.
     */
    private double getCancelado(java.sql.Connection transacao, int id_empenho, int ano) {
        double total = 0.0D;
        String sql = "SELECT SUM(V.VALOR) * -1 \n" +
                "FROM CONTABIL_VARIACAO V\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                "WHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho + "\n" +
                "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when any preliquidação of any row of that commitment number and year has IMPRESSO other
     * than 'L'. A null IMPRESSO fails the <> test in SQL, so such rows are not counted.
     */
    private boolean estaPreLiquidado(java.sql.Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;
        String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n" +
                "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                "\n" +
                "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n" +
                "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            resultado = qry.getDouble(1) > 0.0D;
            qry.getStatement().close();
            return resultado; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the contrapartida of the first level 6 expense whose code starts with despesa in
     * that exercise, or 0. SQL errors are printed to the console and also return 0 instead of
     * being thrown.
     */
    private int getRegPlano(java.sql.Connection transacao, int exercicio, String despesa) {
        int regplano = 0;
        String sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + Util.quotarStr(despesa + "%") + "\n" +
                "AND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                regplano = qry.getInt(1);
            }
        }
        catch (SQLException e) {
            System.out.println("Erro =>" + e);
        }
        return regplano;
    }

    /**
     * Counterpart of getCancelado for the other cancellation kind: variation fichas 50 or 54, or
     * the listed plan code. It uses the same sign flip and the same exercise limit.
     */
    private double getCanceladoNP(java.sql.Connection transacao, int id_empenho, int ano) {
        double total = 0.0D;
        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V\n" +
                "\n" +
                "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n" +
                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n" +
                "WHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho + "\n" +
                "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the total paid on the rest-type rows of a commitment, counting only payments from
     * exercises before Global.exercicio. No rows give 0.
     */
    private double getPagamento(java.sql.Connection transacao, int id_empenho, int ano) {
        double total = 0.0D;
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
                "AND P.ID_EXERCICIO < " + Global.exercicio + "\n" +
                "AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            total = qry.getDouble(1);
            qry.getStatement().close();
            return total; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the sum of the retentions recorded for a liquidation id, or 0. recontabilizarELO
     * passes a preliquidação id here.
     */
    private double getSomaRetencao(java.sql.Connection transacao, int id_liquidacao) {
        double out = 0.0D;
        String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
            return out; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the expense code of a register, or an empty string when the register does not exist.
     */
    private String getDespesa(java.sql.Connection transacao, int id) {
        String out = "";
        String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n" +
                "where de.ID_REGDESPESA = " + id;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out = qry.getString(1);
            }
            qry.getStatement().close();
            return out; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the supplier whose CPF_CNPJ and ID_ORGAO equal those of the convênio, through a
     * USING join, in the organ of Global.Orgao.id. It returns 0 when there is none, and the
     * receipt routines log that.
     */
    private int getFornecedor(java.sql.Connection transacao, String id) {
        int out = 0;
        String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n" +
                "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n" +
                "where c.ID_CONVENIO = " + Util.quotarStr(id) + " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out = qry.getInt(1);
            }
            qry.getStatement().close();
            return out; } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns {ID_FICHA, ID_EXERCICIO, ID_SUBELEMENTO} of the commitment's budget ficha, or three
     * zeros when the commitment or ficha is missing. recontabilizarPGE uses a zero ficha to fall
     * back to the extra posting.
     */
    private int[] getFichaOrcamentaria(java.sql.Connection transacao, int id) {
        int[] out = new int[3];
        String sql =
                "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_SUBELEMENTO from CONTABIL_EMPENHO e\n"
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
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Returns {ID_RECURSO, ID_APLICACAO} of the budget ficha behind a commitment register. It
     * returns null when the register does not exist and an array of nulls when no ficha matches. A
     * null tipo_despesa raises an exception that is rethrown.
     */
    private String[] getRecursoFichaOrcamentaria(java.sql.Connection transacao, int id)
    {
        ResultSet rs;
        String sql;
        String[] out = new String[2];
        
        try {
            sql = "select e.tipo_despesa \n"
                + "from CONTABIL_EMPENHO e\n"
                + "where e.ID_REGEMPENHO = " + id;
            rs = transacao.createStatement().executeQuery(sql);
            
            if (!rs.next()) {
                // A null result signals a missing commitment, and both callers test for null
                // before reading the array.
                return null;
            }
            
            String tipoDespesa = rs.getString("tipo_despesa");
            
            // For SEE rows, the ficha is found through any commitment row sharing the number,
            // organ and exercise, and the first row returned is used.
            if (tipoDespesa.equals("SEE")) {
                sql = 
                    "select f.ID_RECURSO, f.ID_APLICACAO \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n"
                    + "\nand ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n"
                    + "\njoin CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n"
                    + "\nand f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n"
                    + "where e.ID_REGEMPENHO = " + id;
            }
            else {
                sql = 
                    "select f.ID_RECURSO, f.ID_APLICACAO \n"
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
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        
        return out;
    }

    /**
     * Returns {ID_FICHA, ID_EXERCICIO, ID_FORNECEDOR} of the retention on an extra ficha in
     * Global.exercicio with exactly that value, or zeros. The value is compared through the
     * double's text, so 150.5 is written as 150.5.
     */
    private int[] getRetencaoByValor(java.sql.Connection transacao, int id_extra, double valor) {
        int[] out = new int[3];
        String sql = 
        "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n" +
        "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
        "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n" +
        "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
            }
            qry.getStatement().close();
            return out;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Overload without a payment-date cutoff.
     */
    private List<Date> getDataLiquidacao(java.sql.Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes) {
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, null);
    }

    /**
     * Returns {VENCIMENTO, DATA} of one liquidation or preliquidação of a commitment, chosen by
     * event type, or an empty list. LRA, PGR and PRA share one query. LOA keeps liquidations of
     * that year. PGO also keeps months up to mes and, when dataPagto is given, dates up to it. POA
     * first requires a payment whose data_referencia equals the due date. PLO and PLA read
     * preliquidações. Ordering by column 2 descending picks the latest date, and unknown events
     * return an empty list without any query.
     */
    private List<Date> getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes, String dataPagto) {
        final List<Date> out = new ArrayList<>();
        String sql = null;
        String sqlPOA = null;
        // Extra condition used only by POA: the due date must equal a payment's data_referencia.
        String and = "\nand p.data_referencia = l.vencimento ";
        String order = "\n order by 2 asc";
        switch (evento) {
            case "LRA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n"
                        + "FROM CONTABIL_LIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' "
                        + "and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "ORDER BY 2 desc ";
                break;
            case "PGR":
            case "PRA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_LIQUIDACAO  \n"
                        + "FROM CONTABIL_LIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' "
                        + " and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "ORDER BY 2 desc ";
                break;
            case "LOA":
                sql = "SELECT l.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
                        + "ORDER BY 2 desc";
                break;
            case "PGO":
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
                        + "AND EXTRACT(month from l.DATA) <= " + mes;
                // dataPagto is the payment date text in dd/MM/yyyy, converted by
                // Util.parseSqlDate. For example, liquidations on 10/03 and 20/05 with mes 4 leave
                // only the March one, which is then returned.
                if (dataPagto != null && !dataPagto.equals("")) {
                    sql += "\nAND L.DATA <= " + Util.parseSqlDate(dataPagto);
                }
                sql += "\norder by 2 desc";
                break;
            case "POA":
                sql = "SELECT L.VENCIMENTO, l.DATA, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "left join contabil_pagamento p on p.id_regempenho = l.id_regempenho\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
                        + "AND EXTRACT(month from l.DATA) <= " + mes;
                // The fallback orders by due date instead of liquidation date, so it returns the
                // liquidation with the latest due date.
                sqlPOA = sql + "\norder by 1 desc";
                sql += and + "\norder by 2 desc";
                break;
            case "PLO":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n"
                        + "FROM CONTABIL_PRELIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' "
                        + "and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "order by 2 desc";
                break;
            case "PLA":
                sql = "SELECT l.VENCIMENTO, L.DATA, l.ID_PRELIQUIDACAO \n"
                        + "FROM CONTABIL_PRELIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' "
                        + "and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "order by 2 desc";
                break;
            default:
                break;
        }

        try {
            ResultSet qry;
            if (sql != null) {
                // For POA, sqlPOA is only the fallback when sql finds no row.
                qry = transacao.createStatement().executeQuery(sql);
                // Only the first row is read, so a non-empty list always holds exactly two dates.
                if (qry.next()) {
                    out.add(qry.getDate(1));
                    out.add(qry.getDate(2));
                } else {
                    if (!qry.next() && evento.equals("POA")) {
                        qry = transacao.createStatement().executeQuery(sqlPOA);
                        if (qry.next()) {
                            out.add(qry.getDate(1));
                            out.add(qry.getDate(2));
                        }
                    }
                }

                // Closes the statement of the last query run.
                qry.getStatement().close();
            }
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs for December. Two passes read ATR diary entries of the exercise whose debit account has
     * one of the two listed plan codes. Each entry becomes an FRP entry dated 31 December and goes
     * to processarFechamentoResto, with 'P' in the first pass and 'N' in the second. The count
     * only sizes the bar and uses a different filter from the passes.
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            // Counts non-GEN diary entries of 1 January whose credit account has the listed plan
            // code. The passes below use their own filters.
            String sql = "select count(*)\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.DATA = '01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n"
                    + "and pc.ID_PLANO = '532100000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and D.ID_EXERCICIO = " + id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.TIPO = 'ATR'\n"
                    + "and pd.ID_PLANO = '532100000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and D.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                // Dated the last day of the exercise, for example "31/12/2018".
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // The first pass takes the exercise from the diary row and the second from the
                // parameter; the filter makes them equal.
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
                    // 'P' goes with the first listed plan code and 'N' with the second.
                    Contabilizacao2018.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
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

            // Second pass over the other plan code, passed on with 'N'.
            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where d.TIPO = 'ATR'\n"
                    + "and pd.ID_PLANO = '531100000'\n"
                    + "and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and d.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            setProgress(0);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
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
                    Contabilizacao2018.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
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
     * Decides whether a rest commitment is treated as processed. It reads the EMR row and computes
     * resto = VALOR - (cancelled + cancelled NP + paid) and processed = liquidated - (cancelled +
     * paid). When resto is not 0, unprocessed = resto - processed. For example, 1000, 100, 50, 200
     * and liquidated 600 give resto 650, processed 300 and unprocessed 350. Both positive: true
     * only if an SER liquidation before Global.exercicio exists. Processed positive with
     * unprocessed 0: true. Otherwise false. With no EMR row it prints a line and returns false.
     */
    private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
        try {
            String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"
                    + "AND E.TIPO_DESPESA = 'EMR' ";

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                double vl_cancelado = getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);

                double vl_processado = getProcessado(transacao, id_empenho, ano);

                double vl_pagamento = getPagamento(transacao, id_empenho, ano);

                double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);

                double vl_naoprocessado = 0;

                vl_processado = vl_processado - (vl_cancelado + vl_pagamento);

                // A resto of exactly 0 leaves unprocessed at 0, which together with a positive
                // processed value returns true.
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }

                if (vl_processado > 0 && vl_naoprocessado > 0) {

                    // Counts SER liquidations of that commitment number, year and register number
                    // dated before Global.exercicio.
                    sql = "SELECT count(*)\n"
                            + "from CONTABIL_LIQUIDACAO l\n"
                            + "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"
                            + "AND e.NUMERO = " + numero + "\n"
                            + "AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();
                    return qry.getInt(1) > 0;
                } else if (vl_processado > 0 && vl_naoprocessado == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
            }
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the use of advances (ADU). It reads advances with an end date in the exercise and
     * month whose commitment has payments up to that month. It posts the amount paid and not
     * annulled on the commitment's EMO, SEO, SOA and EOA rows, and passes the annulled amount
     * separately to adiantamentoGasto as the return. The filter requires DT_TERMINO to be set.
     */
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
        where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) "
                + "FROM CONTABIL_PAGAMENTO PG "
                + "INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "
                + "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO "
                + "AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 "
                + "AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio
                + " AND \n"
                + "extract(month FROM DT_TERMINO) =  " + mes + " AND \n" + where;
        try {
            String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();

            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // VL_UTILIZADO and VL_DEVOLUCAO are correlated sums over all rows of the same
            // commitment number, exercise and organ, split by ANULACAO 'N' and 'S'. coalesce makes
            // them 0 when there are none.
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

                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                // For example, payments of 800 plus 100 annulled give value 800, and a return of
                // 100 is passed to adiantamentoGasto.
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Takes the first two characters of the ficha application plus six zeros. A null
                // application raises an exception outside the row guard and ends the routine.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // The subelement's advance VPD register goes in id_regplano, and the subelement's
                // plan register goes in aplicacao_liquidacao.
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                try {
                    Contabilizacao2018.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
                    // Progress advances only after a successful posting.
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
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
     * Posts convênio settlements with VL_PRESTACAO above 0, for the organ and the year of
     * DT_PREST. The event starts as the convênio's TIPO_FORNECEDOR and is then mapped, together
     * with the convênio type number, to one of the QC*, QE*, QU*, QCE or CRQ events. An unmapped
     * combination throws outside the row guard and ends the routine.
     */
    private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes_) {
        where = " WHERE  " + where;
        try {

            String sql = "select count(*) from CONTABIL_CONVENIO_PREST A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // The supplier comes from the paying commitment when the settlement has a payment, and
            // otherwise from the supplier that shares the convênio's CPF_CNPJ in this organ.
            sql =  "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
                        "P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE, P.ORIGEM\n" +
                        "from CONTABIL_CONVENIO_PREST A\n" +
                        "inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
                        "left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
                        "left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
                        "left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
                        "left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
                        where + " and a.VL_PRESTACAO > 0";

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && cancelado == false) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                // Spaces in the convênio code are turned into zeros before parsing, so "  12"
                // becomes "0012", which is 12. Any other non-digit makes the parse throw and ends
                // the routine.
                lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
                lancto.tipo_evento = "QCO";
                lancto.evento = qry.getString(6);

                lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));

                // For supplier type F the reference date is the payment date; otherwise it is the
                // receipt date. Both fall back to DT_PREST when missing. TIPO_FORNECEDOR must not
                // be null here.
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
                // The history uses the convênio code formatted with the mask ####/####.
                lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                // The convênio type is reduced to an integer by Util.extrairInteiro, and that
                // number drives the mapping below.
                lancto.id_detalhe = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
                lancto.valor = qry.getDouble("VL_PRESTACAO");

                //DESPESA
                if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 1) {
                    lancto.evento = "QCA";
                }
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 2) {
                    lancto.evento = "QCS";
                }
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 3) {
                    lancto.evento = "QCC";
                }
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 9) {
                    lancto.evento = "QCO";
                }

                //RECEITA
                else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 4) {
                    // For receiving convênios (C), ORIGEM "E" picks the QE* variant or QCE. Any
                    // other ORIGEM value picks the QU* variant or CRQ.
                    if(qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
                        lancto.evento = "QEA";
                    }
                    else {
                        lancto.evento = "QUA";
                    }
                }
                else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 5) {
                    if(qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
                        lancto.evento = "QES";
                    }
                    else {
                        lancto.evento = "QUS";
                    }
                }
                else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 6) {
                    if(qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
                        lancto.evento = "QEC";
                    }
                    else {
                        lancto.evento = "QUC";
                    }
                }
                else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 91) {
                    if(qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E")) {
                        lancto.evento = "QCE";
                    }
                    else {
                        lancto.evento = "CRQ";
                    }
                }
                else {
                    // The message shows the first letter of TIPO_FORNECEDOR and the type number,
                    // for example F with 4.
                    throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + lancto.evento.charAt(0) + " tipo de convenio: " + lancto.id_detalhe);
                }
                try {
                    // The char passed is the first letter of the mapped event ('Q' for QCA, 'C'
                    // for CRQ), not the original F or C.
                    Contabilizacao2018.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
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
     * Posts contracts in three passes: signatures (original contracts, plus additives that take
     * ficha and contracting type from their parent), estornos with the value negated, and
     * reajustes of contracts that have a variation ficha. Each pass picks the event through
     * getTipoEventoAssContrato and posts through escriturarAssinaturaContrato. The count includes
     * only CONTABIL_CONTRATO rows under where_cot.
     */
    private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {
        where = " WHERE  " + where;
        where_aditivo = " where " + where_aditivo;
        where_estorno = " where " + where_estorno;
        where_reajuste = " where " + where_reajuste;
        try {
            String sql = "select count(*) from CONTABIL_CONTRATO A " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // Assinatura Contrato
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,A.ID_CONTRATACAO\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n"
                    + where + " and (A.id_parente IS NULL or a.id_parente = '')\n"
                    + "union all\n"
                    + "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,C.ID_CONTRATACAO\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO"
                    + where_aditivo;

            // The union reads original contracts (no parent) with their own data and additives
            // joined to their parent. Both legs filter by the DT_INICIO of the row itself.
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && cancelado == false) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                // The contract's sequential number identifies the entry.
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The history uses the contract code formatted with the mask ####/####-########.
                lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                lancto.valor = qry.getDouble("VALOR");
                // Sets event and type from the contracting type. An unknown type leaves them unset
                // and marks erros, but the row is still posted.
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2018.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }
            qry.getStatement().close();

            // Estorno Contrato
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + where_estorno;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && cancelado == false) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ESTORNO DE CONTRATO: " + qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                // Estornos post through the same method as signatures with the value negated, so
                // VL_ESTORNO 500 posts -500.
                lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);

                try {
                    Contabilizacao2018.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }
            qry.getStatement().close();

            // Reajuste Contrato
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n"
                    + "A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n"
                    + "FROM CONTABIL_CONTRATO A\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + "AND E.ID_ORGAO = A.ID_ORGAO\n"
                    + where_reajuste;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && cancelado == false) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "REAJUSTE DE CONTRATO: " + qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // Reajustes keep the sign of VL_REAJUSTE.
                lancto.valor = qry.getDouble("VL_REAJUSTE");
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);

                try {
                    Contabilizacao2018.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Reajuste de Contrato", "", e.getMessage(), TipoItemLog.Critico);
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
     * Maps a contracting type to a contract event and writes it into both evento and tipo_evento:
     * 1 CAB; 2, 3, 95 and 96 CAS; 4 CAA; 6 CAG; 10 CAC; 11 APC; 13 CAM; 97 CAP; 98 CAE; 99 CAO.
     * Any other type leaves both fields untouched, logs when exibirErro is set and marks erros.
     */
    private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2018.LanctoEscriturar lancto) {
        switch (tipo) {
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

            default:
                if (exibirErro) {
                    addLogItem("Evento não cadastrado. Contrato: " + idContrato, "Verifique com a fornecedora do sistema", "", TipoItemLog.Critico);
                }
                erros = true;
        }

    }

    /**
     * Returns true only when at least one stored SYRIRIA ledger file exists for the month and the
     * caller must stop. Silent runs always get true; system admins with the matching profile name
     * get false, so they can proceed.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        try {
            // Counts stored files with the four listed descriptions for this organ, exercise and
            // reference month.
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = " + mes
                    + " and ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + " and ID_EXERCICIO = " + id_exercicio + " and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            try {

                // segue is true only for system administrators whose profile name matches the
                // literal, ignoring case.
                boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
                if (!Global.Usuario.adminSistema) {
                    segue = false;
                }

                // With no stored file the run continues. Silent runs stop without a dialog,
                // matching administrators continue, and everyone else sees an alert and stops.
                if (rs.getInt(1) == 0) {
                    return false;
                } else if (silencioso) {
                    return true;
                } else if (segue) {
                    return false;
                } else {
                    try {
                        Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                    } catch(HeadlessException he){
                        // sem interface gráfica não há como exibir o alerta
                    }
                    return true;
                }
            } finally {
                rs.getStatement().close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

    }

	/**
	 * Entry point. mes is 1 to 12 for one month, -1 for the whole exercise and 13 for the closing
	 * months. It returns true when no row failed. It returns false when blocked by a stored ledger
	 * file, an open month or a refused confirmation, when a routine aborts, or when any row
	 * failed. All deletes and postings go through transacao, and only non-silent runs commit or
	 * roll back here.
	 */
	@Override
	public boolean recontabilizar(Connection transacao, int mes) {
		// For partnerships other than the compared constant, a stored file stops users who are not
		// system administrators. For that constant this check is skipped. haBalanceteArmazenadoMes
		// can show its alert and is evaluated again by the next test.
		if (Global.getParceiro().getParceiria()!=Parceiro.Parceiria.inSystem && haBalanceteArmazenadoMes(transacao, mes) && !Global.Usuario.adminSistema) {
			return false;
		} else if (silencioso && haBalanceteArmazenadoMes(transacao, mes)) {
			retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
			return false;
		}

		// Non-silent runs require the month to be closed; mes 13 skips this check.
		if (!silencioso && (mes <= 12) && (!Funcao.mesEncerradoContabil(transacao, id_orgao,id_exercicio, mes))) {
			try {
				Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
			} catch (HeadlessException ex) {
				// ignora mensagem em modo headlessException
			}
			return false;
		}
		
		// Months above 12 are labelled "encerramento"; the others use Util.getNomeMes in lower
		// case.
		String mes_str = (mes<=12)?Util.getNomeMes((byte)mes).toLowerCase():"encerramento";
		if (!silencioso) {
			setStatus("Contabilizando " + mes_str);
			// Non-silent runs log the start with a timestamp through the four-argument wrapper.
			addLogItem("Recontabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new java.util.Date()), TipoItemLog.Normal);
		} else {
			// Silent runs write the start line straight into the buffer.
			retornoAgendador.append("\n<br>Recontabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new java.util.Date()));
		}
		
		erros = false;
          
		try {

			// Each routine aliases its tables differently, so each gets its own filter built on
			// the same organ and exercise. Most filters have no leading WHERE because the routine
			// adds its own type tests first.
			String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
			String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
			String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;
			// Pre-liquidations are filtered by the year of their own date rather than by an
			// exercise column.
			String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;
			String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;
			String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			// Organ only, because recontabilizarLRP adds its own year tests on the liquidation
			// date and on the commitment exercise.
			String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);
			String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			// This filter already starts with WHERE, because recontabilizarRDA appends it directly
			// after its join.
			String where_rda = "\nWHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio;
			String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			// A transfer counts when the organ is either its origin or its destination.
			String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao) + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao) + ") AND A.ID_EXERCICIO = " + id_exercicio;
			String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;
			String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
			String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
			// Settlements and contracts are filtered by the year of their event date, not by an
			// exercise column.
			String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;
			String where_cot = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
			String where_aditivo = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
			String where_estorno = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;
			String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;
			String where_pre =  "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + id_exercicio;
			// QDD reads only credits of type 99, and its month filter uses the decree date E.DATA.
			String where_qdd = 	  "A.ID_TIPOCRED = 99\n" +
								"\n" +
								"AND A.ID_EXERCICIO = " + id_exercicio + "\n"+ 
								"AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);


			// A specific month narrows each filter on the date column of its routine. The ledger
			// and diary filters use the MES column, and for mes 13 they take MES >= 13, so months
			// 13 and 14 are cleared together. The routine filters are used only when mes is 12 or
			// below.
			if (mes != -1) {
				where += " AND EXTRACT(MONTH FROM DATA) = " + mes;

				String mes_encerramento = (mes == 13) ? (" >= 13") : (" = " + mes);

				where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
				where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + mes_encerramento;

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
				where_qdd += "\nAND EXTRACT (MONTH FROM E.DATA) = " + mes;

			}
			String mes___ = (mes == -1) ? "anual" : "mês " + mes;
			// Registers the exclusion before the delete and the insertion after it.
			Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");

			// DELETA O RAZÃO E DIÁRIO DO MÊS SELECIONADO
			setStatus("Removendo contabilização anterior...");
			if (progressoInterface!=null) {
				progressoInterface.setIndeterminate(true);
			}
			
			// For the annual run where_diario has no month test, so the diary of the whole
			// exercise is deleted.
			String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
			Statement stmt = transacao.createStatement();
			stmt.executeUpdate(sql);
			
			sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
			stmt.executeUpdate(sql);
			
			stmt.close();
			
			if (mes == -1) { // ANUAL
				sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
				stmt = transacao.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
			} else if (mes == 1 || mes == 12){
				sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
				stmt = transacao.createStatement();
				stmt.executeUpdate(sql);
				stmt.close();
			}
			if (progressoInterface!=null) {
				progressoInterface.setIndeterminate(false);
			}
			
			Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao2013");

			
			// -1 also enters this branch, so the annual run executes every routine with
			// exercise-wide filters, the opening block included.
			if (mes <= 12) {
				if (mes == 1 || mes == -1) {
					// If January is not closed and the run is not silent, the user is asked
					// whether to go on. A refusal returns false and leaves the deletes already
					// made pending in the transaction. A confirmation skips the opening block but
					// continues with the monthly routines.
					if (!silencioso && !Funcao.mesEncerradoContabil(transacao, id_orgao, id_exercicio, 1)) {
						if (!Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?")) {
							return false;
						}
					} else {
						setStatus("Recontabilizando abertura do exercício...");
						// The opening block runs in this order: balances, initial transfer
						// forecasts, initial revenue forecasts, initial expense fixation.
						recontabilizarABE(transacao, where, id_orgao, id_exercicio);
	
						setStatus("Recontabilizando Previsão de transferências Financeiras...");
						recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);
	
						setStatus("Recontabilizando Previsão inicial da receita...");
						recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);
	
						setStatus("Recontabilizando fixação inicial da despesa...");
						recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
					}
				}
	
				// The monthly routines always run in this order, and each one restarts the
				// progress bar with its own count.
				setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
				recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, false);
	
				setStatus("Recontabilizando Alterações da Previsão da receita...");
				recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, false);
	
				setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
				recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, false);
	
				setStatus("Recontabilizando receitas orçamentárias...");
				recontabilizarREO(transacao, where_pi, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando receitas de retenções...");
				recontabilizarREP(transacao, where_pi, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando receitas extra-orçamentárias...");
				recontabilizarREE(transacao, where_ree, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando reserva dotação...");
				recontabilizarRDO(transacao, where_rdo, id_orgao, id_exercicio);
				
				setStatus("Recontabilizando cancelamento reserva dotação...");
				recontabilizarRDA(transacao, where_rda, id_orgao, id_exercicio);
				
				setStatus("Recontabilizando empenhos orçamentários...");
				// Commitments reuse where_pgr, which filters on A.DATA.
				recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando retenções extra-orçamentárias...");
				// where_ree is passed as the second filter, used for budget retentions that have
				// no origin commitment.
				recontabilizarEME(transacao, where_eme, id_orgao, id_exercicio, where_ree);
	
				setStatus("Recontabilizando créditos adicionais...");
				recontabilizarCRE(transacao, where_inner, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando QDD...");
				recontabilizarQDD(transacao, where_qdd, id_orgao, id_exercicio);
				
				setStatus("Recontabilizando pré liquidações...");
				recontabilizarELO(transacao, where_elo, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando Transferência Educação...");
				recontabilizarTRE(transacao, where_tre, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando liquidações orçamentárias...");
				recontabilizarLEO(transacao, where_inner, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando liquidações de resto a pagar...");
				recontabilizarLRP(transacao, where_lrp, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando pagamentos orçamentários...");
				recontabilizarPGO(transacao, where_pg, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando pagamentos extra orçamentários...");
				recontabilizarPGE(transacao, where_pg, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando pagamentos de resto a pagar...");
				recontabilizarPGR(transacao, where_pgr, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando transferências financeiras...");
				recontabilizarTRB(transacao, where_trb, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando variações patrimoniais...");
				recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando baixa de adiantamentos...");
				recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);
	
				setStatus("Recontabilizando quitação de convenios...");
				recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);
	
				setStatus("Recontabilizando assinatura de contratos...");
				recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, id_orgao, id_exercicio);
	
				setStatus("Recontabilizando baixa de pré empenho...");
				recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);
				
				if (!silencioso) {
					// The stopped status goes to the window or, in silent runs, straight into the
					// buffer. The empty status then clears the window and adds an empty buffer
					// line.
					setStatus("Parado");
				} else {
					retornoAgendador.append("\n<br>Parado");
				}
				setStatus("");
				setProgress(0);
			}
			
			if (mes == 1) {
				// January also moves resource availability, after the monthly routines have
				// rebuilt the month.
				setStatus("Transferindo disponibilidade de recursos...");
				recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);
				if (progressoInterface!=null) {
					progressoInterface.setIndeterminate(true);
				}
				
			}

			if (mes == 12) {
				setStatus("Transferindo restos a pagar inscritos...");
				recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
				if (progressoInterface!=null) {
					progressoInterface.setIndeterminate(true);
				}
				
			}

			if (mes == 13) {
				setStatus("Recontabilizando encerramento...");
				if (progressoInterface!=null) {
					progressoInterface.setIndeterminate(true);
				}
				// recontabilizarEncerramento commits the connection itself, before the commit or
				// rollback decision below.
				recontabilizarEncerramento(transacao);
				if (progressoInterface!=null) {
					progressoInterface.setIndeterminate(false);
				}
			}

			// Logged through the four-argument wrapper, so when there is a window the line is also
			// appended to the buffer.
			addLogItem("Recontabilização do mês " + mes_str, "","Finalizada - " + Util.parseSqlToBrTimestamp(new java.util.Date()), TipoItemLog.Normal);
			
			
			// Silent runs leave the transaction for the caller to finish. Non-silent runs commit
			// only when no row failed and nothing was cancelled.
			if (!silencioso) {
				showIfHided();
				if (!erros && !cancelado) {
					transacao.commit();
				} else {
					transacao.rollback();
				}
			}
			
			return !erros;

		} catch (Exception e) {
			// A routine that aborts ends up here. No rollback is issued, and false is returned.
			e.printStackTrace();
			if (!silencioso && exibirErro) {
				showIfHided();
				try {
					Util.erro("Falha durante a recontabilização.", e);
				} catch (HeadlessException ex) {
					// ignora mensagem em modo headlessException
				}
			} else {
				e.printStackTrace();
			}
			return false;
	
		} finally {
			// Always clears the indeterminate state. Silent runs also dispose of the progress
			// window.
			if (progressoInterface!=null) {
				progressoInterface.setIndeterminate(false);
			}
			if (silencioso) {
				dispose();
			}
		}
	}

	/**
	 * Posts additional credits (CRE) for the decrees matching where_inner. Each credit carries the
	 * resource of its expense ficha and is posted through escriturarCredito.
	 */
	private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where " + where;
		try {
			String sql =
					"SELECT COUNT(*) FROM CONTABIL_CREDITO A\n" +
					"INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
					where;

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			rs.next();

			// barra de progresso
			setProgress(0);
			if (progressoInterface!=null) {
				progressoInterface.setMaximum(rs.getInt(1));
			}
			rs.getStatement().close();
			
			// The INNER JOIN on the expense ficha drops credits without a ficha; the count query
			// has no such join.
			sql =
					"SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n" +
					"INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
					"INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n" +
					where;

			rs = transacao.createStatement().executeQuery(sql);
			while (rs.next() && (!cancelado)) {

				Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
				lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_ficha = rs.getInt("ID_FICHA");
				lancto.id_lancto = rs.getInt("ID_CREDITO");
				lancto.id_orgao = id_orgao;
				lancto.tipo_evento = "CRE";
				lancto.evento = "CRE";
				lancto.valor = rs.getDouble("VALOR");
				// The credit type goes in id_ocorrencia and the credit kind in id_credito, and
				// id_credito_id repeats the credit id.
				lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
				lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
				lancto.id_aplicacao = rs.getString("ID_RECURSO");
				// Takes the first two characters of the ficha application plus six zeros, so
				// "01100000" gives "01000000". A null application ends the routine.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_credito_id = lancto.id_lancto;

				try {
					Contabilizacao2018.escriturarCredito(transacao, lancto, false);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
				}

				// progresso
				if (progressoInterface!=null) {
					setProgress(progressoInterface.getValue() + 1);
				}

			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Posts the type 99 credits selected by where_qdd through escriturarCredito, one QDD or QDA
     * entry each depending on the sign.
     */
    private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where " + where;
        try {
            // QDD
            String sql = "SELECT COUNT(*) \n" +
                    "FROM CONTABIL_CREDITO A\n" +
                    "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO \n" +
                    "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
                    where;

            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(rs.getInt(1));
            }
            rs.getStatement().close();

            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO \n" +
                    "FROM CONTABIL_CREDITO A\n" +
                    "INNER JOIN CONTABIL_DECRETO E " +
                    "ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO" + where;
            rs = transacao.createStatement().executeQuery(sql);

            while (rs.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.valor = rs.getDouble("VALOR");
                //Valor negativo gera evento QDD
                //caso contrario QDA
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
                // Same resource derivation as in recontabilizarCRE.
                lancto.id_recurso = lancto.id_aplicacao.substring(0,2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;

                try {
                    Contabilizacao2018.escriturarCredito(transacao, lancto, false);
                } catch (Exception e) {
                	if(exibirErro){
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
	
    private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
    	
    	String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = "+ Util.quotarStr(id_orgao) +  " AND P.ID_EXERCICIO = " + id_exercicio;

        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            // Monthly forecasts take species A and E of the month only.
            if (!inicial) {
                where_ += " and p.ESPECIE in ('A','E') and P.MES = " + mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
            } else {
            	where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
            	sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
            }

        	System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                // A null species is treated as 'I' when choosing the event and type.
                char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);
                lancto.valor = qry.getDouble("VALOR");
                if(inicial) {
                	lancto.data = "01/01/" + id_exercicio;
                } else {
                	// The month is not zero-padded, so month 3 gives "01/3/2018".
                	lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;
                }
                
                // A MES_REFERENCIA of 0 or null falls back to MES for the reference date.
                if (qry.getInt("MES_REFERENCIA")==0)
                	lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
                else
                	lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
                
                // PTC with A gives PCA, PTC with E gives PCE, PTR with A gives PRA and PTR with E
                // gives PRE. Any other combination, including every initial row, uses
                // TIPO_TRANSFERE as the event.
                if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A'){
                	lancto.tipo_evento = "PCA";
                	lancto.evento = "PCA";
                }else if(qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E'){
                	lancto.tipo_evento = "PCE";
                	lancto.evento = "PCE";
                }else if(qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A'){
                	lancto.tipo_evento = "PRA";
                	lancto.evento = "PRA";
                }else if(qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E'){
                	lancto.tipo_evento = "PRE";
                	lancto.evento = "PRE";
                }else{
                	lancto.tipo_evento = qry.getString(4);
                	lancto.evento = qry.getString(4);
                }
                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.previsao_especie = qry.getString("ESPECIE").trim();
                // The concessor and receiver organs go in id_origem and id_destino, and the
                // concessor is also the account organ.
                lancto.id_origem = qry.getString("ID_CONCESSOR");
                lancto.id_destino = qry.getString("ID_RECEBEDOR");
                lancto.id_orgao_conta = lancto.id_origem;

                try {
                    // The species char is passed twice: once as tipo and once read again from
                    // column 1.
                    Contabilizacao2018.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                    	addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
    	
    	String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;

        try {
            String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            if (!inicial) {
            	where_ += " AND P.MES = " +  mes + " and P.ESPECIE <> 'I'";
	            sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
	                        "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
	                        where_;
	        } else {
		        where_ += " and P.ESPECIE = 'I'";
		        sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n" +
	            	"LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + 
	            	where_;
	        }
            
            System.out.println(sql);
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                char tipo = qry.getString(1).charAt(0);
                lancto.valor = qry.getDouble(2);
                Date dt = qry.getDate("DATA");
                if(inicial) {
                	lancto.data = "01/01/" + id_exercicio;
                } else {
                	// Util.formatar with "00" pads the month, so 3 gives "01/03/2018".
                	lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
                }
                lancto.dt_previsao = dt;
                lancto.tipo_evento = qry.getString(1).charAt(0)=='I'?"FOD":"PAD";
                lancto.evento = qry.getString(1).charAt(0)=='I'?"FOD":"PAD";
                
                // For example, species A with value -500 gives PED, and with 500 gives PAD.
                if(lancto.valor < 0) {
                	lancto.tipo_evento = "PED";
                	lancto.evento = "PED";
                }
                lancto.id_lancto = qry.getInt(5);
                lancto.id_aplicacao = qry.getString(7);
                lancto.id_ficha = qry.getInt(6);
                lancto.id_exercicio_ficha = qry.getInt(9);
                // Both exercise fields come from the ficha join, so a forecast whose ficha is
                // missing gets 0.
                lancto.id_exercicio = qry.getInt(9);
                lancto.previsao_especie = qry.getString(1).trim(); 

                try {
                    Contabilizacao2018.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                    	addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
    	
    	String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
    	
    	String sql = "";
		
        try {
        	
        	// The count always uses the month filter, even for the initial pass.
        	sql="select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"+
       			 "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"+
       			 "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"+
       			 "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+
       			 where_+"\n"+
       			 "and substring(ru.ID_RECEITA from 1 for 2) <> '92'"+" and p.MES = " + mes;
        	
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            
            
            if (!inicial) {
            	// Filtering on ru.ID_RECEITA drops rows without a full revenue hierarchy, because
            	// comparing NULL with '92' is not true. id_rubrica below is therefore set for
            	// every row read.
            	where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E')" + " and p.MES = " +  mes;
                sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR FROM CONTABIL_PREVISAO_RECEITA P\n" +
                    "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n" +
                    "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
                    "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
                    "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
                    where_;
            } else {
            	where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = "+ Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92'" + " and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
            	sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA, F.REDUTOR  FROM CONTABIL_PREVISAO_RECEITA P\n" +
            			"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
            			"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
            			"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
            			"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
            			where_;
            }
            
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                
                String tipo = qry.getString(1);
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.id_aplicacao = qry.getString(7);
                // Always 0 here, so the value passed is the forecast value unchanged.
                double valor_restituicao = 0;
                if(inicial) {
                	lancto.data = "01/01/" + id_exercicio;
                } else {
                	lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;	
                }
                
                if(qry.getString(1).charAt(0)=='I' || qry.getString(1).charAt(0)=='E'){
                	lancto.tipo_evento = qry.getString(4);
                	lancto.evento = qry.getString(4);
                }else if (qry.getString(1).charAt(0)=='A'){
                	lancto.tipo_evento = "PAR";
                	lancto.evento = "PAR";
                }
                
                lancto.fichaReceitaRedutora = qry.getString("REDUTOR")!=null?qry.getString("REDUTOR").equals("S"):false;
                
                lancto.valor = qry.getDouble(2) - valor_restituicao;
                lancto.id_lancto = qry.getInt(5);
                lancto.id_ficha = qry.getInt(6);
                lancto.previsao_especie = qry.getString(1).trim(); 
                lancto.id_rubrica = qry.getString("ID_RUBRICA");
                if(inicial) {
                	// Initial forecasts take their reference month from MES and monthly ones from
                	// MES_REFERENCIA, both padded to two digits.
                	lancto.dt_previsao = Util.parseBrStrToDate("01/"+Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
                } else {
                	lancto.dt_previsao = Util.parseBrStrToDate("01/"+Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);
                }
                
                // Reducer fichas are remapped by rubric prefix: 15 or 17 gives PRR, 11 gives RRP
                // and 12 gives PRS. Other reducers keep the event chosen above.
                if((lancto.id_rubrica.substring(0,2).equals("15") || lancto.id_rubrica.substring(0,2).equals("17")) && lancto.fichaReceitaRedutora){
                	lancto.tipo_evento = "PRR";
                	lancto.evento = "PRR";
                }else if(lancto.id_rubrica.substring(0,2).equals("11") && lancto.fichaReceitaRedutora){
                	lancto.tipo_evento = "RRP";
                	lancto.evento = "RRP";
                }else if(lancto.id_rubrica.substring(0,2).equals("12") && lancto.fichaReceitaRedutora){
                	lancto.tipo_evento = "PRS";
                	lancto.evento = "PRS";
                }
                try { 
                    Contabilizacao2018.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro)
                    	addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }
                
            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Sums the month's forecasts on reducer fichas whose revenue shares the first eight characters
     * of id_receita and whose application equals id_recurso, then negates the total. For example,
     * forecasts of -200 and -50 give 250. id_receita must have at least eight characters.
     */
    private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
    	double valor = 0;
    	String sql = "select sum(p.VALOR)\n" +
    				 "from CONTABIL_PREVISAO_RECEITA p\n" +
    				 "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
    				 "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
    				 "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
    				 "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
    				 "where F.REDUTOR = 'S'\n" +
    				 "and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n" +
    				 "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n" +
    				 "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
    				 "and p.MES = " + mes + "\n" +
    				 "and p.ID_EXERCICIO = " + id_exercicio;
    	ResultSet qry;
		try {
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
    		valor = qry.getDouble(1)*(-1);
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
    	return valor;
    }

    /**
     * Posts budget reservations (RDO) that are not marked OUTROS, with the value made positive and
     * the expense ficha's resource, through escriturarReserva.
     */
    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        // somente reservas que nao estao marcadas como OUTROS
        where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;

        String sql;
        try {

            sql = "select count(*) from CONTABIL_RESERVA a \n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n"
                    + where;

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

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Takes the absolute value, so -300 becomes 300.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Takes the first two characters of the application plus six zeros. The INNER JOIN
                // to the ficha excludes reservations without one.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2018.escriturarReserva(transacao, lancto, false);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Posts reservation cancellations (RDA) of the month through escriturarReserva. where_rda
     * already holds WHERE and filters on DT_CANCELAMENTO. The entry is dated DATA, and the
     * cancellation date goes to dt_previsao.
     */
    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {

        String sql;
        try {

            sql = "select COUNT(*) \n"
                    + "from CONTABIL_RESERVA R\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n"
                    + "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO" + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n"
                    + "FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n"
                    + "R.DT_ADJUDICA \n"
                    + "FROM CONTABIL_RESERVA R\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n"
                    + "AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO" + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDA";
                lancto.evento = "RDA";
                lancto.id_ficha = qry.getInt("ID_FICHA");

                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.dt_previsao = qry.getDate(8);

                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2018.escriturarReserva(transacao, lancto, false);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Reserva de Empenho", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Posts budget commitments and their annulments (EMO and EOA), with the value made positive,
     * through escriturarEmpenho. DT_REF is the date of the original EMO row with the same number,
     * exercise and organ, and it is carried in dt_previsao.
     */
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;

        String sql;
        try {

            sql = "select count(*) from CONTABIL_EMPENHO A " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // DISTINCT collapses the duplicate rows that the reservation join by process can
            // produce.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n"
                    + "(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n"
                    + "         AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n"
                    + "         AND EA.ID_ORGAO = A.ID_ORGAO \n"
                    + "         AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + "left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n"
                    + "left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // Takes the absolute value: annulments are told apart by TIPO_DESPESA, not by
                // sign.
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                // A null or empty REFORCO or ADIANTAMENTO becomes "N".
                lancto.reforco = (qry.getString(6) == null || qry.getString(6).equals("")) ? "N" : qry.getString(6);
                lancto.adiantamento = (qry.getString(9) == null || qry.getString(9).equals("")) ? "N" : qry.getString(9);
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.dt_previsao = qry.getDate("DT_REF");
                try {
                    Contabilizacao2018.escriturarEmpenho(transacao, lancto, false);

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

    /**
     * Posts extra-budget commitments with retentions in two passes. The first pass reads EME, EEA,
     * SEE and SEA rows of the retention month. Rows with an origin budget commitment take ficha,
     * expense and resource from it, the others use the extra ficha, and all go to
     * escriturarRetencao. The second pass reads retentions of budget fichas (O) with no origin,
     * under where_, and posts them through escriturarRetencaoOrcamentaria.
     */
    private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_) {

        where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;

        String sql;
        try {

            sql = "select count(*) \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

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
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) == null || qry.getString(6).equals("")) ? "N" : qry.getString(6);
                lancto.adiantamento = (qry.getString(9) == null || qry.getString(9).equals("")) ? "N" : qry.getString(9);

                // Provisional value, replaced in both branches below.
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");

                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");

                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                // com empenho de origem, a ficha, a despesa e o recurso vem da dotacao orcamentaria
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";

                    // Reads {ficha, exercise, subelement} of the origin commitment, and getDespesa
                    // turns the subelement register into its expense code.
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));

                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                    lancto.id_despesa = getDespesa(transacao, out[2]);

                    // Uses the application of the origin's ficha. A missing one marks erros and is
                    // logged when exibirErro is set, and the row still posts with the extra
                    // ficha's resource.
                    String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    if (rec != null && rec[1] != null) {
                        lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                        lancto.id_aplicacao = rec[1];
                    } else {
                        if (exibirErro) addLogItem("Empenho Extra", "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                        erros = true;
                    }
                } else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }

                // Logs a critical item when there is no retention date. The row is still posted
                // and erros is not set.
                if (lancto.data == null) {
                    addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }

                // A budget-type retention without an origin commitment is logged here, and this
                // pass still posts it.
                if (lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
                    addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }

                try {
                    Contabilizacao2018.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);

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

            // retencoes orcamentarias sem empenho de origem
            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n"
                    + "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n"
                    + "and " + where_;

            // The second pass reads a.DATA instead of DT_RETENCAO, and where_ filters on A.DATA.
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) == null || qry.getString(6).equals("")) ? "N" : qry.getString(6);
                lancto.adiantamento = (qry.getString(9) == null || qry.getString(9).equals("")) ? "N" : qry.getString(9);

                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");

                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");

                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                try {
                    Contabilizacao2018.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);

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

    /**
     * Posts the difference between adjudicated and reserved value for reservations not marked
     * OUTROS whose two values differ. Entries are dated DT_ADJUDICA and posted through
     * escriturarBaixaPreEmpenho. The value is VL_ADJUDICA - VALOR, so reserved 1000 and
     * adjudicated 800 give -200.
     */
    private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {

        // somente reservas que nao estao marcadas como OUTROS e com valor adjudicado diferente do reservado
        where = " WHERE (a.OUTROS = 'N' or a.OUTROS is null) and a.VALOR <> a.VL_ADJUDICA AND " + where;

        String sql;
        try {

            sql = "select count(*) \n"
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

            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(8) - qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {

                    Contabilizacao2018.escriturarBaixaPreEmpenho(transacao, lancto);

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

    
    /**
     * Posts education transfers (TRE). Each descendial row is joined to its bank transfer, revenue
     * ficha and revenue, and is posted through escriturarEducacao dated on the transfer date. Both
     * bank accounts are mapped to plan registers, each with its own side's organ.
     */
    private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " where " + where;

        String sql;
        ResultSet qry;
         try{
              sql = "select count(*) \n" +
                   "from CONTABIL_TRANSF_DESCENDIAL a\n" +      
                   "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "+
                    where;
                qry = transacao.createStatement().executeQuery( sql );
            qry.next();
            setProgress(0);
            if( progressoInterface != null )progressoInterface.setMaximum( qry.getInt( 1 ) );
            qry.getStatement().close();
            
            sql = "select a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, \n" +
                  "tb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA, FH.REDUTOR \n" +
                  "from CONTABIL_TRANSF_DESCENDIAL a\n" +
                  "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE \n" +
                  "inner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n" +
                  "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA" + where;
            qry = transacao.createStatement().executeQuery( sql );
            while(qry.next() && !cancelado){
                LanctoEscriturar lancto = new LanctoEscriturar();
                lancto.id_lancto = qry.getInt( "ID_DESCENDIAL" );
                lancto.tipo_evento = "TRE";
                lancto.evento = "TRE";
                lancto.id_ficha = qry.getInt( "ID_FICHA" );
                // The transfer date dates the entry, and the descendial's own launch date goes to
                // dt_previsao.
                lancto.data = Util.parseSqlToBrDate( qry.getDate( "DATA" ) );
                lancto.dt_previsao = qry.getDate( "DT_LANCTO" );
                lancto.id_receita = qry.getString( "ID_RECEITA" );
                lancto.valor = qry.getDouble( "VALOR" );
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt( "ID_EXERCICIO" );
                lancto.id_conta_destino = qry.getInt( "ID_CONTA_DESTINO" );
                lancto.id_conta_origem = qry.getInt( "ID_CONTA_ORIGEM" );
                lancto.id_orgao_conta = qry.getString( "ID_ORIGEM" );
                lancto.id_conta = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                
                // A bank account without a plan link maps to 0. A link without a level 6 plan row
                // throws outside the row guard and ends the routine.
                lancto.id_plano_destino = getId_ContaBancaria(transacao,lancto.id_conta_destino,lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao,lancto.id_conta_origem,lancto.id_origem, id_exercicio);
                lancto.id_aplicacao = qry.getString( "ID_RECURSO" );
                lancto.id_recurso = lancto.id_aplicacao.substring( 0, 2 ) + "000000";
                lancto.fichaReceitaRedutora = qry.getString( "REDUTOR" ) != null ? qry.getString( "REDUTOR" ).equals( "S" ) : false;

                try{
                    Contabilizacao2018.escriturarEducacao(transacao, lancto);  
                    if(progressoInterface != null) setProgress(progressoInterface.getValue()+1);
                }catch(Exception e){
                    if(exibirErro){
                        e.printStackTrace();
                        addLogItem("Transferencia Educacao ",e.getMessage(),"Id.: "+lancto.id_lancto,TipoItemLog.Critico);
                    }
                    erros = true;
                }
            }
            qry.getStatement().close();

          }catch (Exception e) {
            throw new RuntimeException(e);
        }
        
    }

    

    /**
     * Posts pre-liquidations of budget and rest commitments through escriturarPreLiquidacao.
     * Positive values get ELO when the commitment's exercise equals Global.exercicio and ELR
     * otherwise. Other values keep that event but take type ELA.
     */
    private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {       
    where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND "+where;
    try{
        String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n" +
                     "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+where;
        ResultSet qry = transacao.createStatement().executeQuery(sql);
        qry.next();
        setProgress(0);
        if(progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
        sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n" +
                "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n" +
                "from CONTABIL_PRELIQUIDACAO A\n" +
                "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n" +where;
        qry.getStatement().close();

        qry = transacao.createStatement().executeQuery(sql);
        while(qry.next() && !cancelado){
            LanctoEscriturar lancto = new LanctoEscriturar();
            // For example, value 120 on a commitment of Global.exercicio gives event and type ELO,
            // while value -120 on an earlier commitment gives event ELR with type ELA.
            if(qry.getDouble("VALOR") > 0){
                if(qry.getInt("ID_EXERCICIO") == Global.exercicio){
                    lancto.tipo_evento = "ELO";
                    lancto.evento = "ELO";
                }
                else{
                    lancto.tipo_evento = "ELR";
                    lancto.evento = "ELR";
                }
            }
            else{
                if(qry.getInt( "ID_EXERCICIO" ) == Global.exercicio) lancto.evento = "ELO";
                else lancto.evento = "ELR";
                lancto.tipo_evento = "ELA";
            }
            lancto.adiantamento = qry.getString("ADIANTAMENTO");
            lancto.valor = qry.getDouble(5);
            lancto.id_lancto = qry.getInt(1);
            lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
            lancto.id_ficha = qry.getInt(3);
            // getSomaRetencao receives the preliquidação id.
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
            lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO13");
            lancto.id_detalhe = qry.getInt("ID_DETALHE");
            lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
            lancto.id_aplicacao = qry.getString("ID_RECURSO");
            // Takes the first two characters of the application plus seven zeros, so "01100000"
            // gives "010000000".
            lancto.id_recurso = qry.getString("ID_RECURSO").substring(0,2) + "0000000";
            lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
            lancto.id_contrato = qry.getString("ID_CONTRATO");
            // id_detalhe was set from ID_DETALHE above and is replaced here by the commitment
            // number, which is what the posting and the log see.
            lancto.id_detalhe = qry.getInt("ID_EMPENHO");
            try {
                Contabilizacao2018.escriturarPreLiquidacao(transacao, lancto, false, Global.exercicio );
            } catch (Exception e) {
                e.printStackTrace();
                // The log entry is written only when exibirErro is on. erros is set on every
                // failed row.
                if(exibirErro){
                    addLogItem("Pré Liquidação",e.getMessage(),"Id.: "+lancto.id_lancto+" Emp.: "+lancto.id_detalhe,TipoItemLog.Critico);
                }
                erros = true;
            }
            // Failed rows advance the bar too.
            if(progressoInterface != null) setProgress(progressoInterface.getValue()+1);
        }
        qry.getStatement().close();
    }catch(Exception e){
        e.printStackTrace();
        throw new RuntimeException(e);
    }
 }


    /**
     * Posts budget liquidations (EMO, EOA, SEO, SOA) through escriturarLiquidacao. A commitment
     * with a pending preliquidação gets event PLO, and any other gets LEO. Annulments (ANULACAO S
     * or A) use type PLA or LOA.
     */
    private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND "+where;
        try{
            String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n"+
                          "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
                          "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                        where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if(progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));
            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n" +
                    "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.NUMERO, a.VENCIMENTO\n" +
                    "FROM CONTABIL_LIQUIDACAO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"+where;
            qry.getStatement().close();

            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){
                LanctoEscriturar lancto = new LanctoEscriturar();
                // The check passes id_exercicio as the commitment year, which matches because the
                // filter keeps commitments of this exercise.
                boolean preLiquidado = estaPreLiquidado( transacao, qry.getInt( "ID_EMPENHO" ), id_exercicio );
                if(!preLiquidado){
                    // ANULACAO S or A marks an annulment, and any other value is a normal
                    // liquidation. A null ANULACAO throws outside the row guard.
                    if(qry.getString( 6 ).equals( "S" ) || qry.getString( 6 ).equals( "A" )){
                        lancto.tipo_evento = "LOA";
                    }else{
                        lancto.tipo_evento = "LEO";

                    }
                    lancto.evento = "LEO";
                }else{
                    if(qry.getString( 6 ).equals( "S" ) || qry.getString( 6 ).equals( "A" )){
                        lancto.tipo_evento = "PLA";
                    }else{
                        lancto.tipo_evento = "PLO";
                    }
                    lancto.evento = "PLO";
                }
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt(1);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // The due date goes in dt_previsao and the liquidation date in dt_previsao2.
                lancto.dt_previsao = qry.getDate("VENCIMENTO");
                lancto.dt_previsao2 = qry.getDate(4);
                lancto.id_ficha = qry.getInt(3);
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_regdespesa = qry.getInt("ID_SUBELEMENTO");
                String idDespesa = qry.getString("ID_DESPESA");
                lancto.id_despesa = idDespesa;
                lancto.id_rubrica = idDespesa;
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
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0,2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                try {
                    // The last argument is true unless Global.Orgao.uf equals "RO".
                    Contabilizacao2018.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals( "RO" ) );                   
                } catch (Exception e) {
                    e.printStackTrace();
                    if(exibirErro){
                        addLogItem("Liquidação",e.getMessage(),"Id.: "+lancto.id_lancto+"; Subelemento: "+idDespesa,TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if(progressoInterface != null) setProgress(progressoInterface.getValue()+1);
            }
            qry.getStatement().close();

          }catch(Exception e){
           e.printStackTrace();
           throw new RuntimeException(e);
        }
       }

    /**
     * Posts budget payments and their annulments (PGO and POA) through escriturarPagamento, after
     * finding a liquidation date for each through getDataLiquidacao. A payment without one is
     * logged, marks erros and is skipped.
     */
    private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {

        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND "+where;
        try{
                  String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
                                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                                "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                        where;
                ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if(progressoInterface != null) progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();
            sql = "SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO, e.NUMERO, E.ID_EXERCICIO as ano\n" +
                        "FROM CONTABIL_PAGAMENTO A\n" +
                        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                        "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                        "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
                        "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"+ where;
            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){
                LanctoEscriturar lancto = new LanctoEscriturar();
                // ANULACAO S or A gives POA, and anything else gives PGO; the event is always PGO.
                if(qry.getString( 6 ).equals( "S" ) || qry.getString( 6 ).equals( "A" )){
                    lancto.tipo_evento = "POA";
                }else{
                    lancto.tipo_evento = "PGO";
                }
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.id_orgao = id_orgao;
                lancto.evento = "PGO";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.convenio = qry.getString("TIPO_FORNECEDOR");
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_orgao = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0,2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.material = (Util.extrairStr(qry.getString("MATERIAL")).equals("S")) ? true : false;
                // The payment date text is the cutoff, so PGO considers only liquidations up to
                // the payment. The month passed is the payment's month.
                List<Date> dataLiquidacao = getDataLiquidacao(transacao,qry.getInt("ID_EMPENHO"),id_exercicio,qry.getInt("NUMERO"),qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), lancto.data );

                // An empty list is logged, sets erros and skips the row. Otherwise the list holds
                // two dates.
                if(dataLiquidacao.size() == 0) {
                    addLogItem("Pagamento Orçamentario", "", "Não foi encontrado o vencimento para este pagto, verifique se houve alteração na data de liquidação "+qry.getInt("ID_EMPENHO")+"/"+qry.getInt("NUMERO"), TipoItemLog.Critico);
                    erros = true;
                    continue;
                }
                // When the returned due date differs from the payment date, it becomes the
                // reference; otherwise the payment date is used. The liquidation date always goes
                // to dt_previsao2.
                if(!Util.extrairStr(dataLiquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA")))){
                    lancto.dt_previsao = dataLiquidacao.get(0);
                    lancto.dt_previsao2 = dataLiquidacao.get(1);
                } else{
                    lancto.dt_previsao = qry.getDate("DATA");
                    lancto.dt_previsao2 = dataLiquidacao.get(1);
                }
                // A null ADIANTAMENTO becomes "N" before posting.
                if(lancto.adiantamento == null) lancto.adiantamento = "N";
                try {
                    Contabilizacao2018.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    // erros is set on every failure, and the stack trace is printed either way.
                    if(exibirErro){
                        e.printStackTrace();
                        addLogItem("Pagamento Orçamentario","",e.getMessage()+"; Subelemento: "+lancto.id_despesa,TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if(progressoInterface != null) setProgress(progressoInterface.getValue()+1);
            }
            qry.getStatement().close();

          }catch(Exception e){
              throw new RuntimeException(e);
          }
    }


    /**
     * Posts extra-budget payments (PGE and PEA) on extra fichas, in date order, through
     * escriturarPagamento. An origin budget commitment, taken from the payment's commitment or
     * from the first original EME row of the same number, makes the event PGE with the budget
     * ficha and expense. Without one, or when its ficha is not found, the event is PEE on the
     * extra ficha.
     */
    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio){

        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND "+where;
        try {



            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n" +
                         "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+ where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);

            if(progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            // first 1 returns a single origin from the original EME row when the commitment row
            // itself has none.
            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO, A.VL_RETENCAO,\n" +
                    "A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, coalesce(E.ID_ORIGEM_EXTRA, (select first 1 ee.ID_ORIGEM_EXTRA \n" +
                    "                from CONTABIL_EMPENHO ee \n" +
                    "                where ee.NUMERO = 0 and ee.TIPO_DESPESA = 'EME'\n" +
                    "                and ee.ID_EMPENHO = e.ID_EMPENHO \n" +
                    "                and ee.ID_EXERCICIO = e.ID_EXERCICIO \n" +
                    "                and e.ID_ORGAO = ee.ID_ORGAO)) as ID_ORIGEM_EXTRA , "+
                    " E.ID_EMPENHO, E.TIPO_FICHA, E.ID_CONVENIO, FH.ID_RECURSO, A.ID_RECURSO AS RECURSO_PAGTO, FH.ID_CONTRATO, FH.ID_REGPLANO FROM CONTABIL_PAGAMENTO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"+ where + " ORDER BY A.DATA";

            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){

                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                // Column 7 is ANULACAO: S or A gives PEA, and anything else gives PGE.
                if(qry.getString(7).equals("S") || qry.getString(7).equals("A"))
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
                // The plan code of the extra ficha's register goes in id_rubrica.
                lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);

                lancto.id_origem = "N";
                // The payment's own commitment register stays in id_plano_origem even when
                // id_regempenho is replaced by the origin.
                lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");

                // The payment's own resource wins over the extra ficha's. Both use the first two
                // characters plus seven zeros as the resource.
                if(qry.getString("RECURSO_PAGTO") != null) {
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                }else{
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                }

                if(qry.getInt("ID_ORIGEM_EXTRA") > 0){

                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";

                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));

                    lancto.id_ficha = out[0];

                    // A zero ficha from getFichaOrcamentaria means the origin has no budget ficha,
                    // and the else branch then posts the payment as PEE.
                    if(lancto.id_ficha > 0){
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        lancto.evento = "PGE";

                        String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));

                        if(rec != null && rec.length > 0) {

                            if (rec[1] != null) {
                                lancto.id_recurso = rec[1].substring(0, 2) + "0000000";
                                lancto.id_aplicacao = rec[1];
                            }else {
                                if(exibirErro) addLogItem("Pagamento Extra-Orçamentario", "", "recurso não encontrado ID_ORIGEM_EXTRA: "+qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
                                erros = true;
                            }
                        }

                    }else{

                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                        lancto.evento = "PEE";
                        lancto.id_exercicio_ficha = lancto.id_exercicio;
                        lancto.id_ficha = qry.getInt("ID_EXTRA");
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    }

                }else{

                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.evento = "PEE";
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }

                lancto.id_contrato = qry.getString("ID_CONTRATO");

                try {
                    Contabilizacao2018.escriturarPagamento(transacao, lancto, false);
                }catch(Exception e){
                    e.printStackTrace();
                    if(exibirErro) addLogItem("Pagamento Extra-Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
                if(progressoInterface != null)
                    setProgress(progressoInterface.getValue()+1);
            }
            qry.getStatement().close();

        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts liquidations made in this exercise on commitments from earlier exercises (EMR, SER,
     * SRA) through escriturarLiquidacao. Without a pending preliquidação, the event is LRP when
     * estaProcessado says processed and LRN otherwise. With one, the event is PLR. Annulments use
     * type LRA or PRA.
     */
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio){

        where = " WHERE EXTRACT(YEAR FROM A.DATA) = "+id_exercicio+" AND E.ID_EXERCICIO < "+id_exercicio+" AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND "+where;
        try {

            String sql = "SELECT COUNT(*) FROM CONTABIL_LIQUIDACAO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_APLICACAO13\n"+where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);

            if(progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();

            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO,\n" +
                    "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, d.ID_CONTRAPARTIDA AS ID_APLICACAO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_REGEMPENHO, FH.ID_EXERCICIO as ID_EXERCICIO_FICHA, E.ID_CONTRATO, e.ID_SUBELEMENTO, e.ID_EMPENHO, e.ID_EXERCICIO as ANO, p.ID_REGPLANO, e.NUMERO, p.ID_PLANO, a.VENCIMENTO\n" +
                    "FROM CONTABIL_LIQUIDACAO A\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
                    "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n" +
                    "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = D.ID_CONTRAPARTIDA\n"+where;

            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){

                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                if(!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"))) {
                    // ANULACAO S or A marks an annulment; a null value throws outside the row
                    // guard.
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
                        lancto.tipo_evento = "LRA";
                    else
                        lancto.tipo_evento = "LRP";

                    boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getInt("NUMERO"));

                    if (processado)
                        lancto.evento = "LRP";
                    else
                        lancto.evento = "LRN";
                }else{
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A"))
                        lancto.tipo_evento = "PRA";
                    else
                        lancto.tipo_evento = "PLR";

                    lancto.evento = "PLR";
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_LIQUIDACAO");
                lancto.data = Util.parseSqlToBrDate( qry.getDate("DATA") );
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_despesa = qry.getString("ID_DESPESA");
                // Maps the prior-year subelement to this exercise's. A miss throws outside the row
                // guard and ends the routine.
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior( transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO") );
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR"));

                // The contrapartida depends on the exercise. 2013 uses the expense's own
                // contrapartida, 2015 maps the plan code through Funcao.getContaResto, and any
                // other year maps the expense code through Funcao.getContaResto2016.
                switch(id_exercicio) {
                    case 2013:
                        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                        break;
                    case 2015:
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry.getString("ID_PLANO"), Global.exercicio);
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
                // As in recontabilizarLEO, id_detalhe ends up holding the commitment number.
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                lancto.id_rubrica = qry.getString("ID_DESPESA");

                try {
                    Contabilizacao2018.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
                }catch(Exception e){
                    e.printStackTrace();
                    if(exibirErro) addLogItem("Liquidação de Restos a Pagar", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }

                if(progressoInterface != null)
                    setProgress(progressoInterface.getValue()+1);
            }

            qry.getStatement().close();

        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts bank transfers (TRB) in which the organ is origin or destination, through
     * escriturarTransferencia. Both accounts are mapped to plan registers with their own organs,
     * and the origin account's resource gives the application.
     */
    private void recontabilizarTRB(Connection transacao, String where, String id_orgao, int id_exercicio){

        where = " WHERE "+where;

        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_TRANSF_BANCARIA A\n"  +
                    where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            setProgress(0);

            if(progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));

            qry.getStatement().close();


            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, " +
                    "A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n" +
                    "left join CONTABIL_CONTA CO on CO.ID_CONTA = A.ID_CONTA_ORIGEM AND CO.ID_ORGAO = A.ID_ORIGEM\n" +
                    "left join CONTABIL_CONTA CD on CD.ID_CONTA = A.ID_CONTA_DESTINO AND CD.ID_ORGAO = A.ID_DESTINO\n"+
                    where;

            qry = transacao.createStatement().executeQuery(sql);
            while(qry.next() && !cancelado){

                Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_TRANSFERE");
                // The origin account serves as both id_conta and id_conta_origem.
                lancto.id_conta = lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";

                // For the compared partnership constant, ID_TIPO is mapped by tipoTransferencia.
                // Otherwise it is used as the event unchanged.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                }else{
                    lancto.evento = qry.getString("ID_TIPO");
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // ID_RECURSO_ORIGEM comes from a LEFT JOIN, so it is NULL when the origin account
                // is not found, and id_recurso stays null.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM") != null ? qry.getString("ID_RECURSO_ORIGEM").substring(0, 2)+"0000000" : null;
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                // Transfer flags ride on generic fields: DUODECIMO (default NORMAL) in incorporar,
                // DEPOSITO_DESCENDIAL in consorcio, and TRANSF_RECURSO (default "N") in reforco.
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
                lancto.reforco = qry.getString("TRANSF_RECURSO") != null ? qry.getString("TRANSF_RECURSO") : "N";

                try {

                    Contabilizacao2018.escriturarTransferencia(transacao, lancto, false);

                }catch(Exception e){
                    // Logged only when exibirErro is set, and no stack trace is printed.
                    if(exibirErro) addLogItem("Transferência Financeira", e.getMessage(), "Id.: "+lancto.id_lancto, TipoItemLog.Critico);
                    erros = true;
                }

                if(progressoInterface != null)
                    setProgress(progressoInterface.getValue()+1);
            }

            qry.getStatement().close();

        }catch(Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps numeric transfer types to event codes: 0 and 9 give "1", 1 and 8 give "2", 2 and 3 give
     * "3", and 4 to 7 map to themselves. A null or non-numeric type, or a value outside 0 to 9,
     * throws. recontabilizarTRB calls this outside its row guard, so that routine ends.
     */
    private String tipoTransferencia(String tipo){

        String evento;

        switch(Integer.parseInt(tipo)) {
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
     * Writes the closing months 13 and 14 through ContabilizacaoEncerramento2013 and commits the
     * connection, in silent runs as well.
     */
    private void recontabilizarEncerramento(Connection transacao) throws SQLException {

        ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);

        transacao.commit();

    }
	
	/**
	 * Posts payments of rest commitments (PGR and PRA) through escriturarPagamento. For each
	 * payment it reads the commitment's first liquidation by id for the contrapartida, plan code
	 * and liquidation date, and gets a due date through getDataLiquidacao. A payment without a due
	 * date is logged, marks erros and is skipped. The event is PGR when estaProcessado says
	 * processed and PRN otherwise.
	 */
	private void recontabilizarPGR(Connection 	transacao, 
			                       String 		where,
			                       String 		id_orgao, 
			                       int 			id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND "+where;
		
		try {
			ResultSet qry;
			String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"+
	    				 "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
						 where;
			
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			
			setProgress(0);
			if( progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();
			
			sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n"+
				  "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO\n"+
				  "FROM CONTABIL_PAGAMENTO A\n"+
				  "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+
				  "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"+
				  "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
				  "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"+
				  where;
			
			qry = transacao.createStatement().executeQuery(sql);
		
			
			while( qry.next() && !cancelado ) {
				Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
				
				// Reads the first liquidation, by id, of the payment's commitment register, once
				// per payment.
				String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L\n"+
						"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n"+
						"\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n"+
						"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n"+
						"where e.ID_REGEMPENHO = "+qry.getInt("ID_REGEMPENHO")+
						"order by l.ID_LIQUIDACAO asc";
				
				ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);
				
				if( qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A") ) {
					lancto.tipo_evento = "PRA";
				} else {
					lancto.tipo_evento = "PGR";	
				}

				lancto.valor 		 = qry.getDouble("VALOR");
				lancto.id_lancto  	 = qry.getInt("ID_PAGTO");
				lancto.data 		 = Util.parseSqlToBrDate(qry.getDate("DATA")); 
				lancto.id_ficha 	 = qry.getInt("ID_FICHA");
				lancto.vl_retencao	 = qry.getDouble("VL_RETENCAO");
				lancto.id_orgao 	 = id_orgao;
				
				// The lookup uses the commitment's exercise, not the current one.
				List<Date> data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), null);
				if (data_liquidacao.size() == 0) {
					addLogItem("Pagamento de Restos a Pagar", "", "Não foi encontrado o vencimento para este pagto " + qry.getInt("ID_EMPENHO") + "/" + qry.getInt("NUMERO"), TipoItemLog.Critico);
					erros = true;
					qry_l.getStatement().close();
					continue;
				}
				
				if( !Util.extrairStr(data_liquidacao.get(0)).equals(Util.extrairStr(qry.getDate("DATA"))) ) {
					lancto.dt_previsao = data_liquidacao.get(0);
					lancto.dt_previsao2 = data_liquidacao.get(1);
				} else {
					lancto.dt_previsao = qry.getDate("DATA");
					lancto.dt_previsao2 = data_liquidacao.get(1);
				}
				
				boolean processado = estaProcessado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), qry.getInt("NUMERO"));

				
				if (processado) {
					lancto.evento = "PGR";
				} else {
					lancto.evento = "PRN";
				}
				
				lancto.id_convenio 	 			 = qry.getString("ID_CONVENIO");
				lancto.convenio    	 			 = qry.getString("TIPO_FORNECEDOR");
				lancto.id_exercicio				 = id_exercicio;
				lancto.id_exercicio_ficha		 = qry.getInt("ID_EXERCICIO_FICHA");
				lancto.id_despesa  	 			 = qry.getString("ID_DESPESA");
				lancto.id_orgao	   				 = id_orgao;		
				lancto.documento   				 = qry.getString("DOCUMENTO");
				lancto.historico   				 = qry.getString("HISTORICO");
				lancto.id_conta 				 = qry.getInt("ID_CONTA");
				lancto.id_orgao_conta 			 = id_orgao;
				lancto.id_regplano 				 = qry.getInt("ID_REGPLANO");
				lancto.id_aplicacao 			 = qry.getString("ID_RECURSO");
				lancto.id_recurso 				 = ( qry.getString("ID_RECURSO").substring(0, 2) + "0000000" );
				lancto.id_fornecedor 			 = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato			 	 = qry.getString("ID_CONTRATO");
				lancto.material				 	 = Util.extrairStr(qry.getString("MATERIAL")).equals("S");
				
				
				if( qry_l.next() ) {
					// The contrapartida depends on the exercise. Up to 2013 it is the expense's
					// own. 2015 maps it from the liquidation's plan code. Any other year maps it
					// from the expense code, where -1 is logged and the payment skipped without
					// posting.
					if( id_exercicio <= 2013 ) {
						lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
					} else if( id_exercicio == 2015 ){
						if (qry_l.getString("ID_PLANO") == null) {
							// A missing plan code is logged through the three-text wrapper, so it
							// does not reach retornoAgendador, and the lookup still runs with
							// null.
							addLogItem("Problema na liquidação do resto a pagar", "Id do empenho: " + qry.getInt("ID_REGEMPENHO"), TipoItemLog.Critico);
						}
						lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
					} else {
						lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
						
						if (lancto.aplicacao_liquidacao == -1) {
							addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " + qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
							continue;
						}
					}
					
					lancto.dt_liquidacao		    = Util.parseSqlToBrDate(qry_l.getString("DATA"));
					lancto.id_rubrica = qry_l.getString("ID_PLANO");
				} else {
					// A commitment with no liquidation is reported on the console and posted
					// without contrapartida, liquidation date or rubric.
					System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): " + qry.getString("ID_REGEMPENHO"));
				}
				qry_l.getStatement().close();
				
				lancto.id_regempenho 			 = qry.getInt("ID_REGEMPENHO");

				try {
					Contabilizacao2018.escriturarPagamento(transacao, lancto, false);
				} catch (Exception e) {
					if( exibirErro ) {
						addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					erros = true;
					e.printStackTrace();
				}
				
				if( progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}			
			
			qry.getStatement().close();

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException( e  );
		}
	}
	
	/**
	 * Posts patrimonial variations (VAR) through escriturarVariacao. The query resolves the
	 * commitment as an EMR row from an earlier exercise or as an EMO row. It coalesces ficha,
	 * supplier, convênio, contract and expense from the variation first, then from those
	 * commitments. Only variations whose ficha has an event row in the same exercise are read, and
	 * all of a row's processing sits inside the row guard.
	 */
	private void recontabilizarVAR(Connection 	transacao, 
						  String 		where,
						  String 		id_orgao, 
						  int 			id_exercicio) {
		where = " WHERE " + where;
		
		try {
			ResultSet qry;
			
			String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n"+
						 where;
			
			qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			
			if( progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();
			setProgress(0);
			
			// ID_REGPLANO falls back to the prior-year expense's rest contrapartida, and
			// ID_EXERCICIO_FICHA falls back to the variation's year.
			sql = "SELECT DISTINCT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, \n"+
				  "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n"+
				  "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n"+
				  "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n"+
				  "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, EV.estorno \n"+
				  "\nFROM CONTABIL_VARIACAO A\n"+
				  "\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <"+Global.exercicio+"\n"+
				  "\nLEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n"+
				  "\nLEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n"+
				  "\nLEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO\n"+
				  "\nLEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n"+
				  "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n"+
				  "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n"+
				  "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO\n"+
				  "LEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio = DD.id_exercicio\n"+
				  "INNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio\n"+
				  where;
			
			qry = transacao.createStatement().executeQuery(sql);
				
			while( qry.next() && !cancelado ) {
				try {
					Contabilizacao2018.LanctoEscriturar lancto = new Contabilizacao2018.LanctoEscriturar();
					
					lancto.data 		 			 = Util.parseSqlToBrDate(qry.getDate("DATA")); 
					lancto.id_exercicio			 	 = id_exercicio;
					lancto.id_exercicio_ficha	 	 = qry.getInt("ID_EXERCICIO_FICHA");
					lancto.id_ficha_variacao		 = qry.getInt("ID_FICHA_VARIACAO");
					lancto.id_ficha				 	 = qry.getInt("ID_FICHA");
					lancto.id_lancto				 = qry.getInt("ID_VARIACAO");
					lancto.id_orgao	   				 = id_orgao;
					lancto.tipo_evento 	 			 = "VAR";
					lancto.evento					 = "VAR";
					
					if (qry.getString("ID_CONVENIO") != null && qry.getString("ID_CONVENIO").equals("00082011")) {
						System.out.println("");
					}
					lancto.valor 					 = qry.getDouble("VALOR");
					lancto.id_regplano 				 = qry.getInt("ID_REGPLANO");
					lancto.id_fornecedor 			 = qry.getInt("ID_FORNECEDOR");
					lancto.id_receita				 = qry.getString("ID_RECEITA");
					lancto.id_convenio				 = qry.getString("ID_CONVENIO");
					lancto.id_contrato				 = qry.getString("ID_CONTRATO");
					lancto.id_conta				 	 = qry.getInt("ID_CONTA");
					lancto.id_orgao_conta 			 = id_orgao;
					lancto.dt_previsao 			 	 = qry.getDate("DT_REFERENCIA");
					
					if( qry.getString("ID_DESPESA") != null ) {
						// Keeps only the first eight characters of the expense code.
						lancto.id_despesa = qry.getString("ID_DESPESA").substring(0, 8);
					}
					
					// A revenue variation starts with the plan register of the revenue, which the
					// ID_REGPLANO rules below can replace.
					if( lancto.id_receita != null ) {
						lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
					}
					
					// The variation's own resource wins: it becomes the application, and its first
					// two characters plus seven zeros become the resource. Otherwise both come
					// from the commitment's ficha unchanged.
					if( qry.getString("ID_APLICA_VAR") != null ) {
						lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
						lancto.id_recurso = ( qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000" );
					} else {
						lancto.id_aplicacao = qry.getString("ID_APLICACAO");
						lancto.id_recurso = ( qry.getString("ID_RECURSO") );
					}
					

					// With a plan register and a ficha exercise, the plan code is looked up again
					// in Global.exercicio, and -1 falls back to the expense's rest contrapartida.
					// Without a ficha exercise the register is used as it is. With no register and
					// no revenue plan, the rest contrapartida is used.
					if( qry.getInt("ID_REGPLANO") > 0 ) {
						if( qry.getInt("ID_EXERCICIO_FICHA") > 0 ) {
							String id_plano = Funcao.getPlanoConta(transacao, qry.getInt("ID_REGPLANO"));
							int id_reg_ano = Funcao.getIdPlanoConta(transacao, id_plano, Global.exercicio);
							lancto.aplicacao_liquidacao = id_reg_ano;
							
							if( id_reg_ano == -1) {
								int id_contrapartidaresto = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);
								lancto.aplicacao_liquidacao = id_contrapartidaresto;;
							}
							
						} else {
							lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
						}
					} else if( lancto.aplicacao_liquidacao == 0 ) {
						lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);;
					}
					
					// Without a joined commitment, a number-based lookup tries the year's EMR or
					// EMO row, then EMO through the ABE variant. The result also replaces ficha,
					// exercise and supplier, with zeros when both lookups fail.
					if( qry.getObject("ID_REGEMPENHO") != null ) {
						lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
					} else if( qry.getInt("ID_EMPENHO") > 0 ) {
						int out[] = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "");
						
						if( out[0] == 0 ) {
							out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "894310000");
						}
						
						lancto.id_regempenho = out[0];
						lancto.id_exercicio_ficha = out[1];
						lancto.id_ficha = out[2];
						lancto.id_fornecedor = out[3];
						
					}
										
					Contabilizacao2018.escriturarVariacao(transacao, lancto, false);
				} catch( Exception e ) {
					if( exibirErro ) {
						e.printStackTrace();
						addLogItem("Variação Patrimonial", e.getMessage(), "Id.: " + qry.getInt(1), TipoItemLog.Critico);
				
					}
					erros = true;
				}
				
				if( progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}			
			
		qry.getStatement().close();
		} catch( Exception e ) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Returns the plan register of the level 6 revenue with that code in Global.exercicio, or 0
	 * when there is none.
	 */
	private int getPlanoContaReceita(Connection transacao, String id_receita) {
		int out= 0;
		String sql = "select r.ID_REGPLANO \n"+
				"from CONTABIL_RECEITA r \n"+
				"inner join contabil_plano_conta p on p.id_regplano = r.id_regplano\n"+
				"where r.ID_EXERCICIO = " + Global.exercicio+"\n"+
				"and r.NIVEL = 6 \n"+
				"and r.ID_RECEITA = "+Util.quotarStr(id_receita);

		
		try {
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			if( rs.next() ) {
				out = rs.getInt(1);
				rs.getStatement().close();
			}
			
		} catch( Exception e ) {
			throw new RuntimeException(e);
		}
		
		return out;
	}

	/**
	 * The caller owns the buffer; this class appends to it and never clears it.
	 */
	@Override
	public void setRetornoAgendador(StringBuilder retornoAgendador) {
		this.retornoAgendador = retornoAgendador;
	}

	@Override
	public StringBuilder getRetornoAgendador() {
		return this.retornoAgendador;
	}

	/**
	 * For each distinct diary entry of `exercicio` and `mes`, deletes every row but the first with
	 * the same date, history, account, exercise, entry, organ, month, type and value. A null field
	 * is written as "= null", which matches no row in SQL, so such entries remain. Errors are
	 * reported through Util.erro and not thrown.
	 */
	public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {

		// Stays null if the first query fails.
		ResultSet rs = null;

		try {
			// There is no organ filter, so the pass covers every organ with diary rows for that
			// exercise and month.
			String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n"+
					"d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n"+
					"d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n"+
					"d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n"+
					"from CONTABIL_DIARIO d\n"+
					"where D.ID_EXERCICIO = "+exercicio+" and D.MES = "+mes+"\n";
			rs = c.createStatement().executeQuery(sql);

			while( rs.next() ) {

				// Only nine of the selected columns take part in the match, so rows that differ
				// only in other columns count as duplicates: among rows equal in these nine, one
				// remains. The VALOR literal comes from the double's text.
				sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n" +
						"WHERE d.DATA = "+ (rs.getDate(1) != null ? 
								Util.quotarStr(rs.getDate(1)) : "null") + 
								"\nand d.HISTORICO = "+ (rs.getString(4) != null ? 
								Util.quotarStr(rs.getString(4))  : "null") + 
								"\nand d.ID_CONTA = " + rs.getInt(6) +
								"\nand d.ID_EXERCICIO = " + rs.getInt(15) +
								"\nand d.ID_LANCTO = " + rs.getInt(19) +
								"\nand d.ID_ORGAO = "+ (rs.getString(20) != null ? 
										Util.quotarStr(rs.getString(20)) : "null")+
										"\nand d.MES = " + rs.getInt(26)+
										"\nand d.TIPO = "+(rs.getString(28) != null ?
												Util.quotarStr(rs.getString(28)) : "null") +
												"\nand d.VALOR = "+rs.getDouble(29);
				ResultSet rs2 = c.createStatement().executeQuery(sql);
				Statement st = c.createStatement();
				boolean primeiro = true;
				// Keeps the first row returned and deletes the rest one by one.
				while( rs2.next() ) {
					if (primeiro) {
						primeiro = false;
						continue;
					}

					sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = " + rs2.getInt(1);
					st = c.createStatement();
					st.executeUpdate(sql);
					st.close();
				}
			}
		} catch (SQLException ex) {
			Util.erro("Falha ao Deletar Previsao", ex);
		}
		finally{
			// Commits in every case, so deletions made before a failure are kept.
			try {
				rs.getStatement().close();
				c.commit();
			} catch (SQLException ex) {
				Util.erro("Falha ao Deletar Previsao", ex);
			}
		}
	}
}
