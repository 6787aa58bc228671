/*
 * Rebuilds the accounting postings in CONTABIL_DIARIO and CONTABIL_RAZAO for one órgão and
 * exercise. The unit of work is a chosen month, the whole exercise (-1) or the closing (13), and
 * the rebuild replays the source records of every kind of event. The public recontabilizar entry
 * checks permissions and whether the month may be redone, deletes the earlier postings of the
 * period, then calls the private recontabilizarXXX steps in a fixed order. Most steps count their
 * rows for the progress bar, read the rows with a SELECT, fill a
 * Contabilizacao2014.LanctoEscriturar per booked row and hand it to a Contabilizacao2014 routine.
 * A failing row is logged and sets the shared erros flag while the loop goes on; an exception
 * outside the per-row try ends the step and, through recontabilizar's catch, the whole run.
 * Several lookup helpers filter on Global.exercicio and Global.Orgao.id instead of the instance
 * fields, so both must describe the same órgão and exercise.
 */
package contabil;
import componente.Util;

import comum.Contabilizacao2014;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import comum.Funcao;
import componente.Parceiro;
import comum.EspecieRotina;
import comum.OperacaoRotina;
import java.awt.HeadlessException;
import java.util.Date;
import java.sql.SQLException;

@SuppressWarnings("all")
public class ContabilizacaoNucleo2014 extends ContabilizacaoNucleoAbstrato {

    /**
     * Callback through which a run reports to a progress window: a bar with a maximum and a
     * current value, an indeterminate mode, a status line and a log. Every use in this class goes
     * through a private wrapper or an explicit null test, so the interface may be null, as it is
     * for runs without a window.
     */
    public static interface ProgressoInterface {

        /**
         * Steps set it to the figure returned by their count(*) query just before their row loop,
         * so one bar span covers one step, not the whole run.
         */
        void setMaximum(int value);

        /**
         * Read back after each row: the steps advance the bar with setProgress(getValue() + 1)
         * instead of keeping their own counter, so the window's value is the only record of
         * progress.
         */
        int getValue();

        /**
         * Switched on for phases with no row count, such as the deletion of earlier postings, the
         * restos opening and the disponibilidade and closing steps; recontabilizar forces it off
         * again in its finally block.
         */
        void setIndeterminate(boolean indeterminado);

        /**
         * Three-text log entry, used for the run start and end messages and for a few warnings;
         * the private wrapper that calls it does not copy the text into retornoAgendador.
         */
        void addLogItem(String titulo, String mensagem, TipoItemLog tipoItemLog);

        /**
         * Log entry with an item and two texts; most per-row errors are reported through this one,
         * and the private wrapper also copies the two texts into retornoAgendador.
         */
        void addLogItem(Object item, String nome, String descricao, TipoItemLog tipoItemLog);

        /**
         * Status line text; the private setStatus wrapper mirrors every value into
         * retornoAgendador as well, with or without a window.
         */
        void setAndamento(String andamento);

        /**
         * Called in interactive mode when a run ends, normally or through the error path, so that
         * the log is visible to the user.
         */
        void showIfHided();

        /**
         * Called only by the silent-mode cleanup in recontabilizar's finally block.
         */
        void dispose();

        /**
         * Steps reset this to 0 before each loop and then raise it by one for each processed row,
         * reading the current value back through getValue.
         */
        void setProgress(int value);
    }
	/**
	 * Exercise whose postings are rebuilt; it goes into the filters built by recontabilizar and is
	 * read directly by helpers such as getSomaDiario, getId_ContaDespesaRestoAnterior,
	 * getCancelaVariacao and haBalanceteArmazenadoMes, while other helpers use Global.exercicio
	 * instead.
	 */
	private int id_exercicio;
    /**
     * Órgão code; quoted with Util.quotarStr into every filter built by recontabilizar, and read
     * directly by getId_regempenho, getRecurso, getCancelaVariacao and haBalanceteArmazenadoMes.
     */
    private String id_orgao;

	/**
	 * exibirErro decides whether per-row failures are written to the log, while every failure
	 * still sets erros; cancelado is tested by each step loop and, in this class, assigned only by
	 * the constructor; silencioso selects the unattended mode with no dialogs and no commit; erros
	 * records whether any row failed and is reset at the start of each recontabilizar call.
	 */
	private boolean exibirErro, cancelado, silencioso, erros;
    /**
     * May be null; every access in this class is guarded.
     */
    private ProgressoInterface progressoInterface;
    private String id_recurso;
    /**
     * Text buffer for unattended runs, supplied through setRetornoAgendador; status lines and
     * four-argument log entries are appended to it after a "\n<br>" separator. Silent runs append
     * to it without a null test, so it must be set before recontabilizar is called with silencioso
     * true.
     */
    private StringBuilder retornoAgendador;

    /**
     * Only stores the parameters; retornoAgendador is not set here and has to come from
     * setRetornoAgendador for silent runs. Passing cancelado true makes every step loop stop
     * before its first row, while the deletions of earlier postings still happen.
     */
    public ContabilizacaoNucleo2014(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado, boolean silencioso, ProgressoInterface progressoInterface) {
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    @Override
    public boolean recontabilizar(Connection transacao, int mes) {
        // Regular recontabilization with acertoEmliquidacao false; that flag only travels to
        // recontabilizarEncerramento, which runs for month 13.
        return this.recontabilizar(transacao, mes, false);
    }

    /**
     * Plain log entry without the retornoAgendador copy; with a null progress interface the entry
     * is discarded entirely.
     */
    private void addLogItem(String titulo, String message, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            progressoInterface.addLogItem(titulo, message, tipoItemLog);
        }
    }

    /**
     * Does nothing without a window, so steps can call it unconditionally.
     */
    private void setProgress(int progresso) {
        if (progressoInterface != null) {
            progressoInterface.setProgress(progresso);
        }
    }

