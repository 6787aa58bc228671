/*
 * Rebuilds one organ's accounting entries for an exercise, either for a single month, the whole
 * year (mes -1) or the closing period (mes 13), on a caller's JDBC connection. recontabilizar
 * deletes the affected CONTABIL_DIARIO and CONTABIL_RAZAO rows, then runs one private step per
 * kind of source document in a fixed order. Most steps count their rows, read source rows, fill a
 * Contabilizacao2016.LanctoEscriturar and pass it to the matching Contabilizacao2016 posting
 * method. Per-row failures are logged and set the shared erros flag; failures outside the per-row
 * try abort the run. Status text goes to the optional ProgressoInterface and, in silent mode, to
 * retornoAgendador.
 */
package contabil;
import componente.Util;

import comum.Contabilizacao2016;

import contabil.abstrato.ContabilizacaoNucleoAbstrato;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.sql.SQLException;
import java.util.Date;
import java.awt.HeadlessException;
import componente.Parceiro;
import comum.EspecieRotina;
import comum.Funcao;
import comum.OperacaoRotina;

/**
 * Per-run state lives in fields. id_orgao and id_exercicio fix the scope at construction. erros is
 * reset at the start of each recontabilizar call and collects row failures from every step.
 * cancelado is private and only the constructor assigns it, so an instance built with it true
 * skips every loop body and, in interactive mode, ends with a rollback.
 */
public class ContabilizacaoNucleo2016 extends ContabilizacaoNucleoAbstrato {

    /**
     * Interface com métodos de interface gráfica, isto é, eventos do processo
     * escolhido. A contabilização de normais, por exemplo, poderia mostrar em
     * um componente gráfico, log do processo realizado.
     */
    public interface ProgressoInterface {

        /**
         * Receives the result of each step's count(*) query before that step's loop starts, so the
         * bar's maximum is per step, not for the whole run.
         */
        public void setMaximum(int maximo);

        /**
         * Read back after each processed row so the wrappers can store value + 1; the counter
         * itself is kept by the implementation, not by this class.
         */
        public int getValue();

        /**
         * Set true while the delete statements and the closing steps run. It is reset to false
         * afterwards and again in the finally block of recontabilizar, so an aborted run does not
         * leave the bar indeterminate.
         */
        public void setIndeterminate(boolean indeterminado);

        public void addLogItem(String titulo, String descricao, TipoItemLog tipoItemLog);

        /**
         * Overload used with an id argument; the private wrapper of the same shape also copies
         * descricao and id into retornoAgendador before forwarding here.
         */
        public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog);

        /**
         * Receives the step name passed to setStatus, such as the text announced before each step
         * of recontabilizar.
         */
        public void setAndamento(String andamento);

        /**
         * Called before the final commit or rollback and before an error dialog, so that a hidden
         * progress window becomes visible to the user.
         */
        public void showIfHided();

        /**
         * Called from the finally block of recontabilizar only when the run is silent.
         */
        public void dispose();

        /**
         * Set to 0 at the start of each step and then incremented once per processed row by most
         * steps.
         */
        public void setProgress(int intValue);
    }
    // RECONTABILIZACAO
    private int id_exercicio;
    /**
     * Organ whose entries are rebuilt. The lookup helpers getId_regempenho, getId_regempenhoABE,
     * getRecurso, getDataLiquidacao and haBalanceteArmazenadoMes filter by this field, while
     * getCancelado, getFornecedor, getPagamento and several others use Global.Orgao.id instead, so
     * both must name the same organ for consistent results.
     */
    private String id_orgao;

    /**
     * When false, per-row exceptions are not added to the log, but they still set erros, so the
     * run still reports failure and rolls back in interactive mode.
     */
    private boolean exibirErro;

	/**
	 * Tested before each row of every step's loop; once true, the remaining rows of every step are
	 * skipped and, in interactive mode, the transaction is rolled back at the end.
	 */
	private boolean cancelado;
    /**
     * Scheduler mode: no message boxes or confirmations, step names and messages are appended to
     * retornoAgendador, recontabilizar neither commits nor rolls back (the closing step commits by
     * itself), and the progress interface is disposed when the run ends.
     */
    private boolean silencioso;
    /**
     * Set by any failed row in any step; recontabilizar returns its negation and, in interactive
     * mode, rolls back when it is set.
     */
    private boolean erros;
  /**
   * Optional UI sink; every use is behind a null check, so with a null interface progress, status
   * and log output are dropped, apart from what setStatus writes to retornoAgendador.
   */
  private ProgressoInterface progressoInterface;
    private String id_recurso;
    /**
     * Armazena o log do agendador
     */
    private StringBuilder retornoAgendador;
    
    /**
     * retornoAgendador is not set here; silent runs need setRetornoAgendador before
     * recontabilizar, because recontabilizar appends to the buffer directly in silent mode.
     */
    public ContabilizacaoNucleo2016(int id_exercicio, String id_orgao, boolean exibirErro, boolean cancelado,
        boolean silencioso, ProgressoInterface progressoInterface) {
        this.id_exercicio = id_exercicio;
        this.id_orgao = id_orgao;
        this.exibirErro = exibirErro;
        this.cancelado = cancelado;
        this.silencioso = silencioso;
        this.progressoInterface = progressoInterface;
    }

    /**
     * Unlike the four-argument overload, this one forwards to the interface only and writes
     * nothing into retornoAgendador, so messages logged through it are missing from the scheduler
     * text.
     */
    private void addLogItem(String titulo, String message, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
            progressoInterface.addLogItem(titulo, message, tipoItemLog);
        }
    }

    /**
     * Dropped when no interface is attached; callers read getValue themselves and pass value + 1
     * to advance.
     */
    private void setProgress(int progresso) {
        if (progressoInterface != null) {
            progressoInterface.setProgress(progresso);
        }
    }

    /**
     * The scheduler buffer is appended to only when an interface is attached, so a silent run with
     * a null interface records no per-row lines, only setStatus text. Each entry adds a line-break
     * tag, then the description, a dash and the id.
     */
    private void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
        if (progressoInterface != null) {
                if (retornoAgendador != null){
                    retornoAgendador.append("\n<br>");
                    retornoAgendador.append(descricao);
                    retornoAgendador.append(" - ");
                    retornoAgendador.append(id);
                }
            progressoInterface.addLogItem(item, descricao, id, tipoItemLog);
        }
    }

    /**
     * Appends to retornoAgendador whether or not an interface exists, so silent runs record every
     * step name; an empty status still appends a bare line-break tag.
     */
    private void setStatus(String status) {
        if (retornoAgendador != null){
            retornoAgendador.append("\n<br>");
            retornoAgendador.append(status);
        }
        if (progressoInterface != null) {
            progressoInterface.setAndamento(status);
        }
    }

    /**
     * Null-safe pass-through used before ending the transaction and before showing an error.
     */
    private void showIfHided() {
        if (progressoInterface != null) {
            progressoInterface.showIfHided();
        }
    }

    /**
     * Null-safe pass-through; recontabilizar calls it only in silent mode, from its finally block.
     */
    private void dispose() {
        if (progressoInterface != null) {
            progressoInterface.dispose();
        }
    }

    /**
     * Rebuilds the opening entries of the exercise from CONTABIL_ABERTURA. It first deletes ledger
     * rows of month 0 and diary rows of type ABE for the organ and exercise, so previous opening
     * postings are removed before the new ones are written in the same transaction.
     */
    private void recontabilizarABE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        try {
            //EXCLUI CONTABILIZACAO ANTERIOR
            ArrayList contas = new ArrayList();
            String sql = "DELETE FROM CONTABIL_RAZAO WHERE MES = 0 AND ID_EXERCICIO = " + id_exercicio + " AND ID_ORGAO = "
                + Util.quotarStr(id_orgao);
            // One statement serves both deletes and is closed before the queries start.
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);
            sql = "DELETE FROM CONTABIL_DIARIO A "
                + "WHERE A.TIPO = 'ABE' AND "
                + "A.ID_EXERCICIO = " + id_exercicio + " AND "
                + "A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            stmt.executeUpdate(sql);
            stmt.close();
            
            //CONTABILIZA
            String where_ = "WHERE A.ID_EXERCICIO = " + id_exercicio + " AND A.ID_ORGAO = " + Util.quotarStr(id_orgao);
            sql = "select count(*) from CONTABIL_ABERTURA A " + where_;
            // count(*) yields exactly one row, so next() is called without testing its result.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();
            // The inner join on the plan keeps only openings whose ID_REGPLANO exists; the left
            // joins keep openings without a bank account or ficha, leaving RECURSO_CONTA,
            // APLICACAO_FICHA and ID_EXERCICIO_FICHA null for them.
            sql = "SELECT A.ID_REGPLANO, A.ESPECIE, A.VALOR, A.ID_ABERTURA, A.TIPO_ABERTURA, A.ID_FORNECEDOR, "
                + "A.ID_CONTA, A.ID_FICHA, A.ID_APLICACAO, A.ID_RECURSO, C.ID_RECURSO AS RECURSO_CONTA, "
                + "F.ID_APLICACAO AS APLICACAO_FICHA, P.ID_PLANO, F.ID_EXERCICIO as ID_EXERCICIO_FICHA, A.ID_RECEITA, A.ID_EMPENHO, A.ANO, A.ID_CONVENIO, A.ID_CONTRATO, A.ID_DESPESA "
                + "FROM CONTABIL_ABERTURA A "
                + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO "
                + "LEFT JOIN CONTABIL_CONTA C ON C.ID_CONTA = A.ID_CONTA AND C.ID_ORGAO = A.ID_ORGAO "
                + "LEFT JOIN CONTABIL_FICHA_DESPESA F ON A.ID_FICHA = F.ID_FICHA AND A.ID_ORGAO = F.ID_ORGAO "
                + "AND A.ID_EXERCICIO_FICHA = F.ID_EXERCICIO "
                + where_;
            qry = transacao.createStatement().executeQuery(sql);
            setProgress(0);
            while (qry.next() && !cancelado) {

                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.tipo_evento = "ABE";
                lancto.evento = "ABE";
                // Opening entries are dated on the first day of the exercise, built as a
                // dd/MM/yyyy string.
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
                // The source of recurso and aplicacao follows a priority: bank account, then
                // ficha, then receita, then convenio, then the opening row's own columns; only the
                // first matching branch runs.
                if (qry.getInt("ID_CONTA") > 0) {
                    lancto.id_conta = qry.getInt("ID_CONTA");
                    lancto.id_orgao_conta = id_orgao;
                    // recurso keeps the account recurso's first two characters and pads with four
                    // zeros: 150000 gives 150000 and 1712345 gives 170000. A null or one-character
                    // value throws here, outside the per-row try, which aborts the whole opening
                    // step.
                    lancto.id_recurso = qry.getString("RECURSO_CONTA").substring(0, 2) + "0000";
                    lancto.id_aplicacao = qry.getString("RECURSO_CONTA");
                } else if (qry.getInt("ID_FICHA") > 0) {
                    lancto.id_ficha = qry.getInt("ID_FICHA");
                    lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                    // Requires a non-empty application on the ficha; otherwise the row is logged
                    // as critical but still reaches the posting call below without recurso.
                    if (qry.getString("APLICACAO_FICHA") != null && !qry.getString("APLICACAO_FICHA").equals("")) {
                        // A aplicacao da abertura prevalece sobre a da ficha
                        lancto.id_recurso = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO").substring(0, 2) + "0000" : qry.getString("APLICACAO_FICHA").substring(0, 2) + "0000";
                        // Both values are taken from whichever application was chosen; recurso is
                        // again its first two characters plus four zeros.
                        lancto.id_aplicacao = qry.getString("ID_APLICACAO") != null ? qry.getString("ID_APLICACAO") : qry.getString("APLICACAO_FICHA");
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
                // An opening tied to a commitment overrides ficha, ficha exercise and supplier
                // with the commitment's NUMERO 0 row; when that lookup finds nothing, those fields
                // become 0.
                if (qry.getInt("ID_EMPENHO") > 0) {
                    String tipo_empenho = "EMO";
                    // out is {ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA, ID_FORNECEDOR, ID_REGPLANO};
                    // the opening's plan code is passed because one code forces the EMO search
                    // inside the lookup.
                    int out[] = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), qry.getString("ID_PLANO"));
                    lancto.id_regempenho = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_ficha = out[2];
                    lancto.id_fornecedor = out[3];
                    // recurso and aplicacao come from the ficha of the commitment's EMO row; null
                    // results keep whatever the branch chain above chose.
                    String[] rec = this.getRecurso(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO"), tipo_empenho);
                    if(rec[0] != null){
                        lancto.id_recurso = rec[0];
                    }
                    if(rec[1] != null){
                        lancto.id_aplicacao = rec[1];
                    }
                }

                // Per-row try: a failing posting is logged when exibirErro is set, marks erros,
                // and the loop moves on to the next opening.
                try {
                    // 1. Escritura Diário
                    Contabilizacao2016.escrituracaoABE2016(transacao, lancto, contas);
                    // Two fixed plan codes mark openings that also need
                    // processarTransferenciaRestos, and only when the ficha exercise equals
                    // Global.exercicio minus one. The transfer call takes exercise and organ from
                    // Global, not from this method's arguments.
                    if (qry.getString("ID_PLANO").equals("632100000") || qry.getString("ID_PLANO").equals("531700000")) {
                        // Abertura de restos a pagar
                        int ano_anterior = Global.exercicio - 1;
                        if (ano_anterior == lancto.id_exercicio_ficha) {
                            Contabilizacao2016.processarTransferenciaRestos(transacao, lancto, qry.getString("ID_PLANO"), Global.exercicio, Global.Orgao.id);
                        }
                    }
                } catch (Exception e) {
                    if (exibirErro) {
                        addLogItem("Abertura", e.getMessage(), "Conta contabil: " + qry.getString("ID_PLANO"), TipoItemLog.Critico);
                    }
                    erros = true;
                    e.printStackTrace();
                }
                // Progress advances for every row, failed ones included.
                if (progressoInterface != null) {
                    setProgress(progressoInterface.getValue() + 1);
                }
            }

            // Closes the main query's statement; the count query's statement was closed before the
            // loop.
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Posts RES entries from opening diary rows (type ABE, month 1) whose credit or debit plan
     * code starts with one of five fixed seven-character prefixes. It reads CONTABIL_DIARIO rather
     * than source tables, so it runs after the opening step. The credit-side pass runs first with
     * side C, then the debit-side pass with D.
     */
    private void recontabilizarDisponibilidade(Connection transacao, String id_orgao, int id_exercicio) {
        try {
            // substring(... from 1 for 7) compares the first seven characters of the credit plan
            // code; d.* supplies every diary column copied into the lancto below.
            String sql = "select pc.ID_PLANO as ID_PLANO, d.*\n"
                + "from CONTABIL_DIARIO D\n"
                + "left join CONTABIL_PLANO_CONTA PD on PD.ID_REGPLANO = D.ID_DEVEDORA\n"
                + "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = D.ID_CREDORA\n"
                + "where D.TIPO = 'ABE'\n"
                + "and D.MES = 1 and substring(pc.ID_PLANO from 1 for 7) in ('2371101', '2371201', '2371301', '2371401', '2371501')\n"
                + "and D.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and D.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry;
            qry = transacao.createStatement().executeQuery(sql);
            // There is no count query here, so the maximum left by the previous step is reused
            // while the value restarts at 0.
            setProgress(0);
            while (qry.next() && !cancelado) {

                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.tipo_evento = "RES";
                lancto.evento = "RES";
                // Dated on the second day of the exercise.
                lancto.data = "02/01/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // The exercise comes from the diary row itself rather than from the argument.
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
                // id_origem carries the matched plan code (credit side in this pass, debit side in
                // the next) to processarDisponibilidade.
                lancto.id_origem = qry.getString("ID_PLANO");

                // Per-row try: a failure is logged under the transfer-result title and marks erros
                // without stopping the pass.
                try {
                    // Lado credor
                    Contabilizacao2016.processarDisponibilidade(transacao, lancto, "C", id_exercicio, id_orgao);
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

            // Same copy with the debit plan matched instead, so an entry whose credit and debit
            // plans both match is processed once in each pass.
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

                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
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
                    // Lado devedor
                    Contabilizacao2016.processarDisponibilidade(transacao, lancto, "D", id_exercicio, id_orgao);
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
     * Sums the values of month-1 opening diary entries whose debit plan code starts with 53 for
     * one application; the exercise comes from the field and the organ from Global.Orgao.id. A SUM
     * over no rows is SQL NULL, which getDouble returns as 0.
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
     * Finds the NUMERO 0 row of a commitment: years before Global.exercicio search type EMR, the
     * current or a later year type EMO. Returns {ID_REGEMPENHO, ID_EXERCICIO, ID_FICHA,
     * ID_FORNECEDOR, ID_REGPLANO}; when nothing matches it prints a message and returns all zeros,
     * which callers detect through out[0].
     */
    private int[] getId_regempenho(final Connection transacao, int id_empenho, int ano, String tipo_empenho) {
        String where_sql = "";
        if (ano < Global.exercicio) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        // ID_REGPLANO comes from a left join on the subelement, so it is 0 when the commitment has
        // no matching CONTABIL_DESPESA row.
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n"
            + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
            + "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
            + where_sql;
        try {
            int out[] = new int[5];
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
     * Same lookup as getId_regempenho except that plan code 894310000 forces EMO even for earlier
     * years; recontabilizarVAR passes that code to retry a failed EMR search as EMO. Example: ano
     * one below Global.exercicio with any other code searches EMR.
     */
    private int[] getId_regempenhoABE(final Connection transacao, int id_empenho, int ano, String conta) {
        String where_sql;
        if (ano < Global.exercicio && !conta.equals("894310000")) {
            where_sql = "\n and TIPO_DESPESA = 'EMR'";
        } else {
            where_sql = "\n and TIPO_DESPESA = 'EMO'";
        }
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e \n"
            + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
            + "WHERE e.ID_EMPENHO = " + id_empenho + " AND e.ID_EXERCICIO = " + ano + " AND e.NUMERO = 0 AND e.ID_ORGAO = " + Util.quotarStr(id_orgao)
            + where_sql;
        try {
            int out[] = new int[5];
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
     * Looks a commitment up by registry id alone, returning the same five-int layout as
     * getId_regempenho and zeros when absent.
     */
    private int[] getEmpenho(Connection transacao, int id_regempenho) {
        String sql = "SELECT e.ID_REGEMPENHO, e.ID_EXERCICIO, e.ID_FICHA, e.ID_FORNECEDOR, d.ID_REGPLANO FROM CONTABIL_EMPENHO e\n"
            + "left join CONTABIL_DESPESA d on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
            + "WHERE e.ID_REGEMPENHO = " + id_regempenho;
        try {
            int out[] = new int[5];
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
     * Returns {ID_RECURSO, ID_APLICACAO} of the ficha behind the commitment's NUMERO 0 row of the
     * given type; both stay null when nothing matches, and callers then keep their earlier values.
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
     * Translates a bank account into the level-6 plan registry of the exercise in two queries:
     * first the account's plan code for organ and exercise, then the level-6 CONTABIL_PLANO_CONTA
     * row with that code. A missing row at either step throws, and the catch wraps that exception
     * in another RuntimeException.
     */
    private int getId_ContaBancaria(Connection transacao, int id_conta, String id_orgao, int id_exercicio) {
        try {
            // Buscar id_plano da conta bancária
            String sql = "select c.ID_REGPLANO, p.ID_PLANO \n"
                + "from CONTABIL_CONTA_PLANO c \n"
                + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = c.ID_REGPLANO\n"
                + "where c.ID_CONTA = " + id_conta + "\n"
                + "and c.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "and c.ID_EXERCICIO = " + id_exercicio;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (!qry.next()) {
                throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
            }
            // Buscar id_regplano de nivel 6 no exercicio
            sql = "select p.ID_REGPLANO, p.ID_PLANO \n"
                + "from CONTABIL_PLANO_CONTA p \n"
                + "where p.NIVEL = 6 and p.ID_PLANO = " + Util.quotarStr(qry.getString("ID_PLANO"))
                + " and p.ID_EXERCICIO = " + id_exercicio;
            qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                return qry.getInt(1);
            } else {
                throw new RuntimeException("Conta bancária não existe. Conta: " + id_conta);
            }
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Maps a subelement registry id to the level-6 CONTABIL_DESPESA row with the same ID_DESPESA
     * in the field's exercise; recontabilizarLRP uses it for liquidations of earlier commitments.
     * Throws when either row is missing; id_empenho only enriches the message.
     */
    private int getId_ContaDespesaRestoAnterior(Connection transacao, int id_regdespesa, int id_empenho) {
        try {
            String sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
            "from CONTABIL_DESPESA d\n" +
            "where d.ID_REGDESPESA = " + id_regdespesa;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            if (!qry.next()) {
                throw new RuntimeException("Conta de despesa não existe. Conta: " + id_regdespesa);
            }

            sql = "select d.ID_REGDESPESA, d.ID_DESPESA \n" +
            "from CONTABIL_DESPESA d \n" + 
            "where d.NIVEL = 6 and d.ID_DESPESA = " + Util.quotarStr(qry.getString("ID_DESPESA")) + " and d.ID_EXERCICIO = " + id_exercicio;

            qry = transacao.createStatement().executeQuery(sql);

            if (!qry.next()) {
                throw new RuntimeException("Conta despesa não existe. Conta: " + id_regdespesa + " Empenho: " + id_empenho);
            }

            return qry.getInt(1);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }     
    }
    
    /**
     * Posts budget receipts of types REO and ROA from CONTABIL_LANCTO_RECEITA. The caller's filter
     * is appended after the type condition, and an empty filter leaves the type condition alone.
     */
    private void recontabilizarREO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
        }
        else {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')";
        }
        try {
            // The count joins only ficha and receita while the select adds more left joins; its
            // result becomes the progress maximum.
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA L left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = L.ID_FICHA and F.ID_ORGAO = L.ID_ORGAO and F.ID_EXERCICIO = L.ID_EXERCICIO\n" +
            "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA " + where;

            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            
            setProgress(0);

            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }

            qry.getStatement().close();

            // The revenue hierarchy is climbed through three joins: S is the ficha's revenue
            // (SUB_ALINEA), A its parent and R the grandparent (ID_RUBRICA); P supplies S's plan
            // code, exposed as ID_RECEITA.
            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
            "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
            "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO \n"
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
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The ficha exercise is taken from the run's exercise, not read from the row.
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
                // A null COMPETENCIA or the value N both give reforco N; any other value is copied
                // unchanged.
                lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
                // mes is derived from the dd/MM/yyyy string just built, by parsing it back into a
                // Date.
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                
                // A receipt linked to a contract takes the contract's supplier, otherwise the
                // receipt's own ID_FORNECEDOR; the convenio lookup below may still replace either.
                if (qry.getString("ID_CONTRATO") != null)
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                else
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR_RECEITA");

                lancto.id_aplicacao = qry.getString("ID_APLICACAO");
                lancto.id_recurso = qry.getString("ID_RECURSO");
                // id_detalhe is the receipt's ID_APLICACAO column read as an int, and
                // aplicacao_liquidacao carries the ficha's ENSINO column read as an int.
                lancto.id_detalhe = qry.getInt("ID_DETALHE");
                lancto.aplicacao_liquidacao = qry.getInt("ENSINO");
                lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                String vinculoConvenio = qry.getString("VINCULO_CONVENIO");
                
                lancto.vinculoConvenio = (vinculoConvenio != null && vinculoConvenio.equals("S"));
                
                // A receipt whose hierarchy lacks a grandparent rubrica is logged as a
                // classification problem; id_receita_contabilizar then stays unset, but the row is
                // still posted below.
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                }
                else {
                    // Rubricas whose first two characters are 95, 92 or 97 post against the
                    // rubrica code itself. Any other rubrica posts against the plan code, and a
                    // negative value turns REO into ROA (or REE into REA); a value of -50 on type
                    // REO becomes ROA.
                    if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92") || qry.getString("ID_RUBRICA").substring(0, 2).equals("97")) {
                        lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                    }
                    else {
                        lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                        if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
                            lancto.tipo_evento = "ROA";
                        }
                        else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
                            lancto.tipo_evento = "REA";
                        }
                    }
                }

                lancto.id_regplano = qry.getInt("ID_REGPLANO");

                lancto.id_receita = qry.getString("SUB_ALINEA");
                
                lancto.vl_alienacao = qry.getDouble("VL_ALIENACAO");

                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                
                // ID_CONVENIO is coalesced to an empty string in the select, so the emptiness test
                // decides. A convenio replaces the supplier with the one sharing its CPF_CNPJ; a
                // result of 0 means none was found and is logged.
                if (qry.getString("ID_CONVENIO") != null && !qry.getString("ID_CONVENIO").equals("")) {
                    lancto.id_fornecedor = getFornecedor(transacao, qry.getString("ID_CONVENIO"));
                    if (lancto.id_fornecedor == 0) {
                        addLogItem("Receita Orçamentaria", "Fornecedor não encontrado para o convênio: " + qry.getString("ID_CONVENIO") + " Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                    }
                }                
                
                // && binds tighter than ||: a receipt counts as a retention when it has a
                // commitment, or when its history is longer than five characters and starts with
                // RETEN. concomitante runs outside the per-row try, so its failure aborts this
                // step, and retention rows do not advance progress.
                if (qry.getInt("ID_REGEMPENHO") > 0 || qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")) { //Retenção
                    Contabilizacao2016.concomitante(transacao, lancto, false);
                    lancto.id_origem = "RRE";
                }
                else {
                    // Ordinary receipts post through escriturarReceita2013 under id_origem REO;
                    // only this branch advances progress.
                    lancto.id_origem = "REO";
                    try {
                        Contabilizacao2016.escriturarReceita2013(transacao, lancto);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                         if (exibirErro)
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                        erros = true;
                    }

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                }
            }

            qry.getStatement().close();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Uses the same filter and joins as recontabilizarREO plus the TRANSFERE column, but posts
     * only the rows that pass the retention test; the other rows are read and skipped without
     * advancing progress.
     */
    private void recontabilizarREP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0) {
            where = " WHERE (L.TIPO = 'REO' OR L.TIPO = 'ROA')" + "AND " + where;
        }
        else {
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

            sql = "SELECT L.ID_LANCTO, L.TIPO, L.ID_FICHA, L.DATA, L.VALOR, L.ID_CONTA, L.HISTORICO, L.NUM_GUIA, \n" +
            "F.ID_RECURSO, F.ID_APLICACAO, CO.ID_FORNECEDOR, p.ID_PLANO as ID_RECEITA, R.ID_RECEITA AS ID_RUBRICA, S.ID_RECEITA as SUB_ALINEA,\n" +
            "L.ID_APLICACAO AS ID_DETALHE, L.ID_CONTRATO, F.ENSINO, F.SAUDE, coalesce(L.ID_CONVENIO, '') AS ID_CONVENIO, L.ID_FORNECEDOR AS ID_FORNECEDOR_RECEITA, REC.VINCULO_CONVENIO, L.ID_REGEMPENHO, S.ID_REGPLANO, S.COMPETENCIA, L.VL_ALIENACAO, l.TRANSFERE \n"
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
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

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
                // TRANSFERE S triggers a second posting after the retention, further down.
                lancto.transfere = qry.getString("TRANSFERE");
                lancto.evento = "REP";
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.nguia = qry.getString("NUM_GUIA");
                lancto.valor = qry.getDouble("VALOR");
                lancto.reforco = qry.getString("COMPETENCIA") != null && !qry.getString("COMPETENCIA").equals("N") ? qry.getString("COMPETENCIA") : "N";
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                
                if (qry.getString("ID_CONTRATO") != null)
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
                
                lancto.vinculoConvenio = (vinculoConvenio != null && vinculoConvenio.equals("S"));
                
                if (qry.getString("ID_RUBRICA") == null) {
                    addLogItem("Receita Orçamentaria", "", "Problema de Classificação Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                }
                else {
                    if (qry.getString("ID_RUBRICA").substring(0, 2).equals("95") || qry.getString("ID_RUBRICA").substring(0, 2).equals("97") || qry.getString("ID_RUBRICA").substring(0, 2).equals("92")) {
                        lancto.id_receita_contabilizar = qry.getString("ID_RUBRICA");
                    }
                    else {
                        lancto.id_receita_contabilizar = qry.getString("ID_RECEITA");
                        if (lancto.valor < 0 && lancto.tipo_evento.equals("REO")) {
                            lancto.tipo_evento = "ROA";
                        }
                        else if (lancto.valor < 0 && lancto.tipo_evento.equals("REE")) {
                            lancto.tipo_evento = "REA";
                        }
                    }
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
                
                // Same retention test as in recontabilizarREO; here the retention posts through
                // escriturarRetencaoOrcamentaria with id_origem REP, inside the per-row try.
                if (qry.getInt("ID_REGEMPENHO") > 0 || qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN")) { //Retenção
                    lancto.id_origem = "REP";

                    try {
                        Contabilizacao2016.escriturarRetencaoOrcamentaria(transacao, lancto);
                        // The same lancto object is reused for the transfer: tipo_evento and
                        // evento switch to TDE before escriturarTransfereDispExtra, after the
                        // retention has been posted with the REP values.
                        if (lancto.transfere != null && lancto.transfere.equals("S")) {
                            lancto.tipo_evento = "TDE";
                            lancto.evento = "TDE";
                            Contabilizacao2016.escriturarTransfereDispExtra(transacao, lancto);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        if (exibirErro)
                            addLogItem("Receita Orçamentaria", e.getMessage(), "Id.: " + lancto.id_lancto + "; Ficha: " + lancto.id_ficha + "; Receita: " + qry.getString("SUB_ALINEA"), TipoItemLog.Critico);
                        erros = true;
                    }

                    if (progressoInterface != null) {
                        setProgress(progressoInterface.getValue() + 1);
                    }
                }
            }

            qry.getStatement().close();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Posts extra-budget receipts of types REE and REA whose RETENCAO is not S; the explicit IS
     * NULL test keeps rows without RETENCAO, which a <> comparison alone would drop.
     */
    private void recontabilizarREE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        if (where.length() != 0) {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')   and (a.RETENCAO <> 'S' or  a.RETENCAO is null) and " + where;
        } else {
            where = " WHERE (A.TIPO = 'REE' OR A.TIPO = 'REA')  and (a.RETENCAO <> 'S' or  a.RETENCAO is null) ";
        }
        try {
            String sql = "select count(*) from CONTABIL_LANCTO_RECEITA A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null) {
                progressoInterface.setMaximum(qry.getInt(1));
            }
            qry.getStatement().close();

            // The extra-ficha join also matches TIPO_FICHA, and the supplier comes from the extra
            // ficha, not from the receipt row.
            sql = "SELECT A.ID_LANCTO, A.TIPO, A.ID_EXTRA, A.DATA, A.VALOR, A.ID_CONTA, "
                    + "A.HISTORICO, A.NUM_GUIA, f.ID_FORNECEDOR, A.ID_CONTRATO, FH.ID_RECURSO, FH.ID_REGPLANO, A.ID_REGEMPENHO, A.RETENCAO "
                    + "\nFROM CONTABIL_LANCTO_RECEITA A "
                    + "\nleft join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = A.ID_EXTRA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO AND FH.TIPO_FICHA = A.TIPO_FICHA"
                    + "\n"
                    + "\nleft join FORNECEDOR f ON f.ID_FORNECEDOR = fh.ID_FORNECEDOR and f.ID_ORGAO = fh.ID_ORGAO"
                    + "\n" + where;
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_orgao = id_orgao;
                lancto.id_orgao_conta = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_conta = qry.getInt("ID_CONTA");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                // For extra receipts id_ficha holds ID_EXTRA.
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.tipo_evento = qry.getString("TIPO");

                // Lançamentos ligados a empenho ou com histórico de retenção são marcados como RRE e não escriturados aqui
                if (qry.getInt("ID_REGEMPENHO") > 0 || (qry.getString("HISTORICO") != null && qry.getString("HISTORICO").length() > 5 && qry.getString("HISTORICO").substring(0, 5).equals("RETEN"))) {
                    // Rows with a commitment or a RETEN history only get id_origem RRE; they are
                    // neither posted nor counted in progress here.
                    lancto.id_origem = "RRE";
                } else {
                    lancto.id_origem = "REE";
                    lancto.evento = "REE";
                    lancto.nguia = qry.getString("NUM_GUIA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.valor = qry.getDouble("VALOR");
                    lancto.id_regplano = qry.getInt("ID_REGPLANO");
                    lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                    lancto.dt_previsao = Util.parseBrStrToDate(lancto.data);
                    lancto.id_contrato = qry.getString("ID_CONTRATO");

                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                    // recurso is the first two characters of ID_RECURSO plus six zeros, so 1510000
                    // gives 15000000; aplicacao keeps the full value, and both stay null when the
                    // ficha has none.
                    lancto.id_recurso = qry.getString("ID_RECURSO") != null ? qry.getString("ID_RECURSO").substring(0, 2) + "000000" : null;

                    // Fixed revenue code passed to escriturarReceita2013 for every extra receipt.
                    lancto.id_receita_contabilizar = "0000";
                    lancto.transfere = "N";

                    // A negative value turns the event into REA and takes transfere from RETENCAO;
                    // zero or positive values keep the row's TIPO with transfere N.
                    if (lancto.valor < 0) {
                        lancto.tipo_evento = "REA";
                        lancto.transfere = qry.getString("RETENCAO") != null && qry.getString("RETENCAO").equals("S") ? "S" : "N";
                    }
                    try {
                        Contabilizacao2016.escriturarReceita2013(transacao, lancto);
                    } catch (Exception e) {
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
            }
            qry.getStatement().close();
        } catch (Exception e) {
            // Rethrows with a fixed message and the caught exception's cause rather than the
            // exception itself.
            throw new RuntimeException("Falha ao Contabilizar!", e.getCause());
        }
    }

    /**
     * Sums the liquidations of a commitment's EMR, SER and SRA rows dated up to the end of year
     * ano. For ano below the cutoff in the first branch it also joins the plan of ID_APLICACAO and
     * excludes one plan code. estaProcessado uses it as the liquidated amount.
     */
    private double getProcessado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql;
        if (ano < 2013) {
            sql = "SELECT SUM(L.VALOR) "
                    + "\nFROM CONTABIL_LIQUIDACAO L "
                    + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                      + "\ninner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = l.ID_APLICACAO"
                    + "\nWHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano
                    + "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')"
                    + "\nand p.ID_PLANO <> '212160203'"
                    + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND EXTRACT(YEAR FROM L.DATA) <= " + ano;
        } else {
            sql = "SELECT SUM(L.VALOR) "
                    + "\nFROM CONTABIL_LIQUIDACAO L "
                    + "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO "
                    + "\nWHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano
                    + "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')"
                    + "\nAND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "\nAND EXTRACT(YEAR FROM L.DATA) <= " + ano;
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
     * Amount cancelled in earlier exercises for one commitment: variations on fichas 8 or 53, or
     * whose event plan is 632910100, summed and negated, so variations of -100 and -50 return 150;
     * no variations return 0.
     */
    private double getCancelado(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql = "SELECT SUM(V.VALOR) * -1 "
                + "\nFROM CONTABIL_VARIACAO V"
                  + "\ninner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO"
                + "\ninner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO"

                + "\nWHERE (V.ID_FICHA IN (8, 53) or p.ID_PLANO IN ( '632910100') ) AND V.ID_EMPENHO = " + id_empenho
                + "\nAND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio + " AND V.ANO = " + ano;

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
      * True when the commitment has at least one preliquidation whose IMPRESSO is not L; rows with
      * a null IMPRESSO fail the <> test and are not counted.
      */
     private boolean estaPreLiquidado(Connection transacao, int id_empenho, int ano) {
        boolean resultado = false;
        String sql = "SELECT count(*) from CONTABIL_PRELIQUIDACAO A"
                               + "\ninner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO"
                    + "\n"
                + "\nwhere a.IMPRESSO <> 'L' and e.ID_EMPENHO = " + id_empenho
                + "\nAND e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND e.ID_EXERCICIO = " + ano;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            resultado = qry.getDouble(1) > 0 ? true : false;
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return resultado;
    }
    
     /**
      * Returns ID_CONTRAPARTIDA of the first level-6 expense whose ID_DESPESA starts with the
      * given code, or 0 when none matches. Unlike the other helpers, a SQLException is printed and
      * 0 returned instead of being rethrown.
      */
     private int getRegPlano(Connection transacao, int exercicio, String despesa) {
        int regplano = 0;
        String sql = " SELECT id_contrapartida FROM CONTABIL_DESPESA WHERE ID_DESPESA like " + Util.quotarStr(despesa + "%")
                + "\nAND NIVEL = 6 AND ID_EXERCICIO = " + exercicio;
        try {
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            if (qry.next()) {
                regplano = qry.getInt(1);
            }
        } catch (SQLException e) {
            System.out.println("Erro =>" + e);
        }
        return regplano;
    }
     
    /**
     * Same as getCancelado for fichas 50 and 54 or plan 631990000: summed, negated, and 0 when
     * nothing matches.
     */
    private double getCanceladoNP(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql = "SELECT SUM(V.VALOR) * -1 FROM CONTABIL_VARIACAO V"
                   + "\n"
                    + "\ninner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO"
                + "\ninner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO"
                + "\nWHERE (v.ID_FICHA IN (50, 54)  or p.ID_PLANO IN ( '631990000')) AND v.ID_EMPENHO = " + id_empenho
                + "\nAND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND V.ID_EXERCICIO < " + Global.exercicio
                + " AND V.ANO = " + ano;
        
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
     * Payments of the commitment's EMR, SER and SRA rows recorded in exercises before
     * Global.exercicio; 0 when none.
     */
    private double getPagamento(Connection transacao, int id_empenho, int ano) {
        double total = 0;
        String sql = "SELECT SUM(P.VALOR) "
                + "FROM CONTABIL_EMPENHO E "
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO "
                + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA')"
                + "\nAND P.ID_EXERCICIO < " + Global.exercicio
                + "\nAND E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano;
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
     * Sum of CONTABIL_RETENCAO values for one liquidation id; 0 when there are none.
     */
    private double getSomaRetencao(Connection transacao, int id_liquidacao) {
        double out = 0;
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
     * Returns an empty string, not null, when the registry id has no CONTABIL_DESPESA row.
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
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * Finds the supplier whose CPF_CNPJ and organ equal the convenio's, for the organ in Global; 0
     * means no match, which the receipt steps log as critical.
     */
    private int getFornecedor(Connection transacao, String id) {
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
     * Returns {ID_FICHA, ID_EXERCICIO, ID_SUBELEMENTO} of the budget ficha behind a commitment
     * registry id; zeros when the commitment or its ficha is missing, which callers detect through
     * out[0].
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
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * Returns null when the commitment does not exist, and {null, null} when it exists but no
     * ficha matches.
     */
    private String[] getRecursoFichaOrcamentaria(Connection transacao, int id) {
        String[] out = new String[2];
        try {
            String sql = "select e.tipo_despesa \n"
                    + "from CONTABIL_EMPENHO e\n"
                    + "where e.ID_REGEMPENHO = " + id;
            ResultSet rs = transacao.createStatement().executeQuery(sql);

            if (rs.next()) {
                String tipoDespesa = rs.getString("tipo_despesa");
                // For SEE rows the ficha is taken from rows sharing the commitment's ID_EMPENHO,
                // organ and exercise, and only the first result row is read; other types use the
                // commitment's own ficha.
                if (tipoDespesa.equals("SEE")) {
                    sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
                            + "from CONTABIL_EMPENHO e\n"
                            + "inner join contabil_empenho ee on ee.ID_EMPENHO = e.ID_EMPENHO\n\n"
                            + "and ee.ID_ORGAO = e.ID_ORGAO "
                            + " and ee.ID_EXERCICIO = e.ID_EXERCICIO\n\n"
                            + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = ee.ID_FICHA \n\n"
                            + "and f.ID_EXERCICIO = ee.ID_EXERCICIO and f.ID_ORGAO = ee.ID_ORGAO\n"
                            + "where e.ID_REGEMPENHO = " + id;
                } else {
                    sql = "select f.ID_RECURSO, f.ID_APLICACAO \n"
                            + "from CONTABIL_EMPENHO e\n"
                            + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                            + "where e.ID_REGEMPENHO = " + id;
                }
            } else {
                return null;
            }
            rs = transacao.createStatement().executeQuery(sql);
            if (rs.next()) {
                out[0] = rs.getString(1);
                out[1] = rs.getString(2);
            }
            rs.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    /**
     * Looks up ficha, exercise and supplier of a retention by extra ficha and exact value, for the
     * Global exercise and organ; zeros when none matches.
     */
    private int[] getRetencaoByValor(Connection transacao, int id_extra, double valor) {
        int[] out = new int[3];
        String sql = "select f.ID_FICHA, f.ID_EXERCICIO, e.ID_FORNECEDOR from CONTABIL_RETENCAO e\n"
                + "join CONTABIL_FICHA_DESPESA f on f.ID_FICHA = e.ID_FICHA and f.ID_EXERCICIO = e.ID_EXERCICIO and f.ID_ORGAO = e.ID_ORGAO \n"
                + "where e.ID_EXTRA = " + id_extra + " and e.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " and e.VALOR = " + valor;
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
      * Shortcut with valor 0; the value only matters in the PGR and PRA branch.
      */
     private Date getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes) {
        return getDataLiquidacao(transacao, id_empenho, exercicio, numero, tipoDespesa, evento, mes, 0);
    }

    /**
     * Chooses a query by event and returns the first column of its first row: a liquidation or
     * preliquidation VENCIMENTO ordered by descending id, so the most recent wins, or a payment
     * DATA for ADU and ADD. Returns null for an unlisted event or when no row matches.
     */
    private Date getDataLiquidacao(Connection transacao, int id_empenho, int exercicio, int numero, String tipoDespesa, String evento, int mes, double valor) {
        Date out = null;
        String sql = null;
        try {
            // LRA: latest non-annulled liquidation of that commitment type and number, with no
            // year filter.
            if (evento.equals("LRA")) {
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n"
                        + "FROM CONTABIL_LIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "ORDER BY 2 desc ";
            } else if (evento.equals("PGR") || evento.equals("PRA")) {
                // PGR and PRA first look for a liquidation dated in the Global exercise with
                // exactly this value.
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO  \n"
                        + "FROM CONTABIL_LIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND extract(year from l.DATA) = " + Global.exercicio + "\n"
                        + "AND l.VALOR = " + valor + "\n"
                        + "ORDER BY 2 desc ";
                ResultSet qry1 = transacao.createStatement().executeQuery(sql);
                // Without such a liquidation the query falls back to the earliest DATA_PAGTO of
                // openings of the commitment under three fixed plan codes; when one exists, the
                // same liquidation query is executed again below.
                if (!qry1.next()) {                    
                    sql = "SELECT a.DATA_PAGTO\n"
                            + "FROM CONTABIL_ABERTURA a \n"
                            + "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = a.ID_REGPLANO\n"
                            + "JOIN CONTABIL_EMPENHO e ON a.ID_EMPENHO = e.ID_EMPENHO and a.ANO = e.ID_EXERCICIO and a.ID_ORGAO = e.ID_ORGAO\n"
                            + "WHERE e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                            + "and p.ID_PLANO in ('531200000', '532700000', '532200000')\n"
                            + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                            + "and a.DATA_PAGTO is not null\n"
                            + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                            + "ORDER BY 1 ";
                }
                qry1.getStatement().close();                
            } else if (evento.equals("LOA")) {
                // LOA: latest non-annulled liquidation dated in exercicio, for any commitment
                // type.
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
                        + "ORDER BY 2 desc";
            } else if (evento.equals("PGO") || evento.equals("POA")) {
                // PGO and POA add the commitment type to the LOA conditions.
                sql = "SELECT l.VENCIMENTO, l.ID_LIQUIDACAO \n"
                        + "FROM CONTABIL_LIQUIDACAO l\n"
                        + "INNER JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND l.ANULACAO = 'N'\n"
                        + "AND EXTRACT(year from l.DATA) = " + exercicio + "\n"
                        + "order by 2 desc";
            } else if (evento.equals("PLO") || evento.equals("PLA")) {
                // PLO and PLA read CONTABIL_PRELIQUIDACAO instead of liquidations.
                sql = "SELECT l.VENCIMENTO, l.ID_PRELIQUIDACAO \n"
                        + "FROM CONTABIL_PRELIQUIDACAO l \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "WHERE l.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "order by 2 desc";
                
            } else if (evento.equals("ADU") || evento.equals("ADD")) {
                // ADU and ADD return the latest non-annulled payment date rather than a due date.
                sql = "SELECT p.DATA, p.ID_PAGTO\n"
                        + "FROM CONTABIL_PAGAMENTO p \n"
                        + "JOIN CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = p.ID_REGEMPENHO\n"
                        + "WHERE p.ANULACAO = 'N' and e.TIPO_DESPESA = " + Util.quotarStr(tipoDespesa) + "\n"
                        + "AND e.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                        + "AND e.ID_EXERCICIO = " + exercicio + "\n"
                        + "AND e.ID_EMPENHO = " + id_empenho + "\n"
                        + "AND e.NUMERO = " + numero + "\n"
                        + "order by 2 desc";
            }
            // A null sql means the event had no branch, and out stays null.
            if (sql != null) {
                ResultSet qry = transacao.createStatement().executeQuery(sql);
                if (qry.next()) {
                    out = qry.getDate(1);
                }
                qry.getStatement().close();
            }
            return out;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }    
    
    /**
     * Posts year-end restos entries (FRP, dated on the last day of the exercise) from ATR diary
     * rows: first those whose debit plan is 532100000 with mode P, then those with 531100000 with
     * mode N.
     */
    private void recontabilizarFechamentoResto(Connection transacao, String id_orgao, int id_exercicio) {
        try {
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
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.tipo_evento = "FRP";
                lancto.evento = "FRP";
                lancto.data = "31/12/" + id_exercicio;
                lancto.id_lancto = qry.getInt("ID_LANCTO");
                lancto.valor = qry.getDouble("VALOR");
                // The first pass copies the exercise from the diary row; the second pass uses the
                // argument instead.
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
                    // processarFechamentoResto receives P here and N in the second pass.
                    Contabilizacao2016.processarFechamentoResto(transacao, lancto, 'P', id_exercicio, id_orgao);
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
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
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
                    Contabilizacao2016.processarFechamentoResto(transacao, lancto, 'N', id_exercicio, id_orgao);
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
     * Decides whether a prior-year commitment counts as processed. With EMR value 1000, cancelled
     * 100, cancelled NP 50, paid 200 and liquidated 600: resto 1000 - 350 = 650, processed 600 -
     * 300 = 300, unprocessed 650 - 300 = 350. Both positive means true only if a SER liquidation
     * of this NUMERO predates Global.exercicio.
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
                double vl_cancelado  = getCancelado(transacao, id_empenho, ano);
                double vl_canceladoNP  = getCanceladoNP(transacao, id_empenho, ano);
                double vl_processado = getProcessado(transacao, id_empenho, ano);
                double vl_pagamento = getPagamento(transacao, id_empenho, ano);
                double vl_resto = qry.getDouble("VALOR") - (vl_cancelado + vl_canceladoNP + vl_pagamento);
                double vl_naoprocessado = 0;
                vl_processado = vl_processado - (vl_cancelado + vl_pagamento);
                // When resto is exactly 0 the unprocessed part stays 0, so any positive processed
                // amount then returns true.
                if (vl_resto != 0) {
                    vl_naoprocessado = vl_resto - vl_processado;
                }
                if (vl_processado > 0 && vl_naoprocessado > 0) {
                    sql = "SELECT count(*)\n"
                            + "from CONTABIL_LIQUIDACAO l\n"
                            + "inner join CONTABIL_EMPENHO E ON e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                            + "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "and e.ID_EMPENHO = " + id_empenho + " and e.ID_EXERCICIO = " + ano + "\n"
                            + "AND e.NUMERO = " + numero + "\n"
                            + "AND e.TIPO_DESPESA = 'SER' and extract(year from l.DATA) < " + Global.exercicio;

                    qry = transacao.createStatement().executeQuery(sql);
                    qry.next();
                    if (qry.getInt(1)  > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (vl_processado > 0 && vl_naoprocessado == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // A commitment without an EMR row prints a message and counts as not processed.
                System.out.println("Problema no empenho: " + id_empenho + " exercicio: " + ano);
                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Posts advance write-offs (ADU) for advances whose DT_TERMINO falls in the given year and
     * month and whose commitment had payments up to that month. The used amount is the sum of
     * non-annulled payments of the commitment's EMO, SEO, SOA and EOA rows.
     */
    private void recontabilizarADU(Connection transacao, String where, String id_orgao, int id_exercicio, int mes) {
        where = " WHERE "
            + "(SELECT coalesce(sum(PG.VALOR),0) "
            + "FROM CONTABIL_PAGAMENTO PG "
            + "INNER JOIN CONTABIL_EMPENHO EA ON EA.ID_REGEMPENHO = PG.ID_REGEMPENHO "
            + "WHERE EA.ID_EMPENHO = E.ID_EMPENHO AND EA.ID_ORGAO = E.ID_ORGAO AND EA.ID_EXERCICIO = E.ID_EXERCICIO "
            + "AND EXTRACT(MONTH FROM PG.DATA) <= " + mes + " ) > 0 "
            + "AND EXTRACT(YEAR FROM DT_TERMINO) =  " + id_exercicio + " AND \n"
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
                    + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + where;
           
            qry = transacao.createStatement().executeQuery(sql);
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_ADIANTAMENTO");
                lancto.tipo_evento = "ADU";
                lancto.evento = "ADU";
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                // VL_UTILIZADO becomes the posted value; VL_DEVOLUCAO, the annulled payments, is
                // passed separately to adiantamentoGasto.
                lancto.valor = qry.getDouble("VL_UTILIZADO");
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_ficha = qry.getInt("ID_FICHA");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // recurso is the first two characters plus six zeros, so 1510000 gives 15000000; a
                // null application throws here, outside the per-row try, aborting the step.
                lancto.id_recurso = lancto.id_aplicacao.substring(0,2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                // regplano carries the expense's advance VPD account and aplicacao_liquidacao the
                // expense's plan registry.
                lancto.id_regplano = qry.getInt("ID_VPDADIANTA");
                lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
                // With event ADU, getDataLiquidacao returns the latest non-annulled payment date
                // of the commitment.
                lancto.dt_previsao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ANO_EMPENHO"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(lancto.data));
                try {
                    Contabilizacao2016.adiantamentoGasto(transacao, lancto, qry.getDouble("VL_DEVOLUCAO"));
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
     * Posts convenio settlements from CONTABIL_CONVENIO_PREST rows with a positive VL_PRESTACAO.
     * The caller's filter is appended directly after WHERE, so it must not be empty.
     */
    private void recontabilizarQCO(Connection transacao, String where, String id_orgao, int id_exercicio, int mes_) {
        where = " WHERE  " + where;
        try {

            String sql = "select count(*) from CONTABIL_CONVENIO_PREST A " + where;
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            setProgress(0);
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();

            sql = "SELECT P.ID_CONVENIO, coalesce(e.ID_FORNECEDOR, F.ID_FORNECEDOR) as ID_FORNECEDOR, A.DT_PREST, A.VALOR, P.ID_APLICACAO AS ID_RECURSO, \n" +
                    "P.TIPO_FORNECEDOR, P.ID_EXERCICIO, A.VL_PRESTACAO, trim(p.TIPO_CONVENIO) as TIPO_CONVENIO, pg.DATA as DT_PAGO, l.DATA as DT_RECEBE, P.ORIGEM\n" +
                    "from CONTABIL_CONVENIO_PREST A\n" +
                    "inner join CONTABIL_CONVENIO p on a.ID_CONVENIO = p.ID_CONVENIO AND a.ID_ORGAO = p.ID_ORGAO\n" +
                    "left join CONTABIL_LANCTO_RECEITA l ON l.TIPO = a.TIPO AND l.ID_LANCTO = a.ID_LANCTO \n" +
                    "left join CONTABIL_PAGAMENTO pg ON pg.ID_PAGTO = a.ID_PAGTO\n" +
                    "left join CONTABIL_EMPENHO e ON e.ID_REGEMPENHO = pg.ID_REGEMPENHO\n" +
                    "left join FORNECEDOR F on F.CPF_CNPJ = P.CPF_CNPJ and F.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n" + where + " and a.VL_PRESTACAO > 0";
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                // The numeric lancto id is the convenio id with spaces turned into zeros, so '0012
                // 019' becomes 120019; a non-numeric id throws NumberFormatException outside the
                // per-row try and aborts the step.
                lancto.id_lancto = new Integer(qry.getString(1).replaceAll(" ", "0").trim());
                lancto.tipo_evento = "QCO";

                // evento temporarily holds TIPO_FORNECEDOR (column 6); its first letter picks the
                // settlement family in the mapping below.
                lancto.evento = qry.getString(6);
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DT_PREST"));
                // Supplier-type F convenios use the payment date, others the receipt date, each
                // falling back to DT_PREST when null.
                if (qry.getString("TIPO_FORNECEDOR").equals("F")) {
                    if (qry.getDate("DT_PAGO") != null)
                        lancto.dt_previsao = qry.getDate("DT_PAGO");
                    else
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                } else {
                    if (qry.getDate("DT_RECEBE") != null)
                        lancto.dt_previsao = qry.getDate("DT_RECEBE");
                    else
                        lancto.dt_previsao = qry.getDate("DT_PREST");
                }
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The history masks the convenio id with the ####/#### pattern through
                // Util.mascarar.
                lancto.historico = "QUITAÇÃO DO CONVENIO - " + Util.mascarar("####/####", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = (qry.getString("ID_CONVENIO"));
                // id_detalhe takes the integer extracted from the trimmed TIPO_CONVENIO and is the
                // second key of the event mapping.
                lancto.id_detalhe = (Util.extrairInteiro(qry.getString("TIPO_CONVENIO")));


                lancto.valor = (qry.getDouble("VL_PRESTACAO"));

                // Event mapping: F with types 1, 2, 3 or 9 gives QCA, QCS, QCC or QCO; C with 4,
                // 5, 6 or 91 gives QEA, QES, QEC or QCE when ORIGEM is E, otherwise QUA, QUS, QUC
                // or CRQ. Example: C, type 5, ORIGEM null gives QUS.
                if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 1)
                    lancto.evento = "QCA";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 2)
                    lancto.evento = "QCS";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 3)
                    lancto.evento = "QCC";
                else if (lancto.evento.charAt(0) == 'F' && lancto.id_detalhe == 9)
                    lancto.evento = "QCO";
                else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 4) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QEA";
                    else
                        lancto.evento = "QUA";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 5) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QES";
                    else
                        lancto.evento = "QUS";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 6) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QEC";
                    else
                        lancto.evento = "QUC";
                } else if (lancto.evento.charAt(0) == 'C' && lancto.id_detalhe == 91) {
                    if (qry.getString("ORIGEM") != null && qry.getString("ORIGEM").equals("E"))
                        lancto.evento = "QCE";
                    else
                        lancto.evento = "CRQ";
                } else {
                    // An unknown combination throws outside the per-row try, so the outer catch
                    // aborts the remaining settlements.
                    throw new RuntimeException("Tipo de quitação desconhecido: Convênio" + lancto.evento.charAt(0) + " tipo de convenio: " + lancto.id_detalhe);
                }

                try {
                    // The first letter of the final event code is passed as the mode.
                    Contabilizacao2016.processarQuitacaoConvenio(transacao, lancto, lancto.evento.charAt(0), lancto.id_exercicio, lancto.id_orgao);

                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Quitação de Convenios", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }

            }

            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts contract signatures in three passes: contracts and addenda started in the period,
     * estornos with negated values, and reajustes; each pass chooses the event through
     * getTipoEventoAssContrato. Each where fragment gets its own WHERE prefix, so none may be
     * empty.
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
            if (progressoInterface != null)
                progressoInterface.setMaximum(qry.getInt(1));
            qry.getStatement().close();
            // Union: contracts without a parent use their own variation ficha and contracting
            // type; addenda take ID_FICHA_VARIACAO and ID_CONTRATACAO from the parent contract C.
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" + where + " and (A.id_parente IS NULL or a.id_parente = '')\n" +
                    "union all\n" +
                    "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, A.DT_INICIO, A.VALOR, C.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from A.DT_INICIO) as ID_EXERCICIO, A.ID_SEQUENCIAL,C.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "inner join CONTABIL_CONTRATO C ON C.ID_CONTRATO = A.ID_PARENTE AND C.ID_ORGAO = A.ID_ORGAO\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO" + where_aditivo;

            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");

                // Column 3 is DT_INICIO, the posting date.
                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                // The history masks the contract id with Util.mascarar.
                lancto.historico = "ASSINATURA DE CONTRATO - " + Util.mascarar("####/####-########", qry.getString(1));
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                lancto.valor = qry.getDouble("VALOR");
                // Called before posting, so the lancto carries the mapped event; an unmapped type
                // logs, sets erros and still reaches escriturarAssinaturaContrato.
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2016.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Assinatura de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }

            }
            qry.getStatement().close();

            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_ESTORNO, E.VL_ESTORNO, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_ESTORNO) as ID_EXERCICIO, A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_CONTRATO_ESTORNO E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" + where_estorno;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");

                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "ESTORNO DE CONTRATO: " + qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                // Estornos post as negative signature values through the same method, so 300
                // estornado becomes -300.
                lancto.valor = qry.getDouble("VL_ESTORNO") * -1;
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
                try {

                    Contabilizacao2016.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Estorno de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }
            }
            qry.getStatement().close();


            // Reajustes require a non-null ID_FICHA_VARIACAO through their where fragment and are
            // dated by DT_REAJUSTE.
            sql = "SELECT A.ID_CONTRATO, F.ID_FORNECEDOR, E.DT_REAJUSTE, E.VL_REAJUSTE, A.ID_FICHA_VARIACAO, A.ID_FORNECEDOR, extract(year from E.DT_REAJUSTE) as ID_EXERCICIO,\n" +
                    "A.ID_SEQUENCIAL, E.OBSERVACAO,A.ID_CONTRATACAO\n" +
                    "FROM CONTABIL_CONTRATO A\n" +
                    "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = A.ID_FORNECEDOR and f.ID_ORGAO = A.ID_ORGAO\n" +
                    "INNER JOIN CONTABIL_CONTRATO_REAJUSTE E ON E.ID_CONTRATO = A.ID_CONTRATO AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    "AND E.ID_ORGAO = A.ID_ORGAO\n" +
                    where_reajuste;
            qry = transacao.createStatement().executeQuery(sql);

            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.id_lancto = qry.getInt("ID_SEQUENCIAL");

                lancto.data = Util.parseSqlToBrDate(qry.getDate(3));
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.historico = "REAJUSTE DE CONTRATO: " + qry.getString("OBSERVACAO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_contrato = qry.getString("ID_CONTRATO");

                lancto.valor = qry.getDouble("VL_REAJUSTE");
                getTipoEventoAssContrato(qry.getInt("ID_CONTRATACAO"), qry.getString("ID_CONTRATO"), lancto);
                try {
                    Contabilizacao2016.escriturarAssinaturaContrato(transacao, lancto, false);
                    if (progressoInterface != null)
                        setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (exibirErro)
                        addLogItem("Reajuste de Contrato", "", e.getMessage(), TipoItemLog.Critico);
                    erros = true;
                }

            }
            qry.getStatement().close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Define o evento do lançamento conforme o tipo de contratação
    private void getTipoEventoAssContrato(int tipo, String idContrato, Contabilizacao2016.LanctoEscriturar lancto) {
        // Maps ID_CONTRATACAO to an event code written to both evento and tipo_evento; 2, 3, 95
        // and 96 share CAS, and type 10 gives CAC.
        switch (tipo) {
            case 1:
                lancto.evento = "CAB";
                lancto.tipo_evento = "CAB";
                break;
            case 4:
                lancto.evento = "CAA";
                lancto.tipo_evento = "CAA";
                break;
            case 2:
            case 3:
            case 95:
            case 96:
                lancto.evento = "CAS";
                lancto.tipo_evento = "CAS";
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
            // An unknown type leaves evento and tipo_evento as they were, logs when exibirErro is
            // set and marks erros.
            default:
                if (exibirErro)
                    addLogItem("Evento não cadastrado. Contrato: " + idContrato, "Verifique com a acmesoft", "", TipoItemLog.Critico);
                erros = true;
        }
    }

    /**
     * Returns true only when a stored balancete exists and the caller is silent or not
     * bypassing. It uses the id_orgao and id_exercicio fields, not parameters.
     */
    private boolean haBalanceteArmazenadoMes(Connection c, int mes) {
        // Counts stored tribunal files for the month whose ARMAZENADO is S and whose DESCRICAO is
        // one of four fixed values.
        try {
            String sql = "select count(*) from CONTABIL_TRIBUNAL_ARQUIVO where MES_REFERENCIA = " + mes + " and ID_ORGAO = " + Util.quotarStr(id_orgao) + " and ID_EXERCICIO = " + id_exercicio + " and ARMAZENADO = 'S' " +
                    "and DESCRICAO in ('SYRIRIA - CONTA CONTABIL ISOL', 'SYRIRIA - CONTA CONTABIL CONJ', 'SYRIRIA - CONTA CORRENTE ISOL', 'SYRIRIA - CONTA CORRENTE CONJ')";

            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            try {
                // administrador do perfil EDDYDATA ignora o bloqueio
                boolean segue = Global.Usuario.nomePerfil.equalsIgnoreCase("EDDYDATA");
                // The bypass needs both the named profile and adminSistema.
                if (!Global.Usuario.adminSistema)
                    segue = false;
                // Tests run in order: no stored file gives false, silent mode gives true, bypass
                // gives false, otherwise an alert is shown and true returned.
                if (rs.getInt(1) == 0)
                    return false;
                if (silencioso)
                    return true;
                if (segue)
                    return false;
                else
                    try {
                        // HeadlessException is ignored so a run without a display still returns
                        // true.
                        Util.mensagemAlerta("Há balancete do SYRIRIA armazenado no mês!");
                    } catch (HeadlessException ex) {
                    }
                return true;
            } finally {
                // The finally closes the count statement on every return path.
                rs.getStatement().close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Entry point. mes 1 to 12 rebuilds one month, -1 the whole exercise and 13 the closing; the
     * result is true when no row failed. In interactive mode the connection is committed or rolled
     * back here.
     */
    @Override
    public boolean recontabilizar(Connection transacao, int mes) {
        // Outside the inSystem partnership a stored balancete blocks non-administrators; &&
        // short-circuits, so the query runs only for other partners and may itself show an alert.
        if( Global.getParceiro().getParceiria() != Parceiro.Parceiria.inSystem &&
            haBalanceteArmazenadoMes( transacao, mes ) && !Global.Usuario.adminSistema ){
            return false;
        }

        // In silent mode any stored balancete blocks the run, because haBalanceteArmazenadoMes
        // returns true before its bypass test when silent.
        if( silencioso && this.haBalanceteArmazenadoMes( transacao, mes )){
            retornoAgendador.append( "\n <br> haBalanceteArmazenadoMes");
            return false;
        }
        /*
         * Se o modo não for silencioso e o mês não for o de encerramento, deve verificar se o mes informado esta encerrado.
         */
        if( !silencioso ){
            // In interactive mode any mes up to 12, -1 included, must be closed according to
            // Funcao.mesEncerradoContabil; mes 13 skips this check.
            if( mes <= 12 && !Funcao.mesEncerradoContabil( transacao, id_orgao, id_exercicio, mes ) ){
                try {
                    Util.mensagemAlerta("O mês selecionado não está encerrado e não pode ser recontabilizado!");
                } catch (HeadlessException e) {
                }
                return false;
            }
        }

        // Label for messages: the lowercase month name from Util.getNomeMes, or encerramento for
        // any mes above 12.
        String mes_str = mes <= 12 ? Util.getNomeMes((byte)mes).toLowerCase() : "encerramento" ;

        if( !silencioso ){
            setStatus("Contabilizando "+ mes_str);
            addLogItem( "Recontabilização do mês "+ mes_str , "", "Iniciada - " + Util.parseSqlToBrTimestamp(new Date()) , TipoItemLog.Normal );
        } else {
            retornoAgendador.append( "\n" );
            retornoAgendador.append( "<br>" );
            retornoAgendador.append( "Recontabilização do mês ").append( mes_str ).append( "Iniciada - ").append( Util.parseSqlToBrTimestamp( new Date())  );
        }

        // Reset here so a previous run on the same instance does not leak into this result.
        erros = false;

        try {
            // Each fragment names the table alias of the query that receives it: A for most
            // sources, E for commitments joined from a child table, L for receipts, R for reserve
            // cancellations. where_trb matches transfers where the organ is either origin or
            // destination.
            String where = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_razao = " WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_ree = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_inner = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND E.ID_EXERCICIO = " + id_exercicio;
            String where_elo = "E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(year from a.DATA) = " + id_exercicio;
            String where_tre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND a.ID_EXERCICIO = " + id_exercicio;
            String where_pg = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_lrp = "E.ID_ORGAO = " + Util.quotarStr(id_orgao);
            String where_pgr = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_rdo = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_rda = "\nWHERE R.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND R.ID_EXERCICIO = " + id_exercicio;
            String where_eme = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_trb = "(A.ID_ORIGEM = " + Util.quotarStr(id_orgao) + " OR A.ID_DESTINO = " + Util.quotarStr(id_orgao) + ") AND A.ID_EXERCICIO = " + id_exercicio;
            String where_pi = "L.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND L.ID_EXERCICIO = " + id_exercicio;
            String where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            String where_adi = "A.DT_TERMINO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND A.ID_EXERCICIO = " + id_exercicio;
            String where_qco = "A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM A.DT_PREST) = " + id_exercicio;
            String where_cot = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
            String where_aditivo = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM A.DT_INICIO) = " + id_exercicio;
            String where_estorno = " A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_ESTORNO) = " + id_exercicio;
            String where_reajuste = "A.ID_FICHA_VARIACAO IS NOT NULL AND A.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND extract(YEAR FROM E.DT_REAJUSTE) = " + id_exercicio;
            String where_pre = "a.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND EXTRACT(YEAR FROM a.DT_ADJUDICA) = " + id_exercicio;
            String where_qdd = "A.ID_TIPOCRED = 99\n" +
                               "\nAND A.ID_EXERCICIO = "+ id_exercicio +
                               "\nAND A.ID_ORGAO = "+ Util.quotarStr(id_orgao);

            if (mes != -1){
                where += " AND EXTRACT(MONTH FROM DATA) = "+mes;
                // mes 13 matches ledger and diary months 13 and up, giving for example WHERE MES
                // >= 13; other months use equality.
                String mes_encerramento = (mes == 13) ? " >= 13" : " = "+ mes;
                where_razao = " WHERE MES" + mes_encerramento + " AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                where_diario = "ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio + " and MES" + mes_encerramento;
                where_inner = where_inner + " AND EXTRACT(MONTH FROM A.DATA) = "+mes;
                where_tre = where_tre+ " and extract(month from tb.DATA) = "+ mes;
                where_ree = where_ree + " AND EXTRACT(MONTH FROM A.DATA) = "+mes;
                where_pg = where_pg + " AND EXTRACT(MONTH FROM A.DATA) = "+mes;
                where_pgr = where_pgr + " AND EXTRACT(MONTH FROM A.DATA) = "+mes;
                where_rdo = where_rdo + " AND EXTRACT(MONTH FROM a.DATA) = "+mes;
                // Reserve cancellations are filtered by DT_CANCELAMENTO, and extra commitments
                // below by DT_RETENCAO, rather than by the row date.
                where_rda = where_rda + " AND EXTRACT(MONTH FROM r.DT_CANCELAMENTO) = "+mes;
                where_eme = where_eme + " AND EXTRACT(MONTH FROM A.DT_RETENCAO) = "+mes;
                where_lrp = where_lrp + " AND EXTRACT(MONTH FROM A.DATA) = " + mes;
                where_trb = where_trb + " AND EXTRACT(MONTH FROM A.DATA) = "+mes;
                where_pi = where_pi + " AND EXTRACT(MONTH FROM L.DATA) = "+mes;
                where_adi = where_adi + " AND EXTRACT(MONTH FROM A.DT_TERMINO) = "+mes;
                where_qco = where_qco + " AND EXTRACT(MONTH FROM A.DT_PREST) = " + mes;
                where_cot = where_cot + " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
                where_aditivo = where_aditivo + " AND EXTRACT(MONTH FROM A.DT_INICIO) = " + mes;
                where_estorno = where_estorno + " AND EXTRACT(MONTH FROM E.DT_ESTORNO) = " + mes;
                where_reajuste = where_reajuste + " AND EXTRACT(MONTH FROM E.DT_REAJUSTE) = " + mes;
                where_pre = where_pre + " and extract(month from a.DT_ADJUDICA) = " + mes;
                where_elo = where_elo + " and extract(month from a.DATA) = " + mes;
                where_qdd = where_qdd + "\nAND EXTRACT (MONTH FROM E.DATA) = " + mes ;
            }

            String mes___ = mes == -1 ? "anual" : "mês "+mes;

            // The deletion is registered before the deletes and the insertion after them, both
            // under the same routine name.
            Funcao.registrarRotinaUsuario( transacao , "Contabilizacao2013 - "+mes___ , null , EspecieRotina.calculo , OperacaoRotina.exclusao , null, null, "Contabilizacao2013");

            setStatus("Removendo contabilização anterior...");
            // Deletes report no progress, so the bar is indeterminate until they finish.
            if( progressoInterface != null ) progressoInterface.setIndeterminate( true );

            // Removes the previous postings of the selected period from diary and ledger before
            // any step writes new ones, all within the caller's transaction.
            String sql = "DELETE FROM CONTABIL_DIARIO WHERE " + where_diario;
            Statement stmt = transacao.createStatement();
            stmt.executeUpdate(sql);

            sql = "DELETE FROM CONTABIL_RAZAO" + where_razao;
            stmt.executeUpdate(sql);

            stmt.close();

            //E necessario limpar os lançamentos de encerramento no modo anual ou mensal (janeiro/dezembro)
            if(mes == -1){
                // Annual mode removes every diary row of the organ and exercise, closing months
                // included.
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            } else if( mes == 1 || mes == 12){
                // January and December runs also remove the closing months 13 and 14.
                sql = "DELETE FROM CONTABIL_DIARIO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao) + " and MES IN (13, 14) AND ID_EXERCICIO = " + id_exercicio;
                stmt = transacao.createStatement();
                stmt.executeUpdate(sql);
                stmt.close();
            }

            if( progressoInterface != null ) progressoInterface.setIndeterminate( false );

            Funcao.registrarRotinaUsuario( transacao , "Contabilizacao2013 - "+mes___ , null , EspecieRotina.calculo , OperacaoRotina.insercao , null, null, "Contabilizacao2013");

            // Months 1 to 12 and -1 run the step sequence below; 13 goes straight to the closing
            // block.
            if(mes <= 12){
                if(mes==1){

                    // In January the opening steps run when the run is silent or January is
                    // closed; otherwise the user is asked, and confirming skips the opening steps
                    // while the monthly steps still run.
                    if( !silencioso && !Funcao.mesEncerradoContabil( transacao, id_orgao, id_exercicio, 1 ) ) {
                        //Se o modo não for silencioso e o mes de janeiro não estiver encerrado, deve questinar ao usuário sobre a contisnuação.
                        if ( !Util.confirmado("A abertura não esta encerrada e não pode ser recontabilizada! Deseja continuar?") ) {
                            return false;
                        }
                    } else {
                        setStatus("Recontabilizando abertura do exercício...");
                        // Opening entries first, then the initial forecasts (inicial true) of
                        // transfers, revenue and expense fixation, all dated on the first day of
                        // the exercise.
                        recontabilizarABE(transacao, where, id_orgao, id_exercicio);

                        setStatus("Recontabilizando Previsão de transferências Financeiras...");
                        recontabilizarPrevisaoTransfere(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando Previsão inicial da receita...");
                        recontabilizarPrevisaoReceita(transacao, id_orgao, id_exercicio, mes, true);

                        setStatus("Recontabilizando fixação inicial da despesa...");
                        recontabilizarFIX(transacao, id_orgao, id_exercicio, mes, true);
                    }
                }

                // Monthly steps run in this fixed order; each reads its source table with the
                // fragments built above and posts through Contabilizacao2016, and each aborts the
                // whole run on an error outside its per-row try.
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
                // Commitments use where_pgr, whose text equals where_rdo.
                recontabilizarEMO(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando retenções extra-orçamentárias...");
                // Extra commitments also receive where_ree, which drives their second pass of
                // budget retentions.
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
                // Variations also use where_pgr.
                recontabilizarVAR(transacao, where_pgr, id_orgao, id_exercicio);

                setStatus("Recontabilizando baixa de adiantamentos...");
                recontabilizarADU(transacao, where_adi, id_orgao, id_exercicio, mes);

                setStatus("Recontabilizando quitação de convenios...");
                recontabilizarQCO(transacao, where_qco, id_orgao, id_exercicio, mes);

                setStatus("Recontabilizando assinatura de contratos...");
                recontabilizarCOT(transacao,
                                  where_cot,
                                  where_aditivo,
                                  where_estorno,
                                  where_reajuste,
                                  id_orgao,
                                  id_exercicio);

                setStatus("Recontabilizando baixa de pré empenho...");
                recontabilizarEPA(transacao, where_pre, id_orgao, id_exercicio);

                // Silent runs write Parado to the buffer directly; setStatus then appends an empty
                // line whenever the buffer is set.
                if( !silencioso ){
                    setStatus("Parado");
                }else {
                    retornoAgendador.append( "\n<br>Parado" );
                }
                setStatus("");

                setProgress(0);
            }

            // January also transfers availability from ABE diary rows of month 1, so it runs after
            // the opening step has posted them.
            if(mes==1){
                setStatus("Transferindo disponibilidade de recursos...");
                recontabilizarDisponibilidade(transacao, id_orgao, id_exercicio);
                if( progressoInterface != null){
                    progressoInterface.setIndeterminate( true );
                }
            }

            // December rebuilds the restos transfers from ATR diary rows.
            if(mes==12){
                setStatus("Transferindo restos a pagar inscritos...");
                recontabilizarFechamentoResto(transacao, id_orgao, id_exercicio);
                if( progressoInterface != null){
                    progressoInterface.setIndeterminate( true );
                }
            }

            // mes 13 runs only the closing step, which commits the connection itself, in silent
            // mode too.
            if(mes==13){
                setStatus("Recontabilizando encerramento...");
                if( progressoInterface != null){
                    progressoInterface.setIndeterminate( true );
                }
                recontabilizarEncerramento(transacao);
                if( progressoInterface != null){
                    progressoInterface.setIndeterminate( false );
                }
            }

            addLogItem( "Recontabilização do mês "+ mes_str , "", "Finalizada - " + Util.parseSqlToBrTimestamp(new Date()) , TipoItemLog.Normal );

            // Only interactive runs end the transaction here: any failed row or a cancellation
            // rolls back everything, the deletes included.
            if(!silencioso){
                showIfHided();
                if (erros || cancelado) {
                    transacao.rollback();
                } else {
                    transacao.commit();
                }
            }

            // The result reflects erros only; a cancelled run without row failures returns true.
            return ( !erros );
        } catch (Exception e) {
            e.printStackTrace();

            if( !silencioso && exibirErro ){
                showIfHided();
                try {
                    Util.erro("Falha durante a recontabilização.", e);
                } catch (HeadlessException e1) {
                }
            }else{
                e.printStackTrace();
            }

            return false;
        } finally {
            // Resets the indeterminate state on every exit and disposes the interface in silent
            // mode.
            if( progressoInterface != null){
                progressoInterface.setIndeterminate( false );
            }
            if( silencioso ){
                dispose();
            }
        }
    }

    /**
     * Posts additional credits (CRE) from CONTABIL_CREDITO joined to their decree and ficha; the
     * caller's fragment uses alias E for the decree.
     */
    private void recontabilizarCRE(Connection transacao, String where, String id_orgao, int id_exercicio){
        where = " where "+ where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_CREDITO A\n" +
                "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" + where;
            ResultSet rs = transacao.createStatement().executeQuery(sql);
            rs.next();

            setProgress(0);
            if(progressoInterface != null)
                progressoInterface.setMaximum(rs.getInt(1));
            rs.getStatement().close();

            sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO FROM CONTABIL_CREDITO A\n" +
                "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO\n" +
                where;
            rs = transacao.createStatement().executeQuery(sql);
            while(rs.next() && !cancelado){
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = rs.getInt("ID_FICHA");
                lancto.id_lancto = rs.getInt("ID_CREDITO");
                lancto.id_orgao = id_orgao;
                lancto.tipo_evento = "CRE";
                lancto.evento = "CRE";
                lancto.valor = rs.getDouble("VALOR");
                // id_ocorrencia carries the credit type and id_credito the CREDITO_ADICIONAL
                // column; id_credito_id repeats the credit id.
                lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
                lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");
                lancto.id_aplicacao = rs.getString("ID_RECURSO");
                // recurso is the application's first two characters plus six zeros, so 1510000
                // gives 15000000; a null application throws outside the per-row try.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_credito_id = lancto.id_lancto;

                try {
                    Contabilizacao2016.escriturarCredito(transacao, lancto, false );
                } catch (Exception e) {
                    if(exibirErro){
                        e.printStackTrace();
                        addLogItem("Créditos", e.getMessage(), "Id.: "+ lancto.id_lancto, TipoItemLog.Critico);
                    }
                    erros = true;
                }
                if(progressoInterface != null)
                    setProgress(progressoInterface.getValue() + 1);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	/**
	 * Posts credits of type 99, as built in recontabilizar, with the same joins as
	 * recontabilizarCRE; the month filter applies to the decree's DATA (alias E).
	 */
	private void recontabilizarQDD(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " where " + where;

		try {
			String sql = "SELECT COUNT(*) "
					+ "\n"
					+ "FROM CONTABIL_CREDITO A"
					+ "\n"
					+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND E.ID_EXERCICIO = A.ID_EXERCICIO "
					+ "\n"
					+ "AND E.ID_ORGAO = A.ID_ORGAO AND A.ID_LEI = E.ID_LEI AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL"
					+ "\n"
					+ where;

			ResultSet rs = transacao.createStatement().executeQuery(sql);
			rs.next();

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(rs.getInt(1));

			rs.getStatement().close();

			sql = "SELECT A.ID_CREDITO, E.CREDITO_ADICIONAL, E.ID_TIPOCRED, A.DATA, A.VALOR as VALOR, A.ID_FICHA, FH.ID_APLICACAO AS ID_RECURSO "
					+ "\n"
					+ "FROM CONTABIL_CREDITO A"
					+ "\n"
					+ "INNER JOIN CONTABIL_DECRETO E ON E.ID_DECRETO = A.ID_DECRETO AND A.ID_LEI = E.ID_LEI AND E.ID_EXERCICIO = A.ID_EXERCICIO AND E.ID_ORGAO = A.ID_ORGAO AND E.ID_TIPOCRED = A.ID_TIPOCRED AND A.CREDITO_ADICIONAL = E.CREDITO_ADICIONAL"
					+ "\n"
					+ "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = A.ID_FICHA AND FH.ID_EXERCICIO = A.ID_EXERCICIO AND FH.ID_ORGAO = A.ID_ORGAO"
					+ where;

			rs = transacao.createStatement().executeQuery(sql);

			while (rs.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				lancto.data = Util.parseSqlToBrDate(rs.getDate("DATA"));
				lancto.id_exercicio = id_exercicio;
				lancto.id_exercicio_ficha = lancto.id_exercicio;
				lancto.id_ficha = rs.getInt("ID_FICHA");
				lancto.id_lancto = rs.getInt("ID_CREDITO");
				lancto.id_orgao = id_orgao;
				lancto.valor = rs.getDouble("VALOR");

				// Negative values post as QDD; zero or positive values as QDA, so -500 gives QDD
				// and 0 gives QDA.
				if (lancto.valor < 0) {
					lancto.tipo_evento = "QDD";
					lancto.evento = "QDD";
				}
				
				else {
					lancto.tipo_evento = "QDA";
					lancto.evento = "QDA";
				}
				
				lancto.id_ocorrencia = rs.getInt("ID_TIPOCRED");
				lancto.id_credito = rs.getInt("CREDITO_ADICIONAL");

				lancto.id_aplicacao = rs.getString("ID_RECURSO");
				lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";

				lancto.id_credito_id = lancto.id_lancto;

				try {
					Contabilizacao2016.escriturarCredito(transacao, lancto, false);
				} catch (Exception e) {
					if (exibirErro) {
						e.printStackTrace();
						addLogItem("Créditos", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					}
					
					erros = true;
				}

				if (progressoInterface != null)
					setProgress(progressoInterface.getValue() + 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarPrevisaoTransfere(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;
		
		try {
			String sql = "select count(*) from CONTABIL_PREVISAO_TRANSFERE P " + where_;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			if (!inicial) {
				where_ += " and p.ESPECIE in ('A','E') and P.MES = " + mes;
				sql = "SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_TRANSFERE, P.ID_TRANSFERE,P.PREVIDENCIA, P.ID_RECURSO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR"
						+ " from CONTABIL_PREVISAO_TRANSFERE P\n" + where_;

			} else {
				where_ = "WHERE p.VALOR <> 0 AND p.ID_ORGAO = " + Util.quotarStr(id_orgao) + " and P.ESPECIE = 'I' AND p.ID_EXERCICIO = " + id_exercicio;

				sql =
					"SELECT 'I' as ESPECIE, p.VALOR, P.MES, p.TIPO_TRANSFERE, ID_TRANSFERE,p.PREVIDENCIA, p.ID_RECURSO, null as DATA, p.ID_EXERCICIO, p.MES_REFERENCIA, p.ID_CONCESSOR, p.ID_RECEBEDOR "
						+ "FROM CONTABIL_PREVISAO_TRANSFERE p\n" + where_;

			}

			System.out.println(sql);
			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				// A null ESPECIE is treated as I.
				char tipo = qry.getString("ESPECIE") == null ? 'I' : qry.getString("ESPECIE").charAt(0);
				lancto.valor = qry.getDouble("VALOR");
				
				if (inicial)
					lancto.data = "01/01/" + id_exercicio;
				else {
					// The month is not zero-padded, so month 3 gives 01/3/ followed by the year.
					lancto.data = "01/" + qry.getInt("MES") + "/" + id_exercicio;
				}
		
				// dt_previsao uses MES_REFERENCIA, or MES when that column is 0 or null, since
				// getInt returns 0 for null.
				if (qry.getInt("MES_REFERENCIA") == 0)
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES") + "/" + id_exercicio);
				else {
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + qry.getInt("MES_REFERENCIA") + "/" + id_exercicio);
				}
				
				// PTC and PTR transfers with species A or E get PCA, PCE, PRA or PRE; anything
				// else, including every initial row, uses TIPO_TRANSFERE itself as the event.
				if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'A') {
					lancto.tipo_evento = "PCA";
					lancto.evento = "PCA";
				}

				else if (qry.getString("TIPO_TRANSFERE").equals("PTC") && tipo == 'E') {
					lancto.tipo_evento = "PCE";
					lancto.evento = "PCE";
				}

				else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'A') {
					lancto.tipo_evento = "PRA";
					lancto.evento = "PRA";
				}

				else if (qry.getString("TIPO_TRANSFERE").equals("PTR") && tipo == 'E') {
					lancto.tipo_evento = "PRE";
					lancto.evento = "PRE";
				}

				else {
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);
				}

				lancto.id_lancto = qry.getInt("ID_TRANSFERE");
				lancto.id_aplicacao = qry.getString("ID_RECURSO");
				// previsao_especie keeps the trimmed ESPECIE; the initial query returns the
				// literal I.
				lancto.previsao_especie = qry.getString("ESPECIE").trim();
				lancto.id_origem = qry.getString("ID_CONCESSOR");
				lancto.id_destino = qry.getString("ID_RECEBEDOR");
				// The conceding organ also serves as the account organ.
				lancto.id_orgao_conta = lancto.id_origem;
				
				try {
					// Receives the species twice: as tipo and as the first letter of column 1.
					Contabilizacao2016.processarTransferencia2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();

					if (exibirErro)
						addLogItem("Previsão de transferência financeira", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					
					erros = true;
				}
			}

			qry.getStatement().close();
		}

		catch (Exception e) {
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
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

				char tipo = qry.getString(1).charAt(0);
				lancto.valor = qry.getDouble(2);
				
				Date dt = qry.getDate("DATA");
				
				if (inicial) 
					lancto.data = "01/01/" + id_exercicio;
				else
					lancto.data = Util.parseSqlToBrDate(dt);
				
				// dt_previsao uses the zero-padded forecast month, so MES 3 gives 01/03/ followed
				// by the year.
				lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio);
				lancto.tipo_evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				
				lancto.evento = qry.getString(1).charAt(0) == 'I' ? "FOD" : "PAD";
				lancto.id_lancto = qry.getInt(5);
				lancto.id_aplicacao = qry.getString(7);
				lancto.id_ficha = qry.getInt(6);
				lancto.id_exercicio_ficha = qry.getInt(9);
				// id_exercicio is overwritten with the ficha's exercise (column 9), which is 0
				// when the ficha join found nothing.
				lancto.id_exercicio = qry.getInt(9);
				lancto.previsao_especie = qry.getString(1).trim();
				
				try {
					Contabilizacao2016.processarPrevisaoDespesa2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();

					if (exibirErro)
						addLogItem("Fixação da despesa", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					
					erros = true;
				}
			}

			qry.getStatement().close();
		}

		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void recontabilizarPrevisaoReceita(Connection transacao, String id_orgao, int id_exercicio, int mes, boolean inicial) {
		String where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;

		try {
			String sql =
				"select count(*) from CONTABIL_PREVISAO_RECEITA P left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
					+ "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
					+ "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
					+ "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_ + "\n"
					+ "and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.MES = " + mes;

			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			setProgress(0);

			if (progressoInterface != null)
				progressoInterface.setMaximum(qry.getInt(1));

			qry.getStatement().close();

			if (!inicial) {
				where_ += " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and p.ESPECIE in ('A','E') and p.MES = " + mes;

				sql =
					"SELECT P.ESPECIE, P.VALOR, P.MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA "
						+ "FROM CONTABIL_PREVISAO_RECEITA P\n"
						+ "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and f.ID_ORGAO = p.ID_ORGAO and f.ID_EXERCICIO = p.ID_EXERCICIO\n"
						+ "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
						+ "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
						+ "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;

			} else {
				where_ = "WHERE P.VALOR <> 0 AND P.ID_ORGAO = " + Util.quotarStr(id_orgao)
						+ " and substring(ru.ID_RECEITA from 1 for 2) <> '92' and P.ESPECIE = 'I' and P.ID_EXERCICIO = " + id_exercicio;

				sql =
					"SELECT P.ESPECIE, P.VALOR, P.MES AS MES, P.TIPO_PREVISAO, P.ID_PREVISAO,P.ID_FICHA, F.ID_APLICACAO, R.ID_RECEITA, RU.ID_RECEITA AS ID_RUBRICA, P.MES_REFERENCIA AS MES_REFERENCIA "
						+ " FROM CONTABIL_PREVISAO_RECEITA P\n"
						+ "left join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
						+ "left join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
						+ "left join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
						+ "left join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n" + where_;

			}

			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
				String tipo = qry.getString(1);
				lancto.id_receita = qry.getString("ID_RECEITA");
				lancto.id_aplicacao = qry.getString(7);
				
				// valor_restituicao stays 0.0 here, so the posted value equals VALOR.
				double valor_restituicao = 0.0;

				if (inicial)
					lancto.data = "01/01/" + id_exercicio;

				else {
					lancto.data = "01/" + Util.formatar("00", qry.getInt(3)) + "/" + id_exercicio;
				}

				if (qry.getString(1).charAt(0) == 'I' || qry.getString(1).charAt(0) == 'E') {
					lancto.tipo_evento = qry.getString(4);
					lancto.evento = qry.getString(4);
				}

				else if (qry.getString(1).charAt(0) == 'A') {
					lancto.tipo_evento = "PAR";
					lancto.evento = "PAR";
				}

				lancto.valor = qry.getDouble(2) - valor_restituicao;
				lancto.id_lancto = qry.getInt(5);
				lancto.id_ficha = qry.getInt(6);
				lancto.previsao_especie = qry.getString(1).trim();
				
				lancto.id_rubrica = qry.getString("ID_RUBRICA");

				// Initial rows take the forecast MES and the others MES_REFERENCIA, both
				// zero-padded.
				if (inicial)
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES")) + "/" + id_exercicio);
				else
					lancto.dt_previsao = Util.parseBrStrToDate("01/" + Util.formatar("00", qry.getInt("MES_REFERENCIA")) + "/" + id_exercicio);

				// Rubrica prefixes override the event: 95 or 97 give PRR, 91 gives RRP, 92 gives
				// PRS. A null rubrica throws here outside the per-row try and aborts the step.
				if (lancto.id_rubrica.substring(0, 2).equals("95") || lancto.id_rubrica.substring(0, 2).equals("97")) {
					lancto.tipo_evento = "PRR";
					lancto.evento = "PRR";
				}

				else if (lancto.id_rubrica.substring(0, 2).equals("91")) {
					lancto.tipo_evento = "RRP";
					lancto.evento = "RRP";
				}

				else if (lancto.id_rubrica.substring(0, 2).equals("92")) {
					lancto.tipo_evento = "PRS";
					lancto.evento = "PRS";
				}
				
				try {
					Contabilizacao2016.processarPrevisaoReceita2013(transacao, lancto, tipo, 0, qry.getString(1).charAt(0), id_exercicio, id_orgao);

					if (progressoInterface != null)
						setProgress(progressoInterface.getValue() + 1);
				} catch (Exception e) {
					e.printStackTrace();

					if (exibirErro)
						addLogItem("Previsão da receita", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
					
					erros = true;
				}
			}

			qry.getStatement().close();
		}

		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// soma das previsões da rubrica 92 (restituições) no mês, com o sinal invertido
	private double getSomaRestituicao(Connection transacao, String id_receita, String id_recurso, int mes) {
		// Filters forecasts under rubricas starting with 92 whose revenue shares the first eight
		// characters of id_receita, for one application and month, with the field exercise and
		// Global organ; an id_receita shorter than eight characters throws.
		String sql =
			"select sum(p.VALOR)\n"
				+ "from CONTABIL_PREVISAO_RECEITA p\n"
				+ "join CONTABIL_FICHA_RECEITA F on F.ID_FICHA = P.ID_FICHA and F.ID_ORGAO = P.ID_ORGAO and F.ID_EXERCICIO = P.ID_EXERCICIO\n"
				+ "join CONTABIL_RECEITA R on R.ID_REGRECEITA = F.ID_REGRECEITA\n"
				+ "join CONTABIL_RECEITA A on A.ID_REGRECEITA = R.ID_PARENTE\n"
				+ "join CONTABIL_RECEITA RU on RU.ID_REGRECEITA = A.ID_PARENTE\n"
				+ "where substring(ru.ID_RECEITA from 1 for 2) = '92' \nand substring(r.ID_RECEITA from 1 for 8) = " + Util.quotarStr(id_receita.substring(0, 8)) + "\n"
				+ "and f.ID_APLICACAO = " + Util.quotarStr(id_recurso) + "\n" + "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" + "and p.MES = " + mes + "\n"
				+ "and p.ID_EXERCICIO = " + id_exercicio;

		try {
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();

			return qry.getDouble(1) * -1;
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}

	}
    
    /**
     * Posts budget reserves (RDO) not flagged OUTROS; values post as absolute amounts, so -250
     * becomes 250.
     */
    private void recontabilizarRDO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        
        where = " where (a.OUTROS = 'N' or a.OUTROS is null) and " + where;
        
        try {
            String sql = "select count(*) from CONTABIL_RESERVA a \n" +
                         "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO\n"  + 
                         where;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            setProgress(0);
            if ( progressoInterface != null ) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DATA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO \n" +
                         "from CONTABIL_RESERVA a\n" +
                         "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + 
                         where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while ( qry.next() ) {
                
                // Cancellation is tested inside the loop here, with the same effect as the loop
                // condition used by the other steps.
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // recurso is the application's first two characters plus six zeros; a null
                // application throws outside the per-row try.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                // The process id is what later commitments use to join CONTABIL_RESERVA.
                lancto.id_processo = qry.getString("ID_PROCESSO");
                
                try {
                    Contabilizacao2016.escriturarReserva(transacao, lancto, false);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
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
     * Posts reserve cancellations (RDA). The fragment arrives with its own WHERE and filters by
     * cancellation month; the cancellation date becomes dt_previsao while the reserve date stays
     * the posting date.
     */
    private void recontabilizarRDA(Connection transacao, String where, String id_orgao, int id_exercicio) {
        
        try {
            String sql = "select COUNT(*) \n" +
                          "from CONTABIL_RESERVA R\n" + 
                          "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = R.ID_FICHA \n" + 
                          "AND fh.ID_EXERCICIO = R.ID_EXERCICIO AND fh.ID_ORGAO = R.ID_ORGAO" + where;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            setProgress(0);
            if ( progressoInterface != null ) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            sql = "select R.ID_RESERVA, R.ID_FICHA, R.ID_EXERCICIO, R.DATA, R.VALOR, \n" +
                   "FH.ID_APLICACAO as ID_RECURSO, R.ID_PROCESSO, R.DT_CANCELAMENTO,\n" +
                   "R.DT_ADJUDICA \n" +
                   "FROM CONTABIL_RESERVA R\n" +
                   "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = R.ID_FICHA \n" +
                   "AND FH.ID_EXERCICIO = R.ID_EXERCICIO AND FH.ID_ORGAO = R.ID_ORGAO" + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while ( qry.next() ) {
                
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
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
                    Contabilizacao2016.escriturarReserva(transacao, lancto, false);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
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
     * Posts budget commitments and their annulments (EMO and EOA) with absolute values; the event
     * is the TIPO_DESPESA itself.
     */
    private void recontabilizarEMO(Connection transacao, String where, String id_orgao, int id_exercicio) {
        
        where = " WHERE (A.TIPO_DESPESA = 'EMO' OR A.TIPO_DESPESA = 'EOA') AND " + where;
        
        try {
            
            String sql = "select count(*) from CONTABIL_EMPENHO A " + where;
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            setProgress(0);
            if ( progressoInterface != null ) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            // DT_REF is the date of the commitment's EMO row, so an EOA annulment carries the
            // original commitment date as dt_previsao; distinct collapses rows repeated by the
            // reserve join.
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
            
            while ( qry.next() ) {
                
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                
                // Empty or null REFORCO and ADIANTAMENTO default to N.
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                // recurso is the first two characters plus six zeros; a null application throws
                // outside the per-row try.
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_processo = qry.getString("ID_PROCESSO");
                lancto.id_despesa = qry.getString("ID_DESPESA");
                lancto.dt_previsao = qry.getDate("DT_REF"); 
                
                try {
                    Contabilizacao2016.escriturarEmpenho(transacao, lancto, false);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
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
     * Posts extra-budget commitments with retentions (EME, EEA, SEE, SEA) in two passes: the first
     * through escriturarRetencao, the second, for budget-type retentions without an originating
     * commitment, through escriturarRetencaoOrcamentaria.
     */
    private void recontabilizarEME(Connection transacao, String where, String id_orgao, int id_exercicio, String where_) {
        
        where = " WHERE A.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') AND " + where;
        
        try {

            String sql = "select count(*) \n" +
                            "from CONTABIL_EMPENHO a\n" +
                            "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
                            "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
                            "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;            
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            setProgress(0);
            if ( progressoInterface != null ) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            sql = "select distinct A.ID_REGEMPENHO, A.TIPO_DESPESA, A.ID_EXTRA, A.DT_RETENCAO, A.VALOR, A.REFORCO, fh.ID_RECURSO, A.ID_FORNECEDOR, A.ADIANTAMENTO, A.ID_CONVENIO, A.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
                            "from CONTABIL_EMPENHO a\n" +
                            "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
                            "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
                            "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while ( qry.next() ) {
                
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                
                // Starts as the originating commitment id; both branches below replace it.
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                
                // With an originating budget commitment, ficha, exercise, expense and application
                // come from that commitment and id_origem is S; otherwise the extra ficha and the
                // row's own commitment are used.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    
                    int[] out = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    lancto.id_exercicio_ficha = out[1];
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                    lancto.id_despesa = getDespesa(transacao, out[2]);
                    
                    String[] rec = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    // The application is replaced only when the originating ficha has one.
                    if (rec != null && rec[1] != null) {
                        lancto.id_recurso = rec[1].substring(0, 2) + "000000";
                        lancto.id_aplicacao = rec[1];
                    }
                    
                } else {
                    lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                    lancto.id_exercicio_ficha = lancto.id_exercicio;
                    lancto.id_ficha = qry.getInt("ID_EXTRA");
                    lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                }
                
                // A missing retention date only logs; the row is still posted.
                if ( lancto.data == null ) {
                    addLogItem("Empenho Extra", "Empenho sem data de retenção", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }
                
                // A budget-type retention without a commitment is logged but still posted.
                if ( lancto.id_regempenho == 0 && qry.getString("TIPO_FICHA").equals("O") ) {
                    addLogItem("Empenho Extra", "Lançamento extra não tem empenho de origem para identificar a dotacao utilizada", "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                }
                
                try {
                    // Passes the retention plan registry and the month explicitly.
                    Contabilizacao2016.escriturarRetencao(transacao, lancto, 0, lancto.id_regplano, lancto.mes);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
                        e.printStackTrace();
                        addLogItem("Empenho Extra", e.getMessage(), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
                    }
                   
                    erros = true;
                }
            }
            
            where = " WHERE a.TIPO_DESPESA in ('EME', 'EEA', 'SEE', 'SEA') \n" +
                        "and r.tipo_ficha = 'O' and a.id_origem_extra is null\n" +
                        "and " + where_;
            
            // Same columns as the first pass except DATA instead of DT_RETENCAO; where_ is the
            // receipt fragment, whose month filter is on A.DATA.
            sql = "select distinct a.ID_REGEMPENHO, a.TIPO_DESPESA, a.ID_EXTRA, a.DATA, a.VALOR, a.REFORCO, fh.ID_RECURSO, a.ID_FORNECEDOR, a.ADIANTAMENTO, a.ID_CONVENIO, a.ID_CONTRATO, p.ID_REGPLANO, a.ID_ORIGEM_EXTRA, r.TIPO_FICHA \n" +
                  "from CONTABIL_EMPENHO a\n" +
                  "inner join CONTABIL_RETENCAO r ON r.ID_REGEMPENHO = a.ID_REGEMPENHO\n" +
                  "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = a.ID_EXTRA AND FH.ID_EXERCICIO = a.ID_EXERCICIO AND FH.ID_ORGAO = a.ID_ORGAO AND FH.TIPO_FICHA = a.TIPO_FICHA\n" +
                  "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = fh.ID_REGPLANO " + where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while ( qry.next() ) {
                
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt(1);
                lancto.tipo_evento = qry.getString(2);
                lancto.evento = qry.getString(2);
                lancto.id_ficha = qry.getInt(3);
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                lancto.valor = qry.getDouble(5) < 0 ? qry.getDouble(5) * -1 : qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                
                lancto.reforco = qry.getString(6) != null && !qry.getString(6).equals("") ? qry.getString(6) : "N";
                lancto.adiantamento = qry.getString(9) != null && !qry.getString(9).equals("") ? qry.getString(9) : "N";
                
                lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                lancto.id_convenio = qry.getString("ID_CONVENIO");
                lancto.id_contrato = qry.getString("ID_CONTRATO");
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.mes = Util.getMes(Util.parseBrStrToDate(lancto.data));
                // These assignments replace the ones from ID_ORIGEM_EXTRA, so this pass always
                // uses the row's own commitment and extra ficha.
                lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_ficha = qry.getInt("ID_EXTRA");
                lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                
                try {
                    Contabilizacao2016.escriturarRetencaoOrcamentaria(transacao, lancto, lancto.id_regplano, lancto.mes);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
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
     * Posts the release of pre-commitment balances for reserves whose adjudicated value differs
     * from the reserved one; the fragment filters by DT_ADJUDICA, which is also the posting date.
     */
    private void recontabilizarEPA(Connection transacao, String where, String id_orgao, int id_exercicio) {
          
        where = " WHERE (a.OUTROS = 'N' or a.OUTROS is null) and a.VALOR <> a.VL_ADJUDICA AND " + where;
        
        try {
            String sql = "select count(*) \n" +
                         "from CONTABIL_RESERVA a\n" +
                         "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + where;
                         
            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            
            setProgress(0);
            if ( progressoInterface != null ) progressoInterface.setMaximum(qry.getInt(1));
            
            qry.getStatement().close();
            
            sql = "select a.ID_RESERVA, a.ID_FICHA, a.ID_EXERCICIO, a.DT_ADJUDICA, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, a.ID_PROCESSO, a.VL_ADJUDICA \n" +
                         "from CONTABIL_RESERVA a\n" +
                         "inner join CONTABIL_FICHA_DESPESA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO" + 
                         where;
            
            qry = transacao.createStatement().executeQuery(sql);
            
            while ( qry.next() ) {
                
                if (cancelado) break;
                
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                
                lancto.id_lancto = qry.getInt("ID_RESERVA");
                lancto.tipo_evento = "RDO";
                lancto.evento = "RDO";
                lancto.id_ficha = qry.getInt("ID_FICHA");
                
                lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
                // The value is adjudicated minus reserved, so 800 adjudicated on 1000 reserved
                // gives -200; the sign is kept, unlike recontabilizarRDO.
                lancto.valor = qry.getDouble(8) - qry.getDouble(5);
                
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio = id_exercicio;
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
                lancto.id_aplicacao = qry.getString("ID_RECURSO");
                lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
                lancto.id_processo = qry.getString("ID_PROCESSO");
                
                try {
                    Contabilizacao2016.escriturarBaixaPreEmpenho(transacao, lancto);
                    if ( progressoInterface != null ) setProgress(progressoInterface.getValue() + 1);
                } catch (Exception e) {
                    if ( exibirErro ) {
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
   * Posts transfers to education (TRE) from CONTABIL_TRANSF_DESCENDIAL joined to their bank
   * transfer and revenue ficha; the bank transfer date is the posting date and DT_LANCTO becomes
   * dt_previsao.
   */
  private void recontabilizarTRE(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " where " + where;

    try {
      String sql = ""
              + "select count(*) "
              + "\nfrom CONTABIL_TRANSF_DESCENDIAL a"
              + "\ninner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "
              + where;

      ResultSet qry = transacao.createStatement().executeQuery(sql);

      qry.next();
      setProgress(0);
      if (progressoInterface != null){
        progressoInterface.setMaximum(qry.getInt(1));
      }
      qry.getStatement().close();

      sql = "select "
              + "a.ID_DESCENDIAL, a.ID_FICHA, a.ID_EXERCICIO, a.DT_LANCTO, a.ID_ORGAO, a.VALOR, fh.ID_APLICACAO as ID_RECURSO, "
              + "\ntb.DATA, tb.ID_CONTA_ORIGEM, tb.ID_CONTA_DESTINO, tb.ID_ORIGEM, tb.ID_DESTINO, r.ID_RECEITA "
              + "\nfrom CONTABIL_TRANSF_DESCENDIAL a"
              + "\ninner join CONTABIL_TRANSF_BANCARIA tb on tb.ID_TRANSFERE = a.ID_TRANSFERE "
              + "\ninner join CONTABIL_FICHA_RECEITA fh ON fh.ID_FICHA = a.ID_FICHA AND fh.ID_EXERCICIO = a.ID_EXERCICIO AND fh.ID_ORGAO = a.ID_ORGAO"
              + "\ninner join CONTABIL_RECEITA r ON r.ID_REGRECEITA = fh.ID_REGRECEITA"
              + where;

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {

        Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
        lancto.id_lancto = qry.getInt("ID_DESCENDIAL");
        lancto.tipo_evento = "TRE";
        lancto.evento = "TRE";
        lancto.id_ficha = qry.getInt("ID_FICHA");
        lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
        lancto.dt_previsao = qry.getDate("DT_LANCTO");
        lancto.id_receita = qry.getString("ID_RECEITA");
        lancto.valor = qry.getDouble("VALOR");
        lancto.id_orgao = id_orgao;
        lancto.id_exercicio = id_exercicio;
        lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO");
        lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
        lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
        // The origin organ and account act as the lancto's account.
        lancto.id_orgao_conta = qry.getString("ID_ORIGEM");
        lancto.id_conta = qry.getInt("ID_CONTA_ORIGEM");
        lancto.id_origem = qry.getString("ID_ORIGEM");
        lancto.id_destino = qry.getString("ID_DESTINO");
        // Both accounts become plan registries of the run's exercise; getId_ContaBancaria throws
        // outside the per-row try when an account lacks a plan, aborting the step.
        lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
        lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
        lancto.id_aplicacao = qry.getString("ID_RECURSO");
        lancto.id_recurso = lancto.id_aplicacao.substring(0, 2) + "000000";
        try {
          Contabilizacao2016.escriturarEducacao(transacao, lancto);
          if (progressoInterface != null){
            setProgress(progressoInterface.getValue()+1);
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
   * Posts preliquidations of budget and restos commitments (EMO, EOA, SEO, SOA, EMR, SER, SRA)
   * with the commitment's subelement, ficha and expense data.
   */
  private void recontabilizarELO(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA', 'EMR', 'SER', 'SRA') AND " + where;

    try {
      String sql = "select count(*) from CONTABIL_PRELIQUIDACAO A\n"
              + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + where;

      ResultSet qry = transacao.createStatement().executeQuery(sql);

      qry.next();
      setProgress(0);
      if (progressoInterface != null){
        progressoInterface.setMaximum(qry.getInt(1));
      }

      sql = "select A.ID_PRELIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"
              + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.ID_EXERCICIO\n"
              + "from CONTABIL_PRELIQUIDACAO A\n"
              + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
              + "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = E.ID_FICHA and FH.ID_EXERCICIO = E.ID_EXERCICIO and FH.ID_ORGAO = E.ID_ORGAO\n"
              + where;

      qry.getStatement().close();

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

        // valor positivo: ELO (exercicio atual) ou ELR; valor negativo: anulacao (ELA)
        if (qry.getDouble("VALOR") > 0) {
          // Compares the commitment year with Global.exercicio, not with the run's exercise.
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
          // Non-positive values, zero included, get tipo ELA.
          lancto.tipo_evento = "ELA";
        }
        lancto.adiantamento = qry.getString("ADIANTAMENTO");
        lancto.valor = qry.getDouble(5);
        lancto.id_lancto = qry.getInt(1);
        lancto.data = Util.parseSqlToBrDate(qry.getDate(4));
        lancto.id_ficha = qry.getInt(3);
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
        // recurso is the first two characters plus seven zeros.
        lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        // Overwrites the ID_DETALHE assigned above, so the posting and the log message receive the
        // commitment number.
        lancto.id_detalhe = qry.getInt("ID_EMPENHO");

        try {
          // Passes Global.exercicio as the reference year.
          Contabilizacao2016.escriturarPreLiquidacao(transacao, lancto, false, Global.exercicio);
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro) {
            addLogItem(
                    "Pré Liquidação",
                    e.getMessage(),
                    "Id.: " + lancto.id_lancto + " Emp.: " + lancto.id_detalhe,
                    TipoItemLog.Critico);
          }
          erros = true;
        }
        if (progressoInterface != null){
          setProgress(progressoInterface.getValue()+1);
        }
      }
      qry.getStatement().close();
      
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Posts budget liquidations: commitments with a preliquidation post as PLO (PLA for annulments),
   * the others as LEO (LOA); ANULACAO S or A marks an annulment.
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
      if (progressoInterface != null){
        progressoInterface.setMaximum(qry.getInt(1));
      }
      sql = "SELECT A.ID_LIQUIDACAO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO13,\n"
              + "D.ID_DESPESA, FH.CONVENIO, FH.CONSORCIO, A.INCORPORAR, E.ID_REGEMPENHO, FH.ID_APLICACAO AS ID_RECURSO, E.ID_FORNECEDOR, A.ID_DETALHE, E.ID_CONTRATO, E.ID_SUBELEMENTO, D.ID_REGPLANO, e.ADIANTAMENTO, e.ID_EMPENHO, e.NUMERO, a.VENCIMENTO\n"
              + "FROM CONTABIL_LIQUIDACAO A\n"
              + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
              + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
              + where;

      qry.getStatement().close();

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

        // estaPreLiquidado is queried per row with the run's exercise as the commitment year.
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
        lancto.dt_previsao = qry.getDate("VENCIMENTO");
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
        lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        lancto.id_detalhe = qry.getInt("ID_EMPENHO");
        // For annulments dt_previsao becomes the due date of the latest matching liquidation or
        // preliquidation when it differs from the row date, and the row date otherwise.
        if (lancto.tipo_evento.equals("LOA") || lancto.tipo_evento.equals("PLA")) {
          Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)));
          if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
            lancto.dt_previsao = data_liquidacao;
          } else {
            lancto.dt_previsao = qry.getDate("DATA");
          }
        }

        try {
          // The last flag is true unless Global.Orgao.uf equals the literal in the call.
          Contabilizacao2016.escriturarLiquidacao(transacao, lancto, false, !Global.Orgao.uf.equals("RO"));
        } catch (Exception e) {
          e.printStackTrace();
          if (exibirErro) {
            addLogItem("Liquidação", e.getMessage(), "Id.: " + lancto.id_lancto + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
          }
          erros = true;
        }
        if (progressoInterface != null){
          setProgress(progressoInterface.getValue()+1);
        }
      }
      qry.getStatement().close();
      
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * Posts budget payments (PGO, POA for annulments) of EMO, EOA, SEO and SOA commitments; evento
   * stays PGO in both cases.
   */
  private void recontabilizarPGO(Connection transacao, String where, String id_orgao, int id_exercicio) {
    where = " WHERE E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND " + where;

    try {
      String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
              + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + where;

      ResultSet qry = transacao.createStatement().executeQuery(sql);

      qry.next();
      setProgress(0);
      if (progressoInterface != null){
        progressoInterface.setMaximum(qry.getInt(1));
      }
      
      qry.getStatement().close();

      // recurso comes from the payment row, not from the ficha.
      sql = "SELECT DISTINCT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ANULACAO, d.ID_CONTRAPARTIDA as ID_APLICACAO, A.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, E.ID_FORNECEDOR, E.ID_REGEMPENHO, A.ID_RECURSO, E.ADIANTAMENTO, E.ID_CONVENIO, E.ID_CONTRATO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, fh.ID_EXERCICIO, E.ID_EMPENHO, e.NUMERO, E.ID_EXERCICIO as ano\n"
              + "FROM CONTABIL_PAGAMENTO A\n"
              + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
              + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
              + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.ID_ORGAO = E.ID_ORGAO\n"
              + "LEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
              + where;

      qry = transacao.createStatement().executeQuery(sql);

      while (qry.next() && !cancelado) {
        Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
        if (!qry.getString(6).equals("S") && !qry.getString(6).equals("A")) {
          lancto.tipo_evento = "PGO";
        } else {
          lancto.tipo_evento = "POA";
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
        // convenio carries the convenio's TIPO_FORNECEDOR, null when the commitment has none.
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
        // A null payment recurso throws here outside the per-row try, aborting the step.
        lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
        lancto.id_aplicacao = qry.getString("ID_RECURSO");
        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
        lancto.aplicacao_liquidacao = qry.getInt("ID_APLICACAO");
        lancto.id_contrato = qry.getString("ID_CONTRATO");
        lancto.adiantamento = qry.getString("ADIANTAMENTO");
        lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

        // dt_previsao is the latest liquidation due date in the exercise when it differs from the
        // payment date, otherwise the payment date.
        Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), id_exercicio, qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)));
        if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
          lancto.dt_previsao = data_liquidacao;
        } else {
          lancto.dt_previsao = qry.getDate("DATA");
        }

        // A null ADIANTAMENTO defaults to N.
        if (lancto.adiantamento == null) {
          lancto.adiantamento = "N";
        }
        try {
          Contabilizacao2016.escriturarPagamento(transacao, lancto, false);
        } catch (Exception e) {
          if (exibirErro) {
            e.printStackTrace();
            addLogItem("Pagamento Orçamentario", "", e.getMessage() + "; Subelemento: " + lancto.id_despesa, TipoItemLog.Critico);
          }
          erros = true;
          e.printStackTrace();
        }
        
        if (progressoInterface != null){
          setProgress(progressoInterface.getValue()+1);
        }
      }
      qry.getStatement().close();
      
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
    
    /**
     * Posts extra-budget payments of extra-type commitments, ordered by date; ID_ORIGEM_EXTRA
     * falls back to the one on the commitment's NUMERO 0 EME row.
     */
    private void recontabilizarPGE(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE E.TIPO_FICHA = 'E' AND E.TIPO_DESPESA IN ('EME', 'EEA', 'SEE', 'SEA') AND "+where;
        try {
            String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"+where;            
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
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
            while (qry.next() && !cancelado) {
                Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();
                // Column 7 is ANULACAO; S or A gives PEA, anything else PGE.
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
                // id_rubrica carries the extra ficha's plan code.
                lancto.id_rubrica = Funcao.getPlanoConta(transacao, lancto.id_regplano);
                
                // Defaults for payments without a budget origin; id_plano_origem carries the
                // commitment registry id.
                lancto.id_origem = "N";
                lancto.id_plano_origem = qry.getInt("ID_REGEMPENHO");
                // A payment-level recurso wins over the extra ficha's; both use the first two
                // characters plus seven zeros.
                if (qry.getString("RECURSO_PAGTO") != null) {
                    lancto.id_recurso = qry.getString("RECURSO_PAGTO").substring(0,2)+"0000000";
                    lancto.id_aplicacao = qry.getString("RECURSO_PAGTO");
                } else {
                    lancto.id_recurso = qry.getString("ID_RECURSO").substring(0,2)+"0000000";
                    lancto.id_aplicacao = qry.getString("ID_RECURSO");
                }
                
                // An origin commitment with a budget ficha posts as PGE with that ficha, expense
                // and application; an origin without ficha, or no origin, posts as PEE on the
                // extra ficha.
                if (qry.getInt("ID_ORIGEM_EXTRA") > 0) {
                    lancto.id_regempenho = qry.getInt("ID_ORIGEM_EXTRA");
                    lancto.id_origem = "S";
                    int out[] = getFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                    lancto.id_ficha = out[0];
                    if (lancto.id_ficha > 0) {
                        lancto.id_exercicio_ficha = out[1];
                        lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
                        lancto.id_despesa = getDespesa(transacao, out[2]);
                        lancto.evento = "PGE";
                        String rec[] = getRecursoFichaOrcamentaria(transacao, qry.getInt("ID_ORIGEM_EXTRA"));
                        if (rec != null && rec.length > 0) {
                            // A missing origin application is logged and marks erros, but the
                            // payment is still posted with the recurso chosen above.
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
    
    /**
     * Posts liquidations dated in the exercise for commitments of earlier exercises (EMR, SER,
     * SRA).
     */
    private void recontabilizarLRP(Connection transacao, String where, String id_orgao, int id_exercicio) {
        where = " WHERE EXTRACT(YEAR FROM A.DATA) = "+id_exercicio+" AND E.ID_EXERCICIO < "+id_exercicio+" AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND "+where;
        try {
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
                // Preliquidated commitments post as PLR (PRA for annulments); the others as LRP or
                // LRA, with evento LRP when estaProcessado holds and LRN otherwise.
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
                // Retentions are summed by this liquidation's id.
                lancto.vl_retencao = getSomaRetencao(transacao, qry.getInt(1));
                lancto.id_regplano = qry.getInt("ID_REGPLANO");
                lancto.id_exercicio = id_exercicio;
                lancto.id_despesa = qry.getString("ID_DESPESA");
                // The expense registry moves to the current exercise's level-6 account; a missing
                // one throws outside the per-row try and aborts the step.
                lancto.id_regdespesa = getId_ContaDespesaRestoAnterior(transacao, qry.getInt("ID_SUBELEMENTO"), qry.getInt("ID_EMPENHO"));                
                lancto.id_exercicio_ficha = qry.getInt("ID_EXERCICIO_FICHA");
                lancto.id_orgao = id_orgao;
                lancto.consorcio = Util.extrairStr(qry.getString("CONSORCIO"));
                lancto.convenio = Util.extrairStr(qry.getString("CONVENIO"));
                lancto.incorporar = Util.extrairStr(qry.getString("INCORPORAR")); 
                // The counterpart account depends on the run's exercise: the first case uses the
                // expense counterpart directly, the second getContaResto on the plan code, and
                // every other exercise getContaResto2016 on the expense code.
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
                // Overwrites ID_DETALHE with the commitment number.
                lancto.id_detalhe = qry.getInt("ID_EMPENHO");
                lancto.id_rubrica = qry.getString("ID_DESPESA"); 
                try {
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
    
    /**
     * Posts bank transfers (TRB) where the organ is origin or destination; both accounts are
     * translated to plan registries.
     */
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
                // Chained assignment: id_conta and id_conta_origem both take the origin account.
                lancto.id_conta = 
                lancto.id_conta_origem = qry.getInt("ID_CONTA_ORIGEM");
                lancto.id_conta_destino = qry.getInt("ID_CONTA_DESTINO");
                lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
                lancto.historico = qry.getString("HISTORICO");
                lancto.tipo_evento = "TRB";    
                // inSystem partners map ID_TIPO to event codes through tipoTransferencia; others
                // use ID_TIPO unchanged.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) {
                    lancto.evento = tipoTransferencia(qry.getString("ID_TIPO"));
                } else {
                    lancto.evento = qry.getString("ID_TIPO");
                }
                lancto.valor = qry.getDouble("VALOR");
                // Chained assignment: the account organ and id_origem both take ID_ORIGEM.
                lancto.id_orgao_conta  =
                lancto.id_origem = qry.getString("ID_ORIGEM");
                lancto.id_destino = qry.getString("ID_DESTINO");   
                // A missing account plan throws outside the per-row try, aborting the step.
                lancto.id_plano_destino = getId_ContaBancaria(transacao, lancto.id_conta_destino, lancto.id_destino, id_exercicio);
                lancto.id_plano_origem = getId_ContaBancaria(transacao, lancto.id_conta_origem, lancto.id_origem, id_exercicio);
                lancto.id_orgao = id_orgao;
                lancto.id_exercicio_ficha = lancto.id_exercicio;
                lancto.id_exercicio = id_exercicio;
                // A null origin-account recurso throws outside the per-row try, aborting the step.
                lancto.id_recurso = qry.getString("ID_RECURSO_ORIGEM").substring(0,2)+"0000000";
                lancto.id_aplicacao = qry.getString("ID_RECURSO_ORIGEM");
                // Reused fields: incorporar carries DUODECIMO (NORMAL when null), consorcio the
                // descendial deposit flag and reforco TRANSF_RECURSO (N when null).
                lancto.incorporar = qry.getString("DUODECIMO");
                lancto.consorcio =  qry.getString("DEPOSITO_DESCENDIAL");
                lancto.id_receita = qry.getString("ID_RECEITA");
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
        // Every code from 0 to 9 is mapped, some in pairs: 9 gives 1, 8 gives 2, 3 gives 3, 7
        // gives 7. Other numbers throw, and non-numeric text throws NumberFormatException; either
        // aborts recontabilizarTRB.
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
     * Runs months 13 and 14 of the closing in that order and commits, whether or not the run is
     * silent.
     */
    private void recontabilizarEncerramento(Connection transacao) throws SQLException{
        ContabilizacaoEncerramento2013.contabilizarMesTreze(transacao);
        ContabilizacaoEncerramento2013.contabilizarMesQuatorze(transacao);                
        transacao.commit();
    }

	/**
	 * Posts restos payments (PGR, PRA for annulments) of EMR, SER and SRA commitments; evento is
	 * PGR or PRN depending on estaProcessado.
	 */
	private void recontabilizarPGR(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND " + where;
		try {
			String sql = "SELECT COUNT(*) FROM CONTABIL_PAGAMENTO A"
					+ "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
					+ where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			setProgress(0);
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();
			sql = "SELECT A.ID_PAGTO, E.TIPO_DESPESA, E.ID_FICHA, A.DATA, A.VALOR, A.ID_CONTA, A.ANULACAO,"
					+ "\nA.VL_RETENCAO, A.DOCUMENTO, A.HISTORICO, A.ID_CONTA, D.ID_DESPESA, A.ID_RECURSO, E.ID_FORNECEDOR, E.ID_REGEMPENHO, E.ID_CONTRATO, E.ID_EXERCICIO AS ID_EXERCICIO_FICHA, E.ID_CONVENIO, D.MATERIAL, CO.TIPO_FORNECEDOR, D.ID_REGPLANO, e.ID_EMPENHO, E.NUMERO"
					+ "\nFROM CONTABIL_PAGAMENTO A"
					+ "\nINNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO"
					+ "\nLEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA and FD.ID_ORGAO = E.ID_ORGAO and FD.ID_EXERCICIO = E.ID_EXERCICIO"
					+ "\nINNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO"
					+ "\nLEFT JOIN CONTABIL_CONVENIO CO ON CO.ID_CONVENIO = E.ID_CONVENIO AND CO.ID_ORGAO = E.ID_ORGAO\n"
					+ where;
			qry = transacao.createStatement().executeQuery(sql);
			while (qry.next() && !cancelado) {
				Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

				// Per payment, reads the commitment's liquidations in ascending id order; only the
				// first row is used, for its counterpart, plan code and date.
				String sql_l = "select d.ID_CONTRAPARTIDA AS ID_APLICACAO, L.DATA, PC.ID_PLANO from CONTABIL_LIQUIDACAO L\n"
						+ "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = l.ID_REGEMPENHO\n\n"
						+ "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
						+ "left join CONTABIL_PLANO_CONTA PC on PC.ID_REGPLANO = d.ID_CONTRAPARTIDA\n"
						+ "where e.ID_REGEMPENHO = " + qry.getInt("ID_REGEMPENHO") + "order by l.ID_LIQUIDACAO asc";
				ResultSet qry_l = transacao.createStatement().executeQuery(sql_l);
				if (qry.getString("ANULACAO").equals("S") || qry.getString("ANULACAO").equals("A")) {
					lancto.tipo_evento = "PRA";
				} else {
					lancto.tipo_evento = "PGR";
				}

				lancto.valor = qry.getDouble("VALOR");
				lancto.id_lancto = qry.getInt("ID_PAGTO");
				lancto.data = Util.parseSqlToBrDate(qry.getDate("DATA"));
				lancto.id_ficha = qry.getInt("ID_FICHA");
				lancto.vl_retencao = qry.getDouble("VL_RETENCAO");
				lancto.id_orgao = id_orgao;

				// Passes the payment value, so a liquidation with that value this year is
				// preferred, otherwise the earliest opening payment date.
				Date data_liquidacao = getDataLiquidacao(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), qry.getInt("NUMERO"), qry.getString("TIPO_DESPESA"), lancto.tipo_evento, Util.getMes(qry.getDate(4)), lancto.valor);
				if (!Util.extrairStr(data_liquidacao).equals(Util.extrairStr(qry.getDate("DATA")))) {
					lancto.dt_previsao = data_liquidacao;
				} else {
					lancto.dt_previsao = qry.getDate("DATA");
				}

				// empenho processado: PGR; não processado: PRN
				boolean processado = estaProcessado(transacao,qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), qry.getInt("NUMERO"));

				if(processado){
					lancto.evento = "PGR";
				}else{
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
				lancto.id_recurso = qry.getString("ID_RECURSO").substring(0, 2) + "0000000";
				lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
				lancto.id_contrato = qry.getString("ID_CONTRATO");
				lancto.material = Util.extrairStr(qry.getString("MATERIAL")).equals("S");

				// The counterpart depends on the run's exercise: up to the first cutoff the
				// liquidation's counterpart, for one specific exercise getContaResto by plan code,
				// otherwise getContaResto2016 by expense code.
				if (qry_l.next()) {
					if (id_exercicio <= 2013) {
						lancto.aplicacao_liquidacao = qry_l.getInt("ID_APLICACAO");
					} else {

						if (id_exercicio == 2015) {
							// A missing plan code is logged, but the lookup still runs.
							if (qry_l.getString("ID_PLANO") == null) {
								addLogItem("Problema na liquidação do resto a pagar", "Id do empenho: " + qry.getInt("ID_REGEMPENHO"), TipoItemLog.Critico);
							}

							lancto.aplicacao_liquidacao = Funcao.getContaResto(transacao, qry_l.getString("ID_PLANO"), Global.exercicio);
						} else {
							lancto.aplicacao_liquidacao = Funcao.getContaResto2016(transacao, qry.getString("ID_DESPESA"), Global.exercicio);

							// -1 from getContaResto2016 logs and skips the payment; continue
							// bypasses the posting and the progress update.
							if (lancto.aplicacao_liquidacao == -1) {
								addLogItem("Pagamento de Restos a Pagar", "Verifique a despesa " + qry.getString("ID_DESPESA"), "Id.: " + lancto.id_lancto, TipoItemLog.Critico);
								continue;
							}
						}
					}

					// dt_liquidacao is the first liquidation's DATA, read as a string and
					// reformatted.
					lancto.dt_liquidacao = Util.parseSqlToBrDate(qry_l.getString("DATA"));
					lancto.id_rubrica = qry_l.getString("ID_PLANO");
				}else{
					// Without liquidations the payment is still posted, without counterpart or
					// liquidation date.
					System.out.println("EMPENHO NÃO LIQUIDADO (DETALHAMENTO): " + qry.getString("ID_REGEMPENHO"));
				}
				qry_l.getStatement().close();

				lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");



				try {
					Contabilizacao2016.escriturarPagamento(transacao, lancto, false);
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
	 * Posts patrimonial variations (VAR). The per-row try wraps the whole body, so lookup failures
	 * are logged and counted like posting failures and the loop continues.
	 */
	private void recontabilizarVAR(Connection transacao, String where, String id_orgao, int id_exercicio) {
		where = " WHERE " + where;
		try {
			String sql = "SELECT COUNT(*) FROM CONTABIL_VARIACAO A"
					+ "\n" + where;
			ResultSet qry = transacao.createStatement().executeQuery(sql);
			qry.next();
			if (progressoInterface != null) {
				progressoInterface.setMaximum(qry.getInt(1));
			}
			qry.getStatement().close();
			setProgress(0);

			// E is the commitment's prior-exercise EMR row and EO its EMO row; ficha, exercise,
			// supplier, convenio, contract, application and expense take the first non-null value
			// among variation, E and EO. The inner join on contabil_evento keeps only variations
			// with a matching event.
			sql = "SELECT DISTINCT A.ID_VARIACAO, A.ID_FICHA as ID_FICHA_VARIACAO, coalesce( E.ID_FICHA, EO.ID_FICHA, a.ID_FICHA_DESPESA) AS ID_FICHA, A.ANO, A.DATA, A.VALOR, A.ID_EMPENHO, coalesce( a.ID_REGPLANO,da.id_contrapartida_resto) as ID_REGPLANO, "
					+ "\ncoalesce(coalesce(A.ID_FORNECEDOR, E.ID_FORNECEDOR, EO.ID_FORNECEDOR), FE.ID_FORNECEDOR) as ID_FORNECEDOR, "
					+ "\nA.ID_RECEITA, coalesce(E.ID_EXERCICIO, eo.ID_EXERCICIO, a.ANO) AS ID_EXERCICIO_FICHA, coalesce(E.ID_REGEMPENHO, eo.ID_REGEMPENHO) as ID_REGEMPENHO, coalesce(FD.ID_APLICACAO, FDO.ID_APLICACAO) AS ID_APLICACAO, "
					+ "\ncoalesce(FD.ID_RECURSO, FDO.ID_RECURSO) AS ID_RECURSO, A.ID_RECURSO AS ID_APLICA_VAR, coalesce(A.ID_CONVENIO, E.ID_CONVENIO, EO.ID_CONVENIO) as ID_CONVENIO, "
					+ "\ncoalesce(A.ID_CONTRATO, E.ID_CONTRATO, EO.ID_CONTRATO) as ID_CONTRATO, a.ID_CONTA, a.DT_REFERENCIA, coalesce(de.ID_DESPESA, dd.ID_DESPESA, D2.ID_DESPESA) as ID_DESPESA, a.DT_REFERENCIA2, EV.estorno "

					+ "\n\nFROM CONTABIL_VARIACAO A"
					+ "\n"
					+ "\nLEFT JOIN CONTABIL_EMPENHO E ON E.ID_EMPENHO = A.ID_EMPENHO and E.NUMERO = 0 and E.ID_EXERCICIO = A.ANO and E.ID_ORGAO = A.ID_ORGAO and e.tipo_despesa = 'EMR' and e.id_exercicio <" + Global.exercicio
					+ "\n"
					+ "\nLEFT JOIN CONTABIL_EMPENHO EO ON EO.ID_EMPENHO = A.ID_EMPENHO and EO.NUMERO = 0 and EO.ID_EXERCICIO = A.ANO and EO.ID_ORGAO = A.ID_ORGAO and eo.tipo_despesa = 'EMO'"
					+ "\n"
					+ "\nLEFT JOIN CONTABIL_FICHA_DESPESA FD on FD.ID_FICHA = E.ID_FICHA and FD.ID_EXERCICIO = E.ID_EXERCICIO and FD.ID_ORGAO = E.ID_ORGAO"
					+ "\n"
					+ "\nLEFT JOIN CONTABIL_FICHA_DESPESA FDO on FDO.ID_FICHA = EO.ID_FICHA and FDO.ID_EXERCICIO = EO.ID_EXERCICIO and FDO.ID_ORGAO = EO.ID_ORGAO"
					+ "\n"
					+ "\nLEFT JOIN CONTABIL_FICHA_EXTRA FE on FE.ID_EXTRA = A.ID_EXTRA and FE.ID_EXERCICIO = A.ID_EXERCICIO and FE.ID_ORGAO = A.ID_ORGAO and FE.TIPO_FICHA = A.TIPO_FICHA"
					+ "\nLEFT JOIN CONTABIL_DESPESA DE ON DE.ID_REGDESPESA = A.ID_REGDESPESA"
					+ "\nLEFT JOIN CONTABIL_DESPESA DD ON DD.ID_REGDESPESA = E.ID_SUBELEMENTO"
					+ "\nLEFT JOIN CONTABIL_DESPESA D2 ON D2.ID_REGDESPESA = EO.ID_SUBELEMENTO"
					+ "\nLEFT JOIN CONTABIL_DESPESA DA ON DA.ID_DESPESA = DD.ID_DESPESA AND DA.id_exercicio = DD.id_exercicio"
					+ "\nINNER JOIN contabil_evento EV ON EV.id_ficha = A.id_ficha and EV.id_exercicio = A.id_exercicio"
					+ "\n" + where;

			qry = transacao.createStatement().executeQuery(sql);

			while (qry.next() && !cancelado) {
				try {

					Contabilizacao2016.LanctoEscriturar lancto = new Contabilizacao2016.LanctoEscriturar();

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

					lancto.valor = qry.getDouble("VALOR");
					lancto.id_regplano = qry.getInt("ID_REGPLANO");
					lancto.id_fornecedor = qry.getInt("ID_FORNECEDOR");
					lancto.id_receita = qry.getString("ID_RECEITA");
					lancto.id_convenio = qry.getString("ID_CONVENIO");
					lancto.id_contrato = qry.getString("ID_CONTRATO");
					lancto.id_conta = qry.getInt("ID_CONTA");
					lancto.id_orgao_conta = id_orgao;
					lancto.dt_previsao = qry.getDate("DT_REFERENCIA");

                    if(qry.getString("ID_DESPESA") != null){
				// Only the first eight characters of the expense code are kept.
				lancto.id_despesa = qry.getString("ID_DESPESA").substring(0, 8);
}
					// A revenue code presets aplicacao_liquidacao to the level-6 revenue plan
					// registry; the ID_REGPLANO block below replaces it when present.
					if(lancto.id_receita != null){
					lancto.aplicacao_liquidacao = getPlanoContaReceita(transacao, lancto.id_receita);
					}

					if (qry.getString("ID_APLICA_VAR") != null) {
						// a variação tem recurso próprio
						lancto.id_aplicacao = qry.getString("ID_APLICA_VAR");
						lancto.id_recurso = qry.getString("ID_APLICA_VAR").substring(0, 2) + "0000000";
					} else {
						lancto.id_aplicacao =   qry.getString("ID_APLICACAO");
						lancto.id_recurso =  qry.getString("ID_RECURSO");
					}

					// With a commitment exercise, the plan code is re-resolved to the current
					// exercise's registry, falling back to getContaResto2016 when getIdPlanoConta
					// returns -1; without one, ID_REGPLANO is used directly.
					if(qry.getInt("ID_REGPLANO") > 0) {
						if (qry.getInt("ID_EXERCICIO_FICHA") > 0){
							String id_plano = Funcao.getPlanoConta(transacao, qry.getInt("ID_REGPLANO"));
							int id_reg_ano = Funcao.getIdPlanoConta(transacao, id_plano, Global.exercicio);
							lancto.aplicacao_liquidacao = id_reg_ano;

							if(id_reg_ano == -1){

								int id_contrapartidaresto = Funcao.getContaResto2016(transacao,qry.getString("ID_DESPESA"),Global.exercicio);
								lancto.aplicacao_liquidacao = id_contrapartidaresto;

							}

                    	} else  {
							lancto.aplicacao_liquidacao = qry.getInt("ID_REGPLANO");
						}
					}

					int[] out;

                    // A commitment found by the joins is used directly. Otherwise getId_regempenho
                    // is tried, and when it finds nothing (out[0] is 0) the lookup forced to EMO
                    // by plan code 894310000 follows; ficha, exercise and supplier are then taken
                    // from the result.
                    if(qry.getObject("ID_REGEMPENHO") != null){
					lancto.id_regempenho = qry.getInt("ID_REGEMPENHO");
					}else if(qry.getInt("ID_EMPENHO") > 0){

						out = getId_regempenho(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "");
						if(out[0] == 0){
							out = getId_regempenhoABE(transacao, qry.getInt("ID_EMPENHO"), qry.getInt("ID_EXERCICIO_FICHA"), "894310000");
						 	   }
						lancto.id_regempenho = out[0];
						lancto.id_exercicio_ficha = out[1];
						lancto.id_ficha = out[2];
						lancto.id_fornecedor = out[3];
					}
					Contabilizacao2016.escriturarVariacao(transacao, lancto,false);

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
	 * Returns the plan registry of the level-6 revenue with this code in Global.exercicio, or 0
	 * when none exists.
	 */
	private int getPlanoContaReceita(Connection transacao, String id_receita){
		int out = 0;
		String sql =	"select r.ID_REGPLANO \n"+
						"from CONTABIL_RECEITA r \n"+
						"inner join contabil_plano_conta p on p.id_regplano = r.id_regplano\n"+
						"where r.ID_EXERCICIO = "+Global.exercicio+"\n"+
						"and r.NIVEL = 6 \n"+
						"and r.ID_RECEITA = "+Util.quotarStr(id_receita);

		try {
			ResultSet rs = transacao.createStatement().executeQuery(sql);
			if(rs.next()){
				out = rs.getInt(1);
				rs.getStatement().close();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return out;
	}

	/**
	 * Must be called before a silent recontabilizar, which appends to this buffer without checking
	 * it.
	 */
	@Override
	public void setRetornoAgendador(StringBuilder retornoAgendador) {
		this.retornoAgendador = retornoAgendador;
	}

	@Override
	public StringBuilder getRetornoAgendador() {
		return retornoAgendador;
	}

	/**
	 * For each distinct diary entry of the exercise and month, every row but the first sharing its
	 * date, history, account, exercise, entry, organ, month, type and value is deleted one by one by
	 * ID_DIARIO.
	 */
	public void deletePrevisaoReceita(Connection c, int exercicio, int mes) {
		// Scans the whole exercise and month, for every organ.
		ResultSet rs = null;
		try {
			String sql = "select DISTINCT d.DATA, d.DT_PREVISAO, d.ENCERRAMENTO, d.HISTORICO, d.ID_APLICACAO, d.ID_CONTA, d.ID_CONTA_DEST,"
					+ "\nd.ID_CONTRATO, d.ID_CONVENIO, d.ID_CREDITO, d.ID_CREDITO, d.ID_CREDORA, d.ID_DESPESA, d.ID_DEVEDORA, d.ID_EXERCICIO,"
					+ "\nd.ID_EXERCICIO_FICHA, d.ID_FICHA, d.ID_FORNECEDOR, d.ID_LANCTO, d.ID_ORGAO, d.ID_ORGAO_CONTA, d.ID_ORGAO_CONTA_DEST,"
					+ "\nd.ID_RECEITA, d.ID_RECURSO, d.ID_REGEMPENHO, d.MES, d.PREVISAO_ESPECIE, d.TIPO, d.VALOR "
					+ "\nfrom CONTABIL_DIARIO d"
					+ "\nwhere D.ID_EXERCICIO = " + exercicio + " and D.MES = " + mes
					+ "\n";
			rs = c.createStatement().executeQuery(sql);
			while (rs.next()) {
				// Candidates are matched on a subset of the distinct columns; a null date,
				// history, organ or type is written as = null.
				sql = "select ID_DIARIO "
						+ "FROM CONTABIL_DIARIO d"
						+ "\nWHERE d.DATA = " + (rs.getDate(1) != null ? Util.quotarStr(rs.getDate(1)) : "null")
						+ "\nand d.HISTORICO = " + (rs.getString(4) != null ? Util.quotarStr(rs.getString(4)) : "null")
						+ "\nand d.ID_CONTA = " + rs.getInt(6)
						+ "\nand d.ID_EXERCICIO = " + rs.getInt(15)
						+ "\nand d.ID_LANCTO = " + rs.getInt(19)
						+ "\nand d.ID_ORGAO = " + (rs.getString(20) != null ? Util.quotarStr(rs.getString(20)) : "null")
						+ "\nand d.MES = " + rs.getInt(26)
						+ "\nand d.TIPO = " + (rs.getString(28) != null ? Util.quotarStr(rs.getString(28)) : "null")
						+ "\nand d.VALOR = " + rs.getDouble(29);
				ResultSet rs2 = c.createStatement().executeQuery(sql);
				Statement stmt = c.createStatement();
				// The first match is kept and the later ones deleted, so a later distinct row
				// sharing the same matched columns finds one survivor and deletes nothing.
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
			Util.erro("Falha ao Deletar Previsao", ex);
		} finally {
			try {
				rs.getStatement().close();
				// Commits in the finally block, after success or after a logged SQL failure.
				c.commit();
			} catch (SQLException ex) {
				Util.erro("Falha ao Deletar Previsao", ex);
			}
		}
	}
}