    /**
     * Calls such as addLogItem("Abertura", e.getMessage(), "Conta contabil: ...", Critico) land
     * here, so descricao usually holds the message and id the record reference. The copy into
     * retornoAgendador sits inside the progress-interface null test, so a silent run without a
     * window records none of these entries in the buffer.
     */
    private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            if (this.retornoAgendador != null) {
                this.retornoAgendador.append("\n<br>");
                this.retornoAgendador.append(descricao);
                this.retornoAgendador.append(" - ");
                this.retornoAgendador.append(id);
            }
            progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
        }
    }

    /**
     * Unlike the log wrappers, the buffer copy here does not depend on the progress interface, so
     * silent runs still record each phase name in retornoAgendador.
     */
    private void setStatus(String status) {
        if (this.retornoAgendador != null) {
            this.retornoAgendador.append("\n<br>");
            this.retornoAgendador.append(status);
        }
        if (progressoInterface != null) {
            progressoInterface.setAndamento(status);
        }
    }

    /**
     * Only forwards to the window when there is one.
     */
    private void showIfHided() {
        if (progressoInterface != null) {
            progressoInterface.showIfHided();
        }
    }

    /**
     * Only forwards to the window when there is one; recontabilizar calls it for silent runs.
     */
    private void dispose() {
        if (progressoInterface != null) {
            progressoInterface.dispose();
        }
    }

    /**
     * Rebuilds the opening entries (event ABE, ledger month 0) from CONTABIL_ABERTURA. Each
     * opening row becomes a lancto dated 01/01 of the exercise and is passed to
     * Contabilizacao2014.escrituracaoABE, followed for two restos plan codes by a transfer of
     * restos. recontabilizar calls it first among the January opening steps, and
     * recontabilizarDisponibilidade later reads the ABE rows it writes.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            // Removes the month-0 razão rows and every ABE diary row of the órgão and exercise,
            // whatever their month, so that running the opening again does not duplicate it.
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = " + Util.quotarStr(id_orgao);
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);
            sql = "DELETE FROM CONTABIL_DIARIO A WHERE A.TIPO = 'ABE' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);
            stmt.close();
            ///// ABERTURA ///// 
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            // The count only sizes the progress bar; count(*) always returns exactly one row, so
            // next() needs no check here.
            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // The left joins bring the bank account's recurso as RECURSO_CONTA and the expense
            // ficha's aplicação as APLICACAO_FICHA; the inner join on the plan keeps only opening
            // rows whose ID_REGPLANO exists in CONTABIL_PLANO_CONTA.
            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, \n"
                    + "A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, \n"
                    + "F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, \n"
                    + "A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA \n"
                    + "FROM CONTABIL_ABERTURA A \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO \n"
                    + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO \n"
                    + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "
                    + where_;

            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            // cancelado ends the loop; rows already booked stay in the transaction until
            // recontabilizar commits or rolls back.
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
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
                lancto.historico = " ";
                // The source of recurso and aplicação is chosen by the first identifying column
                // present, in this order: bank account, expense ficha, revenue, convênio, and
                // otherwise the opening row's own columns.
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // Recurso is the first two characters of the account's recurso followed by
                    // four zeros, e.g. 012345 gives 010000, while aplicação keeps the full code. A
                    // null RECURSO_CONTA throws here, outside the per-row try, and ends the
                    // opening step through the outer catch.
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    // A ficha whose aplicação is null or empty leaves recurso and aplicação unset
                    // and logs a critical entry, but the row still goes on to be booked below.
                    if (qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals("")) {
                        lancto.id_recurso = qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
                        lancto.id_aplicacao = qry.getString("APLICACAO_FICHA");
                    } else {
                        addLogItem("Abertura", "Recurso em branco", "Conta contabil: " + qry.getString("ID_PLANO") + " " + Util.parseSqlToBrFloat(qry.getDouble("VALOR")), TipoItemLog.Critico);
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
                // When the row names an empenho, its registered data override what the branches
                // above chose: regempenho, ficha, ficha year and fornecedor from getId_regempenho,
                // and recurso and aplicação from getRecurso when that finds them.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    String tipo_empenho = "EMO";
                    // getId_regempenho picks EMR or EMO from the year alone (EMR for years before
                    // Global.exercicio) and returns zeros when no NUMERO 0 record exists, in which
                    // case all four fields are overwritten with 0.
                    int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];

                    // getRecurso searches EMO records only; a missing record gives nulls and the
                    // values chosen earlier are kept.
                    String[] rec = this.getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if (rec[0] != null) {
                        lancto.id_recurso = rec[0];
                    }
                    if (rec[1] != null) {
                        lancto.id_aplicacao = rec[1];
                    }
                }
                try {
                    Contabilizacao2014.escrituracaoABE(transacao, lancto, false);
                    // processar transferencia de restos a pagar.
                    if (qry.getString("ID_PLANO").equals("532700000") || qry.getString("ID_PLANO").equals("531700000")) {
                        // The transfer of restos runs only for the two listed plan codes and only
                        // when the ficha belongs to the year right before Global.exercicio; with
                        // Global.exercicio N, a ficha year of N-1 qualifies and N-2 does not.
                        int ano_anterior = Global.exercicio - 1;
                        if (ano_anterior == lancto.id_exercicio_ficha) {
                            Contabilizacao2014.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"),
                                    Global.exercicio, Global.Orgao.id);
                        }
                    }
                } catch (Exception e) {
                    // Per-row failure: the log entry depends on exibirErro, but erros is always
                    // set, so an interactive run is rolled back at the end by recontabilizar.
                    if (exibirErro) {
                        addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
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
            // A failure of the queries themselves, or any exception thrown outside the per-row
            // try, is wrapped and propagates to recontabilizar, which then skips all remaining
            // steps.
            throw new RuntimeException(e);
        }
    }

    /**
     * Books the DIS transfers of available resources, dated 01/02 of the exercise, from the ABE
     * diary rows of month 1 that the opening steps wrote. It makes three passes, each calling
     * Contabilizacao2014.processarDisponibilidade with kind '1', '2' or '3'. recontabilizar runs
     * it only for January, after all the monthly steps.
     */
    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            // DISPONIBILIDADE
            String sql = "select sum(d.VALOR)\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.MES = 1 and D.TIPO = 'ABE'\n"
                    + "and pd.ID_PLANO like '532%'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand D.ID_EXERCICIO = " + id_exercicio;

            // vl_processado is the total of the ABE month-1 rows whose debit plan starts with 532;
            // a missing sum reads as 0 because getDouble returns 0 for SQL NULL.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_processado = qry.getDouble(1);
            setProgress(0);
            if (progressoInterface != null) {
                // The bar stays indeterminate for the whole step; recontabilizar switches it back
                // off in its finally block.
                progressoInterface.setIndeterminate(true);
            }
            qry.getStatement().close();
            // disponibilidade
            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.TIPO = 'ABE'\n"
                    + "and D.MES = 1 and pc.ID_PLANO = '892210000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand D.ID_EXERCICIO = " + id_exercicio;
            // Pass 1 reads the ABE month-1 rows credited to plan 892210000.
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.tipo_evento = "DIS";
                lancto.evento = "DIS";
                lancto.data = "01/02/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                // The whole vl_processado is added to every row of this pass: a row of 1000 with
                // vl_processado 250 posts 1250, and two such rows would each receive the 250.
                // Unlike passes 2 and 3, the exercise is taken from the diary row.
                lancto.valor = qry.getDouble("VALOR") + vl_processado;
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
                    // Any exception from the booking routine is caught per row, logged when
                    // exibirErro is set, and marks the run as failed.
                    Contabilizacao2014.processarDisponibilidade(transacao, lancto, '1',
                            id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura Disponibilidade", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
            // Pass 2 reads the ABE month-1 rows credited to plan 892110000.
            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.MES = 1 and D.TIPO = 'ABE'\n"
                    + "and pc.ID_PLANO = '892110000'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand D.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.tipo_evento = "DIS";
                lancto.evento = "DIS";
                lancto.data = "01/02/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                // Subtracts the ABE month-1 total debited to plans starting with 53 for the same
                // aplicação; a row of 800 with 300 of such postings posts 500. getSomaDiario
                // filters on Global.Orgao.id, not on the id_orgao argument.
                double valor = getSomaDiario(transacao, qry.getString("ID_APLICACAO"));
                lancto.valor = qry.getDouble("VALOR") - valor;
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
                    Contabilizacao2014.processarDisponibilidade(transacao, lancto, '2',
                            id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura Disponibilidade", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }
            qry.getStatement().close();
            sql = "select d.*\n"
                    + "from CONTABIL_DIARIO D\n"
                    + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                    + "where D.MES = 1 and D.TIPO = 'ABE'\n"
                    + "and pd.ID_PLANO like '531%'\n"
                    + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao)
                    + "\nand D.ID_EXERCICIO = " + id_exercicio;
            // Pass 3 reads the ABE month-1 rows debited to plans starting with 531 and posts them
            // with their own value.
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.tipo_evento = "DIS";
                lancto.evento = "DIS";
                lancto.data = "01/02/" + id_exercicio;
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
                    Contabilizacao2014.processarDisponibilidade(transacao, lancto, '3',
                            id_exercicio, id_orgao);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura Disponibilidade", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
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
     * Sum of the ABE month-1 diary values for one aplicação whose debit plan starts with 53, for
     * the órgão in Global.Orgao.id and the field id_exercicio; returns 0 when nothing matches,
     * since getDouble reads SQL NULL as 0.
     */
    private double getSomaDiario(Connection transacao, String id_aplicacao) {
        String sql = "select sum(d.VALOR)\n"
                + "from CONTABIL_DIARIO D\n"
                + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "where D.MES = 1 and D.TIPO = 'ABE'\n"
                + "and pd.ID_PLANO like '53%'\n"
                + "and d.ID_APLICACAO = " + Util.quotarStr(id_aplicacao)
                + "\nand D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nand D.ID_EXERCICIO = " + id_exercicio;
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
     * Returns {ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR} of the NUMERO 0 record of
     * empenho id_empenho and year ano for the field id_orgao; the type filter is derived from ano
     * below, so tipo_empenho does not change the result.
     */
    private int[] getId_regempenho(Connection transacao, int id_empenho, int ano, String tipo_empenho) {
        String where_sql = "";
        // Empenhos of earlier years are looked up as restos (EMR), those of Global.exercicio or
        // later as EMO; with Global.exercicio N, ano N-1 searches EMR and ano N searches EMO.
        if (ano < Global.exercicio) {
            where_sql = "\n "
                    + "and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n "
                    + "and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR FROM CONTABIL_EMPENHO\n"
                + "WHERE ID_EMPENHO = " + id_empenho + " AND ID_EXERCICIO = " + ano + " AND NUMERO = 0 AND ID_ORGAO = " + Util.quotarStr(id_orgao) + where_sql;
        try {
            // The array stays all zeros when nothing matches, so callers receive 0 in every field
            // rather than an exception; only the console line records the miss.
            int[] out = new int[4];
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                out[0] = qry.getInt(1);
                out[1] = qry.getInt(2);
                out[2] = qry.getInt(3);
                out[3] = qry.getInt(4);
            } else {
                System.out.println("Empenho não encontrado: " + id_empenho + "/" + ano);
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Recurso and aplicação of the expense ficha of the NUMERO 0 empenho record with the given
     * TIPO_DESPESA, for the field id_orgao; both entries stay null when nothing matches.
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
     * Resolves a bank account to the level-6 plan row of the same plan code in the given exercise:
     * first the account's CONTABIL_CONTA_PLANO link, then the CONTABIL_PLANO_CONTA row with NIVEL
     * 6 and that ID_PLANO. Either lookup failing throws; recontabilizarTRE and recontabilizarTRB
     * make these calls outside their per-row try, so a missing link stops the step.
     */
    private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
        try {
            String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"
                    + "from CONTABIL_CONTA_PLANO c \n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"
                    + "where c.ID_CONTA = " + id_conta + "\n"
                    + "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "and c.ID_EXERCICIO = " + id_exercicio;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                // The second lookup goes by plan code rather than ID_REGPLANO, so the result is
                // the level-6 row of that code in the exercise even when the linked row is another
                // level or another exercise.
                sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
                        + "from CONTABIL_PLANO_CONTA p \n"
                        + "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO")) + " and p.ID_EXERCICIO = " + id_exercicio;
                qry = transacao.createStatement().executeQuery(sql);
                if (qry.next()) {
                    return qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
                }
            } else {
                throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
            }
        } catch (Exception exception) {
            // The RuntimeExceptions thrown above are caught here too and wrapped again; their
            // message survives as the cause.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Maps an expense classification id of an earlier exercise to the level-6 row with the same
     * ID_DESPESA in the field id_exercicio, for liquidations of restos. Throws when either row is
     * missing; recontabilizarLRP calls it outside its per-row try, so that ends the step.
     */
    private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho) {
        try {
            String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n"
                    + "from CONTABIL_DESPESA d\n"
                    + "where d.ID_REGDESPESA = " + id_regdespesa;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n"
                        + "from CONTABIL_DESPESA d \n"
                        + "where d.NIVEL = 6 and d.ID_DESPESA = " + Util.quotarStr(qry.getString("ID_DESPESA")) + " and d.ID_EXERCICIO = " + id_exercicio;
                qry = transacao.createStatement().executeQuery(sql);
                if (qry.next()) {
                    return qry.getInt(1);
                } else {
                    throw new RuntimeException("Conta despesa não existe. Conta: " + id_regdespesa + " Empenho: " + id_empenho);
                }
            } else {
                throw new RuntimeException("Conta de despesa não existe. Conta: " + id_regdespesa);
            }
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Books orçamentária revenue, the REO and ROA rows of CONTABIL_LANCTO_RECEITA selected by the
     * where_pi filter. Each row's classification comes from its ficha's receita tree. Rows linked
     * to an empenho or carrying a RETEN history go through Contabilizacao2014.concomitante; all
     * others go through escriturarReceita2013.
     */
    private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        // The type filter is always prefixed; with an empty where only the type test remains.
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }
        try {
            // The count uses the same type filter and joins as the data query, so it matches the
            // number of rows read below.
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L "
                    + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // S is the ficha's own receita, A its parent and R the grandparent, whose code is
            // exposed as ID_RUBRICA; the column named ID_RECEITA is the plan code of S, not a
            // receita code. ID_CONVENIO is coalesced to an empty string.
            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n"
                    + "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n"
                    + "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO \n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // Revenue fichas are taken to belong to the exercise being rebuilt.
                lancto.id_exercicio_ficha = lancto.id_exercicio;

                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");
                lancto.evento = "REO";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                // COMPETENCIA null or "N" gives "N"; any other value is copied, so "S" stays "S".
                lancto.reforco = qry.getString("COMPETENCIA") == null ? "N" : qry.getString("COMPETENCIA").equals("N") ? "N" : qry.getString("COMPETENCIA");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // With a contract, the contract's fornecedor is used (0 when the left join finds
                // none); otherwise the fornecedor stored on the receipt.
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
                // A receipt whose receita has no grandparent cannot be classified: it is logged,
                // id_receita_contabilizar stays unset, and the row still continues to booking
                // below.
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                } else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
                    lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                } else {
                    lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                    // For the other rubricas a negative REO becomes ROA, so a receipt of -50 typed
                    // REO is booked as ROA with its value unchanged.
                    if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
                        lancto.tipo_evento = "ROA";
                    } else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
                        lancto.tipo_evento = "REA";
                    }
                }
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                // A non-empty convênio replaces the fornecedor chosen above with the one whose
                // CPF/CNPJ matches the convênio; 0 means none was found and is logged, but the row
                // is still booked.
                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                    }
                }

                // Withheld revenue is a receipt linked to an empenho, or one whose history is
                // longer than five characters and starts with RETEN; "RETENCAO ISS" qualifies,
                // while a history of exactly "RETEN" does not.
                if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    // concomitante runs outside the per-row try, so its exception ends the whole
                    // step; id_origem is assigned only after it returns, and this branch does not
                    // advance the bar.
                    Contabilizacao2014.concomitante(transacao, lancto, false);
                    lancto.id_origem = "RRE";
                } else {
                    lancto.id_origem = "REO";
                    try {
                        // Only this branch is guarded per row: a failure is logged when exibirErro
                        // is set and marks the run as failed.
                        Contabilizacao2014.escriturarReceita2013(transacao, lancto);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (exibirErro) {
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                        }
                        erros = true;
                    }
                    // The bar advances only for rows booked on this branch.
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
     * Books the withheld part of REO and ROA revenue with origin REP, through
     * escriturarRetencaoOrcamentaria. It uses the same query as recontabilizarREO plus the
     * TRANSFERE column. Rows that are not withheld are skipped without advancing the bar, so the
     * bar can stop short of the count.
     */
    private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
        } else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }
        try {
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L "
                    + "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n"
                    + "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n"
                    + "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE \n"
                    + "FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "LEFT JOIN CONTABIL_CONTRATO CO ON CO.ID_CONTRATO = L.ID_CONTRATO and co.ID_ORGAO = l.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n"
                    + "LEFT JOIN CONTABIL_RECURSO REC ON REC.ID_RECURSO = F.ID_APLICACAO\n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = S.ID_REGPLANO\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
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
                // TRANSFERE "S" triggers the extra TDE booking below.
                lancto.transfere = qry.getString("TRANSFERE");
                lancto.evento = "REP";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.reforco = qry.getString("COMPETENCIA") == null ? "N" : qry.getString("COMPETENCIA").equals("N") ? "N" : qry.getString("COMPETENCIA");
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
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                } else if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
                    lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                } else {
                    lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                    if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
                        lancto.tipo_evento = "ROA";
                    } else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
                        lancto.tipo_evento = "REA";
                    }
                }
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_receita = qry.getString("SUB_ALINEA");
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");

                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
                    }
                }
                // Only withheld revenue (linked to a commitment or with a "RETEN" history) is booked here
                if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    // Rows that are not withheld fall through with no booking here;
                    // recontabilizarREO books those.
                    lancto.id_origem = "REP";
                    try {
                        Contabilizacao2014.escriturarRetencaoOrcamentaria(transacao, lancto);
                        // The same lancto is reused for the transfer, with only tipo_evento and
                        // evento changed to TDE after the retention is booked; a failure in either
                        // call is logged once and marks the run as failed.
                        if (lancto.transfere != null && lancto.transfere.equals("S")) {
                            lancto.tipo_evento = "TDE";
                            lancto.evento = "TDE";
                            Contabilizacao2014.escriturarTransfereDispExtra(transacao, lancto);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (exibirErro) {
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha, TipoItemLog.Critico);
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
	 * Usa a data do lançamento como a data de previsão.
	 */
	private void recontabilizarREE(Connection transacao, String where_, final String id_orgao, final int id_exercicio) {

		// Selects the extra-orçamentária receipts (REE and REA) that are not flagged RETENCAO 'S';
		// the explicit IS NULL test keeps unflagged rows, because NULL <> 'S' is not true in SQL.
		if (where_.length() != 0) {
			where_ = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where_;
		} else {
			where_ = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
		}

		try {
			// The count applies the same filter, but rows skipped in the loop below do not advance
			// the bar.
			String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where_;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			// The ficha extra is matched on extra id, exercise, órgão and ficha type; FORNECEDOR
			// is joined through the ficha, so the fornecedor comes from the ficha rather than from
			// the receipt.
			sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, A.HISTORICO"
					+ ", A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO"
					+ ", FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO \n"
					+ "FROM CONTABIL_LANCTO_RECEITA A \n"
					+ "left join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA\n"
					+ "\n"
					+ "left join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO\n"
					+ where_;

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.id_orgao = id_orgao;
				lancto.id_orgao_conta = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_conta = qry.getInt("ID_CONTA");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.historico = qry.getString("HISTORICO");
				lancto.id_ficha = qry.getInt("ID_EXTRA");
				lancto.id_lancto = qry.getInt("ID_LANCTO");
				lancto.tipo_evento = qry.getString("TIPO");
				// Receipts linked to an empenho or whose history starts with RETEN, the inverse of
				// the test in recontabilizarREO, skip the rest of the loop without advancing the
				// bar.
				if (qry.getInt("ID_REGEMPENHO") <= 0
						&& (qry.getString("HISTORICO") == null || qry.getString("HISTORICO").length() <= 5 || !qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
					lancto.id_origem = "REE";
				} else {
					// nao contabiliza no 2014
					lancto.id_origem = "RRE";
					continue;
				}
				lancto.evento = "REE";
				lancto.nguia = qry.getString("NUM_GUIA");
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
				lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// Aplicação is the ficha extra's recurso; recurso keeps its first two characters
				// plus six zeros, so 0112345 gives 01000000, and a null recurso stays null.
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				lancto.id_recurso = (qry.getString("ID_RECURSO") != null) ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;
				// Every extra receipt is booked on the fixed receita code "0000".
				lancto.id_receita_contabilizar = "0000";
				lancto.transfere = "N";

				// A negative value turns the event into REA; the value keeps its sign.
				if (lancto.valor < 0) {
					lancto.tipo_evento = "REA";
					lancto.transfere = (qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S")) ? "S" : "N";
				}

				try {
					Contabilizacao2014.escriturarReceita2013(transacao, lancto);
				} catch (Exception e) {
					// Here the stack trace is printed only together with the log entry, when
					// exibirErro is set.
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Receita Extra-Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha Extra: " + lancto.id_ficha, TipoItemLog.Critico);
					}
					erros = true;
				}
				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
		}
	}

	/**
	 * Books the opening balances of bank accounts as ABE entries through
	 * Contabilizacao2014.escrituracao. The sources are CONTABIL_MOVIMENTO_BANCO rows flagged
	 * TRANSF_ANTERIOR 'S' with a non-zero value. recontabilizar calls it only for January while
	 * Global.exercicio is before 2014, and the incoming where_ is replaced by the filter built
	 * here.
	 */
	private void recontabilizarSaldoBanco(Connection transacao, String where_, final String id_orgao, final int id_exercicio) {
		try {
			// For UF "RO" every account qualifies; elsewhere the plan 111110100 is excluded.
			if (Global.Orgao.uf.equals("RO")) {
				where_ = "WHERE TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			} else {
				where_ = "WHERE P.ID_PLANO <> '111110100' and TRANSF_ANTERIOR = 'S' AND A.ID_EXERCICIO = " + id_exercicio + " AND A.VALOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
			}

			String sql = "select count(*) from CONTABIL_MOVIMENTO_BANCO A \n" +
							"INNER JOIN CONTABIL_CONTA_PLANO M ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO AND M.ID_EXERCICIO = " + id_exercicio + "\n" +
							"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = M.ID_REGPLANO13 " + where_;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next()) {
				return;
			}

			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			// The account's plan comes from its CONTABIL_CONTA_PLANO link for the exercise being
			// rebuilt.
			sql = "SELECT A.ID_REGBANCO, M.ID_CONTA, CP.ID_REGPLANO as ID_REGPLANO, A.ID_EXERCICIO, M.ID_ORGAO, M.ID_RECURSO, A.VALOR FROM CONTABIL_MOVIMENTO_BANCO A \n" +
							 "INNER JOIN CONTABIL_CONTA M ON M.ID_CONTA = A.ID_CONTA AND M.ID_ORGAO = A.ID_ORGAO \n" +
							 "INNER JOIN CONTABIL_CONTA_PLANO CP ON CP.ID_CONTA = M.ID_CONTA AND CP.ID_ORGAO = M.ID_ORGAO AND CP.ID_EXERCICIO = " + id_exercicio + "\n" +
							 "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = CP.ID_REGPLANO " + where_;
			
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = "ABE";
				lancto.data = "01/01/" + id_exercicio;

				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_lancto = qry.getInt("ID_REGBANCO");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				lancto.id_orgao_conta = id_orgao;
				lancto.id_conta = qry.getInt("ID_CONTA");
				if (qry.getString("ID_RECURSO") != null) {
					// Recurso becomes 9, the second character and four zeros; aplicação becomes 9
					// followed by everything after the first character. A recurso of 0110000 gives
					// recurso 910000 and aplicação 9110000.
					lancto.id_recurso = "9" + qry.getString("ID_RECURSO").substring(1, 2) + "0000";
					lancto.id_aplicacao = "9" + qry.getString("ID_RECURSO").substring(1);
				} else {
					// Without a recurso the fixed code 9111000 is used for both, and a warning is
					// logged through the three-text wrapper, which is not copied into
					// retornoAgendador; the row is still booked.
					lancto.id_recurso = "9111000";
					lancto.id_aplicacao = "9111000";
					addLogItem("Conta bancaria sem recurso", "Id. conta: " + qry.getString("ID_CONTA"), TipoItemLog.Critico);

				}				
				
				try {
					Contabilizacao2014.escrituracao(transacao, lancto, false);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Abertura de Saldo Bancario", e.getMessage(), "Id. conta: " + qry.getString("ID_CONTA"), TipoItemLog.Critico);
					}
					erros = true;
				}
				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException("Falha ao acessar banco de dados.", e);
		}
	}

	/**
	 * Books the opening balances of ficha extra records as ABE entries through
	 * Contabilizacao2014.escrituracao, with id_lancto -1. Only records of type E with a non-zero
	 * VL_ANTERIOR and ID_TITULO other than 1 qualify. recontabilizar calls it only for UF RO in
	 * exercises before 2014.
	 */
	private void recontabilizarSaldoExtra(Connection transacao, final String id_orgao, final int id_exercicio) {
		try {
			String where_ = "WHERE A.TIPO_FICHA = 'E' AND A.ID_EXERCICIO = " + id_exercicio + " AND ID_TITULO <> 1 AND A.VL_ANTERIOR <> 0 AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);

			String sql = "select count(*) from CONTABIL_FICHA_EXTRA A " + where_;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next()) {
				return;
			}

			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			sql = "SELECT A.ID_EXTRA, A.ID_REGPLANO, A.ID_EXERCICIO, A.ID_ORGAO, A.ID_FORNECEDOR, A.VL_ANTERIOR AS VALOR, P.ID_PLANO, A.ID_RECURSO"
					+ " FROM CONTABIL_FICHA_EXTRA A "
					+ "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO " + where_;
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.tipo_evento = "ABE";
				lancto.evento = "ABE";
				lancto.data = "01/01/" + id_exercicio;

				lancto.id_regplano = qry.getInt("ID_REGPLANO");
				lancto.id_lancto = -1;
				// contas 11381 abrem com o sinal invertido
				if (qry.getString("ID_PLANO").substring(0, 5).equals("11381")) {
					// A VL_ANTERIOR of 500 on such a plan posts -500.
					lancto.valor = qry.getDouble("VALOR") * -1;
				} else {
					lancto.valor = qry.getDouble("VALOR");
				}
				lancto.id_exercicio = id_exercicio;
				lancto.id_orgao = id_orgao;
				// Extra openings carry only plan, value, exercise, órgão and fornecedor; no
				// recurso, aplicação or account is set.
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				try {
					Contabilizacao2014.escrituracao(transacao, lancto, false);
				} catch (Exception e) {
					e.printStackTrace();
					if (exibirErro) {
						addLogItem("Abertura de Saldo Extra-Orçamentario", e.getMessage(), "Ficha Extra: " + qry.getString("ID_EXTRA"), TipoItemLog.Critico);
					}
					erros = true;
				}
				if (progressoInterface != null) {
					setProgress(progressoInterface.getValue() + 1);
				}
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException("Falha ao acessar banco de dados.", e);
		}
	}

	/**
	 * Total liquidated before Global.exercicio for an empenho of year ano in the restos types EMR,
	 * SER and SRA, for Global.Orgao.id; 0 when there is none.
	 */
	private double getProcessado(Connection transacao, final int id_empenho, int ano) {
		double total = 0;
		String sql;

		// For years before 2013 the liquidations posted to plan 212160203 are left out, through
		// the join on the liquidation's aplicação.
		if (ano < 2013) {
			sql = "SELECT SUM(L.VALOR) \n" +
					                "FROM CONTABIL_LIQUIDACAO L \n" +
					                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
					                "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO\n" +
					                "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
					                "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
					                "and p.ID_PLANO <> '212160203'\n" + 
									"AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
									"AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio;
		} else {
			sql = "SELECT SUM(L.VALOR) \n" +
					                "FROM CONTABIL_LIQUIDACAO L \n" +
					                "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO \n" +
					                "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
					                "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
									"AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
									"AND EXTRACT(YEAR FROM L.DATA) < " + Global.exercicio;
		}
		
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}

	/**
	 * Cancellations of the empenho: variação rows of fichas 8 or 53, or whose event plan is
	 * 632910100, from exercises before Global.exercicio. The sum is sign-flipped, so rows of -300
	 * and -200 return 500.
	 */
	private double getCancelado(Connection transacao, final int id_empenho, int ano) {
		double total = 0;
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
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}

	/**
	 * True when any record of the empenho of year ano, for Global.Orgao.id, has a pre-liquidation
	 * whose IMPRESSO is not L. A null IMPRESSO is not counted, because the SQL comparison with
	 * NULL is not true.
	 */
	private boolean estaPreLiquidado(Connection transacao, final int id_empenho, int ano) {
		boolean resultado = false;
		String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A\n" +
					 "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
					 "\n" +
					 "where a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho + "\n" +
					 "AND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			resultado = qry.getDouble(1) > 0.0;
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return resultado;
	}

	/**
	 * Same shape as getCancelado, for the other cancellation group: fichas 50 or 54, or event plan
	 * 631990000; the result is the sign-flipped sum.
	 */
	private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
		double total = 0;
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
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}

	/**
	 * Payments made before Global.exercicio on every restos record (EMR, SER, SRA) of the empenho
	 * of year ano; 0 when there are none.
	 */
	private double getPagamento(Connection transacao, final int id_empenho, int ano) {
		double total = 0;
		String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
						"AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')\n" +
						"AND P.ID_EXERCICIO < " + Global.exercicio + "\n" +
						"AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			total = qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return total;
	}

	/**
	 * Sum of the retentions attached to one liquidação id; recontabilizarELO passes the
	 * pre-liquidação id in the same way. Returns 0 when none exist.
	 */
	private double getSomaRetencao(final Connection transacao, final int id_liquidacao) {
		double out = 0.0;
		String sql = "SELECT SUM(r.VALOR) FROM CONTABIL_RETENCAO r WHERE r.ID_LIQUIDACAO = " + id_liquidacao;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			out = qry.getDouble(1);
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return out;
	}

	/**
	 * Despesa code of a classification id, or an empty string when the id does not exist, for
	 * instance when an earlier lookup returned 0.
	 */
	private String getDespesa(Connection transacao, final int id) {
		String out = "";
		String sql = "select de.ID_DESPESA from CONTABIL_DESPESA de\n"
						+ "where de.ID_REGDESPESA = " + id;
		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				out = qry.getString(1);
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return out;
	}

	/**
	 * Fornecedor whose CPF_CNPJ and ID_ORGAO equal those of the convênio in Global.Orgao.id; the
	 * USING clause joins on both columns. Returns 0 when none matches, which callers log.
	 */
	private int getFornecedor(Connection transacao, final String id) {
		int out = 0;
		String sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n"
						+ "inner join CONTABIL_CONVENIO c using (CPF_CNPJ, ID_ORGAO)\n"
						+ "where c.ID_CONVENIO = " + Util.quotarStr(id)
						+ " and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {
				out = qry.getInt(1);
			}
			qry.getStatement().close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return out;
	}

	/**
	 * Retorna a ficha, o exercicio da ficha e o subelemento do empenho
	 * informado.
	 */
	private int[] getFichaOrcamentaria(Connection transacao, final int id) {
		// Stays all zeros when the empenho record or its ficha is missing; recontabilizarPGE tests
		// out[0] > 0 to detect that.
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
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return out;
	}
	
	/**
	 * Recurso and aplicação of the expense ficha behind an empenho record. Returns null when the
	 * record does not exist, and an array of nulls when the record has no ficha.
	 */
	private String[] getRecursoFichaOrcamentaria(Connection transacao, int id)
	{
		String[] out = new String[2];
		
		try
		{
			String sql = "select e.tipo_despesa \n" +
			"from CONTABIL_EMPENHO e\n" +
			"where e.ID_REGEMPENHO = " + id;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			
			if (!rs.next())
				return null;
			
			String tipoDespesa = rs.getString("tipo_despesa");
			
			// For SEE records the query goes through every record sharing the empenho number,
			// órgão and exercise and takes the first ficha returned, not the SEE record's own
			// ID_FICHA. A null tipo_despesa throws here and is wrapped below.
			if (tipoDespesa.equals("SEE"))
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
				"from CONTABIL_EMPENHO e\n" +
				"inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n\n" +
				"and ee.ID_ORGAO = e.ID_ORGAO  and ee.ID_EXERCICIO = e.ID_EXERCICIO\n\n" +
				"join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n\n" + 
				"and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n" +
				"where e.ID_REGEMPENHO = " + id;
			else
				sql = "select f.ID_RECURSO, f.ID_APLICACAO \n" +
				"from CONTABIL_EMPENHO e\n" +
				"join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
				"where e.ID_REGEMPENHO = " + id;
			
			
			rs = transacao.createStatement().executeQuery(sql);
			
			if (rs.next())
			{
				out[0] = rs.getString(1);
				out[1] = rs.getString(2);
			}
			
			rs.getStatement().close();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	/**
	 * Ficha, ficha year and fornecedor of a retention of Global.exercicio for the given extra
	 * ficha whose value equals valor; zeros when none matches. The value is written as Java's text
	 * of the double, so it has to equal the stored value exactly.
	 */
	private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor)
	{
		int[] out = new int[3];
		String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n" +
		"join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n" +
		"where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n" +
		"and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and e.VALOR = " + valor; 
		
		try
		{
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			
			if (qry.next())
			{
				out[0] = qry.getInt(1);
				out[1] = qry.getInt(2);
				out[2] = qry.getInt(3);
			}
			
			qry.getStatement().close();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	/**
	 * Cancellations of an EMR empenho of year exercicio from exercises before the field
	 * id_exercicio, for the field id_orgao. It sums variação rows of fichas 8, 50, 53 or 54, or
	 * whose event items debit or credit plan 632910100 or 631990000, and flips the sign.
	 * recontabilizarSaldoResto subtracts this from each resto.
	 */
	private double getCancelaVariacao(Connection transacao, int id_empenho, int exercicio)
	{
		double out = 0.00;
		
		String sql = "SELECT SUM(V.VALOR) * -1 \n" +
		"FROM CONTABIL_VARIACAO V \n" +
		"JOIN CONTABIL_EMPENHO e ON e.ID_EMPENHO = v.ID_EMPENHO and e.ID_EXERCICIO = v.ANO and e.ID_ORGAO = v.ID_ORGAO\n" +
		"LEFT JOIN CONTABIL_EVENTO ev on ev.ID_FICHA = v.ID_FICHA and ev.ID_EXERCICIO = v.ID_EXERCICIO\n" +
		"LEFT JOIN CONTABIL_EVENTO_ITEM EI on EI.ID_EVENTO = ev.ID_EVENTO and EI.TIPO_EVENTO = ev.TIPO_EVENTO\n" +
		"LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = EI.ID_DEBITO\n" +
		"LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = EI.ID_CREDITO\n" +
		"WHERE (V.ID_FICHA IN (8,50,53,54) or PD.id_plano in ( '632910100', '631990000') or  PC.id_plano in ( '632910100', '631990000') )\n" +   
		"AND e.TIPO_DESPESA = 'EMR' \n" +
		"AND V.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
		"AND V.ID_EXERCICIO < " + id_exercicio + "\n" +
		"AND V.ID_EMPENHO = " + id_empenho + "\n" +
		"AND V.ANO = " + exercicio;
		
		try
		{
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			
			qry.next();
			out = qry.getDouble(1);
			
			qry.getStatement().close();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		
		return out;
	}
	
	/**
	 * Rotina de recontabilização do saldo de resto a pagar 
	 * por restos a pagar de emprenhos anteriores ao exercício de abertura
	 * 
	 * @param transacao
	 * @param where
	 */
	private void recontabilizarSaldoResto(Connection transacao, String where, String id_orgao, int id_exercicio)
	{
		String sql = "";
		
		try
		{
			// The UNION produces two row kinds. PR: per EMR or SER record with liquidations before
			// the exercise, the liquidated total minus payments before the exercise, with the plan
			// code of the liquidation's aplicação. NP: EMR records with no EMR liquidation before
			// the exercise, the empenho value minus SER liquidations and payments before the
			// exercise, with a null plan.
			sql = 
				"SELECT E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, \n" +
				"COALESCE( SUM(L.VALOR), 0.00) - COALESCE( (SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" + 
				"AND P.ID_EXERCICIO < " + id_exercicio + "), 0.00) AS VALOR, 'PR' AS TIPO, PC.ID_PLANO\n" +
				"FROM CONTABIL_LIQUIDACAO L\n" +
				"JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
				"JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
				"JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
				"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
				"LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = L.ID_APLICACAO\n" +
				"WHERE E.TIPO_DESPESA IN ('EMR', 'SER') \n" +
				"AND E.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + "\n" + 
				"AND O.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
				"GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO, PC.ID_PLANO\n" +
				"UNION\n" +
				"SELECT E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO,\n" +
				"SUM(E.VALOR) - (COALESCE( SUM((SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L\n" +
				"INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
				"WHERE EE.ID_EMPENHO = E.ID_EMPENHO AND EE.ID_EXERCICIO = E.ID_EXERCICIO AND EE.ID_ORGAO = E.ID_ORGAO \n" +
				"AND EE.TIPO_DESPESA IN ('SER') AND EE.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + 
				")), 0.00) +\n" +
				"COALESCE( ( SUM((SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P WHERE E.ID_REGEMPENHO = P.ID_REGEMPENHO \n" +  
				"AND P.ID_EXERCICIO < " + id_exercicio + "))), 0.00)), 'NP', NULL\n" +
				"FROM CONTABIL_EMPENHO E\n" +
				"INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = E.ID_ORGAO\n" +
				"JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
				"JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
				"WHERE O.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.TIPO_DESPESA IN ('EMR')\n" +
				"AND E.ID_EXERCICIO < " + id_exercicio + "\n" +  
				"AND (SELECT count(EE.ID_EMPENHO)\n" +
				"FROM CONTABIL_LIQUIDACAO L\n" +
				"INNER JOIN CONTABIL_EMPENHO EE ON EE.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
				"WHERE EE.ID_EMPENHO = E.ID_EMPENHO\n" +
				"AND EE.ID_EXERCICIO = E.ID_EXERCICIO\n" +
				"AND EE.ID_ORGAO = E.ID_ORGAO AND EE.TIPO_DESPESA IN ('EMR')\n" +
				"AND EE.ID_EXERCICIO < " + id_exercicio + " AND EXTRACT(YEAR FROM L.DATA) < " + id_exercicio + ") = 0\n" + 
				"GROUP BY E.ID_REGEMPENHO, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_EMPENHO, E.ID_FICHA, E.ID_EXERCICIO, FH.ID_RECURSO, FH.ID_APLICACAO";
			
			// The first execution only checks that there is at least one row; the query then runs
			// a second time to feed the loop.
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (!qry.next())
				return;
			
			if (this.progressoInterface != null)
				this.progressoInterface.setIndeterminate(true);
			qry.getStatement().close();
			
			System.out.println(sql);
			
			qry = transacao.createStatement().executeQuery(sql);
			setProgress(0);
			
			// The target accounts are resolved once: 213110200 and 218919903 in the exercise being
			// rebuilt, 631300000 in Global.exercicio.
			int regProcessado = Funcao.getIdPlanoConta(transacao, "213110200", id_exercicio);
			int regNaoProcessado = Funcao.getIdPlanoConta(transacao, "218919903", id_exercicio);
			int  regNaoProcLiqui = Funcao.getIdPlanoConta(transacao, "631300000", Global.exercicio);
			
			
			while (qry.next() && !this.cancelado)
			{
				
				System.out.println(Util.parseSqlToBrFloat(qry.getDouble("VALOR")));
				
				// Rows whose remaining value is exactly zero are skipped without a lookup.
				if (qry.getDouble("VALOR") == 0.00)
					continue;
				
				double vl_cancelado = 0.00;
				
				/*
				 * Despesas abaixo não fazem parte do saldo para o tradicional
				 */
				vl_cancelado = getCancelaVariacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"));
				
				// A VALOR of 1000 with 200 cancelled leaves 800 to open; with 1000 cancelled the
				// remainder is 0 and nothing is booked.
				double vl_resto = qry.getDouble("VALOR") - vl_cancelado;
				
				if (vl_resto > 0.00)
				{	
					Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
					
					lancto.historico = "RESTOS";
					lancto.tipo_evento = "ABE";
					lancto.evento = "ABE";
					lancto.data = "01/01/" + id_exercicio;
					
					// PR rows liquidated on plan 212160203 open on the 631300000 account, other PR
					// rows on 213110200, and NP rows on 218919903.
					if (qry.getString("TIPO").equals("PR"))
					{
						if (qry.getString("ID_PLANO") != null  && qry.getString("ID_PLANO").equals("212160203"))
							lancto.id_regplano = regNaoProcLiqui;
						else
							lancto.id_regplano = regProcessado;
					}	
					else
						lancto.id_regplano = regNaoProcessado;
					
					try
					{
						lancto.id_lancto = qry.getInt("ID_REGEMPENHO");
						lancto.id_ficha = qry.getInt("ID_FICHA");
						lancto.valor = vl_resto;
						lancto.id_exercicio = id_exercicio;
						lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
						lancto.id_orgao = id_orgao;
						lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
						lancto.id_despesa = qry.getString("ID_DESPESA");
						lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
						// A null ID_APLICACAO throws here, inside the per-row try, so it is logged
						// as a failed row and the loop goes on.
						lancto.id_recurso = qry.getString("ID_APLICACAO").substring(0, 2) + "0000";
						lancto.id_aplicacao = qry.getString("ID_APLICACAO");
						// The plan code text is read as an integer; the null plan of NP rows gives
						// 0.
						lancto.id_conta_origem = qry.getInt("ID_PLANO");
						
						Contabilizacao2014.escrituracao(transacao, lancto, false);
						
						int ano_anterior = Global.exercicio - 1;
						
						// Restos whose ficha year is the year right before Global.exercicio are
						// also transferred, passing the PR or NP kind as the third argument.
						if (ano_anterior == lancto.id_exercicio_ficha)
							Contabilizacao2014.processarTransferenciaRestos(transacao, lancto, qry.getString("TIPO"), Global.exercicio, Global.Orgao.id);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						
						if (this.exibirErro)
							addLogItem("Abertura de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
						
						this.erros = true;
					}
					
					if (this.progressoInterface != null)
						setProgress(this.progressoInterface.getValue() + 1);
				}
			}
			
			qry.getStatement().close();
		}    
		catch (Exception e)
		{ 
			throw new RuntimeException(e);
		}
		finally
		{
			// The indeterminate bar set after the first query is switched off here even when the
			// step fails.
			if (this.progressoInterface != null)
				this.progressoInterface.setIndeterminate(false);
		}
    
	}   
	
	/**
	 * Fechamento dos restos a pagar processados e não processados do exercício.
	 * 
	 * @param transacao
	 * @param id_orgao
	 * @param id_exercicio
	 */
	private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio)
	{
		try
		{
			String sql;
			
			// Sizes the bar from the diary rows dated 01/01 of the exercise, other than GEN,
			// credited to 532100000.
			sql = "select count(*)\n" + 
			"from CONTABIL_DIARIO D\n" + 
			"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
			"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
			"where D.DATA = '" + "01/01/" + id_exercicio + "' and D.TIPO <> 'GEN'\n" + 
			"and pc.ID_PLANO = '532100000'\n" + 
			"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + 
			"and D.ID_EXERCICIO = " + id_exercicio;
			
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);
			
			if (this.progressoInterface != null)
				this.progressoInterface.setMaximum(qry.getInt(1));
			qry.getStatement().close();
			
			// First pass: ATR diary rows debited to 532100000 are closed as processed ('P') on
			// 31/12 of the exercise, with the exercise taken from the diary row.
			sql = "select d.*\n" +
			"from CONTABIL_DIARIO D\n" + 
			"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
			"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
			"where D.TIPO = 'ATR'\n" +
			"and pd.ID_PLANO = '532100000'\n" + 
			"and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
			"and D.ID_EXERCICIO = " + id_exercicio;
			
			qry = transacao.createStatement().executeQuery(sql);
			
			setProgress(0);

			while (qry.next() && !this.cancelado)
			{		
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				
				lancto.tipo_evento = "FRP";
				lancto.evento = "FRP";
				lancto.data = "31/12/" + id_exercicio;
				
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
				
				try 
				{
					// A failure is caught per row, logged when exibirErro is set, and marks the
					// run as failed.
					Contabilizacao2014.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
				}
				catch (Exception e) 
				{
					if (this.exibirErro)
						addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					
					this.erros = true;
					e.printStackTrace();
				}
	
				if (this.progressoInterface != null)
					setProgress(this.progressoInterface.getValue() + 1);			
			}
			qry.getStatement().close();
			
			// Second pass: ATR rows debited to 531100000 are closed as non-processed ('N'); here
			// the exercise comes from the argument, not from the row.
			sql = "select d.*\n" +
			"from CONTABIL_DIARIO D\n" + 
			"left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n" + 
			"left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n" + 
			"where d.TIPO = 'ATR'\n" +
			"and pd.ID_PLANO = '531100000'\n" + 
			"and d.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
			"and d.ID_EXERCICIO = " + id_exercicio;
			
			qry = transacao.createStatement().executeQuery(sql);
			
			setProgress(0);

			while (qry.next() && !this.cancelado)
			{
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				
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
				
				try 
				{
					Contabilizacao2014.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
				} 
				catch (Exception e) 
				{
					if (this.exibirErro)
						addLogItem("Fechamento", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
					
					this.erros = true;
					e.printStackTrace();
				}
	
				if (this.progressoInterface != null)
					setProgress(this.progressoInterface.getValue() + 1);			
			}
			
			qry.getStatement().close();
		}
		catch (Exception e)
		{ 
			throw new RuntimeException(e);
		}
	}

	/**
	 * Decides whether a restos empenho counts as processed, for Global.Orgao.id. It reads the
	 * first EMR record of the empenho and combines four totals of earlier exercises from
	 * getCancelado, getCanceladoNP, getProcessado and getPagamento. recontabilizarLRP and
	 * recontabilizarPGR use the answer to choose between the processed and non-processed events.
	 */
	private boolean estaProcessado(Connection transacao, int id_empenho, int ano, int numero) {
		try {
			String sql = "SELECT E.DATA, E.ID_EMPENHO, e.VALOR\n" +
			"FROM CONTABIL_EMPENHO E\n" +
			"WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
			"and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n" +
			"AND E.TIPO_DESPESA = 'EMR' ";
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			if (qry.next()) {				
				double vl_cancelado = getCancelado(transacao, id_empenho, ano);
				double vl_canceladoNP = getCanceladoNP(transacao, id_empenho, ano);
				double vl_processado = getProcessado(transacao, id_empenho, ano);
				double vl_pagamento = getPagamento(transacao, id_empenho, ano);
				
				// Worked figures: VALOR 1000, cancelado 100, canceladoNP 50, pagamento 300 and
				// processado 600 give vl_resto 1000 - 450 = 550.
				double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
				double vl_naoprocessado = 0;
				// With the same figures vl_processado becomes 600 - 400 = 200.
				vl_processado -= (vl_cancelado + vl_pagamento);
				// With the same figures vl_naoprocessado is 550 - 200 = 350; when vl_resto is
				// exactly 0 it stays 0.
				if (vl_resto != 0) {				
					vl_naoprocessado = vl_resto - vl_processado;
				}
				
				// With both parts positive, as in that example, the answer depends on whether a
				// SER liquidation of this NUMERO exists dated before Global.exercicio.
				if (vl_processado > 0.0 && vl_naoprocessado > 0.0) {
					// Parte processada e parte nao processada: verifica liquidacao em exercicio anterior
					sql = "SELECT count(*)\n" +
					"from CONTABIL_LIQUIDACAO l\n" +
					"inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
					"WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
					"and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n" +
					"AND e.NUMERO = " + numero + "\n" +
					"AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;
					qry = transacao.createStatement().executeQuery(sql);
					qry.next();
					return qry.getInt(1) > 0;
				}else if (vl_processado > 0 && vl_naoprocessado == 0.0){
				    return true;
				}else {
					return false;
				}
			}else {
				// A missing EMR record is reported on the console and treated as not processed.
				System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
				return false;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Adiantamento de Unidade Descentralizada
	 */
	private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
		where = " WHERE (SELECT coalesce(sum(PG.VALOR),0) " +
                "FROM CONTABIL_PAGAMENTO PG " +
                "INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO " +
                "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO " +
                "AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 AND " +
			"EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio +" AND \nextract(month FROM DT_TERMINO) =  " + mes + " AND \n" + where;
		// The filter built above keeps advances whose DT_TERMINO falls in the month and exercise
		// and whose empenho number has payments in months up to mes; the payment subquery has no
		// year test. With mes -1, as in an annual run, no month matches and the step books
		// nothing.
		try {
			String sql = "select count(*) from CONTABIL_ADIANTAMENTO A join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
		    where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			// VL_UTILIZADO sums non-annulled payments (ANULACAO 'N') and VL_DEVOLUCAO annulled
			// ones ('S') over all EMO, SEO, SOA and EOA records sharing the empenho number,
			// exercise and órgão.
			sql = "SELECT A.ID_ADIANTAMENTO, A.ID_REGEMPENHO, A.DT_TERMINO, E.ID_FORNECEDOR, F.ID_APLICACAO AS ID_RECURSO, F.ID_FICHA,\n" +
			"(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
			"inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
			"where PA.ANULACAO = 'N' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
			"and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_UTILIZADO,\n" +
			"(select coalesce(sum(PA.VALOR),0) from CONTABIL_PAGAMENTO PA\n" +
			"inner join CONTABIL_EMPENHO EE on EE.ID_REGEMPENHO = PA.ID_REGEMPENHO\n" +
			"where PA.ANULACAO = 'S' and EE.TIPO_DESPESA in ('EMO', 'SEO', 'SOA', 'EOA')\n" +
			"and EE.ID_EMPENHO = E.ID_EMPENHO and EE.ID_EXERCICIO = E.ID_EXERCICIO and EE.ID_ORGAO = E.ID_ORGAO)  AS VL_DEVOLUCAO,\n" +
			"E.ID_CONTRATO, d.ID_VPDADIANTA, d.ID_REGPLANO\n" +
			"from CONTABIL_ADIANTAMENTO A\n" +
			"inner join CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" +
			"left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n" +
			"INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n" +
			where;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
				lancto.tipo_evento = "ADU";
				lancto.evento = "ADU";
				// The posting is dated on DT_TERMINO, the third column.
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				// Payments of 5000 and annulled payments of 1200 give valor 5000, with the 1200
				// passed separately to adiantamentoGasto.
				lancto.valor = qry.getDouble("VL_UTILIZADO");
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				// Recurso is the first two characters of the aplicação plus six zeros; a null
				// aplicação throws here, outside the per-row try, and ends the step.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// The subelement's ID_VPDADIANTA goes into id_regplano and its ID_REGPLANO into
				// aplicacao_liquidacao; both read 0 when the left join finds no despesa.
				lancto.id_regplano =qry.getInt("ID_VPDADIANTA");
				lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
				try {
					Contabilizacao2014.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
					// The bar advances only when the booking succeeds.
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro) {						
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
	 * Books convênio settlements through processarQuitacaoConvenio, from CONTABIL_CONVENIO_PREST
	 * rows with VL_PRESTACAO above 0 in the prestação month and exercise. The count does not apply
	 * the VL_PRESTACAO test, so it can exceed the rows read.
	 */
	private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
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
				
			// The fornecedor comes from the empenho of the linked payment and otherwise from the
			// FORNECEDOR row with the convênio's CPF_CNPJ; DT_PAGO and DT_RECEBE come from the
			// linked payment and receipt.
			sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
				"P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE\n" +
				"from CONTABIL_CONVENIO_PREST A\n" +
				"inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
				"left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
				"left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
				"left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
				"left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" +
				 where +
				" and a.VL_PRESTACAO > 0";

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				// The convênio code becomes the id after spaces are replaced with zeros, so "
				// 82011" becomes "082011" and the id 82011. A code with other non-digits throws
				// NumberFormatException outside the per-row try and ends the step.
				lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
				lancto.tipo_evento = "QCO";
				// evento holds TIPO_FORNECEDOR, the sixth column; its first character is the kind
				// passed to processarQuitacaoConvenio.
				lancto.evento = qry.getString(6);
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));
				// For TIPO_FORNECEDOR F the forecast date is the payment date, otherwise the
				// receipt date; both fall back to the prestação date.
				if (qry.getString("TIPO_FORNECEDOR").equals("F")) {
					if (qry.getDate("DT_PAGO") != null) {
						lancto.dt_previsao = qry.getDate("DT_PAGO");
					}else {
						lancto.dt_previsao = qry.getDate("DT_PREST");
					}
				}else {
					if (qry.getDate("DT_RECEBE") != null) {
						lancto.dt_previsao = qry.getDate("DT_RECEBE");
					}else {
						lancto.dt_previsao = qry.getDate("DT_PREST");
					}
				}
			
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				// Util.mascarar applies the ####/#### pattern to the convênio code for the history
				// text.
				lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_convenio = qry.getString("ID_CONVENIO");
				// The trimmed TIPO_CONVENIO is turned into a number by Util.extrairInteiro and
				// carried in id_detalhe.
				lancto.id_detalhe = Util.extrairInteiro(qry.getString("TIPO_CONVENIO"));
				lancto.valor = qry.getDouble("VL_PRESTACAO");
				try {
					
					// The bar advances only when the booking succeeds; a failure is logged when
					// exibirErro is set and marks the run as failed.
					Contabilizacao2014.processarQuitacaoConvenio(transacao,lancto,lancto.evento.charAt(0), lancto.id_exercicio , lancto.id_orgao);
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro) {					
						addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros = true;
				}
				
			}

			qry.getStatement().close();
			return;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Assinatura, aditivos, estorno e reajuste de contratos
	 */
	private void recontabilizarCOT(Connection transacao, String where, String where_aditivo, String where_estorno, String where_reajuste, String id_orgao, int id_exercicio) {
		where = " WHERE  " + where;
		// Each filter gets its WHERE keyword here; recontabilizar builds them without it.
		where_aditivo = " where " + where_aditivo;
		where_estorno = " where " + where_estorno;
		where_reajuste = " where " + where_reajuste;
		try {
			// The count covers contracts only, not the aditivos, estornos and reajustes read
			// below.
			String sql = "select count(*) from CONTABIL_CONTRATO A " + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			// Contracts and their aditivos are read in one UNION ALL; an aditivo, a row with a
			// parent, uses its parent's ID_FICHA_VARIACAO, and where_aditivo requires that parent
			// value to be set.
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL\n" +
			"FROM CONTABIL_CONTRATO A\n" +
			"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
			where +
			"\nunion all\n" +
			"SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL\n" +
			"FROM CONTABIL_CONTRATO A\n" +
			"inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
			"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO" + 
			where_aditivo;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				// All three loops identify the posting by ID_SEQUENCIAL rather than the contract
				// code, and take the exercise from the instance argument rather than the extracted
				// year.
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.tipo_evento = "COT";
				lancto.evento = "VAR";
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.valor = qry.getDouble("VALOR");
				lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
				try {
					// The bar advances only when the booking succeeds.
					Contabilizacao2014.escriturarVariacao(transacao, lancto, false);
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro) {						
						addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros = true;
				}
				
			}
			qry.getStatement().close();
			
			// Estornos in the exercise and month, taken from CONTABIL_CONTRATO_ESTORNO and booked
			// on the contract's own variação ficha.
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO\n" +
					"FROM CONTABIL_CONTRATO A\n" +
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
					"INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
					where_estorno;

			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.tipo_evento = "COT";
				lancto.evento = "VAR";
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "ESTORNO DE CONTRATO: " + qry.getString("OBSERVACAO");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				// Estornos are posted negated, so a VL_ESTORNO of 300 posts -300 against the same
				// variação ficha.
				lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
				lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
				try {
					Contabilizacao2014.escriturarVariacao(transacao, lancto, false);
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro) {						
						addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
					}
					erros = true;
				}
				
			}
			qry.getStatement().close();

			// Reajustes in the exercise and month, taken from CONTABIL_CONTRATO_REAJUSTE and
			// booked with their own sign.
			sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" +
					"A.ID_SEQUENCIAL, E.OBSERVACAO\n" +
					"FROM CONTABIL_CONTRATO A\n" +
					"LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
					"INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
					"AND E.ID_ORGAO = A.ID_ORGAO\n" +
					where_reajuste;

			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");
				lancto.tipo_evento = "COT";
				lancto.evento = "VAR";
				lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
				lancto.id_orgao = id_orgao;
				lancto.id_exercicio = id_exercicio;
				lancto.historico = "REAJUSTE DE CONTRATO: " + qry.getString("OBSERVACAO");
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.valor = qry.getDouble("VL_REAJUSTE");
				lancto.id_ficha_variacao = qry.getInt("ID_FICHA_VARIACAO");
				try {
					Contabilizacao2014.escriturarVariacao(transacao, lancto, false);
					if (progressoInterface != null) {
						setProgress(progressoInterface.getValue() + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(exibirErro) {						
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
     * True only when the month has at least one stored SYRIRIA conta contábil or conta corrente
     * file. Silent mode gets the same answer without showing the alert.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        try {
            // Counts the stored tribunal files (ARMAZENADO 'S') of the month, órgão and exercise
            // whose DESCRICAO is one of the four listed texts.
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO "
                    + "where MES_REFERENCIA = " + mes + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " "
                    + "and ID_EXERCICIO = " + id_exercicio + " "
                    + "and ARMAZENADO = 'S' and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            try {
                if (rs.getInt(1) == 0) {
                    return false;
                }
                if (silencioso) {
                    return true;
                }
                // A HeadlessException, raised when there is no display, is ignored, so the method
                // still returns true without a screen.
                try {
                    Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                } catch (HeadlessException e) {
                }
                return true;
            } finally {
                // The statement is closed in this inner finally before any of the returns takes
                // effect.
                rs.getStatement().close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Rebuilds the postings of month mes (1 to 12), of the whole exercise (-1) or of the closing
     * (13): checks, deletes the period's diary and razão rows, replays the source records step by
     * step and, in interactive mode, commits or rolls back. Returns !erros at the end, so a
     * cancelled run with no failed rows is rolled back yet returns true; every refusal or
     * exception returns false.
     */
    public boolean recontabilizar(Connection transacao, int mes, boolean acertoEmliquidacao) {

                     // only system administrators with this profile may recontabilize over a stored balancete
                     boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
                     if (!Global.Usuario.adminSistema) {
                       segue = false;
                     }
                     // For partners other than the one compared here, a stored balancete blocks
                     // the run unless segue is true; haBalanceteArmazenadoMes shows its alert
                     // first in interactive mode. For that partner this check is skipped.
                     if ((Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem) &&
                       (haBalanceteArmazenadoMes(transacao, mes)) && (!segue)) {
                       return false;
                     }
                     // Silent runs never override a stored balancete, whatever segue says, and
                     // record why in retornoAgendador.
                     if ((this.silencioso) && (haBalanceteArmazenadoMes(transacao, mes))) {
                       this.retornoAgendador.append("\n <br> haBalanceteArmazenadoMes");
                       return false;
                     }
                     // Interactive runs of months up to 12 require the month to be closed in the
                     // accounting; month 13 and silent runs skip this test.
                     if ((!this.silencioso) && (mes <= 12) && (!Funcao.mesEncerradoContabil(transacao, this.id_orgao, this.id_exercicio, mes)))
                     {
                       try {
                         Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
                       }
                       catch (HeadlessException e)
                       {
                       }
                       return false;
                     }
                     // Month 3 gives the lower-cased month name from Util.getNomeMes, and any
                     // value above 12 gives "encerramento".
                     String mes_str = mes <= 12 ? Util.getNomeMes((byte)mes).toLowerCase() : "encerramento";


                     if (!this.silencioso) {
                       setStatus("Contabilizando " + mes_str);
                       addLogItem("Recontabilização do mês " + mes_str, "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);
                     } else {
                       this.retornoAgendador.append("\n<br>Recontabilização do mês ").append(mes_str).append("Iniciada - ").append(Util.parseSqlToBrTimestamp(new Date()));
                     }
                     // Reset on every call, so failures of an earlier run on the same instance do
                     // not leak into this result.
                     this.erros = false;
                     try {
                       // One base filter per source table alias, with órgão and exercise; the step
                       // methods add their own WHERE and type tests. With mes -1 they cover the
                       // whole exercise.
                       String where = "ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND ID_EXERCICIO = " + this.id_exercicio;
                       String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND ID_EXERCICIO = " + this.id_exercicio;
                       String where_ree = "A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND A.ID_EXERCICIO = " + this.id_exercicio;
                       String where_inner = "E.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND E.ID_EXERCICIO = " + this.id_exercicio;
                       String where_elo = "E.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND extract(year from a.DATA) = " + this.id_exercicio;
                       String where_tre = "a.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND a.ID_EXERCICIO = " + this.id_exercicio;
                       String where_pg = "A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND A.ID_EXERCICIO = " + this.id_exercicio;
                       String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(this.id_orgao);
                       String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND A.ID_EXERCICIO = " + this.id_exercicio;
                       String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND A.ID_EXERCICIO = " + this.id_exercicio;
                       String where_eme = "A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND A.ID_EXERCICIO = " + this.id_exercicio;
                       String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(this.id_orgao) + " OR A.ID_DESTINO = " + Util.quotarStr(this.id_orgao) + ") AND A.ID_EXERCICIO = " + this.id_exercicio;
                       String where_pi = "L.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND L.ID_EXERCICIO = " + this.id_exercicio;
                       String where_diario = "ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND ID_EXERCICIO = " + this.id_exercicio;
                       String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND A.ID_EXERCICIO = " + this.id_exercicio;
                       String where_qco = "A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + this.id_exercicio;
                       String where_cot = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + this.id_exercicio;
                       String where_aditivo = "C.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + this.id_exercicio;
                       String where_estorno = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + this.id_exercicio;
                       String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + this.id_exercicio;
                       String where_pre = "a.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + this.id_exercicio;
                       // Adds the month test to each filter. where_lrp has no exercise test at all
                       // and where_elo uses the year of the date rather than ID_EXERCICIO;
                       // recontabilizarLRP adds its own year test.
                       if (mes != -1) {
                         where = where + " AND EXTRACT(MONTH FROM DATA) = " + mes;
                         // Month 13 selects the razão and diary rows of months 13 and above,
                         // giving " WHERE MES >= 13 AND ...", while mes 3 gives " WHERE MES = 3
                         // AND ...".
                         String mes_encerramento = mes == 13 ? " >= 13" : " = " + mes;
                         where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND ID_EXERCICIO = " + this.id_exercicio;
                         where_diario = "ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND ID_EXERCICIO = " + this.id_exercicio + " and MES" + mes_encerramento;
                         where_inner = where_inner + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                         where_tre = where_tre + " and extract(month from tb.DATA) = " + mes;
                         where_ree = where_ree + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                         where_pg = where_pg + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                         where_pgr = where_pgr + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                         where_rdo = where_rdo + " AND EXTRACT(MONTH FROM a.DATA) = " + mes;
                         where_eme = where_eme + " AND EXTRACT(MONTH FROM A.DT_RETENCAO) = " + mes;
                         where_lrp = where_lrp + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                         where_trb = where_trb + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                         where_pi = where_pi + " AND EXTRACT(MONTH FROM L.DATA) = " + mes;
                         where_adi = where_adi + " AND EXTRACT(MONTH FROM A.DT_TERMINO) = " + mes;
                         where_qco = where_qco + " AND EXTRACT(MONTH FROM A.DT_PREST) = " + mes;
                         where_cot = where_cot + " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
                         where_aditivo = where_aditivo + " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
                         where_estorno = where_estorno + " AND EXTRACT(MONTH FROM E.DT_ESTORNO) = " + mes;
                         where_reajuste = where_reajuste + " AND EXTRACT(MONTH FROM E.DT_REAJUSTE) = " + mes;
                         where_pre = where_pre + " and extract(month from a.DT_ADJUDICA) = " + mes;
                         where_elo = where_elo + " and extract(month from a.DATA) = " + mes;
                       }

                       // The routine log names the run "anual" for -1, otherwise "mês" and the
                       // number.
                       String mes___ = mes == -1 ? "anual" : "mês " + mes;
                       // The deletion is registered as an exclusion before it starts and the
                       // rebuild as an insertion after it, both under the routine name
                       // Contabilizacao2013.
                       Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.exclusao, null, null, "Contabilizacao2013");

                       setStatus("Removendo contabilização anterior...");
                       if (this.progressoInterface != null) {
                         this.progressoInterface.setIndeterminate(true);
                       }
                       // Deletions share the transaction with the rebuild, so the rollback at the
                       // end restores the old postings unless a commit happens in between, as
                       // recontabilizarEncerramento does.
                       String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
                       Statement stmt = transacao.createStatement();
                       stmt.executeUpdate(sql);
                       sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
                       stmt.executeUpdate(sql);
                       stmt.close();
                       // The annual run deletes the diary of the whole exercise.
                       if (mes == -1) {
                         sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " AND ID_EXERCICIO = " + this.id_exercicio;
                         stmt = transacao.createStatement();
                         stmt.executeUpdate(sql);
                         stmt.close();
                       } else if ((mes == 1) || (mes == 12)) {
                         sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(this.id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + this.id_exercicio;
                         stmt = transacao.createStatement();
                         stmt.executeUpdate(sql);
                         stmt.close();
                       }
                       if (this.progressoInterface != null) {
                         this.progressoInterface.setIndeterminate(false);
                       }
                       Funcao.registrarRotinaUsuario(transacao, "Contabilizacao2013 - " + mes___, null, EspecieRotina.calculo, OperacaoRotina.insercao, null, null, "Contabilizacao2013");
                       // Months 1 to 12 and the annual run replay the source records here; month
                       // 13 goes straight to the closing further down.
                       if (mes <= 12) {
                         if (mes == 1) {
                           // The confirmation appears only in interactive mode when January is not
                           // closed; when the user accepts, the opening steps are skipped and the
                           // monthly steps below still run.
                           if ((!this.silencioso) && (!Funcao.mesEncerradoContabil(transacao, this.id_orgao, this.id_exercicio, 1)))
                           {
                             if (!Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?")) {
                               return false;
                             }
                           }
                           else {
                             // Opening sequence: ABE first, which deletes and rebuilds the opening
                             // rows; then, for exercises before 2014, bank and restos balances
                             // and, for RO, extra balances; finally the initial forecasts of
                             // transfers, revenue and expense dated 01/01.
                             setStatus("Recontabilizando abertura do exercício...");
                             recontabilizarABE(transacao, where, this.id_orgao, this.id_exercicio);
                             if (Global.exercicio < 2014) {
                               setStatus("Recontabilizando transferência de saldo de bancos...");
                               recontabilizarSaldoBanco(transacao, where, this.id_orgao, this.id_exercicio);
                               setStatus("Recontabilizando transferência de restos a pagar...");
                               recontabilizarSaldoResto(transacao, where, this.id_orgao, this.id_exercicio);
                               if (Global.Orgao.uf.equals("RO")) {
                                 setStatus("Recontabilizando transferência de saldo extras...");
                                 recontabilizarSaldoExtra(transacao, this.id_orgao, this.id_exercicio);
                               }
                             }
                             setStatus("Recontabilizando Previsão de transferências Financeiras...");
                             recontabilizarPrevisaoTransfere(transacao, this.id_orgao, this.id_exercicio, mes, true);
                             setStatus("Recontabilizando Previsão inicial da receita...");
                             recontabilizarPrevisaoReceita(transacao, this.id_orgao, this.id_exercicio, mes, true);
                             setStatus("Recontabilizando fixação inicial da despesa...");
                             recontabilizarFIX(transacao, this.id_orgao, this.id_exercicio, mes, true);
                           }
                         }
                         // Monthly steps in fixed order: forecast changes of the month, revenue,
                         // reserves, empenhos, retentions, credits, pre-liquidations, education
                         // transfers, liquidations, payments, bank transfers, variações, advances,
                         // convênios, contracts and pre-empenho releases. Each gets the filter
                         // built for its table alias.
                         setStatus("Recontabilizando Alterações da fixação da despesa no mês...");
                         recontabilizarFIX(transacao, this.id_orgao, this.id_exercicio, mes, false);
                         setStatus("Recontabilizando Alterações da Previsão da receita...");
                         recontabilizarPrevisaoReceita(transacao, this.id_orgao, this.id_exercicio, mes, false);
                         setStatus("Recontabilizando Alterações da Previsão de transferências Financeiras...");
                         recontabilizarPrevisaoTransfere(transacao, this.id_orgao, this.id_exercicio, mes, false);


                         setStatus("Recontabilizando receitas orçamentárias...");
                         recontabilizarREO(transacao, where_pi, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando receitas de retenções...");
                         recontabilizarREP(transacao, where_pi, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando receitas extra-orçamentárias...");
                         recontabilizarREE(transacao, where_ree, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando reserva dotação...");
                         recontabilizarRDO(transacao, where_rdo, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando empenhos orçamentários...");
                         recontabilizarEMO(transacao, where_pgr, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando retenções extra-orçamentárias...");
                         recontabilizarEME(transacao, where_eme, this.id_orgao, this.id_exercicio, where_ree);
                         setStatus("Recontabilizando créditos adicionais...");
                         recontabilizarCRE(transacao, where_inner, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando pré liquidações...");
                         recontabilizarELO(transacao, where_elo, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando Transferência Educação...");
                         recontabilizarTRE(transacao, where_tre, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando liquidações orçamentárias...");
                         recontabilizarLEO(transacao, where_inner, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando liquidações de resto a pagar...");
                         recontabilizarLRP(transacao, where_lrp, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando pagamentos orçamentários...");
                         recontabilizarPGO(transacao, where_pg, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando pagamentos extra orçamentários...");
                         recontabilizarPGE(transacao, where_pg, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando pagamentos de resto a pagar...");
                         recontabilizarPGR(transacao, where_pgr, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando transferências financeiras...");
                         recontabilizarTRB(transacao, where_trb, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando variações patrimoniais...");
                         recontabilizarVAR(transacao, where_pgr, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando baixa de adiantamentos...");
                         recontabilizarADU(transacao, where_adi, this.id_orgao, this.id_exercicio, mes);
                         setStatus("Recontabilizando quitação de convenios...");
                         recontabilizarQCO(transacao, where_qco, this.id_orgao, this.id_exercicio, mes);
                         setStatus("Recontabilizando assinatura de contratos...");
                         recontabilizarCOT(transacao, where_cot, where_aditivo, where_estorno, where_reajuste, this.id_orgao, this.id_exercicio);
                         setStatus("Recontabilizando baixa de pré empenho...");
                         recontabilizarEPA(transacao, where_pre, this.id_orgao, this.id_exercicio);

                         if (!this.silencioso)
                           setStatus("Parado");
                         else {
                           this.retornoAgendador.append("\n<br>Parado");
                         }
                         // The status text is cleared and the bar reset once the monthly steps are
                         // done.
                         setStatus("");
                         setProgress(0);
                       }
                       // January ends with the disponibilidade transfer, which reads the ABE rows
                       // written by the opening steps.
                       if (mes == 1) {
                         setStatus("Transferindo disponibilidade de recursos...");
                         recontabilizarDisponibilidade(transacao, this.id_orgao, this.id_exercicio);
                         if (this.progressoInterface != null) {
                           this.progressoInterface.setIndeterminate(true);
                         }
                       }
                       // December also books the closing of restos from the ATR diary rows.
                       if (mes == 12) {
                         setStatus("Transferindo restos a pagar inscritos...");
                         recontabilizarFechamentoResto(transacao, this.id_orgao, this.id_exercicio);
                         if (this.progressoInterface != null) {
                           this.progressoInterface.setIndeterminate(true);
                         }

                       }

                       if (mes == 13) {
                         setStatus("Recontabilizando encerramento...");
                         if (this.progressoInterface != null) {
                           this.progressoInterface.setIndeterminate(true);
                         }
                         // The closing commits the connection itself before control returns here.
                         recontabilizarEncerramento(transacao, acertoEmliquidacao);
                         if (this.progressoInterface != null) {
                           this.progressoInterface.setIndeterminate(false);
                         }
                       }


                       // Goes through the three-text wrapper, so the finish line is not copied
                       // into retornoAgendador.
                       addLogItem("Recontabilização do mês " + mes_str, "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()), TipoItemLog.Normal);

                       // Silent runs neither commit nor roll back; the caller owns the
                       // transaction.
                       if (!this.silencioso) {
                         showIfHided();
                         // Any failed row or a cancellation discards the whole run: one failed
                         // liquidation among thousands rolls back every rebuilt posting of the
                         // period together with the deletions.
                         if ((this.erros) || (this.cancelado)) {
                           transacao.rollback();
                         } else {
                           transacao.commit();
                         }
                       }
                       return !this.erros;
                     } catch (Exception e) {
                       e.printStackTrace();
                       // Interactive runs with exibirErro show the error dialog; every path
                       // through this catch ends with false.
                       if ((!this.silencioso) && (this.exibirErro)) {
                         showIfHided();
                         try {
                           Util.erro("Falha durante a recontabilização.", e);
                           return false;
                         } catch (HeadlessException e1) {
                           return false;
                         }
                       }
                       e.printStackTrace();

                     }
                     finally
                     {
                       // The bar always leaves indeterminate mode, whatever happened in the try.
                       if (this.progressoInterface != null) {
                         this.progressoInterface.setIndeterminate(false);
                       }
                       // Silent runs close the progress window here; the early returns before the
                       // try do not pass through this block.
                       if (this.silencioso)
                         dispose();
                     }
                     return false;
    }

	/**
	 * Books additional credits from CONTABIL_CREDITO, joined to their decree on every decree key,
	 * as CRE events through escriturarCredito. The filter is the inner one, on the decree's órgão
	 * and exercise and the month of A.DATA.
	 */
	private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where "+where;

		try {
			String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n" + "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"+where;
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			rs.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(rs.getInt(1));
			}
			rs.getStatement().close();
			sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n"
				+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n"
				+ "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"+where;
			
			rs = transacao.createStatement().executeQuery(sql);
			while (rs.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;				
				lancto.id_ficha = rs.getInt("ID_FICHA");
				lancto.id_lancto = rs.getInt("ID_CREDITO");
				lancto.id_orgao = id_orgao;
				lancto.tipo_evento = "CRE";
				lancto.evento = lancto.tipo_evento;
				lancto.valor = rs.getDouble("VALOR");
				// id_ocorrencia carries the credit type of the decree.
				lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
				lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
				lancto.id_aplicacao = rs.getString("ID_RECURSO");
				// Recurso is the first two characters of the ficha's aplicação plus six zeros, so
				// 0110000 gives 01000000; a null aplicação throws outside the per-row try and ends
				// the step.
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
				// The credit id is also stored as id_credito_id, while id_credito holds the
				// CREDITO_ADICIONAL kind of the decree.
				lancto.id_credito_id = lancto.id_lancto;
				try {
					// A failure is logged with its stack trace only when exibirErro is set, and
					// always marks the run as failed.
					Contabilizacao2014.escriturarCredito(transacao, lancto, false);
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
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			// The bar maximum counts every non-zero forecast of the exercise, whatever its especie
			// or month.
			String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();

			if (!inicial) {
				where_ = where_ + " and p.ESPECIE in ('A','E') and P.MES = " + mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;
			} else {
				where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) +
						" and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;
				sql = "SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR "
						+ "FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;
			}
			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				// A null ESPECIE gives kind 'I'.
				char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);
				lancto.valor = qry.getDouble("VALOR");
				if (inicial) {
					lancto.data = "01/01/" + id_exercicio;
				} else {
					// The month is not zero-padded here, so month 3 gives 01/3/ followed by the
					// exercise.
					lancto.data = "01/" + qry.getInt("MES")+ "/" + id_exercicio;
				}
				// MES_REFERENCIA 0, or null read as 0, falls back to MES for the forecast date.
				if (qry.getInt("MES_REFERENCIA") == 0) {
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
				} else {
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
				}
				// Event code from TIPO_TRANSFERE and especie: PTC with A gives PCA, PTC with E
				// gives PCE, PTR with A gives PRA, PTR with E gives PRE; every other case,
				// including all initial rows, uses TIPO_TRANSFERE itself.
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
				try {
                    // The especie character is passed twice, once as the kind and once read again
                    // from the first column.
                    Contabilizacao2014.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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
	
	private void recontabilizarFIX(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			// The bar maximum counts every non-zero expense forecast of the exercise, not only the
			// rows read below.
			String sql = "select count(*) from CONTABIL_PREVISAO_DESPESA P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			
			qry.getStatement().close();
			if (!inicial){
				where_ = where_ + " AND P.MES = " + mes + " and P.ESPECIE <> 'I'";
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
						+ "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
			} else {
				where_ = where_ + " and P.ESPECIE = 'I'";
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,F.ID_FICHA, F.ID_APLICACAO, P.DATA, F.ID_EXERCICIO FROM CONTABIL_PREVISAO_DESPESA P\n"
						+ "LEFT JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = P.ID_FICHA AND F.ID_ORGAO = P.ID_ORGAO AND F.ID_EXERCICIO = P.ID_EXERCICIO\n" + where_;
			}
			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
				char tipo = qry.getString(1).charAt(0);
				lancto.valor = qry.getDouble(2);
				Date dt = qry.getDate("DATA");
				if (inicial) {
					lancto.data = "01/01/" + id_exercicio;
				} else {
					// Later forecasts are dated on their own DATA column, formatted by
					// Util.parseSqlToBrDate.
					lancto.data = Util.parseSqlToBrDate(dt);
				}
				// The forecast date is the first of MES with a two-digit month, so MES 3 gives
				// 01/03 of the exercise.
				lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio);
				lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				lancto.id_lancto = qry.getInt(5);
				lancto.id_aplicacao = qry.getString(7);
				lancto.id_ficha = qry.getInt(6);
				lancto.id_exercicio_ficha = qry.getInt(9);
				// The exercise comes from the ficha through the LEFT JOIN, so a forecast without a
				// matching ficha gets 0 both here and in id_exercicio_ficha; the id_exercicio
				// argument is still passed separately to processarPrevisaoDespesa2013.
				lancto.id_exercicio = qry.getInt(9);
				lancto.previsao_especie = qry.getString(1).trim();
				try {
                    Contabilizacao2014.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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
	 * Books revenue forecasts through processarPrevisaoReceita2013, climbing from the ficha's
	 * receita R through its parent A to RU, whose code is the rubrica. Rubricas starting with 92
	 * are left out.
	 */
	private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		try {
			String sql = "select count(*) from CONTABIL_PREVISAO_RECEITA P " +
					"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
					"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
					"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
					"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"+where_+"\nand substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}

			qry.getStatement().close();
			if (!inicial) {
				// Excluding rubrica 92 also drops forecasts whose tree does not reach three
				// levels, since substring of NULL is NULL and NULL <> '92' is not true; ID_RUBRICA
				// is therefore never null in the loop.
				where_ = where_ + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA FROM CONTABIL_PREVISAO_RECEITA P\n" +
						"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n" +
						"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
						"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
						"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
			} else {
				where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA "
						+ " FROM CONTABIL_PREVISAO_RECEITA P\n" +
						"left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
						"left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
						"left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
						"left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;
			}
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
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
				// Initial forecasts date on MES, later ones on MES_REFERENCIA, both as the first
				// of that month with a two-digit month.
				if (inicial){
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
				}else{
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);
				}
				// Rubricas starting with 95 or 97 give PRR and those starting with 91 give RRP,
				// replacing the event chosen above.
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
                    Contabilizacao2014.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);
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
	
	// Soma, com sinal invertido, das previsões de restituição (rubrica 92) da receita e recurso no mês
	private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
		// Matches forecasts on the first eight characters of the receita code and on the
		// aplicação, for Global.Orgao.id and the field id_exercicio; id_receita must have at least
		// eight characters or substring throws.
		String sql = "select sum(p.VALOR)\n" +
					"from CONTABIL_PREVISAO_RECEITA p\n" +
					"join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n" +
					"join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n" +
					"join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n" +
					"join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" +
					"where substring(ru.ID_RECEITA from 1 for 2) = '92' \n" +
					"and substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) +"\n" +
					"and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) +"\n" +
					"and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +"\n" +
					"and p.MES = " + mes + "\n" +
					"and p.ID_EXERCICIO = " + id_exercicio ;

		try{
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			// A sum of -150 returns 150.
			return qry.getDouble(1) * -1;
		}catch (Exception e) {
			throw new RuntimeException (e);
		}

	}

    /**
     * Books budget reservations, the CONTABIL_RESERVA rows with OUTROS 'N' or null, as RDO through
     * escriturarReserva; the month filter applies to the reservation date.
     */
    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;

        try {
            String sql = "select count(*) from CONTABIL_RESERVA a \n"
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
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // The value is always positive, so -200 is booked as 200.
                lancto.valor = (qry.getDouble(5) < 0) ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Recurso is the first two characters of the aplicação plus six zeros; a null
                // aplicação throws outside the per-row try and ends the step.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    Contabilizacao2014.escriturarReserva(transacao, lancto, false);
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
     * Books budget empenhos, the EMO and EOA records, through escriturarEmpenho, filtered by
     * órgão, exercise and the month of the record's own date.
     */
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;

        try {
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // DT_REF is the date of the EMO record with the same empenho number, so every record,
            // EOA included, carries that date as its forecast date; the subquery must return at
            // most one row. DISTINCT folds the identical rows the reserva join produces when a
            // process has several reservations.
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_FICHA, A.DATA, A.VALOR, A.REFORCO, FH.ID_APLICACAO AS ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, r.ID_PROCESSO, de.ID_DESPESA, \n"
                    + "(SELECT DATA FROM CONTABIL_EMPENHO EA where EA.ID_EMPENHO = A.ID_EMPENHO \n"
                    + "         AND EA.ID_EXERCICIO = A.ID_EXERCICIO \n"
                    + "         AND EA.ID_ORGAO = A.ID_ORGAO \n"
                    + "         AND EA.TIPO_DESPESA = 'EMO') AS DT_REF \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n"
                    + "left join CONTABIL_RESERVA r ON r.ID_PROCESSO = a.ID_PROCESSO\n"
                    + "left join CONTABIL_DESPESA de ON de.ID_REGDESPESA = a.ID_SUBELEMENTO "
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // The value is made positive, so -300 is booked as 300 while tipo_evento keeps
                // EOA.
                lancto.valor = (qry.getDouble(5) < 0) ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                // Blank or null REFORCO and ADIANTAMENTO default to "N".
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Recurso is the first two characters of the aplicação plus six zeros; a null
                // aplicação throws outside the per-row try.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.dt_previsao = qry.getDate("DT_REF");

                try {
                    Contabilizacao2014.escriturarEmpenho(transacao, lancto, false);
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
     * Books extra-orçamentária empenhos (EME, EEA, SEE, SEA) that have a retention, in two passes.
     * The first pass is filtered on the month of DT_RETENCAO and uses escriturarRetencao. The
     * second takes the records whose retention ficha is type O and that have no ID_ORIGEM_EXTRA,
     * filtered by the REE filter on a.DATA, and uses escriturarRetencaoOrcamentaria.
     */
    private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_) {
        where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;

        try {
            String sql = "select count(*) \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;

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
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // The value is made positive, as in recontabilizarEMO.
                lancto.valor = (qry.getDouble(5) < 0) ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // Records with an ID_ORIGEM_EXTRA take ficha, ficha year, despesa and recurso from
                // the budget empenho record they came from, and get id_origem S.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_despesa = getDespesa(transacao, out[2]);
                    String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    // rec is null when the origin record does not exist and rec[1] is null when it
                    // has no ficha; either throws here, outside the per-row try, and ends the
                    // step.
                    lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                    lancto.id_aplicacao = rec[1];
                } else {
                    // Without an origin, the record itself becomes id_regempenho and the extra
                    // ficha stands in as id_ficha.
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }
                // A missing retention date is logged, but the row is still passed to the booking
                // routine.
                if (lancto.data == null) {
                    addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }
                // A zero id_regempenho on a retention of ficha type O is reported; the row is
                // booked anyway.
                if (lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O")) {
                    addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }
                try {
                    // Passes 0, the ficha extra's plan and the month computed from the retention
                    // date.
                    Contabilizacao2014.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);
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

            //empenhos extra de origem orçamentaria
            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n"
                    + "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n"
                    + "and " + where_;

            // The second pass reuses the column list with a.DATA in place of DT_RETENCAO, so the
            // posting date comes from the record's own date.
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n"
                    + "from CONTABIL_EMPENHO a\n"
                    + "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n"
                    + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO "
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = (qry.getDouble(5) < 0) ? qry.getDouble(5) * -1 : qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.reforco = (qry.getString(6) != null && !qry.getString(6).equals("")) ? qry.getString(6) : "N";
                lancto.adiantamento = (qry.getString(9) != null && !qry.getString(9).equals("")) ? qry.getString(9) : "N";
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // ID_ORIGEM_EXTRA is null for these rows, so id_regempenho ends as the record
                // itself and id_ficha as the extra ficha.
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");

                try {
                    Contabilizacao2014.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);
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
     * Books releases of pre-empenho, the reservations whose adjudicated value differs from the
     * reserved value, in the month of DT_ADJUDICA, through escriturarBaixaPreEmpenho with RDO
     * event codes.
     */
    private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE a.VALOR <> a.VL_ADJUDICA AND " + where;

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

            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA \n"
                    + "from CONTABIL_RESERVA a\n"
                    + "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // diferença entre o valor adjudicado e o valor reservado
                lancto.valor = qry.getDouble(8) - qry.getDouble(5);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                try {
                    // A reservation of 1000 adjudicated at 800 posts -200.
                    Contabilizacao2014.escriturarBaixaPreEmpenho(transacao, lancto);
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
     * Books education transfers, the CONTABIL_TRANSF_DESCENDIAL rows joined with their bank
     * transfer, as TRE through escriturarEducacao. The month filter applies to the bank transfer
     * date tb.DATA.
     */
    private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " where " + where;
        try {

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
                    + "tb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA \n"
                    + "from CONTABIL_TRANSF_DESCENDIAL a\n"
                    + "inner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE \n"
                    + "inner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n"
                    + "inner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            Contabilizacao2014.LanctoEscriturar lancto;
            while (qry.next() && !cancelado) {
                lancto = new Contabilizacao2014.LanctoEscriturar();

                lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
                lancto.tipo_evento = "TRE";
                lancto.evento = "TRE";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                // The posting is dated on the bank transfer; the descendial's own DT_LANCTO
                // becomes the forecast date.
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.dt_previsao = qry.getDate("DT_LANCTO");

                lancto.id_receita = qry.getString("ID_RECEITA");
                
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");

                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");

                // The origin órgão owns the account of the posting, and the origin account is the
                // posting's account.
                lancto.id_orgao_conta = qry.getString("ID_ORIGEM");
                lancto.id_conta = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                
                // Each side's plan is resolved in that side's órgão; a missing link throws here,
                // outside the per-row try, and ends the step.
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);

                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Recurso is the first two characters of the ficha's aplicação plus six zeros.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

                try {
                    Contabilizacao2014.escriturarEducacao(transacao, lancto);
                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Transferencia Educacao ", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Books pre-liquidations of budget and restos empenho records through escriturarPreLiquidacao.
     * They are filtered by órgão and by the year and month of the pre-liquidation date, not by
     * ID_EXERCICIO.
     */
    private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND " + where;
        try {
            String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n"
                    + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"
                    + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n"
                    + "from CONTABIL_PRELIQUIDACAO A\n"
                    + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            // The count's statement is closed only now, after the data query text has been built.
            qry.getStatement().close();

            qry = transacao.createStatement().executeQuery(sql);
            Contabilizacao2014.LanctoEscriturar lancto = null;
            while (qry.next() && !cancelado) {
                lancto = new Contabilizacao2014.LanctoEscriturar();

                // A positive value gives ELO when the empenho record belongs to Global.exercicio
                // and ELR for earlier years. A zero or negative value is typed ELA with evento
                // still following the year, so -100 on a record of an earlier year gives ELA with
                // evento ELR.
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
                // Retentions are summed by the pre-liquidation id.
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
                // Recurso is the first two characters plus seven zeros here, so 0110000 gives
                // 010000000.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";

                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                // id_detalhe ends holding the empenho number, overwriting A.ID_DETALHE, and the
                // error log prints it as "Emp.".
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                try {
                    Contabilizacao2014.escriturarPreLiquidacao(transacao, lancto, false);
                } catch (Exception e) {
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
     * Books budget liquidations (EMO, EOA, SEO, SOA) through escriturarLiquidacao, filtered by the
     * inner filter on órgão, exercise and the month of the liquidation date.
     */
    private void recontabilizarLEO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;

        try {
            String sql = "select count(*) from CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"
                    + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO\n"
                    + "FROM CONTABIL_LIQUIDACAO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
            qry.getStatement().close();

            qry = transacao.createStatement().executeQuery(sql);

            Contabilizacao2014.LanctoEscriturar lancto = null;
            while (qry.next() && !cancelado) {
                lancto = new Contabilizacao2014.LanctoEscriturar();

                // With any pre-liquidation of the empenho number in the exercise, the liquidation
                // is booked as PLO (PLA for annulments); otherwise as LEO or LOA. Annulment means
                // ANULACAO S or A.
                if (!estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), id_exercicio)) {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "LOA";
                    } else {
                        lancto.tipo_evento = "LEO";
                    }
                    lancto.evento = "LEO";
                } else {
                    if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                        lancto.tipo_evento = "PLA";
                    } else {
                        lancto.tipo_evento = "PLO";
                    }
                    lancto.evento = "PLO";
                }
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                lancto.valor = qry.getDouble(5);
                lancto.id_lancto = qry.getInt(1);
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.id_ficha = qry.getInt(3);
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
                // Recurso is the first two characters of the ficha's aplicação plus seven zeros.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                try {
                    // The last flag is false only for UF RO.
                    Contabilizacao2014.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro) {
                        addLogItem("Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
     * Books budget payments (EMO, EOA, SEO, SOA) through escriturarPagamento, filtered by órgão,
     * exercise and the month of the payment date.
     */
    private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;
        try {
            // The count also joins CONTABIL_LIQUIDACAO, so an empenho with several liquidations
            // counts each payment more than once, and the bar maximum can exceed the rows read
            // below.
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            sql = "SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO\n"
                    + "FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
                    + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
                    + where;

            qry = transacao.createStatement().executeQuery(sql);
            Contabilizacao2014.LanctoEscriturar lancto;
            while (qry.next() && !cancelado) {
                lancto = new Contabilizacao2014.LanctoEscriturar();

                // ANULACAO S or A gives POA, anything else PGO; evento is PGO in both cases.
                if (qry.getString(6).equals("S") || qry.getString(6).equals("A")) {
                    lancto.tipo_evento = "POA";
                } else {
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
                // convenio carries the convênio's TIPO_FORNECEDOR, null when the empenho has no
                // convênio.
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
                // Recurso is the first two characters of the payment's ID_RECURSO plus seven
                // zeros; a null value throws outside the per-row try.
                lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                // The subelement's contrapartida goes into aplicacao_liquidacao.
                lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.adiantamento = qry.getString("ADIANTAMENTO");
                // material is true only for MATERIAL "S"; Util.extrairStr is applied before the
                // comparison.
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                if (lancto.adiantamento == null) {
                    lancto.adiantamento = "N";
                }

                try {
                    Contabilizacao2014.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        e.printStackTrace();
                        addLogItem("Pagamento Orçamentario", "", e.getMessage(), TipoItemLog.Critico);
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
     * Books extra-orçamentária payments of ficha type E for EME, EEA, SEE and SEA records, in date
     * order, through escriturarPagamento.
     */
    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
        
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n" + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if ( progressoInterface != null ) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // ID_ORIGEM_EXTRA falls back to the NUMERO 0 EME record of the same empenho, so
            // payments on later records inherit the origin of the first.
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
            
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();
                // ANULACAO S or A, the seventh column, gives PEA; anything else PGE.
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
                // id_rubrica holds the plan code of the ficha extra's plan, read through
                // Funcao.getPlanoConta.
                lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);
                
                
                // Defaults before the origin test: id_origem N, and the record id stored in
                // id_plano_origem.
                lancto.id_origem = "N";
                lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
                // The payment's own recurso wins over the ficha extra's; recurso is its first two
                // characters plus seven zeros. When both are null the code throws outside the
                // per-row try.
                if ( qry.getString("RECURSO_PAGTO") != null ) {
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0, 2)+"0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                }
                else {
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2)+"0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                }

                // With an origin whose ficha is found, ficha year, despesa and recurso come from
                // the origin's budget ficha and evento is PGE.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    int out[] = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    if ( lancto.id_ficha > 0 ) {
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        
                        lancto.evento = "PGE";
                        String rec[] = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                        // A null rec, meaning the origin record is missing, skips this block
                        // without a message; a null recurso is logged and marks the run as failed,
                        // although the row is still booked.
                        if ( rec != null && rec.length > 0 ) {
                            if ( rec[1] != null ) {
                                lancto.id_recurso = rec[1].substring(0, 2)+"0000000";
                                lancto.id_aplicacao = rec[1];
                            }
                            else {
                                if ( exibirErro )
                                    addLogItem("Pagamento Extra-Orçamentario", "", "recurso não encontrado ID_ORIGEM_EXTRA: " + qry.getInt("ID_ORIGEM_EXTRA"), TipoItemLog.Critico);
                                erros = true;
                            }
                        }
                    }
                    else {
                        // An origin without a ficha falls back to the extra data with evento PEE,
                        // but id_origem stays S.
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                        lancto.evento = "PEE";
                        lancto.id_exercicio_ficha = lancto.id_exercicio;
                        lancto.id_ficha = qry.getInt("ID_EXTRA");
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    }
                }
                else {
                    // Without an origin the record itself, the extra ficha and evento PEE are
                    // used.
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.evento = "PEE";
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                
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
    
    /**
     * Books liquidations dated in the exercise of empenho records of earlier exercises (EMR, SER,
     * SRA) through escriturarLiquidacao; the year test is added here because where_lrp holds only
     * the órgão and month.
     */
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE EXTRACT(YEAR FROM A.DATA) = " + id_exercicio +" AND E.ID_EXERCICIO < " + id_exercicio + " AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
        
        try {
            // The count inner-joins the plan on A.ID_APLICACAO13, while the data query left-joins
            // the subelement's contrapartida, so the two figures can differ.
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
                // A pre-liquidated empenho, checked for its own year ANO, gives PLR (PRA for
                // annulments); otherwise LRP or LRA, with evento LRP or LRN depending on
                // estaProcessado.
                if ( !estaPreLiquidado(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO")) ) {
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
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_despesa = qry.getString("ID_DESPESA");
                // The subelement is mapped to the level-6 classification of the exercise; a
                // missing one throws outside the per-row try and ends the step.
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
    
    /**
     * Books bank transfers through escriturarTransferencia, where the órgão is origin or
     * destination, filtered on exercise and the month of A.DATA. The event is derived from
     * ID_TIPO.
     */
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
            sql = "SELECT A.ID_TRANSFERE, A.ID_CONTA_ORIGEM, A.ID_CONTA_DESTINO, A.DATA, A.VALOR, A.ID_TIPO, A.ID_ORIGEM, A.ID_DESTINO, A.HISTORICO, CO.ID_RECURSO AS ID_RECURSO_ORIGEM, coalesce(DUODECIMO, 'NORMAL') as DUODECIMO, A.DEPOSITO_DESCENDIAL, TRANSF_RECURSO, A.ID_RECEITA FROM CONTABIL_TRANSF_BANCARIA A\n" +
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
                // For the partner compared here ID_TIPO is mapped through tipoTransferencia, which
                // throws outside the per-row try on an unknown code; otherwise ID_TIPO is used as
                // is.
                if ( Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem ) {
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                }
                else {
                    lancto.evento = qry.getString("ID_TIPO");
                }
                lancto.valor = qry.getDouble("VALOR");
                lancto.id_orgao_conta = lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");
                // Both plans are resolved outside the per-row try, so a missing account link ends
                // the step.
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // Recurso comes from the origin account: the first two characters plus seven
                // zeros. A null value throws and ends the step.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0, 2)+"0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                // DUODECIMO (NORMAL when null) travels in incorporar, DEPOSITO_DESCENDIAL in
                // consorcio and TRANSF_RECURSO (N when null) in reforco.
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio = qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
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
     * Folds the numeric ID_TIPO codes into event codes 1 to 7: 0 and 9 give "1", 1 and 8 give "2",
     * 2 and 3 give "3", and 4 to 7 map to themselves.
     */
    private String tipoTransferencia(String tipo) {
        String evento;
        
        // Anything outside 0 to 9 throws the RuntimeException below; non-numeric text throws
        // NumberFormatException from Integer.parseInt.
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
     * Runs the closing of month 13 and then month 14 and commits the connection itself. The
     * deletions and everything booked so far are made permanent before recontabilizar decides on
     * commit or rollback, and this holds for silent runs too.
     */
    private void recontabilizarEncerramento(Connection transacao, boolean acertoEmliquidacao) throws SQLException {
        ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);

        transacao.commit();
    }

    /**
     * Books payments of restos (EMR, SER, SRA records) through escriturarPagamento, filtered by
     * órgão, exercise and the month of the payment date.
     */
    private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;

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

            sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,\n"
                + "A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO\n"
                + "FROM CONTABIL_PAGAMENTO A\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
                + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();

                // For each payment the liquidations of the same empenho record are read in id
                // order, and only the first is used below.
                String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO, L.VENCIMENTO from CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                    + "\n" + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n"
                    + "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO")
                    + "order by l.ID_LIQUIDACAO asc";

                ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);

                if (qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A")) {
                    lancto.tipo_evento = "PRA";
                } else {
                    lancto.tipo_evento = "PGR";
                }

                lancto.valor = qry.getDouble("VALOR");
                lancto.id_lancto = qry.getInt("ID_PAGTO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // The month used by getFirstVencimento is computed from the payment date.
                lancto.dt_previsao = getFirstVencimento(qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO"), lancto.mes, transacao);
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
                lancto.id_orgao = id_orgao;

                // A processed empenho gives evento PGR, otherwise PRN; tipo_evento is PRA for
                // annulments.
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
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.id_orgao = id_orgao;
                lancto.documento = qry.getString("DOCUMENTO");
                lancto.historico = qry.getString("HISTORICO");
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.id_orgao_conta = id_orgao;
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // Recurso is the first two characters of the payment's ID_RECURSO plus seven
                // zeros.
                lancto.id_recurso = (qry.getString("ID_RECURSO").substring(0, 2)) + "0000000";

                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

                if (qry_l.next()) {
                    // Exercises up to 2013 use the contrapartida of the first liquidation; later
                    // ones use the account returned by Funcao.getContaResto for its plan code in
                    // Global.exercicio.
                    if (id_exercicio <= 2013) {
                        lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
                    } else {
                        lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
                    }
                    lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
                    lancto.id_rubrica = qry_l.getString("ID_PLANO");
                } else {
                    // Without a liquidation the payment is still booked, with
                    // aplicacao_liquidacao, dt_liquidacao and id_rubrica left unset.
                    System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): " + qry.getString("ID_REGEMPENHO"));
                }

                qry_l.getStatement().close();

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                try {
                    Contabilizacao2014.escriturarPagamento(transacao, lancto, false);
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Pagamento de Restos a Pagar", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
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
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Vencimento of a non-annulled liquidation of the EMO or SEO records of the empenho, dated in
     * Global.exercicio up to month mes or in any earlier year; null when none matches.
     */
    private Date getFirstVencimento(int idEmpenho, int exercicio, int mes, Connection transacao) throws SQLException {
        // "first 1" takes the first row returned; with no ORDER BY, which liquidation that is
        // depends on the database.
        String sql = "select first 1 L.VENCIMENTO\n"
            + "from CONTABIL_LIQUIDACAO L\n"
            + "join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
            + "where e.ID_EMPENHO =" + idEmpenho + "\n"
            + "and e.ID_EXERCICIO =" + exercicio + "\n"
            + "and e.ID_ORGAO =" + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and L.ANULACAO = 'N' and e.TIPO_DESPESA in ('EMO', 'SEO')\n"
            + "and ((EXTRACT(month from L.DATA) <= " + mes + "\n"
            + "and EXTRACT(year from l.DATA) = " + Global.exercicio + ") "
            + "or EXTRACT(year from l.DATA) <  " + Global.exercicio + ")";
        ResultSet rs = transacao.createStatement().executeQuery(sql);
        if (rs.next()) {
            return rs.getDate("VENCIMENTO");
        } else {
            return null;
        }
    }

    /**
     * Books patrimonial variations through escriturarVariacao, filtered by A.ID_ORGAO,
     * A.ID_EXERCICIO and the month of A.DATA.
     */
    private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE " + where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A\n" + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            setProgress(0);

            // Each variação is linked twice to the NUMERO 0 record of its empenho: E as an EMR
            // record of an earlier exercise, EO as an EMO record. The coalesce calls prefer E,
            // then EO, then the variação's own values; the fornecedor prefers the variação, then
            // E, EO and finally the ficha extra.
            sql = "SELECT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, A.ID_REGPLANO, \n"
                + "coalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, \n"
                + "A.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, \n"
                + "coalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, \n"
                + "coalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA \n"
                + "\n"
                + "FROM CONTABIL_VARIACAO A\n"
                + "\n"
                + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <" + Global.exercicio + "\n"
                + "\n"
                + "LEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'\n"
                + "\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO\n"
                + "\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO\n"
                + "\n"
                + "LEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA\n"
                + "LEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "LEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO"
                + where;

            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                // The whole row, lookups included, sits inside the try, so any failure is logged
                // and the loop goes on.
                try {
                    Contabilizacao2014.LanctoEscriturar lancto = new Contabilizacao2014.LanctoEscriturar();

                    lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                    lancto.id_exercicio = id_exercicio;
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
                    // The value is made positive, so -400 is booked as 400.
                    lancto.valor = (qry.getDouble("VALOR") > 0 ? qry.getDouble("VALOR") : qry.getDouble("VALOR") * -1);
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_receita = qry.getString("ID_RECEITA");
                    lancto.id_convenio = qry.getString("ID_CONVENIO");
                    lancto.id_contrato = qry.getString("ID_CONTRATO");
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.dt_previsao = qry.getDate("DT_REFERENCIA");
                    if (qry.getString("ID_DESPESA") != null) {
                        // The despesa code is cut to its first eight characters.
                        lancto.id_despesa = qry.getString("ID_DESPESA").substring(0, 8);
                    }
                    // A receita sets aplicacao_liquidacao to the level-6 plan of that receita; a
                    // positive ID_REGPLANO on the variação replaces it just below.
                    if (lancto.id_receita != null) {
                        lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
                    }

                    // The variação's own recurso wins: aplicação as is, recurso its first two
                    // characters plus seven zeros. Otherwise both come from the empenho's ficha.
                    if (qry.getString("ID_APLICA_VAR") != null) {
                        lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
                        lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
                    } else {
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                        lancto.id_recurso = qry.getString("ID_RECURSO");
                    }

                    if ((qry.getInt("ID_REGPLANO") > 0)) {
                        lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                    }

                    // getObject tests for SQL NULL, since getInt would return 0 for it.
                    if (qry.getObject("ID_REGEMPENHO") != null) {
                        lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    } else if (qry.getInt("ID_EMPENHO") > 0) {
                        // The fallback lookup by number and year overwrites ficha, ficha year and
                        // fornecedor, and yields zeros when the record is missing.
                        int[] out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), "");

                        lancto.id_regempenho = out[0];
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_ficha = out[2];
                        lancto.id_fornecedor = out[3];
                    }
                    Contabilizacao2014.escriturarVariacao(transacao, lancto, false);
                } catch (Exception e) {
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
     * Plan of the level-6 receita with the given code in Global.exercicio. With no row, reading
     * column 1 after a false next() makes the driver throw; recontabilizarVAR's per-row try then
     * logs the row as failed.
     */
    private int getPlanoContaReceita(Connection transacao, String id_receita) {
        int out = 0;
        String sql = "select r.ID_REGPLANO from CONTABIL_RECEITA r where r.ID_EXERCICIO = " + Global.exercicio + " and r.NIVEL = 6 and r.ID_RECEITA = " + Util.quotarStr(id_receita);
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            out = qry.getInt(1);

            qry.getStatement().close();
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Must be set before a silent recontabilizar, which appends to the buffer without a null test.
     */
    @Override
    public void setRetornoAgendador(StringBuilder retornoAgendador) {
        this.retornoAgendador = retornoAgendador;
    }

    /**
     * Returns the same builder, so the caller sees everything appended during the run.
     */
    @Override
    public StringBuilder getRetornoAgendador() {
        return retornoAgendador;
    }

    /**
     * For every distinct diary row of the exercise and month, deletes all rows but the first that
     * match it on date, history, account, exercise, lancto, órgão, month, type and value.
     */
    public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
        ResultSet rs = null;
        try {
            String sql;

            // Reads every distinct diary row of the exercise and month across all órgãos, since
            // the query has no órgão filter.
            sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,\n"
                + "d.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,\n"
                + "d.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,\n"
                + "d.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR \n"
                + "from CONTABIL_DIARIO d\n"
                + "where D.ID_EXERCICIO = " + exercicio + " and D.MES = " + mes + "\n";

            rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                // Duplicates are matched on only nine columns; a null date, history, órgão or type
                // becomes "= null", which SQL never satisfies, so such rows are never deleted.
                sql = "select ID_DIARIO FROM CONTABIL_DIARIO d\n"
                    + "WHERE d.DATA = " + ((rs.getDate(1) != null) ? Util.quotarStr(rs.getDate(1)) : "null") + "\n"
                    + "and d.HISTORICO = " + ((rs.getString(4) != null) ? Util.quotarStr(rs.getString(4)) : "null") + "\n"
                    + "and d.ID_CONTA = " + rs.getInt(6) + "\n"
                    + "and d.ID_EXERCICIO = " + rs.getInt(15) + "\n"
                    + "and d.ID_LANCTO = " + rs.getInt(19) + "\n"
                    + "and d.ID_ORGAO = " + ((rs.getString(20) != null) ? Util.quotarStr(rs.getString(20)) : "null") + "\n"
                    + "and d.MES = " + rs.getInt(26) + "\n"
                    + "and d.TIPO = " + ((rs.getString(28) != null) ? Util.quotarStr(rs.getString(28)) : "null") + "\n"
                    + "and d.VALOR = " + rs.getDouble(29);
                ResultSet rs2 = c.createStatement().executeQuery(sql);
                Statement stmt = c.createStatement();
                // The first match returned is kept and the rest deleted, so three identical rows
                // lose two; with no ORDER BY, which ID_DIARIO survives depends on the database.
                boolean primeiro = true;
                while (rs2.next()) {
                    if (primeiro) {
                        primeiro = false;
                        continue;
                    }
                    sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_DIARIO = " + rs2.getInt(1);
                    stmt = c.createStatement();
                    stmt.executeUpdate(sql);
                    stmt.close();
                }
            }
        } catch (SQLException ex) {
            // SQL errors are shown through Util.erro and not rethrown, so the caller cannot tell
            // that the pass stopped early.
            Util.erro("Falha ao Deletar Previsao", ex);
        } finally {
            try {
                if (rs != null) {
                    rs.getStatement().close();
                }
                // Commits in every case, including after an error, so the deletions made before a
                // failure stay.
                c.commit();
            } catch (SQLException ex) {
                Util.erro("Falha ao Deletar Previsao", ex);
            }
        }
    }
}
